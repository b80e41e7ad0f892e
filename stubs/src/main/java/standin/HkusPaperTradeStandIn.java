/*
 * Stand-in for the paper-trade server's HK/US book, which can't be had here: the HK/US paper account as the app's
 * HK/US paper pages ask for it (NetworkClient2 requests 312 open, 243 account with positions and orders, 252/253 the
 * buy and sell page, 255 order entry, 247 cancel, 330 the page's rate notes) and the stock search of the HK/US trade
 * pages (214 with istrade=1), and the portfolio pages of a paper account (261, ForeignDataAnalysisActivity: its figures;
 * 262, ForeignPortfolioActivity: its figures,
 * positions, cleared stocks and trades; 263, ForeignAdjustPositionActivity: its trades a page at a time; 264, the same page's
 * chart: the account's yield over the days of the market data). Not the real server: it answers from PaperAccounts (book HKUS, in HK dollars) and the
 * shared market data (MarketData). The account answers are 3DES text as the app's TripleDesUtil reads them (the
 * app's own key and its URL-safe Base64), plain JSON inside.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class HkusPaperTradeStandIn implements StandInServer.Route {

    /** The app's 3DES key (TripleDesUtil2). */
    private static final String KEY = "PLACEHOLDER_3DES_KEY_24B";

    @Override
    public String answer(StandInServer.Request request) {
        Map<String, String> p = new LinkedHashMap<>(request.params);
        // The account requests send their values as a flat JSON body, texts and whole numbers.
        java.util.regex.Matcher body = java.util.regex.Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"([^\"]*)\"|(-?\\d+))").matcher(
                request.body == null ? "" : request.body);
        while (body.find()) {
            p.putIfAbsent(body.group(1), body.group(2) != null ? body.group(2) : body.group(3));
        }
        if ("api.stockapp.example".equals(request.host) && "/search/v1/searchstock".equals(request.path)
                && "1".equals(p.get("istrade")) && "3,4".equals(p.get("market"))) {
            return search(PaperTradeStandIn.or(p.get("q"), "").trim());
        }
        if (!"swww.stockapp.example".equals(request.host) || !request.path.startsWith("/hk/")) {
            return null;
        }
        synchronized (PaperAccounts.class) {
            switch (request.path) {
                case "/hk/open.ashx": {
                    String user = UserServerStandIn.userOf(p.get("usertoken"));
                    Map<String, Object> m = PaperTradeStandIn.refusal(user == null ? "请先登录" : "");
                    if (user != null) {
                        m.put("accountID", String.valueOf(PaperAccounts.of(user, "HKUS").accountId));
                    }
                    return PaperTradeStandIn.json(m);
                }
                case "/hk/account.ashx":
                    return sealed(account(PaperAccounts.byAccountId(p.get("fundAccount")), PaperTradeStandIn.or(p.get("currency"), "HKD")));
                case "/hk/buy.ashx":
                case "/hk/sell.ashx":
                    return sealed(tradePage(PaperAccounts.byAccountId(p.get("fundAccount")), stock(p.get("symbol"))));
                case "/hk/delegateadd.ashx":
                    return sealed(order(PaperAccounts.byAccountId(p.get("fundAccount")), stock(p.get("symbol")), p));
                case "/hk/delegatecancel.ashx":
                    return sealed(cancel(PaperTradeStandIn.number(p.get("orderNo"), 0)));
                case "/hk/rate.ashx":
                    return rates();
                case "/hk/analyze.ashx":
                case "/hk/other.ashx":
                    return PaperTradeStandIn.json(portfolio(PaperAccounts.byAccountId(p.get("aid"))));
                case "/hk/adjustinfo.ashx":
                    return PaperTradeStandIn.json(adjustments(PaperAccounts.byAccountId(p.get("aid")), p));
                case "/hk/drawingdata.ashx":
                    return PaperTradeStandIn.json(chart(PaperAccounts.byAccountId(p.get("aid")), PaperTradeStandIn.number(p.get("type"), 4)));
                default:
                    return null;
            }
        }
    }

    /** An HK or US stock of that code. */
    private static MarketData.Security stock(String code) {
        for (MarketData.Security s : MarketData.byCode(PaperTradeStandIn.or(code, ""))) {
            if (!s.isIndex() && "HKUS".equals(PaperAccounts.marketOf(s))) {
                return s;
            }
        }
        return null;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_no", message.isEmpty() ? 0 : -1);
        m.put("error_info", message);
        m.put("update", "0");
        return m;
    }

    /** Request 243: the account in the currency asked (HKD, USD or CNY), its positions and today's orders. */
    private static Map<String, Object> account(PaperAccounts.Account a, String currency) {
        if (a == null || !"HKUS".equals(a.market)) {
            return error("没有这个账户");
        }
        double in = 1 / PaperAccounts.hkd(currency);
        Map<String, Object> m = error("");
        m.put("profit", PaperTradeStandIn.signed(a.totalProfit() * in));
        m.put("profitPercent", PaperTradeStandIn.signed(a.yieldRate()) + "%");
        m.put("hisTradeCount", String.valueOf(a.deals.size()));
        m.put("title", "");
        Map<String, Object> asset = new LinkedHashMap<>();
        asset.put("netValue", PaperAccounts.money(a.totalAssets() * in));
        asset.put("marketValue", PaperAccounts.money(a.marketValue() * in));
        asset.put("availableFund", PaperAccounts.money(a.available() * in));
        asset.put("buyingPower", PaperAccounts.money(a.available() * in));
        asset.put("excessLiquidity", PaperAccounts.money(a.available() * in));
        asset.put("fundAccount", String.valueOf(a.accountId));
        asset.put("currency", currency);
        m.put("asset", asset);
        m.put("todayProfit", PaperTradeStandIn.signed(a.totalProfit() * in));
        List<Object> positions = new ArrayList<>();
        for (PaperAccounts.Position pos : a.positions.values()) {
            MarketData.Security s = pos.security;
            Map<String, Object> row = stockFields(s);
            row.put("lastPrice", PaperAccounts.price(s.last));
            row.put("cost", PaperAccounts.price(pos.cost()));
            row.put("marketValue", PaperAccounts.money(pos.amount * s.last));
            row.put("profit", PaperTradeStandIn.signed((pos.value() - pos.costTotal) / PaperAccounts.rate(s)));
            row.put("profitPercent", PaperTradeStandIn.signed(pos.costTotal == 0 ? 0 : (pos.value() - pos.costTotal) * 100 / pos.costTotal) + "%");
            row.put("quantity", String.valueOf(pos.amount));
            row.put("available", String.valueOf(a.sellable(s)));
            row.put("tradeAccount", String.valueOf(a.accountId));
            row.put("transID", String.valueOf(pos.listId));
            row.put("updownFlag", s.change() >= 0 ? "1" : "-1");
            positions.add(row);
        }
        m.put("position", positions);
        List<Object> orders = new ArrayList<>();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            PaperAccounts.Order o = a.orders.get(i);
            if (!PaperAccounts.today(o.time)) {
                continue;
            }
            Map<String, Object> row = stockFields(o.security);
            row.put("price", PaperAccounts.price(o.price));
            row.put("quantity", String.valueOf(o.amount));
            row.put("orderTime", PaperAccounts.time(o.time));
            row.put("statusName", o.state == PaperAccounts.OPEN ? "未成交" : o.state == PaperAccounts.FILLED ? "已成交" : "已撤单");
            row.put("bsName", o.type == PaperAccounts.BUY ? "买入" : "卖出");
            row.put("orderNo", String.valueOf(o.id));
            row.put("tradeDate", PaperAccounts.date(o.time));
            row.put("tradeAccount", String.valueOf(a.accountId));
            row.put("filled", String.valueOf(o.dealAmount));
            row.put("execPrice", o.dealAmount == 0 ? "" : PaperAccounts.price(o.dealPrice));
            row.put("lastPrice", PaperAccounts.price(o.security.last));
            row.put("orderStatus", String.valueOf(o.state));
            row.put("note", "");
            row.put("bsType", o.type == PaperAccounts.BUY ? "B" : "S");
            orders.add(row);
        }
        m.put("order", orders);
        return m;
    }

    private static Map<String, Object> stockFields(MarketData.Security s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("stockName", s.name);
        m.put("symbol", s.code);
        m.put("innerCode", PaperAccounts.innerCode(s));
        m.put("detailedMarket", String.valueOf(PaperAccounts.marketId(s)));
        m.put("market", String.valueOf(PaperAccounts.marketId(s)));
        return m;
    }

    /** Requests 252/253: the buy or sell page of a stock (ForeignBuyPageSimulateData): price, levels, what can be traded. */
    private static Map<String, Object> tradePage(PaperAccounts.Account a, MarketData.Security s) {
        if (a == null || s == null) {
            return error(a == null ? "没有这个账户" : "没有这只股票");
        }
        Map<String, Object> m = error("");
        m.put("stockName", s.name);
        m.put("lastPrice", PaperAccounts.price(s.last));
        m.put("updownPirce", PaperTradeStandIn.signed(s.change()));
        m.put("updownRate", PaperTradeStandIn.signed(s.changeRate()) + "%");
        m.put("suspend", "0");
        m.put("maxQuantity", String.valueOf(PaperAccounts.maxBuy(a, s, s.last)));
        m.put("maxQuantityWithLoan", String.valueOf(PaperAccounts.maxBuy(a, s, s.last)));
        m.put("buyqty", String.valueOf(a.sellable(s)));
        m.put("maxOddQuantity", "0");
        m.put("lots", String.valueOf(PaperAccounts.lot(s)));
        m.put("priceStep", "US".equals(s.market) ? "0.01" : "0.02");
        m.put("market", String.valueOf(PaperAccounts.marketId(s)));
        m.put("currency", PaperAccounts.currency(s));
        m.put("cash", PaperAccounts.money(a.available() / PaperAccounts.rate(s)));
        m.put("buyingPower", PaperAccounts.money(a.available() / PaperAccounts.rate(s)));
        m.put("financingAmount", "0");
        m.put("isSHGT", 0);
        m.put("isshort", "0");
        List<Object> buy = new ArrayList<>();
        List<Object> sell = new ArrayList<>();
        Map<String, Object> levels = PaperTradeStandIn.levels(s);
        for (int i = 1; i <= 5; i++) {
            Map<String, Object> ask = new LinkedHashMap<>();
            ask.put("title", "卖" + i);
            ask.put("askp", levels.get("ask" + i + "p"));
            ask.put("askv", levels.get("ask" + i + "v"));
            sell.add(ask);
            Map<String, Object> bid = new LinkedHashMap<>();
            bid.put("title", "买" + i);
            bid.put("askp", levels.get("bid" + i + "p"));
            bid.put("askv", levels.get("bid" + i + "v"));
            buy.add(bid);
        }
        m.put("buyList", buy);
        m.put("sellList", sell);
        return m;
    }

    /** Request 255: an order (quantity, price, bsType B or S, else 1 buy 2 sell). */
    private static Map<String, Object> order(PaperAccounts.Account a, MarketData.Security s, Map<String, String> p) {
        if (a == null) {
            return error("没有这个账户");
        }
        String bs = PaperTradeStandIn.or(p.get("bsType"), "");
        int type = "S".equalsIgnoreCase(bs) || "2".equals(bs) ? PaperAccounts.SELL : PaperAccounts.BUY;
        try {
            PaperAccounts.Order o = PaperAccounts.place(a, s, type, PaperTradeStandIn.decimal(p.get("price")),
                    PaperTradeStandIn.number(p.get("quantity"), 0));
            return withInfo(PaperTradeStandIn.orderMessage(o));
        } catch (PaperAccounts.Refusal r) {
            return error(r.getMessage());
        }
    }

    private static Map<String, Object> withInfo(String info) {
        Map<String, Object> m = error("");
        m.put("error_info", info);
        return m;
    }

    /** Request 247: cancels an open order, found by its number. */
    private static Map<String, Object> cancel(int orderNo) {
        for (PaperAccounts.Account a : PaperAccounts.ranking("HKUS")) {
            if (a.order(orderNo) != null) {
                try {
                    PaperAccounts.cancel(a, orderNo);
                    return withInfo("撤单成功");
                } catch (PaperAccounts.Refusal r) {
                    return error(r.getMessage());
                }
            }
        }
        return error("没有这笔委托");
    }

    /** Request 330: the page's notes on the exchange rates of the data file. */
    private static String rates() {
        List<Object> list = new ArrayList<>();
        for (String c : new String[]{"USD", "CNY"}) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("text", "1 " + c + " = " + PaperAccounts.hkd(c) + " HKD");
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", "汇率");
        m.put("list", list);
        return PaperTradeStandIn.json(m);
    }

    /** Request 214 of the HK/US trade pages: the HK and US stocks whose code starts with, or name holds, the text. */
    private static String search(String q) {
        List<Object> list = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            if (!q.isEmpty() && !s.isIndex() && "HKUS".equals(PaperAccounts.marketOf(s))
                    && (s.code.toUpperCase().startsWith(q.toUpperCase()) || s.name.contains(q))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("stockcode", s.code);
                m.put("stockname", s.name);
                m.put("market", String.valueOf(PaperAccounts.marketId(s)));
                m.put("innercode", PaperAccounts.innerCode(s));
                list.add(m);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("q", q);
        m.put("list", list);
        return PaperTradeStandIn.json(m);
    }

    /**
     * Requests 261 (ForeignDataAnalysisResponse, which reads the figures alone) and 262 (ForeignOtherPositionResponse, plain JSON): the account's figures, the positions held, the stocks
     * sold out (from the deals) and the trades, newest first.
     */
    private static Map<String, Object> portfolio(PaperAccounts.Account a) {
        if (a == null || !"HKUS".equals(a.market)) {
            return error("没有这个账户");
        }
        Map<String, Object> m = error("");
        double assets = a.totalAssets();
        m.put("totalYield", percent(a.yieldRate()));
        m.put("winRatio", PaperAccounts.money(a.winRate()) + "%");
        boolean openedToday = PaperAccounts.today(a.opened);
        m.put("yesterdayYield", openedToday ? "0.00%" : percent(a.yieldRate()));
        m.put("totalRatio", PaperAccounts.money(a.marketValue() * 100 / assets) + "%");
        m.put("floatRatingStar", Math.max(0, Math.min(5, Math.round((2.5 + a.yieldRate() / 4) * 2) / 2.0)));
        List<PaperAccounts.Account> ranking = PaperAccounts.ranking("HKUS");
        m.put("rankRatio", PaperAccounts.money((ranking.size() - PaperAccounts.rank(a)) * 100.0 / ranking.size()) + "%");
        long days = Math.max(1, java.time.Duration.between(a.opened, java.time.LocalDateTime.now()).toDays());
        m.put("monthAvgYield", percent(a.yieldRate() * 30 / Math.max(30, days)));
        m.put("monthAvgDeal", PaperAccounts.money(a.deals.size() * 30.0 / Math.max(30, days)) + "次");
        double worst = 0;
        long held = 0;
        List<Object> stocks = new ArrayList<>();
        List<Object> ratios = new ArrayList<>();
        for (PaperAccounts.Position pos : a.positions.values()) {
            MarketData.Security s = pos.security;
            double yield = pos.costTotal == 0 ? 0 : (pos.value() - pos.costTotal) * 100 / pos.costTotal;
            worst = Math.min(worst, yield);
            held += java.time.Duration.between(pos.opened, java.time.LocalDateTime.now()).toDays();
            Map<String, Object> row = stockFields(s);
            row.put("stockCode", s.code);
            row.put("listID", String.valueOf(pos.listId));
            row.put("profit", PaperTradeStandIn.signed(pos.value() - pos.costTotal));
            row.put("profitPercent", percent(yield));
            row.put("percent", PaperAccounts.money(pos.value() * 100 / assets) + "%");
            row.put("nowUnitPrice", PaperAccounts.price(s.last));
            row.put("avgBuyPrice", PaperAccounts.price(pos.cost()));
            row.put("firstTradingTime", PaperAccounts.date(pos.opened));
            row.put("timeName", "建仓日期");
            stocks.add(row);
            Map<String, Object> ratio = new LinkedHashMap<>();
            ratio.put("ratio", PaperAccounts.money(pos.value() * 100 / assets));
            ratio.put("typeName", s.name);
            ratios.add(ratio);
        }
        m.put("maxLoss", PaperAccounts.money(worst) + "%");
        m.put("avgHoldDay", (a.positions.isEmpty() ? 0 : held / a.positions.size()) + "天");
        m.put("stockListItem", stocks);
        m.put("assetsRatios", ratios);
        m.put("clearStockList", cleared(a));
        m.put("warehouseItem", trades(a, assets));
        m.put("logDay", a.deals.isEmpty() ? "" : PaperAccounts.date(a.lastDeal().time));
        return m;
    }

    /** The account's trades, newest first, each with its share of the account's assets. */
    private static List<Object> trades(PaperAccounts.Account a, double assets) {
        List<Object> trades = new ArrayList<>();
        for (int i = a.deals.size() - 1; i >= 0; i--) {
            PaperAccounts.Deal d = a.deals.get(i);
            Map<String, Object> row = stockFields(d.order.security);
            row.put("stockCode", d.order.security.code);
            row.put("market", PaperAccounts.marketId(d.order.security) == 5 ? "港股" : "美股");
            row.put("unitPrice", PaperAccounts.price(d.price));
            row.put("ratio", PaperAccounts.money(d.price * d.amount * PaperAccounts.rate(d.order.security) * 100 / assets) + "%");
            row.put("type", String.valueOf(d.order.type));
            row.put("typeText", d.order.type == PaperAccounts.BUY ? "买入" : "卖出");
            row.put("timeText", PaperAccounts.date(d.time) + " " + PaperAccounts.time(d.time));
            row.put("date", PaperAccounts.date(d.time));
            trades.add(row);
        }
        return trades;
    }

    /** Request 263 (ForeignAdjustPositionResponse): a page of the trades, 20 a page unless asked otherwise. */
    private static Map<String, Object> adjustments(PaperAccounts.Account a, Map<String, String> p) {
        if (a == null || !"HKUS".equals(a.market)) {
            return error("没有这个账户");
        }
        Map<String, Object> m = error("");
        m.put("data", PaperTradeStandIn.page(trades(a, a.totalAssets()), PaperTradeStandIn.number(PaperTradeStandIn.or(p.get("page"), "1"), 1),
                PaperTradeStandIn.number(PaperTradeStandIn.or(p.get("pagesize"), "20"), 20)));
        return m;
    }

    /**
     * Request 264 (the portfolio page's chart, read by StockImageParser as chart type 50): the account's yield on each day
     * of the HK/US market data (its daily bars and the day of its prices), newest first, in hundredths of a percent raised
     * by minABS so that none is negative. Type 1 covers a month, 2 three months, 3 a year, else since the account opened
     * (its opening first, at the start cash). Each day's value is the cash and the shares of the deals up to that day
     * at that day's close; a deal or opening after the data's last day counts on it.
     */
    private static Map<String, Object> chart(PaperAccounts.Account a, int type) {
        if (a == null || !"HKUS".equals(a.market)) {
            return error("没有这个账户");
        }
        java.util.TreeSet<String> days = new java.util.TreeSet<>();
        for (MarketData.Security s : MarketData.all()) {
            if (!s.isIndex() && "HKUS".equals(PaperAccounts.marketOf(s))) {
                for (MarketData.Bar b : s.days) {
                    days.add(b.date);
                }
                days.add(MarketData.today(s));
            }
        }
        String last = days.last();
        String opened = min(PaperAccounts.date(a.opened), last);
        java.time.LocalDate end = java.time.LocalDate.parse(last, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        String from = type == 1 ? PaperAccounts.date(end.minusMonths(1).atStartOfDay())
                : type == 2 ? PaperAccounts.date(end.minusMonths(3).atStartOfDay())
                : type == 3 ? PaperAccounts.date(end.minusYears(1).atStartOfDay()) : opened;
        List<String> dates = new ArrayList<>(days.tailSet(from, true));
        List<Long> values = new ArrayList<>();
        if (type < 1 || type > 3) {
            dates.add(0, opened);
            values.add(0L);
        }
        for (int i = values.size(); i < dates.size(); i++) {
            values.add(Math.round((valueOn(a, dates.get(i), last) - PaperAccounts.START_CASH) * 10000 / PaperAccounts.START_CASH));
        }
        long minAbs = 0;
        for (long v : values) {
            minAbs = Math.max(minAbs, -v);
        }
        List<Object> points = new ArrayList<>();
        for (int i = dates.size() - 1; i >= 0; i--) {
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("date", dates.get(i));
            point.put("value", String.valueOf(values.get(i) + minAbs));
            points.add(point);
        }
        Map<String, Object> m = error("");
        if (!a.deals.isEmpty()) {
            m.put("firstTradeTime", PaperAccounts.date(a.deals.get(0).time));
        }
        m.put("minABS", String.valueOf(minAbs));
        m.put("timedata", points);
        return m;
    }

    /** The account's value in HK dollars at the close of that day: its cash and shares after the deals up to then. */
    private static double valueOn(PaperAccounts.Account a, String day, String last) {
        double cash = PaperAccounts.START_CASH;
        Map<MarketData.Security, Long> shares = new LinkedHashMap<>();
        for (PaperAccounts.Deal d : a.deals) {
            if (min(PaperAccounts.date(d.time), last).compareTo(day) <= 0) {
                double gross = d.price * d.amount * PaperAccounts.rate(d.order.security);
                boolean buy = d.order.type == PaperAccounts.BUY;
                cash += buy ? -gross - d.fee : gross - d.fee;
                shares.merge(d.order.security, buy ? d.amount : -d.amount, Long::sum);
            }
        }
        double value = cash;
        for (Map.Entry<MarketData.Security, Long> e : shares.entrySet()) {
            value += e.getValue() * closeOn(e.getKey(), day) * PaperAccounts.rate(e.getKey());
        }
        return value;
    }

    /** A stock's close on that day: its last price from the day of its prices on, else its last bar up to that day. */
    private static double closeOn(MarketData.Security s, String day) {
        if (day.compareTo(MarketData.today(s)) >= 0) {
            return s.last;
        }
        double close = s.days.get(0).close;
        for (MarketData.Bar b : s.days) {
            if (b.date.compareTo(day) <= 0) {
                close = b.close;
            }
        }
        return close;
    }

    private static String min(String a, String b) {
        return a.compareTo(b) <= 0 ? a : b;
    }

    /** A signed percentage, rounded to hundredths first so that a loss below 0.005 reads 0.00. */
    private static String percent(double v) {
        return PaperTradeStandIn.signed(PaperAccounts.round2(v)) + "%";
    }

    /** The stocks that were bought and are no longer held, from their deals. */
    private static List<Object> cleared(PaperAccounts.Account a) {
        Map<MarketData.Security, List<PaperAccounts.Deal>> bySecurity = new LinkedHashMap<>();
        for (PaperAccounts.Deal d : a.deals) {
            if (!a.positions.containsKey(d.order.security)) {
                bySecurity.computeIfAbsent(d.order.security, k -> new ArrayList<>()).add(d);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<MarketData.Security, List<PaperAccounts.Deal>> e : bySecurity.entrySet()) {
            double bought = 0, boughtAmount = 0, sold = 0, soldAmount = 0, profit = 0;
            for (PaperAccounts.Deal d : e.getValue()) {
                if (d.order.type == PaperAccounts.BUY) {
                    bought += d.price * d.amount;
                    boughtAmount += d.amount;
                } else {
                    sold += d.price * d.amount;
                    soldAmount += d.amount;
                    profit += d.profit;
                }
            }
            java.time.LocalDateTime first = e.getValue().get(0).time;
            java.time.LocalDateTime last = e.getValue().get(e.getValue().size() - 1).time;
            Map<String, Object> row = stockFields(e.getKey());
            row.put("stockCode", e.getKey().code);
            row.put("floatYield", percent(bought == 0 ? 0 : profit * 100 / (bought * PaperAccounts.rate(e.getKey()))));
            row.put("avgBuyPrice", PaperAccounts.price(boughtAmount == 0 ? 0 : bought / boughtAmount));
            row.put("avgSellPrice", PaperAccounts.price(soldAmount == 0 ? 0 : sold / soldAmount));
            row.put("firstTradingTime", PaperAccounts.date(first));
            row.put("lastTradingTime", PaperAccounts.date(last));
            row.put("posDay", java.time.Duration.between(first, last).toDays() + "天");
            list.add(row);
        }
        return list;
    }

    /** The answer as the app's TripleDesUtil.decryptMode reads it: 3DES, Base64 made URL-safe. */
    static String sealed(Map<String, Object> answer) {
        try {
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
            byte[] bytes = cipher.doFinal(PaperTradeStandIn.json(answer).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(bytes).replace("+", "-").replace("/", "_").replace("=", "*");
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
