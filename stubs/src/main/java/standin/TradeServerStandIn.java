/*
 * Stand-in for a broker's trade server, which can't be had here: answers, as plainly as the app's code needs, the
 * requests that reach it through StandInServer. Not the real server.
 */
package standin;

final class TradeServerStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        // The broker list (OpenAccountApi.ashx) is AccountOpenStandIn's.
        if (request.host.startsWith("openaccount.") && "/UserRealLogApi.ashx".equals(request.path)
                && "getsecuritydetail".equals(request.params.get("action"))) {
            // The app user's chosen broker (request 269, BrokerTradeHelper.refreshBrokerInfo after login): none
            // chosen here, so no securityId.
            return "{\"action\":\"getsecuritydetail\"}";
        }
        if (request.host.startsWith("tr.") && "/page/v02/tradepage".equals(request.path)) {
            // The Trade tab's home page (request 931, TradeNewHomeBean): its icons, from trade-home.tsv.
            StringBuilder menus = new StringBuilder();
            for (String[] row : Brokers.rows("trade-home.tsv")) {
                menus.append(menus.length() == 0 ? "" : ",").append("{\"text\":\"").append(row[1])
                        .append("\",\"icon\":\"\",\"linkify\":{\"type\":").append(row[0]).append("}}");
            }
            return "{\"menus\":[" + menus + "]}";
        }
        if (request.host.startsWith("trade.") && "/user/reallog.ashx".equals(request.path)) {
            // A page-visit record (BrokerTradeHelper.sendLoginRecord); the app reads nothing back.
            return "{}";
        }
        return null;
    }
}
