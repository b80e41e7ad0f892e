/*
 * Stand-in for the fund sales server (host trade.fundapp.), which can't be had here: answers, from FundData and what
 * the app sent before (kept in memory per user token), the actions the real-fund screens send as data=action&items:
 * opening an account (real name, bank card, trade password), the risk grade, buying (an order that stays unpaid:
 * paying is the bank's withholding, which no request makes; only a test's own call, Payments.pay, does), redeeming
 * and converting the positions the account holds, records, assets, the cash account and auto-invest plans. Not the
 * real server.
 */
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.FundJson.arr;
import static standin.FundJson.obj;

final class FundTradeStandIn implements StandInServer.Route {

    /** A bound bank card. */
    static final class Card {
        final String bankCode, bankName, cardNo, phone, province, city, account;

        Card(String bankCode, String bankName, String cardNo, String phone, String province, String city, String account) {
            this.bankCode = bankCode;
            this.bankName = bankName;
            this.cardNo = cardNo;
            this.phone = phone;
            this.province = province;
            this.city = city;
            this.account = account;
        }

        String tail() {
            return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
        }
    }

    /** An order: buy (unpaid until paid), redeem or convert (waiting for confirmation), cancelled. */
    static final class Order {
        final String id, type, fundCode, toFundCode, time;
        final double amount;
        String status;

        Order(String id, String type, String fundCode, String toFundCode, double amount, String status) {
            this.id = id;
            this.type = type;
            this.fundCode = fundCode;
            this.toFundCode = toFundCode;
            this.amount = amount;
            this.status = status;
            this.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        }
    }

    /** An auto-invest plan: a fixed amount of a fund on a day of each month, until it is ended. */
    static final class Plan {
        final String id, fundCode, created;
        double amount;
        int day, count;
        boolean ended;

        Plan(String id, String fundCode, double amount, int day) {
            this.id = id;
            this.fundCode = fundCode;
            this.amount = amount;
            this.day = day;
            this.created = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        }

        /** The next deduction date: this month's day if still to come, else next month's. */
        String next() {
            java.time.LocalDate today = java.time.LocalDate.now();
            java.time.LocalDate d = today.withDayOfMonth(Math.min(day, today.lengthOfMonth()));
            if (!d.isAfter(today)) {
                java.time.LocalDate n = today.plusMonths(1);
                d = n.withDayOfMonth(Math.min(day, n.lengthOfMonth()));
            }
            return d.toString();
        }
    }

    /** One user's fund account, as the app has built it with its requests. */
    static final class Account {
        String realName = "", idNo = "", tradePwd = "", risk = "";
        int step;
        final List<Card> cards = new ArrayList<>();
        Card pending;
        /** Shares held, by fund code (the data file's starting positions, less what was redeemed or converted). */
        final Map<String, Double> shares = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<Plan> plans = new ArrayList<>();
        /** Combined-portfolio buys, by order id: the portfolio's fid and title. */
        final Map<String, String[]> groupOrders = new LinkedHashMap<>();
        Account() {
            for (String[] row : FundData.rows("holding")) {
                shares.put(row[1], Double.parseDouble(row[2]));
            }
        }
    }

    /** The risk grades a user may take (code, name, the highest fund risk it suits). */
    static final String[][] GRADES = {{"1", "保守型", "1"}, {"2", "稳健型", "2"}, {"3", "平衡型", "3"}, {"4", "成长型", "4"},
            {"5", "积极型", "5"}};

    /** The accounts by user token, kept for the server's life (a test's payment reaches them: pay). */
    private static final Map<String, Account> accounts = new HashMap<>();
    private static int nextOrder = 1;

