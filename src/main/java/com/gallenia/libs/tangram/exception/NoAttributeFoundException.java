/*
 * Checked exception for an attribute that cannot be found; because it extends Exception, callers
 * must catch or declare it, and constructors only forward message and cause.
 */
package com.gallenia.libs.tangram.exception;

/**
 * 没有查找到属性异常.
 * <p>
 * 用于在查找某些属性是找不到对应属性时，抛出的异常。
 * </p>
 */
public class NoAttributeFoundException extends Exception {

    private static final long serialVersionUID = 8394827407798415635L;

    public NoAttributeFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NoAttributeFoundException(String detailMessage) {
        super(detailMessage);
    }

    public NoAttributeFoundException(Throwable throwable) {
        super(throwable);
    }

}
