/*
 * Runs an order-entry screen: the user types a stock code, price and quantity, picks buy or sell
 * in a radio group and an order type from a popup, then presses the button to send the order.
 * onCreate binds the views, applies the title skin, fills the order-type list and attaches
 * listeners, in that order, because initData and setEvent write to bound views. Both text watchers
 * recompute the displayed amount as price times quantity, and changing the side resets the form.
 * submitOrder checks the inputs and posts them through DayTradeApi, with the result handled on the
 * main thread. A success result closes the screen, a -2 code asks for the trade password and
 * resubmits, and any other code shows a message.
 */
package com.talrevel.stock.hkus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hz.hkus.network.RxTransformers;
import com.hz.hkus.util.request.RequestBodies;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.OrderTypeListData;
import com.talrevel.stock.data.entity.PlaceOrderResultTJZData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.view.OrderTypePopup;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.LoginDialogs;
import com.talrevel.stock.util.StockUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 作用：实盘交易委托下单
 */
public class CreateTradeOderTJZActivity extends SystemBasicSubActivity implements View.OnClickListener {
	@BindView(R.id.stockCode)
	TextView stockCode;
	@BindView(R.id.stockCodeEdit)
	EditText stockCodeEdit;
	@BindView(R.id.view0)
	View view0;
	@BindView(R.id.marketTitle)
	TextView marketTitle;
	@BindView(R.id.HKMarketRbtn)
	RadioButton HKMarketRbtn;
	@BindView(R.id.marketGroup)
	RadioGroup marketGroup;
	@BindView(R.id.view1)
	View view1;
	@BindView(R.id.buyOrSellTitle)
	TextView buyOrSellTitle;
	@BindView(R.id.buyRbtn)
	RadioButton buyRbtn;
	@BindView(R.id.sellRbtn)
	RadioButton sellRbtn;
	@BindView(R.id.buyOrSellGroup)
	RadioGroup buyOrSellGroup;
	@BindView(R.id.view2)
	View view2;
	@BindView(R.id.orderTypeTitle)
	TextView orderTypeTitle;
	@BindView(R.id.orderTypeValueTV)
	TextView orderTypeValueTV;
	@BindView(R.id.orderTypeValueImg)
	ImageView orderTypeValueImg;
	@BindView(R.id.view3)
	View view3;
	@BindView(R.id.priceTip)
	TextView priceTip;
	@BindView(R.id.priceEdit)
	EditText priceEdit;
	@BindView(R.id.view4)
	View view4;
	@BindView(R.id.numTip)
	TextView numTip;
	@BindView(R.id.numEdit)
	EditText numEdit;
	@BindView(R.id.view5)
	View view5;
	@BindView(R.id.orderMoneyTip)
	TextView orderMoneyTip;
	@BindView(R.id.orderMoney)
	TextView orderMoney;
	@BindView(R.id.buy_sell_button)
	Button buySellButton;

	/**
	 * Nothing in this class changes it; submitOrder converts it with CommonUtils.toMarketParam
	 * before it goes into the request body.
	 */
	private String market = "HK";

	// 买卖标识 0:买入(default)，1:卖出
	private int orderSide;

	private int lotSize;
	// 格式化委托金额，保留小数位数
	private int decimalPlaces = 2;
	/**
	 * Snapshots of the form inputs, taken in submitOrder only after all three fields pass the
	 * emptiness checks.
	 */
	private String stockCodeInput;

	private String priceValue;
	private String quantityValue;

	/**
	 * Last formatted amount from updateOrderMoney; resetOrderForm clears it, along with priceValue
	 * and quantityValue, to an empty string.
	 */
	private String orderMoneyValue;
	/**
	 * Order-type code sent with the order: initData and resetOrderForm set it to the first list
	 * entry, and the popup replaces it with the chosen key.
	 */
	private String orderTypeKey = "L";
	private List<OrderTypeListData> orderTypes;


	/**
	 * Builds the five order types, giving only the first one true as its third builder argument,
	 * and shows that first one as the current type. orderSide is still 0 on first run, so the buy
	 * background is applied. The side listener is attached last.
	 */
	private void initData() {
		titleNameView.setText("实盘交易");
		orderTypes = new ArrayList<>();
		orderTypes.add(new OrderTypeListData(new OrderTypeListData.Builder("L", "限价单",  true)));
		orderTypes.add(new OrderTypeListData(new OrderTypeListData.Builder("A", "竞价市价单", false)));
		orderTypes.add(new OrderTypeListData(new OrderTypeListData.Builder("I", "竞价限价单", false)));
		orderTypes.add(new OrderTypeListData(new OrderTypeListData.Builder("S", "特别限价单", false)));
		orderTypes.add(new OrderTypeListData(new OrderTypeListData.Builder("E", "增强限价单", false)));
		orderTypeKey = orderTypes.get(0).getKey();
		orderTypeValueTV.setText(orderTypes.get(0).getValue());

		if (orderSide == 0) {
			buySellButton.setBackgroundResource(R.drawable.market_buy_red_hkus);
		} else if (1 == orderSide) {
			buySellButton.setBackgroundResource(R.drawable.sell_btn_gradient);
		}
		buyOrSellGroup.setOnCheckedChangeListener((group, checkedId) -> onOrderSideChanged(group, checkedId));
	}


