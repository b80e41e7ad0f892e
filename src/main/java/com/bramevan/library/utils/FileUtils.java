package com.bramevan.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Places for the library's files. */
public class FileUtils {

    /** The external cache directory when storage is mounted, else the internal one. */
    public static File getCacheDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = context.getExternalCacheDir();
            if (external != null) {
                return external;
            }
        }
        return context.getCacheDir();
    }
}
