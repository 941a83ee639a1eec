/*
 * Fills a new AppInfo from the package manager: the label always, and versionCode and versionName
 * only when getPackageInfo finds the package, otherwise 0 and ""; appName and appSecret stay at
 * their defaults.
 */
package appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class AppInfoUtils {

    /**
     * Label, versionCode and versionName of this package; a package the manager cannot find keeps
     * the defaults.
     */
    public static AppInfo getAppInfo(Context context) {
        AppInfo info = new AppInfo();
        PackageManager pm = context.getPackageManager();
        // The label is read before the try, so it is set even when the version lookup fails;
        // String.valueOf turns a null label into the text "null".
        info.applicationLabel = String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            info.versionCode = packageInfo.versionCode;
            info.versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return info;
    }
}
