/*
 * Container that reports whether it can go back and navigates back; its single default only checks
 * its arguments for null.
 */
package com.pellaren.app.commonkt.component.activity;

import kotlin.jvm.internal.Intrinsics;

public interface NavigationContainer {

    boolean getBackable();

    void navigateBack();

    abstract class NavigationContainerDefaults {

        public static void onDestinationSet(NavigationContainer container, Destination dest) {
            Intrinsics.checkNotNullParameter(container, "this");
            Intrinsics.checkNotNullParameter(dest, "dest");
        }

    }

}
