/*
 * Stand-in for the app's course lists (the live host's course and room lists), which can't be had here: answers, as
 * plainly as the app's code needs, the user's courses and the rooms to watch, the expert school and a master's
 * courses, from the courses and rooms of ContentStore. A course's details, its order and payment are the service
 * stand-in's (ServiceServerStandIn, the api host's course service). Not the real servers: no course is ever paid.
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
