/*
 * Checks how PluginBridge.alipay hands an order to the payment SDK and reports back to Unity. The
 * PayTask answer is stubbed per test and reset afterwards. Results arrive as OnPaymentResult JSON
 * with a code and pay_type alipay, while the returned string is empty on the paying path or holds
 * an error text.
 */
package com.pellaren.vlab.core.bridge;

import static org.junit.Assert.*;

import com.alipay.sdk.app.PayTask;
import com.pellaren.vlab.core.UnityMessages;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {
    private static final String ORDER = "{\"alipayOrderStr\":\"app_id=1&biz_content=x&sign=y\"}";

    @Rule
    public UnityMessages unity = new UnityMessages();

    @Before
    public void startUnity() {
        // Building the activity sets UnityPlayer.currentActivity, which alipay needs; the last
        // test clears it.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    @After
    public void unpaidAgain() {
        // Resetting the stub keeps one test's answer out of the next.
        PayTask.answerWith(null);
    }

    @Test
    public void anUnpaidOrderReachesUnityAsCodeTwo() throws Exception {
        assertEquals("", PluginBridge.alipay("Shop", ORDER));
        JSONObject result = unity.json("Shop", "OnPaymentResult");
        assertEquals(2, result.getInt("code"));
        assertEquals("alipay", result.getString("pay_type"));
    }

    @Test
    public void eachResultStatusMapsToItsCode() throws Exception {
        // Status 9000 maps to code 0, 6001 to 1, and 8000 or an empty status to 2.
        String[][] cases = {{"9000", "0"}, {"6001", "1"}, {"8000", "2"}, {"", "2"}};
        for (String[] c : cases) {
            PayTask.answerWith(c[0]);
            // A distinct object name per case keeps each result separate among the captured
            // messages.
            String object = "Shop" + c[0];
            assertEquals("", PluginBridge.alipay(object, ORDER));
            assertEquals(Integer.parseInt(c[1]), unity.json(object, "OnPaymentResult").getInt("code"));
        }
    }

    @Test
    public void jsonWithoutTheOrderReturnsTheError() {
        // The message of the JSON error is returned, and nothing is paid.
        assertEquals("No value for alipayOrderStr", PluginBridge.alipay("Shop", "{}"));
    }

    @Test
    public void withoutAUnityActivityNothingIsPaid() {
        UnityPlayer.currentActivity = null;
        assertEquals("activity not found", PluginBridge.alipay("Shop", ORDER));
    }
}
