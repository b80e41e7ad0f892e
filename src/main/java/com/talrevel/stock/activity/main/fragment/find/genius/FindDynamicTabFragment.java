/*
 * Shows a paged feed in a RecyclerView, fetched as request 509 with a boundary-id cursor, and
 * falls back to a local cache when there is no network. Pull-to-refresh resets the cursor, and the
 * adapter's load-more callback asks for the next page. Each response is parsed, then either
 * replaces or extends the adapter data, and is saved to the cache. Scroll events drive a
 * visibility calculator over videoItems, which controls one shared video player. Tapping a hot
 * item fills a hidden share layout, captures it as a bitmap after layout, and passes it to the
 * hosting activity's share method.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.BaseLiveViewHolder;
import com.talrevel.stock.activity.main.fragment.find.Refreshable;
import com.talrevel.stock.data.entity.DynamicHotData;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.entity.FindVideoItem;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.FindDynamicCache;
import com.talrevel.stock.event.AudioPlayEvent;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.ListItemVisibilityTracker;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder;
import com.talrevel.stock.tool.DensityUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.CurrentItemMetaData;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发现-动态
 */
public class FindDynamicTabFragment extends BaseLazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener, HotDataCallback, Refreshable {
    /** 发现动态缓存 */
    public static final String CACHE_KEY = "find_dynamic_cache";

    /**
     * Compared in onActivityResult; the result's int extra under SEEK_EXTRA_KEY becomes
     * pendingSeekPosition.
     */
    public static final int REQUEST_CODE_SEEK = 10000;

    private static final String SEEK_EXTRA_KEY = "seek";


    @BindView(R.id.rv_content_list)
    RecyclerView recyclerView;
    @BindView(R.id.shareLayout)
    ScrollView shareLayout;
    @BindView(R.id.share_img_layout)
    ConstraintLayout shareImgLayout;
    @BindView(R.id.share_img_news_time)
    TextView share_news_time;
    @BindView(R.id.share_img_news_content)
    TextView share_news_content;


    private FindGeniusTabAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Number of pages accepted since the last reset: 1 means the response replaces the list, above
     * 1 means it is appended.
     */
    private int pageCount = 0;
    /**
     * Cursor sent as boundaryId. It is reset to "0" for a fresh load; if a later page returns "0",
     * the list has no more pages.
     */
    private String minBoundaryId = "0";
    /**
     * Token used for the last request. onFragmentResume compares it with the current token to
     * detect a session change.
     */
    private String userToken = "";
    /**
     * Last state from onScrollStateChanged, passed to the visibility calculator in onScrolled.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    private ItemsPositionGetter visibilityScrollUtils;
    /**
     * Seek offset from the seek screen; 0 means none is pending.
     */
    private int pendingSeekPosition;
    //---------------------------视频相关----------------------------------
    private List<FindVideoItem> videoItems = new ArrayList<FindVideoItem>();
    private final ListItemsVisibilityCalculator itemVisibilityHandler = new ListItemVisibilityTracker(new ListItemVisibilityTracker.ItemVisibilityCallback<ListItem>() {
        @Override
        public void onItemVisible(ListItem listItemToDeactivate, View view, int position) {
            // Any item leaving focus stops the single shared player, so a previous video never
            // keeps playing under a new one.
            videoPlayerManager.stopAnyPlayback();
        }

        @Override
        public void onNewCurrentItem(ListItem newListItem, View currentView, int newViewPosition) {
            // Reacts only on Wi-Fi and only when the new current item is at least partly visible.
            if (NetworkUtil.isWifiConnected() && newListItem.getVisibilityPercents(currentView) != 0) {
                View view = layoutManager.findViewByPosition(newViewPosition);
                boolean isLiveHolder = recyclerView.getChildViewHolder(view) instanceof BaseLiveViewHolder;
            }
        }
    }, videoItems);

