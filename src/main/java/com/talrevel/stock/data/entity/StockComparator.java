/*
 * Orders StockDataContext items by change rate or by latest price, ascending or descending. The
 * choice of field and direction is fixed at construction. Null items and null values always sort
 * after non-null ones, whatever the direction. When sorting by change rate, an openStatus of "1"
 * takes priority over the numeric value.
 */
package com.talrevel.stock.data.entity;

import com.talrevel.stock.data.resolver.impl.StockDataContext;

import java.util.Comparator;

public class StockComparator implements Comparator<StockDataContext> {
	private int index;
	private int sort; //0=从小到大, 其他=从大到小

	public StockComparator(int index, int sort) {
		this.index = index;
		this.sort = sort;
	}

	/**
	 * Unparseable text, including null, becomes 0, so a value like "--" sorts as if it were zero.
	 */
	private float getFloat(String value) {
		float f = 0;
		try {
			f = Float.parseFloat(value);
		} catch (Exception e) {
		}
		return f;
	}

	@Override
	public int compare(StockDataContext obj1, StockDataContext obj2) {
		if (obj1 == null && obj2 == null)
			return 0;

		if (obj1 == null)
			return 1;
		if (obj2 == null)
			return -1;

		// Index 0 compares change rate with the open-status rule, and index 1 compares latest
		// price. Any other index returns 0, which leaves the order up to the sorting algorithm.
		switch (index) {
		case 0:
			if (obj1.getChangeRate()== null && obj2.getChangeRate() == null)
				return 0;
			if (obj1.getChangeRate()== null)
				return 1;

			if (obj2.getChangeRate()== null)
				return -1;
			return compareTo(getFloat(obj1.getChangeRate()),getFloat(obj2.getChangeRate()),obj1.getOpenStatus(),obj2.getOpenStatus());
		case 1:
			if (obj1.getNewPrice()== null && obj2.getNewPrice() == null)
				return 0;
			if (obj1.getNewPrice()== null)
				return 1;

			if (obj2.getNewPrice()== null)
				return -1;
			return compareTo(getFloat(obj1.getNewPrice()),getFloat(obj2.getNewPrice()));
		default:
			break;
		}
		return 0;
	}

	// openStatus为"1"的排在后面
	private int compareTo(float f1,float f2,String openStatus1,String openStatus2) {
		// Example for ascending order: f1=1 with status "1" and f2=3 with status null gives 1, so
		// the 1.0 item is placed after the 3.0 item.
		if (sort == 0) { //从小到大
			// When both statuses are null, neither is "1", so this early return gives the same
			// result as the plain comparison at the end.
			if (openStatus1 == null && openStatus2 == null){
				return Float.valueOf(f1).compareTo(Float.valueOf(f2));
			}

			// An openStatus of "1" puts that item after one without it in both directions, before
			// the values are compared.
			if ("1".equals(openStatus1) && !"1".equals(openStatus2)){
				return 1;
			} else if ("1".equals(openStatus2) && !"1".equals(openStatus1)){
				return -1;
			}

			return Float.valueOf(f1).compareTo(Float.valueOf(f2));
		} else { //从大到小

			// Descending order swaps the arguments to compareTo. Example: f1=2.5 with status "0"
			// and f2=-1 with status "1" gives -1, so the 2.5 item comes first.
			if (openStatus1 == null && openStatus2 == null){
				return Float.valueOf(f2).compareTo(Float.valueOf(f1));
			}

			if ("1".equals(openStatus2) && !"1".equals(openStatus1)){
				return -1;
			} else if ("1".equals(openStatus1) && !"1".equals(openStatus2)){
				return 1;
			}

			return Float.valueOf(f2).compareTo(Float.valueOf(f1));
		}
	}

	/**
	 * Used for price, where open status plays no part; sort 0 gives ascending order and any other
	 * value gives descending order.
	 */
	private int compareTo(float f1,float f2) {
		if (sort == 0) {
			return Float.valueOf(f1).compareTo(Float.valueOf(f2));
		} else {
			return Float.valueOf(f2).compareTo(Float.valueOf(f1));
		}
	}
}
