/*
 * Shows a quick-trade panel for simulated HK and US stock orders, and walks the user through
 * entry, an optional risk warning, confirmation and the result. newInstance packs the stock
 * arguments, readArguments copies them into requestContext, and onViewCreated binds views, sets
 * the direction and page mode, wires listeners and queues a quote request (252 for buy, 253 for
 * sell) on the host activity. The answer comes back through updateViewData, which parses stockData
 * and lets bindStockData fill the inputs, so most calculations return early until stockData
 * exists. Edits in the price and quantity fields run text watchers that recompute the order
 * amount, limits and hints. The operate button runs showOrderConfirm, the confirm button queues
 * order request 255 through sendOrderRequest, and handleOrderResult moves pageMode to the success
 * or failure state.
 */
package com.talrevel.stock.hkus.trade_page.quick_trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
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
import com.talrevel.stock.TradeForeignSimulateStockSearchActivity;
import com.talrevel.stock.TradePwdSetResetActivity;
import com.talrevel.stock.VirtualGuideActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.ForeignBuyPageSimulateData;
import com.talrevel.stock.data.entity.TradeForeignAskData;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.TradeDataResolver;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.detail.StockDetailActivity;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.talrevel.stock.hkus.interfaces.TradePageView;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.HaveProButton;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance is the click, long-click and touch listener for all of its buttons and dispatches
 * on the view id. refresh(), from Refreshable, serves as the parent's step-back or open-full-page
 * action.
 */
public class HKUSVirtualTradeQuickFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, Refreshable {
    /**
     * Broadcast action sent through LocalBroadcastManager when a successful order response carries
     * an H5 URL.
     */
    public static final String ACTIVITY_ACTION = "com.talrevel.stock.activity";
    private String logTag = "HKUSQuickSalenewFragment";
    protected SystemBasicSubActivity activity;
    TextView warnText;
    RelativeLayout priceLayout, simulationLayout, saleLayout, riskLayout, closeOutLayout;
    private RelativeLayout orderTypeLayout;
    LinearLayout cashOrFinancingLayout, entrustLayout, topUpLayout;
    private LinearLayout buyInLayout, detailQuickStackLayout, buyInButtonsLayout;
    TextView checkStateText, riskWarningText, buyTitleText, buyQtyText, shortBuyMsgText, feeRateTitleText, feeRateValueText,
            cashBuyText, financingBuyText, detailStockNameText, detailPriceText, detailAmountText, detailTotalText;
    ImageView checkStateIcon, stateIcon;
    Button riskConfirmButton, confirmBuyButton;
    private Button saveOpenButton;
    TextView noteText, prepostWarningText;
    private EditText stockCodeEdit;
    private TextView stockNameText;

    //价格,数量修改Button
    private LinearLayout minusPriceBtn, addPriceBtn, minusNumBtn, addNumBtn;
    private EditText priceEdit, numEdit;
    private Button fourthRatioBtn, thirdRatioBtn, halfRatioBtn, allRatioBtn;
    private Button operateButton;
    private TextView minusPerText, addPerText, minusNumPer, addNumPer;
    private TextView addOrderText;
    private TextView orderMoneyText, orderMoneyRightText, availableNumText, orderMoneyTipText, availableNumTipText;
    private LinearLayout availableNumTipLayout;
    private HaveProButton proButton;
    //委托类型选择
    private RadioGroup orderTypeGroup;
    private RadioButton marketPriceRadio, limitedPriceRadio;
    FrameLayout fragmentContainer;
    String fundTypeUrl;
    private Bundle arguments;
    private String stockCode, marketCode;
    /**
     * Fixed view ids matched in onClick; views with these ids must carry a TradeForeignAskData
     * tag, whose ask price is copied into the price field.
     */
    private final int askButtonId1 = 10001;
    private final int askButtonId2 = 10002;
    /**
     * orderPrice is the price sent by sendOrderRequest. showOrderConfirm sets it from the price
     * field, or from the computed market price with signs removed for market and odd-lot orders.
     */
    String orderPrice, newPrice;
    /**
     * Limit price saved when switching to market mode and restored on switching back; "0" means
     * nothing was saved.
     */
    String savedPrice = "0";
    String isShort;
    private ForeignBuyPageSimulateData stockData;
    /**
     * Set to 1 once bindStockData has applied a response.
     */
    int dataStatus;
    //n=1,page 1;n=2,page2...
    int pageMode = 1;
    /**
     * 0 is a limit order and 1 a market order (both set by the radio group); 4 selects odd-lot
     * handling in validation, limits, steps and the isodd request flag.
     */
    int orderPriceType;
    private int defaultOrderMode = 1;
    /**
     * Starts with the launch arguments; sendOrderRequest replaces it with the order's context, so
     * later reads see the order fields.
     */
    ActivityRequestContext requestContext = new ActivityRequestContext();
    //回调
    private TradePageView quoteCallback;
    /**
     * 1 when the entered buy quantity exceeds maxBuyQty, as decided in updateBorrowHint; it is
     * sent with the order.
     */
    private int loanForBuy = 0;
    boolean isMarketPriceMode = false;
    private boolean useAltRatio = false;
    /**
     * Title and body from parseRateInfo (request 330), shown in a dialog by the question icon.
     */
    private String[] quickHelpText;
    /**
     * tradeDirection is 0 for buy and 1 for sell. priceDecimals is the number of decimals in the
     * price step and controls price formatting and truncation.
     */
    private int tradeDirection = 0, priceDecimals = 2;
    String buyPriceArg = "", sellPriceArg = "";
    /**
     * maxBuyQty also holds the sellable amount in sell mode, where updateMaxQuantity copies the
     * server maximum into it. maxSellQty is derived from buying power and is only compared in
     * updateBorrowHint.
     */
    private String maxBuyQty = "0", maxSellQty = "0";
    /**
     * Set while the watchers rewrite priceEdit, so that the resulting afterTextChanged call
     * returns at once instead of recursing.
     */
    private boolean textUpdating = false;
    /**
     * detailView is the confirm panel, inflated lazily from a ViewStub; contentView is the
     * fragment's root used for that lookup.
     */
    View rootView, detailView, contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here rather than through getLayoutId, which returns 0.
        return rootView = inflater.inflate(R.layout.quick_buy_new_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. readArguments fills requestContext before initData reads it. initView
        // binds views (including stateIcon from the parent) before initData writes to them.
        // setEvent runs after initData so that the steppers capture the market code.
        readArguments();
        initView(view);
        initData();
        setEvent();
        // reloadPanel inside initData already queues a quote request when a code is present, so
        // this call queues the same request again.
        refreshIfReady();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        contentView = view;
        // stateIcon comes from the parent TradeHKUSFragment; setPageMode and updateSkinStyle write
        // to it, so this must run before initData.
        bindParentTradeFragment();
        proButton = (HaveProButton) view.findViewById(R.id.quick_save_check_button);
        buyInLayout = (LinearLayout) view.findViewById(R.id.quick_buyin);
        buyInButtonsLayout = (LinearLayout) view.findViewById(R.id.quick_buyin_buttons);
        saveOpenButton = (Button) view.findViewById(R.id.quick_save_open_button);
        detailQuickStackLayout = (LinearLayout) view.findViewById(R.id.detail_quick_stack);

        simulationLayout = (RelativeLayout) view.findViewById(R.id.simulation_rlayout);
        saleLayout = (RelativeLayout) view.findViewById(R.id.sale_rlayout);
        entrustLayout = (LinearLayout) view.findViewById(R.id.entrust_lnayout);
        checkStateIcon = (ImageView) view.findViewById(R.id.stack_check_state_img);
        checkStateText = (TextView) view.findViewById(R.id.stack_check_state_text);
        riskLayout = (RelativeLayout) view.findViewById(R.id.risk_identification_llayout);
        riskWarningText = (TextView) view.findViewById(R.id.risk_identification_txt);
        riskConfirmButton = (Button) view.findViewById(R.id.risk_identification_btn);
        closeOutLayout = (RelativeLayout) view.findViewById(R.id.close_out_rlayout);

        buyTitleText = (TextView) view.findViewById(R.id.buytitle);
        buyQtyText = (TextView) view.findViewById(R.id.buyqty);
        shortBuyMsgText = (TextView) view.findViewById(R.id.shortbuymsg);

        //投资额
        cashOrFinancingLayout = (LinearLayout) view.findViewById(R.id.cash_or_financing_llayout);
        cashBuyText = (TextView) view.findViewById(R.id.cash_buy_txt);
        financingBuyText = (TextView) view.findViewById(R.id.financing_buy_txt);
        //充值
        topUpLayout = (LinearLayout) view.findViewById(R.id.topUPLlayout);

        stockCodeEdit = (EditText) view.findViewById(R.id.stockCodeEdit);
        stockNameText = (TextView) view.findViewById(R.id.stockName);

        minusPriceBtn = (LinearLayout) view.findViewById(R.id.minusPriceBtn);
        addPriceBtn = (LinearLayout) view.findViewById(R.id.addPriceBtn);
        minusNumBtn = (LinearLayout) view.findViewById(R.id.minusNumBtn);
        addNumBtn = (LinearLayout) view.findViewById(R.id.addNumBtn);

        priceEdit = (EditText) view.findViewById(R.id.priceEdit);
        numEdit = (EditText) view.findViewById(R.id.numEdit);

        fourthRatioBtn = (Button) view.findViewById(R.id.fourBtn);
        thirdRatioBtn = (Button) view.findViewById(R.id.threeBtn);
        halfRatioBtn = (Button) view.findViewById(R.id.halfBtn);
        allRatioBtn = (Button) view.findViewById(R.id.allBtn);

        minusPerText = (TextView) view.findViewById(R.id.minusPer);
        addPerText = (TextView) view.findViewById(R.id.addPer);
        minusNumPer = (TextView) view.findViewById(R.id.minusNumPer);
        addNumPer = (TextView) view.findViewById(R.id.addNumPer);

        orderMoneyText = (TextView) view.findViewById(R.id.orderMoney);
        orderMoneyRightText = (TextView) view.findViewById(R.id.orderMoneyRightTxt);
        availableNumText = (TextView) view.findViewById(R.id.availableNum);
        orderMoneyTipText = (TextView) view.findViewById(R.id.orderMoneyTip);

        availableNumTipLayout = (LinearLayout) view.findViewById(R.id.availableNumTipLnlayout);
        availableNumTipText = (TextView) view.findViewById(R.id.availableNumTip);
        operateButton = (Button) view.findViewById(R.id.operateCustomButton);

        orderTypeLayout = (RelativeLayout) view.findViewById(R.id.orderTypeLlayout);
        orderTypeGroup = (RadioGroup) activity.$(R.id.rdobtn_rdGroup, view);
        limitedPriceRadio = (RadioButton) activity.$(R.id.limited_price_rdobtn, view);
        marketPriceRadio = (RadioButton) activity.$(R.id.market_price_rdobtn, view);
        addOrderText = (TextView) activity.$(R.id.addOrdeerTxt, view);
        priceLayout = (RelativeLayout) activity.$(R.id.price_rllayout, view);

        // Looked up in the host activity's hierarchy, not in this fragment's view.
        fragmentContainer = (FrameLayout) getActivity().findViewById(R.id.fragmentContent);
    }

