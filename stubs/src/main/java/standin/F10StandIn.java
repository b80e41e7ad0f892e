/*
 * Stand-in for the app's company-profile (F10) servers, which can't be had here: the A-share stock page's company
 * archive (request 586) and the HK and US stock pages' company brief (requests 513 and 514). Not those servers: every
 * answer is computed from the stock the request's code names (its innercode) with the small data file
 * standin/company.tsv (a few facts a company) and the prices and shares of MarketData; a code the data does not know
 * gets no profile.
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
            case "shqhk.stockapp.example/hkquote/basicdata/statics1207.ashx":
            case "shqus.stockapp.example/usquote/basicdata/statics1207.ashx":
                return Json.write(brief(Json.param(request, "code")));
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

    /** Request 586: the key figures, the main business and the company facts; an unknown code, an empty list. */
    private static Map<String, Object> archive(String innerCode) {
        String[] c = company(innerCode);
        List<Object> list = new ArrayList<>();
        if (c != null) {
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
        }
        return Json.obj("status", "success", "list", list);
    }

    /** Requests 513/514: the company brief of an HK or US stock; an unknown code, no brief. */
    private static Map<String, Object> brief(String innerCode) {
        String[] c = company(innerCode);
        if (c == null) {
            return Json.obj("innercode", 0);
        }
        MarketData.Security s = MarketData.byInnerCode(innerCode);
        return Json.obj("innercode", Integer.parseInt(s.innerCode), "combrief", Json.obj("tradingcode", s.code, "stockname", s.name,
                "list", Json.arr(Json.obj("key", "公司名称", "val", c[2]), Json.obj("key", "成立日期", "val", c[3]),
                        Json.obj("key", "上市日期", "val", c[4]), Json.obj("key", "董事长", "val", c[5]),
                        Json.obj("key", "员工人数", "val", c[6]), Json.obj("key", "所属行业", "val", c[8]),
                        Json.obj("key", "主营业务", "val", c[9]), Json.obj("key", "市盈率", "val", pe(s, c)))));
    }
}
