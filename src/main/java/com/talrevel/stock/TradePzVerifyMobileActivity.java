/*
 * Shows a masked phone number, takes a verification code and submits it as request 133 with a type
 * chosen by the trade type carried in the launching intent. onCreate finds the views, reads the
 * request, starts a 60-second countdown that locks the resend button, then attaches listeners; the
 * countdown writes to getCodeAgainBtn, so initView must run first. Responses to request 133 arrive
 * in updateViewData, which either stores new ticket info on initRequest or, for one of two
 * business codes, shows a toast, sets result 4 and finishes.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.tool.ToastTool;

public class TradePzVerifyMobileActivity extends SystemBasicSubActivity
		implements View.OnClickListener {
	private Button submitBtn;
	private Button getCodeAgainBtn;
	private TextView mobileNumView;
	private EditText verificationCodeView;

	/**
	 * Stays -1 when the intent carries no initRequest; only 3 and 4 label the submit button and
	 * build a request in submitVerifyCode.
	 */
	private int tradeType = -1;// 交易类型
	/**
	 * Holds the most recently started countdown so onDestroy can cancel it.
	 */
	private CountDownTimer timer;


	/**
	 * Only swaps the background drawable and leaves clickability alone, so a grey submit button
	 * still reaches submitVerifyCode, which rejects empty input itself.
	 */
	private void setButtonActive(Button btn, boolean isActive) {

		if (isActive) {
			btn.setBackgroundResource(R.drawable.shape_pick_prize);
		} else {
			btn.setBackgroundResource(R.drawable.shape_button_gray_n);
		}

	}

	private TextWatcher codeTextWatcher=new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Any non-empty text, even spaces, makes submit look active; clearing the field greys
			// it again.
			if (!"".equals(arg0.toString())) {
				setButtonActive(submitBtn, true);

			} else {
				setButtonActive(submitBtn, false);
			}
		}
	};

	private void initData() {
		titleNameView.setText("填写验证码");
		titleRefreshBtn.setVisibility(View.GONE);
		// initRequest is an inherited field; tradeType and the masked phone both read it, so this
		// must come before showMaskedPhone.
		initRequest = (ActivityRequestContext) getIntent()
				.getSerializableExtra("initRequest");
		if (initRequest != null) {
			tradeType = initRequest.getPzTradeType();
		}
		if (tradeType == 3) {
			submitBtn.setText("立即绑定");
		} else if (tradeType == 4) {
			submitBtn.setText("立即充值");
		}
		showMaskedPhone();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_verification_code);

	}

	private void initView() {
		mobileNumView = (TextView) findViewById(R.id.mobileNum);
		verificationCodeView = (EditText) findViewById(R.id.verificationCode);
		getCodeAgainBtn = (Button) findViewById(R.id.getCodeAgainBtn);
		submitBtn = (Button) findViewById(R.id.submitBtn);
	}

	@Override
	protected void onResume() {
		super.onResume();

		refreshData();

	}

	/**
	 * 重新获取验证码
	 */
	private void resendVerifyCode() {
		// Reuses the launching request with ID 133 instead of building a new one, so ticket info
		// stored by updateViewData goes along with the resend.
		if (initRequest != null) {
			initRequest.setRequestID(133);
			addRequestToRequestCache(initRequest);
		}
	}

	/**
	 * 显示部分 手机号
	 */
	private void showMaskedPhone() {

		if (initRequest != null) {
			String phoneNo = initRequest.getUserPhone();
			// Keeps the first three and last four characters: 13812345678 becomes 138****5678. A
			// 12-character number loses five middle characters to four stars, and numbers under 11
			// characters leave the view untouched.
			if (phoneNo != null && phoneNo.length() >= 11) {
				String phoneNewStr = phoneNo.substring(0, 3) + "****"
						+ phoneNo.substring(phoneNo.length() - 4, phoneNo.length());
				mobileNumView.setText(phoneNewStr);
			}

		}

	}

	/**
	 * 提交验证码
	 */
	private void submitVerifyCode() {
		String verifyCode = verificationCodeView.getText().toString();
		// An empty code returns before the progress dialog, so nothing is sent.
		if ("".equals(verifyCode)) {
			return;
		}
		showDialog(0);
		// Types 23 and 22 are the only difference between the two branches; each copies the ticket
		// info currently held by initRequest.
		if (tradeType == 3) {// 绑定银行卡

				ActivityRequestContext nextRequest = new ActivityRequestContext();
				nextRequest.setRequestID(133);
				nextRequest.setType(23);
				nextRequest.setTicketInfo(initRequest.getTicketInfo());
				nextRequest.setVerifyCode(verifyCode);
				addRequestToRequestCache(nextRequest);

		} else if (tradeType == 4) {// 充值

				ActivityRequestContext nextRequest = new ActivityRequestContext();
				nextRequest.setRequestID(133);
				nextRequest.setType(22);
				nextRequest.setTicketInfo(initRequest.getTicketInfo());
				nextRequest.setVerifyCode(verifyCode);
				addRequestToRequestCache(nextRequest);


		}

	}

	@Override
	protected void refreshData() {

	}

	private void setEvent() {
		verificationCodeView.addTextChangedListener(codeTextWatcher);// 添加验证码填写监听事件
		getCodeAgainBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		initData();
		// The resend lockout runs from the moment the screen opens, not only after a tap on
		// resend.
		startCountTimer();
		setEvent();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from writing to the views of a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void startCountTimer() {
		timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long arg0) {
				// Integer division shows whole seconds left: 59500 ms remaining displays 59.
				getCodeAgainBtn.setText(arg0 / 1000 + "秒后重新获取");
				getCodeAgainBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
				// onClick checks this flag, so taps on resend are ignored while the countdown
				// runs.
				getCodeAgainBtn.setClickable(false);

			}

			@Override
			public void onFinish() {
				getCodeAgainBtn.setText("重新获取");
				getCodeAgainBtn.setClickable(true);
				setButtonActive(getCodeAgainBtn, true);
			}
		};
		timer.start();
	}

	@Override
	protected void updateViewData(int requestType, String value) {
		super.updateViewData(requestType, value);
		switch (requestType) {
			case 133:
				TradePzBasicData tdata = TradePzResponseParser.parseBasicData(value);
				// When handleTradeResponse returns true the method stops here and no business code
				// is checked.
				if (TradePzLoginManager.handleTradeResponse(tdata, this,null)) {
					return ;
				}
				// Stores the returned ticket info on initRequest, which both resendVerifyCode and
				// the next submit read.
				if (tdata.getBizcode().equals("sina_bindbankcard")){
					initRequest.setRequestID(133);
					initRequest.setTicketInfo(tdata.getTicketInfo());

				}
				if (tdata.getBizcode().equals("sina_bindbankcard_advance")) {
					ToastTool.showToast("绑定成功");
					// Both finishing business codes return result code 4 to the caller.
					this.setResult(4);
					finish();
				}
				if (tdata.getBizcode().equals("sina_payadvance")) {
					ToastTool.showToast("充值成功");
					this.setResult(4);
					finish();
				}

				break;
		}
	}

	@Override
	public void onClick(View arg0) {

		int id = arg0.getId();
		if (id == R.id.getCodeAgainBtn) {
			// Restarts the countdown before sending, so the button is locked again straight away.
			if (arg0.isClickable()) {
				startCountTimer();
				resendVerifyCode();
			}
		} else if (id == R.id.submitBtn) {
			submitVerifyCode();
		}

	}
}
