/*
 * Switches the watchlist button back to its add state with the blue style and blue border.
 * StockToggleTask posts it to the button after a removal.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import com.talrevel.stock.R;

class ResetAddButtonTask implements Runnable {
	final StockToggleTask toggleTask;

	ResetAddButtonTask(final StockToggleTask toggleTask) {
		this.toggleTask = toggleTask;
	}

	@Override
	public void run() {
		toggleTask.textView.setText("+ 自选");
		toggleTask.textView.setTextAppearance(toggleTask.fragment.getContext(),R.style.base_blue_button_short);
		toggleTask.textView.setBackgroundResource(R.drawable.shape_button_transparent_blue_edge);
	}
}
