/*
 * Builds the GET query string for alert requests, choosing the parameters by requestID. Each
 * constructor fills only the fields that a given ID reads. getData hands the raw response in
 * tempData to CommonUtils.parseResponse.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

import java.util.Map;

/**
 * 文件说明：股票提醒设置请求类
 */

public class AlertRequest extends BaseRequest2 {
    /**
     * Sent as the "code" parameter for requests 19, 20 and 77.
     */
    private String code;
    private String userToken;
    /**
     * Extra parameters appended after the token for request 266.
     */
    private Map<String, String> valueMap;
    /**
     * Positional values: request 20 reads indices 0 to 8, and request 124 reads indices 0 to 2.
     */
    private String[] alertData;

    public AlertRequest(int requestID, String code) {
        this.requestID = requestID;
        this.code = code;

    }

    public AlertRequest(int requestID) {
        this.requestID = requestID;

    }

    public AlertRequest(int requestID, String code, String userToken, String[] alertData) {
        this.requestID = requestID;
        this.code = code;
        this.userToken = userToken;
        this.alertData = alertData;
    }

    public AlertRequest(int requestID, String[] alertData) {
        this.requestID = requestID;
        this.alertData = alertData;
    }

    public AlertRequest(int requestID, Map<String, String> valueMap) {
        this.requestID = requestID;
        this.valueMap = valueMap;
    }

    public AlertRequest(int requestID, String code, String userToken) {
        this.requestID = requestID;
        this.code = code;
        this.userToken = userToken;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponse(tempData);
    }

    @Override
    public String getRequestData() {
        StringBuffer sBuffer = new StringBuffer();
        // The token in every query comes from UserSessionManager at call time. This local shadows
        // the userToken field set by the constructors.
        String userToken = UserSessionManager.getUserTokenOrDevice();
        if (requestID == 19) {
            // Request 19: code 600000 with token abc gives "code=600000&usertoken=abc". Values are
            // appended as-is, without URL encoding.
            sBuffer.append("code").append("=").append(code).append("&").append("usertoken").append("=").append(userToken);
        } else if (requestID == 20) {
            // With fewer than nine values nothing is appended, and the query is empty.
            if (alertData.length >= 9) {
                // Each alertData index, 0 to 8 in order, fills the parameter named on its line.
                sBuffer.append("code").append("=").append(code).append("&")
                        .append("usertoken").append("=").append(userToken).append("&")
                        .append("maxprice").append("=").append(alertData[0]).append("&")
                        .append("minprice").append("=").append(alertData[1]).append("&")
                        .append("maxrate").append("=").append(alertData[2]).append("&")
                        .append("minrate").append("=").append(alertData[3]).append("&")
                        .append("report").append("=").append(alertData[4]).append("&")
                        .append("annouce").append("=").append(alertData[5]).append("&")
                        .append("quantiwarn").append("=").append(alertData[6]).append("&")
                        .append("posprice").append("=").append(alertData[7]).append("&")
                        .append("uspushall").append("=").append(alertData[8]);
            }

        } else if (requestID == 76) {
            sBuffer.append("usertoken").append("=").append(userToken);

        } else if (requestID == 77) {
            sBuffer.append("usertoken").append("=").append(userToken).append("&")
                    .append("code").append("=").append(code);
        } else if (requestID == 124) {
            // Needs at least three values; otherwise the query is empty.
            if (alertData.length >= 3) {
                sBuffer.append("usertoken").append("=").append(userToken).append("&")
                        .append("strategyswitch").append("=").append(alertData[0]).append("&")
                        .append("tradeswitch").append("=").append(alertData[1]).append("&")
                        .append("breakingnewsswitch").append("=").append(alertData[2]);
            }

        } else if (requestID == 266) {
            sBuffer.append("usertoken").append("=").append(userToken);
            if (valueMap != null) {
                // Each map entry adds "&key=value" in the map's iteration order; a null map sends
                // only the token.
                for (String key : valueMap.keySet()) {
                    sBuffer.append("&");
                    sBuffer.append(key).append("=").append(valueMap.get(key));
                }
            }
        } else if (requestID == 125) {
            sBuffer.append("usertoken").append("=").append(userToken);
        }


        // Request IDs not handled above return an empty string.
        return sBuffer.toString();
    }

    @Override
    public int headerSize() {
        return 0;
    }

}
