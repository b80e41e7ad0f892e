/*
 * Stand-in for the HK and US market pages' quote server (hqapi.quote.example, the com.hz.hkus Retrofit service), which
 * can't be had here: the HK and US market overviews (api/QuotePage, us/api/QuotePage) and their board and ranking
 * lists, as the pages' code reads them. Not that server: computed from the request (sort direction, page, board)
 * and the data of MarketData and BoardData.
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HkUsMarketStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        if (!"hqapi.quote.example".equals(request.host)) {
            return null;
        }
        int pageSize = Json.intParam(request, "pagesize", 10);
        switch (request.path) {
            case "/api/QuotePage":
                return Json.write(hkPage(pageSize));
            case "/us/api/QuotePage":
                return Json.write(usPage(pageSize));
            default:
                return null;
        }
    }

    /** The HK market page: indices, distribution, concept (13) and industry (4) boards, main board up (6) and down (7). */
    static Map<String, Object> hkPage(int pageSize) {
        List<MarketData.Security> stocks = stocks("HK");
        return Json.obj("isDelay", false, "update", 0, "indexlist", indexes("HK"), "updowndistribution", distribution(stocks),
                "hotlists", Json.arr(Json.obj("type", 13, "lists", boards("concept", "HK")),
                        Json.obj("type", 4, "lists", boards("industry", "HK"))),
                "lists", Json.arr(Json.obj("type", 6, "list", rows(stocks, true, pageSize)),
                        Json.obj("type", 7, "list", rows(stocks, false, pageSize))));
    }

    /** The US market page: indices, distribution, concept (9) and industry (5) boards, well-known stocks up (3) and down (4). */
    static Map<String, Object> usPage(int pageSize) {
        List<MarketData.Security> stocks = stocks("US");
        return Json.obj("hasLevel1", 0, "indexinfo", indexes("US"), "updowndistribution", distribution(stocks),
                "hotlists", Json.arr(Json.obj("type", 9, "lists", boards("concept", "US")),
                        Json.obj("type", 5, "lists", boards("industry", "US"))),
                "lists", Json.arr(Json.obj("type", 3, "list", rows(stocks, true, pageSize)),
                        Json.obj("type", 4, "list", rows(stocks, false, pageSize))));
    }

    static List<MarketData.Security> stocks(String market) {
        List<MarketData.Security> list = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            if ("stock".equals(s.kind) && s.market.equals(market)) {
                list.add(s);
            }
        }
        return list;
    }

    static List<Object> indexes(String market) {
        List<Object> list = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            if (s.isIndex() && s.market.equals(market)) {
                list.add(Json.obj("stockcode", s.code, "market", s.marketId(), "indexname", s.name, "innercode", s.innerCode,
                        "nowv", MarketData.price(s.last), "updown", MarketData.price(s.change()),
                        "updownrate", MarketData.percent(s.changeRate())));
            }
        }
        return list;
    }

    /** Counts of stocks by change, the strongest range first, and the up/down/flat totals. */
    static Map<String, Object> distribution(List<MarketData.Security> stocks) {
        String[] titles = {"+7%以上", "+5~7%", "+3~5%", "+0~3%", "0", "-0~3%", "-3~5%", "-5~7%", "-7%以下"};
        int[] counts = new int[titles.length];
        int up = 0, down = 0, flat = 0;
        for (MarketData.Security s : stocks) {
            double r = s.changeRate();
            counts[r > 7 ? 0 : r > 5 ? 1 : r > 3 ? 2 : r > 0 ? 3 : r == 0 ? 4 : r >= -3 ? 5 : r >= -5 ? 6 : r >= -7 ? 7 : 8]++;
            up += r > 0 ? 1 : 0;
            down += r < 0 ? 1 : 0;
            flat += r == 0 ? 1 : 0;
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            list.add(Json.obj("num", counts[i], "ranktitle", titles[i]));
        }
        return Json.obj("upnumstr", String.valueOf(up), "downnumstr", String.valueOf(down), "equalnumstr", String.valueOf(flat),
                "list", list);
    }

    /** The boards of one kind of the market, the strongest first, with their leading stock. */
    static List<Object> boards(String kind, String market) {
        List<Object> list = new ArrayList<>();
        for (BoardData.Board b : BoardData.ofKind(kind, market)) {
            MarketData.Security top = b.leader();
            list.add(Json.obj("plateid", b.innerCode, "platename", b.name, "innercode", b.innerCode, "market", b.marketId(),
                    "updatedownrate", MarketData.percent(b.changeRate()), "hotcodename", top.name,
                    "hotcodeupdownrate", MarketData.percent(top.changeRate()), "stockcode", top.code,
                    "stockname", top.name));
        }
        return list;
    }

    /** The stocks by change, rising first ({@code up}) or falling first, at most {@code size}. */
    static List<Object> rows(List<MarketData.Security> stocks, boolean up, int size) {
        List<MarketData.Security> sorted = new ArrayList<>(stocks);
        Comparator<MarketData.Security> byRate = Comparator.comparingDouble(MarketData.Security::changeRate);
        sorted.sort(up ? byRate.reversed() : byRate);
        List<Object> list = new ArrayList<>();
        for (MarketData.Security s : sorted.subList(0, Math.min(Math.max(size, 0), sorted.size()))) {
            list.add(stockRow(s));
        }
        return list;
    }

    static Map<String, Object> stockRow(MarketData.Security s) {
        return Json.obj("stockcode", s.code, "market", s.marketId(), "stockname", s.name, "innercode", s.innerCode,
                "nowv", MarketData.price(s.last), "lastpx", MarketData.price(s.last), "preclose", MarketData.price(s.prevClose),
                "updatedownrate", MarketData.percent(s.changeRate()), "isDelay", 0);
    }
}
