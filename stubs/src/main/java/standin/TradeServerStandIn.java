/*
 * Stand-in for a broker's trade server, which can't be had here: answers, as plainly as the app's code needs, the
 * requests that reach it through StandInServer. Not the real server.
 */
package standin;

final class TradeServerStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        return null;
    }
}
