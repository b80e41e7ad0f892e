/*
 * Binds stock ranking rows: name, code, market tag, current price, one indicator column and a
 * stock-type badge. mSortType, set through setSortType, picks which field the indicator column
 * shows and colours. Every view state is set on each bind, in both branches, so recycled rows
 * never keep values from an earlier stock.
 */
package com.talrevel.stock.quotes.adapter;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.StockRankingData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;

/**
 * @description: 股票排行列表适配器
 **/
public class StockRankingAdapter extends BaseQuickAdapter<StockRankingData.Stock, BaseViewHolder> {
    private SystemBasicActivity mActivity;
    private int mSortType;

    public StockRankingAdapter(SystemBasicActivity activity) {
        super(R.layout.item_mystock_constraintlayout);
        mActivity = activity;
    }

    private void bindItem(BaseViewHolder holder, StockRankingData.Stock sdc, int position) {
        // The divider is hidden under the last row and shown on every other row. Both cases are
        // set because row holders are recycled.
        if (position == getData().size() - 1) {
            holder.setGone(R.id.dividerLine, false);
        } else {
            holder.setVisible(R.id.dividerLine, true);
        }

        MarketTypeUtil.bindTagView(sdc.getTagColor(), sdc.getTagDisplay(), (TextView) holder.getView(R.id.stock_new_img_first), mActivity);

        TextView mTvName = (TextView) holder.getView(R.id.name_code_tv);
        TextView mTvCode = (TextView) holder.getView(R.id.code_value_tv);
        TextView mTvChange = (TextView) holder.getView(R.id.stock_new_img);

        // setTextSize(float) takes sp units, so these sizes match the explicit sp sizes used
        // below.
        mTvName.setTextSize(17);
        mTvCode.setTextSize(11);

        mTvName.setText(sdc.getStockname());
        mTvCode.setText(sdc.getStockcode());

        // 当前价格
        TextView mTvLastPrice = (TextView) holder.getView(R.id.best_new_price_tv);
        mTvLastPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The price colour follows the daily change rate, not the price itself.
        mTvLastPrice.setTextColor(StockDisplayUtils.colorForChangeText(sdc.getUpdownrate()));
        mTvLastPrice.setText(StockDisplayUtils.stripSignSafe(sdc.getNowpx()));

        // 指标值
        TextView mTvIndicatorValue = (TextView) holder.getView(R.id.up_down_value_tv);
        mTvIndicatorValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 0 uses updownrate, 1 fiveraiserate, 2 turnoverrate, 3 qratio, 4 amplitude, and any other
        // value tradingamount. The same field drives both the colour and the text.
        if (mSortType == 0) {
            mTvIndicatorValue.setTextColor(StockDisplayUtils.colorForChangeText(sdc.getUpdownrate()));
            mTvIndicatorValue.setText(StockDisplayUtils.emptyToDash(sdc.getUpdownrate()));
        } else if (mSortType == 1) {
            mTvIndicatorValue.setTextColor(StockDisplayUtils.colorForChangeText(sdc.getFiveraiserate()));
            mTvIndicatorValue.setText(StockDisplayUtils.emptyToDash(sdc.getFiveraiserate()));
        } else if (mSortType == 2) {
            mTvIndicatorValue.setTextColor(StockDisplayUtils.colorForChangeText(sdc.getTurnoverrate()));
            mTvIndicatorValue.setText(StockDisplayUtils.emptyToDash(sdc.getTurnoverrate()));
        } else if (mSortType == 3) {
            mTvIndicatorValue.setTextColor(StockDisplayUtils.colorForChangeText(sdc.getQratio()));
            mTvIndicatorValue.setText(StockDisplayUtils.emptyToDash(sdc.getQratio()));
        } else if (mSortType == 4) {
            mTvIndicatorValue.setTextColor(StockDisplayUtils.colorForChangeText(sdc.getAmplitude()));
            mTvIndicatorValue.setText(StockDisplayUtils.emptyToDash(sdc.getAmplitude()));
        } else {
            mTvIndicatorValue.setTextColor(StockDisplayUtils.colorForChangeText(sdc.getTradingamount()));
            mTvIndicatorValue.setText(StockDisplayUtils.emptyToDash(sdc.getTradingamount()));
        }

        //标签边框宽度 1dp
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.getResources().getDisplayMetrics());//px
        // The stroke is 1 dp converted to pixels, so on a screen of density 3 it is 3 px. The
        // badge background must be a GradientDrawable or the cast throws. Its stroke and the text
        // take colour C15 for type 2 and C12 for type 1, and any other type hides the badge.
        if (sdc.getStocktype() == 2) {
            int color = mActivity.getResColor(R.color.C15);
            GradientDrawable drawable = (GradientDrawable) mTvChange.getBackground();
            drawable.setStroke(strokeWidth, color);//设置线条的宽度和颜色
            mTvChange.setTextColor(color);
            mTvChange.setVisibility(View.VISIBLE);
            mTvChange.setText("");
        } else if (sdc.getStocktype() == 1) {
            int color = mActivity.getResColor(R.color.C12);
            GradientDrawable drawable = (GradientDrawable) mTvChange.getBackground();
            drawable.setStroke(strokeWidth, color);//设置线条的宽度和颜色
            mTvChange.setTextColor(color);
            mTvChange.setVisibility(View.VISIBLE);
            mTvChange.setText("");
        } else {
            mTvChange.setVisibility(View.GONE);
        }

        // Reassigned on every bind so that a click opens the stock this row currently shows.
        holder.itemView.setOnClickListener(v ->
                MarketTypeUtil.openRankingStock(sdc)
        );
    }

    @Override
    protected void convert(BaseViewHolder holder, StockRankingData.Stock stockBean) {
        // The layout position is compared with the data size to find the last row.
        bindItem(holder, stockBean, holder.getLayoutPosition());
    }

    /**
     * Only stores the value; rows already bound keep their old indicator until the adapter
     * refreshes them.
     */
    public void setSortType(int tabPos) {
        mSortType = tabPos;
    }

}
