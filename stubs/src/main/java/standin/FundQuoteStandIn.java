/*
 * Stand-in for the fund quote server (host shqf.) and the fund search of the app's search server, which can't be had
 * here: answers, from FundData and the request, what the fund pages ask for (a fund's quote and net-value chart, its
 * performance and net-value history, its company, managers and files, the rankings by type and period, the home
 * page's lists). Not the real server.
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.FundJson.arr;
import static standin.FundJson.obj;

final class FundQuoteStandIn implements StandInServer.Route {

    /** The ranking periods, as the ranking pages name them (FundData.periodRate's 0..6). */
    static final String[] PERIODS = {"日涨幅", "近一周", "近一月", "近三月", "近六月", "近一年", "成立以来"};

    /**
     * The app's sorttype codes by FundData.periodRate's index (FundRankListFragment.selectSortType: 1 day ... 11 since
     * start; FundRankingActivity's 今年以来 tab: 4 this year).
     */
    static final int[] SORT_CODES = {1, 7, 2, 5, 6, 3, 11, 4};

    /** The period (FundData.periodRate's index) of a sorttype code; an unknown code ranks by the day's change. */
    static int periodOf(int sortCode) {
        for (int i = 0; i < SORT_CODES.length; i++) {
            if (SORT_CODES[i] == sortCode) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public String answer(StandInServer.Request request) {
        if (request.host.startsWith("api.") && "/search/v1/searchstock".equals(request.path)
                && "8".equals(request.params.get("market"))) {
            // the fund search asks market 8 alone; the stock search names 8 among its markets and is the quote server's
            return search(request.params.get("q"));
        }
        if (request.host.startsWith("swww.") && "/fund/themetype.ashx".equals(request.path)) {
            return themes();
        }
        if (request.host.startsWith("swww.") && "/fund/fundfind001.ashx".equals(request.path)) {
            return home();
        }
        if (request.host.startsWith("swww.") && "/fund/fundfind.ashx".equals(request.path)) {
            return find();
        }
        if (request.host.startsWith("swww.") && "/fund/getthemeinfo.ashx".equals(request.path)) {
            return topic(request.params.get("tID"));
        }
        if (request.host.startsWith("shqf.") && request.path.startsWith("/fquote/industry/")) {
            return industries(request);
        }
        if (!request.host.startsWith("shqf.")) {
            return null;
        }
        String p = request.path;
        if (p.endsWith("/OPF/opfuserfundstock.ashx")) {
            return FundTradeStandIn.heldFunds(Json.param(request, "usertoken"));
        }
        if (p.endsWith("/nopfhomepage.ashx")) {
            return ranking(request);
        }
        FundData.Fund fund = FundData.find(request.params.get("code"));
        if (fund == null && p.matches(".*/nopf(quotedata|phinfo|basicinfo|manager)\\.ashx")) {
            // a code the store lacks: an answer with nothing in it, so the page shows its own empty state
            return obj("result", 1, "fundcode", request.params.getOrDefault("code", ""), "timedata", arr(), "values", arr(),
                    "titles", arr()).toString();
        }
        if (p.endsWith("/nopfquotedata.ashx")) {
            return quote(fund, intParam(request, "ntype", 0));
        }
        if (p.endsWith("/nopfphinfo.ashx")) {
            return intParam(request, "mtype", 0) == 0 ? performance(fund) : history(fund);
        }
        if (p.endsWith("/nopfbasicinfo.ashx")) {
            return basicInfo(fund, request);
        }
        if (p.endsWith("/nopfmanager.ashx")) {
            return managers(fund, request.params.get("usertoken"));
        }
        if (p.endsWith("/nopfaddpoint.ashx")) {
            return fund == null ? obj("result", 0, "message", "没有这只基金").toString() : like(request);
        }
        return null;
    }

    /**
     * The older fund home (request 335, FundAdResponse): the fund types with the first type's ranking over three
     * months, the companies, the cash fund's card and the sales qualification, as home() gives them.
     */
    private static String find() {
        FundJson.Arr types = arr();
        for (FundData.Fund f : FundData.funds()) {
            if (!f.isMoney() && !types.toString().contains("\"" + f.typeName + "\"")) {
                types.add(obj("type", f.typeId, "typename", f.typeName));
            }
        }
        FundJson.Arr companies = arr();
        for (FundData.Company c : FundData.companies().values()) {
            companies.add(obj("managername", c.name, "managerid", c.id, "fundcode", c.funds().get(0).innerCode, "url", ""));
        }
        FundData.Fund cash = FundData.ofType("8").get(0);
        return obj("result", 1, "fund", obj("rankingList", rankRows("1", periodOf(5), false), "companyList", companies,
                        "typelist", types),
                "xjb", obj("title", "现金宝", "info", cash.name, "yield", FundData.f2(cash.last().second) + "%", "btnText", "转入",
                        "dic", arr("七日年化", "随存随取")),
                "bottomData", obj("name", "基金销售", "text", "基金销售资质", "url", "", "tel", "400-5550100")).toString();
    }

    /** The themes (request 351). */
    private static String themes() {
        FundJson.Arr list = arr();
        for (String[] t : FundData.rows("theme")) {
            list.add(obj("themeID", t[1], "title", t[2], "name", t[2], "iconUrl", ""));
        }
        return obj("result", 1, "themeData", list, "bannerUrl", arr()).toString();
    }

    /**
     * The fund home page (request 375): the fund types with the first type's ranking over three months (the period
     * the page first labels its rows with, sorttype 5), the cash fund's card,
     * the companies (each opening its page by one of its funds), the themes and the sales qualification.
     */
    private static String home() {
        FundJson.Arr types = arr();
        for (FundData.Fund f : FundData.funds()) {
            if (!f.isMoney() && !types.toString().contains("\"" + f.typeName + "\"")) {
                types.add(obj("type", f.typeId, "typename", f.typeName, "name", f.typeName));
            }
        }
        FundJson.Arr rows = rankRows("1", periodOf(5), false);
        FundJson.Arr companies = arr();
        for (FundData.Company c : FundData.companies().values()) {
            companies.add(obj("managername", c.name, "managerid", c.id, "fundcode", c.funds().get(0).innerCode, "url", ""));
        }
        FundJson.Arr themes = arr();
        for (String[] t : FundData.rows("theme")) {
            themes.add(obj("id", Integer.parseInt(t[1].replaceAll("\\D", "")), "name", t[2], "typename", t[3]));
        }
        FundData.Fund cash = FundData.ofType("8").get(0);
        return obj("result", 1, "fund", obj("timedata", rows, "ctypes", companies, "typelist", types),
                "xjb", obj("title", "现金宝", "info", cash.name, "yield", FundData.f2(cash.last().second) + "%", "btnText", "转入",
                        "btnSave", "定投", "dic", arr("七日年化", "随存随取")),
                "customData", obj("title", "智能组合", "btnText", "查看", "tags", arr(), "tipUrl", ""),
                "bottom", obj("tips", "基金有风险，投资需谨慎", "name", "基金销售", "text", "基金销售资质", "url", "", "tel", "400-5550100"),
                "themeList", themes, "isLogin", "0").toString();
    }

    /** A theme's funds (request 334, tID), each with its one-year return; an unknown theme has none. */
    private static String topic(String id) {
        for (String[] t : FundData.rows("theme")) {
            if (t[1].equals(id)) {
                FundJson.Arr list = arr();
                for (String code : t[4].split(",")) {
                    FundData.Fund f = FundData.find(code);
                    list.add(obj("type", "2", "pName", f.name, "pNameCode", f.code, "fundcode", f.code, "innercode", f.innerCode,
                            "market", f.market, "yieldInfo", arr(obj("key", "近一年收益", "value", FundData.pct(f.periodRate(5))))));
                }
                return obj("result", 1, "title", t[2], "name", t[2], "text", t[2], "subtitle", t[3], "introduce", t[3],
                        "tips", "基金有风险，投资需谨慎", "bannerUrl", "", "themeList", list).toString();
            }
        }
        return obj("result", 1, "themeList", arr()).toString();
    }

    /**
     * The leading sectors (request 430: the themes, each with its funds' average return of the period "type") and
     * one sector's funds (request 431: industryid), sorted by that return, highest first unless dir is 1.
     */
    private static String industries(StandInServer.Request r) {
        int period = intParam(r, "type", 0);
        boolean ascending = intParam(r, "dir", 0) == 1;
        List<FundJson.Obj> rows = new ArrayList<>();
        List<Double> rates = new ArrayList<>();
        String industry = r.params.get("industryid");
        for (String[] t : FundData.rows("theme")) {
            double sum = 0;
            String[] codes = t[4].split(",");
            for (String code : codes) {
                FundData.Fund f = FundData.find(code);
                sum += f.periodRate(period);
                if (t[1].equals(industry)) {
                    rows.add(obj("fundcode", f.code, "fundname", f.name, "innercode", f.innerCode, "market", f.market,
                            "netvalue", FundData.f4(f.netValue()), "rate", FundData.pct(f.periodRate(period))));
                    rates.add(f.periodRate(period));
                }
            }
            if (industry == null) {
                rows.add(obj("industryid", t[1], "industryname", t[2], "rate", FundData.pct(sum / codes.length)));
                rates.add(sum / codes.length);
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            order.add(i);
        }
        order.sort(Comparator.comparingDouble(i -> ascending ? rates.get(i) : -rates.get(i)));
        FundJson.Arr list = arr();
        for (int i : order) {
            list.add(rows.get(i));
        }
        return obj("result", 1, "list", list).toString();
    }

    /** The likes each manager has had (request 226), by manager id, and who gave them. */
    private final java.util.Map<String, java.util.Set<String>> likes = new java.util.HashMap<>();

    private synchronized int likeCount(String managerId) {
        java.util.Set<String> who = likes.get(managerId);
        return who == null ? 0 : who.size();
    }

    /** A like for a manager (request 226: code, mid, usertoken): one per user and manager. */
    private synchronized String like(StandInServer.Request r) {
        String mid = r.params.get("mid");
        if (mid == null || !FundData.managers().containsKey(mid)) {
            return obj("result", 0, "message", "没有这位基金经理").toString();
        }
        String who = r.params.get("usertoken") == null ? "" : r.params.get("usertoken");
        boolean added = likes.computeIfAbsent(mid, k -> new java.util.HashSet<>()).add(who);
        return obj("result", added ? 1 : 0, "message", added ? "看好成功" : "已经看好了").toString();
    }

    /** The managers of a fund (request 254): each with the funds they manage and the return since taking them over. */
    private synchronized String managers(FundData.Fund f, String token) {
        FundData.Manager m = f.manager();
        FundJson.Arr managed = arr();
        for (FundData.Fund x : m.funds()) {
            managed.add(obj("fundname", x.name, "timerange", FundData.dashed(x.established) + "至今", "desc", "任职回报",
                    "returnValue", FundData.pct(x.periodRate(6)), "fundcode", x.code, "innercode", x.innerCode, "market", x.market));
        }
        FundJson.Obj info = obj("managername", m.name, "effectivedate", FundData.dashed(m.since), "basicinfo", m.profile,
                "point", String.valueOf(likeCount(m.id)), "desc", "人看好", "fundcode", f.code,
                "buttontext", likes.getOrDefault(m.id, java.util.Collections.emptySet()).contains(token == null ? "" : token)
                        ? "已看好" : "看好", "returndesc", "任职回报", "managerid", m.id, "returnvalue", FundData.pct(f.periodRate(6)));
        return obj("result", 1, "values", arr(obj("managerinfo", arr(info), "managerhisinfo", managed))).toString();
    }

    /** The fund search (request 214, market 8): the funds whose code or name holds the text. */
    private static String search(String q) {
        FundJson.Arr list = arr();
        for (FundData.Fund f : FundData.search(q)) {
            list.add(obj("stockcode", f.code, "stockname", f.name, "market", f.market, "innercode", f.innerCode,
                    "innerCode", f.innerCode, "fundCode", f.code, "fundAbbr", f.name, "fundTypeCode", f.typeId,
                    "canTrade", "1", "tagDisplay", f.typeName));
        }
        return obj("result", 1, "q", q == null ? "" : q, "list", list).toString();
    }

    /**
     * A fund's quote and chart (requests 170 and 185): the latest net value and its change, the returns that the
     * header shows, and the net values of the period asked for (ntype: 0 month, 1 year, 2 since it was established,
     * 3 all), values in 1/10000 as the chart reads them.
     */
    private static String quote(FundData.Fund f, int ntype) {
        FundData.Day last = f.last();
        FundJson.Arr points = arr();
        int count = ntype == 0 ? Math.min(f.days.size(), 20) : f.days.size();
        // newest first, as the chart reads the list backwards
        for (int i = f.days.size() - 1; i >= f.days.size() - count; i--) {
            FundData.Day d = f.days.get(i);
            double base = f.days.get(f.days.size() - count).value;
            FundJson.Obj point = obj("date", d.date);
            if (f.isMoney()) {
                point.put("value", Math.round(d.second * 10000)).put("value1", Math.round(d.second * 10000))
                        .put("value2", Math.round(d.value * 10000));
            } else {
                point.put("value", Math.round(d.value * 10000))
                        .put("updownrate", FundData.pct((d.value - base) * 100 / base));
            }
            points.add(point);
        }
        FundJson.Obj o = obj("result", 1, "update", "3", "time", FundData.dashed(last.date), "innercode", f.innerCode,
                "fundcode", f.code, "market", f.market, "fundname", f.name, "date", FundData.dashed(last.date),
                "status", "开放申购", "tag0", f.typeName, "tag1", f.riskName(), "fundtype", f.typeName,
                "alertlevel", f.riskName(), "riskinfo", "基金有风险，投资需谨慎", "timedata", points);
        if (f.isMoney()) {
            o.put("wanfen", FundData.f4(last.value)).put("qiri", FundData.f2(last.second) + "%");
        } else {
            o.put("newnetvalue", FundData.f4(last.value)).put("updownrate", FundData.pct(f.changeOver(1)))
                    .put("riserate", FundData.pct(f.periodRate(2))).put("riserate1", FundData.pct(f.periodRate(3)))
                    .put("riserate2", FundData.pct(f.periodRate(5)));
        }
        return o.toString();
    }

    /** A fund's performance by period (request 218, mtype 0): its return and its place among funds of its type. */
    private static String performance(FundData.Fund f) {
        List<FundData.Fund> peers = FundData.ofType(f.typeId);
        FundJson.Arr rows = arr();
        for (int period = 0; period < PERIODS.length; period++) {
            final int p = period;
            peers.sort(Comparator.comparingDouble((FundData.Fund x) -> -x.periodRate(p)));
            int rank = peers.indexOf(f) + 1;
            double rate = f.periodRate(period);
            rows.add(obj("type", PERIODS[period], "updown", FundData.pct(rate), "rank", rank + "/" + peers.size(),
                    "frank", rank <= (peers.size() + 1) / 2 ? "优秀" : "一般", "franknum", String.valueOf(rank),
                    "numerator", String.valueOf(rank), "denominator", String.valueOf(peers.size()),
                    "color", rate >= 0 ? "#E53935" : "#2E7D32"));
        }
        return obj("result", 1, "nfundtype", Integer.parseInt(f.typeId), "fundtype", f.typeName,
                "titles", arr("时间", "涨跌幅", "同类排名"), "timedata", rows).toString();
    }

    /** A fund's net-value history (request 218, mtype 1), newest first. */
    private static String history(FundData.Fund f) {
        FundJson.Arr rows = arr();
        for (int i = f.days.size() - 1; i >= 0; i--) {
            FundData.Day d = f.days.get(i);
            FundJson.Obj row = obj("date", FundData.dashed(d.date));
            if (f.isMoney()) {
                row.put("wanfen", FundData.f4(d.value)).put("qiri", FundData.f2(d.second) + "%");
            } else {
                double prev = i > 0 ? f.days.get(i - 1).value : d.value;
                row.put("pernetvalue", FundData.f4(d.value)).put("totalnetvalue", FundData.f4(d.second))
                        .put("riserate", FundData.pct((d.value - prev) * 100 / prev));
            }
            rows.add(row);
        }
        return obj("result", 1, "titles", f.isMoney() ? arr("日期", "万份收益", "七日年化")
                : arr("日期", "单位净值", "累计净值", "日涨幅"), "timedata", rows).toString();
    }

    /**
     * A fund's basic information. Request 220 (code only): manager, company, fees and the best funds of the same
     * type; the others ask with mtype for its profile (the same fields with its key figures).
     */
    private static String basicInfo(FundData.Fund f, StandInServer.Request r) {
        if (r.params.containsKey("mtype")) {
            int ltype = intParam(r, "ltype", 0);
            if ("2".equals(r.params.get("mtype"))) {
                return company(f);
            }
            if (r.params.containsKey("page")) {
                return notices(f);
            }
            return ltype == 1 ? allocation(f) : ltype == 2 ? bonus(f) : profile(f);
        }
        FundData.Manager m = f.manager();
        FundJson.Arr best = arr();
        List<FundData.Fund> peers = FundData.ofType(f.typeId);
        peers.sort(Comparator.comparingDouble((FundData.Fund x) -> -x.periodRate(5)));
        for (FundData.Fund p : peers.subList(0, Math.min(3, peers.size()))) {
            best.add(obj("fundname", p.name, "fundcode", p.code, "innercode", p.innerCode, "market", p.market,
                    "desc", "近一年", "riserate", FundData.pct(p.periodRate(5))));
        }
        return obj("result", 1, "manager", m.name, "company", f.company().name, "doc", "基金档案", "title", "同类基金",
                "managercount", String.valueOf(1), "shengoustatus", "开放申购", "shuhuistatus", "开放赎回",
                "shengouratediscount", FundData.f2(f.buyRate / 10) + "%", "shengourateoriginal", FundData.f2(f.buyRate) + "%",
                "values", best).toString();
    }

    /** A fund's company and its funds (request 217, mtype 2). */
    private static String company(FundData.Fund f) {
        FundData.Company c = f.company();
        FundJson.Arr funds = arr();
        for (FundData.Fund x : c.funds()) {
            funds.add(obj("fundname", x.name, "value1", FundData.f4(x.netValue()), "value2", FundData.pct(x.periodRate(5)),
                    "fundcode", x.code, "innercode", x.innerCode, "market", x.market));
        }
        return obj("result", 1, "company", c.name, "companyinfo", "成立于" + FundData.dashed(c.established) + "，管理规模"
                + FundData.f2(c.scale) + "亿元，旗下基金" + c.fundCount + "只。客服电话" + c.tel, "hotlist", funds).toString();
    }

    /** A fund's profile and fees (request 217, mtype 3, ltype 0). */
    private static String profile(FundData.Fund f) {
        FundJson.Arr basics = arr(kv("基金代码", f.code), kv("基金全称", f.name), kv("基金类型", f.typeName),
                kv("风险等级", f.riskName()), kv("成立日期", FundData.dashed(f.established)),
                kv("基金规模", FundData.f2(f.scale) + "亿元"), kv("基金公司", f.company().name), kv("基金经理", f.manager().name));
        FundJson.Arr fees = arr(kv("申购费率", FundData.f2(f.buyRate) + "%"), kv("起购金额", FundData.f2(f.minBuy) + "元"),
                kv("赎回费率", f.isMoney() ? "0.00%" : "0.50%"));
        return obj("result", 1, "values", arr(obj("title", "基本概况", "values", basics), obj("title", "交易费率", "values", fees))).toString();
    }

    private static FundJson.Obj kv(String key, String value) {
        return obj("key", key, "value", value);
    }

    /** A fund's asset allocation by its type (request 217, mtype 3, ltype 1). */
    private static String allocation(FundData.Fund f) {
        FundJson.Arr rows = arr();
        for (String[] row : FundData.rows("alloc")) {
            if (row[1].equals(f.typeId)) {
                for (String part : row[2].split(";")) {
                    String[] nv = part.split(":");
                    double percent = Double.parseDouble(nv[1]);
                    rows.add(obj("name", nv[0], "percent", nv[1] + "%", "amount", FundData.f2(f.scale * percent / 100) + "亿"));
                }
            }
        }
        return obj("result", 1, "values", arr(obj("headtitles", arr("资产类别", "占净值比", "市值"),
                "valuekey", arr("name", "percent", "amount"), "values", rows))).toString();
    }

    /** A fund's dividends (request 217, mtype 3, ltype 2). */
    private static String bonus(FundData.Fund f) {
        FundJson.Arr rows = arr();
        for (String[] row : FundData.rows("bonus")) {
            if (row[1].equals(f.innerCode)) {
                rows.add(obj("date", FundData.dashed(row[2]), "cash", "每10份派" + row[3] + "元"));
            }
        }
        return obj("result", 1, "bonusinfo", arr(obj("headtitles", arr("权益登记日", "分红方案"),
                "valuekey", arr("date", "cash"), "values", rows))).toString();
    }

    /** A fund's notices (request 174). */
    private static String notices(FundData.Fund f) {
        FundJson.Arr rows = arr();
        for (String[] row : FundData.rows("notice")) {
            if (row[1].equals(f.innerCode)) {
                rows.add(obj("id", row[1] + row[2], "title", row[3], "date", FundData.dashed(row[2]), "url", ""));
            }
        }
        return obj("result", 1, "noticeinfo", rows).toString();
    }

    /**
     * The fund rankings (requests 184, 186, 241, 336 on the fund home page): the funds of the type asked for,
     * sorted by the return of the period whose code is asked for (sorttype: 1 day, 7 week, 2 month, 5 three months,
     * 6 six months, 3 year, 11 since start, 4 this year), highest first unless risefall is 1.
     */
    private static String ranking(StandInServer.Request request) {
        String type = request.params.get("type");
        int code = intParam(request, "sorttype", 1);
        FundJson.Arr rows = rankRows("0".equals(type) ? null : type, periodOf(code), intParam(request, "risefall", 0) == 1);
        // the sorttype code asked for comes back: the ranking page drops an answer for another one
        return obj("result", 1, "sorttype", String.valueOf(code), "timedata", rows).toString();
    }

    /** The funds of a type (all for null) sorted by the return of a period, highest first unless ascending. */
    private static FundJson.Arr rankRows(String type, int period, boolean ascending) {
        List<FundData.Fund> list = new ArrayList<>(FundData.ofType(type));
        list.sort(Comparator.comparingDouble((FundData.Fund x) -> ascending ? x.periodRate(period) : -x.periodRate(period)));
        FundJson.Arr rows = arr();
        for (FundData.Fund f : list) {
            rows.add(obj("fundcode", f.code, "fundname", f.name, "innercode", f.innerCode, "market", f.market,
                    "value", FundData.f4(f.netValue()), "date", FundData.dashed(f.last().date),
                    "riserate", f.isMoney() && period == 0 ? FundData.f2(f.last().second) + "%" : FundData.pct(f.periodRate(period))));
        }
        return rows;
    }

    static int intParam(StandInServer.Request request, String key, int otherwise) {
        try {
            return Integer.parseInt(request.params.get(key).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
