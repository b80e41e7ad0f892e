/*
 * Drives a paged pull-to-refresh list inside an activity. initView wires the head area, title,
 * back button, SmartRefreshLayout and adapter, wraps the refresh layout in a status layout and
 * shows loading. The first request then comes from onResume. Subclasses supply the adapter and a
 * per-page Observable. loadPage subscribes to it on IO with results delivered on the main thread,
 * replaces or appends the list, and uses the page size to decide whether more data remains.
 * currentPage is shared by the refresh callbacks, loadPage and finishLoading.
 */
package com.hz.hkus.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 带下拉刷新与分页加载的列表页基类
 */
public abstract class BaseRefreshActivity<T extends BaseQuickAdapter, M extends RefreshListInterface> extends BaseActivity implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected T listAdapter;
    /**
     * getStartPage runs here during construction, before subclass fields are set, so an override
     * must return a value that does not depend on them.
     */
    protected int currentPage = getStartPage();

    protected TextView titleText;

    private void onTitleBackClick(View v) {
        finish();
    }

    protected void loadPage(int page) {
        createObservable(page).compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<M>() {
                    @Override
                    public void onApiError(ApiException e) {
                        // An API error with code 1009 shows the error view, and any other code
                        // shows the empty view, whichever page failed.
                        if (1009 == e.getCode()) {
                            showErrorView();
                        } else {
                            showEmptyView();
                        }
                        finishLoading();
                    }

                    @Override
                    public void onSuccess(M m) {
                        showContentView();
                        finishLoading();
                        bindHeader(m);
                        // Whether the list is replaced or appended depends on the requested page,
                        // while finishLoading looks at currentPage instead.
                        if (page == getStartPage()) {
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

    // 首页结束刷新，其余页结束加载更多
    protected void finishLoading() {
        // onRefresh resets currentPage before it requests, so a start-page load ends the refresh
        // animation and any later page ends load-more.
        if (currentPage == getStartPage()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh_list;
    }

    protected View createTopView() {
        return null;
    }

    protected abstract T createAdapter();

    protected abstract Observable<M> createObservable(int page);

    protected View createHeaderView() {
        return null;
    }

    protected boolean isEnableLoadMore() {
        return true;
    }

    protected int getPageSize(){
        return 20;
    }

    protected int getStartPage() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        LinearLayout headLayout = (LinearLayout) findViewById(R.id.head_layout);
        if (createTopView() != null) {
            headLayout.addView(createTopView());
        }

        titleText = (TextView) findViewById(R.id.title);
        // The title is set only when the layout has a title view and getTitleText returns
        // non-empty text.
        if (titleText != null && !TextUtils.isEmpty(getTitleText())) {
            titleText.setText(getTitleText());
        }

        View titleBack = (View) findViewById(R.id.titleBack);
        if (titleBack != null) {
            titleBack.setOnClickListener(v -> onTitleBackClick(v));
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // Pull-down refresh is always enabled, while load-more follows isEnableLoadMore.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(isEnableLoadMore());
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(createLayoutManager());
        listAdapter = createAdapter();

        listAdapter.bindToRecyclerView(recyclerView);
        if (createHeaderView() != null) {
            listAdapter.addHeaderView(createHeaderView());
        }
        listAdapter.setOnItemClickListener(this);
        // The status layout wraps the refresh layout, so the empty, error and loading states cover
        // the whole list area.
        initStatusLayout(refreshLayout);
        showLoadingView();
    }


    protected String getTitleText() {
        return null;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The increment comes first: with currentPage at 0 the request is for page 1, and
        // currentPage already holds 1 when the response arrives.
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
        // Every resume, including the first one after onCreate, reloads from the start page, and
        // that is the list's initial load.
        onRefresh(refreshLayout);
    }

    @Override
    protected void requestData() {
        // Taps on the status views land here, so a retry always restarts from the start page.
        onRefresh(refreshLayout);
    }

    protected void bindHeader(M m) {

    }
}
