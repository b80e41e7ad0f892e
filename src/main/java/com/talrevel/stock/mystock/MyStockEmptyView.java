/*
 * Placeholder shown when the watchlist has no stocks. It has a dashed box whose taps go to the
 * listener's onMoreClick, and an optional tips line for an ad link. showAdTips hides the tips for
 * null data and shows them with text, a blue colour and a right arrow when the display content is
 * not empty. A tap on the tips text goes to AdLinkHandler with the activity given. setFuncBack
 * must be called before the box tap does anything.
 */
package com.talrevel.stock.mystock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 自选页-无自选数据显示view
 */

public class MyStockEmptyView extends ConstraintLayout {

    @BindView(R.id.dashRect)
    View addMyStockView;

    @BindView(R.id.tv_tips_type)
    TextView tv_tips_type;
    @BindView(R.id.tv_tips_text)
    TextView tv_tips_text;
    @BindView(R.id.tipsLayout)
    LinearLayout tipsLayout;

    /**
     * Null until setFuncBack is called; addStock does nothing while it is null.
     */
    EmptyViewListener emptyListener;

    public MyStockEmptyView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view and binds the fields and the box's click handler.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.zixuan_empty_all, this, true));
    }

    @OnClick(R.id.dashRect)
    public void addStock(){
        if (emptyListener != null){
            emptyListener.onMoreClick();
        }
    }

    /**
     * 无自选数据时 显示广告条及处理
     */
    public void showAdTips(ADLinkData adLinkData, SystemBasicActivity activity){
        // A non-null link with empty display content leaves the tips' visibility unchanged.
        if (adLinkData == null){
            tipsLayout.setVisibility(GONE);
            tv_tips_type.setVisibility(GONE);
            tv_tips_text.setVisibility(GONE);
        } else if (!CommonUtils.isStringEmpty(adLinkData.getDisplayContent())){
            tipsLayout.setVisibility(VISIBLE);
            tv_tips_type.setVisibility(VISIBLE);
            tv_tips_text.setVisibility(VISIBLE);

            Drawable drawable = getResources().getDrawable(R.drawable.arrow_right_blue);
            // setCompoundDrawables draws only within explicit bounds, so the drawable is sized to
            // its minimum width and height first; the padding of 5 is in pixels.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_tips_text.setCompoundDrawablePadding(5);
            tv_tips_text.setCompoundDrawables(null,null,drawable,null);

            tv_tips_text.setText(adLinkData.getDisplayContent());
            tv_tips_text.setTextColor(Color.parseColor("#458cf5"));
            // The lambda keeps the link and activity given in this call.
            tv_tips_text.setOnClickListener(v -> AdLinkHandler.handleAdClick(adLinkData,activity));
        }
    }

    public void setFuncBack(EmptyViewListener emptyFun){
        this.emptyListener = emptyFun;
    }

    public MyStockEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyStockEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * onMoreClick is called when the dashed box is tapped.
     */
    public interface EmptyViewListener{
        void onMoreClick();
        void onAdTipsClick(ADLinkData adLinkData,SystemBasicActivity activity);
    }
}
