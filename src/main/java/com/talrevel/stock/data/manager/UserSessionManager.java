/*
 * Holds the app-wide login session in static fields. The main field is a single current User that
 * carries a login token, an anonymous device identity, or both. Query methods such as isLogin read
 * that user. updateUser, onLogin, loadUser and refreshUserInfo replace it, and saveUser writes its
 * string form to SharedPreferences under "save_userInfo". initUser loads the cached user, then
 * fetches an anonymous device user on a background thread when neither a login token nor a full
 * device identity is present. logout resets many preferences and application flags, clears the
 * user and fetches a fresh anonymous identity. Most toLogin* and runAfterLogin* methods start a
 * login only when the user is not logged in.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.tordevik.trade.data.manager.BrokerManager;
import com.talrevel.stock.LoginNewActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.ChatRoomManager;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MystockData;
import com.talrevel.stock.data.entity.Stock;
import com.talrevel.stock.data.entity.User;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.resolver.impl.DataResolver;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.event.EventMessage;
import com.talrevel.stock.event.FragmentState;
import com.talrevel.stock.event.Refreshable;
import com.talrevel.stock.fragment.PreLoginFragment;
import com.talrevel.stock.fragment.trade.TradeLogoutEvent;
import com.talrevel.stock.fragment.trade.TradeUserRefreshEvent;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.request.UserRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.trade.TradeManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户登录态管理器
 * <p>
 * 集中管理用户登录状态、用户信息、券商类型等。
 */
public class UserSessionManager {

    /** 当前用户（登录用户或匿名设备用户） */
    private static volatile User currentUser;

    public static int loginType;
    public static String loginSource = "";
    public static String savedPhone;
    public static String savedUserId;
    public static String lastLoginName = "";
    public static String lastLoginMobile = "";
    public static String savedPassword;
    public static String savedToken;

    // ===== 用户状态查询 =====

    /**
     * 判断本地是否已登录
     */
    public static boolean isLogin() {
        // Login is decided by a non-empty user token alone. A user holding only a device token and
        // device id (the anonymous case) counts as logged out.
        return currentUser != null && !CommonUtils.isEmpty(currentUser.getUserToken());
    }

    /**
     * A device identity needs both the device token and the device user id to be non-empty. If
     * either is missing, refreshUserInfo(context, true) will fetch a new anonymous user.
     */
    private static boolean hasDeviceUser() {
        return currentUser != null && !CommonUtils.isEmpty(currentUser.getDeviceToken())
                && !CommonUtils.isEmpty(currentUser.getDeviceUserId());
    }

    /**
     * 判断本地是否已签署隐私协议
     */
    public static boolean hasPrivacyAgreement(Context context) {
        // With a null context this returns false, so shouldRefreshDeviceInfo also treats a missing
        // context as "not agreed".
        if (context == null) {
            return false;
        }
        // Any non-empty value stored under "PRIVATE_AGREEMENT_ID" counts as a signed agreement.
        return !CommonUtils.isEmpty(SharedPreferencesManager.getStringPreferenceOrEmpty(context, "PRIVATE_AGREEMENT_ID"));
    }

    /**
     * 判断给定 userId 是否等于当前登录用户 ID
     */
    public static boolean isCurrentUser(String userId) {

        // The comparison uses the stored user id even when no user token is present. getUserId, by
        // contrast, returns "" when logged out.
        if (currentUser == null) return false;

        if (userId == null) return false;
        if (currentUser.getUserId().equals(userId)) {
            return true;
        }

        return false;
    }

    /**
     * 判断远程返回结果是否为成功
     */
    public static boolean isSuccess(String result) {

        // Only the exact string "1" counts as success. Inputs such as "01", " 1" or null give
        // false.
        if (result != null && "1".equals(result)) {
            return true;
        }

        return false;
    }

    // ===== 用户信息读取 =====

    /**
     * 获取当前登录用户 ID（未登录返回空字符串）
     */
    public static String getUserId() {

        // Returns "" rather than the stored id when logged out, so callers can put the result
        // straight into request parameters.
        if (isLogin()) {
            return currentUser.getUserId();
        }
        return "";
    }

    public static String getUserIdOrDevice(boolean deviceUserIdBoo) {
        if (isLogin()) {
            return currentUser.getUserId();
        }
        // When the flag is set, this falls back to the device user id. That id is itself "" unless
        // both device fields are present.
        if (deviceUserIdBoo) {
            return getDeviceUserId();
        }
        return "";
    }

