package com.nortavo.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.talrevel.stock.ui.component.ILoadingLayout;
import com.talrevel.stock.ui.component.PullToRefreshBase;

/**
 * Pull-to-refresh ListView of the real-trade screens. With scroll loading on, reaching the end
 * of the list shows a loading footer and asks for the next page (onPullUpToRefresh).
 */
public class RealPullToRefreshListView extends RealPullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private ListView listView;
    private PullToRefreshBase.LoadingLayout listFooter;

    public RealPullToRefreshListView(Context context) {
        super(context);
    }

    public RealPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        if (isScrollLoadEnabled() == scrollLoadEnabled) {
            return;
        }
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (listFooter == null) {
                listFooter = new PullToRefreshBase.LoadingLayout(getContext(), false);
            }
            listView.addFooterView(listFooter, null, false);
        } else if (listFooter != null) {
            listView.removeFooterView(listFooter);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (listFooter != null) {
            listFooter.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        if (listView.getLastVisiblePosition() < adapter.getCount() - 1) {
            return false;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isScrollLoadEnabled() && listFooter != null
                && listFooter.getState() != ILoadingLayout.State.REFRESHING
                && scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            listFooter.setState(ILoadingLayout.State.REFRESHING);
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
