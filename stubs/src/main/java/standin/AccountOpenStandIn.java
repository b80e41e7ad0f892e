/*
 * Stand-in for the broker's account-opening server (openaccount.*) as the account-opening module's video witness
 * reaches it, which can't be had here: keeps the screenshots uploaded during a client's witness recording (the
 * multipart form of clientid, actionid and file) and answers the video check of that client and action: passed when
 * screenshots of the recording have arrived, failed (with the note the module shows) when none has. Not the real
 * server.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

import static standin.JsonAnswer.first;
import static standin.JsonAnswer.obj;

final class AccountOpenStandIn implements StandInServer.Route {

    /** Screenshots received, by client id and action id. */
    private static final Map<String, Integer> SCREENSHOTS = new HashMap<>();

    @Override
    public String answer(StandInServer.Request request) {
        if (!request.host.startsWith("openaccount.") || !"POST".equals(request.method)) {
            return null;
        }
        Map<String, String> v = JsonAnswer.values(request);
        String client = first(v, "clientid") + "/" + first(v, "actionid");
        switch (request.path) {
            case "/kh/uploadImage": {
                if (!request.body.contains("name=\"file\"; filename=")) {
                    return obj("success", false, "note", "没有收到截图");
                }
                synchronized (SCREENSHOTS) {
                    SCREENSHOTS.merge(client, 1, Integer::sum);
                    return obj("success", true, "count", SCREENSHOTS.get(client));
                }
            }
            case "/kh/checkVideo": {
                int count;
                synchronized (SCREENSHOTS) {
                    count = SCREENSHOTS.getOrDefault(client, 0);
                }
                return count > 0 ? obj("success", true, "note", "", "count", count)
                        : obj("success", false, "note", "未收到见证截图，请重新录制");
            }
            default:
                return null;
        }
    }
}
