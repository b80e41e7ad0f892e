/*
 * Stand-in for the futures quote servers, which can't be had here: the Quotes tab's 期货 page and its lists
 * (NetworkClient2 requests 956-963 on hq.quantdata), and the futures module's Retrofit client
 * (com.zentalia.futures: the stock-index futures list, a contract's page with its minute and K-line charts, trade
 * details, handicap, news and F10, the broker position ranking and the warehouse receipts). Not those servers: the
 * answers are computed from the request and the contracts of the small data file standin/futures.tsv (one row a
 * contract: prices, volume, open interest, fund flow, warehouse receipts), as the app's callers read them.
 */
package standin;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.JsonText.arr;
import static standin.JsonText.fixed;
import static standin.JsonText.obj;
import static standin.JsonText.signed;

final class FuturesStandIn implements StandInServer.Route {

    /** One contract of the data file. */
    static final class Contract {
        final int id;
        final String symbol, name, varietyCode, varietyName, exShort, unit;
        final int vid;
        final boolean index;
        final double preSettle, open, high, low, last, fundFlow;
        final long volume, openInterest, dayAddPos;
        /** Warehouse receipts by day, oldest first: date, volume. */
        final List<String[]> receipts = new ArrayList<>();
        /** Warehouses: name, volume, change. */
        final List<String[]> warehouses = new ArrayList<>();

        Contract(String[] f) {
            id = Integer.parseInt(f[0]);
            symbol = f[1];
            name = f[2];
            vid = Integer.parseInt(f[3]);
            varietyCode = f[4];
            varietyName = f[5];
            exShort = f[6];
            index = "index".equals(f[7]);
            preSettle = Double.parseDouble(f[8]);
            open = Double.parseDouble(f[9]);
            high = Double.parseDouble(f[10]);
            low = Double.parseDouble(f[11]);
            last = Double.parseDouble(f[12]);
            volume = Long.parseLong(f[13]);
            openInterest = Long.parseLong(f[14]);
            dayAddPos = Long.parseLong(f[15]);
            fundFlow = Double.parseDouble(f[16]);
            unit = f[17];
            for (String r : f[18].split(";")) {
                if (!r.isEmpty()) {
                    receipts.add(r.split(":"));
                }
            }
            for (String w : f[19].split(";")) {
                if (!w.isEmpty()) {
                    warehouses.add(w.split(":"));
                }
            }
        }

        double change() {
            return last - preSettle;
        }

        double rate() {
            return change() * 100 / preSettle;
        }

        int decimals() {
            return preSettle < 1000 && preSettle != Math.rint(preSettle) ? 2 : index ? 1 : 0;
        }

        /** The group of the lists: 1 stock-index futures, then one per exchange. */
        int group() {
            return index ? 1 : GROUPS.indexOf(exShort) + 1;
        }
    }

    /** The list groups (GetStockIndexTab and the home page's groups), by exchange. */
    static final List<String> GROUPS = List.of("中金", "上期", "大商", "郑商", "能源");
    static final List<String> GROUP_NAMES = List.of("股指期货", "上期所", "大商所", "郑商所", "能源中心");

    private static List<Contract> contracts;

    static synchronized List<Contract> contracts() {
        if (contracts == null) {
            List<Contract> list = new ArrayList<>();
            for (String[] f : JsonText.rows("futures.tsv")) {
                list.add(new Contract(f));
            }
            contracts = list;
        }
        return contracts;
    }

    static Contract byId(String id) {
        for (Contract c : contracts()) {
            if (String.valueOf(c.id).equals(id) || c.symbol.equalsIgnoreCase(id)) {
                return c;
            }
        }
        return null;
    }

    static Contract byVariety(int vid) {
        for (Contract c : contracts()) {
            if (c.vid == vid) {
                return c;
            }
        }
        return null;
    }

