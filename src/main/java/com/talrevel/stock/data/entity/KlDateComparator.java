/*
 * Orders StockImageElement items by ascending timestamp, using the timestamp's own compareTo.
 */
package com.talrevel.stock.data.entity;

import java.util.Comparator;

public class KlDateComparator implements Comparator<StockImageElement> {

	public int compare(StockImageElement obj1, StockImageElement obj2) {

		return obj1.getTimestamp().compareTo(obj2.getTimestamp());
	}
}
