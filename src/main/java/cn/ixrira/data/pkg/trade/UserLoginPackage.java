/*
 * Builds the JSON body of a trade-account login request and, when the reply arrives, copies it
 * into the shared user model. writeReqJsonData sends the credentials, session timeout, optional
 * branch and client code, a smart-user type taken from a saved login account, and device details
 * from ConfigInfo. readRecJsonData stores the request passwords on the user for this package's
 * business type, then fills in profile fields, the saved login account, service switches on the
 * global UserInfo, and the securities-account list. The two methods share
 * mIsUpdateIntelUserLoginTime: the request sets it and the reply consumes it, so both must run on
 * the same instance, in that order. The setters must be called before writeReqJsonData, because it
 * reads the fields as they stand.
 */
package cn.ixrira.data.pkg.trade;

import android.text.TextUtils;

import cn.ixrira.data.AbstractUserInfo;
import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.LoginAccountInfo;
import cn.ixrira.data.LoginWarnInfoJson;
import cn.ixrira.data.SecAccountInfo;
import cn.ixrira.data.UserInfo;
import cn.ixrira.data.UserInfoForCT;
import cn.ixrira.data.UserInfoForMT;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLoginPackage extends TradePackageImpl
{
    /**
     * "F" and "D" are sent as given but saved as login-account type "4" when the reply is read;
     * any other value is saved unchanged.
     */
    private String mAccountType = "";
    private String mAccount = "";
    /**
     * Copied to both the user and the saved login account when the reply is read.
     */
    private String mAuthType = "1";
    private String mTradePwd = "";
    private String mAuthPwd = "";
    /**
     * Sent as session_free_time in string form, so the default goes out as "1800".
     */
    private int mTimeOut = 1800;
    private String mShowMsg = "";
    /**
     * Stays 1 unless the reply carries show_msg_type; a value that cannot be read as an int also
     * falls back to 1.
     */
    private int mShowMsgType = 1;
    private String mWarnMsg = "";
    private String clientProfession = "";//客户职业
    /**
     * Empty means the request omits branch_no; setBranchNo keeps this non-null so the length check
     * in writeReqJsonData cannot fail.
     */
    private String mBranchNo = "";
    private String mClientCode = "";

    //登录成功后是否需要更新智能用户登录时间
    private boolean mIsUpdateIntelUserLoginTime = false;

    public UserLoginPackage(DataHeadImpl dataHead)
    {
        super(dataHead);
    }

    public String getAccount()
    {
        return mAccount;
    }

    public String getAccountType()
    {
        return mAccountType;
    }

    public String getAuthPwd()
    {
        return mAuthPwd;
    }

    public String getAuthType()
    {
        return mAuthType;
    }

    public String getShowMsg()
    {
        return mShowMsg;
    }

    public int getShowMsgType()
    {
        return mShowMsgType;
    }

    public int getTimeOut()
    {
        return mTimeOut;
    }

    public String getTradePwd()
    {
        return mTradePwd;
    }

    public String getWarnMsg()
    {
        return mWarnMsg;
    }

    /**
     * Returns true in every case. Any exception is logged through Tracer and ends the parse at
     * that point, so fields set before it stay set, and the user is marked logged in only when
     * every step succeeds.
     */
    @Override
    public boolean readRecJsonData(String jsonData)
    {
        try
        {
            // The user chosen by business type receives the request passwords before the reply is
            // parsed, so they are kept even when the reply is not valid JSON.
            AbstractUserInfo user = UserInfo.getUserByBizType(getBIZType());
            user.setTradePwd(mTradePwd);
            user.setAuthType(mAuthType);
            user.setAuthPwd(mAuthPwd);
            JSONObject json = new JSONObject(jsonData);
            if (json.has("branch_no"))
            {
                user.setBranchNo(json.getString("branch_no"));
            }
            if (json.has("client_id"))
            {
                user.setClientId(json.getString("client_id"));
            }
            if (json.has("client_name"))
            {
                user.setClientName(json.getString("client_name"));
            }
            if (json.has("id_no"))
            {
                user.setIdNo(json.getString("id_no"));
            }
            if (json.has("id_type"))
            {
                user.setIdType(json.getString("id_type"));
            }
            if (json.has("id_type_name"))
            {
                user.setIdTypeName(json.getString("id_type_name"));
            }

            if (json.has("code"))
            {
                // The code arrives as a string; a non-numeric value throws here and aborts the
                // rest of the parse.
                mCode = Integer.parseInt(json.getString("code"));
            }
            if (json.has("show_msg"))
            {
                // 显示信息
                mShowMsg = json.getString("show_msg");
            }
            if (json.has("show_msg_type"))
            {
                // 显示信息类别
                mShowMsgType = json.optInt("show_msg_type", 1);
            }
            if (json.has("warn_info"))
            {
                // 警告信息
                mWarnMsg = json.getString("warn_info");
                // The warn_info value is passed on as a raw string; its parsed list replaces the
                // user's warnings.
                LoginWarnInfoJson warnJson = new LoginWarnInfoJson();
                warnJson.parseJsonData(mWarnMsg);
                user.setWarnInfoList(warnJson.getLstWarnInfos());
            }

            // 第三方登录令牌
            if (json.has("3rd_login_token") && (user instanceof UserInfoForCT))
            {
                // The token is stored only when the user is a UserInfoForCT and is ignored
                // otherwise.
                String token = json.getString("3rd_login_token");
                ((UserInfoForCT)user).set3rdToken(token);
            }
            //适当性信息
            if (json.has("credit_appro_info"))
            {
                String appy = json.getString("credit_appro_info");
                // The suitability text is kept only for UserInfoForMT users and dropped for the
                // others.
                if(user instanceof UserInfoForMT){
                    ((UserInfoForMT) user).setSuitInfo(appy);
                }
            }
            // 登录信息-对应保留账号
            String loginAccount = json.getString("login_account");
            // Uses the same lookup as writeReqJsonData (user 1, type "4"), so an account saved
            // earlier is updated in place and a fresh one is made only when none exists.
            LoginAccountInfo userAccount = UserInfo.getInstance()
                    .getUser(1)
                    .getLoginAccountInfo("4", loginAccount);
            if (userAccount == null)
            {
                userAccount = new LoginAccountInfo();
            }
            userAccount.setAccount(loginAccount);
            // F and D accounts are always filed under type "4"; every other account keeps its own
            // type and may stamp the smart-user login time.
            if ("F".equals(mAccountType) || "D".equals(mAccountType))
            {
                userAccount.setAccountType("4");
            }
            else
            {
                userAccount.setAccountType(mAccountType);
                // The time is recorded only when the saved account is not type "0" and the request
                // set the flag. The flag is cleared at once, so each request stamps the time at
                // most once.
                if (!"0".equals(userAccount
                        .getLoginUserType())
                        && mIsUpdateIntelUserLoginTime)
                {
                    // 记录智能用户登录时间
                    UserInfo.getInstance().setLastIntelUserLoginTime(
                            System.currentTimeMillis());
                    mIsUpdateIntelUserLoginTime = false;
                }
            }
            userAccount.setAuthType(mAuthType);
            userAccount.setAuthPwd(mAuthPwd);
            // 是否保存此登录信息
            UserInfo gUser = UserInfo.getInstance();
            // When saving is on, the account is kept and asks for the auth password again unless
            // that password is also saved. The length is recorded only for a non-empty password;
            // for example, "123456" stores 6.
            if (gUser.isSaveAccount())
            {
                userAccount.setNeedCheckAuthPwd(!gUser.isSaveAuthPwd());
                if (!TextUtils.isEmpty(mAuthPwd))
                {
                    userAccount.setAuthPwdLength(mAuthPwd.length());
                }
                user.addLoginAccount(userAccount);
            }
            else
            {
                // When saving is off, any earlier stored copy is removed, but the account still
                // becomes the current one below.
                user.delLoginAccount(userAccount);
            }
            user.setCurrLoginAccount(userAccount);

            if (json.has("login_str"))
            {
                String jsonStr = json.getString("login_str");
                user.setLoginStr(jsonStr);
            }
            if (json.has("main_fund_account"))
            {
                String fundAccount = json.getString("main_fund_account");
                user.setMainFundAccount(fundAccount);
                // The main fund account goes on both the user and the login account, so it is
                // saved with the account.
                userAccount.setMainFundAccount(fundAccount);
            }
            if (json.has("login_time"))
            {
                user.setLoginTime(json.getString("login_time"));
            }
            if (json.has("priv_appt_right") && (user instanceof UserInfoForMT))
            {
                // Only the exact string "1" grants the right, and only UserInfoForMT users receive
                // it.
                String ret = json.getString("priv_appt_right");
                // "1" 表示有权限
                ((UserInfoForMT) user).setPrivStockRight("1".equals(ret));
            }
            if (json.has("service_open_flag"))
            {
                // service_open_flag holds a JSON string that is parsed on its own. A failure here
                // is logged and skips the remaining switches, but the rest of the login reply is
                // still read.
                try
                {
                    JSONObject flagObj = new JSONObject(json.getString("service_open_flag"));
                    if (flagObj.has("debt_open_flag"))
                    {
                        gUser.setDebtOpen("1".equals(flagObj
                                .getString("debt_open_flag")));
                    }
                    if (flagObj.has("pwd_serv_open_flag"))
                    {
                        gUser.setVotePwdOn("1".equals(flagObj
                                .getString("pwd_serv_open_flag")));
                    }
                    if (flagObj.has("query_overtime"))
                    {
                        // The server gives seconds and the user model stores milliseconds, so "30"
                        // becomes 30000.
                        gUser.setQueryTimeout(Integer.parseInt(flagObj
                                .getString("query_overtime")) * 1000);
                    }
                    if (flagObj.has("login_overtime"))
                    {
                        gUser.setLoginTimeuut(Integer.parseInt(flagObj
                                .getString("login_overtime")) * 1000);
                    }
                    //kcb_entrust_message
                    if(flagObj.has("kcb_entrust_message")){
                        gUser.setKcbEntrustMessage(
                                flagObj.getString("kcb_entrust_message"));
                    }

                    if(flagObj.has("kcb_entrust_message_buy")){
                        gUser.setKcbEntrustMessageBuy(
                                flagObj.getString("kcb_entrust_message_buy"));
                    }

                    if(flagObj.has("kcb_entrust_message_sell")){
                        gUser.setKcbEntrustMessageSell(
                                flagObj.getString("kcb_entrust_message_sell"));
                    }

                    if(flagObj.has("sh_entrust_message_buy")){
                        gUser.setSHEntrustMessageBuy(
                                flagObj.getString("sh_entrust_message_buy"));
                    }

                    if(flagObj.has("sh_entrust_message_sell")){
                        gUser.setSHEntrustMessageSell(
                                flagObj.getString("sh_entrust_message_sell"));
                    }

                    if(flagObj.has("sz_entrust_message_buy")){
                        gUser.setSZEntrustMessageBuy(
                                flagObj.getString("sz_entrust_message_buy"));
                    }

                    if(flagObj.has("sz_entrust_message_sell")){
                        gUser.setSZEntrustMessageSell(
                                flagObj.getString("sz_entrust_message_sell"));
                    }

                    if(flagObj.has("gzyy_open_flag")){
                        gUser.setTSOfferOpen("1".equals(
                                flagObj.getString("gzyy_open_flag")));
                    }

                    if(flagObj.has("znjy_open_flag")){
                        gUser.setZnjyOpen("1".equals(
                                flagObj.getString("znjy_open_flag")));
                    }

                    if(flagObj.has("znjy_lr_open_flag")){
                        gUser.setZnjyLrOpen("1".equals(
                                flagObj.getString("znjy_lr_open_flag")));
                    }

                    if(flagObj.has("znjy_yydz_open_flag")){
                        gUser.setZnjyYydzOpen("1".equals(
                                flagObj.getString("znjy_yydz_open_flag")));
                    }

                    if(flagObj.has("register_open_flag")){
                        gUser.setRegisterOpen("1".equals(
                                flagObj.getString("register_open_flag")));
                    }
                    if(flagObj.has("comm_pwd_freetime")){
                        long pwdFreeTime = Long.parseLong(flagObj.getString(
                                "comm_pwd_freetime"));
                        // Zero or a negative value is ignored, keeping whatever free time was set
                        // before.
                        if(pwdFreeTime > 0){
                            gUser.setCommPwdFreeTime(pwdFreeTime);
                        }
                    }
                    if(flagObj.has("xsb_entrust_message_buy")){
                        gUser.setTSEntrustMessageBuy(
                                flagObj.getString("xsb_entrust_message_buy"));
                    }
                    if(flagObj.has("xsb_entrust_message_sell")){
                        gUser.setTSEntrustMessageSell(
                                flagObj.getString("xsb_entrust_message_sell"));
                    }
                }
                catch (Exception e)
                {
                    Tracer.printStackTrace(e);
                }
            }

            if (json.has("last_login_msg"))
            {
            }
            if (json.has("last_login_info"))
            {
                // Missing keys clear their title to an empty string, and a parse error clears
                // both, so stale text from an earlier login is never shown.
                try
                {
                    JSONObject flagObj = new JSONObject(json.getString("last_login_info"));
                    if (flagObj.has("last_client_id"))
                    {
                        user.setAccountAreaMainTitle(flagObj
                                .getString("last_client_id"));
                    }
                    else
                    {
                        user.setAccountAreaMainTitle("");
                    }
                    if (flagObj.has("last_login_mess"))
                    {
                        user.setAccountAreaSubTitle(flagObj
                                .getString("last_login_mess"));
                    }
                    else
                    {
                        user.setAccountAreaSubTitle("");
                    }
                }
                catch (Exception e)
                {
                    // 解析出错时清空
                    user.setAccountAreaMainTitle("");
                    user.setAccountAreaSubTitle("");
                }
            }
            //检查用户是否开通VIP服务
            if (json.has("custo_type_flag"))
            {
                // Only "1" marks a VIP client; any other value clears the mark.
                boolean isVip = "1".equals(json.getString("custo_type_flag"));
                user.setVIPClient(isVip);
            }

            // Local device time with second precision in yyyy-MM-dd HH:mm:ss form, separate from
            // the server's login_time.
            user.setLastLocalLoginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
            // msg and head are required. Either one missing throws before the account list is
            // cleared, so the old securities accounts and login state stay as they were.
            mMsg = json.getString("msg");
            JSONArray heads = json.getJSONArray("head");
            //清空客户所有的证券账号
            user.clearSecAccounts();
            if (json.has("data"))
            {
                JSONArray datas = json.getJSONArray("data");
                for (int i = 0; i < datas.length(); i++)
                {
                    SecAccountInfo secacc = new SecAccountInfo();
                    JSONArray items = datas.getJSONArray(i);
                    // Cells are matched to column names by position, so heads must be at least as
                    // long as each row or getString throws. Unknown columns are skipped. For
                    // example, head ["market_code","sec_account"] with row ["1"," A12 "] gives
                    // market code "1" and account "A12".
                    for (int j = 0; j < items.length(); j++)
                    {
                        String item = items.getString(j);
                        String head = heads.getString(j);
                        if ("client_id".equals(head))
                        {
                            secacc.setClientId(item);
                        }
                        else if ("sec_account_name".equals(head))
                        {
                            secacc.setAccountName(item);
                        }
                        else if ("market_code".equals(head))
                        {
                            secacc.setMarketCode(item);
                        }
                        else if ("market_name".equals(head))
                        {
                            secacc.setMarketName(item);
                        }
                        else if ("sec_account".equals(head))
                        {
                            // Only the account number is trimmed; other cells are stored exactly
                            // as received.
                            secacc.setAccount(item.trim());
                        }
                        else if ("fund_account".equals(head))
                        {
                            secacc.setFundAccount(item);
                        }
                        else if ("sec_account_type".equals(head))
                        {
                            secacc.setAccountType(item);
                        }
                        else if ("main_account_flag".equals(head))
                        {
                            secacc.setMainAccountFlag(item);
                        }
                        else if ("seat_no".equals(head))
                        {
                            secacc.setSeatNo(item);
                        }
                        else if ("stockholder_right".equals(head))
                        {
                            secacc.setAccountRight(item);
                        }
                        else if ("usable".equals(head))
                        {
                            secacc.setUsable(item);
                        }
                    }
                    // Each row becomes one account, even when none of its columns is recognised.
                    user.addSecAccount(secacc);
                }
            }
            // Reached only when every required key was present and every row parsed.
            user.setLogin(true);
        }
        catch (Exception e)
        {
            Tracer.printStackTrace(e);
        }
        return true;
    }

    public void setAccount(String account)
    {
        mAccount = account;
    }

    public void setAccountType(String accountType)
    {
        mAccountType = accountType;
    }

    public void setAuthPwd(String authPwd)
    {
        mAuthPwd = authPwd;
    }

    public void setAuthType(String authType)
    {
        mAuthType = authType;
    }

    public void setTimeOut(int timeOut)
    {
        mTimeOut = timeOut;
    }

    public void setTradePwd(String tradePwd)
    {
        mTradePwd = tradePwd;
    }

    /** Branch (营业部) of the account; sent only when set. */
    public void setBranchNo(String branchNo)
    {
        // A null branch is stored as an empty string, which means it is not sent.
        mBranchNo = branchNo == null ? "" : branchNo;
    }

    /** Client terminal code; sent only when set. */
    public void setClientCode(String clientCode)
    {
        // A null code is stored as an empty string, which means it is not sent.
        mClientCode = clientCode == null ? "" : clientCode;
    }

    /**
     * Fills the given object in place. An exception is logged and leaves the keys already written,
     * so the body may be only partly filled.
     */
    @Override
    public void writeReqJsonData(JSONObject json)
    {
        try
        {
            // 客户登录请求参数
            json.put("account_type", mAccountType);
            json.put("login_account", mAccount);
            json.put("trade_pwd", mTradePwd);
            json.put("auth_type", mAuthType);
            json.put("auty_pwd", mAuthPwd);
            json.put("session_free_time", String.valueOf(mTimeOut));
            // Empty values are left out of the request rather than sent as empty keys.
            if (mBranchNo.length() > 0)
            {
                json.put("branch_no", mBranchNo);
            }
            if (mClientCode.length() > 0)
            {
                json.put("client_code", mClientCode);
            }

            UserInfo currUser = UserInfo.getInstance();
            ConfigInfo config = ConfigInfo.getInstance();
            // Looks the account up the same way readRecJsonData does, so both sides see the same
            // saved record.
            LoginAccountInfo userAccount = UserInfo.getInstance()
                    .getUser(1)
                    .getLoginAccountInfo("4", mAccount);
            // An account that has never been saved is reported as smart-user type "0".
            if (userAccount == null)
            {
                json.put("intel_user_type", "0");
            }
            else
            {
                json.put("intel_user_type", userAccount.getLoginUserType());
                // The check applies only to accounts other than F and D, matching the read side,
                // where those accounts never stamp the time.
                if (!"F".equals(mAccountType) && !"D".equals(mAccountType))
                {
                    // 距上次智能用户登录超过一天
                    if (!"0".equals(userAccount.getLoginUserType())
                            && System.currentTimeMillis() - currUser.getLastIntelUserLoginTime() > 24 * 60 * 60 * 1000)
                    {
                        json.put("inteluser_isfirst_nonintel", "1");
                        mIsUpdateIntelUserLoginTime = true;
                    }
                }
            }
            // 终端及设备信息
            json.put("ter_channel_no", config.getChannel());
            json.put("client_mobile", currUser.getClientMobile());
            // Sent as empty strings, so the keys are always present.
            json.put("client_pub_ip", "");
            json.put("client_ver", String.valueOf(ConfigInfo.getVersionCode()));
            json.put("client_os_ver", config.getSysVersion());
            // Sent as the fixed string "20".
            json.put("ter_type", String.valueOf(20));
            json.put("client_mac", config.getMacAddress());
            json.put("client_hdd", config.getDeviceId());
            json.put("client_cpu", "");
            json.put("client_ip", config.getIpAddressString());
            json.put("ip_protocol", "");
            json.put("3rd_login_token", "");
            json.put("imei", config.getIMEI());
            json.put("imsi", config.getIMSI());
        }
        catch (Exception e)
        {
            Tracer.printStackTrace(e);
        }
    }
}
