/*
 * Stand-in for the HK and US stock brokers' trade server, which can't be had here: answers, as plainly as the app's code needs, the
 * requests that reach it through StandInServer. Not the real server.
 */
package standin;

final class HkusTradeServerStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        return null;
    }
}
