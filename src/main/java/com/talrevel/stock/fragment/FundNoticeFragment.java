/*
 * Shows a paged list of a fund's announcements. refreshData queues request 174 for innerCode and
 * the current pageNo; updateViewData parses the answer with NewsJsonParser and either replaces the
 * list on page 1 or appends to it on later pages, while an empty page calls setEnd. Pull-down
 * resets to page 1, pull-up moves to the next page, and lazyload fetches only while the list is
 * empty. itemClick opens the announcement at the tapped position.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.NewsData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.NewsJsonParser;
import com.talrevel.stock.fragment.basic.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FundNoticeFragment extends BaseLazyFragment {

    private String innerCode;

    private NoticeAdapter adapter;

    private List<NewsData> newsList = new ArrayList<NewsData>();

    /**
     * One-based page to request next; its value when a response arrives decides between replacing
     * and appending.
     */
    private int pageNo = 1;
    private int newsType = 17;


    public FundNoticeFragment() {
    }

    /**
     * 初始化Fragment
     **/
    public FundNoticeFragment(String innerCode) {
        super();
        this.innerCode = innerCode;
    }

    /**
     * Adds to the current list object; after setNews that is the caller's list, which therefore
     * grows too.
     */
    public void appendNews(List<NewsData> dataList) {
        this.newsList.addAll(dataList);
        adapter.notifyDataSetChanged();
        setList();
    }

    public void setNews(List<NewsData> dataList) {
        this.newsList = dataList;
        adapter.notifyDataSetChanged();
        setList();
    }

    @Override
    protected void itemClick(int position) {
        // Only an empty list is guarded; the position is used as an index into newsList.
        if (newsList.size() > 0) {
            String newsId = newsList.get(position).getNewsId();
            String newsTitle = newsList.get(position).getNewsTitle();
            String newsTime = newsList.get(position).getNewsTime();
            String curl = newsList.get(position).getCurl();
            RequestManager2.openNewsContent(newsId, "公告", newsType, curl, newsTitle, newsTime);
        }
    }

    @Override
    protected void pullDownRefresh() {
        pageNo = 1;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // The page is raised before the request. An empty page calls setEnd without lowering it:
        // if page 3 comes back empty, pageNo stays 3 and the next pull-up asks for 4.
        pageNo++;
        refreshData();
    }

    @Override
    protected void lazyload() {
        // Skips the request when rows are already loaded, so revisiting the tab keeps the shown
        // page.
        if (newsList == null || newsList.size() == 0) {
            pageNo = 1;
            refreshData();
        }
    }


    public final class NoticeHolder {
        TextView timeView;
        TextView titleView;
        LinearLayout titleLayout;
        RelativeLayout moreButtonLayout;
    }


    private class NoticeAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public NoticeAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through the adapter; itemClick and getView read newsList
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            NoticeHolder holder;
            if (convertView == null) {
                holder = new NoticeHolder();
                convertView = inflater.inflate(R.layout.newsitem, null);
                // The title layout and more button are looked up and kept, but getView sets only
                // the title and time.
                holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.titleLayout);
                holder.moreButtonLayout = (RelativeLayout) convertView.findViewById(R.id.moreBtn);
                holder.titleView = (TextView) convertView.findViewById(R.id.newsTitle);
                holder.timeView = (TextView) convertView.findViewById(R.id.newsTime);
                convertView.setTag(holder);
            } else {
                holder = (NoticeHolder) convertView.getTag();
            }
            NewsData data = newsList.get(position);
            holder.titleView.setText(data.getNewsTitle());
            holder.timeView.setText(data.getNewsTime());
            return convertView;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new NoticeAdapter(baseActivity);
        listView.setAdapter(adapter);
    }

    public void refreshData() {

        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(174);
        activityRequestContext.setCurPage(pageNo);
        activityRequestContext.setInnerCode(innerCode);
        activityRequestContext.setType(3);
        activityRequestContext.setSort(3);
        RequestManager2.activity.addRequestToRequestCache(activityRequestContext);
    }

    public void updateViewData(int requestID, String result) {
        if (requestID == 174) {
            List<NewsData> list = NewsJsonParser.parseNewsList(result);
            if (list == null || list.size() == 0) {
                // A null or empty answer leaves the list as it was.
                setEnd();
            } else {
                // Page 1 calls setStart before replacing the list; later pages append, so page 2
                // adds its rows after page 1's.
                if (pageNo > 1) {
                    appendNews(list);
                } else {
                    setStart();
                    setNews(list);
                }
            }

        }
    }

}
