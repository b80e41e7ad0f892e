// Stand-in for the NetEase IM SDK (com.netease.nimlib): IM is not rebuilt; this does nothing and reports not signed in.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String appKey;
    public String sdkStorageRootPath;
    public boolean disableAwake;
}
