/*
 * Stand-in for the foreign-securities broker's trade proxy (nztradeproxy), which can't be had here, as the HK/US
 * trade page of the real account asks it (HKTradeFragment in HKTradeActivity and the HK/US trade tab, its positions,
 * orders and condition-order pages, and TradeForeignPositionActivity, 224): request 533 (client/homepage.ashx, the
 * account, with its title, in the chosen currency with its positions and today's orders), 527 (conditions/conditionorderadd.ashx, a condition order from the buy page),
 * 536 (conditions/getconditionorderlist.ashx, the triggered condition orders of TradeForeignTriggerOrderActivity, by
 * date and outcome, 20 a page) and 530 (conditions/conditionordercancle.ashx, cancel a condition order). Not the
 * broker: it answers from ForeignBrokerStore (the app user's account) and prices from MarketData. A waiting
 * condition order triggers when the last price reaches its price; a sell without the shares fails with a note. The
 * answers are 3DES text as the app's TripleDesUtil reads them, but the condition list: plain JSON, as its page reads
 * it with Gson.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class ForeignBrokerTriggerStandIn implements StandInServer.Route {

    /** The app's 3DES key (TripleDesUtil2). */
    private static final String KEY = "PLACEHOLDER_3DES_KEY_24B";
    private static final String PREFIX = "/nztradeproxy";
    private static final int PAGE_SIZE = 20;

    @Override
    public String answer(StandInServer.Request request) {
        if (!("trade.brokerapp.example".equals(request.host) || "trade.fxbroker.example".equals(request.host))
                || !request.path.startsWith(PREFIX)) {
            return null;
        }
        String path = request.path.substring(PREFIX.length());
        if (!path.equals("/client/homepage.ashx") && !path.equals("/conditions/getconditionorderlist.ashx")
                && !path.equals("/conditions/conditionordercancle.ashx") && !path.equals("/conditions/conditionorderadd.ashx")) {
            return null;
        }
        Map<String, Object> p = HkusJson.object(request.body);
        String user = UserServerStandIn.userOf(text(p, "niuguToken"));
        ForeignBrokerStore.Account account = user == null ? null : ForeignBrokerStore.of(user);
        ForeignBrokerStore.Account named = ForeignBrokerStore.byId(text(p, "fundAccount"));
        String refusal = user == null ? "请先登录" : named != null && named != account ? "资金账号不属于当前用户" : null;
        synchronized (ForeignBrokerStore.class) {
            if (account != null) {
                trigger(account);
            }
            switch (path) {
                case "/client/homepage.ashx":
                    return sealed(refusal != null ? refusal(refusal) : home(account, text(p, "currency")));
                case "/conditions/conditionordercancle.ashx":
                    return sealed(refusal != null ? refusal(refusal) : cancel(account, text(p, "conditionId")));
                case "/conditions/conditionorderadd.ashx":
                    return sealed(refusal != null ? refusal(refusal) : add(account, p));
                default:
                    return HkusJson.write(refusal != null ? refusal(refusal) : triggered(account, p));
            }
        }
    }

    /** The account in the currency asked for (HKD, USD or CNY): figures, positions at MarketData prices, today's orders. */
    private static Map<String, Object> home(ForeignBrokerStore.Account a, String currency) {
        String cur = currency == null || currency.isEmpty() ? "HKD" : currency;
        double rate = PaperAccounts.hkd(cur);
        double cash = 0, value = 0, profit = 0, cost = 0;
        for (Map.Entry<String, Double> c : a.cash.entrySet()) {
            cash += c.getValue() * PaperAccounts.hkd(c.getKey()) / rate;
        }
        List<Object> positions = new ArrayList<>();
        for (ForeignBrokerStore.Position s : a.positions.values()) {
            MarketData.Security sec = ForeignBrokerStore.stock(s.symbol, s.market);
            double last = sec == null ? s.cost : sec.last;
            double toCur = PaperAccounts.hkd("US".equals(s.market) ? "USD" : "HKD") / rate;
            double gain = (last - s.cost) * s.quantity;
            value += last * s.quantity * toCur;
            profit += gain * toCur;
            cost += s.cost * s.quantity * toCur;
            positions.add(HkusJson.map("stockName", s.name, "symbol", s.symbol, "innerCode", s.innerCode,
                    "detailedMarket", marketId(s.market), "lastPrice", MarketData.price(last),
                    "cost", MarketData.price(s.cost), "marketValue", money(last * s.quantity),
                    "profitPercent", percent(s.cost == 0 ? 0 : (last / s.cost - 1) * 100), "profit", money(gain),
                    "quantity", String.valueOf(s.quantity), "available", String.valueOf(s.quantity),
                    "tradeAccount", a.id, "market", s.market, "transID", String.valueOf(s.transID),
                    "updownFlag", gain > 0 ? "1" : gain < 0 ? "-1" : "0"));
        }
        String today = LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        List<Object> orders = new ArrayList<>();
        for (ForeignBrokerStore.Order o : a.orders) {
            if (o.date != null && today.equals(o.date.replace("-", ""))) {
                MarketData.Security sec = ForeignBrokerStore.stock(o.symbol, o.market);
                orders.add(HkusJson.map("stockName", o.name, "symbol", o.symbol, "innerCode", o.innerCode,
                        "detailedMarket", marketId(o.market), "price", MarketData.price(o.price),
                        "quantity", String.valueOf(o.quantity), "orderTime", o.time, "statusName", o.status,
                        "bsName", "B".equals(o.bsType) ? "买入" : "卖出", "orderNo", String.valueOf(o.orderNo),
                        "tradeDate", o.date, "tradeAccount", a.id, "market", o.market,
                        "filled", String.valueOf(o.filled), "execPrice", MarketData.price(o.execPrice),
                        "lastPrice", sec == null ? "" : MarketData.price(sec.last), "orderStatus", o.status,
                        "bsType", o.bsType));
            }
        }
        Map<String, Object> m = refusal("");
        m.put("update", "0");
        m.put("profit", money(profit));
        m.put("profitPercent", percent(cost == 0 ? 0 : profit * 100 / cost));
        m.put("hisTradeCount", String.valueOf(a.closed.size()));
        m.put("title", "港美股实盘账户");
        m.put("asset", HkusJson.map("netValue", money(cash + value), "marketValue", money(value),
                "availableFund", money(cash), "buyingPower", money(cash), "fundAccount", a.id, "currency", cur));
        m.put("position", positions);
        m.put("order", orders);
        return m;
    }

    /** The triggered condition orders in the date range (yyyyMMdd), all (0), succeeded (1) or failed (2), one page. */
    private static Map<String, Object> triggered(ForeignBrokerStore.Account a, Map<String, Object> p) {
        String status = text(p, "conditionStatus");
        String from = text(p, "startDate"), to = text(p, "endDate");
        List<Object> rows = new ArrayList<>();
        for (int i = a.conditions.size() - 1; i >= 0; i--) {
            ForeignBrokerStore.Condition c = a.conditions.get(i);
            String day = c.changeDate == null ? "" : c.changeDate.substring(0, 10).replace("-", "");
            boolean done = "1".equals(c.status) || "2".equals(c.status);
            if (done && ("0".equals(status) || status.equals(c.status)) && day.compareTo(from) >= 0
                    && day.compareTo(to) <= 0) {
                rows.add(HkusJson.map("symbol", c.symbol, "innerCode", c.innerCode,
                        "conditionId", String.valueOf(c.conditionId), "bsName", "B".equals(c.bsType) ? "买入" : "卖出",
                        "stockName", c.name, "changeprice", MarketData.price(c.price),
                        "contitionStatusName", "1".equals(c.status) ? "触发成功" : "触发失败",
                        "market", marketId(c.market), "bsType", c.bsType,
                        "typeName", ("1".equals(c.trigger) ? "价格≥" : "价格≤") + MarketData.price(c.price),
                        "changeqty", String.valueOf(c.quantity), "conditionStatus", c.status, "conditionType", "0",
                        "changeDate", c.changeDate, "note", c.note));
            }
        }
        int page = Math.max(1, (int) number(p, "page"));
        Map<String, Object> m = refusal("");
        m.put("Count", rows.size());
        m.put("ordlist", rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE)));
        return m;
    }

    /** A new condition order: the stock, side, trigger price and quantity the buy page sends (exeType 1: at or above). */
    private static Map<String, Object> add(ForeignBrokerStore.Account a, Map<String, Object> p) {
        String market = text(p, "market");
        MarketData.Security s = ForeignBrokerStore.stock(text(p, "symbol"), "HK".equalsIgnoreCase(market)
                || "US".equalsIgnoreCase(market) ? market : null);
        double price = number(p, "stopEarnPrice");
        long quantity = (long) number(p, "stopEarnQty");
        if (s == null) {
            return refusal("股票代码不存在");
        }
        if (price <= 0 || quantity <= 0) {
            return refusal("请输入正确的触发价格和数量");
        }
        ForeignBrokerStore.Condition c = new ForeignBrokerStore.Condition();
        c.conditionId = ForeignBrokerStore.nextConditionId();
        c.symbol = s.code;
        c.name = s.name;
        c.market = s.market;
        c.innerCode = s.innerCode;
        c.bsType = "S".equals(text(p, "bsType")) ? "S" : "B";
        c.trigger = "1".equals(text(p, "exeType")) ? "1" : "2";
        c.price = price;
        c.quantity = quantity;
        c.date = now();
        a.conditions.add(c);
        Map<String, Object> m = refusal("");
        m.put("conditionId", String.valueOf(c.conditionId));
        return m;
    }

    private static Map<String, Object> cancel(ForeignBrokerStore.Account a, String id) {
        for (ForeignBrokerStore.Condition c : a.conditions) {
            if (String.valueOf(c.conditionId).equals(id)) {
                if (!"0".equals(c.status)) {
                    return refusal("条件单已触发或已撤销，不能撤单");
                }
                c.status = "3";
                c.changeDate = now();
                Map<String, Object> m = refusal("");
                m.put("error_info", "撤单成功");
                return m;
            }
        }
        return refusal("条件单不存在");
    }

    /** Waiting condition orders whose price the last price has reached trigger; a sell beyond the shares held fails. */
    private static void trigger(ForeignBrokerStore.Account a) {
        for (ForeignBrokerStore.Condition c : a.conditions) {
            MarketData.Security s = ForeignBrokerStore.stock(c.symbol, c.market);
            if (!"0".equals(c.status) || s == null
                    || ("1".equals(c.trigger) ? s.last < c.price : s.last > c.price)) {
                continue;
            }
            ForeignBrokerStore.Position held = a.positions.get(c.market + ":" + c.symbol);
            boolean short_ = "S".equals(c.bsType) && (held == null || held.quantity < c.quantity);
            c.status = short_ ? "2" : "1";
            c.note = short_ ? "可卖数量不足" : null;
            c.changeDate = now();
        }
    }

    static Map<String, Object> refusal(String error) {
        return HkusJson.map("error_no", error.isEmpty() ? 0 : 3, "error_info", error);
    }

    private static String marketId(String market) {
        return "US".equals(market) ? "7" : "5";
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

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String percent(double v) {
        return String.format(Locale.ROOT, "%.2f%%", v);
    }

    /** The answer as the app's TripleDesUtil.decryptMode reads it: 3DES, Base64 made URL-safe. */
    private static String sealed(Map<String, Object> answer) {
        try {
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
            byte[] bytes = cipher.doFinal(HkusJson.write(answer).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(bytes).replace("+", "-").replace("/", "_").replace("=", "*");
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
