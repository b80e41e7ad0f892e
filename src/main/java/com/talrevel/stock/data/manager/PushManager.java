/*
 * Turns a push message into screen navigation: type 1 opens a stock's quote details, types 2 and 3
 * open a news page for a URL, and type 5 relaunches the splash screen. Stock payloads are
 * underscore-joined strings of market, inner code, stock code and name. Screens are started from
 * the application context, directly or through moveNextActivity, so no activity needs to be in
 * front.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NewsContentActivity;
import com.talrevel.stock.QuoteDetailsActivity;
import com.talrevel.stock.Splash;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 推送消息处理
 */
public class PushManager {
    private static Context context;

    /**
     * Any exception raised while routing is caught and printed, not rethrown to the caller.
     */
    public static void pushToActivity(String type, String value, String urlpath) {
        try {
            if (CommonUtils.isNull(type)) {
                return;
            }
            if ("1".equals(type) ||
                    "2".equals(type) || "3".equals(type)) {
                // Types 2 and 3 also need a value that CommonUtils.isNull accepts here, although
                // their branch uses only urlpath.
                if (CommonUtils.isNull(value)) {
                    return;
                }
                String[] strArr = value.split("_");
                // Type 1 with fewer than four parts opens nothing; the quote request ID comes from
                // StockManager.getRequestCommand for the market part.
                if (strArr.length >= 4) {
                    String market = strArr[0];
                    String innerCode = strArr[1];
                    String stockCode = strArr[2];
                    String stockName = strArr[3];
                    if ("1".equals(type)) {
                        int requestID = StockManager.getRequestCommand(market);
                        moveToStock(requestID, innerCode, stockCode, stockName, market);
                        return;
                    }
                }
                if ("2".equals(type) || "3".equals(type)) {
                    String titleName = "公告";
                    // Type 2 keeps the first title and type 3 takes the second; a missing urlpath
                    // opens nothing.
                    if ("3".equals(type)) {
                        titleName = "研报";
                    }
                    if (CommonUtils.isNull(urlpath)) {
                        return;
                    }
                    requestNewsContent("", titleName, urlpath);
                    return;
                }
            }
            if ("5".equals(type)) {
                Intent intent = new Intent(MyApplication.getInstance(), Splash.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns the fourth underscore part, so "m_i_c_n" and "m_i_c_n_x" both give "n"; values
     * CommonUtils.isNull rejects, or with fewer than four parts, give "".
     */
    public static String getStockName(String value) {
        if (CommonUtils.isNull(value)) {
            return "";
        } else {
            String[] strArr = value.split("_");
            if (strArr.length >= 4) {
                String market = strArr[0];
                String innerCode = strArr[1];
                String stockCode = strArr[2];
                String stockName = strArr[3];
                return stockName;
            }

        }
        return "";
    }

    public static void requestNewsContent(String newsid, String titleName, String urlpath) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Request ID -1 and an empty news ID are used for news opened from a push.
        requestContext.setRequestID(-1);
        requestContext.setNewsId(newsid);
        requestContext.setMainTitleName(titleName);
        requestContext.setUrl(urlpath);
        moveNextActivity(NewsContentActivity.class, requestContext);
    }


    public static void moveToStock(int requestID, String innerCode, String stockCode, String stockName, String market) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setInnerCode(innerCode);
        requestContext.setStockCode(stockCode);
        requestContext.setStockName(stockName);
        requestContext.setStockMark(market);
        moveNextActivity(QuoteDetailsActivity.class, requestContext);
    }

    /**
     * Wraps the request context in a bundle under "initRequest", the key the target activity must
     * read. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
     * not an activity.
     */
    public static void moveNextActivity(Class<?> cls, ActivityRequestContext activityRequestContext) {

        Intent intent = new Intent();
        if (activityRequestContext != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", activityRequestContext);
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(MyApplication.getInstance(), cls);
        MyApplication.getInstance().startActivity(intent);
    }


}
