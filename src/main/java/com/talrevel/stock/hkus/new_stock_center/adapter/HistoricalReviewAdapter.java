/*
 * Binds historical review rows, one layout per entry of view type 1000, filling market label,
 * stock name, code, listing date and profit from each record.
 */
package com.talrevel.stock.hkus.new_stock_center.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_center.bean.HistoricalReviewData;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.List;

/**
 * @ClassName: HistoricalReviewAdapter
 */
public class HistoricalReviewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Entries must report this type from getItemType to be bound; any other type matches no case
     * in convert.
     */
    public static final int ITEM_TYPE_HISTORY = 1000;

    public HistoricalReviewAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_TYPE_HISTORY, R.layout.subscribe_record_history_n_s_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case ITEM_TYPE_HISTORY:
                try {
                    // Any failure while binding, such as a failed cast or a null field, is caught
                    // and printed, so the row may be left partly filled.
                    HistoricalReviewData.DataBean.RecordListBean bean = (HistoricalReviewData.DataBean.RecordListBean) item;
                    TextView marketType = (TextView) helper.getView(R.id.marketType);
                    StockDisplayUtils.setMarketLabel(String.valueOf(bean.getDetailMarket()), marketType);
                    helper.setText(R.id.stockName, bean.getStockName());
                    TextView stockNameTV = (TextView) helper.getView(R.id.stockName);
                    // The name's text size in sp comes from StockDisplayUtils.textLengthLevel
                    // applied to the stock name.
                    int size = StockDisplayUtils.textLengthLevel(bean.getStockName(),16);
                    stockNameTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
                    helper.setText(R.id.stockCode, bean.getSymbol());
                    helper.setText(R.id.launchDate, bean.getIpoDate());
                    helper.setText(R.id.profitLoss, bean.getProfit());
                    // The profit color is derived from the same profit string that is displayed.
                    helper.setTextColor(R.id.profitLoss,StockDisplayUtils.colorForPercentString(bean.getProfit()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
