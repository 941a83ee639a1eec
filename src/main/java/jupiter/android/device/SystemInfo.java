/*
 * Reports total RAM from ActivityManager.MemoryInfo and the total size of the data partition, both
 * in bytes, and returns 0 when the service is missing or a call throws.
 */
package jupiter.android.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public abstract class SystemInfo {
    public static long getTotalMemory(Context context) {
        try {

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return 0;
            }

            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);

            return mi.totalMem;
        } catch (Throwable e) {

        }

        return 0;
    }

    public static long getTotalStorage() {
        try {

            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());

            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();

            // Block count times block size gives the byte capacity; for example 1,000,000 blocks
            // of 4096 bytes gives 4,096,000,000.
            return totalBlocks * blockSize;

        } catch (Throwable e) {

        }

        return 0;
    }
}
