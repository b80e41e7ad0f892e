/*
 * Stand-in for the gold member columns' course server (courseapi: GoldMember and GoldArticle of the HK/US radar and
 * the dragon-tiger review, NuggetMember and NuggetArticle of the next-day sell points, TuyereMember and
 * TuyereArticle of the strong themes), which can't be had here. Not that server: a column's articles are written
 * from the market data (standin/market.tsv) of its market, one a stock, the day's biggest movers first, each served
 * as a page at its h5Url (a column's intro page, courseapi /intro/<column>, is its name and state); every other article is for members only. A column's member is the user who paid for its
 * course, which only a test's own call can set (QuantPaid); others see the subscribe bar. Following a column is kept in memory by user.
 */
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.JsonText.obj;
import static standin.JsonText.signed;

final class GoldVipStandIn implements StandInServer.Route {

    /** (user, column) pairs following the column. */
    private static final Set<String> CARE = new HashSet<>();

    @Override
    public String answer(StandInServer.Request request) {
        if (!request.host.startsWith("courseapi.")) {
            return null;
        }
        String path = request.path.toLowerCase();
        String user = JsonText.param(request, "UserToken", JsonText.param(request, "usertoken", ""));
        String column;
        if (path.startsWith("/article/")) {
            return article(user, request.path.substring("/article/".length()));
        }
        if (path.startsWith("/intro/")) {
            // a column's intro page (introAddress, h5url)
            column = request.path.substring("/intro/".length());
            return ContentStore.page(name(column), java.util.Arrays.asList(name(column) + "：每日收盘后更新。",
                    QuantPaid.isPaid(user, course(column)) ? "您已是会员，服务至 " + QuantPaid.expiry(user, course(column))
                            : "订阅" + name(column) + "后可读全部文章。客服电话：400-000-0000"));
        }
        if (path.startsWith("/v1/gold")) {
            column = JsonText.param(request, "Category", "3");
        } else if (path.startsWith("/v1/nugget")) {
            column = "nugget";
        } else if (path.startsWith("/v1/tuyere")) {
            column = "tuyere";
        } else {
            return null;
        }
        if (path.endsWith("member/self")) {
            return self(user, column);
        }
        if (path.endsWith("member/care")) {
            // following needs a user; the answer is the new state
            if (user.isEmpty()) {
                return JsonText.write(obj("success", false, "code", 401, "message", "请先登录", "data", false));
            }
            boolean on;
            synchronized (CARE) {
                on = CARE.add(user + "/" + column) || !CARE.remove(user + "/" + column);
            }
            return JsonText.write(obj("success", true, "code", 0, "message", on ? "关注成功" : "已取消关注", "data", on));
        }
        if (path.endsWith("member/getmember")) {
            return JsonText.write(obj("success", true, "code", 0, "message", "", "data", obj("isAuth", QuantPaid.isPaid(user, course(column)),
                    "h5url", "https://courseapi.stockapp.example/intro/" + column)));
        }
        if (path.endsWith("article")) {
            return articles(user, column, JsonText.intParam(request, "Page", 1), JsonText.intParam(request, "Rows", 20),
                    "true".equalsIgnoreCase(JsonText.param(request, "IsHot", "")),
                    "true".equalsIgnoreCase(JsonText.param(request, "IsTry", "")));
        }
        return null;
    }

    static String course(String column) {
        return "gold-" + column;
    }

    private static String name(String column) {
        switch (column) {
            case "1": return "港美股雷达";
            case "2": return "盘中异动";
            case "3": return "龙虎复盘";
            case "nugget": return "次日卖点";
            case "tuyere": return "强势风口";
            default: return "金牌专栏";
        }
    }

    /** The column's securities: HK and US for the radar, A shares for the others. */
    private static List<MarketData.Security> securities(String column) {
        List<MarketData.Security> list = new ArrayList<>();
        for (MarketData.Security s : MarketData.all()) {
            boolean foreign = "HK".equals(s.market) || "US".equals(s.market);
            if (!s.isIndex() && foreign == "1".equals(column)) {
                list.add(s);
            }
        }
        list.sort((a, b) -> Double.compare(Math.abs(b.changeRate()), Math.abs(a.changeRate())));
        return list;
    }

