/*
 * Drives a screen for buying (operate type 1) or selling (operate type 2) a fund combination that
 * arrives in the intent. onCreate binds the views and sets defaults, and every onResume asks
 * FundPageNavigator for the combination's buy or sell info. Replies arrive as strings in
 * updateViewData, which dispatches on the parsed action code either to bindResponseData or to
 * buy/sell result handling. The amount field, the agreement checkbox and the chosen payment
 * channel all write shared fields (amount, bankType, limits, flag, ensure) that decide whether
 * submit is active. A submit tap goes through a debounce, guards and risk checks, then a
 * payment-password dialog. That dialog's result comes back through messageHandler, which calls
 * requestSubmitData.
 */
package com.talrevel.stock;

import com.talrevel.stock.image.basic.StockDisplayUtils;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundBankInfoData;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.FundTransactionResponse;
import com.talrevel.stock.data.entity.FundUniteOperateResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FundConfirmDialog;
import com.talrevel.stock.ui.component.FundOrderConfirmDialog;
import com.talrevel.stock.ui.component.FundPayPwdDialog;
import com.talrevel.stock.ui.component.FundProgressDialog;
import com.talrevel.stock.ui.component.ListPopup;
import com.talrevel.stock.ui.component.TimedLinkMovementMethod;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 投-买卖基金组合
 */
public class FundUniteOperateActivity extends SystemBasicSubActivity implements View.OnClickListener {
	/**
	 * Minimum gap in milliseconds between two handled submit taps; a tap that comes sooner is
	 * ignored.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;

	/**
	 * Shown only while a buy request runs; updateViewData either switches it to its finished state
	 * or dismisses it.
	 */
	FundProgressDialog progressDialog;
	/**
	 * Last parsed info response. It stays null until a reply parses, and a submit tap does nothing
	 * while it is null.
	 */
	private FundUniteOperateResponse operateResponse;
	private FundRealCompoundData groupData;
	private int operateType;
	private String payPassword;
	/**
	 * Sent as the pay type of both the buy and the sell request. For buying it also decides which
	 * limits validateAmount compares against.
	 */
	private String bankType;// 0：发起购买余额，1：转入绑定银行卡进行购买
	private String amount;// 计划金额，绑卡时可使用范围内的数值，未绑卡时需使用单笔限额内的数值
	private String singleLimit;// 单笔限额
	private String dailyLimit;// 单日限额
	/**
	 * For buying this is permax, or the available balance when paying from balance; for selling it
	 * is the largest share count. It falls back to "9999999" when permax is empty.
	 */
	private String maxAmount;// 最多买入金额
	private String minAmount;// 起买金额

	private String fundName;

	private LinearLayout operateContainer;
	private TextView titleName;
	private TextView productTitle;// 产品
	private TextView moneyTitle;// 金额
	private TextView fundNameView;

	private EditText moneyInput;
	private TextView moneyAllView;

	private View fundNameLayout;
	private View selectBankLayout;
	private ImageView bankImg;
	private TextView bankName;
	private TextView bankTailNo;
	private TextView bankLimit;

	private View buyTipsContainer;
	private View sellTipsContainer;
	private TextView errTitle;
	private TextView submitText;
	private TextView sellTimeView;
	private TextView sellTipVew;
	private TextView bottomTips;

	private ImageView iv_buy_tips;
	private TextView tv_buy_tips;
	private View submitButton;
	private View titleBackBtn;
	private View titleShareBtn;

	private boolean needRiskTest;
	private String tip;
	private String status;
	private String tipUrl;
	private String agreementUrl;
	private String delegateFlag;
	private String delegateTip;
	private String delegateStartTime;

	/**
	 * Time of the last submit tap that passed the debounce; compared with MIN_CLICK_DELAY_TIME.
	 */
	private long lastClickTime = 0;

	/**
	 * True while the buy agreement checkbox is ticked. Sell mode forces it true because sell has
	 * no checkbox. updateSubmitState keeps submit gray while it is false.
	 */
	private boolean flag;
	private String hintText;

	/**
	 * Six sell-ratio choices from 100% down to 10%. All six share the same key, so only the value
	 * tells them apart when one is applied.
	 */
	List<FundTableData> percentList;
	ListPopup percentPopup;
	FundPayPwdDialog payPwdDialog;
	/**
	 * True means submit is blocked, and the submit tap returns early. Only updateSubmitState,
	 * setButtonState or a percent choice clear it, and each does so when it enables the button.
	 */
	private boolean ensure;
	/**
	 * Set by the first bound info response. Later refreshes from onResume then update only the
	 * risk fields and keep the user's card choice and input.
	 */
	private boolean dataLoaded;

