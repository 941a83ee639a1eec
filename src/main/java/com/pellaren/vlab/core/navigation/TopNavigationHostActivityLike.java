/*
 * Hosts a single navigation stack whose first screen is the fragment built from the launching
 * intent.
 */
package com.pellaren.vlab.core.navigation;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pellaren.app.commonkt.component.activity.FragmentContainerLauncher;

/**
 * 包含单一导航栈的容器
 */
@Keep
public final class TopNavigationHostActivityLike extends AbstractTopNavigationHostActivityLike {

    public TopNavigationHostActivityLike(@NonNull FragmentActivity activity) {
        super(activity);
    }

    // AbstractTopNavigationHostActivityLike

    @Override
    protected void createFirstFragment() {
        Fragment fragment = FragmentContainerLauncher.INSTANCE.createFragmentFromIntent(getIntent());
        // A fragment that is not a NavigationDestFragment, or no fragment at all, cannot start the
        // stack, so the host finishes instead.
        if (fragment instanceof NavigationDestFragment) {
            navigateForward((NavigationDestFragment) fragment, null);
        } else {
            finish();
        }
    }
}
