/*
 * Builds query strings for many user- and stock-related calls, switching on requestID to decide
 * which stored fields are sent. Only ID 47 is sent by POST. Each constructor fills the fields for
 * a group of IDs, and getRequestData reads the session token from UserSessionManager at call time
 * for the IDs that need it. Fields are reused under different keys: for example, autoNum goes out
 * as autonum, auto, type or ishkreal. An ID with no branch yields an empty string, and responses
 * go to CommonUtils.parseResponseData.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 用户数据请求
 */
public class UserDataRequest extends BaseRequest2
{
    private String userId;// 用户Id
    /**
     * Holds the type argument of the three-argument and eight-argument constructors.
     */
    private int autoNum;// 类型ID
    private String codes;
    /**
     * Sent as ishkreal only for ID 277. ID 276 sends autoNum under that key instead.
     */
    private int isHkReal;
    private String market;
    private String stockCode;// 股票代码
    private int derType;// 衍生品类型
    private int date;// 日期
    private int page;// 数据页
    private int sort;// 排序规则
    private int riseFall;// 排序方向
    /**
     * @param requestID
     *            请求类别
     * @param userId
     *            用户ID
     * @param type
     *            类型
     */
    public UserDataRequest(int requestID, String userId, int type)
    {
        this.requestID = requestID;

        // userId is sent as code for IDs 30, 31, 95 and 96, as userid for 32 and 212, and as
        // market for 276.
        this.userId = userId;
        this.autoNum = type;
    }


    @Override
    public Object getData() throws Exception
    {
        return CommonUtils.parseResponseData(tempData);
    }

    @Override
    public int headerSize()
    {
        return 0;
    }

