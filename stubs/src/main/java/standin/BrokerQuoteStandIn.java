/*
 * Stand-in for the quote and stock-information servers that the trade module asks on its trade pages
 * (com.talrevel.trade.common.net.TradeCommonAPI: a stock by its code, stock search, a stock's quote, its five
 * price levels with the day's last trades and its day's price limits; the trade SDK's order page, request 8), which can't be had here:
 * answered from MarketData for the A-share stocks of the market data file and its repos (the reverse-repo lending
 * page). Not the real servers.
 *
 * Guesses: the five price levels are one tick (0.01) apart from the last price, each with a share of the day's
 * volume; the day's price limits are the exchanges' 10% (20% for the growth boards) from the previous close.
 */
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BrokerQuoteStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        Map<String, String> p = request.params;
        String where = request.host + request.path;
        switch (where) {
            case "stockinfo.example/stockpub/stock/astockinfo.ashx": {
                // TradeNormalStockInfo: the stock of a code (symbol), or an error.
                MarketData.Security s = BrokerAccounts.stock(null, p.get("symbol"));
                s = s == null ? repo(p.get("symbol")) : s;
                if (s == null) {
                    return TradeJson.write(TradeJson.obj("symbol", "", "errcode", 1, "errmsg", "未找到此股票信息"));
                }
                return TradeJson.write(TradeJson.obj("symbol", s.code, "innercode", BrokerAccounts.innerCode(s),
                        "market", BrokerAccounts.marketId(s), "stockname", s.name, "boardname", "", "stocktype", 1, "errcode", 0));
            }
            case "search.example/search/v1/searchstock": {
                // CommonStockWrapper: the A-share stocks whose code starts with, or whose name holds, the key.
                String key = p.getOrDefault("q", "").trim();
                List<Object> list = new ArrayList<>();
                for (MarketData.Security s : MarketData.all()) {
                    if (!key.isEmpty() && BrokerAccounts.stock(s.market, s.code) == s
                            && (s.code.startsWith(key) || s.name.contains(key))) {
                        list.add(TradeJson.obj("innercode", BrokerAccounts.innerCode(s), "stockcode", s.code,
                                "stockname", s.name, "market", BrokerAccounts.marketId(s)));
                    }
                }
                return TradeJson.write(TradeJson.obj("list", list));
            }
            case "quote.example/aquote/quotedata/stockshare.ashx":
            case "market.example/api/quotedata/stockshare": {
                MarketData.Security s = security(p.getOrDefault("code", ""));
                return s == null ? TradeJson.write(TradeJson.obj()) : TradeJson.write(detail(s));
            }
            case "quote.example/aquote/quotedata/detailfivedish.ashx": {
                MarketData.Security s = security(p.getOrDefault("code", ""));
                if (s == null) {
                    return TradeJson.write(TradeJson.obj());
                }
                // the day's last trades (明细), up to the end index the page asks for
                Map<String, Object> five = fiveLevels(s);
                five.put("transaction", StockPageStandIn.five(s, Integer.parseInt(p.getOrDefault("end", "19")) + 1).get("transaction"));
                return TradeJson.write(five);
            }
            case "quote.example/aquote/quotedata/batchstockprice.ashx": {
                // TradeNormalStockLimitInfo: each stock's limit-up and limit-down prices.
                List<Object> list = new ArrayList<>();
                for (String code : p.getOrDefault("codes", "").split(",")) {
                    MarketData.Security s = BrokerAccounts.byInnerCode(code);
                    if (s != null) {
                        String up = BrokerAccounts.limit(s, true).toPlainString();
                        String down = BrokerAccounts.limit(s, false).toPlainString();
                        list.add(TradeJson.obj("highlimit", up, "lowlimit", down, "buylimit", up, "selllimit", down));
                    }
                }
                return TradeJson.write(TradeJson.obj("list", list));
            }
            case "shq.broker.example/aquote/tradedata/htrealtradingdish.ashx": {
                // The trade SDK's order page (request 8, RealTradeData): a stock by its code, its limits, the
                // market code its orders carry and the five price levels. No such stock (the page opens on none, code
                // "null"): the fields the page reads, empty.
                MarketData.Security s = BrokerAccounts.stock(null, p.get("code"));
                if (s == null) {
                    return TradeJson.write(TradeJson.obj("innercode", "", "stockCode", "", "stockName", "", "nowv", "",
                            "rasingLimit", "", "limitDown", ""));
                }
                return TradeJson.write(TradeJson.obj("innercode", BrokerAccounts.innerCode(s), "stockCode", s.code,
                        "stockName", s.name, "nowv", BrokerAccounts.last(s).toPlainString(),
                        "rasingLimit", BrokerAccounts.limit(s, true).toPlainString(),
                        "limitDown", BrokerAccounts.limit(s, false).toPlainString(),
                        "realtrademarket", BrokerAccounts.marketId(s), "positions", fiveLevels(s)));
            }
            default:
                return null;
        }
    }

    /** A repo (bonds.tsv) by its code or innercode, as the reverse-repo lending page asks for it, or null. */
    private static MarketData.Security repo(String code) {
        for (MarketData.Security r : BondData.ofType("repo")) {
            if (r.code.equals(code) || r.innerCode.equals(code)) {
                return r;
            }
        }
        return null;
    }

    /** The stock of a trade-module innercode, else the repo of that innercode. */
    private static MarketData.Security security(String innerCode) {
        MarketData.Security s = BrokerAccounts.byInnerCode(innerCode);
        return s == null ? repo(innerCode) : s;
    }

    /** The app's TradeNormalStockDetail (and the chart header ChartJsonParser reads from the same text). */
    static Map<String, Object> detail(MarketData.Security s) {
        BigDecimal last = BrokerAccounts.last(s);
        BigDecimal prev = BrokerAccounts.money(s.prevClose);
        BigDecimal change = last.subtract(prev);
        return TradeJson.obj("stockcode", s.code, "stockname", s.name, "symbol", s.code, "innercode", BrokerAccounts.innerCode(s),
                "market", BrokerAccounts.marketId(s), "nowv", last.toPlainString(), "preclose", prev.toPlainString(),
                "openp", BrokerAccounts.money(s.open).toPlainString(), "highp", BrokerAccounts.money(s.high).toPlainString(),
                "lowp", BrokerAccounts.money(s.low).toPlainString(), "updown", change.toPlainString(),
                "updownrate", String.format(java.util.Locale.ROOT, "%.2f%%", s.changeRate()),
                "avgvalue", s.volume == 0 ? last.toPlainString() : BrokerAccounts.money(s.amount / s.volume).toPlainString(),
                "rasinglimit", BrokerAccounts.limit(s, true).toPlainString(), "limitdown", BrokerAccounts.limit(s, false).toPlainString(),
                "upLimit", BrokerAccounts.limit(s, true).toPlainString(), "lowlimit", BrokerAccounts.limit(s, false).toPlainString(),
                "openstatus", 1, "buyUnit", 100, "timelineCount", s.minutes.length);
    }

    /** The app's TradeNormalDetailFiveData: five asks above and five bids below the last price. */
    static Map<String, Object> fiveLevels(MarketData.Security s) {
        BigDecimal last = BrokerAccounts.last(s);
        BigDecimal tick = new BigDecimal("0.01");
        Map<String, Object> five = TradeJson.obj("litotalvolumetrade", String.valueOf(s.volume), "time", "15:00:00");
        for (int i = 1; i <= 5; i++) {
            long volume = Math.max(1, s.volume / 100000 / i);
            five.put("ask" + i + "p", last.add(tick.multiply(BigDecimal.valueOf(i - 1))).toPlainString());
            five.put("ask" + i + "v", String.valueOf(volume));
            five.put("bid" + i + "p", last.subtract(tick.multiply(BigDecimal.valueOf(i))).toPlainString());
            five.put("bid" + i + "v", String.valueOf(volume));
        }
        return five;
    }
}
