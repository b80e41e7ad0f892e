/*
 * Stand-in for the back ends that this project can't have here: a broker's trade server and the
 * applet store. It is not those servers: a plain local HTTP server that answers the requests the
 * app's code makes, so that the code runs. Start it on this machine and point the app's one server
 * setting at it:
 *
 *   java -cp stubs/target/classes standin.StandInServer 8091
 *   ... -Dstock.server=http://localhost:8091
 *
 * ServerHost then sends https://host.example/a/b to http://localhost:8091/host.example/a/b, so each
 * stand-in sees the original host as the first path segment.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {

    /** One stand-in: answers a request it knows (a JSON text), or null to let the next one try. */
    public interface Route {
        String answer(Request request);

        /** A binary answer (a frame of the app's own format) to a request it knows, or null. */
        default byte[] binary(Request request) {
            return null;
        }
    }

    /** A request as the stand-ins see it: the original host, the path below it, and the values. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        /** The body as sent. */
        public final byte[] bytes;

        Request(String method, String host, String path, Map<String, String> params, byte[] bytes) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.bytes = bytes;
        }
    }

    static final List<Route> ROUTES = Arrays.asList(
            new TradeServerStandIn(),
            new UserServerStandIn(),
            new UserSettingsStandIn(),
            new ServiceServerStandIn(),
            new FinancingServerStandIn(),
            new ChatStandIn(),
            new HkusTradeServerStandIn(),
            new HkusQuoteStandIn(),
            new IxriraTradeStandIn(),
            new SmsRegisterStandIn(),
            new AppletStoreStandIn(),
            new FundQuoteStandIn(),
            new FundTradeStandIn(),
            new FundVirtualStandIn(),
            new BondBullBaoStandIn(),
            new WealthStandIn(),
            new PaperTradeStandIn(),
            new ContestStandIn(),
            new HkusPaperTradeStandIn(),
            new FuturesStandIn(),
            new NewStockStandIn(),
            new FunctionPageStandIn(),
            new QuantDataStandIn(),
            new MarketMoodStandIn(),
            new QuantServiceStandIn(),
            new StrategyRankStandIn(),
            new StrategyStandIn(),
            new GoldVipStandIn());

    private StandInServer() {
    }

    /** Starts the server on {@code port} of this machine (0: any free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("stand-in server on http://localhost:" + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange) throws IOException {
        byte[] bytes = readAll(exchange.getRequestBody());
        String body = new String(bytes, StandardCharsets.UTF_8);
        String full = exchange.getRequestURI().getRawPath();
        String rest = full.startsWith("/") ? full.substring(1) : full;
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "/" : rest.substring(slash);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        Request request = new Request(exchange.getRequestMethod(), host, path, params, bytes);
        String answer = null;
        for (Route route : ROUTES) {
            byte[] binary = route.binary(request);
            if (binary != null) {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, binary.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(binary);
                }
                return;
            }
            answer = route.answer(request);
            if (answer != null) {
                break;
            }
        }
        if (answer == null) {
            System.err.println("stand-in: no answer for " + request.method + " " + host + path + " " + params);
        }
        byte[] out = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(key, value);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
