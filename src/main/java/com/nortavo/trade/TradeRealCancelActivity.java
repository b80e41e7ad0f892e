/*
 * Lists the user's entrusted orders page by page and lets the user cancel one. onCreate resets
 * realIndex and calls requestRealData, which sends request 3207 starting at realIndex. Its
 * onReceive turns the rows into RealEntrustStock entries, replacing the list for the first page or
 * appending later pages, and an empty page calls setEnd. A row's cancel button stores its entry in
 * entrustStock and shows a confirm dialog. onDialogClick then sends request 3013 built from that
 * entry and, on success, reloads from the first page. isShowDialogBoo decides whether requests
 * show the progress dialog, which is touched only through mHandler.
 */
package com.nortavo.trade;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;
import cn.ixrira.data.pkg.trade.TradeInterface;

import java.util.ArrayList;
import java.util.List;

public class TradeRealCancelActivity extends RealSystemBasicListActivity implements TradeInterface,RealDialogTool.DialogAction{
	/**
	 * Stays -1 until onCreate copies the user's trade type from initRequest.
	 */
	private int tradeType = -1;
	
	/**
	 * Backs the adapter, which reads this field directly. setStockList swaps in the received list,
	 * and addStockList appends to it. It starts empty, so getCount is 0 until the first response
	 * arrives.
	 */
	private List<RealEntrustStock> entrustList = new ArrayList<RealEntrustStock>();
	/**
	 * Caches one row's child views so getView looks them up only when a row is first inflated.
	 */
	public final class ViewHolder {
        LinearLayout stockLayout;
        TextView stockCode;
        TextView stockName;
        TextView opetate1;
        TextView state1;
        TextView price;
        TextView stockNum;
        TextView tradeTime;
        TextView freezeFund;
        RelativeLayout cancelBtn;
        View spaceLine;
	}
    @Override
	protected void setLayout() {
		setContentView(getResId("realcommonlist","layout"));
	}
    
    /**
     * Start position of the next page request. Zero means the next response replaces the list, and
     * each non-empty page adds its row count. For example, a first page of 20 rows sets it to 20,
     * so a pull-up asks from 20 and appends.
     */
    private int realIndex = 0;
    
    /**
     * When true, requests skip the progress dialog. Pull refreshes set it and onResume clears it,
     * so it stays true after a pull until the activity resumes again. A cancel-triggered reload in
     * that window also shows no progress.
     */
    private boolean isShowDialogBoo;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tradeType = initRequest.getUserTradeType();
		pullListView.getLayoutParams().height = RealCommonDataManager.getRectHeight(44, this);
		listView.setDividerHeight(0);
		 // The adapter reads entrustList at each call, so notifyDataSetChanged also picks up a
		 // replaced list.
		 entrustAdapter=new EntrustAdapter(this);
		 listView.setAdapter(entrustAdapter);
		 
