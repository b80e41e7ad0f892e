/*
 * Base fragment that links a SmartRefreshLayout pull gesture and a BaseQuickAdapter load-more list
 * to a presenter's request cycle. When the view is created, it finds the layout with id
 * refreshLayout. It then routes the pull gesture to onRefreshing, uses the layout as the tip view,
 * and calls refresh. Subclasses register their list through initRecyclerView. The request
 * callbacks then use the stored adapter to close the refresh header, the load-more footer and the
 * loading tip.
 */
package com.zentalia.futures.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zentalia.futures.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class BaseRefreshFragment<P extends BaseRequestPresenter> extends com.teldavan.library.base.BaseFragment<P> implements BaseQuickAdapter.RequestLoadMoreListener {

    protected SmartRefreshLayout refreshLayout;
    /**
     * Stays null until initRecyclerView runs; until then isFirstPage reports true and the request
     * callbacks skip all adapter calls.
     */
    private BaseQuickAdapter mOriginAdapter;

    private void findView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
    }

    private void initRecyclerRefreshLayout(View view) {
        // Layouts without a refreshLayout view get no pull gesture, and refresh does nothing for
        // them.
        if (refreshLayout == null){
            return;
        }

        if (allowPullToRefresh()){
            refreshLayout.setNestedScrollingEnabled(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    requestRefresh();
                }
            });
        }else{
            // Disabling the layout turns off pulling when a subclass returns false from
            // allowPullToRefresh.
            refreshLayout.setEnabled(false);
        }
    }

    private void requestRefresh() {
        // Forwards to onRefreshing only while the layout reports that it is refreshing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            onRefreshing();
        }
    }

    public BaseQuickAdapter getOriginAdapter() {
        return this.mOriginAdapter;
    }

    public void initRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter) {
        initRecyclerView(recyclerView, layoutManager, adapter, true);
    }

    /**
     * The default tip view is the refresh layout itself, which is null when the layout has no such
     * view.
     */
    protected View initTipView() {
        return this.refreshLayout;
    }

    protected abstract void onLoadMore();

    protected abstract void onRefreshing();

    public boolean isFirstPage() {
        // True before any adapter is set and whenever the adapter's data list is empty.
        return this.mOriginAdapter == null || this.mOriginAdapter.getData().isEmpty();
    }

    public void onLoadMoreRequested() {
        onLoadMore();
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must run before initRecyclerRefreshLayout, initTipView and refresh, which all read
        // refreshLayout.
        this.findView(view);
        super.onViewCreated(view, savedInstanceState);
        this.initRecyclerRefreshLayout(view);
        this.setTipView(this.initTipView());
        this.refresh();
    }

    public void refresh() {
        // Runs only on the first page: once the adapter holds items this does nothing, and later
        // reloads come through the pull gesture and onRefreshing.
        if (this.refreshLayout != null && this.getTipsHelper() != null && this.isFirstPage()) {
            this.getTipsHelper().showLoading(true);
            this.requestData();
        }

    }

    public void requestComplete() {
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh();
        }

        // Skipped when the adapter has load-more disabled.
        if (this.mOriginAdapter != null && this.mOriginAdapter.isLoadMoreEnable()) {
            this.mOriginAdapter.loadMoreComplete();
        }

        if (this.getTipsHelper() != null) {
            this.getTipsHelper().hideLoading();
        }

    }

    public void requestEnd() {
        if (this.mOriginAdapter != null) {
            this.mOriginAdapter.loadMoreEnd();
        }

    }

    public void requestFailure() {
        if (this.mOriginAdapter != null) {
            this.mOriginAdapter.loadMoreFail();
        }

    }

    public void initRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter, boolean isLoadMore) {
        this.initRecyclerView(recyclerView, layoutManager, adapter, isLoadMore, true);
    }

    public void initRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter, boolean isLoadMore, boolean hasFixedSize) {
        this.mOriginAdapter = adapter;
        if (isLoadMore) {
            // The shorter overloads pass isLoadMore true and hasFixedSize true.
            adapter.setOnLoadMoreListener(this, recyclerView);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(hasFixedSize);
        recyclerView.setAdapter(this.mOriginAdapter);
    }

    public boolean allowPullToRefresh() {
        return true;
    }
}
