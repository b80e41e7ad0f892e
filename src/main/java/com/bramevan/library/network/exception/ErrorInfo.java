package com.bramevan.library.network.exception;

/**
 * An error to throw as JSON in a RuntimeException's message (code and message), which
 * HttpExceptionHandle reads back as an ErrorResponse.
 */
public class ErrorInfo {
    private int code;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
