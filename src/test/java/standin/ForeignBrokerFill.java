package standin;

/**
 * For tests: the foreign broker's store (ForeignBrokerStore) filled as its sign-in and order stand-ins fill it: a
 * signed-in account of an app user, orders of it, and positions that its orders opened and emptied.
 */
public final class ForeignBrokerFill {

    private ForeignBrokerFill() {
    }

    /** The account of the app user of that user token, signed in: its fund account and a trade token. */
    public static String[] signIn(String niuguToken) {
        ForeignBrokerStore.Account a = ForeignBrokerStore.of(UserServerStandIn.userOf(niuguToken));
        return new String[] {a.id, ForeignBrokerStore.signIn(a)};
    }

    /** An order of the account (B or S; filled at its price, or waiting when none is filled); returns its number. */
    public static long order(String account, String code, String bsType, long quantity, double price, long filled,
            String status, String date, String time) {
        MarketData.Security s = ForeignBrokerStore.stock(code, null);
        ForeignBrokerStore.Order o = new ForeignBrokerStore.Order();
        o.orderNo = ForeignBrokerStore.nextOrderNo();
        o.symbol = s.code;
        o.name = s.name;
        o.market = s.market;
        o.innerCode = s.innerCode;
        o.bsType = bsType;
        o.orderType = "0";
        o.status = status;
        o.date = date;
        o.time = time;
        o.price = price;
        o.execPrice = filled > 0 ? price : 0;
        o.quantity = quantity;
        o.filled = filled;
        ForeignBrokerStore.byId(account).orders.add(o);
        return o.orderNo;
    }

    /** The position the given filled orders (buys, then the sales that emptied it) made, closed; returns its id. */
    public static long closed(String account, long... orderNos) {
        ForeignBrokerStore.Account a = ForeignBrokerStore.byId(account);
        ForeignBrokerStore.Position p = new ForeignBrokerStore.Position();
        p.transID = ForeignBrokerStore.nextTransID();
        for (long no : orderNos) {
            for (ForeignBrokerStore.Order o : a.orders) {
                if (o.orderNo == no) {
                    o.transID = p.transID;
                    p.symbol = o.symbol;
                    p.name = o.name;
                    p.market = o.market;
                    p.innerCode = o.innerCode;
                    p.openDate = p.openDate == null ? o.date : p.openDate;
                    p.cleanDate = o.date;
                    if ("B".equals(o.bsType)) {
                        p.bought += o.filled;
                        p.buyAmount += o.filled * o.execPrice;
                    } else {
                        p.sold += o.filled;
                        p.sellAmount += o.filled * o.execPrice;
                    }
                    p.trades.add(o);
                }
            }
        }
        a.closed.add(p);
        return p.transID;
    }
}
