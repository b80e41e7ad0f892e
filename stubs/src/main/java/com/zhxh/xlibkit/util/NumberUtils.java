// Stand-in for zhxh xlibkit (com.zhxh.xlibkit), written from its callers.
package com.zhxh.xlibkit.util;

public class NumberUtils {
    /** Whether the text is a decimal number such as "12", "-3.5" or "+0.25". */
    public static boolean isNumber(String text) {
        return text != null && text.trim().matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    public static boolean isNumeric(String text) {
        return isNumber(text);
    }
}
