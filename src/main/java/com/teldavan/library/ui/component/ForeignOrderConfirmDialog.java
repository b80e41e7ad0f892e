/*
 * Shows a confirmation summary for an order, built from display strings passed to the full
 * constructor and sized to 85% of the screen width. onCreate inflates the layout, then runs
 * findViews, fillData and bindListeners in that order, because the last two use the views the
 * first assigns. The outcome reaches the Handler as a bare message code: 1 when submit is tapped,
 * and -1 when cancel is tapped, the dialog is cancelled, or the Back key is pressed. Only the full
 * constructor sets the Handler and the displayed values.
 */
package com.teldavan.library.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.utils.StringUtils2;

public class ForeignOrderConfirmDialog extends Dialog {
    private RelativeLayout cancelButton, submitButton;
    private Context context;
    private TextView directionView, stockNameView, priceView, stockAmountView, numView, titleView;
    TextView orderMarginView, transactionCostsView, orderAmountView, virtualTradeTipView;

    private Handler handler;

    /**
     * Display strings, shown exactly as given with no formatting.
     */
    private String titleValue, direction, stockName, price, num, stopLossPrice, stopEarnPrice;
    String orderMargin, transactionCosts, orderAmount, virtualTradeTip;

    /**
     * Window width in pixels, 85% of the screen width: for example, 720 * 0.85 = 612.
     */
    private int width;
    private LinearLayout stopEarnLayout, stopLossLayout;
    private TextView stopEarnQtyText, stopLossQtyText;

    /**
     * Copies the constructor values into the views once, from onCreate.
     */
    private void fillData() {
        // 更新文字内容
        titleView.setText(titleValue);
        directionView.setText(direction);
        stockNameView.setText(stockName);
        stockAmountView.setText(num);
        stopLossQtyText.setText(stopLossPrice);

        // The stop-earn row and the tip appear only when their text is non-empty; otherwise they
        // keep the visibility set in the layout.
        if (!StringUtils2.isEmpty(stopEarnPrice)) {
            stopEarnLayout.setVisibility(View.VISIBLE);
            stopEarnQtyText.setText(stopEarnPrice);
        }

        orderMarginView.setText(orderMargin);
        transactionCostsView.setText(transactionCosts);
        orderAmountView.setText(orderAmount);
        if (!StringUtils2.isEmpty(virtualTradeTip)) {
            virtualTradeTipView.setVisibility(View.VISIBLE);
            virtualTradeTipView.setText(virtualTradeTip);
        }

        // Names of 20 or more characters use 11sp text and shorter ones use 15sp, so a
        // 25-character name gets 11sp.
        if (!StringUtils2.isEmpty(stockName)) {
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
        stockAmountView = (TextView) findViewById(R.id.stockAmount);
        orderMarginView = (TextView) findViewById(R.id.orderMarginValueText);
        transactionCostsView = (TextView) findViewById(R.id.TransactionCostsValueTxt);
        orderAmountView = (TextView) findViewById(R.id.orderAmountValueTxt);
        virtualTradeTipView = (TextView) findViewById(R.id.virtualTradeTip);
        cancelButton = (RelativeLayout) findViewById(R.id.cancelBtn);
        submitButton = (RelativeLayout) findViewById(R.id.submitBtn);
        titleView = (TextView) findViewById(R.id.dialogTitle);
        stopEarnLayout = (LinearLayout) findViewById(R.id.stopEarnLlayout);
        stopLossLayout = (LinearLayout) findViewById(R.id.stopLossLlayout);
        stopEarnQtyText = (TextView) findViewById(R.id.stopEarnQtyTxt);
        stopLossQtyText = (TextView) findViewById(R.id.stopLossQtyTxt);
    }

    /**
     * Every path out of the dialog sends a code to handler without a null check, so these
     * listeners require the full constructor.
     */
    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike cancel, dismiss does not fire the cancel listener set below, so this tap
                // sends -1 only once.
                dismiss();
                handler.sendEmptyMessage(-1);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                handler.sendEmptyMessage(1);

            }
        });
        // Covers cancellation that bypasses the buttons, such as Back, and reports it as -1, the
        // same as the cancel button.
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                handler.sendEmptyMessage(-1);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_foreign_order_confirm_dt,
                null));
        // The width comes from the value computed in the constructor, and the height wraps the
        // content.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViews();
        fillData();
        bindListeners();
    }

    /**
     * The shorter constructors store only the context; handler, width and all display strings stay
     * unset.
     */
    public ForeignOrderConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ForeignOrderConfirmDialog(Context context, boolean cancelable,
                                     OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports -1 for Back when a Handler exists, then leaves normal key handling to Dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && handler != null) {
            handler.sendEmptyMessage(-1);
        }
        return super.onKeyDown(keyCode, event);
    }

    public ForeignOrderConfirmDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Main constructor: stores the Handler and every display string, and always uses
     * R.style.dialog.
     */
    public ForeignOrderConfirmDialog(Context context, Handler handler, String dialogTitleValue,
                                     String direction, String stockName, String price, String num, String stopLossPriceValue,
                                     String stopEarnPriceValue, String orderMarginValue, String TransactionCostsValue, String orderAmountValue,
                                     String virtualTradeTipValue) {
        super(context, R.style.dialog);
        this.context = context;
        this.handler = handler;
        this.titleValue = dialogTitleValue;
        this.direction = direction;
        this.stockName = stockName;
        this.price = price;
        this.num = num;
        this.stopLossPrice = stopLossPriceValue;
        this.stopEarnPrice = stopEarnPriceValue;
        this.orderMargin = orderMarginValue;
        this.transactionCosts = TransactionCostsValue;
        this.orderAmount = orderAmountValue;
        this.virtualTradeTip = virtualTradeTipValue;

        this.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.85);
    }

}
