/*
 * Adapts menu items for a vertical RecyclerView. Each bind wires the item click, loads the icon
 * and the GIF status image with Glide, and sets the name. It then picks one of two displays from
 * the item's linkify data: a round number progress bar showing linkify params' value, or the usual
 * icon with its container. Because holders are recycled, both branches set the visibility of all
 * three views.
 */
package com.talrevel.stock.morefunc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.base.BaseRecyclerViewNormalAdapter;
import com.talrevel.stock.base.BaseRecyclerViewViewHolder;
import com.talrevel.stock.data.entity.MoreFuncBean;
import com.talrevel.stock.data.entity.kotlinData.LinkifyParam;
import com.talrevel.stock.ui.component.RoundNumberProgressBar;

import java.util.List;

public class MoreFuncVerticalAdapter extends BaseRecyclerViewNormalAdapter<MoreFuncBean.MenusBean.ItemsBean, MoreFuncVerticalAdapter.ViewHolder> {
    public MoreFuncVerticalAdapter(Context context, @NonNull List<MoreFuncBean.MenusBean.ItemsBean> data) {
        super(context, data);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates item_vertical_more_func without attaching it; the RecyclerView adds the view
        // itself.
        return new ViewHolder(inflater.inflate(R.layout.item_vertical_more_func, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The click is tied to the bound position, so it follows the holder to whatever item it
        // shows next.
        bindItemClick(viewHolder.itemView, i);
        MoreFuncBean.MenusBean.ItemsBean mItemsBean = getData().get(i);

        Glide.with(context).load(mItemsBean.getIcon()).into(viewHolder.mIvIcon);
        Glide.with(context).load(mItemsBean.getTip()).asGif().into(viewHolder.mIvStatus);
        viewHolder.mTvName.setText(mItemsBean.getFulltext());

        // Skin support is switched off on the progress bar at every bind, whatever branch follows.
        viewHolder.rnpNumber.setIsNeedSkinSupport(false);
        // Reads the params before checking the type; a null params object falls through to the
        // icon display even when the type is 1010.
        LinkifyParam linkifyParam = mItemsBean.getLinkify().getParams();
        // type 1010: show the value as a round progress bar instead of the icon
        if (linkifyParam != null && mItemsBean.getLinkify().getType() == 1010) {
            // The icon container is hidden along with the icon, so only the progress bar stands in
            // the icon's place.
            viewHolder.rnpNumber.setVisibility(View.VISIBLE);
            viewHolder.mRelativeIv.setVisibility(View.GONE);
            viewHolder.mIvIcon.setVisibility(View.GONE);
            // The bar shows linkifyParam.getValue() as its progress.
            viewHolder.rnpNumber.setProgress(linkifyParam.getValue());
        } else {
            // Restores the icon views and hides the bar, since this holder may have shown a
            // progress item last time.
            viewHolder.rnpNumber.setVisibility(View.GONE);
            viewHolder.mIvIcon.setVisibility(View.VISIBLE);
            viewHolder.mRelativeIv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Its fields are filled by MoreFuncVerticalAdapter$ViewHolder_ViewBinding from the ids in
     * item_vertical_more_func.
     */
    static class ViewHolder extends BaseRecyclerViewViewHolder {
        @BindView(R.id.ivStatus)
        ImageView mIvStatus;
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.rnpNumber)
        RoundNumberProgressBar rnpNumber;
        @BindView(R.id.relative_iv)
        RelativeLayout mRelativeIv;

        ViewHolder(View view) {
            super(view);
        }
    }
}
