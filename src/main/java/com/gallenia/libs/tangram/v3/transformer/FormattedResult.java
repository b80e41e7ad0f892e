/*
 * A string-keyed bag of values plus a separate total count, which transformers fill and callers
 * read back. Values go in untyped through put. They come out as a raw Object or through typed
 * getters, which return the supplied default only when the key is absent. The count is kept apart
 * from the map and starts at 0.
 */
package com.gallenia.libs.tangram.v3.transformer;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormattedResult {

    /**
     * Independent of the map's size; putting three keys leaves it at 0 until setTotalCount is
     * called.
     */
    private int mTotalCount = 0;

    private HashMap<String, Object> mDataMap = new HashMap<String, Object>();

    public FormattedResult() {

    }

    public void put(String key, Object value) {
        mDataMap.put(key, value);
    }

    /**
     * Returns null both when the key is missing and when null was stored under it.
     */
    public Object get(String key) {
        Object result = null;
        if (mDataMap.containsKey(key)) {
            result = mDataMap.get(key);
        }

        return result;
    }

    /**
     * The default is used only for a missing key; a key stored with null returns null, and a
     * non-String value throws ClassCastException.
     */
    public String get(String key, String defaultValue) {
        String result = defaultValue;
        if (mDataMap.containsKey(key)) {
            result = (String)mDataMap.get(key);
        }

        return result;
    }

    /**
     * The cast unboxes through Long, so the stored value must be a Long: an Integer 5 stored here
     * throws ClassCastException rather than widening, and a stored null throws
     * NullPointerException.
     */
    public long get(String key, long defaultValue) {
        long result = defaultValue;
        if (mDataMap.containsKey(key)) {
            result = (long)mDataMap.get(key);
        }

        return result;
    }

    /**
     * Same rule as the long getter: the value must be a Float, so a stored Double 1.5 fails the
     * cast.
     */
    public float get(String key, float defaultValue) {
        float result = defaultValue;
        if (mDataMap.containsKey(key)) {
            result = (float)mDataMap.get(key);
        }

        return result;
    }

    public double get(String key, double defaultValue) {
        double result = defaultValue;
        if (mDataMap.containsKey(key)) {
            result = (double)mDataMap.get(key);
        }

        return result;
    }

    /**
     * The value must be an Integer; a stored Long does not narrow and throws ClassCastException.
     */
    public int get(String key, int defaultValue) {
        int result = defaultValue;
        if (mDataMap.containsKey(key)) {
            result = (int)mDataMap.get(key);
        }

        return result;
    }

    public JSONObject get(String key, JSONObject defaultValue) {
        JSONObject result = defaultValue;
        if (mDataMap.containsKey(key)) {
            result = (JSONObject)mDataMap.get(key);
        }

        return result;
    }

    public JSONArray get(String key, JSONArray defaultValue) {
        JSONArray result = defaultValue;
        if (mDataMap.containsKey(key)) {
            result = (JSONArray)mDataMap.get(key);
        }

        return result;
    }

    public int getTotalCount() {
        return this.mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }

}
