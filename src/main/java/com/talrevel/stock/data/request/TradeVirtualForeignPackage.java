/*
 * Builds the JSON POST body for simulated foreign-market trading requests, using requestID alone
 * to pick which constructor arguments are kept and which fields are written. Each constructor
 * stores its arguments only for the request ids it checks and ignores them for any other id.
 * getRequestData always puts the user token first; for every request except 261, 262, 263 and 264
 * it then overwrites accountID with TradeForeignManager.accountVirtualID, so a value passed in is
 * replaced. Request 270 also takes a number from the shared TradeForeignManager.flowNo counter.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.TradeForeignManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

import org.json.JSONObject;

/**
 *         模拟交易 普通请求返回字符串部分
 */
public class TradeVirtualForeignPackage extends DataPackage {
    /**
     * Set only by the three-argument (id, account, int) constructor; it is written to the body
     * only for request 264.
     */
    private int type;
    private String accountID;
    private String stockCode;


    private String page;

    private String currency;
    private String startDate;
    private String endDate;
    /**
     * Sent as onlyexe for request 245; it is zero unless the 245 constructor set it.
     */
    private int onlyexe;
    private String orderNo;
    private String market;
    private String quantity;
    private String price;
    private String orderType;
    private String bsType;
    private String title;
    private String isreal;

    /**
     * The single string becomes the order number for 246 to 249, the title for 260, or the account
     * id for 261; for any other request id it is dropped.
     */
    public TradeVirtualForeignPackage(int requestID, String accountID) {
        this.requestID = requestID;
        if (requestID == 247 || requestID == 249 || requestID == 248 || requestID == 246) {
            this.orderNo = accountID;
        }else if(requestID == 260){
            this.title = accountID;
        }else if(requestID == 261){
            this.accountID = accountID;
        }
    }

    /**
     * The two strings mean, by request id: 252/253 symbol and market, 244 page and market, 243
     * currency and market, 270 the isreal flag and market, and 263 account id and page.
     */
    public TradeVirtualForeignPackage(int requestID, String currency, String market) {
        this.requestID = requestID;
        if (requestID == 252 || requestID == 253) {
            this.stockCode = currency;
            this.market = market;
        } else if (requestID == 244) {
            this.page = currency;
            this.market = market;
        }else if (requestID == 243) {
            this.currency = currency;
            this.market = market;
        }else if(requestID == 270) {
            this.isreal = currency;
            this.market = market;
        }else if(requestID == 263) {
            this.accountID = currency;
            this.page = market;
        }
    }

    public TradeVirtualForeignPackage(int requestID, String page, String startDate, String endDate, int onlyexe) {
        this.requestID = requestID;
        if (requestID == 245) {
            this.page = page;
            this.startDate = startDate;
            this.endDate = endDate;
            this.onlyexe = onlyexe;
        }
    }

    public TradeVirtualForeignPackage(int requestID, String accountID, int type) {
        this.requestID = requestID;
        this.accountID = accountID;
        this.type = type;
    }

    public TradeVirtualForeignPackage(int requestID, String stockCode, String market, String quantity, String price, String orderType, String bsType) {
        this.requestID = requestID;
        if (requestID == 255) {// 下单
            this.stockCode = stockCode;
            this.market = market;
            this.quantity = quantity;
            this.price = price;
            this.orderType = orderType;
            this.bsType = bsType;
        }
    }

    /**
     * Stores only requestID; the three strings are not kept.
     */
    public TradeVirtualForeignPackage(int requestID, String param1, String param2, String param3) {
        this.requestID = requestID;
    }

    public TradeVirtualForeignPackage(int requestID) {
        this.requestID = requestID;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestData() {
        String userToken = "";
        if (UserManager.userInfo != null) {
            userToken = UserManager.userInfo.getUserToken();
        }

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("niuguToken", userToken);
            // These ids send aid taken from the constructor, so they keep the passed accountID;
            // 262 is built by a constructor that never sets accountID, so its aid stays null.
            if (requestID == 264 || requestID == 262 || requestID == 263 || requestID == 261) {

            }else{
                // For 260 this supplies the fundAccount that its constructor never sets.
                accountID = TradeForeignManager.accountVirtualID;
            }
            if (requestID == 243) {
                jsonObj.put("fundAccount", accountID);
                jsonObj.put("currency", currency);
                jsonObj.put("market", market);
            } else if (requestID == 252 || requestID == 253) {
                jsonObj.put("fundAccount", accountID);
                jsonObj.put("symbol", stockCode);
                jsonObj.put("market", market);
            } else if (requestID == 245) {
                jsonObj.put("page", page);
                // Page size is fixed at 20, sent as a string here and as a number for 263.
                jsonObj.put("pagesize", "20");
                jsonObj.put("startDate", startDate);
                jsonObj.put("endDate", endDate);
                jsonObj.put("fundAccount", accountID);
                jsonObj.put("onlyexe", onlyexe);
            } else if (requestID == 244) {
                jsonObj.put("page", page);
                jsonObj.put("pagesize", "20");
                jsonObj.put("market", market);
                jsonObj.put("fundAccount", accountID);
            } else if (requestID == 249 || requestID == 248) {
                jsonObj.put("transID", orderNo);
            } else if (requestID == 246) {
                jsonObj.put("orderNo", orderNo);
            } else if (requestID == 247) {
                jsonObj.put("orderNo", orderNo);
            } else if (requestID == 255) {// 下单
                jsonObj.put("fundAccount", accountID);
                jsonObj.put("symbol", stockCode);
                jsonObj.put("market", market);
                jsonObj.put("quantity", quantity);
                jsonObj.put("price", price);
                jsonObj.put("orderType", orderType);
                jsonObj.put("bsType", bsType);
            } else if (requestID == 260) {
                jsonObj.put("fundAccount", accountID);
                jsonObj.put("title", title);
            } else if (requestID == 261) {
                jsonObj.put("aid", accountID);
            } else if (requestID == 262) {
                jsonObj.put("aid", accountID);
            } else if (requestID == 263) {
                jsonObj.put("aid", accountID);
                jsonObj.put("page", page);
                jsonObj.put("pagesize",20);
            } else if (requestID == 270) {
                jsonObj.put("fundAccount", accountID);
                jsonObj.put("isreal", isreal);
                jsonObj.put("market", market);
                // Post-increment on a shared static counter, so each call uses up a new number.
                jsonObj.put("flowno", TradeForeignManager.flowNo++); // 请求流水号
                jsonObj.put("usertoken", userToken);
            } else if (requestID == 264) {
                jsonObj.put("aid", accountID);
                jsonObj.put("type", type);
            }

        } catch (Exception e) {
            // The error is only printed and the partly filled JSON is still returned.
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }

}
