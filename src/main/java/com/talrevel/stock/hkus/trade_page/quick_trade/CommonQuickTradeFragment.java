/*
 * Shows a quick buy or sell order panel for one stock, built from the arguments that newInstance
 * stores and from trade-page data the fragment requests itself. onViewCreated loads the arguments,
 * binds views, sets up listeners and sends request 973; updateViewData parses the reply into
 * buyPageData, and bindBuyPageData fills in order types, price steps, precision and buyable
 * quantities. Edits to price or quantity run two text watchers that recompute the order amount,
 * the maximum quantities, the financing hint and the step labels. submitTrade validates the order
 * and may stop at a financing tip (state 9) or a risk warning (state 8) before it shows the
 * confirmation (state 2). The confirm button sends request 233, and handleOrderResult maps the
 * reply to the success state (3) or a failure state (4 or -4); viewState, set only through
 * setViewState, decides which panel is visible.
 */
package com.talrevel.stock.hkus.trade_page.quick_trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.TradePwdSetResetActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.ForeignBuyPageData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.OrderTypeListYinLuData;
import com.talrevel.stock.data.entity.TradeForeignAskData;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.detail.StockDetailActivity;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.hkus.interfaces.TradePageView;
import com.talrevel.stock.hkus.view.GpnCustomDialog;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.order.calc.OrderPriceCalc;
import com.talrevel.stock.mask.StopLossCalculator;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.HaveProButton;

import java.math.BigDecimal;
import java.util.List;

/**
 * 港美股快速交易页面
 */
