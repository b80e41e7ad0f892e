/*
 * Holds one login account's identity, auth settings and biometric flags, and converts them to and
 * from JSON using the same key names, so output from toJson can be read back by fromJson. equals
 * compares only account and account type. The auth password can be stored with setAuthPwd, but
 * getAuthPwd returns "" and toJson leaves it out, so it can be read back only through the public
 * mAuthPwd field. setLoginUserType() derives the user-type code from the two biometric flags.
 */
package cn.ixrira.data;

import cn.ixrira.data.pkg.trade.TradeInterface;

import com.gallenia.libs.log.Tracer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoginAccountInfo
 */
public class LoginAccountInfo implements TradeInterface {

    /**
     * 账号
     */
    public String mAccount = "";
    /**
     * 账号类型：见Define类账户类型章节部分, 默认值为空
     */
    public String mAccountType = "";

    /**
     * 登录认证方式
     */
    public String mAuthType = "";

    /**
     * 交易密码
     */
    public String mAuthPwd = "";

    /**
     * 用户类型 0:未开启指纹和脸部 1：指纹 2：脸部 1|2 ：指纹和脸部
     */
    public String mLoginUserType = "0";

    /**
     * 判断用户是否开启了指纹
     */
    public boolean mIsOpenFinger = false;

    /**
     * 判断用户是否开启了人脸识别
     */
    public boolean mIsOpenFace = false;

    /**
     * 主资金账户
     */
    public String mMainFundAccount = "";

    /**
     * 是否需要对authpwd长度进行校验，默认需要校验
     */
    private boolean mNeedCheckAuthPwd = true;

    /**
     * 如果需要验证则需要对特定的authpwd长度进行验证，默认为6位
     */
    private int mAuthPwdLength = 6;
 
    /**
     * 判断登录帐户是否相同
     * 
     * @param info
     *            LoginAccountInfo
     * @return boolean
     */
    public boolean equals(LoginAccountInfo info) {
        // Overloads rather than overrides Object.equals(Object), so collections and equals(Object)
        // calls still use identity; info and both of this object's compared fields must be
        // non-null.
        return mAccount.equals(info.getAccount())
                && mAccountType.equals(info.getAccountType());
    }

    /**
     * fromJson
     * 
     * @param loginAccountInfoJson
     *            JSONObject
     */
    public void fromJson(JSONObject loginAccountInfoJson) {
        try {
            // login_account and account_type are required: if either is missing, getString throws,
            // the exception is logged, and parsing stops, so for example a missing account_type
            // leaves mAccount updated while mAccountType and every later field keep their old
            // values.
            mAccount = loginAccountInfoJson.getString("login_account");
            mAccountType = loginAccountInfoJson.getString("account_type");
            // Each optional key is read only when present; a present key with the wrong type, such
            // as is_open_finger set to "yes", also throws and skips every key after it.
            if (loginAccountInfoJson.has("auth_type"))
                mAuthType = loginAccountInfoJson.getString("auth_type");
            if (loginAccountInfoJson.has("intel_user_type"))
                mLoginUserType = loginAccountInfoJson
                        .getString("intel_user_type");
            if (loginAccountInfoJson.has("is_open_finger"))
                mIsOpenFinger = loginAccountInfoJson
                        .getBoolean("is_open_finger");
            if (loginAccountInfoJson.has("is_open_face"))
                mIsOpenFace = loginAccountInfoJson.getBoolean("is_open_face");
            if (loginAccountInfoJson.has("main_fund_account"))
                mMainFundAccount = loginAccountInfoJson
                        .getString("main_fund_account");
            if (loginAccountInfoJson.has("need_check_authpwd"))
                mNeedCheckAuthPwd = loginAccountInfoJson.getBoolean("need_check_authpwd");
            if (loginAccountInfoJson.has("authpwd_length"))
                mAuthPwdLength = loginAccountInfoJson.getInt("authpwd_length");
        } catch (JSONException ex) {
            Tracer.printStackTrace(ex);
        }
    }

    /**
     * @param account
     *            the account to set
     */
    public void setAccount(String account) {
        this.mAccount = account;
    }

    /**
     * getAccount
     * 
     * @return String
     */
    public String getAccount() {
        return mAccount;
    }

    /**
     * @param accountType
     *            the accountType to set
     */
    public void setAccountType(String accountType) {
        this.mAccountType = accountType;
    }

    /**
     * @return the accountType
     */
    public String getAccountType() {
        return mAccountType;
    }

    /**
     * 交易密码不返回，固定为空字符串
     * 
     * @return String
     */
    public String getAuthPwd() {
        return "";
    }

    /**
     * @param authType the authType to set
     */
    public void setAuthType(String authType) {
        this.mAuthType = authType;
    }

    /**
     * @return the authType
     */
    public String getAuthType() {
        return mAuthType;
    }

