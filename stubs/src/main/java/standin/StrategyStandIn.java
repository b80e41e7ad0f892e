/*
 * Stand-in for the stock-picking strategies' servers, which can't be had here: the A-share smart picking page and
 * its indicator picks and the feature themes (api: selstock, NetworkClient2 requests 744, 746, 771, 774), their subscription (strategy.quantdata:
 * IntelligentStock/Subscribe, 748/749), and the HK/US strategies of the quote service (api.quote-service: the
 * strategy lists, a strategy's detail, subscribing and the user's strategies; a HK/US strategy's page, HKUSAPI/HKUS
 * GetStrategyMainInfo and GetReturnRateHistory, on the hosts that requests 563/564 and EmotionService name). Not those servers: the strategies are
 * the rows of standin/quant.tsv, each a rule over a security's daily closes and volumes (a ten-day breakout, the
 * moving averages in order, a rebound under the ten-day average, a volume surge, a five-day gain), applied to the
 * market data (standin/market.tsv): a strategy picks the securities its rule holds for today, its win rate is the
 * share of past signals followed by a rising day, its trend the return of its picks day by day. Subscriptions are
 * kept in memory by user.
 */
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.JsonText.arr;
import static standin.JsonText.fixed;
import static standin.JsonText.obj;
import static standin.JsonText.signed;

final class StrategyStandIn implements StandInServer.Route {

    /** A strategy of the data file. */
    static final class Strategy {
        final String id, market, name, desc, rule, memo;
        final List<String> tags = new ArrayList<>();

        Strategy(String[] f) {
            id = f[1];
            market = f[2];
            name = f[3];
            desc = f[4];
            for (String t : f[5].split(",")) {
                tags.add(t);
            }
            rule = f[6];
            memo = f[7];
        }
    }

    /** (user, strategy id) pairs subscribed. */
    private static final Set<String> SUBSCRIBED = new HashSet<>();

    static List<Strategy> strategies(String market) {
        List<Strategy> list = new ArrayList<>();
        for (String[] f : JsonText.rows("quant.tsv")) {
            if ("strategy".equals(f[0]) && (market == null || market.equals(f[2]))) {
                list.add(new Strategy(f));
            }
        }
        return list;
    }

    static Strategy byId(String id) {
        for (Strategy s : strategies(null)) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    // ---- the rules

    /** A security's daily closes, oldest first, today's last price at the end. */
    static double[] closes(MarketData.Security s) {
        double[] c = new double[s.days.size() + 1];
        for (int i = 0; i < s.days.size(); i++) {
            c[i] = s.days.get(i).close;
        }
        c[c.length - 1] = s.last;
        return c;
    }

    static double[] volumes(MarketData.Security s) {
        double[] v = new double[s.days.size() + 1];
        for (int i = 0; i < s.days.size(); i++) {
            v[i] = s.days.get(i).volume;
        }
        v[v.length - 1] = s.volume;
        return v;
    }

    private static double average(double[] a, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += a[i];
        }
        return sum / (to - from);
    }

    /** Whether the rule holds on day t of the series (t counts from the oldest). */
    static boolean holds(String rule, double[] c, double[] v, int t) {
        if (t < 10) {
            return false;
        }
        switch (rule) {
            case "breakout": {
                double max = 0;
                for (int i = t - 10; i < t; i++) {
                    max = Math.max(max, c[i]);
                }
                return c[t] > max;
            }
            case "ma":
                return c[t] > average(c, t - 4, t + 1) && average(c, t - 4, t + 1) > average(c, t - 9, t + 1);
            case "rebound":
                return c[t] < average(c, t - 9, t + 1) && c[t] > c[t - 1];
            case "volume":
                return v[t] > 1.2 * average(v, t - 5, t) && c[t] > c[t - 1];
            case "strong":
                return c[t] / c[t - 5] - 1 > 0.03;
            default:
                return false;
        }
    }

