/*
 * Builds the POST body for real-trading requests as a JSON string, where the int type decides both
 * how each constructor maps its arguments and which bizcode and fields getRequestData writes.
 * Every body starts with the logged-in user's id and token, fixed dealer and version fields, a
 * number taken from the shared TradePzManager.flowNo counter, and the current time from getDate.
 * Login and password requests (types 1, 39, 40) send MD5 digests in place of the password. Types
 * other than 1, 37, 39 and 40 also send TradePzManager.tradeCert, and most of them send accountID.
 * getData turns the reply held in tempData into a string.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.MD5.StringUtils;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.TradePzManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 *         交易 普通请求返回字符串部分
 */
public class TradePzPackage extends DataPackage {
    /**
     * Chooses the bizcode branch in getRequestData and, in the constructors, which fields the
     * string arguments fill; a type with no matching branch sends only the common fields.
     */
    private int type;
    private String accountID;
    private String listID;
    private String stockCode;

    private String startDate;
    private String endDate;

    private String market;
    private String price;
    private String vol;

    private String realMoney;
    private String grantMoney;
    private int days;
    private String transferAmount;

    private String orderNo;
    private String tradePsd;
    private int pageNo;

    private String userName;
    private String icCode;

    private String cardID;
    private String moneyValue;

    private String bankCode;
    private String bankAccount;
    private String phoneNo;
    private String provinceName;
    private String city;
    private String ticketInfo;
    private String validationCode;

    /**
     * Set only by the type 40 constructor, where it holds the old password that feeds en2.
     */
    private String tradeOldPsd;

    /**
     * Paged constructor; of all the types, only 41 writes pageNo into the body.
     */
    public TradePzPackage(int requestID, int type, String accountID, int pageNo) {
        this.requestID = requestID;
        this.type = type;
        this.accountID = accountID;
        this.pageNo = pageNo;
    }

    /**
     * The two strings mean different things by type: 6 gives an order number to cancel, 11/12 a
     * list id, 18 a real name and id code, 20/21 an amount (first) and card id (second), 22/23
     * ticket info and a validation code, 40 the new then the old password, and any other type an
     * account id and stock code.
     */
    public TradePzPackage(int requestID, int type, String accountID, String listID) {
        this.requestID = requestID;
        this.type = type;
        if (type == 6) {
            this.accountID = accountID;
            this.orderNo = listID;// 撤单
        } else if (type == 11 || type == 12) {
            this.accountID = accountID;
            this.listID = listID;
        } else if (type == 18) {
            this.userName = accountID;
            this.icCode = listID;
        } else if (type == 20 || type == 21) {
            this.cardID = listID;
            this.moneyValue = accountID;
        } else if (type == 22 || type == 23) {
            this.ticketInfo = accountID;
            this.validationCode = listID;
        } else if (type == 40) {
            tradePsd = accountID;
            tradeOldPsd = listID;
        } else {
            this.accountID = accountID;
            this.stockCode = listID;
        }
    }

    /**
     * For type 19 the five strings are, in order, bank code, bank account, phone number, province
     * and city; for any other type (used by 4 and 5, buy and sell) they are account, stock code,
     * market, price and volume.
     */
    public TradePzPackage(int requestID, int type, String accountID, String stockCode, String market, String price,
                          String vol) {
        this.requestID = requestID;
        this.type = type;
        if (type == 19) {
            this.bankCode = accountID;
            this.bankAccount = stockCode;
            this.phoneNo = market;
            this.provinceName = price;
            this.city = vol;
        } else {
            this.accountID = accountID;
            this.stockCode = stockCode;
            this.market = market;
            this.price = price;
            this.vol = vol;
        }
    }

    /**
     * Fills the account-opening fields: type 14 sends all four, 15 sends only days and
     * transferAmount, and 16 sends only realMoney.
     */
    public TradePzPackage(int requestID, int type, String accountID, String realMoney, String grantMoney, int days,
                          String transferAmount) {
        this.requestID = requestID;
        this.type = type;
        this.accountID = accountID;
        this.realMoney = realMoney;
        this.grantMoney = grantMoney;
        this.days = days;
        this.transferAmount = transferAmount;
    }