    @Override
    public String answer(StandInServer.Request request) {
        String path = request.path.toLowerCase();
        if (request.host.startsWith("hq.quantdata.")) {
            return partner(path, request);
        }
        if (request.host.startsWith("quotes.api.") || request.host.startsWith("market.futures.")
                || request.host.startsWith("quote.")) {
            return module(path, request);
        }
        if (request.host.startsWith("user.api.") && path.endsWith("/apigateway/tjzhome/getbtnconfig")) {
            // The contract page's bottom buttons (menuType 2): the broker ranking and the warehouse receipts.
            return result(arr(obj("btnName", "持仓排行", "btnIconUrl", "", "jumpType", 2, "jumpAddress", ""),
                    obj("btnName", "仓单日报", "btnIconUrl", "", "jumpType", 3, "jumpAddress", "")));
        }
        return null;
    }

    // ---- the Quotes tab's futures page (BaseFuturesBean: data, error_no, error_info)

    private String partner(String path, StandInServer.Request request) {
        int type = JsonText.intParam(request, "type", 0);
        int order = JsonText.intParam(request, "orderType", 0);
        switch (path) {
            case "/hqext/partner/gethomepage": {
                List<Object> index = new ArrayList<>();
                List<Object> groups = new ArrayList<>();
                for (Contract c : contracts()) {
                    if (c.index) {
                        index.add(card(c));
                    }
                }
                for (int g = 2; g <= GROUPS.size(); g++) {
                    groups.add(obj("name", GROUP_NAMES.get(g - 1), "type", g, "stockIndex", cards(inGroup(g), 0)));
                }
                List<Contract> byFlow = new ArrayList<>(contracts());
                byFlow.sort(Comparator.comparingDouble((Contract c) -> c.fundFlow).reversed());
                List<Object> in = new ArrayList<>();
                List<Object> out = new ArrayList<>();
                for (Contract c : byFlow) {
                    if (c.fundFlow > 0) {
                        in.add(obj("varietyName", c.varietyName, "fundFlow", fixed(c.fundFlow, 2)));
                    }
                }
                for (int i = byFlow.size() - 1; i >= 0; i--) {
                    Contract c = byFlow.get(i);
                    if (c.fundFlow < 0) {
                        out.add(obj("varietyName", c.varietyName, "fundFlow", fixed(c.fundFlow, 2)));
                    }
                }
                return futures(obj("hideTradeGuide", "1", "tradeGuideUrl", "", "hideOpenAcctGuide", "1",
                        "openAcctGuideUrl", "", "flowInData", in, "flowOutData", out, "indexHqData", index,
                        "stockIndexSpecials", groups));
            }
            case "/hqext/partner/getstockindextab": {
                List<Object> tabs = arr(obj("name", "全部", "typeId", -1));
                for (int g = 1; g <= GROUPS.size(); g++) {
                    tabs.add(obj("name", GROUP_NAMES.get(g - 1), "typeId", g));
                }
                return futures(tabs);
            }
            case "/hqext/partner/getupdownrank": {
                // orderType 0: the biggest rise first; 1: the biggest fall first.
                List<Contract> list = new ArrayList<>(contracts());
                list.sort(Comparator.comparingDouble(Contract::rate));
                if (order == 0) {
                    java.util.Collections.reverse(list);
                }
                return futures(cards(list, 0));
            }
            case "/hqext/partner/getvolumerank": {
                List<Contract> list = new ArrayList<>(contracts());
                list.sort(Comparator.comparingLong((Contract c) -> c.volume).reversed());
                return futures(cards(list, 0));
            }
            case "/hqext/partner/getdayaddposrank": {
                List<Contract> list = new ArrayList<>(contracts());
                list.sort(Comparator.comparingLong((Contract c) -> c.dayAddPos).reversed());
                return futures(cards(list, 0));
            }
            case "/hqext/partner/getstockindexdetail":
            case "/hqext/partner/getcontractdatalist":
                // One group (the type), sorted by the change rate as orderType asks: 1 falling, 2 rising, 0 as listed.
                return futures(cards(inGroup(type), order));
            case "/hqext/partner/getvarietiesindex":
                return futures(cards(type <= 0 ? contracts() : inGroup(type), order));
            default:
                return null;
        }
    }

