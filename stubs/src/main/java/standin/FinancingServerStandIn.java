/*
 * Stand-in for the leveraged-financing (配资) trade server (request 133, trade.* /trade/trade.ashx, a JSON body with a
 * "bizcode"), which can't be had here. It answers from FinancingStore as the app's TradePzResponseParser reads the
 * answers: the trade password and the session certificate (a password is accepted when it is not empty), the account
 * list and an account's figures, the apply page's terms and opening an account within them (amount range and
 * multiple, multiplier up to 5, the largest financing, the balance), adding money, closing early, the real name,
 * bank cards (bound after an SMS code), deposits (a bank payment: never paid here unless a test pays it through
 * Payments) and withdrawals, the balance and its movements, and the black-listed stocks. Not the real server.
 */
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static standin.JsonAnswer.first;
import static standin.JsonAnswer.obj;
import static standin.JsonAnswer.objects;
import static standin.JsonAnswer.raw;

final class FinancingServerStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        if (!request.host.startsWith("trade.") || !"/trade/trade.ashx".equals(request.path)) {
            return null;
        }
        Map<String, String> v = JsonAnswer.values(request);
        String bizcode = first(v, "bizcode");
        String flow = first(v, "flowno");
        UserStore.User me = UserStore.byToken(first(v, "usertoken"));
        if (me == null) {
            return error(bizcode, flow, -1, "请先登录");
        }
        FinancingStore.Client c = FinancingStore.client(me.id);
        synchronized (FinancingStore.class) {
            switch (bizcode) {
                case "isopentrade":
                    return ok(bizcode, flow, c);
                case "modifypwd": {
                    // Set (en1 only) or change (en1 the old, en2 the new) the trade password.
                    if (first(v, "en1").isEmpty()) {
                        return error(bizcode, flow, 1, "请输入密码");
                    }
                    c.password = true;
                    return envelope(bizcode, flow, c, 0, "", "tradecert", FinancingStore.newCert(c));
                }
                case "login":
                    if (!c.password) {
                        return error(bizcode, flow, -2, "请先设置交易密码", c);
                    }
                    if (first(v, "en2").isEmpty()) {
                        return error(bizcode, flow, 1, "请输入密码");
                    }
                    return envelope(bizcode, flow, c, 0, "", "tradecert", FinancingStore.newCert(c));
                default:
                    break;
            }
            if (FinancingStore.byCert(first(v, "tradecert")) != c) {
                return error(bizcode, flow, -2, "请登录", c);
            }
            return signedIn(bizcode, flow, v, c);
        }
    }

    private static String signedIn(String bizcode, String flow, Map<String, String> v, FinancingStore.Client c) {
        switch (bizcode) {
            case "heartbeat":
                return ok(bizcode, flow, c);
            case "queryusersummary":
            case "getbuysellaccountlist":
            case "queryuseraccounthistory": {
                // Open accounts (13, 42) or closed ones (41).
                List<String> rows = new ArrayList<>();
                BigDecimal profit = BigDecimal.ZERO;
                for (FinancingStore.Account a : c.accounts) {
                    if (("queryuseraccounthistory".equals(bizcode)) == (a.status == -1)) {
                        rows.add(accountRow(a));
                    }
                }
                return envelope(bizcode, flow, c, 0, "", "totalProfit", profit.toPlainString(), "Balance", money(c.balance),
                        "rongzi_title", "融资说明", "rongzi_help_url", "https://www.stockapp.example/help/financing.html",
                        "user_protocol_url", FinancingStore.term("loan_url"), "data", objects(rows));
            }
            case "openaccountpage": {
                List<Object> pairs = new ArrayList<>();
                for (Map.Entry<String, String> t : FinancingStore.TERMS.entrySet()) {
                    pairs.add(t.getKey());
                    pairs.add(t.getValue());
                }
                pairs.add("sina_balance");
                pairs.add(money(c.balance));
                return envelope(bizcode, flow, c, 0, "", pairs.toArray());
            }
            case "openaccount":
                return openAccount(bizcode, flow, v, c);
            case "queryaccountdetail":
            case "earlycloseaccountpage":
            case "renewalaccountpage": {
                FinancingStore.Account a = c.account(first(v, "accountID"));
                if (a == null) {
                    return error(bizcode, flow, 1, "账户不存在", c);
                }
                BigDecimal grant = a.grant();
                BigDecimal total = a.realMoney.add(grant);
                return envelope(bizcode, flow, c, 0, "", "accountID", a.id, "totalAsset", money(total), "available", money(total),
                        "pendingval", "0.00", "totalmktval", "0.00", "grantMoney", money(grant), "initRealMoney", money(a.realMoney),
                        "totalRealMoney", money(a.realMoney), "alertMoney", money(grant.multiply(new BigDecimal("1.1"))),
                        "stopMoney", money(grant.multiply(new BigDecimal("1.05"))), "profit", "0.00", "profit_rate", "0.00%",
                        "stock_rate", "0%", "clearDate", clearDate(a), "canAddRealMoney", a.status == 1,
                        "canEarlyClose", a.status == 1, "earlyCloseReturnInterest", "0.00", "realMoneyUnit", FinancingStore.term("realMoneyUnit"),
                        "addrealmoney_rule", "追加保证金需为" + FinancingStore.term("realMoneyUnit") + "的整数倍",
                        "sina_balance", money(c.balance));
            }
            case "addrealmoney": {
                FinancingStore.Account a = c.account(first(v, "accountID"));
                BigDecimal add = amount(first(v, "realMoney"));
                if (a == null || a.status != 1) {
                    return error(bizcode, flow, 1, "账户不可追加保证金", c);
                }
                if (add == null || add.signum() <= 0 || add.remainder(new BigDecimal(FinancingStore.term("realMoneyUnit"))).signum() != 0) {
                    return error(bizcode, flow, 1, "追加金额需为" + FinancingStore.term("realMoneyUnit") + "的整数倍", c);
                }
                if (c.balance.compareTo(add) < 0) {
                    return error(bizcode, flow, 1, "余额不足", c);
                }
                c.move("追加保证金 " + a.id, add.negate());
                a.realMoney = a.realMoney.add(add);
                a.added = a.added.add(add);
                return ok(bizcode, flow, c);
            }
            case "earlycloseaccount": {
                FinancingStore.Account a = c.account(first(v, "accountID"));
                if (a == null || a.status != 1) {
                    return error(bizcode, flow, 1, "账户不可结算", c);
                }
                a.status = -1;
                c.move("结算返还 " + a.id, a.realMoney);
                return ok(bizcode, flow, c);
            }
            case "sina_setrealname": {
                String name = first(v, "realName");
                String id = first(v, "icCode");
                if (name.isEmpty() || !id.matches("\\d{17}[\\dXx]")) {
                    return error(bizcode, flow, 1, name.isEmpty() ? "请输入真实姓名" : "身份证号码格式错误", c);
                }
                c.realName = name;
                c.idNumber = id;
                return ok(bizcode, flow, c);
            }
            case "sina_accountpage":
            case "sina_depositpage":
            case "sina_bindcardpage":
            case "sina_querybankcardlist": {
                List<String> cards = new ArrayList<>();
                for (String[] card : c.cards) {
                    cards.add(cardRow(card));
                }
                UserStore.User u = UserStore.byId(c.userId);
                return envelope(bizcode, flow, c, 0, "", "Balance", money(c.balance), "balance", money(c.balance),
                        "title", "账户余额（元）", "mobileVerify", u != null && !u.mobile.isEmpty(),
                        "withdraw_rule", "提现手续费" + FinancingStore.term("withdraw_fee") + "元/笔", "realName", c.realName,
                        "deposit_range_Min", FinancingStore.term("deposit_range_Min"), "deposit_range_Max", FinancingStore.term("deposit_range_Max"),
                        "deposit_fee", FinancingStore.term("deposit_fee"), "withdraw_fee", FinancingStore.term("withdraw_fee"),
                        "deposit_rule", FinancingStore.term("deposit_rule"), "deposit_note", FinancingStore.term("deposit_rule"),
                        "depositPhoneTip", "验证码将发送至银行预留手机", "bindcardPhoneTip", "请填写银行预留手机号",
                        "data", objects(cards));
            }
            case "sina_querybanklist": {
                List<String> banks = new ArrayList<>();
                for (Map.Entry<String, String[]> b : FinancingStore.BANKS.entrySet()) {
                    banks.add(obj("BankCode", b.getKey(), "BankName", b.getValue()[0], "singleLimit", b.getValue()[1],
                            "daylimit", b.getValue()[2], "singleLimit_deposit", b.getValue()[1], "bankpic", ""));
                }
                return envelope(bizcode, flow, c, 0, "", "data", objects(banks));
            }
            case "sina_getcitylist": {
                StringBuilder cities = new StringBuilder();
                for (String[] city : FinancingStore.CITIES) {
                    cities.append(cities.length() == 0 ? "" : ";").append(city[0]).append(',').append(city[1]);
                }
                return envelope(bizcode, flow, c, 0, "", "citylist", cities.toString());
            }
            case "sina_bindbankcard": {
                // A card to bind: the bank sends an SMS code to its phone; bound once the code comes back.
                String bank = first(v, "bankCode");
                String number = first(v, "bankAccount");
                String phone = first(v, "phoneNo");
                if (!c.verified()) {
                    return error(bizcode, flow, 1, "请先进行实名认证", c);
                }
                if (!FinancingStore.BANKS.containsKey(bank) || !number.matches("\\d{12,19}") || !UserStore.isMobile(phone)) {
                    return error(bizcode, flow, 1, !FinancingStore.BANKS.containsKey(bank) ? "请选择银行"
                            : !number.matches("\\d{12,19}") ? "银行卡号格式错误" : "手机号码格式错误", c);
                }
                String ticket = FinancingStore.newId("K");
                FinancingStore.BINDINGS.put(ticket, new String[]{c.userId, bank, number, phone,
                        first(v, "provinceName"), first(v, "cityName")});
                return envelope(bizcode, flow, c, 0, "", "ticket", ticket);
            }
            case "sina_bindbankcard_advance": {
                String[] b = FinancingStore.BINDINGS.get(first(v, "ticketInfo"));
                if (b == null || !b[0].equals(c.userId)) {
                    return error(bizcode, flow, 1, "请重新绑定银行卡", c);
                }
                if (first(v, "validationCode").isEmpty()) {
                    return error(bizcode, flow, 1, "请输入验证码", c);
                }
                FinancingStore.BINDINGS.remove(first(v, "ticketInfo"));
                c.cards.add(new String[]{FinancingStore.newId("C"), b[1], b[2], b[3], b[4], b[5]});
                return ok(bizcode, flow, c);
            }
            case "sina_unbindbankcard": {
                for (String[] card : c.cards) {
                    if (card[0].equals(first(v, "cardID"))) {
                        c.cards.remove(card);
                        return ok(bizcode, flow, c);
                    }
                }
                return error(bizcode, flow, 1, "银行卡不存在", c);
            }
            case "sina_deposit":
            case "sina_withdraw": {
                BigDecimal value = amount(first(v, "moneyValue"));
                boolean deposit = "sina_deposit".equals(bizcode);
                if (c.cards.isEmpty() || !hasCard(c, first(v, "cardID"))) {
                    return error(bizcode, flow, 1, "请先绑定银行卡", c);
                }
                if (value == null || value.signum() <= 0) {
                    return error(bizcode, flow, 1, "请输入正确的金额", c);
                }
                if (deposit) {
                    if (value.compareTo(new BigDecimal(FinancingStore.term("deposit_range_Min"))) < 0
                            || value.compareTo(new BigDecimal(FinancingStore.term("deposit_range_Max"))) > 0) {
                        return error(bizcode, flow, 1, FinancingStore.term("deposit_rule"), c);
                    }
                    return envelope(bizcode, flow, c, 0, "", "ticket", FinancingStore.deposit(c, value));
                }
                BigDecimal fee = new BigDecimal(FinancingStore.term("withdraw_fee"));
                if (c.balance.compareTo(value.add(fee)) < 0) {
                    return error(bizcode, flow, 1, "账户余额不足", c);
                }
                c.move("提现", value.add(fee).negate());
                return ok(bizcode, flow, c);
            }
            case "sina_payadvance": {
                // The deposit's bank payment: made only when a test paid it (Payments.pay).
                String[] d = FinancingStore.depositOf(first(v, "ticketInfo"));
                if (d == null || !d[0].equals(c.userId)) {
                    return error(bizcode, flow, 1, "充值单不存在", c);
                }
                if (first(v, "validationCode").isEmpty()) {
                    return error(bizcode, flow, 1, "请输入验证码", c);
                }
                if (d.length < 3) {
                    return error(bizcode, flow, 1, "银行卡付款未完成，充值未到账", c);
                }
                return ok(bizcode, flow, c);
            }
            case "sina_querytrade": {
                List<String> rows = new ArrayList<>();
                for (String[] m : c.movements) {
                    rows.add(obj("Time", m[0], "Summary", m[1], "Income/Expenditure", m[2].startsWith("-") ? "支出" : "收入",
                            "Change", m[2], "Balance", m[3]));
                }
                return envelope(bizcode, flow, c, 0, "", "Balance", money(c.balance), "data", objects(rows));
            }
            case "getstockblacklist": {
                List<String> rows = new ArrayList<>();
                for (String[] b : FinancingStore.BLACK) {
                    MarketData.Security s = MarketData.find(b[0], b[1]);
                    rows.add(obj("symbol", b[1], "stockName", s == null ? b[1] : s.name, "innerCode", b[1], "detailMarket", b[0]));
                }
                return envelope(bizcode, flow, c, 0, "", "data", objects(rows));
            }
            default:
                return error(bizcode, flow, 1, "暂不支持该业务");
        }
    }

    /** Open a financed account (request 133 type 14) within the apply page's terms, paid from the balance. */
    private static String openAccount(String bizcode, String flow, Map<String, String> v, FinancingStore.Client c) {
        BigDecimal real = amount(first(v, "realMoney"));
        BigDecimal grant = amount(first(v, "grantMoney"));
        BigDecimal transfer = amount(first(v, "transferAmount"));
        String[] range = FinancingStore.term("realMoneyRange").split(",");
        BigDecimal unit = new BigDecimal(FinancingStore.term("realMoneyUnit"));
        if (!c.verified()) {
            return error(bizcode, flow, 1, "请先进行实名认证", c);
        }
        if (real == null || grant == null || transfer == null) {
            return error(bizcode, flow, 1, "请输入投资金额", c);
        }
        if (real.compareTo(new BigDecimal(range[0])) < 0 || real.compareTo(new BigDecimal(range[1])) > 0
                || real.remainder(unit).signum() != 0) {
            return error(bizcode, flow, 1, "投资金额需在" + range[0] + "到" + range[1] + "之间，且为" + unit + "的整数倍", c);
        }
        BigDecimal times = grant.divide(real, 0, RoundingMode.HALF_UP);
        if (times.intValue() < 1 || times.intValue() > 5 || grant.compareTo(new BigDecimal(FinancingStore.term("maxGrantMoney"))) > 0) {
            return error(bizcode, flow, 1, "超出最大融资" + FinancingStore.term("maxGrantMoney"), c);
        }
        if (transfer.compareTo(real) < 0) {
            return error(bizcode, flow, 1, "支付金额有误", c);
        }
        if (c.balance.compareTo(transfer) < 0) {
            return error(bizcode, flow, 1, "余额不足", c);
        }
        int days = (int) Math.max(1, Double.parseDouble(first(v, "days").isEmpty() ? "30" : first(v, "days")));
        FinancingStore.Account a = new FinancingStore.Account(FinancingStore.newId("P"), real, times.intValue(),
                Math.max(1, days / 30), ServiceStore.today());
        c.accounts.add(a);
        c.move("申请融资 " + a.id, transfer.negate());
        return envelope(bizcode, flow, c, 0, "", "accountID", a.id);
    }

    private static String accountRow(FinancingStore.Account a) {
        BigDecimal grant = a.grant();
        return obj("accountID", a.id, "accountName", a.times + "倍融资 " + a.id, "accountStatus", String.valueOf(a.status),
                "accountStatusText", a.status == 1 ? "操盘中" : "已结算", "availableCash", money(a.realMoney.add(grant)),
                "clearDate", clearDate(a), "closeDate", a.status == 1 ? "" : clearDate(a), "closeStatus", a.status == 1 ? "0" : "1",
                "finalMoney", money(a.realMoney), "grantMoney", money(grant), "initRealMoney", money(a.realMoney),
                "initTradeDate", a.opened, "isreward", false, "position_rate", "0%", "profit", "0.00",
                "totalAsset", money(a.realMoney.add(grant)), "totalMarketValue", "0.00", "turnGray", a.status != 1);
    }

    private static String cardRow(String[] card) {
        String[] bank = FinancingStore.BANKS.get(card[1]);
        String number = card[2];
        return obj("CardID", card[0], "BankCode", card[1], "BankName", bank == null ? card[1] : bank[0],
                "BankCardNo", "**** **** " + number.substring(Math.max(0, number.length() - 4)), "PhoneNo", card[3],
                "BankCardType", "DEBIT", "BankCardAttribute", "C", "bankpic", "", "singleLimit", bank == null ? "" : bank[1],
                "daylimit", bank == null ? "" : bank[2], "singleLimit_deposit", bank == null ? "" : bank[1]);
    }

    private static boolean hasCard(FinancingStore.Client c, String cardId) {
        for (String[] card : c.cards) {
            if (card[0].equals(cardId)) {
                return true;
            }
        }
        return cardId.isEmpty() && !c.cards.isEmpty();
    }

    private static String clearDate(FinancingStore.Account a) {
        try {
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(a.opened));
            cal.add(java.util.Calendar.MONTH, a.months);
            return new java.text.SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        } catch (java.text.ParseException e) {
            return a.opened;
        }
    }

    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String ok(String bizcode, String flow, FinancingStore.Client c) {
        return envelope(bizcode, flow, c, 0, "");
    }

    private static String error(String bizcode, String flow, int no, String info) {
        return obj("bizcode", bizcode, "ref_flowno", flow, "error_no", no, "error_info", info);
    }

    private static String error(String bizcode, String flow, int no, String info, FinancingStore.Client c) {
        return envelope(bizcode, flow, c, no, info);
    }

    /** The envelope every answer carries (TradePzResponseParser.fillBasicData), then the pairs given. */
    private static String envelope(String bizcode, String flow, FinancingStore.Client c, int no, String info, Object... pairs) {
        List<Object> all = new ArrayList<>();
        Collections.addAll(all, "bizcode", bizcode, "ref_flowno", flow, "error_no", no, "error_info", info,
                "haspassword", c.password, "realnameverify", c.verified(), "hasBankcard", !c.cards.isEmpty());
        Collections.addAll(all, pairs);
        return obj(all.toArray());
    }
}
