/*
 * Lists history positions of the real or simulated foreign-stock account a page at a time;
 * ForeignTradeManager.accountMode picks the title and the request. refreshData queues a request
 * carrying the current page. The response comes back through updateViewData, which parses it,
 * replaces the list on page 1 or appends on later pages, then notifies the adapter. Pull-down
 * resets page to 1 and pull-up increments it before requesting. The inner adapter reads the
 * activity's historyPositions directly and binds each row through a view holder; tapping a row's
 * details area opens the details page, and tapping its stock area passes the stock to
 * RequestManager2.openFundOrStock.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.ForeignHistoryPositionDetailsData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 港美股历史持仓列表页面
 */
public class TradeForeignHistoryPositionActivity extends SystemBasicListActivity {

	/**
	 * Shown with "暂无记录" only when the first page comes back null or empty; each matching response
	 * hides it first.
	 */
	private TextView emptyView;

    private List<ForeignHistoryPositionDetailsData> historyPositions;
	private HistoryPositionAdapter adapter;

	/**
	 * The page number sent with each request starts at 1; pull-down resets it to 1 and pull-up
	 * increments it before asking.
	 */
	private int page = 1;

	private void setMarketBackground(String market, TextView textView) {
		int color = 0xFFF23030;
		if (market != null)  {
			if ("US".equals(market)) {
				color = 0xFF3A78F4;
			} else if ("HK".equals(market)) {
				color = 0xFF9B7EE6;
			}
		}
		textView.setBackgroundColor(color);
	}

