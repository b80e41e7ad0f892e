/*
 * Stand-in market data shared by the back-end stand-ins (quotes, paper trading, HK/US, quant): the securities of
 * the small data file standin/market.tsv beside this code. Not a market feed: a handful of indices and stocks of
 * each market (A, HK, US) with one day of prices every five minutes and twenty daily bars.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MarketData {

    /** One security of the data file. */
    public static final class Security {
        public final String code;
        /** SH, SZ, HK or US. */
        public final String market;
        /** index or stock. */
        public final String kind;
        public final String name;
        public final double prevClose, open, high, low, last;
        public final long volume;
        public final double amount;
        /** The day's prices, every five minutes from the open. */
        public final double[] minutes;
        /** Daily bars, oldest first. */
        public final List<Bar> days;

        Security(String[] f) {
            code = f[0];
            market = f[1];
            kind = f[2];
            name = f[3];
            prevClose = Double.parseDouble(f[4]);
            open = Double.parseDouble(f[5]);
            high = Double.parseDouble(f[6]);
            low = Double.parseDouble(f[7]);
            last = Double.parseDouble(f[8]);
            volume = Long.parseLong(f[9]);
            amount = Double.parseDouble(f[10]);
            String[] m = f[11].split(",");
            minutes = new double[m.length];
            for (int i = 0; i < m.length; i++) {
                minutes[i] = Double.parseDouble(m[i]);
            }
            List<Bar> bars = new ArrayList<>();
            for (String b : f[12].split(";")) {
                bars.add(new Bar(b.split(",")));
            }
            days = Collections.unmodifiableList(bars);
        }

        public double change() {
            return last - prevClose;
        }

        /** Change against the previous close, in percent. */
        public double changeRate() {
            return prevClose == 0 ? 0 : (last - prevClose) * 100 / prevClose;
        }

        public boolean isIndex() {
            return "index".equals(kind);
        }
    }

    /** A daily bar. */
    public static final class Bar {
        public final String date;
        public final double open, high, low, close;
        public final long volume;

        Bar(String[] f) {
            date = f[0];
            open = Double.parseDouble(f[1]);
            high = Double.parseDouble(f[2]);
            low = Double.parseDouble(f[3]);
            close = Double.parseDouble(f[4]);
            volume = Long.parseLong(f[5]);
        }
    }

    private static List<Security> all;

    private MarketData() {
    }

    /** Every security of the data file, in its order. */
    public static synchronized List<Security> all() {
        if (all == null) {
            List<Security> list = new ArrayList<>();
            try (InputStream in = MarketData.class.getResourceAsStream("market.tsv");
                 BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        list.add(new Security(line.split("\t")));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    /** The security of that market with that code (000001 is both an SH index and an SZ stock), or null. */
    public static Security find(String market, String code) {
        for (Security s : all()) {
            if (s.market.equalsIgnoreCase(market) && s.code.equalsIgnoreCase(code)) {
                return s;
            }
        }
        return null;
    }

    /** The stocks (not indices) whose code is that one, in any market. */
    public static List<Security> byCode(String code) {
        List<Security> found = new ArrayList<>();
        for (Security s : all()) {
            if (s.code.equalsIgnoreCase(code)) {
                found.add(s);
            }
        }
        return found;
    }
}
