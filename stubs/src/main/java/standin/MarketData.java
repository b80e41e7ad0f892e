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
        /** index, stock or bond (treasury and convertible bonds, repos: see bonds.tsv). */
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
        /** Shares in issue and freely traded shares (0 for an index). */
        public final long totalShares, floatShares;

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
            totalShares = f.length > 14 ? Long.parseLong(f[14]) : 0;
            floatShares = f.length > 15 ? Long.parseLong(f[15]) : 0;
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

        /** The day's range against the previous close, in percent. */
        public double amplitude() {
            return prevClose == 0 ? 0 : (high - low) * 100 / prevClose;
        }

        /** The day's volume against the freely traded shares, in percent (0 for an index). */
        public double turnoverRate() {
            return floatShares == 0 ? 0 : volume * 100.0 / floatShares;
        }

        /** The day's volume against the average of the five daily bars before it. */
        public double volumeRatio() {
            long sum = 0;
            int n = 0;
            for (int i = Math.max(0, days.size() - 5); i < days.size(); i++, n++) {
                sum += days.get(i).volume;
            }
            return sum == 0 ? 0 : volume * (double) n / sum;
        }

        /** The change over the day's last five minutes, in percent. */
        public double fiveMinuteRate() {
            int n = minutes.length;
            return n < 2 || minutes[n - 2] == 0 ? 0 : (minutes[n - 1] - minutes[n - 2]) * 100 / minutes[n - 2];
        }

        /** Shares in issue at the last price. */
        public double marketValue() {
            return totalShares * last;
        }

        /** The app's market number: 1/3 SH stock/index, 2/4 SZ, 5/6 HK, 7/8 US, 12/13 SH/SZ bond. */
        public String marketId() {
            if ("bond".equals(kind)) {
                return "SH".equals(market) ? "12" : "13";
            }
            int base = "SH".equals(market) ? 1 : "SZ".equals(market) ? 2 : "HK".equals(market) ? 5 : 7;
            return String.valueOf(base < 5 ? base + (isIndex() ? 2 : 0) : base + (isIndex() ? 1 : 0));
        }

        /** The minutes of the market's trading day: 240 (A), 330 (HK), 390 (US). */
        public int sessionMinutes() {
            return "HK".equals(market) ? 330 : "US".equals(market) ? 390 : 240;
        }

        /** The clock time ("HH:mm") {@code minute} trading minutes after the 09:30 open, across the lunch break. */
        public String clock(int minute) {
            int breakAt = "HK".equals(market) ? 150 : "US".equals(market) ? Integer.MAX_VALUE : 120;
            int t = 9 * 60 + 30 + minute + (minute > breakAt ? 13 * 60 - (9 * 60 + 30 + breakAt) : 0);
            return String.format("%02d:%02d", t / 60, t % 60);
        }

        /** The time of the day's price {@code i} ("HH:mm"): the prices are spread evenly over the trading day. */
        public String minuteTime(int i) {
            return clock(Math.round((float) i * sessionMinutes() / (minutes.length - 1)));
        }

        /** The price {@code minute} trading minutes after the open, between the day's prices around it. */
        public double priceAt(int minute) {
            double at = (double) minute * (minutes.length - 1) / sessionMinutes();
            int i = Math.min((int) at, minutes.length - 2);
            double f = at - i;
            return minutes[i] + (minutes[i + 1] - minutes[i]) * f;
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

    private static List<Security> all, withBonds;

    private MarketData() {
    }

    /** The indices and stocks of the data file, in its order (the bond rows left out). */
    public static synchronized List<Security> all() {
        if (all == null) {
            List<Security> list = new ArrayList<>();
            for (Security s : withBonds()) {
                if (!"bond".equals(s.kind)) {
                    list.add(s);
                }
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    /** Every security of the data file, bonds too, in its order. */
    public static synchronized List<Security> withBonds() {
        if (withBonds == null) {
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
            withBonds = Collections.unmodifiableList(list);
        }
        return withBonds;
    }

    /** The security of that market with that code (000001 is both an SH index and an SZ stock), or null. */
    public static Security find(String market, String code) {
        for (Security s : withBonds()) {
            if (s.market.equalsIgnoreCase(market) && s.code.equalsIgnoreCase(code)) {
                return s;
            }
        }
        return null;
    }

    /** The security of that app market number ({@link Security#marketId}) or market letters with that code, or null. */
    public static Security findById(String marketId, String code) {
        for (Security s : withBonds()) {
            if ((s.marketId().equals(marketId) || s.market.equalsIgnoreCase(marketId)) && s.code.equalsIgnoreCase(code)) {
                return s;
            }
        }
        return null;
    }

    /** The security with that inner code, or null. */
    public static Security byInnerCode(String innerCode) {
        for (Security s : withBonds()) {
            if (s.innerCode.equals(innerCode)) {
                return s;
            }
        }
        return null;
    }

    /** The day the prices are of: the trading day after the last daily bar (yyyyMMdd). */
    public static String today(Security s) {
        java.time.LocalDate d = java.time.LocalDate.parse(s.days.get(s.days.size() - 1).date,
                java.time.format.DateTimeFormatter.BASIC_ISO_DATE).plusDays(1);
        while (d.getDayOfWeek().getValue() > 5) {
            d = d.plusDays(1);
        }
        return d.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** A price as the quote servers write it: two decimals (three below 1). */
    public static String price(double p) {
        return String.format(java.util.Locale.ROOT, Math.abs(p) < 1 && p != 0 ? "%.3f" : "%.2f", p);
    }

    /** A rate in percent as the quote servers write it, signed: "+1.20%", "-0.84%", "0.00%". */
    public static String percent(double rate) {
        String text = String.format(java.util.Locale.ROOT, "%.2f%%", rate);
        return rate > 0 && !text.equals("0.00%") ? "+" + text : text.equals("-0.00%") ? "0.00%" : text;
    }

    /** The stocks (not indices) whose code is that one, in any market. */
    public static List<Security> byCode(String code) {
        List<Security> found = new ArrayList<>();
        for (Security s : withBonds()) {
            if (s.code.equalsIgnoreCase(code)) {
                found.add(s);
            }
        }
        return found;
    }
}
