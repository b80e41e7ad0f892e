/*
 * Field-level annotation kept at runtime with three int members, value, baseId and id, all
 * defaulting to zero when left out.
 */
package com.gallenia.libs.tangram.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 辅助对象注入
 * 本标记描述该成员变量是辅助对象，需要在外部挂接。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface InjectHelper {
	public int value() default 0;
	
	/**
	 * 指定依附的基对象
	 */
	public int baseId() default 0;
	
	public int id() default 0;
}
