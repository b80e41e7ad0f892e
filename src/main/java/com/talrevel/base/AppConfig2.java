/*
 * Holds fixed release build settings: build type, debug switch and package name.
 */
package com.talrevel.base;

public final class AppConfig2 {
    public static final String buildType = "release";
    public static final boolean debug = false;
    public static final String packageName = "com.talrevel.base";
}
