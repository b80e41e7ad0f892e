/*
 * Stand-in for a broker's trade accounts (the books behind a broker's trade server), which can't be had here: kept in
 * memory for the run, fed only by what the app sends (sign-ins, orders, cancels, transfers), priced from
 * MarketData. Not a broker's system: a small working replacement with the plain A-share rules a broker applies
 * (lots of 100 shares, the day's price limits, cash and shares on hand), used by the broker stand-ins.
 */
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class BrokerAccounts {

    /** What a new account holds: the opening cash on the broker side and the linked bank card's balance. */
    static final BigDecimal OPENING_CASH = new BigDecimal("100000.00");
    static final BigDecimal OPENING_BANK = new BigDecimal("50000.00");

    static final int BUY = 66;
    static final int SELL = 83;

    /** Order states as the app reads them: 2 reported, 4 cancelled, 5 filled, 6 refused. */
    static final int REPORTED = 2;
    static final int CANCELLED = 4;
    static final int FILLED = 5;

    /** One security held. */
    static final class Position {
        final MarketData.Security security;
        long quantity;
        /** Shares held back by sell orders not yet filled. */
        long frozen;
        /** What the shares held cost, in total. */
        BigDecimal cost = BigDecimal.ZERO;

        Position(MarketData.Security security) {
            this.security = security;
        }

        long available() {
            return quantity - frozen;
        }
    }

    /** One order, as sent. */
    static final class Order {
        final String id;
        final MarketData.Security security;
        final int side;
        final int priceType;
        final BigDecimal price;
        final long quantity;
        final Date time = new Date();
        /** The account it belongs to: normal ("0") or credit ("1", margin). */
        String kind = "0";
        long filled;
        BigDecimal filledPrice = BigDecimal.ZERO;
        int status = REPORTED;
        Date cancelTime;

        Order(String id, MarketData.Security security, int side, int priceType, BigDecimal price, long quantity) {
            this.id = id;
            this.security = security;
            this.side = side;
            this.priceType = priceType;
            this.price = price;
            this.quantity = quantity;
        }

        boolean open() {
            return status == REPORTED;
        }
    }

    /** One fill. */
    static final class Deal {
        final String id;
        final Order order;
        final BigDecimal price;
        final long quantity;
        final Date time = new Date();

        Deal(String id, Order order, BigDecimal price, long quantity) {
            this.id = id;
            this.order = order;
            this.price = price;
            this.quantity = quantity;
        }
    }

    /** One bank-securities transfer: direction 1 broker to bank, 2 bank to broker. */
    static final class Transfer {
        final String id;
        final int direction;
        final BigDecimal amount;
        final BigDecimal balanceAfter;
        final Date time = new Date();

        Transfer(String id, int direction, BigDecimal amount, BigDecimal balanceAfter) {
            this.id = id;
            this.direction = direction;
            this.amount = amount;
            this.balanceAfter = balanceAfter;
        }
    }

    /** One trade account of a broker. */
    static final class Account {
        final String broker;
        final String id;
        BigDecimal cash = OPENING_CASH;
        /** Cash held back by buy orders not yet filled. */
        BigDecimal frozenCash = BigDecimal.ZERO;
        BigDecimal bank = OPENING_BANK;
        BigDecimal realized = BigDecimal.ZERO;
        final Map<String, Position> positions = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<Deal> deals = new ArrayList<>();
        final List<Transfer> transfers = new ArrayList<>();
        /** Anything else a page stores and reads back (settings, authorizations, plans), by name. */
        final Map<String, Object> store = new LinkedHashMap<>();
        private int next;

        Account(String broker, String id) {
            this.broker = broker;
            this.id = id;
        }

        synchronized String nextId() {
            return String.valueOf(++next);
        }

        Position position(MarketData.Security s) {
            return positions.computeIfAbsent(s.market + s.code, k -> new Position(s));
        }

        /** Cash, shares at the last price and cash held for open orders. */
        BigDecimal total() {
            return cash.add(frozenCash).add(marketValue()).add(BrokerServicesStandIn.lentOut(this));
        }

        BigDecimal marketValue() {
            BigDecimal value = BigDecimal.ZERO;
            for (Position p : positions.values()) {
                value = value.add(last(p.security).multiply(BigDecimal.valueOf(p.quantity)));
            }
            return value;
        }

        Order order(String id) {
            for (Order o : orders) {
                if (o.id.equals(id)) {
                    return o;
                }
            }
            return null;
        }
    }

    /** A broker's refusal: the code the app reads (-2001 quantity, -2003 cash, -2004 shares, -1 other) and its text. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<String, Account> TOKENS = new LinkedHashMap<>();

    private BrokerAccounts() {
    }

    /** Signs in: a non-empty account and password open (or reopen) the account; the new token, or null if refused. */
    static synchronized String signIn(String broker, String accountId, String password) {
        if (accountId == null || accountId.trim().isEmpty() || password == null || password.isEmpty()) {
            return null;
        }
        Account account = ACCOUNTS.computeIfAbsent(broker + "/" + accountId, k -> new Account(broker, accountId));
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, account);
        return token;
    }

    /** The account of a broker and account id, opened with its opening cash when it is new. */
    static synchronized Account account(String broker, String accountId) {
        return ACCOUNTS.computeIfAbsent(broker + "/" + accountId, k -> new Account(broker, accountId));
    }

    /** The account of an "Authorization: Bearer token" header, or null. */
    static synchronized Account byAuthorization(String header) {
        if (header == null) {
            return null;
        }
        String token = header.startsWith("Bearer ") ? header.substring(7).trim() : header.trim();
        return TOKENS.get(token);
    }

    static synchronized void signOut(String header) {
        if (header != null) {
            TOKENS.remove(header.startsWith("Bearer ") ? header.substring(7).trim() : header.trim());
        }
    }

    /** An A-share stock by code, and by the app's market number (1 SH, 2 SZ) or letters when given. */
    static MarketData.Security stock(String market, String code) {
        if (code == null) {
            return null;
        }
        for (MarketData.Security s : MarketData.all()) {
            if (s.isIndex() || !("SH".equals(s.market) || "SZ".equals(s.market)) || !s.code.equals(code)) {
                continue;
            }
            if (market == null || market.isEmpty() || market.equals(marketId(s)) || market.equalsIgnoreCase(s.market)) {
                return s;
            }
        }
        return null;
    }

    /** The app's market number of a security: 1 SH, 2 SZ (stocks). */
    static String marketId(MarketData.Security s) {
        return "SH".equals(s.market) ? "1" : "2";
    }

    /**
     * The number the quote servers give a security (the app's "innercode"): its place in the market data file,
     * from 10001 (a bond, left out of those places, keeps the data file's own).
     */
    static String innerCode(MarketData.Security s) {
        int i = MarketData.all().indexOf(s);
        return i < 0 ? s.innerCode : String.valueOf(10001 + i);
    }

    static MarketData.Security byInnerCode(String innerCode) {
        try {
            int i = Integer.parseInt(innerCode.trim()) - 10001;
            return i >= 0 && i < MarketData.all().size() ? MarketData.all().get(i) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static BigDecimal last(MarketData.Security s) {
        return money(s.last);
    }

    /** The day's limit: 20% for the growth boards (300, 301, 688), 10% for the others, from the previous close. */
    static BigDecimal limit(MarketData.Security s, boolean up) {
        BigDecimal rate = s.code.startsWith("300") || s.code.startsWith("301") || s.code.startsWith("688")
                ? new BigDecimal("0.20") : new BigDecimal("0.10");
        BigDecimal prev = BigDecimal.valueOf(s.prevClose);
        return prev.multiply(up ? BigDecimal.ONE.add(rate) : BigDecimal.ONE.subtract(rate)).setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Places an order: checks it as a broker does (a known stock, a whole lot to buy, the shares on hand to sell, an
     * odd lot only when selling all, a limit price within the day's limits, the cash for a buy), then fills it at the
     * last price when it can trade (a market order, or a limit that reaches the last price) or holds the cash or
     * shares for it. Returns the order, or throws a Refusal.
     */
    static synchronized Order place(Account account, MarketData.Security s, int side, int priceType, BigDecimal price, long quantity) {
        if (s == null) {
            throw new Refusal(-1, "证券代码不存在");
        }
        if (side != BUY && side != SELL) {
            throw new Refusal(-1, "买卖方向错误");
        }
        if (quantity <= 0) {
            throw new Refusal(-2001, "委托数量必须大于0");
        }
        boolean limit = priceType == 0;
        BigDecimal last = last(s);
        if (limit) {
            if (price == null || price.signum() <= 0) {
                throw new Refusal(-1, "委托价格必须大于0");
            }
            if (price.compareTo(limit(s, true)) > 0 || price.compareTo(limit(s, false)) < 0) {
                throw new Refusal(-1, "委托价格超出涨跌停限制(" + limit(s, false) + "-" + limit(s, true) + ")");
            }
        }
        Position position = account.positions.get(s.market + s.code);
        if (side == BUY) {
            if (quantity % 100 != 0) {
                throw new Refusal(-2001, "买入数量必须为100股的整数倍");
            }
            BigDecimal hold = (limit ? price : limit(s, true)).multiply(BigDecimal.valueOf(quantity));
            if (hold.compareTo(account.cash) > 0) {
                throw new Refusal(-2003, "可用资金不足");
            }
        } else {
            long available = position == null ? 0 : position.available();
            if (quantity > available) {
                throw new Refusal(-2004, "可卖数量不足");
            }
            if (quantity % 100 != 0 && quantity != available) {
                throw new Refusal(-1, "零股须一次全部卖出");
            }
        }
        Order order = new Order(account.nextId(), s, side, priceType, limit ? price : last, quantity);
        account.orders.add(order);
        boolean trades = !limit || (side == BUY ? price.compareTo(last) >= 0 : price.compareTo(last) <= 0);
        if (trades) {
            fill(account, order, last);
        } else if (side == BUY) {
            BigDecimal hold = price.multiply(BigDecimal.valueOf(quantity));
            account.cash = account.cash.subtract(hold);
            account.frozenCash = account.frozenCash.add(hold);
        } else {
            account.position(s).frozen += quantity;
        }
        return order;
    }

    private static void fill(Account account, Order order, BigDecimal at) {
        BigDecimal amount = at.multiply(BigDecimal.valueOf(order.quantity));
        Position p = account.position(order.security);
        if (order.side == BUY) {
            account.cash = account.cash.subtract(amount);
            p.quantity += order.quantity;
            p.cost = p.cost.add(amount);
        } else {
            BigDecimal cost = p.quantity == 0 ? BigDecimal.ZERO
                    : p.cost.multiply(BigDecimal.valueOf(order.quantity)).divide(BigDecimal.valueOf(p.quantity), 2, RoundingMode.HALF_UP);
            account.cash = account.cash.add(amount);
            account.realized = account.realized.add(amount.subtract(cost));
            p.quantity -= order.quantity;
            p.cost = p.cost.subtract(cost);
            if (p.quantity == 0) {
                account.positions.remove(order.security.market + order.security.code);
            }
        }
        order.filled = order.quantity;
        order.filledPrice = at;
        order.status = FILLED;
        account.deals.add(new Deal(account.nextId(), order, at, order.quantity));
    }

    /** Cancels an open order, giving back the cash or shares held for it; the refusal text when it can't. */
    static synchronized String cancel(Account account, String orderId) {
        Order order = account.order(orderId);
        if (order == null) {
            return "委托不存在";
        }
        if (!order.open()) {
            return "该委托已" + (order.status == CANCELLED ? "撤销" : "成交") + "，不能撤单";
        }
        if (order.side == BUY) {
            BigDecimal hold = order.price.multiply(BigDecimal.valueOf(order.quantity));
            account.frozenCash = account.frozenCash.subtract(hold);
            account.cash = account.cash.add(hold);
        } else {
            account.position(order.security).frozen -= order.quantity;
        }
        order.status = CANCELLED;
        order.cancelTime = new Date();
        return null;
    }

    /** A bank-securities transfer (1 broker to bank, 2 bank to broker); the refusal text when it can't. */
    static synchronized String transfer(Account account, int direction, BigDecimal amount) {
        if (amount == null || amount.signum() <= 0) {
            return "转账金额必须大于0";
        }
        if (direction == 1) {
            if (amount.compareTo(account.cash) > 0) {
                return "可取资金不足";
            }
            account.cash = account.cash.subtract(amount);
            account.bank = account.bank.add(amount);
        } else if (direction == 2) {
            if (amount.compareTo(account.bank) > 0) {
                return "银行余额不足";
            }
            account.bank = account.bank.subtract(amount);
            account.cash = account.cash.add(amount);
        } else {
            return "转账方向错误";
        }
        account.transfers.add(new Transfer(account.nextId(), direction, amount, account.cash));
        return null;
    }

    static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(date);
    }

    static String day(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(date);
    }
}
