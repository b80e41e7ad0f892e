/*
 * Stand-in for the app's banner service (the dynamic host's banner list, request 366), which can't be had here:
 * answers the banners of the category the app names (the courses page asks category 15), from the banners of
 * ContentStore, each with the link type that AdLinkHandler opens; a tapped banner's report (the sclick host) is kept.
 * Not the real server.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

import static standin.ContentStore.Item;
import static standin.ContentStore.items;
import static standin.ContentStore.json;
import static standin.ContentStore.obj;
import static standin.ContentStore.param;

final class BannerStandIn implements StandInServer.Route {

    /** The banners tapped (ids, as the app reported them), in order. */
    static final List<String> CLICKS = new ArrayList<>();

    @Override
    public String answer(StandInServer.Request request) {
        if (request.host.startsWith("sclick.") && request.path.equalsIgnoreCase("/bannerclick.ashx")) {
            // the app's report of a tapped banner (AdLinkHandler.reportBannerClick): kept
            String id = param(request, "bannerid");
            synchronized (CLICKS) {
                CLICKS.add(id);
            }
            return json(obj("result", "1", "message", "", "bannerid", id));
        }
        if (!request.host.startsWith("dynamic.") || !request.path.equalsIgnoreCase("/Api/Banner.ashx")) {
            return null;
        }
        // CommResponse of ADLinkData: the category's banners, newest first
        List<Object> list = new ArrayList<>();
        for (Item b : items("banner", "category", param(request, "category"))) {
            list.add(obj("bannerID", b.idText(), "title", b.get("title"), "type", b.get("type"), "displayType", 2,
                    "displayContent", "https://img.stockapp.example/banner/" + b.idText() + ".png",
                    "url", b.get("url"), "courseID", b.get("course"), "liveid", b.get("live")));
        }
        return json(obj("code", 0, "message", "", "data", list));
    }
}
