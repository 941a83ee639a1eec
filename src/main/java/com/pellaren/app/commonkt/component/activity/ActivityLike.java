/*
 * Declares what an activity delegate offers: access to its host FragmentActivity, view and content
 * calls, results, the action bar, the fragment manager and the lifecycle hooks.
 * ActivityLikeDefaults holds the shared default bodies as static methods that take the delegate as
 * their first argument; AbstractActivityLike sends each method to one of them. The defaults reach
 * the activity only through getActivity, and the lifecycle defaults do nothing beyond checking
 * their arguments for null.
 */
package com.pellaren.app.commonkt.component.activity;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * Extending ComponentCallbacks2 also brings onConfigurationChanged, onLowMemory and onTrimMemory
 * into the contract.
 */
@Keep
public interface ActivityLike extends ComponentCallbacks2 {

    FragmentActivity getActivity();

    Intent getIntent();

    void finish();

    <T extends View> T findViewById(int id);

    <T extends View> T requireViewById(int id);

    void setContentView(int layoutResID);

    void setContentView(View view);

    void setResult(int resultCode);

    /**
     * The int is a view id that is looked up in the layout and used as the Toolbar.
     */
    void setSupportActionBar(int id);

    ActionBar getSupportActionBar();

    FragmentManager getSupportFragmentManager();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onAttachedToWindow();

    /**
     * IntentDialogActivity calls this once, right after setting the delegate, and passes on the
     * saved state bundle.
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * Returning true tells AbstractComponentActivity that the press is handled and the default
     * back behaviour must be skipped.
     */
    boolean onBackPressed();

    void onDestroy();

    void onDetachedFromWindow();

    void onPause();

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    // Default implementations shared by ActivityLike implementations.
    abstract class ActivityLikeDefaults {

        /**
         * Views are looked up in the whole host activity, so the result is null if the id is not
         * in the current layout.
         */
        public static View findView(ActivityLike like, int id) {
            Intrinsics.checkNotNullParameter(like, "this");
            return like.getActivity().findViewById(id);
        }

        public static void finishActivity(ActivityLike like) {
            Intrinsics.checkNotNullParameter(like, "this");
            like.getActivity().finish();
        }

        public static Intent getActivityIntent(ActivityLike like) {
            Intrinsics.checkNotNullParameter(like, "this");

            // The Kotlin check throws if the platform ever returns a null intent, so callers
            // always get a non-null Intent.
            Intent intent = like.getActivity().getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "activity.intent");
            return intent;
        }

        /**
         * Returns null for a host that is a FragmentActivity but not an AppCompatActivity, and
         * also when the AppCompat host has no action bar.
         */
        public static ActionBar getActivityActionBar(ActivityLike like) {
            Intrinsics.checkNotNullParameter(like, "this");

            FragmentActivity activity = like.getActivity();
            return activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        }

        /**
         * Fails fast if the platform returns null, so callers can use the manager without checking
         * it.
         */
        public static FragmentManager getActivityFragmentManager(ActivityLike like) {
            Intrinsics.checkNotNullParameter(like, "this");
            FragmentManager fragmentManager = like.getActivity().getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "activity.supportFragmentManager");
            return fragmentManager;
        }

        /**
         * This and the other handle methods below only check their arguments for null and do
         * nothing else, so overriding is optional.
         */
        public static void handleActivityResult(ActivityLike like, int requestCode, int resultCode, Intent data) {
            Intrinsics.checkNotNullParameter(like, "this");
        }

        public static void handleAttachedToWindow(ActivityLike like) {
            Intrinsics.checkNotNullParameter(like, "this");
        }

        /**
         * False means the press is not consumed, so the host runs its own back handling.
         */
        public static boolean handleBackPressed(ActivityLike like) {
            Intrinsics.checkNotNullParameter(like, "this");
            return false;
        }

        public static void handleConfigurationChanged(ActivityLike like, Configuration newConfig) {
            Intrinsics.checkNotNullParameter(like, "this");
            Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        }

        public static void handleDestroy(ActivityLike like) {
            Intrinsics.checkNotNullParameter(like, "this");
        }

        public static void handleDetachedFromWindow(ActivityLike like) {
            Intrinsics.checkNotNullParameter(like, "this");
        }

        public static void handleLowMemory(ActivityLike like) {
            Intrinsics.checkNotNullParameter(like, "this");
        }

        public static void handlePause(ActivityLike like) {
            Intrinsics.checkNotNullParameter(like, "this");
        }

        public static void handleRestart(ActivityLike like) {
            Intrinsics.checkNotNullParameter(like, "this");
        }

        public static void handleResume(ActivityLike like) {
            Intrinsics.checkNotNullParameter(like, "this");
        }

        public static void handleStart(ActivityLike like) {
            Intrinsics.checkNotNullParameter(like, "this");
        }

        public static void handleStop(ActivityLike like) {
            Intrinsics.checkNotNullParameter(like, "this");
        }

        public static void handleTrimMemory(ActivityLike like, int level) {
            Intrinsics.checkNotNullParameter(like, "this");
        }

        /**
         * Built on like.findViewById, so an override of findViewById changes this lookup as well;
         * for example, id 42 with no matching view throws with the message ID(42) does not
         * reference a View inside this Activity.
         */
        public static View requireView(ActivityLike like, int id) {
            Intrinsics.checkNotNullParameter(like, "this");
            View view = like.findViewById(id);
            if (view == null)
                throw new IllegalArgumentException("ID(" + id + ") does not reference a View inside this Activity");
            return view;
        }

        public static void setContentLayout(ActivityLike like, int layoutResID) {
            Intrinsics.checkNotNullParameter(like, "this");
            like.getActivity().setContentView(layoutResID);
        }

        public static void setActivityContentView(ActivityLike like, View view) {
            Intrinsics.checkNotNullParameter(like, "this");
            Intrinsics.checkNotNullParameter(view, "view");
            like.getActivity().setContentView(view);
        }

        public static void setActivityResult(ActivityLike like, int resultCode) {
            Intrinsics.checkNotNullParameter(like, "this");
            like.getActivity().setResult(resultCode);
        }

        /**
         * For an AppCompat host the view with that id becomes the support action bar; if no view
         * matches, null is passed on, and a view that is not a Toolbar fails the cast with
         * ClassCastException.
         */
        public static void setToolbarActionBar(ActivityLike like, int id) {
            Intrinsics.checkNotNullParameter(like, "this");
            FragmentActivity activity = like.getActivity();
            if (activity instanceof AppCompatActivity) {
                Toolbar toolbar = like.findViewById(id);
                ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            }
        }
    }

}
