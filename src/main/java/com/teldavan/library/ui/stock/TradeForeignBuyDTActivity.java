/*
 * Drives an intraday buy or sell order screen for Hong Kong and US stocks. It reads the stock,
 * direction and default quantity from the launching intent, asks the presenter for page data, and
 * fills in price, funds, quantity choices and stop-loss choices from the reply. Two
 * PriceItemAdapter lists hold the chosen quantity and stop-loss rate; each selection recomputes
 * the shared order amount, margin and stop-loss price fields that the confirm dialog and the order
 * request later read. Best bid and ask come first from a five-level request and then from a quote
 * socket opened after it, which is dropped on pause. Confirming in the dialog sends the order
 * request, which is kept so it can be resent.
 */
package com.teldavan.library.ui.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.UserHelper;
import com.teldavan.library.base.BaseRefreshActivity;
import com.teldavan.library.common.TradeForeignSession;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.TradeForeignBasicData;
import com.talrevel.stock.data.entity.TradePositionData;
import com.teldavan.library.data.remote.protocol.AsyncSocketProxy;
import com.teldavan.library.data.remote.protocol.QuoteStockData;
import com.teldavan.library.dialog.DialogHelper;
import com.teldavan.library.dialog.TextUpdater;
import com.teldavan.library.dialog.ToastUtils2;
import com.teldavan.library.foreignbuy.ForeignBuyPresenter;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.quote.MarketUtils;
import com.teldavan.library.router.RouterManager;
import com.teldavan.library.ui.component.CustomDialog;
import com.teldavan.library.ui.component.ForeignOrderConfirmDialog;
import com.talrevel.base.util.StatusBarUtil;
import com.teldavan.library.utils.StockFormatter;
import com.teldavan.library.utils.StringUtils2;
import com.teldavan.library.widgets.StickyScrollView;
import com.norsatra.base.listener.KLineLoadListener;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.factory.UsePresenter;
import com.bramevan.library.rxjava.event.SubscribeEvent;
import com.bramevan.library.rxjava.event.ThreadMode;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.bramevan.library.widget.refresh.RefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * getPresenter() is typed as ForeignBuyPresenter through the generic parameter, and every request
 * on this screen goes through it.
 */
