/*
 * Stand-in for the T0 robot service (the robot status server, brokerapi's broker/Account and broker/BorkerInfo, and
 * the robot part of a broker's trade server, robot/RobotLogin), which can't be had here: answers the robot's entry
 * and sign-in from the request and the account's books. Not the real service.
 *
 * The robot is offered (isOpen) to every app user, and its entry's customer-service report (stq's
 * t0/api/Customer/RobotDataCustomerService) is kept for its user; its sign-in is a plain stand-in (a non-empty account and password
 * open the broker account, no password is checked) that gives a strategy token; the session then reports the
 * account's step: 1 (authorize a strategy) until an authorization is kept for it, 2 (the strategy's details) after.
 * Authorizing a strategy: the stocks offered are the account's positions (their available shares, at the market
 * stand-in's last price), the funds its cash (at least 10000 yuan); the trade password is a plain stand-in (any
 * non-empty one); the authorization sent (strategy, funds, stocks) is kept in the account's store. The strategy's
 * details are that authorization: its funds, and its stocks at the market stand-in's last price; nothing has been
 * traded by the robot here, so its earnings are nil; it runs (robotRunState 0) from its authorization on.
 * Past the authorization: the funds assigned (SettingAvailableCapital, within the account's cash and at least 10000
 * yuan) replace the authorization's; the trade plan is one row per authorized stock, with the shares authorized
 * (SettingAuthorizationNumber, at most the stock's available shares) and its state (SettingSingleStrategyState: 3
 * pause, 4 resume, 1 delete; SettingStrategyState the same for the whole strategy, whose delete drops the
 * authorization); a plan's records are the account's orders in its stocks, newest first, 20 a page after the last row
 * id sent. The open status (IsHoliday) refuses on Saturdays and Sundays. The instructions page is the app's own
 * intraday explanation page (DayTradeConstants.intradayExplainUrl).
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BrokerRobotStandIn implements StandInServer.Route {

    /** The robot entry's customer-service reports (RobotDataCustomerService), by app user. */
    private static final Map<String, Map<String, Object>> REPORTS = new java.util.LinkedHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public String answer(StandInServer.Request request) {
        if (request.host.startsWith("stq.") && "/t0/api/Customer/RobotDataCustomerService".equals(request.path)) {
            // The robot entry's report of its user (encryptMobile, source, userID): kept, one a user, and taken.
            Map<String, Object> report = request.body == null || !request.body.trim().startsWith("{") ? new java.util.LinkedHashMap<>()
                    : TradeJson.parseObject(request.body);
            synchronized (REPORTS) {
                REPORTS.put(BrokerTradeStandIn.text(report.get("userID")), report);
            }
            return BrokerTradeStandIn.ok(BrokerTradeStandIn.text(report.get("userID")));
        }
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
        if ("/robot/RobotStrategy/IsHoliday".equals(request.path)) {
            int day = java.time.LocalDate.now().getDayOfWeek().getValue();
            return day >= 6 ? robotRefuse("非交易日，请在交易日操作") : robot(TradeJson.obj("result", 0));
        }
        if (!request.path.startsWith("/robot/Stock/") && !request.path.startsWith("/robot/RobotStrategy/")) {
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
                break;
        }
        Map<String, String> p = request.params;
        Map<String, Object> kept = (Map<String, Object>) account.store.get("robotAuthorization");
        if (kept == null) {
            return robotRefuse(-201, "请先授权策略");
        }
        List<Map<String, Object>> plan = plan(kept);
        Map<String, Object> stock = null;
        for (Map<String, Object> s : plan) {
            if (BrokerTradeStandIn.text(s.get("stockCode")).equals(p.getOrDefault("Id", p.get("StockCode")))) {
                stock = s;
            }
        }
        switch (request.path) {
            case "/robot/RobotStrategy/status":
                return robot(TradeJson.obj("status", BrokerTradeStandIn.number(BrokerTradeStandIn.text(kept.get("robotRunState")), 0) == 1 ? 1 : 0));
            case "/robot/Stock/SettingAvailableCapital": {
                int funds = BrokerTradeStandIn.number(p.get("AvailableCapital"), -1);
                if (funds < MIN_FUNDS) {
                    return robotRefuse("授权资金不能小于" + MIN_FUNDS + "元");
                }
                if (funds > account.cash.longValue()) {
                    return robotRefuse("授权资金不能大于可用资金");
                }
                kept.put("availableCapital", funds);
                return robot(TradeJson.obj("result", 0));
            }
            case "/robot/RobotStrategy/GetRobotTradePlan": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> s : BrokerTradeStandIn.number(p.get("page"), 1) > 1 ? new ArrayList<Map<String, Object>>() : plan) {
                    rows.add(planRow(account, s));
                }
                return robot(rows);
            }
            case "/robot/RobotStrategy/SettingAuthorizationNumber": {
                if (stock == null) {
                    return robotRefuse("未找到该授权股票");
                }
                BrokerAccounts.Position held = held(account, stock);
                int shares = BrokerTradeStandIn.number(p.get("AuthorizationNumber"), 0);
                if (shares <= 0 || held == null || shares > held.quantity) {
                    return robotRefuse("授权数量不能大于持仓数量");
                }
                stock.put("numberOfShares", shares);
                return robot(TradeJson.obj("result", 0));
            }
            case "/robot/RobotStrategy/SettingSingleStrategyState":
            case "/robot/RobotStrategy/SettingStrategyState": {
                int state = BrokerTradeStandIn.number(p.get("State"), -1);
                boolean single = request.path.endsWith("SingleStrategyState");
                if (single && stock == null || state != 1 && state != 3 && state != 4) {
                    return robotRefuse("操作失败");
                }
                if (state == 1) {
                    if (single) {
                        plan.remove(stock);
                    } else {
                        account.store.remove("robotAuthorization");
                    }
                } else {
                    (single ? stock : kept).put("robotRunState", state == 3 ? 3 : 0);
                }
                return robot(TradeJson.obj("result", 0, "state", state == 4 ? 0 : state,
                        "stateText", state == 1 ? "删除成功" : state == 3 ? "已暂停" : "已恢复"));
            }
            case "/robot/RobotStrategy/GetRobotTradeByStrategyId":
                return robot(records(account, plan, null, p.getOrDefault("LastRowId", "")));
            case "/robot/RobotStrategy/GetRobotTradeHis":
                if (stock == null) {
                    return robotRefuse("未找到该授权股票");
                }
                return robot(TradeJson.obj("tradePlan", planRow(account, stock),
                        "tradeHis", records(account, plan, BrokerTradeStandIn.text(stock.get("stockCode")), p.getOrDefault("LastRowId", ""))));
            default:
                return null;
        }
    }

    /** The authorized stocks kept (each a map of stockCode, exchangeId, numberOfShares and its robotRunState). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> plan(Map<String, Object> kept) {
        Object stocks = kept.get("stockInfo");
        if (!(stocks instanceof List)) {
            stocks = new ArrayList<>();
            kept.put("stockInfo", stocks);
        }
        return (List<Map<String, Object>>) stocks;
    }

    /** The position of an authorized stock (positions are kept by market and code). */
    private static BrokerAccounts.Position held(BrokerAccounts.Account account, Map<String, Object> stock) {
        MarketData.Security s = BrokerAccounts.stock(BrokerTradeStandIn.text(stock.get("exchangeId")), BrokerTradeStandIn.text(stock.get("stockCode")));
        return s == null ? null : account.positions.get(s.market + s.code);
    }

    /** One trade plan row: the stock authorized, its shares, its state; nothing traded, so no earnings. */
    private static Map<String, Object> planRow(BrokerAccounts.Account account, Map<String, Object> stock) {
        String code = BrokerTradeStandIn.text(stock.get("stockCode"));
        MarketData.Security s = BrokerAccounts.stock(BrokerTradeStandIn.text(stock.get("exchangeId")), code);
        BrokerAccounts.Position held = s == null ? null : account.positions.get(s.market + s.code);
        int shares = BrokerTradeStandIn.number(BrokerTradeStandIn.text(stock.get("numberOfShares")), 0);
        return TradeJson.obj("id", code, "minAvailable", 100, "maxAvailable", held == null ? 0 : held.quantity,
                "stockName", s == null ? code : s.name, "stockCode", code, "exchangeId", BrokerTradeStandIn.text(stock.get("exchangeId")),
                "accumulatedIncomeRate", "0.00%", "tradeEarning", "0.00", "countEarningsRate", "0.00%",
                "robotRunState", BrokerTradeStandIn.number(BrokerTradeStandIn.text(stock.get("robotRunState")), 0),
                "authorizationCopies", shares, "stockNum", shares, "signalStrengthLevel", 0,
                "openInterest", held == null ? 0 : held.quantity);
    }

    /** The account's orders in the plan's stocks (or in one of them), newest first, 20 after the row id given. */
    private static List<Object> records(BrokerAccounts.Account account, List<Map<String, Object>> plan, String code, String lastRowId) {
        java.util.Set<String> codes = new java.util.HashSet<>();
        for (Map<String, Object> s : plan) {
            codes.add(BrokerTradeStandIn.text(s.get("stockCode")));
        }
        List<Object> list = new ArrayList<>();
        boolean after = lastRowId == null || lastRowId.isEmpty();
        for (int i = account.orders.size() - 1; i >= 0 && list.size() < 20; i--) {
            BrokerAccounts.Order o = account.orders.get(i);
            if (!after) {
                after = o.id.equals(lastRowId);
                continue;
            }
            if (!"0".equals(o.kind) || !codes.contains(o.security.code) || code != null && !code.equals(o.security.code)) {
                continue;
            }
            java.math.BigDecimal price = o.filled > 0 ? o.filledPrice : o.price;
            String money = price.multiply(java.math.BigDecimal.valueOf(o.quantity)).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
            int state = o.status == BrokerAccounts.FILLED ? 0 : o.status == BrokerAccounts.CANCELLED ? 5 : o.filled > 0 ? 3 : o.open() ? 2 : 1;
            String time = BrokerAccounts.time(o.time);
            list.add(TradeJson.obj("rowId", o.id, "stockName", o.security.name, "securityId", o.security.code,
                    "transactionType", o.side == BrokerAccounts.BUY ? 0 : 1, "count", o.quantity,
                    "referencePrice", price.toPlainString(), "referencePriceText", price.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(),
                    "referMoney", money, "referMoneyText", money, "strategyState", state, "tradeTime", time.substring(11),
                    "tradeDay", time.substring(0, 10), "strategyStateInfo", state == 1 ? "委托未成功" : "", "filled", String.valueOf(o.filled)));
        }
        return list;
    }

    private static final int MIN_FUNDS = 10000;

    /** The app's own intraday (T+0) explanation page. */
    private static final String EXPLAIN_URL = "https://h5.tradeapp.example/multipage/intraday-explain/index.html";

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
                    "tradeGainAndLoss", "0.00", "robotStrategyState", BrokerTradeStandIn.number(BrokerTradeStandIn.text(stock.get("robotRunState")), 0), "authorizationNumber", String.valueOf(shares)));
        }
        String funds = BrokerTradeStandIn.text(kept.get("availableCapital"));
        return robot(TradeJson.obj("status", 1, "noticeText", "", "strategyId", kept.get("strategyId"), "strategyName", "T+0",
                "updateTime", BrokerAccounts.time(new java.util.Date()), "isPage", false, "text", "", "explainUrl", EXPLAIN_URL, "issueUrl", "",
                "servicePhone", "", "totalMarketCapital", total.toPlainString(),
                "earnings", TradeJson.obj("robotRunState", BrokerTradeStandIn.number(BrokerTradeStandIn.text(kept.get("robotRunState")), 0), "accumulatedIncomeRate", "0.00%", "accumulatedIncome", "0.00",
                        "tradeEarning", "0.00", "tradeEarningRate", "0.00%"),
                "authorizedCapital", TradeJson.obj("fundLimit", BrokerTradeStandIn.number(funds, 0), "fundLimitText", funds,
                        "algAuthorizationAmount", funds, "algAuthorizationAmountText", funds),
                "tradePlan", plan, "h5AuthUrl", "", "isTrust", true, "isVerified", true, "verifyText", "",
                "perDayWinRateText", "--", "perMonthWinRateText", "--", "weeklyWinRateText", "--"));
    }

    /** The account's positions with shares available, as the robot's stocks to authorize, each with its match score. */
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
                    "priceText", String.format("%.2f", last), "minTrust", 0, "minTrustText", "", "match", match(p.security)));
        }
        return list;
    }

    /**
     * How well a stock suits intraday T+0 trading, 0 to 100: its day's range against the previous close, a range of 5% or
     * more scoring full.
     */
    static String match(MarketData.Security s) {
        double range = s.prevClose > 0 ? (s.high - s.low) / s.prevClose * 100 : 0;
        return String.valueOf(Math.round(Math.min(100, range * 20)));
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
