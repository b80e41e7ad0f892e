/*
 * Declares an empty public class with no fields or methods.
 */
package com.talrevel.stock.activity.basic;

public class BasicPlaceholder {
}
