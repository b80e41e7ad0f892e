/*
 * Holds one related stock's display values (name, up/down text and colour strings), all as plain
 * strings.
 */
package com.talrevel.stock.data.entity;

public class RelationStockEntity {
	/**
	 * The fields start with capital letters, so any mapping by field name expects keys in exactly
	 * this case.
	 */
	private String BackgroundColor;
	private String FontColor;
	private String StockName;
	private String UpDown;
	private String UpDownColor;

	public String getBackgroundColor() {
		return BackgroundColor;
	}

	public String getFontColor() {
		return FontColor;
	}

	public String getStockName() {
		return StockName;
	}

	public String getUpDown() {
		return UpDown;
	}

	public String getUpDownColor() {
		return UpDownColor;
	}

	/**
	 * The setters assign without this because each capitalised field name differs from its
	 * lower-case parameter.
	 */
	public void setBackgroundColor(String backgroundColor) {
		BackgroundColor = backgroundColor;
	}

	public void setFontColor(String fontColor) {
		FontColor = fontColor;
	}

	public void setStockName(String stockName) {
		StockName = stockName;
	}

	public void setUpDown(String upDown) {
		UpDown = upDown;
	}

	public void setUpDownColor(String upDownColor) {
		UpDownColor = upDownColor;
	}
}
