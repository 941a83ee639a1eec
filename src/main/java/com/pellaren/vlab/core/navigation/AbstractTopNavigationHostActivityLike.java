/*
 * Activity-like host that stacks Destination fragments in one container under a shared top bar.
 * navigateForward adds a fragment to the back stack under a unique entry name and hands it this
 * host. The back-stack listener registered in onCreate then takes the last fragment as the new
 * top. It moves the top bar to that fragment and records it, and finishes the activity when the
 * stack is empty. Back presses go to the top destination first, and subclasses supply the first
 * screen in createFirstFragment, which runs after the layout and listener exist.
 */
package com.pellaren.vlab.core.navigation;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pellaren.app.commonkt.component.activity.AbstractActivityLike;
import com.pellaren.app.commonkt.component.activity.Destination;
import com.pellaren.app.commonkt.component.activity.NavigationContainer;
import com.pellaren.app.commonkt.component.activity.NavigationHostListener;
import com.pellaren.vlab.core.R;
import com.pellaren.vlab.core.foudation.AppInstance;
import com.pellaren.vlab.core.widgets.WidgetUtilsKt;

import java.util.List;
import java.util.UUID;

/**
 * 顶部导航的 Activity，拥有一个 fragment container，一个 TopBar
 */
@Keep
public abstract class AbstractTopNavigationHostActivityLike extends AbstractActivityLike implements NavigationContainer {

    public static final Companion Companion = new Companion();

    private final int fragmentContainerId = R.id.fragment_container;

    /**
     * Only setTopDest changes this field, and here it is called only from the back-stack listener.
     * It therefore stays null until the first back-stack change.
     */
    private Destination topDest;
    private final boolean backable = true;

    /**
     * 构造方法
     *
     * @param activity 宿主 Activity
     */
    public AbstractTopNavigationHostActivityLike(FragmentActivity activity) {
        super(activity);
    }

    private TopBar getTopBarView() {
        return requireViewById(R.id.top_bar);
    }

    /**
     * 子类仅仅实现该方法，创建 Activity 的第一个 Fragment 即可
     */
    protected abstract void createFirstFragment();

    /**
     * Runs on every back stack change. It swaps the top bar host and records the new top
     * destination. It finishes the activity when the back stack is empty.
     */
    private void onFragmentBackStackChanged() {
        Destination newDest = Companion.findTopFragment(getSupportFragmentManager());
        Destination oldDest = getTopDest();
        // The old destination is compared by identity and detached from the top bar only when a
        // different one replaces it.
        if (oldDest != null && oldDest != newDest) {
            // change top navigation
            getTopBar().removeHost(oldDest);
        }
        // When the last fragment is not a Destination, topDest and the top bar keep their previous
        // host.
        if (newDest != null) {
            setTopDest(newDest);
            getTopBar().onTopNavigationHostChanged(newDest);
            onTopDestChanged(newDest);
        }
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) this.finish();
    }

    @Override
    public boolean getBackable() {
        return backable;
    }

    @Override
    public int getFragmentContainerId() {
        return fragmentContainerId;
    }

    public NavigationHostListener getTopBar() {
        return getTopBarView();
    }

    public Destination getTopDest() {
        return topDest;
    }

    public final void hideTopBar() {
        WidgetUtilsKt.setVisible(getTopBarView(), false);
    }

    public final boolean isTopBarShown() {
        return getTopBarView().getVisibility() == View.VISIBLE;
    }

    @Override
    public void navigateBack() {
        Destination topDest = this.getTopDest();
        // The destination gets the first chance; a return of true means it consumed the back
        // action.
        if (topDest == null || !topDest.onNavigationBack()) {
            // When only one entry is left, such as the first fragment, the activity finishes
            // instead of popping that entry.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        }
    }

    public void navigateForward(Destination dest, String id) {
        try {
            Fragment fragment = (dest instanceof Fragment) ? (Fragment) dest : null;
            // A destination that is not a Fragment is silently ignored.
            if (fragment == null) return;
            getSupportFragmentManager().beginTransaction()
                    .add(getFragmentContainerId(), fragment, id)
                    .addToBackStack(Companion.buildTag(fragment, id))
                    .commit();
            // The host is attached after commit(), which is asynchronous, so the fragment may not
            // be added to the container yet at this point.
            dest.addToContainer(this);
        } catch (Throwable throwable) {
            // Any failure is logged here and not rethrown, including the IllegalStateException
            // that commit throws after state is saved.
            AppInstance.getLogger().error(throwable);
        }
    }

    @Override
    public boolean onBackPressed() {
        Destination topDest = this.getTopDest();
        // Returns false when there is no top destination or when it declines the back press.
        return topDest != null && topDest.onNavigationBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.byvlab_activity_container_dialog);
        // Registered before createFirstFragment so that the first fragment added through the back
        // stack is observed.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            onFragmentBackStackChanged();
        });
        createFirstFragment();
    }

    public void onTopDestChanged(Destination dest) {
        NavigationContainer.NavigationContainerDefaults.onDestinationSet(this, dest);
    }

    public void replaceDest(Destination dest, String id) {
        try {
            Fragment fragment = (dest instanceof Fragment) ? (Fragment) dest : null;
            if (fragment == null) return;
            // No back-stack entry is added here, so the listener does not fire. topDest and the
            // top bar stay unchanged, and the new destination is not given a host.
            getSupportFragmentManager().beginTransaction().replace(getFragmentContainerId(), fragment, id).commit();
        } catch (Throwable throwable) {
            AppInstance.getLogger().error(throwable);
        }
    }

    protected void setTopDest(Destination dest) {
        this.topDest = dest;
    }

    public final void showTopBar() {
        WidgetUtilsKt.setVisible(getTopBarView(), true);
    }

    public static final class Companion {
        private Companion() {}

        private String buildTag(Fragment dest, String tag) {
            // A null or empty tag falls back to the class name. WebViewFragment gives
            // "com.pellaren.vlab.core.fragments.WebViewFragment_" plus a random UUID.
            String prefix = (tag == null || tag.length() == 0) ? dest.getClass().getName() : tag;
            return prefix + "_" + UUID.randomUUID();
        }

        /**
         * The last fragment in getFragments order counts as the top. Null is returned when that
         * fragment is not a Destination or the list is empty.
         */
        private Destination findTopFragment(FragmentManager fm) {
            List<Fragment> fragments = fm.getFragments();
            Object top = kotlin.collections.CollectionsKt.lastOrNull(fragments);
            return top instanceof Destination ? ((Destination) top) : null;
        }
    }
}
