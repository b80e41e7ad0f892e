/*
 * Holds one shareholder row: its own date, the holder name and two share figures, all kept as
 * unparsed strings. Its date is separate from the date on the containing ShareholderData, so the
 * two can differ.
 */
package com.talrevel.stock.data.entity;

public class ShareholderElement {
	private String date;
	private String holdName;
	private String sharesaccount;
	private String sharesrate;

	public String getDate() {
		return date;
	}

	public String getHoldName() {
		return holdName;
	}

	public String getSharesaccount() {
		return sharesaccount;
	}

	public String getSharesrate() {
		return sharesrate;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHoldName(String holdName) {
		this.holdName = holdName;
	}

	public void setSharesaccount(String sharesaccount) {
		this.sharesaccount = sharesaccount;
	}

	public void setSharesrate(String sharesrate) {
		this.sharesrate = sharesrate;
	}
}
