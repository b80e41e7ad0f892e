package com.talrevel.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/* Marks a service implementation: the interfaces it serves, its keys, and whether one instance is shared.
   No annotation processor runs; AppInitializer registers these classes with ServiceRouter. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RouterService {
    Class<?>[] interfaces();

    String[] key() default {};

    boolean singleton() default false;
}
