package com.talrevel.stock.MD5;

import com.talrevel.stock.crypto.TripleDesUtil2;

/**
 * 3DES for trade/open request parameters and their encrypted responses.
 * Uses the app's 3DES helper (URL-safe Base64 text on the wire).
 */
public class TripleDesUtil {

    private TripleDesUtil() {
    }

    public static String encryptMode(String data) {
        return TripleDesUtil2.encrypt(data);
    }

    public static String decryptMode(String data) {
        return TripleDesUtil2.decrypt(data);
    }
}
