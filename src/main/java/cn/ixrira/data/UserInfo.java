package cn.ixrira.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrevel.base.provider.ContextProvider;

/**
 * State of the trade module shared by all login types: the switches and messages the trade server
 * sends at login, the user's display choices (kept on the device by save) and the lookup of the
 * per-business user of each login type. Login type 2 is margin trade (business 9), 4 precious
 * metal (12), anything else normal trade (1).
 */
public class UserInfo {

    private static final String PREFS_NAME = "db_trade_userinfo";

    private static UserInfo mInstance = null;

    private boolean mSaveAccount;
    private boolean mHideAccount;
    private boolean mHideAssets;
    private boolean mNewRegisted;
    private boolean mRegisterOpen;
    private boolean mDebtOpen;
    private boolean mVotePwdOn;
    private boolean mTSOfferOpen;
    private boolean mZnjyOpen;
    private boolean mZnjyLrOpen;
    private boolean mZnjyYydzOpen;
    private boolean mSaveAuthPwd;
    private String mClientMobile = "";
    private String mKcbEntrustMessageBuy = "";
    private String mKcbEntrustMessageSell = "";
    private String mSHEntrustMessageBuy = "";
    private String mSHEntrustMessageSell = "";
    private String mSZEntrustMessageBuy = "";
    private String mSZEntrustMessageSell = "";
    private String mTSEntrustMessageBuy = "";
    private String mTSEntrustMessageSell = "";
    private String mKcbEntrustMessage = "";
    private String mUserId = "";
    private int mQueryTimeout;
    private int mLoginTimeuut;
    private long mCommPwdFreeTime;
    private long mLastIntelUserLoginTime;
    private Integer mOnlineTime;

    private UserInfo() {
    }

