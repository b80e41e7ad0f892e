/*
 * Builds a scrolling discovery page: a collapsing header filled from one top-data request, and a
 * tabbed pager of five child fragments below it. onFirstVisible wires each view and creates the
 * adapters. Each resume, refresh, login or reconnect then calls loadTopData, whose result
 * onTopDataLoaded parses, binds through bindTopData and caches for offline start-up. The bind
 * methods refill the lists the adapters already hold, so the init methods must run before any data
 * is bound. A quote socket, opened when strategy data is bound and closed in onPause, pushes live
 * prices into the shindex strategy card. Sticky EventBus events, the preferences DK_DIALOG_ID and
 * POP_BANNER_ID, and a few flags decide when a pop-up ad dialog is requested, shown or dismissed.
 */
package com.talrevel.stock.activity.main.fragment.find;

import com.talrevel.stock.network.NetworkClient2;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.app.hubert.guide.model.HighLight;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.MessageCenterActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.MyClassActivity;
import com.talrevel.stock.activity.main.fragment.FindSearchActivity;
import com.talrevel.stock.activity.main.fragment.find.attention.FindAttentionFragment;
import com.talrevel.stock.activity.main.fragment.find.audio.AudioListFragment;
import com.talrevel.stock.activity.main.fragment.find.find24h.Dynamic24HFragment;
import com.talrevel.stock.activity.main.fragment.find.genius.FindDynamicTabFragment;
import com.talrevel.stock.activity.main.fragment.find.top.FindBannerViewHolder;
import com.talrevel.stock.activity.main.fragment.find.top.FindLiveBannerViewHolder;
import com.talrevel.stock.activity.main.fragment.find.top.FindMenuItemClickListener;
import com.talrevel.stock.activity.main.fragment.find.top.MenuIconAdapter;
import com.talrevel.stock.activity.main.fragment.find.video.VideoListFragment;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.ui.text_live.RoomActivity;
import com.talrevel.stock.linkify.LinkifyClickHandler;
import com.talrevel.stock.request.BaseRequest2;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.AppSettingInfo;
import com.talrevel.stock.data.entity.FindDialogData;
import com.talrevel.stock.data.entity.FindLivePopData;
import com.talrevel.stock.data.entity.FindTopData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LzyResponse;
import com.talrevel.stock.data.entity.NetStatusText;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.DynamicDataParser;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.GeniusActivityCache;
import com.talrevel.stock.event.AdLinkHolder;
import com.talrevel.stock.event.EmptyTypeTen;
import com.talrevel.stock.event.SkinMode;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.UserLoginEvent;
import com.talrevel.stock.network.HttpRequest;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.pick.activity.StockPickActivity;
import com.talrevel.stock.push.PushManager;
import com.talrevel.stock.socket.QuotePacketCodec;
import com.talrevel.stock.socket.QuoteStockData;
import com.talrevel.stock.socket.SocketClient2;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.tool.AnimationUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.glide.GlideCircleTransform;
import com.talrevel.stock.ui.component.HorizontalListenerScrollView;
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.Validator;
import com.teldavan.library.network.cache.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.zhxh.xlibkit.rxbus.RxBus;

/**
 * Lazily loaded fragment that is also the quote socket's listener, so onConnected and
 * onReceiveData are called on it for the socket that connectQuoteSocket creates.
 */
public class GeniusFragment extends BaseLazyLoadFragment implements Validator, SocketListener {

