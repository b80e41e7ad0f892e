package com.talrevel.stock.fragment;

import android.os.Bundle;
import com.talrevel.stock.activity.main.Bbs1Activity;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.resolver.impl.TopicDataParseUtil;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;
import com.talrevel.stock.ui.component.TopicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The "最热话题" tab of Bbs1Activity: hot topics, 20 a page (request 118, loaded by the host).
 * Page 1 replaces the list, later pages append; an empty page ends paging.
 */
public class HotFragment extends SystemBasicListFragment {

    /** The page last asked for; the host resets it to 1 before loading the first page. */
    public int currentPage = 1;

    private final List<TopicData> topicList = new ArrayList<>();
    private TopicAdapter topicAdapter;

    public void updateViewData(int requestID, String resultStr) {
        if (requestID != 118) {
            return;
        }
        List<TopicData> page = TopicDataParseUtil.parseTopic(resultStr);
        if (currentPage <= 1) {
            topicList.clear();
        }
        if (page == null || page.isEmpty()) {
            if (pullRefreshListView != null) {
                setEnd();
            }
        } else {
            topicList.addAll(page);
            setList();
        }
        // Before the list view exists the data is only kept; onActivityCreated shows it.
        if (topicAdapter != null) {
            topicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        topicAdapter = new TopicAdapter(activity, topicList);
        listView.setAdapter(topicAdapter);
    }

    @Override
    protected void itemClick(int position) {
        // The list view has no header, so the position is the topic's index.
        if (position < 0 || position >= topicList.size()) {
            return;
        }
        RequestManager.requestTopicDetailsActivity(120, topicList.get(position).getMainID(), 1, 0);
    }

    @Override
    protected void pullDownRefresh() {
        currentPage = 1;
        pullRefreshListView.setScrollLoadEnabled(true);
        ((Bbs1Activity) activity).loadHotData(false, currentPage);
    }

    @Override
    protected void pullUpRefresh() {
        currentPage++;
        ((Bbs1Activity) activity).loadHotData(false, currentPage);
    }
}
