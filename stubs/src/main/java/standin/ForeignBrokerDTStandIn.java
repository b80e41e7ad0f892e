/*
 * Stand-in for the foreign-securities broker's intraday trading (日内融) proxy, which can't be had here, as the HK/US
 * stock page's quick-trade panel (QuickTradeFragment, path tradeproxy) and its full page TradeForeignBuyDTActivity
 * (path nztradeproxy) ask it on trade.broker.example: dlp/dlpbuypage.ashx (the stock's price, the quantities and
 * stop-loss ratios to choose from, the cash available in its currency), user/login.ashx (the trade password ->
 * a trade token, valid for the minutes asked: 0 one order) and order/order.ashx (a market order: board lot, cash and
 * shares checked; it fills at the last price; its stop-loss and take-profit ratios become waiting condition orders).
 * Also the open status the stock page and the panel ask (www.quotes.example tr/2016/openinfo001.ashx without a
 * broker type): the account opened, and whether its trade password is set. Not the broker: it answers from
 * ForeignBrokerStore (the app user's account, the user from niuguToken) and prices from MarketData. Plain JSON.
 */
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class ForeignBrokerDTStandIn implements StandInServer.Route {

    private static final String HOST = "trade.broker.example";
    /** The order cost per unit of the amount, charged on each fill. */
    private static final double COST_RATE = 0.0005;
    /** The stand-in lends nothing: the margin is the whole amount. */
    private static final int LEVERAGE = 1;
    private static final int[] LOT_STEPS = {1, 2, 5, 10};
    private static final String[] STOP_LOSS_RATES = {"3%", "5%", "8%"};

    /** Trade tokens of the intraday sign-ins: when each expires (epoch ms); 0 for one order (1 once it is used). */
    private static final Map<String, Long> EXPIRES = new LinkedHashMap<>();

    @Override
    public String answer(StandInServer.Request request) {
        if ("www.quotes.example".equals(request.host) && "/tr/2016/openinfo001.ashx".equals(request.path)
                && !request.params.containsKey("brokertype")) {
            return openStatus(request.params.get("usertoken"));
        }
        if (!HOST.equals(request.host)) {
            return null;
        }
        String path = request.path.startsWith("/nztradeproxy/") ? request.path.substring(13)
                : request.path.startsWith("/tradeproxy/") ? request.path.substring(11) : "";
        if (!path.equals("/dlp/dlpbuypage.ashx") && !path.equals("/user/login.ashx") && !path.equals("/order/order.ashx")) {
            return null;
        }
        Map<String, Object> p = HkusJson.object(request.body);
        String user = UserServerStandIn.userOf(text(p, "niuguToken"));
        if (user == null) {
            return HkusJson.write(result(2, "请先登录"));
        }
        synchronized (ForeignBrokerStore.class) {
            ForeignBrokerStore.Account a = ForeignBrokerStore.of(user);
            ForeignBrokerStore.Account named = ForeignBrokerStore.byId(text(p, "fundAccount"));
            if (named != null && named != a) {
                return HkusJson.write(result(3, "资金账号不属于当前用户"));
            }
            switch (path) {
                case "/dlp/dlpbuypage.ashx":
                    return HkusJson.write(buyPage(a, p));
                case "/user/login.ashx":
                    return HkusJson.write(login(a, p));
                default:
                    return HkusJson.write(order(a, p));
            }
        }
    }

    private static String openStatus(String userToken) {
        String user = UserServerStandIn.userOf(userToken);
        if (user == null) {
            return HkusJson.write(HkusJson.map("code", -1, "message", "请先登录"));
        }
        ForeignBrokerStore.Account a = ForeignBrokerStore.of(user);
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "waipanOpenStatus", "5",
                "waipanAccountID", a.id, "isSetTradePW", a.tradePassword == null ? "0" : "1"));
    }

    /** The stock's page: price and change, the cash of its currency, lot multiples, stop-loss ratios. */
    private static Map<String, Object> buyPage(ForeignBrokerStore.Account a, Map<String, Object> p) {
        MarketData.Security s = ForeignBrokerStore.stock(text(p, "symbol"), market(text(p, "market")));
        if (s == null) {
            return result(3, "股票代码不存在");
        }
        long lot = PaperAccounts.lot(s);
        String[] quantities = new String[LOT_STEPS.length];
        for (int i = 0; i < LOT_STEPS.length; i++) {
            quantities[i] = String.valueOf(lot * LOT_STEPS[i]);
        }
        String currency = PaperAccounts.currency(s);
        ForeignBrokerStore.Position held = a.positions.get(s.market + ":" + s.code);
        Map<String, Object> m = result(0, "");
        m.put("update", "0");
        m.put("fundAccount", a.id);
        m.put("waipanAccountID", a.id);
        m.put("stockName", s.name);
        m.put("symbol", s.code);
        m.put("innerCode", s.innerCode);
        m.put("market", s.market);
        m.put("currency", currency);
        m.put("lastPrice", MarketData.price(s.last));
        m.put("mktprice", MarketData.price(s.last));
        m.put("updownPrice", String.format(Locale.ROOT, "%+.2f", s.last - s.prevClose));
        m.put("updownRate", MarketData.percent(s.prevClose == 0 ? 0 : (s.last / s.prevClose - 1) * 100));
        m.put("priceStep", "0.01");
        m.put("lots", String.valueOf(lot));
        m.put("af", money(a.cash.getOrDefault(currency, 0.0)));
        m.put("hasPosQty", held == null ? 0 : 1);
        m.put("maxQtySell", String.valueOf(held == null ? 0 : held.quantity));
        m.put("leverage", String.valueOf(LEVERAGE));
        m.put("transactionCostsRate", String.valueOf(COST_RATE));
        m.put("isshort", text(p, "isshort"));
        m.put("needConfirm", 0);
        m.put("closeTime", "US".equals(s.market) ? "收市 16:00 (美东)" : "收市 16:00");
        m.put("qtyList", Arrays.asList(quantities));
        m.put("clossLossRateList", Arrays.asList(STOP_LOSS_RATES));
        return m;
    }

    /** The trade password -> a trade token for that many minutes (0: one order). */
    private static Map<String, Object> login(ForeignBrokerStore.Account a, Map<String, Object> p) {
        if (a.tradePassword == null) {
            return result(-3, "请先设置交易密码");
        }
        if (!a.tradePassword.equals(text(p, "tradepwd"))) {
            return result(-1, "交易密码错误");
        }
        String token = ForeignBrokerStore.signIn(a);
        long minutes = (long) number(p, "expireMinutes");
        EXPIRES.put(token, minutes <= 0 ? 0L : System.currentTimeMillis() + minutes * 60_000);
        Map<String, Object> m = result(0, "");
        m.put("tradeToken", token);
        m.put("fundAccount", a.id);
        return m;
    }

    /**
     * A market order: it needs a live trade token of the account (a sign-in of another of its pages counts), whole
     * lots, the cash (buy) or shares (sell); it fills at once at the last price.
     */
    private static Map<String, Object> order(ForeignBrokerStore.Account a, Map<String, Object> p) {
        String token = text(p, "tradeToken");
        Long expires = EXPIRES.get(token);
        if (ForeignBrokerStore.byToken(token) != a || expires != null && expires != 0 && expires < System.currentTimeMillis()) {
            return result(1, "请输入交易密码");
        }
        if (expires != null && expires == 0) {
            EXPIRES.put(token, 1L);
        }
        MarketData.Security s = ForeignBrokerStore.stock(text(p, "symbol"), market(text(p, "market")));
        if (s == null) {
            return result(3, "股票代码不存在");
        }
        long quantity = (long) number(p, "quantity");
        long lot = PaperAccounts.lot(s);
        if (quantity <= 0 || quantity % lot != 0) {
            return result(3, "委托数量须为每手股数(" + lot + ")的整数倍");
        }
        boolean buy = !"S".equals(text(p, "bsType"));
        String currency = PaperAccounts.currency(s);
        double amount = s.last * quantity;
        double cost = amount * COST_RATE;
        double cash = a.cash.getOrDefault(currency, 0.0);
        String key = s.market + ":" + s.code;
        ForeignBrokerStore.Position held = a.positions.get(key);
        if (buy && amount / LEVERAGE + cost > cash) {
            return result(-4, "可用资金不足");
        }
        if (!buy && (held == null || held.quantity < quantity)) {
            return result(3, "可卖数量不足");
        }
        LocalDateTime now = LocalDateTime.now();
        ForeignBrokerStore.Order o = new ForeignBrokerStore.Order();
        o.orderNo = ForeignBrokerStore.nextOrderNo();
        o.symbol = s.code;
        o.name = s.name;
        o.market = s.market;
        o.innerCode = s.innerCode;
        o.bsType = buy ? "B" : "S";
        o.orderType = text(p, "orderType");
        o.status = "已成交";
        o.date = now.format(DateTimeFormatter.BASIC_ISO_DATE);
        o.time = now.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        o.price = s.last;
        o.execPrice = s.last;
        o.quantity = quantity;
        o.filled = quantity;
        if (held == null) {
            held = new ForeignBrokerStore.Position();
            held.transID = ForeignBrokerStore.nextTransID();
            held.symbol = s.code;
            held.name = s.name;
            held.market = s.market;
            held.innerCode = s.innerCode;
            held.openDate = o.date;
            a.positions.put(key, held);
        }
        o.transID = held.transID;
        held.trades.add(o);
        if (buy) {
            held.cost = (held.cost * held.quantity + amount) / (held.quantity + quantity);
            held.quantity += quantity;
            held.bought += quantity;
            held.buyAmount += amount;
            a.cash.put(currency, cash - amount - cost);
            stop(a, s, quantity, "2", 1 - rate(text(p, "lossrate")));
            stop(a, s, quantity, "1", 1 + rate(text(p, "earnrate")));
        } else {
            held.quantity -= quantity;
            held.sold += quantity;
            held.sellAmount += amount;
            a.cash.put(currency, cash + amount - cost);
            if (held.quantity == 0) {
                held.cleanDate = o.date;
                a.positions.remove(key);
                a.closed.add(held);
            }
        }
        a.orders.add(o);
        Map<String, Object> m = result(0, (buy ? "买入" : "沽出") + "委托已成交");
        m.put("orderNo", String.valueOf(o.orderNo));
        return m;
    }

    /** A stop-loss (trigger 2, at or below) or take-profit (1, at or above) sell of the shares bought; none without a ratio. */
    private static void stop(ForeignBrokerStore.Account a, MarketData.Security s, long quantity, String trigger, double factor) {
        if (factor == 1) {
            return;
        }
        ForeignBrokerStore.Condition c = new ForeignBrokerStore.Condition();
        c.conditionId = ForeignBrokerStore.nextConditionId();
        c.symbol = s.code;
        c.name = s.name;
        c.market = s.market;
        c.innerCode = s.innerCode;
        c.bsType = "S";
        c.trigger = trigger;
        c.price = Math.round(s.last * factor * 100) / 100.0;
        c.quantity = quantity;
        c.date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        a.conditions.add(c);
    }

    /** "5%" or "5.00" -> 0.05; empty or not a number -> 0. */
    private static double rate(String percent) {
        try {
            return Double.parseDouble(percent.replace("%", "").trim()) / 100;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** HK or US from the app's market (5, 7, HK, US); null for any other. */
    private static String market(String market) {
        return "5".equals(market) || "HK".equalsIgnoreCase(market) ? "HK"
                : "7".equals(market) || "US".equalsIgnoreCase(market) ? "US" : null;
    }

    private static Map<String, Object> result(int errorNo, String info) {
        return HkusJson.map("error_no", errorNo, "error_info", info);
    }

    private static String text(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? "" : v instanceof Number ? String.valueOf((long) number(p, key)) : String.valueOf(v);
    }

    private static double number(Map<String, Object> p, String key) {
        Object v = p.get(key);
        try {
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
