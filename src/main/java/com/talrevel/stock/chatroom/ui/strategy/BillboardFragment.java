/*
 * A room tab that shows billboard entries in a pull-to-refresh list and fetches them 20 at a time
 * through request 821. loadTabContent binds the views and sends the first request. onRefresh goes
 * back to page 1 and onLoadMore moves to the next page. Replies are added to billboardList, which
 * is emptied only when page 1 arrives, and a failed request moves the page back. pageIndex is the
 * state shared by the listeners and the reply handlers.
 */
package com.talrevel.stock.chatroom.ui.strategy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hz.hkus.R;
import com.talrevel.stock.chatroom.ui.adapter.BillboardAdapter;
import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;
import com.talrevel.stock.data.entity.BillboardBean;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.network.RxHttpRequest;
import com.teldavan.library.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BillboardFragment extends RoomTabFragment implements OnRefreshListener, OnLoadMoreListener {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    private String userId;
    private String liveId;

    private BillboardAdapter adapter;
    private ArrayList<BillboardBean> billboardList = new ArrayList<>();

    /**
     * The first page is 1, and only page 1 replaces the rows already in the list instead of adding
     * to them.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View rootView) {

    }

    /**
     * The adapter is created only once, so calling loadTabContent again keeps the same adapter and
     * the same billboardList.
     */
    private void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        if (adapter == null) {
            adapter = new BillboardAdapter();
        }
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs an arguments bundle; userId is sent to the server under the key masterId.
        userId = getArguments().getString("userId");
        liveId = getArguments().getString("liveId");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This does nothing when no refresh is running or the views were never looked up, so it can be
     * called from any reply path.
     */
    private void finishRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    private void finishLoadMore() {
        if (refreshLayout != null && refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number advances before the request. It is stepped back if the request fails,
        // so the next load-more asks for the same page again.
        ++pageIndex;
        requestData();
        // The load-more spinner stops as soon as requestData returns, not inside handleResult.
        finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Setting pageIndex to 1 is what tells handleResult to clear the old rows before it adds
        // the new ones.
        pageIndex = 1;
        requestData();
        finishRefresh();
    }

    @Override
    public void requestData() {
        final List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserHelper.getUserToken()));
        params.add(new KeyValueData("masterId", userId));
        params.add(new KeyValueData("liveId", liveId));
        // The page number goes out as index, with a fixed page size of 20.
        params.add(new KeyValueData("index", pageIndex));
        params.add(new KeyValueData("pagesize", 20));
        // A good reply goes to handleResult and any error goes to onRequestError.
        RxHttpRequest.requestStringWithError(821, params, s -> handleResult(s), throwable -> onRequestError(throwable));
    }

    private void handleResult(String jsonBody) {
        // A null bean is ignored, and an empty data list leaves billboardList as it is, even on
        // page 1.
        BillboardBean billboardBean = CommonResolver.fromJson4(jsonBody, BillboardBean.class);
        if (billboardBean != null) {
            if (billboardBean.data.size() > 0) {
                if (pageIndex == 1) {
                    billboardList.clear();
                }
                billboardList.addAll(billboardBean.data);
                // The same list object is passed each time, holding every page loaded so far.
                adapter.setNewData(billboardList);
            }
        }
    }

    private void onRequestError(Throwable throwable) {
        // Example: if loading page 3 fails, pageIndex drops back to 2. Page 1 is never lowered to
        // 0.
        if (pageIndex > 1) {
            --pageIndex;
        }
        // Both spinners are stopped because the failed request could have come from either a
        // refresh or a load-more.
        finishRefresh();
        finishLoadMore();
    }

    @Override
    protected void loadTabContent() {
        initView();
        requestData();
    }
}
