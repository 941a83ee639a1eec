/*
 * Base fragment for navigation destinations. It stores the container that adds it as its
 * navigation host and forwards menu selection and back handling to the Destination defaults. It
 * also makes its root view swallow every touch, turning a quick press into a click.
 */
package com.pellaren.vlab.core.navigation;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;

import com.pellaren.app.commonkt.component.activity.Destination;
import com.pellaren.app.commonkt.component.activity.NavigationContainer;
import com.pellaren.app.commonkt.component.activity.NavigationHostListener;

import kotlin.jvm.internal.Ref;

/**
 * Fragment 实现 Destination
 */
@Keep
public abstract class NavigationDestFragment extends com.pellaren.vlab.core.fragments.AlertFragment implements Destination {

    /** 导航容器 */
    private NavigationContainer navigationHost;

    @Override
    public abstract String getTitle();

    @Override
    public void addToContainer(NavigationContainer host) {
        this.setNavigationHost(host);
    }

    public NavigationContainer getNavigationHost() {
        return navigationHost;
    }

    public void onMenuItemClick(NavigationHostListener.NavigationHostListenerDefaults item) {
        Destination.DestinationDefaults.onMenuItemSelected(this, item);
    }

    @Override
    public boolean onNavigationBack() {
        return Destination.DestinationDefaults.handleNavigationBack(this);
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // 这段代码用于消除根视图上的点击事件，防止出现穿透现象
        Ref.LongRef rootViewDownTime = new Ref.LongRef();
        view.setOnTouchListener((v, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    rootViewDownTime.element = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_UP:
                    // For example, a down at 1000 ms and an up at 1300 ms differ by 300, which is
                    // under 500, so performClick runs. An up at 1600 ms does nothing.
                    if (System.currentTimeMillis() - rootViewDownTime.element < 500) v.performClick();
                    break;
            }
            // Returning true for every event means touches on the root never reach the views
            // beneath it.
            return true;
        });
    }

    protected void setNavigationHost(NavigationContainer navigationContainer) {
        this.navigationHost = navigationContainer;
    }
}