    @BindView(R.id.clBannerView)
    View clBannerView;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbarFind)
    Toolbar toolbarFind;
    @BindView(R.id.rvTopMenu)
    RecyclerView rvTopMenu;
    @BindView(R.id.marqueeTips)
    TextView marqueeTips;
    @BindView(R.id.topCollapsingToolbarLayout)
    View topCollapsingToolbarLayout;
    @BindView(R.id.geniusTitleLayout)
    ConstraintLayout titleLayout;
    @BindView(R.id.news_btn_post)
    ImageButton newsBtnPost;

    @BindView(R.id.bottomPager)
    ViewPager bottomPager;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.network_unavailable_bar)
    LinearLayout networkUnavailableBar;
    @BindView(R.id.titleMessageImg)
    ImageView titleMessageImg;

    @BindView(R.id.userTabIcon)
    ImageView userTabIcon;
    @BindView(R.id.title_search_hint_tv)
    TextView titleSearchHintTv;
    @BindView(R.id.title_search_iv)
    ImageView titleSearchIv;
    @BindView(R.id.title_search_tv_layout)
    LinearLayout titleSearchTvLayout;
    @BindView(R.id.titleServerImg)
    View titleServerImg;
    @BindView(R.id.hotTag)
    ImageView hotTag;
    @BindView(R.id.hsvMenu)
    HorizontalListenerScrollView hsvMenu;
    @BindView(R.id.moreLiveBanner)
    ConvenientBanner<FindTopData.FindLive> moreLiveBanner;
    @BindView(R.id.live_banner_img1)
    ImageView liveBannerImg1;
    @BindView(R.id.live1ImageBg)
    LinearLayout live1ImageBg;
    @BindView(R.id.live2ImageBg)
    LinearLayout live2ImageBg;
    @BindView(R.id.live_banner_img2)
    ImageView liveBannerImg2;
    @BindView(R.id.live_banner_layout)
    View liveBannerLayout;
    @BindView(R.id.rlLiveBannerTitle)
    RelativeLayout rlLiveBannerTitle;
    @BindView(R.id.live1Image)
    ImageView live1Image;
    @BindView(R.id.live2Image)
    ImageView live2Image;
    @BindView(R.id.see_details_tv)
    TextView seeDetailsTv;
    @BindView(R.id.jumpText)
    TextView jumpText;
    @BindView(R.id.activityBanner)
    ImageView topActivityBanner;
    @BindView(R.id.bannerText)
    TextView bannerText;
    @BindView(R.id.bannerView)
    ConvenientBanner<ADLinkData> bannerView;
    @BindView(R.id.llIndicator)
    LinearLayout llIndicator;
    @BindView(R.id.liveTime)
    TextView liveTime;
    @BindView(R.id.liveType)
    TextView liveType;
    @BindView(R.id.liveTeacherImg)
    ImageView liveTeacherImg;
    @BindView(R.id.liveTeacherName)
    TextView liveTeacherName;
    @BindView(R.id.liveNoticeTitle)
    TextView liveNoticeTitle;
    @BindView(R.id.liveNoticeLayout)
    ConstraintLayout liveNoticeLayout;
    @BindView(R.id.title_info_redDot)
    TextView titleRedDot;
    @BindView(R.id.seeMoreLiveText)
    TextView seeMoreLiveText;
    @BindView(R.id.activityBannerLayout)
    View activityBannerLayout;
    @BindView(R.id.tabSegment)
    TabSegment tabSegment;
    @BindView(R.id.menu_icon_grid)
    RecyclerView menuIconGrid;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tvLogin)
    SuperButton tvLogin;
    @BindView(R.id.ivCancel)
    ImageView ivCancel;
    @BindView(R.id.clBottomLogin)
    View clBottomLogin;
    @BindView(R.id.tvLoginMessage)
    TextView tvLoginMessage;

    @BindView(R.id.bottomAdLayout)
    FrameLayout bottomAdLayout;
    @BindView(R.id.bottomAdImage)
    ImageView bottomAdImage;
    @BindView(R.id.closeBottomAdImage)
    ImageView closeBottomAdImage;
    @BindView(R.id.ivLayoutBanner)
    ImageView ivLayoutBanner;
    @BindView(R.id.tvLayoutBannerTitle)
    TextView tvLayoutBannerTitle;
    @BindView(R.id.tvLayoutBannerSubTitle)
    TextView tvLayoutBannerSubTitle;
    @BindView(R.id.rlLiveRemind)
    RelativeLayout rlLiveRemind;
    @BindView(R.id.tvLiveRemindTitle)
    TextView tvLiveRemindTitle;
    @BindView(R.id.tvLiveRemindSubTitle)
    TextView tvLiveRemindSubTitle;
    @BindView(R.id.ivLiveRemind)
    ImageView ivLiveRemind;
    @BindView(R.id.rvLiveRemind)
    RecyclerView rvLiveRemind;
    @BindView(R.id.llLiveRemindNext)
    LinearLayout llLiveRemindNext;
    @BindView(R.id.ivLiveRemindNext)
    ImageView ivLiveRemindNext;
    @BindView(R.id.tvLiveRemind)
    TextView tvLiveRemind;
    @BindView(R.id.rlStrategyTitle)
    RelativeLayout rlStrategyTitle;
    @BindView(R.id.llStrategyTitle)
    LinearLayout llStrategyTitle;
    @BindView(R.id.tvStrategyTitle)
    TextView tvStrategyTitle;
    @BindView(R.id.tvStrategySubTitle)
    TextView tvStrategySubTitle;
    @BindView(R.id.ivStrategyNext)
    ImageView ivStrategyNext;
    @BindView(R.id.rvStrategy)
    RecyclerView rvStrategy;
    @BindView(R.id.ivPop)
    ImageView ivPop;
    /**
     * Holds the running shake animation of the bottom ad, so both closing the ad and a rebind with
     * no ad can cancel it. Each startShakeAnimation call replaces it.
     */
    Animation bottomAdAnimation;

    private MenuIconAdapter menuIconAdapter;
    private FindMenuItemClickListener topMenuClickHandler;
    /**
     * The dialog most recently built by showPopDialog. It is set back to null after a visible
     * dialog is dismissed in dismissPopDialog or onPopBannerEvent.
     */
    CustomDialogFragment popDialog;
    /**
     * Starts true and becomes false only when the user closes the login bar. bindTopData checks it
     * on every load, so a closed bar stays hidden while this instance lives.
     */
    private boolean showBottomLogin = true;
    /**
     * The list instance handed to bannerView in initBanner. bindBanner clears and refills this
     * same list rather than replacing it, so the banner, the indicator builder and the click
     * handler all index into the same data.
     */
    private List<ADLinkData> bannerData = new ArrayList<>();

    /**
     * The pager pages, in the same order as TAB_TITLES. The pager adapter, the tab selected index
     * and scrollToTop all use the same position to pick a fragment from it.
     */
    private List<BaseLazyLoadFragment> bottomFragments = new ArrayList<>(4);

    /**
     * Page titles indexed by pager position in getPageTitle. The array must be at least as long as
     * bottomFragments, or getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] TAB_TITLES = new String[]{"动态", "视频", "听股", "快讯", "关注"};

    /**
     * 缓存key
     */
    public static final String FIND_CACHE_KEY = "find_genius_top_cache";
    /**
     * True once data was bound from the local cache, and false again after a network load
     * succeeds. onNetWorkChange reloads from the network when it is true.
     */
    private boolean cacheLoaded = false;

    /**
     * Set when dialog data arrives in onDialogDataLoaded, so the AdLinkHolder it posts is shown
     * instead of being compared with POP_BANNER_ID. dismissPopDialog clears it.
     */
    private boolean dkDialogShown = false;
    public static final int GENIUS_REQUEST_CODE = 1030;

    /**
     * Backing list of the top menu grid adapter built in initTopMenu. bindTopMenu refills it in
     * place.
     */
    private List<FindTopData.FindMenu> menuList = new ArrayList<>();
    /**
     * Backing list of the live carousel set up in initLiveBanner. Only bindLiveList changes it,
     * and only when the new content differs.
     */
    private List<FindTopData.FindLive> liveList = new ArrayList<>();
    /**
     * How far the app bar has collapsed, as a positive pixel count: 0 when fully expanded, and
     * equal to getTotalScrollRange when fully collapsed.
     */
    private int scrollOffset = 0;
    /**
     * Backing list of the horizontal strategy adapter. bindStrategy fills it with the shindex item
     * first and the dk item second, skipping either one when it is null.
     */
    private List<FindTopData.StrategyBean> strategyList = new ArrayList<>();
    /**
     * The same object that bindStrategy put into strategyList. Changing its fields in
     * onReceiveData changes what the adapter draws, without rebuilding the list.
     */
    private FindTopData.StrategyBean strategyShindex;
    /**
     * Last parsed top data, or null before the first successful parse. The service-phone click and
     * onNetWorkChange read it.
     */
    private FindTopData findTopData;
    /**
     * Backing list of the live-reminder grid adapter. bindLiveRemindPreview refills it in place.
     */
    private List<FindTopData.NewPreviewBean> newPreviewList = new ArrayList<>();
    /**
     * Makes sure bindTopData asks MainActivity to update its layout only once for this fragment
     * instance.
     */
    private boolean layoutUpdated = false;
    /**
     * Once the user closes the bottom ad, this makes every later bindBottomAd hide the ad, even
     * when new data has one.
     */
    private boolean bottomAdClosed = false;
    /**
     * When true, onPopBannerEvent skips showing ads and showPopDialog refuses to build one. It is
     * reset only by a "requestdkdialog" layer event.
     */
    private boolean popDismissed;
    /**
     * Kept in a field because each evaluation of a method reference makes a new listener object,
     * and removal from the observer needs the same instance that was added.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private boolean popDialogShowing = false;
    /**
     * Created in connectQuoteSocket and set to null in onPause. A null value means no socket
     * exists.
     */
    private SocketClient2 quoteSocket;
    /**
     * Fixed market code and stock code that every socket request packet sends. They also choose
     * which request branch runs in the subscribe methods.
     */
    private String marketType = "3";
    private String stockCode = "000001";

    /**
     * Attaches an empty argument bundle, so getArguments is non-null for code that reads it.
     */
    public static GeniusFragment newInstance() {
        Bundle args = new Bundle();
        GeniusFragment fragment = new GeniusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_find_fragment;
    }


    /**
     * Only the gray filter runs here. The views are set up later, in onFirstVisible.
     */
    @Override
    protected void initView(View mainView) {
        applyGrayFilter();
    }

    /**
     * Runs the init methods before loadTopDataIfOffline, because a cached bind notifies the
     * adapters these methods create. Registering with EventBus delivers any pending sticky
     * AdLinkHolder or UserLoginEvent at once, so the subscribers can run before this method
     * returns.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        StatusBarUtil.applyTopPadding(titleLayout, getContext());
        userTabIcon.setOnClickListener(this::onUserTabClick);
        // Returning true consumes the long press on the avatar, so no further long-click handling
        // takes place.
        userTabIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The title bar's final bottom edge is known only after layout and after applyTopPadding
        // has added status-bar space. A one-shot pre-draw listener therefore places the top menu
        // below the title bar.
        preDrawListener = this::onPreDraw;
        titleLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        initTopMenu();
        initNetworkBar();
        initBanner();
        initMenuGrid();
        initStrategyList();
        initLiveRemindList();
        initLiveBanner();
        initBottomPager();
        initTabSegment();
        initRefreshLayout();
        initAppBarListener();
        loadTopDataIfOffline();
        EventBus.getDefault().register(this);
        // On a SCROLL_TOP event, selects the first tab and shifts the app bar up by the tab
        // strip's y position. For example, a y of 600 gives an offset of -600.
        RxBus.getDefault().register(this, "SCROLL_TOP", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String o) {
                tabSegment.selectTab(0);
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams())
                        .getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset((int) -tabSegment.getY());
                }
            }
        });
        initLoginBar();
    }

    /**
     * Shows or hides the offline state to match the network, then reloads the header data, pop
     * banner, avatar and app flag on every resume. The banner restarts at a 5000 ms interval
     * because onFragmentPause stops it.
     */
    @Override
    public void onFragmentResume(boolean isFirstResume) {
        super.onFragmentResume(isFirstResume);
        if (!NetworkUtil.isNetworkAvailable()) {
            CommonUtils.showOfflineState();
        } else {
            CommonUtils.hideOfflineState();
        }
        loadTopData();
        loadPopupBanner();
        loadUserAvatar();
        loadAppFlag();
        //如果没有启动banner播放，继续播放
        if (!bannerView.isTurning()) {
            bannerView.startTurning(5000);
        }
    }

    /**
     * onPause disconnects the socket and sets it to null, so a resume that follows a pause skips
     * this branch. In that case the socket is reopened by connectQuoteSocket when bindStrategy
     * runs on the next top-data load.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (quoteSocket != null && quoteSocket.isConnected()) {
            quoteSocket.reconnect();
            subscribeQuotes();
        }
    }

    /**
     * Uses the tab strip's selected index as the index into bottomFragments. It scrolls that
     * child's list to the first item, then sets the app bar offset to 0, which fully expands the
     * header.
     */
    public void scrollToTop() {
        int selectedIndex = tabSegment.getSelectedIndex();
        RecyclerView myRecyclerView = bottomFragments.get(selectedIndex).getMyRecyclerView();
        if (myRecyclerView != null) {
            myRecyclerView.scrollToPosition(0);
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams())
                .getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            if (appBarBehavior.getTopAndBottomOffset() != 0) {
                appBarBehavior.setTopAndBottomOffset(0);
            }
        }
    }


    /**
     * 下拉刷新
     */
    private void onRefreshData(RefreshLayout refreshLayout) {
        loadUnreadCount();
        loadTopData();
        refreshBottomPage(refreshLayout);
        loadPopupBanner();
        loadThemeSetting();
    }

    /**
     * 刷新底部ViewPager中的数据
     */
    private void refreshBottomPage(RefreshLayout refreshLayout) {
        int position = bottomPager.getCurrentItem();
        if (position >= 0 && position < bottomFragments.size()) {
            ((com.scwang.smartrefresh.layout.listener.OnRefreshListener) bottomFragments.get(position)).onRefresh(refreshLayout);
        }
    }

    /**
     * 加载主题模式
     */
    private void loadThemeSetting() {
        List<KeyValueData> requestData = new ArrayList<>();
        requestData.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));

        mDisposables.add(RxHttpRequest.requestWithTypeToken(false, false, 1019, requestData, new TypeToken<LzyResponse<AppSettingInfo>>() {
                }, new RxHttpRequest.ResultCallback<LzyResponse<AppSettingInfo>>() {
                    @Override
                    public void onResult(LzyResponse<AppSettingInfo> response) {
                        if (response != null) {
                            AppSettingInfo appSettingInfo = response.getData();
                            if (appSettingInfo != null) {
                                boolean isGrayMode = appSettingInfo.getTheme() == 1;
                                if (isGrayMode != MyApplication.getInstance().isPageGray()) {
                                    MyApplication.getInstance().setPageGray(isGrayMode);
                                    applyGrayFilter();
                                    if (!CommonUtils.isEmptyList(bottomFragments)) {
                                        for (Fragment f : bottomFragments) {
                                            if (f instanceof Refreshable) {
                                                ((Refreshable) f).refresh();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        ));
    }

    /**
     * 初始化无网络提示
     */
    private void initNetworkBar() {
        networkUnavailableBar.setVisibility(View.GONE);
        networkUnavailableBar.setOnClickListener(this::onNetworkBarClick);
    }

    private void onNetworkBarClick(View v) {
        baseActivity.moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
    }

    /**
     * 初始化刷新布局
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(this::onRefreshData);
    }

    /**
     * 初始化顶部的topMenu
     */
    private void initTopMenu() {
        LinkifyClickHandler linkifyClickHandler = new LinkifyClickHandler(baseActivity, false);
        rvTopMenu.setLayoutManager(new GridLayoutManager(getContext(), 5));
        BaseQuickAdapter<FindTopData.FindMenu, BaseViewHolder> adapter =
                new BaseQuickAdapter<FindTopData.FindMenu, BaseViewHolder>(R.layout.item_layout_find_top, menuList) {
                    @Override
                    protected void convert(BaseViewHolder helper, FindTopData.FindMenu item) {
                        Glide.with(GeniusFragment.this.getContext())
                                .load(item.icon)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into((ImageView) helper.getView(R.id.ivTopMenuIcon));
                        helper.setText(R.id.tvLabel, item.text);
                        helper.itemView.setOnClickListener(v -> {
                            linkifyClickHandler.handleLinkify(item.linkify, item.text);
                            StatisticsManager.reportType(item.pointtype);
                        });
                    }
                };
        rvTopMenu.setAdapter(adapter);
    }

    /**
     * 底部ViewPager初始化
     */
    private void initBottomPager() {
        bottomFragments.add(FindDynamicTabFragment.newInstance());
        bottomFragments.add(VideoListFragment.VideoListFactory.newInstance());
        bottomFragments.add(AudioListFragment.Companion.createInstance());
        bottomFragments.add(Dynamic24HFragment.newInstance());
        bottomFragments.add(FindAttentionFragment.newInstance());

        bottomPager.setAdapter(new GeniusPagerAdapter(getChildFragmentManager()));
        bottomPager.setOffscreenPageLimit(5);
        bottomPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    StatisticsManager.reportTypeWithData(15, "", "");
                } else if (position == 1) {
                    StatisticsManager.reportTypeWithData(16, "", "");
                } else if (position == 2) {
                    StatisticsManager.reportTypeWithData(17, "", "");
                } else if (position == 3) {
                    StatisticsManager.reportTypeWithData(18, "", "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 打开消息中心
     */
    private void openMessageCenter() {
        ChannelEventReporter.reportEvent(baseActivity, "find_message");
        if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
            return;
        }
        titleRedDot.setVisibility(View.GONE);
        baseActivity.moveNextActivity(MessageCenterActivity.class, null);
    }


    /**
     * The red dot and the message icon share one handler. The service icon dials abouttel only
     * when top data has loaded and the number is non-empty.
     */
    @OnClick({R.id.titleMessageImg, R.id.title_search_tv_layout, R.id.titleServerImg, R.id.title_info_redDot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleServerImg:
                if (findTopData != null && !TextUtils.isEmpty(findTopData.abouttel)) {
                    CommonUtils.callPhone(getContext(), findTopData.abouttel);
                }
                break;
            case R.id.title_info_redDot:
            case R.id.titleMessageImg:
                openMessageCenter();
                break;
            case R.id.title_search_tv_layout:
                openSearch();
                break;
            default:
                break;
        }
    }

    /**
     * 加载直播浮窗
     */
    private void loadPopupBanner() {
        List<KeyValueData> postedData = new ArrayList<>();
        postedData.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        RxHttpRequest.requestString(857, postedData,
                this::onPopBannerLoaded
        );
    }

    private void loadAppFlag() {
        List<KeyValueData> requestData = new ArrayList<>();
        requestData.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        RxHttpRequest.requestTyped(830, requestData, String.class, resultStr -> {
        });
    }

    /**
     * 加载未读消息数
     */
    private void loadUnreadCount() {
        List<KeyValueData> requestData = new ArrayList<>();
        requestData.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        RxHttpRequest.requestString(296, requestData, new RxHttpRequest.ResultCallback<String>() {
            @Override
            public void onResult(String resultStr) {
                int unreadCount = DynamicDataParser.parseUnreadCount(resultStr);
                if (unreadCount > 0) {
                    titleRedDot.setVisibility(View.VISIBLE);
                    String unreadCountText = String.valueOf(unreadCount);
                    if (unreadCount > 99) {
                        unreadCountText = "99+";
                    }
                    titleRedDot.setText(unreadCountText);
                    if (String.valueOf(unreadCount).length() > 1) {
                        titleRedDot.setBackgroundResource(R.drawable.find_title_bg);
                    } else {
                        titleRedDot.setBackgroundResource(R.drawable.find_title_bg);
                    }
                } else {
                    titleRedDot.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 打开搜索页面
     */
    private void openSearch() {
        StatisticsManager.reportType(2);
        FindSearchActivity.intentStart(getActivity());
    }

    /**
     * 底部广告关闭
     */
    private void onBottomAdCloseClick(View view) {
        if (bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }
        if (bottomAdAnimation != null) {
            bottomAdAnimation.cancel();
            bottomAdLayout.clearAnimation();
        }
        bottomAdClosed = true;
        bottomAdLayout.setVisibility(View.GONE);
    }

    /**
     * 底部广告的点击
     */
    private void onMinPopupClick(ADLinkData minpopups, View view) {
        AdLinkHandler.handleAdClick(minpopups, baseActivity);
    }

    /**
     * 加载用户头像
     */
    private void loadUserAvatar() {
        Glide.with(this).load(UserSessionManager.getUserLogoUrl()).transform(new GlideCircleTransform(baseActivity)).placeholder(R.drawable.default_user_icon_unlogin).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(userTabIcon);
    }

    /**
     * 加载顶部接口数据
     */
    private void loadTopData() {
        List<KeyValueData> requestData = new ArrayList<>();
        requestData.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        RxHttpRequest.requestString(779, requestData,
                this::onTopDataLoaded
        );
        loadUnreadCount();
    }

    /**
     * 绑定顶部数据
     */
    private void bindTopData(FindTopData data) {
        if (showBottomLogin && !UserSessionManager.isLogin()) {
            clBottomLogin.setVisibility(View.VISIBLE);
        } else {
            clBottomLogin.setVisibility(View.GONE);
        }
        if (data == null) {
            return;
        }
        titleServerImg.setVisibility(TextUtils.isEmpty(data.abouttel) ? View.GONE : View.VISIBLE);
        titleSearchHintTv.setText(data.searchtip);
        bindTopMenu(data.topmenu);
        //顶部banner初始化
        bindBanner(data.banner);
        //显示功能菜单详情
        bindMenu(data.menu5);
        bindActivityBanner(data.activites);

        //直播预览信息
        bindMarquee(data.livetext);
        if (data.previewtype == 1) {
            bindLivePreview(data.livepreview);
            List<FindTopData.FindLive> liveListTemp = null;
            //显示实际的直播内容
            if (data.livelist != null && data.livelist.size() > 0) {
                // Traces: 6 live items with a maxlivecount of 4 show the first 4, and "see more"
                // opens all 6. A maxlivecount of 0 or less shows the full list with "see more"
                // hidden.
                if (data.livelist.size() > data.maxlivecount && data.maxlivecount > 0) {
                    seeMoreLiveText.setVisibility(View.VISIBLE);
                    liveListTemp = data.livelist.subList(0, data.maxlivecount);
                    seeMoreLiveText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyClassActivity.intentStart(getContext(), new ArrayList<>(data.livelist));

                        }
                    });
                } else {
                    seeMoreLiveText.setVisibility(View.GONE);
                    liveListTemp = data.livelist;
                }
                bindLiveTitle(data.live);
            }
            bindLiveBanner(liveListTemp);
        } else {
            rlLiveBannerTitle.setVisibility(View.GONE);
            liveNoticeLayout.setVisibility(View.GONE);
            liveBannerLayout.setVisibility(View.GONE);
        }

        //新版直播提醒
        if (data.previewtype == 2) {
            bindLiveRemindPreview(data.newlivepreview);
        } else {
            rlLiveRemind.setVisibility(View.GONE);
            rvLiveRemind.setVisibility(View.GONE);
        }

        bindStrategy(data.strategy);
        bindBottomAd(data.minpopups);

        // A tab index left by PushManager is applied once and reset to -1, so later binds do not
        // reselect it. The app bar collapses 400 ms later so the chosen tab's content is in view.
        if (PushManager.innerIndex != -1) {
            tabSegment.selectTab(PushManager.innerIndex);
            PushManager.innerIndex = -1;
            new Handler().postDelayed(this::collapseAppBar, 400);
        }

        // The cast needs the host activity to be MainActivity. The layout request is sent only on
        // the first bind.
        if (!layoutUpdated) {
            ((MainActivity) getActivity()).requestUpdateLayout();
            layoutUpdated = true;
        }
    }

    /**
     * Reads the application's gray flag through setGrayFilter for the login bar and the whole app
     * bar.
     */
    private void applyGrayFilter() {
        MyApplication.setGrayFilter(clBottomLogin);
        MyApplication.setGrayFilter(appBarLayout);
    }

    /**
     * 直播列表
     */
    private void bindLiveList(List<FindTopData.FindLive> data) {
        if (data != null && data.size() > 0 && !liveList.equals(data)) {
            liveList.clear();
            liveList.addAll(data);
            if (liveList.size() == 1) {
                moreLiveBanner.setIndicatorImageViewSpace(10);
                moreLiveBanner.setPageIndicator(null);
            } else {
                moreLiveBanner.setIndicatorImageViewSpace(21);
                moreLiveBanner.setPageIndicator(new int[]{R.drawable.shape_rect_unselect, R.drawable.shape_rect_red_select})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            }
            moreLiveBanner.notifyDataSetChanged();
        }
    }

    /**
     * 直播标题
     */
    private void bindLiveTitle(FindTopData.FindLive live) {
        if (live == null) {
            rlLiveBannerTitle.setVisibility(View.GONE);
        } else {
            rlLiveBannerTitle.setVisibility(View.VISIBLE);
            String icon = live.icon;
            if (icon != null && icon.endsWith(".gif")) {
                Glide.with(getActivity()).load(live.icon).asGif().into(ivLayoutBanner);
            } else {
                CommonUtils.loadImage(live.icon, ivLayoutBanner, R.drawable.live_remind_title);
            }
            tvLayoutBannerTitle.setText(live.title);
            tvLayoutBannerSubTitle.setText(live.subtitle);
        }
    }

    /**
     * 直播预览
     *
     * @param preview
     */
    private void bindLivePreview(FindTopData.Preview preview) {
        if (preview == null || CommonUtils.isEmptyString(preview.getTitle())) {
            liveNoticeLayout.setVisibility(View.GONE);
            return;
        }

        liveNoticeLayout.setVisibility(View.VISIBLE);
        liveTime.setText(preview.getLivetime());
        liveType.setText(preview.getLabel());
        liveNoticeTitle.setText(preview.getTitle());
        CommonUtils.loadImage(preview.getUserlogourl(), liveTeacherImg, R.drawable.user_male);
        liveTeacherName.setText(preview.getUsername());
        if (!CommonUtils.isEmptyString(preview.getHotimageurl())) {
            hotTag.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithOptions(preview.getHotimageurl(), hotTag, R.drawable.home_tips, 320, true, true);
        } else {
            hotTag.setVisibility(View.GONE);
        }
        liveNoticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveManager.moveToTextLive(baseActivity,preview.getLiveid());
                StatisticsManager.reportTypeWithData(62, preview.getLiveid(), "");
            }
        });
    }

    /**
     * 滚动信息
     */
    private void bindMarquee(List<ADLinkData> textList) {
        if (CommonUtils.isEmptyList(textList)) {
            marqueeTips.setVisibility(View.GONE);
        } else {
            marqueeTips.setVisibility(View.VISIBLE);
            String displayContent = textList.get(0).getDisplayContent();
            //补足长度，保证跑马灯能滚动
            while (displayContent.length() < 70) {
                int padCount = 70 - displayContent.length();
                for (int i = 0; i <= padCount; i++) {
                    displayContent = displayContent + "  ";
                }
            }
            marqueeTips.setSelected(true);
            marqueeTips.setText(displayContent);
        }
        // The listener is set even when the list is empty, and onMarqueeClick returns early in
        // that case.
        marqueeTips.setOnClickListener(v -> onMarqueeClick(textList, v));
    }

    /**
     * 滚动信息的点击统计
     */
    private void onMarqueeClick(final List textList, View view) {
        if (CommonUtils.isEmptyList(textList)) {
            return;
        }
        AdLinkHandler.handleAdClick((ADLinkData) textList.get(0), baseActivity);
        StatisticsManager.reportTypeWithData(14, ((ADLinkData) textList.get(0)).getLiveid(), ((ADLinkData) textList.get(0)).getLiveUserId());

    }

    /**
     * 底部banner
     */
    private void bindBottomAd(List<ADLinkData> minpopupsList) {
        if (bottomAdClosed || minpopupsList == null || minpopupsList.size() == 0) {
            if (bottomAdAnimation != null) {
                bottomAdAnimation.cancel();
                bottomAdLayout.clearAnimation();
            }
            bottomAdLayout.setVisibility(View.GONE);
            return;
        }
        ADLinkData minpopups = minpopupsList.get(0);
        bottomAdLayout.setVisibility(View.VISIBLE);
        CommonUtils.loadImageWithSize(minpopups.getDisplayContentAndroid(), bottomAdImage, R.drawable.default_task, 320);
        bottomAdImage.setOnClickListener(v -> onMinPopupClick(minpopups, v));
        closeBottomAdImage.setOnClickListener(this::onBottomAdCloseClick);
        startShakeAnimation(bottomAdLayout);
    }

    /**
     * 直播预览提醒
     */
    private void bindLiveRemindPreview(FindTopData.NewPreview newlivepreview) {
        if (newlivepreview == null || newlivepreview.getList() == null || newlivepreview.getList().size() <= 0) {
            rlLiveRemind.setVisibility(View.GONE);
            rvLiveRemind.setVisibility(View.GONE);
            return;
        }
        rlLiveRemind.setVisibility(View.VISIBLE);
        rvLiveRemind.setVisibility(View.VISIBLE);
        newPreviewList.clear();
        newPreviewList.addAll(newlivepreview.getList());
        rvLiveRemind.getAdapter().notifyDataSetChanged();
        tvLiveRemindTitle.setText(newlivepreview.getTitle());
        tvLiveRemindSubTitle.setText(newlivepreview.getSubtitle());
        if (newlivepreview.getIcon() != null && newlivepreview.getIcon().endsWith(".gif")) {
            Glide.with(getActivity()).load(newlivepreview.getIcon()).asGif().into(ivLiveRemind);
        } else {
            CommonUtils.loadImage(newlivepreview.getIcon(), ivLiveRemind, R.drawable.live_remind_title);
        }
        final FindTopData.NewPreviewBean subscribe = newlivepreview.getSubscribe();
        if (subscribe != null) {
            llLiveRemindNext.setVisibility(!TextUtils.isEmpty(subscribe.getUrl()) ? View.VISIBLE : View.GONE);
            tvLiveRemind.setText(subscribe.getText());
            CommonUtils.loadImage(subscribe.getBackground(), ivLiveRemindNext, R.drawable.find_live_remind);
            tvLiveRemind.setOnClickListener(v -> onSubscribeClick(subscribe, v));
        } else {
            llLiveRemindNext.setVisibility(View.GONE);
        }
    }

    /**
     * 直播banner
     */
    private void bindLiveBanner(List<FindTopData.FindLive> findLiveDataList) {
        if (CommonUtils.isEmptyList(findLiveDataList)) {
            liveBannerLayout.setVisibility(View.GONE);
            rlLiveBannerTitle.setVisibility(View.GONE);
            return;
        }

        rlLiveBannerTitle.setVisibility(View.VISIBLE);
        liveBannerLayout.setVisibility(View.VISIBLE);
        moreLiveBanner.setVisibility(View.VISIBLE);
        liveBannerImg1.setVisibility(View.GONE);
        liveBannerImg2.setVisibility(View.GONE);
        live1ImageBg.setVisibility(View.GONE);
        live2ImageBg.setVisibility(View.GONE);

        bindLiveList(findLiveDataList);
    }

    private void bindLiveBannerImage(FindTopData.FindLive findLiveData, ImageView liveBannerImg) {
        DrawableTypeRequest<String> formatRequest = Glide
                .with(this)
                .load(findLiveData.img);
        if (findLiveData.img.endsWith(".gif")) {
            formatRequest.asGif().into(liveBannerImg);
        } else {
            formatRequest.into(liveBannerImg);
        }
        liveBannerImg.setOnClickListener(v -> onLiveBannerClick(findLiveData, v));
    }

    //直播的item的点击统计
    private void onLiveBannerClick(final FindTopData.FindLive findLiveData, View view) {
        if (findLiveData == null) {
            return;
        }
        LiveManager.moveToTextLive(baseActivity,findLiveData.userid, findLiveData.liveid);
        StatisticsManager.reportTypeWithData(13, findLiveData.liveid, findLiveData.userid);
    }

    /**
     * The alpha runs from 0 (transparent) to 255 (opaque). SKIN_MODE 1 uses rgb(31,34,45), and any
     * other mode uses rgb(236,90,88).
     */
    private void setToolbarAlpha(int alpha) {
        if (MyApplication.SKIN_MODE == 1) {
            toolbarFind.setBackgroundColor(Color.argb(alpha, 31, 34, 45));
        } else {
            toolbarFind.setBackgroundColor(Color.argb(alpha, 236, 90, 88));
        }
    }

    /**
     * 底部广告的抖动动画
     */
    private void startShakeAnimation(View view) {
        bottomAdAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_horizontal);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(2);
        bottomAdAnimation.setInterpolator(cycleInterpolator);
        bottomAdAnimation.setDuration(2000);
        bottomAdAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(bottomAdAnimation);
    }

    /**
     * 底部新闻TabSegment初始化
     */
    private void initTabSegment() {
        tabSegment.setMode(1);
        tabSegment.setIndicatorDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.shape_find_tab));
        tabSegment.setTypefaceProvider(new TabSegment.TypefaceProvider() {
            @Override
            public boolean isBold() {
                return false;
            }

            @Override
            public boolean isSelectedBold() {
                return true;
            }
        });
        tabSegment.setTextColors(ContextCompat.getColor(tabSegment.getContext(), R.color.C9), ContextCompat.getColor(tabSegment.getContext(), R.color.divider));
        tabSegment.setupWithViewPager(bottomPager, true, false);
        // Selecting any tab other than the fifth hides the post button. Selecting the fifth leaves
        // its visibility as it is.
        tabSegment.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener2() {
            @Override
            public void onTabSelected(int index) {
                if (index == 4) {
                    if (scrollOffset < appBarLayout.getTotalScrollRange()) {
                        return;
                    }
                    if (newsBtnPost.getVisibility() == View.GONE) {
                        return;
                    }
                } else {
                    newsBtnPost.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * setExpanded(false) collapses the header, animating by default.
     */
    private void collapseAppBar() {
        appBarLayout.setExpanded(false);
    }

    /**
     * Tracks scrollOffset. On the FindAttentionFragment page, the post button animates out once
     * the header is no longer fully collapsed. On every other page it stays hidden. The null check
     * returns early when bottomPager is null.
     */
    private void initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (bottomPager == null) {
                    return;
                }
                scrollOffset = -verticalOffset;
                int totalRange = appBarLayout.getTotalScrollRange();
                if (bottomFragments.get(bottomPager.getCurrentItem()) instanceof FindAttentionFragment) {
                    if (scrollOffset < totalRange && newsBtnPost.getVisibility() == View.VISIBLE) {
                        AnimationUtil.startAnimation(baseActivity, newsBtnPost, R.anim.dynamic_bottom_out);
                        newsBtnPost.setVisibility(View.GONE);
                    }
                } else {
                    newsBtnPost.setVisibility(View.GONE);
                }
            }
        });
        newsBtnPost.setOnClickListener(this::onNewsButtonClick);
    }

    /**
     * If toLoginPage returns true, the user was sent to log in and nothing else happens. Otherwise
     * StockTalkActivity opens with the request context.
     */
    private void onNewsButtonClick(View v) {
        if (UserSessionManager.toLoginPage(baseActivity, 1)) {
            return;
        }
        ActivityRequestContext context = new ActivityRequestContext();
        context.setFid("null");
        baseActivity.moveNextActivity(StockTalkActivity.class, context);
    }

    /**
     * The offset passed on is the pixel gap between the title bar's bottom and the tab strip's
     * top. The returned Disposable ends the event stream when disposed.
     */
    private io.reactivex.disposables.Disposable subscribeNewsPostButton() {
        int offset = tabSegment.getTop() - titleLayout.getBottom();
        return new NewsPostBtnObservable(appBarLayout, offset, bottomPager, baseActivity, newsBtnPost)
                .subscribe(this::onNewsPostButtonEvent, throwable -> {
                }, () -> LogUtil.d("切换tab ， 事件结束"));
    }

    /**
     * Any event value other than 1 animates a visible post button out and hides it.
     */
    private void onNewsPostButtonEvent(NewsPostBtnEvent event) throws Exception {
        if (event.getValue() != 1 && newsBtnPost.getVisibility() == View.VISIBLE) {
            AnimationUtil.startAnimation(baseActivity, newsBtnPost, R.anim.dynamic_bottom_out);
            newsBtnPost.setVisibility(View.GONE);
        }
    }

    /**
     * After the login check, the subscription runs on a new thread, because Android forbids
     * network calls on the main thread and sendGet fills the request synchronously.
     */
    private void onSubscribeClick(final FindTopData.NewPreviewBean findLiveData, View v) {
        if (UserSessionManager.toLogin(getActivity())) {
            return;
        }
        new Thread(() -> {
            requestSubscribe(findLiveData);
        }).start();
    }

    /**
     * The item URL is expected to already hold a query string, since the token is appended with
     * "&". The reply counts as success only if it contains "成功". Any other reply, or any
     * exception, including a null reply, shows the failure toast. UI work goes back to the main
     * thread through runOnUiThread.
     */
    private void requestSubscribe(final FindTopData.NewPreviewBean findLiveData) {
        try {
            BaseRequest2 request = new KeyValueRequest(-1, null);
            new HttpRequest().sendGet(findLiveData.getUrl() + "&usertoken=" + UserSessionManager.getUserTokenOrDevice(), request);
            String responseText = (String) request.getData();
            if (responseText.contains("成功")) {
                getActivity().runOnUiThread(() -> onSubscribeSuccess());
            } else {
                getActivity().runOnUiThread(() -> ToastTool.showNewToast("预约失败"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().runOnUiThread(() -> ToastTool.showNewToast("预约失败"));
        }
    }

    /**
     * Hides the subscribe row so the same item cannot be subscribed again from it, then confirms
     * with a toast.
     */
    private void onSubscribeSuccess() {
        llLiveRemindNext.setVisibility(View.GONE);
        ToastTool.showNewToast("预约成功");
    }

    /**
     * Builds entry data from the grid item. It is stored in the static RoomActivity.findEnterData
     * only when the item has no status image, and the field is cleared otherwise. The text live
     * then opens by the item's liveid.
     */
    private void openLiveRoom(final FindTopData.NewPreviewBean findLiveData, View v) {

        RoomActivity.EnterData enterData = new RoomActivity.EnterData();
        enterData.liveId = "" + findLiveData.getPosition();
        enterData.userId = "" + findLiveData.getLivestatus();
        enterData.tab = findLiveData.getPlaybackurl();
        if (TextUtils.isEmpty(findLiveData.getLivestatusimage())) {
            RoomActivity.findEnterData = enterData;
        } else {
            RoomActivity.findEnterData = null;
        }
        LiveManager.moveToTextLive(baseActivity, "" + findLiveData.getLiveid());
    }

    /**
     * Horizontal list over strategyList. The arrow next to the strategy title opens
     * StockPickActivity.
     */
    private void initStrategyList() {
        ivStrategyNext.setOnClickListener(this::onStrategyNextClick);
        rvStrategy.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvStrategy.setAdapter(new FindStrategyAdapter(R.layout.layout_find_strategy, strategyList));
    }

    private void onStrategyNextClick(View view) {
        moveNextActivity(StockPickActivity.class, null);
    }

    /**
     * The carousel keeps the liveList reference, so bindLiveList changes that list and then
     * notifies the carousel.
     */
    private void initLiveBanner() {
        moreLiveBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new FindLiveBannerViewHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_find_live_banner;
            }
        }, liveList);
    }

    /**
     * A null banner hides the section. A background URL ending in ".gif" is loaded as an
     * animation, and any other URL as a still image.
     */
    private void bindActivityBanner(FindTopData.ActivityBanner activityBanner) {
        if (activityBanner == null) {
            activityBannerLayout.setVisibility(View.GONE);
            return;
        }
        activityBannerLayout.setVisibility(View.VISIBLE);
        bannerText.setText(activityBanner.title);
        jumpText.setText(activityBanner.subtitle);
        seeDetailsTv.setText(activityBanner.btntext);
        DrawableTypeRequest<String> formatRequest = Glide
                .with(GeniusFragment.this)
                .load(activityBanner.background);
        if (activityBanner.background.endsWith(".gif")) {
            formatRequest.asGif().into(topActivityBanner);
        } else {
            formatRequest.into(topActivityBanner);
        }
        activityBannerLayout.setOnClickListener(v -> onActivityBannerClick(activityBanner, v));
    }

    private void onActivityBannerClick(final FindTopData.ActivityBanner activityBanner, View v) {
        new LinkifyClickHandler(baseActivity, true).handleLinkify(activityBanner.linkify, activityBanner.text);
    }

    /**
     * A null or empty list hides the banner area. Otherwise bannerData is refilled, the banner is
     * notified, and the indicators are rebuilt so their count matches the data.
     */
    private void bindBanner(List<ADLinkData> banner) {

        if (banner == null || banner.size() == 0) {
            clBannerView.setVisibility(View.GONE);
            return;
        } else {
            clBannerView.setVisibility(View.VISIBLE);

        }
        bannerData.clear();
        bannerData.addAll(banner);

        bannerView.notifyDataSetChanged();
        buildBannerIndicator();
    }

    /**
     * A null menu hides the grid, while an empty list keeps the grid visible with no cells. The
     * adapter is notified only if initTopMenu has set one.
     */
    private void bindTopMenu(List<FindTopData.FindMenu> topmenu) {
        if (topmenu == null) {
            rvTopMenu.setVisibility(View.GONE);
            return;
        } else {
            rvTopMenu.setVisibility(View.VISIBLE);
        }
        menuList.clear();
        menuList.addAll(topmenu);
        if (rvTopMenu.getAdapter() != null) {
            rvTopMenu.getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * A null strategy hides both views. The shindex item is kept separately for live price
     * updates. Title and subtitle are overwritten only when non-empty, so earlier text stays
     * otherwise. A quote socket is opened if none is connected.
     */
    private void bindStrategy(FindTopData.Strategy strategy) {
        if (strategy == null) {
            rlStrategyTitle.setVisibility(View.GONE);
            rvStrategy.setVisibility(View.GONE);
            return;
        }
        strategyList.clear();
        strategyShindex = strategy.getShindex();
        if (strategy.getShindex() != null) {
            strategyList.add(strategy.getShindex());
        }
        if (strategy.getDk() != null) {
            strategyList.add(strategy.getDk());
        }
        rlStrategyTitle.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(strategy.getTitle())) {
            tvStrategyTitle.setText(strategy.getTitle());
        }
        if (!TextUtils.isEmpty(strategy.getSubTitle())) {
            tvStrategySubTitle.setText(strategy.getSubTitle());
        }
        rvStrategy.setVisibility(View.VISIBLE);
        rvStrategy.getAdapter().notifyDataSetChanged();
        if (quoteSocket == null || !quoteSocket.isConnected()) {
            connectQuoteSocket();
        }

    }

    /**
     * Each cell's height is its width times 142/117. Before measuring, the width is estimated as a
     * third of the screen minus 12dp padding on each side. Trace: 1080 px screen at density 3
     * gives 36 px padding, (1080-72)/3 = 336, and 336*142/117 = 407 with integer division.
     */
    private void initLiveRemindList() {
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResource().getDisplayMetrics());
        rvLiveRemind.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvLiveRemind.setAdapter(new BaseQuickAdapter<FindTopData.NewPreviewBean, BaseViewHolder>(R.layout.layout_find_live_remind, newPreviewList) {
            final int screenWidth = com.bigkoo.convenientbanner.utils.ScreenUtil.getScreenWidth(GeniusFragment.this.getActivity());

            @Override
            protected void convert(BaseViewHolder helper, FindTopData.NewPreviewBean findLiveData) {
                ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
                if (helper.itemView.getMeasuredWidth() != 0) {
                    layoutParams.height = helper.itemView.getMeasuredWidth() * 142 / 117;
                } else {
                    layoutParams.height = (screenWidth - padding * 2) / 3 * 142 / 117;
                }
                helper.setText(R.id.tvTitle, findLiveData.getTitle());
                helper.setText(R.id.tvLabel, findLiveData.getLable());
                helper.setText(R.id.tvTime, findLiveData.getLivetext());
                // Live status picks the time label's setGone flag and color: status 2 passes false
                // and 1 passes true, both with one color, while any other status passes true with
                // a second color.
                switch (findLiveData.getLivestatus()) {
                    case 1:
                        helper.setGone(R.id.tvTime, true);
                        helper.setTextColor(R.id.tvTime, Color.parseColor("#20202A"));
                        break;
                    case 2:
                        helper.setGone(R.id.tvTime, false);
                        helper.setTextColor(R.id.tvTime, Color.parseColor("#20202A"));
                        break;
                    default:
                        helper.setGone(R.id.tvTime, true);
                        helper.setTextColor(R.id.tvTime, Color.parseColor("#458CF5"));
                        break;
                }
                CommonUtils.loadImage(findLiveData.getBackground(), (ImageView) helper.getView(R.id.ivBackground), R.drawable.live_remind_bg);
                CommonUtils.loadImage(findLiveData.getMinicon(), (ImageView) helper.getView(R.id.ivTag), R.drawable.default_img);
                // The status icon is loaded through loadImageOrGif only when the item has a status
                // image URL.
                if (TextUtils.isEmpty(findLiveData.getLivestatusimage())) {
                    helper.setGone(R.id.ivState, false);
                } else {
                    helper.setGone(R.id.ivState, true);
                    loadImageOrGif(findLiveData.getLivestatusimage(), (ImageView) helper.getView(R.id.ivState));
                }
                helper.itemView.setOnClickListener(v -> openLiveRoom(findLiveData, v));
            }
        });
    }

    /**
     * An empty or null URL returns without touching the view, so the previous image stays. A
     * ".gif" suffix loads an animation.
     */
    private void loadImageOrGif(String url, ImageView imageView) {
        if (CommonUtils.isEmptyString(url)) {
            return;
        }
        DrawableTypeRequest<String> formatRequest = Glide
                .with(this)
                .load(url);
        if (url.endsWith(".gif")) {
            formatRequest.asGif().into(imageView);
        } else {
            formatRequest.into(imageView);
        }
    }

    /**
     * Replaces the menu adapter's data. This relies on initMenuGrid having created menuIconAdapter
     * first.
     */
    private void bindMenu(List<FindTopData.FindMenu> menu) {
        menuIconAdapter.setNewData(menu);
    }

    /**
     * The scroll listener only logs. Its realX is padding*xOffset/totalSize, for example 24 px
     * padding, offset 300 and total 1200 give 6. Menu taps go to a FindMenuItemClickListener bound
     * to the host activity.
     */
    private void initMenuGrid() {
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResource().getDisplayMetrics());
        hsvMenu.setListener((totalSize, xOffset) -> Logger.log("HorizontalListenerScrollView",
                "totalSize:" + totalSize + "xOffset:" + xOffset + "realX:" + padding * xOffset / totalSize));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false);
        menuIconGrid.setLayoutManager(gridLayoutManager);
        menuIconAdapter = new MenuIconAdapter(null);
        topMenuClickHandler = new FindMenuItemClickListener(baseActivity);
        menuIconAdapter.setOnItemClickListener(topMenuClickHandler);
        menuIconGrid.setAdapter(menuIconAdapter);
    }

    /**
     * The cast needs a MainActivity host. Index 4 selects that activity's menu entry.
     */
    private void onUserTabClick(View view) {
        ((MainActivity) getActivity()).setMenuIndex(4);
    }

    @Subscribe(priority = 500, threadMode = ThreadMode.MAIN)
    public void onSkinChange(SkinMode msg) {
    }

    /**
     * Texts come from CommonUtils.netStatusText when it is loaded, and otherwise the layout's own
     * texts stay. Both the message and the button start login.
     */
    private void initLoginBar() {
        NetStatusText.DataBean netStatusText = CommonUtils.netStatusText;
        if (netStatusText != null) {
            tvLoginMessage.setText(netStatusText.getLoginInfo());
            tvLogin.setText(CommonUtils.netStatusText.getLoginButtonInfo());
        }
        ivCancel.setOnClickListener(this::onLoginBannerCloseClick);
        tvLoginMessage.setOnClickListener(this::onLoginHintClick);
        tvLogin.setOnClickListener(this::onLoginButtonClick);
    }

    private void onLoginButtonClick(View v) {
        UserSessionManager.toLogin(getActivity());
    }

    private void onLoginHintClick(View v) {
        UserSessionManager.toLogin(getActivity());
    }

    /**
     * Clearing showBottomLogin keeps the bar hidden on later binds, not just now.
     */
    private void onLoginBannerCloseClick(View v) {
        showBottomLogin = false;
        clBottomLogin.setVisibility(View.GONE);
    }

    /**
     * 顶部banner的点击事件
     *
     * @param position 点击的选项index
     */
    private void onBannerItemClick(int position) {
        if (bannerData == null || bannerData.isEmpty()) {
            return;
        }
        ADLinkData item = bannerData.get(position);

        AdLinkHandler.handleAdClick(item, baseActivity);

        StatisticsManager.reportTypeWithData(3, item.getBannerID(), "");
    }

    /**
     * Each page uses FindBannerViewHolder over bannerData. On a page change, the indicator at that
     * position is disabled and all others enabled, which the selector drawable shows as the
     * current page. Positions beyond the indicator count are ignored; with a single banner,
     * buildBannerIndicator adds no indicators.
     */
    private void initBanner() {
        bannerView.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new FindBannerViewHolder(itemView, GeniusFragment.this);
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_banner_img_find_withoutskin;
            }
        }, bannerData);

        bannerView.setOnItemClickListener(this::onBannerItemClick);

        bannerView.setOnPageChangeListener(new com.bigkoo.convenientbanner.listener.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position >= llIndicator.getChildCount()) {
                    return;
                }
                for (int k = 0; k < llIndicator.getChildCount(); k++) {
                    llIndicator.getChildAt(k).setEnabled(k != position);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }


    /**
     * Indicators are built only for two or more banners, each 20dp wide. The first starts disabled
     * to match the banner's first page.
     */
    private void buildBannerIndicator() {
        llIndicator.removeAllViews();
        if (bannerData.size() > 1) {
            for (int i = 0; i < bannerData.size(); i++) {
                View indicator = new View(getActivity());
                indicator.setLayoutParams(new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResource().getDisplayMetrics()), ViewGroup.LayoutParams.MATCH_PARENT));
                indicator.setBackgroundResource(R.drawable.selector_find_banner_indicator);
                indicator.setEnabled(i != 0);
                llIndicator.addView(indicator);
            }
        }
    }

    /**
     * Always clears dkDialogShown. A dialog is dismissed only if it is visible, and only then is
     * DK_DIALOG_ID emptied.
     */
    private void dismissPopDialog() {
        dkDialogShown = false;
        if (popDialog != null && popDialog.isVisible()) {
            popDialog.dismiss();
            popDialog = null;
            SharedPreferencesManager.putStringPreference(baseActivity, "DK_DIALOG_ID", "");
        }
    }

    /**
     * The sticky event is removed at once so it is not delivered again on a later registration. A
     * null ad, or dismissed pops, with an empty layer id closes everything and clears both
     * preferences, while "requestdkdialog" re-enables pops and requests dialog data. Otherwise a
     * pending requested dialog is shown, a banner ID matching POP_BANNER_ID is ignored, and a new
     * ID is saved before any current dialog is dismissed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPopBannerEvent(AdLinkHolder adLinkHolder) {
        EventBus.getDefault().removeStickyEvent(adLinkHolder);
        final ADLinkData ad = adLinkHolder.getAdLinkData();
        if (ad == null || popDismissed) {
            if (CommonUtils.isEmptyString(adLinkHolder.getLayerId())) {
                popDismissed = true;
                if (popDialog != null && popDialog.isVisible()) {
                    popDialog.dismiss();
                    popDialog = null;
                }
                SharedPreferencesManager.putStringPreference(baseActivity, "DK_DIALOG_ID", "");
                SharedPreferencesManager.putStringPreference(baseActivity, "POP_BANNER_ID", "");
            } else if ("requestdkdialog".equals(adLinkHolder.getLayerId())) {
                popDismissed = false;
                requestDialogData(true);
            }
            return;
        }
        String popBannerId = SharedPreferencesManager.getStringPreference(baseActivity, "POP_BANNER_ID");
        if (dkDialogShown) {
            showPopDialog(ad);
        } else if (popBannerId != null && popBannerId.equals(ad.getBannerID())) {
            return;
        } else {
            SharedPreferencesManager.putStringPreference(baseActivity, "POP_BANNER_ID", ad.getBannerID());
            dismissPopDialog();
        }
    }

    /**
     * The dialog object is created before the checks. If pops were dismissed, a dialog is already
     * visible, or the ad has no image, EmptyTypeTen is posted and nothing is shown. Only this
     * method sets popDialogShowing. It is cleared when the dialog closes or is not shown, so only
     * calls made while a dialog is open return early.
     */
    private void showPopDialog(ADLinkData ad) {
        if (popDialogShowing) {
            return;
        }
        popDialogShowing = true;
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(baseActivity);
        popDialog = CustomDialogFragment.Factory.newInstance(ad, builder);

        if (popDismissed || popDialog.isVisible() || CommonUtils.isEmptyString(ad.getDisplayContent())) {
            EventBus.getDefault().post(new EmptyTypeTen());
            popDialogShowing = false;
            return;
        }


        builder
                .closeImageRes(-1)
                .outsideCloseImageRes(-1)
                .closeText("关闭广告")
                .bottomCloseRes(-1)
                .title(ad.getTitle())
                .cancelOutside(true)
                .content(ad.getDialogContent())
                .oneBtnText(ad.getDialogButton())
                .setDismissListener(new CustomDialogFragment.DismissListener() {
                    @Override
                    public void onDismiss(@org.jetbrains.annotations.NotNull CustomDialogFragment dialog) {
                        popDialogShowing = false;
                        // EmptyTypeTen is posted 1000 ms after the dialog closes, and
                        // popDialogShowing is cleared at once so a new dialog can be built.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new EmptyTypeTen());
                            }
                        }, 1000);
                    }
                })
                .setImageUrl(ad.getDisplayContent());
        popDialog.show(baseActivity.getSupportFragmentManager(), "dialog");

    }

    /**
     * Because it is sticky, the last posted login event is delivered on registration as well as
     * live. It reloads the header, the current page, the pop banner and the avatar for the new
     * user.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(UserLoginEvent event) {
        loadUnreadCount();
        loadTopData();
        refreshBottomPage(refreshLayout);
        loadPopupBanner();
        loadUserAvatar();
    }

    /**
     * The stored DK_DIALOG_ID is read before it is overwritten with the current user ID. If it
     * held another user's ID, from is "0". If it was null or the same user, from is "0" when
     * load4tip is true and "1" otherwise.
     */
    private void requestDialogData(boolean load4tip) {
        List<KeyValueData> requestData = new ArrayList<>();
        requestData.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        requestData.add(new KeyValueData("type", "1"));
        String from = load4tip ? "0" : "1";
        String dialogid = SharedPreferencesManager.getStringPreference(baseActivity, "DK_DIALOG_ID");
        SharedPreferencesManager.putStringPreference(baseActivity, "DK_DIALOG_ID", UserSessionManager.getUserId());
        if (dialogid == null || dialogid.equals(UserSessionManager.getUserId())) {
            from = load4tip ? "0" : "1";
        } else {
            from = "0";
        }

        requestData.add(new KeyValueData("from", from));
        RxHttpRequest.requestTyped(845, requestData, FindDialogData.class, this::onDialogDataLoaded);
    }

    /**
     * Dialog data is marked as belonging to the stock dialog, and dkDialogShown is set. The
     * AdLinkHolder is then posted with an empty layer id, so onPopBannerEvent takes the show
     * branch. A null result posts EmptyTypeTen instead.
     */
    private void onDialogDataLoaded(FindDialogData ad) {
        if (ad != null) {
            ADLinkData data = ad.getData();
            data.setDkDialogInMyStock(true);

            dkDialogShown = true;
            EventBus.getDefault().post(new AdLinkHolder(data, ""));
        } else {
            EventBus.getDefault().post(new EmptyTypeTen());
        }
    }

    /**
     * Sets the top menu's top margin to the title bar's bottom edge, then removes the listener so
     * it runs only once. Returning true lets the pending draw go ahead. Any exception is printed,
     * and the draw still proceeds.
     */
    private boolean onPreDraw() {
        try {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rvTopMenu.getLayoutParams();
            lp.topMargin = titleLayout.getBottom();
            // A changed margin takes effect only with a new layout pass.
            rvTopMenu.setLayoutParams(lp);
            titleLayout.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Shown once, as recorded by the "GeniusFragmentNewGuideShowed" preference. It highlights the
     * first child of grid cells 1, 3, 4 and 7, so at least eight menu cells must be laid out. Live
     * and strategy pages are added only when those sections are visible. Both the skip path and
     * guide removal request a layout update from MainActivity.
     */
    private void showNewbieGuide() {
        if (SharedPreferencesManager.getStringPreference(getActivity(), "GeniusFragmentNewGuideShowed") != null) {
            ((MainActivity) getActivity()).requestUpdateLayout();
            return;
        }
        com.app.hubert.guide.core.Builder newbieGuideBuilder = com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("GeniusFragmentNewGuide")
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLight(((ViewGroup) menuIconGrid.getChildAt(1)).getChildAt(0), HighLight.Shape.ROUND_RECTANGLE, 10,
                                0,
                                new com.app.hubert.guide.model.RelativeGuide(R.layout.layout_find_newbieguide_1, Gravity.BOTTOM))
                        .addHighLight(((ViewGroup) menuIconGrid.getChildAt(3)).getChildAt(0), HighLight.Shape.ROUND_RECTANGLE, 10,
                                0,
                                new com.app.hubert.guide.model.RelativeGuide(R.layout.layout_find_newbieguide_2, Gravity.LEFT))
                        .addHighLight(((ViewGroup) menuIconGrid.getChildAt(4)).getChildAt(0), HighLight.Shape.ROUND_RECTANGLE, 10,
                                0,
                                new com.app.hubert.guide.model.RelativeGuide(R.layout.layout_find_newbieguide_3, Gravity.BOTTOM))
                        .addHighLight(((ViewGroup) menuIconGrid.getChildAt(7)).getChildAt(0), HighLight.Shape.ROUND_RECTANGLE, 10,
                                0,
                                new com.app.hubert.guide.model.RelativeGuide(R.layout.layout_find_newbieguide_4, Gravity.LEFT))
                        .setLayoutRes(R.layout.layout_find_newbieguide_parent));
        if (rlLiveBannerTitle.getVisibility() == View.VISIBLE) {
            newbieGuideBuilder.addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                    .addHighLight(rlLiveBannerTitle, HighLight.Shape.ROUND_RECTANGLE, 100, 0,
                            new com.app.hubert.guide.model.RelativeGuide(R.layout.layout_find_newbieguide_7, Gravity.BOTTOM))
                    .setLayoutRes(R.layout.layout_find_newbieguide_parent_2));
        }
        if (rvStrategy.getVisibility() == View.VISIBLE) {
            newbieGuideBuilder.addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                    .addHighLight(llStrategyTitle, HighLight.Shape.ROUND_RECTANGLE, 100,
                            0,
                            new com.app.hubert.guide.model.RelativeGuide(R.layout.layout_find_newbieguide_5, Gravity.RIGHT))
                    .addHighLight(rvStrategy.getChildAt(1), HighLight.Shape.ROUND_RECTANGLE, 10, 0,
                            new com.app.hubert.guide.model.RelativeGuide(R.layout.layout_find_newbieguide_6, Gravity.LEFT))
                    .setLayoutRes(R.layout.layout_find_newbieguide_parent_2));
        }
        newbieGuideBuilder.setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
            @Override
            public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                SharedPreferencesManager.putStringPreference(getActivity(), "GeniusFragmentNewGuideShowed", "showed");
                ((MainActivity) getActivity()).requestUpdateLayout();
            }

            @Override
            public void onShowed(com.app.hubert.guide.core.Controller controller) {

            }
        });
        newbieGuideBuilder.show();
    }

    /**
     * Parses the JSON, binds it, and stores the raw string under request 779 and FIND_CACHE_KEY
     * for offline start-up. cacheLoaded is then cleared because live data is now shown.
     */
    private void onTopDataLoaded(String resultStr) {
        findTopData = CommonResolver.fromJson4(resultStr, FindTopData.class);
        bindTopData(findTopData);
        DaoUtil.getGeniusActivityInstance().saveFindCache(779, FIND_CACHE_KEY, resultStr);
        cacheLoaded = false;
    }


    /**
     * Shows the floating image, loaded as a GIF, only when the parsed data has an image URL.
     * Tapping it opens the text live by that data's liveid. Otherwise the image is hidden.
     */
    private void onPopBannerLoaded(String resultStr) {
        FindLivePopData livePopData = CommonResolver.fromJson4(resultStr, FindLivePopData.class);
        if (livePopData != null && livePopData.getData() != null && !TextUtils.isEmpty(livePopData.getData().getImage())) {
            ivPop.setVisibility(View.VISIBLE);
            Glide.with(this).load(livePopData.getData().getImage()).asGif().into(ivPop);
            ivPop.setOnClickListener(v -> onSubscribeLiveClick(livePopData, v));
        } else {
            ivPop.setVisibility(View.GONE);
        }
    }

    private void onSubscribeLiveClick(final FindLivePopData livePopData, View v) {
        LiveManager.moveToTextLive(baseActivity, livePopData.getData().getLiveid());
    }

    /**
     * 加载缓存的数据
     */
    private void loadCachedTopData() {
        GeniusActivityCache cache = DaoUtil.getGeniusActivityInstance(getContext()).getFindCache(779, FIND_CACHE_KEY);
        if (cache != null) {
            bindTopData(CommonResolver.fromJson4(cache.getData(), FindTopData.class));
        }
        cacheLoaded = true;
    }

    /**
     * Runs only when the device is offline at first show. Online start-up relies on
     * onFragmentResume for data.
     */
    private void loadTopDataIfOffline() {
        //一般有网络情况下进不来
        if (!NetworkUtil.isNetworkAvailable()) {
            //读取缓存
            loadCachedTopData();
        }
    }

    /**
     * Connects only when getMarketType maps marketType to 0, 1 or 2 and no connected socket
     * exists. The listener is set before connection() starts the socket, and onConnected then
     * sends the subscription.
     */
    private void connectQuoteSocket() {
        boolean isShanghai = MarketTypeUtil.getMarketType(marketType) == 2;
        boolean isShenzhen = MarketTypeUtil.getMarketType(marketType) == 1;
        boolean isOthers = MarketTypeUtil.getMarketType(marketType) == 0;
        boolean quoteCondition = isShanghai || isShenzhen || isOthers;
        boolean shouldConnect = quoteSocket == null || !quoteSocket.isConnected();
        if (shouldConnect && quoteCondition) {
            quoteSocket = new SocketClient2();
            quoteSocket.connect(NetworkClient2.subquoteHost, 8991, QuotePacketCodec.buildLoginPacket());
            quoteSocket.setListener(this);
            quoteSocket.connection();
        }
    }

    /**
     * Market codes "8", "6", "3" and "4" send a realtime request of type 103. Code "7", a HK ETF
     * market, or market type 0 sends type 104. With the default code "3", the first branch runs.
     */
    private void unsubscribeQuotes() {
        if (quoteSocket == null) {
            return;
        }
        if ("8".equals(marketType) || "6".equals(marketType) || "3".equals(marketType) || "4".equals(marketType)) {
            quoteSocket.send(QuotePacketCodec.getRealtimeRequest(103, stockCode, marketType));
        } else if ("7".equals(marketType) || MarketTypeUtil.isHkEtfMarket(marketType) || MarketTypeUtil.getMarketType(marketType) == 0) {
            quoteSocket.send(QuotePacketCodec.getRealtimeRequest(104, stockCode, marketType));
        }
    }

    /**
     * Uses the same branching as unsubscribeQuotes, but sends snapshot requests. It is called once
     * the socket connects, and on resume when a connected socket exists.
     */
    private void subscribeQuotes() {
        if (quoteSocket == null) {
            return;
        }
        if ("8".equals(marketType)
                || "6".equals(marketType)
                || "3".equals(marketType)
                || "4".equals(marketType)) {
            quoteSocket.send(QuotePacketCodec.getSnapshotRequest(103, stockCode, marketType));
        } else if ("7".equals(marketType) || MarketTypeUtil.isHkEtfMarket(marketType) || MarketTypeUtil.getMarketType(marketType) == 0) {
            quoteSocket.send(QuotePacketCodec.getSnapshotRequest(104, stockCode, marketType));
        }
    }

    @Override
    public void onConnected() {
        subscribeQuotes();
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Only packets with a non-empty price are applied. They go to the shindex item, and are
     * dropped when the server sent none.
     */
    @Override
    public void onReceiveData(String data) {
        Logger.log("socket", data);
        QuoteStockData quoteData = QuotePacketCodec.parsePacket(data);
        if (quoteData != null && !TextUtils.isEmpty(quoteData.getNewPrice())) {
            if (rvStrategy == null || rvStrategy.getAdapter() == null || strategyShindex == null) {
                return;
            }
            // Changes the shared shindex object in place, then redraws the whole strategy list so
            // the new price, change and rate appear.
            final FindTopData.StrategyBean strategyBean = strategyShindex;
            strategyBean.setNowv(quoteData.getNewPrice());
            strategyBean.setUpdown(quoteData.getUpdown());
            strategyBean.setUpdownrate(quoteData.getUpdownRate());
            rvStrategy.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Matches the EventBus registration made in onFirstVisible.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the request packet before disconnecting. The socket is set to null so the next
     * bindStrategy builds a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (quoteSocket != null) {
            unsubscribeQuotes();
            quoteSocket.disconnect();
            quoteSocket = null;
        }
    }

    @Override
    public boolean isValid() {
        return false;
    }

    /**
     * Ignored while the app is in the background. On reconnect, data is reloaded only when the
     * cache is showing or nothing has loaded yet. The offline state is shown on disconnect only
     * while the app is alive.
     */
    @Override
    public void onNetWorkChange(boolean isConnected) {
        super.onNetWorkChange(isConnected);
        if (MyApplication.getInstance().getActivityLifecycleCallback() != null && !MyApplication.getInstance().getActivityLifecycleCallback().isInForeground()) {
            return;
        }
        if (isConnected) {
            if (cacheLoaded || findTopData == null) {
                loadTopData();
                loadPopupBanner();
                loadUserAvatar();
            }
            CommonUtils.hideOfflineState();
        } else if (MyApplication.isAppAlive()) {
            CommonUtils.showOfflineState();
        }
    }

    /**
     * Stops the top banner's automatic turning, which onFragmentResume restarts.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        //停止轮播
        bannerView.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the prebuilt fragments in bottomFragments rather than creating new ones. Its count
     * follows that list, and titles come from TAB_TITLES at the same position.
     */
    private class GeniusPagerAdapter extends FragmentPagerAdapter {

        public GeniusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return bottomFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return bottomFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }

}
