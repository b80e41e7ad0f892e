/*
 * Switches one container (R.id.fragmentContent) among six child screens: trade home, broker list,
 * broker web page, two position screens and a common broker screen. The choice depends on the
 * current broker and whether the user is logged in. EventBus events (broker selected, changed,
 * logged in or out, list and refresh requests) and later resumes all lead into
 * showFragmentForLoginState or one of the show* methods. Each show* method records currentBrokerId
 * and sends a login record, then either adds its child on first use or shows it and hides every
 * other child that exists. A static map keeps per-broker login flags shared by all instances, and
 * EventBus registration spans onCreate to onDestroy.
 */
package com.talrevel.stock.fragment.agu;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.ixrira.data.pkg.trade.TradeManager;

import com.talrevel.stock.fragment.TradePositionFragment;
import com.tordevik.trade.data.manager.BrokerManager;
import com.tordevik.trade.event.BrokerEvent;
import com.tordevik.trade.event.BrokerLoginEvent;
import com.tordevik.trade.event.BrokerLogoutEvent;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.talrevel.stock.FindPwdNewActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.ABrokerListFragment;
import com.talrevel.stock.haitongtrade.HtWrapperPosFragment;
import com.talrevel.stock.haitongtrade.HuaBaoManager;
import com.talrevel.stock.haitongtrade.TokenFinish;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ATradePagerFragment
        extends BaseLazyLoadFragment
{
    /**
     * Static, so the flags are shared by every instance and outlive any single fragment. Keys are
     * broker ids as strings, and later puts for the same id overwrite earlier ones.
     */
    private static HashMap<String, Boolean> brokerLoginStates = new HashMap();
    /**
     * Id of the screen last chosen. showBrokerListFragment sets "-1", showTradeHome "4" and
     * showHtPosition "1"; the other show* methods store the id passed in. onBrokerLoginEvent and
     * the refresh handler read it back.
     */
    private String currentBrokerId;
    private View contentView;
    /**
     * Each child reference stays null until its show* method first adds it, and every hide step
     * checks for null, so screens never created are skipped.
     */
    TradeNewHomeFragment homeFragment;

    HtWrapperPosFragment positionWrapperFragment;
    BrokerWebFragment webFragment;
    TradePositionFragment tradePositionFragment;
    ABrokerListFragment brokerListFragment;
    CommBrokerFragment commBrokerFragment;
    /**
     * Set in onFirstVisible, and after each handled broker change, to whether the user is logged
     * out. While it is true, onBrokerDataChangedEvent consumes the event without switching
     * screens.
     */
    boolean needLoginCheck;

    public static void clearBrokerLoginStates()
    {
        brokerLoginStates.clear();
    }

    /**
     * Passes the connectivity flag on to children that extend BaseFragment and are currently
     * added. A null or empty child list does nothing.
     */
    private void notifyChildrenNetworkChange(boolean currentConnected)
    {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if ((fragments != null) && (!fragments.isEmpty())) {
            for (Fragment fragment : fragments) {
                if ((fragment instanceof BaseFragment)) {
                    if (fragment.isAdded()) {
                        ((BaseFragment)fragment).onNetWorkChange(currentConnected);
                    }
                }
            }
        }
    }

    /**
     * The containsKey check comes first because unboxing the null that get returns for an unknown
     * id would throw NullPointerException. An unknown id therefore reads as logged out.
     */
    public static boolean isBrokerLoggedIn(String brokerId)
    {
        if (!brokerLoginStates.containsKey(brokerId)) {
            return false;
        }
        return ((Boolean)brokerLoginStates.get(brokerId)).booleanValue();
    }

    /**
     * Only broker id "1" is acted on. After the trade session logs out, the position wrapper is
     * removed and its field cleared, so the next showHtPosition builds a fresh one. Called 500 ms
     * after onBrokerLogout has already switched to the broker list.
     */
    private void logoutTradeBroker(BrokerLogoutEvent event)
    {
        if (TextUtils.equals("1", event.getBrokerId())) {
            TradeManager.getInstance(baseActivity).logout();
            if (positionWrapperFragment != null)
            {
                // commitNowAllowingStateLoss runs the removal synchronously, so clearing the field
                // on the next line matches the manager's state.
                getChildFragmentManager().beginTransaction().remove(positionWrapperFragment).commitNowAllowingStateLoss();
                positionWrapperFragment = null;
            }
        }
    }

    /**
     * Creates the fragment with an empty argument bundle and with lazy inflation turned off in the
     * base class.
     */
    public static ATradePagerFragment newInstance()
    {
        Bundle bundle = new Bundle();
        ATradePagerFragment fragment = new ATradePagerFragment();
        fragment.setArguments(bundle);
        fragment.setInflateLazy(false);
        return fragment;
    }

    private void showBrokerListFragment()
    {
        // The id becomes "-1" unless the broker is agu10 and a Huaxin normal trade login is
        // active. In that case currentBrokerId keeps its previous value while the list is still
        // shown.
        if ((!BrokerTradeHelper.isAgu10Broker()) || (!com.talrevel.trade.TradeManager.isHuaxinNormalTradeLogin())) {
            currentBrokerId = "-1";
            BrokerTradeHelper.sendLoginRecord("-1", 1);
        }
        // The first call only adds the list and hides nothing; later calls show it and hide every
        // other existing child.
        if (brokerListFragment == null) {
            brokerListFragment = ABrokerListFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, brokerListFragment, "broker_3").commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(brokerListFragment).commitNowAllowingStateLoss();
            if (positionWrapperFragment != null) {
                getChildFragmentManager().beginTransaction().hide(positionWrapperFragment).commitNowAllowingStateLoss();
            }
            if (webFragment != null) {
                getChildFragmentManager().beginTransaction().hide(webFragment).commitNowAllowingStateLoss();
            }
            if (tradePositionFragment != null) {
                getChildFragmentManager().beginTransaction().hide(tradePositionFragment).commitNowAllowingStateLoss();
            }
            if (commBrokerFragment != null) {
                getChildFragmentManager().beginTransaction().hide(commBrokerFragment).commitNowAllowingStateLoss();
            }
            if (homeFragment != null) {
                getChildFragmentManager().beginTransaction().hide(homeFragment).commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first match wins. Broker id -1 shows the list. Agu4, an
     * open waipan stock account or no current broker shows home. Otherwise agu10, then H5, then
     * agu type 1 each get their own screen. Example: isToLogin is true (from onFragmentResume) and
     * the broker is id 3 but BrokerManager is not logged in, so home is shown and then the
     * broker's login-for-order flow opens.
     */
    private void showFragmentForLoginState(boolean isToLogin)
    {
        if (BrokerTradeHelper.isBrokerIdMinusOne()) {
            showBrokerListFragment();
        } else if ((BrokerTradeHelper.isAgu4Broker()) || (BrokerTradeHelper.isWaipanStockOpen()) || (!BrokerTradeHelper.hasCurrentBroker())) {
            showTradeHome();
        } else {
            if (BrokerTradeHelper.isAgu10Broker()) {
                showCommBroker("10");
            } else if (BrokerTradeHelper.isH5Broker()) {
                showBrokerWebPage(BrokerTradeHelper.getCurrentBrokerId(), BrokerTradeHelper.getCurrentBrokerName(), BrokerTradeHelper.getCurrentTradeUrl());
            } else if (BrokerTradeHelper.isAguType1()) {
                showHtPosition();
            } else if (((BrokerTradeHelper.isBrokerId2()) || (BrokerTradeHelper.isBrokerId3())) && (BrokerManager.isLogin()) && (TextUtils.equals(BrokerManager.getCurrentBrokerInfo().getBrokerID(), BrokerTradeHelper.getCurrentBrokerId()))) {
                showTradePosition(BrokerTradeHelper.getCurrentBrokerId());
            } else {
                showTradeHome();
                // The agu4 and H5 checks repeat conditions already excluded by earlier branches,
                // so they only guard this prompt.
                if ((isToLogin) &&
                        (!BrokerTradeHelper.isAgu4Broker()) && (!BrokerTradeHelper.isH5Broker())) {
                    BrokerTradeHelper.openCurrentBrokerForOrder(false, (SystemBasicActivity)getActivity());
                }
            }
        }
    }

    /**
     * For id "2" the URL gets an opStation suffix with MAC and IMEI. The MAC is refreshed only
     * when the privacy agreement is accepted; otherwise the value AppEnvironment.mac already holds
     * is used.
     */
    private void showBrokerWebPage(String brokerId, String brokerName, String brokerUrl)
    {
        if ("2".equals(brokerId))
        {
            if (UserSessionManager.hasPrivacyAgreement(this.baseActivity)) {
                AppEnvironment.initMacAddress();
            }
            brokerUrl = brokerUrl + "&opStation=MAC:" + AppEnvironment.mac + ";IMEI:" + AppEnvironment.imei;
        }
        currentBrokerId = brokerId;
        BrokerTradeHelper.sendLoginRecord(brokerId, 1);
        // Id "9" adds no child. It requests a token and opens the HB business component with the
        // URL once getFinish fires, leaving the visible children unchanged.
        if ("9".equals(brokerId)) {
            // brokerUrl is reassigned above, so a final copy is needed for the anonymous callback
            // to capture it.
            final String url = brokerUrl;
            HuaBaoManager.requestEncrptStr(this.baseActivity, new TokenFinish()
            {
                @Override
                public void getFinish()
                {
                    HBSecurityComponent.getInstance().openHBBusinessComponent(ATradePagerFragment.this.baseActivity, url);
                }
            });
        }
        else if (webFragment == null) {
            webFragment = BrokerWebFragment.newInstance(brokerId, brokerName, brokerUrl);
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, webFragment, "broker_2").commitNowAllowingStateLoss();
        } else {
            // An existing web fragment is reused; updateBroker points it at the new broker before
            // it is shown.
            webFragment.updateBroker(brokerId, brokerName, brokerUrl);
            getChildFragmentManager().beginTransaction().show(webFragment).commitNowAllowingStateLoss();
            if (positionWrapperFragment != null) {
                getChildFragmentManager().beginTransaction().hide(positionWrapperFragment).commitNowAllowingStateLoss();
            }
            if (tradePositionFragment != null) {
                getChildFragmentManager().beginTransaction().hide(tradePositionFragment).commitNowAllowingStateLoss();
            }
            if (brokerListFragment != null) {
                getChildFragmentManager().beginTransaction().hide(brokerListFragment).commitNowAllowingStateLoss();
            }
            if (commBrokerFragment != null) {
                getChildFragmentManager().beginTransaction().hide(commBrokerFragment).commitNowAllowingStateLoss();
            }
            if (homeFragment != null) {
                getChildFragmentManager().beginTransaction().hide(homeFragment).commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * Records broker "4" before choosing the child to display.
     */
    private void showTradeHome() {
        currentBrokerId = "4";
        BrokerTradeHelper.sendLoginRecord("4", 1);
        if (homeFragment == null) {
            homeFragment = TradeNewHomeFragment.newInstance();

            // Tag "broker_3" is also used by the broker list and trade position children, so a
            // lookup by that tag can match any of the three.
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, homeFragment, "broker_3").commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(homeFragment).commitNowAllowingStateLoss();
            if (webFragment != null) {
                getChildFragmentManager().beginTransaction().hide(webFragment).commitNowAllowingStateLoss();
            }
            if (tradePositionFragment != null) {
                getChildFragmentManager().beginTransaction().hide(tradePositionFragment).commitNowAllowingStateLoss();
            }
            if (positionWrapperFragment != null) {
                getChildFragmentManager().beginTransaction().hide(positionWrapperFragment).commitNowAllowingStateLoss();
            }
            if (commBrokerFragment != null) {
                getChildFragmentManager().beginTransaction().hide(commBrokerFragment).commitNowAllowingStateLoss();
            }
            if (brokerListFragment != null) {
                getChildFragmentManager().beginTransaction().hide(brokerListFragment).commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * Records broker "1" and brings up the position wrapper. logoutTradeBroker removes this same
     * child for broker "1".
     */
    private void showHtPosition() {
        currentBrokerId = "1";
        BrokerTradeHelper.sendLoginRecord("1", 1);
        if (positionWrapperFragment == null) {
            positionWrapperFragment = new HtWrapperPosFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, positionWrapperFragment, "broker_1").commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(positionWrapperFragment).commitNowAllowingStateLoss();
            if (webFragment != null) {
                getChildFragmentManager().beginTransaction().hide(webFragment).commitNowAllowingStateLoss();
            }
            if (tradePositionFragment != null) {
                getChildFragmentManager().beginTransaction().hide(tradePositionFragment).commitNowAllowingStateLoss();
            }
            if (brokerListFragment != null) {
                getChildFragmentManager().beginTransaction().hide(brokerListFragment).commitNowAllowingStateLoss();
            }
            if (commBrokerFragment != null) {
                getChildFragmentManager().beginTransaction().hide(commBrokerFragment).commitNowAllowingStateLoss();
            }
            if (homeFragment != null) {
                getChildFragmentManager().beginTransaction().hide(homeFragment).commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * The given id is recorded and reported, but a new child is always created for "10", and an
     * existing one is shown without being told the id.
     */
    private void showCommBroker(String brokerId)
    {
        currentBrokerId = brokerId;
        BrokerTradeHelper.sendLoginRecord(brokerId, 1);
        if (commBrokerFragment == null) {
            commBrokerFragment = CommBrokerFragment.newInstance("10");
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, commBrokerFragment, "broker_10").commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(commBrokerFragment).commitNowAllowingStateLoss();
            if (positionWrapperFragment != null) {
                getChildFragmentManager().beginTransaction().hide(positionWrapperFragment).commitNowAllowingStateLoss();
            }
            if (webFragment != null) {
                getChildFragmentManager().beginTransaction().hide(webFragment).commitNowAllowingStateLoss();
            }
            if (tradePositionFragment != null) {
                getChildFragmentManager().beginTransaction().hide(tradePositionFragment).commitNowAllowingStateLoss();
            }
            if (brokerListFragment != null) {
                getChildFragmentManager().beginTransaction().hide(brokerListFragment).commitNowAllowingStateLoss();
            }
            if (homeFragment != null) {
                getChildFragmentManager().beginTransaction().hide(homeFragment).commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * Shows the trade position child for the given id. It is reached from the broker 2 and 3
     * paths, and from onBrokerLoginEvent with whatever id BrokerManager reports.
     */
    private void showTradePosition(String brokerId)
    {
        currentBrokerId = brokerId;
        BrokerTradeHelper.sendLoginRecord(brokerId, 1);
        if (tradePositionFragment == null) {
            tradePositionFragment = new TradePositionFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, tradePositionFragment, "broker_3").commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(tradePositionFragment).commitNowAllowingStateLoss();
            if (positionWrapperFragment != null) {
                getChildFragmentManager().beginTransaction().hide(positionWrapperFragment).commitNowAllowingStateLoss();
            }
            if (webFragment != null) {
                getChildFragmentManager().beginTransaction().hide(webFragment).commitNowAllowingStateLoss();
            }
            if (brokerListFragment != null) {
                getChildFragmentManager().beginTransaction().hide(brokerListFragment).commitNowAllowingStateLoss();
            }
            if (commBrokerFragment != null) {
                getChildFragmentManager().beginTransaction().hide(commBrokerFragment).commitNowAllowingStateLoss();
            }
            if (homeFragment != null) {
                getChildFragmentManager().beginTransaction().hide(homeFragment).commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * Overwrites any earlier flag for the same id; read back through isBrokerLoggedIn.
     */
    public static void setBrokerLoggedIn(String brokerId, boolean isLoggedIn)
    {
        brokerLoginStates.put(brokerId, Boolean.valueOf(isLoggedIn));
    }

    /**
     * Sticky, so a change posted before registration is still delivered. Removing it stops the
     * same event from replaying on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBrokerDataChangedEvent(BrokerTradeHelper.BrokerChangedEvent brokerChangedEvent)
    {
        EventBus.getDefault().removeStickyEvent(brokerChangedEvent);
        // Handled only while needLoginCheck is false. Once a logged-out state is recorded here,
        // later changes are dropped until needLoginCheck is reset.
        if (!needLoginCheck) {
            showFragmentForLoginState(false);
            needLoginCheck = (!UserSessionManager.isLogin());
        }
    }

    /**
     * Re-posts the broker as a logout event, so onBrokerLogout here and any other subscriber
     * handle it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrokerDialogEvent(BrokerEvent event)
    {
        EventBus.getDefault().post(new BrokerLogoutEvent(event.getBrokerId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrokerListEvent(BrokerPlaceholderEvent event)
    {
        // Any BrokerPlaceholderEvent brings the broker list to the front.
        showBrokerListFragment();
    }

    /**
     * Sticky and removed at once, like the broker change event. No action unless BrokerManager is
     * logged in with broker info available.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBrokerLoginEvent(BrokerLoginEvent brokerLoginEvent)
    {
        EventBus.getDefault().removeStickyEvent(brokerLoginEvent);
        if ((BrokerManager.isLogin()) && (BrokerManager.getCurrentBrokerInfo() != null)) {
            // Skips the switch when a "broker_3" child exists and the recorded id already matches.
            // Because home and the list share that tag, an added home or list child also satisfies
            // the check.
            if ((getChildFragmentManager().findFragmentByTag("broker_3") != null) &&
                    (TextUtils.equals(currentBrokerId, BrokerManager.getCurrentBrokerInfo().getBrokerID()))) {
                return;
            }
            currentBrokerId = BrokerManager.getCurrentBrokerInfo().getBrokerID();
            showTradePosition(BrokerManager.getCurrentBrokerInfo().getBrokerID());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrokerLogout(BrokerLogoutEvent event) {
        showBrokerListFragment();
        // The list is shown first, and the trade logout and child removal follow 500 ms later. The
        // Handler is created on the main thread, which ThreadMode.MAIN ensures.
        new Handler().postDelayed(() -> logoutTradeBroker(event), 500L);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBrokerSelectEvent(BrokerSelectEvent event)
    {
        // The sticky selection is consumed before anything else, so it is handled once even if the
        // login page opens instead.
        EventBus.getDefault().removeStickyEvent(event);
        // When toLoginPage returns true, the selection is dropped.
        if (UserSessionManager.toLoginPage(RequestManager2.activity, 1)) {
            return;
        }
        BrokerData data = event.getBrokerData();
        // Broker "10" needs a loginSource. Without one the user is sent to FindPwdNewActivity with
        // flag true and type 2. This branch returns before the channel report at the end.
        if ("10".equals(data.getBrokerID())) {
            if (TextUtils.isEmpty(UserSessionManager.loginSource)) {
                ActivityRequestContext context = new ActivityRequestContext();
                context.setBoo(true);
                context.setType(2);
                moveNextActivity(FindPwdNewActivity.class, context);
            } else {
                showCommBroker(data.getBrokerID());
            }
            return;
        } else {
            // Every non-"10" selection first ends the Huaxin normal trade and T system sessions.
            com.talrevel.trade.TradeManager.logoutHuaxinNormalTrade();
            com.talrevel.trade.TradeManager.logoutTSystem();
            if ("4".equals(data.getBrokerID())) {
                showTradeHome();
                return;
            } else if ("1".equals(data.getIsuseH5())) {
                showBrokerWebPage(data.getBrokerID(), data.getBrokerName(), data.getTradeUrl());
            } else if ("1".equals(data.getBrokerID())) {
                showHtPosition();
            } else if (("2".equals(data.getBrokerID())) || ("3".equals(data.getBrokerID()))) {
                // Broker 2 or 3 reuses the position screen only when BrokerManager is logged in to
                // that same broker; otherwise the login-for-order flow opens.
                if ((BrokerManager.isLogin()) && (TextUtils.equals(BrokerManager.getCurrentBrokerInfo().getBrokerID(), data.getBrokerID()))) {
                    showTradePosition(data.getBrokerID());
                } else {
                    BrokerTradeHelper.openBrokerForOrder(data, false, (SystemBasicActivity)getActivity());
                }
            } else if (TextUtils.isEmpty(UserSessionManager.loginSource)) {
                ActivityRequestContext context = new ActivityRequestContext();
                context.setBoo(true);
                context.setType(2);
                moveNextActivity(FindPwdNewActivity.class, context);
            } else {
                try {
                    // Integer.parseInt throws on a non-numeric id. Any exception here is
                    // swallowed, and the event below is still reported.
                    com.talrevel.trade.TradeManager.startNormalAccountPage(Integer.parseInt(data.getBrokerID()), getContext());
                } catch (Exception e) {}
            }
        }
        // Reports "tran_A_tran" followed by the id, for example "tran_A_tran1" for broker "1".
        // Home and broker "10" returned earlier and are not reported.
        ChannelEventReporter.reportEvent(getContext(), "tran_A_tran" + data.getBrokerID());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Registration makes pending sticky events (selection, change, login) deliverable to this
        // fragment.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        // Unregisters to match onCreate, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs once, the first time the fragment becomes visible: it resets and refreshes broker info,
     * then sets needLoginCheck to whether the user is logged out.
     */
    @Override
    public void onFirstVisible()
    {
        super.onFirstVisible();
        contentView = getView().findViewById(R.id.fragmentContent);
        BrokerTradeHelper.resetCurrentBroker();
        BrokerTradeHelper.refreshBrokerInfo();
        if (UserSessionManager.isLogin()) {
            needLoginCheck = false;
        } else {
            needLoginCheck = true;
        }
    }

    @Override
    public void onFragmentResume(boolean firstResume)
    {
        super.onFragmentResume(firstResume);
        // The first resume is skipped, since onFirstVisible covers it. Later resumes show home
        // when logged out, or re-evaluate with isToLogin true, which can open a broker login.
        if (!firstResume) {
            if (!UserSessionManager.isLogin()) {
                showTradeHome();
            } else {
                showFragmentForLoginState(true);
            }
        }
    }

    @Override
    public void onNetWorkChange(boolean isNetworkEnabled)
    {
        // Runs the base handling first, then forwards the same flag to the children.
        super.onNetWorkChange(isNetworkEnabled);
        notifyChildrenNetworkChange(isNetworkEnabled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrokerListEvent(BrokerStateRefreshEvent event)
    {
        // If the list was last shown ("-1"), home replaces it; otherwise the screen is
        // re-evaluated without prompting any broker login.
        if ("-1".equals(currentBrokerId)) {
            showTradeHome();
        } else {
            showFragmentForLoginState(false);
        }
    }

    @Override
    protected int getLayoutId()
    {
        // This layout must contain R.id.fragmentContent, the container every child is added to.
        return R.layout.trade_pager_fragment;
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    public void updateViewData(int id, String result, String param) {

    }
}
