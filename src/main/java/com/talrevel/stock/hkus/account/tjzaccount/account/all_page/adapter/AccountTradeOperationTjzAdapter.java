/*
 * Shows account menu entries as RecyclerView rows with a name, an icon and an optional badge.
 * setItems copies the caller's list and refreshes; onBindViewHolder fills each row and picks the
 * badge. The new-stock badge shows when the item's update time differs from the time saved in
 * shared preferences under one key for all items, and the hot badge shows when the item is flagged
 * hot. A click saves the item's update time, so later binds skip the new-stock badge, then passes
 * the view and position to the OnItemsClickListener.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.all_page.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AllAccountMenuTjzBean;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnItemsClickListener;

import java.util.ArrayList;
import java.util.List;

public class AccountTradeOperationTjzAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int ITEM_TYPE_DEFAULT = 0;
    public static final int ITEM_TYPE_ALT = 1;

    private List<AllAccountMenuTjzBean.HomeListBean> items = new ArrayList<>();

    private OnItemsClickListener itemClickListener;
    private int tradeType = 0;
    private int itemWidth;

    public List<AllAccountMenuTjzBean.HomeListBean> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AllAccountMenuTjzBean.HomeListBean getItem(int position) {
        return items.get(position);
    }

    /**
     * Copies ops into a new list, so later changes to the caller's list do not reach the adapter;
     * a null ops throws from addAll.
     */
    public void setItems(List<AllAccountMenuTjzBean.HomeListBean> ops, int tradeType, int recycleViewwidth) {
        this.items = new ArrayList<>();
        this.items.addAll(ops);
        notifyDataSetChanged();
        this.tradeType = tradeType;
        this.itemWidth = recycleViewwidth;
    }

    public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener) {
        this.itemClickListener = onItemsClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Any exception while binding is only printed, so a failing row stays partly filled rather
        // than crashing the list.
        try {
             AllAccountMenuTjzBean.HomeListBean item = items.get(position);
            holder.setText(R.id.item_text, item.getName());
                holder.setImageUrl(R.id.item_icon, item.getIconUrl());

            ImageView notificationImg =  holder.getView(R.id.newNotificationImg);
            // Rows are recycled, so the badge is reset first or a previous item's badge would
            // remain.
            notificationImg.setImageResource(0);
            notificationImg.setVisibility(View.GONE);//默认都隐藏

            // 处理新股数据的 badge 显示
            if(!CommonUtils.isEmpty(item.getLastUpdateTime())){
                View iconView = holder.getView(R.id.item_icon);
                // 也紧要检查新股更新时间是不是最新的
                String saveStockUpdateTime = SharedPreferencesManager.getStringPreference(iconView.getContext(), "new_stock_update_time_tjz");
                // The badge shows whenever the times differ, including when nothing was saved yet,
                // e.g. saved "A" with item "B" shows it, saved "B" hides it.
                if(!item.getLastUpdateTime().equals(saveStockUpdateTime)){
                    // 如果时间没有更新就不显示
                    notificationImg.setWillNotDraw(false);
                    notificationImg.setImageResource(R.drawable.new_stock_tag_bg_tjz);
                    notificationImg.setVisibility(View.VISIBLE);
                }
            }

            //处理热门的 badge 显示
            if(1 == item.getHasHot()){
                // Runs after the new-stock check, so an item with both flags shows the hot image;
                // this badge does not depend on the saved time.
                notificationImg.setWillNotDraw(false);
                notificationImg.setImageResource(R.drawable.lead_stocks_real_assets_icon_c_hot);
                notificationImg.setVisibility(View.VISIBLE);
            }

            View itemView = holder.getView(R.id.item_view);
            // Gives each row at least an equal share of the screen width, e.g. width 1080 with 4
            // items gives 270.
            itemView.setMinimumWidth((int) (double) (DensityUtils.getScreenWidth(itemView.getContext()) / getItemCount()));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the badge at once without a rebind; the saved time then hides it on
                    // later binds, and because the key is shared, for any item with the same time.
                    if(!CommonUtils.isEmpty(item.getLastUpdateTime())){
                        // 点击的时候标记一下清空Value，设置后再次刷新就会使用最新的数据
                        notificationImg.setImageResource(0);
                        notificationImg.setWillNotDraw(true);
                        SharedPreferencesManager.putStringPreference(itemView.getContext(), "new_stock_update_time_tjz", item.getLastUpdateTime());
                    }
                    if (itemClickListener != null) {//点击事件
                        itemClickListener.onItemClick(itemView, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_account_trade_operation_item_tjz, parent, false);
        return new BaseViewHolder(view);
    }

}
