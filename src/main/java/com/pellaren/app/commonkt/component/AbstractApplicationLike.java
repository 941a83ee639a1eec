/*
 * Holds the application-level data of an ApplicationLike: the name, version code, version name and
 * channel id fixed at construction, plus the Application handed over later. attachBaseContext must
 * run before getApplication or getApplicationContext, because the Application is only stored there
 * and reading it earlier throws. Subclasses still have to supply onCreate from the interface.
 */
package com.pellaren.app.commonkt.component;

import android.app.Application;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractApplicationLike implements ApplicationLike {

    private final String appName;
    private final int versionCode;
    private final String versionName;
    private final String channelId;

    private Application attachApplication;

    public AbstractApplicationLike(String appName, int versionCode, String versionName, String channelId) {
        // The Kotlin intrinsics throw right away if a required String is null, so all three string
        // getters can return their fields unchecked; versionCode is an int and needs no check.
        Intrinsics.checkNotNullParameter(appName, "appName");
        Intrinsics.checkNotNullParameter(versionName, "versionName");
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        this.appName = appName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.channelId = channelId;
    }

    @Override
    public void attachBaseContext(Context base, Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        attachApplication = application;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public Application getApplication() {
        Application application = attachApplication;
        // Before attachBaseContext the field is null, and reading it throws
        // UninitializedPropertyAccessException naming the field.
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("attachApplication");
        }
        return application;
    }

    /**
     * Final and not part of ApplicationLike; it inherits the throw from getApplication when called
     * before attachBaseContext, and fails if the platform returns a null context.
     */
    public final Context getApplicationContext() {
        Context applicationContext = getApplication().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "application.applicationContext");
        return applicationContext;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

}
