/*
 * Sets the title and background colour of the simulated or real fund trade query screen from the
 * launch request's user trade type.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

public class FundVirtualQueryActivity extends SystemBasicSubActivity implements
		View.OnClickListener {

	private String fundId;
	/**
	 * -1 until initData reads the request.
	 */
	private int userTradeType = -1;

	private LinearLayout mainLayout;

	private RelativeLayout tradeEntrustHistoryLayout;
	private RelativeLayout tradeFinishHistoryLayout;

	private void initData() {
		// The refresh button is hidden because refreshData loads nothing.
		titleRefreshBtn.setVisibility(View.GONE);

		userTradeType = initRequest.getUserTradeType();
		fundId = initRequest.getId();

		// Only 0 selects the real-trading title and background; every other value gets the
		// simulated ones.
		if (userTradeType == 0) {
			titleNameView.setText("实盘交易查询");
			mainLayout.setBackgroundColor(getResColor(R.color.color_real_bg));
		} else {
			titleNameView.setText("模拟盘交易查询");
			mainLayout.setBackgroundColor(getResColor(R.color.color_fund_bg));
		}

	}

	private void initView() {

		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

		tradeEntrustHistoryLayout = (RelativeLayout) findViewById(R.id.tradeEntrustHistory);
		tradeFinishHistoryLayout = (RelativeLayout) findViewById(R.id.tradeFinishHistory);
		// Both history rows report clicks to this activity's onClick.
		tradeEntrustHistoryLayout.setOnClickListener(this);
		tradeFinishHistoryLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        v.getId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initView();
		initData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_virtual_query);
	}

	@Override
	protected void refreshData() {
	}


}
