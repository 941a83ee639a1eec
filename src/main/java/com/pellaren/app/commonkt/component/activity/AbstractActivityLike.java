/*
 * Gives an ActivityLike that is bound to one FragmentActivity, and sends each interface method to
 * the matching static helper in ActivityLikeDefaults with this as the first argument. The helpers
 * reach the real activity through getActivity, so view lookups, content, results and the action
 * bar all act on that host, while the lifecycle hooks do nothing unless a subclass overrides them.
 * Subclasses must implement onCreate and getFragmentContainerId.
 */
package com.pellaren.app.commonkt.component.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.Keep;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;

@Keep
public abstract class AbstractActivityLike implements ActivityLike {

    /**
     * Final and non-null, so every delegated call acts on the same activity for the whole lifetime
     * of this object.
     */
    private final FragmentActivity activity;

    public AbstractActivityLike(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // The cast to T is unchecked and erased, so a wrong view type shows up only as a
        // ClassCastException where the caller assigns the result.
        return (T) ActivityLikeDefaults.findView(this, id);
    }

    @Override
    public void finish() {
        ActivityLikeDefaults.finishActivity(this);
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public Intent getIntent() {
        return ActivityLikeDefaults.getActivityIntent(this);
    }

    @Override
    public ActionBar getSupportActionBar() {
        return ActivityLikeDefaults.getActivityActionBar(this);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return ActivityLikeDefaults.getActivityFragmentManager(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityLikeDefaults.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        ActivityLikeDefaults.handleAttachedToWindow(this);
    }

    /**
     * Returns false by default, so the hosting AbstractComponentActivity falls back to the normal
     * back handling.
     */
    @Override
    public boolean onBackPressed() {
        return ActivityLikeDefaults.handleBackPressed(this);
    }

    /**
     * onConfigurationChanged, onLowMemory and onTrimMemory come from ComponentCallbacks2, which
     * ActivityLike extends.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ActivityLikeDefaults.handleConfigurationChanged(this, newConfig);
    }

    @Override
    public void onDestroy() {
        ActivityLikeDefaults.handleDestroy(this);
    }

    @Override
    public void onDetachedFromWindow() {
        ActivityLikeDefaults.handleDetachedFromWindow(this);
    }

    @Override
    public void onLowMemory() {
        ActivityLikeDefaults.handleLowMemory(this);
    }

    @Override
    public void onPause() {
        ActivityLikeDefaults.handlePause(this);
    }

    @Override
    public void onRestart() {
        ActivityLikeDefaults.handleRestart(this);
    }

    @Override
    public void onResume() {
        ActivityLikeDefaults.handleResume(this);
    }

    @Override
    public void onStart() {
        ActivityLikeDefaults.handleStart(this);
    }

    @Override
    public void onStop() {
        ActivityLikeDefaults.handleStop(this);
    }

    @Override
    public void onTrimMemory(int level) {
        ActivityLikeDefaults.handleTrimMemory(this, level);
    }

    @Override
    public <T extends View> T requireViewById(int id) {
        // Throws IllegalArgumentException instead of returning null when the id matches no view.
        return (T) ActivityLikeDefaults.requireView(this, id);
    }

    @Override
    public void setContentView(int layoutResID) {
        ActivityLikeDefaults.setContentLayout(this, layoutResID);
    }

    @Override
    public void setResult(int resultCode) {
        ActivityLikeDefaults.setActivityResult(this, resultCode);
    }

    /**
     * Takes the id of a Toolbar view in the layout, not a Toolbar object; nothing happens if the
     * host is not an AppCompatActivity.
     */
    @Override
    public void setSupportActionBar(int id) {
        ActivityLikeDefaults.setToolbarActionBar(this, id);
    }

    @Override
    public void setContentView(View view) {
        ActivityLikeDefaults.setActivityContentView(this, view);
    }

    /**
     * Not declared in ActivityLike, so callers that only hold the interface cannot ask for it.
     */
    public abstract int getFragmentContainerId();

}
