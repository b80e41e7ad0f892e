/*
 * Drives an order-entry screen for buying or selling one stock, where buySellType picks the side
 * and tradeType picks how the order is sent. A quote request (ID 8 when tradeType is 0, otherwise
 * 7) is queued through the inherited request cache. Its JSON reply reaches updateViewData, which
 * fills the name, price, limits and a ten-level order book. When tradeType is 0 that reply also
 * triggers requestRealData, which fetches available funds and volume over TradeTools.tradeManager.
 * Pressing the limit or market text checks the inputs, locks the edits and shows the entrustLayout
 * confirmation overlay; its submit button either calls requestTrade (tradeType 0) or queues
 * request ID 9. Shared fields such as realMarket, innerCode and upLimitVol are filled by the quote
 * reply and read later by the order paths, so they hold nothing useful until a quote has arrived.
 */
package com.nortavo.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrira.data.SecAccountInfo;
import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;
import cn.ixrira.data.pkg.trade.TradeInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Also implements RealDialogTool.DialogAction, whose onDialogClick has an empty body here.
 */
public class TradeRealOrderActivity extends RealSystemBasicSubActivity implements
		RealDialogTool.DialogAction,
		TradeInterface {
	private RelativeLayout mainLayout;
	private LinearLayout realVirtualBtn;
	/**
	 * Comes from initRequest.getIndex(); a value of 1 shows a fixed title and hides the
	 * real/virtual toggle.
	 */
	private int btnChangeState;
	/**
	 * Each of these arrays is indexed by buySellType, so buySellType must be 0 or 1 or the lookups
	 * in onCreate throw ArrayIndexOutOfBoundsException.
	 */
	private String[] btnStrs = { "买入", "卖出" };
	private String[] maxVolStrs = { "可买", "可卖" };
	private String[] entrustBtnStrs = { "确认买入", "确认卖出" };
	private String[] entrustTitleStrs = { "委托买入确认", "委托卖出确认" };
	private String[] sEntrustTitleStrs = { "市价委托买入确认", "市价委托卖出确认" };
	/**
	 * 0 and 1 are the two sides: getType maps them to entrust type "1" or "2", and isOk runs
	 * different checks for each.
	 */
	private int buySellType = 0;
	/**
	 * True when the confirmation was opened from the market-order text, false when opened from the
	 * limit text; submit and requestTrade read it to choose the market path.
	 */
	private boolean isCurPriceBoo = false;
	/**
	 * Passed through unchanged to request 9, and to initRequest before handing off to the virtual
	 * screen.
	 */
	private int buyType = -1;
	private Button realTradeBtn;
	private Button virtualTradeBtn;
	private LinearLayout tradeInfoLayout;
	private TextView fundNum;
	private EditText stockCodeEdit;
	private EditText stockPriceEdit;
	private EditText stockNumEdit;
	private TextView matchNameView;
	private TextView stockNameView;
	private TextView upTopView;
	private TextView downTopView;
	private TextView totalPriceView;
	private TextView maxVolTitleView;
	private TextView maxVolView;
	private ImageView addBtn;
	private ImageView subBtn;
	private TextView fourBtn;
	private TextView twoBtn;
	private TextView allBtn;
	private TextView buySellText;
	private TextView sbuySellText;

	private LinearLayout entrustLayout;
	private TextView entrustAccountView;
	private TextView entrustCodeView;
	private TextView entrustNameView;
	private TextView entrustPriceView;
	private TextView entrustNumView;
	private TextView entrustTitleView;
	private RelativeLayout submitBtn;
	private RelativeLayout cancelBtn;
	private TextView submitText;
	//来源交易类型
	private int[] textIds = new int[2];
	private String[] texts = { "实盘", "模拟盘" };
	/**
	 * 0 routes orders through requestTrade and the trade manager; any other value routes them
	 * through request ID 9. isOk skips the limit-price checks for 0 and 2.
	 */
	private int tradeType = -1;
	/**
	 * Copied from the last parsed quote and sent with request 9.
	 */
	private String innerCode;
	/**
	 * Empty until a quote with realtrademarket arrives, so no securities account matches it before
	 * then.
	 */
	private String realMarket = "";
	/**
	 * Taken from rasingLimitMaxBuy; on non-zero routes it caps the volume of a market buy at
	 * submit.
	 */
	private String upLimitVol;

	@Override
	protected void setLayout() {
		// The layout is looked up by name through getResId, as are all view ids, drawables and
		// colors here.
		setContentView(getResId("tradeorder", "layout"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the starting side, buy type, order route and title mode from the request that
		// opened the screen; later code indexes arrays with buySellType.
		buySellType = initRequest.getBuySellType();
		buyType = initRequest.getType();
		tradeType = initRequest.getUserTradeType();
		btnChangeState = initRequest.getIndex();
		textIds[0] = getResId("realTradeText", "id");
		textIds[1] = getResId("virtualTradeText", "id");
		mainLayout = (RelativeLayout) findViewById(getResId("mainLayout", "id"));
		realVirtualBtn = (LinearLayout) findViewById(getResId("realVirtualBtn",
				"id"));
		// With btnChangeState 1 the title shows a fixed label plus the side, and the real/virtual
		// toggle is hidden.
		if (btnChangeState == 1) {
			titleNameView.setText("A股实盘-" + btnStrs[buySellType]);
			titleNameView.setVisibility(View.VISIBLE);
			realVirtualBtn.setVisibility(View.GONE);
		} else {
			titleNameView.setVisibility(View.GONE);
			realVirtualBtn.setVisibility(View.VISIBLE);
		}
		realTradeBtn = (Button) findViewById(getResId("btn_real_trade", "id"));
		virtualTradeBtn = (Button) findViewById(getResId("btn_virtual_trade",
				"id"));
		realTradeBtn.setOnClickListener(clickListener);
		virtualTradeBtn.setOnClickListener(clickListener);
		realTradeBtn.setText("A股实盘");
		realTradeBtn
				.setBackgroundResource(getResId(
						"trade_foreign_top_red_left_s", "drawable"));
		realTradeBtn.setTextColor(getResColor(getResId("color_white", "color")));
		virtualTradeBtn.setBackgroundResource(getResId(
				"trade_foreign_top_red_right", "drawable"));
		virtualTradeBtn.setTextColor(getResColor(getResId("color_fund_f23030",
				"color")));
		tradeInfoLayout = (LinearLayout) findViewById(getResId(
				"tradeInfoLayout", "id"));
		fundNum = (TextView) findViewById(getResId("fundNum", "id"));
		stockCodeEdit = (EditText) findViewById(getResId("stockCodeEdit", "id"));
		stockPriceEdit = (EditText) findViewById(getResId("stockPriceEdit",
				"id"));
		stockNumEdit = (EditText) findViewById(getResId("stockNumEdit", "id"));
		// The watcher is attached before the code is filled in, so the setText below already fires
		// it and a six-character code triggers a quote request here, ahead of the one in onResume.
		stockCodeEdit.addTextChangedListener(stockCodeWatcher);
		matchNameView = (TextView) findViewById(getResId("matchName", "id"));
		stockNameView = (TextView) findViewById(getResId("stockName", "id"));
		upTopView = (TextView) findViewById(getResId("upTop", "id"));
		downTopView = (TextView) findViewById(getResId("downTop", "id"));
		totalPriceView = (TextView) findViewById(getResId("totalPrice", "id"));
		maxVolView = (TextView) findViewById(getResId("maxVolView", "id"));
		maxVolTitleView = (TextView) findViewById(getResId("maxVolTitle", "id"));
		maxVolTitleView.setText(maxVolStrs[buySellType]);
		stockCodeEdit.setText(initRequest.getStockCode());
		stockNameView.setText(initRequest.getStockName());
		addBtn = (ImageView) findViewById(getResId("addBtn", "id"));
		subBtn = (ImageView) findViewById(getResId("subBtn", "id"));
		fourBtn = (TextView) findViewById(getResId("fourBtn", "id"));
		twoBtn = (TextView) findViewById(getResId("twoBtn", "id"));
		allBtn = (TextView) findViewById(getResId("allBtn", "id"));
		addBtn.setOnClickListener(clickListener);
		subBtn.setOnClickListener(clickListener);
		fourBtn.setOnClickListener(clickListener);
		twoBtn.setOnClickListener(clickListener);
		allBtn.setOnClickListener(clickListener);
		buySellText = (TextView) findViewById(getResId("buySellText", "id"));
		buySellText.setText(btnStrs[buySellType]);
		sbuySellText = (TextView) findViewById(getResId("sbuySellText", "id"));
		sbuySellText.setText("市价" + btnStrs[buySellType]);
		buySellText.setOnClickListener(clickListener);
		sbuySellText.setOnClickListener(clickListener);
		entrustLayout = (LinearLayout) findViewById(getResId("entrustLayout",
				"id"));
		entrustAccountView = (TextView) findViewById(getResId("entrustAccount",
				"id"));
		entrustCodeView = (TextView) findViewById(getResId("entrustCode", "id"));
		entrustNameView = (TextView) findViewById(getResId("entrustName", "id"));
		entrustPriceView = (TextView) findViewById(getResId("entrustPrice",
				"id"));
		entrustNumView = (TextView) findViewById(getResId("entrustNum", "id"));
		entrustTitleView = (TextView) findViewById(getResId("entrustTitle",
				"id"));
		entrustTitleView.setText(entrustTitleStrs[buySellType]);
		// Semi-transparent black (alpha 0x90), so the confirmation overlay dims the form behind
		// it.
		entrustLayout.setBackgroundColor(0x90000000);
		submitBtn = (RelativeLayout) findViewById(getResId("submitBtn", "id"));
		cancelBtn = (RelativeLayout) findViewById(getResId("cancelBtn", "id"));
		submitBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);
		submitText = (TextView) findViewById(getResId("submitText", "id"));
		submitText.setText(entrustBtnStrs[buySellType]);
		// Focus goes to the code field when no code was passed in, otherwise straight to the
		// volume field.
		if (stockCodeEdit.getText().length() == 0) {
			stockCodeEdit.requestFocus();
		} else {
			stockNumEdit.requestFocus();
		}
		mainLayout.setBackgroundColor(getResColor(getResId("color_real_bg",
				"color")));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The edits are re-enabled in case the screen was left while the confirmation overlay had
		// them locked.
		stockCodeEdit.setEnabled(true);
		stockPriceEdit.setEnabled(true);
		stockNumEdit.setEnabled(true);
		// initRequest.getStockCode is the code of the last quote request, since requestStockData
		// replaces initRequest.
		requestStockData(initRequest.getStockCode());
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		// Only the quote for request 8 (real mode) or 7 (other modes) is handled here.
		if (requestID == 8 || requestID == 7) {
			// parseTrade returns null on a malformed reply, which leaves the form as it was.
			RealTradeData tradeData = parseTrade(resultStr);
			if (tradeData != null) {
				stockNameView.setText(tradeData.getStockName());
				stockPriceEdit.setText(tradeData.getPrice());
				upTopView.setText(tradeData.getLimitUp());
				downTopView.setText(tradeData.getLimitDown());
				realMarket = tradeData.getRealMarket();
				innerCode = tradeData.getInnerCode();
				upLimitVol = tradeData.getUpLimitVol();
				// Shows the ten order-book levels; 6 is the same view id that itemListener checks
				// before copying a price.
				RealListViewTools.setData(this, tradeInfoLayout,
						getResId("tradeinfoitem", "layout"),
						tradeData.getPositionList(), 6, itemListener);
				// Fund and volume data are fetched only after the quote, because requestRealData
				// needs realMarket and, for a buy, the price just placed in stockPriceEdit.
				if (tradeType == 0) {
					requestRealData();
				}
			}
		}
	}

	@Override
	protected void refreshData() {
		// Re-queues initRequest, which is the last quote request built by requestStockData.
		showDialog(0);
		addRequestToRequestCache(initRequest);
	}

	@Override
	public void onDialogClick() {

	}

	/**
	 * Checks a limit order before the confirmation shows and toasts the first rule that fails; any
	 * parse failure outside the balance check lands in the outer catch and returns false. Example:
	 * a buy of 150 fails because 150 % 100 is 50, and a buy of 100 at 10.5 with a balance of 1000
	 * fails because 1050 >= 1000.
	 */
	private boolean isOk(String price, String vol) {
		boolean isOkBoo = false;
		try {
			float tempPrice = Float.valueOf(price);
			float upTopPrice = Float.valueOf(upTopView.getText().toString());
			float downTopPrice = Float.valueOf(downTopView.getText().toString());
			// For tradeType 0 or 2 the price is not checked against the limits; other types reject
			// prices outside the limit-down to limit-up range, a buy at limit-up and a sell at
			// limit-down.
			if (tradeType == 0 || tradeType == 2) {
			} else {
				if (tempPrice > upTopPrice) {
					RealToastTool.showToast("高于涨停价");
					return isOkBoo;
				}
				if (tempPrice == upTopPrice && buySellType == 0) {
					RealToastTool.showToast("涨停价不可买");
					return isOkBoo;
				}
				if (tempPrice < downTopPrice) {
					RealToastTool.showToast("低于跌停价");
					return isOkBoo;
				}
				if (tempPrice == downTopPrice && buySellType == 1) {
					RealToastTool.showToast("跌停价不可卖");
					return isOkBoo;
				}
			}
			float tempVol = Float.valueOf(vol);
			if (buySellType == 0) {
				if (tempVol <= 0) {
					RealToastTool.showToast("请输入委托数量");
					return isOkBoo;
				}
				if (tempVol % 100 != 0) {
					RealToastTool.showToast("委托数量必须是100整数倍");
					return isOkBoo;
				}
				// A blank or unparseable balance is caught here, so the balance rule is skipped
				// instead of failing the whole check.
				try {
					float tempBalance = Float.valueOf(fundNum.getText()
							.toString());
					if (tempVol * tempPrice >= tempBalance) {
						RealToastTool.showToast("超出总资金量");
						return isOkBoo;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (buySellType == 1) {
				// maxVolView is filled only by the reply in requestRealData; while it is blank the
				// parse throws and the outer catch returns false.
				float canVol = Float.valueOf(maxVolView.getText().toString());
				if (canVol <= 0) {
					RealToastTool.showToast("没有可卖出数量");
					return isOkBoo;
				}
				if (tempVol > canVol) {
					RealToastTool.showToast("超出最大可卖出数量");
					return isOkBoo;
				}
			}
			isOkBoo = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOkBoo;
	}

	/**
	 * One listener serves every button; it branches by comparing the view id with ids looked up by
	 * name.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			if (viewid == getResId("submitBtn", "id")) {
				// Submit hides the overlay and unlocks the edits before sending, so the form is
				// usable again whatever the reply is.
				entrustLayout.setVisibility(View.GONE);
				stockCodeEdit.setEnabled(true);
				stockPriceEdit.setEnabled(true);
				stockNumEdit.setEnabled(true);
				String tempPrice = entrustPriceView.getText().toString();
				String tempNum = entrustNumView.getText().toString();
				// Only market orders on a non-zero route rewrite price and volume here; tradeType
				// 0 sends the edit field values through requestTrade.
				if (isCurPriceBoo && tradeType != 0) {
					try {
						// market order: use the limit price, one tick inside it
						if (buySellType == 0) {
							float upPrice = Float.valueOf(upTopView.getText()
									.toString());
							// Example: with limit-up 11.00 on route 1 the buy price becomes about
							// 10.99; other non-zero routes send the limit price unchanged.
							if (tradeType == 1) {
								upPrice = upPrice - 0.01F;
							}
							tempPrice = String.valueOf(upPrice);
						} else if (buySellType == 1) {
							float downPrice = Float.valueOf(downTopView
									.getText().toString());
							if (tradeType == 1) {
								downPrice = downPrice + 0.01F;
							}
							tempPrice = String.valueOf(downPrice);
						}
						// Example: 5000 entered with upLimitVol 3000 sends 3000, while 2000
						// entered sends 2000. A blank or non-numeric volume or upLimitVol throws,
						// and the catch returns without sending anything.
						if (buySellType == 0) {
							String tempVol = stockNumEdit.getText().toString();
							long tempVolLong = Long.valueOf(tempVol);
							long maxVolLong = Long.valueOf(upLimitVol);
							if (tempVolLong > maxVolLong) {
								tempNum = upLimitVol;
							} else {
								tempNum = tempVol;
							}
						}
					} catch (Exception e) {
						return;
					}
				}
				// Route 0 builds its packet from the edit fields, which still hold the confirmed
				// values because they were locked while the overlay showed.
				if (tradeType == 0) {
					requestTrade();
				} else {
					showDialog(0);
					RealRequestContext requestContext = new RealRequestContext();
					// Request 9 carries the order to the inherited request cache; getType turns
					// the side into "1" or "2".
					requestContext.setRequestID(9);
					requestContext.setInnerCode(innerCode);
					requestContext.setTradePrice(tempPrice);
					requestContext.setTradeAmount(tempNum);
					requestContext.setTradeType(getType(buySellType));
					requestContext.setType(buyType);
					addRequestToRequestCache(requestContext);
				}

			} else if (viewid == getResId("cancelBtn", "id")) {
				stockCodeEdit.setEnabled(true);
				stockPriceEdit.setEnabled(true);
				stockNumEdit.setEnabled(true);
				entrustLayout.setVisibility(View.GONE);
			} else {
				// While the confirmation overlay is visible, every other button is ignored.
				if (entrustLayout.isShown()) {
					return;
				}
				if (viewid == getResId("addBtn", "id")
						|| viewid == getResId("subBtn", "id")) {
					String priceStr = stockPriceEdit.getText().toString();
					try {
						float price = Float.valueOf(priceStr);
						if (viewid == getResId("addBtn", "id")) {
							// Moves the price by one cent in either direction, and
							// RealCommonUtils.getDecimal formats the result. Example: 10.00
							// becomes 10.01 or 9.99. An empty price field is caught and left
							// unchanged.
							price = (float) (price + 0.01);
						} else {
							price = (float) (price - 0.01);
						}
						stockPriceEdit.setText("" + RealCommonUtils.getDecimal(price));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (viewid == getResId("fourBtn", "id")
						|| viewid == getResId("twoBtn", "id")
						|| viewid == getResId("allBtn", "id")) {
					// Fills the volume from the available amount: allBtn takes all of it, twoBtn
					// half and fourBtn a quarter, using integer division.
					String vol = maxVolView.getText().toString();
					try {
						int tempVol = Integer.valueOf(vol);
						if (viewid == getResId("twoBtn", "id")) {
							tempVol = tempVol / 2;
						} else if (viewid == getResId("fourBtn", "id")) {
							tempVol = tempVol / 4;
						}
						// Buys are rounded down to a multiple of 100, matching the rule in isOk.
						// Example: 1250 available gives 312 for a quarter, then 300; half gives
						// 625, then 600. Sells keep the raw figure.
						if (buySellType == 0) {
							int remainder = tempVol % 100;
							tempVol = tempVol - remainder;
						}
						stockNumEdit.setText("" + tempVol);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Clicks on the three edit fields do nothing here.
				if (viewid == getResId("stockCodeEdit", "id")
						|| viewid == getResId("stockPriceEdit", "id")
						|| viewid == getResId("stockNumEdit", "id")) {

				} else if (viewid == getResId("buySellText", "id")) {//限价
					String tempCode = stockCodeEdit.getText().toString();
					String tempPrice = stockPriceEdit.getText().toString();
					String tempNum = stockNumEdit.getText().toString();
					if (tempCode == null || "".equals(tempCode)) {
						RealToastTool.showToast("请输入代码");
						return;
					}
					if (tempPrice == null || "".equals(tempPrice)) {
						RealToastTool.showToast("请输入委托价格");
						return;
					}
					if (tempNum == null || "".equals(tempNum)) {
						RealToastTool.showToast("请输入委托数量");
						return;
					}
					// Only the limit path runs isOk; the market path below checks only that code
					// and volume are present.
					if (!isOk(tempPrice, tempNum)) {
						return;
					}
					// Marks the confirmation as a limit order, so submit keeps the typed price.
					isCurPriceBoo = false;
					entrustAccountView.setText(matchNameView.getText()
							.toString());
					entrustCodeView.setText(tempCode);
					entrustNameView.setText(stockNameView.getText().toString());
					entrustPriceView.setText(tempPrice);
					entrustNumView.setText(tempNum);
					// Locking the fields keeps the confirmed values from changing before submit
					// reads them.
					stockCodeEdit.setEnabled(false);
					stockPriceEdit.setEnabled(false);
					stockNumEdit.setEnabled(false);
					entrustTitleView.setText(entrustTitleStrs[buySellType]);
					InputMethodManager imm = (InputMethodManager) TradeRealOrderActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					entrustLayout.setVisibility(View.VISIBLE);
				} else if (viewid == getResId("sbuySellText", "id")) {//市价
					String tempCode = stockCodeEdit.getText().toString();
					String tempNum = stockNumEdit.getText().toString();
					if (tempCode == null || "".equals(tempCode)) {
						RealToastTool.showToast("请输入代码");
						return;
					}
					if (tempNum == null || "".equals(tempNum)) {
						RealToastTool.showToast("请输入委托数量");
						return;
					}
					isCurPriceBoo = true;
					entrustAccountView.setText(matchNameView.getText()
							.toString());
					entrustCodeView.setText(tempCode);
					entrustNameView.setText(stockNameView.getText().toString());
					// Market orders show no price, because the price is chosen on submit.
					entrustPriceView.setText("--");
					entrustNumView.setText(tempNum);
					// Shows the capped volume only as a note next to the entered amount; the
					// actual cap is applied on submit. Parse failures leave the plain volume
					// shown.
					if (buySellType == 0 && tradeType != 0) {
						try {
							long tempVolLong = Long.valueOf(tempNum);
							long maxVolLong = Long.valueOf(upLimitVol);
							if (tempVolLong > maxVolLong) {
								entrustNumView
										.setText(""
												+ tempNum
												+ "(当前最大可买量"
												+ maxVolLong
												+ ")");
							}
						} catch (Exception e) {
						}

					}
					stockCodeEdit.setEnabled(false);
					stockPriceEdit.setEnabled(false);
					stockNumEdit.setEnabled(false);
					entrustTitleView.setText(sEntrustTitleStrs[buySellType]);
					InputMethodManager imm = (InputMethodManager) TradeRealOrderActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					entrustLayout.setVisibility(View.VISIBLE);
				} else if (viewid == getResId("btn_real_trade", "id")) {//实盘
					// Switching to route 0 refetches the quote with request 8 and stores the
					// choice through TradeActionManager.
					tradeType = 0;
					requestStockData(stockCodeEdit.getText().toString());
					TradeActionManager.realAction.saveTradeType(tradeType);
					mainLayout.setBackgroundColor(getResColor(getResId(
							"color_real_bg", "color")));
					// This always picks texts[0], because tradeType was just set to 0.
					titleNameView.setText(texts[tradeType] + "-"
							+ btnStrs[buySellType]);
				} else if (viewid == getResId("btn_virtual_trade", "id")) {//模拟盘
					// The other route is handled by a separate screen, so this one saves the
					// choice, passes the current side and buy type on, and finishes.
					tradeType = 1;
					TradeActionManager.realAction.saveTradeType(tradeType);
					initRequest.setBuySellType(buySellType);
					initRequest.setType(buyType);
					TradeActionManager.realAction.moveVirtualTrade(initRequest);
					TradeRealOrderActivity.this.finish();
				} else {
					if (viewid == getResId("matchNameLayout", "id")) {

					}
				}
			}
		}
	};

	/**
	 * Copies the clicked order-book level's price into the price field, skipping a price of zero
	 * or one that fails to parse; the view tag must hold a TradePositionData.
	 */
	View.OnClickListener itemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				if (v.getId() == 6) {
					TradePositionData tempData = (TradePositionData) v.getTag();
					String priceStr = tempData.getPrice();
					try {
						double price = Double.valueOf(priceStr);
						if (price == 0) {
							return;
						}
					} catch (Exception e2) {
						e2.printStackTrace();
						return;
					}
					stockPriceEdit.setText(RealImageUtil.getValue(tempData.getPrice()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Sends packet 3015 only when TradeTools.isLoginTrade is true, asking for the available
	 * balance and volume for the current code, market and side.
	 */
	public void requestRealData() {
		if (TradeTools.isLoginTrade()) {
			TradeTools.tradeManager.sendData((short) 3015,
					new IPackageProxy() {

						@Override
						public void onRequestStart() {

						}

						@Override
						public void onSend(TradeDataHelper requestData) {
							String secAccount = "";
							String macthCodeName = "";
							List<SecAccountInfo> secList = TradeTools.tradeManager
									.getSecAccounts(1);
							// Takes the first account whose market code equals realMarket; with no
							// match, the account and market name stay empty strings.
							for (int i = 0; i < secList.size(); i++) {
								SecAccountInfo secData = secList.get(i);
								if (secData.getMarketCode().equals(realMarket)) {
									secAccount = secData.getAccount();
									macthCodeName = secData.getMarketName();
									break;
								}
							}
							matchNameView.setText(macthCodeName);
							// Only a buy carries entrust_price, taken from the price the quote
							// just filled in.
							if (buySellType == 0) {
								requestData.set("entrust_type", "1");
								requestData.set("entrust_price",
										stockPriceEdit.getText().toString());
							} else if (buySellType == 1) {
								requestData.set("entrust_type", "2");
							}
							requestData.set("market_code", realMarket);
							requestData.set("sec_account", secAccount);
							requestData.set("sec_code", stockCodeEdit
									.getText().toString());
							requestData.setStartPosition(0);
						}

						@Override
						public void onReceive(TradeDataHelper responseData) {
							int rowCount = responseData.getRowCount();
							int responseCode = responseData.getResponseCode();
							String responseMsg = responseData.getResponseMsg();
							int resultCode = responseData.getResultCode();
							String resultMsg = responseData.getResultMsg();
							StringBuffer sb = new StringBuffer();
							sb.append("响应Code:" + responseCode + "\n");
							sb.append("响应Msg:" + responseMsg + "\n");
							sb.append("结果Code:" + resultCode + "\n");
							sb.append("结果Msg:" + resultMsg + "\n");
							sb.append("结果行数:" + rowCount + "\n");
							try {
								// A non-zero response code or result code is shown as a toast, and
								// the fields stay blank as requestStockData left them.
								if (responseCode != 0) {
									RealToastTool.showToast(responseMsg);
									return;
								}
								if (resultCode != 0) {
									RealToastTool.showToast(resultMsg);
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Row 0 supplies enable_balance and enable_amt, which isOk and the
							// fraction buttons parse later.
							if (rowCount > 0) {
								fundNum.setText(responseData.get(0,
										"enable_balance", null));
								maxVolView.setText(responseData.get(0,
										"enable_amt", null));
							}
						}

						@Override
						public void onRequestFinish() {

						}

						@Override
						public void onRequestFail(String code) {

						}
					});
		}
	}

	/**
	 * Maps the side to the order type string: 1 gives "2", and 0 or any other value gives "1".
	 */
	private String getType(int buySellType) {
		return buySellType == 1 ? "2" : "1";
	}

	/**
	 * Sends packet 3007 built from the values in the edit fields.
	 */
	public void requestTrade() {
		TradeTools.tradeManager.sendData((short) 3007, new IPackageProxy() {

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onSend(TradeDataHelper requestData) {
				String secAccount = "";
				List<SecAccountInfo> secList = TradeTools.tradeManager
						.getSecAccounts(1);
				// Unlike requestRealData, this loop does not stop at a match, so the last account
				// with the same market code wins.
				for (int i = 0; i < secList.size(); i++) {
					SecAccountInfo secData = secList.get(i);
					if (secData.getMarketCode().equals(realMarket)) {
						secAccount = secData.getAccount();
					}
				}
				if (buySellType == 0) {
					requestData.set("entrust_type", "1");
					// Market orders add market_order_type, upper-case V for a buy and lower-case v
					// for a sell, while entrust_price still carries the field text.
					if (isCurPriceBoo) {
						requestData.set("market_order_type", "V");
					}
				} else if (buySellType == 1) {
					requestData.set("entrust_type", "2");
					if (isCurPriceBoo) {
						requestData.set("market_order_type", "v");
					}
				}
				requestData.set("entrust_price", stockPriceEdit.getText()
						.toString());
				requestData.set("market_code", realMarket);
				requestData.set("sec_account", secAccount);
				requestData.set("sec_code", stockCodeEdit.getText().toString());
				requestData.set("entrust_amt", stockNumEdit.getText()
						.toString());
				requestData.setStartPosition(0);
			}

			@Override
			public void onReceive(TradeDataHelper responseData) {
				int rowCount = responseData.getRowCount();
				int responseCode = responseData.getResponseCode();
				String responseMsg = responseData.getResponseMsg();
				int resultCode = responseData.getResultCode();
				String resultMsg = responseData.getResultMsg();
				StringBuffer sb = new StringBuffer();
				sb.append("响应Code:" + responseCode + "\n");
				sb.append("响应Msg:" + responseMsg + "\n");
				sb.append("结果Code:" + resultCode + "\n");
				sb.append("结果Msg:" + resultMsg + "\n");
				sb.append("结果行数:" + rowCount + "\n");
				try {
					if (responseCode != 0) {
						RealToastTool.showToast(responseMsg);
						return;
					}
					if (resultCode != 0) {
						RealToastTool.showToast(resultMsg);
						return;
					}
					// The screen closes only when both codes are zero and at least one row came
					// back.
					if (rowCount > 0) {
						RealToastTool.showToast("委托成功");
						TradeRealOrderActivity.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestFinish() {
			}

			@Override
			public void onRequestFail(String code) {

			}
		});
	}

	/**
	 * Clears the values from the previous stock, picks request 8 or 7 by tradeType, and makes the
	 * new context initRequest so refreshData and onResume repeat it.
	 */
	public void requestStockData(String stockCode) {
		fundNum.setText("");
		maxVolView.setText("");
		matchNameView.setText("");
		RealRequestContext requestContext = new RealRequestContext();
		if (tradeType == 0) {
			requestContext.setRequestID(8);
		} else {
			requestContext.setRequestID(7);
		}
		requestContext.setStockCode(stockCode);
		initRequest = requestContext;
		this.addRequestToRequestCache(requestContext);
	}

	/**
	 * Bad JSON or any missing required key throws inside the try and yields null;
	 * rasingLimitMaxBuy, realtrademarket and positions are optional and leave their fields unset
	 * when absent or null.
	 */
	public static RealTradeData parseTrade(String jsonStr) {
		RealTradeData tradeData = null;
		if (RealCommonUtils.isNull(jsonStr))
			return tradeData;
		try {
			tradeData = new RealTradeData();
			JSONObject obj = new JSONObject(jsonStr);
			tradeData.setInnerCode(obj.getString("innercode"));
			tradeData.setLimitDown(obj.getString("limitDown"));
			tradeData.setLimitUp(obj.getString("rasingLimit"));
			tradeData.setPrice(obj.getString("nowv"));
			tradeData.setStockCode(obj.getString("stockCode"));
			tradeData.setStockName(obj.getString("stockName"));
			if (!obj.isNull("rasingLimitMaxBuy")) {
				tradeData.setUpLimitVol(obj.getString("rasingLimitMaxBuy"));
			}
			if (!obj.isNull("realtrademarket")) {
				tradeData.setRealMarket(obj.getString("realtrademarket"));
			}
			if (!obj.isNull("positions")) {
				List<TradePositionData> list = new ArrayList<TradePositionData>();
				JSONObject positionsObj = obj.getJSONObject("positions");
				TradePositionData ask1 = new TradePositionData();
				ask1.setPrice(positionsObj.getString("ask1p"));
				ask1.setVol(positionsObj.getString("ask1v"));
				TradePositionData ask2 = new TradePositionData();
				ask2.setPrice(positionsObj.getString("ask2p"));
				ask2.setVol(positionsObj.getString("ask2v"));
				TradePositionData ask3 = new TradePositionData();
				ask3.setPrice(positionsObj.getString("ask3p"));
				ask3.setVol(positionsObj.getString("ask3v"));
				TradePositionData ask4 = new TradePositionData();
				ask4.setPrice(positionsObj.getString("ask4p"));
				ask4.setVol(positionsObj.getString("ask4v"));
				TradePositionData ask5 = new TradePositionData();
				ask5.setPrice(positionsObj.getString("ask5p"));
				ask5.setVol(positionsObj.getString("ask5v"));
				TradePositionData bid1 = new TradePositionData();
				bid1.setPrice(positionsObj.getString("bid1p"));
				bid1.setVol(positionsObj.getString("bid1v"));
				TradePositionData bid2 = new TradePositionData();
				bid2.setPrice(positionsObj.getString("bid2p"));
				bid2.setVol(positionsObj.getString("bid2v"));
				TradePositionData bid3 = new TradePositionData();
				bid3.setPrice(positionsObj.getString("bid3p"));
				bid3.setVol(positionsObj.getString("bid3v"));
				TradePositionData bid4 = new TradePositionData();
				bid4.setPrice(positionsObj.getString("bid4p"));
				bid4.setVol(positionsObj.getString("bid4v"));
				TradePositionData bid5 = new TradePositionData();
				bid5.setPrice(positionsObj.getString("bid5p"));
				bid5.setVol(positionsObj.getString("bid5v"));
				// Orders the levels as they display from top to bottom: ask5 down to ask1, then
				// bid1 down to bid5, ten entries in all.
				list.add(ask5);
				list.add(ask4);
				list.add(ask3);
				list.add(ask2);
				list.add(ask1);
				list.add(bid1);
				list.add(bid2);
				list.add(bid3);
				list.add(bid4);
				list.add(bid5);
				tradeData.setPositionList(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
			tradeData = null;
		}
		return tradeData;
	}

	private TextWatcher stockCodeWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable text) {
			String code = text.toString();
			// Requests a quote only when the code reaches exactly six characters, so partial codes
			// send nothing.
			if (code.length() == 6) {
				requestStockData(text.toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};
}
