/*
 * Entry screen for real-money trading, shown while the trade session is not logged in. onCreate
 * binds the views, registers account-opening and timeout listeners on TradeTools.tradeManager,
 * starts login at once if the user is registered and exists in UserManager, and queues request 127
 * for account info. onResume sends a logged-in user on to TradePositionActivity and otherwise
 * shows the not-logged-in layout. The trade module reports back through onActivityResult, using
 * request code 1 for login and 2 for registration. updateViewData fills the service texts from
 * request 127 and sets openType, which chooses the account-opening path in openTradeUser.
 */
package com.talrevel.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrira.TradeModule;
import cn.ixrira.data.pkg.trade.OnOpenAccountListener;
import cn.ixrira.data.pkg.trade.OnlineListener;

import com.cairh.app.sjkh.util.SJKH;
import com.nortavo.trade.RealBuyNewStockActivity;
import com.nortavo.trade.TradePositionActivity;
import com.nortavo.trade.TradeTools;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.StockBaseInfoTableUtil;
import com.jalvirex.android.integrate.kh.JalvirexKHManager;

import java.util.ArrayList;
import java.util.List;

public class TradeRealActivity extends SystemBasicScrollActivity {

	private RelativeLayout realTitleLayout, pTitleLayout, backBtn,
			quiteBroker, numTextLayout, entrustNumLayout, openUserBtn, realloginBtn;
	private TextView pTitleName, brokerName, brokerCode, realTotalValue,
			realTotalMarket, realusedValue, ngwText, ngwTel, htText, htTel,
			timeView;
	private Button rBuyBtn, rSellBtn, rCancelBtn, rSearchBtn;
	private ImageView tAccount, buyNewStock;
	private EntrustStock entrustStock;
	private LinearLayout realNoLoginLayout, realLoginLayout, realLayout,
			positionListLayout, entrustListLayout;

	/**
	 * Paging counters; refreshData and pullDownRefresh set both back to zero.
	 */
	private int realIndex = 0, entrustIndex = 0;
	/**
	 * Stays "0" until a successful request 127 response replaces it with the user type;
	 * openTradeUser branches on it.
	 */
	private String openType = "0";
	private boolean isFirstBoo = false;
	/**
	 * Set when onCreate has already launched login, so that the first onResume does not close the
	 * screen before the login page returns.
	 */
	private boolean isToLogin=false;