@UsePresenter(value = ForeignBuyPresenter.class)
public class TradeForeignBuyDTActivity
        extends BaseRefreshActivity<ForeignBuyPresenter>
        implements NestedScrollView.OnScrollChangeListener , View.OnClickListener, KLineLoadListener {

  protected RelativeLayout titleBackBtn;

  protected TextView titleNameTxt;

  protected RelativeLayout spareLayout1;

  protected RelativeLayout spareLayout2;

  protected RelativeLayout spareLayout3;

  protected TextView spareTxt0;

  protected TextView spareTxt1;

  private ImageView titleBackImg;

  // 股票名称市场代码
  private TextView stockNameTxt;

  private ImageView changeStockImg;

  private TextView newPriceTxt;

  // 涨跌价格
  private TextView updownRatePriceTxt;

  // 涨跌幅
  private TextView updownRateTxt;

  // 停牌
  private TextView suspendedTxt;

  // 数量列表
  private RecyclerView quantityRecycler;

  // 损价Recycle
  private RecyclerView stopLossRecycler;

  private TextView lossPriceTxt;

  private TextView earnPriceTxt;

  private RelativeLayout earnPriceLayout;

  private RadioGroup stopSwitchGroup;

  private RadioButton noRadio;

  private RadioButton yesRadio;

  private LinearLayout stopSurplusLayout;

  private EditText stopSurplusEdit;

  private TextView orderPriceTitleTxt;

  private TextView orderPriceTxt;

  private TextView marginTitleTxt;

  private TextView marginTxt;

  private TextView availableMoneyTitleTxt;

  private TextView availableMoneyTxt;

  // 买入或卖出按钮
  private Button buyButton;

  // 闭市倒计时
  private TextView closeMsgTxt;

  private LinearLayout sellBuyLayout;

  // 买一价格
  private TextView buyOneTxt;

  // 买一占比
  private TextView buyOnePerTxt;

  // 卖一价格
  private TextView sellOneTxt;

  // 卖一占比
  private TextView buySellPerTxt;

  private ProgressBar upDownProgress;

  private StickyScrollView scrollView;

  private String stockCode; // 股票代码

  /**
   * May hold a letter code such as "HK" or whatever the page data carries; initNumMarket maps
   * letter codes to numeric ones before quote requests.
   */
  private String market; // 市场代码

  private String bsType; // 交易类型 买 B 卖 S

  /**
   * Copied unchanged into both the page-data request and the order request.
   */
  private String shortFlag; // 长短仓

  /**
   * Only the five-level request uses this code.
   */
  private String innerCode;

  private String stockName;

  /**
   * Set in initData from bsType and shown as the action in the confirm dialog.
   */
  private String tradeActionText; // 买或卖

  /**
   * Latest page data; null until showBuyData runs, and confirm, submit and price recomputation all
   * return early while it is null.
   */
  private ForeignBuyPageData buyPageData;

  private PriceItemAdapter quantityAdapter;

  private PriceItemAdapter stopLossAdapter;

  /**
   * Filled from the stop-loss adapter at confirm time and sent with the order.
   */
  private String lossRate; // 止损比例

  /**
   * Keeps its previous value when a reply carries no reminder text.
   */
  private String closeRemindText; // 提醒文字

  /**
   * Quantity preset from the launch request; seeds the quantity adapter's selection.
   */
  private String orderNumber;

  /**
   * Copied from the quantity adapter at confirm time; submitOrder reads this field, not the
   * adapter.
   */
  private String quantity;

  /**
   * Order amount divided by leverage, set by the quantity adapter whenever a quantity is selected.
   */
  private String marginValue; // 保证金

  private String feeValue; // 费用

  /**
   * Unsigned market price times quantity; showOrderConfirm stops without a dialog while it is
   * empty.
   */
  private String orderPriceValue; // 订单金额

  /**
   * Sent as is with every order; nothing here changes it.
   */
  private String orderType = "1";

  // 触价止盈止损 0 否 1 是
  private int stopSwitch;

  /**
   * Fee rate applied to the order amount; replaced by a parsable rate from page data.
   */
  private double costRate = 0.0005;

  /**
   * Empty whenever take-profit is off, so the order then carries an empty rate.
   */
  private String earnRate = ""; // 止盈比例

  private String dlpCloseFlag = "0";

  /**
   * Created in subscribeQuote and set to null in onPause.
   */
  private AsyncSocketProxy quoteSubscription;

  /**
   * Non-null once five-level data has arrived; showBuyData only asks for levels while this is
   * null.
   */
  private DetailFiveData fiveData;

  /**
   * Formats every derived amount with two decimals and at least one integer digit, so 0.5 prints
   * "0.50" and 2000 prints "2000.00".
   */
  DecimalFormat decimalFormat = new DecimalFormat("#0.00");

  /**
   * Decimal count of the price step, at least 1; limits typed take-profit decimals.
   */
  private int decimalPlaces;

  private View titleLine;

  @Override
  protected int getLayout() {
    return R.layout.activity_trade_foreign_buy_dt;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // toolbar is assigned here and again in initToolbar; initTitleBar colours it, so it must be
    // set before that call.
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    StatusBarUtil.setPaddingTop(findViewById(R.id.toolbarInsert));
    scrollView = (StickyScrollView) findViewById(R.id.nested_scroll_view);
    // refreshLayout is assigned in initView, so it has to be set by this point for the tip view to
    // receive it.
    setTipView(refreshLayout);

    initToolbar();
    // readInitRequest must come before initData, which reads bsType and hands orderNumber to the
    // quantity adapter; setEvent attaches listeners last, once views and adapters exist.
    readInitRequest();
    initTitleBar();
    initData();
    setEvent();


  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void initView() {
    refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
    stockNameTxt = $(R.id.stockNameTxt);
    changeStockImg = $(R.id.change_stock_img);
    newPriceTxt = $(R.id.newPrice);
    updownRateTxt = $(R.id.updownRate);
    updownRatePriceTxt = $(R.id.updownRatePrice);
    suspendedTxt = $(R.id.tingpai);
    quantityRecycler = $(R.id.numRecycler);
    stopLossRecycler = $(R.id.stopRecycler);

    lossPriceTxt = $(R.id.lossPriceValueTxt);

    earnPriceTxt = $(R.id.earnPriceValueTxt);
    earnPriceLayout = $(R.id.earnPriceValueRlayout);
    stopSwitchGroup = $(R.id.rdobtn_rdGroup);
    noRadio = $(R.id.no_rdibtn);
    yesRadio = $(R.id.yes_rdibtn);
    stopSurplusLayout = $(R.id.stopSurplusProportionLlayout);
    stopSurplusEdit = $(R.id.stopSurplusProportionEdit);

    orderPriceTitleTxt = $(R.id.orderPriceTitleTxt);
    orderPriceTxt = $(R.id.orderPriceTxt);
    marginTitleTxt = $(R.id.marginTitleTxt);
    marginTxt = $(R.id.marginTxt);
    availableMoneyTitleTxt = $(R.id.availablemoneyTitleTxt);
    availableMoneyTxt = $(R.id.availablemoneyTxt);
    buyButton = $(R.id.btn);
    closeMsgTxt = $(R.id.closemsg);
    sellBuyLayout = $(R.id.sellBuyLayout);

    // These views form the best bid and ask block that onDetailFiveData and onSocketData update.
    buyOneTxt = (TextView) findViewById(R.id.tv_buy_one);
    buyOnePerTxt = (TextView) findViewById(R.id.tv_buy_one_per);
    sellOneTxt = (TextView) findViewById(R.id.tv_sell_one);
    buySellPerTxt = (TextView) findViewById(R.id.tv_buy_sell_per);
    upDownProgress = (ProgressBar) findViewById(R.id.progressbar_updown);

  }

  /**
   * Asks the presenter for order-book data for innerCode with start, end and step all 1. The
   * market is first mapped through initNumMarket, so "HK" becomes "5" before MarketUtils checks
   * it; the request ID is 5 for Hong Kong markets, 6 for the US market, and left unset for any
   * other market.
   */
  private void requestFiveLevel() {

    RequestContext request = new RequestContext();
    if(MarketUtils.isHkAllMarkets(initNumMarket(market))){
      request.setRequestID(5);
    }else if(MarketUtils.isUsMarket(initNumMarket(market))){
      request.setRequestID(6);
    }
    request.setInnerCode(innerCode);
    request.setStep(1);
    request.setStart(1);
    request.setEnd(1);
    request.setStockMark(initNumMarket(market));
    this.getPresenter().request(request);

  }

  /**
   * Opens a new quote socket only when none exists or the current one is not connected, and only
   * when market and stockCode are both known; a stale proxy is disconnected before it is replaced.
   * The 105 passed to connect matches the event code onSocketData subscribes to and checks.
   */
  private void subscribeQuote() {
    if (quoteSubscription == null || !quoteSubscription.isConnected()) {
      if (!(StringUtils2.isEmpty(market) || StringUtils2.isEmpty(stockCode))) {
        // 港美实时推送行情
        if (null != quoteSubscription) {
          quoteSubscription.disconnect();
        }
        quoteSubscription = new AsyncSocketProxy();
        quoteSubscription.connect(
            this,
            this.initNumMarket(market),
            stockCode,
            105);
      }
    }
  }

  /**
   * Stores the decimal count of the price step in decimalPlaces and also returns it. "0.005" gives
   * 3 and "0.01" gives 2; an empty step, one without a dot, or one ending in a dot such as "5."
   * falls back to 2.
   */
  private int parseDecimalPlaces(String priceStep) {
    decimalPlaces = 2;
    if (!StringUtils2.isEmpty(priceStep)) {
      if (priceStep.contains(".")) {
        int index = priceStep.lastIndexOf(".");
        if (index > -1) {
          String sp = priceStep.substring(index + 1);
          int len = sp.length();
          if (len > 0) {
            decimalPlaces = len;
          }
        }
      }
    }
    return decimalPlaces;
  }

  /**
   * Shows or hides the take-profit input and its estimated price according to stopSwitch. Turning
   * it on makes the edit focusable, focuses it and forces the soft keyboard; turning it off makes
   * it unfocusable, hides both layouts, whitens the text and hides the keyboard. Values other than
   * 0 and 1 change nothing, and exceptions are only printed.
   */
  private void applyStopSwitch() {
    try {
      InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (1 == stopSwitch) {
        stopSurplusEdit.setFocusableInTouchMode(true);
        stopSurplusEdit.setFocusable(true);
        stopSurplusEdit.requestFocus();
        stopSurplusLayout.setVisibility(View.VISIBLE);
        earnPriceLayout.setVisibility(View.VISIBLE);
        stopSurplusEdit.setTextColor(this.getResColor(R.color.C1));
        imm.showSoftInput(stopSurplusEdit, InputMethodManager.SHOW_FORCED);
      } else if (stopSwitch == 0) {
        stopSurplusEdit.setFocusable(false);
        stopSurplusEdit.setFocusableInTouchMode(false);
        stopSurplusLayout.setVisibility(View.GONE);
        earnPriceLayout.setVisibility(View.GONE);
        stopSurplusEdit.setTextColor(this.getResColor(R.color.color_white));
        imm.hideSoftInputFromWindow(stopSurplusEdit.getWindowToken(), 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Collects the current selections and opens the confirmation dialog, returning silently when
   * page data or the order amount is missing. orderPriceValue is assigned only in the adapter's
   * updatePriceDisplay, so no dialog opens until a quantity has been selected or bound as
   * selected.
   */
  private void showOrderConfirm() {
    try {
      if (buyPageData == null) {
        return;
      }

      if (quantityAdapter != null) {
        quantity = quantityAdapter.getSelectedValue();
      }

      String viewLossPrice = "";
      if (stopLossAdapter != null) {
        lossRate = stopLossAdapter.getSelectedValue();
        // The displayed stop-loss price goes to the dialog only when it is a computed value, not
        // empty and not the "--" placeholder.
        if (!StringUtils2.isEmpty(lossPriceTxt.getText().toString()) && !"--".equals(lossPriceTxt.getText().toString())) {
          viewLossPrice = lossPriceTxt.getText().toString();
        }

      }

      String viewEarnPrice = "";
      if (1 == stopSwitch) {
        // With take-profit on, both a typed rate and an estimated price are required; otherwise a
        // toast asks for the rate and no dialog opens.
        if (StringUtils2.isEmpty(stopSurplusEdit.getText().toString()) || StringUtils2.isEmpty(earnPriceTxt.getText().toString()) || "--".equals(earnPriceTxt.getText().toString()) ) {
          ToastUtils2.show("请输入止盈比例");
          return;
        }
        // Non-numeric text throws NumberFormatException here, which the outer catch prints, so no
        // dialog appears; a rate of 0 or below is refused with a toast.
        Double val = Double.parseDouble(stopSurplusEdit.getText().toString());
        if (!(val > 0)) {
          ToastUtils2.show("止盈比例需大于0");
          return;
        }
        // The rate is stored with two decimals, so typed "5" is sent as "5.00".
        earnRate = decimalFormat.format(val);
         viewEarnPrice = earnPriceTxt.getText().toString();
      } else {
        earnRate = "";
      }

      if (!StringUtils2.isEmpty(buyPageData.getCloseRemind())) {
        closeRemindText = buyPageData.getCloseRemind();
      }

      if (StringUtils2.isEmpty(orderPriceValue)) {
        return;
      }
      // Fee is the order amount times costRate; with "2000.00" and the default 0.0005 the product
      // is 1.0, turned into text by String.valueOf, so it reads "1.0" rather than using
      // decimalFormat.
      feeValue = String.valueOf(
          Double.valueOf(
              StringUtils2.multiply(
                  Double.valueOf(Double.parseDouble(orderPriceValue)).doubleValue(),
                  costRate
              )
          )
      );

      // submitHandler goes to the dialog, and a message with what 1 on it places the order; the
      // price shown is the market price with its sign stripped.
      ForeignOrderConfirmDialog dialog = new ForeignOrderConfirmDialog(
          this,
          submitHandler,
          "日内交易单确认",
          tradeActionText,
          stockName + "(" + stockCode + ")",
          StockFormatter.stripSign(buyPageData.getMktprice()),
          quantity,
          viewLossPrice,
          viewEarnPrice,
          marginValue,
          feeValue,
          orderPriceValue,
          closeRemindText
         );
      dialog.show();
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }

  }

  /**
   * Offers a deposit action through depositHandler, which reacts to what 0.
   */
  private void showInsufficientFunds() {
    CustomDialog dialog = new CustomDialog(
        this,
        depositHandler,
        true,
        "资金不足",
        "对不起，您的可以用资金不足，请入金或者调整购买数量",
        "",
        "立即入金",
        "取消"
    );
    dialog.show();
  }

  // 保证金超过可用资金时提示资金不足，否则弹出确认框
  private void checkFundsAndConfirm() {
    // Shows no dialog at all when page data, available funds or margin are empty. With margin
    // "400.00", funds "350" lead to the insufficient-funds dialog and funds "500" to the confirm
    // dialog.
    ForeignBuyPageData pageData = this.buyPageData;
    if (pageData != null && !StringUtils2.isEmpty(pageData.getAf()) && !StringUtils2.isEmpty(marginValue)) {
      if (Double.parseDouble(marginValue) > Double.parseDouble(this.buyPageData.getAf())) {
        showInsufficientFunds();
      } else {
        showOrderConfirm();
      }
    }
  }

  /**
   * "B" labels the action and button as buying with the red background, "S" as selling with the
   * blue one; any other value leaves the button as laid out and tradeActionText null.
   */
  private void initData() {

    if ("B".equals(bsType)) {
      tradeActionText = "买入";
      buyButton.setText("买入");
      buyButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
    } else if ("S".equals(bsType)) {
      tradeActionText = "沽出";
      buyButton.setText("沽出");
      buyButton.setBackgroundResource(R.drawable.market_buy_blue_hkus_dt);
    }

    LinearLayoutManager quantityLayoutManager = new LinearLayoutManager(this);
    quantityLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    quantityRecycler.setLayoutManager(quantityLayoutManager);
    // The quantity adapter starts with orderNumber selected; the stop-loss adapter starts with
    // nothing selected and takes its first item when bound.
    this.quantityAdapter = new PriceItemAdapter(true,orderNumber);
    quantityRecycler.setAdapter(quantityAdapter);

    LinearLayoutManager stopLossLayoutManager = new LinearLayoutManager(this);
    stopLossLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    stopLossRecycler.setLayoutManager(stopLossLayoutManager);
    this.stopLossAdapter = new PriceItemAdapter(false,orderNumber);
    stopLossRecycler.setAdapter(stopLossAdapter);

    // Run once before the listener exists so the take-profit section matches the initial
    // stopSwitch of 0, which hides it.
    applyStopSwitch();
    stopSwitchGroup.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // The checked button is read from the group rather than the id argument; a check on
            // neither button keeps the previous stopSwitch.
            int radioBtnId = radioGroup.getCheckedRadioButtonId();
            if (R.id.no_rdibtn == radioBtnId) {
              stopSwitch = 0;
            } else if (R.id.yes_rdibtn == radioBtnId) {
              stopSwitch = 1;
            }
            applyStopSwitch();
          }
        }
    );
  }

  /**
   * Only the order button and the take-profit edit get listeners here; the radio group's listener
   * is set in initData.
   */
  private void setEvent() {
    buyButton.setOnClickListener(this);
    stopSurplusEdit.addTextChangedListener(priceWatcher);
  }

  /**
   * Maps "SH" to "1", "SZ" to "2", "HK" to "5" and "US" to "7"; any other value, including an
   * already numeric "5", comes back unchanged, and an empty value gives null.
   */
  private String initNumMarket(String jsMarket) {
    if (StringUtils2.isEmpty(jsMarket)) {
      return null;
    }

    switch (jsMarket) {
      case "SH":
        jsMarket = "1";
        break;
      case "SZ":
        jsMarket = "2";
        break;
      case "HK":
        jsMarket = "5";
        break;
      case "US":
        jsMarket = "7";
        break;
    }

    return jsMarket;
  }

  /**
   * Only the order button is handled, and it goes to showOrderConfirm.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (R.id.btn == id) {
      showOrderConfirm();
    }
  }

  /**
   * Stores the five-level reply, decides whether the bid and ask block is visible, fills it from
   * the first level and then opens the quote socket. For market "7" or "US" it shows with a
   * non-empty list and hasUsVipLevel(); otherwise it shows only with a non-empty list, market "5"
   * or "HK", and isCanviewLevel2(). When hidden the method returns before subscribeQuote, so no
   * socket is opened.
   */
  public void onDetailFiveData(DetailFiveData detailFiveData, RequestContext requestContext) {
    fiveData = detailFiveData;
    List<TradePositionData> fiveList = detailFiveData.getFiveList();
    boolean hasFive = hasFiveList(fiveList);
    if (hasFive && ("7".equals(market) || "US".equals(market)) && detailFiveData.hasUsVipLevel()) {
      sellBuyLayout.setVisibility(View.VISIBLE);
    } else {
      if (!hasFive || !"5".equals(market) && !"HK".equals(market) || !detailFiveData.isCanviewLevel2()) {
        sellBuyLayout.setVisibility(View.GONE);
        return;
      }
      sellBuyLayout.setVisibility(View.VISIBLE);
    }
    // The list is non-empty here, since both visible paths require hasFiveList.
    TradePositionData firstLevel = fiveList.get(0);
    buyOneTxt.setText(
        StockFormatter.stripSign(
            String.format(
                "买一%s ",
                "(" + StockFormatter.stripSign(firstLevel.getBidp()) + ")"
            )
        )
    );
    sellOneTxt.setText(
        StockFormatter.stripSign(
            String.format(
                "卖一%s ",
                "(" + StockFormatter.stripSign(firstLevel.getAskp()) + ")"
            )
        )
    );
    buyOnePerTxt.setText(detailFiveData.getBuyratio());
    buySellPerTxt.setText(detailFiveData.getSellratio());
    if (detailFiveData.getBuyratio() != null && detailFiveData.getSellratio() != null) {
      // Ratios arrive as percent text: "45.5%" becomes 45.5 and then progress 4550, buy side as
      // primary and sell side as secondary progress; non-numeric text throws
      // NumberFormatException.
      upDownProgress.setProgress((int)(Double.valueOf(detailFiveData.getBuyratio().replace("%","")).doubleValue()*100));
      upDownProgress.setSecondaryProgress((int)(Double.valueOf(detailFiveData.getSellratio().replace("%","")) * 100));
    }
    subscribeQuote();
  }

  /**
   * Runs on a new thread for event code 105, colouring and animating the last price and change
   * fields. When the push carries order-book levels it refreshes best bid and ask and the ratio
   * bar as onDetailFiveData does. Code -1 marks a dropped connection and disconnects the proxy,
   * leaving the field set.
   */
  @SubscribeEvent(code = 105, threadMode = ThreadMode.NEW_THREAD)
  public void onSocketData(QuoteStockData quoteStockData) {
    if (quoteStockData.getCode() == 105) {
      newPriceTxt.setTextColor(StockFormatter.getRiseFallColorSuspend(quoteStockData.getUpdown()));
      updownRatePriceTxt.setTextColor(StockFormatter.getRiseFallColorSuspend(quoteStockData.getUpdownRate()));
      updownRateTxt.setTextColor(StockFormatter.getRiseFallColorSuspend(quoteStockData.getUpdown()));

      TextUpdater.setNumberTextAnimated(newPriceTxt, StockFormatter.stripSign(quoteStockData.getNewPrice()));
      TextUpdater.setTextAnimated(updownRatePriceTxt, StockFormatter.dashIfEmpty(quoteStockData.getUpdown()));
      TextUpdater.setTextAnimatedDecelerate(updownRateTxt, StockFormatter.dashIfEmpty(quoteStockData.getUpdownRate()));

      List<TradePositionData> wList = quoteStockData.getDetailsList();
      if (!wList.isEmpty()) {
        TradePositionData dtwd = wList.get(0);
        buyOneTxt.setText(
            StockFormatter.stripSign(
                String.format(
                    "买一%s ",
                    "(" +StockFormatter.stripSign(dtwd.getBidp()) + ")"
                )
            )
        );
        sellOneTxt.setText(
            StockFormatter.stripSign(
                String.format(
                    "卖一%s ",
                    "(" + StockFormatter.stripSign(dtwd.getAskp()) + ")"
                )
            )
        );
        buyOnePerTxt.setText(quoteStockData.getBuyRatio());
        buySellPerTxt.setText(quoteStockData.getSellRatio());
        // Same percent-to-progress scaling as in onDetailFiveData, so "60%" gives 6000.
        upDownProgress.setProgress((int)(Double.valueOf(quoteStockData.getBuyRatio().replace("%","")).doubleValue()*100));
        upDownProgress.setSecondaryProgress((int)(Double.valueOf(quoteStockData.getSellRatio().replace("%","")) * 100));
      }
    } else if (quoteStockData.getCode() == -1) {
      // 断开连接
      if (null != quoteSubscription) {
        quoteSubscription.disconnect();
      }
    }
  }

  @Override
  public void onScrollChange(NestedScrollView v,
                             int scrollX,
                             int scrollY,
                             int oldScrollX,
                             int oldScrollY) {

  }

  /**
   * Resumes and resubscribes a connected socket, then always reloads page data. onPause sets the
   * proxy to null, and subscribeQuote, the only place a proxy is created, runs from
   * onDetailFiveData.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (null != quoteSubscription && quoteSubscription.isConnected()) {
      quoteSubscription.resume();
      quoteSubscription.subscribe();
    }

    this.requestData();
  }

  /**
   * Unsubscribes, disconnects and drops a connected socket, then asks the presenter to stop work
   * for the market code and market kind that StockMarketHelper derives from market.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (null != quoteSubscription && quoteSubscription.isConnected()) {
      quoteSubscription.unsubscribe();
      quoteSubscription.disconnect();
      quoteSubscription = null;
    }


    this.getPresenter().stop(StockMarketHelper.getMarketCode(market));
    this.getPresenter().stop(StockMarketHelper.getMarketKind(market));
  }

  /**
   * 止盈比例输入变化事件
   */
  private TextWatcher priceWatcher =
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence,
                                  int start,
                                  int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
          try {
            Object tag = stopSurplusEdit.getTag();
            // A tag of true skips all processing; every processed pass writes false back.
            boolean tagBol = tag != null ? (boolean) stopSurplusEdit.getTag() : false;
            if (!tagBol) {
              // 非主动设置值
              String priceText = stopSurplusEdit.getText().toString().replace("+", "").replace("-", "");
              String sourceText = priceText;
              boolean textChange = false;

              // Looks from the end for a dot sitting exactly decimalPlaces + 1 digits before the
              // end, which is the state after one digit too many is typed. With 2 places, "1.234"
              // has its dot at index 1, which equals 5 - (2 + 2), so it is cut to "1.23".
              for (int k = priceText.length() - 1; k >= 0; k--) {
                char ch = priceText.charAt(k);
                if ('.' == ch) {
                  // 小数位超出限制时截断
                  if (k == priceText.length() - (decimalPlaces + 2)) {
                    priceText = priceText.substring(0, (k) + (decimalPlaces + 1));
                    if (priceText.endsWith(".")) {
                      priceText = priceText.substring(0, (k) + 1);
                    }
                    textChange = true;
                    break;
                  }
                }
              }

              // A leading dot gets a zero, so ".5" becomes "0.5".
              if (priceText.indexOf(".") == 0) {
                priceText = "0" + priceText;
                textChange = true;
              }
              if (textChange) {
                // setText runs this watcher again, but the trimmed text meets neither condition,
                // so that nested pass rewrites nothing.
                stopSurplusEdit.setText(priceText);
              }
              if (StringUtils2.isEmpty(sourceText) || sourceText.length() < 1) {

              } else {
                // Keeps the cursor at the end after a possible rewrite, but only when the field
                // had text.
                stopSurplusEdit.setSelection(stopSurplusEdit.length());
              }
              stopSurplusEdit.setTag(false);

              // The estimate needs page data, a non-empty rate and a last price; otherwise an
              // empty or "0" rate shows "--" and any other rate leaves the old estimate in place.
              if (buyPageData != null && !StringUtils2.isEmpty(priceText) && !StringUtils2.isEmpty(buyPageData.getLastPrice())) {
                if (!StringUtils2.isEmpty(computeEstimatePrice(priceText, buyPageData.getLastPrice(), true))) {
                  Double per = Double.parseDouble(priceText);
                  earnPriceTxt.setText(StockFormatter.dashIfEmpty(computeEstimatePrice(priceText, buyPageData.getLastPrice() ,true)) + " (" +decimalFormat.format(per)+ "%)");
                }
              } else if (!(StringUtils2.isEmpty(priceText) || "0".equals(priceText))) {
              } else {
                earnPriceTxt.setText("--");
              }
            }

          } catch (Exception e) {
            e.printStackTrace();
          }

        }
      };

  private boolean hasFiveList(List<TradePositionData> fiveList) {
    return null != fiveList && !fiveList.isEmpty();
  }

  /**
   * Returns the price moved by per percent with two decimals, or "" if either text is not numeric.
   * check raises the price when true and lowers it when false, and a short position (isshort "1")
   * flips it. Take-profit passes true and stop-loss false, so for "+10.00" and "5": long
   * take-profit 10.50, long stop-loss 9.50, short take-profit 9.50.
   */
  private String computeEstimatePrice(String per, String price, boolean check) {
    try {
      String newPrice = price.replace("+", "").replace("-", "");
      per = per.replace("%", "");

      if (buyPageData != null) {
        if ("1".equals(buyPageData.getIsshort())) {
          check = !check;
        }
      }

      double percent = StringUtils2.multiply(
          Double.parseDouble(per),
          0.01
      );

      double num;
      if (check) {
        num = StringUtils2.multiply(
            percent + 1.0,
            Double.parseDouble(newPrice)
        );
        return String.valueOf(decimalFormat.format(num));
      } else {
        num = StringUtils2.multiply(
            1.0 - percent,
            Double.parseDouble(newPrice)
        );
        return String.valueOf(decimalFormat.format(num));
      }

    } catch (NumberFormatException e) {
      e.printStackTrace();
    }

    return "";
  }


  /**
   * Builds request 24 from values captured at confirm time: quantity, lossRate and earnRate come
   * from showOrderConfirm, the price is the unsigned market price, and orderType and dlpCloseFlag
   * are the fixed "1" and "0". Each call takes the next flow number from the shared
   * TradeForeignSession.tradeStatus counter. The request is kept in lastOrderRequest so
   * orderRequestRe can resend it.
   */
  protected void submitOrder() {
    if (buyPageData == null) {
      return;
    }
    RequestContext requestContext = new RequestContext(24);
    requestContext.setFundAccount(TradeForeignSession.tradeAccount);
    requestContext.setMarket(market);
    requestContext.setSymbol(stockCode);
    requestContext.setQuantity(quantity); // 证券的份数
    requestContext.setPrice(StockFormatter.stripSign(buyPageData.getMktprice()));
    requestContext.setOrderType(orderType);
    requestContext.setBsType(bsType);
    requestContext.setIsshort(shortFlag);

    requestContext.setLeverage(buyPageData.getLeverage());
    requestContext.setLossrate(lossRate); // 止损比例
    requestContext.setEarnrate(earnRate); // 止盈比例

    requestContext.setIsdlpclose(dlpCloseFlag);

    requestContext.setNiuguToken(UserHelper.getUserToken());
    requestContext.setTradeToken(TradeForeignSession.tradeToken);
    requestContext.setFlowno("" + TradeForeignSession.tradeStatus++);
    this.getPresenter().request(requestContext);
    lastOrderRequest = requestContext;
    buildProgressDialog("处理中");
  }

  /**
   * Stores the reply and derives decimalPlaces from its price step. It takes over market, symbol
   * and inner code only when the reply has them, and refreshes header, currency label, funds,
   * close time and both choice lists; an empty list keeps the old items. Five-level data is
   * requested only while fiveData is null. costRate is replaced only by a parsable rate, otherwise
   * keeping its previous or default value.
   */
  public void showBuyData(ForeignBuyPageData data) {
    if (null == data) {
      return;
    }

    buyPageData = data;
    this.parseDecimalPlaces(data.getPriceStep());
    if (!StringUtils2.isEmpty(data.getMarket())) {
      market = data.getMarket();
    }

    if (!StringUtils2.isEmpty(data.getSymbol())) {
      stockCode = data.getSymbol();
    }

    if (!StringUtils2.isEmpty(data.getInnerCode())) {
      innerCode = data.getInnerCode();
    }

    stockName = data.getStockName();
    stockNameTxt.setText(stockName + " " + stockCode + "." + market);

    // Names longer than 10 characters are drawn at size 10 instead of 15.
    if (stockName.length() > 10) {
      stockNameTxt.setTextSize(10);
    } else {
      stockNameTxt.setTextSize(15);
    }

    if (!StringUtils2.isEmpty(data.getLastPrice())) {
      // The last price is shown without its sign, while its colour is still taken from the signed
      // text.
      newPriceTxt.setText(data.getLastPrice().replace("+", "").replace("-", ""));
    }

    updownRateTxt.setText(data.getUpdownRate());
    updownRatePriceTxt.setText(data.getUpdownPirce());

    newPriceTxt.setTextColor(
        StockFormatter.getRiseFallColorSuspend(data.getLastPrice()));
    updownRateTxt.setTextColor(StockFormatter.getRiseFallColorSuspend(data.getUpdownRate()));
    updownRatePriceTxt.setTextColor(StockFormatter.getRiseFallColorSuspend(data.getUpdownPirce()));

    // 货币标识
    if (!StringUtils2.isEmpty(data.getCurrency())) {
      String currencyFlag = data.getCurrency();
      if ("HKD".equals(currencyFlag)) {
        // Currencies other than HKD, USD and CNY leave the title as it was.
        orderPriceTitleTxt.setText("港币订单:");
      } else if ("USD".equals(currencyFlag)) {
        orderPriceTitleTxt.setText("美元订单:");
      } else if ("CNY".equals(currencyFlag)) {
        orderPriceTitleTxt.setText("人民币订单:");
      }
    }

    availableMoneyTxt.setText(data.getAf());

    closeMsgTxt.setText(data.getCloseTime());

    if (!data.getQtyList().isEmpty()) {
      quantityAdapter.setItems(data.getQtyList());
    }

    if (!data.getClossLossRateList().isEmpty()) {
      stopLossAdapter.setItems(data.getClossLossRateList());
    }

    if (fiveData == null) {
      // 请求五档
      requestFiveLevel();
    }

    try {
      if (!StringUtils2.isEmpty(data.getTransactionCostsRate())) {
        costRate = Double.parseDouble(data.getTransactionCostsRate());
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }

  }

  /**
   * Requests page data with request 22 for the current symbol and market, using the account, both
   * tokens and a fresh flow number; it runs on every onResume and refresh, each time advancing
   * tradeStatus.
   */
  @Override
  protected void requestData() {
    // 买入页面数据请求
    RequestContext requestContext = new RequestContext(22);
    requestContext.setSymbol(stockCode);
    requestContext.setMarket(market);
    requestContext.setFundAccount(TradeForeignSession.tradeAccount);
    requestContext.setNiuguToken(UserHelper.getUserToken());
    requestContext.setTradeToken(TradeForeignSession.tradeToken);
    requestContext.setFlowno("" + TradeForeignSession.tradeStatus++);
    requestContext.setIsshort(shortFlag);

    this.getPresenter().request(requestContext);
  }

  @Override
  protected void onLoadMore() {

  }

  /**
   * A refresh reloads page data and five-level data together, whereas showBuyData asks for levels
   * only while none have arrived.
   */
  @Override
  protected void onRefreshing() {
    this.requestData();

    requestFiveLevel();
  }

  /**
   * Routes a trade reply by errorNo and returns true for a null reply or any non-zero error. 1
   * opens the trade password dialog; 2 opens trade login for a logged-in user and app login
   * otherwise; -4 shows the insufficient-funds dialog; any other non-zero value toasts errorInfo.
   * For errorNo 0, or when handling throws, it toasts errorInfo, finishes the activity and returns
   * false.
   */
  public boolean handleErrorNo(
      TradeForeignBasicData data,
      TradeForeignBuyDTActivity activity,
      RequestContext tempRequestContext) {

    if (data == null) {
      return true;
    }

    try {
      int errNo = data.getErrorNo();
      if (errNo != 0) {
        if (1 == errNo) {
          // 需要输入交易密码
          DialogHelper.showForeignTradePasswordDialog(activity);
          return true;
        } else if (2 == errNo) {
          // 需要登录或交易登录
          if (RouterManager.getUserInfo().isLogin()) {
            RouterManager.getRouter()
                .openHKTrade(BaseApplication.getContext(), 1);
          } else {
            RouterManager.getRouter().openLogin();
          }
          return true;
        } else if (-4 == errNo) {
          // 资金不足
          CustomDialog dialog = new CustomDialog(
              activity,
              depositHandler,
              true,
              "资金不足",
              "对不起，您的可以用资金不足，请入金或者调整购买数量",
              "",
              "立即入金",
              "取消"
          );
          dialog.show();
          return true;
        } else {
          ToastUtils2.show(data.getErrorInfo());
          return true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    ToastUtils2.show(data.getErrorInfo());
    finish();
    return false;
  }

  /**
   * what 0 opens the fund-in URL from buyPageData for a logged-in user, or the login page
   * otherwise; it reads buyPageData, so page data must have arrived by then.
   */
  private Handler depositHandler =
      new Handler() {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          if (msg.what == 0) {
            if (RouterManager.getUserInfo().isLogin()) {
              RouterManager.getRouter().openWebPage(
                  BaseApplication.getContext(),
                  buyPageData.getFundinurl(),
                  ""
              );
            } else {
              RouterManager.getRouter().openLogin();
            }
          }
        }
      };

  /**
   * Receives the confirm dialog's result; only what 1 places the order.
   */
  private Handler submitHandler =
      new Handler() {
        @Override
        public void handleMessage(Message msg) {
          if (msg.what == 1) {

            submitOrder();
          }
        }
      };

  /**
   * Last order built by submitOrder; until one is sent it is an empty RequestContext.
   */
  private RequestContext lastOrderRequest = new RequestContext();

  private Handler softInputHandler =
      new Handler() {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          if (msg.what == 0) {
            InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
          }
        }
      };

  /**
   * Resends the last order with the current trade token and a new flow number, leaving every other
   * field as it was, and shows the progress dialog.
   */
  public void orderRequestRe() {
    lastOrderRequest.setTradeToken(
        TradeForeignSession.tradeToken);
    lastOrderRequest.setFlowno("" + TradeForeignSession.tradeStatus++);

    getPresenter().request(lastOrderRequest);
    buildProgressDialog("处理中");
  }

  /**
   * Serves both horizontal choice lists. With isQuantity true it holds order quantities, and each
   * selection recomputes order amount and margin; otherwise it holds stop-loss rates, and each
   * selection recomputes the stop-loss price. selectedValue holds the chosen text and selectedTxt
   * the highlighted view.
   */
  class PriceItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    boolean isQuantity;

    private ArrayList<String> items;

    private TextView selectedTxt;

    /**
     * Empty means nothing chosen yet, in which case the first bind picks the first item.
     */
    private String selectedValue = "";

    public PriceItemAdapter(boolean isNum, String orderNumberOutSide) {
      this.isQuantity = isNum;
      items = new ArrayList<String>();
      if(isNum){
          // Only the quantity list takes the preset; an empty preset falls back to the first item
          // on bind.
          selectedValue = orderNumberOutSide;
      }
    }

    public String getSelectedValue() {
      return selectedValue;
    }

    /**
     * Copies the items into the adapter's own list and rebinds; the selection is kept by value, so
     * a preset missing from the new items leaves no row highlighted.
     */
    public void setItems(List<String> _items) {
      items.clear();
      items.addAll(_items);
      notifyDataSetChanged();
    }

    /**
     * For quantities, order amount is unsigned market price times selected quantity and margin is
     * that amount divided by the integer leverage, with decimalPlaces passed along. Price "10.00",
     * quantity "200" and leverage "5" give "2000.00" and "400.00". Leverage text must parse as an
     * integer.
     */
    private void updatePriceDisplay() {
      if (isQuantity) {

        if (buyPageData != null) {
          // 更新订单金额 是市价，价格 * 数量
          if (StringUtils2.isEmpty(StockFormatter.stripSign(buyPageData.getMktprice())) || StringUtils2.isEmpty(selectedValue)) {
            return;
          }
          double ordrPrice = StringUtils2.multiply(
              Double.parseDouble(StockFormatter.stripSign(buyPageData.getMktprice())),
              Double.parseDouble(selectedValue)
          );
          orderPriceValue = String.valueOf(decimalFormat.format(ordrPrice));
          orderPriceTxt.setText(orderPriceValue);

          // 保证金
          double margin = StringUtils2.divide(Double.parseDouble(orderPriceValue), Integer.parseInt(buyPageData.getLeverage()), decimalPlaces);
          marginValue = String.valueOf(decimalFormat.format(margin));
          marginTxt.setText(marginValue);
        }

      } else {
        // For stop-loss, the estimated price is shown followed by the raw item text, so item "5%"
        // at a last price of 10 on a long position shows "9.50 (5%)".
        if (buyPageData == null || StringUtils2.isEmpty(selectedValue) ) {
          return;
        }

        if (!StringUtils2.isEmpty(buyPageData.getLastPrice())) {

          if (!StringUtils2.isEmpty(computeEstimatePrice(this.selectedValue, buyPageData.getLastPrice(), false))) {
            lossPriceTxt.setText(StockFormatter.dashIfEmpty(computeEstimatePrice(this.selectedValue, buyPageData.getLastPrice(), false)) + " (" + this.selectedValue + ")");
          }
        }
      }
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      return new BaseViewHolder(
          LayoutInflater.from(viewGroup.getContext())
              .inflate(
                  R.layout.fragment_trade_dt_stop_item_dt,
                  viewGroup,
                  false
              )
      );
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
      try {
        final String item = items.get(position);
        holder.setText(R.id.lossValueTxt, item);

        // 默认值处理
        if (StringUtils2.isEmpty(selectedValue)) {
          // With no selection the first item becomes the default; binding the selected row also
          // refreshes the derived prices, so they are recomputed on every rebind of that row.
          selectedValue = items.get(0);
        }
        if (selectedValue.equals(item)) {
          holder.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike_checked_dt);
          holder.setTextColor(R.id.lossValueTxt, getResColor(R.color.C9));
          selectedTxt = (TextView) holder.getView(R.id.lossValueTxt);
          selectedValue = item;

          updatePriceDisplay();
        } else {
          holder.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike_dt);
          holder.setTextColor(R.id.lossValueTxt, getResColor(R.color.C4));
        }

        // A click clears the previously highlighted row, highlights this one and recomputes prices
        // for the new value.
        holder.setOnClickListener(
            R.id.position_item,
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (selectedTxt != null) {
                  selectedTxt.setBackgroundResource(R.drawable.shape_black_strike_dt);
                  selectedTxt.setTextColor(getResColor(R.color.C4));
                }
                holder.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike_checked_dt);
                holder.setTextColor(R.id.lossValueTxt, getResColor(R.color.C9));

                selectedTxt = (TextView) holder.getView(R.id.lossValueTxt);
                selectedValue = item;
                updatePriceDisplay();
              }
            }
        );

      } catch (Exception e) {
        // Exceptions while binding, such as a leverage that is not an integer, are only printed.
        e.printStackTrace();
      }
    }
  }


  /**
   * Reads the RequestContext stored as the Serializable extra "initRequest" and copies each
   * non-empty field over the current value, stockMark going to market. A missing intent, bundle or
   * request leaves every field unset.
   */
  private void readInitRequest() {
    Intent startIntent = this.getIntent();
    if (startIntent == null) {
      return;
    }

    Bundle bundle = startIntent.getExtras();
    if (bundle == null) {
      return;
    }

    RequestContext tempRequestContext = (RequestContext)bundle.getSerializable("initRequest");
    if (tempRequestContext != null) {
      if (!StringUtils2.isEmpty(tempRequestContext.getInnerCode())) {
        innerCode = tempRequestContext.getInnerCode();
      }

      if (!StringUtils2.isEmpty(tempRequestContext.getStockCode())) {
        stockCode = tempRequestContext.getStockCode();
      }

      if (!StringUtils2.isEmpty(tempRequestContext.getStockName())) {
        stockName = tempRequestContext.getStockName();
      }

      if (!StringUtils2.isEmpty(tempRequestContext.getStockMark())) {
        market = tempRequestContext.getStockMark();
      }

      if (!StringUtils2.isEmpty(tempRequestContext.getBsType())) {
        bsType = tempRequestContext.getBsType();
      }
      if (!StringUtils2.isEmpty(tempRequestContext.getIsshort())) {
        shortFlag = tempRequestContext.getIsshort();
      }
      if (!StringUtils2.isEmpty(tempRequestContext.getOrderNumber())) {
        orderNumber = tempRequestContext.getOrderNumber();
      }
    }


  }

  @Override
  public void loadMoreKLine() {

  }

  /**
   * Needs toolbar already set by initToolbar; the back button reaches goBack.
   */
  private void initTitleBar(){
    toolbar.setBackgroundColor(getResColor(R.color.C9));
    titleBackBtn = (RelativeLayout) findViewById(R.id.titleBackBtn);
    titleBackImg = (ImageView) findViewById(R.id.titleBackImg);
    titleNameTxt = $(R.id.quoteTitleName);
    titleLine = $(R.id.mainTitleLine);
    titleNameTxt.setText("港美股日内交易");

    titleLine.setVisibility(View.VISIBLE);
    titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);

    titleBackBtn.setOnClickListener(
            view -> {
              onTitleBackClick(view);
            }
    );
  }

  private void initToolbar(){
    toolbar = (Toolbar) findViewById(R.id.toolbar);
  }

  private void onTitleBackClick(View view){
    goBack();
  }

  /**
   * Protected, so a subclass can override it; here it only finishes the activity.
   */
  protected void goBack() {
    finish();
  }
}
