/*
 * Stand-in for the app's company-profile (F10) servers, which can't be had here: the A-share stock page's company
 * archive (request 586) and its company page (589), and the HK and US stock pages' company brief (requests 513 and
 * 514). Not those servers: every answer is computed from the stock the request's code names (its innercode) with the
 * small data file standin/company.tsv (a few facts a company) and the prices and shares of MarketData; a code the data
 * does not know gets no profile.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class F10StandIn implements StandInServer.Route {

    private static Map<String, String[]> companies;

    @Override
    public String answer(StandInServer.Request request) {
        String hostPath = request.host + request.path;
        switch (hostPath) {
            case "swww.stockapp.example/stock/astock/F10homeNew.ashx":
                return Json.write(archive(Json.param(request, "code")));
            case "swww.stockapp.example/stock/astock/ComDetailNew.ashx":
                return Json.write(details(Json.param(request, "code")));
            case "shqhk.stockapp.example/hkquote/basicdata/statics1207.ashx":
            case "shqus.stockapp.example/usquote/basicdata/statics1207.ashx":
                return brief(Json.param(request, "code"));
            default:
                return null;
        }
    }

    static synchronized Map<String, String[]> companies() {
        if (companies == null) {
            Map<String, String[]> map = new HashMap<>();
            try (InputStream in = F10StandIn.class.getResourceAsStream("company.tsv");
                 BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        String[] f = line.split("\t");
                        map.put(f[1] + ":" + f[0], f);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            companies = map;
        }
        return companies;
    }

    /** The stock of that innercode and its company row, or null when either is unknown. */
    private static String[] company(String innerCode) {
        MarketData.Security s = MarketData.byInnerCode(innerCode);
        return s == null ? null : companies().get(s.market + ":" + s.code);
    }

    private static String pe(MarketData.Security s, String[] c) {
        double eps = Double.parseDouble(c[10]);
        return eps <= 0 ? "--" : String.format(Locale.ROOT, "%.2f", s.last / eps);
    }

    private static String yi(double v) {
        return String.format(Locale.ROOT, "%.2f亿", v / 1e8);
    }

    /**
     * Request 586: the key figures, the main business, the company facts and the industry rankings; an unknown code, a
     * failure (the page keeps what it shows).
     */
    private static Map<String, Object> archive(String innerCode) {
        String[] c = company(innerCode);
        if (c == null) {
            return Json.obj("status", "fail", "message", "没有该股票的资料", "list", Json.arr());
        }
        List<Object> list = new ArrayList<>();
        MarketData.Security s = MarketData.byInnerCode(innerCode);
        list.add(Json.obj("type", "1", "name", "关键指标", "more", "0", "smallname", "", "list", Json.arr(
                Json.obj("name", "总市值", "val", yi(s.marketValue())), Json.obj("name", "市盈率", "val", pe(s, c)),
                Json.obj("name", "每股收益", "val", c[10]), Json.obj("name", "流通股本", "val", yi(s.floatShares)))));
        list.add(Json.obj("type", "3", "list", Json.arr(Json.obj("content", "主营业务：" + c[9]))));
        list.add(Json.obj("type", "4", "name", "公司概况", "more", "1", "list", Json.arr(
                Json.obj("name", "公司名称", "val", c[2]), Json.obj("name", "成立日期", "val", c[3]),
                Json.obj("name", "上市日期", "val", c[4]), Json.obj("name", "董事长", "val", c[5]),
                Json.obj("name", "员工人数", "val", c[6]), Json.obj("name", "所属地区", "val", c[7]),
                Json.obj("name", "所属行业", "val", c[8]))));
        String[][] measures = {{"81", "总市值"}, {"82", "流通市值"}, {"83", "市盈率"}, {"84", "每股收益"}};
        for (String[] m : measures) {
            list.add(Json.obj("type", m[0], "name", m[1] + "行业排名", "industryname", c[8], "date", MarketData.today(s),
                    "list", industryRows(s, c, m[0])));
        }
        return Json.obj("status", "success", "list", list);
    }

    /** One measure of a stock's company (81 market value, 82 floating value, 83 P/E, 84 earnings a share). */
    private static double measure(MarketData.Security s, String[] c, String type) {
        double eps = Double.parseDouble(c[10]);
        switch (type) {
            case "81":
                return s.marketValue();
            case "82":
                return s.floatShares * s.last;
            case "83":
                return eps <= 0 ? 0 : s.last / eps;
            default:
                return eps;
        }
    }

    private static boolean abroad(MarketData.Security s) {
        return "HK".equals(s.market) || "US".equals(s.market);
    }

    /**
     * The companies of the stock's industry (same market group) by the measure, largest first: a header row, then
     * name, value and rank; the stock's own row marked "1_" (the page shows it highlighted), the others "0_".
     */
    private static List<Object> industryRows(MarketData.Security s, String[] c, String type) {
        List<Object[]> peers = new ArrayList<>();
        for (String[] o : companies().values()) {
            MarketData.Security p = MarketData.find(o[1], o[0]);
            if (p != null && o[8].equals(c[8]) && abroad(p) == abroad(s)) {
                peers.add(new Object[]{p, measure(p, o, type)});
            }
        }
        peers.sort((x, y) -> Double.compare((Double) y[1], (Double) x[1]));
        List<Object> rows = new ArrayList<>();
        rows.add(Json.arr("公司", "数值", "排名"));
        for (int i = 0; i < peers.size(); i++) {
            MarketData.Security p = (MarketData.Security) peers.get(i)[0];
            double v = (Double) peers.get(i)[1];
            rows.add(Json.arr((p == s ? "1_" : "0_") + p.name, type.equals("81") || type.equals("82") ? yi(v)
                    : String.format(Locale.ROOT, "%.2f", v), String.valueOf(i + 1)));
        }
        return rows;
    }

    /** Request 589 (the archive's company page): the company's facts; an unknown code, an empty list. */
    private static Map<String, Object> details(String innerCode) {
        String[] c = company(innerCode);
        List<Object> list = new ArrayList<>();
        if (c != null) {
            list.add(Json.obj("type", "1", "name", "基本资料", "list", Json.arr(
                    Json.obj("name", "公司名称", "val", c[2]), Json.obj("name", "成立日期", "val", c[3]),
                    Json.obj("name", "上市日期", "val", c[4]), Json.obj("name", "董事长", "val", c[5]),
                    Json.obj("name", "员工人数", "val", c[6]), Json.obj("name", "所属地区", "val", c[7]),
                    Json.obj("name", "所属行业", "val", c[8]), Json.obj("name", "主营业务", "val", c[9]))));
        }
        return Json.obj("list", list);
    }

    /** Requests 513/514: the company brief of an HK or US stock; an unknown code, an empty answer. */
    private static String brief(String innerCode) {
        String[] c = company(innerCode);
        if (c == null) {
            return "";
        }
        MarketData.Security s = MarketData.byInnerCode(innerCode);
        List<Object> facts = Json.arr(Json.obj("key", "公司名称", "val", c[2]), Json.obj("key", "成立日期", "val", c[3]),
                Json.obj("key", "上市日期", "val", c[4]), Json.obj("key", "董事长", "val", c[5]),
                Json.obj("key", "员工人数", "val", c[6]), Json.obj("key", "所属行业", "val", c[8]),
                Json.obj("key", "主营业务", "val", c[9]), Json.obj("key", "市盈率", "val", pe(s, c)));
        return Json.write(Json.obj("innercode", Integer.parseInt(s.innerCode),
                "combrief", Json.obj("tradingcode", s.code, "stockname", s.name, "list", facts)));
    }
}
