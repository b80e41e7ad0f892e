package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 基金申购费率提示: 在锚点上方显示原费率(划掉)与优惠费率
 */
public class FundFeePopwindow extends PopupWindow {

    private final View anchor;

    public FundFeePopwindow(Context context, View anchor, String oldRate, String newRate) {
        super(context);
        this.anchor = anchor;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(padding / 2f);
        content.setBackground(background);

        TextView label = new TextView(context);
        label.setTextColor(0xFFFFFFFF);
        label.setText("申购费率 ");
        TextView oldView = new TextView(context);
        oldView.setTextColor(0xFFBBBBBB);
        oldView.setText(oldRate);
        oldView.setPaintFlags(oldView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView newView = new TextView(context);
        newView.setTextColor(0xFFFF9800);
        newView.setText(" " + newRate);
        content.addView(label);
        content.addView(oldView);
        content.addView(newView);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(false);
    }

    /**
     * 在锚点正上方显示
     */
    public void show() {
        if (isShowing() || anchor.getWindowToken() == null) {
            return;
        }
        getContentView().measure(0, 0);
        showAsDropDown(anchor, 0, -anchor.getHeight() - getContentView().getMeasuredHeight());
    }
}
