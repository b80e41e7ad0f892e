/*
 * Runs a simulated buy/sell order form for a stock. It reads the side, market, code and preset
 * values from the fragment arguments, builds its views, and queues a page-data request through the
 * host activity's request cache. It then renders the tagged reply in updateViewData, using
 * setBuyPageData for a full load or refreshBuyPageData for an auto-refresh. The price and quantity
 * edits are changed by a text watcher, by RepeatAdjuster step buttons and by the ratio buttons in
 * fillQuantity. An order passes through confirmOrder, an optional risk dialog handled by
 * riskHandler, a confirmation dialog, then buyHandler or sellHandler and requestOrder, whose reply
 * returns to updateViewData. The methods share state in buyPageData (null until a reply arrives),
 * bsType (0 buy, 1 sell), tradeType, loanFlag and decimalDigits, so most methods check buyPageData
 * first and return early without it.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.TradeForeignSimulateStockSearchActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.talrevel.stock.data.entity.ForeignBuyPageSimulateData;
import com.talrevel.stock.data.entity.TradeForeignAskData;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.TradeDataResolver;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.data.resolver.impl.StockDataResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.listener.DayTradeToggleListener;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.talrevel.stock.hkus.trade_page.detail_trade.TradeForeignBuyActivity;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.ForeignOrderConfirmSimulateDialog;
import com.talrevel.stock.ui.component.QuoteDetailsBuySellInfoView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance listens for clicks, long clicks and touches on all of its buttons and switches on
 * the view id. The touch and long-click callbacks together drive the press-and-hold repeat of the
 * price and quantity step buttons.
 */
