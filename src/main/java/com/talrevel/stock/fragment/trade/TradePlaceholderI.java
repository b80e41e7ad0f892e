/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.talrevel.stock.fragment.trade;

public class TradePlaceholderI {
}
