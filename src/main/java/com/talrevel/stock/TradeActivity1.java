/*
 * Lets the user place a limit or market buy or sell order for one stock, switching between the
 * "A股实盘" and "A股模拟" account modes and checking the order before it is sent. onCreate binds the
 * views and calls initData, which reads initRequest and either redirects or sends the broker query
 * and fills the form. Typing a six-character code calls requestStockData, whose reply arrives in
 * updateViewData keyed by request ID. That reply fills the quote, limit prices, fund and
 * max-volume views that isOk and the submit path later read back as text. A buy or sell button
 * first shows the entrustLayout confirmation overlay, and only its submit button sends the order
 * request.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortavo.trade.RealRequestContext;
import com.nortavo.trade.TradeRealOrderActivity;
import com.nortavo.trade.TradeTools;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.TradeData;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.stock.data.manager.ATradeManager;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.TradePzManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.OpenDataParseUtil;
import com.talrevel.stock.data.resolver.impl.TradeDataParseUtil;
import com.talrevel.stock.data.resolver.impl.TradePzDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.tool.ToastTool;

/**
 * Also acts as the DialogTool.DialogAction callback; onDialogClick opens account opening and
 * finishes this screen.
 */
public class TradeActivity1 extends SystemBasicSubActivity implements DialogTool.DialogAction {
	/** 当前所选择的是比赛还是真实账户 */
	private int			tradeType	= -1;
	private TextView	realTradeBtn, virtualTradeBtn;						// 实盘、模拟
	private LinearLayout	tradeInfoLayout;
	private TextView		fundNum;
	private EditText		stockCodeEdit,										// 代码
								stockPriceEdit,										// 委托价格
								stockNumEdit;										// 委托数量
	private LinearLayout	stockInfoLayout;
	private TextView		matchNameView,										// 比赛名称
								stockNameView,										// 股票名称
								upTopView,											// 涨停价格
								downTopView,										// 跌停价格
								totalPriceView;										// 合计委托
	private TextView		maxVolTitleView;									// 可买、可卖title
	private TextView		maxVolView;											// 可买、可卖最大数
	private TextView		noteDescTV;											// 投资笔记说明
	private CheckBox		shareBox,											// 分享选项
							noteCheckBox,										// 投资笔记选项
							noteSubscribeCheckBox;								// 投资笔记订阅选项
	private ImageView		addBtn, subBtn;										// 加、减
	private TextView		fourBtn, twoBtn, allBtn;							// 1/4、1/2、全部
	private TextView		buySellText, sbuySellText;							// 买入、卖出
	private LinearLayout	entrustLayout;										// 委托确认布局
	private TextView		entrustAccountView,									// 委托账户视图
								entrustCodeView,									// 委托股票代码视图
								entrustNameView,									// 委托股票名称视图
								entrustPriceView,									// 委托股票价格视图
								entrustNumView,										// 委托股票数量视图
								entrustTitleView;									// 股票委托标题
	private RelativeLayout	submitBtn, cancelBtn;								// 确定,取消
	private TextView		submitText;											// 确定
	private LinearLayout	tradeShareLayout;									// 交易分享布局
	private String[]		btnStrs		= { "买入", "卖出" };
	private String[]		maxVolStrs	= { "可买", "可卖" };
	private String[]		entrustBtnStrs		= { "确认买入", "确认卖出" };
	private String[]		entrustTitleStrs	= { "委托买入确认", "委托卖出确认" };
	private String[]		sEntrustTitleStrs	= { "市价委托买入确认", "市价委托卖出确认" };			// 市价委托标题
	/**
	 * Used as an index into every two-element string array below, so it must be 0 or 1.
	 */
	private int				buySellType	= 0;								// 标志交易的类型,买入:0,卖出:1
	/**
	 * Set by whichever order button opened the overlay, and read again on submit to choose between
	 * the limit price and the derived limit-up or limit-down price.
	 */
	private boolean			isCurPriceBoo	= false;							// 是否是当前市价
	/**
	 * Passed through unchanged as the order request's type and to the real-order screen.
	 */
	private int				buyType			= -1;								// 查询的交易买入类型
	/**
	 * Taken from the request 41 or 133 reply. The request-133 queries and orders send it back as
	 * their id, so it must be loaded before those are sent.
	 */
	private String			accountId;
	private String			innerCode;											// 股票innerCode,个股查询返回
	/**
	 * Buy ceiling for market orders: a larger quantity is capped to this value on submit and
	 * flagged in the confirmation text.
	 */
	private String			upLimitVol;											// 最大成交量,个股查询返回
	/**
	 * Only filled by the request-133 reply and used only by the type-2 order; the other modes send
	 * innerCode instead.
	 */
	private String			stockCode;
	private String			stockMarket;
	/**
	 * Stays null until a request-269 reply carries a broker. The real-trade button then sends the
	 * user to broker selection.
	 */
	private BrokerData		brokerData;											// 经济信息
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.trade1);
	}
	
	/**
	 * The views must all be bound before initData runs, because initData writes to them and can
	 * trigger a request whose reply updates them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBackBtn = (RelativeLayout) findViewById(R.id.titleBackBtn);
		realTradeBtn = (TextView) findViewById(R.id.foreign_real_trade);
		virtualTradeBtn = (TextView) findViewById(R.id.foreign_virtual_trade);
		realTradeBtn.setOnClickListener(clickListener);
		virtualTradeBtn.setOnClickListener(clickListener);
		realTradeBtn.setText("A股实盘");
		virtualTradeBtn.setText("A股模拟");
		// The real-trade button starts with the red-left style and the virtual button with the
		// filled right style. No click handler here swaps these styles back.
		realTradeBtn.setTextColor(getResColor(R.color.color_fund_f23030));
		realTradeBtn.setBackgroundResource(R.drawable.trade_foreign_top_red_left);
		virtualTradeBtn.setTextColor(getResColor(R.color.color_white));
		virtualTradeBtn.setBackgroundResource(R.drawable.trade_foreign_top_red_right_s);
		
		tradeInfoLayout = (LinearLayout) findViewById(R.id.tradeInfoLayout);
		fundNum = (TextView) findViewById(R.id.fundNum);
		stockCodeEdit = (EditText) findViewById(R.id.stockCodeEdit);
		stockPriceEdit = (EditText) findViewById(R.id.stockPriceEdit);
		stockNumEdit = (EditText) findViewById(R.id.stockNumEdit);
		
		stockInfoLayout = (LinearLayout) findViewById(R.id.stock_cdoe_name_layout);
		stockInfoLayout.setOnClickListener(clickListener);
		stockCodeEdit.addTextChangedListener(stockCodeWatcher);
		// On ACTION_UP, touching the code field also opens the search screen. Returning false lets
		// the EditText still handle the touch itself.
		stockCodeEdit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					moveToSearchActivity();
				}
				return false;
			}
		});
		matchNameView = (TextView) findViewById(R.id.matchName);
		stockNameView = (TextView) findViewById(R.id.stockName);
		upTopView = (TextView) findViewById(R.id.upTop);
		downTopView = (TextView) findViewById(R.id.downTop);
		totalPriceView = (TextView) findViewById(R.id.totalPrice);
		maxVolView = (TextView) findViewById(R.id.maxVolView);
		maxVolTitleView = (TextView) findViewById(R.id.maxVolTitle);
		noteCheckBox = (CheckBox) findViewById(R.id.note_checkBox);
		noteDescTV = (TextView) findViewById(R.id.note_desc);
		noteSubscribeCheckBox = (CheckBox) findViewById(R.id.note_subscribe_visible);
		noteCheckBox.setOnCheckedChangeListener(checkListener);
		addBtn = (ImageView) findViewById(R.id.addBtn);
		subBtn = (ImageView) findViewById(R.id.subBtn);
		fourBtn = (TextView) findViewById(R.id.fourBtn);
		twoBtn = (TextView) findViewById(R.id.twoBtn);
		allBtn = (TextView) findViewById(R.id.allBtn);
		addBtn.setOnClickListener(clickListener);
		subBtn.setOnClickListener(clickListener);
		fourBtn.setOnClickListener(clickListener);
		twoBtn.setOnClickListener(clickListener);
		allBtn.setOnClickListener(clickListener);
		buySellText = (TextView) findViewById(R.id.buySellText);
		sbuySellText = (TextView) findViewById(R.id.sbuySellText);
		buySellText.setOnClickListener(clickListener);
		sbuySellText.setOnClickListener(clickListener);
		
		entrustLayout = (LinearLayout) findViewById(R.id.entrustLayout);
		entrustAccountView = (TextView) findViewById(R.id.entrustAccount);
		entrustCodeView = (TextView) findViewById(R.id.entrustCode);
		entrustNameView = (TextView) findViewById(R.id.entrustName);
		entrustPriceView = (TextView) findViewById(R.id.entrustPrice);
		entrustNumView = (TextView) findViewById(R.id.entrustNum);
		entrustTitleView = (TextView) findViewById(R.id.entrustTitle);
		// ARGB colour with partial alpha, so the confirmation overlay dims the form behind it.
		entrustLayout.setBackgroundColor(0x90000000);
		
		shareBox = (CheckBox) findViewById(R.id.shareBox);
		shareBox.setOnCheckedChangeListener(checkListener);
		tradeShareLayout = (LinearLayout) findViewById(R.id.tradeShareLayout);
		tradeShareLayout.setVisibility(View.GONE);
		
		// On SDK 16 and below the note checkboxes get 20 dp of left padding, converted to pixels
		// by CommonDataManager.getDensityValue.
		if (CommonUtils.getSDKVersion() <= 16) {
			noteCheckBox.setPadding(CommonDataManager.getDensityValue(20, this), 0, 0, 0);
			noteSubscribeCheckBox.setPadding(CommonDataManager.getDensityValue(20, this), 0, 0, 0);
		}
		
		submitBtn = (RelativeLayout) findViewById(R.id.submitBtn);
		cancelBtn = (RelativeLayout) findViewById(R.id.cancelBtn);
		submitBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);
		submitText = (TextView) findViewById(R.id.submitText);
		
		// Needs every view bound above to be non-null.
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Reads mode and side from initRequest. It runs again from onNewIntent after getInitBundle
		// replaces the request, so every label is rewritten from scratch each time.
		buySellType = initRequest.getBuySellType();
		
		buyType = initRequest.getType();
		tradeType = initRequest.getUserTradeType();
		// With no chosen mode it opens FirstBuyStockActivity1 with the same request and closes
		// itself, so none of the form setup below runs.
		if (tradeType == -1) {
			moveNextActivity(FirstBuyStockActivity1.class, initRequest);
			finish();
		} else {
			maxVolTitleView.setText(maxVolStrs[buySellType]);
			stockCodeEdit.setText(initRequest.getStockCode());
			stockNameView.setText(initRequest.getStockName());
			buySellText.setText(btnStrs[buySellType]);
			sbuySellText.setText("市价" + btnStrs[buySellType]);
			entrustTitleView.setText(entrustTitleStrs[buySellType]);
			
			// The investment-note options appear only for a mode-1 buy. Otherwise the subscribe
			// box is hidden too, so its state cannot leak into isCreatePlan.
			if (tradeType == 1 && buySellType == 0) {
				noteCheckBox.setVisibility(View.VISIBLE);
				noteDescTV.setVisibility(View.VISIBLE);
				noteDescTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				noteDescTV.setText("什么是投资笔记？");
				noteDescTV.setOnClickListener(clickListener);
			} else {
				noteCheckBox.setVisibility(View.GONE);
				noteSubscribeCheckBox.setVisibility(View.GONE);
				noteDescTV.setVisibility(View.GONE);
			}
			submitText.setText(entrustBtnStrs[buySellType]);
			// Focus goes to the quantity field when a code was passed in, and to the code field
			// when it is empty.
			if (stockCodeEdit.getText().length() == 0) {
				stockCodeEdit.requestFocus();
			} else {
				stockNumEdit.requestFocus();
			}
			// Sends request 269. Its reply sets brokerData, which the real-trade button needs.
			requestDefaultBorker();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getInitBundle(intent);
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		stockCodeEdit.setEnabled(true);
		stockPriceEdit.setEnabled(true);
		stockNumEdit.setEnabled(true);
		// In mode 0 the screen never stays open: a logged-in trade session forwards to the
		// real-order screen and anything else closes it.
		if (tradeType == 0) {
			if (TradeTools.isLoginTrade()) {
				moveRealTrade();
			} else {
				finish();
			}
		}
	}
	
	/**
	 * Click handler for the position rows that ListViewTools.setData builds with view id 6. It
	 * copies that row's price into the price field.
	 */
	View.OnClickListener	itemListener	= new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											try {
												if (v.getId() == 6) {
													TradePositionData info = (TradePositionData) v.getTag();
													String price = info.getPrice();
													try {
														// A price of zero or one that will not parse leaves
														// the price field unchanged.
														double doubValue = Double.valueOf(price);
														if (doubValue == 0) {
															return;
														}
													} catch (Exception e) {
														e.printStackTrace();
														return;
													}
													stockPriceEdit.setText(ImageUtil.getValue(info.getPrice()));
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									};
	/**
	 * Only the note checkbox is handled. Unchecking it also unchecks and greys the subscribe box,
	 * so isCreatePlan can never be "2" without a note.
	 */
	CompoundButton.OnCheckedChangeListener	checkListener	= new CompoundButton.OnCheckedChangeListener() {
												
												@Override
												public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
													switch (buttonView.getId()) {
														case R.id.note_checkBox:
															if (isChecked) {
																noteSubscribeCheckBox.setEnabled(true);
																noteSubscribeCheckBox.setTextColor(getResColor(R.color.color_first_text));
															} else {
																noteSubscribeCheckBox.setEnabled(false);
																noteSubscribeCheckBox.setChecked(false);
																noteSubscribeCheckBox.setTextColor(getResColor(R.color.color_gray_text));
															}
															break;
													}
												}
											};
	
	/**
	 * Handles every reply by request ID. 41 and 133 (querystockpage) load the full form, 113
	 * refreshes the quote and positions only, 42 and 133 (buysell) report an order, and 269 stores
	 * broker data.
	 */
	@Override
	protected void updateViewData(int tag, final String result) {
		super.updateViewData(tag, result);
		if (tag == 41) {
			TradeData tradeData = TradeDataParseUtil.parseTrade(result);
			if (tradeData != null) {
				accountId = tradeData.getAccountID();
				innerCode = tradeData.getInnerCode();
				upLimitVol = tradeData.getUpLimitVol();
				
				matchNameView.setText(tradeData.getContestName());
				stockNameView.setText(tradeData.getStockName());
				fundNum.setText(tradeData.getAvaliableAsset());
				// The reply's price overwrites whatever the user typed into the price field.
				stockPriceEdit.setText(tradeData.getPrice());
				upTopView.setText(tradeData.getLimitUp());
				downTopView.setText(tradeData.getLimitDown());
				// One maxVolView is shared by both sides, so it shows max buy or max sell
				// depending on buySellType. isOk and the fraction buttons parse it back as a
				// number.
				if (buySellType == 0) {
					maxVolView.setText(tradeData.getMaxBuy());
				} else if (buySellType == 1) {
					maxVolView.setText(tradeData.getMaxSell());
				}
				// When the reply allows it, the subscribe box is shown but unchecked and disabled.
				// checkListener enables it once the note box is checked.
				if ("1".equals(tradeData.getIsLikeVisible()) && tradeType == 1 && buySellType == 0) {
					noteSubscribeCheckBox.setVisibility(View.VISIBLE);
					noteSubscribeCheckBox.setChecked(false);
					noteSubscribeCheckBox.setEnabled(false);
					noteSubscribeCheckBox.setTextColor(getResColor(R.color.color_gray_text));
				}
				ListViewTools.setData(this, tradeInfoLayout, R.layout.tradeinfoitem, tradeData.getPositionList(), 6, itemListener);
			}
		} else if (tag == 42) {
			TradeData tradeData = TradeDataParseUtil.parseEntrust(result);
			if (tradeData == null) {
				ToastTool.showToast("提交委托失败");
			} else {
				String resultCode = tradeData.getResult();
				// A result of "1" closes the screen after the toast. If the reply's isPlan is "1"
				// or "2" and it has a delegate ID, NoteCreateActivity is opened with that ID
				// first. Any other result keeps the screen open so the user can retry.
				if (resultCode != null && "1".equals(resultCode)) {
					ToastTool.showToast(tradeData.getMessage());
					if (("1".equals(tradeData.getIsPlan()) || "2".equals(tradeData.getIsPlan())) && !CommonUtils.isNull(tradeData.getDelegateID())) {
						ActivityRequestContext rc = new ActivityRequestContext();
						rc.setId(tradeData.getDelegateID());
						moveNextActivity(NoteCreateActivity.class, rc);
					}
					finish();
				} else {
					ToastTool.showToast(tradeData.getMessage());
				}
			}
			
		} else if (tag == 113) {
			TradeData tradeData = TradeDataParseUtil.parseTrade(result);
			if (tradeData != null) {
				stockNameView.setText(tradeData.getStockName());
				stockPriceEdit.setText(tradeData.getPrice());
				upTopView.setText(tradeData.getLimitUp());
				downTopView.setText(tradeData.getLimitDown());
				
				ListViewTools.setData(this, tradeInfoLayout, R.layout.tradeinfoitem, tradeData.getPositionList(), 6, itemListener);
			}
		} else if (tag == 133) {
			TradeData tradeData = TradePzDataParseUtil.getTradeData(result);
			// The body runs only when TradePzManager.handleErrorNo returns false. It receives
			// pzRequestContext, the context of the last request-133 call, which is why both
			// requestStockData and submit store it.
			if (!TradePzManager.handleErrorNo(tradeData, this, pzRequestContext)) {
				// The bizcode separates a stock query reply from an order reply, since both share
				// tag 133.
				if (tradeData.getBizcode().equals("querystockpage")) {
					
					accountId = tradeData.getAccountId();
					innerCode = tradeData.getInnerCode();
					stockCode = tradeData.getStockCode();
					stockMarket = tradeData.getStockMarket();
					upLimitVol = tradeData.getUpLimitVol();
					matchNameView.setText(tradeData.getContestName());
					stockNameView.setText(tradeData.getStockName());
					stockPriceEdit.setText(ImageUtil.getValue(tradeData.getPrice(), ""));
					upTopView.setText(tradeData.getLimitUp());
					downTopView.setText(tradeData.getLimitDown());
					fundNum.setText(tradeData.getAvaliableAsset());
					if (buySellType == 0) {
						maxVolView.setText(tradeData.getMaxBuy());
					} else if (buySellType == 1) {
						maxVolView.setText(tradeData.getMaxSell());
					}
					ListViewTools.setData(this, tradeInfoLayout, R.layout.tradeinfoitem, tradeData.getPositionList(), 6, itemListener);
					
				} else if (tradeData.getBizcode().equals("buysell")) {
					ToastTool.showToast(tradeData.getErrorInfo());
					finish();
					
				}
			}
		} else if (tag == 269) {
			// ATradeManager.tradeBrokerData is overwritten even with a null result, but the local
			// brokerData keeps its earlier value in that case.
			BrokerData broker = OpenDataParseUtil.getTradeBrokerData(result);
			ATradeManager.tradeBrokerData = broker;
			if (broker != null) {
				brokerData = broker;
			}
		}
	}
	
	@Override
	protected void refreshData() {
		showDialog(0);
		addRequestToRequestCache(initRequest);
	}
	
	/**
	 * Checks a limit order against the limit prices, lot size and funds shown on screen. It shows
	 * a toast and returns false on the first rule broken, and any number that fails to parse, such
	 * as an empty limit-up view, also returns false.
	 */
	private boolean isOk(String priceStr, String volStr) {
		try {
			// All three values come from view text, so the rules use the last loaded quote, not a
			// fresh one.
			float price = Float.valueOf(priceStr), maxPrice = Float.valueOf(upTopView.getText().toString()), minPrice = Float.valueOf(downTopView.getText().toString());
			// The limit-price rules run only for modes 1 and other non-0, non-2 values. Modes 0
			// and 2 skip straight to the volume checks.
			if (tradeType != 0 && tradeType != 2) {
				if (price > maxPrice) {
					ToastTool.showToast("高于涨停价");
					return false;
				}
				// With limit-up 10.00, a buy at 10.00 is refused but a sell at 10.00 passes.
				// Likewise a sell at the limit-down price is refused.
				if (price == maxPrice && buySellType == 0) {
					ToastTool.showToast("涨停价不可买");
					return false;
				}
				if (price < minPrice) {
					ToastTool.showToast("低于跌停价");
					return false;
				}
				if (price == minPrice && buySellType == 1) {
					ToastTool.showToast("跌停价不可卖");
					return false;
				}
			}
			
			float vol = Float.valueOf(volStr);
			if (buySellType == 0) {
				if (vol <= 0) {
					ToastTool.showToast("请输入委托数量");
					return false;
				}
				// Buys must be whole lots: 250 leaves remainder 50 and is refused, 300 passes.
				if (vol % 100 != 0) {
					ToastTool.showToast("委托数量必须是100整数倍");
					return false;
				}
				try {
					float totalFund = Float.valueOf(fundNum.getText().toString());
					// The check uses the limit price: 500 shares at 20.00 cost 10000, so with
					// exactly 10000 available the order is refused. An unparseable fund value
					// skips this check instead of failing.
					if (vol * price >= totalFund) {
						ToastTool.showToast("超出总资金量");
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (buySellType == 1) {
				// Sells are limited by the max-sell value in maxVolView and need no lot multiple,
				// so odd lots can be sold.
				float maxVol = Float.valueOf(maxVolView.getText().toString());
				if (maxVol <= 0) {
					ToastTool.showToast("没有可卖出数量");
					return false;
				}
				if (vol > maxVol) {
					ToastTool.showToast("超出最大可卖出数量");
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private TextWatcher	stockCodeWatcher	= new TextWatcher() {
												
												@Override
												public void onTextChanged(CharSequence s, int start, int before, int count) {
												}
												
												@Override
												public void beforeTextChanged(CharSequence s, int start, int count, int after) {
												}
												
												@Override
												public void afterTextChanged(Editable s) {
													// A lookup is sent only when the text reaches
													// exactly six characters. Shorter or longer input
													// sends nothing, and the old quote stays on screen.
													if (s.toString().length() == 6) {
														requestStockData(s.toString());
													}
												}
											};
	
	/**
	 * 买卖类型0和1转换为2和1
	 */
	private String getType(int type) {
		// Maps buy (0) to "1" and sell (1) to "2", the tradeType value request 42 sends.
		if (type == 1) {
			return "2";
		}
		return "1";
	}
	
	/**
	 * Shared handler for every clickable view. The overlay's submit and cancel buttons and the
	 * stock-info row run first, and the form controls below act only while the overlay is hidden.
	 */
	View.OnClickListener	clickListener	= new View.OnClickListener() {
												
												@Override
												public void onClick(final View v) {
													int id = v.getId();
													// Submit hides the overlay before anything else, so
													// a failed parse below still leaves the form usable.
													if (id == R.id.submitBtn) {
														// 确定
														entrustLayout.setVisibility(View.GONE);
														stockCodeEdit.setEnabled(true);
														stockPriceEdit.setEnabled(true);
														stockNumEdit.setEnabled(true);
														// The defaults come from the overlay. In the
														// market-order branch below, the quantity is re-read
														// from the edit field, because the overlay's text
														// may carry an appended max-volume note.
														String stockNum = entrustNumView.getText().toString();
														String tempTradePrice = entrustPriceView.getText().toString();
														// A market order is sent as a limit order at the
														// extreme allowed price. A buy uses limit-up and a
														// sell uses limit-down, and in mode 1 it moves one
														// tick inside, so limit-up 11.00 becomes 10.99. This
														// keeps it clear of isOk's ban on trading at the
														// limit price itself.
														if (isCurPriceBoo && tradeType != 0) {
															try {
																if (buySellType == 0) {
																	float maxPrice = Float.valueOf(upTopView.getText().toString());
																	if (tradeType == 1) {
																		maxPrice -= 0.01f;
																	}
																	tempTradePrice = String.valueOf(maxPrice);
																} else if (buySellType == 1) {
																	float minPrice = Float.valueOf(downTopView.getText().toString());
																	if (tradeType == 1) {
																		minPrice += 0.01f;
																	}
																	tempTradePrice = String.valueOf(minPrice);
																}
																// For market buys the quantity is capped at
																// upLimitVol: with 5000 typed and a cap of 3000,
																// 3000 is sent.
																if (buySellType == 0) {
																	String s = stockNumEdit.getText().toString();
																	long tempNum = Long.valueOf(s);
																	long maxNum = Long.valueOf(upLimitVol);
																	if (tempNum > maxNum) {
																		stockNum = upLimitVol;
																	} else {
																		stockNum = s;
																	}
																}
															} catch (Exception e) {
																ToastTool.showToast("提交委托失败");
																return;
															}
														}
														
														// Mode 0 sends nothing from here, because that mode
														// is handled by the real-order screen.
														if (tradeType != 0) {
															ActivityRequestContext rc;
															
															if (tradeType == 2) {
																rc = new ActivityRequestContext();
																rc.setRequestID(133);
																rc.setId(accountId);
																rc.setStockCode(stockCode);
																rc.setTradePrice(tempTradePrice);
																rc.setTradeAmount(stockNum);
																rc.setStockMark(stockMarket);
																if (buySellType == 0) {
																	rc.setType(4);
																} else if (buySellType == 1) {
																	rc.setType(5);
																}
																// Kept so the tag-133 reply can pass this order's
																// context to TradePzManager.handleErrorNo.
																pzRequestContext = rc;
																addRequestToRequestCache(rc);
															} else {
																// "0" means no note, "1" a note, and "2" a note with
																// subscription. Only buys can create one.
																String isCreatePlan = "0";
																if (buySellType == 0) {
																	if (noteCheckBox.isChecked()) {
																		if (noteSubscribeCheckBox.isChecked()) {
																			isCreatePlan = "2";
																		} else {
																			isCreatePlan = "1";
																		}
																	}
																}
																String delegateType = isCurPriceBoo ? "1" : "0";
																showDialog(0);
																rc = new ActivityRequestContext();
																rc.setRequestID(42);
																rc.setInnerCode(innerCode);
																rc.setTradePrice(tempTradePrice);
																rc.setTradeAmount(stockNum);
																rc.setTradeType(getType(buySellType));
																rc.setType(buyType);
																rc.setIsCreatePlan(isCreatePlan);
																rc.setDelegateType(delegateType);
																addRequestToRequestCache(rc);
															}
														}
													} else if (id == R.id.cancelBtn) {
														stockCodeEdit.setEnabled(true);
														stockPriceEdit.setEnabled(true);
														stockNumEdit.setEnabled(true);
														entrustLayout.setVisibility(View.GONE);
													} else if (id == R.id.stock_cdoe_name_layout) {
														moveToSearchActivity();
													}
													// While the overlay is up, these controls are
													// ignored. Submit and cancel have already hidden it,
													// but their ids match none of the branches below.
													if (!entrustLayout.isShown()) {
														if (id == R.id.addBtn || id == R.id.subBtn) {
															// 加减按钮
															String s = stockPriceEdit.getText().toString();
															try {
																float price = Float.valueOf(s);
																if (id == R.id.addBtn) {
																	// Steps the price by 0.01 in float arithmetic, then
																	// formats it through CommonUtils.getDecimal to
																	// remove the float noise. A non-numeric price is
																	// left unchanged.
																	price += 0.01;
																} else {
																	price -= 0.01;
																}
																stockPriceEdit.setText("" + CommonUtils.getDecimal(price));
															} catch (Exception e) {
																e.printStackTrace();
															}
															
														} else if (id == R.id.fourBtn || id == R.id.twoBtn || id == R.id.allBtn) {
															// 二分一，四分一，全部
															String s = maxVolView.getText().toString();
															try {
																// From the max volume shown: 1250 halved is 625 and
																// rounded down to 600, and quartered is 312, giving
																// 300. All gives 1200 for a buy, but a sell keeps
																// the full 1250 so odd lots can be cleared.
																int num = Integer.valueOf(s);
																if (id == R.id.twoBtn) {
																	num = num / 2;
																} else if (id == R.id.fourBtn) {
																	num = num / 4;
																}
																if (buySellType == 1 && id == R.id.allBtn) {
																	// 卖出且是全部
																} else {
																	int oddLot = num % 100;
																	num = num - oddLot;
																}
																stockNumEdit.setText("" + num);
															} catch (Exception e) {
																e.printStackTrace();
															}
															
														} else if (id == R.id.buySellText) {
															// 买入、卖出
															String stockCode = stockCodeEdit.getText().toString();
															String stockPrice = stockPriceEdit.getText().toString();
															String stockNum = stockNumEdit.getText().toString();
															// Code, price and quantity must each be non-empty,
															// and isOk must pass, before the overlay appears.
															// The fields are then disabled so the confirmed
															// values cannot change underneath it.
															if (stockCode != null && !"".equals(stockCode)) {
																if (stockPrice != null && !"".equals(stockPrice)) {
																	if (stockNum != null && !"".equals(stockNum)) {
																		if (isOk(stockPrice, stockNum)) {
																			isCurPriceBoo = false;
																			entrustAccountView.setText(matchNameView.getText().toString());
																			entrustCodeView.setText(stockCode);
																			entrustNameView.setText(stockNameView.getText().toString());
																			entrustPriceView.setText(stockPrice);
																			entrustNumView.setText(stockNum);
																			stockCodeEdit.setEnabled(false);
																			stockPriceEdit.setEnabled(false);
																			stockNumEdit.setEnabled(false);
																			entrustTitleView.setText(entrustTitleStrs[buySellType]);
																			
																			// Hides the soft keyboard so it does not cover the
																			// overlay.
																			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
																			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
																			entrustLayout.setVisibility(View.VISIBLE);
																		}
																	} else {
																		ToastTool.showToast("请输入委托数量");
																	}
																} else {
																	ToastTool.showToast("请输入委托价格");
																}
															} else {
																ToastTool.showToast("请输入代码");
															}
														} else if (id == R.id.sbuySellText) {
															// 市价买入、卖出
															String stockCode = stockCodeEdit.getText().toString();
															String stockNum = stockNumEdit.getText().toString();
															if (stockCode != null && !"".equals(stockCode)) {
																if (stockNum != null && !"".equals(stockNum)) {
																	isCurPriceBoo = true;
																	entrustAccountView.setText(matchNameView.getText().toString());
																	entrustCodeView.setText(stockCode);
																	entrustNameView.setText(stockNameView.getText().toString());
																	entrustPriceView.setText("--");
																	entrustNumView.setText(stockNum);
																	// Only flags, and does not change, a quantity above
																	// upLimitVol. For example, 5000 with a cap of 3000
																	// shows the cap beside it, and submit later sends
																	// 3000.
																	if (buySellType == 0 && tradeType != 0) {
																		try {
																			long tempNum = Long.valueOf(stockNum);
																			long maxNum = Long.valueOf(upLimitVol);
																			if (tempNum > maxNum) {
																				entrustNumView.setText(stockNum + "(当前最大可买量" + maxNum + ")");
																			}
																		} catch (Exception e) {
																			
																		}
																	}
																	stockCodeEdit.setEnabled(false);
																	stockPriceEdit.setEnabled(false);
																	stockNumEdit.setEnabled(false);
																	entrustTitleView.setText(sEntrustTitleStrs[buySellType]);
																	
																	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
																	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
																	entrustLayout.setVisibility(View.VISIBLE);
																} else {
																	ToastTool.showToast("请输入委托数量");
																}
															} else {
																ToastTool.showToast("请输入代码");
															}
														} else if (id == R.id.foreign_real_trade) {
															tradeType = 0;
															// This is the same object as initRequest, not a
															// copy, so setting the side here changes initRequest
															// too.
															ActivityRequestContext request = initRequest;
															request.setBuySellType(buySellType);
															// With no broker ID from request 269, the user is
															// sent to broker selection and this screen closes.
															// Otherwise the real-trade flow opens with the
															// stored broker.
															if (brokerData == null || CommonUtils.isNull(brokerData.getBrokerID())) {
																ATradeManager.toBrokerSelect(1, true, initRequest, TradeActivity1.this);
																finish();
															} else {
																ATradeManager.toRealTrade(brokerData, initRequest, true, TradeActivity1.this);
															}
														} else if (id == R.id.foreign_virtual_trade) {
															// Switches to mode 1, reloads the current code
															// through request 41 and saves the mode through
															// TradeTools.saveTradeType.
															tradeType = 1;
															requestStockData(stockCodeEdit.getText().toString());
															TradeTools.saveTradeType(TradeActivity1.this, tradeType);
															
														} else if (id == R.id.matchNameLayout || id == R.id.stockCodeEdit || id == R.id.stockPriceEdit || id == R.id.stockNumEdit) {
														} else if (id == R.id.note_desc) {
															// Opens a WebActivity titled "投资笔记玩法" that loads the
															// investment-note intro page.
															ActivityRequestContext rc = new ActivityRequestContext();
															rc.setRequestID(-1);
															rc.setTitle("投资笔记玩法");
															String url = "https://m.stockapp.example/views/introduce/invest-notes.html?type=1";
															rc.setUrl(url);
															moveNextActivity(WebActivity.class, rc);
														}
													}
												}
											};
	
	/**
	 * Last request-133 context, from either a stock query or an order.
	 * TradePzManager.handleErrorNo receives it when a tag-133 reply arrives.
	 */
	private ActivityRequestContext	pzRequestContext;									// 记录请求参数，供错误处理使用
	
	@Override
	protected void goBack() {
		if (entrustLayout.isShown()) {
			stockCodeEdit.setEnabled(true);
			stockPriceEdit.setEnabled(true);
			stockNumEdit.setEnabled(true);
			entrustLayout.setVisibility(View.GONE);
		} else {
			finish();
		}
	}
	
	@Override
	public void onDialogClick() {
		// Opens account opening titled with the current contest name plus "账户开立", then closes this
		// screen.
		ActivityRequestContext rc = new ActivityRequestContext();
		rc.setRequestID(-1);
		rc.setContent(matchNameView.getText().toString() + "账户开立");
		rc.setType(1);
		moveNextActivity(AccountOpenActivity.class, rc);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only reacts to request code 1 with result code 999. It then logs through
		// RequestManager.requestRealTradeLog when a user exists and saves trade mode 0.
		if (resultCode == 999 && requestCode == 1) {
			if (UserManager.isExist()) {
				RequestManager.requestRealTradeLog("1", 1);
			}
			TradeTools.saveTradeType(this, 0);
		}
	}
	
	/**
	 * 去获取股票的名称等信息
	 * 
	 * @param stockCode 股票代码
	 */
	public void requestStockData(String stockCode) {
		// Clears fund, max volume and contest name so stale values are not validated against the
		// new stock before its reply arrives.
		fundNum.setText("");
		maxVolView.setText("");
		matchNameView.setText("");
		ActivityRequestContext rc = new ActivityRequestContext();
		// The request ID follows the current mode: 113 for mode 0, 133 with type 3 and the known
		// accountId for mode 2, and 41 otherwise.
		if (tradeType == 0) {
			rc.setRequestID(113);
		} else if (tradeType == 2) {
			rc.setRequestID(133);
			rc.setType(3);
			rc.setId(accountId);
			pzRequestContext = rc;
		} else {
			rc.setRequestID(41);
		}
		rc.setStockCode(stockCode);
		// Replacing initRequest makes refreshData repeat this lookup. It also means moveRealTrade
		// later reads its code and name from this context.
		initRequest = rc;
		this.addRequestToRequestCache(rc);
	}
	
	/**
	 * 跳转至实盘页面
	 */
	private void moveRealTrade() {
		// Carries the stock, side and buy type into the real-order screen, plus the user ID when a
		// user exists, then closes this one.
		RealRequestContext rc = new RealRequestContext(-1);
		rc.setInnerCode(initRequest.getInnerCode());
		rc.setStockCode(initRequest.getStockCode());
		rc.setStockName(initRequest.getStockName());
		rc.setBuySellType(buySellType);
		rc.setType(buyType);
		if (UserManager.isExist()) {
			rc.setUserId(UserManager.userInfo.getUserId());
		}
		moveRealActivity(TradeRealOrderActivity.class, rc);
		finish();
	}
	
	/**
	 * 从后台获取默认、经济商信息
	 */
	private void requestDefaultBorker() {
		ActivityRequestContext crc = new ActivityRequestContext();
		crc.setRequestID(269);
		addRequestToRequestCache(crc);
	}
	
	/**
	 * Passes the typed code and side to LocalSearchActivity under the "initRequest" key with the
	 * "boo" flag set. A chosen stock is expected to come back through onNewIntent, which reruns
	 * initData.
	 */
	private void moveToSearchActivity() {
		Intent intent = new Intent();
		ActivityRequestContext acrc = new ActivityRequestContext();
		acrc.setStockCode(stockCodeEdit.getText().toString());
		acrc.setBuySellType(buySellType);
		Bundle bundle = new Bundle();
		bundle.putSerializable("initRequest", acrc);
		bundle.putBoolean("boo", true);
		intent.putExtras(bundle);
		intent.setClass(TradeActivity1.this, LocalSearchActivity.class);
		startActivity(intent);
	}
	
}
