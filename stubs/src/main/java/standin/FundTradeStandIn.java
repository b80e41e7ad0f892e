/*
 * Stand-in for the fund sales server (host trade.fundapp.), which can't be had here: answers, from FundData and what
 * the app sent before (kept in memory per user token), the actions the real-fund screens send as data=action&items:
 * opening an account (real name, bank card, trade password), the risk grade, buying (an order that stays unpaid:
 * paying is the bank's withholding, which this stand-in never makes), redeeming and converting the positions the
 * account holds, records, assets, the cash account and auto-invest plans. Not the real server.
 */
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.FundJson.arr;
import static standin.FundJson.obj;

final class FundTradeStandIn implements StandInServer.Route {

    /** A bound bank card. */
    static final class Card {
        final String bankCode, bankName, cardNo, phone, province, city, account;

        Card(String bankCode, String bankName, String cardNo, String phone, String province, String city, String account) {
            this.bankCode = bankCode;
            this.bankName = bankName;
            this.cardNo = cardNo;
            this.phone = phone;
            this.province = province;
            this.city = city;
            this.account = account;
        }

        String tail() {
            return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
        }
    }

    /** An order: buy (unpaid until paid), redeem or convert (waiting for confirmation), cancelled. */
    static final class Order {
        final String id, type, fundCode, toFundCode, time;
        final double amount;
        String status;

        Order(String id, String type, String fundCode, String toFundCode, double amount, String status) {
            this.id = id;
            this.type = type;
            this.fundCode = fundCode;
            this.toFundCode = toFundCode;
            this.amount = amount;
            this.status = status;
            this.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        }
    }

    /** One user's fund account, as the app has built it with its requests. */
    static final class Account {
        String realName = "", idNo = "", tradePwd = "", risk = "";
        int step;
        final List<Card> cards = new ArrayList<>();
        Card pending;
        /** Shares held, by fund code (the data file's starting positions, less what was redeemed or converted). */
        final Map<String, Double> shares = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        double cash;

        Account() {
            for (String[] row : FundData.rows("holding")) {
                shares.put(row[1], Double.parseDouble(row[2]));
            }
        }
    }

    /** The risk grades a user may take (code, name, the highest fund risk it suits). */
    static final String[][] GRADES = {{"1", "保守型", "1"}, {"2", "稳健型", "2"}, {"3", "平衡型", "3"}, {"4", "成长型", "4"},
            {"5", "积极型", "5"}};

    private final Map<String, Account> accounts = new HashMap<>();
    private int nextOrder = 1;

    @Override
    public String answer(StandInServer.Request request) {
        if (!request.host.startsWith("trade.fundapp.")) {
            return null;
        }
        String data = request.params.get("data");
        if (data == null) {
            return null;
        }
        List<String> items = new ArrayList<>(Arrays.asList(data.split("&", -1)));
        String action = items.remove(0);
        String token = first(request.params.get("userToken"), request.params.get("usertoken"));
        synchronized (this) {
            Account a = accounts.computeIfAbsent(token, k -> new Account());
            FundJson.Obj o = act(a, action, items);
            return o == null ? null : o.put("action", action).toString();
        }
    }

    private FundJson.Obj act(Account a, String action, List<String> items) {
        switch (action) {
            // opening the account (request 294)
            case "initstep":
                return ok("").put("initStep", a.step).put("phoneStep", 1).put("isCheckId", a.step >= 2 ? "1" : "0")
                        .put("isPosition", a.shares.isEmpty() ? 0 : 1).put("testurl", "");
            case "isexistsuser":
                return obj("result", 0, "message", "");
            case "idcheck":
                return idCheck(a, item(items, 0), item(items, 1));
            case "getbankbycard": {
                String[] bank = bankOfCard(item(items, 0));
                return bank == null ? fail("暂不支持该银行卡") : ok(bank[2]).put("banklogo", "");
            }
            case "validbanklist":
                return ok("").put("bankInfoList", banks());
            case "getprovince":
                return ok("").put("cityList", cities());
            case "authentication":
                return authentication(a, item(items, 0), item(items, 1), item(items, 2), item(items, 3));
            case "authenticationopenaccount":
                return openAccount(a, item(items, 0), item(items, 1));
            // the risk grade (request 308)
            case "getrisktype":
                return riskTypes(a);
            case "setrisk":
                return setRisk(a, item(items, 0));
            case "getriskquestion":
                return riskQuestions();
            default:
                return null;
        }
    }

