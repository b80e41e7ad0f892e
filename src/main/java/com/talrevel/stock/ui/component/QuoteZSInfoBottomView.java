/*
 * Shows the bottom index bar with a vertically scrolling marquee of index quotes and an arrow
 * whose activated state marks the bar as expanded. Data arrives as either ScrollbarZSDataInfo or
 * ScrollIndexData, and each is used only when it holds at least three entries. bindScrollIndexData
 * copies its list into indexData, so both sources reach dispatchIndexClick through one field. A
 * marquee tap on position 0, 1 or 2 builds an ActivityRequestContext for that index and passes it,
 * with indexData serialized to JSON, to the registered listener. After stopMarquee releases the
 * marquee, later binds and visibility calls skip their marquee work.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.data.entity.kotlinData.ScrollIndexData;

/**
 * 功能 ：详情-底部展开指数view
 **/
public class QuoteZSInfoBottomView extends RelativeLayout {

    Context context;
    private View arrowImage;
    private MarqueeVerticalBottomTextView marqueeTextView;
    /**
     * Shared by both bind methods and read by dispatchIndexClick for every tap.
     */
    ScrollbarZSDataInfo indexData;

    /**
     * 接口回调
     */
    private OnIndexTextClickListener textClickListener;

    public QuoteZSInfoBottomView(Context context) {
        super(context);
        initCustomView(context);
        this.context = context;
    }

    private void initCustomView(Context context) {
        // 初始化视图
        LayoutInflater.from(context).inflate(R.layout.quote_zs_info_bottom_item, QuoteZSInfoBottomView.this, true);
        // Looked up immediately after inflation, so the arrow is available as soon as construction
        // ends.
        arrowImage = findViewById(R.id.index_arrow_image);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        marqueeTextView = (MarqueeVerticalBottomTextView) findViewById(R.id.marqueetextview);
    }


    /**
     * The activated state doubles as the expanded flag read by isArrowExpanded.
     */
    public void setArrowImages(boolean actived) {
        arrowImage.setActivated(actived);
    }

    /**
     * 判断底部展开view是否显示
     *
     * @return true：显示，false：未显示
     */
    public boolean isArrowExpanded() {
        return arrowImage.isActivated();
    }

    /**
     * 隐藏布局
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * 释放滚动文字控件
     */
    public void stopMarquee() {
        // Nulling the field after release makes repeated calls harmless and turns later bind and
        // show calls into no-ops.
        if (marqueeTextView != null) {
            marqueeTextView.release();
            marqueeTextView = null;
        }
    }

    /**
     * 填充数据并绑定点击事件
     */
    public void bindIndexData(ScrollbarZSDataInfo scrollbarZSInfo) {
        // Stored even when the data is null or short; dispatchIndexClick re-checks the size and
        // ignores taps in that case.
        indexData = scrollbarZSInfo;
        if (marqueeTextView != null && null != scrollbarZSInfo && null != scrollbarZSInfo.getIndexinfo() && scrollbarZSInfo.getIndexinfo().size() >= 3) {
            marqueeTextView.setDataAndListener(scrollbarZSInfo.getIndexinfo(), (v, position) -> onIndexItemClick(v, position));
        }
    }

    /**
     * 填充数据并绑定点击事件
     */
    public void bindScrollIndexData(ScrollIndexData scrollbarZSInfo) {
        // Created on demand so the scrolled index list has a holder that dispatchIndexClick can
        // read.
        if (indexData == null) {
            indexData = new ScrollbarZSDataInfo();
        }
        if (marqueeTextView != null && null != scrollbarZSInfo && null != scrollbarZSInfo.getData() && null != scrollbarZSInfo.getData().getIndexes() && scrollbarZSInfo.getData().getIndexes().size() >= 3) {
            // Saved before the marquee is fed, so taps resolve against the same list the marquee
            // shows.
            indexData.setIndexinfo(scrollbarZSInfo.getData().getIndexes());
            marqueeTextView.setDataAndListener(scrollbarZSInfo.getData().getIndexes(), (v, position) -> onIndexItemTap(v, position));
        }
    }

    /**
     * 底部指数view点击事件
     */
    private void onIndexItemClick(View v, int position) {
        // Both marquee callbacks forward only the position; the tapped view is not used.
        dispatchIndexClick(position);
    }

    /**
     * 滚动指数数据的点击事件
     */
    private void onIndexItemTap(View v, int position) {
        dispatchIndexClick(position);
    }

    /**
     * 按位置取出指数并回调点击
     */
    private void dispatchIndexClick(int position) {
        try {
            // With fewer than three entries no callback is made.
            if (indexData == null || null == indexData.getIndexinfo() || indexData.getIndexinfo().size() < 3) {
                return;
            }
            ScrollbarZSDataInfo.IndexinfoBean item = null;
            // Only positions 0 to 2 map to an entry; any other position leaves item null and no
            // callback is sent.
            switch (position) {
                case 0:
                    item = (ScrollbarZSDataInfo.IndexinfoBean) indexData.getIndexinfo().get(0);
                    break;
                case 1:
                    item = (ScrollbarZSDataInfo.IndexinfoBean) indexData.getIndexinfo().get(1);
                    break;
                case 2:
                    item = (ScrollbarZSDataInfo.IndexinfoBean) indexData.getIndexinfo().get(2);
                    break;
            }
            // The whole indexData, not just the tapped entry, is serialized and passed as the
            // listener's second argument.
            String json = JsonHelper.getInstance().toJson(indexData);
            if (item != null) {
                // Uses time type 6 with the entry's inner code, stock code, index name and market.
                ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithTimeType(6,
                        item.getInnercode(), item.getStockcode(), item.getIndexname(), item.getMarket());
                if (textClickListener != null) {
                    textClickListener.onTextClick(requestContext, json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 底部指数栏指数点击回调接口
     */
    public interface OnIndexTextClickListener {
        /**
         * 点击指数回调
         *
         * @param activityRequestContext 参数
         */
        void onTextClick(ActivityRequestContext activityRequestContext, String from);
    }

    public void setOnTextClickListener(OnIndexTextClickListener onTextClickListener) {
        textClickListener = onTextClickListener;
    }

    /**
     * 竖屏情况
     */
    public void setVerticalScreenChange(ScrollbarZSDataInfo scrollbarZSInfo) {
        //如果没有底部指数Item信息，则底部栏不展开
        if (marqueeTextView != null && scrollbarZSInfo != null && scrollbarZSInfo.getIndexinfo() != null && scrollbarZSInfo.getIndexinfo().size() >= 3) {
            // Only ever shows the bar; with missing or short data it leaves the current visibility
            // unchanged.
            setVisibility(View.VISIBLE);
        }

    }


    public QuoteZSInfoBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomView(context);
        this.context = context;
    }

    /**
     * Same three-entry rule as the other overload, applied to the ScrollIndexData index list.
     */
    public void setVerticalScreenChange(ScrollIndexData scrollbarZSInfo) {
        //如果没有底部指数Item信息，则底部栏不展开
        if (marqueeTextView != null && scrollbarZSInfo != null && scrollbarZSInfo.getData().getIndexes() != null && scrollbarZSInfo.getData().getIndexes().size() >= 3) {
            setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same inflate-then-store sequence as the other constructors.
     */
    public QuoteZSInfoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomView(context);
        this.context = context;
    }

}
