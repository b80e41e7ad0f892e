/*
 * Stand-in for the strategy ranking course's server (api: /course/4373/catalog/list, request 621, the users ranked by
 * their paper accounts; /course/4373/catalog/detail, request 622, those users' latest trades and the user's course
 * state), which can't be had here. Not that server: the ranking is that of the A-share paper accounts the paper-trade
 * stand-in holds (PaperAccounts: total yield, and the realised profit of the last 30 and 7 days), the trades are their
 * deals, newest first; the course is the paid service 4373 of standin/services.tsv, in force only when the user's
 * order of it is paid (ServiceStore), which only a test's own call can do (Payments).
 */
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.JsonAnswer.first;
import static standin.JsonAnswer.obj;
import static standin.JsonAnswer.objects;

final class StrategyRankStandIn implements StandInServer.Route {

    /** The course of the ranking. */
    private static final String COURSE = "4373";
    /** How many users each ranking lists. */
    private static final int TOP = 10;

    @Override
    public String answer(StandInServer.Request request) {
        if (!request.host.startsWith("api.") || !request.path.startsWith("/course/" + COURSE + "/catalog/")) {
            return null;
        }
        Map<String, String> v = JsonAnswer.values(request);
        UserStore.User me = UserStore.byToken(first(v, "userToken", "usertoken"));
        if ("/course/4373/catalog/list".equals(request.path)) {
            return obj("totallist", ranked(0), "monthlist", ranked(30), "weeklist", ranked(7));
        }
        if ("/course/4373/catalog/detail".equals(request.path)) {
            return trades(me, number(first(v, "boundaryId")), Math.max(1, number(first(v, "size"))));
        }
        return null;
    }

    /** The A-share paper accounts best first: by total yield (days 0) or by the realised profit of the last days. */
    private static JsonAnswer.Raw ranked(int days) {
        List<String> rows = new ArrayList<>();
        synchronized (PaperAccounts.class) {
            List<PaperAccounts.Account> list = PaperAccounts.ranking("A");
            if (days > 0) {
                list.sort(Comparator.comparingDouble((PaperAccounts.Account a) -> profit(a, days)).reversed());
            }
            for (PaperAccounts.Account a : list.subList(0, Math.min(TOP, list.size()))) {
                double rate = days == 0 ? a.yieldRate() : profit(a, days) / PaperAccounts.START_CASH * 100;
                PaperAccounts.Deal last = a.lastDeal();
                UserStore.User u = UserStore.byId(a.userId);
                rows.add(obj("userid", a.userId, "username", UserServerStandIn.nameOf(a.userId),
                        "userlogo", u == null ? "" : u.logo, "yield", String.format("%+.2f%%", rate),
                        "lastrecord", last == null ? "" : side(last) + " " + last.order.security.name));
            }
        }
        return objects(rows);
    }

    private static double profit(PaperAccounts.Account a, int days) {
        LocalDateTime since = LocalDateTime.now().minusDays(days);
        double p = 0;
        for (PaperAccounts.Deal d : a.deals) {
            if (d.time.isAfter(since)) {
                p += d.profit;
            }
        }
        return p;
    }

    /** The deals of the ranked users, newest first, from the {@code from}-th on; the course and the user's state of it. */
    private static String trades(UserStore.User me, int from, int size) {
        List<String> rows = new ArrayList<>();
        int next;
        synchronized (PaperAccounts.class) {
            List<PaperAccounts.Deal> deals = new ArrayList<>();
            List<PaperAccounts.Account> owners = new ArrayList<>();
            List<PaperAccounts.Account> ranked = PaperAccounts.ranking("A");
            for (PaperAccounts.Account a : ranked.subList(0, Math.min(TOP, ranked.size()))) {
                for (PaperAccounts.Deal d : a.deals) {
                    deals.add(d);
                    owners.add(a);
                }
            }
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < deals.size(); i++) {
                order.add(i);
            }
            order.sort(Comparator.comparing((Integer i) -> deals.get(i).time).thenComparingInt(i -> deals.get(i).id).reversed());
            DateTimeFormatter at = DateTimeFormatter.ofPattern("MM-dd HH:mm");
            next = Math.min(order.size(), from + size);
            for (int k = from; k < next; k++) {
                PaperAccounts.Deal d = deals.get(order.get(k));
                PaperAccounts.Account a = owners.get(order.get(k));
                MarketData.Security s = d.order.security;
                PaperAccounts.Position held = a.positions.get(s);
                rows.add(obj("userid", a.userId, "username", UserServerStandIn.nameOf(a.userId), "userlogo", "",
                        "time", d.time.format(at), "typeText", side(d), "type", d.order.type,
                        "stockText", String.format("%s(%s) %.2f元 %d股", s.name, s.code, d.price, d.amount),
                        "posInfo", held == null || held.amount == 0 ? "已清仓" : "持有" + held.amount + "股",
                        "commentnum", 0, "commentnumtext", "", "market", String.valueOf(PaperAccounts.marketId(s)),
                        "innercode", PaperAccounts.innerCode(s), "stockcode", s.code, "stockname", s.name));
            }
        }
        boolean paid = me != null && ServiceStore.inService(me.id, COURSE);
        ServiceStore.Product course = ServiceStore.PRODUCTS.get(COURSE);
        String ends = "";
        if (paid) {
            for (ServiceStore.Order o : ServiceStore.orders(me.id)) {
                if (o.productId.equals(COURSE) && o.status == 2) {
                    ends = o.ends;
                }
            }
        }
        return obj("minboundaryid", String.valueOf(next), "notiswitchstatus", 0, "data", objects(rows),
                "courseinfo", JsonAnswer.raw(obj("coursename", course.name, "intro", "", "customertel", course.tel)),
                "usercoursestatus", JsonAnswer.raw(obj("courseid", COURSE, "endtime", ends, "status", paid ? 2 : 1)));
    }

    private static String side(PaperAccounts.Deal d) {
        return d.order.type == PaperAccounts.BUY ? "买入" : "卖出";
    }

    private static int number(String s) {
        try {
            return Math.max(0, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
