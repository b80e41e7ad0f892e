/*
 * Stand-in for the app's community servers (the sbbs, bbsapi, forum-api, dynamic, swww and user hosts as the topic,
 * post and people screens reach them), which can't be had here: answers, as plainly as the app's code needs, a topic
 * with its replies and its web page (the h5url each topic hands out), a stock's topics and their count, posting a topic or a
 * reply, likes, favourites and the user's favourite topics, the expert ranking, a person's page, follow
 * and unfollow and the follow lists, investment notes on a paper buy (the note form, writing one, the user's notes, the
 * notes of those the user follows, a note's detail), from the items of ContentStore, the paper orders of PaperAccounts and what the app
 * sent. Not the real servers: posting needs a signed-in user and a text, a note the user's own buy that has none yet;
 * nothing else is checked.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.ContentStore.Item;
import static standin.ContentStore.items;
import static standin.ContentStore.json;
import static standin.ContentStore.obj;
import static standin.ContentStore.param;

final class CommunityStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        if (request.path.equals("/api/bbspost_app.ashx")) {
            return post(request, param(request, "mid"), param(request, "title"), param(request, "content"), param(request, "pid"));
        }
        if (request.path.equalsIgnoreCase("/api/bbsgetforumlist.ashx")) {
            return forums();
        }
        String at = request.host.substring(0, request.host.indexOf('.') + 1) + request.path;
        switch (at.toLowerCase()) {
            case "sbbs./api/bbsgetdetailsort.ashx":
            case "sbbs./api/bbsgetdetailsortfloor.ashx":
                return topicPage(request);
            case "sbbs./api/bbsgetparentmixex.ashx":
                return stockTopics(request);
            case "sbbs./h5/topic":
                return topicWebPage(param(request, "bbsid"));
            case "swww./msg/bbsadd.ashx":
                // Request 37 (a form, as CommunityRequest writes it): a reply to mid, or a new topic.
                return post(request, param(request, "mid"), param(request, "title"), param(request, "content"), param(request, "innerCode"));
            case "bbsapi./api/bbslikeupdate.ashx":
                return like(request);
            case "bbsapi./api/bbsfavupdate.ashx":
                return favourite(request, !"0".equals(param(request, "op")));
            case "swww./msg/api/bbsfavdelete.ashx":
                return favourite(request, false);
            case "sbbs./api/bbsgetmyfav.ashx":
                return favourites(request);
            case "sbbs./api/bbsgetparentmixcount.ashx":
                return stockTopicCount(request);
            case "bbsapi./api/bbsreport.ashx":
            case "dynamic./api/bbslog.ashx":
                // Report and the read record: taken, nothing kept.
                return json(obj("result", "1", "message", "操作成功"));
            case "sbbs./api/bbslikelist.ashx":
                return likeList(request);
            case "swww./tr/201411/getranke.ashx":
                return ranking(request);
            case "swww./tr/cse/celue_rank.ashx":
                return rankTab(request);
            case "user./v01/api/getuserother.ashx":
                return person(request);
            case "dynamic./api/friendrelation.ashx":
                return relation(request);
            case "dynamic./api/friendop.ashx":
                return follow(request);
            case "dynamic./api/friendtalist.ashx":
                return friends(request);
            case "dynamic./api/friendmylist.ashx":
                return myFriends(request);
            case "swww./tr/plan/ditem.ashx":
                return noteForm(param(request, "id"));
            case "swww./tr/plan/add.ashx":
                return addNote(request);
            case "swww./tr/plan/myplanlist.ashx":
                // Request 321 (the user's own, by token) and 324 (another user's, by uid).
                return notes(request, param(request, "uid").isEmpty() ? ContentStore.viewer(request) : param(request, "uid"), false);
            case "swww./tr/plan/otherplanlist.ashx":
                return notes(request, ContentStore.viewer(request), true);
            case "swww./tr/plan/planinfo.ashx":
                return noteDetail(param(request, "delegateID"));
            case "dynamic./api/friendblockop.ashx":
                return block(request, param(request, "relationID"), "1".equals(param(request, "op")));
            default:
                return null;
        }
    }

    /** The forums a new post is filed under (request 116), each with its count of topics and of their replies. */
    private static String forums() {
        List<Object> list = new ArrayList<>();
        for (Item f : items("forum")) {
            List<Item> topics = items("topic", "forum", f.idText());
            int replies = 0;
            for (Item t : topics) {
                replies += replies(t.idText()).size();
            }
            list.add(0, obj("id", f.idText(), "forumName", f.get("name"), "forumLogo", "", "hide", "0",
                    "introduction", f.get("intro"), "mainCount", String.valueOf(topics.size()),
                    "replyCount", String.valueOf(replies), "forumStatus", 0));
        }
        return json(obj("result", "1", "data", list));
    }

    /** The replies kept for a topic, oldest first. */
    static List<Item> replies(String topicId) {
        List<Item> list = items("reply", "topic", topicId);
        List<Item> oldestFirst = new ArrayList<>();
        for (Item r : list) {
            oldestFirst.add(0, r);
        }
        return oldestFirst;
    }

    /** A user id as the app reads it: a number (the data file's ids, or an app user's phone number). */
    static long userNumber(String user) {
        long n = ContentStore.number(user, -1);
        return n >= 0 ? n : Math.abs((long) user.hashCode());
    }

    /**
     * A topic or a reply in the shape both readers take: TopicJsonParser.parseTopic (content, __type, who liked it)
     * and the Gson classes of the newer topic page (text, type, numeric ids); like is 1 where the viewer liked it.
     */
    static Map<String, Object> topic(Item t, String viewer) {
        boolean reply = t.kind.equals("reply");
        String main = reply ? t.get("topic") : t.idText();
        String user = t.get("user");
        List<Object> format = new ArrayList<>();
        format.add(obj("__type", "Text", "type", "Text", "content", t.get("content"), "text", t.get("content"),
                "linkify", new ArrayList<>()));
        Map<String, Object> m = obj("id", t.id, "mainID", Long.parseLong(main), "parentID", 0, "forumID", 1,
                "parentType", 0, "levelSign", 0, "sign", 0,
                "userID", userNumber(user), "userName", ContentStore.userName(user), "userLogoUrl", "",
                "title", t.get("title"), "content", t.get("content"), "contentFormat", format, "imageFormat", new ArrayList<>(),
                "sourceContent", "", "sourceContentFormat", new ArrayList<>(),
                "addTime", t.get("time"), "addTimeFormat", t.get("time"),
                "replyNum", reply ? 0 : replies(main).size(), "likeNum", ContentStore.number(t.get("likes"), 0),
                "like", viewer != null && ContentStore.related("like", viewer, t.idText()) ? 1 : 0, "isShowComment", 1, "showType", 0, "showTitle", "", "userType", 0, "week", "",
                "h5url", "https://sbbs.stockapp.example/h5/topic");
        if (!t.get("stock").isEmpty()) {
            m.put("innerCode", t.get("stock"));
        }
        List<Object> likeList = new ArrayList<>();
        for (String liker : ContentStore.relatedFrom("like", t.idText())) {
            likeList.add(obj("userID", liker, "userName", ContentStore.userName(liker), "userLogoUrl", ""));
        }
        m.put("likeList", likeList);
        return m;
    }

    /**
     * The web page of a topic (its h5url, with bbsid the topic's id, as the post page loads it): its title, author and
     * time, its text (of the data file, or as the user posted it), then its replies; null for an unknown topic.
     */
    private static String topicWebPage(String mid) {
        Item main = ContentStore.find("topic", mid);
        if (main == null) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        lines.add(ContentStore.userName(main.get("user")) + " " + main.get("time"));
        lines.add(main.get("content"));
        for (Item r : replies(mid)) {
            lines.add(ContentStore.userName(r.get("user")) + "：" + r.get("content"));
        }
        return ContentStore.page(main.get("title").isEmpty() ? ContentStore.userName(main.get("user")) : main.get("title"), lines);
    }

    /**
     * A topic page (requests 39 and 120): the topic first on page 1, then its replies, {@code size} a page,
     * oldest first ({@code type} 1: newest first). An unknown topic answers an empty page.
     */
    private static String topicPage(StandInServer.Request request) {
        String mid = param(request, "mid");
        Item main = ContentStore.find("topic", mid);
        int size = (int) Math.max(1, ContentStore.number(param(request, "size"), 20));
        int index = (int) Math.max(1, ContentStore.number(param(request, "index"), 1));
        if (main == null) {
            return json(obj("data", new ArrayList<>(), "dataIndex", index, "dataPageSize", size, "dataTotalPage", 0,
                    "dataTotalNum", 0));
        }
        List<Item> replies = replies(mid);
        if ("1".equals(param(request, "type")) || "1".equals(param(request, "sortby"))) {
            List<Item> newestFirst = new ArrayList<>();
            for (Item r : replies) {
                newestFirst.add(0, r);
            }
            replies = newestFirst;
        }
        String viewer = ContentStore.viewer(request);
        List<Object> data = new ArrayList<>();
        if (index == 1) {
            data.add(topic(main, viewer));
        }
        for (Item r : ContentStore.page(replies, index, size)) {
            data.add(topic(r, viewer));
        }
        int pages = Math.max(1, (replies.size() + size - 1) / size);
        int fav = viewer != null && ContentStore.related("fav", viewer, main.idText()) ? 1 : 0;
        return json(obj("data", data, "dataIndex", index, "dataPageSize", size, "dataTotalPage", pages,
                "dataTotalNum", replies.size(), "mainID", main.id, "mainUserID", userNumber(main.get("user")),
                "title", main.get("title"), "content", main.get("content"), "replyNum", replies.size(),
                "favSign", fav, "favorited", fav, "allowShare", 1, "shareUrl", "", "noReplay", 0, "transferSwitch", 0));
    }

    /** Adds (request 52, op 1) or removes (op 0; request 137) the signed-in user's favourite topic. */
    private static String favourite(StandInServer.Request request, boolean on) {
        String viewer = ContentStore.viewer(request);
        if (viewer == null) {
            return json(obj("result", "-1", "message", "请先登录"));
        }
        Item topic = ContentStore.find("topic", param(request, "id"));
        if (topic == null) {
            return json(obj("result", "0", "message", "帖子不存在"));
        }
        ContentStore.relate("fav", viewer, topic.idText(), on);
        return json(obj("result", "1", "message", on ? "收藏成功" : "取消收藏成功"));
    }

    /** The user's favourite topics (request 74), the latest first, {@code size} a page. */
    private static String favourites(StandInServer.Request request) {
        String viewer = ContentStore.viewer(request);
        int size = (int) Math.max(1, ContentStore.number(param(request, "size"), 20));
        int index = (int) Math.max(1, ContentStore.number(param(request, "index"), 1));
        List<Item> topics = new ArrayList<>();
        for (String id : viewer == null ? new ArrayList<String>() : ContentStore.relatedTo("fav", viewer)) {
            Item t = ContentStore.find("topic", id);
            if (t != null) {
                topics.add(0, t);
            }
        }
        List<Object> data = new ArrayList<>();
        for (Item t : ContentStore.page(topics, index, size)) {
            data.add(topic(t, viewer));
        }
        return json(obj("data", data, "dataIndex", index, "dataTotalNum", topics.size()));
    }

    /** How many topics a stock has (request 140): those on the stock whose code or inner code is sent as pid. */
    private static String stockTopicCount(StandInServer.Request request) {
        String pid = param(request, "pid");
        MarketData.Security s = MarketData.byInnerCode(pid);
        int count = 0;
        for (Item t : items("topic")) {
            if (!pid.isEmpty() && (t.get("stock").equals(pid) || s != null && t.get("stock").equals(s.code))) {
                count++;
            }
        }
        return json(obj("parentType", param(request, "pt"), "parentID", pid, "dataTotalNum", count,
                "dataTotalNumView", String.valueOf(count)));
    }

    /** A stock's topics (request 121): the topics whose stock is the inner code sent, newest first, paged. */
    private static String stockTopics(StandInServer.Request request) {
        String code = param(request, "pid");
        int size = (int) Math.max(1, ContentStore.number(param(request, "size"), 20));
        int index = (int) Math.max(1, ContentStore.number(param(request, "index"), 1));
        List<Item> topics = new ArrayList<>();
        for (Item t : items("topic")) {
            if (!code.isEmpty() && t.get("stock").equals(code)) {
                topics.add(t);
            }
        }
        List<Object> data = new ArrayList<>();
        for (Item t : ContentStore.page(topics, index, size)) {
            data.add(topic(t, ContentStore.viewer(request)));
        }
        return json(obj("data", data, "dataIndex", index, "dataTotalPage", Math.max(1, (topics.size() + size - 1) / size),
                "dataTotalNum", topics.size(), "allowShare", 1));
    }

    /**
     * A post (the multipart upload FileUploader.publishShare sends, or request 37): a reply when mid names a topic,
     * else a new topic (on the stock inner code given, if any). Needs a signed-in user and a text.
     */
    private static String post(StandInServer.Request request, String mid, String title, String content, String stock) {
        String user = ContentStore.viewer(request);
        if (user == null) {
            return json(obj("result", "-1", "message", "请先登录"));
        }
        if (content.trim().isEmpty()) {
            return json(obj("result", "0", "message", "内容不能为空"));
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("user", user);
        fields.put("content", content);
        fields.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        // A new post sends no topic: mid empty, "0", or "null" (the upload writes an unset mid as that text).
        if (!mid.isEmpty() && !"0".equals(mid) && !"null".equals(mid)) {
            if (ContentStore.find("topic", mid) == null) {
                return json(obj("result", "0", "message", "帖子不存在"));
            }
            fields.put("topic", mid);
            ContentStore.add("reply", fields);
        } else {
            fields.put("title", title.trim().isEmpty() ? content.substring(0, Math.min(12, content.length())) : title);
            fields.put("stock", stock);
            fields.put("forum", param(request, "fid"));
            ContentStore.add("topic", fields);
        }
        return json(obj("result", "1", "message", "发表成功", "shareerror", ""));
    }

    /**
     * A like (request 89): op 1 likes, 0 takes the like back; the count is kept on the topic or reply, and who liked
     * it (a signed-in user likes once).
     */
    private static String like(StandInServer.Request request) {
        String id = param(request, "id");
        Item item = ContentStore.find("reply", id);
        if (item == null) {
            item = ContentStore.find("topic", id.isEmpty() ? param(request, "mid") : id);
        }
        if (item == null) {
            return json(obj("result", "0", "message", "帖子不存在"));
        }
        boolean on = "1".equals(param(request, "op"));
        String viewer = ContentStore.viewer(request);
        if (viewer != null && ContentStore.related("like", viewer, item.idText()) == on) {
            return json(obj("result", "0", "message", on ? "已经赞过了" : "还没有赞过"));
        }
        if (viewer != null) {
            ContentStore.relate("like", viewer, item.idText(), on);
        }
        long likes = Math.max(0, ContentStore.number(item.get("likes"), 0) + (on ? 1 : -1));
        item.fields.put("likes", String.valueOf(likes));
        return json(obj("result", "1", "message", "", "likeNum", likes));
    }

    /** Who liked a topic (request 350, UserResponse), 20 a page. */
    private static String likeList(StandInServer.Request request) {
        int index = (int) Math.max(1, ContentStore.number(param(request, "index"), 1));
        List<Object> users = new ArrayList<>();
        for (String user : ContentStore.page(ContentStore.relatedFrom("like", param(request, "id")), index, 20)) {
            users.add(obj("userID", user, "userName", ContentStore.userName(user), "userLogoUrl", ""));
        }
        return json(obj("data", obj("dataIndex", index, "dataPageSize", 20, "dataList", users)));
    }

    /**
     * The expert ranking (requests 49 and 69, read by GeniusRankingDataParseUtil.parseGenius): the data file's users
     * by yield, 20 ranked after {@code sign} (0: from the top).
     */
    private static String ranking(StandInServer.Request request) {
        List<Item> users = items("user");
        users.sort((a, b) -> Double.compare(Double.parseDouble(b.get("yield")), Double.parseDouble(a.get("yield"))));
        long after = ContentStore.number(param(request, "sign"), 0);
        String viewer = ContentStore.viewer(request);
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            Item u = users.get(i);
            if (i + 1 > after && data.size() < 20) {
                Map<String, Object> row = obj("UserID", u.idText(), "UserName", u.get("name"), "AccountID", "A" + u.id,
                        "Ranked", String.valueOf(i + 1), "RealRanked", String.valueOf(i + 1),
                        "Yield", u.get("yield"), "YieldTitle", "总收益", "MonthYield", u.get("yield"),
                        "MonthYieldTitle", "月收益", "WinRatioTitle", "胜率", "LogoPhotoUrl", "",
                        "IsFollowed", viewer != null && ContentStore.related("follow", viewer, u.idText()) ? "1" : "0");
                row.putAll(paperFigures(u.idText()));
                data.add(row);
            }
        }
        return json(obj("data", data));
    }

    /**
     * A tab of the 牛人榜 page (requests 618-620, StrategyRank): type 1 ranks the data file's users by their month's
     * yield, 2 by their week's, 3 by popularity (fans, and the app users following them); IsWatch is the viewer's
     * follow.
     */
    private static String rankTab(StandInServer.Request request) {
        String type = param(request, "type");
        String field = "1".equals(type) ? "month" : "2".equals(type) ? "week" : "3".equals(type) ? "fans" : null;
        if (field == null) {
            return json(obj("result", 0, "message", "参数错误", "Data", new ArrayList<>()));
        }
        List<Item> users = items("user");
        users.sort((a, b) -> Double.compare(rankValue(b, field), rankValue(a, field)));
        String viewer = ContentStore.viewer(request);
        List<Object> data = new ArrayList<>();
        for (Item u : users) {
            int fans = (int) rankValue(u, "fans");
            Map<String, Object> row = obj("UserID", u.idText(), "UserName", u.get("name"), "Slogan", u.get("sign"), "LogoPhotoUrl", "",
                    "AccountID", "A" + u.id, "Yield", field.equals("fans") ? u.get("yield") : u.get(field),
                    "MonthYield", u.get("month"), "FansCount", String.valueOf(fans),
                    "IsWatch", viewer != null && ContentStore.related("follow", viewer, u.idText()) ? "1" : "0",
                    "IsTip", "0");
            row.putAll(paperFigures(u.idText()));
            data.add(row);
        }
        String title = "1".equals(type) ? "月收益" : "2".equals(type) ? "周收益" : "总收益";
        return json(obj("result", 1, "message", "", "IsBuy", "0", "YieldTitle", title, "Data", data));
    }

    /**
     * A ranked user's figures from the user's A-share paper account (PaperAccounts), zero while the user has none: the
     * win rate (the share of sells that made a profit), the average days the stocks held have been held, the stocks
     * held, the deals a month since the account opened, the share of the assets in stocks.
     */
    static Map<String, Object> paperFigures(String userId) {
        PaperAccounts.Account a = PaperAccounts.find(userId, "A");
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        long days = 0;
        int held = 0;
        long months = 1;
        int deals = 0;
        double win = 0;
        double position = 0;
        if (a != null) {
            synchronized (PaperAccounts.class) {
                for (PaperAccounts.Position p : a.positions.values()) {
                    if (p.amount > 0) {
                        held++;
                        days += java.time.Duration.between(p.opened, now).toDays();
                    }
                }
                deals = a.deals.size();
                months = Math.max(1, (java.time.Duration.between(a.opened, now).toDays() + 29) / 30);
                win = a.winRate();
                position = a.marketValue() * 100 / a.totalAssets();
            }
        }
        return obj("WinRatio", PaperAccounts.money(win), "AvgHoldingDay", String.valueOf(held == 0 ? 0 : days / held),
                "StockNumber", String.valueOf(held), "MonthTradeNumber", String.valueOf(deals / months),
                "Position", PaperAccounts.money(position));
    }

    private static double rankValue(Item user, String field) {
        if (field.equals("fans")) {
            return ContentStore.number(user.get("fans"), 0) + ContentStore.relatedFrom("follow", user.idText()).size();
        }
        return Double.parseDouble(user.get(field));
    }

    /** A person's page (request 50, PersonalData): the data file's user, or an app user by its id. */
    private static String person(StandInServer.Request request) {
        String id = param(request, "userid");
        Item u = ContentStore.find("user", id);
        UserStore.User appUser = UserStore.byId(id);
        String name = ContentStore.userName(id);
        if (u == null && appUser == null && items("topic", "user", id).isEmpty() && !id.equals(ContentStore.viewer(request))) {
            return json(obj("result", "0", "code", -1, "message", "用户不存在"));
        }
        String viewer = ContentStore.viewer(request);
        int relation = viewer != null && ContentStore.related("follow", viewer, id) ? 1 : 0;
        List<Object> lives = new ArrayList<>();
        for (Item room : items("room", "user", id)) {
            lives.add(obj("liveid", room.idText(), "livename", room.get("intro"), "livetitle", room.get("title"),
                    "userid", id, "username", name, "liveswitch", "1", "livetype", room.get("type"),
                    "displayone", "1".equals(room.get("status")) ? "直播中" : "已结束",
                    "livestatus", "1".equals(room.get("status")) ? "1" : "4"));
        }
        return json(obj("result", "1", "code", 0, "message", "",
                "dataResult", obj(
                        "userInfo", obj("userId", id, "userName", name,
                                "slogan", u != null ? u.get("sign") : appUser != null ? appUser.slogan : "",
                                "resume", u == null ? "" : u.get("tag"),
                                "interestedNumber", (u == null && appUser != null ? appUser.interested : 0)
                                        + ContentStore.relatedTo("follow", id).size(),
                                "followerNumber", (u != null ? ContentStore.number(u.get("fans"), 0) : appUser != null ? appUser.followers : 0)
                                        + ContentStore.relatedFrom("follow", id).size(),
                                "viewNumber", 0, "viewText", "", "userStockNumber", 0, "favoriteNumber", 0,
                                "userLogoUrl", "", "userLogoUrlLarge", "", "gender", 0, "isAuthentication", 0,
                                "isWatch", relation, "userIcons", new ArrayList<>(), "userRole", 0, "practisCert", ""),
                        "shareInfo", obj("title", name, "content", u == null ? "" : u.get("sign"), "url", ""),
                        "famousteacher", obj("userId", id, "summary", u == null ? "" : u.get("sign"), "labels", new ArrayList<>(),
                                "live", obj("liveId", "", "text", "", "isLiving", false), "isBuyCourse", false,
                                "tabs", new ArrayList<>()),
                        "simulateCombin", obj("title", "", "data", new ArrayList<>()),
                        "liveDatas", obj("result", !lives.isEmpty(), "message", "", "data", lives),
                        "friendRelation", obj("result", 1, "code", "0", "message", "", "relation", relation))));
    }

    /** The viewer's relation to a user (request 68, FriendData): "4" when blocked, "1" when followed, else "0". */
    private static String relation(StandInServer.Request request) {
        String viewer = ContentStore.viewer(request);
        String other = param(request, "relationID");
        String relation = viewer == null ? "0" : blocked(viewer, other) ? "4"
                : ContentStore.related("follow", viewer, other) ? "1" : "0";
        return json(obj("relation", relation, "userId", other, "userName", ContentStore.userName(other),
                "bbsSign", "0", "tradeSign", "0", "tradePushSign", "0"));
    }

    /** Whether the user has the other on their black list. */
    private static boolean blocked(String user, String other) {
        UserStore.User me = UserStore.byId(user);
        if (me == null) {
            return false;
        }
        synchronized (me.blocked) {
            return me.blocked.contains(other);
        }
    }

    /** Follow (op add) or unfollow (op del) a user (request 46); needs a signed-in user. */
    private static String follow(StandInServer.Request request) {
        String viewer = ContentStore.viewer(request);
        String other = param(request, "relationID");
        String op = param(request, "op");
        if (viewer == null) {
            return json(obj("result", "-1", "message", "请先登录"));
        }
        if (other.isEmpty() || other.equals(viewer)) {
            return json(obj("result", "-1", "message", "不能关注自己"));
        }
        boolean on = "add".equals(op);
        if (on && blocked(viewer, other)) {
            return json(obj("result", "-1", "message", "已屏蔽该用户，请先解除屏蔽"));
        }
        ContentStore.relate("follow", viewer, other, on);
        return json(obj("result", "1", "message", on ? "关注成功" : "已取消关注"));
    }

    /** A user's follow list (request 61): type 2 whom they follow, 3 who follows them; 20 a page. */
    private static String friends(StandInServer.Request request) {
        String user = param(request, "relationID");
        List<String> ids = "3".equals(param(request, "type")) ? ContentStore.relatedFrom("follow", user) : ContentStore.relatedTo("follow", user);
        int index = (int) Math.max(1, ContentStore.number(param(request, "index"), 1));
        int size = (int) Math.max(1, ContentStore.number(param(request, "size"), 20));
        List<Object> data = new ArrayList<>();
        for (String id : ContentStore.page(ids, index, size)) {
            Item u = ContentStore.find("user", id);
            data.add(obj("userId", id, "userName", ContentStore.userName(id), "relation", "1", "logoPhotoUrl", "",
                    "userSlogan", u == null ? "" : u.get("sign")));
        }
        return json(obj("result", "1", "data", data, "dataTotalNum", ids.size()));
    }

    /** The signed-in user's own follow list (request 180, UserResolver.parseFollowerList): type 2 whom they follow, 3 their fans. */
    private static String myFriends(StandInServer.Request request) {
        String viewer = ContentStore.viewer(request);
        if (viewer == null) {
            return json(obj("result", "-1", "message", "请先登录", "data", new ArrayList<>()));
        }
        List<String> ids = "3".equals(param(request, "type")) ? ContentStore.relatedFrom("follow", viewer) : ContentStore.relatedTo("follow", viewer);
        int index = (int) Math.max(1, ContentStore.number(param(request, "index"), 1));
        int size = (int) Math.max(1, ContentStore.number(param(request, "size"), 30));
        List<Object> data = new ArrayList<>();
        for (String id : ContentStore.page(ids, index, size)) {
            Item u = ContentStore.find("user", id);
            data.add(obj("userID", id, "userName", ContentStore.userName(id), "userLogoUrl", "",
                    "userSlogan", u == null ? "" : u.get("sign")));
        }
        return json(obj("result", "1", "data", data, "dataTotalNum", ids.size()));
    }

    /**
     * Block (on) or unblock a user (request 209), in the user's black list that the user server's stand-in keeps and
     * lists (requests 607, 608); blocking also ends the viewer's follow of that user.
     */
    private static String block(StandInServer.Request request, String other, boolean on) {
        UserStore.User me = UserStore.byToken(param(request, "usertoken", "userToken"));
        String viewer = me == null ? null : me.id;
        if (viewer == null) {
            return json(obj("result", "-1", "code", -1, "message", "请先登录"));
        }
        if (other.isEmpty() || other.equals(viewer)) {
            return json(obj("result", "-1", "code", -1, "message", "不能屏蔽自己"));
        }
        synchronized (me.blocked) {
            me.blocked.remove(other);
            if (on) {
                me.blocked.add(other);
            }
        }
        if (on) {
            ContentStore.relate("follow", viewer, other, false);
        }
        return json(obj("result", "1", "code", 0, "message", on ? "已加入黑名单" : "已解除屏蔽"));
    }

    // ---- investment notes (NoteCreateActivity, NoteListActivity)

    /** The limits a note's cycle, target yield and stop loss keep (days, percent), and the least target/stop-loss ratio. */
    private static final int NOTE_MIN_DAYS = 2, NOTE_MAX_DAYS = 30;
    private static final double NOTE_MIN_YIELD = 5, NOTE_MAX_YIELD = 200, NOTE_STOP_LOSS = 10, NOTE_MIN_STOP = 1,
            NOTE_MAX_STOP = 50, NOTE_RATE = 2;
    /** The page the notes' create button opens the first time (a page of the web page stand-in). */
    private static final String NOTE_INTRO = "https://h5.stockapp.example/appinline/invest-note/index.html";

    /** The paper buy of that order number, or null. */
    private static PaperAccounts.Order noteOrder(String id) {
        int orderId = (int) ContentStore.number(id, 0);
        PaperAccounts.Account a = PaperAccounts.byOrder(orderId);
        PaperAccounts.Order o = a == null ? null : a.order(orderId);
        return o == null || o.type != PaperAccounts.BUY ? null : o;
    }

    /** The note form of a paper buy (request 315, the order's number as id): its stock and the limits (NoteData). */
    private static String noteForm(String id) {
        PaperAccounts.Order o = noteOrder(id);
        if (o == null) {
            return json(obj("code", "1", "message", "委托不存在"));
        }
        MarketData.Security s = o.security;
        return json(obj("code", "0", "message", "", "stockName", s.name, "stockCode", s.code,
                "nowPrice", PaperAccounts.price(s.last), "updownRate", PaperTradeStandIn.signed(s.changeRate()) + "%",
                "minDays", String.valueOf(NOTE_MIN_DAYS), "maxDays", String.valueOf(NOTE_MAX_DAYS),
                "minExpectYield", decimal(NOTE_MIN_YIELD), "maxExpectYield", decimal(NOTE_MAX_YIELD),
                "stopLossYield", decimal(NOTE_STOP_LOSS), "minStopLossYield", decimal(NOTE_MIN_STOP),
                "maxStopLossYield", decimal(NOTE_MAX_STOP), "rate", NOTE_RATE,
                "rateText", "目标收益率须不低于止损率的" + decimal(NOTE_RATE) + "倍"));
    }

    private static String decimal(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** A note (request 317: id, days, expectYield, stopLossYield, description) on the user's own paper buy, once. */
    private static String addNote(StandInServer.Request request) {
        String user = ContentStore.viewer(request);
        if (user == null) {
            return json(obj("code", "-1", "message", "请先登录"));
        }
        String id = param(request, "id");
        PaperAccounts.Order o = noteOrder(id);
        PaperAccounts.Account a = o == null ? null : PaperAccounts.byOrder(o.id);
        if (a == null || !a.userId.equals(user)) {
            return json(obj("code", "1", "message", "委托不存在"));
        }
        if (!items("note", "order", id).isEmpty()) {
            return json(obj("code", "1", "message", "该委托已创建笔记"));
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("user", user);
        fields.put("order", id);
        for (String key : new String[]{"days", "expectYield", "stopLossYield", "description"}) {
            fields.put(key, param(request, key));
        }
        ContentStore.add("note", fields);
        return json(obj("code", "0", "message", "笔记创建成功"));
    }

    /**
     * A page of notes (NoteList; page, size): a user's own, or (following) those of the users the user follows,
     * newest first, each with its buy's state.
     */
    private static String notes(StandInServer.Request request, String user, boolean following) {
        List<Item> all = new ArrayList<>();
        if (user != null) {
            for (Item n : items("note")) {
                if (following ? ContentStore.related("follow", user, n.get("user")) : n.get("user").equals(user)) {
                    all.add(n);
                }
            }
        }
        int page = (int) Math.max(1, ContentStore.number(param(request, "page"), 1));
        int size = (int) Math.max(1, ContentStore.number(param(request, "size"), 20));
        List<Object> list = new ArrayList<>();
        int open = 0;
        for (Item n : all) {
            PaperAccounts.Order o = noteOrder(n.get("order"));
            if (o != null && o.state == PaperAccounts.FILLED) {
                open++;
            }
        }
        for (Item n : ContentStore.page(all, page, size)) {
            PaperAccounts.Order o = noteOrder(n.get("order"));
            if (o == null) {
                continue;
            }
            int state = noteState(o);
            list.add(obj("delegateID", n.get("order"), "planName", o.security.name + "（" + o.security.code + "）",
                    "planState", noteStateName(state), "isShow", "0",
                    "courseTypeName", "", "stateCode", state, "userName", ContentStore.userName(n.get("user")),
                    "userLogoUrl", "", "tradeListInfo", java.util.Arrays.asList(
                            obj("key", "目标收益率", "value", n.get("expectYield") + "%"),
                            obj("key", "止损率", "value", n.get("stopLossYield") + "%"),
                            obj("key", "周期", "value", n.get("days") + "天"),
                            obj("key", "买入价", "value", PaperAccounts.price(o.price)))));
        }
        PaperAccounts.Account account = user == null ? null : PaperAccounts.find(user, "A");
        return json(obj("accountID", account == null ? "" : String.valueOf(account.accountId), "url", NOTE_INTRO,
                "userInfo", obj("imgUrl", "", "userName", user == null ? "" : ContentStore.userName(user)),
                "planStaData", java.util.Arrays.asList(obj("key", "笔记", "value", String.valueOf(all.size())),
                        obj("key", "进行中", "value", String.valueOf(open))),
                "planListData", list));
    }

    /** A note's state from its buy: 0 filled (going on), -1 not filled yet, -2 cancelled. */
    private static int noteState(PaperAccounts.Order o) {
        return o.state == PaperAccounts.FILLED ? 0 : o.state == PaperAccounts.OPEN ? -1 : -2;
    }

    private static String noteStateName(int state) {
        return state == 0 ? "进行中" : state == -1 ? "未成交" : "已撤单";
    }

    /** A note's yield in percent: the stock's last price against the buy's deal price (0 until it is filled). */
    private static double noteYield(PaperAccounts.Order o) {
        return o.state == PaperAccounts.FILLED && o.dealPrice > 0 ? (o.security.last - o.dealPrice) * 100 / o.dealPrice : 0;
    }

    /**
     * A note's detail (request 325, NoteDetailResponse; delegateID the buy's order number): its stock and yield from
     * the market data, its state and buy from the paper order, its cycle, target, stop loss and reason, and its
     * author's notes. No note on that order: an empty answer (the page keeps what it shows).
     */
    private static String noteDetail(String id) {
        List<Item> found = items("note", "order", id);
        PaperAccounts.Order o = found.isEmpty() ? null : noteOrder(id);
        if (o == null) {
            return "";
        }
        Item n = found.get(0);
        MarketData.Security s = o.security;
        int state = noteState(o);
        String user = n.get("user");
        boolean filled = state == 0;
        java.time.format.DateTimeFormatter minute = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        int count = 0, open = 0;
        double yields = 0;
        for (Item mine : items("note", "user", user)) {
            PaperAccounts.Order b = noteOrder(mine.get("order"));
            if (b != null) {
                count++;
                open += noteState(b) == 0 ? 1 : 0;
                yields += noteYield(b);
            }
        }
        return json(obj("userID", user, "userName", ContentStore.userName(user), "userLogoUrl", "", "geniusDesc", "",
                "userIcons", new ArrayList<>(), "delegateID", id, "newDelegateID", "0",
                "delegateInfo", "委托编号：" + id, "planName", s.name + "（" + s.code + "）", "planState", state,
                "state", state, "stateName", noteStateName(state),
                "stateInfo", filled ? o.time.format(minute) + " 以" + PaperAccounts.price(o.dealPrice) + "元买入成交"
                        : state == -1 ? "委托价" + PaperAccounts.price(o.price) + "元，尚未成交" : "委托已撤单",
                "innerCode", s.innerCode, "stockCode", s.code, "stockName", s.name,
                "stockMarket", String.valueOf(PaperAccounts.marketId(s)), "introduceUrl", NOTE_INTRO,
                "yieldInfo", "笔记收益率", "yield", PaperTradeStandIn.signed(noteYield(o)) + "%", "processPercent", "",
                "show", true, "description", n.get("description"), "courseID", "", "courseName", "", "courseType", "",
                "currentData", java.util.Arrays.asList(obj("key", "现价", "value", PaperAccounts.price(s.last)),
                        obj("key", "涨跌幅", "value", PaperTradeStandIn.signed(s.changeRate()) + "%")),
                "noteData", java.util.Arrays.asList(obj("key", "周期", "value", n.get("days") + "天"),
                        obj("key", "目标收益率", "value", n.get("expectYield") + "%"),
                        obj("key", "止损率", "value", n.get("stopLossYield") + "%")),
                "geniusNoteData", java.util.Arrays.asList(obj("key", "笔记", "value", String.valueOf(count)),
                        obj("key", "平均收益率", "value", PaperTradeStandIn.signed(count == 0 ? 0 : yields / count) + "%"),
                        obj("key", "进行中", "value", String.valueOf(open))),
                "historyData", obj("Date", o.time.toLocalDate().toString(), "Type", 1, "ListID", id,
                        "historyData", java.util.Arrays.asList(obj("type", "1", "addTime", o.time.format(minute),
                                "show", true, "dicInfo", java.util.Arrays.asList(
                                        obj("key", filled ? "成交价" : "委托价",
                                                "value", PaperAccounts.price(filled ? o.dealPrice : o.price)),
                                        obj("key", filled ? "成交数量" : "委托数量",
                                                "value", (filled ? o.dealAmount : o.amount) + "股"))))),
                "imgUrl", "", "btnText", ""));
    }
}
