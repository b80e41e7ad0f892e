/*
 * Stand-in for two back ends that can't be had here: the bond lists of the quote server (request 4 for block 9,
 * government bonds, and block 10, convertible bonds) and the BullBao points server (host api., paths /task/ and
 * /subscribe/coupon/): the points account, its tasks (each done once, adding its points), its records and its
 * coupons. Answers from FundData's rows and what the app sent before (kept in memory per user token). Not the real
 * servers.
 */
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.FundJson.arr;
import static standin.FundJson.obj;

final class BondBullBaoStandIn implements StandInServer.Route {

    /** One user's BullBao account: points, the tasks done, the point records, the coupons used. */
    static final class Points {
        int total;
        final List<String> done = new ArrayList<>();
        final List<String[]> records = new ArrayList<>();
        final List<String> used = new ArrayList<>();
    }

    private final Map<String, Points> accounts = new HashMap<>();

    @Override
    public String answer(StandInServer.Request r) {
        if (r.host.startsWith("shq.") && "/aquote/quote/risefall.ashx".equals(r.path)
                && ("9".equals(r.params.get("block")) || "10".equals(r.params.get("block")))) {
            return bonds(r);
        }
        if (!r.host.startsWith("api.") || !(r.path.startsWith("/task/v01/") || r.path.startsWith("/subscribe/coupon/"))) {
            return null;
        }
        String token = r.params.getOrDefault("userToken", "");
        synchronized (this) {
            Points p = accounts.computeIfAbsent(token, k -> new Points());
            switch (r.path) {
                case "/task/v01/task/PageList":
                    return obj("code", 200, "data", obj("niubao", obj("username", token.isEmpty() ? "游客" : "我",
                            "totalscore", String.valueOf(p.total)), "products", arr(), "activitynewbanner", arr(),
                            "turntableimage", "", "turntableurl", "")).toString();
                case "/task/v01/task/NiuBaoList":
                    return "1".equals(r.params.get("type")) ? obj("code", 200, "data", obj("gifts", arr(), "banner", arr())).toString()
                            : obj("code", 200, "data", tasks(p)).toString();
                case "/task/v01/task/SyncSubTask":
                    return doTask(p, r.params.getOrDefault("assignId", "")).toString();
                case "/task/v01/score/Records":
                    return records(p).toString();
                case "/subscribe/coupon/getMyCouponList.ashx":
                    return coupons(p, r.params.getOrDefault("state", "0")).toString();
                case "/subscribe/coupon/getCouponInfo.ashx":
                case "/subscribe/coupon/useCoupon.ashx":
                    return coupon(p, r.params.getOrDefault("userCashID", ""), r.path.endsWith("useCoupon.ashx")).toString();
                default:
                    return null;
            }
        }
    }

    /** The bonds of a block, sorted as asked (sort 4 price, 15 change rate, 14 change, 49 premium; type 1 descending). */
    private static String bonds(StandInServer.Request r) {
        String block = r.params.get("block");
        List<String[]> rows = new ArrayList<>();
        for (String[] b : FundData.rows("bond")) {
            if (b[5].equals(block)) {
                rows.add(b);
            }
        }
        int sort = FundQuoteStandIn.intParam(r, "sort", 4);
        Comparator<String[]> by = Comparator.comparingDouble(b -> sort == 15 ? rate(b) : sort == 14 ? change(b)
                : sort == 49 ? premium(b) : Double.parseDouble(b[6]));
        rows.sort("1".equals(r.params.get("type")) ? by.reversed() : by);
        int start = Math.max(0, FundQuoteStandIn.intParam(r, "start", 0));
        int end = Math.min(rows.size(), FundQuoteStandIn.intParam(r, "end", rows.size()));
        FundJson.Arr list = arr();
        for (int i = start; i < end; i++) {
            String[] b = rows.get(i);
            list.add(obj("innercode", b[1], "stockcode", b[2], "stockname", b[3], "market", b[4], "openstatus", "0",
                    "nowpx", b[6], "signednowpx", b[6], "preclose", b[7], "updown", String.format(Locale.ROOT, "%+.3f", change(b)),
                    "updownrate", FundData.pct(rate(b)), "raiserate", FundData.pct(rate(b)),
                    "premiumRate", b.length > 8 && !b[8].isEmpty() ? b[8] + "%" : "--", "stocktype", 0, "sequence", i + 1,
                    "tag", 0, "tagDisplay", "", "tagColor", ""));
        }
        return obj("count", rows.size(), "totalpage", "1", "list", list).toString();
    }

