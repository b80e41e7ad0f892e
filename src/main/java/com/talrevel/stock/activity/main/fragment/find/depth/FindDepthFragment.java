/*
 * Shows a paged list of depth articles fetched with request 650, using lastTid as the paging
 * cursor. Pull-to-refresh and resume go through refreshData, which resets the cursor; scrolling to
 * the end calls onLoadMore with the current cursor. Both paths end in handleResult or handleError.
 * Each successful raw response is written to a local cache, and while offline loadCache rebuilds
 * the list from the cached responses.
 */
package com.talrevel.stock.activity.main.fragment.find.depth;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.DynamicDepthData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.DynamicActivityCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder;
import com.teldavan.library.UserHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FindDepthFragment extends BaseLazyLoadFragment implements OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private static final String CACHE_KEY = "find_depth_cache";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FindDepthAdapter adapter;

    /**
     * 最后一条id
     */
    private int lastTid = 0;

    /**
     * Set only in onRefresh, so finishRefresh does nothing until the user has pulled to refresh at
     * least once.
     */
    private RefreshLayout refreshLayout;

    @Override
    public void updateViewData(int requestID, String result, String msg) {

    }

    /**
     * 加载完成
     *
     * @param success 如果失败了，也会走完成方法
     */
    private void finishLoadMore(boolean success) {
        // Acts only while the adapter is in its load-more state, so a failure during a refresh
        // leaves the load-more footer untouched.
        if (adapter != null && adapter.isLoading()) {
            if (success) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * 刷新完成
     *
     * @param success 如果失败了，也会走完成方法
     */
    private void finishRefresh(boolean success) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(success);
        }
    }

    private void initRecycler() {
        adapter = new FindDepthAdapter(null);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        // The decoration insets every row by 15dp on both sides, converted to pixels for the
        // current screen density.
        RecyclerView.ItemDecoration itemDecoration = new ItemDecorationBuilder(baseActivity).leftMargin(DensityUtils.dipToPx(baseActivity, 15.0F)).rightMargin(DensityUtils.dipToPx(baseActivity, 15.0F)).build();
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void handleResult(String result) {
        DynamicDepthData depthData = CommonResolver.fromJson4(result, DynamicDepthData.class);
        // An unparseable or incomplete response counts as a failure for whichever of refresh or
        // load-more is running. The cursor is left unchanged, so the same page can be requested
        // again.
        if (depthData == null || depthData.getData() == null || depthData.getData().getItems() == null) {
            finishRefresh(false);
            finishLoadMore(false);
            return;
        }
        List<DynamicDepthData.Items> m4DataList = depthData.getData().getItems();
        if (lastTid == 0) {
            adapter.setNewData(m4DataList);
            if (CommonUtils.isEmptyList(m4DataList)) {
                adapter.setEmptyView(R.layout.emptydata, recyclerView);
            }
            finishRefresh(true);
        } else {
            adapter.addData(m4DataList);
            adapter.loadMoreComplete();
        }
        // 缓存
        DaoUtil.getDynamicActivityInstance().saveDynamicData(650, CACHE_KEY, result, String.valueOf(lastTid));
        if (!m4DataList.isEmpty()) {
            lastTid = m4DataList.get(m4DataList.size() - 1).getTid();
        } else {
            // An empty page means there is nothing more to load, so the footer switches to its end
            // state and stops requesting.
            adapter.loadMoreEnd();
        }
    }

    private void handleError(Throwable throwable) {
        finishRefresh(false);
        finishLoadMore(false);
    }

    private void loadCache() {
        // When offline, every cached response for this key is parsed; entries that fail to parse
        // or have no items are skipped, and the rest are concatenated in the order returned. If
        // nothing is cached, it still falls back to a network request.
        if (!NetworkUtil.isNetworkAvailable()) {
            List<DynamicActivityCache> list = DaoUtil.getDynamicActivityInstance().getDynamicData(650, CACHE_KEY);
            List<DynamicDepthData.Items> m4DataList = new ArrayList<>();
            if (list == null || list.isEmpty()) {
                refreshData();
            } else {
                for (DynamicActivityCache c : list) {
                    DynamicDepthData dataUpdateData = CommonResolver.fromJson4(c.getData(), DynamicDepthData.class);
                    if (dataUpdateData == null || dataUpdateData.getData() == null || dataUpdateData.getData().getItems() ==null || dataUpdateData.getData().getItems().isEmpty()) continue;
                    m4DataList.addAll(dataUpdateData.getData().getItems());
                }
                adapter.setNewData(m4DataList);
            }
        } else {
            refreshData();
        }
    }

    private void requestData3() {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("tid", lastTid));
        list.add(new KeyValueData("userToken", UserHelper.getUserToken()));

        // On success the result goes to handleResult. Any failure goes to handleError, which ends
        // both refresh and load-more as failed.
        RxHttpRequest.requestStringWithError(650, list,
                result -> handleResult(result),
                throwable -> handleError(throwable));
    }


    public static FindDepthFragment newInstance() {
        Bundle args = new Bundle();
        FindDepthFragment fragment = new FindDepthFragment();
        fragment.setArguments(args);
        fragment.setInflateLazy(true);
        return fragment;
    }

    public void onLoadMore() {
        requestData3();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_dynamic_tab_layout;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initRecycler();
    }

    @Override
    public void onFragmentResume(boolean isFullResume) {
        // A full resume always reloads; a partial resume reloads only while the list is empty.
        // Both paths rely on initRecycler having created the adapter in onFirstVisible.
        super.onFragmentResume(isFullResume);
        if (isFullResume) {
            loadCache();
        } else {
            if (CommonUtils.isEmptyList(adapter.getData())) {
                loadCache();
            }
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicDepthData.Items item = (DynamicDepthData.Items) adapter.getItem(position);

        if (item != null) {
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(-1);
            context.setTitle("深度详情");
            context.setUrl(item.getLink());
            baseActivity.moveNextActivity(WebActivity.class, context);
            StatisticsManager.reportTypeWithData(38, "", "");
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refreshData();
    }

    public void refreshData() {
        // Resetting the cursor to 0 makes the next response replace the list and finish the
        // refresh indicator.
        lastTid = 0;
        requestData3();
    }
}
