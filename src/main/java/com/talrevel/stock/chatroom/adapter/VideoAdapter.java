/*
 * Binds video rows from VideoEntity objects into the item_fine_video layout. The base adapter
 * shows thumbnail, title, user name and time span. LiveVipVideoAdapter binds the row on its own,
 * with the live name in place of the title, plus the last-row divider rule, a VIP tag and the
 * start time; SingleLineVideoAdapter keeps the base binding and adds the start time and a one-line
 * title.
 */
package com.talrevel.stock.chatroom.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.BaseListAdapter;

/**
 * 直播聊天室内视频列表adapter与擂台赛视频列表adapter
 */

@SuppressWarnings("all")
public class VideoAdapter extends BaseListAdapter<VideoEntity> {
    @Override
    protected ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_fine_video);
        VideoEntity dateEntity = getData().get(position);
        CommonUtils.loadImage(dateEntity.getImgUrl(), (ImageView) holder.findView(R.id.img_item), R.drawable.line);
        ((TextView) holder.findView(R.id.tv_title)).setText(dateEntity.getTitle());
        ((TextView) holder.findView(R.id.tv_note)).setText(dateEntity.getUserName());
        ((TextView) holder.findView(R.id.tv_time)).setText(dateEntity.getTimeSpan());

        return holder;
    }

    /**
     * Does not call the base binding, so every field this row shows is set here.
     */
    public static class LiveVipVideoAdapter extends VideoAdapter {
        @Override
        protected ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_fine_video);
            VideoEntity dateEntity = getData().get(position);
            CommonUtils.loadImage(dateEntity.getImgUrl(), (ImageView) holder.findView(R.id.img_item), R.drawable.line);
            ((TextView) holder.findView(R.id.tv_title)).setText(dateEntity.getLiveName());
            ((TextView) holder.findView(R.id.tv_note)).setText(dateEntity.getUserName());
            ((TextView) holder.findView(R.id.tv_time)).setText(dateEntity.getTimeSpan());
            // The last row keeps its divider's space but hides the line; other rows make it
            // visible again after reuse.
            if(position==getCount()-1){
                holder.findView(R.id.divider).setVisibility(View.INVISIBLE);
            }else {
                holder.findView(R.id.divider).setVisibility(View.VISIBLE);
            }
            // The VIP tag appears only when isfee equals "1"; TextUtils.equals treats a null value
            // as unequal, so the tag is hidden then.
            if(TextUtils.equals("1",dateEntity.getIsfee()))
                holder.findView(R.id.vipTag).setVisibility(View.VISIBLE);
            else
                holder.findView(R.id.vipTag).setVisibility(View.GONE);
            if(!CommonUtils.isEmpty(dateEntity.getStarttime())){
                holder.findView(R.id.starttime).setVisibility(View.VISIBLE);
                ((TextView)holder.findView(R.id.starttime)).setText(dateEntity.getStarttime());
            }else holder.findView(R.id.starttime).setVisibility(View.GONE);
            return holder;
        }
    }

    public static class SingleLineVideoAdapter extends VideoAdapter {
        @Override
        protected ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
            // Starts from the base binding, then adds the start time and cuts the title to one
            // line ending in an ellipsis.
            ViewHolder holder = super.getItemView(position, convertView, parent);
            VideoEntity dateEntity = getData().get(position);
            if(!CommonUtils.isEmpty(dateEntity.getStarttime())){
                holder.findView(R.id.starttime).setVisibility(View.VISIBLE);
                ((TextView)holder.findView(R.id.starttime)).setText(dateEntity.getStarttime());
            }else holder.findView(R.id.starttime).setVisibility(View.GONE);
            ((TextView) holder.findView(R.id.tv_title)).setSingleLine(true);
            ((TextView) holder.findView(R.id.tv_title)).setEllipsize(TextUtils.TruncateAt.END);
            return holder;
        }
    }
}
