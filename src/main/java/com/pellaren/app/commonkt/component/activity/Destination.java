package com.pellaren.app.commonkt.component.activity;

import x1.f_2;

public interface Destination {

    String getTitle();

    void addToContainer(NavigationContainer container);

    boolean onNavigationBack();

    /**
     * Default hooks: menu selection does nothing, and back navigation is reported as not handled.
     */
    abstract class DestinationDefaults {

        public static void onMenuItemSelected(Destination destination, NavigationHostListener.NavigationHostListenerDefaults menuItem) {
            f_2.d(destination, "this");
            f_2.d(menuItem, "menuItem");
        }

        public static boolean handleNavigationBack(Destination destination) {
            f_2.d(destination, "this");
            // false reports the back navigation as not handled.
            return false;
        }

    }

}
