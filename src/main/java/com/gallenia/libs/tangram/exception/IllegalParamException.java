/*
 * Unchecked exception for invalid parameter values, built on IllegalArgumentException; each
 * constructor passes its message and cause straight to the superclass.
 */
package com.gallenia.libs.tangram.exception;

/**
 * 不合法的参数异常
 * <p>
 * 该异常用来说明，在使用过程中值的参数不合法，一般可以用来校验无效参数。
 * </p>
 */
public class IllegalParamException extends IllegalArgumentException {
	public IllegalParamException() {
		super();
	}

	public IllegalParamException(String message) {
		super(message);
	}

	public IllegalParamException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalParamException(Throwable cause) {
		super(cause);
	}

}
