/*
 * Stand-in for the app's web page host (h5.*), the broker's account-opening pages (openaccount.*) and the web trade
 * page of the broker that trades through its page (trade.*), which can't be
 * had here: serves the pages of standin/pages.tsv, each as its page file with the page's title and text and the
 * values that the address carries: standin/page.html (its script calls the app's bridge: getUserToken, login,
 * toOpenAccount, openApp, closePage), standin/kh.html (the account-opening page: its script calls the account-opening
 * module's camera bridge: the ID-card and bank-card cameras, the video witness with the address's client id, the
 * signature), standin/broker.html (a broker's web trade page: its script calls the broker page's bridge, setWebTitle and
 * closePage). Not the real pages.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class WebPageStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        if (!"GET".equals(request.method)) {
            return null;
        }
        for (String[] page : UserStore.rows("standin/pages.tsv")) {
            if (request.host.startsWith(page[0] + ".") && page[1].equals(request.path)) {
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> e : request.params.entrySet()) {
                    query.append(query.length() == 0 ? "" : " ").append(e.getKey()).append('=').append(e.getValue());
                }
                String client = request.params.get("clientid");
                return template(page[2]).replace("{{title}}", html(page[3])).replace("{{text}}", html(page[4]))
                        .replace("{{query}}", html(query.toString()))
                        .replace("{{clientid}}", client == null || client.isEmpty() ? "guest" : html(client));
            }
        }
        return null;
    }

    private static String template(String file) {
        try (InputStream in = WebPageStandIn.class.getClassLoader().getResourceAsStream("standin/" + file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