    /** Created on first call with the choices saved on this device. */
    public static synchronized UserInfo getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfo();
            mInstance.load(ContextProvider.Companion.requireAppContext());
        }
        return mInstance;
    }

    public static byte getBizType(int loginType) {
        if (loginType == 2) {
            return 9;
        } else if (loginType == 4) {
            return 12;
        }
        return 1;
    }

    public static AbstractUserInfo getUserByBizType(byte bizType) {
        switch (bizType) {
            case 9:
                return UserInfoForMT.getInstance();
            case 10:
                return UserInfoForOption.getInstance();
            case 12:
                return UserInfoForMetal.getInstance();
            default:
                return UserInfoForCT.getInstance();
        }
    }

    public AbstractUserInfo getUser(int loginType) {
        return getUserByBizType(getBizType(loginType));
    }

    /** Whether the normal trade account is logged in. */
    public boolean isLogined() {
        return isLogined(1);
    }

    public boolean isLogined(int loginType) {
        return getUser(loginType).isLogined();
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId == null ? "" : userId;
    }

    public boolean isSaveAuthPwd() {
        return mSaveAuthPwd;
    }

    public Integer getOnlineTime() {
        return mOnlineTime;
    }

    public void setOnlineTime(Integer onlineTime) {
        mOnlineTime = onlineTime;
    }

    public boolean isSaveAccount() {
        return mSaveAccount;
    }

    public void setSaveAccount(boolean saveAccount) {
        mSaveAccount = saveAccount;
    }

    public boolean isHideAccount() {
        return mHideAccount;
    }

    public void setHideAccount(boolean hideAccount) {
        mHideAccount = hideAccount;
    }

    public boolean isHideAssets() {
        return mHideAssets;
    }

    public void setHideAssets(boolean hideAssets) {
        mHideAssets = hideAssets;
    }

    public boolean isNewRegisted() {
        return mNewRegisted;
    }

    public void setNewRegisted(boolean newRegisted) {
        mNewRegisted = newRegisted;
    }

    public boolean isRegisterOpen() {
        return mRegisterOpen;
    }

    public void setRegisterOpen(boolean registerOpen) {
        mRegisterOpen = registerOpen;
    }

    public void setDebtOpen(boolean debtOpen) {
        mDebtOpen = debtOpen;
    }

    public void setVotePwdOn(boolean votePwdOn) {
        mVotePwdOn = votePwdOn;
    }

    public void setTSOfferOpen(boolean tSOfferOpen) {
        mTSOfferOpen = tSOfferOpen;
    }

    public void setZnjyOpen(boolean znjyOpen) {
        mZnjyOpen = znjyOpen;
    }

    public void setZnjyLrOpen(boolean znjyLrOpen) {
        mZnjyLrOpen = znjyLrOpen;
    }

    public void setZnjyYydzOpen(boolean znjyYydzOpen) {
        mZnjyYydzOpen = znjyYydzOpen;
    }

    public String getClientMobile() {
        return mClientMobile;
    }

    public void setClientMobile(String clientMobile) {
        mClientMobile = clientMobile;
    }

    public String getKcbEntrustMessageBuy() {
        return mKcbEntrustMessageBuy;
    }

    public void setKcbEntrustMessageBuy(String kcbEntrustMessageBuy) {
        mKcbEntrustMessageBuy = kcbEntrustMessageBuy;
    }

    public String getKcbEntrustMessageSell() {
        return mKcbEntrustMessageSell;
    }

    public void setKcbEntrustMessageSell(String kcbEntrustMessageSell) {
        mKcbEntrustMessageSell = kcbEntrustMessageSell;
    }

    public String getSHEntrustMessageBuy() {
        return mSHEntrustMessageBuy;
    }

    public void setSHEntrustMessageBuy(String sHEntrustMessageBuy) {
        mSHEntrustMessageBuy = sHEntrustMessageBuy;
    }

    public String getSHEntrustMessageSell() {
        return mSHEntrustMessageSell;
    }

    public void setSHEntrustMessageSell(String sHEntrustMessageSell) {
        mSHEntrustMessageSell = sHEntrustMessageSell;
    }

    public String getSZEntrustMessageBuy() {
        return mSZEntrustMessageBuy;
    }

    public void setSZEntrustMessageBuy(String sZEntrustMessageBuy) {
        mSZEntrustMessageBuy = sZEntrustMessageBuy;
    }

    public String getSZEntrustMessageSell() {
        return mSZEntrustMessageSell;
    }

    public void setSZEntrustMessageSell(String sZEntrustMessageSell) {
        mSZEntrustMessageSell = sZEntrustMessageSell;
    }

    public String getTSEntrustMessageBuy() {
        return mTSEntrustMessageBuy;
    }

    public void setTSEntrustMessageBuy(String tSEntrustMessageBuy) {
        mTSEntrustMessageBuy = tSEntrustMessageBuy;
    }

    public String getTSEntrustMessageSell() {
        return mTSEntrustMessageSell;
    }

    public void setTSEntrustMessageSell(String tSEntrustMessageSell) {
        mTSEntrustMessageSell = tSEntrustMessageSell;
    }

    public void setKcbEntrustMessage(String kcbEntrustMessage) {
        mKcbEntrustMessage = kcbEntrustMessage;
    }

    /** Read timeout of trade queries in ms, from the login reply; 0 when not given. */
    public int getQueryTimeout() {
        return mQueryTimeout;
    }

    public void setQueryTimeout(int queryTimeout) {
        mQueryTimeout = queryTimeout;
    }

    public void setLoginTimeuut(int loginTimeuut) {
        mLoginTimeuut = loginTimeuut;
    }

    public void setCommPwdFreeTime(long commPwdFreeTime) {
        mCommPwdFreeTime = commPwdFreeTime;
    }

    public long getLastIntelUserLoginTime() {
        return mLastIntelUserLoginTime;
    }

    public void setLastIntelUserLoginTime(long lastIntelUserLoginTime) {
        mLastIntelUserLoginTime = lastIntelUserLoginTime;
    }

    /** Keeps the user's choices and the phone number on this device. */
    public void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("save_account", mSaveAccount);
        editor.putBoolean("hide_account", mHideAccount);
        editor.putBoolean("hide_assets", mHideAssets);
        editor.putBoolean("new_registed", mNewRegisted);
        editor.putString("client_mobile", mClientMobile);
        editor.putString("user_id", mUserId);
        if (mOnlineTime != null) {
            editor.putInt("online_time", mOnlineTime);
        }
        editor.apply();
    }

    private void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mSaveAccount = prefs.getBoolean("save_account", mSaveAccount);
        mHideAccount = prefs.getBoolean("hide_account", mHideAccount);
        mHideAssets = prefs.getBoolean("hide_assets", mHideAssets);
        mNewRegisted = prefs.getBoolean("new_registed", mNewRegisted);
        mClientMobile = prefs.getString("client_mobile", mClientMobile);
        mUserId = prefs.getString("user_id", mUserId);
        if (prefs.contains("online_time")) {
            mOnlineTime = prefs.getInt("online_time", 0);
        }
    }
}
