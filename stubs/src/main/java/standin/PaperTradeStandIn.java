/*
 * Stand-in for the paper-trade server of the app's paper-trading pages (strade.api.TradeApiClient: the account, the
 * buy/sell page's stock snapshot and order entry, cancel, orders, deals, positions, the rankings, and the two
 * services these pages ask besides: the stock search and the quote of the chosen stock), and the A-share paper
 * account page that a contest opens (TradeVirtualActivity and the older TradeVirtualActivity1, NetworkClient2 request
 * 53), and the latest paper deals that the old main screen's first tab lists (request 57). Not the real server: it
 * answers from PaperAccounts (the accounts, orders and positions the app sent, kept in memory) and from the shared
 * market data (MarketData). The user is the one whose login the user stand-in answered with the request's token; a
 * request with another token is refused.
 */
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PaperTradeStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        switch (request.host) {
            case "swww.stocktrade.example":
                return trade(request);
            case "api.stocktrade.example":
                return "/search/v1/searchstock".equals(request.path) ? search(request) : null;
            case "shq.stocktrade.example":
                return request.path.startsWith("/aquote/quotedata/") ? quote(request) : null;
            case "swww.stockapp.example":
                return "/tr/2016/account.ashx".equals(request.path) ? accountPage(request) : olderPage(request);
            case "str.stockapp.example":
                return "/tr/201411/rankedhistor.ashx".equals(request.path) ? deals(request) : null;
            default:
                return null;
        }
    }

    private static String trade(StandInServer.Request request) {
        String userId = UserServerStandIn.userOf(request.params.get("userToken"));
        Map<String, String> p = request.params;
        if (userId == null) {
            return request.path.startsWith("/tr/") ? flat(refusal("请先登录")) : entity("0", "请先登录", null);
        }
        PaperAccounts.Account a = PaperAccounts.of(userId, "A");
        synchronized (PaperAccounts.class) {
            switch (request.path) {
                case "/virtual/api/Account/Get":
                    return entity("1", "", account(a));
                case "/virtual/api/StockHolding/Get":
                    return entity("1", "", holding(a));
                case "/virtual/api/StockDelegate/GetTodayList":
                    return entity("1", "", orders(a, o -> PaperAccounts.today(o.time), 0, 0));
                case "/virtual/api/StockDelegate/GetList":
                    return entity("1", "", orders(a, o -> o.state == PaperAccounts.OPEN, 0, 0));
                case "/virtual/api/StockDelegate/GetHistoryList":
                    return entity("1", "", orders(a, o -> PaperAccounts.within(o.time, p.get("startTime"), p.get("endTime")),
                            number(p.get("page"), 1), number(p.get("pageSize"), 10)));
                case "/virtual/api/StockDeal/GetTodayList":
                    return entity("1", "", deals(a, d -> PaperAccounts.today(d.time), 0, 0));
                case "/virtual/api/StockDeal/GetHistoryList":
                    return entity("1", "", deals(a, d -> PaperAccounts.within(d.time, p.get("startTime"), p.get("endTime")),
                            number(p.get("page"), 1), number(p.get("pageSize"), 10)));
                case "/virtual/api/NiurenRank/GetList":
                    return entity("1", "", niurenRank(number(p.get("rankType"), 1)));
                case "/virtual/api/StockRank/GetList":
                    return entity("1", "", stockRank(number(p.get("stockRankType"), 1)));
                case "/virtual/api/User/Get":
                    return entity("1", "", user(PaperAccounts.of(or(p.get("userId"), userId), "A")));
                case "/virtual/api/User/GetStockDealItems":
                    return entity("1", "", adjustItems(PaperAccounts.of(or(p.get("userId"), userId), "A"),
                            number(p.get("page"), 1), number(p.get("limit"), 10)));
                case "/virtual/api/ProfitChartData/Get":
                    return entity("1", "", profitChart(PaperAccounts.of(or(p.get("userId"), userId), "A")));
                case "/tr/201411/getstock.ashx":
                    return snapshot(a, PaperAccounts.stock(or(p.get("stockcode"), "")));
                case "/tr/delegateadd.ashx":
                    return addOrder(a, p);
                case "/tr/delegatecancel.ashx":
                    return cancelOrder(a, p.get("id"));
                default:
                    return null;
            }
        }
    }

    /**
     * The older A-share paper buy/sell page (TradeActivity, NetworkClient2 requests 41 and 42, by their own names): the
     * same snapshot, with the account's title and whether a note can go with a buy (isPlan), and the same order entry,
     * whose answer gives the order's number (delegateID) that a note is written on.
     */
    private static String olderPage(StandInServer.Request request) {
        boolean snapshot = "/tr/201411/getstock.ashx".equals(request.path);
        if (!snapshot && !"/tr/delegateadd.ashx".equals(request.path)) {
            return null;
        }
        String userId = UserServerStandIn.userOf(request.params.get("usertoken"));
        if (userId == null) {
            return flat(refusal("请先登录"));
        }
        synchronized (PaperAccounts.class) {
            PaperAccounts.Account a = PaperAccounts.of(userId, "A");
            if (!snapshot) {
                return olderOrder(a, request.params);
            }
            Map<String, Object> m = snapshotOf(a, PaperAccounts.stock(or(request.params.get("stockCode"), "")));
            if (m == null) {
                return flat(refusal("没有这只股票"));
            }
            m.put("contestID", or(request.params.get("contest"), ""));
            m.put("contestName", "我的投资组合");
            m.put("isPlan", "1");
            return flat(m);
        }
    }

    /** Request 42: innerCode, price, amount, type (1 buy, 2 sell); the answer's delegateID is the order's number. */
    private static String olderOrder(PaperAccounts.Account a, Map<String, String> p) {
        MarketData.Security s = PaperAccounts.byInnerCode(or(p.get("innerCode"), ""));
        int type = number(p.get("type"), 0);
        if (type != PaperAccounts.BUY && type != PaperAccounts.SELL) {
            return flat(refusal("委托类型不正确"));
        }
        try {
            PaperAccounts.Order o = PaperAccounts.place(a, s, type, decimal(p.get("price")), number(p.get("amount"), 0));
            Map<String, Object> m = refusal("");
            m.put("message", orderMessage(o));
            m.put("delegateID", String.valueOf(o.id));
            return flat(m);
        } catch (PaperAccounts.Refusal r) {
            return flat(refusal(r.getMessage()));
        }
    }

    /** Request 53: the user's A-share paper account with its positions and open orders (TradeVirtualResponse). */
    private static String accountPage(StandInServer.Request request) {
        String userId = UserServerStandIn.userOf(request.params.get("usertoken"));
        if (userId == null) {
            return json(refusal("请先登录"));
        }
        synchronized (PaperAccounts.class) {
            PaperAccounts.Account a = PaperAccounts.of(userId, "A");
            PaperAccounts.Deal last = a.lastDeal();
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("userId", userId);
            account.put("userName", userId);
            account.put("accountId", String.valueOf(a.accountId));
            account.put("titleName", "我的投资组合");
            account.put("totalAssets", PaperAccounts.money(a.totalAssets()));
            account.put("avaliableAsset", PaperAccounts.money(a.available()));
            account.put("totalMarketAssets", PaperAccounts.money(a.marketValue()));
            account.put("todayProfit", signed(a.totalProfit()));
            account.put("yieldView", signed(a.yieldRate()) + "%");
            account.put("monthYield", signed(a.yieldRate()));
            account.put("winRatio", PaperAccounts.money(a.winRate()));
            account.put("ranked", String.valueOf(PaperAccounts.rank(a)));
            account.put("equityStr", PaperAccounts.money(a.totalAssets() == 0 ? 0 : a.marketValue() * 100 / a.totalAssets()) + "%");
            account.put("monthTradeNumber", String.valueOf(a.deals.size()));
            account.put("avgHoldingDay", "0");
            account.put("firstTradeTime", a.deals.isEmpty() ? "" : PaperAccounts.date(a.deals.get(0).time));
            account.put("lastTradeTime", last == null ? "" : PaperAccounts.date(last.time));
            List<Object> stocks = new ArrayList<>();
            for (PaperAccounts.Position pos : a.positions.values()) {
                MarketData.Security s = pos.security;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("innerCode", PaperAccounts.innerCode(s));
                m.put("stockCode", s.code);
                m.put("stockName", s.name);
                m.put("listId", String.valueOf(pos.listId));
                m.put("newPrice", PaperAccounts.price(s.last));
                m.put("perStockCost", PaperAccounts.price(pos.cost()));
                m.put("marketTotalPrice", PaperAccounts.money(pos.value()));
                m.put("actionAmount", String.valueOf(pos.amount));
                m.put("todaySellAmount", String.valueOf(a.sellable(s)));
                m.put("floatIncome", signed(pos.value() - pos.costTotal));
                m.put("floatYield", signed(pos.costTotal == 0 ? 0 : (pos.value() - pos.costTotal) * 100 / pos.costTotal));
                m.put("marketType", String.valueOf(PaperAccounts.marketId(s)));
                stocks.add(m);
            }
            List<Object> delegates = new ArrayList<>();
            for (PaperAccounts.Order o : a.orders) {
                if (o.state == PaperAccounts.OPEN) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("stockName", o.security.name);
                    m.put("stockCode", o.security.code);
                    m.put("InnerCode", PaperAccounts.innerCode(o.security));
                    m.put("DelegateID", String.valueOf(o.id));
                    m.put("DelegateAmount", String.valueOf(o.amount));
                    m.put("DelegateUnitPrice", PaperAccounts.price(o.price));
                    m.put("DelegateType", String.valueOf(o.type));
                    m.put("DelegateState", String.valueOf(o.state));
                    m.put("DelegateTime", PaperAccounts.date(o.time) + " " + PaperAccounts.time(o.time));
                    m.put("State", String.valueOf(o.state));
                    m.put("StateName", "未成交");
                    m.put("dealAmount", "0");
                    m.put("newPrice", PaperAccounts.price(o.security.last));
                    delegates.add(m);
                }
            }
            // The older account page (TradeVirtualActivity1, AccountDataParseUtil.parseAccount) reads the same account
            // under its own names: the totals at the top, the account's capitalised fields, stockListData, delegateData.
            double equity = a.totalAssets() == 0 ? 0 : a.marketValue() * 100 / a.totalAssets();
            Object[] older = {"AccountID", String.valueOf(a.accountId), "AddTime", PaperAccounts.date(a.opened),
                    "AvgHoldingDay", "0", "BackgroundUrl", "", "BeginDate", PaperAccounts.date(a.opened), "ContestID", "0",
                    "ContestName", "", "EndDate", "", "FirstTradeTime", account.get("firstTradeTime"), "Gender", "0",
                    "InitialNetAssets", PaperAccounts.money(PaperAccounts.START_CASH), "LastAssets", PaperAccounts.money(a.totalAssets()),
                    "LastVistTime", "", "LogoPhotoID", "", "LogoPhotoUrl", "", "Mobile", "", "Profit", signed(a.totalProfit()),
                    "Ranked", account.get("ranked"), "Slogan", "", "State", "0", "StockNumber", String.valueOf(a.positions.size()),
                    "TradeNumber", String.valueOf(a.deals.size()), "Type", "0", "UserID", userId,
                    "UserName", UserServerStandIn.nameOf(userId), "WinRatio", account.get("winRatio"),
                    "AvaliableAsset", account.get("avaliableAsset"), "MonthYield", account.get("monthYield"),
                    "MonthTradeNumber", account.get("monthTradeNumber"), "LastTradeTime", account.get("lastTradeTime"),
                    "Yield", account.get("yieldView"), "TodayProfit", account.get("todayProfit"),
                    "equity", PaperAccounts.money(equity), "title", account.get("titleName")};
            for (int i = 0; i < older.length; i += 2) {
                account.put((String) older[i], older[i + 1]);
            }
            List<Object> olderStocks = new ArrayList<>();
            for (PaperAccounts.Position pos : a.positions.values()) {
                MarketData.Security s = pos.security;
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("AccountID", String.valueOf(a.accountId));
                p.put("ActionAmount", String.valueOf(pos.amount));
                p.put("ContestID", "0");
                p.put("FirstTradingTime", PaperAccounts.date(pos.opened));
                p.put("FloatIncome", signed(pos.value() - pos.costTotal));
                p.put("FloatYield", signed(pos.costTotal == 0 ? 0 : (pos.value() - pos.costTotal) * 100 / pos.costTotal));
                p.put("InnerCode", PaperAccounts.innerCode(s));
                p.put("LastTradingTime", last == null ? "" : PaperAccounts.date(last.time));
                p.put("ListID", String.valueOf(pos.listId));
                p.put("MarketTotalPrice", PaperAccounts.money(pos.value()));
                p.put("StockCode", s.code);
                p.put("StockName", s.name);
                p.put("Market", String.valueOf(PaperAccounts.marketId(s)));
                p.put("TotalPrice", PaperAccounts.money(pos.costTotal));
                p.put("TodaySellAmount", String.valueOf(a.sellable(s)));
                p.put("UnitPrice", PaperAccounts.price(pos.cost()));
                p.put("UserID", userId);
                p.put("NowUnitPrice", PaperAccounts.price(s.last));
                olderStocks.add(p);
            }
            List<Object> olderDelegates = new ArrayList<>();
            for (PaperAccounts.Order o : a.orders) {
                if (o.state == PaperAccounts.OPEN) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("AccountID", String.valueOf(a.accountId));
                    d.put("DelegateAmount", String.valueOf(o.amount));
                    d.put("DelegateID", String.valueOf(o.id));
                    d.put("DelegateState", String.valueOf(o.state));
                    d.put("DelegateTotalPrice", PaperAccounts.money(o.price * o.amount));
                    d.put("DelegateType", String.valueOf(o.type));
                    d.put("DelegateUnitPrice", PaperAccounts.price(o.price));
                    d.put("DelegateTime", PaperAccounts.date(o.time) + " " + PaperAccounts.time(o.time));
                    d.put("StockCode", o.security.code);
                    d.put("StockName", o.security.name);
                    d.put("InnerCode", PaperAccounts.innerCode(o.security));
                    d.put("Market", String.valueOf(PaperAccounts.marketId(o.security)));
                    olderDelegates.add(d);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("accountData", java.util.Collections.singletonList(account));
            m.put("stockList", stocks);
            m.put("delegateList", delegates);
            m.put("historyList", new ArrayList<>());
            m.put("historyListSize", "0");
            m.put("totalMarketAssets", account.get("totalMarketAssets"));
            m.put("totalAssets", account.get("totalAssets"));
            m.put("position", PaperAccounts.money(equity));
            m.put("clearStockListTotal", "0");
            m.put("clearStockListData", new ArrayList<>());
            m.put("stockListData", olderStocks);
            m.put("delegateData", olderDelegates);
            return json(m);
        }
    }

    /**
     * The old main screen's first tab (GeniusActivity, request 57): the latest deals of the A-share paper accounts,
     * best account first, at most topn, each with its trader's yield and win rate.
     */
    private static String deals(StandInServer.Request request) {
        int topn = (int) Math.max(1, ContentStore.number(request.params.get("topn"), 20));
        List<Object> rows = new ArrayList<>();
        synchronized (PaperAccounts.class) {
            List<Object[]> all = new ArrayList<>();
            for (PaperAccounts.Account a : PaperAccounts.ranking("A")) {
                for (PaperAccounts.Deal d : a.deals) {
                    all.add(new Object[]{a, d});
                }
            }
            all.sort((x, y) -> ((PaperAccounts.Deal) y[1]).time.compareTo(((PaperAccounts.Deal) x[1]).time));
            for (Object[] x : all.subList(0, Math.min(topn, all.size()))) {
                PaperAccounts.Account a = (PaperAccounts.Account) x[0];
                PaperAccounts.Deal d = (PaperAccounts.Deal) x[1];
                MarketData.Security s = d.order.security;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("UserID", a.userId);
                m.put("UserName", UserServerStandIn.nameOf(a.userId));
                m.put("LogoPhotoUrl", "");
                m.put("AccountID", String.valueOf(a.accountId));
                m.put("HistoryID", String.valueOf(d.id));
                m.put("InnerCode", PaperAccounts.innerCode(s));
                m.put("StockCode", s.code);
                m.put("StockName", s.name);
                m.put("Market", String.valueOf(PaperAccounts.marketId(s)));
                m.put("AddTime", PaperAccounts.date(d.time) + " " + PaperAccounts.time(d.time));
                m.put("TransactionUnitPrice", PaperAccounts.price(d.price));
                m.put("TransactionAmount", String.valueOf(d.amount));
                m.put("MonthYieldTitle", "总收益");
                m.put("MonthYield", signed(a.yieldRate()) + "%");
                m.put("WinRatioTitle", "胜率");
                m.put("WinRatio", PaperAccounts.money(a.winRate()) + "%");
                m.put("Message0", d.order.type == PaperAccounts.BUY ? "买入" : "卖出");
                m.put("Message1", d.amount + "股 " + s.name + " " + PaperAccounts.price(d.price));
                rows.add(m);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("datas", rows);
        m.put("menudata", new ArrayList<>());
        m.put("bannerData", new ArrayList<>());
        return json(m);
    }

    /** The account overview (SimulateAccountEntity). */
    private static Map<String, Object> account(PaperAccounts.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalAssets", PaperAccounts.money(a.totalAssets()));
        // The stand-in keeps one day: today's profit is the profit since the account was opened.
        m.put("todayProfitAndLoss", signed(a.totalProfit()));
        m.put("todayProfitAndLossRate", signed(a.yieldRate()) + "%");
        m.put("totalProfit", PaperAccounts.money(a.totalProfit()));
        m.put("avaliableAsset", PaperAccounts.money(a.available()));
        m.put("totalProfitAndLoss", signed(a.positionProfit()));
        m.put("rank", String.valueOf(PaperAccounts.rank(a)));
        m.put("tradeRuleUrl", "");
        return m;
    }

    /** The positions with their summary (SimulateHoldingEntity). */
    private static Map<String, Object> holding(PaperAccounts.Account a) {
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("totalAssets", PaperAccounts.money(a.totalAssets()));
        summary.put("totalProfitAndLoss", signed(a.positionProfit()));
        summary.put("avaliableAsset", PaperAccounts.money(a.available()));
        summary.put("totalMarketPrice", PaperAccounts.money(a.marketValue()));
        summary.put("todayProfitAndLoss", signed(a.totalProfit()));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("summary", summary);
        m.put("items", positions(a));
        return m;
    }

    /** Each position (SimulateHoldingItemEntity): the current price in currentUnitPrice, the cost in unitPrice. */
    static List<Object> positions(PaperAccounts.Account a) {
        List<Object> items = new ArrayList<>();
        double total = a.totalAssets();
        for (PaperAccounts.Position pos : a.positions.values()) {
            MarketData.Security s = pos.security;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("stockCode", s.code);
            m.put("stockName", s.name);
            m.put("innerCode", PaperAccounts.innerCode(s));
            m.put("stockMarketPrice", PaperAccounts.money(pos.value()));
            m.put("holdingAmount", String.valueOf(pos.amount));
            m.put("tradeable", String.valueOf(a.sellable(s)));
            m.put("currentUnitPrice", (s.change() > 0 ? "+" : s.change() < 0 ? "-" : "") + PaperAccounts.price(s.last));
            m.put("unitPrice", PaperAccounts.price(pos.cost()));
            m.put("stockProfitAndLoss", signed(pos.value() - pos.costTotal));
            m.put("stockProfitAndLossRate", signed(pos.costTotal == 0 ? 0 : (pos.value() - pos.costTotal) * 100 / pos.costTotal) + "%");
            m.put("position", PaperAccounts.money(total == 0 ? 0 : pos.value() * 100 / total) + "%");
            m.put("listID", String.valueOf(pos.listId));
            m.put("market", PaperAccounts.marketId(s));
            items.add(m);
        }
        return items;
    }

    private static List<Object> orders(PaperAccounts.Account a, java.util.function.Predicate<PaperAccounts.Order> which, int page, int size) {
        List<Object> list = new ArrayList<>();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            PaperAccounts.Order o = a.orders.get(i);
            if (!which.test(o)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("stockCode", o.security.code);
            m.put("stockName", o.security.name);
            m.put("innerCode", PaperAccounts.innerCode(o.security));
            m.put("delegateAmount", String.valueOf(o.amount));
            m.put("delegateID", o.id);
            m.put("delegateState", o.state);
            m.put("delegateTime", PaperAccounts.date(o.time) + " " + PaperAccounts.time(o.time));
            m.put("delegateType", o.type);
            m.put("dealNumber", String.valueOf(o.dealAmount));
            m.put("delegateUnitPrice", PaperAccounts.price(o.price));
            m.put("avgPrice", o.dealAmount == 0 ? "0.00" : PaperAccounts.price(o.dealPrice));
            m.put("dgTime", PaperAccounts.time(o.time));
            m.put("market", PaperAccounts.marketId(o.security));
            list.add(m);
        }
        return page(list, page, size);
    }

    private static List<Object> deals(PaperAccounts.Account a, java.util.function.Predicate<PaperAccounts.Deal> which, int page, int size) {
        List<Object> list = new ArrayList<>();
        for (int i = a.deals.size() - 1; i >= 0; i--) {
            PaperAccounts.Deal d = a.deals.get(i);
            if (!which.test(d)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dealDate", PaperAccounts.date(d.time));
            m.put("dealTime", PaperAccounts.time(d.time));
            m.put("stockName", d.order.security.name);
            m.put("stockCode", d.order.security.code);
            m.put("unitPrice", PaperAccounts.price(d.price));
            m.put("amount", String.valueOf(d.amount));
            m.put("type", d.order.type);
            m.put("price", PaperAccounts.money(d.price * d.amount));
            m.put("innerCode", PaperAccounts.innerCode(d.order.security));
            m.put("market", PaperAccounts.marketId(d.order.security));
            m.put("listID", String.valueOf(d.id));
            list.add(m);
        }
        return page(list, page, size);
    }

    /** The users' ranking (NiurenRankDataEntity) from the A-share paper accounts: type 5 by win rate, else by yield. */
    private static List<Object> niurenRank(int rankType) {
        List<PaperAccounts.Account> ranking = PaperAccounts.ranking("A");
        if (rankType == 5) {
            ranking.sort((x, y) -> Double.compare(y.winRate(), x.winRate()));
        }
        List<Object> list = new ArrayList<>();
        for (PaperAccounts.Account a : ranking) {
            PaperAccounts.Deal last = a.lastDeal();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("accountID", String.valueOf(a.accountId));
            m.put("follow", "0");
            m.put("lastTradeStockName", last == null ? "" : last.order.security.name);
            m.put("lastTradeTime", last == null ? "" : PaperAccounts.time(last.time));
            m.put("maxRetreatRate", "0.00");
            m.put("profilePhotoUrl", "");
            m.put("userID", a.userId);
            m.put("userName", UserServerStandIn.nameOf(a.userId));
            m.put("winRate", PaperAccounts.money(a.winRate()));
            m.put("yieldRate", PaperAccounts.money(a.yieldRate()));
            list.add(m);
        }
        return list;
    }

    /**
     * The stocks the paper accounts trade (StockRankDataEntity): type 1 by the accounts holding each, 2 by its buys,
     * 3 by its sells; number is that count.
     */
    private static List<Object> stockRank(int type) {
        Map<MarketData.Security, Integer> counts = new LinkedHashMap<>();
        for (PaperAccounts.Account a : PaperAccounts.ranking("A")) {
            if (type == 1) {
                for (MarketData.Security s : a.positions.keySet()) {
                    counts.merge(s, 1, Integer::sum);
                }
            } else {
                for (PaperAccounts.Deal d : a.deals) {
                    if (d.order.type == (type == 2 ? PaperAccounts.BUY : PaperAccounts.SELL)) {
                        counts.merge(d.order.security, 1, Integer::sum);
                    }
                }
            }
        }
        List<Map.Entry<MarketData.Security, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((x, y) -> y.getValue() - x.getValue());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<MarketData.Security, Integer> e : entries) {
            MarketData.Security s = e.getKey();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("currentPrice", PaperAccounts.price(s.last));
            m.put("number", String.valueOf(e.getValue()));
            m.put("stockName", s.name);
            m.put("innerCode", PaperAccounts.innerCode(s));
            m.put("stockCode", s.code);
            m.put("updownRate", signed(s.changeRate()) + "%");
            m.put("market", PaperAccounts.marketId(s));
            list.add(m);
        }
        return list;
    }

    /** A user's results (SimulateUserEntity). */
    private static Map<String, Object> user(PaperAccounts.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalYieldRate", signed(a.yieldRate()) + "%");
        m.put("monthYieldRate", signed(a.yieldRate()) + "%");
        m.put("dayYieldRate", signed(a.yieldRate()) + "%");
        m.put("winRate", PaperAccounts.money(a.winRate()) + "%");
        m.put("ranked", String.valueOf(PaperAccounts.rank(a)));
        m.put("stockDealItems", adjustItems(a, 1, 3));
        m.put("stockHoldingItems", positions(a));
        m.put("stockDelegateItems", orders(a, o -> o.state == PaperAccounts.OPEN, 0, 0));
        m.put("hasAuth", false);
        m.put("authText", "");
        return m;
    }

    /** The deals of an account as adjustment records (SimulateAdjustItemEntity), newest first. */
    private static List<Object> adjustItems(PaperAccounts.Account a, int page, int size) {
        List<Object> list = new ArrayList<>();
        for (int i = a.deals.size() - 1; i >= 0; i--) {
            PaperAccounts.Deal d = a.deals.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dealType", d.order.type == PaperAccounts.SELL ? "卖" : "买");
            m.put("stockName", d.order.security.name);
            m.put("stockCode", d.order.security.code);
            m.put("dealDate", PaperAccounts.date(d.time) + " " + PaperAccounts.time(d.time));
            m.put("price", PaperAccounts.price(d.price));
            m.put("amount", String.valueOf(d.amount));
            m.put("innerCode", PaperAccounts.innerCode(d.order.security));
            m.put("market", PaperAccounts.marketId(d.order.security));
            m.put("listID", String.valueOf(d.id));
            list.add(m);
        }
        return page(list, page, size);
    }

    /**
     * The account's value against the Shanghai composite (ProfitChartDataEntity), newest first: the day before the
     * account was opened (the start cash, the index's previous close) and today.
     */
    private static Map<String, Object> profitChart(PaperAccounts.Account a) {
        MarketData.Security index = MarketData.find("SH", "000001");
        List<Object> days = new ArrayList<>();
        days.add(day(LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE), index.last, a.totalAssets()));
        days.add(day(index.days.get(index.days.size() - 1).date, index.prevClose, PaperAccounts.START_CASH));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dayProfits", days);
        return m;
    }

    private static Map<String, Object> day(String date, double index, double value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("date", date);
        m.put("hS300Value", PaperAccounts.money(index));
        m.put("combinationValue", PaperAccounts.money(value));
        return m;
    }

    /** The buy/sell page's snapshot of a stock (SimulateBSEntity): limits, five price levels, what can be traded. */
    private static String snapshot(PaperAccounts.Account a, MarketData.Security s) {
        Map<String, Object> m = snapshotOf(a, s);
        return flat(m == null ? refusal("没有这只股票") : m);
    }

    private static Map<String, Object> snapshotOf(PaperAccounts.Account a, MarketData.Security s) {
        if (s == null || !"A".equals(PaperAccounts.marketOf(s))) {
            return null;
        }
        Map<String, Object> m = refusal("");
        m.put("result", "1");
        m.put("accountID", String.valueOf(a.accountId));
        m.put("avaliableAsset", PaperAccounts.money(a.available()));
        m.put("innercode", PaperAccounts.innerCode(s));
        m.put("lastAssets", PaperAccounts.money(a.totalAssets()));
        m.put("limitDown", PaperAccounts.price(PaperAccounts.limitDown(s)));
        m.put("market", String.valueOf(PaperAccounts.marketId(s)));
        m.put("maxBuy", PaperAccounts.maxBuy(a, s, s.last));
        m.put("maxSell", a.sellable(s));
        m.put("nowv", PaperAccounts.price(s.last));
        m.put("openState", 1);
        m.put("rasingLimit", PaperAccounts.price(PaperAccounts.raisingLimit(s)));
        m.put("stockCode", s.code);
        m.put("stockName", s.name);
        m.put("positions", levels(s));
        return m;
    }

    /** Five asks a cent apart above the last price and five bids from it down, with volumes from the day's. */
    static Map<String, Object> levels(MarketData.Security s) {
        Map<String, Object> m = new LinkedHashMap<>();
        long lot = PaperAccounts.lot(s);
        for (int i = 1; i <= 5; i++) {
            m.put("ask" + i + "p", PaperAccounts.price(s.last + 0.01 * i));
            m.put("ask" + i + "v", String.valueOf(Math.max(1, s.volume / (lot * 4000 * (i + 1)))));
        }
        for (int i = 1; i <= 5; i++) {
            m.put("bid" + i + "p", PaperAccounts.price(s.last - 0.01 * (i - 1)));
            m.put("bid" + i + "v", String.valueOf(Math.max(1, s.volume / (lot * 4000 * i))));
        }
        return m;
    }

    /** Order entry: innerCode, price, amount, type (1 buy, 2 sell). */
    private static String addOrder(PaperAccounts.Account a, Map<String, String> p) {
        MarketData.Security s = PaperAccounts.byInnerCode(or(p.get("innerCode"), ""));
        int type = number(p.get("type"), 0);
        if (type != PaperAccounts.BUY && type != PaperAccounts.SELL) {
            return entity("0", "委托类型不正确", "");
        }
        try {
            PaperAccounts.Order o = PaperAccounts.place(a, s, type, decimal(p.get("price")), number(p.get("amount"), 0));
            return entity("1", orderMessage(o), "");
        } catch (PaperAccounts.Refusal r) {
            return entity("0", r.getMessage(), "");
        }
    }

    /** What the app shows after an order: its number, then whether it filled (the app breaks the text at "，"). */
    static String orderMessage(PaperAccounts.Order o) {
        return "委托成功，委托编号：" + o.id + "，" + (o.state == PaperAccounts.FILLED
                ? "已成交" + o.dealAmount + "股，成交价" + PaperAccounts.price(o.dealPrice) : "未成交，等待成交");
    }

    private static String cancelOrder(PaperAccounts.Account a, String id) {
        try {
            PaperAccounts.cancel(a, number(id, 0));
            return entity("1", "撤单成功", "");
        } catch (PaperAccounts.Refusal r) {
            return entity("0", r.getMessage(), "");
        }
    }

    /** The stock search (SimulateSearchEntity): the A-shares whose code starts with, or name holds, the words. */
    private static String search(StandInServer.Request request) {
        String q = or(request.params.get("q"), "").trim();
        List<Object> list = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            if (q.isEmpty() || s.isIndex() || !"A".equals(PaperAccounts.marketOf(s))
                    || !(s.code.startsWith(q) || s.name.contains(q))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("innercode", PaperAccounts.innerCode(s));
            m.put("stockcode", s.code);
            m.put("stockname", s.name);
            m.put("market", String.valueOf(PaperAccounts.marketId(s)));
            m.put("stocktype", "1");
            m.put("beforetradingstatus", 0);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "1");
        m.put("q", q);
        m.put("market", "");
        m.put("list", list);
        return json(m);
    }

    /** The chosen stock's quote (SimulateQuoteEntity), its day's prices newest first (the app reverses them). */
    private static String quote(StandInServer.Request request) {
        MarketData.Security s = PaperAccounts.byInnerCode(or(request.params.get("code"), ""));
        if (s == null) {
            return null;
        }
        String day = LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        List<Object> points = new ArrayList<>();
        double amount = 0;
        long volume = 0;
        for (int i = 0; i < s.minutes.length; i++) {
            long step = s.volume / s.minutes.length;
            volume += step;
            amount += step * s.minutes[i];
            int minutes = 9 * 60 + 30 + 5 * i + (i > 24 ? 90 : 0);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("times", day + String.format(Locale.ROOT, "%02d%02d00", minutes / 60, minutes % 60));
            m.put("curp", PaperAccounts.price(s.minutes[i]));
            m.put("curvalue", PaperAccounts.price(amount / volume));
            m.put("curvol", String.valueOf(step));
            points.add(0, m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("openstatus", "1");
        m.put("openstatustext", "交易中");
        m.put("nowv", PaperAccounts.price(s.last));
        m.put("updown", signed(s.change()));
        m.put("updownrate", signed(s.changeRate()) + "%");
        m.put("preclose", PaperAccounts.price(s.prevClose));
        m.put("timedata", points);
        return json(m);
    }

    // ---- answers and values

    /** The answer envelope of the paper-trade API (BaseEntity): result "1" is success. */
    static String entity(String result, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "1".equals(result) ? "0" : "1");
        m.put("message", message);
        m.put("result", result);
        m.put("data", data);
        return json(m);
    }

    /** A flat answer with the envelope's fields at the top. */
    static Map<String, Object> refusal(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", message.isEmpty() ? "0" : "1");
        m.put("message", message);
        m.put("result", message.isEmpty() ? "1" : "0");
        return m;
    }

    static String flat(Map<String, Object> m) {
        return json(m);
    }

    static List<Object> page(List<Object> list, int page, int size) {
        if (size <= 0) {
            return list;
        }
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    static String signed(double v) {
        return (v > 0.004 ? "+" : "") + PaperAccounts.money(v);
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static double decimal(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String or(String s, String otherwise) {
        return s == null || s.isEmpty() ? otherwise : s;
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
    static String json(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    private static void write(StringBuilder b, Object v) {
        if (v == null) {
            b.append("null");
        } else if (v instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(first ? "" : ",");
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                first = false;
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) {
                b.append(first ? "" : ",");
                write(b, o);
                first = false;
            }
            b.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            b.append(v);
        } else {
            b.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    b.append('\\').append(c);
                } else if (c < 0x20) {
                    b.append(String.format("\\u%04x", (int) c));
                } else {
                    b.append(c);
                }
            }
            b.append('"');
        }
    }
}
