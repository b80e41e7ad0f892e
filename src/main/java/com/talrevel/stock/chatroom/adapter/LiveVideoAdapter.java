/*
 * Binds each row of a live video list from a VideoEntity: a thumbnail with a fallback image, the
 * live name, the user name and the time span. The divider is always set visible, and the start
 * time line appears only when the entity has a non-empty start time.
 */
package com.talrevel.stock.chatroom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.BaseListAdapter;

/**
 * 视频直播列表adapter
 * */

public class LiveVideoAdapter extends BaseListAdapter<VideoEntity> {
    @Override
    protected ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_fine_video);
        VideoEntity dateEntity = getData().get(position);
        CommonUtils.loadImage(dateEntity.getImgUrl(), (ImageView) holder.findView(R.id.img_item), R.drawable.line);
        ((TextView) holder.findView(R.id.tv_title)).setText(dateEntity.getLiveName());
        ((TextView) holder.findView(R.id.tv_note)).setText(dateEntity.getUserName());
        ((TextView) holder.findView(R.id.tv_time)).setText(dateEntity.getTimeSpan());
        holder.findView(R.id.divider).setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so rows without a start time close up instead of leaving a
        // blank line.
        if(!CommonUtils.isEmpty(dateEntity.getStarttime())){
            holder.findView(R.id.starttime).setVisibility(View.VISIBLE);
            ((TextView)holder.findView(R.id.starttime)).setText(dateEntity.getStarttime());
        }else holder.findView(R.id.starttime).setVisibility(View.GONE);

        return holder;
    }
}
