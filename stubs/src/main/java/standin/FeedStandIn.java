/*
 * Stand-in for the app's home-feed servers (the tr, apicore, api and dynamic hosts as the Home tab reaches them),
 * which can't be had here: answers, as plainly as the app's code needs, the Home tab's top menu and its five pages
 * (recommended feed, videos, audios, flash news, the feed of followed people) and the unread count, from the items
 * of ContentStore and what the app sent (posts, follows). Not the real servers.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.ContentStore.Item;
import static standin.ContentStore.items;
import static standin.ContentStore.json;
import static standin.ContentStore.obj;
import static standin.ContentStore.param;

final class FeedStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        String at = request.host.substring(0, request.host.indexOf('.') + 1) + request.path;
        switch (at) {
            case "tr./page/v02/discovery":
                return discovery();
            case "tr./page/v02/recommend":
                return recommend(request);
            case "apicore./publicinfo/v01/AudioVisual/Video":
                return videos(request);
            case "apicore./publicinfo/v01/AudioVisual/AudioList":
                return audios(request);
            case "api./news/hoursnews":
                return hoursNews(request);
            case "dynamic./api/feed/getfeedall.ashx":
                return followedFeed(request);
            case "swww./msg/getuserunread.ashx":
                // The unread count of the title bar (request 296): the messages kept for a signed-in user.
                return json(obj("totalUnread", ContentStore.viewer(request) == null ? 0 : items("message").size()));
            default:
                return null;
        }
    }

    /** The Home tab's top part (request 779, FindTopData): the top menu of the data file, each with its link. */
    private static String discovery() {
        List<Object> menu = new ArrayList<>();
        for (Item m : items("menu")) {
            menu.add(0, obj("name", m.get("text"), "text", m.get("text"), "type", m.get("type"),
                    "linkify", obj("type", Integer.parseInt(m.get("type")), "params", obj("liveid", m.get("liveid")))));
        }
        return json(obj("code", 0, "message", "", "searchtip", "搜索股票、帖子、用户", "topmenu", menu));
    }

    /**
     * The recommended feed (request 509, FindDataNewResponse): posts (type 1) and videos (type 16), newest first,
     * {@code size} below {@code boundaryId}; minboundaryid is the last id given, or the boundary itself when
     * nothing is older.
     */
    private static String recommend(StandInServer.Request request) {
        List<Item> all = new ArrayList<>(items("topic"));
        all.addAll(items("video"));
        all.sort((a, b) -> Long.compare(b.id, a.id));
        String boundary = param(request, "boundaryId");
        List<Item> page = ContentStore.below(all, boundary, (int) ContentStore.number(param(request, "size"), 20));
        List<Object> list = new ArrayList<>();
        for (Item item : page) {
            if (item.kind.equals("video")) {
                list.add(obj("type", 16, "data", video(item)));
            } else {
                list.add(obj("type", 1, "data", hotTopic(item)));
            }
        }
        String min = page.isEmpty() ? (boundary.isEmpty() ? "0" : boundary) : page.get(page.size() - 1).idText();
        String max = page.isEmpty() ? min : page.get(0).idText();
        return json(obj("code", 0, "message", "", "data", obj("list", list, "minboundaryid", min, "maxboundaryid", max)));
    }

    /** A post as the feed shows it (HotData: its author and its text). */
    static Map<String, Object> hotTopic(Item topic) {
        String user = topic.get("user");
        return obj("id", topic.idText(), "sort", 0, "hotText", "", "color", "#FF6600",
                "userInfo", obj("userId", user, "userName", ContentStore.userName(user), "userLogoUrl", "",
                        "isShowLabel", 0, "isWatch", 0, "userType", 0),
                "liveInfo", obj("bbsId", topic.idText(), "title", topic.get("title"), "content", topic.get("content"),
                        "summary", topic.get("content"), "addTime", topic.get("time"), "styleType", 0,
                        "replyNum", CommunityStandIn.replies(topic.idText()).size(),
                        "readNumText", "", "liveUserId", user,
                        "shareTitle", topic.get("title"), "shareContent", topic.get("content")));
    }

    /** A video (FindVideoListBean). */
    private static Map<String, Object> video(Item v) {
        String user = v.get("user");
        return obj("id", v.id, "position", 0, "title", v.get("title"), "time", v.get("time"), "url", v.get("url"),
                "background", "", "userimage", "", "userid", ContentStore.number(user, 0),
                "username", ContentStore.userName(user), "likenum", "0", "publishtime", v.get("time"),
                "islike", false, "playtimes", v.get("plays"), "sharetitle", v.get("title"), "shareimage", "");
    }

    /** The video page (request 858, FindVideoBean): 10 below boundaryId; minboundaryid is the cursor for the next. */
    private static String videos(StandInServer.Request request) {
        List<Item> page = ContentStore.below(items("video"), param(request, "boundaryId"), 10);
        List<Object> list = new ArrayList<>();
        for (Item v : page) {
            list.add(video(v));
        }
        long min = page.isEmpty() ? ContentStore.number(param(request, "boundaryId"), 0) : page.get(page.size() - 1).id;
        return json(obj("code", 0, "message", "", "data", list, "minboundaryid", min));
    }

    /**
     * The audio page (request 859, FindAudioBean). Its boundaryId starts at 1 and comes back as given for the next
     * request: read as a page number, 10 a page, and the next page's number answered.
     */
    private static String audios(StandInServer.Request request) {
        int pageNo = (int) Math.max(1, ContentStore.number(param(request, "boundaryId"), 1));
        List<Object> list = new ArrayList<>();
        for (Item a : ContentStore.page(items("audio"), pageNo, 10)) {
            String user = a.get("user");
            list.add(obj("id", a.id, "minicon", "", "title", a.get("title"), "url", a.get("url"), "userimage", "",
                    "username", ContentStore.userName(user), "playtimes", a.get("plays"), "sharetitle", a.get("title"),
                    "shareimage", "", "addtime", a.get("time"), "isfeatured", false, "status", 0,
                    "userid", ContentStore.number(user, 0)));
        }
        return json(obj("code", 0, "message", "", "minboundaryid", pageNo + 1,
                "data", obj("icon", "", "title", "听股", "audios", list)));
    }

    /** Flash news (request 534, a list of days, each with its items): 20 items below the id sent, grouped by day. */
    private static String hoursNews(StandInServer.Request request) {
        List<Object> days = new ArrayList<>();
        Map<String, Object> day = null;
        for (Item f : ContentStore.below(items("flash"), param(request, "id"), 20)) {
            String date = f.get("time").substring(0, 10);
            if (day == null || !date.equals(day.get("date"))) {
                day = obj("date", date, "dataList", new ArrayList<>());
                days.add(day);
            }
            @SuppressWarnings("unchecked")
            List<Object> dataList = (List<Object>) day.get("dataList");
            dataList.add(obj("id", f.idText(), "title", f.get("title"), "summary", f.get("summary"),
                    "time", f.get("time").substring(11), "d1", date, "t1", f.get("time").substring(11), "isRed", 0,
                    "date", date, "linktext", ""));
        }
        return json(days);
    }

    /**
     * The feed of the people the user follows (request 471, read by FindResponseResolver.parseFindDynamic): their
     * posts, 20 below boundaryId. min and max boundary ids are equal once nothing older is left.
     */
    private static String followedFeed(StandInServer.Request request) {
        String viewer = ContentStore.viewer(request);
        List<Item> posts = new ArrayList<>();
        if (viewer != null) {
            List<String> followed = ContentStore.relatedTo("follow", viewer);
            for (Item t : items("topic")) {
                if (followed.contains(t.get("user"))) {
                    posts.add(t);
                }
            }
        }
        String boundary = param(request, "boundaryId");
        List<Item> page = ContentStore.below(posts, boundary, (int) ContentStore.number(param(request, "size"), 20));
        List<Object> data = new ArrayList<>();
        for (Item t : page) {
            Map<String, Object> topic = CommunityStandIn.topic(t, viewer);
            topic.put("dynamicType", "100");
            topic.put("type", "1");
            data.add(topic);
        }
        boolean more = !page.isEmpty() && posts.indexOf(page.get(page.size() - 1)) < posts.size() - 1;
        String min = page.isEmpty() ? "0" : page.get(page.size() - 1).idText();
        String max = more ? (page.isEmpty() ? "0" : page.get(0).idText()) : min;
        return json(obj("minBoundaryId", min, "maxBoundaryId", max, "totalUnread", 0, "data", data));
    }
}
