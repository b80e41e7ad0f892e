/*
 * Hosts the trade screen: a RadioGroup of three tabs above a ViewPager whose pages are built once
 * on first visibility. A tab index is both the page position and the RadioGroup child index.
 * checkTab checks a radio button, the RadioGroup listener runs onTabChecked, and that moves the
 * pager and restyles the tabs. Pager swipes feed back through checkTab, and currentTab stops
 * repeats. Bus events registered in onCreate can pick a tab, open the account switcher or record a
 * broker choice. The class also manages an offline bar and forwards network changes to child
 * fragments. It handles requests 401 and 782.
 */
package com.talrevel.stock.activity.main.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.RedEnvelopeData;
import com.talrevel.stock.data.entity.TradeTabResponse;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.TradeGuidePrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.agu.ATradePagerHomeFragment;
import com.talrevel.stock.fragment.agu.BrokerSelection;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.UserLogOutEvent;
import com.talrevel.stock.fragment.trade.UserLogInCancelEvent;
import com.talrevel.stock.fragment.trade.UserLogInEvent;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.RedEnvelopeDialog;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.util.RadioGroupHelper;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.event.SwitchAccountEvent;
import com.talrevel.stock.event.TabHolder;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class: 交易页
 */
public class TradeTabFragment extends BaseLazyLoadFragment {

    /**
     * Pages in position order, filled once in onFirstVisible. The adapter reads this list
     * directly, so it must be populated before the adapter is set.
     */
    private ArrayList<Fragment> fragments=new ArrayList<>(5);
    @BindView(R.id.rg_tab_layout)
    public RadioGroup rgTabLayout;

    @BindView(R.id.vp_content)
    public ViewPager vpContent;

    @BindView(R.id.title_area)
    public RelativeLayout titleArea;

    private Fragment fragmentHolder;

    /**
     * These indexes double as ViewPager positions and RadioGroup child positions, so the radio
     * buttons must appear in this order in the layout.
     */
    public static final int HK_TAB_INDEX = 0;
    public static final int HKUS_TAB_INDEX = 1;
    public static final int FUND_TAB_INDEX = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TabIndexDef {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ntrade_tab;
    }

    public static TradeTabFragment newInstance() {
        Bundle args = new Bundle();
        TradeTabFragment fragment = new TradeTabFragment();
        fragment.setArguments(args);
        fragment.setInflateLazy(true);
        return fragment;
    }

    /**
     * Index of the tab currently styled as selected, or -1 before any selection. Both checkTab and
     * onTabChecked use it to ignore repeats.
     */
    private int currentTab = -1;
    private int hkOpenState = 0;

    /**
     * Restyles only when the index changes. The previous tab returns to normal 16sp text and the
     * new one becomes bold 20sp; for example, moving from 0 to 1 unbolds child 0 and bolds child
     * 1.
     */
    private void updateTabStyle(int index) {
        if (index != this.currentTab) {
            //去除原来的
            if (this.currentTab != -1) {
                RadioButton oldTab = (RadioButton) this.rgTabLayout.getChildAt(this.currentTab);
                oldTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                oldTab.setTextSize(16);
            }
            this.currentTab = index;
            RadioButton newTab = (RadioButton) this.rgTabLayout.getChildAt(index);
            newTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            newTab.setTextSize(20);
        }
    }

    /**
     * Checking a radio button does not move the pager itself; it triggers the RadioGroup listener,
     * which calls onTabChecked. Returns early before the views are bound or when the tab is
     * already current. Any index other than 0 or 1 maps to the fund tab.
     */
    private void checkTab(int index) {
        if (this.rgTabLayout == null) {
            return;
        }
        if (index == this.currentTab) {
            return;
        }
        int id = 0;
        switch (index) {
            case HK_TAB_INDEX:
                id = R.id.rd_hk_tab;
                break;
            case HKUS_TAB_INDEX:
                id = R.id.rd_hkus_tab;
                break;
            case FUND_TAB_INDEX:
            default:
                id = R.id.rd_fund_tab;
                break;
        }
        this.rgTabLayout.check(id);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        float navFontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, getResource().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= 23) {
            DensityUtils.setupStatusBar(getContext());
        }

        ATradePagerHomeFragment aTradePagerHomeFragment = ATradePagerHomeFragment.newInstance();

