/*
 * Thin wrappers over AppOpsManager: noteProxyOp notes an op for a proxied package through the
 * non-throwing variant and returns its result mode, and permissionToOp maps a permission name to
 * an op name.
 */
package compat;

import android.app.AppOpsManager;
import android.content.Context;

public abstract class AppOpsUtils {
    public static int noteProxyOp(Context context,
                                  String op, String proxiedPackageName) {
        return context.getSystemService(AppOpsManager.class)
                .noteProxyOpNoThrow(op, proxiedPackageName);
    }

    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }
}
