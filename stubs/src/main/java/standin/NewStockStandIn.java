/*
 * Stand-in for the IPO calendar server, which can't be had here: the new-stock calendar of the new-stock centre
 * (NetworkClient2 requests 149: the day's subscriptions, listings and lot results, the stocks waiting to list and
 * those to come; 147: the day's subscription tips, also the trade pages' tips and list of the day's subscriptions), an IPO's details (151), the sub-new stocks (702) and the US IPO list (581). Not that server: the
 * answers are computed from the small data file standin/newstock.tsv (one row an IPO, with its dates) and the
 * trading day of the market data, as the app's parsers read them.
 */
package standin;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.JsonText.fixed;
import static standin.JsonText.obj;
import static standin.JsonText.signed;

final class NewStockStandIn implements StandInServer.Route {

    /** One IPO of the data file. */
    static final class Ipo {
        final boolean us;
        final String stockCode, purchaseCode, name, board, innerCode;
        final String price, pe, purchaseLimit, issuingAmount, onlineAmount, valueLimit;
        final String purchaseDate, lotPubDate, listingDate, lotRate, lotNumbers, business, lastPrice;
        final int limitDays;

        Ipo(String[] f) {
            us = "US".equals(f[0]);
            stockCode = f[1];
            purchaseCode = f[2];
            name = f[3];
            board = f[4];
            innerCode = f[5];
            price = f[6];
            pe = f[7];
            purchaseLimit = f[8];
            issuingAmount = f[9];
            onlineAmount = f[10];
            valueLimit = f[11];
            purchaseDate = f[12];
            lotPubDate = f[13];
            listingDate = f[14];
            lotRate = f[15];
            lotNumbers = f[16];
            business = f[17];
            lastPrice = f[18];
            limitDays = f[19].isEmpty() ? 0 : Integer.parseInt(f[19]);
        }

        /** 1 for Shanghai (沪, 科), 0 for Shenzhen (深, 创), as the calendar colours its market label. */
        String htMarket() {
            return "沪".equals(board) || "科".equals(board) ? "1" : "0";
        }

        /** The market code of the stock page: 1 Shanghai A, 2 Shenzhen A. */
        String detailMarket() {
            return "1".equals(htMarket()) ? "1" : "2";
        }
    }

    private static List<Ipo> ipos;

    static synchronized List<Ipo> ipos() {
        if (ipos == null) {
            List<Ipo> list = new ArrayList<>();
            for (String[] f : JsonText.rows("newstock.tsv")) {
                list.add(new Ipo(f));
            }
            ipos = list;
        }
        return ipos;
    }

    @Override
    public String answer(StandInServer.Request request) {
        String today = FuturesStandIn.tradingDay().format(DateTimeFormatter.BASIC_ISO_DATE);
        // The trade SDK asks the same server as info.example (TradeCommonAPI.getNewStockCalendarDetail).
        if (request.host.startsWith("swww.") || request.host.equals("info.example")) {
            switch (request.path.toLowerCase()) {
                case "/msg/stock/newstockcalendar.ashx":
                    return calendar(today);
                case "/msg/stock/stockipodetail.ashx":
                    return detail(request);
                case "/msg/stock/subnewstockcalendar.ashx":
                    return subNew(today, request);
                case "/msg/stock/purchaseonestock.ashx":
                    return purchaseTips(today);
                case "/msg/stock/purchasestocks.ashx":
                    return purchaseList(today);
                default:
                    return null;
            }
        }
        if (request.host.startsWith("hqapi.") && request.path.equalsIgnoreCase("/us/api/IPOList")) {
            return usList(today, JsonText.intParam(request, "type", 0), JsonText.intParam(request, "sortType", 2),
                    JsonText.param(request, "sortName", "date"));
        }
        return null;
    }

    /** The day's subscription tips (request 147, MyStockDataParseUtil.getNewStockTips): how many A shares open today. */
    private static String purchaseTips(String today) {
        List<String> names = new ArrayList<>();
        for (Ipo ipo : ipos()) {
            if (!ipo.us && today.equals(ipo.purchaseDate)) {
                names.add(ipo.name);
            }
        }
        return JsonText.write(obj("stocknum", names.size(), "stocknumtext", "今日可申购新股" + names.size() + "只",
                "warmtips", names.isEmpty() ? "今日无新股申购" : "今日申购：" + String.join("、", names)));
    }

