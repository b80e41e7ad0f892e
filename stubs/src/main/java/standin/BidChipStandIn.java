/*
 * Stand-in for three paid quant products of the quant data server (stq): 开盘抢筹 (OpenBidQuote: the stocks bid up in
 * the opening auction, requests 919, 909, 910), 收盘单 (CloseChipQuote: the stocks bought up into the close, 907, 908)
 * and 打板先锋 (DBXF: its authority, 987, and its sections 983-986, 988-990, 1007: the stocks at and near their limits,
 * by the A stocks' closes of the data's days). Not that server: the answers are computed
 * from the market data (standin/market.tsv, the boards of boards.tsv): the opening auction is the open against the
 * previous close, the close's grab the day's last five minutes. Each product answers unsubscribed unless a test's own
 * call set the user paid (QuantPaid).
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import static standin.JsonText.fixed;
import static standin.JsonText.obj;
import static standin.JsonText.signed;

final class BidChipStandIn implements StandInServer.Route {

    /** The products (courses) of the three pages, as the pages ask their agreements. */
    static final String OPEN_BID = "4443";
    static final String CLOSE_CHIP = "4446";
    static final String DBXF = "4457";

    @Override
    public String answer(StandInServer.Request request) {
        if (!request.host.startsWith("stq.")) {
            return null;
        }
        String user = JsonText.param(request, "usertoken", "");
        switch (request.path.toLowerCase()) {
            case "/taoquant/openbidquote/getopeningbidhomedata":
                return JsonText.write(obj("success", true, "data", openHome(user)));
            case "/taoquant/openbidquote/getopeningbidstocks":
                return JsonText.write(obj("success", true, "data", stocks(BidChipStandIn::bidRate, true), "productmisc", misc()));
            case "/taoquant/openbidquote/getopeningbidplates":
                return JsonText.write(obj("success", true, "message", "", "data", plates(BidChipStandIn::bidRate, true)));
            case "/taoquant/closechipquote/getclosinggrabchipstocks":
                return JsonText.write(obj("success", true, "message", "", "data", closeHome(user)));
            case "/taoquant/closechipquote/getclosinggrabchipplates":
                return JsonText.write(obj("success", true, "message", "", "data", plates(MarketData.Security::fiveMinuteRate, false)));
            case "/taoquant/dbxf/getdbxfauthority":
                return JsonText.write(obj("success", true, "code", 0, "message", "", "data", authority(user)));
            case "/taoquant/dbxf/getlimitboard":
                return JsonText.write(obj("success", true, "code", 0, "message", "", "data", limitBoard()));
            case "/taoquant/dbxf/getdbxfshowdata":
                return JsonText.write(obj("success", true, "code", 0, "message", "", "data", core()));
            case "/taoquant/dbxf/getdbxfhardenintendata":
                return JsonText.write(obj("success", true, "code", 0, "message", "", "data", limitUpRows()));
            case "/taoquant/dbxf/getdbxfbestplatedata":
                return JsonText.write(obj("success", true, "code", 0, "message", "", "data", bestPlates()));
            case "/taoquant/dbxf/getlbjz":
                return JsonText.write(obj("success", true, "code", 0, "message", "", "data", obj("twoboard", boards(2, 2),
                        "threeboard", boards(3, 3), "fourboard", boards(4, 4), "abovefourboard", boards(5, 99))));
            case "/taoquant/dbxf/getdbxfhardenintendatacount":
                return JsonText.write(obj("success", true, "code", 0, "message", "", "data", obj("data", typeCounts())));
            case "/taoquant/dbxf/getdabancapital":
                return JsonText.write(obj("success", true, "code", 0, "message", "", "data", capital()));
            case "/taoquant/dbxf/getaltitudetendency":
                return JsonText.write(obj("success", true, "code", 0, "message", "", "data", altitude()));
            default:
                return null;
        }
    }

    /** The opening auction's change: the open against the previous close, percent. */
    static double bidRate(MarketData.Security s) {
        return (s.open - s.prevClose) * 100 / s.prevClose;
    }

    private static Map<String, Object> misc() {
        return obj("servicephone", "400-000-0000", "supervisephone", "400-000-0001", "dangertip", "数据仅供参考，不构成投资建议。");
    }

    /** The product part of a page's answer: the user's subscription (QuantPaid) and where to buy it. */
    private static Map<String, Object> product(String user, String product, String time) {
        boolean paid = QuantPaid.isPaid(user, product);
        return obj("quotetime", QuantDataStandIn.lastDate() + " " + time, "productmisc", misc(), "productid", product,
                "url", "https://apicore.stockapp.example/product/buy?productId=" + product, "subscribed", paid,
                "expirytime", paid ? QuantPaid.expiry(user, product) : "");
    }

    /** A stock's row: its move (by the product's measure), the day's change and volume ratio, the day's amount. */
    private static Map<String, Object> row(MarketData.Security s, double rate) {
        MarketData.Bar before = s.days.size() > 1 ? s.days.get(s.days.size() - 2) : null;
        double pre = before == null ? 0 : (s.prevClose - before.close) * 100 / before.close;
        return obj("innercode", s.innerCode, "stockname", s.name, "stockcode", s.code, "market", s.marketId(),
                "updownrate", signed(rate, 2) + "%", "nowupdownrate", signed(s.changeRate(), 2) + "%",
                "maxupdownrate", signed((s.high - s.prevClose) * 100 / s.prevClose, 2) + "%",
                "preupdownrate", signed(pre, 2) + "%", "tip", "", "tradeqrr", fixed(s.volumeRatio(), 2),
                "bidqrr", fixed(s.volumeRatio(), 2), "tradeamount", QuantDataStandIn.money(s.amount / s.minutes.length));
    }

    /** The A stocks that the measure moved up, the most first. */
    private static List<Object> stocks(ToDoubleFunction<MarketData.Security> rate, boolean open) {
        List<MarketData.Security> up = new ArrayList<>();
        for (MarketData.Security s : QuantDataStandIn.aStocks()) {
            if (rate.applyAsDouble(s) > 0) {
                up.add(s);
            }
        }
        up.sort(Comparator.comparingDouble(rate).reversed());
        List<Object> rows = new ArrayList<>();
        for (MarketData.Security s : up) {
            Map<String, Object> r = row(s, open ? rate.applyAsDouble(s) : s.changeRate());
            if (!open) {
                r.put("details", details(s));
            }
            rows.add(r);
        }
        return rows;
    }

    /**
     * The boards of each kind by their members' average move, each with its members, the most moved first; the rate
     * shown is the move (the opening auction) or the day's change (the close).
     */
    private static Map<String, Object> plates(ToDoubleFunction<MarketData.Security> rate, boolean open) {
        Map<String, Object> data = obj();
        String[][] kinds = {{"industry", "industries"}, {"concept", "concepts"}, {"region", "territories"}};
        for (String[] kind : kinds) {
            List<Map<String, Object>> blocks = new ArrayList<>();
            for (BoardData.Board b : BoardData.ofKind(kind[0], "A")) {
                List<MarketData.Security> members = new ArrayList<>(b.members);
                members.sort(Comparator.comparingDouble(rate).reversed());
                double sum = 0;
                List<Object> rows = new ArrayList<>();
                for (MarketData.Security s : members) {
                    sum += rate.applyAsDouble(s);
                    rows.add(row(s, open ? rate.applyAsDouble(s) : s.changeRate()));
                }
                double avg = members.isEmpty() ? 0 : sum / members.size();
                blocks.add(obj("innercode", b.innerCode, "platecode", b.code, "platename", b.name, "market", b.marketId(),
                        "updownrate", signed(open ? avg : b.changeRate(), 2) + "%", "platetype", Integer.parseInt(b.plateType()), "stocks", rows,
                        "avg", avg));
            }
            blocks.sort(Comparator.comparingDouble(m -> -(double) m.get("avg")));
            blocks.forEach(m -> m.remove("avg"));
            data.put(kind[1], blocks);
        }
        return data;
    }

    /** Request 919: the indices' opening auction and morning lines, the up/down distribution, the product. */
    private static Map<String, Object> openHome(String user) {
        List<Object> indexes = new ArrayList<>();
        List<Object> sh = new ArrayList<>();
        List<Object> sz = new ArrayList<>();
        int up = 0;
        int down = 0;
        for (MarketData.Security s : QuantDataStandIn.aStocks()) {
            up += bidRate(s) > 0 ? 1 : 0;
            down += bidRate(s) < 0 ? 1 : 0;
        }
        for (MarketData.Security s : MarketData.all()) {
            if (s.isIndex() && ("SH".equals(s.market) || "SZ".equals(s.market))) {
                Map<String, Object> r = row(s, bidRate(s));
                r.put("tip", "竞价" + signed(bidRate(s), 2) + "%");
                indexes.add(r);
            }
        }
        MarketData.Security shIndex = QuantDataStandIn.shIndex();
        MarketData.Security szIndex = MarketData.find("SZ", "399001");
        for (int i = 0; i < shIndex.minutes.length && shIndex.clock(i * 5).compareTo("11:30") <= 0; i++) {
            sh.add(obj("times", shIndex.clock(i * 5), "curp", fixed(shIndex.minutes[i], 2)));
            if (szIndex != null && i < szIndex.minutes.length) {
                sz.add(obj("times", szIndex.clock(i * 5), "curp", fixed(szIndex.minutes[i], 2)));
            }
        }
        Map<String, Object> data = product(user, OPEN_BID, "09:25");
        data.put("indextip", "");
        data.put("indexquote", obj("stocks", indexes, "sh50quotes", sh, "fs50quotes", sz,
                "sh50highprice", fixed(shIndex.high, 2), "sh50lowprice", fixed(shIndex.low, 2),
                "fs50highprice", szIndex == null ? "" : fixed(szIndex.high, 2), "fs50lowprice", szIndex == null ? "" : fixed(szIndex.low, 2),
                "quotememo", "竞价高开" + up + "家，低开" + down + "家"));
        data.put("distributedatas", QuoteServerStandIn.distributionDetail(QuoteServerStandIn.aShares()));
        return data;
    }

    /** Request 907: the stocks bought up in the day's last five minutes, the product. */
    private static Map<String, Object> closeHome(String user) {
        Map<String, Object> data = product(user, CLOSE_CHIP, "15:00");
        data.put("stocks", stocks(MarketData.Security::fiveMinuteRate, false));
        return data;
    }

    /** A stock's earlier days that closed above their open: the close, its amount, whether the next day rose. */
    private static List<Object> details(MarketData.Security s) {
        List<Object> list = new ArrayList<>();
        for (int i = s.days.size() - 1; i >= 0 && list.size() < 5; i--) {
            MarketData.Bar b = s.days.get(i);
            if (b.close > b.open) {
                double next = i + 1 < s.days.size() ? s.days.get(i + 1).close : s.last;
                list.add(obj("date", b.date, "time", "14:57", "innercode", s.innerCode, "tradeqrr", "",
                        "tradeamount", QuantDataStandIn.money(b.volume * b.close / s.minutes.length),
                        "price", fixed(b.close, 2), "istrade", next > b.close));
            }
        }
        return list;
    }

    /** Request 987: the user's subscription to 打板先锋 and the latest trading day. */
    private static Map<String, Object> authority(String user) {
        Map<String, Object> data = product(user, DBXF, "15:00");
        data.put("note", "");
        data.put("payid", DBXF);
        data.put("latelytradedate", QuantDataStandIn.lastDate());
        return data;
    }

    /** Request 988: through the day, the stocks at their limit up and down, and those that reached the limit up and left it. */
    private static Map<String, Object> limitBoard() {
        List<MarketData.Security> stocks = QuoteServerStandIn.aShares();
        List<Object> lines = new ArrayList<>();
        int zt = 0;
        int dt = 0;
        int broken = 0;
        for (int i = 0; !stocks.isEmpty() && i < stocks.get(0).minutes.length; i++) {
            zt = 0;
            dt = 0;
            broken = 0;
            for (MarketData.Security s : stocks) {
                double band = s.code.startsWith("300") || s.code.startsWith("688") ? 0.2 : 0.1;
                double upPrice = Math.round(s.prevClose * (1 + band) * 100) / 100.0;
                double high = s.minutes[0];
                for (int j = 0; j <= i; j++) {
                    high = Math.max(high, s.minutes[j]);
                }
                zt += s.minutes[i] >= upPrice ? 1 : 0;
                broken += s.minutes[i] < upPrice && high >= upPrice ? 1 : 0;
                dt += s.minutes[i] <= Math.round(s.prevClose * (1 - band) * 100) / 100.0 ? 1 : 0;
            }
            lines.add(obj("time", stocks.get(0).minuteTime(i), "zt", zt, "dt", dt, "zhaban", broken, "capital", "", "count", ""));
        }
        return obj("zt", String.valueOf(zt), "dt", String.valueOf(dt), "zhaban", String.valueOf(broken),
                "fengbanlv", zt + broken == 0 ? "0%" : fixed(zt * 100.0 / (zt + broken), 0) + "%",
                "last_zt", "", "last_dt", "", "last_zhaban", "", "last_fengbanlv", "", "line", lines);
    }

    /** The limit up price of a stock over a close: 20% for codes 300/688, else 10%. */
    private static double upPrice(MarketData.Security s, double close) {
        double band = s.code.startsWith("300") || s.code.startsWith("688") ? 0.2 : 0.1;
        return Math.round(close * (1 + band) * 100) / 100.0;
    }

    /** How many days in a row up to today the stock closed at its limit up (0: not today). */
    private static int streak(MarketData.Security s) {
        int n = 0;
        double close = s.last;
        double prev = s.prevClose;
        for (int i = s.days.size() - 1; close >= upPrice(s, prev); i--) {
            n++;
            if (i < 1) {
                break;
            }
            close = s.days.get(i).close;
            prev = s.days.get(i - 1).close;
        }
        return n;
    }

    /** Requests 983 (the day's figures) from the A stocks' closes. */
    private static Map<String, Object> core() {
        int up = 0;
        int down = 0;
        int limit = 0;
        int broken = 0;
        int max = 0;
        int[] streaks = new int[4];
        for (MarketData.Security s : QuantDataStandIn.aStocks()) {
            up += s.changeRate() > 0 ? 1 : 0;
            down += s.changeRate() < 0 ? 1 : 0;
            int n = streak(s);
            limit += n > 0 ? 1 : 0;
            broken += n == 0 && s.high >= upPrice(s, s.prevClose) ? 1 : 0;
            max = Math.max(max, n);
            streaks[Math.min(n, 3)]++;
        }
        String seal = limit + broken == 0 ? "0%" : fixed(limit * 100.0 / (limit + broken), 0) + "%";
        return obj("tradingday", QuantDataStandIn.lastDate(), "upnum", up, "downnum", down, "rateupdowntip", 0,
                "ratesealplate", seal, "ratesealplatetip", 0, "rateonetotwo", "0%", "rateonetotwotip", 0,
                "ratetwotothree", "0%", "ratetwotothreetip", 0, "avgchangeptc", "0.00%", "avgchangeptctip", 0,
                "maxeveplate", max, "maxeveplatestr", max + "连板", "maxeveplatetip", 0, "oneplatenum", streaks[1],
                "twoeveplatenum", streaks[2], "threeeveplatenum", streaks[3], "ratehighplate", "0%");
    }

    /** Request 985: the stocks at their limit up, the longest streak first. */
    private static List<Object> limitUpRows() {
        List<Object> rows = new ArrayList<>();
        for (MarketData.Security s : QuantDataStandIn.aStocks()) {
            if (streak(s) > 0) {
                rows.add(obj("stockname", s.name, "stockcode", s.code, "innercode", s.innerCode, "market", s.marketId(),
                        "updownrate", signed(s.changeRate(), 2) + "%", "eveboard", String.valueOf(streak(s))));
            }
        }
        return rows;
    }

    /** Request 984: the boards holding stocks at their limit up, the most first. */
    private static List<Object> bestPlates() {
        List<Map<String, Object>> plates = new ArrayList<>();
        for (BoardData.Board b : BoardData.ofKind("industry", "A")) {
            List<Object> members = new ArrayList<>();
            for (MarketData.Security s : b.members) {
                if (streak(s) > 0) {
                    members.add(obj("stockname", s.name, "stockcode", s.code, "innercode", s.innerCode, "market", s.marketId()));
                }
            }
            if (!members.isEmpty()) {
                plates.add(obj("platename", b.name, "platenum", b.code, "platerate", signed(b.changeRate(), 2) + "%",
                        "platecount", members.size(), "platestocklist", members));
            }
        }
        plates.sort(Comparator.comparingInt(m -> -(int) m.get("platecount")));
        return new ArrayList<>(plates);
    }

    /** Request 986: the stocks on limit-up streaks of from to to days. */
    private static List<Object> boards(int from, int to) {
        List<Object> rows = new ArrayList<>();
        for (MarketData.Security s : QuantDataStandIn.aStocks()) {
            int n = streak(s);
            if (n >= from && n <= to) {
                rows.add(obj("type", 1, "bgColor", "", "stockname", s.name, "eveboard", String.valueOf(n),
                        "stockcode", s.code, "innercode", s.innerCode, "market", s.marketId()));
            }
        }
        return rows;
    }

    /** Request 1007: the counts of 涨停板, 连板股, 冲击涨停 (within 3% of the limit), 一字板, 炸板股 and 跌停板. */
    private static List<Object> typeCounts() {
        int[] n = new int[6];
        for (MarketData.Security s : QuantDataStandIn.aStocks()) {
            double up = upPrice(s, s.prevClose);
            int streak = streak(s);
            n[0] += streak > 0 ? 1 : 0;
            n[1] += streak > 1 ? 1 : 0;
            n[2] += streak == 0 && s.high < up && s.high >= up - s.prevClose * 0.03 ? 1 : 0;
            n[3] += streak > 0 && s.low >= up ? 1 : 0;
            n[4] += streak == 0 && s.high >= up ? 1 : 0;
            n[5] += QuoteServerStandIn.limit(s) < 0 ? 1 : 0;
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < n.length; i++) {
            list.add(obj("type", i + 1, "count", n[i]));
        }
        return list;
    }

    /** Request 989: the amount traded at the limit up through the day (the amount shared evenly over the day's prices). */
    private static Map<String, Object> capital() {
        List<MarketData.Security> stocks = QuantDataStandIn.aStocks();
        List<Object> lines = new ArrayList<>();
        double total = 0;
        for (int i = 0; !stocks.isEmpty() && i < stocks.get(0).minutes.length; i++) {
            for (MarketData.Security s : stocks) {
                total += s.minutes[i] >= upPrice(s, s.prevClose) ? s.amount / s.minutes.length : 0;
            }
            lines.add(obj("time", stocks.get(0).minuteTime(i), "capital", fixed(total / 1e8, 2), "count", "", "zt", 0,
                    "dt", 0, "zhaban", 0));
        }
        return obj("totalamount", QuantDataStandIn.money(total), "lines", lines);
    }

    /** Request 990: the stocks that closed at their limit up on each of the data's days, and today's longest streak. */
    private static Map<String, Object> altitude() {
        List<MarketData.Security> stocks = QuantDataStandIn.aStocks();
        List<Object> days = new ArrayList<>();
        int max = 0;
        for (int i = 1; !stocks.isEmpty() && i < stocks.get(0).days.size(); i++) {
            int count = 0;
            for (MarketData.Security s : stocks) {
                count += i < s.days.size() && s.days.get(i).close >= upPrice(s, s.days.get(i - 1).close) ? 1 : 0;
            }
            days.add(obj("time", stocks.get(0).days.get(i).date, "count", String.valueOf(count), "zt", count, "dt", 0,
                    "zhaban", 0, "capital", ""));
        }
        for (MarketData.Security s : stocks) {
            max = Math.max(max, streak(s));
        }
        return obj("remark", "", "dailylimitstatistics", days, "maxeveboard", String.valueOf(max));
    }
}
