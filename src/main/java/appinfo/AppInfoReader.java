/*
 * Reads the vlab app name and secret from this package's manifest meta-data into a new AppInfo,
 * leaving its label and version fields at their defaults; a missing package, meta-data bundle or
 * app name gives null rather than an exception.
 */
package appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public abstract class AppInfoReader {
    public static final String APP_NAME_KEY = "vlab.app_name";
    public static final String APP_SECRET_KEY = "vlab.app_secret";

    /**
     * The app name and secret from the manifest's meta-data; null without an app name. A missing
     * secret reads as "".
     */
    public static AppInfo read(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // Both checks are needed: an app without any meta-data has a null bundle, and a bundle
            // without the name key returns null from getString.
            if (metaData == null || metaData.getString(APP_NAME_KEY) == null) {
                return null;
            }
            AppInfo info = new AppInfo();
            info.appName = metaData.getString(APP_NAME_KEY);
            info.appSecret = metaData.getString(APP_SECRET_KEY, "");
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
