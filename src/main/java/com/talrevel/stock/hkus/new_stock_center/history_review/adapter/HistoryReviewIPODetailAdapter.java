/*
 * Binds each IPO detail row as a code-and-name header beside a horizontal RecyclerView of text
 * columns. The horizontal lists of all rows are kept scrolled together through one shared
 * LoggingScrollSyncManager. On bind, a row's list is first placed at the manager's saved first
 * visible position and offset, then registered with the manager. A scroll listener then forwards
 * the row's own scrolls back to the manager. Tapping a column opens the row's stock using
 * detailMarket, so setDetailMarket should be called before rows can be tapped.
 */
package com.talrevel.stock.hkus.new_stock_center.history_review.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.daytrade.constant.DayTradeConstants;
import com.talrevel.stock.hkus.new_stock_center.history_review.bean.ProfitDetailBean;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.doublescroll.LoggingScrollSyncManager;

import java.util.List;

/**
 * 历史打新复盘-盈亏统计-详情
 */
public class HistoryReviewIPODetailAdapter extends BaseQuickAdapter<ProfitDetailBean.DataBean.DetailsBean, BaseViewHolder> {

    /**
     * Shared by every row and may be null; when it is null, rows neither restore a position nor
     * sync scrolling.
     */
    private LoggingScrollSyncManager scrollManager;

    public void setMarket(String market) {
        this.market = market;
    }

    private String market = "";

    public void setDetailMarket(String detailMarket) {
        this.detailMarket = detailMarket;
    }

    /**
     * Read only by the column click handler to look up the market id and open the stock; it
     * defaults to an empty string.
     */
    private String detailMarket = "";

    public HistoryReviewIPODetailAdapter(@Nullable List<ProfitDetailBean.DataBean.DetailsBean> data, LoggingScrollSyncManager manager) {
        super(R.layout.a_stock_item_layout, data);
        scrollManager = manager;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfitDetailBean.DataBean.DetailsBean item) {
        final ProfitDetailBean.DataBean.DetailsBean fitem = item;
        helper.setText(R.id.stockCode, item.getStockCode());
        helper.setText(R.id.stockName, item.getStockName());
        TextView tvStockName = helper.getView(R.id.stockName);
        tvStockName.setTextSize(StockDisplayUtils.textSizeByLength(item.getStockName(), 12, 16, 5));
        StockDisplayUtils.setMarketLabel("HK", (TextView) helper.getView(R.id.stock_type));
        helper.setNestView(R.id.a_stock_item);
        helper.addOnClickListener(R.id.head_view);
        RecyclerView itemRecyclerView;
        itemRecyclerView = helper.getView(R.id.itemRv);
        // A new layout manager is built on every bind. The manager's saved position and offset are
        // applied before it is attached, so a reused row starts aligned with the others.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager
                .HORIZONTAL, false);
        if (scrollManager != null) {
            layoutManager.scrollToPositionWithOffset(scrollManager.firstVisiblePosition, scrollManager.firstVisibleOffset);
        }
        layoutManager.setInitialPrefetchItemCount(DayTradeConstants.sortLabels.length);
        itemRecyclerView.setHasFixedSize(true);
        itemRecyclerView.setFocusableInTouchMode(false);
        itemRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        itemRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) itemRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        if (scrollManager != null) {
            scrollManager.register(itemRecyclerView);
        }
        // Each bind creates a fresh TextAdapter over the item's inner string list. The click
        // handler uses fitem, the final copy of item, because the anonymous class needs a final
        // reference.
        TextAdapter mAdapter = new TextAdapter(item.getInnerList());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(detailMarket),
                        String.valueOf(fitem.getInnerCode()), fitem.getStockCode(), fitem
                                .getStockName(), detailMarket);

            }
        });
        itemRecyclerView.setAdapter(mAdapter);
        RecyclerView.OnScrollListener onScrollListener = null;
        // The listener is cached in the view tag. On a rebind the same instance is removed here
        // and added again below, so a recycled row carries only one copy.
        Object listener = itemRecyclerView.getTag();
        if (listener != null) {
            onScrollListener = (RecyclerView.OnScrollListener) listener;
            itemRecyclerView.removeOnScrollListener(onScrollListener);
        } else {
            onScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Forwards this row's dx and dy to the manager only when the manager's
                    // scrolling flag is clear.
                    if (scrollManager != null && !scrollManager.scrolling) {

                        scrollManager.scrollAll(recyclerView, dx, dy);
                    }

                }
            };
            itemRecyclerView.setTag(onScrollListener);
        }
        //设置延时不显示
        helper.setGone(R.id.isDelay, false);
        itemRecyclerView.addOnScrollListener(onScrollListener);
    }
}
