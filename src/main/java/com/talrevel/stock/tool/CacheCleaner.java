package com.talrevel.stock.tool;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存: empties the app's internal and external cache folders, keeping the folders.
 */
public class CacheCleaner {

    public static void clearCacheFiles(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
