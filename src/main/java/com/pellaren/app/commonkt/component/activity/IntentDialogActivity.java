/*
 * Hosts an ActivityLike chosen in onCreate: FragmentContainerLauncher may build one for this
 * activity, otherwise SingleFragmentActivityLike is used. The base class then passes later
 * callbacks on to it.
 */
package com.pellaren.app.commonkt.component.activity;

import android.os.Bundle;

import androidx.annotation.Keep;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class IntentDialogActivity extends AbstractComponentActivity {

    public ActivityLike activityLike;

    @Override
    public ActivityLike getActivityLike() {
        ActivityLike activityLike = this.activityLike;
        if (activityLike != null)
            return activityLike;

        // This call always throws, so the null return is never reached; reading the delegate
        // before onCreate fails.
        Intrinsics.throwUninitializedPropertyAccessException("activityLike");
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityLike activityLike = FragmentContainerLauncher.INSTANCE.createActivityLike(this);
        if (activityLike == null)
            activityLike = new SingleFragmentActivityLike(this);
        setActivityLike(activityLike);

        // Runs only after setActivityLike, so the delegate is in place before any of its own code
        // runs.
        getActivityLike().onCreate(savedInstanceState);
    }

    public void setActivityLike(ActivityLike activityLike) {
        Intrinsics.checkNotNullParameter(activityLike, "<set-?>");
        this.activityLike = activityLike;
    }

}
