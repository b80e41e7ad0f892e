/*
 * Binds each stock row of the win-lot result dialog: a title of name, code and market abbreviation
 * sized and shortened to fit, plus a nested list of broker results built from the row's result
 * list with ResultStateAdatper. The row's open flag shows or hides that nested list and flips the
 * arrow icon. Clicks on the stock view go to the adapter's child-click listener.
 */
package com.talrevel.stock.hkus.new_stock_center.dialog.win_lot_result.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.hkus.new_stock_center.dialog.win_lot_result.bean.SubResultBean;
import com.talrevel.stock.hkus.ui.RecyclerViewSpacesItemDecoration;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class WinLotResultContentAdapter extends BaseQuickAdapter<SubResultBean.DataBean.PublishListBean, BaseViewHolder> {
    public final static int TYPE_FIRST = 0;
    public final static int TYPE_SECOND = 1;

    public WinLotResultContentAdapter(@Nullable List<SubResultBean.DataBean.PublishListBean> data) {
        super(R.layout.item_win_lot_result_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubResultBean.DataBean.PublishListBean item) {
        ImageView ivIcon = helper.getView(R.id.tv_item_win_lot_result_content_img);
        TextView tvTitle = helper.getView(R.id.tv_item_win_lot_result_content_title);
        setStockTitle(tvTitle, item.getStockName(), item.getSymbol(), String.valueOf(item.getDetailMarket()));
        RecyclerView recyclerView = helper.getView(R.id.rv_item_win_lot_result_content_broker_state);

        // A fresh layout manager and adapter are set on every bind, so a recycled row never keeps
        // another stock's broker results.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new ResultStateAdatper(item.getResultList()));
        // The spacing decoration is added only once per RecyclerView. Without this check, each
        // rebind of a recycled row would stack another gap.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(5));
        }
        recyclerView.setVisibility(item.isOpen() ? View.VISIBLE : View.GONE);
        ivIcon.setImageResource(item.isOpen() ? R.drawable.icon_up_gray : R.drawable.icon_down_gray);
        // setGone shows the view when its flag is true, so the arrow and divider appear only when
        // the icon is not marked hidden.
        helper.setGone(R.id.tv_item_win_lot_result_content_img, !item.isHiddenIcon());
        helper.setGone(R.id.v_item_win_lot_result_content_line, !item.isHiddenIcon());
        helper.addOnClickListener(R.id.stockView);
    }

    /**
     * Returns early when the name or code is empty, after clearing the title text so a recycled
     * row shows no earlier stock.
     */
    private void setStockTitle(TextView textTitle, String stockName, String stockCode, String detailMarket) {
        if (CommonUtils.isEmptyText(stockName) || CommonUtils.isEmptyText(stockCode)) {
            textTitle.setText("");
            return;
        }
        int size = com.talrevel.stock.image.basic.StockDisplayUtils.chooseLengthBucket(stockName, 12, 14, 16, 10, 9, 8);
        StringBuilder b = new StringBuilder(stockName);
        // Display width, not character count, decides the cut. A width above 20 keeps the first 20
        // characters, and a width above 23 keeps 23; "..." is then added. For example, width 22
        // keeps 20 characters. If the cut index passes the name's character count, replace throws
        // and the catch leaves the name whole.
        try {
            int len = com.talrevel.stock.image.basic.StockDisplayUtils.calcTextWidth(stockName);
            if (len > 20) {
                if (23 < len) {
                    b.replace(23, stockName.length(), "...");
                } else {
                    b.replace(20, stockName.length(), "...");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        b.append(String.format(" — %s.%s", stockCode, MarketTypeUtil.getMarketAbbr(detailMarket)));
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        textTitle.setText(b.toString());
    }
}
