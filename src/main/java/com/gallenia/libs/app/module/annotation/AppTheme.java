/*
 * Runtime-retained type annotation holding an int config and a theme string, with 0 and an empty
 * string as defaults.
 */
package com.gallenia.libs.app.module.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * function:Android 模块SDK的Application Theme
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AppTheme {
	int config() default 0;
	String theme() default "";
}
