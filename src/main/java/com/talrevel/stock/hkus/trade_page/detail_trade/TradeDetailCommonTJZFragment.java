/*
 * Drives an order-entry screen for HK, A-share and US stocks. It takes the stock and side from the
 * fragment arguments or the host activity, fetches a quote and then a per-account trade page, and
 * fills price, quantity limits and labels from the two replies. Typed price and quantity pass
 * through text watchers that recompute the order amount, the price-step labels and whether a buy
 * exceeds the cash-only limit. For US plain buys and short sells the maximum quantities are worked
 * out locally in two passes, the second after subtracting fees estimated by calcFee. Submitting
 * passes a risk-questionnaire check, an optional margin confirmation and a confirm dialog before
 * placeOrder sends a market-specific request. resetOrderForm clears the shared per-stock state
 * before each reload on a stock or side change, and five-level depth arrives separately through
 * updateViewData.
 */
package com.talrevel.stock.hkus.trade_page.detail_trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.hz.hkus.network.RxTransformers;
import com.hz.hkus.util.request.RequestBodies;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.talrevel.stock.data.entity.OrderTypeListData;
import com.talrevel.stock.data.entity.PlaceOrderResultTJZData;
import com.talrevel.stock.data.entity.StockQuoteInfoData;
import com.talrevel.stock.data.entity.TJZTradePageData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.StockDataResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.activity.TradeStockSearchTJZActivity;
import com.talrevel.stock.hkus.interfaces.RiskCheckView;
import com.talrevel.stock.hkus.interfaces.RiskCheckViewHelper;
import com.talrevel.stock.hkus.ui.UIDialog;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.mask.StopLossCalculator;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.LoginDialogs;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.talrevel.stock.util.StockUtils;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.network.observer.BaseObserver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.math.BigDecimal;
import java.util.List;

/**
 * Order entry page for TJZ trading accounts (HK, A-share and US markets).
 */
