package com.talrevel.base.network.exception;

/**
 * Codes of failures that happen on this side (no server code): parsing, connecting, timeouts ...
 */
public final class ErrorCodes {
    public static final int UNKNOWN_ERROR = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int CONNECT_ERROR = 1002;
    public static final int SSL_ERROR = 1005;
    public static final int TIMEOUT_ERROR = 1006;
    public static final int HOST_UNREACHABLE_ERROR = 1007;
    public static final int CLASS_CAST_ERROR = 1008;
    public static final int NULL_DATA_ERROR = 1009;

    private ErrorCodes() {
    }
}
