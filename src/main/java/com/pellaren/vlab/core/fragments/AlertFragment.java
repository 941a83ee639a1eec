/*
 * Base fragment that shows alert dialogs and a single loading dialog, toggles the host's top bar,
 * and defers work until the fragment is resumed. Every showMessageAlert and showQuestAlert
 * overload ends in showDialog, some after turning string resource ids into text. showDialog wraps
 * the display in a task handed to Tasks.run, and that task reads the attached activity only when
 * it runs. The top-bar methods look up the activity-like host and act only when it is an
 * AbstractTopNavigationHostActivityLike. runOnResume and onResume share a queue of runnables,
 * which onResume drains in insertion order.
 */
package com.pellaren.vlab.core.fragments;

import android.content.res.Resources;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pellaren.app.commonkt.component.activity.ActivityLike;
import com.pellaren.app.commonkt.component.activity.FragmentActivityLikeKt;
import com.pellaren.vlab.core.R;
import com.pellaren.vlab.core.foudation.AppNameKt;
import com.pellaren.vlab.core.navigation.AbstractTopNavigationHostActivityLike;
import com.pellaren.vlab.core.widgets.LoadingDialogFragment;
import com.pellaren.vlab.core.widgets.WidgetUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import tasks.Tasks;

public abstract class AlertFragment extends Fragment {

    /**
     * Holds the runnables that runOnResume queued while the fragment was not resumed. onResume
     * runs each one and then removes it.
     */
    private final ArrayList<Runnable> runResumeList = new ArrayList<>();

    /**
     * Holds the loading dialog currently on screen, or null. showLoadingProgress checks it so that
     * a second dialog is never stacked on the first.
     */
    private LoadingDialogFragment progressDialog;

    /**
     * Turns each resource id into text with AppNameKt.getAppNameString. A null negative id is
     * passed on as null text. requireContext throws when the fragment is not attached.
     */
    private void showAlertByResId(@StringRes final int message, @StringRes final int positive,
                                  @StringRes @Nullable final Integer negative, @Nullable Function1 action) {
        Resources resource = requireContext().getResources();
        showAlert(AppNameKt.getAppNameString(resource, message), AppNameKt.getAppNameString(resource, positive),
                negative == null ? null : AppNameKt.getAppNameString(resource, negative), action);
    }

    private void showDialog(final String title, final String message,
                            final String positive, final String negative, @Nullable final Function1 action) {
        // Wraps the display in a Kotlin Function0 so that Tasks.run can execute it. The activity
        // is read when the task runs, not when it is queued, so a fragment detached in between
        // shows nothing.
        final class ShowDialogTask extends Lambda implements Function0 {
            ShowDialogTask() {
                super(0);
            }

            @Override
            public Object invoke() {
                showDialog();
                return Unit.INSTANCE;
            }

            public final void showDialog() {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    WidgetUtilsKt.showAlertDialog(activity, title, message, positive, negative, action);
                }
            }
        }
        Tasks.run(new ShowDialogTask());
    }

    private void showAlert(String message, String positive, @Nullable String negative, @Nullable Function1 action) {
        // Plain alerts pass a null title. Only the five-argument showQuestAlert passes one.
        showDialog(null, message, positive, negative, action);
    }

    public final void hideLoadingProgress() {
        if (progressDialog != null) progressDialog.dismiss();
        // The field is cleared even when no dialog was shown, so the next showLoadingProgress
        // creates a fresh one.
        progressDialog = null;
    }

    public final void hideTopBar() {
        ActivityLike parent = FragmentActivityLikeKt.getActivityLike(this);
        // When the host is not a top-navigation host, this method does nothing.
        AbstractTopNavigationHostActivityLike topNavigation = (parent instanceof AbstractTopNavigationHostActivityLike) ?
                (AbstractTopNavigationHostActivityLike) parent : null;
        if (topNavigation != null) topNavigation.hideTopBar();
    }

    public final boolean isTopBarShown() {
        ActivityLike parent = FragmentActivityLikeKt.getActivityLike(this);
        AbstractTopNavigationHostActivityLike topNavigation = (parent instanceof AbstractTopNavigationHostActivityLike) ?
                (AbstractTopNavigationHostActivityLike) parent : null;
        return topNavigation != null && topNavigation.isTopBarShown();
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        // Each runnable is removed only after it has run. If one throws, that runnable and every
        // later one stay queued.
        Iterator<Runnable> iterator = runResumeList.iterator();
        while (iterator.hasNext()) {
            iterator.next().run();
            iterator.remove();
        }
    }

    protected final void runOnResume(Runnable runnable) {
        // Runs immediately while resumed. Otherwise it waits for the next onResume.
        if (isResumed()) runnable.run();
        else runResumeList.add(runnable);
    }

    public final void showLoadingProgress() {
        if (progressDialog != null) return;
        LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
        // The dialog is shown through the child fragment manager with no tag.
        loadingDialogFragment.show(getChildFragmentManager(), null);
        progressDialog = loadingDialogFragment;
    }

    public final void showMessageAlert(@StringRes final int message, @StringRes final int positive) {
        showAlertByResId(message, positive, null, null);
    }

    public final void showQuestAlert(String title, String message, String positive, String negative, Function1 action) {
        showDialog(title, message, positive, negative, action);
    }

    public final void showTopBar() {
        ActivityLike parent = FragmentActivityLikeKt.getActivityLike(this);
        AbstractTopNavigationHostActivityLike topNavigation = (parent instanceof AbstractTopNavigationHostActivityLike) ?
                (AbstractTopNavigationHostActivityLike) parent : null;
        if (topNavigation != null) topNavigation.showTopBar();
    }

    public final void showMessageAlert(@StringRes final int message) {
        showAlertByResId(message, R.string.byvlab_message_dialog_button, null, null);
    }

    public final void showQuestAlert(String message, String positive, String negative, Function1 action) {
        showAlert(message, positive, negative, action);
    }

    public final void showMessageAlert(@StringRes final int message, Function0 action) {
        // BooleanActionAdapter lets a no-argument action serve as the dialog's one-argument
        // callback. The Boolean result is ignored.
        showAlertByResId(message, R.string.byvlab_message_dialog_button, null, new BooleanActionAdapter(action));
    }

    public final void showQuestAlert(@StringRes final int message, @StringRes final int positive,
                                     @StringRes final int negative, Function1 action) {
        showAlertByResId(message, positive, negative, action);
    }

    public final void showMessageAlert(String message) {
        // The button text is a fixed literal rather than the byvlab_message_dialog_button
        // resource.
        showAlert(message, "确定", null, null);
    }

    public final void showMessageAlert(String message, Function1 action) {
        // This overload uses a plain getString, not AppNameKt.getAppNameString as the resource-id
        // overloads do.
        String confirmText = requireContext().getResources().getString(R.string.byvlab_message_dialog_button);
        showAlert(message, confirmText, null, action);
    }
}
