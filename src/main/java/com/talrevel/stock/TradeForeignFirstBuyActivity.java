/*
 * Shows a buy-choice page for a stock passed in through initRequest, with one button for a real
 * account and one for a simulated account. onCreate runs initData, which inflates the content into
 * the scroll view and copies the stock fields, then initView and setEvent, which find and wire the
 * two buttons. That order matters because the buttons live in the layout that initData inflates.
 * The real button hands off to the account-opening web page, while the simulated one records trade
 * type 1, starts the buy-by-market flow with the copied stock fields and closes this page.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;

/**
 * 港美股首次买入页面
 */
public class TradeForeignFirstBuyActivity extends SystemBasicScrollActivity implements View.OnClickListener{

    private String stockCode;
    private String stockMark;
    private String stockName;

	private LinearLayout realBuyBtn;
	private LinearLayout virtualBuyBtn;
	
	private void initData() {
		titleNameView.setText("港美股买入");
		titleRefreshBtn.setVisibility(View.GONE);
		View view = LayoutInflater.from(this).inflate(R.layout.followbuy_foreign, null);
		scrollView.addView(view);
		refreshScrollView.setBackgroundColor(getResColor(R.color.color_white));

		// Without an initRequest the stock fields stay null and are passed on as null to the buy
		// flow.
		if (initRequest != null) {
			stockCode = initRequest.getStockCode();
			stockMark = initRequest.getStockMark();
            stockName = initRequest.getStockName();
            innerCode = initRequest.getInnerCode();
		}
		
		disablePullRefresh();
        
	}

	private void initView() {

		realBuyBtn = (LinearLayout) findViewById(R.id.realBuyBtn);
		virtualBuyBtn = (LinearLayout) findViewById(R.id.virtualBuyBtn);
		
	}
	private void setEvent() {

		realBuyBtn.setOnClickListener(this);
		virtualBuyBtn.setOnClickListener(this);
		
	}



	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.realBuyBtn:
			ForeignTradeManager.moveToOpenAccountWeb(this);
			return;
		case R.id.virtualBuyBtn:
			// Trade type 1 is saved and the background fetch started before the buy page is
			// opened.
			ForeignTradeManager.saveTradeType(this, 1);
			RequestManager2.fetchDataInBackground();
			ForeignTradeManager.moveToBuyByMarket(this, 0, this.stockName, this.stockCode, this.innerCode, this.stockMark);
			RequestManager2.checkOpenStatusDefault();
			// Finishing here removes this choice page from the back stack, so Back from the buy
			// page does not return to it.
			finish();
			return;
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		setEvent();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonscroll);
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void pullDownRefresh() {

	}
  
}
