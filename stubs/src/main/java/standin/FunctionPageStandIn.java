/*
 * Stand-in for the app's "all functions" page server, which can't be had here: the groups of entries of the
 * functions page (NetworkClient2 request 978), each entry a linkify (a screen of the app by its type) that the
 * app's LinkifyClickHandler opens. Not that server: the page is the small data file standin/funpage.tsv.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.JsonText.obj;

final class FunctionPageStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        if (!request.host.startsWith("tr.") || !request.path.equalsIgnoreCase("/page/v02/funpage")) {
            return null;
        }
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (String[] f : JsonText.rows("funpage.tsv")) {
            Map<String, Object> group = groups.computeIfAbsent(f[0], name -> obj("direction", Integer.parseInt(f[1]),
                    "icon", "", "name", name, "items", new ArrayList<>()));
            Map<String, Object> params = obj();
            if (!f[4].isEmpty()) {
                params.put("id", f[4]);
            }
            @SuppressWarnings("unchecked")
            List<Object> items = (List<Object>) group.get("items");
            items.add(obj("text", f[2], "fulltext", f[2], "description", f[5], "icon", "", "tip", "",
                    "pointtype", 0, "linkify", obj("type", Integer.parseInt(f[3]), "params", params)));
        }
        return JsonText.write(obj("menus", new ArrayList<>(groups.values())));
    }
}
