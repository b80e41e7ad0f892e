/*
 * Stand-in for a broker's trade server (the trade module's normal-trade API, com.talrevel.trade.normal.net.TradeNormalAPI,
 * at the broker's productBaseUrl), which can't be had here: answers, from the request and the account's books
 * (BrokerAccounts), what the app's trade pages send. Not the real server.
 *
 * Sign-in is a plain stand-in (a non-empty account and password open the account; no password is checked); the
 * trade side keeps what it is sent: orders (filled at MarketData's last price when they can trade, else held until
 * cancelled), positions, cash and bank transfers. Answers are the app's ResWrapper: {"code": 0 or the refusal code,
 * "message", "data", ...}; a request without a valid token is answered code 401 (the app's "login expired").
 */
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class BrokerTradeStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        Brokers.Broker broker = Brokers.byHost(request.host);
        if (broker == null) {
            return null;
        }
        String path = request.path;
        Map<String, Object> body = TradeJson.parseObject(request.body);
        boolean post = "POST".equals(request.method);
        switch (path) {
            case "/v1/Account/CheckLoginDevice":
                // A known device: the login goes on without the new-device check.
                return ok(null, "registerFlag", 1);
            case "/v1/Account/codeLogin": {
                String token = BrokerAccounts.signIn(broker.id, text(body.get("accountId")), text(body.get("accountPwd")));
                if (token == null) {
                    return refuse(-1, text(body.get("accountId")).trim().isEmpty() ? "请输入资金账号" : "请输入交易密码");
                }
                return ok(null, "token", token, "brokerUserId", text(body.get("accountId")), "isOpenReg", true);
            }
            case "/v1/Account/logout":
                BrokerAccounts.signOut(request.headers.get("authorization"));
                return ok(null);
            default:
                break;
        }
        BrokerAccounts.Account account = BrokerAccounts.byAuthorization(request.headers.get("authorization"));
        if (account == null) {
            return path.startsWith("/v1/") || path.startsWith("/smartorder/") ? refuse(401, "登录已过期，请重新登录") : null;
        }
        switch (path) {
            case "/v1/Account/CheckToken":
                return ok(null);
            case "/v1/Trade/position":
                return ok(positions(account, request.params.get("securityId"), number(request.params.get("count"), -1)));
            case "/v1/Trade/asset":
                return ok(assets(account));
            case "/v1/TradePage/NavigationPage":
                return ok(menu());
            case "/v1/TradePage/main/noticeText":
                return ok(new ArrayList<>());
            case "/v1/Trade/order/type":
                return ok(saleTypes());
            case "/v1/Trade/order":
            case "/v1/Trade/after/order":
                if (post) {
                    return place(account, body);
                }
                return ok(orders(account, "1".equals(request.params.get("cancelStatus")), null));
            case "/v1/Trade/order/history":
                return ok(orders(account, false, request.params));
            case "/v1/Trade/transaction":
            case "/v1/Trade/after/transaction":
                return ok(deals(account, null));
            case "/v1/Trade/transaction/history":
                return ok(deals(account, request.params));
            case "/v1/Trade/order/plan":
                return ok(new ArrayList<>());
            case "/v1/Trade/CancelOrder":
            case "/v1/Trade/CancelAfterOrder": {
                String refusal = BrokerAccounts.cancel(account, text(body.get("orderId")));
                return refusal == null ? ok("撤单已提交", "message", "撤单已提交") : refuse(-1, refusal);
            }
            case "/v1/Trade/order/clearance":
                return clearance(account, body);
            case "/v1/Trade/fund/balance":
                return ok(bankInfo(account));
            case "/v1/Trade/bank/balance":
                return ok(null, "balance", account.bank, "isQueryableTime", true);
            case "/v1/Trade/transferfund": {
                int direction = number(text(body.get("direction")), 0);
                String refusal = BrokerAccounts.transfer(account, direction, decimal(body.get("amount")));
                return refusal == null ? ok("转账已提交", "message", "转账已提交") : refuse(-1, refusal);
            }
            case "/v1/Trade/transfer/detail":
                return ok(transfers(account));
            case "/v1/Trade/CheckRegistration":
                return ok(true);
            default:
                return null;
        }
    }

    private static String place(BrokerAccounts.Account account, Map<String, Object> body) {
        MarketData.Security s = BrokerAccounts.stock(text(body.get("marketId")), text(body.get("securityId")));
        try {
            BrokerAccounts.Order order = BrokerAccounts.place(account, s, number(text(body.get("side")), 0),
                    number(text(body.get("priceType")), 0), decimal(body.get("price")), number(text(body.get("quantity")), 0));
            return ok(entity(account, order, null), "message", order.status == BrokerAccounts.FILLED ? "委托已成交" : "委托已提交");
        } catch (BrokerAccounts.Refusal refusal) {
            return refuse(refusal.code, refusal.getMessage());
        }
    }

    /** One-key clear (NormalBatchPositionInfo orders): a market sell of the quantity given for each stock. */
    @SuppressWarnings("unchecked")
    private static String clearance(BrokerAccounts.Account account, Map<String, Object> body) {
        List<Object> succeeded = new ArrayList<>();
        List<Object> failed = new ArrayList<>();
        Object orders = body.get("orders");
        for (Object item : orders instanceof List ? (List<Object>) orders : new ArrayList<>()) {
            Map<String, Object> order = item instanceof Map ? (Map<String, Object>) item : new java.util.HashMap<>();
            MarketData.Security s = BrokerAccounts.stock(null, text(order.get("securityId")));
            Map<String, Object> result = TradeJson.obj("marketId", s == null ? "" : BrokerAccounts.marketId(s),
                    "exchangeId", "0", "securityId", text(order.get("securityId")), "msg", "委托已提交");
            try {
                BrokerAccounts.place(account, s, BrokerAccounts.SELL, 1, null, number(text(order.get("quantity")), 0));
                succeeded.add(result);
            } catch (BrokerAccounts.Refusal refusal) {
                result.put("msg", refusal.getMessage());
                failed.add(result);
            }
        }
        return ok(TradeJson.obj("succeedOrders", succeeded, "failedOrders", failed), "message",
                "清仓委托已提交" + succeeded.size() + "笔" + (failed.isEmpty() ? "" : "，未成功" + failed.size() + "笔"));
    }

    private static List<Object> positions(BrokerAccounts.Account account, String securityId, int count) {
        List<Object> list = new ArrayList<>();
        for (BrokerAccounts.Position p : account.positions.values()) {
            if (securityId != null && !securityId.isEmpty() && !securityId.equals(p.security.code)) {
                continue;
            }
            if (count > 0 && list.size() >= count) {
                break;
            }
            list.add(entity(account, null, p));
        }
        return list;
    }

    private static List<Object> orders(BrokerAccounts.Account account, boolean cancellable, Map<String, String> range) {
        List<Object> list = new ArrayList<>();
        for (int i = account.orders.size() - 1; i >= 0; i--) {
            BrokerAccounts.Order o = account.orders.get(i);
            if ((cancellable && !o.open()) || !inRange(o.time, range)) {
                continue;
            }
            list.add(entity(account, o, null));
        }
        return list;
    }

    private static List<Object> deals(BrokerAccounts.Account account, Map<String, String> range) {
        List<Object> list = new ArrayList<>();
        for (int i = account.deals.size() - 1; i >= 0; i--) {
            BrokerAccounts.Deal d = account.deals.get(i);
            if (!inRange(d.time, range)) {
                continue;
            }
            Map<String, Object> e = entity(account, d.order, null);
            BigDecimal turnover = d.price.multiply(BigDecimal.valueOf(d.quantity));
            e.put("transactionId", d.id);
            e.put("price", d.price);
            e.put("priceText", d.price.toPlainString());
            e.put("filledPrice", d.price);
            e.put("filledQuantity", String.valueOf(d.quantity));
            e.put("turnover", turnover);
            e.put("turnoverText", turnover.toPlainString());
            e.put("executionTime", BrokerAccounts.time(d.time));
            list.add(e);
        }
        return list;
    }

    /** A history list's dates (startTime, endTime as yyyyMMdd), when given. */
    private static boolean inRange(Date time, Map<String, String> range) {
        if (range == null) {
            return true;
        }
        String day = BrokerAccounts.day(time);
        String start = range.get("startTime");
        String end = range.get("endTime");
        return (start == null || start.isEmpty() || day.compareTo(start) >= 0) && (end == null || end.isEmpty() || day.compareTo(end) <= 0);
    }

    /** The app's TradeNormalTradeEntity for an order (with its stock) or a position. */
    static Map<String, Object> entity(BrokerAccounts.Account account, BrokerAccounts.Order order, BrokerAccounts.Position position) {
        MarketData.Security s = order != null ? order.security : position.security;
        BigDecimal last = BrokerAccounts.last(s);
        Date time = order != null ? order.time : new Date();
        Map<String, Object> e = TradeJson.obj("exchangeId", "0", "securityId", s.code, "symbol", s.name,
                "marketId", BrokerAccounts.marketId(s), "lastPrice", last, "lastPriceText", last.toPlainString(),
                "accountId", account.id, "fundAccountId", account.id, "offset", 0, "note", "", "isChecked", false,
                "insertTime", BrokerAccounts.time(time), "addTime", BrokerAccounts.time(time),
                "executionTime", BrokerAccounts.time(time), "cancelTime", BrokerAccounts.time(time),
                "transactionId", "", "isStrategySecurity", 0, "title", "", "description", "", "ranksText", "",
                "strategySecurityTotalCountText", "", "annualizedReturnText", "", "matchScoreText", "", "star", 0, "isFit", 0);
        if (order != null) {
            BigDecimal turnover = order.filledPrice.multiply(BigDecimal.valueOf(order.filled));
            e.putAll(TradeJson.obj("side", order.side, "sideDesc", order.side == BrokerAccounts.BUY ? "买入" : "卖出",
                    "price", order.price, "priceText", order.price.toPlainString(), "quantity", String.valueOf(order.quantity),
                    "available", "0", "marketValue", turnover, "marketValueText", turnover.toPlainString(),
                    "profit", "0", "profitText", "0.00", "profitPercent", "0", "profitPercentText", "0.00%",
                    "rowId", order.id, "orderId", order.id, "brokerOrderId", order.id, "canCancel", order.open(),
                    "priceType", order.priceType, "filledQuantity", String.valueOf(order.filled),
                    "frozenQuantity", String.valueOf(order.open() ? order.quantity : 0), "filledPrice", order.filledPrice,
                    "turnover", turnover, "turnoverText", turnover.toPlainString(), "status", order.status,
                    "OrderStatusDesc", status(order.status)));
            if (order.cancelTime != null) {
                e.put("cancelTime", BrokerAccounts.time(order.cancelTime));
            }
        } else {
            BigDecimal quantity = BigDecimal.valueOf(position.quantity);
            BigDecimal value = last.multiply(quantity);
            BigDecimal costPrice = position.quantity == 0 ? BigDecimal.ZERO : position.cost.divide(quantity, 3, RoundingMode.HALF_UP);
            BigDecimal profit = value.subtract(position.cost);
            BigDecimal percent = position.cost.signum() == 0 ? BigDecimal.ZERO
                    : profit.multiply(BigDecimal.valueOf(100)).divide(position.cost, 2, RoundingMode.HALF_UP);
            e.putAll(TradeJson.obj("side", BrokerAccounts.BUY, "sideDesc", "", "price", costPrice,
                    "priceText", costPrice.toPlainString(), "quantity", String.valueOf(position.quantity),
                    "available", String.valueOf(position.available()), "marketValue", value, "marketValueText", value.toPlainString(),
                    "profit", profit, "profitText", profit.toPlainString(), "profitPercent", percent,
                    "profitPercentText", percent.toPlainString() + "%", "rowId", s.market + s.code, "orderId", "",
                    "brokerOrderId", "", "canCancel", false, "priceType", 0, "filledQuantity", "0",
                    "frozenQuantity", String.valueOf(position.frozen), "filledPrice", "0", "turnover", "0",
                    "turnoverText", "0.00", "status", 0, "OrderStatusDesc", ""));
        }
        return e;
    }

    static String status(int status) {
        switch (status) {
            case BrokerAccounts.REPORTED:
                return "已报";
            case BrokerAccounts.CANCELLED:
                return "已撤";
            case BrokerAccounts.FILLED:
                return "已成";
            default:
                return "";
        }
    }

    /** The app's TradeNormalAssetsInfo: cash, positions at the last price, and profit since the account opened. */
    static Map<String, Object> assets(BrokerAccounts.Account account) {
        BigDecimal value = account.marketValue();
        BigDecimal cost = BigDecimal.ZERO;
        BigDecimal today = BigDecimal.ZERO;
        for (BrokerAccounts.Position p : account.positions.values()) {
            cost = cost.add(p.cost);
            today = today.add(BrokerAccounts.last(p.security).subtract(BrokerAccounts.money(p.security.prevClose))
                    .multiply(BigDecimal.valueOf(p.quantity)));
        }
        BigDecimal positionProfit = value.subtract(cost);
        BigDecimal total = account.total();
        BigDecimal month = positionProfit.add(account.realized);
        return TradeJson.obj("currency", 0, "available", account.cash, "availableText", account.cash.toPlainString(),
                "withdrawable", account.cash, "withdrawableText", account.cash.toPlainString(),
                "totalAssetText", total.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "positionMarketValue", value, "positionMarketValueText", value.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "positionProfit", positionProfit, "positionProfitText", positionProfit.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "positionProfitPercent", percent(positionProfit, cost), "positionProfitPercentText", percent(positionProfit, cost) + "%",
                "currentProfit", today, "currentProfitText", today.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "currentProfitPercent", percent(today, total), "currentProfitPercentText", percent(today, total) + "%",
                "monthProfit", month, "monthProfitText", month.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "monthProfitPercent", percent(month, total), "monthProfitPercentText", percent(month, total) + "%",
                "notice", "", "positionCount", String.valueOf(account.positions.size()), "profitText", "",
                "useAmountText", account.cash.toPlainString());
    }

    private static String percent(BigDecimal part, BigDecimal whole) {
        return whole.signum() == 0 ? "0.00" : part.multiply(BigDecimal.valueOf(100)).divide(whole, 2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The bank card (TradeBankAccountEntity): available and balance are the card's, withdrawable the broker cash. */
    static Map<String, Object> bankInfo(BrokerAccounts.Account account) {
        return TradeJson.obj("currency", 0, "fundAccountId", account.id, "bankIdStr", "1", "bankName", "存管银行",
                "bankAccountId", "6222" + String.format("%012d", Math.abs((long) account.id.hashCode()) % 1000000000000L),
                "available", account.bank, "availableText", account.bank.toPlainString(),
                "withdrawable", account.cash, "withdrawableText", account.cash.toPlainString(), "balance", account.bank,
                "departmentId", "", "bankToBrokerShowPwd", false, "qryBalanceShowPwd", false);
    }

    static List<Object> transfers(BrokerAccounts.Account account) {
        List<Object> list = new ArrayList<>();
        for (int i = account.transfers.size() - 1; i >= 0; i--) {
            BrokerAccounts.Transfer t = account.transfers.get(i);
            String time = BrokerAccounts.time(t.time);
            list.add(TradeJson.obj("rowId", t.id, "operateId", t.id, "fundAccountId", account.id, "currency", 0,
                    "bankId", 1, "bankAccountId", "", "direction", t.direction, "amount", t.amount,
                    "amountText", t.amount.toPlainString(), "balance", t.balanceAfter.toPlainString(), "statusMsg", "成功",
                    "operateTime", time, "date", time.substring(0, 10), "time", time.substring(11), "bankName", "存管银行"));
        }
        return list;
    }

    /** The order types of an A-share stock: a limit order, or a market order at the best prices. */
    private static List<Object> saleTypes() {
        List<Object> list = new ArrayList<>();
        list.add(TradeJson.obj("name", "限价委托", "priceType", 0, "timeCondition", 0, "quantityCondition", 0, "noticeText", ""));
        list.add(TradeJson.obj("name", "市价委托", "priceType", 1, "timeCondition", 0, "quantityCondition", 0, "noticeText", ""));
        return list;
    }

    /** The button groups of broker-menu.tsv (NormalNavigationsInfo), group 0 the account page's menu. */
    private static List<Object> menu() {
        Map<String, Map<String, Object>> groups = new java.util.LinkedHashMap<>();
        for (String[] row : Brokers.rows("broker-menu.tsv")) {
            Map<String, Object> group = groups.computeIfAbsent(row[0], k -> TradeJson.obj("navigationType", Integer.parseInt(k),
                    "sort", groups.size(), "title", "", "navigationBtns", new ArrayList<>()));
            if (row[1].isEmpty()) {
                group.put("title", row[2]);
                continue;
            }
            @SuppressWarnings("unchecked")
            List<Object> buttons = (List<Object>) group.get("navigationBtns");
            buttons.add(TradeJson.obj("imgUrl", "", "navigationBtnType", Integer.parseInt(row[1]), "sort", buttons.size(),
                    "subTitile", "", "subTitileValues", new ArrayList<>(), "title", row[2], "h5Url", null));
        }
        return new ArrayList<>(groups.values());
    }

    static String ok(Object data, Object... extra) {
        Map<String, Object> answer = TradeJson.obj("code", 0, "message", "", "success", true, "data", data);
        for (int i = 0; i + 1 < extra.length; i += 2) {
            answer.put(String.valueOf(extra[i]), extra[i + 1]);
        }
        return TradeJson.write(answer);
    }

    static String refuse(int code, String message) {
        return TradeJson.write(TradeJson.obj("code", code, "message", message, "success", false));
    }

    static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).stripTrailingZeros().toPlainString();
        }
        return value.toString();
    }

    static BigDecimal decimal(Object value) {
        try {
            return value == null ? null : new BigDecimal(text(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : new BigDecimal(value).intValue();
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
