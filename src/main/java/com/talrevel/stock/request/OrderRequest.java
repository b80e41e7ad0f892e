/*
 * Builds the GET query string for stock order and lookup calls, choosing the parameter set from
 * requestID alone. Requests 41, 113 and 44 send the user token plus one code or id. Every other
 * requestID sends the full order form filled by the ten-argument constructor. Responses are parsed
 * from the inherited tempData by CommonUtils.parseResponse.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

public class OrderRequest extends BaseRequest2 {

    private String stockCode;
    private String share;

    private String price;

    private String amount;
    private String tradeType;
    private int buyFlag;
    private String plan;
    private String courseIds;
    private String marketPrice;
    private String targetId;


    public OrderRequest(int requestID) {
        this.requestID = requestID;
    }


    @Override
    public String getRequestMethod() {

        return "GET";
    }


    @Override
    public int headerSize() {
        return 0;
    }


    /**
     * 获取股票信息的参数
     *
     * @param requestID
     */
    public OrderRequest(int requestID, String stockCode) {
        this.requestID = requestID;
        if (requestID == 44) {
            this.targetId = stockCode;
        } else {
            this.stockCode = stockCode;
        }
    }

    /**
     * 下单
     *
     * @param requestID
     * @param stockCode
     * @param price
     */
    public OrderRequest(int requestID, String stockCode, String price, String amount, String tradeType, String share,
                        int buyFlag, String plan, String marketPrice, String courseIds) {
        this.requestID = requestID;
        this.stockCode = stockCode;
        this.price = price;
        this.amount = amount;
        this.tradeType = tradeType;
        this.share = share;
        this.buyFlag = buyFlag;
        this.plan = plan;
        this.marketPrice = marketPrice;
        this.courseIds = courseIds;
    }


    @Override
    public String getRequestData() {
        StringBuffer foexdata = new StringBuffer();
        // Every branch sends the result of getUserTokenOrDevice through getString under the
        // lowercase key usertoken, with no login check, unlike the fund requests.
        if (requestID == 41) {
            foexdata.append("usertoken").append("=").append(getString(UserSessionManager.getUserTokenOrDevice())).append("&");
            foexdata.append("stockCode").append("=").append(stockCode).append("&");
            foexdata.append("contest").append("=").append("1");
        } else if (requestID == 113) {
            foexdata.append("usertoken").append("=").append(getString(UserSessionManager.getUserTokenOrDevice())).append("&");
            foexdata.append("code").append("=").append(stockCode);
        } else if (requestID == 44) {
            foexdata.append("usertoken").append("=").append(getString(UserSessionManager.getUserTokenOrDevice())).append("&");
            foexdata.append("id").append("=").append(targetId);
        } else {
            // Fallback order form: any field the chosen constructor left unset prints as "null",
            // and buyFlag prints as its int value, 0 when never set.
            foexdata.append("usertoken").append("=").append(getString(UserSessionManager.getUserTokenOrDevice())).append("&");
            foexdata.append("innerCode").append("=").append(stockCode).append("&");
            foexdata.append("contest").append("=").append("1").append("&");
            foexdata.append("price").append("=").append(price).append("&");
            foexdata.append("amount").append("=").append(amount).append("&");
            foexdata.append("type").append("=").append(tradeType).append("&");
            foexdata.append("share").append("=").append(share).append("&");
            foexdata.append("buy").append("=").append(buyFlag).append("&");
            foexdata.append("plan").append("=").append(plan).append("&");
            foexdata.append("mp").append("=").append(marketPrice).append("&");
            foexdata.append("courseIDs").append("=").append(courseIds);
        }
        return foexdata.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponse(tempData);
    }
}
