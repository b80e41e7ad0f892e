/*
 * Field-level annotation kept at runtime holding two keyboard ids and a preview flag; ids default
 * to zero and preview to false.
 */
package com.gallenia.libs.tangram.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 辅助对象注入
 * 本标记描述该成员变量是键盘辅助对象。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface InjectKeyboardHelper {
	public int keyboardId1() default 0;
	
	public int keyboardId2() default 0;
	/**
	 * 描述本键盘是否为预览类键盘
	 */
	public boolean preview() default false;
}
