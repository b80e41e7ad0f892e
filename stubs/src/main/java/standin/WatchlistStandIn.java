/*
 * Stand-in for the app's watchlist (自选股) server, which can't be had here: the watchlist changes the app sends
 * (updateuserstock.ashx: op 0 add, 1 remove, 2 clear, 3 set the order, 4 move to the top), the list with prices
 * (api/UserStock, request 32) and the list's column settings (requests 846/847), and the portfolio titles of
 * GroupEditActivity (requests 122, 211, 260). Not that server: it keeps each user's (token's) list in memory,
 * newest first, and prices it from MarketData.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WatchlistStandIn implements StandInServer.Route {

    /** One watched security: its inner code, the group it was added to, and when and at what price. */
    static final class Entry {
        final String innerCode, groupId, addTime;
        final double addPrice;

        Entry(String innerCode, String groupId, String addTime, double addPrice) {
            this.innerCode = innerCode;
            this.groupId = groupId;
            this.addTime = addTime;
            this.addPrice = addPrice;
        }
    }

    /** Each user's list, by token ("" for a guest without a device token), newest first. */
    static final Map<String, List<Entry>> LISTS = new HashMap<>();
    /** Each user's column settings (hidden and order), as sent with request 847. */
    static final Map<String, Map<String, String>> COLUMNS = new HashMap<>();
    /** Portfolio titles set through GroupEditActivity, by token and portfolio. */
    static final Map<String, String> TITLES = new LinkedHashMap<>();

    @Override
    public String answer(StandInServer.Request request) {
        String hostPath = request.host + request.path;
        String token = Json.param(request, "usertoken");
        switch (hostPath) {
            case "trade.stockapp.example/user/updateuserstock.ashx":
                return update(token, Json.param(request, "op"), Json.param(request, "code"), Json.param(request, "groupid"));
            case "hqastock.stockapp.example/api/UserStock":
                return Json.write(list(token));
            case "swww.stockapp.example/user/getuserstockcolumn.ashx":
                return Json.write(columns(token));
            case "swww.stockapp.example/user/updateuserstockcolumn.ashx":
                synchronized (COLUMNS) {
                    Map<String, String> saved = new HashMap<>();
                    saved.put("hide", Json.param(request, "hide"));
                    saved.put("sort", Json.param(request, "sort"));
                    COLUMNS.put(token, saved);
                }
                return Json.write(Json.obj("status", "success", "result", "1", "info", ""));
            case "swww.stockapp.example/tr/useraccount_settitle.ashx":
            case "swww.stockapp.example/fund/settitle.ashx":
            case "swww.stockapp.example/hk/settitle.ashx":
                return title(request, token);
            default:
                return null;
        }
    }

    /** A change to the list; answered with the status and the list as it now is. */
    static String update(String token, String op, String codes, String groupId) {
        List<String> codeList = new ArrayList<>();
        for (String c : codes.split(",")) {
            if (!c.trim().isEmpty()) {
                codeList.add(c.trim());
            }
        }
        String info;
        synchronized (LISTS) {
            List<Entry> list = LISTS.computeIfAbsent(token, t -> new ArrayList<>());
            switch (op) {
                case "0": {
                    MarketData.Security s = codeList.isEmpty() ? null : MarketData.byInnerCode(codeList.get(0));
                    if (s == null) {
                        return Json.write(Json.obj("status", "fail", "info", "没有这只股票"));
                    }
                    if (indexOf(list, s.innerCode) >= 0) {
                        return Json.write(Json.obj("status", "fail", "info", "已在自选中"));
                    }
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                    list.add(0, new Entry(s.innerCode, groupId, time, s.last));
                    info = "添加成功";
                    break;
                }
                case "1":
                    list.removeIf(e -> codeList.contains(e.innerCode));
                    info = "删除成功";
                    break;
                case "2":
                    list.clear();
                    info = "清空成功";
                    break;
                case "3":
                    reorder(list, codeList);
                    info = "排序成功";
                    break;
                case "4": {
                    int at = codeList.isEmpty() ? -1 : indexOf(list, codeList.get(0));
                    if (at >= 0) {
                        list.add(0, list.remove(at));
                    }
                    info = "置顶成功";
                    break;
                }
                default:
                    return Json.write(Json.obj("status", "fail", "info", "未知操作"));
            }
        }
        Map<String, Object> answer = list(token);
        answer.put("status", "success");
        answer.put("info", info);
        return Json.write(answer);
    }

    /**
     * Puts the codes given in the given order, in the places the list holds them in (the codes may be one market's
     * part of the list); codes the list lacks are left out.
     */
    static void reorder(List<Entry> list, List<String> order) {
        List<Integer> places = new ArrayList<>();
        List<Entry> moved = new ArrayList<>();
        for (String code : order) {
            int at = indexOf(list, code);
            if (at >= 0 && !places.contains(at)) {
                places.add(at);
                moved.add(list.get(at));
            }
        }
        List<Integer> sorted = new ArrayList<>(places);
        Collections.sort(sorted);
        for (int i = 0; i < sorted.size(); i++) {
            list.set(sorted.get(i), moved.get(i));
        }
    }

    static int indexOf(List<Entry> list, String innerCode) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).innerCode.equals(innerCode)) {
                return i;
            }
        }
        return -1;
    }

    /** Request 32: the user's list, each with its price now and since it was added, and the A-share indices. */
    static Map<String, Object> list(String token) {
        List<Object> rows = new ArrayList<>();
        synchronized (LISTS) {
            for (Entry e : LISTS.getOrDefault(token, Collections.emptyList())) {
                MarketData.Security s = MarketData.byInnerCode(e.innerCode);
                if (s != null) {
                    Map<String, Object> row = row(s);
                    row.put("addtime", e.addTime);
                    row.put("addpx", MarketData.price(e.addPrice));
                    row.put("addupdownrate", MarketData.percent(e.addPrice == 0 ? 0 : (s.last - e.addPrice) * 100 / e.addPrice));
                    rows.add(row);
                }
            }
        }
        List<Object> indexes = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            if (s.isIndex()) {
                indexes.add(index(s));
            }
        }
        return Json.obj("update", "1", "hurl", "", "hint", "", "hkwarnurl", "", "autorank", Json.arr(), "autonum", 0,
                "list", rows, "mindexes", indexes, "userIndex", indexes.isEmpty() ? null : indexes.get(0));
    }

    /** One watched security as the list (StockData) reads it. */
    static Map<String, Object> row(MarketData.Security s) {
        String rate = MarketData.percent(s.changeRate());
        return Json.obj("innercode", s.innerCode, "market", s.marketId(), "stockcode", s.code, "stockname", s.name,
                "nowprice", MarketData.price(s.last), "updown", MarketData.price(s.change()), "updownrate", rate,
                "updownrateshow", rate, "preclose", MarketData.price(s.prevClose), "openp", MarketData.price(s.open),
                "highp", MarketData.price(s.high), "lowp", MarketData.price(s.low),
                "turnoverrate", QuoteServerStandIn.rate(s.turnoverRate()), "amplitude", QuoteServerStandIn.rate(s.amplitude()),
                "qratio", String.format(java.util.Locale.ROOT, "%.2f", s.volumeRatio()),
                "fiveraiserate", MarketData.percent(s.fiveMinuteRate()), "tradingvolume", String.valueOf(s.volume),
                "tradingamount", QuoteServerStandIn.money(s.amount), "totalvalue", QuoteServerStandIn.money(s.marketValue()),
                "suspend", "0", "delay", "0");
    }

    /** An index as the list's index bar (StockIndexData.Index) reads it. */
    static Map<String, Object> index(MarketData.Security s) {
        return Json.obj("indexname", s.name, "delay", 0, "updown", MarketData.price(s.change()),
                "updownrate", MarketData.percent(s.changeRate()), "innercode", s.innerCode, "nowv", MarketData.price(s.last),
                "market", s.marketId(), "stockcode", s.code);
    }

    /** The list's columns as the app names them (StockData.getInnerList), ids 1 to 19; 1 to 3 always shown. */
    static final String[] COLUMN_NAMES = {"最新", "涨幅", "涨跌", "最高", "最低", "金额", "总手", "振幅", "量比", "换手", "委比",
            "本月涨幅", "今年涨幅", "市盈率", "流通市值", "总市值", "自选日期", "自选价格", "自选收益"};

    /**
     * Request 846: the columns in the order last sent with request 847, those it hid switched off; before any, the
     * first six shown.
     */
    static Map<String, Object> columns(String token) {
        Map<String, String> saved;
        synchronized (COLUMNS) {
            saved = COLUMNS.get(token);
        }
        List<Integer> order = new ArrayList<>();
        if (saved != null) {
            for (String id : saved.get("sort").split(",")) {
                try {
                    int n = Integer.parseInt(id.trim());
                    if (n >= 1 && n <= COLUMN_NAMES.length && !order.contains(n)) {
                        order.add(n);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        for (int n = 1; n <= COLUMN_NAMES.length; n++) {
            if (!order.contains(n)) {
                order.add(n);
            }
        }
        List<String> hidden = saved == null ? null : java.util.Arrays.asList(saved.get("hide").split(","));
        List<Object> list = new ArrayList<>();
        for (int n : order) {
            boolean visible = hidden == null ? n <= 6 : !hidden.contains(String.valueOf(n));
            list.add(Json.obj("id", n, "name", COLUMN_NAMES[n - 1], "colorScheme", n == 2 || n == 3 ? 1 : 0,
                    "isVisible", visible ? 1 : 0, "isForceVisible", n <= 3 ? 1 : 0, "helpUrl", ""));
        }
        return Json.obj("list", list);
    }

    /** Requests 122, 211 and 260: a portfolio's new title, kept; an empty one refused. */
    static String title(StandInServer.Request request, String token) {
        String title = Json.param(request, "title");
        if (title.isEmpty()) {
            return Json.write(Json.obj("result", "0", "status", "fail", "message", "组合名称不能为空"));
        }
        synchronized (TITLES) {
            TITLES.put(token + "/" + request.path + "/" + Json.param(request, "aid") + Json.param(request, "id"), title);
        }
        return Json.write(Json.obj("result", "1", "status", "success", "message", ""));
    }
}