	/**
	 * Emptied on every refreshData call.
	 */
	private List<EntrustStock> entrustList = new ArrayList<>();

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.tradereal);

	}

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The pull scroll view's height comes from CommonDataManager.getRectHeight with 44 as
		// input, the same value used for the not-logged-in layout below.
		mPullScrollView.getLayoutParams().height = CommonDataManager.getRectHeight(44, this);
		
		// Inflated with a null parent because mScrollView.addView attaches it on the next line.
		realLayout=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.trade_real_position, null);
		mScrollView.addView(realLayout);
		findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_real_bg));

		realTitleLayout = (RelativeLayout) findViewById(R.id.realTitleLayout);
		pTitleLayout = (RelativeLayout) findViewById(R.id.pTitleLayout);

		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		quiteBroker = (RelativeLayout) findViewById(R.id.quiteBroker);
		backBtn.setOnClickListener(btnListener);
		quiteBroker.setOnClickListener(btnListener);

		pTitleName = (TextView) findViewById(R.id.pTitleName);
		pTitleName.setText("实盘交易");
		titleNameView.setText("实盘交易");
		
		realNoLoginLayout = (LinearLayout) findViewById(R.id.realNoLoginLayout);
		realNoLoginLayout.getLayoutParams().height= CommonDataManager.getRectHeight(44, this);
		
		realLoginLayout = (LinearLayout) findViewById(R.id.realLoginLayout);

		realloginBtn = (RelativeLayout) findViewById(R.id.realloginBtn);
		openUserBtn = (RelativeLayout) findViewById(R.id.openUserBtn);

		realloginBtn.setOnClickListener(btnListener);
		openUserBtn.setOnClickListener(btnListener);

		rBuyBtn = (Button) findViewById(R.id.buyBtn);
		rSellBtn = (Button) findViewById(R.id.sellBtn);
		rCancelBtn = (Button) findViewById(R.id.cancelBtn);
		rSearchBtn = (Button) findViewById(R.id.searchBtn);

		rBuyBtn.setOnClickListener(btnListener);
		rSellBtn.setOnClickListener(btnListener);
		rCancelBtn.setOnClickListener(btnListener);
		rSearchBtn.setOnClickListener(btnListener);

		tAccount = (ImageView) findViewById(R.id.tAccount);
		buyNewStock = (ImageView) findViewById(R.id.buyNewStock);
		tAccount.setOnClickListener(btnListener);
		buyNewStock.setOnClickListener(btnListener);

		brokerName = (TextView) findViewById(R.id.brokerName);
		brokerCode = (TextView) findViewById(R.id.brokerCode);
		realTotalValue = (TextView) findViewById(R.id.realTotalValue);
		realTotalMarket = (TextView) findViewById(R.id.realTotalMarket);
		realusedValue = (TextView) findViewById(R.id.realusedValue);
		brokerName.setText("海通证券");

		timeView = (TextView) findViewById(R.id.serviceTime);
		ngwText = (TextView) findViewById(R.id.ngwText);
		ngwTel = (TextView) findViewById(R.id.ngwTel);
		htText = (TextView) findViewById(R.id.htText);
		htTel = (TextView) findViewById(R.id.htTel);

		positionListLayout = (LinearLayout) findViewById(R.id.positionListLayout);
		entrustListLayout = (LinearLayout) findViewById(R.id.entrustListLayout);
		entrustNumLayout = (RelativeLayout) findViewById(R.id.entrustNumLayout);
		numTextLayout = (RelativeLayout) findViewById(R.id.numTextLayout);
		entrustNumLayout.setVisibility(View.GONE);
		numTextLayout.setVisibility(View.GONE);

		isFirstBoo = true;

		// Called before TradeTools.tradeManager is used below and in onResume.
		TradeTools.getTradeManager(this);
		// Auto-login runs only when all three hold: no trade login yet, trade registration done,
		// and an existing app user; isToLogin records that it started.
		if (!TradeTools.isLoginTrade() && TradeTools.isRegTrade()&& UserManager.isExist()) {
			loginRealTrade();
			isToLogin=true;
		}
		
		// Request 127 is queued only while not logged in to trading; its response reaches
		// updateViewData.
		if (!TradeTools.isLoginTrade()) {
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(127);
			addRequestToRequestCache(requestContext);
		}

		// The trade module can ask for account opening itself, and that request takes the same
		// path as the open button.
		TradeTools.tradeManager.setOnOpenAccountListener(new OnOpenAccountListener() {
			@Override
			public void doOpen(Context context) {
				openTradeUser(context);
			}
		});

		TradeTools.tradeManager.setOnlineListener(new OnlineListener() {

			public void onTimeout() {
				// The dialog is given the system-alert window type, and show is wrapped so a
				// BadTokenException is printed instead of thrown.
				AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
				builder.setTitle("系统提示");
				builder.setMessage("交易已超时，请重新登录！");
				builder.setPositiveButton("确定", null);
				AlertDialog dlg = builder.create();
				dlg.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

					}
				});
				try {
					dlg.show();
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				}
			}
		});

	}


	@Override
	protected void onResume() {
		super.onResume();
		
			// A session that is already logged in skips this screen: onResume opens the positions
			// screen and closes this one.
			if (TradeTools.tradeManager.isLogined()) {
				moveNextActivity(TradePositionActivity.class, null);
				finish();
			} else{
				// Pull refresh and load are turned off, and only the not-logged-in layout and the
				// real title are shown.
				mPullScrollView.setPullRefreshEnabled(false);
				mPullScrollView.setPullLoadEnabled(false);
				realNoLoginLayout.setVisibility(View.VISIBLE);
				realLoginLayout.setVisibility(View.GONE);
				realTitleLayout.setVisibility(View.VISIBLE);
				pTitleLayout.setVisibility(View.GONE);
				// Example: onCreate auto-starts login and sets isToLogin, so the first onResume
				// keeps the screen and clears the flag. If the user comes back from the login page
				// without logging in, isToLogin is now false and the user is still registered, so
				// the screen finishes.
				if(!isToLogin && TradeTools.isRegTrade()&& UserManager.isExist()){
					finish();
				}
				isToLogin=false;
			}
		
		
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 设置监听
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.realloginBtn:
				if(UserManager.isToLogin(TradeRealActivity.this, 1))
					return;
				loginRealTrade();
				break;

			case R.id.openUserBtn:
				if(UserManager.isToLogin(TradeRealActivity.this, 1))
					return;
				openTradeUser(TradeRealActivity.this);
				break;

			case R.id.buyBtn:
				// Buy and sell open TradeActivity with context id -1 and no stock. BuySellType 0
				// means buy and 1 means sell, and userTradeType 0 is used for every action on this
				// screen.
				ActivityRequestContext requestContext0 = new ActivityRequestContext(
						-1);
				requestContext0.setBuySellType(0);
				requestContext0.setUserTradeType(0);
				moveNextActivity(TradeActivity.class, requestContext0);
				break;

			case R.id.sellBtn:
				ActivityRequestContext requestContext = new ActivityRequestContext(
						-1);
				requestContext.setBuySellType(1);
				requestContext.setUserTradeType(0);
				moveNextActivity(TradeActivity.class, requestContext);
				break;

			case R.id.cancelBtn:
				// Cancel and search pass only userTradeType 0 to their screens.
				ActivityRequestContext requestContext2 = new ActivityRequestContext();
				requestContext2.setUserTradeType(0);
				moveNextActivity(TradeCancelActivity.class, requestContext2);
				break;

			case R.id.searchBtn:
				ActivityRequestContext requestContext3 = new ActivityRequestContext();
				requestContext3.setUserTradeType(0);
				moveNextActivity(TradeSearchActivity.class, requestContext3);
				break;

			case R.id.buyNewStock:
				moveNextActivity(RealBuyNewStockActivity.class, null);
				break;

			case R.id.backBtn:
				finish();
				break;
			}
		}

	};

	/**
	 * onclick() 仓位与当日委托按扭监听
	 */
	View.OnClickListener itemListener = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.sellBtn:
				PositionStock mStock = (PositionStock) v.getTag();
				// Builds the context from the tagged position's inner code, code, name and market,
				// so TradeActivity opens with that stock already chosen.
				ActivityRequestContext requestContext1 = ActivityRequestContextFactory
						.createWithStock(-1, mStock.getInnerCode(),
								mStock.getStockCode(), mStock.getStockName(),
								mStock.getStockMarket());
				requestContext1.setUserTradeType(0);
				requestContext1.setBuySellType(1);
				moveNextActivity(TradeActivity.class, requestContext1);
				break;

			case R.id.buyBtn:
				PositionStock mStock0 = (PositionStock) v.getTag();
				ActivityRequestContext requestContext2 = ActivityRequestContextFactory
						.createWithStock(-1, mStock0.getInnerCode(),
								mStock0.getStockCode(), mStock0.getStockName(),
								mStock0.getStockMarket());
				requestContext2.setUserTradeType(0);
				requestContext2.setBuySellType(0);
				moveNextActivity(TradeActivity.class, requestContext2);
				break;

			case R.id.cancelBtn:

				// The tagged entrust is kept in a field before the confirm dialog is shown, so it
				// is still available after the click returns.
				entrustStock = (EntrustStock) v.getTag();
				DialogTool.showDialog("是否撤单?", true, "");

				break;
			case R.id.stockLayout:
			case 14:
				try {
					// Name and code come from the tag; innerCode and marketCode start empty and
					// stay empty unless a match is found.
					String name = "", code = "", innerCode = "", marketCode = "";
					Object tObject = v.getTag();
					if (tObject instanceof PositionStock) {
						PositionStock tStock = (PositionStock) tObject;
						name = tStock.getStockName();
						code = tStock.getStockCode();
					} else if (tObject instanceof EntrustStock) {
						EntrustStock tStock = (EntrustStock) tObject;
						name = tStock.getStockName();
						code = tStock.getStockCode();
					}
					int length = StockBaseInfoTableUtil.stockList.size();
					for (int i = 0; i < length; i++) {
						// Each stockList entry loses its first two characters and is then split on
						// commas. For "ab7,C1,x,N1,M" that gives inner code "7", code "C1", name
						// "N1" and market "M"; field 2 is skipped.
						String stock = StockBaseInfoTableUtil.stockList.get(i)
								.substring(2);
						String[] array = stock.split(",");
						String tempInnerCode = array[0];
						String tempCode = array[1];
						String tempName = array[3];
						String tempMarket = array[4];
						// Both name and code must match, and the loop stops at the first match.
						if (name.equals(tempName) && code.equals(tempCode)) {
							innerCode = tempInnerCode;
							marketCode = tempMarket;
							break;
						}
					}
					// With no match innerCode is still "", so nothing happens.
					if (innerCode != null && !"".equals(innerCode)) {
						RequestManager.moveToStock(
								StockManager.getRequestCommand(marketCode),
								innerCode, code, name, marketCode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	protected void pullUpToRefresh() {
		
	}

	@Override
	protected void pullDownRefresh() {
		// Resets realIndex and then calls refreshData, which resets it again together with
		// entrustIndex and entrustList.
		setStrat();
		realIndex=0;
		refreshData();
	}
	
	@Override
	protected void refreshData() {
		realIndex=0;
		entrustIndex=0;
		entrustList.clear();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The trade module returns result code 999 for success; any other code is ignored.
		if (resultCode == 999) {

			if (requestCode == 1) {

				// Logs the trade event with flag 1; openTradeUser logs with flag 0.
				RequestManager.requestRealTradeLog(UserManager.userInfo.getUserId(),1);

				// After a successful login this screen hands over to the positions screen and
				// closes.
				moveNextActivity(TradePositionActivity.class, null);
				finish();
			}

			else if (requestCode == 2) {

				// After registration succeeds, the flow goes on the same way as the registered
				// branch of openTradeUser: it reports the mobile number and starts SJKH.
				RequestManager.requestRealMobile(TradeTools.getUserMobile(), "1");

				SJKH.start(
					this,
					"https://khmobile.ixrira.com/nortavo-release-4other.apk",
					"YOUR_CHANNEL_ID", TradeTools.getUserMobile(), "下载成功后,再次点击'立即开户'即可进行开户");

			}

		}

	}

	/**
	 * 登录实盘
	 */
	private void loginRealTrade() {
		// Opens the trade module's login with the app user id prefixed by "ngw_" and login type 1;
		// request code 1 routes the result in onActivityResult.
		Intent intent = new Intent(this, TradeModule.class);

		Bundle bundle = new Bundle();
		bundle.putString("key_userid", "ngw_"
				+ UserManager.userInfo.getUserId());
		bundle.putInt("key_logintype", 1);
		intent.putExtras(bundle);

		startActivityForResult(intent, 1);
	}

	/**
	 * 开户
	 * 
	 * @param context
	 */
	private void openTradeUser(Context context) {
		// Each open attempt is logged with flag 0 before branching, whichever path is taken.
		RequestManager.requestRealTradeLog(UserManager.userInfo.getUserId(),0);

		// When openType is "0", a registered user goes straight to SJKH and an unregistered user
		// first opens the trade module's registration page. Any other value hands off to
		// JalvirexKHManager.
		if (openType.equals("0")) {
			if (TradeTools.isRegTrade()) {
				RequestManager.requestRealMobile(TradeTools.getUserMobile(), "1");
				SJKH.start(
						context,
						"https://khmobile.ixrira.com/nortavo-release-4other.apk",
						"YOUR_CHANNEL_ID", TradeTools.getUserMobile(), "下载成功后,再次点击'立即开户'即可进行开户");
			} else {

				// Page type "1000" with request code 2. A 999 result for this request carries on
				// to SJKH in onActivityResult.
				Intent intent = new Intent(context, TradeModule.class);
				Bundle bundle = new Bundle();
				bundle.putString("key_pagetype", "1000");
				bundle.putInt("key_logintype", 1);
				bundle.putString("key_userid", "ngw_"+ UserManager.userInfo.getUserId());
				intent.putExtras(bundle);
				startActivityForResult(intent, 2);
			}

		} else {

			// The handoff bundle carries the package name, the download URL, the prefixed user id
			// and a download hint to JalvirexKHManager.
			Bundle bundle = new Bundle();

			bundle.putString("PACKAGE",
					"com.taojinzhe.nortavo");
			bundle.putString("APK_URL",
					"https://www.ixrira.com/static/soft/Channel/ngw/MobileKH.apk");
			bundle.putString("DATA", "ngw_"
					+ UserManager.userInfo.getUserId());
			bundle.putString("DOWNLOAD_HINT", "下载成功后,再次点击'立即开户'即可进行开户");
			JalvirexKHManager.getInstance().startKH(context, bundle);
		}

	}
	
	@Override
	protected void updateViewData(int requestID, String resultStr) {
		
		super.updateViewData(requestID, resultStr);
		
		switch (requestID) {
		case 127:
			// Fields are applied only when parsing succeeds and the result is "1". Otherwise
			// openType keeps its last value and the texts are left as they were.
			UserData userData = UserDataParseUtil.parseRealInfo(resultStr);
			if(userData != null){
				String result = userData.getResult();
				if(result != null && "1".equals(result)){
					// Changing openType here changes which branch the next openTradeUser call
					// takes.
					openType = userData.getUserType();
					timeView.setText(userData.getRegTime());
					ngwText.setText(userData.getNgwText());
					ngwTel.setText(userData.getNgwTel());
					htText.setText(userData.getHtText());
					htTel.setText(userData.getHtTel());
				}
			}
			break;
		}
	
	}

	@Override
	public void onDialogClick() {
		
	}
}
