/*
 * Stand-in for a broker's trade server, which can't be had here: answers, as plainly as the app's code needs, the
 * requests that reach it through StandInServer. Not the real server.
 */
package standin;

final class TradeServerStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        if (request.host.startsWith("openaccount.") && "/OpenAccountApi.ashx".equals(request.path)) {
            String action = request.params.get("action");
            if ("GetOpenAccountNewListNew".equals(action)) {
                // The broker list asked for by the broker-select page (request 256, BrokerResolver.parseBrokerOpenData):
                // the brokers of brokers.tsv.
                StringBuilder datas = new StringBuilder();
                for (Brokers.Broker b : Brokers.all()) {
                    datas.append(datas.length() == 0 ? "" : ",").append("{\"securityId\":\"").append(b.id)
                            .append("\",\"securityName\":\"").append(b.name).append("\",\"isuseH5\":\"").append(b.isuseH5)
                            .append("\",\"tradeUrl\":\"").append(b.tradeUrl).append("\",\"isOpenAccount\":\"1\"}");
                }
                return "{\"action\":\"" + action + "\",\"result\":\"1\",\"datas\":[" + datas + "]}";
            }
        }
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
