/*
 * Builds the JSON body posted for trading operations. The constructors take positional arguments
 * and, depending on type, store them in different fields. getRequestData writes common header
 * fields, then switches on requestType to pick the bizcode and copy only the fields that operation
 * reads. Each call increments the shared counter TradePzLoginManager.pzLoginState, which is sent
 * as flowno. Every type except 1, 37, 39 and 40 also carries the shared trade certificate, and
 * getData passes the raw response in tempData to CommonUtils.parseResponse.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.crypto.PasswordEncryptor;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 文件说明：请求类类型，与type值相对应
 */

public class TradeRequest extends BaseRequest2 {
    /**
     * Selects the bizcode and parameter set in getRequestData; it is separate from requestID.
     */
    private int requestType;
    private String accountId;
    private String stockCode;
    private String market;
    private String price;
    private String quantity;
    private String orderNo;
    private String startDate;
    private String endDate;
    /**
     * 开户
     */
    private String realMoney;
    private String grantMoney;
    /**
     * Sent as "days" for types 14 and 15.
     */
    private int days;
    private String transferAmount;
    /**
     * 密码
     */
    private String password;
    private String newPassword;
    /**
     * 分页
     */
    private int pageNo;
    /**
     * listID
     */
    private String listId;
    //新浪实名认证
    private String realName;
    private String icCode;
    //新浪存入/提取
    private String moneyValue;
    private String cardId;
    //预签约
    private String ticketInfo;
    private String validationCode;
    //绑定银行卡
    private String bankCode, bankAccount, phoneNo, provinceName, cityName;

    /**
     * Leaves requestType at 0. That value reaches the default branch and matches no inner case, so
     * the body gets only the header fields, the certificate and accountID.
     */
    public TradeRequest(int requestID) {
        this.requestID = requestID;
    }

    public TradeRequest(int requestID, int type) {
        this.requestID = requestID;
        this.requestType = type;
    }

    /**
     * The third argument lands in a field chosen by type: password for 1 and 39, startDate for 25,
     * cardId for 32, and accountId otherwise.
     */
    public TradeRequest(int requestID, int type, String accountId) {
        this.requestID = requestID;
        this.requestType = type;
        if (type == 1 || type == 39) {
            this.password = accountId;
        } else if (type == 25) {
            this.startDate = accountId;
        } else if (type == 32) {
            this.cardId = accountId;
        } else {
            this.accountId = accountId;
        }
    }

    /**
     * 委托撤单;成交查询,持仓明细
     */
    public TradeRequest(int requestID, int type, String accountId, String stockCode) {
        // The two strings map by type: 6 to account and order number, 11 and 12 to account and
        // list id, 18 to real name and ID code, 20 and 21 to amount and card, 22 and 23 to ticket
        // and validation code, 40 to old and new password, and any other type to account and stock
        // code.
        this.requestID = requestID;
        this.requestType = type;
        if (type == 6) {
            this.accountId = accountId;
            this.orderNo = stockCode;
        } else if (type == 11 || type == 12) {
            this.accountId = accountId;
            this.listId = stockCode;
        } else if (type == 18) {
            this.realName = accountId;
            this.icCode = stockCode;
        } else if (type == 20 || type == 21) {
            this.moneyValue = accountId;
            this.cardId = stockCode;
        } else if (type == 22 || type == 23) {
            this.ticketInfo = accountId;
            this.validationCode = stockCode;
        } else if (type == 40) {
            this.password = accountId;
            this.newPassword = stockCode;
        } else {
            this.accountId = accountId;
            this.stockCode = stockCode;
        }
    }

