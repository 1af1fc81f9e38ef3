/*
 * Static helpers over Android storage APIs: a mounted-state check for external storage, its
 * directory when mounted, and total and available bytes via StatFs for the file system holding a
 * path, with -1 for a null path.
 */
package com.jallevio.garakuta.androidinfo;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class UtilStorage {

    /* 外部ストレージの有無を判定 */
    public static boolean canUseExternalMemory() {
        return Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED);
    }

    public static File getExternalMemoryMoutedPath() {
        if (canUseExternalMemory() == true) {
            return Environment.getExternalStorageDirectory();
        }

        return null;
    }

    public static long getTotalSize(String path) {
        if (path != null) {
            StatFs stats = new StatFs(path);
            return stats.getTotalBytes();
        }

        return -1;
    }

    public static long getAvailableSize(String path) {
        if (path != null) {
            StatFs stats = new StatFs(path);
            return stats.getAvailableBytes();
        }

        return -1;
    }
}
