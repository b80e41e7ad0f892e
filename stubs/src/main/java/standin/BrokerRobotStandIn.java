/*
 * Stand-in for the T0 robot service (the robot status server, brokerapi's broker/Account and broker/BorkerInfo, and
 * the robot part of a broker's trade server, robot/RobotLogin), which can't be had here: answers the robot's entry
 * and sign-in from the request and the account's books. Not the real service.
 *
 * The robot is offered (isOpen) to every app user; its sign-in is a plain stand-in (a non-empty account and password
 * open the broker account, no password is checked) that gives a strategy token; the session then reports the
 * account's step: 1 (authorize a strategy) until an authorization is kept for it, 2 (the strategy's details) after.
 */
package standin;

import java.util.Map;

final class BrokerRobotStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        if (request.host.startsWith("brokerapi.")) {
            if ("/broker/Account/GetStatus".equals(request.path) || "/broker/BorkerInfo/GetStatus".equals(request.path)) {
                return BrokerTradeStandIn.ok(TradeJson.obj("type", 0, "remark", "", "isOpen", true, "adUrl", ""));
            }
            return null;
        }
        Brokers.Broker broker = Brokers.byHost(request.host);
        if (broker == null || !request.path.startsWith("/robot/")) {
            return null;
        }
        switch (request.path) {
            case "/robot/RobotLogin/loginPage":
                return TradeJson.write(TradeJson.obj("error_no", 0, "error_info", ""));
            case "/robot/RobotLogin/Login": {
                Map<String, String> p = request.params;
                String account = p.getOrDefault("Account", "");
                String token = BrokerAccounts.signIn(broker.id, account, p.getOrDefault("PassWord", ""));
                if (token == null) {
                    return TradeJson.write(TradeJson.obj("error_no", -1, "error_info",
                            account.trim().isEmpty() ? "请输入资金账号" : "请输入交易密码"));
                }
                return TradeJson.write(TradeJson.obj("error_no", 0, "error_info", "", "data", TradeJson.obj(
                        "strategyToken", token, "brokerUserId", account, "isSuccess", step(BrokerAccounts.byAuthorization(token)))));
            }
            case "/robot/RobotLogin/LoginSessionInfo": {
                BrokerAccounts.Account account = BrokerAccounts.byAuthorization(request.params.get("strategyToken"));
                if (account == null) {
                    return BrokerTradeStandIn.refuse(401, "登录已过期，请重新登录");
                }
                return BrokerTradeStandIn.ok(TradeJson.obj("isSuccess", step(account), "userId", account.id, "brokerUserId", account.id));
            }
            default:
                return null;
        }
    }

    /** 1 until the account has authorized a strategy, then 2. */
    private static int step(BrokerAccounts.Account account) {
        return account.store.containsKey("robotAuthorization") ? 2 : 1;
    }
}
