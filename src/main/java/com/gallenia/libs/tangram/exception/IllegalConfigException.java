/*
 * Unchecked exception for invalid configuration, built on IllegalArgumentException; each
 * constructor passes its message and cause straight to the superclass.
 */
package com.gallenia.libs.tangram.exception;

/**
 * 不合法的配置异常
 * <p>
 * 该异常一般在容器关键属性是说明解析异常
 * </p>
 */
public class IllegalConfigException extends IllegalArgumentException {
	public IllegalConfigException() {
		super();
	}

	public IllegalConfigException(String message) {
		super(message);
	}

	public IllegalConfigException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalConfigException(Throwable cause) {
		super(cause);
	}
}
