/*
 * Callback with no arguments and no result, run only for its side effect.
 */
package com.talrevel.stock.tool;

/**
 * 无返回值的方法
 */
public interface Action {
	void perform();
}
