package com.pellaren.vlab.core;

import com.pellaren.vlab.core.foudation.AppInstance;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * AppInstance initialises once per process and keeps what it read; each Robolectric test has a new
 * Application, so a test that reads AppInstance starts it again for that Application.
 */
public final class Fresh {
    private Fresh() {
    }

    public static void appInstance() {
        ReflectionHelpers.<AtomicBoolean>getStaticField(AppInstance.class, "isInitialized").set(false);
        ReflectionHelpers.setStaticField(AppInstance.class, "applicationContextRef", new WeakReference<>(null));
        ReflectionHelpers.setStaticField(AppInstance.class, "lastReadDeviceInfoTimestamp", 0L);
        ReflectionHelpers.setStaticField(AppInstance.class, "isReadOAID", false);
        for (String field : new String[]{"oaid", "ip", "androidId", "wifiMac", "serialNO"}) {
            ReflectionHelpers.setStaticField(AppInstance.class, field, "");
        }
        AppInstance.initialize(RuntimeEnvironment.getApplication());
    }
}