    /**
     * Date range that types 7 to 10 send as begindate and enddate.
     */
    public TradePzPackage(int requestID, int type, String accountID, String startDate, String endDate) {
        this.requestID = requestID;
        this.type = type;
        this.accountID = accountID;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public TradePzPackage(int requestID, int type) {
        this.requestID = requestID;
        this.type = type;
    }

    public TradePzPackage(int requestID) {
        this.requestID = requestID;
    }

    /**
     * The single string is the password for types 1 and 39, the start time for 25, the card id for
     * 32, and the account id for every other type.
     */
    public TradePzPackage(int requestID, int type, String accountID) {
        this.requestID = requestID;
        this.type = type;
        if (type == 1 || type == 39) {
            tradePsd = accountID;
        } else if (type == 25) {
            startDate = accountID;
        } else if (type == 32) {
            cardID = accountID;
        } else {
            this.accountID = accountID;
        }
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
        // With no logged-in user the id stays "-1" and the token empty, and those values still go
        // into the body and into the password digests.
        String userId = "-1";
        String userToken = "";
        if (UserManager.userInfo != null) {
            userId = UserManager.userInfo.getUserId();
            userToken = UserManager.userInfo.getUserToken();
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userID", userId);// 用户ID
            jsonObj.put("usertoken", userToken);
            jsonObj.put("stockdealer", "homs"); // 券商ID
            jsonObj.put("ver", "1.0"); // 版本号
            // Post-increment on a static counter shared by all packages, so every call uses up a
            // number, even a repeat call on the same package.
            jsonObj.put("flowno", TradePzManager.flowNo++); // 请求流水号
            jsonObj.put("biztime", getDate()); // 请求时间
            jsonObj.put("packtype", "1");
            jsonObj.put("packver", CommonDataManager.VERSIONNAME);
            jsonObj.put("s", CommonDataManager.CHANNEL);
            if (type == 1) {// 登录
                jsonObj.put("bizcode", "login");
                // The digest is chained: en1 = MD5(userId + separator + password), then en2 =
                // MD5(en1 + separator + millis), and tick carries the same millis so both ends
                // hash the same input.
                long timeStr = System.currentTimeMillis();

                String en1 = StringUtils.toMD5(userId + "-salt-placeholder-" + tradePsd);
                String en2 = StringUtils.toMD5(en1 + "-salt-placeholder-" + timeStr);
                jsonObj.put("en2", en2);
                jsonObj.put("tick", timeStr);
            } else if (type == 39) {// 初始化安全密码
                // Sets the password for the first time, so only en1 is sent and en2 and tick stay
                // empty.
                jsonObj.put("bizcode", "modifypwd");
                String en1 = StringUtils.toMD5(userId + "-salt-placeholder-" + tradePsd);
                jsonObj.put("en1", en1);
                jsonObj.put("en2", "");
                jsonObj.put("tick", "");
            } else if (type == 40) {// 修改交易密码
                jsonObj.put("bizcode", "modifypwd");
                long timeStr = System.currentTimeMillis();
                // en1 is taken from the new password; en2 uses the same chained form as login, but
                // built from the old password's digest and the current millis.
                String en1 = StringUtils.toMD5(userId + "-salt-placeholder-" + tradePsd);
                String en00 = StringUtils.toMD5(userId + "-salt-placeholder-" + tradeOldPsd);
                String en3 = StringUtils.toMD5(en00 + "-salt-placeholder-" + timeStr);

                jsonObj.put("en1", en1);
                jsonObj.put("en2", en3);
                jsonObj.put("tick", timeStr);

            } else if (type == 37) {// 查询当前是否为交易日
                // Checks for a trading day before any certificate is known, so it sends no
                // tradecert or accountID.
                jsonObj.put("bizcode", "isopentrade");
            } else {
                // A null certificate is replaced with "" in the shared manager field itself, so
                // later readers see "" and not null.
                if (TradePzManager.tradeCert == null) {
                    TradePzManager.tradeCert = "";
                }
                jsonObj.put("tradecert", TradePzManager.tradeCert);
                // isNeedAccountId returns true when accountID should be included; for example type
                // 2 includes it and type 19 leaves it out.
                if (isNeedAccountId(type)) {
                    jsonObj.put("accountID", accountID);
                }
                if (type == 2) {// 获取账户信息
                    jsonObj.put("bizcode", "queryaccountdetail");
                } else if (type == 3) {// 查询股票盘口
                    jsonObj.put("bizcode", "querystockpage");
                    jsonObj.put("symbol", stockCode);
                } else if (type == 4 || type == 5) {// 买入/卖出股票
                    jsonObj.put("bizcode", "buysell");
                    jsonObj.put("stkcode", stockCode);
                    jsonObj.put("market", market);
                    jsonObj.put("price", price);
                    jsonObj.put("qty", vol);
                    // The client order number is the current time in milliseconds, so two orders
                    // built in the same millisecond get the same number.
                    jsonObj.put("clordno", System.currentTimeMillis());
                    if (type == 4) {// 买
                        jsonObj.put("bstype", "B");
                    } else if (type == 5) {// 卖
                        jsonObj.put("bstype", "S");
                    }
                } else if (type == 6) {// 撤单
                    jsonObj.put("bizcode", "cancel");
                    jsonObj.put("orderno", orderNo);
                } else if (type == 7 || type == 9) {// 获取成交明细
                    jsonObj.put("bizcode", "querycj");
                    jsonObj.put("begindate", startDate);
                    jsonObj.put("enddate", endDate);
                } else if (type == 8 || type == 10) {// 获取委托明细
                    jsonObj.put("bizcode", "querywt");
                    jsonObj.put("begindate", startDate);
                    jsonObj.put("enddate", endDate);
                } else if (type == 11) {// 获取持仓明细
                    jsonObj.put("bizcode", "querypositiondetail");
                    jsonObj.put("listID", listID);
                } else if (type == 12) {// 获取历史交易记录
                    jsonObj.put("bizcode", "querytransdetail");
                    jsonObj.put("listID", listID);
                } else if (type == 13) {// 查询用户金额信息
                    jsonObj.put("bizcode", "queryusersummary");
                } else if (type == 42) {// 获取买卖账户列表
                    jsonObj.put("bizcode", "getbuysellaccountlist");
                } else if (type == 14) {// 开户
                    jsonObj.put("bizcode", "openaccount");
                    jsonObj.put("realMoney", realMoney);
                    jsonObj.put("grantMoney", grantMoney);
                    jsonObj.put("days", days);
                    jsonObj.put("transferAmount", transferAmount);
                } else if (type == 15) {// 续期
                    jsonObj.put("bizcode", "renewalaccount");
                    jsonObj.put("days", days);
                    jsonObj.put("transferAmount", transferAmount);
                } else if (type == 16) {// 添加真实资金
                    jsonObj.put("bizcode", "addrealmoney");
                    jsonObj.put("realMoney", realMoney);
                } else if (type == 17) {// 提前结束
                    jsonObj.put("bizcode", "earlycloseaccount");
                } else if (type == 18) {// 首次完善个人信息
                    jsonObj.put("bizcode", "sina_setrealname");
                    jsonObj.put("realName", userName);
                    jsonObj.put("icCode", icCode);
                } else if (type == 20) {// 存钱到新浪
                    jsonObj.put("bizcode", "sina_deposit");
                    jsonObj.put("moneyValue", moneyValue);
                    jsonObj.put("cardID", cardID);
                } else if (type == 21) {// 从新浪取款
                    jsonObj.put("bizcode", "sina_withdraw");
                    jsonObj.put("moneyValue", moneyValue);
                    jsonObj.put("cardID", cardID);
                } else if (type == 22) {// 验证码的发送
                    jsonObj.put("bizcode", "sina_payadvance");
                    jsonObj.put("ticketInfo", ticketInfo);
                    jsonObj.put("validationCode", validationCode);
                } else if (type == 23) {// 新增银行卡验证码的发送
                    jsonObj.put("bizcode", "sina_bindbankcard_advance");
                    jsonObj.put("ticketInfo", ticketInfo);
                    jsonObj.put("validationCode", validationCode);
                } else if (type == 19) {// 绑定银行卡
                    jsonObj.put("bizcode", "sina_bindbankcard");
                    jsonObj.put("bankCode", bankCode);
                    jsonObj.put("bankAccount", bankAccount);
                    jsonObj.put("phoneNo", phoneNo);
                    jsonObj.put("provinceName", provinceName);
                    jsonObj.put("cityName", city);
                } else if (type == 24) {// 获取银行卡列表
                    jsonObj.put("bizcode", "sina_querybankcardlist");
                } else if (type == 26) {// 开户时城市列表的获取
                    jsonObj.put("bizcode", "sina_getcitylist");
                } else if (type == 25) {
                    jsonObj.put("bizcode", "sina_querytrade");
                    jsonObj.put("startTime", startDate);
                } else if (type == 27) {// 存钱
                    jsonObj.put("bizcode", "sina_depositpage");
                } else if (type == 28) {// 账户页
                    jsonObj.put("bizcode", "sina_accountpage");
                } else if (type == 29) {// 银行卡
                    jsonObj.put("bizcode", "sina_querybanklist");
                } else if (type == 30) {// 卖出全部
                    jsonObj.put("bizcode", "sellall");
                } else if (type == 31) {// 心跳包
                    jsonObj.put("bizcode", "heartbeat");
                } else if (type == 32) {// 解绑银行卡
                    jsonObj.put("bizcode", "sina_unbindbankcard");
                    jsonObj.put("cardID", cardID);
                } else if (type == 33) {// 手机Web 开户获取基本信息
                    jsonObj.put("bizcode", "openaccountpage");
                }else if (type == 34) {// 手机Web 续期获取基本信息
                    jsonObj.put("bizcode", "renewalaccountpage");
                }else if (type == 35) {// 手机Web 提前平仓获取基本信息
                    jsonObj.put("bizcode", "earlycloseaccountpage");
                }else if (type == 36) {// 获得当前交易系统上不安全的股票表
                    jsonObj.put("bizcode", "getstockblacklist");
                }else if (type == 38) {// sina_bindcardpage
                    jsonObj.put("bizcode", "sina_bindcardpage");
                }else if (type == 41) {// 用户账户历史(审计)
                    jsonObj.put("bizcode", "queryuseraccounthistory");
                    jsonObj.put("pageNo", pageNo);
                }
            }

        } catch (Exception e) {
            // The error is only printed, so the fields already put stay in the JSON and it is
            // still returned.
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }

    /**
     * <b>获取系统时间</b>
     *
     * @return String 时间
     */
    public String getDate() {
        // Returns the current local time as an eight-digit date, a space, and 24-hour time with
        // seconds, or "" if formatting throws.
        String expDateStr;
        try {
            Date nowTime = new Date();
            // Prints the raw Date to standard output on every request.
            System.out.println(nowTime);
            SimpleDateFormat time = new SimpleDateFormat(
                    "yyyyMMdd HH:mm:ss");
            expDateStr = time.format(nowTime);
        } catch (Exception e) {
            e.printStackTrace();
            expDateStr = "";
        }
        return expDateStr;
    }

    // 哪些数据不用添加accountId
    private boolean isNeedAccountId(int type) {
        // Returns false for types 14, 18, 19, 20, 21, 23, 24, 25, 26, 28, 29, 32, 33, 36 and 38,
        // and true for all others, including 22.
        return (type != 14 && type != 20 && type != 21 && type != 19
                && type != 23 && type != 19 && type != 18 && type != 24
                && type != 26 && type != 25 && type != 28 && type != 29 && type != 32
                && type != 33 && type != 36 && type != 38);
    }
}
