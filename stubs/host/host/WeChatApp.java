package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the WeChat app (a host program with WeChat's sign-in and billing services, not
 * rebuilt here). install puts com.tencent.mm into Robolectric's package manager as the OpenSDK
 * looks for it; answer takes the intent the SDK started and returns WeChat's response as the intent
 * for the app's entry activity. Login answers a fresh auth code and share answers OK; pay answers
 * unpaid (the user cancelled) unless a test has set the answer with answerPayWith.
 */
public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";
    /** The OpenSDK level of a WeChat that can pay. */
    public static final int PAY_SUPPORTED = 0x27000D00;
    private static int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

    private WeChatApp() {
    }

    /** Installs a WeChat that supports the given OpenSDK level. */
    public static void install(Context context, int supportApi) throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = PACKAGE;
        String certificate = ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE");
        wechat.signatures = new Signature[]{new Signature(certificate)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = PACKAGE;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", supportApi);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "stand.in.PayEntry");
        shadowOf(context.getPackageManager()).installPackage(wechat);
    }

    /** For tests only: the errCode that the next payments answer. */
    public static void answerPayWith(int errCode) {
        payAnswer = errCode;
    }

    /** WeChat's answer to a login, share or pay request, with the request's transaction. */
    public static Intent answer(Intent request) {
        Bundle extras = request.getExtras();
        String entry = ".wxapi.WXEntryActivity";
        BaseResp resp;
        switch (extras.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp login = new SendAuth.Resp();
                login.code = UUID.randomUUID().toString();
                login.state = extras.getString("_wxapi_sendauth_req_state");
                resp = login;
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                PayResp pay = new PayResp();
                pay.errCode = payAnswer;
                pay.extData = extras.getString("_wxapi_payreq_extdata");
                resp = pay;
                entry = ".wxapi.WXPayEntryActivity";
                break;
            default:
                throw new IllegalArgumentException("WeChat stand-in answers login, share and pay only");
        }
        resp.transaction = extras.getString("_wxapi_basereq_transaction");
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String app = extras.getString(ConstantsAPI.APP_PACKAGE);
        String content = "weixin://sendresp";
        return new Intent().setClassName(app, app + entry).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, PAY_SUPPORTED)
                .putExtra(ConstantsAPI.APP_PACKAGE, PACKAGE)
                .putExtra(ConstantsAPI.CHECK_SUM, a.a(content, PAY_SUPPORTED, PACKAGE));
    }
}
