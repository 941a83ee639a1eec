/*
 * Posts tasks to the main Looper through one shared Handler. post queues for a later loop pass
 * even from the main thread; postDelayed runs after delayMillis.
 */
package threading;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

public abstract class MainThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Function0 task) {
        handler.post(task::invoke);
    }

    public static void postDelayed(long delayMillis, Function0 task) {
        handler.postDelayed(task::invoke, delayMillis);
    }
}