	/**
	 * Holds the signed request URL built by requestBuyUnite.
	 */
	String buyResult;

	/**
	 * Needs the views bound by initView. It disables the amount field, then applyOperateMode
	 * re-enables it for buying; for selling the field stays disabled until bindResponseData runs.
	 * bankType starts as "0" (balance) until a response or a channel choice changes it.
	 */
	private void initData() {
		this.dataLoaded = false;
		this.moneyInput.setEnabled(false);
		this.percentList = new ArrayList();
		this.percentList.add(new FundTableData("key", "100%"));
		this.percentList.add(new FundTableData("key", "80%"));
		this.percentList.add(new FundTableData("key", "60%"));
		this.percentList.add(new FundTableData("key", "40%"));
		this.percentList.add(new FundTableData("key", "20%"));
		this.percentList.add(new FundTableData("key", "10%"));

		this.sellTimeView.setVisibility(View.GONE);
		Intent intent = getIntent();
		// The "serializable" extra must be present, because its name and group id are read here
		// and in every request.
		this.groupData = ((FundRealCompoundData) intent.getSerializableExtra("serializable"));
		// 1 means buy and 2 means sell. Any other value skips every mode-specific branch in this
		// class.
		this.operateType = this.initRequest.getType();

		this.fundName = this.groupData.getName();

		this.bankType = "0";

		this.titleShareBtn.setVisibility(View.GONE);
		this.ensure = true;

		applyOperateMode(this.operateType);

		this.operateContainer.setBackgroundColor(getResColor(R.color.color_fund_bg));

		if (!CommonUtils.isEmpty(this.fundName)) {
			this.fundNameView.setText(this.fundName);
		}
		this.moneyInput.requestFocus();
		// Submit starts gray and ensure is true, so nothing can be sent before an amount is
		// entered and checked.
		this.submitButton.setBackgroundResource(R.drawable.shape_button_gray_n);

		hideErrTips();

		this.progressDialog = new FundProgressDialog(this, "正在购买，请稍等", 10, "购买完成");
	}

	/**
	 * Looks up the views in the content layout and routes their taps to onClick. Once the watcher
	 * is attached, every setText on the amount field runs it synchronously, including the call in
	 * applyPercent.
	 */
	private void initView() {
		this.titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		this.titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		this.titleName = ((TextView) findViewById(R.id.tv_titleName));
		this.tv_buy_tips = ((TextView) findViewById(R.id.tv_buy_tips));
		this.iv_buy_tips = ((ImageView) findViewById(R.id.iv_buy_tips));
		this.errTitle = ((TextView) findViewById(R.id.tv_err_title));
		this.sellTimeView = ((TextView) findViewById(R.id.tv_sell_time));
		this.sellTipVew = ((TextView) findViewById(R.id.tv_sell_tips));
		this.bottomTips = ((TextView) findViewById(R.id.tv_bottom_tips));

		this.buyTipsContainer = findViewById( R.id.buy_tips_container);
		this.sellTipsContainer = findViewById(R.id.sell_tips_container);

		this.operateContainer = ((LinearLayout) findViewById(R.id.fund_operate_container));

		this.fundNameView = ((TextView) findViewById(R.id.tv_fund_name));
		this.productTitle = ((TextView) findViewById(R.id.tv_fund_name_title));
		this.moneyTitle = ((TextView) findViewById(R.id.tv_money_title));

		this.submitText = ((TextView) findViewById(R.id.tv_fund_submit));

		this.fundNameLayout = findViewById(R.id.fundName);

		this.moneyInput = ((EditText) findViewById(R.id.edit_money));

		this.moneyAllView = ((TextView) findViewById(R.id.tv_money_all));
		this.submitButton = findViewById(R.id.fund_submit);

		this.selectBankLayout = findViewById(R.id.selectBankLayout);
		this.bankImg = ((ImageView) findViewById(R.id.bankImg));
		this.bankName = ((TextView) findViewById(R.id.bankName));
		this.bankTailNo = ((TextView) findViewById(R.id.bankTailNo));
		this.bankLimit = ((TextView) findViewById(R.id.bankLimit));

		this.moneyInput.addTextChangedListener(this.moneyTextWatcher);

		this.submitButton.setOnClickListener(this);
		this.fundNameLayout.setOnClickListener(this);
		this.titleBackBtn.setOnClickListener(this);
		this.titleShareBtn.setOnClickListener(this);
		this.selectBankLayout.setOnClickListener(this);
		this.moneyAllView.setOnClickListener(this);
		this.iv_buy_tips.setOnClickListener(this);
		this.tv_buy_tips.setOnClickListener(this);
	}

