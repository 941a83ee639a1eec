/*
 * Singleton that picks an OaidBaseLine implementation for the device's manufacturer and forwards
 * id reads to it. isSupported must run first: it builds the provider, checks its version,
 * initializes it when valid, and stores it in oaidBaseLine, which getOaid then reads. Both methods
 * swallow exceptions from the selection and the read, so callers see false or an empty string
 * rather than an error.
 */
package com.pellaren.sdk.oaid;

import android.content.Context;
import android.os.Build;

public class OaidMgr {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static OaidMgr instance = new OaidMgr();
    private OaidBaseLine oaidBaseLine = null;

    private OaidMgr() {
    }

    static public OaidMgr getInstance() {
        return instance;
    }

    /**
     * 获取OAID，如果失败将会返回空字符串作为OAID
     *
     * @param context Context
     * @return OAID
     */
    public String getOaid(Context context) {
        String ret = "";
        try {
            // Null until isSupported has matched a manufacturer, so calls made before it return an
            // empty string; a provider that itself returns null makes this method return null.
            if (oaidBaseLine != null) {
                ret = oaidBaseLine.getOaid();
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 是否符合调用条件，这里需要某一特定厂商且满足版本要求的情况下才能调用OAID
     *
     * @param context Context
     * @return 是否可调用OAID
     */
    public boolean isSupported(Context context) {
        boolean isVersionValid = false;
        try {
            // The do/while(false) lets break leave early; a provider is stored even when its
            // version check fails, and an unsupported manufacturer leaves any earlier provider in
            // place.
            do {
                ManuEnum manuEnum = ManuEnum.isSupported(Build.MANUFACTURER);
                if (manuEnum == ManuEnum.UNSUPPORT) {
                    break;
                }
                switch (manuEnum) {
                    case SAMSUNG:
                        oaidBaseLine = new OaidSamsung(context);
                        isVersionValid = oaidBaseLine.isVersionValid();
                        break;
                    case VIVO: {
                        oaidBaseLine = new OaidVivo(context);
                        isVersionValid = oaidBaseLine.isVersionValid();
                        break;
                    }
                    case XIAOMI:
                    case BLACKSHARK:
                        oaidBaseLine = new OaidMi(context);
                        isVersionValid = oaidBaseLine.isVersionValid();
                        break;
                    case OPPO:
                    case ONEPLUS:
                    case REALME:
                        oaidBaseLine = new OaidOppoOnePlus(context);
                        isVersionValid = oaidBaseLine.isVersionValid();
                        break;
                    case Wolf:
                    case Honor:
                        oaidBaseLine = new OaidWolf(context);
                        isVersionValid = oaidBaseLine.isVersionValid();
                        break;
                    default:
                        break;
                }
                if (!isVersionValid) {
                    break;
                }
            } while (false);
        } catch (Exception e) {
        }

        //初始化厂商OAID模块
        if (isVersionValid) {
            // This call sits outside the try, so an exception thrown by initialize reaches the
            // caller.
            oaidBaseLine.initialize();
        }

        return isVersionValid;
    }
}
