package com.pellaren.vlab.core.bytedance;

import android.app.Application;

import androidx.annotation.Keep;

import com.pellaren.vlab.core.android.AppCore;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import adlog.AttributionLog;
import util.StringUtils;

/**
 * Hands the app's events to the ad-attribution SDK once initialize has run; before that nothing is
 * sent.
 */
@Keep
public final class OceanEngineAppLogManager {
    private static OceanEngineAppLogManager manager;
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    OceanEngineAppLogManager() {
    }

    public static OceanEngineAppLogManager getManager() {
        synchronized (OceanEngineAppLogManager.class) {
            if (manager == null) {
                manager = new OceanEngineAppLogManager();
            }
            return manager;
        }
    }

    /**
     * Only the first call starts the SDK, under the app's channel.
     */
    public void initialize(Application application) {
        if (initialized.compareAndSet(false, true)) {
            AttributionLog.init(application, AppCore.getInstance().getChannelId());
        }
    }

    /**
     * The event carries the params (none for null) with app_id and user_id added. Returns false,
     * sending nothing, before initialize or without an event name.
     */
    public boolean send(String eventName, long appId, int userId, JSONObject params) throws JSONException {
        if (!initialized.get() || StringUtils.isEmpty(eventName)) {
            return false;
        }
        JSONObject event = params == null ? new JSONObject() : new JSONObject(params.toString());
        event.put("app_id", appId);
        event.put("user_id", userId);
        AttributionLog.onEvent(eventName, event);
        return true;
    }

    public void sendLaunchEvent() {
        try {
            if (initialized.get()) {
                AttributionLog.onEvent("launch_app", new JSONObject());
            }
        } catch (JSONException ignored) {
        }
    }
}
