/*
 * Base AppCompatActivity that passes its lifecycle, window, memory, configuration and result
 * callbacks on to an ActivityLike from getActivityLike. Each override runs the framework method
 * first and then the delegate, except back handling, where the delegate goes first and can stop
 * the default. onCreate is not forwarded, so a subclass must create its ActivityLike and call its
 * onCreate, as IntentDialogActivity does.
 */
package com.pellaren.app.commonkt.component.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;

@Keep
public abstract class AbstractComponentActivity extends AppCompatActivity {

    /**
     * Called again on every forwarded callback, so it has to return an ActivityLike from the first
     * callback onwards.
     */
    public abstract ActivityLike getActivityLike();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs first, so the delegate sees the state after the framework has dealt
        // with the result.
        super.onActivityResult(requestCode, resultCode, data);
        getActivityLike().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getActivityLike().onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // A true result means the delegate consumed the press and super.onBackPressed is skipped;
        // false gives the usual behaviour, such as finishing the activity.
        boolean handled = getActivityLike().onBackPressed();
        if (handled) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        getActivityLike().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Deliberately not forwarded: at this point a subclass may not have set its ActivityLike
        // yet.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getActivityLike().onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getActivityLike().onDetachedFromWindow();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        getActivityLike().onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getActivityLike().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getActivityLike().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getActivityLike().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getActivityLike().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getActivityLike().onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        getActivityLike().onTrimMemory(level);
    }

}
