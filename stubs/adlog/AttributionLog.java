package adlog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad-attribution SDKs (ad services, not rebuilt here) behind both
 * OceanEngineAppLogManager and TencentAppLogManager: it reports nothing and only keeps the events
 * it is given, each as {"event": name, "params": {...}}.
 */
public final class AttributionLog {
    private static final List<JSONObject> events = new ArrayList<>();
    private static String channel = "";

    private AttributionLog() {
    }

    public static void init(Context context, String channelId) {
        channel = channelId;
    }

    public static synchronized void onEvent(String name, JSONObject params) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("event", name);
        event.put("channel", channel);
        event.put("params", params);
        events.add(event);
    }

    public static synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }
}
