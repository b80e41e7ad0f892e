/*
 * Shows a confirmation dialog for a trade order and reports the user's choice through
 * ConfirmClickListener. The full constructor stores the order's display strings, a theme and a
 * width of 85% of the screen. onCreate then inflates the layout and runs findViews, fillViews and
 * setListeners in that order, since each later step uses the views found first. Optional tip rows
 * collapse when their text is empty. Both buttons dismiss the dialog before calling the listener,
 * and the dismiss listener calls cancel() on every dismissal.
 */
package com.talrevel.stock.hkus.trade_page.detail_trade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.Objects;

public class TradeDetailConfirmTJZDialog extends Dialog {
    private Context context;
    /**
     * Set only by the full constructor, as 85% of the display width truncated to int. For example,
     * a 1000 px wide screen gives 850.
     */
    private int dialogWidth;

    private String stockMarket;
    private String direction;
    private String stockName;
    private String price;
    private String num;
    private String money;
    private String tips;
    private String marginTip;
    private String closeOutOrShortTip;
    private String feeRate;
    /**
     * Affects only the margin tip row. The other tip rows depend on nothing but their own text.
     */
    private boolean isLoan;

    private TextView dialogTitleTxt;
    private TextView directionTxt;
    private TextView stockNameTxt;
    private TextView priceTxt;
    private TextView numTxt;
    private TextView moneyTxt;
    private TextView feeRateTxt;
    private TextView marginTipTxt;
    private TextView tipTxt;
    private TextView closeOutOrShortTipTxt;

    private TextView cancelBtn;
    private TextView submitBtn;

    /**
     * Package-private and replaceable through setConfirmClickListener. Every callback checks it
     * for null, so the dialog still works without one.
     */
    ConfirmClickListener confirmClickListener;

    public TradeDetailConfirmTJZDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The only constructor that fills the order fields, applies R.style.dialog and computes
     * dialogWidth. The other three constructors leave those fields at null, false and 0.
     */
    public TradeDetailConfirmTJZDialog(Context context,
                                       String stockMarket,
                                       String direction,
                                       String stockName,
                                       String price,
                                       String num,
                                       String money,
                                       String tips,
                                       String marginTip,
                                       String closeOutOrShortTip,
                                       String feeRate,
                                       boolean isLoan,
                                       ConfirmClickListener confirmClickListener) {
        super(context, R.style.dialog);
        this.context = context;
        this.stockMarket = stockMarket;
        this.direction = direction;
        this.stockName = stockName;
        this.price = price;
        this.num = num;
        this.money = money;
        this.tips = tips;
        this.marginTip = marginTip;
        this.closeOutOrShortTip = closeOutOrShortTip;
        this.feeRate = feeRate;
        this.isLoan = isLoan;
        this.confirmClickListener = confirmClickListener;
        dialogWidth = (int) ((context.getResources().getDisplayMetrics()).widthPixels * 0.85);
    }

    public TradeDetailConfirmTJZDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public TradeDetailConfirmTJZDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.trade_detail_confirm_tjz_view, null);
        setContentView(view);
        // Sizes the window to dialogWidth wide and as tall as its content. requireNonNull turns a
        // null window into an immediate NullPointerException.
        Objects.requireNonNull(getWindow()).setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Order matters here: fillViews and setListeners use the views that findViews assigns.
        findViews();
        fillViews();
        setListeners();
    }

    public void setConfirmClickListener(ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    /**
     * Rows are mapped by position: item1 to item6 hold direction, stock, price, quantity, amount
     * and fee rate.
     */
    private void findViews() {
        dialogTitleTxt = findViewById(R.id.dialogTitle);
        directionTxt = findViewById(R.id.item1);
        stockNameTxt = findViewById(R.id.item2);
        priceTxt = findViewById(R.id.item3);
        numTxt = findViewById(R.id.item4);
        moneyTxt = findViewById(R.id.item5);
        feeRateTxt = findViewById(R.id.item6);
        marginTipTxt = findViewById(R.id.marginTipTV);
        tipTxt = findViewById(R.id.TipTV);
        closeOutOrShortTipTxt = findViewById(R.id.closeOutOrShortTipMessageTv);

        cancelBtn = findViewById(R.id.cancelText);
        submitBtn = findViewById(R.id.submitText);
    }

    private void fillViews() {
        // The market label is picked by MarketTypeUtil.isAShareMarket(stockMarket); direction appears
        // both in the title and in the first row.
        dialogTitleTxt.setText(String.format("%s实盘-%s单确认", MarketTypeUtil.isAShareMarket(stockMarket) ? "A股" : "港美股", direction));
        directionTxt.setText(String.format("方向：%s", direction));
        stockNameTxt.setText(String.format("股票：%s", stockName));
        priceTxt.setText(String.format("价格：%s", price));
        numTxt.setText(String.format("数量：%s", num));
        moneyTxt.setText(String.format("金额：%s", money));

        // 可能存在需要特殊提示
        marginTipTxt.setText(marginTip);
        // Shown only when isLoan is true and CommonUtils.isEmpty reports marginTip as non-empty.
        // Otherwise the row is GONE and takes no space.
        marginTipTxt.setVisibility((isLoan && !CommonUtils.isEmpty(marginTip)) ? View.VISIBLE : View.GONE);


        tipTxt.setText(tips);
        tipTxt.setVisibility(CommonUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);

        closeOutOrShortTipTxt.setText(closeOutOrShortTip);
        closeOutOrShortTipTxt.setVisibility(CommonUtils.isEmpty(closeOutOrShortTip) ? View.GONE : View.VISIBLE);

        // Unlike the rows above, the fee-rate row shows the raw feeRate string with no label, and
        // it collapses when that string is empty.
        feeRateTxt.setText(feeRate);
        feeRateTxt.setVisibility(CommonUtils.isEmpty(feeRate)?View.GONE:View.VISIBLE);
    }

    private void setListeners() {
        cancelBtn.setOnClickListener(this::onCancelClicked);
        submitBtn.setOnClickListener(this::onSubmitClicked);
        // The dismiss listener runs on every dismissal, including the dismiss() calls made by both
        // button handlers.
        setOnDismissListener(this::onDismissed);
    }

    /**
     * Dismisses before notifying, so the listener runs with the dialog already closed.
     */
    private void onCancelClicked(View view) {
        dismiss();
        if (confirmClickListener != null)
            confirmClickListener.cancel();
    }

    private void onSubmitClicked(View view) {
        dismiss();
        if (confirmClickListener != null) {
            confirmClickListener.onConfirm();
        }
    }

    private void onDismissed(DialogInterface dialog) {
        if (confirmClickListener != null)
            confirmClickListener.cancel();
    }

    /**
     * Callbacks for the two outcomes. cancel() can arrive both from the cancel button and from any
     * dismissal.
     */
    interface ConfirmClickListener {
        void onConfirm();

        void cancel();
    }
}
