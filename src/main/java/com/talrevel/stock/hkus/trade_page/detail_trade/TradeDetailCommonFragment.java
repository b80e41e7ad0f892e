/*
 * Runs a stock order-entry page inside a host buy activity. It requests a buy-page payload for the
 * current stock and fills price, quantity, caps and captions from it, and it keeps a quote socket
 * open for the live price while the page is visible. Text watchers and stepper buttons feed
 * onPriceInputChanged, which refreshes step sizes and the order amount; through recalcMaxQuantity
 * and deductFeesAndRecalc it also refreshes the fee-adjusted maximum quantities. Submitting runs a
 * chain of checks in submitOrder whose dialogs call back into it, and the final confirmation posts
 * to a handler that sends a normal order, a new condition order or a condition-order change
 * through the request cache. Responses come back in updateViewData, routed by request ID, and
 * reloadStockView rebuilds the layout and resets per-stock state whenever the stock or side
 * changes.
 */
package com.talrevel.stock.hkus.trade_page.detail_trade;

import com.talrevel.stock.network.NetworkClient2;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeForeignStockSearchActivity;
import com.talrevel.stock.TradePwdSetResetActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.talrevel.stock.data.entity.ForeignBuyPageData;
import com.talrevel.stock.data.entity.OrderTypeListYinLuData;
import com.talrevel.stock.data.entity.TradeForeignAskData;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.StockDataResolver;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.fragment.basic.LazyLoadScrollFragment;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.talrevel.stock.hkus.trade_page.view.CheckedBrokerInfoView;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.socket.QuotePacketCodec;
import com.talrevel.stock.socket.QuoteStockData;
import com.talrevel.stock.socket.SocketClient2;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.StockTextUpdater;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.mask.ClickThrottle;
import com.talrevel.stock.tradecore.helper.PriceStepUtil;
import com.talrevel.stock.order.calc.OrderPriceCalc;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.ForeignOrderConfirmDialog;
import com.talrevel.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.talrevel.stock.ui.component.QuoteDetailsPopupHelper;
import com.talrevel.stock.util.LogUtil;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as click, long-click and touch listener for its own buttons, so each callback routes every
 * control through one switch on the view ID. As a SocketListener it receives the live quote
 * packets for the stock shown.
 */
public class TradeDetailCommonFragment extends LazyLoadScrollFragment implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, SocketListener {
    /**
     * Tag attached to every request this fragment sends. updateViewData drops responses with
     * another tag, except request ID 105.
     */
    public static final String TAG = TradeDetailCommonFragment.class.getName();
    /**
     * Set in onAttach from getActivity(); used to show dialogs, open activities and finish the
     * screen.
     */
    protected SystemBasicSubActivity hostActivity;
    /**
     * The same activity cast to its concrete buy-activity type. It is needed for the title text,
     * refresh control, and the activity's current stock and side in syncWithActivity.
     */
    private TradeForeignBuyActivity buyActivity;
    private View rootView;
    private LinearLayout orientationLayout;
    private RadioGroup buyOrSellGroup;
    private RadioButton buyRadio;
    private RadioButton sellRadio;
    private RelativeLayout validLayout, additionOrderLayout, priceLayout;
    private TextView stockNameTxt, newPriceTxt, updownRateTxt, updownRatePriceTxt, priceTipTxt, orderMoneyTxt, orderMoneyRightTxt, availableNumTxt, warningTipTxt, btnTipsTxt;
    private TextView suspendTxt, minusPerTxt, addPerTxt, minusNumPerTxt, addNumPerTxt, feeRateTxt, buyTitleTxt, financingNumTxt, orderTypeTxt, orderMoneyTipTxt, availableNumTipTxt, financingHintTxt, financingTipTxt, positionTitleTxt, positionValueTxt, additionOrderNameTxt;
    private EditText priceEdit, numEdit, checkSurplusPriceEdit, checkSurplusNumEdit, stopLossPriceEdit, stopLossNumEdit;
    private Button fourPercentBtn, threePercentBtn, halfPercentBtn, allPercentBtn, buyButton, lockTradeButton;
    private RadioGroup validRadioGroup, gainPriceGroup, lossPriceGroup, fullStopGroup, triggerRadioGroup;
    private RadioButton todayValidRadio, revocationBeforeValidRadio, checkPriceGainRadio, marketPriceGainRadio, checkPriceLossRadio, marketPriceLossRadio, todayValidRadioCFS, revocationBeforeValidRadioCFS, checkPriceTriggerRadio, marketPriceTriggerRadio;
    private ImageView orderTypeImg, changeStockImg, additionOrderNameImg, additionOrderQuestionImg;
    private View additionOrderView, triggerLine;
    private TextView directionTxt, minusPerCheckSurplusTxt, minusPerStopLossTxt, addPerCheckSurplusTxt, addPerStopLossTxt, checkSurplusMinusNumPerTxt, checkSurplusAddNumPerTxt, stopLossMinusNumPerTxt, stopLossAddNumPerTxt;
    private LinearLayout moneyShowLayout, positionToSellLayout, sellingLayout, additionOrderClickLayout;
    private LinearLayout minusPriceBtn, addPriceBtn, minusNumBtn, addNumBtn, checkSurplusLayout, stopLossLayout, minusCheckSurplusPriceBtn, addCheckSurplusPriceBtn, minusStopLossPriceBtn, addStopLossPriceBtn, checkSurplusMinusNumBtn, checkSurplusAddNumBtn, stopLossMinusNumBtn, stopLossAddNumBtn, checkMarketPriceTriggerLayout;
    private LinearLayout orderTypeLayout;
    /**
     * One ValueStepper per plus or minus button, built in setEvent or showAdditionOrderView with
     * its target edits and a fixed direction. onClick, onLongClick and onTouch toggle its stopped
     * flag.
     */
    private ValueStepper minusPriceStepper, addPriceStepper, minusNumStepper, addNumStepper, minusCheckSurplusPriceStepper, addCheckSurplusPriceStepper, minusStopLossPriceStepper, addStopLossPriceStepper, checkSurplusMinusNumStepper, checkSurplusAddNumStepper, stopLossMinusNumStepper, stopLossAddNumStepper;

    private QuoteDetailsBuySellInfoView buySellInfoView;
    /**
     * Filled with the buy page's prepostwarning for order type "0", its oddwarning for "3" and its
     * mktordwarning for "1". It is hidden for condition orders or when the text is empty.
     */
    private TextView oddWarningTxt;//碎股文本

    /**
     * Taken from the first buy page that has one and then kept. Its first entry is marked checked
     * and becomes the initial orderTypeKey.
     */
    private List<OrderTypeListYinLuData> orderTypeList;

    /**
     * Two-element array of title and body, built by parseWarningText from response 330. The
     * question icon shows it only once it is non-null.
     */
    private String[] helpTextsField;
    /**
     * Indexed by conditionType 0 to 3 (none, take-profit, stop-loss, both), so
     * conditionTypeHandler can use msg.what directly as the index.
     */
    private final String[] orderTypeLabels = {"无", "止盈单", "止损单", "止盈止损单"};
    /**
     * Depth data from response 105. While it is null, each buy-page response issues a depth
     * request; resetFields clears it so a new stock requests again.
     */
    private DetailFiveData fiveData;
    /**
     * Becomes true after the first depth request; depth responses that arrive before that are
     * ignored.
     */
    boolean dataReceived;
    /**
     * Decimal places used to format prices and amounts, taken from the plus price step by
     * countDecimalPlaces. A step of 0.005 gives 3.
     */
    private int priceDecimals = 2;
    private int fallbackDecimals = 2;
    private int spareDecimals = 2;
    TradeForeignBasicData basicData;


    /**
     * Set by onLoanConfirmed to let submitOrder pass the financing check once. submitOrder clears
     * it right after that check, so a later submission asks again unless the user ID is stored.
     */
    private boolean financingConfirmed;
    private boolean percentChosen;
    /**
     * Set after submitOrder reaches the confirmation dialog and cleared only by
     * orderConfirmHandler or marketConfirmHandler. While it is true, repeated taps build no second
     * dialog.
     */
    private boolean dialogShowing;


    /**
     * Order types of the attached take-profit and stop-loss legs: "0" when the limit radio is
     * checked and "1" for the market radio. sendNormalOrder sends each one only when conditionType
     * includes that leg.
     */
    private String earnOrderType = "0";
    private String lossOrderType = "0";

    /**
     * Validity of attached orders, from the attached-order radio group: 1 for today and 2 for the
     * other radio. submitOrder uses it for order types "0" and "1".
     */
    private int lifeType = 1;
    /**
     * Validity from the main validity radio group (1 or 2). It is used for condition orders and,
     * in submitOrder, for order types other than "0" and "1".
     */
    private int validityType = 1;
    /**
     * Trigger price type for condition orders: 0 when the limit-trigger radio is checked and 1 for
     * market. fillConditionData copies it from the order being edited.
     */
    private int priceTriggerType = 0;
    /**
     * Set when the risk-warning dialog is confirmed, so the resubmission skips that dialog.
     * submitOrder resets it once it passes, so each new tap shows the warning again.
     */
    private boolean warningConfirmed;


    private ForeignBuyPageData buyData;
    /**
     * updateAvailableLabel writes availableLabel and maxQty. fundTypeUrl is the deposit link
     * opened from the insufficient-funds dialog, and orderBtnName is the confirm button caption.
     */
    private String availableLabel, maxQty, spareText, fundTypeUrl, orderBtnName;


    /**
     * Fixed IDs given to buy and sell depth rows in fillFiveRows so onClick can catch them. They
     * must stay compile-time constants to be usable as case labels.
     */
    private final int buyRowId = 10001;
    private final int sellRowId = 10002;
    /**
     * The last request sent. It is handed to ForeignTradeManager when responses are handled and is
     * replaced by each order, condition or password request.
     */
    private ActivityRequestContext requestContext = new ActivityRequestContext();
    /**
     * First-level bid and ask from the depth data, with the sign stripped; both stay empty until a
     * depth response arrives.
     */
    private String bidPrice = "", askPrice = "";
    /**
     * Attached-leg or condition-order values. checkConditionInput fills them from the edits right
     * before they are sent.
     */
    private String stopEarnPrice, stopEarnQty, stopLossPrice, stopLossQty;
    /**
     * From the fragment arguments. A non-empty conditionId makes refreshStockData enter condition
     * mode and load that order instead of a buy page.
     */
    private String conditionId, typeOrder;
    /**
     * Price and quantity passed in the arguments. updateWithBuyData writes them into the edits
     * after the first buy page and then empties them, so they apply once.
     */
    private String pendingPrice, pendingNum;

    /**
     * Stays 0 in this class; several branches (labels, refresh, amount limit) act only when it is
     * 0.
     */
    private int tradeType = 0;
    /**
     * "1" marks a short position on the current side. It is copied from the buy page's isShortB or
     * isShortS according to side, or from isshort in condition mode.
     */
    private String shortFlag = "";
    /**
     * 0 for buy, 1 for sell, -1 until the arguments or the side group set it.
     */
    private int bsType = -1;
    /**
     * 1 when the entered quantity on a buy exceeds the cash maximum, set by updateFinancingHint.
     * It decides whether financing must be confirmed and is sent with the order.
     */
    private int loanForBuy = 0;
    /**
     * From the arguments. When true, initData forces order type "2" and hides the side and
     * order-type selectors.
     */
    private boolean onlyShowCondition = false;
    /**
     * Limit price saved by togglePriceMode before the edit shows the market price; "0" means
     * nothing to restore.
     */
    private String savedPrice = "0";
    private boolean priceHidden = false;
    private int priceTier;
    /**
     * 0 none, 1 take-profit, 2 stop-loss, 3 both. It is picked from the dropdown via
     * conditionTypeHandler and decides which attached layouts show and which checks run.
     */
    private int conditionType;
    private String innerCode, stockMarket, stockCode, stockName;
    private boolean priceFilled;
    /**
     * "0" limit, "1" market, "2" condition and "3" odd lot, going by how the code treats each. "1"
     * and "3" get a computed price, "3" is sent flagged as odd, and "2" is sent as a condition
     * order.
     */
    private String orderTypeKey = "0";
    /**
     * True while an existing condition order is being edited; set only by enterConditionMode.
     */
    private boolean conditionMode = false;
    private boolean spareFlag;
    /**
     * Created in updateWithBuyData when the page is visible and no connected socket exists. It is
     * unsubscribed and disconnected in onInVisible and onPause.
     */
    private SocketClient2 quoteSocket;
    public boolean visibleToUser;

    /**
     * Cash and financed maximum quantities as text. They may carry a trailing "股", which
     * checkEntrustNum, setQuantityByRatio and updateFinancingHint strip before parsing.
     */
    private String maxCashQty = "0";
    private String maxLoanQty = "0";
    /**
     * Fees estimated for the cash and financed maximums. deductFeesAndRecalc sets them for the
     * second pass of recalcMaxQuantity, and that pass resets them to 0.
     */
    private Double buyFee = 0.0;
    private Double sellFee = 0.0;
    /**
     * Step sizes for the minus and plus buttons of each price edit, recomputed from the current
     * price whenever that edit has focus. ValueStepper.repeatAdjustPrice picks them by edit ID.
     */
    private String priceMinusStep = "0.01";
    private String pricePlusStep = "0.01";
    private String checkSurplusMinusStep = "0.01";
    private String checkSurplusPlusStep = "0.01";
    private String stopLossMinusStep = "0.01";
    private String stopLossPlusStep = "0.01";
    /**
     * True until updateWithBuyData computes the main price steps from the first buy page's last
     * price.
     */
    private boolean priceInitialized = true;
    /**
     * Layout inflated into the scroll view by both initView(View) and reloadStockView.
     */
    @LayoutRes
    int layoutRes = R.layout.hk_us_real_trade_fragment;
    /**
     * Marks the second pass of recalcMaxQuantity, which runs with fees deducted. recalcMaxQuantity
     * clears it, so the recursion stops after two passes.
     */
    boolean feeDeducted = false;

    // fee estimation parameters
    double usShareFee = 0.01;
    /**
     * Minimum fee per order for market type 2 in estimateFee.
     */
    double usMinFee = 2.99;
    /**
     * Per-share charge added on top of the fee for market type 2.
     */
    double usPlatformShareFee = 0.003;
    /**
     * Settlement rate for market type 1, clamped between settlementMin and settlementMax.
     */
    double settlementRate = 0.0001;
    double settlementMin = 5.0;
    double settlementMax = 300.0;
    /**
     * Commission rate and minimum used for every market type except 2.
     */
    double commissionRate = 0.0005;
    double minCommission = 50.0;


    /**
     * Runs when the fragment becomes visible. It first catches up with a stock or side changed in
     * the activity, then reloads data and updates the broker view. visibleToUser must be set first
     * because refreshStockData and the socket creation in updateWithBuyData check it.
     */
    protected void onVisible() {
        visibleToUser = true;
        syncWithActivity();
        refreshStockData();
        updateBrokerView();
    }


    /**
     * Picks the quantity cap and the available caption for the current side. maxQty starts as the
     * cash maximum; in condition mode the buy page's buy or sell maximum replaces it, and a normal
     * sell on a stock with isShortS "1" uses the financed maximum. Captions are set only when
     * tradeType is 0. Long buys show the cash and financing figures outside condition mode, while
     * short buys, sells and short sells only set availableLabel.
     */
    @SuppressLint("SetTextI18n")
    private void updateAvailableLabel() {
        maxQty = maxCashQty;
        if (bsType == 0) {
            if (conditionMode) {
                maxQty = buyData.getMaxQtyBuy();
            }
        } else if (1 == bsType) {
            if (conditionMode) {
                maxQty = buyData.getMaxQtySell();
            } else if ("1".equals(buyData.getIsShortS())) {
                maxQty = maxLoanQty;
            }
        }
        if (tradeType == 0 && bsType == 0) {
            if (!"1".equals(shortFlag)) {
                availableLabel = "现金可买";
                availableNumTipTxt.setText("现金可买：");
                if (!conditionMode) {
                    availableNumTxt.setText(maxCashQty);
                    financingTipTxt.setText("融资可买：" + maxLoanQty);
                }
            } else {
                availableLabel = "最大可平仓";
            }
        } else if (tradeType == 0 && bsType == 1) {
            availableLabel = "可卖";
            if ("1".equals(shortFlag)) {
                availableLabel = "可沽空";
            }
        }
    }


    private void hideOrderTypeIfConditionOnly(String stockMarket) {
        if (onlyShowCondition) {
            orderTypeLayout.setVisibility(View.GONE);
        }
    }


