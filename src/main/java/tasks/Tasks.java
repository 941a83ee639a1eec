package tasks;

import android.os.Looper;

import kotlin.jvm.functions.Function0;

import threading.MainThread;

public abstract class Tasks {

    /**
     * Runs the task at once on the main thread, or posts it there from any other thread.
     */
    public static void run(Function0 task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.invoke();
        } else {
            MainThread.post(task);
        }
    }
}
