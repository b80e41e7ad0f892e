/*
 * Builds the JSON body of trading requests for a fund account, with the fields chosen by
 * requestID. The constructors store a requestID-dependent subset of fields and often give the same
 * argument position a different meaning per ID. Several of them take fundAccount from
 * ForeignTradeManager.fundAccountId instead of from an argument. getRequestData adds niuguToken,
 * tradeToken and a flow number taken from a shared counter to every JSON body, loading the trade
 * token first when it is empty, and then writes that ID's fields. Request 600 is the exception: it
 * returns a query string and is sent as GET, while every other ID is sent as POST.
 */
package com.talrevel.stock.request;

import android.text.TextUtils;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

import org.json.JSONObject;

public class TradeRequest2 extends BaseRequest2 {

    public TradeRequest2(int requestID) {
        // Leaves every request field unset. Any field a branch reads is then null and is left out
        // of the JSON body.
        this.requestID = requestID;
    }

    public TradeRequest2(int requestID, String accountID) {
        this.requestID = requestID;
        // The second argument means something different for each request: the fund account for
        // 230, the order number for 240, and the currency for 362, which takes its account from
        // ForeignTradeManager instead. Any other ID stores nothing but the ID.
        if (requestID == 230) {
            fundAccount = accountID;
        } else if (requestID == 240) {
            orderNo = accountID;
        } else if (requestID == 362) {
            currency = accountID;
            fundAccount = ForeignTradeManager.fundAccountId;
        }
    }

    public TradeRequest2(int requestID, String userToken, String fundAccount) {
        this.requestID = requestID;
        // For 231 and 530 the account comes from ForeignTradeManager, and the third argument is an
        // order number or a condition ID. For 232 the arguments are the password and expiry, for
        // 239 a transaction ID and a page, and for 528 a condition ID and an order type.
        if(requestID == 231){
            this.fundAccount = ForeignTradeManager.fundAccountId;
            this.orderNo = fundAccount;
        }
        if(requestID == 530){
            this.fundAccount = ForeignTradeManager.fundAccountId;
            this.conditionId = fundAccount;
        } else if (requestID == 232) { //登陆
            this.tradePassword = userToken;
            this.expireMinutes = fundAccount;
        }  else if(requestID == 239){
            this.fundAccount = userToken;
            this.page = fundAccount;
        }else if(requestID == 528){
            this.conditionId = userToken;
            this.typeOrder = fundAccount;
        }
    }

    public TradeRequest2(int requestID, String dayOrderId, String lossRate, String earnRate, String isDlp) {
        this.requestID = requestID;
        // fundAccount is set for every requestID. The other values are stored only for 596, which
        // sends DayOrderID, lossrate and earnrate.
        fundAccount = ForeignTradeManager.fundAccountId;
        if (requestID == 596) {
            this.dayOrderId = dayOrderId;
            this.lossRate = lossRate;
            this.earnRate = earnRate;
            this.isDlp = isDlp;
        }
    }

    public TradeRequest2(int requestID, String fundAccount, String symbol, String market, String quantity, String price, String orderType, String forceOnlyRTH, String bsType, int loanForBuy, String isshort, String isExistCondition, String conditionType, String lifeType, String stopEarnPrice, String stopEarnQty, String stopLossPrice, String stopLossQty, String conditionbsType, String isDlpClose, String isDlp, String lossrate, String earnrate, String dayOrderID, String earnOrdType, String lossOrdType, String isOdd) {
        this.requestID = requestID;
        // The account always comes from ForeignTradeManager.fundAccountId, not from the
        // fundAccount argument, and the order fields are copied only for request 233.
        this.fundAccount = ForeignTradeManager.fundAccountId;
        if (requestID == 233) {
            this.symbol = symbol;
            this.market = market;
            this.quantity = quantity;
            this.price = price;
            this.orderType = orderType;
            this.forceOnlyRth = forceOnlyRTH;
            this.bsType = bsType;
            this.loanForBuy = loanForBuy;
            this.isShort = isshort;
            this.isExistConditionOrder = isExistCondition;
            this.conditionType = conditionType;
            this.lifeType = lifeType;
            this.stopEarnPrice = stopEarnPrice;
            this.stopEarnQty = stopEarnQty;
            this.stopLossPrice = stopLossPrice;
            this.stopLossQty = stopLossQty;
            this.conditionBsType = conditionbsType;
            this.isDlpClose = isDlpClose;
            this.isDlp = isDlp;
            this.lossRate = lossrate;
            this.earnRate = earnrate;
            this.dayOrderId = dayOrderID;
            this.earnOrdType = earnOrdType;
            this.lossOrdType = lossOrdType;
            this.isOdd = isOdd;
        }
    }

