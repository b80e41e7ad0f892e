/*
 * Binds each ranking entry as a collapsible row. The row shows a trophy icon, the stock name and
 * code, the profit value, and a nested broker-profit list inside an ExpandableLayout. Each item's
 * expand flag decides on bind whether the layout opens or closes. The arrow at the end of the
 * profit text follows the expansion state.
 */
package com.talrevel.stock.hkus.new_stock_center.history_review.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_center.history_review.bean.HistoryReviewBean;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ExpandableLayout;
import com.talrevel.stock.util.StockUtils;

import java.util.List;

public class IncomeListAdapter extends BaseQuickAdapter<HistoryReviewBean.DataBean.RankingListsBean, BaseViewHolder> {
    /**
     * Appended after a dot to each stock code; it stays empty until setMarket is called.
     */
    private String market = "";

    public void setMarket(String market) {
        this.market = market;
    }

    public IncomeListAdapter(@Nullable List<HistoryReviewBean.DataBean.RankingListsBean> data) {
        super(R.layout.item_history_review_income_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryReviewBean.DataBean.RankingListsBean item) {

        final TextView tvIncome = helper.getView(R.id.tv_item_history_review_list_profit_value);
        ExpandableLayout expandableLayout = helper.getView(R.id.expand_item_history_review_list_broker);

        expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction) {
                // A fraction of exactly 0 shows the down arrow, and any fraction above 0 shows the
                // up arrow.
                tvIncome.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, expansionFraction == 0 ? R.drawable.ipo_detail_down_gray : R.drawable.ipo_detail_up_gray, 0);
            }
        });

        if (item.isExpand()) {
            expandableLayout.expand();
        } else {
            expandableLayout.collapse();
        }
        int trophyIcon;
        // The icon cycles through three drawables by adapter position. Position 4 gives 4 % 3 = 1
        // and the second icon. A position of -1 gives -1 in Java and falls to the default first
        // icon.
        switch (helper.getAdapterPosition() % 3) {
            case 0:
                trophyIcon = R.drawable.ipo_history_no1;
                break;
            case 1:
                trophyIcon = R.drawable.ipo_history_no2;
                break;
            case 2:
                trophyIcon = R.drawable.ipo_history_no3;
                break;
            default:
                trophyIcon = R.drawable.ipo_history_no1;
                break;
        }

        helper.setImageResource(R.id.iv_item_history_review_list_icon, trophyIcon);
        try {
            helper.setText(R.id.tv_item_history_review_list_name, item.getStockName());
            // For code 123 and market X the text is 123.X. An exception here skips the remaining
            // text steps.
            helper.setText(R.id.tv_item_history_review_list_code, String.format("%s.%s", item.getStockCode(), market));
            tvIncome.setText(item.getProfitValue());
            tvIncome.setTextColor(StockDisplayUtils.colorForDoubleSign(StockUtils.parseFirstDouble(item.getProfitValue())));

        } catch (Exception ignored) {
        }

        // A nested adapter and a vertical layout manager are set only when isEmptyList reports the
        // broker list as non-empty.
        if (!CommonUtils.isEmptyList(item.getBrokerProfits())) {
            RecyclerView rvBrokerProfits = helper.getView(R.id.rv_item_history_review_list_broker_info);
            BrokerInfoAdapter brokerInfoAdapter = new BrokerInfoAdapter(item.getBrokerProfits());
            rvBrokerProfits.setLayoutManager(new LinearLayoutManager(mContext));
            rvBrokerProfits.setAdapter(brokerInfoAdapter);
        }
    }
}
