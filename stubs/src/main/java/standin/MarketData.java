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
        /** The quote servers' own number for the security (the app's "innercode"). */
        public final String innerCode;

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
            innerCode = f.length > 13 ? f[13] : "";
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

        /** The app's market number: 1/3 SH stock/index, 2/4 SZ, 5/6 HK, 7/8 US. */
        public String marketId() {
            int base = "SH".equals(market) ? 1 : "SZ".equals(market) ? 2 : "HK".equals(market) ? 5 : 7;
            return String.valueOf(base < 5 ? base + (isIndex() ? 2 : 0) : base + (isIndex() ? 1 : 0));
        }

        /** The time of the day's price {@code i} ("HH:mm"): five-minute steps from 09:30, with the lunch break. */
        public String minuteTime(int i) {
            int minutes = 9 * 60 + 30 + 5 * i;
            int breakStart = "HK".equals(market) ? 12 * 60 : "US".equals(market) ? Integer.MAX_VALUE : 11 * 60 + 30;
            if (minutes > breakStart) {
                minutes += 13 * 60 - breakStart;
            }
            return String.format("%02d:%02d", minutes / 60, minutes % 60);
        }

        /** The volume traded up to the day's price {@code i}, the day's volume shared evenly over its prices. */
        public long volumeUpTo(int i) {
            return volume * (i + 1) / minutes.length;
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

    /** The security of that app market number ({@link Security#marketId}) or market letters with that code, or null. */
    public static Security findById(String marketId, String code) {
        for (Security s : all()) {
            if ((s.marketId().equals(marketId) || s.market.equalsIgnoreCase(marketId)) && s.code.equalsIgnoreCase(code)) {
                return s;
            }
        }
        return null;
    }

    /** The security with that inner code, or null. */
    public static Security byInnerCode(String innerCode) {
        for (Security s : all()) {
            if (s.innerCode.equals(innerCode)) {
                return s;
            }
        }
        return null;
    }

    /** A price as the quote servers write it: two decimals (three below 1). */
    public static String price(double p) {
        return String.format(java.util.Locale.ROOT, Math.abs(p) < 1 && p != 0 ? "%.3f" : "%.2f", p);
    }

    /** A rate in percent as the quote servers write it, e.g. "-0.84%". */
    public static String percent(double rate) {
        return String.format(java.util.Locale.ROOT, "%.2f%%", rate);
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
