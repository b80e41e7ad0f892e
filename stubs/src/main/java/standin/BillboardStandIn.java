/*
 * Stand-in for the app's dragon-tiger list (龙虎榜) server, which can't be had here: the day's listed stocks with the
 * seats' buying (request 704) and the stocks that the list's seats bought on balance (request 705). Not that server:
 * every answer is computed from the day asked (the latest day of the data when none), the sort and the page, from
 * the small data file standin/billboard.tsv (the seats of each listed stock by day) and the prices of MarketData.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BillboardStandIn implements StandInServer.Route {

    /** One seat's buying and selling of one listed stock on one day. */
    static final class Seat {
        final String date, tag;
        final MarketData.Security stock;
        final double buy, sell;

        Seat(String[] f) {
            date = f[0];
            String[] mc = f[1].split(":");
            stock = MarketData.find(mc[0], mc[1]);
            tag = f[3];
            buy = Double.parseDouble(f[4]);
            sell = Double.parseDouble(f[5]);
        }
    }

    /** A listed stock of one day: its seats' buying, net buying and tags. */
    static final class Listed {
        final MarketData.Security stock;
        double buy, net;
        final List<String> tags = new ArrayList<>();
        boolean threeDays;

        Listed(MarketData.Security stock) {
            this.stock = stock;
        }

        /** The net buying as a part of the floating market value, in percent. */
        double floatRate() {
            return stock.floatShares == 0 ? 0 : net / (stock.floatShares * stock.last) * 100;
        }
    }

    private static List<Seat> seats;

    @Override
    public String answer(StandInServer.Request request) {
        if (!"lhb.stockapp.example".equals(request.host)) {
            return null;
        }
        switch (request.path) {
            case "/api/jqka/getJqkaList":
                return Json.write(list(request));
            case "/api/stockattend/getStockAttendList":
                return Json.write(attend(request));
            default:
                return null;
        }
    }

    static synchronized List<Seat> seats() {
        if (seats == null) {
            List<Seat> list = new ArrayList<>();
            try (InputStream in = BillboardStandIn.class.getResourceAsStream("billboard.tsv");
                 BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        list.add(new Seat(line.split("\t")));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            seats = list;
        }
        return seats;
    }

    /** The day asked, or the latest day of the data when none is. */
    static String day(StandInServer.Request request) {
        String asked = Json.param(request, "searchDate");
        if (!asked.isEmpty()) {
            return asked;
        }
        String latest = "";
        for (Seat s : seats()) {
            latest = s.date.compareTo(latest) > 0 ? s.date : latest;
        }
        return latest;
    }

    /** The stocks listed on that day, in the data's order, each with its seats summed. */
    static List<Listed> listed(String day) {
        Map<String, Listed> byCode = new LinkedHashMap<>();
        List<String> days = new ArrayList<>();
        for (Seat s : seats()) {
            if (!days.contains(s.date) && s.date.compareTo(day) <= 0) {
                days.add(s.date);
            }
        }
        days.sort(Comparator.reverseOrder());
        for (Seat s : seats()) {
            if (s.date.equals(day)) {
                Listed l = byCode.computeIfAbsent(s.stock.innerCode, k -> new Listed(s.stock));
                l.buy += s.buy;
                l.net += s.buy - s.sell;
                if (!l.tags.contains(s.tag)) {
                    l.tags.add(s.tag);
                }
            }
        }
        for (Listed l : byCode.values()) {
            int run = 0;
            for (int i = 0; i < days.size() && i < 3; i++) {
                for (Seat s : seats()) {
                    if (s.date.equals(days.get(i)) && s.stock == l.stock) {
                        run++;
                        break;
                    }
                }
            }
            l.threeDays = run == 3;
        }
        return new ArrayList<>(byCode.values());
    }

    /**
     * Request 704: the day's listed stocks sorted as asked (1/2 buying, 3/4 net buying, 5/6 its part of the floating
     * value; odd down, even up; the net buying down by default), one page.
     */
    static Map<String, Object> list(StandInServer.Request request) {
        String day = day(request);
        List<Listed> all = listed(day);
        int sort = Json.intParam(request, "sortOrder", -1);
        Comparator<Listed> order = sort == 1 || sort == 2 ? Comparator.comparingDouble(l -> l.buy)
                : sort == 5 || sort == 6 ? Comparator.comparingDouble(Listed::floatRate)
                : Comparator.comparingDouble(l -> l.net);
        all.sort(sort > 0 && sort % 2 == 0 ? order : order.reversed());
        int size = Math.max(1, Json.intParam(request, "pageSize", 20));
        int page = Math.max(1, Json.intParam(request, "pageIndex", 1));
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            rows.add(row(all.get(i), false));
        }
        return Json.obj("result", 1, "code", 0, "message", "", "jqkaInfo", Json.obj("page", page,
                "pageCount", (all.size() + size - 1) / size, "tip", day + " 共" + all.size() + "只个股上榜",
                "jqkaList", rows, "searchDate", day));
    }

    /** Request 705: the day's listed stocks that the seats bought on balance, the most bought first, one page. */
    static Map<String, Object> attend(StandInServer.Request request) {
        String day = day(request);
        List<Listed> bought = new ArrayList<>();
        for (Listed l : listed(day)) {
            if (l.net > 0) {
                bought.add(l);
            }
        }
        bought.sort(Comparator.comparingDouble((Listed l) -> l.net).reversed());
        int size = Math.max(1, Json.intParam(request, "pageSize", 25));
        int page = Math.max(1, Json.intParam(request, "pageIndex", 1));
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < bought.size() && i < page * size; i++) {
            rows.add(row(bought.get(i), true));
        }
        return Json.obj("result", 1, "code", 0, "message", "", "searchDate", day, "stockAttendInfo", Json.obj("page",
                page, "pageCount", (bought.size() + size - 1) / size, "stockAttendList", rows));
    }

    static Map<String, Object> row(Listed l, boolean withChange) {
        Map<String, Object> row = Json.obj("id", l.stock.innerCode, "stockCode", l.stock.code,
                "stockName", l.stock.name, "buyAmount", QuoteServerStandIn.money(l.buy),
                "netAmount", (l.net > 0 ? "+" : "") + QuoteServerStandIn.money(l.net),
                "ltpRate", MarketData.percent(l.floatRate()), "tagNameText", String.join("、", l.tags),
                "tagName", new ArrayList<Object>(l.tags), "isThirdDays", l.threeDays ? 1 : 0);
        if (withChange) {
            row.put("riseAndFall", MarketData.percent(l.stock.changeRate()));
        }
        return row;
    }
}
