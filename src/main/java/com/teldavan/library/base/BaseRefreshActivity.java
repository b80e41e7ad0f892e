package com.teldavan.library.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bramevan.library.presenter.Presenter;
import com.bramevan.library.widget.refresh.RefreshLayout;

/**
 * A BaseActivity with pull-to-refresh: initView assigns refreshLayout, and a pull then calls
 * onRefreshing. onLoadMore is the hook for loading the next page.
 */
public abstract class BaseRefreshActivity<P extends Presenter> extends BaseActivity<P> {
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (refreshLayout != null) {
            refreshLayout.addOnPullListener(new RefreshLayout.OnPullListener() {
                @Override
                public void onRefreshing(RefreshLayout layout) {
                    BaseRefreshActivity.this.onRefreshing();
                }
            });
        }
    }
}
