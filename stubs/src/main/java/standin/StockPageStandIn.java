/*
 * Stand-in for the quote servers' stock-page requests, which can't be had here: a security's quote with its day of
 * one-minute prices (the time-share requests: stockshare, StockShare, MarkShare, markshare.ashx), its K-lines (kline,
 * KLine, MarkKLine, markkline.ashx: daily bars, weeks and months of them, and bars of the day's minutes) and its five
 * price levels with the day's trades (detailfivedish.ashx, getdishbystep.ashx), also for the HK/US quote page
 * (QuoteDetailStockActivity, the *.quotes.example hosts) and a board's page (BoardData's quote of it). Not those
 * servers: computed from the request (the inner code, the period type, the count) and MarketData. Prices in the chart
 * points are whole numbers, the price times 100 (times 1000 for Hong Kong), as the app's chart parser reads them.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StockPageStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        String path = request.path.toLowerCase(Locale.ROOT);
        boolean quoteHost = request.host.startsWith("hq") || request.host.startsWith("shq") || request.host.endsWith(".quotes.example");
        if (!quoteHost) {
            return null;
        }
        if (path.endsWith("/scrollbar.ashx") || path.endsWith("/api/scrollbar")) {
            // request 562 (A shares), 579 (Hong Kong), 580 (US): the market's indices
            return Json.write(scrollBar(path.startsWith("/us/") ? "US" : path.startsWith("/api/") ? "HK" : "A"));
        }
        MarketData.Security s = MarketData.byInnerCode(Json.param(request, "code"));
        BoardData.Board board = s == null ? BoardData.find(Json.param(request, "code")) : null;
        if (board != null && !board.members.isEmpty()) {
            s = board.quote();
        }
        if (path.endsWith("/detailfivedish.ashx") || path.endsWith("/getdishbystep.ashx")) {
            return s == null ? Json.write(Json.obj("hqvisible", 0)) : Json.write(five(s, Json.intParam(request, "end", 19) + 1));
        }
        if (path.endsWith("kline") || path.endsWith("kline.ashx")) {
            return s == null ? Json.write(Json.obj("timedata", Json.arr())) : Json.write(kline(s, Json.intParam(request, "type", 5),
                    Json.intParam(request, "count", 200)));
        }
        if (path.endsWith("share") || path.endsWith("share.ashx")) {
            if (s == null) {
                return Json.write(Json.obj("timedata", Json.arr()));
            }
            Map<String, Object> answer = share(s, Json.intParam(request, "type", 0) == 1);
            if (board != null) {
                // a board's page (market 26-28) reads its name and code from these
                answer.put("market", board.marketId());
                answer.put("platename", board.name);
                answer.put("platecode", board.code);
                answer.put("upcount", String.valueOf(board.members.stream().filter(m -> m.change() > 0).count()));
                answer.put("downcount", String.valueOf(board.members.stream().filter(m -> m.change() < 0).count()));
                answer.put("midcount", String.valueOf(board.members.stream().filter(m -> m.change() == 0).count()));
            }
            return Json.write(answer);
        }
        return null;
    }

    /** The index bar of the stock page: the indices of one market (A, HK, US). */
    static Map<String, Object> scrollBar(String market) {
        List<Object> list = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            boolean a = "SH".equals(s.market) || "SZ".equals(s.market);
            if (s.isIndex() && (a ? "A" : s.market).equals(market)) {
                list.add(Json.obj("innercode", s.innerCode, "stockcode", s.code, "indexname", s.name, "shortname", s.name,
                        "market", s.marketId(), "nowv", MarketData.price(s.last), "updown", MarketData.price(s.change()),
                        "updownrate", MarketData.percent(s.changeRate())));
            }
        }
        return Json.obj("indexinfo", list);
    }

    /** The chart parser's whole-number price: times 1000 for Hong Kong, else times 100. */
    static long scaled(MarketData.Security s, double price) {
        return Math.round(price * ("HK".equals(s.market) ? 1000 : 100));
    }

    /** The quote header fields the stock page reads. */
    static Map<String, Object> header(MarketData.Security s) {
        long outer = QuoteSocketStandIn.outerVolume(s);
        double band = s.code.startsWith("300") || s.code.startsWith("688") ? 0.2 : 0.1;
        Map<String, Object> h = Json.obj("update", "3", "time", MarketData.today(s) + s.clock(s.sessionMinutes()).replace(":", ""),
                "innercode", s.innerCode, "stockcode", s.code, "market", s.marketId(), "stockname", s.name,
                "nowv", MarketData.price(s.last), "updown", MarketData.price(s.change()),
                "updownrate", MarketData.percent(s.changeRate()), "highp", MarketData.price(s.high),
                "openp", MarketData.price(s.open), "lowp", MarketData.price(s.low), "preclose", MarketData.price(s.prevClose),
                "turnoverrate", QuoteServerStandIn.rate(s.turnoverRate()), "litotalvolumetrade", String.valueOf(s.volume),
                "litotalvaluetrade", QuoteServerStandIn.money(s.amount),
                "qratio", String.format(Locale.ROOT, "%.2f", s.volumeRatio()),
                "totalstockvalue", QuoteServerStandIn.money(s.marketValue()),
                "amplitude", QuoteServerStandIn.rate(s.amplitude()), "innervol", String.valueOf(s.volume - outer),
                "outervol", String.valueOf(outer), "openstatustext", "已收盘", "timestatus", "已收盘",
                "totalstocknum", String.valueOf(s.totalShares), "publicfloatshareqty", String.valueOf(s.floatShares),
                "flowsharevalue", QuoteServerStandIn.money(s.floatShares * s.last),
                "timelineCount", s.sessionMinutes(), "hqvisible", "1", "wb", wb(s));
        if ("SH".equals(s.market) || "SZ".equals(s.market)) {
            h.put("uplimit", MarketData.price(Math.round(s.prevClose * (1 + band) * 100) / 100.0));
            h.put("lowlimit", MarketData.price(Math.round(s.prevClose * (1 - band) * 100) / 100.0));
        }
        Map<String, Object> other = AhStandIn.counterpart(s);
        if (other != null) {
            h.put(other.get("type").equals("H股") ? "hkinfo" : "ainfo", other);
        }
        return h;
    }

    /**
     * The time-share answer: the header and one point a minute, newest first, as the chart parser reads them. The
     * five-day chart (type 1) gets the four trading days before today too, a point for each minute after the open
     * (the chart lays out sessionMinutes points a day), and the close before them (preclose5) for its percent axis; a
     * past day's minutes go from its open past its low and high (its high and low on a falling day) to its close.
     */
    static Map<String, Object> share(MarketData.Security s, boolean fiveDays) {
        Map<String, Object> answer = header(s);
        int n = s.sessionMinutes();
        List<Object> points = new ArrayList<>();
        double[] today = new double[n + 1];
        for (int m = 0; m <= n; m++) {
            today[m] = m == n ? s.last : s.priceAt(m);
        }
        addDay(s, MarketData.today(s), fiveDays ? java.util.Arrays.copyOfRange(today, 1, n + 1) : today, s.volume,
                fiveDays ? 1 : 0, points);
        if (fiveDays) {
            int last = s.days.size() - 1;
            for (int d = last; d >= Math.max(0, last - 3); d--) {
                MarketData.Bar b = s.days.get(d);
                boolean up = b.close >= b.open;
                double[] anchors = {b.open, up ? b.low : b.high, up ? b.high : b.low, b.close};
                double[] prices = new double[n];
                for (int m = 1; m <= n; m++) {
                    double at = 3.0 * m / n;
                    int i = Math.min((int) at, 2);
                    prices[m - 1] = anchors[i] + (anchors[i + 1] - anchors[i]) * (at - i);
                }
                addDay(s, b.date, prices, b.volume, 1, points);
            }
            answer.put("preclose5", MarketData.price(last >= 4 ? s.days.get(last - 4).close : s.days.get(0).open));
        }
        answer.put("timedata", points);
        return answer;
    }

    /**
     * A day's minutes ({@code first} trading minutes after the open on), newest first, its volume shared out more at
     * the open and the close and where the price moves most.
     */
    private static void addDay(MarketData.Security s, String day, double[] prices, long volume, int first, List<Object> points) {
        double[] weight = new double[prices.length];
        double sum = 0;
        for (int i = 0; i < prices.length; i++) {
            double fromMiddle = 2.0 * i / Math.max(1, prices.length - 1) - 1;
            double move = i == 0 ? 0 : Math.abs(prices[i] - prices[i - 1]) / Math.max(0.0001, prices[i]) * 1000;
            weight[i] = (1 + 3 * fromMiddle * fromMiddle) * (1 + move);
            sum += weight[i];
        }
        for (int i = prices.length - 1; i >= 0; i--) {
            long vol = Math.round(volume * weight[i] / sum);
            points.add(Json.obj("times", day + s.clock(first + i).replace(":", ""), "curp", String.valueOf(scaled(s, prices[i])),
                    "curvol", String.valueOf(vol), "curvalue", String.format(Locale.ROOT, "%.0f", vol * prices[i])));
        }
    }

    /**
     * The K-line answer: bars of the period the type names (5 day, 6-8 week, 9-11 month, 1/2/3/4 5/15/30/60 minutes
     * of the day), the last {@code count}.
     */
    static Map<String, Object> kline(MarketData.Security s, int type, int count) {
        List<String[]> bars = new ArrayList<>();
        if (type >= 1 && type <= 4) {
            int step = type == 1 ? 5 : type == 2 ? 15 : type == 3 ? 30 : 60;
            String day = MarketData.today(s);
            for (int from = 0; from < s.sessionMinutes(); from += step) {
                int to = Math.min(from + step, s.sessionMinutes());
                double open = s.priceAt(from), high = open, low = open;
                for (int m = from; m <= to; m++) {
                    high = Math.max(high, s.priceAt(m));
                    low = Math.min(low, s.priceAt(m));
                }
                bars.add(bar(day + s.clock(to).replace(":", ""), open, high, low, s.priceAt(to),
                        s.volume * (to - from) / s.sessionMinutes()));
            }
        } else {
            List<MarketData.Bar> days = new ArrayList<>(s.days);
            String today = MarketData.today(s);
            for (MarketData.Bar b : days) {
                bars.add(bar(b.date + "0000", b.open, b.high, b.low, b.close, b.volume));
            }
            bars.add(bar(today + "0000", s.open, s.high, s.low, s.last, s.volume));
            if (type >= 6 && type <= 11) {
                bars = merge(bars, type <= 8 ? 7 : 0);
            }
        }
        List<Object> points = new ArrayList<>();
        double preclose = 0;
        for (int i = 0; i < bars.size(); i++) {
            String[] b = bars.get(i);
            if (i >= bars.size() - count) {
                points.add(0, Json.obj("date", b[0], "openp", String.valueOf(scaled(s, Double.parseDouble(b[1]))),
                        "highp", String.valueOf(scaled(s, Double.parseDouble(b[2]))),
                        "lowp", String.valueOf(scaled(s, Double.parseDouble(b[3]))),
                        "nowv", String.valueOf(scaled(s, Double.parseDouble(b[4]))),
                        "preclose", String.valueOf(scaled(s, preclose == 0 ? Double.parseDouble(b[1]) : preclose)),
                        "curvol", b[5], "curvalue", String.format(Locale.ROOT, "%.0f", Long.parseLong(b[5]) * Double.parseDouble(b[4]))));
            }
            preclose = Double.parseDouble(b[4]);
        }
        return Json.obj("innercode", s.innerCode, "stockcode", s.code, "stockname", s.name, "market", s.marketId(),
                "hqvisible", "1", "timedata", points);
    }

    private static String[] bar(String date, double open, double high, double low, double close, long volume) {
        return new String[]{date, String.valueOf(open), String.valueOf(high), String.valueOf(low), String.valueOf(close),
                String.valueOf(volume)};
    }

    /** Daily bars merged into weeks (days = 7: a new bar each Monday or after a gap) or months (days = 0). */
    private static List<String[]> merge(List<String[]> days, int week) {
        List<String[]> out = new ArrayList<>();
        String key = null;
        for (String[] d : days) {
            java.time.LocalDate date = java.time.LocalDate.parse(d[0].substring(0, 8), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            String k = week > 0 ? String.valueOf(date.with(java.time.DayOfWeek.MONDAY)) : d[0].substring(0, 6);
            if (!k.equals(key)) {
                out.add(d.clone());
                key = k;
            } else {
                String[] b = out.get(out.size() - 1);
                b[0] = d[0];
                b[2] = String.valueOf(Math.max(Double.parseDouble(b[2]), Double.parseDouble(d[2])));
                b[3] = String.valueOf(Math.min(Double.parseDouble(b[3]), Double.parseDouble(d[3])));
                b[4] = d[4];
                b[5] = String.valueOf(Long.parseLong(b[5]) + Long.parseLong(d[5]));
            }
        }
        return out;
    }

    /** The bid side's share of the volume shown in the five levels against the ask side's, in percent ("委比"). */
    static String wb(MarketData.Security s) {
        long bid = 0, ask = 0;
        for (String level : QuoteSocketStandIn.levels(s).split(";")) {
            String[] f = level.split(",");
            if (f[0].startsWith("bid")) {
                bid += Long.parseLong(f[2]);
            } else {
                ask += Long.parseLong(f[2]);
            }
        }
        return MarketData.percent(bid + ask == 0 ? 0 : (bid - ask) * 100.0 / (bid + ask));
    }

    /** The five levels and the day's last trades, in both forms the stock page reads (flat keys and lists). */
    static Map<String, Object> five(MarketData.Security s, int tradeCount) {
        Map<String, Object> answer = Json.obj("hqvisible", 1, "haslevel2", 1, "canviewLevel2", 1, "update", "3",
                "time", s.clock(s.sessionMinutes()), "litotalvolumetrade", String.valueOf(s.volume), "wb", wb(s),
                "wc", "0", "step", 5);
        long outer = QuoteSocketStandIn.outerVolume(s);
        answer.put("innervol", String.valueOf(s.volume - outer));
        answer.put("outervol", String.valueOf(outer));
        String power = QuoteSocketStandIn.power(s);
        answer.put("buyratio", power.split(",")[0]);
        answer.put("sellratio", power.split(",")[1]);
        List<Object> levels = new ArrayList<>();
        for (String level : QuoteSocketStandIn.levels(s).split(";")) {
            String[] f = level.split(",");
            String side = f[0].substring(0, 3);
            int i = Integer.parseInt(f[0].substring(3));
            answer.put(side + i + "p", f[1]);
            answer.put(side + i + "v", f[2]);
            if ("bid".equals(side)) {
                levels.add(Json.obj("index", i, "bidp", f[1], "bidv", f[2]));
            } else {
                @SuppressWarnings("unchecked")
                Map<String, Object> row = (Map<String, Object>) levels.get(i - 1);
                row.put("askp", f[1]);
                row.put("askv", f[2]);
            }
        }
        answer.put("bidasklist", levels);
        List<Object> trades = new ArrayList<>();
        String[] all = QuoteSocketStandIn.trades(s).split(";");
        for (int i = all.length - 1; i >= 0 && trades.size() < tradeCount; i--) {
            String[] t = all[i].split(",");
            String clock = t[1].substring(0, 2) + ":" + t[1].substring(2, 4);
            trades.add(Json.obj("time", clock, "time2", t[1], "price", t[2], "vol", t[3], "bs", t[4], "dayvol", t[0],
                    "dayvolume", t[0]));
        }
        answer.put("transaction", trades);
        return answer;
    }
}
