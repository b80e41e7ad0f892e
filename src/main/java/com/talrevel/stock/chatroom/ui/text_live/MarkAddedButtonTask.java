/*
 * Switches the watchlist button to its added state with the gray style and gray border.
 * StockToggleTask posts it to the button after a successful add.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import com.talrevel.stock.R;

class MarkAddedButtonTask implements Runnable {
	final StockToggleTask toggleTask;

	MarkAddedButtonTask(final StockToggleTask toggleTask) {
		this.toggleTask = toggleTask;
	}

	@Override
	public void run() {
		toggleTask.textView.setText("已添加");
		toggleTask.textView.setTextAppearance(toggleTask.fragment.getContext(),R.style.base_gray_button_long);
		toggleTask.textView.setBackgroundResource(R.drawable.shape_button_transparent_gray_edge);
	}
}
