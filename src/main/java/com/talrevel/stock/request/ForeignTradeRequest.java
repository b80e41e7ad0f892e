/*
 * Serialises foreign-trade requests as JSON bodies for POST. Each constructor reads its String
 * arguments differently depending on requestID and stores them in the matching fields; arguments
 * for IDs it does not recognise are dropped. getRequestData always adds the session token, fills
 * in a default fund account, then adds the keys for that requestID. Two paths touch shared state
 * in ForeignTradeManager and RequestManager2: constructing request 270 starts a background fetch,
 * and each getRequestData call for 270 advances a static counter.
 */
package com.talrevel.stock.request;

import android.os.Looper;

import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.LogUtil;

import org.json.JSONObject;

public class ForeignTradeRequest extends BaseRequest2 {

    private String page;
    private String orderNo;
    private String startDate;
    private String endDate;
    private String fundAccount;
    private int onlyExe;
    private String symbol;
    private String bsType;
    private String orderType;
    private String price;
    private String quantity;
    private String market;
    private String currency;
    private int type;
    private String title;
    private String isReal;

    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponseData(tempData);
    }

    public ForeignTradeRequest(int requestID){
        this.requestID = requestID;
    }

    /**
     * The single string is orderNo for 246 and 247, title for 260 and fundAccount for 261; any
     * other ID discards it.
     */
    public ForeignTradeRequest(int requestID,String orderno){
        this.requestID = requestID;
        if (requestID == 247 || requestID == 246) {
            this.orderNo = orderno;
        } else if (requestID == 260) {
            this.title = orderno;
        } else if (requestID == 261) {
            this.fundAccount = orderno;
        }
    }

    /**
     * The parameter names do not match their use: the pair becomes (symbol, market) for 252/253,
     * (page, market) for 244, (isReal, market) for 270, (fundAccount, page) for 263 and (orderNo,
     * page) for 248/249.
     */
    public ForeignTradeRequest(int requestID, String market_mid_style,String page) {
        this.requestID = requestID;
        if (requestID == 252 || requestID == 253) {
            this.symbol = market_mid_style;
            this.market = page;
        }
        else if (requestID == 244) {
            this.page = market_mid_style;
            this.market = page;
        } else if(requestID == 270){
            this.isReal = market_mid_style;
            this.market = page;
            // Runs as soon as the object is created, before any request data is built or sent.
            RequestManager2.fetchDataInBackground();
        }
        else if (requestID == 263) {
            this.fundAccount = market_mid_style;
            this.page = page;
        } else if (requestID == 249 ||requestID == 248) {
            this.orderNo = market_mid_style;
            this.page = page;
        }
    }

    public ForeignTradeRequest(int requestID, String page, String startDate, String endDate, int onlyExe) {
        this.requestID = requestID;
        if (requestID == 245) {
            this.page = page;
            this.startDate = startDate;
            this.endDate = endDate;
            this.onlyExe = onlyExe;
        }
    }


    /**
     * Stores nothing unless id is 243; the second argument is the currency and the third is the
     * market.
     */
    public ForeignTradeRequest(int id, String exchangeType, String commentBallotTime, String fundAccount) {
        this.requestID = id;
        if (id == 243) {
            this.currency = exchangeType;
            this.market = commentBallotTime;
            this.fundAccount = fundAccount;
        }
    }
    /**
     * Unlike the other constructors, this one stores its values for any id; only 264 reads type.
     */
    public ForeignTradeRequest(int id, String exchangeType, int commentBallotTime) {
        this.requestID = id;
        this.fundAccount = exchangeType;
        this.type = commentBallotTime;
    }
    /**
     * Only 255 keeps the arguments, mapped in order to symbol, market, quantity, price, orderType
     * and bsType.
     */
    public ForeignTradeRequest(int id,String stockName,String market,String appBuyNo,String recommendNo,String recommendrangeType,String appBuyVolume){
        this.requestID = id;
        if (id == 255) {
            this.symbol = stockName;
            this.market = market;
            this.quantity = appBuyNo;
            this.price = recommendNo;
            this.orderType = recommendrangeType;
            this.bsType = appBuyVolume;
        }
    }

    @Override
    public String getRequestData() {
        // The token is sent as "niuguToken" on every request, and request 270 also sends it as
        // "usertoken".
        String toker = UserSessionManager.getUserTokenOrDevice();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("niuguToken", toker);
            // For every ID except these five, logs whether the body is being built on the main
            // thread.
            if (requestID != 264
                    && requestID != 262
                    && requestID != 263
                    && requestID != 243
                    && requestID != 261
            ) {
                LogUtil.d(" TradeForeignManager  初始化  是否是主线程：" + (Looper.myLooper() == Looper.getMainLooper()));
            }
            // fall back to the shared account when none was given
            if (CommonUtils.isEmpty(fundAccount)) {
                // The default is written back into the field, so later calls on the same object no
                // longer see an empty account.
                fundAccount = ForeignTradeManager.virtualAccountId;
            }
            if (requestID == 243) {
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("currency", currency);
                jsonObject.put("market", market);
            } else if (requestID == 252 || requestID == 253) {
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("symbol", symbol);
                jsonObject.put("market", market);
            } else if (requestID == 270) {
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("isreal", isReal);
                jsonObject.put("market", market);
                // Post-increment sends the current counter and then advances the shared static
                // value: if tradeMode is 5, flowno 5 is sent and the next call gets 6. Each call
                // to getRequestData uses up one value.
                jsonObject.put("flowno", ForeignTradeManager.tradeMode++);
                jsonObject.put("usertoken", toker);
            }else if (requestID == 246 || requestID == 247) {
                jsonObject.put("orderNo", orderNo);
            } else if (requestID == 255) {
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("symbol", symbol);
                jsonObject.put("market", market);
                jsonObject.put("quantity", quantity);
                jsonObject.put("price", price);
                jsonObject.put("orderType", orderType);
                jsonObject.put("bsType", bsType);
            } else if (requestID == 245) {
                jsonObject.put("page", page);
                // The page-size key and type vary by request: "pagesize" as the string "20" here
                // and for 244, "size" for 248/249, and the integer 20 for 263.
                jsonObject.put("pagesize", "20");
                jsonObject.put("startDate", startDate);
                jsonObject.put("endDate", endDate);
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("onlyexe", onlyExe);
            } else if (requestID == 244) {
                jsonObject.put("page", page);
                jsonObject.put("pagesize", "20");
                jsonObject.put("market", market);
                jsonObject.put("fundAccount", fundAccount);
            } else if (requestID == 249 ||requestID == 248) {
                jsonObject.put("transID", orderNo);
                jsonObject.put("page", page);
                jsonObject.put("size", "20");
            } else if (requestID == 260) {
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("title", title);
            } else if (requestID == 261) {
                // Requests 261 to 264 send the account under "aid" rather than "fundAccount".
                jsonObject.put("aid", fundAccount);
            } else if (requestID == 262) {
                jsonObject.put("aid", fundAccount);
            } else if (requestID == 263) {
                jsonObject.put("aid", fundAccount);
                jsonObject.put("page", page);
                jsonObject.put("pagesize", 20);
            } else if (requestID == 264) {
                jsonObject.put("aid", fundAccount);
                jsonObject.put("type", type);
            }
        } catch (Exception e) {
            // A failed put ends the body early, and the JSON built up to that point is still
            // returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public int headerSize() {
        return 0;
    }
}
