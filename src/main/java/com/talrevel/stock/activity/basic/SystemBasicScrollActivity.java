/*
 * Base activity for screens whose content sits in a PullToRefreshScrollView. onCreate finds that
 * view and its inner ObservableScrollView, stores each under two field names, and routes pull-down
 * to the abstract pullDownRefresh and pull-up to pullUpToRefresh, which does nothing unless
 * overridden. Subclasses end a pull-down with refreshComplete, which also refreshes the
 * last-updated label, and switch pull-up loading off and on with setEnd and setStrat.
 */
package com.talrevel.stock.activity.basic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.talrevel.stock.ui.component.PullToRefreshScrollView;

public abstract class SystemBasicScrollActivity extends SystemBasicShareActivity {

    protected PullToRefreshScrollView refreshScrollView;//下拉刷新
    protected ObservableScrollView scrollView;
    /** Same views as refreshScrollView / scrollView, under the names most subclasses use. */
    protected PullToRefreshScrollView mPullScrollView;
    protected ObservableScrollView mScrollView;

    /**
     * Any scroll offset below 15 still counts as the top, so a small leftover scroll does not
     * block the caller.
     */
    protected boolean isAtTop() {
        return refreshScrollView.getScrollY_Value() < 15;
    }

    abstract protected void pullDownRefresh();

    /**
     * Does nothing by default; subclasses that enable pull-up loading override it to fetch the
     * next page.
     */
    protected void pullUpToRefresh() {

    }

    protected void disablePullRefresh() {
        refreshScrollView.setPullRefreshEnabled(false);
    }
    protected void enablePullRefresh() {
        refreshScrollView.setPullRefreshEnabled(true);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollView);
        scrollView = refreshScrollView.getRefreshableView();
        // The aliases are assigned once here and point to the same view objects, so they are null
        // before onCreate.
        mPullScrollView = refreshScrollView;
        mScrollView = scrollView;
        scrollView.setVerticalFadingEdgeEnabled(false);
        if(CommonUtils.getSdkVersion()>=9){
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // The label starts at the creation time and is refreshed only when refreshComplete runs.
        refreshScrollView.setLastUpdatedLabel(CommonUtils.getLastUpdatedTime());
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ObservableScrollView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                pullUpToRefresh();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                pullDownRefresh();
            }
        });
    }

    public void refreshComplete() {
        refreshScrollView.onPullDownRefreshComplete();
        refreshScrollView.setLastUpdatedLabel(CommonUtils.getLastUpdatedTime());
    }
    /**
     * Ends the pull-up animation and disables pull-up loading until setStrat re-enables it.
     */
    protected void setEnd() {
        refreshScrollView.onPullUpRefreshComplete();
        refreshScrollView.setPullLoadEnabled(false);
    }
    /**
     * Only ends the pull-up animation; pull-up loading stays enabled.
     */
    protected void setHide() {
        refreshScrollView.onPullUpRefreshComplete();
    }
    /**
     * Re-enables pull-up loading without touching the pull-down state.
     */
    protected void setStrat() {
        refreshScrollView.setPullLoadEnabled(true);
    }

}
