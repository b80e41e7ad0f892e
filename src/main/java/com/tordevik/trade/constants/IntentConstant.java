/*
 * Gathers the shared request and result codes, intent action strings, next-screen type codes and
 * intent extra keys used by the login and trade flows.
 */
package com.tordevik.trade.constants;

public class IntentConstant {
    //请求码：登录注册
    public static final int REQUEST_CODE_LOGIN_REGISTER = 6;
    //结果码：选择券商
    public static final int RESULT_CODE_SELECT_BROKER = -9;
    //action broker
    public static final String ACTION_LOGIN_BROKER = "com.tordevik.trade.login";

    /**
     * This action differs from ACTION_LOGIN_BROKER only by its suffix, so an exact string match
     * tells the two apart.
     */
    public static final String ACTION_LOGIN_HAI_TONG_BROKER = "com.tordevik.trade.login.nortavo";

    //退出登录
    public static final String ACTION_LOGOUT = "com.tordevik.trade.logout";

    //取消再次登录
    public static final String ACTION_CANCEL_RELOGIN = "com.tordevik.trade.cancel.relogin";
    //下一个跳转类型
    public static final int NEXT_TYPE_TO_NONE = -1;
    /**
     * The positive codes 1 to 4 sit apart from NEXT_TYPE_TO_NONE (-1), so a check for none cannot
     * match any of them.
     */
    public static final int NEXT_TYPE_TO_MAIN = 1;
    public static final int NEXT_TYPE_TO_TRADE = 2;
    public static final int NEXT_TYPE_TO_LEND = 3;
    public static final int NEXT_TYPE_TO_NEW = 4;
    //Intent extra
    public static final String EXTRA_NEXT_TYPE = "nextType";
    public static final String EXTRA_BROKER_INFO = "broker";
    public static final String EXTRA_REQUEST= "initRequest";
}
