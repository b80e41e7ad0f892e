package com.teldavan.library.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bramevan.library.presenter.Presenter;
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
