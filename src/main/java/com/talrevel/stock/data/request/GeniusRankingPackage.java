/*
 * Builds GET parameters for ranking requests, with each branch of getRequestData using a different
 * subset of the constructor-set fields. Several branches take the user id or token from
 * UserManager, and 57 also sends CommonDataManager.DEVICE as mobile. The ranking lists 49, 57, 58
 * and 69 ask for a fixed top 20. Request 97 forces its count to 3 or 6, and 138 and 302 page with
 * sizes the caller supplies. IDs without a branch produce an empty string.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 排行榜
 *
 */
public class GeniusRankingPackage extends DataPackage {
    /**
     * 类型
     */
    private int type;
    /**
     * Sent as pagesize for 138, size for 302 and count for 97, where getRequestData may overwrite
     * it.
     */
    private int pageSize;
    /**
     * 标记
     */
    private String sign;
    /**
     * 名次
     */
    private String ranked;
    /**
     * 交易频率
     */
    private String mtrade;
    /**
     * 平均持股周期
     */
    private String avgHoldingDay;
    /**
     * 胜率
     */
    private String winRate;
    /**
     * Only request 138 sends this, as innercode.
     */
    private String innerCode;
    private int curPage;

    public GeniusRankingPackage(int requestID) {
        super();
        this.requestID = requestID;
    }

    public GeniusRankingPackage(int requestID, int size) {
        super();
        this.requestID = requestID;
        this.pageSize = size;
    }

    public GeniusRankingPackage(int requestID, int type, String sign) {
        super();
        this.requestID = requestID;
        this.type = type;
        this.sign = sign;
    }

    public GeniusRankingPackage(int requestID, int type, String sign, String ranked) {
        super();
        this.requestID = requestID;
        this.type = type;
        this.sign = sign;
        this.ranked = ranked;
    }

    public GeniusRankingPackage(int requestID, String sign, String mtrade, String winRate,
                                String avgHoldingDay) {
        super();
        this.requestID = requestID;
        this.sign = sign;
        this.mtrade = mtrade;
        this.winRate = winRate;
        this.avgHoldingDay = avgHoldingDay;
    }

    public GeniusRankingPackage(int requestID, String innerCode, int curPage, int pageSize) {
        super();
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    public GeniusRankingPackage(int requestID, int curPage, int pageSize) {
        super();
        this.requestID = requestID;
        this.curPage = curPage;
        this.pageSize = pageSize;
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
        if (requestID == 49) {
            // type and sign come from the three- or four-argument constructors, and topn is fixed
            // at 20.
            param.append("type").append("=").append(type).append("&")
                    .append("topn").append("=").append(20)
                    .append("&").append("sign").append("=").append(sign);
        } else if (requestID == 69) {
            // Unlike 57, 97 and 302, this branch reads UserManager.userInfo directly, so it
            // expects a logged-in user; ranked comes from the four-argument constructor.
            param.append("uid").append("=").append(UserManager.userInfo.getUserId())
                    .append("&").append("topn").append("=").append(20)
                    .append("&").append("sign").append("=").append(sign)
                    .append("&").append("ranked").append("=").append(ranked);
        } else if (requestID == 48) {
            // When UserManager.isExist() is false nothing is appended, so the query is empty.
            if (UserManager.isExist()) {
                param.append("uid").append("=").append(getValue(UserManager.userInfo.getUserId()));
            }
        } else if (requestID == 57) {
            String uid = "";
            if (UserManager.userInfo != null) {
                uid = UserManager.userInfo.getUserId();
            }
            // sign is fixed at 0 here rather than taken from the field, and uid stays empty when
            // there is no user.
            param.append("topn").append("=").append(20)
                    .append("&").append("sign").append("=").append(0)
                    .append("&").append("uid").append("=").append(uid)
                    .append("&").append("mobile").append("=").append(getString(CommonDataManager.DEVICE));
        } else if (requestID == 58) {
            // Filter values from the five-argument constructor, with winRate sent under the short
            // key wr.
            param.append("topn").append("=").append(20)
                    .append("&").append("sign").append("=").append(sign)
                    .append("&").append("mtrade").append("=").append(mtrade)
                    .append("&").append("wr").append("=").append(winRate)
                    .append("&").append("avgholdingday").append("=").append(avgHoldingDay);
        } else if (requestID == 138) {
            param.append("innercode").append("=").append(innerCode)
                    .append("&").append("page").append("=").append(curPage)
                    .append("&").append("pagesize").append("=").append(pageSize);

        } else if (requestID == 97) {
            String usertoken = "";
            if (UserManager.userInfo != null) {
                usertoken = getString(UserManager.userInfo.getUserToken());
            }
            // Any size other than 3 becomes 6; e.g. 0 from the one-argument constructor and 10
            // both send count=6. The field itself is changed, so later calls also see 6.
            if (pageSize != 3) {
                pageSize = 6;
            }
            param.append("usertoken").append("=").append(usertoken)
                    .append("&").append("count").append("=").append(pageSize);
        } else if (requestID == 302) {
            String usertoken = "";
            if (UserManager.userInfo != null) {
                usertoken = getString(UserManager.userInfo.getUserToken());
            }
            // curPage is sent as index and pageSize as size, both as given.
            param.append("usertoken").append("=").append(usertoken)
                    .append("&").append("index").append("=").append(curPage)
                    .append("&").append("size").append("=").append(pageSize);
        }
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }

}
