/*
 * Builds a mixed discovery list in a 12-column grid: a hot-stock section, a member tip, an
 * optional banner, user interactions, smart stock-picking strategies and new-share subscriptions.
 * Every resume and every pull-to-refresh calls requestData10. Its callback either shows the empty
 * or offline view through showLoadFailed, or hides that view and rebuilds the shared items list
 * through bindHomeData. The adapter holds that same list object, so bindHomeData edits it in place
 * and then notifies the adapter rather than handing over a new list.
 */
package com.talrevel.stock.pick.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.entity.DiscoveryChartEntity;
import com.hz.hkus.entity.DiscoveryHomeEntity;
import com.hz.hkus.entity.StockUserInteractionListEntity;
import com.talrevel.stock.fragment.daytrade.entity.StrategyEntity;
import com.hz.hkus.entity.StrategyHKVIPTipHeader;
import com.hz.hkus.entity.StrategyHeader;
import com.hz.hkus.entity.StrategyStock;
import com.hz.hkus.network.ApiClient;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.pick.adapter.DiscoveryHKUSSmartStockAdapter;
import com.talrevel.stock.pick.base.BaseDiscoveryFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NetworkUtil;
import com.teldavan.library.network.callback.ApiCallback;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.utils.StringUtils2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscoveryHKUSSmartStockFragment extends BaseDiscoveryFragment implements OnRefreshListener {

    protected RecyclerView recyclerView;
    protected com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    private View networkUnavailableBar;  //断网状态栏
    private View noNetView;  //断网
    /**
     * Message text and settings link inside the no-network view; setEmptyViewVisible changes their
     * text and visibility according to connectivity.
     */
    private TextView noNetContent;
    private TextView netSettingView;

    /**
     * Section headers are created the first time a response needs them and then reused on every
     * rebind, so each keeps the type and title it was built with; interactionHeader keeps the
     * title from the first response that had interactions.
     */
    private StrategyHeader hotStockHeader;
    private StrategyHKVIPTipHeader vipTipHeader;
    private StrategyHeader interactionHeader;
    private StrategyHeader smartStockHeader;
    private StrategyHeader ipoHeader;

    /**
     * True until the first request is enqueued and passed to the ApiCallback constructor, so only
     * the first request of this fragment passes true.
     */
    private boolean firstRequest = true;
    /**
     * Backing list shared with the adapter; bindHomeData clears and refills it, so it must remain
     * the same object the adapter was built with.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    private void onNetworkBarClick(View v) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        moveNextActivity(NetworkUnAvailableActivity.class, requestContext);
    }

    private void onNetSettingClick(View v) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        moveNextActivity(NetworkUnAvailableActivity.class, requestContext);
    }

    /**
     * autoRefresh starts the refresh animation and calls onRefresh, which requests the data again.
     */
    private void onRetryClick(View v) {
        refreshLayout.autoRefresh();
    }

    public static DiscoveryHKUSSmartStockFragment newInstance() {
        return new DiscoveryHKUSSmartStockFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    /**
     * Stops both loading indicators: the tips overlay, which may be absent, and the
     * pull-to-refresh spinner.
     */
    protected void hideLoadingState() {
        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }
        refreshLayout.finishRefresh();
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.smartRefresh);
        networkUnavailableBar = view.findViewById(R.id.network_unavailable_bar);
        networkUnavailableBar.setOnClickListener(v -> onNetworkBarClick(v));
        noNetView = view.findViewById(R.id.noNetWordView);
        noNetContent = view.findViewById(R.id.nonet_content);
        netSettingView = view.findViewById(R.id.net_setting);
        view.findViewById(R.id.net_setting).setOnClickListener(v -> onNetSettingClick(v));
        view.findViewById(R.id.retry_request).setOnClickListener(v -> onRetryClick(v));

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        // Twelve columns let IPO cards take spans of 12, 6 or 4, so one, two or three cards fill
        // exactly one row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 12);
        recyclerView.setLayoutManager(manager);
        adapter = new DiscoveryHKUSSmartStockAdapter(items);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnItemChildClickListener(onItemChildClickListener);
        setTipView(recyclerView);
        if (getTipsHelper() != null) {
            getTipsHelper().showLoading(true, true);
        }
    }


    /**
     * On failure the list is hidden behind the empty or offline message; items from an earlier
     * successful load remain in memory but are not shown.
     */
    protected void showLoadFailed() {
        setEmptyViewVisible(true);
        hideLoadingState();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestData10();
    }

    /**
     * Data is reloaded on every resume as well as on pull-to-refresh, so returning to the screen
     * always makes a network call.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestData10();
    }

    /**
     * Rebuilds items from scratch in section order, adding each section only when its data is
     * non-empty, except the member tip, which is always added. Example: a reply with hot stocks
     * and two IPOs and nothing else gives the hot header, hot rows, the tip, the IPO header and
     * two half-width cards, plus the banner if it parses.
     */
    protected void bindHomeData(DiscoveryHomeEntity responseData) {
        applyHomeEntity(responseData);

        items.clear();
        //今日热股
        List<DiscoveryHomeEntity.HotStockWrapper> hotstock = responseData.getHotstock();
        if (!CommonUtils.isEmpty(hotstock)) {
            if (hotStockHeader == null) {
                hotStockHeader = new StrategyHeader(0, "今日热股");
            }
            items.add(hotStockHeader);
            // Only the rows of the first hot-stock wrapper are shown; any further wrappers are
            // ignored.
            items.addAll(hotstock.get(0).getLists());
        }

        //会员锁提示
        if (vipTipHeader == null) {
            vipTipHeader = new StrategyHKVIPTipHeader(0, "");
        }
        items.add(vipTipHeader);

        //广告
        ADLinkData adLinkData = CommonResolver.fromJsonObject(responseData.getNgwBanner(), ADLinkData.class);
        if (adLinkData != null) {
            items.add(adLinkData);
        }

        //牛友交互
        List<StockUserInteractionListEntity> interactionList = responseData.getInteractionList();
        if (!StringUtils2.isEmpty(interactionList)) {
            if (interactionHeader == null) {
                interactionHeader = new StrategyHeader(1, responseData.getInteractiontitle());
            }
            items.add(interactionHeader);
            StockUserInteractionListEntity bestInteractionEntity = responseData.getInteractionTop();
            if (bestInteractionEntity != null) {
                List<DiscoveryChartEntity> kline = responseData.getKline();
                if (!StringUtils2.isEmpty(kline)) {
                    // Reverses the chart points in place, so the list inside the response object
                    // changes order before it is attached to the top interaction.
                    Collections.reverse(kline);
                    bestInteractionEntity.setLineData(kline);
                }
                items.add(bestInteractionEntity.setBest(true));
            }
            // Flags the final interaction row as the section bottom; the list is non-empty here
            // because of the check above.
            interactionList.get(interactionList.size() - 1).setBottom(true);
            items.addAll(interactionList);
        }

        //智能选股
        List<StrategyEntity> strategyForNGW = responseData.getStrategyForNGW();
        if (!CommonUtils.isEmpty(strategyForNGW)) {
            if (smartStockHeader == null) {
                smartStockHeader = new StrategyHeader(2, "智能选股");
            }
            items.add(smartStockHeader);
            for (StrategyEntity entity : strategyForNGW) {
                List<StrategyStock> statsList = entity.getStatsList();
                items.add(entity);
                if (!StringUtils2.isEmpty(statsList)) {
                    // All stats but the last are added unchanged and the last is flagged as
                    // footer; with three stocks, subList(0, 2) adds two and the third becomes the
                    // footer. A strategy with no stats is added on its own.
                    items.addAll(statsList.subList(0, statsList.size() - 1));
                    items.add(statsList.get(statsList.size() - 1).setFooter(true));
                }
            }
        }

        //新股认购
        List<DiscoveryHomeEntity.DiscoveryIpoStock> ipolist = responseData.getIpolist();
        if (!StringUtils2.isEmpty(ipolist)) {
            if (ipoHeader == null) {
                ipoHeader = new StrategyHeader(3, "新股认购");
            }
            items.add(ipoHeader);
            // Spans fill the 12-column row: one card takes 12, two take 6 each, three take 4 each,
            // and beyond three only the first three are shown. Parent positions 0 and 1 go to the
            // first and last card; the middle card of three sets none.
            if (ipolist.size() == 1) {
                DiscoveryHomeEntity.DiscoveryIpoStock discoveryIpoStock = ipolist.get(0);
                items.add(discoveryIpoStock.setSpanSize(12));
            } else if (ipolist.size() == 2) {
                DiscoveryHomeEntity.DiscoveryIpoStock discoveryIpoStock1 = ipolist.get(0);
                DiscoveryHomeEntity.DiscoveryIpoStock discoveryIpoStock2 = ipolist.get(1);
                items.add(discoveryIpoStock1.setSpanSize(6).setParentPosition(0));
                items.add(discoveryIpoStock2.setSpanSize(6).setParentPosition(1));
            } else if (ipolist.size() >= 3) {
                DiscoveryHomeEntity.DiscoveryIpoStock discoveryIpoStock1 = ipolist.get(0);
                DiscoveryHomeEntity.DiscoveryIpoStock discoveryIpoStock2 = ipolist.get(1);
                DiscoveryHomeEntity.DiscoveryIpoStock discoveryIpoStock3 = ipolist.get(2);
                items.add(discoveryIpoStock1.setSpanSize(4).setParentPosition(0));
                items.add(discoveryIpoStock2.setSpanSize(4));
                items.add(discoveryIpoStock3.setSpanSize(4).setParentPosition(1));
            }
        }

        adapter.notifyDataSetChanged();

    }


    protected void requestData10() {
        ApiClient.getHkusService().getDiscoveryHomeData(1)
                .enqueue(new ApiCallback<DiscoveryHomeEntity>(firstRequest) {
                    @Override
                    public void onFailure(ApiException e) {
                        showLoadFailed();
                    }

                    @Override
                    public void onResult(DiscoveryHomeEntity discoveryHomeEntity) {
                        setEmptyViewVisible(false);
                        hideLoadingState();
                        bindHomeData(discoveryHomeEntity);
                    }
                });
        // Cleared right after enqueueing, not in the callback, so a refresh started before the
        // first reply already passes false.
        firstRequest = false;
    }

    /**
     * When isEmpty is true, the text depends on current connectivity: with a network it shows a
     * no-data message and hides the settings link and offline bar; without one it shows a
     * poor-network message with both visible. Passing false hides the empty view and bar and shows
     * the list.
     */
    protected void setEmptyViewVisible(boolean isEmpty) {
        if (isEmpty) {
            if (NetworkUtil.isNetworkAvailable()) {
                noNetContent.setText("暂无数据");
                netSettingView.setVisibility(View.GONE);
                networkUnavailableBar.setVisibility(View.GONE);
            } else {
                noNetContent.setText("网络不给力哦");
                netSettingView.setVisibility(View.VISIBLE);
                networkUnavailableBar.setVisibility(View.VISIBLE);
            }
            noNetView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noNetView.setVisibility(View.GONE);
            networkUnavailableBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