    public TradeRequest2(int requestID, String accountID, String asset, String market) {
        this.requestID = requestID;
        fundAccount = ForeignTradeManager.fundAccountId;
        // 227, 234 and 973 use asset as the symbol, 236 uses it as the page, and 238 uses it as
        // the page while market stands in as isDlp and accountID as the transaction ID. Every
        // other ID treats asset as a currency, which is what 224 and 533 send.
        if (requestID == 227 || requestID == 234 || requestID == 973){
            this.symbol = asset;
            this.market = market;
        }else if (requestID == 236){
            this.page = asset;
            this.market = market;
        }else if (requestID == 238){
            this.fundAccount = accountID;
            this.page = asset;
            this.isDlp = market;
        }else{
            this.currency = asset;
            this.market = market;
        }
    }

    public TradeRequest2(int requestID, int leverRate, boolean isParposChange) {
        this.requestID = requestID;
        // Used only for request 600: leverRate becomes strategyId and isParposChange becomes
        // allowTradePush. Any other ID stores nothing.
        if (requestID == 600) {
            this.strategyId = leverRate;
            this.allowTradePush = isParposChange;
        }
    }

    public TradeRequest2(int requestID, String market, String symbol, String bsType, String isShort, String lifeType, String stopEarnPrice, String stopEarnQty, String stopLossPrice, String stopLossQty, String conditionType, String exeType, String priceType) {
        this.requestID = requestID;
        this.fundAccount = ForeignTradeManager.fundAccountId;
        // Only request 527 copies the arguments. This list begins with market and then symbol, the
        // reverse of the 233 constructor's order.
        if (requestID == 527) {
            this.market = market;
            this.symbol = symbol;
            this.bsType = bsType;
            this.isShort = isShort;
            this.lifeType = lifeType;
            this.stopEarnPrice = stopEarnPrice;
            this.stopEarnQty = stopEarnQty;
            this.stopLossPrice = stopLossPrice;
            this.stopLossQty = stopLossQty;
            this.conditionType = conditionType;
            this.exeType = exeType;
            this.priceType = priceType;
        }
    }

    public TradeRequest2(int requestID, String fundAccount, String page, String startDate, String endDate, int status) {
        this.requestID = requestID;
        this.fundAccount = ForeignTradeManager.fundAccountId;
        // status is sent as onlyexe for request 228 and as conditionStatus for request 536.
        if (requestID == 228) {
            this.page = page;
            this.startDate = startDate;
            this.endDate = endDate;
            this.onlyExe = status;
        } else if (requestID == 536) {
            this.page = page;
            this.startDate = startDate;
            this.endDate = endDate;
            this.conditionStatus = status;
        }
    }

    public TradeRequest2(int requestID, String conditionId, String conditionPrice, String conditionQty, String typeOrder, String lifeType, String exeType, String priceType) {
        this.requestID = requestID;
        this.fundAccount = ForeignTradeManager.fundAccountId;
        // Only request 529 stores these values. fundAccount is set here, but the 529 body does not
        // include it.
        if (requestID == 529) {
            this.conditionId = conditionId;
            this.conditionPrice = conditionPrice;
            this.conditionQty = conditionQty;
            this.typeOrder = typeOrder;
            this.lifeType = lifeType;
            this.exeType = exeType;
            this.priceType = priceType;
        }
    }


    private String tradePassword; //交易密码
    private String tick;
    private String expireMinutes;//过期时间

    private String fundAccount;  // 交易员账号 全局

    private String symbol;//  标的物代码  全局
    private String orderNo;  // 订单号
    private String page;//页数  全局
    private String typeOrder;//今日撤单时传入order
    //下单参数
    private String market; //交易市场 全局
    private String quantity; //数量
    private String price; //价格
    private String orderType; //委托类型
    private String forceOnlyRth; //盘中盘后
    private String bsType; //买卖类型
    private int loanForBuy; //是否融资买入
    private String isShort; //卖空可用
    private String isDlpClose; //仅平仓可用
    private String isExistConditionOrder; //是否条件单
    private String conditionType; //条件订单类型
    private String stopEarnPrice; //止盈价格
    private String stopEarnQty; //止盈数量
    private String stopLossPrice; //止损价格
    private String stopLossQty; //止损数量
    private String conditionBsType; //条件订单买卖类型
    private String isDlp; //是否dlp（1：是，0：否）可传空，穿空会查所有订单全部
    private String lossRate; //跌几%清仓（范围0.01-0.99）
    private String earnRate; //涨几%清仓（范围0.01-0.99）
    private String dayOrderId; //委托单号
    private String isOdd; //是否是碎股，1是碎股0否
    private String currency; //分标的资产 币种
    private String earnOrdType; //止盈委托类型（MARKET市价/LIMIT限价）
    private String lossOrdType; //止损委托类型（MARKET市价/LIMIT限价）
    private String lifeType; //有效期 - day(当日有效)   fine(条件失效前有效)
    //条件单下单参数
    private String conditionId;//条件单Id   全局
    private String conditionPrice;//下单价格
    private String conditionQty;//下单数量
    private String startDate;//订单查询起始时间
    private String endDate;//订单查询结束时间
    private int onlyExe;//是否要已成交传1
    private int conditionStatus;//条件单查询前端给0或不传

