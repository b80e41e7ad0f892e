/*
 * Shows a read-only list of position-adjustment records for one stock, with a header summarising
 * that stock's price and change. onCreate reads a serializable "list" and a parcelable "info" from
 * the intent extras. It wraps a PositionAdapter in an LRecyclerViewAdapter for the inherited
 * recycler view, and fills the header only when info is present. The refresh and item-click hooks
 * are empty, so the data shown is only what the launching intent carried.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.bean.PositionAdjustInfo;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.ui.component.PositionAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

public class PositionAdjustActivity extends SystemBasicRecyclerActivity {

	/**
	 * Holds the record rows; the inherited adapter field wraps it so the recycler view sees the
	 * LRecyclerViewAdapter.
	 */
	PositionAdapter adapter9;

	private View stockLayout;
	private TextView stockNameView;
	private TextView stockCodeView;
	private TextView nowPriceView;
	private TextView updownPriceView;
	private TextView updownRateView;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras=getIntent().getExtras();
		final ArrayList list=(ArrayList) extras.getSerializable("list");
		final PositionAdjustInfo positionInfo=extras.getParcelable("info");
		// Sets the base title "position adjustment record"; when info is present, the title is
		// replaced with a version that adds the stock name.
		titleNameView.setText("调仓记录");
		stockLayout=findViewById(R.id.stockLayout);
		stockNameView=(TextView)findViewById(R.id.stock_name);
		stockCodeView=(TextView)findViewById(R.id.stock_code);
		nowPriceView=(TextView)findViewById(R.id.now_price_tv);
		updownPriceView=(TextView)findViewById(R.id.updownPrice);
		updownRateView=(TextView)findViewById(R.id.updownRate);
		recyclerView.setFocusableInTouchMode(false);
		// The false flag is passed to PositionAdapter unchanged; its meaning is decided inside
		// that adapter.
		adapter9 = new PositionAdapter(this,false);
		adapter = new LRecyclerViewAdapter(adapter9);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The data list is set after the adapter is attached, so the rows appear on the first
		// layout pass.
		adapter9.setDataList(list);
		setHide();
		setEnd();
		if(positionInfo!=null){
			titleNameView.setText("调仓记录-"+positionInfo.getStockName());
			stockNameView.setText(positionInfo.getStockName());
			stockCodeView.setText(positionInfo.getStockCode());
			// All three price views take their colour from the change rate, so the price and the
			// absolute change follow the rate's colour.
			nowPriceView.setTextColor(ImageUtil.getChangeColor(positionInfo.getUpdownRate()));
			nowPriceView.setText(positionInfo.getNowPrice());
			updownPriceView.setTextColor(ImageUtil.getChangeColor(positionInfo.getUpdownRate()));
			updownPriceView.setText(positionInfo.getUpdownPrice());
			updownRateView.setTextColor(ImageUtil.getChangeColor(positionInfo.getUpdownRate()));
			updownRateView.setText(StockDisplayUtils.formatPercentString(positionInfo.getUpdownRate(),false));
			// Tapping the header opens that stock through RequestManager2, passing a market id
			// derived from the stock's market along with its codes and name.
			stockLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(positionInfo.getMarket()), positionInfo.getInnerCode(), positionInfo.getStockCode(), positionInfo.getStockName(),positionInfo.getMarket());
				}
			});
		}
	}


	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_position_adjust);
	}

	/**
	 * All data arrives through the intent, so the refresh hooks and item clicks have nothing to
	 * do.
	 */
	@Override
	protected void pullDownRefresh() {
	}

	@Override
	protected void pullUpRefresh() {
	}

	@Override
	protected void refreshData() {
	}

	@Override
	protected void itemClick(int position) {
	}

}
