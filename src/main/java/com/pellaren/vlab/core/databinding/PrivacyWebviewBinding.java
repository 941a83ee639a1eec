/*
 * Inflates the privacy layout, whose root is itself the WebView, so getRoot and privacyWebView
 * return the same view.
 */
package com.pellaren.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pellaren.vlab.core.R;

/**
 * View binding of layout/privacy_webview.xml.
 */
public final class PrivacyWebviewBinding {
    private final WebView rootView;
    public final WebView privacyWebView;

    private PrivacyWebviewBinding(WebView rootView, WebView privacyWebView) {
        this.rootView = rootView;
        this.privacyWebView = privacyWebView;
    }

    public WebView getRoot() {
        return rootView;
    }

    public static PrivacyWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and then added by hand only when attachToParent is
        // set, so parent may be null only when attachToParent is false.
        WebView root = (WebView) inflater.inflate(R.layout.privacy_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PrivacyWebviewBinding(root, root);
    }
}