    /** The securities of a market (A: Shanghai and Shenzhen) that are stocks. */
    static List<MarketData.Security> universe(String market) {
        List<MarketData.Security> list = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            boolean in = "A".equals(market) ? "SH".equals(s.market) || "SZ".equals(s.market) : market.equals(s.market);
            if (in && !s.isIndex()) {
                list.add(s);
            }
        }
        return list;
    }

    /** The securities the strategy picks today. */
    static List<MarketData.Security> picks(Strategy st) {
        List<MarketData.Security> list = new ArrayList<>();
        for (MarketData.Security s : universe(st.market)) {
            double[] c = closes(s);
            if (holds(st.rule, c, volumes(s), c.length - 1)) {
                list.add(s);
            }
        }
        return list;
    }

    /** The share (percent) of the strategy's past signals that the next day's close rose after. */
    static double winRate(Strategy st) {
        int signals = 0;
        int wins = 0;
        for (MarketData.Security s : universe(st.market)) {
            double[] c = closes(s);
            double[] v = volumes(s);
            for (int t = 10; t < c.length - 1; t++) {
                if (holds(st.rule, c, v, t)) {
                    signals++;
                    wins += c[t + 1] > c[t] ? 1 : 0;
                }
            }
        }
        return signals == 0 ? 0 : wins * 100.0 / signals;
    }

    /** The strategy's picks return, day by day: the average next-day change of the stocks it picked (percent). */
    static double[] dailyReturns(Strategy st) {
        List<MarketData.Security> all = universe(st.market);
        int n = all.isEmpty() ? 0 : closes(all.get(0)).length;
        double[] r = new double[n];
        for (int t = 11; t < n; t++) {
            double sum = 0;
            int k = 0;
            for (MarketData.Security s : all) {
                double[] c = closes(s);
                if (c.length == n && holds(st.rule, c, volumes(s), t - 1)) {
                    sum += (c[t] - c[t - 1]) * 100 / c[t - 1];
                    k++;
                }
            }
            r[t] = k == 0 ? 0 : sum / k;
        }
        return r;
    }

    static String marketCode(MarketData.Security s) {
        return "HK".equals(s.market) ? "6" : "US".equals(s.market) ? "8" : QuantDataStandIn.marketCode(s);
    }

    static boolean subscribed(String user, String id) {
        synchronized (SUBSCRIBED) {
            return SUBSCRIBED.contains(user + "/" + id);
        }
    }

    @Override
    public String answer(StandInServer.Request request) {
        String path = request.path.toLowerCase();
        String user = JsonText.param(request, "usertoken", JsonText.param(request, "userToken", ""));
        if (request.host.startsWith("api.stockapp.")) {
            switch (path) {
                case "/selstock/v1/stockpic.ashx":
                    return pickPage(user);
                case "/selstock/v1/basedetail.ashx":
                    return JsonText.write(obj("success", true, "errormsg", "", "data", pickItems(user, false),
                            "risktext", RISK));
                case "/selstock/mychoicestrategies.ashx":
                    return JsonText.write(obj("success", true, "errormsg", "", "data", pickItems(user, true),
                            "risktext", RISK));
                case "/selstock/v1/featurethemedetail.ashx":
                    return JsonText.write(obj("data", themeItems(user), "risktext", RISK));
                default:
                    return null;
            }
        }
        if (request.host.startsWith("strategy.quantdata.") && path.startsWith("/intelligentstock/subscribe/")) {
            return subscribe(user, JsonText.param(request, "strategyId", ""), path.endsWith("/sub"));
        }
        if (request.host.startsWith("strategy.quantdata.") && path.equals("/astock/strategylist.ashx")) {
            // strategyType 2: the HK and US strategies (the quant page of the HK/US market), else the A-share ones
            boolean foreign = JsonText.intParam(request, "strategyType", 1) == 2;
            List<Object> list = new ArrayList<>();
            for (Strategy st : strategies(null)) {
                if ("A".equals(st.market) != foreign) {
                    list.add(obj("strategyName", st.name, "winRate", fixed(winRate(st), 2) + "%",
                            "strategyId", Integer.parseInt(st.id), "analyzeType", st.tags.get(0), "outline", st.desc));
                }
            }
            return JsonText.write(obj("data", list));
        }
        if (path.startsWith("/hkusapi/hkus/get")) {
            // a HK/US strategy's page (HKUSStrategyActivity: requests 563/564, EmotionService)
            Strategy st = byId(JsonText.param(request, "strategyId", ""));
            if (st == null || "A".equals(st.market)) {
                return JsonText.write(obj("code", 1, "info", "策略不存在", "data", null));
            }
            if (path.equals("/hkusapi/hkus/getstrategymaininfo.ashx")) {
                return JsonText.write(obj("code", 0, "info", "", "data", mainInfo(st,
                        subscribed(JsonText.param(request, "niuguId", ""), st.id))));
            }
            if (path.equals("/hkusapi/hkus/getreturnratehistory.ashx")) {
                return JsonText.write(obj("code", 0, "info", "", "data", obj("lines",
                        returnLines(st, JsonText.intParam(request, "period", 0)))));
            }
        }
        if (request.host.startsWith("api.quote-service.")) {
            switch (path) {
                case "/strategy/strategystock.ashx": {
                    String market = JsonText.intParam(request, "type", 0) == 0 ? "HK" : "US";
                    int page = Math.max(1, JsonText.intParam(request, "page", 1));
                    int size = Math.max(1, JsonText.intParam(request, "size", 20));
                    List<Object> list = new ArrayList<>();
                    List<Strategy> all = strategies(market);
                    for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                        list.add(entity(all.get(i), user, false));
                    }
                    return JsonText.write(obj("code", "0", "message", "", "data", list));
                }
                case "/strategy/strategydetail2.ashx": {
                    Strategy st = byId(JsonText.param(request, "sid", ""));
                    if (st == null) {
                        return JsonText.write(obj("code", "0", "message", "策略不存在", "data", null));
                    }
                    return JsonText.write(obj("code", "0", "message", "", "data", entity(st, user, true)));
                }
                case "/strategy/strategysubscribe.ashx": {
                    Strategy st = byId(JsonText.param(request, "sid", ""));
                    if (st == null) {
                        return JsonText.write(obj("code", "1", "message", "策略不存在", "data", null));
                    }
                    setSubscribed(user, st.id, JsonText.intParam(request, "type", 1) == 1);
                    return JsonText.write(obj("code", "0", "message", "", "data", entity(st, user, false)));
                }
                case "/strategy/userstrategy.ashx": {
                    List<Object> list = new ArrayList<>();
                    for (Strategy st : strategies(null)) {
                        if (!"A".equals(st.market) && subscribed(user, st.id)) {
                            list.add(entity(st, user, false));
                        }
                    }
                    return JsonText.write(obj("code", "0", "message", "", "data", list));
                }
                default:
                    return null;
            }
        }
        return null;
    }

    static final String RISK = "以上内容由量化模型根据历史行情计算得出，仅供参考，不构成投资建议。股市有风险，投资需谨慎。";

    private static void setSubscribed(String user, String id, boolean on) {
        synchronized (SUBSCRIBED) {
            if (on) {
                SUBSCRIBED.add(user + "/" + id);
            } else {
                SUBSCRIBED.remove(user + "/" + id);
            }
        }
    }

    /** 748/749: subscribing needs a user and an existing strategy. */
    private static String subscribe(String user, String id, boolean on) {
        if (user.isEmpty()) {
            return JsonText.write(obj("code", "401", "message", "请先登录", "successBoo", false));
        }
        if (byId(id) == null) {
            return JsonText.write(obj("code", "404", "message", "策略不存在", "successBoo", false));
        }
        setSubscribed(user, id, on);
        return JsonText.write(obj("code", "200", "message", on ? "订阅成功" : "已取消订阅", "successBoo", true));
    }

    // ---- the A-share picking page

    /** A picked stock as the picking page shows it: picked at yesterday's close, its gain since. */
    private static Map<String, Object> pickStock(MarketData.Security s) {
        return obj("innercode", s.code, "stockcode", s.code, "stockname", s.name,
                "selectedtime", s.days.get(s.days.size() - 1).date.substring(4, 6) + "-" + s.days.get(s.days.size() - 1).date.substring(6),
                "highestupdownrate", signed((s.high - s.prevClose) * 100 / s.prevClose, 2) + "%", "isuserstock", 0);
    }

    private static List<Object> pickItems(String user, boolean mineOnly) {
        List<Object> list = new ArrayList<>();
        for (Strategy st : strategies("A")) {
            if (mineOnly && !subscribed(user, st.id)) {
                continue;
            }
            List<Object> stocks = new ArrayList<>();
            for (MarketData.Security s : picks(st)) {
                stocks.add(pickStock(s));
            }
            list.add(obj("id", st.id, "name", st.name, "shortdesc", st.desc, "tags", st.tags,
                    "winrate", fixed(winRate(st), 1) + "%", "issubscribe", subscribed(user, st.id) ? 1 : 0,
                    "status", stocks.isEmpty() ? 0 : 1, "stocks", stocks, "strategecopy", st.memo,
                    "islock", 0, "unlocktype", 0, "unlockgourl", "", "hasrecord", 1));
        }
        return list;
    }

    /** 774 (QuantTacticsListResponse): the A-share strategies as the feature themes list shows them. */
    private static List<Object> themeItems(String user) {
        List<Object> list = new ArrayList<>();
        for (Strategy st : strategies("A")) {
            List<Object> stocks = new ArrayList<>();
            for (MarketData.Security s : picks(st)) {
                stocks.add(obj("stockName", s.name, "highestupdownrate",
                        signed((s.high - s.prevClose) * 100 / s.prevClose, 2) + "%"));
            }
            list.add(obj("id", st.id, "strategyId", st.id, "name", st.name, "shortdesc", st.desc, "tags", st.tags,
                    "winRate", fixed(winRate(st), 1) + "%", "isSubscribe", subscribed(user, st.id) ? 1 : 0,
                    "status", "0", "stockPool", stocks, "strategecopy", st.memo, "islock", 0, "unlocktype", 0,
                    "unlockgourl", ""));
        }
        return list;
    }

    /** 744: today's best two strategies and all of them, with their picks. */
    private static String pickPage(String user) {
        List<Object> items = pickItems(user, false);
        List<Object> today = new ArrayList<>();
        for (Object o : items) {
            @SuppressWarnings("unchecked")
            Map<String, Object> item = new java.util.LinkedHashMap<>((Map<String, Object>) o);
            if (((List<?>) item.get("stocks")).isEmpty() || today.size() == 2) {
                continue;
            }
            item.put("recomreason", item.get("shortdesc"));
            item.put("selecttype", 1);
            item.put("iscourse", 0);
            item.put("button", (Integer) item.get("issubscribe") == 1 ? "已订阅" : "订阅");
            item.put("subshortdesc", "");
            item.put("backgroundpic", "");
            item.put("morestrtip", "更多指标选股");
            item.put("subawardtip", "");
            today.add(item);
        }
        return JsonText.write(obj("TodaySelect", today, "EventSelectionIndex", null,
                "RiseLimitAnalyzeStockIndex", arr(), "StrategySelectionIndex", items, "QuantitySelectionIndexVm", arr(),
                "IndexBanner", null, "risktext", RISK, "hasbanner", 0));
    }

    // ---- the HK/US strategies

    /** A StrategyEntity: its numbers from its picks and rule; with detail, its stocks and its trend. */
    private static Map<String, Object> entity(Strategy st, String user, boolean detail) {
        double[] r = dailyReturns(st);
        double total = 1;
        double max = 0;
        double peak = 1;
        double drawdown = 0;
        List<Object> trend = new ArrayList<>();
        MarketData.Security sample = universe(st.market).isEmpty() ? null : universe(st.market).get(0);
        for (int t = 11; t < r.length; t++) {
            total *= 1 + r[t] / 100;
            max = Math.max(max, r[t]);
            peak = Math.max(peak, total);
            drawdown = Math.max(drawdown, (peak - total) / peak);
            if (detail && sample != null) {
                String date = t < sample.days.size() ? sample.days.get(t).date : FuturesStandIn.tradingDay()
                        .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
                trend.add(obj("value", fixed((total - 1) * 100, 2), "time", date, "idxValue", "0"));
            }
        }
        List<Object> stocks = new ArrayList<>();
        for (MarketData.Security s : picks(st)) {
            stocks.add(obj("footer", false, "innerCode", s.code, "stockCode", s.code, "stockName", s.name,
                    "market", marketCode(s), "pickPrice", fixed(s.prevClose, 2),
                    "totalUpDownRate", signed(s.changeRate(), 2) + "%", "delay", 1, "nowPrice", fixed(s.last, 2),
                    "upDownRate", signed(s.changeRate(), 2) + "%", "totalReturnRate", signed(s.changeRate(), 2) + "%",
                    "todayReturnRate", signed(s.changeRate(), 2) + "%"));
        }
        String market = "HK".equals(st.market) ? "6" : "8";
        return obj("strategyId", st.id, "sourceType", 0, "strategyName", st.name, "strategyType", "0",
                "isTopPadding", false, "maxReturnRate", signed(max, 2) + "%", "stockList", stocks,
                "statsList", arr(), "totalUpDownRate", signed((total - 1) * 100, 2) + "%",
                "trendFrom", trend.isEmpty() ? "" : String.valueOf(((Map<?, ?>) trend.get(0)).get("time")),
                "trendTo", trend.isEmpty() ? "" : String.valueOf(((Map<?, ?>) trend.get(trend.size() - 1)).get("time")),
                "winRate", fixed(winRate(st), 2) + "%", "trendList", trend, "warnText", RISK, "trendBarList", arr(),
                "memo", st.memo, "isSubscribed", subscribed(user, st.id) ? 1 : 0, "parentPosition", 0,
                "annualReturnRate", signed((total - 1) * 100 * 12, 2) + "%", "dayReturnRate", signed(r[r.length - 1], 2) + "%",
                "excessRateText", "超额收益", "excessReturnRate", signed((total - 1) * 100, 2) + "%", "market", market,
                "maxDrawdown", fixed(drawdown * 100, 2) + "%", "position", stocks.isEmpty() ? "0%" : "100%",
                "sharpRatio", "--", "totalReturnRate", signed((total - 1) * 100, 2) + "%");
    }

    /** A day's compounded return (percent) of the strategy over the days from..to of its daily returns. */
    private static double compound(double[] r, int from, int to) {
        double total = 1;
        for (int t = Math.max(11, from); t < to; t++) {
            total *= 1 + r[t] / 100;
        }
        return (total - 1) * 100;
    }

    /**
     * 563: a HK/US strategy's page: its title and rule, its return today, over the last 20 days and since the data
     * starts, its picks of today (current positions, bought at yesterday's close) and its past picks (each held one
     * day, with that day's gain), newest first.
     */
    private static Map<String, Object> mainInfo(Strategy st, boolean subscribed) {
        double[] r = dailyReturns(st);
        int n = r.length;
        List<MarketData.Security> all = universe(st.market);
        List<Object> current = new ArrayList<>();
        List<Object> history = new ArrayList<>();
        for (MarketData.Security s : all) {
            double[] c = closes(s);
            double[] v = volumes(s);
            for (int t = c.length - 1; t >= 10; t--) {
                if (!holds(st.rule, c, v, t)) {
                    continue;
                }
                String date = t < s.days.size() ? s.days.get(t).date : FuturesStandIn.tradingDay()
                        .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
                date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
                boolean today = t == c.length - 1;
                double income = today ? (s.last - c[t - 1]) * 100 / c[t - 1] : (c[t + 1] - c[t]) * 100 / c[t];
                Map<String, Object> row = obj("name", s.name, "symbol", s.code, "price", fixed(c[t], 2),
                        "posType", today ? "持有" : "卖出", "vol", "100", "income", fixed(income, 2),
                        "tradeDate", date, "market", marketCode(s), "innercode", s.code);
                (today ? current : history).add(row);
            }
        }
        history.sort((a, b) -> String.valueOf(((Map<?, ?>) b).get("tradeDate")).compareTo(String.valueOf(((Map<?, ?>) a).get("tradeDate"))));
        double day = n == 0 ? 0 : r[n - 1];
        double month = compound(r, n - 20, n);
        double year = compound(r, 0, n);
        String from = all.isEmpty() ? "" : all.get(0).days.get(11).date;
        return obj("isSubscribed", subscribed,
                "titleInfo", obj("title", st.name, "subTitle", ("HK".equals(st.market) ? "港股" : "美股") + " · " + String.join(" ", st.tags),
                        "summary", st.desc, "effectDate", from.isEmpty() ? "" : from.substring(0, 4) + "-" + from.substring(4, 6) + "-" + from.substring(6),
                        "description", st.memo, "createrInfo", "量化模型（规则：" + st.desc + "）"),
                "summaryReturnRate", obj("dayPercent", signed(day, 2) + "%", "monthPercent", signed(month, 2) + "%",
                        "yearPercent", signed(year, 2) + "%", "dayUpDown", fixed(day, 2), "monthUpDown", fixed(month, 2),
                        "yearUpDown", fixed(year, 2)),
                "pushInfo", obj("tip", subscribed ? "盘中实时推送调仓" : "订阅后推送调仓", "allowTradeTimePush", false),
                "currPosList", current, "historyPosList", history);
    }

    /** 564: the strategy's compounded return day by day against its market's index over the period's days. */
    private static List<Object> returnLines(Strategy st, int period) {
        double[] r = dailyReturns(st);
        MarketData.Security index = MarketData.find(st.market, "HK".equals(st.market) ? "HSI" : "IXIC");
        List<Object> lines = new ArrayList<>();
        int from = period <= 0 ? 11 : Math.max(11, r.length - period * 20);
        double total = 1;
        for (int t = from; t < r.length; t++) {
            total *= 1 + r[t] / 100;
            double base = 0;
            String date = FuturesStandIn.tradingDay().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            double[] c = index == null ? new double[0] : closes(index);
            if (t < c.length) {
                base = (c[t] - c[from - 1]) * 100 / c[from - 1];
                date = t < index.days.size() ? index.days.get(t).date : date;
            }
            lines.add(obj("date", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) + " 00:00:00",
                    "strategyPercent", Double.parseDouble(fixed((total - 1) * 100, 2)), "baseEtfPercent",
                    Double.parseDouble(fixed(base, 2))));
        }
        return lines;
    }
}
