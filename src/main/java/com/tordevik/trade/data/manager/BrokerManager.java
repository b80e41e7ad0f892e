/*
 * Keeps the single process-wide broker session: the application context, the app-info hook, a map
 * of brokers keyed by broker ID and the broker currently logged in. Tokens are stored in
 * SharedPreferences through BrokerSharedPreferencesManager, one file per key and broker ID, and
 * are copied onto the in-memory BrokerInfo when a session is restored or saved. init must run
 * before anything that reads or writes preferences, because those calls use the context it stores.
 * openBrokerA either reuses the live session, restores stored tokens or opens the login screen;
 * saveBroker records a fresh login; logout and clear undo it; toNext then picks the screen to
 * show.
 */
package com.tordevik.trade.data.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tordevik.trade.BonusRepoActivity;
import com.tordevik.trade.BrokerLoginActivity;
import com.tordevik.trade.BrokerNewBuyActivity;
import com.tordevik.trade.R;
import com.tordevik.trade.TradePwdDialogFragment;
import com.nortavo.trade.TradeRealDateHistoryActivity;
import com.nortavo.trade.TradeRealOrderActivity;
import com.tordevik.trade.activity.baisc.BrokerRequestContext;
import com.tordevik.trade.data.IAppInfo;
import com.tordevik.trade.data.entity.BrokerLoginData;
import com.tordevik.trade.data.resolver.impl.TradeDataParseUtil;
import com.tordevik.trade.event.BrokerLoginEvent;
import com.tordevik.trade.network.BrokerNetwork;
import com.tordevik.trade.tools.BrokerCommonUtils;
import com.tordevik.trade.tools.BrokerToastTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BrokerManager {
    /**
     * Brokers that completed a login through saveBroker, keyed by broker ID; clear walks this map
     * to wipe each one's stored tokens.
     */
    private static HashMap<String, BrokerInfo> brokers = new HashMap<>();
    /**
     * Broker of the live session; isLogin also needs both of its tokens to be non-empty. It is set
     * only through setCurrentBrokerInfo, which also repoints BrokerNetwork.TRADE_URL.
     */
    private static BrokerInfo currentBrokerInfo;
    /**
     * Application context saved by init and null until then, so init must run before any
     * preference read or write in this class.
     */
    private static Context appContext;
    private static IAppInfo sAppInfo;
    /**
     * One-shot guard for initBroker; nothing in this class resets it, so only the first call has
     * effect.
     */
    private static boolean isInitBorker = false;//是否已经初始化用户券商信息

    /**
     * Shows the trade password dialog through the activity's support fragment manager; the
     * Fragment overload further down uses the child fragment manager with the same tag.
     */
    public static void callInputPwd(FragmentActivity activity) {
        TradePwdDialogFragment dialogFragment = new TradePwdDialogFragment();
        dialogFragment.show(activity.getSupportFragmentManager(), "broker_input_pwd_dialog");
    }

    /**
     * 退出券商关联操作，清除本地数据等
     */
    public static void clear() {
        // logout runs first, so the current broker leaves the map and loses its tokens before the
        // loop handles the remaining entries.
        logout();
        for (Map.Entry<String, BrokerInfo> entry : brokers.entrySet()) {
            BrokerInfo brokerInfo = entry.getValue();
            // Token files are cleared per broker ID; stored account values are left in place.
            BrokerSharedPreferencesManager.clearData(appContext, BrokerSharedPreferencesManager.TRADE_TOKEN, brokerInfo.getBrokerID());
            BrokerSharedPreferencesManager.clearData(appContext, BrokerSharedPreferencesManager.QUERY_TOKEN, brokerInfo.getBrokerID());
        }
        brokers.clear();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static IAppInfo getAppInfo() {
        return sAppInfo;
    }

    /**
     * The stored account value is a comma-separated list whose entries carry '&'-separated fields,
     * and the first field of the first entry is returned. For "A1&x,B2&y" the result is "A1".
     */
    public static String getBrokerAccount(String brokerId) {
        String mText = BrokerSharedPreferencesManager.readStringData(appContext, BrokerSharedPreferencesManager.TRADE_ACCOUNT, brokerId);
        if (BrokerCommonUtils.isNull(mText)) {
            return null;
        }
        String[] m_Account = mText.split(",");
        List<String> m_AccountList = new ArrayList<>();
        for (int i = 0; i < m_Account.length; i++) {
            m_AccountList.add(m_Account[i]);
        }
        // split drops trailing empty strings, so a value made only of commas, such as ",,", gives
        // no entries and returns null here.
        if (m_AccountList.size() <= 0) {
            return null;
        } else {
            String account = m_AccountList.get(0);//默认是第一个
            return account.split("&")[0];
        }
    }

    /**
     * Fixed broker IDs map to their own logo drawables; any other ID, null included, falls through
     * to the default drawable in the last branch.
     */
    public static int getBrokerLogoResId(String brokerId) {
        int resId;
        if ("1".equals(brokerId)) {
            resId = R.drawable.trade_logo_nortavo;
        } else if ("2".equals(brokerId)) {
            resId = R.drawable.trade_logo_hengtai;
        } else if ("5".equals(brokerId)) {
            resId = R.drawable.trade_logo_guotaijunan;
        } else if ("6".equals(brokerId)) {
            resId = R.drawable.trade_logo_taipingyang;
        } else if ("7".equals(brokerId)) {
            resId = R.drawable.trade_logo_zhongtai;
        } else if ("8".equals(brokerId)) {
            resId = R.drawable.trade_logo_lianchu;
        } else if ("9".equals(brokerId)) {
            resId = R.drawable.trade_logo_huabao;
        } else if ("10".equals(brokerId)) {
            resId = R.drawable.trade_logo_huaxin;
        } else if ("11".equals(brokerId)) {
            resId = R.drawable.trade_logo_wukuang;
        } else if ("14".equals(brokerId)) {
            resId = R.drawable.trade_logo_datong;
        } else {
            resId = R.drawable.trade_logo_xinshidai;
        }
        return resId;
    }

    /**
     * Same parsing as getBrokerAccount, but only for the live session's broker; returns null when
     * not logged in.
     */
    public static String getCurrentBrokerAccount() {
        if (isLogin() && currentBrokerInfo != null) {
            String mText = BrokerSharedPreferencesManager.readStringData(appContext, BrokerSharedPreferencesManager.TRADE_ACCOUNT, currentBrokerInfo.getBrokerID());
            if (BrokerCommonUtils.isNull(mText)) {
                return null;
            }
            String[] m_Account = mText.split(",");
            List<String> m_AccountList = new ArrayList<>();
            for (int i = 0; i < m_Account.length; i++) {
                m_AccountList.add(m_Account[i]);
            }
            if (m_AccountList.size() <= 0) {
                return null;
            } else {
                String account = m_AccountList.get(0);//默认是第一个
                return account.split("&")[0];
            }
        }
        return null;
    }

    /**
     * Masks the middle of the current account, keeping length/4 leading characters and everything
     * from floor(length*0.75). For "abcdefghij" (length 10) it keeps "ab" and "hij", giving
     * "ab****hij".
     */
    public static String getCurrentBrokerAccountHint() {
        String account = getCurrentBrokerAccount();
        // A null or empty account gives null, not a masked string.
        if (TextUtils.isEmpty(account)) return null;
        return account.substring(0, account.length() / 4)
                + "****"
                + account.substring((int) Math.floor(account.length() * 0.75));
    }

    public static BrokerInfo getCurrentBrokerInfo() {
        return currentBrokerInfo;
    }

    /**
     * 获取资金等信息
     *
     * @param brokerCode 券商ID
     * @param account    资金账号
     */
    public static void getEnableFund(String brokerCode, String account, int validsign, TradeManager.OnGetBalance callback) {
        // Pure delegation; TradeManager sends the request and reports the result through the
        // callback.
        TradeManager.getBalance(brokerCode, account, validsign, callback);
    }

    /**
     * Reads the query token stored for this broker ID, or null when none has been saved.
     */
    public static String getQueryToken(String brokerId) {
        return BrokerSharedPreferencesManager.readStringData(appContext, BrokerSharedPreferencesManager.QUERY_TOKEN, brokerId);
    }

    public static String getTradeToken(String brokerId) {
        return BrokerSharedPreferencesManager.readStringData(appContext, BrokerSharedPreferencesManager.TRADE_TOKEN, brokerId);
    }

    /**
     * 初始化
     *
     * @param context      上下文
     * @param realAction   交易相关操作接口
     * @param baseAppInfos app信息接口
     */
    public static void init(Context context, BrokerTradeAction realAction, IAppInfo baseAppInfos) {
        // Keeping the application context means the static field never holds the caller's
        // Activity.
        BrokerManager.appContext = context.getApplicationContext();
        BrokerManager.sAppInfo = baseAppInfos;
        BrokerToastTool.initToast(appContext);
        BrokerCommonDataManager.init(appContext);
        // openBrokerA later calls realAction through BrokerActionManager, so this must be set
        // before any login flow starts.
        BrokerActionManager.setTradeRealAction(realAction);
        // Re-initialising forgets the registered brokers but leaves their stored tokens and the
        // current broker untouched.
        brokers.clear();
    }

    /**
     * 初始化用户券商的信息
     *
     * @param brokerInfo 用户自己选择的券商
     * @param userId     用户的的ID
     */
    public static void initBroker(@NonNull BrokerInfo brokerInfo, @NonNull String userId) {
        // Returns at once on every call after the first, even when a different broker is passed.
        if (isInitBorker) {
            return;
        }
        isInitBorker = true;
        BrokerTools.userId = userId;
        String TradeToken = getTradeToken(brokerInfo.getBrokerID());
        String QueryToken = getQueryToken(brokerInfo.getBrokerID());
        // Restores a session only when none is active and both tokens were stored for this broker;
        // otherwise only the user ID is recorded.
        if (currentBrokerInfo == null && !TextUtils.isEmpty(TradeToken) && !TextUtils.isEmpty(QueryToken)) {
            setCurrentBrokerInfo(brokerInfo);
            brokerInfo.setTradeToken(TradeToken);
            brokerInfo.setQueryToken(QueryToken);
        }
    }

    /**
     * Logged in means there is a current broker and both of its tokens are non-empty; logout nulls
     * both, so this check turns false.
     */
    public static boolean isLogin() {
        return currentBrokerInfo != null && !TextUtils.isEmpty(currentBrokerInfo.getTradeToken()) && !TextUtils.isEmpty(currentBrokerInfo.getQueryToken());
    }

    /**
     * 退出交易账户，清除本地的数据
     */
    public static void logout() {
        // Without a session there is nothing to clear, and no broadcast is sent.
        if (currentBrokerInfo == null) {
            return;
        }
        brokers.remove(currentBrokerInfo.getBrokerID());
        BrokerSharedPreferencesManager.clearData(appContext, BrokerSharedPreferencesManager.TRADE_TOKEN, currentBrokerInfo.getBrokerID());
        BrokerSharedPreferencesManager.clearData(appContext, BrokerSharedPreferencesManager.QUERY_TOKEN, currentBrokerInfo.getBrokerID());

        // The tokens are also nulled on the object, so any other holder of this BrokerInfo sees it
        // as logged out.
        currentBrokerInfo.setQueryToken(null);
        currentBrokerInfo.setTradeToken(null);
        currentBrokerInfo = null;

        // Other components learn of the logout through this broadcast action.
        Intent i = new Intent("com.tordevik.trade.logout");
        appContext.sendBroadcast(i);
    }

    /**
     * 交易登录入口
     *
     * @param context     上下文
     * @param type        需要跳转到哪个页面
     * @param contextReq  页面跳转传输带的数据
     * @param brokerInfo  券商信息
     * @param userId      用户的Id
     */
    public static void openBrokerA(Context context, int type, BrokerRequestContext contextReq, BrokerInfo brokerInfo, String userId) {
        // The user ID is recorded on every call, before any branch runs.
        BrokerTools.userId = userId;
        // Live session for the same broker ID: go straight to the target screen. currentBrokerInfo
        // cannot be null here because isLogin already checked it.
        if (isLogin() && BrokerManager.currentBrokerInfo.getBrokerID().equals(brokerInfo.getBrokerID())) {//已经登陆
            BrokerManager.toNext(context, type, contextReq);
            BrokerActionManager.realAction.onLoginSucceed(appContext, brokerInfo);
        } else if (getQueryToken(brokerInfo.getBrokerID()) != null && getTradeToken(brokerInfo.getBrokerID()) != null) {//登陆成功过
            setCurrentBrokerInfo(brokerInfo);
            brokerInfo.setTradeToken(getTradeToken(brokerInfo.getBrokerID()));
            brokerInfo.setQueryToken(getQueryToken(brokerInfo.getBrokerID()));
            BrokerManager.toNext(context, type, contextReq);
            BrokerActionManager.realAction.onLoginSucceed(appContext, brokerInfo);
        } else {//从来没有登录
            // No stored tokens: the target page, the broker and the request go to the login screen
            // instead of navigating.
            Intent intent = new Intent(context, BrokerLoginActivity.class);
            intent.putExtra("nextType", type);
            intent.putExtra("broker", brokerInfo);
            intent.putExtra("initRequest", contextReq);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context; the other navigation helpers repeat this check.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 缓存用户的登录信息
     *
     * @param brokerInfo 券商信息
     * @param queryToken 查询Token
     * @param tradeToken 交易Token
     */
    public static void saveBroker(BrokerInfo brokerInfo, String queryToken, String tradeToken) {
        // The tokens are put on the object before it becomes current, so isLogin is true as soon
        // as setCurrentBrokerInfo has also switched the trade URL.
        brokerInfo.setQueryToken(queryToken);
        brokerInfo.setTradeToken(tradeToken);
        setCurrentBrokerInfo(brokerInfo);
        saveQueryToken(brokerInfo.getBrokerID(), queryToken);
        saveTradeToken(brokerInfo.getBrokerID(), tradeToken);
        // Registering the broker in the map lets clear wipe its token files later.
        brokers.put(brokerInfo.getBrokerID(), brokerInfo);
    }

    public static void saveQueryToken(String brokerId, String queryToken) {
        BrokerSharedPreferencesManager.saveStringData(appContext, BrokerSharedPreferencesManager.QUERY_TOKEN, brokerId, queryToken);
    }

    public static void saveTradeToken(String brokerId, String tradeToken) {
        BrokerSharedPreferencesManager.saveStringData(appContext, BrokerSharedPreferencesManager.TRADE_TOKEN, brokerId, tradeToken);
    }

    public static void setAppInfo(IAppInfo appInfo) {
        BrokerManager.sAppInfo = appInfo;
    }

    public static void setCurrentBrokerInfo(BrokerInfo currentBrokerInfo) {
        BrokerManager.currentBrokerInfo = currentBrokerInfo;
        // Every call also switches the network layer's trade URL to this broker, so requests made
        // afterwards go to it.
        BrokerNetwork.TRADE_URL = currentBrokerInfo.getTradeUrl();
    }

    /**
     * 跳转到逆回购页面
     *
     * @param context    上下文
     * @param contextReq 页面携带数据
     */
    private static void toLend(Context context, BrokerRequestContext contextReq) {
        Intent intent = new Intent(context, BonusRepoActivity.class);
        intent.putExtra("initRequest", contextReq);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 主流程
     *
     * @param mContext 上下文
     */
    private static void toMain(Context mContext) {
        // No screen is started; a sticky BrokerLoginEvent is posted, so subscribers that register
        // later still receive it.
        EventBus mEventBus = EventBus.getDefault();
        mEventBus.postSticky(new BrokerLoginEvent());
    }

    /**
     * 新股申购
     *
     * @param mContext 上下文
     */
    private static void toNew(Context mContext) {
        Intent mIntent = new Intent(mContext, BrokerNewBuyActivity.class);
        if (!(mContext instanceof Activity)) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
    }

    /**
     * 去到哪一个页面
     *
     * @param context    上下文
     * @param action     活动ID
     * @param contextReq 携带的参数实体类
     */
    public static void toNext(Context context, int action, BrokerRequestContext contextReq) {
        // Action codes: 2 opens TradeRealOrderActivity, 3 BonusRepoActivity, 4
        // BrokerNewBuyActivity, and -1 stays put; any other value, such as 0, posts the login
        // event instead.
        if (action == 2) {
            toTrade(context, contextReq);
        } else if (action == 3) {
            toLend(context, contextReq);
        } else if (action == -1) {
            // 不跳转
        } else if (action == 4) {
            toNew(context);
        } else {
            toMain(context);
        }
    }

    /**
     * 跳转到当日委托
     *
     * @param activity 用户当前所在的Activity
     */
    public static void toTodayEntrust(Activity activity) {
        // The request travels to TradeRealDateHistoryActivity as a Serializable under initRequest,
        // the same key the other screens read. No new-task flag is needed because the caller is an
        // Activity.
        BrokerRequestContext requestContext = new BrokerRequestContext(-1);
        requestContext.setTitle("当日委托");
        requestContext.setType(2);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", requestContext);
        intent.putExtras(bundle);
        intent.setClass(activity, TradeRealDateHistoryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到交易页面
     *
     * @param context    上下文
     * @param contextReq 页面携带数据
     */
    private static void toTrade(Context context, BrokerRequestContext contextReq) {
        Intent intent = new Intent(context, TradeRealOrderActivity.class);
        intent.putExtra("initRequest", contextReq);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 买入/卖出委托界面数据提交
     *
     * @param brokerCode   券商代码
     * @param account      交易账户
     * @param stockCode    股票代码
     * @param quantity     数量
     * @param tradeInputed 委托回调
     */
    public static void trade(String brokerCode, String account, String stockCode, String quantity, boolean validSign, boolean tradeType, TradeManager.TradeCallback tradeInputed) {
        TradeManager.trade(brokerCode, account, stockCode, quantity, validSign, tradeType, tradeInputed);
    }

    /**
     * 刷新交易的Token，保存对应的交易账户的信息
     *
     * @param json    返回的json文本数据
     * @param context 上下文
     */
    public static void updateTradeToken(String json, Context context) {
        // When parsing gives no login data, the stored token is left unchanged.
        BrokerLoginData loginData = TradeDataParseUtil.getLoginData(json);
        if (loginData == null) {
            return;
        }
        // Requires a current broker. Both the stored file and the in-memory object get the new
        // trade token, while the query token stays as it was.
        saveTradeToken(getCurrentBrokerInfo().getBrokerID(), loginData.getTradeToken());
        getCurrentBrokerInfo().setTradeToken(loginData.getTradeToken());
    }

    public static void callInputPwd(Fragment fragment) {
        TradePwdDialogFragment dialogFragment = new TradePwdDialogFragment();
        dialogFragment.show(fragment.getChildFragmentManager(), "broker_input_pwd_dialog");
    }

}
