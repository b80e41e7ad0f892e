/*
 * Feeds one list that puts header rows ahead of the dynamics feed handled by DynamicNewAdapter.
 * The items list holds the headers first and then the dynamics, and headerCount marks where they
 * split. Header rows get their view type from their class (CombinItem, VideoInfoEntity or String)
 * and their own holders. Every other position is shifted by headerCount and handed to the parent,
 * whose data is kept in step through setData and appendData2.
 */
package com.talrevel.stock.chatroom.ui.point_trading;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.chatroom.model.entity.PointTradingEntity.DataResultEntity.VideoInfoEntity;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.ui.component.DynamicNewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PointTradeAdapter extends DynamicNewAdapter {

    private static final int TYPE_COMBIN = 999;
    private static final int TYPE_VIDEO = 998;
    private static final int TYPE_TITLE = 997;

    /**
     * A mixed list of CombinItem, VideoInfoEntity and String headers followed by TopicData
     * entries; its size is the item count.
     */
    private List<Object> items = new ArrayList<>();

    private LayoutInflater inflater2;

    private String userId;

    /**
     * The parent gets the activity held in RequestManager2.activity, which must be a
     * SystemBasicSubActivity or the cast fails. Header rows inflate from the given context.
     */
    public PointTradeAdapter(Context context, String userId) {
        super((SystemBasicSubActivity) RequestManager2.activity);
        inflater2 = LayoutInflater.from(context);
        this.userId = userId;
    }

    /**
     * The number of leading header entries. Subtracting it maps an adapter position to the
     * parent's dynamics index; for example, with 3 headers, position 5 is dynamic 2.
     */
    private int headerCount = 0;

    /**
     * Replaces all rows: it clears items, refills them with the headers and then the dynamics, and
     * gives the parent only the dynamics, so both lists start in the same order. The caller must
     * then call notifyDataSetChanged.
     */
    public void setData(List<Object> headerItems, List<TopicData> dynamics) {
        items.clear();
        items.addAll(headerItems);
        items.addAll(dynamics);
        if (headerItems != null)
            headerCount = headerItems.size();
        super.setData(dynamics);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = items.get(position);
        if (o instanceof CombinHolder.CombinItem) {
            return TYPE_COMBIN;
        } else if (o instanceof VideoInfoEntity) {
            return TYPE_VIDEO;
        } else if (o instanceof String) {
            return TYPE_TITLE;
        }
        // Rows past the headers use the parent's view types, looked up by their index in the
        // dynamics.
        return resolveViewType(position - headerCount);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (holder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) holder;
            VideoInfoEntity videoInfo = (VideoInfoEntity) item;
            videoHolder.bind(videoInfo.getText(), videoInfo.getVideoList(), userId);
        } else if (holder instanceof CombinHolder) {
            CombinHolder combinHolder = (CombinHolder) holder;
            CombinHolder.CombinItem combinItem = (CombinHolder.CombinItem) item;
            combinHolder.bind(combinItem);
        } else if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.setTitle((String) item);
        } else {
            // Dynamics are bound by the parent with the same offset used for their view type.
            super.onBindViewHolder(holder, position - headerCount);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_COMBIN) {
            return new CombinHolder(inflater2.inflate(R.layout.item_point_trade_combin, parent, false));
        } else if (viewType == TYPE_VIDEO) {
            return new VideoHolder(inflater2.inflate(R.layout.point_trading_videos, parent, false));
        } else if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater2.inflate(R.layout.chat_ponit_trade_title_item, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void setEmptyText(String text) {
        emptyText = text;
    }

    private String emptyText;

    /**
     * Appends a page to both items and the parent's data, so positions after the headers keep
     * matching; headerCount is unchanged.
     */
    public void appendData2(List<TopicData> items) {
        this.items.addAll(items);
        super.appendData(items);
    }
}
