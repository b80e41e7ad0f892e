// Stand-in for the NetEase IM SDK (com.netease.nimlib): IM is not rebuilt; this does nothing and reports not signed in.
package com.netease.nimlib.sdk.auth.constant;

public enum LoginSyncStatus {
    NO_BEGIN, BEGIN_SYNC, SYNC_COMPLETED
}
