package com.gallenia.libs.app.module.annotation;

/**
 * <p>
 * function:模块运行环境标识
 */
public enum AppLevelType {
	/** 需求API的开发环境，只暴露给PM以及需求人员 */
    PROTOTYPE, /** 内网开发环境, 只暴露给开发和测试*/
    /**
     * The inline comment on the line above describes DEBUG, not PROTOTYPE.
     */
    DEBUG,
    /** 外网预览环境,会暴露给全网, 但只有内网有测试接口地址*/
    PREVIEW,
    /** 内测环境, 只暴露给公司内部人员*/
    INNERTEST,
    /** 正式生产环境 */
    RELEASE
}