        // Page order must match the tab index constants: position 0 is the HK tab, followed by the
        // wrapper pages at positions 1 and 2.
        this.fragments.add(aTradePagerHomeFragment);
        this.fragments.add(TradeTabWrapperFragment.newInstance(1));
        this.fragments.add(TradeTabWrapperFragment.newInstance(3));
        // The adapter is set before the listeners because initTabListeners checks initialTab, and
        // that check can only move the pager once the adapter exists.
        this.initViewPager();
        this.initTabListeners();
        this.initTitleBar();
        this.requestData();
    }

    @Override
    public void onFragmentResume(boolean isFirstResume) {
        super.onFragmentResume(isFirstResume);
        // Runs on every resume, not only the first, so the red-envelope conditions are rechecked
        // each time the fragment returns.
        this.requestRedEnvelope();
    }

    private void initTabListeners() {
        // Applies initialTab, which a sticky selectIndex event may have set before the views were
        // bound. The listener is attached first, otherwise this check would not reach the pager.
        rgTabLayout.setOnCheckedChangeListener(((group, checkedId) -> onTabChecked(group, checkedId)));
        checkTab(initialTab);
    }


    private void registerTabEvents() {
        // Any payload other than the three listed ids falls back to the HK tab.
        RxBus.getDefault().register(this, "BULL_BAO_HOME_BTN_GO", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String assignmentid) {
                if ("22".equals(assignmentid)) {
                    selectTab(HKUS_TAB_INDEX);
                } else if ("23".equals(assignmentid)) {
                    selectTab(HKUS_TAB_INDEX);
                } else if ("28".equals(assignmentid)) {
                    selectTab(HKUS_TAB_INDEX);
                } else {
                    selectTab(HK_TAB_INDEX);
                }
            }
        });

    }

    private void initViewPager() {
        // A limit of 4 exceeds the three pages, so every page stays alive once created and keeps
        // its state across tab switches.
        vpContent.setOffscreenPageLimit(4);
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances from the list rather than creating new ones.
                return fragments.get(position);
            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio buttons in step after a swipe. When the tab already matches,
                // checkTab returns without reaching onTabChecked.
                checkTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private LinearLayout networkBar;

    private void ensureNetworkBar() {
        // A ViewStub can be inflated only once, so the inflated bar is cached and later calls
        // reuse it.
        if (this.networkBar == null) {
            ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.networkBar);
            networkBar = (LinearLayout) viewStub.inflate();
            networkBar.setOnClickListener(view -> openNetworkUnavailable(view));
        }
    }

    private void openNetworkUnavailable(View view) {
        baseActivity.moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
    }


    /**
     * tab切换事件
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        // Radio ids other than the HK and HKUS buttons fall back to the fund tab.
        int newTab = FUND_TAB_INDEX;
        RadioGroupHelper.hideKeyboard(this.rootView);
        switch (checkedId) {
            case R.id.rd_hk_tab:
                newTab = HK_TAB_INDEX;
                break;
            case R.id.rd_hkus_tab:
                newTab = HKUS_TAB_INDEX;
                break;
            default:
                break;
        }
        //已经选定则直接退出
        if (this.currentTab == newTab) {
            return;
        }
        // Only selecting tab 0 stores last trade type 1; the other tabs leave that preference
        // unchanged.
        if (newTab == 0) {
            TradeGuidePrefs.setLastTradeType(this.baseActivity.getApplicationContext(), 1);
        }
        // The pager moves first, then updateTabStyle restyles the tabs and records the new
        // currentTab.
        this.vpContent.setCurrentItem(newTab);
        this.updateTabStyle(newTab);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        //添加对网络变化的检测
        this.ensureNetworkBar();
        // Connectivity is read afresh on every resume, and the bar is shown only while no network
        // is available.
        if (!NetworkUtil.isNetworkAvailable()) {
            networkBar.setVisibility(View.VISIBLE);
        } else {
            networkBar.setVisibility(View.GONE);
        }
    }

    /**
     * 检测网络变化,传递通知
     *
     * @param isNetWorkAvailable
     */
    @Override
    public void onNetWorkChange(boolean isNetWorkAvailable) {
        super.onNetWorkChange(isNetWorkAvailable);
        this.ensureNetworkBar();
        if (isNetWorkAvailable) {
            networkBar.setVisibility(View.GONE);
        } else {
            networkBar.setVisibility(View.VISIBLE);
        }
        // Child pages are told only after the bar is updated.
        dispatchNetWorkChange(isNetWorkAvailable);
    }

    private void dispatchNetWorkChange(boolean isNetWorkAvailable) {
        // This local list holds the child FragmentManager's fragments and shadows the pages field.
        // Only BaseFragment instances that are still added receive the change.
        FragmentManager fragmentManager = getChildFragmentManager();
        //通知fragment
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment && fragment.isAdded()) {
                    ((BaseFragment) fragment).onNetWorkChange(isNetWorkAvailable);
                }
            }
        }
    }

    private void clickSwitchAccount() {
        // Nothing happens before onFirstVisible fills the pages or while page 1 has no view.
        // Otherwise a click is simulated on that page's switch_account view.
        if (fragments.size() <= 1) {
            return;
        }
        View foreignTrade = fragments.get(1).getView();
        if (foreignTrade != null) {
            View switchAccount = foreignTrade.findViewById(R.id.switch_account);
            if (switchAccount != null) {
                switchAccount.performClick();
            }
        }
    }

    private void initTitleBar() {
        StatusBarUtil.initStatusBar(baseActivity);
        StatusBarUtil.fitTitleArea(titleArea, baseActivity);
        StatusBarUtil.applyStatusBar(baseActivity);
    }

    /**
     * 支持选定模式,但是界面可能还未刷新
     */
    private int initialTab = HK_TAB_INDEX;

    /**
     * Sticky, so an index posted before registration is delivered when onCreate registers, while
     * rgTabLayout is still null. In that case it is only stored in initialTab, and
     * initTabListeners applies it later. Once the views are bound, checking the radio at that
     * child index fires onTabChecked.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void selectIndex(Integer index) {
        if (index != null) {
            this.initialTab = index;
            if (this.rgTabLayout == null) {
                return;
            }
            RadioButton rd_hk_tab = (RadioButton) this.rgTabLayout.getChildAt(index);
            rd_hk_tab.setChecked(true);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogOut(UserLogOutEvent event) {
        // Logging out returns the screen to the HK tab.
        this.checkTab(HK_TAB_INDEX);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(UserLogInEvent event) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogInCancel(UserLogInCancelEvent event) {
    }

    /**
     * Unlike the other subscribers here this one is not sticky, so only TabHolder events posted
     * while registered switch tabs.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onTabCheckEvent(TabHolder tabId) {
        this.selectTab(tabId.getTabId());
    }

    public void selectTab(int index) {
        this.checkTab(index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4 with a non-null Intent carries a broker choice, and its brokerId
        // extra is broadcast as a BrokerSelection event.
        if (resultCode == 4) {
            if (data != null) {
                String brokerId = data.getStringExtra("brokerId");
                EventBus.getDefault().post(new BrokerSelection(brokerId));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before the views are bound, so sticky events can
        // arrive early. Handlers must tolerate unbound views, as selectIndex and checkTab do.
        this.registerTabEvents();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    public void setHkOpenState(int hkOpenState) {
        this.hkOpenState = hkOpenState;
    }

    @Override
    public void requestData() {
        // Queues request 401 carrying the usertoken value; updateViewData handles the reply.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        //默认401的代码为获得仿真帐户ID
        activityRequestContext.setRequestID(401);
        List<KeyValueData> requests = new ArrayList<>();
        requests.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        activityRequestContext.setKeyValueDatas(requests);
        this.addRequestToRequestCache(activityRequestContext);

        RequestManager2.checkOpenStatusDefault();
    }

    @Override
    public void updateViewData(int requestID, String result, String cacheKey) {
        // Results are routed by request id, and other ids are ignored.
        if (requestID == 401) {
            TradeTabResponse tradeTabResponse = CommonResolver.fromJson4(result, TradeTabResponse.class);
            if (tradeTabResponse != null) {
                // The foreign account id is stored even when empty. The virtual account id on the
                // shared open-account info is updated only when that info exists and the response
                // id is non-empty.
                ForeignTradeManager.fundAccountId = tradeTabResponse.getWaipanAccountID();
                OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountInfo;
                if (openAccountData != null && !CommonUtils.isNullOrEmpty(tradeTabResponse.getAccountID())) {
                    openAccountData.setVirtualAccountID(CommonUtils.parseId(tradeTabResponse.getAccountID()));
                }
            }
        } else if (requestID == 782) { //红包请求
            RedEnvelopeData redEnvelopeData = CommonResolver.fromJson4(result, RedEnvelopeData.class);
            // The dialog appears only when the response parses and has a non-empty data list.
            if (redEnvelopeData != null && redEnvelopeData.getData() != null && redEnvelopeData.getData().size() > 0) {
                this.showRedEnvelope(redEnvelopeData);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void selectRongDialog(SwitchAccountEvent event) {
        // The simulated click is delayed 300 ms on a Handler created on the main thread, where
        // this MAIN-mode subscriber runs. Because the subscriber is sticky, an earlier
        // SwitchAccountEvent is also replayed at registration.
        new Handler().postDelayed(() -> {
            this.clickSwitchAccount();
        }, 300);
    }

    /**
     * Holds the last dialog created; each qualifying response replaces it with a new instance.
     */
    RedEnvelopeDialog redEnvelopeDialog;

    private void requestRedEnvelope() {
        boolean isLoginSuc = UserSessionManager.isLogin();
        // Requests only for a logged-in user, and only while the shared waipanStockState is "1"
        // and giveStatus is "-1".
        if (isLoginSuc           //是否登录
                && "1".equals(MyApplication.getInstance().waipanStockState)
                && "-1".equals(MyApplication.getInstance().giveStatus)
        ) {
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(782);
            List<KeyValueData> requests = new ArrayList<>();
            requests.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            requests.add(new KeyValueData("givestatus", "-1"));
            activityRequestContext.setKeyValueDatas(requests);
            this.addRequestToRequestCache(activityRequestContext);
        }
    }

    private void showRedEnvelope(RedEnvelopeData redEnvelopeData) {
        this.redEnvelopeDialog = new RedEnvelopeDialog(baseActivity, redEnvelopeData);
        if (!this.redEnvelopeDialog.isShowing()) {
            this.redEnvelopeDialog.show();
            // Setting giveStatus to "-2" makes the "-1" check in requestRedEnvelope fail on later
            // resumes, so the offer is not requested again while the value stays at "-2".
            MyApplication.getInstance().giveStatus = "-2";
        }
    }
}
