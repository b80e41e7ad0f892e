// Stand-in for com.x.util.Check (small string helper of a vendor face-check jar).
package com.x.util;

public final class Check {

    private Check() {
    }

    /** True when the text is null or empty. */
    public static boolean IsStringNULL(String text) {
        return text == null || text.length() == 0;
    }
}
