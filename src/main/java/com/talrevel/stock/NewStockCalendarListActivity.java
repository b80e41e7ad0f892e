/*
 * Shows a new-stock calendar as a single, unpaged list grouped into sections by calendar type. One
 * request with ID 149 is queued on create and again on pull-down. updateViewData replaces
 * calendatList with the parsed result, and StockCalendaerAdapter renders it. Each row carries a
 * tag, "0" or "1", that ItemListener reads on tap to open either the new-stock details screen or
 * the quote screen.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.NewStockCalendar;
import com.talrevel.stock.data.resolver.impl.MyStockDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class NewStockCalendarListActivity extends SystemBasicListActivity{
	
	private StockCalendaerAdapter adapter;
	private LayoutInflater inflater;
	
	/**
	 * Backing list shared by the adapter and the click listener. It is replaced on each response
	 * and may be null, which getCount and getItem allow for.
	 */
	List<NewStockCalendar> calendatList = new ArrayList<NewStockCalendar>();
	
	 protected void setLayout() {
		 setContentView(R.layout.newstock_calendar_list);
	}
	 @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		// setEnd follows the first request right away because this list has no further pages;
		// pullUpRefresh does nothing.
		refreshData();
		setEnd();
	}
	 
	 private void initData(){
		 // The inflater is created before the adapter is attached because getView uses it to
		 // inflate each row.
		 inflater = LayoutInflater.from(this);
		 titleNameView.setText("新股日历");
		 listView.setDividerHeight(0);
		 adapter = new StockCalendaerAdapter();
		 listView.setAdapter(adapter);
	 }
		/**
		 * 下拉刷新
		 */
		protected void pullDownRefresh() {
			refreshData();
		}
		/**
		 * 上拉刷新
		 */
		protected void pullUpRefresh() {
		}
		/**
		 * 子项单击事件
		 * 
		 * @param position
		 */
		protected void itemClick(int position) {
		}
		/**
		 * 请求刷新数据
		 */
		protected void refreshData() {
			// 149 is the only request ID that updateViewData handles here. The context is added to
			// the base class's request cache rather than sent from this method.
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(149);
			addRequestToRequestCache(requestContext);
		}
		/**
		 * 更新数据
		 */
		@SuppressWarnings("unchecked")
		protected void updateViewData(int requestID, final String resultStr) {
			super.updateViewData(requestID, resultStr);
			if (requestID == 149) {
				List<NewStockCalendar> tempList = MyStockDataParseUtil.parseNewStockCalendar(resultStr);
				// The parsed list replaces the old one outright. There is no page merging.
				calendatList = tempList;
				setEnd();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			} 
		}
		/**
		 * 跳转条监听
		 * 
		 */
		private class ItemListener implements View.OnClickListener {
			int position = 0;
			public ItemListener(int position) {
				this.position = position;
			}
			@SuppressWarnings("rawtypes")
			public void onClick(View v) {
				// The tag was set in getView: "1" for type-2 rows and "0" for every other type.
				String tag = (String)v.getTag();
				
				NewStockCalendar stockCalendar = calendatList.get(position);
				if(tag.equals("0")){
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setMainTitleName(stockCalendar.getSecuabbr());
					// When both codes are present the purchase code wins because it is set second.
					// For example, a stock code X with a purchase code Y opens the details screen
					// with Y.
					if(!CommonUtils.isNull(stockCalendar.getStockcode()))
					   requestContext.setInnerCode(stockCalendar.getStockcode());
					if(!CommonUtils.isNull(stockCalendar.getPurchasecode()))
					   requestContext.setInnerCode(stockCalendar.getPurchasecode());
					moveNextActivity(NewStockCalendarDetails.class, requestContext);
				}else if(tag.equals("1")){
					 // Type-2 rows open the quote screen, built by the factory with time type 5
					 // and the stock's inner code, code, abbreviation and market.
					 ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithTimeType(
								5, stockCalendar.getInnercode(), stockCalendar.getStockcode(),
								stockCalendar.getSecuabbr(), stockCalendar.getDetailmarket());
				        moveNextActivity(QuoteDetailsActivity.class, requestContext);
				}
			}
		}
		
		class StockCalendaerAdapter extends BaseAdapter{

			@Override
			public int getCount() {
				return calendatList!=null?calendatList.size():0;
			}

			@Override
			public Object getItem(int position) {
				// Returns null for an empty or null list instead of indexing into it.
				return calendatList!=null&&calendatList.size()>0?calendatList.get(position):null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.item_newstockcalendar, null);
					holder.itemTitle = (TextView) convertView.findViewById(R.id.itemTitle);
					holder.secondTitleLayout = (LinearLayout) convertView.findViewById(R.id.secondTitleLayout);
					holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
					holder.itemTitle1 = (TextView) convertView.findViewById(R.id.itemTitle1);
					holder.itemTitle2 = (TextView) convertView.findViewById(R.id.itemTitle2);
					holder.itemTitle3 = (TextView) convertView.findViewById(R.id.itemTitle3);
					holder.itemTitle4 = (TextView) convertView.findViewById(R.id.itemTitle4);
					holder.newStockName = (TextView) convertView.findViewById(R.id.newStockName);
					holder.newStockCode = (TextView) convertView.findViewById(R.id.newStockCode);
					holder.newPrice = (TextView) convertView.findViewById(R.id.newPrice);
					holder.thirdText = (TextView) convertView.findViewById(R.id.thirdText);
					holder.fourthText = (TextView) convertView.findViewById(R.id.fourthText);
					holder.topline = convertView.findViewById(R.id.topline);
					holder.divider = convertView.findViewById(R.id.divider);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				NewStockCalendar stockCalendar = calendatList.get(position);
				if (stockCalendar == null)
					return convertView;
				
				int type = stockCalendar.getType();
				
				// The top line is shown only above the first row.
				if (position == 0) {
					holder.topline.setVisibility(View.VISIBLE);
				} else {
					holder.topline.setVisibility(View.GONE);
				}
				
				// A non-empty first title marks the first row of a section. That row shows the
				// section heading and four column titles taken from stockTitles[type], so type
				// must be 0–4 here. Rows that are not section starts show a divider instead.
				if(!CommonUtils.isNull(stockCalendar.getFirstTitle())){
					holder.itemTitle.setVisibility(View.VISIBLE);
					holder.secondTitleLayout.setVisibility(View.VISIBLE);
					holder.itemTitle.setText(stockCalendar.getFirstTitle());
					holder.itemTitle1.setText(stockTitles[type][0]);
					holder.itemTitle2.setText(stockTitles[type][1]);
					holder.itemTitle3.setText(stockTitles[type][2]);
					holder.itemTitle4.setText(stockTitles[type][3]);
					holder.divider.setVisibility(View.GONE);
				}else{
					holder.itemTitle.setVisibility(View.GONE);
					holder.secondTitleLayout.setVisibility(View.GONE);
					holder.divider.setVisibility(View.VISIBLE);
				}
				
				holder.newStockName.setText(stockCalendar.getSecuabbr());
				holder.newStockCode.setText(stockCalendar.getStockcode());
				// Price and PE are written only when present, and the type switch below may
				// overwrite them.
				if(!CommonUtils.isNull(stockCalendar.getIssuingpe())){
				    holder.thirdText.setText(stockCalendar.getIssuingpe());
				}
				
				if(!CommonUtils.isNull(stockCalendar.getIssuingpx())){
				    holder.newPrice.setText(stockCalendar.getIssuingpx());
				}
				
				// Every row is reset to "0" because rows are recycled; only type 2 switches its
				// tag to "1" below.
				holder.itemLayout.setTag("0");
				
				// Fills the columns to match each type's titles. Type 0 shows the purchase code
				// and purchase limit, type 1 the listing date, and type 2 the lot rate. Type 3
				// puts the lot publish date in the third column and the listing date in the
				// fourth. Type 4 pads the price and PE with two spaces and shows the purchase
				// date.
				switch(type){
				case 0:
					holder.newStockCode.setText(stockCalendar.getPurchasecode());
					holder.fourthText.setText(stockCalendar.getPurchaselimit());
					
					break;
				case 1:
					holder.fourthText.setText(stockCalendar.getListingdate());
					break;
				case 2:
					holder.itemLayout.setTag("1");
					holder.fourthText.setText(stockCalendar.getLotrate());
					break;
				case 3:
					holder.thirdText.setText(stockCalendar.getLotpubdate());
				  	holder.fourthText.setText(stockCalendar.getListingdate());
					break;
				case 4:
					holder.newPrice.setText("  "+stockCalendar.getIssuingpx());
				    holder.thirdText.setText(stockCalendar.getIssuingpe()+"  ");
					holder.fourthText.setText(stockCalendar.getPurchasedate());
					
					break;
				}
				//设置监听事件
				holder.itemLayout.setOnClickListener(new ItemListener(position));
				return convertView;
			}
			
		}

		class ViewHolder {
			public TextView itemTitle;
			public LinearLayout secondTitleLayout;
			public LinearLayout itemLayout;
			public TextView newStockName;
			public TextView newStockCode;
			public TextView newPrice;
			public TextView thirdText;
			public TextView fourthText;
			public TextView itemTitle1;
			public TextView itemTitle2;
			public TextView itemTitle3;
			public TextView itemTitle4;
			public View topline;
			public View divider;
		}
		
		/**
		 * Four column titles for each calendar type 0–4, selected in getView by
		 * NewStockCalendar.getType().
		 */
		private String [][] stockTitles ={
				{"申购代码","发行价","发行市盈率","可申购上限"},
				{"股票代码","发行价","发行市盈率","上市日期"},
				{"股票代码","发行价","发行市盈率","中签率"},
				{"股票代码","发行价","中签公布","上市日期"},
				{"申购代码","发行价","发行市盈率","申购日期"}
		   
		};
}
