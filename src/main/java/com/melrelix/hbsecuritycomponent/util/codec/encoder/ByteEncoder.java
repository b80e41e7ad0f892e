package com.melrelix.hbsecuritycomponent.util.codec.encoder;

import android.util.Base64;

/**
 * Bytes as text (Base64, one line).
 */
public class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encodeToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
