package com.banyunjuge.vlab.vivo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pellaren.vlab.core.android.PushCallback;

import java.util.UUID;

/**
 * Stand-in for the app's Vivo push module around Vivo's push SDK (a push service that can't be
 * had here). It registers as that service would: a moment later, on the main thread, it hands a
 * fresh registration id to the callback.
 */
public final class VivoPushManager {
    private VivoPushManager() {
    }

    public static void init(Context context, final PushCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegisterPushServiceFinish("vivo-" + UUID.randomUUID());
            }
        });
    }
}
