/*
 * Stand-in for the broker trade SDK's server (cn.ixrira: its trade socket and requests), which can't be had here: answers, as plainly as the app's code needs, the
 * requests that reach it through StandInServer. Not the real server.
 */
package standin;

/*
 * What reaches it: the SDK's trade functions (cn.ixrira.data.pkg.trade.TradeManager.sendData) go to
 * the trade site, which with the server setting is this server itself, as
 * POST /trade/<funcid> with a JSON body {"funcid", "head": field names, "data": rows}; so the
 * "host" here is "trade" and the path "/<funcid>". The answer the code reads is
 * {"code", "msg", "result_code", "result_msg", "head", "data"}.
 *
 * Only the login (function 3001, the SDK's login pages) is answered: with a plain refusal
 * (result_code -1), which the login page shows as an alert. Nothing else is answered (404).
 * The SDK keeps no trade socket (TradeManager.initClient only records the choice), and its binary
 * login checks (TradeHead frames) come only from the Nortavo host page, which needs a broker token
 * that can't be had here: those are not answered.
 */
final class IxriraTradeStandIn implements StandInServer.Route {

    /** Login function id of the trade SDK. */
    private static final String FUNC_LOGIN = "/3001";

    @Override
    public String answer(StandInServer.Request request) {
        if ("POST".equals(request.method) && "trade".equals(request.host) && FUNC_LOGIN.equals(request.path)) {
            return "{\"code\":0,\"msg\":\"\",\"result_code\":-1,\"result_msg\":\"登录失败：交易服务器不可用\",\"head\":[],\"data\":[]}";
        }
        return null;
    }
}
