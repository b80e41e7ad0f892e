/*
 * Shows a confirmation dialog for a Hong Kong or US stock order before it is sent. The long
 * constructor stores every order field and works out the dialog width. onCreate then inflates the
 * layout and calls findViews, bindData and setListeners in that order. bindData picks the title,
 * the warnings and the attached-order rows from tradeType, isLoan, isShort, bsType, orderTypeValue
 * and checkFullStopType. Each button dismisses the dialog and posts an empty message to the
 * caller's Handler: -1 for cancel, or 1, 2 or 3 for submit. It then reports a click event whose
 * name depends on whether the trade is simulated or real.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 功能描述：港美股虚拟交易委托下单确认框
 *
 */
public class ForeignOrderConfirmSimulateDialog extends Dialog {
    /**
     * Used to inflate the layout, resolve colours and report events.
     */
    private Context context;
    /**
     * Receives the result codes; only the long constructor assigns it.
     */
    private Handler handler;
    private String direction;
    private String stockName;
    private String price;
    private String quantity;
    private String cost;
    /**
     * 1 takes the simulated branch in bindData and 0 the real-trade branch. The listeners treat
     * anything other than 0 as simulated when reporting.
     */
    private int tradeType;
    private String tips;
    private TextView directionView;
    private TextView stockNameView;
    private TextView stockPriceView;
    private TextView stockAmountView;
    private TextView costView;
    private TextView virtualTradeTipView;
    private RelativeLayout cancelLayout;
    private RelativeLayout submitLayout;
    /**
     * 1 marks a margin (融资) order in the real-trade branch.
     */
    private int isLoan;
    private String loanMoney;
    /**
     * Compared as the strings "0" and "1"; an empty value counts like "0" when choosing the loan
     * title.
     */
    private String isShort;
    private String shortMsg;
    private TextView dialogTitleView;
    private TextView loanTipView;
    private TextView loanView;
    private TextView feeRateView;
    private String feeRateTitle;
    private String feeRateValue;
    private TextView oddWarningView;
    //===========附加订单控件=========
    private LinearLayout addOrderLayout;
    private LinearLayout stopEarnLayout;
    private LinearLayout stopLossLayout;
    private TextView addOrderNameView;
    private TextView stopEarnPriceView;
    private TextView stopEarnQtyView;
    private TextView stopLossPriceView;
    private TextView stopLossQtyView;
    private TextView lifeTypeTitleView;
    private TextView lifeTypeValueView;
    private TextView priceTitleView;
    private TextView prepostOrMktordWarningView;
    private String orderTypeValue;
    /**
     * 0 means no attached order, 1 shows take-profit, 2 shows stop-loss and 3 shows both.
     */
    private int checkFullStopType;
    private String stopEarnPrice;
    private String stopEarnQty;
    private String stopLossPrice;
    private String stopLossQty;
    /**
     * Mapped to display text by lifeTypeText.
     */
    private int lifeType;
    /**
     * Per the inline comment, 0 is a buy. Only 0 and 1 select warnings.
     */
    private int bsType;

    private String prepostWarning;
    private String mktordWarning;
    private String oddWarning;
    private String loanWarning;
    private String shortBuyWarning;
    private String shortWarning;

    /**
     * Computed once in the long constructor and applied to the window in onCreate.
     */
    private int dialogWidth;
    /**
     * When true, forces the condition-order title and submit code 3, whatever the order type.
     */
    private boolean conditionOrder = false;

    public ForeignOrderConfirmSimulateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ForeignOrderConfirmSimulateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public ForeignOrderConfirmSimulateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Only this constructor fills the order fields and the handler. The other constructors leave
     * them at their defaults.
     */
    public ForeignOrderConfirmSimulateDialog(Context context, Handler handler, String direction, String stockName, String price, String quantity, String cost,
                                             int tradeType, String tips, int isLoan, String loanMoney, String isShort, String shortMsg, String feeRateTitle, String feeRateValue,
                                             String orderType, int checkFullStopType, String stopEarnPrice, String stopEarnQty, String stopLossPrice,
                                             String stopLossQty, int lifeType, int bsType, String prepostWarning, String mktordWarning,
                                             String oddWarning, String loanWarning, String shortBuyWarning, String shortWarning, boolean flag) {
        super(context, R.style.dialog);
        this.context = context;
        this.handler = handler;
        this.direction = direction;
        this.stockName = stockName;
        this.price = price;
        this.quantity = quantity;
        this.cost = cost;
        this.tradeType = tradeType;
        this.tips = tips;
        this.isLoan = isLoan;
        this.loanMoney = loanMoney;
        this.isShort = isShort;
        this.shortMsg = shortMsg;
        this.feeRateTitle = feeRateTitle;
        this.feeRateValue = feeRateValue;
        this.orderTypeValue = orderType;
        this.checkFullStopType = checkFullStopType;
        this.stopEarnPrice = stopEarnPrice;
        this.stopEarnQty = stopEarnQty;
        this.stopLossPrice = stopLossPrice;
        this.stopLossQty = stopLossQty;
        this.lifeType = lifeType;
        this.bsType = bsType;
        this.prepostWarning = prepostWarning;
        this.mktordWarning = mktordWarning;
        this.oddWarning = oddWarning;
        this.loanWarning = loanWarning;
        this.shortBuyWarning = shortBuyWarning;
        this.shortWarning = shortWarning;
        this.conditionOrder = flag;
        // A screen 1080 pixels wide gives (int)(0.85 * 1080) = 918 pixels.
        dialogWidth = (int) (0.85 * context.getResources().getDisplayMetrics().widthPixels);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_foreign_order_confirm, null));
        // The width must be set after setContentView so that the window uses the fixed width
        // rather than the layout's own.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);//设置dialog布局
        // findViews has to run first, because bindData and setListeners dereference the view
        // fields it assigns.
        findViews();
        bindData();
        setListeners();
    }

    /**
     * Later branches overwrite earlier setText calls on the same view, so the last matching branch
     * decides the title and the tip text.
     */
    private void bindData() {
        directionView.setText(direction);
        stockNameView.setText(stockName);
        stockPriceView.setText(price);
        String amount = quantity;
        // Order type "3" is an odd-lot order, so the quantity gains the "(碎股)" suffix; it is
        // checked again for the odd-lot warning further down.
        if ("3".equals(orderTypeValue)) {
            amount = quantity + "(碎股)";
        }

        stockAmountView.setText(amount);
        costView.setText(cost);
        if (tradeType == 1) { //模拟交易
            virtualTradeTipView.setVisibility(View.VISIBLE);
            virtualTradeTipView.setText(tips);
            virtualTradeTipView.setTextColor(context.getResources().getColor(R.color.color_second_text));
            dialogTitleView.setText("港美股模拟盘-普通单确认");
        } else if (tradeType == 0) { //实盘交易
            dialogTitleView.setText("港美股实盘-" + direction + "单确认");
            virtualTradeTipView.setTextColor(context.getResources().getColor(R.color.color_main_red));
            SpannableString normalOrdar = new SpannableString("港美股实盘-" + direction + "单确认");
            SpannableString loanOrder = new SpannableString("港美股实盘-融资单确认");
            SpannableString conditionOrder = new SpannableString("港美股实盘-" + direction + "单确认");
            // The span starts at 6, just past the six-character prefix "港美股实盘-", and ends three
            // characters before the end of its own title, leaving "单确认" uncoloured. It colours
            // the direction in the condition title and "融资" in the loan title.
            loanOrder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_main_red)), 6, loanOrder.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            conditionOrder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_main_red)), 6, normalOrdar.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A margin order only gets the red "融资" title when it is not a short. Otherwise the
            // plain title from above is kept.
            if (isLoan == 1) { //融资
                if (CommonUtils.isEmpty(isShort) || "0".equals(isShort)) {
                    dialogTitleView.setText(loanOrder);
                }

                if (bsType == 0) {//买
                    directionView.setText(directionView.getText().toString() + "(融资)");
                    stockAmountView.setText(stockAmountView.getText().toString());
                    costView.setText(costView.getText().toString());
                }

                if (!CommonUtils.isEmpty(tips)) {
                    virtualTradeTipView.setVisibility(View.VISIBLE);
                    virtualTradeTipView.setText(tips);
                }
            } else {
                // Non-margin orders hide the loan rows and the tip view. A warning further down
                // can make the tip view visible again.
                dialogTitleView.setText(normalOrdar);
                loanTipView.setVisibility(View.GONE);
                loanView.setVisibility(View.GONE);
                virtualTradeTipView.setVisibility(View.GONE);
            }

            // A short sell gets the title with the direction in red and, when both parts are
            // present, a "title：value" fee-rate line.
            if (1 == bsType && "1".equals(isShort)) {
                dialogTitleView.setText(conditionOrder);

                if (!CommonUtils.isEmpty(feeRateTitle) && !CommonUtils.isEmpty(feeRateValue)) {
                    feeRateView.setText(feeRateTitle + "：" + feeRateValue);
                    feeRateView.setVisibility(View.VISIBLE);
                }

            } else {
                // shortMsg reuses the odd-lot warning view, so for order type "3" a non-empty
                // oddWarning replaces it.
                if (!CommonUtils.isEmpty(shortMsg)) {
                    oddWarningView.setText(shortMsg);
                    oddWarningView.setVisibility(View.VISIBLE);
                }
            }

            // 设置附加订单参数
            if (("0".equals(orderTypeValue) || "1".equals(orderTypeValue)) && 0 != checkFullStopType) {
                if (1 == checkFullStopType) {
                    addOrderLayout.setVisibility(View.VISIBLE);
                    stopEarnLayout.setVisibility(View.VISIBLE);
                } else if (2 == checkFullStopType) {
                    addOrderLayout.setVisibility(View.VISIBLE);
                    stopLossLayout.setVisibility(View.VISIBLE);
                } else if (3 == checkFullStopType) {
                    addOrderLayout.setVisibility(View.VISIBLE);
                    stopEarnLayout.setVisibility(View.VISIBLE);
                    stopLossLayout.setVisibility(View.VISIBLE);
                }

                addOrderNameView.setText("*附加订单 (" + lifeTypeText(lifeType) + ")");
                stopEarnPriceView.setText("止盈价： " + stopEarnPrice);
                stopEarnQtyView.setText("止盈数量： " + stopEarnQty);
                stopLossPriceView.setText("止损价： " + stopLossPrice);
                stopLossQtyView.setText("止损数量： " + stopLossQty);
            } else if ("2".equals(orderTypeValue) || this.conditionOrder) { // 条件单
                lifeTypeTitleView.setVisibility(View.VISIBLE);
                lifeTypeValueView.setVisibility(View.VISIBLE);
                priceTitleView.setText("触发价格:");
                lifeTypeValueView.setText(lifeTypeText(lifeType));
                dialogTitleView.setText("港美股实盘-条件单确认");
            }

            if ("3".equals(orderTypeValue)) {
                if (!CommonUtils.isEmpty(oddWarning)) {
                    oddWarningView.setVisibility(View.VISIBLE);
                    oddWarningView.setText(oddWarning);
                }
            }

            // These warnings go into the same tip view and replace any tips set for a margin
            // order. For a buy, isShort "0" with margin shows loanWarning and "1" shows
            // shortBuyWarning.
            if (0 == bsType) {
                if ("0".equals(isShort)) {
                    if (isLoan == 1) {
                        if (!CommonUtils.isEmpty(loanWarning)) {
                            virtualTradeTipView.setVisibility(View.VISIBLE);
                            virtualTradeTipView.setText(loanWarning);
                        }
                    }
                } else if ("1".equals(isShort)) {
                    if (!CommonUtils.isEmpty(shortBuyWarning)) {
                        virtualTradeTipView.setVisibility(View.VISIBLE);
                        virtualTradeTipView.setText(shortBuyWarning);
                    }
                }
            } else if (1 == bsType) {
                if (!"0".equals(isShort) && "1".equals(isShort)) {
                    if (!CommonUtils.isEmpty(shortWarning)) {
                        virtualTradeTipView.setVisibility(View.VISIBLE);
                        virtualTradeTipView.setText(shortWarning);
                    }
                }
            }
        }

        // Runs for both trade types. A name of 20 or more characters drops to size 11 so that it
        // fits the row.
        if (!CommonUtils.isEmpty(stockName)) {
            if (stockName.length() >= 20) {
                stockNameView.setTextSize(11);
            } else {
                stockNameView.setTextSize(15);
            }
        }
    }

    private void findViews() {
        directionView = (TextView) findViewById(R.id.direction);
        stockNameView = (TextView) findViewById(R.id.stockName);
        stockPriceView = (TextView) findViewById(R.id.stockPrice);
        stockAmountView = (TextView) findViewById(R.id.stockAmount);
        costView = (TextView) findViewById(R.id.cost);
        virtualTradeTipView = (TextView) findViewById(R.id.virtualTradeTip);
        cancelLayout = (RelativeLayout) findViewById(R.id.cancelBtn);
        submitLayout = (RelativeLayout) findViewById(R.id.submitBtn);
        dialogTitleView = (TextView) findViewById(R.id.dialogTitle);
        loanTipView = (TextView) findViewById(R.id.loanTip);
        loanView = (TextView) findViewById(R.id.loan);
        feeRateView = (TextView) findViewById(R.id.feeRate);
        oddWarningView = (TextView) findViewById(R.id.oddwarning);

        addOrderLayout = (LinearLayout) findViewById(R.id.addOrderLlayout);
        stopEarnLayout = (LinearLayout) findViewById(R.id.stopEarnLlayout);
        stopLossLayout = (LinearLayout) findViewById(R.id.stopLossLlayout);
        addOrderNameView = (TextView) findViewById(R.id.addOrderNmae);
        stopEarnPriceView = (TextView) findViewById(R.id.stopEarnPriceTxt);
        stopEarnQtyView = (TextView) findViewById(R.id.stopEarnQtyTxt);
        stopLossPriceView = (TextView) findViewById(R.id.stopLossPriceTxt);
        stopLossQtyView = (TextView) findViewById(R.id.stopLossQtyTxt);
        lifeTypeTitleView = (TextView) findViewById(R.id.lifeTypeTitle);
        lifeTypeValueView = (TextView) findViewById(R.id.lifeTypeValueTxt);
        priceTitleView = (TextView) findViewById(R.id.priceTitle);
        prepostOrMktordWarningView = (TextView) findViewById(R.id.prepostOrMktordWarning);
    }

    /**
     * Returns an empty string for any value other than 1 or 2, which leaves empty brackets in the
     * attached-order heading.
     */
    String lifeTypeText(int lifeType) {
        if (1 == lifeType) {
            return "当日有效";
        } else if (2 == lifeType) {
            return "30日有效";
        } else {
            return "";
        }
    }


    private void setListeners() {
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed before the message is posted, and dismiss() does not
                // fire the cancel listener, so -1 is sent once from here.
                handler.sendEmptyMessage(-1);

                if (tradeType == 0) {//实盘
                    ChannelEventReporter.reportEvent(context, "tradepage_ordercancel");
                } else {
                    ChannelEventReporter.reportEvent(context, "simulatetradepage_ordercancel");
                }
            }
        });

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The flag wins over the order type: with conditionOrder true and order type "2"
                // the code sent is 3. Order type "2" alone sends 2, and everything else sends 1.
                if (conditionOrder) {
                    handler.sendEmptyMessage(3);
                } else if ("2".equals(orderTypeValue)) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);
                }

                //根据模拟和实盘上报
                if (tradeType == 0) {//实盘
                    ChannelEventReporter.reportEvent(context, "tradepage_orderconfirm");
                } else {
                    ChannelEventReporter.reportEvent(context, "simulatetradepage_orderconfirm");
                }
            }
        });

        // 当点击cancel与返回键相同
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.sendEmptyMessage(-1);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Returning the superclass result keeps the default
        // back handling.
        if (event.getKeyCode() == 4) {// 点击返回键时通知取消
            if (handler != null)
                handler.sendEmptyMessage(-1);
        }
        return super.onKeyDown(keyCode, event);
    }
}
