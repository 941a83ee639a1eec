package com.banyunjuge.vlab.xiaomi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pellaren.vlab.core.android.PushCallback;

import java.util.UUID;

/**
 * Stand-in for the app's Xiaomi push module around Xiaomi's push SDK (a push service that can't be
 * had here). It registers as that service would: a moment later, on the main thread, it hands a
 * fresh registration id to the callback.
 */
public final class XiaomiPushManager {
    private XiaomiPushManager() {
    }

    public static void init(Context context, final PushCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegisterPushServiceFinish("xiaomi-" + UUID.randomUUID());
            }
        });
    }
}
