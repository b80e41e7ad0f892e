/*
 * Type-level annotation kept at runtime for reflection, carrying two int identifiers, configId and
 * templateId, each defaulting to zero when omitted.
 */
package com.gallenia.libs.tangram.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 配置类注解
 * 表示本配置从模板获取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigFromTemplate {
	public int configId() default 0;
	
	public int templateId() default 0;
}
