/*
 * Loads the follow-record list for one call id and source and shows it in a pull-to-refresh
 * RecyclerView. initView reads the arguments, wires up the adapter and the refresh listener, and
 * fires the first request through LiveManager with the host activity. The reply is handled in
 * updateViewData under request id 976. There it is parsed with Gson, its stock name and code are
 * passed to a FollowRecordActivity host, and its day groups are flattened into one list with
 * per-item flags that the adapter reads. Child clicks either toggle an item's expansion or open a
 * preview of its image.
 */
package com.talrevel.stock.chatroom.ui.followrecord;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.bean.ApiResponse2;
import com.talrevel.stock.data.bean.FollowRecordBean;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zentalia.futures.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowRecordListFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_footer_tips)
    TextView mTvFooterTips;

    private String callId;
    private int source;
    private FollowRecordAdapter adapter;

    /**
     * Starts as an empty bean so the activity's title click has an object before the first reply.
     * Each reply replaces it with its data, which is null when the reply or its data is absent.
     */
    public FollowRecordBean recordBean = new FollowRecordBean();

    /**
     * The arguments bundle carries callId and source into initView, and it is restored when the
     * system recreates the fragment.
     */
    public static FollowRecordListFragment newInstance(String callId, int source) {
        FollowRecordListFragment fragment = new FollowRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("callId", callId);
        bundle.putInt("source", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_record;
    }

    @Override
    protected void initView(View view) {
        callId = getArguments().getString("callId");
        source = getArguments().getInt("source");
        // Only pull-to-refresh is enabled; each reply delivers the whole list, so there is no
        // paging.
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerview.setAdapter(adapter = new FollowRecordAdapter(mContext, new ArrayList<>()));
        // The adapter publishes (view, position) pairs, and every pair goes to onItemChildClick.
        adapter.subscribeViewClick(viewIntegerPair -> FollowRecordListFragment.this.onItemChildClick(viewIntegerPair));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                FollowRecordListFragment.this.requestData();
            }
        });

        // Starts the first load directly, without waiting for a pull gesture.
        requestData();

    }

    @Override
    public void requestData() {
        LiveManager.requestFollowRecordList(baseActivity, callId, source);
    }

    /**
     * The position indexes the adapter's current data, so it is only valid against the list most
     * recently passed to setData.
     */
    private void onItemChildClick(Pair<View, Integer> viewIntegerPair) throws Exception {
        FollowRecordBean.RecordItemBean.Items item = adapter.getData().get(viewIntegerPair.second);
        switch (viewIntegerPair.first.getId()) {
            case R.id.tv_expand:
                // Flipping the flag and rebinding all rows makes the adapter reapply the
                // collapsible text, the expand label and the arrow.
                item.hasFocus = !item.hasFocus;
                adapter.notifyDataSetChanged();
                break;
            case R.id.iv_file_url:
                // The preview opens at index 0 of a one-element array that holds the item's image
                // URL; the switch then reaches the default case, which only breaks.
                CommonUtils.openImagePreview(0, new String[]{item.getFileImgUrl()}, mContext);
            default:
                break;
        }

    }

    @Override
    public void updateViewData(int requestID, String resultStr, String requestUrl) {
        super.updateViewData(requestID, resultStr, requestUrl);
        switch (requestID) {
            case 976:
                // The refresh indicator is stopped before parsing, so it also ends when the reply
                // carries no data.
                mRefreshLayout.finishRefresh();

                ApiResponse2<FollowRecordBean> response = new Gson().fromJson(resultStr, new TypeToken<ApiResponse2<FollowRecordBean>>() {
                }.getType());
                recordBean= response == null ? null : response.getData();
                // The title is only pushed to a FollowRecordActivity host, and setQuoteName
                // ignores it when the intent already supplied a title.
                if (recordBean != null && baseActivity != null && baseActivity instanceof FollowRecordActivity) {
                    ((FollowRecordActivity) baseActivity).setQuoteName(recordBean.getStockName(), recordBean.getStockCode());
                }

                // The list stays empty when there are no records, so setData then clears any rows
                // shown before.
                List<FollowRecordBean.RecordItemBean.Items> strategyValues = new ArrayList<>();

                if (this.recordBean == null || ListUtils.isEmpty(this.recordBean.getRecords())) {
                } else {
                    // The footer tip is updated only when records exist; otherwise its visibility
                    // stays as it was.
                    if (!TextUtils.isEmpty(recordBean.getRiskText())) {
                        mTvFooterTips.setVisibility(View.VISIBLE);
                        mTvFooterTips.setText(this.recordBean.getRiskText());
                    } else {
                        mTvFooterTips.setVisibility(View.GONE);
                    }
                    // flatten the day groups; the first item of a day shows the date, the last one the shadow
                    for (FollowRecordBean.RecordItemBean item : this.recordBean.getRecords()) {
                        // For a day with three items: index 0 gets hasRead true and hasAttention
                        // false, index 1 gets both false, and index 2 gets hasRead false and
                        // hasAttention true. A day with one item gets both flags true.
                        for (int i = 0; i < item.getItems().size(); i++) {
                            FollowRecordBean.RecordItemBean.Items info = item.getItems().get(i);
                            info.label = item.getDate();
                            info.hasRead = i == 0;
                            info.hasAttention = (item.getItems().size() == 1 ||
                                    i == (item.getItems().size() - 1));
                            strategyValues.add(info);
                        }
                    }

                }
                // Replaces the adapter's whole list with the flattened items from this reply.
                adapter.setData(strategyValues);
                break;
        }
    }

}
