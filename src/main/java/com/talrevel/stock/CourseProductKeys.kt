/*
 * Declares two file-private string keys that only code in this file can use.
 */
package com.talrevel.stock

private const val COURSE_ID = "courseId"
private const val PRODUCT_ID = "productId"
