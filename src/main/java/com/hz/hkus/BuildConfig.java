package com.hz.hkus;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.hz.hkus";
    public static final String BUILD_TYPE = "release";
}
