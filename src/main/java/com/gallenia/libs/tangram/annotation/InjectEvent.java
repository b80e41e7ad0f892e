/*
 * Method-level annotation kept at runtime with three ways to name a target: one int id, an int
 * array, or a string.
 */
package com.gallenia.libs.tangram.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法绑定标记
 * 本标记描述该方法将绑定哪个事件，在哪个目标对象上绑定事件处理
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface InjectEvent {
	public int id() default 0;
	// Defaults to an empty array rather than null, so its length can be read safely.
	public int[] ids() default {};
	public String name() default "";
}
