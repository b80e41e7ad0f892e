/*
 * Builds the query string for stock-alert requests. Each constructor stores the request ID plus
 * whichever of code, user token, alert value array or key-value map that request needs, and
 * getRequestData picks the parameters by branching on requestID. Requests 19 and 20 use the token
 * passed to the constructor, while 76, 77, 124, 266 and 125 read the current token from
 * UserManager at build time. Every request is sent as GET, and getData returns tempData passed
 * through CommonUtils.toUTF8Str.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

import java.util.Map;

/**
 * 股票预警
 *
 */
public class AlertStockPackage extends DataPackage {

    private String code;
    private String userToken;
    /**
     * Values by position. Request 20 reads indexes 0 to 7 as maxprice, minprice, maxrate, minrate,
     * report, annouce, quantiwarn and posprice, and request 124 reads indexes 0 to 2 as the three
     * switches.
     */
    private String[] alertDatas;
    /**
     * Only request 266 reads this map, turning each entry into one extra key=value pair; the keys
     * are sent exactly as stored.
     */
    private Map<String, String> valueMap;//用来存放预警操作时所有接收到的预警信息


    public AlertStockPackage(int requestID) {
        super();
        this.requestID = requestID;
    }

    public AlertStockPackage(int requestID, String code) {
        super();
        this.requestID = requestID;
        this.code = code;
    }

    public AlertStockPackage(int requestID, String code, String userToken) {
        super();
        this.requestID = requestID;
        this.code = code;
        this.userToken = userToken;
    }

    public AlertStockPackage(int requestID, String[] alertDatas) {
        super();
        this.requestID = requestID;
        this.alertDatas = alertDatas;
    }

    public AlertStockPackage(int requestID, Map<String, String> valueMap) {
        super();
        this.requestID = requestID;
        this.valueMap = valueMap;
    }

    public AlertStockPackage(int requestID, String code, String userToken, String[] alertDatas) {
        super();
        this.requestID = requestID;
        this.code = code;
        this.userToken = userToken;
        this.alertDatas = alertDatas;
    }


    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public String getRequestData() {
        StringBuffer param = new StringBuffer();
        // Starts empty so that, with no logged-in user, the token-based branches still send a
        // usertoken key built from this empty string.
        String tempToken = "";
        if (UserManager.userInfo != null) {
            tempToken = UserManager.userInfo.getUserToken();
        }
        if (requestID == 19) {
            //检测预警
            param.append("code").append("=").append(code).append("&")
                    .append("usertoken").append("=").append(getString(userToken));
        } else if (requestID == 20) {
            //设置预警
            if (alertDatas.length >= 8) {
                // With fewer than eight values nothing is appended, so the request goes out with
                // an empty parameter string rather than a partial one.
                param.append("code").append("=").append(code)
                        .append("&").append("usertoken").append("=").append(getString(userToken))
                        .append("&").append("maxprice").append("=").append(alertDatas[0])
                        .append("&").append("minprice").append("=").append(alertDatas[1])
                        .append("&").append("maxrate").append("=").append(alertDatas[2])
                        .append("&").append("minrate").append("=").append(alertDatas[3])
                        .append("&").append("report").append("=").append(alertDatas[4])
                        .append("&").append("annouce").append("=").append(alertDatas[5])
                        .append("&").append("quantiwarn").append("=").append(alertDatas[6])
                        .append("&").append("posprice").append("=").append(alertDatas[7]);
            }
        } else if (requestID == 76) {
            /**
             * 获取预警列表数据
             */
            param.append("usertoken").append("=").append(getString(tempToken));
        } else if (requestID == 77) {
            /**
             * 获取用户原来的预警信息
             */
            param.append("usertoken").append("=").append(getString(tempToken))
                    .append("&").append("code").append("=").append(code);
        } else if (requestID == 124) {
            /**
             * 订阅牛人预警
             */
            if (alertDatas.length >= 3) {
                // As with request 20, fewer than three values leave the parameter string empty.
                param.append("usertoken").append("=").append(getString(tempToken))
                        .append("&").append("strategyswitch").append("=").append(alertDatas[0])
                        .append("&").append("tradeswitch").append("=").append(alertDatas[1])
                        .append("&").append("breakingnewsswitch").append("=").append(alertDatas[2]);
            }
        } else if (requestID == 266) {
            /**
             * 输入预警金额提交预警信息
             */
            param.append("usertoken").append("=").append(getString(tempToken));
            if (valueMap != null) {
                // Extra pairs follow the map's own iteration order; e.g. a map {maxprice=12.5}
                // with token T yields usertoken=T&maxprice=12.5.
                for (String key : valueMap.keySet()) {
                    param.append("&").append(key).append("=").append(valueMap.get(key));
                }
            }
        } else if (requestID == 125) {
            /**
             * 牛人消息提醒
             */
            param.append("usertoken").append("=").append(getString(tempToken));
        }
        // A requestID that matches no branch yields an empty string.
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        // Every package in this document converts its tempData the same way through
        // CommonUtils.toUTF8Str.
        return CommonUtils.toUTF8Str(tempData);
    }

}
