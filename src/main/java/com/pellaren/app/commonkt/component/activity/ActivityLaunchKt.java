/*
 * Starts an activity hosting an ActivityLike of the given class. FragmentContainerLauncher builds
 * the intent from the caller and activityLikeClass, fragmentClass and args are added to it, then
 * the calling activity starts it. Only the activity and activityLikeClass are null-checked here.
 */
package com.pellaren.app.commonkt.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;

public abstract class ActivityLaunchKt {

    public static final void launchActivityLike(Activity activity,
                                                Class activityLikeClass,
                                                Class fragmentClass,
                                                Bundle args) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(activityLikeClass, "activityLikeClass");

        FragmentContainerLauncher launcher = FragmentContainerLauncher.INSTANCE;
        Intent intent = launcher.createContainerIntent(activity, activityLikeClass, null);
        launcher.putFragmentExtras(intent, fragmentClass, args);
        activity.startActivity(intent);
    }

}
