/*
 * Stand-in for the foreign-securities broker's order service (trade.brokerapp.example/nztradeproxy/order, the host of
 * the app's request table NetworkClient2; also trade.fxbroker.example, its older table's), which can't be had here:
 * what the app's TradeForeignBuyActivity and TradeForeignPositionActivity send in real mode (trade type 0): requests
 * 227/234, the buy and sell page of an HK or US stock (973, the newer trade page's, as the buy page) (price, levels, board lot, what the cash or the position
 * allows); 233, an order (board lot, cash and shares checked; a buy at or above the last price, a sell at or below
 * it, or a market order, fills at once at the last price, else it waits; a refused order stays listed as failed until
 * seen); 231, cancelling a waiting order; 240, a failed order marked seen. Not the broker: it answers from
 * ForeignBrokerStore (the account of the trade token the app's sign-in was given; the pages: the app user's) and the shared market data
 * (MarketData), 3DES text as the app's TripleDesUtil reads it.
 */
package standin;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

final class ForeignBrokerOrderStandIn implements StandInServer.Route {

    /** The status texts of the app's order lists. */
    static final String WAITING = "未成交", FILLED = "已成交", CANCELLED = "已撤单", FAILED = "废单";

    @Override
    public String answer(StandInServer.Request request) {
        if (!"trade.brokerapp.example".equals(request.host) && !"trade.fxbroker.example".equals(request.host)
                || !request.path.startsWith("/nztradeproxy/order/")) {
            return null;
        }
        // the app's request table (NetworkClient2) asks for the dated buy and sell pages, the older one (Network) the plain
        String path = request.path.substring("/nztradeproxy/order/".length()).replace("20170601", "");
        if (!path.equals("buypage.ashx") && !path.equals("sellpage.ashx") && !path.equals("tradepage.ashx") && !path.equals("order.ashx")
                && !path.equals("cancel.ashx") && !path.equals("signviewfailorder.ashx")) {
            return null;
        }
        Map<String, Object> b = HkusJson.object(request.body);
        synchronized (ForeignBrokerStore.class) {
            String user = UserServerStandIn.userOf(HkusTradeServerStandIn.str(b, "niuguToken"));
            ForeignBrokerStore.Account a = ForeignBrokerStore.live(HkusTradeServerStandIn.str(b, "tradeToken"), user);
            if (a == null && user != null && path.endsWith("page.ashx")) {
                // the buy and sell pages show before the trade sign-in (the app asks the password only for an order)
                a = ForeignBrokerStore.of(user);
            }
            if (a == null) {
                // error 1: the app asks the trade password again
                return HkusPaperTradeStandIn.sealed(result(1, "交易登录已失效，请重新登录"));
            }
            String fund = HkusTradeServerStandIn.str(b, "fundAccount");
            if (!fund.isEmpty() && !fund.equals(a.id)) {
                return HkusPaperTradeStandIn.sealed(result(-1, "资金账号不符"));
            }
            switch (path) {
                case "buypage.ashx":
                case "tradepage.ashx":
                case "sellpage.ashx":
                    return HkusPaperTradeStandIn.sealed(page(a, stock(b), !path.startsWith("sell")));
                case "order.ashx":
                    return HkusPaperTradeStandIn.sealed(order(a, stock(b), b));
                case "cancel.ashx":
                    return HkusPaperTradeStandIn.sealed(cancel(find(a, HkusTradeServerStandIn.str(b, "orderNo"))));
                default:
                    return HkusPaperTradeStandIn.sealed(seen(find(a, HkusTradeServerStandIn.str(b, "orderNo"))));
            }
        }
    }

    private static Map<String, Object> result(int errorNo, String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_no", errorNo);
        m.put("error_info", info);
        m.put("update", "0");
        return m;
    }

    /** The stock asked: its code, and its market when that is HK or US (callers also send the app's market numbers). */
    private static MarketData.Security stock(Map<String, Object> b) {
        String market = HkusTradeServerStandIn.str(b, "market");
        return ForeignBrokerStore.stock(HkusTradeServerStandIn.str(b, "symbol"),
                "HK".equalsIgnoreCase(market) || "US".equalsIgnoreCase(market) ? market : null);
    }

