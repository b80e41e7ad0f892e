/*
 * Shows only the user-interaction entries in a single-column list with pull-to-refresh. The list
 * and refresh views are assigned by the companion binding class, and initView uses them, so
 * binding has to happen first. initView wires the shared items list into the adapter and fires the
 * first request, and each pull-to-refresh repeats it. A successful reply rebuilds the list through
 * bindInteractionData, and both success and failure stop the loading tip and the refresh spinner.
 */
package com.talrevel.stock.pick.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.entity.DiscoveryChartEntity;
import com.hz.hkus.entity.DiscoveryHomeEntity;
import com.hz.hkus.entity.StockUserInteractionListEntity;
import com.hz.hkus.network.ApiClient;
import com.talrevel.stock.R;
import com.talrevel.stock.pick.adapter.DiscoveryHKUSSmartStockAdapter;
import com.talrevel.stock.pick.base.BaseDiscoveryFragment;
import com.teldavan.library.network.callback.ApiCallback;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.utils.StringUtils2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscoveyUserInteractionFragment extends BaseDiscoveryFragment implements OnRefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

    /**
     * Shared with the adapter and refilled in place by bindInteractionData.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    /**
     * True only for the first enqueued request; requestData clears it right after enqueueing.
     */
    private boolean firstRequest = true;

    public static DiscoveyUserInteractionFragment newInstance() {
        return new DiscoveyUserInteractionFragment();
    }

    /**
     * Left empty; this fragment receives its data through the ApiCallback in requestData.
     */
    @Override
    public void updateViewData(int requestID, String Result, String errorMessage) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recyclerview;
    }

    /**
     * There are no headers and no bottom flag here: the list is the optional top entry, marked
     * best and carrying its chart points, followed by every interaction row in the order received.
     */
    private void bindInteractionData(DiscoveryHomeEntity responseData) {
        applyHomeEntity(responseData);

        //牛友交互
        items.clear();
        StockUserInteractionListEntity bestInteractionEntity = responseData.getInteractionTop();
        if (bestInteractionEntity != null) {
            List<DiscoveryChartEntity> kline = responseData.getKline();
            if (!StringUtils2.isEmpty(kline)) {
                // Reverses the response's own list in place before attaching it to the top entry.
                Collections.reverse(kline);
                bestInteractionEntity.setLineData(kline);
            }
            items.add(bestInteractionEntity.setBest(true));
        }
        items.addAll(responseData.getInteractionList());

        adapter.notifyDataSetChanged();

    }


    @Override
    protected void initView(View view) {
        refreshLayout.setOnRefreshListener(this);
        adapter = new DiscoveryHKUSSmartStockAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnItemChildClickListener(onItemChildClickListener);
        setTipView(recyclerView);
        getTipsHelper().showLoading(true, true);
        requestData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    @Override
    public void requestData() {
        ApiClient.getHkusService().getInteractionList()
                .enqueue(new ApiCallback<DiscoveryHomeEntity>(firstRequest) {
                    @Override
                    public void onFailure(ApiException e) {
                        if (getTipsHelper() != null) {
                            getTipsHelper().hideTips();
                        }
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResult(DiscoveryHomeEntity discoveryHomeEntity) {
                        bindInteractionData(discoveryHomeEntity);
                        if (getTipsHelper() != null) {
                            getTipsHelper().hideTips();
                        }
                        refreshLayout.finishRefresh();
                    }
                });
        firstRequest = false;
    }
}
