/*
 * Field-level annotation kept at runtime describing a keyboard field: two int ids, an initial case
 * flag, a preview flag and showNow.
 */
package com.gallenia.libs.tangram.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 成员变量绑定标记
 * 描述本变量是一个键盘对象
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Keyboard {
	/**
	 * 指定一个键盘ID
	 */
	public int value() default 0;
	
	// Separate from value, and both default to zero.
	public int keyboardId() default 0;
	/**
	 * 为此键盘指定一个初始化大小写状态
	 */
	public boolean isUpper() default false;
	/**
	 * 描述本键盘是否为预览类键盘
	 */
	public boolean preview() default false;
	
	public boolean showNow() default false;
}
