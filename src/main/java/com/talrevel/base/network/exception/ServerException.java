package com.talrevel.base.network.exception;

/**
 * The server answered, but with an error: its code (an HTTP status or the server's own code) and
 * message.
 */
public class ServerException extends RuntimeException {
    private final int errCode;

    public ServerException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