    private String exeType;//触价东做（dlp（dlp触价委托单），normal（非dlp触价委托单））
    private String priceType;//触价价格（last_price:最新价，ask_price：卖一价，bid_price：买一价，bid_price_ask_sp）

    private int strategyId;//牛人交易策略ID，变更类型=4
    private boolean allowTradePush;//	是否打开牛人交易推送，变更类型=4

    @Override
    public Object getData() throws Exception {
        String data = tempData;
        return CommonUtils.parseResponse(data);
    }


    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestData() {
        String niuguToken = UserSessionManager.getUserTokenOrDevice();
        String userId = UserSessionManager.getUserId();
        // org.json drops a key whose value is null, so any string field left unset is simply
        // absent from the body.
        JSONObject obj = new JSONObject();
        try {
            // The trade token is loaded through loadTradeToken before any field is written. The
            // body then carries whatever that call left in ForeignTradeManager.tradeToken, which
            // may still be empty.
            if(TextUtils.isEmpty(ForeignTradeManager.tradeToken)){
                ForeignTradeManager.loadTradeToken(MyApplication.getInstance().getApplicationContext());
            }
            obj.put("niuguToken", niuguToken);
            obj.put("tradeToken", ForeignTradeManager.tradeToken);
            // tradeMode is post-incremented, so each call to this method uses up one flow number.
            // If the counter is 7, then 7 is sent and the counter becomes 8. Building the same
            // request twice sends two different numbers.
            obj.put("flowno", ForeignTradeManager.tradeMode++);//交易流水号
            // Requests 224 and 533 read currency and market, which the four-argument constructor
            // stores for any ID outside 227, 234, 236, 238 and 973.
            if (requestID == 224 || requestID == 533) {
                obj.put("fundAccount", fundAccount);
                obj.put("currency", currency);
                obj.put("market", market);
            } else if (requestID == 227 || requestID == 234 || requestID == 973) {
                obj.put("fundAccount", fundAccount);
                obj.put("symbol", symbol);
                obj.put("market", market);
            } else if (requestID == 236) {
                obj.put("fundAccount", fundAccount);
                obj.put("page", page);
                // Requests 236, 228 and 536 send the page size as the string "20" under pagesize,
                // while 238 and 239 use the key size.
                obj.put("pagesize", "20");
                obj.put("market", market);
            }  else if (requestID == 231) {
                obj.put("fundAccount", fundAccount);
                obj.put("orderNo", orderNo);
            } else if (requestID == 530) {
                obj.put("fundAccount", fundAccount);
                obj.put("conditionId", conditionId);
            }else if (requestID == 233) {//下单
                obj.put("fundAccount", fundAccount);
                obj.put("symbol", symbol);
                obj.put("market", market);
                obj.put("quantity", quantity);
                obj.put("price", price);
                obj.put("orderType", orderType);
                obj.put("ForceOnlyRTH", forceOnlyRth);
                obj.put("bsType", bsType);
                // loanForBuy is the only int in this body. The other order values go in as
                // strings.
                obj.put("loanForBuy", loanForBuy);
                obj.put("isshort", isShort);
                obj.put("isdlpclose", isDlpClose);
                obj.put("isdlp",isDlp);
                obj.put("earnrate",earnRate);
                obj.put("lossrate",lossRate);
                obj.put("DayOrderID",dayOrderId);
                obj.put("isodd", isOdd); //是否是碎股，1是碎股0否
                // The condition-order fields are written only when isExistConditionOrder is
                // exactly "1". Otherwise they are left out, even if they were set.
                if("1".equals(isExistConditionOrder)) { //是否条件单
                    obj.put("isExistConditionOrder", isExistConditionOrder);
                    obj.put("conditionType",conditionType);
                    obj.put("conditionbstype",conditionBsType);
                    obj.put("lifeType",lifeType);
                    obj.put("stopEarnPrice", stopEarnPrice);
                    obj.put("stopEarnQty", stopEarnQty);
                    obj.put("stopLossPrice", stopLossPrice);
                    obj.put("stopLossQty", stopLossQty);
                    obj.put("earnOrdType",earnOrdType);
                    obj.put("lossOrdType",lossOrdType);
                }
            } else if (requestID == 232) { //登陆
                // The login body reads the account straight from ForeignTradeManager. tick is the
                // clock in whole seconds, so a reading of 5,250 ms gives 5.
                obj.put("fundAccount", ForeignTradeManager.fundAccountId);
                long tick = System.currentTimeMillis()/1000;
                obj.put("tradepwd", tradePassword);
                obj.put("tick", tick);
                obj.put("expireMinutes", expireMinutes);
            } else if (requestID == 240) {
                obj.put("orderNo", orderNo);
            } else if (requestID == 230) {
                // For request 230, the stored fundAccount value is sent under the key orderNo.
                obj.put("orderNo", fundAccount);
            } else if (requestID == 596){ // 止盈止损单
                // Only the three stop-profit and stop-loss values are sent, and fundAccount is
                // not.
                obj.put("DayOrderID",dayOrderId);
                obj.put("lossrate",lossRate);
                obj.put("earnrate",earnRate);
            } else if(requestID == 362){
                obj.put("fundAccount", fundAccount);
                obj.put("currency", currency);
            } else if(requestID == 228){
                obj.put("fundAccount", fundAccount);
                obj.put("page", page);
                obj.put("pagesize", "20");
                obj.put("startDate" , startDate);
                obj.put("endDate" , endDate);
                obj.put("onlyexe" , onlyExe);
            } else if(requestID == 536){
                obj.put("fundAccount", fundAccount);
                obj.put("page", page);
                obj.put("pagesize", "20");
                obj.put("startDate" , startDate);
                obj.put("endDate" , endDate);
                obj.put("conditionStatus" , conditionStatus);
            }  else if(requestID == 528){
                obj.put("conditionId", conditionId);
                obj.put("typeorder", typeOrder);
            }  else if(requestID == 529){
                obj.put("conditionId", conditionId);
                obj.put("conditionprice", conditionPrice);
                obj.put("conditionqty", conditionQty);
                obj.put("typeorder", typeOrder);
                obj.put("lifeType", lifeType);
                obj.put("exeType", exeType);
                obj.put("priceType", priceType);
            } else if (requestID == 527){//条件单下单
                obj.put("fundAccount", fundAccount);
                obj.put("market",market);
                obj.put("symbol",symbol);
                obj.put("bsType",bsType);
                obj.put("isshort",isShort);
                obj.put("lifeType",lifeType);
                obj.put("exeType",exeType);
                obj.put("stopEarnPrice",stopEarnPrice);
                obj.put("stopEarnQty",stopEarnQty);
                obj.put("stopLossPrice",stopLossPrice);
                obj.put("stopLossQty",stopLossQty);
                obj.put("conditionType",conditionType);
                obj.put("priceType",priceType);
            } else if (requestID == 238 || requestID == 239){
                // Requests 238 and 239 send fundAccount as transID. isdlp is added only when
                // CommonUtils.isEmptyText reports it non-empty.
                obj.put("transID",fundAccount);
                if(!CommonUtils.isEmptyText(isDlp)) {
                    obj.put("isdlp", isDlp);
                }
                obj.put("page", page);
                obj.put("size", "20");
            }else if (requestID == 600) {
                // 该请求以 GET 查询串发送，不使用 JSON
                StringBuffer buffer = new StringBuffer();
                // This return happens after the common fields were put and after tradeMode was
                // already incremented. That JSON object is discarded.
                buffer.append("strategyId");
                buffer.append("=");
                buffer.append(strategyId);
                buffer.append("&");
                buffer.append("niuguId");
                buffer.append("=");
                buffer.append(UserSessionManager.getUserId());
                buffer.append("&");
                buffer.append("allowTradeTimePush");
                buffer.append("=");
                buffer.append(allowTradePush);
                return buffer.toString();
            }

        }catch (Exception e) {
            // Any exception is printed and then swallowed. Fields put before it stay in the
            // object, so the returned body can be partial.
            e.printStackTrace();
        }

        // An ID matched by no branch gets only niuguToken, tradeToken and flowno.
        return obj.toString();
    }

    @Override
    public String getRequestMethod() {
        // Only request 600 is GET, in step with the query string getRequestData returns for it.
        if (requestID == 600) {
            return "GET";
        }
        return "POST";
    }

}
