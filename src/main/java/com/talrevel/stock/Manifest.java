/*
 * Declares string constants naming two custom permissions within the app's own package namespace.
 */
package com.talrevel.stock;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.talrevel.stock.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE="com.talrevel.stock.permission.MIPUSH_RECEIVE";
    }
}
