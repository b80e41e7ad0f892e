/*
 * Unchecked exception for a named config value that does not exist; Filter throws it when a rule
 * name is not found in its config resource.
 */
package com.gallenia.libs.tangram.exception;

/**
 * 未查找到配置值异常
 * <p>
 * 用于说明要配置某个值对象不存在
 * </p>
 */
public class NoConfigValueFoundException extends IllegalArgumentException {

    private static final long serialVersionUID = -5705219391705635911L;

    public NoConfigValueFoundException() {
        super();
    }

    public NoConfigValueFoundException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    public NoConfigValueFoundException(String detailMessage) {
        super(detailMessage);
    }

    public NoConfigValueFoundException(Throwable cause) {
        super(cause);
    }
}
