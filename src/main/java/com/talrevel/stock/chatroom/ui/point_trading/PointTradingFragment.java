/*
 * Shows a room tab that lists simulated portfolios, a video block and a paged feed of dynamics,
 * with a bottom bar for buying and for chatting with an assistant. loadTabContent builds the
 * views, then loadFirstPage fetches the first page with boundary "0" and turns the result into
 * header items plus dynamics for PointTradeAdapter. Scrolling to the end calls loadNextPage with
 * the boundaryId saved from the previous reply, and pages are appended until the min and max
 * boundary ids match. The refreshing, loadingMore and hasMore flags keep swipe refresh and
 * load-more from running at once, and finishRefresh clears them. onValue must deliver the
 * presenter before loadTabContent for the bottom bar to be set up.
 */
package com.talrevel.stock.chatroom.ui.point_trading;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.ValueListener;
import com.talrevel.stock.chatroom.network.PointTradingUseCase;
import com.talrevel.stock.chatroom.network.UseCase;
import com.talrevel.stock.chatroom.network.UseCaseHandler;
import com.talrevel.stock.chatroom.model.entity.PointTradingEntity;
import com.talrevel.stock.chatroom.model.entity.PointTradingEntity.DataResultEntity;
import com.talrevel.stock.chatroom.model.entity.PointTradingEntity.DataResultEntity.SimulateCombinEntity.DataEntity;
import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;
import com.talrevel.stock.chatroom.ui.text_live.LiveRoomPresenter;
import com.talrevel.stock.data.entity.FindDynamicResponse;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnLoadMoreListener;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.util.RecyclerViewStateUtils;
import com.talrevel.stock.ui.component.lrecyclerview.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

