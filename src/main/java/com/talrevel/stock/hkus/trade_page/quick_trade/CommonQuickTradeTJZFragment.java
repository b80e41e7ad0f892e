/*
 * Drives a quick-trade panel for Hong Kong, US and A-share stocks in stages: an entry form for
 * price, quantity and order type, a confirmation screen, a result screen, and an optional
 * financing notice shown before confirming. On first visibility it reads its arguments, fetches a
 * quote, then fetches the account's trade page, whose limits, warnings and order types fill the
 * form. For US stocks it also derives maximum quantities from funds, price and estimated fees.
 * Text watchers and the step buttons keep the order amount and the financing hint current, and
 * submitOrder sends the values captured when the confirm screen opened. pageState, buySellType and
 * the fields filled by the two responses are shared by most methods.
 */
package com.talrevel.stock.hkus.trade_page.quick_trade;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.constraint.Guideline;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.hz.hkus.network.RxTransformers;
import com.hz.hkus.util.request.RequestBodies;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.mask.ConstraintAnimator;
import com.talrevel.stock.mask.DisplayUtil;
import com.talrevel.stock.mask.StopLossCalculator;
import com.talrevel.stock.data.entity.OrderTypeListData;
import com.talrevel.stock.data.entity.PlaceOrderResultTJZData;
import com.talrevel.stock.data.entity.StockQuoteInfoData;
import com.talrevel.stock.data.entity.TJZTradePageData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.detail.StockDetailActivity;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.TjzAccountStockActivity;
import com.talrevel.stock.hkus.interfaces.TradePageView;
import com.talrevel.stock.hkus.ui.UIDialog;
import com.talrevel.stock.hkus.view.GpnCustomDialog;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.LoginDialogs;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.StockUtils;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;

/**
 * 快捷交易页面适用于美股，港股，A股
 */

