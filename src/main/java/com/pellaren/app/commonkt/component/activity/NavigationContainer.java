package com.pellaren.app.commonkt.component.activity;

import x1.f_2;

public interface NavigationContainer {

    boolean getBackable();

    void navigateBack();

    abstract class NavigationContainerDefaults {

        /**
         * Default for the destination-set hook. It does nothing beyond checking its arguments.
         */
        public static void onDestinationSet(NavigationContainer container, Destination dest) {
            f_2.d(container, "this");
            f_2.d(dest, "dest");
        }

    }

}
