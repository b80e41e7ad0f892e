/*
 * Stand-in for the broker trade SDK's server (cn.ixrira: the trade server of the SDK's broker, broker 1 of
 * brokers.tsv), which can't be had here: answers, from the request and the account's books (BrokerAccounts), the
 * trade functions that the SDK's pages and the real-trade pages (com.nortavo.trade) send. Not the real server.
 *
 * What reaches it: a trade function (cn.ixrira.data.pkg.trade.TradeManager.sendData) comes to the trade site, which
 * with the server setting is this server itself, as POST /trade/<funcid> with the body of the SDK's TradeDataHelper,
 * {"funcid", "head": field names, "data": rows}; so the "host" here is "trade" and the path "/<funcid>". The answer
 * has the same rows form: {"code", "msg", "result_code", "result_msg", "head", "data", "total"}.
 *
 * The login (3001) is a plain stand-in: a non-empty account and trade password open the account (no password is
 * checked), an empty one is refused. The SDK keeps no session field in its requests: the account last signed in is
 * the session of the functions that follow, as on the SDK's one trade connection. The trade functions keep what they
 * are sent: 3201 the assets, 3203 the positions, 3007 an order (checked and filled as BrokerAccounts does), 3015 the
 * quantity an order can have, 3207 the orders (withdraw_flag 1: those that can still be cancelled), 3013 a cancel,
 * 3205 the deals. The new-stock functions: 3231 the account's new-stock quota in shares (market 0 Shanghai, 1 Shenzhen, as its
 * callers read it; BrokerServicesStandIn.ipoQuota), 3015 of a new stock its online limit, 3029 a
 * subscription to an IPO of the calendar open today (checked and kept as BrokerServicesStandIn does), 3213 and 3223
 * none.
 */
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class IxriraTradeStandIn implements StandInServer.Route {

    /** The SDK's broker. */
    private static final String BROKER = "1";

    private static BrokerAccounts.Account session;

    /** The channel tokens the SDK's auth centre gave out. */
    private static final java.util.Set<String> CHANNEL_TOKENS = new java.util.HashSet<>();

    @Override
    public String answer(StandInServer.Request request) {
        if (request.host.startsWith("authcenter.")) {
            return authCenter(request);
        }
        if (!"POST".equals(request.method) || !"trade".equals(request.host)) {
            return null;
        }
        int funcId;
        try {
            funcId = Integer.parseInt(request.path.substring(1));
        } catch (RuntimeException e) {
            return null;
        }
        Map<String, String> in = fields(TradeJson.parseObject(request.body));
        if (funcId == 3001) {
            return login(in);
        }
        BrokerAccounts.Account account;
        synchronized (IxriraTradeStandIn.class) {
            account = session;
        }
        if (account == null) {
            return answer(-1, "请先登录", null, null);
        }
        switch (funcId) {
            case 3201:
                return assets(account);
            case 3203:
                return positions(account);
            case 3007:
                return order(account, in);
            case 3015:
                return enable(account, in);
            case 3207:
                return orders(account, "1".equals(in.get("withdraw_flag")));
            case 3013: {
                String refusal = BrokerAccounts.cancel(account, in.get("entrust_no"));
                return refusal != null ? answer(0, "", refusal, null)
                        : answer(0, "", null, rows(new String[]{"entrust_no"}, one(in.get("entrust_no"))));
            }
            case 3205:
                return deals(account);
            case 3029:
                return subscribe(account, in);
            case 3231:
                long[] quota = BrokerServicesStandIn.ipoQuota(account);
                return answer(0, "", null, rows(new String[]{"market_code", "enable_balance"},
                        Arrays.<Object[]>asList(new Object[]{"0", quota[0]}, new Object[]{"1", quota[1]})));
            case 3213:
            case 3223:
                return answer(0, "", null, rows(new String[]{"sec_code"}, new ArrayList<>()));
            default:
                return null;
        }
    }

    private static String login(Map<String, String> in) {
        String account = in.getOrDefault("account", "");
        String password = in.getOrDefault("trade_pwd", "");
        String token = signIn(account, password);
        if (token == null) {
            return answer(0, "", account.trim().isEmpty() ? "请输入资金账号" : "请输入交易密码", null);
        }
        return answer(0, "", null, rows(new String[]{"token", "fund_account", "client_name"},
                one(token, account, account)));
    }

    /**
     * The SDK's auth centre (the channel check before its host page): signIn.json (request 840) gives a channel token
     * for the user the request names (its "param", the app user's details as the app encrypts them), refused when it
     * names none; verifyToken.json accepts a token it gave.
     */
    private static String authCenter(StandInServer.Request request) {
        if ("/auth-center/sdk/signIn.json".equals(request.path)) {
            String user = request.params.getOrDefault("param", "");
            if (user.trim().isEmpty()) {
                return TradeJson.write(TradeJson.obj("code", 1, "message", "请先登录"));
            }
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            synchronized (CHANNEL_TOKENS) {
                CHANNEL_TOKENS.add(token);
            }
            String expire = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT)
                    .format(new java.util.Date(System.currentTimeMillis() + 24L * 3600 * 1000));
            return TradeJson.write(TradeJson.obj("code", 0, "message", "", "content",
                    TradeJson.obj("token", token, "appExpireTime", expire)));
        }
        if ("/auth-center/sdk/verifyToken.json".equals(request.path)) {
            Map<String, Object> body = TradeJson.parseObject(request.body);
            String token = BrokerTradeStandIn.text(body.containsKey("token") ? body.get("token") : request.params.get("token"));
            boolean known;
            synchronized (CHANNEL_TOKENS) {
                known = CHANNEL_TOKENS.contains(token);
            }
            return TradeJson.write(TradeJson.obj("code", known ? "0" : "1", "message", known ? "" : "渠道认证失败"));
        }
        return null;
    }

    /** Signs in to the SDK's broker and makes the account the session; the token, or null when refused. */
    static synchronized String signIn(String account, String password) {
        String token = BrokerAccounts.signIn(BROKER, account, password);
        if (token != null) {
            session = BrokerAccounts.byAuthorization(token);
        }
        return token;
    }

    private static String assets(BrokerAccounts.Account a) {
        return answer(0, "", null, rows(new String[]{"currency", "fund_account", "asset", "enable_balance", "market_value"},
                one("0", a.id, scale(a.total()), scale(a.cash), scale(a.marketValue()))));
    }

    private static String positions(BrokerAccounts.Account a) {
        List<Object[]> list = new ArrayList<>();
        for (BrokerAccounts.Position p : a.positions.values()) {
            BigDecimal last = BrokerAccounts.last(p.security);
            BigDecimal value = last.multiply(BigDecimal.valueOf(p.quantity));
            BigDecimal profit = value.subtract(p.cost);
            list.add(new Object[]{p.security.code, p.security.name, BrokerAccounts.marketId(p.security), last,
                    p.cost.divide(BigDecimal.valueOf(p.quantity), 3, RoundingMode.HALF_UP), scale(value), scale(profit),
                    p.cost.signum() == 0 ? "0.00" : profit.multiply(BigDecimal.valueOf(100)).divide(p.cost, 2, RoundingMode.HALF_UP) + "%",
                    p.quantity, p.available()});
        }
        return answer(0, "", null, rows(new String[]{"sec_code", "sec_name", "market_code", "last_price", "cost_price",
                "market_value", "profit", "profit_ratio", "hold_amt", "enable_amt"}, list));
    }

    private static String order(BrokerAccounts.Account a, Map<String, String> in) {
        MarketData.Security s = BrokerAccounts.stock(in.get("market_code"), in.get("sec_code"));
        boolean market = !in.getOrDefault("market_order_type", "").isEmpty();
        try {
            BrokerAccounts.Order o = BrokerAccounts.place(a, s, "2".equals(in.get("entrust_type")) ? BrokerAccounts.SELL : BrokerAccounts.BUY,
                    market ? 1 : 0, BrokerTradeStandIn.decimal(in.get("entrust_price")),
                    BrokerTradeStandIn.number(in.get("entrust_amt"), 0));
            return answer(0, "", null, rows(new String[]{"entrust_no"}, one(o.id)));
        } catch (BrokerAccounts.Refusal refusal) {
            return answer(0, "", refusal.getMessage(), null);
        }
    }

    /** The quantity an order can have: the shares on hand to sell, the whole lots the cash buys. */
    private static String enable(BrokerAccounts.Account a, Map<String, String> in) {
        MarketData.Security s = BrokerAccounts.stock(in.get("market_code"), in.get("sec_code"));
        Map<String, Object> ipo = openIpo(a, in.get("sec_code"));
        if (s == null && ipo != null) {
            return answer(0, "", null, rows(new String[]{"entrust_type", "enable_amt", "enable_balance"},
                    one(in.getOrDefault("entrust_type", "1"), ipo.get("onlineLimit"), scale(a.cash))));
        }
        if (s == null && in.getOrDefault("sec_code", "").isEmpty()) {
            // No stock chosen yet (the order page opens on none): nothing can be ordered.
            return answer(0, "", null, rows(new String[]{"entrust_type", "enable_amt", "enable_balance"},
                    one(in.getOrDefault("entrust_type", "1"), 0, scale(a.cash))));
        }
        if (s == null) {
            return answer(0, "", "证券代码不存在", null);
        }
        long amount;
        if ("2".equals(in.get("entrust_type"))) {
            BrokerAccounts.Position p = a.positions.get(s.market + s.code);
            amount = p == null ? 0 : p.available();
        } else {
            BigDecimal price = BrokerTradeStandIn.decimal(in.get("entrust_price"));
            if (price == null || price.signum() <= 0) {
                price = BrokerAccounts.last(s);
            }
            amount = a.cash.divide(price, 0, RoundingMode.DOWN).longValue() / 100 * 100;
        }
        return answer(0, "", null, rows(new String[]{"entrust_type", "enable_amt", "enable_balance"},
                one(in.getOrDefault("entrust_type", "1"), amount, scale(a.cash))));
    }

    /** The IPO of the calendar open for subscription today with that subscription code, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> openIpo(BrokerAccounts.Account a, String code) {
        for (Object o : BrokerServicesStandIn.openIpos(a)) {
            if (((Map<String, Object>) o).get("securityId").equals(code)) {
                return (Map<String, Object>) o;
            }
        }
        return null;
    }

    /** 3029, a new-stock subscription: checked and kept as the broker's new-stock page's subscriptions are. */
    @SuppressWarnings("unchecked")
    private static String subscribe(BrokerAccounts.Account a, Map<String, String> in) {
        List<Object> orders = new ArrayList<>();
        orders.add(TradeJson.obj("securityId", in.getOrDefault("sec_code", ""), "quantity", in.getOrDefault("entrust_amt", "")));
        Map<String, Object> result = TradeJson.parseObject(BrokerServicesStandIn.subscribe(a, TradeJson.obj("orders", orders)));
        List<Object> failed = (List<Object>) result.get("failedOrders");
        if (!failed.isEmpty()) {
            return answer(0, "", BrokerTradeStandIn.text(((Map<String, Object>) failed.get(0)).get("msg")), null);
        }
        Map<String, Object> done = rows(new String[]{"entrust_no", "sec_code"}, one(in.get("sec_code") + "-" + a.id, in.get("sec_code")));
        done.put("result_msg", "申购已提交");
        return answer(0, "", null, done);
    }

    private static String orders(BrokerAccounts.Account a, boolean cancellable) {
        List<Object[]> list = new ArrayList<>();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            BrokerAccounts.Order o = a.orders.get(i);
            if (cancellable && !o.open()) {
                continue;
            }
            String time = BrokerAccounts.time(o.time);
            list.add(new Object[]{o.id, BrokerAccounts.day(o.time), time.substring(11).replace(":", ""), o.security.code,
                    o.security.name, BrokerAccounts.marketId(o.security), "", o.side == BrokerAccounts.BUY ? "买入" : "卖出",
                    o.price, o.quantity, o.filled, BrokerTradeStandIn.status(o.status),
                    o.open() && o.side == BrokerAccounts.BUY ? scale(o.price.multiply(BigDecimal.valueOf(o.quantity))) : "0.00",
                    o.open() ? "1" : "0"});
        }
        return answer(0, "", null, rows(new String[]{"entrust_no", "entrust_date", "entrust_time", "sec_code", "sec_name",
                "market_code", "sec_account", "entrust_name", "entrust_price", "entrust_amt", "business_amt",
                "entrust_status_name", "frozen_balance", "withdraw_cate"}, list));
    }

    private static String deals(BrokerAccounts.Account a) {
        List<Object[]> list = new ArrayList<>();
        for (int i = a.deals.size() - 1; i >= 0; i--) {
            BrokerAccounts.Deal d = a.deals.get(i);
            list.add(new Object[]{BrokerAccounts.day(d.time), d.order.security.code, d.order.security.name,
                    d.order.side == BrokerAccounts.BUY ? "买入" : "卖出", d.price, d.quantity,
                    scale(d.price.multiply(BigDecimal.valueOf(d.quantity))), "0.00", "0.00", "0.00", "0.00"});
        }
        return answer(0, "", null, rows(new String[]{"business_date", "sec_code", "sec_name", "entrust_name",
                "business_price", "business_amt", "business_balance", "commission", "stamp_duty", "trans_fee", "other_fee"}, list));
    }

    /** The values of the request's first row, by field name. */
    @SuppressWarnings("unchecked")
    static Map<String, String> fields(Map<String, Object> body) {
        Map<String, String> values = new LinkedHashMap<>();
        Object head = body.get("head");
        Object data = body.get("data");
        if (head instanceof List && data instanceof List && !((List<Object>) data).isEmpty()
                && ((List<Object>) data).get(0) instanceof List) {
            List<Object> names = (List<Object>) head;
            List<Object> row = (List<Object>) ((List<Object>) data).get(0);
            for (int i = 0; i < names.size() && i < row.size(); i++) {
                values.put(String.valueOf(names.get(i)), BrokerTradeStandIn.text(row.get(i)));
            }
        }
        return values;
    }

    private static List<Object[]> one(Object... row) {
        List<Object[]> rows = new ArrayList<>();
        rows.add(row);
        return rows;
    }

    private static Map<String, Object> rows(String[] head, List<Object[]> rows) {
        List<Object> data = new ArrayList<>();
        for (Object[] row : rows) {
            List<Object> values = new ArrayList<>();
            for (Object v : row) {
                values.add(v == null ? "" : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : String.valueOf(v));
            }
            data.add(values);
        }
        return TradeJson.obj("head", Arrays.asList(head), "data", data, "total", rows.size());
    }

    /** The SDK's answer: code/msg of the request, result_code/result_msg of the business step, and the rows. */
    static String answer(int code, String msg, String refusal, Map<String, Object> rows) {
        Map<String, Object> out = TradeJson.obj("code", code, "msg", msg, "result_code", refusal == null ? 0 : -1,
                "result_msg", refusal == null ? "" : refusal);
        out.putAll(rows == null ? TradeJson.obj("head", new ArrayList<>(), "data", new ArrayList<>(), "total", 0) : rows);
        return TradeJson.write(out);
    }

    private static String scale(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
