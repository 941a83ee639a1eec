/*
 * Runs posted tasks one at a time, in posting order, on a single background HandlerThread started
 * when the class loads. getLooper waits until that thread's looper is ready.
 */
package com.pellaren.vlab.core.foudation;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class RequestDispatcher {

    public static final RequestDispatcher INSTANCE = new RequestDispatcher();

    private static final Handler handler;

    private RequestDispatcher() {
    }

    static {
        HandlerThread thread = new HandlerThread("http.request.dispatcher");
        thread.start();
        Looper looper = thread.getLooper();
        handler = new Handler(looper);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
