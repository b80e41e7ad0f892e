/*
 * Lazily builds a paged feed list once the tab first becomes visible. onFirstVisible sets up the
 * RecyclerView and adapter, then either requests the first page or reads the database cache when
 * offline. Each network reply goes through handleDynamicResponse. That method uses the reply's
 * minimum boundary id as the cursor for the next request, replaces or extends the shared items
 * list, and saves the raw reply in the cache. Pull-to-refresh, and an account change seen on
 * resume, reset the cursor to "0" and reload. Scroll events feed a visibility tracker over the
 * same items list, and that tracker stops the single video player when the current item changes.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.BaseLiveViewHolder;
import com.talrevel.stock.data.entity.DynamicHotData;
import com.talrevel.stock.data.entity.FindVideoItem;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.FindDynamicCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ListItemVisibilityTracker;
import com.talrevel.stock.tool.NetworkUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.volokh.danylo.visibility_utils.items.ListItem;

import java.util.ArrayList;
import java.util.List;

public class FindDynamicTabFragment1 extends BaseLazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    /**
     * Key under which raw feed replies are saved to and read back from the local cache.
     */
    public static final String CACHE_KEY = "find_dynamic_cache";

    /**
     * Created in initViews, so it is null until the tab has first become visible.
     */
    private FindGeniusTabAdapter adapter;
    /**
     * 当前页码 , 默认为0
     */
    private int pageCount = 0;
    /**
     * 最后一个边界的dataid
     */
    private String lastBoundaryId = "0";
    /**
     * Set only by onRefresh, so it stays null until the user first pulls to refresh; both finish
     * calls check for null.
     */
    private RefreshLayout refreshLayout;

    /**
     * Request code whose result may carry a seek position under SEEK_KEY; see onActivityResult.
     */
    public static final int REQUEST_CODE_SEEK = 10000;

    private static final String SEEK_KEY = "seek";

    /**
     * Token sent with the last request; onFragmentResume compares it with the current token to
     * detect an account change.
     */
    private String userToken = "";
    /**
     * Pending seek offset from an activity result, consumed once by playVideo and then reset to 0.
     */
    private int seekPosition;

    /**
     * Latest scroll state, handed to the visibility tracker with every onScrolled call.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * One list backs both the adapter and the visibility tracker, so items added here are seen by
     * both.
     */
    private List<FindVideoItem> items = new ArrayList<>();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter scrollHelper;

    /**
     * Declared with the calculator interface but built as a ListItemVisibilityTracker, which
     * notifyVisibility relies on when it casts it back. The callbacks read playerManager only when
     * they fire, after construction, so the later field declaration is already set.
     */
    private final com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator visibilityListener = new ListItemVisibilityTracker(new ListItemVisibilityTracker.ItemVisibilityCallback<ListItem>() {

        @Override
        public void onItemVisible(final ListItem listItemToDeactivate, final View view, final int newViewPosition) {
            // Any change of the current item stops the playing clip, so playback does not continue
            // for an item that is no longer current.
            playerManager.stopAnyPlayback();
        }

        @Override
        public void onNewCurrentItem(final ListItem newListItem, final View view, final int newViewPosition) {
            // Nothing further happens off Wi-Fi or when the new item shows zero percent.
            if (!NetworkUtil.isWifiConnected() || newListItem.getVisibilityPercents(view) == 0) {
                return;
            }

            View childAt = layoutManager.findViewByPosition(newViewPosition);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childAt);
            if (holder instanceof BaseLiveViewHolder) {
                // 不自动播放
            }
        }
    }, items);

    //启动播放管理器
    private final com.volokh.danylo.video_player_manager.manager.VideoPlayerManager<com.volokh.danylo.video_player_manager.meta.MetaData> playerManager = new com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager(metaData -> {
    });

    private View emptyView;

    /**
     * Must run before any load, because the response and error handlers use adapter and
     * layoutManager.
     */
    private void initViews() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FindGeniusTabAdapter(baseActivity, items);

        scrollHelper = new com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter(layoutManager, recyclerView);
        recyclerView.addOnScrollListener(new ScrollListener());
        adapter.setOnLoadMoreListener(this, recyclerView);

        // Inflated once and attached only when a reply is unusable while the adapter holds no
        // data.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.ngw_list_empty, recyclerView, false);
        recyclerView.setAdapter(adapter);
    }

    private void checkVisibilityAfterLayout() {
        // Skipped on an empty list because the tracker has nothing to measure; posting defers the
        // check until after the pending layout, so the visible positions are current.
        if (!items.isEmpty()) {
            recyclerView.post(this::notifyVisibility);
        }
    }

    /**
     * The cast holds because visibilityListener is always constructed as a
     * ListItemVisibilityTracker.
     */
    private void notifyVisibility() {
        ((ListItemVisibilityTracker) visibilityListener).forceVisibilityCheck(scrollHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {

    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Stored for onScrolled, which reports it with every scroll delta.
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !items.isEmpty()) {
                visibilityListener.onScrollStateIdle(scrollHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            if (!items.isEmpty()) {
                // The third argument is the count of visible rows. With rows 3 to 6 visible it is
                // 6 - 3 + 1 = 4.
                visibilityListener.onScroll(scrollHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1, scrollState);
            }
        }
    }

    /**
     * Applies a feed reply using a boundary cursor. Starting from "0", a reply with min boundary
     * "a" makes pageCount 1, replaces the list and clears the cache. The next request then sends
     * "a"; a reply with "b" makes pageCount 2, appends and completes loading. A reply that echoes
     * the current non-"0" cursor ends loading and changes nothing.
     */
    private void handleDynamicResponse(String resultStr) {
        DynamicHotData dynamicHotData = CommonResolver.fromJson4(resultStr, DynamicHotData.class);
        // An unparsable reply, or one without info, is treated like a network failure; the empty
        // view is set only when nothing is listed.
        if (dynamicHotData == null || dynamicHotData.getDynamicHotInfo() == null) {
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(emptyView);
            }
            handleError(null);
            return;
        }

        DynamicHotData.DynamicHotInfo dynamicHotInfo = dynamicHotData.getDynamicHotInfo();
        // Getting the same cursor back means there is no older data; the "0" test lets the first
        // reply through, since every fresh load starts from "0".
        if (TextUtils.equals(lastBoundaryId, dynamicHotInfo.getMinBoundaryId()) && !TextUtils.equals("0", lastBoundaryId)) {
            adapter.loadMoreEnd();
            return;
        }

        pageCount += 1;
        lastBoundaryId = dynamicHotInfo.getMinBoundaryId();

        List<DynamicHotData.HotData> dataList = dynamicHotInfo.getDynamicHotList();

        if (pageCount > 1) {
            addItems(dataList);
            // A later page whose min boundary is "0" is appended, and then loading ends.
            if ("0".equals(lastBoundaryId)) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            // The first page replaces the list instead of appending, so a refresh does not
            // duplicate rows.
            items.clear();
            addItems(dataList);

            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            // Old cache rows are dropped here, so the save below starts a fresh set from the first
            // page.
            DaoUtil.getGeniusActivityInstance(getContext()).clearFindDynamicCache(); //清空所有缓存数据
        }

        // Both branches redraw the whole adapter and schedule a visibility check for after the new
        // rows are laid out; the raw reply is then saved with its page number.
        adapter.notifyDataSetChanged();
        checkVisibilityAfterLayout();

        //保存到数据库中
        DaoUtil.getGeniusActivityInstance(getContext()).saveFindDynamicCache(509, CACHE_KEY, resultStr, pageCount);

    }

    /**
     * Handles request failures, and unusable replies (then called with null). It only ends
     * whichever spinner is active and leaves the page count and cursor untouched, so a retry asks
     * for the same page.
     */
    private void handleError(Throwable error) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }

        // The null check covers a call that arrives before initViews has created the adapter.
        if (adapter != null && adapter.isLoading()) {
            adapter.loadMoreFail(); //设置加载更多失败状态，点击了重新加载
        }
    }

    /**
     * 下拉刷新数据
     */
    private void refreshData() {
        // Resetting both makes the next reply count as page 1, which replaces the list.
        pageCount = 0;
        lastBoundaryId = "0";
        requestData4();
    }

    /**
     * 加载缓存数据
     */
    private void loadCachedData() {
        // Collects the hot items of every cached reply; a row that fails to parse is skipped.
        List<DynamicHotData.HotData> list = new ArrayList<>();
        List<FindDynamicCache> findDynamicCaches = DaoUtil.getGeniusActivityInstance().getFindDynamicCache(509, CACHE_KEY);
        for (int i = 0; i < findDynamicCaches.size(); ++i) {
            FindDynamicCache dynamicHotCache = findDynamicCaches.get(i);
            DynamicHotData dynamicHotData = CommonResolver.fromJson4(dynamicHotCache.getData(), DynamicHotData.class);
            if (dynamicHotData != null && dynamicHotData.getDynamicHotInfo().getDynamicHotList() != null) {
                list.addAll(dynamicHotData.getDynamicHotInfo().getDynamicHotList());
            }
        }
    }

    /**
     * 首次加载数据
     */
    private void loadData() {
        // When offline, the start reads the cache instead of sending a request.
        if (NetworkUtil.isNetworkAvailable()) {
            requestData4();
        } else {
            loadCachedData();
        }
    }

    /**
     * 上拉加载更多数据
     */
    private void loadMore() {
        // Sends the current cursor, so it fetches the page after the last accepted reply.
        requestData4();
    }

    /**
     * 添加数据元素
     */
    private void addItems(List<DynamicHotData.HotData> dataList) {
        // Null or empty pages add nothing. Each entry is wrapped with the shared player manager so
        // that its row plays through the single player.
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        for (DynamicHotData.HotData data : dataList) {
            FindVideoItem item = new FindVideoItem(playerManager, data, "");
            this.items.add(item);
        }
    }

    public static FindDynamicTabFragment1 newInstance() {
        Bundle args = new Bundle();
        FindDynamicTabFragment1 fragment = new FindDynamicTabFragment1();
        fragment.setArguments(args);
        // Lazy inflation defers view setup; initViews and the first load run from onFirstVisible.
        fragment.setInflateLazy(true);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_dynamic_tab_layout;
    }

    // 播放视频
    private void playVideo(int position, DynamicHotData.HotData dynamic, View view, BaseLiveViewHolder dynamicLiveHolder, FindVideoItem findVideoItem) {
        // The clip source depends on hot type: type 5 reads storage info and any other type reads
        // live info. A null dynamic or missing info leaves the url empty, and then nothing plays.
        String videoUrl = "";

        if (dynamic != null) {
            if (dynamic.getHotType() == 5) {
                videoUrl = dynamic.getStorageInfo() != null ? dynamic.getStorageInfo().getVideoUrl() : "";
            } else {
                videoUrl = dynamic.getLiveInfo() != null ? dynamic.getLiveInfo().getVideoUrl() : "";
            }
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            dynamicLiveHolder.showLoadingState();
            // A pending seek from onActivityResult overrides the item's stored position once, then
            // is cleared so later plays use the item's own position.
            int duration = seekPosition;
            if (duration > 0) {
                findVideoItem.setPostiton((int) (duration));
                seekPosition = 0;
            }
            playerManager.playNewVideo(new com.volokh.danylo.video_player_manager.meta.CurrentItemMetaData(position, view, findVideoItem.getPostiton()), dynamicLiveHolder.player, videoUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_CODE_SEEK that carry the seek extra are kept; the value waits
        // in seekPosition until the next playVideo.
        if (requestCode == REQUEST_CODE_SEEK && data != null && data.hasExtra(SEEK_KEY)) {
            seekPosition = data.getIntExtra(SEEK_KEY, 0);
        }
    }

    /**
     * 发起网络请求
     */
    private void requestData4() {
        // Stores the token used for this request, so onFragmentResume can tell whether the user
        // has changed since.
        userToken = UserSessionManager.getUserTokenOrDevice();
        List<KeyValueData> keyValueDataList = new ArrayList<>();
        // boundaryId carries the paging cursor, where "0" asks for the first page; each request
        // asks for 20 items.
        keyValueDataList.add(new KeyValueData("boundaryId", lastBoundaryId));
        keyValueDataList.add(new KeyValueData("direction", -1));
        keyValueDataList.add(new KeyValueData("order", -1));
        keyValueDataList.add(new KeyValueData("size", 20));
        keyValueDataList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        // Replies arrive in handleDynamicResponse and failures in handleError.
        RxHttpRequest.requestStringWithError(509, keyValueDataList, this::handleDynamicResponse, this::handleError);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // initViews must come first, since the load handlers use the adapter it creates.
        initViews();
        loadData();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pausing the tab resets the shared player so that no clip keeps playing while the tab is
        // hidden.
        playerManager.resetMediaPlayer();
    }

    @Override
    public void onFragmentResume(boolean isFirstResume) {
        super.onFragmentResume(isFirstResume);
        // The first resume is skipped because onFirstVisible already loads. Later resumes reload
        // after an account change and otherwise only recheck which item is visible.
        if (!isFirstResume) {
            if (!UserSessionManager.getUserTokenOrDevice().equals(userToken)) {
                refreshData();
            } else {
                checkVisibilityAfterLayout();
            }
        }
        StatisticsManager.reportTypeWithData(15, "", "");
    }

    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Keeping the layout lets the response and error handlers finish its spinner.
        this.refreshLayout = refreshlayout;
        refreshData();
    }

    @Override
    public void responseErrorCallBack(int requestID, Exception error) {
        super.responseErrorCallBack(requestID, error);
    }

}
