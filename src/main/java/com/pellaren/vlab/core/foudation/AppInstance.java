/*
 * Keeps process-wide app and device state in static fields behind a singleton. initialize stores
 * the application context, version info and logger level once, starts a background read of the
 * WebView user agent and installs the error log. After privacy consent, load fills in device
 * identifiers and ROM info, at most once a minute. Getters return the stored values, which stay
 * empty strings or zero until those reads finish. The class also supplies cache directories and
 * saves a report image to the shared Pictures collection through MediaStore.
 */
package com.pellaren.vlab.core.foudation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.WebSettings;

import androidx.annotation.Keep;

import com.pellaren.sdk.bumask.BootUpdateIdHelper;
import com.pellaren.sdk.oaid.OaidMgr;
import com.pellaren.vlab.core.widgets.WidgetUtilsKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import jupiter.android.device.DeviceId;
import jupiter.android.device.NetworkUtils;

import brand.DeviceAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;

import appinfo.AppInfo;
import appinfo.AppInfoUtils;
import http.UserAgent;
import rom.DeviceAdapterFactory;
import threading.MainThread;
import logging.ErrorLog;
import logging.TagLogger;
import util.StringUtils;
import timeutil.TimeUtils;

@Keep
public final class AppInstance implements ErrorLog.ErrorLogListener {

    public static final AppInstance INSTANCE = new AppInstance();

    private static final String OPPO_CHANNEL_ID = "1005";
    private static final String VIVO_CHANNEL_ID = "1006";

    /**
     * Holds the application context weakly; getters return null until initialize stores it, and
     * every directory helper here depends on it.
     */
    private static WeakReference<Context> applicationContextRef = new WeakReference<>(null);
    private static String ip = "";
    private static String androidId = "";
    private static String wifiMac = "";
    private static String serialNO = "";
    private static String webUserAgent = "";

    /**
     * Starts at zero, so the first readDeviceInfo call always passes the one-minute throttle.
     */
    private static long lastReadDeviceInfoTimestamp = 0;
    /**
     * Computed once when the class loads, before initialize runs.
     */
    private static final String bootId = BootUpdateIdHelper.bootId();
    private static final String updateId = BootUpdateIdHelper.updateId();
    private static String appName = "";
    private static int versionCode;
    private static String versionName = "";
    private static boolean isTestMode;
    private static boolean inForeground;
    private static String appstoreVer = "";
    private static int appstoreVersionCode;
    private static String romUIVer = "";

    private static final TagLogger logger = new TagLogger("BY-VLAB");

    private static String oaid = "";
    /**
     * Set on the first readOAID call whatever its outcome, so the OAID is attempted at most once
     * per process.
     */
    private static boolean isReadOAID;

    /**
     * Guards initialize so that only the first call, even among concurrent ones, does any work.
     */
    private static final AtomicBoolean isInitialized = new AtomicBoolean(false);

    /**
     * Built by RequiredPermissions on first access, then reused.
     */
    private static final Lazy requiresPermissions = LazyKt.lazy(RequiredPermissions.INSTANCE);


    private AppInstance() {
    }

    public static final String getAndroidId() {
        return androidId;
    }

    public static final String getAppName() {
        return appName;
    }

    public static final Context getApplicationContext() {
        return applicationContextRef.get();
    }

    public static final String getAppstoreVer() {
        return appstoreVer;
    }

    public static final int getAppstoreVersionCode() {
        return appstoreVersionCode;
    }

    public static final String getBootId() {
        return bootId;
    }

