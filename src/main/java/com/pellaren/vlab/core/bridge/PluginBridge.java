/*
 * Exposes static entry points for a Unity game and routes them to the app's managers: login,
 * Alipay and WeChat payment, sharing and auth, push, analytics events, the clipboard, deep links
 * and storage queries. Results that arrive later go back through sendMessageToUnity, which calls
 * UnityPlayer.UnitySendMessage by reflection with an object name, a method name and a string. The
 * current activity is read from UnityPlayer.currentActivity in the same way. Optional modules are
 * loaded by class name, and many failures are swallowed into an empty string, false or null
 * instead of being thrown.
 */
package com.pellaren.vlab.core.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.pellaren.vlab.core.android.AppCore;
import com.pellaren.vlab.core.android.PushManager;
import com.pellaren.vlab.core.bytedance.OceanEngineAppLogManager;
import com.pellaren.vlab.core.easylogin.EasyLoginManager;
import com.pellaren.vlab.core.weixin.WXManager;

import compat.ActivityUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

import util.PermissionUtils;

@Keep
public class PluginBridge {
  private static final String TAG = "BY-VLAB";
  private static final String TENCENT_APP_LOG_MANAGER_CLASSNAME = "com.pellaren.vlab.core.yinyongbao.TencentAppLogManager";
  private static final String UNITY_PLAY_CLASS_NAME = "com.unity3d.player.UnityPlayer";

  public static void getEasyLoginToken(@NonNull final Activity activity, @NonNull final String unityObjectName,
                                       final String domain, final int customPrivacyType, final boolean showProtocolCheckbox) {
    EasyLoginManager.getInstance().startLogin(activity, unityObjectName, domain, customPrivacyType, showProtocolCheckbox);
  }

  public static void sendPayResultToUnity(@NonNull final String unityObjectName, final String result) {
    sendMessageToUnity(unityObjectName, "OnPaymentResult", result);
  }

  /**
   * Runs on the thread started by alipay and reports through OnPaymentResult; if anything throws,
   * the error is only logged and Unity receives no result.
   */
  private static void doAlipay(@NonNull final String unityObjectName, @NonNull final Activity activity,
                               final String alipayOrderStr) {
    try {
      final PayTask task = new PayTask(activity);
      final Map<String, String> resultMap = task.payV2(alipayOrderStr, true);

      // Maps the SDK status to a small code: "9000" gives 0, "6001" gives 1, and any other value,
      // empty or missing, gives 2, so a status of "4000" is sent as
      // {"code":2,"pay_type":"alipay"}.
      String resultCode = resultMap.get("resultStatus");
      int code;
      if (!TextUtils.isEmpty(resultCode)) {
        if (resultCode.equals("9000")) {
          code = 0;
        } else {
          if (resultCode.equals("6001")) {
            code = 1;
          } else {
            code = 2;
          }
        }
      } else {
        code = 2;
      }

      final JSONObject json = new JSONObject();
      json.put("code", code);
      json.put("pay_type", "alipay");
      sendPayResultToUnity(unityObjectName, json.toString());
    } catch (Throwable e) {
      Log.e(TAG, e.toString());
    }
  }

  /**
   * Expects JSON such as {"alipayOrderStr":"..."}; it returns "" once the payment has started,
   * "activity not found" when Unity has no activity, or the exception message when, for example,
   * the key is missing.
   */
  public static String alipay(@NonNull final String unityObjectName,
                              @NonNull final String alipayOrderStr) {
    try {
      final Activity unityActivity = getUnityPlayerActivity();
      if (null == unityActivity) {
        return "activity not found";
      }

      final JSONObject json = new JSONObject(alipayOrderStr);
      final String alipayOrder = json.getString("alipayOrderStr");

      // The payment runs on a separate thread, so alipay returns without waiting for payV2, and
      // the outcome arrives later through OnPaymentResult.
      new Thread(new Runnable() {
        @Override
        public void run() {
          PluginBridge.doAlipay(unityObjectName, unityActivity, alipayOrder);
        }
      }).start();
    } catch (Throwable e) {
      Log.e(TAG, e.toString());
      return e.getMessage();
    }

    return "";
  }

  public static void sendWXAuthCodeToUnity(@NonNull final String unityObjectName,
                                           final String result) {
    sendMessageToUnity(unityObjectName, "OnWXAuthCodeResult", result);
  }

