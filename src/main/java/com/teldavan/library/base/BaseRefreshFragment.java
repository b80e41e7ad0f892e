package com.teldavan.library.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramevan.library.presenter.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramevan.library.widget.refresh.RefreshLayout;

/**
 * A BaseFragment with pull-to-refresh: initView assigns refreshLayout, and a pull then calls
 * onRefreshing. onLoadMore is the hook for loading the next page.
 */
public abstract class BaseRefreshFragment<P extends Presenter> extends BaseFragment<P> {
    protected RefreshLayout refreshLayout;

    protected void onRefreshing() {
    }

    protected void onLoadMore() {
    }

    /**
     * Called by the presenter when a request has finished (either way): ends the pull animation
     * and hides the loading tip.
     */
    public void requestComplete() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
    }

    /**
     * Gives the list its layout manager and adapter; with loadMore the adapter asks for the next
     * page (onLoadMore) when the end of the list is reached.
     */
    protected void initRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager,
                                    BaseQuickAdapter adapter, boolean loadMore) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(loadMore);
        if (loadMore) {
            adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (refreshLayout != null) {
            refreshLayout.addOnPullListener(new RefreshLayout.OnPullListener() {
                @Override
                public void onRefreshing(RefreshLayout layout) {
                    BaseRefreshFragment.this.onRefreshing();
                }
            });
        }
    }
}
