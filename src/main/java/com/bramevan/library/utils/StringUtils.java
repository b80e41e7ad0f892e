package com.bramevan.library.utils;

/** Text checks. */
public class StringUtils {

    /** True for null or empty text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
