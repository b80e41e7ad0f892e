/*
 * Stand-in for the wealth-product servers, which can't be had here: the product server (host slicai., request 195)
 * and the wealth account's pay and purchase server (host trade., paths /licai/api/pay.ashx and purchase.ashx,
 * requests 196 and 197). Answers, from FundData's wealth rows and what the app sent before (kept in memory per user
 * token), the data=action&items the wealth screens send: the fixed-term products, the wealth account (real name,
 * bank card, trade password), the buy information, and purchases, which wait for the bank's payment and stay unpaid
 * (this stand-in never makes it). Not the real servers.
 */
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.FundJson.arr;
import static standin.FundJson.obj;
import static standin.FundTradeStandIn.item;
import static standin.FundTradeStandIn.money;

final class WealthStandIn implements StandInServer.Route {

    /** A purchase of a product: it waits for the bank's payment. */
    static final class Purchase {
        final String id, productId, time;
        final double amount;
        String state = "待支付";

        Purchase(String id, String productId, double amount) {
            this.id = id;
            this.productId = productId;
            this.amount = amount;
            this.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        }
    }

    /** One user's wealth account. */
    static final class Account {
        String realName = "", idNo = "", cardNo = "", bankName = "", mobile = "", tradePwd = "", pendingCard = "";
        boolean cardBound;
        final List<Purchase> purchases = new ArrayList<>();
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private int next = 1;

    @Override
    public String answer(StandInServer.Request r) {
        boolean products = r.host.startsWith("slicai.") && "/api/product.ashx".equals(r.path);
        boolean pay = r.host.startsWith("trade.") && r.path.startsWith("/licai/api/");
        String data = r.params.get("data");
        if (!(products || pay) || data == null) {
            return null;
        }
        List<String> items = new ArrayList<>(Arrays.asList(data.split("&", -1)));
        String action = items.remove(0);
        synchronized (this) {
            Account a = accounts.computeIfAbsent(r.params.getOrDefault("userToken", ""), k -> new Account());
            FundJson.Obj o = act(a, action, items);
            // the purchase's confirmation answers as the bank purchase's confirmation, as the pay page reads it
            return o == null ? null : "purchaseconfirm".equals(action) && o.toString().contains("\"result\":1") ? o.toString()
                    : o.put("action", action).toString();
        }
    }

    private FundJson.Obj act(Account a, String action, List<String> items) {
        switch (action) {
            // products (195)
            case "getalllist":
                return ok("").put("datas", products(null, false)).put("structdatas", products(null, true))
                        .put("userstatusdatas", status(a).put("action", "getpaystatus"))
                        .put("totalFund", total(a)).put("pTotalCount", String.valueOf(FundData.rows("wealth").size()))
                        .put("Insurance", "资金由银行存管").put("safeurl", "").put("addatas", arr());
            case "getregularnew":
            case "getregular":
            case "getstruct":
                return ok("").put("datas", products(null, "getstruct".equals(action))).put("showString", "定期理财");
            case "getsinglenew":
            case "getsingle":
            case "getsinglestruct":
                return ok("").put("datas", products(item(items, 0), "getsinglestruct".equals(action)))
                        .put("productintro", arr()).put("productdetail", arr())
                        .put("fundsecurity", arr());
            // the wealth account (196)
            case "getpaystatus":
                return status(a);
            case "idcheck":
                // items: the ID number, then the name
                if (item(items, 1).trim().isEmpty() || !item(items, 0).matches("\\d{17}[\\dXx]")) {
                    return fail(item(items, 1).trim().isEmpty() ? "请输入真实姓名" : "身份证号码格式不正确", "1");
                }
                a.realName = item(items, 1).trim();
                a.idNo = item(items, 0);
                return ok("实名认证成功");
            case "getallbank":
                return ok("").put("datas", banks());
            case "bankcardcheck": {
                String[] bank = FundTradeStandIn.bankOfCard(item(items, 0));
                return bank == null ? fail("暂不支持该银行卡", "1") : ok(bank[2]);
            }
            case "bindcard": {
                String[] bank = FundTradeStandIn.bankOfCard(item(items, 0));
                if (a.realName.isEmpty()) {
                    return fail("请先完成实名认证", "2");
                }
                if (bank == null || !item(items, 1).matches("1\\d{10}")) {
                    return fail(bank == null ? "暂不支持该银行卡" : "请输入正确的银行预留手机号", "1");
                }
                a.pendingCard = item(items, 0);
                a.bankName = bank[2];
                a.mobile = item(items, 1);
                // the message carries the bind order that the confirmation sends back
                return ok("B" + (next++));
            }
            case "bindcardconfirm":
                if (a.pendingCard.isEmpty() || item(items, 1).trim().isEmpty()) {
                    return fail(a.pendingCard.isEmpty() ? "请先绑定银行卡" : "请输入验证码", "1");
                }
                a.cardNo = a.pendingCard;
                a.cardBound = true;
                return ok("银行卡绑定成功");
            case "settradepwd":
                if (!item(items, 0).matches("\\d{6}") || !item(items, 0).equals(item(items, 1))) {
                    return fail("两次输入的交易密码不一致", "1");
                }
                a.tradePwd = item(items, 0);
                return ok("交易密码设置成功");
            case "buyinfonew":
                return buyInfo(a, wealth(item(items, 0)));
            // purchases and the account's assets (197)
            case "purchase":
                return purchase(a, wealth(item(items, 0)), item(items, 1));
            case "purchaseconfirm":
                return confirm(a, item(items, 1), item(items, 2), item(items, 0));
            case "getfundall":
            case "getmyfund":
                return ok("").put("totalFund", total(a)).put("totalProfit", "0.00").put("yesterdayProfit", "0.00")
                        .put("balance", "0.00").put("Insurance", "资金由银行存管").put("tel", "400-000-0000").put("qq", "");
            case "getdrawinfo":
                // the balance: purchases stay unpaid, so nothing has come back to it and nothing waits to be withdrawn
                return ok("").put("totalAmount", money(balance(a))).put("drawAmount", money(balance(a)))
                        .put("drawsource", "余额来源").put("sourcecontent", "到期的本金和收益转入余额")
                        .put("drawrelation", "提现到账").put("relationcontent", "提现至" + (a.bankName.isEmpty() ? "绑定的银行卡" : a.bankName));
            case "getyelist":
            case "gettradelist":
                return records(a);
            case "getprofitlist":
                return ok("").put("totalprofit", "0.00").put("datas", arr());
            default:
                return null;
        }
    }

