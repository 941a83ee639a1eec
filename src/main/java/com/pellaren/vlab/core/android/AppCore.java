/*
 * Holds process-wide app state behind a lazily created singleton: the application context (held
 * weakly), privacy consent, channel ids, and static fields for the app name, the debug flag and
 * the client credentials. initialize stores the context and fills appName and clientSecret from
 * AppInfoReader, while initAppInfo sets the debug flag and both credentials, so whichever of the
 * two runs later decides clientSecret. logTagged and logInfo stay silent until debugEnabled is
 * set, but logVerbose always logs. Calls that need a context, such as getMobileOperator, return
 * empty values until initialize has run.
 */
package com.pellaren.vlab.core.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import appinfo.AppInfo;
import appinfo.AppInfoReader;

import java.lang.ref.WeakReference;

import util.StringUtils;

public class AppCore {

  public static String appName = "";
  public static boolean debugEnabled = false;

  public static AppCore instance;
  public static String clientKey = "";
  public static String clientSecret = "";

  public AppCore() {
  }

  public boolean isPrivacyAgreed() {
    return privacyAgreed;
  }

  public boolean privacyAgreed = false;

  public final String channelId = BuildConfig.CHANNEL_ID;

  /**
   * The lock on the class makes concurrent first calls share one instance; later calls still enter
   * the lock but only read the field.
   */
  public static AppCore getInstance() {
    synchronized (AppCore.class) {
      if (null == instance) {
        instance = new AppCore();
      }
    }

    return instance;
  }

  public static void logTagged(@Nullable final String tag, @NonNull final String message) {
    if (!debugEnabled) {
      return;
    }

    Log.i(tag, message);
  }

  public static void logInfo(@NonNull final String message) {
    logTagged("BY-VLAB", message);
  }

  public static void logVerbose(@Nullable final String tag, @NonNull final String message,
                                @Nullable final Throwable tr) {
    Log.v(tag, message, tr);
  }

  public void setPrivacyAgreed(final boolean privacyAgreed) {
    this.privacyAgreed = privacyAgreed;
  }

  public void initAppInfo(final boolean debug, @NonNull final String clientKey,
                          @NonNull final String clientSecret) {
    debugEnabled = debug;
    AppCore.clientKey = clientKey;
    AppCore.clientSecret = clientSecret;
  }

  public String getChannelId() {
    return channelId;
  }

  public String getMobileOperator() {
    try {
      // Before initialize, getContext returns null and this line throws; the catch turns that,
      // like any other failure, into an empty string.
      final TelephonyManager tm = (TelephonyManager) (getContext().getSystemService(Context.TELEPHONY_SERVICE));
      final String operatorName = tm.getSimOperatorName();
      if (StringUtils.isEmpty(operatorName)) {
        return "";
      }

      return operatorName;
    } catch (Exception e) {
      return "";
    }
  }

  public String getSubChannelId() {
    return subChannelId;
  }

  public final void onAttach(@Nullable final Context context) {
  }

  public String subChannelId = "";

  public WeakReference contextRef = null;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  public Context getContext() {
    if (null == contextRef)
      return null;

    // A weak reference can be cleared, so callers must handle null even after initialize.
    return (Context) contextRef.get();
  }

  public void initialize(@NonNull Context context) {
    // Only the application context is kept, so an Activity passed in is not held here.
    contextRef = new WeakReference(context.getApplicationContext());
    onAttach(context);

    // A null result leaves appName and clientSecret at their earlier values.
    final AppInfo app = AppInfoReader.read(context);
    if (null != app) {
      clientSecret = app.appSecret;
      appName = app.appName;
    }
  }
}
