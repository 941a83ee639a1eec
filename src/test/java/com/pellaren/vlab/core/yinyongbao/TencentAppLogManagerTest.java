/*
 * Checks that PluginBridge.sendTencentAppLog passes named events, with their JSON fields plus
 * app_type and phone_type, to AttributionLog, and drops events with an empty name.
 */
package com.pellaren.vlab.core.yinyongbao;

import static org.junit.Assert.*;

import com.pellaren.vlab.core.bridge.PluginBridge;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adlog.AttributionLog;

@RunWith(RobolectricTestRunner.class)
public class TencentAppLogManagerTest {

    @Test
    public void unityEventsReachTheAttributionSdkAndNamelessOnesDoNot() throws Exception {
        assertTrue(PluginBridge.sendTencentAppLog("purchase", 3L, 1, "{\"amount\":5}"));
        List<JSONObject> events = AttributionLog.events();
        // AttributionLog's list is static and shared by every test, so the newest event is read
        // from the end.
        JSONObject purchase = events.get(events.size() - 1);
        assertEquals("purchase", purchase.getString("event"));
        JSONObject params = purchase.getJSONObject("params");
        assertEquals(5, params.getInt("amount"));
        assertEquals(3L, params.getLong("app_type"));
        assertEquals(1, params.getInt("phone_type"));

        // An empty name returns false and must leave the event count unchanged.
        assertFalse(PluginBridge.sendTencentAppLog("", 3L, 1, "{\"amount\":5}"));
        assertEquals(events.size(), AttributionLog.events().size());
    }
}