    private static String[] wealth(String id) {
        for (String[] w : FundData.rows("wealth")) {
            if (w[1].equals(id.trim())) {
                return w;
            }
        }
        return null;
    }

    /**
     * The fixed-term or the floating products (or one product) as the lists read them; on sale from yesterday to a
     * month from now. A floating product (a row with a highest rate) pays between its base and its highest rate
     * (type 102), from the end of its sale to the end of its term.
     */
    private static FundJson.Arr products(String only, boolean floating) {
        FundJson.Arr list = arr();
        long start = LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long end = LocalDate.now().plusDays(30).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (String[] w : FundData.rows("wealth")) {
            if (only != null && !w[1].equals(only.trim()) || floating != (w.length > 9 && !w[9].isEmpty())) {
                continue;
            }
            boolean full = Double.parseDouble(w[7]) >= Double.parseDouble(w[6]);
            FundJson.Obj o = obj("productID", w[1], "productName", w[2], "profit", w[3], "baseprofit", w[3], "maxprofit", floating ? w[9] : w[3],
                    "timeLimit", w[4], "showTimeLimit", w[4] + "天", "timeunit", "天", "purchasePrize", w[5],
                    "InvestAmount", w[5], "moneyunit", "元", "totalAmount", money(Double.parseDouble(w[6]) * 10000), "balance", money(
                            (Double.parseDouble(w[6]) - Double.parseDouble(w[7])) * 10000), "IsFull", full ? "1" : "0",
                    "newbuyflag", "1", "status", full ? "2" : "1", "Risk", w[8], "type", floating ? "102" : "Term",
                    "startdate", String.valueOf(start), "enddate", String.valueOf(end), "tips1", w[5] + "元起投",
                    "tips2", w[8], "startTimeTips", LocalDate.now().minusDays(1).toString());
            if (floating) {
                LocalDate from = LocalDate.now().plusDays(30);
                o.put("limitday", w[4] + "天")
                        .put("features", "浮动收益|到期还本|" + w[4] + "天").put("floatingrate", w[3] + "%~" + w[9] + "%")
                        .put("collectStartDay", LocalDate.now().minusDays(1).toString()).put("collectEndDay", from.toString())
                        .put("profitStartDay", from.toString()).put("profitEndDay", from.plusDays(Long.parseLong(w[4])).toString())
                        .put("payDate", from.plusDays(Long.parseLong(w[4]) + 1).toString()).put("showbidtime", "")
                        .put("profitcaclink", "").put("ProfitSure", "到期还本");
            }
            list.add(o);
        }
        return list;
    }