    private static double change(String[] b) {
        return Double.parseDouble(b[6]) - Double.parseDouble(b[7]);
    }

    private static double rate(String[] b) {
        return change(b) * 100 / Double.parseDouble(b[7]);
    }

    private static double premium(String[] b) {
        return b.length > 8 && !b[8].isEmpty() ? Double.parseDouble(b[8]) : 0;
    }

    /** The task groups with their tasks, each marked done ("3") once it was done. */
    private static FundJson.Arr tasks(Points p) {
        Map<String, FundJson.Arr> groups = new java.util.LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        for (String[] t : FundData.rows("task")) {
            names.put(t[1], t[2]);
            boolean done = p.done.contains(t[3]);
            groups.computeIfAbsent(t[1], k -> arr()).add(obj("groupid", t[1], "assignmentid", t[3], "templatename", t[4],
                    "templatedescription", t[5], "score", t[6], "button", done ? "已完成" : t[7],
                    "userrecordstatus", done ? "3" : t[8], "url", ""));
        }
        FundJson.Arr list = arr();
        for (Map.Entry<String, FundJson.Arr> g : groups.entrySet()) {
            list.add(obj("groupid", g.getKey(), "taskname", names.get(g.getKey()), "status", "1", "templates", g.getValue()));
        }
        return list;
    }

    /** Claims a task's points once (assignId); a task claimed before, or not yet done, is refused. */
    private static FundJson.Obj doTask(Points p, String id) {
        for (String[] t : FundData.rows("task")) {
            if (t[3].equals(id)) {
                if (p.done.contains(id)) {
                    return obj("code", 400, "message", "该任务已领取");
                }
                if (!"2".equals(t[8])) {
                    return obj("code", 400, "message", "任务尚未完成");
                }
                p.done.add(id);
                p.total += Integer.parseInt(t[6]);
                p.records.add(0, new String[]{t[4], "+" + t[6], LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))});
                return obj("code", 200, "message", "获得" + t[6] + "牛宝", "data", obj("score", t[6]));
            }
        }
        return obj("code", 404, "message", "没有这个任务");
    }

    private static FundJson.Obj records(Points p) {
        FundJson.Arr list = arr();
        for (String[] r : p.records) {
            list.add(obj("title", r[0], "score", r[1], "typedesc", r[2]));
        }
        return obj("code", 200, "data", list);
    }

    /** The account's coupons: state 0 those not used, 1 those used. */
    private static FundJson.Obj coupons(Points p, String state) {
        FundJson.Arr list = arr();
        for (String[] c : FundData.rows("coupon")) {
            boolean used = p.used.contains(c[1]);
            if (used == "1".equals(state)) {
                list.add(couponItem(c, used));
            }
        }
        return obj("code", 200, "couponlist", list, "isValid", "1");
    }

    private static FundJson.Obj couponItem(String[] c, boolean used) {
        // a trial coupon (type 1): the page shows its days as the cost with its unit, and the product it tries
        return obj("UserCashID", c[1], "CouponID", c[1], "CouponName", c[2], "CourseName", c[3], "Cost", c[4], "UnitName", "天",
                "ValidityTime", LocalDate.now().plusDays(Integer.parseInt(c[5])).toString(), "Days", c[4],
                "State", used ? "1" : "0", "StateName", used ? "已使用" : "未使用", "Status", used ? 1 : 0, "Type", 1);
    }

    /** A coupon's details, or its use (once). */
    private static FundJson.Obj coupon(Points p, String id, boolean use) {
        for (String[] c : FundData.rows("coupon")) {
            if (c[1].equals(id)) {
                if (use) {
                    if (p.used.contains(id)) {
                        return obj("code", 400, "message", "优惠券已使用");
                    }
                    p.used.add(id);
                }
                // the coupon page reads code 0 as a coupon used
                return obj("code", use ? 0 : 200, "message", use ? "使用成功" : "", "description", c[2] + "，体验" + c[4] + "天",
                        "courseName", c[3], "validityTime", LocalDate.now().plusDays(Integer.parseInt(c[5])).toString(), "isValid", "1");
            }
        }
        return obj("code", 404, "message", "没有这张优惠券");
    }
}
