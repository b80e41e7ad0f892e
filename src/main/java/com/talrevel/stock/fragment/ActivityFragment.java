package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.activity.main.Bbs1Activity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.resolver.impl.BbsDataParseUtil;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The "有奖活动" tab of Bbs1Activity: prize activities, 5 a page (request 119, loaded by the
 * host). Page 1 replaces the list, later pages append; an empty page ends paging. A tap opens the
 * activity's link.
 */
public class ActivityFragment extends SystemBasicListFragment {

    /** The page last asked for; the host resets it to 1 before loading the first page. */
    public int currentPage = 1;

    private final List<ADLinkData> activityList = new ArrayList<>();
    private ActivityListAdapter adapter;

    public void updateViewData(int requestID, String resultStr) {
        if (requestID != 119) {
            return;
        }
        List<ADLinkData> page = BbsDataParseUtil.parseBbsActivityList(resultStr);
        if (currentPage <= 1) {
            activityList.clear();
        }
        if (page == null || page.isEmpty()) {
            if (pullRefreshListView != null) {
                setEnd();
            }
        } else {
            activityList.addAll(page);
            setList();
        }
        // Before the list view exists the data is only kept; onActivityCreated shows it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ActivityListAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void itemClick(int position) {
        if (position < 0 || position >= activityList.size()) {
            return;
        }
        AdLinkHandler.handleAdClick(activityList.get(position), activity);
    }

    @Override
    protected void pullDownRefresh() {
        currentPage = 1;
        pullRefreshListView.setScrollLoadEnabled(true);
        ((Bbs1Activity) activity).loadActivityData(false, currentPage);
    }

    @Override
    protected void pullUpRefresh() {
        currentPage++;
        ((Bbs1Activity) activity).loadActivityData(false, currentPage);
    }

    /** One row per activity: its title over its name. */
    private class ActivityListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return activityList.size();
        }

        @Override
        public Object getItem(int position) {
            return activityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : getLayoutInflater()
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            ADLinkData data = activityList.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(data.getTitle());
            ((TextView) view.findViewById(android.R.id.text2)).setText(data.getName());
            return view;
        }
    }
}