    private static FundJson.Obj status(Account a) {
        return ok("").put("RealStatus", a.realName.isEmpty() ? 0 : 1).put("BankStatus", a.cardBound ? 1 : 0)
                .put("tradepwdStatus", a.tradePwd.isEmpty() ? 0 : 1).put("realname", a.realName).put("Mobile", a.mobile)
                .put("bankname", a.bankName).put("banklastfour", a.cardNo.length() > 4 ? a.cardNo.substring(a.cardNo.length() - 4) : "")
                .put("bankMaintain", 0).put("Supportbank", "支持工商银行、建设银行、招商银行").put("SurpportTel", "400-000-0000");
    }

    private static FundJson.Arr banks() {
        FundJson.Arr list = arr();
        for (String[] b : FundData.rows("bank")) {
            list.add(obj("bankname", b[2], "banklogo", "", "limit", "单笔" + b[4] + "元", "manflag", "0", "manmessage", ""));
        }
        return list;
    }

    private static String total(Account a) {
        double t = 0;
        for (Purchase p : a.purchases) {
            if (!"待支付".equals(p.state)) {
                t += p.amount;
            }
        }
        return money(t);
    }

    /** What matured purchases paid back: only a paid purchase matures, and this stand-in leaves every one unpaid. */
    private static double balance(Account a) {
        double b = 0;
        for (Purchase p : a.purchases) {
            if ("已到期".equals(p.state)) {
                b += p.amount;
            }
        }
        return b;
    }

    private static FundJson.Obj buyInfo(Account a, String[] w) {
        if (w == null) {
            return fail("没有这个产品", "2");
        }
        String tail = a.cardNo.length() > 4 ? a.cardNo.substring(a.cardNo.length() - 4) : "";
        return ok("").put("productId", w[1]).put("productname", w[2]).put("profit", w[3] + "%").put("timelimit", w[4] + "天")
                .put("purchaseprize", w[5]).put("amount", money((Double.parseDouble(w[6]) - Double.parseDouble(w[7])) * 10000))
                .put("region", w[5] + "元起投").put("balance", "0.00").put("mybalance", "0.00").put("paytype", "1")
                .put("bankname", a.bankName).put("bankcard", tail).put("banklogo", "").put("agreementlink", "")
                .put("datas", arr(obj("bankname", a.bankName, "bankcard", tail, "banklogo", "", "paytype", "1")));
    }

    /** A purchase (items product, money, pay type): checked, then confirmed with the SMS code. */
    private FundJson.Obj purchase(Account a, String[] w, String amount) {
        if (w == null) {
            return fail("没有这个产品", "2");
        }
        double money;
        try {
            money = Double.parseDouble(amount.trim());
        } catch (RuntimeException e) {
            return fail("请输入购买金额", "1");
        }
        if (money < Double.parseDouble(w[5])) {
            return fail("购买金额不能低于" + w[5] + "元", "1");
        }
        if (!a.cardBound) {
            return fail("请先绑定银行卡", "2");
        }
        Purchase p = new Purchase("L" + (next++), w[1], money);
        a.purchases.add(0, p);
        // the message carries the order that the confirmation sends back; the confirmation is by SMS code
        return ok(p.id).put("confirmType", "1").put("mobilelast", a.mobile.length() > 4 ? a.mobile.substring(a.mobile.length() - 4) : "");
    }

    /** The purchase's confirmation (items money, order, code): the bank's payment is not made, the order stays unpaid. */
    private static FundJson.Obj confirm(Account a, String orderId, String code, String amount) {
        for (Purchase p : a.purchases) {
            if (p.id.equals(orderId.trim())) {
                if (code.trim().isEmpty()) {
                    return fail("请输入短信验证码", "1");
                }
                String[] w = wealth(p.productId);
                return ok("订单已提交，等待银行扣款").put("action", "purchasebybankconfirm")
                        .put("showamount", money(p.amount) + "元").put("showtime", p.time)
                        .put("valueday", "未付款").put("startprofit", "付款成功后开始计息").put("payday", w[4] + "天后到期")
                        .put("showpay", "订单" + p.id + " 待支付");
            }
        }
        return fail("没有这笔订单", "2");
    }

    private static FundJson.Obj records(Account a) {
        FundJson.Arr list = arr();
        for (Purchase p : a.purchases) {
            String[] w = wealth(p.productId);
            list.add(obj("amount", money(p.amount), "payType", "1", "payTypeString", "购买" + w[2], "totalAmount", money(p.amount),
                    "tradeTime", p.time, "state", p.state));
        }
        return ok("").put("avableBalance", "0.00").put("datas", list);
    }

    private static FundJson.Obj ok(String message) {
        return obj("result", 1, "message", message);
    }

    private static FundJson.Obj fail(String message, String alertType) {
        return obj("result", 0, "message", message, "alerttype", alertType);
    }
}
