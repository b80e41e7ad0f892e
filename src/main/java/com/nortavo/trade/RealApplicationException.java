/*
 * Checked exception whose message is the message id passed to its constructor.
 */
package com.nortavo.trade;

/**
 * 异常类
 */
public class RealApplicationException extends Exception {

    private static final long serialVersionUID = 999788617835501445L;

    public RealApplicationException(String messageId) {
        super(messageId);
    }

}
