/*
 * Shows a paged list of announcements. onCreate binds the views, sets up the list and fetches page
 * 1. Pull-to-refresh goes back to page 1, and scrolling to the end fetches the next page. Each
 * page is requested with request id 740 and a page size of 20; page 1 replaces the list, and later
 * pages are appended. currentPage is the cursor shared by refresh, load-more and the error
 * handler, which rolls it back when a later page fails.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.ANoticeListData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder;
import com.talrevel.stock.ui.component.CustomLoadMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AStockNoticeListActivity extends SystemBasicSubActivity implements OnRefreshListener {

    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Inflated once in initRecyclerView but left detached; it becomes the adapter's empty view
     * only when page 1 comes back with no items.
     */
    View emptyView;
    private NoticeAdapter adapter;
    /**
     * Last page requested: starts at 1, raised by loadNextPage and reset by onRefresh.
     */
    private int currentPage = 1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.layout_a_notice_list);
    }

    @Override
    protected void refreshData() {
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data; rows arrive through setNewData or addData in
        // handleNoticeList.
        adapter = new NoticeAdapter(R.layout.layout_out_new_item, null);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemDecorationBuilder(this).build());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's current data, so rows from appended pages resolve
            // to the notice actually shown.
            ANoticeListData.NewsData item = (ANoticeListData.NewsData) adapter.getData().get(position);
            RequestManager2.openNewsContent(item.getNid(), "公告", 17, item.getUrl(), item.getTitle(), item.getDate());
        });
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Reaching the end of the list calls loadNextPage, which drives paging.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Inflated against recyclerView with attachToRoot false, so its layout params resolve
        // while the view stays unattached until needed.
        emptyView = LayoutInflater.from(this).inflate(R.layout.ngw_list_empty, recyclerView, false);
        TextView description = emptyView.findViewById(R.id.description);
        description.setText("当前暂无更新数据");
    }

    private void initView() {
        titleNameView.setText("公告");
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts from page 1, so its reply replaces the list instead of
        // appending to it.
        currentPage = 1;
        requestNotices(currentPage);
    }

    private void loadNextPage() {
        // Incremented before the request so the error handler can tell whether this page is still
        // the newest one asked for.
        currentPage++;
        requestNotices(currentPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
        // Must run after ButterKnife.bind, because it uses the bound views, and before the first
        // request, whose reply needs adapter and emptyView.
        initRecyclerView();
        requestNotices(1);
    }

    private void requestNotices(final int curPage) {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(740);
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserToken()));
        keyValueDatas.add(new KeyValueData("page", curPage));
        keyValueDatas.add(new KeyValueData("pagesize", 20));
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        // The callbacks get curPage, the page this call asked for, rather than currentPage, which
        // a refresh or a further load may change meanwhile.
        RxHttpRequest.requestTypedWithError(740, keyValueDatas, ANoticeListData.class, data -> {
            // 处理成功请求
            handleNoticeList(curPage, data);
        }, e -> {
            // 处理错误
            if (curPage > 1 && currentPage == curPage) {
                // Rolls back only if this failed call is still the newest. Example: page 3 fails
                // while currentPage is 3, so currentPage drops to 2 and the next load-more asks
                // for 3 again. If a refresh has already set it to 1, nothing changes.
                currentPage--;
            }
            handleRequestError(e);

        });
    }

    private void handleRequestError(Throwable throwable) {
        if (refreshLayout != null) {
            // Both indicators are stopped as failed, whichever gesture started the request.
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }

        if (adapter != null) {
            // Resets the adapter's load-more state so a later scroll can trigger another attempt.
            adapter.loadMoreComplete();
        }
    }

    private void handleNoticeList(int curPage, ANoticeListData aNoticeListData) {

        if (refreshLayout != null) {
            // Runs before the data checks, so the refresh indicator stops even for a null or empty
            // reply.
            refreshLayout.finishRefresh(true);
        }

        if (aNoticeListData == null || CommonUtils.isEmptyList(aNoticeListData.getList())) {
            // An empty or missing page ends load-more. For page 1, the empty view replaces the
            // list only if nothing is shown yet.
            adapter.loadMoreEnd(false);
            if (curPage == 1 && adapter.getData().isEmpty()) {
                adapter.setEmptyView(emptyView);
            }

        } else {
            if (curPage > 1) {
                adapter.loadMoreComplete();
                adapter.addData(aNoticeListData.getList());
            } else {
                // Page 1 replaces any earlier rows, which is what a refresh needs.
                adapter.setNewData(aNoticeListData.getList());
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void requestErrorCallBack(int requestID, Exception exception) {
        super.requestErrorCallBack(requestID, exception);
    }

    private class NoticeAdapter extends BaseQuickAdapter<ANoticeListData.NewsData, BaseViewHolder> {

        public NoticeAdapter(int layoutResId, @Nullable List<ANoticeListData.NewsData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ANoticeListData.NewsData item) {
            // The color and both texts are set on every bind, so a recycled row never keeps
            // another notice's values.
            helper.setTextColor(R.id.tv_title, getResColor(R.color.C1));
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_time, item.getDate());
        }
    }
}
