package com.pellaren.sdk.oaid.vivo;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the OAID from the vendor's id service, a content provider of the system.
 */
public abstract class VivoOaidHelper {
    private static final String AUTHORITY = "com.vivo.vms.IdProvider";
    private static final Uri OAID_URI = Uri.parse("content://" + AUTHORITY + "/IdentifierId/OAID");

    /**
     * True when the id service's provider is there to be asked.
     */
    public static boolean isVersionValid(Context context) {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(AUTHORITY);
        if (client == null) {
            return false;
        }
        client.close();
        return true;
    }

    /**
     * The "value" column of the provider's answer; null when it gives none.
     */
    public static String getOaid(Context context) {
        try (Cursor cursor = context.getContentResolver().query(OAID_URI, null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("value"));
            }
        }
        return null;
    }
}
