/*
 * Stand-in for the quant data products' server (stq: north-bound money, fund flow, margin financing, the dragon-tiger
 * board) and the quant compliance agreement (apicore), which can't be had here. Not that server: the answers are
 * computed from the request and the A shares and indices of the market data (standin/market.tsv) and the sectors of
 * standin/quant.tsv: flows, purchases and balances are fixed shares of each stock's day amount, so that they stay the
 * same from one request to the next and follow the prices. A user agrees to a product's risk agreement once
 * (kept in memory); the products' paid parts answer unsubscribed unless a test's own call set the user paid
 * (QuantPaid).
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.JsonText.arr;
import static standin.JsonText.fixed;
import static standin.JsonText.obj;
import static standin.JsonText.signed;

final class QuantDataStandIn implements StandInServer.Route {

    /** (user, product) pairs that have agreed to the product's risk agreement. */
    private static final Set<String> AGREED = new HashSet<>();

    @Override
    public String answer(StandInServer.Request request) {
        String path = request.path.toLowerCase();
        if (request.host.startsWith("apicore.")) {
            return compliance(path, request);
        }
        if (!request.host.startsWith("stq.")) {
            return null;
        }
        String user = JsonText.param(request, "usertoken", JsonText.param(request, "userToken", ""));
        switch (path) {
            case "/taoquant/lugutong/get":
                return north(user, "4441");
            case "/taoquant/lugutong/getkline":
                return JsonText.write(obj("data", northKline(JsonText.intParam(request, "days", 1))));
            case "/taoquant/lugutong/getstockrankbyday":
                return JsonText.write(obj("data", obj("time", lastDate(), "list",
                        sortRows(northStocks(), JsonText.intParam(request, "column", 0), JsonText.intParam(request, "sort", 1)))));
            case "/taoquant/lugutong/getplaterankbydate":
                return JsonText.write(obj("data", obj("time", lastDate(), "list",
                        sortRows(plates(), JsonText.intParam(request, "column", 0), JsonText.intParam(request, "sort", 1)))));
            default:
                return null;
        }
    }

    // ---- the risk agreement of the quant products (883 asks whether to show it, 882 records the user's consent)

    private static String compliance(String path, StandInServer.Request request) {
        String user = JsonText.param(request, "usertoken", "");
        String course = JsonText.param(request, "courseId", "");
        if (path.equals("/publicinfo/v01/course/checkcompliance")) {
            boolean show = !course.isEmpty() && !AGREED.contains(user + "/" + course);
            return JsonText.write(obj("success", show, "response", obj(
                    "content", "量化数据产品仅提供历史数据统计与分析，不构成投资建议。投资有风险，入市需谨慎。",
                    "agreetext", "我已阅读并同意《量化产品风险揭示书》", "buttontext", "同意并继续", "courseid", course,
                    "agreedata", arr(obj("length", 10, "start", 6, "name", "《量化产品风险揭示书》",
                            "url", "https://apicore.stockapp.example/agreement/quant?courseId=" + course)))));
        }
        if (path.equals("/publicinfo/v01/course/quantagree")) {
            if (course.isEmpty()) {
                return JsonText.write(obj("success", false, "message", "缺少产品"));
            }
            AGREED.add(user + "/" + course);
            return JsonText.write(obj("success", true));
        }
        return null;
    }

    // ---- market data

    /** The A-share stocks of the market data. */
    static List<MarketData.Security> aStocks() {
        List<MarketData.Security> list = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            if (!s.isIndex() && ("SH".equals(s.market) || "SZ".equals(s.market))) {
                list.add(s);
            }
        }
        return list;
    }

    static MarketData.Security shIndex() {
        return MarketData.find("SH", "000001");
    }

    /** The market code of a stock page: 1 Shanghai A, 2 Shenzhen A. */
    static String marketCode(MarketData.Security s) {
        return "SH".equals(s.market) ? "1" : "2";
    }

    /** The last daily bar's date, yyyy-MM-dd. */
    static String lastDate() {
        return FuturesStandIn.tradingDay().toString();
    }

    /** A share in -1..1 fixed for a code and a purpose (the stand-in's stock-by-stock spread). */
    static double spread(String code, int salt) {
        int h = (code + "#" + salt).hashCode();
        return ((h & 0x7fffffff) % 2001 - 1000) / 1000.0;
    }

    /** Yuan as the products show them: 亿 above 1e8, 万 above 1e4. */
    static String money(double yuan) {
        double a = Math.abs(yuan);
        return a >= 1e8 ? fixed(yuan / 1e8, 2) + "亿" : a >= 1e4 ? fixed(yuan / 1e4, 2) + "万" : fixed(yuan, 0);
    }

    // ---- north-bound money (北向资金)

    /** The day's net north-bound purchase of a stock: a share of its amount fixed by its code and its change. */
    static double northNet(MarketData.Security s) {
        return s.amount * (0.02 * spread(s.code, 1) + 0.004 * s.changeRate());
    }

    private static List<Map<String, Object>> northStocks() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (MarketData.Security s : aStocks()) {
            double net = northNet(s);
            double buy = s.amount * (0.06 + 0.02 * Math.abs(spread(s.code, 2)));
            double hold = 2 + 6 * Math.abs(spread(s.code, 3));
            Map<String, Object> row = stockRow(s);
            row.put("netpurchases", fixed(net, 0));
            row.put("netpurchasesstr", money(net));
            row.put("netpurchaseratio", fixed(net * 100 / s.amount, 2));
            row.put("netpurchaseratiostr", signed(net * 100 / s.amount, 2) + "%");
            row.put("purchases", fixed(buy, 0));
            row.put("purchaseratio", fixed(buy * 100 / s.amount, 2));
            row.put("netsell", fixed(buy - net, 0));
            row.put("netsellratio", fixed((buy - net) * 100 / s.amount, 2));
            row.put("buy", money(buy));
            row.put("sale", money(buy - net));
            row.put("netinflow", money(net));
            row.put("netinrate", signed(net * 100 / s.amount, 2) + "%");
            row.put("holdratio", fixed(hold, 2) + "%");
            row.put("ratio", fixed(hold, 2));
            row.put("rate", fixed(s.changeRate(), 2));
            row.put("ratestr", signed(s.changeRate(), 2) + "%");
            list.add(row);
        }
        list.sort(Comparator.comparingDouble((Map<String, Object> r) -> -Double.parseDouble((String) r.get("netpurchases"))));
        return list;
    }

    /** The common stock fields of the products' lists, from the market data. */
    static Map<String, Object> stockRow(MarketData.Security s) {
        return obj("innercode", s.code, "stockname", s.name, "stockcode", s.code, "market", marketCode(s),
                "jyinnercode", s.code, "nowv", fixed(s.last, 2), "price", fixed(s.last, 2),
                "updownrate", signed(s.changeRate(), 2) + "%", "periodupdownrate", signed(s.changeRate(), 2) + "%",
                "ratioup", s.change() >= 0 ? "1" : "0", "tradedate", lastDate(), "datetext", lastDate(),
                "line", new ArrayList<>(), "lines", new ArrayList<>(), "buy_label", new ArrayList<>(),
                "sell_label", new ArrayList<>(), "tags", new ArrayList<>(), "strategymodel", new ArrayList<>(),
                "label", "", "summary", "", "summarytext", "", "netcash", "", "netcashtext", "", "flow", "",
                "historynetcashtext", "", "todaynetcashtext", "", "industry", "", "seatbuynum", 0, "seatsalenum", 0,
                "netbuy", "", "seatproperty", "", "seatnetnum", "", "circulate", "", "circulateval", "",
                "jumprate", "0", "mainnetinflow", "0", "mainnetinflowrate", "0");
    }

    /** The sectors of standin/quant.tsv with their member stocks' day and the north-bound net purchase. */
    private static List<Map<String, Object>> plates() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : JsonText.rows("quant.tsv")) {
            if (!"plate".equals(f[0])) {
                continue;
            }
            double net = 0;
            double amount = 0;
            double rate = 0;
            int n = 0;
            List<Object> stocks = new ArrayList<>();
            for (String code : f[3].split(",")) {
                for (MarketData.Security s : MarketData.byCode(code)) {
                    if (!s.isIndex() && ("SH".equals(s.market) || "SZ".equals(s.market))) {
                        net += northNet(s);
                        amount += s.amount;
                        rate += s.changeRate();
                        n++;
                        stocks.add(stockRow(s));
                    }
                }
            }
            double r = n == 0 ? 0 : rate / n;
            list.add(obj("innercode", f[1], "platecode", f[1], "platename", f[2], "market", "9", "platetype", 1,
                    "count", n, "updownrate", signed(r, 2) + "%", "periodupdownrate", signed(r, 2) + "%",
                    "rate", fixed(r, 2), "ratestr", signed(r, 2) + "%", "netpurchases", fixed(net, 0),
                    "netpurchasesstr", money(net), "netpurchaseratio", fixed(amount == 0 ? 0 : net * 100 / amount, 2),
                    "netpurchaseratiostr", signed(amount == 0 ? 0 : net * 100 / amount, 2) + "%",
                    "netinflow", money(net), "netinrate", signed(amount == 0 ? 0 : net * 100 / amount, 2) + "%",
                    "netsell", "0", "netsellratio", "0", "holdratio", "0", "ratio", "0", "stocks", stocks));
        }
        return list;
    }

    /** Sorts a list by a column (0 net purchase, 1 its ratio, 2 the change rate), sort 1 falling, else rising. */
    private static List<Map<String, Object>> sortRows(List<Map<String, Object>> rows, int column, int sort) {
        String key = column == 1 ? "netpurchaseratio" : column == 2 ? "rate" : "netpurchases";
        rows.sort(Comparator.comparingDouble(r -> Double.parseDouble(String.valueOf(r.get(key)))));
        if (sort == 1) {
            java.util.Collections.reverse(rows);
        }
        return rows;
    }

    /** The north-bound page: the day's stocks and sectors; the paid ranking follows the user's subscription. */
    private static String north(String user, String product) {
        boolean paid = QuantPaid.isPaid(user, product);
        return JsonText.write(obj("data", obj("kline", northKline(1), "stocks", obj("time", lastDate(), "list", northStocks()),
                "plates", obj("time", lastDate(), "list", plates()), "subscribed", paid,
                "url", "https://apicore.stockapp.example/product/buy?productId=" + product, "productid", product,
                "expirytime", paid ? QuantPaid.expiry(user, product) : "",
                "productmisc", obj("servicephone", "400-000-0000", "supervisephone", "400-000-0001",
                        "dangertip", "数据仅供参考，不构成投资建议。"))));
    }

    /**
     * The north-bound money line: days 1 the day's minutes (the Shanghai and Shenzhen connect nets growing with the
     * index's path), else the last days (the net of each day and the index close).
     */
    private static Map<String, Object> northKline(int days) {
        MarketData.Security index = shIndex();
        double net = 0;
        for (MarketData.Security s : aStocks()) {
            net += northNet(s);
        }
        double total = net * 400;
        List<Object> list = new ArrayList<>();
        List<Object> list60 = new ArrayList<>();
        if (days <= 1) {
            double[] m = index.minutes;
            for (int i = 0; i < m.length; i++) {
                double f = (i + 1.0) / m.length;
                double v = total * f + (m[i] - index.open) * 1e6;
                int minutes = 570 + i * 5 + (i * 5 >= 120 ? 90 : 0);
                list.add(obj("time", String.format("%02d:%02d", minutes / 60, minutes % 60),
                        "hugutong", fixed(v * 0.55 / 1e8, 2), "shengutong", fixed(v * 0.45 / 1e8, 2),
                        "total", fixed(v / 1e8, 2)));
            }
        } else {
            double sum = 0;
            List<MarketData.Bar> bars = index.days;
            for (int i = Math.max(0, bars.size() - days); i < bars.size(); i++) {
                MarketData.Bar b = bars.get(i);
                sum += (b.close - b.open) * 1.5e7;
                list60.add(obj("sum", Math.round(sum / 1e6) / 100.0, "shindex", b.close, "hsindex", b.close,
                        "time", b.date.substring(4, 6) + "-" + b.date.substring(6)));
            }
        }
        return obj("list", list, "list60", list60, "day5", money(total * 3.1), "day20", money(total * 9.4),
                "day60", money(total * 21.7), "sh", money(total * 0.55), "sz", money(total * 0.45),
                "klinetext", "北向资金今日净" + (total >= 0 ? "买入" : "卖出") + money(Math.abs(total)), "total", money(total));
    }
}
