/*
 * Type-level annotation kept at runtime with four boolean switches, one per injection kind, all
 * defaulting to false, so each must be enabled explicitly.
 */
package com.gallenia.libs.tangram.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述所在的类支持哪些注入
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SupportInjects {
	/**
	 * 是否注入事件，默认为false
	 */
	public boolean injectEvents() default false;
	
	public boolean injectViews() default false;
	
	public boolean injectHelpers() default false;
	
	public boolean injectKeyboard() default false;
}
