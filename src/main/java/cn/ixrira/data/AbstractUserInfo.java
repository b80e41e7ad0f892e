/*
 * Holds one trading user's session data: identity and credential strings, the saved login
 * accounts, the second-level securities accounts, login warnings, query token and unpaid
 * subscription counts. Login accounts are kept most-recent-first, so index 0 is what
 * getLastLoginAccount returns, and toMap serialises them in that order. Securities accounts are
 * filtered by market code and account type into per-business views. The subscription pickers
 * choose, within one market, the account with the largest subscribe balance. Subclasses supply the
 * business type and load/save persistence, and their concrete class decides which filtered view
 * getSecAccountsForUser uses.
 */
package cn.ixrira.data;

import android.content.Context;
import android.text.TextUtils;

import cn.ixrira.data.pkg.trade.TradeInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public abstract class AbstractUserInfo implements TradeInterface {

    // 客户姓名
    protected String mClientName;

    // 客户号
    protected String mClientId;

    // 交易密码
    protected String mTradePwd;

    // 营业部编号
    protected String mBranchNo;

    // 登录的账号字符串
    protected String mLoginStr;

    // 主资金账号
    protected String mMainFundAccount;

    // 登录类型
    protected String mAuthType;

    // 登录密码
    protected String mAuthPwd;

    // 证件号码
    protected String mIdNo;

    // 证件类别
    protected String mIdType;

    // 证件名称
    protected String mIdTypeName;

    // 二级账户列表
    protected List<SecAccountInfo> mLstSecAccounts;

    // 登录帐号列表
    protected List<LoginAccountInfo> mLstLoginAccounts;

    // 是否保存账号
    protected boolean mIsSaveAccount;

    // 是否隐藏账号
    protected boolean mIsHideAccount;

    // 登录账号
    protected LoginAccountInfo mCurrLoginAccount;

    // 是否登录
    private boolean mIsLogined;

    // 上次登录时间
    private String mLastLoginTime;

    // 本次登录时间
    private String mLoginTime;

    // 上次本地登录时间
    private String mLastLocalLoginTime;

    // 上次登录设备
    private String mLastLoginDeviceId;

    // 是否VIP
    private boolean mIsVIPClient;

    // 登录警示信息
    private ArrayList<LoginWarnInfoModel> mLstWarnInfos;

    // 主标题
    private String mAccountAreaMainTitle;

    // 副标题
    private String mAccountAreaSubTitle;

    // 查询用token
    private String mTokenForQuery;

    /**
     * Preference key strings; they are instance fields, not static, so each object carries its own
     * copy of the same text.
     */
    public final String KEY_LOGIN_ACCOUNTS = "key_login_accounts";

    public final String KEY_IS_SAVEACCOUNT = "key_is_saveaccount";

    public final String KEY_IS_HIDEACCOUNT = "key_is_hideaccount";

    // 上海未缴款数
    private int mSHUnpaidSubscribeCount;

    // 深圳未缴款数
    private int mSZUnpaidSubscribeCount;

    /**
     * Strings start as "" rather than null, so getters return non-null text until a setter stores
     * null. The auth type defaults to "1", save and hide default to true, and both unpaid counts
     * start at -1, which no real count of zero or more can equal.
     */
    public AbstractUserInfo() {
        mClientName = "";
        mClientId = "";
        mTradePwd = "";
        mBranchNo = "";
        mLoginStr = "";
        mMainFundAccount = "";
        mAuthType = "1";
        mAuthPwd = "";
        mIdNo = "";
        mIdType = "";
        mIdTypeName = "";

        mLstSecAccounts = new ArrayList<>();
        mLstLoginAccounts = new ArrayList<>();

        mIsSaveAccount = true;
        mIsHideAccount = true;

        mCurrLoginAccount = null;

        mIsLogined = false;
        mLastLoginTime = "";
        mLoginTime = "";
        mLastLocalLoginTime = "";
        mLastLoginDeviceId = "";
        mIsVIPClient = false;
        mLstWarnInfos = null;
        mAccountAreaMainTitle = "";
        mAccountAreaSubTitle = "";
        mTokenForQuery = null;
        mSHUnpaidSubscribeCount = -1;
        mSZUnpaidSubscribeCount = -1;
    }

    /**
     * The warn list starts null and may be replaced through setWarnInfoList, so it is cleared only
     * when present.
     */
    private void clearWarnInfoList() {
        if (mLstWarnInfos != null) {
            mLstWarnInfos.clear();
        }
    }

    /**
     * Masks only 10-character accounts by keeping the first three and last three characters, e.g.
     * "1234567890" becomes "123****890". Other lengths come back unchanged, and null gives "".
     */
    public static String formatAccount(String account) {
        String formatedAccount = "";
        if (account == null) {
            return formatedAccount;
        }

        if (account.length() == 10) {
            formatedAccount = account.substring(0, 3) + "****" + account.substring(7);
        } else {
            formatedAccount = account;
        }

        return formatedAccount;
    }

    public abstract byte getBizType();

    /**
     * Any entry equal to the new account is removed before the new one is inserted at index 0.
     * This keeps the list most-recent-first, so re-adding an existing account moves it to the
     * front instead of duplicating it. Null input is ignored.
     */
    public void addLoginAccount(LoginAccountInfo loginAccount) {
        if (loginAccount == null) {
            return;
        }

        for (int i = 0; i < mLstLoginAccounts.size(); i++) {
            LoginAccountInfo tmpLoginAccount = mLstLoginAccounts.get(i);
            if (tmpLoginAccount.equals(loginAccount)) {
                mLstLoginAccounts.remove(tmpLoginAccount);
            }
        }

        mLstLoginAccounts.add(0, loginAccount);
    }

    /**
     * Appends without any duplicate check; null is ignored.
     */
    public void addSecAccount(SecAccountInfo secAccount) {
        if (secAccount == null) {
            return;
        }

        mLstSecAccounts.add(secAccount);
    }

    public void clearLoginAccounts() {
        mLstLoginAccounts.clear();
    }

    /**
     * Resets credentials, branch, main fund account, identity fields, titles and the account and
     * warn lists, and sets both flags back to true. It leaves client name, client id, login
     * string, auth type, login state, token and login time as they are. Clearing the main title
     * lets getAccountAreaMainTitle rebuild it on next use.
     */
    public void clearLoginData() {
        mTradePwd = "";
        mAuthPwd = "";
        mBranchNo = "";
        mMainFundAccount = "";
        mIdNo = "";
        mIdType = "";
        mIdTypeName = "";

        mIsSaveAccount = true;
        mIsHideAccount = true;
        mLastLoginTime = "";
        mLastLocalLoginTime = "";

        mAccountAreaMainTitle = "";
        mAccountAreaSubTitle = "";

        clearSecAccounts();
        clearLoginAccounts();
        clearWarnInfoList();
    }

    public void clearSecAccounts() {
        mLstSecAccounts.clear();
    }

    /**
     * Matching uses equals, and only the first matching entry is removed. The return value is the
     * list's own remove result, or false for null input or no match.
     */
    public boolean delLoginAccount(LoginAccountInfo loginAccountInfo) {
        if (loginAccountInfo == null) {
            return false;
        }

        for (int i = 0; i < mLstLoginAccounts.size(); i++) {
            LoginAccountInfo tmpLoginAccount = mLstLoginAccounts.get(i);
            if (tmpLoginAccount.equals(loginAccountInfo)) {
                return mLstLoginAccounts.remove(tmpLoginAccount);
            }
        }

        return false;
    }

    /**
     * Looks the entry up by type and account text, then removes it through the equals-based
     * overload above.
     */
    public boolean delLoginAccount(String accountType, String account) {
        LoginAccountInfo tmpLoginAccount = getLoginAccountInfo(accountType, account);

        if (tmpLoginAccount == null) {
            return false;
        }

        return delLoginAccount(tmpLoginAccount);
    }

    /**
     * Lazily fills an empty title from getMainFundAccountForShow and caches it. Once cached, later
     * changes to the hide setting or current account do not show until the title is reset through
     * the setter or clearLoginData.
     */
    public String getAccountAreaMainTitle() {
        if (mAccountAreaMainTitle == null || mAccountAreaMainTitle.length() == 0) {
            mAccountAreaMainTitle = getMainFundAccountForShow();
        }

        return mAccountAreaMainTitle;
    }

    public String getAccountAreaSubTitle() {
        return mAccountAreaSubTitle;
    }

    public String getAuthPwd() {
        return mAuthPwd;
    }

    public String getAuthType() {
        return mAuthType;
    }

    public String getBranchNo() {
        return mBranchNo;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getClientName() {
        return mClientName;
    }

    /**
     * Masks the name for display: one character stays as is, two keep the first plus "*" (e.g.
     * "Al" gives "A*"), and longer names keep the first and last with a single "*" between (e.g.
     * "Alice" gives "A*e").
     */
    public String getClientNameForShow() {
        if (TextUtils.isEmpty(mClientName)) {
            return "";
        }

        if (mClientName.length() == 1) {
            return mClientName;
        }

        if (mClientName.length() == 2) {
            return mClientName.charAt(0) + "*";
        }

        return mClientName.charAt(0) + "*" + mClientName.charAt(mClientName.length() - 1);
    }

    /**
     * Searches only non-credit stock-market accounts and returns the first whose market code
     * matches; marketCode must be non-null because equals is called on it.
     */
    public SecAccountInfo getCommonSecAccount(String marketCode) {
        List<SecAccountInfo> lstSecAccounts = getSecAccountsForStock();

        SecAccountInfo secAccount;
        for (int i = 0; i < lstSecAccounts.size(); i++) {
            secAccount = lstSecAccounts.get(i);
            if (marketCode.equals(secAccount.getMarketCode())) {
                return secAccount;
            }

        }

        return null;
    }

    /**
     * Same first-match search over the type "9" accounts from getSecAccountsForCredit; returns
     * null when none match.
     */
    public SecAccountInfo getCreditSecAccount(String marketCode) {
        List<SecAccountInfo> lstSecAccounts = getSecAccountsForCredit();

        SecAccountInfo secAccount;
        for (int i = 0; i < lstSecAccounts.size(); i++) {
            secAccount = lstSecAccounts.get(i);
            if (marketCode.equals(secAccount.getMarketCode())) {
                return secAccount;
            }
        }

        return null;
    }

    public LoginAccountInfo getCurrLoginAccount() {
        return mCurrLoginAccount;
    }

    /**
     * Collects the distinct non-empty fund accounts in list order, leaving out the main fund
     * account. For example, entries A, main, A, B yield [A, B].
     */
    public List<String> getFundAccounts() {
        List<String> lstFundAccounts = new ArrayList<>();

        SecAccountInfo secAccount;
        String fundAccount;
        for (int i = 0; i < mLstSecAccounts.size(); i++) {
            secAccount = mLstSecAccounts.get(i);
            fundAccount = secAccount.getFundAccount();
            if (TextUtils.isEmpty(fundAccount)) {
                continue;
            }

            // 不显示主账号和已添加的账号
            if (fundAccount.equals(mMainFundAccount) || lstFundAccounts.contains(fundAccount)) {
                continue;
            }

            lstFundAccounts.add(fundAccount);
        }

        return lstFundAccounts;
    }

    public String getIdNo() {
        return mIdNo;
    }

    public String getIdType() {
        return mIdType;
    }

    public String getIdTypeName() {
        return mIdTypeName;
    }

    public String getLastLocalLoginTime() {
        return mLastLocalLoginTime;
    }

    /**
     * Index 0 is the most recently added account because addLoginAccount inserts at the front.
     */
    public LoginAccountInfo getLastLoginAccount() {
        if (mLstLoginAccounts.size() > 0) {
            return mLstLoginAccounts.get(0);
        } else {
            return null;
        }
    }

    public String getLastLoginDeviceId() {
        return mLastLoginDeviceId;
    }

    public String getLastLoginTime() {
        return mLastLoginTime;
    }

    /**
     * Returns null when either argument is empty; otherwise returns the first entry whose type and
     * account both match.
     */
    public LoginAccountInfo getLoginAccountInfo(String accountType, String account) {
        if (TextUtils.isEmpty(accountType) || TextUtils.isEmpty(account)) {
            return null;
        }

        LoginAccountInfo tmpLoginAccount;
        for (int i = 0; i < mLstLoginAccounts.size(); i++) {
            tmpLoginAccount = mLstLoginAccounts.get(i);
            if (tmpLoginAccount.getAccountType().equals(accountType) && tmpLoginAccount.getAccount().equals(account)) {
                return tmpLoginAccount;
            }

        }

        return null;
    }

    /**
     * Matches on account text alone, whatever the type, so with the most-recent-first order the
     * newest entry for that account wins.
     */
    public LoginAccountInfo getLoginAccountInfo(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }

        LoginAccountInfo tmpLoginAccount;
        for (int i = 0; i < mLstLoginAccounts.size(); i++) {
            tmpLoginAccount = mLstLoginAccounts.get(i);
            if (tmpLoginAccount.getAccount().equals(account)) {
                return tmpLoginAccount;
            }
        }

        return null;
    }

    /**
     * Returns the live list, so callers that change it change this object's state.
     */
    public List<LoginAccountInfo> getLoginAccounts() {
        return mLstLoginAccounts;
    }

    public String getLoginStr() {
        return mLoginStr;
    }

    public String getLoginTime() {
        return mLoginTime;
    }

    public String getMainFundAccount() {
        return mMainFundAccount;
    }

    /**
     * The hide choice comes from the shared UserInfo instance, not this object's own flag. The
     * current login account's number is preferred; the main fund account is used only when no
     * current account is set. Both are masked by formatAccount when hiding is on.
     */
    public String getMainFundAccountForShow() {
        if (mCurrLoginAccount != null) {
            return UserInfo.getInstance().isHideAccount() ? formatAccount(mCurrLoginAccount.mAccount) : mCurrLoginAccount.mAccount;
        } else {
            return UserInfo.getInstance().isHideAccount() ? formatAccount(mMainFundAccount) : mMainFundAccount;
        }
    }

    public int getSHUnpaidSubscribeCount() {
        return mSHUnpaidSubscribeCount;
    }

    public int getSZUnpaidSubscribeCount() {
        return mSZUnpaidSubscribeCount;
    }

    /**
     * Builds a new list of only the warnings whose action is "jump"; a null warn list yields an
     * empty list.
     */
    public ArrayList<LoginWarnInfoModel> getScheduleList() {
        ArrayList<LoginWarnInfoModel> lstInfos = new ArrayList<>();
        if (mLstWarnInfos == null) {
            return lstInfos;
        }

        LoginWarnInfoModel item;
        int itemCount = mLstWarnInfos.size();
        for (int i = 0; i < itemCount; i++) {
            item = mLstWarnInfos.get(i);

            if ("jump".equals(item.mAction)) {
                lstInfos.add(item);
            }
        }

        return lstInfos;
    }

    /**
     * Rebuilds the filtered list on each call just to count it.
     */
    public int getScheduleListCount() {
        return getScheduleList().size();
    }

    /**
     * Both arguments are trimmed, so they must be non-null. The fund account is compared with each
     * entry's getAccount value together with its market code, and the first match is returned.
     */
    public SecAccountInfo getSecAccount(String fundAccount, String marketCode) {
        String tmpFundAccount = fundAccount.trim();
        String tmpMarketCode = marketCode.trim();

        SecAccountInfo secAccount;
        for (int i = 0; i < mLstSecAccounts.size(); i++) {
            secAccount = mLstSecAccounts.get(i);
            if (tmpFundAccount.equals(secAccount.getAccount()) && tmpMarketCode.equals(secAccount.getMarketCode())) {
                return secAccount;
            }

        }

        return null;
    }

    /**
     * Among market "1" accounts from the user's view that carry the CYB right flag, keeps the
     * largest SZ subscribe balance. The strict less-than keeps the earlier account on a tie, so
     * balances 100, 300, 300 pick the second. With no flagged account it falls back to the general
     * market "1" choice.
     */
    public SecAccountInfo getSecAccountForCYBSubscribe() {
        List<SecAccountInfo> lstSecAccounts = getSecAccountsByMarketCode("1");

        SecAccountInfo dstSecAccount = null;

        // 取深圳认购额度最大的创业板二级账户
        SecAccountInfo secAccount;
        for (int i = 0; i < lstSecAccounts.size(); i++) {
            secAccount = lstSecAccounts.get(i);
            if (!secAccount.hasCYBRightFlag()) {
                continue;
            }

            if (dstSecAccount == null) {
                dstSecAccount = secAccount;
            } else if (dstSecAccount.getSZSubscribeBalance() < secAccount.getSZSubscribeBalance()) {
                dstSecAccount = secAccount;
            }
        }

        if (dstSecAccount == null) {
            return getSecAccountForHSSubscribe("1");
        }

        return dstSecAccount;
    }

    /**
     * Starts from the first account of the market and replaces it only by a strictly larger
     * balance: SH balances for "0", SZ balances for "1". For any other code no comparison runs and
     * the first account is returned. Null means the user has no account in that market.
     */
    public SecAccountInfo getSecAccountForHSSubscribe(String marketCode) {
        List<SecAccountInfo> lstSecAccounts = getSecAccountsByMarketCode(marketCode);

        SecAccountInfo dstSecAccount = null;

        // 取认购额度最大的二级账户
        SecAccountInfo secAccount;
        for (int i = 0; i < lstSecAccounts.size(); i++) {
            secAccount = lstSecAccounts.get(i);
            if (dstSecAccount == null) {
                dstSecAccount = secAccount;
            } else if ("0".equals(marketCode)) {
                if (dstSecAccount.getSHSubscribeBalance() < secAccount.getSHSubscribeBalance()) {
                    dstSecAccount = secAccount;
                }
            } else if ("1".equals(marketCode)) {
                if (dstSecAccount.getSZSubscribeBalance() < secAccount.getSZSubscribeBalance()) {
                    dstSecAccount = secAccount;
                }
            }
        }

        return dstSecAccount;
    }

    /**
     * Same selection as the KCB picker but filtered by the KCB CDR right flag, comparing KCB
     * subscribe balances over market "0" accounts. It falls back to the general market "0" choice
     * when no account has the flag.
     */
    public SecAccountInfo getSecAccountForKCBCdrSubscribe() {
        List<SecAccountInfo> lstSecAccounts = getSecAccountsByMarketCode("0");

        SecAccountInfo dstSecAccount = null;

        // 取认购额度最大的科创板二级账户（存托凭证）
        SecAccountInfo secAccount;
        for (int i = 0; i < lstSecAccounts.size(); i++) {
            secAccount = lstSecAccounts.get(i);
            if (!secAccount.hasKCBCdrRightFlag()) {
                continue;
            }

            if (dstSecAccount == null) {
                dstSecAccount = secAccount;
            } else if (dstSecAccount.getKCBSubscribeBalance() < secAccount.getKCBSubscribeBalance()) {
                dstSecAccount = secAccount;
            }
        }

        if (dstSecAccount == null) {
            return getSecAccountForHSSubscribe("0");
        }

        return dstSecAccount;
    }

    /**
     * Keeps the market "0" account with the KCB right flag and the largest KCB subscribe balance,
     * earlier account on ties. It falls back to the general market "0" choice when none is
     * flagged.
     */
    public SecAccountInfo getSecAccountForKCBSubscribe() {
        List<SecAccountInfo> lstSecAccounts = getSecAccountsByMarketCode("0");

        SecAccountInfo dstSecAccount = null;

        // 取认购额度最大的科创板二级账户
        SecAccountInfo secAccount;
        for (int i = 0; i < lstSecAccounts.size(); i++) {
            secAccount = lstSecAccounts.get(i);
            if (!secAccount.hasKCBRightFlag()) {
                continue;
            }

            if (dstSecAccount == null) {
                dstSecAccount = secAccount;
            } else if (dstSecAccount.getKCBSubscribeBalance() < secAccount.getKCBSubscribeBalance()) {
                dstSecAccount = secAccount;
            }
        }

        if (dstSecAccount == null) {
            return getSecAccountForHSSubscribe("0");
        }

        return dstSecAccount;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SecAccountInfo> getSecAccounts() {
        return mLstSecAccounts;
    }

    /**
     * Filters the user's business view from getSecAccountsForUser, not the full list, by exact
     * market code. The result is a new list that can be changed without affecting this object.
     */
    public List<SecAccountInfo> getSecAccountsByMarketCode(String marketCode) {
        List<SecAccountInfo> lstSecAccounts = getSecAccountsForUser();

        List<SecAccountInfo> lstTmpSecAccounts = new ArrayList<SecAccountInfo>();
        SecAccountInfo secAccount;
        for (int i = 0; i < lstSecAccounts.size(); i++) {
            secAccount = lstSecAccounts.get(i);
            if (secAccount.mMarketCode.equals(marketCode)) {
                lstTmpSecAccounts.add(secAccount);
            }
        }

        return lstTmpSecAccounts;
    }

    /**
     * Account type "9" marks the accounts returned here; every other per-business filter below
     * excludes that type.
     */
    public List<SecAccountInfo> getSecAccountsForCredit() {
        List<SecAccountInfo> lstSecAccounts = new ArrayList<SecAccountInfo>();

        SecAccountInfo secAccount;
        String accountType;
        for (int i = 0; i < mLstSecAccounts.size(); i++) {
            secAccount = mLstSecAccounts.get(i);
            accountType = secAccount.getAccountType();
            if (accountType.equals("9")) {
                lstSecAccounts.add(secAccount);
            }

        }
        return lstSecAccounts;
    }

    /**
     * Market code "8", non-credit accounts only.
     */
    public List<SecAccountInfo> getSecAccountsForHGT() {
        List<SecAccountInfo> lstSecAccounts = new ArrayList<SecAccountInfo>();

        SecAccountInfo secAccount;
        String marketCode;
        String accountType;
        for (int i = 0; i < mLstSecAccounts.size(); i++) {
            secAccount = mLstSecAccounts.get(i);
            marketCode = secAccount.getMarketCode();
            accountType = secAccount.getAccountType();
            if ("8".equals(marketCode) && !accountType.equals("9")) {
                lstSecAccounts.add(secAccount);
            }

        }
        return lstSecAccounts;
    }

    /**
     * Market code "G", non-credit accounts only.
     */
    public List<SecAccountInfo> getSecAccountsForMetal() {
        List<SecAccountInfo> lstSecAccounts = new ArrayList<SecAccountInfo>();

        SecAccountInfo secAccount;
        String marketCode;
        String accountType;
        for (int i = 0; i < mLstSecAccounts.size(); i++) {
            secAccount = mLstSecAccounts.get(i);
            marketCode = secAccount.getMarketCode();
            accountType = secAccount.getAccountType();
            if ("G".equals(marketCode) && !accountType.equals("9")) {
                lstSecAccounts.add(secAccount);
            }

        }
        return lstSecAccounts;
    }

    /**
     * Market code "9", non-credit accounts only; this checks the market code, not the account type
     * "9" used for credit.
     */
    public List<SecAccountInfo> getSecAccountsForOTC() {
        List<SecAccountInfo> lstSecAccounts = new ArrayList<SecAccountInfo>();

        SecAccountInfo secAccount;
        String marketCode;
        String accountType;
        for (int i = 0; i < mLstSecAccounts.size(); i++) {
            secAccount = mLstSecAccounts.get(i);
            marketCode = secAccount.getMarketCode();
            accountType = secAccount.getAccountType();
            if ("9".equals(marketCode) && !accountType.equals("9")) {
                lstSecAccounts.add(secAccount);
            }

        }
        return lstSecAccounts;
    }

    /**
     * Market codes "5" and "7", non-credit; these codes also pass the stock filter, so such
     * accounts show in both views.
     */
    public List<SecAccountInfo> getSecAccountsForSB() {
        List<SecAccountInfo> lstSecAccounts = new ArrayList<SecAccountInfo>();

        SecAccountInfo secAccount;
        String marketCode;
        String accountType;
        for (int i = 0; i < mLstSecAccounts.size(); i++) {
            secAccount = mLstSecAccounts.get(i);
            marketCode = secAccount.getMarketCode();
            accountType = secAccount.getAccountType();
            if (("5".equals(marketCode) || "7".equals(marketCode))
                && !accountType.equals("9")) {
                lstSecAccounts.add(secAccount);
            }

        }
        return lstSecAccounts;
    }

    public List<SecAccountInfo> getSecAccountsForSGT() {
        List<SecAccountInfo> lstSecAccounts = new ArrayList<SecAccountInfo>();

        SecAccountInfo secAccount;
        String marketCode;
        String accountType;
        for (int i = 0; i < mLstSecAccounts.size(); i++) {
            secAccount = mLstSecAccounts.get(i);
            marketCode = secAccount.getMarketCode();
            accountType = secAccount.getAccountType();
            if ("A".equals(marketCode) && !accountType.equals("9")) {
                lstSecAccounts.add(secAccount);
            }

        }
        return lstSecAccounts;
    }

    /**
     * Market codes "0" to "3" and "5" to "7" count as stock markets; "4" and the letter codes are
     * left out, and so are credit-type accounts.
     */
    public List<SecAccountInfo> getSecAccountsForStock() {
        List<SecAccountInfo> lstSecAccounts = new ArrayList<SecAccountInfo>();

        SecAccountInfo secAccount;
        String marketCode;
        String accountType;
        for (int i = 0; i < mLstSecAccounts.size(); i++) {
            secAccount = mLstSecAccounts.get(i);
            marketCode = secAccount.getMarketCode();
            accountType = secAccount.getAccountType();
            if (("0".equals(marketCode)
                || "1".equals(marketCode)
                || "2".equals(marketCode)
                || "3".equals(marketCode)
                || "5".equals(marketCode)
                || "6".equals(marketCode)
                || "7".equals(marketCode))
                && !accountType.equals("9")) {
                lstSecAccounts.add(secAccount);
            }

        }
        return lstSecAccounts;
    }

    /**
     * The view is picked by the runtime subclass: UserInfoForMT gets credit accounts,
     * UserInfoForMetal gets metal accounts, and any other subclass gets stock accounts. Every
     * market lookup and right check above goes through this choice.
     */
    public List<SecAccountInfo> getSecAccountsForUser() {
        if (this instanceof UserInfoForMT) {
            return getSecAccountsForCredit();
        } else if (this instanceof UserInfoForMetal) {
            return getSecAccountsForMetal();
        } else {
            return getSecAccountsForStock();
        }
    }

    public String getTokenForQuery() {
        return mTokenForQuery;
    }

    public String getTradePwd() {
        return mTradePwd;
    }

    /**
     * May be null, unlike getScheduleList.
     */
    public ArrayList<LoginWarnInfoModel> getWarnInfoList() {
        return mLstWarnInfos;
    }

    public boolean hasAccountAreaSubTitle() {
        return mAccountAreaSubTitle != null && mAccountAreaSubTitle.length() > 0;
    }

    /**
     * True when any of the user's accounts in that market carries the CYB right flag; false for an
     * empty market.
     */
    public boolean hasCYBRight(String marketCode) {
        List<SecAccountInfo> lstSecAccounts = getSecAccountsByMarketCode(marketCode);

        for (int i = 0; i < lstSecAccounts.size(); i++) {
            if (lstSecAccounts.get(i).hasCYBRightFlag()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any of the user's accounts in that market carries the KCB CDR right flag.
     */
    public boolean hasKCBCdrRight(String marketCode) {
        List<SecAccountInfo> lstSecAccounts = getSecAccountsByMarketCode(marketCode);

        for (int i = 0; i < lstSecAccounts.size(); i++) {
            if (lstSecAccounts.get(i).hasKCBCdrRightFlag()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any of the user's accounts in that market carries the KCB right flag.
     */
    public boolean hasKCBRight(String marketCode) {
        List<SecAccountInfo> lstSecAccounts = getSecAccountsByMarketCode(marketCode);

        for (int i = 0; i < lstSecAccounts.size(); i++) {
            if (lstSecAccounts.get(i).hasKCBRightFlag()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Both null and "" count as no token.
     */
    public boolean hasValidTokenForQuery() {
        return !TextUtils.isEmpty(mTokenForQuery);
    }

    @Deprecated
    public boolean isHideAccount() {
        return mIsHideAccount;
    }

    public boolean isLogined() {
        return mIsLogined;
    }

    @Deprecated
    public boolean isSaveAccount() {
        return mIsSaveAccount;
    }

    @Deprecated
    public boolean isVIPClient() {
        return mIsVIPClient;
    }

    /**
     * Ends the session state only: the token is dropped and the unpaid counts return to -1, while
     * credentials and account lists stay until clearLoginData.
     */
    protected void logout() {
        mIsLogined = false;
        mTokenForQuery = null;
        mSHUnpaidSubscribeCount = -1;
        mSZUnpaidSubscribeCount = -1;
    }

    public abstract void load(Context context);

    public abstract void save(Context context);

    public void setAccountAreaMainTitle(String mainTitle) {
        mAccountAreaMainTitle = mainTitle;
    }

    public void setAccountAreaSubTitle(String subTitle) {
        mAccountAreaSubTitle = subTitle;
    }

    public void setAuthPwd(String authPwd) {
        mAuthPwd = authPwd;
    }

    public void setAuthType(String authType) {
        mAuthType = authType;
    }

    public void setBranchNo(String branchNo) {
        mBranchNo = branchNo;
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public void setClientName(String clientName) {
        mClientName = clientName;
    }

    public void setCurrLoginAccount(LoginAccountInfo currLoginAccount) {
        mCurrLoginAccount = currLoginAccount;
    }

    @Deprecated
    public void setHideAccount(boolean isHideAccount) {
        mIsHideAccount = isHideAccount;
    }

    public void setIdNo(String idNo) {
        mIdNo = idNo;
    }

    public void setIdType(String idType) {
        mIdType = idType;
    }

    public void setIdTypeName(String idTypeName) {
        mIdTypeName = idTypeName;
    }

    public void setLastLocalLoginTime(String localLoginTime) {
        mLastLocalLoginTime = localLoginTime;
    }

    public void setLastLoginDeviceId(String loginDeviceId) {
        mLastLoginDeviceId = loginDeviceId;
    }

    public void setLastLoginTime(String loginTime) {
        mLastLoginTime = loginTime;
    }

    public void setLogin(boolean isLogin) {
        mIsLogined = isLogin;
    }

    public void setLoginStr(String loginAccount) {
        mLoginStr = loginAccount;
    }

    public void setLoginTime(String loginTime) {
        mLoginTime = loginTime;
    }

    public void setMainFundAccount(String mainFundAccount) {
        mMainFundAccount = mainFundAccount;
    }

    public void setSHUnpaidSubscribeCount(int count) {
        mSHUnpaidSubscribeCount = count;
    }

    public void setSZUnpaidSubscribeCount(int count) {
        mSZUnpaidSubscribeCount = count;
    }

    @Deprecated
    public void setSaveAccount(boolean isSaveAccount) {
        mIsSaveAccount = isSaveAccount;
    }

    public void setTokenForQuery(String token) {
        mTokenForQuery = token;
    }

    public void setTradePwd(String tradePwd) {
        mTradePwd = tradePwd;
    }

    public void setVIPClient(boolean isVIPClient) {
        mIsVIPClient = isVIPClient;
    }

    /**
     * Stores the given list itself, so later changes by the caller show up here.
     */
    public void setWarnInfoList(ArrayList<LoginWarnInfoModel> lstWarnInfos) {
        mLstWarnInfos = lstWarnInfos;
    }

    /**
     * Produces a single entry, "loginAccounts", holding the JSON array text of each login
     * account's toJson. The array follows the list order, newest first.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> mapLoginAccounts = new HashMap<String, Object>();

        JSONArray ja = new JSONArray();
        for (int i = 0; i < mLstLoginAccounts.size(); i++) {
            ja.put(mLstLoginAccounts.get(i).toJson());
        }

        mapLoginAccounts.put("loginAccounts", ja.toString());

        return mapLoginAccounts;
    }

}
