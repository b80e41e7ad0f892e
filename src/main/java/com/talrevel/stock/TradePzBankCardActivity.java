/*
 * Lets the user see an already-bound bank card and unbind it, or enter a new card and submit a
 * binding. Every request is queued with request ID 133 and a numeric type through
 * addRequestToRequestCache. All responses return to updateViewData, which dispatches on the parsed
 * bizcode rather than on which call was sent. The bank and city pickers are child activities whose
 * result codes 2 and 3 fill bankData or the province and city fields. A successful bind opens
 * mobile verification, and a later result code 4 finishes this screen, first opening the
 * deposit/withdraw screen when a charge is needed.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class TradePzBankCardActivity extends SystemBasicSubActivity implements
		View.OnClickListener {

	/**
	 * Copied from initRequest.isBindCard() in initData. It chooses between showing the existing
	 * card and the entry form, and it gates the rebind dialog in onClick.
	 */
	private boolean isBound;
	private RelativeLayout bankLayout,
			bindCardLayout;
	private LinearLayout beforeBindLayout, enterCardInfoLayout;
	private TextView bankNameView, bankNumEndView, cardTypeTipView,
			cityTipView, bankTipView, ownerNameView;
	private ImageView bankIconView,mobileQuestionIcon;
	private RelativeLayout cardTypeLayout,cityLayout;
	private EditText cardNumInput, previousMobileInput;
	private Button nextButton;
	private TradePzBankData bankData;
	/**
	 * bindPhoneTip starts as an empty string, so showMobileHint shows nothing until the bind-card
	 * page response fills it; realName stays null until that same response arrives.
	 */
	private String provinceName, cityName, cardId, realName, bindPhoneTip = "";
	/**
	 * Holds the last submitted bind context. updateViewData forwards a bind response only while
	 * this is non-null, and reuses the same object as the verification screen's extra.
	 */
	private ActivityRequestContext bindRequest;

	/**
	 * Attached to both inputs. The edited text s is always one of the two fields, so the check
	 * amounts to both trimmed fields being non-blank.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String card = cardNumInput.getText().toString();
			String mobile = previousMobileInput.getText().toString();
			if (!"".equals(s.toString().trim()) && !"".equals(card.trim())
					&& !"".equals(mobile.trim())) {
				setSubmitEnabled(true);
			} else {
				setSubmitEnabled(false);
			}
		}
	};

	/**
	 * Only swaps the background drawable and never calls setEnabled, so taps still reach
	 * submitBindCard, which runs its own checks.
	 */
	private void setSubmitEnabled(boolean enabled) {
		if (enabled) {
			nextButton.setBackgroundResource(R.drawable.shape_pick_prize);
		} else {
			nextButton.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_bankcard);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView has to run first, because initData and setEvent both dereference the views it
		// looks up.
		initView();
		initData();
		setEvent();
	}

	private void initData() {
		titleRefreshBtn.setVisibility(View.GONE);
		isBound = initRequest.isBindCard();
		if (isBound) {
			titleNameView.setText("银行卡");
			bankTipView.setText("更换绑定银行卡");
			bankLayout.setVisibility(View.VISIBLE);
			// Bound path: shows a progress dialog and fetches the card list (type 24). The
			// "sina_querybankcardlist" response then fills the card summary through showBankCard.
			requestBankCardList();
		} else {
			titleNameView.setText("绑定银行卡");
			bankLayout.setVisibility(View.GONE);
			bindCardLayout.setVisibility(View.GONE);
			// Unbound path: hides the card rows and switches straight to the card entry form.
			showBoundState();
		}
		// Sent in both cases. Its "sina_bindcardpage" response supplies the account holder name
		// and the reserved-phone tip.
		requestBindCardPage();
	}

	private void initView() {
		bankLayout = (RelativeLayout) findViewById(R.id.bankLayout);
		bindCardLayout = (RelativeLayout) findViewById(R.id.bindCardLayout);
		cardTypeLayout = (RelativeLayout) findViewById(R.id.cardTypeLayout);
		cityLayout = (RelativeLayout) findViewById(R.id.cityLayout);
		beforeBindLayout = (LinearLayout) findViewById(R.id.beforeBindLayout);
		enterCardInfoLayout = (LinearLayout) findViewById(R.id.enterCardInfoLayout);
		bankTipView = (TextView) findViewById(R.id.bankTip);
		bankNameView = (TextView) findViewById(R.id.bankName);
		bankNumEndView = (TextView) findViewById(R.id.bankNumEnd);
		cardTypeTipView = (TextView) findViewById(R.id.cardTypeTip);
		cityTipView = (TextView) findViewById(R.id.cityTip);
		bankIconView = (ImageView) findViewById(R.id.bankIcon);
		cardNumInput = (EditText) findViewById(R.id.cardNum);
		previousMobileInput = (EditText) findViewById(R.id.previousMobile);
		ownerNameView = (TextView) findViewById(R.id.ownerName);
		nextButton = (Button) findViewById(R.id.nextBtn);
		mobileQuestionIcon = (ImageView) findViewById(R.id.question_mobile);

	}

	private void requestBindCardPage() {
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(133);
		context.setType(38);
		addRequestToRequestCache(context);
	}

	private void requestBankCardList() {
		showDialog(0);
		ActivityRequestContext context = new ActivityRequestContext();
		context.setType(24);
		context.setRequestID(133);
		addRequestToRequestCache(context);
	}

	/**
	 * Checks run in order: bank, city, card number, phone. The first missing value shows a toast
	 * and returns without sending anything.
	 */
	private void submitBindCard() {
		String mobileNum = previousMobileInput.getText().toString();
		String cardNum = cardNumInput.getText().toString();
		if (bankData == null) {
			ToastTool.showToast("请选择银行");
			return;
		}
		if (cityName == null || "".equals(cityName)) {
			ToastTool.showToast("请选择开户省市");
			return;
		}
		if (cardNum == null || "".equals(cardNum)) {
			ToastTool.showToast("请填写卡号");
			return;
		}
		if (mobileNum == null || "".equals(mobileNum)) {
			ToastTool.showToast("请填写预留手机号");
			return;
		}
		showDialog(0);
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(133);
		context.setType(19);
		context.setProvinceName(provinceName);
		context.setCityName(cityName);
		context.setBankCode(bankData.getBankCode());
		context.setBankAccount(cardNum);
		context.setUserPhone(mobileNum);
		// needCharge is copied only when initRequest exists; otherwise the context keeps its
		// default.
		if (initRequest != null) {
			context.setNeedCharge(initRequest.isNeedCharge());
		}
		// Kept so that the "sina_bindbankcard" response can be forwarded with this same data.
		bindRequest = context;
		addRequestToRequestCache(context);
	}

	private void openBankSelector() {
		Intent intent = new Intent();
		intent.setClass(this, TradePzSelectBankActivity.class);
		// Request code 2. onActivityResult branches on the result code that the child sets, not on
		// this request code.
		startActivityForResult(intent, 2);
	}

	private void openCitySelector() {
		Intent intent = new Intent();
		intent.setClass(this, TradePzCityListActivity.class);
		// Request code 3. TradePzCityListActivity returns result code 3 with "city" and "province"
		// extras.
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when a child finishes without a result intent; in that case only the
		// result-code-4 check below can apply.
		if (data != null) {
			Bundle b = data.getExtras();
			if (resultCode == 2) {
				bankData = (TradePzBankData) b.getSerializable("bank");
				if (bankData != null && bankData.getBankName() != null) {
					cardTypeTipView.setText("银行卡类型  " + bankData.getBankName());
				}

			} else if (resultCode == 3) {
				cityName = data.getStringExtra("city");
				provinceName = data.getStringExtra("province");
				cityTipView.setText("开 户 城 市    " + provinceName + " " + cityName);
			}
		}
		// Sits outside the null check on data, so a result code 4 finishes this screen even when
		// no intent comes back.
		if (resultCode == 4
				&& initRequest != null) {
			if (initRequest.isNeedCharge()) {
				ActivityRequestContext context = new ActivityRequestContext();
				context.setPzTradeType(0);
				moveNextActivity(TradePzDespositAndWithdrawActivity.class,
						context);
			}
			finish();
		}
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 133) {
			TradePzBasicData basicData = TradePzResponseParser
					.parseBasicData(resultStr);
			// When handleTradeResponse returns true, handling of this response stops here.
			if (TradePzLoginManager.handleTradeResponse(basicData, this, null)) {
				return;
			}
			// All requests share ID 133, so separate ifs each match one bizcode. For the card
			// list, only the first card (index 0) is shown.
			if (basicData.getBizcode().equals("sina_querybankcardlist")) { // 绑定过银行卡
				showBankCard(basicData.getBankList().get(0));
			}

			if (basicData.getBizcode().equals("sina_bindbankcard")
					&& bindRequest != null) {
				// 绑卡下单
				Intent intent = new Intent();
				// The submitted context is reused: trade type 3 and the response's ticket info are
				// added before it is handed to the verification screen, which is started with
				// request code 4.
				bindRequest.setPzTradeType(3);
				bindRequest.setTicketInfo(basicData.getTicketInfo());
				bindRequest.setRequestID(-1);
				intent.putExtra("initRequest", bindRequest);
				intent.setClass(this, TradePzVerifyMobileActivity.class);
				startActivityForResult(intent, 4);

			}

			if (basicData.getBizcode().equals("sina_unbindbankcard")) {
				ToastTool.showToast("解绑成功");
				// After unbinding, the screen switches to the entry form so a new card can be
				// entered.
				showBoundState();
			}

			if (basicData.getBizcode().equals("sina_bindcardpage")) {
				realName = basicData.getRealName();
				ownerNameView.setText(realName);
				bindPhoneTip = basicData.getBindCardPhoneTip();
			}
		}
	}

	/**
	 * Fills the owner name only if realName has already arrived; otherwise the bind-card page
	 * response sets it later. This covers either order of the two responses.
	 */
	private void showBoundState() {
		beforeBindLayout.setVisibility(View.GONE);
		enterCardInfoLayout.setVisibility(View.VISIBLE);
		titleNameView.setText("绑定银行卡");
		titleRefreshBtn.setVisibility(View.GONE);
		if(realName != null && !"".equals(realName)){
			ownerNameView.setText(realName);
		}
	}

	private void showMobileHint(){
		if(bindPhoneTip != null && !"".equals(bindPhoneTip)){
			new CustomDialog(TradePzBankCardActivity.this, 0, null, false, "预留手机号", bindPhoneTip).show();
		}
	}

	/**
	 * Glide shows default_task when the logo URL is null (fallback) or when loading fails (error).
	 */
	private void showBankCard(TradePzBankData bank) {
		Glide.with(this).load(bank.getBankLogoUrl())
				.fallback(R.drawable.default_task).error(R.drawable.default_task).into(bankIconView);
		bankNameView.setText(bank.getBankName());
		cardId = bank.getCardId();
		String cardNo = bank.getCardNo();
		// Keeps the last four characters, e.g. "6222001234567890" gives "7890" and shows "尾号7890".
		// substring throws if cardNo is shorter than four characters.
		String endNum = cardNo.substring(cardNo.length() - 4, cardNo.length());
		bankNumEndView.setText("尾号" + endNum);
	}

	/**
	 * Uses the cardId saved by showBankCard, so a card list must have been shown first.
	 */
	private void requestUnbindCard() {
		showDialog(0);
		ActivityRequestContext context = new ActivityRequestContext();
		context.setType(32);
		context.setCardID(cardId);
		context.setRequestID(133);
		addRequestToRequestCache(context);
	}

	/**
	 * Passed to the rebind dialog in onClick. A message with what 0 starts the unbind request;
	 * other values are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				requestUnbindCard();
			}
		}
	};

	private void setEvent() {
		cardNumInput.addTextChangedListener(textWatcher);
		previousMobileInput.addTextChangedListener(textWatcher);
		bindCardLayout.setOnClickListener(this);
		cardTypeLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		mobileQuestionIcon.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void refreshData() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bindCardLayout:
			// Only a bound card has this row visible, and the dialog is shown only in that state.
			if (isBound) {
				CustomDialog dialog = new CustomDialog(
						TradePzBankCardActivity.this, R.style.dialog, handler,
						true, "", getString(R.string.pz_rebind_card));
				dialog.show();
			}
			break;
		case R.id.cardTypeLayout:
			openBankSelector();
			break;
		case R.id.cityLayout:
			openCitySelector();
			break;
		case R.id.nextBtn:
			submitBindCard();
			break;
			case R.id.question_mobile:
				showMobileHint();
				break;
		}
	}
}