    /**
     * Needs non-null arguments, as built by newInstance. The bid and ask strings lose their signs
     * and blanks here.
     */
    public void readArguments() {
        arguments = getArguments();
        requestContext.setStockName(arguments.getString("stockName"));
        requestContext.setStockCode(arguments.getString("stockCode"));
        requestContext.setInnerCode(arguments.getString("innerCode"));
        requestContext.setStockMark(arguments.getString("market"));
        requestContext.setNewPrice(arguments.getString("newPrice"));
        requestContext.setBuySellType(arguments.getInt("buySellType"));
        requestContext.setHGTOrSGT(arguments.getBoolean("isHGTOrSGT"));
        buyPriceArg = StockDisplayUtils.removeSignsAndBlanks(arguments.getString("buyPrice"), "");
        sellPriceArg = StockDisplayUtils.removeSignsAndBlanks(arguments.getString("sellPrice"), "");
    }

    /**
     * Queues a quote request only when a stock code is known.
     */
    public void refreshIfReady() {
        if (!CommonUtils.isEmpty(stockCode)) {
            refreshData();
        }
    }

    /**
     * The ViewStub can be inflated only once, so the null check keeps later confirm passes on the
     * same panel. detailView is then narrowed to the inner layout whose children are looked up.
     */
    public void initConfirmPanel() {
        if (detailView == null) {
            ViewStub viewStub = (ViewStub) contentView.findViewById(R.id.viewStub_quick_stack_detail);
            detailView = viewStub.inflate();
            detailView = detailView.findViewById(R.id.quick_stack_detail_layout);
            detailStockNameText = (TextView) detailView.findViewById(R.id.stock_name_txt);
            warnText = (TextView) detailView.findViewById(R.id.quick_stack_warn);
            detailPriceText = (TextView) detailView.findViewById(R.id.stock_price_txt);
            detailAmountText = (TextView) detailView.findViewById(R.id.stock_amount_txt);
            detailTotalText = (TextView) detailView.findViewById(R.id.stock_total_prices_txt);
            //费率
            feeRateTitleText = (TextView) detailView.findViewById(R.id.fee_rate_title_txt);
            feeRateValueText = (TextView) detailView.findViewById(R.id.fee_rate_value_txt);

            confirmBuyButton = (Button) detailView.findViewById(R.id.affirm_buy_button);
            noteText = (TextView) detailView.findViewById(R.id.note_txt);
            prepostWarningText = (TextView) detailView.findViewById(R.id.prepostOrMktordWarning);
            confirmBuyButton.setOnClickListener(this);
        }
        detailView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the confirm panel first, then sets visibilities for the new mode; mode 2 shows the
     * panel again through initConfirmPanel. A value outside the listed modes only applies the skin
     * and the default icon.
     */
    public void setPageMode(int type_) {
            pageMode = type_;
            updateSkinStyle();
            if (detailView != null) {
                detailView.setVisibility(View.GONE);
            }

            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setImageResource(R.drawable.icon_fasttrade_big);
            //快速买入
            if (pageMode == 1) {
                buyInLayout.setVisibility(View.VISIBLE);
                buyInButtonsLayout.setVisibility(View.VISIBLE);
                detailQuickStackLayout.setVisibility(View.GONE);
                entrustLayout.setVisibility(View.GONE);
                saveOpenButton.setVisibility(View.GONE);
                proButton.setVisibility(View.GONE);
                // The operate button is red for buy and blue for sell; any other direction keeps
                // its current background.
                if (tradeDirection == 0)
                    operateButton.setBackgroundResource(R.drawable.market_buy_red_selector_hkus);
                else if (1 == tradeDirection) {
                    operateButton.setBackgroundResource(R.drawable.market_buy_blue_selector_hkus);
                }
                updateOrderTypeVisibility();
                riskLayout.setVisibility(View.GONE);
            }
            //风险识别
            else if (pageMode == 8) {
                riskLayout.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.icon_fasttrade_back);
                buyInLayout.setVisibility(View.INVISIBLE);
                detailQuickStackLayout.setVisibility(View.INVISIBLE);
                entrustLayout.setVisibility(View.INVISIBLE);
                closeOutLayout.setVisibility(View.GONE);
            }
            //快速委托确认
            else if (pageMode == 2) {
                buyInLayout.setVisibility(View.GONE);
                detailQuickStackLayout.setVisibility(View.VISIBLE);
                entrustLayout.setVisibility(View.GONE);
                initConfirmPanel();
                stateIcon.setImageResource(R.drawable.icon_fasttrade_back);
                riskLayout.setVisibility(View.GONE);
                closeOutLayout.setVisibility(View.GONE);

            }//委托成功
            else if (pageMode == 3) {
                buyInLayout.setVisibility(View.INVISIBLE);
                detailQuickStackLayout.setVisibility(View.VISIBLE);
                entrustLayout.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(0);
                checkStateIcon.setImageResource(R.drawable.market_buy_right);
                proButton.buyText.setText("查看委托");
                proButton.setVisibility(View.VISIBLE);
                riskLayout.setVisibility(View.GONE);
                closeOutLayout.setVisibility(View.GONE);
            }
            //委托失败
            else if (pageMode == 4 || pageMode == -4) {
                buyInLayout.setVisibility(View.INVISIBLE);
                detailQuickStackLayout.setVisibility(View.VISIBLE);
                entrustLayout.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(0);
                checkStateIcon.setImageResource(R.drawable.market_buy_error);
                proButton.buyText.setText("重新下单");
                if (-4 == pageMode) {
                    proButton.buyText.setText("立即入金");
                }
                proButton.setVisibility(View.VISIBLE);
                riskLayout.setVisibility(View.GONE);
                closeOutLayout.setVisibility(View.GONE);
            }

    }

