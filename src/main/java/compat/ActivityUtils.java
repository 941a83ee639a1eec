/*
 * Static helpers that forward to Activity methods for transitions, permission requests, starting
 * activities for results and shared-element callbacks. Most methods are a single pass-through
 * call. recreateCompat chooses by SDK level between a direct recreate, a posted recreate and
 * ActivityRecreator. requestPermissionsSafely lets the activity check the request code before the
 * request is made.
 */
package compat;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;

public abstract class ActivityUtils extends ContextCompat {
    public static void finishAffinity(Activity activity) {
        activity.finishAffinity();
    }

    public static void finishAfterTransition(Activity activity) {
        activity.finishAfterTransition();
    }

    public static SharedElementCallback getActivityOptions() {
        return null;
    }

    public static void postponeEnterTransition(Activity activity) {
        activity.postponeEnterTransition();
    }

    /**
     * Recreates the activity. From API level 28 {@link Activity#recreate()} is called directly; on API
     * level 23 or earlier the recreation is posted to the main looper and skipped when the activity is
     * finishing. Otherwise {@link ActivityRecreator} is tried first.
     *
     * @param activity the activity to be recreated.
     */
    public static void recreateCompat(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.recreate();
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // The Runnable runs later on the main looper, so isFinishing is read at that time, not
            // at the moment of the call.
            new Handler(activity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Short-circuit order: ActivityRecreator is tried only for an activity that is
                    // not finishing, and Activity.recreate runs only when it returns false.
                    if (!activity.isFinishing() && !ActivityRecreator.recreate(activity)) {
                        activity.recreate();
                    }
                }
            });
        } else {
            // Covers API 24 to 27, between M and P: the same fallback runs synchronously, with no
            // finishing check.
            if (!ActivityRecreator.recreate(activity)) {
                activity.recreate();
            }
        }
    }

    public static void requestPermissionsSafely(Activity activity,
                                                String[] permissions, int requestCode) {
        // An activity that implements RequestPermissionsCallback gets the request code before the
        // request, so a check that throws stops the request.
        if (activity instanceof RequestPermissionsCallback) {
            ((RequestPermissionsCallback) activity).validateRequestPermissionsRequestCode(
                    requestCode);
        }
        activity.requestPermissions(permissions, requestCode);
    }

    public static void clearEnterSharedElementCallback(Activity activity, SharedElementCallback callback) {
        activity.setEnterSharedElementCallback(null);
    }

    public static void clearExitSharedElementCallback(Activity activity, SharedElementCallback callback) {
        activity.setExitSharedElementCallback(null);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void startActivityForResultWithOptions(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    public static void startIntentSenderForResultWithOptions(Activity activity, IntentSender intent, int requestCode,
                                                             Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags,
                                                             Bundle options) throws IntentSender.SendIntentException {
        // A SendIntentException from the platform call reaches the caller unchanged.
        activity.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags,
                options);
    }

    public static void startPostponedEnterTransition(Activity activity) {
        activity.startPostponedEnterTransition();
    }

    /**
     * Optional hook for activities, called only from requestPermissionsSafely.
     */
    public interface RequestPermissionsCallback {
        void validateRequestPermissionsRequestCode(int requestCode);
    }

    public interface SharedElementCallback {
    }
}
