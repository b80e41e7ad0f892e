/*
 * Toggles one stock in the local watchlist off the main thread. If the inner code is already
 * recorded, it removes the code locally and sends request 31. Otherwise it sends request 30,
 * parses the status and records the code only on success. Button changes go through textView.post,
 * using ResetAddButtonTask or MarkAddedButtonTask, which read this task's fields. Any exception is
 * logged and shown as a toast.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.util.Log;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.PushNotifier;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

class StockToggleTask implements Runnable {
	final StocksFragment fragment;
	final String innerCode;
	final TextView textView;
	final SystemBasicActivity activity;
	final String stockMarket;

	StockToggleTask(final StocksFragment fragment, final String innerCode, final TextView textView, final SystemBasicActivity activity, final String stockMarket) {
		this.fragment = fragment;
		this.innerCode = innerCode;
		this.textView = textView;
		this.activity = activity;
		this.stockMarket = stockMarket;
	}

	@Override
	public void run() {
		// A null or empty code ends the task with no toast, no request and no button change.
		if (CommonUtils.isNullOrEmpty(innerCode))
			return;
		try {
			// Local watchlist membership alone decides whether this run removes or adds.
			if (MyStockManager.containsStock(innerCode, 0)) {
				MyStockManager.removeStockCode(innerCode, 0);
				// A null textView only skips the restyle; the local removal and the request still
				// happen.
				if (textView != null) {
					textView.post(new ResetAddButtonTask(StockToggleTask.this));
				}
				ToastTool.showToast("已删除自选");
				MyStockManager.sendMyStockRequest(activity, 31, innerCode, stockMarket, 0, "");
			} else {
				PushNotifier.checkPushReminder(activity, 3);
				List<KeyValueData> params = new ArrayList<>();
				params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
				params.add(new KeyValueData("code", innerCode));
				params.add(new KeyValueData("op", "0"));
				KeyValueRequest request = new KeyValueRequest(30, params);
				NetworkClient2.sendPacket(request);
				// The response is read from the request right after sendPacket returns.
				String response = (String) request.getData();
				CommonData commonData = CommonResolver.parseStatusResult(response);
				// An unparsable response ends the task silently, so the button keeps its current
				// look.
				if (commonData == null)
					return;
				if (commonData.isSuccessBoo()) {
					MyStockManager.recordStockCode(innerCode, 0);
					if (textView != null) {
						textView.post(new MarkAddedButtonTask(StockToggleTask.this));
					}
				} else {
					// A failed add leaves the local watchlist unchanged and shows the server's
					// message.
					ToastTool.showToast(commonData.getInfo());
				}
			}
		} catch (Exception e) {
			Log.e("StockToggleTask", "stock toggle failed", e);
			ToastTool.showToast("操作失败");
		}
	}
}
