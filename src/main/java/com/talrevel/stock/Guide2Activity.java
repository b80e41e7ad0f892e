/*
 * Guide step for building a stock watchlist. onResume requests the user's stocks: the server list
 * for an existing user, or the locally stored codes otherwise. Responses with ids 32 or 47 are
 * parsed in updateViewData, which switches between an empty-state layout and the list. The adapter
 * draws a header row at position 0 and then one row per stock, so getView and itemClick both
 * subtract one from the position. The skip button and the search button lead away; the skip
 * button's label changes once stocks exist.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.main.MainActivityGroup;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.MyStockDataParseUtil;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.ToastTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Guide2Activity extends SystemBasicListActivity {
	private List<StockDataContext> stockList = new ArrayList<StockDataContext>();

	private StockAdapter stockAdapter;

	/**
	 * Column headings drawn in the header row at position 0, in the order name and code, latest
	 * price, change rate.
	 */
	private String[] stockTitles = { "名称代码", "最新价", "涨跌幅" };

	// ----------------------------按钮和事件

	private RelativeLayout addStockBtn;

	private RelativeLayout noMystockLayout;

	@Override
	protected void setLayout() {
		setContentView(R.layout.guidestock);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("添加自选股");
		titleBackBtn.setVisibility(View.GONE);
		// talkBtn serves as the skip button here, and setStockList replaces its label once stocks
		// exist.
		talkBtn.setVisibility(View.VISIBLE);
		talkText.setText("跳过");
		talkBtn.setOnClickListener(btnListener);
		stockAdapter = new StockAdapter(this);
		listView.setAdapter(stockAdapter);
		// The list starts hidden with the empty-state layout shown, until a response containing
		// stocks arrives.
		pullListView.setScrollLoadEnabled(false);
		pullListView.setVisibility(View.GONE);
		noMystockLayout = (RelativeLayout) findViewById(R.id.noMystockLayout);
		noMystockLayout.setVisibility(View.VISIBLE);
		addStockBtn = (RelativeLayout) findViewById(R.id.addStockBtn);
		addStockBtn.setOnClickListener(btnListener);
	}

	/**
	 * Reloading on every resume lets stocks added in LocalSearchActivity appear when the user
	 * returns.
	 */
	protected void onResume() {
		super.onResume();
		requestStock();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so this step can be left only through its buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听手机的返回按钮
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/************************ 按钮操作事件 ****************************/
	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int bid = v.getId();
			if (bid == R.id.noMystockLayout) {
				Guide2Activity.this.moveNextActivity(LocalSearchActivity.class, null);
			} else if (bid == R.id.talkBtn) {// 添加自选股跳过
				MobclickAgent.onEvent(Guide2Activity.this, "guide_stock_next");
				Guide2Activity.this.moveNextActivity(MainActivityGroup.class, null);
				finish();
			} else if (bid == R.id.addStockBtn) {// 添加自选股
				
				MobclickAgent.onEvent(Guide2Activity.this, "guide_stock_add");
				ActivityRequestContext lrc = new ActivityRequestContext();
				// The search screen is opened with a context carrying request ID -1 and type 3.
				lrc.setRequestID(-1);
				lrc.setType(3);
				Guide2Activity.this.moveNextActivity(LocalSearchActivity.class, lrc);
			}
		}
	};

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	private class StockAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public StockAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// One extra row is counted for the header, so the count is 1 even when stockList is
			// empty.
			return stockList.size() + 1;// 返回数组的长度
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// 第 0 行为标题行,其后为自选股
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.stockitem, null);
				holder.stockNameLayout = (LinearLayout) convertView.findViewById(R.id.stockNameLayout);
				holder.stockItemLayout = (LinearLayout) convertView.findViewById(R.id.stockItemLayout);

				holder.nameView = (TextView) convertView.findViewById(R.id.stockName);
				holder.codeView = (TextView) convertView.findViewById(R.id.stockCode);

				holder.priceView = (TextView) convertView.findViewById(R.id.newPrice);
				holder.dataView = (TextView) convertView.findViewById(R.id.changeRate);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Height, background, code visibility and text sizes are set in both branches because
			// a recycled view may move between the header position and a stock position.
			if (position == 0) {
				holder.stockItemLayout.setBackgroundColor(getResColor(R.color.color_sub_title_bg));
				holder.stockItemLayout.getLayoutParams().height = getDpi(R.dimen.sub_tool_title_height);
				holder.codeView.setVisibility(View.GONE);
				holder.nameView.setTextSize(14);
				holder.nameView.setText(stockTitles[0]);
				holder.priceView.setTextColor(getResColor(R.color.color_main_quote_info));
				holder.priceView.setTextSize(14);
				holder.priceView.setText(stockTitles[1]);
				holder.dataView.setTextColor(getResColor(R.color.color_main_quote_info));
				holder.dataView.setTextSize(14);
				holder.dataView.setText(stockTitles[2]);
			} else {
				holder.stockItemLayout.setBackgroundResource(R.drawable.functionselector);
				holder.stockItemLayout.getLayoutParams().height = getDpi(R.dimen.quote_stock_item_height);
				holder.codeView.setVisibility(View.VISIBLE);
				// Positions are shifted by one for the header; for example, position 3 shows
				// stockList index 2.
				StockDataContext sdc = stockList.get(position - 1);
				holder.nameView.setTextSize(16);
				holder.codeView.setTextSize(12);
				holder.nameView.setText(sdc.getStockName());
				holder.codeView.setText(sdc.getStockCode());
				holder.priceView.setTextSize(20);
				holder.priceView.setText(ImageUtil.getValue(sdc.getNewPrice()));
				holder.dataView.setTextSize(20);
				holder.dataView.setTextColor(ImageUtil.getValueColor(sdc.getChangeRate()));
				holder.dataView.setText(ImageUtil.getRateValue(sdc.getChangeRate(), false));
			}
			return convertView;
		}
	}

	/**
	 * The skip button's label is changed only for a non-empty list, and nothing here changes it
	 * back for an empty one.
	 */
	public void setStockList(List<StockDataContext> stockList) {
		this.stockList = stockList;
		stockAdapter.notifyDataSetChanged();
		if (stockList.size() > 0) {
			talkText.setText("下一步");
		}
		setList();
	}

	@Override
	public void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		// A null parse result only refreshes the list state. An empty result shows the empty-state
		// layout with a toast. A non-empty result shows the list. Parse exceptions are printed and
		// leave the views as they were.
		if (requestID == 32 || requestID == 47) {
			try {
				List<StockDataContext> tempList = MyStockDataParseUtil.parseStock(requestID, resultStr);
				if (tempList == null) {
					setList();
				} else {
					if (tempList.size() <= 0) {
						this.setStockList(tempList);
						ToastTool.showToast("暂无自选股");
						noMystockLayout.setVisibility(View.VISIBLE);
						pullListView.setVisibility(View.GONE);
					} else {
						noMystockLayout.setVisibility(View.GONE);
						pullListView.setVisibility(View.VISIBLE);
						this.setStockList(tempList);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public final class ViewHolder {
		LinearLayout stockNameLayout;
		LinearLayout stockItemLayout;
		TextView nameView;
		TextView priceView;
		TextView dataView;
		TextView codeView;
	}

	@Override
	protected void pullDownRefresh() {
		requestStock();
	}

	@Override
	protected void pullUpRefresh() {

	}
	
	/**
	 * Left empty because loading goes through requestStock, from onResume and pull-down.
	 */
	@Override
	protected void refreshData() {

	}

	private void requestStock() {
		// An existing user loads the server watchlist by user ID. Otherwise the locally stored
		// codes from MyStockManager.getStockListString(0) are requested.
		if (UserManager.isExist()) {
			RequestManager.requestMyStock2(UserManager.userInfo.getUserId(), 0, false);
		} else {
			RequestManager.requestStock2(MyStockManager.getStockListString(0), false);
		}
	}

	@Override
	protected void itemClick(int position) {
		// The analytics event is logged before the login check, so it is counted even when login
		// is required.
		try {
			MobclickAgent.onEvent(this, "guide_stock_alert");
			if (UserManager.isToLogin(this)) {
				return;
			}
			int size = stockList.size();
			// Position 0 is the header row, and an empty list has no stocks to open, so both cases
			// return.
			if (size <= 0 || position <= 0) {
				return;
			}
			Class<AlertStockActivity> c = AlertStockActivity.class;
			StockDataContext sdc = stockList.get(position - 1);
			// The context carries request ID -1 plus the stock's inner code, code, name and market
			// for AlertStockActivity.
			ActivityRequestContext requstValue = ActivityRequestContextFactory.createWithStock(-1, sdc.getInnerCode(), sdc.getStockCode(), sdc.getStockName(), sdc.getStockMarket());
			moveNextActivity(c, requstValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
