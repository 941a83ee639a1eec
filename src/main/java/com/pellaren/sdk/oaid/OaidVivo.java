/*
 * Delegates both the eligibility check and the id read to VivoOaidHelper, passing the stored
 * context; initialize does nothing.
 */
package com.pellaren.sdk.oaid;

import android.content.Context;

import com.pellaren.sdk.oaid.vivo.VivoOaidHelper;

public class OaidVivo implements OaidBaseLine {

    private Context _cxt;

    public OaidVivo(Context cxt) {
        this._cxt = cxt;
    }

    /**
     * 是否可调用OAID
     *
     * @return true : 可调用
     */
    @Override
    public boolean isVersionValid() {
        return VivoOaidHelper.isVersionValid(_cxt);
    }

    @Override
    public void initialize() {
    }

    /**
     * 获取OAID，如果失败将会返回空字符串作为OAID
     *
     * @return OAID
     */
    @Override
    public String getOaid() {
        String ret = "";
        try {
            String oaid = VivoOaidHelper.getOaid(_cxt);
            // A null helper result or a thrown exception leaves the empty string.
            if (oaid != null) {
                ret = oaid;
            }
        } catch (Exception e) {
        }
        return ret;
    }


}