  /**
   * Any failure, including a missing module class or malformed JSON, yields false.
   */
  public static boolean sendTencentAppLog(@NonNull final String eventName, final long appType,
                                          final int phoneType, final String eventJSONParams) {
    try {
      return sendEvent(TENCENT_APP_LOG_MANAGER_CLASSNAME, eventName, appType, phoneType, eventJSONParams);
    } catch (Throwable e) {
      return false;
    }
  }

  public static String getChannelId() {
    return AppCore.getInstance().getChannelId();
  }

  public static String getSubChannelId() {
    return AppCore.getInstance().getSubChannelId();
  }

  public static String getMobileOperator() {
    return AppCore.getInstance().getMobileOperator();
  }

  /**
   * Returns the text of the clip's first item; a missing context, an empty clipboard or an item
   * without text all end in "", the last through the catch.
   */
  public static String readClipboardText() {
    try {
      final AppCore core = AppCore.getInstance();
      final Context context = core.getContext();
      if (null == context) {
        return "";
      }

      final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      if (!clipboard.hasPrimaryClip()) {
        return "";
      }

      final ClipData clip = clipboard.getPrimaryClip();
      if (null == clip) {
        return "";
      }

      return clip.getItemAt(0).getText().toString();
    } catch (Throwable e) {
      // Do nothing
    }

    return "";
  }

  public static String wxshare(@NonNull final String shareParams) {
    return WXManager.getManager().share(shareParams);
  }

  /**
   * Failures come back as the exception text instead of being thrown.
   */
  public static String wxpay(@NonNull final String appID,
      @NonNull final String partnerID,
      @NonNull final String prepayID,
      @NonNull final String params) {
    try {
      final WXManager.PayParams pay = new WXManager.PayParams(appID, partnerID, prepayID, params);
      return WXManager.getManager().pay(pay);
    } catch (Throwable e) {
      return e.toString();
    }
  }

  public static String wxAuth(@NonNull String channelId) {
    return WXManager.getManager().login(channelId);
  }

  /**
   * Looking the Unity class up by name avoids a compile-time link to Unity; if the class or method
   * is missing, the error is only logged and the message is lost.
   */
  public static void sendMessageToUnity(@NonNull final String unityObjectName, @NonNull final String methodName,
                                        final String message) {
    try {
      @SuppressWarnings("rawtypes") Class clazz = Class.forName(UNITY_PLAY_CLASS_NAME);
      final Method method = clazz.getMethod("UnitySendMessage", String.class, String.class, String.class);
      method.invoke(clazz, unityObjectName, methodName, message);
    } catch (Throwable e) {
      Log.e(TAG, e.toString());
    }
  }

  public static String getAppName() {
    return AppCore.appName;
  }

  /**
   * Does nothing until AppCore.initialize has stored a context.
   */
  public static void initPushService(final String unityObjectName) {
    final Context context = AppCore.getInstance().getContext();
    if (null == context) {
      return;
    }

    PushManager.getManager().initPushService(context.getApplicationContext(), unityObjectName);
  }

  public static void initAppInst(final boolean isDebug, final String appName, final String appSecret) {
    AppCore.getInstance().initAppInfo(isDebug, appName, appSecret);
  }

  /**
   * Returns the data URI of the Unity activity's intent, or "" when there is no activity, intent
   * or URI, or when anything throws.
   */
  public static String getDeepLink() {
    try {
      final Activity activity = getUnityPlayerActivity();
      if (null == activity) {
        return "";
      }

      final Intent intent = activity.getIntent();
      if (null == intent) {
        return "";
      }

      final Uri uri = intent.getData();
      if (null == uri) {
        return "";
      }

      return uri.toString();
    } catch (Throwable e) {
      Log.e(TAG, e.toString());
      return "";
    }
  }

  /**
   * currentActivity is a static field, so the argument to get is ignored; any failure returns
   * null, and every caller in this class checks for null.
   */
  public static Activity getUnityPlayerActivity() {
    try {
      @SuppressWarnings("rawtypes") Class clazz = Class.forName(UNITY_PLAY_CLASS_NAME);
      final Field f = clazz.getField("currentActivity");
      return (Activity) f.get(clazz);
    } catch (Throwable e) {
      // Do nothing
    }

    return null;
  }