		 titleNameView.setText("实盘交易撤单");
		 findViewById(getResId("pull_to_load_footer_content", "id")).setBackgroundColor(getResColor(getResId("color_real_bg","color")));
			pullListView.setBackgroundColor(getResColor(getResId("color_real_bg","color")));
			listView.setBackgroundColor(getResColor(getResId("color_real_bg","color")));
		 // Zero here makes the first response replace the list instead of appending to it.
		 realIndex = 0;
		 requestRealData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag makes the next non-pull request, such as the reload after a cancel,
		// show progress again.
		isShowDialogBoo  = false;
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses a still-showing dialog before the activity's window goes away.
		if (mProgressDlg != null && mProgressDlg.isShowing())
			mProgressDlg.dismiss();
		super.onDestroy();
	}
	
	private EntrustAdapter entrustAdapter;
	  private class EntrustAdapter extends BaseAdapter{
		  private LayoutInflater inflater;
		  public EntrustAdapter(Context context) {
			     this.inflater = LayoutInflater.from(context);
		   }
		  @Override
		public int getCount() {
			return entrustList.size();
		}

		/**
		 * Click handling gets each entry from view tags set in getView, not from getItem or
		 * getItemId.
		 */
		@Override
		public Object getItem(int position) {
			return  null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder holder = null;
	            // Inflates and fills a holder only when no recycled view is given. Otherwise it
	            // reuses the holder stored in the view's tag.
	            if(convertView == null){
	                holder = new ViewHolder();
	                convertView = inflater.inflate(getResId("cancelstockitem_","layout"), null);
	                holder.stockLayout=(LinearLayout)convertView.findViewById(getResId("stockLayout","id"));
	                holder.stockName=(TextView)convertView.findViewById(getResId("stockName","id"));
	                holder.stockCode = (TextView)convertView.findViewById(getResId("stockCode","id"));
	                holder.opetate1 = (TextView)convertView.findViewById(getResId("opetate1","id"));
	                holder.state1= (TextView)convertView.findViewById(getResId("state1","id"));
	                holder.price = (TextView)convertView.findViewById(getResId("price","id"));
	                holder.stockNum = (TextView)convertView.findViewById(getResId("stockNum","id"));
	                holder.tradeTime = (TextView)convertView.findViewById(getResId("tradeTime","id"));
	                holder.freezeFund = (TextView)convertView.findViewById(getResId("freezeFund","id"));
	                holder.cancelBtn = (RelativeLayout)convertView.findViewById(getResId("cancelBtn","id"));
	                holder.spaceLine = convertView.findViewById(getResId("spaceLine","id"));
	                convertView.setTag(holder);
	            }else{
	                holder = (ViewHolder)convertView.getTag();
	            }
	            RealEntrustStock entrust = entrustList.get(position);
	            holder.stockName.setText(entrust.getStockName()); 
	            holder.stockCode.setText(entrust.getStockCode()); 
	            holder.price.setText(entrust.getDelegateUnitPrice());
	            holder.stockNum.setText(entrust.getDelegateAmount());
	            holder.tradeTime.setText(entrust.getDelegateTime());
	            holder.freezeFund.setText(entrust.getDelegateTotalPrice());
	            // The badge colour comes from the delegate-type text via RealPositionManager.
	            holder.opetate1.setBackgroundColor(RealPositionManager.getRealColorBg(entrust.getDelegateType()));
	            holder.opetate1.setText(entrust.getDelegateType());
	            holder.state1.setText("("+entrust.getDelegateState()+")");
	            holder.spaceLine.setBackgroundColor(getResColor(getResId("color_real_bg","color")));
	            // The entry is re-tagged on every bind because a recycled row may still carry a
	            // previous entry. Both views share itemListener, which tells them apart by id.
	            holder.cancelBtn.setTag(entrust);
	            holder.cancelBtn.setOnClickListener(itemListener);
	            holder.stockLayout.setTag(entrust);
	            holder.stockLayout.setOnClickListener(itemListener);
	            return convertView;
		}
	    }

	    View.OnClickListener itemListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ids are resolved by name at click time, using the same names getView used to
				// find these views.
				int id = v.getId();
				if(id==getResId("stockLayout","id")){
					// A failed cast or navigation is printed and ignored, so a bad tag does
					// nothing visible.
					try {
						RealEntrustStock entrustStock=(RealEntrustStock)v.getTag();
						String stockName=entrustStock.getStockName();
						String stockCode=entrustStock.getStockCode();
						TradeActionManager.realAction.moveToStock(stockCode,stockName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(id==getResId("cancelBtn","id")){
					// onDialogClick takes no arguments, so the entry to cancel waits in this
					// field. A second tap before confirming replaces it.
					entrustStock = (RealEntrustStock)v.getTag();
					RealDialogTool.showDialog("是否撤单?",true,"");
				}
			}
		};
		private RealEntrustStock entrustStock;
		@Override
		public void onDialogClick() {
			//撤单请求
			TradeTools.tradeManager.sendData((short)3013, new IPackageProxy(){
				@Override
				public void onSend(TradeDataHelper helper) {
					helper.set("market_code",entrustStock.getMarketCode());
					helper.set("sec_account",entrustStock.getAccountID());
					helper.set("entrust_date",entrustStock.getExtensionTime());
					helper.set("entrust_no", entrustStock.getDelegateID());
					helper.set("withdraw_flag", entrustStock.getWithdrawCate());
					
				}
				@Override
				public void onReceive(TradeDataHelper helper) {
					int rowSize = helper.getRowCount();
					int rspCode = helper.getResponseCode();
					String rspMsg = helper.getResponseMsg();
					int resCode = helper.getResultCode(); 
					String resMsg = helper.getResultMsg();
					StringBuffer stringBuffer = new StringBuffer(); 
					stringBuffer.append("响应Code:" + rspCode+"\n"); 
					stringBuffer.append("响应Msg:" + rspMsg+"\n");
					stringBuffer.append("结果Code:" + resCode+"\n");
					stringBuffer.append("结果Msg:" + resMsg+"\n");
					stringBuffer.append("结果行数:" + rowSize+"\n");
					try{
						// A non-zero response code shows rspMsg and stops without reloading.
						// Otherwise any non-empty resMsg is shown, and a non-zero result code
						// stops. Only when both codes are zero, or an exception is caught, does
						// the list reload.
						if(rspCode!=0){
							RealToastTool.showToast(rspMsg);
							return;
						}
						if(!RealCommonUtils.isNull(resMsg))
						    RealToastTool.showToast(resMsg);
						if(resCode!=0){
							return;
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					// Restarting at position 0 makes the reload replace the whole list.
					realIndex = 0;
					requestRealData();
				}
				@Override
				public void onRequestFail(String ex) {
				}
				@Override
				public void onRequestStart() {
				}
				@Override
				public void onRequestFinish() {
				}
				
			});
		}
		/**
		 * Keeps the given list itself as the backing list, then refreshes the adapter and calls
		 * setList.
		 */
		public void setStockList(List<RealEntrustStock> entrustList) {
			this.entrustList = entrustList;
			entrustAdapter.notifyDataSetChanged();
			setList();
		}

		/**
		 * Appends into the current backing list in place.
		 */
		public void addStockList(List<RealEntrustStock> addentrustList) {
			entrustList.addAll(addentrustList);
			entrustAdapter.notifyDataSetChanged();
			setList();
		}
		
		@Override
			protected void refreshData() {
			}
			
			@Override
			protected void itemClick(int position) {
			}
			
			@Override
			protected void pullDownRefresh() {
				isShowDialogBoo = true; 
				realIndex = 0;
				requestRealData();
			}
			
			@Override
			protected void pullUpRefresh() {
				isShowDialogBoo = true; 
				requestRealData();
			}
			
			public void requestRealData(){
				TradeTools.tradeManager.sendData((short)3207, new IPackageProxy(){
					@Override
					public void onSend(TradeDataHelper helper) {
						// Date fields are sent empty, withdraw_flag is "1", and paging comes from
						// realIndex.
						helper.set("start_date","");
						helper.set("end_date","");
						helper.set("withdraw_flag", "1");
						helper.setStartPosition(realIndex);
					}
					@Override
					public void onReceive(TradeDataHelper helper) {
						int rowSize = helper.getRowCount();
						int rspCode = helper.getResponseCode();
						String rspMsg = helper.getResponseMsg();
						int resCode = helper.getResultCode(); 
						String resMsg = helper.getResultMsg();
						StringBuffer stringBuffer = new StringBuffer(); 
						stringBuffer.append("响应Code:" + rspCode+"\n"); 
						stringBuffer.append("响应Msg:" + rspMsg+"\n");
						stringBuffer.append("结果Code:" + resCode+"\n");
						stringBuffer.append("结果Msg:" + resMsg+"\n");
						stringBuffer.append("结果行数:" + rowSize+"\n");
						// This local list shadows the field and becomes the backing list through
						// setStockList.
						List<RealEntrustStock> entrustList = new ArrayList<RealEntrustStock>();
						for(int i=0;i<rowSize;i++){
							RealEntrustStock entrust = new RealEntrustStock();
							entrust.setStockName(helper.get(i,"sec_name",null));
							entrust.setStockCode(helper.get(i,"sec_code",null));
							entrust.setDelegateUnitPrice(helper.get(i,"entrust_price",null));//entrust_price 委托价格
							entrust.setDelegateAmount(helper.get(i,"entrust_amt",null));//entrust_amt 委托数量
							entrust.setDelegateTime(helper.get(i,"entrust_time",null));//entrust_time 委托时间
							entrust.setDelegateTotalPrice(helper.get(i,"frozen_balance",null));//frozen_balance 委托冻结金额或解冻金额
							entrust.setDelegateState(helper.get(i,"entrust_status_name",null));
							entrust.setDelegateType(helper.get(i,"entrust_name",null));
							entrust.setDelegateID(helper.get(i,"entrust_no",null));
							entrust.setAccountID(helper.get(i,"sec_account",null));
							entrust.setExtensionTime(helper.get(i,"entrust_date",null));
							entrust.setMarketCode(helper.get(i,"market_code",null));
							entrust.setWithdrawCate(helper.get(i,"withdraw_cate",null));
							entrustList.add(entrust);
						}
						// Non-empty page: the first page replaces and later pages append, then
						// realIndex advances by rowSize. Empty page: on the first page, a toast
						// shows and the empty list clears the display. setEnd runs for any empty
						// page.
						if(entrustList!=null&&entrustList.size()>0){
							if(realIndex==0){
								setStockList(entrustList);
							}else{
								addStockList(entrustList);
							}
							realIndex +=rowSize;
						}else{
							if(realIndex==0){
								RealToastTool.showToast("暂无数据");
								if(entrustList!=null)
								    setStockList(entrustList);
							}
							setEnd();
						}
					}
					@Override
					public void onRequestFail(String ex) {
						showTip(ex);
					}
					@Override
					public void onRequestStart() {
						if(!isShowDialogBoo)
							showProgress();
					}
					@Override
					public void onRequestFinish() {
						if(!isShowDialogBoo)
							dismissProgress();
					}
				});
				
			}
		
		/**
		 * Created lazily on first showProgress and reused afterwards.
		 */
		private ProgressDialog mProgressDlg = null;
		/**
		 * Created when the activity is constructed, so it runs posts on that thread's looper. The
		 * dialog and toasts are touched only in posted runnables.
		 */
		private Handler mHandler = new Handler(); 
		protected void showProgress() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Skips showing once the activity is finishing, since the window is being torn
					// down.
					if (!isFinishing()) {
						if (mProgressDlg == null) {
							mProgressDlg = new ProgressDialog(TradeRealCancelActivity.this);
							mProgressDlg.setMessage("数据请求中...");
						}
						if (! mProgressDlg.isShowing()) 
							mProgressDlg.show();
					}
			
				}
			});
		}

		protected void dismissProgress() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Also skipped while finishing, because onDestroy dismisses any dialog still
					// showing.
					if (!isFinishing()) {
						if (mProgressDlg != null && mProgressDlg.isShowing()) 
							mProgressDlg.dismiss();
					}
			
				}
			});
			
		
		}

		public void showTip(final String msg) {
			// msg is final so the posted runnable can read it later.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				      Toast.makeText(TradeRealCancelActivity.this, msg, Toast.LENGTH_LONG).show();				
				}
			});		
			
		}




}
