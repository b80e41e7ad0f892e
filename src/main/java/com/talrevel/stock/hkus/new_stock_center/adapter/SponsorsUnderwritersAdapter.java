/*
 * Binds the rows of a sponsor or underwriter's issue history for entries of type 1000, each
 * showing the stock as name(code), a fixed "subscribing now" label and an optional maximum
 * leverage value.
 */
package com.talrevel.stock.hkus.new_stock_center.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_center.bean.SponsorsUnderwritersHistoryListData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

/**
 * @ClassName: SponsorsUnderwritersAdapter
 * @Description: 发行认购历史
 */
public class SponsorsUnderwritersAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int ITEM_TYPE_SUBSCRIBING = 1000;//正在火热认购

    public SponsorsUnderwritersAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_TYPE_SUBSCRIBING, R.layout.sponsors_underwriters_history_n_s_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case ITEM_TYPE_SUBSCRIBING:
                try {
                    SponsorsUnderwritersHistoryListData.DataBean.SubscribingItemsBean bean = (SponsorsUnderwritersHistoryListData.DataBean.SubscribingItemsBean) item;
                    // Name and code are joined as name(code), for example "ABC(00001)".
                    helper.setText(R.id.underwritersAnalysisTxt, String.format("%s(%s)", bean.getStockName(), bean.getStockCode()));
                    helper.setText(R.id.underwritersAnalysisDetailTxt, "正在火热认购中");
                    helper.setText(R.id.subMultiplierTxt,bean.getMaxLeverage());
                    // BaseViewHolder.setGone shows the view when its second argument is true, so
                    // the multiplier is hidden whenever CommonUtils.hasValue reports that the
                    // leverage has no value.
                    helper.setGone(R.id.subMultiplierTxt,!CommonUtils.hasValue(bean.getMaxLeverage()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
