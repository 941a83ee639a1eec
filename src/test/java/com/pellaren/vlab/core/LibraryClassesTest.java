/*
 * Robolectric tests that exercise library classes directly, one behaviour per test. They cover a.a
 * round trips in preferences and files, string encryption, MD5, log levels, SIM operator lookup,
 * manufacturer adapters, a widget container's growth, FileProvider sharing, and fragment hosting
 * inside IntentDialogActivity. The test that swaps System.out restores it in finally, and the
 * activity tests idle the main Looper before asserting.
 */
package com.pellaren.vlab.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.core.content.FileProvider;

import com.alipay.apmobilesecuritysdk.f.a;
import com.pellaren.app.commonkt.component.activity.FragmentContainerLauncher;
import com.pellaren.app.commonkt.component.activity.IntentDialogActivity;
import com.pellaren.app.commonkt.component.activity.SingleFragmentActivityLike;
import com.pellaren.vlab.core.fragments.WebViewFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import brand.DefaultAdapter;
import brand.StockAdapter;
import brand.XiaomiAdapter;
import crypto.CryptoUtils;
import jupiter.android.device.MobileOperator;
import jupiter.android.device.SimInfo;
import jupiter.jvm.crypto.DigestUtil;
import jupiter.jvm.log.ConsoleLogger;
import jupiter.jvm.log.Level;
import layout.WidgetContainer;
import rom.DeviceAdapterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The library classes that no screen calls yet, each through its purpose.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryClassesTest {
    /**
     * Robolectric supplies a new Application for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void securityStoreRoundTripsInPreferencesAndInAFile() throws Exception {
        // The value must read back through a.a while the raw preference string differs, so the
        // test passes only if the plain value is not what gets stored.
        a.a(app, "store", "token", "secret-1");
        assertEquals("secret-1", a.a(app, "store", "token"));
        assertNotEquals("secret-1", app.getSharedPreferences("store", Context.MODE_PRIVATE).getString("token", null));

        // Two keys in one file must both survive, and the file's bytes must not contain the plain
        // value.
        String file = new File(app.getFilesDir(), "sec/store.json").getPath();
        a.a(file, "token", "secret-2");
        a.a(file, "other", "secret-3");
        assertEquals("secret-2", a.a(file, "token"));
        assertEquals("secret-3", a.a(file, "other"));
        assertFalse(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8).contains("secret-2"));
    }

    @Test
    public void securityStoreGivesNullForBlankOrMissing() {
        String file = new File(app.getFilesDir(), "none.json").getPath();
        // Blank names, empty keys, a null context, a missing key, an empty path and a
        // never-written file all read as null rather than throwing.
        assertNull(a.a(app, " ", "token"));
        assertNull(a.a(app, "store", ""));
        assertNull(a.a((Context) null, "store", "token"));
        assertNull(a.a(app, "store", "missing"));
        assertNull(a.a("", "token"));
        assertNull(a.a(file, "token"));
    }

    @Test
    public void cryptoUtilsRoundTrip() {
        String encrypted = CryptoUtils.encrypt("lab report 42");
        // The ciphertext must be uppercase hex only, and decrypting it must give the input back.
        assertTrue(encrypted.matches("[0-9A-F]+"));
        assertEquals("lab report 42", CryptoUtils.decrypt(encrypted));
    }

    @Test
    public void md5OfAKnownInput() throws Exception {
        // Compares against a fixed lowercase hex digest of "abc", so letter case and byte order
        // both matter.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.md5Hex("abc".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void consoleLoggerWritesFromItsLevelUp() {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // The logger starts at disable, whose value Integer.MAX_VALUE exceeds info's 1, so the
            // first line is dropped. At info, verbose's 0 is below 1 and is dropped too, leaving
            // only infof's line.
            ConsoleLogger logger = ConsoleLogger.getInstance();
            logger.info("hidden at disable");
            logger.level = Level.info;
            logger.verbose("hidden below info");
            logger.infof("shown %d", 1);
        } finally {
            System.setOut(original);
        }
        // The exact expected text also pins the level marker prefix and the trailing newline.
        assertEquals("-I: shown 1\n", out.toString());
    }

    @Test
    public void simOperatorFromMccAndMnc() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46001");
        // Without READ_PHONE_STATE granted, even a valid operator string gives no operator.
        assertNull(SimInfo.getSimInfo(app).operator);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // After the grant the operator follows the operator string: "46001" and "46011" give
        // different carriers and "31026" gives none.
        assertEquals(MobileOperator.ChinaUnicom, SimInfo.getSimInfo(app).operator);
        shadowOf(tm).setSimOperator("46011");
        SimInfo sim = SimInfo.getSimInfo(app);
        assertEquals(MobileOperator.ChinaTelecom, sim.operator);
        assertEquals("460", sim.mcc);
        shadowOf(tm).setSimOperator("31026");
        assertNull(SimInfo.getSimInfo(app).operator);
    }

    @Test
    public void deviceAdapterByManufacturer() {
        // Lookups accept both lower- and uppercase names; an unlisted manufacturer falls back to
        // DefaultAdapter, whose market version is empty.
        assertTrue(DeviceAdapterFactory.create("wolf") instanceof StockAdapter);
        assertTrue(DeviceAdapterFactory.create("HONOR") instanceof StockAdapter);
        assertTrue(DeviceAdapterFactory.create("XIAOMI") instanceof XiaomiAdapter);
        assertTrue(DeviceAdapterFactory.create("nokia") instanceof DefaultAdapter);
        assertEquals("", DeviceAdapterFactory.create("nokia").getMarketVer(app));
    }

    @Test
    public void widgetContainerGrowsPastFourChildrenAndClears() {
        WidgetContainer container = new WidgetContainer() {
        };
        for (int i = 0; i < 5; i++) {
            container.addChild(new ConstraintWidget());
        }
        // Adding the container to itself and adding null are both ignored, so the count stays at
        // the five real widgets while the array has grown to 8 slots.
        container.addChild(container);
        container.addChild(null);
        assertEquals(5, container.childCount);
        assertEquals(8, container.children.length);
        assertNotNull(container.children[4]);

        // clear must reset the count and null out the stored slots.
        container.clear();
        assertEquals(0, container.childCount);
        assertNull(container.children[0]);
    }

    @Test
    public void aSharedFileReadsBackByItsContentUri() throws Exception {
        File file = new File(app.getCacheDir(), "share.txt");
        Files.write(file.toPath(), "shared".getBytes(StandardCharsets.UTF_8));
        // getUriForFile throws unless the authority names a declared FileProvider whose paths
        // cover the cache directory; the stream read then proves the content URI resolves to the
        // same bytes.
        Uri uri = FileProvider.getUriForFile(app, "com.ixnera.VirtualLab.fileprovider", file);
        assertEquals("content", uri.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("shared", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aFragmentWithoutAnActivityLikeShowsOnItsOwn() {
        Bundle args = new Bundle();
        args.putString("target-url", "https://pages.example/terms");
        Intent intent = new Intent(app, IntentDialogActivity.class);
        // Packs the fragment class and its arguments into the intent, so the activity can build
        // the fragment itself.
        FragmentContainerLauncher.INSTANCE.putFragmentExtras(intent, WebViewFragment.class, args);

        IntentDialogActivity activity = Robolectric.buildActivity(IntentDialogActivity.class, intent).setup().get();
        // Idling runs the work the activity posted to the main Looper before the assertions
        // inspect its fragments.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getActivityLike() instanceof SingleFragmentActivityLike);
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The target-url argument must reach the WebView as its last loaded URL.
        assertEquals("https://pages.example/terms", shadowOf((WebView) fragment.getView()).getLastLoadedUrl());
    }

    @Test
    public void aRecreatedFragmentScreenKeepsItsOneFragmentInItsFrame() {
        Intent intent = new Intent(app, IntentDialogActivity.class);
        FragmentContainerLauncher.INSTANCE.putFragmentExtras(intent, WebViewFragment.class, new Bundle());
        ActivityController<IntentDialogActivity> controller = Robolectric.buildActivity(IntentDialogActivity.class, intent).setup();

        // After recreation the restored fragment must not be joined by a second one, and its view
        // must sit directly in the container the activity-like reports.
        IntentDialogActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        SingleFragmentActivityLike like = (SingleFragmentActivityLike) activity.getActivityLike();
        assertEquals(like.getFragmentContainerId(), ((View) page.getParent()).getId());
    }
}
