package com.pellaren.sdk.oaid;

/**
 * The manufacturers whose OAID readers OaidMgr knows, by Build.MANUFACTURER without regard to case.
 */
public enum ManuEnum {
    SAMSUNG, VIVO, XIAOMI, BLACKSHARK, OPPO, ONEPLUS, REALME, Wolf, Honor, UNSUPPORT;

    public static ManuEnum isSupported(String manufacturer) {
        for (ManuEnum value : values()) {
            if (value != UNSUPPORT && value.name().equalsIgnoreCase(manufacturer)) {
                return value;
            }
        }
        return UNSUPPORT;
    }
}
