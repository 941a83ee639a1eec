package com.pellaren.vlab.core;

import static org.junit.Assert.*;

import com.pellaren.vlab.core.android.AppCore;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertNotNull(UnityPlayer.currentActivity);
        assertNotNull(AppCore.getInstance().getContext());
        assertEquals("VirtualLab", AppCore.appName);
    }
}
