/*
 * Hands out the TelephonyManager only when READ_PHONE_STATE is granted and returns null otherwise;
 * SimInfo gets its manager through this package-private method.
 */
package jupiter.android.device;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import util.PermissionUtils;

public abstract class TelephonyUtils {

    static TelephonyManager getTelephonyManager(Context context) {
        if (!hasPhoneStatePermission(context)) {
            return null;
        }

        return (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }


}
