/*
 * Marks a field with a column name, kept at runtime so toMap can read it by reflection.
 */
package com.gallenia.libs.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String value();
}
