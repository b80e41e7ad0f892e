package com.zentalia.futures.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.bramevan.library.presenter.Presenter;
import com.bramevan.library.widget.refresh.RefreshLayout;
import com.zentalia.futures.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Base activity for a screen with a RefreshLayout and a BaseQuickAdapter list. onCreate finds the
 * layout, wires pull to refresh, registers it as the tip view and calls refresh(), which shows the
 * loading tip while the list is empty or the refresh spinner otherwise, then calls requestData().
 * Subclasses report back through requestComplete, requestEnd and requestFailure, and adapter
 * load-more callbacks go to onLoadMore.
 */
public abstract class BaseRefreshActivity<P extends Presenter> extends BaseToolbarActivity<P>
        implements BaseQuickAdapter.RequestLoadMoreListener {

    protected BaseQuickAdapter mOriginAdapter;
    protected RefreshLayout refreshLayout;

    public BaseQuickAdapter getOriginAdapter() {
        return mOriginAdapter;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // refresh() runs last, after the layout and listener exist; with no R.id.refreshLayout
        // view it returns without requesting.
        findView();
        initRecyclerRefreshLayout();
        setTipView(refreshLayout);
        refresh();
    }

    private void findView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
    }

    private void initRecyclerRefreshLayout() {
        if (refreshLayout == null) {
            return;
        }
        // When pulling is not allowed the layout is disabled, so onRefreshing is never reached
        // from a pull.
        if (allowPullToRefresh()) {
            refreshLayout.setNestedScrollingEnabled(true);
            refreshLayout.addOnPullListener(new RefreshLayout.OnPullListener() {
                @Override public void onRefreshing(RefreshLayout refreshLayout) {
                    requestRefresh();
                }
            });
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    public boolean allowPullToRefresh() {
        return true;
    }

    private void requestRefresh() {
        // Forwards only while the layout reports it is refreshing; other pull callbacks are
        // ignored.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            onRefreshing();
        }
    }

    protected abstract void onRefreshing();

    public void refresh() {
        if (refreshLayout == null || getTipsHelper() == null) {
            return;
        }
        // An empty list shows the full loading tip (if wanted) instead of the spinner over
        // existing rows.
        if (isFirstPage()) {
            if (isNeedFirstLoading()) {
                getTipsHelper().showLoading(true);
            }
        } else {
            refreshLayout.setRefreshing(true);
        }
        requestData();
    }

    public void refreshEnd() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void requestComplete() {
        // Ends the spinner, the load-more footer and every tip, whatever state the request left
        // them in.
        refreshEnd();
        if (mOriginAdapter != null) {
            mOriginAdapter.loadMoreComplete();
        }
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
            getTipsHelper().hideEmpty();
            getTipsHelper().hideError();
        }
    }

    public void requestEnd() {
        // With 3 items or fewer no end footer is shown; for example a 2-item list stays as it is.
        if (mOriginAdapter != null && mOriginAdapter.getItemCount() > 3) {
            mOriginAdapter.loadMoreEnd();
        }
    }

    public void requestFailure() {
        if (mOriginAdapter != null && mOriginAdapter.getItemCount() > 3) {
            mOriginAdapter.loadMoreFail();
        }
    }

    public boolean isFirstPage() {
        // No adapter yet, or an adapter with no items, counts as the first page.
        return (mOriginAdapter == null || mOriginAdapter.getItemCount() <= 0);
    }

    /**
     * 设置 是否需要 首次加载视图
     */
    protected boolean isNeedFirstLoading() {
        return true;
    }

    public void initRecyclerView(
            RecyclerView recyclerall,
            RecyclerView.LayoutManager layout,
            BaseQuickAdapter adapter) {
        // The shorter overloads default load more to true and fixed size to true.
        initRecyclerView(recyclerall, layout, adapter, true);
    }

    public void initRecyclerView(
            RecyclerView recyclerall,
            RecyclerView.LayoutManager layout,
            BaseQuickAdapter adapter,
            boolean isLoadMore
    ) {
        initRecyclerView(recyclerall, layout, adapter, isLoadMore, true);
    }

    public void initRecyclerView(
            RecyclerView recyclerall,
            RecyclerView.LayoutManager layout,
            BaseQuickAdapter adapter,
            boolean isLoadMore,
            boolean isHasFixed
    ) {
        mOriginAdapter = adapter;
        if (isLoadMore) {
            // Load more is requested once the list scrolls within 4 items of its end.
            mOriginAdapter.setPreLoadNumber(4);
            mOriginAdapter.setOnLoadMoreListener(this, recyclerall);
        }
        recyclerall.setLayoutManager(layout);
        recyclerall.setHasFixedSize(isHasFixed);
        recyclerall.setAdapter(mOriginAdapter);
    }

    @Override
    public void onLoadMoreRequested() {
        onLoadMore();
    }

    protected abstract void onLoadMore();

}
