/*
 * Binds a hot-sector card from a list payload, using only its first entry. It shows the sector
 * name, update time, change rate colored from the rate text, the selection reason, and up to two
 * of the sector's stocks. Three views are registered as child click targets.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.entity.kotlinData.StockEventPickDetail;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class HotBlockProvider extends BaseItemProvider<FindDataNewResponse.FindDataType, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, FindDataNewResponse.FindDataType f, int position) {
        MyApplication.setGrayFilter(helper.getView(R.id.hotBlockLayout));
        // Unchecked cast: for this view type the payload must be a list of
        // StockEventPickDetailItem.
        List<StockEventPickDetail.StockEventPickDetailItem> items = (List<StockEventPickDetail.StockEventPickDetailItem>) f.getData();

        // A null or empty list returns after the filter is applied, leaving the previous content
        // in place.
        if (CommonUtils.isEmptyList(items)) {
            return;
        }

        StockEventPickDetail.StockEventPickDetailItem item = items.get(0);

        helper.setText(R.id.blockName, item.getPlatename());

        helper.setText(R.id.blockUpdateTime, item.getCreatetime());

        helper.setText(R.id.blockUpdownRate, item.getUpdownrate());
        helper.setTextColor(R.id.blockUpdownRate, ImageUtil.getChangeColor(item.getUpdownrate()));

        helper.setText(R.id.blockDesc, item.getSelectionreason());

        List<StockEventPickDetail.StockEventPickDetailItem.Stock> stocks = item.getStocks();
        // The four stock cells are blanked first, so a recycled holder does not keep stocks from
        // an earlier item when this one has fewer than two.
        helper.setText(R.id.blockStock1, "");
        helper.setText(R.id.blockStock1UpdownRate1, "");
        helper.setText(R.id.blockStock2, "");
        helper.setText(R.id.blockStock1UpdownRate2, "");
        if (!CommonUtils.isEmptyList(stocks)) {
            //第一支股票
            helper.setText(R.id.blockStock1, stocks.get(0).getStockname());
            helper.setText(R.id.blockStock1UpdownRate1, stocks.get(0).getUpdownrate());
            helper.setTextColor(R.id.blockStock1UpdownRate1, ImageUtil.getChangeColor(stocks.get(0).getUpdownrate()));
            //第二支股票
            if (stocks.size() > 1) {
                // Stocks beyond the second are not shown.
                helper.setText(R.id.blockStock2, stocks.get(1).getStockname());
                helper.setText(R.id.blockStock1UpdownRate2, stocks.get(1).getUpdownrate());
                helper.setTextColor(R.id.blockStock1UpdownRate2, ImageUtil.getChangeColor(stocks.get(1).getUpdownrate()));
            }

        }

        // Clicks on these ids reach the adapter's item-child click listener, which tells them
        // apart by view id.
        helper.addOnClickListener(R.id.hotBlockLayout, R.id.goDetailsBtn, R.id.oneBlockLyaout);
    }

    @Override
    public int viewType() {
        // Items of type 8 are routed here.
        return 8;
    }

    @Override
    public int layout() {
        return R.layout.item_find_recommand_hotblock;
    }

}