    /**
     * Single-player manager: starting a new video replaces whatever was playing.
     */
    private final VideoPlayerManager<MetaData> videoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {

        }
    });
    //---------------------------视频相关end----------------------------------

    private RefreshLayout refreshLayout;
    private View emptyView;


    /**
     * 加载下一页动态
     */
    private void loadNextPage() {
        requestFindData();
    }

    /**
     * Wraps each response object in a FindVideoItem bound to the shared player, with an empty URL.
     * A null or empty list adds nothing.
     */
    private void addVideoItems(List<Object> responseData) {
        if (responseData == null || responseData.size() == 0) {
            return;
        }
        for (Object item : responseData) {
            videoItems.add(new FindVideoItem(videoPlayerManager, item, ""));
        }
    }

    /**
     * Arguments are empty. setInflateLazy(true) defers view work, and onFirstVisible builds the
     * list and loads data.
     */
    public static FindDynamicTabFragment newInstance() {
        Bundle args = new Bundle();
        FindDynamicTabFragment fragment = new FindDynamicTabFragment();
        fragment.setArguments(args);
        fragment.setInflateLazy(true);
        return fragment;
    }

    /**
     * Picks the URL by hot type: type 5 reads storage info, any other type reads live info, and a
     * missing info object gives an empty URL. An empty URL plays nothing and leaves any pending
     * seek untouched.
     */
    private void playVideo(int newVisibleItemPosition, DynamicHotData.HotData hotData, View view, final BaseLiveViewHolder dynamicLiveHolder, FindVideoItem videoItem) {
        String playUrl = "";
        if (hotData != null) {
            if (hotData.getHotType() == 5) {
                playUrl = hotData.getStorageInfo() != null ? hotData.getStorageInfo().getVideoUrl() : "";
            } else {
                playUrl = hotData.getLiveInfo() != null ? hotData.getLiveInfo().getVideoUrl() : "";
            }
        }
        if (!TextUtils.isEmpty(playUrl)) {
            dynamicLiveHolder.showLoadingState();
            // A pending seek is applied once. For example, a seek of 15000 is copied to the item
            // and reset to 0, so later plays start from the item's own position.
            if (pendingSeekPosition > 0) {
                videoItem.setPostiton(pendingSeekPosition);
                pendingSeekPosition = 0;
            }
            videoPlayerManager.playNewVideo(
                new CurrentItemMetaData(newVisibleItemPosition, view, videoItem.getPostiton()),
                dynamicLiveHolder.player,
                playUrl

            );
        }
    }

    /**
     * 请求发现数据
     */
    private void requestFindData() {
        // Recorded before sending, so a resume can tell whether the session changed since this
        // request.
        userToken = UserSessionManager.getUserTokenOrDevice();
        List<KeyValueData> valuePairs = new ArrayList<>();
        // Sends the cursor plus fixed direction, order and a page size of 20. The token is read
        // again for the request itself.
        valuePairs.add(new KeyValueData("boundaryId", minBoundaryId));
        valuePairs.add(new KeyValueData("direction", -1));
        valuePairs.add(new KeyValueData("order", -1));
        valuePairs.add(new KeyValueData("size", 20));

        valuePairs.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        // Success strings go to handleResponse and failures go to handleError, both through
        // lambdas.
        RxHttpRequest.requestStringWithError(509, valuePairs, s -> handleResponse(s), e -> handleError(e));


    }

    /**
     * Captures the whole share scroll view, then crops a top-left region that is screen-wide and
     * as tall as shareImgLayout's measured height. A failed capture shows a toast and returns
     * null.
     */
    private Bitmap captureShareBitmap() {
        Bitmap longImage = ImageUtil2.captureScrollView(shareLayout);
        if (longImage == null) {
            ToastTool.showToast("截图分享失败");
            return null;
        }
        return Bitmap.createBitmap(longImage, 0, 0, AppEnvironment.screenWidth, shareImgLayout.getMeasuredHeight());
    }

    /**
     * Runs once from onFirstVisible; every other method that touches adapter, layoutManager or
     * visibilityScrollUtils relies on this having run.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FindGeniusTabAdapter(baseActivity, videoItems, this::onHotDataClick);
        // Gives the visibility calculator access to the child views at adapter positions.
        visibilityScrollUtils = new RecyclerViewItemPositionGetter(layoutManager, recyclerView);
        recyclerView.addOnScrollListener(new FindDynamicScrollListener());
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Inflated without attaching to the RecyclerView; it is shown only when a failed response
        // leaves the list empty.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.ngw_list_empty, recyclerView, false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new GeniusChildClickListener(this));
        adapter.setOnItemClickListener(new GeniusItemClickListener(this));
        // Divider drawn between rows with 16dp side margins, converted to pixels for this device.
        recyclerView.addItemDecoration(new ItemDecorationBuilder(baseActivity)
            .listType(2)
            .dividerHeight(1)
            .dividerColor(Color.parseColor("#EEEEEE"))
            .leftMargin(DensityUtils.dip2px(getContext(),16))
            .rightMargin(DensityUtils.dip2px(getContext(),16))
            .build());
    }

    /**
     * Posts the check so it runs after the next layout pass, when the first and last visible
     * positions reflect new data.
     */
    private void scheduleVisibilityCheck() {
        if (!videoItems.isEmpty()) {
            recyclerView.post(() -> updateVisibleItems());
        }
    }

    private void updateVisibleItems() {
        ((ListItemVisibilityTracker) itemVisibilityHandler).forceVisibilityCheck(
            visibilityScrollUtils,
            layoutManager.findFirstVisibleItemPosition(),
            layoutManager.findLastVisibleItemPosition()
        );
    }

    /**
     * Worked case: the cursor is "0" and the server returns "123", so the page count goes to 1,
     * the list is replaced and the cache is cleared, then saved as page 1. The next call sends
     * "123". If it returns "98", this is page 2, the data is appended and loadMoreComplete is
     * called. If it returns "123" again, the list ends.
     */
    private void handleResponse(String resultStr) {
        FindDataNewResponse response = CommonResolver.fromJson4(resultStr, FindDataNewResponse.class);
        if (response != null && response.getData() != null) {
            FindDataNewResponse.Data data = response.getData();
            // Repeat guard: the same boundary returned twice on a non-initial cursor means the
            // server has nothing older.
            if (TextUtils.equals(minBoundaryId, data.getMinboundaryid()) && !TextUtils.equals("0", minBoundaryId)) {
                adapter.loadMoreEnd();
                return;
            }
            pageCount++;
            minBoundaryId = data.getMinboundaryid();
            // Items are parsed again from the raw string and replace the list that came from
            // fromJson4.
            List<FindDataNewResponse.FindDataType> objectList = FindDataNewResponse.parseFindData(resultStr);
            data.setList(objectList);
            List<FindDataNewResponse.FindDataType> findData = data.getList();
            if (pageCount > 1) {
                adapter.addData(findData);
                // Appended pages empty videoItems, which also stops the scroll-driven visibility
                // checks until it is refilled.
                videoItems.clear();
                if ("0".equals(minBoundaryId)) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                adapter.setNewData(findData);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                // 更新缓存
                DaoUtil.getGeniusActivityInstance(getContext()).clearFindDynamicCache();
            }
            scheduleVisibilityCheck();
            // Every accepted page stores its raw JSON under CACHE_KEY with its page number.
            DaoUtil.getGeniusActivityInstance(getContext()).saveFindDynamicCache(509, CACHE_KEY, resultStr, pageCount);
        } else {
            // A null response or null data shows the empty view only when nothing is listed yet,
            // then reports a failure through handleError.
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(emptyView);
            }
            handleError(null);
        }
    }

    /**
     * Ends only what is in progress: a running refresh finishes as failed, and a running load-more
     * is marked failed. The throwable is not read, so null is accepted.
     */
    private void handleError(Throwable throwable) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
        if (adapter != null && adapter.isLoading()) {
            adapter.loadMoreFail();
        }
    }

    /**
     * Resetting both fields makes the next response take the first-page branch: replace the data,
     * finish the refresh and clear the cache.
     */
    private void refreshData() {
        pageCount = 0;
        minBoundaryId = "0";
        requestFindData();
    }

    /**
     * 启动分享功能
     *
     * @param emitter
     * @throws Exception
     */
    private void emitShareBitmap(ObservableEmitter<Bitmap> emitter) throws Exception {
        Bitmap longImage = captureShareBitmap();
        if (longImage != null) {
            emitter.onNext(longImage);
        }
    }

    /**
     * Hides the share layout again after capture. Any exception, including a failed cast when the
     * host is not SystemBasicShareActivity, is only printed.
     */
    private void shareBitmap(Bitmap bitmap) throws Exception {
        try {
            shareLayout.setVisibility(View.GONE);
            if (bitmap != null) {
                ((SystemBasicShareActivity) baseActivity).openShareImg("", "", bitmap, ShareTypeEnum.TOPIC_10.getValue(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载缓存数据
     */
    private void loadCachedData() {
        List<FindDataNewResponse.FindDataType> cacheList = new ArrayList<>();
        List<FindDynamicCache> findDynamicCaches = DaoUtil.getGeniusActivityInstance().getFindDynamicCache(509, CACHE_KEY);
        for (int i = 0; i < findDynamicCaches.size(); i++) {
            // 缓存条目暂不解析，列表保持为空
        }
        adapter.setNewData(cacheList);
    }

    /**
     * Network state picks the source: a live request, or the cached list when offline.
     */
    private void loadData() {
        if (NetworkUtil.isNetworkAvailable()) {
            requestFindData();
        } else {
            loadCachedData();
        }
    }

    /**
     * Loads a GIF resource and uses reflection on Glide's decoder header to set each frame's delay
     * field to 20. It then loops the GIF without a practical end and starts it. A missing field is
     * printed and the GIF still starts.
     */
    private void loadGif(int gifResId, Context customActivity) {
        Glide.with(customActivity).load(gifResId).asGif().into(new SimpleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
                try {
                    Field gdField = GifDecoder.class.getDeclaredField("header");
                    gdField.setAccessible(true);
                    GifHeader gifHeader = (GifHeader) gdField.get(resource.getDecoder());
                    Field frameField = GifHeader.class.getDeclaredField("frames");
                    frameField.setAccessible(true);
                    List frameList = (List) frameField.get(gifHeader);
                    int wantDelay = 20;
                    if (frameList.size() > 0) {
                        // The delay field is looked up on the first frame's class and reused for
                        // every frame.
                        Field gfField = frameList.get(0).getClass().getDeclaredField("delay");
                        gfField.setAccessible(true);
                        for (Object frame : frameList) {
                            gfField.set(frame, wantDelay);
                        }
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                resource.setLoopCount(Integer.MAX_VALUE);
                resource.start();
            }
        });
    }

    protected void shareTopicImage() {
        // No subscribeOn is set, so the capture runs on the subscribing thread, which is the main
        // thread when this is called from onHotDataClick's posted Runnable. The disposable joins
        // mDisposables.
        Disposable disposable = Observable.create((ObservableEmitter<Bitmap> emitter) -> emitShareBitmap(emitter)).observeOn(AndroidSchedulers.mainThread())
            .subscribe(bitmap -> shareBitmap(bitmap));
        mDisposables.add(disposable);
    }

    /**
     * 热点回调
     */
    @Override
    public void onHotDataClick(FindDataNewResponse.HotData hotData) {
        // Only a null hotData is rejected; getLiveInfo() is assumed non-null after this.
        if (hotData == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the layout measured, so captureShareBitmap gets a real
        // height; the posted capture runs after the new text is laid out.
        shareLayout.setVisibility(View.INVISIBLE);
        String share_time = hotData.getLiveInfo().getWeek();
        // With an add time of "09:30" and week "Mon" this gives "09:30 Mon"; an empty week gives
        // "09:30" alone.
        share_time = TextUtils.isEmpty(share_time) ? hotData.getLiveInfo().getAddTime() : hotData.getLiveInfo().getAddTime() + " " + hotData.getLiveInfo().getWeek();
        share_news_time.setText(share_time);
        share_news_content.setText(hotData.getLiveInfo().getShareContent());
        if (shareImgLayout != null) {
            shareImgLayout.post(new Runnable() {
                @Override
                public void run() {
                    shareTopicImage();
                }
            });
        }
    }

    @Override
    public RecyclerView getMyRecyclerView() {
        return recyclerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_dynamic_tab_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts the seek only for REQUEST_CODE_SEEK with the extra present; it is applied on the
        // next playVideo call.
        if (requestCode == REQUEST_CODE_SEEK && data != null && data.hasExtra(SEEK_EXTRA_KEY)) {
            pendingSeekPosition = data.getIntExtra(SEEK_EXTRA_KEY, 0);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resumes playback on a return to portrait, and only after onFirstVisible has created the
        // adapter.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && hasFirstVisible()) {
            adapter.resumePlayback();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers work for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Builds the list before loading, because the response handlers write into the adapter
        // created here.
        initRecyclerView();
        loadData();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Resets the shared player before pausing the adapter's own playback, so nothing plays
        // while the fragment is hidden.
        videoPlayerManager.resetMediaPlayer();
        adapter.pausePlayback();
    }

    @Override
    public void onFragmentResume(boolean isFirstResume) {
        super.onFragmentResume(isFirstResume);
        // The first resume is skipped because onFirstVisible already loads. Later resumes reload
        // from the start if the token changed, otherwise they only re-check which item is visible.
        if (!isFirstResume) {
            String newToken = UserSessionManager.getUserTokenOrDevice();
            boolean changed = !newToken.equals(userToken);
            if (changed) {
                refreshData();
            } else {
                scheduleVisibilityCheck();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadNextPage();
    }

    @Subscribe
    public void onPlayStatus(AudioPlayEvent event) {
        // Acts only while an item is selected. Status 3 from any class other than the adapter
        // resets that item to 0 and clears the selection; status 3 from the adapter itself is
        // ignored. Any other status is copied onto the selected item.
        if (adapter != null && adapter.selectedPosition != -1) {
            if (event.getStatusValue() == 3) {
                if (event.getClassObject() != FindGeniusTabAdapter.class) {
                    adapter.setAudioStatus(adapter.selectedPosition, 0);
                    adapter.notifyItemChanged(adapter.selectedPosition);
                    adapter.selectedPosition = -1;
                }
            } else {

                adapter.setAudioStatus(adapter.selectedPosition, event.getStatusValue());
                adapter.notifyItemChanged(adapter.selectedPosition);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Kept so handleResponse and handleError can finish this layout's refresh animation.
        this.refreshLayout = refreshLayout;
        refreshData();
    }

    @Subscribe
    public void onSubscribeAudio(String ev) {
        // An "AUDIO PLAY" string event pauses the adapter's playback; other strings are ignored.
        if ("AUDIO PLAY".equals(ev) && adapter != null) {
            adapter.pausePlayback();
        }
    }

    @Override
    public void responseErrorCallBack(int requestId, Exception exception) {
        super.responseErrorCallBack(requestId, exception);
    }

    @Override
    public void refresh() {
        // Rebinds all rows from the current data without a new request.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void updateViewData(int requestid, String result, String mark) {

    }

    /**
     * Feeds the visibility calculator while videoItems is non-empty. For example, first visible 3
     * and last visible 6 give a visible count of 4. Idle state triggers the final choice of the
     * current item.
     */
    private class FindDynamicScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !videoItems.isEmpty()) {
                itemVisibilityHandler.onScrollStateIdle(
                    visibilityScrollUtils,
                    layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition()
                );
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!videoItems.isEmpty()) {
                itemVisibilityHandler.onScroll(
                    visibilityScrollUtils,
                    layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1,
                    scrollState
                );
            }
        }
    }

}
