/*
 * Type-level annotation kept at runtime for reflection, carrying a resource name and an int that
 * default to empty and zero.
 */
package com.gallenia.libs.tangram.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 配置类注解
 * 表示本配置从raw资源中获取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigFromRaw {
	public String rawName() default "";
	
	public int value() default 0;
}
