/*
 * Shared constants for the trade module: timeouts, paging and retry sizes, service base URLs for
 * production and test hosts, a JSON header line, folder names, the biometric handle types, and the
 * string keys used for H5 parameters, Bundle extras and page parameters. Callers share only these
 * string values, so renaming a constant is harmless, but changing a key string breaks every sender
 * and reader that relies on it.
 */
package com.talrevel.trade.co.logic

object TradeConstants {

    /**
     * 默认超时时间
     */
    const val DEFAULT_TIMEOUT_SECONDS = 30

    /**
     * 券商名称
     */
    const val BROKER_NAME = "示例经纪商"

    /**
     * 默认分页大小
     */
    const val DEFAULT_PAGE_SIZE = 10

    /**
     * 默认重试次数
     */
    const val MAX_RETRY_COUNT = 14

    /**
     * 默认前20条
     */
    const val MAX_ITEMS = 20

    /**
     *  头部不同域名
     */
    const val HQ_STOCK_API_URL = "https://hqastock.brokerapp.example/api/"
    const val NGW_CFSC_URL = "https://trade.partner-securities.example/"
    const val DEV_STQ_BROKER_URL = "https://devstqbroker.brokerapp.example/"
    const val BROKER_API_URL = "https://brokerapi.brokerapp.example/"
    const val TEST_BROKER_API_URL = "http://testbrokerapi.brokerapp.example/"
    const val NO_BROKER_DATA_MESSAGE = "暂无该券商数据"
    const val STQ_URL = "https://stq.brokerapp.example/"
    const val TEST_STQ_URL = "https://teststq.brokerapp.example/"

    /**
     * Name and value sit together in one "Name:value" string rather than the value alone.
     */
    const val CONTENT_TYPE_JSON_HEADER = "Content-Type:application/json;charset=UTF-8"

    /**
     * center文件夹目录
     */
    const val CENTER_PATH = "center"

    /**
     * public文件夹目录
     */
    const val PUBLIC_PATH = "pub"

    //指纹操作
    const val HANDLE_TYPE_NONE = 0

    /**
     * SoterManager uses these values to choose a flow. ENABLE and CLOSE show the dialog first and
     * act on its confirm, while VERIFY starts sensor authorization at once. NONE is never passed
     * by SoterManager.
     */
    const val HANDLE_TYPE_ENABLE = 1

    const val HANDLE_TYPE_VERIFY = 2

    /**
     * Only closeBiometric passes CLOSE; authenticate picks ENABLE or VERIFY from the stored opened
     * state.
     */
    const val HANDLE_TYPE_CLOSE = 3

    /**
     * ---------H5 参数--------
     */
    const val CHOOSE_BROKER_ID_KEY = "choose_broker_id"

    const val BROKER_ID_KEY = "broker_id"

    /**
     * These keys are lowercase strings, unlike the uppercase BUNDLE_ keys below, so senders and
     * readers must use the exact stored spelling.
     */
    const val BUNDLE_INDEX_KEY = "bundle_index"

    const val BUNDLE_ACCOUNT_KEY = "bundle_account"

    const val BUNDLE_CHILD_INDEX_KEY = "bundle_child_index"

    /**
     * --------Bundle 参数key--------
     */
    const val BUNDLE_STOCK_CODE_KEY = "BUNDLE_STOCK_CODE"

    const val BUNDLE_STOCK_MARKET_KEY = "BUNDLE_STOCK_MARKET"

    const val BUNDLE_STOCK_NAME_KEY = "BUNDLE_STOCK_NAME"

    const val BUNDLE_STOCK_INNER_CODE_KEY = "BUNDLE_STOCK_INNER_CODE"

    const val BUNDLE_IS_ONLY_LOGIN_KEY = "BUNDLE_IS_ONLY_LOGIN"

    const val BUNDLE_TRADE_TYPE_KEY = "BUNDLE_TRADE_TYPE"

    const val BUNDLE_SALE_TYPE_KEY = "BUNDLE_SALE_TYPE"

    /**
     * These two key strings are camelCase, unlike their neighbours.
     */
    const val SMART_ORDER_ID_KEY = "smartOrderId"

    const val SMART_ORDER_TIME_KEY = "smartOrderTime"

    const val BUNDLE_STRATEGY_ID_KEY = "BUNDLE_STRATEGY_ID"

    const val BUNDLE_WEB_TYPE_KEY = "bundle_web_type"

    const val BUNDLE_MAIN_STRATEGY_ID_KEY = "BUNDLE_MAIN_STRATEGY_ID"

    const val BUNDLE_IS_SHOW_TITLE_KEY = "BUNDLE_IS_SHOW_TITLE"

    const val BUNDLE_TYPE_KEY = "BUNDLE_TYPE"

    const val BUNDLE_AFTER_HOURS_KEY = "BUNDLE_AFTER_HOURS"

    const val PARAM_FORCE_TITLE_KEY = "param_force_title"

    const val PARAM_URL_KEY = "param_url"

    const val PARAM_TITLE_KEY = "param_title"

    const val TITLE_SHOW_KEY = "title_show"

    const val BACK_FORCE_FINISH_KEY = "back_force_finish"

    /**
     * 列表数据请求一页默认展示20条数据
     */
    const val DEFAULT_LIST_PAGE_SIZE = 20

    const val INITIAL_INDEX = 0
}
