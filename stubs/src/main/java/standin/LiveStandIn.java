/*
 * Stand-in for the app's live-room server (the live host as the room screens reach it), which can't be had here:
 * answers, as plainly as the app's code needs, a room's kind and details, the messages of a text live room (the
 * room's own posts and what the app sent), sending a message, a room's password check (against the room's own
 * password in the data file), and the room and replay lists, from the rooms and room
 * messages of ContentStore. NetEase IM is not stood in for here; only what the app asks of its own server. Not the
 * real server.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.ContentStore.Item;
import static standin.ContentStore.items;
import static standin.ContentStore.json;
import static standin.ContentStore.obj;
import static standin.ContentStore.param;

final class LiveStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        if (!request.host.startsWith("live.")) {
            return null;
        }
        switch (request.path.toLowerCase()) {
            case "/chat/chatroom/getlivetype":
                return liveType(request);
            case "/video/live/playlive":
                return room(request);
            case "/chat/chatroom/detail":
            case "/chat/chatroom/mastersay":
            case "/chat/chatroom/notifyinfo":
                return history(request);
            case "/chat/chatroom/sendmsg":
                return send(request);
            case "/video/app/playvideo":
                return replay(request);
            case "/video/app/closevideo":
                return json(obj("code", 0, "message", ""));
            case "/chat/course/checkidentityandprotocolconfirm":
                // The room's identity and agreement check (request 802): a public room asks for neither.
                return json(obj("result", "0", "code", 0, "message", ""));
            case "/chat/chatroom/sendgreeting":
                return json(obj("code", 0, "message", ""));
            case "/chat/chatlive/liveleveluphint":
                // The level-up hints of a room (request 966: userToken, liveId), each a dialog (ImageUrl, Pos): a level
                // comes from gifts, which nothing here sends, so a known room has none
                return room(param(request, "liveId")) == null ? json(obj("code", -1, "message", "直播间不存在"))
                        : json(obj("code", 0, "message", "", "data", new ArrayList<>()));
            case "/chat/chatroom/checkpassword":
                return checkPassword(request);
            case "/video/live/livelist":
                return roomList(request, "text", "");
            case "/video/videolist/playback":
                return roomList(request, "video", param(request, "userid"));
            case "/video/videolist/recommendrecord":
            case "/video/app/livepagepublicvideo":
                return roomList(request, "video", "");
            default:
                return null;
        }
    }

    /** The room of a live id, or null. */
    static Item room(String liveId) {
        return ContentStore.find("room", liveId);
    }

    /** A room's password check (requests 628/637): code 0 when the password sent is the room's own (or it has none). */
    private static String checkPassword(StandInServer.Request request) {
        Item room = room(param(request, "liveId", "liveid"));
        if (room == null) {
            return json(obj("code", -1, "message", "直播间不存在"));
        }
        String password = room.get("password");
        return password.isEmpty() || password.equals(param(request, "password")) ? json(obj("code", 0, "message", ""))
                : json(obj("code", -1, "message", "密码错误"));
    }

    /** A room's kind (request 631; the app reads liveInfo as data): 1 for the rooms of this server. */
    private static String liveType(StandInServer.Request request) {
        Item room = room(param(request, "liveid"));
        if (room == null) {
            return json(obj("code", -1, "message", "直播间不存在"));
        }
        return json(obj("code", 0, "message", "", "liveInfo", obj("userId", room.get("user"), "liveType", 1)));
    }

    /** A room (request 403, LiveRoomEntity2): its master, its title and its public room, live or ended. */
    private static String room(StandInServer.Request request) {
        Item room = room(param(request, "liveid", "liveId"));
        if (room == null) {
            return json(obj("code", -1, "message", "直播间不存在"));
        }
        String user = room.get("user");
        boolean live = "1".equals(room.get("status"));
        Map<String, Object> pub = obj("liveId", room.idText(), "chatRoomId", room.idText(), "userId", user,
                "streamId", "", "onlineCount", "0", "liveChannel", "", "liveRoomType", "0",
                "liveType", "video".equals(room.get("type")) ? "2" : "1", "liveStutus", live ? "1" : "0",
                "passwordStatus", room.get("password").isEmpty() ? 0 : 1, "isShowAnotherRoom", 0, "isVipRoom", false);
        return json(obj("code", 0, "message", "", "data", obj("userId", user, "userName", ContentStore.userName(user),
                "userLogoUrl", "", "headUrl", "", "slogan", room.get("intro"), "liveText", room.get("title"),
                "playCount", "0", "m3u8", room.get("url"), "flvUrl", "", "chatToken", "", "feeType", "0",
                "isNotify", 0, "turnType", 0, "isBlackBoard", 0, "isBillboard", 0, "hasParticipage", 0,
                "videoId", "", "liveTab", "直播", "notifyTab", "公告", "playBackTab", "回放",
                "playBackCount", String.valueOf(replays(user).size()),
                "TopTabs", obj("ShowIndex", 0, "LiveTabs", tabs(user)),
                "livePulic", pub)));
    }

    /** A video room that has ended is a replay; a live one is listed with the live rooms. */
    static boolean isReplay(Item room) {
        return "video".equals(room.get("type")) && !"1".equals(room.get("status"));
    }

    /** The replay rooms of a room master. */
    static List<Item> replays(String user) {
        List<Item> list = new ArrayList<>();
        for (Item room : items("room", "user", user)) {
            if (isReplay(room)) {
                list.add(room);
            }
        }
        return list;
    }

    /** A room's tabs (LiveTopTabBean): its live board, and its replays when the master has any. */
    private static List<Object> tabs(String user) {
        List<Object> tabs = new ArrayList<>();
        tabs.add(obj("TabName", "直播", "TabType", 10, "ObjectData", "", "TabIcon", "", "CheckedIcon", ""));
        if (!replays(user).isEmpty()) {
            tabs.add(obj("TabName", "回放", "TabType", 15, "ObjectData", "", "TabIcon", "", "CheckedIcon", ""));
        }
        return tabs;
    }

    /** A "yyyy-MM-dd HH:mm" time as milliseconds. */
    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** A replay (request 387, VideoEntity): the replay room of the video id sent. */
    private static String replay(StandInServer.Request request) {
        Item room = room(param(request, "videoid", "videoId"));
        if (room == null || !"video".equals(room.get("type"))) {
            return json(obj("code", -1, "message", "视频不存在"));
        }
        String user = room.get("user");
        return json(obj("code", 0, "message", "", "data", obj("videoid", room.idText(), "liveId", room.idText(),
                "title", room.get("title"), "videoDesc", room.get("intro"), "slogan", room.get("intro"),
                "userId", user, "userName", ContentStore.userName(user), "userLogoUrl", "",
                "starttime", room.get("time"), "startTime", room.get("time"), "replayurl", room.get("url"),
                "replayUrl", room.get("url"), "m3u8url", room.get("url"), "isLive", "0", "liveType", "2",
                "playCount", "0", "likeNum", "0", "passwordStatus", room.get("password").isEmpty() ? 0 : 1, "isfee", "0", "isFee", "0", "isBuy", "0")));
    }

    /** A room message as the app reads it (ChatRoomCustomMessage). */
    static Map<String, Object> message(Item m) {
        String user = m.get("user");
        List<Object> format = new ArrayList<>();
        format.add(obj("type", "Text", "text", m.get("content")));
        return obj("id", m.idText(), "msgId", m.idText(), "Content", m.get("content"), "contentFormat", format,
                "sendTime", String.valueOf(millis(m.get("time")) / 1000), "userId", user, "userName", ContentStore.userName(user), "userLogoUrl", "",
                "msgType", 0, "type", "text", "auditSign", 1);
    }

    /**
     * A room's messages (requests 495, 496, 872; HistoryMessage): the room's posts and what was sent to it, 20 older
     * than the message id sent (none: the newest), oldest first.
     */
    private static String history(StandInServer.Request request) {
        String roomId = param(request, "roomId");
        List<Item> all = items("roommsg", "room", roomId);
        List<Item> page = ContentStore.below(all, param(request, "id"), 20);
        List<Object> data = new ArrayList<>();
        for (int i = page.size() - 1; i >= 0; i--) {
            data.add(message(page.get(i)));
        }
        return json(obj("message", "", "code", 0, "im_data", data));
    }

    /** A message sent to a room (request 497): kept with the room's messages; needs a signed-in user and a text. */
    private static String send(StandInServer.Request request) {
        String viewer = ContentStore.viewer(request);
        String roomId = param(request, "roomId");
        String content = param(request, "content");
        if (viewer == null) {
            return json(obj("code", -1, "message", "请先登录"));
        }
        if (room(roomId) == null) {
            return json(obj("code", -2, "message", "直播间不存在"));
        }
        if (content.trim().isEmpty()) {
            return json(obj("code", -3, "message", "内容不能为空"));
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("room", roomId);
        fields.put("user", viewer);
        fields.put("content", content);
        fields.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        Item m = ContentStore.add("roommsg", fields);
        return json(obj("code", 0, "message", "发送成功", "im_msg", json(message(m))));
    }

    /** Rooms of a kind (live rooms: request 391; replays: 409, 382, 396, a room master's: 636), 20 a page. */
    private static String roomList(StandInServer.Request request, String kind, String master) {
        int page = (int) Math.max(1, ContentStore.number(param(request, "currentpage"), 1));
        List<Item> rooms = new ArrayList<>();
        for (Item room : items("room")) {
            if (kind.equals("video") == isReplay(room) && (master.isEmpty() || master.equals(room.get("user")))) {
                rooms.add(room);
            }
        }
        List<Object> data = new ArrayList<>();
        for (Item room : ContentStore.page(rooms, page, 20)) {
            String user = room.get("user");
            data.add(obj("liveId", room.idText(), "liveid", room.idText(), "videoId", room.idText(),
                    "userId", user, "userName", ContentStore.userName(user), "title", room.get("title"),
                    "liveTitle", room.get("title"), "intro", room.get("intro"), "liveStatus", room.get("status"),
                    "url", room.get("url"), "addTime", room.get("time"), "img", "", "playCount", "0",
                    "videoid", room.idText(), "liveName", room.get("title"), "starttime", room.get("time"), "replayUrl", room.get("url")));
        }
        return json(obj("code", 0, "message", "", "data", data));
    }
}
