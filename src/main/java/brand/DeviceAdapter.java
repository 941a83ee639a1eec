package brand;

import android.content.Context;
import android.content.pm.PackageInfo;

import util.SystemPropertyReader;

/**
 * A brand's app-store version, read from the package manager, and its ROM UI version, read from a
 * system property. A null store or property reads as "" and 0.
 */
public abstract class DeviceAdapter {
    private final String storePackage;
    private final String uiVersionProperty;

    protected DeviceAdapter(String storePackage, String uiVersionProperty) {
        this.storePackage = storePackage;
        this.uiVersionProperty = uiVersionProperty;
    }

    private PackageInfo storeInfo(Context context) {
        try {
            return storePackage == null ? null : context.getPackageManager().getPackageInfo(storePackage, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getMarketVer(Context context) {
        PackageInfo info = storeInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getMarketVersionCode(Context context) {
        PackageInfo info = storeInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public String getUiVer() {
        return uiVersionProperty == null ? "" : SystemPropertyReader.get(uiVersionProperty);
    }
}
