/*
 * Answers questions about the primary external storage volume: whether it is mounted, its root
 * directory or path, and its free space in megabytes. Each query checks the mount state first and
 * catches exceptions, so callers get null or 0 rather than an error.
 */
package com.galvotec.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDManager {
    /**
     * SD卡是否可以使用
     */
    public static boolean sdCardExist() {
        boolean flag = false;
        try {
            flag = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 得到SD卡根目录的路径，不可用时返回null
     */
    public static String getSDPath() {
        String rvStr = null;
        try {
            // When storage is not mounted, getSDDir returns null, toString then throws, and the
            // catch leaves rvStr null.
            rvStr = getSDDir().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rvStr;
    }

    public static File getSDDir() {
        File dir = null;
        if (sdCardExist()) {
            try {
                dir = Environment.getExternalStorageDirectory();// 获取SD目录
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dir;
    }

    /**
     * SD卡剩余空间，单位M字节
     */
    @SuppressWarnings("deprecation")
    public static long getSDFreeSize() {
        long rvSize = 0;
        if (sdCardExist()) {
            try {
                File path = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(path.getPath());
                long blockSize = sf.getBlockSize();
                long freeBlocks = sf.getAvailableBlocks();
                rvSize = freeBlocks * blockSize;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The result is whole megabytes, rounded down: 256000 free blocks of 4096 bytes give
        // 1048576000 bytes, which is 1000. Unmounted storage or a failed StatFs leaves it at 0.
        return rvSize / 1024 / 1024;
    }
}
