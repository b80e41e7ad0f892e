/*
 * Checked exception for timeouts; like ApplicationException, it carries only a message id.
 */
package com.talrevel.stock.exception;

public class ApplicationTimeOutException extends Exception {
    private static final long serialVersionUID = -1774325754914387942L;

    public ApplicationTimeOutException(String messageId)
    {
        super(messageId);
    }

}
