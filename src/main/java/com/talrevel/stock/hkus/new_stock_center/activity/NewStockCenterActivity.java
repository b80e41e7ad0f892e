/*
 * Runs the Hong Kong/US new stock center page. onCreate reads a preset tab index and a broker type
 * from the intent, builds the four tab fragments, binds the views and fires three concurrent
 * requests. Those requests carry the top configuration, the tab counts and the notice. Responses
 * fill the banner carousel, a floating image, a notice bar inflated from a ViewStub and the tab
 * labels. If no tab was preset, the first good count response also picks the default tab, once.
 * Checking a radio button restyles the tabs and shows that tab's fragment through switchFragment,
 * which records currentTab for pull-to-refresh. All subscriptions go into one CompositeDisposable
 * that is disposed in onDestroy.
 */
package com.talrevel.stock.hkus.new_stock_center.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.hz.hkus.rx.RxSchedulers;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.NewStockNotificationData;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.new_stock_center.adapter.NewStockOperationAdapter;
import com.talrevel.stock.hkus.new_stock_center.bean.NewStockCenterData;
import com.talrevel.stock.hkus.new_stock_center.bean.SubscriptionData;
import com.talrevel.stock.hkus.new_stock_center.fragment.newstockcenter.AlreadyListedFragment;
import com.talrevel.stock.hkus.new_stock_center.fragment.newstockcenter.SubscriptionFragment;
import com.talrevel.stock.hkus.new_stock_center.fragment.newstockcenter.TenderedFragment;
import com.talrevel.stock.hkus.new_stock_center.fragment.newstockcenter.WaitListedFragment;
import com.talrevel.stock.hkus.ui.DragHelpLayout;
import com.talrevel.stock.winlotresult.dialog.WinLotResultDialog;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.CarouselView;
import com.teldavan.library.utils.StringUtils2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股美股新股中心
 */
public class NewStockCenterActivity extends SystemBasicSubActivity implements OnRefreshListener {

    /**
     * 可随下拉刷新一起重新加载数据的Fragment
     */
    public interface RefreshableFragment {
        /**
         * Called by onRefresh only on the fragment of the current tab, and only if it implements
         * this interface. The activity finishes the refresh header right after the call, without
         * waiting for the fragment's own load.
         */
        void reloadData();
    }

    private View statusBarView;
    private DragHelpLayout imgDragLayout;
    private ImageView suspendedImage;
    private RadioGroup radioGroup;
    private RadioButton tenderedRadio, subscriptionRadio, waitListingRadio, alreadyListedRadio;
    /**
     * Stays null until showNoticeTip inflates the ViewStub for the first notice that has content,
     * so every use checks for null first.
     */
    ConstraintLayout tipLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView operationList;
    private NewStockOperationAdapter operationAdapter;

    //券商类型
    private int brokerType;

