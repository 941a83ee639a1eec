/*
 * Checks that the Unity analytics calls reach the attribution SDK through
 * OceanEngineAppLogManager. AttributionLog.events() keeps every event across tests, so the tests
 * read from its end or compare its size before and after.
 */
package com.pellaren.vlab.core.bytedance;

import static org.junit.Assert.*;

import com.pellaren.vlab.core.bridge.PluginBridge;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adlog.AttributionLog;

@RunWith(RobolectricTestRunner.class)
public class OceanEngineAppLogManagerTest {

    @Test
    public void unityEventsReachTheAttributionSdk() throws Exception {
        // The params JSON is sent with app_id and user_id added, and with the app's channel 1000
        // alongside.
        assertTrue(PluginBridge.sendOceanEngineAppLog("purchase", 77L, 5, "{\"amount\":6}"));
        PluginBridge.sendOceanEngineLaunchEvent();

        List<JSONObject> events = AttributionLog.events();
        // The purchase is second last because the launch event was sent after it.
        JSONObject purchase = events.get(events.size() - 2);
        assertEquals("purchase", purchase.getString("event"));
        assertEquals("1000", purchase.getString("channel"));
        JSONObject params = purchase.getJSONObject("params");
        assertEquals(6, params.getInt("amount"));
        assertEquals(77L, params.getLong("app_id"));
        assertEquals(5, params.getInt("user_id"));
        assertEquals("launch_app", events.get(events.size() - 1).getString("event"));
    }

    @Test
    public void malformedParamsAreNotSent() {
        int before = AttributionLog.events().size();
        // Params that cannot be parsed make send return false and add no event.
        assertFalse(PluginBridge.sendOceanEngineAppLog("purchase", 77L, 5, "{not json"));
        assertEquals(before, AttributionLog.events().size());
    }

    @Test
    public void nothingIsSentBeforeInitialize() throws Exception {
        // A manager created without initialize sends nothing and answers false.
        OceanEngineAppLogManager manager = new OceanEngineAppLogManager();
        int before = AttributionLog.events().size();
        assertFalse(manager.send("purchase", 77L, 5, null));
        manager.sendLaunchEvent();
        assertEquals(before, AttributionLog.events().size());
    }
}
