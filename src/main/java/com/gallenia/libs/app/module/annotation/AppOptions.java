package com.gallenia.libs.app.module.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * function:Android 模块SDK基础配置Options
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AppOptions {
	/**是否强制每个页面绘制全背景,默认true*/
	boolean forcePageDrawing() default true;
	/**页面容器是否是固定，固定的页面不能被关闭，一般用于页面底部菜单，默认false*/
	boolean fixedPageStack() default false;
}
