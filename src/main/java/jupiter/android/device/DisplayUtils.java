/*
 * Fills a DisplayMetrics from the default display of the context's window manager, and returns
 * null when that service is unavailable.
 */
package jupiter.android.device;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public abstract class DisplayUtils {


    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }
        // getMetrics writes into dm in place, so the object created above comes back filled.
        windowManager.getDefaultDisplay().getMetrics(dm);

        return dm;
    }
}