    /**
     * Prefers the external cache directory and falls back to the private cache from
     * getPrivateCache; returns null when no context has been stored yet.
     */
    public static final File getCacheDir() {
        Context context = AppInstance.getApplicationContext();
        File cacheDir = (context == null) ? null : context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = INSTANCE.getPrivateCache();
        }
        return cacheDir;
    }

    public static final Integer getCpuNum() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static final String getIp() {
        return ip;
    }

    public static final TagLogger getLogger() {
        return logger;
    }

    public static final String getOaid() {
        return oaid;
    }

    public static final List<String> getRequiresPermissions() {
        return (List<String>) requiresPermissions.getValue();
    }

    public static final String getRomUIVer() {
        return romUIVer;
    }

    public static final String getSerialNO() {
        return serialNO;
    }

    public static final File getSliceImageDirAbsolutePath() {
        // Throws NullPointerException when getCacheDir yields null, which happens before
        // initialize has stored a context.
        return FileExtKt.resolve(Objects.requireNonNull(getCacheDir()), "slice_images");
    }

    public static final String getSysUserAgent() {
        return UserAgent.getHttpAgent();
    }

    public static final String getUpdateId() {
        return updateId;
    }

    public static final int getVersionCode() {
        return versionCode;
    }

    public static final String getVersionName() {
        return versionName;
    }

    public static final String getWebUserAgent() {
        return webUserAgent;
    }

    public static final String getWifiMac() {
        return wifiMac;
    }

    /**
     * Reads the label and version from the package info and always initializes with test mode off,
     * so the logger level ends up at info.
     */
    public static final void initialize(Context context) {
        AppInfo appInfo = AppInfoUtils.getAppInfo(context);
        INSTANCE.initialize(context,
                appInfo.applicationLabel,
                appInfo.versionCode,
                appInfo.versionName,
                false);
    }

    private void initialize(Context context,
                            String appName,
                            int versionCode,
                            String versionName,
                            boolean isTestMode) {
        // compareAndSet flips the flag once; any later or concurrent call returns here without
        // touching the state.
        if (!isInitialized.compareAndSet(false, true)) {
            return;
        }

        // The logger level is set before the context check below, so it applies even if a context
        // were already present.
        LogExtKt.setVerbose(logger, isTestMode);

        if (applicationContextRef.get() != null) return;
        // Only the application context is kept, so the weak reference holds no Activity.
        applicationContextRef = new WeakReference<>(context.getApplicationContext());
        AppInstance.appName = appName;
        AppInstance.versionCode = versionCode;
        AppInstance.versionName = versionName;
        AppInstance.isTestMode = isTestMode;

        inForeground = true;

        // The user agent arrives asynchronously; getWebUserAgent returns an empty string until the
        // main-thread post runs.
        readWebUserAgent(context);

        // Must follow the context assignment above: getErrorLogDir reads the stored context and
        // would return null otherwise, leaving ErrorLog uninstalled.
        File dir = getErrorLogDir();
        if (dir != null) {
            ErrorLog.install(dir, this);
        }
    }

    /**
     * Device info is read only after privacy consent and only once initialize has stored a
     * context. The completion is posted to the main thread in every case.
     */
    public static final void load(boolean privacyAgreed, Function0<Unit> completion) {
        // Synchronizing on INSTANCE makes concurrent load calls run readDeviceInfo one at a time.
        synchronized (INSTANCE) {
            Context applicationContext = getApplicationContext();
            if (applicationContext != null) {
                if (privacyAgreed) {
                    INSTANCE.readDeviceInfo(applicationContext);
                }
            }
            MainThread.post(completion);
        }
    }

    public final void updatePrivacyStatus() {

    }

    /**
     * Re-reads at most once a minute: a call 30 s after the last accepted one returns at once,
     * while one 61 s after proceeds. Identifier fields are filled only while they are still empty,
     * but ROM info is refreshed on every accepted call.
     */
    private void readDeviceInfo(Context context) {
        long current = System.currentTimeMillis();
        long lastTimestamp = lastReadDeviceInfoTimestamp;
        if ((current - lastTimestamp) < TimeUtils.minutesToMillis(1)) {
            return;
        }

        // The timestamp is stored before the reads, so a read that throws still counts toward the
        // throttle.
        lastReadDeviceInfoTimestamp = current;

        readOAID(context);

        if (StringUtils.isEmpty(ip)) {
            ip = NetworkUtils.getIpAddress(context);
        }
        if (StringUtils.isEmpty(androidId)) {
            String androidId = DeviceId.getAndroidId(context);
            if (androidId == null) {
                androidId = "";
            }
            AppInstance.androidId = androidId;
        }
        if (StringUtils.isEmpty(wifiMac)) {
            // Upper-cased with Locale.ROOT so the result does not depend on the device language.
            wifiMac = NetworkUtils.getMacAddress(context).toUpperCase(Locale.ROOT);
        }
        if (StringUtils.isEmpty(serialNO)) {
            String sn = Build.SERIAL;
            if (sn == null) {
                sn = "";
            }
            serialNO = sn;
        }
        readROMInfo(context);
    }

    /**
     * Marks the attempt first, then skips the work if an OAID is already held or the provider
     * reports no support. Otherwise it reads the OAID on the main thread after a 3000 ms delay;
     * until then getOaid returns an empty string.
     */
    public static final void readOAID(Context context) {
        if (isReadOAID) {
            return;
        }
        isReadOAID = true;

        if (!StringUtils.isEmpty(oaid)) {
            return;
        }

        OaidMgr oaidMgr = OaidMgr.getInstance();
        if (!oaidMgr.isSupported(context)) {
            logger.verbose("oaid not supported");
            return;
        }

        MainThread.postDelayed(3000L, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                read();
                return Unit.INSTANCE;
            }

            void read() {
                String v = OaidMgr.getInstance().getOaid(context);
                // A null result is stored as an empty string so the getter never returns null.
                oaid = v == null ? "" : v;
                getLogger().verbose("read oaid: " + v);
            }
        });
    }

    private void readROMInfo(Context context) {
        // Build.MANUFACTURER picks the adapter, which supplies the app-store version name, its
        // version code and the ROM UI version.
        DeviceAdapter deviceAdapter = DeviceAdapterFactory.create(Build.MANUFACTURER);
        appstoreVer = deviceAdapter.getMarketVer(context);
        appstoreVersionCode = deviceAdapter.getMarketVersionCode(context);
        romUIVer = deviceAdapter.getUiVer();
    }

    private void readWebUserAgent(Context context) {
        // getDefaultUserAgent runs on the dispatcher's background thread; only the assignment is
        // posted back to the main thread.
        RequestDispatcher.INSTANCE.post(() -> {
            String userAgent = WebSettings.getDefaultUserAgent(context);

            MainThread.post(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    setUserAgent();
                    return Unit.INSTANCE;
                }

                void setUserAgent() {
                    webUserAgent = userAgent;
                }
            });

        });
    }

    /**
     * Inserts a JPEG named byvlab_report_ followed by the current millis into the shared images
     * collection and writes the bytes. Returns null if the insert or opening the stream yields
     * null, and lets I/O errors propagate.
     */
    private Uri saveImageToExternalStorage(
            Context context,
            byte[] imageData) throws IOException, IllegalAccessException, InvocationTargetException {

        long currentTime = System.currentTimeMillis();
        String fileName = "byvlab_report_" + currentTime + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // MediaStore dates are in seconds, so 12345 ms becomes 12.
        values.put(MediaStore.MediaColumns.DATE_ADDED, currentTime / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTime / 1000);

        // From Android Q the entry is placed by relative path and marked pending so other apps do
        // not see it half-written. Earlier versions get an absolute file path in the public
        // Pictures directory instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        } else {
            File directory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            File file = new File(directory, fileName);
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        }

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);

        if (uri == null) return null;
        OutputStream outputStream = resolver.openOutputStream(uri);
        if (outputStream == null) return null;
        // If the write throws, closeFinally closes the stream and adds any close failure to that
        // exception as suppressed before it is rethrown.
        try {
            outputStream.write(imageData);
        } catch (Throwable e) {
            CloseableKt.closeFinally(outputStream, e);
            throw e;
        }
        CloseableKt.closeFinally(outputStream, null);

        // Clearing IS_PENDING publishes the finished image, and this happens only after the stream
        // is closed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
        }

        return uri;
    }

    /**
     * Decodes the file at filePath, re-encodes it as JPEG at quality 100, saves it through
     * saveImageToExternalStorage and shows a toast. Any failure, including a null bitmap from an
     * unreadable file, ends in the failure toast and an error log rather than an exception.
     */
    public static final void saveReportView(Context context, String filePath) {
        try {
            // 先将图片重新压缩为 JPEG，再保存到相册
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] imageBytes;
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageBytes = stream.toByteArray();
            } catch (Throwable e) {
                CloseableKt.closeFinally(stream, e);
                throw e;
            }
            CloseableKt.closeFinally(stream, null);

            Uri url = INSTANCE.saveImageToExternalStorage(context, imageBytes);
            WidgetUtilsKt.showToast(context, (url == null) ? "保存失败" : "保存成功");
        } catch (Throwable throwable) {
            WidgetUtilsKt.showToast(context, "保存失败");

            Log.e("BY-VLAB", "保存失败: " + throwable, throwable);
        }
    }

    /**
     * getDir creates the directory when needed; the result is null only before a context is
     * stored.
     */
    public final File getPrivateCache() {
        Context context = getApplicationContext();
        return context == null ? null : context.getDir("cache", Context.MODE_PRIVATE);
    }

    public final File getErrorLogDir() {
        Context context = getApplicationContext();
        return context == null ? null : context.getDir("vlab_error_logs", Context.MODE_PRIVATE);
    }

    public final boolean isTestMode() {
        return isTestMode;
    }

    public final boolean getInForeground() {
        return inForeground;
    }

    public final void setInForeground(boolean inForeground) {
        AppInstance.inForeground = inForeground;
    }

    /**
     * Throws NullPointerException instead of returning null when initialize has not stored a
     * context.
     */
    public final Context getRequireApplicationContext() {
        return Objects.requireNonNull(applicationContextRef.get());
    }

    /////////////////////////////
    /// [ErrorLogListener] Impl
    /////////////////////////////

    @Override
    public void handleErrorLog(ErrorLog log) {
    }
}