    private static List<Contract> inGroup(int group) {
        List<Contract> list = new ArrayList<>();
        for (Contract c : contracts()) {
            if (c.group() == group) {
                list.add(c);
            }
        }
        return list;
    }

    private static List<Object> cards(List<Contract> list, int order) {
        List<Contract> sorted = new ArrayList<>(list);
        if (order == 1) {
            sorted.sort(Comparator.comparingDouble(Contract::rate).reversed());
        } else if (order == 2) {
            sorted.sort(Comparator.comparingDouble(Contract::rate));
        }
        List<Object> out = new ArrayList<>();
        for (Contract c : sorted) {
            out.add(card(c));
        }
        return out;
    }

    /** A FuturesBean of the Quotes tab's lists. */
    private static Map<String, Object> card(Contract c) {
        int d = c.decimals();
        return obj("prefixSign", c.change() > 0 ? "+" : c.change() < 0 ? "-" : "",
                "contractID", c.symbol, "contractName", c.name, "symbol", c.symbol,
                "nowV", fixed(c.last, d), "upDown", signed(c.change(), d), "upDownRate", signed(c.rate(), 2) + "%",
                "futureType", c.index ? "1" : "0", "dayAddPos", signed(c.dayAddPos, 0), "volume", String.valueOf(c.volume),
                "exShort", c.exShort.substring(0, 1), "exShortColors", "#FF8A00", "contractFlag", "主",
                "contractFlagColors", "#3A7BF0",
                "detailsPageUrl", "https://futures.stockapp.example/quote/detail?contractId=" + c.id);
    }

    private static String futures(Object data) {
        return JsonText.write(obj("data", data, "error_no", 0, "error_info", ""));
    }

    // ---- the futures module (ResultBean: ok, code, info, data)

