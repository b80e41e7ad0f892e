/*
 * Stand-in for the app's course servers (the api host's course service and the live host's course lists), which
 * can't be had here: answers, as plainly as the app's code needs, a course's details, ordering a course (the order
 * goes to the payment stand-ins, and its result is always unpaid), the user's courses and the rooms to watch, the
 * expert school and a master's courses, from the courses and rooms of ContentStore. Not the real servers: no course
 * is ever paid here.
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

final class CourseStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        String at = request.host.substring(0, request.host.indexOf('.') + 1) + request.path.toLowerCase();
        switch (at) {
            case "api./subscribe/course.ashx":
                return courseService(request);
            case "live./video/videolist/publiccourse":
                return userCourses(request);
            case "live./video/foreign/expertschool":
                return expertSchool(request);
            case "live./chat/course/courselist":
                return masterCourses(request);
            default:
                return null;
        }
    }

    /** The course service (requests 367, 368, 370, 381 ...), by its action. */
    private static String courseService(StandInServer.Request request) {
        String action = param(request, "action");
        Item course = ContentStore.find("course", param(request, "courseid"));
        switch (action) {
            case "getcourse":
                return course == null ? json(obj("code", "-1", "message", "课程不存在")) : detail(course);
            case "addtraining": {
                // An order: needs a signed-in user and a course; the payment itself is the payment stand-ins' and
                // never completes here.
                if (ContentStore.viewer(request) == null) {
                    return json(obj("code", "-1", "message", "请先登录"));
                }
                if (course == null) {
                    return json(obj("code", "-1", "message", "课程不存在"));
                }
                String bill = "C" + course.id + "-" + System.currentTimeMillis();
                return json(obj("code", "0", "message", "", "billno", bill, "payType", param(request, "paytype"),
                        "orderInfo", "course=" + course.id + "&bill=" + bill + "&amount=" + course.get("price")));
            }
            default:
                if (!param(request, "billno", "payNo").isEmpty() || action.toLowerCase().contains("pay")) {
                    // The payment result: never paid.
                    return json(obj("paystatus", "0", "title", "支付未完成", "content", "订单尚未支付", "telphone", ""));
                }
                return null;
        }
    }

    /** A course's details (CourseDetailResponse): its master, price and lessons; never bought here. */
    private static String detail(Item c) {
        String user = c.get("user");
        List<Object> plan = new ArrayList<>();
        for (int i = 1; i <= ContentStore.number(c.get("lessons"), 1); i++) {
            plan.add(obj("title", "第" + i + "讲"));
        }
        List<Object> prices = new ArrayList<>();
        prices.add(obj("date", "一年", "qcost", c.get("price"), "unit", "元", "qid", "1", "selcycle", "1",
                "tag", "", "shorttag", "", "discount", "", "idiscount", "", "discountstate", "0", "selectType", "1"));
        List<Object> pays = new ArrayList<>();
        pays.add(obj("type", "4", "paytext", "支付宝", "payimg", "", "yetext", "", "btntxt", "立即支付"));
        List<Object> intro = new ArrayList<>();
        intro.add(obj("title", "课程介绍", "content", c.get("intro")));
        Item u = ContentStore.find("user", user);
        return json(obj("courseid", c.idText(), "coursename", c.get("title"), "inshort", c.get("intro"),
                "userid", user, "username", ContentStore.userName(user), "userlogo", "",
                "userintro", u == null ? "" : u.get("sign"), "followcount", u == null ? "0" : u.get("fans"),
                "price", c.get("price"), "actualpay", c.get("price"), "hasbuy", "0", "btnstatus", "1",
                "btntext", "立即订阅", "logourl", "", "hxstrategy", "", "vplaycount", "0", "validtime", "",
                "coursepriceData", prices, "choosepay", pays, "courseplanData", plan, "courseintroData", intro,
                "descImgData", new ArrayList<>(), "videoList", new ArrayList<>(), "liveData", new ArrayList<>(),
                "virturalData", new ArrayList<>(), "courseagreementData", new ArrayList<>(),
                "riskData", new ArrayList<>(), "payParams", new ArrayList<>(), "agreementtext", "", "showrisk", "0"));
    }

    /** A course or room as the course lists show it (UserCourse.Item). */
    private static Map<String, Object> item(Item i) {
        String user = i.get("user");
        boolean room = i.kind.equals("room");
        return obj("userId", user, "userName", ContentStore.userName(user), "userLogoUrl", "",
                "courseId", room ? "" : i.idText(), "courseName", room ? "" : i.get("title"),
                "liveId", room ? i.idText() : "", "liveName", i.get("title"), "liveTitle", i.get("intro"),
                "liveState", room ? i.get("status") : "0", "liveType", room && "video".equals(i.get("type")) ? "2" : "1",
                "courseInshort", i.get("intro"), "showLiveText", room && "1".equals(i.get("status")) ? "直播中" : "",
                "gotoText", "进入", "tip", "", "lable", "");
    }

    /**
     * The user's courses and the rooms (request 406, UserCourse): no bought course (nothing is ever paid here), the
     * text rooms live now, the rooms of the masters the user follows, and the replays.
     */
    private static String userCourses(StandInServer.Request request) {
        String viewer = ContentStore.viewer(request);
        List<Object> live = new ArrayList<>();
        List<Object> watch = new ArrayList<>();
        List<Object> replays = new ArrayList<>();
        for (Item room : items("room")) {
            if ("video".equals(room.get("type"))) {
                replays.add(obj("videoid", room.idText(), "liveId", room.idText(), "title", room.get("title"),
                        "userId", room.get("user"), "userName", ContentStore.userName(room.get("user")),
                        "starttime", room.get("time"), "playCount", "0", "isLive", "0"));
            } else {
                live.add(item(room));
            }
            if (viewer != null && ContentStore.related("follow", viewer, room.get("user"))) {
                watch.add(item(room));
            }
        }
        return json(obj("code", 0, "message", "", "data", obj("buyCourse", new ArrayList<>(), "liveList", live,
                "watchLive", watch, "recommendRecord", replays, "watchMore", "0")));
    }

    /** The expert school (request 423, GeniusSchoolData): the courses as its videos, {@code size} a page. */
    private static String expertSchool(StandInServer.Request request) {
        int index = (int) Math.max(1, ContentStore.number(param(request, "index"), 1));
        int size = (int) Math.max(1, ContentStore.number(param(request, "size"), 20));
        List<Object> videos = new ArrayList<>();
        for (Item c : ContentStore.page(items("course"), index, size)) {
            videos.add(obj("videoId", c.idText(), "imgUrl", "", "timeSpan", c.get("lessons") + "讲", "title", c.get("title")));
        }
        List<Object> must = new ArrayList<>();
        must.add(obj("text", "入门必学", "iocn", "", "section", "1"));
        return json(obj("data", obj("banner", "", "video", videos, "mustLearn", must, "compulsory", new ArrayList<>())));
    }

    /** A master's courses (request 389, a list of Course). */
    private static String masterCourses(StandInServer.Request request) {
        List<Object> data = new ArrayList<>();
        for (Item c : items("course", "user", param(request, "liveuserid"))) {
            data.add(obj("courseId", c.idText(), "courseid", c.idText(), "courseName", c.get("title"),
                    "coursename", c.get("title"), "price", c.get("price"), "inshort", c.get("intro")));
        }
        return json(obj("code", 0, "message", "", "data", data));
    }
}
