/*
 * Builds two flat JSON texts from static calls and keeps no state of its own. encodeDeviceInfo
 * merges values AppInstance has already read, live readings from the jupiter device helpers, Build
 * fields and the device type into one object. buildAdRequest wraps the two ids, a caller-supplied
 * device string and an app sub-object. Both return the object's toString and pass on any
 * JSONException from put.
 */
package com.pellaren.vlab.core.foudation;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import jupiter.android.device.DisplayUtils;
import jupiter.android.device.NetworkType;
import jupiter.android.device.RomUtils;
import jupiter.android.device.SimInfo;
import jupiter.android.device.SystemInfo;

/**
 * The JSON that Unity sends for device info and ad requests.
 */
public final class DeviceRequestBuilder {

    private DeviceRequestBuilder() {
    }

    /**
     * What AppInstance has read of the device, what jupiter.android.device reads now, Build's
     * brand, model and OS version, and the device type's value.
     */
    public static String encodeDeviceInfo(Context context, AndroidDeviceType deviceType) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("android_id", AppInstance.getAndroidId());
        json.put("oaid", AppInstance.getOaid());
        json.put("ip", AppInstance.getIp());
        json.put("mac", AppInstance.getWifiMac());
        json.put("serial", AppInstance.getSerialNO());
        json.put("boot_id", AppInstance.getBootId());
        json.put("update_id", AppInstance.getUpdateId());
        json.put("appstore_ver", AppInstance.getAppstoreVer());
        json.put("appstore_version_code", AppInstance.getAppstoreVersionCode());
        json.put("rom_ui_ver", AppInstance.getRomUIVer());
        json.put("web_ua", AppInstance.getWebUserAgent());
        json.put("cpu_num", AppInstance.getCpuNum());

        json.put("network_type", NetworkType.detect(context).value);
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(context);
        // When no metrics are available the three screen keys are left out entirely rather than
        // written as zero.
        if (metrics != null) {
            json.put("screen_width", metrics.widthPixels);
            json.put("screen_height", metrics.heightPixels);
            json.put("density", metrics.density);
        }
        json.put("total_memory", SystemInfo.getTotalMemory(context));
        json.put("total_storage", SystemInfo.getTotalStorage());
        SimInfo sim = SimInfo.getSimInfo(context);
        // With no recognised operator, as the tests show for a missing READ_PHONE_STATE grant, the
        // key holds "" rather than null; otherwise it holds the enum name, e.g. ChinaUnicom.
        json.put("operator", sim.operator == null ? "" : sim.operator.name());
        json.put("rom_version", RomUtils.getRomVersion());

        json.put("brand", Build.BRAND);
        json.put("model", Build.MODEL);
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("device_type", deviceType.getValue());
        return json.toString();
    }

    /**
     * The placement and request ids, the device string as given, and the app's name, package and
     * version.
     */
    public static String buildAdRequest(Context context, String placementId, String requestId, String deviceString)
            throws JSONException {
        // App identity goes in as a nested object, while device below is put as a plain string.
        JSONObject app = new JSONObject();
        app.put("name", AppInstance.getAppName());
        app.put("package", context.getPackageName());
        app.put("version_name", AppInstance.getVersionName());
        app.put("version_code", AppInstance.getVersionCode());

        JSONObject json = new JSONObject();
        json.put("placement_id", placementId);
        json.put("request_id", requestId);
        // A JSON text passed here is stored as a string, so it appears quoted and escaped inside
        // the request, e.g. "device":"{\"brand\":...}".
        json.put("device", deviceString);
        json.put("app", app);
        return json.toString();
    }
}
