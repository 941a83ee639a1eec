/*
 * Produces two device strings: the kernel's per-boot id read from procfs, and an update id built
 * from the last access time of /data/data. updateId tries the Java stat first, which only runs on
 * API 27 and up, and falls back to a native library call whose loading is attempted at most once.
 * bootId and updateId swallow every error and return an empty string on failure, while
 * getUpdateIdFromJava and getUpdateIdFromNative return null instead.
 */
package com.pellaren.sdk.bumask;

import android.os.Build;
import android.system.Os;
import android.system.StructStat;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class BootUpdateIdHelper {

    /**
     * Flips to true on the first native lookup, so loadLibrary is attempted once even when that
     * attempt fails.
     */
    private static final AtomicBoolean isSoLoaded = new AtomicBoolean(false);
    /**
     * Records the outcome of that single load attempt, and every later call reuses it.
     */
    private static boolean loadSoSuccess = false;

    public static String bootId() {
        String bootId = "";
        BufferedReader bufferedReader = null;
        try {
            File file = new File("/proc/sys/kernel/random/boot_id");
            // A missing or non-regular file yields an empty string without opening anything.
            if (!file.isFile()) {
                return "";
            }
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file));
            bufferedReader = new BufferedReader(inputStreamReader);
            // Only the first line is read; a null or empty line is turned into an empty string.
            bootId = bufferedReader.readLine();
            if (TextUtils.isEmpty(bootId)) {
                bootId = "";
            }
        } catch (Throwable t) {
            //ignore
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }

        return bootId;
    }

    public static String getUpdateIdFromJava() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                StructStat stat = Os.stat("/data/data");
                // Joins seconds and nanoseconds with a dot, so tv_sec 1700000000 and tv_nsec 5
                // give "1700000000.5".
                return String.format(Locale.getDefault(), "%d.%d", stat.st_atim.tv_sec, stat.st_atim.tv_nsec);
            }
        } catch (Throwable ignored) {
            //ignore
        }
        return null;
    }

    private static String getUpdateIdFromNative() {
        // compareAndSet lets only the first caller run loadLibrary; later callers skip straight to
        // the loadSoSuccess check.
        if (isSoLoaded.compareAndSet(false, true)) {
            try {
                System.loadLibrary("BYBUMask");
                loadSoSuccess = true;
            } catch (Throwable t) {
                loadSoSuccess = false;
            }
        }
        if (loadSoSuccess) {
            return updateString();
        }
        return null;
    }

    public static String updateId() {
        String id = "";
        try {
            String updateIdFromJava = getUpdateIdFromJava();
            // A null or empty Java result falls back to the native id; a null from both leaves id
            // as the empty string.
            if (TextUtils.isEmpty(updateIdFromJava)) {
                updateIdFromJava = getUpdateIdFromNative();
            }
            if (updateIdFromJava != null) {
                id = updateIdFromJava;
            }
        } catch (Throwable t) {
            //ignore
        }

        return id;
    }

    private native static String updateString();


}
