/*
 * Stand-in for the app's news servers (the swww, shq, apicore and tr hosts as the news screens reach them), which
 * can't be had here: answers, as plainly as the app's code needs, a stock's news and announcements, the A-share
 * announcement list, a stock's event reminders, the financial calendar and the news digest page, and the web page
 * each article and announcement opens (articleUrl), from the articles, announcements, flash news and calendar events of
 * ContentStore. Not the real servers.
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

final class NewsStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        String at = request.host.substring(0, request.host.indexOf('.') + 1) + request.path;
        switch (at.toLowerCase()) {
            case "swww./msg/stock/getnewslist.ashx":
            case "shq./squote/basicdata/getnewslist.ashx":
            case "swww./stock/hk/getnewslist.ashx":
            case "swww./stock/us/getnewslist.ashx":
                return stockList(request, "article");
            case "swww./msg/stock/getnoticelist.ashx":
            case "shq./squote/basicdata/getnoticelist.ashx":
            case "swww./stock/hk/getnoticelist.ashx":
                return stockList(request, "notice");
            case "swww./stock/astock/noticelist.ashx":
                return noticeList(request);
            case "swww./stock/astock/eventwarn.ashx":
                return eventWarnings(request);
            case "apicore./news/v01/calendar":
                return calendar(request);
            case "apicore./article/infobox/get":
                return digest();
            case "apicore./article/infobox/getnews":
                return digestNews(request);
            case "swww./news/article.html":
            case "swww./news/notice.html":
                return articlePage(request.path.contains("notice") ? "notice" : "article", param(request, "id"));
            default:
                return null;
        }
    }

    /** Whether an item is about the stock the app named (by its code, with or without a market prefix, or its inner code). */
    static boolean about(Item item, String code) {
        String stock = item.get("stock");
        MarketData.Security byInner = MarketData.byInnerCode(code);
        if (byInner != null) {
            // the stock page sends the security's inner code
            code = byInner.code;
        }
        return !stock.isEmpty() && !code.isEmpty() && (code.equals(stock) || code.toUpperCase().endsWith(stock.toUpperCase()));
    }

    /** The page an article opens (its web body). */
    static String articleUrl(Item article) {
        return "https://swww.stockapp.example/news/" + (article.kind.equals("notice") ? "notice" : "article") + ".html?id=" + article.id;
    }

    /** The web body of an article or an announcement (articleUrl): its title, source and time, its text; null when none. */
    private static String articlePage(String kind, String id) {
        Item item = ContentStore.find(kind, id);
        if (item == null) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        lines.add((item.get("source") + " " + item.get("time")).trim());
        MarketData.Security stock = item.get("stock").isEmpty() ? null : PaperAccounts.stock(item.get("stock"));
        if (stock != null) {
            lines.add(stock.name + "（" + stock.code + "）" + (item.get("type").isEmpty() ? "" : " " + item.get("type")));
        }
        lines.add(item.get("summary"));
        return ContentStore.page(item.get("title"), lines);
    }

    /**
     * A stock's news (requests 33, 141, 158, 193) or announcements (72, 142, 159), read by NewsJsonParser.parseNewsList:
     * the items about the stock code sent, newest first, {@code pagesize} a page.
     */
    private static String stockList(StandInServer.Request request, String kind) {
        String code = param(request, "code");
        int page = (int) Math.max(1, ContentStore.number(param(request, "page"), 1));
        int size = (int) Math.max(1, ContentStore.number(param(request, "pagesize"), 20));
        List<Item> about = new ArrayList<>();
        for (Item item : items(kind)) {
            if (about(item, code)) {
                about.add(item);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Item item : ContentStore.page(about, page, size)) {
            list.add(obj(kind.equals("notice") ? "nid" : "aid", item.idText(), "title", item.get("title"),
                    "date", item.get("time"), kind.equals("notice") ? "url" : "curl", articleUrl(item)));
        }
        return json(obj("list", list));
    }

    /** The A-share announcements (request 740, ANoticeListData): all of them, newest first, paged. */
    private static String noticeList(StandInServer.Request request) {
        int page = (int) Math.max(1, ContentStore.number(param(request, "page"), 1));
        int size = (int) Math.max(1, ContentStore.number(param(request, "pagesize"), 20));
        List<Object> list = new ArrayList<>();
        for (Item n : ContentStore.page(items("notice"), page, size)) {
            list.add(obj("nid", n.idText(), "title", n.get("title"), "date", n.get("time"), "url", articleUrl(n)));
        }
        return json(obj("list", list));
    }

    /** A stock's event reminders (request 592, BulletinUniteResponse): its announcements as date, kind, title. */
    private static String eventWarnings(StandInServer.Request request) {
        String code = param(request, "code");
        List<Object> list = new ArrayList<>();
        for (Item n : items("notice")) {
            if (about(n, code)) {
                List<String> row = new ArrayList<>();
                row.add(n.get("time"));
                row.add(n.get("type"));
                row.add(n.get("title"));
                list.add(row);
            }
        }
        return json(obj("status", "success", "openstatus", "1", "list", list));
    }

    /**
     * The financial calendar (request 582, CommResponse of FinancialCalendarEntity): the events from the boundary on
     * (BoundaryId 0: all; else a date as yyyyMMdd000000), one day only with LimitType 3, 20 a page;
     * maxboundaryid is where the next page starts.
     */
    private static String calendar(StandInServer.Request request) {
        long boundary = ContentStore.number(param(request, "BoundaryId"), 0);
        boolean oneDay = "3".equals(param(request, "LimitType"));
        List<Item> events = items("event");
        events.sort((a, b) -> Long.compare(key(a), key(b)));
        List<Object> list = new ArrayList<>();
        long last = boundary;
        for (Item e : events) {
            long key = key(e);
            boolean inRange = oneDay ? key / 1000000 == boundary / 1000000 : key > boundary;
            if (inRange && list.size() < 20) {
                List<Object> format = new ArrayList<>();
                format.add(obj("type", 0, "paragraph", 0, "content", e.get("time") + " " + e.get("country"),
                        "linkify", new ArrayList<>()));
                List<Object> sub = new ArrayList<>();
                sub.add(obj("subtitle", e.get("title"), "contentformat", format));
                list.add(obj("id", e.id, "timestr", e.get("date"), "time", key, "title", e.get("title"),
                        "calendartype", ContentStore.number(e.get("type"), 4), "sublist", sub));
                last = key;
            }
        }
        return json(obj("code", 0, "message", "", "result", "1",
                "data", obj("pagination", obj("boundaryid", boundary, "maxboundaryid", last, "size", list.size(),
                        "totaldata", events.size()), "list", list)));
    }

    /** An event's date and time as yyyyMMddHHmmss. */
    private static long key(Item e) {
        return Long.parseLong(e.get("date").replace("-", "") + e.get("time").replace(":", "") + "00");
    }

    /**
     * The news digest page (request 1020, BaseDataResponse of QuickNewsBean): the newest articles as top news, the
     * flash news as cards, the experts who teach courses.
     */
    private static String digest() {
        List<Object> articles = new ArrayList<>();
        for (Item a : items("article")) {
            if (articles.size() < 3) {
                articles.add(obj("id", a.idText(), "title", a.get("title"), "url", articleUrl(a)));
            }
        }
        List<Object> banners = new ArrayList<>();
        for (Item f : items("flash")) {
            banners.add(obj("name", f.get("title"), "updateTime", f.get("time"), "intro", f.get("summary"),
                    "backgroundUrl", "", "url", "", "label", "快讯"));
        }
        List<Object> teachers = new ArrayList<>();
        for (Item c : items("course")) {
            teachers.add(obj("userId", c.get("user"), "userName", ContentStore.userName(c.get("user")),
                    "courseName", c.get("title"), "avatar", ""));
        }
        Map<String, Object> data = obj("header", obj("name", "资讯速递", "backgroundUrl", "", "code", "", "hotValue", "",
                        "intro", "", "shareUrl", "", "shareImage", "", "shareTopImage", ""),
                "articleSection", obj("name", "要闻", "articles", articles),
                "bannerSection", obj("name", "快讯", "banners", banners),
                "teacherSection", obj("name", "名师", "teachers", teachers),
                "subscribeSection", obj("name", "", "recommendImage", "", "memoberImage", "",
                        "recommends", new ArrayList<>(), "members", new ArrayList<>()),
                "menu", new ArrayList<>());
        return json(obj("status", "success", "code", 0, "message", "", "data", data));
    }

    /** The digest page's news list (request 1022, BottomNewsBean): the articles, newest first, {@code rows} a page. */
    private static String digestNews(StandInServer.Request request) {
        int page = (int) Math.max(1, ContentStore.number(param(request, "page"), 1));
        int rows = (int) Math.max(1, ContentStore.number(param(request, "rows"), 20));
        List<Object> list = new ArrayList<>();
        for (Item a : ContentStore.page(items("article"), page, rows)) {
            list.add(obj("id", a.idText(), "title", a.get("title"), "createTime", a.get("time"), "viewCount", "0",
                    "cover", "", "url", articleUrl(a)));
        }
        return json(obj("status", "success", "code", 0, "message", "",
                "data", obj("page", page, "rows", rows, "total", items("article").size(), "items", list)));
    }
}
