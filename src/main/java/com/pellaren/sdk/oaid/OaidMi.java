/*
 * Reads the id through a system class found by reflection once, in the static initializer, which
 * creates one shared instance and looks up its getOAID(Context) method. Eligibility comes from the
 * manufacturer string and a ROM version property read by running getprop. getOaid returns an empty
 * string whenever the class, instance or method is missing or the call fails; initialize does
 * nothing.
 */
package com.pellaren.sdk.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class OaidMi implements OaidBaseLine {
    private Context _cxt;

    private static Class<?> idProviderClass;
    private static Object idProviderInstance;
    private static Method oaidMethod;

    public OaidMi(Context cxt) {
        this._cxt = cxt;
    }

    static {
        try {
            idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
            // If the class is found but construction fails, idProviderInstance stays null and
            // getID returns null before invoking anything.
            idProviderInstance = idProviderClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (idProviderClass != null) {
                oaidMethod = idProviderClass.getMethod("getOAID", Context.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getID(Context context, Method method) {
        if (idProviderInstance == null || method == null) {
            return null;
        }
        String ret = null;
        try {
            // Invokes the shared instance with the caller's context; a thrown or null result both
            // become null.
            ret = (String) method.invoke(idProviderInstance, context);
            if (ret != null) {
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs getprop as a child process and reads only the first line of its output; any
            // failure returns null.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    @Override
    public boolean isVersionValid() {
        boolean isVersionValid = false;
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The manufacturer must equal this exact string, case included, or the result is false
            // whichever enum case chose this class.
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.equals("Xiaomi")) {
                String romName = getSystemProperty("ro.miui.ui.version.name");
                if (romName != null) {
                    // Drops the first character and parses the rest, so "V12" gives 12 and passes
                    // the check at 10 or above; a non-numeric rest throws and the method returns
                    // false.
                    String versionName = romName.substring(1);
                    int versionCode = Integer.valueOf(versionName).intValue();
                    if (versionCode >= 10) {
                        isVersionValid = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return isVersionValid;
    }

    @Override
    public void initialize() {
    }

    @Override
    public String getOaid() {
        String ret = "";
        try {
            String id = getID(_cxt, oaidMethod);
            if (id != null) {
                // A null from getID leaves the empty string as the result.
                ret = id;
            }
        } catch (Exception e) {
        }
        return ret;
    }
}
