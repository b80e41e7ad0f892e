/*
 * Drives a fund withdrawal form. Each resume requests the user's bank and withdrawal options, and
 * the response fills the bank row, the two option rows, the limits and the hint, then enables the
 * amount field. A text watcher checks each edit against the maximum withdrawable amount or the
 * card's single limit, and keeps the submit button's Boolean tag in step with its background.
 * Submitting checks the amount again and opens a password dialog; the handler's message 2 then
 * sends the withdraw request for the option picked by choiceSelect1's tag. The withdraw response
 * opens the record detail, offers retry or password recovery, or shows the server's message.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FundBankInfoData;
import com.talrevel.stock.data.entity.FundBankInfoResponse;
import com.talrevel.stock.data.entity.FundTransactionResponse;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FundConfirmDialog;

import java.util.Calendar;
import java.util.List;

public class FundWithdrawActivity extends SystemBasicScrollActivity implements View.OnClickListener {

	/**
	 * Minimum gap in milliseconds between accepted submit clicks; a click 999 ms after the last
	 * accepted one is dropped.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private Button submitBtn;
	private View titleBackBtn;
	private TextView titleRightText;
	private TextView titleNameText;
	private ImageView titleRightImg;
	private EditText moneyEdit;
	private TextView clearMoneyView;
	private ImageView bankImg;
	private TextView bankNameView;
	private TextView bankTailNoView;
	private TextView bankLimitView;
	private TextView errTipsView;// 底部提示语言
	private View titleShareBtn;

	private View selectBankLayout;
	private TextView btnTipsView;
	private String selectedBank;
	/**
	 * Set from handler message 2 and sent with the withdraw request.
	 */
	private String tradePassword;
	private String cardType;// 有交易账户为1，否则为0

	private String singleLimit;// 银行卡单日限额
	private String maxWithdrawAmount;// 最多可转出金额
	private String limitTipSuffix;// 可转出金额提示的附加说明
	private String helpUrl;// 帮助

	// 转出方式选项
	private View choiceRow1, choiceRow2;
	private TextView choiceTitle1, choiceTitle2;
	private TextView choiceDesc1, choiceDesc2;
	private ImageView choiceSelect1, choiceSelect2;
	/**
	 * Time of the last accepted submit click; it starts at 0, so the first click passes the delay
	 * check.
	 */
	private long lastClickTime = 0;

	/**
	 * Only afterTextChanged does any work; each edit runs the whole check below.
	 */
	private TextWatcher moneyWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String cnt = s.toString();
			// The clear button is only toggled while the field has focus, and emptying the field
			// also hides the error tip.
			boolean isNotNull = moneyEdit.hasFocus();
			if (isNotNull) {
				if (!CommonUtils.isNull(cnt)) {
					clearMoneyView.setVisibility(View.VISIBLE);
				} else {
					clearMoneyView.setVisibility(View.GONE);
					showErrTips(null);
				}
			}
			// Submit follows plain non-emptiness here, but the branches below override this.
			if (!CommonUtils.isNull(moneyEdit.getText().toString())) {
				setSubmitState(submitBtn, true);
			} else {
				setSubmitState(submitBtn, false);
			}
			// 最多保留两位小数
			if (!CommonUtils.isNull(moneyEdit.getText().toString()) && moneyEdit.getText().toString().matches("\\d+\\.\\d\\d+")) {
				// Any amount with two or more decimals limits further input to two places after
				// the point, capped at 9 characters: for "12.34", indexOf is 2, so len is 5 and a
				// third decimal is refused.
				int len = moneyEdit.getText().toString().indexOf(".") + 3;
				len = len < 9 ? len : 9;
				InputFilter[] filters = { new InputFilter.LengthFilter(len) };
				moneyEdit.setFilters(filters);
			} else {
				// Without such decimals the field accepts up to 9 characters.
				InputFilter[] filters = { new InputFilter.LengthFilter(9) };
				moneyEdit.setFilters(filters);
			}
			// Amounts starting with 1 to 9 are compared with maxWithdrawAmount when it is known:
			// "500" against "300" shows the tip and turns submit gray.
			if (moneyEdit.getText().toString().matches("[1-9]\\d*\\.?\\d*") && !CommonUtils.isNull(maxWithdrawAmount)) {
				if (Double.parseDouble(moneyEdit.getText().toString()) > Double.parseDouble(maxWithdrawAmount)) {
					showErrTips("\u5f53\u524d\u53ef\u8f6c\u51fa" + maxWithdrawAmount + "\u5143" + limitTipSuffix);
					setSubmitState(submitBtn, false);
				} else {
					showErrTips(null);
					setSubmitState(submitBtn, true);
				}
			} else if (moneyEdit.getText().toString().matches("\\d+\\.?\\d*") && !CommonUtils.isNull(singleLimit)) {
				// Reached for amounts starting with 0, such as "0.5", or for any amount while
				// maxWithdrawAmount is empty; this branch compares against singleLimit instead.
				if (Double.parseDouble(moneyEdit.getText().toString()) > Double.parseDouble(singleLimit)) {
					showErrTips("\u94f6\u884c\u5361\u5355\u65e5\u9650\u989d" + singleLimit + "\u5143");
					setSubmitState(submitBtn, false);
				} else {
					showErrTips(null);
					setSubmitState(submitBtn, true);
				}
			} else {
				// Text matching neither pattern, such as ".5", or any amount before a limit is
				// loaded, clears the tip and keeps submit gray.
				showErrTips(null);
				setSubmitState(submitBtn, false);
			}
			// An amount made only of zeros, points or commas, such as "0.00", never enables
			// submit, whatever the branches above decided.
			if (moneyEdit.getText().toString().matches("[0,\\.]+")) {
				setSubmitState(submitBtn, false);
			}
		}
	};

	// 2：输入交易密码后发起转出；4：找回交易密码
	private Handler payHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj carries the entered trade password. The tag of choiceSelect1 picks
			// choiceList index 0 or 1; nothing is sent when that entry is missing.
			case 2:
				tradePassword = (String) msg.obj;
				if (choiceList == null || choiceList.size() < ((Boolean) choiceSelect1.getTag() ? 1 : 2)) {
					break;
				}
				// The progress dialog opened here is closed by closeDialog(0) at the start of
				// updateViewData when a response arrives.
				showDialog(0);
				if ((Boolean) choiceSelect1.getTag()) {
					// The amount is sent as the field's raw text.
					FundPageNavigator.requestWithdraw(moneyEdit.getText().toString(), choiceList.get(0).getId(), tradePassword, cardType);
				} else {
					FundPageNavigator.requestWithdraw(moneyEdit.getText().toString(), choiceList.get(1).getId(), tradePassword, cardType);
				}
				break;
			case 4:
				// Message 4 is posted by the confirm action of the wrong-password dialog in
				// updateViewData.
				moveNextActivity(ForgetTradePwdActivity.class, null);
				break;
			}
		}

	};

	/**
	 * Filled in onBankInfoLoaded and read by the handler; the option rows are filled only when it
	 * has exactly two entries.
	 */
	private List<FundBankInfoData> choiceList;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run first because initData writes to the views it looks up.
		initView();
		initData();
	}

	// 初始化
	private void initData() {
		// The amount field stays disabled until onBankInfoLoaded enables it.
		moneyEdit.setEnabled(false);
		titleNameText.setText("\u8f6c\u51fa");
		titleRightText.setText("\u9650\u989d\u8bf4\u660e");
		titleRightText.setTextColor(getResColor(R.color.fund_operate_blue));
		titleRightText.setVisibility(View.GONE);
		titleRightImg.setVisibility(View.VISIBLE);
		titleRightImg.setImageResource(R.drawable.titlebar_black_helpicon);
		setSubmitState(submitBtn, false);
		moneyEdit.requestFocus();
		bankLimitView.setCompoundDrawables(null, null, null, null);

		// Runs after setEvent has registered the click listener, which would otherwise leave the
		// view clickable, so the bank row ignores taps.
		selectBankLayout.setClickable(false);
		// 默认选中第一项
		choiceSelect1.setTag(true);
		// These tags are cast and unboxed as Boolean by onClick and the handler, so they must be
		// set before any click or message arrives.
		choiceSelect2.setTag(false);
	}

	// 初始化view
	private void initView() {
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleRightText = (TextView) findViewById(R.id.tv_titleRight);
		titleNameText = (TextView) findViewById(R.id.tv_titleName);
		titleRightImg = (ImageView) findViewById(R.id.iv_right);
		titleShareBtn.setVisibility(View.VISIBLE);
		refreshScrollView.getLayoutParams().height = AppEnvironment.getRemainingHeight(44, this);
		// The form layout goes inside the base scroll view and has to be added before the lookups
		// below, which search the activity's hierarchy.
		View contentView = LayoutInflater.from(this).inflate(R.layout.fund_withdraw_innerlayout, null);
		scrollView.addView(contentView);

		submitBtn = (Button) findViewById(R.id.submitWithdrawBtn);
		moneyEdit = (EditText) findViewById(R.id.et_money);
		clearMoneyView = (TextView) findViewById(R.id.clear_money);
		bankImg = (ImageView) findViewById(R.id.bankImg);
		bankNameView = (TextView) findViewById(R.id.bankName);
		bankTailNoView = (TextView) findViewById(R.id.bankTailNo);
		bankLimitView = (TextView) findViewById(R.id.bankLimit);
		selectBankLayout = findViewById(R.id.selectBankLayout);
		btnTipsView = (TextView) findViewById(R.id.tv_btn_tips);

		// 转出方式选项
		choiceRow1 = findViewById(R.id.row_container1);
		choiceTitle1 = (TextView) findViewById(R.id.tv_title1);
		choiceDesc1 = (TextView) findViewById(R.id.tv_desc1);
		choiceSelect1 = (ImageView) findViewById(R.id.iv_select1);
		choiceRow2 = findViewById(R.id.row_container2);
		choiceTitle2 = (TextView) findViewById(R.id.tv_title2);
		choiceDesc2 = (TextView) findViewById(R.id.tv_desc2);
		choiceSelect2 = (ImageView) findViewById(R.id.iv_select2);

		errTipsView = (TextView) findViewById(R.id.tv_err_title);

		setEvent();

	}

	// 事件处理
	private void setEvent() {
		moneyEdit.addTextChangedListener(moneyWatcher);
		submitBtn.setOnClickListener(this);
		selectBankLayout.setOnClickListener(this);

		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
		clearMoneyView.setOnClickListener(this);
		btnTipsView.setOnClickListener(this);
		// 转出方式选项
		choiceRow1.setOnClickListener(this);
		choiceRow2.setOnClickListener(this);

	}

	/**
	 * Its result is read back in updateViewData's getnewuserbank branch.
	 */
	private void requestData() {

		FundPageNavigator.requestNewUserBank();

	}

	@Override
	public void onClick(View v) {

		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.clear_money:
			moneyEdit.setText("");
			clearMoneyView.setVisibility(View.GONE);
			break;
		case R.id.submitWithdrawBtn:
			// Clicks are debounced on wall-clock time before the button's state is even checked.
			long curClickTime = Calendar.getInstance().getTimeInMillis();
			if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
				return;
			}
			lastClickTime = curClickTime;
			// The tag is written by setSubmitState; a gray button stays enabled and ignores clicks
			// here.
			if(!(Boolean)submitBtn.getTag()){
				return;
			}
			// Unlike the watcher, this checks singleLimit first and reaches maxWithdrawAmount only
			// when singleLimit is empty; an amount of 6000 against a single limit of 5000 shows
			// the limit tip and stops.
			if (moneyEdit.getText().toString().matches("\\d+\\.?\\d*|0\\.\\d\\d?") && !CommonUtils.isNull(singleLimit)) {
				if (Double.parseDouble(moneyEdit.getText().toString()) > Double.parseDouble(singleLimit)) {
					showErrTips("\u94f6\u884c\u5361\u5355\u65e5\u9650\u989d" + singleLimit + "\u5143");
					return;
				} else {
					showErrTips(null);
				}
			} else if (moneyEdit.getText().toString().matches("\\d+\\.?\\d*") && !CommonUtils.isNull(maxWithdrawAmount)) {
				if (Double.parseDouble(moneyEdit.getText().toString()) > Double.parseDouble(maxWithdrawAmount)) {
					showErrTips("\u5f53\u524d\u53ef\u8f6c\u51fa" + maxWithdrawAmount + "\u5143" + limitTipSuffix);
					return;
				} else {
					showErrTips(null);
				}
			} else {
				showErrTips(null);
			}
			// The password dialog reports back through payHandler, whose message 2 carries the
			// password.
			FundPageNavigator.showPayPwdDialog(payHandler);
			break;
		case R.id.fund_titleBackBtn:
			finish();
			break;
		case R.id.fund_titleShareBtn:
			openHelpPage("\u8f6c\u51fa\u5e2e\u52a9", helpUrl);
			break;

		case R.id.row_container1:// 选择第一项
			// Tapping the already selected row does nothing; otherwise both icons and both tags
			// flip, so exactly one tag stays true.
			if ((Boolean) choiceSelect1.getTag()) {
				return;
			}
			choiceSelect1.setImageResource(R.drawable.icon_fund_selected);
			choiceSelect2.setImageResource(R.drawable.icon_fund_selectno);
			choiceSelect1.setTag(!(Boolean) choiceSelect1.getTag());
			choiceSelect2.setTag(!(Boolean) choiceSelect2.getTag());
			break;
		case R.id.row_container2: // 选择第二项
			if ((Boolean) choiceSelect2.getTag()) {
				return;
			}
			choiceSelect1.setImageResource(R.drawable.icon_fund_selectno);
			choiceSelect2.setImageResource(R.drawable.icon_fund_selected);
			choiceSelect1.setTag(!(Boolean) choiceSelect1.getTag());
			choiceSelect2.setTag(!(Boolean) choiceSelect2.getTag());

			break;

		case R.id.selectBankLayout:
			FundPageNavigator.openPayChannel("\u9009\u62e9\u56de\u6b3e\u5230", 0);
			break;

		case R.id.tv_btn_tips:
			openHelpPage("\u8f6c\u51fa\u5e2e\u52a9", helpUrl);
			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Bank info is reloaded on every resume, including after returning from another screen.
		refreshData();
	}

	@Override
	protected void refreshData() {
		requestData();
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_scroll_base);
	}

	@Override
	protected void updateViewData(int requestID, String paramString) {
		super.updateViewData(requestID, paramString);

		// The progress dialog is closed for every response, whatever its request ID.
		closeDialog(0);
		// Request 295 carries both bank-info and withdraw responses; the action parsed from the
		// payload tells them apart.
		if (requestID == 295) {
			setEnd();
			this.refreshComplete();
			if ("getnewuserbank".equals(FundActionCodes.parseAction(paramString))) {
				FundBankInfoResponse response = GsonResponseParser.parseFundBankInfoResponse(paramString);
				if (response == null) {
					return;
				}
				onBankInfoLoaded(response);
			} else if ("withdraw".equals(FundActionCodes.parseAction(paramString))) {
				FundTransactionResponse response = GsonResponseParser.parseFundTransactionResponse(paramString);
				if (response == null) {
					return;
				}
				// A result of 1 opens the record detail for the returned serial number and closes
				// this screen.
				if (response.getResult() == 1) { // 申请成功
					FundPageNavigator.openRecordDetail(response.getAppsheetserialno(), 2, 1, "2"); // 跳到转出详情
					finish();
				} else if ("\u4ea4\u6613\u5bc6\u7801\u9519\u8bef\uff01".equals(response.getMessage())) {
					new FundConfirmDialog(FundWithdrawActivity.this, "\u63d0\u793a", response.getMessage(), "\u91cd\u8bd5", "\u627e\u56de\u5bc6\u7801",
							new FundConfirmDialog.ConfirmAction() {

								@Override
								public void onConfirm() {
									payHandler.sendEmptyMessage(4);
								}

								@Override
								public void onCancel() {
									FundPageNavigator.showPayPwdDialog(payHandler);
								}
							}).show();
				} else { // 申请失败
					// Any other failure shows the server's message as it stands.
					new CustomDialog(FundWithdrawActivity.this, 0, null, false, "", response.getMessage()).show();
				}
			}
		}

	}

	// 打开帮助页面
	private void openHelpPage(String title, String url) {
		// A null or empty URL makes the help links do nothing; helpUrl stays null until bank info
		// is loaded.
		if (CommonUtils.isNull(url)) {
			return;
		}
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(-1);
		context.setTitle(title);
		context.setUrl(url);
		moveNextActivity(WebActivity.class, context);
	}

	/**
	 * Applies the bank-info response: enables input, stores the options and help link, and derives
	 * the limits, the tip suffix and the card type.
	 */
	private void onBankInfoLoaded(FundBankInfoResponse response) {
		moneyEdit.setEnabled(true);
		choiceList = response.getChoiceList();
		// With any count other than two, the option rows keep whatever visibility the layout gave
		// them.
		if (choiceList != null && choiceList.size() == 2) {
			choiceRow1.setVisibility(View.VISIBLE);
			choiceRow2.setVisibility(View.VISIBLE);
			choiceTitle1.setText(choiceList.get(0).getTitle());
			choiceDesc1.setText(choiceList.get(0).getContent());
			choiceTitle2.setText(choiceList.get(1).getTitle());
			choiceDesc2.setText(choiceList.get(1).getContent());
		}
		helpUrl = response.getHelpUrl();

		// An onPassage of "1" adds a second line, starting with a newline, to the over-maximum
		// tip; otherwise the suffix is empty.
		if (!CommonUtils.isNull(response.getOnPassage()) && "1".equals(response.getOnPassage())) {
			limitTipSuffix = "\n\u5f53\u5929\u8fdb\u884c\u7684\u5145\u503c\uff0cT+1\u786e\u8ba4\u540e\u624d\u80fd\u8f6c\u51fa";
		} else {
			limitTipSuffix = "";
		}

		// The first entry of the bank info list supplies the limit, the maximum and the card
		// details.
		FundBankInfoData bankInfo = response.getBankInfoList().get(0);
		singleLimit = bankInfo.getOnelimit();

		// An empty, "0.00" or "0" drawmax falls back to the money value of initRequest: drawmax
		// "0" and money value "1200.50" give a maximum of "1200.50".
		if (CommonUtils.isNull(bankInfo.getDrawmax()) || "0.00".equals(bankInfo.getDrawmax()) || "0".equals(bankInfo.getDrawmax())) {
			maxWithdrawAmount = initRequest.getMoneyValue();// 可转出金额
		} else {
			maxWithdrawAmount = bankInfo.getDrawmax();
		}
		selectedBank = "";
		// A trade account id makes cardType "1"; the value is sent with the withdraw request.
		if (!CommonUtils.isNull(bankInfo.getTransaccountid())) {
			cardType = "1";
		} else {
			cardType = "0";
		}

		bankNameView.setText(bankInfo.getBankname());
		bankTailNoView.setText(bankInfo.getCardno());

		bankNameView.setText(bankInfo.getBankname() + "\uff08" + bankInfo.getCardno() + "\uff09");
		bankTailNoView.setText("\u8d4e\u56de\u81f3\u94f6\u884c\u5361");

		CommonUtils.loadImage(bankInfo.getBanklogo(), bankImg, R.drawable.bbs_img_default_rect);
		// The hint shows the same maximum that the watcher checks against.
		String hintText = "\u6700\u591a\u53ef\u8f6c\u51fa" + maxWithdrawAmount + "\u5143";
		moneyEdit.setHint(hintText);

	}

	/**
	 * The tag holds the state that onClick reads; the button is recolored, never disabled.
	 */
	private void setSubmitState(Button button, boolean flag) {

		button.setTag(flag);
		if (flag) {
			button.setBackgroundResource(R.drawable.shape_pick_prize);
		} else {
			button.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}

	/**
	 * Hidden tips use INVISIBLE, so the tip keeps its space and the layout does not shift.
	 */
	public void showErrTips(String text) {
		if (CommonUtils.isNull(text)) {
			errTipsView.setVisibility(View.INVISIBLE);
		} else {
			errTipsView.setVisibility(View.VISIBLE);
			errTipsView.setText(text);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// For a card with a trade account, this updates the logo, name, number and single limit
		// but leaves maxWithdrawAmount unchanged; any other card only sets cardType to "0".
		if (requestCode == 1003) {// 换卡
			if (resultCode == RESULT_OK) {

				FundBankInfoData result = (FundBankInfoData) data.getSerializableExtra("result");
				if (!CommonUtils.isNull(result.getTransaccountid())) {
					CommonUtils.loadImage(result.getBanklogo(), bankImg, R.drawable.bbs_img_default_rect);
					bankNameView.setText(result.getBankname());
					bankTailNoView.setText(result.getCardno());
					singleLimit = result.getOnelimit();
					cardType = "1";
				} else {
					cardType = "0";
				}
			}
		} else if (requestCode == 1001) {// 支付方式
			if (resultCode == RESULT_OK) {

				FundBankInfoData result = (FundBankInfoData) data.getSerializableExtra("result");
				if (CommonUtils.isNull(result.getBankname())) {
				}
			}
		}
	}

}
