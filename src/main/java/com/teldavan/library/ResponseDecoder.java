package com.teldavan.library;

/**
 * Response bodies of the configured server arrive as plain JSON, so the text is passed on as it
 * is; no decoding is done here.
 */
public class ResponseDecoder {

    public static String decode(String text) {
        return text;
    }
}