    /**
     * The day's subscriptions (the trade pages' request 2, RealNewStockActivity.parseNewStock): htmarket is the trade
     * market of the stock's security account (1 Shanghai, 2 Shenzhen).
     */
    private static String purchaseList(String today) {
        List<Object> list = new ArrayList<>();
        for (Ipo ipo : ipos()) {
            if (!ipo.us && today.equals(ipo.purchaseDate)) {
                list.add(obj("purchasecode", ipo.purchaseCode, "secuabbr", ipo.name, "htmarket", ipo.detailMarket(),
                        "issuingpx", ipo.price, "issuingpe", ipo.pe, "lotpubdate", ipo.lotPubDate, "innercode",
                        ipo.innerCode, "detailmarket", ipo.detailMarket(), "tradingcode", ipo.stockCode));
            }
        }
        return JsonText.write(obj("data", list));
    }

    /** The calendar's five groups (data0..data4 and their titles), from the dates of each IPO against today. */
    private static String calendar(String today) {
        List<List<Object>> groups = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            groups.add(new ArrayList<>());
        }
        for (Ipo ipo : ipos()) {
            if (ipo.us) {
                continue;
            }
            int group;
            if (ipo.purchaseDate.equals(today)) {
                group = 0;
            } else if (ipo.listingDate.equals(today)) {
                group = 1;
            } else if (ipo.lotPubDate.equals(today)) {
                group = 2;
            } else if (ipo.purchaseDate.compareTo(today) > 0) {
                group = 4;
            } else if (ipo.listingDate.compareTo(today) > 0) {
                group = 3;
            } else {
                continue;
            }
            groups.get(group).add(calendarItem(ipo));
        }
        Map<String, Object> answer = obj("data0", "今日申购", "data1", "今日上市", "data2", "今日中签",
                "data3", "待上市", "data4", "即将申购");
        for (int i = 0; i < 5; i++) {
            answer.put("data" + i + "list", groups.get(i));
        }
        return JsonText.write(answer);
    }

    private static Map<String, Object> calendarItem(Ipo ipo) {
        return obj("secuabbr", ipo.name, "stockcode", ipo.stockCode, "purchasecode", ipo.purchaseCode,
                "market", ipo.board, "htmarket", ipo.htMarket(), "detailmarket", ipo.detailMarket(),
                "innercode", ipo.innerCode, "issuingpx", ipo.price, "issuingpe", ipo.pe,
                "purchaselimit", ipo.purchaseLimit, "purchasedate", date(ipo.purchaseDate),
                "lotpubdate", date(ipo.lotPubDate), "listingdate", date(ipo.listingDate),
                "lotrate", ipo.lotRate.isEmpty() ? "--" : ipo.lotRate + "%");
    }

    /** An IPO's details, by the code given (its stock code or its subscription code). */
    private static String detail(StandInServer.Request request) {
        String code = "";
        for (String key : new String[]{"innercode", "innerCode", "stockcode", "purchasecode"}) {
            code = JsonText.param(request, key, code);
        }
        for (Ipo ipo : ipos()) {
            if (!ipo.us && (ipo.stockCode.equals(code) || ipo.purchaseCode.equals(code) || ipo.innerCode.equals(code))) {
                return JsonText.write(obj("secuabbr", ipo.name, "tradingcode", ipo.stockCode,
                        "purchasecode", ipo.purchaseCode, "innercode", ipo.innerCode, "detailmarket", ipo.detailMarket(),
                        "issuingprice", ipo.price, "issuingpe", ipo.pe, "issuingamount", ipo.issuingAmount,
                        "onlineissuingamount", ipo.onlineAmount, "purchaselimit", ipo.purchaseLimit,
                        "valuelimit", ipo.valueLimit, "purchasedate", date(ipo.purchaseDate),
                        "lotpubdate", date(ipo.lotPubDate), "listingdate", date(ipo.listingDate),
                        "lotrate", ipo.lotRate.isEmpty() ? "--" : ipo.lotRate + "%",
                        "lotnum", ipo.lotNumbers.isEmpty() ? "--" : ipo.lotNumbers, "mainbusiness", ipo.business));
            }
        }
        // No IPO with that code: the parser keeps an empty calendar entry.
        return "{}";
    }

    /** The stocks listed in the last 30 days, latest first, a page at a time (pageIndex from 1, pageSize). */
    private static String subNew(String today, StandInServer.Request request) {
        LocalDate day = LocalDate.parse(today, DateTimeFormatter.BASIC_ISO_DATE);
        List<Object> list = new ArrayList<>();
        List<Ipo> listed = new ArrayList<>();
        for (Ipo ipo : ipos()) {
            if (!ipo.us && !ipo.lastPrice.isEmpty() && ipo.listingDate.compareTo(today) <= 0
                    && ChronoUnit.DAYS.between(LocalDate.parse(ipo.listingDate, DateTimeFormatter.BASIC_ISO_DATE), day) <= 30) {
                listed.add(ipo);
            }
        }
        listed.sort((a, b) -> b.listingDate.compareTo(a.listingDate));
        int size = Math.max(1, JsonText.intParam(request, "pageSize", 20));
        int page = Math.max(1, JsonText.intParam(request, "pageIndex", 1));
        for (int i = (page - 1) * size; i < Math.min(listed.size(), page * size); i++) {
            Ipo ipo = listed.get(i);
            double issue = Double.parseDouble(ipo.price);
            double last = Double.parseDouble(ipo.lastPrice);
            list.add(obj("stockname", ipo.name, "tradingcode", ipo.stockCode, "innercode", ipo.innerCode,
                    "market", ipo.board, "htmarket", ipo.htMarket(), "stockmarket", ipo.detailMarket(),
                    "listingprice", ipo.price, "listingdate", date(ipo.listingDate),
                    // each winning lot's gain: Shanghai lots of 1000 shares, Shenzhen lots of 500
                    "profitpershare", fixed((last - issue) * ("1".equals(ipo.htMarket()) ? 1000 : 500), 0),
                    "consecutivedays", String.valueOf(ipo.limitDays), "isopenlimit", ipo.limitDays > 0 ? 0 : 1));
        }
        return JsonText.write(obj("status", "1", "list", list));
    }

    /**
     * The US IPOs: type 0 those to come (with their date), type 1 those listed (with their gain since the issue),
     * sorted by the column asked (sortName) rising (sortType 0) or falling (1), else the latest first.
     */
    private static String usList(String today, int type, int sortType, String sortName) {
        List<Object> list = new ArrayList<>();
        for (Ipo ipo : ipos()) {
            boolean listed = ipo.listingDate.compareTo(today) <= 0 && !ipo.lastPrice.isEmpty();
            if (!ipo.us || listed != (type == 1)) {
                continue;
            }
            double issue = Double.parseDouble(ipo.price);
            double last = listed ? Double.parseDouble(ipo.lastPrice) : issue;
            list.add(obj("name", ipo.name, "symbol", ipo.stockCode, "price", ipo.price,
                    "shares", ipo.issuingAmount + "万股", "date", date(ipo.listingDate), "innerCode", ipo.innerCode,
                    "market", "8", "nowv", listed ? fixed(last, 2) : "--",
                    "upDownRate", listed ? signed((last - issue) * 100 / issue, 2) + "%" : "--",
                    "cumulativeIncrease", listed ? signed((last - issue) * 100 / issue, 2) + "%" : "--",
                    "consecutiveDays", "0", "pe", ipo.pe,
                    "totalstockvalue", listed ? fixed(last * Double.parseDouble(ipo.issuingAmount) / 10000, 2) + "亿" : "--",
                    "isDelay", 1));
        }
        list.sort((a, b) -> String.valueOf(((Map<?, ?>) b).get("date")).compareTo(String.valueOf(((Map<?, ?>) a).get("date"))));
        if (sortType == 0 || sortType == 1) {
            list.sort((a, b) -> {
                int c = Double.compare(number(((Map<?, ?>) a).get(sortName)), number(((Map<?, ?>) b).get(sortName)));
                return sortType == 0 ? c : -c;
            });
        }
        return JsonText.write(obj("stockInfo", list));
    }

    /** The number a column shows ("+12.30%", "2026-12-11", "35.20"); 0 for none. */
    private static double number(Object value) {
        String s = String.valueOf(value).replaceAll("[^0-9.\\-]", "");
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** yyyyMMdd as the calendar shows a date (yyyy-MM-dd). */
    private static String date(String yyyymmdd) {
        return yyyymmdd.length() == 8
                ? yyyymmdd.substring(0, 4) + "-" + yyyymmdd.substring(4, 6) + "-" + yyyymmdd.substring(6) : yyyymmdd;
    }
}
