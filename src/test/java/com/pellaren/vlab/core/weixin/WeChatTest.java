package com.pellaren.vlab.core.weixin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixnera.VirtualLab.wxapi.WXEntryActivity;
import com.ixnera.VirtualLab.wxapi.WXPayEntryActivity;
import com.pellaren.vlab.core.UnityMessages;
import com.pellaren.vlab.core.bridge.PluginBridge;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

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

/**
 * WeChat login, pay and share through the real OpenSDK. The WeChat app is a stand-in package
 * installed through Robolectric's package manager; its answers reach the entry activities as the
 * intents the SDK's handleIntent accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private static final String WECHAT = "com.tencent.mm";
    private static final int PAY_SUPPORTED = 0x27000D00;

    @Rule
    public UnityMessages unity = new UnityMessages();

    private Application app;

    @Before
    public void freshManager() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(WXManager.class, "_manager", null);
        WXManager.getManager().init(app);
    }

    @Test
    public void loginIsSentAndTheAuthCodeReachesUnity() throws Exception {
        installWeChat(PAY_SUPPORTED);
        assertEquals("", PluginBridge.wxAuth("Login"));
        assertEquals(WECHAT, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(WXEntryActivity.class, resp)).setup().get();

        JSONObject result = unity.json("Login", "OnWXAuthCodeResult");
        assertEquals(0, result.getInt("errCode"));
        assertEquals("auth-code-1", result.getString("wx_auth_code"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void payIsSentAndEachAnswerMapsToItsCode() throws Exception {
        installWeChat(PAY_SUPPORTED);
        assertEquals("", PluginBridge.wxpay("Shop", "gold-100", "金币", payJson(true)));
        assertEquals(WECHAT, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        int[][] answers = {{BaseResp.ErrCode.ERR_OK, 0}, {BaseResp.ErrCode.ERR_USER_CANCEL, 1}, {BaseResp.ErrCode.ERR_COMM, 2}};
        for (int[] answer : answers) {
            PayResp resp = new PayResp();
            resp.errCode = answer[0];
            resp.extData = new WXManager.PayParams("Shop", "gold-100", "金币", payJson(true)).extData.toString();
            Robolectric.buildActivity(WXPayEntryActivity.class, answer(WXPayEntryActivity.class, resp)).setup();

            JSONObject result = unity.json("Shop", "OnPaymentResult");
            assertEquals(answer[1], result.getInt("code"));
            assertEquals("wxpay", result.getString("pay_type"));
            assertEquals("ORDER-7", result.getJSONObject("data").getString("order_no"));
        }
    }

    @Test
    public void shareIsSentAndItsAnswerClosesTheEntryScreen() throws Exception {
        installWeChat(PAY_SUPPORTED);
        File image = new File(app.getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("", PluginBridge.wxshare(image.getPath()));
        assertEquals(WECHAT, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(WXEntryActivity.class, resp)).setup().get();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void withoutWeChatNothingIsSent() throws Exception {
        assertEquals("微信未安装", PluginBridge.wxAuth("Login"));
        assertEquals("微信未安装", PluginBridge.wxpay("Shop", "gold-100", "金币", payJson(true)));
        assertEquals("微信未安装", PluginBridge.wxshare("/nowhere.png"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aWeChatTooOldForPayIsRefused() throws Exception {
        installWeChat(0x25000000);
        assertEquals("不支持微信支付", PluginBridge.wxpay("Shop", "gold-100", "金币", payJson(true)));
    }

    @Test
    public void payJsonMissingAKeyReturnsTheError() throws Exception {
        installWeChat(PAY_SUPPORTED);
        assertEquals("org.json.JSONException: No value for sign", PluginBridge.wxpay("Shop", "gold-100", "金币", payJson(false)));
    }

    private static String payJson(boolean signed) throws Exception {
        JSONObject json = new JSONObject()
                .put("appId", "wx-app").put("partnerId", "partner").put("prepayId", "prepay")
                .put("packageValue", "Sign=WXPay").put("nonceStr", "nonce").put("timestamp", "1700000000")
                .put("orderNo", "ORDER-7");
        if (signed) json.put("sign", "signature");
        return json.toString();
    }

    private void installWeChat(int supportApi) throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        String certificate = ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE");
        wechat.signatures = new Signature[]{new Signature(certificate)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = WECHAT;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", supportApi);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "stand.in.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** WeChat's answer as it delivers it: the response's bundle with WeChat's token and checksum. */
    private Intent answer(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000D00;
        return new Intent(app, entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", a.a(content, sdkVersion, WECHAT));
    }
}
