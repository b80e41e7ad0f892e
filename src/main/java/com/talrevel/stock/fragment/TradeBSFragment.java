/*
 * Lets the user enter and submit a buy or a sell order for one stock, with buySellType (0 buy, 1
 * sell) picking every label and rule. setInitRequest, then onActivityCreated, read that type and
 * the stock. A six-character code queues request 41, and updateViewData(41) fills the quote, price
 * limits, funds, maximum volume and holdings. The limit and market buttons check the input and
 * open a confirmation overlay with the edits locked. Submit queues request 42, whose reply in
 * updateViewData shows the server message and closes the activity on success. The fields
 * innerCode, upLimitVol, isCurPriceBoo and shareState carry state between these steps.
 */
package com.talrevel.stock.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import com.talrevel.stock.AccountOpenActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeDetailsActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.TradeData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.TradeDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.tool.ToastTool;

/**
 * 买卖操作
 */
public class TradeBSFragment extends TradeFragment {

	/**
	 * Filled from the position list of response 41 through ListViewTools.setData.
	 */
	private LinearLayout tradeInfoLayout;// 当前持仓列表

	/**
	 * Set in onAttach by a cast, so a host that is not a TradeDetailsActivity throws
	 * ClassCastException there.
	 */
	private TradeDetailsActivity activity; // 操作主页Activity

	private TextView fundNum; // 可用资金

	private EditText stockCodeEdit; // 股票代码

	private EditText stockPriceEdit; // 委托价格

	private EditText stockNumEdit; // 委托数量

	private TextView matchNameView; // 账户名

	private TextView stockNameView; // 股票名

	private TextView upTopView; // 涨停价

	private TextView downTopView; // 跌停价

	private TextView totalPriceView; // 委托总价

	private TextView maxVolView; // 最大可买/可卖数量

	private TextView maxVolTitleView; // 最大可买/可卖数量标志

	private ImageView addBtn; // 加号

	private ImageView subBtn; // 减号

	private TextView fourBtn; // 四分之一

	private TextView twoBtn; // 二分之一

	private TextView allBtn; // 全部

	private TextView buySellText; // 委托买入

	private TextView sbuySellText; // 市价委托买入

	private LinearLayout entrustLayout; // 委托确认界面

	private TextView entrustAccountView;

	private TextView entrustCodeView;

	private TextView entrustNameView;

	private TextView entrustPriceView;

	private TextView entrustNumView;

	private RelativeLayout submitBtn; // 提交按钮

	private RelativeLayout cancelBtn; // 取消按钮

	private TextView submitText;

	private TextView entrustTitleView; // 委托标题

	/**
	 * Index 0 is buy and index 1 is sell; buySellType indexes this array and the four below it, so
	 * any other type value throws ArrayIndexOutOfBoundsException when the labels are set.
	 */
	private String[] btnStrs = { "买入", "卖出" }; // 按钮标志

	private String[] maxVolStrs = { "可买", "可卖" };// 最大可买/可卖数量标志

	private String[] entrustBtnStrs = { "确认买入", "确认卖出" };

	private String[] entrustTitleStrs = { "委托买入确认", "委托卖出确认" };// 委托标题

	private String[] sEntrustTitleStrs = { "市价委托买入确认", "市价委托卖出确认" };// 市价委托标题

	/**
	 * Besides indexing the label arrays, it picks the checks in isOk and is mapped by getType to
	 * the trade type sent with request 42.
	 */
	private int buySellType = 0;// 买卖初始化操作

	/**
	 * Set by whichever order button opened the overlay; submit reads it to choose between the
	 * typed price and a price derived from the limits.
	 */
	private boolean isCurPriceBoo = false;// 是否是市价委托

	/**
	 * Must be set through setInitRequest before onActivityCreated runs, which reads it without a
	 * null check. stockCodeWatcher replaces it with a request 41 that holds only the code, and
	 * refreshData resends whichever request is stored.
	 */
	private ActivityRequestContext initRequest;

	/**
	 * Taken from response 41 and sent with request 42 to name the security.
	 */
	private String innerCode; // 当前证券内码

