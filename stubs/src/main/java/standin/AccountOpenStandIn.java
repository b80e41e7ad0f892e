/*
 * Stand-in for the broker's account-opening server (openaccount.*), which can't be had here: lists the brokers of
 * standin/brokers.tsv for "open an account" (BrokerOpenActivity, the broker-select page, request 256); and, as the account-opening module's
 * video witness reaches it, keeps the screenshots uploaded during a client's witness recording (the
 * multipart form of clientid, actionid and file) and answers the video check of that client and action: passed when
 * screenshots of the recording have arrived, failed (with the note the module shows) when none has. Not the real
 * server.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.JsonAnswer.first;
import static standin.JsonAnswer.obj;

final class AccountOpenStandIn implements StandInServer.Route {

    /** Screenshots received, by client id and action id. */
    private static final Map<String, Integer> SCREENSHOTS = new HashMap<>();

    @Override
    public String answer(StandInServer.Request request) {
        if (!request.host.startsWith("openaccount.")) {
            return null;
        }
        Map<String, String> v = JsonAnswer.values(request);
        String action = first(v, "action");
        if ("/OpenAccountApi.ashx".equals(request.path) && action.startsWith("GetOpenAccountNewList")) {
            // The brokers of brokers.tsv, with what both the account-opening list and the broker choice
            // (request 256, BrokerResolver.parseBrokerOpenData) read.
            List<String> brokers = new ArrayList<>();
            for (String[] b : Brokers.rows("brokers.tsv")) {
                brokers.add(obj("securityId", b[0], "securityName", b[1], "securityImg", b[6], "securityTag1", b[7],
                        "securityTag2", b[8], "securityTag3", b[9], "khurl", b[10], "iskhh5", "1",
                        "isuseH5", b[2], "tradeUrl", b[4], "isOpenAccount", "1"));
            }
            return obj("result", "1", "action", action, "servicetel", "400-000-0000",
                    "datas", JsonAnswer.objects(brokers));
        }
        if (!"POST".equals(request.method)) {
            return null;
        }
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
