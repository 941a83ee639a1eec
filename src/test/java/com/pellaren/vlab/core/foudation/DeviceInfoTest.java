/*
 * Checks the device, id and network values the app reports to Unity, each read through
 * AppInstance, UnityBridge or PluginBridge as the app itself reads them. Each test starts with
 * Fresh.appInstance(). It then sets device state on Robolectric shadows, system properties or
 * static Build fields before reading. Device info is read only with consent and at most once a
 * minute. The OAID and the web user agent arrive asynchronously, so those tests advance the main
 * looper before reading. A local content provider answers the vivo id query, and the OAID manager
 * is checked for the reader class it picks per manufacturer.
 */
package com.pellaren.vlab.core.foudation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pellaren.sdk.oaid.OaidMgr;
import com.pellaren.vlab.core.Fresh;
import com.pellaren.vlab.core.bridge.PluginBridge;
import com.pellaren.vlab.core.bridge.UnityBridge;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Device info, ids and network for Unity, each read through the app's own path.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        Fresh.appInstance();
    }

    private void connectWifi() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[]{10, 0, 0, 7}));
        shadowOf(wifi).setMacAddress("3c:5a:b4:01:02:03");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /**
     * Installs com.xiaomi.market with the given version name and code 400. On a Xiaomi device, the
     * device-info read takes this as the app store version.
     */
    private void installStore(String version) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.xiaomi.market";
        store.versionName = version;
        store.versionCode = 400;
        shadowOf(app.getPackageManager()).installPackage(store);
    }

    @Test
    public void loadDeviceInfoFillsTheDeviceFields() throws Exception {
        connectWifi();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SN-1");
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        // The MIUI version name property becomes the ROM UI version.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V14");
        installStore("4.1.0");

        // true is the consent flag; without it nothing is read, as the next test shows.
        UnityBridge.loadDeviceInfo(true);

        assertEquals("10.0.0.7", AppInstance.getIp());
        // The MAC comes back upper-cased.
        assertEquals("3C:5A:B4:01:02:03", AppInstance.getWifiMac());
        assertEquals("a1b2c3", UnityBridge.getAndroidId());
        assertEquals("SN-1", AppInstance.getSerialNO());
        assertEquals("4.1.0", AppInstance.getAppstoreVer());
        assertEquals(400, AppInstance.getAppstoreVersionCode());
        assertEquals("V14", AppInstance.getRomUIVer());

        // getDeviceJSON reports the same values, with the network type as the word wifi and the
        // device type as the phone enum's value.
        JSONObject device = new JSONObject(UnityBridge.getDeviceJSON());
        assertEquals("a1b2c3", device.getString("android_id"));
        assertEquals("wifi", device.getString("network_type"));
        assertEquals(AndroidDeviceType.AndroidPhone.getValue(), device.getInt("device_type"));
        assertEquals(Build.MODEL, device.getString("model"));
    }

    @Test
    public void deviceInfoIsReadOnlyWithConsentAndAtMostOnceAMinute() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        installStore("4.1.0");
        // Without consent the store version stays empty.
        UnityBridge.loadDeviceInfo(false);
        assertEquals("", AppInstance.getAppstoreVer());

        UnityBridge.loadDeviceInfo(true);
        // A second read right after the first is skipped, so the newly installed 4.2.0 is not
        // seen.
        installStore("4.2.0");
        UnityBridge.loadDeviceInfo(true);
        assertEquals("4.1.0", AppInstance.getAppstoreVer());

        long last = ReflectionHelpers.getStaticField(AppInstance.class, "lastReadDeviceInfoTimestamp");
        // Moving the last read 60,000 ms into the past makes a minute appear to have passed, so
        // the next read picks up 4.2.0.
        ReflectionHelpers.setStaticField(AppInstance.class, "lastReadDeviceInfoTimestamp", last - 60_000L);
        UnityBridge.loadDeviceInfo(true);
        assertEquals("4.2.0", AppInstance.getAppstoreVer());
    }

    @Test
    public void adRequestCarriesTheIdsTheDeviceAndTheApp() throws Exception {
        // The device argument is carried through as a string, not parsed into an object. The app
        // block comes from the packaged name, package and version.
        JSONObject request = new JSONObject(UnityBridge.createSSPRequestJSON("place-1", "req-9", "{\"d\":1}"));
        assertEquals("place-1", request.getString("placement_id"));
        assertEquals("req-9", request.getString("request_id"));
        assertEquals("{\"d\":1}", request.getString("device"));
        JSONObject appJson = request.getJSONObject("app");
        assertEquals("VirtualLab", appJson.getString("name"));
        assertEquals("com.ixnera.VirtualLab", appJson.getString("package"));
        assertEquals("2.2.37", appJson.getString("version_name"));
    }

    /** The vendor's id service, as the device would provide it. */
    public static class VendorIdProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{"oaid-" + uri.getLastPathSegment()});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void oaidIsReadFromTheVendorsService() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        // The provider is registered under the vivo authority, so the vivo reader queries it.
        Robolectric.setupContentProvider(VendorIdProvider.class, "com.vivo.vms.IdProvider");

        UnityBridge.loadOAID();
        // The read is asynchronous: nothing is there right after loadOAID. After 3 seconds of
        // main-looper time, the value oaid-OAID shows the query ended in the segment OAID.
        assertEquals("", UnityBridge.getOAID());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("oaid-OAID", UnityBridge.getOAID());
    }

    @Test
    public void loadAnswersItsCompletionWithOrWithoutConsent() {
        List<Boolean> done = new ArrayList<>();
        // Both completions run, without and with consent, only once the main looper idles, and in
        // the order load was called.
        AppInstance.load(false, () -> {
            done.add(false);
            return Unit.INSTANCE;
        });
        AppInstance.load(true, () -> {
            done.add(true);
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false, true), done);
    }

    @Test
    public void anUnansweredOaidServiceIsUnboundAfterEachTry() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Honor");
        OaidMgr manager = OaidMgr.getInstance();
        // No service answers the bind, so each getOaid try must unbind after giving up. That
        // leaves no connection after two tries.
        assertTrue(manager.isSupported(app));
        manager.getOaid(app);
        manager.getOaid(app);
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void oaidManagerPicksTheReaderForTheManufacturer() {
        // Names match regardless of case, as VIVO shows. blackshark uses the Mi reader, OnePlus
        // and realme share one, and Honor uses OaidWolf. isSupported stores the chosen reader in
        // oaidBaseLine.
        String[][] cases = {{"samsung", "OaidSamsung"}, {"VIVO", "OaidVivo"}, {"blackshark", "OaidMi"},
                {"OnePlus", "OaidOppoOnePlus"}, {"realme", "OaidOppoOnePlus"}, {"Honor", "OaidWolf"}};
        OaidMgr manager = OaidMgr.getInstance();
        for (String[] c : cases) {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", c[0]);
            manager.isSupported(app);
            assertEquals(c[0], c[1], ReflectionHelpers.getField(manager, "oaidBaseLine").getClass().getSimpleName());
        }
        // The last case leaves Honor set, which is supported; nokia has no reader.
        assertTrue(manager.isSupported(app));
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "nokia");
        assertFalse(manager.isSupported(app));
    }

    @Test
    public void networkTypeForUnity() throws Exception {
        // With no active network the type is 3, and with Wi-Fi it is 1.
        assertEquals(3, UnityBridge.getCurrentNetworkType());
        connectWifi();
        assertEquals(1, UnityBridge.getCurrentNetworkType());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Mobile data also gives 3 until READ_PHONE_STATE is granted, after which LTE gives 2.
        assertEquals(3, UnityBridge.getCurrentNetworkType());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(2, UnityBridge.getCurrentNetworkType());
    }

    @Test
    public void userAgentsAndProxy() throws Exception {
        // The system user agent is http.agent exactly as set.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        assertEquals("Dalvik/2.1.0 (Linux; U; Android 15)", UnityBridge.getSystemUserAgent());
        // The web user agent is filled in later. So this polls up to 100 times, 20 ms apart,
        // idling the main looper each time.
        for (int i = 0; i < 100 && UnityBridge.getWebUserAgent().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(UnityBridge.getWebUserAgent().isEmpty());

        System.clearProperty("http.proxyHost");
        assertEquals("", UnityBridge.getHttpProxy());
        System.setProperty("http.proxyHost", "proxy.local");
        System.setProperty("http.proxyPort", "8080");
        assertEquals("http://proxy.local:8080", UnityBridge.getHttpProxy());
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void romVersionFromTheBrandsProperty() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        // For brand Xiaomi the MIUI version code property is read and trimmed, so " 14 " gives 14.
        // Another brand gives an empty string.
        ShadowSystemProperties.override("ro.miui.ui.version.code", " 14 ");
        assertEquals("14", UnityBridge.getRomVersion());
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "google");
        assertEquals("", UnityBridge.getRomVersion());
    }

    @Test
    public void operatorClipboardAndDeepLink() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("中国移动");
        // The SIM operator name is passed through unchanged.
        assertEquals("中国移动", PluginBridge.getMobileOperator());

        // An empty clipboard reads as an empty string.
        assertEquals("", PluginBridge.readClipboardText());
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", "INVITE-7"));
        assertEquals("INVITE-7", PluginBridge.readClipboardText());

        // Launching the Unity activity with a VIEW intent makes the intent's data URI the deep
        // link.
        Robolectric.buildActivity(UnityPlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("vlab://open?lab=3"))).setup();
        assertEquals("vlab://open?lab=3", PluginBridge.getDeepLink());
    }

    @Test
    public void availableSizeForADirectoryOnly() throws Exception {
        File dir = app.getCacheDir();
        // With 1000 available blocks, the available size is 1000 times the shadow block size.
        ShadowStatFs.registerStats(dir, 2000, 1000, 1000);
        assertEquals((long) ShadowStatFs.BLOCK_SIZE * 1000, PluginBridge.getAvailableSizeForDir(dir.getPath()));

        File file = new File(dir, "a.txt");
        assertTrue(file.createNewFile());
        // A path that is a file, not a directory, gives -1.
        assertEquals(-1, PluginBridge.getAvailableSizeForDir(file.getPath()));
    }
}
