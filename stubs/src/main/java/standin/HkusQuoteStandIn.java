/*
 * Stand-in for the HK/US quote servers of the HK and US market pages, which can't be had here: the HK and US market
 * pages (indices, rise/fall distribution, concepts and industries, board rankings), a concept's or an industry's stocks, the hot ETF
 * lists, the movers and one movers list in full, the US pre/after-hours ranking and the HK warrants and bull/bear
 * contracts. It answers, as plainly as the app's code needs, the requests that reach it through StandInServer. Not the real servers: every price is
 * MarketData's (standin/market.tsv); which stocks make up a concept, an ETF list, the derivatives and the page's
 * shortcuts comes from standin/hkus.tsv. There are no pre- or after-hours trades here, so that ranking shows each
 * stock's last price against its close. The trading activity page lists the trades of the HK/US paper accounts
 * (PaperAccounts), made before through the app.
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HkusQuoteStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        Map<String, Object> body = HkusJson.object(request.body);
        String key = request.host + request.path;
        switch (key) {
            case "hqapi.quote.example/api/QuotePage":
                return HkusJson.write(hkPage());
            case "hqapi.quote.example/us/api/QuotePage": {
                String plate = param(request, body, "plateid");
                return HkusJson.write(plate.isEmpty() ? usPage() : concept("US", plate, param(request, body, "dir")));
            }
            case "hqapi.quote.example/api/BoardSecondaryPage/GetHotConceptStocks":
            case "hqhk.quote.example/hkquote/quotedata/quotepageconcept.ashx":
                return HkusJson.write(concept("HK", param(request, body, "plateid"), param(request, body, "dir")));
            case "hqapi.stockapp.example/api/BoardSecondaryPage/GetHotIndustryStocks":
                // request 855 (type 4): a HK industry's stocks, as StockRankingNewActivity pages them
                return HkusJson.write(paged(concept("HK", param(request, body, "plateid"), param(request, body, "dir")),
                        param(request, body, "page"), param(request, body, "pagesize")));
            case "hqapi.stockapp.example/us/api/QuotePage":
                // request 1001 with type 5: a US industry's stocks; its other types are not answered here
                if (!"5".equals(param(request, body, "type"))) {
                    return null;
                }
                return HkusJson.write(paged(concept("US", param(request, body, "plateid"), param(request, body, "dir")),
                        param(request, body, "page"), param(request, body, "pagesize")));
            case "hqapi.quote.example/api/ETFList":
                return HkusJson.write(hkEtfs(param(request, body, "type"), param(request, body, "sorttype")));
            case "hqapi.quote.example/us/api/ETF":
                return HkusJson.write(usEtfs(param(request, body, "dir")));
            case "hqapi.stockapp.example/api/hkderivatives":
                return HkusJson.write(derivativesOf(param(request, body, "symbol")));
            case "shqhk.stockapp.example/hkquote/quotedata/quotepage1121.ashx":
                return HkusJson.write(movers("HK", param(request, body, "page"), param(request, body, "pagesize")));
            case "hqapi.stockapp.example/us/api/AbnormalStocks":
                return HkusJson.write(movers("US", param(request, body, "page"), param(request, body, "pagesize")));
            case "hqapi.stockapp.example/us/api/AbnormalStocks/sub":
                return HkusJson.write(moverList("US", param(request, body, "subtype"), param(request, body, "dir"),
                        param(request, body, "page"), param(request, body, "pagesize")));
            case "hqapi.stockapp.example/us/api/ETF/Sub":
                return HkusJson.write(usEtfList(param(request, body, "subtype"), param(request, body, "dir")));
            case "shq.market-data.example/usquote/quotedata/exrankinglist.ashx":
                return HkusJson.write(extendedHours(param(request, body, "sorttype")));
            case "hqapi.stockapp.example/api/WarrantBullBear/HKWarrant":
                return HkusJson.write(derivatives("warrant", "窝轮", param(request, body, "dir")));
            case "hqapi.stockapp.example/api/WarrantBullBear/HKBullBear":
                return HkusJson.write(derivatives("bull", "牛熊证", param(request, body, "dir")));
            case "api.quote-service.example/hq/getinteractionlist.ashx":
                return HkusJson.write(interactions());
            default:
                return null;
        }
    }

    /**
     * The trading activity (交易动态): the HK/US paper accounts' trades, newest first, each with its gain since (a buy:
     * the stock's last price against the deal's; a sell: its profit against the cost); on top the trade that gained
     * most, with its stock's daily closes, newest first.
     */
    private static Map<String, Object> interactions() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> top = null;
        double best = 0;
        synchronized (PaperAccounts.class) {
            List<Object[]> deals = new ArrayList<>();
            for (PaperAccounts.Account a : PaperAccounts.ranking("HKUS")) {
                for (PaperAccounts.Deal d : a.deals) {
                    deals.add(new Object[]{a, d});
                }
            }
            deals.sort(Comparator.comparing((Object[] o) -> ((PaperAccounts.Deal) o[1]).time).reversed());
            for (Object[] o : deals) {
                PaperAccounts.Account a = (PaperAccounts.Account) o[0];
                PaperAccounts.Deal d = (PaperAccounts.Deal) o[1];
                MarketData.Security s = d.order.security;
                boolean buy = d.order.type == PaperAccounts.BUY;
                double gain = buy ? (s.last - d.price) * d.amount : d.profit / PaperAccounts.rate(s);
                double cost = buy ? d.price * d.amount : d.price * d.amount - gain;
                double rate = cost == 0 ? 0 : gain / cost * 100;
                long days = java.time.Duration.between(d.time, java.time.LocalDateTime.now()).toDays();
                Map<String, Object> row = HkusJson.map("bsType", buy ? "B" : "S", "normalBsType", buy ? "B" : "S", "isDlp", 0,
                        "isShort", 0, "detailedMarket", s.marketId(), "innerCode", s.innerCode, "stockCode", s.code,
                        "stockName", s.name, "qty", d.amount, "userId", a.userId,
                        "updateTime", d.time.format(java.time.format.DateTimeFormatter.ofPattern("MM-dd HH:mm")),
                        "upDownRate", MarketData.percent(rate), "upDown", String.format(Locale.ROOT, "%+.2f", gain),
                        "moneyType", PaperAccounts.currency(s), "holdTime", days + "天",
                        "bsContent", (buy ? "买入 " : "卖出 ") + d.amount + "股 @" + MarketData.price(d.price));
                list.add(row);
                if (top == null || rate > best) {
                    best = rate;
                    top = new java.util.LinkedHashMap<>(row);
                }
            }
        }
        List<Object> kline = new ArrayList<>();
        if (top != null) {
            MarketData.Security s = MarketData.findById((String) top.get("detailedMarket"), (String) top.get("stockCode"));
            for (int i = s.days.size() - 1; i >= 0; i--) {
                kline.add(HkusJson.map("date", s.days.get(i).date, "price", MarketData.price(s.days.get(i).close)));
            }
        }
        return HkusJson.map("interactiontitle", "交易动态", "interactionTop", top, "kline", kline, "interactionList", list,
                "isOpen", 1, "openUrl", "", "hasLevel", 0);
    }

    /** The HK market page: the HK indices, the rise/fall count, concepts (13) and industries (4), main board rankings (6 up, 7 down). */
    private static Map<String, Object> hkPage() {
        List<MarketData.Security> stocks = stocks("HK");
        List<Object> boards = new ArrayList<>();
        boards.add(HkusJson.map("type", 6, "list", ranked(stocks, true)));
        boards.add(HkusJson.map("type", 7, "list", ranked(stocks, false)));
        List<Object> hot = new ArrayList<>();
        hot.add(HkusJson.map("type", 13, "lists", plates("HK", "13")));
        hot.add(HkusJson.map("type", 4, "lists", plates("HK", "4")));
        return HkusJson.map("isDelay", false, "update", 0, "title", "", "value", "", "updowndistribution", distribution(stocks),
                "indexlist", indices("HK"), "iconlist", icons("HK"), "hotlists", hot, "lists", boards);
    }

    /** The US market page: indices, concepts (9), industries (5), ETFs (7), Chinese stocks (1 up, 2 down) and star stocks (3, 4). */
    private static Map<String, Object> usPage() {
        List<MarketData.Security> china = group("US", "china");
        List<MarketData.Security> star = group("US", "star");
        List<Object> boards = new ArrayList<>();
        boards.add(HkusJson.map("type", 1, "list", ranked(china, true)));
        boards.add(HkusJson.map("type", 2, "list", ranked(china, false)));
        boards.add(HkusJson.map("type", 3, "list", ranked(star, true)));
        boards.add(HkusJson.map("type", 4, "list", ranked(star, false)));
        List<Object> hot = new ArrayList<>();
        hot.add(HkusJson.map("type", 9, "lists", plates("US", "9")));
        hot.add(HkusJson.map("type", 5, "lists", plates("US", "5")));
        hot.add(HkusJson.map("type", 7, "lists", ranked(etfs("US", null), true)));
        return HkusJson.map("indexinfo", indices("US"), "iconlist", icons("US"), "updowndistribution", distribution(stocks("US")),
                "hotlists", hot, "lists", boards, "notice", "", "noticeGoUrl", "", "noticeGoText", "");
    }

    /** A concept or industry with its stocks, ranked by change: rising first, falling first when dir is 1. */
    /** A plate's page of stocks: page (from 0) of pageSize rows of each list (all of them without a page size). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> paged(Map<String, Object> plates, String page, String pageSize) {
        int p = page.isEmpty() ? 0 : Integer.parseInt(page);
        int size = pageSize.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(pageSize);
        for (Object o : (List<Object>) plates.get("hotlists")) {
            Map<String, Object> plate = (Map<String, Object>) o;
            List<Object> rows = (List<Object>) plate.get("lists");
            long from = Math.min((long) p * size, rows.size());
            plate.put("lists", new ArrayList<>(rows.subList((int) from, (int) Math.min(from + size, rows.size()))));
        }
        return plates;
    }

    private static Map<String, Object> concept(String market, String plateId, String dir) {
        List<Object> hot = new ArrayList<>();
        for (String[] plate : HkusTradeServerStandIn.rows("plate")) {
            if (plate[1].equals(market) && plate[3].equals(plateId)) {
                List<MarketData.Security> members = members(market, plate[5]);
                int up = 0, down = 0, flat = 0;
                for (MarketData.Security s : members) {
                    if (s.change() > 0) {
                        up++;
                    } else if (s.change() < 0) {
                        down++;
                    } else {
                        flat++;
                    }
                }
                List<Object> lists = new ArrayList<>();
                for (Object o : ranked(members, !"1".equals(dir))) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> stock = (Map<String, Object>) o;
                    lists.add(HkusJson.map("hotcode", stock.get("stockcode"), "hotcodename", stock.get("stockname"),
                            "hotdetailedmarket", stock.get("market"), "hotinnercode", stock.get("innercode"),
                            "hotcodeprice", stock.get("nowv"), "hotcodeupdownrate", stock.get("updatedownrate"),
                            "isDelay", 0, "seltype", "", "selid", ""));
                }
                hot.add(HkusJson.map("platename", plate[4], "updatedownrate", MarketData.percent(average(members)),
                        "upnum", String.valueOf(up), "downnum", String.valueOf(down), "equalnum", String.valueOf(flat),
                        "describe", plate[6], "bgurl", "", "lists", lists));
            }
        }
        return HkusJson.map("hasLevel1", 1, "hotlists", hot);
    }

    /** The HK ETF page: its groups (type 0), or one group's ETFs by change (sorttype 0 rising first). */
    private static Map<String, Object> hkEtfs(String type, String sort) {
        List<Object> titles = new ArrayList<>();
        for (String[] group : HkusTradeServerStandIn.rows("etfgroup")) {
            if (group[1].equals("HK")) {
                titles.add(HkusJson.map("listtype", Integer.parseInt(group[2]), "listname", group[3], "infotitle", group[3],
                        "infodetail", group[4]));
            }
        }
        List<Object> list = new ArrayList<>();
        if (!"0".equals(type) && !type.isEmpty()) {
            for (Object o : ranked(etfs("HK", type), !"1".equals(sort))) {
                @SuppressWarnings("unchecked")
                Map<String, Object> stock = (Map<String, Object>) o;
                list.add(HkusJson.map("stockcode", stock.get("stockcode"), "stockname", stock.get("stockname"),
                        "detailmarket", stock.get("market"), "innercode", stock.get("innercode"), "nowp", stock.get("nowv"),
                        "reservedvalue", stock.get("updatedownrate"), "leverrate", leverage("HK", (String) stock.get("stockcode")),
                        "isDelay", 0));
            }
        }
        return HkusJson.map("titlelist", titles, "lists", list, "reservedtitle", "涨跌幅");
    }

    /** The US ETF page: all US ETFs, and the rising and falling ones. */
    private static Map<String, Object> usEtfs(String dir) {
        List<MarketData.Security> all = etfs("US", null);
        List<MarketData.Security> up = new ArrayList<>();
        List<MarketData.Security> down = new ArrayList<>();
        for (MarketData.Security s : all) {
            (s.change() >= 0 ? up : down).add(s);
        }
        return HkusJson.map("typelists", java.util.Collections.singletonList(HkusJson.map("type", 7, "list", ranked(all, !"1".equals(dir)))),
                "hotlists", java.util.Collections.singletonList(HkusJson.map("briefinfo", "美股交易所基金，按今日涨跌幅排列",
                        "lists", java.util.Arrays.asList(HkusJson.map("lists", ranked(up, true)), HkusJson.map("lists", ranked(down, false))))));
    }

    /** The US ETF ranking page (request 417): the US ETFs of that list type (all when none is sent) by change (dir 0 rising first), no filter menu. */
    private static Map<String, Object> usEtfList(String subtype, String dir) {
        List<Object> list = new ArrayList<>();
        for (Object o : ranked(etfs("US", subtype.isEmpty() ? null : subtype), !"1".equals(dir))) {
            @SuppressWarnings("unchecked")
            Map<String, Object> stock = (Map<String, Object>) o;
            list.add(HkusJson.map("innercode", stock.get("innercode"), "stockcode", stock.get("stockcode"), "market", stock.get("market"),
                    "stockname", stock.get("stockname"), "nowv", stock.get("nowv"), "updownrate", stock.get("updatedownrate"), "isDelay", 0));
        }
        return HkusJson.map("title", "1".equals(dir) ? "美股ETF跌幅榜" : "美股ETF涨幅榜", "lists", list, "optionlist", new ArrayList<>());
    }

    /**
     * The US pre-market (before 9:30 New York time) or after-hours ranking; with no such trades here, each stock's
     * extended-hours price is its last price.
     */
    private static Map<String, Object> extendedHours(String sort) {
        java.time.LocalTime ny = java.time.LocalTime.now(java.time.ZoneId.of("America/New_York"));
        boolean pre = ny.isBefore(java.time.LocalTime.of(9, 30));
        List<Object> list = new ArrayList<>();
        for (Object o : ranked(stocks("US"), !"1".equals(sort))) {
            @SuppressWarnings("unchecked")
            Map<String, Object> stock = (Map<String, Object>) o;
            MarketData.Security s = MarketData.find("US", (String) stock.get("stockcode"));
            stock.put("lastpx", MarketData.price(s.last));
            stock.put("preclose", MarketData.price(pre ? s.prevClose : s.last));
            stock.put("exupdownrate", pre ? MarketData.percent(s.changeRate()) : MarketData.percent(0));
            stock.put("preupdownrate", MarketData.percent(s.changeRate()));
            list.add(stock);
        }
        return HkusJson.map("extype", pre ? 0 : 1, "list", list);
    }

    /** The HK warrants or bull/bear contracts, by change (dir 0 rising first). */
    private static Map<String, Object> derivatives(String kind, String title, String dir) {
        List<MarketData.Security> list = new ArrayList<>();
        List<Object> desc = new ArrayList<>();
        for (String[] row : HkusTradeServerStandIn.rows("derivative")) {
            MarketData.Security s = MarketData.find("HK", row[2]);
            if (row[1].equals(kind) && s != null) {
                list.add(s);
                MarketData.Security under = MarketData.find("HK", row[3]);
                desc.add(HkusJson.map("key", s.name, "value", "相关资产 " + (under == null ? row[3] : under.name)));
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Object o : ranked(list, !"1".equals(dir))) {
            @SuppressWarnings("unchecked")
            Map<String, Object> stock = (Map<String, Object>) o;
            rows.add(HkusJson.map("innercode", stock.get("innercode"), "market", stock.get("market"), "stockcode", stock.get("stockcode"),
                    "stockname", stock.get("stockname"), "nowv", stock.get("nowv"), "updownrate", stock.get("updatedownrate"),
                    "isDelay", 0, "seltype", "", "selid", ""));
        }
        return HkusJson.map("isDelay", 0, "lists", java.util.Collections.singletonList(HkusJson.map("title", title,
                "desclist", desc, "studylist", new ArrayList<>(), "flowlist", new ArrayList<>(), "lists", rows)));
    }

    /** The day's movers of a market (requests 408 HK, 1002 US): top gainers, top losers, and by turnover, a page (from 0) of each. */
    private static Map<String, Object> movers(String market, String page, String pagesize) {
        List<Object> sections = new ArrayList<>();
        for (int dir = 0; dir < 2; dir++) {
            sections.add(HkusJson.map("title", dir == 0 ? "涨幅榜" : "跌幅榜", "subtype", 1, "dir", dir,
                    "list", page(moverRows(market, 1, dir), page, pagesize)));
        }
        sections.add(HkusJson.map("title", "成交额榜", "subtype", 2, "dir", 0, "list", page(moverRows(market, 2, 0), page, pagesize)));
        return HkusJson.map("changelist", sections);
    }

    /** One movers list in full (request 467, its page's "more"): subtype 1 by change (dir 0 rising, 1 falling), 2 by turnover. */
    private static Map<String, Object> moverList(String market, String subtype, String dir, String page, String pagesize) {
        int sub = "2".equals(subtype) ? 2 : 1;
        int down = "1".equals(dir) ? 1 : 0;
        return HkusJson.map("type", 8, "subtype", sub, "dir", down, "title", sub == 2 ? "成交额榜" : down == 0 ? "涨幅榜" : "跌幅榜",
                "subtitle", sub == 2 ? "成交额" : "涨跌幅", "changelist", page(moverRows(market, sub, down), page, pagesize));
    }

    /** A market's stocks by change (subtype 1; dir 0 rising first, 1 falling first) or by turnover (2; dir 1 smallest first). */
    private static List<Object> moverRows(String market, int subtype, int dir) {
        List<MarketData.Security> stocks = stocks(market);
        List<Object> list = new ArrayList<>();
        if (subtype == 1) {
            for (Object o : ranked(stocks, dir == 0)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> stock = (Map<String, Object>) o;
                list.add(HkusJson.map("innercode", stock.get("innercode"), "stockcode", stock.get("stockcode"), "market", stock.get("market"),
                        "stockname", stock.get("stockname"), "nowv", stock.get("nowv"), "selectvalue", stock.get("updatedownrate"), "isDelay", 0));
            }
            return list;
        }
        List<MarketData.Security> byAmount = new ArrayList<>(stocks);
        byAmount.sort(Comparator.comparingDouble((MarketData.Security s) -> s.amount));
        if (dir == 0) {
            java.util.Collections.reverse(byAmount);
        }
        for (MarketData.Security s : byAmount) {
            list.add(HkusJson.map("innercode", s.innerCode, "stockcode", s.code, "market", s.marketId(), "stockname", s.name,
                    "nowv", MarketData.price(s.last), "selectvalue", String.format(Locale.ROOT, "%.2f亿", s.amount / 1e8), "isDelay", 0));
        }
        return list;
    }

    /** That page (from 0) of a list, all of it when no page size is sent. */
    private static List<Object> page(List<Object> list, String page, String pagesize) {
        int size = pagesize != null && pagesize.matches("\\d+") ? Integer.parseInt(pagesize) : 0;
        int from = page != null && page.matches("\\d+") ? Integer.parseInt(page) * size : 0;
        return size == 0 ? list : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    /** The derivatives of one underlying stock or index (request 153), rising first. */
    private static Map<String, Object> derivativesOf(String symbol) {
        List<MarketData.Security> list = new ArrayList<>();
        for (String[] row : HkusTradeServerStandIn.rows("derivative")) {
            MarketData.Security s = MarketData.find("HK", row[2]);
            if (row[3].equalsIgnoreCase(symbol) && s != null) {
                list.add(s);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Object o : ranked(list, true)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> stock = (Map<String, Object>) o;
            MarketData.Security s = MarketData.find("HK", (String) stock.get("stockcode"));
            rows.add(HkusJson.map("innercode", stock.get("innercode"), "stockcode", stock.get("stockcode"), "market", stock.get("market"),
                    "stockname", stock.get("stockname"), "nowprice", stock.get("nowv"), "updown", String.format(Locale.ROOT, "%+.3f", s.change()),
                    "updownrate", stock.get("updatedownrate"), "updownrateshow", stock.get("updatedownrate"), "cantrade", "1",
                    "suspend", "0", "delay", "0"));
        }
        return HkusJson.map("list", rows, "update", HkusTradeServerStandIn.now());
    }

    // ------------------------------------------------------------------ building blocks

    private static List<Object> indices(String market) {
        List<Object> list = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            if (s.market.equals(market) && s.isIndex()) {
                list.add(HkusJson.map("stockcode", s.code, "market", s.marketId(), "indexname", s.name, "innercode", s.innerCode,
                        "nowv", MarketData.price(s.last), "updown", String.format(Locale.ROOT, "%+.2f", s.change()),
                        "updownrate", MarketData.percent(s.changeRate()), "iconurl", "", "icontitle", ""));
            }
        }
        return list;
    }

    private static List<Object> icons(String market) {
        List<Object> list = new ArrayList<>();
        for (String[] row : HkusTradeServerStandIn.rows("icon")) {
            if (row[1].equals(market)) {
                list.add(HkusJson.map("iconname", row[2], "icontitle", row[3], "indexname", row[3], "iconurl", "", "nowv", "",
                        "updown", "", "updownrate", ""));
            }
        }
        return list;
    }

    /** The concepts or industries of a market, each with its change and its leading stock. */
    private static List<Object> plates(String market, String type) {
        List<Object> list = new ArrayList<>();
        for (String[] plate : HkusTradeServerStandIn.rows("plate")) {
            if (plate[1].equals(market) && plate[2].equals(type)) {
                List<MarketData.Security> members = members(market, plate[5]);
                members.sort(Comparator.comparingDouble((MarketData.Security s) -> s.changeRate()).reversed());
                MarketData.Security lead = members.get(0);
                list.add(HkusJson.map("plateid", plate[3], "platename", plate[4], "updatedownrate", MarketData.percent(average(members)),
                        "hotcodename", lead.name, "hotcodeupdownrate", MarketData.percent(lead.changeRate()), "stockcode", lead.code,
                        "market", lead.marketId(), "innercode", lead.innerCode, "isDelay", 0));
            }
        }
        return list;
    }

    private static Map<String, Object> distribution(List<MarketData.Security> stocks) {
        int up = 0, down = 0, flat = 0;
        int[] bands = new int[6];
        for (MarketData.Security s : stocks) {
            double r = s.changeRate();
            if (r > 0) {
                up++;
            } else if (r < 0) {
                down++;
            } else {
                flat++;
            }
            bands[r >= 3 ? 0 : r > 0 ? 1 : r == 0 ? 2 : r > -3 ? 3 : 4]++;
        }
        String[] titles = {">3%", "0~3%", "平", "-3~0%", "<-3%"};
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            list.add(HkusJson.map("ranktitle", titles[i], "num", bands[i]));
        }
        return HkusJson.map("upnumstr", String.valueOf(up), "downnumstr", String.valueOf(down), "equalnumstr", String.valueOf(flat),
                "list", list);
    }

    /** Stocks as the market pages list them, rising first (or falling first). */
    private static List<Object> ranked(List<MarketData.Security> stocks, boolean risingFirst) {
        List<MarketData.Security> sorted = new ArrayList<>(stocks);
        Comparator<MarketData.Security> byRate = Comparator.comparingDouble(MarketData.Security::changeRate);
        sorted.sort(risingFirst ? byRate.reversed() : byRate);
        List<Object> list = new ArrayList<>();
        for (MarketData.Security s : sorted) {
            list.add(HkusJson.map("stockcode", s.code, "market", s.marketId(), "stockname", s.name, "innercode", s.innerCode,
                    "nowv", MarketData.price(s.last), "updatedownrate", MarketData.percent(s.changeRate()), "isDelay", 0,
                    "seltype", "", "selid", "", "subtype", 0));
        }
        return list;
    }

    /** The stocks of a market that are neither ETFs nor derivatives. */
    private static List<MarketData.Security> stocks(String market) {
        List<MarketData.Security> list = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            if (s.market.equals(market) && !s.isIndex() && etfRow(market, s.code) == null && !isDerivative(s.code)) {
                list.add(s);
            }
        }
        return list;
    }

    private static List<MarketData.Security> etfs(String market, String listType) {
        List<MarketData.Security> list = new ArrayList<>();
        for (String[] row : HkusTradeServerStandIn.rows("etf")) {
            MarketData.Security s = MarketData.find(market, row[2]);
            if (row[1].equals(market) && s != null && (listType == null || row[3].equals(listType))) {
                list.add(s);
            }
        }
        return list;
    }

    private static String[] etfRow(String market, String code) {
        for (String[] row : HkusTradeServerStandIn.rows("etf")) {
            if (row[1].equals(market) && row[2].equalsIgnoreCase(code)) {
                return row;
            }
        }
        return null;
    }

    private static String leverage(String market, String code) {
        String[] row = etfRow(market, code);
        return row == null ? "1" : row[4];
    }

    private static boolean isDerivative(String code) {
        for (String[] row : HkusTradeServerStandIn.rows("derivative")) {
            if (row[2].equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    private static List<MarketData.Security> group(String market, String name) {
        for (String[] row : HkusTradeServerStandIn.rows("group")) {
            if (row[1].equals(market) && row[2].equals(name)) {
                return members(market, row[3]);
            }
        }
        return new ArrayList<>();
    }

    private static List<MarketData.Security> members(String market, String codes) {
        List<MarketData.Security> list = new ArrayList<>();
        for (String code : codes.split(",")) {
            MarketData.Security s = MarketData.find(market, code);
            if (s != null) {
                list.add(s);
            }
        }
        return list;
    }

    private static double average(List<MarketData.Security> stocks) {
        double sum = 0;
        for (MarketData.Security s : stocks) {
            sum += s.changeRate();
        }
        return stocks.isEmpty() ? 0 : sum / stocks.size();
    }

    private static String param(StandInServer.Request request, Map<String, Object> body, String key) {
        return HkusTradeServerStandIn.value(request, body, key);
    }
}