public class CommonQuickTradeTJZFragment extends BaseLazyLoadFragment implements Refreshable,
        View.OnTouchListener, View.OnLongClickListener, View.OnClickListener {
    /**
     * Used as the tag of the fresh request context and of the trade-password dialog opened in
     * initOrderContext.
     */
    public static final String TAG = CommonQuickTradeTJZFragment.class.getName();
    private final String DIRECTION_BUY = "0";

    private final String DIRECTION_SELL = "1";
    /**
     * Page states for switchPage and pageState: 0 entry form, 1 confirmation, 2 order result, 3
     * financing notice. PAGE_CONFIRM also equals 1, the sell value of buySellType, and many checks
     * compare buySellType with it to pick the sell branch.
     */
    private final int PAGE_BUY_SELL = 0;
    private final int PAGE_CONFIRM = 1;
    private final int PAGE_RESULT = 2;
    private final int PAGE_BACK = 3;

    /**
     * Holds the stock, side and flags read from the fragment arguments; openOrderEntry reads it
     * again to hand the order to the full order screen.
     */
    ActivityRequestContext orderContext = new ActivityRequestContext();
    /**
     * Replaced by a fresh context tagged with TAG each time initOrderContext runs.
     */
    ActivityRequestContext newOrderContext = new ActivityRequestContext();
    /**
     * Price steps applied by the minus and plus price buttons; computeStep overwrites them from
     * the quote and the current price, and each repeatPrice run reads them anew.
     */
    String minusStep = "0.01";
    String addStep = "0.01";
    /**
     * Decimal places used when formatting the price and the order amount; updateDecimals derives
     * it from a step, so "0.005" gives 3.
     */
    private int decimalDigits = 2;
    /**
     * Response code of the last order submission; the result button opens the account screen only
     * when it is 0.
     */
    private int placeOrderCode;
    private String lastPrice;
    private String spread;
    private String buyPriceText = "";
    private String sellPriceText = "";
    private String stockName;
    private String stockCode, innerCode, stockMarket;
    /**
     * Numeric strings from the trade page response; calcMaxQuantity parses them for US stocks and
     * returns early if any one is empty.
     */
    private String availableFunds, buyingPower, cashBalance;//账户余额
    /**
     * Limits reported by the server; cashMaxBuyQuantity may carry a "股" suffix, which
     * updateDecimalHint strips before parsing.
     */
    private String cashMaxBuyQuantity, maxBuyQuantity, maxSellQuantity;
    /**
     * US-only counts computed by calcMaxQuantity: maxBuyCount from cash, maxSellCount from buying
     * power. fillByProportion reads maxSellCount for US buys and short sells.
     */
    private String maxBuyCount = "0", maxSellCount = "0";
    /**
     * Estimated fees for the two counts; they hold nonzero values only between the two passes of
     * calcMaxQuantity.
     */
    private Double buyFee = 0.0, sellFee = 0.0;
    private String loanWarning;
    private String shortSaleTip;
    private String shortBuyWarning;
    private String shortWarning;
    private String prePostWarning;
    private String mktOrdWarning;
    String depositLink;
    private String orderMoneyValue;
    private boolean isShortSell;
    private boolean isShortBuy;
    private boolean isFinancingAccount;
    /**
     * Minimum trading unit from the quote, used to round quantities and as the quantity step; 0
     * until the first quote arrives.
     */
    private int lotSize;
    /**
     * True until the first quote response, which triggers the first step computation.
     */
    boolean firstQuoteLoad = true;
    private String newPriceText;//最新价格
    private String orderPriceText;//委托价格
    private String orderNumText;//委托数量
    private String orderMoneyText;//委托金额
    /**
     * Key of the selected order type, set from the first list entry on load and by the radio
     * buttons; it is submitted with the order and also tested against "0", "1" and "3" to choose
     * warnings, layout and lot rounding.
     */
    private String orderTypeKey = "";//订单类型的key
    private String orderTypeValue = "限价单";//订单类型的value
    private String priceStep;

    private int buySellType;
    private FrameLayout contentFrame;
    private SystemBasicSubActivity hostActivity;
    private Bundle fragmentArgs;
    private List<OrderTypeListData> orderTypeList;
    /**
     * Flag returned by the trade page; only Hong Kong orders send it.
     */
    private int anPanFlag;
    /**
     * Set while a watcher moves the cursor, so that any watcher callback fired in that window
     * returns at once.
     */
    private boolean watcherLocked = false;

    /**
     * 1 when the buy quantity exceeds the cash-only limit, 0 otherwise; it drives the financing
     * hint, the financing notice and the financed confirm wording.
     */
    private int financingFlag;

    /**
     * 当前显示的页面
     */
    private int pageState;
    @BindView(R.id.questionShortSImg) ImageView questionShortSImg;
    @BindView(R.id.canCloseOutQuantityTitleTv) TextView canCloseOutQuantityTitleTv;
    @BindView(R.id.canCloseOutQuantityValueTv) TextView canCloseOutQuantityValueTv;
    @BindView(R.id.depositMoney) TextView depositMoney;
    @BindView(R.id.cash_buy_title_txt) TextView cashBuyTitleTxt;
    @BindView(R.id.cash_buy_txt) TextView cashBuyTxt;
    @BindView(R.id.financing_buy_title_txt) TextView financingBuyTitleTxt;
    @BindView(R.id.financing_buy_txt) TextView financingBuyTxt;
    @BindView(R.id.shortSaleQuantityTitleTv) TextView shortSaleQuantityTitleTv;
    @BindView(R.id.shortSaleQuantityValueTv) TextView shortSaleQuantityValueTv;
    @BindView(R.id.shortSalePositionTitleTv) TextView shortSalePositionTitleTv;
    @BindView(R.id.shortSalePositionValueTv) TextView shortSalePositionValueTv;
    @BindView(R.id.position_can_sell_num_title) TextView positionCanSellNumTitle;
    @BindView(R.id.position_can_sell_num) TextView positionCanSellNum;
    @BindView(R.id.buy_sell_tjz_view) ConstraintLayout buySelltjzView;
    /**
     * Four repeaters created in setEvent, one per step button, each with its own direction and
     * repeating flag.
     */
    private StepRepeater priceStepperDown, priceStepperUp, qtyStepperDown, qtyStepperUp;


    @BindView(R.id.quick_trade_confirm_clayout) ConstraintLayout quickTradeConfirmClayout;
    @BindView(R.id.quick_trade_entrust_results_tjz_clayout) ConstraintLayout quickTradeEntrustResultsTjzClayout;
    @BindView(R.id.operateCustomButton) Button operateCustomButton;
    @BindView(R.id.affirm_buy_button) Button affirmBuyButton;
    @BindView(R.id.rdobtn_rdGroup) RadioGroup rdobtnRdGroup;
    @BindView(R.id.line1) View line1;
    @BindView(R.id.minusPriceBtn) View minusPriceBtn;
    @BindView(R.id.priceEdit) EditText priceEdit;
    @BindView(R.id.minusPer) TextView minusPer;
    @BindView(R.id.addPriceBtn) View addPriceBtn;
    @BindView(R.id.addPer) TextView addPer;
    @BindView(R.id.addImgPer) ImageView addImgPer;
    @BindView(R.id.priceViewsGroup) Group priceViewsGroup;
    @BindView(R.id.minusNumBtn) View minusNumBtn;
    @BindView(R.id.numEdit) EditText numEdit;
    @BindView(R.id.minusNumPer) TextView minusNumPer;
    @BindView(R.id.addNumBtn) View addNumBtn;
    @BindView(R.id.addNumPer) TextView addNumPer;
    @BindView(R.id.numBgView) View numBgView;
    @BindView(R.id.allBtn) Button allBtn;
    @BindView(R.id.halfBtn) Button halfBtn;
    @BindView(R.id.threeBtn) Button threeBtn;
    @BindView(R.id.fourBtn) Button fourBtn;
    @BindView(R.id.centerGL) Guideline centerGL;
    @BindView(R.id.orderMoneyTip) TextView orderMoneyTip;
    @BindView(R.id.orderMoney) TextView orderMoney;

    @BindView(R.id.orderMoneyRightTxt) TextView orderMoneyRightTxt;

    @BindView(R.id.orderTypeTitleTV) TextView orderTypeTitleTV;
    @BindView(R.id.lockTrade) Button lockTrade;

    @BindView(R.id.stock_name_txt) TextView stockNameTxt;
    @BindView(R.id.stock_price_title_txt) TextView stockPriceTitleTxt;
    @BindView(R.id.stock_price_txt) TextView stockPriceTxt;
    @BindView(R.id.stock_price_right_txt) TextView stockPriceRightTxt;
    @BindView(R.id.stock_amount_title_txt) TextView stockAmountTitleTxt;
    @BindView(R.id.stock_amount_txt) TextView stockAmountTxt;
    @BindView(R.id.stock_total_prices_title_txt) TextView stockTotalPricesTitleTxt;
    @BindView(R.id.stock_total_prices_txt) TextView stockTotalPricesTxt;
    @BindView(R.id.note_txt) TextView noteTxt;
    @BindView(R.id.fee_rate_title_txt) TextView feeRateTitleTxt;
    @BindView(R.id.fee_rate_value_txt) TextView feeRateValueTxt;
    @BindView(R.id.quick_stack_warn) TextView quickStackWarn;
    @BindView(R.id.stack_check_state_img) ImageView stackCheckStateImg;
    @BindView(R.id.stack_check_state_text) TextView stackCheckStateText;
    @BindView(R.id.sure_buy_CustomButton) Button sureBuyCustomButton;
    @BindView(R.id.prepostOrMktordWarning) TextView prepostOrMktordWarning;
    @BindView(R.id.centerGLConfirm) Guideline centerGLConfirm;
    @BindView(R.id.viewStub_financing_tip_tjz) ViewStub viewStubFinancingTipTjz;
    /**
     * Views of the financing notice, assigned only after showFinancingTip inflates the ViewStub;
     * all stay null until then, which is why the page switches check financingTipView.
     */
    private View financingTipView;
    private TextView financingInfoText;
    private TextView knowFinancingText;
    private CheckBox financingCheck;
    private Button financingBuyButton;
    /**
     * Verb shown on the action buttons and in prompts, set in applyTradePage from the side and the
     * short flags.
     */
    private String operateAction;
    /**
     * Set when the user confirms the financing notice; nothing in this class sets it back to
     * false, so the notice is shown at most once per fragment instance.
     */
    private boolean financingConfirmed;
    /**
     * Icon owned by the parent trade fragment; each page swaps its image or hides it.
     */
    private ImageView backIcon;
    private StockQuoteInfoData.DataBean quoteData;
    /**
     * The host activity when it is a stock detail screen, otherwise null; used to clear trade
     * state and to resume the quote view when the panel closes.
     */
    private TradePageView quoteHost;

    /**
     * Sets financingFlag and the financing hint by comparing the entered quantity with the
     * cash-only buy limit. It returns at once for account type "2001" and does nothing for sells,
     * leaving the flag as it was. Example: a limit of "500股" and quantity "600" give flag 1 and
     * the hint; quantity "500" gives flag 0 and an empty hint. An empty quantity or limit clears
     * the hint without touching the flag, while a parse failure clears both.
     */
    private void updateDecimalHint(String numText) {
        if (StockUtils.getAccountType2().equals("2001")) {
            return;
        }
        if (buySellType == 0) {//买入
            try {
                if (!CommonUtils.isEmpty(numText) && !CommonUtils.isEmpty(cashMaxBuyQuantity)) {
                    if (Integer.parseInt(numText)> Integer.parseInt(cashMaxBuyQuantity.replace("股",""))){
                        financingFlag =1;
                    }else if (Integer.parseInt(numText) <= Integer.parseInt(cashMaxBuyQuantity.replace("股",""))){
                        financingFlag =0;
                    }
                    if (1 == financingFlag) {
                        orderMoneyRightTxt.setText("(买入将使用融资)");
                    } else {
                        orderMoneyRightTxt.setText("");
                    }
                } else {
                    orderMoneyRightTxt.setText("");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                orderMoneyRightTxt.setText("");
                financingFlag = 0;
            }
        }
    }

    /**
     * Recomputes the order amount and the step labels whenever the price text changes, including
     * changes made by the step buttons, the quote fill and setPriceText.
     */
    private TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                /** 价格非法字符过滤，比如出现负号 **/
                if (watcherLocked)
                    return;
                // Signs are removed only from this local copy, which feeds the step lookup; the
                // field keeps the text as typed.
                String cuttedNumText = priceEdit.getText().toString().replace("+", "").replace("-", "");
                watcherLocked = true;
                if (!CommonUtils.isEmpty(cuttedNumText) && cuttedNumText.length() >= 1){
                    // Keeps the cursor at the end of the price text.
                    priceEdit.setSelection(priceEdit.length());
                }
                watcherLocked = false;
                refreshOrderMoney();
                // Hong Kong steps are looked up from the current price and spread, so the labels
                // and the stored steps can change as the price changes.
                minusPer.setText(computeStep(cuttedNumText, stockMarket, false));
                addPer.setText(computeStep(cuttedNumText, stockMarket, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /** 数量文本变化监听 **/
    private TextWatcher numWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable numText) {
            try {
                if (watcherLocked)
                    return;
                String cuttedNumText = numEdit.getText().toString().replace("+", "").replace("-", "");
                watcherLocked = true;
                if (!CommonUtils.isEmpty(cuttedNumText) && cuttedNumText.length() >= 1){
                    numEdit.setSelection(numEdit.length());
                }
                watcherLocked = false;
                String orderNum = numEdit.getText().toString();
                refreshOrderMoney();
                updateDecimalHint(orderNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Multiplies price by quantity into orderMoneyValue and the amount label, formatted to
     * decimalDigits places; for example price "12.5" and quantity "200" give 2500 at two places.
     * An empty price or quantity, a price of exactly "0", or unparsable text show "--" and leave
     * orderMoneyValue as it was.
     */
    private void refreshOrderMoney() {
        String priceText = priceEdit.getText().toString();
        String orderNum = numEdit.getText().toString();
        if (CommonUtils.isEmpty(priceText) || CommonUtils.isEmpty(orderNum) || "0".equals(priceText)) {
            if (!CommonUtils.isEmpty(orderNum)) {
                orderMoney.setText("--");
            } else{
                orderMoney.setText("--");
            }
        } else {
            try {
                orderMoneyValue = CommonUtils.formatDecimal("" + CommonUtils.multiply(Double.parseDouble(priceText), Double.parseDouble(orderNum)), decimalDigits);
                orderMoney.setText(orderMoneyValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                orderMoney.setText("--");
            }
        }
        // Refreshes the financing hint on buys, since a new price or quantity can cross the
        // cash-only limit.
        if (buySellType == 0) {//买入
            updateDecimalHint(orderNum);
        }
    }


    /**
     * Estimates the fee for quantity q at the current price field value; an unparsable quantity or
     * price returns 0.0. For US stocks the commission is the smaller of amount times
     * commissionRate and quantity times commissionRate, raised to at least minCommission, plus
     * quantity times platformFeeRate: 100 shares at 10 give max(min(10, 1), 2.99) + 0.3 = 3.29.
     */
    private Double calcFee(String q) {
        Double fee = 0.0;
        try {
            Double quantity = Double.parseDouble(q);
            Double price = Double.parseDouble(priceEdit.getText().toString());

            if (MarketTypeUtil.isUSMarket(stockMarket)) {
                //佣金
                fee = Math.max(Math.min(price * quantity * commissionRate, quantity * commissionRate), minCommission);
                //平台费
                fee += quantity * platformFeeRate;
            } else if (MarketTypeUtil.isHKMarket(stockMarket) || MarketTypeUtil.isAMarket(stockMarket)) {
                // Hong Kong and A shares add amount times stampDutyRate, clamped to
                // handlingFeeLow..handlingFeeHigh, to amount times feeRate with a floor of minFee.
                // Example: 1000 shares at 20 give 2 raised to 5, plus 10 raised to 50, for 55.
                double stampDuty = quantity * price * stampDutyRate;
                if (stampDuty < handlingFeeLow) stampDuty = handlingFeeLow;
                else if (stampDuty > handlingFeeHigh) stampDuty = handlingFeeHigh;
                double fundTransactionConsolidatedLevy = quantity * price * feeRate;
                if (fundTransactionConsolidatedLevy <= minFee) {
                    fundTransactionConsolidatedLevy = minFee;
                }
                fee = stampDuty + fundTransactionConsolidatedLevy;
            } else {
                // Any other market pays amount times feeRate, at least minFee.
                fee = quantity * price * feeRate;
                if (fee <= minFee)
                    fee = minFee;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return fee;
    }

    /**
     * Rates and limits read only by calcFee; their values decide how much calcMaxQuantity takes
     * off the US maximum quantities.
     */
    double commissionRate = 0.01;//佣金费率
    double minCommission = 2.99;//最小佣金
    double platformFeeRate = 0.003;//平台使用费率
    double stampDutyRate = 0.0001;//印花税率
    double handlingFeeLow = 5;//交易费最低
    double handlingFeeHigh = 300;//交易费最高
    double feeRate = 0.0005;//交易费率
    double minFee = 50;//最小费用

    /**
     * Asks a TradeHKUSFragment parent to refresh and clears trade state on a detail-screen host;
     * under any other parent it does nothing, and exceptions are printed and swallowed.
     */
    private void refreshParentTrade() {
        try {
            if (getParentFragment() instanceof TradeHKUSFragment) {
                ((TradeHKUSFragment) getParentFragment()).refresh();
                if (quoteHost != null) {
                    quoteHost.clearTradeState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 美股：根据委托价格、可用资金、现金和购买力计算最大可买数量和最大可融数量
     */
    private void calcMaxQuantity() {
        try {
            // Only US stocks are computed here; other markets show the limits sent by the server.
            if (!MarketTypeUtil.isUSMarket(stockMarket))
                return;

            // Continues only for an ordinary buy or a short sell; with PAGE_CONFIRM standing for
            // the sell value 1, a closing buy or a plain sell leaves the counts as they are.
            if (0 == buySellType && isShortBuy || PAGE_CONFIRM == buySellType && !isShortSell) {
                return;
            }

            //委托价格
            EditText view = priceEdit;
            String orderPriceValue = "";
            if (null != view && null != view.getText()) {
                orderPriceValue = view.getText().toString();
            }
            // Any missing input leaves the previous counts in place.
            if (CommonUtils.isEmpty(orderPriceValue) || CommonUtils.isEmpty(availableFunds) || CommonUtils.isEmpty(cashBalance) || CommonUtils.isEmpty(buyingPower)) {
                return;
            }
            //可用资金
            double availableAmount = Double.parseDouble(availableFunds);
            //现金
            double cash = Double.parseDouble(cashBalance);
            //购买力
            double buyingPowerAmount = Double.parseDouble(buyingPower);
            //委托价
            double orderPrice = Double.parseDouble(orderPriceValue);

            // The cash-side amount is the smaller of available funds and cash, less the buy fee on
            // the second pass; buying power, less the other fee when the buy fee is positive,
            // bounds maxSellCount. Example: funds 1000, cash 800 and price 9 give 88 shares from
            // cash.
            double tradeAmount = Math.min(availableAmount, cash);
            if (buyFee > 0) {
                tradeAmount -= buyFee;
            }

            double loanAmount = buyingPowerAmount;
            if (buyFee > 0) {
                loanAmount -= sellFee;
            }

            // Casting truncates toward zero; amounts driven negative by fees give 0 through the
            // clamps below.
            int buyQuantity = (int) (tradeAmount / orderPrice);
            int sellQuantity = (int) (loanAmount / orderPrice);
            buyQuantity = buyQuantity >= 0 ? buyQuantity : 0;
            sellQuantity = sellQuantity >= 0 ? sellQuantity : 0;

            // For order type "3" the counts stay below one lot: with lotSize 100 and 250
            // affordable the count becomes 99, while 60 affordable stays 60.
            if ("3".equals(orderTypeKey)) {
                maxBuyCount = String.valueOf(buyQuantity);
                maxSellCount = String.valueOf(sellQuantity);

                if (buyQuantity >= lotSize) {
                    maxBuyCount = String.valueOf(lotSize - 1);
                }
                if (sellQuantity >= lotSize) {
                    maxSellCount = String.valueOf(lotSize - 1);
                }
            } else {
                // 按最小交易单位取整
                int moneyBuyLot = buyQuantity >= lotSize ? buyQuantity - buyQuantity % lotSize : 0;
                int moneySellLot = sellQuantity >= lotSize ? sellQuantity - sellQuantity % lotSize : 0;

                // A zero price yields 0 for both counts instead of the result of dividing by it.
                if (CommonUtils.isEmptyOrZero(orderPriceValue)) {
                    maxBuyCount = "0";
                    maxSellCount = "0";
                } else {
                    maxBuyCount = String.valueOf(moneyBuyLot);
                    maxSellCount = String.valueOf(moneySellLot);
                }
            }

            // Runs in two passes: the first, with needsFeeRecalc false and the stored fees
            // normally 0, computes counts, then recalcFees prices those counts and calls back in.
            // The second pass subtracts those fees, resets both fees and the flag, and pushes the
            // counts to the labels, so each outside call ends with fees at 0.
            if (needsFeeRecalc) {
                buyFee = 0.0;
                sellFee = 0.0;
                needsFeeRecalc = false;
                syncUsCashFields();
            } else {
                recalcFees();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将maxBuyCount和maxSellCount同步到页面上的现金可买和可交易字段
     */
    private void syncUsCashFields() {
        // Other markets fill these labels from server quantities in applyTradePage.
        if (!MarketTypeUtil.isUSMarket(stockMarket))
            return;
        if (cashBuyTxt != null) {
            cashBuyTxt.setText(maxBuyCount);
        }
        // maxSellCount, the buying-power count, fills both the financing buy label and the short
        // sale quantity label.
        if (financingBuyTxt != null && shortSaleQuantityValueTv != null) {
            financingBuyTxt.setText(maxSellCount);
            shortSaleQuantityValueTv.setText(maxSellCount);
        }
    }

    /**
     * True only between recalcFees and the second pass of calcMaxQuantity; it is what ends the
     * mutual recursion after one round.
     */
    private boolean needsFeeRecalc = false;

    /**
     * 计算最大数量对应的手续费，再按扣除手续费后的金额重新计算最大数量
     */
    private void recalcFees() {
        // Fees are priced at the counts from the first pass; counts that do not parse give fees of
        // 0.0.
        buyFee = calcFee(maxBuyCount);
        sellFee = calcFee(maxSellCount);
        needsFeeRecalc = true;
        calcMaxQuantity();
    }


    /**
     * Moves from the entry form to the confirmation screen, detouring to the financing notice
     * while needsFinancingConfirm holds. It captures price, quantity and amount into the fields
     * that submitOrder sends, so later edits reach the server only after the form is confirmed
     * again. An empty or zero price or quantity shows a toast and stays on the form.
     */
    private void confirmOrder() {
        if (needsFinancingConfirm()) {
            showFinancingTip();
            return;
        }
        orderPriceText = priceEdit.getText().toString();
        orderNumText = numEdit.getText().toString();
        orderMoneyText = orderMoney.getText().toString();
        if (CommonUtils.isEmptyOrZero(orderPriceText)) {
            ToastTool.showToast("价格无效");
            return;
        }
        if (CommonUtils.isEmptyOrZero(orderNumText)) {
            ToastTool.showToast("数量无效");
            return;
        }
        switchPage(PAGE_CONFIRM);
        stockNameTxt.setText(String.format("%s %s", stockName, stockCode));
        stockPriceTxt.setText(orderPriceText);
        // The order type text is shown without its "单" character, so "限价单" becomes "(限价)".
        stockPriceRightTxt.setText(String.format("(%s)", orderTypeValue.replace("单", "")));
        stockAmountTxt.setText(orderNumText);
        stockTotalPricesTxt.setText(orderMoneyText);
        String confirmText;
        // The financed wording applies only to a buy over the cash limit that does not close a
        // short.
        if (1 == financingFlag && buySellType == 0 && !isShortBuy) {
            noteTxt.setText(CommonUtils.isEmpty(loanWarning)?"您正通过融资买入股票，请注意平仓风险":loanWarning);
            confirmText = "确认是否融资" + operateAction + "以下委托？";
        } else {
            confirmText = "确认是否" + operateAction + "以下委托？";

        }
        // Colors the "融资" pair. Both indices exceed 0 only when the word is present, since the
        // text starts with "确认"; in "确认是否融资买入以下委托？" they are 4 and 5, and the span covers both
        // characters.
        int start = confirmText.indexOf("融");
        int end = confirmText.indexOf("资");
        SpannableString text = new SpannableString(confirmText);
        if (start > 0 && end > 0)
            text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C902)), start, end + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        quickStackWarn.setTextColor(hostActivity.getResColor(R.color.color_standard_gray));
        quickStackWarn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        quickStackWarn.setText(text);
    }

    /**
     * Handles the financing notice's confirm button. With the "don't remind" box checked it
     * appends the user id and a comma to the stored list, so "45," becomes "45,123," for user 123,
     * which needsFinancingConfirm later matches. Setting financingConfirmed before calling
     * confirmOrder lets that call pass the financing check and open the confirm page.
     */
    private void confirmFinancing() {
        if (financingCheck.isChecked()) {
            String financingKey = "ACCOUNT_tjz_financing";
            String usersString = SharedPreferencesManager.getStringPreferenceSafe(getContext(), financingKey);
            usersString += UserSessionManager.getUserId() + ",";
            SharedPreferencesManager.putStringPreference(getContext(), financingKey, usersString);
            ChannelEventReporter.reportEvent(baseActivity, "quicktrade.nonotice");
        }
        financingConfirmed = true;
        confirmOrder();
        ChannelEventReporter.reportEvent(baseActivity, "quicktrade.financeconfirm");
    }

    /**
     * Returns the price step for one direction. Hong Kong asks PriceStepUtil with the price and
     * spread and stores the result in addStep or minusStep; other markets use the quote's
     * priceStep for both directions. Without a priceStep it returns "0.001" but leaves both stored
     * steps unchanged.
     */
    private String computeStep(String cuttedPriceTest, String stockMarket, boolean isAdd) {
        String step;
        if (MarketTypeUtil.isHKMarket(stockMarket)) {
            if (isAdd) {
                step = com.talrevel.stock.tradecore.helper.PriceStepUtil.getAddStep(cuttedPriceTest, stockMarket, spread);
                this.addStep = step;
            } else {
                step = com.talrevel.stock.tradecore.helper.PriceStepUtil.getMinusStep(cuttedPriceTest, stockMarket, spread);
                this.minusStep = step;
            }
        } else if (!CommonUtils.isEmpty(priceStep)) {
            step = priceStep;
            minusStep = step;
            addStep = step;
        } else {
            step = "0.001";
        }
        return step;
    }

    /**
     * The arguments are only stored here; readArguments reads them on first visibility.
     */
    public static CommonQuickTradeTJZFragment newInstance(Bundle paramsBundle) {
        CommonQuickTradeTJZFragment fragment = new CommonQuickTradeTJZFragment();
        fragment.setArguments(paramsBundle);
        return fragment;
    }


    /**
     * Sets isFinancingAccount by comparing the stored account record's type field for the stock's
     * market with a code for that market; with no record the comparison is against "" and yields
     * false. Markets other than the three leave the flag as it was.
     */
    private void updateAccountType() {
        if (MarketTypeUtil.isHKMarket(stockMarket)) { //香港股票
            isFinancingAccount = "2002".equals(TjzAccountPrefs.getTjzAccountData() != null ? TjzAccountPrefs.getTjzAccountData().getAccountType() : "");
        } else if (MarketTypeUtil.isAMarket(stockMarket)) { //A股股票
            isFinancingAccount = "6002".equals(TjzAccountPrefs.getTjzAccountData() != null ? TjzAccountPrefs.getTjzAccountData().getTaojinFundAccountType4A() : "");
        } else if (MarketTypeUtil.isUSMarket(stockMarket)) { //美股股票
            isFinancingAccount = "3002".equals(TjzAccountPrefs.getTjzAccountData() != null ? TjzAccountPrefs.getTjzAccountData().getTaojinFundAccountType4US() : "");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.quick_trade_tjz_view;
    }

    /**
     * Takes the back icon from a TradeHKUSFragment parent; under any other parent backIcon stays
     * null and the page switches skip it.
     */
    private void bindParentTrade() {
        try {
            if (getParentFragment() instanceof TradeHKUSFragment) {
                backIcon = ((TradeHKUSFragment) getParentFragment()).getFullImg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onFirstVisible; the host activity's fragmentContent view is looked up here.
     */
    @Override
    protected void initView(View rootView) {
        bindParentTrade();
        contentFrame = (FrameLayout) getActivity().findViewById(R.id.fragmentContent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity host = getActivity();
        // quoteHost is set only for a StockDetailActivity host.
        if (host instanceof StockDetailActivity) {
            quoteHost = (StockDetailActivity) host;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SystemBasicSubActivity; any other host type throws ClassCastException
        // on this cast.
        hostActivity = (SystemBasicSubActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = null;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 点击事件 用于快捷交易
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the short-sale tip from the trade page in a one-button dialog; without a tip
            // the click does nothing.
            case R.id.questionShortSImg:
                if (!CommonUtils.isEmpty(shortSaleTip)) {
                    new GpnCustomDialog.Builder(getContext())
                            .withoutTitle()
                            .hideNegativeButton()
                            .setMessage(shortSaleTip)
                            .setPositiveButton("我知道了", (dialog, which) -> dialog.dismiss())
                            .create().show();
                }
                break;
            case R.id.operateCustomButton:
                //下单第一页
                confirmOrder();
                break;
            case R.id.allBtn:
            case R.id.halfBtn:
            case R.id.threeBtn:
            case R.id.fourBtn:
                // The four buttons map to divisors 1 to 4, that is the whole, half, a third or a
                // quarter of the maximum, for fillByProportion.
                int index = 1;
                switch (v.getId()) {
                    case R.id.allBtn:
                        index = 1;
                        break;
                    case R.id.halfBtn:
                        index = 2;
                        break;
                    case R.id.threeBtn:
                        index = 3;
                        break;
                    case R.id.fourBtn:
                        index = 4;
                        break;
                }
                //仓位占比
                fillByProportion(index);
                break;
            case R.id.financing_buy_button:
                confirmFinancing();
                break;
            // Closes the parent trade panel.
            case R.id.titleBackBtn:
                refreshParent();
                break;
            case R.id.depositMoney:
                RequestManager2.openTaojinDepositUrl();
                break;
            case R.id.lockTrade://锁仓交易
                LoginDialogs.showPasswordDialog(baseActivity, new TjzTradeCallback(this));
                break;
            // A click sets repeating before the first step, so the repeater performs a single step
            // 100 ms later and does not reschedule itself.
            case R.id.minusPriceBtn:
                priceStepperDown.repeating = true;
                priceStepperDown.repeatPrice();
                break;
            case R.id.addPriceBtn:
                priceStepperUp.repeating = true;
                priceStepperUp.repeatPrice();
                break;
            case R.id.minusNumBtn:
                qtyStepperDown.repeating = true;
                qtyStepperDown.repeatQuantity();
                break;
            case R.id.addNumBtn:
                qtyStepperUp.repeating = true;
                qtyStepperUp.repeatQuantity();
                break;
            // Sends the order captured when the confirm page opened.
            case R.id.affirm_buy_button:
                //提交订单接口调用
                submitOrder();
                break;
            case R.id.topUPLlayout://充值链接
                if (!CommonUtils.isEmpty(depositLink)) {
                    RequestManager2.openWebUrl(depositLink);
                    ChannelEventReporter.reportEventWithTag(baseActivity, "deposite", "quicktrade");
                }
                break;
            // After a successful order the result button opens the account screen for the market;
            // after a failure it does nothing.
            case R.id.sure_buy_CustomButton:
                if (placeOrderCode == 0)
                    openAccountPage();
                break;
            default:
                break;
        }
    }

    /**
     * Records the page in pageState, which refresh reads, and shows it; a value outside 0 to 3
     * only updates pageState.
     */
    private void switchPage(int paramInt) {
        pageState = paramInt;
        if (paramInt == 0) {
            showBuySellPage();
        } else if (PAGE_CONFIRM == paramInt) {
            showConfirmPage();
        } else if (PAGE_RESULT == paramInt) {
            showEntrustResultPage();
        } else if (PAGE_BACK == paramInt) {
            showBackPage();
        }
    }

    /**
     * Shows only the entry form, colors its buttons by side, hides the financing notice and sets
     * the large fast-trade icon. The order amount label is prefixed with the market label.
     */
    private void showBuySellPage() {
        buySelltjzView.setVisibility(View.VISIBLE);
        quickTradeConfirmClayout.setVisibility(View.GONE);
        quickTradeEntrustResultsTjzClayout.setVisibility(View.GONE);
        //底部按钮
        if (buySellType == 0) {//  买入
            operateCustomButton.setBackgroundResource(R.drawable.market_buy_red_hkus);
            lockTrade.setBackgroundResource(R.drawable.market_buy_red_hkus);
        } else if (PAGE_CONFIRM == buySellType) {//卖出
            operateCustomButton.setBackgroundResource(R.drawable.sell_btn_gradient);
            lockTrade.setBackgroundResource(R.drawable.sell_btn_gradient);
        }
        if (financingTipView != null) {
            financingTipView.setVisibility(View.GONE);
        }
        if (backIcon != null) {
            backIcon.setImageResource(R.drawable.icon_fasttrade_big);
            backIcon.setVisibility(View.VISIBLE);
        }
        orderMoneyTip.setText(String.format("%s订单：", CommonUtils.getMarketLabel(stockMarket)));
    }


    /**
     * Shows the confirmation screen and chooses its note. A closing buy or a short sell shows the
     * matching warning plus prePostWarning for order type "0" or mktOrdWarning for "1"; a financed
     * buy shows loanWarning; other buys hide the note. Plain sells leave the note and the extra
     * warning as they were last set.
     */
    private void showConfirmPage() {
        buySelltjzView.setVisibility(View.GONE);
        quickTradeConfirmClayout.setVisibility(View.VISIBLE);
        quickTradeEntrustResultsTjzClayout.setVisibility(View.GONE);
        if (financingTipView != null) {
            financingTipView.setVisibility(View.GONE);
        }

        // The confirm button reads as a financed action for a financed buy, as in
        // "确认融资买入".
        affirmBuyButton.setText(String.format("确认%s%s", 1 == financingFlag && buySellType == 0 && !isShortBuy ? "融资" : "", operateAction));

        if (buySellType == 0) {
            affirmBuyButton.setBackgroundResource(R.drawable.market_buy_red_hkus);
            if (isShortBuy) {
                noteTxt.setVisibility(CommonUtils.isEmpty(shortBuyWarning) ? View.GONE : View.VISIBLE);
                noteTxt.setText(shortBuyWarning);
                String content = "";
                if ("0".equals(orderTypeKey)) {
                    content = prePostWarning;
                } else if ("1".equals(orderTypeKey)) {
                    content = mktOrdWarning;
                }
                prepostOrMktordWarning.setVisibility(CommonUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                prepostOrMktordWarning.setText(content);
            } else if (1 == financingFlag) {//融资买入
                noteTxt.setText(loanWarning);
                noteTxt.setVisibility(CommonUtils.isEmpty(loanWarning)?View.GONE:View.VISIBLE);
            } else {
                noteTxt.setVisibility(View.GONE);
            }
        } else if (PAGE_CONFIRM == buySellType) {
            affirmBuyButton.setBackgroundResource(R.drawable.sell_btn_gradient);
            if (isShortSell) {//沽空卖出
                noteTxt.setVisibility(CommonUtils.isEmpty(shortWarning) ? View.GONE : View.VISIBLE);
                noteTxt.setText(shortWarning);
                String content = "";
                if ("0".equals(orderTypeKey)) {
                    content = prePostWarning;
                } else if ("1".equals(orderTypeKey)) {
                    content = mktOrdWarning;
                }
                prepostOrMktordWarning.setVisibility(CommonUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                prepostOrMktordWarning.setText(content);
            }
        }
        if (backIcon != null) {
            backIcon.setImageResource(R.drawable.icon_fasttrade_back);
            backIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the account screen with a market index, 0 for Hong Kong, 1 for US and 2 for A shares,
     * falling back to 0, then closes the panel.
     */
    public void openAccountPage() {
        int accountType = 0;
        if (MarketTypeUtil.isHKMarket(stockMarket)) {
            accountType = 0;
        } else if (MarketTypeUtil.isUSMarket(stockMarket)) {
            accountType = 1;
        } else if (MarketTypeUtil.isAMarket(stockMarket)) {
            accountType = 2;
        }
        TjzAccountStockActivity.openSelf(baseActivity, accountType, true);
        refreshParent();
    }

    /**
     * Shows the result screen for a response with code 0; status "0" shows the success icon and
     * "查看委托", any other status the failure icon. Both show the server's information text, and
     * nothing happens once the fragment is detached.
     */
    private void showOrderResult(PlaceOrderResultTJZData.DataBean datum) {
        if (!isAdded()) return;
        switchPage(PAGE_RESULT);
        if ("0".equals(datum.getStatus())) {
            stackCheckStateText.setText(datum.getInformation());
            stackCheckStateImg.setImageResource(R.drawable.icon_pop_success);
            sureBuyCustomButton.setText("查看委托");
        } else {
            stackCheckStateText.setText(datum.getInformation());
            sureBuyCustomButton.setText("委托提交失败");
            stackCheckStateImg.setImageResource(R.drawable.icon_pop_fail);
        }
    }

    /**
     * The result screen hides the back icon and colors its button by side.
     */
    private void showEntrustResultPage() {
        buySelltjzView.setVisibility(View.GONE);
        quickTradeConfirmClayout.setVisibility(View.GONE);
        quickTradeEntrustResultsTjzClayout.setVisibility(View.VISIBLE);
        if (financingTipView != null) {
            financingTipView.setVisibility(View.GONE);
        }
        if (backIcon != null) {
            backIcon.setVisibility(View.GONE);
        }

        if(buySellType == 0){
            sureBuyCustomButton.setBackgroundResource(R.drawable.market_buy_red_hkus);
        }else if(PAGE_CONFIRM == buySellType){
            sureBuyCustomButton.setBackgroundResource(R.drawable.sell_btn_gradient);
        }

    }

    /**
     * Page 3 shows only the financing notice, which showFinancingTip inflates before switching
     * here.
     */
    private void showBackPage() {
        buySelltjzView.setVisibility(View.GONE);
        quickTradeConfirmClayout.setVisibility(View.GONE);
        quickTradeEntrustResultsTjzClayout.setVisibility(View.GONE);
        if (financingTipView != null) {
            financingTipView.setVisibility(View.VISIBLE);
        }
        if (backIcon != null) {
            backIcon.setImageResource(R.drawable.icon_fasttrade_back);
            backIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏价格输入时，数量输入框占满整行；否则数量输入框从中线开始
     */
    private void setLayoutMode(boolean isHidden) {
        priceViewsGroup.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        if (isHidden) {
            // With price inputs hidden the quantity box spans the whole row with 16 dp side
            // margins.
            ConstraintAnimator.ConstraintBuilder editor = new ConstraintAnimator(buySelltjzView).getBuilder();
            editor.clearConstraints(R.id.numBgView);
            editor.connectTopToBottom(R.id.numBgView, R.id.orderTypeTitleTV);
            editor.connectBottomToTop(R.id.numBgView, R.id.positionLlayout);
            editor.connectStartToStart(R.id.numBgView, 0);
            editor.connectEndToEnd(R.id.numBgView, 0);
            editor.setMargins(R.id.numBgView, DisplayUtil.dpToPx(16f), 0, DisplayUtil.dpToPx(16f), DisplayUtil.dpToPx(8f));
            editor.apply();
        } else {
            // With price inputs shown the quantity box starts at the centre guideline with an 8 dp
            // start margin.
            ConstraintAnimator.ConstraintBuilder editor = new ConstraintAnimator(buySelltjzView).getBuilder();
            editor.clearConstraints(R.id.numBgView);
            editor.connectTopToBottom(R.id.numBgView, R.id.orderTypeTitleTV);
            editor.connectBottomToTop(R.id.numBgView, R.id.positionLlayout);
            editor.connectStartToStart(R.id.numBgView, R.id.centerGL);
            editor.connectEndToEnd(R.id.numBgView, 0);
            editor.setMargins(R.id.numBgView, DisplayUtil.dpToPx(8f), 0, DisplayUtil.dpToPx(16f), DisplayUtil.dpToPx(8f));
            editor.apply();
        }
    }

    /**
     * Both steps just open the entry form.
     */
    private void initData() {
        initLayout();
    }

    private void initLayout() {
        showBuySellPage();
    }

    /**
     * Wires the listeners and creates the repeaters; it must run after readArguments so
     * stockMarket is set for them. Only the quantity repeaters get labels, so the US lot multiples
     * they compute appear on the quantity step buttons.
     */
    private void setEvent() {
        questionShortSImg.setOnClickListener(this);
        depositMoney.setOnClickListener(this);
        priceEdit.addTextChangedListener(priceWatcher);
        numEdit.addTextChangedListener(numWatcher);
        operateCustomButton.setOnClickListener(this);
        affirmBuyButton.setOnClickListener(this);
        sureBuyCustomButton.setOnClickListener(this);
        minusPriceBtn.setOnClickListener(this);
        addPriceBtn.setOnClickListener(this);
        minusNumBtn.setOnClickListener(this);
        addNumBtn.setOnClickListener(this);
        priceStepperDown = new StepRepeater(stockMarket, priceEdit, numEdit, false);
        priceStepperUp = new StepRepeater(stockMarket, priceEdit, numEdit, true);
        qtyStepperDown = new StepRepeater(stockMarket, priceEdit, numEdit, false);
        qtyStepperDown.bindLabels(minusNumPer, addNumPer);
        qtyStepperUp = new StepRepeater(stockMarket, priceEdit, numEdit, true);
        qtyStepperUp.bindLabels(minusNumPer, addNumPer);
        allBtn.setOnClickListener(this);
        halfBtn.setOnClickListener(this);
        threeBtn.setOnClickListener(this);
        fourBtn.setOnClickListener(this);
        lockTrade.setOnClickListener(this);
    }

    /**
     * Prepares a fresh tagged request context, opens the trade-password dialog with the same tag
     * and reports the event.
     */
    private void initOrderContext() {
        newOrderContext = new ActivityRequestContext();
        newOrderContext.setTag(TAG);
        DialogHelper.showTradePwdDialogWithTag(TAG);
        ChannelEventReporter.reportEvent(baseActivity, "quicktrade.key");
    }

    /**
     * Sends the order captured by confirmOrder through the endpoint for the market: Hong Kong adds
     * anPanFlag, A shares use the A-share account id, and US uses its own endpoint with a short
     * flag. The side is "S" when buySellType is 1, otherwise "B". Code 0 opens the result page, -2
     * asks for the password and resubmits, -3 shows the message in a dialog, and other codes toast
     * it.
     */
    private void submitOrder() {
        showLoading();
        Observable<String> tjzPlaceOrderStr = null;

        String orderType = orderTypeKey;
        if (MarketTypeUtil.isHKMarket(stockMarket)) {
            tjzPlaceOrderStr = DayTradeApi.getTradeApi().tjzPlaceOrder(RequestBodies.createOrderWithAnPanBody(UserSessionManager.getUserTokenOrDevice(),
                    StockUtils.getTradeToken2(), 1 == buySellType ? "S" : "B", StockUtils.getFullFundAccountId2(),
                    CommonUtils.getRequestMarket(stockMarket), stockCode, orderType, orderPriceText,
                    orderNumText, anPanFlag));

        } else if (MarketTypeUtil.isAMarket(stockMarket)) {
            tjzPlaceOrderStr = DayTradeApi.getTradeApi().tjzPlaceOrder(RequestBodies.createOrderBody(UserSessionManager.getUserTokenOrDevice(),
                    StockUtils.getTradeToken2(), 1 == buySellType ? "S" : "B", StockUtils.getAStockFullAccountId(),
                    CommonUtils.getRequestMarket(stockMarket), stockCode, orderType, orderPriceText,
                    orderNumText));
        } else if (MarketTypeUtil.isUSMarket(stockMarket)) {
            // isShort marks a closing buy or a short sell; PAGE_CONFIRM stands for the sell value
            // 1 here.
            int isShort = 0;
            if (0 == buySellType) {
                isShort = isShortBuy ? 1 : 0;
            } else if (PAGE_CONFIRM == buySellType) {
                isShort = isShortSell ? 1 : 0;
            }
            tjzPlaceOrderStr = DayTradeApi.getTradeApi().tjzUSPlaceOrder(RequestBodies.createShortOrderBody(UserSessionManager.getUserTokenOrDevice(),
                    StockUtils.getTradeToken2(), 1 == buySellType ? "S" : "B",
                    StockUtils.getUsFullAccountId(), CommonUtils.getRequestMarket(stockMarket), stockCode, orderTypeKey, orderPriceText,
                    orderNumText, isShort));
        }
        if (tjzPlaceOrderStr != null) {
            tjzPlaceOrderStr.compose(RxTransformers.applyIoMainSchedulers())
                    .subscribe(new ApiObserver<String>() {
                        @Override
                        public void onSuccess(String value) {
                            hideLoading();
                            PlaceOrderResultTJZData tjzPlaceOrder = CommonResolver.parse(value, PlaceOrderResultTJZData.class);
                            if (tjzPlaceOrder != null) {
                                placeOrderCode = tjzPlaceOrder.getCode();
                                if (tjzPlaceOrder.getCode() == 0) {
                                    showOrderResult(tjzPlaceOrder.getData());
                                } else if (-2 == tjzPlaceOrder.getCode()) {
                                    // Once the password is verified the callback runs submitOrder
                                    // again with the same captured values.
                                    LoginDialogs.showPasswordDialog(baseActivity, new TjzInnerTradeCallback(CommonQuickTradeTJZFragment.this::submitOrder));
                                } else if (-3 == tjzPlaceOrder.getCode()) {
                                    new UIDialog.Builder(baseActivity).setMessage(tjzPlaceOrder.getMessage()).hideTitle().setRadius(8f).setPositiveButton("确认", () -> true).create().show();
                                } else {
                                    ToastTool.showToast(tjzPlaceOrder.getMessage());
                                }
                            } else {
                                ToastTool.showToast("下单失败，请重试，或联系客服");
                            }
                        }

                        // Resubmits the same captured order.
                        public void onRetry() {
                            submitOrder();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                            ToastTool.showToast("下单失败，请重试，或联系客服");
                        }
                    });
        }
    }

    /**
     * First step of the loading chain. It stores spread, lot size, last price and price step,
     * fills an empty price field with the last price, sets the step labels and decimals, then
     * calls loadTradePage with the lot size. A response arriving after detach is dropped.
     */
    private void loadQuote() {
        DayTradeApi.getQuoteApi().getStockQuoteData(stockCode, CommonUtils.getRequestMarket(stockMarket)).compose(RxTransformers.applyIoMainSchedulers()).subscribe(new ApiObserver<String>() {
            @Override
            public void onSuccess(String response) {
                if (!isAdded()) return;
                StockQuoteInfoData parse = CommonResolver.parse(response,
                        StockQuoteInfoData.class);
                if (null != parse && null != parse.getData()) {
                    if (firstQuoteLoad) {
                        minusStep = computeStep(lastPrice, stockMarket, false);
                        addStep = computeStep(lastPrice, stockMarket, true);
                        firstQuoteLoad = false;
                    }
                    quoteData = parse.getData();
                    spread = parse.getData().getSpeard();
                    lotSize = parse.getData().getLotSize();
                    lastPrice = parse.getData().getLastPrice();
                    priceStep = parse.getData().getPriceStep();
                    // Only an empty price field is filled, so a typed price or one set through
                    // setPriceText is kept.
                    if (!CommonUtils.isEmpty(quoteData.getLastPrice()) && CommonUtils.isEmpty(priceEdit.getText().toString())) {
                        priceEdit.setText(ImageUtil.getValue(quoteData.getLastPrice(), ""));
                    }
                    stockName = parse.getData().getStockName();
                    // Decimals follow the plus step, so a step of "0.005" gives three places.
                    updateDecimals(addStep);
                    minusPer.setText(minusStep);
                    addPer.setText(addStep);
                    // Quantity step labels start at one lot; the US quantity repeaters may later
                    // show 10 or 100 lots.
                    minusNumPer.setText(String.valueOf(lotSize));
                    addNumPer.setText(String.valueOf(lotSize));
                    loadTradePage(parse.getData().getLotSize());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastTool.showToast("接口获取信息失败，请重试");
            }
        });
    }

    /**
     * Requests the account limits for the stock at the current price field value and lot size,
     * picking account id and endpoint by market; for a market outside the three nothing is sent.
     * Code 0 with data goes to applyTradePage, otherwise the server message or a generic toast is
     * shown.
     */
    private void loadTradePage(int lotSize) {
        Observable<String> fundAccount = null;

        orderPriceText = null == priceEdit.getText() ? "" : priceEdit.getText().toString();

        if (MarketTypeUtil.isAMarket(stockMarket)) {
            fundAccount = DayTradeApi.getTradeApi().tjzTradePage(RequestBodies.createLotsOrderBody(StockUtils.getAStockFullAccountId(),
                    StockUtils.getTradeToken2(), CommonUtils.getRequestMarket(stockMarket),
                    stockCode, orderPriceText, lotSize));
        } else if (MarketTypeUtil.isHKMarket(stockMarket)) {
            fundAccount = DayTradeApi.getTradeApi().tjzTradePage(RequestBodies.createLotsOrderBody(StockUtils.getFullFundAccountId2(),
                    StockUtils.getTradeToken2(), CommonUtils.getRequestMarket(stockMarket),
                    stockCode, orderPriceText, lotSize));
        } else if (MarketTypeUtil.isUSMarket(stockMarket)) {
            fundAccount = DayTradeApi.getTradeApi().getTjzUSTradePage(RequestBodies.createLotsSubmitBody(StockUtils.getUsFullAccountId(),
                    StockUtils.getTradeToken2(), CommonUtils.getRequestMarket(stockMarket),
                    stockCode, orderPriceText, lotSize));
        }

        if (fundAccount != null) {
            fundAccount.compose(RxTransformers.applyIoMainSchedulers()).subscribe(new ApiObserver<String>() {
                @Override
                public void onSuccess(String o) {
                    TJZTradePageData tradePageData = CommonResolver.parse(o, TJZTradePageData.class);
                    if (tradePageData != null && tradePageData.getCode() == 0 && tradePageData.getData() != null) {
                        applyTradePage(tradePageData.getData());
                        // Stored after applyTradePage; only submitOrder reads it, for Hong Kong
                        // orders.
                        anPanFlag = tradePageData.getData().getIsAnPan();
                    } else {
                        ToastTool.showToast(tradePageData == null ? "请求失败，请重试，或联系客服" : tradePageData.getMessage());
                    }

                }

                @Override
                public void onError(Throwable e) {
                    ToastTool.showToast("请求失败，请重试，或联系客服");
                }
            });
        }
    }

    /**
     * Copies limits, short flags, warnings and fund values, sets the action verb, shows the
     * matching quantity rows, then runs calcMaxQuantity before the labels are filled so US counts
     * are current. A response arriving after detach is dropped.
     */
    private void applyTradePage(TJZTradePageData.DataBean datum) {
        if (!isAdded()) return;

        cashMaxBuyQuantity = datum.getCashMaxBuyQuantity();
        maxBuyQuantity = datum.getMaxBuyQuantity();
        maxSellQuantity = datum.getMaxSellQuantity();
        isShortBuy = "1".equals(datum.getIsShortB());
        isShortSell = "1".equals(datum.getIsShortS());
        shortSaleTip = datum.getShortBuyMsg();
        shortBuyWarning = datum.getShortBuyWarning();
        prePostWarning = datum.getPrePostWarning();
        mktOrdWarning = datum.getMktOrdWarning();
        shortWarning = datum.getShortWarning();
        loanWarning = datum.getLoanWarning();
        availableFunds = datum.getAf();
        cashBalance = datum.getCash();
        buyingPower = datum.getBuyingPower();

        if (buySellType == 0) {
            operateAction = isShortBuy ? "平仓" : "买入";
        } else if (PAGE_CONFIRM == buySellType) {
            operateAction = isShortSell ? "沽空" : "卖出";
        }
        operateCustomButton.setText(operateAction);

        updateVisibility();
        calcMaxQuantity();

        // A lock-trade account shows the lock button and leaves the quantity labels unfilled.
        if (1 == datum.getIsLockTrade()) {
            lockTrade.setVisibility(View.VISIBLE);
        } else {
            if (0 == buySellType) {
                if (isShortBuy) {
                    canCloseOutQuantityValueTv.setText(datum.getMaxSellQuantity());
                } else {
                    if (MarketTypeUtil.isHKMarket(stockMarket) || MarketTypeUtil.isAMarket(stockMarket)) {
                        cashBuyTxt.setText(cashMaxBuyQuantity);
                        financingBuyTxt.setText(maxBuyQuantity);
                    } else if (MarketTypeUtil.isUSMarket(stockMarket)) {
                        syncUsCashFields();
                    }
                }
            } else if (PAGE_CONFIRM == buySellType) {
                if (isShortSell) {
                    if (MarketTypeUtil.isUSMarket(stockMarket)) {
                        syncUsCashFields();
                        shortSalePositionValueTv.setText(datum.getQty());
                    }
                } else {
                    positionCanSellNum.setText(maxSellQuantity);
                }
            }
            lockTrade.setVisibility(View.GONE);
        }

        // The order type list is built only while it is null; onHiddenChanged and readArguments
        // set it to null so the next response rebuilds the buttons.
        if (orderTypeList == null) {
            if (!CommonUtils.isListEmpty(datum.getOrderTypeList())) {
                orderTypeList = datum.getOrderTypeList();
                //有5项及以上时去掉最后两项
                if (orderTypeList.size() >= 5) {
                    orderTypeList.remove(orderTypeList.size() - 1);
                    orderTypeList.remove(orderTypeList.size() - 1);
                }
                orderTypeList.get(0).setChecked(true);
                orderTypeKey = orderTypeList.get(0).getKey();
                orderTypeValue = orderTypeList.get(0).getValue();
                buildOrderTypeButtons();
            }
        }
    }

    /**
     * Only makes rows visible and never hides any; the rows depend on side and short flags, and
     * the financing row also needs isFinancingAccount.
     */
    private void updateVisibility() {
        if (buySellType == 0) {
            if (isShortBuy) {
                canCloseOutQuantityTitleTv.setVisibility(View.VISIBLE);
                canCloseOutQuantityValueTv.setVisibility(View.VISIBLE);
                questionShortSImg.setVisibility(View.VISIBLE);
            } else {
                cashBuyTitleTxt.setVisibility(View.VISIBLE);
                cashBuyTxt.setVisibility(View.VISIBLE);
                depositMoney.setVisibility(View.VISIBLE);
            }
            if (isFinancingAccount && !isShortBuy) {
                financingBuyTitleTxt.setVisibility(View.VISIBLE);
                financingBuyTxt.setVisibility(View.VISIBLE);
            }
        } else if (PAGE_CONFIRM == buySellType) {
            if (isShortSell) {
                shortSaleQuantityTitleTv.setVisibility(View.VISIBLE);
                shortSaleQuantityValueTv.setVisibility(View.VISIBLE);
                shortSalePositionTitleTv.setVisibility(View.VISIBLE);
                shortSalePositionValueTv.setVisibility(View.VISIBLE);
            } else {
                positionCanSellNumTitle.setVisibility(View.VISIBLE);
                positionCanSellNum.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds one radio button per order type, tagged with its key and given a generated id so
     * the RadioGroup can keep a single one checked. Checking a button stores its key and value;
     * for US stocks key "1" hides the price inputs and any other key shows them.
     */
    private synchronized void buildOrderTypeButtons() {
        rdobtnRdGroup.removeAllViews();
        for (int i = 0; i < orderTypeList.size(); i++) {
            OrderTypeListData orderType = orderTypeList.get(i);

            RadioButton radioButton = new RadioButton(baseActivity);
            radioButton.setPadding(AppEnvironment.dpToPx(10, baseActivity), 0, AppEnvironment.dpToPx(10, baseActivity), 0);
            radioButton.setGravity(Gravity.CENTER);
            Drawable drawable = getResources().getDrawable(R.drawable.trade_radio_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            radioButton.setCompoundDrawables(drawable, null, null, null);
            radioButton.setCompoundDrawablePadding(DensityUtils.dipToPx(radioButton.getContext(), 6));
            radioButton.setButtonDrawable(0);
            radioButton.setText(orderType.getValue());
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            radioButton.setTag(orderType.getKey());
            radioButton.setChecked(orderType.isChecked());
            radioButton.setId(View.generateViewId());
            radioButton.setTextColor(ContextCompat.getColor(radioButton.getContext(),
                    MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night));
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        orderTypeKey = orderType.getKey();
                        orderTypeValue = orderType.getValue();
                        if (MarketTypeUtil.isUSMarket(stockMarket)) {
                            setLayoutMode("1".equals(orderTypeKey));
                        }
                    }
                }
            });
            rdobtnRdGroup.addView(radioButton);
        }
    }

    /**
     * Runs the setup in order: arguments, skin, parent icon, entry form, listeners, then the quote
     * and trade page chain. setEvent depends on stockMarket from readArguments.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        readArguments();
        applySkin();
        initView(rootView);
        initData();
        setEvent();
        requestData();
    }

    private void applySkin() {
        // SKIN_MODE 1 selects the skin drawables for the proportion and step buttons; any other
        // value selects the defaults.
        if (MyApplication.SKIN_MODE == 1) {
            allBtn.setBackgroundResource(R.drawable.button_foreign_position_skin);
            halfBtn.setBackgroundResource(R.drawable.button_foreign_position_skin);
            threeBtn.setBackgroundResource(R.drawable.button_foreign_position_skin);
            fourBtn.setBackgroundResource(R.drawable.button_foreign_position_skin);
            addPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_quick_bg_skin);
            minusPriceBtn.setBackgroundResource(R.drawable.shape_button_minusorminus_quick_bg_skin);
            addNumBtn.setBackgroundResource(R.drawable.shape_button_addorminus_quick_bg_skin);
            minusNumBtn.setBackgroundResource(R.drawable.shape_button_minusorminus_quick_bg_skin);
        } else {
            allBtn.setBackgroundResource(R.drawable.button_foreign_position);
            halfBtn.setBackgroundResource(R.drawable.button_foreign_position);
            threeBtn.setBackgroundResource(R.drawable.button_foreign_position);
            fourBtn.setBackgroundResource(R.drawable.button_foreign_position);
            addPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_quick_bg);
            minusPriceBtn.setBackgroundResource(R.drawable.shape_button_minusorminus_quick_bg);
            addNumBtn.setBackgroundResource(R.drawable.shape_button_addorminus_quick_bg);
            minusNumBtn.setBackgroundResource(R.drawable.shape_button_minusorminus_quick_bg);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Recomputes the account type and drops the order type list so the next trade page
        // response rebuilds the buttons.
        super.onHiddenChanged(hidden);
        updateAccountType();
        orderTypeList = null;
    }

    /**
     * From the entry form it hands the current price and quantity to the full order screen; from
     * the confirm page or the financing notice it returns to the form; on the result page it does
     * nothing.
     */
    @Override
    public void refresh() {
        if (pageState == PAGE_BUY_SELL) {
            openOrderEntry();
        } else if (PAGE_CONFIRM == pageState) {
            switchPage(PAGE_BUY_SELL);
        } else if (PAGE_BACK == pageState) {
            switchPage(PAGE_BUY_SELL);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false, so the long click is not consumed.
        v.getId();
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so the touch is not consumed.
        v.getId();
        return false;
    }

    /**
     * One repeater per step button. Each run posts one step 100 ms later on a new Handler and
     * reposts itself only while repeating is false; onClick sets repeating to true first, so each
     * click yields one step.
     */
    private class StepRepeater {
        String market;
        EditText priceField;
        EditText numField;
        TextView minusNumLabel;
        TextView addNumLabel;
        boolean repeating;
        boolean isAddStep;

        public StepRepeater(String stockMarket, EditText priceEdit, EditText numEdit, boolean isAddOrDelete) {
            market = stockMarket;
            numField = numEdit;
            priceField = priceEdit;
            isAddStep = isAddOrDelete;
        }

        /**
         * Adds or subtracts one lot, which for US stocks widens to 10 lots from 30 to 299 shares
         * and to 100 lots from 300; with lotSize 1, 350 becomes 450 or 250. Empty text counts as
         * 0, a result of 0 or below clears the field, and lotSize 0 leaves the quantity unchanged.
         */
        private void repeatQuantity() {
            Handler repeatHandler = new Handler();
            repeatHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String numText = numField.getText().toString();
                    if (CommonUtils.isEmpty(numText)) {
                        if (!isAddStep) {
                            repeating = true;
                        }
                        numText = "0";
                    }
                    int number = Integer.parseInt(numText);
                    if (lotSize != 0) {
                        int finalvalue = lotSize;
                        if ("US".equals(market)||MarketTypeUtil.isUSMarket(market)) {
                            if (number >= 30 && number < 300) {
                                finalvalue = lotSize * 10;
                            } else if (number >= 300) {
                                finalvalue = lotSize * 100;
                            }
                            if (minusNumLabel!=null&&addNumLabel!=null){
                                minusNumLabel.setText(String.valueOf(finalvalue));
                                addNumLabel.setText(String.valueOf(finalvalue));
                            }
                        }
                        if (isAddStep) {
                            number += finalvalue;
                        } else {
                            number -= finalvalue;
                        }
                        if (number > 0) {
                            numField.setText("" + number);
                        } else if (number <= 0) {
                            numField.setText("");
                        }
                    }
                    String cuttedNumText = numField.getText().toString();
                    if (!CommonUtils.isEmpty(cuttedNumText) && cuttedNumText.length() > 0) {
                        numField.setSelection(cuttedNumText.length());
                    }

                    if (!repeating) {
                        repeatQuantity();
                    }
                }
            }, 100);
        }

        /**
         * Adds addStep or subtracts minusStep with BigDecimal, so 10.00 minus 0.01 gives 9.99,
         * then formats with the decimals of that step. Empty text or "." counts as 0.0, a result
         * of 0 or below clears the field, and an empty step leaves it untouched.
         */
        private void repeatPrice() {
            Handler repeatHandler = new Handler();
            repeatHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String numString = priceField.getText().toString();
                    if (CommonUtils.isEmpty(numString) || ".".equals(numString)) {
                        numString = "0.0";
                    }
                    BigDecimal df = new BigDecimal("0");
                    BigDecimal firstData = new BigDecimal(numString);
                    String s2 = "";
                    if (isAddStep) {
                        s2 = addStep;
                    } else {
                        s2 = minusStep;
                    }
                    updateDecimals(s2);
                    if (!CommonUtils.isEmpty(s2)) {
                        BigDecimal step = new BigDecimal(s2);

                        if (isAddStep) {
                            df = firstData.add(step);
                        } else {
                            df = firstData.subtract(step);
                        }

                        if (1 == df.compareTo(new BigDecimal("0"))) {
                            priceField.setText(CommonUtils.formatDecimal("" + df.toString(), decimalDigits));
                        } else {
                            priceField.setText("");
                        }
                    }
                    if (!repeating) {
                        repeatPrice();
                    }
                }
            }, 100);
        }

        /**
         * Labels are kept only when both are non-null.
         */
        public void bindLabels(TextView minusNumPer, TextView addNumPer) {
            if (minusNumPer != null && addNumPer != null) {
                minusNumLabel = minusNumPer;
                addNumLabel = addNumPer;
            }
        }
    }


    /**
     * Takes the count of digits after the last dot of the step, defaulting to 2: "0.001" gives 3,
     * "0.5" gives 1 and "1" gives 2.
     */
    private void updateDecimals(String stepNumber) {
        //根据步长确定小数点位数
        decimalDigits = 2;
        if (!CommonUtils.isEmpty(stepNumber) && stepNumber.contains(".")) {
            int index = stepNumber.lastIndexOf(".");
            if (index > -1) {
                int length = stepNumber.substring(index + 1).length();
                if (length > 0) {
                    decimalDigits = length;
                }
            }
        }
    }

    /**
     * 按仓位比例填充
     *
     * @param position 下标
     */
    private void fillByProportion(int position) {
        try {
            int number = 0;
            // An ordinary buy or a short sell is based on the buy limit: for Hong Kong and A
            // shares maxBuyQuantity on a financing account and cashMaxBuyQuantity otherwise, for
            // US stocks maxSellCount.
            if (0 == buySellType && !isShortBuy || PAGE_CONFIRM == buySellType && isShortSell) {
                String quantity = "";
                if (MarketTypeUtil.isHKMarket(stockMarket) || MarketTypeUtil.isAMarket(stockMarket)) {
                    if (isFinancingAccount) {
                        quantity = maxBuyQuantity;
                    } else {
                        quantity = cashMaxBuyQuantity;
                    }
                } else if (MarketTypeUtil.isUSMarket(stockMarket)) {
                    quantity = maxSellCount;
                }
                if (!CommonUtils.isEmptyOrZero(quantity)) {
                    int max = Integer.parseInt(quantity);
                    switch (position) {
                        case 1:
                            number = max;
                            break;
                        case 2:
                            // Fractions round down to whole lots: a maximum of 1000 with lotSize
                            // 100 gives 333 - 33 = 300 for the third. The full button uses the
                            // maximum unrounded, and lotSize 0 makes the modulo throw, leaving the
                            // field untouched.
                            number = max / 2 - max / 2 % lotSize;
                            break;
                        case 3:
                            number = max / 3 - max / 3 % lotSize;
                            break;
                        case 4:
                            number = max / 4 - max / 4 % lotSize;
                            break;
                    }
                }
            } else if (0 == buySellType && isShortBuy || PAGE_CONFIRM == buySellType && !isShortSell) {
                int max = 0;
                if ((MarketTypeUtil.isHKMarket(stockMarket) || MarketTypeUtil.isAMarket(stockMarket)
                        || MarketTypeUtil.isUSMarket(stockMarket)) && !CommonUtils.isEmptyOrZero(maxSellQuantity)) {
                    max = Integer.parseInt(maxSellQuantity);
                }

                switch (position) {
                    case 1:
                        number = max;
                        break;
                    case 2:
                        number = max / 2 - max / 2 % lotSize;
                        break;
                    case 3:
                        number = max / 3 - max / 3 % lotSize;
                        break;
                    case 4:
                        number = max / 4 - max / 4 % lotSize;
                        break;
                }
            }

            // With no usable limit the field is set to "0".
            numEdit.setText(String.valueOf(number));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the full order screen with stock, side, price and quantity, passing isDlp true only
     * when the argument was "1", then closes the panel.
     */
    private void openOrderEntry() {
        boolean isDlp = orderContext != null && "1".equals(orderContext.getIsdlp());
        ForeignTradeManager.moveToBuyDlp(hostActivity, buySellType,
                orderContext.getStockName(), orderContext.getStockCode(),
                orderContext.getInnerCode(), orderContext.getStockMark(), orderContext.isHGTOrSGT(),
                priceEdit.getText().toString(), numEdit.getText().toString(), isDlp, "");
        refreshParent();
    }

    /**
     * Closes a TradeHKUSFragment parent and resumes the quote view on a detail-screen host;
     * exceptions are printed and swallowed.
     */
    public void refreshParent() {
        try {
            if (getParentFragment() instanceof TradeHKUSFragment) {
                ((TradeHKUSFragment) getParentFragment()).closeFragment();
                if (quoteHost != null) {
                    quoteHost.triggerQuoteFragmentResume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the argument keys into orderContext and from there into the working fields; without
     * arguments orderContext keeps its defaults. newPriceText is stripped of signs and trimmed. It
     * also recomputes the account type and clears the order type list.
     */
    public void readArguments() {
        Bundle bundle = getArguments();
        fragmentArgs = bundle;
        if (bundle != null) {
            orderContext.setStockName(fragmentArgs.getString("stockName"));
            orderContext.setStockCode(fragmentArgs.getString("stockCode"));
            orderContext.setInnerCode(fragmentArgs.getString("innerCode"));
            orderContext.setStockMark(fragmentArgs.getString("market"));
            orderContext.setNewPrice(fragmentArgs.getString("newPrice"));
            orderContext.setBuySellType(fragmentArgs.getInt("buySellType"));
            orderContext.setUserTradeType(fragmentArgs.getInt("tradeType"));
            orderContext.setHGTOrSGT(fragmentArgs.getBoolean("isHGTOrSGT"));
            orderContext.setIsdlp(fragmentArgs.getString("isDlp"));
            buyPriceText = fragmentArgs.getString("buyPrice");
            buyPriceText = ImageUtil.getValue(buyPriceText, "");
            sellPriceText = fragmentArgs.getString("sellPrice");
            sellPriceText = ImageUtil.getValue(sellPriceText, "");
        }

        if (orderContext != null) {
            buySellType = orderContext.getBuySellType();
            stockMarket = orderContext.getStockMark();
            stockCode = orderContext.getStockCode();
            innerCode = orderContext.getInnerCode();
        }

        if (orderContext != null && !CommonUtils.isEmpty(orderContext.getNewPrice())) {
            newPriceText = orderContext.getNewPrice().replace("+", "").replace("-", "");
            newPriceText = CommonUtils.trimPrice(newPriceText);
        }
        updateAccountType();

        orderTypeList = null;
    }

    @Override
    public void onFragmentPause() {
        super.onPause();
    }

    /**
     * Inflates the notice from the ViewStub on first use and wires its button, then reuses it. The
     * text is the quote's margin tip or a default, with "融资" colored when found after index 0; the
     * button reads "确认融资" plus the verb, and the page switches to 3.
     */
    public void showFinancingTip() {
        if (financingTipView == null) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.viewStub_financing_tip_tjz);
            financingTipView = stub.inflate().findViewById(R.id.financing_tip_layout);
            financingInfoText = (TextView) financingTipView.findViewById(R.id.financing_info);
            knowFinancingText = (TextView) financingTipView.findViewById(R.id.knowFinancingTxt);
            financingCheck = (CheckBox) financingTipView.findViewById(R.id.checkBtnFinancing);
            financingBuyButton = (Button) financingTipView.findViewById(R.id.financing_buy_button);
            financingBuyButton.setOnClickListener(this);
        }
        String info;
        if (quoteData != null && !CommonUtils.isEmpty(quoteData.getMarginTip())) {
            info = quoteData.getMarginTip();
        } else {
            info = "订单金额超出现金购买力部分超出将使用融资购买";
        }
        int start = info.indexOf("融");
        int end = info.indexOf("资");
        SpannableString spannable = new SpannableString(info);
        if (start > 0 && end > 0)
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C902)), start, end + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        financingInfoText.setText(spannable);
        financingBuyButton.setText(String.format("确认融资%s", operateAction));
        switchPage(PAGE_BACK);
    }

    /**
     * True for a buy (buySellType other than 1) that does not close a short and whose quantity
     * exceeds the cash limit, by a user not in the stored list, not yet confirmed in this
     * fragment. The list check matches whole comma-separated user ids.
     */
    private boolean needsFinancingConfirm() {
        //卖出时不需要确认融资
        return 1 != buySellType && financingFlag != 0 && !isShortBuy
                && !("," + SharedPreferencesManager.getStringPreferenceSafe(getContext(), "ACCOUNT_tjz_financing"))
                .contains("," + UserSessionManager.getUserId() + ",")
                && !financingConfirmed;
    }

    public boolean isCloseable() {
        // Always false.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void requestData() {
        // Starts the quote, then trade page loading chain.
        loadQuote();
    }

    @Override
    public void updateViewData(int requestID, String result, String unionID) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears focus from both fields whenever the fragment pauses.
        clearFocusAll();
    }

    private void clearFocusAll() {
        try {
            if (null != priceEdit) {
                priceEdit.clearFocus();
            }
            if (null != numEdit) {
                numEdit.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void responseErrorCallBack(int errorID, Exception ex) {
        super.responseErrorCallBack(errorID, ex);
        // Hides the loading indicator after the base class handles the error.
        hideLoading();
    }

    /**
     * Sets the price from outside; ignored when detached or before the view is bound. The price
     * watcher then recomputes the amount and steps.
     */
    public void setPriceText(String newPrice) {
        if (!isAdded()) return;
        if (null != priceEdit) {
            priceEdit.setText(newPrice);
        }

    }

    /**
     * Told by TjzInnerTradeCallback once the trade password has been verified.
     */
    public interface TjzCallbackSource {
        void onPwdVerified();
    }
}