    /**
     * 获取当前 Token（未登录时返回设备 Token）
     */
    public static String getToken() {

        if (isLogin()) {
            return currentUser.getUserToken();
        }
        // Logged out with no full device identity, this ends up returning "".
        return getDeviceToken();

    }

    /**
     * Token sent with requests: the user token when logged in, otherwise the device token.
     */
    public static String getUserTokenOrDevice() {
        // Same result as getToken: the login token first, otherwise the device token, otherwise
        // "".
        return getToken();
    }

    public static String getDeviceToken() {
        // The device token is returned only when the device user id is also set. A lone device
        // token yields "".
        if (hasDeviceUser()) {
            return currentUser.getDeviceToken();
        }
        return "";
    }

    /**
     * 获取用户手机号
     */
    public static String getUserPhone() {
        if (isLogin()) {
            // A null phone is turned into "". getUserName and getUserLogoUrl pass the stored value
            // through unchanged.
            if (currentUser.getUserPhone() == null)
                return "";
            return currentUser.getUserPhone();
        }
        return "";
    }

    /**
     * 获取用户头像 URL
     */
    public static String getUserLogoUrl() {

        if (isLogin()) {
            return currentUser.getUserLogoUrl();
        }
        return "";
    }

    /**
     * Device identifiers (MAC/IMEI) may only be re-read once the privacy agreement is signed.
     */
    public static boolean shouldRefreshDeviceInfo(Context context) {
        // Delegates entirely to hasPrivacyAgreement, so a null context gives false.
        return hasPrivacyAgreement(context);
    }

    /**
     * "strictDevice" value sent with device-bound quote requests (quotes tied to this device).
     */
    public static int getDefaultType() {
        // Always returns the constant 1, whatever the session state.
        return 1;
    }

    /**
     * Login token; with orDevice, the device token when not logged in.
     */
    public static String getUserToken(boolean orDevice) {
        // With orDevice false, a logged-out user gets "" even when a device token exists. With
        // orDevice true, the device token is used instead.
        return orDevice ? getToken() : getUserToken();
    }

    /**
     * 获取登录用户 Token（未登录返回空字符串）
     */
    public static String getUserToken() {
        if (isLogin()) {
            return currentUser.getUserToken();
        }
        return "";
    }

    /**
     * 获取 deviceUserId
     */
    public static String getDeviceUserId() {
        if (hasDeviceUser()) {
            return currentUser.getDeviceUserId();
        }

        return "";
    }

    /**
     * 获取用户昵称
     */
    public static String getUserName() {
        if (isLogin()) {
            return currentUser.getUserName();
        }
        return "";
    }

    /**
     * 获取用户类型
     */
    public static String getUserType() {
        if (isLogin()) {
            return currentUser.getUserType();
        }
        return "";
    }

    // ===== 用户信息写入 =====

    /**
     * 从 UserData 填充 currentUser（保留已有的 deviceToken/deviceUserId）
     */
    public static void updateUser(UserData userData, SystemBasicActivity sba) {

        // Builds a fresh User instead of editing the current one. Any field not taken from
        // userData is dropped, except the device token and device id copied below.
        User user = new User();
        user.setUserId(userData.getUserId());
        user.setUserToken(userData.getUserToken());
        user.setUserName(userData.getUserName());
        user.setUserType(userData.getUserType());
        user.setUserLogoUrl(userData.getPhotoUrl());
        user.setUserPhone(userData.getMobile());
        // Copying the device identity keeps the anonymous id and token after login, so
        // getDeviceUserId still works.
        if (currentUser != null) {
            user.setDeviceToken(currentUser.getDeviceToken());
            user.setDeviceUserId(currentUser.getDeviceUserId());
        }
        // The new user is not persisted here. Call saveUser to keep it across restarts.
        currentUser = user;

    }

    /**
     * 设置用户头像 URL 并持久化
     */
    public static void setUserLogoUrl(String userImage, Context context) {

        // With no current user the logo is dropped. saveUser then still runs and stores "", the
        // same as having no user.
        if (currentUser != null) {
            currentUser.setUserLogoUrl(userImage);
        }
        saveUser(context);
    }

    // ===== 本地缓存 =====

