/*
 * Shows the attention feed as a lazily built, paged list. The first resume reads cached pages when
 * offline and otherwise requests page one. Later resumes and pull-to-refresh reset boundaryId to
 * "0" and request again, while load-more continues from the current boundaryId. handleResponse
 * chooses between replacing the list, appending to it or showing the empty view, then caches the
 * raw response and moves boundaryId to the page's minimum. All requests and responses share one
 * boundaryId and one adapter.
 */
package com.talrevel.stock.activity.main.fragment.find.attention;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.fragment.find.Refreshable;
import com.talrevel.stock.data.entity.FindDynamicResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.FindResponseResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.DynamicActivityCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.NetworkUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FindAttentionFragment extends BaseLazyLoadFragment implements Refreshable,
        OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Key under which each response is stored with request id 471, and read back when offline.
     */
    private static final String CACHE_KEY = "attention_cache";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.findContentLayout)
    View findContentLayout;
    private FindAttentionAdapter adapter;
    /**
     * Paging cursor: "0" means the first page, and after each response it holds the smallest
     * boundary id returned.
     */
    private String boundaryId = "0";

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {

    }

    @Override
    public RecyclerView getMyRecyclerView() {
        return recyclerView;
    }

    private View emptyView;

    public static FindAttentionFragment newInstance() {
        Bundle args = new Bundle();
        FindAttentionFragment fragment = new FindAttentionFragment();
        fragment.setArguments(args);
        fragment.setInflateLazy(true);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_dynamic_tab_layout;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The list, its empty view and its click and load-more listeners are set up only when the
        // fragment first becomes visible.
        setupRecyclerView();
        MyApplication.setGrayFilter(findContentLayout);
    }

    @Override
    public void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        // Later resumes always reload from the first page, while the first resume may use the
        // cache.
        if (!first) {
            refreshData();
        } else {
            loadCachedData();
        }
    }

    private void setupRecyclerView() {
        adapter = new FindAttentionAdapter(baseActivity, null);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);


        // The empty view is prepared here but attached only when the first page comes back empty;
        // its top padding is 200 pixels.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.ngw_list_empty, recyclerView, false);
        emptyView.setPadding(0, 200, 0, 0);
        TextView descTextView = emptyView.findViewById(R.id.description);
        descTextView.setText("暂无关注");


        // Child clicks go to AttentionItemChildClickListener, and reaching the end of the list
        // calls onLoadMoreRequested.
        adapter.setOnItemChildClickListener(new AttentionItemChildClickListener(baseActivity));
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    private void finishRefresh(boolean status) {
        // Acts only while a pull-to-refresh is showing; refreshLayout stays null until onRefresh
        // has been called once.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(status);
        }
    }

    private void finishLoadMore(boolean status) {
        // Ignored unless the adapter is in a load-more, so callers can invoke both finish methods
        // whichever request was in flight.
        if (adapter != null && adapter.isLoading()) {
            if (status) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreFail();
            }
        }
    }

    private RefreshLayout refreshLayout = null;

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshLayout = refreshlayout;
        refreshData();
    }

    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    /**
     * 保存缓存
     */
    private void saveCacheData(String data) {
        // Stored with the boundaryId the request was sent with, because handleResponse saves
        // before moving the cursor.
        DaoUtil.getDynamicActivityInstance().saveDynamicData(471, CACHE_KEY, data, boundaryId);
    }

    /**
     * 获取缓存
     */
    private void loadCachedData() {
        // The cache is read only when the network is unavailable; with a network, or with no
        // cached rows, page one is requested instead.
        if (!NetworkUtil.isNetworkAvailable()) {
            List<DynamicActivityCache> list = DaoUtil.getDynamicActivityInstance().getDynamicData(471, CACHE_KEY);
            List<TopicData> dataList = new ArrayList<>();
            if (list == null || list.isEmpty()) {
                refreshData();
            } else {
                // Each cached response is parsed and its rows appended in the order getDynamicData
                // returns them; entries that fail to parse are skipped.
                for (DynamicActivityCache item : list) {
                    FindDynamicResponse entity = FindResponseResolver.parseFindDynamic(item.getData());
                    if (entity != null) {
                        dataList.addAll(entity.getData());
                    }
                }
                adapter.setNewData(dataList);
            }
        } else {
            refreshData();
        }
    }

    private void requestData2() {
        List<KeyValueData> params = new ArrayList<>();
        // Page request: cursor boundaryId, 20 rows, direction and order -1, plus the user token or
        // a device id.
        params.add(new KeyValueData("boundaryId", boundaryId));
        params.add(new KeyValueData("direction", -1));
        params.add(new KeyValueData("order", -1));
        params.add(new KeyValueData("size", 20));
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));

        RxHttpRequest.requestStringWithError(471,
                params,
                result -> handleResponse(result),
                this::handleError);
    }

    private void handleResponse(String result) {
        FindDynamicResponse response = FindResponseResolver.parseFindDynamic(result);
        if (response != null
                && response.getData() != null
                && response.getData() != null) {
            List<TopicData> dataList = response.getData();
            // An empty first page clears the list and shows the empty view.
            if (dataList.isEmpty() && "0".equals(boundaryId)) {
                adapter.setNewData(dataList);
                adapter.setEmptyView(emptyView);
                finishRefresh(true);
            } else if ("0".equals(boundaryId) && !boundaryId.equals(response.getMaxBoundaryId())) {
                adapter.setNewData(dataList);
                finishRefresh(true);
            } else {
                adapter.addData(dataList);
                finishLoadMore(true);
            }
            saveCacheData(result);
            boundaryId = response.getMinBoundaryId();
            // When the minimum equals the maximum, for example both "480", load-more is ended and
            // no further pages are requested.
            if (boundaryId.equals(response.getMaxBoundaryId())) {
                adapter.loadMoreEnd();
            }
        } else {
            // A null or unparsable response closes both indicators as failed.
            finishRefresh(false);
            finishLoadMore(false);
        }
        // userToken is refreshed on every handleResponse call, whether or not the page parsed.
        userToken = UserSessionManager.getUserTokenOrDevice();
    }

    private void handleError(Throwable throwable) {
        finishRefresh(false);
        finishLoadMore(false);
    }

    @Override
    public void refresh() {
        // Only reapplies the gray filter; it does not reload data.
        MyApplication.setGrayFilter(findContentLayout);
    }

    public void loadMore() {
        requestData2();
    }

    public void refreshData() {
        // Resetting the cursor makes handleResponse treat the reply as a first page.
        boundaryId = "0";
        requestData2();
    }

    private String userToken = "";
}
