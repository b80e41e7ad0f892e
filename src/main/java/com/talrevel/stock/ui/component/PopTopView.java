package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 标题栏下方浮出的一条: 左边文字, 右边数值. 列表滚过分组标题时用来显示当前分组.
 * 背景取 styleSource 的背景.
 */
public class PopTopView extends PopupWindow {

    private final View anchor;
    private final TextView textView;
    private final TextView valueView;

    public PopTopView(Context context, View anchor, View styleSource) {
        super(context);
        this.anchor = anchor;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        FrameLayout bar = new FrameLayout(context);
        bar.setPadding(padding, padding / 2, padding, padding / 2);
        Drawable background = styleSource == null ? null : styleSource.getBackground();
        bar.setBackground(background != null ? background.getConstantState().newDrawable() : new ColorDrawable(Color.WHITE));
        textView = new TextView(context);
        textView.setTextColor(0xFF333333);
        valueView = new TextView(context);
        valueView.setTextColor(0xFF333333);
        bar.addView(textView, new FrameLayout.LayoutParams(-2, -2, Gravity.START | Gravity.CENTER_VERTICAL));
        bar.addView(valueView, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.CENTER_VERTICAL));
        setContentView(bar);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setOutsideTouchable(false);
    }

    public void show(String text, String value) {
        textView.setText(text);
        valueView.setText(value);
        if (!isShowing() && anchor.getWindowToken() != null) {
            showAsDropDown(anchor);
        }
    }
}