public class CommonQuickTradeFragment
        extends BaseFragment
        implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, Refreshable {

    /**
     * Tag attached to every request this fragment sends; updateViewData drops any response whose
     * tag is different, and the trade-password dialog is opened with it too.
     */
    public static final String TAG = CommonQuickTradeFragment.class.getName();
    /**
     * 入金页面地址
     */
    String fundTypeUrl;
    /**
     * Set to 1 once bindBuyPageData has run; the real and virtual tab handlers refuse to switch
     * while it is 0, which covers the time before data arrives and the time during a switch.
     */
    int tabIndex;
    /**
     * 根布局
     */
    View contentView;
    /**
     * Root view returned from onCreateView; initView receives the same view through onViewCreated.
     */
    View inflatedView;
    /**
     * 快速下单详情
     */
    View stackDetailView, extraView;

    private RelativeLayout foreignRealLayout;

    /**
     * ViewStub 的 view
     */
    private View financingTipView;

    /**
     * Views from the financing-tip stub; they stay null until showFinancingTip inflates the stub
     * for the first time.
     */
    private TextView financingInfoText;

    private TextView knowFinancingText;

    private CheckBox financingCheckBox;

    private Button financingBuyButton;

    /**
     * Bottom button of the result panel; its label and its action in setEvent depend on viewState:
     * 3 views the orders, 4 starts a new order, -4 opens the deposit page.
     */
    private HaveProButton saveCheckButton;
    /**
     * Holds the cash-buyable and margin-buyable counts; only the long-buy case in
     * updateAvailableLabels makes it visible.
     */
    LinearLayout cashOrFinancingLayout;
    private LinearLayout buyInLayout;
    TextView cashBuyText, financingBuyText;
    private RelativeLayout buyInButtonsLayout;
    private ConstraintLayout detailStackLayout;
    ConstraintLayout entrustLayout;

    /**
     * tradeIcon comes from the parent fragment in bindParentImage and stays null when the parent
     * is not a TradeHKUSFragment, so every use checks it for null.
     */
    ImageView stackCheckStateImage, tradeIcon;

    /**
     * 委托结果提示
     */
    TextView stackCheckStateText;
    RelativeLayout riskLayout;
    TextView stockNameText;
    /**
     * 下单确认提示
     */
    TextView quickStackWarn;
    /**
     * Confirmation-panel views: they are assigned in showStackDetail, so submitTrade may only
     * write to them after setViewState(2) has inflated that panel.
     */
    TextView stockPriceText;
    TextView stockAmountText;
    TextView stockTotalText; // 订单金额
    TextView stockTotalFinancingText; // 订单金额-融资
    TextView stockAmountFinancingText; // 委托的股数-融资
    TextView feeRateTitleText; // 费率标题
    TextView feeRateValueText; // 费率值
    Button affirmBuyButton;
    TextView riskText;
    Button riskButton;
    TextView noteText;
    /**
     * Shows the extended-hours, market-order or odd-lot warning on the confirmation panel, chosen
     * by orderType in submitTrade.
     */
    TextView prepostWarnText;

    LinearLayout topUpLayout;
    /**
     * 返回
     */
    private RelativeLayout titleBackLayout;
    /**
     * 交易类型
     */
    private TextView mainTitleView;
    private TextView tradeTitle;
    private TextView feeText;
    /**
     * 真实交易
     */
    private ImageView realTradeImage;
    /**
     * 模拟交易
     */
    private ImageView virtualTradeImage;
    /**
     * 减价格的按钮
     */
    private LinearLayout minusPriceButton;
    /**
     * 加价格的按钮
     */
    private LinearLayout addPriceButton;
    /**
     * 减数量的按钮
     */
    private LinearLayout minusNumButton;
    /**
     * 加数量的按钮
     */
    private LinearLayout addNumButton;
    /**
     * 价格的编辑框
     */
    private EditText priceEdit;
    /**
     * 数量的编辑框
     */
    private EditText quantityEdit;
    /**
     * 四分之一的按钮
     */
    private Button fourButton;
    /**
     * 三分之一的按钮
     */
    private Button threeButton;
    /**
     * 二分之一的按钮
     */
    private Button halfButton;
    /**
     * 全部按钮
     */
    private Button allButton;
    /**
     * 减价格的步长
     */
    private TextView minusPerText;
    /**
     * 加价格的步长
     */
    private TextView addPerText;
    /**
     * 减少多少股数
     */
    private TextView minusNumPerText;
    /**
     * 增加多少股数
     */
    private TextView addNumPerText;
    /**
     * 订单金额
     */
    private TextView orderMoneyText;
    private TextView orderMoneyTip;
    /**
     * 订单金额右侧的融资提示
     */
    private TextView orderMoneyRightText;
    /**
     * Layouts and texts for the single available-quantity line used by the sell and short cases;
     * the long-buy case hides it and uses cashOrFinancingLayout instead.
     */
    private LinearLayout availableAllLayout, availableNumTipLayout;
    private TextView availableNumTip;
    /**
     * 可买可卖的股数
     */
    private TextView availableNumText;
    private ImageView questionShortImage;
    /**
     * 右侧的沽空持仓信息
     */
    private LinearLayout availableRightLayout;
    private TextView availableRightTitle;
    private TextView availableRightValue;
    /**
     * 操作按钮
     */
    private Button operateButton;
    /**
     * 锁定交易
     */
    private Button lockTradeButton;
    /**
     * 订单类型布局
     */
    private RelativeLayout orderTypeLayout;
    /**
     * 订单类型RadioGroup
     */
    private RadioGroup orderTypeGroup;
    /**
     * 价格顶部的布局
     */
    RelativeLayout priceLayout;
    /**
     * Assigned by a cast in onAttach, so a host activity of any other type throws
     * ClassCastException when the fragment attaches.
     */
    SystemBasicSubActivity subActivity;
    /**
     * Looked up in the host activity rather than in this fragment's view.
     */
    FrameLayout fragmentContainer;
    private Bundle arguments;
    private String pendingOrderText;
    private String pendingOrderPrice;
    /**
     * Read from the arguments in loadArguments.
     */
    private boolean isAnPan;
    /**
     * Last order amount that refreshOrderAmount formatted, kept as text with decimalDigits
     * decimals.
     */
    private String orderMoneyValue;

    /**
     * Set only when the host activity is a StockDetailActivity; closeFragment and
     * resetParentFragment call it only when it is non-null.
     */
    private TradePageView quoteCallback;

    /**
     * Current panel state, see setViewState; it starts at 1, the input panel, and goBackStep reads
     * it to decide where back leads.
     */
    int viewState = 1;
    /**
     * tradeRequest holds the launch arguments. pendingRequest holds the last order or lock
     * request, and updateViewData reuses it when the server asks for a password reset.
     */
    ActivityRequestContext tradeRequest = new ActivityRequestContext(), pendingRequest = new ActivityRequestContext();
    /**
     * 买卖类型: 0-买 1-卖
     */
    private int buySellType = 0;
    /**
     * Number of decimals for prices and amounts. updateDecimalDigits derives it from the price
     * step, so a step of "0.005" gives 3.
     */
    private int decimalDigits = 2;
    /**
     * 10001: 买一
     */
    private final int firstAskId = 10001;
    /**
     * 10002: 买二
     */
    private final int secondAskId = 10002;
    /**
     * 现金可买和融资可买数量对应的佣金
     */
    Double cashFee = 0.0, marginFee = 0.0;
    /**
     * Flag for the two-pass fee loop: calculateMaxQuantity calls recalculateFees, which sets this
     * flag and calls back so the second pass subtracts the fees and then clears them.
     */
    boolean needsRecalc = false;
    /**
     * userTradeType 0 means a real trade, and several paths run only then. loanForBuy becomes 1
     * when the entered quantity is larger than the cash-buyable quantity.
     */
    private int userTradeType = 0, loanForBuy = 0;
    /**
     * Limit price kept while a market or odd-lot order hides the price field;
     * togglePriceVisibility puts it back unless it is still "0".
     */
    String savedPrice = "0";
    /**
     * True while the price field holds a computed market price instead of the user's limit price.
     */
    boolean priceHidden = false;
    /**
     * When true, the all button opens the funding web page and the half and third buttons fill by
     * ratios 1 and 2 instead of 2 and 3.
     */
    boolean isWebFlow = false;
    /**
     * Bid and ask prices from the arguments, with the sign removed or replaced by an empty
     * default.
     */
    String buyPrice = "", sellPrice = "";
    /**
     * Maximum quantities as text. They may end in the share unit character, so every parse first
     * strips it; cash is the cash-buyable count and margin is the financed or shortable count.
     */
    String cashQuantity = "0", marginQuantity = "0";
    /**
     * Current price decrement and increment; computePriceStep overwrites them, the price steppers
     * read them, and OrderPriceCalc gets the decrement.
     */
    String minusPriceStep = "0.01", addPriceStep = "0.01";
    /**
     * Price from the arguments with + and - removed and then normalized.
     */
    String newPrice;
    /**
     * Price that sendOrderRequest sends. submitTrade sets it from the edit box, or from
     * OrderPriceCalc for market and odd-lot orders.
     */
    String submitPrice;
    /**
     * Trade-page data from the server. It is null until the first reply and again after
     * resetTradeData, so most methods return early when it is null.
     */
    private ForeignBuyPageData buyPageData;
    private String orderTypeValue;
    /**
     * Buy or sell label from the server, used in the operate button, the confirmation prompt and
     * the financing button.
     */
    private String actionName;

    private String stockMarket, stockCode, stockName;

    /**
     * Built once from the first page data, because bindBuyPageData skips it when it is not null;
     * buildOrderTypeRadios stores each radio's generated id in its entry.
     */
    private List<OrderTypeListYinLuData> orderTypes;

    /**
     * Order type from the selected radio key: 0 is a limit order, 1 a market order, 3 an odd-lot
     * order; key 2 is removed in bindBuyPageData.
     */
    int orderType;

    /**
     * Set by confirmFinancing so the next submitTrade skips the financing tip; submitTrade clears
     * it after it shows the confirmation panel.
     */
    boolean financingConfirmed;

    /**
     * 首次加载时根据最新价计算加减价格的步长
     */
    boolean isFirstPriceLoad = true;

    /**
     * Fee settings read by calculateFee: percentage, per-share and minimum commission for market
     * type 2, and stamp rate with its limits, percentage fee and minimum fee for the other
     * markets.
     */
    double usCommissionRate = 0.01;
    double minCommission = 2.99;
    double usFeeRate = 0.003;
    double stampRate = 0.0001, minFee = 5.0, maxFee = 300.0;
    double feeRate = 0.0005;
    double minFeeCash = 50.0;

    /**
     * Re-entry guard shared by both watchers; while it is true they return at once, so moving the
     * cursor cannot start another recalculation.
     */
    private boolean suppressWatcher = false;

    /**
     * Runs after each price change: moves the cursor to the end, recomputes long-buy maximum
     * quantities, the order amount and both price-step labels.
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
                if (suppressWatcher) return;
                // Signs are removed only for the step lookup; refreshOrderAmount and
                // calculateMaxQuantity read the raw edit text.
                String priceText = priceEdit.getText().toString().replace("+", "").replace("-", "");
                suppressWatcher = true;
                if (!CommonUtils.isEmpty(priceText) && priceText.length() >= 1) {
                    priceEdit.setSelection(priceEdit.length());
                }
                suppressWatcher = false;
                quantityEdit.getText().toString();
                // Only a long buy without a short position to close depends on price for its
                // buyable quantity; sell and close quantities come from the server.
                if (buySellType == 0 && buyPageData != null && !"1".equals(buyPageData.getIsShortB())) {
                    // 重新计算买多的可买股数和佣金
                    calculateMaxQuantity();
                }
                refreshOrderAmount();

                // computePriceStep also stores the steps in minusPriceStep and addPriceStep, so
                // the next stepper press uses the step that fits the new price.
                minusPerText.setText(computePriceStep(priceText, stockMarket, false));
                addPerText.setText(computePriceStep(priceText, stockMarket, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * Runs after each quantity change: updates the order amount and the financing hint, and for US
     * or market-type-2 stocks rescales the step labels by size.
     */
    private TextWatcher quantityWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (suppressWatcher) return;
                String priceText = priceEdit.getText().toString().replace("+", "").replace("-", "");
                suppressWatcher = true;
                if (!CommonUtils.isEmpty(priceText) && priceText.length() >= 1) {
                    priceEdit.setSelection(priceEdit.length());
                }
                suppressWatcher = false;
                String quantityText = quantityEdit.getText().toString();
                refreshOrderAmount();
                updateFinancingHint(quantityText);
                // Step label by quantity: 350 gives "100", 120 gives "10", 12 gives "1". Text that
                // is not a whole number makes parseInt throw, and the catch below takes it.
                if ("US".equals(stockMarket) || 2 == MarketTypeUtil.getMarketType(stockMarket)) {
                    if (!CommonUtils.isEmpty(quantityEdit.getText().toString())) {
                        int quantity = Integer.parseInt(quantityEdit.getText().toString());
                        if (quantity >= 300) {
                            minusNumPerText.setText("100");
                            addNumPerText.setText("100");
                        } else if (quantity < 300 && quantity >= 30) {
                            minusNumPerText.setText("10");
                            addNumPerText.setText("10");
                        } else {
                            minusNumPerText.setText("1");
                            addNumPerText.setText("1");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * One stepper per +/- button. Each repeats its adjustment every 100 ms until its released flag
     * is set, see onLongClick and onTouch.
     */
    private QuickStepper minusPriceStepper;
    private QuickStepper addPriceStepper;
    private QuickStepper minusNumStepper;
    private QuickStepper addNumStepper;

    @Override
    protected int getLayoutId() {
        // Returns no layout id because onCreateView inflates the layout itself.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        subActivity = (SystemBasicSubActivity) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Only a StockDetailActivity host gets quote-page callbacks when the panel closes or
        // resets.
        if (activity instanceof StockDetailActivity) {
            quoteCallback = (StockDetailActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the framework adds it to container.
        inflatedView = inflater.inflate(R.layout.quick_buy_new_new_view, container, false);
        return inflatedView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the account check may leave at once, initData reads the tradeRequest that
        // loadArguments fills, setEvent needs the views from initView, and refreshData needs the
        // stockCode and userTradeType set in initData.
        checkOpenAccountStatus();
        loadArguments();
        initView(view);
        initData();
        setEvent();
        refreshData();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the fund account again on resume, as the user may have finished opening an
        // account elsewhere.
        checkFundAccount();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears focus on pause so neither edit box keeps focus while the fragment is off screen.
        clearEditFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these makes showStackDetail and showFinancingTip inflate the stubs again inside
        // the next view hierarchy instead of touching views that were destroyed.
        stackDetailView = null;
        financingTipView = null;
    }

    @Override
    protected void initView(View view) {
        contentView = view;
        // Reads the parent's icon first so tradeIcon is ready before any setViewState call.
        bindParentImage();
        foreignRealLayout = (RelativeLayout) view.findViewById(R.id.foreign_real_rllayout);
        saveCheckButton = (HaveProButton) view.findViewById(R.id.quick_save_check_button);
        buyInLayout = (LinearLayout) view.findViewById(R.id.quick_buyin);
        buyInButtonsLayout = (RelativeLayout) view.findViewById(R.id.quick_buyin_buttons);
        detailStackLayout = (ConstraintLayout) view.findViewById(R.id.detail_quick_stack);
        entrustLayout = (ConstraintLayout) view.findViewById(R.id.entrust_lnayout);
        stackCheckStateImage = (ImageView) view.findViewById(R.id.stack_check_state_img);
        stackCheckStateText = (TextView) view.findViewById(R.id.stack_check_state_text);
        riskLayout = (RelativeLayout) view.findViewById(R.id.risk_identification_llayout);
        riskText = (TextView) view.findViewById(R.id.risk_identification_txt);
        riskButton = (Button) view.findViewById(R.id.risk_identification_btn);
        cashOrFinancingLayout = (LinearLayout) view.findViewById(R.id.cash_or_financing_llayout);
        cashBuyText = (TextView) view.findViewById(R.id.cash_buy_txt);
        financingBuyText = (TextView) view.findViewById(R.id.financing_buy_txt);
        topUpLayout = (LinearLayout) view.findViewById(R.id.topUPLlayout);
        titleBackLayout = (RelativeLayout) view.findViewById(R.id.titleBackBtn);
        mainTitleView = (TextView) view.findViewById(R.id.mainTitleView);
        realTradeImage = (ImageView) view.findViewById(R.id.foreign_real_trade_img);
        virtualTradeImage = (ImageView) view.findViewById(R.id.foreign_virtual_trade_img);
        minusPriceButton = (LinearLayout) view.findViewById(R.id.minusPriceBtn);
        addPriceButton = (LinearLayout) view.findViewById(R.id.addPriceBtn);
        minusNumButton = (LinearLayout) view.findViewById(R.id.minusNumBtn);
        addNumButton = (LinearLayout) view.findViewById(R.id.addNumBtn);
        priceEdit = (EditText) view.findViewById(R.id.priceEdit);
        quantityEdit = (EditText) view.findViewById(R.id.numEdit);
        fourButton = (Button) view.findViewById(R.id.fourBtn);
        threeButton = (Button) view.findViewById(R.id.threeBtn);
        halfButton = (Button) view.findViewById(R.id.halfBtn);
        allButton = (Button) view.findViewById(R.id.allBtn);
        minusPerText = (TextView) view.findViewById(R.id.minusPer);
        addPerText = (TextView) view.findViewById(R.id.addPer);
        minusNumPerText = (TextView) view.findViewById(R.id.minusNumPer);
        addNumPerText = (TextView) view.findViewById(R.id.addNumPer);
        orderMoneyText = (TextView) view.findViewById(R.id.orderMoney);
        orderMoneyRightText = (TextView) view.findViewById(R.id.orderMoneyRightTxt);
        orderMoneyTip = (TextView) view.findViewById(R.id.orderMoneyTip);
        availableAllLayout = (LinearLayout) view.findViewById(R.id.availableAlllayout);
        availableNumTipLayout = (LinearLayout) view.findViewById(R.id.availableNumTipLnlayout);
        availableNumTip = (TextView) view.findViewById(R.id.availableNumTip);
        availableNumText = (TextView) view.findViewById(R.id.availableNum);
        questionShortImage = (ImageView) view.findViewById(R.id.questionShortSImg);
        availableRightLayout = (LinearLayout) view.findViewById(R.id.availableRightlayout);
        availableRightTitle = (TextView) view.findViewById(R.id.availableRightTitle);
        availableRightValue = (TextView) view.findViewById(R.id.availableRightValue);
        operateButton = (Button) view.findViewById(R.id.operateCustomButton);
        lockTradeButton = (Button) view.findViewById(R.id.lockTrade);
        orderTypeLayout = (RelativeLayout) view.findViewById(R.id.orderTypeLlayout);
        orderTypeGroup = (RadioGroup) subActivity.$(R.id.rdobtn_rdGroup, view);
        priceLayout = (RelativeLayout) subActivity.$(R.id.price_rllayout, view);
        fragmentContainer = (FrameLayout) getActivity().findViewById(R.id.fragmentContent);
        // Passes the input layout to setTipView.
        setTipView(buyInLayout);
    }

    /**
     * A fund account id of "0" starts an open-status check with no listener, so its result is not
     * used here.
     */
    private void checkFundAccount() {
        OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountInfo;
        if (openAccountData != null && "0".equals(openAccountData.getFundAccountID())) {
            RequestManager2.checkOpenStatusWithListener(null);
        }
    }

    /**
     * Guarded for null because onPause can come before initView has found the edit boxes.
     */
    private void clearEditFocus() {
        try {
            if (priceEdit != null) {
                priceEdit.clearFocus();
            }
            if (quantityEdit != null) {
                quantityEdit.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取传入的参数
     */
    public void loadArguments() {
        // Needs the bundle that newInstance sets; without arguments getArguments returns null and
        // the next line throws.
        arguments = getArguments();
        tradeRequest.setStockName(arguments.getString("stockName"));
        tradeRequest.setStockCode(arguments.getString("stockCode"));
        tradeRequest.setInnerCode(arguments.getString("innerCode"));
        tradeRequest.setStockMark(arguments.getString("market"));
        tradeRequest.setNewPrice(arguments.getString("newPrice"));
        tradeRequest.setBuySellType(arguments.getInt("buySellType"));
        tradeRequest.setUserTradeType(arguments.getInt("tradeType"));
        tradeRequest.setHGTOrSGT(arguments.getBoolean("isHGTOrSGT"));
        tradeRequest.setIsdlp(arguments.getString("isDlp"));
        isAnPan = arguments.getBoolean("isAnPan");
        buyPrice = StockDisplayUtils.stripSignOrDefault(arguments.getString("buyPrice"), "");
        sellPrice = StockDisplayUtils.stripSignOrDefault(arguments.getString("sellPrice"), "");
    }

    /**
     * 刷新订单金额
     */
    private void refreshOrderAmount() {
        // Amount is price times quantity, formatted with decimalDigits: price "12.5" and quantity
        // "200" give "2500.00". An empty field, a price of "0" or text that is not a number shows
        // "--".
        String priceText = priceEdit.getText().toString(); // 价格
        String quantityText = quantityEdit.getText().toString(); // 数量
        if (CommonUtils.isEmpty(priceText) || CommonUtils.isEmpty(quantityText) || "0".equals(priceText)) {
            if (!CommonUtils.isEmpty(quantityText)) {
                orderMoneyText.setText("--");
            } else {
                orderMoneyText.setText("--");
            }
        } else {
            try {
                Double price = Double.parseDouble(priceText);
                Double quantity = Double.parseDouble(quantityText);
                orderMoneyValue = CommonUtils.formatToDigits("" + CommonUtils.multiply(price, quantity), decimalDigits);
                orderMoneyText.setText(orderMoneyValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                orderMoneyText.setText("--");
            }
        }
        // For a long buy the available labels and financing hint depend on the amount, so they are
        // refreshed here as well.
        if (buySellType == 0 && buyPageData != null && !"1".equals(buyPageData.getIsShortB())) {
            updateFinancingHint(quantityText);
            updateAvailableLabels(buyPageData);
        }

    }

    /**
     * 计算加减价格的步长
     */
    private String computePriceStep(String cuttedStr, String market, boolean isAdd) {
        // Market types 1 and 2 get the step from StopLossCalculator, using the price and the
        // server spread. Other markets use the server's priceStep, or "0.001" when it is missing;
        // in that fallback the stored step fields are left unchanged.
        String priceStep;
        if (MarketTypeUtil.getMarketType(market) == 1 || 2 == MarketTypeUtil.getMarketType(market)) {
            if (isAdd) {
                priceStep = StopLossCalculator.findPriceStepDesc(cuttedStr, market, buyPageData != null ? buyPageData.getSpread() : "");
                addPriceStep = priceStep;
            } else {
                priceStep = StopLossCalculator.findPriceStep(cuttedStr, market, buyPageData != null ? buyPageData.getSpread() : "");
                minusPriceStep = priceStep;
            }
        } else {
            if (buyPageData != null && !CommonUtils.isEmpty(buyPageData.getPriceStep())) {
                // 其他市场使用服务器返回的步长
                priceStep = buyPageData.getPriceStep();
                minusPriceStep = priceStep;
                addPriceStep = priceStep;
            } else {
                priceStep = "0.001";
            }
        }
        return priceStep;
    }

    /**
     * Creates the fragment with its argument bundle; loadArguments reads stockName, stockCode,
     * innerCode, market, newPrice, buySellType, tradeType, isHGTOrSGT, isDlp, isAnPan, buyPrice
     * and sellPrice from it.
     */
    public static CommonQuickTradeFragment newInstance(Bundle bundle) {

        CommonQuickTradeFragment fragment = new CommonQuickTradeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An open-account status of "0" sends the user to the password set/reset page, with index 1
     * and the flag set on tradeRequest, and closes this panel.
     */
    private void checkOpenAccountStatus() {
        if ("0".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
            new ActivityRequestContext(-1);

            tradeRequest.setIndex(1);
            tradeRequest.setBoo(true);

            baseActivity.moveNextActivity(TradePwdSetResetActivity.class, tradeRequest);
            closeFragment();

        }
    }

    /**
     * 初始化各种数据
     */
    private void initData() {
        // Copies side, market and code out of the arguments; everything after this reads these
        // fields, not tradeRequest.
        if (tradeRequest != null) {
            buySellType = tradeRequest.getBuySellType();
            stockMarket = tradeRequest.getStockMark();
            stockCode = tradeRequest.getStockCode();
        }

        if (tradeRequest != null) {
            userTradeType = tradeRequest.getUserTradeType();
        } else {
            userTradeType = -1;
        }
        checkFundAccount();

        // A trade type of -1 falls back to the type that ForeignTradeManager saved for the
        // activity.
        if (userTradeType == -1) {
            userTradeType = ForeignTradeManager.getTradeType(subActivity);
        }

        // Signs are stripped before normalizing, so "+12.30" is normalized from "12.30".
        if (tradeRequest != null && !CommonUtils.isEmpty(tradeRequest.getNewPrice())) {
            newPrice = tradeRequest.getNewPrice();
            newPrice = newPrice.replace("+", "");
            newPrice = newPrice.replace("-", "");
            newPrice = CommonUtils.normalizeNumber(newPrice);
        }

        // Only real trading shows the input panel and sets the buy or sell side here; the input
        // panel stays hidden while an account still has to be opened.
        if (userTradeType == 0) {
            // 未开户时不显示交易界面
            if (!needsOpenAccount()) {
                setViewState(1);
            }
            refreshTradeSide();
        }
        // Cleared so the next bindBuyPageData builds the order-type radios again from the server
        // list.
        orderTypes = null;
    }

    /**
     * 验证用户输入
     *
     * @param value 编辑框中的值
     * @param type  类型（1：价格 其他：数量）
     */
    private boolean validateInput(String value, int type) {
        // type 1 checks a price, any other value a quantity. Empty, "." and values that parse to
        // zero such as "0.00" show a toast and fail; text that is not a number, such as "1..2",
        // fails without a toast.
        try {
            if (CommonUtils.isEmpty(value)) {
                if (1 == type) {
                    ToastTool.showToast("请输入价格");
                } else {
                    ToastTool.showToast("请输入数量");
                }
                return false;
            } else {
                if (".".equals(value)) {
                    if (1 == type) {
                        ToastTool.showToast("请输入正确的价格");
                    } else {
                        ToastTool.showToast("请输入正确的数量");
                    }
                    return false;
                }
                Double price = Double.valueOf(Double.parseDouble(value));
                if (price == 0.0) {
                    if (1 == type) {
                        ToastTool.showToast("请输入正确的价格");
                    } else {
                        ToastTool.showToast("请输入正确的数量");
                    }
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 事件标识前缀：真实交易时为"quicktrade"，否则为空
     */
    private String getEventPrefix() {
        // Event names get the "quicktrade" prefix only for real trading; otherwise they start with
        // the underscore.
        return userTradeType == 0 ? "quicktrade" : "";
    }

    /**
     * 四分之一，三分之一，二分之一，全部的数量
     *
     * @param type 除以的倍数
     */
    private void fillQuantityByRatio(int type) {

        // Fills the quantity with the maximum divided by type, rounded down to whole lots.
        // Example: a long buy with margin quantity 2500, type 3 and lots 100 gives 833, which
        // becomes 800.
        try {
            String eventSuffix = "1";
            if (buyPageData != null && !CommonUtils.isEmpty(cashQuantity)) {
                int cashInt = Integer.parseInt(cashQuantity.replace("股", "")); // 现金可买
                int marginInt = cashInt;
                int mul;
                // The margin or shortable count replaces the cash count for a long buy or a short
                // sell when it is present; otherwise both hold the cash count.
                if (((buySellType == 0 && !"1".equals(buyPageData.getIsShortB())) || (buySellType == 1 && "1".equals(buyPageData.getIsShortS())))
                        && !CommonUtils.isEmpty(marginQuantity) && !CommonUtils.isEmpty(marginQuantity.replace("股", ""))) {
                    // 用融资可买或者可沽空数量计算
                    marginInt = Integer.parseInt(marginQuantity.replace("股", ""));
                }
                mul = marginInt / type;

                // Odd-lot orders keep the exact share count; other order types are rounded to
                // lots.
                if (3 != orderType) {
                    if (buySellType == 0) {
                        // 买入股数按每手取整
                        int unit = Integer.parseInt(buyPageData.getLots());
                        int ling = mul % unit;
                        mul -= ling;
                    } else if (buySellType == 1) {
                        int lots = Integer.parseInt(buyPageData.getLots());
                        // Outside HK and US, a sell is rounded to lots except for "all", which
                        // sells every share. In HK and US, rounding happens only when at least one
                        // lot is left, so 50 shares with lots 100 stays 50.
                        if (!"HK".equals(stockMarket) && !"US".equals(stockMarket)) {
                            if (type != 1) {
                                int ling = mul % lots;
                                mul -= ling;
                            }
                        } else if (mul >= lots) {
                            int ling = mul % lots;
                            mul -= ling;
                        }
                    }
                }
                String stringValue = "" + mul;

                quantityEdit.setText(stringValue);
                if (!CommonUtils.isEmpty(stringValue) && stringValue.length() >= 1) {
                    quantityEdit.setSelection(quantityEdit.getText().toString().length());
                }
            }
            // Event suffix by button: all (1) reports "4", half (2) "3", third (3) "2", quarter
            // (4) keeps "1", any other value reports an empty suffix.
            if (1 == type) {
                eventSuffix = "4";
            } else if (2 == type) {
                eventSuffix = "3";
            } else if (3 == type) {
                eventSuffix = "2";
            } else if (4 != type) {
                eventSuffix = "";
            }
            ChannelEventReporter.reportEvent(subActivity, getEventPrefix() + "_option" + eventSuffix);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when the quantity can be sent: any non-empty US quantity passes; an odd lot
     * must be below one lot; in market type 0, selling exactly the cash quantity passes; otherwise
     * the quantity must be a multiple of the lot, so 1200 with lots 500 fails.
     */
    private boolean isValidEntrust(String quantityText) {
        try {
            if (!CommonUtils.isEmpty(quantityText) && ("US".equals(stockMarket) || MarketTypeUtil.isUsStockOrIndex(stockMarket))) {
                return true;
            }
            if (!CommonUtils.isEmpty(quantityText) && buyPageData != null && !CommonUtils.isEmpty(buyPageData.getLots())) {
                int quantity = Integer.parseInt(quantityText);
                int lots = Integer.parseInt(buyPageData.getLots());

                if (3 == orderType) {
                    if (quantity >= lots) {
                        // 碎股数量不能超过一手
                        ToastTool.showToast("碎股单数量不能超过一手(" + lots + "股)");
                        return false;
                    } else {
                        return true;
                    }
                } else if (MarketTypeUtil.getMarketType(stockMarket) == 0 &&
                        quantity == Integer.parseInt(cashQuantity.replace("股", ""))) {
                    return true;
                } else if (quantity % lots != 0) {
                    // 委托的股数是一手的整数倍
                    ToastTool.showToast("委托数量必须是" + lots + "的整数倍");
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * True only for a financed long buy (loanForBuy set, no short position) when the user is not
     * yet in the "don't ask again" list and has not confirmed. The list is "id," repeated, and a
     * comma is added in front, so ",12,345," matches user 345 but not user 45.
     */
    private boolean shouldConfirmFinancing() {
        return 1 != buySellType && (buySellType != 0 || !"1".equals(buyPageData.getIsShortB())) && loanForBuy != 0 && !("," + SharedPreferencesManager.getStringPreferenceSafe(getContext(), "ACCOUNT_financing")).contains("," + UserSessionManager.getUserId() + ",") && !financingConfirmed;
    }

    @SuppressLint("SetTextI18n")
    private void submitTrade() {
        try {
            // Returns at once with no data, which also keeps shouldConfirmFinancing from reading a
            // null buyPageData.
            if (buyPageData == null) {
                return;
            }

            // Stops here and shows the tip; confirmFinancing sets financingConfirmed and calls
            // this method again.
            if (shouldConfirmFinancing()) {
                showFinancingTip();
                return;

            }
            ChannelEventReporter.reportEvent(subActivity, getEventPrefix() + "_trading");

            if (CommonUtils.isEmpty(stockCode)) {
                ToastTool.showToast("请输入股票代码");
                return;
            }
            // 市价单和碎股单不校验价格
            if (1 != orderType && 3 != orderType) {
                // Only limit orders are checked for a price, because market and odd-lot orders use
                // a computed price.
                String price = priceEdit.getText().toString();
                if (!validateInput(price, 1)) {
                    return;
                }
            }

            String quantityText = quantityEdit.getText().toString();
            if (!validateInput(quantityText, 0)) {
                return;
            }
            // Lot rules are checked only after validateInput has accepted a number.
            if (!isValidEntrust(quantityText)) {
                return;
            }

            // When buying to close a short, the quantity may not exceed the server's buyqty.
            if (buySellType == 0 && buyPageData != null && "1".equals(buyPageData.getIsShortB())) {
                if (!CommonUtils.isEmpty(buyPageData.getBuyqty())) {
                    int quantityInt = Integer.parseInt(quantityText);
                    if (quantityInt > Integer.parseInt(buyPageData.getBuyqty())) {
                        ToastTool.showToast("请先平仓空头持仓后再进行做多交易");
                        return;
                    }
                }

            } else if (1 == buySellType) {
                // When selling short, the quantity may not exceed the number shown as shortable.
                if (buyPageData != null && "1".equals(buyPageData.getIsShortS())) {
                    if (availableNumText != null && !CommonUtils.isEmpty(availableNumText.getText().toString())) {
                        int quantityInt = Integer.parseInt(quantityText);
                        if (quantityInt > Integer.parseInt(availableNumText.getText().toString())) {
                            ToastTool.showToast("可沽空数量不足");
                            return;
                        }

                    }
                }

            }

            // tmp is the price to show and fmt the amount to show; both start from the input
            // panel.
            String tmp = priceEdit.getText().toString();
            String fmt = orderMoneyText.getText().toString();
            submitPrice = tmp;
            // Market and odd-lot orders show and send the price OrderPriceCalc derives from the
            // last price, side, quantity and step, and the price display carries a market suffix.
            if (1 == orderType || 3 == orderType) {
                OrderPriceCalc priceCalc = new OrderPriceCalc(
                        buyPageData.getLastPrice(),
                        stockMarket,
                        buySellType,
                        quantityEdit.getText().toString(),
                        minusPriceStep,
                        decimalDigits,
                        buyPageData.getHKMarketStepCount(),
                        buyPageData.getUSMarketPercent()).calculate();
                String displayPrice = priceCalc.getPrice();
                fmt = priceCalc.getTotalAmount();
                submitPrice = displayPrice.replace("+", "").replace("-", "");
                tmp = displayPrice.replace("+", "").replace("-", "") + "(市价)";
            }
            // The risk notice appears for a long buy or a short sell when the server sends
            // warningconfirm. The risk button calls this method again with viewState 8, so the
            // second pass goes on to the confirmation.
            if (!CommonUtils.isEmpty(buyPageData.getWarningconfirm()) && 8 != viewState && ((buySellType == 0 && !"1".equals(buyPageData.getIsShortB())) || (1 == buySellType && "1".equals(buyPageData.getIsShortS())))) {
                // 风险提示
                showRiskWarning();

            } else {
                // State 2 inflates the confirmation stub, so the views below exist from here on.
                setViewState(2);
                stockNameText.setText(stockName + " " + stockCode);
                String stockInfo = tmp;
                stockPriceText.setText(stockInfo);
                stockInfo = quantityEdit.getText().toString();
                stockAmountText.setText(stockInfo);
                stockTotalText.setText(fmt);

                if (1 == buySellType && "1".equals(buyPageData.getIsShortS())) {
                    // 沽空卖出时显示费率
                    feeRateTitleText.setText(buyPageData.getFeeRateTitle());
                    feeRateValueText.setText(buyPageData.getFeeRateValue());
                }

                String operateText = "";
                if (1 == loanForBuy) {
                    operateText = "确认是否融资" + actionName + "以下委托？";
                } else {
                    operateText = "确认是否" + actionName + "以下委托？";
                }
                // Colors the financing characters in the prompt; both must be found after index 0,
                // as a match at 0 is not colored.
                int startIndex = operateText.indexOf("融");
                int endIndex = operateText.indexOf("资");
                SpannableString ss = new SpannableString(operateText);
                if (startIndex > 0 && endIndex > 0) {
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C902)), startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                quickStackWarn.setTextColor(subActivity.getResColor(R.color.color_standard_gray));
                quickStackWarn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                quickStackWarn.setText(ss);
                if (buySellType == 0) {
                    affirmBuyButton.setBackgroundResource(R.drawable.market_buy_red_hkus);
                } else if (1 == buySellType) {
                    affirmBuyButton.setBackgroundResource(R.drawable.sell_btn_gradient);
                }
                noteText.setVisibility(View.GONE);
                noteText.setText("");
                if (buySellType == 0) {
                    if (!"1".equals(buyPageData.getIsShortB())) {
                        if (!CommonUtils.isEmpty(buyPageData.getLoanwarning()) && 1 == loanForBuy) {
                            noteText.setVisibility(View.VISIBLE);
                            noteText.setText(buyPageData.getLoanwarning());
                        }
                        ChannelEventReporter.reportEvent(baseActivity, "quicktrade.buy");
                    } else {
                        if (!CommonUtils.isEmpty(buyPageData.getShortbuywarning())) {
                            noteText.setVisibility(View.VISIBLE);
                            noteText.setText(buyPageData.getShortbuywarning());
                        }
                        ChannelEventReporter.reportEvent(baseActivity, "quicktrade.closeposition");
                    }
                } else if (1 == buySellType) {
                    if ("1".equals(buyPageData.getIsShortS())) {
                        if (!CommonUtils.isEmpty(buyPageData.getShortwarning())) {
                            noteText.setVisibility(View.VISIBLE);
                            noteText.setText(buyPageData.getShortwarning());
                        }
                        ChannelEventReporter.reportEvent(baseActivity, "quicktrade.short");
                    } else {
                        ChannelEventReporter.reportEvent(baseActivity, "quicktrade.sell");
                    }
                }

                // Notes longer than 25 characters drop to 10sp so they fit.
                if (noteText.getText().toString().length() > 25) {
                    noteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                } else {
                    noteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }

                // Hidden when all three warnings are empty; otherwise orderType picks the warning:
                // limit shows the extended-hours one, market the market-order one, odd lot only in
                // market type 1.
                if (CommonUtils.isEmpty(buyPageData.getPrepostwarning()) && CommonUtils.isEmpty(buyPageData.getMktordwarning()) && CommonUtils.isEmpty(buyPageData.getOddwarning())) {
                    prepostWarnText.setVisibility(View.GONE);
                } else {
                    if (orderType == 0) {
                        prepostWarnText.setVisibility(View.VISIBLE);
                        prepostWarnText.setText(buyPageData.getPrepostwarning());
                    } else if (orderType == 1) {
                        prepostWarnText.setVisibility(View.VISIBLE);
                        prepostWarnText.setText(buyPageData.getMktordwarning());
                    } else if ((orderType == 3) && (1 == MarketTypeUtil.getMarketType(stockMarket))) {
                        prepostWarnText.setVisibility(View.VISIBLE);
                        prepostWarnText.setText(buyPageData.getOddwarning());
                    }
                }
                if (1 == loanForBuy) {
                    affirmBuyButton.setText("确认融资" + actionName);
                } else {
                    affirmBuyButton.setText("确认" + actionName);
                }
                // Cleared after the confirmation is built, so a later submit asks about financing
                // again.
                financingConfirmed = false;

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 发送下单请求
     *
     * @param type 传给请求的委托类型
     * @param bs   "B" 买入，"S" 卖出
     */
    private void sendOrderRequest(int type, String bs) {

        // Price comes from submitPrice and quantity from the confirmation text, so this must
        // follow submitTrade; with either one empty nothing is sent.
        String priceText = submitPrice;
        String quantityText = stockAmountText.getText().toString();
        if (buyPageData == null) {
            return;
        }

        if (CommonUtils.isEmpty(priceText) || CommonUtils.isEmpty(quantityText) || CommonUtils.isEmpty(stockCode)) {
            return;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        if (userTradeType == 0) {
            // Request 233 is set only for real trading; updateViewData sends that reply to
            // handleOrderResult.
            requestContext.setRequestID(233); // 真实交易下单
        }
        requestContext.setStockCode(stockCode);
        requestContext.setStockMark(stockMarket);
        requestContext.setMainCount(quantityText);
        requestContext.setNewPrice(priceText);
        requestContext.setType(type);
        // The order type number is also sent as the regular-hours flag.
        requestContext.setForceOnlyRTH(String.valueOf(type));
        requestContext.setBsType(bs);
        requestContext.setLoanForBuy(loanForBuy);
        requestContext.setHGTOrSGT(tradeRequest.isHGTOrSGT());
        requestContext.setIsFast("1");
        String isOdd = "0"; // 默认不是碎股
        if (3 == orderType) {
            isOdd = "1";
        }
        requestContext.setIsodd(isOdd);

        String isShort = "0"; // 默认不是沽空
        // Short flag from the page data: isShortB for buys, isShortS for sells; it is left unset
        // when the server value is empty.
        if (buySellType == 0) {
            isShort = buyPageData.getIsShortB();
        } else if (1 == buySellType) {
            isShort = buyPageData.getIsShortS();
        }

        if (buyPageData != null && !CommonUtils.isEmpty(isShort)) {
            requestContext.setIsshort(isShort);
        }

        requestContext.setTag(TAG);
        // Kept so a password-reset reply in updateViewData can carry this request on to the next
        // page.
        pendingRequest = requestContext;
        addRequestToRequestCache(requestContext);
        showLoadingDialog("处理中");

    }

    /**
     * 出现风险提示
     */
    private void showRiskWarning() {
        // Shows the risk panel and rebinds the button each time; a tap on it runs submitTrade
        // again.
        setViewState(8);
        riskText.setText(buyPageData.getWarningconfirm());
        riskButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 确认之后再提交
                submitTrade();
                ChannelEventReporter.reportEvent(subActivity, "quicktrade_riskidentification");

            }
        });
    }

    /**
     * 关闭父页面中的快速交易
     */
    public void closeFragment() {
        // Only a TradeHKUSFragment parent is closed; with any other parent nothing happens.
        try {
            if (getParentFragment() instanceof TradeHKUSFragment) {
                ((TradeHKUSFragment) getParentFragment()).closeFragment();
                if (quoteCallback != null) {
                    quoteCallback.triggerQuoteFragmentResume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the ratio and stepper backgrounds for the current skin mode; setViewState calls it
     * on every state change.
     */
    private void applySkinBackground() {
        if (MyApplication.SKIN_MODE == 1) {
            allButton.setBackgroundResource(R.drawable.button_foreign_position_skin);
            halfButton.setBackgroundResource(R.drawable.button_foreign_position_skin);
            threeButton.setBackgroundResource(R.drawable.button_foreign_position_skin);
            fourButton.setBackgroundResource(R.drawable.button_foreign_position_skin);
            addPriceButton.setBackgroundResource(R.drawable.shape_button_addorminus_quick_bg_skin);
            minusPriceButton.setBackgroundResource(R.drawable.shape_button_minusorminus_quick_bg_skin);
            addNumButton.setBackgroundResource(R.drawable.shape_button_addorminus_quick_bg_skin);
            minusNumButton.setBackgroundResource(R.drawable.shape_button_minusorminus_quick_bg_skin);

        } else {
            allButton.setBackgroundResource(R.drawable.button_foreign_position);
            halfButton.setBackgroundResource(R.drawable.button_foreign_position);
            threeButton.setBackgroundResource(R.drawable.button_foreign_position);
            fourButton.setBackgroundResource(R.drawable.button_foreign_position);
            addPriceButton.setBackgroundResource(R.drawable.shape_button_addorminus_quick_bg);
            minusPriceButton.setBackgroundResource(R.drawable.shape_button_minusorminus_quick_bg);
            addNumButton.setBackgroundResource(R.drawable.shape_button_addorminus_quick_bg);
            minusNumButton.setBackgroundResource(R.drawable.shape_button_minusorminus_quick_bg);
        }
    }

    /**
     * Shows or hides the radio for key "3"; orderTypes must already be built, and the view is
     * looked up from rootView.
     */
    private void setOddLotRowVisible(boolean isVisible) {
        for (int i = 0; i < orderTypes.size(); i++) {
            if ("3".equals(orderTypes.get(i).getKey())) {
                if (rootView != null) {
                    rootView.findViewById(orderTypes.get(i).getViewId()).setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Shows the quick-trade icon and the order-type row for both sides.
     */
    private void updateFastTradeIcon() {

        if (buySellType == 0) {
            if (tradeIcon != null) {
                tradeIcon.setVisibility(View.VISIBLE);
                tradeIcon.setImageResource(R.drawable.icon_fasttrade_big);
            }
            orderTypeLayout.setVisibility(View.VISIBLE);
        } else if (1 == buySellType) {
            if (tradeIcon != null) {
                tradeIcon.setImageResource(R.drawable.icon_fasttrade_big);
            }
            orderTypeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 沽空卖出时更新可沽空数量
     */
    private void updateShortHint() {

        // For a real short sell, shows the shortable count from marginQuantity; the buy side is
        // left as it is.
        if (buyPageData == null) {
            return;
        }

        if (userTradeType == 0 && buySellType == 0) {
            // 买入时无需更新
        } else if (userTradeType == 0 && buySellType == 1 && "1".equals(buyPageData.getIsShortS())) {
            availableNumTip.setText("可沽空：");
            availableNumText.setText(marginQuantity);
        }

    }

    /**
     * Shows the lock button only when the server marks trading as locked; buyPageData must not be
     * null.
     */
    private void updateLockTradeButton() {

        if ("1".equals(buyPageData.getIsLockTrade())) {
            lockTradeButton.setVisibility(View.VISIBLE);
        } else {
            lockTradeButton.setVisibility(View.GONE);
        }

    }

    /**
     * Sets a fresh pending request with the fragment tag and opens the password dialog; the unlock
     * reply comes back as request 232.
     */
    private void requestLockTrade() {
        pendingRequest = new ActivityRequestContext();
        pendingRequest.setTag(TAG);
        DialogHelper.showTradePwdDialogWithTag(TAG);
        ChannelEventReporter.reportEvent(baseActivity, "quicktrade.key");

    }

    /**
     * Inflates the confirmation stub once and binds its views; later calls only make it visible.
     */
    public void showStackDetail() {
        if (stackDetailView == null) {
            ViewStub viewStub = (ViewStub) contentView.findViewById(R.id.viewStub_quick_stack_detail);
            stackDetailView = viewStub.inflate().findViewById(R.id.quick_stack_detail_layout);

            // 委托信息
            stockNameText = (TextView) stackDetailView.findViewById(R.id.stock_name_txt);
            quickStackWarn = (TextView) stackDetailView.findViewById(R.id.quick_stack_warn);

            stockPriceText = (TextView) stackDetailView.findViewById(R.id.stock_price_txt);
            stockAmountText = (TextView) stackDetailView.findViewById(R.id.stock_amount_txt);

            stockTotalText = (TextView) stackDetailView.findViewById(R.id.stock_total_prices_txt);
            stockTotalFinancingText = (TextView) stackDetailView.findViewById(R.id.stock_total_prices_financing_txt);
            stockAmountFinancingText = (TextView) stackDetailView.findViewById(R.id.stock_amount_financing_txt);

            feeRateTitleText = (TextView) stackDetailView.findViewById(R.id.fee_rate_title_txt);
            feeRateValueText = (TextView) stackDetailView.findViewById(R.id.fee_rate_value_txt);

            affirmBuyButton = (Button) stackDetailView.findViewById(R.id.affirm_buy_button);

            noteText = (TextView) stackDetailView.findViewById(R.id.note_txt);
            prepostWarnText = (TextView) stackDetailView.findViewById(R.id.prepostOrMktordWarning);

            affirmBuyButton.setOnClickListener(this);
        }

        stackDetailView.setVisibility(View.VISIBLE);
    }

    /**
     * 是否处于特殊市场
     *
     * @return true or false
     */
    public boolean isSpecialMarket() {
        // True only for a non-empty market of type 1.
        return !CommonUtils.isEmpty(stockMarket) && (MarketTypeUtil.getMarketType(stockMarket) == 1);
    }

    /**
     * 处理下单结果
     *
     * @return 下单失败或解析失败时返回 true
     */
    public boolean handleOrderResult(TradeForeignBasicData basicData, SystemBasicActivity activity, ActivityRequestContext requestContext) {
        // Returns true for a null reply or any errorNo other than 0. Code 1 opens the password
        // dialog, 2 the password reset page, -4 the insufficient-funds state with a deposit
        // button, anything else the failure state; 0 shows the success state.
        if (basicData == null) return true;
        try {
            int errorNo = basicData.getErrorNo();
            if (errorNo != 0) {
                if (errorNo == 1) {
                    DialogHelper.showTradePwdDialogWithTag(TAG);
                } else if (errorNo == 2) {
                    ActivityRequestContext futureActivityRequest = new ActivityRequestContext(-1);
                    futureActivityRequest.setIndex(1);
                    activity.moveNextActivity(TradePwdSetResetActivity.class, futureActivityRequest);
                } else if (-4 == errorNo) {
                    // 资金不足
                    setViewState(-4);
                    stackCheckStateText.setText(basicData.getErrorInfo());
                } else {
                    setViewState(4);
                    stackCheckStateText.setText(basicData.getErrorInfo());
                }
                return true;
            }
            // 显示成功页面
            setViewState(3);
            stackCheckStateText.setText("委托已提交");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the trade page through ForeignTradeManager and closes this panel.
     */
    public void finishOrderFlow() {
        ForeignTradeManager.moveToTrade(subActivity, true);
        closeFragment();
    }

    /**
     * 显示融资提示页面
     */
    @SuppressLint("SetTextI18n")
    public void showFinancingTip() {
        // Inflates the financing stub on first use and binds its views, with this fragment as the
        // click listener.
        if (financingTipView == null) {
            ViewStub viewStub = (ViewStub) (contentView.findViewById(R.id.viewStub_financing_tip));
            financingTipView = viewStub.inflate();
            financingTipView = financingTipView.findViewById(R.id.financing_tip_layout);

            financingInfoText = (TextView) financingTipView.findViewById(R.id.financing_info);
            knowFinancingText = (TextView) financingTipView.findViewById(R.id.knowFinancingTxt);
            financingCheckBox = (CheckBox) financingTipView.findViewById(R.id.checkBtnFinancing);
            financingBuyButton = (Button) financingTipView.findViewById(R.id.financing_buy_button);
            financingBuyButton.setOnClickListener(this);
        }

        // Shows the server's financing text and colors the financing characters the same way
        // submitTrade does.
        if (buyPageData != null && !CommonUtils.isEmpty(buyPageData.getLoanconfirm())) {
            String loanconfirm = buyPageData.getLoanconfirm();
            int startIndex = loanconfirm.indexOf("融");
            int endIndex = loanconfirm.indexOf("资");
            SpannableString ss = new SpannableString(loanconfirm);
            if (startIndex > 0 && endIndex > 0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.C902));
                ss.setSpan(colorSpan, startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            financingInfoText.setText(ss);
        }

        financingBuyButton.setText("确认融资" + actionName);
        setViewState(9);
        financingTipView.setVisibility(View.VISIBLE);
    }

    /**
     * 确认融资买入
     */
    private void confirmFinancing() {
        // With "don't ask again" ticked, appends "id," to the saved list that
        // shouldConfirmFinancing searches.
        if (financingCheckBox.isChecked()) {
            // 不再提示时记住当前用户
            String users = SharedPreferencesManager.getStringPreferenceSafe(getContext(), "ACCOUNT_financing") + UserSessionManager.getUserId() + ",";
            SharedPreferencesManager.putStringPreference(getContext(), "ACCOUNT_financing", users);
            ChannelEventReporter.reportEvent(baseActivity, "quicktrade.nonotice");
        }
        financingConfirmed = true;
        submitTrade();
        ChannelEventReporter.reportEvent(baseActivity, "quicktrade.financeconfirm");
    }

    /**
     * 刷新父页面
     */
    private void resetParentFragment() {
        // Refreshes a TradeHKUSFragment parent and clears the trade state on the quote page.
        try {
            if (getParentFragment() instanceof TradeHKUSFragment) {
                ((TradeHKUSFragment) getParentFragment()).refresh();
                if (quoteCallback != null) {
                    quoteCallback.clearTradeState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 计算可买的最大股数
     */
    private void calculateMaxQuantity() {
        // Works out cash and margin buyable quantities. Example: af 10000, cash 8000, price 12.5
        // and lots 100 give 640, rounded to 600. recalculateFees then prices 600 shares, and the
        // second pass subtracts that fee before dividing again.
        try {
            // 持仓卖出或沽空持仓买入时直接用服务器返回的数量
            if ((1 == buySellType && buyPageData != null && !"1".equals(buyPageData.getIsShortS())
                    && !CommonUtils.isEmpty(buyPageData.getMaxQuantity()))
                    || (buySellType == 0 && buyPageData != null && "1".equals(buyPageData.getIsShortB()))) {
                // Selling a holding or closing a short uses the server's maximum (the odd-lot
                // maximum for odd lots) and skips the fee loop.
                if (3 == orderType) {
                    cashQuantity = String.valueOf(buyPageData.getMaxOddQuantity());
                } else {
                    cashQuantity = String.valueOf(buyPageData.getMaxQuantity());
                }

                updateShortHint();
                return;
            }
            // Needs data, a price and all three balances; otherwise the old quantities stay.
            if (buyPageData == null || priceEdit == null || CommonUtils.isEmpty(priceEdit.getText().toString()) || buyPageData.getAf() == null || buyPageData.getCash() == null || buyPageData.getBuyingPower() == null) {
                return;
            }
            Double af = Double.parseDouble(buyPageData.getAf());
            Double cash = Double.parseDouble(buyPageData.getCash());
            Double buyingPower = Double.parseDouble(buyPageData.getBuyingPower());
            Double price = Double.parseDouble(priceEdit.getText().toString());
            Double cashNum, marginNum;
            // 可用的现金
            cashNum = (af < cash ? af : cash);
            // 可用的融资
            marginNum = buyingPower;
            if (cashFee > 0) {
                cashNum = cashNum - cashFee;
            }
            if (cashFee > 0) {
                marginNum = marginNum - marginFee;
            }
            // Casting to int truncates: 7945 / 12.5 = 635.6 becomes 635.
            int cashInt = (int) (cashNum / price);
            int marginInt = (int) (marginNum / price);
            // 小于 0 时显示 0
            cashInt = cashInt <= 0 ? 0 : cashInt;
            marginInt = marginInt <= 0 ? 0 : marginInt;
            int unit; // 每手的股数

            // Odd lots are capped at one share below a lot, so lots 100 and 250 affordable gives
            // 99.
            if (3 == orderType) {
                cashQuantity = String.valueOf(cashInt);
                marginQuantity = String.valueOf(marginInt);
                // 碎股必须少于一手
                if (cashInt >= Integer.parseInt(buyPageData.getLots())) {
                    cashQuantity = String.valueOf(Integer.parseInt(buyPageData.getLots()) - 1);
                }
                if (marginInt >= Integer.parseInt(buyPageData.getLots())) {
                    marginQuantity = String.valueOf(Integer.parseInt(buyPageData.getLots()) - 1);
                }
            } else {
                unit = Integer.parseInt(buyPageData.getLots());
                // Rounds down to whole lots: 250 gives 200 with lots 100, and 80 gives 0 because
                // it is below one lot.
                cashInt = (cashInt < unit ? 0 : cashInt - (cashInt % unit));
                marginInt = (marginInt < unit ? 0 : marginInt - (marginInt % unit));
                if ("0".equals(priceEdit.getText().toString())) {
                    cashQuantity = "0";
                    marginQuantity = "0";
                } else {
                    cashQuantity = String.valueOf(cashInt);
                    marginQuantity = String.valueOf(marginInt);
                }
            }
            // The second pass clears the fees and the flag, which ends the loop after one fee
            // adjustment.
            if (needsRecalc) {
                cashFee = 0.0;
                marginFee = 0.0;
                needsRecalc = false;
                updateShortHint();
            } else {
                recalculateFees();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }

    }

    /**
     * 计算佣金后重新计算可买数量
     */
    private void recalculateFees() {
        // Fees are computed for the quantities of the first pass and stored for the second.
        cashFee = calculateFee(cashQuantity);
        marginFee = calculateFee(marginQuantity);
        needsRecalc = true;
        calculateMaxQuantity();
    }

    /**
     * 计算佣金
     */
    private Double calculateFee(String quantityText) {
        // Estimated fee, or 0 when the quantity or price is not a number. Market type 2: 600
        // shares at 12.5 gives min(75, 6) = 6, above the 2.99 floor, plus 1.8 per-share fee = 7.8.
        // Type 1: 7500 in value gives a stamp of 0.75, raised to 5, and a fee of 3.75, raised to
        // 50, so 55 in total.
        Double quantity;
        Double fee = 0.0;
        try {
            quantity = Double.parseDouble(quantityText);
            try {
                // An odd-lot fee is priced for one full lot, not for the entered quantity.
                if (3 == orderType) {
                    quantity = Double.parseDouble(buyPageData.getLots());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Double price = Double.parseDouble(priceEdit.getText().toString());
            if (2 == MarketTypeUtil.getMarketType(stockMarket)) {
                fee = Math.max(Math.min(price * quantity * usCommissionRate, quantity * usCommissionRate), minCommission);

                fee = fee + quantity * usFeeRate;
            } else if (1 == MarketTypeUtil.getMarketType(stockMarket)) {
                double stamp = quantity * price * stampRate;
                if (stamp < minFee) {
                    stamp = minFee;
                } else if (stamp > maxFee) {
                    stamp = maxFee;
                }
                fee = quantity * price * feeRate;
                fee = fee > minFeeCash ? fee : minFeeCash; // 取较大值
                fee = fee + stamp;
            } else {
                fee = quantity * price * feeRate;
                fee = fee > minFeeCash ? fee : minFeeCash; // 取较大值
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return fee;
    }

    /**
     * 更新可买可卖的文字信息
     */
    private void updateAvailableLabels(ForeignBuyPageData pageData) {

        // Only real trading updates labels; a null page leaves them as they are.
        if (pageData == null) {
            return;
        }

        if (userTradeType == 0) {
            if (buySellType == 0) {
                actionName = pageData.getBuyname();
            } else if (1 == buySellType) {
                actionName = pageData.getSellname();
            }
            operateButton.setText(actionName);
            // A short sell shows the shortable line and, when the server reports a short position
            // other than "0", the existing short quantity on the right.
            if (1 == buySellType && "1".equals(pageData.getIsShortS())) {
                // 卖出-沽空
                availableNumTip.setText("可沽空：");
                availableNumTipLayout.setVisibility(View.VISIBLE);
                availableNumText.setVisibility(View.VISIBLE);

                if (CommonUtils.isEmpty(pageData.getQty()) || "0".equals(pageData.getQty())) {
                    availableRightLayout.setVisibility(View.GONE);
                } else {
                    availableRightLayout.setVisibility(View.VISIBLE);
                    availableRightTitle.setText("沽空持仓：");
                    availableRightValue.setText(pageData.getQty());
                }

            } else if (1 == buySellType && !"1".equals(pageData.getIsShortS())) {
                // 卖出-持仓
                cashOrFinancingLayout.setVisibility(View.GONE);

                if (!CommonUtils.isEmpty(cashQuantity)) {
                    availableNumTip.setText("持仓可卖：");
                    availableNumText.setText(String.valueOf(cashQuantity));
                    availableNumTipLayout.setVisibility(View.VISIBLE);
                }

            } else if (buySellType == 0 && "1".equals(pageData.getIsShortB())) {
                // 买多-沽空持仓
                availableNumTipLayout.setVisibility(View.VISIBLE);
                availableNumTip.setText("沽空待平：");

                availableNumText.setText(String.valueOf(cashQuantity));
                availableNumText.setVisibility(View.VISIBLE);
                questionShortImage.setVisibility(View.VISIBLE);

                cashOrFinancingLayout.setVisibility(View.GONE);
            } else if (buySellType == 0 && !"1".equals(pageData.getIsShortB())) {
                // 买多-现金融资
                availableNumTipLayout.setVisibility(View.GONE);
                cashOrFinancingLayout.setVisibility(View.VISIBLE);
                cashBuyText.setText("现金可买：" + cashQuantity);
                financingBuyText.setText("融资可买：" + marginQuantity);

            }

        }

    }

    /**
     * 根据数量变化更新融资提示
     */
    private void updateFinancingHint(String quantityText) {

        // 融资提示只有在买多的时候才有
        if (buySellType == 0) {

            // Example: cash quantity 600 and an entry of 700 set loanForBuy to 1 and show the
            // financing note; 600 or fewer set it back to 0. Text that is not a number clears the
            // note and resets it to 0.
            if (buyPageData != null && !"1".equals(buyPageData.getIsShortB())) {
                try {
                    if (CommonUtils.isEmpty(quantityText) || CommonUtils.isEmpty(cashQuantity)) {
                        orderMoneyRightText.setText("");

                    } else {
                        // 输入数量大于现金可买数量时使用融资
                        if (Integer.parseInt(quantityText) > Integer.parseInt(cashQuantity.replace("股", ""))) {

                            loanForBuy = 1;

                        } else if (Integer.parseInt(quantityText) <= Integer.parseInt(cashQuantity.replace("股", ""))) {
                            loanForBuy = 0;

                        }

                        if (1 == loanForBuy) {
                            orderMoneyRightText.setText("(买入将使用融资" + ")");

                        } else {
                            orderMoneyRightText.setText("");
                        }
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    orderMoneyRightText.setText("");
                    loanForBuy = 0;
                }
            }

        }

    }

    /**
     * 计算融资金额
     *
     * @param orderMoney      订单金额
     * @param leftMarginPay   剩余可用金额
     * @param systemLoanMoney 可申请融资额度
     * @return 订单金额与剩余金额的差，不超过可申请融资额度
     */
    private String calculateLoanAmount(String orderMoney, String leftMarginPay, String systemLoanMoney) {
        // Loan amount is the order amount minus the remaining margin, capped at the available
        // credit: 10000 − 7000 = 3000, capped at 2000, gives "2000.00". A negative difference
        // gives "0", and so does anything other than a real long buy.
        try {
            if (buyPageData == null) return "0";

            if (userTradeType == 0 && buySellType == 0) {
                if (leftMarginPay == null) leftMarginPay = "0";
                Double leftMarginPayDouble = Double.parseDouble(leftMarginPay);
                if (orderMoney == null) orderMoney = "0";
                Double orderMoneyDouble = Double.parseDouble(orderMoney);

                Double result = CommonUtils.subtract(orderMoneyDouble, leftMarginPayDouble);
                if (systemLoanMoney == null) systemLoanMoney = "0";
                Double systemLoanMoneyDouble = Double.parseDouble(systemLoanMoney);
                String value;
                if (result < 0) {
                    value = "0";
                } else {
                    result = (result > systemLoanMoneyDouble ? systemLoanMoneyDouble : result);
                    value = CommonUtils.formatToDigits(result + "", decimalDigits);
                }
                return value;
            } else {
                return "0";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Ignored when the fragment is not added; the text change runs priceWatcher as usual.
     */
    public void setPrice(String price) {
        if (!isAdded()) {
            return;
        }
        if (priceEdit != null) {
            priceEdit.setText(price);
        }
    }

    /**
     * 绑定父页面的图标
     */
    public void bindParentImage() {
        try {
            if (getParentFragment() instanceof TradeHKUSFragment) {
                tradeIcon = ((TradeHKUSFragment) getParentFragment()).getFullImg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求交易页数据
     */
    protected void refreshData() {
        // Page-data request 973 goes out only for real trading with a stock code, an opened
        // account and an attached activity.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setStockCode(stockCode);
        requestContext.setStockMark(stockMarket);
        requestContext.setRequestID(973);

        if (!CommonUtils.isEmpty(stockCode) && userTradeType == 0 && !needsOpenAccount() && subActivity != null) { // 真实交易需要已开户
            requestContext.setTag(TAG);
            addRequestToRequestCache(requestContext);
        }
    }

    /**
     * The parent's refresh acts as a back step for this panel.
     */
    @Override
    public void refresh() {
        goBackStep();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown again with data present, the panel goes back to input.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (buyPageData != null) {
                viewState = 1;
                setViewState(1);
            }
        }
    }

    @Override
    public void requestData() {

    }

    /**
     * Hides the loading dialog that sendOrderRequest opened when a request fails.
     */
    @Override
    public void responseErrorCallBack(int requestID, Exception e) {
        super.responseErrorCallBack(requestID, e);
        hideLoading();
    }

    /**
     * Back from confirmation, risk or financing returns to input; results 3 and 4 ignore it; input
     * and -4 leave for the full order page and close the panel.
     */
    private void goBackStep() {
        if (2 == viewState) {
            setViewState(--viewState);
        } else if (8 == viewState) {
            setViewState(1);
        } else if (9 == viewState) {
            setViewState(1);
        } else if (3 != viewState && 4 != viewState) {
            // 跳转到交易详情页面
            submitQuickOrder();
            ChannelEventReporter.reportEvent(subActivity, "quicktrade_detail");
            closeFragment();
        }

    }

    /**
     * Hands the current price and quantity to the full order page, with the dlp flag read from the
     * arguments.
     */
    private void submitQuickOrder() {

        boolean dlp = tradeRequest != null && "1".equals(tradeRequest.getIsdlp());

        ForeignTradeManager.moveToBuyDlp(subActivity, buySellType, tradeRequest.getStockName(), tradeRequest.getStockCode(), tradeRequest.getInnerCode(), tradeRequest.getStockMark(), tradeRequest.isHGTOrSGT(),
                priceEdit.getText().toString(), quantityEdit.getText().toString(), dlp, "");
        ChannelEventReporter.reportEvent(subActivity, getEventPrefix() + "_detailsetting");
        closeFragment();

    }

    /**
     * 设置界面状态
     *
     * @param type 1:输入 2:确认委托 3:委托成功 4:委托失败 -4:资金不足
     *             8:风险确认 9:融资提示
     */
    public void setViewState(int type) {
        // Hides the overlays and restores the icon first, then shows only what the new state
        // needs, so no earlier panel stays visible.
        this.viewState = type;
        applySkinBackground();
        if (stackDetailView != null) {

            stackDetailView.setVisibility(View.GONE);
        }
        if (extraView != null) {
            extraView.setVisibility(View.GONE);
        }
        if (tradeIcon != null) {
            tradeIcon.setVisibility(View.VISIBLE);
            tradeIcon.setImageResource(R.drawable.icon_fasttrade_big);

        }
        if (financingTipView != null) {
            financingTipView.setVisibility(View.GONE);
        }

        switch (viewState) {
            case -4:
            case 4:
                // Failure and insufficient funds share a panel and differ only in the button
                // label.
                buyInLayout.setVisibility(View.INVISIBLE);
                detailStackLayout.setVisibility(View.VISIBLE);
                entrustLayout.setVisibility(View.VISIBLE);

                if (tradeIcon != null) {
                    tradeIcon.setImageResource(0);
                }
                stackCheckStateImage.setImageResource(R.drawable.icon_pop_fail);

                saveCheckButton.buyText.setText("重新下单");
                if (-4 == viewState) {
                    saveCheckButton.buyText.setText("立即入金");
                }
                saveCheckButton.setVisibility(View.VISIBLE);
                riskLayout.setVisibility(View.GONE);

                break;
            case 3:
                buyInLayout.setVisibility(View.INVISIBLE);
                detailStackLayout.setVisibility(View.VISIBLE);
                entrustLayout.setVisibility(View.VISIBLE);
                if (tradeIcon != null) {
                    tradeIcon.setImageResource(0);
                }
                stackCheckStateImage.setImageResource(R.drawable.icon_pop_success);

                saveCheckButton.buyText.setText("查看委托");
                saveCheckButton.setVisibility(View.VISIBLE);
                riskLayout.setVisibility(View.GONE);
                break;
            case 2:
                buyInLayout.setVisibility(View.GONE);
                detailStackLayout.setVisibility(View.VISIBLE);
                entrustLayout.setVisibility(View.GONE);
                // 确认委托界面
                showStackDetail();
                if (tradeIcon != null) {
                    tradeIcon.setImageResource(R.drawable.icon_fasttrade_back);
                }
                riskLayout.setVisibility(View.GONE);
                break;
            case 1:

                buyInLayout.setVisibility(View.VISIBLE);
                buyInButtonsLayout.setVisibility(View.VISIBLE);
                detailStackLayout.setVisibility(View.GONE);
                entrustLayout.setVisibility(View.GONE);
                saveCheckButton.setVisibility(View.GONE);
                // 修改买入卖出按钮颜色
                if (buySellType == 0) {
                    operateButton.setBackgroundResource(R.drawable.market_buy_red_hkus);
                    lockTradeButton.setBackgroundResource(R.drawable.market_buy_red_hkus);
                } else if (1 == buySellType) {
                    operateButton.setBackgroundResource(R.drawable.sell_btn_gradient);
                    lockTradeButton.setBackgroundResource(R.drawable.sell_btn_gradient);
                }

                updateFastTradeIcon();

                riskLayout.setVisibility(View.GONE);
                break;
            case 8:

                riskLayout.setVisibility(View.VISIBLE);
                if (tradeIcon != null) {
                    tradeIcon.setImageResource(R.drawable.icon_fasttrade_back);
                }

                buyInLayout.setVisibility(View.INVISIBLE);
                detailStackLayout.setVisibility(View.INVISIBLE);
                entrustLayout.setVisibility(View.INVISIBLE);
                break;

            case 9:
                // 融资提示页面
                if (tradeIcon != null) {
                    tradeIcon.setImageResource(R.drawable.icon_fasttrade_back);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Lifting or cancelling a touch sets released so a long-press loop stops. It returns false so
     * click and long-click still arrive.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.addNumBtn:
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    addNumStepper.released = true;

                }
                break;
            case R.id.addPriceBtn:
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    addPriceStepper.released = true;

                }
                break;
            case R.id.minusNumBtn:
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    minusNumStepper.released = true;

                }
                break;
            case R.id.minusPriceBtn:
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    minusPriceStepper.released = true;

                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Clears released and starts the 100 ms repeat, which continues until onTouch sees the
        // finger lift.
        switch (v.getId()) {
            case R.id.addNumBtn:
                addNumStepper.released = false;
                addNumStepper.adjustQuantity();
                return true;

            case R.id.addPriceBtn:
                addPriceStepper.released = false;
                addPriceStepper.adjustPrice();
                return true;

            case R.id.minusNumBtn:
                minusNumStepper.released = false;
                minusNumStepper.adjustQuantity();
                return true;

            case R.id.minusPriceBtn:
                minusPriceStepper.released = false;
                minusPriceStepper.adjustPrice();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 10001:
            case 10002:
                // Ids 10001 and 10002 belong to the bid-level views; their tag holds the quote,
                // and a positive price is copied into the price box.
                TradeForeignAskData askData = (TradeForeignAskData) v.getTag();
                if (!CommonUtils.isEmpty(askData.getAskp())) {
                    String startPriceString = askData.getAskp().replace("+", "").replace("-", "");
                    if (!CommonUtils.isEmpty(startPriceString)) {
                        double startPriceDouble = Double.parseDouble(startPriceString);
                        if (startPriceDouble > 0.0) {
                            priceEdit.setText("" + startPriceDouble);
                        }
                    }
                }
                break;
            case R.id.addNumBtn:
                // A tap sets released first, so the stepper runs only once.
                addNumStepper.released = true;
                addNumStepper.adjustQuantity();
                break;
            case R.id.addPriceBtn:
                // 增加价格
                addPriceStepper.released = true;
                addPriceStepper.adjustPrice();
                break;
            // Market orders send type 1, all others type 0; B or S comes from the side.
            case R.id.affirm_buy_button:
                if (buySellType == 0) {
                    if (1 == orderType) {
                        sendOrderRequest(1, "B");
                    } else {
                        sendOrderRequest(0, "B");
                    }
                } else if (buySellType == 1) {
                    if (1 == orderType) {
                        sendOrderRequest(1, "S");
                    } else {
                        sendOrderRequest(0, "S");
                    }

                }
                ChannelEventReporter.reportEvent(baseActivity, "quicktrade.tradeconfirm");
                break;
            case R.id.allBtn:
                if (isWebFlow) {
                    ActivityRequestContext ar = new ActivityRequestContext();
                    ar.setRequestID(-1);
                    if (userTradeType == 0 && buySellType == 0) {
                        if (buyPageData != null) {
                            ar.setUrl(buyPageData.getFundtypeurl());
                        }
                    }
                    subActivity.moveNextActivity(WebActivity.class, ar);
                } else {
                    fillQuantityByRatio(1);
                }

                break;
            case R.id.buyBtn:
                switchToBuy();
                break;
            case R.id.financing_buy_button:
                confirmFinancing();
                break;
            // 真实交易
            case R.id.foreign_real_trade:
                // Switching is refused while tabIndex is 0, then blocked until new data sets it
                // back to 1.
                if (tabIndex == 0) {
                    ToastTool.showToast("请勿太快切换交易Tab，可能引起数据错误");
                    return;
                }
                tabIndex = 0;
                resetTradeData();
                userTradeType = 0;
                tabIndex = 0;
                ForeignTradeManager.saveTradeType(subActivity, 0);

                if (!needsOpenAccount()) {
                    refreshTradeSide();

                }
                selectFirstOrderType();
                priceLayout.setVisibility(View.VISIBLE);

                setViewState(1);
                ChannelEventReporter.reportEvent(subActivity, "quicktrade_actualswitch");
                break;
            // 模拟交易
            case R.id.foreign_virtual_trade:
                if (tabIndex == 0) {
                    ToastTool.showToast("请勿太快切换交易Tab，可能引起数据错误");
                    return;
                }
                tabIndex = 0;
                resetTradeData();
                tabIndex = userTradeType;
                break;
            case R.id.fourBtn:
                fillQuantityByRatio(4);

                break;
            case R.id.halfBtn:
                if (isWebFlow) {
                    fillQuantityByRatio(1);
                } else {
                    fillQuantityByRatio(2);
                }

                break;
            case R.id.lockTrade:
                requestLockTrade();
                break;
            case R.id.minusNumBtn:
                minusNumStepper.released = true;
                minusNumStepper.adjustQuantity();
                break;
            case R.id.minusPriceBtn:
                // 减少价格
                minusPriceStepper.released = true;
                minusPriceStepper.adjustPrice();
                break;
            case R.id.operateCustomButton:
                submitTrade();
                break;
            case R.id.questionFinancingImg:
                if (buyPageData != null && !CommonUtils.isEmpty(buyPageData.getHelpurl())) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setUrl(buyPageData.getHelpurl());
                    subActivity.moveNextActivity(WebActivity.class, requestContext);
                }

                break;
            case R.id.questionShortSImg:
                if (buyPageData != null && !CommonUtils.isEmpty(buyPageData.getShortbuymsg())) {
                    new GpnCustomDialog.Builder(getContext())
                            .withoutTitle()
                            .hideNegativeButton()
                            .setMessage(buyPageData.getShortbuymsg())
                            .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }

                break;
            case R.id.sellBtn:
                switchToSell();
                break;
            case R.id.threeBtn:
                if (isWebFlow) {
                    fillQuantityByRatio(2);
                } else {
                    fillQuantityByRatio(3);
                }

                break;
            case R.id.titleBackBtn:
                closeFragment();
                break;
            case R.id.topUPLlayout:
                if (!CommonUtils.isEmpty(fundTypeUrl)) {
                    RequestManager2.openWebUrl(fundTypeUrl);
                    ChannelEventReporter.reportEventWithTag(baseActivity, "deposite", "quicktrade");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Decimals come from the step's fraction digits: "0.005" gives 3, "0.0100" gives 4, and "1" or
     * an empty step gives the default 2.
     */
    private void updateDecimalDigits(String tickSize) {
        decimalDigits = 2; // default decimal digits
        if (!CommonUtils.isEmpty(tickSize) && tickSize.contains(".")) {
            int countIndex = tickSize.lastIndexOf(".");
            if (countIndex > -1) {
                int fractionLength = tickSize.substring(countIndex + 1).length();
                if (fractionLength > 0) {
                    decimalDigits = fractionLength;
                }
            }
        }
    }

    /**
     * 更新每次加减的股数
     */
    private void updateLotSizeHints() {
        // Quantity step labels show one lot, except for odd lots outside US, which step by 1.
        if (minusNumPerText != null && addNumPerText != null) {
            if (buyPageData != null && !CommonUtils.isEmpty(buyPageData.getLots())) {
                if (3 == orderType && !"US".equals(stockMarket) && !MarketTypeUtil.isUsStockOrIndex(stockMarket)) {
                    minusNumPerText.setText("1");
                } else {
                    minusNumPerText.setText(buyPageData.getLots());
                }
                if (3 == orderType && !"US".equals(stockMarket) && !MarketTypeUtil.isUsStockOrIndex(stockMarket)) {
                    addNumPerText.setText("1");
                } else {
                    addNumPerText.setText(buyPageData.getLots());
                }
            }
        }
    }

    /**
     * 是否需要开户
     */
    private boolean needsOpenAccount() {
        // True only when the status value is empty, the fund account id is empty or "0", and an
        // account-opening page URL is set.
        if (CommonUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
            OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountInfo;
            if (openAccountData == null) return false;
            String fundIdString = openAccountData.getFundAccountID();
            if ((CommonUtils.isEmpty(fundIdString) || "0".equals(fundIdString)) && MyApplication.getInstance().accountH5ConfigData != null && !CommonUtils.isEmpty(MyApplication.getInstance().accountH5ConfigData.getSecuritiesPageUrl())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        try {
            if (!TAG.equals(tag)) return;
            // Replies 973, 227 and 234 carry page data; an error clears the panel after a toast or
            // a password reset redirect.
            if (requestID == 973 || requestID == 227 || requestID == 234) {
                TradeForeignBasicData tradeForeignBasicData = TradeForeignDataParseUtil.getBasicDate(resultStr);
                if (tradeForeignBasicData != null && tradeForeignBasicData.getErrorNo() == 0) {
                    if (subActivity.isRefreshState()) {
                        TradeForeignDataParseUtil.parseBuyPage(resultStr);
                    }
                    buyPageData = TradeForeignDataParseUtil.parseBuyPage(resultStr);
                    bindBuyPageData(buyPageData);
                } else {

                    // Error 2 sends the pending request on to the password reset page and closes
                    // the panel.
                    if (tradeForeignBasicData != null && tradeForeignBasicData.getErrorNo() == 2) {

                        new ActivityRequestContext(-1);
                        ActivityRequestContext futureActivityRequest = pendingRequest;
                        futureActivityRequest.setIndex(1);
                        futureActivityRequest.setBoo(true);

                        subActivity.moveNextActivity(TradePwdSetResetActivity.class, futureActivityRequest);
                        closeFragment();

                    } else if (tradeForeignBasicData != null) {
                        ToastTool.showToast(tradeForeignBasicData.getErrorInfo());
                    }
                    resetTradeData();
                }
            } else if (requestID == 233) { // 下单
                hideLoading();
                handleOrderResult(TradeForeignDataParseUtil.getBasicDate(resultStr), subActivity, null);

            } else if (requestID == 232) { // 交易锁
                ForeignTradeManager.handleTradeLoginResponse(resultStr, pendingRequest, subActivity);
                // After the unlock reply, page data is requested again when the pending request id
                // is 0 or less.
                if (pendingRequest.getRequestID() <= 0) {
                    refreshData();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空交易数据
     */
    private void resetTradeData() {
        // Clears data and fields; each setText runs a watcher, which finds empty text and shows
        // "--".
        buyPageData = null;
        orderMoneyText.setText("--");
        availableNumText.setText("--");
        priceEdit.setText("");
        quantityEdit.setText("");
        minusPerText.setText("");
        addPerText.setText("");
        minusNumPerText.setText("");
        addNumPerText.setText("");
    }

    /**
     * Matches the checked radio id to its entry: key 0 shows the price, keys 1 and 3 hide it and
     * use a computed price; then the amount and labels are refreshed.
     */
    private void onOrderTypeChecked(RadioGroup radioGroup, int checkedId) {
        int id = radioGroup.getCheckedRadioButtonId();
        if (CommonUtils.isEmptyList(orderTypes)) {
            return;
        }
        for (int i = 0; i < orderTypes.size(); i++) {
            String key = orderTypes.get(i).getKey();
            String value = orderTypes.get(i).getValue();
            if (id == orderTypes.get(i).getViewId()) {
                switch (key) {
                    case "0":
                        orderType = 0;
                        togglePriceVisibility(true);
                        priceLayout.setVisibility(View.VISIBLE);
                        orderTypeValue = value;
                        break;
                    case "1":
                        // 市价委托
                        orderType = 1;
                        togglePriceVisibility(false);
                        priceLayout.setVisibility(View.GONE);
                        orderTypeValue = value;
                        break;
                    case "3":
                        // 碎股
                        orderType = 3;
                        togglePriceVisibility(false);
                        priceLayout.setVisibility(View.GONE);
                        orderTypeValue = value;
                        break;
                    default:
                        break;
                }
            }
        }
        refreshOrderAmount();
        updateAvailableLabels(buyPageData);

    }

    /**
     * Checks the first radio, which runs onOrderTypeChecked, but only after ids are assigned.
     */
    private void selectFirstOrderType() {
        if (!CommonUtils.isEmptyList(orderTypes) && orderTypes.get(0).getViewId() != 0 && orderTypeGroup != null) {
            orderTypeGroup.check(orderTypes.get(0).getViewId());
        }
    }

    /**
     * Rebuilds the radios; each generated id is written back into its entry because
     * onOrderTypeChecked matches on it.
     */
    private void buildOrderTypeRadios() {
        orderTypeGroup.removeAllViews();
        for (int i = 0; i < orderTypes.size(); i++) {
            final OrderTypeListYinLuData orderTypeListData = orderTypes.get(i);
            RadioButton radioButton = new RadioButton(baseActivity);

            radioButton.setPadding(AppEnvironment.dpToPx(10.0f, baseActivity), 0, AppEnvironment.dpToPx(10.0f, baseActivity), 0);
            radioButton.setGravity(Gravity.CENTER);
            Drawable drawable = getResources().getDrawable(R.drawable.trade_radio_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            radioButton.setCompoundDrawables(drawable, null, null, null);
            radioButton.setCompoundDrawablePadding(DensityUtils.dipToPx(radioButton.getContext(), 6f));
            radioButton.setButtonDrawable(0);
            radioButton.setText(orderTypeListData.getValue());
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // key值存入tag便于获取是哪个Type的
            radioButton.setTag(orderTypeListData.getKey());
            radioButton.setChecked(orderTypeListData.isChecked());

            int id = View.generateViewId();
            radioButton.setId(id);
            orderTypes.get(i).setViewId(id);
            radioButton.setTextColor(ContextCompat.getColor(radioButton.getContext(), (MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night)));
            orderTypeGroup.addView(radioButton);
        }
    }

    /**
     * 事件设定
     */
    private void setEvent() {

        // Watchers are added after initData, so setting the initial price does not recompute with
        // missing data.
        priceEdit.addTextChangedListener(priceWatcher);

        quantityEdit.addTextChangedListener(quantityWatcher);
        questionShortImage.setOnClickListener(this);
        operateButton.setOnClickListener(this);
        lockTradeButton.setOnClickListener(this);

        fourButton.setOnClickListener(this);

        threeButton.setOnClickListener(this);

        halfButton.setOnClickListener(this);

        allButton.setOnClickListener(this);

        minusPriceButton.setOnClickListener(this);
        minusPriceButton.setOnLongClickListener(this);
        minusPriceButton.setOnTouchListener(this);
        // Each stepper copies stockMarket as set by initData; later changes to the field do not
        // reach it.
        minusPriceStepper = new QuickStepper(stockMarket, priceEdit, quantityEdit, false);

        addPriceButton.setOnClickListener(this);
        addPriceButton.setOnLongClickListener(this);
        addPriceButton.setOnTouchListener(this);
        addPriceStepper = new QuickStepper(stockMarket, priceEdit, quantityEdit, true);

        minusNumButton.setOnClickListener(this);
        minusNumButton.setOnLongClickListener(this);
        minusNumButton.setOnTouchListener(this);
        minusNumStepper = new QuickStepper(stockMarket, priceEdit, quantityEdit, false);
        minusNumStepper.bindPercentViews(minusNumPerText, addNumPerText);

        addNumButton.setOnClickListener(this);
        addNumButton.setOnLongClickListener(this);
        addNumButton.setOnTouchListener(this);
        addNumStepper = new QuickStepper(stockMarket, priceEdit, quantityEdit, true);
        addNumStepper.bindPercentViews(minusNumPerText, addNumPerText);

        topUpLayout.setOnClickListener(this);

        orderTypeGroup.setOnCheckedChangeListener((radioGroup, i) -> onOrderTypeChecked(radioGroup, i));

        saveCheckButton.setOnlickListener(new HaveProButton.ClickCallback() {
            @Override
            public void onClick2(View v) {
                // Ignores taps during confirmation. Success finishes the flow, failure goes back
                // to input, -4 opens the deposit page or shows a network toast and closes, any
                // other state leaves for the full order page.
                if (2 != viewState) {
                    if (3 == viewState) {
                        finishOrderFlow();
                        ChannelEventReporter.reportEvent(subActivity, getEventPrefix() + "_accomplish");
                    } else if (4 == viewState) {
                        setViewState(1);
                        ChannelEventReporter.reportEvent(subActivity, getEventPrefix() + "_accomplish");

                    } else if (-4 == viewState) {
                        // 前往入金
                        if (!CommonUtils.isEmpty(fundTypeUrl)) {
                            RequestManager2.openWebUrl(fundTypeUrl);
                            ChannelEventReporter.reportEventWithTag(baseActivity, "deposite", "quicktradeinsuff");
                            closeFragment();

                        } else {
                            ToastTool.showToast("网络错误请重试");
                            closeFragment();

                        }
                    } else {
                        submitQuickOrder();

                    }
                }

            }
        });

    }

    /**
     * 绑定交易页数据
     */
    private void bindBuyPageData(ForeignBuyPageData pageData) {

        // Order matters: steps must exist before decimals, and quantities before labels.
        if (pageData != null) {
            // 绑定订单类型
            if (orderTypes == null && !CommonUtils.isEmptyList(pageData.getOrderTypeList())) {
                orderTypes = pageData.getOrderTypeList();
                for (int i = 0; i < orderTypes.size(); i++) {
                    // Drops only the first entry with key "2", then makes the first remaining type
                    // the default.
                    if ("2".equals(orderTypes.get(i).getKey())) {
                        orderTypes.remove(orderTypes.get(i));
                        break;
                    }
                }
                orderTypes.get(0).setChecked(true);
                orderType = Integer.parseInt(orderTypes.get(0).getKey());
                orderTypeValue = orderTypes.get(0).getValue();
                buildOrderTypeRadios();
            }
            if (isFirstPriceLoad) {
                minusPriceStep = computePriceStep(pageData.getLastPrice(), stockMarket, false);
                addPriceStep = computePriceStep(pageData.getLastPrice(), stockMarket, true);
                isFirstPriceLoad = false;
            }
            minusPerText.setText(minusPriceStep); // 减少价格
            addPerText.setText(addPriceStep); // 增加价格
            // 价格精度由加价步长确定
            updateDecimalDigits(addPriceStep);

            updateLotSizeHints();

            // Fills the last price only into an empty box, so the user's price is kept on refresh.
            if (!CommonUtils.isEmpty(pageData.getLastPrice())) {
                if (CommonUtils.isEmpty(priceEdit.getText().toString())) {
                    priceEdit.setText(StockDisplayUtils.stripSignOrDefault(pageData.getLastPrice(), ""));

                }
            }

            onDetailMarketChanged(pageData.getDetailMarket());
            updateLockTradeButton();

            calculateMaxQuantity();

            updateAvailableLabels(pageData);

            if (!CommonUtils.isEmpty(pageData.getStockName())) {
                stockName = pageData.getStockName();
            }

            if (!CommonUtils.isEmpty(pageData.getCurrency())) {
                String currency = pageData.getCurrency();
                if ("HKD".equals(currency)) {
                    orderMoneyTip.setText("港币订单：");
                } else if ("USD".equals(currency)) {
                    orderMoneyTip.setText("美元订单：");
                } else if ("CNY".equals(currency)) {
                    orderMoneyTip.setText("人民币订单：");
                }
            }

            CommonUtils.isEmpty(pageData.getFinancingAmount());
            // Market and fund URL come from the page data; tabIndex 1 allows tab switches again.
            stockMarket = pageData.getMarket();
            tabIndex = 1;
            fundTypeUrl = pageData.getFundtypeurl();

        }
    }

    /**
     * 根据买卖类型切换界面
     */
    private void refreshTradeSide() {
        // At initData time buyPageData is still null, so the quantity calculation returns early
        // and only the side views change.
        calculateMaxQuantity();

        if (buySellType == 0) {
            switchToBuy();
        } else if (buySellType == 1) {
            switchToSell();
        }
    }

    /**
     * Clears the quantity and sets a HKD label; bindBuyPageData later sets the label for the
     * actual currency.
     */
    private void switchToBuy() {
        buySellType = 0;
        saveCheckButton.proLayout.setBackgroundResource(R.drawable.market_buy_red_hkus);
        operateButton.setText("--");
        quantityEdit.setText("");
        availableNumText.setVisibility(View.VISIBLE);

        orderMoneyTip.setText("港币订单：");
        updateLotSizeHints();
    }

    private void switchToSell() {
        buySellType = 1;
        saveCheckButton.proLayout.setBackgroundResource(R.drawable.sell_btn_gradient);
        operateButton.setText("--");
        quantityEdit.setText("");
        orderMoneyTip.setText("港币订单：");
        updateLotSizeHints();

    }

    /**
     * 切换订单类型时显示或隐藏输入的价格
     */
    private void togglePriceVisibility(boolean flag) {

        // Example: switching to a market order with "10.5" saves it and shows the computed price;
        // switching back restores "10.5".
        if (flag && priceHidden) {
            priceHidden = false;
            if (!"0".equals(savedPrice)) {
                priceEdit.setText(savedPrice);
            }
        } else if (!flag && !priceHidden) {
            priceHidden = true;
            if (!CommonUtils.isEmpty(priceEdit.getText().toString())) {
                savedPrice = priceEdit.getText().toString();
                priceEdit.setText(computeMarketPrice());
            }
        }

        // 订单类型影响最大可买
        updateLotSizeHints();
        calculateMaxQuantity();

    }

    /**
     * 计算市价委托的价格
     *
     * @return 市价委托的价格
     */
    public String computeMarketPrice() {
        // Returns "0" when the calculation throws, for example while buyPageData is null.
        try {
            OrderPriceCalc orderPriceCalc = new OrderPriceCalc(buyPageData.getLastPrice(), stockMarket,
                    buySellType, quantityEdit.getText().toString(), minusPriceStep, decimalDigits,
                    buyPageData.getHKMarketStepCount(),
                    buyPageData.getUSMarketPercent()).calculate();
            return orderPriceCalc.getPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    private void onDetailMarketChanged(String stockMarket) {
    }

    private void onBuyDataChanged(ForeignBuyPageData refreshBuyData) {
    }

    public boolean isFinancingOnly() {
        return false;
    }

    /**
     * Drives one +/- button: each run changes price or quantity once on the main handler and posts
     * itself again after 100 ms while released is false.
     */
    private class QuickStepper {
        /**
         * Cleared by onLongClick, set by a tap or by onTouch when the finger lifts; read after
         * each run.
         */
        boolean released;
        TextView minusNumPerTextView;
        TextView addNumPerTextView;
        String market;
        EditText numberEdit;
        EditText priceEdit;
        boolean isAdd;

        public QuickStepper(String market, EditText priceEdit, EditText numEdit, boolean isAdd) {
            this.market = market;
            this.numberEdit = numEdit;
            this.priceEdit = priceEdit;
            this.isAdd = isAdd;
        }

        /**
         * Steps by one lot, or 1 for odd lots. For US stocks the step grows: 250 shares with lots
         * 1 steps by 10 and 350 by 100, and the labels are updated. A result of 0 or less clears
         * the box.
         */
        private void adjustQuantity() {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    String numText = numberEdit.getText().toString();
                    if (buyPageData != null) {
                        if (CommonUtils.isEmpty(numText)) {
                            // Decrementing an empty box stops the repeat.
                            if (!isAdd) {
                                released = true;
                            }
                            numText = "0";
                        }
                        int num = Integer.parseInt(numText);
                        if (!CommonUtils.isEmpty(buyPageData.getLots())) {
                            int lot = Integer.parseInt(buyPageData.getLots());
                            int step = (outerFragment().orderType == 3) ? 1 : lot;
                            if ("US".equals(market) || MarketTypeUtil.getMarketType(market) == 2) {
                                if (num >= 30 && num < 300) {
                                    step = step * 10;
                                } else if (num >= 300) {
                                    step = step * 100;
                                }
                                if (minusNumPerTextView != null && addNumPerTextView != null) {
                                    minusNumPerTextView.setText(String.valueOf(step));
                                    addNumPerTextView.setText(String.valueOf(step));
                                }
                            }
                            int result;
                            if (isAdd) {
                                result = num + step;
                            } else {
                                result = num - step;
                            }
                            if (result > 0) {
                                numberEdit.setText("" + result);
                            } else if (result <= 0) {
                                numberEdit.setText("");
                            }
                        }
                        String newText = numberEdit.getText().toString();
                        if (!CommonUtils.isEmpty(newText) && newText.length() > 0) {
                            numberEdit.setSelection(newText.length());
                        }
                    }
                    // 长按时持续调整
                    if (!released) {
                        adjustQuantity();
                    }

                }
            }, 100L);
        }

        /**
         * Adds or subtracts the current step with BigDecimal so "10.05" + "0.01" gives exactly
         * 10.06, then formats with decimals taken from the step. A result of 0 or less clears the
         * box.
         */
        private void adjustPrice() {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    String panKouPrice = priceEdit.getText().toString();
                    if (buyPageData != null) {

                        String priceText = CommonUtils.isEmpty(panKouPrice) || ".".equals(panKouPrice) ? "0.0" : panKouPrice;
                        BigDecimal bigDecimal1 = new BigDecimal("0");
                        BigDecimal bigDecimal2 = new BigDecimal(priceText);

                        String stepValue;
                        if (isAdd) {
                            stepValue = outerFragment().addPriceStep;
                        } else {
                            stepValue = outerFragment().minusPriceStep;
                        }
                        outerFragment().updateDecimalDigits(stepValue);
                        if (!CommonUtils.isEmpty(stepValue)) {
                            BigDecimal bigDecimal3 = new BigDecimal(stepValue);
                            BigDecimal result;
                            if (isAdd) {
                                result = bigDecimal2.add(bigDecimal3);
                            } else {
                                result = bigDecimal2.subtract(bigDecimal3);
                            }
                            if (1 == result.compareTo(bigDecimal1)) { // 只接受正数
                                priceEdit.setText(CommonUtils.formatToDigits("" + result.toString(), decimalDigits));

                            } else {
                                priceEdit.setText("");
                            }
                        }

                    }
                    // 长按时持续调整
                    if (!released) {
                        adjustPrice();
                    }

                }
            }, 100L);
        }

        /**
         * Binds the quantity labels only when both are given; price steppers never bind them.
         */
        public void bindPercentViews(TextView minusNumPerText, TextView addNumPerText) {
            if (minusNumPerText != null && addNumPerText != null) {
                minusNumPerTextView = minusNumPerText;
                addNumPerTextView = addNumPerText;
            }

        }

        /**
         * Gives the runnables access to the fragment's order type and price steps.
         */
        final CommonQuickTradeFragment outerFragment() {
            return CommonQuickTradeFragment.this;
        }

    }
}