    //新股数据
    private NewStockCenterData.DataBean centerDataBean;
    /**
     * Last parsed response of requestExtensions, or null if parsing failed. The failure path of
     * the count request checks it before it falls back to a tab.
     */
    NewStockCenterData centerData;
    //顶部轮播Banner
    CarouselView carousel;
    //Tab懒加载Fragment缓存
    private final int tabTendered = 0;
    private final int tabSubscription = 1;
    private final int tabWaitListed = 2;
    private final int tabListed = 3;
    /**
     * One slot per tab. switchFragment may replace a slot with the fragment it finds by tag, so
     * the array always points at the instance on screen.
     */
    private Fragment[] fragments = new Fragment[4];
    //当前展示Fragment
    private Fragment currentFragment;
    //Banner数据与运营入口数据
    private List<MultiItemEntity> operationItems = new ArrayList<>();
    /**
     * Replaced only when the server sends a non-empty banner list, so a refresh with no banners
     * keeps the old ones.
     */
    private List<ADLinkData> bannerList = new ArrayList<>();
    //当前选中Tab
    private int currentTab = 0;
    //外部指定的Tab索引
    private int tabIndex = -1;
    //是否已完成默认Tab判定
    private boolean tabInitialized;
    /**
     * 处理新股悬浮窗口点击事件。
     *
     * @param view 点击事件源。
     */
    private void onSuspendedWindowClick(View view) {
        // When this returns true, the click is used up and no link is opened.
        if (UserSessionManager.toLoginAfterPrivacy(this)) {
            return;
        }
        // The window data comes from requestExtensions, so a click before that response, or with
        // no window, does nothing.
        if (centerDataBean == null || centerDataBean.getSuspendedWindow() == null) {
            return;
        }
        // Same check, both URLs non-empty, as the one used before loading the image, so only a
        // window whose image was loaded opens its link.
        if (!StringUtils2.isEmpty(centerDataBean.getSuspendedWindow().getImgUrl())
                && !StringUtils2.isEmpty(centerDataBean.getSuspendedWindow().getJumpUrl())) {
            RequestManager2.openWebUrl(centerDataBean.getSuspendedWindow().getJumpUrl());
        }
    }
    /**
     * 处理新股公告栏点击事件。
     *
     * @param data 公告数据。
     */
    private void onNoticeClick(NewStockNotificationData.DataBean data, View view) {
        // The bar shows only the summary; the dialog shows the full notice content.
        DialogHelper.showQuoteNoticeDialog(this, data.getNoticeContent(), null);
    }
    /**
     * 重置Tab选中样式。
     */
    private void resetTabStyles() {
        // Clears bold on all four tabs so that onTabChecked can bold just the selected one.
        setTabBold(tenderedRadio, false);
        setTabBold(subscriptionRadio, false);
        setTabBold(waitListingRadio, false);
        setTabBold(alreadyListedRadio, false);
    }
    /**
     * 请求新股认购数量数据。
     */
    private void requestSubscriptionCount() {
        // Takes the user token or device id, a fixed 0 argument and the broker type.
        // applyIoMainSchedulers moves the callbacks onto the main thread, so they may touch views.
        com.talrevel.stock.fragment.daytrade.net.ApiFactory.ipoApi().getHKIPOList(UserSessionManager.getUserTokenOrDevice(), 0, brokerType).
               compose(RxSchedulers.applyIoMainSchedulers()).
               subscribe(subscriber = new ApiObserver<String>() {
                   @Override
                   public void onResult(String resultStr) {
                       // Hides the loading state shown in initView. Whichever response arrives
                       // first hides it.
                       if (getTipsHelper() != null) {
                           getTipsHelper().hideTips();
                       }
                       SubscriptionData subscriptionData = CommonResolver.fromJson4(resultStr, SubscriptionData.class);
                       // A null parse or a non-zero code shows a toast, with an empty text when
                       // parsing failed. The tab labels and the tab choice are then left
                       // unchanged.
                       if (subscriptionData == null || subscriptionData.getCode() != 0) {
                           ToastTool.showToast(subscriptionData == null ? "" : subscriptionData.getMessage());
                       } else {
                           SubscriptionData.DataBean subscriptionBean = subscriptionData.getData();
                           // Picks the default tab only once and only when no tab was preset. For
                           // example, 0 subscribing and 3 unlisted checks the wait-listing tab.
                           // Checking a radio fires onTabChecked, which shows the fragment.
                           if (!tabInitialized && -1 == tabIndex) {
                               if (subscriptionBean.getSubscribingStocksCount() != 0) {
                                   subscriptionRadio.setChecked(true);
                               } else if (subscriptionBean.getUnlistStocksCount() != 0) {
                                   waitListingRadio.setChecked(true);
                               } else {
                                   tenderedRadio.setChecked(true);
                               }
                               // Later refreshes skip the block above, so they never override a
                               // tab the user has chosen.
                               tabInitialized = true;
                           }
                           // The count goes into the label, for example 5 gives "认购中(5)".
                           subscriptionRadio.setText(String.format("认购中(%s)", String.valueOf(subscriptionBean.getSubscribingStocksCount())));
                           waitListingRadio.setText(String.format("待上市(%s)", String.valueOf(subscriptionBean.getUnlistStocksCount())));
                       }
                   }

                   @Override
                   public void onFailure(Throwable error) {
                       if (getTipsHelper() != null) {
                           getTipsHelper().hideTips();
                       }
                       // Falls back to the subscription tab only if no extension data has been
                       // parsed yet and no tab was preset. tabInitialized stays false here, so a
                       // later good count response can still pick the tab.
                       if (centerData == null && !tabInitialized && -1 == tabIndex) {
                           subscriptionRadio.setChecked(true);
                       }
                   }
               });
        disposables.add(subscriber);

    }

