/*
 * Hosts the HK/US trading area as five child fragments in one container and swaps which one is
 * visible. showTab uses a position as a list index: 0 shows the trade page, 1 broker select, 2
 * broker login, 3 the all-account page and 4 the need-open page. selectTab routes a request
 * through switchToTab, which may redirect it based on account-open status, audit status and login
 * state, while showTab shows a position as given. Callbacks from the child fragments and sticky
 * EventBus events for login, logout and tab changes drive these calls. Setup happens lazily in
 * onFirstVisible.
 */
package com.talrevel.stock.hkus.tjz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.hz.hkus.account.TradeTabNeedOpenFragment;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.OpenAccountBaseData;
import com.talrevel.stock.data.entity.TradeTabResponse;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.event.EmptyTypeTwo;
import com.talrevel.stock.event.FragmentState;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.HKTradeFragment;
import com.talrevel.stock.fragment.trade.UserLogOutEvent;
import com.talrevel.stock.fragment.trade.UserLogInCancelEvent;
import com.talrevel.stock.fragment.trade.UserLogInEvent;
import com.talrevel.stock.hkus.account.brokerlogin.view.BrokerLoginFragment;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.AllAccountPageTjzFragment;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.callback.AllPageListener;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallbackHelper;
import com.talrevel.stock.hkus.tjz.brokerselect.view.BrokerSelectFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.util.Validator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HKUSTradeTabFragment extends BaseLazyLoadFragment implements Validator {
    public static final int TAB_PAGE_CASH = 0;
    public static final int TAB_PAGE_MARGIN = 1;
    public static final int TAB_PAGE_LOGIN = 2;
    public static final int TAB_PAGE_OPEN = 3;
    public static final int TAB_PAGE_ALL = 4;
    /**
     * Position last passed to showTab; isValid and onFragmentResume read it.
     */
    private int currentPosition = 0;
    /**
     * Last of positions 1 or 4 that was shown; the back and refresh callbacks return to it. Starts
     * at 4.
     */
    public int lastTradePosition = TAB_PAGE_ALL;
    private boolean resumed = false;
    /**
     * When true, the next onFragmentResume selects position 4. onFirstVisible and setAllowResume
     * set it; each resume, the login event and the tab-change event clear it.
     */
    private boolean allowResume = false;
    /**
     * Set by the login events and cleared by every selectTab call.
     */
    private boolean userLoggedIn;
    private boolean loginInProgress = false;
    private HKTradeFragment hkTradeFragment;
    private TradeTabNeedOpenFragment needOpenFragment;
    private BrokerSelectFragment brokerSelectFragment;
    private BrokerLoginFragment brokerLoginFragment;
    private AllAccountPageTjzFragment allAccountFragment;
    /**
     * Filled by initTabFragments. Index order defines the positions used by showTab.
     */
    private ArrayList<Fragment> tabFragments = new ArrayList<>();
    /**
     * Fragment currently shown in R.id.tradeContent; null until the first showTab that reaches a
     * transaction.
     */
    private Fragment currentFragment;
    private FragmentManager fragmentManager;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ntrade_tab_tjz_yl;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * Only status "1" or "2" counts as opened; null or any other value does not.
     */
    private boolean isAccountOpened() {
        return "2".equals(MyApplication.getInstance().userOpenAccountStatusValue) ||
                "1".equals(MyApplication.getInstance().userOpenAccountStatusValue);
    }

    public void selectTab(int tabPage) {
        if (this.userLoggedIn) {
            this.userLoggedIn = false;
        }
        switchToTab(tabPage);
    }

    /**
     * Redirect rules. Cash (0) falls back to 1 unless the account is opened. Open (3) goes to
     * login (2) when the audit status is 9 but the token has expired or the TJZ login flag is
     * unset. It stays at 3 when the status is 9 and logged in, and falls back to 1 for any other
     * status. Other values pass unchanged. Example: status "0" and a request for 0 show position
     * 1.
     */
    public void switchToTab(int tabPage) {
        switch (tabPage) {
            case TAB_PAGE_MARGIN:
                break;
            case TAB_PAGE_CASH:
                if (!isAccountOpened()) {
                    tabPage = TAB_PAGE_MARGIN;
                    break;
                }
                break;
            case TAB_PAGE_OPEN:
                // If the lookup throws, openTag stays -2, which is not 9, so the request falls
                // back to position 1.
                int openTag = -2;
                try {
                    openTag = MyApplication.getInstance().userOpenAccountInfo.getTaojinKhAuditStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (openTag == 9) {
                    if (StockUtils.isTokenExpired()) {
                        // brokerLoginFragment is only assigned in initTabFragments, so this path
                        // relies on that having run.
                        brokerLoginFragment.onAccountOverTime(false);
                        tabPage = TAB_PAGE_LOGIN;
                        break;
                    } else if (!TjzAccountPrefs.isTjzLogin()) {
                        brokerLoginFragment.onAccountOverTime(false);
                        tabPage = TAB_PAGE_LOGIN;
                        break;
                    }
                } else {
                    tabPage = TAB_PAGE_MARGIN;
                }
                break;
        }
        showTab(tabPage);

    }

    /**
     * Returns true only while position 2 is current, after stepping back one level. A visible
     * login panel returns to position 1; otherwise the verify group is hidden and the page stays.
     */
    @Override
    public boolean isValid() {
        if (currentPosition == TAB_PAGE_LOGIN) {
            if (brokerLoginFragment.isLoginPanelVisible()) {
                showTab(TAB_PAGE_MARGIN);
            } else {
                brokerLoginFragment.hideVerifyGroup();
            }
            return true;
        }
        return false;
    }

    /**
     * The callbacks below read brokerLoginFragment and brokerSelectFragment when they run, not
     * when they are created. That is why it does not matter that those fields are assigned further
     * down in this method.
     */
    private void initTabFragments() {
        fragmentManager = getChildFragmentManager();
        // Clearing first keeps the list at exactly five entries if this runs again.
        tabFragments.clear();
        needOpenFragment = TradeTabNeedOpenFragment.newInstance();

        needOpenFragment.setCallback(new TradeTabNeedOpenFragment.OpenAccountCallback() {
            @Override
            public void onOpenAccount() {
                brokerLoginFragment.onAccountOverTime(false);
                showTab(TAB_PAGE_LOGIN);
            }

            @Override
            public void onChangeBroker() {
                if (!UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
                    showTab(TAB_PAGE_MARGIN);
                }
            }

            @Override
            public void onEnterAccountTypeZero() {
                UserSessionManager.setBrokerType(0, true);
                selectTab(TAB_PAGE_CASH);
            }

            @Override
            public void onEnterAccountTypeOne() {
                UserSessionManager.setBrokerType(1, true);
                selectTab(TAB_PAGE_OPEN);
            }
        });

        hkTradeFragment = HKTradeFragment.newInstance(0, true, true);
        hkTradeFragment.setTradeCallback(new HKTradeFragment.TradeCallback() {
            @Override
            public void onChangeBroker() {
                brokerLoginFragment.onAccountOverTime(false);
                showTab(TAB_PAGE_LOGIN);
            }

            @Override
            public void onNeedLogin() {
                showTab(TAB_PAGE_MARGIN);
            }

            @Override
            public void onBackClick() {
                // Returns to position 1 or 4 through selectTab, so the redirect rules apply.
                selectTab(lastTradePosition);

            }

            @Override
            public void onNeedOpenAccount() {
                UserSessionManager.setBrokerType(1, true);
                selectTab(TAB_PAGE_OPEN);
            }
        });
        brokerSelectFragment = BrokerSelectFragment.newInstance();
        brokerSelectFragment.setActionCallback(new BrokerSelectFragment.BrokerActionCallback() {
            @Override
            public void onBackClick() {
                selectTab(TAB_PAGE_ALL);
            }

            @Override
            public void onOpenAccountClick() {
                UserSessionManager.setBrokerType(1, true);
                selectTab(TAB_PAGE_OPEN);
            }

            @Override
            public void onDepositClick() {
                UserSessionManager.setBrokerType(0, true);
                selectTab(TAB_PAGE_CASH);
            }
        });
        // Position 0 preselects type "2001" and position 1 preselects "2002" on the login page
        // before showing it. Any other position shows the login page unchanged.
        brokerSelectFragment.setOnAccountClickListener(new BrokerSelectFragment.AccountClickListener() {
            @Override
            public void onAccountClick(int position) {
                brokerLoginFragment.onAccountOverTime(false);
                switch (position) {
                    case 0:
                        brokerLoginFragment.switchAccountType("2001");
                        break;
                    case 1:
                        brokerLoginFragment.switchAccountType("2002");
                        break;
                    default:
                        break;
                }

                showTab(TAB_PAGE_LOGIN);
            }
        });
        brokerLoginFragment = BrokerLoginFragment.newInstance();
        brokerLoginFragment.setLoginStateListener(new BrokerLoginFragment.LoginStateListener() {
            @Override
            public void onOpenAccountRequested() {
                UserSessionManager.setBrokerType(0, true);
                selectTab(TAB_PAGE_CASH);
            }

            @Override
            public void onLoginSucceeded() {
                showTab(TAB_PAGE_OPEN);
            }

            @Override
            public void onRegisterRequested() {
                showTab(TAB_PAGE_MARGIN);
            }
        });
        allAccountFragment = AllAccountPageTjzFragment.newInstance();
        // Showing and destroying the all-account page both move to position 1, and they set the
        // broker-select go button to two different fixed labels.
        allAccountFragment.setPageCallback(new AllPageListener() {
            @Override
            public void onPageShow() {
                showTab(TAB_PAGE_MARGIN);
                brokerSelectFragment.setTjzGoButtonText("未入金");
            }

            @Override
            public void onPageHide() {
                UserSessionManager.setBrokerType(0, true);
                selectTab(TAB_PAGE_CASH);
            }

            @Override
            public void onPageRefresh() {
                selectTab(lastTradePosition);
            }

            @Override
            public void onPageDestroy() {
                showTab(TAB_PAGE_MARGIN);
                brokerSelectFragment.setTjzGoButtonText("立即开户");
            }
        });

        // This order defines positions 0 to 4 for showTab; reordering changes what every TAB_PAGE
        // value shows.
        tabFragments.add(hkTradeFragment);
        tabFragments.add(brokerSelectFragment);
        tabFragments.add(brokerLoginFragment);
        tabFragments.add(allAccountFragment);
        tabFragments.add(needOpenFragment);
    }

    private void showTab(final int tabPosition) {
        // The list stays empty until onFirstVisible builds it, so earlier calls are ignored.
        if (tabFragments.size() == 0) {
            return;
        }

        int calculatedPosition = tabPosition;
        // -1 is treated as position 4.
        if (-1 == calculatedPosition) {
            calculatedPosition = TAB_PAGE_ALL;
        }

        // Only 1 and 4 are remembered as return targets; for example, showing 2 leaves
        // lastTradePosition untouched.
        if (TAB_PAGE_ALL == calculatedPosition || TAB_PAGE_MARGIN == calculatedPosition) {
            lastTradePosition = calculatedPosition;
        }

        // This is updated before the duplicate check, so re-showing the visible page still records
        // its position.
        currentPosition = calculatedPosition;

        Fragment fragment = tabFragments.get(calculatedPosition);

        // Compares by simple class name, the same key used as the tag below. Each child has a
        // distinct class, so re-showing the visible page makes no transaction.
        if (currentFragment != null && currentFragment.getClass().getSimpleName().equals(fragment.getClass().getSimpleName())) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment already held by the child FragmentManager under this tag is reused instead of
        // the new instance, and it becomes currentFragment.
        Fragment existingFragment = fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName());

        try {
            if (existingFragment != null) {
                transaction.show(existingFragment);
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                currentFragment = existingFragment;
            } else {
                // The isAdded guard keeps the same instance from being added twice.
                if (!fragment.isAdded()) {
                    transaction.add(R.id.tradeContent, fragment, fragment.getClass().getSimpleName());
                }
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                currentFragment = fragment;
            }
            // commitAllowingStateLoss lets switches triggered from events and callbacks go through
            // even after the host state has been saved. The cost is that such a change is not kept
            // in the saved state.
            transaction.commitAllowingStateLoss();
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static HKUSTradeTabFragment newInstance() {
        Bundle args = new Bundle();
        HKUSTradeTabFragment fragment = new HKUSTradeTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onTabSwitched(final int type) {
    }

    @Override
    public void onNetWorkChange(boolean isAvailable) {
        super.onNetWorkChange(isAvailable);
    }

    /**
     * Order matters. The children must exist before register, because EventBus hands stored sticky
     * events to sticky subscribers during register, and those handlers call showTab and selectTab.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        allowResume = true;
        initTabFragments();
        requestData();
        refreshTabState();
        EventBus.getDefault().register(this);
    }

    private void refreshTabState() {
    }

    private void resetTabState() {
    }

    /**
     * Positions 1 and 3 first refresh the status bar. currentPosition is then always reset to 4,
     * and position 4 is re-selected only when allowResume is set. Clearing the flag afterwards
     * means later resumes keep the visible page.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        resumed = true;
        switch (currentPosition) {
            case TAB_PAGE_MARGIN:
            case TAB_PAGE_OPEN:
                refreshTabState();
                StatusBarUtil.setStatusBar(baseActivity);
                break;
        }
        currentPosition = TAB_PAGE_ALL;
        if (allowResume) {
            selectTab(TAB_PAGE_ALL);
        }
        allowResume = false;
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        resumed = false;
        if (baseActivity != null) {
            baseActivity.stopRefresh("0");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);

    }

    public void setAllowResume(boolean allow) {
        this.allowResume = allow;
    }

    /**
     * True when the user is not logged in or the status is anything other than "2". Status "1"
     * counts as needing an account here, unlike in isAccountOpened.
     */
    private boolean needsAccountOpen() {
        if (!UserSessionManager.isLogin()) {
            return true;
        }
        String status = MyApplication.getInstance().userOpenAccountStatusValue;
        return !"2".equals(status);
    }

    /**
     * Uses the broker type directly as a position and calls showTab, which skips the switchToTab
     * redirects. Broker type 0 shows position 0, and 1 shows position 1.
     */
    private void selectDefaultTab() {
        if (needsAccountOpen()) {
            showTab(TAB_PAGE_ALL);
        } else {
            int tradeType = UserSessionManager.getBrokerType();
            UserSessionManager.setBrokerType(tradeType, true);
            showTab(tradeType);
        }
    }

    /**
     * Clears the TJZ login flag, then loads the open status. When data arrives, it saves the TJZ
     * account with an empty third argument, selects position 4 and refreshes broker select. It
     * picks a broker type only when the stored one is neither 0 nor 1: 1 if an account exists,
     * else 0 when the status is "2", otherwise unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(UserLogInEvent event) {
        userLoggedIn = true;
        // Cleared so that a resume during loading does not override the tab selected once data
        // arrives.
        allowResume = false;
        loginInProgress = true;

        TjzAccountPrefs.setTjzLogin(false);
        showLoading();
        RequestManager2.loadOpenStatus(new OpenAccountCallback() {
            @Override
            public void onStart() {
                HKUSTradeTabFragment.this.hideLoading();
            }

            @Override
            public void onDataLoaded(OpenAccountBaseData response) {
                HKUSTradeTabFragment.this.hideLoading();
                // A null response or null data leaves the tabs and the broker type as they are.
                if (null != response && null != response.getData()) {
                    AccountActions.saveTjzAccount(response.getData().getTaojinFundAccountId(),
                            response.getData().getTaojinFundAccountType(),
                            "",
                            response.getData().getTaojinFullFundAccountId());
                    selectTab(TAB_PAGE_ALL);
                    if (brokerSelectFragment != null) {
                        brokerSelectFragment.setOpenAccountInfo(MyApplication.getInstance().userOpenAccountInfo);
                        brokerSelectFragment.refreshView();
                    }

                    if (!(UserSessionManager.getBrokerType() == 0 || UserSessionManager.getBrokerType() == 1)) {
                        if (StockUtils.hasAccount()) {
                            UserSessionManager.setBrokerType(1, true);
                        } else if (TextUtils.equals("2", MyApplication.getInstance().userOpenAccountStatusValue)) {
                            UserSessionManager.setBrokerType(0, true);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                HKUSTradeTabFragment.this.hideLoading();
            }

            @Override
            public void onFailed() {
                OpenAccountCallbackHelper.notifyFinish(this);

            }
        }, false);
    }

    /**
     * Removing the sticky event stops it being delivered again on the next register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogInCancel(UserLogInCancelEvent event) {
        selectDefaultTab();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogOut(UserLogOutEvent event) {
        // Clears the stored TJZ account and login flag before the trade page is refreshed and the
        // all-account page is reset.
        TjzAccountPrefs.setTjzAccountData(null);
        TjzAccountPrefs.setTjzLogin(false);
        refreshHkTrade();
        if (allAccountFragment != null) {
            allAccountFragment.resetData();
        }
        selectDefaultTab();
        EventBus.getDefault().removeStickyEvent(event);
        resetTabState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLoginTjzEvent(EmptyTypeTwo eventTJZ) {
        userLoggedIn = true;
    }

    /**
     * Passes the all-account page's expired flag to the login page, or false when that page is
     * absent. It then either shows the position as given or routes it through selectTab's
     * redirects, depending on onlyShowFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTabChange(FragmentState state) {
        if (brokerLoginFragment != null) {
            brokerLoginFragment.onAccountOverTime(allAccountFragment != null && allAccountFragment.loginExpired);
        }
        allowResume = false;

        if (state.getOnlyShowFragment()) {
            showTab(state.getPosition());
        } else {
            selectTab(state.getPosition());
        }
    }

    /**
     * The type check guards position 0, which must hold the trade page; with an empty list this
     * does nothing.
     */
    private void refreshHkTrade() {
        if (!CommonUtils.isListEmpty(tabFragments) && tabFragments.get(TAB_PAGE_CASH) instanceof HKTradeFragment) {
            ((HKTradeFragment) tabFragments.get(TAB_PAGE_CASH)).requestData();
        }
    }

    private void resetAccountInfo() {
        RequestManager2.fetchTjzAccountInfo(null);
    }


    /**
     * Queues request 401 with the user token or device value. It also refetches TJZ account info
     * with no callback.
     */
    @Override
    public void requestData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(401);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
        resetAccountInfo();
    }

    /**
     * Only a non-empty account id from a parsed 401 response overwrites
     * ForeignTradeManager.fundAccountId. An empty id or an unparsable result keeps the previous
     * value.
     */
    @Override
    public void updateViewData(int requestId, String result, String viewCacheKey) {
        if (requestId == 401) {
            TradeTabResponse response = CommonResolver.fromJson4(result, TradeTabResponse.class);
            if (null != response) {
                if (!CommonUtils.isStringEmpty(response.getWaipanAccountID())) {
                    ForeignTradeManager.fundAccountId = response.getWaipanAccountID();
                }
            }
        }
    }
}