	/**
	 * Keeps submit gray unless the agreement is ticked, the amount is a plain number that is not
	 * all zeros, and no error is visible. Examples: "0.00" or "0," match the all-zero pattern and
	 * stay gray; "12." passes the number pattern; ".5" and "100%" fail it. When every check
	 * passes, the button takes the buy or sell color and ensure is cleared. For any other type the
	 * background is left unchanged but ensure is still cleared.
	 */
	private void updateSubmitState() {
		if ((!this.flag) || (CommonUtils.isEmpty(this.amount)) || (this.amount.matches("[0,\\.]*")) || (!this.amount.matches("\\d+\\.?\\d*")) || (this.errTitle.getVisibility() != View.GONE)) {
			this.ensure = true;
			this.submitButton.setBackgroundResource(R.drawable.shape_button_gray_n);
		} else {
			switch (this.operateType) {
				case 1:
					this.submitButton.setBackgroundResource(R.drawable.shape_fund_buy);
					break;
				case 2:
					this.submitButton.setBackgroundResource(R.drawable.shape_fund_sell);
			}
			this.ensure = false;
		}
	}

	/**
	 * Stores the enabled state as the view's tag and updates ensure, so showErrTips can block or
	 * unblock submit. It ignores flag and the amount pattern; the text watcher relies on
	 * updateSubmitState running after it to apply those checks.
	 */
	private void setButtonState(View button, boolean isEnabled) {
		button.setTag(Boolean.valueOf(isEnabled));
		if (isEnabled) {
			switch (this.operateType) {
				case 1:
					button.setBackgroundResource(R.drawable.shape_fund_buy);
					break;
				case 2:
					button.setBackgroundResource(R.drawable.shape_fund_sell);
			}
			this.ensure = false;
		} else {
			button.setBackgroundResource(R.drawable.shape_button_gray_n);
			this.ensure = true;
		}
	}

	/**
	 * Copies the field into amount, then shows the first failing rule's message and returns false,
	 * or calls showErrTips(null) (which enables submit) and returns true. Every operand goes
	 * through Double.parseDouble, so the amount and the limits in use must be numeric strings. An
	 * unknown operate type returns true without any check.
	 */
	private boolean validateAmount() {
		boolean validated = true;
		this.amount = this.moneyInput.getText().toString();
		switch (this.operateType) {
			case 1:
				// Card payment checks the single limit before the daily limit. With singleLimit
				// 5000, dailyLimit 50000 and amount 8000, the single-limit message shows. The
				// minimum check further down applies to both card and balance payment.
				if (("1".equals(this.bankType)) && (Double.parseDouble(this.amount) > Double.parseDouble(this.singleLimit))) {
					showErrTips("买入金额超过银行卡限额");
					validated = false;
				} else if (("1".equals(this.bankType)) && (Double.parseDouble(this.amount) > Double.parseDouble(this.dailyLimit))) {
					showErrTips("累计买入超过银行卡每日限额");
					validated = false;
				} else if (("0".equals(this.bankType)) && (Double.parseDouble(this.amount) > Double.parseDouble(this.maxAmount))) {
					showErrTips("余额不足");
					validated = false;
				} else if (Double.parseDouble(this.amount) < Double.parseDouble(this.minAmount)) {
					showErrTips("最低买入金额" + this.minAmount + "元");
					validated = false;
				} else {
					showErrTips(null);
				}
				break;
			case 2:
				if (Double.parseDouble(this.amount) > Double.parseDouble(this.maxAmount)) {
					showErrTips("最多卖出" + this.maxAmount + "份");
					validated = false;
				} else if ((Double.parseDouble(this.maxAmount) > Double.parseDouble(this.minAmount)) && (Double.parseDouble(this.amount) < Double.parseDouble(this.minAmount))) {
					showErrTips("最少卖出" + this.minAmount + "份");
					validated = false;
				} else {
					showErrTips(null);
				}
		}
		return validated;
	}

