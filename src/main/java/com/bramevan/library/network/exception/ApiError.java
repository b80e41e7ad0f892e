package com.bramevan.library.network.exception;

/**
 * An error answer of the server, carried as JSON in the message of the exception that ends a
 * request: a code and message, or the server's error_no and error_info.
 */
public class ApiError {
    private int code;
    private String message;
    private String errorNo;
    private String errorInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
