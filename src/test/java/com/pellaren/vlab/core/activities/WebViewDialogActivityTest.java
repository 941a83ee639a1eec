/*
 * Drives the web dialog that UnityBridge opens over the Unity activity, and checks what it reports
 * to the Unity object Web. Every test starts from the same setup. The bridge starts the dialog
 * from a Unity activity, the captured intent builds the dialog activity, and the test then pulls
 * out that activity's WebView and WebViewClient. The shadow WebView records URLs but loads
 * nothing, so page events are raised by calling the client's callbacks directly. Results are read
 * back from the messages that the UnityMessages rule captures.
 */
package com.pellaren.vlab.core.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellaren.vlab.core.R;
import com.pellaren.vlab.core.UnityMessages;
import com.pellaren.vlab.core.bridge.UnityBridge;
import com.unity3d.player.UnityPlayerActivity;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewDialogActivityTest {
    private static final String URL = "https://pages.example/offer";

    /**
     * Captures messages sent to Unity objects. json parses the message for an object and method;
     * last returns its raw text, or null when none arrived.
     */
    @Rule
    public UnityMessages unity = new UnityMessages();

    private ActivityController<WebViewDialogActivity> dialog;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void open() {
        Activity unityActivity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The second argument is the callback scheme, percent-encoded. Links with that scheme go
        // to Unity instead of loading, as the deep-link test checks. Web is the object that every
        // result below goes to.
        UnityBridge.openWebViewDialog(unityActivity, "vlab%3A%2F%2F", URL, true, "left", "Web");
        // The bridge only starts the activity. Taking its intent builds the dialog with exactly
        // the extras the bridge wrote.
        Intent started = shadowOf(unityActivity).getNextStartedActivity();
        dialog = Robolectric.buildActivity(WebViewDialogActivity.class, started).setup();
        webView = dialog.get().findViewById(R.id.web_dialog_view);
        // This is the client the activity installed, so calling it exercises the activity's own
        // handling.
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void loadsTheUrlAndReportsTheFinishedPage() throws Exception {
        // setup() already loaded the URL from the intent before any test body runs.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, URL);

        JSONObject result = unity.json("Web", "OnWebViewDialogResult");
        assertEquals("open-dialog-result", result.getString("type"));
        assertTrue(result.getBoolean("result"));
        assertEquals(URL, result.getString("url"));
    }

    @Test
    public void reportsAPageThatFailsToLoad() throws Exception {
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // The error comes before onPageFinished, the order a real WebView uses. The one result
        // read afterwards must then carry the failure, its code and its description rather than a
        // success.
        client.onReceivedError(webView, request(URL), error);
        client.onPageFinished(webView, URL);

        JSONObject result = unity.json("Web", "OnWebViewDialogResult");
        assertFalse(result.getBoolean("result"));
        assertEquals(WebViewClient.ERROR_HOST_LOOKUP, result.getInt("code"));
        assertEquals("net::ERR_NAME_NOT_RESOLVED", result.getString("error"));
    }

    @Test
    public void closeIconReportsAUserCloseAndFinishes() throws Exception {
        // The close icon reports type close-dialog with result true. Leaving by the home key,
        // tested below, gives the same type with result false.
        dialog.get().findViewById(R.id.web_dialog_close).performClick();

        JSONObject result = unity.json("Web", "OnWebViewDialogResult");
        assertEquals("close-dialog", result.getString("type"));
        assertTrue(result.getBoolean("result"));
        assertTrue(dialog.get().isFinishing());
    }

    @Test
    public void callbackSchemeGoesToUnityAsADeepLinkInsteadOfLoading() throws Exception {
        String link = "vlab://buy?sku=42&from=web";
        // true means the client consumed the link and the WebView will not load it. An ordinary
        // https link returns false and is left to load.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(link)));
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://pages.example/next")));

        JSONObject message = unity.json("Web", "OnDeepLinkMessage");
        assertEquals("buy", message.getString("action"));
        assertEquals(link, message.getString("url"));
        JSONObject parameter = new JSONObject(URLDecoder.decode(message.getString("parameter"), "UTF-8"));
        assertEquals("42", parameter.getString("sku"));
        assertEquals("web", parameter.getString("from"));
    }

    @Test
    public void goingHomeClosesTheDialogWhenAsked() throws Exception {
        // pause followed by userLeaving mimics pressing home. With the arguments used in open(),
        // the dialog finishes and reports result false.
        dialog.pause().userLeaving();

        JSONObject result = unity.json("Web", "OnWebViewDialogResult");
        assertEquals("close-dialog", result.getString("type"));
        assertFalse(result.getBoolean("result"));
        assertTrue(dialog.get().isFinishing());
    }

    /**
     * Builds a main-frame GET request with a user gesture and no headers, used to feed URLs to the
     * client's request-based callbacks.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
