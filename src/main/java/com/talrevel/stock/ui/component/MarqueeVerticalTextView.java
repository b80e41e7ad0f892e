/*
 * A horizontal layout that hosts an inflated view flipper holding three market-index rows and
 * cycles through them with vertical enter and exit animations. Construction inflates the layout,
 * wires the three row click handlers and starts flipping at once. setData then stores the list and
 * the click listener and fills the rows, and a row click reports its fixed index 0, 1 or 2 to that
 * listener. stop() halts the flipper and drops its pages, and nothing here restarts it.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class MarqueeVerticalTextView extends LinearLayout {

    private Context context;
    /*** 要滚动的内容 */
    private ViewFlipper viewFlipper;
    private View rootView;
    /**
     * Replaced as a whole by setData; bindData reads only indexes 0 to 2, the same indexes the row
     * click handlers report.
     */
    private List<ScrollbarZSDataInfo.IndexinfoBean> dataList = new ArrayList<>();
    /**
     * Click targets for the three index rows; each one forwards a fixed position to clickListener.
     */
    RelativeLayout item1Layout, item2Layout, item3Layout;
    TextView item1Name, item1Price, item1UpdownRate, item1Updown;
    TextView item2Name, item2Price, item2UpdownRate, item2Updown;
    TextView item3Name, item3Price, item3UpdownRate, item3Updown;
    /**
     * Null until setData runs, so row clicks before that are ignored.
     */
    private OnTextClickListener clickListener;

    /**
     * Delegates to the two-argument constructor, which already stores the context and builds the
     * views.
     */
    public MarqueeVerticalTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public MarqueeVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the size comes from the params built at the end of this
        // method (full width, content height).
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_viewflipper, null);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        item1Layout = (RelativeLayout) rootView.findViewById(R.id.one_info_llayout);
        item2Layout = (RelativeLayout) rootView.findViewById(R.id.two_info_llayout);
        item3Layout = (RelativeLayout) rootView.findViewById(R.id.three_info_llayout);
        item1Name = (TextView) rootView.findViewById(R.id.name);
        item1Price = (TextView) rootView.findViewById(R.id.price);
        item1Updown = (TextView) rootView.findViewById(R.id.updown);
        item1UpdownRate = (TextView) rootView.findViewById(R.id.updownrate);
        item2Name = (TextView) rootView.findViewById(R.id.two_name);
        item2Price = (TextView) rootView.findViewById(R.id.two_price);
        item2Updown = (TextView) rootView.findViewById(R.id.two_updown);
        item2UpdownRate = (TextView) rootView.findViewById(R.id.two_updownrate);
        item3Name = (TextView) rootView.findViewById(R.id.three_name);
        item3Price = (TextView) rootView.findViewById(R.id.three_price);
        item3Updown = (TextView) rootView.findViewById(R.id.three_updown);
        item3UpdownRate = (TextView) rootView.findViewById(R.id.three_updownrate);

        // Positions 0, 1 and 2 line up with dataList indexes, so a listener can call
        // dataList.get(position) for the tapped row.
        item1Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTextClick(v, 0);
                }
            }
        });
        item2Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTextClick(v, 1);
                }
            }
        });
        item3Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTextClick(v, 2);
                }
            }
        });
        //加入进场动画和出场动画
        viewFlipper.setInAnimation(context, R.anim.marquee_vertical_textview_in);
        viewFlipper.setOutAnimation(context, R.anim.marquee_vertical_textview_out);
        LayoutParams layoutParams_main = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(rootView, layoutParams_main);
        // Flipping starts during construction, before any data arrives, so the pages cycle with
        // the layout's own text until setData fills them.
        viewFlipper.startFlipping();
    }

    /**
     * Copies the first three list entries into the three rows. Price, change and rate each get
     * text and a color from StockDisplayUtils.
     */
    private void bindData() {
        ScrollbarZSDataInfo.IndexinfoBean indexinfoBean = null;
        // A null list or one with fewer than three entries rebinds nothing, so the rows keep their
        // previous text; entries past index 2 are ignored.
        if (dataList != null && dataList.size() >= 3) {
            // A null entry leaves only that row unchanged, while the other rows are still updated.
            if (dataList.get(0) != null) {
                indexinfoBean = dataList.get(0);
                item1Name.setText(indexinfoBean.getIndexname());
                // The price is shown with its sign stripped, but its color is still chosen from
                // the signed nowv value.
                item1Price.setText(StockDisplayUtils.stripSignSafe(indexinfoBean.getNowv()));
                item1Price.setTextColor(StockDisplayUtils.colorForChangeText(indexinfoBean.getNowv()));
                item1Updown.setText(StockDisplayUtils.emptyToDash(indexinfoBean.getUpdown()));
                item1Updown.setTextColor(StockDisplayUtils.colorForChangeText(indexinfoBean.getUpdown()));
                item1UpdownRate.setText(StockDisplayUtils.emptyToDash(indexinfoBean.getUpdownrate()));
                // The rate text comes from getUpdownrate, but its color is chosen from getUpdown.
                item1UpdownRate.setTextColor(StockDisplayUtils.colorForChangeText(indexinfoBean.getUpdown()));
            }
            if (dataList.get(1) != null) {
                indexinfoBean = dataList.get(1);
                item2Name.setText(indexinfoBean.getIndexname());
                item2Price.setText(StockDisplayUtils.stripSignSafe(indexinfoBean.getNowv()));
                item2Price.setTextColor(StockDisplayUtils.colorForChangeText(indexinfoBean.getNowv()));
                item2Updown.setText(StockDisplayUtils.emptyToDash(indexinfoBean.getUpdown()));
                item2Updown.setTextColor(StockDisplayUtils.colorForChangeText(indexinfoBean.getUpdown()));
                item2UpdownRate.setText(StockDisplayUtils.emptyToDash(indexinfoBean.getUpdownrate()));
                item2UpdownRate.setTextColor(StockDisplayUtils.colorForChangeText(indexinfoBean.getUpdown()));
            }
            if (dataList.get(2) != null) {
                indexinfoBean = dataList.get(2);
                item3Name.setText(indexinfoBean.getIndexname());
                item3Price.setText(StockDisplayUtils.stripSignSafe(indexinfoBean.getNowv()));
                item3Price.setTextColor(StockDisplayUtils.colorForChangeText(indexinfoBean.getNowv()));
                item3Updown.setText(StockDisplayUtils.emptyToDash(indexinfoBean.getUpdown()));
                item3Updown.setTextColor(StockDisplayUtils.colorForChangeText(indexinfoBean.getUpdown()));
                item3UpdownRate.setText(StockDisplayUtils.emptyToDash(indexinfoBean.getUpdownrate()));
                item3UpdownRate.setTextColor(StockDisplayUtils.colorForChangeText(indexinfoBean.getUpdown()));
            }
        }
    }

    /**
     * Stops the flipper, removes all of its pages and clears the references. The rootView check
     * makes a second call do nothing.
     */
    public void stop() {
        if (rootView != null) {
            if (viewFlipper != null) {
                viewFlipper.stopFlipping();
                viewFlipper.removeAllViews();
                viewFlipper = null;
            }
            rootView = null;
        }
    }

    /**
     * 设置3组指数数据(名称,现价,涨跌,涨跌幅),少于3组时不显示
     *
     * @param listData      指数数据
     * @param clickListener 点击回调
     */
    public void setData(List<ScrollbarZSDataInfo.IndexinfoBean> listData, OnTextClickListener clickListener) {
        // Keeps the caller's list reference, not a copy, and replaces any earlier listener before
        // the rows are rebound.
        dataList = listData;
        this.clickListener = clickListener;
        bindData();
    }

    public interface OnTextClickListener {
        void onTextClick(View textView, int position);
    }
}
