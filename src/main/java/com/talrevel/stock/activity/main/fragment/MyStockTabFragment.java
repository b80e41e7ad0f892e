/*
 * Shows the user's watchlist as five tab fragments in a pager, with a shared header, a dismissible
 * top ad banner, a notification tip bar and a pop-up banner dialog. initView builds the tabs and
 * adapter, onFirstVisible registers for EventBus and wires listeners, and each onFragmentResume
 * checks the network, hands the shared header and index dialog to every tab, and requests the top
 * banner. Network results come back through updateViewData, responseErrorCallBack and typed
 * request callbacks. Sticky EventBus events drive refresh enabling, login refreshes, guide
 * visibility and the pop banner, and each handler removes its sticky event so it is not delivered
 * again.
 */
package com.talrevel.stock.activity.main.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.MyStockEditActivity;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MyStockNotificationData;
import com.talrevel.stock.data.entity.MyStockTopBannerData;
import com.talrevel.stock.data.entity.kotlinData.MyStockTitle;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.LoginStateEvent;
import com.talrevel.stock.fragment.trade.UserLogInEvent;
import com.talrevel.stock.mystock.MyStockHeaderView;
import com.talrevel.stock.mystock.MyStockIndexViewDialog;
import com.talrevel.stock.mystock.MyStockNewFragment;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.glide.GlideCircleTransform;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.AutoScrollCrosswiseTextView;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment;
import com.talrevel.stock.ui.component.doublescroll.LoggingScrollSyncManager;
import com.talrevel.stock.ui.component.tabIndicator.SkinTabSegment;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.event.RefreshFlag;
import com.talrevel.stock.event.AdLinkHolder;
import com.talrevel.stock.event.SkinMode;
import com.talrevel.stock.event.NotifyEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyStockTabFragment extends BaseLazyLoadFragment implements OnRefreshListener {

    @BindView(R.id.edit_stock)
    ImageView edit_stock;
    @BindView(R.id.showIndexLayout)
    ConstraintLayout showIndexLayout;
    @BindView(R.id.bannerImageView)
    ImageView bannerImageView;
    @BindView(R.id.closeAdBtn)
    ImageView closeAdBtn;
    @BindView(R.id.bannerView)
    ConstraintLayout bannerView;
    @BindView(R.id.myStockHeader)
    MyStockHeaderView myStockHeader;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.network_unavailable_bar)
    LinearLayout networkUnavailableBar;
    @BindView(R.id.myStockTabLayout)
    SkinTabSegment myStockTabLayout;
    @BindView(R.id.myStockViewPager)
    NoTransViewPager myStockViewPager;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.userTabIcon)
    ImageView userTabIcon;

    /**
     * Display titles for the pager tabs; the adapter's page count comes from this length, so it
     * must stay in step with tabFragments.
     */
    private String[] tabTitles = new String[]{"全部", "沪深", "港股", "美股", "基金"};

    /**
     * One slot per tab, filled in initView with tab indexes 0 to 4; the code casts every entry to
     * MyStockNewFragment.
     */
    private BaseLazyLoadFragment[] tabFragments = new BaseLazyLoadFragment[5];
    /**
     * Set once an empty AdLinkHolder event arrives; after that showPopBanner and onPopBannerEvent
     * refuse to show any pop banner for the life of this fragment.
     */
    private boolean popBannerDismissed;

    /**
     * One index dialog, created lazily either here in initData or on the index title click, and
     * shared by all five tabs.
     */
    MyStockIndexViewDialog indexViewDialog;


    /**
     * The pop banner dialog currently shown, kept so a later empty event can dismiss it and so a
     * second one is not stacked on top.
     */
    CustomDialogFragment popBannerDialog;
    /**
     * Inflated from a ViewStub the first time a tip must be shown; it stays null until then, so
     * code that hides it relies on a tip having been shown.
     */
    private RelativeLayout tipLayout;

    /**
     * Uploads hidden-title and sort settings saved while offline, using request ID 847; it is
     * called each time the network is seen as available.
     */
    private void syncOfflineTitles() {
        String title = SharedPreferencesManager.getStringPreference(baseActivity, "MYSTOCK_TITLES_OFF_NET_HIDE");
        String sort = SharedPreferencesManager.getStringPreference(baseActivity, "MYSTOCK_TITLES_OFF_NET_SORT");
        // Nothing is pending when no sort string was saved, so no request is sent; a saved hide
        // value alone is not uploaded.
        if (TextUtils.isEmpty(sort)) {
            return;
        }
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(847);
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("hide", title));
        keyValueDatas.add(new KeyValueData("sort", sort));
        reqContext.setKeyValueDatas(keyValueDatas);
        // The request is sent with keyValueDatas directly, and the typed result goes to
        // handleTitleSyncResult.
        RxHttpRequest.requestTyped(847, keyValueDatas, MyStockTitle.Info.class, info -> handleTitleSyncResult(info));
    }

    /**
     * Clears both offline preferences only on a "success" status, so a failed upload leaves them
     * in place to be retried on the next network check.
     */
    private void handleTitleSyncResult(MyStockTitle.Info info) {
        if (info.getStatus().equals("success")) {
            SharedPreferencesManager.putStringPreference(baseActivity, "MYSTOCK_TITLES_OFF_NET_HIDE", "");
            SharedPreferencesManager.putStringPreference(baseActivity, "MYSTOCK_TITLES_OFF_NET_SORT", "");
        }
    }


    /**
     * Switches the main activity to menu index 4 when the host is MainActivity; in any other host
     * the click does nothing.
     */
    private void onUserTabIconClick(View view) {
        if (baseActivity instanceof MainActivity) {
            ((MainActivity) baseActivity).setMenuIndex(4);
        }
    }

    /**
     * Runs on every resume and rebinds the shared header and index dialog into all five tabs
     * before asking the current tab to auto-rank.
     */
    private void initData() {
        myStockHeader.show();

        ((MyStockNewFragment)tabFragments[0]).setHeaderView(myStockHeader);
        ((MyStockNewFragment)tabFragments[1]).setHeaderView(myStockHeader);
        ((MyStockNewFragment)tabFragments[2]).setHeaderView(myStockHeader);
        ((MyStockNewFragment)tabFragments[3]).setHeaderView(myStockHeader);
        ((MyStockNewFragment)tabFragments[4]).setHeaderView(myStockHeader);

        // Reuses an existing dialog so that all tabs and the index title click keep pointing at
        // the same instance.
        if (indexViewDialog == null) {
            indexViewDialog = new MyStockIndexViewDialog(baseActivity);
        }
        ((MyStockNewFragment)tabFragments[0]).setIndexViewDialog(indexViewDialog);
        ((MyStockNewFragment)tabFragments[1]).setIndexViewDialog(indexViewDialog);
        ((MyStockNewFragment)tabFragments[2]).setIndexViewDialog(indexViewDialog);
        ((MyStockNewFragment)tabFragments[3]).setIndexViewDialog(indexViewDialog);
        ((MyStockNewFragment)tabFragments[4]).setIndexViewDialog(indexViewDialog);

        // Guards the array index, so requestAutoRank(-1) only goes to a tab that exists, for
        // example currentPosition 2 reaches tabFragments[2].
        int currentPosition = myStockViewPager.getCurrentItem();
        if (currentPosition >= 0 && currentPosition < tabFragments.length) {
            ((MyStockNewFragment)tabFragments[currentPosition]).requestAutoRank(-1);
        }

        // The reply to this request arrives in updateViewData under ID 651 and feeds showTipBar.
        RequestManager2.requestCode651();

        myStockViewPager.setNoScroll(true);
    }

    /**
     * Passes the strategy list to the header, then shows only the first banner of the list; an
     * empty banner list hides the banner view.
     */
    private void handleTopBannerData(MyStockTopBannerData data) {
        if (data == null) {
            return;
        }
        myStockHeader.setData(data.getStrategyList());
        if (CommonUtils.isListEmpty(data.getBannerList())) {
            bannerView.setVisibility(View.GONE);

            return;
        }
        ADLinkData dto = data.getBannerList().get(0);
        showTopAdBanner(dto);
    }

    /**
     * Opens the edit screen only when the first tab has stocks, after cancelling any ranking in
     * progress on every attached tab.
     */
    private void onEditStockClick(View view) {
        if(myStockViewPager == null || tabFragments == null || tabFragments.length == 0) {
            return;
        }
        // Tab 0 is the source of the stock list and of the auto-rank state handed to the edit
        // screen.
        MyStockNewFragment myStockNewFragment = (MyStockNewFragment) tabFragments[0];
        if (myStockNewFragment == null || CommonUtils.isListEmpty(myStockNewFragment.getStockContexts())) {
            return;
        }
        // clickCancelRank is only called on fragments that are added, so tabs that were never
        // attached are skipped.
        for (BaseLazyLoadFragment fragment : tabFragments) {
            MyStockNewFragment myStockFragment = (MyStockNewFragment) fragment;
            if (myStockFragment != null && myStockFragment.isAdded()) {
                myStockFragment.clickCancelRank();
            }
        }
        // The auto-rank flag travels in setBoo and the auto-rank number in setType of the request
        // context.
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(-1);
        reqContext.setUserId(UserSessionManager.getUserId());
        reqContext.setBoo(myStockNewFragment.isAutoRankOn());
        reqContext.setType(myStockNewFragment.getAutoNum());
        baseActivity.moveNextActivity(MyStockEditActivity.class, reqContext);

    }

    /**
     * Hides the tip and stores flag 0 together with this tip's contentid, which showTipBar reads
     * to suppress the same tip next time.
     */
    private void onCloseTipClick(final MyStockNotificationData data, View view) {
        tipLayout.setVisibility(View.GONE);
        SharedPreferencesManager.putIntPreference(baseActivity, "show_hk_us_my_stock_tips", 0);
        SharedPreferencesManager.putStringPreference(baseActivity, "show_hk_us_my_stock_tips_num", data.contentid);
    }


    private void startSearchActivity() {
        FindSearchActivity.intentStart(getActivity());
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static MyStockTabFragment newInstance() {
        Bundle args = new Bundle();
        MyStockTabFragment fragment = new MyStockTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onFirstVisible, so the refresh listener and edit click are wired once the
     * fragment is first shown.
     */
    private void setEvent() {
        refreshLayout.setOnRefreshListener(this);
        edit_stock.setOnClickListener(view -> onEditStockClick(view));
    }


    @Override
    protected void initView(View inflatedView) {
        // The five tabs are created before the adapter is set, because getItem reads straight from
        // this array.
        tabFragments[0] = MyStockNewFragment.Companion.createFragment(0);
        tabFragments[1] = MyStockNewFragment.Companion.createFragment(1);
        tabFragments[2] = MyStockNewFragment.Companion.createFragment(2);
        tabFragments[3] = MyStockNewFragment.Companion.createFragment(3);
        tabFragments[4] = MyStockNewFragment.Companion.createFragment(4);
        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager());
        myStockViewPager.setAdapter(mAdapter);
        // With five pages a limit of 4 keeps every other page alive from any position, for example
        // from page 0 the pages 1 to 4 all stay loaded.
        myStockViewPager.setOffscreenPageLimit(4);

        myStockTabLayout.setIndicatorDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.shape_find_tab));
        myStockTabLayout.setupWithViewPager(myStockViewPager);

        myStockViewPager.addOnPageChangeListener(new PageChangeListener());
        userTabIcon.setOnClickListener(view -> onUserTabIconClick(view));
        loadUserIcon();

    }


    /**
     * Keeps each tab's selected index in step with swipes: it resets the index while a page is
     * moving and sets it again once scrolling stops.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (tabFragments == null || tabFragments.length <= 1) {
                return;
            }
            // State 0 is ViewPager.SCROLL_STATE_IDLE, so the current tab receives its own position
            // only after the swipe settles.
            if (state == 0) {

                int currentPosition = myStockViewPager.getCurrentItem();
                MyStockNewFragment fragment = (MyStockNewFragment) tabFragments[currentPosition];
                if (fragment != null) {
                    fragment.setSelectedIndex(currentPosition);
                }

            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (tabFragments == null || tabFragments.length <= 1) {
                return;
            }
            // A non-zero offset means the page at position is partly scrolled, so that tab's
            // selection is reset while it moves.
            if (positionOffset != 0) {
                MyStockNewFragment fragment = (MyStockNewFragment) tabFragments[position];
                if (fragment != null) {
                    fragment.resetSelectedIndex(position);
                }
            }

        }

        @Override
        public void onPageSelected(int position) {
        }
    }


    /**
     * Serves the prebuilt tabFragments by position, with titles taken from tabTitles.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * The body is empty, so the superclass removal of the fragment for this position does not
         * run.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * Returning POSITION_NONE marks every item as changed whenever the adapter is notified.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Builds and shows the pop banner dialog from the ad data unless banners were dismissed or one
     * is already visible.
     */
    private void showPopBanner(ADLinkData adLinkData) {
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(baseActivity);

        // The builder is created before this check but only used once the check passes.
        if (popBannerDismissed || (popBannerDialog != null && popBannerDialog.isVisible())) {
            return;
        }
        // The dialog is created with the builder before the builder is filled in, so it relies on
        // the builder being read later, when shown.
        popBannerDialog = CustomDialogFragment.Factory.newInstance(adLinkData, builder);

        builder.closeImageRes(R.drawable.popover_image_deleting)
                .outsideCloseImageRes(R.drawable.popover_image_deleting)
                .title(adLinkData.getTitle())
                .content(adLinkData.getDialogContent())
                .oneBtnText(adLinkData.getDialogButton())
                .setImageUrl(adLinkData.getDisplayContentAndroid());

        popBannerDialog.show(baseActivity.getSupportFragmentManager(), "dialog");
    }

    /**
     * Opens the ad stored as the banner view's tag by showTopAdBanner, after marking its source
     * type as 11.
     */
    @OnClick(R.id.bannerView)
    public void clickAdBanner() {
        ADLinkData tag = (ADLinkData) bannerView.getTag();
        if (tag != null) {
            tag.setDkFromType(11);
            AdLinkHandler.handleAdClick(tag, baseActivity);
        }
    }


    /**
     * Hides the banner and stores today's date, which showTopAdBanner compares so the banner stays
     * hidden for the rest of the day.
     */
    @OnClick(R.id.closeAdBtn)
    public void closeAd() {
        bannerView.setVisibility(View.GONE);
        SharedPreferencesManager.putStringPreference(baseActivity, "my_stock_ad", CommonUtils.getTodayDate());

    }


    /**
     * Turns pull-to-refresh on or off; it is driven by the sticky RefreshFlag event.
     */
    public void setRefreshEnabled(boolean status) {

        if (status) {

            refreshLayout.setEnableRefresh(true);
        } else {
            //禁止刷新操作
            refreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * Ends the refresh animation, passing 5 as the delay to SmartRefreshLayout.
     */
    public void finishRefresh() {
        refreshLayout.finishRefresh(5);
    }

    /**
     * Shows the notification tip unless the same tip was already closed; an empty notification
     * only stops refresh 651.
     */
    private void showTipBar(MyStockNotificationData notification) {
        if (notification != null && !CommonUtils.isStringEmpty(notification.content)) {
            // The flag defaults to 1, and 0 is written only by onCloseTipClick, so show is true
            // only after the user closed a tip.
            boolean show = 0 == SharedPreferencesManager.getIntPreferenceOrDefault(baseActivity, "show_hk_us_my_stock_tips", 1);
            // Compares the contentid with the one stored when the tip was last closed.
            boolean newNotification = !notification.contentid.equals(SharedPreferencesManager.getStringPreference(baseActivity, "show_hk_us_my_stock_tips_num"));
            // Example: after closing tip "A", flag is 0 and the stored id is "A"; a later "A"
            // gives show true and newNotification false and is skipped, while "B" is new and is
            // shown.
            if (!show || newNotification) {
                // The stub is looked up in the activity and inflated only once; later calls reuse
                // tipLayout.
                if (tipLayout == null) {
                    ViewStub stub = (ViewStub) baseActivity.findViewById(R.id.stubMyStockTip);
                    tipLayout = (RelativeLayout) stub.inflate();
                    ((AutoScrollCrosswiseTextView) tipLayout.findViewById(R.id.tv_hk_us_note)).setScrollMode(1);
                }
                // The click listener is replaced on every call so closing records the current
                // notification's contentid.
                tipLayout.findViewById(R.id.tv_hk_us_close).setOnClickListener(view -> onCloseTipClick(notification, view));
                AutoScrollCrosswiseTextView tvHkUsNote = (AutoScrollCrosswiseTextView) tipLayout.findViewById(R.id.tv_hk_us_note);

                    try {
                        // The text is replaced, and scrolling re-evaluated, only when the content
                        // changed.
                        String preText = tvHkUsNote.getText().toString();
                        if (!notification.content.equals(preText)) {
                            tvHkUsNote.setText(notification.content);

                            // The 500 ms delay lets the new text lay out; getLayout can still be
                            // null, in which case n stays 0 and scrolling is turned off.
                            tvHkUsNote.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Layout layout = tvHkUsNote.getLayout();
                                    int n = 0;
                                    if (layout != null) {
                                        int lines = tvHkUsNote.getLineCount();
                                        // An ellipsis count above 0 on the last line means the
                                        // text does not fit, so horizontal scrolling is enabled.
                                        n = layout.getEllipsisCount(lines - 1);
                                    }
                                    if (n > 0) {
                                        tvHkUsNote.setTxtIsNeedScroll(true);
                                    } else {
                                        tvHkUsNote.setTxtIsNeedScroll(false);
                                    }
                                }
                            }, 500);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                tipLayout.setVisibility(View.VISIBLE);
                // Storing 1 means the tip counts as shown and not closed until the close button
                // writes 0 again.
                SharedPreferencesManager.putIntPreference(baseActivity, "show_hk_us_my_stock_tips", 1);
            }
            return;
        }
        // Reached only when the notification is null or has no content.
        baseActivity.stopRefresh(651);
    }

    /**
     * Opens the shared index dialog, creating it first if initData has not run yet.
     */
    @OnClick(R.id.tv_index_one_title)
    public void onClickIndexOne() {
        if (indexViewDialog == null) {
            indexViewDialog = new MyStockIndexViewDialog(baseActivity);
        }
        indexViewDialog.show();
    }

    @OnClick(R.id.network_unavailable_bar)
    public void onClickNetWorkBarClick() {
        baseActivity.moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());

    }

    @OnClick(R.id.search)
    public void onClickSearchStock() {
        startSearchActivity();
        ChannelEventReporter.reportEvent(baseActivity, "market_search");
    }

    /**
     * Clears the recycler views registered with the scroll sync manager when this fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggingScrollSyncManager.clearRecyclerViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Balances the register call made in onFirstVisible.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so a flag posted before registration still applies; removing it stops the same flag
     * being delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEnableRefreshState(RefreshFlag event) {
        setRefreshEnabled(event.isEnabled());
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Registration happens here on first visibility, so sticky events posted earlier are delivered
     * at this point.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        StatusBarUtil.applyTopPadding(rootView.findViewById(R.id.clTitle), getContext());
        EventBus.getDefault().register(this);
        setEvent();
        LoggingScrollSyncManager.clearRecyclerViews();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        baseActivity.stopRefresh(651);
    }

    /**
     * Each resume re-checks the network, which may also upload offline title settings, and then
     * reloads the tab bindings, top banner and user icon.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        boolean netAvailable = NetworkUtil.isNetworkAvailable();
        onNetWorkChange(netAvailable);
        initData();
        requestTopBanner();
        loadUserIcon();

    }


    /**
     * Event 1 jumps to the first tab and hides the tab bar and edit button, event 2 shows them
     * again, and event 3 ends the refresh; any other id is left as a sticky event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMystockGuideEvent(NotifyEvent event) {
        if (event.getEventId() == 1) {
            myStockViewPager.setCurrentItem(0);
            if (myStockTabLayout.getVisibility() == View.VISIBLE) {
                myStockTabLayout.setVisibility(View.GONE);
                edit_stock.setVisibility(View.GONE);
            }
            EventBus.getDefault().removeStickyEvent(event);
        } else if (event.getEventId() == 2) {
            myStockViewPager.setNoScroll(true);

            if (myStockTabLayout.getVisibility() == View.GONE) {
                myStockTabLayout.setVisibility(View.VISIBLE);
                edit_stock.setVisibility(View.VISIBLE);
            }
            EventBus.getDefault().removeStickyEvent(event);
        } else if (event.getEventId() == 3) {
            this.finishRefresh();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }


    /**
     * Shows the offline bar when there is no network; when it is back, any offline title settings
     * are uploaded.
     */
    @Override
    public void onNetWorkChange(boolean networkAvailable) {
        super.onNetWorkChange(networkAvailable);
        if (networkAvailable) {
            networkUnavailableBar.setVisibility(View.GONE);
            syncOfflineTitles();
        } else {
            networkUnavailableBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sticky event is removed first, so it is consumed even when it is meant for another
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPopBannerEvent(AdLinkHolder event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (!event.isMyStock()) {
            return;
        }

        ADLinkData adLinkData = event.getAdLinkData();
        if (adLinkData == null || popBannerDismissed) {
            // Only an event with an empty layer id dismisses: it blocks further pop banners,
            // closes any visible dialog and clears the stored banner id.
            if (CommonUtils.isStringEmpty(event.getLayerId())) {
                //如果是空的关闭弹窗
                popBannerDismissed = true;

                if (this.popBannerDialog != null && popBannerDialog.isVisible()) {
                    popBannerDialog.dismiss();
                    popBannerDialog = null;
                }
                SharedPreferencesManager.putStringPreference(baseActivity, "POP_BANNER_ID", "");
            }
        } else {
            //非空的显示
            String bannerID = SharedPreferencesManager.getStringPreference(baseActivity, "POP_BANNER_ID");
            // A banner whose id equals the last stored one is not shown again; for example,
            // receiving id "7" twice shows the dialog only once.
            if (bannerID != null && bannerID.equals(adLinkData.getBannerID())) {
                return;
            }
            SharedPreferencesManager.putStringPreference(baseActivity, "POP_BANNER_ID", adLinkData.getBannerID());
            showPopBanner(adLinkData);
        }

    }

    /**
     * Refreshes only the visible tab, then reloads the top banner.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        MyStockNewFragment fragment = (MyStockNewFragment) tabFragments[myStockViewPager.getCurrentItem()];
        if (fragment != null) {
            fragment.pullDownRefresh();
        }
        requestTopBanner();
    }

    /**
     * Priority 500 orders this subscriber against other SkinMode subscribers; skin mode 1 selects
     * the night status bar.
     */
    @Subscribe(priority = 500, threadMode = ThreadMode.MAIN)
    public void onSkinChange(SkinMode event) {
        if (MyApplication.SKIN_MODE == 1) {
            StatusBarUtil.applyNightStatusBar(baseActivity);
        } else {
            StatusBarUtil.applyDayStatusBar(baseActivity);
        }
    }

    /**
     * A login refreshes the visible tab and the banner, much as a pull-down refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(UserLogInEvent event) {
        MyStockNewFragment fragment = (MyStockNewFragment) tabFragments[myStockViewPager.getCurrentItem()];
        if (fragment != null) {
            fragment.pullDownRefresh();
        }
        requestTopBanner();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Resumes the current tab's data loading, guarded against a missing pager or an empty array.
     */
    @Override
    public void requestData() {
        if (myStockViewPager != null && tabFragments != null && tabFragments.length > 0) {
            int currentPosition = myStockViewPager.getCurrentItem();
            ((MyStockNewFragment)tabFragments[currentPosition]).onFragmentResume();
        }

    }

    @Override
    public void responseErrorCallBack(int requestID, Exception exception) {
        super.responseErrorCallBack(requestID, exception);
        handleRequestError(requestID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mystockfragment;
    }

    /**
     * Reuses the edit button's click handling, so the same checks in onEditStockClick apply.
     */
    public void triggerEditClick() {
        if (this.edit_stock == null) {
            return;
        }
        edit_stock.performClick();
    }

    /**
     * Requests the top banner with request ID 775 and the user token or device id; the typed
     * result goes to handleTopBannerData.
     */
    public void requestTopBanner() {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(775);
        reqContext.setTag("0");
        reqContext.setFragmentRequest(true);
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        reqContext.setKeyValueDatas(keyValueDatas);

        RxHttpRequest.requestTyped(775, keyValueDatas, MyStockTopBannerData.class, data -> handleTopBannerData(data));
    }

    /**
     * Uses the tab bar's selected index rather than the pager's current item to pick the list to
     * scroll.
     */
    public void scrollListToTop() {
        int position = myStockTabLayout.getSelectedIndex();
        RecyclerView recyclerView = tabFragments[position].getMyRecyclerView();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Same refresh as the UserLogInEvent handler, and it also reloads the user icon to match the
     * new login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(LoginStateEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        MyStockNewFragment fragment = (MyStockNewFragment) tabFragments[myStockViewPager.getCurrentItem()];
        if (fragment != null) {
            fragment.pullDownRefresh();
        }
        requestTopBanner();
        loadUserIcon();
    }

    /**
     * Request IDs 32 and 458 only end the refresh here; their errors go through handleRequestError
     * instead.
     */
    @Override
    public void updateViewData(int requestID, String result, String cache) {
        switch (requestID) {
            case 32:
            case 458:
                finishRefresh();
                break;

            // The notification is parsed and passed to showTipBar, which also handles a null
            // result.
            case 651:
                MyStockNotificationData data = CommonResolver.fromJson4(result, MyStockNotificationData.class);
                //根据情况展示
                showTipBar(data);

            default:

        }
    }

    /**
     * Does nothing if the banner was closed today; otherwise it shows the banner, stores the ad as
     * its tag for clickAdBanner and loads the day or night image for the current skin.
     */
    public void showTopAdBanner(ADLinkData adLinkData) {
        String today = SharedPreferencesManager.getStringPreference(baseActivity, "my_stock_ad");
        if (CommonUtils.getTodayDate().equals(today)) {
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setTag(adLinkData);
        //没有关闭
        if (MyApplication.SKIN_MODE == 1) {
            Glide.with(baseActivity)
                    .load(adLinkData.getDisplayContentAndroidNight())
                    .into(bannerImageView);
        } else {
            Glide.with(baseActivity)
                    .load(adLinkData.getDisplayContentAndroid())
                    .into(bannerImageView);
        }


    }

    /**
     * For request IDs 32 and 458 only, tells the visible tab about the timeout and ends the
     * refresh.
     */
    public void handleRequestError(int requestID) {
        if(myStockViewPager != null && tabFragments.length > 0 && (requestID == 32 || requestID == 458)) {
            int position = myStockViewPager.getCurrentItem();
            MyStockNewFragment fragment = (MyStockNewFragment)tabFragments[position];
            fragment.handleRequestTimeout(requestID);
            finishRefresh();
        }

    }

    /**
     * Loads the user's logo as a circle, showing the logged-out icon as placeholder while it
     * loads; DiskCacheStrategy.SOURCE caches the source image.
     */
    private void loadUserIcon() {
        Glide.with(this)
                .load(UserSessionManager.getUserLogoUrl())
                .placeholder(R.drawable.default_user_icon_unlogin)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(baseActivity)})
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(userTabIcon);
    }
}