	/**
	 * Validates only while the field has focus and holds a plain number. Empty or non-numeric
	 * text, such as "100%", just clears the error. updateSubmitState always runs last, so its
	 * agreement and pattern checks override the enabled state that showErrTips(null) sets.
	 */
	private TextWatcher moneyTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			if (FundUniteOperateActivity.this.moneyInput.hasFocus()) {
				FundUniteOperateActivity.this.amount = FundUniteOperateActivity.this.moneyInput.getText().toString();
				if (FundUniteOperateActivity.this.amount.matches("\\d+\\.?\\d*")) {
					if (FundUniteOperateActivity.this.validateAmount()) {
						FundUniteOperateActivity.this.showErrTips(null);
					}
				} else {
					FundUniteOperateActivity.this.showErrTips(null);
				}
			}
			FundUniteOperateActivity.this.updateSubmitState();
		}
	};

	private void hideErrTips() {
		this.errTitle.setVisibility(View.GONE);
	}

	/**
	 * Buy mode enables typing and shows the agreement area. Sell mode locks the field, because the
	 * amount is set as a percentage, shows the sell tips, and sets flag true since sell has no
	 * checkbox. Any other type changes nothing.
	 */
	private void applyOperateMode(int operateType) {
		switch (operateType) {
			case 1:
				this.moneyInput.setEnabled(true);
				this.titleName.setText("买入");
				this.productTitle.setText("产品：");
				this.moneyTitle.setText("金额：");
				this.moneyAllView.setVisibility(View.GONE);
				this.submitText.setText("确定买入");
				this.buyTipsContainer.setVisibility(View.VISIBLE);
				this.sellTipsContainer.setVisibility(View.GONE);
				this.bankLimit.setVisibility(View.VISIBLE);
				this.selectBankLayout.setClickable(true);
				break;
			case 2:
				this.moneyInput.setEnabled(false);
				this.titleName.setText("卖出");
				this.productTitle.setText("产        品：");
				this.moneyTitle.setText("卖出比例：");
				this.moneyAllView.setVisibility(View.GONE);
				this.moneyAllView.setText("");
				this.submitText.setText("确定卖出");
				this.buyTipsContainer.setVisibility(View.GONE);
				this.sellTipsContainer.setVisibility(View.VISIBLE);
				this.bankLimit.setVisibility(View.VISIBLE);
				this.selectBankLayout.setClickable(true);
				this.flag = true;
		}
	}

	/**
	 * Confirming opens the risk test at tipUrl from the last bound response; cancelling only
	 * closes the dialog.
	 */
	private void showRiskTestDialog() {
		new FundConfirmDialog(this, "风险等级",
				"您还未进行过风险测试，请先进行风险测试确定自己的风险类型。",
				"取消", "去测试", new FundConfirmDialog.ConfirmAction() {
			@Override
			public void onConfirm() {
				FundPageNavigator.openRiskTest(0, FundUniteOperateActivity.this.tipUrl);
			}

			@Override
			public void onCancel() {
			}
		}).show();
	}

	protected void goBack() {
		finish();
	}

	/**
	 * Handles only request 1003 with RESULT_OK, where the chosen FundBankInfoData arrives under
	 * "result". An entry with an empty bank name is ignored. A non-empty transaction account id
	 * marks a bound card (bankType "1"); otherwise the entry is the balance account (bankType
	 * "0").
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == 1003) && (resultCode == RESULT_OK)) {
			FundBankInfoData result = (FundBankInfoData) data.getSerializableExtra("result");
			if (!CommonUtils.isEmpty(result.getBankname())) {
				switch (this.operateType) {
					case 1:
						if (!CommonUtils.isEmpty(result.getTransaccountid())) {
							this.bankType = "1";
							this.singleLimit = result.getOnelimit();
							this.dailyLimit = result.getDaylimit();
							if (this.moneyInput != null) {
								// Clearing the input makes the user re-enter an amount against the
								// new limits. The error label is hidden directly, without changing
								// the button state.
								this.moneyInput.setText("");
							}
							this.errTitle.setVisibility(View.GONE);
							this.bankName.setText(result.getBankname() + "（" + result.getCardno() + "）");
							this.bankTailNo.setText("单笔限额 " + StockDisplayUtils.formatYuan(result.getOnelimit()) + ", " + "单日限额 " + StockDisplayUtils.formatYuan(result.getDaylimit()));
							CommonUtils.loadImage(result.getBanklogo(), this.bankImg, R.drawable.bbs_img_default_rect);
						} else {
							// For the balance account, onelimit carries the available balance. It
							// becomes maxAmount, which validateAmount checks for the
							// insufficient-balance message.
							this.maxAmount = result.getOnelimit();
							this.bankType = "0";
							if (this.moneyInput != null) {
								this.moneyInput.setText("");
							}
							this.errTitle.setVisibility(View.GONE);
							this.bankName.setText(result.getBankname());
							this.bankTailNo.setText("可用金额 " + result.getOnelimit() + "元");
							CommonUtils.loadImage(result.getBanklogo(), this.bankImg, R.drawable.bbs_img_default_rect);
						}
						break;
					case 2:
						if (!CommonUtils.isEmpty(result.getTransaccountid())) {
							this.bankType = "1";
							this.bankName.setText(result.getBankname() + "（" + result.getCardno() + "）");
							this.bankTailNo.setText("转回至银行卡");
							CommonUtils.loadImage(result.getBanklogo(), this.bankImg, R.drawable.bbs_img_default_rect);
						} else {
							this.bankType = "0";
							this.bankName.setText(result.getBankname());
							this.bankTailNo.setText("转回至现金宝账户");
							CommonUtils.loadImage(result.getBanklogo(), this.bankImg, R.drawable.bbs_img_default_rect);
						}
						break;
					default:
						break;
				}
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fund_titleBackBtn:
				finish();
				break;
			case R.id.fundName:
				// Tapping the fund name returns without action in both branches.
				if (this.operateResponse != null) {

					return;
				}

				return;
			case R.id.selectBankLayout:
				switch (this.operateType) {
					case 1:
						FundPageNavigator.openPayChannel("选择付款方式", operateType);
						break;
					case 2:
						FundPageNavigator.openPayChannel("选择赎回到", operateType);
				}
				break;
			case R.id.fund_submit:
				// lastClickTime is updated before the later guards, so even a tap those guards
				// reject starts a new 1000 ms window.
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (currentTime - this.lastClickTime >= MIN_CLICK_DELAY_TIME) {
					this.lastClickTime = currentTime;
					if (this.operateResponse == null) {
						return;
					}
					if (this.ensure == true) {
						return;
					}
					if (CommonUtils.isEmpty(this.amount)) {
						showErrTips("数据不能为空，请重新填写");
						return;
					}
					showErrTips(null);
					// Hides the keyboard before any dialog opens.
					InputMethodManager tmpNmInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (getCurrentFocus() != null) {
						tmpNmInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// A missing risk test blocks both buying and selling until the user takes it.
					if (this.needRiskTest) {
						showRiskTestDialog();
						return;
					}
					switch (this.operateType) {
						case 1:
							// A customer risk status of "0" shows the risk tip confirm dialog,
							// wired to messageHandler, instead of validating. Otherwise the amount
							// is validated again and the password dialog opens only when it
							// passes.
							if ("0".equals(this.status)) {
								new FundOrderConfirmDialog(this, this.messageHandler, this.tip, "", "", "", 3, "风险提示").show();
							} else if (validateAmount()) {
								this.payPwdDialog = new FundPayPwdDialog(FundUniteOperateActivity.this, messageHandler);
								if (!this.payPwdDialog.isShowing())
									payPwdDialog.show();
							}
							break;
						case 2:
							// A delegate flag of "1" means the combination is being rebalanced.
							// The sell stops and a message shows the start time with a
							// three-working-day estimate.
							if ("1".equals(this.delegateFlag)) {
								DialogHelper.showSimpleMessageColored((this.delegateStartTime + "调仓开始，预计3个工作日完成"), "组合调仓中，完成后可卖出", R.color.fund_operate_blue);
							} else {
								FundPageNavigator.showPayPwdDialog(messageHandler);
							}
							break;
					}
				}
				break;
			case R.id.tv_buy_tips:
			case R.id.iv_buy_tips:
				// Toggling the agreement is ignored while an error shows. Unticking blocks submit.
				// Ticking enables submit only for non-empty numeric input and does not run
				// validateAmount again.
				if (this.errTitle.getVisibility() != View.VISIBLE) {

					if (this.flag) {
						this.iv_buy_tips.setImageResource(R.drawable.icon_fund_selectno);
						this.flag = false;
						setButtonState(this.submitButton, false);
					} else {
						this.iv_buy_tips.setImageResource(R.drawable.icon_fund_selected);
						this.flag = true;
						if (!CommonUtils.isEmpty(this.moneyInput.getText().toString()) && this.moneyInput.getText().toString().matches("\\d+\\.?\\d*")) {
							setButtonState(this.submitButton, true);
						}
					}
				}
				break;
		}
	}
	/**
	 * Message 1 repeats the rebalancing check for buying before opening the password dialog.
	 * Message 2 carries the entered password string in obj, stores it and submits. Message 4 opens
	 * the forgotten-trade-password screen. Other codes are ignored.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if ("1".equals(FundUniteOperateActivity.this.delegateFlag)) {
						DialogHelper.showSimpleMessageColored(FundUniteOperateActivity.this.delegateTip, "组合调仓中，完成后可买入", R.color.fund_operate_blue);
					} else {
						FundPageNavigator.showPayPwdDialog(messageHandler);
					}
					break;
				case 2:
					FundUniteOperateActivity.this.payPassword = ((String) msg.obj);
					requestSubmitData();
					break;
				case 4:
					moveNextActivity(ForgetTradePwdActivity.class, null);
			}
		}
	};

	/**
	 * Risk fields (test flag, status, test URL, tip) are refreshed on every response. Everything
	 * after the dataLoaded check runs once, so later refreshes keep the user's channel and input.
	 */
	private void bindResponseData(FundUniteOperateResponse response) {
		this.needRiskTest = "1".equals(response.getIsrisktest());
		this.status = response.getCustriskstatus();
		this.tipUrl = response.getTesturl();
		if (!CommonUtils.isEmpty(response.getRisktip())) {
			this.tip = response.getRisktip();
		} else {
			// Default risk tip used when the server sends none.
			this.tip = "该组合分析按等级与你的风险测评等级（保守型）不匹配，是否继续购买";
		}

		if (this.dataLoaded) {
			return;
		}

		this.dataLoaded = true;
		this.moneyInput.setEnabled(true);
		// The payment channel defaults to the first bank entry: a transaction account id means
		// card payment, otherwise balance. A null bank list gives balance; a non-null list must
		// have at least one element, because get(0) is called.
		if ((response.getBankData() != null) && (response.getBankData().get(0) != null) && (!CommonUtils.isEmpty(((FundBankInfoData) response.getBankData().get(0)).getTransaccountid()))) {
			this.bankType = "1";
		} else {
			this.bankType = "0";
		}
		switch (this.operateType) {
			case 1:
				this.delegateFlag = response.getIsdelegate();
				this.delegateTip = response.getDelegatetip();
				this.agreementUrl = response.getAgreementurl();
				this.fundName = response.getGroupname();
				this.fundNameView.setText(this.fundName);

				this.maxAmount = (!CommonUtils.isEmpty(response.getPermax()) ? response.getPermax() : "9999999");
				this.minAmount = response.getPerminnum();
				if (response.getBankData() != null) {
					this.singleLimit = ((FundBankInfoData) response.getBankData().get(0)).getOnelimit();
					this.dailyLimit = ((FundBankInfoData) response.getBankData().get(0)).getDaylimit();

					if ("1".equals(this.bankType)) {
						this.bankName.setText(((FundBankInfoData) response.getBankData().get(0)).getBankname() + "（" + ((FundBankInfoData) response.getBankData().get(0)).getCardno() + "）");
						this.bankTailNo.setText("单笔限额 " + StockDisplayUtils.formatYuan(((FundBankInfoData) response.getBankData().get(0)).getOnelimit()) + ", " + "单日限额 " + StockDisplayUtils.formatYuan(((FundBankInfoData) response.getBankData().get(0)).getDaylimit()));
					} else {
						this.bankName.setText(((FundBankInfoData) response.getBankData().get(0)).getBankname());
						this.bankTailNo.setText("可用金额 " + ((FundBankInfoData) response.getBankData().get(0)).getOnelimit() + "元");
						// Paying from balance replaces the per-order maximum with the available
						// balance shown on the line above.
						this.maxAmount = ((FundBankInfoData) response.getBankData().get(0)).getOnelimit();
					}
					CommonUtils.loadImage(((FundBankInfoData) response.getBankData().get(0)).getBanklogo(), this.bankImg, R.drawable.bbs_img_default_rect);
				}

				// Offsets 22 and 32 are fixed character positions of the bracketed agreement
				// title. Six leading spaces plus the 16 characters before it put the opening
				// bracket at 22 and the closing one at 31, so the end is 32 exclusive. Editing the
				// sentence shifts them.
				SpannableString spanString = StockDisplayUtils.colorizeSubstring("      我已知晓组合交易规则并确认根据 《组合自动跟投合约》交易", "《组合自动跟投合约》", R.color.color_banner_blue);

				spanString.setSpan(new ClickableLinkSpan(new View.OnClickListener() {
					public void onClick(View v) {
						FundPageNavigator.openWebPage("", agreementUrl);
					}
				}), 22, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The link movement method is needed for the clickable span to receive taps.
				tv_buy_tips.setMovementMethod(TimedLinkMovementMethod.getInstance());

				this.tv_buy_tips.setText(spanString);
				this.iv_buy_tips.setImageResource(R.drawable.icon_fund_selected);

				this.flag = true;

				this.tv_buy_tips.setText(spanString);
				this.hintText = ("默认最低购买" + this.minAmount + "元");
				this.moneyInput.setHint(this.hintText);
				break;
			case 2:
				this.delegateFlag = response.getIsdelegate();
				this.delegateStartTime = response.getDelegatestarttime();
				this.fundName = response.getGroupname();
				this.fundNameView.setText(this.fundName);

				this.maxAmount = (!CommonUtils.isEmpty(response.getPermax()) ? response.getPermax() : "9999999");
				this.minAmount = response.getPerminnum();

				if (response.getBankData() != null) {
					this.singleLimit = ((FundBankInfoData) response.getBankData().get(0)).getOnelimit();
					this.dailyLimit = ((FundBankInfoData) response.getBankData().get(0)).getDaylimit();

					if (!CommonUtils.isEmpty(((FundBankInfoData) response.getBankData().get(0)).getTransaccountid())) {
						this.bankName.setText(((FundBankInfoData) response.getBankData().get(0)).getBankname() + "（" + ((FundBankInfoData) response.getBankData().get(0)).getCardno() + "）");
						this.bankTailNo.setText("转回至银行卡");
					} else {
						this.bankName.setText(((FundBankInfoData) response.getBankData().get(0)).getBankname());
						this.bankTailNo.setText("转回至现金宝账户");
					}
				}
				this.sellTimeView.setText("预计到账：" + response.getAccountdate());
				this.sellTipVew.setText(response.getAccounttips());
				this.bottomTips.setText(response.getTips());

				if (response.getBankData() != null) {
					CommonUtils.loadImage(((FundBankInfoData) response.getBankData().get(0)).getBanklogo(), this.bankImg, R.drawable.bbs_img_default_rect);
				}

				// Stored for sell mode, while the field's visible hint is cleared because the
				// field shows a percentage.
				this.hintText = ("最多可卖" + this.maxAmount + "份");

				this.moneyInput.setHint("");

				// Starts a sell at the full holding. amount becomes maxAmount with two decimals,
				// while the field shows "100%".
				applyPercent("100%");

				this.moneyAllView.setVisibility(View.VISIBLE);
				this.moneyAllView.setCompoundDrawables(null, null, null, null);

				// Enables submit at once, because applyOperateMode already set flag and the
				// computed amount is numeric.
				updateSubmitState();
		}
	}

	/**
	 * Link style for the agreement title: an opaque blue with no underline. A tap clears the
	 * tapped view's background before passing the click to the wrapped listener.
	 */
	class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {
		private View.OnClickListener listener;

		public ClickableLinkSpan(View.OnClickListener mListener) {
			this.listener = mListener;
		}

		@Override
		public void onClick(View paramView) {
			paramView.setBackgroundColor(Color.TRANSPARENT);
			listener.onClick(paramView);
		}

		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(0xff498ff2);
			ds.setUnderlineText(false);
		}
	}

	/**
	 * The popup's row view carries its FundTableData as the tag. Choosing a row applies the ratio
	 * and turns the button straight to the enabled sell state, skipping updateSubmitState.
	 */
	private View.OnClickListener percentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			percentPopup.dismiss();
			FundTableData data = (FundTableData) v.getTag();
			switch (v.getId()) {
				case R.id.ll_table_layout:
					applyPercent(data.getValue());
					ensure = false;
					submitButton.setBackgroundResource(R.drawable.shape_fund_sell);
					break;
			}
		}
	};

	/**
	 * Converts a ratio such as "80%" into 0.8 and multiplies it by maxAmount. For example,
	 * maxAmount "1234.5" gives "987.60". amount is assigned after setText, so it replaces the raw
	 * text the watcher may have copied into amount. maxAmount must already be numeric.
	 */
	private void applyPercent(String percent) {
		this.moneyInput.setText(percent);
		this.moneyInput.setEnabled(false);
		double percentValue = Double.parseDouble(percent.replace("%", "")) / 100;
		// String.format is given a fixed locale, so the decimal separator is always a point.
		this.amount = (String.format(Locale.US, "%.2f", new Object[]{Double.valueOf(Double.parseDouble(this.maxAmount) * percentValue)}));
	}

	/**
	 * initView must come before initData, because initData uses the bound views.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * Each resume requests the info again; dataLoaded keeps these repeat responses from resetting
	 * the form.
	 */
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	protected void refreshData() {
		requestRealFundInfo();
	}

	/**
	 * Every entry uses the same key "item", so only the list order tells group code, amount, pay
	 * type and password apart. The signed URL is kept in buyResult.
	 */
	public void requestBuyUnite(String amount, String groupCode, String accountPwd, String payType) {
		LogUtil.d("requestBuyUnite", "requestBuyUnite--");
		List kvs = new ArrayList();
		kvs.add(new KeyValueData("item", groupCode));
		kvs.add(new KeyValueData("item", amount));/* 金额 */
		kvs.add(new KeyValueData("item", payType));/*
													 * 支付方式，0：发起购买余额，1：转入绑定银行卡进行购买
													 */
		kvs.add(new KeyValueData("item", accountPwd));
		buyResult = FundPageNavigator.buildSignedUrl("buygroup", "https://trade.example/Combination.ashx", kvs);
	}

	public void requestRealFundInfo() {
		FundPageNavigator.requestBuyOrSellGroupInfo(this.groupData.getGroupid(), this.operateType);
	}

	/**
	 * Buying sends the computed amount and shows the progress dialog. Selling sends the field's
	 * displayed text, such as "100%", together with the payment password and bankType.
	 */
	public void requestSubmitData() {
		switch (this.operateType) {
			case 1:
				progressDialog.show();
				FundPageNavigator.requestBuyUnite(this.amount, this.groupData.getGroupid(), this.payPassword, this.bankType);
				break;
			case 2:
				showDialog(0);
				FundPageNavigator.requestSellGroup(this.moneyInput.getText().toString(), this.groupData.getGroupid(), this.payPassword, this.bankType);
		}
	}

	protected void setLayout() {
		setContentView(R.layout.fund_unite_operate);
	}

	/**
	 * An empty or null message hides the label and enables submit; any other message shows it and
	 * blocks submit.
	 */
	public void showErrTips(String tips) {
		if (CommonUtils.isEmpty(tips)) {
			this.errTitle.setVisibility(View.GONE);
			setButtonState(this.submitButton, true);
		} else {
			this.errTitle.setVisibility(View.VISIBLE);
			this.errTitle.setText(tips);
			setButtonState(this.submitButton, false);

		}
	}

	/**
	 * Routes each reply by its action code: the buy result, the sell result, or any of three info
	 * variants.
	 */
	protected void updateViewData(int id, String resultStr) {
		super.updateViewData(id, resultStr);
		LogUtil.d("requestBuyUnite", "updateViewData--" + id + "  " + resultStr);

		if ("buygroup".equals(FundActionCodes.parseAction(resultStr))) {
			FundTransactionResponse response = GsonResponseParser.parseFundTransactionResponse(resultStr);
			if (response == null) {
				progressDialog.dismiss();
				return;
			}
			if (response.getResult() == 1) {
				progressDialog.showFinish();
				((MyApplication) getApplication()).openAccountResponse.setIsGroupisPosition(1);
				this.groupData.setTypename("买入");
				this.groupData.setAppsheetserialno(response.getAppsheetserialno());
				FundPageNavigator.openUniteDetail(this.groupData, 2);

				ToastTool.showToast(response.getMessage());
				goBack();
			} else {

				// On a wrong trade password, the confirm button ("找回密码") sends message 4 to open
				// password recovery, and the cancel button ("重试") reopens the password dialog. Any
				// other failure shows the server message in a plain dialog.
				if ("交易密码错误！".equals(response.getMessage())) {
					progressDialog.dismiss();
					new FundConfirmDialog(FundUniteOperateActivity.this,
							"提示", response.getMessage(), "重试",
							"找回密码", new FundConfirmDialog.ConfirmAction() {
						@Override
						public void onConfirm() {
							messageHandler.sendEmptyMessage(4);

						}

						@Override
						public void onCancel() {
							FundPageNavigator.showPayPwdDialog(FundUniteOperateActivity.this.messageHandler);
						}
					}).show();
				} else {
					progressDialog.dismiss();
					new CustomDialog(this, 0, null, false, "", response.getMessage()).show();
				}
			}
		} else if ("sellgroupnew".equals(FundActionCodes.parseAction(resultStr))) {
			// The sell path does not use the progress dialog, so an unparsable reply just returns.
			FundTransactionResponse response = GsonResponseParser.parseFundTransactionResponse(resultStr);
			if (response == null) {
				return;
			}
			if (response.getResult() == 1) {
				this.groupData.setTypename("卖出");
				this.groupData.setAppsheetserialno(response.getAppsheetserialno());
				FundPageNavigator.openUniteDetail(this.groupData, 2);
				ToastTool.showToast(response.getMessage());
				goBack();
			} else {
				if ("交易密码错误！".equals(response.getMessage())) {

					new FundConfirmDialog(FundUniteOperateActivity.this,
							"提示", response.getMessage(), "重试",
							"找回密码", new FundConfirmDialog.ConfirmAction() {
						@Override
						public void onConfirm() {
							messageHandler.sendEmptyMessage(4);

						}

						@Override
						public void onCancel() {
							FundPageNavigator.showPayPwdDialog(FundUniteOperateActivity.this.messageHandler);
						}
					}).show();
				} else
					new CustomDialog(this, 0, null, false, "", response.getMessage()).show();
			}
		} else if ("getbuygroupinfonew".equals(FundActionCodes.parseAction(resultStr))
				|| "getsellgroupinfonew".equals(FundActionCodes.parseAction(resultStr))
				|| "getsellgroupinfo".equals(FundActionCodes.parseAction(resultStr))) {

			// Assigned before the null check, so a failed parse resets operateResponse to null and
			// blocks submit until a good reply arrives.
			FundUniteOperateResponse response = CommonResolver.fromJson4(resultStr, FundUniteOperateResponse.class);
			this.operateResponse = response;
			if (response == null) {
				return;
			}
			bindResponseData(response);
		}
	}
}
