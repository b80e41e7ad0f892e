/*
 * Shows a logged-in real trading account: the balance summary, the held positions and the same-day
 * orders, with buttons that open buy, sell, cancel, search and new-issue screens. onResume checks
 * TradeTools.tradeManager.isLogined() and either shows the login prompt or calls refreshData,
 * which resets the paging offsets and the order list, then sends the account query and the
 * position query. Each position query also sends an order query, and that query keeps requesting
 * further pages while more data is reported. The IPackageProxy callbacks write results into views
 * and update the shared offsets realIndex and entrustIndex. Tapping cancel on an order row stores
 * that order in entrustStock and shows a confirm dialog, and onDialogClick sends the withdrawal
 * for it.
 */
package com.nortavo.trade;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrira.TradeModule;
import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;
import cn.ixrira.data.pkg.trade.TradeInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Both the pull-to-refresh gestures and the TradeInterface dialog callback feed into the same
 * refreshData path, so every reload rebuilds the account, position and order views together.
 */
public class TradePositionActivity extends RealSystemBasicScrollActivity implements TradeInterface{
	
	// 实盘相关
	private LinearLayout realLayout;
	private RelativeLayout realTitleLayout , pTitleLayout,backBtn,openUserBtn,quiteBroker,numTextLayout,entrustNumLayout;
	private Button rBuyBtn, rSellBtn, rCancelBtn, rSearchBtn;
	private TextView pTitleName,ngwTel,ngwText, htTel,htText,timeView;
	
	// 实盘
	private LinearLayout realNoLoginLayout,realLoginLayout,positionListLayout,entrustListLayout;
	private RelativeLayout realloginBtn;
	private TextView realTotalValue,realTotalMarket,realusedValue,brokerName,brokerCode;
	private ImageView tAccount,buyNewStock;
	/**
	 * Start positions for the next page of each query; refreshData resets both to 0, and realIndex
	 * 0 means the position list is replaced rather than appended.
	 */
	private int realIndex = 0,entrustIndex=0;
	private ProgressDialog mProgressDlg = null;
	private Handler mHandler = new Handler();
	/**
	 * Overwritten with the parsed target value after a successful request 5 response; starts as
	 * "0".
	 */
	private String openType = "0";
	/**
	 * Set only when a cancel button on an order row is tapped; onDialogClick reads its fields, so
	 * that tap must come before the dialog is confirmed.
	 */
	private RealEntrustStock entrustStock;
	/**
	 * Collects order rows across every page of one order query chain; only refreshData clears it,
	 * so a pull-up appends further pages onto it.
	 */
	private List<RealEntrustStock> entrustList = new ArrayList<RealEntrustStock>();
	/**
	 * isShowDialogBoo starts false so early position queries show a progress dialog; onStop and
	 * both pull gestures set it true, and nothing here sets it back. isFirstBoo limits the
	 * empty-positions toast to one showing.
	 */
	private boolean isShowDialogBoo,isFirstBoo;

