/*
 * Stand-in for the services of a broker's trade server beside plain orders (its condition orders, "smartorder", and
 * new-stock subscription), which can't be had here: answers, from the request and the account's books
 * (BrokerAccounts.Account.store), what the trade pages send. Not the real server.
 *
 * Condition orders: the types are the app's own (ConditionSheetType: id and title); an order added is checked as a
 * normal order (a buy in lots of 100, its prices within the day's limits) and kept as sent
 * (watching, status 1), its trigger fields under speicalData and its valid date as its text, and listed, read back,
 * changed and cancelled (UpdateSmartOrderStatus); nothing triggers one,
 * as no price moves here; its valid days are the weekdays of a year from the trading day. New stocks: the
 * subscriptions open today are those of the IPO calendar data file (standin/newstock.tsv, shared with the IPO
 * calendar stand-in, on its trading day; none when it is absent); a subscription is kept and listed in the records,
 * at most one a stock, its quantity within the stock's online limit; every account may subscribe on both markets
 * (marketOpenStatus 0, as the new-stock page reads it). The win-lot records list the account's subscriptions with their
 * number and lot days (of the calendar); numbers and lots wait for those days, none of which comes within a run; the
 * subscription records list the same. Convertible bonds: those open today are the rows of standin/newbond.tsv on
 * the trading day, subscribed through the same batch of orders and kept apart (conBondRecords), which the bond
 * records (IPOConBond) list alike. The quota is counted from the stocks held (ipoQuota); the auto-subscription
 * settings (the whole switch, each board's, each new stock's; for bonds the whole switch, each market's, each
 * bond's) are kept per account as sent and read back with the calendar's new stocks of each board, or the new bonds
 * of each market from today on. Reverse repos: the repos of the market data (bonds.tsv) with their yield and the interest on
 * ten thousand, and the account's cash to lend; a lend (in whole thousands of yuan, within the cash) takes the cash
 * and is kept (repoLends) and listed in the own records (due ones, those whose cash came back usable, under status 2;
 * none comes due within a run, so the income earned stays 0) and among the orders, each filled when sent (none can be
 * cancelled); the auto tab lists the account's auto settings (repoAutoSettings; none is made here) and no execution.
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

    /** The trigger fields of a condition order (the app's SpeicalData), kept under speicalData as the app reads them. */
    private static final String[] SPECIAL_FIELDS = {"triggerTime", "triggerPrice", "startDay", "stopDay", "orderTime",
            "stopFlag", "stopProfitPrice", "stopChangeType", "stopChangeValue", "initStopLosePrice", "percentChange",
            "monitorDirection", "lowerLimitPriceType", "upperLimitPriceType", "stopLosePrice"};

    @Override
    @SuppressWarnings("unchecked")
    public String answer(StandInServer.Request request) {
        if (Brokers.byHost(request.host) == null) {
            return null;
        }
        String path = request.path;
        if (!path.startsWith("/smartorder/") && !path.startsWith("/v1/TradePage/ipo") && !path.startsWith("/v1/TradePage/IpoConBond")
                && !path.startsWith("/v1/Trade/order/batch")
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
            case "/v1/TradePage/IpoConBond":
                return BrokerTradeStandIn.ok(openBonds(account));
            case "/v1/Trade/ipo/purchased":
                return BrokerTradeStandIn.ok(new ArrayList<>(((Map<String, Object>) account.store
                        .computeIfAbsent("ipoRecords", k -> new LinkedHashMap<String, Object>())).values()));
            case "/v1/Trade/order/batch":
                return subscribe(account, body);
            case "/smartorder/v1/IPO/GetUserIPOMatchRecords":
                return BrokerTradeStandIn.ok(matchRecords(account, "ipoRecords", JsonText.intParam(request, "startRowId", 0),
                        Math.max(1, JsonText.intParam(request, "rowCount", 20))));
            case "/smartorder/v1/IPO/GetUserIPORecords":
                return BrokerTradeStandIn.ok(matchRecords(account, "ipoRecords", BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("lastId")), 0),
                        Math.max(1, BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("pageSize")), 20))));
            case "/smartorder/v1/IPOConBond/GetUserIPOConBondRecords":
            case "/smartorder/v1/IPOConBond/GetUserIPOConBondMatchRecords":
                // The account's bond subscriptions (kept as its stock ones, under conBondRecords).
                return BrokerTradeStandIn.ok(matchRecords(account, "conBondRecords", JsonText.intParam(request, "startRowId", 0),
                        Math.max(1, JsonText.intParam(request, "rowCount", 20))));
            case "/smartorder/v1/IPO/GetUserIPOQuota": {
                long[] quota = ipoQuota(account);
                return BrokerTradeStandIn.ok(TradeJson.obj("maxQuantitySha", String.valueOf(quota[0]), "maxQuantitySza", String.valueOf(quota[1])));
            }
            case "/smartorder/v1/IPO/GetIPOConfig":
                return BrokerTradeStandIn.ok(TradeJson.obj("note", QUOTA_NOTE));
            case "/smartorder/v1/IPO/GetUserIPOSecuritySetting":
                return BrokerTradeStandIn.ok(autoSettings(account));
            case "/smartorder/v1/IPO/SetUserIPOAuthority": {
                // authorityFlag 0 turns on, 1 off; authorityType the whole switch (ALL_BOARDS) or a board's type.
                boolean on = BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("authorityFlag")), -1) == 0;
                int type = BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("authorityType")), -1);
                if (type != ALL_BOARDS && boardTitle(type) == null) {
                    return BrokerTradeStandIn.refuse(-1, "板块不存在");
                }
                autoFlags(account).put("board" + type, on ? 1 : 0);
                return BrokerTradeStandIn.ok(null, "message", (on ? "已开启" : "已关闭") + (type == ALL_BOARDS ? "自动打新" : boardTitle(type) + "自动打新"));
            }
            case "/smartorder/v1/IPO/SetUserIPOSecuritySetting": {
                String code = BrokerTradeStandIn.text(body.get("securityId"));
                boolean known = false;
                for (String[] row : calendar()) {
                    known |= row.length > 12 && "A".equals(row[0]) && row[2].equals(code);
                }
                if (!known) {
                    return BrokerTradeStandIn.refuse(-1, "该新股不在申购期");
                }
                boolean on = BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("isAutoApply")), 0) == 1;
                autoFlags(account).put("stock" + code, on ? 1 : 0);
                return BrokerTradeStandIn.ok(null, "message", on ? "已设为自动申购" : "已取消自动申购");
            }
            case "/smartorder/v1/IPOConBond/GetIPOConBondsText":
                return BrokerTradeStandIn.ok(TradeJson.obj("note", BOND_NOTE, "titleText", "新债申购无需预缴资金，中签后按中签数量缴款。"));
            case "/smartorder/v1/IPOConBond/GetUserIPOConBonds":
                return BrokerTradeStandIn.ok(bondSettings(account));
            case "/smartorder/v1/IPOConBond/SetUserIPOConBondMarketAuthority": {
                // authorityFlag 1 turns on, 0 off; conbondAuthorityType the whole switch (-1) or a market's (2 沪, 3 深).
                boolean on = BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("authorityFlag")), -1) == 1;
                int type = BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("conbondAuthorityType")), 0);
                if (type != -1 && type != 2 && type != 3) {
                    return BrokerTradeStandIn.refuse(-1, "市场不存在");
                }
                records(account, "conBondAuto").put("board" + type, on ? 1 : 0);
                return BrokerTradeStandIn.ok(null, "message", (on ? "已开启" : "已关闭") + (type == -1 ? "可转债" : bondMarketTitle(type)) + "自动打新");
            }
            case "/smartorder/v1/IPOConBond/SetUserIPOConBondAuthority": {
                String id = BrokerTradeStandIn.text(body.get("conbondId"));
                String today = FuturesStandIn.tradingDay().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
                boolean known = false;
                for (String[] row : bonds()) {
                    known |= row[2].equals(id) && row[8].compareTo(today) >= 0;
                }
                if (!known) {
                    return BrokerTradeStandIn.refuse(-1, "该新债不在申购期");
                }
                boolean on = BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("authorityFlag")), 0) == 1;
                records(account, "conBondAuto").put("bond" + id, on ? 1 : 0);
                return BrokerTradeStandIn.ok(null, "message", on ? "已设为自动申购" : "已取消自动申购");
            }
            case "/smartorder/v1/SmartOrder/GetOneYearWorkingDays":
                return BrokerTradeStandIn.ok(workingDays());
            case "/smartorder/v1/ReverseRepo/GetReverseRepoBonds":
                return BrokerTradeStandIn.ok(repoBonds(BrokerTradeStandIn.text(body.get("exchangeId")),
                        BrokerTradeStandIn.text(body.get("securityId"))));
            case "/smartorder/v1/ReverseRepo/GetReverseRepoUserProfit": {
                // The account's cash is what it can lend; the lent cash still out, and the income of the lends come due.
                Map<String, Object> assets = BrokerTradeStandIn.assets(account);
                BigDecimal earned = BigDecimal.ZERO;
                for (Map<String, Object> lend : repoLends(account).values()) {
                    earned = due(lend) ? earned.add(new BigDecimal(BrokerTradeStandIn.text(lend.get("profitText")))) : earned;
                }
                assets.put("profitText", earned.setScale(2).toPlainString());
                assets.put("useAmountText", lentOut(account).setScale(2).toPlainString());
                return BrokerTradeStandIn.ok(assets);
            }
            case "/smartorder/v1/ReverseRepo/AddReverseRepo":
                return lend(account, body);
            case "/smartorder/v1/ReverseRepo/GetReverseRepoRecords":
            case "/smartorder/v1/ReverseRepo/GetReverseRepoOrders": {
                // Newest first, a page after startRowId; records by status (1 lent out, 2 come due), orders all.
                int status = path.endsWith("Records") ? BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("status")), 1) : 0;
                int start = BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("startRowId")), 0);
                int count = Math.max(1, BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("rowCount")), 20));
                List<Object> page = new ArrayList<>();
                List<Map<String, Object>> lends = new ArrayList<>(repoLends(account).values());
                for (int i = lends.size() - 1; i >= 0 && page.size() < count; i--) {
                    Map<String, Object> lend = lends.get(i);
                    if ((start == 0 || Integer.parseInt((String) lend.get("rowId")) < start)
                            && (status == 0 || status == (due(lend) ? 2 : 1))) {
                        page.add(lend);
                    }
                }
                return BrokerTradeStandIn.ok(page);
            }
            case "/smartorder/v1/ReverseRepo/CancelReverseRepoOrder":
                return BrokerTradeStandIn.refuse(-1, repoLends(account).containsKey(BrokerTradeStandIn.text(body.get("repurOrderId")))
                        ? "委托已成交，不能撤单" : "委托不存在");
            case "/smartorder/v1/ReverseRepo/GetReverseRepoAutoSetting":
                return BrokerTradeStandIn.ok(TradeJson.obj("warningText", "", "reverseRepoAutoSettings",
                        new ArrayList<>(((Map<String, Object>) account.store.computeIfAbsent("repoAutoSettings",
                                k -> new LinkedHashMap<String, Object>())).values())));
            case "/smartorder/v1/ReverseRepo/GetReverseRepoExcuteRecord":
                return BrokerTradeStandIn.ok(TradeJson.obj("warningText", "", "excuteRecords", new ArrayList<>()));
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

    /**
     * The repos of an exchange (1 Shanghai, 2 Shenzhen) from the market data, as the reverse-repo list reads them: the
     * lent cash comes back usable on the first weekday at or after the term's end and can be taken out the weekday after;
     * the interest on ten thousand runs at the repo's rate over the days until it is usable.
     */
    static List<Object> repoBonds(String exchangeId, String securityId) {
        List<Object> rows = new ArrayList<>();
        java.time.LocalDate today = FuturesStandIn.tradingDay();
        for (MarketData.Security s : BondData.ofType("repo")) {
            if (securityId.isEmpty() ? !("1".equals(exchangeId) ? "SH" : "SZ").equals(s.market) : !securityId.equals(s.code)) {
                continue;
            }
            exchangeId = "SH".equals(s.market) ? "1" : "2";
            int term = BondData.term(s);
            java.time.LocalDate use = weekday(today.plusDays(term));
            java.time.LocalDate take = weekday(use.plusDays(1));
            long days = java.time.temporal.ChronoUnit.DAYS.between(today, use);
            String profit = String.format(java.util.Locale.ROOT, "%.2f", 10000 * s.last / 100 * days / 365);
            rows.add(TradeJson.obj("securityId", s.code, "securityName", s.name, "bondId", s.code, "exchangeId", exchangeId,
                    "validityTerm", String.valueOf(term), "interestDay", String.valueOf(days),
                    "annualYieldR", MarketData.price(s.last), "annualYieldRText", MarketData.price(s.last) + "%",
                    "profitTenThousand", profit, "profitTenThousandText", profit,
                    "useMoneyDate", use.toString(), "takeMoneyDate", take.toString(), "lendDate", today.toString()));
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> repoLends(BrokerAccounts.Account account) {
        return (Map<String, Map<String, Object>>) account.store.computeIfAbsent("repoLends", k -> new LinkedHashMap<String, Map<String, Object>>());
    }

    /** The cash an account has lent that has not come back yet (part of its total assets). */
    static BigDecimal lentOut(BrokerAccounts.Account account) {
        BigDecimal out = BigDecimal.ZERO;
        for (Map<String, Object> lend : repoLends(account).values()) {
            out = due(lend) ? out : out.add(new BigDecimal(BrokerTradeStandIn.text(lend.get("tradeAmtText"))));
        }
        return out;
    }

    /** Whether a lend's cash has come back usable (its use date reached). */
    private static boolean due(Map<String, Object> lend) {
        return !java.time.LocalDate.parse((String) lend.get("expireDate")).isAfter(FuturesStandIn.tradingDay());
    }

    /**
     * A lend (bondId the repo's code, price its yield, quantity the yuan lent): in whole thousands, within the cash; it
     * takes the cash and is kept as the records read it, its income at the yield over the repo's interest days.
     */
    private static String lend(BrokerAccounts.Account account, Map<String, Object> body) {
        List<Object> bond = repoBonds("", BrokerTradeStandIn.text(body.get("bondId")));
        if (bond.isEmpty() || BrokerTradeStandIn.text(body.get("bondId")).isEmpty()) {
            return BrokerTradeStandIn.refuse(-1, "逆回购品种不存在");
        }
        Map<String, Object> lend = new LinkedHashMap<>((Map<String, Object>) bond.get(0));
        BigDecimal amount = new BigDecimal(BrokerTradeStandIn.number(BrokerTradeStandIn.text(body.get("quantity")), 0));
        BigDecimal price;
        try {
            price = new BigDecimal(BrokerTradeStandIn.text(body.get("price"))).setScale(3, java.math.RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BrokerTradeStandIn.refuse(-1, "委托价格有误");
        }
        if (amount.signum() <= 0 || amount.remainder(BigDecimal.valueOf(1000)).signum() != 0) {
            return BrokerTradeStandIn.refuse(-1, "借出金额须为1000元的整数倍");
        }
        synchronized (account) {
            if (amount.compareTo(account.cash) > 0) {
                return BrokerTradeStandIn.refuse(-1, "可用资金不足");
            }
            account.cash = account.cash.subtract(amount);
            String id = account.nextId();
            BigDecimal income = price.multiply(amount).multiply(new BigDecimal((String) lend.get("interestDay")))
                    .divide(BigDecimal.valueOf(36500), 2, java.math.RoundingMode.HALF_UP);
            lend.putAll(TradeJson.obj("rowId", id, "repurOrderId", id, "tradeDate", lend.get("lendDate"),
                    "expireDate", lend.get("useMoneyDate"), "price", price.toPlainString(),
                    "priceText", price.setScale(Math.max(2, price.stripTrailingZeros().scale())).toPlainString() + "%",
                    "tradeAmtText", amount.setScale(2).toPlainString(), "quantityText", amount.toPlainString(),
                    "profitText", income.toPlainString(), "orderTime", lend.get("lendDate"), "status", 1, "orderStatus", 5));
            repoLends(account).put(id, lend);
        }
        return BrokerTradeStandIn.ok("", "message", "借出成功");
    }

    private static java.time.LocalDate weekday(java.time.LocalDate day) {
        while (day.getDayOfWeek() == java.time.DayOfWeek.SATURDAY || day.getDayOfWeek() == java.time.DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        return day;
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
        // The order's fields as sent: those of the body and of its smartOrderInfo (quantity, prices, valid date ...).
        Map<String, Object> sent = new LinkedHashMap<>(body);
        if (body.get("smartOrderInfo") instanceof Map) {
            sent.putAll((Map<String, Object>) body.get("smartOrderInfo"));
        }
        if (path.contains("/Update")) {
            order = conditions.get(BrokerTradeStandIn.text(body.get("smartOrderId")));
            if (order == null) {
                return BrokerTradeStandIn.refuse(-1, "条件单不存在");
            }
            String refusal = conditionRefusal(BrokerAccounts.stock(BrokerTradeStandIn.text(order.get("market")),
                    BrokerTradeStandIn.text(order.get("securityId"))), order.get("side"), sent);
            if (refusal != null) {
                return BrokerTradeStandIn.refuse(-1, refusal);
            }
        } else {
            Map<String, Object> info = body.get("smartOrderInfo") instanceof Map ? (Map<String, Object>) body.get("smartOrderInfo")
                    : new LinkedHashMap<>();
            MarketData.Security s = BrokerAccounts.stock(BrokerTradeStandIn.text(info.get("marketId")), BrokerTradeStandIn.text(info.get("securityId")));
            if (s == null) {
                return BrokerTradeStandIn.refuse(-1, "证券代码不存在");
            }
            String refusal = conditionRefusal(s, info.get("side"), sent);
            if (refusal != null) {
                return BrokerTradeStandIn.refuse(-1, refusal);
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
        for (Map.Entry<String, Object> e : sent.entrySet()) {
            if (!(e.getValue() instanceof Map) && !(e.getValue() instanceof List) && !"smartOrderId".equals(e.getKey())) {
                order.put(e.getKey(), e.getValue() instanceof BigDecimal ? BrokerTradeStandIn.text(e.getValue()) : e.getValue());
            }
        }
        // The trigger fields as the app reads them back (TradeConditionOrder.speicalData), and the valid date's text.
        Map<String, Object> special = new LinkedHashMap<>();
        for (String name : SPECIAL_FIELDS) {
            if (order.containsKey(name)) {
                special.put(name, order.get(name));
            }
        }
        order.put("speicalData", special);
        order.put("expireTimeText", BrokerTradeStandIn.text(order.get("expireTime")));
        return BrokerTradeStandIn.ok(String.valueOf(order.get("smartOrderId")), "message", "条件单已提交");
    }

    /**
     * A condition order is checked as a normal order (BrokerAccounts.place): a share count (quantityType 0) above 0, a
     * buy's in lots of 100, and each of its prices (trigger, stop ...) within the day's limits.
     */
    private static String conditionRefusal(MarketData.Security s, Object side, Map<String, Object> sent) {
        if (s == null) {
            return "证券代码不存在";
        }
        if (BrokerTradeStandIn.number(BrokerTradeStandIn.text(sent.get("quantityType")), 0) == 0 && sent.containsKey("quantity")) {
            long quantity = BrokerTradeStandIn.number(BrokerTradeStandIn.text(sent.get("quantity")), 0);
            if (quantity <= 0) {
                return "委托数量必须大于0";
            }
            if (quantity % 100 != 0 && BrokerTradeStandIn.number(BrokerTradeStandIn.text(side), BrokerAccounts.BUY) == BrokerAccounts.BUY) {
                return "买入数量必须为100股的整数倍";
            }
        }
        BigDecimal up = BrokerAccounts.limit(s, true);
        BigDecimal down = BrokerAccounts.limit(s, false);
        for (String name : new String[]{"triggerPrice", "stopProfitPrice", "stopLosePrice", "initStopLosePrice"}) {
            BigDecimal price = BrokerTradeStandIn.decimal(sent.get(name));
            if (price != null && price.signum() > 0 && (price.compareTo(up) > 0 || price.compareTo(down) < 0)) {
                return "价格超出涨跌停限制(" + down + "-" + up + ")";
            }
        }
        return null;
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
    static List<Object> openIpos(BrokerAccounts.Account account) {
        String today = FuturesStandIn.tradingDay().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        List<Object> list = new ArrayList<>();
        for (String[] row : calendar()) {
            if (row.length > 12 && "A".equals(row[0]) && today.equals(row[12])) {
                list.add(open(account, "ipoRecords", row[2], row[1], row[3], row[4], row[1].startsWith("6"), row[6], row[8]));
            }
        }
        return list;
    }

    /** The new convertible bonds (newbond.tsv) whose subscription day is today, as the app's IpoStockData, at par. */
    static List<Object> openBonds(BrokerAccounts.Account account) {
        String today = FuturesStandIn.tradingDay().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        List<Object> list = new ArrayList<>();
        for (String[] row : bonds()) {
            if (today.equals(row[8])) {
                boolean sh = "SH".equals(row[0]);
                list.add(open(account, "conBondRecords", row[2], row[1], row[3], sh ? "沪" : "深", sh, "100.00", row[7]));
            }
        }
        return list;
    }

    /** One subscription open today (IpoStockData): its code, limit and price, and what the account subscribed. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> open(BrokerAccounts.Account account, String kept, String code, String underlying,
                                            String name, String mark, boolean sh, String price, String limitText) {
        Object record = account == null ? null : records(account, kept).get(code);
        int limit = BrokerTradeStandIn.number(limitText, 0);
        return TradeJson.obj("exchangeId", 0, "securityId", code, "marketId", sh ? 1 : 2, "securityType", 0,
                "onlineLimit", limit, "price", new BigDecimal(price), "currency", 0, "symbol", name,
                "underlyingSecurityId", underlying, "underlyingSymbol", name, "minVolume", 500, "volumeUnit", 500,
                "purchasedQuantity", record == null ? 0 : ((Map<String, Object>) record).get("purchasedQuantity"),
                "marketType", sh ? 1 : 2, "marketTypeMark", mark, "isCheck", 0, "purchaseNum", limit, "side", 73,
                "priceType", 4, "quantity", limit, "timeCondition", 0, "quantityCondition", 0, "msg", "",
                "marketOpenStatus", 0, "suggest", 0, "suggestText", "");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> records(BrokerAccounts.Account account, String kept) {
        return (Map<String, Object>) account.store.computeIfAbsent(kept, k -> new LinkedHashMap<String, Object>());
    }

    /**
     * The new-stock guide's answers (requests 946 and 964, IpoStockIntroWrapperData): today's subscriptions of the
     * calendar or the day's new bonds, none subscribed (no account is signed in there), and today's date.
     */
    static Map<String, Object> ipoGuide(boolean bonds) {
        return TradeJson.obj(bonds ? "newConvertibleBondInfos" : "ipoInfos", bonds ? openBonds(null) : openIpos(null),
                "todayDisplay", FuturesStandIn.tradingDay().format(java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月dd日")));
    }

    /**
     * Subscriptions (the batch of orders the new-stock page sends, of stocks or of bonds): each open IPO or bond once,
     * within its limit, kept with the account's stock or bond subscriptions.
     */
    @SuppressWarnings("unchecked")
    static String subscribe(BrokerAccounts.Account account, Map<String, Object> body) {
        List<Object> succeeded = new ArrayList<>();
        List<Object> failed = new ArrayList<>();
        Object orders = body.get("orders");
        for (Object item : orders instanceof List ? (List<Object>) orders : new ArrayList<>()) {
            Map<String, Object> order = (Map<String, Object>) item;
            String code = BrokerTradeStandIn.text(order.get("securityId"));
            int quantity = BrokerTradeStandIn.number(BrokerTradeStandIn.text(order.get("quantity")), 0);
            Map<String, Object> ipo = null;
            Map<String, Object> records = records(account, "ipoRecords");
            for (Object o : openIpos(account)) {
                if (code.equals(((Map<String, Object>) o).get("securityId"))) {
                    ipo = (Map<String, Object>) o;
                }
            }
            for (Object o : openBonds(account)) {
                if (code.equals(((Map<String, Object>) o).get("securityId"))) {
                    ipo = (Map<String, Object>) o;
                    records = records(account, "conBondRecords");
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
    private static List<Object> matchRecords(BrokerAccounts.Account account, String kept, int after, int count) {
        Map<String, Object> records = records(account, kept);
        List<Object> list = new ArrayList<>();
        int rowId = 0;
        for (Object o : records.values()) {
            Map<String, Object> r = (Map<String, Object>) o;
            if (++rowId <= after || list.size() == count) {
                continue;
            }
            String lotDay = "";
            int board = 0;
            for (String[] row : calendar()) {
                if (row.length > 13 && row[2].equals(r.get("securityId"))) {
                    lotDay = row[13];
                    board = boardType(row[4]);
                }
            }
            for (String[] row : bonds()) {
                if (row[2].equals(r.get("securityId"))) {
                    lotDay = row[9];
                    board = "SH".equals(row[0]) ? 2 : 3;
                }
            }
            java.time.LocalDate day = java.time.LocalDate.parse((String) r.get("purchasedDay"), java.time.format.DateTimeFormatter.BASIC_ISO_DATE).plusDays(1);
            while (day.getDayOfWeek().getValue() > 5) {
                day = day.plusDays(1);
            }
            list.add(TradeJson.obj("rowId", String.valueOf(rowId), "securityId", r.get("securityId"),
                    "securityName", r.get("symbol"), "applyDay", r.get("purchasedDay"), "applyPrice", String.valueOf(r.get("price")),
                    "applyPriceText", String.valueOf(r.get("price")),
                    "applyText", r.get("purchasedQuantity") + "股", "getNumberDay", day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE),
                    "beginNumberIDText", "待配号", "numberVolume", String.valueOf(r.get("volume")), "matchNumber_day", lotDay,
                    "hasMatchNumber", 0, "hasMatchNumberText", "待公布", "marketType", board));
        }
        return list;
    }

    /** The whole auto-subscription switch's type (the boards are the app's shifted market types 2 沪 ... 5 科). */
    private static final int ALL_BOARDS = 1;

    /** How the quota is counted (the config's note). */
    private static final String QUOTA_NOTE = "申购额度按持仓市值计算：沪市每1万元市值可申购1000股，深市每5000元市值可申购500股。";

    /**
     * The new-stock quota of an account in shares, Shanghai then Shenzhen, from the stocks it holds at the last price:
     * 1000 shares for each full 10000 yuan held in Shanghai, 500 for each full 5000 yuan in Shenzhen.
     */
    static long[] ipoQuota(BrokerAccounts.Account account) {
        BigDecimal sh = BigDecimal.ZERO;
        BigDecimal sz = BigDecimal.ZERO;
        for (BrokerAccounts.Position p : account.positions.values()) {
            BigDecimal value = BrokerAccounts.last(p.security).multiply(BigDecimal.valueOf(p.quantity));
            if ("SH".equals(p.security.market)) {
                sh = sh.add(value);
            } else {
                sz = sz.add(value);
            }
        }
        return new long[]{sh.divideToIntegralValue(BigDecimal.valueOf(10000)).longValue() * 1000,
                sz.divideToIntegralValue(BigDecimal.valueOf(5000)).longValue() * 500};
    }

    /** The app's shifted market type of a calendar row's board (2 沪, 3 深, 4 创, 5 科). */
    private static int boardType(String board) {
        return "沪".equals(board) ? 2 : "深".equals(board) ? 3 : "创".equals(board) ? 4 : "科".equals(board) ? 5 : 0;
    }

    private static String boardTitle(int type) {
        return type == 2 ? "沪市主板" : type == 3 ? "深市主板" : type == 4 ? "创业板" : type == 5 ? "科创板" : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> autoFlags(BrokerAccounts.Account account) {
        return (Map<String, Object>) account.store.computeIfAbsent("ipoAuto", k -> new LinkedHashMap<String, Object>());
    }

    /**
     * The auto-subscription settings (AutoMakeNewSettingAllEntity): the whole switch, and a row for each board with its
     * switch and the calendar's new stocks of that board from today on, each with its own switch (its board's until
     * set). Nothing is subscribed by them within a run: a subscription day would have to pass.
     */
    private static Map<String, Object> autoSettings(BrokerAccounts.Account account) {
        Map<String, Object> flags = autoFlags(account);
        java.time.LocalDate today = FuturesStandIn.tradingDay();
        String day = today.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        List<Object> boards = new ArrayList<>();
        for (int type = 2; type <= 5; type++) {
            Object boardFlag = flags.getOrDefault("board" + type, 0);
            List<Object> stocks = new ArrayList<>();
            for (String[] row : calendar()) {
                if (row.length < 13 || !"A".equals(row[0]) || boardType(row[4]) != type || row[12].compareTo(day) < 0) {
                    continue;
                }
                String date = row[12].substring(4, 6) + "-" + row[12].substring(6);
                stocks.add(TradeJson.obj("securityId", row[2], "securityName", row[3], "exchangeId", "0", "ipoPrice", row[6],
                        "limitVolume", row[8], "limitVolumeText", row[8] + "股", "marketType", type,
                        "ipoStatusText", day.equals(row[12]) ? "今日申购" : date + "申购",
                        "userAuthorityFlag", flags.getOrDefault("stock" + row[2], boardFlag)));
            }
            boards.add(TradeJson.obj("ipoType", type, "title", boardTitle(type), "autoApply", boardFlag, "borderOpenStatus", 1,
                    "tradeDateText", today.toString(), "tipsMsg", "关闭后，" + boardTitle(type) + "的新股将不再自动申购",
                    "ipoSubTitle", "近期申购", "userIPOSecuritySettings", stocks));
        }
        return TradeJson.obj("title", "", "ipoType", ALL_BOARDS, "isAutoApply", flags.getOrDefault("board" + ALL_BOARDS, 0),
                "tipsMsg", "", "userIPOSecuritySettings", boards);
    }

    /** How bonds are subscribed automatically (the bond tab's note and hint). */
    private static final String BOND_NOTE = "开启后，新债申购日按申购上限自动申购；中签后请在缴款日备足资金。";

    private static String bondMarketTitle(int type) {
        return type == 2 ? "沪市可转债" : "深市可转债";
    }

    /**
     * The bond auto-subscription settings (AutoMakeNewReverseSettingWrapperEntity): the whole switch, and a row for each
     * market with its switch and the new bonds from today on, each with its stock, its conversion price, the value of
     * a bond at the stock's last price (its expected price, advised when at par or above) and its own switch (its
     * market's until set). Every account may trade bonds (borderOpenStatus 1).
     */
    private static Map<String, Object> bondSettings(BrokerAccounts.Account account) {
        Map<String, Object> flags = records(account, "conBondAuto");
        java.time.LocalDate today = FuturesStandIn.tradingDay();
        String day = today.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        List<Object> markets = new ArrayList<>();
        for (int type = 2; type <= 3; type++) {
            Object marketFlag = flags.getOrDefault("board" + type, 0);
            List<Object> list = new ArrayList<>();
            for (String[] row : bonds()) {
                MarketData.Security stock = BrokerAccounts.stock(row[0], row[4]);
                if (("SH".equals(row[0]) ? 2 : 3) != type || row[8].compareTo(day) < 0 || stock == null) {
                    continue;
                }
                BigDecimal value = BrokerAccounts.last(stock).multiply(BigDecimal.valueOf(100))
                        .divide(new BigDecimal(row[5]), 2, java.math.RoundingMode.HALF_UP);
                list.add(TradeJson.obj("securityId", row[2], "conbondId", row[2], "securityName", row[3], "levelName", row[6],
                        "publicTime", row[9].substring(0, 4) + "-" + row[9].substring(4, 6) + "-" + row[9].substring(6),
                        "convertPriceText", row[5], "expectPriceText", value.toPlainString(), "suggest", value.compareTo(BigDecimal.valueOf(100)) >= 0 ? 1 : 0,
                        "relateSecurityName", stock.name, "relateSecurityPrice", BrokerAccounts.last(stock).toPlainString(), "marketType", type,
                        "ipoStatusText", day.equals(row[8]) ? "今日申购" : row[8].substring(4, 6) + "-" + row[8].substring(6) + "申购",
                        "userAuthorityFlag", flags.getOrDefault("bond" + row[2], marketFlag)));
            }
            markets.add(TradeJson.obj("ipoType", type, "title", bondMarketTitle(type), "autoApply", marketFlag, "borderOpenStatus", 1,
                    "tradeDateText", today.toString(), "tipsMsg", "关闭后，" + bondMarketTitle(type) + "将不再自动申购",
                    "ipoSubTitle", "近期申购", "userIPOSecuritySettings", list));
        }
        return TradeJson.obj("authIpoConbond", flags.getOrDefault("board-1", 0), "borderOpenStatus", 1, "titleUrl", "",
                "tipsMsg", "", "userIPOConBonds", markets);
    }

    /** The new bonds of standin/newbond.tsv (none when it is absent). */
    private static List<String[]> bonds() {
        return Brokers.class.getResource("newbond.tsv") == null ? new ArrayList<>() : Brokers.rows("newbond.tsv");
    }

    private static List<String[]> calendar() {
        return Brokers.class.getResource("newstock.tsv") == null ? new ArrayList<>() : Brokers.rows("newstock.tsv");
    }
}
