/*
 * The paid quant products of the stand-in servers (QuantDataStandIn, QuantServiceStandIn): which user has paid for
 * which product. No request can set it: every user is unpaid unless a test's own call (setPaid) says otherwise, as
 * the payment stand-ins answer unpaid.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

public final class QuantPaid {

    private static final Map<String, String> PAID = new HashMap<>();

    private QuantPaid() {
    }

    /** For a test: the user (its token) has paid for the product until that date (yyyy-MM-dd). */
    public static synchronized void setPaid(String userToken, String product, String until) {
        PAID.put(userToken + "/" + product, until);
    }

    /** For a test: every user unpaid again. */
    public static synchronized void clear() {
        PAID.clear();
    }

    static synchronized boolean isPaid(String userToken, String product) {
        return !userToken.isEmpty() && PAID.containsKey(userToken + "/" + product);
    }

    static synchronized String expiry(String userToken, String product) {
        String until = PAID.get(userToken + "/" + product);
        return until == null ? "" : until;
    }
}