    private String module(String path, StandInServer.Request request) {
        String contractId = JsonText.param(request, "contractID", JsonText.param(request, "symbol", ""));
        if (path.endsWith("/stockindexpx.ashx")) {
            List<Object> list = new ArrayList<>();
            for (Contract c : contracts()) {
                if (c.index) {
                    list.add(bean(c));
                }
            }
            return result(list);
        }
        if (path.endsWith("/mktdata/share.ashx") || path.endsWith("/mktdata/kline.ashx")
                || path.endsWith("/mktdata/contractdetailed.ashx") || path.endsWith("/mktdata/handicap.ashx")
                || path.endsWith("/mktdata/transactiondetail.ashx")) {
            Contract c = byId(contractId);
            if (c == null) {
                return failed(1008, "合约不存在");
            }
            if (path.endsWith("/share.ashx")) {
                return result(minutes(c));
            }
            if (path.endsWith("/kline.ashx")) {
                return result(kLine(c, JsonText.intParam(request, "type", 6), JsonText.intParam(request, "count", 60)));
            }
            if (path.endsWith("/transactiondetail.ashx")) {
                return result(trades(c, JsonText.intParam(request, "count", 20)));
            }
            return result(bean(c));
        }
        if (path.endsWith("/getnewslist.ashx") || path.endsWith("/getvarietyinfo.ashx")) {
            Contract c = byId(JsonText.param(request, "contractId", ""));
            if (c == null) {
                return JsonText.write(obj("result", 0, "message", "合约不存在", "count", "0", "news_list", arr(), "dic", arr()));
            }
            if (path.endsWith("/getvarietyinfo.ashx")) {
                return JsonText.write(obj("result", 1, "message", "", "dic", arr(
                        obj("Key", "交易品种", "Value", c.varietyName), obj("Key", "交易代码", "Value", c.varietyCode),
                        obj("Key", "交易所", "Value", GROUP_NAMES.get(GROUPS.indexOf(c.exShort))),
                        obj("Key", "报价单位", "Value", "元（人民币）/" + c.unit))));
            }
            // No news is kept here: an empty page of the variety's news.
            return JsonText.write(obj("result", 1, "message", "", "count", "0", "news_list", arr()));
        }
        if (path.endsWith("/info/positiondata/filtercriteria")) {
            return filter();
        }
        if (path.endsWith("/info/positiondata/rankinfo") || path.endsWith("/info/positiondata/rankingshare")) {
            Contract c = byId(JsonText.param(request, "symbol", ""));
            if (c == null || c.vid != JsonText.intParam(request, "vid", c.vid)) {
                return failed(1008, "暂无该合约的持仓数据");
            }
            return path.endsWith("/rankinfo") ? result(ranking(c))
                    : result(rankingShare(c, JsonText.intParam(request, "top", 20)));
        }
        if (path.endsWith("/dailystock/dailystocklist.ashx")) {
            // The varieties with warehouse receipts, with the last day's volume and its change.
            List<Object> list = new ArrayList<>();
            for (Contract c : contracts()) {
                if (!c.receipts.isEmpty()) {
                    long lastDay = Long.parseLong(c.receipts.get(c.receipts.size() - 1)[1]);
                    long before = c.receipts.size() > 1 ? Long.parseLong(c.receipts.get(c.receipts.size() - 2)[1]) : lastDay;
                    list.add(obj("vid", c.vid, "varietyName", c.varietyName, "varietyCode", c.varietyCode,
                            "volume", String.valueOf(lastDay), "upDown", signed(lastDay - before, 0),
                            "symbol", c.symbol, "contractID", c.id, "contractName", c.name, "exShort", c.exShort));
                }
            }
            return result(list);
        }
        if (path.endsWith("/dailystock/dailystockdetail.ashx") || path.endsWith("/dailystock/warehousedetail.ashx")) {
            Contract c = byVariety(JsonText.intParam(request, "vid", -1));
            if (c == null || c.receipts.isEmpty()) {
                return failed(1008, "暂无该品种的仓单数据");
            }
            return path.endsWith("/warehousedetail.ashx")
                    ? result(warehouses(c, JsonText.param(request, "tradingDay", c.receipts.get(c.receipts.size() - 1)[0])))
                    : result(receipts(c));
        }
        return null;
    }

    /** A MarketBean: the contract's quote. */
    private static Map<String, Object> bean(Contract c) {
        int d = c.decimals();
        long outSize = c.volume * (c.change() >= 0 ? 54 : 46) / 100;
        return obj("futureType", c.index ? "1" : "0", "varietyID", c.vid, "contractID", c.id,
                "varietyCode", c.varietyCode, "varietyName", c.varietyName, "contractName", c.name, "symbol", c.symbol,
                "nowV", fixed(c.last, d), "upDownRate", signed(c.rate(), 2) + "%", "upDown", signed(c.change(), d),
                "curVolume", String.valueOf(c.volume), "volume", String.valueOf(c.volume),
                "openInterest", String.valueOf(c.openInterest), "masukura", signed(c.dayAddPos, 0),
                "exShort", c.exShort, "mainContract", "1", "contractFlag", "T",
                "openP", fixed(c.open, d), "settlementPrice", "--", "highP", fixed(c.high, d), "lowP", fixed(c.low, d),
                "avgPx", fixed((c.high + c.low + c.last) / 3, d), "outSize", String.valueOf(outSize),
                "inSize", String.valueOf(c.volume - outSize), "preSettlementPrice", fixed(c.preSettle, d),
                "preClose", fixed(c.preSettle, d), "upLimitPx", fixed(c.preSettle * 1.1, d),
                "downLimitPx", fixed(c.preSettle * 0.9, d), "dayAddPos", signed(c.dayAddPos, 0));
    }

    /** The trading day the data file's prices belong to: the day after the market data's last daily bar. */
    static LocalDate tradingDay() {
        List<MarketData.Bar> days = MarketData.all().get(0).days;
        LocalDate day = LocalDate.parse(days.get(days.size() - 1).date, DateTimeFormatter.BASIC_ISO_DATE).plusDays(1);
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        return day;
    }

