/*
 * Shows up to three market index rows inside a ViewFlipper, which starts cycling with vertical in
 * and out animations as soon as the view is built. setDataAndListener stores the list and the
 * click listener, then fills the rows from the first three entries. A tap on row one, two or three
 * reports position 0, 1 or 2 to whatever listener is set at that moment. release stops the
 * flipping and drops the flipper and the inflated root.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直轮播展示三个指数信息的view
 */

public class MarqueeVerticalBottomTextView extends LinearLayout {
    private ViewFlipper flipper;

    private View rootView;
    private Context context;
    LinearLayout oneInfoLayout, twoInfoLayout, threeInfoLayout;
    TextView oneNameView, onePriceView, oneRateView, twoNameView, twoPriceView, twoRateView, threeNameView, threePriceView, threeRateView;
    private List<ScrollbarZSDataInfo.IndexinfoBean> indexList = new ArrayList<>();
    private OnItemClickListener2 itemClickListener;

    public MarqueeVerticalBottomTextView(Context context) {
        // Delegates to the two-argument constructor, which already stores the context and builds
        // the views.
        this(context, null);
        this.context = context;
    }

    public MarqueeVerticalBottomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before initViews, which inflates the layout with this field.
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the XML root's own layout parameters are not applied;
        // addView below supplies full width and wrapped height instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_viewflipper_bottom, null);
        flipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        oneInfoLayout = rootView.findViewById(R.id.one_info_llayout);
        twoInfoLayout = rootView.findViewById(R.id.two_info_llayout);
        threeInfoLayout = rootView.findViewById(R.id.three_info_llayout);

        oneNameView = rootView.findViewById(R.id.name);
        onePriceView = rootView.findViewById(R.id.price);
        oneRateView = rootView.findViewById(R.id.updownrate);

        twoNameView = rootView.findViewById(R.id.two_name);
        twoPriceView = rootView.findViewById(R.id.two_price);
        twoRateView = rootView.findViewById(R.id.two_updownrate);

        threeNameView = rootView.findViewById(R.id.three_name);
        threePriceView = rootView.findViewById(R.id.three_price);
        threeRateView = rootView.findViewById(R.id.three_updownrate);


        // The listener is looked up at click time, so taps before setDataAndListener, or with a
        // null listener, do nothing.
        oneInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, 0);
                }
            }
        });

        twoInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, 1);
                }
            }
        });

        threeInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, 2);
                }
            }
        });

        flipper.setInAnimation(context, R.anim.marquee_vertical_textview_in);
        flipper.setOutAnimation(context, R.anim.marquee_vertical_textview_out);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
        // Flipping starts before any data is bound, so the rows cycle with whatever the layout
        // shows until setDataAndListener runs.
        flipper.startFlipping();

    }

    private void bindData() {
        // Needs at least three entries, otherwise no row is updated and earlier text stays; a null
        // entry skips only its own row, and entries beyond the third are ignored.
        if (indexList == null || indexList.size() < 3) {
            return;
        }
        if (indexList.get(0) != null) {
            ScrollbarZSDataInfo.IndexinfoBean shortInfoVo = indexList.get(0);
            oneNameView.setText(formatName(shortInfoVo));
            onePriceView.setText(StockDisplayUtils.stripSignSafe(shortInfoVo.getNowv()));
            // The price colour follows the change-rate string, while the rate text colour follows
            // the absolute change string.
            onePriceView.setTextColor(StockDisplayUtils.colorForChangeText(shortInfoVo.getUpdownrate()));
            oneRateView.setText(StockDisplayUtils.emptyToDash(shortInfoVo.getUpdownrate()));
            oneRateView.setTextColor(StockDisplayUtils.colorForChangeText(shortInfoVo.getUpdown()));
        }
        if (indexList.get(1) != null) {
            ScrollbarZSDataInfo.IndexinfoBean middleInfoVo = indexList.get(1);
            twoNameView.setText(formatName(middleInfoVo));
            twoPriceView.setText(StockDisplayUtils.stripSignSafe(middleInfoVo.getNowv()));
            twoPriceView.setTextColor(StockDisplayUtils.colorForChangeText(middleInfoVo.getUpdownrate()));
            twoRateView.setText(StockDisplayUtils.emptyToDash(middleInfoVo.getUpdownrate()));
            twoRateView.setTextColor(StockDisplayUtils.colorForChangeText(middleInfoVo.getUpdown()));
        }
        if (indexList.get(2) != null) {
            ScrollbarZSDataInfo.IndexinfoBean longInfoVo = indexList.get(2);
            threeNameView.setText(formatName(longInfoVo));
            threePriceView.setText(StockDisplayUtils.stripSignSafe(longInfoVo.getNowv()));
            threePriceView.setTextColor(StockDisplayUtils.colorForChangeText(longInfoVo.getUpdownrate()));
            threeRateView.setText(StockDisplayUtils.emptyToDash(longInfoVo.getUpdownrate()));
            threeRateView.setTextColor(StockDisplayUtils.colorForChangeText(longInfoVo.getUpdown()));
        }
    }


    /**
     * 停止轮播并释放flipper
     */
    public void release() {
        // Acts once: after the first call rootView is null, so later calls do nothing. Flipping is
        // not restarted anywhere, and bindData still writes to the row views held in fields.
        if (rootView != null) {
            if (flipper != null) {
                flipper.stopFlipping();
                flipper.removeAllViews();
                flipper = null;
            }
            rootView = null;
        }
    }

    public String formatName(ScrollbarZSDataInfo.IndexinfoBean shortInfoVo) {
        // Prefers the short name; otherwise the full index name is cut to its first two
        // characters, e.g. "ABCDE" gives "AB", while a name of two characters or fewer, an empty
        // one or null is returned unchanged.
        if (!TextUtils.isEmpty(shortInfoVo.getShortname())) {
            return shortInfoVo.getShortname();
        }
        String name = shortInfoVo.getIndexname();
        if (!TextUtils.isEmpty(name) && name.length() > 2) {
            return name.substring(0, 2);
        }
        return name;
    }


    public void setDataAndListener(List<ScrollbarZSDataInfo.IndexinfoBean> listData, OnItemClickListener2 onTextClickListener) {
        // The list is kept by reference and bound immediately; later changes to it show only when
        // this method is called again.
        this.indexList = listData;
        this.itemClickListener = onTextClickListener;
        bindData();
    }


    //指数条目点击回调
    public interface OnItemClickListener2 {
        /**
         * position is the row index 0 to 2, matching the index into the list passed to
         * setDataAndListener.
         */
        void onItemClick(View v, int position);
    }
}
