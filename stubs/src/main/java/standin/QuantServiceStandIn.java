/*
 * Stand-in for the quant services' server (api: the AI stock-move record, the DK long/short and linked-stock
 * services, the reversal signals), which can't be had here. Not that server: the answers are computed from the
 * request and the market data (standin/market.tsv): moves are the five-minute steps of a stock's day beyond a
 * threshold, long/short signals follow a stock's close against its moving averages. The services' paid parts answer
 * unpaid (trial or buy) unless a test's own call set the user paid (QuantPaid).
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

    @Override
    public String answer(StandInServer.Request request) {
        String path = request.path.toLowerCase();
        if (!request.host.startsWith("api.")) {
            return null;
        }
        String user = JsonText.param(request, "usertoken", JsonText.param(request, "userToken", ""));
        switch (path) {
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
