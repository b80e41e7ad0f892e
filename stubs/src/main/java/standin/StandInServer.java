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
 * stand-in sees the original host as the first path segment. The quote socket (QuoteSocketStandIn) listens on the
 * same port, as ServerHost gives the quote sockets the setting's host and port: a connection that opens with the
 * quote frame head "HQSR" is the quote socket's, any other is handed to the HTTP stand-ins.
 */
package standin;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StandInServer {

    /** One stand-in: answers a request it knows (a JSON text), or null to let the next one try. */
    public interface Route {
        String answer(Request request);

        /** A binary answer (a frame of the app's own format) to a request it knows, or null. */
        default byte[] binary(Request request) {
            return null;
        }
    }

    /** A stand-in whose answers are binary packets (a framed trade packet); null to let the others try. */
    public interface BinaryRoute {
        byte[] answerBytes(Request request);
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
        /** The request headers, by lower-case name (first value). */
        public final Map<String, String> headers = new LinkedHashMap<>();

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
            new BrokerServicesStandIn(),
            new BrokerRobotStandIn(),
            new BrokerCreditStandIn(),
            new BrokerTradeStandIn(),
            new BrokerQuoteStandIn(),
            new UserServerStandIn(),
            new UserSettingsStandIn(),
            new ServiceServerStandIn(),
            new FinancingServerStandIn(),
            new UpdateServerStandIn(),
            new WebPageStandIn(),
            new AccountOpenStandIn(),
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
            new ForeignBrokerRecordStandIn(),
            new ForeignBrokerAccountStandIn(),
            new ForeignBrokerOrderStandIn(),
            new ForeignBrokerDTStandIn(),
            new ForeignBrokerTriggerStandIn(),
            new FuturesStandIn(),
            new NewStockStandIn(),
            new FunctionPageStandIn(),
            new BidChipStandIn(),
            new QuantDataStandIn(),
            new MarketMoodStandIn(),
            new QuantServiceStandIn(),
            new StrategyRankStandIn(),
            new StrategyStandIn(),
            new GoldVipStandIn(),
            new QuoteServerStandIn(),
            new HkUsMarketStandIn(),
            new WatchlistStandIn(),
            new AlertStandIn(),
            new BillboardStandIn(),
            new AhStandIn(),
            new F10StandIn(),
            new StockPageStandIn(),
            new FeedStandIn(),
            new CommunityStandIn(),
            new NewsStandIn(),
            new LiveStandIn(),
            new CourseStandIn(),
            new BannerStandIn(),
            new MessageStandIn());

    static final List<BinaryRoute> BINARY_ROUTES = Arrays.asList(
            new IxriraPacketStandIn());

    private StandInServer() {
    }

    /**
     * Starts the server on {@code port} of this machine (0: any free port): HTTP and the quote socket on that one port.
     * The server returned gives that port as its address.
     */
    public static HttpServer start(int port) throws IOException {
        // The JDK's HTTP server closes a connection left idle for 30 s; clients that don't retry on a closed connection
        // (the paper-trade pages' client) then fail their next request. A day, read when the first server is made.
        if (System.getProperty("sun.net.httpserver.idleInterval") == null) {
            System.setProperty("sun.net.httpserver.idleInterval", "86400");
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/", StandInServer::handle);
        http.setExecutor(Executors.newCachedThreadPool(daemon("stand-in http")));
        http.start();
        ServerSocket front = new ServerSocket();
        front.bind(new InetSocketAddress("localhost", port));
        Thread accept = daemon("stand-in accept").newThread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket s = front.accept();
                    daemon("stand-in connection").newThread(() -> serve(s, http.getAddress())).start();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        accept.start();
        return new SharedPortServer(http, front);
    }

    /** One connection on the shared port: the quote socket's when it opens with "HQSR", else piped to HTTP. */
    private static void serve(Socket s, InetSocketAddress http) {
        try (Socket client = s) {
            PushbackInputStream in = new PushbackInputStream(client.getInputStream(), 4);
            byte[] head = new byte[4];
            int n = 0;
            for (int r; n < 4 && (r = in.read(head, n, 4 - n)) > 0; ) {
                n += r;
            }
            in.unread(head, 0, n);
            if (n == 4 && "HQSR".equals(new String(head, StandardCharsets.US_ASCII))) {
                QuoteSocketStandIn.serve(in, client.getOutputStream());
                return;
            }
            try (Socket server = new Socket(http.getAddress(), http.getPort())) {
                Thread up = daemon("stand-in pipe").newThread(() -> pipe(in, server));
                up.start();
                copy(server.getInputStream(), client.getOutputStream());
                // The HTTP server ended the connection (it closes one left idle for half a minute): end the client's
                // too, or the client reuses it and waits for an answer that never comes.
                client.close();
                up.join();
            }
        } catch (IOException | InterruptedException e) {
            // the connection ended
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            copy(in, to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the connection ended
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }

    private static ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    /** The HTTP server seen from outside: its address is the shared port's. */
    private static final class SharedPortServer extends HttpServer {
        private final HttpServer http;
        private final ServerSocket front;

        SharedPortServer(HttpServer http, ServerSocket front) {
            this.http = http;
            this.front = front;
        }

        @Override public void bind(InetSocketAddress addr, int backlog) { throw new UnsupportedOperationException(); }
        @Override public void start() { }
        @Override public void setExecutor(Executor executor) { http.setExecutor(executor); }
        @Override public Executor getExecutor() { return http.getExecutor(); }
        @Override public HttpContext createContext(String path, HttpHandler handler) { return http.createContext(path, handler); }
        @Override public HttpContext createContext(String path) { return http.createContext(path); }
        @Override public void removeContext(String path) { http.removeContext(path); }
        @Override public void removeContext(HttpContext context) { http.removeContext(context); }
        @Override public InetSocketAddress getAddress() { return (InetSocketAddress) front.getLocalSocketAddress(); }

        @Override
        public void stop(int delay) {
            try {
                front.close();
            } catch (IOException ignored) {
            }
            http.stop(delay);
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("stand-in server on http://localhost:" + server.getAddress().getPort());
        Thread.currentThread().join();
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
        exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name.toLowerCase(), values.get(0)));
        for (BinaryRoute route : BINARY_ROUTES) {
            byte[] packet = route.answerBytes(request);
            if (packet != null) {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, packet.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(packet);
                }
                return;
            }
        }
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
        if (answer == null || Boolean.getBoolean("standin.log")) {
            System.err.println("stand-in: " + (answer == null ? "no answer for " : "answered ") + request.method + " "
                    + host + path + " " + params);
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
