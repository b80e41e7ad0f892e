/*
 * Shows give-position rows for a user without an account, inflating one row per
 * GivePositionData.DataBean. On each bind the market value is animated over one second from the
 * number currently in its TextView to the bean's value, formatted with as many decimals as the
 * bean's value string has. Tapping a row opens stock trading through RequestManager2 when the bean
 * has an inner code and a detailed market. The list is held by reference, and setItems replaces it
 * and redraws every row.
 */
package com.talrevel.stock.fragment.trade.adapter;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.GivePositionData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;

import java.util.List;
import java.util.Locale;

public class NoAccountGivePositionAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    List<GivePositionData.DataBean> items;
    /**
     * Decimal places for the animated market value, recomputed from the bean's value on every
     * bind.
     */
    int valueScale;

    public NoAccountGivePositionAdapter(List<GivePositionData.DataBean> data, Context mContext) {
        super();
        if (data != null) {
            items = data;
        }
        if (mContext != null) {
            context = mContext;
        }
    }

    /**
     * Counts the digits after the last dot, falling back to 2: "1234.567" gives 3, "12" gives 2,
     * and "12." gives 0 digits so it stays 2.
     */
    private void updateValueScale(String value) {
        valueScale = 2;
        if (!CommonUtils.isEmpty(value)) {

            if (value.contains(".")) {
                int index = value.lastIndexOf(".");
                if (index > -1) {
                    String point = value.substring(index + 1);
                    int count = point.length();
                    if (count > 0) {
                        valueScale = count;
                    }
                }
            }
        }
    }

    @Override public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public void setItems(List<GivePositionData.DataBean> data) {
        // A null argument keeps the current list, but the rows are still redrawn.
        if (data != null) {
            items = data;
        }
        this.notifyDataSetChanged();
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, final int position) {
        try {
            // Null entries are skipped; any exception, such as a value that does not parse as a
            // number, is printed and ends binding for that row.
            if (null != items.get(position)) {
                final GivePositionData.DataBean bean = items.get(position);
                TextView marketTypeTv = (TextView) holder.getView(R.id.marketType);
                final TextView tvMarketValue = (TextView) holder.getView(R.id.marketValue);
                holder.setText(R.id.stockNmae, bean.getStockName());
                holder.setText(R.id.stockNum, bean.getQuantity());
                holder.setText(R.id.innerCode, bean.getSymbol());
                this.updateValueScale(bean.getMarketValue());

                // The start value is whatever text the recycled view already shows, so a row
                // animates from its previous value; if that text is not a number, parsing throws
                // and the label, click listener and animation below are skipped.
                final float startFloat = Float.parseFloat(tvMarketValue.getText().toString());
                final float endFloat = Float.parseFloat(bean.getMarketValue());

                // The market label is set only after both values have parsed.
                StockDisplayUtils.setMarketLabel(bean.getDetailedMarket(), marketTypeTv);

                holder.setOnClickListener(R.id.position_item, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Trading opens only when both the inner code and the detailed market are
                        // non-empty.
                        if (!(CommonUtils.isEmpty(bean.getInnerCode()) || CommonUtils.isEmpty(bean.getDetailedMarket()))) {
                            RequestManager2.openStockTrade(MarketTypeUtil.getMarketId(bean.getDetailedMarket()), bean.getInnerCode(), bean.getSymbol(), bean.getStockName(),
                                    bean.getDetailedMarket(), bean.getBeforetradingstatus());
                        }
                    }
                });

                // Copied into a final local so this row's listener keeps its own scale even if a
                // later bind changes the field.
                final int scale = valueScale;
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(startFloat, endFloat);
                valueAnimator.setDuration(1000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @SuppressLint("DefaultLocale") @Override public void onAnimationUpdate(ValueAnimator animation) {
                        // Locale.US keeps a dot as the decimal separator; with scale 3 the pattern
                        // is "%.3f", so 1234.5 shows as "1234.500".
                        String str = String.format(Locale.US, "%." + scale + "f", Double.parseDouble(animation.getAnimatedValue().toString()));
                        tvMarketValue.setText(str);
                    }
                });
                valueAnimator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_n_a_give_position_item, viewGroup, false);
        return new BaseViewHolder(view);
    }
}
