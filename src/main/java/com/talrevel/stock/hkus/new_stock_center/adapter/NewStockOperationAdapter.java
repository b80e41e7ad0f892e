/*
 * Shows a row of icon-and-label entries in a RecyclerView, each with a minimum width of an equal
 * share of the screen, and reports taps to a registered listener with the tapped position.
 * setItems replaces the contents and refreshes the whole list.
 */
package com.talrevel.stock.hkus.new_stock_center.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_center.bean.NewStockCenterData;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnItemsClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: NewStockOperationAdapter
 */
public class NewStockOperationAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int ITEM_TYPE_FIRST = 0;
    public static final int ITEM_TYPE_SECOND = 1;
    private int currentIndex = 0;
    private int lastIndex;
    private List<NewStockCenterData.DataBean.HeadIconsBean> headIcons = new ArrayList<>();
    private OnItemsClickListener itemsClickListener;

    /**
     * Returns the internal list itself, so changes made by the caller show up in the adapter
     * without a refresh.
     */
    public List<NewStockCenterData.DataBean.HeadIconsBean> getData() {
        return headIcons;
    }

    @Override
    public int getItemCount() {
        return headIcons.size();
    }

    public NewStockCenterData.DataBean.HeadIconsBean getItemAt(int current) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return headIcons.get(current);
    }

    public void setItems(List<NewStockCenterData.DataBean.HeadIconsBean> ops) {
        // Copies into a fresh list so later changes to the caller's list do not reach the adapter;
        // a null argument makes addAll throw.
        headIcons = new ArrayList<>();
        headIcons.addAll(ops);
        notifyDataSetChanged();
    }

    public void setOnItemsClickListener(OnItemsClickListener itemsClickListener) {
        this.itemsClickListener = itemsClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        try {
            NewStockCenterData.DataBean.HeadIconsBean headIconsBean = headIcons.get(position);
            holder.setText(R.id.item_text, headIconsBean.getText());
            holder.setImageUrl(R.id.item_icon, headIconsBean.getUrl());

            //设置宽度相等
            View itemView = holder.getView(R.id.item_view);
            int screenWidth = DensityUtils.getScreenWidth(itemView.getContext());
            // The division is done on ints before widening to double, so the remainder is dropped:
            // a 1080-pixel screen with 7 items gives 154, not 154.28.
            double itemWidth = screenWidth / getItemCount();
            itemView.setMinimumWidth((int) itemWidth);

            // The position is captured when the row is bound, while the listener field is read at
            // tap time, so a listener set later still receives taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemsClickListener != null) {
                        itemsClickListener.onItemClick(itemView, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_stock_center_operation_item, parent, false);
        return new BaseViewHolder(view);
    }
}
