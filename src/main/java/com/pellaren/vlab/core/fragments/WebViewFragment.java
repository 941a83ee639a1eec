/*
 * Navigation destination that shows a web page in a WebView with JavaScript enabled.
 * Companion.launch, also reachable through the static open, packs a title and URL into the
 * argument bundle and opens the fragment. onCreateView reads the URL back and falls back to one of
 * two built-in pages when none is present. getTitle reads the stored title and falls back to a
 * literal default.
 */
package com.pellaren.vlab.core.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.pellaren.vlab.core.databinding.PrivacyWebviewBinding;
import com.pellaren.vlab.core.navigation.NavigationDestFragment;
import com.pellaren.vlab.core.widgets.WidgetUtilsKt;

/** 链接式隐私政策 */
@Keep
public final class WebViewFragment extends NavigationDestFragment {

    public static final Companion Companion = new Companion();
    private static final String PRIVACY_URL = "https://www.vendor.example/app/privacy.html";
    private static final String USER_CLAUSE_URL = "https://www.vendor.example/app/permission.html";

    private static final String TITLE_KEY = "web-title";
    private static final String URL_KEY = "target-url";
    /**
     * getOpenPrivacy reads this flag to choose between the two built-in pages.
     */
    private static final String TYPE_KEY = "clause-type";

    public static final class Companion {
        private Companion() {}

        public final void launch(Activity activity, String title, String url) {
            // An empty URL returns without opening anything. A null URL throws at length().
            if (url.length() == 0) return;
            Bundle bundle = new Bundle();
            bundle.putString(TITLE_KEY, title);
            bundle.putString(URL_KEY, url);
            WidgetUtilsKt.openFragment(activity, WebViewFragment.class, bundle);
        }
    }

    /**
     * Returns true when there are no arguments at all. With arguments, a missing key reads as
     * false, so the user-clause page is chosen.
     */
    private boolean getOpenPrivacy() {
        Bundle arguments = getArguments();
        return arguments == null || arguments.getBoolean(TYPE_KEY);
    }

    @Override
    public String getTitle() {
        // This literal is the title used when there are no arguments or no title string among
        // them.
        String title = "用户协议";
        Bundle arguments = getArguments();
        if (arguments != null) {
            String s = arguments.getString(TITLE_KEY);
            if (s != null) {
                title = s;
            }
        }
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PrivacyWebviewBinding binding = PrivacyWebviewBinding.inflate(inflater, container, false);

        binding.privacyWebView.getSettings().setJavaScriptEnabled(true);

        Bundle arguments = getArguments();
        String url = arguments == null ? null : arguments.getString(URL_KEY);
        // Trace of the fallback: with null arguments getOpenPrivacy returns true, so PRIVACY_URL
        // loads. With arguments that carry neither a URL nor the type flag, USER_CLAUSE_URL loads.
        if (url == null) {
            url = getOpenPrivacy() ? PRIVACY_URL : USER_CLAUSE_URL;
        }
        binding.privacyWebView.loadUrl(url);
        return binding.getRoot();
    }

    public static final void open(Activity activity, String title, String url) {
        Companion.launch(activity, title, url);
    }
}
