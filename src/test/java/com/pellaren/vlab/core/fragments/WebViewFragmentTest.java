/*
 * Checks the web page screen that UnityBridge.openWebView starts from a Unity activity. Each
 * test's setup captures the intent that openWebView started and builds IntentDialogActivity from
 * it. It then takes the container's first fragment as the WebViewFragment. The tests drive that
 * fragment and the container's TopBar: the title, the loaded URL, closing by either back, per-page
 * menu items, alerts, the loading spinner and work held until resume. Fields are rebuilt before
 * every test, so no test depends on another's screen.
 */
package com.pellaren.vlab.core.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.pellaren.app.commonkt.component.activity.IntentDialogActivity;
import com.pellaren.app.commonkt.component.activity.NavigationHostListener;
import com.pellaren.vlab.core.R;
import com.pellaren.vlab.core.bridge.UnityBridge;
import com.pellaren.vlab.core.navigation.NavigationDestFragment;
import com.pellaren.vlab.core.navigation.TopBar;
import com.pellaren.vlab.core.navigation.TopNavigationHostActivityLike;
import com.pellaren.vlab.core.widgets.LoadingDialogFragment;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * UnityBridge.openWebView: the container screen (IntentDialogActivity with the top-navigation
 * host) showing WebViewFragment under its TopBar, and the fragment's alert and loading helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
    /**
     * The activity openWebView is called from; its shadow records the intents it starts.
     */
    private Activity unityActivity;
    /**
     * Kept as a controller rather than a bare activity so workWaitsUntilResume can pause and
     * resume it.
     */
    private ActivityController<IntentDialogActivity> container;
    private WebViewFragment fragment;

    /**
     * Order matters: the intent must be taken before the container is built from it, and the main
     * looper is idled before the fragment list is read, because get(0) expects the web fragment to
     * be there already.
     */
    @Before
    public void open() {
        unityActivity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityBridge.openWebView(unityActivity, "https://pages.example/help", "帮助");
        // getNextStartedActivity consumes the intent, so in anEmptyUrlOpensNothing a null result
        // can only mean that the second call started nothing.
        Intent started = shadowOf(unityActivity).getNextStartedActivity();
        container = Robolectric.buildActivity(IntentDialogActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (WebViewFragment) container.get().getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void opensThePageUnderATitledTopBar() {
        TopBar topBar = container.get().findViewById(R.id.top_bar);
        assertEquals("帮助", topBar.getTitle());
        // The WebView is the fragment's root view; the cast fails if the fragment's layout wraps
        // it in anything.
        WebView page = (WebView) fragment.getView();
        assertEquals("https://pages.example/help", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void topBarBackClosesThePage() {
        TopBar topBar = container.get().findViewById(R.id.top_bar);
        // Child 1 of the TopBar is taken as its back control; reordering TopBar's children breaks
        // this test and the menu test below, which uses child 2.
        topBar.getChildAt(1).performClick();
        assertTrue(container.get().isFinishing());
    }

    /** A page under the web page that keeps the menu items it is handed. */
    public static class MenuPage extends NavigationDestFragment {
        final List<Object> clicked = new ArrayList<>();

        @Override
        public String getTitle() {
            return "菜单";
        }

        @Override
        public void onMenuItemClick(NavigationHostListener.NavigationHostListenerDefaults item) {
            clicked.add(item);
        }
    }

    @Test
    public void eachPageShowsItsOwnMenuItemAndGetsItsClick() {
        TopBar topBar = container.get().findViewById(R.id.top_bar);
        View menu = topBar.getChildAt(2);
        // Anonymous instances serve only as distinct objects whose identity the click list can be
        // compared against.
        NavigationHostListener.NavigationHostListenerDefaults webItem = new NavigationHostListener.NavigationHostListenerDefaults() {};
        topBar.addMenuItem(fragment, webItem);
        assertEquals(View.VISIBLE, menu.getVisibility());

        MenuPage page = new MenuPage();
        TopNavigationHostActivityLike host = (TopNavigationHostActivityLike) container.get().getActivityLike();
        host.navigateForward(page, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, menu.getVisibility());
        NavigationHostListener.NavigationHostListenerDefaults pageItem = new NavigationHostListener.NavigationHostListenerDefaults() {};
        topBar.addMenuItem(page, pageItem);
        menu.performClick();
        // A list holding exactly pageItem shows that the click was not also handed on with
        // webItem.
        assertEquals(List.of(pageItem), page.clicked);

        host.navigateBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void systemBackClosesThePage() {
        container.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.get().isFinishing());
    }

    @Test
    public void anEmptyUrlOpensNothing() {
        // An empty URL must return without starting the container activity.
        UnityBridge.openWebView(unityActivity, "", "帮助");
        assertNull(shadowOf(unityActivity).getNextStartedActivity());
    }

    @Test
    public void questionAlertAnswersItsAction() {
        List<Object> answers = new ArrayList<>();
        // Kotlin function types seen from Java must return Unit, hence Unit.INSTANCE; the callback
        // receives true for the positive button and false for the negative.
        fragment.showQuestAlert("问题", "继续吗？", "是", "否", answer -> {
            answers.add(answer);
            return Unit.INSTANCE;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("继续吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled before the next alert so the first answer is delivered and the first dialog is
        // settled.
        shadowOf(Looper.getMainLooper()).idle();

        // The overload without a title; answered with the negative button, so answers ends as
        // [true, false].
        fragment.showQuestAlert("继续吗？", "是", "否", answer -> {
            answers.add(answer);
            return Unit.INSTANCE;
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void messageAlertUsesTheConfirmStringAndRunsItsAction() {
        List<String> ran = new ArrayList<>();
        // The message alert shows only a positive button labelled with the given string resource;
        // the negative one must be GONE.
        fragment.showMessageAlert(R.string.byvlab_message_dialog_button, () -> {
            ran.add("ok");
            return Unit.INSTANCE;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ok"), ran);
    }

    @Test
    public void loadingSpinnerShowsOnceAndHides() {
        fragment.showLoadingProgress();
        // Called twice before the looper runs, yet only one LoadingDialogFragment may be added.
        fragment.showLoadingProgress();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loadingDialogs());

        fragment.hideLoadingProgress();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, loadingDialogs());
    }

    @Test
    public void workWaitsUntilResume() {
        // Pausing first means runOnResume must hold the work; resume() then runs it synchronously,
        // with no looper idle needed.
        container.pause();
        List<String> ran = new ArrayList<>();
        fragment.runOnResume(() -> ran.add("work"));
        assertTrue(ran.isEmpty());

        container.resume();
        assertEquals(List.of("work"), ran);
    }

    /**
     * Counts LoadingDialogFragment children of the web fragment's child manager; 0 after hide
     * shows the dialog was removed, not just hidden.
     */
    private int loadingDialogs() {
        int count = 0;
        for (Object child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof LoadingDialogFragment) count++;
        }
        return count;
    }
}
