/*
 * Checked exception for program execution timeouts; the message id given to the constructor
 * becomes its message.
 */
package com.nortavo.trade;

/**
 * 程序执行超时异常
 */
public class RealApplicationTimeOutException extends Exception {

    private static final long serialVersionUID = -1774325754914387942L;

    public RealApplicationTimeOutException(String messageId) {
        super(messageId);
    }

}