    /** The minutes of the day session: index futures 9:30-11:30, 13:00-15:00; others 9:00-11:30, 13:30-15:00. */
    private static List<String> sessionMinutes(Contract c) {
        List<String> minutes = new ArrayList<>();
        int[][] sessions = c.index ? new int[][]{{570, 690}, {780, 900}} : new int[][]{{540, 690}, {810, 900}};
        for (int[] s : sessions) {
            for (int m = s[0] + 1; m <= s[1]; m++) {
                minutes.add(String.format("%02d%02d", m / 60, m % 60));
            }
        }
        return minutes;
    }

    /** The price at a point of the day: open, then the high, then the low, then the last (or low first on a rising day). */
    static double pathPrice(double open, double high, double low, double last, double t) {
        boolean rising = last >= open;
        double[] xs = {0, 0.3, 0.65, 1};
        double[] ys = rising ? new double[]{open, low, high, last} : new double[]{open, high, low, last};
        for (int i = 1; i < xs.length; i++) {
            if (t <= xs[i]) {
                double f = (t - xs[i - 1]) / (xs[i] - xs[i - 1]);
                double p = ys[i - 1] + (ys[i] - ys[i - 1]) * f;
                double wobble = Math.sin(t * 60) * (high - low) * 0.05;
                return Math.max(low, Math.min(high, p + wobble));
            }
        }
        return last;
    }

    /** MarketInfoBean with the day's minutes (timeData) up to the last price. */
    private static Map<String, Object> minutes(Contract c) {
        Map<String, Object> info = info(c);
        List<String> session = sessionMinutes(c);
        String day = tradingDay().format(DateTimeFormatter.BASIC_ISO_DATE);
        List<Object> timeData = new ArrayList<>();
        long perMinute = Math.max(1, c.volume / session.size());
        long oi = c.openInterest - c.dayAddPos;
        int d = c.decimals();
        for (int i = 0; i < session.size(); i++) {
            double t = session.size() == 1 ? 1 : (double) i / (session.size() - 1);
            double p = i == session.size() - 1 ? c.last : pathPrice(c.open, c.high, c.low, c.last, t);
            oi += c.dayAddPos / session.size();
            timeData.add(obj("nowV", fixed(p, d), "upDown", signed(p - c.preSettle, d),
                    "upDownRate", signed((p - c.preSettle) * 100 / c.preSettle, 2) + "%",
                    "curValue", String.valueOf((long) (p * perMinute)), "curVolume", String.valueOf(perMinute),
                    "openInterest", String.valueOf(oi), "timeStamp", day + session.get(i)));
        }
        info.put("timeData", timeData);
        info.put("scount", String.valueOf(session.size()));
        info.put("timeaxistext", c.index ? arr("09:30", "11:30/13:00", "15:00") : arr("09:00", "11:30/13:30", "15:00"));
        info.put("timeaxisindex", c.index ? arr(0, 120, 240) : arr(0, 150, 240));
        return info;
    }

    /** The minutes of each K-line period of the chart types 1-5 (DrawType: 1, 5, 15, 30 and 60 minutes). */
    private static final int[] PERIODS = {1, 5, 15, 30, 60};