    /**
     * SKIN_MODE 1 selects the skin variants of the ratio and step button backgrounds; every other
     * value uses the default set.
     */
    private void updateSkinStyle() {
        int type = MyApplication.SKIN_MODE;
        if (type == 1) {
            allRatioBtn.setBackgroundResource(R.drawable.button_foreign_position_skin);
            halfRatioBtn.setBackgroundResource(R.drawable.button_foreign_position_skin);
            thirdRatioBtn.setBackgroundResource(R.drawable.button_foreign_position_skin);
            fourthRatioBtn.setBackgroundResource(R.drawable.button_foreign_position_skin);

            addPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_red_bg_skin);
            minusPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_red_bg_skin);
            addNumBtn.setBackgroundResource(R.drawable.shape_button_addorminus_red_bg_skin);
            minusNumBtn.setBackgroundResource(R.drawable.shape_button_addorminus_red_bg_skin);
        } else {
            allRatioBtn.setBackgroundResource(R.drawable.button_foreign_position);
            halfRatioBtn.setBackgroundResource(R.drawable.button_foreign_position);
            thirdRatioBtn.setBackgroundResource(R.drawable.button_foreign_position);
            fourthRatioBtn.setBackgroundResource(R.drawable.button_foreign_position);

            addPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_red_bg);
            minusPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_red_bg);
            addNumBtn.setBackgroundResource(R.drawable.shape_button_addorminus_red_bg);
            minusNumBtn.setBackgroundResource(R.drawable.shape_button_addorminus_red_bg);
        }
        stateIcon.setVisibility(View.VISIBLE);
        stateIcon.setImageResource(R.drawable.icon_fasttrade_big);
    }

    /**
     * Both directions set the same visibilities; a direction other than 0 or 1 leaves them as they
     * were.
     */
    private void updateOrderTypeVisibility() {
        if (tradeDirection == 0) {
            saleLayout.setVisibility(View.GONE);
            orderTypeLayout.setVisibility(View.VISIBLE);
            closeOutLayout.setVisibility(View.GONE);
        }
        else if (1 == tradeDirection) {
                closeOutLayout.setVisibility(View.GONE);
                orderTypeLayout.setVisibility(View.VISIBLE);
                saleLayout.setVisibility(View.GONE);
        }
    }

    private void notifyDataChanged() {
        if (stockData == null) {
        }
    }

    /**
     * Copies the account id and open URL into ForeignTradeManager's static fields only when the id
     * is non-empty and not "0".
     */
    private void syncWaipanAccount() {
        ForeignBuyPageSimulateData rtd = stockData;
        if (rtd == null) return;
        if (!CommonUtils.isEmpty(rtd.getWaipanAccountID())) {
            String v_accountId = stockData.getWaipanAccountID();
            if (!"0".equals(v_accountId)) {
                ForeignTradeManager.fundAccountId = v_accountId;
                ForeignTradeManager.openUrl = stockData.getWaipanOpenUrl();
            }
        }
    }

    /**
     * Returns true when the quantity may be ordered, and shows a toast for rule failures. Example
     * with lot 100: 300 passes; 250 fails the multiple check; with odd lots (type 4) 99 passes and
     * 100 is rejected.
     */
    private boolean validateEntrust(String entrustNum) {
        try {
            // US quantities pass with any non-empty value, because no lot rule applies.
            if ((!CommonUtils.isEmpty(entrustNum) && ("US".equals(marketCode) || MarketTypeUtil.isUsStockOrIndex(marketCode)))) {
                return true;
            }
            if (CommonUtils.isEmpty(entrustNum) || stockData == null || CommonUtils.isEmpty(stockData.getLots())) {
                return false;
            }
            int v_entrustNum = Integer.parseInt(entrustNum);
            int lotNum = Integer.parseInt(stockData.getLots());
            if (4 == orderPriceType) {
                if (v_entrustNum < lotNum) {
                    return true;
                } else {
                    ToastTool.showToast("碎股单数量不能超过一手(" + lotNum + "股)");
                    return false;
                }
            }
            // 委托数量等于最大可买数量时不校验手数的倍数关系
            if (MarketTypeUtil.getMarketType(marketCode) == 0 && v_entrustNum == Integer.parseInt(maxBuyQty.replace("股", ""))) {
                return true;
            }
            if (v_entrustNum % lotNum != 0) {
                ToastTool.showToast("委托数量必须是" + lotNum + "的整数倍");
                return false;
            }
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks the inputs, then either opens the risk warning or fills and shows the confirm panel.
     */
    private void showOrderConfirm() {
        if (stockData == null) return;
        if (CommonUtils.isEmpty(stockCodeEdit.getText().toString())) {
            ToastTool.showToast("请输入股票代码");
            return;
        }

        // Passes when the order is market or odd-lot (no typed price needed) or when a price is
        // present.
        if (1 == orderPriceType || 4 == orderPriceType || !CommonUtils.isEmpty(priceEdit.getText().toString())) {
        } else {
            ToastTool.showToast("请输入价格");
            return;
        }
        if (CommonUtils.isEmpty(numEdit.getText().toString())) {
            ToastTool.showToast("请输入数量");
            return;
        }
        String s_numEdit = numEdit.getText().toString();
        if (!validateEntrust(s_numEdit)) return;

        // For a short position, a buy larger than the server's buyqty is refused, and a sell
        // larger than maxBuyQty is refused.
        if (stockData != null && "1".equals(stockData.getIsshort())) {
            if (tradeDirection == 0) {
                if (!CommonUtils.isEmpty(stockData.getBuyqty()) && Integer.parseInt(s_numEdit) > Integer.parseInt(stockData.getBuyqty())) {
                    ToastTool.showToast("请先平仓空头持仓后再进行做多交易");
                    return;
                }
            } else if (1 == tradeDirection) {
                if (!CommonUtils.isEmpty(maxBuyQty)
                        && Integer.parseInt(s_numEdit) > Integer.parseInt(maxBuyQty.replace("股", ""))) {
                    ToastTool.showToast("可沽出数量不足");
                    return;
                }
            }

        }
        String operateStr = "买入";
        if (1 == tradeDirection) {
            operateStr = "卖出";
        }
        String s_priceEdit = priceEdit.getText().toString();
        String s_orderMoney = orderMoneyText.getText().toString();
        orderPrice = s_priceEdit;
        // Market and odd-lot orders use the last price moved five steps against the trader, e.g.
        // last 10.00, step 0.01, buy gives 10.05 and 100 shares cost 1005.00. The "(市价)" suffix
        // marks it on the panel only, while orderPrice stays numeric.
        if (1 == orderPriceType || 4 == orderPriceType) {
            PriceCalculator pc = new PriceCalculator().calculatePrices();
            String marketPrice = pc.getPrice();
            if (CommonUtils.isEmpty(marketPrice)) {
                ToastTool.showToast("暂无最新价格");
                return;
            }
            s_orderMoney = pc.getCost();
            orderPrice = marketPrice.replace("+", "").replace("-", "");
            s_priceEdit = marketPrice.replace("+", "").replace("-", "") + "(市价)";
        }
        // The risk page opens only when a warning exists and the risk page is not already showing.
        // Its button re-enters this method with pageMode 8, so the second pass reaches the confirm
        // panel.
        if ((!CommonUtils.isEmpty(stockData.getWarningconfirm()) && 8 != pageMode)) {
            showRiskWarning();
        } else {
            setPageMode(2);
            // A server-supplied button title replaces the default buy or sell verb in the prompt
            // and on the confirm button.
            if (!CommonUtils.isEmpty(stockData.getBtn1title())) {
                operateStr = stockData.getBtn1title();
            }
            detailStockNameText.setText("股票：" + stockNameText.getText().toString() + "(" + stockCode + ")");
            detailPriceText.setText(s_priceEdit);
            detailAmountText.setText(numEdit.getText().toString());
            detailTotalText.setText(s_orderMoney);
            //佣金费信息显示
            if ("1".equals(stockData.getIsshort())) {
                feeRateTitleText.setText(stockData.getFeeRateTitle());
                feeRateValueText.setText(stockData.getFeeRateValue());
            }
            //是否买入（红色）
            if (0 == tradeDirection) {
                warnText.setTextColor(this.activity.getResColor(R.color.color_standard_gray));
                warnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                warnText.setText("是否确认" + operateStr + "以上委托？");
                confirmBuyButton.setBackgroundResource(R.drawable.market_buy_red_hkus);
            }//卖出（蓝色）
            else if (1 == tradeDirection) {
                warnText.setTextColor(this.activity.getResColor(R.color.color_standard_gray));
                warnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                warnText.setText("是否确认" + operateStr + "以上委托？");
                confirmBuyButton.setBackgroundResource(R.drawable.market_buy_blue_hkus);
            }
            //拼接备注信息
            if (CommonUtils.isEmpty(stockData.getWarning()) && CommonUtils.isEmpty(stockData.getWarning()) && CommonUtils.isEmpty(stockData.getNote())) {
                noteText.setVisibility(View.GONE);
            } else {
				if (!CommonUtils.isEmpty(stockData.getWarning())) {
					noteText.setVisibility(View.VISIBLE);
					noteText.setText(stockData.getWarning());
					noteText.setTextColor(activity.getResColor(R.color.color_standard_red));
				} else {
					if (!CommonUtils.isEmpty(stockData.getNote())) {
						noteText.setVisibility(View.VISIBLE);
						noteText.setText(stockData.getNote());
						noteText.setTextColor(activity.getResColor(R.color.color_standard_red));
					}
				}
				if (noteText.getText().toString().length() > 25) {
					noteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				} else {
					noteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				}
            }
            // Limit orders show the pre/post-market warning, and market or odd-lot orders show the
            // market-order warning.
            if (CommonUtils.isEmpty(stockData.getPrepostwarning()) && CommonUtils.isEmpty(stockData.getMktordwarning())) {
                prepostWarningText.setVisibility(View.GONE);
            } else {
                if (0 == orderPriceType) {
                    prepostWarningText.setVisibility(View.VISIBLE);
                    prepostWarningText.setText(stockData.getPrepostwarning());
                } else if (1 == orderPriceType || 4 == orderPriceType) {
                    prepostWarningText.setVisibility(View.VISIBLE);
                    prepostWarningText.setText(stockData.getMktordwarning());
                }
            }
            confirmBuyButton.setText("确认" + operateStr);

        }

    }

    /**
     * Reads the quantity from the confirm panel and the price from orderPrice, so it must follow
     * showOrderConfirm. It returns without a request if either value or the code is empty.
     */
    private void sendOrderRequest(int t_type, String t_bsType) {
        String t_newPrice = orderPrice;
        String t_mainCount = detailAmountText.getText().toString();
        if (stockData == null) return;
        if (CommonUtils.isEmpty(t_newPrice) || CommonUtils.isEmpty(t_mainCount) || CommonUtils.isEmpty(stockCode)) {
            return;
        }
        ActivityRequestContext rc = new ActivityRequestContext();
        rc.setRequestID(255);
        rc.setStockCode(stockCode);
        rc.setStockMark(marketCode);
        rc.setMainCount(t_mainCount);
        rc.setNewPrice(t_newPrice);
        rc.setType(t_type);
        // The order type number is also sent, as a string, in the forceOnlyRTH field.
        rc.setForceOnlyRTH(String.valueOf(t_type));
        rc.setBsType(t_bsType);
        rc.setLoanForBuy(loanForBuy);
        rc.setHGTOrSGT(requestContext.isHGTOrSGT());
        rc.setIsodd(4 == orderPriceType ? "1" : "0");
        if (stockData != null && !CommonUtils.isEmpty(stockData.getIsshort())) {
             rc.setIsshort(stockData.getIsshort());
        }
        // The order context replaces requestContext before it is queued on the host. The response
        // comes back through updateViewData, or responseErrorCallBack on failure, both of which
        // hide the dialog.
        requestContext = rc;
        SystemBasicActivity sba = this.activity;
        if (sba != null) {
            sba.addRequestToRequestCache(rc);
        }
        this.showLoadingDialog("处理中");
    }

    /**
     * Builds the help dialog text from JSON: each datas[].text on its own line, then rateText
     * framed by blank lines, then "key=value" lines from rate[] with no line break after the last.
     * Example: rate [{a,1},{b,2}] gives "a=1\r\nb=2". It returns null for empty input and keeps
     * partial text if parsing fails midway.
     */
    private String[] parseRateInfo(String rsp) {
        StringBuilder sp = new StringBuilder();
        String title = "";
        if (CommonUtils.isEmpty(rsp)) return null;
        try {
            JSONObject jsonObject = new JSONObject(rsp);
            if (!jsonObject.isNull("title")) {
                title = jsonObject.getString("title");
            }
            if (!jsonObject.isNull("datas")) {
                JSONArray rateData = jsonObject.getJSONArray("datas");
                for (int i = 0; i < rateData.length(); i++) {
                    JSONObject rate = rateData.getJSONObject(i);
                    if (!rate.isNull("text")) {
                        sp.append(rate.getString("text"));
                        sp.append("\r\n");
                    }
                }
            }

            if (!jsonObject.isNull("rateText")) {
                sp.append("\r\n");
                sp.append(jsonObject.getString("rateText"));
                sp.append("\r\n");
            }
            if (!jsonObject.isNull("rate")) {
                JSONArray rateData = jsonObject.getJSONArray("rate");
                for (int i = 0; i < rateData.length(); i++) {
                    JSONObject rate = rateData.getJSONObject(i);
                    if (!rate.isNull("key")) {
                        sp.append(rate.getString("key"));
                        sp.append("=");
                    }
                    if (!rate.isNull("value")) {
                        sp.append(rate.getString("value"));
                        if (i != rateData.length() - 1) {
                            sp.append("\r\n");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{title, sp.toString()};
    }

    /**
     * The bundle keys must match the ones readArguments reads.
     */
    public static HKUSVirtualTradeQuickFragment newInstance(String stockName, String innerCode,
                                                            String stockCode, String market, String newPrice,
                                                            int buySellType, int defaultOrderMode, boolean isHGTOrSGT, String buyPrice, String sellPrice) {
        Bundle bundle = new Bundle();
        bundle.putString("stockName", stockName);
        bundle.putString("stockCode", stockCode);
        bundle.putString("innerCode", innerCode);
        bundle.putString("market", market);
        bundle.putString("newPrice", newPrice);
        bundle.putInt("buySellType", buySellType);
        bundle.putBoolean("isHGTOrSGT", isHGTOrSGT);
        bundle.putString("buyPrice", buyPrice);
        bundle.putString("sellPrice", sellPrice);
        HKUSVirtualTradeQuickFragment fragment = new HKUSVirtualTradeQuickFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the shares that the available funds divided by divisor can buy, rounded down to
     * whole lots. Example: af 10000, price 12.5, divisor 2, lot 100 gives 10000/12.5 = 800, /2 =
     * 400, /100 = 4 lots, so 400. It returns 0 with no data, negative funds or a zero price.
     */
    private int calcMaxLots(int divisor) {
        if (stockData == null) return 0;
        String priceText = priceEdit.getText().toString();
        double price = !CommonUtils.isEmpty(priceText) ? Double.parseDouble(priceText) : 0;
        double mf = Double.parseDouble(stockData.getAf());
        if (mf < 0) return 0;
        // The sign of a negative price is dropped, so the magnitude is used.
        price = Math.abs(price);
        if (price == 0) return 0;
        int lots = Integer.parseInt(stockData.getLots());
        int shares = (int) (Math.floor(mf / price / divisor / lots) * lots);
        return shares;
    }

    private void clearInputFocus() {
        try {
            if (null != this.priceEdit) {
                this.priceEdit.clearFocus();
            }
            if (null != this.numEdit) {
                this.numEdit.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void requestData() {
    }

    /**
     * On the confirm page this steps back to entry. Result pages ignore it. The entry and risk
     * pages open the full trade page through submitOrder.
     */
    @Override
    public void refresh() {
            if (2 == pageMode) {
                pageMode = pageMode - 1;
                setPageMode(pageMode);
            } else if (3 == pageMode || 4 == pageMode || -4 == pageMode) {
            } else {
                submitOrder();
                ChannelEventReporter.reportEvent(activity, "quicktrade_detail");
            }
    }


    /**
     * The button listener is set again on each call, so only the latest one is active; it reruns
     * the confirm flow while pageMode is 8.
     */
    private void showRiskWarning() {
        setPageMode(8);
        riskWarningText.setText(stockData.getWarningconfirm());
        riskConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderConfirm();
                ChannelEventReporter.reportEvent(activity, "quicktrade_riskidentification");
            }
        });
    }

    /**
     * Opens the full buy/sell page with the current inputs and the stock from requestContext, then
     * closes this panel.
     */
    private void submitOrder() {
        ForeignTradeManager.moveToBuyWithType(activity, 1, tradeDirection,
                requestContext.getStockName(), requestContext.getStockCode(), requestContext.getInnerCode(), requestContext.getStockMark(),
                requestContext.isHGTOrSGT(), priceEdit.getText().toString(), numEdit.getText().toString());
        ChannelEventReporter.reportEvent(activity, getTrackPrefix() + "_detailsetting");
        notifyParentRefresh();
    }

    /**
     * Returns null when stockData or its last price is missing; otherwise the price five steps
     * away, as in PriceCalculator.
     */
    public String getMarketPrice() {
        PriceCalculator pc = new PriceCalculator().calculatePrices();
        return pc.getPrice();
    }

    /**
     * Returns true when the response is null or carries an error; the error codes lead to a
     * password dialog, the password set/reset screen, or failure mode -4 or 4. Returns false after
     * switching to mode 3. The null case returns true so the caller never reads an H5 URL from a
     * null response.
     */
    public boolean handleOrderResult(TradeForeignBasicData basicData, SystemBasicActivity activity,
                                     ActivityRequestContext tempRequestContext) {
        if (basicData == null) {
            return true;
        }
        try {
            int errorNo = basicData.getErrorNo();
            if (errorNo != 0) {
                if (errorNo == 1) {
                    DialogHelper.showTradePwdDialog();
                } else if (errorNo == 2) {
                    ActivityRequestContext rc = new ActivityRequestContext(-1);
                    rc.setIndex(1);
                    activity.moveNextActivity(TradePwdSetResetActivity.class, rc);
                } else if (-4 == errorNo) {
                    setPageMode(-4);
                    checkStateText.setText(basicData.getErrorInfo());
                } else {
                    setPageMode(4);
                    checkStateText.setText(basicData.getErrorInfo());
                }
                return true;
            }
            setPageMode(3);
            checkStateText.setText("委托已提交");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * One stepper per plus/minus button. A tap sets stopRepeat first, so the runnable steps once;
     * a long press clears it, so the runnable re-posts itself every 100 ms until onTouch sees the
     * finger lift. marketCode is the value captured when setEvent ran.
     */
    private class OrderStepper {
        EditText priceEdit;
        EditText numEdit;
        boolean isIncrease;
        boolean stopRepeat;
        TextView minusPerText;
        TextView addPerText;
        String marketCode;

        public OrderStepper(String stockMarket, EditText priceEdit, EditText numEdit, boolean isAddOrDelete) {
            this.marketCode = stockMarket;
            this.numEdit = numEdit;
            this.priceEdit = priceEdit;
            this.isIncrease = isAddOrDelete;
        }

        /**
         * Empty quantity counts as 0, and a decrease from empty stops repeating. Odd-lot orders
         * step by 1 share.
         */
        private void repeatQuantityChange() {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String qtyText = numEdit.getText().toString();
                    if (stockData != null) {
                        if (CommonUtils.isEmpty(qtyText)) {
                            if (!isIncrease) {
                                stopRepeat = true;
                            }
                            qtyText = "0";
                        }
                        int qty = Integer.parseInt(qtyText);
                        String lotsStr = stockData.getLots();
                        if (!CommonUtils.isEmpty(lotsStr)) {
                            int lot = Integer.parseInt(lotsStr);
                            if (4 != orderPriceType) {
                            } else {
                                lot = 1;
                            }
                            // 美股开始，加减按钮 100，10统计步长展示
                            if (("US".equals(marketCode) || MarketTypeUtil.getMarketType(marketCode) == 2)) {
                                if (qty < 300 && qty >= 30) {
                                    lot = 10 * lot;
                                }
                                else if (qty >= 300) {
                                    lot = 100 * lot;
                                }
                                if (minusPerText != null && addPerText != null) {
                                    minusPerText.setText(String.valueOf(lot));
                                    addPerText.setText(String.valueOf(lot));
                                }
                            }
                            // A result at or below zero clears the field rather than showing 0 or
                            // a negative number.
                            int value = isIncrease ? qty + lot : qty - lot;
                            if (value > 0) {
                                numEdit.setText("" + value);
                            } else if (value <= 0) {
                                numEdit.setText("");
                            }
                        }
                        // Moving the cursor to the end keeps further typing after the new digits.
                        String text = numEdit.getText().toString();
                        if (!CommonUtils.isEmpty(text) && text.length() > 0) {
                            numEdit.setSelection(text.length());
                        }
                    }
                    if (!stopRepeat) {
                        repeatQuantityChange();
                    }
                }
            }, 100);
        }

        /**
         * Labels are kept only when both are present, so the step display updates both together or
         * neither.
         */
        public void bindStepLabels(TextView minusLabel, TextView addLabel) {
            if (minusLabel != null && addLabel != null) {
                this.minusPerText = minusLabel;
                this.addPerText = addLabel;
            }
        }

        /**
         * Adds or subtracts the price step and formats to priceDecimals, e.g. 10.00 + 0.01 gives
         * "10.01". An empty field or a lone "." counts as 0, and a non-positive result clears the
         * field.
         */
        private void repeatPriceChange() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String priceText = priceEdit.getText().toString();
                    if (stockData != null) {
                        double price = CommonUtils.isEmpty(priceText) || ".".equals(priceText) ? 0 : Double.parseDouble(priceText);
                        if (!CommonUtils.isEmpty(stockData.getPriceStep())) {
                            double priceStep = Double.parseDouble(stockData.getPriceStep());
                            double newPrice = isIncrease ? CommonUtils.add(price, priceStep) : CommonUtils.subtract(price, priceStep);
                            if (newPrice > 0) {
                                priceEdit.setText(CommonUtils.formatDecimal(newPrice + "", priceDecimals));
                            } else if (newPrice <= 0) {
                                priceEdit.setText("");
                            }
                        }
                    }
                    if (!stopRepeat) {
                        repeatPriceChange();
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity_ = this.getActivity();
        // Only a StockDetailActivity host provides the quote callback.
        if (activity_ instanceof StockDetailActivity) {
            quoteCallback = (StockDetailActivity) activity_;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SystemBasicSubActivity, otherwise the cast throws. Later code reaches
        // the host and request cache through this field.
        activity = (SystemBasicSubActivity) getActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buyBtn: {
                setBuyMode();
            }
            break;
            case R.id.sellBtn: {
                setSellMode();
            }
            break;
            case R.id.quick_save_open_button:
                ForeignTradeManager.moveToOpenAccountWeb(this.activity);
                break;
            case R.id.topUPLlayout:
                if (!CommonUtils.isEmpty(fundTypeUrl))
                    RequestManager2.openWebUrl(fundTypeUrl);
                break;
            // A tap runs one step: stopRepeat is set before the call, so the runnable does not
            // re-post.
            case R.id.minusPriceBtn: {
                OrderStepper ps = minusPriceStepper;
                ps.stopRepeat = true;
                ps.repeatPriceChange();
            }
            break;
            case R.id.addPriceBtn: {
                OrderStepper ps = addPriceStepper;
                ps.stopRepeat = true;
                ps.repeatPriceChange();
            }
            break;
            case R.id.minusNumBtn: {
                OrderStepper ps = minusNumStepper;
                ps.stopRepeat = true;
                ps.repeatQuantityChange();
            }
            break;
            case R.id.addNumBtn: {
                OrderStepper ps = addNumStepper;
                ps.stopRepeat = true;
                ps.repeatQuantityChange();
            }
            break;
            case R.id.operateCustomButton:
                showOrderConfirm();
                ChannelEventReporter.reportEvent(this.activity, getTrackPrefix() + "_trading");
                break;
            case R.id.fourBtn:
                // Each ratio button divides the maximum quantity. With useAltRatio the third and
                // half buttons use 2 and 1 instead of 3 and 2.
                fillQuantityByRatio(4);
                break;
            case R.id.threeBtn:
                if (useAltRatio) {
                    fillQuantityByRatio(2);
                } else {
                    fillQuantityByRatio(3);
                }
                break;
            case R.id.halfBtn:
                if (useAltRatio) {
                    fillQuantityByRatio(1);
                } else {
                    fillQuantityByRatio(2);
                }
                break;
            case R.id.allBtn:
                fillQuantityByRatio(1);
                break;
            case askButtonId1:
            case askButtonId2: {
                // The tag's ask price loses its signs, and only a positive value is written. That
                // write goes through priceWatcher.
                TradeForeignAskData tag = (TradeForeignAskData) view.getTag();
                if (!CommonUtils.isEmpty(tag.getAskp())) {
                    String p = tag.getAskp().replace("+", "").replace("-", "");
                    if (!CommonUtils.isEmpty(p)) {
                        double pp = Double.parseDouble(p);
                        if (pp > 0) {
                            priceEdit.setText("" + pp);
                        }
                    }
                }

            }
            break;
            case R.id.questionImg:
                if (quickHelpText != null) {
                    String title = quickHelpText[0];
                    String message = quickHelpText[1];
                    new CustomDialog(this.activity, null, false, title, message, "", "", "")
                            .show();
                }

                break;

            case R.id.questionFinancingImg: {
                ForeignBuyPageSimulateData rtd = stockData;
                if (rtd != null && !CommonUtils.isEmpty(rtd.getHelpurl())) {
                    ActivityRequestContext rc = new ActivityRequestContext();
                    rc.setRequestID(-1);
                    rc.setUrl(stockData.getHelpurl());
                    activity.moveNextActivity(WebActivity.class, rc);
                }
            }
            break;

            // Market orders (type 1) send type 1 and the rest send 0, with "B" for buy and "S" for
            // sell.
            case R.id.affirm_buy_button: {
                if (tradeDirection == 0) {

                    if (1 == orderPriceType) {
                        sendOrderRequest(1, "B");
                    } else {
                        sendOrderRequest(0, "B");
                    }
                } else if (tradeDirection == 1) {
                    if (1 == orderPriceType) {
                        sendOrderRequest(1, "S");
                    } else {
                        sendOrderRequest(0, "S");
                    }
                }
                ChannelEventReporter.reportEvent(activity, getTrackPrefix() + "_orderconfirm");


            }
            break;
            case R.id.addOrdeerTxt:
                submitOrder();
                break;
            case R.id.selectStockLayout:
            case R.id.stockCodeEdit:
            case R.id.stockName:
                // Opens the stock search with the current code and request code 1.
                Intent intent = new Intent();
                intent.putExtra("stockcode", stockCodeEdit.getText().toString());
                intent.putExtra("tradeType", 1);
                intent.setClass(activity, TradeForeignSimulateStockSearchActivity.class);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Takes direction, market and code from requestContext, starts on page 1, and stores the
     * launch price without signs.
     */
    private void initData() {
        if (requestContext != null) {
            tradeDirection = requestContext.getBuySellType();
            marketCode = requestContext.getStockMark();
            stockCode = requestContext.getStockCode();
            stockCodeEdit.setText(stockCode);
        }
        setPageMode(1);
        if (requestContext != null && !CommonUtils.isEmpty(requestContext.getNewPrice())) {
            newPrice = requestContext.getNewPrice().replace("+", "").replace("-", "");
            newPrice = CommonUtils.formatPrice(newPrice);
        }
        reloadPanel();
    }

    /**
     * updateMaxQuantity returns early while stockData is still null, so the real limits arrive
     * with bindStockData.
     */
    private void reloadPanel() {
        updateMaxQuantity();
        if (tradeDirection == 0) {
            setBuyMode();
        } else if (tradeDirection == 1) {
            setSellMode();
        }
        if (!CommonUtils.isEmpty(stockCode)) {
            refreshData();
        }
    }

    /**
     * Queues request 252 for buy or 253 for sell on the host's request cache. Nothing is sent
     * without a code or a host.
     */
    protected void refreshData() {
        ActivityRequestContext rc = new ActivityRequestContext();
        rc.setStockCode(stockCode);
        rc.setStockMark(marketCode);
        if (tradeDirection == 0) {
                rc.setRequestID(252);
            }
        else if (tradeDirection == 1) {
                rc.setRequestID(253);
            }
        if (!CommonUtils.isEmpty(stockCode)) {
            SystemBasicActivity activity = this.activity;
            if (activity != null) {
                activity.addRequestToRequestCache(rc);
            }
        }
    }

    private void updateStepLabels() {
        if (minusNumPer == null || addNumPer == null) {
            return;
        }
        if (stockData == null || CommonUtils.isEmpty(stockData.getLots())) {
            return;
        }

        // Odd-lot orders outside US markets step by one share; otherwise the labels show the lot
        // size.
        if (4 == orderPriceType && !"US".equals(marketCode)
                 && !MarketTypeUtil.isUsStockOrIndex(marketCode)) {
            minusNumPer.setText("1");
        } else {
            minusNumPer.setText(stockData.getLots());
        }
        if (4 == orderPriceType && !"US".equals(marketCode)
                 && !MarketTypeUtil.isUsStockOrIndex(marketCode)) {
            addNumPer.setText("1");
        } else {
            addNumPer.setText(stockData.getLots());
        }

    }

    /**
     * Counts the digits after the last '.'. Example: "0.005" gives 3. A step without a dot, or
     * ending in a dot, keeps the default of 2.
     */
    private void updatePriceDecimals(String priceStep) {
        this.priceDecimals = 2;
        if (!CommonUtils.isEmpty(priceStep) && priceStep.contains(".")) {
            int antics = priceStep.lastIndexOf(".");
            if (antics > -1) {
                String dec = priceStep.substring(antics + 1);
                int decLength = dec.length();
                if (decLength > 0) {
                    this.priceDecimals = decLength;
                }
            }
        }

    }

    /**
     * The order matters. Decimals come first so that later formatting uses them. Setting the price
     * triggers priceWatcher. updateMaxQuantity runs after the price is written because it reads
     * priceEdit.
     */
    private void bindStockData(ForeignBuyPageSimulateData stockRealtimeResponse) {
        if (stockRealtimeResponse != null) {
            updatePriceDecimals(stockRealtimeResponse.getPriceStep());
            updateStepLabels();
            if (!CommonUtils.isEmpty(stockRealtimeResponse.getLastPrice())) {
                priceEdit.setText(StockDisplayUtils.removeSignsAndBlanks(stockRealtimeResponse.getLastPrice(), ""));
            }
            updateMaxQuantity();
            updateAvailableFunds(stockRealtimeResponse);
            syncWaipanAccount();
            if ("1".equals(stockRealtimeResponse.getIsshort())) {
                buyTitleText.setText(stockRealtimeResponse.getBuytitle() + ":");
                buyQtyText.setText(stockRealtimeResponse.getBuyqty());
                shortBuyMsgText.setText("(" + stockRealtimeResponse.getShortbuymsg() + ")");
            }

            stockNameText.setText(stockRealtimeResponse.getStockName());
            // The order currency label follows the response and overrides the HKD label set by
            // setBuyMode or setSellMode; other currencies keep it.
            if (!CommonUtils.isEmpty(stockRealtimeResponse.getCurrency())) {
                String currency = stockRealtimeResponse.getCurrency();
                if ("HKD".equals(currency)) {
                    orderMoneyTipText.setText("港币订单：");
                } else if ("USD".equals(currency)) {
                    orderMoneyTipText.setText("美元订单：");
                } else if ("CNY".equals(currency)) {
                    orderMoneyTipText.setText("人民币订单：");
                }

            }

            CommonUtils.isEmpty(stockRealtimeResponse.getFinancingAmount());

            minusPerText.setText(stockRealtimeResponse.getPriceStep());
            addPerText.setText(stockRealtimeResponse.getPriceStep());
            // The response's market replaces marketCode, which validation and watchers read from
            // here on.
            marketCode = stockRealtimeResponse.getMarket();
            dataStatus = 1;
            fundTypeUrl = stockRealtimeResponse.getFundtypeurl();
        }
    }


    /**
     * Computes the market-order price and cost as the last price moved five price steps, up for
     * buy and down for sell. calculatePrices returns this so calls can chain, and leaves price
     * null when no last price exists.
     */
    private class PriceCalculator {
        private String price;
        private String cost;

        public String getCost() {
            return cost;
        }

        public String getPrice() {
            return price;
        }

        public PriceCalculator calculatePrices() {
            try {
                if (stockData != null && !CommonUtils.isEmpty(stockData.getLastPrice())) {
                    price = stockData.getLastPrice().replace("+", "").replace("-", "");
                }
                if (CommonUtils.isEmpty(price) || stockData == null)
                    return this;
                double p = Double.parseDouble(price);
                // Without a price step, price remains the sign-stripped last price with no offset
                // and cost stays null.
                if (stockData == null || CommonUtils.isEmpty(stockData.getPriceStep())) {
                    return this;
                }
                double priceStep = Double.parseDouble(stockData.getPriceStep());
                double new_price = priceStep * 5;
                // Cost uses the entered quantity, and an empty field gives a cost of 0.
                double num = CommonUtils.isEmpty(numEdit.getText().toString()) ? 0 : Double.parseDouble(numEdit.getText().toString());
                double money = 0;
                if (tradeDirection == 0) {
                    price = "" + (CommonUtils.add(p, new_price));
                    money = num * CommonUtils.add(p, new_price);
                } else if (tradeDirection == 1) {
                    price = "" + (CommonUtils.subtract(p, new_price));
                    money = num * CommonUtils.subtract(p, new_price);
                }
                price = CommonUtils.formatDecimal(price, priceDecimals);
                cost = CommonUtils.formatDecimal("" + money, priceDecimals);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return this;
        }
    }

    /**
     * Only acts inside a TradeHKUSFragment: it closes the parent panel, then resumes the quote
     * view if a callback exists.
     */
    public void notifyParentRefresh() {
        try {
            if (getParentFragment() instanceof TradeHKUSFragment) {
                ((TradeHKUSFragment) getParentFragment()).closeFragment();
                if (quoteCallback != null) quoteCallback.triggerQuoteFragmentResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void bindParentTradeFragment() {
        try {
            if (getParentFragment() instanceof TradeHKUSFragment) {
                TradeHKUSFragment parent = (TradeHKUSFragment) getParentFragment();
                stateIcon = parent.getFullImg();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the quantity triggers quantityWatcher; the hint and labels reset until data
     * returns.
     */
    private void setBuyMode() {
        tradeDirection = 0;
        proButton.proLayout.setBackgroundResource(R.drawable.market_buy_red_hkus);
        saveOpenButton.setBackgroundResource(R.drawable.market_buy_red_hkus);
        operateButton.setText("买入");
        numEdit.setText("");
        numEdit.setHint("现金可买0股");
        availableNumText.setVisibility(View.VISIBLE);
        orderMoneyTipText.setText("港币订单：");
        saleLayout.setVisibility(View.GONE);
        updateStepLabels();
    }



    /**
     * Sets maxBuyQty and maxSellQty, using the quantity from the server when one is given.
     */
    private void updateMaxQuantity() {
        try {
            // Sell with a server maximum, or buy on a short account, takes the server's normal or
            // odd-lot maximum directly.
            if ((1 == tradeDirection && stockData != null && !CommonUtils.isEmpty(stockData.getMaxQuantity())) ||
                    (tradeDirection == 0 && stockData != null && "1".equals(stockData.getIsshort()))) {
                if (4 == orderPriceType) {
                    maxBuyQty = String.valueOf(stockData.getMaxOddQuantity());
                } else {
                    maxBuyQty = String.valueOf(stockData.getMaxQuantity());
                }
                notifyDataChanged();
                return;
            }
            if (stockData == null || priceEdit == null || CommonUtils.isEmpty(priceEdit.getText().toString())
                    || stockData.getAf() == null || stockData.getCash() == null || stockData.getBuyingPower() == null) {
                return;
            }
            Double available = Double.parseDouble(stockData.getAf());
            Double cashBalance = Double.parseDouble(stockData.getCash());    //现金余额
            Double buyingPower = Double.parseDouble(stockData.getBuyingPower());    //购买力
            Double price = Double.parseDouble(priceEdit.getText().toString());
            // Buy is limited by the smaller of af and cash, and the other figure by buying power.
            // Example: af 5000, cash 8000, power 20000, price 12, lot 100 gives 416 rounded to 400
            // and 1666 rounded to 1600.
            int maxBuy = (int) ((available < cashBalance ? available : cashBalance) / price);
            int maxSell = (int) (buyingPower / price);
            if (maxBuy <= 0) maxBuy = 0;
            if (maxSell <= 0) maxSell = 0;
            if (4 == orderPriceType) {
                maxBuyQty = String.valueOf(maxBuy);
                maxSellQty = String.valueOf(maxSell);
                // 碎股最多为一手减一股
                if (maxBuy >= Integer.parseInt(stockData.getLots())) {
                    maxBuyQty = String.valueOf(Integer.parseInt(stockData.getLots()) - 1);
                }
                if (maxSell >= Integer.parseInt(stockData.getLots())) {
                    maxSellQty = String.valueOf(Integer.parseInt(stockData.getLots()) - 1);
                }
            } else {
                int shares = Integer.parseInt(stockData.getLots());
                // Quantities under one lot become 0, and others round down to a lot multiple.
                int v_buy = maxBuy >= shares ? maxBuy - maxBuy % shares : 0;
                int v_sell = maxSell >= shares ? maxSell - maxSell % shares : 0;
                maxBuyQty = String.valueOf(v_buy);
                maxSellQty = String.valueOf(v_sell);
            }
            notifyDataChanged();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    /**
     * Buy shows available funds; a sell on a non-short account hides the tip text.
     */
    private void updateAvailableFunds(ForeignBuyPageSimulateData simulateData) {
        if (simulateData == null) {
            return ;
        }
        cashOrFinancingLayout.setVisibility(View.GONE);
        if (tradeDirection == 0) {
            availableNumTipLayout.setVisibility(View.VISIBLE);
            availableNumTipText.setText("可用资金：");
            availableNumText.setText(simulateData.getAf());
        } else if (1 == tradeDirection && !"1".equals(simulateData.getIsshort())) {
            cashOrFinancingLayout.setVisibility(View.GONE);
            availableNumTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Enables the operate button only with a positive quantity and, except for market orders, a
     * positive price. The amount is price × quantity to priceDecimals, e.g. 12.34 × 200 gives
     * 2468.00.
     */
    private void updateOrderAmount() {
        String priceText = priceEdit.getText().toString();
        String qtyText = numEdit.getText().toString();
        if (CommonUtils.isEmpty(priceText) || CommonUtils.isEmpty(qtyText) || "0".equals(priceText)) {
            operateButton.setEnabled(false);
            orderMoneyText.setText("--");
            return;
        }
        try {
            double p = Double.parseDouble(priceText);
            double n = Double.parseDouble(qtyText);
            if (n <= 0) {
                operateButton.setEnabled(false);
            } else if (p <= 0 && 1 != orderPriceType) {
                operateButton.setEnabled(false);
            } else {
                operateButton.setEnabled(true);
            }
            String result = CommonUtils.formatDecimal("" + CommonUtils.multiply(p, n), priceDecimals);
            orderMoneyText.setText(result);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            orderMoneyText.setText("--");
        }
    }

    /**
     * No label appears when the two maxima match. Otherwise a quantity above maxBuyQty sets
     * loanForBuy and shows the financing note. Example: maxBuy 400, maxSell 1600, quantity 500
     * gives loanForBuy 1.
     */
    private void updateBorrowHint(String qtyText) {
        try {
            if (CommonUtils.isEmpty(qtyText) || CommonUtils.isEmpty(maxSellQty) || maxBuyQty.equals(maxSellQty)) {
                orderMoneyRightText.setText("");
                return;
            }
            int n = Integer.parseInt(qtyText);
            int maxBuy = Integer.parseInt(maxBuyQty);
            if (n > maxBuy) {
                loanForBuy = 1;
            } else if (n <= maxBuy) {
                loanForBuy = 0;
            }
            if (1 == loanForBuy) {
                orderMoneyRightText.setText("(买入将使用融资)");
            } else {
                orderMoneyRightText.setText("");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Trims a price that has one decimal too many, then refreshes the borrow hint, the order
     * amount and the quantity hint.
     */
    private TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (textUpdating) return;
                String priceText = priceEdit.getText().toString();
                priceText = priceText.replace("+", "").replace("-", "");
                textUpdating = true;
                String adjusted = priceText;
                boolean truncated = false;
                // Finds a dot exactly priceDecimals+1 digits from the end. Example with 2
                // decimals: "12.345" becomes "12.34". Entry one character at a time keeps the
                // excess to one digit.
                for (int j = priceText.length() - 1; j >= 0; j--) {
                    if ('.' == priceText.charAt(j) && j == priceText.length() - (priceDecimals + 2)) {
                        adjusted = priceText.substring(0, j + priceDecimals + 1);
                        if (adjusted.endsWith(".")) {
                            adjusted = adjusted.substring(0, j + 1);
                        }
                        truncated = true;
                        break;
                    }
                }
                if (truncated) {
                    // Rewriting the field fires this watcher again; textUpdating makes that call
                    // return at once.
                    priceEdit.setText(adjusted);
                }
                if (!CommonUtils.isEmpty(priceText) && priceText.length() >= 1) {
                    priceEdit.setSelection(priceEdit.length());
                }
                textUpdating = false;
                String numText = numEdit.getText().toString();
                if (tradeDirection == 0 && stockData != null && !"1".equals(stockData.getIsshort())) {
                    updateBorrowHint(numText);
                }
                updateOrderAmount();
                // The buy hint shows the lots that cash allows at the typed price, or maxBuyQty
                // when the price is empty; the sell hint shows maxBuyQty.
                if (tradeDirection == 0) {
                    numEdit.setHint("现金可买" + calcMaxLots(1) + "股");
                    if (CommonUtils.isEmpty(priceText)) {
                        if (stockData != null) {
                            numEdit.setHint("现金可买" + maxBuyQty + "股");
                        } else {
                            numEdit.setHint("现金可买0股");
                        }
                    }
                } else if (tradeDirection == 1) {
                    if (stockData != null) {
                        numEdit.setHint("最大可卖" + maxBuyQty + "股");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };
    /**
     * Repeats priceWatcher's steps after a quantity edit, then adjusts the US step labels.
     */
    private TextWatcher quantityWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (textUpdating) return;
                String priceText = priceEdit.getText().toString();
                priceText = priceText.replace("+", "").replace("-", "");
                textUpdating = true;
                String adjusted = priceText;
                boolean truncated = false;
                for (int j = priceText.length() - 1; j >= 0; j--) {
                    if ('.' == priceText.charAt(j) && j == priceText.length() - (priceDecimals + 2)) {
                        adjusted = priceText.substring(0, j + priceDecimals + 1);
                        if (adjusted.endsWith(".")) {
                            adjusted = adjusted.substring(0, j + 1);
                        }
                        truncated = true;
                        break;
                    }
                }
                if (truncated) {
                    priceEdit.setText(adjusted);
                }
                if (!CommonUtils.isEmpty(priceText) && priceText.length() >= 1) {
                    priceEdit.setSelection(priceEdit.length());
                }
                textUpdating = false;
                String numText = numEdit.getText().toString();
                if (tradeDirection == 0 && stockData != null && !"1".equals(stockData.getIsshort())) {
                    updateBorrowHint(numText);
                }
                updateOrderAmount();
                if (tradeDirection == 0) {
                    numEdit.setHint("现金可买" + calcMaxLots(1) + "股");
                    if (CommonUtils.isEmpty(priceText)) {
                        if (stockData != null) {
                            numEdit.setHint("现金可买" + maxBuyQty + "股");
                        } else {
                            numEdit.setHint("现金可买0股");
                        }
                    }
                } else if (tradeDirection == 1) {
                    if (stockData != null) {
                        numEdit.setHint("最大可卖" + maxBuyQty + "股");
                    }
                }
                // 美股开始，加减按钮 100，10统计步长展示
                if (("US".equals(marketCode) || MarketTypeUtil.getMarketType(marketCode) == 2)
                        && !CommonUtils.isEmpty(numEdit.getText().toString())) {
                    int qty = Integer.parseInt(numEdit.getText().toString());
                    if (qty >= 300) {
                        minusNumPer.setText("100");
                        addNumPer.setText("100");
                    } else if (qty < 300 && qty >= 30) {
                        minusNumPer.setText("10");
                        addNumPer.setText("10");
                    } else {
                        minusNumPer.setText("1");
                        addNumPer.setText("1");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    private void applyRefreshData(ForeignBuyPageSimulateData stockRealtimeResponse) {
    }

    /**
     * Mirrors setBuyMode for the sell side and hides the available amount.
     */
    private void setSellMode() {
        tradeDirection = 1;
        proButton.proLayout.setBackgroundResource(R.drawable.market_buy_blue_hkus);
        saveOpenButton.setBackgroundResource(R.drawable.market_buy_blue_hkus);
        operateButton.setText("卖出");
        numEdit.setText("");
        numEdit.setHint("最大可卖0股");
        orderMoneyTipText.setText("港币订单：");
        availableNumText.setVisibility(View.GONE);
        updateStepLabels();
    }

    /**
     * Called when a quote response fails. Dropping stockData makes later calculations return early
     * until new data arrives.
     */
    private void clearStockData() {
        this.stockData = null;
        orderMoneyText.setText("--");
        availableNumText.setText("--");
        priceEdit.setText("");
        numEdit.setText("");
        if (tradeDirection == 0) {
            numEdit.setHint("现金可买0股");
        } else if (tradeDirection == 1) {
            numEdit.setHint("最大可卖0股");
        }
        minusPerText.setText("");
        addPerText.setText("");
        minusNumPer.setText("");
        addNumPer.setText("");

    }

    /**
     * Created in setEvent; the click, long-click and touch handlers expect them to exist.
     */
    private OrderStepper minusPriceStepper;
    private OrderStepper addPriceStepper;
    private OrderStepper minusNumStepper;
    private OrderStepper addNumStepper;

    /**
     * Stops if login is still needed. A virtual account id of 0, or missing user info, opens the
     * guide; otherwise it opens the HK trade screen.
     */
    private void openTradeAccount() {
        if (UserSessionManager.toLoginAfterPrivacy(activity)) {
            return;
        }
        ForeignTradeManager.virtualAccountId = String.valueOf(
                MyApplication.getInstance() != null && MyApplication.getInstance().userOpenAccountInfo != null &&
                        MyApplication.getInstance().userOpenAccountInfo.getVirtualAccountID() != 0
                        ? MyApplication.getInstance().userOpenAccountInfo.getVirtualAccountID() : 0);
        ForeignTradeManager.accountMode = 1;
        if ("0".equals(ForeignTradeManager.virtualAccountId)) {// 未开户，需要执行开户流程
            activity.moveNextActivity(VirtualGuideActivity.class, null);
        } else {// 已开户，直接查看

            activity.moveNextActivity(HKTradeActivity.class, null);
        }
    }

    /**
     * Must run after initView and initData: it wires views found there and builds the steppers
     * with the current marketCode.
     */
    private void setEvent() {
        saveOpenButton.setOnClickListener(this);
        priceEdit.addTextChangedListener(priceWatcher);
        numEdit.addTextChangedListener(quantityWatcher);
        operateButton.setOnClickListener(this);
        fourthRatioBtn.setOnClickListener(this);
        thirdRatioBtn.setOnClickListener(this);
        halfRatioBtn.setOnClickListener(this);
        allRatioBtn.setOnClickListener(this);
        minusPriceBtn.setOnClickListener(this);
        minusPriceBtn.setOnLongClickListener(this);
        minusPriceBtn.setOnTouchListener(this);
        minusPriceStepper = new OrderStepper(marketCode, priceEdit, numEdit, false);
        addPriceBtn.setOnClickListener(this);
        addPriceBtn.setOnLongClickListener(this);
        addPriceBtn.setOnTouchListener(this);
        addPriceStepper = new OrderStepper(marketCode, priceEdit, numEdit, true);
        minusNumBtn.setOnClickListener(this);
        minusNumBtn.setOnLongClickListener(this);
        minusNumBtn.setOnTouchListener(this);
        minusNumStepper = new OrderStepper(marketCode, priceEdit, numEdit, false);
        minusNumStepper.bindStepLabels(minusNumPer, addNumPer);
        addNumBtn.setOnClickListener(this);
        addNumBtn.setOnLongClickListener(this);
        addNumBtn.setOnTouchListener(this);
        addNumStepper = new OrderStepper(marketCode, priceEdit, numEdit, true);
        addNumStepper.bindStepLabels(minusNumPer, addNumPer);
        addOrderText.setOnClickListener(this);
        topUpLayout.setOnClickListener(this);

        //交易方式
        orderTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group,
                                         @IdRes int checkedId) {
                // 获取点击后的状态
                checkedId = group.getCheckedRadioButtonId();
                if (R.id.limited_price_rdobtn == checkedId) {
                    orderPriceType = 0;
                    togglePriceMode(true);
                    priceLayout.setVisibility(View.VISIBLE);
                } else if (R.id.market_price_rdobtn == checkedId) {
                    orderPriceType = 1;
                    togglePriceMode(false);
                    priceLayout.setVisibility(View.GONE);
                }
                updateOrderAmount();
                updateAvailableFunds(stockData);
            }
        });
        //查看
        proButton.setOnlickListener(new HaveProButton.ClickCallback() {
            @Override
            public void onClick2(View view) {
                if (2 == pageMode) {
                } //"查看委托"
                else if (3 == pageMode) {
                    onAccountOpened();
                    ChannelEventReporter.reportEvent(activity, getTrackPrefix() + "_accomplish");
                }//"重新下单"
                else if (4 == pageMode) {
                    setPageMode(1);
                    ChannelEventReporter.reportEvent(activity, getTrackPrefix() + "_accomplish");
                } else if (-4 == pageMode) {
                    if (!CommonUtils.isEmpty(fundTypeUrl)) {
                        RequestManager2.openWebUrl(fundTypeUrl);
                        notifyParentRefresh();
                    } else {
                        ToastTool.showToast("网络错误请重试");
                        notifyParentRefresh();
                    }
                } else {//购买状态，跳转到买入卖出页面
                    ForeignTradeManager.moveToBuy(activity, tradeDirection, requestContext.getStockName(),
                            requestContext.getStockCode(), requestContext.getInnerCode(), requestContext.getStockMark());
                    notifyParentRefresh();

                }
            }
        });
    }


    /**
     * Acts only on a real change of mode. Going to market saves a non-empty limit price and fills
     * in the computed market price. Going back restores it unless nothing was saved.
     */
    private void togglePriceMode(boolean isShowPrice) {
        if (isShowPrice && isMarketPriceMode) {
            isMarketPriceMode = false;
            if (!"0".equals(savedPrice)) {
                priceEdit.setText(savedPrice);
            }
        } else if (!isShowPrice && !isMarketPriceMode) {
            //市价单
            isMarketPriceMode = true;
            if (!CommonUtils.isEmpty(priceEdit.getText().toString())) {
                savedPrice = priceEdit.getText().toString();
                priceEdit.setText(getMarketPrice());
            }
        }
        updateStepLabels();
        updateMaxQuantity();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returning true consumes the long press, so releasing the button does not also fire onClick's
     * single step.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.minusPriceBtn: {
                OrderStepper ps = minusPriceStepper;
                ps.stopRepeat = false;
                ps.repeatPriceChange();
            }
            return true;
            case R.id.addPriceBtn: {
                OrderStepper ps = addPriceStepper;
                ps.stopRepeat = false;
                ps.repeatPriceChange();
            }
            return true;
            case R.id.minusNumBtn: {
                OrderStepper ps = minusNumStepper;
                ps.stopRepeat = false;
                ps.repeatQuantityChange();
            }
            return true;
            case R.id.addNumBtn: {
                OrderStepper ps = addNumStepper;
                ps.stopRepeat = false;
                ps.repeatQuantityChange();
            }
            return true;
            default:
                return false;
        }
    }


    /**
     * Returns false so Android still runs click and long-click handling; it only stops repeating
     * on release or cancel.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.minusPriceBtn: {
                OrderStepper ps = minusPriceStepper;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    ps.stopRepeat = true;
                }
            }
            break;
            case R.id.addPriceBtn: {
                OrderStepper ps = addPriceStepper;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    ps.stopRepeat = true;
                }
            }
            break;
            case R.id.minusNumBtn: {
                OrderStepper ps = minusNumStepper;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    ps.stopRepeat = true;
                }
            }
            break;
            case R.id.addNumBtn: {
                OrderStepper ps = addNumStepper;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    ps.stopRepeat = true;
                }
            }
            break;
            default:
                break;
        }
        return false;
    }

    /**
     * Splits the maximum by ratio and writes it to the quantity field. Buy orders take
     * calcMaxLots(ratio) instead. Example for a HK sell with maxBuyQty 1600, lot 100, ratio 3: 533
     * becomes 500.
     */
    private void fillQuantityByRatio(final int ratio) {
        try {
            if (stockData != null && !CommonUtils.isEmpty(maxBuyQty)) {
                int qty = Integer.parseInt(maxBuyQty.replace("股", "")) / ratio;
                if (4 != orderPriceType) {
                    if (tradeDirection == 0) {
                        qty = calcMaxLots(ratio);
                        int remainder_1 = qty % Integer.parseInt(stockData.getLots());
                        qty = qty - remainder_1;
                    }
                    else if (tradeDirection == 1) {
                        int lot_ = Integer.parseInt(stockData.getLots());
                        // Outside HK and US, a partial sell is rounded to lots but the full amount
                        // is kept as is. In HK and US any amount of at least one lot is rounded.
                        if (!"HK".equals(marketCode) && !"US".equals(marketCode)) {
                            if (ratio != 1) {
                                int remainder_ = qty % lot_;
                                qty = qty - remainder_;
                            }
                        } else if (qty >= lot_) {
                            int remainder_ = qty % lot_;
                            qty = qty - remainder_;
                        }
                    }
                }
                String result = "" + qty;
                numEdit.setText(result);
                // The cursor moves only when the text is 1 to 9 characters.
                if (!CommonUtils.isEmpty(result) && result.length() >= 1 && result.length() <= 9) {
                    numEdit.setSelection(result.length());
                }
            }
            // Maps ratio 1→4, 2→3, 3→2 and 4→1 for the tracking event suffix; an empty suffix
            // results for other values.
            String strRatio = "";
            if (1 == ratio) {
                strRatio = "4";
            } else if (2 == ratio) {
                strRatio = "3";
            } else if (3 == ratio) {
                strRatio = "2";
            } else if (4 == ratio) {
                strRatio = "1";
            }
            ChannelEventReporter.reportEvent(activity, getTrackPrefix() + "_option" + strRatio);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private String getTrackPrefix() {
        return "simulatequicktrade";
    }

    public void onAccountOpened() {
        openTradeAccount();
        notifyParentRefresh();
    }

    /**
     * Order failures (233 or 255) must clear the loading dialog that sendOrderRequest opened.
     */
    @Override
    public void responseErrorCallBack(int requestID, Exception e) {
        super.responseErrorCallBack(requestID, e);
        if (233 == requestID || 255 == requestID) {
            this.hideLoading();
        }
    }

    /**
     * Dispatches responses by request id and logs any exception instead of passing it on.
     */
    @Override
    public void updateViewData(int requestID, String content, String message) {
        try {
            // A quote response with error 0 becomes the new stockData and is bound; any other
            // result clears the panel.
            if (requestID == 252 || requestID == 253) {
                TradeForeignBasicData basicData = TradeForeignDataParseUtil.getBasicDate(content);
                if (basicData != null && basicData.getErrorNo() == 0) {
                    if (this.activity.isRefreshState()) {
                        TradeDataResolver.parseBuyPageSimulateData(content);
                    }
                    stockData = TradeDataResolver.parseBuyPageSimulateData(content);
                    this.isShort = stockData.getIsshort();
                    bindStockData(stockData);
                } else {
                    clearStockData();
                }

            } else if (227 == requestID || 234 == requestID) {
                TradeForeignBasicData basicData = TradeForeignDataParseUtil.getBasicDate(content);
                if (basicData != null && basicData.getErrorNo() == 0) {
                    if (this.activity.isRefreshState()) {
                        TradeDataResolver.parseBuyPageSimulateData(content);
                    }
                    stockData = TradeDataResolver.parseBuyPageSimulateData(content);
                    this.isShort = stockData.getIsshort();
                    bindStockData(stockData);
                } else {
                    // Error 2 sends the user to set a trade password, reusing requestContext with
                    // index 1 and the flag set, then closes the panel.
                    if (basicData != null && basicData.getErrorNo() == 2) {
                        //跳转设置交易密码弹窗
                        new ActivityRequestContext(-1);
                        ActivityRequestContext rc = requestContext;
                        rc.setIndex(1);
                        rc.setBoo(true);
                        activity.moveNextActivity(TradePwdSetResetActivity.class, rc);
                        notifyParentRefresh();
                    } else if (basicData != null) {
                        ToastTool.showToast(basicData.getErrorInfo());
                    }
                    clearStockData();
                }

            } else if (233 == requestID || 255 == requestID) {
                this.hideLoading();
                TradeForeignBasicData basicData = TradeForeignDataParseUtil.getBasicDate(content);
                // The H5 URL is broadcast only after a successful order; handleOrderResult returns
                // true for null, so basicData is never read when null.
                if (!handleOrderResult(basicData, this.activity, null) && !CommonUtils.isEmpty(basicData.getH5Url())) {
                    Intent intent = new Intent(ACTIVITY_ACTION);
                    intent.putExtra("h5url", basicData.getH5Url());
                    LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
                }
            } else if (232 == requestID) {
                ForeignTradeManager.handleTradeLoginResponse(content, requestContext, this.activity);
            } else if (330 == requestID) {
                quickHelpText = parseRateInfo(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
