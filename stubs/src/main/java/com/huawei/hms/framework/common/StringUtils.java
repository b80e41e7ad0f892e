// Stand-in for com.huawei.hms.framework.common.StringUtils (HMS framework helper): the one helper the code calls.
package com.huawei.hms.framework.common;

public final class StringUtils {
    private StringUtils() {
    }

    /** Parses text as an int, giving defaultValue when it is null or not a number. */
    public static int stringToInteger(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