    /**
     * MarketInfoBean with K-line bars (timeData) of the chart type asked: 1-5 bars of minutes from the day's prices,
     * 7 weeks and 8-9 one bar of the whole series, otherwise days: the market data's daily bars scaled to the
     * contract's price, then today's bar.
     */
    private static Map<String, Object> kLine(Contract c, int type, int count) {
        Map<String, Object> info = info(c);
        int d = c.decimals();
        List<double[]> bars = new ArrayList<>();
        List<String> stamps = new ArrayList<>();
        String today = tradingDay().format(DateTimeFormatter.BASIC_ISO_DATE);
        if (type >= 1 && type <= PERIODS.length) {
            List<String> session = sessionMinutes(c);
            int period = PERIODS[type - 1];
            long perMinute = Math.max(1, c.volume / session.size());
            for (int i = 0; i < session.size(); i += period) {
                double[] bar = null;
                for (int k = i; k < Math.min(session.size(), i + period); k++) {
                    double t = (double) k / (session.size() - 1);
                    double p = k == session.size() - 1 ? c.last : pathPrice(c.open, c.high, c.low, c.last, t);
                    bar = bar == null ? new double[]{p, p, p, p, perMinute} : new double[]{bar[0], Math.max(bar[1], p),
                            Math.min(bar[2], p), p, bar[4] + perMinute};
                }
                bars.add(bar);
                stamps.add(today + session.get(Math.min(session.size(), i + period) - 1));
            }
        } else {
            List<MarketData.Bar> days = MarketData.all().get(0).days;
            double scale = c.preSettle / days.get(days.size() - 1).close;
            for (MarketData.Bar b : days) {
                bars.add(new double[]{b.open * scale, b.high * scale, b.low * scale, b.close * scale, b.volume});
                stamps.add(b.date + "0000");
            }
            bars.add(new double[]{c.open, c.high, c.low, c.last, c.volume});
            stamps.add(today + "0000");
            int group = type == 7 ? 5 : type == 8 || type == 9 ? bars.size() : 1;
            if (group > 1) {
                List<double[]> grouped = new ArrayList<>();
                List<String> groupedStamps = new ArrayList<>();
                for (int end = bars.size(); end > 0; end -= group) {
                    int from = Math.max(0, end - group);
                    double[] g = bars.get(from).clone();
                    for (int k = from + 1; k < end; k++) {
                        double[] b = bars.get(k);
                        g = new double[]{g[0], Math.max(g[1], b[1]), Math.min(g[2], b[2]), b[3], g[4] + b[4]};
                    }
                    grouped.add(0, g);
                    groupedStamps.add(0, stamps.get(end - 1));
                }
                bars = grouped;
                stamps = groupedStamps;
            }
        }
        int from = Math.max(0, bars.size() - Math.max(1, count));
        List<Object> timeData = new ArrayList<>();
        double prev = from > 0 ? bars.get(from - 1)[3] : c.preSettle;
        for (int i = from; i < bars.size(); i++) {
            double[] b = bars.get(i);
            timeData.add(obj("openP", fixed(b[0], d), "highP", fixed(b[1], d), "lowP", fixed(b[2], d),
                    "nowV", fixed(b[3], d), "upDown", signed(b[3] - prev, d),
                    "upDownRate", signed((b[3] - prev) * 100 / prev, 2) + "%", "curVolume", String.valueOf((long) b[4]),
                    "curValue", String.valueOf((long) (b[3] * b[4])), "openInterest", String.valueOf(c.openInterest),
                    "timeStamp", stamps.get(i)));
            prev = b[3];
        }
        info.put("timeData", timeData);
        return info;
    }

    private static Map<String, Object> info(Contract c) {
        int d = c.decimals();
        long bids = c.openInterest * (c.change() >= 0 ? 55 : 45) / 100;
        return obj("contractID", String.valueOf(c.id), "contractName", c.name, "futureType", c.index ? 1 : 0,
                "symbol", c.symbol, "preClose", fixed(c.preSettle, d), "nowV", fixed(c.last, d),
                "upDownRate", signed(c.rate(), 2) + "%", "upDown", signed(c.change(), d), "highP", fixed(c.high, d),
                "openP", fixed(c.open, d), "lowP", fixed(c.low, d), "preSettlementPrice", fixed(c.preSettle, d),
                "contractFlag", "T", "curVolume", String.valueOf(c.volume), "openInterest", String.valueOf(c.openInterest),
                "masukura", signed(c.dayAddPos, 0), "exShort", c.exShort, "mainContract", "1",
                "bids", String.valueOf(bids), "bidsRatio", fixed(bids * 100.0 / c.openInterest, 2),
                "asks", String.valueOf(c.openInterest - bids),
                "asksRatio", fixed((c.openInterest - bids) * 100.0 / c.openInterest, 2),
                "place", String.valueOf(d), "tradestatustext", "交易中", "openstatus", "1",
                "bidP", fixed(c.last - tick(c), d), "askP", fixed(c.last + tick(c), d),
                "timeStamp", tradingDay().format(DateTimeFormatter.BASIC_ISO_DATE) + "1500", "option", false);
    }

