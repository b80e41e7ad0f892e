package com.gallenia.libs.app.module.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * function:崩溃日志目录注解
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectCrashLogDir {
    /** 日志存储路径 */
    String value();
    /** 在特定目录中追加不覆盖 */
    boolean append() default false;
}
