/*
 * Stand-in for the app's version/update server, which can't be had here: answers the version check of the update
 * dialog (request 796, tr.* /app/v01/version/check), the legacy shell's app information (request 71, user.*
 * /user/getappinfo.ashx) and the download of a release's package file, from the releases of standin/releases.tsv:
 * the newest release of the channel the app names ("source"). The app compares it with its own version and offers
 * it only when it is higher. The package file served is a placeholder of the release's size (no installable app).
 * Not the real server.
 */
package standin;

import java.util.Map;

import static standin.JsonAnswer.first;
import static standin.JsonAnswer.obj;
import static standin.JsonAnswer.raw;

final class UpdateServerStandIn implements StandInServer.Route {

    private static final String FILES = "/app/v01/version/file/";

    @Override
    public String answer(StandInServer.Request request) {
        Map<String, String> v = JsonAnswer.values(request);
        if (request.host.startsWith("tr.") && request.path.equals("/app/v01/version/check")) {
            String[] r = newest(first(v, "source"));
            if (r == null) {
                return obj("code", 200, "status", "success", "data", raw("null"));
            }
            return obj("code", 200, "status", "success", "message", "", "data", raw(obj("version", r[1], "versionnum", r[2],
                    "upgradestatus", Integer.parseInt(r[3]), "displaytype", r[4], "filesize", size(r[5]),
                    "summary", summary(r), "updateaddress", address(r))));
        }
        if (request.host.startsWith("user.") && request.path.equals("/user/getappinfo.ashx")) {
            String[] r = newest(first(v, "source"));
            if (r == null) {
                return null;
            }
            return obj("appname", "示例应用", "updatetitle", r[6], "updatecontent", summary(r), "url", address(r),
                    "packsize", size(r[5]), "version", r[1], "versionnum", r[2], "forceupdate", "3".equals(r[3]) ? "1" : "0");
        }
        if (request.host.startsWith("tr.") && request.path.startsWith(FILES)) {
            for (String[] r : UserStore.rows("standin/releases.tsv")) {
                if (request.path.equals(FILES + file(r))) {
                    return packageFile(r);
                }
            }
        }
        return null;
    }

    /** The release of the channel with the highest versionnum, or null when the channel has none. */
    private static String[] newest(String channel) {
        String[] best = null;
        for (String[] r : UserStore.rows("standin/releases.tsv")) {
            if (r[0].equals(channel) && (best == null || Integer.parseInt(r[2]) > Integer.parseInt(best[2]))) {
                best = r;
            }
        }
        return best;
    }

    private static String summary(String[] r) {
        return r[7].replace("\\n", "\n");
    }

    private static String file(String[] r) {
        return "stockapp-" + r[0] + "-" + r[1] + ".apk";
    }

    private static String address(String[] r) {
        return "https://tr.stockapp.example" + FILES + file(r);
    }

    private static String size(String bytes) {
        return (Integer.parseInt(bytes) / 1024) + "KB";
    }

    /** The placeholder package: a line naming the release, repeated to the release's size. */
    private static String packageFile(String[] r) {
        String line = "stand-in package " + r[0] + " " + r[1] + " (" + r[2] + ")\n";
        StringBuilder b = new StringBuilder();
        while (b.length() + line.length() <= Integer.parseInt(r[5])) {
            b.append(line);
        }
        return b.toString();
    }
}
