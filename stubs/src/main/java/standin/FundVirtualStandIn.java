/*
 * Stand-in for the fund part of the app's main server (host swww., paths /fund/...), which can't be had here: the
 * virtual fund portfolios (opening the virtual account, creating a portfolio, buying and selling funds in it with
 * virtual money at the latest net value, its positions, records and value computed from the net values of
 * FundData), and the fund fees shown before a trade. What the app sent is kept in memory per user token. Not the
 * real server.
 */
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.FundJson.arr;
import static standin.FundJson.obj;
import static standin.FundTradeStandIn.fail;
import static standin.FundTradeStandIn.money;
import static standin.FundTradeStandIn.ok;

final class FundVirtualStandIn implements StandInServer.Route {

    /** A deal in a portfolio: bought or sold shares of a fund at a net value. */
    static final class Deal {
        final int id;
        final String type, fundCode, time;
        final double shares, price, amount;

        Deal(int id, String type, String fundCode, double shares, double price, double amount) {
            this.id = id;
            this.type = type;
            this.fundCode = fundCode;
            this.shares = shares;
            this.price = price;
            this.amount = amount;
            this.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        }
    }

    /** A virtual portfolio: its virtual cash, the shares it holds and its deals. */
    static final class Portfolio {
        final String fid, accountId;
        String title, advice;
        final double start;
        double cash;
        final Map<String, Double> shares = new LinkedHashMap<>();
        final Map<String, Double> cost = new LinkedHashMap<>();
        final List<Deal> deals = new ArrayList<>();

        Portfolio(String fid, String accountId, String title, String advice, double start) {
            this.fid = fid;
            this.accountId = accountId;
            this.title = title;
            this.advice = advice;
            this.start = start;
            this.cash = start;
        }

        /** Its value on day {@code i} of the net values (the last day when past the end). */
        double valueOn(int i) {
            double v = cash;
            for (Map.Entry<String, Double> e : shares.entrySet()) {
                FundData.Fund f = FundData.find(e.getKey());
                FundData.Day d = f.days.get(Math.min(i, f.days.size() - 1));
                v += f.isMoney() ? e.getValue() : e.getValue() * d.value;
            }
            return v;
        }

        double value() {
            return valueOn(Integer.MAX_VALUE);
        }

        /** Each fund's share of what the portfolio holds in funds, by fund code (empty while it holds none). */
        Map<String, Double> weights() {
            Map<String, Double> w = new LinkedHashMap<>();
            double funds = value() - cash;
            for (Map.Entry<String, Double> e : shares.entrySet()) {
                FundData.Fund f = FundData.find(e.getKey());
                double v = f.isMoney() ? e.getValue() : e.getValue() * f.netValue();
                if (v > 0) {
                    w.put(f.code, v / funds);
                }
            }
            return w;
        }
    }

    private final Map<String, String> accounts = new HashMap<>();
    /** The portfolios, by fid; the fund sales stand-in reads them for the combined portfolios bought with real money. */
    private static final Map<String, Portfolio> portfolios = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    private int nextId = 1;

