/*
 * Shows a paged list of triggered conditional orders for the foreign trading account, fetched with
 * request 536 using a date range, a page number and a trigger-type filter. onCreate binds the
 * views, sets up the filter button and the adapter, and resets the range to the last 3650 days
 * before sending the first request. Pull-down sets pageNum back to 1 and pull-up increments it,
 * and both then call refreshData to queue the request. updateViewData parses the reply and either
 * replaces orderList (page 1) or appends to it. markShowDate then flags each row that starts a new
 * day, so the adapter draws a date header above it. The filter dialog sends its result back
 * through messageHandler with what==1, which stores the new range and type and reloads from page
 * 1.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.teldavan.library.data.model.TradeForeignTriggerOrderData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.TimePickerConditionsOrderDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * 已触发条件单
 *
 */
public class TradeForeignTriggerOrderActivity extends SystemBasicListActivity {
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private RelativeLayout entrustDateLayout;
	private TextView startDateText;
	private TextView endDateText;
	private ImageView closeDateButton;
	private TextView undoEntrustText;//"触发成功"、"触发失败"、"全部"
	/**
	 * startDate and endDate hold the range sent with each request; after resetDateRange both are
	 * eight digits with the dashes removed.
	 */
	private String startDate;
	private String endDate;
	private OrderListAdapter adapter;
	/**
	 * Backs the adapter: page 1 replaces this reference with the parsed list, and later pages
	 * append the parsed rows to it.
	 */
	private List<TradeForeignTriggerOrderData.OrdlistBean> orderList = new ArrayList<>();
	/**
	 * One-based page sent as curPage; it is set to 1 on every full reload and incremented by
	 * pull-up.
	 */
	private int pageNum = 1;
	/**
	 * Used by getDay(); resetDateRange replaces it, reads today as the end date, then moves it
	 * back 3650 days for the start date.
	 */
	private Calendar calendar;
	/**
	 * Sent as the request type; the handler labels 1 as success, 2 as failure and 0 as all, and
	 * resetDateRange sets it back to 0.
	 */
	private int triggerType = 0;

	/**
	 * Order matters: initView binds the views that initData uses, and initData builds the date
	 * range and the adapter that refreshData and updateViewData rely on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		refreshData();

	}
	/**
	 * Formats the calendar as yyyy-MM-dd; Calendar months start at 0, hence the +1, so month index
	 * 2 and day 5 give -03-05.
	 */
	private String getDay(){
		return new StringBuffer().append(calendar.get(calendar.YEAR)).append("-").append(getValue(calendar.get(calendar.MONTH)+1)).append("-").append(getValue(calendar.get(calendar.DAY_OF_MONTH))).toString();
	}
	/**
	 * Same yyyy-MM-dd form from explicit parts, with month taken as already one-based: (y, 3, 5)
	 * gives y-03-05.
	 */
	private String getDay(int year ,int month , int day){
		return new StringBuffer().append(year).append("-").append(getValue(month)).append("-").append(getValue(day)).toString();
	}

	/**
	 * Left-pads values below 10 to two digits: 7 gives "07" and 12 gives "12".
	 */
	private String getValue(int i) {
		return i < 10 ? "0" + i : i + "";

	}
	@Override
	protected void setLayout() {
		setContentView(R.layout.foreign_trade_conditions_history);
	}

	@Override
	protected void itemClick(int position) {}

	private void initView() {
		emptyLayout= (LinearLayout) this.findViewById(R.id.emptyview);
		emptyText = (TextView) this.findViewById(R.id.emptytext);
		entrustDateLayout = (RelativeLayout) this.findViewById(R.id.entrustDateLayout);
		startDateText = (TextView) this.findViewById(R.id.startDateTip);
		endDateText = (TextView) this.findViewById(R.id.endDateTip);
		closeDateButton = (ImageView) this.findViewById(R.id.closeDateTip);
		undoEntrustText = (TextView) this.findViewById(R.id.undoEntrustText);
	}
	
