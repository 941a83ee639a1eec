package com.pellaren.vlab.core.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pellaren.app.commonkt.component.activity.ActivityLaunchKt;
import com.pellaren.vlab.core.navigation.TopNavigationHostActivityLike;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import tasks.Tasks;

public abstract class WidgetUtilsKt {

    /**
     * Visible, or gone when not.
     */
    public static final void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown from the main thread, whichever thread asks.
     */
    public static final void showToast(Context context, String text) {
        Tasks.run(() -> {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        });
    }

    /**
     * The action gets true for the positive button and false for the negative one; a null negative
     * text shows no negative button, and a null title no title.
     */
    public static final void showAlertDialog(Activity activity, String title, String message, String positive,
                                             String negative, Function1 action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> {
                    if (action != null) action.invoke(true);
                });
        if (title != null) {
            builder.setTitle(title);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, (dialog, which) -> {
                if (action != null) action.invoke(false);
            });
        }
        builder.show();
    }

    /**
     * Opens the fragment, with args as its arguments, in a top-navigation container.
     */
    public static final void openFragment(Activity activity, Class fragmentClass, Bundle args) {
        ActivityLaunchKt.launchActivityLike(activity, TopNavigationHostActivityLike.class, fragmentClass, args);
    }
}
