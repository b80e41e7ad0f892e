/*
 * Stand-in for the emotion index server (strategy.quantdata: the market's mood score, its history and the day's
 * line against the CSI 300, NetworkClient2 requests 551, 552, 730) and for the HK/US day-trade market page of the
 * trade server (trade.tradeapp, TJZTradeService.BASE_URL: DayTrade/MarketInfo and MarketStock), which can't be had here. Not those servers: the
 * answers are computed from the market data (standin/market.tsv) and the sectors of standin/quant.tsv: the score
 * follows the A shares' changes and the index's path; the day-trade rankings are the HK or US stocks (only the ETFs of
 * hkus.tsv when asked) at the multiple asked, sorted as asked.
 * The emotion page's paid part answers unsubscribed unless a test's own call set the user paid (QuantPaid).
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.JsonText.arr;
import static standin.JsonText.fixed;
import static standin.JsonText.obj;
import static standin.JsonText.signed;

final class MarketMoodStandIn implements StandInServer.Route {

    /** The product id of the emotion index's paid part (its course). */
    static final String EMOTION_COURSE = "5501";

    @Override
    public String answer(StandInServer.Request request) {
        String path = request.path.toLowerCase();
        if (request.host.startsWith("strategy.quantdata.")) {
            String user = JsonText.param(request, "usertoken", JsonText.param(request, "niuguId", ""));
            switch (path) {
                case "/astock/emotion/getdayscore.ashx":
                    return dayScore();
                case "/astock/emotion/getdata.ashx":
                    return details(user);
                case "/astock/emotion/getscoreinday.ashx":
                    return scoreInDay();
                default:
                    return null;
            }
        }
        if (request.host.startsWith("trade.tradeapp.")) {
            if (path.equals("/daytrade/marketinfo")) {
                return marketInfo();
            }
            if (path.equals("/daytrade/marketstock")) {
                return marketStock(JsonText.intParam(request, "marketType", 5), JsonText.intParam(request, "start", 0),
                        JsonText.intParam(request, "sortField", 2), JsonText.intParam(request, "sortOrder", 0),
                        JsonText.intParam(request, "tabMultiple", 50), JsonText.intParam(request, "etfOnly", 0) == 1);
            }
        }
        return null;
    }

    // ---- the emotion index

    /** The mood (0-100) of a day where the index moved by rate (percent) and the stocks by breadth (percent). */
    static int score(double indexRate, double breadth) {
        return (int) Math.max(0, Math.min(100, Math.round(50 + indexRate * 12 + breadth * 6)));
    }

    /** The A stocks' average change of the day, percent. */
    static double breadth() {
        double sum = 0;
        List<MarketData.Security> stocks = QuantDataStandIn.aStocks();
        for (MarketData.Security s : stocks) {
            sum += s.changeRate();
        }
        return stocks.isEmpty() ? 0 : sum / stocks.size();
    }

    static int todayScore() {
        return score(QuantDataStandIn.shIndex().changeRate(), breadth());
    }

    private static String dayScore() {
        int score = todayScore();
        String des = score >= 70 ? "市场情绪高涨，注意追高风险" : score >= 50 ? "市场情绪平稳，可适度参与"
                : score >= 30 ? "市场情绪低迷，控制仓位" : "市场情绪冰点，耐心等待";
        return JsonText.write(obj("data", obj("score", score, "des", des, "title", "情绪指数",
                "updateTime", QuantDataStandIn.lastDate() + " 15:00")));
    }

    /**
     * The index's daily moods (from its daily bars), the sectors rising and falling most with their leading stock,
     * and the earnings line; the subscription part follows the user's payment.
     */
    private static String details(String user) {
        MarketData.Security index = QuantDataStandIn.shIndex();
        List<Object> scores = new ArrayList<>();
        List<Object> earn = new ArrayList<>();
        double prev = index.days.get(0).open;
        double value = 1;
        double value1 = 1;
        for (MarketData.Bar b : index.days) {
            double rate = (b.close - prev) * 100 / prev;
            int score = score(rate, rate * 0.8);
            scores.add(obj("EmotionValue", score, "EmotionTime", b.date));
            value *= 1 + rate / 100 * (score > 50 ? 1 : 0.2);
            value1 *= 1 + rate / 100;
            earn.add(obj("date", b.date, "value", Math.round(value * 10000) / 10000.0, "value1", Math.round(value1 * 10000) / 10000.0));
            prev = b.close;
        }
        scores.add(obj("EmotionValue", todayScore(), "EmotionTime",
                FuturesStandIn.tradingDay().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)));
        List<Map<String, Object>> plates = new ArrayList<>();
        for (String[] f : JsonText.rows("quant.tsv")) {
            if (!"plate".equals(f[0])) {
                continue;
            }
            MarketData.Security top = null;
            double sum = 0;
            int up = 0;
            int down = 0;
            int n = 0;
            for (String code : f[3].split(",")) {
                for (MarketData.Security s : MarketData.byCode(code)) {
                    if (!s.isIndex() && ("SH".equals(s.market) || "SZ".equals(s.market))) {
                        sum += s.changeRate();
                        n++;
                        up += s.change() > 0 ? 1 : 0;
                        down += s.change() < 0 ? 1 : 0;
                        if (top == null || s.changeRate() > top.changeRate()) {
                            top = s;
                        }
                    }
                }
            }
            if (top == null) {
                continue;
            }
            plates.add(obj("platename", f[2], "platecode", f[1], "plateid", f[1], "innercode", f[1], "market", "9",
                    "platetype", "1", "industryid", f[1], "industryname", f[2], "updownrate", signed(sum / n, 2) + "%",
                    "upcount", String.valueOf(up), "downcount", String.valueOf(down), "midcount", String.valueOf(n - up - down),
                    "topstock", top.name, "topstockcode", top.code, "topinnercode", top.code,
                    "topmarket", QuantDataStandIn.marketCode(top), "stocklastpx", fixed(top.last, 2),
                    "stockupdownrate", signed(top.changeRate(), 2) + "%", "url", ""));
        }
        plates.sort(Comparator.comparingDouble(p -> -Double.parseDouble(String.valueOf(p.get("updownrate")).replace("%", ""))));
        List<Object> rise = new ArrayList<>();
        List<Object> down = new ArrayList<>();
        for (Map<String, Object> p : plates) {
            (String.valueOf(p.get("updownrate")).startsWith("-") ? down : rise).add(p);
        }
        boolean paid = QuantPaid.isPaid(user, EMOTION_COURSE);
        return JsonText.write(obj("scoreData", scores, "riseArr", rise, "downArr", down, "earnData", earn,
                "courseId", EMOTION_COURSE, "subEndTime", paid ? QuantPaid.expiry(user, EMOTION_COURSE) : "",
                "isSubScribe", paid ? 1 : 0, "shareUrl", "", "shareCircleOfFriends", "", "shareFriends", "",
                "btnText", paid ? "已订阅" : "立即订阅"));
    }

    /** The day's moods every five minutes with the CSI 300 (the index's path at the CSI 300's level). */
    private static String scoreInDay() {
        MarketData.Security index = QuantDataStandIn.shIndex();
        double level = 3900 / index.prevClose;
        List<Object> emotions = new ArrayList<>();
        List<Object> csi = new ArrayList<>();
        String day = FuturesStandIn.tradingDay().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        for (int i = 0; i < index.minutes.length; i++) {
            int minutes = 570 + i * 5 + (i * 5 >= 120 ? 90 : 0);
            String time = day + String.format("%02d%02d", minutes / 60, minutes % 60);
            double rate = (index.minutes[i] - index.prevClose) * 100 / index.prevClose;
            emotions.add(obj("EmotionTime", time, "EmotionScore", score(rate, breadth() * (i + 1.0) / index.minutes.length)));
            csi.add(obj("price", Math.round(index.minutes[i] * level * 100) / 100.0, "barTime", time));
        }
        return JsonText.write(obj("data", obj("csi300PreClose", Math.round(index.prevClose * level * 100) / 100.0,
                "emotions", emotions, "csi300", csi)));
    }

    // ---- the HK/US day-trade market page

    /** The HK (marketType 5, as the app sends it) or US (else) stocks of the market data. */
    private static List<MarketData.Security> stocks(int marketType) {
        String market = marketType == 5 ? "HK" : "US";
        List<MarketData.Security> list = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            if (!s.isIndex() && market.equals(s.market)) {
                list.add(s);
            }
        }
        return list;
    }

    /** The page's recommended and hot stocks of both markets; its ranking starts on HK (5), as the app's own tab does. */
    private static String marketInfo() {
        List<Object> recommend = new ArrayList<>();
        List<Object> hot = new ArrayList<>();
        for (int type : new int[]{5, 7}) {
            for (MarketData.Security s : stocks(type)) {
                String market = s.marketId();
                recommend.add(obj("stockName", s.name, "stockCode", s.code, "detailedMarket", market, "innerCode", s.code,
                        "price", fixed(s.last, 2), "panQianUpDown", signed(s.changeRate(), 2) + "%",
                        "upDown", signed(s.changeRate(), 2) + "%", "recommendDesc", s.change() >= 0 ? "趋势向上" : "超跌反弹",
                        "isSelf", 0, "shangyiri", fixed(s.prevClose, 2)));
                hot.add(obj("canBuy", 1, "canShort", type == 5 ? 0 : 1, "content", "", "detailedMarket", market,
                        "innerCode", s.code, "lastPrice", fixed(s.last, 2), "stockCode", s.code, "stockName", s.name,
                        "upDownRate", signed(s.changeRate(), 2) + "%", "market", market, "needAnimal", false));
            }
        }
        return JsonText.write(obj("interactionlist", arr(), "recomendList", recommend, "sids", arr(), "DLPhotlist", hot,
                "update", 0, "articlelist", arr(), "bannerlist", arr(), "showUserZoneUI", false,
                "interactiontitle", "实时动态", "recomend", 1, "DLPhotlisttitle", "热门标的", "rankinglistmarket", 5));
    }

    /**
     * The day-trade ranking of one market (marketType 5 HK, 7 US) from row start, at the multiple asked (the leverage,
     * 50 or 25), only its ETFs when asked: sortField 2 the change, 3 the day's best yield (the range over the previous
     * close, times the leverage), 4 the margin, sortOrder 0 falling, 1 rising.
     */
    private static String marketStock(int marketType, int start, int sortField, int sortOrder, int multiple, boolean etfOnly) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (MarketData.Security s : stocks(marketType)) {
            if (etfOnly && HkusTradeServerStandIn.rows("etf").stream().noneMatch(r -> r[1].equals(s.market) && r[2].equals(s.code))) {
                continue;
            }
            double yield = (s.high - s.low) * 100 / s.prevClose * multiple;
            rows.add(obj("detailedMarket", s.marketId(), "innerCode", s.code, "stockCode", s.code,
                    "stockName", s.name, "maxyield", fixed(yield, 2) + "%", "minSureMoney", fixed(s.last * 100 / multiple, 2),
                    "updownRate", signed(s.changeRate(), 2) + "%", "delay", 1));
        }
        String key = sortField == 3 ? "maxyield" : sortField == 4 ? "minSureMoney" : "updownRate";
        rows.sort(Comparator.comparingDouble(r -> Double.parseDouble(String.valueOf(r.get(key)).replace("%", ""))));
        if (sortOrder == 0) {
            java.util.Collections.reverse(rows);
        }
        List<Object> page = new ArrayList<>();
        for (int i = Math.max(0, start); i < rows.size(); i++) {
            page.add(rows.get(i));
        }
        return JsonText.write(obj("rankinglistmarket", marketType, "rankinglist", page));
    }
}