    private static double tick(Contract c) {
        int d = c.decimals();
        return d == 0 ? 1 : d == 1 ? 0.2 : 0.02;
    }

    /** The last trades of the day (transactionDetail): the close of the day's path, minute by minute. */
    private static List<Object> trades(Contract c, int count) {
        List<String> session = sessionMinutes(c);
        int d = c.decimals();
        List<Object> list = new ArrayList<>();
        int n = Math.max(1, Math.min(count, 50));
        for (int i = 0; i < n; i++) {
            int at = session.size() - 1 - i;
            double t = (double) at / (session.size() - 1);
            double p = i == 0 ? c.last : pathPrice(c.open, c.high, c.low, c.last, t);
            String hhmm = session.get(at);
            list.add(obj("time", hhmm.substring(0, 2) + ":" + hhmm.substring(2) + ":00", "nowV", fixed(p, d),
                    "currHands", String.valueOf(5 + (c.id * 7 + i * 13) % 40), "addPos", signed(((c.id + i * 5) % 9) - 4, 0),
                    "posSide", i % 2 == 0 ? "多开" : "空平", "color", p >= c.preSettle ? 1 : -1));
        }
        return list;
    }

    // ---- broker position ranking

    private static final String[] MEMBERS = {"会员一号", "会员二号", "会员三号", "会员四号", "会员五号",
            "会员六号", "会员七号", "会员八号", "会员九号", "会员十号"};
    private static final double[] LONG_SHARE = {0.092, 0.081, 0.066, 0.058, 0.051, 0.044, 0.039, 0.035, 0.031, 0.027};
    private static final double[] SHORT_SHARE = {0.088, 0.079, 0.071, 0.060, 0.049, 0.046, 0.040, 0.033, 0.030, 0.026};

    /** The varieties (by exchange) and their contracts for the ranking's picker; the first contract is selected. */
    private static String filter() {
        Map<String, List<Contract>> byExchange = new LinkedHashMap<>();
        for (Contract c : contracts()) {
            byExchange.computeIfAbsent(c.exShort, k -> new ArrayList<>()).add(c);
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, List<Contract>> e : byExchange.entrySet()) {
            List<Object> varieties = new ArrayList<>();
            for (Contract c : e.getValue()) {
                varieties.add(obj("vid", c.vid, "varietyName", c.varietyName,
                        "positionSymbolList", arr(obj("symbol", c.symbol, "contractName", c.name))));
            }
            Contract first = e.getValue().get(0);
            data.add(obj("vid", first.vid, "symbol", first.symbol, "contractName",
                    GROUP_NAMES.get(GROUPS.indexOf(e.getKey())), "varietyName", GROUP_NAMES.get(GROUPS.indexOf(e.getKey())),
                    "positionVarietyList", varieties));
        }
        Contract first = contracts().get(0);
        return JsonText.write(obj("data", data, "selection", obj("vid", first.vid, "symbol", first.symbol,
                "contractName", first.name, "varietyName", first.varietyName)));
    }

