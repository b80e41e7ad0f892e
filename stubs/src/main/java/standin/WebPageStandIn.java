/*
 * Stand-in for the app's web page host (h5.*), which can't be had here: serves the pages of standin/pages.tsv as
 * standin/page.html (a small page whose script calls the app's bridge: getUserToken, login, toOpenAccount, openApp, closePage)
 * with the page's title and text and the values that the address carries. Not the real pages.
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
        if (!request.host.startsWith("h5.") || !"GET".equals(request.method)) {
            return null;
        }
        for (String[] page : UserStore.rows("standin/pages.tsv")) {
            if (page[0].equals(request.path)) {
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> e : request.params.entrySet()) {
                    query.append(query.length() == 0 ? "" : " ").append(e.getKey()).append('=').append(e.getValue());
                }
                return template().replace("{{title}}", html(page[1])).replace("{{text}}", html(page[2]))
                        .replace("{{query}}", html(query.toString()));
            }
        }
        return null;
    }

    private static String template() {
        try (InputStream in = WebPageStandIn.class.getClassLoader().getResourceAsStream("standin/page.html")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
