/*
 * Checked exception holding the original failure as its cause, with code and message set by
 * HttpExceptionHandle.
 */
package com.bramevan.library.network.exception;

/**
 * ResponeThrowable 网络请求异常
 */
public class ResponeThrowable extends Exception {

    public int code;
    public String message;

    public ResponeThrowable(Throwable throwable,int code){
        super(throwable);
        this.code = code;
    }
}
