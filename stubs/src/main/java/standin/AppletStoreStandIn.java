/*
 * Stand-in for the applet store, which can't be had here: answers, as plainly as the app's code needs, the
 * requests that reach it through StandInServer. Not the real server.
 */
package standin;

final class AppletStoreStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        // Nothing reaches the store from the broker screen: the licence check (local, no key) refuses
        // every applet start before any store request is made.
        return null;
    }
}
