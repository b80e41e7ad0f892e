/*
 * Stand-in for the paper-trade server's contests, which can't be had here: the contest lists, joining a contest and
 * its ranking, as the app's contest pages ask for them (requests 79/99, 84, 85 and 411-414 of NetworkClient2). Not
 * the real server: the contests are those of the small data file standin/contests.tsv (their dates are days from
 * today); who joined is kept in memory; a contest ranks the paper accounts (PaperAccounts) of its market of the users
 * who joined it, best total yield first. The user is the one whose login the user stand-in answered with the
 * request's token.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ContestStandIn implements StandInServer.Route {

    /** A contest of the data file. */
    static final class Contest {
        final String id;
        /** A, HK or US: the market it is held on. */
        final String market;
        final String name;
        final int begin;
        final int end;
        final String info;
        final Set<String> joined = new LinkedHashSet<>();

        Contest(String[] f) {
            id = f[0];
            market = f[1];
            name = f[2];
            begin = Integer.parseInt(f[3]);
            end = Integer.parseInt(f[4]);
            info = f[5];
        }

        /** 0 to come, 1 running, 2 over. */
        String state() {
            return begin > 0 ? "0" : end < 0 ? "2" : "1";
        }

        String stateText() {
            return begin > 0 ? "未开始" : end < 0 ? "已结束" : "进行中";
        }

        String dates() {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy.MM.dd");
            return LocalDate.now().plusDays(begin).format(f) + "-" + LocalDate.now().plusDays(end).format(f);
        }

        /** The contest's market as the app's contest pages write it: 0 A-shares, 1 HK, 2 US. */
        String type() {
            return "A".equals(market) ? "0" : "HK".equals(market) ? "1" : "2";
        }

        /** The paper accounts it ranks: A-shares, or HK and US stocks. */
        String book() {
            return "A".equals(market) ? "A" : "HKUS";
        }

        /** The joined users' accounts, best total yield first. */
        List<PaperAccounts.Account> ranking() {
            for (String user : joined) {
                PaperAccounts.of(user, book());
            }
            List<PaperAccounts.Account> list = new ArrayList<>();
            for (PaperAccounts.Account a : PaperAccounts.ranking(book())) {
                if (joined.contains(a.userId)) {
                    list.add(a);
                }
            }
            return list;
        }
    }

    private static List<Contest> contests;

    @Override
    public String answer(StandInServer.Request request) {
        if (!"swww.stockapp.example".equals(request.host)) {
            return null;
        }
        Map<String, String> p = request.params;
        String user = UserServerStandIn.userOf(p.get("usertoken"));
        synchronized (PaperAccounts.class) {
            switch (request.path) {
                case "/tr/userCSE20141223.ashx":
                    return matchList(p.get("userId"), PaperTradeStandIn.number(p.get("page"), 1), PaperTradeStandIn.number(p.get("pagesize"), 20));
                case "/tr/gecseranked.ashx":
                    return matchRanking(contest(p.get("cseid")), user, PaperTradeStandIn.number(p.get("sign"), 0));
                case "/tr/userCSEAdd.ashx":
                case "/tr/cse/csejoin.ashx":
                    return join(contest(or(p.get("cid"), p.get("cseID"))), user);
                case "/tr/cse/cseongoinglist.ashx":
                    return ongoing(user);
                case "/tr/cse/historycse.ashx":
                    return history(user);
                case "/tr/cse/toplist.ashx":
                    return topList(contest(p.get("cseID")), user);
                default:
                    return null;
            }
        }
    }

    static synchronized List<Contest> contests() {
        if (contests == null) {
            List<Contest> list = new ArrayList<>();
            try (InputStream in = ContestStandIn.class.getResourceAsStream("contests.tsv");
                 BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        list.add(new Contest(line.split("\t")));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            contests = list;
        }
        return contests;
    }

    private static Contest contest(String id) {
        for (Contest c : contests()) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Requests 79 (a user's contests, by userId) and 99 (all contests): MatchParseUtil.getMatch's "datas". */
    private static String matchList(String userId, int page, int size) {
        List<Object> list = new ArrayList<>();
        for (Contest c : contests()) {
            if (userId != null && !userId.isEmpty() && !c.joined.contains(userId)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Logo", "");
            m.put("Bonus", "");
            m.put("BonusTitle", c.info);
            m.put("Content", c.info);
            m.put("ContestID", c.id);
            m.put("ID", c.id);
            m.put("Name", c.name);
            m.put("PageUrl", "");
            m.put("State", c.state());
            m.put("Time", c.dates());
            m.put("TotalUserAccount", String.valueOf(c.joined.size()));
            if (userId != null && !userId.isEmpty()) {
                PaperAccounts.Account a = PaperAccounts.of(userId, c.book());
                m.put("UserID", userId);
                m.put("AccountID", String.valueOf(a.accountId));
                m.put("AccountRanked", String.valueOf(c.ranking().indexOf(a) + 1));
            }
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("datas", PaperTradeStandIn.page(list, page, size));
        return PaperTradeStandIn.json(m);
    }

    /**
     * Request 85: a contest, the user's part in it and its ranking from the place after {@code after} (0: from the
     * top), 30 rows (MatchDataParser.parseMatchRanking).
     */
    private static String matchRanking(Contest c, String user, int after) {
        if (c == null) {
            return PaperTradeStandIn.flat(PaperTradeStandIn.refusal("没有这个比赛"));
        }
        boolean joined = user != null && c.joined.contains(user);
        List<PaperAccounts.Account> ranking = c.ranking();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("IsJoin", joined ? "1" : "0");
        m.put("addatas", new ArrayList<>());
        if (joined) {
            PaperAccounts.Account a = PaperAccounts.of(user, c.book());
            Map<String, Object> me = new LinkedHashMap<>();
            me.put("Ranked", String.valueOf(ranking.indexOf(a) + 1));
            me.put("Yield", PaperTradeStandIn.signed(a.yieldRate()) + "%");
            me.put("UserLogo", "");
            me.put("UserName", user);
            me.put("AccountID", String.valueOf(a.accountId));
            me.put("UserID", user);
            m.put("MyRanked", me);
        }
        Map<String, Object> se = new LinkedHashMap<>();
        se.put("Logo", "");
        se.put("Bonus", "");
        se.put("BonusTitle", "");
        se.put("Content", c.info);
        se.put("ContestID", c.id);
        se.put("ID", c.id);
        se.put("Name", c.name);
        se.put("PageUrl", "");
        se.put("State", c.state());
        se.put("Time", c.dates());
        se.put("TotalUserAccount", String.valueOf(c.joined.size()));
        se.put("ButtonText", joined ? "已报名" : "立即报名");
        se.put("TimeText", c.dates());
        se.put("StateText", c.stateText());
        m.put("contestSE", se);
        List<Object> rows = new ArrayList<>();
        for (int i = Math.max(0, after); i < ranking.size() && rows.size() < 30; i++) {
            PaperAccounts.Account a = ranking.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("AccountID", String.valueOf(a.accountId));
            row.put("Ranked", String.valueOf(i + 1));
            row.put("UserID", a.userId);
            row.put("UserLogo", "");
            row.put("UserName", UserServerStandIn.nameOf(a.userId));
            row.put("Yield", PaperTradeStandIn.signed(a.yieldRate()) + "%");
            rows.add(row);
        }
        m.put("datas", rows);
        return PaperTradeStandIn.json(m);
    }

    /** Requests 84 and 414: the user joins a contest that is not over; the answer names its market and the account. */
    private static String join(Contest c, String user) {
        Map<String, Object> m;
        if (user == null) {
            m = PaperTradeStandIn.refusal("请先登录");
        } else if (c == null) {
            m = PaperTradeStandIn.refusal("没有这个比赛");
        } else if ("2".equals(c.state())) {
            m = PaperTradeStandIn.refusal("比赛已结束");
        } else if (!c.joined.add(user)) {
            m = PaperTradeStandIn.refusal("您已报名该比赛");
        } else {
            m = PaperTradeStandIn.refusal("");
            m.put("message", "报名成功");
            m.put("type", c.type());
            m.put("AccountID", String.valueOf(PaperAccounts.of(user, c.book()).accountId));
        }
        if (!"1".equals(m.get("result"))) {
            m.put("result", "0");
        }
        // Request 414 is read with an int result.
        m.put("result", Integer.valueOf((String) m.get("result")));
        return PaperTradeStandIn.json(m);
    }

    /** Request 411: the contests not over, with the user's part in each (MatchData.ongoingList). */
    private static String ongoing(String user) {
        List<Object> list = new ArrayList<>();
        for (Contest c : contests()) {
            if (!"2".equals(c.state())) {
                list.add(item(c, user));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", 1);
        m.put("message", "");
        m.put("ongoingList", list);
        return PaperTradeStandIn.json(m);
    }

    /** Request 412: the contests that are over, those the user joined apart (MatchData.joinList, allList). */
    private static String history(String user) {
        List<Object> joined = new ArrayList<>();
        List<Object> all = new ArrayList<>();
        for (Contest c : contests()) {
            if ("2".equals(c.state())) {
                (user != null && c.joined.contains(user) ? joined : all).add(item(c, user));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", 1);
        m.put("message", "");
        m.put("joinList", joined);
        m.put("allList", all);
        return PaperTradeStandIn.json(m);
    }

    private static Map<String, Object> item(Contest c, String user) {
        boolean joined = user != null && c.joined.contains(user);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", c.name);
        m.put("CSEDate", c.dates());
        m.put("isJoin", joined ? "1" : "0");
        m.put("btnText", joined ? "已报名" : "报名");
        m.put("CSEState", c.state());
        m.put("rank", joined ? String.valueOf(c.ranking().indexOf(PaperAccounts.of(user, c.book())) + 1) : "");
        m.put("rankText", joined ? "当前排名" : "");
        m.put("ID", c.id);
        m.put("market", c.type());
        return m;
    }

    /** Request 413: a contest's ranking and the user's place (MatchRankData). */
    private static String topList(Contest c, String user) {
        if (c == null) {
            Map<String, Object> m = PaperTradeStandIn.refusal("没有这个比赛");
            m.put("result", 0);
            return PaperTradeStandIn.json(m);
        }
        boolean joined = user != null && c.joined.contains(user);
        List<PaperAccounts.Account> ranking = c.ranking();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < ranking.size(); i++) {
            PaperAccounts.Account a = ranking.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Title", "");
            row.put("UserName", UserServerStandIn.nameOf(a.userId));
            row.put("UserID", a.userId);
            row.put("YieldInfo", PaperTradeStandIn.signed(a.yieldRate()) + "%");
            row.put("IsWatck", "0");
            row.put("UserLogoUrl", "");
            row.put("AccountID", String.valueOf(a.accountId));
            row.put("Rank", String.valueOf(i + 1));
            row.put("BtnText", "关注");
            rows.add(row);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "");
        m.put("result", 1);
        m.put("CSEName", c.name);
        m.put("CSEState", c.state());
        if (joined) {
            PaperAccounts.Account a = PaperAccounts.of(user, c.book());
            Map<String, Object> me = new LinkedHashMap<>();
            me.put("Rank", String.valueOf(ranking.indexOf(a) + 1));
            me.put("RankText", "我的排名");
            me.put("UserName", user);
            me.put("UserID", user);
            me.put("Yield", PaperTradeStandIn.signed(a.yieldRate()) + "%");
            me.put("YieldText", "总收益率");
            me.put("AccountID", String.valueOf(a.accountId));
            me.put("UserLogoUrl", "");
            m.put("Myself", me);
        }
        m.put("CseInfo", c.info);
        m.put("IsJoin", joined ? "1" : "0");
        m.put("JoinBtnText", joined ? "已报名" : "报名");
        m.put("InfoPhoto", "");
        m.put("TipType", "");
        m.put("addatas", new ArrayList<>());
        m.put("TopList", rows);
        m.put("topComment", "0".equals(c.state()) ? rows : new ArrayList<>());
        return PaperTradeStandIn.json(m);
    }

    private static String or(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }
}
