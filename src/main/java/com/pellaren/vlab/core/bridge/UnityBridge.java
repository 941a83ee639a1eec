/*
 * Provides a second set of static entry points: device and ad-request JSON, the network type, user
 * agents, device ids, proxy settings, saving the report image and web view dialogs. Methods that
 * need a context take it from AppInstance and return a default such as "", 3 or false when none is
 * set. Web dialog events reach Unity as JSON strings with a type field through
 * sendMessageToUnityObject, which calls UnityPlayer.UnitySendMessage by reflection and drops
 * messages with an empty object or method name.
 */
package com.pellaren.vlab.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceError;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.OutcomeProvider;

import com.pellaren.vlab.core.activities.WebViewDialogActivity;
import com.pellaren.vlab.core.foudation.AndroidDeviceType;
import com.pellaren.vlab.core.foudation.AppInstance;
import com.pellaren.vlab.core.foudation.DeviceRequestBuilder;
import com.pellaren.vlab.core.fragments.WebViewFragment;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jupiter.android.device.NetworkType;
import jupiter.android.device.RomUtils;

import org.json.JSONException;
import org.json.JSONObject;

import platform.ProxyUtils;

import result.Outcome;

import util.StringUtils;

/**
 * Tips:
 *  This file cannot be processed by R8 obfuscation.
 *  If you are modifying this file, please check the R8 obfuscation.
 */
@Keep
public class UnityBridge {
    private static final String UNITY_PLAY_CLASS_NAME = "com.unity3d.player.UnityPlayer";
    private static final String UNITY_PLAYER_ACTIVITY_CLASS_NAME = "com.unity3d.player.UnityPlayerActivity";
    private static final AtomicBoolean isUnityPlayerLaunched = new AtomicBoolean(false);

    /**
     * Returns "" without a context; encoding errors are not caught and reach the caller as the
     * declared checked exceptions.
     */
    public static String getDeviceJSON() throws IOException, IllegalAccessException, InvocationTargetException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, JSONException {
        final Context context = AppInstance.getApplicationContext();
        if (null == context) {
            return "";
        }
        return DeviceRequestBuilder.encodeDeviceInfo(context, AndroidDeviceType.AndroidPhone);
    }

    /**
     * The same context guard applies, and errors from building the request also propagate to the
     * caller.
     */
    public static String createSSPRequestJSON(String placementId, String requestId, String deviceString) throws IOException,
            IllegalAccessException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        final Context context = AppInstance.getApplicationContext();
        if (null == context) return "";