    /** The first ten members' long and short positions: shares of the open interest. */
    private static List<Object> ranking(Contract c) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < MEMBERS.length; i++) {
            long b = Math.round(c.openInterest * LONG_SHARE[i]);
            long s = Math.round(c.openInterest * SHORT_SHARE[(i + c.vid) % SHORT_SHARE.length]);
            long bChange = Math.round(c.dayAddPos * LONG_SHARE[i]);
            long sChange = Math.round(-c.dayAddPos * SHORT_SHARE[i] / 2);
            list.add(obj("rank", i + 1, "bCompanyName", MEMBERS[i], "bVolume", String.valueOf(b),
                    "bUpDown", signed(bChange, 0), "sCompanyName", MEMBERS[(i + c.vid) % MEMBERS.length],
                    "sVolume", String.valueOf(s), "sUpDown", signed(sChange, 0),
                    "leftRatio", Math.round(b * 1000.0 / (b + s)) / 10.0, "rightRatio", Math.round(s * 1000.0 / (b + s)) / 10.0));
        }
        return list;
    }

    /** The first members' total long and short positions on the market data's last days. */
    private static List<Object> rankingShare(Contract c, int top) {
        int n = Math.max(1, Math.min(top, MEMBERS.length));
        double longShare = 0;
        double shortShare = 0;
        for (int i = 0; i < n; i++) {
            longShare += LONG_SHARE[i];
            shortShare += SHORT_SHARE[i];
        }
        List<MarketData.Bar> days = MarketData.all().get(0).days;
        List<Object> list = new ArrayList<>();
        int from = Math.max(0, days.size() - 10);
        for (int i = from; i < days.size(); i++) {
            double f = 1 - (days.size() - i) * 0.01;
            list.add(obj("bVolume", String.valueOf(Math.round(c.openInterest * longShare * f)),
                    "sVolume", String.valueOf(Math.round(c.openInterest * shortShare * (2 - f))),
                    "timeStamp", days.get(i).date));
        }
        return list;
    }

    // ---- warehouse receipts

    private static Map<String, Object> receipts(Contract c) {
        List<Object> share = new ArrayList<>();
        for (String[] r : c.receipts) {
            // newest first, as the chart reads them
            share.add(0, obj("nowV", r[1], "timeStamp", r[0]));
        }
        long last = Long.parseLong(c.receipts.get(c.receipts.size() - 1)[1]);
        long before = c.receipts.size() > 1 ? Long.parseLong(c.receipts.get(c.receipts.size() - 2)[1]) : last;
        int d = c.decimals();
        return obj("varietyName", c.varietyName, "unit", c.unit, "volume", String.valueOf(last),
                "upDown", signed(last - before, 0), "upDownRate", before == 0 ? "0.00%" : signed((last - before) * 100.0 / before, 2) + "%",
                "futurePriceData", obj("symbol", c.symbol, "contractName", c.name, "nowV", fixed(c.last, d),
                        "upDown", signed(c.change(), d), "upDownRate", signed(c.rate(), 2) + "%", "basisDiff", "--",
                        "basisDiffRate", "--"),
                "dailyStockShare", share);
    }

    /**
     * The warehouses' receipts on a day of the receipts (the data file's last day, scaled to the day's total on the
     * days before); a day without receipts (a holiday, a day to come) has none.
     */
    private static List<Object> warehouses(Contract c, String day) {
        List<Object> list = new ArrayList<>();
        int at = -1;
        for (int i = 0; i < c.receipts.size(); i++) {
            if (c.receipts.get(i)[0].equals(day)) {
                at = i;
            }
        }
        if (at < 0) {
            return list;
        }
        double last = Long.parseLong(c.receipts.get(c.receipts.size() - 1)[1]);
        double scale = Long.parseLong(c.receipts.get(at)[1]) / last;
        double before = at > 0 ? Long.parseLong(c.receipts.get(at - 1)[1]) / last : scale;
        for (String[] w : c.warehouses) {
            long volume = Long.parseLong(w[1]);
            long lastChange = Long.parseLong(w[2]);
            long change = at == c.receipts.size() - 1 ? lastChange : Math.round(volume * (scale - before));
            list.add(obj("warehouse", w[0], "volume", String.valueOf(Math.round(volume * scale)),
                    "upDown", signed(change, 0)));
        }
        return list;
    }

    static String result(Object data) {
        return JsonText.write(obj("ok", true, "code", 0, "info", "", "data", data));
    }

    static String failed(int code, String info) {
        return JsonText.write(obj("ok", false, "code", code, "info", info, "data", null));
    }
}
