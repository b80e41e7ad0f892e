/*
 * Stand-in for the app's A+H list requests, whose market servers can't be had here: the stocks listed both in
 * Shanghai/Shenzhen and in Hong Kong, each with its two prices and the A share's premium over the H share (request 168,
 * the A+H ranking; request 850 with subtype 2, the AH tab of the stock-connect page). Not those servers: every answer
 * is computed from the request (sort field, order, page) and the small data file standin/ah.tsv (the pairs and the
 * HKD exchange rate) with the prices of MarketData.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AhStandIn implements StandInServer.Route {

    /** A stock listed in both markets: its A share and its H share. */
    static final class Pair {
        final MarketData.Security a, h;

        Pair(MarketData.Security a, MarketData.Security h) {
            this.a = a;
            this.h = h;
        }

        /** The A share's premium over the H share at the rate, in percent: A / (H × rate) − 1. */
        double premium() {
            return (a.last / (h.last * rate) - 1) * 100;
        }
    }

    private static List<Pair> pairs;
    private static double rate;

    @Override
    public String answer(StandInServer.Request request) {
        String hostPath = request.host + request.path;
        switch (hostPath) {
            case "shq.stockapp.example/aquote/quotedata/ahstocklist.ashx":
                return Json.write(Json.obj("ahlist", ranking(request)));
            case "hqapi.stockapp.example/api/SHSZGeneral":
                return "2".equals(Json.param(request, "subtype")) ? Json.write(connectAh(request)) : null;
            default:
                return null;
        }
    }

    static synchronized List<Pair> pairs() {
        if (pairs == null) {
            List<Pair> list = new ArrayList<>();
            try (InputStream in = AhStandIn.class.getResourceAsStream("ah.tsv");
                 BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    String[] f = line.split("\t");
                    if ("rate".equals(f[0])) {
                        rate = Double.parseDouble(f[1]);
                    } else if ("pair".equals(f[0])) {
                        String[] a = f[1].split(":"), h = f[2].split(":");
                        list.add(new Pair(MarketData.find(a[0], a[1]), MarketData.find(h[0], h[1])));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            pairs = list;
        }
        return pairs;
    }

    /** The pairs by the field asked (0 premium, 1 the H share's change, 2 the A share's), largest first when asked. */
    private static List<Pair> sorted(int field, boolean largestFirst) {
        Comparator<Pair> by = Comparator.comparingDouble(p ->
                field == 1 ? p.h.changeRate() : field == 2 ? p.a.changeRate() : p.premium());
        List<Pair> list = new ArrayList<>(pairs());
        list.sort(largestFirst ? by.reversed() : by);
        return list;
    }

    private static Map<String, Object> row(Pair p) {
        return Json.obj("innercode", p.a.innerCode, "stockcode", p.a.code, "stockname", p.a.name,
                "market", p.a.marketId(), "anowv", MarketData.price(p.a.last), "hnowv", MarketData.price(p.h.last),
                "aupdownrate", MarketData.percent(p.a.changeRate()),
                "hupdownrate", MarketData.percent(p.h.changeRate()),
                "premiumpx", String.format(Locale.ROOT, "%.2f%%", p.premium()));
    }

    /**
     * The other listing of a stock listed in both markets, as the stock page's header reads it ("hkinfo" beside an A
     * share, "ainfo" beside an H share), with the A share's premium; null for any other stock.
     */
    static Map<String, Object> counterpart(MarketData.Security s) {
        for (Pair p : pairs()) {
            if (p.a == s || p.h == s) {
                MarketData.Security o = p.a == s ? p.h : p.a;
                return Json.obj("type", p.a == s ? "H股" : "A股", "nowv", MarketData.price(o.last),
                        "innercode", o.innerCode, "stockcode", o.code, "stockname", o.name, "market", o.marketId(),
                        "updownrate", MarketData.percent(o.changeRate()), "time", o.clock(o.sessionMinutes()),
                        "premium", String.format(Locale.ROOT, "%.2f%%", p.premium()));
            }
        }
        return null;
    }

    /** Request 168: sort 0 premium, 1 H share, 2 A share; type 1 largest first, 0 smallest first. */
    private static List<Object> ranking(StandInServer.Request request) {
        List<Object> list = new ArrayList<>();
        for (Pair p : sorted(Json.intParam(request, "sort", 0), Json.intParam(request, "type", 1) == 1)) {
            list.add(row(p));
        }
        return list;
    }

    /** Request 850, subtype 2: one page of the pairs by premium, dir 0 largest first, 1 smallest first. */
    private static Map<String, Object> connectAh(StandInServer.Request request) {
        int page = Json.intParam(request, "page", 0), size = Json.intParam(request, "pagesize", 20);
        List<Pair> all = sorted(0, Json.intParam(request, "dir", 0) == 0);
        List<Object> rows = new ArrayList<>();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            rows.add(row(all.get(i)));
        }
        if (rows.isEmpty()) {
            return Json.obj("isDelay", 0, "lists", Json.arr());
        }
        String premium = String.format(Locale.ROOT, "A股价格 / (H股价格 × %.4f) − 1", rate);
        return Json.obj("isDelay", 0, "lists", Json.arr(Json.obj("title", "AH股", "lists", rows,
                "desclist", Json.arr(Json.obj("key", "溢价", "value", premium)))));
    }
}