    @Override
    public synchronized String answer(StandInServer.Request r) {
        if (!r.host.startsWith("swww.") || !r.path.startsWith("/fund/")) {
            return null;
        }
        String token = r.params.getOrDefault("usertoken", "");
        Portfolio p = portfolios.get(r.params.getOrDefault("fid", ""));
        FundData.Fund f = FundData.find(r.params.containsKey("fundcode") ? r.params.get("fundcode") : r.params.get("code"));
        switch (r.path) {
            case "/fund/open.ashx":
                return ok("开通成功").put("fundAccountId", account(token)).put("accountID", account(token)).toString();
            case "/fund/fundgroup.ashx":
                return list(token).toString();
            case "/fund/grouplist001.ashx":
                return combinations(r.params.getOrDefault("type", "")).toString();
            case "/fund/creategroup.ashx":
                return create(token, r.params.getOrDefault("title", ""), r.params.getOrDefault("advice", "")).toString();
            case "/fund/gettitleadvice.ashx":
                return p == null ? fail("没有这个组合").toString() : ok("").put("Title", p.title).put("Advice", p.advice)
                        .put("FID", p.fid).put("AccountID", p.accountId).toString();
            case "/fund/settitleadvice.ashx":
                if (p == null) {
                    return fail("没有这个组合").toString();
                }
                p.title = r.params.getOrDefault("title", p.title);
                p.advice = r.params.getOrDefault("advice", p.advice);
                return ok("组合信息修改成功").toString();
            case "/fund/api/account.ashx":
                return p == null ? fail("没有这个组合").toString() : account(p).toString();
            case "/fund/stocklist.ashx":
                return ok("").put("clearStockList", arr()).toString();
            case "/fund/available.ashx":
                return p == null || f == null ? fail("没有这只基金").toString() : available(p, f, true).toString();
            case "/fund/amount.ashx":
                return p == null || f == null ? fail("没有这只基金").toString() : available(p, f, false).toString();
            case "/fund/rate.ashx":
                return f == null ? fail("没有这只基金").toString() : fees(f, r.params.get("type")).toString();
            case "/fund/delegateadd.ashx":
                return p == null || f == null ? fail("没有这只基金").toString() : trade(p, f, r.params.get("type"),
                        r.params.getOrDefault("money", "")).toString();
            case "/fund/delegatelist.ashx":
                return ok("").put("delegateList", arr()).toString();
            case "/fund/historylist.ashx":
                return p == null ? fail("没有这个组合").toString() : ok("").put("historyList", history(p, null)).toString();
            case "/fund/historyitem.ashx":
            case "/fund/delegateitem.ashx":
                return p == null ? fail("没有这个组合").toString() : deal(p, r.params.getOrDefault("id", "")).toString();
            case "/fund/api/analyze001.ashx":
                return p == null ? fail("没有这个组合").toString() : analysis(p).toString();
            case "/fund/api/other001.ashx":
            case "/fund/api/other003.ashx": {
                // a portfolio's public page: by its account (222, aid) or by itself (332, fid)
                Portfolio shown = p;
                for (Portfolio q : portfolios.values()) {
                    if (shown == null && q.accountId.equals(r.params.get("aid"))) {
                        shown = q;
                    }
                }
                return shown == null ? fail("没有这个组合").toString() : profile(shown).toString();
            }
            case "/fund/api/drawingdata.ashx":
                return p == null ? fail("没有这个组合").toString() : chart(p).toString();
            default:
                return null;
        }
    }

    /** The user's virtual fund account (opened on first use). */
    private String account(String token) {
        return accounts.computeIfAbsent(token, k -> String.valueOf(90000 + accounts.size() + 1));
    }

    private FundJson.Obj list(String token) {
        FundJson.Arr list = arr();
        for (Portfolio p : portfolios.values()) {
            if (p.accountId.equals(account(token))) {
                list.add(obj("title", p.title, "fID", p.fid, "dicInfo", arr(obj("key", "总资产", "value", money(p.value())),
                        obj("key", "总收益率", "value", FundData.pct((p.value() - p.start) * 100 / p.start)))));
            }
        }
        return ok("").put("accountData", list);
    }

    /** A portfolio by its fid, or null. */
    static Portfolio portfolio(String fid) {
        return fid == null ? null : portfolios.get(fid.trim());
    }

    /**
     * The combined portfolios on offer (request 374, type echoed as the list's selType): the portfolios that hold
     * funds, their yield from the net values and the least amount that buys each fund's part.
     */
    private FundJson.Obj combinations(String type) {
        FundJson.Arr list = arr();
        for (Portfolio p : portfolios.values()) {
            if (!p.weights().isEmpty()) {
                list.add(obj("fID", p.fid, "name", p.title, "title", p.title, "tactics", p.advice, "advice", p.advice,
                        "yield", FundData.pct((p.value() - p.start) * 100 / p.start), "yieldText", "成立以来收益",
                        "startMoney", money(minimum(p)) + "元起购", "tags", arr()));
            }
        }
        return ok("").put("selType", type).put("combinationData", list).put("tipText", "").put("question", "");
    }

    /** The least amount of a combined portfolio: each fund's part must reach that fund's minimum. */
    static double minimum(Portfolio p) {
        double least = 0;
        for (Map.Entry<String, Double> w : p.weights().entrySet()) {
            least = Math.max(least, Math.ceil(FundData.find(w.getKey()).minBuy / w.getValue()));
        }
        return least;
    }

