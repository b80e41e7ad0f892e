/*
 * Stand-in for the quote push server that the app's quote sockets (SocketClient2 and AsyncSocket, host
 * NetworkClient2.subquoteHost) connect to. Not that server: it reads the request frames the app's QuotePacketCodec and
 * QuotePacket write ("HQSR", the JSON's length in 8 digits, the JSON) and answers each symbol asked with one frame of
 * the layout the request's pageID names (101 to 105, 113), its fields NUL-separated in the order
 * QuotePacketCodec.parsePacket reads them, from MarketData. The data is one finished day, so a real-time request
 * (msgType 2) is answered with the quote at once and nothing changes after it; the login (msgType 0) is answered
 * with status 1, a cancel (msgType 3) with nothing, and a symbol that the data lacks with nothing.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class QuoteSocketStandIn {

    private static final String HEAD = "HQSR";

    private QuoteSocketStandIn() {
    }

    /** Answers the frames of one connection until it ends. */
    static void serve(InputStream in, OutputStream out) throws IOException {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        for (String json; (json = readFrame(reader)) != null; ) {
            List<String> packets = answer(json);
            if (Boolean.getBoolean("standin.log")) {
                System.err.println("stand-in: quote socket " + json.replaceAll("\"(niuguToken|deviceID)\":\"[^\"]*\",?", "")
                        + " -> " + packets.size() + " packet(s)");
            }
            for (String packet : packets) {
                byte[] frame = (HEAD + String.format("%08d", packet.length()) + packet).getBytes(StandardCharsets.UTF_8);
                out.write(frame);
            }
            out.flush();
        }
    }

    /** The packets that answer one request. */
    static List<String> answer(String json) {
        List<String> packets = new ArrayList<>();
        String msgType = value(json, "msgType");
        if ("0".equals(msgType)) {
            packets.add(join("1", "login"));
        } else if ("1".equals(msgType) || "2".equals(msgType)) {
            String page = value(json, "pageID");
            for (String symbol : value(json, "symbols").split(",")) {
                int dot = symbol.lastIndexOf('.');
                MarketData.Security s = dot < 0 ? null : MarketData.find(symbol.substring(dot + 1), symbol.substring(0, dot));
                String packet = s == null ? null : packet(page, s);
                if (packet != null) {
                    packets.add(packet);
                }
            }
        }
        return packets;
    }

    /** One security in the layout {@code page}, or null for a layout the app does not read. */
    static String packet(String page, MarketData.Security s) {
        String now = MarketData.price(s.last);
        String change = MarketData.price(s.change());
        String rate = MarketData.percent(s.changeRate());
        String time = s.minuteTime(s.minutes.length - 1) + ":00";
        String open = MarketData.price(s.open), high = MarketData.price(s.high), low = MarketData.price(s.low);
        String prev = MarketData.price(s.prevClose);
        String volume = String.valueOf(s.volume);
        // the day is over: open status 0
        switch (page) {
            case "101":
                return join(page, s.code, s.market, time, now, volume, open, high, low, prev, change, rate);
            case "102":
                return join(page, s.code, s.market, time, now, change, rate);
            case "103":
                return join(page, s.code, s.market, time, now, open, high, low, prev, change, rate, "0");
            case "104":
                return join(page, s.code, s.market, time, now, volume, open, high, low, prev, change, rate,
                        trades(s), levels(s), power(s), "0");
            case "105":
                return join(page, s.code, s.market, time, now, change, rate, levels(s), power(s));
            case "113": {
                long outer = outerVolume(s);
                return join(page, s.innerCode, s.code, s.market, now, open, high, low, prev, volume,
                        String.format(java.util.Locale.ROOT, "%.0f", s.amount), String.valueOf(s.volume - outer),
                        String.valueOf(outer), change, rate,
                        MarketData.percent(s.prevClose == 0 ? 0 : (s.high - s.low) * 100 / s.prevClose), "0", "0", rate);
            }
            default:
                return null;
        }
    }

    /** The day's trades, one per five-minute price: "dayvolume,HHmmss,price,vol,B/S" joined by ";", the last ten. */
    static String trades(MarketData.Security s) {
        StringBuilder b = new StringBuilder();
        int from = Math.max(0, s.minutes.length - 10);
        for (int i = from; i < s.minutes.length; i++) {
            long vol = s.volumeUpTo(i) - (i == 0 ? 0 : s.volumeUpTo(i - 1));
            boolean up = i == 0 ? s.minutes[i] >= s.prevClose : s.minutes[i] >= s.minutes[i - 1];
            if (b.length() > 0) {
                b.append(';');
            }
            b.append(s.volumeUpTo(i)).append(',').append(s.minuteTime(i).replace(":", "")).append("00").append(',')
                    .append(MarketData.price(s.minutes[i])).append(',').append(vol).append(',').append(up ? "B" : "S");
        }
        return b.toString();
    }

    /** Five bids below and five asks above the last price, a tick apart: "bid1,price,vol;...;ask5,price,vol". */
    static String levels(MarketData.Security s) {
        double tick = tick(s);
        long lot = Math.max(1, s.volume / 1000);
        StringBuilder bids = new StringBuilder(), asks = new StringBuilder();
        // the side that traded more in the day stands thicker in the book
        long buy = s.volume == 0 ? 50 : outerVolume(s) * 100 / s.volume;
        for (int i = 1; i <= 5; i++) {
            bids.append("bid").append(i).append(',').append(MarketData.price(s.last - tick * i)).append(',')
                    .append(Math.max(1, lot * (6 - i) * buy / 50)).append(';');
            asks.append("ask").append(i).append(',').append(MarketData.price(s.last + tick * (i - 1))).append(',')
                    .append(Math.max(1, lot * i * (100 - buy) / 50)).append(i < 5 ? ";" : "");
        }
        return bids.append(asks).toString();
    }

    /** The buying and selling power, in percent: the day's volume traded at rising and at falling prices. */
    static String power(MarketData.Security s) {
        long buy = s.volume == 0 ? 50 : outerVolume(s) * 100 / s.volume;
        return buy + "," + (100 - buy);
    }

    /** Volume traded at rising prices. */
    static long outerVolume(MarketData.Security s) {
        long outer = 0;
        for (int i = 0; i < s.minutes.length; i++) {
            boolean up = i == 0 ? s.minutes[i] >= s.prevClose : s.minutes[i] >= s.minutes[i - 1];
            if (up) {
                outer += s.volumeUpTo(i) - (i == 0 ? 0 : s.volumeUpTo(i - 1));
            }
        }
        return outer;
    }

    /** The price step of the security's market. */
    static double tick(MarketData.Security s) {
        if (!"HK".equals(s.market)) {
            return 0.01;
        }
        return s.last < 10 ? 0.01 : s.last < 20 ? 0.02 : s.last < 100 ? 0.05 : s.last < 200 ? 0.1 : s.last < 500 ? 0.2 : 0.5;
    }

    private static String join(String... fields) {
        return String.join("\0", fields);
    }

    /** One frame's JSON, as the app frames it (its length counts characters), or null at the end. */
    private static String readFrame(Reader in) throws IOException {
        char[] head = readChars(in, HEAD.length() + 8);
        if (head == null || !new String(head, 0, HEAD.length()).equals(HEAD)) {
            return null;
        }
        int length;
        try {
            length = Integer.parseInt(new String(head, HEAD.length(), 8).trim());
        } catch (NumberFormatException e) {
            return null;
        }
        char[] body = readChars(in, length);
        return body == null ? null : new String(body);
    }

    private static char[] readChars(Reader in, int count) throws IOException {
        char[] buffer = new char[count];
        for (int read = 0; read < count; ) {
            int n = in.read(buffer, read, count - read);
            if (n < 0) {
                return null;
            }
            read += n;
        }
        return buffer;
    }

    /** A string value of the flat JSON the app sends, or "". */
    private static String value(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }
}
