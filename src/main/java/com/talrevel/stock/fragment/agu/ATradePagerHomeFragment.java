/*
 * Hosts the A-share trade tab as one container whose child pages are swapped inside
 * R.id.fragmentContent by hiding and showing them, not by replacing them. On first visibility it
 * resets the current broker and asks BrokerTradeHelper to refresh broker info. That callback moves
 * to the UI thread and routes to a comm broker page, the position page or the home page, depending
 * on the current broker and which login holds. Later resumes run the routing again, or force the
 * home page when there is no user session. Each show method stores its page id in currentBrokerId
 * and reports it through sendLoginRecord, while a static map keeps per-broker login flags shared
 * by all instances.
 */
package com.talrevel.stock.fragment.agu;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.ixrira.data.UserInfo;

import com.talrevel.stock.fragment.TradePositionFragment;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.ABrokerListFragment;
import com.talrevel.stock.haitongtrade.HtWrapperPosFragment;
import com.talrevel.stock.haitongtrade.HuaBaoManager;
import com.talrevel.stock.haitongtrade.TokenFinish;
import com.talrevel.trade.TradeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ATradePagerHomeFragment extends BaseLazyLoadFragment {

    /**
     * Shared by every instance for the life of the process; keys are broker id strings, and a
     * missing key reads as logged out in isBrokerLoggedIn.
     */
    private static HashMap<String, Boolean> brokerLoginStates = new HashMap();

    public static void clearBrokerLoginStates() {
        brokerLoginStates.clear();
    }
    /**
     * Hidden children are still added, so they get the change too; a null or empty child list
     * makes this a no-op.
     */
    private void dispatchNetworkChange(boolean isConnected){
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if(fragments == null || fragments.isEmpty()) return;
        for(Fragment fragment : fragments){
            if(fragment instanceof BaseFragment && fragment.isAdded()){
                BaseFragment baseFragment = (BaseFragment) fragment;
                baseFragment.onNetWorkChange(isConnected);
            }
        }
    }

    /**
     * The containsKey check is needed because get returns null for an unknown id, and unboxing
     * that null into a boolean would throw a NullPointerException.
     */
    public static boolean isBrokerLoggedIn(String brokerId) {
        if (!brokerLoginStates.containsKey(brokerId)) {
            return false;
        }
        return brokerLoginStates.get(brokerId);
    }

    /**
     * Child pages are created lazily; each field stays null until its show method first adds it,
     * and the show methods skip null fields when hiding.
     */
    TradeNewHomeFragment homeFragment;
    //持仓页
    HtWrapperPosFragment positionFragment;
    //券商Web
    BrokerWebFragment webFragment;
    //券商持仓
    TradePositionFragment tradePositionFragment;
    //通用券商页面
    private Map<String, CommBrokerFragment> commBrokerFragments = new HashMap<>();
    //券商列表
    ABrokerListFragment brokerListFragment;

    /**
     * Set in onFirstVisible to true when UserSessionManager reports no login at that moment;
     * resumes do not update it.
     */
    boolean offline;


    public static ATradePagerHomeFragment newInstance() {
        Bundle args = new Bundle();
        ATradePagerHomeFragment fragment = new ATradePagerHomeFragment();
        fragment.setArguments(args);
        // Turns off lazy inflation in BaseLazyLoadFragment, but routing still waits for
        // onFirstVisible and the broker refresh callback.
        fragment.setInflateLazy(false);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trade_pager_fragment;
    }

    private View contentView;

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The container every child page is added to; it is looked up here because initView is
        // empty.
        contentView = getView().findViewById(R.id.fragmentContent);
        // The current broker is reset before the refresh starts, and nothing is shown here; the
        // first page appears only when the callback reaches handleRefreshMessage.
        BrokerTradeHelper.resetCurrentBroker();
        BrokerTradeHelper.refreshBrokerInfoThen(message -> handleRefreshMessage(message));
        if (UserSessionManager.isLogin()) {
            offline = false;
        } else {
            offline = true;
        }

    }

    @Override
    public void onFragmentResume(boolean firstResume) {
        super.onFragmentResume(firstResume);
        // The first resume is skipped because onFirstVisible already starts routing through the
        // refresh callback; without a session the home page is forced whatever the current broker
        // is.
        if (!firstResume) {
            if (!UserSessionManager.isLogin()) {
                showHomeFragment();
            } else {
                routeByLoginState(true);
            }
        }
    }

    @Override
    public void onNetWorkChange(boolean isConnected) {
        super.onNetWorkChange(isConnected);
        dispatchNetworkChange(isConnected);
    }

    //根据当前券商的登录状态, 显示路由
    private void routeByLoginState(boolean isToLogin) {
        // Checks run in order and the first match wins. Broker 10 with a Huaxin normal trade login
        // goes to comm page "10", broker 20 with normal trade login 20 goes to comm page "20", a
        // Nortavo-style broker (Nortavo or Agu type 1) with a UserInfo login goes to the position
        // page, and anything else goes home. For example, a Nortavo broker whose UserInfo is
        // logged out falls through to the home page.
        boolean isNortavoStyle = BrokerTradeHelper.isNortavoBroker() || BrokerTradeHelper.isAguType1();
        if (BrokerTradeHelper.isAgu10Broker() && TradeManager.isHuaxinNormalTradeLogin()) {
            showCommBroker("10");
        } else if(BrokerTradeHelper.isAgu20Broker() && TradeManager.isNormalTradeLogin(20)) {
            showCommBroker("20");
        } else if (isNortavoStyle && UserInfo.getInstance().isLogined()) {
            showPositionFragment();
        } else {
            showHomeFragment();
        }
    }

    private void openBrokerWeb(String brokerId, String brokerName, String url) {
        // Broker "2" gets an opStation parameter joined with "&", so its URL must already carry a
        // query string; the MAC is refreshed only after the privacy agreement, otherwise the
        // current AppEnvironment.mac value is used.
        if ("2".equals(brokerId)) {
            if (UserSessionManager.hasPrivacyAgreement(baseActivity)) {
                AppEnvironment.initMacAddress();
            }
            url = url + "&opStation=MAC:" + AppEnvironment.mac + ";IMEI:" + AppEnvironment.imei;
        }
        currentBrokerId = brokerId;
        BrokerTradeHelper.sendLoginRecord(brokerId, 1);
        // Broker "9" opens the HB component once the encrypted token request finishes, then
        // returns without switching child pages, so the page already visible stays visible even
        // though currentBrokerId and the login record were updated above.
        if ("9".equals(brokerId)) {
            // Copied into a final local because url may be reassigned above, and the anonymous
            // class can only capture effectively final variables.
            String finalUrl = url;
            HuaBaoManager.requestEncrptStr(baseActivity, new TokenFinish() {
                @Override
                public void getFinish() {
                    HBSecurityComponent.getInstance().openHBBusinessComponent(baseActivity, finalUrl);
                }
            });
            return;
        }
        // Every show method uses the same pattern. It creates and adds its fragment on first use,
        // or shows it on later calls, and hides each other child that exists.
        if (webFragment == null) {
            webFragment = BrokerWebFragment.newInstance(brokerId, brokerName, url);
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, webFragment, "broker_2").commitNowAllowingStateLoss();
        } else {
            // One web fragment serves every broker opened this way; later calls swap its broker
            // details instead of adding another fragment.
            webFragment.updateBroker(brokerId, brokerName, url);
            getChildFragmentManager().beginTransaction().show(webFragment).commitNowAllowingStateLoss();
        }
        if (positionFragment != null) {
            getChildFragmentManager().beginTransaction().hide(positionFragment).commitNowAllowingStateLoss();
        }
        if (tradePositionFragment != null) {
            getChildFragmentManager().beginTransaction().hide(tradePositionFragment).commitNowAllowingStateLoss();
        }
        if (brokerListFragment != null) {
            getChildFragmentManager().beginTransaction().hide(brokerListFragment).commitNowAllowingStateLoss();
        }
        hideCommBrokerFragments();
        if (homeFragment != null) {
            getChildFragmentManager().beginTransaction().hide(homeFragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * Id of the page last routed to: "4" for home, "1" for the position page, "-1" for the broker
     * list, or a broker id.
     */
    private String currentBrokerId;

    /**
     * Each cached comm page is hidden in its own immediate transaction; the null and size checks
     * just skip the loop when nothing is cached.
     */
    private void hideCommBrokerFragments() {
        if(commBrokerFragments != null && commBrokerFragments.size() > 0) {
            for(Map.Entry<String, CommBrokerFragment> entry: commBrokerFragments.entrySet()) {
                CommBrokerFragment fragment = entry.getValue();
                getChildFragmentManager().beginTransaction().hide(fragment).commitNowAllowingStateLoss();
            }
        }
    }

    private void showHomeFragment() {
        // Returns before any state change or login record when the fragment is detached, since its
        // child fragment manager cannot be used then.
        if (!isAdded()) return;
        // The home page is recorded under id "4".
        currentBrokerId = "4";
        BrokerTradeHelper.sendLoginRecord("4", 1);
        if (homeFragment == null) {
            homeFragment = TradeNewHomeFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, homeFragment, "broker_3").commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(homeFragment).commitNowAllowingStateLoss();
        }
        if (webFragment != null) {
            getChildFragmentManager().beginTransaction().hide(webFragment).commitNowAllowingStateLoss();
        }
        if (tradePositionFragment != null) {
            getChildFragmentManager().beginTransaction().hide(tradePositionFragment).commitNowAllowingStateLoss();
        }
        if (positionFragment != null) {
            getChildFragmentManager().beginTransaction().hide(positionFragment).commitNowAllowingStateLoss();
        }
        hideCommBrokerFragments();
        if (brokerListFragment != null) {
            getChildFragmentManager().beginTransaction().hide(brokerListFragment).commitNowAllowingStateLoss();
        }
    }

    private void showPositionFragment() {
        // The Nortavo-style position page is recorded under id "1".
        currentBrokerId = "1";
        BrokerTradeHelper.sendLoginRecord("1", 1);
        if (positionFragment == null) {
            positionFragment = new HtWrapperPosFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, positionFragment, "broker_1").commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(positionFragment).commitNowAllowingStateLoss();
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
        hideCommBrokerFragments();
        if (homeFragment != null) {
            getChildFragmentManager().beginTransaction().hide(homeFragment).commitNowAllowingStateLoss();
        }
    }

    private void showCommBroker(String brokerId) {
        currentBrokerId = brokerId;
        BrokerTradeHelper.sendLoginRecord(brokerId, 1);
        CommBrokerFragment fragment = commBrokerFragments.get(brokerId);
        // All comm pages are hidden before the target is shown, because the reverse order would
        // hide the page just shown; switching from "10" to "20" hides "10" and then adds or shows
        // "20".
        hideCommBrokerFragments();
        if (fragment == null) {
            fragment = CommBrokerFragment.newInstance(brokerId);
            commBrokerFragments.put(brokerId, fragment);
            // The tag is built from the id, for example "broker_10", and the page is cached so
            // later calls show it instead of adding a duplicate.
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, fragment, "broker_" + brokerId).commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
        }
        if (positionFragment != null) {
            getChildFragmentManager().beginTransaction().hide(positionFragment).commitNowAllowingStateLoss();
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

    private void showTradePosition(String brokerId) {
        currentBrokerId = brokerId;

        BrokerTradeHelper.sendLoginRecord(brokerId, 1);
        // One TradePositionFragment is shared by every broker id; only currentBrokerId and the
        // login record change from call to call.
        if (tradePositionFragment == null) {
            tradePositionFragment = new TradePositionFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, tradePositionFragment, "broker_3").commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(tradePositionFragment).commitNowAllowingStateLoss();
        }
        if (positionFragment != null) {
            getChildFragmentManager().beginTransaction().hide(positionFragment).commitNowAllowingStateLoss();
        }
        if (webFragment != null) {
            getChildFragmentManager().beginTransaction().hide(webFragment).commitNowAllowingStateLoss();
        }
        if (brokerListFragment != null) {
            getChildFragmentManager().beginTransaction().hide(brokerListFragment).commitNowAllowingStateLoss();
        }
        hideCommBrokerFragments();
        if (homeFragment != null) {
            getChildFragmentManager().beginTransaction().hide(homeFragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void updateViewData(int requestID, String result, String flag) {

    }

    public static void setBrokerLoginState(String brokerId, boolean isLogin) {
        // Overwrites any earlier flag for the id; isBrokerLoggedIn reads it back and
        // clearBrokerLoginStates wipes it.
        brokerLoginStates.put(brokerId, isLogin);
    }

    private void showBrokerListFragment() {
        // 回到券商列表时以 -1 标记
        if (!BrokerTradeHelper.isAgu10Broker() || !TradeManager.isHuaxinNormalTradeLogin() ) {
            currentBrokerId = "-1";
            BrokerTradeHelper.sendLoginRecord("-1", 1);
        }
        if (brokerListFragment == null) {
            brokerListFragment = ABrokerListFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, brokerListFragment, "broker_3").commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(brokerListFragment).commitNowAllowingStateLoss();
        }
        if (positionFragment != null) {
            getChildFragmentManager().beginTransaction().hide(positionFragment).commitNowAllowingStateLoss();
        }
        if (webFragment != null) {
            getChildFragmentManager().beginTransaction().hide(webFragment).commitNowAllowingStateLoss();
        }
        if (tradePositionFragment != null) {
            getChildFragmentManager().beginTransaction().hide(tradePositionFragment).commitNowAllowingStateLoss();
        }
        hideCommBrokerFragments();
        if (homeFragment != null) {
            getChildFragmentManager().beginTransaction().hide(homeFragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * 券商信息更新后重新走路由流程。
     */
    private void refreshTradeRoute() {
        // In the shown code this is reached only from handleRefreshMessage, so every broker
        // refresh reruns the full routing.
        routeByLoginState(true);
    }

    /**
     * 处理 BrokerTradeHelper.refreshBrokerInfoThen 回调，刷新路由。
     *
     * @param msg 回调消息。
     * @return 始终为 false。
     */
    private boolean handleRefreshMessage(Message msg) {
        // The refresh callback may arrive off the main thread, so routing is posted to the UI
        // thread where fragment transactions run; isAdded is checked at run time because the
        // fragment may have been detached while the request or the post was pending.
        baseActivity.runOnUiThread(() -> {
            if (isAdded()) refreshTradeRoute();
        });
        return false;
    }
}
