/*
 * Checked exception that carries only a message id as its detail message.
 */
package com.talrevel.stock.exception;

public class ApplicationException extends Exception {
	private static final long serialVersionUID = 999788617835501445L;

	public ApplicationException(String messageId)
	{
		super(messageId);
	}
}