    /**
     * 查询
     */
    public TradeRequest(int requestID, int type, String accountId, String startDate, String endDate) {
        // Types 7 to 10 send startDate and endDate as begindate and enddate.
        this.requestID = requestID;
        this.requestType = type;
        this.accountId = accountId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * 委托下单
     */
    public TradeRequest(int requestID, int type, String accountId, String stockCode, String market, String price, String vol) {
        this.requestID = requestID;
        this.requestType = type;
        // Type 19 reuses the five strings for bank code, bank account, phone, province and city.
        if (type == 19) {
            this.bankCode = accountId;
            this.bankAccount = stockCode;
            this.phoneNo = market;
            this.provinceName = price;
            this.cityName = vol;
        } else {
            this.accountId = accountId;
            this.stockCode = stockCode;
            this.market = market;
            this.price = price;
            this.quantity = vol;
        }
    }

    /**
     * 开户、续期
     */
    public TradeRequest(int requestID, int type, String accountId, String realMoney, String grantMoney, int days, String transferAmount) {
        // Types 14 and 15 read days and transferAmount; only 14 also sends realMoney and
        // grantMoney, and type 16 sends realMoney alone.
        this.requestID = requestID;
        this.requestType = type;
        this.accountId = accountId;
        this.realMoney = realMoney;
        this.grantMoney = grantMoney;
        this.days = days;
        this.transferAmount = transferAmount;
    }

    /**
     * 分页查询
     */
    public TradeRequest(int requestID, int type, String accountId, int pageNo) {
        this.requestID = requestID;
        this.requestType = type;
        this.accountId = accountId;
        this.pageNo = pageNo;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }


    /**
     * Decides whether the default branch adds accountID. It returns false for 14, 18, 19, 20, 21,
     * 23, 24, 25, 26, 28, 29, 32, 33, 36 and 38, and true for every other type. Types 1, 37, 39
     * and 40 never reach this check.
     */
    private boolean needsAccountId(int type) {
        return type != 14 && type != 20 &&
                type != 21 &&
                type != 19 &&
                type != 23 &&
                type != 19 &&
                type != 18 &&
                type != 24 &&
                type != 26 &&
                type != 25 &&
                type != 28 &&
                type != 29 &&
                type != 32 &&
                type != 33 &&
                type != 36 &&
                type != 38;
    }


    @Override
    public String getRequestData() {
        // 获取基础参数
        String userId;
        String userToken;

        // Without a login, userId is "-1" and the token is empty; that "-1" also goes into the
        // password hashes for types 1, 39 and 40.
        if (UserSessionManager.isLogin()) {
            userId = UserSessionManager.getUserId();
            userToken = UserSessionManager.getUserTokenOrDevice();
        } else {
            userId = "-1";
            userToken = "";
        }

        JSONObject map = new JSONObject();
        try {
            // Common header for every type. flowno post-increments the shared pzLoginState, so a
            // counter of 5 sends 5 and leaves 6. Each call to this method consumes one number,
            // even when it rebuilds the same request.
            map.put("userID", userId)
                    .put("usertoken", userToken)
                    .put("stockdealer", "homs")
                    .put("ver", "1.0")
                    .put("flowno", TradePzLoginManager.pzLoginState++)
                    .put("biztime", currentBizTime())
                    .put("packtype", AppEnvironment.appType)
                    .put("packver", AppEnvironment.versionName)
                    .put("s", AppEnvironment.channel);

            switch (requestType) {
                case 1: // 登录逻辑
                    map.put("bizcode", "login");
                    // Login encrypts twice. First it encrypts userId, "-example-" and password,
                    // then it encrypts that result with "-example-" and the timestamp, and the
                    // same timestamp is sent as tick. For example, user 42 with password p starts
                    // from "42-example-p".
                    long time = System.currentTimeMillis();
                    // 加密逻辑：两次加密 + 时间戳
                    String en2 = new StringBuilder()
                            .append(userId)
                            .append("-example-")
                            .append(password)
                            .toString();
                    en2 = PasswordEncryptor.encrypt(en2);
                    en2 = new StringBuilder().append(en2).append("-example-").append(time).toString();
                    en2 = PasswordEncryptor.encrypt(en2);
                    map.put("en2", en2)
                            .put("tick", time);
                    break;
                case 39:
                    // Type 39 sends only en1, the current password encrypted once, with en2 and
                    // tick blank.
                    map.put("bizcode", "modifypwd");
                    String en1 = new StringBuilder().append(userId).append("-example-").append(password).toString();
                    map.put("en1", PasswordEncryptor.encrypt(en1))
                            .put("en2", "")
                            .put("tick", "");
                    break;
                case 40: // 修改密码
                    map.put("bizcode", "modifypwd");
                    // Type 40 builds en1 from the old password encrypted once. It builds en2 from
                    // the new password encrypted twice with the timestamp, as in login, and tick
                    // carries that same timestamp.
                    time = System.currentTimeMillis();
                    en1 = new StringBuilder().append(userId).append("-example-").append(password).toString();
                    en1 = PasswordEncryptor.encrypt(en1);
                    en2 = new StringBuilder().append(userId).append("-example-").append(newPassword).toString();
                    en2 = PasswordEncryptor.encrypt(en2);
                    en2 = new StringBuilder().append(en2).append("-example-").append(time).toString();
                    en2 = PasswordEncryptor.encrypt(en2);
                    map.put("en1", en1)
                            .put("en2", en2)
                            .put("tick", time);
                    break;
                case 37: // 是否开通交易
                    // Type 37 sends neither the trade certificate nor accountID.
                    map.put("bizcode", "isopentrade");
                    break;
                default:
                    // 其他交易接口，增加交易凭证
                    if (TradePzLoginManager.tradeCert == null) {
                        TradePzLoginManager.tradeCert = "";
                    }
                    map.put("tradecert", TradePzLoginManager.tradeCert);

                    // 部分接口需要 accountID
                    if (needsAccountId(requestType)) {
                        // A null accountId likewise leaves the accountID key out.
                        map.put("accountID", accountId);
                    }

                    // Types with no case below, such as 0, send no bizcode.
                    switch (requestType) {
                        case 2:
                            map.put("bizcode", "queryaccountdetail");
                            break;
                        case 3:
                            // stockCode is sent as "symbol" for type 3 but as "stkcode" for types
                            // 4 and 5.
                            map.put("bizcode", "querystockpage")
                                    .put("symbol", stockCode);
                            break;
                        case 4:
                        case 5:
                            // clordno is the current time in milliseconds, so each body built gets
                            // a fresh client order number.
                            map.put("bizcode", "buysell")
                                    .put("stkcode", stockCode)
                                    .put("market", market)
                                    .put("price", price)
                                    .put("qty", quantity)
                                    .put("clordno", System.currentTimeMillis());
                            // Type 4 buys (B) and type 5 sells (S); the other fields are
                            // identical.
                            if (requestType == 4) {
                                map.put("bstype", "B");
                            } else if (requestType == 5) {
                                map.put("bstype", "S");
                            }
                            break;
                        case 6:
                            map.put("bizcode", "cancel")
                                    .put("orderno", orderNo);
                            break;
                        case 7:
                        case 9:
                        case 8:
                        case 10:
                            // Types 7 and 9 query "querycj", and types 8 and 10 query "querywt",
                            // both over startDate to endDate.
                            map.put("bizcode", requestType == 7 || requestType == 9 ? "querycj" : "querywt")
                                    .put("begindate", startDate)
                                    .put("enddate", endDate);
                            break;
                        case 11:
                            map.put("bizcode", "querypositiondetail")
                                    .put("listID", listId);
                            break;
                        case 12:
                            map.put("bizcode", "querytransdetail")
                                    .put("listID", listId);
                            break;
                        case 13:
                            map.put("bizcode", "queryusersummary");
                            break;
                        case 42:
                            map.put("bizcode", "getbuysellaccountlist");
                            break;
                        case 14:
                        case 15:
                            // Type 14 opens an account with realMoney and grantMoney, and type 15
                            // renews one; both send days and transferAmount.
                            map.put("bizcode", requestType == 14 ? "openaccount" : "renewalaccount");
                            if (requestType == 14) {
                                map.put("realMoney", realMoney)
                                        .put("grantMoney", grantMoney);
                            }
                            map.put("days", days)
                                    .put("transferAmount", transferAmount);
                            break;
                        case 16:
                            map.put("bizcode", "addrealmoney")
                                    .put("realMoney", realMoney);
                            break;
                        case 17:
                            map.put("bizcode", "earlycloseaccount");
                            break;
                        case 18:
                            map.put("bizcode", "sina_setrealname")
                                    .put("realName", realName)
                                    .put("icCode", icCode);
                            break;
                        case 20:
                        case 21:
                            map.put("bizcode", requestType == 20 ? "sina_deposit" : "sina_withdraw")
                                    .put("moneyValue", moneyValue)
                                    .put("cardID", cardId);
                            break;
                        case 22:
                        case 23:
                            // Types 22 and 23 share ticketInfo and validationCode and differ only
                            // in bizcode.
                            map.put("bizcode", requestType == 22 ? "sina_payadvance" : "sina_bindbankcard_advance")
                                    .put("ticketInfo", ticketInfo)
                                    .put("validationCode", validationCode);
                            break;
                        case 19:
                            map.put("bizcode", "sina_bindbankcard")
                                    .put("bankCode", bankCode)
                                    .put("bankAccount", bankAccount)
                                    .put("phoneNo", phoneNo)
                                    .put("provinceName", provinceName)
                                    .put("cityName", cityName);
                            break;
                        case 24:
                            map.put("bizcode", "sina_querybankcardlist");
                            break;
                        case 26:
                            map.put("bizcode", "sina_getcitylist");
                            break;
                        case 25:
                            map.put("bizcode", "sina_querytrade")
                                    .put("startTime", startDate);
                            break;
                        case 27:
                            map.put("bizcode", "sina_depositpage");
                            break;
                        case 28:
                            map.put("bizcode", "sina_accountpage");
                            break;
                        case 29:
                            map.put("bizcode", "sina_querybanklist");
                            break;
                        case 30:
                            map.put("bizcode", "sellall");
                            break;
                        case 31:
                            map.put("bizcode", "heartbeat");
                            break;
                        case 32:
                            map.put("bizcode", "sina_unbindbankcard")
                                    .put("cardID", cardId);
                            break;
                        case 33:
                            map.put("bizcode", "openaccountpage");
                            break;
                        case 34:
                            map.put("bizcode", "renewalaccountpage");
                            break;
                        case 35:
                            map.put("bizcode", "earlycloseaccountpage");
                            break;
                        case 36:
                            map.put("bizcode", "getstockblacklist");
                            break;
                        case 38:
                            map.put("bizcode", "sina_bindcardpage");
                            break;
                        case 41:
                            map.put("bizcode", "queryuseraccounthistory")
                                    .put("pageNo", pageNo);
                            break;
                    }
                    break;
            }

        } catch (Exception e) {
            // A JSONException stops the filling, and the partially filled map is still returned.
            e.printStackTrace();
        }

        return map.toString();
    }


    /**
     * 返回当前业务时间
     */
    public String currentBizTime() {
        // Prints the raw date to standard output, then formats it as year, month and day digits, a
        // space, and 24-hour time, in the device's default time zone; returns "" if formatting
        // throws.
        try {
            Date curDate = new Date();
            System.out.println(curDate);
            return new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(curDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponse(tempData);
    }


}
