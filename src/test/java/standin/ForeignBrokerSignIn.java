package standin;

/**
 * For tests of the foreign broker's real-account pages: a sign-in to the broker account of the app user signed in with
 * that user token, as the broker's sign-in (request 232) gives it once the trade password is right.
 */
public final class ForeignBrokerSignIn {

    private ForeignBrokerSignIn() {
    }

    /** The account's fund account number and a new trade token. */
    public static String[] signIn(String userToken) {
        ForeignBrokerStore.Account a = ForeignBrokerStore.of(UserServerStandIn.userOf(userToken));
        synchronized (ForeignBrokerStore.class) {
            a.tradePassword = a.tradePassword == null ? "Trade1234" : a.tradePassword;
        }
        return new String[]{a.id, ForeignBrokerStore.signIn(a)};
    }
}
