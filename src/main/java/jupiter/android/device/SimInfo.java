/*
 * Holds a SIM's MCC, MNC, IMEI and IMSI and the MobileOperator they match. getSimInfo splits the
 * SIM operator code from TelephonyManager into MCC and MNC. The constructor normalizes the four
 * strings and then looks up the operator from the normalized codes. The public factory always
 * passes empty IMEI and IMSI.
 */
package jupiter.android.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import collection.CollectionUtils;
import util.StringUtils;

public class SimInfo {

    /**
     * Returns the first operator whose MCC equals mcc and whose list contains mnc, or null when
     * none matches or anything throws; "460" with "01" returns the operator that lists "01".
     */
    private static MobileOperator findOperator(String mcc, String mnc) {
        try {
            MobileOperator[] values = MobileOperator.values();
            if (CollectionUtils.isEmptyArray(values)) {
                return null;
            }

            for (MobileOperator value : values) {
                if (value.mcc.equals(mcc)) {
                    for (String mncCandidate : value.mncArray) {
                        if (mncCandidate.equals(mnc)) {
                            return value;
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        return null;
    }

    private SimInfo(String imei, String imsi, String mcc, String mnc) {
        this.mnc = StringUtils.normalize(mnc);
        this.mcc = StringUtils.normalize(mcc);
        this.imei = StringUtils.normalize(imei);
        this.imsi = StringUtils.normalize(imsi);
        // Runs after the fields are normalized, so the lookup compares the normalized codes.
        this.operator = findOperator(this.mcc, this.mnc);
    }

    public final String mnc;
    public final String mcc;
    public final String imei;
    public final String imsi;
    public final MobileOperator operator;


    public static SimInfo getSimInfo(Context context) {
        String mcc = "";
        String mnc = "";

        TelephonyManager manager = TelephonyUtils.getTelephonyManager(context);

        if (manager != null) {
            try {
                // The SIM operator string is MCC (3 digits) followed by MNC
                String networkOperator = manager.getSimOperator();
                // A code shorter than four characters leaves both values empty, as does a missing
                // manager; for "46001", mcc is "460" and mnc is "01".
                if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 4) {
                    mcc = networkOperator.substring(0, 3);
                    mnc = networkOperator.substring(3);
                }
            } catch (Throwable ignore) {

            }
        }

        return new SimInfo("", "", mcc, mnc);
    }


    @Override
    public String toString() {
        return "SIMInfo{" +
                "MCC='" + mcc + '\'' +
                ", MNC='" + mnc + '\'' +
                ", IMEI='" + imei + '\'' +
                ", IMSI='" + imsi + '\'' +
                '}';
    }

}
