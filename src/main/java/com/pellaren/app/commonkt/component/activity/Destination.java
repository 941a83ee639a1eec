/*
 * Describes a navigation destination: it has a title, adds itself to a NavigationContainer and
 * answers a back request with a boolean.
 */
package com.pellaren.app.commonkt.component.activity;

import kotlin.jvm.internal.Intrinsics;

public interface Destination {

    String getTitle();

    void addToContainer(NavigationContainer container);

    boolean onNavigationBack();

    abstract class DestinationDefaults {

        public static void onMenuItemSelected(Destination destination, NavigationHostListener.NavigationHostListenerDefaults menuItem) {
            Intrinsics.checkNotNullParameter(destination, "this");
            Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        }

        /**
         * Always false, so by default a destination leaves back navigation to its container.
         */
        public static boolean handleNavigationBack(Destination destination) {
            Intrinsics.checkNotNullParameter(destination, "this");
            return false;
        }

    }

}