    /** A new portfolio (request 333: title, advice) with the virtual money of the data file. */
    private FundJson.Obj create(String token, String title, String advice) {
        if (title.trim().isEmpty()) {
            return fail("请输入组合名称");
        }
        double start = Double.parseDouble(FundData.rows("virtual").get(0)[1]);
        Portfolio p = new Portfolio(String.valueOf(nextId++), account(token), title.trim(), advice, start);
        portfolios.put(p.fid, p);
        return ok("创建成功").put("FID", p.fid).put("AccountID", p.accountId).put("Title", p.title).put("Advice", advice)
                .put("UserID", "");
    }

    /** What may be bought (the cash) or sold (the shares held) of a fund, and its minimum. */
    private static FundJson.Obj available(Portfolio p, FundData.Fund f, boolean buy) {
        double held = p.shares.getOrDefault(f.code, 0.0);
        return ok("").put("innerCode", f.innerCode).put("market", f.market).put("fundName", f.name)
                .put("available", money(buy ? p.cash : held)).put("amount", money(held))
                .put("leastMoney", money(buy ? f.minBuy : 1)).put("tradeTips", buy ? "最低买入" + money(f.minBuy) + "元"
                        : "最多卖出" + money(held) + "份").put("isPurchase", "1").put("isSubscribe", "0")
                .put("isRedemption", "1").put("feeMarket", FundData.f2(f.buyRate)).put("feeFavor", FundData.f2(f.buyRate / 10));
    }

    /** The fees of a fund (request 304: type 11 buy, 12 sell). */
    static FundJson.Obj fees(FundData.Fund f, String type) {
        boolean sell = "12".equals(type);
        return ok("").put("title", sell ? "赎回费率" : "申购费率").put("feeList", sell
                ? arr(obj("key", "持有7天以内", "value", "1.50%"), obj("key", "持有7天及以上", "value", f.isMoney() ? "0.00%" : "0.50%"))
                : arr(obj("key", "申购费率", "value", FundData.f2(f.buyRate) + "%"),
                obj("key", "优惠费率", "value", FundData.f2(f.buyRate / 10) + "%")));
    }

    /** A trade at the latest net value (type 11 buy with money, 12 sell of shares), less the discounted fee. */
    private FundJson.Obj trade(Portfolio p, FundData.Fund f, String type, String amount) {
        double v;
        try {
            v = Double.parseDouble(amount.trim());
        } catch (RuntimeException e) {
            return fail("请输入金额");
        }
        double nav = f.isMoney() ? 1 : f.netValue();
        double fee = f.buyRate / 10 / 100;
        if ("12".equals(type)) {
            double held = p.shares.getOrDefault(f.code, 0.0);
            if (v <= 0 || v > held) {
                return fail("最多卖出" + money(held) + "份");
            }
            p.shares.put(f.code, held - v);
            p.cash += v * nav;
            p.deals.add(0, new Deal(nextId++, "卖出", f.code, v, nav, v * nav));
        } else {
            if (v < f.minBuy) {
                return fail("最低买入金额" + money(f.minBuy) + "元");
            }
            if (v > p.cash) {
                return fail("可用资金不足");
            }
            double shares = v * (1 - fee) / nav;
            p.cash -= v;
            p.shares.merge(f.code, shares, Double::sum);
            p.cost.merge(f.code, v, Double::sum);
            p.deals.add(0, new Deal(nextId++, "买入", f.code, shares, nav, v));
        }
        return ok("委托成功").put("delegateID", p.deals.get(0).id);
    }