    private void updateLockButton() {
        if (!conditionMode && !onlyShowCondition) {
            if ("1".equals(buyData.getIsLockTrade())) {
                lockTradeButton.setVisibility(View.VISIBLE);
            } else {
                lockTradeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when the quantity may be sent. Any non-empty quantity passes for US markets;
     * otherwise the lot size must be known. Odd-lot orders need fewer than one lot, market type 0
     * accepts exactly the full cash maximum, and anything else must be a lot multiple. With lots
     * of 100, 300 passes and 250 is rejected, and an odd-lot 99 passes while 100 is rejected.
     * Empty input or missing lots returns false without a toast, and non-integer text throws
     * NumberFormatException, which submitOrder catches.
     */
    private boolean checkEntrustNum(String entrustNum) {
        if (!CommonUtils.isEmpty(entrustNum) && ("US".equals(stockMarket) || MarketTypeUtil.isUsMarket(stockMarket))) return true;

        if (!CommonUtils.isEmpty(entrustNum) && buyData != null && !CommonUtils.isEmpty(buyData.getLots())) {
            int num = Integer.parseInt(entrustNum);
            int lots = Integer.parseInt(buyData.getLots());
            if ("3".equals(orderTypeKey)) {
                if (num < lots) return true;
                ToastTool.showToast("碎股单数量不能超过一手(" + lots + "股)");
            } else if (MarketTypeUtil.getMarketType(stockMarket) == 0 && num == Integer.parseInt(maxCashQty.replace("股", ""))) {
                return true;
            } else if (num % lots == 0) {
                return true;
            } else {
                ToastTool.showToast("委托数量必须是" + lots + "的整数倍");
            }
        }
        return false;
    }

    /**
     * Restores the 1/3, 1/2 and full-position captions and clears percentChosen.
     */
    private void resetPercentButtons(boolean isTrue) {
        percentChosen = false;
        threePercentBtn.setText("1/3");
        halfPercentBtn.setText("1/2");
        allPercentBtn.setText("全仓");
    }

    /**
     * Decides whether the financing confirmation must be shown before an order. It does not apply
     * to sells, short-cover buys, orders without financing, condition orders or condition mode, or
     * to users already stored in the ACCOUNT_financing preference. Otherwise it keeps asking until
     * onLoanConfirmed sets financingConfirmed.
     */
    private boolean needLoanConfirm() {
        if (1 == bsType || (bsType == 0 && "1".equals(shortFlag))) return false;
        if (loanForBuy == 0) return false;
        if ("2".equals(orderTypeKey)) return false;
        if (conditionMode) return false;

        String accounts = SharedPreferencesManager.getStringPreferenceSafe(getContext(), "ACCOUNT_financing");
        // onLoanConfirmed stores the list as appended "id," entries. Prefixing a comma lets the
        // first entry match too: "12,34," becomes ",12,34," and user 12 finds ",12,".
        if (("," + accounts).contains("," + UserSessionManager.getUserId() + ",")) return false;

        return !financingConfirmed;
    }

    /**
     * Returns true, after a toast, when the order must not be sent. It also copies the attached or
     * condition prices and quantities into the stopEarn and stopLoss fields that sendNormalOrder,
     * submitConditionOrder and modifyConditionOrder send, so it must run before them. A null buy
     * page or empty stock code blocks without a toast.
     */
    private boolean checkConditionInput() {
        if (buyData == null || CommonUtils.isEmpty(stockCode)) return true;

        // Attached legs exist only for limit and market orders that have a condition type and an
        // inflated attached view.
        if (("0".equals(orderTypeKey) || "1".equals(orderTypeKey)) && conditionType != 0 && additionOrderView != null) {
            String price = null;
            if ("0".equals(orderTypeKey)) {
                price = priceEdit.getText().toString();
            } else if ("1".equals(orderTypeKey)) {
                // For market orders the base price is the computed market price rather than the
                // edit's text.
                price = getMarketPriceText();
            }
            if (CommonUtils.isEmpty(price)) {
                ToastTool.showToast("订单填写不完整");
                return true;
            }
            stopEarnPrice = checkSurplusPriceEdit.getText().toString();
            // Both attached quantities come from the main quantity edit, not from their own
            // quantity fields.
            stopEarnQty = numEdit.getText().toString();
            stopLossPrice = stopLossPriceEdit.getText().toString();
            stopLossQty = numEdit.getText().toString();
            if (1 == conditionType) {
                if (CommonUtils.isEmpty(stopEarnPrice) || CommonUtils.isEmpty(stopEarnQty)) {
                    ToastTool.showToast("附加单填写不完整");
                    return true;
                }
                // For the take-profit leg the attached price goes in the third slot and the base
                // price in the fourth. checkAdditionParams then rejects a long take-profit at or
                // below the base price and a short one at or above it.
                if (checkAdditionParams(Integer.parseInt(stopEarnQty), Integer.parseInt(numEdit.getText().toString()), Double.parseDouble(stopEarnPrice), Double.parseDouble(price), true)) {
                    return true;
                }
            } else if (2 == conditionType) {
                if (CommonUtils.isEmpty(stopLossPrice) || CommonUtils.isEmpty(stopLossQty)) {
                    ToastTool.showToast("附加单填写不完整");
                    return true;
                }
                // For the stop-loss leg the slots are swapped: base price third, stop price
                // fourth. A long stop at or above the base price and a short stop at or below it
                // are rejected.
                if (checkAdditionParams(Integer.parseInt(stopLossQty), Integer.parseInt(numEdit.getText().toString()), Double.parseDouble(price), Double.parseDouble(stopLossPrice), false)) {
                    return true;
                }
            } else if (3 == conditionType) {
                if (CommonUtils.isEmpty(stopEarnPrice) || CommonUtils.isEmpty(stopEarnQty) || CommonUtils.isEmpty(stopLossPrice) || CommonUtils.isEmpty(stopLossQty)) {
                    ToastTool.showToast("附加单填写不完整");
                    return true;
                }
                if (checkAdditionParams(Integer.parseInt(stopEarnQty), Integer.parseInt(numEdit.getText().toString()), Double.parseDouble(stopEarnPrice), Double.parseDouble(price), true)
                        || checkAdditionParams(Integer.parseInt(stopLossQty), Integer.parseInt(numEdit.getText().toString()), Double.parseDouble(price), Double.parseDouble(stopLossPrice), false)) {
                    return true;
                }
            }
        } else if ("2".equals(orderTypeKey) || conditionMode) {
            stopLossPrice = "";
            stopLossQty = "";
            stopEarnPrice = priceEdit.getText().toString();
            stopEarnQty = numEdit.getText().toString();
            if (CommonUtils.isEmpty(stopEarnPrice) || CommonUtils.isEmpty(stopEarnQty) || "0".equals(stopEarnPrice) || "0".equals(stopEarnQty)) {
                ToastTool.showToast("订单数据有误");
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the trade password dialog with this fragment's tag; ignored while editing or showing
     * condition orders.
     */
    private void onLockTradeClick() {
        if (conditionMode || onlyShowCondition) return;
        requestContext = new ActivityRequestContext();
        requestContext.setTag(TAG);
        DialogHelper.showTradePwdDialogWithTag(TAG);
    }


    /**
     * Runs the submission checks in order and returns at the first that fails or opens a dialog:
     * financing confirmation, risk warning, stock name, price (limit and condition types only),
     * quantity, attached orders, lot rules and the short-cover cap. The dialog callbacks
     * onLoanConfirmed and warningHandler call it again with their flag set, so the chain restarts
     * from the top. When all checks pass it builds the confirmation dialog, whose handler sends
     * the order.
     */
    private void submitOrder() {
        try {
            if (buyData == null) {
                return;
            }
            if (needLoanConfirm()) {
                showLoanConfirm();
                return;
            }
            // Cleared right after the financing check passes, so the one-time confirmation covers
            // only this pass.
            financingConfirmed = false;
            boolean isSuip = "1".equals(orderTypeKey) || "3".equals(orderTypeKey);
            // The risk warning applies to long buys and short sells when the buy page carries
            // warning text.
            if ((!CommonUtils.isEmpty(buyData.getWarningconfirm()) && !warningConfirmed && ((bsType == 0 && !"1".equals(shortFlag)) || (1 == bsType && "1".equals(shortFlag))))) {
                new CustomDialog(hostActivity, warningHandler, true, "风险确认", buyData.getWarningconfirm(), "", "已确认风险", "返回确认", 1).show();
                return;
            } else {
                warningConfirmed = false;
            }

            if (CommonUtils.isEmpty(stockNameTxt.getText().toString())) {
                ToastTool.showToast("股票代码为空");
                return;
            }

            // Market and odd-lot orders skip the price check because their price is computed
            // below.
            if (!"1".equals(orderTypeKey) && !"3".equals(orderTypeKey)) {
                if (!checkInputValid(priceEdit.getText().toString(), 1)) {
                    return;
                }
            }

            if (!checkInputValid(numEdit.getText().toString(), 0)) {
                return;
            }
            // Fills the stopEarn and stopLoss fields that the dialog and sendNormalOrder use.
            if (conditionType != 0) {
                if (checkConditionInput()) {
                    return;
                }
            }

            String entrustNum = numEdit.getText().toString();
            // Lot rules do not apply to condition orders.
            if (!"2".equals(orderTypeKey) && !conditionMode && !checkEntrustNum(entrustNum)) return;

            // When the position is short, a buy cannot exceed buyqty, the quantity left to close,
            // if the page provides it.
            if (!"2".equals(orderTypeKey) && !conditionMode && "1".equals(shortFlag) && bsType == 0) {
                if (!CommonUtils.isEmpty(buyData.getBuyqty()) && Integer.parseInt(entrustNum) > Integer.parseInt(buyData.getBuyqty())) {
                    ToastTool.showToast("请先平仓空头持仓后再进行做多交易");
                    return;
                }
            }
            if (conditionMode && !CommonUtils.isEmpty(buyData.getBtnName())) {
                orderBtnName = buyData.getBtnName();
            }
            String priceText = priceEdit.getText().toString();
            Handler dialogHandler = orderConfirmHandler;
            String priceString;
            String stringM;

            stringM = orderMoneyTxt.getText().toString();
            // Normal orders get a price label. Market and odd-lot orders use the price and total
            // from OrderPriceCalc with signs removed and are marked market; their confirmation
            // goes to marketConfirmHandler, so the order is sent with type 1. Limit orders keep
            // the edit's price, marked limit. Condition orders keep the raw price and the
            // on-screen amount.
            if (!"2".equals(orderTypeKey) && !conditionMode) {
                if (isSuip) {
                    final OrderPriceCalc calc = new OrderPriceCalc(buyData.getLastPrice(), stockMarket, bsType, numEdit.getText().toString(), priceMinusStep, priceDecimals, buyData.getHKMarketStepCount(), buyData.getUSMarketPercent()).calculate();
                    priceString = calc.getPrice();
                    stringM = calc.getTotalAmount();
                    priceText = priceString.replace("+", "").replace("-", "") + "(市价)";
                    dialogHandler = marketConfirmHandler;
                } else {
                    priceText = priceText.replace("+", "").replace("-", "") + "(限价)";
                }
            }


            if (!dialogShowing) {
                // Attached legs of limit and market orders take the attached validity; other types
                // use the main validity group.
                int lifeTyp;
                if ("0".equals(orderTypeKey) || "1".equals(orderTypeKey)) {
                    lifeTyp = this.lifeType;
                } else {
                    lifeTyp = this.validityType;
                }
                new ForeignOrderConfirmDialog(hostActivity, dialogHandler, orderBtnName, stockName + "(" + stockCode + ")", priceText, numEdit.getText().toString(), stringM, tradeType, getNoteText(), loanForBuy, "", shortFlag, buyData.getWarning(), buyData.getFeeRateTitle(), buyData.getFeeRateValue(),
                        orderTypeKey, conditionType, stopEarnPrice, stopEarnQty, stopLossPrice, stopLossQty, lifeTyp, bsType,
                        buyData.getPrepostwarning(), buyData.getMktordwarning(), buyData.getOddwarning(), buyData.getLoanwarning(),
                        buyData.getShortbuywarning(), buyData.getShortwarning(), conditionMode).show();
            }
            // Stays true until the confirmation handler runs, which stops further taps from
            // stacking dialogs.
            dialogShowing = true;

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends request 233 for a normal order through the request cache, with price and quantity as
     * typed. otype is 0 from orderConfirmHandler and 1 from marketConfirmHandler, and it is also
     * sent as the ForceOnlyRTH value; bs is "B" or "S". An empty price or quantity, a null buy
     * page or an empty stock code sends nothing, and the response returns to updateViewData under
     * ID 233.
     */
    private void sendNormalOrder(int otype, String bs) {
        String priceStr = priceEdit.getText().toString();
        String numStr = numEdit.getText().toString();

        if (buyData == null) {
            return;
        }

        if (!CommonUtils.isEmpty(priceStr) && !CommonUtils.isEmpty(numStr)) {
            if (CommonUtils.isEmpty(stockCode)) {
                return;
            }

            ActivityRequestContext a = new ActivityRequestContext();
            a.setRequestID(233);
            a.setStockCode(stockCode);
            a.setStockMark(stockMarket);
            a.setMainCount(numStr);
            a.setNewPrice(priceStr);
            a.setType(otype);
            a.setForceOnlyRTH(String.valueOf(otype));
            a.setBsType(bs);
            a.setLoanForBuy(loanForBuy);
            // Odd-lot orders (type "3") are flagged "1".
            String orderE = "3".equals(orderTypeKey) ? "1" : "0";
            a.setIsodd(orderE);
            a.setIsFast("0");

            // Attached legs take the opposite side of the main order: S for a buy and B for a
            // sell. A leg's order type is sent only when conditionType includes that leg: earn for
            // 1 and 3, loss for 2 and 3.
            if (conditionType != 0) {
                a.setIsExistConditionOrder("1");
                a.setConditionType("" + conditionType);
                a.setLifeType("" + lifeType);
                a.setStopEarnPrice(stopEarnPrice);
                a.setStopEarnQty(stopEarnQty);
                a.setStopLossPrice(stopLossPrice);
                a.setStopLossQty(stopLossQty);
                String conditionBsType = null;
                if ("B".equals(bs)) {
                    conditionBsType = "S";
                }
                if ("S".equals(bs)) {
                    conditionBsType = "B";
                }
                a.setConditionBsType(conditionBsType);
                if (1 == conditionType || 3 == conditionType) {
                    a.setEarnOrdType(earnOrderType);
                }
                if (2 == conditionType || 3 == conditionType) {
                    a.setLossOrdType(lossOrderType);
                }
            }

            if (buyData != null && !CommonUtils.isEmpty(shortFlag)) {
                a.setIsshort(shortFlag);
            }
            a.setTag(TAG);
            // Kept so ForeignTradeManager can act on it when the response arrives.
            requestContext = a;
            addRequestToRequestCache(a);
            showLoadingDialog("处理中");

        }
    }

    /**
     * Turns a JSON help payload into {title, body}. Each datas[].text is followed by CRLF, then
     * rateText sits between line breaks, then each rate entry is written as key=value with CRLF
     * between entries but not after the last. For datas [{text:"A"}] and rate
     * [{key:"x",value:"1"},{key:"y",value:"2"}] the body is "A\r\n" followed by "x=1\r\ny=2".
     * Empty input returns null, and a parse error keeps what was built so far.
     */
    private String[] parseWarningText(String response) {
        StringBuilder b = new StringBuilder();
        String title = "";
        if (CommonUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(response);
            if (!o.isNull("title")) {
                title = o.getString("title");
            }
            if (!o.isNull("datas")) {
                JSONArray array = o.getJSONArray("datas");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (!obj.isNull("text")) {
                        b.append(obj.getString("text"));
                        b.append("\r\n");
                    }
                }
            }
            if (!o.isNull("rateText")) {
                b.append("\r\n");
                b.append(o.getString("rateText"));
                b.append("\r\n");
            }
            if (!o.isNull("rate")) {
                JSONArray array = o.getJSONArray("rate");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (!obj.isNull("key")) {
                        b.append(obj.getString("key"));
                        b.append("=");
                    }
                    if (!obj.isNull("value")) {
                        b.append(obj.getString("value"));
                        if (i != array.length() - 1) {
                            b.append("\r\n");
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new String[]{title, b.toString()};
    }


    /**
     * For US markets, the attached take-profit quantity sets its own step labels: 300 or more
     * steps by 100, 30 to 299 by 10, and below 30 by 1, so 45 shows "10". Only the labels change
     * here; ValueStepper computes the step itself at each tick.
     */
    private TextWatcher checkSurplusNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if ("US".equals(stockMarket) || 2 == MarketTypeUtil.getMarketType(stockMarket)) {
                if (!CommonUtils.isEmpty(checkSurplusNumEdit.getText().toString())) {
                    String cssNumStr = checkSurplusNumEdit.getText().toString();

                    int cssInt = Integer.parseInt(cssNumStr);
                    if (cssInt >= 300) {
                        checkSurplusMinusNumPerTxt.setText("100");
                        checkSurplusAddNumPerTxt.setText("100");
                    } else if (cssInt < 300 && cssInt >= 30) {
                        checkSurplusMinusNumPerTxt.setText("10");
                        checkSurplusAddNumPerTxt.setText("10");
                    } else {
                        checkSurplusMinusNumPerTxt.setText("1");
                        checkSurplusAddNumPerTxt.setText("1");
                    }

                }
            }
        }
    };

    /**
     * Same size tiers as checkSurplusNumWatcher, applied to the stop-loss quantity labels.
     */
    private TextWatcher stopLossNumWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if ("US".equals(stockMarket) || 2 == MarketTypeUtil.getMarketType(stockMarket)) {
                if (!CommonUtils.isEmpty(stopLossNumEdit.getText().toString())) {
                    String slsNumStr = stopLossNumEdit.getText().toString();

                    int slsInt = Integer.parseInt(slsNumStr);
                    if (slsInt >= 300) {
                        stopLossMinusNumPerTxt.setText("100");
                        stopLossAddNumPerTxt.setText("100");
                    } else if (slsInt < 300 && slsInt >= 30) {
                        stopLossMinusNumPerTxt.setText("10");
                        stopLossAddNumPerTxt.setText("10");
                    } else {
                        stopLossMinusNumPerTxt.setText("1");
                        stopLossAddNumPerTxt.setText("1");
                    }
                }
            }
        }
    };

    /**
     * Price changes refresh the steps, the order amount and, for long buys, the maximum
     * quantities.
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
            onPriceInputChanged(priceEdit, true, false);
        }
    };

    /**
     * Quantity changes go through the price-edit path with isListen true. The quantity step labels
     * and order amount update, while the maximum quantities stay as they are.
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
            onPriceInputChanged(priceEdit, true, true);
        }
    };

    /**
     * Attached price edits only refresh their own step labels; the order amount is not touched.
     */
    private TextWatcher checkSurplusPriceWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onPriceInputChanged(checkSurplusPriceEdit, false, false);
        }
    };

    private TextWatcher stopLossPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onPriceInputChanged(stopLossPriceEdit, false, false);
        }
    };

    /**
     * Shared handler for the price and quantity watchers; a Boolean.TRUE tag on et makes it do
     * nothing. It keeps the cursor at the end and, when isListen is set, updates the quantity step
     * labels for US markets. It recalculates maxima for long buys on price changes and refreshes
     * the order amount when isUpdate is set. It also recomputes, from the current price, the step
     * sizes of whichever price edit has focus. Exceptions are caught and printed so a bad value
     * does not escape the watcher.
     */
    private void onPriceInputChanged(EditText et, boolean isUpdate, boolean isListen) {
        try {
            boolean ignoreChange = et.getTag() != null ? (Boolean) et.getTag() : false;
            if (ignoreChange) {
                return;
            }
            String inputText = et.getText().toString();
            // Signs are removed so a price shown as "+10.5" is stepped from 10.5.
            inputText = inputText.replace("+", "").replace("-", "");
            priceEdit.hasFocus();
            if (checkSurplusPriceEdit != null && checkSurplusPriceEdit.hasFocus()) {
                String str = getPriceStep(inputText, stockMarket, false);
                countDecimalPlaces(str);
            }

            if (stopLossPriceEdit != null && stopLossPriceEdit.hasFocus()) {
                String str = getPriceStep(inputText, stockMarket, false);
                countDecimalPlaces(str);
            }

            if (!CommonUtils.isEmpty(inputText) && inputText.length() >= 1) {
                et.setSelection(et.length());
            }
            // Cleared after each handled change.
            et.setTag(Boolean.FALSE);
            // 监听数量
            if (isListen) {
                if ("US".equals(stockMarket) || 2 == MarketTypeUtil.getMarketType(stockMarket)) {
                    if (!CommonUtils.isEmpty(numEdit.getText().toString())) {
                        String numStr = numEdit.getText().toString();
                        int numInt = Integer.parseInt(numStr);
                        // 300 or more shares steps by 100, 30 to 299 by 10, and otherwise by 1, so
                        // 120 shows "10".
                        if (numInt >= 300) {
                            minusNumPerTxt.setText("100");
                            addNumPerTxt.setText("100");
                        } else if (numInt < 300 && numInt >= 30) {
                            minusNumPerTxt.setText("10");
                            addNumPerTxt.setText("10");
                        } else {
                            minusNumPerTxt.setText("1");
                            addNumPerTxt.setText("1");
                        }
                    }
                }
            }
            // Maxima depend on price, so only price changes on a long buy recompute them.
            if (isUpdate && !isListen) {
                if (bsType == 0) {
                    if (buyData != null) {
                        if (!"1".equals(shortFlag)) {
                            recalcMaxQuantity();
                        }
                    }
                }
            }
            if (isUpdate) {
                updateOrderMoney();
            }

            // Only the focused edit's steps are recomputed from its current text, and its two
            // labels show the new values.
            if (priceEdit.hasFocus()) {
                priceMinusStep = getPriceStep(inputText, stockMarket, false);
                pricePlusStep = getPriceStep(inputText, stockMarket, true);
                minusPerTxt.setText(priceMinusStep);
                addPerTxt.setText(pricePlusStep);
            }

            if (checkSurplusPriceEdit != null && checkSurplusPriceEdit.hasFocus()) {
                checkSurplusMinusStep = getPriceStep(inputText, stockMarket, false);
                checkSurplusPlusStep = getPriceStep(inputText, stockMarket, true);
                minusPerCheckSurplusTxt.setText(checkSurplusMinusStep);
                addPerCheckSurplusTxt.setText(checkSurplusPlusStep);
            }
            if (stopLossPriceEdit != null && stopLossPriceEdit.hasFocus()) {
                stopLossMinusStep = getPriceStep(inputText, stockMarket, false);
                stopLossPlusStep = getPriceStep(inputText, stockMarket, true);
                minusPerStopLossTxt.setText(stopLossMinusStep);
                addPerStopLossTxt.setText(stopLossPlusStep);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false with a toast for empty text, a lone ".", or a value equal to zero. type 1
     * words the toast for price and 0 words it for quantity. Text that cannot be parsed returns
     * false without a toast.
     */
    private boolean checkInputValid(String s, int type) {
        try {
            if (CommonUtils.isEmpty(s)) {
                if (1 == type) {
                    ToastTool.showToast("请输入价格");
                } else {
                    ToastTool.showToast("请输入数量");
                }
                return false;
            } else if (".".equals(s)) {
                if (1 == type) {
                    ToastTool.showToast("请输入正确的价格");
                } else {
                    ToastTool.showToast("请输入正确的数量");
                }
                return false;
            } else {
                Double sDouble = Double.valueOf(Double.parseDouble(s));
                if (0 == sDouble.doubleValue()) {
                    if (1 == type) {
                        ToastTool.showToast("请输入正确的价格");
                    } else {
                        ToastTool.showToast("请输入正确的数量");
                    }
                    return false;
                }
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Switches the screen to the stock and side now held in the fields. It tells the host
     * activity, reinflates the layout into the scroll view, resets per-stock state and runs
     * initView, initData and setEvent. That order matters: resetFields must run first so initData
     * starts from defaults, and initData and setEvent use the views that initView binds.
     */
    private void reloadStockView() {
        try {
            if (virtualStockListener != null) {
                virtualStockListener.setVirtualStockCode(stockCode, stockMarket, innerCode, bsType);
            }
            View childView = LayoutInflater.from(baseActivity).inflate(layoutRes, containerView, false);
            if (scrollView.getChildCount() > 0) {
                scrollView.removeAllViews();
            }
            scrollView.addView(childView);
            scrollView.setFillViewport(true);
            scrollView.setBackgroundResource(R.color.C9_skin);
            resetFields();
            initView();
            initData();
            setEvent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Catches up with the activity when the fragment becomes visible. This happens only when the
     * activity is alive, this fragment already has a stock, and the activity's side, inner code or
     * stock code differ. The activity's refresh is stopped before the fields are copied and the
     * view reloaded.
     */
    public void syncWithActivity() {
        if (buyActivity != null && !buyActivity.isDestroyed() && !CommonUtils.isEmpty(innerCode) && !CommonUtils.isEmpty(stockMarket) && !CommonUtils.isEmpty(stockCode) && (
                bsType != buyActivity.getCurrentBSType() || !innerCode.equals(buyActivity.getCurrentInnerCode()) || !stockCode.equals(buyActivity.getCurrentStockCode()))) {
            buyActivity.stopRefresh(0);
            bsType = buyActivity.getCurrentBSType();
            stockMarket = buyActivity.getCurrentStockMarket();
            innerCode = buyActivity.getCurrentInnerCode();
            stockCode = buyActivity.getCurrentStockCode();
            reloadStockView();
        }
    }

    /**
     * Requests the buy page (ID 973) for the current stock with refresh enabled. Nothing is sent
     * without a stock code or when tradeType is not 0.
     */
    protected void refreshData() {
        if (CommonUtils.isEmpty(stockCode)) return;
        ActivityRequestContext request = new ActivityRequestContext();
        request.setStockCode(stockCode);
        request.setStockMark(stockMarket);
        request.setRequestID(973);

        if (!CommonUtils.isEmpty(stockCode) && tradeType == 0 && !isRefreshingData()) {
            request.setNeedRefresh(true);
            buyActivity.setReStartRefresh();
            request.setTag(TAG);
            addRequestToRequestCache(request);
        }
    }

    /**
     * Requests the existing condition order (ID 528); needs both conditionId and typeOrder.
     */
    protected void requestConditionData() {
        if (CommonUtils.isEmpty(conditionId) || CommonUtils.isEmpty(typeOrder)) return;
        ActivityRequestContext request = new ActivityRequestContext();
        request.setConditionId(conditionId);
        request.setTypeOrder(typeOrder);
        request.setRequestID(528);
        request.setTag(TAG);
        addRequestToRequestCache(request);
    }

    /**
     * Sends the change to an existing condition order (ID 529). checkConditionInput runs first
     * because it fills stopEarnPrice and stopEarnQty, which travel as the new trigger price and
     * quantity. getExeType then compares that trigger with the last price.
     */
    protected void modifyConditionOrder() {
        if (CommonUtils.isEmpty(conditionId) || CommonUtils.isEmpty(typeOrder)) return;
        if (checkConditionInput()) return;
        ActivityRequestContext request = new ActivityRequestContext();
        request.setConditionId(conditionId);
        request.setExeType(String.valueOf(getExeType()));
        request.setConditionprice(stopEarnPrice);
        request.setConditionqty(stopEarnQty);
        request.setTypeOrder(typeOrder);
        request.setLifeType(String.valueOf(validityType));
        request.setConditionOrderType(String.valueOf(priceTriggerType));
        request.setRequestID(529);
        request.setTag(TAG);
        requestContext = request;
        addRequestToRequestCache(request);
        showLoadingDialog("处理中");
    }

    /**
     * Sends a new condition order (ID 527) built from the fields checkConditionInput fills. Any
     * side other than 1 is sent as "B", and conditionType is sent as 0.
     */
    private void submitConditionOrder() {
        if (checkConditionInput()) return;
        String sideStr = bsType == 1 ? "S" : "B";
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(527);
        request.setStockMark(stockMarket);
        request.setStockCode(stockCode);
        request.setBsType(sideStr);
        request.setIsshort(shortFlag);
        request.setLifeType(String.valueOf(validityType));
        request.setExeType(String.valueOf(getExeType()));
        request.setStopEarnPrice(stopEarnPrice);
        request.setStopEarnQty(stopEarnQty);
        request.setStopLossPrice(stopLossPrice);
        request.setStopLossQty(stopLossQty);
        request.setConditionType(String.valueOf(0));
        request.setConditionOrderType(String.valueOf(priceTriggerType));
        request.setTag(TAG);
        requestContext = request;
        addRequestToRequestCache(request);
        showLoadingDialog("处理中");
    }

    /**
     * what 0 is the risk dialog's confirm; submitOrder then runs again with the warning check
     * open.
     */
    private Handler warningHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                warningConfirmed = true;
                submitOrder();
            }

        }
    };

    /**
     * Confirmation result for limit and condition orders: 1 sends a type-0 normal order for the
     * current side, 2 submits a new condition order, and 3 changes an existing one. dialogShowing
     * is cleared first so any answer allows the next dialog. The help dialog in onClick also posts
     * to this handler.
     */
    private Handler orderConfirmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialogShowing = false;
            if (1 == msg.what) {
                if (bsType == 0) {
                    sendNormalOrder(0, "B");
                } else if (bsType == 1) {
                    sendNormalOrder(0, "S");
                }
            } else if (2 == msg.what) {
                submitConditionOrder();
            } else if (3 == msg.what) {
                modifyConditionOrder();
            }
        }
    };


    /**
     * Same as orderConfirmHandler, except that a normal order is sent with type 1; used for market
     * and odd-lot confirmations.
     */
    private Handler marketConfirmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialogShowing = false;
            if (1 == msg.what) {
                if (bsType == 0) {
                    sendNormalOrder(1, "B");
                } else if (bsType == 1) {
                    sendNormalOrder(1, "S");
                }
            } else if (2 == msg.what) {
                submitConditionOrder();
            } else if (3 == msg.what) {
                modifyConditionOrder();
            }
        }
    };


    /**
     * Receives the selected attached-order type from the dropdown; negative values leave the
     * current type unchanged.
     */
    Handler conditionTypeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what < 0) {
                return;
            }
            conditionType = msg.what;
            additionOrderNameTxt.setText(orderTypeLabels[conditionType]);
            showAdditionOrderView();
        }
    };

    /**
     * Used by the network tip dialog. 0 finishes any HKTradeActivity in the stack, opens a new one
     * and closes this screen; 1 only closes this screen.
     */
    private Handler closeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (AppActivityStack.getInstance().isActivityInStack(HKTradeActivity.class)) {
                    AppActivityStack.getInstance().finishActivityOfClass(HKTradeActivity.class);
                    hostActivity.moveNextActivity(HKTradeActivity.class, null);
                }
                hostActivity.finish();
            } else if (msg.what == 1) {
                hostActivity.finish();
            }
        }
    };

    /**
     * Fills the quantity with a fraction of the maximum: discount 1 is all, 2 half, 3 a third and
     * 4 a quarter. Long buys and short sells start from the financed maximum when present,
     * otherwise from the cash maximum. The result is rounded down to whole lots, except for
     * odd-lot orders and for full-position sells outside the HK and US codes. With a financed
     * maximum of 1,250, lots of 100 and discount 3, 1250 / 3 = 416, which rounds down to 400.
     */
    private void setQuantityByRatio(int discount) {
        if (buyData == null) {
            return;
        }
        try {
            String numCanBuy = "";
            String numLoanCanBuy = "";
            if (!conditionMode) {
                numCanBuy = maxCashQty.replace("股", "");
                if ((bsType == 0 && !"1".equals(shortFlag)) || (1 == bsType && "1".equals(shortFlag))) {
                    numLoanCanBuy = maxLoanQty.replace("股", "");
                }
            } else if (conditionMode) {
                if (bsType == 0) {
                    numCanBuy = buyData.getMaxQtyBuy();
                } else if (1 == bsType) {
                    numCanBuy = buyData.getMaxQtySell();
                }
                // In condition mode the financed maximum comes from the buy page rather than
                // maxLoanQty.
                numLoanCanBuy = buyData.getMaxQtyLoanBuy();
            }

            if (buyData != null && !CommonUtils.isEmpty(numCanBuy)) {
                int numInt = Integer.parseInt(numCanBuy);
                if ((bsType == 0 && !"1".equals(shortFlag)) || (bsType == 1 && "1".equals(shortFlag))) {
                    if (!CommonUtils.isEmpty(numLoanCanBuy) && !CommonUtils.isEmpty(numLoanCanBuy.replace("股", ""))) {
                        numInt = Integer.parseInt(numLoanCanBuy);
                    }
                }
                numInt = numInt / discount;
                if (!"3".equals(orderTypeKey)) {
                    if (bsType == 0) {
                        int lots = Integer.parseInt(buyData.getLots());
                        numInt = numInt - numInt % lots;
                    } else if (bsType == 1) {
                        int lots = Integer.parseInt(buyData.getLots());
                        if ("HK".equals(stockMarket) || "US".equals(stockMarket)) {
                            numInt = numInt - numInt % lots;
                        } else if (discount != 1) {
                            numInt = numInt - numInt % lots;
                        }
                    }
                }

                String str = "" + numInt;
                numEdit.setText(str);


                if (!CommonUtils.isEmpty(str) && str.length() >= 1) {
                    numEdit.setSelection(numEdit.getText().toString().length());
                }
            }

            // The event suffix runs opposite to the divisor: 1 reports "4", 2 "3", 3 "2" and 4
            // "1".
            String typeStr = "";
            if (1 == discount) {
                typeStr = "4";
            } else if (2 == discount) {
                typeStr = "3";
            } else if (3 == discount) {
                typeStr = "2";
            } else if (4 == discount) {
                typeStr = "1";
            }
            ChannelEventReporter.reportEvent(hostActivity, "tradepage_option" + typeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the broker view whether the market type is other than 1; any exception from the lookup
     * or cast is ignored.
     */
    private void updateBrokerView() {
        try {
            ((CheckedBrokerInfoView) baseActivity.findViewById(R.id.checkedView)).setIsOnlyYingLuSecurity(1 != MarketTypeUtil.getMarketType(stockMarket));
        } catch (Exception e) {
        }
    }


    /**
     * Shows the attached take-profit and stop-loss section. The first call inflates the view stub
     * and binds its views, steppers and listeners; later calls reuse them until resetFields clears
     * additionOrderView. Each call then prefills both attached prices 5% away from the base price,
     * copies the main quantity into the attached quantity fields, and shows the layouts for
     * conditionType. Only NumberFormatException is caught.
     */
    public void showAdditionOrderView() {
        try {
            if (additionOrderView == null) {
                additionOrderView = ((ViewStub) rootView.findViewById(R.id.addition_order_vsb)).inflate().findViewById(R.id.addition_order_vsb_layout);
                directionTxt = $(R.id.direction_txt_CFS, additionOrderView);
                checkSurplusLayout = $(R.id.checkSurplusLnlayout, additionOrderView);
                stopLossLayout = $(R.id.stopLossLnayout, additionOrderView);
                checkSurplusPriceEdit = $(R.id.checkSurplusPriceEdit, additionOrderView);
                checkSurplusNumEdit = $(R.id.checkSurplusNumEdit, additionOrderView);
                stopLossPriceEdit = $(R.id.stopLossPriceEdit, additionOrderView);
                stopLossNumEdit = $(R.id.stopLossNumEdit, additionOrderView);
                minusCheckSurplusPriceBtn = $(R.id.minusCheckSurplusPriceBtn, additionOrderView);
                addCheckSurplusPriceBtn = $(R.id.addCheckSurplusPriceBtn, additionOrderView);
                minusStopLossPriceBtn = $(R.id.minusStopLossPriceBtn, additionOrderView);
                addStopLossPriceBtn = $(R.id.addStopLossPriceBtn, additionOrderView);
                checkSurplusMinusNumBtn = $(R.id.checkSurplusMinusNumBtn, additionOrderView);
                checkSurplusAddNumBtn = $(R.id.checkSurplusAddNumBtn, additionOrderView);
                stopLossMinusNumBtn = $(R.id.stopLossMinusNumBtn, additionOrderView);
                stopLossAddNumBtn = $(R.id.stopLossAddNumBtn, additionOrderView);
                minusPerCheckSurplusTxt = $(R.id.minusPerCheckSurplus, additionOrderView);
                addPerCheckSurplusTxt = $(R.id.addPerCheckSurplus, additionOrderView);
                minusPerStopLossTxt = $(R.id.minusPerStopLoss, additionOrderView);
                addPerStopLossTxt = $(R.id.addPerStopLoss, additionOrderView);
                checkSurplusMinusNumPerTxt = $(R.id.checkSurplusMinusNumPer, additionOrderView);
                checkSurplusAddNumPerTxt = $(R.id.checkSurplusAddNumPer, additionOrderView);
                stopLossMinusNumPerTxt = $(R.id.stopLossMinusNumPer, additionOrderView);
                stopLossAddNumPerTxt = $(R.id.stopLossAddNumPer, additionOrderView);
                fullStopGroup = $(R.id.checkFullStopGroup, additionOrderView);
                todayValidRadioCFS = $(R.id.today_valid_radio_CFS, additionOrderView);
                revocationBeforeValidRadioCFS = $(R.id.revocation_before_valid_radio_CFS, additionOrderView);
                // These radio groups and buttons are looked up in the whole fragment view rather
                // than in the inflated stub.
                gainPriceGroup = $(R.id.checkMarketPriceGainGroup, rootView);
                lossPriceGroup = $(R.id.checkMarketPriceLossGroup, rootView);
                checkPriceGainRadio = $(R.id.checkPriceGainRadio, rootView);
                marketPriceGainRadio = $(R.id.marketPriceGainRadio, rootView);
                checkPriceLossRadio = $(R.id.checkPriceLossRadio, rootView);
                marketPriceLossRadio = $(R.id.marketPriceLossRadio, rootView);
                minusCheckSurplusPriceBtn.setOnClickListener(this);
                minusCheckSurplusPriceBtn.setOnLongClickListener(this);
                minusCheckSurplusPriceBtn.setOnTouchListener(this);
                minusCheckSurplusPriceStepper = new ValueStepper(checkSurplusPriceEdit, checkSurplusNumEdit, false);
                addCheckSurplusPriceBtn.setOnClickListener(this);
                addCheckSurplusPriceBtn.setOnLongClickListener(this);
                addCheckSurplusPriceBtn.setOnTouchListener(this);
                addCheckSurplusPriceStepper = new ValueStepper(checkSurplusPriceEdit, checkSurplusNumEdit, true);
                checkSurplusMinusNumBtn.setOnClickListener(this);
                checkSurplusMinusNumBtn.setOnLongClickListener(this);
                checkSurplusMinusNumBtn.setOnTouchListener(this);
                checkSurplusMinusNumStepper = new ValueStepper(checkSurplusPriceEdit, checkSurplusNumEdit, false);
                checkSurplusMinusNumStepper.setPerTexts(checkSurplusMinusNumPerTxt, checkSurplusAddNumPerTxt);
                checkSurplusAddNumBtn.setOnClickListener(this);
                checkSurplusAddNumBtn.setOnLongClickListener(this);
                checkSurplusAddNumBtn.setOnTouchListener(this);
                checkSurplusAddNumStepper = new ValueStepper(checkSurplusPriceEdit, checkSurplusNumEdit, true);
                checkSurplusAddNumStepper.setPerTexts(checkSurplusMinusNumPerTxt, checkSurplusAddNumPerTxt);

                minusStopLossPriceBtn.setOnClickListener(this);
                minusStopLossPriceBtn.setOnLongClickListener(this);
                minusStopLossPriceBtn.setOnTouchListener(this);
                minusStopLossPriceStepper = new ValueStepper(stopLossPriceEdit, stopLossNumEdit, false);
                addStopLossPriceBtn.setOnClickListener(this);
                addStopLossPriceBtn.setOnLongClickListener(this);
                addStopLossPriceBtn.setOnTouchListener(this);
                addStopLossPriceStepper = new ValueStepper(stopLossPriceEdit, stopLossNumEdit, true);
                stopLossMinusNumBtn.setOnClickListener(this);
                stopLossMinusNumBtn.setOnLongClickListener(this);
                stopLossMinusNumBtn.setOnTouchListener(this);
                stopLossMinusNumStepper = new ValueStepper(stopLossPriceEdit, stopLossNumEdit, false);
                stopLossMinusNumStepper.setPerTexts(stopLossMinusNumPerTxt, stopLossAddNumPerTxt);
                stopLossAddNumBtn.setOnClickListener(this);
                stopLossAddNumBtn.setOnLongClickListener(this);
                stopLossAddNumBtn.setOnTouchListener(this);
                stopLossAddNumStepper = new ValueStepper(stopLossPriceEdit, stopLossNumEdit, true);
                stopLossAddNumStepper.setPerTexts(stopLossMinusNumPerTxt, stopLossAddNumPerTxt);
                checkSurplusPriceEdit.addTextChangedListener(checkSurplusPriceWatcher);
                stopLossPriceEdit.addTextChangedListener(stopLossPriceWatcher);
                checkSurplusNumEdit.addTextChangedListener(checkSurplusNumWatcher);
                stopLossNumEdit.addTextChangedListener(stopLossNumWatcher);
                gainPriceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        int childCount = group.getCheckedRadioButtonId();
                        if (R.id.checkPriceGainRadio == childCount) {
                            earnOrderType = "0";
                        } else if (R.id.marketPriceGainRadio == childCount) {
                            earnOrderType = "1";
                        }
                    }
                });
                lossPriceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        int childCount = group.getCheckedRadioButtonId();
                        if (R.id.checkPriceLossRadio == childCount) {
                            lossOrderType = "0";
                        } else if (R.id.marketPriceLossRadio == childCount) {
                            lossOrderType = "1";
                        }
                    }
                });
                fullStopGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        int childCount = group.getCheckedRadioButtonId();
                        if (R.id.today_valid_radio_CFS == childCount) {
                            lifeType = 1;
                        } else if (R.id.revocation_before_valid_radio_CFS == childCount) {
                            lifeType = 2;
                        }
                    }
                });

                if (MyApplication.SKIN_MODE == 1) {
                    minusCheckSurplusPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg_skin);
                    addCheckSurplusPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg_skin);
                    minusStopLossPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg_skin);
                    addStopLossPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg_skin);
                } else {
                    minusCheckSurplusPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg);
                    addCheckSurplusPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg);
                    minusStopLossPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg);
                    addStopLossPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg);
                }
            }

            // The base price is the limit price for type "0" or the computed market price for "1".
            // Other types leave it null and skip the prefill.
            if (buyData != null) {
                String priceStr = null;
                if ("0".equals(orderTypeKey)) {
                    if (!CommonUtils.isEmpty(priceEdit.getText().toString())) {
                        priceStr = priceEdit.getText().toString();
                    }
                } else if ("1".equals(orderTypeKey) && !CommonUtils.isEmpty(getMarketPriceText())) {
                    priceStr = getMarketPriceText();
                }
                minusPerCheckSurplusTxt.setText(checkSurplusMinusStep);
                addPerCheckSurplusTxt.setText(checkSurplusPlusStep);
                minusPerStopLossTxt.setText(stopLossMinusStep);
                addPerStopLossTxt.setText(stopLossPlusStep);
                if (!CommonUtils.isEmpty(priceStr) && !CommonUtils.isEmpty(buyData.getPriceStep())) {
                    // For a short, take-profit goes 5% below and stop-loss 5% above; for a long it
                    // is the reverse. The 5% offset is rounded down to a multiple of the minus
                    // step, so price 10.00 with step 0.01 gives an offset of 0.50, and a long gets
                    // 10.50 and 9.50. The short branch uses the stop-loss minus step for the
                    // stop-loss offset.
                    if ("1".equals(shortFlag)) {
                        double price = Double.parseDouble(priceStr);
                        double checkSurplusMinusStepDouble = Double.parseDouble(checkSurplusMinusStep);
                        double base = price * 0.05D;
                        double lossPrice = Double.parseDouble(priceStr);
                        double stopLossMinusStepDouble = Double.parseDouble(stopLossMinusStep);
                        double lossBase = lossPrice * 0.05D;
                        checkSurplusPriceEdit.setText(CommonUtils.formatDecimal("" + (price - (base - base % checkSurplusMinusStepDouble)), priceDecimals));
                        stopLossPriceEdit.setText(CommonUtils.formatDecimal("" + (lossPrice + (lossBase - lossBase % stopLossMinusStepDouble)), priceDecimals));
                    } else {
                        double price = Double.parseDouble(priceStr);
                        double checkSurplusMinusStepDouble = Double.parseDouble(checkSurplusMinusStep);
                        double base = 0.05D * price;
                        double offset = base - base % checkSurplusMinusStepDouble;
                        Double.parseDouble(priceStr);
                        Double.parseDouble(stopLossMinusStep);
                        checkSurplusPriceEdit.setText(CommonUtils.formatDecimal("" + (price + offset), priceDecimals));
                        stopLossPriceEdit.setText(CommonUtils.formatDecimal("" + (price - offset), priceDecimals));
                    }
                }

                // Empty quantity step labels fall back to the lot size.
                if (!CommonUtils.isEmpty(buyData.getLots())) {
                    if (CommonUtils.isEmpty(checkSurplusMinusNumPerTxt.getText().toString())) {
                        checkSurplusMinusNumPerTxt.setText(buyData.getLots());
                    }
                    if (CommonUtils.isEmpty(checkSurplusAddNumPerTxt.getText().toString())) {
                        checkSurplusAddNumPerTxt.setText(buyData.getLots());
                    }
                    if (CommonUtils.isEmpty(stopLossMinusNumPerTxt.getText().toString())) {
                        stopLossMinusNumPerTxt.setText(buyData.getLots());
                    }
                    if (CommonUtils.isEmpty(stopLossAddNumPerTxt.getText().toString())) {
                        stopLossAddNumPerTxt.setText(buyData.getLots());
                    }
                }
                String directionStr = null;
                // The direction label shows the opposite side's condition name: a buy shows
                // conditionsname and a sell conditionbname.
                if (bsType == 0) {
                    directionStr = buyData.getConditionsname();
                } else if (1 == bsType) {
                    directionStr = buyData.getConditionbname();
                }

                directionTxt.setText(directionStr);

                checkSurplusNumEdit.setText(numEdit.getText().toString());
                stopLossNumEdit.setText(numEdit.getText().toString());
            }

            // Values outside 0 to 3 leave the visibility unchanged.
            switch (conditionType) {
                case 0:
                    additionOrderView.setVisibility(View.GONE);
                    break;
                case 1:
                    additionOrderView.setVisibility(View.VISIBLE);
                    checkSurplusLayout.setVisibility(View.VISIBLE);
                    stopLossLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    additionOrderView.setVisibility(View.VISIBLE);
                    checkSurplusLayout.setVisibility(View.GONE);
                    stopLossLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    additionOrderView.setVisibility(View.VISIBLE);
                    checkSurplusLayout.setVisibility(View.VISIBLE);
                    stopLossLayout.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts the digits after the last dot. It falls back to 2 for empty text, no dot, a trailing
     * dot or an error: "0.005" gives 3, "1" gives 2 and "5." gives 2.
     */
    private int countDecimalPlaces(String value) {
        int fallback = 2;
        try {
            if (CommonUtils.isEmpty(value) || !value.contains(".")) {
                return fallback;
            } else {
                int i = value.lastIndexOf(".");
                if (i > -1) {
                    i++;
                    String tail = value.substring(i);
                    int len = tail.length();
                    if (len > 0) {
                        return len;
                    } else {
                        return fallback;
                    }
                } else {
                    return fallback;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return fallback;
        }
    }

    /**
     * Switches to editing an existing condition order: retitles the activity, hides the order-type
     * row and shows the validity row.
     */
    private void enterConditionMode() {
        conditionMode = true;
        buyActivity.setTitleTxt("修改条件单");
        orderTypeLayout.setVisibility(View.GONE);
        validLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Maps the letter codes US, HK, SH and SZ to the numeric codes passed with depth requests.
     * Other values pass through unchanged, and empty input gives null.
     */
    private String toMarketCode(String StockMark) {
        if (CommonUtils.isEmpty(StockMark)) {
            return null;
        }
        switch (StockMark) {
            case "US":
                return "7";
            case "HK":
                return "5";
            case "SH":
                return "1";
            case "SZ":
                return "2";
            default:
                return StockMark;
        }
    }

    /**
     * Sets priceTier from the last price: above 5 gives 2, above 2.5 gives 5, above 1 gives 15 and
     * anything else 30, so 3.00 gives 5. An unparsable price gives 2.
     */
    private void updatePriceTier() {
        try {
            if (buyData != null && !CommonUtils.isEmpty(buyData.getLastPrice())) {
                double price = Double.parseDouble(buyData.getLastPrice());
                if (price > 5.0D) {
                    priceTier = 2;
                } else if (price > 2.5D) {
                    priceTier = 5;
                } else if (price > 1.0D) {
                    priceTier = 15;
                } else {
                    priceTier = 30;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            priceTier = 2;
        }
    }

    /**
     * Routes every click. For stepper buttons a short click sets stopped before calling the repeat
     * method, so its runnable fires once after 100 ms and makes a single step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addition_order_click_llayout:
                // The dropdown posts the chosen index to conditionTypeHandler.
                new QuoteDetailsPopupHelper(hostActivity, additionOrderClickLayout, conditionTypeHandler, orderTypeLabels, conditionType).showDropDown();
                ChannelEventReporter.reportEvent(baseActivity, "tradepage_extraorder");
                break;
            case R.id.addition_order_question_img:
                if (buyData != null && !CommonUtils.isEmpty(buyData.getHelpurlcondition())) {
                    ActivityRequestContext activityRequest = new ActivityRequestContext();
                    activityRequest.setRequestID(-1);
                    activityRequest.setUrl(buyData.getHelpurlcondition());
                    hostActivity.moveNextActivity(WebActivity.class, activityRequest);
                    ChannelEventReporter.reportEvent(baseActivity, "tradepage_extraorderfaq");
                }
                break;
            case R.id.buy_button:
                submitOrder();
                ChannelEventReporter.reportEvent(baseActivity, "tradepage_trade");
                break;
            case R.id.lockTrade:
                onLockTradeClick();
                break;
            case R.id.orderTypeValueTV:
            case R.id.orderTypeValueImg:
                // orderTypeKey is assigned after the switch, so showAdditionOrderView and
                // togglePriceMode still see the previous key; the amount and side layout are then
                // refreshed with the new key. Key "2" runs none of the switch cases.
                OrderTypePopup2 popup = new OrderTypePopup2(hostActivity, orderTypeImg, orderTypeList, orderTypeKey, new OrderTypePopup2.OrderTypeClickListener() {
                    @Override
                    public void onItemSelected(String key, String label) {
                        switch (key) {
                            case "0":
                                showAdditionOrderView();
                                togglePriceMode(true);
                                break;
                            case "1":
                                showAdditionOrderView();
                                togglePriceMode(false);
                                break;
                            case "3":
                                togglePriceMode(false);
                                break;
                        }
                        orderTypeTxt.setText(label);
                        orderTypeKey = key;
                        updateOrderMoney();
                        updateSideMode();
                    }

                    @Override
                    public void cancel() {
                    }
                });
                popup.show();
                break;
            case R.id.halfBtn:
                setQuantityByRatio(2);
                break;
            case R.id.fourBtn:
                setQuantityByRatio(4);
                break;
            case R.id.threeBtn:
                setQuantityByRatio(3);
                break;
            case R.id.allBtn:
                setQuantityByRatio(1);
                break;
            case R.id.addNumBtn:
                addNumStepper.stopped = true;
                addNumStepper.repeatAdjustQty();
                break;
            case R.id.minusNumBtn:
                minusNumStepper.stopped = true;
                minusNumStepper.repeatAdjustQty();
                break;
            case R.id.addPriceBtn:
                addPriceStepper.stopped = true;
                addPriceStepper.repeatAdjustPrice();
                break;
            case R.id.minusPriceBtn:
                minusPriceStepper.stopped = true;
                minusPriceStepper.repeatAdjustPrice();
                break;
            case R.id.sellBtn:
                showSellMode();
                break;
            case R.id.buyBtn:
                showBuyMode();
                break;
            case R.id.stockNameTxt:
                Intent searchIntent = new Intent();
                searchIntent.putExtra("stockcode", stockCode);
                searchIntent.putExtra("tradeType", tradeType);
                searchIntent.setClass(hostActivity, TradeForeignStockSearchActivity.class);
                // Opens the stock search; a result code of 2 is handled in onActivityResult.
                startActivityForResult(searchIntent, 1);
                break;
            case R.id.minusStopLossPriceBtn:
                minusStopLossPriceStepper.stopped = true;
                minusStopLossPriceStepper.repeatAdjustPrice();
                break;
            case R.id.addStopLossPriceBtn:
                addStopLossPriceStepper.stopped = true;
                addStopLossPriceStepper.repeatAdjustPrice();
                break;
            case R.id.minusCheckSurplusPriceBtn:
                minusCheckSurplusPriceStepper.stopped = true;
                minusCheckSurplusPriceStepper.repeatAdjustPrice();
                break;
            case R.id.addCheckSurplusPriceBtn:
                addCheckSurplusPriceStepper.stopped = true;
                addCheckSurplusPriceStepper.repeatAdjustPrice();
                break;
            case R.id.checkSurplusMinusNumBtn:
                checkSurplusMinusNumStepper.stopped = true;
                checkSurplusMinusNumStepper.repeatAdjustQty();
                break;
            case R.id.checkSurplusAddNumBtn:
                checkSurplusAddNumStepper.stopped = true;
                checkSurplusAddNumStepper.repeatAdjustQty();
                break;
            case R.id.stopLossMinusNumBtn:
                stopLossMinusNumStepper.stopped = true;
                stopLossMinusNumStepper.repeatAdjustQty();
                break;
            case R.id.stopLossAddNumBtn:
                stopLossAddNumStepper.stopped = true;
                stopLossAddNumStepper.repeatAdjustQty();
                break;
            case R.id.change_stock_img:
                Intent switchStockIntent = new Intent();
                switchStockIntent.putExtra("stockcode", stockCode);
                switchStockIntent.putExtra("tradeType", tradeType);
                // Unlike the name tap, this search is opened with isNeedSetResult set.
                switchStockIntent.putExtra("isNeedSetResult", true);
                switchStockIntent.setClass(hostActivity, TradeForeignStockSearchActivity.class);
                startActivityForResult(switchStockIntent, 1);
                ChannelEventReporter.reportEvent(baseActivity, "tradepage_switchstocks");
                break;
            case R.id.questionImg:
                if (helpTextsField != null) {
                    String title, text;
                    title = helpTextsField[0];
                    text = helpTextsField[1];
                    // Shows the parsed help title and body; messages from this dialog reach
                    // orderConfirmHandler.
                    new CustomDialog(hostActivity, orderConfirmHandler, false, title, text, "", "", "").show();
                }
                break;
            case R.id.titleBackBtn:
                hostActivity.finish();
                break;
            case R.id.questionFinancingImg:
                if (buyData != null && !CommonUtils.isEmpty(buyData.getHelpurl())) {
                    ActivityRequestContext activityRequest = new ActivityRequestContext();
                    activityRequest.setRequestID(-1);
                    activityRequest.setUrl(buyData.getHelpurl());
                    hostActivity.moveNextActivity(WebActivity.class, activityRequest);
                }
                break;
            // Tapping a depth row copies its price, sign removed, into the price edit when it is
            // above zero. The row's data is the tag set in fillFiveRows.
            case sellRowId:
            case buyRowId:
                TradeForeignAskData tForeignAskData = (TradeForeignAskData) v.getTag();
                if (!CommonUtils.isEmpty(tForeignAskData.getAskp())) {
                    String askPrice = tForeignAskData.getAskp();
                    askPrice = askPrice.replace("+", "").replace("-", "");
                    if (!CommonUtils.isEmpty(askPrice)) {
                        double askPriceValue = Double.parseDouble(askPrice);
                        if (askPriceValue > 0) {
                            priceEdit.setText(askPriceValue + "");
                        }
                    }
                }
                break;
        }
    }

    /**
     * A long press clears stopped, so the stepper keeps repeating every 100 ms until onTouch sees
     * the finger lift or the gesture cancel. Returning true consumes the long press so no click
     * follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.minusPriceBtn:
                minusPriceStepper.stopped = false;
                minusPriceStepper.repeatAdjustPrice();
                return true;
            case R.id.addPriceBtn:
                addPriceStepper.stopped = false;
                addPriceStepper.repeatAdjustPrice();
                return true;
            case R.id.minusNumBtn:
                minusNumStepper.stopped = false;
                minusNumStepper.repeatAdjustQty();
                return true;
            case R.id.addNumBtn:
                addNumStepper.stopped = false;
                addNumStepper.repeatAdjustQty();
                return true;
            case R.id.minusCheckSurplusPriceBtn:
                minusCheckSurplusPriceStepper.stopped = false;
                minusCheckSurplusPriceStepper.repeatAdjustPrice();
                return true;
            case R.id.addCheckSurplusPriceBtn:
                addCheckSurplusPriceStepper.stopped = false;
                addCheckSurplusPriceStepper.repeatAdjustPrice();
                return true;
            case R.id.checkSurplusMinusNumBtn:
                checkSurplusMinusNumStepper.stopped = false;
                checkSurplusMinusNumStepper.repeatAdjustQty();
                return true;
            case R.id.checkSurplusAddNumBtn:
                checkSurplusAddNumStepper.stopped = false;
                checkSurplusAddNumStepper.repeatAdjustQty();
                return true;
            case R.id.stopLossMinusNumBtn:
                stopLossMinusNumStepper.stopped = false;
                stopLossMinusNumStepper.repeatAdjustQty();
                return true;
            case R.id.stopLossAddNumBtn:
                stopLossAddNumStepper.stopped = false;
                stopLossAddNumStepper.repeatAdjustQty();
                return true;
            case R.id.minusStopLossPriceBtn:
                minusStopLossPriceStepper.stopped = false;
                minusStopLossPriceStepper.repeatAdjustPrice();
                return true;
            case R.id.addStopLossPriceBtn:
                addStopLossPriceStepper.stopped = false;
                addStopLossPriceStepper.repeatAdjustPrice();
                return true;
            default:
                return false;
        }
    }

    /**
     * Action 1 is ACTION_UP and 3 is ACTION_CANCEL; either stops the matching stepper. Returning
     * false lets the click and long-click handlers still receive the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.minusPriceBtn:
                if ((event.getAction() != 1) && (event.getAction() != 3)) break;
                minusPriceStepper.stopped = true;
                break;
            case R.id.addPriceBtn:
                if ((event.getAction() != 1) && (event.getAction() != 3)) break;
                addPriceStepper.stopped = true;
                break;
            case R.id.minusNumBtn:
                if ((event.getAction() != 1) && (event.getAction() != 3)) break;
                minusNumStepper.stopped = true;
                break;
            case R.id.addNumBtn:
                if ((event.getAction() != 1) && (event.getAction() != 3)) break;
                addNumStepper.stopped = true;
                break;
            case R.id.minusCheckSurplusPriceBtn:
                if ((event.getAction() != 1) && (event.getAction() != 3)) break;
                minusCheckSurplusPriceStepper.stopped = true;
                break;
            case R.id.addCheckSurplusPriceBtn:
                if ((event.getAction() != 1) && (event.getAction() != 3)) break;
                addCheckSurplusPriceStepper.stopped = true;
                break;
            case R.id.checkSurplusMinusNumBtn:
                if ((event.getAction() != 1) && (event.getAction() != 3)) break;
                checkSurplusMinusNumStepper.stopped = true;
                break;
            case R.id.checkSurplusAddNumBtn:
                if ((event.getAction() != 1) && (event.getAction() != 3)) break;
                checkSurplusAddNumStepper.stopped = true;
                break;
            case R.id.stopLossMinusNumBtn:
                if ((event.getAction() != 1) && (event.getAction() != 3)) break;
                stopLossMinusNumStepper.stopped = true;
                break;
            case R.id.stopLossAddNumBtn:
                if ((event.getAction() != 1) && (event.getAction() != 3)) break;
                stopLossAddNumStepper.stopped = true;
                break;
            case R.id.minusStopLossPriceBtn:
                if ((event.getAction() != 1) && (event.getAction() != 3)) break;
                minusStopLossPriceStepper.stopped = true;
                break;
            case R.id.addStopLossPriceBtn:
                if ((event.getAction() != 1) && (event.getAction() != 3)) break;
                addStopLossPriceStepper.stopped = true;
        }

        return false;
    }

    /**
     * Called when the page is hidden. The quote subscription is cancelled before the socket is
     * disconnected, and the activity's refresh is stopped only if the activity is still alive and
     * not finishing.
     */
    @Override
    protected void onInVisible() {
        visibleToUser = false;
        if (quoteSocket != null) {
            unsubscribeQuote();
            quoteSocket.disconnect();
        }

        if (buyActivity != null && !buyActivity.isDestroyed() && !buyActivity.isFinishing()) {
            buyActivity.stopRefresh(0);
        }
        hideLoadingSafe();
    }

    /**
     * Reloads both the depth data and the buy page.
     */
    @Override
    protected void pullDownRefresh() {
        RequestManager2.requestTradeDetail(innerCode, toMarketCode(stockMarket), buySellInfoView.getStep(), 0, 0);
        refreshStockData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    /**
     * Unchecked cast; a wrong target type fails with ClassCastException at the assignment.
     */
    @Override
    public <TT> TT $(int id, View v) {
        return (TT) v.findViewById(id);
    }

    /**
     * Returns the buy page note outside condition mode, otherwise an empty string; buyData must be
     * non-null.
     */
    public String getNoteText() {
        String str = "";
        if (!conditionMode && !CommonUtils.isEmpty(buyData.getNote())) {
            str += buyData.getNote();
        }
        return str;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    /**
     * hostActivity, buyActivity and virtualStockListener are the same activity cast to three
     * types, so the host must be all of them or this throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (SystemBasicSubActivity) getActivity();
        buyActivity = (TradeForeignBuyActivity) getActivity();
        if (hostActivity != null) {
            virtualStockListener = (VirtualStockListener) hostActivity;
        }
    }

    /**
     * Arguments are read only when neither market nor stock code was set beforehand, so calling
     * setStockCode before creation causes the arguments to be ignored.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && CommonUtils.isEmpty(stockMarket) && CommonUtils.isEmpty(stockCode)) {
            bsType = bundle.getInt("bsType");
            stockMarket = bundle.getString("stockMarket");
            stockCode = bundle.getString("stockCode");
            conditionId = bundle.getString("conditionId");
            typeOrder = bundle.getString("typeorder");
            pendingPrice = bundle.getString("priceEditValue");
            pendingNum = bundle.getString("numEditValue");
            onlyShowCondition = bundle.getBoolean("isOnlyShowCondition");
        }
    }

    /**
     * Only the order request (233) has a tip; its dialog posts to closeHandler.
     */
    public void showNetworkTip(int requestID) {
        if (requestID == 233) {
            if (buyData != null && !CommonUtils.isEmpty(buyData.getNetworkTip())) {
                new CustomDialog(hostActivity, closeHandler, true, "", buyData.getNetworkTip(), "", "去看看", "取消").show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Same socket teardown as onInVisible, plus clearing focus from the edits.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (quoteSocket != null) {
            unsubscribeQuote();
            quoteSocket.disconnect();
        }
        clearEditFocus();
        hideLoadingSafe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quoteSocket != null) {
            quoteSocket.disconnect();
        }
    }

    /**
     * Drives onVisible and onInVisible from the user-visible hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInVisible();
        }
    }

    /**
     * Sends the 102 realtime request built by QuotePacketCodec for the current stock, only while
     * connected.
     */
    public void unsubscribeQuote() {
        if (quoteSocket != null && quoteSocket.isConnected()) {
            String cst = QuotePacketCodec.getRealtimeRequest(102, stockCode, stockMarket);
            quoteSocket.send(cst);
        }
    }

    /**
     * First-time setup: keeps the root view, inflates the trade layout into the scroll view and
     * runs initView, initData and setEvent. Unlike reloadStockView it neither resets fields nor
     * notifies the host, and exceptions are printed and swallowed.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        try {
            this.rootView = rootView;
            View childView = LayoutInflater.from(baseActivity).inflate(layoutRes, containerView, false);
            if (scrollView.getChildCount() > 0) {
                scrollView.removeAllViews();
            }
            scrollView.addView(childView);
            scrollView.setFillViewport(true);
            scrollView.setBackgroundResource(R.color.C9_skin);
            minusPriceBtnClickThrottle = new ClickThrottle(6000);
            addPriceBtnClickThrottle = new ClickThrottle(6000);
            initView();
            initData();
            setEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ClickThrottle minusPriceBtnClickThrottle;
    private ClickThrottle addPriceBtnClickThrottle;

    /**
     * Binds every view of the main layout from rootView, then applies the skin backgrounds. The
     * attached-order views are bound later by showAdditionOrderView.
     */
    private void initView() {
        stockNameTxt = $(R.id.stockNameTxt, rootView);
        changeStockImg = $(R.id.change_stock_img, rootView);
        newPriceTxt = $(R.id.newPrice, rootView);
        updownRateTxt = $(R.id.updownRate, rootView);
        updownRatePriceTxt = $(R.id.updownRatePrice, rootView);
        suspendTxt = $(R.id.tingpai, rootView);
        warningTipTxt = $(R.id.warningTip, rootView);
        orderTypeTxt = $(R.id.orderTypeValueTV, rootView);
        orderTypeImg = $(R.id.orderTypeValueImg, rootView);
        orientationLayout = $(R.id.orientationLlayout, rootView);
        orderTypeLayout = $(R.id.orderTypeLlayout, rootView);
        priceLayout = $(R.id.price_rllayout, rootView);
        minusPriceBtn = $(R.id.minusPriceBtn, rootView);
        priceTipTxt = $(R.id.priceTip, rootView);
        addPriceBtn = $(R.id.addPriceBtn, rootView);
        minusNumBtn = $(R.id.minusNumBtn, rootView);
        addNumBtn = $(R.id.addNumBtn, rootView);
        minusPerTxt = $(R.id.minusPer, rootView);
        addPerTxt = $(R.id.addPer, rootView);
        minusNumPerTxt = $(R.id.minusNumPer, rootView);
        addNumPerTxt = $(R.id.addNumPer, rootView);
        priceEdit = $(R.id.priceEdit, rootView);
        numEdit = $(R.id.numEdit, rootView);
        fourPercentBtn = $(R.id.fourBtn, rootView);
        threePercentBtn = $(R.id.threeBtn, rootView);
        halfPercentBtn = $(R.id.halfBtn, rootView);
        allPercentBtn = $(R.id.allBtn, rootView);
        btnTipsTxt = $(R.id.btn_tips, rootView);
        financingHintTxt = $(R.id.financingTipTex, rootView);
        validRadioGroup = $(R.id.valid_RdGroup, rootView);
        validLayout = $(R.id.valid_lnrlayout, rootView);
        todayValidRadio = $(R.id.today_valid, rootView);
        revocationBeforeValidRadio = $(R.id.revocation_before_valid, rootView);
        // These three use the single-argument lookup rather than rootView.
        buyOrSellGroup = $(R.id.buyOrSellGroup);
        buyRadio = $(R.id.buyRbtn);
        sellRadio = $(R.id.sellRbtn);
        orderMoneyTxt = $(R.id.orderMoney, rootView);
        orderMoneyRightTxt = $(R.id.orderMoney_right_txt, rootView);
        availableNumTxt = $(R.id.availableNum, rootView);
        financingNumTxt = $(R.id.financingNum, rootView);
        orderMoneyTipTxt = $(R.id.orderMoneyTip, rootView);
        availableNumTipTxt = $(R.id.availableNumTip, rootView);
        moneyShowLayout = $(R.id.moneyShowLlayout, rootView);
        financingTipTxt = $(R.id.financingTip, rootView);
        positionToSellLayout = $(R.id.position_to_ell_lnlayout, rootView);
        positionTitleTxt = $(R.id.position_to_ell_title, rootView);
        positionValueTxt = $(R.id.position_to_ell_value, rootView);
        sellingLayout = $(R.id.selling_llayout, rootView);
        feeRateTxt = $(R.id.feeRateTxt, rootView);
        buyTitleTxt = $(R.id.buytitle, rootView);
        additionOrderLayout = $(R.id.addition_order_rllayout, rootView);
        additionOrderClickLayout = $(R.id.addition_order_click_llayout, rootView);
        additionOrderNameTxt = $(R.id.addition_order_name_txt, rootView);
        additionOrderNameImg = $(R.id.addition_order_name_img, rootView);
        additionOrderQuestionImg = $(R.id.addition_order_question_img, rootView);
        buyButton = $(R.id.buy_button, rootView);
        lockTradeButton = $(R.id.lockTrade, rootView);
        buySellInfoView = $(R.id.HKUSBuySellInfoOrderView, rootView);
        checkMarketPriceTriggerLayout = $(R.id.checkMarketPriceTriggerLnayout, rootView);
        triggerRadioGroup = $(R.id.checkMarketPriceTriggerGroup, rootView);
        checkPriceTriggerRadio = $(R.id.checkPriceTriggerRadio, rootView);
        marketPriceTriggerRadio = $(R.id.marketPriceTriggerRadio, rootView);
        triggerLine = $(R.id.checkMarketPriceTriggerLine, rootView);
        oddWarningTxt = $(R.id.oddWarningTxt, rootView);
        applyButtonSkin();
    }

    /**
     * Sets up data and listeners for a freshly bound layout. The side group is checked before its
     * listener is attached, so the initial check does not trigger a reload; later changes reload
     * the whole view for the new side.
     */
    private void initData() {
        if (onlyShowCondition) {
            // Condition-only screens are fixed to order type "2".
            orderTypeKey = "2";
            orientationLayout.setVisibility(View.GONE);
            orderTypeLayout.setVisibility(View.GONE);
        }
        refreshStockData();
        // The trigger type also switches the price field between the typed price and the computed
        // market price.
        triggerRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                if (R.id.checkPriceTriggerRadio == checkedRadioButtonId) {
                    priceTriggerType = 0;
                    togglePriceMode(true);
                } else if (R.id.marketPriceTriggerRadio == checkedRadioButtonId) {
                    priceTriggerType = 1;
                    togglePriceMode(false);
                }
            }
        });
        validRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                if (R.id.today_valid == checkedRadioButtonId) {
                    validityType = 1;
                } else if (R.id.revocation_before_valid == checkedRadioButtonId) {
                    validityType = 2;
                }
            }
        });
        if (bsType == 0) {
            buyOrSellGroup.check(R.id.buyRbtn);
        } else if (1 == bsType) {
            buyOrSellGroup.check(R.id.sellRbtn);
        }
        buyOrSellGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                if (R.id.buyRbtn == checkedRadioButtonId) {
                    bsType = 0;
                } else if (R.id.sellRbtn == checkedRadioButtonId) {
                    bsType = 1;
                }
                reloadStockView();
            }
        });
        if (!conditionMode) {
            buyActivity.setTitleTxt("港美股实盘交易");
        }
    }

    private void applyButtonSkin() {
        if (MyApplication.SKIN_MODE == 1) {
            allPercentBtn.setBackgroundResource(R.drawable.button_foreign_position_skin);
            halfPercentBtn.setBackgroundResource(R.drawable.button_foreign_position_skin);
            threePercentBtn.setBackgroundResource(R.drawable.button_foreign_position_skin);
            fourPercentBtn.setBackgroundResource(R.drawable.button_foreign_position_skin);
            addPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg_skin);
            minusPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg_skin);
            addNumBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg_skin);
            minusNumBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg_skin);
        } else {
            allPercentBtn.setBackgroundResource(R.drawable.button_foreign_position);
            halfPercentBtn.setBackgroundResource(R.drawable.button_foreign_position);
            threePercentBtn.setBackgroundResource(R.drawable.button_foreign_position);
            fourPercentBtn.setBackgroundResource(R.drawable.button_foreign_position);
            addPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg);
            minusPriceBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg);
            addNumBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg);
            minusNumBtn.setBackgroundResource(R.drawable.shape_button_addorminus_blue_bg);
        }
    }

    /**
     * The host activity implements this; reloadStockView passes it the stock and side being
     * switched to.
     */
    public interface VirtualStockListener {
        void setVirtualStockCode(String stockCode, String stockMarket, String innerCode, int chooseBtn);
    }

    private VirtualStockListener virtualStockListener;


    /**
     * Result code 2 from the stock search carries the new code and market; a non-empty code
     * reloads the screen for it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 2) {
            String newCode = intent.getStringExtra("stockCode");
            String newMarket = intent.getStringExtra("stockMarket");
            if (!CommonUtils.isEmpty(newCode)) {
                this.stockCode = newCode;
                this.stockMarket = newMarket;
                reloadStockView();
            }
        }
    }

    /**
     * Any failed request hides both loading indicators.
     */
    @Override
    public void responseErrorCallBack(int requestId, Exception e) {
        super.responseErrorCallBack(requestId, e);
        hideLoadingSafe();
        hideLoading();
    }

    /**
     * Routes responses by request ID. Responses with another tag, other than depth data (105), are
     * dropped, as is any response while the page is hidden.
     */
    @Override
    public void updateViewData(int requestID, String response, String tag) {
        try {
            if (!(TAG.equals(tag) || requestID == 105) || !visibleToUser) {
                return;
            }
            LogUtil.d("交易，普通：接受到数据");
            hideLoadingSafe();
            // Responses parsed as a buy page (227, 234, 973, 528). A zero error number stores the
            // page and fills the screen; error 2 opens the password setup screen and closes this
            // one; any error clears the stock data. The first depth request is made here, and the
            // response's autoRefresh value is passed to stopRefresh.
            if (requestID == 227 || requestID == 234 || requestID == 973 || requestID == 528) {
                basicData = TradeForeignDataParseUtil.getBasicDate(response);

                if (basicData != null && basicData.getErrorNo() == 0) {
                    if (buyActivity.isRefreshState()) {
                        updateRefreshBuyData(TradeForeignDataParseUtil.parseBuyPage(response));
                    }
                    buyData = TradeForeignDataParseUtil.parseBuyPage(response);
                    updateWithBuyData(buyData);
                } else {
                    if (basicData != null && 2 == basicData.getErrorNo()) {
                        requestContext = new ActivityRequestContext(-1);
                        requestContext.setIndex(1);
                        requestContext.setBoo(true);
                        buyActivity.moveNextActivity(TradePwdSetResetActivity.class, requestContext);
                        buyActivity.finish();
                    }
                    clearStockData();
                }
                if (fiveData == null) {
                    RequestManager2.requestTradeDetail(innerCode, toMarketCode(stockMarket), buySellInfoView.getStep(), 0, 0);
                    dataReceived = true;
                }
                hostActivity.stopRefresh(basicData.getAutoRefresh());
            } else if (requestID == 233 || requestID == 255) {
                hideLoading();
                TradeForeignBasicData basicData = TradeForeignDataParseUtil.getBasicDate(response);
                if (basicData != null && basicData.getErrorNo() == -4) {
                    CustomDialog dialog = new CustomDialog(hostActivity, null, true, "资金不足", basicData.getErrorInfo(), "", "立即入金", "取消");
                    dialog.setOkClickListener(new CustomDialog.OkClickListener() {
                        @Override
                        public void OkClick() {
                            if (fundTypeUrl != null) {
                                RequestManager2.openWebUrl(fundTypeUrl);
                                ChannelEventReporter.reportEventWithTag(baseActivity, "deposite", "trade");
                            }
                        }
                    });
                    dialog.show();
                } else if (!ForeignTradeManager.handleBasicData(basicData, hostActivity, requestContext)) {
                    ToastTool.showToast(basicData.getErrorInfo());
                    hostActivity.finish();
                }
            } else if (requestID == 232) {
                // Handled by handleTradeLoginResponse; the buy page is reloaded when the saved
                // request's ID is zero or less.
                ForeignTradeManager.handleTradeLoginResponse(response, requestContext, hostActivity);
                if (requestContext.getRequestID() <= 0) {
                    refreshData();
                }
            } else if (requestID == 330) {
                helpTextsField = parseWarningText(response);
            } else if (requestID == 527) {
                hideLoading();
                if (!ForeignTradeManager.handleBasicData(TradeForeignDataParseUtil.getBasicDate(response), hostActivity, requestContext)) {
                    ToastTool.showToast("条件单提交成功");
                    hostActivity.finish();
                }
            } else if (requestID == 529) {
                hideLoading();
                if (!ForeignTradeManager.handleBasicData(TradeForeignDataParseUtil.getBasicDate(response), hostActivity, requestContext)) {
                    ToastTool.showToast("条件单修改成功");
                    hostActivity.finish();
                }

            } else if (requestID == 105) {
                // Depth data is shown only after the first depth request. US markets hide the
                // panel without level data and HK markets without level-2 permission. Otherwise
                // the panel shows when the list has rows, and the first row's bid and ask are
                // kept.
                if (!dataReceived) {
                    return;
                }
                DetailFiveData _fiveData = StockDataResolver.parseDetailFive(response);
                if (_fiveData == null) {
                    return;
                }
                fiveData = _fiveData;
                if (MarketTypeUtil.isUsMarket(stockMarket) || "US".equals(stockMarket)) {
                    if (fiveData.getHaslevel() != 1) {
                        buySellInfoView.setVisibility(View.GONE);
                        return;
                    } else {
                        if (!CommonUtils.isListEmpty(fiveData.getFiveList())) {
                            buySellInfoView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (MarketTypeUtil.isHkMarket(stockMarket) || "HK".equals(stockMarket)) {
                    if (!fiveData.canViewHKLeve2()) {
                        buySellInfoView.setVisibility(View.GONE);
                        return;
                    } else {
                        buySellInfoView.setVisibility(View.VISIBLE);
                    }
                }
                if ((fiveData.getHaslevel2() != 0 || "7".equals(stockMarket)) && (!"7".equals(stockMarket) || fiveData.getHaslevel() != 0)
                        && !CommonUtils.isListEmpty(fiveData.getFiveList())) {
                    buySellInfoView.setVisibility(View.VISIBLE);
                    buySellInfoView.setData(fiveData, new BuySellInfoDetailViewData(), innerCode, toMarketCode(stockMarket));

                    if (fiveData.getFiveList().size() > 0) {
                        bidPrice = StockDisplayUtils.stripSignOrDefault(((TradePositionData) fiveData.getFiveList().get(0)).getBidp(), "");
                        askPrice = StockDisplayUtils.stripSignOrDefault(((TradePositionData) fiveData.getFiveList().get(0)).getAskp(), "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRefreshBuyData(ForeignBuyPageData foreignBuyPageData) {

    }

    private boolean isRefreshingData() {
        return false;
    }

    /**
     * Shows the financing risk dialog when the buy page has confirm text. Its callback passes the
     * checkbox state to onLoanConfirmed, which resubmits.
     */
    public void showLoanConfirm() {
        if (buyData != null && !CommonUtils.isEmpty(buyData.getLoanconfirm())) {
            DialogHelper.showRiskFinancingConfirm(baseActivity, buyData.getLoanconfirm(),
                    new DialogHelper.CheckConfirmListener() {
                        @Override
                        public void onConfirm(boolean ischecked) {
                            onLoanConfirmed(ischecked);
                        }
                    });
        }
    }

    /**
     * On connection, sends the 102 snapshot request for the current stock, the same code that
     * unsubscribeQuote uses.
     */
    @Override
    public void onConnected() {
        if (!CommonUtils.isEmpty(stockCode) && !CommonUtils.isEmpty(stockMarket)) {
            String cst = QuotePacketCodec.getSnapshotRequest(102, stockCode, stockMarket);
            quoteSocket.send(cst);
        }
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Packets with code 102 update the price and change texts and their colours; code -1
     * disconnects the socket.
     */
    @Override
    public void onReceiveData(String packet) {
        LogUtil.d("交易，普通：socket 刷新数据  visible:" + visibleToUser + "socket:" + packet);
        QuoteStockData data = QuotePacketCodec.parsePacket(packet);
        if (data.getCode() == 102) {
            newPriceTxt.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getUpdown()));
            updownRatePriceTxt.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getUpdownRate()));
            updownRateTxt.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getUpdown()));
            StockTextUpdater.updateNumericText(newPriceTxt, StockDisplayUtils.stripSignSafe(data.getNewPrice()));
            StockTextUpdater.updateText(updownRatePriceTxt, StockDisplayUtils.withPlusIfPositive(data.getUpdown()));
            StockTextUpdater.updateTextAnimated(updownRateTxt, StockDisplayUtils.withPlusIfPositive(data.getUpdownRate()));
        } else if (data.getCode() == -1) {
            if (quoteSocket != null) {
                quoteSocket.disconnect();
            }
        }
    }

    /**
     * Fills the screen from a buy page. Price steps and the order-type list are taken from the
     * first page only. In condition mode it hands off to fillConditionData; otherwise it sets the
     * short flag, the initial price and the attached-order steps and redraws the side layout. It
     * then replaces market, code and inner code with the page's values, updates captions and
     * colours, applies pending argument values and opens the quote socket if needed.
     */
    @SuppressLint("SetTextI18n")
    private void updateWithBuyData(ForeignBuyPageData buyData) {
        if (buyData != null) {
            // Main price steps come from the first page's last price; after that they follow the
            // focused edit in onPriceInputChanged.
            if (priceInitialized) {
                priceMinusStep = getPriceStep(buyData.getLastPrice(), stockMarket, false);
                pricePlusStep = getPriceStep(buyData.getLastPrice(), stockMarket, true);
                priceInitialized = false;
            }
            if (!onlyShowCondition && orderTypeList == null && !CommonUtils.isListEmpty(buyData.getOrderTypeList())) {
                orderTypeList = buyData.getOrderTypeList();
                orderTypeList.get(0).setChecked(true);
                orderTypeKey = orderTypeList.get(0).getKey();
                orderTypeTxt.setText(orderTypeList.get(0).getValue());
            }
            minusPerTxt.setText(priceMinusStep);
            addPerTxt.setText(pricePlusStep);
            // Decimals follow the plus step, so a step of 0.01 gives 2.
            priceDecimals = countDecimalPlaces(pricePlusStep);

            if (conditionMode) {
                fillConditionData(buyData);
            } else {
                if (bsType == 0) {
                    if (!CommonUtils.isEmpty(buyData.getIsShortB())) {
                        shortFlag = buyData.getIsShortB();
                    }
                } else if (1 == bsType && !CommonUtils.isEmpty(buyData.getIsShortS())) {
                    shortFlag = buyData.getIsShortS();
                }
                if (!CommonUtils.isEmpty(buyData.getLastPrice())) {
                    // The last price fills the price edit only once, and only when the edit is
                    // empty.
                    if (priceEdit.getText() != null && CommonUtils.isEmpty(priceEdit.getText().toString()) && !priceFilled) {
                        priceEdit.setText(StockDisplayUtils.stripSignOrDefault(buyData.getLastPrice(), ""));
                        priceFilled = true;
                    }
                    checkSurplusMinusStep = getPriceStep(buyData.getLastPrice(), stockMarket, false);
                    checkSurplusPlusStep = getPriceStep(buyData.getLastPrice(), stockMarket, true);
                    stopLossMinusStep = getPriceStep(buyData.getLastPrice(), stockMarket, false);
                    stopLossPlusStep = getPriceStep(buyData.getLastPrice(), stockMarket, true);
                }
                if (bsType == 0) {
                    orderBtnName = buyData.getBuyname();
                } else if (1 == bsType) {
                    orderBtnName = buyData.getSellname();
                }
                updateSideMode();
                buyButton.setText(orderBtnName);
            }

            hideOrderTypeIfConditionOnly(buyData.getDetailMarket());
            updateLockButton();

            if (!CommonUtils.isEmpty(buyData.getMarket())) {
                stockMarket = buyData.getMarket();
            }
            if (!CommonUtils.isEmpty(buyData.getSymbol())) {
                stockCode = buyData.getSymbol();
            }
            if (!CommonUtils.isEmpty(buyData.getInnerCode())) {
                innerCode = buyData.getInnerCode();
            }

            if (!CommonUtils.isEmpty(buyData.getBuyname())) {
                buyRadio.setText(buyData.getBuyname());
            }
            if (!CommonUtils.isEmpty(buyData.getSellname())) {
                sellRadio.setText(buyData.getSellname());
            }

            if (!CommonUtils.isEmpty(buyData.getLastPrice())) {
                newPriceTxt.setText(buyData.getLastPrice().replace("+", "").replace("-", ""));
            }

            updownRateTxt.setText(buyData.getUpdownRate());
            updownRatePriceTxt.setText(buyData.getUpdownPirce());
            newPriceTxt.setTextColor(StockDisplayUtils.colorForChangeVariant(buyData.getLastPrice()));
            updownRateTxt.setTextColor(StockDisplayUtils.colorForChangeVariant(buyData.getUpdownRate()));
            updownRatePriceTxt.setTextColor(StockDisplayUtils.colorForChangeVariant(buyData.getUpdownPirce()));
            stockName = buyData.getStockName();
            stockNameTxt.setText(stockName + " " + stockCode + "." + stockMarket);
            // Names longer than 10 characters use 14 sp text instead of 18.
            if (stockName.length() > 10) {
                stockNameTxt.setTextSize(14.0F);
            } else {
                stockNameTxt.setTextSize(18.0F);
            }

            if (!CommonUtils.isEmpty(buyData.getCurrency())) {
                String currency = buyData.getCurrency();
                if ("HKD".equals(currency)) {
                    orderMoneyTipTxt.setText("港币订单：");
                } else if ("USD".equals(currency)) {
                    orderMoneyTipTxt.setText("美元订单：");
                } else if ("CNY".equals(currency)) {
                    orderMoneyTipTxt.setText("人民币订单：");
                }
            }

            minusPerTxt.setText(priceMinusStep);
            addPerTxt.setText(pricePlusStep);
            if ("1".equals(buyData.getSuspend())) {
                suspendTxt.setVisibility(View.VISIBLE);
            } else {
                suspendTxt.setVisibility(View.GONE);
            }

            fundTypeUrl = buyData.getFundtypeurl();
        }

        // Applied last so argument values override the last price just filled; setting them fires
        // the watchers.
        if (!CommonUtils.isEmpty(pendingPrice)) {
            priceEdit.setText(pendingPrice);
            pendingPrice = "";
        }

        if (!CommonUtils.isEmpty(pendingNum)) {
            numEdit.setText(pendingNum);
            pendingNum = "";
        }

        // A new socket is opened when none is connected and the page is visible; the listener is
        // set before connection() is called.
        if ((quoteSocket == null || !quoteSocket.isConnected()) && visibleToUser) {
            quoteSocket = new SocketClient2();
            quoteSocket.connect(NetworkClient2.subquoteHost, 8991, QuotePacketCodec.buildLoginPacket());
            quoteSocket.setListener(this);
            quoteSocket.connection();
            LogUtil.d("交易，普通：socket new  visible:" + visibleToUser);
        }
    }

    /**
     * Fills the screen from an existing condition order: side and short flag from the order, the
     * trigger-type and validity radios, the trigger price and quantity, and the captions and caps
     * for each side. Layout visibility is set here directly rather than through showBuyMode or
     * showSellMode.
     */
    private void fillConditionData(ForeignBuyPageData buyData) {
        if (!CommonUtils.isEmpty(buyData.getIsshort())) {
            shortFlag = buyData.getIsshort();
        }
        if ("B".equals(buyData.getBsType())) {
            bsType = 0;
        } else if ("S".equals(buyData.getBsType())) {
            bsType = 1;
        }
        orientationLayout.setVisibility(View.GONE);
        if (!CommonUtils.isEmpty(buyData.getPriceType())) {
            if ("0".equals(buyData.getPriceType())) {
                triggerRadioGroup.check(R.id.checkPriceTriggerRadio);
            } else if ("1".equals(buyData.getPriceType())) {
                triggerRadioGroup.check(R.id.marketPriceTriggerRadio);
            }
            // Non-numeric price or life types throw NumberFormatException, which updateViewData
            // catches.
            this.priceTriggerType = Integer.parseInt(buyData.getPriceType());
        }
        if (!CommonUtils.isEmpty(buyData.getLifeType())) {
            if ("1".equals(buyData.getLifeType())) {
                validRadioGroup.check(R.id.today_valid);
            } else if ("2".equals(buyData.getLifeType())) {
                validRadioGroup.check(R.id.revocation_before_valid);
            }
            validityType = Integer.parseInt(buyData.getLifeType());
        }
        if (!CommonUtils.isEmpty(buyData.getConditionprice()) && !CommonUtils.isEmpty(buyData.getConditionqty())) {
            priceEdit.setText(buyData.getConditionprice());
            numEdit.setText(buyData.getConditionqty());
        }
        priceTipTxt.setText("触发价格");
        updateLotsHints();
        if (bsType == 0) {
            if (!"1".equals(shortFlag)) {
                positionToSellLayout.setVisibility(View.GONE);
                moneyShowLayout.setVisibility(View.VISIBLE);
                availableNumTipTxt.setText("现金可买：");
                financingTipTxt.setVisibility(View.VISIBLE);
                financingNumTxt.setVisibility(View.VISIBLE);
                financingTipTxt.setText("融资可买：");
                availableNumTxt.setText(buyData.getMaxQtyBuy());
                financingNumTxt.setText(buyData.getMaxQtyLoanBuy());
                if (!CommonUtils.isEmpty(buyData.getQty()) && !"0".equals(buyData.getQty())) {
                    sellingLayout.setVisibility(View.VISIBLE);
                    buyTitleTxt.setVisibility(View.GONE);
                    feeRateTxt.setText("当前持仓：" + buyData.getQty());
                } else {
                    sellingLayout.setVisibility(View.GONE);
                    feeRateTxt.setText("");
                }
            } else {
                positionTitleTxt.setText("沽空待平：");
                positionValueTxt.setText(buyData.getMaxQtyBuy());
                moneyShowLayout.setVisibility(View.GONE);
                positionToSellLayout.setVisibility(View.VISIBLE);
            }
        } else if (1 == bsType) {
            if (!"1".equals(shortFlag)) {
                positionToSellLayout.setVisibility(View.VISIBLE);
                moneyShowLayout.setVisibility(View.GONE);
                if (!CommonUtils.isEmpty(buyData.getMaxQtySell())) {
                    positionTitleTxt.setText("持仓可卖：");
                    positionValueTxt.setText(buyData.getMaxQtySell());
                }
                buyTitleTxt.setVisibility(View.GONE);
                feeRateTxt.setVisibility(View.GONE);
                sellingLayout.setVisibility(View.GONE);
            } else {
                moneyShowLayout.setVisibility(View.VISIBLE);
                positionToSellLayout.setVisibility(View.GONE);
                orderMoneyRightTxt.setText("(正在进行沽空操作)");
                if (!CommonUtils.isEmpty(buyData.getFeeRateTitle()) && !CommonUtils.isEmpty(buyData.getFeeRateValue())) {
                    availableNumTipTxt.setText(buyData.getFeeRateTitle() + "：");
                    availableNumTxt.setText(buyData.getFeeRateValue());
                }
                if (!CommonUtils.isEmpty(buyData.getMaxQtySell())) {
                    financingTipTxt.setVisibility(View.VISIBLE);
                    financingTipTxt.setText("可沽空：" + buyData.getMaxQtySell());
                } else {
                    financingTipTxt.setVisibility(View.GONE);
                }
                if (!CommonUtils.isEmpty(buyData.getQty()) && !"0".equals(buyData.getQty())) {
                    sellingLayout.setVisibility(View.VISIBLE);
                    feeRateTxt.setText("沽空持仓：" + buyData.getQty());
                } else {
                    sellingLayout.setVisibility(View.GONE);
                    feeRateTxt.setText("");
                }
            }
        }
        if (bsType == 0) {
            buyButton.setBackgroundResource(R.drawable.shape_pick_prize);
            lockTradeButton.setBackgroundResource(R.drawable.shape_pick_prize);
        } else if (bsType == 1) {
            buyButton.setBackgroundResource(R.drawable.shape_button_foreign_sell);
            lockTradeButton.setBackgroundResource(R.drawable.shape_button_foreign_sell);
        }
        buyButton.setText(buyData.getBtnName());
    }

    /**
     * Recomputes the maxima first so the side layout shows fresh numbers.
     */
    private void updateSideMode() {
        recalcMaxQuantity();
        if (bsType == 0) {
            showBuyMode();
        } else if (bsType == 1) {
            showSellMode();
        }
    }

    /**
     * Lays out the buy side for the current order type. "0" shows the price row with the prepost
     * warning, "1" and "3" hide it because the price is computed and show their own warnings, and
     * "2" or condition mode shows the trigger price, validity and trigger type. Short buys show
     * the quantity to close, while long buys show cash and financing figures and current holdings.
     */
    private void showBuyMode() {
        bsType = 0;
        positionToSellLayout.setVisibility(View.GONE);
        sellingLayout.setVisibility(View.GONE);
        validLayout.setVisibility(View.VISIBLE);
        if (!onlyShowCondition) {
            changeStockImg.setVisibility(View.VISIBLE);
        }
        if ("0".equals(orderTypeKey)) {
            priceTipTxt.setText("价格");
            priceLayout.setVisibility(View.VISIBLE);
            validLayout.setVisibility(View.GONE);
            checkMarketPriceTriggerLayout.setVisibility(View.GONE);
            triggerLine.setVisibility(View.GONE);
            if (buyData != null && !CommonUtils.isEmpty(buyData.getPrepostwarning())) {
                oddWarningTxt.setVisibility(View.VISIBLE);
                oddWarningTxt.setText(buyData.getPrepostwarning());
            } else {
                oddWarningTxt.setVisibility(View.GONE);
            }
        } else if ("1".equals(orderTypeKey) || "3".equals(orderTypeKey)) {
            priceLayout.setVisibility(View.GONE);
            validLayout.setVisibility(View.GONE);
            checkMarketPriceTriggerLayout.setVisibility(View.GONE);
            triggerLine.setVisibility(View.GONE);
            if ("3".equals(orderTypeKey) && buyData != null) {
                if (!CommonUtils.isEmpty(buyData.getOddwarning())) {
                    oddWarningTxt.setVisibility(View.VISIBLE);
                    oddWarningTxt.setText(buyData.getOddwarning());
                } else {
                    oddWarningTxt.setVisibility(View.GONE);
                }
            } else if ("1".equals(orderTypeKey)) {
                if (buyData != null) {
                    if (!CommonUtils.isEmpty(buyData.getMktordwarning())) {
                        oddWarningTxt.setVisibility(View.VISIBLE);
                        oddWarningTxt.setText(buyData.getMktordwarning());
                    } else {
                        oddWarningTxt.setVisibility(View.GONE);
                    }
                }
            }
        } else if ("2".equals(orderTypeKey) || conditionMode) {
            priceLayout.setVisibility(View.VISIBLE);
            validLayout.setVisibility(View.VISIBLE);
            priceTipTxt.setText("触发价格");
            checkMarketPriceTriggerLayout.setVisibility(View.VISIBLE);
            triggerLine.setVisibility(View.VISIBLE);
            oddWarningTxt.setVisibility(View.GONE);
        }
        // Attached orders are offered only for long buys with type "0" or "1".
        if (!"1".equals(shortFlag)) {
            if ("0".equals(orderTypeKey) || "1".equals(orderTypeKey)) {
                additionOrderLayout.setVisibility(View.VISIBLE);
            } else {
                additionOrderLayout.setVisibility(View.GONE);
            }
        }

        if (buyData != null) {
            if ("1".equals(shortFlag)) {
                positionTitleTxt.setText("沽空待平：");
                positionValueTxt.setText(maxCashQty);
                moneyShowLayout.setVisibility(View.GONE);
                positionToSellLayout.setVisibility(View.VISIBLE);
            } else {
                moneyShowLayout.setVisibility(View.VISIBLE);
                availableNumTipTxt.setText("现金可买：");
                if (!conditionMode) {
                    availableNumTxt.setText(maxCashQty);
                    financingTipTxt.setText("融资可买：" + maxLoanQty);
                }
                financingTipTxt.setVisibility(View.VISIBLE);
                if (!CommonUtils.isEmpty(buyData.getQty()) && !"0".equals(buyData.getQty())) {
                    sellingLayout.setVisibility(View.VISIBLE);
                    feeRateTxt.setText("当前持仓：" + buyData.getQty());
                } else {
                    sellingLayout.setVisibility(View.GONE);
                    feeRateTxt.setText("");
                }
                financingNumTxt.setVisibility(View.GONE);
                buyTitleTxt.setVisibility(View.GONE);
            }

        }
        buyButton.setBackgroundResource(R.drawable.shape_pick_prize);
        lockTradeButton.setBackgroundResource(R.drawable.shape_pick_prize);
        if (!"1".equals(shortFlag)) {
            resetPercentButtons(true);
        }
        updateLotsHints();
    }


    /**
     * Mirror of showBuyMode for sells. Long sells show the sellable position; short sells show the
     * fee rate, the shortable quantity and short holdings.
     */
    private void showSellMode() {
        bsType = 1;
        positionToSellLayout.setVisibility(View.VISIBLE);
        sellingLayout.setVisibility(View.GONE);
        validLayout.setVisibility(View.GONE);
        if (!onlyShowCondition) {
            changeStockImg.setVisibility(View.VISIBLE);
        }
        if ("0".equals(orderTypeKey)) {
            priceTipTxt.setText("价格");
            priceLayout.setVisibility(View.VISIBLE);
            validLayout.setVisibility(View.GONE);
            checkMarketPriceTriggerLayout.setVisibility(View.GONE);
            triggerLine.setVisibility(View.GONE);
            if (buyData != null) {
                if (!CommonUtils.isEmpty(buyData.getPrepostwarning())) {
                    oddWarningTxt.setVisibility(View.VISIBLE);
                    oddWarningTxt.setText(buyData.getPrepostwarning());
                } else {
                    oddWarningTxt.setVisibility(View.GONE);
                }
            }
        } else if ("1".equals(orderTypeKey) || "3".equals(orderTypeKey)) {
            priceLayout.setVisibility(View.GONE);
            validLayout.setVisibility(View.GONE);
            checkMarketPriceTriggerLayout.setVisibility(View.GONE);
            triggerLine.setVisibility(View.GONE);
            if ("3".equals(orderTypeKey) && buyData != null) {
                if (!CommonUtils.isEmpty(buyData.getOddwarning())) {
                    oddWarningTxt.setVisibility(View.VISIBLE);
                    oddWarningTxt.setText(buyData.getOddwarning());
                } else {
                    oddWarningTxt.setVisibility(View.GONE);
                }
            } else if ("1".equals(orderTypeKey)) {
                if (buyData != null) {
                    if (!CommonUtils.isEmpty(buyData.getMktordwarning())) {
                        oddWarningTxt.setVisibility(View.VISIBLE);
                        oddWarningTxt.setText(buyData.getMktordwarning());
                    } else {
                        oddWarningTxt.setVisibility(View.GONE);
                    }
                }
            }
        } else if ("2".equals(orderTypeKey) || conditionMode) {
            priceLayout.setVisibility(View.VISIBLE);
            validLayout.setVisibility(View.VISIBLE);
            priceTipTxt.setText("触发价格");
            checkMarketPriceTriggerLayout.setVisibility(View.VISIBLE);
            triggerLine.setVisibility(View.VISIBLE);
            oddWarningTxt.setVisibility(View.GONE);
        }
        // Attached orders are offered only for short sells with type "0" or "1"; for long sells
        // the row keeps its previous visibility.
        if ("1".equals(shortFlag)) {
            if ("0".equals(orderTypeKey) || "1".equals(orderTypeKey)) {
                additionOrderLayout.setVisibility(View.VISIBLE);
            } else {
                additionOrderLayout.setVisibility(View.GONE);
            }
        }

        if (buyData != null) {
            if ("1".equals(shortFlag)) {
                moneyShowLayout.setVisibility(View.VISIBLE);
                positionToSellLayout.setVisibility(View.GONE);
                orderMoneyRightTxt.setText("(正在进行沽空操作)");
                if (!CommonUtils.isEmpty(buyData.getFeeRateTitle()) && !CommonUtils.isEmpty(buyData.getFeeRateValue())) {
                    availableNumTipTxt.setText(buyData.getFeeRateTitle() + "：");
                    availableNumTxt.setText(buyData.getFeeRateValue());
                }
                if (!CommonUtils.isEmpty(maxCashQty)) {
                    financingTipTxt.setVisibility(View.VISIBLE);
                    financingTipTxt.setText("可沽空：" + maxLoanQty);
                } else {
                    financingTipTxt.setVisibility(View.GONE);
                }

                if (!CommonUtils.isEmpty(buyData.getQty()) && !"0".equals(buyData.getQty())) {
                    sellingLayout.setVisibility(View.VISIBLE);
                    feeRateTxt.setText("沽空持仓：" + buyData.getQty());
                } else {
                    sellingLayout.setVisibility(View.GONE);
                    feeRateTxt.setText("");
                }
            } else {
                positionToSellLayout.setVisibility(View.VISIBLE);
                moneyShowLayout.setVisibility(View.GONE);
                if (!CommonUtils.isEmpty(maxCashQty)) {
                    positionTitleTxt.setText("持仓可卖：");
                    positionValueTxt.setText(maxCashQty);
                }
                buyTitleTxt.setVisibility(View.GONE);
                feeRateTxt.setVisibility(View.GONE);
                sellingLayout.setVisibility(View.GONE);
            }
        }
        buyButton.setBackgroundResource(R.drawable.shape_button_foreign_sell);
        lockTradeButton.setBackgroundResource(R.drawable.shape_button_foreign_sell);
        resetPercentButtons(false);
        updateLotsHints();
    }


    /**
     * Returns how much of an order must be financed: the amount above available cash, capped at
     * the loan limit, or "0". With maxCanCash 12,000 and available 10,000, a loan of 1,500 gives
     * 1,500.00 and a loan of 5,000 gives 2,000.00. Null inputs count as 0, and only long buys with
     * tradeType 0 get a non-zero result.
     */
    private String calcOrderAmountLimit(String maxCanCash, String availableCash, String loanCash) {
        try {
            if (buyData == null) {
                return "0";
            }
            if (tradeType == 0 && bsType == 0) {
                double availableCashD = Double.parseDouble(availableCash == null ? "0" : availableCash);
                double priceOver = CommonUtils.subtract(Double.parseDouble(maxCanCash == null ? "0" : maxCanCash), availableCashD);
                double usableLoanD = Double.parseDouble(loanCash == null ? "0" : loanCash);
                if (priceOver < 0.0) {
                    return "0";
                }
                return CommonUtils.formatDecimal("" + (priceOver > usableLoanD ? usableLoanD : priceOver), priceDecimals);
            }
            return "0";
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "0";
        }
    }


    /**
     * Quantity steps are one share for odd-lot orders outside US markets and one lot otherwise.
     */
    private void updateLotsHints() {
        if (minusNumPerTxt == null || addNumPerTxt == null) return;
        if (buyData == null || CommonUtils.isEmpty(buyData.getLots())) return;
        minusNumPerTxt.setText(("3".equals(orderTypeKey) && !"US".equals(stockMarket) && !MarketTypeUtil.isUsMarket(stockMarket))
                ? "1" : buyData.getLots());
        addNumPerTxt.setText(("3".equals(orderTypeKey) && !"US".equals(stockMarket) && !MarketTypeUtil.isUsMarket(stockMarket))
                ? "1" : buyData.getLots());
    }


    /**
     * Blanks the screen after a failed buy page. buyData becomes null, so submitOrder and the
     * stepper runnables do nothing until a new page arrives.
     */
    private void clearStockData() {
        buyData = null;
        stockNameTxt.setText("");
        newPriceTxt.setText("--");
        updownRateTxt.setText("--");
        updownRatePriceTxt.setText("--");
        updownRatePriceTxt.setTextColor(hostActivity.getResColor(R.color.color_second_text));
        updownRateTxt.setTextColor(hostActivity.getResColor(R.color.color_second_text));
        newPriceTxt.setTextColor(hostActivity.getResColor(R.color.color_second_text));
        orderMoneyTxt.setText("--");
        availableNumTxt.setText("--");
        priceEdit.setText("");
        numEdit.setText("");
        minusPerTxt.setText("0.01");
        addPerTxt.setText("0.01");
    }

    /**
     * Sets loanForBuy for buys, where a quantity above the cash maximum means financing. With a
     * cash maximum of 500, entering 600 sets it to 1 and shows the financing hint, while 500 sets
     * 0 and clears the hint. Sells leave loanForBuy unchanged and clear the hint.
     */
    private void updateFinancingHint(String editTNum, int NumStatus) {
        try {
            String previousMaxNum;
            if (!conditionMode) {
                previousMaxNum = maxCashQty.replace("股", "");
                if (bsType == 0) {
                    maxLoanQty.replace("股", "");
                }
            } else if (conditionMode) {
                if (bsType == 0) {
                    previousMaxNum = buyData.getMaxQtyBuy();
                } else if (1 == bsType) {
                    previousMaxNum = buyData.getMaxQtySell();
                } else {
                    previousMaxNum = "";
                }
                buyData.getMaxQtyLoanBuy();
            } else {
                previousMaxNum = "";
            }
            if (!CommonUtils.isEmpty(editTNum) && !CommonUtils.isEmpty(previousMaxNum) && bsType == 0) {
                int maxNum = Integer.parseInt(previousMaxNum);
                int editNum = Integer.parseInt(editTNum);
                if (editNum > maxNum) {
                    loanForBuy = 1;
                } else if (editNum <= maxNum) {
                    loanForBuy = 0;
                }
                if (1 == loanForBuy) {
                    orderMoneyRightTxt.setVisibility(View.VISIBLE);
                    orderMoneyRightTxt.setText("(买入将使用融资)");
                } else {
                    orderMoneyRightTxt.setText("");
                }
            } else {
                orderMoneyRightTxt.setText("");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the typed limit price again; false saves it and shows the computed market price.
     * priceHidden makes repeated calls with the same flag do nothing. Switching 10.50 to market
     * saves "10.50" and switching back restores it; a saved "0" is not restored.
     */
    private void togglePriceMode(boolean flag) {
        if (flag && priceHidden) {
            priceHidden = false;
            if (!"0".equals(savedPrice)) {
                priceEdit.setText(savedPrice);
            }
        } else if (!flag && !priceHidden) {
            priceHidden = true;
            if (!CommonUtils.isEmpty(priceEdit.getText().toString())) {
                savedPrice = priceEdit.getText().toString();
                priceEdit.setText(getMarketPriceText());
            }
        }
    }

    /**
     * The order amount is price × quantity, with an empty quantity counting as 0, formatted to
     * priceDecimals: 10.5 × 200 shows 2100.00. For short sells the short hint shows only for
     * positive quantities, and the financing status is then updated.
     */
    private void updateOrderMoney() {
        String priceStr = priceEdit.getText().toString();
        String num = numEdit.getText().toString();
        if (!CommonUtils.isEmpty(priceStr)) {
            try {
                double priceValue = Double.parseDouble(priceStr);
                if (CommonUtils.isEmpty(num)) {
                    num = "0";
                }
                double numD = Double.parseDouble(num);
                orderMoneyTxt.setText(CommonUtils.formatDecimal("" + CommonUtils.multiply(priceValue, numD), priceDecimals));
                if (1 == bsType && "1".equals(shortFlag)) {
                    if ((int) numD > 0) {
                        orderMoneyRightTxt.setVisibility(View.VISIBLE);
                    } else {
                        orderMoneyRightTxt.setVisibility(View.GONE);
                    }
                }
                updateFinancingHint(num, 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                orderMoneyTxt.setText("--");
            }
        } else {
            orderMoneyTxt.setText("--");
        }
    }

    /**
     * Estimates the fee for a quantity at the edit's price. Market type 2: min(price×qty×0.01,
     * qty×0.01) raised to at least 2.99, plus qty×0.003; 100 shares at 50 give min(50, 1) = 1,
     * raised to 2.99, + 0.30 = 3.29. Market type 1: a 0.05% commission with a 50 minimum plus a
     * 0.01% settlement clamped to 5..300; 1,000 at 20 gives 50 + 5 = 55. Other types: commission
     * only. Odd-lot orders price one full lot, and a parse failure returns the fee reached so far.
     */
    private Double estimateFee(String quantity) {
        Double fee = 0.0;
        try {
            Double qty = Double.parseDouble(quantity);
            try {
                if ("3".equals(orderTypeKey)) {
                    qty = Double.parseDouble(buyData.getLots());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Double price = Double.parseDouble(priceEdit.getText().toString());
            if (2 == MarketTypeUtil.getMarketType(stockMarket)) {
                fee = Math.max(Math.min(price * qty * usShareFee, qty * usShareFee), usMinFee);
                fee = fee + qty * usPlatformShareFee;
            } else if (1 == MarketTypeUtil.getMarketType(stockMarket)) {
                double settlement = qty * price * settlementRate;
                if (settlement < settlementMin) {
                    settlement = settlementMin;
                } else if (settlement > settlementMax) {
                    settlement = settlementMax;
                }
                fee = qty * price * commissionRate;
                fee = fee > minCommission ? fee : minCommission;
                fee = fee + settlement;
            } else {
                fee = qty * price * commissionRate;
                fee = fee > minCommission ? fee : minCommission;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return fee;
    }

    /**
     * Computes the cash and financed maximum quantities. Long sells with a server maximum, and
     * short-cover buys, take the buy page's maximum directly. Otherwise it divides usable cash
     * (the smaller of af and cash) and buying power by the price, rounds down to whole lots or
     * caps odd lots below one lot, and calls deductFeesAndRecalc. That re-enters this method once
     * with fees subtracted, and the second pass resets the fees and refreshes the labels.
     */
    private void recalcMaxQuantity() {
        try {
            if (1 == bsType && buyData != null && !"1".equals(shortFlag) && !CommonUtils.isEmpty(buyData.getMaxQuantity())
                    || bsType == 0 && buyData != null && "1".equals(shortFlag)) {
                if ("3".equals(orderTypeKey)) {
                    maxCashQty = String.valueOf(buyData.getMaxOddQuantity());
                } else {
                    maxCashQty = String.valueOf(buyData.getMaxQuantity());
                }
                updateAvailableLabel();
                return;
            }
            if (buyData != null && priceEdit != null && !CommonUtils.isEmpty(priceEdit.getText().toString())
                    && buyData.getAf() != null && buyData.getCash() != null && buyData.getBuyingPower() != null) {
                Double af = Double.parseDouble(buyData.getAf());
                Double cash = Double.parseDouble(buyData.getCash());
                Double buyingPower = Double.parseDouble(buyData.getBuyingPower());
                Double price = Double.parseDouble(priceEdit.getText().toString());
                // Uses the smaller of af and cash, so af 10,000 with cash 12,000 stays 10,000.
                if (!(af < cash)) {
                    af = cash;
                }
                // Buying power is reduced by the financed-maximum fee, but only when a cash fee is
                // set.
                Double cashAvailable = buyFee > 0.0 ? Double.valueOf(af - buyFee) : af;
                Double powerAvailable = buyFee > 0.0 ? Double.valueOf(buyingPower - sellFee) : buyingPower;
                int cashQty = (int) (cashAvailable / price);
                int loanQty = (int) (powerAvailable / price);
                if (cashQty <= 0) {
                    cashQty = 0;
                }
                if (loanQty <= 0) {
                    loanQty = 0;
                }
                if ("3".equals(orderTypeKey)) {
                    maxCashQty = String.valueOf(cashQty);
                    maxLoanQty = String.valueOf(loanQty);
                    // Odd lots must stay under one lot, so with lots of 100 any result of 100 or
                    // more becomes 99.
                    if (cashQty >= Integer.parseInt(buyData.getLots())) {
                        maxCashQty = String.valueOf(Integer.parseInt(buyData.getLots()) - 1);
                    }
                    if (loanQty >= Integer.parseInt(buyData.getLots())) {
                        maxLoanQty = String.valueOf(Integer.parseInt(buyData.getLots()) - 1);
                    }
                } else {
                    int lots = Integer.parseInt(buyData.getLots());
                    // Rounds down to whole lots, or to 0 under one lot. af 10,000 at 9.50 with
                    // lots of 100 gives 1,052, which becomes 1,000. After the market-type-1 fee of
                    // 55, the second pass gives 9,945 / 9.5 = 1,046, still 1,000.
                    int cashLots = cashQty >= lots ? cashQty - cashQty % lots : 0;
                    int loanLots = loanQty >= lots ? loanQty - loanQty % lots : 0;
                    // A literal "0" price gives zero maxima.
                    if ("0".equals(priceEdit.getText().toString())) {
                        maxCashQty = "0";
                        maxLoanQty = "0";
                    } else {
                        maxCashQty = String.valueOf(cashLots);
                        maxLoanQty = String.valueOf(loanLots);
                    }
                }
                if (feeDeducted) {
                    buyFee = 0.0;
                    sellFee = 0.0;
                    feeDeducted = false;
                    updateAvailableLabel();
                    return;
                }
                deductFeesAndRecalc();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    // recomputes the maximum quantities once more with the estimated fees taken off
    private void deductFeesAndRecalc() {
        // Fees are estimated for the first-pass maxima. Setting feeDeducted before the nested call
        // makes that nested recalcMaxQuantity the last pass.
        buyFee = estimateFee(maxCashQty);
        sellFee = estimateFee(maxLoanQty);
        feeDeducted = true;
        recalcMaxQuantity();
    }

    /**
     * Returns 1 when the trigger in stopEarnPrice is at or above the last price and 2 when below
     * it, so a last price of 10.00 with trigger 10.20 gives 1. Without a last price, or when
     * either value fails to parse, it returns 0.
     */
    private int getExeType() {
        int exeType = 0;
        try {
            if (buyData != null && !CommonUtils.isEmpty(buyData.getLastPrice())) {
                Double lastPrice = Double.parseDouble(buyData.getLastPrice().replace("+", "").replace("-", ""));
                exeType = Double.parseDouble(stopEarnPrice) >= lastPrice ? 1 : 2;
            }
            return exeType;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Market types 1 and 2 ask PriceStepUtil for the step at the given price and spread in the
     * requested direction. Other types use the buy page's priceStep, or 0.001 without it. An empty
     * result falls back to 0.001 for type 1 and 0.01 for type 2.
     */
    private String getPriceStep(String cuttedStr, String stockMarket, boolean isAdd) {
        int marketType = MarketTypeUtil.getMarketType(stockMarket);
        String priceStep;
        if (1 != marketType && 2 != MarketTypeUtil.getMarketType(stockMarket)) {
            if (buyData != null && !CommonUtils.isEmpty(buyData.getPriceStep())) {
                priceStep = buyData.getPriceStep();
            } else {
                priceStep = "0.001";
            }
        } else if (isAdd) {
            priceStep = PriceStepUtil.getAddStep(cuttedStr, stockMarket, buyData == null ? "" : buyData.getSpread());
        } else {
            priceStep = PriceStepUtil.getMinusStep(cuttedStr, stockMarket, buyData == null ? "" : buyData.getSpread());
        }
        if ("".equals(priceStep)) {
            if (1 == MarketTypeUtil.getMarketType(stockMarket)) {
                return "0.001";
            }
            if (2 == MarketTypeUtil.getMarketType(stockMarket)) {
                return "0.01";
            }
        }
        return priceStep;
    }

    /**
     * Quantity affordable with af when split into position parts, rounded down to lots. af 10,000,
     * price 12.50, position 2 and lots of 100 give 10000 / 12.5 / 2 / 100 = 4, so 400. Negative af
     * gives 0, and a null af is first stored as "0" on the buy page.
     */
    private int calcQtyByPosition(int position) {
        if (buyData == null) {
            return 0;
        }
        String priceStr = priceEdit.getText().toString();
        double price = !CommonUtils.isEmpty(priceStr) ? Double.parseDouble(priceStr) : 0.0;
        if (buyData.getAf() == null) {
            buyData.setAf("0");
        }
        double af = Double.parseDouble(buyData.getAf());
        if (af < 0.0) {
            return 0;
        }
        double abs = Math.abs(price);
        int lots = Integer.parseInt(buyData.getLots());
        double floor = Math.floor(af / abs / position / lots);
        return (int) (floor * lots);
    }

    /**
     * Clears focus from the main price and quantity edits and the attached price edits; exceptions
     * are printed.
     */
    private void clearEditFocus() {
        try {
            if (priceEdit != null) {
                priceEdit.clearFocus();
            }
            if (numEdit != null) {
                numEdit.clearFocus();
            }
            if (checkSurplusPriceEdit != null) {
                checkSurplusPriceEdit.clearFocus();
            }
            if (stopLossPriceEdit != null) {
                stopLossPriceEdit.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A checked box appends the user ID and a comma to the stored list that needLoanConfirm
     * searches, so later orders skip the dialog. Either way, this submission proceeds.
     */
    private void onLoanConfirmed(boolean checked) {
        if (checked) {
            String key = "ACCOUNT_financing";
            String accounts = SharedPreferencesManager.getStringPreferenceSafe(getContext(), key);
            accounts += UserSessionManager.getUserId() + ",";
            SharedPreferencesManager.putStringPreference(getContext(), key, accounts);
        }
        financingConfirmed = true;
        submitOrder();
    }

    /**
     * Restores per-stock defaults before reloadStockView rebinds the views. Setting
     * additionOrderView to null makes the next showAdditionOrderView inflate and bind the attached
     * views again, and priceInitialized and priceFilled let the next buy page set the steps and
     * price afresh. conditionMode and the stock identity fields are left unchanged.
     */
    private void resetFields() {
        shortFlag = "";
        loanForBuy = 0;
        onlyShowCondition = false;
        savedPrice = "0";
        priceHidden = false;
        orderTypeKey = "0";
        priceTier = 0;
        conditionType = 0;
        dialogShowing = false;
        percentChosen = false;
        fundTypeUrl = "";
        maxQty = "";
        availableLabel = "";
        earnOrderType = "0";
        lossOrderType = "0";
        stopEarnPrice = "";
        stopEarnQty = "";
        stopLossPrice = "";
        stopLossQty = "";
        lifeType = 1;
        this.validityType = 1;
        conditionId = "";
        typeOrder = "";
        priceTriggerType = 0;
        pendingPrice = "";
        pendingNum = "";
        priceDecimals = 2;
        warningConfirmed = false;
        requestContext = null;
        fiveData = null;
        bidPrice = "";
        askPrice = "";
        maxCashQty = "0";
        maxLoanQty = "0";
        buyFee = sellFee = 0.0;
        additionOrderView = null;
        priceInitialized = true;
        priceFilled = false;
    }

    /**
     * With no conditionId the buy page loads only while the page is visible. With one, the screen
     * enters condition mode and loads that order regardless of visibility.
     */
    private void refreshStockData() {
        if (!isRefreshingData()) {
            if (CommonUtils.isEmpty(conditionId)) {
                if (visibleToUser) {
                    refreshData();
                }
            } else {
                enterConditionMode();
                requestConditionData();
            }
        }
    }

    /**
     * Wires the main controls to this fragment and builds the four main steppers; each gets both
     * the price and quantity edits, and the quantity steppers also get the step labels. Stock
     * switching is enabled only outside condition modes.
     */
    private void setEvent() {
        orderTypeTxt.setOnClickListener(this);
        orderTypeImg.setOnClickListener(this);
        minusPriceBtn.setOnClickListener(this);
        minusPriceBtn.setOnLongClickListener(this);
        minusPriceBtn.setOnTouchListener(this);
        minusPriceStepper = new ValueStepper(priceEdit, numEdit, false);
        addPriceBtn.setOnClickListener(this);
        addPriceBtn.setOnLongClickListener(this);
        addPriceBtn.setOnTouchListener(this);
        addPriceStepper = new ValueStepper(priceEdit, numEdit, true);
        minusNumBtn.setOnClickListener(this);
        minusNumBtn.setOnLongClickListener(this);
        minusNumBtn.setOnTouchListener(this);
        minusNumStepper = new ValueStepper(priceEdit, numEdit, false);
        minusNumStepper.setPerTexts(minusNumPerTxt, addNumPerTxt);
        addNumBtn.setOnClickListener(this);
        addNumBtn.setOnLongClickListener(this);
        addNumBtn.setOnTouchListener(this);
        addNumStepper = new ValueStepper(priceEdit, numEdit, true);
        addNumStepper.setPerTexts(minusNumPerTxt, addNumPerTxt);
        fourPercentBtn.setOnClickListener(this);
        threePercentBtn.setOnClickListener(this);
        halfPercentBtn.setOnClickListener(this);
        allPercentBtn.setOnClickListener(this);
        if (!conditionMode && !onlyShowCondition) {
            stockNameTxt.setOnClickListener(this);
            changeStockImg.setOnClickListener(this);
        }
        priceEdit.addTextChangedListener(priceWatcher);
        numEdit.addTextChangedListener(numWatcher);
        additionOrderQuestionImg.setOnClickListener(this);
        additionOrderClickLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        lockTradeButton.setOnClickListener(this);
    }

    /**
     * Repeats a price or quantity step on a 100 ms timer while stopped is false; onClick,
     * onLongClick and onTouch set that flag. Each instance keeps its own edits and direction, and
     * it reads lots, order type, market and step sizes from the fragment at each tick.
     */
    private class ValueStepper {
        EditText numEdit, priceEdit;
        TextView minusPerText, addPerText;
        boolean stopped, isAdd;

        public ValueStepper(EditText priceEdit, EditText numEdit, boolean isAdd) {
            this.numEdit = numEdit;
            this.priceEdit = priceEdit;
            this.isAdd = isAdd;

        }

        /**
         * Steps the quantity by one lot, or by one share for odd-lot orders. In US markets the
         * step grows to 10 lots from 30 shares and to 100 lots from 300, and the step labels show
         * it; with lots of 1 and 45 shares, add gives 55. Results at or below 0 clear the field,
         * and a minus step on an empty field stops the repetition after this tick.
         */
        private void repeatAdjustQty() {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String numStr = numEdit.getText().toString();
                    if (buyData != null) {
                        if (CommonUtils.isEmpty(numStr)) {
                            if (!isAdd) {
                                stopped = true;
                            }
                            numStr = "0";
                        }
                        int num = Integer.parseInt(numStr);
                        if (!CommonUtils.isEmpty(buyData.getLots())) {
                            int lot = Integer.parseInt(buyData.getLots());
                            lot = "3".equals(orderTypeKey) ? 1 : lot;
                            if (("US".equals(stockMarket)) || (2 == MarketTypeUtil.getMarketType(stockMarket))) {
                                if (num >= 30 && num < 300) {
                                    lot = lot * 10;
                                } else if (num >= 300) {
                                    lot = lot * 100;
                                }
                                if (minusPerText != null && addPerText != null) {
                                    minusPerText.setText(String.valueOf(lot));
                                    addPerText.setText(String.valueOf(lot));
                                }

                            }
                            num = isAdd ? num + lot : num - lot;
                            if (num > 0) {
                                numEdit.setText("" + num);
                            } else if (num <= 0) {
                                numEdit.setText("");
                            }
                        }
                        String editStr = numEdit.getText().toString();
                        if (!CommonUtils.isEmpty(editStr) && editStr.length() > 0) {
                            numEdit.setSelection(editStr.length());
                        }
                    }
                    if (!stopped) {
                        repeatAdjustQty();
                    }

                }
            }, 100);
        }


        /**
         * Steps the price in BigDecimal so repeated 0.01 steps stay exact, using the step stored
         * for this edit's ID and direction. Results above 0 are formatted to the step's decimals,
         * so 9.99 + 0.01 shows 10.00, while results at or below 0 clear the field. An empty field
         * or a lone "." counts as 0.0.
         */
        private void repeatAdjustPrice() {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String priceStr = priceEdit.getText().toString();
                    if (buyData != null) {
                        if (CommonUtils.isEmpty(priceStr) || ".".equals(priceStr)) {
                            priceStr = "0.0";
                        }
                        BigDecimal a = new BigDecimal("0");
                        BigDecimal b = new BigDecimal(priceStr);

                        String stepStr = "0.01";
                        if (priceEdit.getId() == R.id.priceEdit) {
                            stepStr = isAdd ? pricePlusStep : priceMinusStep;
                        } else if (priceEdit.getId() == R.id.checkSurplusPriceEdit) {
                            stepStr = isAdd ? checkSurplusPlusStep : checkSurplusMinusStep;
                        } else if (priceEdit.getId() == R.id.stopLossPriceEdit) {
                            stepStr = isAdd ? stopLossPlusStep : stopLossMinusStep;
                        }

                        if (!CommonUtils.isEmpty(stepStr)) {
                            BigDecimal c = new BigDecimal(stepStr);
                            BigDecimal priceDecimal = isAdd ? b.add(c) : b.subtract(c);
                            if (1 == priceDecimal.compareTo(a)) {
                                String tempValue = priceDecimal.toString();
                                tempValue = CommonUtils.formatDecimal("" + tempValue, countDecimalPlaces(stepStr));
                                priceEdit.setText(tempValue);
                            } else {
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

        /**
         * Both labels are needed; a null in either leaves the stepper without labels.
         */
        public void setPerTexts(TextView minusPerText, TextView addPerText) {
            if (minusPerText != null && addPerText != null) {
                this.minusPerText = minusPerText;
                this.addPerText = addPerText;
            }
        }
    }


    /**
     * Fills depth rows from rList. A normal fill inflates and appends one row per entry, while an
     * auto-refresh reuses the existing child at the same index, so the layout must already hold
     * that many rows. Each row's price has its sign removed, the first row gets the stronger
     * colour, and the row's ID and tag let onClick copy its price.
     */
    private void fillFiveRows(int code, List<TradeForeignAskData> rList, LinearLayout sLayout, boolean isAutoRefresh) {
        if (rList == null) return;
        for (int i = 0; i < rList.size(); i++) {
            TradeForeignAskData askPositionData = rList.get(i);
            View view;
            if (!isAutoRefresh) {
                view = LayoutInflater.from(hostActivity).inflate(R.layout.item_foreign_five_details, null);
            } else {
                view = sLayout.getChildAt(i);
            }

            TextView titleV = view.findViewById(R.id.titleView);
            TextView priceV = view.findViewById(R.id.priceView);
            TextView numV = view.findViewById(R.id.numView);

            if (!CommonUtils.isEmpty(askPositionData.getTitle())) {
                titleV.setText(askPositionData.getTitle());
            }
            if (!CommonUtils.isEmpty(askPositionData.getAskp())) {
                priceV.setText(askPositionData.getAskp().replace("+", "").replace("-", ""));
            }
            if (!CommonUtils.isEmpty(askPositionData.getAskv())) {
                numV.setText(askPositionData.getAskv());
            }

            priceV.setTextColor(StockDisplayUtils.colorForChangeVariant(askPositionData.getAskp()));

            if (code == 0) {
                view.setBackgroundColor(hostActivity.getResColor(R.color.color_foreign_five_details_buy_bg));
                if (i == 0) {
                    view.setBackgroundColor(hostActivity.getResColor(R.color.color_foreign_five_details_buy_s));
                }
                view.setId(buyRowId);
            } else if (code == 1) {
                view.setBackgroundColor(hostActivity.getResColor(R.color.color_foreign_five_details_sell_bg));
                if (i == 0) {
                    view.setBackgroundColor(hostActivity.getResColor(R.color.color_foreign_five_details_sell_s));
                }
                view.setId(sellRowId);
            }

            view.setTag(askPositionData);
            view.setOnClickListener(this);

            if (!isAutoRefresh) {
                sLayout.addView(view);
            }
        }


    }

    //买五卖五
    private void fillFiveDetails(ForeignBuyPageData buyPageData, LinearLayout fiveLayout, int code, boolean isAutoRefresh) {
        // Code 0 fills from the buy list and 1 from the sell list; a normal fill empties the
        // layout first.
        if (buyPageData == null) return;
        if (!isAutoRefresh) {
            fiveLayout.removeAllViews();
        }
        if (code == 0) {
            List<TradeForeignAskData> buyList = buyPageData.getBuyList();
            fillFiveRows(code, buyList, fiveLayout, isAutoRefresh);
        }
        if (code == 1) {
            List<TradeForeignAskData> sellList = buyPageData.getSellList();
            fillFiveRows(code, sellList, fiveLayout, isAutoRefresh);
        }
    }

    /**
     * Computes the market-style price from the last price, side, quantity, step and decimals plus
     * the market-specific inputs. Any failure, including a missing buy page, gives "0".
     */
    public String getMarketPriceText() {
        try {
            return new OrderPriceCalc(buyData.getLastPrice(), stockMarket, bsType, numEdit.getText().toString(), priceMinusStep, priceDecimals, buyData.getHKMarketStepCount(), buyData.getUSMarketPercent()).calculate().getPrice();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "0";
    }

    /**
     * Empties all six quantity step labels; showAdditionOrderView fills empty attached labels with
     * the lot size again.
     */
    public void clearPriceInputs() {
        if (addNumPerTxt != null) {
            addNumPerTxt.setText("");
        }
        if (minusNumPerTxt != null) {
            minusNumPerTxt.setText("");
        }
        if (checkSurplusMinusNumPerTxt != null) {
            checkSurplusMinusNumPerTxt.setText("");
        }
        if (checkSurplusAddNumPerTxt != null) {
            checkSurplusAddNumPerTxt.setText("");
        }
        if (stopLossMinusNumPerTxt != null) {
            stopLossMinusNumPerTxt.setText("");
        }
        if (stopLossAddNumPerTxt != null) {
            stopLossAddNumPerTxt.setText("");
        }
    }

    /**
     * Returns true after a toast when an attached leg is invalid: quantity above the order
     * quantity, zero quantity, or prices on the wrong side. For shorts it fails when price ≥
     * addNum, and for longs when price ≤ addNum; isLossPrice only chooses the message and is true
     * for take-profit calls. Callers order the two prices so that the one expected to be higher
     * for a long comes first.
     */
    public boolean checkAdditionParams(int buyNum, int baseNum, double price, double addNum, boolean isLossPrice) {
        if (buyNum > baseNum) {
            ToastTool.showToast("附加单数量不得大于订单数量");
            return true;
        }
        if (buyNum == 0) {
            ToastTool.showToast("附加单数量不能为0");
            return true;
        }
        if ("1".equals(shortFlag)) {
            if (price >= addNum) {
                if (isLossPrice) {
                    ToastTool.showToast("止盈价格需低于沽空价格");
                } else {
                    if (!isLossPrice) {
                        ToastTool.showToast("止损价格需高于沽空价格");
                    }
                }
                return true;
            }
        } else if (price <= addNum) {
            if (isLossPrice) {
                ToastTool.showToast("止盈价格需高于买入价格");
            } else {
                if (!isLossPrice) {
                    ToastTool.showToast("止损价格需低于买入价格");
                }
            }
            return true;
        }
        return false;
    }

    public void onIndexChanged(int index) {

    }

}
