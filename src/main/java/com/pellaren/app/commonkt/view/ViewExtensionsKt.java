/*
 * Converts dp to pixels by display density, adding 0.5 before truncating: 10 dp at density 2.75
 * gives 28.
 */
package com.pellaren.app.commonkt.view;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewExtensionsKt {
    public static final int dpToPx(Context context, int dp) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
