/*
 * Shows each strategy item as an item_strategy_new row: the teacher, the stock with its watchlist
 * state, an operation type, either key/value pairs or an image, and a reason that can be expanded.
 * Items come from the base adapter's getData(). onBindViewHolder first connects click handlers for
 * the row and several child views at that position, then fills every view from the ItemBean.
 * Expansion is read from the bean's isExpand field, so the row's expanded look follows that flag
 * on each bind.
 */
package com.talrevel.stock.chatroom.ui.strategy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.base.BaseRecyclerViewNormalAdapter;
import com.talrevel.stock.base.BaseRecyclerViewViewHolder;
import com.talrevel.stock.chatroom.model.entity.StrategyEntityNew;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.ui.component.CircleImageView;
import com.talrevel.stock.util.ViewHelper;
import com.zentalia.futures.util.ListUtils;
import com.zentalia.futures.util.UIUtils;

import java.util.List;

public class StrategyNewAdapter extends BaseRecyclerViewNormalAdapter<StrategyEntityNew.ItemBean, StrategyNewAdapter.ViewHolder> {

    /**
     * The list must not be null and is passed straight to the base adapter.
     */
    public StrategyNewAdapter(Context context, @NonNull List<StrategyEntityNew.ItemBean> objects) {
        super(context, objects);
    }