    /** For a test (Payments.pay): the buy or charge with that order number is paid, waiting for its confirmation. */
    static boolean pay(String orderId) {
        synchronized (FundTradeStandIn.class) {
            for (Account a : accounts.values()) {
                Order o = find(a, orderId);
                if (o != null && "待付款".equals(o.status)) {
                    o.status = "待确认";
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Request 212 (the fund quote server's opfuserfundstock.ashx): the funds the opened account of that token holds
     * (the cash account aside), each with its latest net value and day's change, as the fund search's list reads them.
     */
    static String heldFunds(String token) {
        FundJson.Arr list = arr();
        synchronized (FundTradeStandIn.class) {
            Account a = accounts.get(token);
            for (Map.Entry<String, Double> e : a == null || a.step < 4 ? new HashMap<String, Double>().entrySet()
                    : a.shares.entrySet()) {
                FundData.Fund f = FundData.find(e.getKey());
                if (e.getValue() > 0 && f != null && f != cashFund()) {
                    list.add(obj("innercode", f.innerCode, "stockcode", f.code, "market", f.market, "stockname", f.name,
                            "nowprice", FundData.f4(f.netValue()), "updownrate", FundData.pct(f.changeOver(1))));
                }
            }
        }
        return obj("list", list).toString();
    }

    /** The newest order of the account of that token waiting for its payment, or null. */
    static String lastUnpaid(String token) {
        synchronized (FundTradeStandIn.class) {
            Account a = accounts.get(token);
            for (Order o : a == null ? new ArrayList<Order>() : a.orders) {
                if ("待付款".equals(o.status)) {
                    return o.id;
                }
            }
            return null;
        }
    }

    @Override
    public String answer(StandInServer.Request request) {
        if (!request.host.startsWith("trade.fundapp.")) {
            return null;
        }
        String data = request.params.get("data");
        if (data == null) {
            return null;
        }
        List<String> items = new ArrayList<>(Arrays.asList(data.split("&", -1)));
        String action = items.remove(0);
        String token = first(request.params.get("userToken"), request.params.get("usertoken"));
        synchronized (FundTradeStandIn.class) {
            Account a = accounts.computeIfAbsent(token, k -> new Account());
            FundJson.Obj o = act(a, action, items);
            return o == null ? null : o.put("action", action).toString();
        }
    }

    private FundJson.Obj act(Account a, String action, List<String> items) {
        switch (action) {
            // opening the account (request 294)
            case "initstep":
                return ok("").put("initStep", a.step).put("phoneStep", 0).put("isCheckId", a.step >= 2 ? "1" : "0")
                        .put("isPosition", a.shares.isEmpty() ? 0 : 1).put("testurl", "");
            case "isexistsuser":
                // item: the real name typed; 1 when an opened account holds it
                return obj("result", accounts.values().stream().anyMatch(x -> x.step >= 2 && x.realName.equals(item(items, 0).trim()))
                        ? 1 : 0, "message", "");
            case "idcheck":
                return idCheck(a, item(items, 0), item(items, 1));
            case "getbankbycard": {
                String[] bank = bankOfCard(item(items, 0));
                return bank == null ? fail("暂不支持该银行卡") : ok(bank[2]).put("banklogo", "");
            }
            case "validbanklist":
                return ok("").put("data", banks());
            case "getprovince":
                return ok("").put("cityList", cities());
            case "authentication":
                return authentication(a, item(items, 0), item(items, 1), item(items, 2), item(items, 3));
            case "authenticationopenaccount":
                return openAccount(a, item(items, 0), item(items, 1));
            // the risk grade (request 308)
            case "getrisktype":
                return riskTypes(a);
            case "setrisk":
                return setRisk(a, item(items, 0));
            case "getriskquestion":
                return riskQuestions();
            // buying, redeeming, converting (requests 295, 298, 306, 307)
            case "getbuyfundinfo":
                return operateInfo(a, FundData.find(item(items, 0)), true);
            case "getsellfundinfonew":
                return operateInfo(a, FundData.find(item(items, 0)), false);
            case "buyfundnew":
                return buy(a, item(items, 0), FundData.find(item(items, 1)), item(items, 2));
            case "sellfundnew":
                return sell(a, item(items, 0), FundData.find(item(items, 1)), item(items, 2));
            case "gettrafundinfo":
                return transformInfo(a, FundData.find(item(items, 0)), FundData.find(item(items, 1)));
            case "trans":
                return transform(a, FundData.find(item(items, 0)), FundData.find(item(items, 1)), item(items, 2), item(items, 3));
            case "getdealstep":
                return dealStep(a, item(items, 0));
            case "revoke":
                return revoke(a, item(items, 0), item(items, 1));
            case "getthreeassets":
            case "getassets":
            case "getnewassets":
                return assets(a);
            case "getposandhisfund":
            case "gethisfund":
                return positions(a);
            case "gethotfundinfo":
                return positions(a).put("hotfund", hotFunds());
            case "getdealremark":
                return records(a, item(items, 0));
            // combined portfolios bought with real money (request 342)
            case "getbuygroupinfonew":
                return groupInfo(a, FundVirtualStandIn.portfolio(item(items, 0)));
            case "buygroup":
                return buyGroup(a, FundVirtualStandIn.portfolio(item(items, 0)), item(items, 1), item(items, 3));
            case "getgroupstep":
                return groupStep(a, item(items, 0));
            // auto-invest plans (request 345)
            case "getinvestmentinfo":
                return planInfo(a, FundData.find(item(items, 0)), null);
            case "updateinvestmentinfo":
                return planInfo(a, null, plan(a, item(items, 0)));
            case "setinvestment":
                return setPlan(a, FundData.find(item(items, 0)), item(items, 1), item(items, 2), null, item(items, 4));
            case "updateinvestment":
                return setPlan(a, FundData.find(item(items, 0)), item(items, 1), item(items, 2), plan(a, item(items, 3)),
                        item(items, 4));
            case "getinvestmentlist":
                return planList(a);
            case "getinvestmentdetail":
            case "investmentdetail":
                return planDetail(plan(a, item(items, 0)));
            case "stopinvestment":
                return stopPlan(a, plan(a, item(items, 0)), item(items, 1));
            case "deleteinvestment": {
                Plan p = plan(a, item(items, 0));
                if (p == null || !p.ended) {
                    return fail(p == null ? "没有这个定投计划" : "请先终止定投计划");
                }
                a.plans.remove(p);
                return ok("已删除");
            }
            // the cash account (request 295)
            case "getfunddata":
                return cashData(a);
            case "withdraw":
                return withdraw(a, item(items, 0), item(items, 2));
            case "getxjbdealing":
                return cashRecords(a);
            case "getxjbdealstep":
                return cashStep(a, item(items, 0));
            case "getnewuserbank":
            case "getuserbanklist":
            case "getchoiceuserbanknew":
            case "changeuserbanklist":
                return ok("").put("data", cards(a)).put("choice", cards(a)).put("isrisktest", a.risk.isEmpty() ? "1" : "0")
                        .put("testurl", "").put("predict", earningDay());
            default:
                return null;
        }
    }

    /** What the buy or redeem page shows for a fund: fees, limits, the user's card and whether its risk suits them. */
    private static FundJson.Obj operateInfo(Account a, FundData.Fund f, boolean buy) {
        if (f == null) {
            return fail("没有这只基金");
        }
        if (a.step < 4) {
            return fail("请先完成基金开户");
        }
        FundJson.Obj o = ok("").put("fundcode", f.code).put("fundname", f.name).put("innerCode", f.innerCode)
                .put("market", f.market).put("fundrisk", f.riskName()).put("isdeal", "1").put("ischoice", "1")
                .put("isrisktest", a.risk.isEmpty() ? "1" : "0").put("testurl", "")
                .put("custriskstatus", suits(a, f)).put("risktip", riskTip(a, f))
                .put("bankData", cards(a)).put("charge", FundData.f2(f.buyRate)).put("newCharge", FundData.f2(f.buyRate / 10))
                .put("discount", f.buyRate == 0 ? "1" : "0");
        if (buy) {
            return o.put("perMiniNum", money(f.minBuy)).put("perMaxNum", "1000000").put("available", "")
                    .put("tradeTips", "最低买入" + money(f.minBuy) + "元");
        }
        double held = a.shares.getOrDefault(f.code, 0.0);
        return o.put("perMiniNum", "1.00").put("perMaxNum", money(held)).put("available", money(held))
                .put("fundvol", money(held)).put("tradeTips", "最多可赎回" + money(held) + "份");
    }

    /** "1" when the fund's risk is within the user's grade (or no grade yet: the pages ask for the test first), else "0". */
    private static String suits(Account a, FundData.Fund f) {
        return a.risk.isEmpty() || Integer.parseInt(a.risk) >= f.risk ? "1" : "0";
    }

    /** The tip the pages show before buying a fund above the user's grade: the fund's risk and the grade taken. */
    private static String riskTip(Account a, FundData.Fund f) {
        return riskTip(a, "该基金", f.riskName());
    }

    /** The tip before buying what (a fund, a combined portfolio) of a risk above the user's grade. */
    private static String riskTip(Account a, String what, String riskName) {
        for (String[] g : GRADES) {
            if (g[0].equals(a.risk)) {
                return what + "风险等级（" + riskName + "）与你的风险测评等级（" + g[1] + "）不匹配，是否继续购买";
            }
        }
        return "";
    }

    private String orderId() {
        return String.format(Locale.ROOT, "F%08d", nextOrder++);
    }

    /** A buy (items money, code, trade password, pay type): an order that waits for its payment (only a test's pays). */
    private FundJson.Obj buy(Account a, String amount, FundData.Fund f, String pwd) {
        FundJson.Obj refused = checkTrade(a, f, pwd);
        if (refused != null) {
            return refused;
        }
        double money = parse(amount);
        if (money < f.minBuy) {
            return fail("最低买入金额" + money(f.minBuy) + "元");
        }
        Order o = new Order(orderId(), "买入", f.code, null, money, "待付款");
        a.orders.add(0, o);
        return ok("订单已提交，等待付款").put("transId", o.id).put("appsheetserialno", o.id);
    }

    /** A redemption (items shares, code, trade password, to where): the shares leave the position at once. */
    private FundJson.Obj sell(Account a, String amount, FundData.Fund f, String pwd) {
        FundJson.Obj refused = checkTrade(a, f, pwd);
        if (refused != null) {
            return refused;
        }
        double shares = parse(amount);
        double held = a.shares.getOrDefault(f.code, 0.0);
        if (shares <= 0 || shares > held) {
            return fail("可赎回份额不足，最多" + money(held) + "份");
        }
        a.shares.put(f.code, held - shares);
        Order o = new Order(orderId(), "卖出", f.code, null, shares, "待确认");
        a.orders.add(0, o);
        return ok("赎回申请已提交").put("transId", o.id);
    }

    private static FundJson.Obj checkTrade(Account a, FundData.Fund f, String pwd) {
        if (f == null) {
            return fail("没有这只基金");
        }
        if (a.step < 4) {
            return fail("请先完成基金开户");
        }
        if (!a.tradePwd.equals(pwd)) {
            return fail("交易密码错误！");
        }
        return null;
    }

    /** The funds a holding may be converted into: the others of the same company. */
    private static FundJson.Obj transformInfo(Account a, FundData.Fund out, FundData.Fund in) {
        if (out == null) {
            return fail("没有这只基金");
        }
        FundJson.Arr targets = arr();
        for (FundData.Fund f : out.company().funds()) {
            if (!f.code.equals(out.code)) {
                targets.add(obj("fundName", f.name, "fundCode", f.code, "convertFee", "0.50%"));
            }
        }
        double held = a.shares.getOrDefault(out.code, 0.0);
        // the fund converted into is the one bought: its risk against the user's grade
        return ok("").put("fundcode", out.code).put("fundname", out.name).put("available", money(held))
                .put("fundvol", money(held)).put("custriskstatus", in == null ? "1" : suits(a, in))
                .put("risktip", in == null ? "" : riskTip(a, in)).put("issuper", "1")
                .put("tradeTips", "最多可转出" + money(held) + "份").put("estimateAmount", money(held * out.netValue()))
                .put("perMiniNum", "1.00").put("fundTransformTargetList", targets)
                .put("tarfundname", in == null ? "" : in.name).put("tarfundcode", in == null ? "" : in.code);
    }

    /** A conversion (items out code, in code, shares, trade password) between funds of one company. */
    private FundJson.Obj transform(Account a, FundData.Fund out, FundData.Fund in, String amount, String pwd) {
        FundJson.Obj refused = checkTrade(a, out, pwd);
        if (refused != null) {
            return refused;
        }
        if (in == null || !in.companyId.equals(out.companyId) || in.code.equals(out.code)) {
            return fail("只能转换为同一基金公司的其他基金");
        }
        double shares = parse(amount);
        double held = a.shares.getOrDefault(out.code, 0.0);
        if (shares <= 0 || shares > held) {
            return fail("可转换份额不足，最多" + money(held) + "份");
        }
        a.shares.put(out.code, held - shares);
        Order o = new Order(orderId(), "转换", out.code, in.code, shares, "待确认");
        a.orders.add(0, o);
        return ok("转换申请已提交").put("transId", o.id);
    }

    /** What the combined portfolio's buy page shows: its least amount, the user's card, whether its risk suits them. */
    private static FundJson.Obj groupInfo(Account a, FundVirtualStandIn.Portfolio p) {
        if (p == null || p.weights().isEmpty()) {
            return fail("没有这个组合");
        }
        if (a.step < 4) {
            return fail("请先完成基金开户");
        }
        FundData.Fund riskiest = null;
        for (String code : p.weights().keySet()) {
            riskiest = riskiest == null || FundData.find(code).risk > riskiest.risk ? FundData.find(code) : riskiest;
        }
        int risk = riskiest.risk;
        return ok("").put("groupname", p.title).put("perminnum", money(FundVirtualStandIn.minimum(p))).put("permax", "1000000")
                .put("bankData", cards(a)).put("isrisktest", a.risk.isEmpty() ? "1" : "0").put("testurl", "")
                .put("custriskstatus", a.risk.isEmpty() || Integer.parseInt(a.risk) >= risk ? "1" : "0")
                .put("risktip", riskTip(a, "该组合", riskiest.riskName())).put("isdelegate", "0").put("agreementurl", "");
    }

    /**
     * A combined portfolio's buy (items fid, money, pay type, trade password): one order for each of its funds, split by
     * their weights, each waiting for its payment (only a test's own call pays one).
     */
    private FundJson.Obj buyGroup(Account a, FundVirtualStandIn.Portfolio p, String amount, String pwd) {
        if (p == null || p.weights().isEmpty()) {
            return fail("没有这个组合");
        }
        FundJson.Obj refused = checkTrade(a, FundData.find(p.weights().keySet().iterator().next()), pwd);
        if (refused != null) {
            return refused;
        }
        double money = parse(amount);
        if (money < FundVirtualStandIn.minimum(p)) {
            return fail("最低买入金额" + money(FundVirtualStandIn.minimum(p)) + "元");
        }
        String id = orderId();
        for (Map.Entry<String, Double> w : p.weights().entrySet()) {
            Order o = new Order(orderId(), "买入", w.getKey(), null, Math.round(money * w.getValue() * 100) / 100.0, "待付款");
            a.orders.add(0, o);
            a.groupOrders.put(o.id, new String[]{id, p.title});
        }
        return ok("订单已提交，等待付款").put("appsheetserialno", id).put("transId", id);
    }

    /** A combined-portfolio buy's steps (item its order id): submitted, waiting for the payment; its funds' parts. */
    private static FundJson.Obj groupStep(Account a, String id) {
        FundJson.Arr parts = arr();
        double total = 0;
        String title = null, time = "";
        for (Order o : a.orders) {
            String[] g = a.groupOrders.get(o.id);
            if (g != null && g[0].equals(id.trim())) {
                title = g[1];
                time = o.time;
                total += o.amount;
                parts.add(obj("key", FundData.find(o.fundCode).name, "value", money(o.amount) + "元 " + o.status));
            }
        }
        if (title == null) {
            return fail("没有这笔交易");
        }
        return ok("").put("type", "买入").put("step", "1")
                .put("dealing", arr(obj("groupname", title, "dealv", money(total) + "元", "typename", "买入")))
                .put("stepList", arr(obj("key", "提交申请", "value", time), obj("key", "等待付款", "value", "待付款"),
                        obj("key", "确认完成", "value", "")))
                .put("tableList", parts).put("chargeList", parts);
    }

    /** When money paid into the cash fund today first shows earnings: its confirmation day's next working day. */
    private static String earningDay() {
        java.time.LocalDate d = java.time.LocalDate.now();
        for (int workdays = 0; workdays < 2; ) {
            d = d.plusDays(1);
            if (d.getDayOfWeek().getValue() < 6) {
                workdays++;
            }
        }
        return d.format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    private static Order find(Account a, String id) {
        for (Order o : a.orders) {
            if (o.id.equals(id.trim())) {
                return o;
            }
        }
        return null;
    }

    /** An order's steps (item order id): submitted, then paid or confirmed, then done. */
    private static FundJson.Obj dealStep(Account a, String id) {
        Order o = find(a, id);
        if (o == null) {
            return fail("没有这笔交易");
        }
        FundData.Fund f = FundData.find(o.fundCode);
        FundData.Fund to = o.toFundCode == null ? null : FundData.find(o.toFundCode);
        boolean unpaid = "待付款".equals(o.status);
        String unit = "买入".equals(o.type) ? "元" : "份";
        return ok("").put("type", o.type).put("step", "已撤单".equals(o.status) ? "3" : "1").put("fundname", f.name)
                .put("fundcode", f.code).put("innerCode", f.innerCode).put("market", f.market)
                .put("targetfundname", to == null ? "" : to.name).put("applicationvol", money(o.amount) + unit)
                .put("stepone", "提交申请").put("steponetime", o.time)
                .put("steptwo", unpaid ? "等待付款" : "已撤单".equals(o.status) ? "已撤单" : "等待确认").put("steptwotime", o.status)
                .put("stepthree", "确认完成").put("stepthreetime", "").put("isshowthree", "1")
                .put("tableList", arr(obj("key", "订单号", "value", o.id), obj("key", "状态", "value", o.status),
                        obj("key", "付款状态", "value", unpaid ? "未付款" : "—")));
    }

    /** A cash-account record's steps (item its order id), as the cash detail page reads them: its kind and the steps. */
    private static FundJson.Obj cashStep(Account a, String id) {
        FundJson.Obj o = dealStep(a, id);
        Order order = find(a, id);
        return order == null ? o : o.put("dealing", arr(obj("typename", "买入".equals(order.type) ? "充值" : order.type,
                "dealv", money(order.amount) + "元", "dealT", order.time))).put("stepList", arr(obj("key", "提交申请", "value", order.time),
                obj("key", "待付款".equals(order.status) ? "等待付款" : "等待确认", "value", order.status), obj("key", "确认完成", "value", "")));
    }

    /** Cancels an order not yet done (items id, trade password); a redemption or conversion gets its shares back. */
    private static FundJson.Obj revoke(Account a, String id, String pwd) {
        Order o = find(a, id);
        if (o == null) {
            return fail("没有这笔交易");
        }
        if (!a.tradePwd.equals(pwd)) {
            return fail("交易密码错误！");
        }
        if ("已撤单".equals(o.status)) {
            return fail("该交易已撤单");
        }
        if (!"买入".equals(o.type)) {
            a.shares.merge(o.fundCode, o.amount, Double::sum);
        }
        o.status = "已撤单";
        return ok("撤单成功");
    }

    /** One held fund as the asset and position lists show it, valued at the latest net value. */
    private static FundJson.Obj holding(FundData.Fund f, double shares) {
        FundData.Day last = f.last();
        double value = f.isMoney() ? shares : shares * last.value;
        double prev = f.days.get(f.days.size() - 2).value;
        double yest = f.isMoney() ? shares * last.value / 10000 : shares * (last.value - prev);
        return obj("listType", 1, "fundcode", f.code, "fundname", f.name, "innercode", f.innerCode, "market", f.market,
                "listid", f.code, "assets", money(value), "posvalue", money(value), "last_fundvol", money(shares),
                "yestincome", money(yest), "addincome", money(yest), "nav", FundData.f4(f.netValue()),
                "Info", "持有" + money(shares) + "份", "iscantrans", "1", "isrevoke", "0", "date", FundData.dashed(last.date));
    }

    private static FundJson.Obj assets(Account a) {
        if (a.step < 4) {
            return ok("").put("result", -1).put("message", "您还没有开通基金账户");
        }
        FundJson.Arr datas = arr();
        double total = 0, yest = 0;
        for (Map.Entry<String, Double> e : a.shares.entrySet()) {
            FundData.Fund f = FundData.find(e.getKey());
            if (e.getValue() > 0 && f != cashFund()) {
                FundJson.Obj h = holding(f, e.getValue());
                datas.add(h);
                total += f.isMoney() ? e.getValue() : e.getValue() * f.netValue();
                yest += f.isMoney() ? 0 : e.getValue() * (f.netValue() - f.days.get(f.days.size() - 2).value);
            }
        }
        total += a.shares.getOrDefault(cashFund().code, 0.0);
        // 买入待确认 (onpassageassets): the money of paid buys waiting for their confirmation; an unpaid buy is not
        // on its way, and a redemption's value is not a buy
        double onPassage = 0;
        for (Order o : a.orders) {
            if ("买入".equals(o.type) && "待确认".equals(o.status)) {
                onPassage += o.amount;
            }
        }
        return ok("").put("assets", money(total)).put("yestincome", money(yest)).put("addincome", money(yest))
                .put("onpassageassets", money(onPassage)).put("updatetime", FundData.dashed(FundData.funds().get(0).last().date))
                .put("positiondatas", datas).put("xjbdatas", arr(cashRow(a))).put("testurl", "").put("istip", "0");
    }

    /** The money fund that the cash account (现金宝) holds (the data file's "cash" row). */
    static FundData.Fund cashFund() {
        return FundData.find(FundData.rows("cash").get(0)[1]);
    }

    /** The cash account's page (getfunddata): its balance, yields and the money fund's last days. */
    private static FundJson.Obj cashData(Account a) {
        if (a.step < 4) {
            return ok("").put("result", -1).put("message", "您还没有开通基金账户");
        }
        FundData.Fund f = cashFund();
        double balance = a.shares.getOrDefault(f.code, 0.0);
        double daily = balance * f.last().value / 10000;
        // 买入待确认: paid charges waiting for their confirmation (an unpaid charge is not on its way)
        double onPassage = 0;
        for (Order o : a.orders) {
            if (o.fundCode.equals(f.code) && "买入".equals(o.type) && "待确认".equals(o.status)) {
                onPassage += o.amount;
            }
        }
        FundJson.Arr chart = arr();
        for (FundData.Day d : f.days) {
            chart.add(obj("date", FundData.dashed(d.date), "value", FundData.f2(d.second)));
        }
        return ok("").put("fundcode", f.code).put("fundname", f.name).put("innercode", f.innerCode).put("market", f.market)
                .put("sevenprofit", FundData.f2(f.last().second) + "%").put("profitperwan", FundData.f4(f.last().value))
                .put("totalfundmarketvalue_mode1", money(balance)).put("yestincome", money(daily))
                .put("addincome", money(daily)).put("onpassage", money(onPassage)).put("day", FundData.dashed(f.last().date))
                .put("isinvestment", "0").put("timeData", chart).put("xjblink", "").put("tipimg", "").put("advisetips", "");
    }

    /** Takes money out of the cash account to the card (items money, card id, password): at once, as a redemption. */
    private FundJson.Obj withdraw(Account a, String amount, String pwd) {
        FundData.Fund f = cashFund();
        FundJson.Obj refused = checkTrade(a, f, pwd);
        if (refused != null) {
            return refused;
        }
        double money = parse(amount);
        double balance = a.shares.getOrDefault(f.code, 0.0);
        if (money <= 0 || money > balance) {
            return fail("可取出金额不足，最多" + money(balance) + "元");
        }
        a.shares.put(f.code, balance - money);
        Order o = new Order(orderId(), "提现", f.code, null, money, "待确认");
        a.orders.add(0, o);
        return ok("取出申请已提交").put("transId", o.id).put("appsheetserialno", o.id);
    }

    /** The cash account's records (getxjbdealing): its deposits (buys of the money fund) and withdrawals. */
    private static FundJson.Obj cashRecords(Account a) {
        FundJson.Arr list = arr();
        for (Order o : a.orders) {
            if (o.fundCode.equals(cashFund().code)) {
                // the records page shows the kind (typename: a buy of the cash fund is a charge), the time (dealT) and the amount (dealv)
                list.add(record(o).put("appsheetserialdate", o.time).put("typename", "买入".equals(o.type) ? "充值" : o.type).put("dealT", o.time)
                        .put("dealv", money(o.amount) + "元"));
            }
        }
        return ok("").put("recordList", list).put("cashList", list);
    }

    /** The cash account (现金宝) as the asset page's first row. */
    static FundJson.Obj cashRow(Account a) {
        return obj("listType", 0, "name", "现金宝", "assets", money(a.shares.getOrDefault(cashFund().code, 0.0)), "yestincome", "0.00", "addincome", "0.00",
                "Info", "随存随取，收益每日到账", "incomename", "七日年化", "income", FundData.f2(FundData.find("160606").last().second) + "%");
    }

    private static FundJson.Obj positions(Account a) {
        FundJson.Arr pos = arr();
        FundJson.Arr delegates = arr();
        double total = 0;
        for (Map.Entry<String, Double> e : a.shares.entrySet()) {
            if (e.getValue() > 0 && !e.getKey().equals(cashFund().code)) {
                FundData.Fund f = FundData.find(e.getKey());
                pos.add(holding(f, e.getValue()));
                total += f.isMoney() ? e.getValue() : e.getValue() * f.netValue();
            }
        }
        for (Order o : a.orders) {
            if (!"已撤单".equals(o.status)) {
                delegates.add(record(o));
            }
        }
        return ok("").put("assets", money(total)).put("positioncount", String.valueOf(pos.size()))
                .put("dealcount", String.valueOf(delegates.size())).put("dealcounttxt", delegates.size() + "笔交易进行中")
                .put("positionfund", pos).put("delegateFund", delegates).put("historyfund", arr());
    }

    private static FundJson.Arr hotFunds() {
        FundJson.Arr list = arr();
        for (FundData.Fund f : FundData.funds()) {
            if (!f.isMoney()) {
                list.add(obj("fundcode", f.code, "fundname", f.name, "innercode", f.innerCode, "market", f.market,
                        "rate", FundData.pct(f.periodRate(5)), "desc", "近一年", "typename", f.typeName));
            }
        }
        return list;
    }

    private static FundJson.Obj record(Order o) {
        FundData.Fund f = FundData.find(o.fundCode);
        FundData.Fund to = o.toFundCode == null ? null : FundData.find(o.toFundCode);
        return obj("listType", 1, "appsheetserialno", o.id, "delegateID", o.id, "fundcode", f.code, "fundname", f.name,
                "innercode", f.innerCode, "market", f.market, "type", o.type, "status", o.status, "statusname", o.status,
                "money", money(o.amount), "amount", money(o.amount), "dealtime", o.time, "time", o.time,
                "tarfundname", to == null ? "" : to.name, "tarfundcode", to == null ? "" : to.code,
                "isrevoke", "已撤单".equals(o.status) ? "0" : "1");
    }

    /**
     * The trade records, newest first, of a tab (item 0: 1 all, 2 those in progress, 3 those cancelled); the tab is
     * echoed in "type", where the records page checks it.
     */
    private static FundJson.Obj records(Account a, String tab) {
        FundJson.Arr list = arr();
        for (Order o : a.orders) {
            boolean cancelled = "已撤单".equals(o.status);
            if ("1".equals(tab) || "2".equals(tab) && !cancelled || "3".equals(tab) && cancelled) {
                list.add(record(o).put("dealv", money(o.amount) + ("买入".equals(o.type) ? "元" : "份")));
            }
        }
        return ok("").put("type", arr(tab, tab, tab)).put("recordList", list).put("cashList", arr());
    }

    private static FundJson.Arr cards(Account a) {
        FundJson.Arr list = arr();
        for (Card c : a.cards) {
            String[] bank = bankOfCard(c.cardNo);
            list.add(obj("bankcode", c.bankCode, "bankname", c.bankName, "bankfullname", c.bankName, "cardno", c.tail(),
                    "bankCard", c.tail(), "transaccountid", c.account, "id", c.account, "banklogo", "",
                    "onelimit", bank[4], "daylimit", bank[5], "isSelect", "1", "manstatus", "1"));
        }
        return list;
    }

    private static Plan plan(Account a, String id) {
        for (Plan p : a.plans) {
            if (p.id.equals(id.trim())) {
                return p;
            }
        }
        return null;
    }

    /** What the plan page shows for a fund (or a plan being changed): limits, the card, whether its risk suits. */
    private static FundJson.Obj planInfo(Account a, FundData.Fund f, Plan p) {
        if (p != null) {
            f = FundData.find(p.fundCode);
        }
        if (f == null) {
            return fail("没有这只基金");
        }
        if (a.step < 4) {
            return fail("请先完成基金开户");
        }
        FundJson.Arr days = arr();
        for (int d = 1; d <= 28; d++) {
            days.add(obj("key", "每月" + d + "日", "value", new Plan("", "", 0, d).next(), "day", String.valueOf(d)));
        }
        FundJson.Arr bank = cards(a);
        Card c = a.cards.get(0);
        String[] b = bankOfCard(c.cardNo);
        return ok("").put("isdeal", "1").put("isrisktest", a.risk.isEmpty() ? "1" : "0").put("testurl", "")
                .put("custriskstatus", suits(a, f)).put("risktip", riskTip(a, f))
                .put("perminnum", money(f.minBuy)).put("permax", "1000000").put("choice", String.valueOf(p == null ? 0 : p.day - 1))
                .put("list", days)
                .put("amount", p == null ? "" : money(p.amount)).put("bankData", bank).put("bankname", c.bankName)
                .put("cardno", c.tail()).put("transaccountid", c.account).put("onelimit", b[4]).put("daylimit", b[5])
                .put("investment", "").put("investmentbank", "").put("investmenthelp", "");
    }

    /** A new plan, or a changed one (items code, amount, day, [plan], password). */
    private FundJson.Obj setPlan(Account a, FundData.Fund f, String amount, String day, Plan p, String pwd) {
        FundJson.Obj refused = checkTrade(a, f, pwd);
        if (refused != null) {
            return refused;
        }
        double money = parse(amount);
        int d = (int) parse(day);
        if (money < f.minBuy) {
            return fail("定投金额不能低于" + money(f.minBuy) + "元");
        }
        if (d < 1 || d > 28) {
            return fail("请选择扣款日");
        }
        if (p == null) {
            p = new Plan(String.format(Locale.ROOT, "P%06d", nextOrder++), f.code, money, d);
            a.plans.add(0, p);
        } else if (p.ended) {
            return fail("定投计划已终止");
        } else {
            p.amount = money;
            p.day = d;
        }
        return ok(p.count == 0 ? "定投计划已设置，首次扣款日" + p.next() : "定投计划已修改").put("buyplanno", p.id)
                .put("fundcode", f.code).put("fundname", f.name).put("innercode", f.innerCode).put("market", f.market)
                .put("day", String.valueOf(d));
    }

    private static FundJson.Obj planList(Account a) {
        FundJson.Arr list = arr();
        for (Plan p : a.plans) {
            FundData.Fund f = FundData.find(p.fundCode);
            list.add(obj("buyplanno", p.id, "fundcode", f.code, "fundname", f.name, "innercode", f.innerCode,
                    "market", f.market, "amount", money(p.amount), "day", "每月" + p.day + "日",
                    "nextday", p.ended ? "--" : p.next(), "sumamount", money(p.amount * p.count),
                    "statusname", p.ended ? "已终止" : "进行中", "status", p.ended ? "0" : "1",
                    "tags", arr(f.typeName)));
        }
        return ok("").put("list", list);
    }

    private static FundJson.Obj planDetail(Plan p) {
        if (p == null) {
            return fail("没有这个定投计划");
        }
        FundData.Fund f = FundData.find(p.fundCode);
        return ok("").put("buyplanno", p.id).put("status", p.ended ? "0" : "1").put("amount", money(p.amount))
                .put("addtime", p.created).put("day", "每月" + p.day + "日").put("nextday", p.ended ? "--" : p.next())
                .put("sumamount", money(p.amount * p.count)).put("count", String.valueOf(p.count))
                .put("tableList", arr(obj("key", "定投基金", "value", f.name), obj("key", "每期金额", "value", money(p.amount) + "元"),
                        obj("key", "扣款日", "value", "每月" + p.day + "日"), obj("key", "状态", "value", p.ended ? "已终止" : "进行中")));
    }

    /** Ends a plan (items plan, trade password). */
    private static FundJson.Obj stopPlan(Account a, Plan p, String pwd) {
        if (p == null) {
            return fail("没有这个定投计划");
        }
        if (!a.tradePwd.equals(pwd)) {
            return fail("交易密码错误！");
        }
        if (p.ended) {
            return fail("定投计划已终止");
        }
        p.ended = true;
        return ok("定投计划已终止");
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static FundJson.Obj idCheck(Account a, String id, String name) {
        if (name.trim().isEmpty()) {
            return fail("请输入真实姓名");
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return fail("身份证号码格式不正确");
        }
        a.realName = name.trim();
        a.idNo = id;
        a.step = Math.max(a.step, 2);
        return ok("身份认证成功");
    }

    private static FundJson.Obj authentication(Account a, String cardNo, String phone, String province, String city) {
        String[] bank = bankOfCard(cardNo);
        if (a.step < 2) {
            return fail("请先完成实名认证");
        }
        if (bank == null) {
            return fail("暂不支持该银行卡");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的银行预留手机号");
        }
        a.pending = new Card(bank[1], bank[2], cardNo, phone, province, city, "TA" + Math.abs(cardNo.hashCode()));
        a.step = 3;
        return ok("验证码已发送至" + phone).put("flag", a.tradePwd.isEmpty() ? 0 : 1).put("alertMessage", "");
    }

    private static FundJson.Obj openAccount(Account a, String tradePwd, String code) {
        if (a.pending == null) {
            return fail("请先绑定银行卡");
        }
        if (code.trim().isEmpty()) {
            return fail("请输入短信验证码");
        }
        if (a.tradePwd.isEmpty() && !tradePwd.matches("\\d{6}")) {
            return fail("交易密码须为6位数字");
        }
        if (a.tradePwd.isEmpty()) {
            a.tradePwd = tradePwd;
        }
        a.cards.add(a.pending);
        a.pending = null;
        a.step = 4;
        return ok("开户成功");
    }

    private static FundJson.Obj riskTypes(Account a) {
        FundJson.Arr list = arr();
        for (String[] g : GRADES) {
            list.add(obj("custrisk", g[0], "custriskgradeinfo", g[1] + "（适合风险等级不高于" + g[2] + "级的基金）",
                    "ischeck", g[0].equals(a.risk) ? "1" : "0"));
        }
        return ok("").put("testList", list).put("toptxt", "请选择您的风险承受等级").put("bottomtxt", "重新测评")
                .put("testUrl", "");
    }

    private static FundJson.Obj setRisk(Account a, String grade) {
        for (String[] g : GRADES) {
            if (g[0].equals(grade)) {
                a.risk = grade;
                return ok("您的风险承受等级为" + g[1]);
            }
        }
        return fail("请选择风险承受等级");
    }

    private static FundJson.Obj riskQuestions() {
        FundJson.Arr list = arr();
        for (String[] q : FundData.rows("question")) {
            FundJson.Arr answers = arr();
            for (String answer : q[2].split(";")) {
                answers.add(obj("answer", answer));
            }
            list.add(obj("question", q[1], "answerList", answers));
        }
        return ok("").put("testList", list);
    }

    /** The bank of a card number by its first digits (the data file's banks), or null. */
    static String[] bankOfCard(String cardNo) {
        String c = cardNo == null ? "" : cardNo.replaceAll("\\s", "");
        if (!c.matches("\\d{16,19}")) {
            return null;
        }
        for (String[] b : FundData.rows("bank")) {
            if (c.startsWith(b[3])) {
                return b;
            }
        }
        return null;
    }

    static FundJson.Arr banks() {
        FundJson.Arr list = arr();
        for (String[] b : FundData.rows("bank")) {
            list.add(obj("bankcode", b[1], "bankname", b[2], "bankfullname", b[2], "onelimit", b[4], "daylimit", b[5],
                    "banklogo", "", "manstatus", "1"));
        }
        return list;
    }

    private static FundJson.Arr cities() {
        FundJson.Arr list = arr();
        for (String[] p : FundData.rows("province")) {
            list.add(obj("name", p[1], "cities", arr((Object[]) p[2].split(","))));
        }
        return list;
    }

    static FundJson.Obj ok(String message) {
        return obj("result", 1, "code", 1, "message", message);
    }

    static FundJson.Obj fail(String message) {
        return obj("result", 0, "code", 0, "message", message);
    }

    static String item(List<String> items, int i) {
        return i < items.size() ? items.get(i) : "";
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : b == null ? "" : b;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
