/*
 * Stand-in for the paper-trade server's book keeping, which can't be had here: the paper accounts that the
 * paper-trade stand-ins (PaperTradeStandIn, HkusPaperTradeStandIn, ContestStandIn) keep in memory, one per user and
 * book (A-shares in yuan; HK and US stocks in HK dollars, at the rates of the small data file standin/fx.tsv), with
 * the orders, deals and positions the app sends. Not the real server: orders are priced from the shared
 * market data (MarketData): an order fills at once at the stock's last price when its limit price allows (a buy at
 * or above it, a sell at or below it), else it stays open until it is cancelled. Every account starts with the same
 * cash; commission is the rate the app itself allows for when it works out how much cash can buy.
 */
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PaperAccounts {

    /** The cash each paper account starts with. */
    static final double START_CASH = 1000000;
    /** Commission on each deal, as the app allows for it (amount x price x 1.00025 must not exceed the cash). */
    static final double FEE_RATE = 0.00025;

    static final int BUY = 1;
    static final int SELL = 2;

    static final int OPEN = 0;
    static final int FILLED = 1;
    static final int CANCELLED = 2;

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** A refused order or cancel: the message the app shows. */
    static final class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    /** An order as it was sent, and what became of it. */
    static final class Order {
        final int id;
        final MarketData.Security security;
        final int type;
        final double price;
        final long amount;
        final LocalDateTime time;
        int state = OPEN;
        long dealAmount;
        double dealPrice;

        Order(int id, MarketData.Security security, int type, double price, long amount, LocalDateTime time) {
            this.id = id;
            this.security = security;
            this.type = type;
            this.price = price;
            this.amount = amount;
            this.time = time;
        }
    }

    /** A filled order. */
    static final class Deal {
        final int id;
        final Order order;
        final double price;
        final long amount;
        final double fee;
        final LocalDateTime time;
        /** For a sell, the profit against the position's cost; 0 for a buy. */
        final double profit;

        Deal(int id, Order order, double price, long amount, double fee, LocalDateTime time, double profit) {
            this.id = id;
            this.order = order;
            this.price = price;
            this.amount = amount;
            this.fee = fee;
            this.time = time;
            this.profit = profit;
        }
    }

    /** Shares of one stock held. */
    static final class Position {
        final MarketData.Security security;
        final int listId;
        long amount;
        /** All that was paid for the shares held, commission included. */
        double costTotal;
        LocalDateTime opened;

        Position(MarketData.Security security, int listId, LocalDateTime opened) {
            this.security = security;
            this.listId = listId;
            this.opened = opened;
        }

        /** The cost of a share in the stock's own currency. */
        double cost() {
            return amount == 0 ? 0 : costTotal / amount / rate(security);
        }

        double value() {
            return amount * security.last * rate(security);
        }
    }

    /** One user's paper account of one book: "A" (A-shares, yuan) or "HKUS" (HK and US stocks, HK dollars). */
    static final class Account {
        final String userId;
        final String market;
        final int accountId;
        final LocalDateTime opened;
        double cash = START_CASH;
        final Map<MarketData.Security, Position> positions = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<Deal> deals = new ArrayList<>();

        Account(String userId, String market, int accountId, LocalDateTime opened) {
            this.userId = userId;
            this.market = market;
            this.accountId = accountId;
            this.opened = opened;
        }

        /** Cash held for open buy orders. */
        double frozenCash() {
            double frozen = 0;
            for (Order o : orders) {
                if (o.state == OPEN && o.type == BUY) {
                    frozen += o.price * o.amount * (1 + FEE_RATE) * rate(o.security);
                }
            }
            return frozen;
        }

        double available() {
            return cash - frozenCash();
        }

        /** Shares that can be sold: those held less those of open sell orders. */
        long sellable(MarketData.Security s) {
            Position p = positions.get(s);
            long held = p == null ? 0 : p.amount;
            for (Order o : orders) {
                if (o.state == OPEN && o.type == SELL && o.security == s) {
                    held -= o.amount;
                }
            }
            return held;
        }

        double marketValue() {
            double v = 0;
            for (Position p : positions.values()) {
                v += p.value();
            }
            return v;
        }

        double totalAssets() {
            return cash + marketValue();
        }

        double totalProfit() {
            return totalAssets() - START_CASH;
        }

        /** Total profit against the start cash, in percent. */
        double yieldRate() {
            return totalProfit() * 100 / START_CASH;
        }

        /** Profit of the positions held against their cost. */
        double positionProfit() {
            double v = 0;
            for (Position p : positions.values()) {
                v += p.value() - p.costTotal;
            }
            return v;
        }

        /** The share of sells that made a profit, in percent. */
        double winRate() {
            int sells = 0;
            int wins = 0;
            for (Deal d : deals) {
                if (d.order.type == SELL) {
                    sells++;
                    if (d.profit > 0) {
                        wins++;
                    }
                }
            }
            return sells == 0 ? 0 : wins * 100.0 / sells;
        }

        Deal lastDeal() {
            return deals.isEmpty() ? null : deals.get(deals.size() - 1);
        }

        Order order(int id) {
            for (Order o : orders) {
                if (o.id == id) {
                    return o;
                }
            }
            return null;
        }
    }

    private static final List<Account> ACCOUNTS = new ArrayList<>();
    private static int nextAccountId = 100001;
    private static int nextId = 1;

    private PaperAccounts() {
    }

    /** The user's account of that market, opened (with the start cash) on the user's first request. */
    static synchronized Account of(String userId, String market) {
        Account found = find(userId, market);
        if (found == null) {
            found = new Account(userId, market, nextAccountId++, LocalDateTime.now());
            ACCOUNTS.add(found);
        }
        return found;
    }

    /** The user's account of that market, or null while the user has none. */
    static synchronized Account find(String userId, String market) {
        for (Account a : ACCOUNTS) {
            if (a.userId.equals(userId) && a.market.equals(market)) {
                return a;
            }
        }
        return null;
    }

    /** The account that holds the order of that number, or null. */
    static synchronized Account byOrder(int orderId) {
        for (Account a : ACCOUNTS) {
            if (a.order(orderId) != null) {
                return a;
            }
        }
        return null;
    }

    static synchronized Account byAccountId(String accountId) {
        for (Account a : ACCOUNTS) {
            if (String.valueOf(a.accountId).equals(accountId)) {
                return a;
            }
        }
        return null;
    }

    /** The accounts of that market, best total yield first. */
    static synchronized List<Account> ranking(String market) {
        List<Account> list = new ArrayList<>();
        for (Account a : ACCOUNTS) {
            if (a.market.equals(market)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingDouble(Account::yieldRate).reversed().thenComparingInt(a -> a.accountId));
        return list;
    }

    /** The account's place (from 1) in its market's ranking. */
    static synchronized int rank(Account account) {
        return ranking(account.market).indexOf(account) + 1;
    }

    /** The book whose paper account trades that security. */
    static String marketOf(MarketData.Security s) {
        return "SH".equals(s.market) || "SZ".equals(s.market) ? "A" : "HKUS";
    }

    /** The smallest number of shares an order may be made of (A-shares and HK stocks here: 100; US stocks: 1). */
    static long lot(MarketData.Security s) {
        return "US".equals(s.market) ? 1 : 100;
    }

    /** The currency a security trades in. */
    static String currency(MarketData.Security s) {
        return "US".equals(s.market) ? "USD" : "HK".equals(s.market) ? "HKD" : "CNY";
    }

    private static Map<String, Double> rates;

    /** HK dollars per unit of that currency (standin/fx.tsv). */
    static synchronized double hkd(String currency) {
        if (rates == null) {
            rates = new LinkedHashMap<>();
            try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(
                    PaperAccounts.class.getResourceAsStream("fx.tsv"), java.nio.charset.StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        String[] f = line.split("\t");
                        rates.put(f[0], Double.parseDouble(f[1]));
                    }
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return rates.get(currency);
    }

    /** Units of its account's currency per unit of the security's currency (1 for A-shares). */
    static double rate(MarketData.Security s) {
        return "A".equals(marketOf(s)) ? 1 : hkd(currency(s));
    }

    /** Daily price limits of an A-share: 20% for the growth boards (300, 688), else 10%. */
    static double limitRate(MarketData.Security s) {
        return s.code.startsWith("300") || s.code.startsWith("688") ? 0.2 : 0.1;
    }

    static double raisingLimit(MarketData.Security s) {
        return round2(s.prevClose * (1 + limitRate(s)));
    }

    static double limitDown(MarketData.Security s) {
        return round2(s.prevClose * (1 - limitRate(s)));
    }

    /** How many shares the account's available cash buys at that price, in whole lots, commission included. */
    static synchronized long maxBuy(Account a, MarketData.Security s, double price) {
        if (price <= 0) {
            return 0;
        }
        long lot = lot(s);
        return (long) Math.floor(a.available() / (price * (1 + FEE_RATE) * rate(s)) / lot) * lot;
    }

    /**
     * Places an order: refused when the amount is not a whole number of lots (sells may end a position with an
     * odd rest), when the cash or the shares do not cover it, or when the price is out of the day's limits; else
     * it fills at the stock's last price when the limit price allows, or stays open.
     */
    static synchronized Order place(Account a, MarketData.Security s, int type, double price, long amount) throws Refusal {
        if (s == null || s.isIndex() || !marketOf(s).equals(a.market)) {
            throw new Refusal("没有这只股票");
        }
        if (amount <= 0) {
            throw new Refusal("请输入委托数量");
        }
        if (price <= 0) {
            throw new Refusal("请输入委托价格");
        }
        long lot = lot(s);
        if (type == BUY) {
            if (amount % lot != 0) {
                throw new Refusal("买入数量必须是" + lot + "股的整数倍");
            }
            if (price * amount * (1 + FEE_RATE) * rate(s) > a.available() + 1e-6) {
                throw new Refusal("可用资金不足");
            }
        } else {
            long sellable = a.sellable(s);
            if (amount > sellable) {
                throw new Refusal("可卖数量不足");
            }
            if (amount % lot != 0 && amount != sellable) {
                throw new Refusal("卖出数量必须是" + lot + "股的整数倍");
            }
        }
        if ("A".equals(a.market) && (price > raisingLimit(s) + 1e-6 || price < limitDown(s) - 1e-6)) {
            throw new Refusal("委托价格超出涨跌停范围");
        }
        Order o = new Order(nextId++, s, type, price, amount, LocalDateTime.now());
        a.orders.add(o);
        if (type == BUY ? price >= s.last : price <= s.last) {
            fill(a, o);
        }
        return o;
    }

    /** Cancels an open order of the account. */
    static synchronized Order cancel(Account a, int orderId) throws Refusal {
        Order o = a.order(orderId);
        if (o == null) {
            throw new Refusal("没有这笔委托");
        }
        if (o.state != OPEN) {
            throw new Refusal(o.state == FILLED ? "委托已成交，不能撤单" : "委托已撤销");
        }
        o.state = CANCELLED;
        return o;
    }

    private static void fill(Account a, Order o) {
        double price = o.security.last;
        double gross = price * o.amount * rate(o.security);
        double fee = gross * FEE_RATE;
        LocalDateTime now = LocalDateTime.now();
        double profit = 0;
        Position p = a.positions.get(o.security);
        if (o.type == BUY) {
            if (p == null) {
                p = new Position(o.security, nextId++, now);
                a.positions.put(o.security, p);
            }
            p.amount += o.amount;
            p.costTotal += gross + fee;
            a.cash -= gross + fee;
        } else {
            double costOfSold = p.costTotal / p.amount * o.amount;
            profit = gross - fee - costOfSold;
            p.costTotal -= costOfSold;
            p.amount -= o.amount;
            if (p.amount == 0) {
                a.positions.remove(o.security);
            }
            a.cash += gross - fee;
        }
        o.state = FILLED;
        o.dealAmount = o.amount;
        o.dealPrice = price;
        a.deals.add(new Deal(nextId++, o, price, o.amount, fee, now, profit));
    }

    /** Deals and orders between two days (yyyyMMdd, either may be empty). */
    static boolean within(LocalDateTime time, String from, String to) {
        String day = time.format(DATE);
        return (from == null || from.isEmpty() || day.compareTo(from) >= 0) && (to == null || to.isEmpty() || day.compareTo(to) <= 0);
    }

    static boolean today(LocalDateTime time) {
        return time.toLocalDate().equals(LocalDateTime.now().toLocalDate());
    }

    static String date(LocalDateTime t) {
        return t.format(DATE);
    }

    static String time(LocalDateTime t) {
        return t.format(TIME);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** A price as the quote servers write it: two decimals (three below 1). */
    static String price(double p) {
        return String.format(Locale.ROOT, Math.abs(p) < 1 && p != 0 ? "%.3f" : "%.2f", p);
    }

    /** The app's market number of a security: 1 SH, 2 SZ, 5 HK, 7 US stock. */
    static int marketId(MarketData.Security s) {
        switch (s.market) {
            case "SH":
                return 1;
            case "SZ":
                return 2;
            case "HK":
                return 5;
            default:
                return 7;
        }
    }

    /** The quote servers' number of a security (the app's "innercode"): the data file's innerCode column. */
    static String innerCode(MarketData.Security s) {
        return s.innerCode;
    }

    static MarketData.Security byInnerCode(String innerCode) {
        return MarketData.byInnerCode(innerCode);
    }

    /** The stock (not an index) of that code; an A-share first where the code is also another market's. */
    static MarketData.Security stock(String code) {
        MarketData.Security found = null;
        for (MarketData.Security s : MarketData.byCode(code)) {
            if (!s.isIndex() && (found == null || "A".equals(marketOf(s)))) {
                found = s;
            }
        }
        return found;
    }
}
