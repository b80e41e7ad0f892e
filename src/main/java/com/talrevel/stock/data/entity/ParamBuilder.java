/*
 * Collects request parameters into one HashMap with chained put, remove and clear, dropping null
 * or empty values; build returns that same map, not a copy, so later changes still reach it.
 */
package com.talrevel.stock.data.entity;

import android.text.TextUtils;

import java.util.HashMap;

public class ParamBuilder {
	private HashMap<String, Object> params = new HashMap<String, Object>();

	public ParamBuilder(String key, Object value) {
		if (value != null)
			params.put(key, value);
	}

	public ParamBuilder() {
	}

	public HashMap<String, Object> build() {
		return params;
	}

	public ParamBuilder clear() {
		params.clear();
		return this;
	}

	/**
	 * A null or empty value is skipped, so an earlier value under the same key stays in the map.
	 */
	public ParamBuilder put(String key, String value) {
		if (!TextUtils.isEmpty(value))
			params.put(key, value);
		return this;
	}

	public ParamBuilder remove(String key) {
		params.remove(key);
		return this;
	}

}