	@Override
	protected void setLayout() {
		setContentView(getResId("traderealposition", "layout"));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Sizes the pull scroll view from getRectHeight(44, this); the unlogged layout below gets
		// the same height.
		mPullScrollView.getLayoutParams().height = RealCommonDataManager.getRectHeight(44, this);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent and then added to mScrollView, so all position content scrolls
		// inside the pull view.
		realLayout = (LinearLayout) inflater.inflate(getResId("trade_real_position", "layout"), null);
		mScrollView.addView(realLayout);

		/** 设置上拉加载布局的背景色 */
		findViewById(getResId("pull_to_load_footer_content", "id")).setBackgroundColor(getResColor(getResId("color_real_bg", "color")));
		
		// title view
		realTitleLayout = (RelativeLayout) findViewById(getResId("realTitleLayout", "id"));
		pTitleLayout = (RelativeLayout) findViewById(getResId("pTitleLayout", "id"));
		// 返回按钮
		backBtn = (RelativeLayout) findViewById(getResId("backBtn", "id"));
		// 登出
		quiteBroker = (RelativeLayout) findViewById(getResId("quiteBroker", "id"));
		// 返回事件
		backBtn.setOnClickListener(btnListener);
		// 登出账号
		quiteBroker.setOnClickListener(btnListener);
		// 标题1
		pTitleName = (TextView) findViewById(getResId("pTitleName", "id"));
		// Both title bars get the same text because onResume shows exactly one of them depending
		// on login state.
		pTitleName.setText("实盘交易");
		// 标题2
		titleNameView.setText("实盘交易");
		
		// 实盘未登录
		realNoLoginLayout = (LinearLayout) findViewById(getResId("realNoLoginLayout", "id"));
		realNoLoginLayout.getLayoutParams().height = RealCommonDataManager.getRectHeight(44, this);
		// 实盘登录
		realLoginLayout = (LinearLayout) findViewById(getResId("realLoginLayout", "id"));
		// 去登录
		realloginBtn = (RelativeLayout) findViewById(getResId("realloginBtn", "id"));
		// 去开户
		openUserBtn = (RelativeLayout) findViewById(getResId("openUserBtn", "id"));
		// 去登录
		realloginBtn.setOnClickListener(btnListener);
		// 去开户
		openUserBtn.setOnClickListener(btnListener);
		
		// These ids are also used by buttons inside the list rows; the top-bar buttons go to
		// btnListener and the row buttons go to itemListener, which is why each listener compares
		// the same ids separately.
		rBuyBtn = (Button) findViewById(getResId("buyBtn", "id"));
		rSellBtn = (Button) findViewById(getResId("sellBtn", "id"));
		rCancelBtn = (Button) findViewById(getResId("cancelBtn", "id"));
		rSearchBtn = (Button) findViewById(getResId("searchBtn", "id"));
		// 买入
		rBuyBtn.setOnClickListener(btnListener);
		// 卖出
		rSellBtn.setOnClickListener(btnListener);
		// 撤单
		rCancelBtn.setOnClickListener(btnListener);
		// 查询
		rSearchBtn.setOnClickListener(btnListener);

		/** 交易账号 */
		tAccount = (ImageView) findViewById(getResId("tAccount", "id"));
		/** 打新 */
		buyNewStock = (ImageView) findViewById(getResId("buyNewStock", "id"));
		tAccount.setOnClickListener(btnListener);
		buyNewStock.setOnClickListener(btnListener);
		
		
		// 证券名称
		brokerName = (TextView) findViewById(getResId("brokerName", "id"));
		// 证券账号
		brokerCode = (TextView) findViewById(getResId("brokerCode", "id"));
		// 总资产
		realTotalValue = (TextView) findViewById(getResId("realTotalValue", "id"));
		// 市值
		realTotalMarket = (TextView) findViewById(getResId("realTotalMarket", "id"));
		// 可用
		realusedValue = (TextView) findViewById(getResId("realusedValue", "id"));
		// The broker name is fixed text and is not taken from any response.
		brokerName.setText("海通证券");
		
		// 交易时间
		timeView = (TextView) findViewById(getResId("serviceTime", "id"));
		// 客服
		ngwText = (TextView) findViewById(getResId("ngwText", "id"));
		ngwTel = (TextView) findViewById(getResId("ngwTel", "id"));
		htText = (TextView) findViewById(getResId("htText", "id"));
		htTel = (TextView) findViewById(getResId("htTel", "id"));

		// 持仓列表
		positionListLayout = (LinearLayout) findViewById(getResId("positionListLayout", "id"));
		// 委托列表
		entrustListLayout = (LinearLayout) findViewById(getResId("entrustListLayout", "id"));
		// 当日委托
		entrustNumLayout = (RelativeLayout) findViewById(getResId("entrustNumLayout", "id"));
		numTextLayout = (RelativeLayout) findViewById(getResId("numTextLayout", "id"));
		// Both stay hidden until the order query finishes with at least one row.
		entrustNumLayout.setVisibility(View.GONE);
		numTextLayout.setVisibility(View.GONE);
		
		// The return value is ignored; every later step reads the static TradeTools.tradeManager
		// directly.
		TradeTools.getTradeManager(this);
		// Lets the first empty position result show the no-positions toast.
		isFirstBoo = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 是否登陆
		if(TradeTools.tradeManager.isLogined()){
			mPullScrollView.setPullRefreshEnabled(true);
			mPullScrollView.setPullLoadEnabled(true);
			realNoLoginLayout.setVisibility(View.GONE);
			realLoginLayout.setVisibility(View.VISIBLE);
			realTitleLayout.setVisibility(View.GONE);
			pTitleLayout.setVisibility(View.VISIBLE);
			refreshData();
		}else{
			// Logged out: pulling is disabled so no query can be sent without a session.
			mPullScrollView.setPullRefreshEnabled(false);
			mPullScrollView.setPullLoadEnabled(false);
			realNoLoginLayout.setVisibility(View.VISIBLE);
			realLoginLayout.setVisibility(View.GONE);
			realTitleLayout.setVisibility(View.VISIBLE);
			pTitleLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * OnCLick事件
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The top-bar buy and sell open the order screen with no stock chosen: buySellType 0
			// for buy, 1 for sell, index 1, and userTradeType 0.
			if(id == getResId("buyBtn", "id")){
				RealRequestContext realRequestContext = new RealRequestContext(-1);
				realRequestContext.setIndex(1);
				realRequestContext.setBuySellType(0);
				realRequestContext.setUserTradeType(0);
				moveNextActivity(TradeRealOrderActivity.class, realRequestContext);
			} else if(id == getResId("sellBtn", "id")){
				RealRequestContext realRequestContext = new RealRequestContext(-1);
				realRequestContext.setIndex(1);
				realRequestContext.setBuySellType(1);
				realRequestContext.setUserTradeType(0);
				moveNextActivity(TradeRealOrderActivity.class, realRequestContext);
			} else if(id == getResId("cancelBtn", "id")){
				RealRequestContext mRequestContext = new RealRequestContext();
				// 交易模式
				mRequestContext.setUserTradeType(0);
				moveNextActivity(TradeRealCancelActivity.class, mRequestContext);
			} else if(id == getResId("searchBtn", "id")){
				RealRequestContext mRequestContext = new RealRequestContext();
				// 交易模式
				mRequestContext.setUserTradeType(0);
				moveNextActivity(TradeRealSearchActivity.class, mRequestContext);
			} else if(id == getResId("tAccount", "id")){
				// The account page opens only while logged in, with page type "20006" and login
				// type 1 passed as extras.
				if(TradeTools.tradeManager.isLogined()){
					Intent intent = new Intent(TradePositionActivity.this, TradeModule.class);
					Bundle bundle = new Bundle();
					bundle.putString("key_pagetype", "20006");
					bundle.putInt("key_logintype", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else if(id == getResId("quiteBroker", "id")){
				// Logs out, then disconnects, then closes this screen.
				TradeTools.tradeManager.logout();
				TradeTools.tradeManager.disconnect();
				finish();
			} else if(id == getResId("buyNewStock", "id")){
				moveNextActivity(RealBuyNewStockActivity.class, null);
			} else if(id == getResId("backBtn", "id")){
				finish();
			} 
		}
	};
	
	/**
	 * 各种item事件监听
	 */
	View.OnClickListener itemListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Row views carry their stock object as the tag; buy and sell cast it to
			// RealPositionStock, so they must come from position rows.
			if(id == getResId("sellBtn", "id")){
				// 卖出按钮
				RealPositionStock pStock = (RealPositionStock) v.getTag();
				RealRequestContext mRequestContext = RealSystemRequestContext.getCommonRequst(
						-1, pStock.getInnerCode(), pStock.getStockCode(),
						pStock.getStockName(), pStock.getStockMarket());
				mRequestContext.setUserTradeType(0);
				mRequestContext.setBuySellType(1);
				mRequestContext.setIndex(1);
				moveNextActivity(TradeRealOrderActivity.class, mRequestContext);
			} else if(id == getResId("buyBtn", "id")){
				RealPositionStock pStock = (RealPositionStock) v.getTag();
				RealRequestContext mRequestContext = RealSystemRequestContext.getCommonRequst(
						-1, pStock.getInnerCode(), pStock.getStockCode(),
						pStock.getStockName(), pStock.getStockMarket());
				mRequestContext.setUserTradeType(0);
				mRequestContext.setBuySellType(0);
				mRequestContext.setIndex(1);
				moveNextActivity(TradeRealOrderActivity.class, mRequestContext);
			} else if(id == getResId("cancelBtn", "id")){
				// The tag must be an order row; the dialog's confirm later cancels this stored
				// order.
				entrustStock = (RealEntrustStock) v.getTag();
				RealDialogTool.showDialog("是否撤单?", true, "");
			} else if(id == getResId("stockLayout", "id") 
					|| id == 14){
				// A tag of either type supplies name and code; any other tag leaves both as empty
				// strings, and exceptions are only printed.
				try {
					String stockName = "";
					String stockCode = "";
					Object objTag = v.getTag();
					if(objTag instanceof RealPositionStock) {
						RealPositionStock pStock = (RealPositionStock) objTag;
						stockName = pStock.getStockName();
						stockCode = pStock.getStockCode();
					} else if(objTag instanceof RealEntrustStock) {
						RealEntrustStock eStock = (RealEntrustStock) objTag;
						stockName = eStock.getStockName();
						stockCode = eStock.getStockCode();
					}
					// 跳转详情
					TradeActionManager.realAction.moveToStock(stockCode, stockName);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		// After the screen has been stopped once, later position queries run without the progress
		// dialog.
		isShowDialogBoo = true;
	}

	@Override
	protected void onDestroy() {
		// Dismisses a still-showing progress dialog before teardown so it does not outlive the
		// window.
		if (mProgressDlg != null && mProgressDlg.isShowing())
			mProgressDlg.dismiss();
		super.onDestroy();
	}

	/**
	 * 下拉刷新
	 * */
	@Override
	protected void pullDownRefresh() {
		// realIndex is reset here and again in refreshData; both leave the position list to be
		// replaced on the reply.
		isShowDialogBoo = true;
		setStrat();
		realIndex = 0;
		refreshData();
	}

	/**
	 * 上拉加载
	 * */
	@Override
	protected void pullUpToRefresh() {
		// Loads the next position page from realIndex; this also triggers an order query
		// continuing from the current entrustIndex.
		isShowDialogBoo = true;
		requestRealData();
	}

	/**
	 * 刷新界面
	 * */
	@Override
	protected void refreshData() {
		// Clearing entrustList before the new queries keeps order rows from the last load from
		// being shown twice.
		realIndex = 0;
		entrustIndex = 0;
		entrustList.clear();
		requestAccount();
		requestRealData();
	}
	
	/**
	 * 显示进度条
	 */
	protected void showProgress() {
		// Posted to mHandler, created with the activity on the main thread, so these helpers can
		// be called from query callbacks on other threads. The dialog is created once and reused,
		// and nothing is shown if the activity is finishing.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					if (mProgressDlg == null) {
						mProgressDlg = new ProgressDialog(TradePositionActivity.this);
						mProgressDlg.setMessage("数据请求中...");
					}
					if (!mProgressDlg.isShowing()) mProgressDlg.show();
				}
			}
		});
	}

	/**
	 * 进度条隐藏
	 */
	protected void dismissProgress() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					if (mProgressDlg != null && mProgressDlg.isShowing()) mProgressDlg.dismiss();
				}
			}
		});
	}
	
	/**
	 * 提示
	 * @param msg 提示内容
	 */
	public void showTip(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Toasts are posted the same way so a failure callback on any thread can show one.
				Toast.makeText(TradePositionActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * 持仓查询
	 */
	public void requestRealData() {
		// Position query: onSend passes realIndex as the start position, so repeated calls page
		// through the holdings.
		TradeTools.tradeManager.sendData(
				(short) 3203, new IPackageProxy() {

					@Override
					public void onSend(TradeDataHelper sendDataHelper) {
						// 输入参数
						sendDataHelper.setStartPosition(realIndex);
					}

					@Override
					public void onReceive(TradeDataHelper receiveDataHelper) {
						int rows = 0;
						int responseCode = 0;
						String responseMsg = "";
						int resultCode = 0;
						String resultMsg = "";
						List<RealPositionStock> disList = new ArrayList<RealPositionStock>();
						rows = receiveDataHelper.getRowCount();
						responseCode = receiveDataHelper.getResponseCode();
						responseMsg = receiveDataHelper.getResponseMsg();
						resultCode = receiveDataHelper.getResultCode();
						resultMsg = receiveDataHelper.getResultMsg();
						StringBuffer sb = new StringBuffer();
						sb.append("响应Code:" + responseCode + "\n");
						sb.append("响应Msg:" + responseMsg + "\n");
						sb.append("结果Code:" + resultCode + "\n");
						sb.append("结果Msg:" + resultMsg + "\n");
						sb.append("结果行数:" + rows + "\n");
						// 解析结果集
						for(int i=0;i<rows;i++){
							RealPositionStock pStock = new RealPositionStock();
							// 设置名称
							pStock.setStockName(receiveDataHelper.get(i, "sec_name", null));
							// 设置代码
							pStock.setStockCode(receiveDataHelper.get(i, "sec_code", null));
							// 设置当前价格
							pStock.setNewPrice(receiveDataHelper.get(i, "last_price", null));
							// 设置成本价
							pStock.setPerStockCost(receiveDataHelper.get(i, "cost_price", null));
							// 设置市值
							pStock.setMarketTotalPrice(receiveDataHelper.get(i, "market_value", null));
							// 设置盈亏比
							pStock.setFloatYield(receiveDataHelper.get(i, "profit_ratio", null));
							// 设置浮动收益
							pStock.setFloatIncome(receiveDataHelper.get(i, "profit", null));
							// 设置持仓数量
							pStock.setActionAmount(receiveDataHelper.get(i, "hold_amt", null));
							// 设置可卖数量
							pStock.setTodaySellAmount(receiveDataHelper.get(i, "enable_amt", null));
							// 储存
							disList.add(pStock);
						}
						// Ends the pull indicator before the list is redrawn, whether or not rows
						// came back.
						refreshComplete();
						// 处理结果集
						if(disList != null && disList.size() > 0){
							// With offset 0 the list is replaced; otherwise setHide runs and rows
							// are appended. Example: a first page of 20 rows sets realIndex to 20,
							// the next pull-up sends start 20, and 15 more rows make it 35.
							if(realIndex == 0){
								RealListViewTools.setTradeData(TradePositionActivity.this, 
										positionListLayout, getResId("sellstockitem_", "layout"), disList, 13, 0, itemListener);
							} else {
								setHide();
								RealListViewTools.addTradeData(TradePositionActivity.this, 
										positionListLayout, getResId("sellstockitem_", "layout"), disList, 13, 0, itemListener);
							}
							realIndex = realIndex + rows;
						} else {
							// 空结果
							if(realIndex == 0){
								if(isFirstBoo) {
									RealToastTool.showToast("暂无持仓");
									isFirstBoo = false;
								}
								if(positionListLayout.getRootView() != null){
									positionListLayout.removeAllViews();
								}
							}
							setEnd();
						}
					}

					@Override
					public void onRequestStart() {
						// 是否显示Dialog
						if (!isShowDialogBoo) showProgress();
					}

					@Override
					public void onRequestFinish() {
						// 是否隐藏dialog
						if (!isShowDialogBoo) dismissProgress();
					}

					@Override
					public void onRequestFail(String info) {
						// A failed position query shows its message as a long toast.
						showTip(info);
					}
				});
		// 请求委托
		requestEntrust();
	}
	
	/**
	 * 委托查询
	 */
	private void requestEntrust(){
		TradeTools.tradeManager.sendData((short) 3207, new IPackageProxy() {
			
			@Override
			public void onSend(TradeDataHelper tHelper) {
				// 输入条件
				tHelper.set("start_date", "");
				// Empty date bounds and withdraw flag "1" are sent as given on every page.
				tHelper.set("end_date", "");
				tHelper.set("withdraw_flag", "1");
				tHelper.setStartPosition(entrustIndex);
			}
			
			@Override
			public void onReceive(TradeDataHelper tHelper) {
				int rows = 0;
				int responseCode = 0;
				String responseMsg = "";
				int resultCode = 0;
				String resultMsg = "";
				// This loop runs exactly once; it only wraps the row parsing.
				for (int i = 0; i < 1; i++) {
					// 获取总行数
					rows = tHelper.getRowCount();
					// 响应代码
					responseCode = tHelper.getResponseCode();
					// 响应描述
					responseMsg = tHelper.getResponseMsg();
					// 结果代码
					resultCode = tHelper.getResultCode();
					// 结果描述
					resultMsg = tHelper.getResultMsg();
					// 拼接返回结果
					StringBuffer sb = new StringBuffer();
					sb.append("响应Code:" + responseCode + "\n");
					sb.append("响应Msg:" + responseMsg + "\n");
					sb.append("结果Code:" + resultCode + "\n");
					sb.append("结果Msg:" + resultMsg + "\n");
					sb.append("结果行数:" + rows + "\n");
					// 解析结果集, 循环结果集
					for(int j = 0; j < rows; j++) {
						RealEntrustStock entrustStock = new RealEntrustStock();
						// 设置名称
						entrustStock.setStockName(tHelper.get(j, "sec_name", null));
						// 设置代码
						entrustStock.setStockCode(tHelper.get(j, "sec_code", null));
						// 设置委托价格
						entrustStock.setDelegateUnitPrice(tHelper.get(j, "entrust_price", null));
						// 设置委托数量
						entrustStock.setDelegateAmount(tHelper.get(j, "entrust_amt", null));
						// 设置委托时间
						entrustStock.setDelegateTime(tHelper.get(j, "entrust_time", null));
						// 设置委托金额
						entrustStock.setDelegateTotalPrice(tHelper.get(j, "frozen_balance", null));
						// 设置委托状态
						entrustStock.setDelegateState(tHelper.get(j, "entrust_status_name", null));
						// 设置委托类型
						entrustStock.setDelegateType(tHelper.get(j, "entrust_name", null));
						// 设置委托编号
						entrustStock.setDelegateID(tHelper.get(j, "entrust_no", null));
						// 设置证券账号
						entrustStock.setAccountID(tHelper.get(j, "sec_account", null));
						// 设置委托日期
						entrustStock.setExtensionTime(tHelper.get(j, "entrust_date", null));
						// 设置交易市场
						entrustStock.setMarketCode(tHelper.get(j, "market_code", null));
						// 设置撤单类型
						entrustStock.setWithdrawCate(tHelper.get(j, "withdraw_cate", null));
						// 添加
						entrustList.add(entrustStock);
					}
					// 设置刷新偏移量
					entrustIndex = entrustIndex + rows;
				}
				// 判断是否有下一页
				boolean moreBoo = tHelper.hasMoreData();
				// While more data is reported, the query re-sends itself with the new offset and
				// the list is drawn only once at the end. Example: pages of 10, 10 and 3 rows
				// leave entrustIndex at 23 and draw 23 rows.
				if(moreBoo){
					requestEntrust();
				} else {
					// 判断是否有当日委托
					if(entrustList.size() <= 0){
						findViewById(getResId("positionSpace", "id")).setVisibility(View.VISIBLE);
						numTextLayout.setVisibility(View.GONE);
						entrustNumLayout.setVisibility(View.GONE);
					} else {
						findViewById(getResId("positionSpace", "id")).setVisibility(View.GONE);
						numTextLayout.setVisibility(View.VISIBLE);
						entrustNumLayout.setVisibility(View.VISIBLE);
					}
					// Always replaces the whole order list, because entrustList already holds
					// every page.
					RealListViewTools.setTradeData(TradePositionActivity.this, entrustListLayout, 
							getResId("cancelstockitem_", "layout"), entrustList, 14, 0, itemListener);
				}
			}
			
			// The order query shows no progress, and its failures are silent.
			@Override
			public void onRequestStart() {
				
			}
			
			@Override
			public void onRequestFail(String info) {
				
			}
			
			@Override
			public void onRequestFinish() {
				
			}
		});
	}
	
	/**
	 * 账号信息查询
	 */
	public void requestAccount() {
		// Account query: currency "0", always from position 0, so it fetches one fresh summary
		// each time.
		TradeTools.tradeManager.sendData((short) 3201, new IPackageProxy() {

			@Override
			public void onSend(TradeDataHelper sendDataHelper) {
				// 输入条件
				sendDataHelper.set("currency", "0");
				sendDataHelper.setStartPosition(0);
			}

			@Override
			public void onReceive(TradeDataHelper receiveDataHelper) {
				try {
					int rows = 0;
					int responseCode = 0;
					String responseMsg = "";
					int resultCode = 0;
					String resultMsg = "";
					// 获取总行数
					rows = receiveDataHelper.getRowCount();
					// 响应代码
					responseCode = receiveDataHelper.getResponseCode();
					// 响应描述
					responseMsg = receiveDataHelper.getResponseMsg();
					// 结果代码
					resultCode = receiveDataHelper.getResultCode();
					// 结果描述
					resultMsg = receiveDataHelper.getResultMsg();
					// 拼接返回结果
					StringBuffer sb = new StringBuffer();
					sb.append("响应Code:" + responseCode + "\n");
					sb.append("响应Msg:" + responseMsg + "\n");
					sb.append("结果Code:" + resultCode + "\n");
					sb.append("结果Msg:" + resultMsg + "\n");
					sb.append("结果行数:" + rows + "\n");
					// 循环获取
					for(int j = 0; j < rows; j++) {
						// Only rows with currency 0 update the views; if several match, the last
						// one wins. The fund account is also stored in the static
						// TradeTools.brokerCode.
						int currency = receiveDataHelper.get(j, "currency", 0);
						if(currency == 0){
							String fundAccount = receiveDataHelper.get(j, "fund_account", null);
							TradeTools.brokerCode = fundAccount;
							brokerCode.setText("资金账号(" + fundAccount + ")");
							// 总资产
							realTotalValue.setText(receiveDataHelper.get(j, "asset", null));
							// 市值
							realTotalMarket.setText(receiveDataHelper.get(j, "market_value", null));
							// 可用
							realusedValue.setText(receiveDataHelper.get(j, "enable_balance", null));
						} 
		    		}
				} catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestStart() {
				
			}

			@Override
			public void onRequestFinish() {
				
			}

			@Override
			public void onRequestFail(String info) {
				
			}
		});
	}
	
	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		// Only request 5 is handled, and views change only when its result is "1".
		if (requestID == 5) {
			RealUserData userData = parseRealInfo(resultStr);
			if (userData != null) {
				String result = userData.getResult();
				if (result != null) {
					if ("1".equals(result)) {
						openType = userData.getUserType();
						timeView.setText(userData.getRegTime());
						ngwText.setText(userData.getNgwText());
						ngwTel.setText(userData.getNgwTel());
						htText.setText(userData.getHtText());
						htTel.setText(userData.getHtTel());
					} 
				}
			}
		}
	}
	
	/**
	 * 解析数据
	 * @param resultStr 返回的JSON字符串
	 * @return 解析结果, 为空或解析失败时返回null
	 */
	public static RealUserData parseRealInfo(String resultStr){
		// Returns null for input that RealCommonUtils.isNull rejects, or when parsing throws.
		// Missing or JSON-null keys leave those fields unset. Key names differ from setters:
		// serviceTime feeds regTime, target feeds userType, text001 and tel001 feed the Ngw
		// fields, and text002 and tel002 feed the Ht fields.
		RealUserData userData = null;
		if(!RealCommonUtils.isNull(resultStr)){
			userData = new RealUserData();
			try {
				JSONObject json = new JSONObject(resultStr);
				if (!json.isNull("result")) {
					userData.setResult(json.getString("result"));
				}
				if (!json.isNull("mobile")) {
					userData.setMobile(json.getString("mobile"));
				}
				if (!json.isNull("serviceTime")) {
					userData.setRegTime(json.getString("serviceTime"));
				}
				if (!json.isNull("target")) {
					userData.setUserType(json.getString("target"));
				}
				if (!json.isNull("text001")) {
					userData.setNgwText(json.getString("text001"));
				}
				if (!json.isNull("tel001")) {
					userData.setNgwTel(json.getString("tel001"));
				}
				if (!json.isNull("text002")) {
					userData.setHtText(json.getString("text002"));
				}
				if (!json.isNull("tel002")) {
					userData.setHtTel(json.getString("tel002"));
				}
			} catch(Exception e){
				userData = null;
				e.printStackTrace();
			}
		}
		return userData;
	}
	
	/**
	 * Dialog点击事件
	 */
	@Override
	public void onDialogClick() {
		// Withdrawal request built entirely from the stored entrustStock; withdraw_flag is filled
		// from the order's withdraw_cate.
		TradeTools.tradeManager.sendData((short) 3013, new IPackageProxy() {
			
			@Override
			public void onSend(TradeDataHelper tHelper) {
				// 市场代码
				tHelper.set("market_code", entrustStock.getMarketCode());
				// 证券账号
				tHelper.set("sec_account", entrustStock.getAccountID());
				// 委托日期
				tHelper.set("entrust_date", entrustStock.getExtensionTime());
				// 委托编号
				tHelper.set("entrust_no", entrustStock.getDelegateID());
				// 撤单类型
				tHelper.set("withdraw_flag", entrustStock.getWithdrawCate());
			}
			
			@Override
			public void onReceive(TradeDataHelper tHelper) {
				int rows = 0;
				int responseCode = 0;
				String responseMsg = "";
				int resultCode = 0;
				String resultMsg = "";
				// 获取总行数
				rows = tHelper.getRowCount();
				// 响应代码
				responseCode = tHelper.getResponseCode();
				// 响应描述
				responseMsg = tHelper.getResponseMsg();
				// 结果代码
				resultCode = tHelper.getResultCode();
				// 结果描述
				resultMsg = tHelper.getResultMsg();
				// 拼接返回结果
				StringBuffer sb = new StringBuffer();
				sb.append("响应Code:" + responseCode + "\n");
				sb.append("响应Msg:" + responseMsg + "\n");
				sb.append("结果Code:" + resultCode + "\n");
				sb.append("结果Msg:" + resultMsg + "\n");
				sb.append("结果行数:" + rows + "\n");
				try {
					// A nonzero response code toasts responseMsg and stops. Otherwise a non-empty
					// result message is toasted, and a nonzero result code stops before the
					// reload. If both codes are zero, refreshData reloads everything so the
					// cancelled order drops out.
					if(responseCode != 0){
						RealToastTool.showToast(responseMsg);
						return;
					}
					if(!RealCommonUtils.isNull(resultMsg)){
						RealToastTool.showToast(resultMsg);
					}
					// 判断是否返回错误
					if(resultCode != 0) return;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Also reached if the checks above throw, since the catch only prints the stack
				// trace.
				refreshData();
			}
			
			// No progress is shown for the withdrawal, and a failed send reports nothing.
			@Override
			public void onRequestStart() {
				
			}
			
			@Override
			public void onRequestFinish() {
				
			}
			
			@Override
			public void onRequestFail(String info) {
				
			}
		});
	}
	
}
