/*
 * Defines the action strings and result codes used for fund-trading responses, and pulls the
 * action name out of a raw JSON reply so callers can compare it with these constants. parseAction
 * turns every failure into an empty string rather than null or an exception. A comparison such as
 * BUY_FUND_NEW.equals(parseAction(json)) is therefore simply false for bad input.
 */
package com.talrevel.stock.data.manager;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.tool.CommonUtils;

public class FundActionCodes {
    /**
     * One Gson instance serves every parseAction call. Gson keeps no per-call state and may be
     * shared between threads.
     */
    private static Gson gson = new Gson();

    /**
     * Each constant is the lowercase action name carried in a fund response. The value parseAction
     * returns is compared against these, so each constant must match the server's spelling
     * exactly, including case.
     */
    public static final String INIT_STEP = "initstep";

    public static final String ID_CHECK = "idcheck";

    public static final String VALID_BANK_LIST = "validbanklist";

    public static final String GET_PROVINCE = "getprovince";

    public static final String GET_BANK_BY_CARD = "getbankbycard";

    public static final String IS_EXISTS_USER = "isexistsuser";

    public static final String AUTHENTICATION = "authentication";

    public static final String AUTHENTICATION_OPEN_ACCOUNT = "authenticationopenaccount";

    public static final String GET_COMBINATION = "getcombination";

    /**
     * Holds the same string as AUTHENTICATION_OPEN_ACCOUNT. A parsed action that equals one of
     * them equals the other, so the two cannot be told apart.
     */
    public static final String ACCOUNT_OPENING = "authenticationopenaccount";

    public static final String GET_FUND_DATA = "getfunddata";

    public static final String GET_USER_BANK = "getuserbank";

    public static final String GET_NEW_USER_BANK = "getnewuserbank";

    public static final String GET_USER_BANK_LIST = "getuserbanklist";

    public static final String BUY_FUND_NEW = "buyfundnew";

    public static final String SELL_FUND_NEW = "sellfundnew";

    public static final String WITHDRAW = "withdraw";

    public static final String SELL_FUND = "sellfund";

    public static final String GET_XJB_DEALING = "getxjbdealing";

    public static final String GET_DEAL_FUND = "getdealfund";

    public static final String GET_HISTORY_DEAL_FUND = "gethistorydealfund";

    public static final String GET_BUY_FUND_INFO = "getbuyfundinfo";

    public static final String GET_SELL_FUND_INFO_NEW = "getsellfundinfonew";

    public static final String GET_TRA_FUND_INFO = "gettrafundinfo";

    public static final String REVOKE = "revoke";

    public static final String GET_HOT_FUND_INFO = "gethotfundinfo";

    public static final String CHANGE_USER_BANK_LIST = "changeuserbanklist";

    public static final String GET_POS_AND_HIS_FUND = "getposandhisfund";

    public static final String GET_DEAL_REMARK = "getdealremark";

    public static final String GET_DEAL_STEP = "getdealstep";

    public static final String GET_HIS_FUND = "gethisfund";

    public static final String GET_XJB_DEAL_STEP = "getxjbdealstep";

    public static final String GET_ASSETS = "getassets";

    public static final String GET_NEW_ASSETS = "getnewassets";

    public static final String GET_THREE_ASSETS = "getthreeassets";

    public static final String TRANS = "trans";

    public static final String GET_RISK_QUESTION = "getriskquestion";

    public static final String GET_RISK_TYPE = "getrisktype";

    public static final String SET_RISK = "setrisk";

    public static final String GET_GROUP_INFO = "getgroupinfo";

    public static final String GET_GROUP_BY_AMOUNT = "getgroupbyamount";

    public static final String GROUP_BUY = "groupbuy";

    public static final String GET_GROUP_ASSETS = "getgroupassets";

    /**
     * Holds the same string as GET_GROUP_INFO, so the two match exactly the same parsed actions.
     */
    public static final String GROUP_INFO = "getgroupinfo";

    public static final String GET_BUY_GROUP_INFO_NEW = "getbuygroupinfonew";

    public static final String BUY_GROUP = "buygroup";

    public static final String GET_SELL_GROUP_INFO_NEW = "getsellgroupinfonew";

    public static final String SELL_GROUP_NEW = "sellgroupnew";

    public static final String GET_GROUP_STEP = "getgroupstep";

    public static final String GET_GROUP_REMARK = "getgroupremark";

    public static final String GET_CHOICE_USER_BANK_NEW = "getchoiceuserbanknew";

    public static final String TRADING_ITEM = "tradingitem";

    public static final String GET_INVESTMENT_INFO = "getinvestmentinfo";

    public static final String SET_INVESTMENT = "setinvestment";

    public static final String INVESTMENT_DETAIL = "investmentdetail";

    public static final String STOP_INVESTMENT = "stopinvestment";

    public static final String UPDATE_INVESTMENT = "updateinvestment";

    public static final String UPDATE_INVESTMENT_INFO = "updateinvestmentinfo";

    public static final String GET_INVESTMENT_LIST = "getinvestmentlist";

    public static final String GET_INVESTMENT_DETAIL = "getinvestmentdetail";

    public static final String DELETE_INVESTMENT = "deleteinvestment";

    /**
     * The result codes are plain ints named after their own values, kept as named constants for
     * comparison with response codes.
     */
    public static final int RESULT_CODE_1000 = 1000;

    public static final int RESULT_CODE_1001 = 1001;

    public static final int RESULT_CODE_1002 = 1002;

    public static final int RESULT_CODE_1003 = 1003;

    /**
     * Returns the action field of a fund response, or "" when the input is empty or cannot be
     * parsed.
     */
    public static String parseAction(String resultStr){
        // Empty input returns "" before Gson runs.
        if (CommonUtils.isEmpty(resultStr)){
            return "";
        }
        try {
            // Malformed JSON makes Gson throw. If Gson returns null instead, the getAction call
            // throws NullPointerException. The catch below turns both cases into "".
            FundBaseResponse baseResponse = gson.fromJson(resultStr, FundBaseResponse.class);
            return baseResponse.getAction();
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
}
