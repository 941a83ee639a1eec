/*
 * Classifies the current connection into one constant, each carrying a text label in value. The
 * detect method returns disconnected when NetworkUtils reports no connected active network. It
 * returns Wi-Fi for a Wi-Fi connection and other for any non-mobile type. For a mobile connection
 * it maps the TelephonyManager radio type to a generation, and reports other when READ_PHONE_STATE
 * is missing.
 */
package jupiter.android.device;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import util.PermissionUtils;

public enum NetworkType {

    /*** Wi-Fi*/
    NET_WIFI("wifi"),

    /*** GSM网络*/
    NET_GSM("GSM"),

    /*** 2G网络*/
    NET_2G("2G"),

    /*** 3G网络*/
    NET_3G("3G"),

    /*** 4G网络*/
    NET_4G("4G"),

    /*** 5g网络*/
    NET_5G("5G"),

    /*** 其他网络网络*/
    NET_UNKOWN("other"),


    /**
     * 断网
     */
    NET_DISCONNECT("disconnected");


    /**
     * Text label reported for the type, such as "4G" or "disconnected".
     */
    public final String value;

    /**
     * Used as a case label in detect and reported as 4G together with LTE.
     */
    private static final int NETWORK_TYPE_LTE_CA = 19;

    NetworkType(String value) {
        this.value = value;
    }

    /**
     * The checks run in order and each early return decides the result; for example, a connected
     * mobile network without READ_PHONE_STATE yields NET_UNKOWN, as does any radio type the switch
     * does not list.
     */
    public static NetworkType detect(Context context) {
        NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(context);

        // getActiveNetworkInfo also returns null when ACCESS_NETWORK_STATE is missing or the
        // active network is not connected, so all of those cases report NET_DISCONNECT.
        if (networkInfo == null) {
            return NET_DISCONNECT;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }

        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_UNKOWN;
        }

        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return NET_UNKOWN;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return NET_UNKOWN;
        }

        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return NET_UNKOWN;
        }

        // The result depends only on the radio type; IWLAN, the radio type used over Wi-Fi, falls
        // in the 4G group here.
        int networkType = telephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_5G;

            /**
             * Update the AOSP SDK Stub the constant value.
             *
             * {@link TelephonyManager#NETWORK_TYPE_LTE_CA} = 19;
             */
            case NETWORK_TYPE_LTE_CA:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;

            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return NET_3G;

            case TelephonyManager.NETWORK_TYPE_GSM:
                return NET_GSM;

            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;

        }

        return NET_UNKOWN;
    }

}
