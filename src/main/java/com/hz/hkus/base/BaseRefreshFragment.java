/*
 * Fragment counterpart of the paged list. initView runs once on the first inflated root view; it
 * wires the optional top view, SmartRefreshLayout, adapter and status layout, then shows loading.
 * onResume triggers a refresh from the start page. loadPage subscribes to the subclass's
 * getRequest on IO, with results delivered on the main thread. It ignores responses for a page
 * that is no longer current, shows error or empty states only when the start page fails, and rolls
 * currentPage back when a later page fails.
 */
package com.hz.hkus.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.hz.hkus.R;
import com.hz.hkus.entity.RefreshListInterface;
import com.hz.hkus.network.RxTransformers;
import com.teldavan.library.network.callback.ApiObserver;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.utils.StringUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;

import io.reactivex.Observable;

/**
 * 带下拉刷新与分页加载的 RecyclerView 列表 Fragment 基类
 */
public abstract class BaseRefreshFragment<T extends BaseQuickAdapter, M extends RefreshListInterface> extends BaseFragment implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected T listAdapter;

    /**
     * getStartPage runs here during construction, before subclass fields are assigned, so
     * overrides must not depend on those fields.
     */
    protected int currentPage = getStartPage();

    // 首页结束刷新，其余页结束加载更多
    protected void finishLoading() {
        if (currentPage == getStartPage()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_refresh_list_list;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected View createTopView() {
        return null;
    }

    @Override
    protected void initView(View view) {
        // The head area uses the id head_llayout from the fragment layout.
        LinearLayout headLayout = (LinearLayout) view.findViewById(R.id.head_llayout);
        if (createTopView() != null) {
            headLayout.addView(createTopView());
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(isEnableLoadMore());
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(createLayoutManager());
        listAdapter = createAdapter();

        listAdapter.bindToRecyclerView(recyclerView);
        // createHeaderView is also called twice; the second result becomes the header.
        if (createHeaderView() != null) {
            listAdapter.addHeaderView(createHeaderView());
        }
        listAdapter.setOnItemClickListener(this);
        initStatusLayout(refreshLayout);
        showLoadingView();
    }

    protected void loadPage(final int page) {
        getRequest(page).compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<M>() {
                    @Override
                    public void onApiError(ApiException e) {
                        // A failure on a later page leaves the current list on screen. Only a
                        // start-page failure replaces it: code 1009 shows the error view and any
                        // other code shows the empty view.
                        if (currentPage == getStartPage()) {
                            if (1009 == e.getCode()) {
                                showErrorView();
                            } else {
                                showEmptyView();
                            }
                        }
                        finishLoading();
                        // A failed later page is requested again on the next load-more.
                        if (page != getStartPage() && page == currentPage) {
                            // Example: load-more moves currentPage to 2, page 2 fails, and
                            // currentPage drops back to 1. The next load-more then asks for page 2
                            // again.
                            currentPage--;
                        }
                    }

                    @Override
                    public void onSuccess(M m) {
                        // A result for a page other than the one now current is out of date.
                        if (page != currentPage) {
                            // A stale response still ends any running load-more animation but
                            // changes neither the list nor the status view. An example is a page-1
                            // response that arrives after a pull-down has reset currentPage to 0.
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        showContentView();
                        finishLoading();
                        bindHeaderData(m);
                        // Stale pages have already returned above, so here currentPage equals
                        // page.
                        if (currentPage == getStartPage()) {
                            listAdapter.setNewData(m.getList());
                        } else {
                            listAdapter.addData(m.getList());
                        }
                        //判断还有更多数据未加载
                        if (!StringUtils2.isEmpty(m.getList()) && m.getList().size() >= getPageSize()) {
                            refreshLayout.setNoMoreData(false);
                        } else {
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                });
    }

    protected int getStartPage() {
        return 0;
    }

    protected int getPageSize() {
        return 20;
    }

    protected abstract T createAdapter();

    protected abstract Observable<M> getRequest(int page);

    protected View createHeaderView() {
        return null;
    }

    protected boolean isEnableLoadMore() {
        return true;
    }

    protected String getTitleText() {
        return null;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // currentPage moves before the request, so the response is checked against this new value.
        // A refresh that runs meanwhile resets it and makes that response stale.
        loadPage(++currentPage);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage = getStartPage();
        loadPage(currentPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the start page, and this also provides the first load, because
        // initView only shows the loading state.
        onRefresh(refreshLayout);
    }

    @Override
    protected void requestData() {
        // Retry taps on the status views restart loading from the start page.
        onRefresh(refreshLayout);
    }

    protected void bindHeaderData(M m) {

    }
}
