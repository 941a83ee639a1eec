package com.pellaren.vlab.core.yinyongbao;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

import adlog.AttributionLog;
import util.StringUtils;

/**
 * Hands the app's events for the Tencent app store's ad attribution to the ad-attribution SDK.
 */
@Keep
public final class TencentAppLogManager {
    private static TencentAppLogManager manager;

    private TencentAppLogManager() {
    }

    public static TencentAppLogManager getManager() {
        synchronized (TencentAppLogManager.class) {
            if (manager == null) {
                manager = new TencentAppLogManager();
            }
            return manager;
        }
    }

    /**
     * The event carries the params (none for null) with app_type and phone_type added. Returns
     * false, sending nothing, without an event name.
     */
    public boolean send(String eventName, long appType, int phoneType, JSONObject params) throws JSONException {
        if (StringUtils.isEmpty(eventName)) {
            return false;
        }
        JSONObject event = params == null ? new JSONObject() : new JSONObject(params.toString());
        event.put("app_type", appType);
        event.put("phone_type", phoneType);
        AttributionLog.onEvent(eventName, event);
        return true;
    }
}
