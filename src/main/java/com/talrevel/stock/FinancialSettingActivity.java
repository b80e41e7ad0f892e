/*
 * Shows the account's trading setup status (real name, ID number, bank card and trade password)
 * and sends taps on each row to the matching bind or card screen. Each onResume and each pull-down
 * queues request 196. When its reply arrives, updateViewData parses it and setSettingInfo fills
 * the rows, keeps the reply in basicData, and stores the current setup step in currentStep and in
 * the application's LC_IDENTIFY_STEP. onClick later reads basicData and currentStep, so any tap
 * before the first successful reply does nothing. Several financial values from the reply are also
 * copied onto the shared application object.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 设置
 */
public class FinancialSettingActivity extends SystemBasicScrollActivity implements View.OnClickListener {

	/**
	 * Last parsed reply, set only inside setSettingInfo; it stays null until a successful reply,
	 * and the bank and password rows check for that.
	 */
	TradeLCBasicData basicData;
	private TextView realName, cardNo, bankCardNo, passState, passTip;
	private RelativeLayout setNameLayout, setIdLayout, bankCardLayout, setPassLayout;
	private ImageView bindNameNav, bindCardNav;
	/**
	 * Setup step passed to the bind screen: 1 means no real name, 2 no bank card, 3 no trade
	 * password. Only setSettingInfo assigns it, and only to 1, 2 or 3.
	 */
	private int currentStep = -1;

	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_scroll_base);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	private void initView() {
		mPullScrollView.getLayoutParams().height = CommonDataManager.getRectHeight(93, this);
		// The inner layout must be added to mScrollView before the findViewById calls below,
		// because the activity lookup only finds views already in its hierarchy.
		LinearLayout innerView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.finacial_setting_innerlayout,null);
		mScrollView.addView(innerView);
		realName = (TextView) findViewById(R.id.realName);
		cardNo = (TextView) findViewById(R.id.cardNo);
		bankCardNo = (TextView) findViewById(R.id.bankCardNo);
		passState = (TextView) findViewById(R.id.passState);
		setNameLayout = (RelativeLayout) findViewById(R.id.setNameLayout);
		setIdLayout = (RelativeLayout) findViewById(R.id.setIdLayout);
		bankCardLayout = (RelativeLayout) findViewById(R.id.bankCardLayout);
		setPassLayout = (RelativeLayout) findViewById(R.id.setPassLayout);
		bindNameNav = (ImageView) findViewById(R.id.bindNameNav);
		bindCardNav = (ImageView) findViewById(R.id.bindCardNav);
		passTip = (TextView) findViewById(R.id.passTip);
	}

	private void initData() {
		titleNameView.setText("设置");
		// LC_IDENTIFY_STEP still holds whatever the last setSettingInfo stored on the application,
		// so the first display uses it until this screen's own reply arrives; -1 means setup is
		// complete.
		if (((MyApplication) getApplication()).LC_IDENTIFY_STEP == -1) {
			passTip.setText("修改密码");
		} else {
			setIdLayout.setVisibility(View.GONE);
			passTip.setText("设置密码");
		}
	}

	private void setEvent() {
		setNameLayout.setOnClickListener(this);
		setIdLayout.setOnClickListener(this);
		bankCardLayout.setOnClickListener(this);
		setPassLayout.setOnClickListener(this);
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// The reply comes back through updateViewData with this request ID.
		requestContext.setRequestID(196);
		requestContext.setType(7);
		addRequestToRequestCache(requestContext);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// The bind screen starts from currentStep. The user name is added only from step 2 on,
		// where setSettingInfo has already set basicData.
		requestContext.setIndex(currentStep);
		if (currentStep > 1) {
			requestContext.setUserName(basicData.getRealName());
		}
		switch (id) {
		case R.id.setNameLayout:
			// The arrows are visible only while realStatus is not 1, and currentStep -1 means no
			// reply has set a step yet.
			if (bindNameNav.getVisibility() == View.VISIBLE) {
				if (currentStep != -1) {
					moveNextActivity(FinacialBindStepsActivity.class, requestContext);
				}
			}
			break;
		case R.id.setIdLayout:
			if (bindCardNav.getVisibility() == View.VISIBLE) {
				if (currentStep != -1) {
					moveNextActivity(FinacialBindStepsActivity.class, requestContext);
				}
			}
			break;
		case R.id.bankCardLayout:
			// With bankStatus 1 the bound-card screen opens with the bank info, bank info text and
			// support phone as extras, but only when getBankInfo is not null. Any other status
			// opens the bind flow at currentStep.
			if (basicData != null) {
				if (basicData.getBankStatus() == 1) {
					Intent intent = new Intent();
					if (basicData != null && basicData.getBankInfo() != null) {
						intent.putExtra("bank", basicData.getBankInfo());
						intent.putExtra("bankinfo", basicData.getBankinfo());
						intent.putExtra("tel", basicData.getSurpportTel());
						intent.setClass(FinancialSettingActivity.this, FinacialBankCardActivity.class);
						startActivity(intent);
					}
				} else {
					moveNextActivity(FinacialBindStepsActivity.class, requestContext);
				}
			}
			break;
		case R.id.setPassLayout:
			if (basicData != null) {
				// An existing password (status 1) opens the bind screen at index 4. Otherwise it
				// opens at currentStep, for example 3 when real name and card are done but no
				// password is set.
				if (basicData.getTradepwdStatus() == 1) {
					requestContext.setIndex(4);
					moveNextActivity(FinacialBindStepsActivity.class, requestContext);
				} else {
					moveNextActivity(FinacialBindStepsActivity.class, requestContext);
				}
			}
			break;

		}
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		// Ends the pull-down refresh before the ID check, so it stops for every request.
		refreshComplete();
		if (requestID == 196) {
			// This local shadows the field; the field is only set inside setSettingInfo.
			TradeLCBasicData basicData = TradeLCDataParseUtil.getBasicData(resultStr);
			// 如果成功 通知
			if (TradeLCManager.handleResult(basicData, this, null)) {
				if (basicData.getAction().equals("getpaystatus")) {
					// 判断类型
					try {
						setSettingInfo(basicData);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	private void setSettingInfo(TradeLCBasicData basicData) {
		if (basicData != null) {

			this.basicData = basicData;
			// Mobile, supported-bank tip and service phone overwrite the application values only
			// when CommonUtils.isNull says they are present. Bank maintenance and real name are
			// always copied.
			if (!CommonUtils.isNull(basicData.getMobile())) {
				((MyApplication) getApplication()).FINANCIAL_MOBILE = basicData.getMobile();
			}
			if (!CommonUtils.isNull(basicData.getSupportbank())) {
				((MyApplication) getApplication()).FINANCIAL_SUPPROT_BANK_TIP = basicData.getSupportbank();
			}

			if (!CommonUtils.isNull(basicData.getSurpportTel())) {
				((MyApplication) getApplication()).FINANCIAL_SERVICE_TEL = basicData.getSurpportTel();
			}

			((MyApplication) getApplication()).FINANCIAL_BANK_MAINTAIN = basicData.getBankMaintain();

			((MyApplication) getApplication()).FINANCIAL_REALNAME = basicData.getRealName();

			realName.setText(basicData.getRealName());

			// 如果实名状态已完成，这将导航小箭头隐藏
			if (basicData.getRealStatus() == 1) {
				bindNameNav.setVisibility(View.GONE);
				bindCardNav.setVisibility(View.GONE);
			} else {
				bindNameNav.setVisibility(View.VISIBLE);
				bindCardNav.setVisibility(View.VISIBLE);
			}

			cardNo.setText(basicData.getIcCode());
			bankCardNo.setText(basicData.getBankName());
			passState.setText(basicData.getTradePwdState());
			((MyApplication) getApplication()).LC_IDENTIFY_STEP = -1;
			if (basicData.getRealStatus() == 0) { // 没有实名
				currentStep = 1;
				((MyApplication) getApplication()).LC_IDENTIFY_STEP = 1;
			} else if (basicData.getRealStatus() == 1) { // 有实名
				// setClickable(false) stops these rows from reacting to taps, even though setEvent
				// gave them listeners.
				setNameLayout.setClickable(false);
				setIdLayout.setClickable(false);

				if (basicData.getBankStatus() == 0) { // 银行
					currentStep = 2;
					((MyApplication) getApplication()).LC_IDENTIFY_STEP = 2;
				} else if (basicData.getBankStatus() == 1) {

					if (basicData.getTradepwdStatus() == 0) { // 密码
						currentStep = 3;
						passTip.setText("设置密码");
						((MyApplication) getApplication()).LC_IDENTIFY_STEP = 3;
					} else {
						passTip.setText("修改密码");
						((MyApplication) getApplication()).LC_IDENTIFY_STEP = -1;
					}
				}
			}
			// Brings back the ID row that initData hid when the stored step was not -1.
			if (((MyApplication) getApplication()).LC_IDENTIFY_STEP == -1) {
				setIdLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

}
