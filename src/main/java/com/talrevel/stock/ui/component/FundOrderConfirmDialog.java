/*
 * Shows a fund order confirmation with up to four detail lines, a title or tip, and cancel and
 * submit buttons. The eight-argument constructor stores the texts, page type and handler and sets
 * the width to 85% of the screen; onCreate then inflates the layout, looks up the views, fills
 * them and attaches listeners, in that order. Cancel only dismisses, while submit dismisses and
 * sends an empty message with what 1 to the stored handler. The other constructors set neither the
 * handler nor the width.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;

public class FundOrderConfirmDialog extends Dialog {

    private Context context;

    private TextView titleView, right1View, right2View, right3View, right4View, tipsView;
    private TextView cancelTextView, submitTextView;
    private RelativeLayout cancelLayout, submitLayout;

    private String right1Text, right2Text, right3Text, right4Text, tipText;
    private Handler handler;
    /**
     * dialogWidth is the pixel width given to the window; pageType picks how fillContent uses
     * tipText.
     */
    private int dialogWidth, pageType;

    public FundOrderConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public FundOrderConfirmDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public FundOrderConfirmDialog(Context context, boolean flag,
                                  DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
        this.context = context;
    }

    public FundOrderConfirmDialog(Context context, Handler handler, String strRight1, String strRight2, String strRight3, String strRight4, int pageType, String strTips) {
        super(context, R.style.dialog);
        this.context = context;
        this.handler = handler;
        this.right1Text = strRight1;
        this.right2Text = strRight2;
        this.right3Text = strRight3;
        this.right4Text = strRight4;
        this.pageType = pageType;
        this.tipText = strTips;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A display 1080 pixels wide gives a 918-pixel dialog.
        dialogWidth = (int) (dm.widthPixels * 0.85);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fund_order_confirm, null);
        setContentView(view);
        // Fixes the window to dialogWidth and lets its height follow the content.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Views must be found before fillContent and setListeners use them.
        findViews();

        fillContent();

        setListeners();
    }

    /**
     * The first line is always shown; lines two to four are hidden when their text is empty.
     */
    private void fillContent() {
        right1View.setText(right1Text);
        right2View.setText(right2Text);
        right3View.setText(right3Text);
        right4View.setText(right4Text);

        if (CommonUtils.isEmptyText(right2Text)) {
            right2View.setVisibility(View.GONE);
        }
        if (CommonUtils.isEmptyText(right3Text)) {
            right3View.setVisibility(View.GONE);
        }
        if (CommonUtils.isEmptyText(right4Text)) {
            right4View.setVisibility(View.GONE);
        }
        // Page type 3 makes tipText the title, turns the cancel button into an offer to buy
        // another fund, and labels submit as confirm sell when tipText contains the word for sell,
        // otherwise confirm buy.
        if (pageType == 3) {
            cancelTextView.setText("购买其他基金");
            submitTextView.setText(tipText.contains("卖出") ? "确定卖出" : "确定购买");
            titleView.setText(tipText);
            tipsView.setVisibility(View.GONE);
        } else if (pageType == 2) {
            tipsView.setText(tipText);
            tipsView.setVisibility(View.GONE);
        } else if (pageType == 1) {
            tipsView.setText(tipText);
            tipsView.setVisibility(View.GONE);
        } else {
            titleView.setText(tipText);
            tipsView.setVisibility(View.GONE);
        }

    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        right1View = (TextView) findViewById(R.id.tv_right1);
        right2View = (TextView) findViewById(R.id.tv_right2);
        right3View = (TextView) findViewById(R.id.tv_right3);
        right4View = (TextView) findViewById(R.id.tv_right4);
        tipsView = (TextView) findViewById(R.id.tv_tips);

        cancelLayout = (RelativeLayout) findViewById(R.id.cancelBtn);
        submitLayout = (RelativeLayout) findViewById(R.id.submitBtn);

        cancelTextView = (TextView) findViewById(R.id.tv_cancelBtn);
        submitTextView = (TextView) findViewById(R.id.tv_submitBtn);
    }

    private void setListeners() {
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Sent after dismissing; the receiving handler decides what a submit does, keyed
                // by what 1.
                handler.sendEmptyMessage(1);
            }
        });
    }
}
