/*
 * Shows a user's trend feed page by page, using a boundary id as the cursor between requests.
 * requestData builds a request with the current boundaryId and adds it to the base class's request
 * cache. The reply comes back through updateViewData, which decides whether to replace or extend
 * trendList and then moves boundaryId on. userId comes from the arguments or from the
 * updateViewContent extras. trendAdapter is created in onViewCreated and must exist before a reply
 * is handled.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.UserTrendData;
import com.talrevel.stock.data.entity.UserTrendResponse;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.ui.component.UserTrendAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserProfileTrendFragment extends BaseLazyLoadRecyclerListFragment {
    LayoutInflater inflater;
    
    private String userId;

    /**
     * boundaryId starts as "0", and updateViewData treats that string as the marker for the first
     * page.
     */
    private final int initialBoundary = 0;
    private String boundaryId = "" + initialBoundary;
    private UserTrendAdapter trendAdapter;

    private List<UserTrendData> trendList = new ArrayList<>();
    View headerView;

    /**
     * Null input is ignored; otherwise the whole grown list is handed back to the adapter.
     */
    private void appendTrends(List<UserTrendData> dynamicData) {
        if (dynamicData != null) {
            trendList.addAll(dynamicData);
            trendAdapter.setData(trendList);
            trendAdapter.notifyDataSetChanged();
        }
    }

    public static UserProfileTrendFragment newInstance(String userId) {
        UserProfileTrendFragment fragment = new UserProfileTrendFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_ID", userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks for up to 20 items starting at boundaryId under request id 473, whose reply
     * updateViewData handles.
     */
    private void requestTrends() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userId", userId));
        params.add(new KeyValueData("type", 0));
        params.add(new KeyValueData("boundaryId", boundaryId));
        params.add(new KeyValueData("direction", -1));
        params.add(new KeyValueData("order",  -1));
        params.add(new KeyValueData("size", 20));
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));

        ActivityRequestContext requestContext = new ActivityRequestContext(473);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    /**
     * trendList is replaced by the passed list itself, so later appends add into that same list.
     */
    private void replaceTrends(List<UserTrendData> dynamicData) {
        trendList.clear();
        if (dynamicData != null) {
            trendList = dynamicData;
            trendAdapter.setData(dynamicData);
            showEmptyTip();
            trendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the text the adapter shows when it has nothing to display.
     */
    private void showEmptyTip() {
        trendAdapter.setEmptyText("暂无动态");
    }

    /**
     * True while the adapter reports no items.
     */
    public boolean isFirstPage() {
        return trendAdapter.getItemCount() <= 0;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        inflater = LayoutInflater.from(getContext());
        headerView = new View(getActivity());
        headerView.setVisibility(View.GONE);
        // adapter was assigned in onViewCreated, which the lifecycle runs before this method.
        adapter.addHeaderView(headerView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No request is sent here; onViewCreated sends one once trendAdapter exists.
        if (getArguments() != null && !isHasChangeStock()) {
            userId = getArguments().getString("EXTRA_ID");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_home;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setFocusableInTouchMode(false);

        trendAdapter = new UserTrendAdapter(baseActivity);
        adapter = new LRecyclerViewAdapter(trendAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        recyclerView.setRefreshProgressStyle(-1);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        setTipView(recyclerView);
        getTipsHelper().showLoading(true, true);

        // The first request goes out with boundaryId "0".
        requestData();
    }


    @Override
    public void requestData() {
        super.requestData();
        requestTrends();
    }



    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        switch (requestID) {
            case 303:
            case 473:
                UserTrendResponse responseData = CommonResolver.fromJson4(resultStr, UserTrendResponse.class);
                // A reply that does not parse stops paging.
                if (responseData == null) {
                    setEnd();
                    return;
                } else {
                    if (responseData.getData().isEmpty()) {
                        setEnd();
                        // An empty first page still gets one blank UserTrendData, so replaceTrends
                        // gives the adapter a single item and sets the empty text. An empty later
                        // page only stops paging.
                        if("0".equals(boundaryId)){
                            responseData.getData().add(new UserTrendData());
                            replaceTrends(responseData.getData());
                        }
                        return;
                    }
                }
                // The first page replaces the list unless its max boundary is also "0"; every
                // later page appends. For example, a first reply with max "120" and min "101"
                // replaces the list, and the next request then asks from "101".
                if ("0".equals(boundaryId) && !boundaryId.equals(responseData.getMaxBoundaryId())) {
                    setStart();
                    replaceTrends(responseData.getData());
                } else {
                    setList();
                    appendTrends(responseData.getData());
                }
                // The smallest boundary in this reply becomes the cursor for the next request;
                // when it equals the largest, paging is marked finished.
                boundaryId = responseData.getMinBoundaryId();
                if (boundaryId.equals(responseData.getMaxBoundaryId())) {
                    setEnd();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void pullDownRefresh() {

    }

    @Override
    protected void itemClick(int position) {

    }


    @Override
    public void updateViewContent(Bundle extras, boolean isRefresh) {
        super.updateViewContent(extras, isRefresh);
        if (extras != null) {
            userId = extras.getString("EXTRA_ID");
            // userId is always updated, but a request goes out only on refresh, and boundaryId
            // keeps its current value.
            if (isRefresh) {
                requestData();
            }
        }
    }
}
