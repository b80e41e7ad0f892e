/*
 * Offers the buyer a choice between simulated trading and trading through a real broker, and keeps
 * the broker shown on screen current. Each onResume queues request 269. updateViewData parses its
 * result into a BrokerData, publishes it to BrokerTradeHelper.currentBroker and the broker field,
 * and fills the button and notice texts. The click listener reads that broker field, so the
 * real-buy path uses a broker only once a non-null result has been parsed; before that it falls
 * back to broker selection. Both buy paths record the chosen trade type through BrokerTradeHelper
 * before moving on.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.resolver.impl.BrokerResolver;
import com.talrevel.stock.tool.CommonUtils;

public class FirstBuyStockActivity1 extends SystemBasicScrollActivity {

	private TextView defaultBrokerButton; // 我的券商
	private TextView realOpenButton;// 开通券商
	private LinearLayout realBuyLayout;// 真实购买
	private LinearLayout virtualBuyLayout;// 模拟操盘
	private TextView tradeInfoView;// 交易说明

	private TextView realBtnText;// 真实
	private TextView realInfoText;// 真实额外信息
	private TextView virtualBtnText;// 模拟
	private TextView virtualInfoText;// 模拟额外信息
	/**
	 * The last non-null broker parsed from request 269. It stays null until a response yields one,
	 * and while it is null, real-buy clicks go to broker selection.
	 */
	private BrokerData broker;

	/**
	 * Routes the four buttons by view id; a click on any other id does nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.virtualBuyBtn) {
				ActivityRequestContext vRequestContext = new ActivityRequestContext();
				// When the screen was opened with a request, that same object is reused, so the
				// index and user trade type set below change initRequest itself. Only a freshly
				// created context gets buy/sell type 0.
				if (initRequest != null) {
					vRequestContext = initRequest;
				} else {
					vRequestContext.setBuySellType(0);
				}
				vRequestContext.setIndex(1);
				vRequestContext.setUserTradeType(1);
				moveNextActivity(TradeActivity.class, vRequestContext);
				// Trade type 1 marks simulated trading. Finishing afterwards removes this chooser
				// from the back stack, so going back from TradeActivity does not return here.
				BrokerTradeHelper.saveTradeType(FirstBuyStockActivity1.this, 1);
				finish();
			} else if (id == R.id.realBuyBtn) {
				// Trade type 0 marks real trading and is saved before any broker screen opens.
				BrokerTradeHelper.saveTradeType(FirstBuyStockActivity1.this, 0);
				// A broker with a non-empty ID opens trading at that broker directly. A missing
				// broker or an empty ID both lead to broker selection with the same arguments.
				if (broker != null) {
					// 有选中券商
					if (!CommonUtils.isEmpty(broker.getBrokerID())) {
						BrokerTradeHelper.openBrokerTradeFor(broker, initRequest, true,
								FirstBuyStockActivity1.this);
					} else {// 没传券商ID,选券商
						BrokerTradeHelper.openBrokerSelectWithContext(1, true,
								initRequest, FirstBuyStockActivity1.this);
					}
				} else {
					BrokerTradeHelper.openBrokerSelectWithContext(1, true, initRequest,
							FirstBuyStockActivity1.this);
				}

			} else if (id == R.id.defaultBrokerBtn) {
				BrokerTradeHelper.openBrokerSelectSimple(2, true,
						FirstBuyStockActivity1.this);
			} else if (id == R.id.realOpenBtn) {
				moveNextActivity(BrokerOpenActivity.class, null);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("买入股票");
		titleRefreshBtn.setVisibility(View.GONE);
		View vContentView = LayoutInflater.from(this).inflate(
				R.layout.followbuy1, null);
		scrollView.addView(vContentView);
		scrollView.setBackgroundColor(getResColor(R.color.color_white));
		virtualBuyLayout = (LinearLayout) findViewById(R.id.virtualBuyBtn);
		realBuyLayout = (LinearLayout) findViewById(R.id.realBuyBtn);
		defaultBrokerButton = (TextView) findViewById(R.id.defaultBrokerBtn);
		realOpenButton = (TextView) findViewById(R.id.realOpenBtn);
		tradeInfoView = (TextView) findViewById(R.id.tradeInfo);

		virtualBuyLayout.setOnClickListener(clickListener);
		realBuyLayout.setOnClickListener(clickListener);
		defaultBrokerButton.setOnClickListener(clickListener);
		realOpenButton.setOnClickListener(clickListener);
		realBtnText = (TextView) findViewById(R.id.realBtnText);
		realInfoText = (TextView) findViewById(R.id.realInfoText);
		virtualBtnText = (TextView) findViewById(R.id.virtualBtnText);
		virtualInfoText = (TextView) findViewById(R.id.virtualInfoText);
		// Pull-to-refresh is turned off, so the data comes only from the reload in onResume.
		disablePullRefresh();
		BrokerTradeHelper.markTradeGuideShown(FirstBuyStockActivity1.this);

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonscroll);
	}

	@Override
	protected void pullDownRefresh() {

	}

	// 刷新数据的入口
	@Override
	protected void refreshData() {
		ActivityRequestContext userBrokerRequest = new ActivityRequestContext();
		userBrokerRequest.setRequestID(269);
		addRequestToRequestCache(userBrokerRequest);
	}

	// 刷新界面的信息
	@Override
	protected void updateViewData(final int requestID, final String result) {
		super.updateViewData(requestID, result);
		// Only the broker request queued by refreshData is handled here.
		if (requestID == 269) {
			BrokerData brokerData = BrokerResolver.parseBroker(result);
			// This is assigned before the null check, so an unparsable result clears the shared
			// current broker but leaves this screen's broker field and texts as they were.
			BrokerTradeHelper.currentBroker = brokerData;
			if (brokerData == null) {
				return;
			}
			// The texts are static fields of BrokerResolver, read right after parseBroker for
			// this result.
			tradeInfoView.setText(BrokerResolver.declaration);
			broker = brokerData;
			realBtnText.setText(BrokerResolver.topButBigText);
			realInfoText.setText(BrokerResolver.topButLitText);
			virtualBtnText.setText(BrokerResolver.botButBigText);
			virtualInfoText.setText(BrokerResolver.botButLitText);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests the broker again each time the screen returns to the foreground, so the field
		// and texts follow the latest response after coming back from another screen.
		refreshData();
		BrokerTradeHelper.refreshBrokerInfo();

	}

}
