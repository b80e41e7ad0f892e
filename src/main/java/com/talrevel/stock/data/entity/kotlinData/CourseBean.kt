/*
 * Wraps a list of Course entries, defaulting to an empty ArrayList.
 */
package com.talrevel.stock.data.entity.kotlinData

data class CourseBean(val data: List<Course> = ArrayList())
