/*
 * Starts a device maker's push module, found at run time by class name, and relays the
 * registration id it reports to a Unity object. initPushService records the Unity object name,
 * picks a module class from Build.MANUFACTURER and calls that class's init(Context, PushCallback)
 * with this manager as the callback. The module later calls onRegisterPushServiceFinish, which
 * stores the id and forwards it through PluginBridge. The shared singleton holds two flags:
 * isInitialized lets only the first initPushService call try a module, and isRegistering guards
 * the attempt itself.
 */
package com.pellaren.vlab.core.android;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pellaren.vlab.core.bridge.PluginBridge;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class PushManager implements PushCallback {
    private static final String TAG = "BY-VLAB";

    private static PushManager manager;
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);
    private final AtomicBoolean isRegistering = new AtomicBoolean(false);
    private String regId = "";
    private String unityObjectName = "";

    public static PushManager getManager() {
        synchronized (PushManager.class) {
            if (null == manager) {
                manager = new PushManager();
            }
        }

        return manager;
    }

    /**
     * Expects the named class to offer a static getManager() and an instance method
     * register(Context, PushCallback); any reflection error propagates to the caller.
     */
    private void doRegister(@NonNull final String managerClassName, @NonNull final Context context) throws Exception {
        @SuppressWarnings("rawtypes") Class clazz = Class.forName(managerClassName);
        final Object manager = clazz.getMethod("getManager").invoke(null);
        final Method method = clazz.getMethod("register", Context.class, PushCallback.class);
        method.invoke(manager, context, this);
    }

    private void initVivoPushService(@NonNull final Context context) throws Exception {
        @SuppressWarnings("rawtypes") Class clazz = Class.forName("com.banyunjuge.vlab.vivo.VivoPushManager");
        final Method method = clazz.getMethod("init", Context.class, PushCallback.class);
        // Method.invoke ignores its target for a static method, so passing the Class works only
        // while init is static; a missing module throws ClassNotFoundException, which
        // initPushService catches.
        method.invoke(clazz, context.getApplicationContext(), this);
    }

    private void initOppoPushService(@NonNull final Context context) throws Exception {
        @SuppressWarnings("rawtypes") Class clazz = Class.forName("com.banyunjuge.vlab.oppo.OppoPushManager");
        final Method method = clazz.getMethod("init", Context.class, PushCallback.class);
        method.invoke(clazz, context.getApplicationContext(), this);
    }

    private void initXiaomiPushService(@NonNull final Context context) throws Exception {
        @SuppressWarnings("rawtypes") Class clazz = Class.forName("com.banyunjuge.vlab.xiaomi.XiaomiPushManager");
        final Method method = clazz.getMethod("init", Context.class, PushCallback.class);
        method.invoke(clazz, context.getApplicationContext(), this);
    }

    private void register(@NonNull final Context context, @NonNull final String unityObjectName) {
    }

    public void initPushService(@NonNull final Context context, @NonNull final String unityObjectName) {
        AppCore.logTagged(TAG, "start initPushService: " + unityObjectName);
        // compareAndSet lets exactly one call through, even when calls race; the flag is never
        // reset, so a failed start is not retried here and every later call takes the else branch.
        if (isInitialized.compareAndSet(false, true)) {
            // 初始化
            if (isRegistering.compareAndSet(false, true)) {
                try {
                    // The name must be stored before init, because the module may call back at any
                    // point after it.
                    this.unityObjectName = unityObjectName;
                    // Starts the push module of this device's maker; other makers have none.
                    if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
                        initVivoPushService(context);
                    } else if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
                        initOppoPushService(context);
                    } else if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                        initXiaomiPushService(context);
                    }
                    isRegistering.set(false);
                } catch (Throwable e) {
                    isRegistering.set(false);
                    AppCore.logTagged(TAG, "init push service fail: " + e);
                }
            }
        } else {
            register(context, unityObjectName);
        }
    }

    /**
     * Sends the id to the OnRegisterPushServiceSuccess method of the object named in
     * initPushService; that name is still empty if this runs before initPushService has stored it.
     */
    public void onRegisterPushServiceFinish(@NonNull String regId) {
        isRegistering.set(false);
        this.regId = regId;
        PluginBridge.sendMessageToUnity(unityObjectName, "OnRegisterPushServiceSuccess", regId);
    }

    public void onRegisterFail() {
        isRegistering.set(false);
    }
}
