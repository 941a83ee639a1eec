/*
 * Drives the one-tap phone login page that PluginBridge.getEasyLoginToken shows, and checks the
 * OnEasyLoginResult messages sent to the Unity object Login. startLogin sets the SIM state on the
 * shadow telephony service, opens the page and returns it as the latest dialog. Views are then
 * found by class and label and clicked. Results carry a type: token, wx, phone, cancel or fail.
 * The find helpers both locate a view and assert that it exists, so a missing view fails the test.
 */
package com.pellaren.vlab.core.easylogin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.pellaren.vlab.core.UnityMessages;
import com.pellaren.vlab.core.android.ResourceIds;
import com.pellaren.vlab.core.bridge.PluginBridge;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EasyLoginManagerTest {
    @Rule
    public UnityMessages unity = new UnityMessages();

    private Activity activity;

    @Before
    public void startUnity() {
        // The manager is process-wide; each test's page belongs to that test's activity.
        ReflectionHelpers.setStaticField(EasyLoginManager.class, "instance", null);
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * A ready SIM leads to a token, and an absent SIM makes the login fail, as the tests below
     * show.
     */
    private Dialog startLogin(boolean showProtocolCheckbox, boolean simReady) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(simReady ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
        // Privacy type 0 gives a checkbox label naming both sets of terms. The last argument
        // decides whether that checkbox is shown.
        PluginBridge.getEasyLoginToken(activity, "Login", "https://www.vendor.example", 0, showProtocolCheckbox);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aReadySimGivesTheTokenToUnity() throws Exception {
        Dialog page = startLogin(false, true);
        // A token result also dismisses the page.
        find(page, Button.class, "本机号码一键登录").performClick();

        JSONObject result = unity.json("Login", "OnEasyLoginResult");
        assertEquals("token", result.getString("type"));
        assertFalse(result.getString("token").isEmpty());
        assertFalse(page.isShowing());
    }

    @Test
    public void theProtocolCheckboxMustBeAgreedFirst() throws Exception {
        Dialog page = startLogin(true, true);
        CheckBox agree = find(page, CheckBox.class, "同意《隐私政策》《用户协议》");
        // With the box unchecked, the click sends nothing to Unity and opens an alert instead.
        find(page, Button.class, "本机号码一键登录").performClick();
        assertNull(unity.last("Login", "OnEasyLoginResult"));

        Dialog alert = ShadowDialog.getLatestDialog();
        // The alert's first ImageView checks the agreement box, after which the same click yields
        // a token.
        find(alert, ImageView.class, null).performClick();
        assertTrue(agree.isChecked());
        find(page, Button.class, "本机号码一键登录").performClick();
        assertEquals("token", unity.json("Login", "OnEasyLoginResult").getString("type"));
    }

    @Test
    public void theBottomViewOffersPhoneAndWeChatLogin() throws Exception {
        Dialog page = startLogin(false, true);
        page.findViewById(ResourceIds.id.login_with_wx).performClick();
        assertEquals("wx", unity.json("Login", "OnEasyLoginResult").getString("type"));
        assertFalse(page.isShowing());

        // The page closed after wx, so a second login is needed. The manager instance is kept and
        // opens a new page.
        page = startLogin(false, true);
        page.findViewById(ResourceIds.id.login_with_phone).performClick();
        assertEquals("phone", unity.json("Login", "OnEasyLoginResult").getString("type"));
    }

    @Test
    public void theBackArrowCancels() throws Exception {
        Dialog page = startLogin(false, true);
        // The page's first ImageView is the back arrow, and it sends cancel.
        find(page, ImageView.class, null).performClick();
        assertEquals("cancel", unity.json("Login", "OnEasyLoginResult").getString("type"));
    }

    @Test
    public void withoutASimTheLoginFails() throws Exception {
        Dialog page = startLogin(false, false);
        find(page, Button.class, "本机号码一键登录").performClick();
        JSONObject result = unity.json("Login", "OnEasyLoginResult");
        assertEquals("fail", result.getString("type"));
        // The fail message starts with the error code -1.
        assertTrue(result.getString("message").startsWith("-1"));
    }

    @Test
    public void thePrivacyTypeChoosesTheTerms() {
        PluginBridge.getEasyLoginToken(activity, "Login", "https://d.example", EasyLoginManager.PRIVACY_POLICY_ONLY, true);
        // PRIVACY_POLICY_ONLY leaves only the privacy policy in the label. Finding the view is the
        // assertion.
        find(ShadowDialog.getLatestDialog(), CheckBox.class, "同意《隐私政策》");
    }

    /** The first view of that type, with that text when one is given, in the dialog. */
    private static <T extends View> T find(Dialog dialog, Class<T> type, String text) {
        // Searching from the decor view covers the whole window.
        T found = find(dialog.getWindow().getDecorView(), type, text);
        assertNotNull(type.getSimpleName() + " " + text, found);
        return found;
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // The search is depth-first in pre-order, so the first match wins. The cast to TextView
        // means a text may only be given for TextView types such as Button and CheckBox; ImageView
        // lookups pass null.
        if (type.isInstance(view) && (text == null || text.equals(String.valueOf(((android.widget.TextView) view).getText())))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
