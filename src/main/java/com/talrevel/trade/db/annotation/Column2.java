package com.talrevel.trade.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field stored as a table column by TradeDatabase. The id column is the primary key; with
 * autoGen the database numbers new rows itself.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column2 {
    String name();

    boolean isId() default false;

    boolean autoGen() default true;
}