    /**
     * 请求新股顶部扩展配置数据。
     */
    private void requestExtensions() {
        // The response carries the banner list, the publish list and the floating window settings.
        com.talrevel.stock.fragment.daytrade.net.ApiFactory.ipoExtensionApi().getHKIPOExtensions().
               compose(RxSchedulers.applyIoMainSchedulers()).subscribe(subscriber = new ApiObserver<String>() {
                   @Override
                   public void onResult(String resultStr) {
                       if (refreshLayout != null) {
                           // Ends the pull-to-refresh animation on success and failure alike.
                           refreshLayout.finishRefresh();
                       }
                       centerData = CommonResolver.fromJson4(resultStr, NewStockCenterData.class);
                       // If parsing fails, centerDataBean keeps its previous value, so the image
                       // step below may still run on older data.
                       if (centerData != null && centerData.getData() != null) {
                           centerDataBean = centerData.getData();
                           showBannerAndPublish();
                       }
                       if (centerDataBean != null && centerDataBean.getSuspendedWindow() != null
                               && !StringUtils2.isEmpty(centerDataBean.getSuspendedWindow().getImgUrl())
                               && !StringUtils2.isEmpty(centerDataBean.getSuspendedWindow().getJumpUrl())) {
                           // Loads the floating image only when both URLs are present; otherwise
                           // the view keeps what it showed before.
                           Glide.with(NewStockCenterActivity.this)
                                   .load(centerDataBean.getSuspendedWindow().getImgUrl())
                                   .into(suspendedImage);
                       }
                       if (getTipsHelper() != null) {
                           getTipsHelper().hideTips();
                       }
                   }

                   @Override
                   public void onFailure(Throwable error) {
                       if (refreshLayout != null) {
                           refreshLayout.finishRefresh();
                       }
                   }
               });
        disposables.add(subscriber);

    }
    /**
     * 展示Banner，并按缓存判断是否弹出新股发布结果弹窗。
     */
    private void showBannerAndPublish() {
        // Any exception from the payload or the dialogs is caught and printed, so a bad response
        // does not end the page.
        try {
            if(centerDataBean==null) {
                return;
            }
            // operationItems is emptied here and nothing in this method refills it.
            operationItems.clear();
            List<ADLinkData> banners = centerDataBean.getBanner();
            if (!StringUtils2.isEmpty(banners)) {
                bannerList = banners;
                carousel.setData(bannerList, bannerListener);
            }
            List<NewStockCenterData.DataBean.PublishListBean> publishList = centerDataBean.getPublishList();

            // The JSON of the publish list is the cache key; an empty or null list leaves it as
            // "".
            String jsonNewStockCenterResult = "";
            if (!StringUtils2.isEmpty(publishList)) {
                jsonNewStockCenterResult = new Gson().toJson(publishList);
            }
            //与上次弹出的缓存内容相同或列表为空时，不再弹出
            if (TjzAccountPrefs.getNewStockCenterResultData().equals(jsonNewStockCenterResult) || StringUtils2.isEmpty(publishList)) {
                // When the list is empty or equals what was cached last time, the release dialog
                // is skipped and only a WinLotResultDialog is built with the broker type.
                new WinLotResultDialog(this, brokerType);
            } else {
                //弹出并缓存
                DialogHelper.showStockReleaseDialog(this, publishList, new DialogHelper.DialogStateListener() {
                    @Override
                    public void onDialogClick() {
                    }
                    @Override
                    public void onCancel() {
                        // Cancelling the release dialog leads on to a WinLotResultDialog, so the
                        // two dialogs come one after the other.
                        new WinLotResultDialog(NewStockCenterActivity.this, brokerType);
                    }
                });
                // The cache is written as soon as the dialog is shown, so the same publish list
                // does not show the dialog again on later loads.
                TjzAccountPrefs.setNewStockCenterResultData(jsonNewStockCenterResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置Tab文本加粗样式。
     */
    private void setTabBold(TextView textView, boolean selected) {
        if (textView != null) {
            textView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        }
    }
    /**
     * 切换当前展示的懒加载Fragment。
     */
    private void switchFragment(int targetIndex) {
        // targetIndex must be 0 to 3, one of the tab constants.
        Fragment targetFragment = fragments[targetIndex];
        // Selecting the tab that is already shown does nothing.
        if (currentFragment != null && currentFragment == targetFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag comes from the class name, for example TenderedFragment gives
        // "NewStockTenderedFragment". If the fragment manager still holds a fragment with that
        // tag, it is reused instead of adding a second copy.
        String tag = "NewStock" + targetFragment.getClass().getSimpleName();
        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(tag);
        try {
        // A reused fragment is written back into the array so that onRefresh reloads the instance
        // on screen.
        if (existingFragment != null) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(existingFragment);
            currentFragment = existingFragment;
            fragments[targetIndex] = existingFragment;
        } else {
            // Adds the fragment into the bottom container and hides the previous one, so only one
            // tab fragment is visible.
            transaction.add(R.id.bottom_frameLayout, targetFragment, tag);
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            currentFragment = targetFragment;
        }
        // Allowing state loss lets a switch go through even after state was saved, for example
        // when a count response arrives late. Such a transaction may be dropped on restore.
        transaction.commitAllowingStateLoss();
        // onRefresh reads currentTab to find the fragment to reload.
        currentTab = targetIndex;
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        }
    }
    /**
     * 绘制或更新顶部公告提示。
     *
     * @param data 公告数据。
     */
    private void showNoticeTip(NewStockNotificationData.DataBean data) {
        try {
            // A missing notice or empty content hides the bar, if it was inflated, and stops.
            if (data == null || StringUtils2.isEmpty(data.getNoticeContent())) {
                if (tipLayout != null) {
                    tipLayout.setVisibility(View.GONE);
                }
                return;
            }
            // The stub is inflated on the first notice with content. The summary text and the
            // click handler are bound to the latest notice.
            if (tipLayout == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.stubNewStockCenterTip);
                tipLayout = (ConstraintLayout) viewStub.inflate();
            }
            TextView tipsText = tipLayout.findViewById(R.id.tv_hk_us_note);
            tipsText.setText(data.getSummary());
            // The listener captures this notice, so a later notice replaces both the text and the
            // dialog content.
            tipLayout.setOnClickListener(view -> onNoticeClick(data, view));

            tipLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    private CarouselView.OnCarouselItemListener bannerListener = new CarouselView.OnCarouselItemListener() {
        @Override
        public void onDisplayImage(ADLinkData bannerData, CarouselView.CarouselViewHolder holder, ImageView bannerView) {
            try {
                // RGB_565 uses half the memory of ARGB_8888 per pixel. Resetting before loading
                // keeps a reused page from showing its old image, and default_logo covers an empty
                // URI or a failed load.
                DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(MyApplication.isDayMode() ? R.drawable.default_logo: R.drawable.default_logo)
                        .showImageOnFail(MyApplication.isDayMode() ? R.drawable.default_logo: R.drawable.default_logo).bitmapConfig(Bitmap.Config.RGB_565)
                        .resetViewBeforeLoading(true).cacheInMemory(true)
                        .displayer(new SimpleBitmapDisplayer()).build();
                // The banner's display content is used as the image URI.
                ImageLoader.getInstance().displayImage(bannerData.getDisplayContent(), bannerView, imageOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onItemClick(int position, View bannerView) {
            if (bannerList != null && !bannerList.isEmpty()) {
                ADLinkData bannerData = bannerList.get(position);
            }
        }
    };
    /**
     * 初始化页面视图与交互。
     */
    private void initView() {
        // titleNameView, mainTitleLine, recordTxtRlayout and recordTxt come from the base
        // activity.
        titleNameView.setText("新股中心");
        mainTitleLine.setVisibility(View.INVISIBLE);
        statusBarView = findViewById(R.id.statusBarInsert);
        imgDragLayout = findViewById(R.id.newStockImgDlayout);
        suspendedImage = findViewById(R.id.newStockImg);
        radioGroup = findViewById(R.id.listRadioGroup);
        tenderedRadio = findViewById(R.id.has_tendered_table);
        subscriptionRadio = findViewById(R.id.subscription);
        waitListingRadio = findViewById(R.id.wait_listing);
        alreadyListedRadio = findViewById(R.id.has_been_listed);
        refreshLayout = findViewById(R.id.day_refresh_layout);
        operationList = findViewById(R.id.horizontal_operation_list);
        // The page only supports pull-to-refresh; load more is turned off.
        refreshLayout.setRefreshHeader(getRefreshHeader());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        carousel = findViewById(R.id.carousel_new_stock_main);
        carousel.setHighLightPointer(R.drawable.square_hight_bg);
        carousel.setLowLightPointer(R.drawable.square_low_bg);
        carousel.setPointerMargin(0, 0, 15, 10);
        carousel.setIsCarouseAutoPlay(true);
        // The subscription record entry is shown only when the HK/US account is open.
        recordTxtRlayout.setVisibility(MyApplication.getInstance().isHKUSOpenAccount() ? View.VISIBLE : View.GONE);
        recordTxt.setText("认购记录");
        recordTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        recordTxt.setTextColor(getResColor(R.color.gpn_subject_color));
        recordTxt.setOnClickListener(view -> onRecordClick(view));
        // Registered before any tab is checked, so setChecked calls from syncTabSelection and from
        // the count response reach onTabChecked.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
        imgDragLayout.setOnClickListener(view -> onSuspendedWindowClick(view));
        // Loading is shown here and hidden by the first response that arrives.
        setTipView(refreshLayout);
        getTipsHelper().showLoading(true,true);
    }

    /**
     * Holds whichever request observer was subscribed last.
     */
    private io.reactivex.observers.DisposableObserver subscriber;
    /**
     * Each request assigns subscriber and then adds it here, so the composite holds every request
     * even though the field keeps only the last one.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private void requestNoticeData() {
        // A failure is ignored and leaves the notice bar as it was.
        com.talrevel.stock.fragment.daytrade.net.ApiFactory.noticeApi().getValidNotice().
                compose(RxSchedulers.applyIoMainSchedulers()).
                subscribe(subscriber = new ApiObserver<String>() {
                    @Override
                    public void onResult(String resultStr) {
                        NewStockNotificationData noticeData = CommonResolver.fromJson4(resultStr, NewStockNotificationData.class);
                        if (noticeData != null && noticeData.getData() != null) {
                            showNoticeTip(noticeData.getData());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                    }
                });
        disposables.add(subscriber);

    }
    /**
     * 请求新股中心组合数据。
     */
    private void requestData() {
        // The three requests run at once and can finish in any order. The count callbacks read
        // centerData, so the result of the count failure path depends on that order.
        requestExtensions();
        requestSubscriptionCount();
        requestNoticeData();
    }
    /**
     * 初始化四个懒加载Fragment实例。
     */
    private void initFragments() {
        // Only the subscription and wait-listing fragments take the broker type.
        fragments[tabTendered] = TenderedFragment.newInstance();
        fragments[tabSubscription] = SubscriptionFragment.newInstance(brokerType);
        fragments[tabWaitListed] = WaitListedFragment.newInstance(brokerType);
        fragments[tabListed] = AlreadyListedFragment.newInstance();
    }

    public static void startActivity(Context context) {
        // -1 means no preset tab, so the count response picks one.
        startActivity(context, -1);
    }
    /**
     * 根据外部指定索引同步Tab选中态。
     */
    private void syncTabSelection() {
        // With no preset tab, the choice is left to requestSubscriptionCount.
        if (-1 == tabIndex) {
            return;
        }
        switch (tabIndex) {
            case tabListed:
                alreadyListedRadio.setChecked(true);
                break;
            case tabWaitListed:
                waitListingRadio.setChecked(true);
                break;
            case tabSubscription:
                subscriptionRadio.setChecked(true);
                break;
            case tabTendered:
                tenderedRadio.setChecked(true);
                break;
            // Any other value checks no radio here, and since tabIndex is not -1 the count
            // response will not pick a tab either.
            default:
                break;
        }
    }
    /**
     * 初始化并绑定运营入口列表。
     */
    private void initOperationList() {
        // The operation entries are laid out in a four-column grid.
        operationList.setLayoutManager(new GridLayoutManager(this, 4));
        operationAdapter = new NewStockOperationAdapter();
        operationList.setAdapter(operationAdapter);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_new_stock);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The defaults match the no-extra case: no preset tab and broker type 0.
            tabIndex = getIntent().getIntExtra("tabIndex", -1);
            brokerType = getIntent().getIntExtra("assignBrokertype", 0);
        }

        // The fragments must exist and the views must be bound before requestData and
        // syncTabSelection can check a radio that calls switchFragment.
        initFragments();
        initView();
        requestData();
        syncTabSelection();

        // The status bar is made see-through and the status bar view is given padding to fill that
        // height.
        translatedStatusBar();
        setStatusBarPaddingAndHeightInsertView(statusBarView);
    }
    /**
     * 处理认购记录入口点击。
     *
     * @param view 点击事件源。
     */
    private void onRecordClick(View view) {
        SubscribeRecordActivity.startActivity(this, brokerType);
    }
    /**
     * 处理Tab切换逻辑。
     *
     * @param group 单选组。
     * @param checkedId 选中项ID。
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        // Runs for every check change, including ones made in code, so the styles always follow
        // the checked radio.
        resetTabStyles();
        switch (checkedId) {
            case R.id.has_tendered_table:
                setTabBold(tenderedRadio, true);
                switchFragment(tabTendered);
                break;
            case R.id.subscription:
                setTabBold(subscriptionRadio, true);
                switchFragment(tabSubscription);
                break;
            case R.id.wait_listing:
                setTabBold(waitListingRadio, true);
                switchFragment(tabWaitListed);
                break;
            case R.id.has_been_listed:
                setTabBold(alreadyListedRadio, true);
                switchFragment(tabListed);
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestErrorCallBack(int mRequestID, Exception exception) {
        super.onRequestErrorCallBack(mRequestID, exception);
    }

    //顶部下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        try {
            // Reloads the top data and tab counts, then asks the current tab's fragment to reload
            // if it supports that.
            requestData();
            //下拉刷新，需要统一去刷新Fragment
            if (fragments != null && fragments.length >= currentTab && fragments[currentTab] instanceof RefreshableFragment) {
                RefreshableFragment refreshFragment = (RefreshableFragment) fragments[currentTab];
                refreshFragment.reloadData();
                // Finishes the header at once; requestExtensions also finishes it when its
                // response arrives.
                if (this.refreshLayout != null) this.refreshLayout.finishRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startActivity(Context context, boolean isTJZBroker) {
        // true gives broker type 2 and false gives 0; neither sets a preset tab.
        startActivity(context, -1, isTJZBroker ? 2 : 0);
    }

    public static void startActivity(Context context, int tabIndex) {
        // Uses broker type 0.
        startActivity(context, tabIndex, 0);
    }

    public static void startActivity(Context context, int tabIndex, int assignBrokertype) {
        Intent intent = new Intent(context, NewStockCenterActivity.class);
        intent.putExtra("tabIndex", tabIndex);
        intent.putExtra("assignBrokertype", assignBrokertype);
        // The HK/US UI service starts this page from the application context, which needs a new
        // task to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Autoplay runs only while the page is in the foreground and stops again in onPause.
        if (carousel != null) carousel.setIsCarouseAutoPlay(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (carousel != null) carousel.setIsCarouseAutoPlay(false);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops pending callbacks from touching views after the page is
        // destroyed.
        disposables.dispose();
        super.onDestroy();
    }
}
