/*
 * Stand-in for the quant services' servers (api: the AI stock-move record and its alerts, the reversal signals, the
 * stock page's DK daily bars;
 * lh: the linked stocks and a linked pair's detail, the DK long/short entrance, today's pool, the pool's web page and a stock's DK detail), which can't be had here. Not that server: the answers are computed from the
 * request and the market data (standin/market.tsv): moves are the five-minute steps of a stock's day beyond a
 * threshold, long/short signals follow a stock's close against its moving averages. The services' paid parts answer
 * unpaid (trial or buy) unless a test's own call set the user paid (QuantPaid). A course's own page (lh /course/<id>,
 * and api /course/intro for a course that ServiceStore does not sell) is its course row of standin/quant.tsv.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.JsonText.fixed;
import static standin.JsonText.obj;
import static standin.JsonText.signed;

final class QuantServiceStandIn implements StandInServer.Route {

    /** A five-minute step of this size (percent) is a move worth recording. */
    static final double MOVE = 0.4;

    /** The product ids (courses) of the paid services. */
    static final String LINKED_COURSE = "5431";
    static final String REVERSE_COURSE = "6401";

    @Override
    public String answer(StandInServer.Request request) {
        String path = request.path.toLowerCase();
        String user = JsonText.param(request, "usertoken", JsonText.param(request, "userToken", ""));
        if (request.host.startsWith("lh.") && path.equals("/coupling/stockpool/last")) {
            return linkedStocks(user);
        }
        if (request.host.startsWith("lh.") && path.equals("/coupling/stock/detail")) {
            return linkedDetail(user, JsonText.param(request, "code", ""));
        }
        if (request.host.startsWith("lh.") && path.equals("/longshort/stock/kdjdetail")) {
            return dkDetail(user, JsonText.param(request, "code", ""));
        }
        if (request.host.startsWith("lh.") && path.equals("/entrance/menu")) {
            return dkEntrance(user);
        }
        if (request.host.startsWith("lh.") && path.equals("/longshort/pool")) {
            return dkPoolPage(QuantPaid.isPaid(user, DK_COURSE));
        }
        if (request.host.startsWith("lh.") && path.equals("/longshort/rank/todaypool")) {
            return dkTodayPool(user);
        }
        if (request.host.startsWith("lh.") && path.startsWith("/course/")) {
            return coursePage(request.path.substring("/course/".length()), user);
        }
        if (!request.host.startsWith("api.")) {
            return null;
        }
        switch (path) {
            case "/subscribe/signalscoreget.ashx":
                return reversal(user, JsonText.intParam(request, "pageIndex", 1), JsonText.intParam(request, "pageSize", 10));
            case "/dk/kline": {
                // the stock page's 多空 tab (request 806): the stock's daily bars; no signal for an unpaid user
                MarketData.Security s = MarketData.byInnerCode(JsonText.param(request, "code", ""));
                return Json.write(s == null ? Json.obj("timedata", Json.arr())
                        : StockPageStandIn.kline(s, JsonText.intParam(request, "type", 5), JsonText.intParam(request, "count", 200)));
            }
            case "/stockmove/list":
                return stockMoves();
            case "/stockmove/subscription/add":
            case "/stockmove/subscription/remove":
                // the move alerts' subscription, kept for the user (a device token for a guest)
                if (user.isEmpty()) {
                    return JsonText.write(obj("code", "401", "message", "请先登录"));
                }
                synchronized (MOVE_SUBSCRIBERS) {
                    if (path.endsWith("/add")) {
                        MOVE_SUBSCRIBERS.add(user);
                    } else {
                        MOVE_SUBSCRIBERS.remove(user);
                    }
                }
                return JsonText.write(obj("code", "200", "message", path.endsWith("/add") ? "订阅成功" : "已取消订阅"));
            case "/stockmove/subscription/issubscription":
                synchronized (MOVE_SUBSCRIBERS) {
                    return JsonText.write(obj("data", obj("issubscription", MOVE_SUBSCRIBERS.contains(user) ? 1 : 0)));
                }
            default:
                return null;
        }
    }

    /** The users that subscribed to the move alerts. */
    private static final java.util.Set<String> MOVE_SUBSCRIBERS = new java.util.HashSet<>();

    // ---- linked stocks (联动金股): pairs of stocks whose daily returns move together

    /** The correlation of two securities' daily returns over the market data's days. */
    static double correlation(MarketData.Security a, MarketData.Security b) {
        double[] ca = StrategyStandIn.closes(a);
        double[] cb = StrategyStandIn.closes(b);
        int n = Math.min(ca.length, cb.length) - 1;
        double[] ra = new double[n];
        double[] rb = new double[n];
        double ma = 0;
        double mb = 0;
        for (int i = 0; i < n; i++) {
            ra[i] = ca[i + 1] / ca[i] - 1;
            rb[i] = cb[i + 1] / cb[i] - 1;
            ma += ra[i] / n;
            mb += rb[i] / n;
        }
        double cov = 0;
        double va = 0;
        double vb = 0;
        for (int i = 0; i < n; i++) {
            cov += (ra[i] - ma) * (rb[i] - mb);
            va += (ra[i] - ma) * (ra[i] - ma);
            vb += (rb[i] - mb) * (rb[i] - mb);
        }
        return va == 0 || vb == 0 ? 0 : cov / Math.sqrt(va * vb);
    }

    /**
     * The linked stocks of the day: for each pair of A stocks that moved together (correlation of their daily
     * returns at least 0.1), the one that lagged its partner today by a point or nearly: a buy signal when the partner
     * rose more, a sell signal when it fell more; a stock once a list, with its closest partner. The service's paid state is the user's (QuantPaid); unpaid users may try it.
     */
    private static String linkedStocks(String user) {
        List<Object> buy = new ArrayList<>();
        List<Object> sell = new ArrayList<>();
        List<MarketData.Security> stocks = QuantDataStandIn.aStocks();
        for (int i = 0; i < stocks.size(); i++) {
            for (int j = 0; j < stocks.size(); j++) {
                MarketData.Security a = stocks.get(i);
                MarketData.Security b = stocks.get(j);
                double corr = correlation(a, b);
                if (i == j || corr < 0.1) {
                    continue;
                }
                double gap = b.changeRate() - a.changeRate();
                List<Object> into = gap > 0 ? buy : sell;
                boolean listed = false;
                for (Object o : into) {
                    listed |= a.code.equals(((Map<?, ?>) o).get("stockcode"));
                }
                if (Math.abs(gap) < 0.8 || listed) {
                    continue;
                }
                into.add(obj("stockname", a.name, "stockcode", a.code, "innercode", a.code,
                        "market", QuantDataStandIn.marketCode(a), "industryname", QuantDataStandIn.industry(a.code),
                        "price", signed(a.changeRate(), 2) + "%", "relationindex", String.valueOf(Math.round(corr * 100)),
                        "relationinnercode", b.code, "chg", signed(b.changeRate(), 2) + "%", "date", QuantDataStandIn.lastDate(),
                        "direction", gap > 0 ? "1" : "-1", "count", "1", "hisListDate", "", "hisListSize", "0",
                        "closingdatechg", signed(a.changeRate(), 2) + "%"));
            }
        }
        boolean paid = QuantPaid.isPaid(user, LINKED_COURSE);
        return JsonText.write(obj("result", 1, "message", "", "customerserviceid", "", "customerservicename", "客服",
                "tel", "400-000-0000", "shareurl", "", "helpurl", "", "buylist", buy, "selllist", sell,
                "updatedatetime", QuantDataStandIn.lastDate() + " 15:00",
                "userviewmodel", obj("mobile", "", "status", paid ? 2 : 1),
                "dialog", obj("title", "免费试用", "text", "联动金股可免费试用3天，试用期内可查看全部联动信号。",
                        "bottomtext", "了解服务", "bottomurl", "https://api.stockapp.example/course/intro?courseId=" + LINKED_COURSE),
                "purchaseinfo", obj("courseid", LINKED_COURSE, "status", paid ? 2 : 1, "trialstatus", paid ? 0 : 1,
                        "endtime", paid ? QuantPaid.expiry(user, LINKED_COURSE) : ""),
                "description", "联动金股：找出走势联动的股票，跟随龙头的涨跌提示跟涨或补跌的机会。",
                "declaration", StrategyStandIn.RISK));
    }

    /** A course's own page (lh…/course/<id>, api…/course/intro): its course row of standin/quant.tsv and the user's state. */
    static String coursePage(String id, String user) {
        for (String[] f : JsonText.rows("quant.tsv")) {
            if ("course".equals(f[0]) && f[1].equals(id)) {
                return ContentStore.page(f[2], java.util.Arrays.asList(f[3], QuantPaid.isPaid(user, id)
                        ? "已开通，服务至 " + QuantPaid.expiry(user, id) : "未开通。客服电话：400-000-0000"));
            }
        }
        return null;
    }

    /**
     * A linked pair's detail (request 541, the linked-stock detail page): the stock the page was opened for (code)
     * and the stock it moves with, as the linked-stock list pairs them; their last price and change, the gap between
     * the two, their daily changes side by side; the paid parts follow the user's state (QuantPaid).
     */
    private static String linkedDetail(String user, String code) {
        List<MarketData.Security> stocks = QuantDataStandIn.aStocks();
        MarketData.Security a = null;
        MarketData.Security b = null;
        double corr = 0;
        for (MarketData.Security s : stocks) {
            if (s.code.equals(code)) {
                a = s;
            }
        }
        for (int j = 0; a != null && b == null && j < stocks.size(); j++) {
            MarketData.Security other = stocks.get(j);
            double c = correlation(a, other);
            if (other != a && c >= 0.1 && Math.abs(other.changeRate() - a.changeRate()) >= 0.8) {
                b = other;
                corr = c;
            }
        }
        if (b == null) {
            return JsonText.write(obj("result", 0, "message", "该股票暂无联动信号"));
        }
        boolean paid = QuantPaid.isPaid(user, LINKED_COURSE);
        double gap = b.changeRate() - a.changeRate();
        int index = (int) Math.round(corr * 100);
        String text = String.format("%s(%s)与%s(%s)走势联动，联动指数%d；%s今日%s%%，%s%s%%，%s。", a.name, a.code, b.name,
                b.code, index, b.name, signed(b.changeRate(), 2), a.name, signed(a.changeRate(), 2),
                gap > 0 ? "有跟涨机会" : "有补跌风险");
        double[] ca = StrategyStandIn.closes(a);
        double[] cb = StrategyStandIn.closes(b);
        List<MarketData.Bar> days = a.days;
        List<Object> changes = new ArrayList<>();
        for (int t = 1; t < ca.length && t < cb.length; t++) {
            changes.add(obj("date", t < days.size() ? dashed(days.get(t).date) : QuantDataStandIn.lastDate(), "couplinginnercode", a.code, "relationinnercode", b.code,
                    "couplingchg", signed((ca[t] - ca[t - 1]) * 100 / ca[t - 1], 2) + "%",
                    "relationchg", signed((cb[t] - cb[t - 1]) * 100 / cb[t - 1], 2) + "%"));
        }
        return JsonText.write(obj("result", 1, "message", "", "tel", "400-000-0000", "telext", "",
                "updatedatetime", QuantDataStandIn.lastDate() + " 15:00",
                "coupling", obj("relationindex", index, "couplingstockname", a.name, "couplingstockcode", a.code,
                        "couplinginnercode", a.code, "couplingmarket", QuantDataStandIn.marketCode(a),
                        "couplingprice", fixed(a.last, 2), "couplingchg", signed(a.changeRate(), 2) + "%",
                        "relationstockname", b.name, "relationstockcode", b.code, "relationinnercode", b.code,
                        "relationmarket", QuantDataStandIn.marketCode(b), "relationprice", fixed(b.last, 2),
                        "relationchg", signed(b.changeRate(), 2) + "%", "industryname", QuantDataStandIn.industry(a.code),
                        "industryid", ""),
                "signal", obj("couplingangle", (int) Math.round(Math.toDegrees(Math.atan(a.changeRate()))),
                        "relationangle", (int) Math.round(Math.toDegrees(Math.atan(b.changeRate()))),
                        "relationindex", index, "signalinnercode", a.code, "signalstep", gap > 0 ? 1 : 2,
                        "signalpointlist", JsonText.arr(JsonText.arr(QuantDataStandIn.lastDate(), fixed(a.last, 2))),
                        "text", text, "evaluaterank", "", "evaluatetext", ""),
                "chglist", changes, "couplinghistory", JsonText.arr(), "relationhistory", JsonText.arr(),
                "userviewmodel", obj("mobile", "", "userid", "", "username", ""),
                "purchaseinfo", obj("courseid", LINKED_COURSE, "status", paid ? 2 : 1, "trialstatus", paid ? 0 : 1,
                        "endtime", paid ? QuantPaid.expiry(user, LINKED_COURSE) : "")));
    }

    /** A data file's date (yyyyMMdd) as the pages show it (yyyy-MM-dd). */
    private static String dashed(String date) {
        return date.length() == 8 ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : date;
    }

    // ---- DK long/short (DK双牛): a stock is long (D) while its moving averages rise in order, short (K) below them

    static final String DK_COURSE = "7941";

    /** D when the close is above the five-day average above the ten-day one, K when below both, else none. */
    static String dkSignal(MarketData.Security s) {
        double[] c = StrategyStandIn.closes(s);
        int t = c.length - 1;
        if (StrategyStandIn.holds("ma", c, StrategyStandIn.volumes(s), t)) {
            return "D";
        }
        double ma10 = 0;
        for (int i = t - 9; i <= t; i++) {
            ma10 += c[i] / 10;
        }
        return c[t] < ma10 ? "K" : "";
    }

    /** The DK entrance (the quote pages' DK menu): the stock pool page of the user's state. */
    private static String dkEntrance(String user) {
        boolean paid = QuantPaid.isPaid(user, DK_COURSE);
        Map<String, Object> label = obj("menuname", "DK双牛", "labelname", "多空", "introduceurl",
                "https://lh.stockapp.example/longshort/intro", "icontype", 0,
                "stockpoolurl", "https://lh.stockapp.example/longshort/pool",
                "url", "", "skip", obj("type", "1", "url", "https://lh.stockapp.example/longshort/intro", "title", "DK双牛"),
                "prompt", paid ? "" : "开通后查看全部多空信号", "buttontext", paid ? "" : "立即开通",
                "courseid", Integer.parseInt(DK_COURSE), "menutype", 1, "status", paid ? 2 : 1);
        return JsonText.write(obj("menu", JsonText.arr(label), "hide", JsonText.arr(), "label", label,
                "layertitle", "", "layercontent", "", "layerbtn", "", "shippingspaceurl", "", "isdktest", 0,
                "hasdkdnindex", 0, "isbuyssjc", 0, "isbuysxql", 0, "isbuyyysy", 0));
    }

    /**
     * The DK stock pool page (the entrance's stockpoolurl, shown in the DK page's web view): today's A stocks with a
     * long or short signal and their change; the signals themselves only for a paid user (QuantPaid; the web view adds
     * the signed-in user's usertoken to the address).
     */
    private static String dkPoolPage(boolean paid) {
        StringBuilder rows = new StringBuilder();
        int d = 0;
        int k = 0;
        for (MarketData.Security s : QuantDataStandIn.aStocks()) {
            String signal = dkSignal(s);
            if (signal.isEmpty()) {
                continue;
            }
            d += "D".equals(signal) ? 1 : 0;
            k += "K".equals(signal) ? 1 : 0;
            rows.append("<tr><td>").append(s.name).append("</td><td>").append(s.code).append("</td><td>")
                    .append(QuantDataStandIn.industry(s.code)).append("</td><td>").append(signed(s.changeRate(), 2))
                    .append("%</td><td>").append(paid ? ("D".equals(signal) ? "多" : "空") : "开通后查看").append("</td></tr>\n");
        }
        return "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>DK双牛</title></head>\n<body>\n<h1>今日多空</h1>\n"
                + "<p>" + QuantDataStandIn.lastDate() + " 多" + d + "只 空" + k + "只</p>\n<table>\n"
                + "<tr><th>股票</th><th>代码</th><th>行业</th><th>涨跌幅</th><th>信号</th></tr>\n" + rows + "</table>\n"
                + (paid ? "" : "<p>开通后查看全部多空信号</p>\n") + "</body>\n</html>\n";
    }

    /** Today's DK pool: the A stocks with a long or short signal; the data authorisation's lite id. */
    private static String dkTodayPool(String user) {
        List<Object> pool = new ArrayList<>();
        int d = 0;
        int k = 0;
        for (MarketData.Security s : QuantDataStandIn.aStocks()) {
            String signal = dkSignal(s);
            if (signal.isEmpty()) {
                continue;
            }
            d += "D".equals(signal) ? 1 : 0;
            k += "K".equals(signal) ? 1 : 0;
            pool.add(obj("stockname", s.name, "stockcode", s.code, "innercode", s.code, "market",
                    QuantDataStandIn.marketCode(s), "type", signal, "tagname", "D".equals(signal) ? "多" : "空",
                    "industryname", QuantDataStandIn.industry(s.code), "selectedprice", fixed(s.prevClose, 2),
                    "updownrate", signed(s.changeRate(), 2) + "%", "signdate", QuantDataStandIn.lastDate()));
        }
        boolean paid = QuantPaid.isPaid(user, DK_COURSE);
        return JsonText.write(obj("todaypool", obj("title", "今日多空", "dnum", String.valueOf(d), "knum", String.valueOf(k),
                "pooldata", pool), "topdknum", String.valueOf(d + k), "liteid", DK_COURSE, "courseId", DK_COURSE,
                "purchaseinfo", obj("courseid", DK_COURSE, "status", paid ? 2 : 1, "trialstatus", paid ? 0 : 1,
                        "endtime", paid ? QuantPaid.expiry(user, DK_COURSE) : ""),
                "updatedatetime", QuantDataStandIn.lastDate() + " 15:00"));
    }

    /**
     * A stock's DK long/short detail (request 718, the DK detail page): its D and K days over the market data's days
     * (the rule of dkSignal applied to each day), the change over those days, today's pool size; the paid parts
     * follow the user's state (QuantPaid).
     */
    private static String dkDetail(String user, String code) {
        MarketData.Security s = null;
        for (MarketData.Security a : QuantDataStandIn.aStocks()) {
            if (a.code.equals(code)) {
                s = a;
            }
        }
        if (s == null) {
            return JsonText.write(obj("result", 0, "message", "该股票暂无多空信号"));
        }
        double[] c = StrategyStandIn.closes(s);
        double[] v = StrategyStandIn.volumes(s);
        int d = 0;
        int k = 0;
        int days = 0;
        for (int t = 10; t < c.length; t++) {
            double ma10 = 0;
            for (int i = t - 9; i <= t; i++) {
                ma10 += c[i] / 10;
            }
            days++;
            if (StrategyStandIn.holds("ma", c, v, t)) {
                d++;
            } else if (c[t] < ma10) {
                k++;
            }
        }
        int pool = 0;
        for (MarketData.Security a : QuantDataStandIn.aStocks()) {
            pool += dkSignal(a).isEmpty() ? 0 : 1;
        }
        boolean paid = QuantPaid.isPaid(user, DK_COURSE);
        double change = (c[c.length - 1] - c[c.length - 1 - days]) * 100 / c[c.length - 1 - days];
        return JsonText.write(obj("result", 1, "message", "", "innercode", s.code, "topdknum", String.valueOf(pool),
                "analysis", obj("stockname", s.name, "stockcode", s.code, "profit", signed(change, 2) + "%",
                        "daynum", String.valueOf(days), "dnum", String.valueOf(d), "knum", String.valueOf(k),
                        "textformat", "近{daynum}个交易日，{stockname}出现多头信号{dnum}次、空头信号{knum}次"),
                "userstocks", JsonText.arr(), "userinfo", obj("mobile", ""), "tel", "400-000-0000",
                "customerserviceid", "", "customerservicename", "客服", "sharetitle", "DK双牛", "sharesummary", "",
                "shareurl", "", "declaration", StrategyStandIn.RISK, "courseId", DK_COURSE,
                "purchaseinfo", obj("courseid", DK_COURSE, "status", paid ? 2 : 1, "trialstatus", paid ? 0 : 1,
                        "endtime", paid ? QuantPaid.expiry(user, DK_COURSE) : ""),
                "updatedatetime", QuantDataStandIn.lastDate() + " 15:00"));
    }

    // ---- reversal signals (反转信号): a stock below its ten-day average that turned up today

    private static String reversal(String user, int page, int size) {
        List<Object> list = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            if (s.isIndex()) {
                continue;
            }
            double[] c = StrategyStandIn.closes(s);
            int t = c.length - 1;
            // the last day the rule held, and the change since
            int at = -1;
            for (int k = t; k >= 10 && at < 0; k--) {
                if (StrategyStandIn.holds("rebound", c, StrategyStandIn.volumes(s), k)) {
                    at = k;
                }
            }
            if (at < 0) {
                continue;
            }
            String date = at < s.days.size() ? s.days.get(at).date : FuturesStandIn.tradingDay()
                    .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            list.add(obj("InnerCode", s.code, "IsStock", "1", "Market", StrategyStandIn.marketCode(s),
                    "NowPx", fixed(s.last, 2), "Ratio", signed((c[t] - c[at]) * 100 / c[at], 2) + "%",
                    "SignalTime", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6),
                    "StockCode", s.code, "StockName", s.name, "Type", "1", "TypeName", "底部反转"));
        }
        list.sort((a, b) -> Double.compare(Double.parseDouble(String.valueOf(((Map<?, ?>) b).get("Ratio")).replace("%", "")),
                Double.parseDouble(String.valueOf(((Map<?, ?>) a).get("Ratio")).replace("%", ""))));
        List<Object> pageList = new ArrayList<>();
        for (int i = (Math.max(1, page) - 1) * size; i < Math.min(list.size(), Math.max(1, page) * size); i++) {
            pageList.add(list.get(i));
        }
        boolean paid = QuantPaid.isPaid(user, REVERSE_COURSE);
        return JsonText.write(obj("IsSubscribe", paid ? "1" : "0", "Slogon", "捕捉底部反转，把握反弹先机",
                "TipsUrl", "", "Title", "反转信号", "TopName", "近期信号表现", "Type", "1",
                "UpdateTime", QuantDataStandIn.lastDate() + " 15:00", "RankList", pageList,
                "RankTop", list.subList(0, Math.min(3, list.size()))));
    }

    /** The minute (hh:mm) of the day's i-th five-minute price. */
    static String minuteOf(int i) {
        int minutes = 570 + i * 5 + (i * 5 >= 120 ? 90 : 0);
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** The day's moves of the A stocks, latest first: each time with up to two stocks that moved together. */
    private static String stockMoves() {
        Map<Integer, List<MarketData.Security>> byStep = new LinkedHashMap<>();
        Map<Integer, Boolean> rising = new LinkedHashMap<>();
        for (MarketData.Security s : QuantDataStandIn.aStocks()) {
            for (int i = 1; i < s.minutes.length; i++) {
                double step = (s.minutes[i] - s.minutes[i - 1]) * 100 / s.minutes[i - 1];
                // one record a time: the first mover's sector and direction, with the others that followed it
                if (Math.abs(step) >= MOVE && (!rising.containsKey(i) || (rising.get(i) == step > 0
                        && QuantDataStandIn.industry(byStep.get(i).get(0).code).equals(QuantDataStandIn.industry(s.code))))) {
                    byStep.computeIfAbsent(i, k -> new ArrayList<>()).add(s);
                    rising.putIfAbsent(i, step > 0);
                }
            }
        }
        List<Integer> steps = new ArrayList<>(byStep.keySet());
        steps.sort((a, b) -> b - a);
        String day = FuturesStandIn.tradingDay().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        List<Object> list = new ArrayList<>();
        for (int i : steps) {
            List<MarketData.Security> movers = byStep.get(i);
            MarketData.Security first = movers.get(0);
            List<Object> stocks = new ArrayList<>();
            for (MarketData.Security s : movers.subList(0, Math.min(2, movers.size()))) {
                double rate = (s.minutes[i] - s.prevClose) * 100 / s.prevClose;
                stocks.add(obj("market", QuantDataStandIn.marketCode(s), "innercode", s.code, "stockcode", s.code,
                        "stockname", s.name, "updownrate", signed(rate, 2) + "%"));
            }
            boolean up = rising.get(i);
            String plate = QuantDataStandIn.industry(first.code);
            list.add(obj("stocks", stocks, "movetime", minuteOf(i), "platename", plate,
                    "showcontent", plate + (up ? "板块快速拉升" : "板块快速下跌"), "innercode", first.code,
                    "market", QuantDataStandIn.marketCode(first), "stockcode", first.code, "platetype", 1, "plateid", "",
                    "position", obj("leftright", 0, "updown", up ? 1 : 0, "height", 40, "color", up ? 1 : 0),
                    "timestamp", day + minuteOf(i).replace(":", ""), "x", 0, "y", 0));
        }
        return JsonText.write(obj("code", 200, "message", "", "data", obj("list", list, "autorefresh", 0,
                "updatetime", QuantDataStandIn.lastDate() + " 15:00", "autorefreshsecond", 30)));
    }
}
