/*
 * Shows the carrier login page through one shared OneClickLogin and turns each outcome into a JSON
 * message for Unity. startLogin builds the bottom view with phone and wx shortcuts, fills a
 * PageConfig with drawables and privacy terms, and registers a listener. The listener callbacks
 * and the shortcut clicks all end in send, which builds the JSON and hands it to UnityBridge. The
 * shortcuts go through finish, which asks the page to close first.
 */
package com.pellaren.vlab.core.easylogin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.pellaren.vlab.core.android.ResourceIds;
import com.pellaren.vlab.core.bridge.UnityBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import onelogin.OneClickLogin;

/**
 * One-click login through the carrier: the app's bottom view, art and privacy terms go on the
 * carrier's page, and the outcome goes to the Unity object's OnEasyLoginResult as JSON with a
 * "type" of token, phone, wx, cancel or fail.
 */
@Keep
public final class EasyLoginManager {
    /** customPrivacyType that shows the privacy policy alone; any other shows both terms. */
    public static final int PRIVACY_POLICY_ONLY = 1;

    /**
     * Created lazily under the class lock in getInstance, so finish's closePage reaches the same
     * OneClickLogin that showLoginPage used.
     */
    private static EasyLoginManager instance;
    private final OneClickLogin login = new OneClickLogin();

    private EasyLoginManager() {
    }

    public static EasyLoginManager getInstance() {
        synchronized (EasyLoginManager.class) {
            if (instance == null) {
                instance = new EasyLoginManager();
            }
            return instance;
        }
    }

    public void startLogin(Activity activity, String unityObjectName, String domain, int customPrivacyType,
                           boolean showProtocolCheckbox) {
        // Inflated without a parent, so layout params on the XML root are dropped; the config
        // attaches it as the custom view instead.
        View bottomView = LayoutInflater.from(activity).inflate(ResourceIds.layout.byvlab_easy_login_bottom_view, null);
        TextView phone = bottomView.findViewById(ResourceIds.id.login_with_phone);
        phone.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.mipmap.easy_login_phone, 0, 0, 0);
        // These clicks bypass the listener: finish sends only the type, e.g. {"type":"phone"}.
        phone.setOnClickListener(v -> finish(unityObjectName, "phone", null));
        TextView wx = bottomView.findViewById(ResourceIds.id.login_with_wx);
        wx.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.mipmap.easy_login_wx, 0, 0, 0);
        wx.setOnClickListener(v -> finish(unityObjectName, "wx", null));

        OneClickLogin.PageConfig config = new OneClickLogin.PageConfig();
        config.customView = bottomView;
        config.backgroundRes = ResourceIds.drawable.easy_login_background;
        config.logoRes = ResourceIds.drawable.easy_login_logo;
        config.backArrowRes = ResourceIds.drawable.easy_login_arrow_back;
        config.privacyAlertButtonRes = ResourceIds.drawable.easy_login_privacy_alert_button;
        config.privacyTerms = privacyTerms(domain, customPrivacyType);
        config.showProtocolCheckbox = showProtocolCheckbox;

        login.showLoginPage(activity, config, new OneClickLogin.Listener() {
            @Override
            public void onToken(String token) {
                send(unityObjectName, "token", "token", token);
            }

            @Override
            public void onFailure(int code, String message) {
                // Code and message join into one string, e.g. 1001 and "timeout" give
                // {"type":"fail","message":"1001: timeout"}.
                send(unityObjectName, "fail", "message", code + ": " + message);
            }

            @Override
            public void onCancel() {
                send(unityObjectName, "cancel", null, null);
            }
        });
    }

    /**
     * Each term is a label and a URL under domain. With domain D and type 1 the list holds only
     * D/app/privacy.html; with 0 it adds D/app/permission.html second, keeping the privacy policy
     * first.
     */
    private static List<String[]> privacyTerms(String domain, int customPrivacyType) {
        List<String[]> terms = new ArrayList<>();
        terms.add(new String[]{"隐私政策", domain + "/app/privacy.html"});
        if (customPrivacyType != PRIVACY_POLICY_ONLY) {
            terms.add(new String[]{"用户协议", domain + "/app/permission.html"});
        }
        return terms;
    }

    private void finish(String unityObjectName, String type, String value) {
        // The page is asked to close before Unity hears of the choice.
        login.closePage();
        send(unityObjectName, type, null, value);
    }

    private static void send(String unityObjectName, String type, String key, String value) {
        // A JSONException drops the message silently, and Unity then receives nothing for that
        // result.
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            // Without a key no value is added, which is why finish's messages carry the type
            // alone.
            if (key != null) {
                json.put(key, value);
            }
            UnityBridge.sendMessageToUnityObject(unityObjectName, "OnEasyLoginResult", json.toString());
        } catch (JSONException ignored) {
        }
    }
}