    @Override
    public String getRequestData()
    {

        StringBuffer srb = new StringBuffer();

        // IDs 30, 31, 95 and 96 use the same keys and differ only in op, which is 0, 1, 2 and 3
        // respectively. For example, ID 31 with code X and type 4 gives
        // usertoken=<token>&code=X&op=1&autonum=4.
        if (requestID == 30)
        {
            srb.append("usertoken");
            srb.append("=");
            srb.append(UserSessionManager.getUserTokenOrDevice());
            srb.append("&");
            srb.append("code");
            srb.append("=");
            srb.append(userId);
            srb.append("&");
            srb.append("op");
            srb.append("=");
            srb.append("0");
            srb.append("&");
            srb.append("autonum");
            srb.append("=");
            srb.append(autoNum);

        }
        else if (requestID == 31)
        {
            srb.append("usertoken");
            srb.append("=");
            srb.append(UserSessionManager.getUserTokenOrDevice());
            srb.append("&");
            srb.append("code");
            srb.append("=");
            srb.append(userId);
            srb.append("&");
            srb.append("op");
            srb.append("=");
            srb.append("1");
            srb.append("&");
            srb.append("autonum");
            srb.append("=");
            srb.append(autoNum);
        }
        else if (requestID == 95)
        {
            srb.append("usertoken");
            srb.append("=");
            srb.append(UserSessionManager.getUserTokenOrDevice());
            srb.append("&");
            srb.append("code");
            srb.append("=");
            srb.append(userId);
            srb.append("&");
            srb.append("op");
            srb.append("=");
            srb.append("2");
            srb.append("&");
            srb.append("autonum");
            srb.append("=");
            srb.append(autoNum);
        }
        else if (requestID == 96)
        {
            srb.append("usertoken");
            srb.append("=");
            srb.append(UserSessionManager.getUserTokenOrDevice());
            srb.append("&");
            srb.append("code");
            srb.append("=");
            srb.append(userId);
            srb.append("&");
            srb.append("op");
            srb.append("=");
            srb.append("3");
            srb.append("&");
            srb.append("autonum");
            srb.append("=");
            srb.append(autoNum);
        }
        else if (requestID == 32)
        {
            // 非当前用户且 autoNum 为 1 时传 userid，否则传 usertoken
            if (!UserSessionManager.isCurrentUser(userId) && autoNum == 1)
            {
                srb.append("userid");
                srb.append("=");
                srb.append(userId);
            }
            else
            {
                srb.append("usertoken");
                srb.append("=");
                srb.append(UserSessionManager.getUserTokenOrDevice());
            }
            // Whichever identity was chosen, auto and a fixed lm=2 follow it. For example, another
            // user U with autoNum 1 gives userid=U&auto=1&lm=2.
            srb.append("&");
            srb.append("auto");
            srb.append("=");
            srb.append(autoNum);

            srb.append("&");
            srb.append("lm");
            srb.append("=");
            srb.append("2");

        }
        else if (requestID == 212)
        {
            // Here autoNum picks the identity: 0 sends the session token through
            // BaseRequest2.getString, and any other value sends userid.
            if (autoNum == 0)
            {
                srb.append("usertoken");
                srb.append("=");
                srb.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
            }
            else
            {
                srb.append("userid");
                srb.append("=");
                srb.append(userId);
            }
        }
        /** 获取盈利等级 **/
        else if (requestID == 47)
        {
            // codes comes from the two-argument constructor. This is the only ID that
            // getRequestMethod sends by POST.
            srb.append("codes");
            srb.append("=");
            srb.append(codes);
            srb.append("&");
            srb.append("usertoken");
            srb.append("=");
            srb.append(UserSessionManager.getUserTokenOrDevice());
        }
        else if (requestID == 70)
        {
            srb.append("usertoken");
            srb.append("=");
            srb.append(UserSessionManager.getUserTokenOrDevice());
        }
        else if (requestID == 189 || requestID == 190)
        {
            // Both IDs send only code=<codes>, so they differ only in requestID.
            srb.append("code");
            srb.append("=");
            srb.append(codes);

        }
        else if (requestID == 151)
        {
            // Sends the same codes field under the key purchasecode.
            srb.append("purchasecode");
            srb.append("=");
            srb.append(codes);
        }
        else if (requestID == 153)
        {

            // Every value here comes from the eight-argument constructor, whose type argument is
            // sent as type. For example, symbol S, type 1, dertype 2, date 0, page 1, sort 0 and
            // risefall 1 give symbol=S&type=1&dertype=2&date=0&page=1&sort=0&risefall=1.
            srb.append("symbol");
            srb.append("=");
            srb.append(stockCode);
            srb.append("&");
            srb.append("type");
            srb.append("=");
            srb.append(autoNum);
            srb.append("&");
            srb.append("dertype");
            srb.append("=");
            srb.append(derType);
            srb.append("&");
            srb.append("date");
            srb.append("=");
            srb.append(date);
            srb.append("&");
            srb.append("page");
            srb.append("=");
            srb.append(page);
            srb.append("&");
            srb.append("sort");
            srb.append("=");
            srb.append(sort);
            srb.append("&");
            srb.append("risefall");
            srb.append("=");
            srb.append(riseFall);

        }
        else if(requestID == 276){
            // market is read from userId and ishkreal from autoNum. This ID is therefore built
            // with the three-argument constructor, not the one that takes market and isHkReal.
            srb.append("usertoken");
            srb.append("=");
            srb.append(BaseRequest2.getString(UserSessionManager.getUserTokenOrDevice()));
            srb.append("&");
            srb.append("market");
            srb.append("=");
            srb.append(userId);
            srb.append("&");
            srb.append("ishkreal");
            srb.append("=");
            srb.append(autoNum);
        }
        else if(requestID == 277){
            // Uses the codes, market and isHkReal set by the four-argument constructor, with the
            // token appended last.
            srb.append("codes");
            srb.append("=");
            srb.append(codes);
            srb.append("&");
            srb.append("market");
            srb.append("=");
            srb.append(market);
            srb.append("&");
            srb.append("ishkreal");
            srb.append("=");
            srb.append(isHkReal);
            srb.append("&");
            srb.append("usertoken");
            srb.append("=");
            srb.append(UserSessionManager.getUserTokenOrDevice());
        }else if(requestID == 458){
            srb.append("usertoken");
            srb.append("=");
            srb.append(UserSessionManager.getUserTokenOrDevice());
        }
        return srb.toString();

    }

    @Override
    public String getRequestMethod()
    {
        // Only ID 47 uses POST. Every other ID, including unknown ones, uses GET.
        if (requestID == 47) {
            return "POST";
        }
        return "GET";
    }


    /**
     *
     * @param requestID requestID
     * @param code codes
     *
     */
    public UserDataRequest(int requestID, String code)
    {
        this.requestID = requestID;
        // The codes value feeds IDs 47, 151, 189 and 190.
        this.codes = code;
    }

    /**获取券商**/
    public UserDataRequest(int requestID,String codes,String market,int isHkReal){
        this.requestID = requestID;
        this.codes = codes;
        this.market = market;
        this.isHkReal = isHkReal;
    }
    /**
     * @param requestID 请求标记
     * @param stockcode 股票代码
     * @param type      类型
     * @param dertype   衍生品类型
     * @param date      日期
     * @param page      数据页
     * @param sort      排序规则
     * @param risefall  排序方向
     */
    public UserDataRequest(int requestID, String stockcode, int type, int dertype, int date, int page, int sort, int risefall) {
        this.requestID = requestID;
        this.stockCode = stockcode;
        this.autoNum = type;
        this.derType = dertype;
        this.date = date;
        this.page = page;
        this.sort = sort;
        this.riseFall = risefall;
    }
    /**
     * Sets only requestID. This suits IDs 70 and 458, whose bodies need nothing beyond the session
     * token.
     */
    public UserDataRequest(int requestID)
    {
        this.requestID = requestID;
    }

}
