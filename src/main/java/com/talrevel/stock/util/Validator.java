/*
 * Lets an object report through isValid whether its current state passes a check.
 */
package com.talrevel.stock.util;

public interface Validator {
	public boolean isValid();
}