	// 界面更新显示
	private void initView() {
		applyTitleSkin();
		setStatusBar();
	}

	/**
	 * Re-entry guard: while it is true, afterTextChanged returns at once, so a change raised
	 * during the cursor adjustment cannot start another pass.
	 */
	private boolean isPriceAdjusting;

	private TextWatcher priceWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			try {
				if (isPriceAdjusting) {
					return;
				}
				// Plus and minus signs are stripped only for this emptiness test; the field text
				// itself stays as typed.
				String priceText = priceEdit.getText().toString().replace("+", "").replace("-", "");
				isPriceAdjusting = true;
				if (!CommonUtils.isEmpty(priceText) && priceText.length() >= 1) {
					// Keeps the cursor at the end of any non-empty price text.
					priceEdit.setSelection(priceEdit.length());
				}
				isPriceAdjusting = false;
				updateOrderMoney();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Shows -- when either field is empty or the price is exactly the string "0". Otherwise it
	 * multiplies the parsed values and formats the product to decimalPlaces digits. Any parse
	 * failure, such as a lone ".", also ends in --.
	 */
	private void updateOrderMoney() {
		String priceText = priceEdit.getText().toString();
		String quantityText = numEdit.getText().toString();
		if (CommonUtils.isEmpty(priceText) || CommonUtils.isEmpty(quantityText) || "0".equals(priceText)) {
			if (!CommonUtils.isEmpty(quantityText)) {
				orderMoney.setText("--");
			} else {
				orderMoney.setText("--");

			}
			return;
		}
		try {
			// Example: price "12.5" and quantity "400" multiply to 5000.0, which is then formatted
			// with decimalPlaces (2) before it is shown.
			double orderMoneyValue = CommonUtils.multiply(Double.parseDouble(priceText), Double.parseDouble(quantityText));
			this.orderMoneyValue = CommonUtils.formatDecimal(orderMoneyValue + "", decimalPlaces);
			orderMoney.setText(this.orderMoneyValue);
		} catch (Exception e) {
			e.printStackTrace();
			orderMoney.setText("--");
		}
	}

	/**
	 * Reads the checked id from the group instead of the checkedId argument. An id other than the
	 * two side buttons leaves orderSide as it was, and the form is reset in every case.
	 */
	private void onOrderSideChanged(RadioGroup radioGroup, int checkedId) {
		int id = radioGroup.getCheckedRadioButtonId();
		if (R.id.buyRbtn == id) {
			orderSide = 0;
		} else if (R.id.sellRbtn == id) {
			orderSide = 1;
		}
		resetOrderForm();
	}


	/**
	 * The watchers compute the amount from both fields, so editing either field refreshes it.
	 */
	private void setEvent() {
		orderTypeValueTV.setOnClickListener(this);
		orderTypeValueImg.setOnClickListener(this);
		buySellButton.setOnClickListener(this);
		priceEdit.addTextChangedListener(priceWatcher);
		numEdit.addTextChangedListener(quantityWatcher);
	}

	/**
	 * Same re-entry guard as isPriceAdjusting, used by quantityWatcher.
	 */
	private boolean isQuantityAdjusting;

	private TextWatcher quantityWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			try {
				if (isQuantityAdjusting) {
					return;
				}
				String priceText = priceEdit.getText().toString().replace("+", "").replace("-", "");
				isQuantityAdjusting = true;
				if (!CommonUtils.isEmpty(priceText) && priceText.length() >= 1) {
					priceEdit.setSelection(priceEdit.length());
				}
				isQuantityAdjusting = false;
				String quantityText = numEdit.getText().toString();
				// Recomputes the amount after every quantity edit, using the current price text.
				updateOrderMoney();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// The loading dialog comes first, so each failed check below must hide it again before
		// returning.
		showLoadingDialog();
		String token = StockUtils.getTradeToken2();
		if (stockCodeEdit == null) return ;
		// Checks run in the order code, price, quantity; only the first empty field is reported.
		if (CommonUtils.isEmpty(stockCodeEdit.getText().toString())) {
			ToastTool.showToast("股票代码不能为空");
			hideLoading();
			return;
		}
		if (CommonUtils.isEmpty(priceEdit.getText().toString())) {
			ToastTool.showToast("价格不能为空");
			hideLoading();
			return;
		}
		if (CommonUtils.isEmpty(numEdit.getText().toString())) {
			ToastTool.showToast("数量不能为空");
			hideLoading();
			return;
		}

		stockCodeInput = stockCodeEdit.getText().toString();
		priceValue = priceEdit.getText().toString();
		quantityValue = numEdit.getText().toString();

		// Side is sent as "S" when orderSide is 1 and "B" otherwise. The price and quantity go as
		// the raw strings from the fields.
		RequestBody body = RequestBodies.createOrderWithAnPanBody(UserSessionManager.getUserTokenOrDevice(), token,
				1 == orderSide?"S":"B", StockUtils.getFullFundAccountId2(),
				CommonUtils.toMarketParam(market), stockCodeInput, orderTypeKey,
				priceValue, quantityValue, lotSize);
		// applyIoMainSchedulers runs the request off the main thread and delivers the callbacks on
		// the main thread, where the views and toasts are touched.
		DayTradeApi.getInstance().tjzPlaceOrder(body)
				.compose(RxTransformers.applyIoMainSchedulers())
				.subscribe(new ApiObserver<String>() {
					// Calls submitOrder again, which re-reads the form and fetches a fresh trade
					// token after the password is entered.
					private void retryOrder() {
						submitOrder();
					}

					@Override
					public void onRequestFailed(Throwable e) {
						hideLoading();
						ToastTool.showToast("下单失败，请重试，或联系客服");
					}

					@Override
					public void onResult(String s) {
						hideLoading();
						PlaceOrderResultTJZData bean = CommonResolver.fromJson4(s, PlaceOrderResultTJZData.class);
						// Success needs both code 0 and a non-null data block. A null bean from
						// fromJson4 falls through to the generic failure toast.
						if (bean != null && bean.getCode() == 0 && bean.getData() != null){
							handleOrderResult(bean.getData());
						}else{
							// Code -2 opens the trade-password dialog, and the order is resent
							// only from its onSuccess callback.
							if (bean != null && -2 == bean.getCode()) {
								// 登录失效，重新登录后再次下单
								LoginDialogs.showPasswordDialog(CreateTradeOderTJZActivity.this, new com.talrevel.stock.hkus.interfaces.TradePwdCallback() {
									@Override
									public void onSuccess() {
										retryOrder();
									}
								});
							}else{
								ToastTool.showToast(bean == null ?"下单失败，请重试，或联系客服":bean.getMessage());
							}
						}
					}
				});
	}

	/**
	 * 重置订单表单
	 */
	private void resetOrderForm(){
		if (!CommonUtils.isListEmpty(orderTypes)){
			orderTypeValueTV.setText(orderTypes.get(0).getValue());
			orderTypeKey = orderTypes.get(0).getKey();
		}
		// Blanks the three snapshots in one chained assignment, so the amount view shows an empty
		// string rather than --.
		priceValue = quantityValue = orderMoneyValue = "";
		orderMoney.setText(orderMoneyValue);
		decimalPlaces=2;
		// Setting the text fires the watchers, which then show -- for the empty amount.
		priceEdit.setText(priceValue);
		numEdit.setText(quantityValue);
		if (orderSide==0) {
			buySellButton.setBackgroundResource(R.drawable.market_buy_red_hkus);
			buySellButton.setText("买入");
		}
		else if (1 == orderSide) {
			buySellButton.setBackgroundResource(R.drawable.sell_btn_gradient);
			buySellButton.setText("卖出");
		}
	}

	/**
	 * Changes the back-button background only under the day skin; otherwise the button keeps its
	 * existing background.
	 */
	private void applyTitleSkin() {
		if (MyApplication.isDaySkin()) {
			titleBackBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.toolselector));
		}
	}

	/**
	 * 处理委托结果返回
	 * @param data 返回结果 {@link PlaceOrderResultTJZData.DataBean}
	 */
	private void handleOrderResult(PlaceOrderResultTJZData.DataBean data) {
		// Status is compared as the string "0". Only that value closes the screen; any other
		// status shows the server's information text and keeps the form.
		if ("0".equals(data.getStatus())){
			ToastTool.showToast("下单成功");
			finish();
		}else{
			ToastTool.showToast(data.getInformation());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleBackBtn:
				finish();
				break;
			case R.id.orderTypeValueTV:
			case R.id.orderTypeValueImg:
				// Passes the label now shown. A selection updates both the label and orderTypeKey;
				// cancel changes neither.
				new OrderTypePopup(this, orderTypeValueImg, orderTypes, orderTypeValueTV.getText().toString(),
						new OrderTypePopup.OrderTypeClickListener() {
							@Override
							public void onItemSelected(String key, String value) {
								orderTypeValueTV.setText(value);
								orderTypeKey = key;
							}

							@Override
							public void cancel() {
							}


						}).showPopup();
				break;
			case R.id.buy_sell_button:
				submitOrder();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bind must come before initView, initData and setEvent, since all three use the bound
		// views.
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		initView();
		initData();
		setEvent();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.create_trade_order_tjz_layout);
	}

	/**
	 * Starts the screen with no extras; every field begins at its declared default.
	 */
	public static void startActivity(Context ctx) {
		Intent intent = new Intent(ctx, CreateTradeOderTJZActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
	}



	/**
	 * Told by TradeOrderCallback once the trade password has been verified.
	 */
	public interface TradePwdListener {
		void onPwdSuccess();
	}
}
