package com.pellaren.app.commonkt.component.activity;

public interface NavigationHostListener {

    void removeHost(Destination host);

    void onTopNavigationHostChanged(Destination host);

    /**
     * Holds no defaults, so implementers must provide both methods.
     */
    abstract class NavigationHostListenerDefaults {

    }

}
