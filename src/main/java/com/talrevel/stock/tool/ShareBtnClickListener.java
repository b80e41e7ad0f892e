package com.talrevel.stock.tool;

public interface ShareBtnClickListener {
	/**
	 * Receives the position of the clicked share button as reported by the caller.
	 */
	void onBtnClick(int position);
}
