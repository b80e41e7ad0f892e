/*
 * Runs a login and registration screen for a trading account, built around a RegisterLoginSwitcher
 * view whose login and register results go to the two listener fields. onCreate reads the buy flag
 * from the launch request before any view visibility is set, then routes the title, broker-choice
 * and simulated-trade buttons to one shared click listener. It also puts an online listener on the
 * static TradeTools.tradeManager so a session timeout shows a dialog, and onDestroy clears that
 * listener again. onResume calls ATradeManager.toHtPosition every time the screen returns to the
 * front.
 */
package com.talrevel.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrira.data.pkg.trade.OnlineListener;
import cn.ixrira.page.trade.OnLoginResultListener;
import cn.ixrira.page.trade.OnRegisterResultListener;
import cn.ixrira.page.trade.RegisterLoginSwitcher;

import com.nortavo.trade.TradePositionActivity;
import com.nortavo.trade.TradeTools;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.ATradeManager;

/**
 * Nortavo trade login and registration screen. isBuyBoo from the launch request picks which panels
 * show and where a successful login leads.
 */
public class RegisterAndLoginActivity extends SystemBasicSubActivity {

	private boolean isBuyBoo;
	private ImageView titleBackImg;
	private TextView titleNameView,chooseBorkerBtn;
	private RelativeLayout sTitleRightBtn;
	private RelativeLayout selectTradeTypeLayout,switchTypeLayout;
	private Button virtualBtn,realBtn;//A股模拟，A股实盘
	private RegisterLoginSwitcher regLoginSwitcher;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.ht_registerandlogin);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (initRequest!=null) {
			// When no launch request was passed, isBuyBoo keeps its default of false, which
			// selects the non-buy layout below.
			isBuyBoo = initRequest.isBoo();
		}
			titleBackBtn = (RelativeLayout) findViewById(R.id.titleBackBtn);
			titleBackImg = (ImageView) findViewById(R.id.titleBackImg);
			titleNameView = (TextView) findViewById(R.id.mainTitleView);
			titleBackBtn.setOnClickListener(btnListener);
			titleBackImg.setImageResource(R.drawable.back);
			
			
			
			sTitleRightBtn = (RelativeLayout) findViewById(R.id.sTitleRightBtn);
			sTitleRightBtn.setOnClickListener(btnListener);
			selectTradeTypeLayout = (RelativeLayout) findViewById(R.id.selectTradeTypeLayout);
			switchTypeLayout=(RelativeLayout) findViewById(R.id.foreignSwitchTypeLayout);
			realBtn = (Button) findViewById(R.id.foreign_real_trade);
			virtualBtn = (Button) findViewById(R.id.foreign_virtual_trade);
			realBtn.setText("A股实盘");
			virtualBtn.setText("A股模拟");
			virtualBtn.setOnClickListener(btnListener);
			titleNameView.setText("海通证券");
			// Exactly one of the two layouts is visible. The buy flow hides the right title button
			// and the trade-type selector and shows the switch layout, and the other flow does the
			// reverse.
			if (isBuyBoo) {
				sTitleRightBtn.setVisibility(View.GONE);
				selectTradeTypeLayout.setVisibility(View.GONE);
				switchTypeLayout.setVisibility(View.VISIBLE);
			}else {
				sTitleRightBtn.setVisibility(View.VISIBLE);
				selectTradeTypeLayout.setVisibility(View.VISIBLE);
				switchTypeLayout.setVisibility(View.GONE);
			}
			
			chooseBorkerBtn = (TextView) findViewById(R.id.chooseBorkerBtn);
			chooseBorkerBtn.setOnClickListener(btnListener);
			regLoginSwitcher = (RegisterLoginSwitcher) findViewById(R.id.rls);
			regLoginSwitcher.setOnLoginResultListener(loginListener);
			regLoginSwitcher.setOnRegisterResultListener(regListener);
			// getTradeManager is called with this activity before the static tradeManager field is
			// used on the next line.
			TradeTools.getTradeManager(this);
			// The listener is an inner class holding this activity, and it lives on static shared
			// state, so onDestroy has to remove it.
			TradeTools.tradeManager.setOnlineListener(new OnlineListener() {

				@Override
				public void onTimeout() {
					// The timeout notice has one OK button that only dismisses it, and the user
					// logs in again on this screen.
					AlertDialog.Builder builder = new AlertDialog.Builder(RegisterAndLoginActivity.this);
					builder.setTitle("系统提示");
					builder.setMessage("交易已超时，请重新登录！");
					builder.setPositiveButton("确定", null);
					final AlertDialog dlg = builder.create();
					dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					});
					dlg.show();

				}

			});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener set in onCreate so the shared manager no longer reaches this
		// destroyed activity.
		TradeTools.tradeManager.setOnlineListener(null);
	}
	
	@Override
	protected void refreshData() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate.
		ATradeManager.toHtPosition(this);
	}
	
	View.OnClickListener btnListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.chooseBorkerBtn:
			case R.id.sTitleRightBtn:
				// Both broker entries open broker selection with code 1 and pass on the buy flag
				// and launch request. This screen then closes, so Back does not return to it.
				ATradeManager.toBrokerSelect(1, isBuyBoo, initRequest, RegisterAndLoginActivity.this);
				finish();
				break;
			case R.id.foreign_virtual_trade:
				// Simulated trading saves trade type 1, sets index 1 and user trade type 1 on the
				// launch request, and hands that same request to TradeActivity before closing.
				ATradeManager.saveTradeType(RegisterAndLoginActivity.this, 1);
				initRequest.setIndex(1);
				initRequest.setUserTradeType(1);
				moveNextActivity(TradeActivity.class, initRequest);
				finish();
				
				break;
			case R.id.titleBackBtn:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	OnLoginResultListener loginListener = new OnLoginResultListener() {
		@Override
		public void onLoginSuccess() {
			Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
			ATradeManager.requestRealTradeLog("1", 1);
			// The buy flow goes on to the Nortavo trade page and leaves this screen open.
			// Otherwise positions are shown and this screen closes.
			if (isBuyBoo) {
				ATradeManager.moveHTTrade(initRequest, RegisterAndLoginActivity.this);
			}else {
				moveNextActivity(TradePositionActivity.class, null);
				finish();
			}
		}

		@Override
		public void onLoginFail(String errMsg) {
			// On failure the switcher's error text is shown and the screen stays open for another
			// try.
			Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
		}
	};
	
	OnRegisterResultListener regListener = new OnRegisterResultListener() {

		@Override
		public void onRegisterSuccess() {
			// A successful registration only shows the phone-verification toast and does not
			// navigate, so the user goes on within the switcher.
			Toast.makeText(getApplicationContext(), "手机号验证成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRegisterFail(String errMsg) {
			Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
		}
	};
	
}
