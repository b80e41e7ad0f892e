/*
 * Unchecked exception for a missing config resource, built on IllegalArgumentException; each
 * constructor passes its message and cause straight to the superclass unchanged.
 */
package com.gallenia.libs.tangram.exception;

/**
 * 未找到配置资源异常
 * <p>
 * 该异常用来说明配置文件资源未找到。
 * </p>
 */
public class NoConfigResourceFoundException extends
		IllegalArgumentException {

	private static final long serialVersionUID = -5705219391705635911L;

	public NoConfigResourceFoundException() {
		super();
	}

	public NoConfigResourceFoundException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}

	public NoConfigResourceFoundException(String detailMessage) {
		super(detailMessage);
	}

	public NoConfigResourceFoundException(Throwable cause) {
		super(cause);
	}

}
