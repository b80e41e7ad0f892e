/*
 * Parses the cached text as JSON on first request and keeps the parsed object or array until clear
 * resets it; with no text both getters return null.
 */
package com.gallenia.libs.cache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json缓冲文件缓存对象,扩展了父类一些功能 需要使用JSONObject和JSONArray读取请使用此缓存
 * 
 */
public class JsonCache extends TextCache {

	private JSONObject mJsObj = null;
	private JSONArray mJsArr = null;

	@Override
	public void clear() {
		super.clear();
		mJsObj = null;
		mJsArr = null;
	}

	public JSONArray getJSONArray() throws JSONException {
		String txt = getText();
		if (txt == null) {
			return null;
		}
		if (mJsArr == null) {
			// Parsed once; later calls return the same instance even if setData has replaced the
			// bytes.
			mJsArr = new JSONArray(txt);
		}
		return mJsArr;
	}

	public JSONObject getJSONObject() throws JSONException {
		String txt = getText();
		if (txt == null) {
			return null;
		}
		if (mJsObj == null) {
			mJsObj = new JSONObject(txt);
		}
		return mJsObj;
	}

}
