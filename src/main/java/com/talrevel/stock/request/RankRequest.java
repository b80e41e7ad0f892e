/*
 * Builds GET query strings for ranking and leaderboard calls, choosing parameters by requestID.
 * Some branches take values from the constructor fields, others read the session user id, login
 * state or AppEnvironment.deviceModel at the moment getRequestData runs. IDs without a branch
 * yield an empty query, and getData passes tempData to CommonUtils for parsing.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

public class RankRequest extends BaseRequest2 {
    /**
     * curPage is read only by ID 138; pageSize by IDs 138 and 97.
     */
    private int curPage;
    private int pageSize;
    private int type;
    private String sign;
    private String ranked;
    private String mtrade;
    private String winRate;
    private String avgHoldingDay;
    private String innerCode;

    public RankRequest(int requestID) {
        this.requestID = requestID;
    }

    /**
     * Sets pageSize alone, the field ID 97 sends as count.
     */
    public RankRequest(int requestID, int pageSize) {
        this.requestID = requestID;
        this.pageSize = pageSize;
    }

    public RankRequest(int requestID, int type, String sign) {
        this.requestID = requestID;
        this.type = type;
        this.sign = sign;
    }


    public RankRequest(int requestID, int type, String sign, String ranked) {
        this.requestID = requestID;
        this.type = type;
        this.sign = sign;
        this.ranked = ranked;
    }

    /**
     * Fills the filter fields ID 58 sends as sign, mtrade, wr and avgholdingday.
     */
    public RankRequest(int requestID, String sign, String mtrade, String winRate, String avgHoldingDay) {
        this.requestID = requestID;
        this.sign = sign;
        this.mtrade = mtrade;
        this.winRate = winRate;
        this.avgHoldingDay = avgHoldingDay;
    }

    public RankRequest(int requestID, String innerCode, int page, int pageSize) {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.curPage = page;
        this.pageSize = pageSize;
    }

    public RankRequest(int requestID, int page, int pageSize) {
        this.requestID = requestID;
        this.curPage = page;
        this.pageSize = pageSize;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestData() {
        StringBuffer sBuffer = new StringBuffer();
        // ID 49 sends type and sign with a fixed top 20, e.g. type 1 and sign a give
        // type=1&topn=20&sign=a.
        if (requestID == 49) {
            sBuffer.append("type");
            sBuffer.append("=");
            sBuffer.append(type);
            sBuffer.append("&");
            sBuffer.append("topn");
            sBuffer.append("=");
            sBuffer.append(20);
            sBuffer.append("&");
            sBuffer.append("sign");
            sBuffer.append("=");
            sBuffer.append(sign);
        } else if (requestID == 69) {
            sBuffer.append("uid");
            sBuffer.append("=");
            sBuffer.append(UserSessionManager.getUserId());
            sBuffer.append("&");
            sBuffer.append("topn");
            sBuffer.append("=");
            sBuffer.append(20);
            sBuffer.append("&");
            sBuffer.append("sign");
            sBuffer.append("=");
            sBuffer.append(sign);
            sBuffer.append("&");
            sBuffer.append("ranked");
            sBuffer.append("=");
            sBuffer.append(ranked);
        } else if (requestID == 48) {
            if (UserSessionManager.isLogin()) {
                sBuffer.append("uid");
                sBuffer.append("=");
                sBuffer.append(getString(UserSessionManager.getUserId()));
            }
        } else if (requestID == 57) {
            String uid = UserSessionManager.getUserId();
            sBuffer.append("topn");
            sBuffer.append("=");
            sBuffer.append(20);
            sBuffer.append("&");
            sBuffer.append("sign");
            sBuffer.append("=");
            sBuffer.append(0);
            sBuffer.append("&");
            sBuffer.append("uid");
            sBuffer.append("=");
            sBuffer.append(uid);
            sBuffer.append("&");
            sBuffer.append("mobile");
            sBuffer.append("=");
            sBuffer.append(BaseRequest2.getString(AppEnvironment.deviceModel));
        } else if (requestID == 58) {
            sBuffer.append("topn");
            sBuffer.append("=");
            sBuffer.append(20);
            sBuffer.append("&");
            sBuffer.append("sign");
            sBuffer.append("=");
            sBuffer.append(sign);
            sBuffer.append("&");
            sBuffer.append("mtrade");
            sBuffer.append("=");
            sBuffer.append(mtrade);
            sBuffer.append("&");
            sBuffer.append("wr");
            sBuffer.append("=");
            sBuffer.append(winRate);
            sBuffer.append("&");
            sBuffer.append("avgholdingday");
            sBuffer.append("=");
            sBuffer.append(avgHoldingDay);
        } else if (requestID == 138) {
            sBuffer.append("innercode");
            sBuffer.append("=");
            sBuffer.append(innerCode);
            sBuffer.append("&");
            sBuffer.append("page");
            sBuffer.append("=");
            sBuffer.append(curPage);
            sBuffer.append("&");
            sBuffer.append("pagesize");
            sBuffer.append("=");
            sBuffer.append(pageSize);
        } else if (requestID == 97) {
            String token = UserSessionManager.getUserTokenOrDevice();
            // only 3 or 6 items may be requested
            if (pageSize != 3) {
                pageSize = 6;
            }
            sBuffer.append("usertoken");
            sBuffer.append("=");
            // Unlike most branches, the token is appended without BaseRequest2.getString.
            sBuffer.append(token);
            sBuffer.append("&");
            sBuffer.append("count");
            sBuffer.append("=");
            sBuffer.append(pageSize);
        }
        return sBuffer.toString();
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponse(tempData);
    }

}
