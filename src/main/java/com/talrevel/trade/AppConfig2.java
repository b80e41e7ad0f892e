/*
 * Fixed application constants (package, app id, version) plus a DEBUG flag that the static block
 * sets to true.
 */
package com.talrevel.trade;

public final class AppConfig2 {

    public static final String PACKAGE_NAME = "com.talrevel.trade";
    public static final String APP_ID = "ngw";
    public static final boolean DEBUG;
    public static final int VERSION_CODE = 0;
    public static final String VERSION_NAME = "1.2.2";

    static {
        DEBUG = true;
    }
}
