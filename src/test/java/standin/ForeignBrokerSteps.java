package standin;

/** What the foreign broker's order stand-in would have left in an account: a position, put into its store. */
public final class ForeignBrokerSteps {

    private ForeignBrokerSteps() {
    }

    /** The app user of that token holds {@code quantity} shares of the HK or US stock at {@code cost}; its transID. */
    public static long holding(String userToken, String code, long quantity, double cost) {
        MarketData.Security s = ForeignBrokerStore.stock(code, null);
        ForeignBrokerStore.Position p = new ForeignBrokerStore.Position();
        p.transID = ForeignBrokerStore.nextTransID();
        p.symbol = s.code;
        p.name = s.name;
        p.market = s.market;
        p.innerCode = s.innerCode;
        p.openDate = "20250102";
        p.quantity = quantity;
        p.cost = cost;
        p.bought = quantity;
        p.buyAmount = quantity * cost;
        ForeignBrokerStore.Order o = new ForeignBrokerStore.Order();
        o.orderNo = ForeignBrokerStore.nextOrderNo();
        o.symbol = s.code;
        o.market = s.market;
        o.bsType = "B";
        o.quantity = o.filled = quantity;
        o.price = o.execPrice = cost;
        o.date = p.openDate;
        o.time = "10:00:00";
        o.transID = p.transID;
        p.trades.add(o);
        ForeignBrokerStore.Account a = ForeignBrokerStore.of(UserServerStandIn.userOf(userToken));
        synchronized (ForeignBrokerStore.class) {
            a.positions.put(s.market + ":" + s.code, p);
            a.orders.add(o);
        }
        return p.transID;
    }
}
