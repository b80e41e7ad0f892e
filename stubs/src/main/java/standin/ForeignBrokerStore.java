/*
 * Stand-in store of the foreign-securities broker behind the app's older HK/US real-account pages (the TradeForeign*
 * pages in their real mode, requests 224-240 to trade.fxbroker.example/nztradeproxy), which can't be had here. Not
 * the broker: what its stand-ins (ForeignBroker*StandIn) keep of each app user's account: the trade password it
 * was given, its cash in HK and US dollars, its positions, orders and closed positions, and the trade tokens of its
 * sign-ins. Prices come from the shared market data (MarketData).
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ForeignBrokerStore {

    /** One app user's account at the broker: one fund account for HK and US stocks. */
    static final class Account {
        final String id;
        final String user;
        /** Null until the user sets a trade password. */
        String tradePassword;
        /** Cash by currency (HKD, USD). */
        final Map<String, Double> cash = new LinkedHashMap<>();
        /** Open positions by "market:symbol" (market HK or US). */
        final Map<String, Position> positions = new LinkedHashMap<>();
        /** Every order, oldest first. */
        final List<Order> orders = new ArrayList<>();
        /** Positions sold to nothing, oldest first. */
        final List<Position> closed = new ArrayList<>();

        Account(String id, String user) {
            this.id = id;
            this.user = user;
            cash.put("HKD", START_HKD);
            cash.put("USD", START_USD);
        }

        /** Condition orders, oldest first. */
        final List<Condition> conditions = new ArrayList<>();
    }

    /** An order: bsType B or S; status as the app's lists show it (see the order stand-in). */
    static final class Order {
        long orderNo;
        String symbol, name, market, innerCode, bsType, orderType, status, date, time;
        double price, execPrice;
        long quantity, filled;
        /** The position the order traded in (its transID), 0 before it trades. */
        long transID;
        /** Why an order failed (status 废单); a failed order stays listed until the user has seen it (request 240). */
        String note;
        boolean seen;
    }

    /** A position in one stock, open or closed, with the trades that built and emptied it. */
    static final class Position {
        long transID;
        String symbol, name, market, innerCode, openDate, cleanDate;
        long quantity;
        /** Average cost of the shares held. */
        double cost;
        double buyAmount, sellAmount;
        long bought, sold;
        final List<Order> trades = new ArrayList<>();
    }

    /** The cash a new account starts with: the broker's opening deposit. */
    static final double START_HKD = 500000, START_USD = 50000;

    private static final Map<String, Account> BY_USER = new LinkedHashMap<>();
    private static final Map<String, Account> BY_ID = new LinkedHashMap<>();
    private static final Map<String, Account> BY_TOKEN = new LinkedHashMap<>();
    private static long nextOrder = 1, nextTrans = 1;

    private ForeignBrokerStore() {
    }

    /** The account of that app user, opened on first use. */
    static synchronized Account of(String user) {
        Account a = BY_USER.get(user);
        if (a == null) {
            a = new Account(String.valueOf(66000001 + BY_USER.size()), user);
            BY_USER.put(user, a);
            BY_ID.put(a.id, a);
        }
        return a;
    }

    /** The account of that fund account number, or null. */
    static synchronized Account byId(String id) {
        return id == null ? null : BY_ID.get(id);
    }

    /** The account a trade token (of a sign-in with the trade password) was given for, or null. */
    static synchronized Account byToken(String token) {
        return token == null ? null : BY_TOKEN.get(token);
    }

    /** A new trade token for a sign-in to that account. */
    static synchronized String signIn(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        BY_TOKEN.put(token, a);
        return token;
    }

    static synchronized long nextOrderNo() {
        return nextOrder++;
    }

    static synchronized long nextTransID() {
        return nextTrans++;
    }

    /** The market of a security as the broker names it: HK or US; null for any other. */
    static String marketOf(MarketData.Security s) {
        return s == null ? null : "HK".equals(s.market) || "US".equals(s.market) ? s.market : null;
    }

    /** The HK or US stock of that code (and market, when one is given), or null. */
    static MarketData.Security stock(String code, String market) {
        for (MarketData.Security s : MarketData.byCode(code == null ? "" : code.trim())) {
            if (!s.isIndex() && marketOf(s) != null && (market == null || market.isEmpty()
                    || market.equalsIgnoreCase(s.market))) {
                return s;
            }
        }
        return null;
    }

    /** When each trade token stops being accepted (milliseconds since the epoch), by token. */
    static final Map<String, Long> EXPIRES = new LinkedHashMap<>();

    /** The account a trade token of that app user's sign-in was given for, while it has not lapsed; else null. */
    static synchronized Account live(String token, String user) {
        Account a = byToken(token);
        Long until = a == null ? null : EXPIRES.get(token);
        return a == null || !a.user.equals(user) || until != null && until < System.currentTimeMillis() ? null : a;
    }

    /**
     * A condition order: buy or sell (bsType B or S) {@code quantity} shares when the last price reaches
     * {@code price} (trigger "1": at or above it; "2": at or below it). Status 0 waiting, 1 triggered, 2 triggered but
     * failed (see note), 3 cancelled.
     */
    static final class Condition {
        long conditionId;
        String symbol, name, market, innerCode, bsType, trigger, status = "0", date, changeDate, note;
        double price;
        long quantity;
    }

    private static long nextCondition = 1;

    static synchronized long nextConditionId() {
        return nextCondition++;
    }
}