	/**
	 * 初始化数据适配器
	 */
	private void initData(){
		// Only modes 0 and 1 set a title; any other value leaves the title untouched.
		int accountMode = ForeignTradeManager.accountMode;
		if (accountMode == 0) {
			titleNameView.setText("实盘-历史持仓");
		} else if (accountMode == 1){
			titleNameView.setText("模拟-历史持仓");
		}
        listView.setDivider(getBasicDrawable(R.drawable.divider_color));
        listView.setBackgroundColor(getResColor(R.color.color_main_bg));
        listView.setDividerHeight(10);
		adapter = new HistoryPositionAdapter(this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 初始化view元素
	 */
	private void initView() {
		
		emptyView = (TextView) findViewById(R.id.emptyview);
		
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView and initData run before the first refreshData, so emptyView and the adapter
		// exist by the time updateViewData handles a response.
		initView();
		initData();
		refreshData();
	}

    @Override
    protected void pullDownRefresh() {
        page = 1;
        refreshData();
    }

	@Override
	protected void pullUpRefresh() {
		// The page is advanced before the request, so the response takes the page > 1 branch and
		// is appended.
		page ++;
		refreshData();
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// Mode 0 sends request 236 and mode 1 sends 244, the two ids updateViewData accepts; for
		// any other mode no request id is set.
		int accountMode = ForeignTradeManager.accountMode;
		if (accountMode == 0) {
            requestContext.setRequestID(236);
		} else if(accountMode == 1) {
            requestContext.setRequestID(244);
		}
		requestContext.setCurPage(this.page);
		requestContext.setStockMark("");
        addRequestToRequestCache(requestContext);
	}

	/**
	 * 填充历史持仓列表数据
	 */
	public void setHistoryList() {
		setList();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.base_listview);
	}

	@Override
	protected void itemClick(int position) {

	}

    @Override
    protected void updateViewData(int requestID, String resultStr){
        super.updateViewData(requestID, resultStr);
        // The superclass handles the response first; only ids 244 and 236 are processed here.
        if(requestID == 244 ||  requestID==236){
                emptyView.setVisibility(View.GONE);
                // Parsing continues only when handleBasicData returns false; when it returns true,
                // the list and adapter are left as they were.
                if (!ForeignTradeManager.handleBasicData(TradeForeignDataParseUtil.getBasicDate(resultStr), this, null)) {
                    List<ForeignHistoryPositionDetailsData> curHistoryPositionDetailsList = TradeForeignDataParseUtil.parseHistoryList(resultStr);
                    // A null or empty page calls setEnd, e.g. a pull-up to page 3 that returns no
                    // rows.
                    if (curHistoryPositionDetailsList != null) {
                        if (curHistoryPositionDetailsList.size() == 0) {
                            setEnd();
                        }
                    } else {
                        setEnd();
                    }
					// Later pages append to the existing list, creating it if page 1 left it null;
					// e.g. 20 rows followed by a page of 20 gives 40 rows.
					if (this.page > 1) {
						if (this.historyPositions == null) {
							this.historyPositions = new ArrayList<ForeignHistoryPositionDetailsData>();
						}
						if (curHistoryPositionDetailsList != null) {
							this.historyPositions.addAll(curHistoryPositionDetailsList);
						}
					} else {
						// Page 1 replaces the list outright, possibly with null, which getCount
						// treats as zero rows.
						if (curHistoryPositionDetailsList == null || curHistoryPositionDetailsList.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
							emptyView.setText("暂无记录");
						}
						setStart();
						this.historyPositions = curHistoryPositionDetailsList;
					}
					setHistoryList();
				}
        }


    }

	private class HistoryPositionAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public HistoryPositionAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
            // A null list counts as zero rows, so the list draws empty before the first response
            // or after a null first page.
            return TradeForeignHistoryPositionActivity.this.historyPositions!=null ? TradeForeignHistoryPositionActivity.this.historyPositions.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HistoryPositionViewHolder viewHolder = null;
			// Views are looked up once per inflated row and kept in the holder stored as the row's
			// tag; recycled rows fetch the holder back from the tag.
			if (convertView == null) {
				viewHolder = new HistoryPositionViewHolder();
                convertView = inflater.inflate(R.layout.item_foreign_virtual_history_position, null);
				viewHolder.stockLayout = (RelativeLayout)convertView.findViewById(R.id.stockLayout);
				viewHolder.marketImg = (TextView)convertView.findViewById(R.id.marketImg);
                viewHolder.stockName = (TextView)convertView.findViewById(R.id.stockName);
                viewHolder.stockCode = (TextView)convertView.findViewById(R.id.stockCode);
                viewHolder.isdlpText = (TextView)convertView.findViewById(R.id.isdlpTxt);
				viewHolder.profitTip = (TextView)convertView.findViewById(R.id.profitTip);
				viewHolder.profit = (TextView)convertView.findViewById(R.id.profit);
                viewHolder.actionText = (TextView)convertView.findViewById(R.id.action_text);
                viewHolder.tip3= (TextView)convertView.findViewById(R.id.tip3);
				viewHolder.tip4= (TextView)convertView.findViewById(R.id.tip4);
				viewHolder.value1= (TextView)convertView.findViewById(R.id.value1);
				viewHolder.value2= (TextView)convertView.findViewById(R.id.value2);
				viewHolder.value2= (TextView)convertView.findViewById(R.id.value2);
				viewHolder.value3= (TextView)convertView.findViewById(R.id.value3);
				viewHolder.value4= (TextView)convertView.findViewById(R.id.value4);
				viewHolder.value5= (TextView)convertView.findViewById(R.id.value5);
				viewHolder.value6= (TextView)convertView.findViewById(R.id.value6);
				viewHolder.marketNull = (ImageView) convertView.findViewById(R.id.marketNull);
				viewHolder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.detailsLayout);

                convertView.setTag(viewHolder);
			} else {
				viewHolder = (HistoryPositionViewHolder)convertView.getTag();
			}
			// The position comes from the list view and stays below getCount, which is the size of
			// this same list.
			final ForeignHistoryPositionDetailsData historyPositionDetailsData = TradeForeignHistoryPositionActivity.this.historyPositions.get(position);
			if (historyPositionDetailsData != null) {
				String market = historyPositionDetailsData.getMarket();
				StockDisplayUtils.setMarketLabel(market, viewHolder.marketImg);
                viewHolder.stockName.setText(historyPositionDetailsData.getStockName());
				// Font size steps by name length: over 35 chars gives 12sp, 26 to 35 gives 13sp,
				// 16 to 25 gives 15sp, otherwise 17sp; e.g. a 20-char name gets 15sp, and the code
				// text always uses the same size as the name.
				if (historyPositionDetailsData.getStockName().length() > 35) {
					viewHolder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					viewHolder.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				} else if (historyPositionDetailsData.getStockName().length() > 25) {
					viewHolder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
					viewHolder.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				} else if (historyPositionDetailsData.getStockName().length() > 15) {
					viewHolder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					viewHolder.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				} else {
					viewHolder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					viewHolder.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				}
                viewHolder.stockCode.setText("("+historyPositionDetailsData.getSymbol()+")");
                // Only an isdlp value of "1" shows the marker; any other value, including null,
                // hides it.
                boolean isDlp = "1".equals(historyPositionDetailsData.getIsdlp());
                viewHolder.isdlpText.setVisibility(isDlp ? View.VISIBLE: View.GONE);
				// isShort drives the marker image, the action text, the "沽空" or "买入" label, and
				// later which average price goes into value4 and value2.
				viewHolder.marketNull.setVisibility(historyPositionDetailsData.isShort() ? View.VISIBLE: View.GONE);
                viewHolder.actionText.setText(historyPositionDetailsData.isShort() ? "平仓":"卖出");
                viewHolder.tip4.setText(historyPositionDetailsData.isShort() ? "沽空":"买入");
				// Labels and values swap by mode: in mode 0 the large profit view shows getProfit
				// under "盈亏" and value3 shows getProfitPercent under "收益"; in mode 1 the large
				// view shows getProfitPercent under "收益" and value3 shows getProfit under "盈亏".
				viewHolder.profitTip.setText(ForeignTradeManager.accountMode==0 ? "盈亏": "收益");
				viewHolder.tip3.setText(ForeignTradeManager.accountMode==0 ? "收益": "盈亏");
				String profit = ForeignTradeManager.accountMode==0 ?historyPositionDetailsData.getProfit():historyPositionDetailsData.getProfitPercent();
				String profitPercent= ForeignTradeManager.accountMode==0 ? historyPositionDetailsData.getProfitPercent():historyPositionDetailsData.getProfit();
				// Every value is cleared first because rows are recycled; a field that is empty
				// for this item would otherwise keep the previous row's text.
				viewHolder.profit.setText("");
				viewHolder.value1.setText("");
				viewHolder.value2.setText("");
				viewHolder.value3.setText("");
				viewHolder.value4.setText("");
				viewHolder.value5.setText("");
				viewHolder.value6.setText("");

				if (!CommonUtils.isEmpty(profit)) {
					// Plus signs are removed from the shown text, but colorForChangeVariant
					// receives the original string with its sign.
					viewHolder.profit.setText(profit.replace("+",""));
					if (!CommonUtils.isEmpty(profit)) {
						// Size is chosen from the unstripped length: 10 or more chars gives 22,
						// exactly 9 gives 26, fewer gives 30 (setTextSize(float) is in sp); e.g.
						// "+123456.78" has 10 chars and gets 22 even though only 9 are shown.
						if (profit.length() >= 9) {
							if (profit.length() >= 10) {
								viewHolder.profit.setTextSize(22);
							} else {
								viewHolder.profit.setTextSize(26);
							}
						} else {
							viewHolder.profit.setTextSize(30);
						}
					}
					viewHolder.profit.setTextColor(StockDisplayUtils.colorForChangeVariant(profit));
				}
				if (!CommonUtils.isEmpty(profitPercent)) {
					viewHolder.value3.setText(profitPercent.replace("+",""));
					viewHolder.value3.setTextColor(StockDisplayUtils.colorForChangeVariant(profitPercent));
				}
				if (!CommonUtils.isEmpty(historyPositionDetailsData.getPosDay())) {
					viewHolder.value1.setText(historyPositionDetailsData.getPosDay());
				}
				if (!CommonUtils.isEmpty(historyPositionDetailsData.getAvgBuyPrice())) {
					// For a short position the prices swap: value4, beside the "沽空" label, gets
					// the average sell price and value2 gets the average buy price.
					viewHolder.value4.setText(historyPositionDetailsData.isShort() ? historyPositionDetailsData.getAvgSellPrice() : historyPositionDetailsData.getAvgBuyPrice());
				}
				if (!CommonUtils.isEmpty(historyPositionDetailsData.getAvgSellPrice())) {
					viewHolder.value2.setText(historyPositionDetailsData.isShort() ? historyPositionDetailsData.getAvgBuyPrice() : historyPositionDetailsData.getAvgSellPrice());
				}
				if (!CommonUtils.isEmpty(historyPositionDetailsData.getOpenDate())) {
					viewHolder.value5.setText(historyPositionDetailsData.getOpenDate());
				}
				if (!CommonUtils.isEmpty(historyPositionDetailsData.getCleanDate())) {
					viewHolder.value6.setText(historyPositionDetailsData.getCleanDate());
				}

				// Both listeners are set again on every bind, so a recycled row's clicks act on
				// this row's item rather than the one it showed before.
				viewHolder.detailsLayout.setVisibility(View.VISIBLE);
				viewHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The details page receives this row's transaction id, type 1 and its
						// isdlp flag.
						String id = historyPositionDetailsData.getTransID();
						ActivityRequestContext requestContext = new ActivityRequestContext();
						requestContext.setId(id);
						requestContext.setType(1);
                        requestContext.setIsdlp(historyPositionDetailsData.getIsdlp());
						moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class, requestContext);
					}
				});
				viewHolder.stockLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The detailed market is converted to a market id through MarketTypeUtil
						// and passed along with the inner code, symbol, name and the detailed
						// market itself.
						RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(historyPositionDetailsData.getDetailedMarket()),historyPositionDetailsData.getInnerCode(),historyPositionDetailsData.getSymbol(), historyPositionDetailsData.getStockName(),historyPositionDetailsData.getDetailedMarket());
					}
				});

			}
			return convertView;
		}

	}

	/**
	 * Holds one row's views; an instance is kept as the tag of each inflated row view.
	 */
	public final class HistoryPositionViewHolder {
		private RelativeLayout stockLayout;
		private TextView marketImg;
        private TextView stockName;
        private TextView stockCode;
        private TextView isdlpText;
		private TextView profit;
		private TextView profitTip;
        private TextView actionText;
		private TextView value1;
		private TextView value2;
		private TextView value3;
        private TextView value4;
        private TextView value5;
		private TextView value6;
		private TextView tip3;
        private TextView tip4;
		private ImageView marketNull;
		private LinearLayout detailsLayout;
	}

}
