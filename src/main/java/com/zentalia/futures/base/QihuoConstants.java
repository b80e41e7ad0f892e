/*
 * Shared constants: base URLs of the backend services, the preferences file name, a broadcast
 * action, fragment keys, pack type codes and paging sizes.
 */
package com.zentalia.futures.base;

public class QihuoConstants {

    public static final String API_USER_URL = "https://user.service.example/";
    public static final String API_MARKET_URL = "https://hq.service.example/";
    public static final String API_FUTURES_URL = "https://futures.service.example/";
    public static final String API_LIVE_URL = "https://live.service.example/";
    public static final String API_TRADES_URL = "https://trade.service.example/tradefut/";
    public static final String API_NIUGU_FUTURES_URL = "https://hq.service.example/hqfut/partner/";

    public static final String SP_NAME_FUTURES = "sp_zentalia_futures";

    public static final String FRAGMENT_HIDE = "FRAGMENT_HIDE";
    public static final String INTENT_ACTION_SKIN_CHANGE = "com.zentalia.futures.SKIN_CHANGE";
    /**
     * This is the only field here that is not final, so code can reassign it.
     */
    public static String ARBITRAGE = "ArbitrageListFragment";
    /**
     * These pack type codes are strings; BaseRequestPresenter.request sends "1" rather than any of
     * them.
     */
    public static final String PACKTYPE_QIHUOTAO = "1007";
    public static final String PACKNAME_QIHUOTAO = "com.zentalia.futures3";
    public static final String LANYISTR = "LANYISTR";

    public static final String PACKTYPE_ZENTALIA = "1004";
    public static final String PACKTYPE_YINGYIYUN = "1001";

    public static final int PAGE_SIZE = 20;
    public static final int PAGE_DEFAULT = 1;
    public static final int PAGE_SIZE_TEN = 10;
}
