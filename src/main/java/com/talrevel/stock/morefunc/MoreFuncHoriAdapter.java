/*
 * Adapts menu items for a horizontal RecyclerView. onCreateViewHolder inflates
 * item_hori_more_func, and onBindViewHolder wires the item click, sets edge padding by position,
 * loads the icon and the GIF status image with Glide, and fills the name and description texts.
 * The item list and the click handling come from BaseRecyclerViewNormalAdapter.
 */
package com.talrevel.stock.morefunc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.base.BaseRecyclerViewNormalAdapter;
import com.talrevel.stock.base.BaseRecyclerViewViewHolder;
import com.talrevel.stock.data.entity.MoreFuncBean;
import com.zentalia.futures.util.UIUtils;

import java.util.List;

/**
 * @desciption 功能列表横向适配器
 */
public class MoreFuncHoriAdapter extends BaseRecyclerViewNormalAdapter<MoreFuncBean.MenusBean.ItemsBean, MoreFuncHoriAdapter.ViewHolder> {
    /**
     * The list passed in becomes the adapter's data source, read back through getData() when
     * binding.
     */
    public MoreFuncHoriAdapter(Context context, @NonNull List<MoreFuncBean.MenusBean.ItemsBean> data) {
        super(context, data);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_hori_more_func, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Registers the click for this position, using the holder's root view.
        bindItemClick(viewHolder.itemView, i);
        // Only the two ends get 16dp of inner padding. With five items, position 0 gets left
        // padding, position 4 gets right padding, and positions 1 to 3 get none. With a single
        // item, position 0 matches first, so it gets left padding only.
        if (i == 0) {
            viewHolder.mLinearContent.setPadding(UIUtils.dp2px(16f), 0, 0, 0);
        } else if (i == (getItemCount() - 1)) {
            viewHolder.mLinearContent.setPadding(0, 0, UIUtils.dp2px(16f), 0);
        } else {
            // Resets the padding because recycled holders may still carry padding from an end
            // position.
            viewHolder.mLinearContent.setPadding(0,0,0,0);
        }
        MoreFuncBean.MenusBean.ItemsBean mItemsBean = getData().get(i);
        Glide.with(context).load(mItemsBean.getIcon()).into(viewHolder.mIvIcon);
        // The tip URL is loaded as an animated GIF into the status image beside the icon.
        Glide.with(context).load(mItemsBean.getTip()).asGif().into(viewHolder.mIvStatus);
        viewHolder.mTvName.setText(mItemsBean.getFulltext());
        viewHolder.mTvContent.setText(mItemsBean.getDescription());
    }

    /**
     * Its fields are filled by MoreFuncHoriAdapter$ViewHolder_ViewBinding, which matches them to
     * ids in item_hori_more_func.
     */
    static class ViewHolder extends BaseRecyclerViewViewHolder {
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.ivStatus)
        ImageView mIvStatus;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.linear_content)
        LinearLayout mLinearContent;

        ViewHolder(View view) {
            super(view);
        }
    }
}
