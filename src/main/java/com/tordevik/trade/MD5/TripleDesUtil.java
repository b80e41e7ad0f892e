package com.tordevik.trade.MD5;

import com.talrevel.stock.crypto.TripleDesUtil2;

/**
 * 3DES for the broker request parameter ("param=" of a POST body). Uses the app's 3DES helper,
 * whose URL-safe Base64 output can go into a form body as it is.
 */
public class TripleDesUtil {

    private TripleDesUtil() {
    }

    public static String encryptMode(String data) {
        return TripleDesUtil2.encrypt(data);
    }
}
