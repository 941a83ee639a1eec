/*
 * Checks the state the app start leaves behind, and the PluginBridge calls not covered elsewhere,
 * each against a Unity activity built before the test. Robolectric creates the Application, so its
 * start has run before any test body. The tests read the app name, version, channel and the
 * analytics manager that start prepared. Other tests drive push registration per manufacturer,
 * permissions gated on privacy consent, the Xiaomi tracking link, messaging, and saving an image
 * to the gallery. Native graphics mode is on so that Bitmap can really encode and decode the PNGs
 * the gallery tests write.
 */
package com.pellaren.vlab.core.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.pellaren.vlab.core.Fresh;
import com.pellaren.vlab.core.UnityMessages;
import com.pellaren.vlab.core.bridge.PluginBridge;
import com.pellaren.vlab.core.bytedance.OceanEngineAppLogManager;
import com.pellaren.vlab.core.foudation.AppInstance;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (MainApplication.onCreate) and the rest of PluginBridge.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainApplicationTest {
    @Rule
    public UnityMessages unity = new UnityMessages();

    private Activity unityActivity;

    @Before
    public void startUnity() {
        Fresh.appInstance();
        unityActivity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void startInitialisesTheAppForUnity() throws Exception {
        // AppCore and AppInstance must both hold the Robolectric Application itself.
        assertSame(RuntimeEnvironment.getApplication(), AppCore.getInstance().getContext());
        assertSame(RuntimeEnvironment.getApplication(), AppInstance.getApplicationContext());
        assertEquals("VirtualLab", PluginBridge.getAppName());
        assertEquals("2.2.37", AppInstance.getVersionName());
        assertEquals(202037, AppInstance.getVersionCode());
        // send answers false on a manager that was never initialised, as
        // OceanEngineAppLogManagerTest shows. So true here proves the start initialised it.
        assertTrue(OceanEngineAppLogManager.getManager().send("start", 1, 2, null));
        assertEquals("1000", PluginBridge.getChannelId());
        // The sub-channel comes back as an empty string.
        assertEquals("", PluginBridge.getSubChannelId());
    }

    @Test
    public void initAppInstSetsTheClientKeyAndSecret() {
        // The debug flag and both keys are stored as given, while the app name stays the one set
        // at start.
        PluginBridge.initAppInst(true, "client-key", "client-secret");
        assertTrue(AppCore.debugEnabled);
        assertEquals("client-key", AppCore.clientKey);
        assertEquals("client-secret", AppCore.clientSecret);
        assertEquals("VirtualLab", AppCore.appName);
    }

    @Test
    public void permissionsWaitForPrivacyConsent() {
        // Before consent, asking for permissions records no request on the activity. The consent
        // flag then flips, and here the second call still records none.
        PluginBridge.requirePermissions();
        assertFalse(AppCore.getInstance().isPrivacyAgreed());
        assertNull(shadowOf(unityActivity).getLastRequestedPermission());

        PluginBridge.updatePrivacyState(true);
        assertTrue(AppCore.getInstance().isPrivacyAgreed());
        PluginBridge.requirePermissions();
        assertNull(shadowOf(unityActivity).getLastRequestedPermission());
    }

    @Test
    public void pushRegistrationOfEachMakersModuleReachesTheUnityObject() throws Exception {
        for (String maker : new String[]{"vivo", "OPPO", "Xiaomi"}) {
            // Clearing the cached manager makes the next initPushService build one for the newly
            // set manufacturer. Without it, the first maker's module would answer every round.
            ReflectionHelpers.setStaticField(PushManager.class, "manager", null);
            ShadowBuild.setManufacturer(maker);
            // Each maker gets its own Unity object name, so last reads only that round's
            // registration id.
            PluginBridge.initPushService("Push-" + maker);
            String regId = unity.last("Push-" + maker, "OnRegisterPushServiceSuccess");
            assertNotNull(maker, regId);
            assertFalse(maker, regId.isEmpty());
        }
    }

    @Test
    public void aDeviceOfAnotherMakerStartsNoPushModule() throws Exception {
        PluginBridge.initAppInst(true, "client-key", "client-secret");
        ShadowBuild.setManufacturer("samsung");
        // For a maker with no module, no registration message arrives, and nothing logged under
        // BY-VLAB mentions a failure.
        PluginBridge.initPushService("Push");
        assertNull(unity.last("Push", "OnRegisterPushServiceSuccess"));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BY-VLAB")) {
            assertFalse(item.msg, item.msg.contains("fail"));
        }
    }

    @Test
    public void xiaomiTrackLinkCarriesItsValues() {
        // getQueryParameter decodes each value. So the scheme message, which holds its own ? and
        // =, must come back exactly as passed.
        Uri link = Uri.parse(PluginBridge.getXiaomiTrackURL("TRK-55", 1800000000000L, 2, "vlab://lab?id=3"));
        assertEquals("TRK-55", link.getQueryParameter("track_id"));
        assertEquals("1800000000000", link.getQueryParameter("timestamp"));
        assertEquals("2", link.getQueryParameter("event_code"));
        assertEquals("vlab://lab?id=3", link.getQueryParameter("scheme_message"));
    }

    @Test
    public void sendMessageToUnityReachesTheObject() throws Exception {
        PluginBridge.sendMessageToUnity("Game", "OnMessage", "hello");
        assertEquals("hello", unity.last("Game", "OnMessage"));
    }

    @Test
    public void reportImageIsSavedToTheGallery() throws Exception {
        File image = new File(unityActivity.getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 4 by 4 ARGB PNG is enough to give a real image that decodes.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // true only means the request was accepted. The outcome shows in the toast, which is
        // posted to the main looper and so appears only after the looper idles.
        assertTrue(PluginBridge.saveReportImage(image.getPath()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A successful save inserts into the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(unityActivity.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void aFileThatIsNoImageIsNotSaved() throws Exception {
        File notImage = new File(unityActivity.getCacheDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(notImage)) {
            out.write("not an image".getBytes());
        }
        // A file that is no image is accepted the same way, but it ends in the failure toast with
        // no MediaStore insert.
        assertTrue(PluginBridge.saveReportImage(notImage.getPath()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(unityActivity.getContentResolver()).getInsertStatements().isEmpty());
    }
}