    private static List<Map<String, Object>> items(String user, String column) {
        boolean member = QuantPaid.isPaid(user, course(column));
        List<Map<String, Object>> items = new ArrayList<>();
        List<MarketData.Security> list = securities(column);
        for (int i = 0; i < list.size(); i++) {
            MarketData.Security s = list.get(i);
            boolean memberOnly = i % 2 == 1;
            String rate = signed(s.changeRate(), 2) + "%";
            String title = name(column) + "：" + s.name + (s.change() >= 0 ? "走强" : "走弱") + rate;
            String intro = s.name + "今日收" + JsonText.fixed(s.last, 2) + "，" + (s.change() >= 0 ? "上涨" : "下跌")
                    + rate + "，成交额" + QuantDataStandIn.money(s.amount) + "。";
            items.add(obj("id", column + "-" + s.code, "categoryId", column, "categoryName", name(column), "title", title,
                    "intro", intro, "coverUrl", "", "audioUrl", "", "videoUrl", "", "videoCoverUrl", "",
                    "contentType", "1", "contentTypeName", "图文", "content", intro,
                    "readCount", String.valueOf(1000 + (int) Math.abs(s.amount / 1e7) % 9000), "hotSort", String.valueOf(i),
                    "isRecommend", i == 0, "isTry", i == 1, "createTime", QuantDataStandIn.lastDate() + " 15:" + String.format("%02d", 30 + i),
                    "h5Url", "https://courseapi.stockapp.example/article/" + column + "-" + s.code,
                    "isMemberOnly", memberOnly, "isLock", memberOnly && !member && i != 1, "tags", JsonText.arr(s.name)));
        }
        return items;
    }

    /** An article's page (its h5Url, column-code): its text, or for a locked one the members-only notice. */
    private static String article(String user, String id) {
        int dash = id.indexOf('-');
        for (Map<String, Object> item : dash < 0 ? new ArrayList<Map<String, Object>>() : items(user, id.substring(0, dash))) {
            if (item.get("id").equals(id)) {
                Object text = Boolean.TRUE.equals(item.get("isLock"))
                        ? "本文为会员专享，订阅" + item.get("categoryName") + "后可读全文。" : item.get("content");
                return "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + item.get("title")
                        + "</title></head>\n<body>\n<h1>" + item.get("title") + "</h1>\n<p>" + item.get("createTime")
                        + "</p>\n<p>" + text + "</p>\n</body>\n</html>\n";
            }
        }
        return null;
    }

    /** The column's page: its setting, the member (a paid user) or none, its top articles. */
    private static String self(String user, String column) {
        boolean member = QuantPaid.isPaid(user, course(column));
        boolean care;
        synchronized (CARE) {
            care = CARE.contains(user + "/" + column);
        }
        List<Map<String, Object>> items = items(user, column);
        return JsonText.write(obj("success", true, "code", 0, "message", "", "data", obj(
                "pageSetting", obj("name", name(column), "summary", name(column) + "：每日收盘后更新。", "courseId", course(column),
                        "introAddress", "https://courseapi.stockapp.example/intro/" + column, "beforeUrl", "", "payBtnType", 0,
                        "hotValue", String.valueOf(items.size() * 1234), "isCare", care, "topImageUrl", "", "servicePhone",
                        "400-000-0000", "shareTitle", name(column), "shareText", "", "shareUrl", "", "shareIcon", "",
                        "titleImageUrl", ""),
                "member", member ? obj("courseId", course(column), "icon", "", "name", name(column) + "会员",
                        "endTime", QuantPaid.expiry(user, course(column))) : null,
                "subCategories", new ArrayList<>(), "stocks", new ArrayList<>(),
                "hotArticles", items.subList(0, Math.min(2, items.size())), "stockTitleImage", "", "hotTitleImage", "")));
    }

    /** A page of the column's articles: the hot ones by their sort, the try-out ones alone when asked. */
    private static String articles(String user, String column, int page, int rows, boolean hot, boolean tryOnly) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> item : items(user, column)) {
            if (!tryOnly || Boolean.TRUE.equals(item.get("isTry"))) {
                all.add(item);
            }
        }
        List<Object> pageItems = new ArrayList<>();
        int size = Math.max(1, rows);
        for (int i = (Math.max(1, page) - 1) * size; i < Math.min(all.size(), Math.max(1, page) * size); i++) {
            pageItems.add(all.get(i));
        }
        return JsonText.write(obj("success", true, "code", 0, "message", "",
                "data", obj("page", page, "rows", rows, "total", all.size(), "items", pageItems)));
    }
}
