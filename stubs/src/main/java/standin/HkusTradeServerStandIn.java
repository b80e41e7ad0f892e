/*
 * Stand-in for the HK and US stock brokers' trade server, which can't be had here: answers, as plainly as the app's code needs, the
 * requests that reach it through StandInServer. Not the real server.
 */
package standin;

final class HkusTradeServerStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        // The HK/US trade tab's header and lists (TradeTabNeedOpenFragment): nothing to show, so
        // every list is empty and every count is 0.
        if ("api2.quote-service.example".equals(request.host) && "/api/StockTendency/TabShow".equals(request.path)) {
            return "{\"data\":{\"bannerList\":[],\"tendencyList\":[],\"etfTendencyList\":[],\"brokerIconList\":[],"
                    + "\"customerList\":[],\"subscribingTotal\":\"0\",\"waitListTotal\":\"0\",\"anPanTotal\":\"0\"}}";
        }
        return null;
    }
}