    /**
     * 从 SharedPreferences 加载已保存的 user 信息
     */
    public static void loadUser(Context context) {

        // The stored value is the User's toString output written by saveUser. It is split on
        // commas and given to User.setUserInfo, so the two formats must stay in step.
        String user = SharedPreferencesManager.getStringPreferenceOrEmpty(context,
                "save_userInfo");

        try {
            // A missing or empty entry means no cached user, so currentUser becomes null.
            if (user == null || "".equals(user)) {
                currentUser = null;
            } else {
                String[] u = user.split(",");
                // This local variable shadows the static field. The static field is assigned only
                // after setUserInfo returns, so an exception while parsing leaves the previous
                // currentUser unchanged.
                User currentUser = new User();
                currentUser.setUserInfo(u);
                UserSessionManager.currentUser = currentUser;
            }
        } catch (Exception e) {
        }

    }

    /**
     * 将 currentUser 持久化到 SharedPreferences
     */
    public static void saveUser(Context context) {

        // A null user is stored as "". loadUser reads that back as no user.
        SharedPreferencesManager.putStringPreference(context, "save_userInfo",
                currentUser != null ? currentUser.toString() : "");

    }

    /**
     * 清除本地用户数据并重新获取匿名用户
     */
    public static void clearUser(Context context) {

        // The existing User object is cleared in place and saved. Passing false to refreshUserInfo
        // then forces a new anonymous fetch, even if device fields remain.
        if (currentUser != null) {
            currentUser.clear();
        }
        saveUser(context);
        refreshUserInfo(context, false);
    }

    // ===== 匿名用户 =====

