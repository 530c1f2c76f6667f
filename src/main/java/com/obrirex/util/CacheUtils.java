/*
 * Reports and clears the total size of the app's internal and external cache directories.
 * getTotalCacheSize adds up both trees with the recursive getFolderSize and formats the byte count
 * as megabytes with one decimal. clearAllCache empties both through deleteDir, which works depth
 * first so each subdirectory is empty before its own delete.
 */
package com.obrirex.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部与外部 cache 目录）的大小统计与清理
 */
public class CacheUtils {

    private CacheUtils() {
    }

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // Locale.US keeps a dot as the decimal separator; e.g. 1572864 bytes gives 1.5MB.
        return String.format(Locale.US, "%.1fMB", size / 1024.0 / 1024.0);
    }

    /**
     * 只删除目录中的内容，cache 目录本身保留
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // A null or missing entry counts as 0, so a device without an external cache still gets a
        // total.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles can return null on an I/O error; that directory then adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Children go first because File.delete does not remove a non-empty directory;
                    // delete failures are ignored.
                    deleteDir(child);
                }
                child.delete();
            }
        }
    }
}