        return DeviceRequestBuilder.buildAdRequest(context, placementId, requestId, deviceString);
    }

    /**
     * Reduces the detected type to three codes: any cellular generation gives 2, Wi-Fi gives 1,
     * and everything else, or no context, gives 3.
     */
    public static int getCurrentNetworkType() {
        final Context context = AppInstance.getApplicationContext();
        if (null == context) {
            return 3;
        }

        switch (NetworkType.detect(context)) {
            case NET_2G:
            case NET_3G:
            case NET_4G:
            case NET_5G:
                return 2;

            case NET_WIFI:
                return 1;

            default:
                return 3;
        }
    }

    public static String getSystemUserAgent() {
        return AppInstance.getSysUserAgent();
    }

    public static String getWebUserAgent() {
        return AppInstance.getWebUserAgent();
    }

    public static String getAndroidId() {
        return AppInstance.getAndroidId();
    }

    public static String getOAID() {
        return AppInstance.getOaid();
    }

    public static String getRomVersion() {
        return RomUtils.getRomVersion();
    }

    public static String getHttpProxy() {
        final String host = ProxyUtils.getProxyHost();
        if (StringUtils.isEmpty(host)) {
            return "";
        }

        final String port = ProxyUtils.getProxyPort();
        if (StringUtils.isEmpty(port)) {
            return "";
        }

        return String.format("http://%s:%s", host, port);
    }

    public static void loadOAID() {
        final Context context = AppInstance.getApplicationContext();
        if (null == context) {
            return;
        }

        AppInstance.readOAID(context);
    }

    /**
     * The provider passed in always reports Outcome.DONE.
     */
    public static void loadDeviceInfo(final boolean enabled) {
        AppInstance.load(enabled, new OutcomeProvider() {
            @NonNull
            @Override
            public Outcome provide() {
                return Outcome.DONE;
            }
        });
    }

    /**
     * The result of saveReportView is not checked, so true means only that a context was
     * available.
     */
    public static boolean saveReportImage(String filePath) {
        final Context context = AppInstance.getApplicationContext();
        if (null == context) {
            return false;
        }

        AppInstance.saveReportView(context, filePath);

        return true;
    }

    /**
     * Sends, for example, {"type":"close-dialog","url":"...","result":true}, where result carries
     * isUserCloseWindow.
     */
    public static void sendCloseWebDialog(@NonNull final String unityObjectName, @NonNull final String url,
                                          final boolean isUserCloseWindow) {
        try {
            final JSONObject json = new JSONObject();
            json.put("type", "close-dialog");
            json.put("url", url);
            json.put("result", isUserCloseWindow);
            sendMessageToUnityObject(unityObjectName, "OnWebViewDialogResult", json.toString());
        } catch (Throwable tr) {
            AppInstance.getLogger().error(tr);
        }
    }

    /**
     * This log line is written whatever the AppCore debug flag says.
     */
    public static void openWebViewDialog(@NonNull final Activity activity, final String encodedCallbackScheme,
                                         final String url,
                                         boolean hideWhenAppIsHome, String iconPosition, final String unityObjectName) {
        Log.i("BY-VLAB", String.format("openWebViewDialog, object name: %s", unityObjectName));

        WebViewDialogActivity.openURL(activity, url, encodedCallbackScheme, hideWhenAppIsHome, iconPosition, unityObjectName);
    }

    /**
     * result is true exactly when error is null; code and error are added only for a failed load.
     */
    public static void sendOpenWebDialogResult(@NonNull final String unityObjectName,
                                               @NonNull final String url, @Nullable WebResourceError error) {
        try {
            final JSONObject response = new JSONObject();
            response.put("type", "open-dialog-result");
            response.put("result", (error == null));
            response.put("url", url);
            if (null != error) {
                response.put("code", error.getErrorCode());
                response.put("error", error.getDescription());
            }

            sendMessageToUnityObject(unityObjectName, "OnWebViewDialogResult", response.toString());
        } catch (Throwable tr) {
            AppInstance.getLogger().error(tr);
        }
    }

    /**
     * Unlike PluginBridge.sendMessageToUnity, this skips empty names before any reflection;
     * failures are logged, not thrown.
     */
    public static void sendMessageToUnityObject(@Nullable String unityObjectName, @NonNull String methodName,
                                                @Nullable String message) {
        try {
            if (StringUtils.isEmpty(unityObjectName) || StringUtils.isEmpty(methodName)) {
                return;
            }

            Log.i("BY-VLAB", String.format("send messag to unity, object name: %s, method name: %s",
                    unityObjectName, methodName));

            @SuppressWarnings("rawtypes")
            Class clazz = Class.forName(UNITY_PLAY_CLASS_NAME);
            final Method method = clazz.getMethod("UnitySendMessage", String.class, String.class, String.class);
            method.invoke(clazz, unityObjectName, methodName, message);
        } catch (Throwable e) {
            Log.e("BY-VLAB", e.toString());
        }
    }

    /**
     * The parameter JSON is URL-encoded before sending, so Unity must decode it; a null url makes
     * JSONObject.put leave the url key out.
     */
    public static void sendDeepLinkFromWebDialog(@Nullable final String unityObjectName, @NonNull final String host,
                                                 @NonNull String parameterJSONString, @Nullable String url) {
        try {
            if (StringUtils.isEmpty(unityObjectName) || StringUtils.isEmpty(host)) {
                return;
            }

            final JSONObject message = new JSONObject();
            message.put("type", "deeplink");
            message.put("from", "web-dialog");
            message.put("url", url);
            message.put("action", host);
            message.put("parameter", StringUtils.urlEncode(parameterJSONString));
            sendMessageToUnityObject(unityObjectName, "OnDeepLinkMessage", message.toString());
        } catch (Throwable tr) {
            AppInstance.getLogger().error(tr);
        }
    }

    public static void openWebView(@NonNull final Activity activity, @NonNull final String url,
                                   final String title) {
        WebViewFragment.open(activity, title, url);
    }
}
