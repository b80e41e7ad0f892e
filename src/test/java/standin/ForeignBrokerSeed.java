package standin;

/** For tests: what an app user's account at the foreign broker's stand-in holds before the test's steps. */
public final class ForeignBrokerSeed {

    private ForeignBrokerSeed() {
    }

    /** The fund account of the app user of that token. */
    public static String account(String userToken) {
        return ForeignBrokerStore.of(UserServerStandIn.userOf(userToken)).id;
    }

    /** A position of {@code quantity} shares bought at {@code cost}. */
    public static void position(String userToken, String code, long quantity, double cost) {
        MarketData.Security s = ForeignBrokerStore.stock(code, null);
        ForeignBrokerStore.Position p = new ForeignBrokerStore.Position();
        p.transID = ForeignBrokerStore.nextTransID();
        p.symbol = s.code;
        p.name = s.name;
        p.market = s.market;
        p.innerCode = s.innerCode;
        p.quantity = quantity;
        p.cost = cost;
        ForeignBrokerStore.of(UserServerStandIn.userOf(userToken)).positions.put(s.market + ":" + s.code, p);
    }

    /** An order of today waiting at that price. */
    public static void order(String userToken, String code, String bsType, long quantity, double price) {
        MarketData.Security s = ForeignBrokerStore.stock(code, null);
        ForeignBrokerStore.Order o = new ForeignBrokerStore.Order();
        o.orderNo = ForeignBrokerStore.nextOrderNo();
        o.symbol = s.code;
        o.name = s.name;
        o.market = s.market;
        o.innerCode = s.innerCode;
        o.bsType = bsType;
        o.quantity = quantity;
        o.price = price;
        o.date = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        ForeignBrokerStore.of(UserServerStandIn.userOf(userToken)).orders.add(o);
    }

    /** A waiting condition order: buy or sell (B, S) when the price is at or above (1) or at or below (2) that one. */
    public static void condition(String userToken, String code, String bsType, String trigger, double price, long quantity) {
        MarketData.Security s = ForeignBrokerStore.stock(code, null);
        ForeignBrokerStore.Condition c = new ForeignBrokerStore.Condition();
        c.conditionId = ForeignBrokerStore.nextConditionId();
        c.symbol = s.code;
        c.name = s.name;
        c.market = s.market;
        c.innerCode = s.innerCode;
        c.bsType = bsType;
        c.trigger = trigger;
        c.price = price;
        c.quantity = quantity;
        ForeignBrokerStore.of(UserServerStandIn.userOf(userToken)).conditions.add(c);
    }

    /** The trade password the user has set at the broker. */
    public static void tradePassword(String userToken, String password) {
        ForeignBrokerStore.of(UserServerStandIn.userOf(userToken)).tradePassword = password;
    }
}
