/*
 * Binds news entries from a chat reply into rows that show a title and a time, and opens the
 * matching detail page when a row is tapped. Each row stores its own entry as the view tag, so the
 * one shared click listener reads the tag instead of a position. The first row gets a larger top
 * padding and the last row hides its divider. Every element of the base class's mDataList must be
 * a RobotReplayBlockData.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

public class AskStockDataNewsAdapter extends RecyclerListBaseAdapter {

    Context context;

    public AskStockDataNewsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the element type; any other item in mDataList throws ClassCastException
        // here.
        AskStockReplyData.RobotReplayBlockData news = (AskStockReplyData.RobotReplayBlockData) this.mDataList.get(position);
        NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
        newsViewHolder.titleView.setText(news.getTitile());
        newsViewHolder.timeView.setText(news.getAddTime());
        newsViewHolder.itemView.setTag(news);
        newsViewHolder.itemView.setOnClickListener(this.itemClickListener);
        // The row is inflated with no parent in onCreateViewHolder, so it carries no layout params
        // of its own; setting them on each bind gives it full width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        newsViewHolder.itemView.setLayoutParams(layoutParams);

        // Both branches set padding because holders are recycled: a holder that once showed
        // position 0 would otherwise keep its 15dp top padding at another position.
        if (position == 0) {
            newsViewHolder.newsLayout.setPadding(0, AppEnvironment.dpToPx(15.0f, context), 0, AppEnvironment.dpToPx(12.0f, context));
        } else {
            newsViewHolder.newsLayout.setPadding(0, AppEnvironment.dpToPx(12.0f, context), 0, AppEnvironment.dpToPx(12.0f, context));
        }

        // With three items only position 2 hides the divider; the else branch restores VISIBLE on
        // a recycled holder that was last.
        if (position == mDataList.size() - 1) {
            newsViewHolder.spaceLine.setVisibility(View.GONE);
        } else {
            newsViewHolder.spaceLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_data_news, null));
    }

    /**
     * The type string is parsed as an integer: 0 opens a page labelled 新闻 with code 16, 1 opens
     * one labelled 公告 with code 17, and other values do nothing. A non-numeric type or a missing
     * tag throws, and the catch swallows it, so the tap is ignored.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                AskStockReplyData.RobotReplayBlockData data = (AskStockReplyData.RobotReplayBlockData) v.getTag();
                switch (Integer.parseInt(data.getType())) {
                    case 0:
                        RequestManager2.openNewsContentNoTime(data.getId(), "新闻", 16, "");
                        break;
                    case 1:
                        RequestManager2.openNewsContentNoTime(data.getId(), "公告", 17, "");
                        break;
                    default:
                        break;
                }


            } catch (Exception e) {
            }
        }
    };

    /**
     * Holds the row's views, looked up once when the holder is created so binding needs no further
     * findViewById calls.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout newsLayout;  // 整个layout
        TextView titleView;  // 标题
        TextView timeView;  // 时间
        View spaceLine;  // 分隔线

        public NewsViewHolder(View itemView) {
            super(itemView);
            newsLayout = (RelativeLayout) itemView.findViewById(R.id.ask_stock_news_layout);
            titleView = (TextView) itemView.findViewById(R.id.news_title_tv);
            timeView = (TextView) itemView.findViewById(R.id.news_time_tv);
            spaceLine = itemView.findViewById(R.id.space_line);
        }
    }

}
