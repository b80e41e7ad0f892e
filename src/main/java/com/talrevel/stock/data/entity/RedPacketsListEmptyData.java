/*
 * Carries the button text and tip string shown for an empty red-packet list.
 */
package com.talrevel.stock.data.entity;

public class RedPacketsListEmptyData {
	private String btnText;
	private String tips;

	public String getBtnText() {
		return btnText;
	}

	public String getTips() {
		return tips;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
