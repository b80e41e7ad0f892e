/*
 * Stand-in for the HK and US stock broker's ("TJZ") servers, which can't be had here: the open-account status of
 * the app user, the fund-account sign-in with its device check and trade password, the account pages, orders,
 * positions, cash, history, daily statements and IPO subscriptions; the HK/US trade tab's header and the new-stock
 * centre's banner and notice (from the IPO rows of standin/hkus.tsv by today's date). It answers,
 * as plainly as the app's code needs, the requests that reach it through StandInServer. Not the real server: it
 * keeps in memory what it was sent (accounts, devices, passwords, orders, positions, cash) and prices everything
 * from MarketData; the cash a new account opens with, the exchange rates, board lots and the account page's menu
 * come from standin/hkus.tsv.
 *
 * Its rules: every signed-in app user has opened HK, US and A-share (connect) fund accounts (ids made from its user
 * token). The first sign-in of a fund account accepts any non-empty password and asks for a new trade password;
 * later sign-ins need that password. A device unknown to the account is checked with an SMS code (any code of the
 * field's length; none is sent). A limit buy at or above the last price, or a sell at or below it, fills at once at
 * the last price; other limit orders wait until cancelled. A HK or A-share quantity must be a whole number of
 * board lots.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class HkusTradeServerStandIn implements StandInServer.Route {

    /** A fund account of one market: HK (HKD), US (USD) or SH (A-share connect, CNY). */
    static final class Account {
        final String id;
        final String market;
        final String currency;
        String password;
        /** True until the first trade password is set. */
        boolean mustSetPassword = true;
        final Map<String, String[]> devices = new LinkedHashMap<>();
        double cash;
        final List<Order> orders = new ArrayList<>();
        final Map<String, Position> positions = new LinkedHashMap<>();
        final List<Position> closed = new ArrayList<>();

        Account(String id, String market) {
            this.id = id;
            this.market = market;
            this.currency = currencyOf(market);
            this.cash = Double.parseDouble(data("cash", market, 1, "0"));
        }
    }

    static final class Order {
        String orderNo, symbol, name, market, side, type, status, time, innerCode;
        double price, execPrice;
        long qty, filled;
        int transId;
    }

    static final class Position {
        int transId;
        String symbol, name, market, innerCode, openTime, closeTime;
        long qty;
        double cost, buyAmount, sellAmount;
        long bought, sold;
    }

    /** The HK, US and A-share accounts of one app user, and the accounts of this sign-in. */
    static final class Client {
        final String hk, us, sh;

        Client(String hk, String us, String sh) {
            this.hk = hk;
            this.us = us;
            this.sh = sh;
        }
    }

    /** An IPO subscription of a HK account. */
    static final class Subscription {
        String symbol, time;
        long lots, qty;
        double amount;
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The IPO subscriptions of each HK account, by stock code. */
    private final Map<String, Map<String, Subscription>> subscriptions = new LinkedHashMap<>();
    private final Map<String, Client> clientsByUser = new LinkedHashMap<>();
    /** Trade token of a sign-in to the client it signed in. */
    private final Map<String, Client> sessions = new LinkedHashMap<>();
    private int nextOrder = 1;
    private int nextTrans = 1;

    @Override
    public synchronized String answer(StandInServer.Request request) {
        Map<String, Object> body = HkusJson.object(request.body);
        switch (request.path) {
            case "/api/StockTendency/TabShow":
                return tabShow(value(request, body, "usertoken"));
            case "/tr/2016/openinfo001.ashx":
                return openInfo(request);
            case "/api/account/info":
                return accountInfo(value(request, body, "userToken"));
            case "/v2/api/Account/Login":
                return login(body);
            case "/api/Account/SendVerifyCode":
                return sendVerifyCode(body);
            case "/v2/api/Account/SecondLogin":
                return secondLogin(body);
            case "/api/Device/Verify":
                return verifyDevice(body);
            case "/api/Device/List":
                return deviceList(value(request, body, "fundAccountId"));
            case "/api/Device/Delete":
                return deleteDevice(body);
            case "/api/Account/ChangePwd":
                return changePassword(body);
            case "/api/Account/ResetPwd":
                return resetPassword(body);
            case "/api/Account/CheckTradeToken":
                return session(str(body, "tradeToken")) == null ? result(-2, "登录时长失效,请重新登录") : result(0, "");
            case "/api/Account/Logout":
                sessions.remove(str(body, "tradeToken"));
                return result(0, "");
            case "/api/homefunc4tjz":
                return menu();
            case "/Trade/TradeIndex":
                return tradeIndex(body);
            case "/trade/getfunclist4tjz.ashx":
            case "/trade/getfunclist4tjz_a.ashx":
            case "/trade/getfunclist4tjz_us.ashx":
            case "/Common/ToolBar_V1":
            case "/Common/GetMore_V2":
                return accountFunctions();
            case "/Trade/Asset":
            case "/USTrade/Asset":
                return asset(body);
            case "/Trade/PositionList":
            case "/USTrade/PositionList":
                return positions(request, body);
            case "/Trade/OrderList":
            case "/USTrade/OrderList":
                return orders(request, body);
            case "/USTrade/Position":
                return positionAndOrders(request, body);
            case "/Trade/TradePage":
            case "/USTrade/TradePage":
                return tradePage(body);
            case "/Trade/PlaceOrder":
            case "/USTrade/PlaceOrder":
                return placeOrder(body);
            case "/Trade/CancelOrder":
            case "/USTrade/CancelOrder":
                return cancelOrder(body);
            case "/Trade/HisOrderList":
            case "/USTrade/HisOrderList":
                return historyOrders(request, body);
            case "/Trade/ExecutionDetail":
            case "/USTrade/ExecutionDetail":
                return executionDetail(request, body);
            case "/Trade/PositionDetailV2":
            case "/USTrade/PositionDetailV2":
                return positionDetail(request, body);
            case "/Trade/HisPositionList":
            case "/USTrade/HisPositionList":
                return historyPositions(request, body);
            case "/Trade/HisPositionDetail":
            case "/USTrade/HisPositionDetail":
                return historyPositionDetail(request, body);
            case "/api/TradeUnit":
                return tradeUnit(request, body);
            case "/ipoapi/api/hk/HKIPOList":
                return ipoList(request, body);
            case "/ipoapi/api/hk/HKSubmitted":
                return submitted(request, body);
            case "/api/IPO/ListedWithDelayQuota":
                return listedIpos(request, body);
            case "/ipoapi/api/hk/HKIPORecord":
                return ipoRecords(request, body);
            case "/api/HKIPO/Extensions":
                return HkusJson.write(HkusJson.map("code", 0, "data", HkusJson.map("banner", ipoBanners(), "publishList", publishedList())));
            case "/api/HKIPO/ValidNotice":
                return validNotice();
            case "/IPO/IPOAdd":
                return ipoAdd(body);
            case "/IPO/IPOCancel":
                return ipoCancel(body);
            case "/gettjzpdflist.ashx":
                return statements(request, body);
            case "/openfile.ashx":
                return statementFile(value(request, body, "id"));
            case "/Client/RiskRate":
            case "/Client/USRiskRate":
                return riskRate(request, body, "/Client/USRiskRate".equals(request.path));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ accounts and sign-in

    /**
     * The open-account status (request openinfo001 with broker type -1): the user's TJZ accounts, opened, and (audit
     * status 5) the user's account at the foreign broker (ForeignBrokerStore), which the real-mode trade requests name.
     */
    private String openInfo(StandInServer.Request request) {
        String token = value(request, HkusJson.object(null), "usertoken");
        if (!"-1".equals(request.params.get("brokertype"))) {
            return null;
        }
        if (token.isEmpty()) {
            return HkusJson.write(HkusJson.map("res", 0, "data", null));
        }
        Client c = client(token);
        Map<String, Object> data = HkusJson.map(
                "taojinKhAuditStatus", 9, "taojinFundAccountId", c.hk, "taojinFundAccountType", "2001",
                "taojinFullFundAccountId", c.hk,
                "taojinKhAuditStatus4US", 9, "taojinFundAccountId4US", c.us, "taojinFundAccountType4US", "2001",
                "taojinFullFundAccountId4US", c.us,
                "taojinKhAuditStatus4A", 9, "taojinFundAccountId4A", c.sh, "taojinFundAccountType4A", "2001",
                "taojinFullFundAccountId4A", c.sh,
                "khAuditStatus", 5, "fundAccountID", foreignAccount(token, c), "depositStatus", 1,
                "isSetTradePwd", account(c.hk).mustSetPassword ? 0 : 1);
        return HkusJson.write(HkusJson.map("res", 1, "data", data));
    }

    private static String foreignAccount(String userToken, Client c) {
        String user = UserServerStandIn.userOf(userToken);
        return user == null ? c.hk : ForeignBrokerStore.of(user).id;
    }

    private String accountInfo(String userToken) {
        if (userToken.isEmpty()) {
            return result(-1, "请先登录");
        }
        Client c = client(userToken);
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map("emailEx", "", "fundAccountId", c.hk)));
    }

    /** The first sign-in step (fund account and password). */
    private String login(Map<String, Object> body) {
        String id = str(body, "fundAccountId");
        String password = str(body, "fundAccountPwd");
        if (id.isEmpty() || password.isEmpty()) {
            return result(-1, id.isEmpty() ? "请输入资金账号" : "请输入交易密码");
        }
        Account account = account(id);
        if (account.password == null) {
            account.password = password;
        } else if (!password.equals(account.password)) {
            return result(-1, "交易密码错误");
        }
        String deviceId = str(body, "deviceId");
        if (!account.devices.containsKey(deviceId)) {
            return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map("validDevice", false,
                    "fundAccountId", id, "fundAccountType", str(body, "fundAccountType"), "fullFundAccountId", id)));
        }
        return signedIn(account, body, "validDevice", true);
    }

    private String sendVerifyCode(Map<String, Object> body) {
        String id = str(body, "fundAccountId");
        if (id.isEmpty() || !accounts.containsKey(id)) {
            return result(-1, "请输入资金账号");
        }
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map("phoneNo", "")));
    }

    /** The second sign-in step from a new device: the SMS code; the device becomes one of the account's. */
    private String secondLogin(Map<String, Object> body) {
        Account account = accounts.get(str(body, "fundAccountId"));
        if (account == null || account.password == null) {
            return result(-1, "请先输入资金账号和交易密码");
        }
        if (str(body, "code").isEmpty()) {
            return result(-1, "请输入验证码");
        }
        String deviceId = str(body, "deviceId");
        account.devices.put(deviceId, new String[]{str(body, "deviceName"), now()});
        return signedIn(account, body, "validDevice", "true");
    }

    private String signedIn(Account account, Map<String, Object> body, String validKey, Object valid) {
        account.devices.put(str(body, "deviceId"), new String[]{str(body, "deviceName"), now()});
        String tradeToken = UUID.randomUUID().toString();
        sessions.put(tradeToken, clientOf(account.id));
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map(validKey, valid,
                "fundAccountId", account.id, "fundAccountType", str(body, "fundAccountType"), "fullFundAccountId", account.id,
                "tradeToken", tradeToken, "forceChangePwd", account.mustSetPassword)));
    }

    private String verifyDevice(Map<String, Object> body) {
        Account account = accounts.get(str(body, "fundAccountId"));
        boolean valid = account != null && account.devices.containsKey(str(body, "deviceId"));
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map("phoneNo", "", "isValidDevice", valid,
                "canNotTrade", 0)));
    }

    private String deviceList(String id) {
        Account account = accounts.get(id);
        if (account == null) {
            return result(-1, "请先登录资金账号");
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String[]> e : account.devices.entrySet()) {
            list.add(HkusJson.map("deviceId", e.getKey(), "deviceName", e.getValue()[0], "lastLoginTime", e.getValue()[1]));
        }
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map("list", list,
                "tip", "删除常用设备后，该设备再次登录需验证手机号")));
    }

    private String deleteDevice(Map<String, Object> body) {
        Account account = accounts.get(str(body, "fundAccountId"));
        if (account == null || account.devices.remove(str(body, "deviceId")) == null) {
            return HkusJson.write(HkusJson.map("code", -1, "message", "设备不存在", "isOk", false));
        }
        return HkusJson.write(HkusJson.map("code", 0, "message", "删除成功", "isOk", true));
    }

    /** Sets (first sign-in) or changes the trade password: the old one must match. */
    private String changePassword(Map<String, Object> body) {
        Account account = accounts.get(str(body, "fundAccountId"));
        String oldPwd = str(body, "oldPwd");
        String newPwd = str(body, "newPwd");
        if (account == null) {
            return result(-1, "资金账号不存在");
        }
        if (!oldPwd.equals(account.password)) {
            return result(-1, "原交易密码错误");
        }
        if (newPwd.isEmpty()) {
            return result(-1, "请输入新密码");
        }
        account.password = newPwd;
        account.mustSetPassword = false;
        return result(0, "修改成功");
    }

    /** A password reset by e-mail: no mail can be sent here, so the reset is refused. */
    private String resetPassword(Map<String, Object> body) {
        if (str(body, "fundAccountId").isEmpty() || str(body, "email").isEmpty()) {
            return result(-1, "请输入资金账号和邮箱");
        }
        return result(-1, "邮箱与资金账号不符");
    }

    private String menu() {
        List<Object> list = new ArrayList<>();
        for (String[] row : rows("menu")) {
            if (!"home".equals(row[1])) {
                continue;
            }
            list.add(HkusJson.map("type", Integer.parseInt(row[2]), "name", row[3], "url", "", "iconUrl", "", "hasHot", 0,
                    "lastUpdateTime", ""));
        }
        return HkusJson.write(HkusJson.map("homeList", list));
    }

    // ------------------------------------------------------------------ account pages

    /** All accounts' figures (the account page): each market's value, profit and positions, in the asked currency. */
    private String tradeIndex(Map<String, Object> body) {
        Client c = session(str(body, "tradeToken"));
        if (c == null) {
            return result(-2, "登录时长失效,请重新登录");
        }
        Account hk = account(c.hk);
        Account us = account(c.us);
        Account sh = account(c.sh);
        double usdToHkd = rate("usdToHkd");
        double usdToCny = rate("usdToCny");
        String currency = str(body, "currency");
        double hkd = 1 / usdToHkd;
        double cny = 1 / usdToCny;
        double totalUsd = value(hk) * hkd + value(us) + value(sh) * cny;
        double costUsd = costOf(hk) * hkd + costOf(us) + costOf(sh) * cny;
        double profitUsd = (marketValue(hk) - costOf(hk)) * hkd + (marketValue(us) - costOf(us)) + (marketValue(sh) - costOf(sh)) * cny;
        double toCurrency = "USD".equalsIgnoreCase(currency) || "1".equals(currency) ? 1
                : "CNY".equalsIgnoreCase(currency) || "2".equals(currency) ? usdToCny : usdToHkd;
        Map<String, Object> data = HkusJson.map(
                "totalAccount", HkusJson.map("toltalElv", money(totalUsd * toCurrency), "fundAccountId", hk.id,
                        "totalProfit", signed(profitUsd * toCurrency), "totalProfitPercent", percent(profitUsd, costUsd)),
                "hkStockAccount", marketAccount(hk, false),
                "usStockAccount", marketAccount(us, true),
                "shStockAccount", marketAccount(sh, true),
                "usdToCny", usdToCny, "usdToHkd", usdToHkd);
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", data));
    }

    private Map<String, Object> marketAccount(Account a, boolean withOpen) {
        double cost = costOf(a);
        double mv = marketValue(a);
        Map<String, Object> m = HkusJson.map("stockElv", money(mv), "stockProfit", signed(mv - cost),
                "stockProfitPercent", percent(mv - cost, cost), "riskRate", money(risk(a, withOpen && "US".equals(a.market))),
                "positionList", positionList(a));
        if (withOpen) {
            m.put("isOpen", 1);
        }
        return m;
    }

    private List<Object> positionList(Account a) {
        List<Object> list = new ArrayList<>();
        for (Position p : a.positions.values()) {
            double last = last(p.market, p.symbol);
            list.add(HkusJson.map("detailMarket", detailMarket(p.market), "innerCode", p.innerCode, "symbol", p.symbol,
                    "stockName", p.name, "stockValue", money(last * p.qty), "nowPrice", MarketData.price(last),
                    "cost", MarketData.price(p.cost), "qty", String.valueOf(p.qty), "available", String.valueOf(p.qty),
                    "profit", signed((last - p.cost) * p.qty), "isShort", 0, "profitRate", percent(last - p.cost, p.cost)));
        }
        return list;
    }

    /** The function list of a market's account page and of its "more" page. */
    private String accountFunctions() {
        List<Object> home = new ArrayList<>();
        for (String[] row : rows("menu")) {
            if ("market".equals(row[1])) {
                home.add(HkusJson.map("type", Integer.parseInt(row[2]), "name", row[3], "url", "", "iconUrl", ""));
            }
        }
        Map<String, Object> answer = HkusJson.map("homeList", home);
        for (String section : new String[]{"trade", "fund", "fee", "security"}) {
            List<Object> items = new ArrayList<>();
            for (String[] row : rows("more")) {
                if (row[1].equals(section)) {
                    items.add(HkusJson.map("type", Integer.parseInt(row[2]), "name", row[3], "url", "", "iconUrl", "", "md", ""));
                }
            }
            answer.put(section + "List", items);
        }
        return HkusJson.write(answer);
    }

    /** One account's cash and stock figures in its own currency. */
    private String asset(Map<String, Object> body) {
        Account a = accounts.get(str(body, "fundAccountId"));
        if (session(str(body, "tradeToken")) == null) {
            return result(-2, "登录时长失效,请重新登录");
        }
        if (a == null) {
            return result(-1, "资金账号不存在");
        }
        double mv = marketValue(a);
        double cost = costOf(a);
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map(
                "elv", money(a.cash + mv), "cash", money(a.cash), "af", money(a.cash - frozenCash(a)),
                "canWithDraw", money(a.cash - frozenCash(a)), "marginAmt", "0.00", "currency", a.currency,
                "marketValue", money(mv), "stockProfit", signed(mv - cost), "stockProfitPercent", percent(mv - cost, cost),
                "hisTransCount", a.closed.size(), "descUrl", "")));
    }

    private String positions(StandInServer.Request request, Map<String, Object> body) {
        Account a = accounts.get(value(request, body, "fundAccountId"));
        if (a == null) {
            return result(-1, "资金账号不存在");
        }
        String symbol = value(request, body, "symbol");
        List<Object> list = new ArrayList<>();
        for (Position p : a.positions.values()) {
            if (symbol.isEmpty() || p.symbol.equalsIgnoreCase(symbol)) {
                double last = last(p.market, p.symbol);
                list.add(HkusJson.map("market", p.market, "innerCode", p.innerCode, "symbol", p.symbol, "stockName", p.name,
                        "detailMarket", detailMarket(p.market), "isShort", 0, "canShort", 0, "cost", MarketData.price(p.cost),
                        "quantity", String.valueOf(p.qty), "available", String.valueOf(available(a, p)),
                        "nowPrice", MarketData.price(last), "marketValue", money(last * p.qty),
                        "profit", signed((last - p.cost) * p.qty), "profitPercent", percent(last - p.cost, p.cost)));
            }
        }
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", list));
    }

    /** Today's orders of an account (of one symbol when it is given), newest first. */
    private String orders(StandInServer.Request request, Map<String, Object> body) {
        Account a = accounts.get(value(request, body, "fundAccountId"));
        if (a == null) {
            return result(-1, "资金账号不存在");
        }
        String symbol = value(request, body, "symbol");
        String today = today();
        List<Object> list = new ArrayList<>();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            Order o = a.orders.get(i);
            if (o.time.startsWith(today) && (symbol.isEmpty() || o.symbol.equalsIgnoreCase(symbol))) {
                list.add(order(o));
            }
        }
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", list));
    }

    /** A stock's position and orders in one account, with the texts of its buy and sell buttons. */
    private String positionAndOrders(StandInServer.Request request, Map<String, Object> body) {
        Account a = accounts.get(value(request, body, "fundAccountId"));
        if (a == null) {
            return result(-1, "资金账号不存在");
        }
        String symbol = value(request, body, "symbol");
        List<Object> open = new ArrayList<>();
        List<Object> done = new ArrayList<>();
        for (Order o : a.orders) {
            if (o.symbol.equalsIgnoreCase(symbol)) {
                ("2".equals(o.status) ? open : done).add(order(o));
            }
        }
        List<Object> held = new ArrayList<>();
        Position p = a.positions.get(symbol.toUpperCase(Locale.ROOT));
        if (p != null) {
            double last = last(p.market, p.symbol);
            held.add(HkusJson.map("market", p.market, "innerCode", p.innerCode, "symbol", p.symbol, "stockName", p.name,
                    "detailMarket", detailMarket(p.market), "isShort", 0, "canShort", 0, "cost", MarketData.price(p.cost),
                    "quantity", p.qty, "available", available(a, p), "nowPrice", MarketData.price(last),
                    "profitLoss", signed((last - p.cost) * p.qty), "profitLossRate", percent(last - p.cost, p.cost)));
        }
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map("btnBuy", "买入", "btnSell", "卖出",
                "order", open, "finishOrder", done, "position", held)));
    }

    /** What the trade page shows for a stock at a price: the quantities one can buy and sell, the cash and order types. */
    private String tradePage(Map<String, Object> body) {
        if (session(str(body, "tradeToken")) == null) {
            return result(-2, "登录时长失效,请重新登录");
        }
        Account a = accounts.get(str(body, "fundAccountId"));
        String market = str(body, "market");
        String symbol = str(body, "symbol");
        MarketData.Security s = security(market, symbol);
        if (a == null || s == null) {
            return result(-1, a == null ? "资金账号不存在" : "没有这只股票");
        }
        double price = number(str(body, "price"), s.last);
        long lot = lot(s);
        long canBuy = price <= 0 ? 0 : (long) ((a.cash - frozenCash(a)) / price) / lot * lot;
        Position p = a.positions.get(s.code.toUpperCase(Locale.ROOT));
        long canSell = p == null ? 0 : available(a, p);
        List<Object> types = new ArrayList<>();
        for (String[] row : rows("ordertype")) {
            if (row[1].equals(s.market) || row[1].equals("SH") && !"HK".equals(s.market) && !"US".equals(s.market)) {
                types.add(HkusJson.map("key", row[2], "value", row[3], "checked", false));
            }
        }
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map(
                "cashMaxBuyQuantity", String.valueOf(canBuy), "maxBuyQuantity", String.valueOf(canBuy),
                "maxSellQuantity", String.valueOf(canSell), "isShortB", "0", "isShortS", "0", "shortBuyMsg", "",
                "shortBuyWarning", "", "prePostWarning", "", "mktOrdWarning", "", "shortWarning", "", "loanWarning", "",
                "af", money(a.cash - frozenCash(a)), "cash", money(a.cash), "buyingPower", money(a.cash - frozenCash(a)),
                "isLockTrade", 0, "qty", String.valueOf(canSell), "orderTypeList", types, "feeRateTitle", "",
                "feeRateValue", "", "isAnPan", 0)));
    }

    /** A new order: checked against the board lot, the cash and the shares at hand; filled at once when it crosses the last price. */
    private String placeOrder(Map<String, Object> body) {
        Client c = session(str(body, "tradeToken"));
        if (c == null) {
            return result(-2, "登录时长失效,请重新登录");
        }
        Account a = accounts.get(str(body, "fundAccountId"));
        if (a == null || !(a.id.equals(c.hk) || a.id.equals(c.us) || a.id.equals(c.sh))) {
            return placed("-1", "资金账号不存在");
        }
        MarketData.Security s = security(str(body, "market"), str(body, "symbol"));
        if (s == null || !s.market.equals(a.market) && !("SH".equals(a.market) && "SZ".equals(s.market))) {
            return placed("-1", "该账户不能交易此股票");
        }
        long qty = (long) number(str(body, "qty"), 0);
        if (qty <= 0 || qty != number(str(body, "qty"), 0)) {
            return placed("-1", "请输入正确的委托数量");
        }
        long lot = lot(s);
        if (qty % lot != 0) {
            return placed("-1", "委托数量须为每手股数(" + lot + ")的整数倍");
        }
        String type = str(body, "orderType");
        boolean market = "A".equals(type) || "1".equals(type);
        double price = market ? s.last : number(str(body, "price"), 0);
        if (price <= 0) {
            return placed("-1", "请输入正确的委托价格");
        }
        boolean buy = "B".equalsIgnoreCase(str(body, "bsType")) || "1".equals(str(body, "bsType"));
        String key = s.code.toUpperCase(Locale.ROOT);
        if (buy && price * qty > a.cash - frozenCash(a) + 1e-6) {
            return placed("-1", "可用资金不足");
        }
        if (!buy && (a.positions.get(key) == null || available(a, a.positions.get(key)) < qty)) {
            return placed("-1", "可卖数量不足");
        }
        Order o = new Order();
        o.orderNo = String.format(Locale.ROOT, "%08d", nextOrder++);
        o.symbol = s.code;
        o.name = s.name;
        o.market = s.market;
        o.innerCode = s.innerCode;
        o.side = buy ? "B" : "S";
        o.type = type;
        o.price = price;
        o.qty = qty;
        o.time = now();
        o.status = "2";
        a.orders.add(o);
        if (market || buy && price >= s.last || !buy && price <= s.last) {
            fill(a, o, s.last);
        }
        return placed("0", "2".equals(o.status) ? "委托已提交，等待成交" : "委托已成交");
    }

    private void fill(Account a, Order o, double at) {
        String key = o.symbol.toUpperCase(Locale.ROOT);
        Position p = a.positions.get(key);
        if ("B".equals(o.side)) {
            if (p == null) {
                p = new Position();
                p.symbol = o.symbol;
                p.name = o.name;
                p.market = o.market;
                p.innerCode = o.innerCode;
                p.openTime = o.time;
                p.transId = nextTrans++;
                a.positions.put(key, p);
            }
            p.cost = (p.cost * p.qty + at * o.qty) / (p.qty + o.qty);
            p.qty += o.qty;
            p.bought += o.qty;
            p.buyAmount += at * o.qty;
            a.cash -= at * o.qty;
        } else {
            p.qty -= o.qty;
            p.sold += o.qty;
            p.sellAmount += at * o.qty;
            a.cash += at * o.qty;
            if (p.qty == 0) {
                p.closeTime = now();
                a.positions.remove(key);
                a.closed.add(p);
            }
        }
        o.status = "5";
        o.filled = o.qty;
        o.execPrice = at;
        o.transId = p.transId;
    }

    private String cancelOrder(Map<String, Object> body) {
        Account a = accounts.get(str(body, "fundAccountId"));
        String orderNo = str(body, "orderNo");
        Order o = a == null ? null : findOrder(a, orderNo);
        if (o == null) {
            return HkusJson.write(HkusJson.map("code", -1, "message", "委托不存在", "data", HkusJson.map("status", "-1", "information", "委托不存在")));
        }
        if (!"2".equals(o.status)) {
            return HkusJson.write(HkusJson.map("code", -1, "message", "该委托已" + statusName(o.status) + "，不能撤单",
                    "data", HkusJson.map("status", "-1", "information", "该委托已" + statusName(o.status) + "，不能撤单")));
        }
        o.status = "4";
        return HkusJson.write(HkusJson.map("code", 0, "message", "撤单成功", "data", HkusJson.map("status", "0", "information", "撤单成功")));
    }

    /** The orders of an account between two dates, filtered as asked (direction 1/2, order type, status). */
    private String historyOrders(StandInServer.Request request, Map<String, Object> body) {
        Account a = accounts.get(value(request, body, "fundAccountId"));
        if (a == null) {
            return result(-1, "资金账号不存在");
        }
        String from = value(request, body, "fromDate");
        String to = value(request, body, "toDate");
        String bs = value(request, body, "bsFlag");
        String type = value(request, body, "orderType");
        String status = value(request, body, "orderStatus");
        boolean onlyFilled = "1".equals(value(request, body, "onlyFilled"));
        List<Object> list = new ArrayList<>();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            Order o = a.orders.get(i);
            String day = o.time.substring(0, 10);
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0
                    || !bs.isEmpty() && !bs.equals("B".equals(o.side) ? "1" : "2")
                    || !type.isEmpty() && !type.equals(o.type) || !status.isEmpty() && !status.equals(o.status)
                    || onlyFilled && !"5".equals(o.status)) {
                continue;
            }
            Map<String, Object> m = order(o);
            m.put("orderDateTime", o.time);
            list.add(m);
        }
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", list));
    }

    private String executionDetail(StandInServer.Request request, Map<String, Object> body) {
        Account a = accounts.get(value(request, body, "fundAccountId"));
        Order o = a == null ? null : findOrder(a, value(request, body, "orderNo"));
        if (o == null) {
            return result(-1, "委托不存在");
        }
        Map<String, Object> order = order(o);
        order.put("charges", new ArrayList<>());
        order.put("totalFee", "0.00");
        order.put("note", "");
        List<Object> executions = new ArrayList<>();
        if (o.filled > 0) {
            executions.add(HkusJson.map("execTime", o.time, "quantity", String.valueOf(o.filled), "price", MarketData.price(o.execPrice)));
        }
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map("order", order, "execution", executions)));
    }

    /** A held stock with the trades that built it. */
    private String positionDetail(StandInServer.Request request, Map<String, Object> body) {
        Account a = accounts.get(value(request, body, "fundAccountId"));
        String symbol = value(request, body, "symbol").toUpperCase(Locale.ROOT);
        Position p = a == null ? null : a.positions.get(symbol);
        if (p == null) {
            return result(-1, "没有该股票的持仓");
        }
        double last = last(p.market, p.symbol);
        double total = value(a);
        Map<String, Object> data = HkusJson.map("stockName", p.name, "symbol", p.symbol, "detailMarket", detailMarket(p.market),
                "innerCode", p.innerCode, "positionRate", percent(last * p.qty, total).replace("+", ""),
                "profit", signed((last - p.cost) * p.qty), "profitPercent", percent(last - p.cost, p.cost),
                "cost", MarketData.price(p.cost), "nowPrice", MarketData.price(last), "quantity", String.valueOf(p.qty),
                "available", String.valueOf(available(a, p)), "details", trades(a, p, "orderTime"));
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", data));
    }

    private String historyPositions(StandInServer.Request request, Map<String, Object> body) {
        Account a = accounts.get(value(request, body, "fundAccountId"));
        if (a == null) {
            return result(-1, "资金账号不存在");
        }
        List<Object> list = new ArrayList<>();
        for (int i = a.closed.size() - 1; i >= 0; i--) {
            list.add(closedPosition(a.closed.get(i)));
        }
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", list));
    }

    private String historyPositionDetail(StandInServer.Request request, Map<String, Object> body) {
        String transId = value(request, body, "transId");
        for (Account a : accounts.values()) {
            for (Position p : a.closed) {
                if (String.valueOf(p.transId).equals(transId)) {
                    return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map(
                            "transactionInfo", closedPosition(p), "details", trades(a, p, "recordTime"))));
                }
            }
        }
        return result(-1, "没有该历史持仓");
    }

    /**
     * The risk rate of a cash account (no financing is ever lent here): for HK and A shares the share of the assets
     * not financed, in percent (100); for US the equity over the 25% maintenance margin of the stocks held, as a
     * ratio (9.99 when nothing is held).
     */
    private String riskRate(StandInServer.Request request, Map<String, Object> body, boolean us) {
        Account a = accounts.get(value(request, body, "fundAccountId"));
        if (a == null) {
            return result(-1, "资金账号不存在");
        }
        double rate = risk(a, us);
        String tip = us ? (rate * 100 > 175 ? "安全账户" : "关注账户") : "安全账户";
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map("rate", money(rate),
                "ratePercent", money(us ? rate * 100 : rate) + "%", "riskTip", tip, "loanAmt", "0.00", "currency", a.currency,
                "riskImg", "", "riskImg_Black", "")));
    }

    /**
     * The statements of an account for a year: a daily statement for each day it had orders, a monthly one for each
     * such month; ids are "account_yyyy-MM-dd" and "account_yyyy-MM" (the app names the downloaded file after the id).
     */
    private String statements(StandInServer.Request request, Map<String, Object> body) {
        Account a = accounts.get(value(request, body, "fundAccountId"));
        if (a == null) {
            return result(-1, "资金账号不存在");
        }
        String year = value(request, body, "year");
        java.util.TreeSet<String> years = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
        years.add(today().substring(0, 4));
        Map<String, java.util.TreeSet<String>> months = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        for (Order o : a.orders) {
            years.add(o.time.substring(0, 4));
            if (o.time.startsWith(year)) {
                months.computeIfAbsent(o.time.substring(0, 7), k -> new java.util.TreeSet<>(java.util.Collections.reverseOrder()))
                        .add(o.time.substring(0, 10));
            }
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, java.util.TreeSet<String>> m : months.entrySet()) {
            List<Object> days = new ArrayList<>();
            for (String day : m.getValue()) {
                days.add(HkusJson.map("id", a.id + "_" + day, "pdfName", Integer.parseInt(day.substring(5, 7)) + "月"
                        + Integer.parseInt(day.substring(8, 10))));
            }
            data.add(HkusJson.map("id", a.id + "_" + m.getKey(), "pdfName", Integer.parseInt(m.getKey().substring(5, 7)) + "月",
                    "pdfType", 1, "dayPdfModels", days));
        }
        List<Object> yearList = new ArrayList<>();
        for (String y : years) {
            yearList.add(Integer.parseInt(y));
        }
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "yearArray", yearList, "data", data));
    }

    /** A statement (of an id from {@link #statements}) as a one-page PDF listing the orders of that day or month. */
    private String statementFile(String id) {
        int slash = id.indexOf('_');
        Account a = slash < 0 ? null : accounts.get(id.substring(0, slash));
        if (a == null) {
            return null;
        }
        String period = id.substring(slash + 1);
        List<String> lines = new ArrayList<>();
        lines.add("Statement " + period + "  account " + a.id + "  (" + a.currency + ")");
        lines.add("time                 side  code    qty      price      filled  status");
        for (Order o : a.orders) {
            if (o.time.startsWith(period)) {
                lines.add(String.format(Locale.ROOT, "%s  %s     %-7s %-8d %-10s %-7d %s", o.time, o.side, o.symbol, o.qty,
                        MarketData.price(o.price), o.filled, o.status));
            }
        }
        lines.add(String.format(Locale.ROOT, "cash %s   market value %s", money(a.cash), money(marketValue(a))));
        return pdf(lines);
    }

    /** A one-page PDF of text lines (ASCII, Courier). */
    static String pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString();
    }

    // ------------------------------------------------------------------ IPOs

    /** A row of hkus.tsv's IPOs: code, name, price, lot, start, end, list, industry, sponsor, firstClose, last. */
    private static String date(int daysFromToday) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + daysFromToday * 86400000L));
    }

    private static int day(String[] ipo, int column) {
        return Integer.parseInt(ipo[column]);
    }

    /** The one-lot entry fee: the lot at the offer price plus 1% brokerage and levies. */
    private static double admission(String[] ipo) {
        return Double.parseDouble(ipo[3]) * Long.parseLong(ipo[4]) * 1.01;
    }

    private static String[] ipo(String code) {
        for (String[] row : rows("ipo")) {
            if (row[1].equalsIgnoreCase(code)) {
                return row;
            }
        }
        return null;
    }

    /** The HK IPOs subscribing (listType 1), waiting to list (2) or both (0), with the user's subscriptions. */
    private String ipoList(StandInServer.Request request, Map<String, Object> body) {
        String token = value(request, body, "userToken");
        Map<String, Subscription> mine = token.isEmpty() ? new LinkedHashMap<>()
                : subscriptions.getOrDefault(client(token).hk, new LinkedHashMap<>());
        String listType = value(request, body, "listType");
        String broker = data("broker", "2", 0, "");
        List<Object> subscribing = new ArrayList<>();
        List<Object> unlisted = new ArrayList<>();
        for (String[] ipo : rows("ipo")) {
            Subscription sub = mine.get(ipo[1]);
            Map<String, Object> record = sub == null ? null : HkusJson.map("buyQuantity", String.valueOf(sub.qty),
                    "buyLots", String.valueOf(sub.lots), "financingScale", "0", "financingText", "现金认购", "amount", money(sub.amount),
                    "ipoQuantity", "", "ipoStatus", 0);
            if (day(ipo, 5) <= 0 && day(ipo, 6) >= 0) {
                subscribing.add(HkusJson.map("detailMarket", "5", "innerCode", "", "stockCode", ipo[1], "stockName", ipo[2],
                        "market", "5", "admission", money(admission(ipo)), "lots", ipo[4], "ipoPrice", ipo[3],
                        "endTimeTips", date(day(ipo, 6)) + " 截止认购",
                        "brokerInfoList", java.util.Collections.singletonList(HkusJson.map("brokerType", 2, "brokerName", broker,
                                "isSubscribed", sub == null ? 0 : 1, "subscribeRecord", record, "isMianYong", 0, "isEnd", 0,
                                "subscribeUrl", "https://h5.broker.example/ipo/subscribe?symbol=" + ipo[1], "financingText", "现金认购",
                                "endTime", date(day(ipo, 6)), "maxLeverage", 0))));
            } else if (day(ipo, 6) < 0 && day(ipo, 7) > 0) {
                unlisted.add(HkusJson.map("detailMarket", "5", "innerCode", "", "stockCode", ipo[1], "stockName", ipo[2],
                        "market", "5", "beforeTradingStatus", "0", "isAnPanDate", 0, "isDelay", 0, "anPanDate", date(day(ipo, 7) - 1),
                        "listingDate", date(day(ipo, 7)), "subMultiplier", "--", "oneHandRate", "--",
                        "brokerInfoList", java.util.Collections.singletonList(HkusJson.map("brokerType", 2, "brokerName", broker,
                                "isSubscribed", sub == null ? 0 : 1, "subscribeRecord", record))));
            }
        }
        Map<String, Object> data = HkusJson.map("subscribingStocksCount", subscribing.size(), "unlistStocksCount", unlisted.size(),
                "subscribingList", "2".equals(listType) ? new ArrayList<>() : subscribing,
                "unlistedList", "1".equals(listType) ? new ArrayList<>() : unlisted);
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", data));
    }

    private String submitted(StandInServer.Request request, Map<String, Object> body) {
        List<Object> list = new ArrayList<>();
        for (String[] row : rows("submitted")) {
            list.add(HkusJson.map("company", row[1], "industryName", row[2], "postingDate", date(-Integer.parseInt(row[3])),
                    "sponsors", java.util.Collections.singletonList(HkusJson.map("name", row[4], "sponsorUrl", "")),
                    "summary", row[5], "isHot", 0, "canView", "0", "documentsUrl", "", "industryUrl", "", "show", false));
        }
        return HkusJson.write(HkusJson.map("code", 0, "data", list));
    }

    /** The IPOs listed by today, with their first-day and total change against the offer price. */
    private String listedIpos(StandInServer.Request request, Map<String, Object> body) {
        List<Object> list = new ArrayList<>();
        for (String[] ipo : rows("ipo")) {
            if (day(ipo, 7) <= 0) {
                double price = Double.parseDouble(ipo[3]);
                double first = Double.parseDouble(ipo[10]);
                double last = Double.parseDouble(ipo[11]);
                list.add(HkusJson.map("stockCode", ipo[1], "stockName", ipo[2], "market", "5", "detailMarket", "5", "innerCode", 0,
                        "listingDate", date(day(ipo, 7)), "listingPrice", ipo[3], "lastPrice", MarketData.price(last),
                        "firstUpDownRate", percent(first - price, price), "totalUpDownRate", percent(last - price, price),
                        "upDownRate", percent(last - first, first), "anPanUpDownRate", "--", "consecutiveDays", 0,
                        "cornerstoneInvestor", 0, "greenShoeOption", 0, "industry", ipo[8], "isDelay", 0,
                        "isListingDay", day(ipo, 7) == 0 ? 1 : 0, "marketValue", "--", "oneHandRate", "--", "sponsor", ipo[9],
                        "subMultiplier", "--", "subscriptionRate", "--"));
            }
        }
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", list));
    }

    /**
     * The HK/US trade tab's header and lists (TradeTabNeedOpenFragment; the request names no user): the IPOs
     * subscribing, waiting to list and in grey-market trading (listing tomorrow) by today's date, the listed IPOs'
     * average first-day gain and the share of them that closed above the offer price, the US star stocks and the
     * ETFs of standin/hkus.tsv with their daily closes; a signed-in user's tip counts the IPOs their HK account
     * subscribed.
     */
    private String tabShow(String userToken) {
        int subscribing = 0;
        int waiting = 0;
        int anPan = 0;
        int listed = 0;
        int won = 0;
        double firstDay = 0;
        List<String> names = new ArrayList<>();
        for (String[] ipo : rows("ipo")) {
            if (day(ipo, 5) <= 0 && day(ipo, 6) >= 0) {
                subscribing++;
                names.add(ipo[2]);
            } else if (day(ipo, 6) < 0 && day(ipo, 7) > 0) {
                waiting++;
                anPan += day(ipo, 7) == 1 ? 1 : 0;
            } else if (day(ipo, 7) <= 0) {
                double price = Double.parseDouble(ipo[3]);
                double first = Double.parseDouble(ipo[10]);
                listed++;
                won += first > price ? 1 : 0;
                firstDay += (first - price) / price;
            }
        }
        List<Object> stars = new ArrayList<>();
        for (String[] group : rows("group")) {
            if ("star".equals(group[2])) {
                for (String code : group[3].split(",")) {
                    stars.add(tendency(MarketData.find(group[1], code)));
                }
            }
        }
        List<Object> etfs = new ArrayList<>();
        for (String[] etf : rows("etf")) {
            etfs.add(tendency(MarketData.find(etf[1], etf[2])));
        }
        stars.remove(null);
        etfs.remove(null);
        int mine = userToken.isEmpty() || !clientsByUser.containsKey(userToken) ? 0
                : subscriptions.getOrDefault(client(userToken).hk, new LinkedHashMap<>()).size();
        Map<String, Object> data = HkusJson.map("bannerList", new ArrayList<>(), "tendencyList", stars, "etfTendencyList", etfs,
                "brokerIconList", new ArrayList<>(), "customerList", new ArrayList<>(),
                "subscribingTotal", String.valueOf(subscribing), "waitListTotal", String.valueOf(waiting),
                "anPanTotal", String.valueOf(anPan), "subscribeTips", mine > 0 ? "已认购" + mine + "只"
                        : subscribing == 0 ? "" : subscribing + "只招股中",
                "newStockTips", String.join("、", names),
                "annualYield", listed == 0 ? "--" : percent(firstDay, listed),
                "avgOneHandWinRate", listed == 0 ? "--" : percent(won, listed).replace("+", ""), "newStockToolsUrl", "");
        return HkusJson.write(HkusJson.map("code", 0, "data", data));
    }

    /** A stock of the trade tab's lists: its change and its daily closes. */
    private static Map<String, Object> tendency(MarketData.Security s) {
        if (s == null) {
            return null;
        }
        List<Object> lines = new ArrayList<>();
        for (MarketData.Bar b : s.days) {
            lines.add(HkusJson.map("close", b.close));
        }
        lines.add(HkusJson.map("close", s.last));
        return HkusJson.map("detailmarket", s.marketId(), "innerCode", s.innerCode, "stockCode", s.code, "stockName", s.name,
                "changeRange", MarketData.percent(s.changeRate()), "changeValue", MarketData.price(s.change()), "lines", lines);
    }

    /** The new-stock centre's banner: one for each IPO subscribing today, with its offer and its last day. */
    private static List<Object> ipoBanners() {
        List<Object> list = new ArrayList<>();
        for (String[] ipo : rows("ipo")) {
            if (day(ipo, 5) <= 0 && day(ipo, 6) >= 0) {
                list.add(HkusJson.map("bannerID", ipo[1], "title", ipo[2] + "(" + ipo[1] + ") 招股中，每手" + ipo[4] + "股，发售价"
                        + ipo[3] + "港元，" + date(day(ipo, 6)) + "截止", "displayContent", "", "type", "0", "url", ""));
            }
        }
        return list;
    }

    /** The new-stock centre's notice: the IPOs subscribing today (their end and listing days), or none. */
    private static String validNotice() {
        List<String> names = new ArrayList<>();
        StringBuilder content = new StringBuilder();
        for (String[] ipo : rows("ipo")) {
            if (day(ipo, 5) <= 0 && day(ipo, 6) >= 0) {
                names.add(ipo[2]);
                content.append(content.length() == 0 ? "" : "\n").append(ipo[2]).append("(").append(ipo[1]).append(")：发售价")
                        .append(ipo[3]).append("港元，每手").append(ipo[4]).append("股，").append(date(day(ipo, 6)))
                        .append("截止认购，").append(date(day(ipo, 7))).append("上市。");
            }
        }
        return HkusJson.write(HkusJson.map("code", 0, "data", names.isEmpty() ? null
                : HkusJson.map("summary", String.join("、", names) + " 正在招股", "noticeContent", content.toString())));
    }

    /** The IPOs whose allotment results are out (the day before listing) and that list today or later. */
    private static List<Object> publishedList() {
        List<Object> list = new ArrayList<>();
        for (String[] ipo : rows("ipo")) {
            if (day(ipo, 7) - 1 <= 0 && day(ipo, 7) >= 0) {
                list.add(HkusJson.map("detailMarket", "5", "stockName", ipo[2], "symbol", ipo[1]));
            }
        }
        return list;
    }

    /** The user's IPO subscriptions (type 0: all, 1: waiting for the result; 2 and 3, won and not won, are none yet). */
    private String ipoRecords(StandInServer.Request request, Map<String, Object> body) {
        String token = value(request, body, "userToken");
        String type = value(request, body, "type");
        List<Object> list = new ArrayList<>();
        if (!token.isEmpty() && ("0".equals(type) || "1".equals(type) || type.isEmpty())) {
            for (Subscription sub : subscriptions.getOrDefault(client(token).hk, new LinkedHashMap<>()).values()) {
                String[] ipo = ipo(sub.symbol);
                list.add(HkusJson.map("symbol", sub.symbol, "stockName", ipo[2], "market", "5", "detailMarket", 5, "innerCode", 0,
                        "buyQuantity", String.valueOf(sub.qty), "ipoMoney", money(sub.amount), "ipoPrice", ipo[3],
                        "ipoType", "现金认购", "financingScale", "0", "capital", money(sub.amount), "interest", "0.00",
                        "endTime", date(day(ipo, 6)), "publishDate", date(day(ipo, 7) - 1), "ipoDate", sub.time,
                        "ipoTime", sub.time, "ipoResult", "", "ipoStatus", 0, "isEnd", day(ipo, 6) < 0 ? 1 : 0,
                        "isInternationalPlacing", 0, "beforeTradingStatus", "0", "subscribeUrl", ""));
            }
        }
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map("recordList", list)));
    }

    /** A cash subscription of whole lots of a subscribing IPO; its amount is held from the HK account's cash. */
    private String ipoAdd(Map<String, Object> body) {
        Client c = session(str(body, "tradeToken"));
        if (c == null) {
            return HkusJson.write(HkusJson.map("res", -2, "message", "登录时长失效,请重新登录"));
        }
        String[] ipo = ipo(str(body, "symbol"));
        long lots = (long) number(str(body, "lots"), 0);
        if (ipo == null || day(ipo, 5) > 0 || day(ipo, 6) < 0) {
            return HkusJson.write(HkusJson.map("res", -1, "message", "该新股不在认购期内"));
        }
        if (lots <= 0) {
            return HkusJson.write(HkusJson.map("res", -1, "message", "请输入认购手数"));
        }
        Account hk = account(c.hk);
        Map<String, Subscription> mine = subscriptions.computeIfAbsent(c.hk, k -> new LinkedHashMap<>());
        if (mine.containsKey(ipo[1])) {
            return HkusJson.write(HkusJson.map("res", -1, "message", "已认购该新股，请先撤销"));
        }
        double amount = admission(ipo) * lots;
        if (amount > hk.cash - frozenCash(hk) + 1e-6) {
            return HkusJson.write(HkusJson.map("res", -1, "message", "可用资金不足"));
        }
        Subscription sub = new Subscription();
        sub.symbol = ipo[1];
        sub.lots = lots;
        sub.qty = lots * Long.parseLong(ipo[4]);
        sub.amount = amount;
        sub.time = now();
        mine.put(ipo[1], sub);
        hk.cash -= amount;
        return HkusJson.write(HkusJson.map("res", 0, "message", "认购已提交"));
    }

    private String ipoCancel(Map<String, Object> body) {
        Client c = session(str(body, "tradeToken"));
        if (c == null) {
            return HkusJson.write(HkusJson.map("res", -2, "message", "登录时长失效,请重新登录"));
        }
        String[] ipo = ipo(str(body, "symbol"));
        Subscription sub = subscriptions.getOrDefault(c.hk, new LinkedHashMap<>()).get(str(body, "symbol"));
        if (sub == null) {
            return HkusJson.write(HkusJson.map("res", -1, "message", "没有该新股的认购"));
        }
        if (day(ipo, 6) < 0) {
            return HkusJson.write(HkusJson.map("res", -1, "message", "认购已截止，不能撤销"));
        }
        subscriptions.get(c.hk).remove(sub.symbol);
        account(c.hk).cash += sub.amount;
        return HkusJson.write(HkusJson.map("res", 0, "message", "撤销成功"));
    }

    static double risk(Account a, boolean us) {
        double mv = marketValue(a);
        return us ? (mv == 0 ? 9.99 : Math.min(9.99, value(a) / (0.25 * mv))) : 100;
    }

    /** The trade unit of a security: its board lot, last price and price step. */
    private String tradeUnit(StandInServer.Request request, Map<String, Object> body) {
        MarketData.Security s = security(value(request, body, "market"), value(request, body, "symbol"));
        if (s == null) {
            return result(-1, "没有这只股票");
        }
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map("stockCode", s.code,
                "stockName", s.name, "detailMarket", s.marketId(), "lastPrice", MarketData.price(s.last), "lotSize", lot(s),
                "priceStep", "US".equals(s.market) ? "0.01" : s.last < 100 ? "0.05" : "0.20", "speard", "",
                "upDown", signed(s.change()), "upDownRate", MarketData.percent(s.changeRate()), "marginTip", "", "riskTip", "")));
    }

    private Map<String, Object> closedPosition(Position p) {
        double buy = p.bought == 0 ? 0 : p.buyAmount / p.bought;
        double sell = p.sold == 0 ? 0 : p.sellAmount / p.sold;
        return HkusJson.map("market", p.market, "isShort", 0, "stockName", p.name, "symbol", p.symbol,
                "profit", signed(p.sellAmount - p.buyAmount), "profitRate", percent(p.sellAmount - p.buyAmount, p.buyAmount),
                "holdTime", p.openTime.substring(0, 10) + "~" + p.closeTime.substring(0, 10), "sellPrice", MarketData.price(sell),
                "buyPrice", MarketData.price(buy), "openTime", p.openTime, "closeTime", p.closeTime, "transId", p.transId,
                "detailMarket", detailMarket(p.market), "innerCode", p.innerCode, "beforetradingstatus", "");
    }

    /** The filled orders that built (and closed) a position, newest first. */
    private List<Object> trades(Account a, Position p, String timeKey) {
        List<Object> list = new ArrayList<>();
        long held = 0;
        List<Map<String, Object>> ordered = new ArrayList<>();
        for (Order o : a.orders) {
            if ("5".equals(o.status) && o.transId == p.transId) {
                long before = held;
                held += "B".equals(o.side) ? o.qty : -o.qty;
                ordered.add(HkusJson.map("orderNo", o.orderNo, "isAnPan", 0, "type", "B".equals(o.side) ? 1 : 2,
                        "fromQty", String.valueOf(before), "toQty", String.valueOf(held), "bsType", o.side,
                        "bsName", "B".equals(o.side) ? "买入" : "卖出", "typeName", "B".equals(o.side) ? "买入" : "卖出",
                        "exePrice", MarketData.price(o.execPrice), "cost", MarketData.price(p.cost), "costFee", "0.00",
                        "commissionFee", "0.00", "totalFee", "0.00", timeKey, o.time, "charges", new ArrayList<>(),
                        "feeList", new ArrayList<>()));
            }
        }
        for (int i = ordered.size() - 1; i >= 0; i--) {
            list.add(ordered.get(i));
        }
        return list;
    }

    private Map<String, Object> order(Order o) {
        double last = last(o.market, o.symbol);
        MarketData.Security s = security(o.market, o.symbol);
        return HkusJson.map("market", o.market, "innerCode", o.innerCode, "symbol", o.symbol, "stockName", o.name,
                "detailMarket", detailMarket(o.market), "orderNo", o.orderNo, "isAnPan", 0, "isShort", 0,
                "bsType", o.side, "bsName", "B".equals(o.side) ? "买入" : "卖出", "orderStatus", o.status,
                "statusName", statusName(o.status), "isCanceling", "2".equals(o.status) ? "1" : "0",
                "orderType", o.type, "orderBizType", 0, "quantity", String.valueOf(o.qty), "price", MarketData.price(o.price),
                "filled", String.valueOf(o.filled), "execPrice", o.filled > 0 ? MarketData.price(o.execPrice) : "--",
                "nowPrice", MarketData.price(last), "preClose", s == null ? "" : MarketData.price(s.prevClose),
                "orderTime", o.time, "commissionFee", "0.00", "note", "");
    }

    private static String statusName(String status) {
        switch (status) {
            case "2": return "待成交";
            case "5": return "全部成交";
            case "4": return "已撤单";
            default: return "已拒绝";
        }
    }

    private static String placed(String status, String information) {
        return HkusJson.write(HkusJson.map("code", 0, "message", information, "data",
                HkusJson.map("status", status, "information", information)));
    }

    private static Order findOrder(Account a, String orderNo) {
        for (Order o : a.orders) {
            if (o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    /** The cash held for waiting buy orders. */
    private static double frozenCash(Account a) {
        double v = 0;
        for (Order o : a.orders) {
            if ("2".equals(o.status) && "B".equals(o.side)) {
                v += o.price * o.qty;
            }
        }
        return v;
    }

    /** The shares of a position not held for waiting sell orders. */
    private static long available(Account a, Position p) {
        long v = p.qty;
        for (Order o : a.orders) {
            if ("2".equals(o.status) && "S".equals(o.side) && o.symbol.equalsIgnoreCase(p.symbol)) {
                v -= o.qty;
            }
        }
        return v;
    }

    static long lot(MarketData.Security s) {
        return Long.parseLong(lotOf(s));
    }

    private static String lotOf(MarketData.Security s) {
        for (String[] row : rows("lot")) {
            if (row[1].equals(s.market) && row[2].equalsIgnoreCase(s.code)) {
                return row[3];
            }
        }
        return "US".equals(s.market) ? "1" : "100";
    }

    static double number(String text, double fallback) {
        try {
            return text.isEmpty() ? fallback : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    // ------------------------------------------------------------------ state

    private Client client(String userToken) {
        Client c = clientsByUser.get(userToken);
        if (c == null) {
            String n = String.format(Locale.ROOT, "%07d", (userToken.hashCode() & 0x7fffffff) % 10000000);
            c = new Client("6" + n, "7" + n, "8" + n);
            clientsByUser.put(userToken, c);
        }
        return c;
    }

    /** The client an account belongs to: the user's whose HK, US or A-share account it is, or its own. */
    private Client clientOf(String accountId) {
        for (Client c : clientsByUser.values()) {
            if (c.hk.equals(accountId) || c.us.equals(accountId) || c.sh.equals(accountId)) {
                return c;
            }
        }
        return new Client(accountId, "7" + accountId, "8" + accountId);
    }

    private Client session(String tradeToken) {
        return tradeToken == null ? null : sessions.get(tradeToken);
    }

    /** The account of that id, opened on first use (its market from the client it belongs to, else HK). */
    private Account account(String id) {
        Account a = accounts.get(id);
        if (a == null) {
            String market = "HK";
            for (Client c : clientsByUser.values()) {
                if (c.us.equals(id)) {
                    market = "US";
                } else if (c.sh.equals(id)) {
                    market = "SH";
                }
            }
            a = new Account(id, market);
            accounts.put(id, a);
        }
        return a;
    }

    // ------------------------------------------------------------------ figures

    private static double marketValue(Account a) {
        double v = 0;
        for (Position p : a.positions.values()) {
            v += last(p.market, p.symbol) * p.qty;
        }
        return v;
    }

    private static double costOf(Account a) {
        double v = 0;
        for (Position p : a.positions.values()) {
            v += p.cost * p.qty;
        }
        return v;
    }

    private static double value(Account a) {
        return a.cash + marketValue(a);
    }

    /** The last price of a security of market.tsv (HK, US, SH or SZ), 0 when it is not there. */
    static double last(String market, String symbol) {
        MarketData.Security s = security(market, symbol);
        return s == null ? 0 : s.last;
    }

    static MarketData.Security security(String market, String symbol) {
        for (MarketData.Security s : MarketData.all()) {
            if (!s.isIndex() && s.code.equalsIgnoreCase(symbol) && (market == null || market.isEmpty()
                    || s.market.equalsIgnoreCase(market) || "SH".equalsIgnoreCase(market) && "SZ".equals(s.market))) {
                return s;
            }
        }
        return null;
    }

    static String detailMarket(String market) {
        return "HK".equalsIgnoreCase(market) ? "5" : "US".equalsIgnoreCase(market) ? "7" : "SZ".equalsIgnoreCase(market) ? "2" : "1";
    }

    static String currencyOf(String market) {
        return "HK".equals(market) ? "HKD" : "US".equals(market) ? "USD" : "CNY";
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String signed(double v) {
        return String.format(Locale.ROOT, "%+.2f", v);
    }

    static String percent(double part, double whole) {
        return whole == 0 ? "0.00%" : String.format(Locale.ROOT, "%+.2f%%", part * 100 / whole);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    // ------------------------------------------------------------------ requests, answers, data file

    static String result(int code, String message) {
        return HkusJson.write(HkusJson.map("code", code, "message", message, "data", null));
    }

    static String str(Map<String, Object> body, String key) {
        Object v = body.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** A value of the query or form, else of the JSON body. */
    static String value(StandInServer.Request request, Map<String, Object> body, String key) {
        String v = request.params.get(key);
        return v != null ? v : str(body, key);
    }

    private static List<String[]> data;

    /** The rows of standin/hkus.tsv of that kind. */
    static synchronized List<String[]> rows(String kind) {
        if (data == null) {
            List<String[]> list = new ArrayList<>();
            try (InputStream in = HkusTradeServerStandIn.class.getResourceAsStream("hkus.tsv");
                 BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        list.add(line.split("\t"));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data = list;
        }
        List<String[]> found = new ArrayList<>();
        for (String[] row : data) {
            if (row[0].equals(kind)) {
                found.add(row);
            }
        }
        return found;
    }

    /** Column {@code column} (after the kind and key) of the row of that kind and key, or the fallback. */
    static String data(String kind, String key, int column, String fallback) {
        for (String[] row : rows(kind)) {
            if (row[1].equals(key) && row.length > column + 2) {
                return row[column + 2];
            }
        }
        return fallback;
    }

    static double rate(String name) {
        return Double.parseDouble(data("rate", name, 0, "1"));
    }
}
