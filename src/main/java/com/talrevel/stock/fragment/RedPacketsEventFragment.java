/*
 * Shows a list of event banner images loaded by request 361. When the network is down, it falls
 * back to the last reply cached in the database. Each reply is parsed, saved to that cache under
 * the request ID and the activity's class name, and appended to dataList, which the adapter reads
 * directly. Tapping a row runs the ad link handler only for entries marked enabled. Pulling down
 * clears the list and requests it again.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.PacketADLinkData;
import com.talrevel.stock.data.entity.RedPacketsEventsResponse;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.resolver.impl.RedPacketsResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.RedPacketsEventFragmentCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class RedPacketsEventFragment extends BaseLazyLoadRecyclerListFragment {

    private EventListAdapter eventListAdapter;
    /**
     * The same list instance is handed to EventListAdapter, so adding to it and notifying the
     * adapter updates the rows.
     */
    private List<PacketADLinkData> dataList = new ArrayList<>();

    private RedPacketsEventsResponse response;


    /**
     * Runs only while the list is empty. With no network it loads the cached reply, if there is
     * one; otherwise it sends a fresh request.
     */
    private void initData() {
        if (isFirstPage()) {
            if (!NetworkUtil.isNetworkAvailable()) {
                RedPacketsEventFragmentCache eventCache = DaoUtil.getRedPacketsActivityInstance().getRedPacketsEventCache(361, baseActivity.getLocalClassName());
                if (eventCache != null) {
                    response=RedPacketsResolver.parseRedPacketsEvents(eventCache.getData());
                    if(response == null)return;
                    dataList.addAll(response.getData());
                    eventListAdapter.notifyDataSetChanged();
                }
            } else {
                refreshData();
            }
        }
    }

    public boolean isFirstPage() {
        return eventListAdapter.getItemCount() <= 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wonder_activity;
    }

    /**
     * The reply is cached only after it parses, and the rows are appended. A null parse leaves
     * both the list and the cache unchanged.
     */
    @Override
    public void updateViewData(int requestID, String result, String otherStr) {
        if (requestID == 361) {
            response = RedPacketsResolver.parseRedPacketsEvents(result);
            if (response == null) return;
            DaoUtil.getRedPacketsActivityInstance().saveRedPacketsEventCache(361, baseActivity.getLocalClassName(),result);
            dataList.addAll(response.getData());
            eventListAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Acts only when the row's isEnable is "1". Other rows ignore the tap.
     */
    @Override
    protected void itemClick(int pos) {
        if (dataList == null) {
            return;
        } else {
            if (dataList.get(pos) != null) {
                if ("1".equals(dataList.get(pos).getIsEnable())) {
                    AdLinkHandler.handleAdClick(dataList.get(pos), baseActivity);
                }
            }
        }
    }

    @Override
    protected void pullUpRefresh() {
    }

    /**
     * Load-more is turned off, so the list changes only through initData and pull-down refresh.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        recyclerView.setFocusableInTouchMode(false);
        eventListAdapter = new EventListAdapter(getContext(), dataList);
        adapter = new LRecyclerViewAdapter(eventListAdapter);
        bindItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setOnLoadMoreListener(null);
        recyclerView.setLoadMoreEnabled(false);
        initData();
    }

    /**
     * The list is cleared before the request is sent, so the reply appended in updateViewData
     * replaces the old rows instead of adding to them.
     */
    @Override
    public void pullDownRefresh() {
        dataList.clear();
        setList();
        refreshData();
    }

    /**
     * The request is queued through the host activity, and its reply comes back to updateViewData
     * with ID 361.
     */
    protected void refreshData() {
        ActivityRequestContext apRequest = new ActivityRequestContext(361);
        baseActivity.addRequestToRequestCache(apRequest);
    }

    /**
     * getItemCount reads the list passed to the constructor, so the row count follows the
     * fragment's dataList.
     */
    private class EventListAdapter extends RecyclerListBaseAdapter {

        private LayoutInflater inflater;
        private List<PacketADLinkData> dataList = new ArrayList<>();

        EventListAdapter(Context context, List<PacketADLinkData> list) {
            this.mContext = context;
            this.dataList = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
            EventViewHolder holder = (EventViewHolder) viewHolder;
            CommonUtils.loadImage(dataList.get(pos).getDisplayContent(),holder.imageView,0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
            return new EventViewHolder(inflater.inflate(R.layout.item_wonder_activity, viewGroup, false));
        }

        class EventViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public EventViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.iv_activity_img);
            }
        }
    }

}
