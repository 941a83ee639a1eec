/*
 * Receives WeChat payment results, maps the SDK error code to a small status number and sends a
 * JSON result to Unity through PluginBridge. onCreate builds its own api with a fixed app id
 * string and passes the launching intent; onNewIntent passes later ones. onResp takes the Unity
 * target name from extData, which must be a JSON object holding unity_object_name.
 */
package com.ixnera.VirtualLab.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.pellaren.vlab.core.bridge.PluginBridge;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

@Keep
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        try {
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                PayResp payResp = (PayResp) resp;
                String extData = payResp.extData;
                // If extData is null or not JSON, this throws, the catch logs it, nothing reaches
                // Unity, and finally still closes the screen.
                JSONObject dataPoJo = new JSONObject(extData);
                String objName = dataPoJo.getString("unity_object_name");
                JSONObject res = new JSONObject();
                // Unity sees 1 for cancel, 0 for success and 2 for any other code, so a failed
                // payment with ERR_COMM yields code 2.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        res.put("code", 1);
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        res.put("code", 0);
                        break;
                    default:
                        res.put("code", 2);
                        break;
                }
                res.put("data", dataPoJo);
                res.put("pay_type", "wxpay");
                PluginBridge.sendPayResultToUnity(objName, res.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {

            finish();
        }
    }
}
