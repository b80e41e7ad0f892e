/*
 * Stand-in for the foreign-securities broker's account requests behind the app's older HK/US real-account pages
 * (the TradeForeign* pages in their real mode), which can't be had here: the open-account status (request 310,
 * swww.../tr/2016/openinfo.ashx: the broker account of the signed-in user and whether its trade password is set), the
 * HK/US trade tab's account id (request 401, trade_1124.ashx), the trade password (request 251, api.../idservice/
 * tradeset.ashx, through UserSettingsStandIn: set, check, change), and on the broker's trade proxy (/nztradeproxy on
 * trade.brokerapp.example, where NetworkClient2 sends them, and trade.fxbroker.example, Network's FOREIGN_URL) the
 * trade sign-in (232, /user/login.ashx: the trade password gives a trade token for the minutes asked) and a
 * position's detail (239, /client/queryposdetail.ashx; the account page, 224 and 533, is ForeignBrokerTriggerStandIn's).
 * Not the broker: it answers from ForeignBrokerStore and MarketData; the proxy's answers are 3DES text as the app's
 * TripleDesUtil reads them.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ForeignBrokerAccountStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        Map<String, String> v = JsonAnswer.values(request);
        if (request.host.startsWith("swww.") && "/tr/2016/openinfo.ashx".equals(request.path)) {
            return openInfo(UserServerStandIn.userOf(JsonAnswer.first(v, "usertoken")));
        }
        if (request.host.startsWith("swww.") && "/tr/2016/trade_1124.ashx".equals(request.path)) {
            String user = UserServerStandIn.userOf(JsonAnswer.first(v, "usertoken"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("waipanAccountID", user == null ? "" : ForeignBrokerStore.of(user).id);
            return PaperTradeStandIn.json(m);
        }
        if (!("trade.brokerapp.example".equals(request.host) || "trade.fxbroker.example".equals(request.host))
                || !request.path.startsWith("/nztradeproxy/")) {
            return null;
        }
        String user = UserServerStandIn.userOf(JsonAnswer.first(v, "niuguToken"));
        switch (request.path.substring("/nztradeproxy".length())) {
            case "/user/login.ashx":
                return HkusPaperTradeStandIn.sealed(login(user, v));
            case "/client/queryposdetail.ashx":
                return HkusPaperTradeStandIn.sealed(positionDetail(signedIn(user, v), JsonAnswer.first(v, "transID")));
            default:
                return null;
        }
    }

    /** Request 310: the broker account of the user, opened, and whether it has a trade password ("1") or not ("0"). */
    private static String openInfo(String user) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (user != null) {
            ForeignBrokerStore.Account a = ForeignBrokerStore.of(user);
            m.put("userID", user);
            m.put("waipanAccountID", a.id);
            m.put("waipanAccountStatus", "1");
            m.put("waipanOpenStatus", "2");
            m.put("waipanOpenUrl", "https://h5.stockapp.example/activity/open-account/index.html");
            m.put("isSetTradePW", a.tradePassword == null ? "0" : "1");
        }
        return PaperTradeStandIn.json(m);
    }

    /**
     * Request 251 (TradePwdSetResetActivity, PwdManagerActivity): the broker account's trade password. Set once,
     * checked, changed with the old one; "isexsitpwd" says whether one is set. Null for the other actions.
     */
    static String tradePassword(String user, Map<String, String> v) {
        String action = JsonAnswer.first(v, "action");
        if (!action.matches("tradepwdset|updatepwdset|checktradelogin|isexsitpwd")) {
            return null;
        }
        if (user == null) {
            return passwordAnswer(action, "请先登录", false);
        }
        ForeignBrokerStore.Account a = ForeignBrokerStore.of(user);
        synchronized (ForeignBrokerStore.class) {
            switch (action) {
                case "isexsitpwd":
                    return passwordAnswer(action, a.tradePassword == null ? "未设置交易密码" : "已设置交易密码",
                            a.tradePassword != null);
                case "tradepwdset": {
                    String pwd = JsonAnswer.first(v, "tradepwd");
                    if (a.tradePassword != null) {
                        return passwordAnswer(action, "交易密码已设置", false);
                    }
                    if (!pwd.matches("\\d{6}")) {
                        return passwordAnswer(action, "交易密码须为6位数字", false);
                    }
                    a.tradePassword = pwd;
                    return passwordAnswer(action, "交易密码设置成功", true);
                }
                case "checktradelogin":
                    return a.tradePassword != null && a.tradePassword.equals(JsonAnswer.first(v, "tradepwd"))
                            ? passwordAnswer(action, "", true) : passwordAnswer(action, "原交易密码错误", false);
                default: {
                    String pwd = JsonAnswer.first(v, "newpwd");
                    if (a.tradePassword == null || !a.tradePassword.equals(JsonAnswer.first(v, "oldpwd"))) {
                        return passwordAnswer(action, "原交易密码错误", false);
                    }
                    if (!pwd.matches("\\d{6}")) {
                        return passwordAnswer(action, "交易密码须为6位数字", false);
                    }
                    a.tradePassword = pwd;
                    return passwordAnswer(action, "交易密码修改成功", true);
                }
            }
        }
    }

    private static String passwordAnswer(String action, String message, boolean ok) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("action", action);
        m.put("code", ok ? 0 : 1);
        m.put("result", ok ? 1 : 0);
        m.put("message", message);
        return PaperTradeStandIn.json(m);
    }

    /** Request 232: the trade password gives a trade token lasting the minutes asked (0: until the next sign-in). */
    private static Map<String, Object> login(String user, Map<String, String> v) {
        if (user == null) {
            return error(-1, "请先登录");
        }
        ForeignBrokerStore.Account a = ForeignBrokerStore.of(user);
        if (a.tradePassword == null) {
            return error(2, "请先设置交易密码");
        }
        if (!a.tradePassword.equals(JsonAnswer.first(v, "tradepwd"))) {
            return error(-1, "交易密码错误，请重新输入");
        }
        String token = ForeignBrokerStore.signIn(a);
        long minutes = PaperTradeStandIn.number(JsonAnswer.first(v, "expireMinutes"), 0);
        synchronized (ForeignBrokerStore.class) {
            ForeignBrokerStore.EXPIRES.put(token, minutes > 0 ? System.currentTimeMillis() + minutes * 60000 : Long.MAX_VALUE);
        }
        Map<String, Object> m = error(0, "");
        m.put("tradeToken", token);
        m.put("fundAccount", a.id);
        m.put("expireMinutes", String.valueOf(minutes));
        return m;
    }

    /**
     * The user's account when the trade token is one of its sign-ins and has not expired; else the refusal the
     * app's pages act on: 2 (no trade password: the set-password page), 1 (sign in: the trade password dialog).
     */
    private static Object signedIn(String user, Map<String, String> v) {
        if (user == null) {
            return error(-1, "请先登录");
        }
        ForeignBrokerStore.Account a = ForeignBrokerStore.of(user);
        if (a.tradePassword == null) {
            return error(2, "请先设置交易密码");
        }
        String token = JsonAnswer.first(v, "tradeToken");
        Long until;
        synchronized (ForeignBrokerStore.class) {
            until = ForeignBrokerStore.EXPIRES.get(token);
        }
        if (ForeignBrokerStore.byToken(token) != a || until == null || until < System.currentTimeMillis()) {
            return error(1, "请输入交易密码");
        }
        return a;
    }

    /** Request 239: one open position (by transID) of the signed-in account, with the trades that built it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> positionDetail(Object signedIn, String transID) {
        if (!(signedIn instanceof ForeignBrokerStore.Account)) {
            return (Map<String, Object>) signedIn;
        }
        ForeignBrokerStore.Account a = (ForeignBrokerStore.Account) signedIn;
        synchronized (ForeignBrokerStore.class) {
            ForeignBrokerStore.Position p = null;
            for (ForeignBrokerStore.Position each : a.positions.values()) {
                if (String.valueOf(each.transID).equals(transID)) {
                    p = each;
                }
            }
            if (p == null) {
                return error(-1, "没有这个持仓");
            }
            MarketData.Security s = ForeignBrokerStore.stock(p.symbol, p.market);
            double last = s == null ? p.cost : s.last;
            Map<String, Object> m = stockFields(p.symbol, p.name, p.market, p.innerCode, s);
            m.putAll(error(0, ""));
            m.put("transID", String.valueOf(p.transID));
            m.put("openDate", PaperTradeStandIn.or(p.openDate, ""));
            m.put("posDay", String.valueOf(p.trades.isEmpty() ? 1 : days(p.openDate)));
            m.put("avgBuyPrice", PaperAccounts.price(p.bought == 0 ? 0 : p.buyAmount / p.bought));
            m.put("avgSellPrice", PaperAccounts.price(p.sold == 0 ? 0 : p.sellAmount / p.sold));
            m.put("profit", PaperTradeStandIn.signed(p.quantity * (last - p.cost)));
            m.put("profitPercent", percent(last - p.cost, p.cost));
            m.put("available", String.valueOf(p.quantity - selling(a, p)));
            m.put("cost", PaperAccounts.price(p.cost));
            m.put("quantity", String.valueOf(p.quantity));
            m.put("lastPrice", PaperAccounts.price(last));
            m.put("marketValue", PaperAccounts.money(p.quantity * last));
            m.put("updownFlag", s == null || s.change() >= 0 ? "1" : "-1");
            m.put("position", String.valueOf(p.quantity));
            List<Object> executions = new ArrayList<>();
            long held = 0;
            double heldCost = 0;
            for (ForeignBrokerStore.Order o : p.trades) {
                long before = held;
                double costBefore = heldCost;
                if ("B".equals(o.bsType)) {
                    heldCost = held + o.filled == 0 ? 0 : (held * heldCost + o.filled * o.execPrice) / (held + o.filled);
                    held += o.filled;
                } else {
                    held -= o.filled;
                }
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("execTime", (PaperTradeStandIn.or(o.date, "") + " " + PaperTradeStandIn.or(o.time, "")).trim());
                e.put("bsName", "B".equals(o.bsType) ? "买入" : "卖出");
                e.put("price", PaperAccounts.price(o.execPrice));
                e.put("quantity", String.valueOf(o.filled));
                e.put("prePosition", before);
                e.put("currPosition", held);
                e.put("preCost", Math.round(costBefore * 1000) / 1000.0);
                e.put("currCost", Math.round(heldCost * 1000) / 1000.0);
                e.put("market", o.market);
                e.put("orderNo", String.valueOf(o.orderNo));
                executions.add(e);
            }
            m.put("execution", executions);
            return m;
        }
    }

    /** Shares of the position held back by the account's open sell orders. */
    private static long selling(ForeignBrokerStore.Account a, ForeignBrokerStore.Position p) {
        long n = 0;
        for (ForeignBrokerStore.Order o : a.orders) {
            if ("S".equals(o.bsType) && p.symbol.equals(o.symbol) && p.market.equals(o.market) && open(o)) {
                n += o.quantity - o.filled;
            }
        }
        return n;
    }

    /** An order still waiting: not all filled, not cancelled or refused. */
    private static boolean open(ForeignBrokerStore.Order o) {
        String status = PaperTradeStandIn.or(o.status, "");
        return o.filled < o.quantity && !status.contains("撤") && !status.contains("废") && !status.contains("失败");
    }

    private static long days(String openDate) {
        try {
            java.time.LocalDate from = java.time.LocalDate.parse(openDate.replace("-", ""),
                    java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            return Math.max(1, java.time.temporal.ChronoUnit.DAYS.between(from, java.time.LocalDate.now()) + 1);
        } catch (RuntimeException e) {
            return 1;
        }
    }

    private static Map<String, Object> stockFields(String symbol, String name, String market, String innerCode,
                                                   MarketData.Security s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("stockName", s != null ? s.name : PaperTradeStandIn.or(name, symbol));
        m.put("symbol", symbol);
        m.put("innerCode", s != null ? s.innerCode : PaperTradeStandIn.or(innerCode, ""));
        m.put("detailedMarket", s != null ? String.valueOf(PaperAccounts.marketId(s)) : "HK".equals(market) ? "5" : "7");
        m.put("market", market);
        return m;
    }

    private static String percent(double gain, double base) {
        return PaperTradeStandIn.signed(base == 0 ? 0 : gain * 100 / base) + "%";
    }

    private static Map<String, Object> error(int no, String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_no", no);
        m.put("error_info", info);
        return m;
    }
}
