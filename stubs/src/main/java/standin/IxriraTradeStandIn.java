/*
 * Stand-in for the broker trade SDK's server (cn.ixrira: its trade socket and requests), which can't be had here: answers, as plainly as the app's code needs, the
 * requests that reach it through StandInServer. Not the real server.
 */
package standin;

final class IxriraTradeStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        return null;
    }
}
