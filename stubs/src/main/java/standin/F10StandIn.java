/*
 * Stand-in for the app's company-profile (F10) servers, which can't be had here: the A-share stock page's company
 * archive (request 586), its company page (589), key indicators (587), share capital and shareholders (590) and
 * dividends (594), the HK and US stock pages' company brief (requests 513 and 514) and the HK stock page's finance tab
 * (499). Not those servers: every answer
 * is computed from the stock the request's code names (its innercode) with the small data files standin/company.tsv (a
 * few facts a company) and standin/finance.tsv (quarterly revenue and profit, holders, dividends of a few stocks) and
 * the prices and shares of MarketData; a code the data does not know gets no profile.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class F10StandIn implements StandInServer.Route {

    private static Map<String, String[]> companies;
    private static Map<String, String[]> finances;

    @Override
    public String answer(StandInServer.Request request) {
        String hostPath = request.host + request.path;
        switch (hostPath) {
            case "swww.stockapp.example/stock/astock/F10homeNew.ashx":
                return Json.write(archive(Json.param(request, "code")));
            case "swww.stockapp.example/stock/astock/ComDetailNew.ashx":
                return Json.write(details(Json.param(request, "code")));
            case "swww.stockapp.example/stock/astock/F10KPI.ashx":
                return Json.write(indicators(Json.param(request, "code"), Json.intParam(request, "kpitype", 1),
                        Json.intParam(request, "rtype", 3)));
            case "swww.stockapp.example/stock/astock/HolderDetailNew.ashx":
                return Json.write(holders(Json.param(request, "code")));
            case "swww.stockapp.example/stock/astock/bonusMore.ashx":
                return Json.write(dividendList(Json.param(request, "code")));
            case "stockdata.stockapp.example/api/v1/finacetab/finacereport":
                return Json.write(report(Json.param(request, "tradingCode")));
            case "shqhk.stockapp.example/hkquote/basicdata/statics1207.ashx":
            case "shqus.stockapp.example/usquote/basicdata/statics1207.ashx":
                return brief(Json.param(request, "code"));
            case "shqhk.stockapp.example/hkquote/basicdata/f10homeNew.ashx":
                // The tab's request (more 0); the statement page's (more 1) is not answered here.
                return Json.intParam(request, "more", 0) != 0 ? null
                        : Json.write(hkFinance(Json.param(request, "code"), Json.intParam(request, "type", 0)));
            default:
                return null;
        }
    }

    static synchronized Map<String, String[]> companies() {
        if (companies == null) {
            companies = table("company.tsv");
        }
        return companies;
    }

    private static synchronized Map<String, String[]> finances() {
        if (finances == null) {
            finances = table("finance.tsv");
        }
        return finances;
    }

    /** The rows of a data file by market and code (its first two columns). */
    private static Map<String, String[]> table(String file) {
        Map<String, String[]> map = new HashMap<>();
        try (InputStream in = F10StandIn.class.getResourceAsStream(file);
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
        return map;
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
        String[] f = finance(innerCode);
        list.add(Json.obj("type", "1", "name", "关键指标", "more", f == null ? "0" : "1", "smallname", f == null ? "" : "更多",
                "list", Json.arr(
                Json.obj("name", "总市值", "val", yi(s.marketValue())), Json.obj("name", "市盈率", "val", pe(s, c)),
                Json.obj("name", "每股收益", "val", c[10]), Json.obj("name", "流通股本", "val", yi(s.floatShares)))));
        list.add(Json.obj("type", "3", "list", Json.arr(Json.obj("content", "主营业务：" + c[9]))));
        list.add(Json.obj("type", "4", "name", "公司概况", "more", "1", "list", Json.arr(
                Json.obj("name", "公司名称", "val", c[2]), Json.obj("name", "成立日期", "val", c[3]),
                Json.obj("name", "上市日期", "val", c[4]), Json.obj("name", "董事长", "val", c[5]),
                Json.obj("name", "员工人数", "val", c[6]), Json.obj("name", "所属地区", "val", c[7]),
                Json.obj("name", "所属行业", "val", c[8]))));
        if (f != null) {
            list.addAll(financeSections(s, f));
        }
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

    /**
     * Request 923 (tradingCode, reporttype): the stock page's finance tab, the income statement's rows (ColumnInfo:
     * revenue, net profit) and, newest first, each report that finance.tsv's quarters make (ValueInfo: Types 1 一季报,
     * 2 中报, 3 三季报, 4 年报; Value the year to date, Value2 the quarter alone, Rate on the same report a year before,
     * Rate4 on the quarter before); a code without a finance row has none.
     */
    private static Map<String, Object> report(String code) {
        String[] f = null;
        for (String[] row : finances().values()) {
            f = row[0].equals(code) ? row : f;
        }
        List<Object> columns = Json.arr(), values = Json.arr();
        if (f == null) {
            return Json.obj("ColumnInfo", columns, "ValueInfo", values);
        }
        double[][] rows = {numbers(f[3]), numbers(f[4])};
        String[] names = {"营业收入", "净利润"};
        for (int r = 0; r < rows.length; r++) {
            columns.add(Json.obj("Name", names[r], "FiledName", r == 0 ? "revenue" : "netprofit", "FirstName", "",
                    "IfShowFirstName", false, "IsTitle", 0, "Level", 1, "ChartType", 0, "H5Url", ""));
        }
        int n = rows[0].length;
        for (int i = n - 1; i >= 0; i--) {
            String end = quarterEnd(f, n - 1 - i);
            int quarter = Integer.parseInt(end.substring(5, 7)) / 3;
            if (i - quarter + 1 < 0) {
                continue;
            }
            List<Object> datas = Json.arr();
            for (double[] q : rows) {
                double toDate = sum(q, i - quarter + 1, i);
                datas.add(Json.obj("Value", yi(toDate * 1e8), "Value2", yi(q[i] * 1e8),
                        "Rate", i - 4 - quarter + 1 < 0 ? "--" : rate(toDate, sum(q, i - 4 - quarter + 1, i - 4)),
                        "Rate2", "--", "Rate3", "--", "Rate4", i < 1 ? "--" : rate(q[i], q[i - 1]), "IsTitle", 0));
            }
            values.add(Json.obj("EndDate", end, "Types", quarter, "Datas", datas));
        }
        return Json.obj("ColumnInfo", columns, "ValueInfo", values);
    }

    /**
     * Request 499 (code, type 0 chart or 1 report): an HK stock's finance tab, its income statement (profitList, type 1)
     * from finance.tsv's quarters: as a chart each quarter oldest first (value the revenue, value1 the net profit, in
     * yi yuan), as a report the newest quarter's revenue and net profit; a code without a finance row has no statement
     * (the tab shows its empty text).
     */
    private static Map<String, Object> hkFinance(String innerCode, int type) {
        MarketData.Security s = MarketData.byInnerCode(innerCode);
        String[] f = finance(innerCode);
        Map<String, Object> answer = Json.obj("stockname", s == null ? "" : s.name, "subtype", 0, "forcastList", Json.arr());
        if (f == null) {
            return answer;
        }
        double[] revenue = numbers(f[3]), profit = numbers(f[4]);
        int n = revenue.length;
        List<Object> list = Json.arr();
        for (int i = type == 0 ? 0 : n; i < n; i++) {
            String end = quarterEnd(f, n - 1 - i);
            list.add(Json.obj("date", end.substring(0, 4) + "Q" + Integer.parseInt(end.substring(5, 7)) / 3,
                    "value", Math.round(revenue[i]), "value1", profit[i]));
        }
        if (type != 0) {
            list.add(Json.obj("name", "营业收入", "val", yi(revenue[n - 1] * 1e8)));
            list.add(Json.obj("name", "净利润", "val", yi(profit[n - 1] * 1e8)));
        }
        answer.put("profitList", Json.obj("tablename", "利润表", "title", "营业收入与净利润", "currency", "单位：亿元",
                "reportdate", quarterEnd(f, 0), "type", 1, "list", list));
        return answer;
    }

    private static double sum(double[] v, int from, int to) {
        double s = 0;
        for (int i = from; i <= to; i++) {
            s += v[i];
        }
        return s;
    }

    private static String rate(double now, double before) {
        return String.format(Locale.ROOT, "%+.2f%%", (now - before) * 100 / before);
    }

    /** The finance.tsv row of the stock of that innercode, or null. */
    private static String[] finance(String innerCode) {
        MarketData.Security s = MarketData.byInnerCode(innerCode);
        return s == null ? null : finances().get(s.market + ":" + s.code);
    }

    private static double[] numbers(String field) {
        String[] parts = field.split(";");
        double[] v = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            v[i] = Double.parseDouble(parts[i]);
        }
        return v;
    }

    /** The quarter end {@code back} quarters before the row's latest one. */
    private static String quarterEnd(String[] f, int back) {
        LocalDate d = LocalDate.parse(f[2]).withDayOfMonth(1).minusMonths(3L * back);
        return d.withDayOfMonth(d.lengthOfMonth()).toString();
    }

    /** The top holders: name and shares. */
    private static List<String[]> topHolders(String[] f) {
        List<String[]> holders = new ArrayList<>();
        for (String h : f[6].split(";")) {
            holders.add(h.split(":"));
        }
        return holders;
    }

    private static String pct(double part, double whole) {
        return String.format(Locale.ROOT, "%.2f%%", part * 100 / whole);
    }

    /** Dividend rows: the year, the plan (cash a 10 shares) and the ex-date, newest first, under a header row. */
    private static List<Object> dividendRows(String[] f, int max) {
        List<Object> rows = new ArrayList<>();
        rows.add(Json.arr("年度", "方案", "除权除息日"));
        String[] years = f[7].split(";");
        for (int i = 0; i < years.length && i < max; i++) {
            String[] y = years[i].split(":");
            rows.add(Json.arr(y[0], "10派" + y[1] + "元", y[2]));
        }
        return rows;
    }

    /** The archive's shareholder (6), share-structure pie (5) and dividend (7) sections. */
    private static List<Object> financeSections(MarketData.Security s, String[] f) {
        double[] counts = numbers(f[5]);
        int n = counts.length;
        double top = 0;
        List<Object> holderSlices = new ArrayList<>();
        for (String[] h : topHolders(f)) {
            top += Double.parseDouble(h[1]);
            holderSlices.add(Json.arr(h[0], pct(Double.parseDouble(h[1]), s.totalShares)));
        }
        holderSlices.add(Json.arr("其他", pct(s.totalShares - top, s.totalShares)));
        List<Object> sections = new ArrayList<>();
        sections.add(Json.obj("type", "6", "name", "股本股东", "more", "1", "Date", quarterEnd(f, 0), "list", Json.arr(
                Json.obj("name", "股东户数", "val", String.format(Locale.ROOT, "%.0f户", counts[n - 1])),
                Json.obj("name", "较上期", "val", MarketData.percent((counts[n - 1] / counts[n - 2] - 1) * 100)),
                Json.obj("name", "户均持股", "val", String.format(Locale.ROOT, "%.0f股", s.totalShares / counts[n - 1])),
                Json.obj("name", "前" + topHolders(f).size() + "大股东持股", "val", pct(top, s.totalShares)))));
        sections.add(Json.obj("type", "5", "name", "股本结构", "infolist", Json.arr(
                Json.obj("title", "流通股", "categories", Json.arr(Json.obj("chartlist", Json.arr(
                        Json.arr("流通股", pct(s.floatShares, s.totalShares)),
                        Json.arr("限售股", pct(s.totalShares - s.floatShares, s.totalShares)))))),
                Json.obj("title", "大股东", "categories", Json.arr(Json.obj("chartlist", holderSlices))))));
        sections.add(Json.obj("type", "7", "name", "分红送配", "more", "1", "list", dividendRows(f, 3)));
        return sections;
    }

    /**
     * Request 587: one indicator (kpitype 1 earnings a share, 2 revenue, 3 net profit) by single quarter (rtype 3) or
     * year to date (4), newest first with its change on a year before, and the same values oldest first for the chart.
     */
    private static Map<String, Object> indicators(String innerCode, int kpiType, int reportType) {
        String[] f = finance(innerCode);
        if (f == null) {
            return Json.obj("status", "fail", "message", "没有该股票的资料");
        }
        MarketData.Security s = MarketData.byInnerCode(innerCode);
        double[] q = numbers(f[kpiType == 2 ? 3 : 4]);
        int n = q.length;
        int latestQuarter = LocalDate.parse(f[2]).getMonthValue() / 3;
        double[] v = new double[n];
        for (int i = 0; i < n; i++) {
            int quarter = ((latestQuarter - 1 - (n - 1 - i)) % 4 + 4) % 4 + 1;
            double sum = 0;
            // year to date: this quarter and the year's earlier ones (the data starts at a first quarter)
            for (int j = reportType == 4 ? i - quarter + 1 : i; j <= i; j++) {
                sum += q[j];
            }
            v[i] = kpiType == 1 ? sum * 1e8 / s.totalShares : sum;
        }
        List<Object> points = new ArrayList<>();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String value = String.format(Locale.ROOT, "%.2f", v[i]);
            String date = quarterEnd(f, n - 1 - i);
            points.add(Json.obj("date", date, "value", value));
            rows.add(0, Json.obj("date", date, "value", value,
                    "rise", i < 4 ? "--" : MarketData.percent((v[i] / v[i - 4] - 1) * 100)));
        }
        String unit = kpiType == 1 ? "元" : "亿元";
        String name = kpiType == 1 ? "每股收益" : kpiType == 2 ? "营业收入" : "净利润";
        return Json.obj("status", "success",
                "chartlist", Json.arr(Json.obj("currency", "单位：" + unit, "list", points)),
                "tablelist", Json.arr(Json.obj("titlelist", Json.arr(
                        Json.obj("date", "报告期", "value", name + "(" + unit + ")", "rise", "同比")), "list", rows)));
    }

    /**
     * Request 590: the share capital (1), the holder counts with their change and chart (2), the top holders of all
     * shares (3) and of the floating shares (4).
     */
    private static Map<String, Object> holders(String innerCode) {
        String[] f = finance(innerCode);
        if (f == null) {
            return Json.obj("status", "fail", "message", "没有该股票的资料");
        }
        MarketData.Security s = MarketData.byInnerCode(innerCode);
        double[] counts = numbers(f[5]);
        int n = counts.length;
        List<Object> table = new ArrayList<>();
        List<Object> chart = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String date = quarterEnd(f, n - 1 - i);
            table.add(0, Json.arr(date, String.format(Locale.ROOT, "%.0f", counts[i]),
                    i == 0 ? "--" : MarketData.percent((counts[i] / counts[i - 1] - 1) * 100)));
            chart.add(Json.arr(date, String.format(Locale.ROOT, "%.2f", counts[i] / 1e4)));
        }
        List<Object> all = new ArrayList<>();
        List<Object> floating = new ArrayList<>();
        for (String[] h : topHolders(f)) {
            double shares = Double.parseDouble(h[1]);
            all.add(Json.obj("row", Json.arr(h[0], String.format(Locale.ROOT, "%.2f", shares / 1e4),
                    pct(shares, s.totalShares), "不变")));
            floating.add(Json.obj("row", Json.arr(h[0], String.format(Locale.ROOT, "%.2f", shares / 1e4),
                    pct(Math.min(shares, s.floatShares), s.floatShares), "不变")));
        }
        return Json.obj("status", "success", "list", Json.arr(
                Json.obj("type", "1", "name", "股本结构", "list", Json.arr(
                        Json.obj("row", Json.arr("截止日期", "总股本(亿股)", "流通股(亿股)", "限售股(亿股)")),
                        Json.obj("row", Json.arr(quarterEnd(f, 0), String.format(Locale.ROOT, "%.2f", s.totalShares / 1e8),
                                String.format(Locale.ROOT, "%.2f", s.floatShares / 1e8),
                                String.format(Locale.ROOT, "%.2f", (s.totalShares - s.floatShares) / 1e8))))),
                Json.obj("type", "2", "name", "股东户数", "tabletitle", Json.arr("截止日期", "股东户数", "较上期"),
                        "tablelist", table, "chartlist", chart, "chartunit", "单位：万户"),
                Json.obj("type", "3", "name", "十大股东", "titles", Json.arr("股东名称", "持股(万股)", "占总股本", "变动"),
                        "list", Json.arr(Json.obj("tab", quarterEnd(f, 0), "list", all))),
                Json.obj("type", "4", "name", "十大流通股东", "titles", Json.arr("股东名称", "持股(万股)", "占流通股", "变动"),
                        "list", Json.arr(Json.obj("tab", quarterEnd(f, 0), "list", floating)))));
    }

    /** Request 594: all the dividends of the stock, newest first; an unknown code, a failure. */
    private static Map<String, Object> dividendList(String innerCode) {
        String[] f = finance(innerCode);
        if (f == null) {
            return Json.obj("status", "fail", "message", "没有该股票的资料");
        }
        return Json.obj("status", "success", "list", Json.arr(
                Json.obj("type", "7", "name", "分红送配", "list", dividendRows(f, Integer.MAX_VALUE))));
    }
}