    @NonNull
    @Override
    public StrategyNewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The layout is inflated against the parent for its layout params but not attached,
        // because RecyclerView attaches the row itself.
        View rootView = inflater.inflate(R.layout.item_strategy_new, viewGroup, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull StrategyNewAdapter.ViewHolder viewHolder, int i) {
        // Clicks are connected again on every bind, because a reused holder now stands for a new
        // position.
        bindItemClick(viewHolder.itemView, i);
        bindViewClick(viewHolder.mTvOption, i);
        bindViewClick(viewHolder.mTvExpand, i);
        bindViewClick(viewHolder.mTvTeacherName, i);
        bindViewClick(viewHolder.mIvTeacherAvatar, i);
        bindViewClick(viewHolder.mTvStockCode, i);
        bindViewClick(viewHolder.mTvStockName, i);
        bindViewClick(viewHolder.mIvFileUrl, i);
        ViewHelper.prepareView(viewHolder.mTvExpand);

        StrategyEntityNew.ItemBean itemBean = getData().get(i);
        viewHolder.mTvTeacherName.setText(itemBean.getUserName());
        Glide.with(context).load(itemBean.getUserLogoUrl()).into(viewHolder.mIvTeacherAvatar);
        boolean selfStock = MyStockManager.containsStock(String.valueOf(itemBean.getInnerCode()), 0);
        // A stock counts as added if it is either in the local watchlist or flagged by the server.
        // The label and the background below use the same test, so they always match.
        viewHolder.mTvOption.setText((selfStock || itemBean.getIsSelfStock() == 1) ? "已添加" : "+ 自选");
        viewHolder.mTvOption.setBackgroundResource((selfStock || itemBean.getIsSelfStock() == 1) ? R.drawable.base_gray_bg_corner : R.drawable.base_red_bg_corner);
        viewHolder.mTvStockName.setText(itemBean.getStockName());
        viewHolder.mTvStockCode.setText(itemBean.getStockCode());
        viewHolder.mTvTime.setText(itemBean.getCreateTime());

        //左侧icon
        if (!TextUtils.isEmpty(itemBean.getIcon())) {
            Glide.with(context).load(itemBean.getIcon()).into(viewHolder.strategyIcon);
            // Visibility is set in both branches so that a reused holder does not keep the icon
            // state of an earlier row.
            viewHolder.strategyIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.strategyIcon.setVisibility(View.GONE);
        }

        // The type icon follows the same rule: it is loaded and shown when there is a URL, and
        // hidden when there is not.
        if (!TextUtils.isEmpty(itemBean.getTypeIcon())) {
            Glide.with(context).load(itemBean.getTypeIcon()).into(viewHolder.tv_operate_icon);
            viewHolder.tv_operate_icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_operate_icon.setVisibility(View.GONE);
        }

        //typeText
        switch (itemBean.getType()) {
            // Types 0 and 2 share the red style, 1 and 3 share the accent style, and 4 uses the
            // title color. Any other type keeps whatever background and color the reused holder
            // last had.
            case 0:
                viewHolder.mRelativeType.setBackgroundResource(R.drawable.gradient_stragyte_bg_2);
                viewHolder.mTvOperate.setTextColor(ContextCompat.getColor(context, R.color.NNC_RED));
                break;
            case 1:
                viewHolder.mRelativeType.setBackgroundResource(R.drawable.gradient_stragyte_bg);
                viewHolder.mTvOperate.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                break;
            case 2:
                viewHolder.mRelativeType.setBackgroundResource(R.drawable.gradient_stragyte_bg_2);
                viewHolder.mTvOperate.setTextColor(ContextCompat.getColor(context, R.color.NNC_RED));
                break;
            case 3:
                viewHolder.mRelativeType.setBackgroundResource(R.drawable.gradient_stragyte_bg);
                viewHolder.mTvOperate.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                break;
            case 4:
                viewHolder.mRelativeType.setBackgroundResource(R.drawable.gradient_stragyte_bg_3);
                viewHolder.mTvOperate.setTextColor(ContextCompat.getColor(context, R.color.text_title));
                break;
        }
        // The operation text is set for every type, including types the switch does not handle.
        viewHolder.mTvOperate.setText(itemBean.getTypeText());
        // The image is loaded only when a URL is present; the visibility lines below handle the
        // empty case.
        if (!TextUtils.isEmpty(itemBean.getFileImgUrl())){
            Glide.with(context).load(itemBean.getFileImgUrl()).into(viewHolder.mIvFileUrl);
        }
        // The image and the value container exclude each other. For example, an empty file URL
        // hides the image and shows the container, while a present URL does the reverse.
        viewHolder.mIvFileUrl.setVisibility(TextUtils.isEmpty(itemBean.getFileImgUrl()) ? View.GONE : View.VISIBLE);
        viewHolder.mLinearContainer.setVisibility(TextUtils.isEmpty(itemBean.getFileImgUrl()) ? View.VISIBLE : View.GONE);

        //值
        viewHolder.mLinearContainer.removeAllViews();
        // The values are rebuilt even when the container is hidden. Removing all views just above
        // stops the rows of a reused holder from piling up.
        if (!ListUtils.isEmpty(itemBean.getValues())) {
            for (StrategyEntityNew.ItemBean.ValuesBean values : itemBean.getValues()) {
                // Each key/value pair gets its own inflated row, added to the container in list
                // order.
                View itemView = View.inflate(context, R.layout.layout_strategy_value, null);
                TextView tvKey = itemView.findViewById(R.id.tv_key);
                TextView tvValue = itemView.findViewById(R.id.tv_value);
                tvKey.setText(values.getKey());
                tvValue.setText(values.getValue());
                viewHolder.mLinearContainer.addView(itemView);
            }
        }

        //操作理由
        viewHolder.mTvExpandValue.setVisibility(itemBean.isExpand ? View.VISIBLE : View.GONE);
        // The reason text is set even when the row is collapsed, so expanding it only needs a
        // rebind.
        viewHolder.mTvExpandValue.setText(itemBean.getReason());
        // The label and the arrow both follow isExpand.
        viewHolder.mTvExpand.setText(itemBean.isExpand ? "收起" : "展开");
        viewHolder.mTvExpand.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, itemBean.isExpand ? R.drawable.icon_arrow_top_1 : R.drawable.icon_arrow_down_1, 0);
        // The sides are 12dp and the top is 8dp. The bottom is 8dp when expanded and 12dp when
        // collapsed.
        viewHolder.mLinearOperateReason.setPadding(UIUtils.dp2px(12), UIUtils.dp2px(8), UIUtils.dp2px(12), itemBean.isExpand ? UIUtils.dp2px(8) : UIUtils.dp2px(12));

    }

    /**
     * The binding class in this package fills these fields by their R.id values, and they must
     * match the types it asks for.
     */
    static class ViewHolder extends BaseRecyclerViewViewHolder {

        @BindView(R.id.iv_teacher_avatar) CircleImageView mIvTeacherAvatar;
        @BindView(R.id.tv_teacher_name) TextView mTvTeacherName;
        @BindView(R.id.tv_stock_name) TextView mTvStockName;
        @BindView(R.id.tv_option) TextView mTvOption;
        @BindView(R.id.tv_stock_code) TextView mTvStockCode;
        @BindView(R.id.tv_operate) TextView mTvOperate;
        @BindView(R.id.tv_time) TextView mTvTime;
        @BindView(R.id.linear_container) LinearLayout mLinearContainer;
        @BindView(R.id.tv_expand) TextView mTvExpand;
        @BindView(R.id.linear_operate_reason) LinearLayout mLinearOperateReason;
        @BindView(R.id.tv_expand_value) TextView mTvExpandValue;
        @BindView(R.id.relative_type) RelativeLayout mRelativeType;
        @BindView(R.id.iv_file_url) ImageView mIvFileUrl;
        @BindView(R.id.strategyIcon) ImageView strategyIcon;
        @BindView(R.id.tv_operate_icon)ImageView tv_operate_icon;


        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
