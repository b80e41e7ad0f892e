/*
 * Lists an account's stock positions in a RecyclerView, one row per PositionListBean. setItems
 * replaces the list, and setFixedItemCount can override the row count the RecyclerView sees.
 * onBindViewHolder writes each field through StockDisplayUtils, colours price and profit by sign,
 * and sends row clicks through dispatchItemClick to the OnItemClickListener2.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.all_page.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AllAccountTradeTjzBean;
import com.talrevel.stock.hkus.interfaces.OnItemClickListener2;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票列表的适配器
 */
public class AllAccountStockListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int VIEW_TYPE_NONE = -1;

    public static final int VIEW_TYPE_ALT = 2;

    private List<AllAccountTradeTjzBean.DataBean.PositionListBean> items = new ArrayList<>();
    private OnItemClickListener2 clickListener;
    /**
     * -1 means the count follows items.size() and any other value is reported as is, e.g. 3 with
     * 10 items shows only the first 3 rows. A value above items.size() makes items.get throw for
     * the extra positions, which the catch in onBindViewHolder only prints.
     */
    private int fixedItemCount = -1;
    private boolean showAccountImg = true;

    public AllAccountStockListAdapter(boolean isShowAccountImg){
        this.showAccountImg = isShowAccountImg;
    }

    /**
     * Does nothing when no listener is set; passes the holder's allCLayout view rather than the
     * clicked view v.
     */
    private void dispatchItemClick(final BaseViewHolder holder, final int position, final AllAccountTradeTjzBean.DataBean.PositionListBean accessData, View v) {
        if (clickListener != null)
            clickListener.onItemClick(holder.getView(R.id.allCLayout), position, accessData);
    }

    public List<AllAccountTradeTjzBean.DataBean.PositionListBean> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        if (-1 == fixedItemCount)
            return items.size();
        else
            return fixedItemCount;
    }

    public AllAccountTradeTjzBean.DataBean.PositionListBean getItem(int position) {
        return items.get(position);
    }

    /**
     * A null ops leaves an empty list instead of throwing.
     */
    public void setItems(List<AllAccountTradeTjzBean.DataBean.PositionListBean> ops) {
        this.items = new ArrayList<>();
        if (ops != null)
            this.items.addAll(ops);
        notifyDataSetChanged();
    }


    public void setFixedItemCount(int itemCountValue){
        this.fixedItemCount = itemCountValue;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener2 onItemsClickListener) {
        this.clickListener = onItemsClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        try {
            final AllAccountTradeTjzBean.DataBean.PositionListBean bean = items.get(position);

            holder.setText(R.id.stockNameTV, StockDisplayUtils.emptyToDash(bean.getStockName()));
            holder.setText(R.id.stockValueTv, StockDisplayUtils.emptyToDash(bean.getStockValue()));
            holder.setText(R.id.nowPriceTv, StockDisplayUtils.stripSign(bean.getNowPrice()));
            holder.setText(R.id.costTv, StockDisplayUtils.emptyToDash(bean.getCost()));
            holder.setText(R.id.qtyTv, StockDisplayUtils.emptyToDash(bean.getQty()));
            holder.setText(R.id.availableTv, StockDisplayUtils.emptyToDash(bean.getAvailable()));
            holder.setText(R.id.profitTv, StockDisplayUtils.emptyToDash(bean.getProfit()));
            // Short positions (getIsShort() == 1) always show "--" for the profit rate.
            holder.setText(R.id.profitRateTv, StockDisplayUtils.emptyToDash(1 == bean.getIsShort()?"--":bean.getProfitRate()));
            holder.setTextColor(R.id.nowPriceTv, StockDisplayUtils.colorForChangeText(bean.getNowPrice()));
            holder.setTextColor(R.id.profitTv, StockDisplayUtils.colorForDoubleSign(CommonUtils.parseDouble(bean.getProfit())));
            // Strips "%" before parsing so the colour follows the sign, e.g. "-3.5%" parses to
            // -3.5; with a null rate the text colour stays as the recycled view last had it.
            if (bean.getProfitRate() != null)
                holder.setTextColor(R.id.profitRateTv, StockDisplayUtils.colorForDoubleSign(CommonUtils.parseDouble(bean.getProfitRate().replaceAll("%", ""))));
            holder.setOnClickListener(R.id.allClayout, view -> dispatchItemClick(holder, position, bean,view));
            // Hides the divider only on the last entry of items, not on the last counted row, so
            // with a fixed count of 3 over 10 items the third row still shows it.
            holder.setVisible(R.id.line_bottom, position != items.size()-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_trade_securities_account_list_item_tjz, parent, false);
        return new BaseViewHolder(view);
    }
}