    private static FundJson.Obj idCheck(Account a, String id, String name) {
        if (name.trim().isEmpty()) {
            return fail("请输入真实姓名");
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return fail("身份证号码格式不正确");
        }
        a.realName = name.trim();
        a.idNo = id;
        a.step = Math.max(a.step, 2);
        return ok("身份认证成功");
    }

    private static FundJson.Obj authentication(Account a, String cardNo, String phone, String province, String city) {
        String[] bank = bankOfCard(cardNo);
        if (a.step < 2) {
            return fail("请先完成实名认证");
        }
        if (bank == null) {
            return fail("暂不支持该银行卡");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的银行预留手机号");
        }
        a.pending = new Card(bank[1], bank[2], cardNo, phone, province, city, "TA" + Math.abs(cardNo.hashCode()));
        a.step = 3;
        return ok("验证码已发送至" + phone).put("flag", a.tradePwd.isEmpty() ? 0 : 1).put("alertMessage", "");
    }

    private static FundJson.Obj openAccount(Account a, String tradePwd, String code) {
        if (a.pending == null) {
            return fail("请先绑定银行卡");
        }
        if (code.trim().isEmpty()) {
            return fail("请输入短信验证码");
        }
        if (a.tradePwd.isEmpty() && !tradePwd.matches("\\d{6}")) {
            return fail("交易密码须为6位数字");
        }
        if (a.tradePwd.isEmpty()) {
            a.tradePwd = tradePwd;
        }
        a.cards.add(a.pending);
        a.pending = null;
        a.step = 4;
        return ok("开户成功");
    }

    private static FundJson.Obj riskTypes(Account a) {
        FundJson.Arr list = arr();
        for (String[] g : GRADES) {
            list.add(obj("custrisk", g[0], "custriskgradeinfo", g[1] + "（适合风险等级不高于" + g[2] + "级的基金）",
                    "ischeck", g[0].equals(a.risk) ? "1" : "0"));
        }
        return ok("").put("testList", list).put("toptxt", "请选择您的风险承受等级").put("bottomtxt", "重新测评")
                .put("testUrl", "");
    }

    private static FundJson.Obj setRisk(Account a, String grade) {
        for (String[] g : GRADES) {
            if (g[0].equals(grade)) {
                a.risk = grade;
                return ok("您的风险承受等级为" + g[1]);
            }
        }
        return fail("请选择风险承受等级");
    }

    private static FundJson.Obj riskQuestions() {
        FundJson.Arr list = arr();
        for (String[] q : FundData.rows("question")) {
            FundJson.Arr answers = arr();
            for (String answer : q[2].split(";")) {
                answers.add(obj("answer", answer));
            }
            list.add(obj("question", q[1], "answerList", answers));
        }
        return ok("").put("testList", list);
    }

    /** The bank of a card number by its first digits (the data file's banks), or null. */
    static String[] bankOfCard(String cardNo) {
        String c = cardNo == null ? "" : cardNo.replaceAll("\\s", "");
        if (!c.matches("\\d{16,19}")) {
            return null;
        }
        for (String[] b : FundData.rows("bank")) {
            if (c.startsWith(b[3])) {
                return b;
            }
        }
        return null;
    }

    static FundJson.Arr banks() {
        FundJson.Arr list = arr();
        for (String[] b : FundData.rows("bank")) {
            list.add(obj("bankcode", b[1], "bankname", b[2], "bankfullname", b[2], "onelimit", b[4], "daylimit", b[5],
                    "banklogo", "", "manstatus", "1"));
        }
        return list;
    }

    private static FundJson.Arr cities() {
        FundJson.Arr list = arr();
        for (String[] p : FundData.rows("province")) {
            list.add(obj("province", p[1], "cities", arr((Object[]) p[2].split(","))));
        }
        return list;
    }

    static FundJson.Obj ok(String message) {
        return obj("result", 1, "code", 1, "message", message);
    }

    static FundJson.Obj fail(String message) {
        return obj("result", 0, "code", 0, "message", message);
    }

    static String item(List<String> items, int i) {
        return i < items.size() ? items.get(i) : "";
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : b == null ? "" : b;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
