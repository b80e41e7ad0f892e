/*
 * Pairs a share platform's name string with an int icon value, both fixed at construction.
 */
package com.talrevel.stock.data.entity;

public class SharePlatformBean {
	public String platForm;
	public int icon;

	public SharePlatformBean(String platForm, int icon) {
		this.platForm = platForm;
		this.icon = icon;
	}
}
