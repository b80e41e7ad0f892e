/*
 * Stand-in for the services of a broker's trade server beside plain orders (its condition orders, "smartorder", and
 * new-stock subscription), which can't be had here: answers, from the request and the account's books
 * (BrokerAccounts.Account.store), what the trade pages send. Not the real server.
 *
 * Condition orders: the types are the app's own (ConditionSheetType: id and title); an order added is kept as sent
 * (watching, status 1) and listed, read back, changed and cancelled (UpdateSmartOrderStatus); nothing triggers one,
 * as no price moves here; its valid days are the weekdays of a year from the trading day. New stocks: the
 * subscriptions open today are those of the IPO calendar data file (standin/newstock.tsv, shared with the IPO
 * calendar stand-in, on its trading day; none when it is absent); a subscription is kept and listed in the records,
 * at most one a stock, its quantity within the stock's online limit; every account may subscribe on both markets
 * (marketOpenStatus 0, as the new-stock page reads it). The win-lot records list the account's subscriptions with their
 * number and lot days (of the calendar); numbers and lots wait for those days, none of which comes within a run.
 */
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BrokerServicesStandIn implements StandInServer.Route {

    /** The app's condition-order types (ConditionSheetType): id and title. */
    private static final Object[][] CONDITION_TYPES = {
            {3, "定时条件单"}, {5, "限价条件单"}, {6, "止盈止损条件单"}, {4, "定期定投条件单"}, {7, "动态止盈止损条件单"},
            {8, "涨跌幅条件单"}, {9, "涨停条件单"}, {10, "跌停条件单"}};

    @Override
    @SuppressWarnings("unchecked")
    public String answer(StandInServer.Request request) {
        if (Brokers.byHost(request.host) == null) {
            return null;
        }
        String path = request.path;
        if (!path.startsWith("/smartorder/") && !path.startsWith("/v1/TradePage/ipo") && !path.startsWith("/v1/Trade/order/batch")
                && !path.startsWith("/v1/Trade/ipo")) {
            return null;
        }
        BrokerAccounts.Account account = BrokerAccounts.byAuthorization(request.headers.get("authorization"));
        if (account == null) {
            return BrokerTradeStandIn.refuse(401, "登录已过期，请重新登录");
        }
        Map<String, Object> body = TradeJson.parseObject(request.body);
        Map<String, Map<String, Object>> conditions = (Map<String, Map<String, Object>>) account.store
                .computeIfAbsent("conditions", k -> new LinkedHashMap<String, Map<String, Object>>());
        switch (path) {
            case "/smartorder/v1/SmartOrder/GetConfig": {
                List<Object> types = new ArrayList<>();
                for (Object[] t : CONDITION_TYPES) {
                    types.add(TradeJson.obj("smartOrderType", t[0], "title", t[1], "description", ""));
                }
                return BrokerTradeStandIn.ok(TradeJson.obj("problemUrl", "", "instructionsUrl", "", "ruleUrl", "",
                        "smartOrderTypes", types, "reverseRepoDescription", ""));
            }
            case "/smartorder/v1/SmartOrder/GetSmartAgreementInfo":
            case "/smartorder/v1/SmartOrder/GetSmartOrderTips":
                return BrokerTradeStandIn.ok(TradeJson.obj("isShowTip", !Boolean.TRUE.equals(account.store.get("agreed")),
                        "tipMsg", "", "title", "", "content", ""));
            case "/smartorder/v1/SmartOrder/SetUserSmartAgreementStatus":
                account.store.put("agreed", true);
                return BrokerTradeStandIn.ok("");
            case "/smartorder/v1/SmartOrder/GetSmartOrderList":
            case "/smartorder/v1/SmartOrder/GetHistorySmartOrderList": {
                // The list of one state (1 watching, 2 ordered ...), or the history: all but those watching.
                String state = BrokerTradeStandIn.text(body.get("smartOrderStatus"));
                boolean history = path.endsWith("GetHistorySmartOrderList") || state.isEmpty();
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> order : conditions.values()) {
                    String status = BrokerTradeStandIn.text(order.get("smartOrderStatus"));
                    if (history ? !"1".equals(status) : state.equals(status)) {
                        list.add(order);
                    }
                }
                return BrokerTradeStandIn.ok(list);
            }
            case "/smartorder/v1/SmartOrder/UpdateSmartOrderStatus": {
                Map<String, Object> order = conditions.get(BrokerTradeStandIn.text(body.get("smartOrderId")));
                if (order == null) {
                    return BrokerTradeStandIn.refuse(-1, "条件单不存在");
                }
                order.put("smartOrderStatus", BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("smartOrderStatus")), 3));
                return BrokerTradeStandIn.ok("", "message", "条件单已更新");
            }
            case "/v1/TradePage/ipo":
                return BrokerTradeStandIn.ok(openIpos(account));
            case "/v1/Trade/ipo/purchased":
                return BrokerTradeStandIn.ok(new ArrayList<>(((Map<String, Object>) account.store
                        .computeIfAbsent("ipoRecords", k -> new LinkedHashMap<String, Object>())).values()));
            case "/v1/Trade/order/batch":
                return subscribe(account, body);
            case "/smartorder/v1/IPO/GetUserIPOMatchRecords":
                return BrokerTradeStandIn.ok(matchRecords(account, JsonText.intParam(request, "startRowId", 0),
                        Math.max(1, JsonText.intParam(request, "rowCount", 20))));
            case "/smartorder/v1/SmartOrder/GetOneYearWorkingDays":
                return BrokerTradeStandIn.ok(workingDays());
            case "/smartorder/v1/IPO/GetIPOBannerImg":
                return BrokerTradeStandIn.ok(TradeJson.obj("bannerUrl", "", "nodeUrl", "", "isOpen", 0));
            default:
                break;
        }
        if (path.startsWith("/smartorder/v1/SmartOrder/Add") || path.startsWith("/smartorder/v1/SmartOrder/Update")) {
            return keepCondition(account, conditions, path, body);
        }
        if (path.startsWith("/smartorder/v1/SmartOrder/Get")) {
            Map<String, Object> order = conditions.get(BrokerTradeStandIn.text(body.get("smartOrderId")));
            return order == null ? BrokerTradeStandIn.refuse(-1, "条件单不存在") : BrokerTradeStandIn.ok(order);
        }
        return null;
    }

    /** The working days of a year from the trading day on (weekdays), as the valid-date choice reads them. */
    private static List<Object> workingDays() {
        List<Object> days = new ArrayList<>();
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月dd日");
        java.time.LocalDate day = FuturesStandIn.tradingDay();
        for (java.time.LocalDate end = day.plusYears(1); day.isBefore(end); day = day.plusDays(1)) {
            if (day.getDayOfWeek() != java.time.DayOfWeek.SATURDAY && day.getDayOfWeek() != java.time.DayOfWeek.SUNDAY) {
                days.add(day.format(format));
            }
        }
        return days;
    }

    /** A condition order added or changed, kept as the app's TradeConditionOrder. */
    @SuppressWarnings("unchecked")
    private static String keepCondition(BrokerAccounts.Account account, Map<String, Map<String, Object>> conditions,
                                        String path, Map<String, Object> body) {
        Map<String, Object> order;
        if (path.contains("/Update")) {
            order = conditions.get(BrokerTradeStandIn.text(body.get("smartOrderId")));
            if (order == null) {
                return BrokerTradeStandIn.refuse(-1, "条件单不存在");
            }
        } else {
            Map<String, Object> info = body.get("smartOrderInfo") instanceof Map ? (Map<String, Object>) body.get("smartOrderInfo")
                    : new LinkedHashMap<>();
            MarketData.Security s = BrokerAccounts.stock(BrokerTradeStandIn.text(info.get("marketId")), BrokerTradeStandIn.text(info.get("securityId")));
            if (s == null) {
                return BrokerTradeStandIn.refuse(-1, "证券代码不存在");
            }
            String id = account.nextId();
            String now = BrokerAccounts.time(new Date());
            order = TradeJson.obj("smartOrderId", id, "batchNo", id, "orderRef", id, "securityId", s.code,
                    "stockName", s.name, "market", BrokerAccounts.marketId(s), "innercode", BrokerAccounts.innerCode(s),
                    "exchangeId", "0", "side", BrokerTradeStandIn.number(BrokerTradeStandIn.text(info.get("side")), BrokerAccounts.BUY),
                    "orderType", conditionType(path),
                    "smartOrderStatus", 1, "status", 1, "orderStatus", "0", "addTime", now, "lastOrderTime", "",
                    "expireTime", "", "expireTimeText", "", "expireDays", "", "note", "", "offset", "0", "price", "0",
                    "priceType", 0, "priceTypeNote", "", "quantity", "0", "quantityType", 0, "subUserId", account.id,
                    "userId", account.id, "tradeAmt", "0", "tradeQty", "0", "totalQuantity", "0", "totalAmount", "0",
                    "totalTradeAmt", "0", "totalTradeQty", "0", "cancelType", 0, "cancelWaitSeconds", 0);
            conditions.put(id, order);
        }
        // The order's fields as sent: those of the body and of its smartOrderInfo (quantity, prices, valid date ...).
        Map<String, Object> sent = new LinkedHashMap<>(body);
        if (body.get("smartOrderInfo") instanceof Map) {
            sent.putAll((Map<String, Object>) body.get("smartOrderInfo"));
        }
        for (Map.Entry<String, Object> e : sent.entrySet()) {
            if (!(e.getValue() instanceof Map) && !(e.getValue() instanceof List) && !"smartOrderId".equals(e.getKey())) {
                order.put(e.getKey(), e.getValue() instanceof BigDecimal ? BrokerTradeStandIn.text(e.getValue()) : e.getValue());
            }
        }
        return BrokerTradeStandIn.ok(String.valueOf(order.get("smartOrderId")), "message", "条件单已提交");
    }

    /** The condition-order type of an add path (ConditionSheetType's add URLs). */
    private static int conditionType(String path) {
        String[][] names = {{"LimitTime", "3"}, {"LimitPrice", "5"}, {"DynamicStop", "7"}, {"Stop", "6"}, {"Period", "4"},
                {"PercentChange", "8"}, {"UpperLimit", "9"}, {"LowerLimit", "10"}};
        for (String[] n : names) {
            if (path.contains("/Add" + n[0] + "SmartOrder")) {
                return Integer.parseInt(n[1]);
            }
        }
        return 0;
    }

    /** The IPOs of the calendar file whose subscription day is today, as the app's IpoStockData. */
    @SuppressWarnings("unchecked")
    static List<Object> openIpos(BrokerAccounts.Account account) {
        Map<String, Object> records = (Map<String, Object>) account.store.computeIfAbsent("ipoRecords", k -> new LinkedHashMap<String, Object>());
        String today = FuturesStandIn.tradingDay().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        List<Object> list = new ArrayList<>();
        for (String[] row : calendar()) {
            if (row.length < 13 || !"A".equals(row[0]) || !today.equals(row[12])) {
                continue;
            }
            int limit = BrokerTradeStandIn.number(row[8], 0);
            boolean sh = row[1].startsWith("6");
            Object record = records.get(row[2]);
            list.add(TradeJson.obj("exchangeId", 0, "securityId", row[2], "marketId", sh ? 1 : 2, "securityType", 0,
                    "onlineLimit", limit, "price", new BigDecimal(row[6]), "currency", 0, "symbol", row[3],
                    "underlyingSecurityId", row[1], "underlyingSymbol", row[3], "minVolume", 500, "volumeUnit", 500,
                    "purchasedQuantity", record == null ? 0 : ((Map<String, Object>) record).get("purchasedQuantity"),
                    "marketType", sh ? 1 : 2, "marketTypeMark", row[4], "isCheck", 0, "purchaseNum", limit, "side", 73,
                    "priceType", 4, "quantity", limit, "timeCondition", 0, "quantityCondition", 0, "msg", "",
                    "marketOpenStatus", 0, "suggest", 0, "suggestText", ""));
        }
        return list;
    }

    /** Subscriptions (the batch of orders the new-stock page sends): each open IPO once, within its limit. */
    @SuppressWarnings("unchecked")
    static String subscribe(BrokerAccounts.Account account, Map<String, Object> body) {
        Map<String, Object> records = (Map<String, Object>) account.store.computeIfAbsent("ipoRecords", k -> new LinkedHashMap<String, Object>());
        List<Object> succeeded = new ArrayList<>();
        List<Object> failed = new ArrayList<>();
        Object orders = body.get("orders");
        for (Object item : orders instanceof List ? (List<Object>) orders : new ArrayList<>()) {
            Map<String, Object> order = (Map<String, Object>) item;
            String code = BrokerTradeStandIn.text(order.get("securityId"));
            int quantity = BrokerTradeStandIn.number(BrokerTradeStandIn.text(order.get("quantity")), 0);
            Map<String, Object> ipo = null;
            for (Object o : openIpos(account)) {
                if (code.equals(((Map<String, Object>) o).get("securityId"))) {
                    ipo = (Map<String, Object>) o;
                }
            }
            Map<String, Object> result = new LinkedHashMap<>(ipo == null ? TradeJson.obj("securityId", code) : ipo);
            String refusal = ipo == null ? "该证券不在申购期" : records.containsKey(code) ? "已申购，不能重复申购"
                    : quantity <= 0 || quantity % 500 != 0 || quantity > (Integer) ipo.get("onlineLimit") ? "申购数量不正确" : null;
            if (refusal != null) {
                result.put("msg", refusal);
                failed.add(result);
                continue;
            }
            String day = FuturesStandIn.tradingDay().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            Map<String, Object> record = TradeJson.obj("exchangeId", 0, "securityId", code, "marketId", ipo.get("marketId"),
                    "securityType", 0, "price", ipo.get("price"), "currency", 0, "symbol", ipo.get("symbol"),
                    "underlyingSecurityId", ipo.get("underlyingSecurityId"), "underlyingSymbol", ipo.get("symbol"),
                    "purchasedQuantity", quantity, "purchasedDay", day, "numberDay", day, "shareHolderId", account.id,
                    "beginNumber", "", "volume", String.valueOf(quantity / 500), "matchNumberDay", "", "matchNumberVolume", 0,
                    "isPublishedMatchNumber", false, "isPublishedNumber", false, "purchsedNoticeText", "");
            records.put(code, record);
            result.put("purchasedQuantity", quantity);
            result.put("msg", "申购已提交");
            succeeded.add(result);
        }
        return TradeJson.write(TradeJson.obj("code", 0, "message", "申购已提交" + succeeded.size() + "只",
                "succeedOrders", succeeded, "failedOrders", failed));
    }

    /**
     * The account's win-lot records (AutoMakeNewRecordEntity), one a subscription after startRowId: numbers are given
     * the trading day after the subscription and the lots drawn on the calendar's lot day; until then both wait.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> matchRecords(BrokerAccounts.Account account, int after, int count) {
        Map<String, Object> records = (Map<String, Object>) account.store.computeIfAbsent("ipoRecords", k -> new LinkedHashMap<String, Object>());
        List<Object> list = new ArrayList<>();
        int rowId = 0;
        for (Object o : records.values()) {
            Map<String, Object> r = (Map<String, Object>) o;
            if (++rowId <= after || list.size() == count) {
                continue;
            }
            String lotDay = "";
            for (String[] row : calendar()) {
                if (row.length > 13 && row[2].equals(r.get("securityId"))) {
                    lotDay = row[13];
                }
            }
            java.time.LocalDate day = java.time.LocalDate.parse((String) r.get("purchasedDay"), java.time.format.DateTimeFormatter.BASIC_ISO_DATE).plusDays(1);
            while (day.getDayOfWeek().getValue() > 5) {
                day = day.plusDays(1);
            }
            list.add(TradeJson.obj("rowId", String.valueOf(rowId), "securityId", r.get("securityId"),
                    "securityName", r.get("symbol"), "applyDay", r.get("purchasedDay"), "applyPrice", String.valueOf(r.get("price")),
                    "applyText", r.get("purchasedQuantity") + "股", "getNumberDay", day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE),
                    "beginNumberIDText", "待配号", "numberVolume", String.valueOf(r.get("volume")), "matchNumber_day", lotDay,
                    "hasMatchNumber", 0, "hasMatchNumberText", "待公布", "marketType", r.get("marketId")));
        }
        return list;
    }

    private static List<String[]> calendar() {
        return Brokers.class.getResource("newstock.tsv") == null ? new ArrayList<>() : Brokers.rows("newstock.tsv");
    }
}
