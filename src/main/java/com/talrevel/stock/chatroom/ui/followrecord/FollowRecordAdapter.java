/*
 * Binds the flattened follow-record items to timeline rows in a RecyclerView. Each row depends on
 * flags that the fragment sets before setData: label and hasRead mark the first item of a day, and
 * hasAttention marks the last item. hasFocus holds the expanded state of the reason text. Clicks
 * on the expand label and on the image are registered with the row position. The fragment then
 * toggles hasFocus or opens a preview and calls notifyDataSetChanged. Row 0 gets its own marker
 * and darker text colours.
 */
package com.talrevel.stock.chatroom.ui.followrecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.talrevel.stock.data.bean.FollowRecordBean;
import com.talrevel.stock.ui.component.timelineview.TimelineView;
import com.talrevel.stock.util.TextExpandHelper;
import com.zentalia.futures.util.ListUtils;
import com.zentalia.futures.util.UIUtils;

import java.util.List;

public class FollowRecordAdapter extends BaseRecyclerViewNormalAdapter<FollowRecordBean.RecordItemBean.Items, FollowRecordAdapter.ViewHolder> {

    public FollowRecordAdapter(Context context, @NonNull List<FollowRecordBean.RecordItemBean.Items> data) {
        super(context, data);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the item view to its parent itself.
        return new ViewHolder(inflater.inflate(R.layout.item_follow_record, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {

        // Click bindings are renewed with the current position on every bind, and the fragment
        // uses that position to index getData().
        bindViewClick(viewHolder.mTvExpand, i);
        bindViewClick(viewHolder.mIvFileUrl, i);

        FollowRecordBean.RecordItemBean.Items item = getData().get(i);

        // The date text appears only on a day's first item, because the fragment sets hasRead only
        // for index 0 within each day.
        viewHolder.mTvDate.setText(item.label);
        viewHolder.mTvDate.setVisibility(item.hasRead ? View.VISIBLE : View.GONE);
        viewHolder.mTvTime.setText(item.getCreateTime());
        // Only position 0 of the whole list gets the marker drawable; every other row gets
        // marker2.
        viewHolder.mTimeLine.setMarker(ContextCompat.getDrawable(context, i == 0 ? R.drawable.marker : R.drawable.marker2));
        if (item.hasRead) {
            viewHolder.mTimeLine.setLineColor(R.color.color_warrants_line, 1);
        }
        // Top padding is 50dp on a day's first row, where the date is visible, and 15dp on other
        // rows; left, right and bottom padding keep their current values.
        viewHolder.mTimeLine.setPadding(viewHolder.mTimeLine.getPaddingLeft(), UIUtils.dp2px(item.hasRead ? 50f : 15f), viewHolder.mTimeLine.getPaddingRight(),
                viewHolder.mTimeLine.getPaddingBottom());
        // The shadow shows under the last item of each day, which includes a day that has only one
        // item.
        viewHolder.shadow.setVisibility(item.hasAttention ? View.VISIBLE : View.GONE);

        viewHolder.mTvOperate.setText(item.getTypeText());
        // The operation text is red when the type is 1 or the row is first. For example, type 2 at
        // position 3 uses text_title, while type 2 at position 0 uses NNC_RED.
        viewHolder.mTvOperate.setTextColor(ContextCompat.getColor(context, item.getType() != 1 && i != 0 ? R.color.text_title : R.color.NNC_RED));

        // The key/value container and the image are mutually exclusive: a null or empty image URL
        // shows the container and hides the image.
        viewHolder.mLinearContainer.setVisibility(TextUtils.isEmpty(item.getFileImgUrl()) ? View.VISIBLE : View.GONE);
        viewHolder.mIvFileUrl.setVisibility(!TextUtils.isEmpty(item.getFileImgUrl()) ? View.VISIBLE : View.GONE);
        Glide.with(context).load(item.getFileImgUrl()).into(viewHolder.mIvFileUrl);

        // Holders are reused, so the old value rows are removed first; otherwise rows from an
        // earlier item would stay under the new ones.
        viewHolder.mLinearContainer.removeAllViews();
        if (!ListUtils.isEmpty(item.getValues())) {
            for (FollowRecordBean.RecordItemBean.Items.ValueItem value : item.getValues()) {
                // Each value gets its own inflated row, and its name and value colours follow the
                // same rule as the reason: text_title on row 0, text_caption elsewhere.
                View view = View.inflate(context, R.layout.layout_strategy_value, null);
                ((TextView) view.findViewById(R.id.tvName)).setText(value.getKey());
                ((TextView) view.findViewById(R.id.tv_value)).setText(value.getValue());
                ((TextView) view.findViewById(R.id.tvName)).setTextColor(ContextCompat.getColor(context, i == 0 ? R.color.text_title : R.color.text_caption));
                ((TextView) view.findViewById(R.id.tv_value)).setTextColor(ContextCompat.getColor(context, i == 0 ? R.color.text_title : R.color.text_caption));
                viewHolder.mLinearContainer.addView(view);
            }
        }

        TextExpandHelper.setCollapsibleText(context, viewHolder.mTvReason, 2, item.getReason(), "", item.hasFocus, viewHolder.mTvExpand);

        viewHolder.mTvReason.setText(TextUtils.concat(item.getReason()).toString());
        viewHolder.mTvReason.setTextColor(ContextCompat.getColor(context, i == 0 ? R.color.text_title : R.color.text_caption));
        // The label and the arrow reflect hasFocus: an up arrow when expanded and a down arrow
        // when collapsed.
        viewHolder.mTvExpand.setText(item.hasFocus ? "收起" : "展开");
        viewHolder.mTvExpand.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, item.hasFocus ? R.drawable.icon_arrow_top_1 : R.drawable.icon_arrow_down_1, 0);
    }


    /**
     * The fields are filled by the matching ViewBinding class, using the ids in the BindView
     * annotations.
     */
    static class ViewHolder extends BaseRecyclerViewViewHolder {
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.timeLine)
        TimelineView mTimeLine;
        @BindView(R.id.tv_operate)
        TextView mTvOperate;
        @BindView(R.id.linear_container)
        LinearLayout mLinearContainer;
        @BindView(R.id.iv_file_url)
        ImageView mIvFileUrl;
        @BindView(R.id.linear_temp)
        LinearLayout mLinearTemp;
        @BindView(R.id.linear_end)
        LinearLayout mLinearEnd;
        @BindView(R.id.tv_reason)
        TextView mTvReason;
        @BindView(R.id.tv_expand)
        TextView mTvExpand;
        @BindView(R.id.view_shadow)
        View shadow;

        ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