    /** The portfolio's account page (request 201): its value from the latest net values, and its positions. */
    private static FundJson.Obj account(Portfolio p) {
        FundJson.Arr positions = arr();
        double market = 0, yest = 0;
        for (Map.Entry<String, Double> e : p.shares.entrySet()) {
            if (e.getValue() <= 0) {
                continue;
            }
            FundData.Fund f = FundData.find(e.getKey());
            double value = f.isMoney() ? e.getValue() : e.getValue() * f.netValue();
            double cost = p.cost.getOrDefault(f.code, value);
            market += value;
            yest += f.isMoney() ? 0 : e.getValue() * (f.netValue() - f.days.get(f.days.size() - 2).value);
            positions.add(obj("stockName", f.name, "stockCode", f.code, "market", f.market, "innerCode", f.innerCode,
                    "listID", f.code, "marketTotalPrice", money(value), "floatIncome", money(value - cost),
                    "floatYield", FundData.pct((value - cost) * 100 / cost), "dataType", "1", "isBtnShow", "1",
                    "actionAmount", money(e.getValue())));
        }
        double total = p.cash + market;
        return ok("").put("title", p.title).put("totalAssets", money(total)).put("totalMarketAssets", money(market))
                .put("avaliableAsset", money(p.cash)).put("totalProfit", money(total - p.start))
                .put("incomePercent", FundData.pct((total - p.start) * 100 / p.start)).put("incomeSum", money(yest))
                .put("totalWayValue", "0.00").put("stockListItem", positions).put("delegateData", arr())
                .put("clearStockList", arr()).put("clearStockListCount", "0");
    }

    private static FundJson.Arr history(Portfolio p, String fundCode) {
        FundJson.Arr list = arr();
        for (Deal d : p.deals) {
            if (fundCode == null || fundCode.equals(d.fundCode)) {
                FundData.Fund f = FundData.find(d.fundCode);
                list.add(obj("historyID", String.valueOf(d.id), "delegateID", String.valueOf(d.id), "stockName", f.name,
                        "stockCode", f.code, "innerCode", f.innerCode, "market", f.market, "type", d.type, "typeText", d.type,
                        "typeTextShow", d.type, "transactionAmount", money(d.shares), "transactionUnitPrice", FundData.f4(d.price),
                        "transactionTotalPrice", money(d.amount), "historyTime", d.time, "stateName", "已成交"));
            }
        }
        return list;
    }

    /** Its deals, newest first, as the public page's 最近调仓 rows read them. */
    private static FundJson.Arr recent(Portfolio p) {
        FundJson.Arr list = arr();
        for (Deal d : p.deals) {
            FundData.Fund f = FundData.find(d.fundCode);
            list.add(obj("delegateID", String.valueOf(d.id), "historyID", String.valueOf(d.id), "delegateTime", d.time,
                    "stockName", f.name, "stockCode", f.code, "typeText", d.type, "typeTextShow", d.type,
                    "delegateTotalPrice", money(d.amount), "delegateAmount", money(d.shares), "stateName", "已成交", "isCancel", "0"));
        }
        return list;
    }

    /** Its yields computed from the net values: today's gain, three months (the days there are), total. */
    private static FundJson.Obj analysis(Portfolio p) {
        int last = FundData.funds().get(0).days.size() - 1;
        double now = p.valueOn(last), prev = p.valueOn(last - 1), first = p.valueOn(0);
        FundJson.Arr ratios = arr();
        double total = p.value();
        String[] colors = {"#5B8FF9", "#F6BD16", "#E86452", "#5AD8A6", "#6DC8EC", "#945FB9"};
        ratios.add(obj("typeName", "现金", "ratio", money(p.cash * 100 / total), "formatRatio", money(p.cash * 100 / total) + "%",
                "colorValue", colors[0]));
        for (Map.Entry<String, Double> e : p.shares.entrySet()) {
            FundData.Fund f = FundData.find(e.getKey());
            double v = f.isMoney() ? e.getValue() : e.getValue() * f.netValue();
            ratios.add(obj("typeName", f.name, "ratio", money(v * 100 / total), "formatRatio", money(v * 100 / total) + "%",
                    "colorValue", colors[ratios.size() % colors.length]));
        }
        return ok("").put("equity", money(now)).put("lastAssets", money(now)).put("yesterdayGains", money(now - prev))
                .put("monthThreeYield", FundData.pct((now - first) * 100 / first))
                .put("totalYield", FundData.pct((now - p.start) * 100 / p.start)).put("rankRatio", "--")
                .put("assetsRatios", ratios);
    }

