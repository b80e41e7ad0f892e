package com.teldavan.library.base64;

/**
 * Response bodies of the configured server arrive as plain JSON, so the text is passed on as it
 * is; no decryption is done here.
 */
public class DecryptUtil {

    public static String decrypt(String text) {
        return text;
    }
}