public class PointTradingFragment extends RoomTabFragment implements
        ValueListener<LiveRoomPresenter> {

    private LRecyclerView recyclerView;
    private String userId;
    private PointTradeAdapter adapter;
    /**
     * The paging cursor: the min boundary id from the latest reply, sent by the next loadNextPage.
     * "0" requests the first page.
     */
    private String boundaryId = "0";
    /**
     * True from a swipe refresh until finishRefresh runs; load-more is refused meanwhile.
     */
    private boolean refreshing = false;
    /**
     * True while a next-page request is in flight. It is set in loadNextPage and cleared by its
     * reply or by finishRefresh.
     */
    private boolean loadingMore = false;
    /**
     * Becomes false when a page reports equal min and max boundary ids; a swipe refresh sets it
     * true again.
     */
    private boolean hasMore = true;

    private View assistantButton;
    private View buyButton;
    private TextView buyText;
    private View bottomView;
    private TextView valueText;

    /**
     * Supplied through onValue and may be null. In that case the bottom bar views keep their
     * inflated state and the buy button gets no listener.
     */
    private LiveRoomPresenter presenter;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Needs getView() to be non-null, so it runs from loadTabContent. It also creates the adapter
     * with the userId read in onCreate.
     */
    private void initViews() {
        recyclerView = getView().findViewById(R.id.recyclerView);
        if (CommonUtils.getSdkVersion() >= 9) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PointTradeAdapter(getContext(), userId);
        // The list gets the wrapper, while the fragment keeps the inner adapter to push data into.
        recyclerView.setAdapter(new LRecyclerViewAdapter(adapter));

        recyclerView.getDrawingCache(false);
        recyclerView.setVerticalFadingEdgeEnabled(false);//去掉头尾滚动时的渐变色

        // The list's own pull refresh is off because swipe refresh comes from refreshLayout;
        // load-more stays on.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);

        refreshLayout = getView().findViewById(com.hz.hkus.R.id.refreshLayout);
        // The spinner shows from the start because loadTabContent requests the first page right
        // after; finishRefresh stops it.
        refreshLayout.setRefreshing(true);

        assistantButton = getView().findViewById(R.id.assistantButton);
        buyButton = getView().findViewById(R.id.buyButton);
        buyText = getView().findViewById(R.id.buyText);
        valueText = getView().findViewById(R.id.valueText);
        bottomView = getView().findViewById(R.id.bottomView);
        if (presenter != null) {
            // The bottom bar shows only in VIP mode with hasBugCourse true.
            if (presenter.isVipMode() && presenter.hasBugCourse()) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        }

        assistantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.startAssistantChat();
                }
            }
        });
        if (presenter != null && presenter.hasAssistant()) {
            assistantButton.setVisibility(View.VISIBLE);
        } else {
            assistantButton.setVisibility(View.GONE);
        }

        // The buy text, the validity date and the buy button are set up only when both the
        // presenter and its live room exist.
        if (presenter != null && presenter.getLiveRoom() != null) {
            buyText.setText(presenter.getButtonText());
            if (TextUtils.isEmpty(presenter.getLiveRoom().getValidtime())) {
                valueText.setVisibility(View.GONE);
            } else {
                valueText.setVisibility(View.VISIBLE);
                valueText.setText("有效期至：" + presenter.getLiveRoom().getValidtime());
            }

            if (!presenter.isBtnEnabled()) {//禁用购买
                buyButton.setBackgroundColor(Color.parseColor("#fedb8c"));
                buyButton.setEnabled(false);
            } else {
                buyButton.setBackgroundColor(Color.parseColor("#fcb71b"));
                buyButton.setEnabled(true);
            }
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 500毫秒内的重复点击不处理
                    if (v.getTag() != null) {
                        // The tag holds the time of the last accepted click. For example, with
                        // clicks at 1000 ms and 1300 ms, the second sees 300 < 500 and returns,
                        // and the tag stays at 1000.
                        long beforeTime = (long) v.getTag();
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - beforeTime < 500) {
                            return;
                        }
                    }
                    // The tag is stamped before the payment query, so the next 500 ms stay blocked
                    // however long the query takes.
                    v.setTag(System.currentTimeMillis());
                    if (presenter != null) {
                        presenter.queryCoursePayment();
                    }
                }
            });
        }


        //下拉刷新监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh is refused during load-more, and the spinner is stopped at once so
                // it does not hang.
                if (loadingMore) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                if (!refreshing) {
                    refreshing = true;
                }
                // Reset so paging works again after the end was reached; loadFirstPage replaces
                // boundaryId from its reply.
                hasMore = true;
                loadFirstPage("0");
            }
        });

        //监听加载更多
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Four guards: nothing left, a refresh running, a page in flight, or a footer
                // already Loading. Any one of them drops the call.
                if (!hasMore) {
                    return;
                }

                if (refreshing) {
                    return;
                }

                if (loadingMore) {
                    return;
                }


                if (RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
                    return;
                }

                //状态设置为正在加载中
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 5, LoadingFooter.State.Loading, null);
                // loadingMore is set inside loadNextPage; boundaryId is the cursor from the last
                // reply.
                loadNextPage(boundaryId);

            }
        });
    }

    /**
     * Clears both flags, stops the spinner, resets the footer to Normal and re-enables load-more,
     * which loadNextPage turns off once the data ends.
     */
    private void finishRefresh() {
        //结束刷新或者`加载更多`
        refreshing = false;
        refreshLayout.setRefreshing(false);
        loadingMore = false;
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        recyclerView.refreshComplete();
        recyclerView.setLoadMoreEnabled(true);
    }

    //获取首页数据
    private void loadFirstPage(final String boundaryId) {
        // Differs from the loadNextPage request only by passing false as the last parameter.
        UseCaseHandler.getInstance().execute(new PointTradingUseCase(),
                new PointTradingUseCase.TradingListParams(userId, boundaryId, false),
                new UseCase.UseCaseCallback<PointTradingUseCase.TradingListResponse>() {
                    @Override
                    public void onSuccess(PointTradingUseCase.TradingListResponse response) {
                        // Replies that arrive after the fragment is no longer added are dropped
                        // before any view is touched.
                        if (!isAdded()) {
                            return;
                        }

                        // Loading ends before the null checks, so a reply without data still stops
                        // the spinner but leaves the list unchanged.
                        finishRefresh();
                        PointTradingEntity pointTrading = response.getPointTrading();
                        if (pointTrading == null) {
                            return;
                        }
                        if (pointTrading.getDataResult() == null) {
                            return;
                        }

                        List<Object> headerItems = new ArrayList<>();
                        DataResultEntity dataResult = pointTrading.getDataResult();

                        if (dataResult.getSimulateCombin() != null && dataResult.getSimulateCombin().getData() != null) {
                            //模拟组合
                            int index = 0;
                            for (DataEntity data : dataResult.getSimulateCombin().getData()) {
                                // The first portfolio gets false, so it is not foldable and always
                                // expanded; later ones are foldable and start collapsed.
                                headerItems.add(new CombinHolder.CombinItem(index != 0, userId, data));
                                index++;
                            }
                        }
                        // The video block is added only when its list has entries.
                        if (dataResult.getVideoInfo() != null && dataResult.getVideoInfo().getVideoList() != null && !dataResult.getVideoInfo().getVideoList().isEmpty()) {
                            //视频
                            headerItems.add(dataResult.getVideoInfo());
                        }

                        List<TopicData> dynamics = new ArrayList<>();
                        //动态
                        FindDynamicResponse dynamicResponse = response.getDynamicResponse();
                        if (dynamicResponse != null) {
                            if (dynamicResponse.getData() != null && !dynamicResponse.getData().isEmpty()) {
                                // The section title row is added only when there are dynamics,
                                // after the portfolios and the video and before the dynamics.
                                headerItems.add("动态");
                            }
                            // Written through PointTradingFragment.this because the parameter
                            // shadows the field; this cursor feeds the next load-more.
                            PointTradingFragment.this.boundaryId = dynamicResponse.getMinBoundaryId();
                            if (dynamicResponse.getData() != null) {
                                dynamics.addAll(dynamicResponse.getData());
                            }
                        }
                        // Replaces every row, so a swipe refresh also drops pages appended
                        // earlier.
                        adapter.setData(headerItems, dynamics);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError() {
                        if (!isAdded()) {
                            return;
                        }
                        finishRefresh();
                    }
                });
    }

    private void loadNextPage(String boundaryId) {
        // Set before the request, so onLoadMore and swipe refresh reject overlapping calls until a
        // reply arrives.
        loadingMore = true;
        UseCaseHandler.getInstance().execute(new PointTradingUseCase(),
                new PointTradingUseCase.TradingListParams(userId, boundaryId, true),
                new UseCase.UseCaseCallback<PointTradingUseCase.TradingListResponse>() {
                    @Override
                    public void onSuccess(PointTradingUseCase.TradingListResponse response) {

                        if (!isAdded()) {
                            return;
                        }

                        loadingMore = false;

                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 5, LoadingFooter.State.Normal, null);

                        List<TopicData> dynamics = new ArrayList<>();
                        //动态
                        FindDynamicResponse dynamicResponse = response.getDynamicResponse();
                        if (dynamicResponse != null) {
                            // Moves the cursor to this page's min boundary id for the following
                            // request.
                            PointTradingFragment.this.boundaryId = dynamicResponse.getMinBoundaryId();
                            if (dynamicResponse.getData() != null) {
                                dynamics.addAll(dynamicResponse.getData());
                            }
                            // Equal ids mark the last page: hasMore is cleared, the footer shows
                            // the end, and load-more stays off until finishRefresh runs.
                            if (dynamicResponse.getMinBoundaryId().equals(dynamicResponse.getMaxBoundaryId())) {//没有更多数据
                                hasMore = false;
                                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 5, LoadingFooter.State.TheEnd, null);
                                recyclerView.setLoadMoreEnabled(false);
                            }
                        }
                        // Goes through appendData2 so both adapter lists grow together; an empty
                        // page still triggers a redraw.
                        adapter.appendData2(dynamics);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError() {
                        if (!isAdded()) {
                            return;
                        }
                        // The footer shows a network error. hasMore stays true and the footer is
                        // no longer Loading, so a later load-more call can retry.
                        loadingMore = false;
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 5, LoadingFooter.State.NetWorkError, null);
                    }
                });
    }

    @Override
    public void onValue(LiveRoomPresenter presenter) {
        // Only stores the presenter. initViews reads it, so it must arrive before loadTabContent.
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold "userId"; it goes into every request and into the adapter.
        userId = getArguments().getString("userId");
    }

    @Override
    public void requestData() {

    }

    @Override
    protected void loadTabContent() {
        // Views are built here rather than in initView, and the first page is requested right
        // after with cursor "0".
        initViews();
        loadFirstPage("0");
    }

}
