/*
 * Binds a row of hot stocks as a horizontal list. Each entry shows its name, its rate colored by
 * StockDisplayUtils.colorForPercent and its description, and opens the stock's detail page when
 * tapped. convert casts the item's data to a list of stocks, builds a fresh HotStockAdapter for it
 * and stores the stocks' inner codes, joined by commas, as the tag of changeStockBtn, where the
 * adapter's child click handler can read them. toStockDataContext maps one stock to the context
 * that MarketTypeUtil.openStockDetail takes.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.entity.HotStockData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

/**
 * @ Description: 牛人推荐个股热点
 */
public class FindHotStockItemProvider extends BaseItemProvider<FindDataNewResponse.FindDataType, BaseViewHolder> {
    @Override
    public int viewType() {
        // The multi-type adapter routes items with this key to this provider, so it must differ
        // from the other providers' keys.
        return 5;
    }

    @Override
    public int layout() {
        return R.layout.item_find_recommand_hotstock;
    }

    @Override
    public void convert(BaseViewHolder helper, FindDataNewResponse.FindDataType item, int position) {
        MyApplication.setGrayFilter(helper.getView(R.id.linearLayout28));
        // A payload that is not a List throws ClassCastException here; a List holding other
        // element types fails later, when an element is read as a Stock.
        List<HotStockData.Stock> recyclerData = (List<HotStockData.Stock>) item.getData();
        // On an empty or null list the row's RecyclerView and button tag are cleared so a recycled
        // holder does not show what it last bound.
        if (CommonUtils.isListEmpty(recyclerData)) {
            RecyclerView emptyRecyclerView = helper.getView(R.id.hotstockRecyclerView);
            emptyRecyclerView.setAdapter(null);
            helper.setTag(R.id.changeStockBtn, "");
            return;
        }
        // A new layout manager and adapter are created on every bind, which replaces the null
        // adapter an earlier empty bind may have left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView = helper.getView(R.id.hotstockRecyclerView);
        recyclerView.setLayoutManager(layoutManager);
        BaseQuickAdapter quickAdapter = new HotStockAdapter(R.layout.item_find_hotstock,
                recyclerData);
        recyclerView.setAdapter(quickAdapter);
        quickAdapter.setNewData(recyclerData);

        // For example, inner codes 1001, 2002 and 3003 give the tag 1001,2002,3003.
        String innerCodes = joinInnerCodes(recyclerData);
        helper.setTag(R.id.changeStockBtn, innerCodes);
        helper.addOnClickListener(R.id.changeStockBtn);

    }

    /**
     * As an inner, non-static class, it can call the enclosing provider's toStockDataContext from
     * its click handler.
     */
    public class HotStockAdapter extends BaseQuickAdapter<HotStockData.Stock, BaseViewHolder> {

        public HotStockAdapter(int layoutResId, @Nullable List<HotStockData.Stock> data) {
            super(layoutResId, data);
        }

        private void openStockDetail(HotStockData.Stock item, View view) {
            MarketTypeUtil.openStockDetail(toStockDataContext(item));
        }

        @Override
        protected void convert(BaseViewHolder helper, HotStockData.Stock item) {
            helper.setText(R.id.hotstockName, item.getStockname());
            helper.setText(R.id.hotstockUpdownRate, item.getRate());
            helper.setTextColor(R.id.hotstockUpdownRate, StockDisplayUtils.colorForPercent(item.getRate()));

            helper.setText(R.id.hotstockDec, item.getDescription());

            // The listener is set on each bind so that it captures the stock now shown in this
            // recycled entry, not the one bound before.
            helper.getView(R.id.linearLayout29).setOnClickListener((view) -> {
                openStockDetail(item, view);
            });
        }
    }

    /**
     * Copies the code, inner code, market and name; no other StockDataContext field is set here.
     */
    private StockDataContext toStockDataContext(HotStockData.Stock stock) {
        StockDataContext context = new StockDataContext();
        context.setStockCode(stock.getStockcode());
        context.setInnerCode(stock.getInnercode());
        context.setStockMarket(stock.getMarket());
        context.setStockName(stock.getStockname());
        return context;
    }

    /**
     * Joins inner codes in list order with commas and no trailing separator. A single stock gives
     * just its code, and a null or empty list gives the empty string.
     */
    private String joinInnerCodes(List<HotStockData.Stock> recyclerData) {
        if (CommonUtils.isListEmpty(recyclerData)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < recyclerData.size(); i++) {
            builder.append(recyclerData.get(i).getInnercode());
            if (i != recyclerData.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }


}
