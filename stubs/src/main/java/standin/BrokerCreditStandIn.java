/*
 * Stand-in for a broker's credit (margin) trade server (the trade module's credit API,
 * com.talrevel.trade.df.net.TradeDfAPI, at the broker's productBaseUrl), which can't be had here: answers, from the
 * request and the account's books, what the app's margin pages send. Not the real server.
 *
 * Sign-in is a plain stand-in (a non-empty account and password open the credit account of that account id; no
 * password is checked). The credit account is a BrokerAccounts account of its own ("<broker>/credit"), beside the
 * normal account of the same id: collateral buys and sells trade as in the normal account; a financed buy or a short
 * sell opens a debt within the credit line of broker-credit.tsv; a sale to repay and a buy to return pay debts back;
 * collateral moves between the two accounts; money moves between the credit account and its bank card as in the
 * normal account's bank-securities transfer, and a direct repayment (transferfund with side 3) pays the money debts
 * oldest first from the cash (its debt id is not read). Answers are the app's ResWrapper, as BrokerTradeStandIn's.
 */
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class BrokerCreditStandIn implements StandInServer.Route {

    /** Credit order sides as the app sends them. */
    static final int FINANCE_BUY = 3;
    static final int SHORT_SELL = 4;
    static final int SELL_TO_REPAY = 5;
    static final int BUY_TO_RETURN = 6;

    /** One debt: 0 financing (money owed), 1 securities lent (shares owed, with the money they sold for). */
    static final class Debt {
        final String id;
        final int type;
        final MarketData.Security security;
        final Date time = new Date();
        BigDecimal amount;
        long quantity;

        Debt(String id, int type, MarketData.Security security, BigDecimal amount, long quantity) {
            this.id = id;
            this.type = type;
            this.security = security;
            this.amount = amount;
            this.quantity = quantity;
        }
    }

    @Override
    public String answer(StandInServer.Request request) {
        Brokers.Broker broker = Brokers.byHost(request.host);
        String path = request.path;
        if (broker == null || !(path.startsWith("/v1/creditAccount/") || path.toLowerCase().startsWith("/v1/credittrade"))) {
            return null;
        }
        Map<String, Object> body = TradeJson.parseObject(request.body);
        if (path.equals("/v1/creditAccount/codeLogin") || path.equals("/v1/creditAccount/login")) {
            String accountId = BrokerTradeStandIn.text(body.get("accountId"));
            String token = BrokerAccounts.signIn(broker.id + "/credit", accountId, BrokerTradeStandIn.text(body.get("accountPwd")));
            if (token == null) {
                return BrokerTradeStandIn.refuse(-1, accountId.trim().isEmpty() ? "请输入资金账号" : "请输入交易密码");
            }
            return BrokerTradeStandIn.ok(null, "token", token, "brokerUserId", accountId);
        }
        if (path.equals("/v1/creditAccount/logout")) {
            BrokerAccounts.signOut(request.headers.get("authorization"));
            return BrokerTradeStandIn.ok(null);
        }
        if (path.equals("/v1/creditTradePage/banner/info")) {
            // the home page asks for its banners signed out too
            return BrokerTradeStandIn.ok(TradeJson.obj("bannerList", new ArrayList<>()));
        }
        BrokerAccounts.Account account = BrokerAccounts.byAuthorization(request.headers.get("authorization"));
        if (account == null || !account.broker.endsWith("/credit")) {
            return BrokerTradeStandIn.refuse(401, "登录已过期，请重新登录");
        }
        BrokerAccounts.Account normal = BrokerAccounts.account(broker.id, account.id);
        boolean post = "POST".equals(request.method);
        switch (path) {
            case "/v1/creditAccount/CheckToken":
                return BrokerTradeStandIn.ok(null);
            case "/v1/creditTrade/CheckAdequacy":
                return BrokerTradeStandIn.ok(new ArrayList<>());
            case "/v1/CreditTrade/CreditInfo":
                return BrokerTradeStandIn.ok(assets(account));
            case "/v1/CreditTrade/CreditInterestRate":
            case "/v1/CreditTrade/CreditPositionQuota":
                return BrokerTradeStandIn.ok(quota(account, request.params.get("securityId")));
            case "/v1/creditTrade/position": {
                boolean ofNormal = "0".equals(request.params.get("positionAccountType"));
                List<Object> list = new ArrayList<>();
                for (BrokerAccounts.Position p : (ofNormal ? normal : account).positions.values()) {
                    String only = request.params.get("securityId");
                    if (only == null || only.isEmpty() || only.equals(p.security.code)) {
                        list.add(BrokerTradeStandIn.entity(ofNormal ? normal : account, null, p));
                    }
                }
                return BrokerTradeStandIn.ok(list);
            }
            case "/v1/creditTrade/order/type":
                // A credit order is a limit order.
                return BrokerTradeStandIn.ok(java.util.Collections.singletonList(TradeJson.obj("name", "限价委托", "priceType", 0,
                        "timeCondition", 0, "quantityCondition", 0, "noticeText", "")));
            case "/v1/creditTrade/order":
                if (post) {
                    return place(account, body);
                }
                if ("DELETE".equals(request.method)) {
                    return cancel(account, BrokerTradeStandIn.text(body.get("orderId")));
                }
                return BrokerTradeStandIn.ok(orders(account, "1".equals(request.params.get("cancelStatus"))));
            case "/v1/CreditTrade/order/history":
                return BrokerTradeStandIn.ok(orders(account, false));
            case "/v1/creditTrade/transaction":
                return BrokerTradeStandIn.ok(deals(account));
            case "/v1/CreditTrade/CreditDebtList":
                return BrokerTradeStandIn.ok(debts(account, request.params.get("debtType")));
            case "/v1/CreditTrade/CreditTransfer":
                return transferCollateral(account, normal, body);
            case "/v1/CreditTrade/CreditTransferRecord":
                return BrokerTradeStandIn.ok(transfers(account));
            case "/v1/creditTrade/fund/balance":
                return BrokerTradeStandIn.ok(BrokerTradeStandIn.bankInfo(account));
            case "/v1/creditTrade/bank/balance":
                return BrokerTradeStandIn.ok(null, "balance", account.bank, "isQueryableTime", true);
            case "/v1/creditTrade/transferfund": {
                int direction = BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("direction")), 0);
                BigDecimal amount = BrokerTradeStandIn.decimal(body.get("amount"));
                String refusal = direction == FINANCE_BUY ? repayMoney(account, amount) : BrokerAccounts.transfer(account, direction, amount);
                return refusal == null ? BrokerTradeStandIn.ok("转账已提交", "message", "转账已提交") : BrokerTradeStandIn.refuse(-1, refusal);
            }
            case "/v1/creditTrade/transfer/detail":
                return BrokerTradeStandIn.ok(BrokerTradeStandIn.transfers(account));
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Debt> debts(BrokerAccounts.Account account) {
        return (List<Debt>) account.store.computeIfAbsent("debts", k -> new ArrayList<Debt>());
    }

    static BigDecimal term(String name) {
        for (String[] row : Brokers.rows("broker-credit.tsv")) {
            if (row[0].equals(name)) {
                return new BigDecimal(row[1]);
            }
        }
        throw new IllegalStateException("broker-credit.tsv has no " + name);
    }

    /** What the account owes now: money financed plus the lent shares at the last price. */
    static BigDecimal owed(BrokerAccounts.Account account) {
        BigDecimal owed = BigDecimal.ZERO;
        for (Debt d : debts(account)) {
            owed = owed.add(d.type == 0 ? d.amount : BrokerAccounts.last(d.security).multiply(BigDecimal.valueOf(d.quantity)));
        }
        return owed;
    }

    /** The credit line left: the line less what is owed. */
    static BigDecimal margin(BrokerAccounts.Account account) {
        return term("creditLine").subtract(owed(account)).max(BigDecimal.ZERO);
    }

    static synchronized String place(BrokerAccounts.Account account, Map<String, Object> body) {
        MarketData.Security s = BrokerAccounts.stock(BrokerTradeStandIn.text(body.get("marketId")), BrokerTradeStandIn.text(body.get("securityId")));
        int side = BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("side")), 0);
        long quantity = BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("quantity")), 0);
        int priceType = BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("priceType")), 0);
        BigDecimal price = BrokerTradeStandIn.decimal(body.get("price"));
        try {
            BrokerAccounts.Order order;
            if (side == BrokerAccounts.BUY || side == BrokerAccounts.SELL) {
                order = BrokerAccounts.place(account, s, side, priceType, price, quantity);
            } else {
                order = credit(account, s, side, priceType, price, quantity);
            }
            order.kind = "1";
            return BrokerTradeStandIn.ok(BrokerTradeStandIn.entity(account, order, null), "message",
                    order.status == BrokerAccounts.FILLED ? "委托已成交" : "委托已提交");
        } catch (BrokerAccounts.Refusal refusal) {
            return BrokerTradeStandIn.refuse(refusal.code, refusal.getMessage());
        }
    }

    /**
     * A credit order (financed buy, short sell, sale to repay, buy to return): checked against the credit line, the
     * shares to lend, the shares held or the debt to pay, then filled at the last price when its price reaches it,
     * else left open (holding nothing) until cancelled.
     */
    private static BrokerAccounts.Order credit(BrokerAccounts.Account account, MarketData.Security s, int side, int priceType,
                                               BigDecimal price, long quantity) {
        if (s == null) {
            throw new BrokerAccounts.Refusal(-1, "证券代码不存在");
        }
        if (side < FINANCE_BUY || side > BUY_TO_RETURN) {
            throw new BrokerAccounts.Refusal(-1, "买卖方向错误");
        }
        if (quantity <= 0 || quantity % 100 != 0) {
            throw new BrokerAccounts.Refusal(-2001, "委托数量必须为100股的整数倍");
        }
        BigDecimal last = BrokerAccounts.last(s);
        boolean limit = priceType == 0;
        if (limit && (price == null || price.compareTo(BrokerAccounts.limit(s, true)) > 0 || price.compareTo(BrokerAccounts.limit(s, false)) < 0)) {
            throw new BrokerAccounts.Refusal(-1, "委托价格超出涨跌停限制(" + BrokerAccounts.limit(s, false) + "-" + BrokerAccounts.limit(s, true) + ")");
        }
        BigDecimal at = limit ? price : last;
        BigDecimal amount = at.multiply(BigDecimal.valueOf(quantity));
        BrokerAccounts.Position held = account.positions.get(s.market + s.code);
        long lent = 0;
        for (Debt d : debts(account)) {
            lent += d.type == 1 && d.security == s ? d.quantity : 0;
        }
        if ((side == FINANCE_BUY || side == SHORT_SELL) && amount.compareTo(margin(account)) > 0) {
            throw new BrokerAccounts.Refusal(-2003, "可用保证金不足");
        }
        if (side == SHORT_SELL && lent + quantity > term("lendable").longValue()) {
            throw new BrokerAccounts.Refusal(-2004, "可融券数量不足");
        }
        if (side == SELL_TO_REPAY && (held == null || held.available() < quantity)) {
            throw new BrokerAccounts.Refusal(-2004, "可卖数量不足");
        }
        if (side == BUY_TO_RETURN && quantity > lent) {
            throw new BrokerAccounts.Refusal(-1, "还券数量超过融券负债");
        }
        if (side == BUY_TO_RETURN && amount.compareTo(account.cash) > 0) {
            throw new BrokerAccounts.Refusal(-2003, "可用资金不足");
        }
        BrokerAccounts.Order order = new BrokerAccounts.Order(account.nextId(), s, side, priceType, at, quantity);
        account.orders.add(order);
        boolean buying = side == FINANCE_BUY || side == BUY_TO_RETURN;
        if (limit && (buying ? price.compareTo(last) < 0 : price.compareTo(last) > 0)) {
            return order;
        }
        BigDecimal value = last.multiply(BigDecimal.valueOf(quantity));
        BrokerAccounts.Position p = account.position(s);
        if (side == FINANCE_BUY) {
            p.quantity += quantity;
            p.cost = p.cost.add(value);
            debts(account).add(new Debt(account.nextId(), 0, s, value, 0));
        } else if (side == SHORT_SELL) {
            debts(account).add(new Debt(account.nextId(), 1, s, value, quantity));
            if (p.quantity == 0) {
                account.positions.remove(s.market + s.code);
            }
        } else if (side == SELL_TO_REPAY) {
            BigDecimal cost = p.cost.multiply(BigDecimal.valueOf(quantity)).divide(BigDecimal.valueOf(p.quantity), 2, RoundingMode.HALF_UP);
            p.quantity -= quantity;
            p.cost = p.cost.subtract(cost);
            account.realized = account.realized.add(value.subtract(cost));
            if (p.quantity == 0) {
                account.positions.remove(s.market + s.code);
            }
            account.cash = account.cash.add(repay(account, value));
        } else {
            account.cash = account.cash.subtract(value);
            long left = quantity;
            for (Debt d : new ArrayList<>(debts(account))) {
                if (d.type == 1 && d.security == s && left > 0) {
                    long back = Math.min(left, d.quantity);
                    d.quantity -= back;
                    left -= back;
                    if (d.quantity == 0) {
                        debts(account).remove(d);
                    }
                }
            }
            if (p.quantity == 0) {
                account.positions.remove(s.market + s.code);
            }
        }
        order.filled = quantity;
        order.filledPrice = last;
        order.status = BrokerAccounts.FILLED;
        account.deals.add(new BrokerAccounts.Deal(account.nextId(), order, last, quantity));
        return order;
    }

    /** Pays financing debts back, oldest first, from money; what is left over. */
    private static BigDecimal repay(BrokerAccounts.Account account, BigDecimal money) {
        for (Debt d : new ArrayList<>(debts(account))) {
            if (d.type != 0 || money.signum() <= 0) {
                continue;
            }
            BigDecimal paid = money.min(d.amount);
            d.amount = d.amount.subtract(paid);
            money = money.subtract(paid);
            if (d.amount.signum() == 0) {
                debts(account).remove(d);
            }
        }
        return money;
    }

    /** A direct repayment (side 3): the amount, from the account's cash, pays the money debts oldest first. */
    private static synchronized String repayMoney(BrokerAccounts.Account account, BigDecimal amount) {
        if (amount == null || amount.signum() <= 0) {
            return "还款金额必须大于0";
        }
        if (amount.compareTo(account.cash) > 0) {
            return "可用资金不足";
        }
        boolean owes = false;
        for (Debt d : debts(account)) {
            owes |= d.type == 0;
        }
        if (!owes) {
            return "暂无融资负债";
        }
        account.cash = account.cash.subtract(amount.subtract(repay(account, amount)));
        return null;
    }

    private static String cancel(BrokerAccounts.Account account, String orderId) {
        BrokerAccounts.Order order = account.order(orderId);
        if (order != null && order.open() && order.side != BrokerAccounts.BUY && order.side != BrokerAccounts.SELL) {
            order.status = BrokerAccounts.CANCELLED;
            order.cancelTime = new Date();
            return BrokerTradeStandIn.ok("撤单已提交", "message", "撤单已提交");
        }
        String refusal = BrokerAccounts.cancel(account, orderId);
        return refusal == null ? BrokerTradeStandIn.ok("撤单已提交", "message", "撤单已提交") : BrokerTradeStandIn.refuse(-1, refusal);
    }

    /** The app's TradeDfAssetsInfo: cash, collateral at the last price, debts, net assets and the collateral ratio. */
    static Map<String, Object> assets(BrokerAccounts.Account account) {
        Map<String, Object> a = BrokerTradeStandIn.assets(account);
        BigDecimal financed = BigDecimal.ZERO;
        BigDecimal lentValue = BigDecimal.ZERO;
        BigDecimal shortMoney = BigDecimal.ZERO;
        for (Debt d : debts(account)) {
            if (d.type == 0) {
                financed = financed.add(d.amount);
            } else {
                lentValue = lentValue.add(BrokerAccounts.last(d.security).multiply(BigDecimal.valueOf(d.quantity)));
                shortMoney = shortMoney.add(d.amount);
            }
        }
        BigDecimal total = account.total().add(shortMoney);
        BigDecimal debt = financed.add(lentValue);
        String ratio = debt.signum() == 0 ? "--" : total.multiply(BigDecimal.valueOf(100)).divide(debt, 2, RoundingMode.HALF_UP) + "%";
        String margin = margin(account).setScale(2, RoundingMode.HALF_UP).toPlainString();
        a.putAll(TradeJson.obj("availableFund", account.cash.toPlainString(), "availableFundText", account.cash.toPlainString(),
                "totalAsset", total.toPlainString(), "totalAssetText", money(total), "totalDebtText", money(debt),
                "netAssetText", money(total.subtract(debt)), "collateralRatioText", ratio, "predictCollateralRatioText", ratio,
                "availableMargin", margin, "availableMarginText", margin, "positionValueText", money(account.marketValue()),
                "creditBuyDebtText", money(financed), "creditBuyDebtWithInterestText", money(financed),
                "creditBuyDebtWithInterest", financed.toPlainString(), "creditSellValue", lentValue.toPlainString(),
                "creditSellDebt", shortMoney.toPlainString(), "interestFee", "0.00"));
        return a;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The app's TradeDfLiabRateInfo: the rates, and the shares of a stock that can still be lent. */
    private static Map<String, Object> quota(BrokerAccounts.Account account, String securityId) {
        long lent = 0;
        for (Debt d : debts(account)) {
            lent += d.type == 1 && d.security.code.equals(securityId) ? d.quantity : 0;
        }
        return TradeJson.obj("interestRate", term("interestRate").toPlainString(), "interestRateText", term("interestRate") + "%",
                "feeRate", term("feeRate").toPlainString(), "feeRateText", term("feeRate") + "%",
                "availableVolume", String.valueOf(Math.max(0, term("lendable").longValue() - lent)));
    }

    private static List<Object> orders(BrokerAccounts.Account account, boolean cancellable) {
        List<Object> list = new ArrayList<>();
        for (int i = account.orders.size() - 1; i >= 0; i--) {
            BrokerAccounts.Order o = account.orders.get(i);
            if (!cancellable || o.open()) {
                Map<String, Object> e = BrokerTradeStandIn.entity(account, o, null);
                e.put("sideDesc", side(o.side));
                list.add(e);
            }
        }
        return list;
    }

    private static List<Object> deals(BrokerAccounts.Account account) {
        List<Object> list = new ArrayList<>();
        for (int i = account.deals.size() - 1; i >= 0; i--) {
            BrokerAccounts.Deal d = account.deals.get(i);
            Map<String, Object> e = BrokerTradeStandIn.entity(account, d.order, null);
            e.put("transactionId", d.id);
            e.put("sideDesc", side(d.order.side));
            e.put("executionTime", BrokerAccounts.time(d.time));
            list.add(e);
        }
        return list;
    }

    static String side(int side) {
        switch (side) {
            case BrokerAccounts.BUY:
                return "担保品买入";
            case BrokerAccounts.SELL:
                return "担保品卖出";
            case FINANCE_BUY:
                return "融资买入";
            case SHORT_SELL:
                return "融券卖出";
            case SELL_TO_REPAY:
                return "卖券还款";
            default:
                return "买券还券";
        }
    }

    /** A debt's term: due this many days after it opens. */
    private static final long TERM_DAYS = 180;

    /** The debts of a type ("0" financing, "1" lent shares; all when not given or "-1"), as TradeDfTradeEntity rows. */
    private static List<Object> debts(BrokerAccounts.Account account, String type) {
        List<Object> list = new ArrayList<>();
        for (Debt d : debts(account)) {
            if (type != null && !type.isEmpty() && !"-1".equals(type) && !type.equals(String.valueOf(d.type))) {
                continue;
            }
            BigDecimal last = BrokerAccounts.last(d.security);
            String owed = money(d.type == 0 ? d.amount : last.multiply(BigDecimal.valueOf(d.quantity)));
            list.add(TradeJson.obj("exchangeId", "0", "securityId", d.security.code, "symbol", d.security.name,
                    "marketId", BrokerAccounts.marketId(d.security), "debtId", d.id, "debtType", d.type, "rowId", d.id,
                    "side", d.type == 0 ? FINANCE_BUY : SHORT_SELL, "sideDesc", d.type == 0 ? "融资" : "融券",
                    "openTime", BrokerAccounts.time(d.time), "insertDate", BrokerAccounts.day(d.time),
                    "expireTime", BrokerAccounts.time(new Date(d.time.getTime() + TERM_DAYS * 86400000L)),
                    "amountText", money(d.amount), "outstandingAmount", owed, "outstandingAmountText", owed,
                    "OutstandingTotalText", owed, "outstandingVolume", String.valueOf(d.quantity),
                    "volume", String.valueOf(d.quantity), "outstandingTrading_feeText", "0.00",
                    "outstandingInterest_feeText", "0.00", "lastPriceText", last.toPlainString(), "priceText", last.toPlainString()));
        }
        return list;
    }

    /** Collateral moved between the normal and the credit account of the same id: side 1 into credit, 2 back. */
    @SuppressWarnings("unchecked")
    private static synchronized String transferCollateral(BrokerAccounts.Account credit, BrokerAccounts.Account normal, Map<String, Object> body) {
        Object items = body.get("list");
        List<Object> done = new ArrayList<>();
        for (Object item : items instanceof List ? (List<Object>) items : new ArrayList<>()) {
            Map<String, Object> m = (Map<String, Object>) item;
            int side = BrokerTradeStandIn.number(BrokerTradeStandIn.text(m.get("side")), 0);
            BrokerAccounts.Account from = side == 1 ? normal : credit;
            BrokerAccounts.Account to = side == 1 ? credit : normal;
            String code = BrokerTradeStandIn.text(m.get("securityId"));
            long volume = BrokerTradeStandIn.number(BrokerTradeStandIn.text(m.get("volume")), 0);
            BrokerAccounts.Position p = null;
            for (BrokerAccounts.Position each : from.positions.values()) {
                p = each.security.code.equals(code) ? each : p;
            }
            if (side != 1 && side != 2 || volume <= 0) {
                return BrokerTradeStandIn.refuse(-1, "划转数量必须大于0");
            }
            if (p == null || p.available() < volume) {
                return BrokerTradeStandIn.refuse(-2004, code + " 可划转数量不足");
            }
            BigDecimal cost = p.cost.multiply(BigDecimal.valueOf(volume)).divide(BigDecimal.valueOf(p.quantity), 2, RoundingMode.HALF_UP);
            p.quantity -= volume;
            p.cost = p.cost.subtract(cost);
            if (p.quantity == 0) {
                from.positions.remove(p.security.market + p.security.code);
            }
            BrokerAccounts.Position q = to.position(p.security);
            q.quantity += volume;
            q.cost = q.cost.add(cost);
            done.add(TradeJson.obj("securityId", code, "symbol", p.security.name, "direction", side, "volume", String.valueOf(volume),
                    "status", 1, "insertTime", BrokerAccounts.time(new Date()), "rowId", credit.nextId()));
        }
        ((List<Object>) credit.store.computeIfAbsent("transfers", k -> new ArrayList<>())).addAll(0, done);
        return BrokerTradeStandIn.ok("划转成功", "message", "划转成功");
    }

    @SuppressWarnings("unchecked")
    private static List<Object> transfers(BrokerAccounts.Account account) {
        return (List<Object>) account.store.computeIfAbsent("transfers", k -> new ArrayList<>());
    }
}
