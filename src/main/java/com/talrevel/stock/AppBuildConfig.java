/*
 * Holds compile-time constants for the release build: app identity, version, build type, a flavor
 * index, a release index, a channel code, and string settings for SDK, push, payment and sharing
 * integrations. Each field is a static final primitive or String literal, so the compiler copies
 * its value into every class that reads it, and a changed value takes effect in a caller only
 * after that caller is recompiled.
 */
package com.talrevel.stock;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talrevel.stock";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 335;
  public static final String VERSION_NAME = "6.6.9";
  /**
   * Kept as one opaque string literal; this class does no decoding of it.
   */
  public static final String encryptedConfigValue = "IAfjJhVUaVYYPnlBnb90pOqU/Q6NQ/kb5HvjDwPwo8IPBtm5DB2BRUJS46QFkdPZSOOBpko8wxXxOAZ0y7b7G+sWVMtBADkg7YtkK8ujkGhVO2KDrm3dFt7fLWn/HANWxtHc3e7kw0V+x/k2P/sJAdKAN6vRrg+ZdkRoD7mhFodBPSDwiI2IwP6fvY5PJV/Qc1vxd3VxQMCkjs8GLs/IGHCdDzLUo8KJdSbOUjvpFer86hxcvE8iTdD7DwQu4UyPcWyG7Eugyr2EuLJUrYuX9KXiWRJwK00nRShDdTuxLRqHHrKrJqeqIg==";
  public static final String sdkAppId = "YOUR_SDK_APP_ID";
  public static final String sdkAppKey = "YOUR_SDK_APP_KEY";
  public static final String pushAppId = "YOUR_PUSH_APP_ID";
  public static final int flavorIndex = 0;
  public static final String channelCode = "f7078fecb";
  public static final int releaseIndex = 1;
  public static final String mchId = "YOUR_MCH_ID";
  public static final String shareSecret = "YOUR_SHARE_SECRET";
  public static final String BUILD_TIME = "2023/09/11 16:42:52";
  public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
  public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
}
