/*
 * Base for lazily loaded list fragments that show a BaseQuickAdapter in a RecyclerView and drive
 * one presenter request named by getRequestCommandID(). onCreate reads the arguments and, only
 * when the subclass does not refresh on resume and pause, takes an optional PageHelper.
 * requestData builds a QihuoRequestContext with page data, lets the subclass fill it and sends it
 * to the presenter, and results come back through onData. When isNeedRefreshFromResumeWithPause()
 * is true, resume, pause, visibility, hidden changes and a "FRAGMENT_HIDE" bus event stop or
 * restart that request instead of paging.
 */
package com.zentalia.futures.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.bramevan.library.rxjava.event.SubscribeEvent;
import com.zentalia.futures.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentalia.futures.manager.PageHelper;
import com.zentalia.futures.util.ListUtils;

import java.io.Serializable;
import java.util.List;

public abstract class BaseListFragment<P extends BaseRequestPresenter> extends BaseLazyFragment<P>
        implements
        BaseQuickAdapter.OnItemClickListener {

    public RecyclerView recyclerView;
    protected BaseQuickAdapter mAdapter;
    protected PageHelper mPageHelper;
    /**
     * This starts as false, so restartRequestOnResume() works until onHiddenChanged(true)
     * has been received.
     */
    private boolean isHidden = false;

    @Override protected int getLayoutId() {
        // Subclasses that want pull to refresh get the layout that wraps the list in a refresh
        // view.
        return isNeedRefreshLayout() ? R.layout.fragment_base_refresh_list
                : R.layout.fragment_base_list;
    }

    protected abstract boolean isNeedRefreshLayout();

    protected abstract void initParamsFromArgument(Bundle bundle);

    protected boolean isHasFixed() {
        return true;
    }

    @Override protected void initView(View rootView) {
        // findView and setTipView run on each call, while adapter, click listener, header and
        // recycler setup happen only while mAdapter is null, so a repeated call adds no second
        // header.
        findView(rootView);
        setTipView(this.recyclerView);
        if (mAdapter == null) {
            mAdapter = initAdapter();
            mAdapter.setOnItemClickListener(this);
            initHeader();
            initRecyclerView(this.recyclerView, initLayout(), mAdapter, isLoadMore(), isHasFixed());
        }
    }

    @NonNull protected LinearLayoutManager initLayout() {
        return new LinearLayoutManager(getContext());
    }

    protected boolean isLoadMore() {
        return false;
    }


    private void findView(View rootView) {
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    private void initHeader() {
        // A header id of 0 means no header. initHeaderView still receives headView when an
        // override of initHeaderViewForAdapter returns null, so overrides must accept null.
        int headerLayoutId = getHeaderLayoutId();
        if (headerLayoutId != 0) {
            View headView = initHeaderViewForAdapter(headerLayoutId);
            if (headView != null) {
                mAdapter.addHeaderView(headView);
            }
            initHeaderView(headView);
        }
    }

    protected int getHeaderLayoutId(){
        return 0;
    }

    protected void initHeaderView(View view) {

    }

    protected View initHeaderViewForAdapter(int headerLayoutId) {
        // With no parent given, the layout_ attributes on the header's root element are not
        // applied.
        return LayoutInflater.from(getContext()).inflate(headerLayoutId, null);
    }

    @Override public void onResume() {
        super.onResume();
        restartRequestOnResume();
    }

    @Override public void onPause() {
        super.onPause();
        stopRequestOnPause();
    }

    protected void stopRequestOnInvisible() {
        if (isNeedRefreshFromResumeWithPause()) {
            stopRequest();
        }
    }

    private void stopRequestOnPause() {
        // Pausing an invisible fragment stops nothing, since onInvisible already stopped it.
        if (isNeedRefreshFromResumeWithPause() && isVisible) {
            stopRequest();
        }
    }

    /**
     * 和Hidden有关
     */
    private void restartRequestOnResume() {
        // Resuming restarts only a fragment that is both visible and not hidden through a fragment
        // transaction.
        if (isNeedRefreshFromResumeWithPause() && isVisible && !isHidden) {
            restartRequest();
        }
    }

    @SubscribeEvent public void onRxBusEvent(String event) {
        // Stops the request whatever the visibility; any other event string is ignored.
        if (isNeedRefreshFromResumeWithPause() && event.equals("FRAGMENT_HIDE")) {
            stopRequest();
        }
    }

    protected abstract boolean isNeedRefreshFromResumeWithPause();


    @Override protected void onVisible() {
        super.onVisible();
        restartReuqestOnVisible();
    }

    @Override protected void onInvisible() {
        super.onInvisible();
        stopRequestOnInvisible();
    }

    private void stopRequest() {
        ((BaseRequestPresenter) getPresenter()).stop(getRequestCommandID());
    }

    private void restartRequest() {
        // The request is started only when the presenter reports it unsubscribed, so a running
        // request is not started twice.
        if (((BaseRequestPresenter) getPresenter()).isUnsubscribed(getRequestCommandID())) {
            ((BaseRequestPresenter) getPresenter()).start(getRequestCommandID());
        }
    }

    private void restartReuqestOnVisible() {
        if (isNeedRefreshFromResumeWithPause()) {
            restartRequest();
        }
    }

    @Override public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override protected void lazyLoad() {
        // Only the first page loads lazily; later pages come through onLoadMore.
        if (isPrepared && isVisible && isFirstPage()) {
            requestData();
        }
    }

    @Override protected void onRefreshing() {
        // Refresh returns to the first page before requesting, so onData replaces rather than
        // appends.
        if (this.mPageHelper != null) {
            mPageHelper.resetPage();
        }
        requestData();
    }

    @Override protected void onLoadMore() {
        // Without a PageHelper a load-more event does nothing, not even loadMoreEnd.
        if (mPageHelper != null) {
            if (mPageHelper.isNeedLoadMore()) {
                requestData();
            } else {
                this.mAdapter.loadMoreEnd();
            }
        }

    }

    protected abstract int getRequestCommandID();

    protected abstract void initRequestContext(QihuoRequestContext requestContext);

    protected abstract BaseQuickAdapter initAdapter();

    @Override public void requestData() {
        QihuoRequestContext requestContext = new QihuoRequestContext(getRequestCommandID());
        // Page and size are set before initRequestContext, so a subclass may still override them.
        if (mPageHelper != null) {
            requestContext.setPage(this.mPageHelper.getPage());
            requestContext.setPageSize(mPageHelper.getPageSize());
        }
        initRequestContext(requestContext);
        ((BaseRequestPresenter) getPresenter()).request(requestContext);
    }

    public void onData(List<? extends Serializable> data) {
        // && binds before ||, so the test reads (helper present and past page one) or data not
        // empty. Empty data on page one, or with no helper, shows the empty tip; empty data on
        // page 2 is appended and still advances the page.
        if (mPageHelper != null && !mPageHelper.isFirstPage() || !ListUtils.isEmpty(data)) {
            if (this.mPageHelper != null) {
                if (this.mPageHelper.isFirstPage()) {
                    mAdapter.setNewData(data);
                } else {
                    mAdapter.addData(data);
                }
                // The page advances after each accepted result and the size of that result is
                // recorded in the PageHelper.
                this.mPageHelper.increasePage();
                this.mPageHelper.setLastRequestSize(data.size());
            } else {
                mAdapter.setNewData(data);
            }
        } else {
            getTipsHelper().showEmpty();
        }
    }



    protected abstract PageHelper checkIsNeedPage();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParamsFromArgument(getArguments());
        // Fragments that refresh on resume never get a PageHelper, so they never page and onData
        // always replaces the data.
        if (!isNeedRefreshFromResumeWithPause()) {
            this.mPageHelper = checkIsNeedPage();
        }
    }


    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isHidden is stored first so that a later onResume sees the current hidden state.
        isHidden = hidden;
        requestDataOrStopByHiddenChanged(hidden);
    }

    private void requestDataOrStopByHiddenChanged(boolean hidden) {
        if (isNeedRefreshFromResumeWithPause()) {
            if (!hidden) {
                restartRequest();
            } else {
                stopRequest();
            }
        }
    }

}
