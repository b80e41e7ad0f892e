/*
 * The payments of the stand-ins (ServiceServerStandIn's bills, FinancingServerStandIn's deposits, WealthStandIn's
 * purchases, FundTradeStandIn's fund buys and cash-account charges): the payment SDK
 * stand-ins (Alipay, WeChat Pay, Huawei Pay) answer unpaid, and no request can pay a bill. Only a test's own call
 * (pay) sets one paid, as if its payment had been made.
 */
package standin;

public final class Payments {

    private Payments() {
    }

    /** For a test: the bill (its number, as the app got it) is paid; false when no such unpaid bill. */
    public static boolean pay(String billNo) {
        synchronized (ServiceStore.class) {
            ServiceStore.Order o = ServiceStore.byBill(billNo);
            if (o != null && o.status == 1) {
                ServiceStore.paid(o);
                return true;
            }
        }
        return FinancingStore.payDeposit(billNo) || WealthStandIn.pay(billNo) || FundTradeStandIn.pay(billNo);
    }

    /** The ticket of the user's (token's) latest financing deposit (a bill for Payments.pay), or null. */
    public static String lastDeposit(String userToken) {
        UserStore.User u = UserStore.byToken(userToken);
        return u == null ? null : FinancingStore.lastDeposit(u.id);
    }

    /** The order number of the user's (token's) latest fund buy or charge waiting for its payment, or null. */
    public static String lastFundOrder(String userToken) {
        return FundTradeStandIn.lastUnpaid(userToken);
    }

    /** The bill number of the user's (token's) latest bill for an order of the service, or null. */
    public static String lastBill(String userToken, String productId) {
        UserStore.User u = UserStore.byToken(userToken);
        if (u == null) {
            return null;
        }
        String bill = null;
        for (ServiceStore.Order o : ServiceStore.orders(u.id)) {
            if (o.productId.equals(productId) && !o.billNo.isEmpty()) {
                bill = o.billNo;
            }
        }
        return bill;
    }
}
