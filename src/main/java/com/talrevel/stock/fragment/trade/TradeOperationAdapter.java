/*
 * RecyclerView adapter for a row of trade shortcut entries. Each entry shows a name, an icon taken
 * from a URL or a resource, and at most one badge, either a red dot or a hot mark. setOperations
 * replaces the whole list. Item widths are derived from the screen width and the item count. A tap
 * clears the red dot by storing the entry's last update time in shared preferences, then passes
 * the position to the registered OnItemsClickListener.
 */
package com.talrevel.stock.fragment.trade;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AccessData;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnItemsClickListener;

import java.util.ArrayList;
import java.util.List;

public class TradeOperationAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public final static int MODE_SCROLL = 0;
    public final static int MODE_FIXED_GRID = 1;

    private final static int MIN_FIXED_COUNT = 6;

    private int tradeType = MODE_FIXED_GRID;
    private List<AccessData> operations = new ArrayList<>();

    private OnItemsClickListener itemClickListener;

    public TradeOperationAdapter(int tradeType) {
        this.tradeType = tradeType;
    }

    /**
     * Returns the backing list itself, so changes made through it are not announced to the
     * RecyclerView.
     */
    public List<AccessData> getData() {
        return operations;
    }

    @Override
    public int getItemCount() {
        return operations.size();
    }

    AccessData getOperation(int position) {
        return operations.get(position);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show; a null argument throws from addAll.
     */
    void setOperations(List<AccessData> operations) {
        this.operations.clear();
        this.operations.addAll(operations);
        notifyDataSetChanged();
    }

    void setOnItemsClickListener(OnItemsClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Any exception during binding is printed and swallowed, which leaves the row partly
        // bound.
        try {
            final AccessData operation = operations.get(position);
            holder.setText(R.id.item_text, operation.getName());

            if (operation.getImgUrl() != null && !operation.getImgUrl().isEmpty()) {
                holder.setImageUrl(R.id.item_icon, operation.getImgUrl());
            } else {
                holder.setImageResource(R.id.item_icon, operation.getResId());
            }

            final ImageView notificationImage = (ImageView) holder.getView(R.id.newNotificationImg);
            // Resetting to no image first matters because holders are recycled, so a badge from an
            // earlier row could otherwise remain.
            notificationImage.setImageResource(0);



            if(!CommonUtils.isEmpty(operation.getLastUpdateTime())) {

                final View itemView = holder.getView(R.id.item_icon);

                //判断最后编辑时间是否空 ，空则不显示红点 getLastUpdateTime不为空，表示这个是最新编辑过，那么需要做个判定 是不是新编辑过
                String notifyCurrentTime = SharedPreferencesManager.getStringPreference(itemView.getContext(), "new_stock_update_time");
                // The dot shows whenever this entry's time differs from the single value stored
                // under new_stock_update_time, and every entry shares that key. If entry A is
                // tapped with time "T1", then A and any other entry whose time is "T1" lose the
                // dot, while an entry with time "T2" keeps it.
                if(!operation.getLastUpdateTime().equals(notifyCurrentTime)) {
                        notificationImage.setWillNotDraw(false);
                        notificationImage.setImageResource(R.drawable.lead_stocks_real_assets_icon_b_reddot);
                }
            }

            // The hot badge is set after the red dot, so an entry with isdlp "1" shows hot even
            // when it also qualifies for the dot.
            if("1".equals(operation.getIsdlp())) {
                notificationImage.setImageResource(R.drawable.lead_stocks_real_assets_icon_c_hot);
            }

            final View itemView = holder.getView(R.id.item_view);
            // Integer division: a 1080 px screen with 4 items gives each item a minimum width of
            // 270 px.
            int itemWidth = DensityUtils.getScreenWidth(itemView.getContext()) / getItemCount();
            itemView.setMinimumWidth(itemWidth);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only entries that carry an update time change the stored value; clearing the
                    // image here hides the dot at once, without a rebind.
                    if(!CommonUtils.isEmpty(operation.getLastUpdateTime())) {
                        //判断是不是新编辑过 那么就可以去掉红点了
                        notificationImage.setImageResource(0);
                        notificationImage.setWillNotDraw(true);
                        SharedPreferencesManager.putStringPreference(itemView.getContext(), "new_stock_update_time", operation.getLastUpdateTime());
                    }


                    if (itemClickListener != null) {
                        // Passes the position captured when this row was bound.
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_trade_operation_item, parent, false);
        double itemWidth;
        // The width is fixed when the holder is created, using the item count at that moment. With
        // 6 or more items in fixed-grid mode, and a 1080 px screen with 6 items, the width is
        // (1080 - 20) / 5.5 ≈ 192.7, truncated to 192 px. Six items then span 1152 px, so about
        // five and a half fit on screen. In any other case the screen width is split evenly with
        // integer division.
        if (tradeType == MODE_FIXED_GRID && getItemCount() >= MIN_FIXED_COUNT) {
            double spacing = 20.0;
            double minItemWidth = (DensityUtils.getScreenWidth(parent.getContext()) - spacing) / (getItemCount() - 0.5);
            itemWidth = minItemWidth;
        } else {
            itemWidth = DensityUtils.getScreenWidth(parent.getContext()) / getItemCount();
        }

        // The width is truncated to whole pixels; the height is 75dp converted to pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) itemWidth, DensityUtils.dipToPx(parent.getContext(), 75));
        itemView.setLayoutParams(params);
        return new BaseViewHolder(itemView);
    }
}
