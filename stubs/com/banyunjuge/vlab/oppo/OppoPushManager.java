package com.banyunjuge.vlab.oppo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pellaren.vlab.core.android.PushCallback;

import java.util.UUID;

/**
 * Stand-in for the app's Oppo push module around Oppo's push SDK (a push service that can't be
 * had here). It registers as that service would: a moment later, on the main thread, it hands a
 * fresh registration id to the callback.
 */
public final class OppoPushManager {
    private OppoPushManager() {
    }

    public static void init(Context context, final PushCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegisterPushServiceFinish("oppo-" + UUID.randomUUID());
            }
        });
    }
}
