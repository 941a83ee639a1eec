/*
 * Starts the app's shared services once per process, beginning with AppCore so its context and app
 * name are set before the other managers start; each is given the application context except the
 * last, which gets the Application itself.
 */
package com.pellaren.vlab.core.android;

import android.app.Application;

import androidx.annotation.Keep;

import com.pellaren.vlab.core.bytedance.OceanEngineAppLogManager;
import com.pellaren.vlab.core.foudation.AppInstance;
import com.pellaren.vlab.core.weixin.WXManager;

@Keep
public class MainApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    AppCore.getInstance().initialize(getApplicationContext());
    AppInstance.initialize(getApplicationContext());
    WXManager.getManager().init(getApplicationContext());
    OceanEngineAppLogManager.getManager().initialize(this);
  }
}