    /** One deal of a portfolio (requests 219 and 229, id): filled at once at the net value, so all steps are done. */
    private static FundJson.Obj deal(Portfolio p, String id) {
        for (Deal d : p.deals) {
            if (String.valueOf(d.id).equals(id.trim())) {
                FundData.Fund f = FundData.find(d.fundCode);
                return ok("").put("step", 3).put("stockName", f.name).put("stockCode", f.code).put("innerCode", f.innerCode)
                        .put("market", f.market).put("typeText", d.type).put("typeTextShow", d.type)
                        .put("totalPrice", money(d.amount)).put("delegateTotalPrice", money(d.amount))
                        .put("step001Text", "委托提交").put("step001Time", d.time).put("step002Text", "按净值" + FundData.f4(d.price) + "成交")
                        .put("step002Time", d.time).put("step003Text", "份额确认").put("step003Time", d.time)
                        .put("stepList", arr(obj("key", "委托提交", "value", d.time), obj("key", "按净值" + FundData.f4(d.price) + "成交",
                                "value", d.time), obj("key", "份额确认", "value", d.time)))
                        .put("tableList", arr(obj("key", "成交份额", "value", money(d.shares)),
                                obj("key", "成交净值", "value", FundData.f4(d.price)), obj("key", "成交金额", "value", money(d.amount))));
            }
        }
        return fail("没有这笔委托");
    }

    /** A portfolio's public page: its value and yields from the net values, its largest fall, its funds' weights. */
    private static FundJson.Obj profile(Portfolio p) {
        List<FundData.Day> days = FundData.funds().get(0).days;
        double peak = 0, drawdown = 0;
        for (int i = 0; i < days.size(); i++) {
            double v = p.valueOn(i);
            peak = Math.max(peak, v);
            drawdown = Math.max(drawdown, (peak - v) * 100 / peak);
        }
        double total = p.value();
        FundJson.Arr stocks = arr();
        FundJson.Arr items = arr();
        for (Map.Entry<String, Double> e : p.shares.entrySet()) {
            FundData.Fund f = FundData.find(e.getKey());
            double v = f.isMoney() ? e.getValue() : e.getValue() * f.netValue();
            stocks.add(obj("stockname", f.name, "stockcode", f.code, "innercode", f.innerCode, "market", f.market,
                    "position", FundData.f2(v * 100 / total) + "%"));
            // each holding is its own group of the asset ratios (fundType as their typeName)
            items.add(obj("stockName", f.name, "stockCode", f.code, "innerCode", f.innerCode, "market", f.market, "fundType", f.name,
                    "marketTotalPrice", money(v), "positions", FundData.f2(v * 100 / total) + "%"));
        }
        FundJson.Obj a = analysis(p);
        return a.put("title", p.title).put("advice", p.advice).put("introduction", p.advice).put("userName", "")
                .put("annualYield", FundData.pct((total - p.start) * 100 / p.start)).put("maxDrawdown", FundData.f2(drawdown) + "%")
                .put("beatMarket", "--").put("goodness", "").put("riskTips", "基金有风险，投资需谨慎")
                .put("isBuy", p.weights().isEmpty() ? "0" : "1").put("fundCode", p.fid)
                .put("totalAssets", money(total)).put("dicInfo", arr(obj("key", "总资产", "value", money(total)),
                        obj("key", "总收益率", "value", FundData.pct((total - p.start) * 100 / p.start))))
                .put("stockData", stocks).put("stockListItem", items).put("warehouseItem", recent(p))
                .put("bottomData", obj("name", "基金模拟组合", "text", "模拟交易，不涉及真实资金", "url", ""));
    }

    /** Its value over the days of net values (request 225/337), as the chart reads it (1/10000). */
    private static FundJson.Obj chart(Portfolio p) {
        FundJson.Arr points = arr();
        List<FundData.Day> days = FundData.funds().get(0).days;
        for (int i = days.size() - 1; i >= 0; i--) {
            double v = p.valueOn(i);
            points.add(obj("date", days.get(i).date, "value", Math.round(v * 10000 / p.start),
                    "value1", Math.round(v * 10000 / p.start), "updownrate", FundData.pct((v - p.start) * 100 / p.start)));
        }
        return ok("").put("timedata", points);
    }
}
