/*
 * Stand-in for the HK and US stock broker's ("TJZ") servers, which can't be had here: the open-account status of
 * the app user, the fund-account sign-in with its device check and trade password, the account pages, orders,
 * positions, cash, history, daily statements and IPO subscriptions; and the HK/US trade tab's header. It answers,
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

    private final Map<String, Account> accounts = new LinkedHashMap<>();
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
                // The HK/US trade tab's header and lists (TradeTabNeedOpenFragment): nothing to show, so every list
                // is empty and every count is 0.
                return "{\"data\":{\"bannerList\":[],\"tendencyList\":[],\"etfTendencyList\":[],\"brokerIconList\":[],"
                        + "\"customerList\":[],\"subscribingTotal\":\"0\",\"waitListTotal\":\"0\",\"anPanTotal\":\"0\"}}";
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
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ accounts and sign-in

    /** The open-account status (request openinfo001 with broker type -1): the user's TJZ accounts, opened. */
    private String openInfo(StandInServer.Request request) {
        String token = value(request, HkusJson.object(null), "usertoken");
        if (!"-1".equals(request.params.get("brokertype")) || token.isEmpty()) {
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
                "isSetTradePwd", account(c.hk).mustSetPassword ? 0 : 1);
        return HkusJson.write(HkusJson.map("res", 1, "data", data));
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
        return HkusJson.write(HkusJson.map("code", 0, "message", "", "data", HkusJson.map("list", list)));
    }

    private String deleteDevice(Map<String, Object> body) {
        Account account = accounts.get(str(body, "fundAccountId"));
        if (account == null || account.devices.remove(str(body, "deviceId")) == null) {
            return result(-1, "设备不存在");
        }
        return result(0, "删除成功");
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
            list.add(HkusJson.map("type", Integer.parseInt(row[1]), "name", row[2], "url", "", "iconUrl", "", "hasHot", 0,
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
                "stockProfitPercent", percent(mv - cost, cost), "riskRate", "0", "positionList", positionList(a));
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
