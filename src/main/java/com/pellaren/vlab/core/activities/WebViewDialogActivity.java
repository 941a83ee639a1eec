/*
 * Shows a URL in a WebView in an activity that openURL starts. Its intent extras carry the URL,
 * the callback scheme, where the close icon goes, whether to close when the user leaves, and the
 * Unity object to notify. onCreate reads them, places the icon and installs a WebViewClient whose
 * callbacks share loadFailed, so that a main-frame error stops onPageFinished from also reporting
 * success. Closes come from the icon or onUserLeaveHint, and each one is reported through
 * UnityBridge before finish.
 */
package com.pellaren.vlab.core.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.pellaren.vlab.core.R;
import com.pellaren.vlab.core.bridge.UnityBridge;
import com.pellaren.vlab.core.foudation.AppInstance;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import util.StringUtils;

/**
 * A dialog-style web page for Unity. It reports to the Unity object when the page has loaded or
 * failed, when the user closes it, and when the page navigates to the callback scheme, which it
 * then does not load.
 */
@Keep
public class WebViewDialogActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_CALLBACK_SCHEME = "callback-scheme";
    private static final String EXTRA_HIDE_WHEN_HOME = "hide-when-app-is-home";
    private static final String EXTRA_ICON_POSITION = "icon-position";
    private static final String EXTRA_UNITY_OBJECT = "unity-object-name";

    private String url;
    private String callbackScheme;
    private String unityObjectName;
    private boolean hideWhenAppIsHome;
    private boolean loadFailed;

    public static void openURL(Activity activity, String url, String encodedCallbackScheme, boolean hideWhenAppIsHome,
                               String iconPosition, String unityObjectName) {
        Intent intent = new Intent(activity, WebViewDialogActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_CALLBACK_SCHEME, encodedCallbackScheme)
                .putExtra(EXTRA_HIDE_WHEN_HOME, hideWhenAppIsHome)
                .putExtra(EXTRA_ICON_POSITION, iconPosition)
                .putExtra(EXTRA_UNITY_OBJECT, unityObjectName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.byvlab_activity_webview_dialog);
        Intent intent = getIntent();
        url = StringUtils.orDefault(intent.getStringExtra(EXTRA_URL), "");
        // The scheme arrives URL-encoded from openURL, and a null extra becomes "", so
        // handleCallback can call replaceFirst without a null check.
        callbackScheme = decode(intent.getStringExtra(EXTRA_CALLBACK_SCHEME));
        unityObjectName = intent.getStringExtra(EXTRA_UNITY_OBJECT);
        hideWhenAppIsHome = intent.getBooleanExtra(EXTRA_HIDE_WHEN_HOME, false);

        // The cast requires the icon's parent to be a FrameLayout; only its gravity changes, so
        // "bottom-left" gives START|BOTTOM.
        ImageView close = findViewById(R.id.web_dialog_close);
        ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity =
                iconGravity(intent.getStringExtra(EXTRA_ICON_POSITION));
        close.setOnClickListener(v -> {
            UnityBridge.sendCloseWebDialog(unityObjectName, url, true);
            finish();
        });

        WebView webView = findViewById(R.id.web_dialog_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Both overloads go through handleCallback, so older and newer WebView versions behave
            // the same; returning true stops the load.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleCallback(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                return handleCallback(Uri.parse(target));
            }

            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                // Reset at each page start, so a failure from an earlier load cannot hide this
                // load's success.
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors on subresources such as images are ignored; only a failure of the page
                // itself counts.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                    UnityBridge.sendOpenWebDialogResult(unityObjectName, url, error);
                }
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // onPageFinished also fires after a failed load, and this flag prevents a second
                // report that would look like success.
                if (!loadFailed) {
                    UnityBridge.sendOpenWebDialogResult(unityObjectName, url, null);
                }
            }
        });
        webView.loadUrl(url);
    }

    /**
     * The user leaves for the home screen: with hideWhenAppIsHome the dialog reports a close that
     * the user did not ask for, and goes.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (hideWhenAppIsHome) {
            UnityBridge.sendCloseWebDialog(unityObjectName, url, false);
            finish();
        }
    }

    /**
     * A link to the callback scheme goes to Unity as a deep link, with its query as the parameter
     * JSON, and is not loaded.
     */
    private boolean handleCallback(Uri link) {
        String scheme = callbackScheme.replaceFirst("://.*$", "").replaceFirst(":$", "");
        // An empty configured scheme turns interception off. Otherwise the comparison ignores
        // case, and links with any other scheme load normally.
        if (StringUtils.isEmpty(scheme) || !scheme.equalsIgnoreCase(link.getScheme())) {
            return false;
        }
        try {
            JSONObject parameters = new JSONObject();
            for (String name : link.getQueryParameterNames()) {
                parameters.put(name, link.getQueryParameter(name));
            }
            UnityBridge.sendDeepLinkFromWebDialog(unityObjectName, StringUtils.orDefault(link.getHost(), ""),
                    parameters.toString(), link.toString());
        } catch (JSONException e) {
            AppInstance.getLogger().error(e);
        }
        // The link counts as handled and is not loaded, even when building the JSON failed.
        return true;
    }

    private static String decode(String encoded) {
        try {
            return encoded == null ? "" : URLDecoder.decode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as a lone "%" keeps the raw text instead of failing
            // onCreate.
            return encoded;
        }
    }

    /**
     * "left" or "right" (the default) and "top" (the default) or "bottom", in any order.
     */
    private static int iconGravity(String iconPosition) {
        // Matching is by substring, so "bottom-left", "left bottom" and "BottomLeft" all give
        // START|BOTTOM; any other text falls back to END|TOP.
        String position = StringUtils.normalize(iconPosition).toLowerCase(Locale.ROOT);
        int horizontal = position.contains("left") ? Gravity.START : Gravity.END;
        int vertical = position.contains("bottom") ? Gravity.BOTTOM : Gravity.TOP;
        return horizontal | vertical;
    }
}