    private static String currency(MarketData.Security s) {
        return "US".equals(s.market) ? "USD" : "HKD";
    }

    /** Cash of that currency less what the waiting buys in it may spend. */
    static double available(ForeignBrokerStore.Account a, String currency) {
        double cash = a.cash.getOrDefault(currency, 0.0);
        for (ForeignBrokerStore.Order o : a.orders) {
            if (WAITING.equals(o.status) && "B".equals(o.bsType) && currency.equals("US".equals(o.market) ? "USD" : "HKD")) {
                cash -= o.price * o.quantity;
            }
        }
        return cash;
    }

    /** Shares of that stock held less those the waiting sells may sell. */
    static long sellable(ForeignBrokerStore.Account a, MarketData.Security s) {
        ForeignBrokerStore.Position p = a.positions.get(s.market + ":" + s.code);
        long n = p == null ? 0 : p.quantity;
        for (ForeignBrokerStore.Order o : a.orders) {
            if (WAITING.equals(o.status) && "S".equals(o.bsType) && s.code.equals(o.symbol) && s.market.equals(o.market)) {
                n -= o.quantity;
            }
        }
        return n;
    }

    /** Requests 227/234 and 973 (ForeignBuyPageData): the stock's price and levels, the cash and what can be bought or sold. */
    private static Map<String, Object> page(ForeignBrokerStore.Account a, MarketData.Security s, boolean buy) {
        if (s == null) {
            return result(-1, "没有这只股票");
        }
        long lot = HkusTradeServerStandIn.lot(s);
        double cash = available(a, currency(s));
        long max = buy ? (long) (Math.max(0, cash) / s.last) / lot * lot : sellable(a, s);
        Map<String, Object> m = result(0, "");
        m.put("stockName", s.name);
        m.put("lastPrice", MarketData.price(s.last));
        m.put("updownRate", PaperTradeStandIn.signed((s.last - s.prevClose) * 100 / s.prevClose) + "%");
        m.put("updownPirce", PaperTradeStandIn.signed(s.last - s.prevClose));
        m.put("suspend", "0");
        m.put("amount", PaperAccounts.money(cash));
        m.put("financingAmount", "0.00");
        m.put("maxQuantity", String.valueOf(max));
        m.put("maxQuantityWithLoan", String.valueOf(max));
        m.put("lots", String.valueOf(lot));
        m.put("priceStep", s.last < 1 ? "0.001" : "0.01");
        m.put("market", s.market);
        m.put("currency", currency(s));
        m.put("note", "");
        m.put("waipanAccountID", a.id);
        Map<String, Object> levels = PaperTradeStandIn.levels(s);
        List<Object> asks = new ArrayList<>();
        List<Object> bids = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            asks.add(HkusJson.map("title", "卖" + i, "askp", levels.get("ask" + i + "p"), "askv", levels.get("ask" + i + "v")));
            bids.add(HkusJson.map("title", "买" + i, "bidp", levels.get("bid" + i + "p"), "bidv", levels.get("bid" + i + "v")));
        }
        m.put("asklist", asks);
        m.put("bidlist", bids);
        return m;
    }

    /** Request 233: symbol, market, quantity, price, orderType (0 at a price, 1 at the market), bsType B or S. */
    private static Map<String, Object> order(ForeignBrokerStore.Account a, MarketData.Security s, Map<String, Object> b) {
        if (s == null) {
            return result(-1, "没有这只股票");
        }
        boolean buy = "B".equalsIgnoreCase(HkusTradeServerStandIn.str(b, "bsType"));
        boolean market = "1".equals(HkusTradeServerStandIn.str(b, "orderType"));
        long qty = (long) HkusTradeServerStandIn.number(HkusTradeServerStandIn.str(b, "quantity"), 0);
        double price = HkusTradeServerStandIn.number(HkusTradeServerStandIn.str(b, "price"), 0);
        long lot = HkusTradeServerStandIn.lot(s);
        if (qty <= 0 || qty % lot != 0) {
            return result(-1, "委托数量必须是" + lot + "的整数倍");
        }
        if (!market && price <= 0) {
            return result(-1, "请输入价格");
        }
        LocalDateTime now = LocalDateTime.now();
        ForeignBrokerStore.Order o = new ForeignBrokerStore.Order();
        o.orderNo = ForeignBrokerStore.nextOrderNo();
        o.symbol = s.code;
        o.name = s.name;
        o.market = s.market;
        o.innerCode = s.innerCode;
        o.bsType = buy ? "B" : "S";
        o.orderType = market ? "1" : "0";
        o.price = market ? s.last : price;
        o.quantity = qty;
        o.date = PaperAccounts.date(now);
        o.time = PaperAccounts.time(now);
        o.status = WAITING;
        String refusal = buy ? (o.price * qty > available(a, currency(s)) + 1e-6 ? "可用资金不足" : null)
                : qty > sellable(a, s) ? "可卖股数不足" : null;
        a.orders.add(o);
        if (refusal != null) {
            o.status = FAILED;
            o.note = refusal;
            return result(-1, refusal);
        }
        if (market || (buy ? price >= s.last : price <= s.last)) {
            fill(a, o, s);
            return result(0, "委托成功，委托编号：" + o.orderNo + "，已成交" + qty + "股，成交价" + MarketData.price(o.execPrice));
        }
        return result(0, "委托成功，委托编号：" + o.orderNo + "，未成交，等待成交");
    }

    /** An order filled whole at the last price: the cash and the position of the stock change; a position sold out closes. */
    private static void fill(ForeignBrokerStore.Account a, ForeignBrokerStore.Order o, MarketData.Security s) {
        o.status = FILLED;
        o.filled = o.quantity;
        o.execPrice = s.last;
        double gross = o.execPrice * o.quantity;
        boolean buy = "B".equals(o.bsType);
        a.cash.merge(currency(s), buy ? -gross : gross, Double::sum);
        String key = s.market + ":" + s.code;
        ForeignBrokerStore.Position p = a.positions.get(key);
        if (p == null) {
            p = new ForeignBrokerStore.Position();
            p.transID = ForeignBrokerStore.nextTransID();
            p.symbol = s.code;
            p.name = s.name;
            p.market = s.market;
            p.innerCode = s.innerCode;
            p.openDate = o.date;
            a.positions.put(key, p);
        }
        if (buy) {
            p.cost = (p.cost * p.quantity + gross) / (p.quantity + o.quantity);
            p.quantity += o.quantity;
            p.bought += o.quantity;
            p.buyAmount += gross;
        } else {
            p.quantity -= o.quantity;
            p.sold += o.quantity;
            p.sellAmount += gross;
        }
        p.trades.add(o);
        o.transID = p.transID;
        if (p.quantity == 0) {
            p.cleanDate = o.date;
            a.positions.remove(key);
            a.closed.add(p);
        }
    }

    private static ForeignBrokerStore.Order find(ForeignBrokerStore.Account a, String orderNo) {
        for (ForeignBrokerStore.Order o : a.orders) {
            if (String.valueOf(o.orderNo).equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    /** Request 231: a waiting order cancelled. */
    private static Map<String, Object> cancel(ForeignBrokerStore.Order o) {
        if (o == null) {
            return result(-1, "没有这笔委托");
        }
        if (!WAITING.equals(o.status)) {
            return result(-1, "该委托" + o.status + "，不能撤单");
        }
        o.status = CANCELLED;
        return result(0, "撤单成功");
    }

    /** Request 240: a failed order the user has seen, no longer listed. */
    private static Map<String, Object> seen(ForeignBrokerStore.Order o) {
        if (o == null || !FAILED.equals(o.status)) {
            return result(-1, "没有这笔废单");
        }
        o.seen = true;
        return result(0, "删除成功");
    }
}
