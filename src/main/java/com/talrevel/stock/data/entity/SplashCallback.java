/*
 * Declares the values a splash screen reads: a market, an inner code, and a skip type and value,
 * all as strings.
 */
package com.talrevel.stock.data.entity;

public interface SplashCallback {
	String getMarket();
	String getInnerCode();

	String getSkipType();
	String getSkipValue();
}
