/*
 * Attaches a file to an intent in a form other apps can open. On API 24 and above it uses a
 * content URI from the support FileProvider plus a temporary permission grant, and below that a
 * plain file URI.
 */
package com.gallenia.libs.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 *
 * 默认authority为包名+.fileprovider
 *
 * 使用系统FileProvider
 *
 **/
public class FileProviderUtils {

    /**
     * On API 24 and above read access is always granted and write access only when writeAble is
     * true; older versions get no flags.
     */
    public static void setIntentDataAndType(Context context,
                                            Intent intent,
                                            String type,
                                            File file,
                                            boolean writeAble) {
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(uriFromFile(context, file), type);
            // 对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }


    /**
     * getUriForFile succeeds only when this authority names a FileProvider declared by the app
     * whose configured paths include the file.
     */
    public static Uri uriFromFile(Context context, File file) {
        String authority = context.getPackageName() + ".fileprovider";
        return uriFromFile(context,file,authority);
    }


    public static Uri uriFromFile(Context context, File file,String authority) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