public class TradeForeignVirtualBuyFragment extends BaseLazyLoadFragment implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    /**
     * Action of the local broadcast that updateViewData sends, carrying an "h5url" extra, when an
     * order reply fails for tradeType 1 and includes an H5 address.
     */
    public static final String activityAction = "com.talrevel.stock.activity";
    /**
     * Set in onAttach by casting the host activity. Most view updates, dialogs, requests and
     * navigation go through this reference, so the fragment only works inside a
     * SystemBasicSubActivity.
     */
    protected SystemBasicSubActivity hostActivity;
    /**
     * The same host activity, cast to TradeForeignBuyActivity. initData reads its initial request
     * from it, and refreshIfStockChanged compares its current side, inner code and stock code with
     * this fragment's values.
     */
    TradeForeignBuyActivity activity;
    View rootView;
    String stockCodeText;
    /**
     * Maximum quantity chosen by setFinancing, with or without the loan amount. confirmOrder
     * compares a short-sell quantity against it.
     */
    String maxQuantityText;
    TextView sellNameView;
    TextView buyNameView;
    TextView buyTitleView;
    TextView availableNumTipView;
    TextView feeRateView;
    TextView shortMsgView;
    /**
     * Remembers which order button opened the risk dialog, so that riskHandler can call
     * confirmOrder again with the same market or custom choice.
     */
    boolean pendingMarketOrder;
    /**
     * Set by riskHandler after the user confirms the risk text. confirmOrder clears it once the
     * check has passed, so each new order shows the risk dialog again.
     */
    boolean riskConfirmed;
    String numEditValue;
    /**
     * Every request this fragment queues carries this tag, and updateViewData drops replies whose
     * tag differs, because the host activity delivers replies to more than one receiver.
     */
    protected final String tag = getClass().getSimpleName();
    protected int pendingIndex = 0;
    /**
     * Starts as the host activity's initial request. requestOrder replaces it with each order
     * request, and the 232 reply hands it to ForeignTradeManager.handleTradeLoginResponse.
     */
    ActivityRequestContext requestContext;
    private Button realTradeButton, virtualTradeButton;
    private ScrollView buyPageScrollView;
    private WebView tradeWebView;
    private RelativeLayout switchTypeLayout, tradeTypeLayout;
    private TextView warningView, mainTitleView;
    LinearLayout sellingLayout;
    private VirtualStockCodeCallback callback;
    private LinearLayout buyLayout, sellLayout;
    private ImageView questionImage, questionFinancingImage;
    private ImageView buyCheckImage, sellCheckImage;
    private RelativeLayout selectStockLayout, titleBackLayout;
    private EditText stockCodeEdit;
    private TextView stockNameView, financingNumView;
    private TextView newPriceView, updownRateView, updownRatePriceView;
    private EditText priceEdit, numEdit;
    private LinearLayout minusPriceLayout, addPriceLayout;
    private LinearLayout minusNumLayout, addNumLayout;
    private Button fourButton, threeButton;
    private Button halfButton, allButton;
    private RelativeLayout financingPanel;
    private LinearLayout financingYesLayout, financingNoLayout;
    private TextView minusPerView, addPerView;
    private TextView minusNumPerView, addNumPerView;
    private Button marketOperateButton, customOperateButton;
    private TextView orderMoneyView, availableNumView;
    private CheckBox leanCheckBox;
    private LinearLayout dataLayout;
    private TextView orderMoneyTipView, financingTipView;
    QuoteDetailsBuySellInfoView buySellInfoView;
    private TextView suspendView;
    /**
     * Order side: 0 means buy and 1 means sell. It chooses the request ID, the labels, the
     * quantity hints and the lot rules throughout the class.
     */
    private int bsType = 0;
    //价格保留精度
    private int decimalDigits = 2;
    /**
     * These ids are given to the order-book row views, so that onClick can tell a tapped row apart
     * from the resource-id buttons and copy its price.
     */
    private final int buyViewId = 10001, sellViewId = 10002;
    /**
     * Told whether the loaded stock has an isSHGT value of 1 or 2 after each full page-data load.
     */
    private DayTradeToggleListener listener;

    //海外交易
    private int tradeType = 1;                // 请求类型：0期货，1港美股
    /**
     * Sent with every order as the loan-for-buy flag. setFinancing and leanCheckBox set it to 1
     * when financing is chosen, and to 0 otherwise.
     */
    private int loanFlag = 0;                // 是否融资买入，1表示融资买入

    /**
     * Most recent full page-data reply. It is null before the first reply, after a side switch and
     * after clearStockData, and in those states the order, quantity and step actions do nothing.
     */
    private ForeignBuyPageSimulateData buyPageData;
    private TextWatcher stockCodeWatcher, priceNumWatcher;
    private Handler buyHandler, sellHandler;
    private Handler networkTipHandler;
    /**
     * Set after confirmOrder shows the confirmation dialog and cleared when buyHandler or
     * sellHandler receives a message. While it is set, another tap does not open a second dialog.
     */
    private boolean orderInProgress = false;
    /**
     * The user's financing choice. refreshBuyPageData and setBuyPageData pass it back to
     * setFinancing so that a reply keeps the selection.
     */
    private boolean financingSelected = false;                // 是否选中融资产品
    /**
     * True while the financing panel is showing. Its buttons then carry the labels 1/2, full
     * position and deposit, so onClick maps the ratio buttons to different divisors.
     */
    private boolean financingPanelShown = false;                // 融资融券设置面板是否显示
    /**
     * Makes sure the last price is copied into an empty price edit at most once in the fragment's
     * lifetime, so a later reply does not overwrite the user's price.
     */
    private boolean priceInitialized = false;
    /**
     * Guards against re-entry: priceNumWatcher calls setText on the same edit, and that call would
     * run the watcher again.
     */
    private boolean updatingPrice = false;

    private String stockMarket;
    private String stockCode;
    private String innerCode;
    String priceEditValue;
    /**
     * Help dialog content from parseHelpText. Index 0 holds the title and index 1 the body, and it
     * stays null until the 330 reply arrives.
     */
    private String[] helpTexts;
    private Handler riskHandler;

    /**
     * Builds the watchers and the four message handlers here, so they exist before initView
     * attaches them. Each no-argument Handler binds to the looper of the thread that constructs
     * the fragment.
     */
    public TradeForeignVirtualBuyFragment() {
        // Watches the stock-code edit. Any edit stops the host's auto-refresh, and clearing the
        // field wipes the displayed stock data.
        stockCodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hostActivity.stopRefresh("0");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // A non-empty code is only stored in stockCode. No request is sent from here;
                    // new data arrives through the stock search result or through refreshData.
                    stockCode = stockCodeEdit.getText().toString();

                } else {
                    hostActivity.stopRefresh("0");
                    // An empty code means no stock is selected, so the page data and every
                    // price-related view are reset.
                    clearStockData();
                }
            }
        };

        // setEvent attaches this watcher to both priceEdit and numEdit. A change in either field
        // therefore recomputes the order money from the current price and quantity.
        priceNumWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (updatingPrice) {
                    return;
                }
                // Signs are stripped because server prices can carry a leading plus or minus for
                // the direction of change.
                String value = priceEdit.getText().toString().replace("+", "").replace("-", "");
                updatingPrice = true;
                String cutValue = value;
                boolean bCut = false;
                // Input arrives one keystroke at a time, so the loop looks for a dot followed by
                // exactly one digit more than decimalDigits. Example with decimalDigits 2:
                // "12.345" has length 6, and its dot at index 2 equals 6 - 4, so the value is cut
                // to substring(0, 5), which is "12.34".
                for (int i = value.length() - 1; i >= 0; i--) {
                    if ('.' == value.charAt(i)) {
                        if (i == value.length() - (decimalDigits + 2)) {
                            cutValue = value.substring(0, i + decimalDigits + 1);
                            if (cutValue.endsWith(".")) {
                                cutValue = cutValue.substring(0, i + 1);
                            }
                            bCut = true;
                            break;
                        }
                    }
                }

                // Writing the cut value back fires this watcher again, but updatingPrice is still
                // true at that point, so the nested call returns at once.
                if (bCut) {
                    priceEdit.setText(cutValue);
                }
                if (!CommonUtils.isEmpty(value) && value.length() >= 1) {
                    // Moves the caret back to the end, because setText resets the caret to the
                    // start.
                    priceEdit.setSelection(priceEdit.length());
                }
                updatingPrice = false;

                String qty = numEdit.getText().toString();
                // Uses the trimmed price, so the order money matches the text left in the field.
                updateOrderMoney(cutValue, qty);
                if (tradeType == 1) //港美股
                {
                    if (bsType == 0) {
                        // For a tradeType 1 buy, the hint shows how many shares the available
                        // funds buy at the typed price. When the price is empty it falls back to
                        // the server's maximum, or to 0 if there is no data.
                        numEdit.setHint("最大可买" + calcMaxBuyQuantity(1) + "股");
                        if (CommonUtils.isEmpty(value)) {
                            if (buyPageData != null) {
                                numEdit.setHint("最大可买" + buyPageData.getMaxQuantity() + "股");
                            } else {
                                numEdit.setHint("最大可买" + 0 + "股");
                            }
                        }
                    } else if (bsType == 1) {
                        if (buyPageData != null) {
                            numEdit.setHint("最大可卖" + buyPageData.getMaxQuantity() + "股");
                        }
                    }
                }

                //美股按数量调整加减步长
                if ("US".equals(stockMarket) || 2 == MarketTypeUtil.getMarketType(stockMarket)) {
                    if (!CommonUtils.isEmpty(numEdit.getText().toString())) {
                        int count = Integer.parseInt(numEdit.getText().toString());
                        if (count >= 300) {
                            minusNumPerView.setText("100");
                            addNumPerView.setText("100");
                        } else if (count < 300 && count >= 30) {
                            minusNumPerView.setText("10");
                            addNumPerView.setText("10");
                        } else {
                            minusNumPerView.setText("1");
                            addNumPerView.setText("1");
                        }
                    }
                }
            }
        };
        // Used for the custom-price button; sellHandler is used for the market button. Despite
        // their names, both handlers place a buy or a sell depending on bsType. Message what 1
        // sends the order, and any message clears orderInProgress.
        buyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                orderInProgress = false;
                if (msg.what == 1) {
                    if (bsType == 0) {

                        // Order type 0. requestOrder reads the price from priceEdit.
                        requestOrder(0, "B"); //股票发送委托
                    } else if (bsType == 1) {
                        requestOrder(0, "S"); //股票发送委托
                    }
                }
            }
        };
        sellHandler = new Handler() {
            public void handleMessage(Message msg) {
                orderInProgress = false;
                if (msg.what == 1) {
                    if (bsType == 0) {

                        // Order type 1. requestOrder still reads the price from priceEdit, not the
                        // market price shown in the dialog.
                        requestOrder(1, "B"); //股票发送委托
                    } else if (bsType == 1) {
                        requestOrder(1, "S"); //股票发送委托
                    }
                }
            }
        };
        // Handles the two replies of the network-tip dialog. Reply 0 sets accountMode to 1 and, if
        // HKTradeActivity is open, finishes it and starts it again. Both replies 0 and 1 then
        // finish the host activity.
        networkTipHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (AppActivityStack.getInstance().isActivityInStack(HKTradeActivity.class)) {
                            ForeignTradeManager.accountMode = 1;
                            AppActivityStack.getInstance().finishActivityOfClass(HKTradeActivity.class);
                            hostActivity.moveNextActivity(HKTradeActivity.class, null);
                        }
                        hostActivity.finish();
                        break;
                    case 1:
                        hostActivity.finish();
                        break;
                }
            }
        };
        // Reply 0 from the risk dialog marks the risk as confirmed and runs confirmOrder again
        // with the saved button choice, so the second pass goes past the risk check.
        riskHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    riskConfirmed = true;
                    confirmOrder(pendingMarketOrder);
                }
            }
        };
    }

    /*
     * 按当前价格计算最大可买数量
     * */
    private int calcMaxBuyQuantity(int av) {
        // Returns 0 when there is no page data, when the available funds are negative and when the
        // price is 0. A null available-funds value is written back into the page data as "0"
        // before parsing.
        if (buyPageData == null) {
            return 0;
        }
        String value = priceEdit.getText().toString();
        double curPrice = 0;
        if (!CommonUtils.isEmpty(value)) {
            curPrice = Double.parseDouble(value);
        }

        if (buyPageData.getAf() == null) {
            buyPageData.setAf("0");
        }

        double af = Double.parseDouble(buyPageData.getAf());
        if (af < 0) {
            return 0;
        }
        // A negative typed price is treated as its absolute value.
        if (curPrice < 0)
            curPrice = 0 - curPrice;
        if (curPrice == 0) {
            return 0;
        }
        int lot = Integer.parseInt(buyPageData.getLots());
        // The result is rounded down to whole lots. Example: af 10000, price 12.5, av 1 and lots
        // 100 give floor(10000 / 12.5 / 1 / 100) = 8, so 800. With av 3 the result is floor(2.67)
        // = 2, so 200.
        double result = Math.floor(af / curPrice / av / lot) * lot;
        return (int) result;
    }

    private void showWarningInfo() {
        updateWarningInfo(tradeType);

    }

    private void onStockSuspended() {

    }

    private String toMarketCode(String StockMark) {
        // Turns a market letter code into the numeric code used for trade-detail requests: US→7,
        // SZ→2, SH→1 and HK→5. Any other value is returned as it is, and an empty value gives
        // null.
        if (CommonUtils.isEmpty(StockMark)) {
            return null;
        }
        switch (StockMark) {
            case "US":
                return "7";
            case "SZ":
                return "2";
            case "SH":
                return "1";
            case "HK":
                return "5";
            default:
                return StockMark;
        }
    }

    private void switchToSell() {
        // Resets the form for selling: it hides the financing controls and available funds, clears
        // the quantity, and restyles the buttons. The currency labels start as HKD until a reply
        // sets the real currency. refreshData then requests the sell-side page data.
        bsType = 1;
        leanCheckBox.setVisibility(View.GONE);
        questionFinancingImage.setVisibility(View.GONE);
        buyCheckImage.setBackgroundResource(R.drawable.market_buy_select);
        sellCheckImage.setBackgroundResource(R.drawable.market_buy_select1);
        customOperateButton.setBackgroundResource(R.drawable.shape_button_foreign_sell);
        marketOperateButton.setBackgroundResource(R.drawable.shape_button_foreign_sell);
        customOperateButton.setText("卖出");
        marketOperateButton.setText("市价卖出");
        numEdit.setText("");
        orderMoneyTipView.setText("港币订单：");
        availableNumTipView.setText("港币可用：");
        availableNumTipView.setVisibility(View.GONE);
        availableNumView.setVisibility(View.GONE);
        financingTipView.setVisibility(View.GONE);
        financingNumView.setVisibility(View.GONE);
        questionImage.setVisibility(View.GONE);
        showFinancingPanel(false);
        refreshData();//重新请求数据
    }

    private void setFinancing(boolean isTrue) {

        // Without page data nothing changes, not even the loan flag. Otherwise the choice is saved
        // under "HKandUS_isIsfinancing", which showFinancingPanel reads back later.
        if (buyPageData == null) {
            return;
        }
        loanFlag = 0;
        if (isTrue) {
            financingYesLayout.setBackgroundResource(R.drawable.yes);
            financingNoLayout.setBackgroundResource(R.drawable.no);
            SharedPreferencesManager.putStringPreference(hostActivity, "HKandUS_isIsfinancing", "1");
            loanFlag = 1;
            // A tradeType 0 sell uses the plain maximum even when financing is on, because a loan
            // does not add to the shares that can be sold.
            if (tradeType == 0 && bsType == 1) {//模拟期货
                maxQuantityText = buyPageData.getMaxQuantity();
            } else {
                maxQuantityText = buyPageData.getMaxQuantityWithLoan();
            }
        } else {
            financingYesLayout.setBackgroundResource(R.drawable.no);
            financingNoLayout.setBackgroundResource(R.drawable.yes);
            SharedPreferencesManager.putStringPreference(hostActivity, "HKandUS_isIsfinancing", "0");
            loanFlag = 0;
            maxQuantityText = buyPageData.getMaxQuantity();
        }

        // Hints are only written here for tradeType 0. For tradeType 1 the price watcher and
        // setBuyPageData set the hint.
        if (tradeType == 0 && bsType == 0) {
            numEdit.setHint("最大可买" + maxQuantityText + "股");
        } else if (tradeType == 0 && bsType == 1) {
            numEdit.setHint("最大可卖" + maxQuantityText + "股");
            // When shorting is allowed, the sell hint and the title show the short-sellable
            // quantity. The title stays hidden if that quantity is empty.
            if ("1".equals(buyPageData.getIsshort())) {

                numEdit.setHint("最大可沽空" + maxQuantityText + "股");
                if (!CommonUtils.isEmpty(maxQuantityText)) {
                    buyTitleView.setText("可沽空：" + maxQuantityText);
                    sellingLayout.setVisibility(View.VISIBLE);
                    buyTitleView.setVisibility(View.VISIBLE);
                } else {
                    buyTitleView.setVisibility(View.GONE);
                }

            }
        }
    }

    private void saveForeignAccount() {
        // Copies the account ID and the open URL into ForeignTradeManager's static fields. This
        // happens only for tradeType 1 and only when the ID is present and not "0", so any earlier
        // values are kept otherwise.
        if (buyPageData == null) {
            return;
        }
        if (!CommonUtils.isEmpty(buyPageData.getWaipanAccountID())) {
            String waipanAccountId = buyPageData.getWaipanAccountID();
            if (!"0".equals(waipanAccountId) && tradeType == 1) {
                ForeignTradeManager.fundAccountId = waipanAccountId;
                ForeignTradeManager.openUrl = buyPageData.getWaipanOpenUrl();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trade_foreign;
    }

    @Override
    public void requestData() {

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Reads rootView, so initView(View) must set it first. Each later method assumes these
        // lookups found their views in the trade_foreign layout.
        titleBackLayout = (RelativeLayout) (rootView.findViewById(R.id.titleBackBtn));
        tradeTypeLayout = (RelativeLayout) (rootView.findViewById(R.id.selectTradeTypeLayout));
        mainTitleView = (TextView) (rootView.findViewById(R.id.mainTitleView));
        switchTypeLayout = (RelativeLayout) (rootView.findViewById(R.id.foreignSwitchTypeLayout));
        realTradeButton = (Button) (rootView.findViewById(R.id.foreign_real_trade));
        virtualTradeButton = (Button) (rootView.findViewById(R.id.foreign_virtual_trade));
        buyPageScrollView = (ScrollView) (rootView.findViewById(R.id.buyPageScrollView));
        tradeWebView = (WebView) (rootView.findViewById(R.id.tradeWebView));
        warningView = (TextView) (rootView.findViewById(R.id.warningTip));
        buyLayout = (LinearLayout) (rootView.findViewById(R.id.buyBtn));
        sellLayout = (LinearLayout) (rootView.findViewById(R.id.sellBtn));
        buyCheckImage = (ImageView) (rootView.findViewById(R.id.buyCheck));
        sellCheckImage = (ImageView) (rootView.findViewById(R.id.sellCheck));
        stockCodeEdit = (EditText) (rootView.findViewById(R.id.stockCodeEdit));
        selectStockLayout = (RelativeLayout) (rootView.findViewById(R.id.selectStockLayout));
        stockNameView = (TextView) (rootView.findViewById(R.id.stockName));
        leanCheckBox = (CheckBox) (rootView.findViewById(R.id.radio_lean));
        newPriceView = (TextView) (rootView.findViewById(R.id.newPrice));
        updownRateView = (TextView) (rootView.findViewById(R.id.updownRate));
        updownRatePriceView = (TextView) (rootView.findViewById(R.id.updownRatePrice));
        financingPanel = (RelativeLayout) (rootView.findViewById(R.id.is_financing_rtlayout));
        financingYesLayout = (LinearLayout) (rootView.findViewById(R.id.financing_yes));
        financingNoLayout = (LinearLayout) (rootView.findViewById(R.id.financing_no));
        minusPriceLayout = (LinearLayout) (rootView.findViewById(R.id.minusPriceBtn));
        addPriceLayout = (LinearLayout) (rootView.findViewById(R.id.addPriceBtn));
        minusNumLayout = (LinearLayout) (rootView.findViewById(R.id.minusNumBtn));
        addNumLayout = (LinearLayout) (rootView.findViewById(R.id.addNumBtn));
        priceEdit = (EditText) (rootView.findViewById(R.id.priceEdit));
        numEdit = (EditText) (rootView.findViewById(R.id.numEdit));
        fourButton = (Button) (rootView.findViewById(R.id.fourBtn));
        threeButton = (Button) (rootView.findViewById(R.id.threeBtn));
        halfButton = (Button) (rootView.findViewById(R.id.halfBtn));
        allButton = (Button) (rootView.findViewById(R.id.allBtn));
        minusPerView = (TextView) (rootView.findViewById(R.id.minusPer));
        addPerView = (TextView) (rootView.findViewById(R.id.addPer));
        minusNumPerView = (TextView) (rootView.findViewById(R.id.minusNumPer));
        addNumPerView = (TextView) (rootView.findViewById(R.id.addNumPer));
        orderMoneyView = (TextView) (rootView.findViewById(R.id.orderMoney));
        availableNumView = (TextView) (rootView.findViewById(R.id.availableNum));
        financingNumView = (TextView) (rootView.findViewById(R.id.financingNum));
        orderMoneyTipView = (TextView) (rootView.findViewById(R.id.orderMoneyTip));
        availableNumTipView = (TextView) (rootView.findViewById(R.id.availableNumTip));
        financingTipView = (TextView) (rootView.findViewById(R.id.financingTip));
        suspendView = (TextView) (rootView.findViewById(R.id.tingpai));
        customOperateButton = (Button) (rootView.findViewById(R.id.operateCustomButton));
        marketOperateButton = (Button) (rootView.findViewById(R.id.operateMarketButton));
        questionImage = (ImageView) (rootView.findViewById(R.id.questionImg));
        questionFinancingImage = (ImageView) (rootView.findViewById(R.id.questionFinancingImg));
        buyNameView = (TextView) hostActivity.$(R.id.buyname, rootView);
        sellNameView = (TextView) hostActivity.$(R.id.sellname, rootView);
        sellingLayout = (LinearLayout) hostActivity.$(R.id.selling_llayout, rootView);
        buyTitleView = (TextView) hostActivity.$(R.id.buytitle, rootView);
        shortMsgView = (TextView) hostActivity.$(R.id.shortmsg, rootView);
        feeRateView = (TextView) hostActivity.$(R.id.feeRateTxt, rootView);
        buySellInfoView = (QuoteDetailsBuySellInfoView) hostActivity.$(R.id.HKUSBuySellInfoOrderView, rootView);
    }

    /**
     * 事件绑定
     */
    private void setEvent() {
        // Runs after initData, so the text that initData and refreshByBsType set in the edits does
        // not reach the watchers.
        realTradeButton.setOnClickListener(this);
        virtualTradeButton.setOnClickListener(this);
        stockCodeEdit.setOnClickListener(this);
        selectStockLayout.setOnClickListener(this);
        stockNameView.setOnClickListener(this);
        stockCodeEdit.addTextChangedListener(stockCodeWatcher);
        priceEdit.addTextChangedListener(priceNumWatcher);
        numEdit.addTextChangedListener(priceNumWatcher);
        buyLayout.setOnClickListener(this);
        sellLayout.setOnClickListener(this);
        customOperateButton.setOnClickListener(this);
        marketOperateButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        halfButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        minusPriceLayout.setOnClickListener(this);
        minusPriceLayout.setOnLongClickListener(this);
        minusPriceLayout.setOnTouchListener(this);
        // Each step button has its own RepeatAdjuster, whose isAdd flag sets the direction. Only
        // the two quantity adjusters get the quantity step labels, which they rewrite for US
        // markets.
        minusPriceHelper = new RepeatAdjuster(priceEdit, numEdit, false);
        addPriceLayout.setOnClickListener(this);
        addPriceLayout.setOnLongClickListener(this);
        addPriceLayout.setOnTouchListener(this);
        addPriceHelper = new RepeatAdjuster(priceEdit, numEdit, true);
        minusNumLayout.setOnClickListener(this);
        minusNumLayout.setOnLongClickListener(this);
        minusNumLayout.setOnTouchListener(this);
        minusNumHelper = new RepeatAdjuster(priceEdit, numEdit, false);
        minusNumHelper.setPerViews(minusNumPerView, addNumPerView);
        addNumLayout.setOnClickListener(this);
        addNumLayout.setOnLongClickListener(this);
        addNumLayout.setOnTouchListener(this);
        addNumHelper = new RepeatAdjuster(priceEdit, numEdit, true);
        addNumHelper.setPerViews(minusNumPerView, addNumPerView);
        titleBackLayout.setOnClickListener(this);
        questionImage.setOnClickListener(this);
        questionFinancingImage.setOnClickListener(this);
        financingYesLayout.setOnClickListener(this);
        financingNoLayout.setOnClickListener(this);
        // Checking the box turns financing on and, for a tradeType 0 buy, shows the larger loan
        // maximum as the hint. Unchecking turns financing off and restores the plain maximum-buy
        // hint.
        leanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loanFlag = 1;
                    if (tradeType == 0 && bsType == 0) {
                        if (buyPageData != null) {
                            numEdit.setHint("最大可买" + buyPageData.getMaxQuantityWithLoan() + "股");
                        }
                    }
                } else {
                    if (buyPageData != null) {
                        numEdit.setHint("最大可买" + buyPageData.getMaxQuantity() + "股");
                    }
                    loanFlag = 0;
                }
            }
        });
    }

    private void initData() {
        // The activity's initial request becomes the starting requestContext, before any order
        // replaces it.
        requestContext = activity.getInitRequest();
        if (!CommonUtils.isEmpty(stockCode)) {
            stockCodeEdit.setText(stockCode);
        }
        // tradeType starts at 1, so this branch sets the title and hides the trade-type switch on
        // first load.
        if (tradeType == 1) {
            questionFinancingImage.setVisibility(View.GONE);
            tradeTypeLayout.setVisibility(View.VISIBLE);
            switchTypeLayout.setVisibility(View.GONE);
            mainTitleView.setText("港美股模拟交易");
        }
        // Sets up the chosen side, which also queues the page-data request, and then sets up the
        // web view.
        refreshByBsType();
        initWebView();
    }

    @Override
    protected void initView(View rootView) {
        // Arguments may be absent. The fields then keep their defaults: bsType 0 and null market,
        // code and inner code.
        Bundle bundle= getArguments();
        if(bundle!=null){
            bsType= bundle.getInt("bsType");
            stockMarket=bundle.getString("stockMarket");
            stockCode=bundle.getString("stockCode");
            innerCode=bundle.getString("innerCode");
            priceEditValue=bundle.getString("priceEditValue");
            numEditValue=bundle.getString("numEditValue");
        }
        // Order matters here: the views must be found before initData fills them, and setEvent
        // comes last so that filling them does not fire the watchers.
        this.rootView = rootView;
        initView();
        initData();
        setEvent();
    }

    private void initWebView() {
        if (tradeWebView != null) {
            // Removes these three named JavaScript interfaces from the trade web view before it is
            // used.
            tradeWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            tradeWebView.removeJavascriptInterface("accessibility");
            tradeWebView.removeJavascriptInterface("accessibilityTraversal");
            // Any SSL error cancels the page load instead of continuing it.
            tradeWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    handler.cancel();
                }
            });
        }
    }

    private void requestHelpInfo() {
        //帮助说明请求
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Asks for the help text. The reply with ID 330 is parsed into helpTexts, which the
        // question icon shows.
        requestContext.setRequestID(330);
        requestContext.setTag(tag);
        hostActivity.addRequestToRequestCache(requestContext);
    }

    //按比例填入委托数量
    private void fillQuantity(int discount) {
        // Sets the quantity to a share of the maximum: the divisor is 4, 3, 2 or 1, depending on
        // the button. For a tradeType 0 buy with a loan, the base is the loan maximum. A "股"
        // suffix is removed before parsing.
        if (buyPageData != null && !CommonUtils.isEmpty(buyPageData.getMaxQuantity())) {
            int maxQty = Integer.parseInt(buyPageData.getMaxQuantity().replace("股", ""));
            int quantity = (tradeType == 0 && bsType == 0 && loanFlag == 1
                    ? Integer.parseInt(buyPageData.getMaxQuantityWithLoan().replace("股", "")) : maxQty) / discount;
            if (bsType == 0) {
                if (tradeType == 1) {
                    // A tradeType 1 buy ignores the server maximum and uses the funds that can be
                    // bought at the typed price instead. Example: af 10000, price 12.5, lots 100
                    // and divisor 2 give 400.
                    quantity = calcMaxBuyQuantity(discount);
                }
                quantity -= quantity % Integer.parseInt(buyPageData.getLots());
            } else if (bsType == 1) {
                int suit = Integer.parseInt(buyPageData.getLots());
                // For a sell outside HK and US, a full-position sell keeps the odd lot and other
                // shares are rounded down to lots. In HK and US, rounding happens only when the
                // quantity reaches one lot. Example: lots 100 and maximum 250 give 200 in HK,
                // while a maximum of 50 stays 50.
                if (!"HK".equals(stockMarket) && !"US".equals(stockMarket)) {
                    if (discount != 1) {
                        quantity -= quantity % suit;
                    }
                } else if (quantity >= suit) {
                    quantity -= quantity % suit;
                }
            }
            String value = "" + quantity;
            // Filling numEdit runs priceNumWatcher, which updates the order money.
            numEdit.setText(value);
            if (!CommonUtils.isEmpty(value) && value.length() >= 1) {
                numEdit.setSelection(value.length());
            }
        }
    }

    private void addFiveDetailViews(int bsType, List<TradeForeignAskData> dataList, LinearLayout linearlayout, boolean isAutoRefresh) {
        if (dataList == null) {
            return;
        }
        int i = 0;
        while (i < dataList.size()) {
            TradeForeignAskData fiveData = dataList.get(i);
            View item;
            if (!isAutoRefresh) {
                item = LayoutInflater.from(hostActivity).inflate(R.layout.item_foreign_five_details, null);
            } else {
                item = linearlayout.getChildAt(i);
            }
            TextView titleView = (TextView) item.findViewById(R.id.titleView);
            TextView priceView = (TextView) item.findViewById(R.id.priceView);
            TextView numView = (TextView) item.findViewById(R.id.numView);
            if (!CommonUtils.isEmpty(fiveData.getTitle())) {
                titleView.setText(fiveData.getTitle());
            }
            if (!CommonUtils.isEmpty(fiveData.getAskp())) {
                priceView.setText(fiveData.getAskp().replace("+", "").replace("-", ""));
            }
            if (!CommonUtils.isEmpty(fiveData.getAskv())) {
                numView.setText(fiveData.getAskv());
            }
            priceView.setTextColor(StockDisplayUtils.colorForChangeVariant(fiveData.getAskp()));
            if (bsType == 0) {
                item.setBackgroundColor(hostActivity.getResColor(R.color.color_foreign_five_details_buy_bg));
                if (i == 0) {
                    item.setBackgroundColor(hostActivity.getResColor(R.color.color_foreign_five_details_buy_s));
                }
                item.setId(buyViewId);
            } else if (bsType == 1) {
                item.setBackgroundColor(hostActivity.getResColor(R.color.color_foreign_five_details_sell_bg));
                if (i == 0) {
                    item.setBackgroundColor(hostActivity.getResColor(R.color.color_foreign_five_details_sell_s));
                }
                item.setId(sellViewId);
            }
            item.setTag(fiveData);
            item.setOnClickListener(this);
            if (!isAutoRefresh) {
                linearlayout.addView(item);
            }
            i = i + 1;
        }
    }

    private void updateDecimalDigits(String priceStep) {
        // The number of price decimals is the count of digits after the last dot of the price
        // step, defaulting to 2. Example: "0.001" gives 3, "0.05" gives 2, and "1" or "5." keep 2.
        decimalDigits = 2;

        if (!CommonUtils.isEmpty(priceStep) && priceStep.contains(".")) {
            int idx = priceStep.lastIndexOf(".");
            if (idx > -1) {
                String step = priceStep.substring(idx + 1);
                int length = step.length();
                if (length > 0) {
                    decimalDigits = length;
                }
            }
        }
    }

    private void switchTradeType(int type) {
        // Only the virtual-trade button calls this, with 1. For type 1 it hides the financing
        // figures and shows the help icon.
        updateWarningInfo(type);
        if (type == 0) {
            questionImage.setVisibility(View.GONE);
        } else if (type == 1) {
            financingTipView.setVisibility(View.GONE);
            financingNumView.setVisibility(View.GONE);
            questionImage.setVisibility(View.VISIBLE);
        }
        // The lean checkbox stays visible only for a tradeType 0 buy. tradeType 1 switches from
        // the web view to the native order page.
        if (tradeType != 0 || bsType != 0) {
            leanCheckBox.setVisibility(View.GONE);
            if (tradeType == 1) {
                showBuyPage();
            }
        }
        refreshByBsType();
    }

    private void updateOrderMoney(String value, String qty) {
        // An empty price or quantity, or one that does not parse, shows "--" instead of an amount.
        if (CommonUtils.isEmpty(value) || CommonUtils.isEmpty(qty)) {
            orderMoneyView.setText("--");
            return;
        }
        try {
            double dValue = Double.parseDouble(value);
            double dQty = Double.parseDouble(qty);
            // The product is formatted to decimalDigits places of the price step. Example: price
            // 12.34 and quantity 500 give 6170.0 before formatting.
            String orderMoney = CommonUtils.formatDecimal("" + CommonUtils.multiply(dValue, dQty), decimalDigits);
            orderMoneyView.setText(orderMoney);
        } catch (Exception ex) {
            ex.printStackTrace();
            orderMoneyView.setText("--");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBackBtn:
                hostActivity.finish();
                break;
            case R.id.foreign_virtual_trade:
                // Help text is requested here only when switching from tradeType 0. For tradeType
                // 1, refreshData requests it with every page-data load.
                if (tradeType == 0) {            //进入港美股时请求
                    requestHelpInfo();
                }
                tradeType = 1;
                switchTradeType(1);
                ForeignTradeManager.saveTradeType(hostActivity, 1);
                break;
            case R.id.buyBtn:
                // Dropping the old data stops this side from using the other side's data while the
                // new reply is on its way.
                buyPageData = null;
                switchToBuy();
                break;
            case R.id.sellBtn:
                buyPageData = null;
                switchToSell();
                break;
            case R.id.operateMarketButton:
                confirmOrder(true);
                break;
            case R.id.operateCustomButton:
                confirmOrder(false);
                break;
            case R.id.minusPriceBtn:
                // Marks the helper as stopped before starting it, so a plain click posts exactly
                // one step and no repeat follows.
                minusPriceHelper.stopped = true;
                minusPriceHelper.repeatAdjustPrice();
                break;
            case R.id.addPriceBtn:
                addPriceHelper.stopped = true;
                addPriceHelper.repeatAdjustPrice();
                break;
            case R.id.minusNumBtn:
                minusNumHelper.stopped = true;
                minusNumHelper.repeatAdjustQuantity();
                break;
            case R.id.addNumBtn:
                addNumHelper.stopped = true;
                addNumHelper.repeatAdjustQuantity();
                break;
            case R.id.fourBtn:
                fillQuantity(4);
                break;
            case R.id.threeBtn:
                // With the financing panel showing, the buttons are relabelled 1/2, full position
                // and deposit. threeBtn and halfBtn therefore use divisors 2 and 1, and allBtn
                // opens a web page.
                if (financingPanelShown) {
                    fillQuantity(2);// halfBtn
                } else {
                    fillQuantity(3);// threeBtn
                }
                break;
            case R.id.halfBtn:
                if (financingPanelShown) {
                    fillQuantity(1);// allBtn
                } else {
                    fillQuantity(2);// halfBtn
                }
                break;
            case R.id.allBtn:
                if (financingPanelShown) //入金
                {

                    ActivityRequestContext requestContext = new ActivityRequestContext();

                    // Request ID -1 with a URL opens WebActivity. The deposit URL is only set for
                    // a tradeType 0 buy that has page data, so other cases open WebActivity
                    // without a URL.
                    requestContext.setRequestID(-1);
                    if (tradeType == 0 && bsType == 0) {//模拟期货
                        if (buyPageData != null) {
                            requestContext.setUrl(buyPageData.getFundtypeurl());
                        }
                    }
                    hostActivity.moveNextActivity(WebActivity.class, requestContext);
                } else {
                    fillQuantity(1);// allBtn
                }
                break;
            case R.id.questionImg:
                if (helpTexts != null) {
                    String helpTitle = helpTexts[0];
                    String helpText = helpTexts[1];
                    // Shows the parsed help title and body. Nothing happens before the 330 reply
                    // has arrived.
                    CustomDialog helpDialog = new CustomDialog(hostActivity, buyHandler, false, helpTitle, helpText, "", "", "");
                    helpDialog.show();
                }
                break;
            case R.id.questionFinancingImg:
                if (buyPageData != null && !CommonUtils.isEmpty(buyPageData.getHelpurl())) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setUrl(buyPageData.getHelpurl());
                    hostActivity.moveNextActivity(WebActivity.class, requestContext);
                }
                break;
            case R.id.financing_yes:
                // Saves the choice before applying it, so later replies reapply the same choice
                // through setFinancing.
                financingSelected = true;
                setFinancing(true);
                break;
            case R.id.financing_no:
                financingSelected = false;
                setFinancing(false);
                break;
            case R.id.selectStockLayout:
            case R.id.stockCodeEdit:
            case R.id.stockName: {
                // Opens stock search with the current code and trade type. Request code 1 and a
                // result code of 2 are handled in onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("stockcode", stockCodeEdit.getText().toString());
                intent.putExtra("tradeType", tradeType);
                intent.setClass(hostActivity, TradeForeignSimulateStockSearchActivity.class);
                startActivityForResult(intent, 1);
            }
            break;
            case buyViewId:
            case sellViewId: {
                // A tapped order-book row carries its data as the view tag. A positive price, with
                // its sign removed, is copied into priceEdit, and the watcher trims it to
                // decimalDigits.
                TradeForeignAskData fiveData = (TradeForeignAskData) v.getTag();
                if (!CommonUtils.isEmpty(fiveData.getAskp())) {
                    String stockPrice = fiveData.getAskp().replace("+", "").replace("-", "");
                    if (!CommonUtils.isEmpty(stockPrice)) {
                        double dPrice = Double.parseDouble(stockPrice);
                        if (dPrice > 0) {
                            priceEdit.setText("" + dPrice);
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    private void switchToBuy() {
        // Resets the form for buying: it restyles the buttons, shows the available funds, and sets
        // a zero maximum hint until data arrives. tradeType 1 hides the financing controls.
        // refreshData then requests the buy-side page data.
        bsType = 0;
        buyCheckImage.setBackgroundResource(R.drawable.market_buy_select1);
        sellCheckImage.setBackgroundResource(R.drawable.market_buy_select);
        customOperateButton.setBackgroundResource(R.drawable.shape_pick_prize);
        marketOperateButton.setBackgroundResource(R.drawable.shape_pick_prize);
        customOperateButton.setText("买入");
        marketOperateButton.setText("市价买入");
        numEdit.setText("");
        numEdit.setHint("最大可买0股");
        availableNumTipView.setVisibility(View.VISIBLE);
        availableNumView.setVisibility(View.VISIBLE);
        orderMoneyTipView.setText("港币订单：");
        availableNumTipView.setText("可用资金：");

        if (tradeType == 1) {
            financingTipView.setVisibility(View.GONE); //港美股
            financingNumView.setVisibility(View.GONE);
            leanCheckBox.setVisibility(View.GONE);
            questionImage.setVisibility(View.VISIBLE);
            questionFinancingImage.setVisibility(View.GONE);
            showFinancingPanel(false);
        } else {
            questionFinancingImage.setVisibility(View.VISIBLE);
            questionImage.setVisibility(View.GONE);
        }
        sellingLayout.setVisibility(View.GONE);
        refreshData();//重新请求数据
    }

    private void fillFiveDetails(ForeignBuyPageSimulateData refreshbuyData, LinearLayout linearlayout, int bsType, boolean isAutoRefresh) {
        if (refreshbuyData == null) {
            return;
        }
        if (!isAutoRefresh) {
            linearlayout.removeAllViews();
        }

        if (bsType == 0) {
            addFiveDetailViews(bsType, refreshbuyData.getBuyList(), linearlayout, isAutoRefresh);
        }
        if (bsType == 1) {
            addFiveDetailViews(bsType, refreshbuyData.getSellList(), linearlayout, isAutoRefresh);
        }
    }

    private void refreshBuyPageData(ForeignBuyPageSimulateData refreshBuyData) {
        // Applies an auto-refresh reply to the fields that change: funds, currency, steps, market
        // and suspension. buyPageData is not replaced here, so saveForeignAccount and setFinancing
        // still read the last full load.
        if (refreshBuyData != null) {
            updateDecimalDigits(refreshBuyData.getPriceStep());
            saveForeignAccount();
            availableNumView.setText(refreshBuyData.getAf());
            if (!CommonUtils.isEmpty(refreshBuyData.getCurrency())) {
                String currency = refreshBuyData.getCurrency();
                if ("HKD".equals(currency)) {
                    orderMoneyTipView.setText("港币订单：");
                } else if ("USD".equals(currency)) {
                    orderMoneyTipView.setText("美元订单：");
                } else if ("CNY".equals(currency)) {
                    orderMoneyTipView.setText("人民币订单：");
                }
            }

            minusPerView.setText(refreshBuyData.getPriceStep());
            addPerView.setText(refreshBuyData.getPriceStep());
            minusNumPerView.setText(refreshBuyData.getLots());
            addNumPerView.setText(refreshBuyData.getLots());
            stockMarket = refreshBuyData.getMarket();
            // Suspend "1" shows the suspension notice, and any other value hides it.
            if ("1".equals(refreshBuyData.getSuspend())) //是否停牌 0 不是 1是
            {
                suspendView.setVisibility(View.VISIBLE);
                onStockSuspended();
            } else {
                suspendView.setVisibility(View.GONE);
            }

            setFinancing(financingSelected);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Releasing or cancelling the touch stops a running repeat. Returning false lets the click
        // and long-click callbacks still receive the gesture.
        switch (v.getId()) {
            case R.id.minusPriceBtn:
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    minusPriceHelper.stopped = true;
                }
                break;
            case R.id.addPriceBtn:
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    addPriceHelper.stopped = true;
                }
                break;
            case R.id.minusNumBtn:
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    minusNumHelper.stopped = true;
                }
                break;
            case R.id.addNumBtn:
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    addNumHelper.stopped = true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press clears stopped and starts a repeat that steps every 100 ms until onTouch
        // sees the finger lift. Returning true consumes the long press, so Android does not also
        // deliver a click when the finger lifts.
        switch (v.getId()) {
            case R.id.minusPriceBtn:
                minusPriceHelper.stopped = false;
                minusPriceHelper.repeatAdjustPrice();
                return true;
            case R.id.addPriceBtn:
                addPriceHelper.stopped = false;
                addPriceHelper.repeatAdjustPrice();
                return true;
            case R.id.minusNumBtn:
                minusNumHelper.stopped = false;
                minusNumHelper.repeatAdjustQuantity();
                return true;
            case R.id.addNumBtn:
                addNumHelper.stopped = false;
                addNumHelper.repeatAdjustQuantity();
                return true;
        }
        return false;
    }

    private boolean checkEntrustNum(String entrustNum) {
        // Returns false without a message when the quantity or the lot size is missing. Callers
        // then return without placing an order.
        if (CommonUtils.isEmpty(entrustNum) || buyPageData == null || CommonUtils.isEmpty(buyPageData.getLots())) {
            return false;
        }
        int quantity = Integer.parseInt(entrustNum);

        int suit = Integer.parseInt(buyPageData.getLots()); //倍数
        int maxQty = Integer.parseInt(buyPageData.getMaxQuantity());//最大可买
        // Outside HK and US, a buy must be a whole number of lots. A sell must be too, unless it
        // equals the maximum, which lets the last odd lot be sold. Example: lots 100 and maximum
        // 250 accept 200 and 250 but reject 150.
        if (!"HK".equals(stockMarket) && !"US".equals(stockMarket)) {
            if (bsType == 0) {
                if (quantity % suit != 0) {
                    ToastTool.showToast("委托数量必须是" + suit + "的整数倍");
                    return false;
                }
            } else if (bsType == 1) {  // 卖出倍数判断
                if (quantity % suit != 0) {
                    if (quantity == maxQty) {// 最大可卖取出最后一手零股
                        return true;
                    }
                    ToastTool.showToast("委托数量必须是" + suit + "的整数倍");
                    return false;
                }
            }
        } else {
            // In HK and US, a sell with tradeType not 0 follows the odd-lot rule above. Every
            // other HK and US case needs whole lots.
            if (tradeType != 0 && bsType != 0) {
                if (bsType == 1 && quantity % suit != 0) {  // 卖出倍数判断
                    if (quantity == maxQty) {// 最大可卖取出最后一手零股
                        return true;
                    }
                    ToastTool.showToast("委托数量必须是" + suit + "的整数倍");
                    return false;
                }
                return true;
            }
            if (quantity % suit != 0) {
                ToastTool.showToast("委托数量必须是" + suit + "的整数倍");
                return false;
            }
        }
        return true;
    }

    private void showFinancingPanel(boolean isTrue) {
        // Showing the panel relabels the ratio buttons and restores the saved financing choice.
        // Hiding it restores the 1/3, 1/2 and full-position labels.
        if (isTrue) {
            financingPanelShown = true;
            financingPanel.setVisibility(View.VISIBLE);
            threeButton.setText("1/2");
            halfButton.setText("全仓");
            allButton.setText("入金");
            String isFinancing = SharedPreferencesManager.getStringPreference(hostActivity, "HKandUS_isIsfinancing");
            if (!CommonUtils.isEmpty(isFinancing) && "1".equals(isFinancing)) {
                financingSelected = true;
                setFinancing(true);
            } else {
                financingSelected = false;
                setFinancing(false);
            }
        } else {
            financingPanelShown = false;
            financingPanel.setVisibility(View.GONE);
            threeButton.setText("1/3");
            halfButton.setText("1/2");
            allButton.setText("全仓");
        }
    }

    //确认委托
    private void confirmOrder(boolean isMarket) {
        // Checks run in order: risk confirmation, empty fields, lot rules, short-sell limits. Then
        // it builds the dialog values. The first failed check shows a toast or a dialog and stops.
        if (buyPageData == null) {
            return;
        }
        // When the page data has a risk warning, the first tap only shows the dialog and saves the
        // button choice. riskHandler calls this method again after confirmation.
        if (!CommonUtils.isEmpty(buyPageData.getWarningconfirm()) && !riskConfirmed) {
            pendingMarketOrder = isMarket;
            CustomDialog error = new CustomDialog(hostActivity, riskHandler, true, "风险确认", buyPageData.getWarningconfirm(), "", "已确认风险", "返回确认", 1);
            error.show();
            return;
        }
        riskConfirmed = false;
        if (CommonUtils.isEmpty(stockCodeEdit.getText().toString())) {
            ToastTool.showToast("请输入股票代码");
            return;
        } else if (CommonUtils.isEmpty(priceEdit.getText().toString())) {
            ToastTool.showToast("请输入价格");
            return;
        } else if (CommonUtils.isEmpty(numEdit.getText().toString())) {
            ToastTool.showToast("请输入数量");
            return;
        }

        String entrustNum = numEdit.getText().toString();
        if (!checkEntrustNum(entrustNum)) {
            return;
        }

        // When shorting is allowed, a buy may not exceed buyqty and a sell may not exceed
        // maxQuantityText. The values are compared as integers.
        if (buyPageData != null && "1".equals(buyPageData.getIsshort())) {
            if (bsType == 0) {//买入
                if (!CommonUtils.isEmpty(buyPageData.getBuyqty()) && Integer.parseInt(entrustNum) > Integer.parseInt(buyPageData.getBuyqty())) {
                    ToastTool.showToast("请先平仓空头持仓后再进行做多交易");
                    return;
                }
            } else if (1 == bsType) { //卖出
                if (availableNumView != null) {
                    if (!CommonUtils.isEmpty(maxQuantityText) && Integer.parseInt(entrustNum) > Integer.parseInt(maxQuantityText)) {
                        ToastTool.showToast("可沽空数量不足");
                        return;
                    }
                }
            }
        }

        String bsTitle = "买入";
        if (bsType == 1) {
            Double.parseDouble(buyPageData.getMaxQuantity());
            bsTitle = "卖出";
        }

        // When shorting is allowed, the server's button title replaces the plain buy or sell
        // title.
        if ("1".equals(buyPageData.getIsshort()) && !CommonUtils.isEmpty(buyPageData.getBtn1title())) {
            bsTitle = buyPageData.getBtn1title();
        }
        String price = priceEdit.getText().toString();
        Handler handler = buyHandler;
        String orderMoney = orderMoneyView.getText().toString();
        // Financing is worked out from the order money shown on screen. A zero financing amount,
        // whether "0", "0.0" or "0.00", forces it to "0".
        String loanMoney = financingAmountOf(orderMoney, buyPageData.getAf(), buyPageData.getFinancingAmount());
        if (buyPageData.getFinancingAmount() != null) {
            String isfinaMoney = buyPageData.getFinancingAmount();
            if ("0".equals(isfinaMoney) || "0.00".equals(isfinaMoney) || "0.0".equals(isfinaMoney)) {
                loanMoney = "0";
            }
        }

        // A market order prices at the last price plus 5 steps for a buy, or minus 5 steps for a
        // sell. Example: last 10.00, step 0.01 and quantity 200 give a buy at 10.05 worth 2010.0
        // and a sell at 9.95 worth 1990.0.
        if (isMarket) {
            if (!CommonUtils.isEmpty(buyPageData.getLastPrice())) {
                price = buyPageData.getLastPrice().replace("+", "").replace("-", "");
            }
            if (!CommonUtils.isEmpty(price)) {
                if (buyPageData != null) {
                    double dPrice = Double.parseDouble(price);
                    if (!CommonUtils.isEmpty(buyPageData.getPriceStep())) {
                        double factor = Double.parseDouble(buyPageData.getPriceStep()) * 5;
                        double dQuantity = Double.parseDouble(numEdit.getText().toString());
                        double orderMnT = 0.0;
                        if (bsType == 0) {
                            price = "" + CommonUtils.add(dPrice, factor);
                            orderMnT = CommonUtils.add(dPrice, factor) * dQuantity;
                            loanMoney = financingAmountOf("" + orderMnT, buyPageData.getAf(), buyPageData.getFinancingAmount());
                        } else if (bsType == 1) {
                            price = "" + CommonUtils.subtract(dPrice, factor);
                            orderMnT = dQuantity * CommonUtils.subtract(dPrice, factor);
                        }
                        price = CommonUtils.formatDecimal(price, decimalDigits);
                        orderMoney = CommonUtils.formatDecimal("" + orderMnT, decimalDigits);
                    }
                }
            }
            // The "(市价)" suffix only marks the price in the dialog. The market path uses
            // sellHandler, which sends order type 1.
            price = price.replace("+", "").replace("-", "") + "(市价)";
            handler = sellHandler;
        }
        // The dialog is skipped while an order is already in progress. The flag is set either way,
        // and the dialog's handler clears it.
        if (!orderInProgress) {
            ForeignOrderConfirmSimulateDialog dialog = new ForeignOrderConfirmSimulateDialog(hostActivity, handler, bsTitle, stockNameView.getText().toString() + "(" + stockCode + ")", price, numEdit.getText().toString(), orderMoney, tradeType, buyPageData.getNote(), loanFlag, loanMoney, buyPageData.getIsshort(), buyPageData.getShortmsg(), buyPageData.getFeeRateTitle(), buyPageData.getFeeRateValue(),
                    "0", 0, "", "", "", "", 0, 0, "", "", "", "", "", "", false);
            dialog.show();
        }
        orderInProgress = true;
    }

    private String financingAmountOf(String orderMoney, String Af, String financingMn) {
        // Financing applies only to a tradeType 0 buy: the order money minus the available funds,
        // limited to between 0 and the maximum financing. Example with max 5000 and af 10000: an
        // order of 12000 gives 2000, 30000 gives 5000, and 8000 gives 0. Null inputs count as "0".
        if (buyPageData == null) {
            return "0";
        }
        //计算融资金额
        if (tradeType == 0 && bsType == 0)//模拟期货买入
        {
            double af = Double.parseDouble(Af == null ? "0" : Af);
            double leftMoney = CommonUtils.subtract(Double.parseDouble(orderMoney == null ? "0" : orderMoney), af);
            double maxFinancingMn = Double.parseDouble(financingMn == null ? "0" : financingMn);
            if (leftMoney < 0) {
                return "0";
            }
            if (leftMoney > maxFinancingMn) {
                return CommonUtils.formatDecimal("" + maxFinancingMn, decimalDigits);
            } else {
                return CommonUtils.formatDecimal("" + leftMoney, decimalDigits);
            }
        } else {
            return "0";
        }
    }

    //请求委托
    private void requestOrder(int orderType, String bsType) {
        // Sends the texts of the two edits as price and quantity. Here bsType is the "B" or "S"
        // argument, which hides the int field of the same name.
        String entrustPrice = priceEdit.getText().toString();
        String entrustNum = numEdit.getText().toString();

        if (buyPageData == null) {
            return;
        }
        if (CommonUtils.isEmpty(entrustPrice) || CommonUtils.isEmpty(entrustNum) || CommonUtils.isEmpty(stockCode)) {
            return;
        }

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setTag(tag);
        // Request ID 233 is used for tradeType 0 and 255 for tradeType 1. updateViewData handles
        // both replies the same way.
        if (tradeType == 0)//模拟期货
        {
            requestContext.setRequestID(233);
        } else if (tradeType == 1)//港美股
        {
            requestContext.setRequestID(255);
        }

        requestContext.setStockCode(stockCode);
        requestContext.setStockMark(stockMarket);
        requestContext.setMainCount(entrustNum);              // 发送交易的数量
        requestContext.setNewPrice(entrustPrice);                   // 发送交易的价格
        requestContext.setType(orderType);
        requestContext.setBsType(bsType);
        requestContext.setLoanForBuy(loanFlag);               // 为买用的融资融券
        if (buyPageData != null) {
            if (!CommonUtils.isEmpty(buyPageData.getIsshort())) {
                requestContext.setIsshort(buyPageData.getIsshort());
            }
        }
        // Kept as the current context, so that a later 232 reply is handled against this order.
        this.requestContext = requestContext;
        hostActivity.addRequestToRequestCache(requestContext);

    }

    private void updateWarningInfo(int tradeType) {
    }

    public void onPageSelected(int index) {
        // Page index 1 refreshes only when data has already been loaded once.
        if (1 == index) {
            if (buyPageData != null) {
                refreshData();
            }
        }
    }

    @Override
    public void updateViewData(int requestID, String text, String tag) {

        // Ignores replies queued by other receivers that share the host's request cache.
        if (!this.tag.equals(tag)) {
            return;
        }
        if (requestID == 252 || requestID == 253) {
            try {
                TradeForeignBasicData rootForeignTrade = TradeForeignDataParseUtil.getBasicDate(text);
                if (rootForeignTrade != null && rootForeignTrade.getErrorNo() == 0) {
                    // While the host is in its refresh state, only the changing fields are updated
                    // and the method returns early. So neither the trade-detail request nor
                    // stopRefresh runs for that reply.
                    if (hostActivity.isRefreshState()) {
                        ForeignBuyPageSimulateData refreshData = TradeDataResolver.parseBuyPageSimulateData(text);
                        refreshBuyPageData(refreshData);
                        return;
                    }
                    // A full load replaces buyPageData before setBuyPageData runs, because
                    // setFinancing inside it reads the field.
                    buyPageData = TradeDataResolver.parseBuyPageSimulateData(text);
                    setBuyPageData(buyPageData);
                    if (listener != null) {
                        listener.onToggle(buyPageData.getIsSHGT() == 1 || buyPageData.getIsSHGT() == 2);
                    }
                } else {
                    clearStockData();
                }
                // After a full load or an error reply, it requests the trade detail by inner code
                // and numeric market. It then lets the reply's auto-refresh value control the
                // host's refresh.
                RequestManager2.requestTradeDetail(innerCode, toMarketCode(stockMarket), buySellInfoView.getStep(), 0, 0);
                hostActivity.stopRefresh(rootForeignTrade.getAutoRefresh());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestID == 233 || requestID == 255) {
            // 解析，判断是否登录成功
            TradeForeignBasicData basicData = TradeForeignDataParseUtil.getBasicDate(text);
            // When handleBasicData does not accept the order reply, the error is shown, a
            // tradeType 1 reply with an H5 URL is broadcast under activityAction, and the host
            // activity is closed.
            if (!ForeignTradeManager.handleBasicData(basicData, hostActivity, null)) {
                ToastTool.showToast(basicData.getErrorInfo());
                if (tradeType == 1 && !CommonUtils.isEmpty(basicData.getH5Url())) {
                    Intent intent = new Intent(activityAction);
                    intent.putExtra("h5url", basicData.getH5Url());
                    LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(intent);
                }
                hostActivity.finish();
            }
        } else if (requestID == 232) {
            ForeignTradeManager.handleTradeLoginResponse(text, requestContext, hostActivity);
        } else if (requestID == 330) {
            helpTexts = parseHelpText(text);
        } else if (105 == requestID) {
            DetailFiveData fiveDataData = StockDataResolver.parseDetailFive(text);
            if (null == fiveDataData) {
                return;
            }
            // For market code 7 the depth view appears when haslevel is 1 and the list has
            // entries. The next check fills it for code 7 when haslevel is not 0, and for other
            // markets when haslevel2 is not 0, as long as the list is not empty.
            if ("7".equals(toMarketCode(stockMarket)) && fiveDataData.getHaslevel() == 1 && !fiveDataData.getFiveList().isEmpty() && fiveDataData.getFiveList().size() > 0) {
                buySellInfoView.setVisibility(View.VISIBLE);
            }
            if ((fiveDataData.getHaslevel2() != 0 || "7".equals(toMarketCode(stockMarket))) && (!"7".equals(toMarketCode(stockMarket)) || fiveDataData.getHaslevel() != 0)
                    && !fiveDataData.getFiveList().isEmpty()) {
                buySellInfoView.setVisibility(View.VISIBLE);
                buySellInfoView.setData(fiveDataData, new BuySellInfoDetailViewData(), innerCode, toMarketCode(stockMarket));
            }
        }
    }

    private String[] parseHelpText(String infoJsonStr) {
        StringBuilder sb = new StringBuilder();
        String titleTmp = "";
        // Empty input gives null, which leaves the help icon without content. A JSON error keeps
        // the title and the text appended so far.
        if (CommonUtils.isEmpty(infoJsonStr)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(infoJsonStr);
            if (!jo.isNull("title")) {
                titleTmp = jo.getString("title");
            }
            if (!jo.isNull("datas")) {
                JSONArray array = jo.getJSONArray("datas");
                // Each "datas" text is followed by a CRLF. Any "rateText" goes after a blank line.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject objTmp = array.getJSONObject(i);
                    if (!objTmp.isNull("text")) {
                        sb.append(objTmp.getString("text"));
                        sb.append("\r\n");
                    }
                }
            }
            if (!jo.isNull("rateText")) {
                sb.append("\r\n");
                sb.append(jo.getString("rateText"));
                sb.append("\r\n");
            }
            if (!jo.isNull("rate")) {
                JSONArray array = jo.getJSONArray("rate");
                // Rate entries are written as key=value, with a CRLF between them but none after
                // the last. Example: entries A→1 and B→2 give "A=1\r\nB=2".
                for (int i = 0; i < array.length(); i++) {
                    JSONObject objTmp = array.getJSONObject(i);
                    if (!objTmp.isNull("key")) {
                        sb.append(objTmp.getString("key"));
                        sb.append("=");
                    }
                    if (!objTmp.isNull("value")) {
                        sb.append(objTmp.getString("value"));
                        if (i != array.length() - 1) {
                            sb.append("\r\n");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new String[]{titleTmp, sb.toString()};
    }

    /**
     * 请求到的基本数据设置
     * @param buyPageSimulateData 买卖页数据
     */
    private void setBuyPageData(ForeignBuyPageSimulateData buyPageSimulateData) {
        // Renders a full page-data reply. The native page becomes visible, and labels, side
        // markers, short-sell details, quote, steps, default price and hints are set in that
        // order.
        if (buyPageSimulateData == null) {
            return;
        }

        this.showBuyPage();

        if (!CommonUtils.isEmpty(stockCode)) {
            stockCodeEdit.setText(stockCode);
        }
        if (bsType == 0) {
            buyCheckImage.setBackgroundResource(R.drawable.market_buy_select1);
            sellCheckImage.setBackgroundResource(R.drawable.market_buy_select);
        } else if (bsType == 1) { //卖出
            buyCheckImage.setBackgroundResource(R.drawable.market_buy_select);
            sellCheckImage.setBackgroundResource(R.drawable.market_buy_select1);
        }
        //多空设置
        if (tradeType == 0) {
            customOperateButton.setText(buyPageSimulateData.getBtn1title());
            marketOperateButton.setText(buyPageSimulateData.getBtn2title());
            buyNameView.setText(buyPageSimulateData.getBuyname());
            sellNameView.setText(buyPageSimulateData.getSellname());
            if (bsType == 0) { //买入
                String isShort = buyPageSimulateData.getIsshort(); //是否允许沽空
                if ("1".equals(isShort)) {

                    questionFinancingImage.setVisibility(View.GONE);
                    financingPanel.setVisibility(View.GONE);
                } else {
                    showFinancingPanel(true);
                }
            }

        } else {
            buyNameView.setText("买入");
            sellNameView.setText("卖出");
        }
        if (bsType == 0) //买入
        {
            String isShort = buyPageSimulateData.getIsshort(); //是否允许沽空
            // When shorting is allowed on a buy, "buytitle：buyqty" is shown, but only if both are
            // present. confirmOrder limits buys to buyqty.
            if ("1".equals(isShort)) {
                String title = buyPageSimulateData.getBuytitle();
                String buyqty = buyPageSimulateData.getBuyqty();
                if (!CommonUtils.isEmpty(title) && !CommonUtils.isEmpty(buyqty)) {
                    financingTipView.setText(title + "：" + buyqty);
                    financingTipView.setVisibility(View.VISIBLE);
                    financingNumView.setVisibility(View.GONE);
                    buyTitleView.setVisibility(View.GONE);
                }
            } else {
                financingTipView.setVisibility(View.GONE);
                financingNumView.setVisibility(View.GONE);
                buyTitleView.setVisibility(View.GONE);
            }
        } else if (1 == bsType) //卖出
        {
            String isShort = buyPageSimulateData.getIsshort(); //是否允许沽空
            // When shorting is allowed on a sell, the fee rate is shown, with a "--" placeholder
            // when the title or the value is missing.
            if ("1".equals(isShort)) {
                String feeRateTitle = buyPageSimulateData.getFeeRateTitle();
                String feeRateValue = buyPageSimulateData.getFeeRateValue();
                if (!CommonUtils.isEmpty(feeRateTitle) && !CommonUtils.isEmpty(feeRateValue)) {
                    feeRateView.setText(feeRateTitle + "：" + feeRateValue);
                    sellingLayout.setVisibility(View.VISIBLE);
                    feeRateView.setVisibility(View.VISIBLE);
                } else {
                    feeRateView.setText("沽空参考利率：--");
                    feeRateView.setVisibility(View.VISIBLE);
                }
            } else {
                buyTitleView.setVisibility(View.GONE);
                feeRateView.setVisibility(View.GONE);
                sellingLayout.setVisibility(View.GONE);
            }
        }
        String isShort = buyPageSimulateData.getIsshort(); //是否允许沽空
        if (("1".equals(isShort)) && !CommonUtils.isEmpty(buyPageSimulateData.getShortmsg())) {
            shortMsgView.setVisibility(View.VISIBLE);
            shortMsgView.setText(buyPageSimulateData.getShortmsg());
        } else {
            shortMsgView.setVisibility(View.GONE);
        }

        // The decimals are updated before the default price is set, so the watcher trims that
        // price with this stock's step.
        updateDecimalDigits(buyPageSimulateData.getPriceStep());
        saveForeignAccount();
        {
            if (!CommonUtils.isEmpty(buyPageSimulateData.getLastPrice())) {
                String value = buyPageSimulateData.getLastPrice().replace("+", "").replace("-", "");
                newPriceView.setText(value);
            }
            updownRateView.setText(buyPageSimulateData.getUpdownRate());
            updownRatePriceView.setText(buyPageSimulateData.getUpdownPirce());
            if (!CommonUtils.isEmpty(buyPageSimulateData.getWarning())) {
                warningView.setText(buyPageSimulateData.getWarning());
                warningView.setVisibility(View.VISIBLE);
            } else {
                warningView.setVisibility(View.GONE);
            }
            stockNameView.setText(buyPageSimulateData.getStockName());
            // Stock names longer than 10 characters use the smaller text size, 10 instead of 15.
            if (buyPageSimulateData.getStockName().length() > 10) {
                stockNameView.setTextSize(10);
            } else {
                stockNameView.setTextSize(15);
            }

            newPriceView.setTextColor(StockDisplayUtils.colorForChangeVariant(buyPageSimulateData.getLastPrice()));
            updownRateView.setTextColor(StockDisplayUtils.colorForChangeVariant(buyPageSimulateData.getUpdownRate()));
            updownRatePriceView.setTextColor(StockDisplayUtils.colorForChangeVariant(buyPageSimulateData.getUpdownPirce()));

            availableNumView.setText(buyPageSimulateData.getAf());
            if (!CommonUtils.isEmpty(buyPageSimulateData.getCurrency())) {
                String currency = buyPageSimulateData.getCurrency();
                if ("HKD".equals(currency)) {
                    orderMoneyTipView.setText("港币订单：");
                } else if ("USD".equals(currency)) {
                    orderMoneyTipView.setText("美元订单：");
                } else if ("CNY".equals(currency)) {
                    orderMoneyTipView.setText("人民币订单：");
                }
            }

            minusPerView.setText(buyPageSimulateData.getPriceStep());
            addPerView.setText(buyPageSimulateData.getPriceStep());
            minusNumPerView.setText(buyPageSimulateData.getLots());
            addNumPerView.setText(buyPageSimulateData.getLots());
            //默认赋值
            if (!CommonUtils.isEmpty(buyPageSimulateData.getLastPrice()) && CommonUtils.isEmpty(priceEdit.getText().toString())) {
                if (!priceInitialized) {
                    priceEdit.setText(buyPageSimulateData.getLastPrice().replace("+", "").replace("-", ""));
                    priceInitialized = true;
                }
            }
            // The market from the reply replaces the one passed in, and later orders and refreshes
            // use it.
            stockMarket = buyPageSimulateData.getMarket();
            String suspend = buyPageSimulateData.getSuspend();
            if ("1".equals(suspend)) //是否停牌 0 不是 1是
            {
                suspendView.setVisibility(View.VISIBLE);
                this.onStockSuspended();
            } else {
                suspendView.setVisibility(View.GONE);
            }
            // The stored financing choice is applied again with the new data, and then the final
            // hint is set for the current side.
            setFinancing(financingSelected);
            if (bsType == 0) {
                numEdit.setHint("最大可买" + buyPageSimulateData.getMaxQuantity() + "股");
            } else if (bsType == 1) {
                numEdit.setHint("最大可卖" + buyPageSimulateData.getMaxQuantity() + "股");
            }
        }
    }

    private void showBuyPage() {
        // Shows the native order form and hides the trade web view.
        buyPageScrollView.setVisibility(View.VISIBLE);
        tradeWebView.setVisibility(View.GONE);
    }

    private void refreshByBsType() {
        // Sets up the side stored in bsType, then requests data when a stock code is known.
        if (bsType == 0) {
            switchToBuy();
        } else if (bsType == 1) {
            switchToSell();
        }
        if (!CommonUtils.isEmpty(stockCode)) {
            refreshData();
        }

    }

    protected void refreshData() {
        // Request IDs are 252 for a buy and 253 for a sell, and only tradeType 1 gets one. The
        // request and a help request are queued only when a stock code is set and tradeType is 1.
        ActivityRequestContext request = new ActivityRequestContext();
        request.setStockCode(stockCode);
        request.setStockMark(stockMarket);
        request.setTag(this.tag);
        if (bsType == 0) {
            if (tradeType == 1) {
                request.setRequestID(252);
            }
        } else if (bsType == 1) {
            if (tradeType == 1) {
                request.setRequestID(253);
            }
        }
        if (!CommonUtils.isEmpty(stockCode) && tradeType == 1) {
            hostActivity.addRequestToRequestCache(request);
            requestHelpInfo();
        }
    }

    private void clearStockData() {
        // Resets the data and every quote field to placeholders. Clearing the edits runs the
        // watcher, which shows "--" as the order money. The step labels go back to 0.01 and 100.
        buyPageData = null;
        if (dataLayout != null) {
            dataLayout.setVisibility(View.GONE);
        }
        stockNameView.setText("");
        newPriceView.setText("--");
        updownRateView.setText("--");
        updownRatePriceView.setText("--");
        updownRatePriceView.setTextColor(hostActivity.getResColor(R.color.color_second_text));
        updownRateView.setTextColor(hostActivity.getResColor(R.color.color_second_text));
        newPriceView.setTextColor(hostActivity.getResColor(R.color.color_second_text));
        orderMoneyView.setText("--");
        availableNumView.setText("--");

        priceEdit.setText("");
        numEdit.setText("");
        if (bsType == 0) {
            numEdit.setHint("最大可买0股");
        } else if (bsType == 1) {
            numEdit.setHint("最大可卖0股");
        }
        minusPerView.setText("0.01");
        addPerView.setText("0.01");
        minusNumPerView.setText("100");
        addNumPerView.setText("100");
    }

    protected void onVisible() {
        // Each time the fragment becomes visible it asks for fresh page data.
        refreshData();
    }

    protected void onInVisible() {
        if (hostActivity != null) {
            hostActivity.stopRefresh("0");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The fragment's visibility drives refreshing: visible requests data, and hidden stops the
        // host's auto-refresh with "0".
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInVisible();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SystemBasicSubActivity and a TradeForeignBuyActivity, and must
        // implement VirtualStockCodeCallback, or these casts throw ClassCastException.
        hostActivity = (SystemBasicSubActivity) getActivity();
        activity = (TradeForeignBuyActivity) getActivity();
        if (hostActivity != null) {
            callback = (VirtualStockCodeCallback) hostActivity;
        }
    }

    @Override
    public void onFragmentResume() {
        // On resume, the fragment picks up any change of stock or side made in the host activity.
        super.onFragmentResume();
        refreshIfStockChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from stock search carries the chosen code, market and inner code. A
        // non-empty code replaces the current stock, informs the host through the callback, clears
        // the quantity and refreshes.
        if (resultCode == 2) {
            String stockCodeBack = data.getStringExtra("stockCode");        // 查询到的股票代码
            String stockMarketBack = data.getStringExtra("stockMarket");
            String innerCodeBack = data.getStringExtra("innerCode");
            if (!CommonUtils.isEmpty(stockCodeBack)) {
                this.stockCode = stockCodeBack;
                this.stockMarket = stockMarketBack;
                this.innerCode = innerCodeBack;
                stockCodeEdit.setText(stockCode);
                if (callback != null) {
                    callback.setVirtualStockCode(stockCodeBack, stockMarketBack, innerCodeBack, bsType);
                }
                numEdit.setText("");
                refreshData();
            }
        }
    }

    public void setStockCode(String stockcode) {
        // Only stores the code. The caller must trigger a refresh.
        stockCode = stockcode;

    }

    public void refreshIfStockChanged() {
        // Does nothing when the host is missing or destroyed, or when the inner code, market or
        // stock code is empty.
        if (activity == null || activity.isDestroyed() || CommonUtils.isEmpty(innerCode) || CommonUtils.isEmpty(stockMarket) || CommonUtils.isEmpty(this.stockCode)) {
            return;
        }
        //买卖方向，innerCode，股票代码任意一项不同，则刷新
        if (bsType != activity.getCurrentBSType() ||
                !innerCode.equals(activity.getCurrentInnerCode()) ||
                !stockCode.equals(activity.getCurrentStockCode())) {

            // When the side, inner code or stock code differs from the host, all four values are
            // taken from the host. The code edit and quantity are then reset if the views exist.
            bsType = activity.getCurrentBSType();
            this.stockMarket = activity.getCurrentStockMarket();
            this.innerCode = activity.getCurrentInnerCode();
            this.stockCode = activity.getCurrentStockCode();

            if (stockCodeEdit != null && numEdit != null) {
                stockCodeEdit.setText(stockCode);
                numEdit.setText("");
                requestData();
            }
        }
    }

    public void showNetworkTip(int requestID) {
        // Reacts only to order ID 233. It shows the server's network tip with networkTipHandler
        // when the page data has one.
        if (requestID != 233) {
            return;
        }
        if (buyPageData != null && !CommonUtils.isEmpty(buyPageData.getNetworkTip())) {
            CustomDialog dialog = new CustomDialog(hostActivity, networkTipHandler, true, "", buyPageData.getNetworkTip(), "", "去看看", "取消");
            dialog.show();
        }
    }

    public void setDayTradeToggleListener(DayTradeToggleListener l) {
        this.listener = l;
    }

    /**
     * The host activity implements this to learn the stock picked in search, together with the
     * current side.
     */
    public interface VirtualStockCodeCallback {
        void setVirtualStockCode(String stockcode, String stockmarket, String innerCode, int type);

    }

    public interface DayStockCodeCallback {

        void setDayStockCode(String stockcode);
    }

    /**
     * Created in setEvent, one for each step button. onClick, onLongClick and onTouch share them
     * through their stopped flags.
     */
    RepeatAdjuster minusPriceHelper;
    RepeatAdjuster addPriceHelper;
    RepeatAdjuster minusNumHelper;
    RepeatAdjuster addNumHelper;

    /**
     * Steps a price or a quantity by posting a runnable every 100 ms. Each run reschedules itself
     * until stopped is true, and it reads buyPageData, stockMarket and decimalDigits from the
     * fragment.
     */
    private class RepeatAdjuster {
        EditText priceEdit;
        EditText numEdit;
        TextView minusPerView;
        TextView addPerView;
        boolean isAdd;
        boolean stopped;

        public void setPerViews(TextView minusNumPerView, TextView addNumPerView) {
            // Both labels are set together or not at all, so the step-label update in
            // repeatAdjustQuantity sees either both or neither.
            if (minusNumPerView != null && addNumPerView != null) {
                this.minusPerView = minusNumPerView;
                this.addPerView = addNumPerView;
            }
        }

        public RepeatAdjuster(EditText priceEdit, EditText numEdit, boolean isadd) {
            this.numEdit = numEdit;
            this.priceEdit = priceEdit;
            this.isAdd = isadd;
        }

        private void repeatAdjustQuantity() {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // An empty quantity counts as 0. A decreasing adjuster stops on it, because
                    // there is nothing to subtract from.
                    String quantity_str = numEdit.getText().toString();
                    if (buyPageData != null) {
                        if (CommonUtils.isEmpty(quantity_str)) {
                            quantity_str = "0";
                            if (!isAdd) {
                                stopped = true;
                            }
                        }
                        int quantity = Integer.parseInt(quantity_str);
                        if (!CommonUtils.isEmpty(buyPageData.getLots())) {
                            int hand = Integer.parseInt(buyPageData.getLots());
                            // For US-type markets the step grows with the quantity: lots times 10
                            // from 30 to 299, and lots times 100 from 300 upward. Example: with
                            // lots 1, adding at 250 gives 260, and adding at 300 gives 400.
                            if ("US".equals(stockMarket) || 2 == MarketTypeUtil.getMarketType(stockMarket)) {
                                if (quantity >= 30 && quantity < 300) {
                                    hand = hand * 10;
                                } else if (quantity >= 300) {
                                    hand = hand * 100;
                                }
                                if (minusPerView != null && addPerView != null) {
                                    minusPerView.setText(String.valueOf(hand));
                                    addPerView.setText(String.valueOf(hand));
                                }
                            }
                            int new_quantity;
                            if (isAdd) {
                                new_quantity = quantity + hand;
                            } else {
                                new_quantity = quantity - hand;
                            }
                            // A result of 0 or less clears the field instead of showing a
                            // non-positive quantity.
                            if (new_quantity > 0) {
                                numEdit.setText(new_quantity + "");
                            } else if (new_quantity <= 0) {
                                numEdit.setText("");
                            }
                        }

                        String value = numEdit.getText().toString();
                        if (!CommonUtils.isEmpty(value) && value.length() > 0) {
                            numEdit.setSelection(value.length());
                        }
                    }
                    if (!stopped) {
                        repeatAdjustQuantity();
                    }
                }
            }, 100);
        }

        private void repeatAdjustPrice() {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // An empty price or a lone dot counts as 0.0. Each run adds or subtracts one
                    // price step.
                    String price_str = priceEdit.getText().toString();

                    if (buyPageData != null) {
                        if (CommonUtils.isEmpty(price_str) || ".".equals(price_str)) {
                            price_str = "0.0";
                        }
                        double price = Double.parseDouble(price_str);
                        if (!CommonUtils.isEmpty(buyPageData.getPriceStep())) {
                            double factor = Double.parseDouble(buyPageData.getPriceStep());
                            double newPrice = 0;
                            if (isAdd) {
                                newPrice = CommonUtils.add((double) price, factor);
                            } else {
                                newPrice = CommonUtils.subtract((double) price, factor);
                            }


                            // The new price is formatted to decimalDigits. A result of 0 or less
                            // clears the field. Example: 10.00 minus step 0.05 gives 9.95, while
                            // 0.05 minus 0.05 clears the field.
                            if (newPrice > 0) {
                                priceEdit.setText(CommonUtils.formatDecimal(newPrice + "", decimalDigits));
                            } else if (newPrice <= 0) {
                                priceEdit.setText("");
                            }
                        }
                    }

                    if (!stopped) {

                        repeatAdjustPrice();
                    }
                }
            }, 100);
        }
    }

}
