package com.pellaren.app.commonkt.component;

import android.app.Application;
import android.content.Context;

import x1.f_2;

/**
 * Holds fixed app identity values plus the Application handed in by attachBaseContext. Subclasses
 * supply onCreate.
 */
public abstract class AbstractApplicationLike implements ApplicationLike {

    private final String appName;
    private final int versionCode;
    private final String versionName;
    private final String channelId;

    private Application attachApplication;

    public AbstractApplicationLike(String appName, int versionCode, String versionName, String channelId) {
        f_2.d(appName, "appName");
        f_2.d(versionName, "versionName");
        f_2.d(channelId, "channelId");
        this.appName = appName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.channelId = channelId;
    }

    /**
     * Only application is stored and base is ignored. This must run before getApplication or
     * getApplicationContext is used.
     */
    @Override
    public void attachBaseContext(Context base, Application application) {
        f_2.d(application, "application");
        attachApplication = application;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public Application getApplication() {
        Application application = attachApplication;
        // Before attachBaseContext the field is null. The field name then goes to f_2.m, and if
        // that returns, null is returned.
        if (application == null) {
            f_2.m("attachApplication");
            application = null;
        }
        return application;
    }

    /**
     * Goes through getApplication, so it depends on attachBaseContext having run first.
     */
    public final Context getApplicationContext() {
        Context applicationContext = getApplication().getApplicationContext();
        f_2.c(applicationContext, "application.applicationContext");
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
