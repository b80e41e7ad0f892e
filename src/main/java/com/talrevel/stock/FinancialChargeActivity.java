/*
 * Runs a money screen in two modes: type 1 tops up from a bound bank card, and type 2 moves money
 * into a product. onCreate reads the mode from initRequest and wires the amount field and buttons.
 * It then queues request 196, whose type code depends on the mode. updateViewData picks a branch
 * for each reply by its action string: info load, choice of verification type, confirmation or
 * purchase result. Submitting a valid amount asks for a verification type, which opens an SMS or
 * trade-password dialog; handler, passed to both dialogs, turns their messages into the confirm
 * request. The fields chargeData, turnInfo, chargeTypeData and buyType carry state between these
 * steps.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FinacialBankInfo;
import com.talrevel.stock.data.entity.FinacialChargeTypeData;
import com.talrevel.stock.data.entity.FinacialReChargeInfo;
import com.talrevel.stock.data.entity.FinacialTransferInfo;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FincialPayPwdDialog;
import com.talrevel.stock.ui.component.FincialSMSDialog;

public class FinancialChargeActivity extends  SystemBasicScrollActivity implements View.OnClickListener {

	/**
	 * 1充值，2转入
	 */
	private int type = 1;
	private Button submitChargeBtn;
	private EditText investMoney;
	private TextView tip1;
	private TextView limitTip;
	private TextView bankLimit;
	private LinearLayout arriveTimeLayout;
	private TextView arriveTime;
	private ImageView bankImg;
	private TextView bankName;
	private TextView bankTailNo;
	private TextView payLimit;
	private RelativeLayout selectPaymentLayout;
	private TextView errorInfo;
	
	/**
	 * Set from the withholdinfo reply; the amount watcher uses it as the cap, and showPwdDialog
	 * uses it first for the card it displays.
	 */
	FinacialReChargeInfo chargeData;
	/**
	 * Set from the turninto reply; supplies the product id for the type-2 buy and confirm requests
	 * and the pid sent to the payment picker.
	 */
	FinacialTransferInfo turnInfo;
	/**
	 * Last verification-type reply; its message is sent as the id of the confirm request.
	 */
	FinacialChargeTypeData chargeTypeData;

	
	/**
	 * Payment mode sent with type-2 requests; it starts at "1" and changes only in
	 * onActivityResult, to "2", and nothing in this class sets it back.
	 */
	private String buyType = "1";
	@Override
	protected void pullDownRefresh() {
		refreshData();
	}
	


	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_scroll_base);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initView must find the views before initData writes to them, and initData
		// sets type before refreshData picks the request code from it.
		initView();
		initData();
		setEvent();
		refreshData();
	}


	private void initView() {
		mPullScrollView.getLayoutParams().height = CommonDataManager.getRectHeight(44,this);
		@SuppressWarnings("static-access")
		LinearLayout innerView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.finacial_charge_innerlayout, null);
		// The inflated form is added into the base class's scroll view, so the findViewById calls
		// below can only find its views after this line.
		mScrollView.addView(innerView);
		submitChargeBtn = (Button) findViewById(R.id.submitChargeBtn);
		investMoney = (EditText) findViewById(R.id.investMoney);
		tip1 = (TextView) findViewById(R.id.tip1);
		limitTip = (TextView) findViewById(R.id.limitTip);
		bankLimit = (TextView) findViewById(R.id.bankLimit);
		investMoney = (EditText) findViewById(R.id.investMoney);
		arriveTimeLayout = (LinearLayout) findViewById(R.id.arriveTimeLayout);
		arriveTime = (TextView) findViewById(R.id.arriveTime);
		bankImg = (ImageView) findViewById(R.id.bankImg);
		bankName = (TextView) findViewById(R.id.bankName);
		bankTailNo = (TextView) findViewById(R.id.bankTailNo);
		payLimit = (TextView) findViewById(R.id.payLimit);
		selectPaymentLayout = (RelativeLayout) findViewById(R.id.selectPaymentLayout);
		errorInfo = (TextView) findViewById(R.id.errorInfo);
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Type 2 does not reload on resume, so a card picked in FinancialSelectPayment and applied
		// in onActivityResult, which runs before onResume, is not replaced by a fresh turninto
		// reply.
		if(type != 2){
			refreshData();
		}
	}



	private void initData() {
		// With no initRequest, type stays 1 and the layout's default title and labels remain.
		if (initRequest != null) {
			type = initRequest.getType();
			if (type == 1) {
				titleNameView.setText("充值");
				limitTip.setText("本次充值限额");
			} else if (type == 2) {
				titleNameView.setText("转入");
				arriveTimeLayout.setVisibility(View.VISIBLE);
				tip1.setText("转入活期");
			}
		}
	}




	private void setEvent() {
		investMoney.addTextChangedListener(textWatcher);
		submitChargeBtn.setOnClickListener(this);
		selectPaymentLayout.setOnClickListener(this);
	}


	@Override
	protected void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// Both modes use request id 196 here; only the type code differs, 10 for charge and 16 for
		// transfer in.
		requestContext.setRequestID(196);
		if(type == 1){
			requestContext.setType(10);
		}if(type == 2){
			requestContext.setType(16);
		}
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		// Replies to 196 and 197 share this path; the action in the parsed body, not the request
		// id, picks the branch.
		if (requestID == 196 || requestID == 197) {
			refreshComplete();
			TradeLCBasicData basicData = TradeLCDataParseUtil.getBasicData(resultStr);
			if (TradeLCManager.handleResultBySelf(basicData, FinancialChargeActivity.this, null)) {
				if (basicData.getAction().equals("withholdinfo")) {
					FinacialReChargeInfo chargeData = TradeLCDataParseUtil.getChargeInfo(resultStr);
					this.chargeData = chargeData;
					setChargeInfo(chargeData);
				} else if (basicData.getAction().equals("withholdpay") || basicData.getAction().equals("purchase")) {
					FinacialChargeTypeData chargeTypeData = TradeLCDataParseUtil.getChargeTypeInfo(resultStr);
					this.chargeTypeData = chargeTypeData;
					setVerifyType(chargeTypeData);
				} else if (basicData.getAction().equals("withholdconfirm")) {
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setGrantMoney(investMoney.getText().toString());
					requestContext.setBankAccount(bankName.getText().toString()+bankTailNo.getText().toString());
					// The amount and the card label (bank name plus bracketed tail) are passed to
					// the result screen, and finish() keeps back navigation from returning to the
					// form.
					moveNextActivity(FinancialChargeResultActivity.class, requestContext);
					finish();
				} else if (basicData.getAction().equals("turninto")) {
					FinacialTransferInfo turnInfo = TradeLCDataParseUtil.getTurnInfo(resultStr);
					this.turnInfo = turnInfo;
					setTurnInfo();
				} else if (basicData.getAction().equals("purchasebybankconfirm")) {
					ToastTool.showToast(basicData.getMessage());
					ActivityRequestContext activityRequestContext = new ActivityRequestContext();
					activityRequestContext.setType(1);
					// The whole raw reply is handed to the purchase result screen in the
					// main-title slot.
					activityRequestContext.setMainTitleName(resultStr);
					moveNextActivity(FinancialPurchaseResultActivity.class, activityRequestContext);
					finish();
				}
			} else {
				if(basicData!=null&&basicData.getMessage()!=null){
	            	// alerttype picks the display: "1" shows the message inline, "2" a plain
	            	// dialog, "3" a dialog routed to pwdhandler (recover or retry), "5" one routed
	            	// to cancelPwdhandler, and any other value a toast.
	            	String alertType=basicData.getAlerttype();
	            	if("1".equals(alertType)){
	            		errorInfo.setVisibility(View.VISIBLE);
	            		errorInfo.setText(basicData.getMessage());
	            	}else if("2".equals(alertType)){
	            		CustomDialog dialog=new CustomDialog(FinancialChargeActivity.this, 0, null, false, "", basicData.getMessage());
						dialog.show();
	            	}else if("3".equals(alertType)){
	            		CustomDialog dialog=new CustomDialog(FinancialChargeActivity.this, pwdhandler, true, "", basicData.getMessage(),"","忘记密码","重试");
	            		dialog.show();
	            	}else if("5".equals(alertType)){
	            		CustomDialog dialog=new CustomDialog(FinancialChargeActivity.this, cancelPwdhandler, true, "", basicData.getMessage(),"","忘记密码","取消");
	            		dialog.show();
	            	}else{
	            		ToastTool.showToast(basicData.getMessage());
	            	}
	            }

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitChargeBtn:// 申请充值
			chargeRequest();
			break;
		case R.id.selectPaymentLayout:// 切换支付方式
			// Switching payment needs turnInfo for the product id, so the tap does nothing in type
			// 1 or before the turninto reply arrives.
			if(turnInfo!=null){
				Intent intent = new Intent();
				intent.putExtra("pid", turnInfo.getProductid());  
				intent.setClass(this, FinancialSelectPayment.class);
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Empty input does nothing. A lone "." is rewritten to "0.0" so parseDouble does not throw,
	 * and that value is then rejected as not positive. For example, "0" shows the inline error,
	 * while "12.5" hides it and sends the verification-type request for the mode.
	 */
	private void chargeRequest() {
		String money = investMoney.getText().toString();
		if(!CommonUtils.isNull(money)){
			if(".".equals(money)){
				money = "0.0";
				investMoney.setText("0.0");
			}
			if(Double.parseDouble(money)<=0){
				errorInfo.setVisibility(View.VISIBLE);
				errorInfo.setText("充值金额不能小于等于零");
			}else{
				errorInfo.setVisibility(View.GONE);
				if (!CommonUtils.isNull(money)) {
					if (type == 1) {
						requestRechargeType();// 充值
					} else if (type == 2) {
						requestBuyType();// 转入
					}
				}
			}
		}
		
	}
	
	

	private FincialSMSDialog smsDialog;

	/**
	 * Turns the submit button's color on or off with the field's text. When chargeData is set, it
	 * also clamps numeric input to decimallimit: with a limit of 5000 and input 6000, it toasts
	 * the onelimit text, puts the limit in the field and moves the cursor to its end. setText
	 * calls this method again, but the limit passes the check, so the loop stops there.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				changeButtonBg(submitChargeBtn, true);
				if (chargeData != null) {
					double decimallimit = Double.valueOf(chargeData.getDecimallimit());
					String inputStr = s.toString();
					if (CommonUtils.isNum(inputStr)) {
						double input = Double.valueOf(s.toString());
						if(decimallimit-input<0){
							ToastTool.showToast("单次充值不能超过"+chargeData.getOnelimit());
							investMoney.setText(chargeData.getDecimallimit());
							Selection.setSelection(investMoney.getEditableText(), chargeData.getDecimallimit().length());
						}
					}
				}
			} else {
				changeButtonBg(submitChargeBtn, false);
			}
		}
	};
	
	private void changeButtonBg(Button button, boolean flag) {
		if (flag) {
			button.setBackgroundResource(R.drawable.shape_button_finacial);
		} else {
			button.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}
	
	
	private void setChargeInfo(FinacialReChargeInfo chargeData) {
		investMoney.setHint(chargeData.getStartmoney());
		CommonUtils.showImage(chargeData.getBanklogo(), bankImg, R.drawable.bbs_img_default_rect);
		bankName.setText(chargeData.getBankname());
		// The card tail is bracketed here, but setTurnInfo and onActivityResult show it without
		// brackets.
		bankTailNo.setText("(" + chargeData.getBankcard() + ")");
		payLimit.setText(chargeData.getOnelimit());
		bankLimit.setText(chargeData.getBanklimit());
	}


	private void setTurnInfo() {
		if (turnInfo != null) {
			tip1.setText("转入" + turnInfo.getProductname());
			investMoney.setHint(turnInfo.getStartmoney());
			arriveTime.setText(turnInfo.getProfitstartday());
			bankName.setText(turnInfo.getBankname());
			bankTailNo.setText(turnInfo.getBankcard());
			payLimit.setText(turnInfo.getOnelimit());
		}
	}

	/**
	 * A confirmType other than "1" or "2" opens no dialog.
	 */
	private void setVerifyType(FinacialChargeTypeData chargeTypeData) {
		if (chargeTypeData != null) {
			if (chargeTypeData.getConfirmType().equals("1")) {// 1短信
				showSmsDialog(chargeTypeData.getMobilelast());
			} else if (chargeTypeData.getConfirmType().equals("2")) {// 2交易密码
				showPwdDialog();
			}
		}
	}

	/**
	 * Shared by both verification dialogs; for messages 1 and 2, obj is cast to the String
	 * entered, and the message number becomes the sign of the confirm request.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 短信确认充值
				String code = (String) msg.obj;
				requestChargeConfirm(code, "1");
				break;
			case 2:// 交易密码确认充值
				String pwd = (String) msg.obj;
				requestChargeConfirm(pwd, "2");
				break;
			case 3:// 重新申请充值
				String money = investMoney.getText().toString();
				if (!CommonUtils.isNull(money)) {
					if (type == 1) {
						requestRechargeType();// 充值
					} else if (type == 2) {
						requestBuyType();// 转入
					}
				}
				break;
			case 4:// 找回密码
				moveNextActivity(FinancialForgetPassActivity.class, null);
				break;
			}
			
		};
	};
	/**
	 * Routed from the alerttype 3 dialog; retry reruns chargeRequest, so the amount is checked
	 * again before anything is sent.
	 */
	private Handler pwdhandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 重试
				chargeRequest();
				break;
			case 0:// 找回密码
				moveNextActivity(FinancialForgetPassActivity.class, null);
				break;
			}
			
		};
	};
	/**
	 * Routed from the alerttype 5 dialog; only message 0 is handled and any other what value is
	 * ignored.
	 */
	private Handler cancelPwdhandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 找回密码
				moveNextActivity(FinancialForgetPassActivity.class, null);
				break;
			}
			
		};
	};

	/**
	 * A dialog already on screen is kept; otherwise a new one is built with the current
	 * mobileTail, so a closed dialog is never shown again.
	 */
	private void showSmsDialog(String mobileTail) {
		if (smsDialog == null) {
			smsDialog = new FincialSMSDialog(this, handler, mobileTail);
		}
		if (!smsDialog.isShowing()) {
			smsDialog = new FincialSMSDialog(this, handler, mobileTail);
			smsDialog.show();
		}
	}

	/**
	 * Card details come from chargeData when present, otherwise from turnInfo, which
	 * onActivityResult updates with the picked card; with neither set, no dialog appears.
	 */
	private void showPwdDialog() {
		FincialPayPwdDialog pwdDialog = null;
		if (chargeData != null) {
			pwdDialog = new FincialPayPwdDialog(this, handler, "", chargeData.getBanklogo(), chargeData.getBankname(),
					chargeData.getBankcard(), investMoney.getText().toString());
		}else if (turnInfo!=null) {
			pwdDialog = new FincialPayPwdDialog(this, handler,  "", turnInfo.getBanklogo(), turnInfo.getBankname(),
					turnInfo.getBankcard(), investMoney.getText().toString());
		}
		if (pwdDialog != null) {
			pwdDialog.show();
		}
	}


	/**
	 * Type-1 second step: request 196 with code 11 and the raw text of the amount field.
	 */
	private void requestRechargeType() {// 充值
		showDialog(0);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(196);
		requestContext.setType(11);
		requestContext.setGrantMoney(investMoney.getText().toString());
		addRequestToRequestCache(requestContext);
	}
	
	private void requestBuyType() {// 转入
		// Does nothing until turnInfo is set; sends the product id as fid and buyType as mid under
		// request 197.
		if (turnInfo != null) {
			showDialog(0);
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(197);
			requestContext.setType(17);
			requestContext.setFid(turnInfo.getProductid());
			requestContext.setMid(buyType);
			requestContext.setGrantMoney(investMoney.getText().toString());
			addRequestToRequestCache(requestContext);
		}
	}

	/**
	 * 验证类型
	 * @param code
	 * @param type 1短信2交易密码
	 */
	private void requestChargeConfirm(String code, String type) {
		// The parameter type shadows the field, hence this.type for the mode. In type 2, turnInfo
		// must already be set, because its product id is read here without a check.
		showDialog(0);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		if (chargeTypeData != null) {
			requestContext.setId(chargeTypeData.getMessage());
		}
		if (this.type == 1) {
			requestContext.setRequestID(196);
			requestContext.setType(12);
			requestContext.setGrantMoney(investMoney.getText().toString());
			requestContext.setVerifyCode(code);
			requestContext.setSign(type);
		} else if (this.type == 2) {
			requestContext.setRequestID(197);
			requestContext.setType(18);
			requestContext.setGrantMoney(investMoney.getText().toString());
			requestContext.setVerifyCode(code);
			requestContext.setSign(type);
			requestContext.setFid(turnInfo.getProductid());
			requestContext.setPayType(buyType);
		}
		addRequestToRequestCache(requestContext);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the reply from FinancialSelectPayment. The picked card replaces turnInfo's card
		// fields so a later password dialog shows it, and paytype "2" switches buyType.
		if (requestCode == 1) {
			if (data != null) {
				FinacialBankInfo bankInfo = (FinacialBankInfo) data.getSerializableExtra("payment");
				if (bankInfo != null) {
					if(turnInfo!=null){
						turnInfo.setBankcard(bankInfo.getBankcard());
						turnInfo.setBankname(bankInfo.getBankname());
						turnInfo.setBanklogo(bankInfo.getBanklogo());
					}
					bankName.setText(bankInfo.getBankname());
					bankTailNo.setText(bankInfo.getBankcard());
					if (bankInfo.getPaytype().equals("2")) {
						buyType = "2";
					}
				}
			}
		}
	}
}
