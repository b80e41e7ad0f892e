/*
 * Process-wide singleton that holds a publicly assignable list of StockDataContext objects.
 */
package com.talrevel.stock.tool;

import com.talrevel.stock.data.resolver.impl.StockDataContext;

import java.util.List;

/**
 * 环境私有化数据
 */

public class StockDataRegistry {
	private static volatile StockDataRegistry instance;
	public List<StockDataContext> contexts;

	private StockDataRegistry() {
	}

	/**
	 * Double-checked locking; because the field is volatile, other threads never see a partly
	 * constructed instance.
	 */
	public static StockDataRegistry getInstance() {
		if (instance == null) {
			synchronized (StockDataRegistry.class) {
				if (instance == null) {
					instance = new StockDataRegistry();
				}
			}
		}
		return instance;
	}

	public void clearContexts() {
		// Empties the current list in place, so holders of the same list see it empty; an unset
		// list is left as null.
		if (contexts != null) contexts.clear();
	}
}
