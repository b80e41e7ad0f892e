/*
 * Builds request parameters for watch-list calls and a few stock lookups, with the layout chosen
 * by requestID. Each constructor stores the values that one group of branches needs. The
 * userId/type form serves IDs 32, 212 and 276, and the single-code form serves most code-based
 * IDs. The market form serves ID 277, and the eight-argument form serves ID 153. Only ID 47 is
 * sent as POST. Tokens are read from UserManager every time getRequestData runs, so the login
 * state at send time decides what is sent.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 添加自选股网络请求类
 */
public class MyStockPackage extends DataPackage {

    private String userId;  // 用户ID
    private String innerCode;  // 股票代码
    /**
     * type has a different role per branch: it is sent as auto for ID 32, chooses token or userid
     * for ID 212, and is sent as ishkreal for ID 276.
     */
    private int type;
    private String market;
    private int ishkreal;

    /**
     * dertype, date, page, sort and risefall are read only by the ID 153 branch.
     */
    private int dertype;
    private int date;
    private int page;
    private int sort;
    private int risefall;


    public MyStockPackage(int reqID, String userId, int type) {
        requestID=reqID;
        this.userId = userId;
        this.type = type;
    }

    public MyStockPackage(int reqID, String codes) {
        requestID=reqID;
        innerCode = codes;
    }

    public MyStockPackage(int reqID, String codes, String market,int ishkreal) {
        requestID=reqID;
        innerCode = codes;
        this.market = market;
        this.ishkreal = ishkreal;
    }

    public MyStockPackage(int reqID, String codes, int typeNum, int depType, int dateNum, int curPage, int sortNum, int risefall) {
        requestID = reqID;
        innerCode = codes;
        type = typeNum;
        this.dertype = depType;
        this.date = dateNum;
        this.page = curPage;
        this.sort = sortNum;
        this.risefall = risefall;
    }

    public MyStockPackage(int reqID) {
        requestID = reqID;
    }


    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        if (requestID == 47) {
            return "POST";
        } else {
            return "GET";
        }
    }

    @Override
    public String getRequestData() {
        StringBuffer param = new StringBuffer();
        // IDs 30, 31, 95 and 96 share one layout and differ only in op, which is 0, 1, 2 and 3 in
        // that order. For example, ID 31 with code X gives usertoken=…&code=X&op=1.
        if (requestID == 30) {
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("code").append("=").append(innerCode).append("&")
                    .append("op").append("=").append("0");
        } else if (requestID == 31) {
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("code").append("=").append(innerCode).append("&")
                    .append("op").append("=").append("1");
        } else if (requestID == 95) {
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("code").append("=").append(innerCode).append("&")
                    .append("op").append("=").append("2");
        } else if (requestID == 96) {
            param.append("usertoken").append("=").append(getString(UserManager.userToken())).append("&")
                    .append("code").append("=").append(innerCode).append("&")
                    .append("op").append("=").append("3");
        } else if (requestID == 32) {

            // When UserManager.isOwn accepts userId, the token is sent in place of userid. In both
            // cases auto then carries type.
            if (UserManager.isOwn(userId)) {
                param.append("usertoken").append("=").append(getString(UserManager.userToken()));
            } else {
                param.append("userid").append("=").append(userId);
            }
            param.append("&").append("auto").append("=").append(type);
        } else if (requestID == 212) {
            // For ID 212, a type of 0 sends the token and any other value sends userid.
            if (type == 0) {
                param.append("usertoken").append("=").append(getString(UserManager.userToken()));
            } else {
                param.append("userid").append("=").append(userId);
            }
        } else if (requestID == 47) {
            param.append("codes").append("=").append(innerCode);
        }else if(requestID==70)
		{
			param.append("usertoken").append("=").append(getString(UserManager.userInfo.getUserToken()));
		}
		else if(requestID==151)
		{
			param.append("purchasecode").append("=").append(innerCode);
		}
		else if (requestID == 189 || requestID == 190) {
            param.append("code").append("=").append(innerCode);
        } else if(requestID == 276){
            // ID 276 sends the userId field under the key market and type under ishkreal, so
            // callers fill those values through the userId/type constructor.
            param.append("usertoken").append("=").append(getString(UserManager.userInfo.getUserToken())).append("&")
                    .append("market").append("=").append(userId).append("&")
                    .append("ishkreal").append("=").append(type);
        }else if(requestID == 277){
            // ID 277 reads the market and ishkreal values set by the four-argument constructor.
            param.append("codes").append("=").append(innerCode).append("&")
                    .append("market").append("=").append(market).append("&")
                    .append("ishkreal").append("=").append(ishkreal);
        }
		else if (requestID == 153) {
            // ID 153 sends seven fields in a fixed order. For example, code X, type 1, dertype 0,
            // date 5, page 1, sort 2 and risefall 0 give
            // code=X&type=1&dertype=0&date=5&page=1&sort=2&risefall=0.
            param.append("code").append("=").append(innerCode).append("&")
                    .append("type").append("=").append(type).append("&")
                    .append("dertype").append("=").append(dertype).append("&")
                    .append("date").append("=").append(date).append("&")
                    .append("page").append("=").append(page).append("&")
                    .append("sort").append("=").append(sort).append("&")
                    .append("risefall").append("=").append(risefall);
        }
        // A request ID with no branch returns an empty string.
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }
}
