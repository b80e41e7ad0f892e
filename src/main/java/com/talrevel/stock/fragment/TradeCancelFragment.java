/*
 * Shows the user's pending orders and lets them cancel one, using one of two back ends chosen by
 * tradeType. When tradeType is 0, orders are paged in with trade-manager package 3207 and
 * cancelled with package 3013, both sent through the hosting TradeDetailsActivity, and realIndex
 * tracks the paging offset. For any other type, request 56 is queued on the activity and its
 * result is parsed in updateViewData, while request 44 does the cancel. EntrustAdapter draws
 * entrustList and sends row taps to itemListener, which stores the tapped order for onDialogClick
 * to cancel. setTradeType has to run before onActivityCreated, because the type is read there to
 * choose colours and the first load.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;
import cn.ixrira.data.pkg.trade.TradeInterface;

import com.talrevel.stock.R;
import com.talrevel.stock.TradeDetailsActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.PositionManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.AccountDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TradeCancelFragment extends SystemBasicListFragment implements TradeInterface{


	private EntrustAdapter entrustAdapter ;
	private EntrustStock entrustStock;
	/**
	 * Starts at -1, so unless setTradeType(0) is called, every branch takes the queued-request
	 * path.
	 */
	private int tradeType =-1 ;
	/**
	 * Backing list for EntrustAdapter; setStockList swaps this reference and addStockList appends
	 * to whatever list it currently points at.
	 */
	private List<EntrustStock> entrustList = new ArrayList<EntrustStock>();
	
	/**
	 * Start row for the next 3207 page: reset to 0 for a full reload and advanced by each page's
	 * row count.
	 */
	private int realIndex;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {	
		super.onActivityCreated(savedInstanceState);
		this.pullListView.getLayoutParams().height = CommonDataManager.getRectHeight(44, activity);
		// The adapter reads entrustList on every draw, so it can be attached before any data
		// arrives.
		entrustAdapter = new EntrustAdapter(this.activity);
		listView.setAdapter(this.entrustAdapter);
		
		if( tradeType == 0)
		{
		 	activity.findViewById(com.talrevel.stock.R.id.pull_to_load_footer_content).setBackgroundColor(activity.getColor(com.talrevel.stock.R.color.color_real_bg));
			pullListView.setBackgroundColor(activity.getColor(com.talrevel.stock.R.color.color_real_bg));
			listView.setBackgroundColor(activity.getColor(com.talrevel.stock.R.color.color_real_bg));

			// A zero offset makes the first reply replace the list instead of appending to it.
			realIndex = 0 ;
			requestRealData();
		}
		else{
			// Only the trade-manager path pages, so scroll loading is turned off here;
			// pullUpRefresh would otherwise call requestRealData.
			this.pullListView.setScrollLoadEnabled(false);
			
			activity.findViewById(com.talrevel.stock.R.id.pull_to_load_footer_content).setBackgroundColor(activity.getColor(com.talrevel.stock.R.color.color_main_bg));
			pullListView.setBackgroundColor(activity.getColor(com.talrevel.stock.R.color.color_main_bg));
			listView.setBackgroundColor(activity.getColor(com.talrevel.stock.R.color.color_main_bg));


			// The reply to this queued request is handled by the case 56 branch of updateViewData,
			// which replaces the whole list.
			ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
			mActivityRequestContext.setRequestID(56);
			mActivityRequestContext.setId(UserManager.userInfo.getUserId());
			mActivityRequestContext.setType(1);
			activity.addRequestToRequestCache(mActivityRequestContext);
		}

	}

	@Override
	protected void pullDownRefresh() {
		
		if( tradeType == 0)
		{
			// Resetting the offset makes the reply go through setStockList, so a pull-down
			// rebuilds the list instead of duplicating rows.
			realIndex = 0 ;
			requestRealData();
		}
		else{
			ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
			mActivityRequestContext.setRequestID(56);
			mActivityRequestContext.setId(UserManager.userInfo.getUserId());
			mActivityRequestContext.setType(1);
			activity.addRequestToRequestCache(mActivityRequestContext);
		}


	}

	@Override
	protected void pullUpRefresh() {
		// Continues from the current realIndex, so the new page is appended by addStockList;
		// reached only when scroll loading is enabled.
		requestRealData();
	}



	@Override
	protected void itemClick(int position) {
		// Item clicks are handled by the row's own click listeners.
	}
	
	
	/**
	 * Shared by the stock area and the cancel button of every row; each view's tag holds that
	 * row's EntrustStock, set in getView.
	 */
	View.OnClickListener itemListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.stockLayout:
					EntrustStock entrustStock = (EntrustStock) v.getTag();
					// The request command is derived from the stock's market, and the market value
					// is passed twice to moveToStock.
					int useID = StockManager.getRequestCommand(entrustStock.getStockMarket());
					RequestManager.moveToStock(useID, entrustStock.getInnerCode(),  entrustStock.getStockCode(),
							entrustStock.getStockMarket(), entrustStock.getStockMarket());
					break;
			case R.id.cancelBtn:
				// Kept in a field so that onDialogClick knows which order to cancel; a later
				// cancel tap replaces it.
				TradeCancelFragment.this.entrustStock = (EntrustStock) v.getTag();
				DialogTool.showDialog("是否撤单?",true,"");
				
			default:
				break;
			}
			
			
		}
	 };
	 

	/**
	 * Cancels the order stored by the last cancel tap, using package 3013 for tradeType 0 and
	 * request 44 otherwise; entrustStock is null if no cancel button was tapped.
	 */
	public void onDialogClick()
	{
		if( tradeType ==0 )
		{
    		((TradeDetailsActivity) activity).getmTradeManager().sendData((short) 3013, new IPackageProxy() {
    			
    			@Override
    			public void onSend(TradeDataHelper dataFactory) {
    				dataFactory.set("market_code", entrustStock.getMarketCode());
    				dataFactory.set("sec_account", entrustStock.getAccountID()); // 股东代码
    				dataFactory.set("entrust_date", entrustStock.getExtensionTime()); // 委托日期
    				dataFactory.set("entrust_no", entrustStock.getDelegateID()); // 委托合同号
    				dataFactory.set("withdraw_flag", entrustStock.getWithdrawCate()); // 撤单标志
    				// The same realIndex field used for paging is sent as the start position.
    				dataFactory.setStartPosition(realIndex);
    			}

				@Override
				public void onRequestStart() {
				}

    			@Override
    			public void onReceive(TradeDataHelper dataFactory) {

    				final int totalCount = dataFactory.getRowCount();
    				
    				int backNum = dataFactory.getResponseCode();
    				String backMsg = dataFactory.getResponseMsg();
    				int backState = dataFactory.getResultCode();
    				String backContent = dataFactory.getResultMsg();
    				StringBuffer sb = new StringBuffer();
    				sb.append("响应Code:" + backNum + "\n");
    				sb.append("响应Msg:" + backMsg + "\n");
    				sb.append("结果Code:" + backState + "\n");
    				sb.append("结果Msg:" + backContent + "\n");
    				sb.append("结果行数:" + totalCount + "\n");
    				Log.v("", sb.toString());
    				
    				// A non-zero response code or result code shows the matching message and
    				// returns, so the list is reloaded only when both codes are 0.
    				try {
        				if (backNum != 0) {
        					ToastTool.showToast(backMsg);
        					return;
        				}
        				if (backState != 0) {
        					ToastTool.showToast(backContent);
        					return;
        				}
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				
    				// After a successful cancel the list is reloaded from the first page, so the
    				// cancelled order's new state is shown.
    				realIndex = 0;
    				requestRealData();
    			}

				@Override
				public void onRequestFail(String message) {
					
				}

				@Override
				public void onRequestFinish() {
					
				}
    		});
		}else{
			// The outcome comes back through the case 44 branch of updateViewData.
			RequestManager.requestTradeCancel(44, entrustStock.getDelegateID());
		}
	}

	/**
	 * The caller's list becomes the adapter's backing list itself, so later appends change that
	 * same list object.
	 */
	public void setStockList(List<EntrustStock> stockList){

			entrustList = stockList;
			entrustAdapter.notifyDataSetChanged();
			setList();

	}


	
	
	/**
	 * Appends to the list currently held; the adapter is notified first and then setList runs, in
	 * the same order as setStockList.
	 */
	public void addStockList(List<EntrustStock> stockList){
		entrustList.addAll(stockList);
		entrustAdapter.notifyDataSetChanged();
		this.setList();
	}

	/**
	 * Handles replies to the queued requests: 56 replaces the order list, and 44 reports a cancel
	 * and refreshes the list.
	 */
	public void updateViewData(int requestID, String result) {
		switch (requestID) {
			case 56:
				// Only the entry under key 0 of the parsed map is shown; an empty or null map
				// leaves the current list unchanged.
				Map<Integer, List<EntrustStock>> data = AccountDataParseUtil.parseEntrust(result, UserManager.userInfo.getUserId());
				if (data != null && data.size() > 0) {
					List<EntrustStock> entrustList = data.get(0);
					setStockList(entrustList);
				}
				break;
			case 44:
				UserData userData = UserDataParseUtil.getUserResultData(result);
				if (userData != null) {
					// A result of "1" counts as success and triggers a fresh request 56; both
					// outcomes show the server message as a toast.
					if (userData.getResult().equals("1")) {
						ToastTool.showToast(userData.getMessage());
						// 撤单成功后刷新页面
						ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
						mActivityRequestContext.setRequestID(56);
						mActivityRequestContext.setId(UserManager.userInfo.getUserId());
						mActivityRequestContext.setType(1);
						activity.addRequestToRequestCache(mActivityRequestContext);
					} else {
						ToastTool.showToast(userData.getMessage());
					}
				}
				break;
			default:
				break;

		}

	}

	/**
	 * getItem returns null and getItemId returns 0, so row data reaches click handlers only
	 * through view tags, not through the list's item APIs.
	 */
	private class EntrustAdapter extends BaseAdapter{

		private LayoutInflater inflater;

		public EntrustAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return entrustList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no view to recycle; the holder stored in
			// the tag saves repeating the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				
				convertView = inflater.inflate(R.layout.cancelstockitem_, null);
				holder.stockLayout = (LinearLayout) convertView.findViewById(R.id.stockLayout);
				
				holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
				holder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
				holder.opetate1 =  (TextView) convertView.findViewById(R.id.opetate1);
				holder.state1 =  (TextView) convertView.findViewById(R.id.state1);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.stockNum = (TextView) convertView.findViewById(R.id.stockNum);
				holder.tradeTime = (TextView) convertView.findViewById(R.id.tradeTime);
				holder.freezeFund = (TextView) convertView.findViewById(R.id.freezeFund);
				holder.cancelBtn = (RelativeLayout) convertView.findViewById(R.id.cancelBtn);
				holder.spaceLine = convertView.findViewById(R.id.spaceLine);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			EntrustStock entrust = entrustList.get(position);

			holder.stockName.setText(entrust.getStockName());
			holder.stockCode.setText(entrust.getStockCode());
			holder.price.setText(entrust.getDelegateUnitPrice());
			holder.stockNum.setText(entrust.getDelegateAmount());
			holder.tradeTime.setText(entrust.getDelegateTime());
			holder.freezeFund.setText(entrust.getDelegateTotalPrice());

			// For tradeType 0 the server's own type and status names are shown; otherwise the type
			// goes through PositionManager and the status text is fixed.
			if( tradeType ==0 ){
				
				holder.opetate1.setBackgroundColor(PositionManager.getRealColorBg(entrust.getDelegateType()));
				holder.opetate1.setText(entrust.getDelegateType());
				holder.state1.setText("("+entrust.getDelegateState()+")");
				
				holder.spaceLine.setBackgroundColor(activity.getColor(com.talrevel.stock.R.color.color_real_bg));
			}
			else{
				holder.opetate1.setBackgroundColor(PositionManager.getColorBg(entrust.getDelegateType()));
				holder.opetate1.setText(PositionManager.getType(entrust.getDelegateType()));
				holder.state1.setText("(已报)");
				holder.spaceLine.setBackgroundColor(activity.getColor(com.talrevel.stock.R.color.color_main_bg));
				
			}
			
			
			// Tags and listeners are set again on every call so that a recycled row points at its
			// current order, not the one it showed before.
			holder.cancelBtn.setTag(entrust);
			holder.cancelBtn.setOnClickListener(itemListener);
			
			holder.stockLayout.setTag(entrust);
			holder.stockLayout.setOnClickListener(itemListener);
			

			return convertView;
		}
	}

	public final class ViewHolder {
		LinearLayout stockLayout;
		TextView stockName;
		TextView stockCode;
		TextView opetate1;
		TextView state1;
		TextView price;
		TextView stockNum;
		TextView tradeTime;
		TextView freezeFund;
		RelativeLayout cancelBtn;
		View spaceLine;
	}

	/**
	 * Must be called before onActivityCreated for the chosen path and colours to take effect.
	 */
	public void setTradeType(int type)
	{
		tradeType = type ;
	}

	/**
	 * Asks for one page of orders with package 3207 (empty date range, withdraw_flag "1"),
	 * starting at realIndex; the reply either replaces or extends entrustList.
	 */
	public void requestRealData(){
		
		((TradeDetailsActivity) activity).getmTradeManager().sendData((short) 3207, new IPackageProxy() {
			
			@Override
			public void onSend(TradeDataHelper dataFactory) {
				dataFactory.set("start_date", "");
				dataFactory.set("end_date", "");
				dataFactory.set("withdraw_flag", "1");
				dataFactory.setStartPosition(realIndex);
			}

			@Override
			public void onReceive(TradeDataHelper dataFactory) {
				final int totalCount = dataFactory.getRowCount();
				
				int backNum = dataFactory.getResponseCode();
				String backMsg = dataFactory.getResponseMsg();
				int backState = dataFactory.getResultCode();
				String backContent = dataFactory.getResultMsg();
				StringBuffer sb = new StringBuffer();
				sb.append("响应Code:" + backNum + "\n");
				sb.append("响应Msg:" + backMsg + "\n");
				sb.append("结果Code:" + backState + "\n");
				sb.append("结果Msg:" + backContent + "\n");
				sb.append("结果行数:" + totalCount + "\n");
				Log.v("", sb.toString());
				// This local list hides the field of the same name; it holds only the current
				// page.
				List<EntrustStock> entrustList = new ArrayList<EntrustStock>();
				for (int i = 0; i < totalCount; i++) {
					EntrustStock item = new EntrustStock();
					item.setStockName(dataFactory.get(i, "sec_name", null));// 股票名称
					item.setStockCode(dataFactory.get(i, "sec_code", null));
					item.setDelegateUnitPrice(dataFactory.get(i, "entrust_price", null));// 委托价格
					item.setDelegateAmount(dataFactory.get(i, "entrust_amt", null));// 委托数量
					item.setDelegateTime(dataFactory.get(i, "entrust_time", null));// 委托时间
					item.setDelegateTotalPrice(dataFactory.get(i, "frozen_balance", null));// 冻结金额
					item.setDelegateState(dataFactory.get(i, "entrust_status_name", null));// 委托状态
					item.setDelegateType(dataFactory.get(i, "entrust_name", null));//委托类别
					item.setDelegateID(dataFactory.get(i, "entrust_no", null));
					item.setAccountID(dataFactory.get(i, "sec_account", null));//股东账号
					item.setExtensionTime(dataFactory.get(i, "entrust_date", null));
					item.setMarketCode(dataFactory.get(i, "market_code", null));
					item.setWithdrawCate(dataFactory.get(i, "withdraw_cate", null));
					entrustList.add(item);
				}
				

				// An empty page clears the list only when it was the first page, then calls setEnd
				// and leaves realIndex as it is.
				if (entrustList!= null && entrustList.size() <= 0) {
					if (realIndex == 0) {
						setStockList(entrustList);
					}
					setEnd();
					return;
				}
				// Example: the first page has 20 rows, so setStockList is used and realIndex
				// becomes 20. The next pull-up starts at 20 and gets 15 rows, which are appended,
				// so realIndex becomes 35. A following page with 0 rows calls setEnd.
				if (realIndex == 0) {
					setStockList(entrustList);
				} else {
					addStockList(entrustList);
				}
				realIndex += totalCount;
				
			}

			@Override
			public void onRequestStart() {
				
			}

			@Override
			public void onRequestFinish() {
				
			}

			@Override
			public void onRequestFail(String message) {
				
			}
		});
		
	}
		
	
	
}