	/**
	 * Sets the title and empty text, turns talkBtn into the filter button, styles the list, and
	 * resets the date range before the adapter is attached.
	 */
	private void initData() {
		if(ForeignTradeManager.accountMode==0){
			titleNameView.setText("已触发条件单");
		}else if(ForeignTradeManager.accountMode==1){
			titleNameView.setText("已触发条件单");
		}
		emptyText.setText("暂无触发记录~");
		closeDateButton.setOnClickListener(clickListener);
		talkBtn.setVisibility(View.VISIBLE);
		talkText.setText("筛选");
		talkText.setTextColor(getResColor(R.color.color_first_text));
		talkBtn.setOnClickListener(clickListener);
		super.findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_main_bg));
		listView.setDivider(this.getBasicDrawable(R.drawable.divider_color_order_list));
		// setDividerHeight takes pixels, so the 30 is not scaled for screen density.
		listView.setDividerHeight(30);
		resetDateRange();//移除已选择的，设置日期 为一开始的全部时间。
		adapter=new OrderListAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Shared by the filter button and the close icon; any exception raised while handling a click
	 * is caught and printed here.
	 */
	View.OnClickListener clickListener=new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			try{
				int id=view.getId();
				switch (id){
					case R.id.talkBtn://筛选
						// The dialog gets the handler, the current type and the date texts on
						// screen so it can prefill them; its result comes back through
						// messageHandler.
						new TimePickerConditionsOrderDialog(TradeForeignTriggerOrderActivity.this,messageHandler,"筛选",triggerType,startDateText.getText().toString(),endDateText.getText().toString()).show();
					break;
					case R.id.closeDateTip://关闭筛选的内容。
						// Closing the filter hides the filter bar, restores the default range and
						// type, and reloads from the first page.
						entrustDateLayout.setVisibility(View.GONE);
						resetDateRange();
						pageNum=1;
						refreshData();
					break;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * 移除已选择的，设置日期为一开始的全部时间。
	 */
	private void resetDateRange() {
		// endDate is read before the calendar is moved, so it is today, and startDate is 3650 days
		// earlier. Clearing the visible date texts lets the dialog open without a chosen range.
		calendar = Calendar.getInstance();
		endDate = getDay();
		calendar.add(Calendar.DAY_OF_MONTH, -3650);
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		startDate = sdfDate.format(calendar.getTime());
		if (startDate != null) {
			startDate = startDate.replace("-", "");
		}
		if (endDate != null) {
			endDate = endDate.replace("-", "");
		}
		startDateText.setText("");
		endDateText.setText("");
		triggerType=0;
	}

	@Override
	protected void pullDownRefresh() {
		pageNum=1;
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		// updateViewData appends the reply because pageNum is now above 1.
		pageNum++;
		refreshData();
	}

	@Override
	protected void refreshData() {
		// When the range is reversed, only a toast is shown and no request is queued.
		if(!CommonUtils.isValidDateRange(startDate, endDate)){
			ToastTool.showToast("开始日期不能大于结束日期");
			return;
		}
		// The reply to request 536 arrives later in updateViewData under the same ID.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		if(ForeignTradeManager.accountMode==0){
			requestContext.setRequestID(536);
		}else if(ForeignTradeManager.accountMode==1){
			requestContext.setRequestID(536);
		}
		requestContext.setStartDate(startDate);
		requestContext.setEndDate(endDate);
		requestContext.setCurPage(pageNum);
		requestContext.setType(triggerType);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		switch (requestID) {
			case 536:
				emptyLayout.setVisibility(View.GONE);
				// The basic part of the reply goes to handleBasicData first; only when that
				// returns false is the body parsed as order data.
				if(!ForeignTradeManager.handleBasicData(TradeForeignDataParseUtil.getBasicDate(resultStr),TradeForeignTriggerOrderActivity.this,null)) {
					TradeForeignTriggerOrderData data = CommonResolver.fromDecodedJson(resultStr,TradeForeignTriggerOrderData.class);
					// A missing body or order list leaves an empty list, so the steps below never
					// get null from this path.
					List<TradeForeignTriggerOrderData.OrdlistBean> tempList = new ArrayList<>();
					if (data != null && data.getOrdlist()!=null) {
						tempList = data.getOrdlist();
					}
					// An empty reply calls setEnd on any page, the first one included.
					if (tempList == null || tempList.size() == 0) {
						setEnd();
					}

					// Page 1 replaces the list, shows the empty view when no rows came back and
					// calls setStart; later pages only append.
					if (pageNum > 1) {
						orderList.addAll(tempList);
					} else {
						if (tempList == null || tempList.size() == 0) {
							emptyLayout.setVisibility(View.VISIBLE);
						}
						setStart();
						orderList = tempList;
					}
					setHistoryList();
				}
			break;
		}
	}

	/**
	 * For what==1, the bundle keys startDate, endDate, onlyexe, startDateText and endDateText
	 * carry the request range, the type and the texts shown in the filter bar.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					Bundle oBundle = msg.getData();
					startDate = oBundle.getString("startDate");
					endDate = oBundle.getString("endDate");
					triggerType=oBundle.getInt("onlyexe");
					startDateText.setText(oBundle.getString("startDateText"));
					endDateText.setText(oBundle.getString("endDateText"));
					entrustDateLayout.setVisibility(View.VISIBLE);
					// A type other than 0, 1 or 2 leaves the previous label as it was.
					if(triggerType==1){
						undoEntrustText.setText("触发成功");
					}else if(triggerType==2){
						undoEntrustText.setText("触发失败");
					}else if(triggerType==0){
						undoEntrustText.setText("全部");
					}
					pageNum = 1;
					refreshData();
					break;
			}
		}
	};

	
	/**
	 * The date flags are rebuilt over the whole list each time, so rows from an appended page are
	 * grouped with the earlier ones. After the redraw, page 1 scrolls back to the top.
	 */
	public void setHistoryList() {
		setList();
		orderList = markShowDate(orderList);
		adapter.notifyDataSetChanged();
		if (pageNum == 1) {
			listView.setSelection(0);
		}
	}

	/**
	 * 根据日期返回是否显示日期分组。按天分组
	 */
	private List<TradeForeignTriggerOrderData.OrdlistBean> markShowDate(List<TradeForeignTriggerOrderData.OrdlistBean> tempList) {
		if (tempList.size() < 1) {
			return tempList;
		}
		String datestr = "";
		// 遍历集合，给每条数据赋是否显示日期的字段
		datestr = (CommonUtils.isEmpty(tempList.get(0).getChangeDate())) ? "" : tempList.get(0).getChangeDate().replaceAll("\\s+\\d+:\\d+","");
		// A row is flagged when its key differs from the last non-empty key. Keys A, A, B, B, A
		// give true, false, true, false, true. Rows with an empty changeDate are skipped and keep
		// their previous flag.
		for (int i = 0; i < tempList.size(); i++) {
			if (!CommonUtils.isEmpty(tempList.get(i).getChangeDate())) {
				if (datestr.equals(tempList.get(i).getChangeDate().replaceAll("\\s+\\d+:\\d+", ""))) {
					tempList.get(i).setShowDate(false);
				} else {
					datestr=tempList.get(i).getChangeDate().replaceAll("\\s+\\d+:\\d+","");
					tempList.get(i).setShowDate(true);
				}
			}
		}
		// Row 0 compares equal to its own key inside the loop, so it is forced to true here; the
		// list is changed in place.
		tempList.get(0).setShowDate(true);
		return tempList;
	}
	
	/**
	 * 数据容器
	 */
	public final class OrderItemHolder{
		/**
		 * Caches one row's views so getView looks them up only when a row is first inflated.
		 */
		TextView operateTip;//操作提示
		TextView changeData;
		TextView stockName;
		TextView orderName;
		TextView entrustNum;// 委托数量
		TextView dealNum;// 成交数量
		TextView status;//失败原因
		TextView orderStatus;
		TextView entrustPrice;
		TextView stockCode;
		LinearLayout stockLayout;
		LinearLayout splitLayout;
		View topLine,topTimeView;//topTimeView非第一项显示
		TextView splitTimeText;
		LinearLayout failureInfoLayout;	//触发失败且有说明时显示
		TextView entrustPriceTip,entrustNumTip,operateStateTip;//委托价格，委托数量，操作状态的提示语
		ImageView marketNullIcon;
	}
	
	/**
	 * Reads rows straight from orderList by position; getItem and getItemId return fixed
	 * placeholder values.
	 */
	private class OrderListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public OrderListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (orderList !=null ) {
				return orderList.size();
			} else {
				return 0;
			}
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
			OrderItemHolder item=null;
			// An exception while binding is caught and printed, and convertView is still returned.
			try {
				// New rows are inflated and their views kept in a holder set as the tag; recycled
				// rows reuse that tag, so each view state below must be set for every row.
				if (convertView == null) {
					item=new OrderItemHolder();
					convertView = inflater.inflate(R.layout.item_foreign_trade_conditions_list, null);
					item.topLine = convertView.findViewById(R.id.topLine);
					item.entrustNum = convertView.findViewById(R.id.entrustNum);
					item.entrustPrice = convertView.findViewById(R.id.entrustPrice);
					item.operateTip = convertView.findViewById(R.id.operateTip);
					item.stockName = convertView.findViewById(R.id.stockName);
					item.changeData = convertView.findViewById(R.id.changeData);
					item.status = convertView.findViewById(R.id.status);
					item.stockCode=convertView.findViewById(R.id.stockCode);
					item.dealNum = convertView.findViewById(R.id.dealNum);
					item.orderStatus = convertView.findViewById(R.id.orderStatus);
					item.orderName = convertView.findViewById(R.id.orderName);
					item.stockLayout = convertView.findViewById(R.id.stockLayout);
					item.topTimeView=convertView.findViewById(R.id.top_time_view);
					item.splitLayout = convertView.findViewById(R.id.splitLayout);
					item.splitTimeText = convertView.findViewById(R.id.tvSplitTime);
					item.failureInfoLayout=convertView.findViewById(R.id.failure_info_llayout);
					item.entrustPriceTip=convertView.findViewById(R.id.entrustPriceTip);
					item.entrustNumTip=convertView.findViewById(R.id.entrustNumTip);
					item.operateStateTip=convertView.findViewById(R.id.operateStateTip);
					item.marketNullIcon=convertView.findViewById(R.id.marketNull);
					convertView.setTag(item);
				} else {
					item=(OrderItemHolder)convertView.getTag();
				}

				// Only the first row shows the top line; every other row shows the spacer view
				// instead.
				if(position==0){
					item.topLine.setVisibility(View.VISIBLE);
					item.topTimeView.setVisibility(View.GONE);
				}else{
					item.topLine.setVisibility(View.GONE);
					item.topTimeView.setVisibility(View.VISIBLE);
				}

				// Declared final so the click listeners below capture this row's order.
				final TradeForeignTriggerOrderData.OrdlistBean order = orderList.get(position);
				item.stockName.setText(order.getStockName());
				item.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textSizeByLength(order.getStockName(), 12, 16, 6 ));
				item.stockCode.setText("("+order.getSymbol()+")");
				item.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textSizeByLength(order.getStockName(), 12, 16, 6 ));
				// Tapping the name or the code opens the instrument, using the market id derived
				// from the order's market.
				item.stockName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(order.getMarket()), order.getInnerCode(), order.getSymbol(), order.getStockName(), order.getMarket());
					}
				});
				item.stockCode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(order.getMarket()), order.getInnerCode(), order.getSymbol(), order.getStockName(), order.getMarket());
					}
				});
				item.operateTip.setText(order.getBsName());
				// "B" and "S" pick the two side colors; any other value keeps the background that
				// the recycled view already had.
				if("B".equals(order.getBsType())){
					item.operateTip.setBackgroundColor(getResColor(R.color.C12));
				}else if("S".equals(order.getBsType())){
					item.operateTip.setBackgroundColor(getResColor(R.color.C13));
				}
				item.orderStatus.setText(order.getContitionStatusName());
				// Condition status "3" and "1" each get their own text color, and every other
				// value gets C12.
				if("3".equals(order.getConditionStatus())){
					item.orderStatus.setTextColor(getResColor(R.color.C4));
				}else if("1".equals(order.getConditionStatus())){
					item.orderStatus.setTextColor(getResColor(R.color.C13));
				}else{
					item.orderStatus.setTextColor(getResColor(R.color.C12));
				}
				item.orderName.setText(order.getTypeName());

				item.entrustPrice.setText(order.getChangeprice());
				item.entrustNum.setText(order.getChangeqty());

				// The failure note is shown only for status "2" with a non-empty note.
				if("2".equals(order.getConditionStatus())&&!CommonUtils.isEmpty(order.getNote())){
					item.failureInfoLayout.setVisibility(View.VISIBLE);
					item.status.setText(order.getNote());
				}else{
					item.failureInfoLayout.setVisibility(View.GONE);
				}
				item.changeData.setText(order.getChangeDate());
				
				// The header shows only on rows that markShowDate flagged; its text is the day key
				// with the time removed, and an empty changeDate keeps the old text.
				if(!order.isShowDate()){
					item.splitLayout.setVisibility(View.GONE);
					item.splitTimeText.setVisibility(View.GONE);
				}else{
					item.splitLayout.setVisibility(View.VISIBLE);
					item.splitTimeText.setVisibility(View.VISIBLE);
					if(!CommonUtils.isEmpty(order.getChangeDate()))
						item.splitTimeText.setText(order.getChangeDate().replaceAll("\\s+\\d+:\\d+",""));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

}
