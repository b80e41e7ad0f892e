/*
 * Groups shareholder entries under one date along with two share-count strings. Entries are only
 * added through addShareholderList, which appends to a list created with the object.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class ShareholderData {
	private String date;
	private String astock;
	private String toltalstock;
	/**
	 * There is no setter, and the getter returns this same live list, so entries added here or
	 * through the returned list are seen by every caller.
	 */
	private List<ShareholderElement> shareholderList = new ArrayList<ShareholderElement>();

	public void addShareholderList(ShareholderElement shareholderElement) {
		shareholderList.add(shareholderElement);
	}

	public String getAstock() {
		return astock;
	}

	public String getDate() {
		return date;
	}

	public List<ShareholderElement> getShareholderList() {
		return shareholderList;
	}

	public String getToltalstock() {
		return toltalstock;
	}

	public void setAstock(String astock) {
		this.astock = astock;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setToltalstock(String toltalstock) {
		this.toltalstock = toltalstock;
	}
}
