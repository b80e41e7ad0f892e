/*
 * Shows a paged news list whose rows show title and time and open the full article on click. The
 * first page loads through the initial request; each pull-up asks for the next page number, and
 * pull-down goes back to page 1. updateViewData parses each reply. Depending on pageIndex it then
 * replaces or extends newsList, which the adapter reads directly.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.NewsData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.NewsJsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻类列表界面
 *
 *
 */
public class NewsActivity extends SystemBasicListActivity {

    private NewsAdapter newsAdapter;
    private List<NewsData> newsList = new ArrayList<NewsData>();
    /**
     * Starts at 1. refreshData resets it to 1, and pullUpRefresh raises it before each request, so
     * it always holds the page most recently asked for.
     */
    private int pageIndex = 1;
    private int newsType;

    /**
     * Appends to whatever list newsList currently refers to, so after setNewsList it adds to the
     * parser's list object.
     */
    public void addNewsList(List<NewsData> list) {
        newsList.addAll(list);
        newsAdapter.notifyDataSetChanged();
        setList();
    }

    /**
     * Passes the row's id, title, time and content url on together with the screen title and
     * newsType, so the content page can build a link when url is empty.
     */
    @Override
    protected void itemClick(int position) {
        if (newsList.size() > 0) {
            String newsId = newsList.get(position).getNewsId();
            String title = newsList.get(position).getNewsTitle();
            String time = newsList.get(position).getNewsTime();
            String url = newsList.get(position).getCurl();
            RequestManager2.openNewsContent(newsId, initRequest.getMainTitleName(), newsType, url, title, time);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText(initRequest.getMainTitleName());
        newsAdapter = new NewsAdapter(this);
        listView.setAdapter(newsAdapter);

        requestID = initRequest.getRequestID();
        innerCode = initRequest.getInnerCode();
        // Only request ids 33 and 72 set a news type, 16 and 17. For any other id newsType stays
        // 0.
        if (requestID == 33) {
            newsType = 16;
        } else if (requestID == 72) {
            newsType = 17;
        }

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * The page number goes up before the request is sent. If the reply is empty, updateViewData
     * calls setEnd and the number is not rolled back.
     */
    @Override
    protected void pullUpRefresh() {
        pageIndex++;
        RequestManager2.openNewsListAlt(requestID, innerCode, pageIndex, "", false);
    }

    @Override
    protected void refreshData() {
        pageIndex = 1;
        addRequestToRequestCache(initRequest);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.news);
    }

    /**
     * Replaces the reference rather than copying, so the adapter at once shows exactly the parsed
     * list.
     */
    public void setNewsList(List<NewsData> list) {
        newsList = list;
        newsAdapter.notifyDataSetChanged();
        setList();
    }

    @Override
    protected void updateViewData(int cacheId, String json) {
        super.updateViewData(cacheId, json);
        switch (cacheId) {
        case 72:
        case 33:
        case 141:
        case 142:
        case 158:
        case 159:
        case 174:
        case 193:
            List<NewsData> returnNewsList = NewsJsonParser.parseNewsList(json);
            if (returnNewsList == null || returnNewsList.size() == 0) {
                setEnd();
                return;
            }
            // This choice depends on the request counter, not on the reply. With pageIndex 1 the
            // list is reset and replaced, and with pageIndex 2 the reply is appended after the
            // first page's rows.
            if (pageIndex > 1) {
                addNewsList(returnNewsList);
            } else {
                setStart();
                setNewsList(returnNewsList);
            }

            break;
        }
    }

    private class NewsAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public NewsAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsItemHolder holder = null;
            if (convertView == null) {
                holder = new NewsItemHolder();
                convertView = inflater.inflate(R.layout.newsitem, null);
                holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.titleLayout);
                holder.moreButton = (RelativeLayout) convertView.findViewById(R.id.moreBtn);
                holder.titleView = (TextView) convertView.findViewById(R.id.newsTitle);
                holder.timeView = (TextView) convertView.findViewById(R.id.newsTime);
                convertView.setTag(holder);
            } else {
                holder = (NewsItemHolder) convertView.getTag();
            }

            NewsData news = newsList.get(position);
            holder.titleView.setText(news.getNewsTitle());
            holder.timeView.setText(news.getNewsTime());
            return convertView;
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    public final class NewsItemHolder {
        LinearLayout titleLayout;
        RelativeLayout moreButton;
        TextView titleView;
        TextView timeView;
    }

}
