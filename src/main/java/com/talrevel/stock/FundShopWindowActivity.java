/*
 * Hosts the fund home fragment under a titled bar with a search button, and guards entry to the
 * fund account behind a phone-binding check. onCreate adds one FundShowHomeFragment, or reuses the
 * one the fragment manager restored, and updateViewData forwards server replies with IDs 375, 336
 * and 432 to it. A message with what 1005 on the public handler either opens the cash home
 * directly or first sends the user to bind a phone under request code 1004. onActivityResult opens
 * the cash home once that screen returns RESULT_OK.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.FundShowHomeFragment;
import com.talrevel.stock.ui.component.FundConfirmDialog;

public class FundShopWindowActivity extends SystemBasicSubActivity{
	FrameLayout fragmentContainer;
	FundShowHomeFragment homeFragment;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
			FundPageNavigator.openCashHomeByUser(UserSessionManager.getUserId());
		}
	}

	public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1005:
                    //跳转至资金账户首页
                    if (1 == ((MyApplication)getApplication()).FUND_BIND_PHONE) { //未绑定
                    	new FundConfirmDialog(FundShopWindowActivity.this, "提示","您还没有绑定手机号，绑定后才可以开户", "暂不开户", "去绑定", new FundConfirmDialog.ConfirmAction() {
							@Override
							public void onConfirm() {
								ActivityRequestContext context = new ActivityRequestContext();
								context.setBoo(true);
								context.setType(2);
								moveActivityForResult(FindPwdNewActivity.class, context, 1004);
							}

							@Override
							public void onCancel() {
							}
						}).show();
                    } else { //已绑定手机号
                        //进入资金账户首页
                    	FundPageNavigator.openCashHomeByUser(UserSessionManager.getUserId());
                    }
                    break;
            }
        }
    };

	@Override
	protected void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
		titleNameView.setText("基金");
		titleSearchBtn.setVisibility(View.VISIBLE);
		mainTitleLine.setVisibility(View.GONE);
		Bundle bundle = getIntent().getExtras();
		// The extras bundle is marked with this key and passed to the fragment as its arguments;
		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with some.
		bundle.putInt("FundShopWindowActivity", 1);
		// After a restore the fragment manager has already re-added the fragment, so it is looked
		// up here instead of adding a second copy.
		if (savedInstanceState != null) {
			homeFragment = (FundShowHomeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}
		if (homeFragment == null) {
			homeFragment = new FundShowHomeFragment();
			homeFragment.setArguments(bundle);
			homeFragment.setActive(0);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, homeFragment).commitAllowingStateLoss();
		}
		titleSearchBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				ActivityRequestContext activityRequestContext = new ActivityRequestContext();
				moveNextActivity(FundSearchBuyActivity.class, activityRequestContext);

			}

		});
	}

	@Override
	protected void refreshData() {
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (homeFragment != null) {
			homeFragment.setActive(0);
		}
	}
	@Override
	protected void setLayout(){
		this.setContentView(R.layout.fund_shop_window);
	}
	@Override
	public void updateViewData(int requestID, String result)
	{
		super.updateViewData(requestID,result);
		// Exceptions thrown by the fragment's update are caught and printed, so a bad reply does
		// not crash the activity.
		if (requestID==375||requestID==336||requestID==432) {
			 try
			 {
                 if (homeFragment == null) {
                	 homeFragment = new FundShowHomeFragment();
                 }
                 homeFragment.updateViewData(requestID, result,"");
			 }catch (Exception e)
			 {
				e.printStackTrace();
			 }
		}
	}
}
