/*
 * Field-level annotation kept at runtime with int members value, baseId and id plus a string tag;
 * omitted members default to zero or empty.
 */
package com.gallenia.libs.tangram.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 成员变量绑定标记
 * 本标记描述该成员将绑定到哪个视图实例
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface InjectView {
	public int value() default 0;
	
	public String tag() default "";
	
	/**
	 * 指定依附的基对象
	 */
	public int baseId() default 0;
	
	public int id() default 0;
}
