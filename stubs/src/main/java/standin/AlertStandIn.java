/*
 * Stand-in for the app's price-alert (预警) server, which can't be had here: the alert of one stock (request 19) and
 * its setting (request 20), the list of a user's alerts (request 76) and by market (request 722), and their removal
 * (request 723).
 * Not that server: it keeps each user's alerts in memory and prices them from MarketData.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AlertStandIn implements StandInServer.Route {

    /** The values an alert is set with (request 20), in the order the app sends them. */
    static final String[] FIELDS = {"maxprice", "minprice", "maxrate", "minrate", "report", "annouce", "quantiwarn",
            "posprice", "uspushall"};

    /** Each user's alerts, by user (or token when signed out), then by inner code in the order set. */
    static final Map<String, Map<String, Map<String, String>>> ALERTS = new HashMap<>();

    @Override
    public String answer(StandInServer.Request request) {
        if (!"trade.stockapp.example".equals(request.host)) {
            return null;
        }
        // Alerts belong to the signed-in user (whichever of the user's tokens asks), else to the device's token.
        String user = UserServerStandIn.userOf(Json.param(request, "usertoken"));
        String token = user != null ? "user:" + user : Json.param(request, "usertoken");
        switch (request.path) {
            case "/user/getuserwarning.ashx":
                return Json.write(get(token, Json.param(request, "code")));
            case "/user/setuserwarning.ashx":
                return Json.write(set(token, request));
            case "/user/getalluserwarningsbytype.ashx":
                return Json.write(list(token, Json.param(request, "type")));
            case "/user/getalluserwarnings.ashx":
                return Json.write(list(token, null));
            case "/user/deluserwarningmore.ashx":
                return Json.write(delete(token, Json.param(request, "codelist")));
            default:
                return null;
        }
    }

    private static Map<String, Map<String, String>> alerts(String token) {
        return ALERTS.computeIfAbsent(token, t -> new LinkedHashMap<>());
    }

    /** Request 19: the stock's price now and the alert set on it (empty values when none). */
    static Map<String, Object> get(String token, String innerCode) {
        MarketData.Security s = MarketData.byInnerCode(innerCode);
        if (s == null) {
            return Json.obj("status", "fail", "info", "没有这只股票");
        }
        Map<String, String> alert;
        synchronized (ALERTS) {
            alert = alerts(token).getOrDefault(innerCode, new HashMap<>());
        }
        Map<String, Object> answer = Json.obj("status", "success", "info", "", "nowprice", MarketData.price(s.last),
                "updownrate", MarketData.percent(s.changeRate()));
        for (String f : FIELDS) {
            // the app sends quantiwarn and reads it back as quanti
            answer.put("quantiwarn".equals(f) ? "quanti" : f, alert.getOrDefault(f, ""));
        }
        return answer;
    }

    /** Request 20: keeps the alert; prices and rates must be numbers; an alert with no value set is removed. */
    static Map<String, Object> set(String token, StandInServer.Request request) {
        String innerCode = Json.param(request, "code");
        if (MarketData.byInnerCode(innerCode) == null) {
            return Json.obj("status", "fail", "info", "没有这只股票");
        }
        Map<String, String> alert = new LinkedHashMap<>();
        boolean any = false;
        for (String f : FIELDS) {
            String v = Json.param(request, f).trim();
            if (Arrays.asList("maxprice", "minprice", "maxrate", "minrate", "posprice").contains(f) && !v.isEmpty()) {
                try {
                    Double.parseDouble(v);
                } catch (NumberFormatException e) {
                    return Json.obj("status", "fail", "info", "请输入数字");
                }
                any = true;
            }
            any |= ("report".equals(f) || "annouce".equals(f) || "quantiwarn".equals(f)) && "1".equals(v);
            alert.put(f, v);
        }
        synchronized (ALERTS) {
            if (any) {
                alerts(token).put(innerCode, alert);
            } else {
                alerts(token).remove(innerCode);
            }
        }
        return Json.obj("status", "success", "info", "");
    }

    /** Request 722: the user's alerts of a market (1 Shanghai/Shenzhen, 2 Hong Kong, 3 US), as set; request 76 (type null): all. */
    static Map<String, Object> list(String token, String type) {
        List<Object> rows = new ArrayList<>();
        synchronized (ALERTS) {
            for (String innerCode : alerts(token).keySet()) {
                MarketData.Security s = MarketData.byInnerCode(innerCode);
                String kind = s == null ? "" : "HK".equals(s.market) ? "2" : "US".equals(s.market) ? "3" : "1";
                if (s != null && (type == null || kind.equals(type))) {
                    rows.add(Json.obj("name", s.name, "stockcode", s.code, "nowprice", MarketData.price(s.last),
                            "updownrate", MarketData.percent(s.changeRate()), "updown", MarketData.price(s.change()),
                            "code", s.innerCode, "market", s.marketId()));
                }
            }
        }
        return Json.obj("status", "success", "info", "", "list", rows);
    }

    /** Request 723: removes the alerts of the inner codes given (comma-separated). */
    static Map<String, Object> delete(String token, String codes) {
        synchronized (ALERTS) {
            for (String c : codes.split(",")) {
                alerts(token).remove(c.trim());
            }
        }
        return Json.obj("status", "success", "info", "");
    }
}
