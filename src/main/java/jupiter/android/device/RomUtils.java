/*
 * Reports a vendor ROM version by reading a system property chosen from the lowercased
 * Build.BRAND, and passes the result through StringUtils.normalize.
 */
package jupiter.android.device;

import android.os.Build;

import java.util.Locale;

import brand.BrandConstants;
import util.StringUtils;
import util.SystemPropertyReader;

public abstract class RomUtils {

    public static String getRomVersion() {
        return StringUtils.normalize(detectRomVersion());
    }

    private static String detectRomVersion() {
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);

        // Checks run in order and match substrings, so any brand containing "mi" is handled here
        // before the later checks; an unmatched brand yields "".
        if (brand.contains("xiaomi") || brand.contains("mi")) {
            return SystemPropertyReader.get("ro.miui.ui.version.code");
        }

        if (brand.contains(BrandConstants.BRAND.toLowerCase(Locale.ROOT))) {
            return SystemPropertyReader.get(BrandConstants.VERSION_PROPERTY);
        }

        if (brand.contains("oppo") || brand.contains("opos")) {
            return SystemPropertyReader.get("ro.build.version.opporom");
        }

        if (brand.contains("oneplus")) {
            return SystemPropertyReader.get("ro.build.version.oplusrom");
        }

        return "";
    }

}
