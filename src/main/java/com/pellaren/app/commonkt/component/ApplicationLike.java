/*
 * Contract for an application delegate: it gets the Application, reports name, channel and
 * version, and has onCreate.
 */
package com.pellaren.app.commonkt.component;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface ApplicationLike {

    void attachBaseContext(Context base, Application application);

    Application getApplication();

    String getAppName();

    String getChannelId();
    int   getVersionCode();
    String getVersionName();

    void   onCreate();

}