    /**
     * 获取匿名用户信息（从服务端）
     */
    public static void refreshUserInfo(final Context context, final boolean checkLoginState) {
        // With checkLoginState true, the fetch is skipped when logged in or when a full device
        // identity exists. With false, it always runs, as in logout and clearUser.
        if (checkLoginState) {
            if (isLogin()) {
                return;
            }
            if (hasDeviceUser()) {
                return;
            }
        }
        // getData is read right after sendPacket, so the request is treated as blocking and runs
        // on its own thread instead of the caller's.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    UserRequest userRequest = (UserRequest) DataResolver
                            .getInstance()
                            .resolveRequestParams(ActivityRequestContextFactory.create(369));
                    NetworkClient2.sendPacket(userRequest);
                    String json = (String) userRequest.getData();
                    // Only the device token, the device user id and the type are read from
                    // "userInfo". Missing keys leave those fields unset. For example,
                    // {"userInfo":{"userToken":"t","userId":"u"}} yields deviceToken t,
                    // deviceUserId u and no type.
                    User temp_user = new User();
                    JSONObject obj = new JSONObject(json);
                    if (!obj.isNull("userInfo")) {
                        obj = obj.getJSONObject("userInfo");
                        if (!obj.isNull("userToken")) {
                            temp_user.setDeviceToken(obj.getString("userToken"));
                        }
                        if (!obj.isNull("userId")) {
                            temp_user.setDeviceUserId(obj.getString("userId"));
                        }
                        if (!obj.isNull("type")) {
                            temp_user.setUserType(obj.getString("type"));
                        }
                    }
                    // Uses the same lock as onLogin. If a login finished while this request was in
                    // flight, the anonymous result is dropped so it cannot overwrite the logged-in
                    // user. The return also skips the event and the stock-list request.
                    synchronized (UserSessionManager.class) {
                        if (isLogin()) {
                            return;
                        }
                        currentUser = temp_user;
                        saveUser(context);
                    }
                    // Posted as a sticky event, so subscribers that register later still receive
                    // the latest refresh.
                    EventBus.getDefault().postSticky(
                            new TradeUserRefreshEvent());

                    // The user status is refreshed only on forced fetches. The initUser path
                    // (checkLoginState true) skips it.
                    if (!checkLoginState) {
                        RequestManager2.refreshUserStatus();
                    }
                    List<KeyValueData> params1 = new ArrayList<KeyValueData>();
                    // While logged out, getToken supplies the device token just stored. getUserId
                    // is "" unless a login completed in between.
                    params1.add(new KeyValueData("usertoken", getToken()));
                    params1.add(new KeyValueData("userid", getUserId()));
                    RxHttpRequest.requestTyped(32, params1, MystockData.class,
                            new RxHttpRequest.ResultCallback<MystockData>() {
                                public void onResult(MystockData mystockData) {
                                    List<Stock> list = mystockData.getList();
                                    // An empty or null list from the server leaves the current
                                    // self-selected stock list untouched.
                                    if (CommonUtils.isEmptyList(list)) {
                                        return;
                                    }
                                    List<StockDataContext> listNewSelfStock = new ArrayList<>();
                                    // Each server Stock becomes a StockDataContext that carries
                                    // only its innercode.
                                    for (int i = 0; i < list.size(); i++) {
                                        StockDataContext model = new StockDataContext();
                                        model.setInnerCode(list.get(i).getInnercode());
                                        listNewSelfStock.add(model);
                                    }
                                    MyStockManager.replaceMyStocks(listNewSelfStock);
                                }
                            });
                } catch (Exception e) {
                    // Network or JSON failures are only printed. currentUser keeps its previous
                    // value, and no event is posted.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    // ===== 登录流程 =====

    /**
     * 用户登录后填充数据（保留已有的 deviceToken/deviceUserId）
     */
    public static void onLogin(UserData userData, SystemBasicActivity sba) {
        // Builds the user the same way as updateUser. The swap below holds the lock shared with
        // refreshUserInfo, so a late anonymous result cannot replace this login.
        User user = new User();
        user.setUserId(userData.getUserId());
        user.setUserToken(userData.getUserToken());
        user.setUserName(userData.getUserName());
        user.setUserType(userData.getUserType());
        user.setUserLogoUrl(userData.getPhotoUrl());
        user.setUserPhone(userData.getMobile());
        synchronized (UserSessionManager.class) {
            if (currentUser != null) {
                user.setDeviceToken(currentUser.getDeviceToken());
                user.setDeviceUserId(currentUser.getDeviceUserId());
            }
            currentUser = user;
        }

        // The user is saved before the refreshes below, which then read the new login token
        // through getToken.
        saveUser(sba);
        TopicHelper.loadShareStates(userData.getShare(), sba);
        // Clears and saves list 0, so the previous account's self-selected stocks do not carry
        // over to this login.
        MyStockManager.clearStockList(0);
        MyStockManager.saveStockList(sba, 0);
        BrokerTradeHelper.refreshBrokerInfo();
        RequestManager2.loadOpenAccountFund();
        RequestManager2.checkOpenStatusDefault();
        FundPageNavigator.resetNavigation();
        RequestManager2.fetchDataInBackground();
        // Chat room auto-login runs only when the chat room is not already logged in as this user.
        if (!ChatRoomManager.isLoggedInAsCurrentUser()) {
            ChatRoomManager.autoLoginIfNeeded();
        }
        RequestManager2.refreshUserStatus();
        TradeManager
                .refreshRobotDayPaperStatus();
        // Resets the same two display flags that logout resets.
        TimeImageView.isFullScreen = false;
        IndexView.qlMinusChecked = false;

        List<KeyValueData> params1 = new ArrayList<KeyValueData>();
        params1.add(new KeyValueData("userToken", getToken()));
        params1.add(new KeyValueData("innercode", ""));
        // Requested with an empty innercode. A null response leaves the header and footer
        // preferences as they were.
        RxHttpRequest.requestTyped(519, params1, EntranceData.class,
                data1 -> {
                    if (data1 != null) {
                        // If getIsbuyzqql is 1 or the dk status is 2, the header becomes 18 and
                        // the footer "16;19;17". Otherwise the header becomes 0 and the footer
                        // "6;7;8", the same defaults logout writes.
                        if (data1.getIsbuyzqql() == 1
                                || (data1.getDkInfo() != null && data1.getDkInfo().getStatus() == 2)) {
                            SharedPreferencesManager.putIntPreference(MyApplication.getInstance(),
                                    "StockHeaderIndex", 18);
                            SharedPreferencesManager.putStringPreference(MyApplication.getInstance(),
                                    "StockFooterIndexs",
                                    16 + ";" + 19 + ";" + 17);

                        } else {
                            SharedPreferencesManager.putIntPreference(MyApplication.getInstance(),
                                    "StockHeaderIndex", 0);
                            SharedPreferencesManager.putStringPreference(MyApplication.getInstance(),
                                    "StockFooterIndexs",
                                    6 + ";" + 7 + ";" + 8);


                        }
                    }
                });
    }

    /**
     * 加载本地用户，并在需要时获取匿名用户
     */
    public static void initUser(Context context) {
        // Loading first matters: refreshUserInfo(context, true) then sees any cached login or
        // device identity and skips the network fetch.
        loadUser(context);

        refreshUserInfo(context, true);

    }

    /**
     * 用户注销（完整清理）
     */
    public static void logout(SystemBasicActivity sba) {

        // 注销所有配置信息
        SharedPreferencesManager.putIntPreference(MyApplication.getInstance(), "stockTargetMode", 0);
        // Writes the same header and footer defaults as the non-qualifying branch of onLogin.
        SharedPreferencesManager.putIntPreference(MyApplication.getInstance(), "StockHeaderIndex", 0);
        SharedPreferencesManager.putStringPreference(MyApplication.getInstance(), "StockFooterIndexs",
                6 + ";" + 7 + ";" + 8);
        TimeImageView.isFullScreen = false;
        IndexView.qlMinusChecked = false;
        SharedPreferencesManager.putIntPreference(MyApplication.getInstance(), "stockTargetDkInit", 0);
        // 注销时重置用户开户状态
        ((MyApplication) sba.getApplication()).FUND_IDENTIFY_STEP = 0;
        ((MyApplication) sba.getApplication()).FUND_BIND_PHONE = 0;
        // Runs after the header and footer preferences above have been reset.
        ChartTypeManager.loadHeaderIndex();

        // Sticky, so trade screens created after logout still see the logout.
        EventBus.getDefault().postSticky(
                new TradeLogoutEvent());
        SharedPreferencesManager ab = new SharedPreferencesManager(sba);
        // getUserId still returns the logged-in id here, because currentUser is cleared only
        // further down. Moving the clear above this line would pass "".
        ab.setDevicesInfoStatus(getUserId(), false);
        SharedPreferencesManager.putStringPreference(sba, "allow_read_contacts", "0");
        SharedPreferencesManager.putStringPreference(sba, "date", null);
        SharedPreferencesManager.putStringPreference(sba, "HKandUS_isIsfinancing", "0");
        // Wipes list 0 the same way onLogin does.
        MyStockManager.clearStockList(0);
        MyStockManager.saveStockList(sba, 0);
        ForeignTradeManager.reset();
        BrokerTradeHelper.resetCurrentBroker();
        BrokerTradeHelper.clearTradeTypeSetting(sba);
        // Precondition: currentUser must be non-null when logout is called, since clear() is
        // invoked on it directly.
        currentUser.clear();
        saveUser(sba);
        BrokerManager.clear();
        SharedPreferencesManager.putStringPreference(sba, "IS_OPEN_HKUS_ACCOUNT", "");
        SharedPreferencesManager.putStringPreference(sba, "open_Account_Time_difference", "");
        SharedPreferencesManager.putStringPreference(sba, "open_give_status", "");
        SharedPreferencesManager.putStringPreference(sba, "waipan_stock_state", "");
        SharedPreferencesManager.putStringPreference(sba, "new_stock_update_time", "");
        SharedPreferencesManager.putIntPreference(sba, "NIUCHE_DIALOG",
                0);
        MyApplication.getInstance().giveStatus = "-2";
        MyApplication.getInstance().waipanStockState = "0";
        MyApplication.getInstance().userOpenAccountStatusValue = "";
        MyApplication.getInstance().openAccountTimeDifference = "-1";
        MyApplication.getInstance().userOpenAccount = false;
        EventBus.getDefault().postSticky(new EventMessage(100));
        // With the user cleared, a forced anonymous fetch restores a device identity for
        // logged-out requests.
        refreshUserInfo(sba, false);
    }

    // ===== 跳转登录 =====

    /**
     * 跳转到登录页面
     */
    public static boolean toLoginPage(SystemBasicActivity currentActivity, int login_type) {
        // Returns true when a login flow was started. Returns false when already logged in, or
        // when starting the flow threw.
        try {
            if (!isLogin()) {
                RequestManager2.checkPrivacyThenLogin(currentActivity, login_type);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转到登录页面(URL处理)
     */
    public static boolean toLoginFromWeb(SystemBasicActivity currentActivity, String url, String title) {
        try {
            if (!isLogin()) {
                RequestManager2.openLoginFromWeb(currentActivity, url, title);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 登录页面（携带手机号、验证码及好友申请参数）
     */
    public static boolean toLoginWithFriend(SystemBasicActivity currentActivity, int type, String strMobile, String strVerifyCode,
                            String relationName, int friendType, int replyType, String stockCode) {
        try {
            if (!isLogin()) {
                // Page 1 and a false flag are set before the phone, code and friend-request
                // fields. All are handed to LoginNewActivity through the request context.
                ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                mActivityRequestContext.setCurPage(1);
                mActivityRequestContext.setType(type);
                mActivityRequestContext.setBoo(false);
                mActivityRequestContext.setUserPhone(strMobile);
                mActivityRequestContext.setVerifyCode(strVerifyCode);
                mActivityRequestContext.setRelationName(relationName);
                mActivityRequestContext.setFriendType(friendType);
                mActivityRequestContext.setReplyType(replyType);
                mActivityRequestContext.setStockCode(stockCode);
                currentActivity.moveNextActivity(LoginNewActivity.class,
                        mActivityRequestContext);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 登录页面（携带手机号和验证码）
     */
    public static boolean toLoginWithMobile(SystemBasicActivity currentActivity, int type, String strMobile, String strVerifyCode) {
        try {
            if (!isLogin()) {
                // Same context as toLoginWithFriend, without the friend-request fields.
                ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                mActivityRequestContext.setCurPage(1);
                mActivityRequestContext.setType(type);
                mActivityRequestContext.setBoo(false);
                mActivityRequestContext.setUserPhone(strMobile);
                mActivityRequestContext.setVerifyCode(strVerifyCode);
                currentActivity.moveNextActivity(LoginNewActivity.class,
                        mActivityRequestContext);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean toLogin(Context currentActivity) {
        try {
            if (!isLogin()) {
                // Starts the login flow without using the given context.
                RequestManager2.startLoginFlow(true);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean toLoginWithUrl(Context currentActivity, String url, String title) {
        try {
            if (!isLogin()) {
                // The fixed arguments 1, false and 6 are passed through to openLoginWithUrl along
                // with the target url and title.
                RequestManager2.openLoginWithUrl(currentActivity, 1, false, 6, url, title);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static void runAfterLogin(Context currentActivity, Refreshable callBack) {

        // A context that is not a FragmentActivity goes straight to the default login. isLogin is
        // not checked, and callBack never runs on this path.
        if (currentActivity instanceof FragmentActivity) {

            runAfterLoginInActivity((FragmentActivity) currentActivity, callBack);

        } else {
            RequestManager2.openLoginDefault();
        }

    }

    public static void runAfterLoginInActivity(FragmentActivity fragActivity, Refreshable callBack) {
        // If showing the pre-login fragment throws, the exception is printed and control falls
        // through to callBack.refresh().
        try {

            if (!isLogin()) {
                showPreLogin(fragActivity.getSupportFragmentManager(),
                        callBack);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callBack.refresh();
    }

    /**
     * Runs the callback once the user is logged in: at once when already logged in, otherwise
     * after the login offered from the fragment.
     */
    public static void requireNoMockLoginInFragment(Fragment fragment, final com.talrevel.stock.callback.LoginCallback callback) {
        // Adapts the LoginCallback to a Refreshable, so it runs through the fragment's pre-login
        // path.
        runAfterLoginInFragment(fragment, new Refreshable() {
            @Override
            public void refresh() {
                callback.onLogin();
            }
        });
    }

    public static void runAfterLoginInFragment(Fragment fragment, Refreshable callBack) {


        // Uses the child fragment manager, so the pre-login fragment lives inside this fragment.
        // Unlike the activity variant, this path has no try/catch.
        if (!isLogin()) {
            showPreLogin(fragment.getChildFragmentManager(), callBack);
            return;
        }
        callBack.refresh();
    }

    public static boolean toLoginWithType(Context ctx, int type) {
        try {
            if (!isLogin()) {
                // Returns true once the privacy check has started, with the type passed on for the
                // login that follows.
                RequestManager2.startPrivacyCheck(ctx, type);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查服务端是否要求重新登录
     */
    public static void checkRelogin(final Context context) {
        // Only a logged-in session is checked. Logged-out users never trigger the background
        // request.
        if (!isLogin()) {
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    UserRequest userRequest = (UserRequest) DataResolver
                            .getInstance()
                            .resolveRequestParams(ActivityRequestContextFactory.create(463));
                    NetworkClient2.sendPacket(userRequest);
                    String json = (String) userRequest.getData();
                    int isRelogin = 0;
                    JSONObject obj = new JSONObject(json);
                    // isRelogin defaults to 0 when userInfo or the key is absent. Only the exact
                    // value 1 triggers the relogin.
                    if (!obj.isNull("userInfo")) {
                        obj = obj.getJSONObject("userInfo");
                        if (!obj.isNull("isRelogin")) {
                            isRelogin = obj.getInt("isRelogin");
                        }
                    }
                    if (isRelogin == 1) {
                        // 清空用户缓存后跳转登录
                        clearUser(context);
                        // Waits 500 ms after clearUser, whose anonymous fetch runs on its own
                        // thread, before opening login.
                        Thread.sleep(500);
                        // The context must be a SystemBasicActivity. Otherwise the cast throws,
                        // and the exception is caught and printed below.
                        toLoginPage((SystemBasicActivity) context, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static void showPreLogin(FragmentManager fragmentManager, final Refreshable callBack) {
        // The "pre_login" tag lets repeated calls reuse one fragment. The callback is replaced on
        // each call, so only the latest one runs.
        PreLoginFragment loginFrag = (PreLoginFragment) fragmentManager.findFragmentByTag("pre_login");
        if (loginFrag == null) {
            loginFrag = PreLoginFragment.newInstance();
            // Added without a container and then hidden, so it carries no visible layout of its
            // own. commitAllowingStateLoss lets the commit go ahead after state has been saved.
            fragmentManager.beginTransaction()
                    .add(loginFrag, "pre_login")
                    .commitAllowingStateLoss();
        }
        fragmentManager.beginTransaction().hide(loginFrag).commitAllowingStateLoss();
        loginFrag.setCallback(callBack);
        loginFrag.resetLoginState();
    }



    // 隐私协议检查后登陆
    public static boolean toLoginAfterPrivacy(SystemBasicActivity currentActivity) {
        try {
            if (!isLogin()) {
                // Returns true after starting the alternative privacy check, and false when
                // already logged in or on error.
                RequestManager2.startPrivacyCheckAlt(currentActivity);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 返回用户帐户类型
     */
    public static int getAccountType() {
        // Always returns 1.
        return 1;
    }

    // ===== 性别显示 =====

    /**
     * 设置性别头像（当前用户样式）
     */
    public static void setGenderIcon(ImageView iv_sex, int sex) {
        // Made visible first, so reused views show again. Values other than 0 and 1 hide the icon.
        iv_sex.setVisibility(View.VISIBLE);
        if (sex == 1) {// 女
            iv_sex.setImageResource(R.drawable.woman);
        } else if (sex == 0) {// 男
            iv_sex.setImageResource(R.drawable.man);
        } else {
            iv_sex.setVisibility(View.GONE);
        }
    }

    /**
     * 设置性别头像（他人样式）
     */
    public static void setOtherGenderIcon(ImageView iv_sex, int sex) {
        // Same 0/1 mapping as setGenderIcon, but with the other_* drawables.
        iv_sex.setVisibility(View.VISIBLE);
        if (sex == 1) {
            iv_sex.setImageResource(R.drawable.other_woman);
        } else if (sex == 0) {
            iv_sex.setImageResource(R.drawable.other_man);
        } else {
            iv_sex.setVisibility(View.GONE);
        }
    }

    // ===== 绑定手机状态 =====

    /**
     * 已登录且 FUND_BIND_PHONE 为 0
     */
    public static boolean needBindPhone() {
        // True only when logged in and FUND_BIND_PHONE is 0, the value logout resets it to.
        return isLogin() && MyApplication.getInstance().FUND_BIND_PHONE == 0;
    }

    // ===== 券商类型 =====

    /**
     * 获取当前选中的券商类型
     */
    public static int getBrokerType() {
        // Reads the stored broker type from TjzAccountPrefs on every call. Nothing is cached here.
        return TjzAccountPrefs.getCurrentBrokerType();
    }

    public static void setBrokerType(int type, boolean isOnlySaveState) {
        // With isOnlySaveState true, the type is only stored. Otherwise type 1 also posts
        // FragmentState(3, false), type 0 posts FragmentState(0, false), and any other type posts
        // nothing. These events are not sticky, so only current subscribers receive them.
        if (isOnlySaveState) {
            TjzAccountPrefs.setCurrentBrokerType(type);
        } else {
            TjzAccountPrefs.setCurrentBrokerType(type);
            if (type == 1) {
                EventBus.getDefault().post(new FragmentState(3, false));
            } else if (type == 0) {
                EventBus.getDefault().post(new FragmentState(0, false));
            }
        }
    }

}
