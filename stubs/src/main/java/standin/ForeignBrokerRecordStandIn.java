/*
 * Stand-in for the foreign-securities broker's record queries behind the app's older HK/US real-account pages, which
 * can't be had here (the trade proxy's /nztradeproxy paths, NetworkClient2 requests 228 querytraderecord: the orders
 * of a date range, only executed ones or all, a page at a time, TradeForeignRecordActivity; 230 queryexecdetail: one
 * order and its executions, TradeForeignRecordDetailsActivity; 236 queryhistradetrans: the closed positions a page
 * at a time, TradeForeignHistoryPositionActivity; 238 queryhistradetransdetail: one closed position and the trades
 * that built and emptied it, TradeForeignHistoryPositionDetailsActivity). Not the broker: it answers from the
 * orders and closed positions that ForeignBrokerStore keeps of the account whose trade token the request carries (a
 * missing, unknown or lapsed token (ForeignBrokerStore.EXPIRES), or one of another app user: error 1, which makes the
 * app ask for the trade password again). The answers are sealed as the app's TripleDesUtil reads them (HkusPaperTradeStandIn.sealed).
 */
package standin;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ForeignBrokerRecordStandIn implements StandInServer.Route {

    private static final String PREFIX = "/nztradeproxy";

    @Override
    public String answer(StandInServer.Request request) {
        if (!("trade.brokerapp.example".equals(request.host) || "trade.fxbroker.example".equals(request.host))
                || !request.path.startsWith(PREFIX + "/")) {
            return null;
        }
        String path = request.path.substring(PREFIX.length());
        if (!path.equals("/order/querytraderecord.ashx") && !path.equals("/order/queryexecdetail.ashx")
                && !path.equals("/order/queryhistradetrans.ashx") && !path.equals("/order/queryhistradetransdetail.ashx")) {
            return null;
        }
        // The body is the flat JSON object of TradeRequest2 (TradeForeignPackage on Network's path; a "&version=" may follow).
        String body = request.body == null ? "" : request.body;
        Map<String, Object> p = HkusJson.object(body.contains("}") ? body.substring(0, body.lastIndexOf('}') + 1) : body);
        String token = text(p, "tradeToken");
        ForeignBrokerStore.Account a = ForeignBrokerStore.byToken(token);
        Long until;
        synchronized (ForeignBrokerStore.class) {
            until = ForeignBrokerStore.EXPIRES.get(token);
        }
        if (a == null || !a.user.equals(UserServerStandIn.userOf(text(p, "niuguToken")))
                || until != null && until < System.currentTimeMillis()) {
            return HkusPaperTradeStandIn.sealed(error(1, "交易密码已失效，请重新输入"));
        }
        synchronized (ForeignBrokerStore.class) {
            switch (path) {
                case "/order/querytraderecord.ashx":
                    return HkusPaperTradeStandIn.sealed(records(a, p));
                case "/order/queryexecdetail.ashx":
                    return HkusPaperTradeStandIn.sealed(execDetail(a, text(p, "orderNo")));
                case "/order/queryhistradetrans.ashx":
                    return HkusPaperTradeStandIn.sealed(closedPositions(a, p));
                default:
                    return HkusPaperTradeStandIn.sealed(closedDetail(a, text(p, "transID")));
            }
        }
    }

    /** Request 228: the account's orders of the days from startDate to endDate (yyyyMMdd), newest first, a page. */
    private static Map<String, Object> records(ForeignBrokerStore.Account a, Map<String, Object> p) {
        String from = text(p, "startDate"), to = text(p, "endDate");
        boolean onlyExecuted = "1".equals(text(p, "onlyexe"));
        List<ForeignBrokerStore.Order> orders = new ArrayList<>(a.orders);
        orders.sort((x, y) -> (digits(y.date) + digits(y.time)).compareTo(digits(x.date) + digits(x.time)));
        List<Object> rows = new ArrayList<>();
        for (ForeignBrokerStore.Order o : orders) {
            String day = digits(o.date);
            if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)
                    && (!onlyExecuted || o.filled > 0)) {
                rows.add(order(o));
            }
        }
        int page = number(text(p, "page"), 1);
        Map<String, Object> m = error(0, "");
        m.put("currPage", String.valueOf(page));
        m.put("data", PaperTradeStandIn.page(rows, page, number(text(p, "pagesize"), 20)));
        return m;
    }

    /** Request 230: one order of the account and its execution (the store keeps one fill per order). */
    private static Map<String, Object> execDetail(ForeignBrokerStore.Account a, String orderNo) {
        for (ForeignBrokerStore.Order o : a.orders) {
            if (String.valueOf(o.orderNo).equals(orderNo)) {
                Map<String, Object> m = order(o);
                m.putAll(error(0, ""));
                m.put("note", PaperTradeStandIn.or(o.note, ""));
                List<Object> executions = new ArrayList<>();
                if (o.filled > 0) {
                    executions.add(HkusJson.map("brokerAccount", a.id, "bsType", o.bsType, "execNo", o.orderNo + "-1",
                            "execTime", when(o), "tradeDate", digits(o.date), "fee", "0.00", "orderNo", String.valueOf(o.orderNo),
                            "price", MarketData.price(o.execPrice), "quantity", String.valueOf(o.filled), "symbol", o.symbol,
                            "tradeAccount", a.id));
                }
                m.put("execution", executions);
                return m;
            }
        }
        return error(3, "没有这笔委托");
    }

    /** Request 236: the account's closed positions, newest first, of one market or all, a page. */
    private static Map<String, Object> closedPositions(ForeignBrokerStore.Account a, Map<String, Object> p) {
        String market = text(p, "market");
        List<ForeignBrokerStore.Position> closed = new ArrayList<>(a.closed);
        closed.sort((x, y) -> digits(y.cleanDate).compareTo(digits(x.cleanDate)));
        List<Object> rows = new ArrayList<>();
        for (ForeignBrokerStore.Position c : closed) {
            if (market.isEmpty() || market.equalsIgnoreCase(c.market)) {
                rows.add(closed(c));
            }
        }
        int page = number(text(p, "page"), 1);
        Map<String, Object> m = error(0, "");
        m.put("currPage", String.valueOf(page));
        m.put("data", PaperTradeStandIn.page(rows, page, number(text(p, "pagesize"), 20)));
        return m;
    }

    /**
     * Request 238: one closed position and its trades, each with the shares held and their average cost before and
     * after it (a sale keeps the cost; the one that empties the position has none after).
     */
    private static Map<String, Object> closedDetail(ForeignBrokerStore.Account a, String transID) {
        for (ForeignBrokerStore.Position c : a.closed) {
            if (String.valueOf(c.transID).equals(transID)) {
                Map<String, Object> m = closed(c);
                m.putAll(error(0, ""));
                long held = 0;
                double cost = 0;
                List<Object> executions = new ArrayList<>();
                for (ForeignBrokerStore.Order o : c.trades) {
                    boolean buy = "B".equals(o.bsType);
                    long after = buy ? held + o.filled : held - o.filled;
                    double costAfter = after <= 0 ? 0 : buy ? (cost * held + o.execPrice * o.filled) / after : cost;
                    executions.add(HkusJson.map("execTime", when(o), "bsName", buy ? "买入" : "卖出",
                            "price", MarketData.price(o.execPrice), "quantity", String.valueOf(o.filled),
                            "prePosition", held, "currPosition", after, "preCost", round(cost), "currCost", round(costAfter),
                            "market", c.market, "orderNo", String.valueOf(o.orderNo), "titleExe", "成交",
                            "titlePosition", "持仓变化", "titleCost", "成本变化", "color", buy ? "0" : "1"));
                    held = after;
                    cost = costAfter;
                }
                m.put("execution", executions);
                return m;
            }
        }
        return error(3, "没有这笔持仓");
    }

    /** An order as the record pages read it (ForeignTradeHistoryData). */
    private static Map<String, Object> order(ForeignBrokerStore.Order o) {
        MarketData.Security s = ForeignBrokerStore.stock(o.symbol, o.market);
        return HkusJson.map("orderNo", String.valueOf(o.orderNo), "bsType", o.bsType, "bsName", "B".equals(o.bsType) ? "买入" : "卖出",
                "filled", String.valueOf(o.filled), "orderTime", when(o), "tradeDate", digits(o.date),
                "orderType", PaperTradeStandIn.or(o.orderType, "0"), "price", MarketData.price(o.price),
                "quantity", String.valueOf(o.quantity), "orderStatus", statusCode(o), "statusName", statusName(o),
                "symbol", o.symbol, "market", o.market, "execPrice", o.filled > 0 ? MarketData.price(o.execPrice) : "",
                "innerCode", PaperTradeStandIn.or(o.innerCode, s == null ? "" : s.innerCode), "stockName", o.name,
                "detailedMarket", s == null ? ("US".equals(o.market) ? "7" : "5") : s.marketId(),
                "orderDate", day(o.date), "orderDateTime", when(o),
                "filledamount", String.format(Locale.ROOT, "%.2f", o.filled * o.execPrice));
    }

    /** A closed position as the history pages read it (ForeignHistoryPositionDetailsData). */
    private static Map<String, Object> closed(ForeignBrokerStore.Position c) {
        MarketData.Security s = ForeignBrokerStore.stock(c.symbol, c.market);
        double profit = c.sellAmount - c.buyAmount;
        return HkusJson.map("transID", String.valueOf(c.transID), "market", c.market, "symbol", c.symbol, "stockName", c.name,
                "openDate", day(c.openDate), "cleanDate", day(c.cleanDate), "posDay", days(c.openDate, c.cleanDate) + "天",
                "avgBuyPrice", MarketData.price(c.bought == 0 ? 0 : c.buyAmount / c.bought),
                "avgSellPrice", MarketData.price(c.sold == 0 ? 0 : c.sellAmount / c.sold),
                "profit", PaperTradeStandIn.signed(profit),
                "profitPercent", PaperTradeStandIn.signed(c.buyAmount == 0 ? 0 : profit * 100 / c.buyAmount) + "%",
                "quantity", String.valueOf(c.bought), "innerCode", PaperTradeStandIn.or(c.innerCode, s == null ? "" : s.innerCode),
                "detailedMarket", s == null ? ("US".equals(c.market) ? "7" : "5") : s.marketId());
    }

    /**
     * The status code the record pages read of an order: 3 partly and 5 wholly filled (shown with the fill), 4
     * cancelled, 6 failed, 2 waiting. The store keeps the status as the order stand-in names it (已成交, 未成交, ...).
     */
    private static String statusCode(ForeignBrokerStore.Order o) {
        String status = PaperTradeStandIn.or(o.status, "");
        if (o.filled > 0 || status.matches("\\d+")) {
            return o.filled <= 0 ? status : o.filled < o.quantity ? "3" : "5";
        }
        return status.contains("撤") ? "4" : status.contains("废") || status.contains("失败") ? "6" : "2";
    }

    private static String statusName(ForeignBrokerStore.Order o) {
        String status = PaperTradeStandIn.or(o.status, "");
        if (!status.isEmpty() && !status.matches("\\d+")) {
            return status;
        }
        switch (statusCode(o)) {
            case "3": return "部分成交";
            case "4": return "已撤单";
            case "5": return "已成交";
            case "6": return "废单";
            default: return "未成交";
        }
    }

    private static Map<String, Object> error(int no, String info) {
        return HkusJson.map("error_no", no, "error_info", info);
    }

    private static String text(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? "" : v instanceof Double && (Double) v == Math.rint((Double) v)
                ? String.valueOf(((Double) v).longValue()) : String.valueOf(v).trim();
    }

    private static int number(String s, int otherwise) {
        int n = PaperTradeStandIn.number(s, otherwise);
        return n < 1 ? otherwise : n;
    }

    private static String digits(String date) {
        return date == null ? "" : date.replaceAll("\\D", "");
    }

    /** A day of the store (yyyyMMdd or yyyy-MM-dd) as the pages show it: yyyy-MM-dd. */
    private static String day(String date) {
        String d = digits(date);
        return d.length() < 8 ? PaperTradeStandIn.or(date, "") : d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
    }

    private static String when(ForeignBrokerStore.Order o) {
        return (day(o.date) + " " + PaperTradeStandIn.or(o.time, "")).trim();
    }

    private static long days(String from, String to) {
        try {
            return ChronoUnit.DAYS.between(LocalDate.parse(digits(from).substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE),
                    LocalDate.parse(digits(to).substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 1000) / 1000.0;
    }
}
