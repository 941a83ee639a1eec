/*
 * Wraps the WeChat open SDK for login, payment and timeline image sharing. Each action returns an
 * empty string on success and an error message otherwise. One shared instance comes from
 * getManager, and init must supply a Context first, because the IWXAPI is created from it on the
 * first isSupported check and then reused. login records the Unity object name so that
 * sendWXAuthCodeToUnity can later pass an auth code to PluginBridge for that object.
 */
package com.pellaren.vlab.core.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Keep;

import com.pellaren.vlab.core.android.AppCore;
import com.pellaren.vlab.core.bridge.PluginBridge;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import util.StringUtils;

@Keep
public class WXManager {

    // 微信的应用 ID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Parses a JSON string into the fields PayReq needs. Every key is read with getString, so a
     * missing appId, partnerId, prepayId, packageValue, nonceStr, timestamp, sign or orderNo
     * throws JSONException.
     */
    public static class PayParams {
        public final String appId;
        public final String partnerId;
        public final String prepayId;
        public final String packageValue;
        public final String nonceStr;
        public final String timeStamp;
        public final String sign;
        public final JSONObject extData;

        public PayParams(String unityObjectName, String productId, String payName, String payParams)
                throws JSONException {
            JSONObject params = new JSONObject(payParams);

            this.appId = params.getString("appId");
            this.partnerId = params.getString("partnerId");
            this.prepayId = params.getString("prepayId");
            this.packageValue = params.getString("packageValue");
            this.nonceStr = params.getString("nonceStr");
            this.timeStamp = params.getString("timestamp");
            this.sign = params.getString("sign");

            // Combines the caller's Unity object name, product id and pay name with orderNo and
            // fixed pay_type and pay_mode values. pay sends it as a JSON string.
            JSONObject ext = new JSONObject();
            ext.put("unity_object_name", unityObjectName);
            ext.put("product_id", productId);
            ext.put("pay_name", payName);
            ext.put("pay_type", "wxpay");
            ext.put("pay_mode", "pay");
            ext.put("order_no", params.getString("orderNo"));

            this.extData = ext;
        }
    }

    /**
     * Starts empty, so isSupported returns false until init is called.
     */
    private WeakReference<Context> contextRef = new WeakReference<>(null);

    private String wxAuthObjectName;

    private WXManager() {
    }

    private static WXManager _manager = null;

    static public WXManager getManager() {
        // Locking on the class makes the lazy creation happen only once, even when several threads
        // call this for the first time together.
        synchronized (WXManager.class) {
            if (_manager == null) {
                _manager = new WXManager();
            }
            return _manager;
        }
    }

    private IWXAPI api;


    private boolean isSupported() {
        // The api is created only once, and registerApp runs only at that creation. Later calls
        // reuse it even if the context has since been collected.
        if (api == null) {

            Context context = contextRef.get();
            if (context == null) {
                return false;
            }

            api = WXAPIFactory.createWXAPI(context, APP_ID);
            api.registerApp(APP_ID);
        }

        // An existing api still gives false when the WeChat app is not installed, which is why
        // every public action checks this first.
        return api != null && api.isWXAppInstalled();
    }


    public IWXAPI getApi() {
        if (isSupported()) {
            return api;
        }

        return null;
    }


    public void init(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public String login(String unityObjectName) {
        if (!isSupported()) {
            return "微信未安装";
        }

        try {
            // 记录这次登录请求的 unity object name
            wxAuthObjectName = unityObjectName;

            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "heli_wx_login_" + UUID.randomUUID().toString();

            // The result only tells whether the request was sent. sendWXAuthCodeToUnity is what
            // passes an auth code on, using the name stored above.
            boolean success = api.sendReq(req);
            if (success) {
                return "";
            }

            return "登录失败";

        } catch (Throwable throwable) {
            // Any throwable becomes its toString text and is returned as the error result instead
            // of being thrown.
            return throwable.toString();
        }
    }

    public String pay(PayParams params) {
        if (!isSupported()) {
            return "微信未安装";
        }

        int wxSdkVersion = api.getWXAppSupportAPI();
        // An installed app whose reported support level is below this fixed threshold gets the
        // unsupported-payment message, and no request is built.
        if (wxSdkVersion < 0x25010500) {
            // 不支持微信支付
            return "不支持微信支付";
        }

        try {
            final PayReq req = new PayReq();
            req.appId = params.appId;
            req.partnerId = params.partnerId;
            req.prepayId = params.prepayId;
            req.packageValue = params.packageValue;
            req.nonceStr = params.nonceStr;
            req.timeStamp = params.timeStamp;
            req.sign = params.sign;
            req.extData = params.extData.toString();

            boolean success = api.sendReq(req);
            if (success) {
                return "";
            }

            return "支付失败";

        } catch (Throwable throwable) {
            return throwable.toString();
        }
    }

    public String share(String path) {
        if (!isSupported()) {
            return "微信未安装";
        }

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            final WXImageObject imgObj = new WXImageObject(bitmap);

            final WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = UUID.randomUUID().toString();
            req.message = msg;
            // Posts to the timeline scene, and each share uses a fresh random UUID as its
            // transaction.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

            boolean success = api.sendReq(req);
            if (success) {
                return "";
            }

            return "分享失败";

        } catch (Throwable throwable) {
            return throwable.toString();
        }
    }

    public void sendWXAuthCodeToUnity(String code) {
        AppCore.logTagged("BY-VLAB", String.format("sendWXAuthCodeToUnity, object name: %s", wxAuthObjectName));
        // With no recorded login name, the code is only logged and not forwarded.
        if (!StringUtils.isEmpty(wxAuthObjectName)) {
            PluginBridge.sendWXAuthCodeToUnity(wxAuthObjectName, code);
        }
    }

}
