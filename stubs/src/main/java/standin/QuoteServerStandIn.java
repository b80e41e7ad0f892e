/*
 * Stand-in for the app's market (quote) HTTP servers, which can't be had here: answers, as plainly as the screens'
 * code reads them, the quote requests of the Quotes tab, search, the stock pages and the market-move monitor that reach
 * it through StandInServer. Not those servers: every answer is computed from the request (codes, market, board, sort field and
 * order, page) and the small data files of MarketData and BoardData.
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToDoubleFunction;

final class QuoteServerStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        String hostPath = request.host + request.path;
        switch (hostPath) {
            case "api.stockapp.example/search/v1/searchstock":
                return Json.write(search(request));
            case "hqastock.stockapp.example/api/quotedata/quoteindex":
                return Json.write(quoteHome());
            case "hqastock.stockapp.example/api/risefall":
            case "shq.stockapp.example/aquote/quote/risefall.ashx":
                return Json.write(ranking(request));
            case "shq.stockapp.example/aquote/plate/platerisefall.ashx":
                return Json.write(boardRanking(request));
            case "shq.stockapp.example/aquote/quotedata/conceptstockrisefall.ashx":
                return Json.write(boardStocks(request));
            case "hqastock.stockapp.example/api/quotedata/stockranklist":
                return Json.write(popularity(Json.intParam(request, "type", 1), Json.intParam(request, "size", 20)));
            case "apicore.stockapp.example/rttrace/v01/tracestock/uptracestocks":
            case "apicore.stockapp.example/rttrace/v01/tracestock/downtracestocks":
                return Json.write(moves(request.path.endsWith("uptracestocks"), Json.intParam(request, "pageindex", 1),
                        Json.intParam(request, "pagesize", 20)));
            case "api.stockapp.example/market/api/v1/detail":
                return Json.write(Json.obj("code", 0, "message", "", "data", distributionDetail(aShares())));
            case "api.stockapp.example/market/api/list/1":
                return Json.write(Json.obj("code", 0, "message", "", "data",
                        traceList(aShares(), Json.intParam(request, "type", 0), Json.intParam(request, "order", 1))));
            case "pub.stockapp.example/stockpub/stock/ipo.ashx":
            case "pub.stockapp.example/stockpub/stock/newconvertiblebond.ashx":
                return TradeJson.write(BrokerServicesStandIn.ipoGuide(request.path.endsWith("newconvertiblebond.ashx")));
            case "pub.stockapp.example/stockpub/stock/reverserepobonds.ashx":
                return Json.write(repos(Json.param(request, "exchangeId")));
            case "api.stockapp.example/subscribe/dkbao.ashx":
                if (Json.param(request, "action").endsWith("tip")) {
                    return Json.write(dkTip(Json.param(request, "userToken"), Json.param(request, "courseid"),
                            "closetip".equals(Json.param(request, "action"))));
                }
                return Json.write(adviceStatus(Json.param(request, "usertoken"), Json.param(request, "courseid")));
            default:
                return null;
        }
    }

    /** The (user, course) pairs whose DK promotion tip was closed. */
    private static final java.util.Set<String> DK_TIPS_CLOSED = new java.util.HashSet<>();

    /**
     * Requests 731 (action gettip) and 732 (closetip) of the stock page's DK promotion: whether the user closed the
     * course's tip before (closetip "1": the page shows it no more); closing it records that.
     */
    static Map<String, Object> dkTip(String userToken, String courseId, boolean close) {
        synchronized (DK_TIPS_CLOSED) {
            if (close) {
                DK_TIPS_CLOSED.add(userToken + "/" + courseId);
            }
            boolean closed = DK_TIPS_CLOSED.contains(userToken + "/" + courseId);
            return Json.obj("closetip", closed ? "1" : "0", "message", close ? "已关闭，可在全部功能的DK双牛中查看" : "");
        }
    }

    /**
     * Request 815 (action dingstatus): whether the user may read the market-move monitor's advice, the course
     * (courseid) being its product: status 2 when paid (only a test can set it, see QuantPaid), else 1 with the
     * message the locked rows show.
     */
    static Map<String, Object> adviceStatus(String userToken, String courseId) {
        boolean paid = QuantPaid.isPaid(userToken, courseId);
        return Json.obj("title", "大咖指导", "content", paid ? "" : "开通大咖指导后，可查看每只异动个股的操作建议。",
                "status", paid ? "2" : "1", "url", "https://lh.stockapp.example/course/" + courseId);
    }

    // ---- search (request 214)

    /**
     * Request 214: the securities whose code or name holds the text q, of the markets asked (all when none). The
     * filter numbers markets as the trade pages ask them: 1 Shanghai, 2 Shenzhen ("1,2": A-share trade), 3 Hong Kong,
     * 4 US ("3,4": HK/US trade).
     */
    static Map<String, Object> search(StandInServer.Request request) {
        String q = Json.param(request, "q").trim();
        String markets = "," + Json.param(request, "market") + ",";
        List<Object> found = new ArrayList<>();
        for (MarketData.Security s : matches(q)) {
            int filter = "SH".equals(s.market) ? 1 : "SZ".equals(s.market) ? 2 : "HK".equals(s.market) ? 3 : 4;
            if (",,".equals(markets) || markets.contains("," + filter + ",")) {
                found.add(Json.obj("stockcode", s.code, "stockname", s.name, "market", s.marketId(),
                        "innercode", s.innerCode, "type", s.isIndex() ? 1 : 0, "showstockname", s.name));
            }
        }
        return Json.obj("q", Json.param(request, "q"), "list", found);
    }

    /** The securities whose code or name holds {@code q} (none for an empty text), codes that start with it first. */
    static List<MarketData.Security> matches(String q) {
        List<MarketData.Security> first = new ArrayList<>(), then = new ArrayList<>();
        if (q.isEmpty()) {
            return first;
        }
        String key = q.toUpperCase(Locale.ROOT);
        for (MarketData.Security s : MarketData.withBonds()) {
            if (s.code.toUpperCase(Locale.ROOT).startsWith(key)) {
                first.add(s);
            } else if (s.code.toUpperCase(Locale.ROOT).contains(key) || s.name.toUpperCase(Locale.ROOT).contains(key)) {
                then.add(s);
            }
        }
        first.addAll(then);
        return first;
    }

    // ---- the A-share quote home (request 736)

    static Map<String, Object> quoteHome() {
        List<Object> indexes = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            if (s.isIndex() && ("SH".equals(s.market) || "SZ".equals(s.market))) {
                indexes.add(Json.obj("isplate", false, "market", s.marketId(), "innercode", s.innerCode,
                        "stockcode", s.code, "indexname", s.name, "nowpx", MarketData.price(s.last),
                        "updown", MarketData.price(s.change()), "updownrate", MarketData.percent(s.changeRate())));
            }
        }
        return Json.obj("mindexes", indexes, "distributedatas", distribution(aShares()),
                "hotindustry", Json.obj("industries", boardRows("industry")),
                "hottopic", Json.obj("industries", boardRows("concept")),
                "hotterritory", Json.obj("industries", boardRows("region")));
    }

    /** The A-share stocks of the data. */
    static List<MarketData.Security> aShares() {
        List<MarketData.Security> list = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            if ("stock".equals(s.kind) && ("SH".equals(s.market) || "SZ".equals(s.market))) {
                list.add(s);
            }
        }
        return list;
    }

    /** Whether the stock closed at its daily limit up (+1) or down (-1): 20% for codes 300/688, else 10%. */
    static int limit(MarketData.Security s) {
        double band = s.code.startsWith("300") || s.code.startsWith("688") ? 0.2 : 0.1;
        if (s.last >= Math.round(s.prevClose * (1 + band) * 100) / 100.0) {
            return 1;
        }
        return s.last <= Math.round(s.prevClose * (1 - band) * 100) / 100.0 ? -1 : 0;
    }

    /**
     * The up/down distribution: counts by change, limit down first (the chart reverses them), and the summary.
     */
    static Map<String, Object> distribution(List<MarketData.Security> stocks) {
        int[] buckets = new int[11];
        int up = 0, down = 0, flat = 0, limitUp = 0, limitDown = 0;
        for (MarketData.Security s : stocks) {
            double r = s.changeRate();
            int lim = limit(s);
            int b = lim < 0 ? 0 : lim > 0 ? 10 : r < -7 ? 1 : r < -5 ? 2 : r < -3 ? 3 : r < 0 ? 4 : r == 0 ? 5
                    : r <= 3 ? 6 : r <= 5 ? 7 : r <= 7 ? 8 : 9;
            buckets[b]++;
            up += r > 0 ? 1 : 0;
            down += r < 0 ? 1 : 0;
            flat += r == 0 ? 1 : 0;
            limitUp += lim > 0 ? 1 : 0;
            limitDown += lim < 0 ? 1 : 0;
        }
        List<Object> data = new ArrayList<>();
        for (int n : buckets) {
            data.add(n);
        }
        return Json.obj("subsection", Json.obj("limitup", limitUp, "upcount", up, "downcount", down, "stockdata", data),
                "stocksummary", Json.obj("up", up, "down", down, "flat", flat, "suspended", 0,
                        "limitup", limitUp, "limitdown", limitDown));
    }

    /**
     * Request 646 (the up/down distribution page): the distribution and summary, the counts above +5% and below -5%,
     * and through the day, minute by minute (the app's chart has a point a minute), the stocks at their limit up and
     * down, and those at the limit up that traded below it before (not limit up from the open).
     */
    static Map<String, Object> distributionDetail(List<MarketData.Security> stocks) {
        Map<String, Object> data = distribution(stocks);
        int up5 = 0, down5 = 0, limitUp = 0;
        for (MarketData.Security s : stocks) {
            up5 += s.changeRate() > 5 ? 1 : 0;
            down5 += s.changeRate() < -5 ? 1 : 0;
            limitUp += limit(s) > 0 ? 1 : 0;
        }
        List<Object> trace = new ArrayList<>();
        int points = stocks.isEmpty() ? 0 : stocks.get(0).sessionMinutes() + 1;
        for (int i = 0; i < points; i++) {
            int up = 0, down = 0, notOne = 0;
            for (MarketData.Security s : stocks) {
                double band = s.code.startsWith("300") || s.code.startsWith("688") ? 0.2 : 0.1;
                double upPrice = Math.round(s.prevClose * (1 + band) * 100) / 100.0;
                double low = s.priceAt(0);
                for (int j = 0; j <= i; j++) {
                    low = Math.min(low, s.priceAt(j));
                }
                boolean atUp = s.priceAt(i) >= upPrice;
                up += atUp ? 1 : 0;
                down += s.priceAt(i) <= Math.round(s.prevClose * (1 - band) * 100) / 100.0 ? 1 : 0;
                notOne += atUp && low < upPrice ? 1 : 0;
            }
            trace.add(Json.obj("time", stocks.get(0).clock(i), "limitup", up, "limitdown", down,
                    "notonelimitupcount", notOne));
        }
        data.put("updatetime", stocks.isEmpty() ? "" : MarketData.today(stocks.get(0)).replaceAll("(....)(..)(..)", "$1-$2-$3") + " 15:00");
        data.put("name", "沪深");
        data.put("updownstock", Json.obj("up5", up5, "down5", down5, "limitup", limitUp));
        data.put("tracedata", trace);
        return data;
    }

    /**
     * Request 647 (the up/down distribution's limit-up trace): the stocks of one list, type 0 those at their limit up
     * that traded below it before (not limit up from the open), 1 those up more than 5%, 2 those down more than 5%,
     * with the time each first joined the list; order 0 by change rising, else falling.
     */
    static Map<String, Object> traceList(List<MarketData.Security> stocks, int type, int order) {
        List<MarketData.Security> found = new ArrayList<>();
        List<Object> list = new ArrayList<>();
        for (MarketData.Security s : stocks) {
            double band = s.code.startsWith("300") || s.code.startsWith("688") ? 0.2 : 0.1;
            double upPrice = Math.round(s.prevClose * (1 + band) * 100) / 100.0;
            if (type == 0 ? limit(s) > 0 && s.low < upPrice : type == 1 ? s.changeRate() > 5 : s.changeRate() < -5) {
                found.add(s);
            }
        }
        found.sort(Comparator.comparingDouble(MarketData.Security::changeRate));
        if (order != 0) {
            java.util.Collections.reverse(found);
        }
        String day = stocks.isEmpty() ? "" : MarketData.today(stocks.get(0)).replaceAll("(....)(..)(..)", "$1-$2-$3");
        for (MarketData.Security s : found) {
            double band = s.code.startsWith("300") || s.code.startsWith("688") ? 0.2 : 0.1;
            double upPrice = Math.round(s.prevClose * (1 + band) * 100) / 100.0;
            int i = 0;
            while (i < s.minutes.length - 1 && !(type == 0 ? s.minutes[i] >= upPrice
                    : type == 1 ? s.minutes[i] > s.prevClose * 1.05 : s.minutes[i] < s.prevClose * 0.95)) {
                i++;
            }
            list.add(Json.obj("id", list.size() + 1, "updatetime", day + " 15:00", "innercode", s.innerCode,
                    "stockname", s.name, "market", s.marketId(), "precloseprice", s.prevClose,
                    "price", MarketData.price(s.last), "rate", Math.round(s.changeRate() * 100) / 100.0,
                    "addtime", day + " " + s.minuteTime(i), "ratedisplay", MarketData.percent(s.changeRate()),
                    "stockcode", s.code));
        }
        return Json.obj("size", list.size(), "order", order, "index", 1, "updatetime", stocks.isEmpty() ? "" : day + " 15:00",
                "totaldata", list.size(), "totalpages", 1, "list", list);
    }

    /** The boards of one kind as the quote home's block rows. */
    static List<Object> boardRows(String kind) {
        List<Object> rows = new ArrayList<>();
        for (BoardData.Board b : BoardData.ofKind(kind, "A")) {
            MarketData.Security top = b.leader();
            rows.add(Json.obj("industryname", b.name, "updownrate", MarketData.percent(b.changeRate()),
                    "topstock", top == null ? "" : top.name, "stocklastpx", top == null ? "" : MarketData.price(top.last),
                    "stockupdownrate", top == null ? "" : MarketData.percent(top.changeRate()),
                    "innercode", b.innerCode, "market", b.marketId(), "platename", b.name, "platecode", b.code,
                    "platetype", b.plateType(), "plateid", b.innerCode));
        }
        return rows;
    }

    /**
     * Request 823 (a board list's "more" page): the A-share boards of the kind ptype names (1 industry, 4 concept,
     * 3 region; none for another), by change, strongest first for type 1 and weakest first for type 0, from start to
     * end.
     */
    static Map<String, Object> boardRanking(StandInServer.Request request) {
        int ptype = Json.intParam(request, "ptype", 1);
        String kind = ptype == 1 ? "industry" : ptype == 4 ? "concept" : ptype == 3 ? "region" : "";
        List<Object> rows = kind.isEmpty() ? new ArrayList<>() : boardRows(kind);
        for (Object row : rows) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) row;
            m.put("pid", m.get("plateid"));
            m.put("pname", m.get("platename"));
        }
        if (Json.intParam(request, "type", 1) == 0) {
            java.util.Collections.reverse(rows);
        }
        int start = Math.max(0, Math.min(rows.size(), Json.intParam(request, "start", 0)));
        int end = Math.max(start, Math.min(rows.size(), Json.intParam(request, "end", rows.size())));
        return Json.obj("count", rows.size(), "list", new ArrayList<>(rows.subList(start, end)));
    }

    // ---- rankings (request 737 and its kin)

    /** The field a ranking request's sort code names. */
    static ToDoubleFunction<MarketData.Security> sortField(int sort) {
        switch (sort) {
            case 4:
                return s -> s.last;
            case 6:
                return s -> s.amount;
            case 14:
                return MarketData.Security::change;
            case 49:
                return BondData::premiumRate;
            case 17:
                return MarketData.Security::amplitude;
            case 21:
                return MarketData.Security::volumeRatio;
            case 25:
                return MarketData.Security::turnoverRate;
            case 26:
                return MarketData.Security::fiveMinuteRate;
            default:
                return MarketData.Security::changeRate;
        }
    }

    /**
     * The securities of a block: 252 all A shares, a board's inner code its members, 7 the STAR market, 9 treasury
     * and 10 convertible bonds.
     */
    static List<MarketData.Security> block(String block) {
        BoardData.Board board = BoardData.find(block);
        if (board != null) {
            return new ArrayList<>(board.members);
        }
        if ("9".equals(block) || "10".equals(block)) {
            return BondData.ofType("9".equals(block) ? "treasury" : "convertible");
        }
        List<MarketData.Security> list = new ArrayList<>();
        for (MarketData.Security s : aShares()) {
            if ("252".equals(block) || ("7".equals(block) && s.code.startsWith("688"))) {
                list.add(s);
            }
        }
        return list;
    }

    /** {@code stocks} sorted by the sort code, type 1 descending and 0 ascending. */
    static List<MarketData.Security> sorted(List<MarketData.Security> stocks, int sort, int type) {
        Comparator<MarketData.Security> order = Comparator.comparingDouble(sortField(sort));
        List<MarketData.Security> list = new ArrayList<>(stocks);
        list.sort(type == 0 ? order : order.reversed());
        return list;
    }

    /** Request 737: a block's stocks sorted by the sort code and direction, rows start to end. */
    static Map<String, Object> ranking(StandInServer.Request request) {
        List<MarketData.Security> all = sorted(block(Json.param(request, "block")),
                Json.intParam(request, "sort", 15), Json.intParam(request, "type", 1));
        int start = Math.max(0, Json.intParam(request, "start", 0));
        int end = Math.min(all.size(), Json.intParam(request, "end", 20));
        int size = Math.max(1, Json.intParam(request, "end", 20) - start);
        List<Object> rows = new ArrayList<>();
        for (int i = start; i < end; i++) {
            rows.add(stockRow(all.get(i)));
        }
        return Json.obj("count", all.size(), "totalpage", (all.size() + size - 1) / size, "list", rows);
    }

    /** One stock as the ranking and list answers write it. */
    static Map<String, Object> stockRow(MarketData.Security s) {
        return Json.obj("innercode", s.innerCode, "stockcode", s.code, "stockname", s.name, "market", s.marketId(),
                "nowpx", MarketData.price(s.last), "preclose", MarketData.price(s.prevClose),
                "updown", MarketData.price(s.change()), "updownrate", MarketData.percent(s.changeRate()),
                "openstatus", "0", "amplitude", rate(s.amplitude()), "turnoverrate", rate(s.turnoverRate()),
                "qratio", String.format(Locale.ROOT, "%.2f", s.volumeRatio()),
                "fiveraiserate", MarketData.percent(s.fiveMinuteRate()),
                "raiserate", MarketData.percent(s.changeRate()),
                "tradingvolume", String.valueOf(s.volume), "tradingamount", money(s.amount),
                "totalstockvalue", money(s.marketValue()),
                "totalstocknum", String.valueOf(s.totalShares), "publicfloatshareqty", String.valueOf(s.floatShares),
                "premiumRate", BondData.isConvertible(s) ? MarketData.percent(BondData.premiumRate(s)) : "");
    }

    /**
     * Request 135 (a concept board's page): the members of the board the code names, sorted by the sort code and
     * direction, with the board's change, its counts of members up, flat and down, and its id; no rows for a code
     * that names no board.
     */
    static Map<String, Object> boardStocks(StandInServer.Request request) {
        BoardData.Board board = BoardData.find(Json.param(request, "code"));
        List<Object> rows = new ArrayList<>();
        if (board == null) {
            return Json.obj("list", rows);
        }
        int up = 0, flat = 0, down = 0;
        for (MarketData.Security s : sorted(board.members, Json.intParam(request, "sort", 15),
                Json.intParam(request, "type", 1))) {
            rows.add(stockRow(s));
            up += s.changeRate() > 0 ? 1 : 0;
            flat += s.changeRate() == 0 ? 1 : 0;
            down += s.changeRate() < 0 ? 1 : 0;
        }
        return Json.obj("list", rows, "updownrate", MarketData.percent(board.changeRate()), "upcount", String.valueOf(up),
                "midcount", String.valueOf(flat), "downcount", String.valueOf(down), "plateid", board.innerCode,
                "sharetitle", board.name);
    }

    /**
     * Request 1005 (the popularity list): the A shares by how many watchlists hold them (what the app added), then by
     * the amount traded, today (type 1) or over the last three days (type 2); at most size rows, ranked from 1.
     */
    static Map<String, Object> popularity(int type, int size) {
        Map<String, Integer> watched = new java.util.HashMap<>();
        synchronized (WatchlistStandIn.LISTS) {
            for (List<WatchlistStandIn.Entry> list : WatchlistStandIn.LISTS.values()) {
                for (WatchlistStandIn.Entry e : list) {
                    watched.merge(e.innerCode, 1, Integer::sum);
                }
            }
        }
        ToDoubleFunction<MarketData.Security> traded = s -> {
            double sum = type == 2 ? 0 : s.amount;
            for (int i = Math.max(0, s.days.size() - 3); type == 2 && i < s.days.size(); i++) {
                sum += s.days.get(i).close * s.days.get(i).volume;
            }
            return sum;
        };
        List<MarketData.Security> stocks = aShares();
        stocks.sort(Comparator.<MarketData.Security>comparingInt(s -> watched.getOrDefault(s.innerCode, 0))
                .thenComparingDouble(traded).reversed());
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < stocks.size() && i < size; i++) {
            MarketData.Security s = stocks.get(i);
            rows.add(Json.obj("rank", i + 1, "innercode", s.innerCode, "stockcode", s.code, "stockname", s.name,
                    "market", s.marketId(), "price", MarketData.price(s.last),
                    "updownrate", MarketData.percent(s.changeRate()),
                    "text", watched.getOrDefault(s.innerCode, 0) + "人自选", "tag", "", "icon", "", "rankicon", ""));
        }
        return Json.obj("data", Json.obj("stockranks", rows, "sharetitle", "人气榜", "sharedescription", "",
                "h5url", "", "risk", ""));
    }

    /**
     * Requests 809 and 810 (the market-move monitor): the A shares whose price made a new high (or low) of the day
     * after the first half hour, the latest move first, with the time of that move; one page of them.
     */
    static Map<String, Object> moves(boolean high, int page, int size) {
        List<Object[]> found = new ArrayList<>();
        for (MarketData.Security s : aShares()) {
            int at = -1;
            double extreme = s.minutes[0];
            for (int i = 1; i < s.minutes.length; i++) {
                if (high ? s.minutes[i] > extreme : s.minutes[i] < extreme) {
                    extreme = s.minutes[i];
                    at = i;
                }
            }
            if (at >= 6) {
                found.add(new Object[] {s, at});
            }
        }
        found.sort((a, b) -> Integer.compare((Integer) b[1], (Integer) a[1]));
        List<Object> rows = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * size); i < found.size() && i < page * size; i++) {
            MarketData.Security s = (MarketData.Security) found.get(i)[0];
            int at = (Integer) found.get(i)[1];
            double rate = (s.minutes[at] - s.prevClose) / s.prevClose * 100;
            rows.add(Json.obj("innercode", s.innerCode, "stockcode", s.code, "stockname", s.name,
                    "market", s.marketId(), "nowprice", MarketData.price(s.minutes[at]), "updownrate", MarketData.percent(rate),
                    "suggest", "", "tracedesc", high ? "创日内新高" : "创日内新低", "tracetime", s.minuteTime(at)));
        }
        return Json.obj("data", Json.obj("hasdkright", false, "stocks", rows));
    }

    // ---- repos (request 945)

    /** The repos of an exchange (1 Shanghai, 2 Shenzhen), with their yield, the interest on a thousand and, as the broker
     * lists them, on ten thousand and the days the cash comes back. */
    static Map<String, Object> repos(String exchangeId) {
        List<Object> rows = new ArrayList<>();
        for (MarketData.Security s : BondData.ofType("repo")) {
            if (("1".equals(exchangeId) ? "SH" : "SZ").equals(s.market)) {
                int days = BondData.term(s);
                double profit = 1000 * s.last / 100 * days / 365;
                @SuppressWarnings("unchecked")
                Map<String, Object> lend = (Map<String, Object>) BrokerServicesStandIn.repoBonds(exchangeId, s.code).get(0);
                rows.add(Json.obj("profitTenThousand", lend.get("profitTenThousand"), "profitTenThousandText", lend.get("profitTenThousandText"),
                        "useMoneyDate", lend.get("useMoneyDate"), "takeMoneyDate", lend.get("takeMoneyDate"),
                        "securityId", s.code, "securityName", s.name, "bondId", s.code, "exchangeId", exchangeId,
                        "validityTerm", String.valueOf(days), "interestDay", String.valueOf(days),
                        "annualYieldR", MarketData.price(s.last), "annualYieldRText", rate(s.last),
                        "profitThousand", String.format(Locale.ROOT, "%.2f", profit),
                        "profitThousandText", String.format(Locale.ROOT, "%.2f", profit),
                        "innerCode", s.innerCode, "market", s.marketId()));
            }
        }
        return Json.obj("data", rows);
    }

    /** An unsigned rate in percent, "0.36%". */
    static String rate(double r) {
        return String.format(Locale.ROOT, "%.2f%%", r);
    }

    /** An amount as the lists show it: "76.10亿", "6348.63万", "950". */
    static String money(double v) {
        double a = Math.abs(v);
        return a >= 1e8 ? String.format(Locale.ROOT, "%.2f亿", v / 1e8)
                : a >= 1e4 ? String.format(Locale.ROOT, "%.2f万", v / 1e4) : String.format(Locale.ROOT, "%.0f", v);
    }
}
