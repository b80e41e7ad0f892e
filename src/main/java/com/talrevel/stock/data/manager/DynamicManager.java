/*
 * Holds fixed string type codes so callers compare item types by name instead of literals; the
 * codes are not consecutive.
 */
package com.talrevel.stock.data.manager;

public class DynamicManager {
	public static final String TYPE_STOCK="1";
	public static final String TYPE_NOTICE="2";
	public static final String TYPE_REPORT="3";
	public static final String TYPE_SYSTEM="4";
	public static final String TYPE_TOPIC="14";
	public static final String TYPE_GENIUS="11";
    public static final String TYPE_MYSTOCK="17";
}
