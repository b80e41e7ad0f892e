package com.gallenia.libs.app.module.annotation;

import com.gallenia.libs.page.Page;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * function: 首页Page注解
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectPage {
	/**
     * 设置页面class
     */
	public Class<? extends Page> pageClass();
	/**
     * 页面容器Id
     */
	public int containerId();

	/**
	 * 页面初始化时支持动画
     */
	public boolean supportAnimation() default false;
}