	/**
	 * Parsed as a long in both market-buy paths; it stays null until response 41 arrives, so those
	 * parses fail before then.
	 */
	private String upLimitVol; // 当前证券最大买入量

	/**
	 * The value "0" from response 41 opens the account-opening dialog.
	 */
	private String openState;// 当前账户是否已经开启,0:未开启模拟账户

	private CheckBox shareBox; // 微博分享

	private LinearLayout tradeShareLayout; // 微博分享布局

	private TextView shareText; // 微博分享标题

	/**
	 * Sent as the operate value of request 42; "1" asks for a share. It starts at "1" for users
	 * whose type is not "0", and the checkbox toggles it afterwards.
	 */
	private String shareState = "0";

	/**
	 * Copied from the init request and forwarded unchanged through setType on request 42.
	 */
	private int buyType = -1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (TradeDetailsActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.trade, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both types are read here, before any view is bound, so every label set below uses them.
		buySellType = initRequest.getBuySellType();
		buyType = initRequest.getType();

		tradeInfoLayout = (LinearLayout) activity
				.findViewById(R.id.tradeInfoLayout); // 当前持仓列表
		fundNum = (TextView) activity.findViewById(R.id.fundNum);
		stockCodeEdit = (EditText) activity.findViewById(R.id.stockCodeEdit);
		stockPriceEdit = (EditText) activity.findViewById(R.id.stockPriceEdit);
		stockNumEdit = (EditText) activity.findViewById(R.id.stockNumEdit);
		// The watcher is attached before the initial code is set, so setting a six-character code
		// fires it, queues request 41 and replaces initRequest.
		stockCodeEdit.addTextChangedListener(stockCodeWatcher);
		matchNameView = (TextView) activity.findViewById(R.id.matchName);
		stockNameView = (TextView) activity.findViewById(R.id.stockName);
		upTopView = (TextView) activity.findViewById(R.id.upTop);
		downTopView = (TextView) activity.findViewById(R.id.downTop);
		totalPriceView = (TextView) activity.findViewById(R.id.totalPrice);
		maxVolView = (TextView) activity.findViewById(R.id.maxVolView);
		maxVolTitleView = (TextView) activity.findViewById(R.id.maxVolTitle);
		maxVolTitleView.setText(maxVolStrs[buySellType]);
		stockCodeEdit.setText(initRequest.getStockCode());
		stockNameView.setText(initRequest.getStockName());
		addBtn = (ImageView) activity.findViewById(R.id.addBtn);
		subBtn = (ImageView) activity.findViewById(R.id.subBtn);
		fourBtn = (TextView) activity.findViewById(R.id.fourBtn);
		twoBtn = (TextView) activity.findViewById(R.id.twoBtn);
		allBtn = (TextView) activity.findViewById(R.id.allBtn);

		addBtn.setOnClickListener(clickListener);
		subBtn.setOnClickListener(clickListener);
		fourBtn.setOnClickListener(clickListener);
		twoBtn.setOnClickListener(clickListener);
		allBtn.setOnClickListener(clickListener);
		buySellText = (TextView) activity.findViewById(R.id.buySellText);
		buySellText.setText(btnStrs[buySellType]);
		sbuySellText = (TextView) activity.findViewById(R.id.sbuySellText);
		sbuySellText.setText("市价" + btnStrs[buySellType]);
		buySellText.setOnClickListener(clickListener);
		sbuySellText.setOnClickListener(clickListener);
		entrustLayout = (LinearLayout) activity.findViewById(R.id.entrustLayout);
		entrustAccountView = (TextView) activity.findViewById(R.id.entrustAccount);
		entrustCodeView = (TextView) activity.findViewById(R.id.entrustCode);
		entrustNameView = (TextView) activity.findViewById(R.id.entrustName);
		entrustPriceView = (TextView) activity.findViewById(R.id.entrustPrice);
		entrustNumView = (TextView) activity.findViewById(R.id.entrustNum);
		entrustTitleView = (TextView) activity.findViewById(R.id.entrustTitle);
		entrustTitleView.setText(entrustTitleStrs[buySellType]);
		// The alpha byte 0x90 makes the overlay a translucent black layer over the form.
		entrustLayout.setBackgroundColor(0x90000000);
		shareBox = (CheckBox) activity.findViewById(R.id.shareBox);
		shareBox.setOnCheckedChangeListener(checkListener);
		tradeShareLayout = (LinearLayout) activity
				.findViewById(R.id.tradeShareLayout);
		shareText = (TextView) activity.findViewById(R.id.shareText);
		// A user type of "0" leaves the share row hidden and shareState at "0". Type "1" shows one
		// share label, and any other type shows the other.
		if (UserManager.userInfo != null
				&& !UserManager.userInfo.getUserType().equals("0")) {
			shareState = "1";
			tradeShareLayout.setVisibility(View.VISIBLE);
			if (UserManager.userInfo.getUserType().equals("1"))
				shareText.setText("腾讯微博");
			else
				shareText.setText("新浪微博");
		}
		submitBtn = (RelativeLayout) activity.findViewById(R.id.submitBtn);
		cancelBtn = (RelativeLayout) activity.findViewById(R.id.cancelBtn);
		submitBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);
		submitText = (TextView) activity.findViewById(R.id.submitText);
		submitText.setText(entrustBtnStrs[buySellType]);
		// Focus goes to the quantity, because the code and price are usually filled from the init
		// request and response 41.
		stockNumEdit.requestFocus();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The edits are disabled while confirming. Resuming re-enables them only when the overlay is
		// not visible.
		boolean unlocked = entrustLayout.getVisibility() != View.VISIBLE;
		stockCodeEdit.setEnabled(unlocked);
		stockPriceEdit.setEnabled(unlocked);
		stockNumEdit.setEnabled(unlocked);

	}

	/**
	 * Handles every button in one listener, keyed on the view id. Submit and cancel always act.
	 * The price, quantity and order buttons act only while the overlay is not shown, so the form
	 * can't change during a confirmation.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.submitBtn) { // 提交按钮,确认进行买入/卖出操作
				entrustLayout.setVisibility(View.GONE);
				stockCodeEdit.setEnabled(true);
				stockPriceEdit.setEnabled(true);
				stockNumEdit.setEnabled(true);
				// Progress dialog 0 opens before any parsing, so the market-order failure path
				// below has to close it again.
				activity.showDialog(0);
				// For a limit order, the overlay text is exactly the typed quantity and price. For
				// a market buy it may carry an appended note, so the quantity is recomputed below.
				String entrustNum = entrustNumView.getText().toString();
				String tempTradePrice=entrustPriceView.getText().toString();
				if (isCurPriceBoo) { // 市价委托
					try {
						// A market order has no typed price. A buy sends the limit-up price minus
						// 0.01, and a sell sends the limit-down price plus 0.01. For example,
						// limit-up 11.00 gives 10.99, computed in exact decimal arithmetic.
						if (buySellType == 0) {
							tempTradePrice = new BigDecimal(upTopView.getText().toString().trim())
									.subtract(new BigDecimal("0.01")).toPlainString();
						} else if (buySellType == 1) {
							tempTradePrice = new BigDecimal(downTopView.getText().toString().trim())
									.add(new BigDecimal("0.01")).toPlainString();
						}
						// A market buy sends the typed quantity capped at upLimitVol. For example,
						// typing 5000 with upLimitVol 3000 sends 3000. A market sell sends the
						// overlay quantity unchanged.
						if (buySellType == 0) {
							String tempNum = stockNumEdit.getText().toString();
							long tempVol = Long.valueOf(tempNum);
							long tempMaxVol = Long.valueOf(upLimitVol);
							if (tempVol > tempMaxVol) {
								entrustNum = upLimitVol;
							} else {
								entrustNum = tempNum;
							}
						}
					} catch (Exception ex) {
						// Any unparsable price, quantity or upLimitVol stops here and no request
						// 42 is queued. The overlay is already hidden; dialog 0 is closed again
						// and a message is shown.
						activity.closeDialog(0);
						ToastTool.showToast("提交委托失败");
						return;
					}
				}
				// The reply to request 42 comes back through updateViewData.
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(42);
				requestContext.setInnerCode(innerCode);
				requestContext.setTradePrice(tempTradePrice);
				requestContext.setTradeAmount(entrustNum);
				// getType turns 1 (sell) into "2" and any other value into "1".
				requestContext.setTradeType(getType(buySellType));
				requestContext.setOperate(shareState);//判断是否需要分享
				requestContext.setType(buyType);
				activity.addRequestToRequestCache(requestContext);

			} else if (id == R.id.cancelBtn) { // 取消按钮
				stockCodeEdit.setEnabled(true);
				stockPriceEdit.setEnabled(true);
				stockNumEdit.setEnabled(true);
				entrustLayout.setVisibility(View.GONE);
			} else {
				if (!entrustLayout.isShown()) {
					if (id == R.id.addBtn || id == R.id.subBtn) { // 委托价格加减操作
						String stockPrice = stockPriceEdit.getText().toString();
						try {
							// A non-numeric price is caught and the text stays as it was.
							// Otherwise the float result passes through CommonUtils.getDecimal
							// before display.
							float price = Float.valueOf(stockPrice);
							if (id == R.id.addBtn) {
								price += 0.01;
							} else {
								price -= 0.01;
							}
							stockPriceEdit.setText("" + CommonUtils.getDecimal(price));
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					} else if (id == R.id.fourBtn || id == R.id.twoBtn
							|| id == R.id.allBtn) { // 委托数量1/4,1/2,全部操作
						String stockNum = maxVolView.getText().toString();
						try {
							// Integer division truncates, and a buy then drops the odd lot. With a
							// maximum of 1250, half gives 625 and then 600, and a quarter gives
							// 312 and then 300. A sell keeps odd lots, so "all" can sell 1250.
							int maxNum = Integer.valueOf(stockNum);
							if (id == R.id.twoBtn) {
								maxNum = maxNum / 2;
							} else if (id == R.id.fourBtn) {
								maxNum = maxNum / 4;
							}
							// 买入数量取整到100股
							if (buySellType == 0) {
								int oddLot = maxNum % 100;
								maxNum = maxNum - oddLot;
							}
							stockNumEdit.setText(maxNum + "");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else if (id == R.id.buySellText) { // 买入按钮
						String tempCode = stockCodeEdit.getText().toString();
						String tempPrice = stockPriceEdit.getText().toString();
						String tempNum = stockNumEdit.getText().toString();
						if (tempCode == null || "".equals(tempCode)) {
							ToastTool.showToast("请输入代码");
						} else if (tempPrice == null || "".equals(tempPrice)) {
							ToastTool.showToast("请输入委托价格");
						} else if (tempNum == null || "".equals(tempNum)) {
							ToastTool.showToast("请输入委托数量");
						} else {
							// isOk shows its own message when it rejects the input, so nothing is
							// shown here on failure.
							if (isOk(tempPrice, tempNum)) {
								// Marks a limit order, so submit sends the typed price shown in
								// the overlay.
								isCurPriceBoo = false;
								entrustAccountView.setText(matchNameView.getText()
										.toString());
								entrustCodeView.setText(tempCode);
								entrustNameView.setText(stockNameView.getText()
										.toString());
								entrustPriceView.setText(tempPrice);
								entrustNumView.setText(tempNum);
								stockCodeEdit.setEnabled(false);
								stockPriceEdit.setEnabled(false);
								stockNumEdit.setEnabled(false);
								entrustTitleView
										.setText(entrustTitleStrs[buySellType]);
								// The keyboard is hidden before the overlay appears so it does not
								// cover the confirm buttons.
								InputMethodManager imm = (InputMethodManager) activity
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
								entrustLayout.setVisibility(View.VISIBLE);
							}
						}
					} else if (id == R.id.sbuySellText) { // 市价委托买入
						String tempCode = stockCodeEdit.getText().toString();
						String tempNum = stockNumEdit.getText().toString();
						if (tempCode == null || "".equals(tempCode)) {
							ToastTool.showToast("请输入代码");
						} else if (tempNum == null || "".equals(tempNum)) {
							ToastTool.showToast("请输入委托数量");
						} else {
							// Unlike the limit button, this skips isOk entirely: the price comes
							// from the limits at submit, and only the code and quantity must be
							// non-empty.
							isCurPriceBoo = true;
							entrustAccountView.setText(matchNameView.getText()
									.toString());
							entrustCodeView.setText(tempCode);
							entrustNameView.setText(stockNameView.getText()
									.toString());
							// The placeholder is never sent; submit replaces it with a price
							// computed from the limit-up or limit-down value.
							entrustPriceView.setText("--");
							entrustNumView.setText(tempNum);
							// The quantity is only annotated here, and the cap is applied at
							// submit. If either number fails to parse, the plain quantity is shown
							// with no note.
							if (buySellType == 0) {
								try {
									long tempVol = Long.valueOf(tempNum);
									long tempMaxVol = Long.valueOf(upLimitVol);
									if (tempVol > tempMaxVol) {
										entrustNumView.setText(tempNum + "(当前最大可买量"
												+ tempMaxVol + ")");
									}
								} catch (Exception ex) {

								}
							}
							stockCodeEdit.setEnabled(false);
							stockPriceEdit.setEnabled(false);
							stockNumEdit.setEnabled(false);
							entrustTitleView
									.setText(sEntrustTitleStrs[buySellType]);
							InputMethodManager imm = (InputMethodManager) activity
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							entrustLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}

	};

	private TextWatcher stockCodeWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable e) {
			// Fires on every edit, but only a code of exactly six characters queues a quote
			// request. A shorter or longer code leaves the last quote on screen.
			if (e.toString().length() == 6) {
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(41);
				requestContext.setStockCode(e.toString());
				// Storing the new request makes refreshData fetch the code typed last, not the one
				// first passed in.
				initRequest = requestContext;
				activity.addRequestToRequestCache(requestContext);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};

	CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked)
				shareState = "1";
			else
				shareState = "0";
		}
	}; // 微博分享checkBox

	/**
	 * Takes the raw reply for a request id; ids other than 41 and 42 are ignored.
	 */
	public void updateViewData(int requestID, String resultStr) {
		if (requestID == 41) {
			TradeData tradeData = TradeDataParseUtil.parseTrade(resultStr);
			// An unparsable quote leaves every view and field as it was.
			if (tradeData != null) {
				innerCode = tradeData.getInnerCode();
				upLimitVol = tradeData.getUpLimitVol();
				matchNameView.setText(tradeData.getContestName());
				stockNameView.setText(tradeData.getStockName());
				fundNum.setText(tradeData.getAvaliableAsset());
				// Overwrites any typed price with the quoted price from the reply.
				stockPriceEdit.setText(tradeData.getPrice());
				upTopView.setText(tradeData.getLimitUp());
				downTopView.setText(tradeData.getLimitDown());
				openState = tradeData.getOpenSate();
				if ("0".equals(openState)) {
					DialogTool.showDialog("您还没有开立模拟炒股资金账户 ", false, "立即开立");
				}
				// maxVolView feeds the fraction buttons and the sell check in isOk, so it must
				// match the current side.
				if (buySellType == 0) {
					maxVolView.setText(tradeData.getMaxBuy());
				} else if (buySellType == 1) {
					maxVolView.setText(tradeData.getMaxSell());
				}
				ListViewTools.setData(activity, tradeInfoLayout,
						R.layout.tradeinfoitem, tradeData.getPositionList(), 6);

			}
		} else if (requestID == 42) {
			UserData userData = UserDataParseUtil.getUserResultData(resultStr);
			if (userData == null) {
				ToastTool.showToast("提交委托失败");
			} else {
				String result = userData.getResult();
				// Only the result "1" counts as success; it shows the server message and closes
				// the activity. Any other result keeps the form open with the message.
				if (result != null && "1".equals(result)) {
					ToastTool.showToast(userData.getMessage());
					activity.finish();
				} else {
					ToastTool.showToast(userData.getMessage());
				}
			}
		}

	}

	/**
	 * Shows dialog 0 and resends the stored init request to reload the quote.
	 */
	protected void refreshData() {
		activity.showDialog(0);
		activity.addRequestToRequestCache(initRequest);
	}

	/**
	 * 判断是否可以进行买入/卖出操作
	 */
	private boolean isOk(String price, String vol) {
		// The price is checked against the limits first. With limit-up 11.00, a buy at 11.00 is
		// refused but a sell at 11.00 passes the price checks. Any parse failure returns false
		// with no message.
		boolean isOk = false;
		try {
			float priceValue = Float.valueOf(price);
			float maxPrice = Float.valueOf(upTopView.getText().toString());
			float minPrice = Float.valueOf(downTopView.getText().toString());

			if (priceValue > maxPrice) {
				ToastTool.showToast("高于涨停价");
			} else if (priceValue == maxPrice && buySellType == 0) {
				ToastTool.showToast("涨停价不可买");
			} else if (priceValue < minPrice) {
				ToastTool.showToast("低于跌停价");
			} else if (priceValue == minPrice && buySellType == 1) {
				ToastTool.showToast("跌停价不可卖");
			} else {
				float volValue = Float.valueOf(vol);
				// A buy needs a positive quantity in whole hundreds whose cost stays below the
				// funds. For example, 500 at 10.00 with funds 5000 is refused, because 5000 is not
				// less than 5000.
				if (buySellType == 0) {
					float totalValue = Float.valueOf(fundNum.getText()
							.toString());
					if (volValue <= 0) {
						ToastTool.showToast("请输入委托数量");
					} else if (volValue % 100 != 0) {
						ToastTool.showToast("委托数量必须是100整数倍");
					} else if (volValue * priceValue >= totalValue) {
						ToastTool.showToast("超出总资金量");
					} else {
						isOk = true;
					}
				} else if (buySellType == 1) {
					// A sell needs some holdings and a quantity no larger than the maximum
					// sellable, with no hundred-share rule.
					float maxVol = Float
							.valueOf(maxVolView.getText().toString());
					if (maxVol <= 0) {
						ToastTool.showToast("没有可卖出数量");
					} else if (volValue > maxVol) {
						ToastTool.showToast("超出最大可卖出数量");
					} else {
						isOk = true;
					}
				} else {
					isOk = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isOk;
	}

	private String getType(int type) {
		if (type == 1) {
			return "2";
		}
		return "1";
	}

	/**
	 * Can run before the views exist; the null checks skip labels not yet bound, and
	 * onActivityCreated sets them later. The request is queued only once the fragment is attached.
	 */
	public void setInitRequest(ActivityRequestContext initRequest) {
		this.initRequest = initRequest;
		buySellType = initRequest.getBuySellType();
		buyType = initRequest.getType();

		if (maxVolTitleView != null) {
			maxVolTitleView.setText(maxVolStrs[buySellType]);
		}
		if (buySellText != null) {
			buySellText.setText(btnStrs[buySellType]);
		}
		if (sbuySellText != null) {
			sbuySellText.setText("市价" + btnStrs[buySellType]);
		}
		if (entrustTitleView != null) {
			entrustTitleView.setText(entrustTitleStrs[buySellType]);
		}
		if (submitText != null) {
			submitText.setText(entrustBtnStrs[buySellType]);
		}
		if (activity != null) {
			activity.addRequestToRequestCache(initRequest);
		}
	}

	@Override
	public void setPrice(String price) {
		// The field is null until onActivityCreated, and disabled while the confirmation overlay is open.
		if (stockPriceEdit != null && stockPriceEdit.isEnabled()) {
			stockPriceEdit.setText(price);
		}
	}

	/**
	 * Opens the account-opening screen with the account name plus a suffix as its content, then
	 * closes this activity.
	 */
	public void onDialogClick() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(-1);
		requestContext.setContent(matchNameView.getText().toString() + "账户开立");
		requestContext.setType(1);
		activity.moveNextActivity(AccountOpenActivity.class, requestContext);
		activity.finish();
	}

	/**
	 * Back first closes an open confirmation and unlocks the edits; only a back press with no
	 * overlay showing closes the activity.
	 */
	public void goBack() {
		if (entrustLayout.isShown()) {
			stockCodeEdit.setEnabled(true);
			stockPriceEdit.setEnabled(true);
			stockNumEdit.setEnabled(true);
			entrustLayout.setVisibility(View.GONE);
		} else {
			activity.finish();
		}
	}
}
