/*
 * Account-security menu that routes to setting or changing the login password, changing or
 * recovering the trade password, and a web page for deleting the account. On create it sends
 * request 251 for the trade-password state, and each resume calls RequestManager2.openUserSettings
 * with 67. updateViewData uses the 251 reply to show or hide the trade-password rows. It uses the
 * 67 reply to choose between setting and changing the login password and to hold the phone number
 * passed to the set screen.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.data.resolver.impl.PersonDataParser;

public class PwdManagerActivity extends SystemBasicSubActivity {

	private RelativeLayout loginPwdUpdateLayout, tradePwdUpdateLayout,
			forgetTradePwdLayout,deleteAccountLayout;

	private TextView loginPwdStateView;
	private String userId;
	/**
	 * Defaults to 1, so a tap before the 67 reply opens PwUpdateActivity; a value of 0 routes to
	 * SetLoginPwd.
	 */
	private int passwordStatus_ = 1;
	private String phoneNumber,deleteAccountUrl;

	/**
	 * Request 251 is sent with type 8; its reply drives the trade-password rows.
	 */
	private void requestPasswordState() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(251);
		requestContext.setType(8);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		translatedStatusBar();
		setStatusBarPaddingAndHeight(mainTitleLayout);

		titleNameView.setText("帐号与安全");
		titleRefreshBtn.setVisibility(View.GONE);
		// initRequest must be non-null here, because its id and url are read without a check.
		userId = initRequest.getId();
		deleteAccountUrl = initRequest.getUrl();


		loginPwdUpdateLayout = (RelativeLayout) this
				.findViewById(R.id.loginPwdUpdate);
		tradePwdUpdateLayout = (RelativeLayout) this
				.findViewById(R.id.tradepwdUpdate);
		forgetTradePwdLayout = (RelativeLayout) this
				.findViewById(R.id.forgetTradepwd);
		deleteAccountLayout =  this
				.findViewById(R.id.rl_deleteAccount);

		loginPwdStateView = (TextView) this.findViewById(R.id.loginPwdState);

		loginPwdUpdateLayout.setOnClickListener(clickListener);
		tradePwdUpdateLayout.setOnClickListener(clickListener);
		forgetTradePwdLayout.setOnClickListener(clickListener);
		deleteAccountLayout.setOnClickListener(clickListener);

		requestPasswordState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the login password label is refreshed after returning from the
		// set or change screen.
		RequestManager2.openUserSettings(67, UserSessionManager.getUserId(), false);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.loginPwdUpdate) {
				// A value of 0 sends the phone number to SetLoginPwd; any other value opens
				// PwUpdateActivity with no context.
				if (passwordStatus_ == 0) {
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setUserPhone(phoneNumber);
					moveNextActivity(SetLoginPwd.class, requestContext);
				} else {
					moveNextActivity(PwUpdateActivity.class, null);
				}
			} else if (viewId == R.id.tradepwdUpdate) {
				ActivityRequestContext requestContext = new ActivityRequestContext(-1);
				requestContext.setIndex(2);
				moveNextActivity(TradePwdSetResetActivity.class, requestContext);
			} else if (viewId == R.id.forgetTradepwd) {
				moveNextActivity(ForgetTradePwdActivity.class, null);
			}else if (viewId == R.id.rl_deleteAccount) {
				// The deletion row does nothing when no URL was passed in.
				if (TextUtils.isEmpty(deleteAccountUrl)) return;
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setUrl(deleteAccountUrl);
				requestContext.setTitle("注销帐号");
				moveNextActivity(WebActivity.class, requestContext);
			}
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.pwdmanager);
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 251) {
			FundBaseResponse response = GsonResponseParser
					.parseFundBaseResponse(resultStr);
			if (response == null) {
				return;
			}
			// Only a reply with action isexsitpwd changes visibility: result 1 shows both
			// trade-password rows, and any other result hides them.
			if (response.getAction().equals("isexsitpwd")) {
				if (response.getResult() == 1) {
					tradePwdUpdateLayout.setVisibility(View.VISIBLE);
					forgetTradePwdLayout.setVisibility(View.VISIBLE);
				} else {
					tradePwdUpdateLayout.setVisibility(View.GONE);
					forgetTradePwdLayout.setVisibility(View.GONE);
				}
			}

			// Checked after the reply, so channel type 1 hides both rows whatever the server
			// returned.
			if (ChannelManager.isChannelType1()) {
				tradePwdUpdateLayout.setVisibility(View.GONE);
				forgetTradePwdLayout.setVisibility(View.GONE);
			}

		} else if (requestID == 67) {
			PersonData data = PersonDataParser.parseVerifyIntent(resultStr);
			if (data == null) {
				return;
			}
			passwordStatus_ = data.getIsSetPassword();
			phoneNumber = data.getPhoneNum();
			// A missing phone number, or one containing *, is replaced by the value
			// ResponseDecoder.decode gives for getMcrpt.
			if (TextUtils.isEmpty(phoneNumber) || phoneNumber.contains("*")) {
				phoneNumber = ResponseDecoder.decode(data.getMcrpt());
			}
			// The label follows the same 0 rule the click handler uses, so the text matches the
			// screen the row opens.
			if (passwordStatus_ == 0) {
				loginPwdStateView.setText("设置登录密码");
			} else {
				loginPwdStateView.setText("修改登录密码");
			}
		}
	}
}
