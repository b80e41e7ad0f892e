package com.gallenia.libs.app.module.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * function:Module网络配置注解
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectNetConfig {
	/**
     * 网络配置
    */
	public int value() default 0;
    /**
     * 上传路径
     */
    public String uploadUrl() default "";
    /**
     * 下载路径
     */
    public String downloadUrl() default "";
}
