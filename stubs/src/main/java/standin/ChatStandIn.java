/*
 * Stand-in for the app's private-message server (host smsg.*), which can't be had here: answers, as plainly as the
 * app's code needs, the conversation history (request 273, /api/mcnoticedetail.ashx: the customer-service and chat
 * pages; request 59, /api/lettergetdetail.ashx: the feedback page) and the sending of a message (request 60,
 * /api/addchatmessage.ashx), from the conversations of the small
 * data file standin/chat.tsv and the messages the app sent since (kept in memory). Not the real server.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.JsonAnswer.first;
import static standin.JsonAnswer.obj;

final class ChatStandIn implements StandInServer.Route {

    /** One message of a conversation between a user and the other side (the relation id). */
    private static final class Message {
        final String id, userId, relationId, direction, time, content;

        Message(String id, String userId, String relationId, String direction, String time, String content) {
            this.id = id;
            this.userId = userId;
            this.relationId = relationId;
            this.direction = direction;
            this.time = time;
            this.content = content;
        }
    }

    private static final List<Message> MESSAGES = new ArrayList<>();

    static {
        for (String[] f : UserStore.rows("standin/chat.tsv")) {
            MESSAGES.add(new Message(String.valueOf(MESSAGES.size() + 1), f[0], f[1], f[2], f[3], f[4]));
        }
    }

    @Override
    public String answer(StandInServer.Request request) {
        if (!request.host.startsWith("smsg.")) {
            return null;
        }
        Map<String, String> v = JsonAnswer.values(request);
        UserStore.User me = UserStore.byToken(first(v, "usertoken", "userToken"));
        String relation = first(v, "relationID", "relationid");
        if ("/api/mcnoticedetail.ashx".equals(request.path)) {
            return history(me, relation, number(first(v, "index"), 0), number(first(v, "size"), 20));
        }
        if ("/api/lettergetdetail.ashx".equals(request.path)) {
            // The letters with one relation (request 59: the feedback page), the newest pageSize of them.
            return history(me, relation, 0, number(first(v, "pageSize"), 50));
        }
        if ("/api/addchatmessage.ashx".equals(request.path) && !first(v, "content").isEmpty()) {
            if (me == null) {
                return obj("status", "fail", "info", "请先登录");
            }
            if (relation.isEmpty()) {
                return obj("status", "fail", "info", "发送对象不存在");
            }
            Message m;
            synchronized (MESSAGES) {
                m = new Message(String.valueOf(MESSAGES.size() + 1), me.id, relation, "0", ServiceStore.now(),
                        first(v, "content").trim());
                MESSAGES.add(m);
            }
            return obj("status", "success", "id", m.id, "time", m.time, "ownhead", me.logo, "info", "");
        }
        return null;
    }

    /** The conversation, oldest first: the newest {@code size} messages after skipping {@code index} pages. */
    private static String history(UserStore.User me, String relation, int index, int size) {
        List<Message> mine = new ArrayList<>();
        synchronized (MESSAGES) {
            for (Message m : MESSAGES) {
                if (me != null && m.userId.equals(me.id) && m.relationId.equals(relation)) {
                    mine.add(m);
                }
            }
        }
        int end = Math.max(0, mine.size() - index * size);
        List<String> rows = new ArrayList<>();
        UserStore.User other = UserStore.byId(relation);
        for (Message m : mine.subList(Math.max(0, end - size), end)) {
            String logo = "0".equals(m.direction) ? me.logo : other == null ? "" : other.logo;
            rows.add(obj("id", m.id, "direction", m.direction, "content", m.content, "time", m.time,
                    "logoUrl", logo, "isImg", "0"));
        }
        return obj("status", "success", "data", JsonAnswer.objects(rows));
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
