package compat;

import android.app.Activity;
import android.os.Build;

public abstract class ActivityRecreator {

    /**
     * Recreates the activity below API 28 and reports whether it did.
     */
    public static boolean recreate(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return false;
        }
        activity.recreate();
        return true;
    }
}
