/*
 * Stand-in for the T0 robot service (the robot status server, brokerapi's broker/Account and broker/BorkerInfo, and
 * the robot part of a broker's trade server, robot/RobotLogin), which can't be had here: answers the robot's entry
 * and sign-in from the request and the account's books. Not the real service.
 *
 * The robot is offered (isOpen) to every app user; its sign-in is a plain stand-in (a non-empty account and password
 * open the broker account, no password is checked) that gives a strategy token; the session then reports the
 * account's step: 1 (authorize a strategy) until an authorization is kept for it, 2 (the strategy's details) after.
 * Authorizing a strategy: the stocks offered are the account's positions (their available shares, at the market
 * stand-in's last price), the funds its cash (at least 10000 yuan); the trade password is a plain stand-in (any
 * non-empty one); the authorization sent (strategy, funds, stocks) is kept in the account's store. The strategy's
 * details are that authorization: its funds, and its stocks at the market stand-in's last price; nothing has been
 * traded by the robot here, so its earnings are nil; it runs (robotRunState 0) from its authorization on.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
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
                break;
        }
        if (!request.path.startsWith("/robot/Stock/") && !"/robot/RobotStrategy/Get".equals(request.path)) {
            return null;
        }
        Map<String, Object> body = request.body == null || !request.body.trim().startsWith("{") ? null : TradeJson.parseObject(request.body);
        String token = body != null ? BrokerTradeStandIn.text(body.get("strategyToken") != null ? body.get("strategyToken") : body.get("StrategyToken"))
                : request.params.getOrDefault("StrategyToken", request.params.get("strategyToken"));
        BrokerAccounts.Account account = BrokerAccounts.byAuthorization(token);
        if (account == null) {
            return BrokerTradeStandIn.refuse(401, "登录已过期，请重新登录");
        }
        switch (request.path) {
            case "/robot/Stock/GetStockInfo":
                return robot(TradeJson.obj("topText", "", "bottomText", "", "showMinTrustFailed", false, "minTrustFailedText", "",
                        "recommendStockInfo", stocks(account), "notRecommendStockInfo", new ArrayList<>(),
                        "notSupportedStockInfo", new ArrayList<>()));
            case "/robot/Stock/GetAvailableCapital": {
                long cash = account.cash.longValue();
                return robot(TradeJson.obj("availableCapital", cash, "availableCapitalText", String.valueOf(cash),
                        "minAmountOfFunds", MIN_FUNDS, "minAmountOfFundsText", String.valueOf(MIN_FUNDS),
                        "maxAmountOfFunds", cash, "maxAmountOfFundsText", String.valueOf(cash), "upperLimit", 10));
            }
            case "/robot/Stock/CheckTradePassWord":
                return !request.params.getOrDefault("TradePassWord", "").trim().isEmpty()
                        ? robot(TradeJson.obj("result", 0)) : robotRefuse("请输入交易密码");
            case "/robot/Stock/StockSetting":
            case "/robot/Stock/SettingAuthorizationStock": {
                Object funds = body == null ? null : body.get("availableCapital");
                if (funds != null && BrokerTradeStandIn.number(BrokerTradeStandIn.text(funds), 0) < MIN_FUNDS) {
                    return robotRefuse("授权资金不能小于" + MIN_FUNDS + "元");
                }
                Map<String, Object> kept = TradeJson.obj("strategyId", body == null ? "" : BrokerTradeStandIn.text(body.get("strategyId") != null
                        ? body.get("strategyId") : body.get("StrategyId")), "availableCapital", funds, "stockInfo", body == null ? null : body.get("stockInfo"));
                account.store.put("robotAuthorization", kept);
                return robot(TradeJson.obj("result", 0));
            }
            case "/robot/RobotStrategy/Get":
                return details(account);
            default:
                return null;
        }
    }

    private static final int MIN_FUNDS = 10000;

    /** The strategy's details from the authorization kept (error -201 sends the app to authorize first). */
    @SuppressWarnings("unchecked")
    private static String details(BrokerAccounts.Account account) {
        Map<String, Object> kept = (Map<String, Object>) account.store.get("robotAuthorization");
        if (kept == null) {
            return robotRefuse(-201, "请先授权策略");
        }
        List<Object> plan = new ArrayList<>();
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        Object stocks = kept.get("stockInfo");
        for (Object o : stocks instanceof List ? (List<Object>) stocks : new ArrayList<>()) {
            Map<String, Object> stock = (Map<String, Object>) o;
            String code = BrokerTradeStandIn.text(stock.get("stockCode"));
            MarketData.Security s = BrokerAccounts.stock(BrokerTradeStandIn.text(stock.get("exchangeId")), code);
            if (s == null) {
                continue;
            }
            long shares = BrokerTradeStandIn.number(BrokerTradeStandIn.text(stock.get("numberOfShares")), 0);
            java.math.BigDecimal value = BrokerAccounts.last(s).multiply(java.math.BigDecimal.valueOf(shares)).setScale(2, java.math.RoundingMode.HALF_UP);
            total = total.add(value);
            plan.add(TradeJson.obj("id", code, "stockName", s.name, "stockCode", s.code, "marketCapitalization", value.toPlainString(),
                    "marketCapitalizationText", value.toPlainString(), "positionsRadio", "0", "positionsRadioText", "0.00%",
                    "accumulatedIncome", "0.00", "accumulativeTotal", "0", "signalStrengthLevel", 0, "gainAndLossRate", "0.00%",
                    "tradeGainAndLoss", "0.00", "robotStrategyState", 1, "authorizationNumber", String.valueOf(shares)));
        }
        String funds = BrokerTradeStandIn.text(kept.get("availableCapital"));
        return robot(TradeJson.obj("status", 1, "noticeText", "", "strategyId", kept.get("strategyId"), "strategyName", "T+0",
                "updateTime", BrokerAccounts.time(new java.util.Date()), "isPage", false, "text", "", "explainUrl", "", "issueUrl", "",
                "servicePhone", "", "totalMarketCapital", total.toPlainString(),
                "earnings", TradeJson.obj("robotRunState", 0, "accumulatedIncomeRate", "0.00%", "accumulatedIncome", "0.00",
                        "tradeEarning", "0.00", "tradeEarningRate", "0.00%"),
                "authorizedCapital", TradeJson.obj("fundLimit", BrokerTradeStandIn.number(funds, 0), "fundLimitText", funds,
                        "algAuthorizationAmount", funds, "algAuthorizationAmountText", funds),
                "tradePlan", plan, "h5AuthUrl", "", "isTrust", true, "isVerified", true, "verifyText", "",
                "perDayWinRateText", "--", "perMonthWinRateText", "--", "weeklyWinRateText", "--"));
    }

    /** The account's positions with shares available, as the robot's stocks to authorize. */
    private static List<Object> stocks(BrokerAccounts.Account account) {
        List<Object> list = new ArrayList<>();
        for (BrokerAccounts.Position p : account.positions.values()) {
            if (p.available() <= 0) {
                continue;
            }
            double last = BrokerAccounts.last(p.security).doubleValue();
            list.add(TradeJson.obj("stockName", p.security.name, "stockCode", p.security.code, "exchangeId",
                    BrokerAccounts.marketId(p.security), "side", BrokerAccounts.SELL, "numberOfShares", p.available(),
                    "lastPrice", last, "lastPriceText", String.format("%.2f", last), "price", last,
                    "priceText", String.format("%.2f", last), "minTrust", 0, "minTrustText", ""));
        }
        return list;
    }

    /** A robot answer (error_no, error_info, data). */
    private static String robot(Object data) {
        return TradeJson.write(TradeJson.obj("error_no", 0, "error_info", "", "data", data));
    }

    private static String robotRefuse(String why) {
        return robotRefuse(-1, why);
    }

    private static String robotRefuse(int code, String why) {
        return TradeJson.write(TradeJson.obj("error_no", code, "error_info", why));
    }

    /** 1 until the account has authorized a strategy, then 2. */
    private static int step(BrokerAccounts.Account account) {
        return account.store.containsKey("robotAuthorization") ? 2 : 1;
    }
}
