package com.teldavan.library;

/** Build constants of the library module. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
