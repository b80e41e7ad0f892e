/*
 * Lets the user enter an investment amount, pick a leverage multiple from 1 to 5 and a day-based
 * or month-based term, shows the resulting totals, fees, warning line and stop line, and then
 * passes the application to a payment screen. Account data is requested in onResume through
 * refreshData (request id 133), arrives in updateViewData and is stored by applyAccountData. Until
 * that object is set, most handlers return early. selectedTimes, applyMode, dayCount, monthCount
 * and the input text are shared state read by every fee calculator, so each handler updates that
 * state first and then recomputes labels and calls refreshFeeDisplay. Submitting runs
 * validateAmount, then checkBalanceEnough, then submitApply, which starts the payment activity
 * with request code 4.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.TradePzOpenAccountData;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;

import java.math.BigDecimal;

/**
 * 申请融资Activity
 */
@SuppressLint("HandlerLeak")
public class TradePzApplyActivity extends SystemBasicSubActivity implements View.OnClickListener {
	/**
	 * 共享规则信息
	 */
	public static String despositRule;
	/**
	 * 投资金额
	 */
	private EditText investMoneyInput;
	/**
	 * 配资倍数-1
	 */
	private Button oneBtn;
	/**
	 * 配资倍数-2
	 */
	private Button twoBtn;
	/**
	 * 配资倍数-3
	 */
	private Button threeBtn;
	/**
	 * 配资倍数-4
	 */
	private Button fourBtn;
	/**
	 * 配资倍数-5
	 */
	private Button fiveBtn;
	/**
	 * 申请融资
	 */
	private Button applyBtn;
	/**
	 * 按日申请Layout
	 */
	private LinearLayout applyByDayLayout;
	/**
	 * 按月申请Layout
	 */
	private LinearLayout applyByMonthLayout;
	/**
	 * 按日规则名称
	 */
	private TextView dayRuleView;
	/**
	 * 按日费率
	 */
	private TextView dayFeeRuleView;
	/**
	 * 按月规则名称
	 */
	private TextView monthRuleView;
	/**
	 * 按月费率
	 */
	private TextView monthFeeRuleView;
	/**
	 * 选择时间(天数)
	 */
	private Spinner selectTimeSpinner;
	/**
	 * 配资总金额显示
	 */
	private TextView totalPzMoneyView;
	/**
	 * 警戒线
	 */
	private TextView warningLineView;
	/**
	 * 借款利息
	 */
	private TextView borrowInterestView;
	/**
	 * 止损线
	 */
	private TextView stopLineView;
	/**
	 * 页面滚动
	 */
	private ScrollView pageScroll;
	/**
	 * 当前账户的数据
	 */
	private TradePzOpenAccountData openAccountData;
	/**
	 * 选择的乘数倍数(值) (最小为1倍)
	 */
	private int selectedTimes = 5;
	/**
	 * 0为按日申请,1为按月申请(配资类型)
	 */
	private int applyMode = 1;
	/**
	 * 按日申请天数
	 */
	private int dayCount = 2;
	/**
	 * 按月申请月数
	 */
	private int monthCount = 1;