public class TradeDetailCommonTJZFragment extends BaseLazyLoadFragment
        implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, SocketListener, OnRefreshListener {
    /**
     * Compared with the tag passed to updateViewData, so that responses addressed to this fragment
     * are accepted.
     */
    public static final String TAG = TradeDetailCommonTJZFragment.class.getName();
    @BindView(R.id.depositMoney)
    TextView depositMoney;
    @BindView(R.id.numTip)
    TextView numTip;
    @BindView(R.id.stockNameTxt)
    TextView stockNameTxt;
    @BindView(R.id.change_stock_img)
    ImageView changeStockImg;
    @BindView(R.id.minusPriceBtn)
    View minusPriceBtn;
    @BindView(R.id.minusPer)
    TextView minusPer;
    @BindView(R.id.addPriceBtn)
    View addPriceBtn;
    @BindView(R.id.addPer)
    TextView addPer;
    @BindView(R.id.priceEdit)
    EditText priceEdit;
    @BindView(R.id.minusNumBtn)
    View minusNumBtn;
    @BindView(R.id.minusNumPer)
    TextView minusNumPer;
    @BindView(R.id.addNumBtn)
    View addNumBtn;
    @BindView(R.id.addNumPer)
    TextView addNumPer;
    @BindView(R.id.addImgPer)
    ImageView addImgPer;
    @BindView(R.id.numEdit)
    EditText numEdit;
    @BindView(R.id.fourBtn)
    Button fourBtn;
    @BindView(R.id.halfBtn)
    Button halfBtn;
    @BindView(R.id.threeBtn)
    Button threeBtn;
    @BindView(R.id.allBtn)
    Button allBtn;
    @BindView(R.id.orderTypeTitle)
    TextView orderTypeTitle;
    @BindView(R.id.orderTypeValueTV)
    TextView orderTypeValueTV;
    @BindView(R.id.orderTypeValueImg)
    ImageView orderTypeValueImg;
    @BindView(R.id.cash_buy_title_txt)
    TextView cashBuyTitleTxt;
    @BindView(R.id.cash_buy_txt)
    TextView cashBuyTxt;
    @BindView(R.id.current_position_title)
    TextView currentPositionTitle;
    @BindView(R.id.current_position_value)
    TextView currentPositionValue;
    @BindView(R.id.tingpai)
    TextView tingpai;
    @BindView(R.id.orderMoneyTip)
    TextView orderMoneyTip;
    @BindView(R.id.orderMoneyRightTxt)
    TextView orderMoneyRightTxt;
    @BindView(R.id.orderMoney)
    TextView orderMoney;
    @BindView(R.id.btn_tips)
    TextView btnTips;
    @BindView(R.id.HKUSBuySellInfoOrderView)
    QuoteDetailsBuySellInfoView HKUSBuySellInfoOrderView;
    @BindView(R.id.financing_buy_title_txt)
    TextView financingBuyTitleTxt;
    @BindView(R.id.financing_buy_txt)
    TextView financingBuyTxt;
    @BindView(R.id.financingTipTex)
    TextView financingTipTex;
    @BindView(R.id.newPrice)
    TextView newPrice;
    @BindView(R.id.updownRateTitle)
    TextView updownRateTitle;
    @BindView(R.id.updownRate)
    TextView updownRate;
    @BindView(R.id.updownRatePriceTitle)
    TextView updownRatePriceTitle;
    @BindView(R.id.updownRatePrice)
    TextView updownRatePrice;
    @BindView(R.id.priceTip)
    TextView priceTip;
    @BindView(R.id.newPriceTitle)
    TextView newPriceTitle;
    @BindView(R.id.canCloseOutQuantityTitleTv)
    TextView canCloseOutQuantityTitleTv;
    @BindView(R.id.canCloseOutQuantityValueTv)
    TextView canCloseOutQuantityValueTv;
    @BindView(R.id.oddWarningTxt)
    TextView oddWarningTxt;
    @BindView(R.id.buyOrSellGroup)
    RadioGroup buyOrSellGroup;
    @BindView(R.id.buyOrSellTitle)
    TextView buyOrSellTitle;
    @BindView(R.id.buyRbtn)
    RadioButton buyRbtn;
    @BindView(R.id.sellRbtn)
    RadioButton sellRbtn;
    @BindView(R.id.buy_sell_button)
    Button buySellButton;
    @BindView(R.id.position_can_sell_num_title)
    TextView positionCanSellNumTitle;
    @BindView(R.id.position_can_sell_num)
    TextView positionCanSellNum;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.lockTrade)
    Button lockTrade;
    @BindView(R.id.view6)
    View view6;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.priceViewsGroup)
    View priceViewsGroup;
    @BindView(R.id.view3)
    View view3;

    @BindView(R.id.refreshHeader)
    ClassicsHeader refreshHeader;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.shortReferenceRateTitleTv)
    TextView shortReferenceRateTitleTv;
    @BindView(R.id.shortReferenceRateValueTv)
    TextView shortReferenceRateValueTv;
    @BindView(R.id.shortSaleQuantityTitleTv)
    TextView shortSaleQuantityTitleTv;
    @BindView(R.id.shortSaleQuantityValueTv)
    TextView shortSaleQuantityValueTv;
    @BindView(R.id.shortPositionTitleTv)
    TextView shortPositionTitleTv;
    @BindView(R.id.shortPositionValueTv)
    TextView shortPositionValueTv;
    /**
     * The host activity seen as SystemBasicSubActivity. It is the context for the stock search
     * intent and the order-type popup.
     */
    SystemBasicSubActivity subActivity;
    /**
     * The same host seen as TradeForeignBuyActivity. refreshOnResume reads the host's current side
     * and stock identifiers from it, and title updates go through it.
     */
    TradeForeignBuyActivity tradeActivity;
    private View contentView;
    private ImageView fastTradeImg;
    /**
     * Set from the host in onAttach. resetOrderForm pushes the current code, market, inner code
     * and side through it on every reset.
     */
    private VirtualStockCodeSetter virtualStockCodeSetter;
    /**
     * Raw strings from the trade page (getCash and getBuyingPower). refreshMaxQuantity parses them
     * as doubles and returns early while either is empty.
     */
    private String cashValue, buyingPower;

    /**
     * Four steppers built in setEvent: minus and add for price, minus and add for quantity. Only
     * the two quantity steppers have the step labels bound.
     */
    private QuantityStepper minusPriceStepper, addPriceStepper, minusNumStepper, addNumStepper;
    // 首次收到行情时计算价格步长
    private boolean firstQuote = true;
    // 精度
    private int priceDecimals = 2;
    // 订单类型数据
    private List<OrderTypeListData> orderTypeList;
    /**
     * Last traded price from the most recent quote. applyStockQuote writes it and resetOrderForm
     * clears it.
     */
    private String lastPrice;
    /**
     * Key of the selected order type, empty until applyTradePage picks the first entry or the
     * popup sets one. Key "3" switches refreshMaxQuantity to sub-lot limits, "0" and "1" choose
     * the warning under the form, and on US stocks "1" hides the price views.
     */
    String orderTypeKey = "";
    private String buttonLabel;
    private final String buyFlagValue = "0";
    private final String sellFlagValue = "1";
    /**
     * isFinancingAccount comes from refreshAccountType. confirmed is the one-shot margin
     * confirmation read by needFinancingConfirm. The two short flags come from the trade page and
     * choose labels, visible fields and the shortFlag of US orders. priceFilled stops later quotes
     * from overwriting the price once it has been filled.
     */
    private boolean isFinancingAccount, confirmed, shortBuyEnabled, priceFilled, shortSellEnabled;
    /**
     * Questionnaire text, button label and page URL stored by the loadRiskInfo callback and passed
     * to showQuestionnaireDialog when needRiskPage is set.
     */
    String riskTip, riskButtonText, riskH5Url;
    /**
     * af amount from the trade page. refreshMaxQuantity takes the smaller of it and cash as the
     * buying limit.
     */
    String afValue;
    private int bsType;                                 // order side
    private String innerCode, stockMarket, stockName;    // detail context
    private String stockCode;
    /**
     * Server-supplied maximums kept as strings. maxBuyQuantity (with financing) and
     * cashMaxBuyQuantity (cash only) feed the HK and A-share labels and the proportion buttons.
     * checkFinancing compares each typed quantity against the cash figure.
     */
    private String maxBuyQuantity, cashMaxBuyQuantity;
    private String initPriceValue, initNumValue;
    private String maxSellQuantity, orderMoneyValue;
    private String priceInput, numInput, orderMoneyText;
    private Bundle argsBundle;
    private StockQuoteInfoData.DataBean stockQuoteBean;
    private DetailFiveData detailFive;
    /**
     * Current quote subscription. loadStockQuote disposes it before starting a new one, so a reply
     * for a previous stock cannot be applied after a switch.
     */
    private io.reactivex.observers.DisposableObserver quoteDisposable;
    private String spread, detailMarket, feeRateTitle;
    /**
     * lotSize from the quote is the quantity step and the rounding unit. financingFlag is 1 when a
     * buy exceeds the cash-only limit. anPanFlag comes from the trade page and is sent only with
     * HK orders.
     */
    private int lotSize, financingFlag, anPanFlag;
    /**
     * bidPrice and askPrice hold the first depth level with the sign stripped, as set in
     * updateViewData. resetOrderForm clears them together with the other caches.
     */
    private String bidPrice = "", askPrice = "", feeRateValue, shortCache, afCache;
    private String priceStep, shortBuyMsg, shortBuyWarning, prePostWarning, mktOrdWarning, shortWarning, loanWarning;
    private String minusStep = "0.01", addStep = "0.01";
    /**
     * Set by the risk callback. Together with broker type 1 and an HK stock, it sends both submit
     * and unlock to the questionnaire dialog.
     */
    boolean needRiskPage = false;
    /**
     * US quantity limits computed by refreshMaxQuantity, separate from the server's maxBuyQuantity
     * and maxSellQuantity. They start at "0" and are displayed by refreshBuyingPowerText.
     */
    private String maxBuyQty = "0";
    private String maxSellQty = "0";
    /**
     * Fee estimates for maxBuyQty and maxSellQty, set by recalcFees. The second pass of
     * refreshMaxQuantity subtracts them and then resets both to 0.0.
     */
    private Double lowerOffset = 0.0, upperOffset = 0.0;

    /**
     * True only around the setSelection call. afterTextChanged returns at once whenever it finds
     * the flag set.
     */
    private boolean priceEditLocked = false;
    /**
     * Runs after every change to the price text, including setText calls from the steppers, the
     * quote prefill and resetOrderForm.
     */
    private TextWatcher priceWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (priceEditLocked) return;
                // Plus and minus signs are stripped, and computePriceStep gets the stripped text.
                // refreshOrderMoney reads the edit directly.
                String submitPrice = priceEdit.getText().toString().replace("+", "").replace("-", "");
                priceEditLocked = true;
                if (!CommonUtils.isEmpty(submitPrice)) {
                    if (submitPrice.length() >= 1) {
                        // Keeps the cursor at the end, so stepper updates and prefills leave it
                        // after the last digit.
                        priceEdit.setSelection(priceEdit.length());
                    }
                }
                priceEditLocked = false;

                // The order amount is updated before the step labels. For HK, computePriceStep
                // also stores the new steps into minusStep and addStep, so the next stepper tap
                // uses steps computed for the price just entered.
                refreshOrderMoney();
                minusPer.setText(computePriceStep(submitPrice, stockMarket, false));
                addPer.setText(computePriceStep(submitPrice, stockMarket, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private boolean numEditLocked = false;
    /**
     * Quantity counterpart of priceWatcher. It updates the order amount and the financing hint
     * instead of the step labels.
     */
    private TextWatcher numWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {

                if (numEditLocked) return;
                String submitPrice = numEdit.getText().toString().replace("+", "").replace("-", "");
                numEditLocked = true;
                if (!CommonUtils.isEmpty(submitPrice)) {
                    if (submitPrice.length() >= 1) {
                        numEdit.setSelection(numEdit.length());
                    }
                }
                numEditLocked = false;

                String submitNum = numEdit.getText().toString();

                refreshOrderMoney();
                // checkFinancing runs here for both sides. On a buy it has already run inside
                // refreshOrderMoney; on a sell its own side check makes it return without changes.
                checkFinancing(submitNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 标记已按估算费用重新计算过一次最大数量
    boolean pendingRecalc = false;
    // 美股佣金费率
    double commissionRate = 0.01;
    // 美股最低佣金
    double minCommission = 2.99;
    // 美股按股数收取的费率
    double feeRate = 0.0030;
    // 港股/A股按成交额收取的费率
    double feeRatePerShare = 0.0001;
    // 上述费用下限
    double feeFloor = 5.0;
    // 上述费用上限
    double feeCap = 300.0;
    // 非美股按成交额收取的费率
    double taxRate = 0.0005;
    // 上述费用下限
    double minTax = 50.0;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts require the host to be a SystemBasicSubActivity and a
        // TradeForeignBuyActivity, or a ClassCastException is thrown here. A non-null host must
        // also implement VirtualStockCodeSetter.
        subActivity = (SystemBasicSubActivity) getActivity();
        tradeActivity = (TradeForeignBuyActivity) getActivity();
        if (subActivity != null) {
            virtualStockCodeSetter = (VirtualStockCodeSetter) subActivity;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.trade_detail_common_tjz_fragment;
    }




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = null;
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    public void refreshOnResume() {
        // 当前交易的股票或买卖方向变化时重新加载
        if (tradeActivity == null || tradeActivity.isDestroyed()) {
            return;
        }
        // Returns before any stock has been loaded, when one of the three identifiers is still
        // empty. It also returns when the host's side, inner code and stock code all match this
        // fragment's, so only a change in one of them gets past this check.
        if (CommonUtils.isEmpty(this.innerCode) || CommonUtils.isEmpty(this.stockMarket) || CommonUtils.isEmpty(this.stockCode) ||
                (this.bsType == tradeActivity.getCurrentBSType() && this.innerCode.equals(tradeActivity.getCurrentInnerCode())
                        && this.stockCode.equals(tradeActivity.getCurrentStockCode()))) {
            return;
        }
        // After stopRefresh(0) on the host, the identifiers are copied from the host before
        // resetOrderForm runs, because resetOrderForm reports them back through
        // VirtualStockCodeSetter.
        tradeActivity.stopRefresh(0);
        this.bsType = tradeActivity.getCurrentBSType();
        this.stockMarket = tradeActivity.getCurrentStockMarket();
        this.innerCode = tradeActivity.getCurrentInnerCode();
        this.stockCode = tradeActivity.getCurrentStockCode();
        // 重置页面
        resetOrderForm();
        updateBuySellStyle();
        loadStockQuote();
        tradeActivity.setTitleTxt("港美股实盘交易");
    }



    @Override
    public void onReceiveData(String jsonStr) {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Arguments supply the side and stock identifiers. They must be read before
        // refreshAccountType, which branches on stockMarket.
        this.argsBundle = getArguments();
        if (this.argsBundle != null) {
            this.bsType = this.argsBundle.getInt("bsType");
            this.stockMarket = this.argsBundle.getString("stockMarket");
            this.stockCode = this.argsBundle.getString("stockCode");
            this.innerCode = this.argsBundle.getString("innerCode");
            this.initPriceValue = this.argsBundle.getString("priceEditValue");
            this.initNumValue = this.argsBundle.getString("numEditValue");
        }

        // The order matters. setEvent builds the steppers with the stockMarket read above and
        // attaches the watchers, and only then does requestData start the quote load, which needs
        // stockCode and stockMarket.
        refreshAccountType();
        initData();
        setEvent();


        requestData();
    }



    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // refreshOnResume reloads only when the host's stock or side has changed. Account type and
        // risk info are read again on every resume.
        refreshOnResume();
        refreshAccountType();
        loadRiskInfo();

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // minus _one_ quantity
            case R.id.minusNumBtn: {
                // stopped is set before the stepper starts, so it runs once: the posted runnable
                // applies one step 100 ms later and does not post itself again.
                minusNumStepper.stopped = true;
                minusNumStepper.repeatStepQuantity();
                break;
            }
            // minus _one_ price
            case R.id.minusPriceBtn: {
                minusPriceStepper.stopped = true;
                minusPriceStepper.repeatStepPrice();
                break;
            }
            // add _one_ quantity
            case R.id.addNumBtn: {
                addNumStepper.stopped = true;
                addNumStepper.repeatStepQuantity();
                break;
            }
            // add _one_ price
            case R.id.addPriceBtn: {
                addPriceStepper.stopped = true;
                addPriceStepper.repeatStepPrice();
                break;
            }
            // change stock
            case R.id.change_stock_img: {
                // Opens the search screen with request code 1. onActivityResult switches stock
                // when the result code is 2.
                Intent intent = new Intent();
                intent.putExtra("stockcode", this.stockCode);
                intent.putExtra("isNeedSetResult", true);
                intent.setClass(subActivity, TradeStockSearchTJZActivity.class);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.depositMoney: {
                RequestManager2.openTaojinDepositUrl();
                break;
            }
            case R.id.orderTypeValueTV:
            case R.id.orderTypeValueImg: {
                // The popup opens when the list is empty or has two or more entries. A list with
                // exactly one entry does nothing, matching applyTradePage, which hides the arrow
                // in that case.
                if (CommonUtils.isListEmpty(orderTypeList) || orderTypeList.size() > 1) {
                    new OrderTypePopup(subActivity, orderTypeValueImg, orderTypeList, orderTypeKey, new OrderTypePopup.OrderTypeClickListener() {
                        @Override
                        public void onSelected(String key, String value) {
                            orderTypeValueTV.setText(value);
                            orderTypeKey = key;
                            // Only US stocks react to the choice with the price row. Key "1" hides
                            // the price views and any other key shows them.
                            if (MarketTypeUtil.isUsMarket(stockMarket)) {
                                boolean hidePriceViews = "1".equals(orderTypeKey);
                                setPriceGroupHidden(hidePriceViews);
                            }
                        }

                        @Override
                        public void cancel() {
                        }
                    }).show();
                }
                break;
            }
            // The proportion buttons fill a quarter, a third, half or all of the applicable
            // maximum, as worked out in fillQuantityByProportion.
            case R.id.fourBtn: {
                this.fillQuantityByProportion(4);
                break;
            }
            case R.id.threeBtn: {
                this.fillQuantityByProportion(3);
                break;
            }
            case R.id.halfBtn: {
                this.fillQuantityByProportion(2);
                break;
            }
            case R.id.allBtn: {
                this.fillQuantityByProportion(1);
                break;
            }
            case R.id.buy_sell_button: {
                this.submitOrder();
                break;
            }
            case R.id.lockTrade: {
                // Locked trading is unlocked through the trade password. The exception is a
                // pending risk questionnaire on an HK stock for broker type 1, where the
                // questionnaire dialog is shown instead.
                if (needRiskPage && UserSessionManager.getBrokerType() == 1 && MarketTypeUtil.isHkMarket(stockMarket)) {
                    LoginDialogs.showQuestionnaireDialog(baseActivity, riskTip, riskButtonText, riskH5Url, null);
                    return;
                }
                LoginDialogs.showPasswordDialog(baseActivity, new TjzFragmentRefreshListener(this));
                break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the event to the view's normal handling, so a tap still reaches
        // onClick.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the view's normal handling. No continuous stepping
        // is started from here.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 2 switches stock. A result with an empty stockCode leaves the current
        // stock in place.
        if (resultCode == 2) {
            // change stock successful
            String newStockCode = data.getStringExtra("stockCode");
            String newStockMarket = data.getStringExtra("stockMarket");
            String newInnerCode = data.getStringExtra("innerCode");
            if (CommonUtils.isEmpty(newStockCode)) {
                return;
            }
            showLoadingDialog("切换中");
            // The identifiers are replaced before resetOrderForm, so that it reports the new stock
            // to the host before the quote reload starts.
            this.stockCode = newStockCode;
            this.stockMarket = newStockMarket;
            this.innerCode = newInnerCode;
            resetOrderForm();
            updateBuySellStyle();
            // start loading
            loadStockQuote();
            tradeActivity.setTitleTxt("港美股实盘交易");
        }

    }

    private void checkFinancing(String quantity) {
        // Account type "2001" skips the check entirely, leaving financingFlag and the hint as they
        // were.
        if (StockUtils.getAccountType2().equals("2001")) {
            return;
        }
        // buy position
        if (bsType == 0 && !shortBuyEnabled) {
            // Only a plain buy is checked, not a close-out. Example: with cashMaxBuyQuantity
            // "500股", a quantity of "800" gives 800 > 500, so financingFlag becomes 1 and the hint
            // appears; "300" sets it back to 0 and clears the hint.
            try {
                if (CommonUtils.isEmpty(quantity) || CommonUtils.isEmpty(cashMaxBuyQuantity)) {
                    orderMoneyRightTxt.setText("");
                    return;
                }
                int quantumOne = Integer.parseInt(quantity);
                int quantumTwo = Integer.parseInt(cashMaxBuyQuantity.replace("股", ""));
                if (quantumOne > quantumTwo) {
                    financingFlag = 1;
                } else if (quantumOne <= quantumTwo) {
                    financingFlag = 0;
                }
                if (1 == financingFlag) {
                    orderMoneyRightTxt.setText("(买入将使用融资)");
                } else {
                    orderMoneyRightTxt.setText("");
                }
            } catch (Exception e) {
                // A quantity or limit that is not an integer lands here and is treated as no
                // financing.
                e.printStackTrace();
                orderMoneyRightTxt.setText("");
                financingFlag = 0;
            }
        }
    }


    private void refreshOrderMoney() {
        String orderPrice = priceEdit.getText().toString();
        String orderNum = numEdit.getText().toString();
        // An empty price or quantity, or a price of exactly "0", shows "--". Both inner branches
        // set the same text.
        if (CommonUtils.isEmpty(orderPrice) || CommonUtils.isEmpty(orderNum) || "0".equals(orderPrice)) {
            if (!CommonUtils.isEmpty(orderNum)) {
                orderMoney.setText("--");
            } else {
                orderMoney.setText("--");
            }
        } else {
            try {
                // The amount is price times quantity, formatted to priceDecimals places. Since
                // priceDecimals follows the current step, a step of "0.005" formats the amount to
                // three places.
                orderMoneyValue = CommonUtils.formatDecimal("" + CommonUtils.multiply(Double.parseDouble(orderPrice), Double.parseDouble(orderNum)), this.priceDecimals);
                orderMoney.setText(orderMoneyValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                orderMoney.setText("--");
            }
        }
        // check for financing operation
        if (this.bsType == 0) {
            checkFinancing(orderNum);
        }
    }


    private Double calcFee(String orderNum) {
        Double fee;
        fee = 0.0;
        try {
            // Quantity comes from the argument, but price is read from priceEdit, so the estimate
            // follows the typed price. A string that does not parse as a number is caught below,
            // and the fee stays 0.0.
            Double quantity = Double.parseDouble(orderNum);
            Double price = Double.parseDouble(priceEdit.getText().toString());
            if (MarketTypeUtil.isUsMarket(this.stockMarket)) {
                // US: a per-share commission capped at turnover times the same rate, raised to at
                // least minCommission, plus a per-share fee. Example: 100 shares at 10 give
                // min(10, 1) = 1, raised to 2.99, plus 100 × 0.003 = 0.3, for 3.29.
                fee = Math.max(Math.min(price * quantity * commissionRate, quantity * commissionRate), minCommission);
                fee += quantity * feeRate;
            } else if (MarketTypeUtil.isHkMarket(this.stockMarket) || MarketTypeUtil.isAShareMarket(this.stockMarket)) {
                // HK and A-shares: a turnover fee clamped between feeFloor and feeCap, plus a
                // turnover charge with minTax as its floor. Example: 1000 shares at 5 make 5000 of
                // turnover; 0.5 is raised to 5 and 2.5 to 50, for 55.
                double fee1 = quantity * price * feeRatePerShare;
                if (fee1 < feeFloor) {
                    fee1 = feeFloor;
                } else if (fee1 > feeCap) {
                    fee1 = feeCap;
                }
                double fee2 = quantity * price * taxRate;
                if (fee2 > minTax) {
                    fee2 = fee2;
                } else {
                    fee2 = minTax;
                }
                fee = fee1 + fee2;
            } else {
                // Any other market: only the turnover charge at taxRate, raised to at least
                // minTax.
                fee = price * quantity * taxRate;
                if (fee > minTax) {
                    fee = fee;
                } else {
                    fee = minTax;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return fee;
    }

    private void refreshMaxQuantity() {
        try {
            // Only US stocks are handled here. Other markets use the server's maxBuyQuantity and
            // maxSellQuantity directly.
            if (MarketTypeUtil.isUsMarket(this.stockMarket)) {
                // Runs only for a plain buy or a short sell. A close-out buy or an ordinary sell
                // returns without touching maxBuyQty or maxSellQty.
                if ((this.bsType == 0 && shortBuyEnabled) || (1 == this.bsType && !shortSellEnabled)) {
                    return;
                }
                String price = (priceEdit != null && priceEdit.getText() != null) ? priceEdit.getText().toString() : "";
                // Any missing input stops the calculation and leaves the previous limits in place.
                if (CommonUtils.isEmpty(price) || CommonUtils.isEmpty(afValue) || CommonUtils.isEmpty(cashValue) || CommonUtils.isEmpty(buyingPower)) {
                    return;
                }
                double afCap = Double.parseDouble(afValue);
                double cashCap = Double.parseDouble(cashValue);
                double sellCap = Double.parseDouble(this.buyingPower);
                double px = Double.parseDouble(price);
                // 取全现金与 af相比较小的，
                double buyLimit = Math.min(afCap, cashCap);

                // 扣除估算的费用
                double buyBase = lowerOffset > 0 ? buyLimit - lowerOffset : buyLimit;
                // The sell base subtracts upperOffset only while lowerOffset is positive. The buy
                // base uses the same test, so the fee deductions apply on the pass after
                // recalcFees has stored the estimates.
                double sellBase = lowerOffset > 0 ? sellCap - upperOffset : sellCap;

                // The integer casts truncate. A negative result, when the fee exceeds the base, is
                // clamped to zero on the next two lines.
                int buyFloor = (int) (buyBase / px);
                int sellFloor = (int) (sellBase / px);
                buyFloor = buyFloor > 0 ? buyFloor : 0;
                sellFloor = sellFloor > 0 ? sellFloor : 0;

                // Order type "3" keeps both quantities below one lot: anything of a lot or more
                // becomes lotSize - 1. For example, 299 shares with a lot of 100 become 99.
                if ("3".equals(this.orderTypeKey)) {
                    this.maxBuyQty = String.valueOf(buyFloor);
                    this.maxSellQty = String.valueOf(sellFloor);
                    if (buyFloor >= this.lotSize) {
                        this.maxBuyQty = String.valueOf(this.lotSize - 1);
                    }
                    if (sellFloor >= this.lotSize) {
                        this.maxSellQty = String.valueOf(this.lotSize - 1);
                    }
                } else {
                    // Other order types round down to whole lots, and anything under one lot
                    // becomes 0. With a lot of 100, 299 gives 200 and 80 gives 0.
                    int buyRound = buyFloor >= this.lotSize ? (buyFloor - buyFloor % this.lotSize) : 0;
                    int sellRound = sellFloor >= this.lotSize ? (sellFloor - sellFloor % this.lotSize) : 0;
                    if (CommonUtils.isZeroOrEmpty(price)) {
                        this.maxBuyQty = "0";
                        this.maxSellQty = "0";
                    } else {
                        this.maxBuyQty = String.valueOf(buyRound);
                        this.maxSellQty = String.valueOf(sellRound);
                    }
                }

                // 扣除费用后的第二轮计算完成，刷新显示；否则按估算费用再算一次
                if (pendingRecalc) {
                    lowerOffset = 0.0;
                    upperOffset = 0.0;
                    pendingRecalc = false;
                    refreshBuyingPowerText();
                    return;
                }
                // The first pass ends here. recalcFees stores the fee estimates, sets
                // pendingRecalc and calls back into this method for the second pass.
                recalcFees();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadRiskInfo() {
        // Needs detailMarket from a quote, so nothing is requested until a quote has arrived since
        // the last reset.
        if (CommonUtils.isEmpty(detailMarket)) {
            return;
        }
        RequestManager2.fetchRiskInfo(new RiskCheckView() {
            @Override
            public void showRiskTip(boolean isNeedToRiskPage, String riskTips, String btnTxt, String riskPageUrl) {
                // Only this callback stores state on the fragment. The other callbacks forward to
                // RiskCheckViewHelper.
                needRiskPage = isNeedToRiskPage;
                riskTip = riskTips;
                riskButtonText = btnTxt;
                riskH5Url = riskPageUrl;
            }

            @Override
            public void showRiskToast(String tips) {
                RiskCheckViewHelper.showRiskToast(this, tips);
            }

            @Override
            public void showLoading() {
                RiskCheckViewHelper.showLoading(this);
            }

            @Override
            public void hideRiskLoading() {
                RiskCheckViewHelper.hideRiskLoading(this);
            }

            @Override
            public void showRiskError(Throwable tab) {
                RiskCheckViewHelper.showRiskError(this, tab);
            }

            @Override
            public void showRiskResult(Object result) {
                RiskCheckViewHelper.showRiskResult(this, result);
            }

            @Override
            public void showRiskMessage(String msg) {
                RiskCheckViewHelper.showRiskMessage(this, msg);
            }

            @Override
            public void showRiskButtons(String txt1, String txt2) {
                RiskCheckViewHelper.showRiskButtons(this, txt1, txt2);
            }

            @Override
            public void setRiskRequired(boolean isRequired) {
                RiskCheckViewHelper.setRiskRequired(this, isRequired);
            }

            @Override
            public void onRiskResult(String code, String msg, boolean risk) {
                RiskCheckViewHelper.onRiskResult(this, code, msg, risk);
            }

        }, this.detailMarket);

    }

    private void submitOrder() {
        // Checks run in this order: risk questionnaire, margin confirmation, then a zero or empty
        // price or quantity. The confirm dialog is built only after all of them pass.
        if (needRiskPage && UserSessionManager.getBrokerType() == 1 && MarketTypeUtil.isHkMarket(this.stockMarket)) {
            LoginDialogs.showQuestionnaireDialog(baseActivity, riskTip, riskButtonText, riskH5Url, null);
            return;
        }
        if (needFinancingConfirm()) {
            this.showMarginTip();
            return;
        }

        // Clearing confirmed here makes the margin confirmation one-shot. showMarginTip leads back
        // into submitOrder with confirmed set, and the next submission asks again unless the user
        // id has been stored.
        confirmed = false;
        // The inputs are captured into fields now. placeOrder sends these captured values,
        // including on a retry after password entry.
        this.priceInput = priceEdit.getText().toString();
        this.numInput = numEdit.getText().toString();
        this.orderMoneyText = orderMoney.getText().toString();
        if (CommonUtils.isZeroOrEmpty(this.priceInput)) {
            ToastTool.showToast("价格无效");
            return;
        }
        if (CommonUtils.isZeroOrEmpty(this.numInput)) {
            ToastTool.showToast("数量无效");
            return;
        }
        // 弹出dialog
        String bsTitle = "";
        if (bsType == 0) {
            bsTitle = shortBuyEnabled ? "平仓" : "买入";
        } else if (1 == bsType) {
            bsTitle = shortSellEnabled ? "沽空" : "卖出";
        }
        String stockTitle = String.format("%s(%s)", this.stockName, this.stockCode);
        String inputPrice = String.format("%s(%s)", this.priceInput, orderTypeValueTV.getText().toString());
        String inputNum = this.numInput;
        String inputValue = this.orderMoneyText;
        String radar = "";
        // The quote's risk tip is passed to the dialog when it is present.
        if (stockQuoteBean != null && !CommonUtils.isEmpty(stockQuoteBean.getRiskTip())) {
            radar = stockQuoteBean.getRiskTip();
        }
        String alert = "";
        if (bsType == 0 && shortBuyEnabled) {
            alert = shortBuyWarning;
        } else if (1 == bsType && shortSellEnabled) {
            alert = shortWarning;
        }
        String feeTxt = "";
        // Fee text is added only for a short sell, and only when both the title and the value are
        // present.
        if (1 == bsType && shortSellEnabled) {
            if (!CommonUtils.isEmpty(feeRateTitle) && !CommonUtils.isEmpty(feeRateValue)) {
                feeTxt = feeRateTitle + "：" + feeRateValue;
            }
        }
        TradeDetailConfirmTJZDialog dialog = new TradeDetailConfirmTJZDialog(baseActivity, this.stockMarket, bsTitle, stockTitle, inputPrice,
                inputNum, inputValue, "", radar, alert, feeTxt, 1 == this.financingFlag, new TradeDetailConfirmTJZDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                // Confirming sends the order; cancelling leaves everything as it is.
                placeOrder();
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
    }

    private void placeOrder() {
        showLoading();
        String token = StockUtils.getTradeToken2();
        // 1 when the order closes or opens a short position
        int shortFlag = bsType == 0 ? (shortBuyEnabled ? 1 : 0) : (1 == bsType ? (shortSellEnabled ? 1 : 0) : 0);
        // One request is built per market. When none of the three market checks match, observable
        // stays null and nothing is sent.
        Observable<String> observable = null;
        if (MarketTypeUtil.isAShareMarket(this.stockMarket)) {
            // Side is "S" for bsType 1 and "B" otherwise. A-share orders use the A-stock account,
            // HK orders also carry anPanFlag, and US orders go to a separate endpoint with
            // shortFlag.
            observable = DayTradeApi.getTradeService().tjzPlaceOrder(RequestBodies.createOrderBody(UserSessionManager.getUserToken(), token,
                    1 == bsType ? "S" : "B", StockUtils.getAStockFullAccountId(), CommonUtils.getMarketSuffix(this.stockMarket), stockCode,
                    orderTypeKey, priceInput, numInput));
        } else if (MarketTypeUtil.isHkMarket(this.stockMarket)) {
            observable = DayTradeApi.getTradeService().tjzPlaceOrder(RequestBodies.createOrderWithAnPanBody(UserSessionManager.getUserToken(), token,
                    1 == bsType ? "S" : "B", StockUtils.getFullFundAccountId2(), CommonUtils.getMarketSuffix(this.stockMarket), stockCode,
                    orderTypeKey, priceInput, numInput, anPanFlag));
        } else if (MarketTypeUtil.isUsMarket(this.stockMarket)) {
            observable = DayTradeApi.getTradeService().tjzUSPlaceOrder(RequestBodies.createShortOrderBody(UserSessionManager.getUserToken(), token,
                    1 == bsType ? "S" : "B", StockUtils.getUsFullAccountId(), CommonUtils.getMarketSuffix(this.stockMarket), stockCode,
                    orderTypeKey, priceInput, numInput, shortFlag));
        }
        if (observable != null) {
            observable.compose(RxTransformers.applyIoMainSchedulers()).subscribe(new ApiObserver<String>() {
                @Override
                public void onFailure(Throwable e) {
                    hideLoading();
                    finishRefresh();
                    ToastTool.showToast("下单失败，请重试，或联系客服");
                }

                @Override
                public void onSuccess(String result) {
                    hideLoading();
                    finishRefresh();
                    PlaceOrderResultTJZData data = CommonResolver.fromJson4(result, PlaceOrderResultTJZData.class);
                    // Code 0 with data goes to handleOrderResult. -2 asks for the trade password
                    // and resends on success, -3 shows the server message in a dialog, and
                    // anything else shows the message as a toast.
                    if (data != null && data.getCode() == 0 && data.getData() != null) {
                        handleOrderResult(data.getData());
                    } else if (data != null && -2 == data.getCode()) {
                        LoginDialogs.showPasswordDialog(baseActivity, new com.talrevel.stock.hkus.interfaces.TradePwdCallback() {
                            @Override
                            public void onSuccess() {
                                // Resends with the priceInput and numInput captured by
                                // submitOrder.
                                placeOrder();
                            }
                        });
                    } else if (data != null && -3 == data.getCode()) {
                        new UIDialog.Builder(baseActivity).setMessage(data.getMessage()).setSingleButton()
                                .setCornerRadius(8.0F).setPositiveButton("确认", () -> true).create().show();
                    } else {
                        ToastTool.showToast(data == null ? "下单失败，请重试，或联系客服" : data.getMessage());
                    }
                }
            });
        }
    }

    private void handleOrderResult(PlaceOrderResultTJZData.DataBean resultBean) {
        // Status "0" shows the success toast and closes the host activity. Any other status shows
        // the server's information text and stays on the page.
        if ("0".equals(resultBean.getStatus())) {
            ToastTool.showToast("下单成功");
            baseActivity.finish();
        } else {
            ToastTool.showToast(resultBean.getInformation());
        }
    }

    public void showMarginTip() {
        if (stockQuoteBean == null || CommonUtils.isEmpty(stockQuoteBean.getMarginTip())) {
            // No tip to confirm: the order goes on as if confirmed once.
            onFinancingConfirmed(false);
            return;
        }
        // The checkbox state is passed on. A checked box records the user, so later orders skip
        // this dialog.
        DialogHelper.showRiskFinancingConfirm(baseActivity, stockQuoteBean.getMarginTip(), new DialogHelper.CheckConfirmListener() {
            @Override
            public void onConfirm(boolean ischecked) {
                onFinancingConfirmed(ischecked);
            }
        });
    }


    private void onFinancingConfirmed(boolean isChecked) {
        if (isChecked) {
            // The preference holds user ids, each followed by a comma, such as "17,42,". Appending
            // the id and a comma keeps that format for needFinancingConfirm.
            String localAccountVal = SharedPreferencesManager.getStringPreferenceSafe(getContext(), "ACCOUNT_financing") + UserSessionManager.getUserId() + ",";
            SharedPreferencesManager.putStringPreference(getContext(), "ACCOUNT_financing", localAccountVal);
        }
        confirmed = true;
        submitOrder();
    }

    private boolean needFinancingConfirm() {
        // Asks only when the side is not a sell, the buy exceeds cash (financingFlag is non-zero),
        // the user id is not in the stored list and this round is unconfirmed. A comma is prefixed
        // before searching, so ",17,42," contains ",42," but not ",2,".
        return 1 != this.bsType && financingFlag != 0 && !("," + SharedPreferencesManager.getStringPreferenceSafe(getContext(), "ACCOUNT_financing"))
                .contains("," + UserSessionManager.getUserId() + ",") && !confirmed;
    }


    private void recalcFees() {
        // The estimates use the first-pass quantities and the price in priceEdit. pendingRecalc is
        // set before the call, so the second pass displays its result and stops instead of
        // recursing again.
        lowerOffset = calcFee(this.maxBuyQty);
        upperOffset = calcFee(this.maxSellQty);
        pendingRecalc = true;
        refreshMaxQuantity();
    }

    private String computePriceStep(String price, String market, boolean add) {
        String step;
        // HK steps depend on the price and spread through StopLossCalculator, with separate
        // lookups for stepping up and down. Each result is also stored in addStep or minusStep.
        if (MarketTypeUtil.isHkMarket(market)) {
            if (add) {
                step = StopLossCalculator.findPriceStepDesc(price, market, spread);
                addStep = step;
            } else {
                step = StopLossCalculator.findPriceStep(price, market, spread);
                minusStep = step;
            }
        } else {
            // Other markets use the quote's single priceStep for both directions. Without one,
            // "0.001" is only returned for display, and the stored steps keep their previous
            // values.
            if (!CommonUtils.isEmpty(this.priceStep)) {
                step = this.priceStep;
                minusStep = step;
                addStep = step;
            } else {
                step = "0.001";
            }
        }
        return step;
    }

    private void refreshFieldVisibility() {
        // All four field groups are hidden first, then at most one is shown: close-out for a
        // short-enabled buy, cash for a plain buy, short fields for a short sell, position for a
        // plain sell.
        setCloseOutViews(false);
        setShortViews(false);
        setCashViews(false);
        setPositionSellViews(false);
        if (this.bsType == 0) {
            if (shortBuyEnabled) {
                setCloseOutViews(true);
            } else {
                setCashViews(true);
            }
            return;
        }

        if (1 == this.bsType) {
            if (shortSellEnabled) {
                setShortViews(true);
            } else {
                setPositionSellViews(true);
            }
        }

    }

    /**
     * Applies one price or quantity step in a fixed direction after a 100 ms delay, posting itself
     * again while stopped is false. Quantity steps use the outer lotSize, and price steps use the
     * outer addStep or minusStep.
     */
    private class QuantityStepper {
        /**
         * stopped ends the repost loop, and isAddStep chooses the direction of each step.
         */
        boolean stopped, isAddStep;
        /**
         * Step labels bound only for the quantity steppers, so only those display the scaled US
         * step.
         */
        TextView minusTextView, addTextView;
        private EditText numEdit, priceEdit;
        /**
         * Market captured when setEvent built the stepper. Only the US step scaling uses it.
         */
        private String stockMarket;

        public void bindPerLabels(TextView minusPerTextView, TextView addPerTextView) {
            if (minusPerTextView == null || addPerTextView == null) {
                return;
            }
            this.minusTextView = minusPerTextView;
            this.addTextView = addPerTextView;
        }

        private void repeatStepPrice() {
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    String price = priceEdit.getText().toString();
                    // Empty text or a lone dot counts as zero, so stepping up from an empty field
                    // starts at the step itself.
                    if (CommonUtils.isEmpty(price) || ".".equals(price)) {
                        price = "0.0";
                    }
                    BigDecimal zero = new BigDecimal("0");
                    BigDecimal priceDecimal = new BigDecimal(price);
                    boolean add = isAddStep;
                    TradeDetailCommonTJZFragment thiz = outerFragment();
                    String priceStep = add ? thiz.addStep : thiz.minusStep;
                    // Decimals follow the step, so a step of "0.005" gives three places and the
                    // formatted result keeps the step's precision.
                    updatePriceDecimals(priceStep);
                    if (!CommonUtils.isEmpty(priceStep)) {
                        BigDecimal delta = new BigDecimal(priceStep);
                        // plus or minus
                        BigDecimal endStep = add ? priceDecimal.add(delta) : priceDecimal.subtract(delta);
                        // Only a positive result is written; zero or below clears the field. For
                        // example, 10.00 plus 0.02 gives 10.02, while 0.01 minus 0.01 clears the
                        // field.
                        if (1 == endStep.compareTo(zero)) {
                            priceEdit.setText(CommonUtils.formatDecimal("" + endStep.toString(), priceDecimals));
                        } else {
                            priceEdit.setText("");
                        }
                    }
                    if (!stopped) {
                        repeatStepPrice();
                    }
                }
            }, 100);
        }

        private void repeatStepQuantity() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String quantityStr = numEdit.getText().toString();
                    // An empty field counts as 0. A minus step on an empty field also stops, since
                    // there is nothing to reduce.
                    if (CommonUtils.isEmpty(quantityStr)) {
                        if (!isAddStep) {
                            stopped = true;
                        }
                        quantityStr = "0";
                    }

                    int quantity = Integer.parseInt(quantityStr);
                    int step = lotSize;
                    // With lotSize 0, before any quote has set it, the quantity is left unchanged.
                    if (step != 0) {
                        // for us stocks
                        if ("US".equals(stockMarket) || MarketTypeUtil.isUsMarket(stockMarket)) {
                            // US quantities step faster as they grow: below 30 by lotSize, from 30
                            // to 299 by ten lots, from 300 up by a hundred lots. With a lot of 1,
                            // adding to 50 gives 60 and adding to 300 gives 400.
                            if (quantity >= 30 && quantity < 300) {
                                step *= 10;
                            } else if (quantity >= 300) {
                                step *= 100;
                            }
                            if (minusTextView != null && addTextView != null) {
                                minusTextView.setText(String.valueOf(step));
                                addTextView.setText(String.valueOf(step));
                            }
                        }
                        int deltaNum = isAddStep ? (quantity + step) : (quantity - step);
                        // A non-positive result clears the field instead of showing 0.
                        if (deltaNum > 0) {
                            numEdit.setText("" + deltaNum);
                        } else if (deltaNum <= 0) {
                            numEdit.setText("");
                        }
                    }
                    quantityStr = numEdit.getText().toString();
                    if (!CommonUtils.isEmpty(quantityStr) && quantityStr.length() > 0) {
                        // The cursor moves to the end after every step, including a step that
                        // clears the field.
                        numEdit.setSelection(quantityStr.length());
                    }
                    if (!stopped) {
                        repeatStepQuantity();
                    }
                }
            }, 100);
        }

        /**
         * Reaches the enclosing fragment, so the runnable reads addStep and minusStep as they are
         * when it runs.
         */
        TradeDetailCommonTJZFragment outerFragment() {
            return TradeDetailCommonTJZFragment.this;
        }

        /**
         * Every stepper receives both edits. The price steppers work on priceEdit and the quantity
         * steppers on numEdit.
         */
        public QuantityStepper(String stockMarket, EditText priceEdit, EditText numEdit, boolean isAdd) {
            this.stockMarket = stockMarket;
            this.numEdit = numEdit;
            this.priceEdit = priceEdit;
            this.isAddStep = isAdd;
        }
    }

    private void loadTradePage(String paramPrice, String paramMarket, String paramStockCode, int paramLotSize) {
        String token = StockUtils.getTradeToken2();
        // Without a quote price, the typed price is used when it is not empty.
        if (CommonUtils.isEmpty(paramPrice)) {
            if (priceEdit != null && priceEdit.getText() != null && !CommonUtils.isEmpty(priceEdit.getText().toString())) {
                paramPrice = priceEdit.getText().toString();
            }
        }
        // A non-empty market and code from the quote replace the stored ones before the endpoint
        // is chosen.
        if (!CommonUtils.isEmpty(paramMarket)) {
            this.stockMarket = paramMarket;
        }
        if (!CommonUtils.isEmpty(paramStockCode)) {
            this.stockCode = paramStockCode;
        }
        Observable<String> observer = null;
        // A-share and HK use the same endpoint with their own fund accounts. US uses its own
        // endpoint and request body.
        if (MarketTypeUtil.isAShareMarket(this.stockMarket)) {
            observer = DayTradeApi.getTradeService().tjzTradePage(RequestBodies.createLotsOrderBody(StockUtils.getAStockFullAccountId(), token, CommonUtils.getMarketSuffix(this.stockMarket), stockCode, paramPrice, paramLotSize));
        } else if (MarketTypeUtil.isHkMarket(this.stockMarket)) {
            observer = DayTradeApi.getTradeService().tjzTradePage(RequestBodies.createLotsOrderBody(StockUtils.getFullFundAccountId2(), token, CommonUtils.getMarketSuffix(this.stockMarket), stockCode, paramPrice, paramLotSize));
        } else if (MarketTypeUtil.isUsMarket(this.stockMarket)) {
            observer = DayTradeApi.getTradeService().getTjzUSTradePage(RequestBodies.createLotsSubmitBody(StockUtils.getUsFullAccountId(), token, CommonUtils.getMarketSuffix(this.stockMarket), stockCode, paramPrice, paramLotSize));
        }
        if (observer != null) {
            observer.compose(RxTransformers.applyIoMainSchedulers()).subscribe(new ApiObserver<String>() {
                @Override
                public void onSuccess(String s) {
                    finishRefresh();
                    hideLoading();
                    TJZTradePageData bean = CommonResolver.fromJson4(s, TJZTradePageData.class);
                    if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                        applyTradePage(bean.getData());
                        // anPanFlag is read after applyTradePage returns, and placeOrder sends it
                        // with HK orders.
                        anPanFlag = bean.getData().getIsAnPan();
                    } else {
                        ToastTool.showToast(bean != null ? bean.getMessage() : "交易信息获取失败，请重试，或联系客服");
                    }
                    // request the five-level quote if none has arrived yet
                    if (detailFive == null && HKUSBuySellInfoOrderView != null) {
                        // When no depth has been parsed since the last reset, depth is requested
                        // here and fiveLevelRequested is set, which lets updateViewData accept
                        // flag-105 responses.
                        RequestManager2.requestTradeDetail(innerCode, CommonUtils.getQuoteMarket(stockMarket), HKUSBuySellInfoOrderView.getStep(), 0, 0);
                        fiveLevelRequested = true;
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    finishRefresh();
                    hideLoading();
                    ToastTool.showToast("交易信息获取失败，请重试，或联系客服");
                }

            });

        }


    }


    private void applyTradePage(TJZTradePageData.DataBean detailData) {
        // Skips when the fragment is not attached, because each step below touches views.
        if (!isAdded()) {
            return;
        }
        // The order-type list is installed once per reset, since resetOrderForm nulls it. Its
        // first entry is checked and becomes the default key, and later refreshes keep the user's
        // choice.
        if (orderTypeList == null && !CommonUtils.isListEmpty(detailData.getOrderTypeList())) {
            orderTypeList = detailData.getOrderTypeList();
            orderTypeList.get(0).setChecked(true);
            this.orderTypeKey = orderTypeList.get(0).getKey();
            orderTypeValueTV.setText(orderTypeList.get(0).getValue());
        }
        orderTypeValueImg.setVisibility(CommonUtils.isListEmpty(orderTypeList) || orderTypeList.size() <= 1 ? View.GONE : View.VISIBLE);

        this.cashMaxBuyQuantity = detailData.getCashMaxBuyQuantity();
        this.maxBuyQuantity = detailData.getMaxBuyQuantity();
        this.maxSellQuantity = detailData.getMaxSellQuantity();
        // The server sends "1" to enable short buy or short sell; any other value disables it.
        this.shortBuyEnabled = "1".equals(detailData.getIsShortB());
        this.shortSellEnabled = "1".equals(detailData.getIsShortS());
        this.shortBuyMsg = detailData.getShortBuyMsg();
        this.shortBuyWarning = detailData.getShortBuyWarning();
        this.prePostWarning = detailData.getPrePostWarning();
        this.mktOrdWarning = detailData.getMktOrdWarning();
        this.shortWarning = detailData.getShortWarning();
        this.loanWarning = detailData.getLoanWarning();
        this.afValue = detailData.getAf();
        this.cashValue = detailData.getCash();
        this.buyingPower = detailData.getBuyingPower();
        this.feeRateTitle = detailData.getFeeRateTitle();
        this.feeRateValue = detailData.getFeeRateValue();
        // Button and radio labels switch between buy and close-out, and between sell and short
        // sell, according to those flags.
        if (bsType == 0) {
            buttonLabel = shortBuyEnabled ? "平仓" : "买入";
        } else if (1 == bsType) {
            buttonLabel = shortSellEnabled ? "沽空" : "卖出";
        }
        buySellButton.setText(buttonLabel);
        buyRbtn.setText(shortBuyEnabled ? "平仓" : "买入");
        sellRbtn.setText(shortSellEnabled ? "沽空" : "卖出");
        // Visibility and the US limits are updated before the lock check, so the correct field
        // group shows even while trading is locked.
        refreshFieldVisibility();
        refreshMaxQuantity();

        // A locked account shows the unlock button and skips the quantity labels and warnings
        // below.
        if (1 == detailData.getIsLockTrade()) {
            lockTrade.setVisibility(View.VISIBLE);
            return;
        }

        if (bsType == 0) {
            if (shortBuyEnabled) {
                // A close-out buy fills its value only for US, from the server's maxSellQuantity.
                // HK and A-share leave it as it is.
                if (MarketTypeUtil.isHkMarket(stockMarket)) {
                } else if (MarketTypeUtil.isAShareMarket(stockMarket)) {
                } else if (MarketTypeUtil.isUsMarket(stockMarket)) {
                    canCloseOutQuantityValueTv.setText(detailData.getMaxSellQuantity());
                }
            } else {
                // HK and A-share plain buys show the server's cash and financed maximums. US plain
                // buys show maxBuyQty from refreshMaxQuantity instead.
                if (MarketTypeUtil.isHkMarket(stockMarket)) {
                    cashBuyTxt.setText(this.cashMaxBuyQuantity);
                    financingBuyTxt.setText(this.maxBuyQuantity);
                    currentPositionValue.setText(detailData.getQty());
                } else if (MarketTypeUtil.isAShareMarket(stockMarket)) {
                    cashBuyTxt.setText(this.cashMaxBuyQuantity);
                    financingBuyTxt.setText(this.maxBuyQuantity);
                    currentPositionValue.setText(detailData.getQty());
                } else if (MarketTypeUtil.isUsMarket(stockMarket)) {
                    refreshBuyingPowerText();
                    currentPositionValue.setText(detailData.getQty());
                }
            }
        } else if (1 == bsType) {
            if (shortSellEnabled) {
                if (MarketTypeUtil.isHkMarket(stockMarket)) {
                } else if (MarketTypeUtil.isAShareMarket(stockMarket)) {
                } else if (MarketTypeUtil.isUsMarket(stockMarket)) {
                    shortReferenceRateTitleTv.setText(String.format("%s：", feeRateTitle));
                    shortReferenceRateValueTv.setText(feeRateValue);
                    refreshBuyingPowerText();
                    shortPositionValueTv.setText(detailData.getQty());
                }
            } else {
                positionCanSellNum.setText(this.maxSellQuantity);
            }
        }

        String alert = "";
        // Order type "0" shows prePostWarning and "1" shows mktOrdWarning. Other keys, or an empty
        // warning, hide the line.
        if ("0".equals(orderTypeKey)) {
            alert = this.prePostWarning;
        } else if ("1".equals(orderTypeKey)) {
            alert = this.mktOrdWarning;
        }
        oddWarningTxt.setText(alert);
        oddWarningTxt.setVisibility(CommonUtils.isEmpty(alert) ? View.GONE : View.VISIBLE);
        // Reaching this point means trading is not locked, so the unlock button is hidden.
        lockTrade.setVisibility(View.GONE);
    }


    private void updateBuySellStyle() {
        if (this.bsType == 0) {
            this.buySellButton.setBackgroundResource(R.drawable.market_buy_red_hkus);
            this.lockTrade.setBackgroundResource(R.drawable.market_buy_red_hkus);
        } else if (1 == this.bsType) {
            this.buySellButton.setBackgroundResource(R.drawable.sell_btn_gradient);
            this.lockTrade.setBackgroundResource(R.drawable.sell_btn_gradient);
        }
        if (fastTradeImg != null) {
            fastTradeImg.setImageResource(R.drawable.icon_fasttrade_big);
            fastTradeImg.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(this);
        // For the sell side, the sell radio is checked before the listener is attached, so this
        // initial check does not start a reset and reload.
        if (1 == this.bsType) {
            this.buyOrSellGroup.check(R.id.sellRbtn);
        }
        this.buyOrSellGroup.setOnCheckedChangeListener((radioGroup, i) -> onBuySellChanged(radioGroup, i));
        updateBuySellStyle();
    }

    private void refreshAccountType() {
        // Account type codes "2002", "6002" and "3002" mark a financing account for HK, A-share
        // and US. Missing account data counts as not financing, and other markets leave the flag
        // unchanged.
        if (MarketTypeUtil.isHkMarket(this.stockMarket)) {
            this.isFinancingAccount = "2002".equals(TjzAccountPrefs.getTjzAccountData() != null
                    ? TjzAccountPrefs.getTjzAccountData().getAccountType() : "");
        } else if (MarketTypeUtil.isAShareMarket(this.stockMarket)) {
            this.isFinancingAccount = "6002".equals(TjzAccountPrefs.getTjzAccountData() != null
                    ? TjzAccountPrefs.getTjzAccountData().getTaojinFundAccountType4A() : "");
        } else if (MarketTypeUtil.isUsMarket(this.stockMarket)) {
            this.isFinancingAccount = "3002".equals(TjzAccountPrefs.getTjzAccountData() != null
                    ? TjzAccountPrefs.getTjzAccountData().getTaojinFundAccountType4US() : "");
        }
    }


    private void refreshBuyingPowerText() {
        // US only. The cash label shows maxBuyQty, and the financing and short-sale labels both
        // show maxSellQty.
        if (MarketTypeUtil.isUsMarket(this.stockMarket)) {
            if (cashBuyTxt != null) {
                cashBuyTxt.setText(maxBuyQty);
            }
            if (financingBuyTxt != null && shortSaleQuantityValueTv != null) {
                financingBuyTxt.setText((maxSellQty));
                shortSaleQuantityValueTv.setText(maxSellQty);
            }
        }
    }

    private void loadStockQuote() {
        if (quoteDisposable != null && !quoteDisposable.isDisposed()) {
            quoteDisposable.dispose();
        }
        // The retry predicate returns false for every value it tests.
        DayTradeApi.getQuoteService().getStockQuoteData(stockCode, CommonUtils.getMarketSuffix(stockMarket))
                .compose(RxTransformers.retryWithDelayAndPredicate(5L, new Predicate<String>() {
                    @Override
                    public boolean test(
                            String marketDayTradeEntity) throws Exception {
                        return false;
                    }
                }))
                .compose(RxTransformers.applyIoMainSchedulers()).subscribe(quoteDisposable = new BaseObserver<String>() {
            @Override
            public void onApiError(ApiException apiException) {
                ToastTool.showToast("接口获取信息失败，请重试");
                finishRefresh();
                hideLoading();
            }

            @Override
            public void onSuccess(String s) {
                // skip when the fragment is not visible
                if (!ismIsVisible()) {
                    return;
                }
                finishRefresh();
                hideLoading();

                // A parsed quote triggers the trade-page request with the quote's price, market,
                // code and lot size, then is applied to the views. detailMarket is stored before
                // loadRiskInfo, which needs it.
                StockQuoteInfoData info = CommonResolver.fromJson4(s, StockQuoteInfoData.class);
                if (info != null && info.getData() != null) {
                    loadTradePage(info.getData().getLastPrice(), info.getData().getDetailMarket(), info.getData().getStockCode(), info.getData().getLotSize());
                    applyStockQuote(info.getData());
                    detailMarket = info.getData().getDetailMarket();
                    loadRiskInfo();
                }
            }
        });
        mDisposables.add(quoteDisposable);

    }

    private void applyStockQuote(StockQuoteInfoData.DataBean detailData) {
        if (!isAdded()) {
            return;
        }
        // Steps are recomputed only on the first quote after a reset. Later quotes keep whatever
        // the price watcher last stored.
        if (firstQuote) {
            minusStep = computePriceStep(this.lastPrice, stockMarket, false);
            addStep = computePriceStep(this.lastPrice, stockMarket, true);
            firstQuote = false;
        }
        stockCode = detailData.getStockCode();
        stockMarket = detailData.getDetailMarket();
        stockName = detailData.getStockName();
        stockQuoteBean = detailData;
        // spread, lotSize and priceStep are inputs for computePriceStep and the quantity steppers.
        spread = detailData.getSpeard();
        lotSize = detailData.getLotSize();
        lastPrice = detailData.getLastPrice();
        priceStep = detailData.getPriceStep();
        this.stockNameTxt.setText(String.format("%s %s.%s", this.stockName, this.stockCode, CommonUtils.getMarketSuffix(stockMarket)));
        // Names longer than 10 characters use the smaller size, 14 instead of 18.
        stockNameTxt.setTextSize(this.stockName.length() > 10 ? 14 : 18);
        orderMoneyTip.setText(String.format("%s订单：", CommonUtils.getCurrencyName(stockMarket)));
        // The quote price is copied into an empty price field once per reset. priceFilled stops
        // later quotes from overwriting it, even after the user clears the field.
        if (!CommonUtils.isEmpty(detailData.getLastPrice()) && priceEdit.getText() != null &&
                CommonUtils.isEmpty(priceEdit.getText().toString()) && !priceFilled) {
            priceEdit.setText(detailData.getLastPrice());
            priceFilled = true;
        }
        newPrice.setText(detailData.getLastPrice());
        updownRatePrice.setText(detailData.getUpDown());
        updownRate.setText(detailData.getUpDownRate());
        newPrice.setTextColor(StockDisplayUtils.colorForChangeVariant(detailData.getUpDown()));
        updownRate.setTextColor(StockDisplayUtils.colorForChangeVariant(detailData.getUpDown()));
        updownRatePrice.setTextColor(StockDisplayUtils.colorForChangeVariant(detailData.getUpDownRate()));
        stockName = detailData.getStockName();
        // Decimals follow addStep. A step of "0.001" gives three places for the order amount and
        // for stepped prices.
        updatePriceDecimals(addStep);

        minusPer.setText(minusStep);
        addPer.setText(addStep);
        minusNumPer.setText(String.valueOf(lotSize));
        addNumPer.setText(String.valueOf(lotSize));
    }


    private void updatePriceDecimals(String stepDescription) {
        priceDecimals = 2;
        // Defaults to 2 places. Otherwise the count is the number of characters after the last
        // dot, so "0.05" gives 2 and "0.005" gives 3, while a step such as "1" keeps 2.
        if (CommonUtils.isEmpty(stepDescription) || !stepDescription.contains(".")) {
            return;
        }
        int index = stepDescription.lastIndexOf(".");
        if (index > -1) {
            String decimals = stepDescription.substring(index + 1);
            int len = decimals.length();
            if (len > 0) {
                priceDecimals = len;
            }
        }
    }


    private void finishRefresh() {
        if (smartRefresh != null) {
            smartRefresh.finishRefresh(true);
        }
    }

    private void setPriceGroupHidden(boolean hidden) {
        // Hides or shows the whole price row. resetOrderForm shows it again.
        if (priceViewsGroup != null) {
            this.priceViewsGroup.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    private void onBuySellChanged(RadioGroup radioGroup, int checkedViewId) {
        // Reads the checked button from the group rather than using the id argument.
        int id = radioGroup.getCheckedRadioButtonId();
        if (R.id.buyRbtn == id) {
            // buy operation or close position
            bsType = 0;
        } else if (R.id.sellRbtn == id) {
            // sell operation or short sale
            bsType = 1;
        }
        // reset the form and reload the quote
        resetOrderForm();
        updateBuySellStyle();
        loadStockQuote();
    }

    private void resetOrderForm() {
        // The host is told the current stock and side first. refreshOnResume later compares the
        // host's values with this fragment's.
        if (this.virtualStockCodeSetter != null) {
            this.virtualStockCodeSetter.setVirtualStockCode(this.stockCode, this.stockMarket, this.innerCode, this.bsType);
        }
        // The order type goes back to an empty key under the 限价单 label until applyTradePage
        // installs the list.
        orderTypeKey = "";
        orderTypeValueTV.setText("限价单");
        setPriceGroupHidden(false);
        this.minusStep = "0.01";
        this.addStep = "0.01";
        this.priceDecimals = 2;
        this.confirmed = false;
        this.bidPrice = "";
        this.askPrice = "";
        this.shortCache = "";
        this.afCache = "";
        this.priceInput = "";
        this.numInput = "";
        this.orderMoneyText = "";
        financingFlag = 0;
        this.anPanFlag = 0;
        this.spread = "";
        this.lotSize = 0;
        this.cashMaxBuyQuantity = "";
        this.maxBuyQuantity = "";
        this.maxSellQuantity = "";
        this.orderMoneyValue = "";
        this.lastPrice = "";
        this.initPriceValue = "";
        this.initNumValue = "";
        this.priceDecimals = 2;
        this.initRequest = null;
        this.detailFive = null;
        bidPrice = "";
        askPrice = "";
        this.firstQuote = true;
        this.stockName = "--";
        this.stockQuoteBean = null;
        // Nulling orderTypeList lets the next applyTradePage install a fresh list and default key.
        this.orderTypeList = null;
        this.detailMarket = "";
        this.shortBuyEnabled = false;
        this.shortSellEnabled = false;

        this.shortBuyMsg = this.shortBuyWarning = this.prePostWarning = this.mktOrdWarning = this.shortWarning = this.loanWarning = "";

        this.priceFilled = false;
        stockNameTxt.setText("--");
        orderMoneyTip.setText("--");
        // Once setEvent has attached the watchers, clearing the two edits runs them. That sets the
        // order amount to "--" and clears the financing hint for a plain buy.
        priceEdit.setText("");
        numEdit.setText("");
        newPrice.setText("--");
        updownRatePrice.setText("--");
        updownRate.setText("--");
        newPrice.setTextColor(StockDisplayUtils.colorForChangeVariant("0"));
        updownRate.setTextColor(StockDisplayUtils.colorForChangeVariant("0"));
        updownRatePrice.setTextColor(StockDisplayUtils.colorForChangeVariant("0"));
        minusPer.setText("--");
        addPer.setText("--");
        minusNumPer.setText("--");
        addNumPer.setText("--");
        orderMoneyRightTxt.setText("");
    }

    private void fillQuantityByProportion(int proportion) {
        try {
            String quantityStr = "";
            int quantity = 0;
            // Plain buys and short sells take their base from the buying limit. HK and A-share use
            // the financed maximum on a financing account and the cash maximum otherwise; US uses
            // maxSellQty.
            if ((this.bsType == 0 && !shortBuyEnabled) || (1 == this.bsType && shortSellEnabled)) {
                if (MarketTypeUtil.isHkMarket(stockMarket)) {
                    quantityStr = isFinancingAccount ? maxBuyQuantity : cashMaxBuyQuantity;
                } else if (MarketTypeUtil.isAShareMarket(stockMarket)) {
                    quantityStr = isFinancingAccount ? maxBuyQuantity : cashMaxBuyQuantity;
                } else if (MarketTypeUtil.isUsMarket(stockMarket)) {
                    // 美股使用按资金计算出的数量
                    quantityStr = maxSellQty;
                }
                if (!CommonUtils.isEmpty(quantityStr) && !"0".equals(quantityStr)) {
                    quantity = Integer.parseInt(quantityStr);
                    switch (proportion) {
                        case 4:
                            // Fractions round down to whole lots. With 1000 shares and a lot of
                            // 100, a third is 333 minus 33, so 300, and a quarter is 250 minus 50,
                            // so 200.
                            quantity = quantity / 4 - (quantity / 4 % lotSize);
                            break;
                        case 3:
                            quantity = quantity / 3 - (quantity / 3 % lotSize);
                            break;
                        case 2:
                            quantity = quantity / 2 - (quantity / 2 % lotSize);
                            break;
                        case 1:
                            quantity = quantity;
                            break;
                    }
                }
            } else if (((this.bsType == 0 && shortBuyEnabled) || (1 == this.bsType && !shortSellEnabled))
                    && !CommonUtils.isEmpty(maxSellQuantity) && !"0".equals(maxSellQuantity)) {
                // Close-out buys and plain sells take the server's maxSellQuantity in all three
                // markets.
                quantityStr = "";
                if (MarketTypeUtil.isHkMarket(stockMarket)) {
                    quantityStr = maxSellQuantity;
                } else if (MarketTypeUtil.isAShareMarket(stockMarket)) {
                    quantityStr = maxSellQuantity;
                } else if (MarketTypeUtil.isUsMarket(stockMarket)) {
                    quantityStr = maxSellQuantity;
                }
                if (CommonUtils.isEmpty(quantityStr) || CommonUtils.isZeroOrEmpty(quantityStr)) {
                    quantity = 0;
                } else {
                    quantity = Integer.parseInt(quantityStr);
                }
                switch (proportion) {
                    case 4:
                        quantity = quantity / 4 - (quantity / 4 % lotSize);
                        break;
                    case 3:
                        quantity = quantity / 3 - (quantity / 3 % lotSize);
                        break;
                    case 2:
                        quantity = quantity / 2 - (quantity / 2 % lotSize);
                        break;
                    case 1:
                        quantity = quantity;
                        break;
                }
            }
            // The result is written even when neither branch applied, giving "0". With lotSize 0 a
            // fraction throws in the modulo, and the catch leaves the field as it was.
            numEdit.setText(String.valueOf(quantity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCashViews(boolean shouldShow) {
        this.cashBuyTitleTxt.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        this.cashBuyTxt.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        this.depositMoney.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        // The financing rows show only for a financing account on a plain buy while the cash group
        // is shown.
        if (isFinancingAccount && !shortBuyEnabled) {
            if (bsType == 0 && shouldShow) {
                financingBuyTitleTxt.setVisibility(View.VISIBLE);
                financingBuyTxt.setVisibility(View.VISIBLE);
            } else {
                financingBuyTitleTxt.setVisibility(View.GONE);
                financingBuyTxt.setVisibility(View.GONE);
            }
        } else {
            financingBuyTitleTxt.setVisibility(View.GONE);
            financingBuyTxt.setVisibility(View.GONE);
        }
        currentPositionTitle.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        currentPositionValue.setVisibility(!shouldShow ? View.GONE : View.VISIBLE);
    }

    private void setCloseOutViews(boolean shouldShow) {
        canCloseOutQuantityTitleTv.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        canCloseOutQuantityValueTv.setVisibility(!shouldShow ? View.GONE : View.VISIBLE);
    }

    private void setShortViews(boolean shouldShow) {
        shortReferenceRateTitleTv.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        shortReferenceRateValueTv.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        shortSaleQuantityTitleTv.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        shortSaleQuantityValueTv.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        shortPositionTitleTv.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        shortPositionValueTv.setVisibility(!shouldShow ? View.GONE : View.VISIBLE);
    }


    private void setPositionSellViews(boolean shouldShow) {
        positionCanSellNumTitle.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        positionCanSellNum.setVisibility(!shouldShow ? View.GONE : View.VISIBLE);
    }


    private void setEvent() {
        depositMoney.setOnClickListener(this);
        changeStockImg.setOnClickListener(this);
        minusPriceBtn.setOnClickListener(this);
        minusPriceBtn.setOnLongClickListener(this);
        minusPriceBtn.setOnTouchListener(this);
        addPriceBtn.setOnClickListener(this);
        addPriceBtn.setOnLongClickListener(this);
        addPriceBtn.setOnTouchListener(this);
        minusNumBtn.setOnClickListener(this);
        minusNumBtn.setOnLongClickListener(this);
        minusNumBtn.setOnTouchListener(this);
        addNumBtn.setOnClickListener(this);
        addNumBtn.setOnLongClickListener(this);
        addNumBtn.setOnTouchListener(this);
        fourBtn.setOnClickListener(this);
        threeBtn.setOnClickListener(this);
        halfBtn.setOnClickListener(this);
        allBtn.setOnClickListener(this);
        orderTypeValueTV.setOnClickListener(this);
        orderTypeValueImg.setOnClickListener(this);
        stockNameTxt.setOnClickListener(this);
        // The steppers are created after the views are bound. Each keeps the stockMarket current
        // at this moment.
        minusPriceStepper = new QuantityStepper(this.stockMarket, this.priceEdit, this.numEdit, false);
        addPriceStepper = new QuantityStepper(this.stockMarket, this.priceEdit, this.numEdit, true);
        minusNumStepper = new QuantityStepper(this.stockMarket, this.priceEdit, this.numEdit, false);
        minusNumStepper.bindPerLabels(minusNumPer, addNumPer);
        addNumStepper = new QuantityStepper(this.stockMarket, this.priceEdit, this.numEdit, true);
        addNumStepper.bindPerLabels(minusNumPer, addNumPer);
        // From here on, every setText on the two edits runs the watchers.
        priceEdit.addTextChangedListener(priceWatcher);
        numEdit.addTextChangedListener(numWatcher);
        buySellButton.setOnClickListener(this);
        lockTrade.setOnClickListener(this);
    }

    /**
     * Set once loadTradePage has requested depth. Until then updateViewData ignores flag-105 data,
     * and resetOrderForm does not clear it.
     */
    private boolean fiveLevelRequested;

    /**
     * Implemented by the host. resetOrderForm reports each stock or side change through it.
     */
    public interface VirtualStockCodeSetter {
        void setVirtualStockCode(String code, String market, String innerCode, int bsType);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the quote and depth. Their callbacks call finishRefresh to end
        // the refresh.
        this.requestData();
    }

    @Override
    public void requestData() {
        super.requestData();
        // Reloads the quote, which in turn reloads the trade page, and requests depth directly.
        loadStockQuote();
        RequestManager2.requestTradeDetail(innerCode, CommonUtils.getQuoteMarket(stockMarket), HKUSBuySellInfoOrderView.getStep(), 0, 0);
    }

    @Override
    public void responseErrorCallBack(int stockPourpose, Exception error) {
        // An error from a base-class request hides the loading indicator and ends the
        // pull-to-refresh.
        super.responseErrorCallBack(stockPourpose, error);
        hideLoading();
        finishRefresh();
    }

    @Override
    public void updateViewData(int paramNetFlag, String paramStr, String paramTag) {
        // Accepts data tagged for this fragment or carrying flag 105, and only while visible. Only
        // flag 105 is handled below.
        if ((TAG.equals(paramTag) || paramNetFlag == 105) && isVisible()) {
            if (paramNetFlag == 105) {
                if (!fiveLevelRequested) {
                    return;
                }
                DetailFiveData fiveData = StockDataResolver.parseDetailFive(paramStr);
                if (fiveData == null) {
                    return;
                }
                this.detailFive = fiveData;
                // US stocks hide the depth view unless haslevel is 1. HK stocks hide it unless
                // canViewHKLeve2 is true.
                if (MarketTypeUtil.isUsStockOrIndex(stockMarket) || "US".equals(stockMarket)) {
                    if (detailFive.getHaslevel() != 1) {
                        HKUSBuySellInfoOrderView.setVisibility(View.GONE);
                        return;
                    }
                    if (!CommonUtils.isListEmpty(detailFive.getFiveList())) {
                        HKUSBuySellInfoOrderView.setVisibility(View.VISIBLE);
                    }
                }
                if (MarketTypeUtil.isHkDerivativeMarket(stockMarket) || "HK".equals(stockMarket)) {
                    if (!detailFive.canViewHKLeve2()) {
                        HKUSBuySellInfoOrderView.setVisibility(View.GONE);
                        return;
                    }
                    HKUSBuySellInfoOrderView.setVisibility(View.VISIBLE);
                }
                // Depth is bound when the list is not empty and, for market "7", haslevel is
                // non-zero; for any other market, haslevel2 must be non-zero instead.
                if ((detailFive.getHaslevel2() != 0 || "7".equals(stockMarket))
                        && (!"7".equals(stockMarket) || detailFive.getHaslevel() != 0)
                        && !CommonUtils.isListEmpty(detailFive.getFiveList())) {
                    HKUSBuySellInfoOrderView.setVisibility(View.VISIBLE);
                    HKUSBuySellInfoOrderView.setData(this.detailFive, new BuySellInfoDetailViewData(), this.innerCode, CommonUtils.getQuoteMarket(stockMarket));
                    if (detailFive.getFiveList().size() > 0) {
                        // First-level bid and ask are passed through stripSignOrDefault with "" as
                        // the default and kept for later use.
                        bidPrice = StockDisplayUtils.stripSignOrDefault(detailFive.getFiveList().get(0).getBidp(), "");
                        askPrice = StockDisplayUtils.stripSignOrDefault(detailFive.getFiveList().get(0).getAskp(), "");

                    }
                }

            }
        }
    }




    /**
     * Told by TjzOrderRefreshListener once the trade password has been verified.
     */
    public interface TjzOrderCallback {
        void onPasswordVerified();
    }
}
