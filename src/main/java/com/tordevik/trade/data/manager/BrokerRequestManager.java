/*
 * Builds BrokerRequestContext objects for fixed request IDs and queues them on a
 * SystemBasicActivity through addRequestToRequestCache. Methods without an activity parameter use
 * the static activity, so setActivity must be called before them; the others take the activity
 * explicitly and ignore the static field.
 */
package com.tordevik.trade.data.manager;

import com.tordevik.trade.activity.baisc.BrokerRequestContext;
import com.tordevik.trade.activity.baisc.SystemBasicActivity;

/**
 * 数据请求的管理类
 */

public class BrokerRequestManager {
    /**
     * 当前的Activity，通过这个Activity来存储所有的请求数据实体
     */
    public static SystemBasicActivity activity;
    /**
     * 常规请求方式
     *
     * @param requestId 请求类型ID
     */
    public static void requestCommon(int requestId) {
        // Only the request ID is set; every other field keeps the value the constructor gives it.
        BrokerRequestContext requestContext = new BrokerRequestContext();
        requestContext.setRequestID(requestId);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 查询成交
     *
     * @param activity  当前Activity
     * @param startDate 开始时间
     * @param endDate   结束时间
     */
    public static void requestDealData(SystemBasicActivity activity, String startDate, String endDate) {
        // Request ID 17 carries the date range exactly as given, with no check on format or order.
        BrokerRequestContext requestContext = new BrokerRequestContext();
        requestContext.setRequestID(17);
        requestContext.setStartDate(startDate);
        requestContext.setEndDate(endDate);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 新买入的股票
     */
    public static void requestFirstBuyStockInfo() {
        BrokerRequestContext requestContext = new BrokerRequestContext();
        requestContext.setRequestID(6);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request ID 3 carries the user ID and a type code and is queued on the static activity.
     */
    public static void requestRealLog(String userId, int type) {
        BrokerRequestContext requestContext = new BrokerRequestContext();
        requestContext.setRequestID(3);
        requestContext.setUserId(userId);
        requestContext.setType(type);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request ID 4 carries only the phone number.
     */
    public static void requestRealMobile(String mobile) {
        BrokerRequestContext requestContext = new BrokerRequestContext();
        requestContext.setRequestID(4);
        requestContext.setUserPhone(mobile);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 请求实时行情
     *
     * @param activity  当前Activity
     * @param stockCode 股票编号
     */
    public static void requestRealTimeQuotes(SystemBasicActivity activity, String stockCode) {
        BrokerRequestContext requestContext = new BrokerRequestContext();
        requestContext.setRequestID(32);
        requestContext.setStockCode(stockCode);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 请求当日的数据
     *
     * @param activity 当前Activity
     */
    public static void requestTodayDealData(SystemBasicActivity activity) {
        // Delegates with both dates set to empty strings, so it sends the same request ID 17.
        requestDealData(activity, "", "");
    }

    /**
     * 更新当前Activity
     *
     * @param mActivity 当前Activity
     */
    public static void setActivity(SystemBasicActivity mActivity) {
        // Each call replaces the previous activity, and later static-activity requests go to the
        // new one.
        activity = mActivity;
    }
}