	/**
	 * Reacts to a spinner pick by reading the month or day count at the same position in the
	 * account data's arrays. The spinner must therefore have been filled by fillSpinner from the
	 * same array the current mode uses: getGrantMonths in month mode, getGrantDays in day mode.
	 * The count for the other mode is reset to 1.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The array lookups and fee calculators below need the account data, so a pick made
			// before the refreshData response arrives changes nothing.
			if (openAccountData == null) {
				return;
			}
			// With no amount entered, the method returns before updating dayCount or monthCount,
			// so a term picked first keeps the old count until the spinner fires again.
			String str = investMoneyInput.getText().toString();
			if (str == null || "".equals(str)) {
				return;
			}
			switch (applyMode) {
			case 1: {
				dayCount = 1;
				// Example: with grant months {"1","3","6"} and position 1 picked, monthCount
				// becomes 3, which calcMonthModeTotalFee later multiplies into the total.
				monthCount = Integer.parseInt(openAccountData.getGrantMonths()[position]);
				dayFeeRuleView.setText("（" + calcDailyFeePerTrade(selectedTimes) + "元/每交易日）");
				monthFeeRuleView.setText("（" + calcMonthlyFee(selectedTimes) + "元/每月）");
				break;
			}
			case 0: {
				if (openAccountData != null) {
					monthCount = 1;
					// Example: with grant days {"2","5","10"} and position 2 picked, dayCount
					// becomes 10, which calcDayModeTotalFee multiplies into the daily fee.
					dayCount = Integer.parseInt(openAccountData.getGrantDays()[position]);
					dayFeeRuleView.setText("（" + calcDailyFeePerTrade(selectedTimes) + "元/每交易日）");
					monthFeeRuleView.setText("（" + calcMonthlyFee(selectedTimes) + "元/每月）");
				}
					break;
			}
			}
			// Recomputes the totals and lines only after the counts have changed, because
			// calcDayModeTotalFee and calcMonthModeTotalFee read them.
			refreshFeeDisplay();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	/**
	 * 投资金额输入监听
	 */
	private TextWatcher amountTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		// Recomputes the fee labels only when the trimmed text parses as a whole number inside the
		// inclusive range from getRealMoneyRanges. Otherwise the previous labels stay. Example:
		// with range {"1000","500000"}, typing "500" returns early, while "2000" recalculates.
		@Override
		public void afterTextChanged(Editable s) {
			if (openAccountData == null){
				return;
			}
			String inputText = s.toString().trim();
			if ("".equals(s.toString().trim())) {
				return;
			}
			int investAmount = Integer.parseInt(inputText);
			String[] realMoneyRanges = openAccountData.getRealMoneyRanges();
			// Index 0 of the range array is the minimum amount and index 1 is the maximum;
			// submitApply and validateAmount read it the same way.
			int minMoney = Integer.parseInt(realMoneyRanges[0]);
			int maxMoney = Integer.parseInt(realMoneyRanges[1]);
			if (investAmount < minMoney) {
				return;
			}
			if (investAmount > maxMoney) {
				return;
			}
			dayFeeRuleView.setText("（" + calcDailyFeePerTrade(selectedTimes) + "元/每交易日）");
			monthFeeRuleView.setText("（" + calcMonthlyFee(selectedTimes) + "元/每月）");
			refreshFeeDisplay();
		}
	};
	/**
	 * 实名认证回调handler
	 */
	Handler realNameHandler = new Handler() {
		// Receives messages from the real-name dialog built in onClick. Message 0 opens
		// TradePzThirdManagementActivity without a request context; any other message code is
		// ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// 跳转到实名认证界面
				moveNextActivity(TradePzThirdManagementActivity.class, null);
				break;
			}
			}
		}
	};
	/**
	 * 充值回调handler
	 */
	Handler chargeHandler = new Handler() {
		// Shared by two sources: the shortfall dialog built in checkBalanceEnough, whose message 0
		// leads to funding, and the delayed message 10000 posted in onResume, which only hides the
		// keyboard.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Without a bound bank card, the user goes to card binding with needCharge set so
				// that charging can follow; with a card, the user goes straight to the deposit
				// screen with trade type 0.
				if (!openAccountData.isHasBankCard()) {
					ActivityRequestContext bindingCardContext = new ActivityRequestContext();
					bindingCardContext.setBindCard(false);
					bindingCardContext.setNeedCharge(true);
					moveNextActivity(TradePzBankCardActivity.class, bindingCardContext);
				} else {
					ActivityRequestContext depositContext = new ActivityRequestContext();
					depositContext.setPzTradeType(0);
					moveNextActivity(TradePzDespositAndWithdrawActivity.class, depositContext);
				}
				break;
			case 10000:
				hideKeyboard4();
				break;
			}
		}
	};

	/**
	 * double类型除法
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @param scale
	 *            需要保留的精度
	 * @return double
	 */
	private double divideScaled(double v1, double v2, int scale) {
		// Building each BigDecimal from Double.toString keeps the short decimal form, so 0.1
		// divides as 0.1 rather than as its binary expansion. The quotient is rounded half-up to
		// the given scale: divideScaled(2, 3, 3) gives 0.667 and divideScaled(5, 100, 3) gives
		// 0.05. A zero divisor makes BigDecimal.divide throw ArithmeticException.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));

		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 根据杠杆数 获取相应的动态费率(已经转化好的) (按日申请不使用此算法)
	 * 
	 * @param times
	 *            杠杆倍数
	 * @return double
	 */
	private double getFeeByTimes(int times) {
		// Returns the monthly rate as a fraction for the given multiple. It reads three
		// "threshold=percent" tiers for that multiple, parses each with parseFeeTier and chooses a
		// tier by dividing the leveraged amount (amount × times) by each tier's threshold.
		// Example: tiers "10=1.5", "50=1.2", "100=1.0", amount 20000 and times 5 give a total of
		// 100000. The first ratio is 100000/100000 = 1.0, which is not below 1. The second ratio
		// is 100000/500000 = 0.2, so the result is 0.012.
		if (openAccountData == null) {
			return 0.0;
		}
		String investMoney = investMoneyInput.getText().toString();
		if (investMoney == null || "".equals(investMoney)) {
			return 0.0;
		}
		// The multiplication is done in int before any BigDecimal step, so the leveraged amount is
		// a whole number.
		int totalMoney = Integer.parseInt(investMoney) * times;
		double monthFee = 0.0;

		// A multiple outside 1 to 5 matches no case and leaves the result at 0.0. Each case reads
		// the fee table for its own multiple and expects at least three entries in it.
		switch (times) {
		case 1: {
			// 获取数据
			double[] ia = parseFeeTier(openAccountData.getMonthOneFee()[0]);
			double[] ib = parseFeeTier(openAccountData.getMonthOneFee()[1]);
			double[] ic = parseFeeTier(openAccountData.getMonthOneFee()[2]);

			double danbeishu1 = divideScaled(totalMoney, ia[0], 3); // 单倍数周期
			double danbeishu2 = divideScaled(totalMoney, ib[0], 3); // 单倍数周期
			double danbeishu3 = divideScaled(totalMoney, ic[0], 5); // 单倍数周期

			if (danbeishu1 < 1) {
				monthFee = ia[1];
			} else if (1 <= danbeishu1 && danbeishu2 < 1) {
				monthFee = ib[1];
			} else if (1 <= danbeishu2 && danbeishu3 >= 1) {
				monthFee = ic[1];
			}
			break;
		}
		// Same three-tier selection as case 1, applied to the table for two times.
		case 2: {
			// 获取数据
			double[] ia = parseFeeTier(openAccountData.getMonthTwoFee()[0]);
			double[] ib = parseFeeTier(openAccountData.getMonthTwoFee()[1]);
			double[] ic = parseFeeTier(openAccountData.getMonthTwoFee()[2]);

			double danbeishu1 = divideScaled(totalMoney, ia[0], 3);
			double danbeishu2 = divideScaled(totalMoney, ib[0], 3);
			double danbeishu3 = divideScaled(totalMoney, ic[0], 5);

			if (danbeishu1 < 1) {
				monthFee = ia[1];
			} else if (1 <= danbeishu1 && danbeishu2 < 1) {
				monthFee = ib[1];
			} else if (1 <= danbeishu2 && danbeishu3 >= 1) {
				monthFee = ic[1];
			}
			break;
		}
		// Same three-tier selection, applied to the table for three times.
		case 3: {
			// 获取数据
			double[] ia = parseFeeTier(openAccountData.getMonthThreeFee()[0]);
			double[] ib = parseFeeTier(openAccountData.getMonthThreeFee()[1]);
			double[] ic = parseFeeTier(openAccountData.getMonthThreeFee()[2]);

			double danbeishu1 = divideScaled(totalMoney, ia[0], 3);
			double danbeishu2 = divideScaled(totalMoney, ib[0], 3);
			double danbeishu3 = divideScaled(totalMoney, ic[0], 5);

			if (danbeishu1 < 1) {
				monthFee = ia[1];
			} else if (1 <= danbeishu1 && danbeishu2 < 1) {
				monthFee = ib[1];
			} else if (1 <= danbeishu2 && danbeishu3 >= 1) {
				monthFee = ic[1];
			}
			break;
		}
		// Same three-tier selection, applied to the table for four times.
		case 4: {
			// 获取数据
			double[] ia = parseFeeTier(openAccountData.getMonthFourFee()[0]);
			double[] ib = parseFeeTier(openAccountData.getMonthFourFee()[1]);
			double[] ic = parseFeeTier(openAccountData.getMonthFourFee()[2]);

			double danbeishu1 = divideScaled(totalMoney, ia[0], 3);
			double danbeishu2 = divideScaled(totalMoney, ib[0], 3);
			double danbeishu3 = divideScaled(totalMoney, ic[0], 5);

			if (danbeishu1 < 1) {
				monthFee = ia[1];
			} else if (1 <= danbeishu1 && danbeishu2 < 1) {
				monthFee = ib[1];
			} else if (1 <= danbeishu2 && danbeishu3 >= 1) {
				monthFee = ic[1];
			}
			break;
		}
		// Same three-tier selection, applied to the table for five times, which is the default and
		// the only multiple allowed in day mode.
		case 5: {
			// 获取数据
			double[] ia = parseFeeTier(openAccountData.getMonthFiveFee()[0]);
			double[] ib = parseFeeTier(openAccountData.getMonthFiveFee()[1]);
			double[] ic = parseFeeTier(openAccountData.getMonthFiveFee()[2]);

			double danbeishu1 = divideScaled(totalMoney, ia[0], 3);
			double danbeishu2 = divideScaled(totalMoney, ib[0], 3);
			double danbeishu3 = divideScaled(totalMoney, ic[0], 5);

			if (danbeishu1 < 1) {
				monthFee = ia[1];
			} else if (1 <= danbeishu1 && danbeishu2 < 1) {
				monthFee = ib[1];
			} else if (1 <= danbeishu2 && danbeishu3 >= 1) {
				monthFee = ic[1];
			}
			break;
		}
		}
		return monthFee;
	}

	/**
	 * 将配资阶梯金额、手续费解析出来并转化为小数百分比等方便计算公式
	 * 
	 * @param s
	 *            格式 xx=xx
	 * @return double[]
	 */
	private double[] parseFeeTier(String s) {
		// Splits "threshold=percent" at "=". The threshold is multiplied by 10000 and the percent
		// is turned into a fraction rounded to three places. Example: "5=1.8" gives {50000.0,
		// 0.018}, and a percent of "1.25" becomes 0.013 after half-up rounding.
		double[] data = new double[2];
		String[] dvalue = s.split("=");
		// 解析出阶梯值
		double danbei = multiplyPrecise(Double.parseDouble(dvalue[0]), 10000);

		// 将% 转为0.0xx 保留3位小数
		double bifen = divideScaled(Double.parseDouble(dvalue[1]), 100.00, 3);
		data[0] = danbei;
		data[1] = bifen;
		return data;
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard4() {
		// Hides the soft keyboard for whichever view currently has focus; when nothing is focused
		// it does nothing. Exceptions are printed rather than passed to the caller.
		try {
			if (this.getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择5倍数
	 */
	private void selectFiveTimes() {
		// Used by applyAccountData as the default selection. The highlight is applied before
		// selectedTimes changes, and the fee labels are computed afterwards with the new value 5.
		highlightTimesButton(R.id.five);
		highlightTimesText(fiveBtn);
		selectedTimes = 5;
		// 更新费率文本
		dayFeeRuleView.setText("（" + calcDailyFeePerTrade(selectedTimes) + "元/每交易日）");
		monthFeeRuleView.setText("（" + calcMonthlyFee(selectedTimes) + "元/每月）");
	}

	/**
	 * 填充下拉框
	 * 
	 * @param selectArray
	 *            下拉选择一维数组
	 * @param endName
	 *            数据模型需要填充的Unit名称
	 */
	private void fillSpinner(String[] selectArray, String endName) {
		// Each entry is the array value followed by a unit suffix, so "3" with "个月" shows "3个月".
		// Positions stay aligned with the source array, which itemSelectedListener relies on when
		// it indexes back into the account data.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item);
		for (int i = 0; i < selectArray.length; i++) {
			adapter.add(selectArray[i] + endName);
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectTimeSpinner.setAdapter(adapter);
	}

	/**
	 * 检查账户余额是否足够
	 * 
	 * @return boolean
	 */
	private boolean checkBalanceEnough() {
		// Adds the current mode's total fee to the investment and compares the sum with the parsed
		// account balance. If the sum is larger, it shows a dialog with the shortfall and returns
		// false. Example: balance 10000, amount 10000 and fee 300 give a sum of 10300, so the
		// dialog reports 300.0. Empty input returns false. In onClick this runs only after
		// validateAmount has passed.
		String inputText = investMoneyInput.getText().toString();
		String inputNum = investMoneyInput.getText().toString();
		double balanceMoney = Double.parseDouble(openAccountData.getBalance());
		if (!"".equals(inputNum.toString().trim())) {
			double investMoney = Double.parseDouble(inputText);
			double totalApplyMoney = 0;
			switch (applyMode) {
			case 0: {
				totalApplyMoney = calcDayModeTotalFee(selectedTimes) + investMoney;
				break;
			}
			case 1: {
				totalApplyMoney = calcMonthModeTotalFee(selectedTimes) + investMoney;
				break;
			}
			}
			if (totalApplyMoney > balanceMoney) {
				double surplus = sub(totalApplyMoney, balanceMoney);
				// The dialog reports to chargeHandler, whose message 0 sends the user to card
				// binding or to the deposit screen.
				new CustomDialog(this, chargeHandler, true, "余额不足", "余额不足,还差" + surplus + "元", "", "去充值", "取消")
						.show();
				return false;
			} else {
				return true;
			}
		}
		return false;
	}



	/**
	 * 金额相乘(精确级别)
	 * 
	 * @param v1
	 *            乘数
	 * @param v2
	 *            被乘数
	 * @return double
	 */
	private double multiplyPrecise(double v1, double v2) {
		// Multiplies the decimal forms of both doubles, so multiplyPrecise(0.1, 3) gives 0.3,
		// whereas plain double multiplication yields 0.30000000000000004.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 金额格式化(刷新倍数) 缩写
	 * 
	 * @param num
	 *            金额
	 * @return 带万/亿单位的金额
	 */
	private String formatAmount(String num) {
		// 转换为double
		double method = Double.parseDouble(num);
		// Values up to 9999 are shown as an int with any fraction cut off. From 10000 up to just
		// below 100000000 the unit is 万, and from 100000000 up it is 亿. Values that are multiples
		// of 10 use integer division, so 30000 becomes "3万". Other values are divided with two
		// rounded decimals, so 12345 becomes "1.23万".
		String changeUint = "";
		if (method <= 9999) {
			return ((int) method) + "";
		} else if (method >= 10000 && method < 100000000) {
			changeUint = "万";
			if (method % 10 == 0) {
				return ((int) method) / 10000 + changeUint;
			}
			method = divideScaled(method, 10000.0, 2);
		} else if (method >= 100000000) {
			changeUint = "亿";
			if (method % 10 == 0) {
				return ((int) method) / 100000000 + changeUint;
			}
			method = divideScaled(method, 100000000.0, 2);
		}
		return method + changeUint;
	}

	/**
	 * 金额格式化(输入提示) 缩写
	 * 
	 * @param num
	 *            金额
	 * @return 带万/亿单位的金额
	 */
	private String formatShortAmount(String num) {
		// Chooses the unit by digit count rather than by value: 5 to 8 digits use 万 and 9 or more
		// use 亿, both with integer division. Examples: "1000" gives "1000", "50000" gives "5万" and
		// "150000" gives "15万". The input must be a plain unsigned integer string for the length
		// to match its magnitude.
		int method = Integer.parseInt(num);
		int len = num.length();
		String changeUint = "";
		if (len >= 5 && len < 9) {
			method = method / 10000;
			changeUint = "万";
		} else if (len >= 9) {
			changeUint = "亿";
			method = method / 100000000;
		}
		return method + changeUint;
	}

	/**
	 * 切换到按日申请的样式
	 */
	private void switchToDayMode() {
		// onClick already sets applyMode to 0 before calling this. Only the day fee label is
		// recomputed here, and the month label keeps its last text. The two layouts swap their
		// selected and unselected backgrounds and text colors.
		applyMode = 0;
		monthCount = 1;
		dayFeeRuleView.setText("（" + calcDailyFeePerTrade(selectedTimes) + "元/每交易日）");
		applyByDayLayout.setBackgroundResource(R.drawable.pz_left_s);
		dayFeeRuleView.setTextColor(this.getResColor(R.color.color_white));
		dayRuleView.setTextColor(this.getResColor(R.color.color_white));
		applyByMonthLayout.setBackgroundResource(R.drawable.pz_right_n);
		monthFeeRuleView.setTextColor(this.getResColor(R.color.color_profit_red_bg));
		monthRuleView.setTextColor(this.getResColor(R.color.color_profit_red_bg));
	}

	/**
	 * 切换到按月申请的样式
	 */
	private void switchToMonthMode() {
		// Mirror of switchToDayMode: resets dayCount to 1, recomputes only the month fee label and
		// gives the month layout the selected style.
		applyMode = 1;
		dayCount = 1;
		monthFeeRuleView.setText("（" + calcMonthlyFee(selectedTimes) + "元/每月）");
		applyByDayLayout.setBackgroundResource(R.drawable.pz_left_n);
		dayFeeRuleView.setTextColor(this.getResColor(R.color.color_profit_red_bg));
		dayRuleView.setTextColor(this.getResColor(R.color.color_profit_red_bg));
		applyByMonthLayout.setBackgroundResource(R.drawable.pz_right_s);
		monthFeeRuleView.setTextColor(this.getResColor(R.color.color_white));
		monthRuleView.setTextColor(this.getResColor(R.color.color_white));
	}

	/**
	 * 填充账户数据
	 * 
	 * @param data
	 *            配资账户数据
	 */
	private void applyAccountData(TradePzOpenAccountData data) {
		// Only the first non-null data triggers the one-time setup: the month spinner, the default
		// five-times selection, the input hint and the static rule text. Later responses from each
		// onResume only replace the object, so the user's current mode, multiple and term are
		// kept. A null first result triggers another request.
		if (openAccountData == null) {
			openAccountData = data;
			if (data == null) {
				refreshData();
			} else {
				/**************** 根据开户数据填充Spinner **************************/
				fillSpinner(openAccountData.getGrantMonths(), "个月");
				// 默认选择5倍
				selectFiveTimes();
				// 根据实际返回的数据为提示文本赋值
				updateHint();
				// Stored in a public static field, which onDestroy clears.
				despositRule = openAccountData.getDepositRule();
			}
		} else {
			openAccountData = data;
		}
	}

	/**
	 * 根据实际返回的数据为提示文本赋值
	 */
	private void updateHint() {
		/**************** 提示文本 **************************/
		String[] realMoneyRanges = openAccountData.getRealMoneyRanges();
		// Example: range {"10000","1000000"} with multiple "1000" produces the hint
		// "1万到100万，1000的整数倍", because "1000000" has seven digits and is shown in 万.
		String multiple = openAccountData.getMultiple();
		String minMoney = realMoneyRanges[0];
		String maxMoney = realMoneyRanges[1];

		investMoneyInput.setHint(formatShortAmount(minMoney) + "到" + formatShortAmount(maxMoney) + "，" + multiple
				+ "的整数倍");
	}

	/**
	 * 当前选择的数值1-5高亮显示
	 * 
	 * @param id
	 *            当前选择的按钮id
	 */
	private void highlightTimesButton(int id) {
		// Resets all five buttons to their unselected grid drawables and then gives the button
		// with the passed id its position-specific selected drawable. The id must be one of the
		// five multiple buttons.
		Button five = (Button) findViewById(id);
		oneBtn.setBackgroundResource(R.drawable.left_top_n);
		twoBtn.setBackgroundResource(R.drawable.middle_top_n);
		threeBtn.setBackgroundResource(R.drawable.right_top_n);
		fourBtn.setBackgroundResource(R.drawable.left_bottom_n);
		fiveBtn.setBackgroundResource(R.drawable.middle_bottom_n);
		switch (id) {
		case R.id.one: {
			five.setBackgroundResource(R.drawable.left_top_s);
			break;
		}
		case R.id.two: {
			five.setBackgroundResource(R.drawable.middle_top_s);
			break;
		}
		case R.id.three: {
			five.setBackgroundResource(R.drawable.right_top_s);
			break;
		}
		case R.id.four: {
			five.setBackgroundResource(R.drawable.left_bottom_s);
			break;
		}
		case R.id.five: {
			five.setBackgroundResource(R.drawable.middle_bottom_s);
			break;
		}
		}
	}

	/**
	 * 当前选择的按钮文本(的颜色)
	 * 
	 * @param b
	 *            所选的按钮
	 */
	private void highlightTimesText(Button b) {
		// In month mode all five text colors are reset before the chosen button turns white. In
		// day mode the reset is skipped, so buttons one to four keep the gray set by
		// lockTimesToFive.
		if (applyMode == 1) {
			oneBtn.setTextColor(this.getResColor(R.color.color_profit_red_bg));
			twoBtn.setTextColor(this.getResColor(R.color.color_profit_red_bg));
			threeBtn.setTextColor(this.getResColor(R.color.color_profit_red_bg));
			fourBtn.setTextColor(this.getResColor(R.color.color_profit_red_bg));
			fiveBtn.setTextColor(this.getResColor(R.color.color_profit_red_bg));
		}
		b.setTextColor(this.getResColor(R.color.color_white));
	}

	/**
	 * 刷新倍数按钮上显示的金额
	 * 
	 * @param inputNum
	 *            投资金额
	 */
	private void refreshFeeDisplay2(String inputNum) {
		// Writes the investment times 1 to 5, each abbreviated by formatAmount, onto the five
		// buttons. Empty or null input shows "0" on all of them. Because the empty-string test
		// comes first, a null argument still reaches the null check without a
		// NullPointerException.
		if ("".equals(inputNum) || inputNum == null) {
			oneBtn.setText("0");
			twoBtn.setText("0");
			threeBtn.setText("0");
			fourBtn.setText("0");
			fiveBtn.setText("0");
		} else {
			double investMoney = Double.parseDouble(inputNum);
			oneBtn.setText(formatAmount(investMoney + ""));
			twoBtn.setText(formatAmount(multiplyPrecise(investMoney, 2) + ""));
			threeBtn.setText(formatAmount(multiplyPrecise(investMoney, 3) + ""));
			fourBtn.setText(formatAmount(multiplyPrecise(investMoney, 4) + ""));
			fiveBtn.setText(formatAmount(multiplyPrecise(investMoney, 5) + ""));
		}
	}

	/**
	 * 提交申请(所有数据均由服务器返回)
	 */
	private void submitApply() {
		// Repeats the range and maximum-grant checks, computes the fee for the current mode and
		// packs everything into the request context for TradePzPayActivity. The activity is
		// started with request code 4, and onActivityResult closes this screen when the result
		// code is 4.
		if (openAccountData == null) {
			return;
		}
		String inputText = investMoneyInput.getText().toString();
		// 最大融资
		double maxGrant = Double.parseDouble(openAccountData.getMaxGrantMoney());
		// 输入金额范围 0 最小,1 最大
		double minMoney = Double.parseDouble(openAccountData.getRealMoneyRanges()[0]);
		double maxMoney = Double.parseDouble(openAccountData.getRealMoneyRanges()[1]);
		String inputNum = investMoneyInput.getText().toString();
		// Empty input leaves the method without a toast or navigation.
		if (!"".equals(inputNum.toString().trim())) {
			double investMoney = Double.parseDouble(inputText);
			if (minMoney > investMoney || investMoney > maxMoney) {
				ToastTool.showToast("投资金金额最少" + minMoney + "，最多" + maxMoney);
			} else {
				// 跳转到支付页面
				ActivityRequestContext activityRequestContext = new ActivityRequestContext();
				// grantTotal is the borrowed amount, multiple × investment. Example: 10000 at 5
				// times gives 50000.0, which is compared with getMaxGrantMoney.
				double grantTotal = multiplyPrecise(selectedTimes, investMoney);
				if (grantTotal > maxGrant) {
					ToastTool.showToast("超出最大融资" + maxGrant);
					return;
				}
				double totalApplyMoney = 0;
				double manageFee = 0.0;
				switch (applyMode) {
				case 0: // 按日申请金额
					manageFee = calcDayModeTotalFee(selectedTimes);
					totalApplyMoney = manageFee + investMoney;
					activityRequestContext.setDays(dayCount);
					break;
				case 1: // 按月申请金额
					manageFee = calcMonthModeTotalFee(selectedTimes);
					totalApplyMoney = manageFee + investMoney;
					// The month count is converted to days at 30 per month, so a 3-month term
					// sends 90.
					activityRequestContext.setDays(monthCount * 30);
					break;
				}
				// Concatenating the double produces a string such as "50000.0", while the real
				// money field below receives the raw input text.
				activityRequestContext.setGrantMoney(grantTotal + "");
				activityRequestContext.setType(14);
				activityRequestContext.setRealMoney(inputNum);
				// 传输金额
				activityRequestContext.setTransferAmount(String.valueOf(totalApplyMoney));
				/**
				 * 参加配资条款文档 URL
				 */
				activityRequestContext.setUrl(openAccountData.getAgreementUrl());
				Intent pzPayIntent = new Intent();
				activityRequestContext.setRequestID(-1);
				pzPayIntent.putExtra("initRequest", activityRequestContext);
				pzPayIntent.putExtra("managementFee", manageFee);
				pzPayIntent.putExtra("openAccountTip", openAccountData.getOpenAccountTip());
				pzPayIntent.setClass(this, TradePzPayActivity.class);
				startActivityForResult(pzPayIntent, 4);
			}
			return;
		}
	}

	/**
	 * double 加法
	 */
	public static Double add(Double v1, Double v2) {
		// Adds the decimal forms of both values; passing a null Double throws NullPointerException
		// at toString.
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		return b1.add(b2).doubleValue();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Until applyAccountData refills it from the month array, the spinner shows a single
		// placeholder entry.
		titleNameView.setText("申请融资");
		titleRefreshBtn.setVisibility(View.GONE);
		/**************** Spinner填充 **************************/
		fillSpinner(new String[] { "2" }, "个交易日");
	}

	/**
	 * 初始化viewId
	 */
	private void initView() {
		// Binds every view the handlers use. Each id must exist in the pz_apply layout set in
		// setLayout, and this must run before initData and setEvent touch these fields.
		investMoneyInput = (EditText) findViewById(R.id.investMentSum);
		oneBtn = (Button) findViewById(R.id.one);
		twoBtn = (Button) findViewById(R.id.two);
		threeBtn = (Button) findViewById(R.id.three);
		fourBtn = (Button) findViewById(R.id.four);
		fiveBtn = (Button) findViewById(R.id.five);
		applyBtn = (Button) findViewById(R.id.applyBtn);
		applyByDayLayout = (LinearLayout) findViewById(R.id.applyByDayBtn);
		applyByMonthLayout = (LinearLayout) findViewById(R.id.applyByMonthBtn);
		dayRuleView = (TextView) findViewById(R.id.dayRule);
		dayFeeRuleView = (TextView) findViewById(R.id.dayFeeRule);
		monthRuleView = (TextView) findViewById(R.id.monthRule);
		monthFeeRuleView = (TextView) findViewById(R.id.monthFeeRule);
		selectTimeSpinner = (Spinner) findViewById(R.id.select_time);
		totalPzMoneyView = (TextView) findViewById(R.id.totalPzMoney);
		warningLineView = (TextView) findViewById(R.id.warningLine);
		borrowInterestView = (TextView) findViewById(R.id.borrowInterest);
		stopLineView = (TextView) findViewById(R.id.stopLine);
		pageScroll = (ScrollView) findViewById(R.id.pageScroll);
	}

	/**
	 * 将倍数锁定在5倍(按日申请时)
	 */
	private void lockTimesToFive() {
		// Day mode allows only five times. Buttons one to four are made unclickable and grayed,
		// and selectedTimes is forced to 5. Because onClick sets applyMode to 0 before this runs,
		// highlightTimesText only whitens the five button.
		highlightTimesText(fiveBtn);
		oneBtn.setClickable(false);
		twoBtn.setClickable(false);
		threeBtn.setClickable(false);
		fourBtn.setClickable(false);
		oneBtn.setTextColor(this.getResColor(R.color.color_gray_text));
		twoBtn.setTextColor(this.getResColor(R.color.color_gray_text));
		threeBtn.setTextColor(this.getResColor(R.color.color_gray_text));
		fourBtn.setTextColor(this.getResColor(R.color.color_gray_text));
		fiveBtn.setBackgroundResource(R.drawable.middle_bottom_s);
		selectedTimes = 5;
		highlightTimesButton(R.id.five);
	}

	/**
	 * 倍数解锁(按月申请时)
	 */
	private void unlockTimesSelection() {
		// Restores clickability and the red text color on buttons one to four. The five button's
		// color is left as it was.
		oneBtn.setClickable(true);
		twoBtn.setClickable(true);
		threeBtn.setClickable(true);
		fourBtn.setClickable(true);
		oneBtn.setTextColor(this.getResColor(R.color.color_profit_red_bg));
		twoBtn.setTextColor(this.getResColor(R.color.color_profit_red_bg));
		threeBtn.setTextColor(this.getResColor(R.color.color_profit_red_bg));
		fourBtn.setTextColor(this.getResColor(R.color.color_profit_red_bg));
	}

	/**
	 * 根据当前选择的倍数更新预警线和平仓线 :警戒线计算公式：预警线 = 配资总金额 + 投资资金×预警比率；止损线计算公式：止损线 = 配资总金额 +
	 * 投资资金×平仓比率
	 * 
	 * @param investMoney
	 *            投资资金
	 * @param totalPzMoney
	 *            配资总金额
	 */
	private void updateRateLabels(double investMoney, double totalPzMoney) {
		// The alert and stop rate arrays are indexed by selectedTimes − 1, and each percent is
		// converted to a fraction with three decimals. Each line is the borrowed total plus
		// investment × rate. Example: investment 10000 at 5 times gives a borrowed total of 50000;
		// alert "60" gives 56000.0 and stop "40" gives 54000.0. A multiple outside 1 to 5 leaves
		// both lines at 0.0.
		double alertLine = 0.0; // 警戒线
		double blowUpLine = 0.0; // 平仓线
		String[] alertRates = openAccountData.getAlertRates();
		String[] stopRates = openAccountData.getStopRates();
		switch (selectedTimes) {
		case 1: {
			// 预警比例 转为百分比数 根据当前的投资金额和融资总金额 计算警戒线
			double btAlertRate = divideScaled(Double.parseDouble(alertRates[0]), 100.0, 3);
			// 平仓比例
			double btStopRate = divideScaled(Double.parseDouble(stopRates[0]), 100.0, 3);
			alertLine = totalPzMoney + multiplyPrecise(investMoney, btAlertRate);
			blowUpLine = totalPzMoney + multiplyPrecise(investMoney, btStopRate);
			break;
		}
		case 2: {
			double btAlertRate = divideScaled(Double.parseDouble(alertRates[1]), 100.0, 3);
			double btStopRate = divideScaled(Double.parseDouble(stopRates[1]), 100.0, 3);
			alertLine = totalPzMoney + multiplyPrecise(investMoney, btAlertRate);
			blowUpLine = totalPzMoney + multiplyPrecise(investMoney, btStopRate);
			break;
		}
		case 3: {
			double btAlertRate = divideScaled(Double.parseDouble(alertRates[2]), 100.0, 3);
			double btStopRate = divideScaled(Double.parseDouble(stopRates[2]), 100.0, 3);
			alertLine = totalPzMoney + multiplyPrecise(investMoney, btAlertRate);
			blowUpLine = totalPzMoney + multiplyPrecise(investMoney, btStopRate);
			break;
		}
		case 4: {
			double btAlertRate = divideScaled(Double.parseDouble(alertRates[3]), 100.0, 3);
			double btStopRate = divideScaled(Double.parseDouble(stopRates[3]), 100.0, 3);
			alertLine = totalPzMoney + multiplyPrecise(investMoney, btAlertRate);
			blowUpLine = totalPzMoney + multiplyPrecise(investMoney, btStopRate);
			break;
		}
		case 5: {
			double btAlertRate = divideScaled(Double.parseDouble(alertRates[4]), 100.0, 3);
			double btStopRate = divideScaled(Double.parseDouble(stopRates[4]), 100.0, 3);
			alertLine = totalPzMoney + multiplyPrecise(investMoney, btAlertRate);
			blowUpLine = totalPzMoney + multiplyPrecise(investMoney, btStopRate);
			break;
		}
		}
		warningLineView.setText(alertLine + "");
		stopLineView.setText(blowUpLine + "");
	}

	/**
	 * 根据杠杆倍数计算 按日申请的费用(管理费)
	 * <p>
	 * 管理费基数（投资资金 + 配资资金）×管理费比例
	 * 
	 * @return double
	 */
	private double calcDailyFeePerTrade(int times) {
		// The per-trading-day fee is dayFee × (amount × times / 10000, rounded to two decimals).
		// Example: amount 10000, times 5 and dayFee "18" give 5.0 × 18 = 90.0. Every shown caller
		// runs only after openAccountData is set, which this method needs.
		String investMoney = investMoneyInput.getText().toString();
		if (investMoney == null || "".equals(investMoney)) {
			return 0;
		}
		double totalMoney = multiplyPrecise(Integer.parseInt(investMoney), times);
		double daybs = divideScaled(totalMoney, 10000.0, 2);
		return multiplyPrecise(Double.valueOf(openAccountData.getDayFee()), daybs);
	}

	/**
	 * 设置监听器
	 */
	private void setEvent() {
		oneBtn.setOnClickListener(this);
		twoBtn.setOnClickListener(this);
		threeBtn.setOnClickListener(this);
		fourBtn.setOnClickListener(this);
		fiveBtn.setOnClickListener(this);
		applyBtn.setOnClickListener(this);
		applyByDayLayout.setOnClickListener(this);
		applyByMonthLayout.setOnClickListener(this);
		selectTimeSpinner.setOnItemSelectedListener(itemSelectedListener);
		investMoneyInput.addTextChangedListener(amountTextWatcher);
		// Returns false so that the scroll view still handles the touch and scrolls after the
		// keyboard is hidden.
		pageScroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard4();
				return false;
			}
		});
	}

	/**
	 * double 减法
	 */
	public static Double sub(Double v1, Double v2) {
		// Subtracts the decimal forms; checkBalanceEnough uses it for the shortfall, so 10300 −
		// 10000 gives 300.0.
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 刷新配资总金额、借款利息、警戒线和止损线
	 */
	private void refreshFeeDisplay() {
		// Empty input resets all four labels to "--". The displayed total is investment × (times +
		// 1), so 10000 at 5 times shows 60000.0. updateRateLabels instead receives only the
		// borrowed part, 50000.
		if (openAccountData == null) {
			return;
		}
		String investSum = investMoneyInput.getText().toString();
		if (investSum == null || "".equals(investSum)) {
			totalPzMoneyView.setText("--");
			borrowInterestView.setText("--");
			warningLineView.setText("--");
			stopLineView.setText("--");
			return;
		}
		// The interest label follows the current mode's total fee, and the warning and stop lines
		// are computed last from the same investment.
		double investMoney = Double.parseDouble(investSum);
		double totalPzMoney = multiplyPrecise(investMoney, selectedTimes);
		totalPzMoneyView.setText(multiplyPrecise(investMoney, selectedTimes + 1) + "");
		switch (applyMode) {
		case 0:
			borrowInterestView.setText(calcDayModeTotalFee(selectedTimes) + "");
			break;
		case 1:
			borrowInterestView.setText(calcMonthModeTotalFee(selectedTimes) + "");
			break;
		}
		updateRateLabels(investMoney, totalPzMoney);
	}

	/**
	 * 计算按日申请总费用 日费率×天数
	 * 
	 * @return double
	 */
	private double calcDayModeTotalFee(int times) {
		// The total is dayFee × dayCount × (amount × times / 10000, rounded to two decimals).
		// Example: dayFee 18, dayCount 2, amount 10000 and times 5 give 36 × 5.0 = 180.0. Here
		// getDayFee is parsed with Integer.valueOf, so this method needs it to be a whole-number
		// string.
		if (openAccountData == null) {
			return 0.0;
		}
		String investSum = investMoneyInput.getText().toString();
		if (investSum == null || "".equals(investSum)) {
			return 0.0;
		}
		double investMoney = Integer.parseInt(investSum) * times;
		double daybs = divideScaled(investMoney, 10000.0, 2);
		return multiplyPrecise(Integer.valueOf(openAccountData.getDayFee()) * dayCount, daybs);
	}

	/**
	 * 计算按月申请总费用 月管理费×月数
	 * 
	 * @return double
	 */
	private double calcMonthModeTotalFee(int times) {
		// The total is amount × times × monthly rate × monthCount. Example: 20000 × 5 = 100000, at
		// rate 0.012 gives 1200.0, and 3 months give 3600.0.
		if (openAccountData == null) {
			return 0.0;
		}
		String investSum = investMoneyInput.getText().toString();
		if (investSum == null || "".equals(investSum)) {
			return 0.0;
		}
		double investMoney = Integer.parseInt(investSum) * times;
		double interestTotal = multiplyPrecise(investMoney, getFeeByTimes(times));
		double total = multiplyPrecise(interestTotal, monthCount);
		return total;
	}

	/**
	 * 计算按月申请所需费用-管理费 （只返回管理费的数值）
	 * 
	 * @return double
	 */
	private double calcMonthlyFee(int times) {
		// Same as calcMonthModeTotalFee without the month count, so the example above shows 1200.0
		// per month on the month fee label.
		if (openAccountData == null) {
			return 0.0;
		}
		String investSum = investMoneyInput.getText().toString();
		if (investSum == null || "".equals(investSum)) {
			return 0.0;
		}
		double investMoney = Integer.parseInt(investSum) * times;
		return multiplyPrecise(investMoney, getFeeByTimes(times));
	}

	/**
	 * 计算转账金额 投资金额+总费用
	 * 
	 * @param investMoney
	 *            融资金额
	 * @return double
	 */
	@SuppressWarnings("unused")
	private double calcTotalWithInput(double investMoney) {
		// Produces the same fee-plus-investment sum used by checkBalanceEnough and submitApply.
		// Any mode other than 0 or 1 gives 0.
		double totalApplyMoney;
		switch (applyMode) {
		case 0:
			totalApplyMoney = calcDayModeTotalFee(selectedTimes) + investMoney;
			break;
		case 1:
			totalApplyMoney = calcMonthModeTotalFee(selectedTimes) + investMoney;
			break;
		default:
			totalApplyMoney = 0;
		}
		return totalApplyMoney;
	}

	/**
	 * 金额校验
	 * 
	 * @return 是否通过校验
	 */
	private boolean validateAmount() {
		// The checks run in a fixed order: whole multiple, then range, then maximum grant, and the
		// first failure shows a toast and returns false. Example: with multiple 1000, input 10500
		// leaves a remainder of 500 and is rejected. Empty input passes, because onClick rejects
		// empty text before calling this method.
		if (openAccountData == null) {
			ToastTool.showToast("请输入投资金额");
			return false;
		}
		String investSum = investMoneyInput.getText().toString();
		double maxGrant = Double.parseDouble(openAccountData.getMaxGrantMoney());
		double minMoney = Double.parseDouble(openAccountData.getRealMoneyRanges()[0]);
		double maxMoney = Double.parseDouble(openAccountData.getRealMoneyRanges()[1]);
		if (!"".equals(investSum.toString().trim())) {
			double investMoney = Double.parseDouble(investSum);
			int multipleInt = Integer.parseInt(openAccountData.getMultiple());
			if (investMoney % multipleInt != 0) {
				ToastTool.showToast("投资金额需为" + multipleInt + "的整数倍");
				return false;
			}
			if (minMoney > investMoney || investMoney > maxMoney) {
				// The range bounds arrive as strings such as "10000.0", which formatAmount turns
				// into "1万".
				ToastTool.showToast("投资金金额最少" + formatAmount(String.valueOf(minMoney)) + "，最多"
						+ formatAmount(String.valueOf(maxMoney)));
				return false;
			}
			double grantMoney = multiplyPrecise(selectedTimes, investMoney);
			if (grantMoney > maxGrant) {
				ToastTool.showToast("超出最大融资" + maxGrant);
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// TradePzPayActivity is started with request code 4, but only the result code is checked
		// here, so a result of 4 from any started activity closes this screen.
		if (resultCode == 4) {
			finish();
		}
	}

	/**
	 * The keyboard is hidden on every click, and nothing else happens before the account data
	 * arrives. The apply path checks for empty text, then real-name verification, then
	 * validateAmount, then checkBalanceEnough, and only then calls submitApply. Mode toggles act
	 * only when switching from the other mode. Multiple buttons update the highlight,
	 * selectedTimes and both fee labels.
	 */
	@Override
	public void onClick(View v) {
		// 隐藏键盘
		hideKeyboard4();
		if (openAccountData == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.applyBtn:
			if (openAccountData == null) {
				return;
			}
			if ("".equals(investMoneyInput.getText().toString())) {
				ToastTool.showToast("您还没有输入投资金额");
				return;
			}
			if (!openAccountData.isRealNameVerifyBoo()) {
				new CustomDialog(this, realNameHandler, true, "实名认证", "您尚未进行实名认证,认证后方可申请融资", "", "去认证", "取消").show();
				return;
			}
			if (validateAmount()) {
				if (checkBalanceEnough()) {
					submitApply();
				}
			}
			break;
		case R.id.applyByDayBtn:
			// applyMode is set before switchToDayMode and lockTimesToFive, which read it. The
			// spinner is then refilled with day counts, and later picks go through
			// itemSelectedListener.
			if (applyMode == 1) {
				applyMode = 0;
				switchToDayMode();
				lockTimesToFive();
				if (openAccountData != null) {
					// 根据返回的数据填充Spinner
					fillSpinner(openAccountData.getGrantDays(), "个交易日");
				}
			}
			break;
		case R.id.applyByMonthBtn:
			// applyMode is set to 1 before switchToMonthMode runs, and the spinner is refilled
			// with month counts.
			if (applyMode == 0) {
				applyMode = 1;
				switchToMonthMode();
				unlockTimesSelection();
				if (openAccountData != null) {
					/**************** 根据返回的数据填充Spinner **************************/
					fillSpinner(openAccountData.getGrantMonths(), "个月");
				}
			}
			break;
		case R.id.one:
			highlightTimesButton(R.id.one);
			highlightTimesText((Button) v);
			selectedTimes = 1;
			dayFeeRuleView.setText("（" + calcDailyFeePerTrade(selectedTimes) + "元/每交易日）");
			monthFeeRuleView.setText("（" + calcMonthlyFee(selectedTimes) + "元/每月）");
			break;
		case R.id.two:
			highlightTimesButton(R.id.two);
			highlightTimesText((Button) v);
			selectedTimes = 2;
			dayFeeRuleView.setText("（" + calcDailyFeePerTrade(selectedTimes) + "元/每交易日）");
			monthFeeRuleView.setText("（" + calcMonthlyFee(selectedTimes) + "元/每月）");
			break;
		case R.id.three:
			highlightTimesButton(R.id.three);
			highlightTimesText((Button) v);
			selectedTimes = 3;
			dayFeeRuleView.setText("（" + calcDailyFeePerTrade(selectedTimes) + "元/每交易日）");
			monthFeeRuleView.setText("（" + calcMonthlyFee(selectedTimes) + "元/每月）");
			break;
		case R.id.four:
			highlightTimesButton(R.id.four);
			highlightTimesText((Button) v);
			selectedTimes = 4;
			dayFeeRuleView.setText("（" + calcDailyFeePerTrade(selectedTimes) + "元/每交易日）");
			monthFeeRuleView.setText("（" + calcMonthlyFee(selectedTimes) + "元/每月）");
			break;
		case R.id.five:
			highlightTimesButton(R.id.five);
			highlightTimesText((Button) v);
			selectedTimes = 5;
			dayFeeRuleView.setText("（" + calcDailyFeePerTrade(selectedTimes) + "元/每交易日）");
			monthFeeRuleView.setText("（" + calcMonthlyFee(selectedTimes) + "元/每月）");
			break;
		}
		// Runs after every click that did not return early, so the totals also reflect any mode or
		// multiple change.
		refreshFeeDisplay();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound first, because initData writes to them and setEvent attaches listeners
		// to them.
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setEvent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static rule text so that it does not outlive this screen.
		despositRule = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The 10000 message reaches chargeHandler after 100 ms and only hides the keyboard. The
		// data request follows on every resume, so returning from verification, card or deposit
		// screens fetches a fresh balance and account state.
		chargeHandler.sendEmptyMessageDelayed(10000, 100);
		/**************** 开户详情请求 ****************/
		refreshData();
	}

	@Override
	protected void refreshData() {
		// The request with id 133 and type 33 is queued; its response comes back through
		// updateViewData with the same id.
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(133);
		context.setType(33);
		addRequestToRequestCache(context);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_apply);
	}

	@Override
	protected void updateViewData(int requestId, String content) {
		super.updateViewData(requestId, content);
		// Only responses for request 133 are handled. If handleTradeResponse returns true,
		// processing stops there. Otherwise the bizcode decides the outcome: "openaccountpage"
		// passes the data to applyAccountData, and "openaccount" closes this screen.
		if (requestId == 133) {
			TradePzOpenAccountData data = TradePzResponseParser.parseOpenAccountInfo(content);
			if (TradePzLoginManager.handleTradeResponse(data, TradePzApplyActivity.this, null)) {
				return;
			}
			if (data.getBizcode().equals("openaccountpage")) {
				applyAccountData(data);
			}
			if (data.getBizcode().equals("openaccount")) {
				TradePzApplyActivity.this.finish();
			}
		}
	}
}
