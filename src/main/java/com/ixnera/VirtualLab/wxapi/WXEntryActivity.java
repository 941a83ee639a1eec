/*
 * Receives intents from the WeChat SDK, hands them to the api held by WXManager, and forwards a
 * login authorization result to Unity as JSON. Both onCreate and onNewIntent go through
 * handleWxIntent; the SDK then calls onResp, which builds the payload and closes the screen in its
 * finally block.
 */
package com.ixnera.VirtualLab.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellaren.vlab.core.weixin.WXManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    public final void handleWxIntent(Intent intent) {
        IWXAPI api = WXManager.getManager().getApi();
        // Results arrive through onReq and onResp. When the manager has no api, or the intent
        // carries nothing to handle, no callback comes to finish the screen, so it closes here.
        if (null == api || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWxIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps later getIntent calls pointing at this newest intent rather than the one
        // that started the activity.
        setIntent(intent);
        handleWxIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        try {
            // Only auth responses are forwarded; any other response type just finishes the screen.
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                JSONObject resJson = new JSONObject();
                resJson.put("errCode", resp.errCode);
                // A null code leaves this key out, since JSONObject.put with null removes the
                // mapping.
                resJson.put("wx_auth_code", resp.code);
                WXManager.getManager().sendWXAuthCodeToUnity(resJson.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            finish();
        }

    }
}