    /**
     * @param authPwd the authPwd to set
     */
    public void setAuthPwd(String authPwd) {
        this.mAuthPwd = authPwd;
    }

    /**
     * 获取账号类型名称
     * 
     * @return String
     */
    public String getAccountTypeName() {
        // *账号类型：0-上海A股，1-深圳A股，2-上海B股，3-深圳B股，4-资金账号，5-三板A，6-三板B，A-客户号，G-交易编码，J-基金账号
        switch (mAccountType) {
            // Account-type codes are matched exactly, so a lowercase "a" falls through to the
            // default.
            case "0":
                return "上海A股";
            case "1":
                return "深圳A股";
            case "2":
                return "上海B股";
            case "3":
                return "深圳B股";
            case "4":
                return "资金账号";
            case "5":
                return "三板A";
            case "6":
                return "三板B";
            case "A":
                return "客户号";
            case "G":
                return "交易编码";
            case "J":
                return "基金账号";
            // Unknown codes map to ""; a null mAccountType would make the switch throw
            // NullPointerException.
            default:
                return "";
        }
    }

    /**
     * @param loginUserType the loginUserType to set
     */
    public void setLoginUserType(String loginUserType) {
        this.mLoginUserType = loginUserType;
    }

    /**
     * @return the loginUserType
     */
    public String getLoginUserType() {
        return mLoginUserType;
    }

    /**
     * @param isOpenFinger the isOpenFinger to set
     */
    public void setIsOpenFinger(boolean isOpenFinger) {
        this.mIsOpenFinger = isOpenFinger;
    }

    /**
     * @return the isOpenFinger
     */
    public boolean getIsOpenFinger() {
        return mIsOpenFinger;
    }

    /**
     * @param isOpenFace the isOpenFace to set
     */
    public void setIsOpenFace(boolean isOpenFace) {
        this.mIsOpenFace = isOpenFace;
    }

    /**
     * @return the isOpenFace
     */
    public boolean getIsOpenFace() {
        return mIsOpenFace;
    }

    /**
     * 根据指纹和脸部的开启状态设置LoginUserType
     */
    public void setLoginUserType() {
        // Checks run in order and cover all four flag combinations; for example, finger true and
        // face false gives "1", and both true gives "1|2".
        if (mIsOpenFinger && !mIsOpenFace) {
            mLoginUserType = "1";
        } else if (!mIsOpenFinger && mIsOpenFace) {
            mLoginUserType = "2";
        } else if (mIsOpenFinger && mIsOpenFace) {
            mLoginUserType = "1|2";
        } else {
            // Both flags false gives "0"; because this method overwrites any intel_user_type read
            // by fromJson, call it only after the flags hold their final values.
            mLoginUserType = "0";
        }
    }

    /**
     * @return the mainFundAccount
     */
    public String getMainFundAccount() {
        return mMainFundAccount;
    }

    /**
     * @param mainFundAccount the mainFundAccount to set
     */
    public void setMainFundAccount(String mainFundAccount) {
        this.mMainFundAccount = mainFundAccount;
    }

    /**
     * 是否需要对authpwd长度进行校验（对应json中的"need_check_authpwd"字段），默认为true
     * @param needCheckAuthPwd 是否需要对authpwd长度进行校验
     */
    public void setNeedCheckAuthPwd(boolean needCheckAuthPwd) {
        this.mNeedCheckAuthPwd = needCheckAuthPwd;
    }

    /**
     * 是否需要对authpwd长度进行校验
     *
     * @return boolean 如果需要验证则需要对 {@link #getAuthPwdLength() } 进行验证
     */
    public boolean needCheckAuthPwd() {
        return mNeedCheckAuthPwd;
    }

    /**
     * 登录交易密码位数，默认为6位
     * @param authPwdLength 登录交易密码位数
     */
    public void setAuthPwdLength(int authPwdLength) {
        this.mAuthPwdLength = authPwdLength;
    }

    /**
     * 获取登录交易密码位数
     * 
     * @return int 默认为6位
     */
    public int getAuthPwdLength() {
        return mAuthPwdLength;
    }

    public JSONObject toJson() {
        // Writes every field except mAuthPwd under the keys fromJson reads, so a round trip
        // restores all of them.
        JSONObject requestParam = new JSONObject();
        try {
            requestParam.put("login_account", mAccount);
            requestParam.put("account_type", mAccountType);
            requestParam.put("auth_type", mAuthType);
            requestParam.put("intel_user_type", mLoginUserType);
            requestParam.put("is_open_finger", mIsOpenFinger);
            requestParam.put("is_open_face", mIsOpenFace);
            requestParam.put("main_fund_account", mMainFundAccount);
            requestParam.put("need_check_authpwd", mNeedCheckAuthPwd);
            requestParam.put("authpwd_length", mAuthPwdLength);
        } catch (JSONException ex) {
            Tracer.printStackTrace(ex);
        }
        return requestParam;
    }
}