  /**
   * 返回缓存路径的可用存储空间
   *
   * @param cachePath 缓存路径
   * @return 可用存储空间，单位字节
   */
  public static long getAvailableSizeForDir(String cachePath) {
    // A path that does not exist or is not a directory gives -1; otherwise the result is the block
    // size times the free block count, so 4096-byte blocks with 1000 available give 4096000.
    File dir = new File(cachePath);

    // 缓存路径不为文件夹则返回错误
    if (!dir.isDirectory()) {
      return -1;
    }

    StatFs fs = new StatFs(cachePath);
    long blockSize = fs.getBlockSizeLong();
    long availableBlock = fs.getAvailableBlocksLong();

    return blockSize * availableBlock;
  }

  private static void requirePermissionForYingyongbao(@NonNull final Activity activity) {
    try {
      @SuppressWarnings("rawtypes") Class clazz = Class.forName(TENCENT_APP_LOG_MANAGER_CLASSNAME);
      final Method method = clazz.getMethod("requirePermission", Activity.class);
      method.invoke(clazz, activity);
    } catch (Throwable e) {
      // Do nothing
    }
  }

  /**
   * Requests nothing until updatePrivacyState(true) has run and Unity has an activity; only
   * channel "1002" leads to a request, and other channels do nothing.
   */
  public static void requirePermissions() {
    final AppCore core = AppCore.getInstance();
    if (!core.isPrivacyAgreed()) {
      return;
    }

    final Activity activity = getUnityPlayerActivity();
    if (null == activity) {
      return;
    }

    final String channelId = core.getChannelId();
    switch (channelId) {
      case "1002":
        // 应用宝
        requirePermissionForYingyongbao(activity);
        break;

      default:
        break;
    }
  }

  /**
   * Description : 保存报告生成的图片
   */
  public static boolean saveReportImage(String filePath) {
    Activity activity = getUnityPlayerActivity();
    if (null == activity) {
      return false;
    }

    // Below Android Q without the write permission, this asks for it with request code 1001 and
    // returns true without saving, so the image is saved only on a later call once access is
    // granted.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      ActivityUtils.requestPermissionsSafely(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
      return true;
    }

    return UnityBridge.saveReportImage(filePath);
  }


  /**
   * Description : 通过反射调用统计管理类的 send 方法
   */
  private static boolean sendEvent(@NonNull final String managerClassName, @NonNull final String eventName,
                                   long appType, int phoneType, String eventJSONParams) throws Exception {
    @SuppressWarnings("rawtypes") Class clazz = Class.forName(managerClassName);
    final Object manager = clazz.getMethod("getManager").invoke(null);
    JSONObject params = null;
    if (!TextUtils.isEmpty(eventJSONParams)) {
      params = new JSONObject(eventJSONParams);
    }
    return (boolean) clazz.getMethod("send", String.class, long.class, int.class, JSONObject.class).invoke(manager, eventName, appType, phoneType, params);
  }

  /**
   * Malformed params JSON or any error from the manager yields false.
   */
  public static boolean sendOceanEngineAppLog(@NonNull final String eventName, final long appId, final int userId, final String eventJSONParams) {
    try {
      JSONObject params = null;
      if (!TextUtils.isEmpty(eventJSONParams)) {
        params = new JSONObject(eventJSONParams);
      }
      return OceanEngineAppLogManager.getManager().send(eventName, appId, userId, params);
    } catch (Throwable e) {
      return false;
    }
  }

  public static void sendOceanEngineLaunchEvent() {
    OceanEngineAppLogManager.getManager().sendLaunchEvent();
  }

  /**
   * Sets the consent flag that requirePermissions checks before asking for anything.
   */
  public static void updatePrivacyState(boolean agreed) {
    AppCore.getInstance().setPrivacyAgreed(agreed);
  }

  /**
   * Description : 返回小米统计 url 链接
   */
  public static String getXiaomiTrackURL(final String trackId, final long timestamp, final int eventCode, final String schemeMessage) {
    try {
      @SuppressWarnings("rawtypes") Class clazz = Class.forName("com.banyunjuge.vlab.xiaomi.XiaomiTrackUtility");
      final Method method = clazz.getMethod("getTrackURL", String.class, long.class, int.class, String.class);
      return (String) method.invoke(clazz, trackId, timestamp, eventCode, schemeMessage);
    } catch (Throwable e) {
      AppCore.logVerbose(TAG, "getXiaomiTrackURL fail", e);
    }

    return "";
  }
}
