/*
 * Shows a deposit or a withdrawal form for the user's bank card, chosen once in initData from the
 * incoming request's trade type (0 deposit, anything else withdrawal). onCreate binds views, reads
 * the mode and wires listeners in that order; every onResume queues a type 24 request under id
 * 133. Its card-list reply fills bankData, limits and fee fields, which the amount watcher and the
 * next button then read. The next button validates the amount and queues a type 20 or 21 request
 * under the same id. The deposit reply opens mobile verification; the withdrawal reply closes the
 * screen.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.TradePzBankData;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;

import java.math.BigDecimal;

public class TradePzDespositAndWithdrawActivity extends SystemBasicSubActivity {

	private int tradeType = -1;// 0-充值，1-取现
	private LinearLayout depositLayout;
	private LinearLayout withdrawLayout;
	private LinearLayout feeLayout;

	private Button nextButton;

	private EditText rechargeInput;
	private EditText withdrawInput;

	private ImageView withdrawHelpIcon;
	private ImageView depositHelpIcon;
	private ImageView mobileHelpIcon;

	private TextView bankNameView;
	private TextView bankCardEndView;
	private TextView mobileNumView;
	private TextView arriveTimeView;
	private TextView chargeNoteView;
	private TextView operateFeeView;
	private TextView withdrawBalanceView;
	private TextView withdrawTodayView;

	private ImageView bankIconView;

	/**
	 * Filled from the card-list reply; the mobile help icon shows a dialog only when this is
	 * non-empty.
	 */
	private String phoneTip;

	/**
	 * Stays 0 unless the request carries a money value, so with no value every positive withdrawal
	 * fails the balance check.
	 */
	private double balance = 0d;
	/**
	 * Multiplier applied to the typed deposit amount; 0 means no fee is computed and the fee row
	 * shows the reply's note text instead.
	 */
	private double depositFeeRate = 0d;
	private double depositMin = 0d;
	private double depositMax = 0d;
	/**
	 * Flat amount added to the typed withdrawal when checking it against balance.
	 */
	private double withdrawFee = 0d;

	private String bankCardId;
	private String depositRule;

	/**
	 * Holds the last submitted deposit or withdrawal request so the deposit reply can forward it
	 * to the verification screen.
	 */
	private ActivityRequestContext requestContext;

	/**
	 * Null until the card-list reply arrives; the next button does nothing before then.
	 */
	private TradePzBankData bankData;

	/**
	 * Dispatches on the string tag set in setEvent, so those tags and these comparisons must
	 * match.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag().equals("withdraw")) {
				new CustomDialog(TradePzDespositAndWithdrawActivity.this, 0, null, false, "取现", TradePzBalanceActivity.withdrawRule).show();
			} else if (v.getTag().equals("desposit")) {
				// Fallback order: the balance screen's rule, then the apply screen's rule if the
				// first is null or empty, then this screen's depositRule only if still null. An
				// empty apply-screen rule is therefore kept, and no dialog appears only when all
				// three are null.
				String rule = TradePzBalanceActivity.depositRule;
				if (rule == null || "".equals(rule)) {
					rule = TradePzApplyActivity.despositRule;
				}
				if (rule == null) {
					rule = depositRule;
				}
				if (rule != null) {
					new CustomDialog(TradePzDespositAndWithdrawActivity.this, 0, null, false, "充值", rule).show();
				}

			} else if (v.getTag().equals("mobile")) {
				if (phoneTip != null && !"".equals(phoneTip)) {
					new CustomDialog(TradePzDespositAndWithdrawActivity.this, 0, null, false, "预留手机号", phoneTip).show();
				}
			}
		}
	};

	/**
	 * Shared by both amount inputs; toggles the button background and the fee row on every edit.
	 */
	private TextWatcher amountWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int i2) {}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable editable) {
			String str = editable.toString().trim();
			try {
				if (!"".equals(str)) {
					updateNextButtonStyle(true);

					if (tradeType == 0) {
						// With a zero rate the row keeps the note text set in updateViewData, so
						// it is shown without computing anything.
						if (depositFeeRate == 0d) {// 手续费为0时直接显示，否则需要计算显示
							feeLayout.setVisibility(View.VISIBLE);
							return;
						}
						// Example: input "1000" with rate 0.003 gives 3.0, shown as "3.0元". A fee
						// of 0 or less leaves the row as it was.
						double fee = computeOperateFee(Double.parseDouble(str), depositFeeRate);
						if (fee > 0) {
							operateFeeView.setText(fee + "元");
							feeLayout.setVisibility(View.VISIBLE);
						}
					} else {// 取现方式直接显示
						feeLayout.setVisibility(View.VISIBLE);
					}
				} else {
					updateNextButtonStyle(false);

					if (tradeType == 0) {
						if (depositFeeRate == 0d) {
							feeLayout.setVisibility(View.VISIBLE);
							return;
						}
						// Only a deposit with a non-zero rate hides the fee row on empty input;
						// withdrawal leaves it visible.
						feeLayout.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				// Reached when the amount fails to parse. Clearing both inputs fires this watcher
				// again with empty text, which greys the button.
				ToastTool.showToast("请输入正确的金额");
				rechargeInput.setText("");
				withdrawInput.setText("");
				e.printStackTrace();
			}
		}
	};

	/**
	 * Uses views found in initView, so it must run after it.
	 */
	private void initData() {
		titleRefreshBtn.setVisibility(View.GONE);

		tradeType = initRequest.getPzTradeType();
		if (tradeType == 0) {
			titleNameView.setText("充值");
			nextButton.setText("下一步");
			depositLayout.setVisibility(View.VISIBLE);
			withdrawLayout.setVisibility(View.GONE);
		} else {
			titleNameView.setText("提现");
			nextButton.setText("立即提现");
			arriveTimeView.setText(TradePzBalanceActivity.withdrawTime);
			depositLayout.setVisibility(View.GONE);
			withdrawLayout.setVisibility(View.VISIBLE);
			if (initRequest.getMoneyValue() != null && !"".equals(initRequest.getMoneyValue())) {
				balance = Double.parseDouble(initRequest.getMoneyValue());
			}
		}
	}

	private void initView() {
		depositLayout = findViewById(R.id.chongzhiLayout);
		withdrawLayout = findViewById(R.id.quxianLayout);
		feeLayout = findViewById(R.id.operateFeeLayout);
		nextButton = findViewById(R.id.nextBtn);
		rechargeInput = findViewById(R.id.rechargeNum);
		withdrawInput = findViewById(R.id.takeNum);

		withdrawHelpIcon = findViewById(R.id.questionWithdraw);
		depositHelpIcon = findViewById(R.id.questionDesposit);
		mobileHelpIcon = findViewById(R.id.question_mobile);

		bankNameView = findViewById(R.id.bankName);
		bankCardEndView = findViewById(R.id.bankNumEnd);
		mobileNumView = findViewById(R.id.mobileNum);
		arriveTimeView = findViewById(R.id.arriveTime);
		bankIconView = findViewById(R.id.bankIcon);

		withdrawBalanceView = findViewById(R.id.withdrawBalance);
		withdrawTodayView = findViewById(R.id.withdrawToday);
		chargeNoteView = findViewById(R.id.chargeNote);
		operateFeeView = findViewById(R.id.operateFee);
	}

	private void setEvent() {
		rechargeInput.addTextChangedListener(amountWatcher);
		withdrawInput.addTextChangedListener(amountWatcher);

		withdrawHelpIcon.setTag("withdraw");
		withdrawHelpIcon.setOnClickListener(clickListener);

		depositHelpIcon.setTag("desposit");
		depositHelpIcon.setOnClickListener(clickListener);

		mobileHelpIcon.setTag("mobile");
		mobileHelpIcon.setOnClickListener(clickListener);

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bankData == null) {
					return;
				}
				ActivityRequestContext initRequest = new ActivityRequestContext();
				// Same id as refreshData, so every reply arrives in updateViewData under 133 and
				// is told apart by its biz code.
				initRequest.setRequestID(133);
				if (tradeType == 0) {
					initRequest.setType(20);
					initRequest.setUserPhone(bankData.getMobileNo());
					String value = rechargeInput.getText().toString();
					if (value != null && !"".equals(value)) {
						double money;
						try {
							money = Double.parseDouble(value);
						} catch (NumberFormatException e) {
							ToastTool.showToast("请输入正确的金额");
							return;
						}
						// Both bounds are inclusive: with min 100 and max 50000, 99.99 is rejected
						// and 100 or 50000 pass.
						if (money < depositMin) {
							ToastTool.showToast("充值金额最低" + depositMin + "元");
							return;
						} else if (money > depositMax) {
							ToastTool.showToast("充值金额最高" + depositMax + "元");
							return;
						}
						// The progress dialog opens only after every check passes; each early
						// return leaves it closed.
						TradePzDespositAndWithdrawActivity.this.showDialog(0);
						initRequest.setMoneyValue(value);// 充值金额
					} else {
						return;
					}
				} else if (tradeType == 1) {
					initRequest.setType(21);
					String value = withdrawInput.getText().toString();
					if (value != null && !"".equals(value)) {
						double money;
						try {
							money = Double.parseDouble(value);
						} catch (NumberFormatException e) {
							ToastTool.showToast("请输入正确的金额");
							return;
						}
						if (money <= 0) {
							ToastTool.showToast("提现金额需大于0");
							return;
						}
						// Example: balance 100 and withdrawFee 2 accept 98 but reject 98.01.
						if (balance < (money + withdrawFee)) {
							ToastTool.showToast("账户余额不足");
							return;
						}
						TradePzDespositAndWithdrawActivity.this.showDialog(0);
						initRequest.setMoneyValue(value);// 取现金额
					} else {
						return;
					}
				}
				initRequest.setCardID(bankCardId);
				requestContext = initRequest;
				addRequestToRequestCache(requestContext);
			}
		});
	}

	/**
	 * Changes only the background; the button stays clickable either way.
	 */
	private void updateNextButtonStyle(boolean clickable) {
		if (clickable) {
			nextButton.setBackgroundResource(R.drawable.shape_pick_prize);
		} else {
			nextButton.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}

	/**
	 * Going through Double.toString keeps the short decimal form instead of the double's binary
	 * expansion; HALF_UP rounds to scale digits, e.g. 2.345 / 1 at scale 2 gives 2.35.
	 */
	private double divideScaled(double a, double b, int scale) {
		BigDecimal b1 = new BigDecimal(Double.toString(a));
		BigDecimal b2 = new BigDecimal(Double.toString(b));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 计算手续费
	 *
	 * @param amount 金额
	 * @param rate 操作费率
	 * @return 操作手续费
	 */
	private double computeOperateFee(double amount, double rate) {
		// Example: 1234.5 × 0.0025 = 3.08625, rounded by divideScaled to 3.09.
		BigDecimal bd1 = new BigDecimal(Double.toString(amount));
		BigDecimal bd2 = new BigDecimal(Double.toString(rate));
		double rs = bd1.multiply(bd2).doubleValue();
		// 精度为2，四舍五入，手续费最终保留两位小数点
		return divideScaled(rs, 1d, 2);
	}

	/**
	 * Stores the card id used by later requests. Glide shows the default icon when the logo URL is
	 * null or fails to load.
	 */
	private void showBankInfo(TradePzBankData bankData) {
		Glide.with(this).load(bankData.getBankLogoUrl()).fallback(R.drawable.default_task).error(R.drawable.default_task).into(bankIconView);
		bankNameView.setText(bankData.getBankName());
		bankCardId = bankData.getCardId();
		String cardNo = bankData.getCardNo();
		// Assumes the card number has at least four characters.
		String end = cardNo.substring(cardNo.length() - 4, cardNo.length());
		bankCardEndView.setText("尾号" + end);
		String mobileNo = bankData.getMobileNo();
		// Numbers of 11 or more characters show the first three and last four, e.g. "12345678901"
		// becomes "123****8901"; shorter or null numbers leave the view unchanged.
		if (mobileNo != null && mobileNo.length() >= 11) {
			String str = mobileNo.substring(0, 3) + "****" + mobileNo.substring(mobileNo.length() - 4, mobileNo.length());
			mobileNumView.setText(str);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 4 is the result that closes this screen after verification, which was started with
		// request code 4.
		if (resultCode == 4) {
			this.finish();
		}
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
		// Reloads card data, limits and fees each time the screen becomes visible again.
		refreshData();
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext request = new ActivityRequestContext();
		request.setType(24);
		request.setRequestID(133);
		addRequestToRequestCache(request);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_recharge);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 133) {
			TradePzBasicData response = TradePzResponseParser.parseBasicData(resultStr);
			// When it returns true, the reply has been handled there and nothing here runs.
			if (TradePzLoginManager.handleTradeResponse(response, this, null)) {
				return;
			}
			if (response.getBizcode().equals("sina_querybankcardlist")) {
				// Only the first card in the list is used.
				bankData = (TradePzBankData) response.getBankList().get(0);
				depositRule = response.getDepositRule();
				withdrawBalanceView.setText(response.getBalance());
				chargeNoteView.setText(response.getDepositNote());
				withdrawTodayView.setText(bankData.getDayLimit());
				withdrawInput.setHint(bankData.getSingleLimit());
				rechargeInput.setHint(bankData.getSingleLimitDeposit());
				phoneTip = response.getDepositPhoneTip();
				depositMin = Double.parseDouble(response.getDepositMin());
				depositMax = Double.parseDouble(response.getDepositMax());
				showBankInfo(bankData);
				if (tradeType == 0) {
					String depositFee = response.getDepositFee();
					// "0" shows the note text and leaves depositFeeRate at 0; another non-empty
					// value becomes the rate, and the row stays hidden until an amount is typed.
					if (depositFee.equals("0")) {// 充值手续费为0时显示说明文字
						operateFeeView.setText(response.getDepositFeeText());
						feeLayout.setVisibility(View.VISIBLE);
					} else {
						operateFeeView.setText(depositFee);
						if (!"".equals(depositFee)) {
							depositFeeRate = Double.parseDouble(depositFee);
						}
					}
				} else if (tradeType == 1) {
					String fee = response.getWithdrawFee();
					feeLayout.setVisibility(View.VISIBLE);
					if (fee.equals("0")) {
						operateFeeView.setText(response.getWithdrawFeeText());
					} else {
						operateFeeView.setText(fee);
						// Strips the unit suffix first, e.g. "2元" becomes 2.0.
						withdrawFee = Double.parseDouble(fee.replace("元", ""));
					}
				}
			}
			// Requires a submitted request; it is reused with trade type 4, the reply's ticket and
			// request id -1, then handed to the verification screen.
			if (response.getBizcode().equals("sina_deposit") && requestContext != null) {
				Intent intent = new Intent();
				requestContext.setPzTradeType(4);
				requestContext.setTicketInfo(response.getTicketInfo());
				requestContext.setRequestID(-1);
				intent.putExtra("initRequest", requestContext);
				intent.setClass(this, TradePzVerifyMobileActivity.class);
				startActivityForResult(intent, 4);
			}
			if (response.getBizcode().equals("sina_withdraw")) {
				ToastTool.showToast("取现成功");
				finish();
			}
		}
	}

}
