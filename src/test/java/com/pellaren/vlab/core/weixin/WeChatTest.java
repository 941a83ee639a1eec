/*
 * Checks WeChat login, pay and share sent through PluginBridge. Each test rebuilds the WXManager
 * singleton for the test application. It then installs host.WeChatApp at a chosen version, or
 * leaves it absent. A call returns "" once its request intent is started, or an error message
 * otherwise. WeChatApp.answer turns the started intent into a reply, which is fed to
 * WXEntryActivity or WXPayEntryActivity. The UnityMessages rule then reads the result those
 * activities sent to Unity.
 */
package com.pellaren.vlab.core.weixin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixnera.VirtualLab.wxapi.WXEntryActivity;
import com.ixnera.VirtualLab.wxapi.WXPayEntryActivity;
import com.pellaren.vlab.core.UnityMessages;
import com.pellaren.vlab.core.bridge.PluginBridge;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import host.WeChatApp;

/**
 * WeChat login, pay and share through the real OpenSDK, answered by the WeChat app's stand-in
 * (host.WeChatApp) as intents to the entry activities.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    /**
     * Records messages sent to Unity objects; json(object, method) gives the latest one as JSON.
     */
    @Rule
    public UnityMessages unity = new UnityMessages();

    private Application app;

    @Before
    public void freshManager() {
        app = RuntimeEnvironment.getApplication();
        // The static manager outlives a test, so it is nulled to make getManager build a new one
        // that init binds to this test's application.
        ReflectionHelpers.setStaticField(WXManager.class, "_manager", null);
        WXManager.getManager().init(app);
    }

    @Test
    public void loginIsSentAndTheAuthCodeReachesUnity() throws Exception {
        WeChatApp.install(app, WeChatApp.PAY_SUPPORTED);
        assertEquals("", PluginBridge.wxAuth("Login"));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WeChatApp.PACKAGE, sent.getComponent().getPackageName());

        // The reply to the login request must reach Unity with errCode 0 and a non-empty auth
        // code, and the entry activity finishes itself.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.answer(sent)).setup().get();

        JSONObject result = unity.json("Login", "OnWXAuthCodeResult");
        assertEquals(0, result.getInt("errCode"));
        assertFalse(result.getString("wx_auth_code").isEmpty());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void payIsSentAndEachAnswerMapsToItsCode() throws Exception {
        WeChatApp.install(app, WeChatApp.PAY_SUPPORTED);
        assertEquals("", PluginBridge.wxpay("Shop", "gold-100", "金币", payJson(true)));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WeChatApp.PACKAGE, sent.getComponent().getPackageName());

        // Pairs of WeChat error code and the code Unity should get: ERR_OK gives 0,
        // ERR_USER_CANCEL 1, ERR_COMM 2.
        int[][] answers = {{BaseResp.ErrCode.ERR_OK, 0}, {BaseResp.ErrCode.ERR_COMM, 2}, {BaseResp.ErrCode.ERR_USER_CANCEL, 1}};
        for (int[] answer : answers) {
            // Sets the code the next reply carries; the same sent intent is answered once per
            // pair, and order_no must still come from payJson's orderNo.
            WeChatApp.answerPayWith(answer[0]);
            Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(sent)).setup();

            JSONObject result = unity.json("Shop", "OnPaymentResult");
            assertEquals(answer[1], result.getInt("code"));
            assertEquals("wxpay", result.getString("pay_type"));
            assertEquals("ORDER-7", result.getJSONObject("data").getString("order_no"));
        }
    }

    @Test
    public void shareIsSentAndItsAnswerClosesTheEntryScreen() throws Exception {
        WeChatApp.install(app, WeChatApp.PAY_SUPPORTED);
        // A real 8×8 PNG in the cache folder, so the share has an image file to read.
        File image = new File(app.getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("", PluginBridge.wxshare(image.getPath()));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WeChatApp.PACKAGE, sent.getComponent().getPackageName());

        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.answer(sent)).setup().get();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void withoutWeChatNothingIsSent() throws Exception {
        // WeChat is not installed in this test, so each entry point returns the same message and
        // none starts an activity.
        assertEquals("微信未安装", PluginBridge.wxAuth("Login"));
        assertEquals("微信未安装", PluginBridge.wxpay("Shop", "gold-100", "金币", payJson(true)));
        assertEquals("微信未安装", PluginBridge.wxshare("/nowhere.png"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aWeChatTooOldForPayIsRefused() throws Exception {
        // A version the test expects to be below what pay needs; wxpay returns its refusal message
        // instead of "".
        WeChatApp.install(app, 0x25000000);
        assertEquals("不支持微信支付", PluginBridge.wxpay("Shop", "gold-100", "金币", payJson(true)));
    }

    @Test
    public void payJsonMissingAKeyReturnsTheError() throws Exception {
        WeChatApp.install(app, WeChatApp.PAY_SUPPORTED);
        // The JSONException for the missing "sign" key is returned as its toString text, not
        // thrown.
        assertEquals("org.json.JSONException: No value for sign", PluginBridge.wxpay("Shop", "gold-100", "金币", payJson(false)));
    }

    /**
     * Builds the pay order JSON; signed=false leaves out "sign" to test the missing-key path.
     */
    private static String payJson(boolean signed) throws Exception {
        JSONObject json = new JSONObject()
                .put("appId", "wx-app").put("partnerId", "partner").put("prepayId", "prepay")
                .put("packageValue", "Sign=WXPay").put("nonceStr", "nonce").put("timestamp", "1700000000")
                .put("orderNo", "ORDER-7");
        if (signed) json.put("sign", "signature");
        return json.toString();
    }
}
