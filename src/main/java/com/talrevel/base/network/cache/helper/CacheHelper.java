package com.talrevel.base.network.cache.helper;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys of cached answers. A key carries the app's version code, so answers cached by an older
 * version are not read back.
 */
public class CacheHelper {
    private static volatile CacheHelper instance;
    private final String versionPrefix;

    private CacheHelper(Context context) {
        String prefix;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            prefix = info.versionCode + "_";
        } catch (Exception e) {
            prefix = "0_";
        }
        versionPrefix = prefix;
    }

    public static CacheHelper get(Context context) {
        if (instance == null) {
            synchronized (CacheHelper.class) {
                if (instance == null) {
                    instance = new CacheHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String keyFor(String hash) {
        return versionPrefix + hash;
    }

    /** The MD5 of the text, as 32 lower-case hex digits. */
    public static String hashKey(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
