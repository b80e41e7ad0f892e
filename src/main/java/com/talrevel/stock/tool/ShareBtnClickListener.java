package com.talrevel.stock.tool;

public interface ShareBtnClickListener extends IndexListener {
	/**
	 * Receives the position of the clicked share button as reported by the caller.
	 */
	void onBtnClick(int position);

	/** The share panel reports the clicked button index; it is passed on as onBtnClick. */
	@Override
	default void onIndexChanged(int index) {
		onBtnClick(index);
	}
}
