/*
 * Fixed build constants: debug off, release build type, and the application identifier.
 */
package com.norsatra.base;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norsatra.base";
  public static final String BUILD_TYPE = "release";
}
