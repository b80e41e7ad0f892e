package com.melrelix.hbsecuritycomponent.authentication.xutils.config;

import android.content.Context;

/**
 * Error codes and messages the security component reports to its callbacks.
 */
public class ErrorCodes {

    private static final ErrorCodes INSTANCE = new ErrorCodes();

    private ErrorCodes() {
    }

    public static ErrorCodes getInstance() {
        return INSTANCE;
    }

    /** The codes and messages are the same for every context. */
    public static ErrorCodes forContext(Context context) {
        return INSTANCE;
    }

    public int networkErrorCode() {
        return 1001;
    }

    public int handShakeErrorCode() {
        return 1002;
    }

    public int refreshErrorCode() {
        return 1003;
    }

    public int rejectedErrorCode() {
        return 1004;
    }

    public int exitErrorCode() {
        return 1005;
    }

    public String networkUnavailableMessage() {
        return "网络不可用";
    }

    public String emptyResponseMessage() {
        return "服务器无响应";
    }

    public String handShakeErrorMessage() {
        return "设备认证失败";
    }

    public String refreshFailedMessage() {
        return "刷新票据失败";
    }

    public String exitFailedMessage() {
        return "退出失败";
    }
}
