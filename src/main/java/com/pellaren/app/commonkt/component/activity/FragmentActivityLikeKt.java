/*
 * Finds a fragment's ActivityLike: it returns null without an activity or without an
 * AbstractComponentActivity host, otherwise getActivityLike.
 */
package com.pellaren.app.commonkt.component.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;

public abstract class FragmentActivityLikeKt {

    public static final ActivityLike getActivityLike(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");

        FragmentActivity activity = fragment.getActivity();
        AbstractComponentActivity componentActivity = activity instanceof AbstractComponentActivity ? (AbstractComponentActivity)activity : null;
        return componentActivity != null ? componentActivity.getActivityLike() : null;
    }

}
