package com.bramevan.library.network.exception;

/** An error carried as JSON in an exception message: a code and a message. */
public class ErrorResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
