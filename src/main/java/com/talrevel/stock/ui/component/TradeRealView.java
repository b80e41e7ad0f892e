/*
 * Inflates its layout into itself and exposes the icon, title, two tip texts, rate text and action
 * text as public fields, so the code that owns the view can set their content directly.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;

public class TradeRealView extends LinearLayout {


    public ImageView typeLogo;
    public TextView typeTitleTxt;
    public TextView tips1Txt;
    public TextView tips2Txt;
    public TextView upDownRateTxt;
    public TextView operateTxt;


    public TradeRealView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.trade_real_layout, this, true);
        bindViews();
    }


    public TradeRealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.trade_real_layout, this, true);
        bindViews();
    }

    /**
     * Both constructors call this right after inflating with attachToRoot true, so the lookups
     * find the children and the fields are set before a caller gets the view.
     */
    private void bindViews() {
        typeLogo = (ImageView) findViewById(R.id.trade_type_logo);
        typeTitleTxt = (TextView) findViewById(R.id.tv_real_type_title);
        tips1Txt = (TextView) findViewById(R.id.tv_real_tips1);
        tips2Txt = (TextView) findViewById(R.id.tv_real_tips2);
        upDownRateTxt = (TextView) findViewById(R.id.tv_real_updownrate);
        operateTxt = (TextView) findViewById(R.id.tv_trade_operate);

    }


}
