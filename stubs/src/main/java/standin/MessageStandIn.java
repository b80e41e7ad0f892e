/*
 * Stand-in for the app's message and ask-stock servers (the smsg host's message centre and the user host's AskStock
 * service), which can't be had here: answers, as plainly as the app's code needs, the message centre's list and its
 * deletions, asking a question on a stock, the answer of the ask-stock robot (the stock's price from the shared
 * market data), and the lists of questions and answers, from the messages of ContentStore and the questions the app
 * sent. Not the real servers.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.ContentStore.Item;
import static standin.ContentStore.items;
import static standin.ContentStore.json;
import static standin.ContentStore.obj;
import static standin.ContentStore.param;

final class MessageStandIn implements StandInServer.Route {

    private static final String ROBOT = "牛小量";

    @Override
    public String answer(StandInServer.Request request) {
        String at = request.host.substring(0, request.host.indexOf('.') + 1) + request.path.toLowerCase();
        switch (at) {
            case "smsg./api/mclist.ashx":
                return messageCentre(request);
            case "smsg./api/mclistdelete.ashx":
                return deleteMessages(request);
            case "user./askstock/getquicksearch.ashx":
                return json(obj("quickSearchInfo", obj("tip", "输入股票代码或名称提问")));
            case "user./askstock/addquestion.ashx":
                return ask(request);
            case "user./askstock/getquestionreplybylittle.ashx":
                return robotReply(request);
            case "user./askstock/getquestionlist.ashx":
                return questionList(request);
            case "user./askstock/getniureplylist.ashx":
                return replyList(request);
            default:
                return null;
        }
    }

    /**
     * The message centre (request 271, MessageParser.parseMessageList): one row per kind of message the signed-in
     * user has (notices of the data file, replies to the user's posts, the answers to the user's questions), less
     * the kinds the user deleted.
     */
    private static String messageCentre(StandInServer.Request request) {
        String viewer = ContentStore.viewer(request);
        List<Object> rows = new ArrayList<>();
        if (viewer != null) {
            List<String> deleted = ContentStore.relatedTo("deleted-message", viewer);
            for (Item m : items("message")) {
                String relation = m.get("relation");
                if (!deleted.contains(relation)) {
                    rows.add(row(relation, m.get("type"), m.get("title"), m.get("content"), m.get("time"), 1));
                }
            }
            List<Item> replies = new ArrayList<>();
            for (Item topic : items("topic", "user", viewer)) {
                replies.addAll(CommunityStandIn.replies(topic.idText()));
            }
            if (!replies.isEmpty() && !deleted.contains("1")) {
                Item last = replies.get(replies.size() - 1);
                rows.add(0, row("1", "1", "回复我的", ContentStore.userName(last.get("user")) + "：" + last.get("content"),
                        last.get("time"), replies.size()));
            }
            List<Item> questions = items("question", "user", viewer);
            if (!questions.isEmpty() && !deleted.contains("4")) {
                Item q = questions.get(0);
                rows.add(0, row("4", "4", "问股", ROBOT + "：" + q.get("answer"), q.get("time"), questions.size()));
            }
        }
        int page = (int) Math.max(1, ContentStore.number(param(request, "index"), 1));
        int size = (int) Math.max(1, ContentStore.number(param(request, "size"), 20));
        return json(obj("result", "1", "data", ContentStore.page(rows, page, size)));
    }

    private static Map<String, Object> row(String relation, String type, String name, String content, String time, int unread) {
        return obj("relationID", relation, "relationName", name, "content", content, "time", time,
                "unread", String.valueOf(unread), "messageType", type, "relationLogoUrl", "");
    }

    /** Deleting a row of the message centre (request 274): that kind no longer listed for the user. */
    private static String deleteMessages(StandInServer.Request request) {
        String viewer = ContentStore.viewer(request);
        if (viewer == null) {
            return json(obj("result", "-1", "message", "请先登录"));
        }
        ContentStore.relate("deleted-message", viewer, param(request, "relationid"), true);
        return json(obj("result", "1", "message", "删除成功"));
    }

    /** The security a question names, by code or name, from the shared market data; or null. */
    static MarketData.Security stockIn(String question) {
        for (MarketData.Security s : MarketData.all()) {
            if (!s.isIndex() && (question.contains(s.name) || question.toUpperCase(Locale.ROOT).contains(s.code))) {
                return s;
            }
        }
        return null;
    }

    /** The robot's answer to a question: the named stock's last price and change, or how to ask. */
    static String answerTo(String question) {
        MarketData.Security s = stockIn(question);
        if (s == null) {
            return "没有找到相关股票，请输入股票代码或名称";
        }
        return String.format(Locale.ROOT, "%s(%s) 最新价 %.2f，涨跌幅 %+.2f%%", s.name, s.code, s.last, s.changeRate());
    }

    /**
     * A question (request 434): kept with its robot answer for the signed-in user; an empty question or no user is
     * refused (result 0).
     */
    private static String ask(StandInServer.Request request) {
        String viewer = ContentStore.viewer(request);
        String content = param(request, "content");
        if (viewer == null || content.trim().isEmpty()) {
            return json(obj("result", 0, "message", viewer == null ? "请先登录" : "请输入问题"));
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("user", viewer);
        fields.put("content", content);
        fields.put("answer", answerTo(content));
        fields.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        Item q = ContentStore.add("question", fields);
        return json(obj("result", 1, "message", "", "questionInfo", obj("questionId", q.idText(), "assignId", "0")));
    }

    /** The robot's reply to a question (request 435, AskStockRobotMsgResponse). */
    private static String robotReply(StandInServer.Request request) {
        Item q = ContentStore.find("question", param(request, "questionId"));
        if (q == null) {
            return json(obj("replyDatas", new ArrayList<>()));
        }
        List<Object> content = new ArrayList<>();
        content.add(obj("type", "Text", "text", q.get("answer")));
        List<Object> replies = new ArrayList<>();
        replies.add(obj("questionId", q.idText(), "sendId", "0", "sendName", ROBOT, "addTime", q.get("time"),
                "userLogoUrl", "", "userType", "2", "replyType", "1", "isFormate", "0", "content", content));
        return json(obj("replyDatas", replies));
    }

    /** A question as the lists show it. */
    private static Map<String, Object> question(Item q, String name, String text) {
        return obj("questionId", q.idText(), "assignId", "0", "userLogoUrl", "", "userName", name, "sendName", name,
                "sendId", "0", "addTime", q.get("time"), "content", text, "unReadCount", "0");
    }

    /** The user's questions (requests 440 and 441, AskStockQuestionResponse), newest first, paged. */
    private static String questionList(StandInServer.Request request) {
        String viewer = ContentStore.viewer(request);
        List<Object> list = new ArrayList<>();
        if (viewer != null) {
            int page = (int) Math.max(1, ContentStore.number(param(request, "pageIndex"), 1));
            int size = (int) Math.max(1, ContentStore.number(param(request, "pageSize"), 20));
            for (Item q : ContentStore.page(items("question", "user", viewer), page, size)) {
                list.add(question(q, ContentStore.userName(viewer), q.get("content")));
            }
        }
        return json(obj("questionInfo", obj("questionList", list)));
    }

    /** The answers to the user's questions (request 437, AskStockMsgListResponse): the robot's, newest first. */
    private static String replyList(StandInServer.Request request) {
        String viewer = ContentStore.viewer(request);
        List<Object> list = new ArrayList<>();
        Object robot = null;
        if (viewer != null) {
            List<Item> questions = items("question", "user", viewer);
            if (!questions.isEmpty()) {
                robot = question(questions.get(0), ROBOT, questions.get(0).get("answer"));
            }
            int page = (int) Math.max(1, ContentStore.number(param(request, "pageIndex"), 1));
            int size = (int) Math.max(1, ContentStore.number(param(request, "pageSize"), 20));
            for (Item q : ContentStore.page(questions, page, size)) {
                list.add(question(q, ROBOT, q.get("answer")));
            }
        }
        return json(obj("questionReplyInfo", obj("robotData", robot, "replyList", list)));
    }
}
