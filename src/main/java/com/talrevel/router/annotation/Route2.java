package com.talrevel.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*注解类型  Target  表示该注解的修饰对象为方法*/
@Target(ElementType.METHOD)
/*注解等级 只在运行时保留*/
@Retention(RetentionPolicy.RUNTIME)
public @interface Route2 {
}
