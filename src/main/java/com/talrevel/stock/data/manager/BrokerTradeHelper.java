/*
 * Holds the signed-in user's current broker in a shared static field and routes the user to the
 * matching trade, account-opening, login or mobile-verification screen. refreshBrokerInfo and
 * refreshBrokerInfoThen fetch broker data on a background thread, let notifyBrokerChanged compare
 * the old and new data, replace currentBroker under the class lock, post EventBus messages and
 * then call logoutIfCurrentBroker to update BrokerManager. The getters and predicates read
 * currentBroker, so their answers change once a refresh finishes or resetCurrentBroker clears it.
 * Routing methods choose a path from the broker ID and, for several, the isuseH5 flag: native
 * brokers go through BrokerManager.openBrokerA, H5 brokers go to BrokerWebActivity with a built
 * URL, and a few IDs have their own screens. Small SharedPreferences files keep the chosen trade
 * type, a guide-shown flag and a saved mobile number for each broker.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.ixrira.data.UserInfo;

import com.nortavo.trade.TradePositionActivity;
import com.tordevik.trade.activity.baisc.BrokerRequestContext;
import com.tordevik.trade.activity.baisc.BrokerSystemRequestContext;
import com.tordevik.trade.data.manager.BrokerInfo;
import com.tordevik.trade.data.manager.BrokerManager;
import com.cairh.app.sjkh.handle.SJKH;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.talrevel.stock.BrokerSelectActivity;
import com.talrevel.stock.BrokerWebActivity;
import com.talrevel.stock.FirstBuyStockActivity1;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.VerifyMobileActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.resolver.impl.BrokerResolver;
import com.talrevel.stock.data.resolver.impl.DataResolver;
import com.talrevel.stock.event.EventMessage;
import com.talrevel.stock.haitongtrade.HTRegAndLoginActivity;
import com.talrevel.stock.haitongtrade.NortavoKaihuActivity;
import com.talrevel.stock.haitongtrade.HuaBaoManager;
import com.talrevel.stock.haitongtrade.TokenFinish;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.OpenAccountRequest;
import com.talrevel.stock.request.UserRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.trade.TradeManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BrokerTradeHelper {
    
    /**
     * Empty marker event posted through EventBus when notifyBrokerChanged decides the broker
     * changed; it carries no data, so subscribers must read currentBroker themselves.
     */
    public static class BrokerChangedEvent{

    }

    /**
     * Shared by every thread: the refresh threads assign it inside a block synchronized on the
     * class, while resetCurrentBroker and all readers use it without the lock and rely on volatile
     * for visibility. Null means no broker is loaded, and each getter then returns an empty
     * string.
     */
    public static volatile BrokerData currentBroker;

    /**
     * Matches the -1 default that loadTradeType returns when nothing is stored, and it is the only
     * value for which checkTradeTypeAndRoute does any routing.
     */
    public static final int TYPE_UNSET = -1;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_BROKER_SELECT = 1;
    /**
     * Has the same value, 1, as TYPE_BROKER_SELECT; openBrokerForOrder passes it to
     * BrokerManager.openBrokerA as the next-type argument.
     */
    public static final int TYPE_BROKER_NEXT = 1;
    /**
     * checkTradeTypeAndRoute stores this in the request's next type, and openBrokerTrade later
     * hands that value to BrokerManager.openBrokerA.
     */
    public static final int TYPE_WEB_NEXT = 2;

    public static String getCurrentBrokerId() {
        return currentBroker != null ? currentBroker.getBrokerID() : "";
    }

    public static String getCurrentBrokerName() {
        return currentBroker != null ? currentBroker.getBrokerName() : "";
    }

    public static String getCurrentTradeUrl() {
        return currentBroker != null ? currentBroker.getTradeUrl() : "";
    }

    /**
     * True only when a broker is loaded and its ID is neither null nor empty, so a loaded broker
     * with an empty ID still counts as having none.
     */
    public static boolean hasCurrentBroker() {
        return currentBroker != null && !CommonUtils.isNullOrEmpty(currentBroker.getBrokerID());
    }

    public static boolean isBrokerId2() {
        return currentBroker != null && "2".equals(currentBroker.getBrokerID());
    }

    public static boolean isBrokerId3() {
        return currentBroker != null && "3".equals(currentBroker.getBrokerID());
    }

    /**
     * Matches on either field, so a broker with any ID but an A-share type of "-1" also returns
     * true.
     */
    public static boolean isBrokerIdMinusOne() {
        return currentBroker != null && ("-1".equals(currentBroker.getBrokerID()) || "-1".equals(currentBroker.getAgu()));
    }

    public static boolean isNortavoBroker() {
        return currentBroker != null && "1".equals(currentBroker.getBrokerID());
    }

    public static boolean isAguType1() {
        return currentBroker != null && "1".equals(currentBroker.getAgu());
    }

    /**
     * Checks both the A-share type and the broker ID, so a broker whose ID is "10" matches even
     * when its type differs; isAgu20Broker follows the same rule for "20".
     */
    public static boolean isAgu10Broker() {
        return currentBroker != null && ("10".equals(currentBroker.getAgu()) || "10".equals(currentBroker.getBrokerID()));
    }

    public static boolean isAgu20Broker() {
        return currentBroker != null && ("20".equals(currentBroker.getAgu()) || "20".equals(currentBroker.getBrokerID()));
    }

    public static boolean isAgu4Broker() {
        return currentBroker != null && "4".equals(currentBroker.getAgu());
    }

    /**
     * Only the exact string "1" counts as H5; a null or other value is treated as not H5 here.
     */
    public static boolean isH5Broker() {
        return currentBroker != null && "1".equals(currentBroker.getIsuseH5());
    }

    /**
     * Does not look at currentBroker at all; it needs both application-wide state fields, "1" for
     * the state and "-1" for the give status.
     */
    public static boolean isWaipanStockOpen() {
        return "1".equals(MyApplication.getInstance().waipanStockState) && "-1".equals(MyApplication.getInstance().giveStatus);
    }

    public static void resetCurrentBroker() {
        currentBroker = null;
    }

    /**
     * Runs on a new thread, so the callback is invoked on that worker thread with a null Message.
     * When the user is not logged in it returns at once after the callback; if any step throws,
     * the exception is printed and the callback is not called.
     */
    public static void refreshBrokerInfoThen(Handler.Callback callback) {
        new Thread(() -> {
            try {
                if (!UserSessionManager.isLogin()) {
                    if (callback != null) {
                        callback.handleMessage(null);
                    }
                    return;
                }
                // Request ID 269 is turned into an OpenAccountRequest by the resolver; its
                // response is read from the same object after sendPacket returns.
                OpenAccountRequest request = (OpenAccountRequest) DataResolver.getInstance().resolveRequestParams(
                        ActivityRequestContextFactory.create(269));
                NetworkClient2.sendPacket(request);
                BrokerData brokerData = BrokerResolver.parseBroker((String) request.getData());
                // notifyBrokerChanged must run before the assignment so it still sees the previous
                // broker to compare against; the class lock keeps two refresh threads from
                // interleaving this compare-and-replace.
                synchronized (BrokerTradeHelper.class) {
                    notifyBrokerChanged(currentBroker, brokerData);
                    currentBroker = brokerData;
                }
                // Posted on every successful refresh, whether or not the broker changed, unlike
                // BrokerChangedEvent.
                EventBus.getDefault().post(new EventMessage(100));
                // Runs on the worker thread after currentBroker already holds the new data.
                logoutIfCurrentBroker();
                if (callback != null) {
                    callback.handleMessage(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Same fetch-and-replace steps as refreshBrokerInfoThen, without a callback; when the user is
     * not logged in nothing is sent and currentBroker is left untouched.
     */
    public static void refreshBrokerInfo() {
        new Thread(() -> {
            try {
                if (!UserSessionManager.isLogin()) {
                    return;
                }
                OpenAccountRequest request = (OpenAccountRequest) DataResolver.getInstance().resolveRequestParams(
                        ActivityRequestContextFactory.create(269));
                NetworkClient2.sendPacket(request);
                BrokerData brokerData = BrokerResolver.parseBroker((String) request.getData());
                synchronized (BrokerTradeHelper.class) {
                    notifyBrokerChanged(currentBroker, brokerData);
                    currentBroker = brokerData;
                }
                EventBus.getDefault().post(new EventMessage(100));
                logoutIfCurrentBroker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Acts only for broker IDs "2" and "3". With isuseH5 "0" it registers the broker with
     * BrokerManager using the last login mobile; with any other isuseH5 value it logs
     * BrokerManager out, but only when BrokerManager's current broker has the same ID.
     */
    public static void logoutIfCurrentBroker() {
        if (hasCurrentBroker() && currentBroker != null) {
            String brokerId = currentBroker.getBrokerID();
            if ("2".equals(brokerId) || "3".equals(brokerId)) {
                if ("0".equals(currentBroker.getIsuseH5())) {
                    // Copies the broker fields one by one into a new BrokerInfo in a fixed
                    // argument order; openBrokerPage, openBrokerForOrder and openBrokerTrade build
                    // it the same way.
                    BrokerManager.initBroker(new BrokerInfo(
                            currentBroker.getBrokerID(),
                            currentBroker.getBrokerName(),
                            currentBroker.getBrokerImg(),
                            currentBroker.getDownUrl(),
                            currentBroker.getPackageName(),
                            currentBroker.getScheme(),
                            currentBroker.getChannel(),
                            currentBroker.getSdk(),
                            currentBroker.getBrokerInfoUrl()
                    ), UserSessionManager.lastLoginMobile);
                } else {
                    BrokerInfo brokerInfo = BrokerManager.getCurrentBrokerInfo();
                    // BrokerManager may have no broker yet, in which case there is nothing to log
                    // out.
                    if (brokerInfo == null) {
                        return;
                    }
                    if (TextUtils.equals(brokerInfo.getBrokerID(), currentBroker.getBrokerID())) {
                        BrokerManager.logout();
                    }
                }
            }
        }
    }

    /**
     * Returns the stored type, or falls back in two steps. Example: nothing stored and a current
     * broker with A-share type "1" gives 0; with no broker or type "0" but the guide flag set it
     * gives 1; otherwise it stays -1.
     */
    public static int loadTradeType(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; the stored value is read under the key "init".
        SharedPreferences prefs = context.getSharedPreferences("trade_type_save_", 0);
        int type = prefs.getInt("init", -1);
        if (type == -1 && currentBroker != null
                && !TextUtils.isEmpty(currentBroker.getAgu())
                && !TextUtils.equals(currentBroker.getAgu(), "0")) {
            type = 0;
        }
        if (type == -1) {
            SharedPreferences guidePrefs = context.getSharedPreferences("is_show_trade_guide", 0);
            if (guidePrefs.getBoolean("is_show_trade_guide", false)) {
                type = 1;
            }
        }
        return type;
    }

    /**
     * Writes through SharedPreferencesManager, so where the value lands is decided there rather
     * than by the file and key that loadTradeType reads.
     */
    public static void saveTradeType(Context context, int tradeType) {
        SharedPreferencesManager.putIntPreference(context, "trade_type_save_", tradeType);
    }

    /**
     * Empties the whole "trade_type_save_" file, so the next loadTradeType call falls back to the
     * broker and guide checks.
     */
    public static void clearTradeTypeSetting(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("trade_type_save_", 0);
        prefs.edit().clear().apply();
    }

    /**
     * Sets the flag that lets loadTradeType return 1 when no type is stored and the broker check
     * did not apply.
     */
    public static void markTradeGuideShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("is_show_trade_guide", 0);
        prefs.edit().putBoolean("is_show_trade_guide", true).apply();
    }

    /**
     * Opens broker selection with type 1 and the flag false, the same as openBrokerSelectSimple(1,
     * false, activity).
     */
    public static void openBrokerSelect(SystemBasicActivity activity) {
        ActivityRequestContext requestContext = new ActivityRequestContext(-1);
        requestContext.setType(1);
        requestContext.setBoo(false);
        activity.moveNextActivity(BrokerSelectActivity.class, requestContext);
    }

    public static void openBrokerSelectSimple(int type, boolean isBoo, SystemBasicActivity activity) {
        ActivityRequestContext requestContext = new ActivityRequestContext(-1);
        requestContext.setType(type);
        requestContext.setBoo(isBoo);
        activity.moveNextActivity(BrokerSelectActivity.class, requestContext);
    }

    /**
     * Builds a fresh context rather than reusing initRequest, copying only the tab flag, next
     * type, stock fields and buy/sell type; any other field of initRequest is not carried to
     * BrokerSelectActivity.
     */
    public static void openBrokerSelectWithContext(int type, boolean isBoo, ActivityRequestContext initRequest, SystemBasicActivity activity) {
        ActivityRequestContext requestContext = new ActivityRequestContext(-1);
        requestContext.setType(type);
        requestContext.setBoo(isBoo);
        requestContext.setShowTab(initRequest.isShowTab());
        requestContext.setNextType(initRequest.getNextType());
        requestContext.setStockMark(initRequest.getStockMark());
        requestContext.setInnerCode(initRequest.getInnerCode());
        requestContext.setStockCode(initRequest.getStockCode());
        requestContext.setStockName(initRequest.getStockName());
        requestContext.setBuySellType(initRequest.getBuySellType());
        activity.moveNextActivity(BrokerSelectActivity.class, requestContext);
    }

    /**
     * Always changes the caller's initRequest first (tab shown, next type 2), even when it returns
     * false. Only tradeType -1 leads to routing; any other value returns false straight away.
     */
    public static boolean checkTradeTypeAndRoute(int tradeType, ActivityRequestContext initRequest, SystemBasicActivity activity) {
        boolean handled = false;
        initRequest.setShowTab(true);
        initRequest.setNextType(TYPE_WEB_NEXT);
        if (tradeType == TYPE_UNSET) {
            int savedType = loadTradeType(activity);
            // No saved choice yet: the first-buy screen takes over and the current activity is
            // closed.
            if (savedType == TYPE_UNSET) {
                activity.moveNextActivity(FirstBuyStockActivity1.class, initRequest);
                activity.finish();
                return true;
            } else if (savedType == TYPE_DEFAULT) {
                if (hasCurrentBroker()) {
                    // Returns true even for broker ID "4", for which openCurrentBrokerTrade opens
                    // nothing.
                    openCurrentBrokerTrade(initRequest, true, activity);
                    return true;
                } else {
                    // Without a usable broker the saved choice becomes broker selection (1), and
                    // the caller gets false so it handles the screen itself.
                    saveTradeType(activity, TYPE_BROKER_SELECT);
                    return handled;
                }
            } else {
                return handled;
            }
        }
        return handled;
    }

    /**
     * Returns true when verification was started, so the caller should stop its own flow; a saved
     * mobile for this broker ID returns false.
     */
    public static boolean openVerifyMobileIfNoMobile(SystemBasicActivity activity, ActivityRequestContext initRequest, String brokerId, int type) {
        String mobile = getSavedOpenTradeMobile(activity, brokerId);
        if (CommonUtils.isNullOrEmpty(mobile)) {
            startVerifyMobile(activity, initRequest, brokerId, type);
            return true;
        }
        return false;
    }

    /**
     * Mobiles are stored one per broker ID in "save_astock_opentrade"; null means none was saved,
     * and saveOpenTradeMobile writes the same file.
     */
    public static String getSavedOpenTradeMobile(SystemBasicActivity activity, String brokerId) {
        SharedPreferences prefs = activity.getSharedPreferences("save_astock_opentrade", 0);
        return prefs.getString(brokerId, null);
    }

    /**
     * Changes the passed request by setting the type and the broker ID as its ID; a null request
     * is replaced by a fresh one.
     */
    public static void startVerifyMobile(SystemBasicActivity activity, ActivityRequestContext initRequest, String brokerId, int type) {
        if (initRequest == null) {
            initRequest = new ActivityRequestContext(-1);
        }
        initRequest.setType(type);
        initRequest.setId(brokerId);
        Intent intent = new Intent();
        intent.putExtra("initRequest", initRequest);
        intent.setClass(activity, VerifyMobileActivity.class);
        // Request code 4 is what the calling activity sees in onActivityResult when
        // VerifyMobileActivity returns.
        activity.startActivityForResult(intent, 4);
    }

    /**
     * When the user has no client mobile, activity must be a SystemBasicSubActivity because of the
     * cast below; otherwise the cast throws.
     */
    public static void openAccountOpeningFlow(Activity activity, BrokerData brokerData) {
        String mobile = UserInfo.getInstance().getClientMobile();
        if (CommonUtils.isNullOrEmpty(mobile)) {
            ((SystemBasicSubActivity) activity).moveNextActivity(NortavoKaihuActivity.class, null);
        } else {
            // Both external storage permissions must be granted before SJKH.start runs; on denial
            // only a toast is shown and nothing else happens.
            AndPermission.with(activity).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    SJKH.start(activity, brokerData.getDownUrl(), brokerData.getChannel(), mobile,
                            brokerData.getPackageName(), brokerData.getScheme());
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> denied) {
                    ToastTool.showToast("权限申请失败");
                }
            }).start();
        }
    }

    /**
     * Opens account opening for the first entry whose broker ID is "1" and ignores the rest; a
     * null list or no match does nothing.
     */
    public static void openAccountForFirstBroker(Activity activity, List<BrokerData> brokerList) {
        if (brokerList == null) {
            return;
        }
        for (int i = 0; i < brokerList.size(); i++) {
            BrokerData data = brokerList.get(i);
            if ("1".equals(data.getBrokerID())) {
                openAccountOpeningFlow(activity, data);
                return;
            }
        }
    }

    public static void openAccountOpening(BrokerData brokerData, SystemBasicActivity activity) {
        // All three app-launch fields empty means the broker has no app to start, so account
        // opening is done by URL instead and the method returns.
        if (TextUtils.isEmpty(brokerData.getDownUrl())
                && TextUtils.isEmpty(brokerData.getScheme())
                && TextUtils.isEmpty(brokerData.getPackageName())) {
            // Broker "9" uses HBSecurityComponent with the account-opening URL; every other broker
            // opens a web page titled with the broker name and a fixed suffix.
            if ("9".equals(brokerData.getBrokerID())) {
                HBSecurityComponent.getInstance().openHBBusinessComponent(activity, brokerData.getKhurl());
            } else {
                RequestManager2.openWebWithTitle(brokerData.getKhurl(), brokerData.getBrokerName() + "开户");
            }
            return;
        }
        // The saved mobile may be null; it is still sent to RequestManager2 and passed to
        // SJKH.start.
        String mobile = getSavedOpenTradeMobile(activity, brokerData.getBrokerID());
        RequestManager2.requestUserPhone130(mobile, brokerData.getBrokerID());
        AndPermission.with(activity).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                SJKH.start(activity, brokerData.getDownUrl(), brokerData.getChannel(), mobile,
                        brokerData.getPackageName(), brokerData.getScheme());
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> denied) {
                ToastTool.showToast("权限申请失败");
            }
        }).start();
    }

    /**
     * With isuseH5 exactly "1" the trade URL opens in BrokerWebActivity; any other value,
     * including null, goes to BrokerManager.openBrokerA with next-type 4, no request context and
     * the user token.
     */
    private static void openBrokerPage(BrokerData brokerData, Context context) {
        if (TextUtils.equals("1", brokerData.getIsuseH5())) {
            ActivityRequestContext requestContext = new ActivityRequestContext(-1);
            requestContext.setRequestID(-1);
            requestContext.setTitle(brokerData.getBrokerName());
            requestContext.setUrl(brokerData.getTradeUrl());
            if ("2".equals(brokerData.getBrokerID())) {
                // Device info is refreshed only when UserSessionManager asks for it; otherwise the
                // last AppEnvironment mac and imei values are used.
                if (UserSessionManager.shouldRefreshDeviceInfo(context)) {
                    AppEnvironment.initMacAddress();
                }
                // For broker "2" the URL gets an opStation parameter, e.g. trade URL "U" becomes
                // "U&opStation=MAC:<mac>;IMEI:<imei>".
                requestContext.setUrl(brokerData.getTradeUrl() + "&opStation=MAC:" + AppEnvironment.mac + ";IMEI:" + AppEnvironment.imei);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", requestContext);
            Intent intent = new Intent(context, BrokerWebActivity.class);
            intent.putExtras(bundle);
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
            // context such as the application.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            BrokerManager.openBrokerA(context, 4, null, new BrokerInfo(
                    brokerData.getBrokerID(),
                    brokerData.getBrokerName(),
                    brokerData.getBrokerImg(),
                    brokerData.getDownUrl(),
                    brokerData.getPackageName(),
                    brokerData.getScheme(),
                    brokerData.getChannel(),
                    brokerData.getSdk(),
                    brokerData.getBrokerInfoUrl()
            ), UserSessionManager.getUserToken());
        }
    }

    /**
     * Broker ID "1" is skipped here, as is an empty ID, so those cases open nothing.
     */
    public static void openCurrentBroker(Context context) {
        if (currentBroker != null && !CommonUtils.isNullOrEmpty(currentBroker.getBrokerID())
                && !"1".equals(currentBroker.getBrokerID())) {
            openBrokerPage(currentBroker, context);
        }
    }

    /**
     * Both broker data and activity must be non-null or nothing happens. The broker ID is stored
     * as a number first; a non-numeric ID only prints the NumberFormatException and routing goes
     * on.
     */
    public static void openBrokerTradeFor(BrokerData brokerData, ActivityRequestContext initRequest, boolean isBoo, SystemBasicActivity activity) {
        if (brokerData == null || activity == null) {
            return;
        }
        try {
            TradeGuidePrefs.setLocalBrokerType(activity, Integer.valueOf(brokerData.getBrokerID()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if ("1".equals(brokerData.getBrokerID())) {
            openHsgtOrLogin(initRequest, isBoo, activity);
        } else if ("4".equals(brokerData.getBrokerID())) {
            // Broker "4" goes to the foreign trade screen with the stock mark converted by
            // getMarketType, e.g. "sh" becomes "1", then the current activity closes.
            ForeignTradeManager.moveToBuyWithEdit(activity, initRequest.getBuySellType(),
                    initRequest.getStockName(), initRequest.getStockCode(), initRequest.getInnerCode(),
                    BrokerTradeHelper.getMarketType(initRequest.getStockMark()),
                    initRequest.isHGTOrSGT(), "", "");
            activity.finish();
        } else if ("10".equals(brokerData.getBrokerID())) {
            // The page mode is 0 for isBoo true and 1 for false.
            TradeManager.startHuaxinNormalStockTradePage(activity, isBoo ? 0 : 1, initRequest.getStockCode());
            activity.finish();
        } else {
            openBrokerTrade(brokerData, isBoo, initRequest, activity);
        }
    }

    /**
     * Broker "1" goes to the login screen and ignores url; other brokers open url in
     * BrokerWebActivity, with the opStation suffix added only for "2".
     */
    public static void openBrokerUrl(String brokerId, String url, SystemBasicActivity activity) {
        if ("1".equals(brokerId)) {
            activity.moveNextActivity(HTRegAndLoginActivity.class, null);
        } else {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(-1);
            if ("2".equals(brokerId)) {
                if (UserSessionManager.shouldRefreshDeviceInfo(activity)) {
                    AppEnvironment.initMacAddress();
                }
                url = url + "&opStation=MAC:" + AppEnvironment.mac + ";IMEI:" + AppEnvironment.imei;
            }
            requestContext.setUrl(url);
            activity.moveNextActivity(BrokerWebActivity.class, requestContext);
        }
    }

    /**
     * Does nothing when no broker is loaded or its ID is empty, and also opens nothing for broker
     * "4", which openBrokerTradeFor sends to the foreign trade screen.
     */
    public static void openCurrentBrokerTrade(ActivityRequestContext initRequest, boolean isBoo, SystemBasicActivity activity) {
        if (currentBroker != null && !CommonUtils.isNullOrEmpty(currentBroker.getBrokerID())) {
            if ("1".equals(currentBroker.getBrokerID())) {
                openHsgtOrLogin(initRequest, isBoo, activity);
            } else if ("10".equals(currentBroker.getBrokerID())) {
                TradeManager.startHuaxinNormalStockTradePage(activity, isBoo ? 0 : 1, initRequest.getStockCode());
                activity.finish();
            } else if (!"4".equals(currentBroker.getBrokerID())) {
                openBrokerTrade(currentBroker, isBoo, initRequest, activity);
            }
        }
    }

    /**
     * The broker ID is stored before the empty check, so an empty or null ID reaches
     * Integer.valueOf, throws NumberFormatException, which is printed, and then takes the branch
     * below.
     */
    public static void openBrokerForOrder(BrokerData brokerData, boolean isBoo, SystemBasicActivity activity) {
        if (brokerData == null || activity == null) {
            return;
        }
        try {
            TradeGuidePrefs.setLocalBrokerType(activity, Integer.valueOf(brokerData.getBrokerID()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Without a broker ID, broker selection opens only when isBoo is false; with isBoo true
        // nothing opens.
        if (CommonUtils.isNullOrEmpty(brokerData.getBrokerID())) {
            if (!isBoo) {
                openBrokerSelectSimple(TYPE_BROKER_SELECT, isBoo, activity);
            }
            return;
        }
        if ("1".equals(brokerData.getBrokerID())) {
            // Broker "1" goes to the login screen with a fresh request context, so no stock data
            // is passed on.
            openNortavoLogin(null, isBoo, activity);
        } else if ("0".equals(brokerData.getIsuseH5())) {
            BrokerManager.openBrokerA(activity, TYPE_BROKER_NEXT, null, new BrokerInfo(
                    brokerData.getBrokerID(),
                    brokerData.getBrokerName(),
                    brokerData.getBrokerImg(),
                    brokerData.getDownUrl(),
                    brokerData.getPackageName(),
                    brokerData.getScheme(),
                    brokerData.getChannel(),
                    brokerData.getSdk(),
                    brokerData.getBrokerInfoUrl()
            ), UserSessionManager.getUserToken());
        } else {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(-1);
            requestContext.setTitle(brokerData.getBrokerName());
            requestContext.setUrl(brokerData.getTradeUrl());
            // Unlike the other routing methods, device info is refreshed here for any H5 broker,
            // though only broker "2" gets the opStation suffix.
            if (UserSessionManager.shouldRefreshDeviceInfo(activity)) {
                AppEnvironment.initMacAddress();
            }
            if ("2".equals(brokerData.getBrokerID())) {
                requestContext.setUrl(brokerData.getTradeUrl() + "&opStation=MAC:" + AppEnvironment.mac + ";IMEI:" + AppEnvironment.imei);
            }
            activity.moveNextActivity(BrokerWebActivity.class, requestContext);
        }
    }

    public static void openCurrentBrokerForOrder(boolean isBoo, SystemBasicActivity activity) {
        openBrokerForOrder(currentBroker, isBoo, activity);
    }

    /**
     * Native brokers (isuseH5 "0") are started through BrokerManager with a request built from the
     * stock fields, and the activity closes. Other brokers get a web request whose URL depends on
     * isBoo and the buy/sell type, except broker "9", which opens HBSecurityComponent and returns
     * before the web screen.
     */
    private static void openBrokerTrade(BrokerData brokerData, boolean isBoo, ActivityRequestContext initRequest, SystemBasicActivity activity) {
        if ("0".equals(brokerData.getIsuseH5())) {
            BrokerRequestContext brokerContext = BrokerSystemRequestContext.getCommonRequst(
                    -1, initRequest.getInnerCode(), initRequest.getStockCode(),
                    initRequest.getStockName(), initRequest.getStockMark());
            brokerContext.setUserTradeType(0);
            brokerContext.setBuySellType(initRequest.getBuySellType());
            brokerContext.setShowTab(initRequest.isShowTab());
            brokerContext.setBuy(isBoo);
            // The next type comes from initRequest, which checkTradeTypeAndRoute sets to 2 before
            // reaching here.
            BrokerManager.openBrokerA(activity, initRequest.getNextType(), brokerContext, new BrokerInfo(
                    brokerData.getBrokerID(),
                    brokerData.getBrokerName(),
                    brokerData.getBrokerImg(),
                    brokerData.getDownUrl(),
                    brokerData.getPackageName(),
                    brokerData.getScheme(),
                    brokerData.getChannel(),
                    brokerData.getSdk(),
                    brokerData.getBrokerInfoUrl()
            ), UserSessionManager.getUserToken());
            activity.finish();
            return;
        }

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setTitle(brokerData.getBrokerName());
        requestContext.setBoo(isBoo);
        String stockCode = initRequest.getStockCode();
        // Stays empty for every broker but "2", so appending it changes no other URL.
        String opStation = "";
        if ("2".equals(brokerData.getBrokerID())) {
            if (UserSessionManager.shouldRefreshDeviceInfo(activity)) {
                AppEnvironment.initMacAddress();
            }
            opStation = "&opStation=MAC:" + AppEnvironment.mac + ";IMEI:" + AppEnvironment.imei;
        }
        if (isBoo) {
            // The stock code is appended straight after the buy URL; buy/sell type 1 replaces it
            // with the sell URL, e.g. sell URL "S", code "600000" and broker "2" give
            // "S600000&opStation=MAC:...".
            requestContext.setUrl(brokerData.getTradeBuyUrl() + stockCode + opStation);
            if (initRequest.getBuySellType() == 1) {
                requestContext.setUrl(brokerData.getTradeSellUrl() + stockCode + opStation);
            }
            requestContext.setInnerCode(initRequest.getInnerCode());
            requestContext.setStockCode(initRequest.getStockCode());
            requestContext.setStockName(initRequest.getStockName());
            requestContext.setStockMark(initRequest.getStockMark());
            requestContext.setBuySellType(initRequest.getBuySellType());
            final int buySellType = initRequest.getBuySellType();
            if ("9".equals(brokerData.getBrokerID())) {
                // Only buy/sell type 0 picks the buy URL here; every other type, not just 1, picks
                // the sell URL.
                String tradeUrl = buySellType == 0 ? brokerData.getTradeBuyUrl() : brokerData.getTradeSellUrl();
                // Without a HuaBao key, request one first and open the component once it arrives
                if (CommonUtils.isNullOrEmpty(HuaBaoManager.HuabaoKey)) {
                    final String finalTradeUrl = tradeUrl;
                    // The activity is finished only inside getFinish, so it stays open until
                    // HuaBaoManager reports that the key request has completed.
                    HuaBaoManager.requestEncrptStr(activity, new TokenFinish() {
                        @Override
                        public void getFinish() {
                            // The component URL is base/stockCode/marketCode/talrevel, e.g. base
                            // "B", stockCode "600000" and mark "2" give "B/600000/SZ/talrevel".
                            String fullUrl = finalTradeUrl + "/" + stockCode + "/"
                                    + getMarketCode(getMarketType(initRequest.getStockMark())) + "/talrevel";
                            HBSecurityComponent.getInstance().openHBBusinessComponent(activity, fullUrl);
                            activity.finish();
                        }
                    });
                } else {
                    // With a key already present the component opens at once, using the same
                    // base/stockCode/marketCode/talrevel path as the callback.
                    String fullUrl = tradeUrl + "/" + stockCode + "/"
                            + getMarketCode(getMarketType(initRequest.getStockMark())) + "/talrevel";
                    HBSecurityComponent.getInstance().openHBBusinessComponent(activity, fullUrl);
                    activity.finish();
                }
                return;
            }
        } else {
            // Without isBoo the plain trade URL is used and no stock fields are copied into the
            // web request.
            requestContext.setUrl(brokerData.getTradeUrl() + opStation);
            // Broker "9" still builds the component path from the stock code and buy/sell type
            // even when isBoo is false.
            if ("9".equals(brokerData.getBrokerID())) {
                String tradeUrl = initRequest.getBuySellType() == 0
                        ? brokerData.getTradeBuyUrl() : brokerData.getTradeSellUrl();
                if (CommonUtils.isNullOrEmpty(HuaBaoManager.HuabaoKey)) {
                    final String finalTradeUrl = tradeUrl;
                    HuaBaoManager.requestEncrptStr(activity, new TokenFinish() {
                        @Override
                        public void getFinish() {
                            String fullUrl = finalTradeUrl + "/" + stockCode + "/"
                                    + getMarketCode(getMarketType(initRequest.getStockMark())) + "/talrevel";
                            HBSecurityComponent.getInstance().openHBBusinessComponent(activity, fullUrl);
                            activity.finish();
                        }
                    });
                } else {
                    String fullUrl = tradeUrl + "/" + stockCode + "/"
                            + getMarketCode(getMarketType(initRequest.getStockMark())) + "/talrevel";
                    HBSecurityComponent.getInstance().openHBBusinessComponent(activity, fullUrl);
                    activity.finish();
                }
                return;
            }
        }
        // Reached only by web brokers other than "9"; the target screen opens before the current
        // one closes.
        activity.moveNextActivity(BrokerWebActivity.class, requestContext);
        activity.finish();
    }

    /**
     * Reuses the caller's request when one is given, overwriting its request ID and buy flag; null
     * is replaced by a fresh context.
     */
    private static void openNortavoLogin(ActivityRequestContext initRequest, boolean isBoo, SystemBasicActivity activity) {
        if (initRequest == null) {
            initRequest = new ActivityRequestContext(-1);
        }
        initRequest.setRequestID(-1);
        initRequest.setBoo(isBoo);
        activity.moveNextActivity(HTRegAndLoginActivity.class, initRequest);
    }

    /**
     * Every call sends a broadcast and a login record for "1", type 1, which after a short delay
     * triggers a broker refresh. With isBoo the request is marked as buy and the login screen
     * opens; otherwise the position screen opens; both paths close the current activity.
     */
    private static void openHsgtOrLogin(ActivityRequestContext initRequest, boolean isBoo, SystemBasicActivity activity) {
        if (activity != null) {
            activity.sendBroadcast(new Intent("com.tordevik.trade.login.nortavo"));
        }
        sendLoginRecord("1", 1);
        if (isBoo) {
            initRequest.setBoo(true);
            moveToLoginAndFinish(initRequest, activity);
        } else {
            activity.moveNextActivity(TradePositionActivity.class, null);
            activity.finish();
        }
    }

    /**
     * Returns false, opening nothing, unless account info is loaded, productPattern is "1" or "2",
     * and activity and requestContext are non-null. When it returns true a screen has been opened.
     */
    public static boolean openLoginOrPosition(String productPattern, int type, SystemBasicActivity activity, ActivityRequestContext requestContext) {
        if (MyApplication.getInstance().userOpenAccountInfo == null) {
            return false;
        }
        if (CommonUtils.isNullOrEmpty(productPattern) || activity == null || requestContext == null) {
            return false;
        }
        if (!"1".equals(productPattern) && !"2".equals(productPattern)) {
            return false;
        }
        if (isAgu4Broker()) {
            // Unlike openBrokerTradeFor, the stock mark goes through unconverted and the connect
            // flag is always true; type is only used on this path.
            ForeignTradeManager.moveToBuyWithEdit(
                    activity, type,
                    requestContext.getStockName(), requestContext.getStockCode(), requestContext.getInnerCode(),
                    requestContext.getStockMark(), true, "", "");
        } else {
            activity.moveNextActivity(TradeActivity.class, requestContext);
        }
        return true;
    }

    public static void moveToLoginAndFinish(ActivityRequestContext initRequest, SystemBasicActivity activity) {
        activity.moveNextActivity(HTRegAndLoginActivity.class, initRequest);
        activity.finish();
    }

    // Posts a change event when a broker first appears or its A-share type changes (except to "9")
    private static synchronized void notifyBrokerChanged(BrokerData oldData, BrokerData newData) {
        // The lock is the class monitor, the same one the refresh threads already hold, so
        // entering it from there does not block. Example: old type "1" and new "4" posts an event,
        // new "9" posts none, equal types post none, and null new data never posts.
        if (newData == null) {
            return;
        }
        if (oldData == null) {
            EventBus.getDefault().post(new BrokerChangedEvent());
            return;
        }
        if (!TextUtils.equals(oldData.getAgu(), newData.getAgu())) {
            if ("9".equals(newData.getAgu())) {
                return;
            }
            EventBus.getDefault().post(new BrokerChangedEvent());
        }
    }

    /**
     * Sends request 112 with agu as its ID on a new thread. Only type 1 waits 300 ms and then
     * starts refreshBrokerInfo, which runs on another new thread; failures are only printed.
     */
    public static void sendLoginRecord(String agu, int type) {
        final String finalAgu = agu;
        new Thread(() -> {
            try {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(112);
                requestContext.setId(finalAgu);
                requestContext.setType(type);
                UserRequest request = (UserRequest) DataResolver.getInstance().resolveRequestParams(requestContext);
                NetworkClient2.sendPacket(request);
                if (type == 1) {
                    Thread.sleep(300L);
                    refreshBrokerInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * commit writes synchronously, so getSavedOpenTradeMobile sees the number as soon as this
     * returns.
     */
    public static void saveOpenTradeMobile(SystemBasicActivity activity, String brokerId, String mobile) {
        SharedPreferences prefs = activity.getSharedPreferences("save_astock_opentrade", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(brokerId, mobile);
        editor.commit();
    }

    /**
     * Maps "SH"/"sh" to "1" and "SZ"/"sz" to "2" and returns any other mark unchanged, e.g. "Sh"
     * or "1" stays as it is; null or empty gives null.
     */
    public static String getMarketType(String stockMark) {
        if (CommonUtils.isNullOrEmpty(stockMark)) {
            return null;
        }
        switch (stockMark) {
            case "SH":
            case "sh":
                return "1";
            case "SZ":
            case "sz":
                return "2";
            default:
                return stockMark;
        }
    }

    // Market "2" is Shenzhen; everything else is treated as Shanghai
    public static String getMarketCode(String stockMark) {
        // Null or empty input gives null, which string concatenation in openBrokerTrade turns into
        // the text "null" in the path.
        if (CommonUtils.isNullOrEmpty(stockMark)) {
            return null;
        }
        switch (stockMark) {
            case "2":
                return "SZ";
            default:
                return "SH";
        }
    }

    private static void noOp(SystemBasicActivity context) {
    }
}
