package com.talrevel.stock.data.resolver.impl;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警列表: an array of string arrays, one per notice, read the way StockJsonParser reads its
 * nested string lists.
 */
public class WarnListParser {

	/**
	 * Each element must itself be an array, or this throws. A null array gives an empty list.
	 */
	public static List<List<String>> parseWarnList(JSONArray array) throws JSONException {
		List<List<String>> list = new ArrayList<List<String>>();
		for (int i = 0; array != null && i < array.length(); i++) {
			List<String> item = new ArrayList<String>();
			JSONArray itemArray = array.getJSONArray(i);
			for (int j = 0; j < itemArray.length(); j++) {
				item.add(itemArray.getString(j));
			}
			list.add(item);
		}
		return list;
	}
}
