/*
 * Stand-in for the wealth-product servers, which can't be had here: the product server (host slicai., request 195)
 * and the wealth account's pay and purchase server (host trade., paths /licai/api/pay.ashx and purchase.ashx,
 * requests 196 and 197). Answers, from FundData's wealth rows and what the app sent before (kept in memory per user
 * token), the data=action&items the wealth screens send: the fixed-term products, the wealth account (real name,
 * bank card, trade password), the buy information, and purchases, which wait for the bank's payment and stay unpaid
 * (this stand-in never makes it; only a test's own call, Payments.pay, does). The assets, earnings and balance are
 * computed from the paid purchases: interest at the product's rate from the day after the payment (a floating
 * product: from the end of its sale, at its base rate) for its term, then principal and interest go to the balance.
 * Not the real servers.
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

    /** A purchase of a product: it waits for the bank's payment (paidOn stays null until a test pays it). */
    static final class Purchase {
        final String id, productId, time;
        final double amount;
        LocalDate paidOn;

        Purchase(String id, String productId, double amount) {
            this.id = id;
            this.productId = productId;
            this.amount = amount;
            this.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        }

        String[] product() {
            return wealth(productId);
        }

        /** The first day that earns interest: the day after the payment, or the end of a floating product's sale. */
        LocalDate valueDate() {
            return isFloating(product()) ? paidOn.plusDays(SALE_DAYS) : paidOn.plusDays(1);
        }

        /** The day principal and interest reach the balance: the value date plus the term. */
        LocalDate maturity() {
            return valueDate().plusDays(Long.parseLong(product()[4]));
        }

        double dailyInterest() {
            return amount * Double.parseDouble(product()[3]) / 100 / 365;
        }

        /** The days that have earned interest by the end of yesterday (none before the payment). */
        long daysEarned() {
            if (paidOn == null) {
                return 0;
            }
            long days = java.time.temporal.ChronoUnit.DAYS.between(valueDate(), LocalDate.now());
            return Math.max(0, Math.min(days, Long.parseLong(product()[4])));
        }

        boolean earnedOn(LocalDate day) {
            return paidOn != null && !day.isBefore(valueDate()) && day.isBefore(maturity()) && day.isBefore(LocalDate.now());
        }

        boolean matured() {
            return paidOn != null && !LocalDate.now().isBefore(maturity());
        }

        String state() {
            return paidOn == null ? "待支付" : matured() ? "已到期" : LocalDate.now().isBefore(valueDate()) ? "待计息" : "开始计息";
        }
    }

    /** How many days a product is on sale, from yesterday. */
    static final int SALE_DAYS = 30;

    /** One user's wealth account. */
    static final class Account {
        String realName = "", idNo = "", cardNo = "", bankName = "", mobile = "", tradePwd = "", pendingCard = "";
        boolean cardBound;
        final List<Purchase> purchases = new ArrayList<>();
    }

    /** The wealth accounts by user token, kept for the server's life (a test's payment reaches them: pay). */
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static int next = 1;

    /** For a test (Payments.pay): the purchase with that order number is paid today; false when no such unpaid one. */
    static boolean pay(String orderId) {
        synchronized (WealthStandIn.class) {
            for (Account a : ACCOUNTS.values()) {
                for (Purchase p : a.purchases) {
                    if (p.id.equals(orderId) && p.paidOn == null) {
                        p.paidOn = LocalDate.now();
                        return true;
                    }
                }
            }
            return false;
        }
    }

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
        synchronized (WealthStandIn.class) {
            Account a = ACCOUNTS.computeIfAbsent(r.params.getOrDefault("userToken", ""), k -> new Account());
            FundJson.Obj o = act(a, action, items, r.params.getOrDefault("userToken", ""));
            // the purchase's confirmation answers as the bank purchase's confirmation, as the pay page reads it
            return o == null ? null : "purchaseconfirm".equals(action) && o.toString().contains("\"result\":1") ? o.toString()
                    : o.put("action", action).toString();
        }
    }

    private FundJson.Obj act(Account a, String action, List<String> items, String token) {
        switch (action) {
            // products (195)
            case "getalllist":
                return ok("").put("datas", products(null, false)).put("structdatas", products(null, true))
                        .put("userstatusdatas", status(a).put("action", "getpaystatus"))
                        .put("totalFund", total(a)).put("totalProfit", money(profit(a))).put("yesterdayProfit", money(yesterday(a)))
                        .put("pTotalCount", String.valueOf(FundData.rows("wealth").size()))
                        .put("Insurance", "资金由银行存管").put("safeurl", "").put("addatas", arr());
            case "getregularnew":
            case "getregular":
            case "getstruct":
                return ok("").put("datas", products(null, "getstruct".equals(action))).put("showString", "定期理财");
            case "getsinglenew":
            case "getsingle":
            case "getsinglestruct":
                // the product page also reads the bank's demand rate (its calculator), the safety note and the flags
                return ok("").put("datas", products(item(items, 0), "getsinglestruct".equals(action)))
                        .put("productintro", arr()).put("productdetail", arr())
                        .put("fundsecurity", arr()).put("bankprofit", FundData.rows("bankrate").get(0)[1])
                        .put("Insurance", "资金由银行存管").put("newbuyflag", "1").put("shareflag", "0");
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
                return ok("").put("totalFund", total(a)).put("totalProfit", money(profit(a))).put("yesterdayProfit", money(yesterday(a)))
                        .put("balance", money(balance(a))).put("Insurance", "资金由银行存管").put("tel", "400-000-0000").put("qq", "");
            case "getmyfund":
                // my assets in wealth products (request 197; the Mine tab's page too): a signed-in user's
                if (UserStore.byToken(token) == null) {
                    return fail("请先登录", "2");
                }
                return ok("").put("totalFund", total(a)).put("totalProfit", money(profit(a))).put("yesterdayProfit", money(yesterday(a)))
                        .put("balance", money(balance(a))).put("Insurance", "资金由银行存管").put("regdatas", held(a))
                        .put("recdatas", onSale()).put("isholdhis", matured(a) ? "1" : "0");
            case "getdrawinfo":
                // the balance: what matured paid purchases brought back (nothing until a test pays one)
                return ok("").put("totalAmount", money(balance(a))).put("drawAmount", money(balance(a)))
                        .put("drawsource", "余额来源").put("sourcecontent", "到期的本金和收益转入余额")
                        .put("drawrelation", "提现到账").put("relationcontent", "提现至" + (a.bankName.isEmpty() ? "绑定的银行卡" : a.bankName));
            case "getyelist":
                return page(ok("").put("avableBalance", money(balance(a))), flow(a), items);
            case "gettradelist":
                return page(ok(""), trades(a), items);
            case "getprofitlist":
                return page(ok("").put("totalprofit", signed(profit(a))), earnings(a), items);
            case "getpayuserlist":
                return page(ok(""), investors(item(items, 0)), items.subList(Math.min(1, items.size()), items.size()));
            default:
                return null;
        }
    }

    static boolean isFloating(String[] w) {
        return w.length > 9 && !w[9].isEmpty();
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
        long end = LocalDate.now().plusDays(SALE_DAYS).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (String[] w : FundData.rows("wealth")) {
            if (only != null && !w[1].equals(only.trim()) || floating != isFloating(w)) {
                continue;
            }
            boolean full = Double.parseDouble(w[7]) >= Double.parseDouble(w[6]);
            FundJson.Obj o = obj("productID", w[1], "productName", w[2], "profit", w[3], "baseprofit", w[3], "maxprofit", floating ? w[9] : w[3],
                    "timeLimit", w[4], "showTimeLimit", w[4] + "天", "timeunit", "天", "purchasePrize", w[5],
                    "InvestAmount", w[5], "moneyunit", "元", "totalAmount", money(Double.parseDouble(w[6]) * 10000), "balance", money(left(w)),
                    "IsFull", full ? "1" : "0",
                    "newbuyflag", "1", "status", full ? "2" : "1", "Risk", w[8], "type", floating ? "102" : "Term",
                    "startdate", String.valueOf(start), "enddate", String.valueOf(end), "tips1", w[5] + "元起投",
                    "tips2", w[8], "startTimeTips", LocalDate.now().minusDays(1).toString());
            // interest from the day after a payment made today (a floating product: from the end of its sale)
            LocalDate from = floating ? LocalDate.now().plusDays(SALE_DAYS) : LocalDate.now().plusDays(1);
            o.put("limitday", w[4] + "天").put("collectStartDay", LocalDate.now().minusDays(1).toString())
                    .put("collectEndDay", LocalDate.now().plusDays(SALE_DAYS).toString())
                    .put("profitStartDay", from.toString()).put("profitEndDay", from.plusDays(Long.parseLong(w[4])).toString())
                    .put("payDate", from.plusDays(Long.parseLong(w[4]) + 1).toString())
                    .put("showbidtime", LocalDate.now().minusDays(1) + " 00:00开售").put("investMan", String.valueOf(investors(w[1]).size()))
                    .put("centertitle", "到期后本金和收益自动转入余额").put("centertitleurl", "").put("showsafeurl", "").put("showtab", "0")
                    .put("profitcaclink", "").put("ProfitSure", "到期还本");
            if (floating) {
                o.put("features", "浮动收益|到期还本|" + w[4] + "天").put("floatingrate", w[3] + "%~" + w[9] + "%");
            }
            list.add(o);
        }
        return list;
    }

    /** What is left to invest in a product: its amount less what was raised before (the data file's) and the paid purchases. */
    private static double left(String[] w) {
        double left = (Double.parseDouble(w[6]) - Double.parseDouble(w[7])) * 10000;
        for (Account a : ACCOUNTS.values()) {
            for (Purchase p : a.purchases) {
                left -= p.paidOn != null && p.productId.equals(w[1]) ? p.amount : 0;
            }
        }
        return left;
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

    /** The account's assets: paid purchases not yet matured with their interest so far, and the balance. */
    private static String total(Account a) {
        double t = balance(a);
        for (Purchase p : a.purchases) {
            if (p.paidOn != null && !p.matured()) {
                t += p.amount + p.daysEarned() * p.dailyInterest();
            }
        }
        return money(t);
    }

    /** What matured purchases brought back to the balance: principal and interest (only a paid purchase matures). */
    private static double balance(Account a) {
        double b = 0;
        for (Purchase p : a.purchases) {
            if (p.matured()) {
                b += p.amount + p.daysEarned() * p.dailyInterest();
            }
        }
        return b;
    }

    private static boolean matured(Account a) {
        for (Purchase p : a.purchases) {
            if (p.matured()) {
                return true;
            }
        }
        return false;
    }

    /** The interest earned so far by the paid purchases. */
    private static double profit(Account a) {
        double t = 0;
        for (Purchase p : a.purchases) {
            t += p.daysEarned() * p.dailyInterest();
        }
        return t;
    }

    private static double yesterday(Account a) {
        double t = 0;
        for (Purchase p : a.purchases) {
            t += p.earnedOn(LocalDate.now().minusDays(1)) ? p.dailyInterest() : 0;
        }
        return t;
    }

    private static String signed(double v) {
        return v > 0 ? "+" + money(v) : money(v);
    }

    /** The paid purchases not yet matured, as 我的资产 lists them (投入本金, 累计收益, term and state). */
    private static FundJson.Arr held(Account a) {
        FundJson.Arr list = arr();
        for (Purchase p : a.purchases) {
            if (p.paidOn != null && !p.matured()) {
                String[] w = p.product();
                list.add(obj("productID", w[1], "productName", w[2], "profit", w[3], "timeLimit", w[4] + "天", "status", p.state(),
                        "amount", money(p.amount), "dayprofit", signed(p.daysEarned() * p.dailyInterest())));
            }
        }
        return list;
    }

    /** The fixed-term products still to be bought, as 我的资产 offers them to a user who holds none. */
    private static FundJson.Arr onSale() {
        FundJson.Arr list = arr();
        for (String[] w : FundData.rows("wealth")) {
            if (!isFloating(w) && Double.parseDouble(w[7]) < Double.parseDouble(w[6])) {
                list.add(obj("productID", w[1], "productName", w[2], "profit", w[3], "timeLimit", w[4] + "天", "status", w[5] + "元起投"));
            }
        }
        return list;
    }

    /** The balance's movements (余额明细), newest first: each matured purchase's principal and interest coming in. */
    private static List<FundJson.Obj> flow(Account a) {
        List<Purchase> done = new ArrayList<>();
        for (Purchase p : a.purchases) {
            if (p.matured()) {
                done.add(p);
            }
        }
        done.sort(java.util.Comparator.comparing(Purchase::maturity));
        List<FundJson.Obj> rows = new ArrayList<>();
        double running = 0;
        for (Purchase p : done) {
            double back = p.amount + p.daysEarned() * p.dailyInterest();
            running += back;
            rows.add(0, obj("amount", "+" + money(back), "payType", "2", "payTypeString", p.product()[2] + "到期回款",
                    "totalAmount", money(running), "tradeTime", p.maturity().toString(), "state", "已到账"));
        }
        return rows;
    }

    /** The trade records (交易记录), newest first: the purchases, paid or waiting for their payment. */
    private static List<FundJson.Obj> trades(Account a) {
        List<FundJson.Obj> rows = new ArrayList<>();
        String day = null;
        for (Purchase p : a.purchases) {
            String date = p.time.substring(0, 10);
            rows.add(obj("dateTitle", date.equals(day) ? "" : date, "productname", p.product()[2],
                    "payType", p.paidOn == null ? "购买（待支付）" : "购买", "amount", "-" + money(p.amount), "addTime", p.time.substring(11)));
            day = date;
        }
        return rows;
    }

    /** The earnings (收益记录), newest day first: each paid purchase's interest of each day, the day's sum on its first row. */
    private static List<FundJson.Obj> earnings(Account a) {
        List<FundJson.Obj> rows = new ArrayList<>();
        LocalDate first = LocalDate.now();
        for (Purchase p : a.purchases) {
            if (p.paidOn != null && p.valueDate().isBefore(first)) {
                first = p.valueDate();
            }
        }
        for (LocalDate d = LocalDate.now().minusDays(1); !d.isBefore(first); d = d.minusDays(1)) {
            double sum = 0;
            List<Purchase> earning = new ArrayList<>();
            for (Purchase p : a.purchases) {
                if (p.earnedOn(d)) {
                    earning.add(p);
                    sum += p.dailyInterest();
                }
            }
            for (int i = 0; i < earning.size(); i++) {
                rows.add(obj("date", d.toString(), "dateTitle", i == 0 ? d.toString() : "", "daySumEarning", signed(sum),
                        "productname", earning.get(i).product()[2], "dayprofit", signed(earning.get(i).dailyInterest())));
            }
        }
        return rows;
    }

    /** A product's investors (出借人列表), newest first: the paid purchases of it, the phone masked. */
    private static List<FundJson.Obj> investors(String productId) {
        List<FundJson.Obj> rows = new ArrayList<>();
        for (Account a : ACCOUNTS.values()) {
            for (Purchase p : a.purchases) {
                if (p.paidOn != null && p.productId.equals(productId.trim())) {
                    String m = a.mobile.length() == 11 ? a.mobile.substring(0, 3) + "****" + a.mobile.substring(7) : a.mobile;
                    rows.add(obj("phoneNumber", m, "addTime", p.time, "amount", money(p.amount)));
                }
            }
        }
        return rows;
    }

    /** One page (items page size, page number) of the rows, as "datas". */
    private static FundJson.Obj page(FundJson.Obj o, List<FundJson.Obj> rows, List<String> items) {
        int size = Math.max(1, (int) number(item(items, 0), 20));
        int from = (Math.max(1, (int) number(item(items, 1), 1)) - 1) * size;
        FundJson.Arr list = arr();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            list.add(rows.get(i));
        }
        return o.put("datas", list);
    }

    private static double number(String v, double otherwise) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static FundJson.Obj buyInfo(Account a, String[] w) {
        if (w == null) {
            return fail("没有这个产品", "2");
        }
        String tail = a.cardNo.length() > 4 ? a.cardNo.substring(a.cardNo.length() - 4) : "";
        return ok("").put("productId", w[1]).put("productname", w[2]).put("profit", w[3] + "%").put("timelimit", w[4] + "天")
                .put("purchaseprize", w[5]).put("amount", money(left(w)))
                .put("region", w[5] + "元起投").put("balance", money(balance(a))).put("mybalance", money(balance(a))).put("paytype", "1")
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

    private static FundJson.Obj ok(String message) {
        return obj("result", 1, "message", message);
    }

    private static FundJson.Obj fail(String message, String alertType) {
        return obj("result", 0, "message", message, "alerttype", alertType);
    }
}
