/*
 * Stand-in for the quant data products' server (stq: north-bound and south-bound money, fund flow, margin financing, the dragon-tiger
 * board) and the quant compliance agreement (apicore), which can't be had here. Not that server: the answers are
 * computed from the request and the A shares and indices of the market data (standin/market.tsv) and the sectors of
 * standin/quant.tsv: flows, purchases and balances are fixed shares of each stock's day amount, so that they stay the
 * same from one request to the next and follow the prices. A user agrees to a product's risk agreement once
 * (kept in memory); the products' paid parts answer unsubscribed unless a test's own call set the user paid
 * (QuantPaid). A product's own page (apicore /product/buy) and its agreement's two documents (apicore /agreement/risk
 * and /agreement/service) are its row of standin/quant.tsv.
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
            case "/taoquant/lugutong/getsouth":
                return south(user, "4441");
            case "/taoquant/lugutong/getsouthkline":
                return JsonText.write(obj("data", southKline(JsonText.intParam(request, "days", 1))));
            case "/taoquant/lugutong/gettradingtop10stock":
                return JsonText.write(obj("data", southTop10(JsonText.param(request, "date", ""),
                        JsonText.intParam(request, "viewTypes", 3))));
            case "/taoquant/margin/get":
                return margin(user, "4442");
            case "/taoquant/margin/getplaterank":
                return JsonText.write(obj("success", true, "data", sortRows(marginPlates(JsonText.intParam(request, "days", 1)),
                        JsonText.intParam(request, "sortColum", 0), JsonText.intParam(request, "sort", 1))));
            case "/taoquant/margin/getstockrank":
                return JsonText.write(obj("success", true, "data", sortRows(marginStocks(),
                        JsonText.intParam(request, "sortColum", 0), JsonText.intParam(request, "sort", 1))));
            case "/taoquant/capitalflows/index":
                return fundFlow(user, "4445");
            case "/taoquant/capitalflows/gettodayshares":
            case "/taoquant/capitalflows/gethistoryshares":
                return JsonText.write(obj("data", fundLines(path.endsWith("gethistoryshares"))));
            case "/taoquant/capitalflows/getdaily":
                return JsonText.write(obj("data", dailyFlows()));
            case "/taoquant/newlhb/getintimestocks":
                return dragonTigerNow(request.params.get("jsonStringBody"));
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
                    // the agreement text and the spans of its two documents
                    "agreetext", "我已阅读并同意《量化产品风险揭示书》和《数据服务协议》", "buttontext", "同意并继续",
                    "courseid", course, "agreedata", arr(
                            obj("length", 11, "start", 7, "name", "《量化产品风险揭示书》",
                                    "url", "https://apicore.stockapp.example/agreement/risk?courseId=" + course),
                            obj("length", 8, "start", 19, "name", "《数据服务协议》",
                                    "url", "https://apicore.stockapp.example/agreement/service?courseId=" + course)))));
        }
        if (path.equals("/agreement/risk") || path.equals("/agreement/service")) {
            // the two documents of the agreement above, for the product asked (the app's opener appends "?usertoken=")
            for (String[] f : JsonText.rows("quant.tsv")) {
                if ("product".equals(f[0]) && f[1].equals(course.split("\\?")[0])) {
                    return ContentStore.page(path.endsWith("risk") ? "量化产品风险揭示书" : "数据服务协议", java.util.Arrays.asList(
                            f[2] + "：" + f[3], "量化数据产品仅提供历史数据统计与分析，不构成投资建议。投资有风险，入市需谨慎。"));
                }
            }
            return null;
        }
        if (path.equals("/product/buy")) {
            // a product's page (the address of its 立即订阅): its own words from standin/quant.tsv; nothing is paid here
            for (String[] f : JsonText.rows("quant.tsv")) {
                if ("product".equals(f[0]) && f[1].equals(JsonText.param(request, "productId", ""))) {
                    return "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + f[2]
                            + "</title></head>\n<body>\n<h1>" + f[2] + "</h1>\n<p>" + f[3]
                            + "</p>\n<p>订阅后可查看全部数据。客服电话：400-000-0000</p>\n</body>\n</html>\n";
                }
            }
            return null;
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

    // ---- margin financing (融资融券)

    /** A stock's financing balance: a multiple of its day amount fixed by its code. */
    static double financing(MarketData.Security s) {
        return s.amount * (1.2 + 0.4 * spread(s.code, 5));
    }

    private static String margin(String user, String product) {
        boolean paid = QuantPaid.isPaid(user, product);
        double financing = 0;
        double lending = 0;
        for (MarketData.Security s : aStocks()) {
            financing += financing(s);
            lending += financing(s) * 0.006;
        }
        // the market's balances: the stocks' sum grown to the market's size
        financing *= 2000;
        lending *= 2000;
        MarketData.Security index = shIndex();
        List<Object> series = new ArrayList<>();
        List<MarketData.Bar> bars = index.days;
        for (int i = 0; i < bars.size(); i++) {
            double f = 1 + (bars.get(i).close - index.prevClose) / index.prevClose * 0.8;
            series.add(obj("financingbalance", fixed(financing * f / 1e8, 2), "marginbalance", fixed(lending * f / 1e8, 2),
                    "shindex", fixed(bars.get(i).close, 2), "time", bars.get(i).date));
        }
        List<Map<String, Object>> stocks = marginStocks();
        return JsonText.write(obj("success", true, "data", obj("subscribed", paid,
                "url", "https://apicore.stockapp.example/product/buy?productId=" + product, "productid", product,
                "expirytime", paid ? QuantPaid.expiry(user, product) : "", "marginfinancing", series,
                "statistics", obj("financingbalance", money(financing), "financingbuy", money(financing * 0.05),
                        "marginbalance", money(lending), "marginselling", money(lending * 0.08),
                        "proportion", fixed((financing + lending) / 8e13 * 100, 2) + "%", "time", lastDate()),
                "stocktop10", stocks, "platetop10", marginPlates(1),
                "productmisc", obj("servicephone", "400-000-0000", "supervisephone", "400-000-0001",
                        "dangertip", "数据仅供参考，不构成投资建议。"))));
    }

    /** The stocks' financing change of the day, the largest net buy first. */
    private static List<Map<String, Object>> marginStocks() {
        List<Map<String, Object>> stocks = new ArrayList<>();
        for (MarketData.Security s : aStocks()) {
            Map<String, Object> row = stockRow(s);
            double change = financing(s) * 0.01 * spread(s.code, 6);
            row.put("netpurchaseratio", fixed(change * 100 / financing(s), 2));
            row.put("netpurchaseratiostr", signed(change * 100 / financing(s), 2) + "%");
            row.put("netpurchasesstr", money(change));
            row.put("netpurchases", fixed(change, 0));
            row.put("netsellratio", fixed(Math.abs(spread(s.code, 7)), 2));
            stocks.add(row);
        }
        stocks.sort(Comparator.comparingDouble((Map<String, Object> r) -> -Double.parseDouble((String) r.get("netpurchases"))));
        return stocks;
    }

    /** The sectors' financing change over the days asked. */
    private static List<Map<String, Object>> marginPlates(int days) {
        List<Map<String, Object>> list = plates();
        for (Map<String, Object> plate : list) {
            double change = 0;
            double balance = 0;
            for (Object o : (List<?>) plate.get("stocks")) {
                String code = String.valueOf(((Map<?, ?>) o).get("stockcode"));
                for (MarketData.Security s : MarketData.byCode(code)) {
                    if (!s.isIndex()) {
                        change += financing(s) * 0.01 * spread(s.code, 6) * Math.max(1, days);
                        balance += financing(s);
                    }
                }
            }
            plate.put("netpurchases", fixed(change, 0));
            plate.put("netpurchasesstr", money(change));
            plate.put("netpurchaseratio", fixed(balance == 0 ? 0 : change * 100 / balance, 2));
            plate.put("netpurchaseratiostr", signed(balance == 0 ? 0 : change * 100 / balance, 2) + "%");
        }
        return list;
    }

    // ---- fund flow (资金流向)

    /** A stock's main net inflow of the day: a share of its amount following its change. */
    static double mainInflow(MarketData.Security s) {
        return s.amount * (0.03 * spread(s.code, 8) + 0.01 * s.changeRate());
    }

    private static String fundFlow(String user, String product) {
        boolean paid = QuantPaid.isPaid(user, product);
        List<Map<String, Object>> stocks = new ArrayList<>();
        for (MarketData.Security s : aStocks()) {
            Map<String, Object> row = stockRow(s);
            double in = mainInflow(s);
            row.put("netinflow", money(in));
            row.put("mainnetinflow", money(in));
            row.put("mainnetinflowrate", signed(in * 100 / s.amount, 2) + "%");
            row.put("netpurchaseratio", fixed(in * 100 / s.amount, 2));
            stocks.add(row);
        }
        stocks.sort(Comparator.comparingDouble((Map<String, Object> r) -> -Double.parseDouble((String) r.get("netpurchaseratio"))));
        List<Map<String, Object>> plates = plates();
        for (Map<String, Object> plate : plates) {
            double in = 0;
            for (Object o : (List<?>) plate.get("stocks")) {
                for (MarketData.Security s : MarketData.byCode(String.valueOf(((Map<?, ?>) o).get("stockcode")))) {
                    if (!s.isIndex()) {
                        in += mainInflow(s);
                    }
                }
            }
            plate.put("netinflow", money(in));
        }
        return JsonText.write(obj("data", obj("todaylines", fundLines(false), "dailystatistics", dailyFlows(),
                "stocks", stocks, "plates", plates, "subscribed", paid,
                "url", "https://apicore.stockapp.example/product/buy?productId=" + product,
                "expirytime", paid ? QuantPaid.expiry(user, product) : "", "productid", product,
                "productmisc", obj("servicephone", "400-000-0000", "supervisephone", "400-000-0001",
                        "dangertip", "数据仅供参考，不构成投资建议。"))));
    }

    /** The market's main net inflow: today's minutes along the index, or the last days. */
    private static Map<String, Object> fundLines(boolean history) {
        MarketData.Security index = shIndex();
        double total = 0;
        for (MarketData.Security s : aStocks()) {
            total += mainInflow(s);
        }
        total *= 300;
        List<Object> lines = new ArrayList<>();
        if (history) {
            double sum = 0;
            for (MarketData.Bar b : index.days) {
                sum += (b.close - b.open) * 4e7;
                lines.add(obj("netinflow", fixed(sum / 1e8, 2), "shindex", fixed(b.close, 2), "time", b.date));
            }
        } else {
            for (int i = 0; i < index.minutes.length; i++) {
                int minutes = 570 + i * 5 + (i * 5 >= 120 ? 90 : 0);
                double v = total * (i + 1.0) / index.minutes.length + (index.minutes[i] - index.open) * 2e6;
                lines.add(obj("netinflow", fixed(v / 1e8, 2), "shindex", fixed(index.minutes[i], 2),
                        "time", String.format("%02d:%02d", minutes / 60, minutes % 60)));
            }
        }
        return obj("lines", lines, "netinflow", money(total), "shprice", fixed(index.last, 2),
                "day3netinflow", money(total * 2.2), "day5netinflow", money(total * 3.4),
                "day20netinflow", money(total * 8.9), "day60netinflow", money(total * 17.6),
                "precloseprice", fixed(index.prevClose, 2));
    }

    /** The day's main, super-large, large, middle and small orders' net inflows. */
    private static Map<String, Object> dailyFlows() {
        double total = 0;
        for (MarketData.Security s : aStocks()) {
            total += mainInflow(s);
        }
        total *= 300;
        return obj("date", lastDate(), "mainnetinflow", money(total), "superlarge", money(total * 0.62),
                "large", money(total * 0.38), "middle", money(-total * 0.41), "small", money(-total * 0.59));
    }

    // ---- the dragon-tiger board (龙虎榜): the day's listed stocks

    /** The seats' net buy of a listed stock: a share of its amount following its change. */
    static double seatsNet(MarketData.Security s) {
        return s.amount * (0.05 * spread(s.code, 9) + 0.008 * s.changeRate());
    }

    /**
     * The stocks on today's board, sorted as the body asks (sortname 1 change, 2 seats' net buy, 3 main net inflow
     * rate, 4 industry; sorttype 1 rising, 2 falling).
     */
    private static String dragonTigerNow(String body) {
        int sortName = jsonInt(body, "sortname", 2);
        int sortType = jsonInt(body, "sorttype", 2);
        List<Map<String, Object>> stocks = new ArrayList<>();
        int sh = 0;
        for (MarketData.Security s : aStocks()) {
            Map<String, Object> row = stockRow(s);
            double net = seatsNet(s);
            row.put("netbuy", money(net));
            row.put("netpurchases", fixed(net, 0));
            row.put("mainnetinflowrate", signed(mainInflow(s) * 100 / s.amount, 2) + "%");
            row.put("industry", industry(s.code));
            row.put("rate", fixed(s.changeRate(), 2));
            stocks.add(row);
            sh += "SH".equals(s.market) ? 1 : 0;
        }
        String key = sortName == 1 ? "rate" : sortName == 2 ? "netpurchases" : "mainnetinflowrate";
        if (sortName == 4) {
            stocks.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("industry"))));
        } else {
            stocks.sort(Comparator.comparingDouble(r -> Double.parseDouble(String.valueOf(r.get(key)).replace("%", ""))));
        }
        if (sortType == 2) {
            java.util.Collections.reverse(stocks);
        }
        return JsonText.write(obj("code", 0, "data", obj("date", lastDate(), "redtext", " " + stocks.size() + "只",
                "smalltext", "沪" + sh + "只，深" + (stocks.size() - sh) + "只", "tips", "个股上榜（盘中数据，以收盘为准）",
                "stocks", stocks)));
    }

    /** The sector of a stock in standin/quant.tsv, or 其他. */
    static String industry(String code) {
        for (String[] f : JsonText.rows("quant.tsv")) {
            if ("plate".equals(f[0]) && java.util.Arrays.asList(f[3].split(",")).contains(code)) {
                return f[2];
            }
        }
        return "其他";
    }

    /** An int value of a flat JSON text ({"sortname":2}), or the default. */
    static int jsonInt(String json, String key, int otherwise) {
        if (json == null) {
            return otherwise;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*\"?(-?\\d+)").matcher(json);
        return m.find() ? Integer.parseInt(m.group(1)) : otherwise;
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

    // ---- south-bound money (南向资金: the stock connect's buying of HK stocks)

    /** The HK securities that the connect trades: the market data's HK stocks and funds (codes below 10000, no warrants). */
    private static List<MarketData.Security> southStocks() {
        List<MarketData.Security> list = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            if ("HK".equals(s.market) && !s.isIndex() && s.code.startsWith("0")) {
                list.add(s);
            }
        }
        return list;
    }

    /** The day's net south-bound purchase of a HK stock: a share of its amount fixed by its code and its change. */
    static double southNet(MarketData.Security s) {
        return s.amount * (0.03 * spread(s.code, 11) + 0.005 * s.changeRate());
    }

    /** The south-bound page (request 935): its day line, the day of its top ten, the subscription, as the north page. */
    private static String south(String user, String product) {
        boolean paid = QuantPaid.isPaid(user, product);
        return JsonText.write(obj("data", obj("kline", southKline(1), "tradingtop10", obj("date", lastDate(), "detail", arr()),
                "subscribed", paid, "url", "https://apicore.stockapp.example/product/buy?productId=" + product,
                "productid", product, "expirytime", paid ? QuantPaid.expiry(user, product) : "",
                "productmisc", obj("servicephone", "400-000-0000", "supervisephone", "400-000-0001",
                        "dangertip", "数据仅供参考，不构成投资建议。"))));
    }

    /**
     * Request 933: the ten most traded HK stocks of the connect on the day asked (viewTypes 3 the Shanghai connect's
     * part, 4 Shenzhen's: 55% and 45% of each stock's amount), the largest turnover first; no rows for a day the data
     * does not hold.
     */
    private static Map<String, Object> southTop10(String date, int viewType) {
        double part = viewType == 4 ? 0.45 : 0.55;
        List<Map<String, Object>> rows = new ArrayList<>();
        if (date.isEmpty() || date.equals(lastDate())) {
            for (MarketData.Security s : southStocks()) {
                Map<String, Object> row = stockRow(s);
                double turnover = s.amount * 0.12 * part;
                double net = southNet(s) * part;
                row.put("market", "6");
                row.put("summary", fixed(turnover, 0));
                row.put("summarytext", money(turnover));
                row.put("netcash", fixed(net, 0));
                row.put("netcashtext", money(net));
                row.put("flow", fixed(s.changeRate(), 2));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingDouble((Map<String, Object> r) -> -Double.parseDouble((String) r.get("summary"))));
        return obj("date", date.isEmpty() ? lastDate() : date, "detail", arr(rows.subList(0, Math.min(10, rows.size()))));
    }

    /** Request 934: the south-bound net buying through the day (Shanghai and Shenzhen connects) or over the last days. */
    private static Map<String, Object> southKline(int days) {
        MarketData.Security index = MarketData.find("HK", "HSI");
        MarketData.Security sh = shIndex();
        double total = 0;
        for (MarketData.Security s : southStocks()) {
            total += southNet(s);
        }
        total *= 300;
        List<Object> list = new ArrayList<>();
        List<Object> list60 = new ArrayList<>();
        if (days <= 1) {
            double[] m = index.minutes;
            for (int i = 0; i < m.length; i++) {
                double v = total * (i + 1.0) / m.length + (m[i] - index.open) * 1e6;
                int minutes = 570 + i * 5 + (i * 5 >= 120 ? 90 : 0);
                list.add(obj("time", String.format("%02d:%02d", minutes / 60, minutes % 60),
                        "hugutong", fixed(v * 0.55 / 1e8, 2), "shengutong", fixed(v * 0.45 / 1e8, 2), "total", fixed(v / 1e8, 2)));
            }
        } else {
            double sum = 0;
            List<MarketData.Bar> bars = index.days;
            for (int i = Math.max(0, bars.size() - days); i < bars.size(); i++) {
                MarketData.Bar b = bars.get(i);
                sum += (b.close - b.open) * 2e7;
                double shClose = i < sh.days.size() ? sh.days.get(i).close : sh.last;
                list60.add(obj("sum", Math.round(sum / 1e6) / 100.0, "shindex", shClose, "hsindex", b.close,
                        "time", b.date.substring(4, 6) + "-" + b.date.substring(6)));
            }
        }
        return obj("list", list, "list60", list60, "day5", money(total * 2.8), "day20", money(total * 8.9),
                "day60", money(total * 20.3), "sh", money(total * 0.55), "sz", money(total * 0.45),
                "klinetext", "南向资金今日净" + (total >= 0 ? "买入" : "卖出") + money(Math.abs(total)), "total", money(total));
    }
}
