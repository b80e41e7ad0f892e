/*
 * Stand-in board data for the quote stand-in: the sector, concept and region boards of the small data file
 * standin/boards.tsv, each a list of member stocks of MarketData. A board's price is not a feed: its change is the
 * average change of its members.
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

final class BoardData {

    static final class Board {
        final String code, kind, innerCode, name;
        final List<MarketData.Security> members = new ArrayList<>();

        Board(String[] f) {
            code = f[0];
            kind = f[1];
            innerCode = f[2];
            name = f[3];
            for (String m : f[4].split(",")) {
                String[] mc = m.split(":");
                MarketData.Security s = MarketData.find(mc[0], mc[1]);
                if (s != null) {
                    members.add(s);
                }
            }
        }

        /** The average change of the members, in percent. */
        double changeRate() {
            double sum = 0;
            for (MarketData.Security s : members) {
                sum += s.changeRate();
            }
            return members.isEmpty() ? 0 : sum / members.size();
        }

        /** The member that rose most. */
        MarketData.Security leader() {
            MarketData.Security best = null;
            for (MarketData.Security s : members) {
                if (best == null || s.changeRate() > best.changeRate()) {
                    best = s;
                }
            }
            return best;
        }

        /** The market of the members: SH/SZ boards count as "A". */
        String market() {
            String m = members.isEmpty() ? "" : members.get(0).market;
            return "SH".equals(m) || "SZ".equals(m) ? "A" : m;
        }

        /** The app's market number of the board: 26 industry, 27 concept, 28 region. */
        String marketId() {
            return "industry".equals(kind) ? "26" : "concept".equals(kind) ? "27" : "28";
        }

        /**
         * The board's quote as a security of its own: its members' prices against their previous closes, averaged and
         * times 1000 (so its change is the members' average change), their volumes and amounts summed.
         */
        MarketData.Security quote() {
            int n = Integer.MAX_VALUE, d = Integer.MAX_VALUE;
            long volume = 0;
            double amount = 0;
            for (MarketData.Security s : members) {
                n = Math.min(n, s.minutes.length);
                d = Math.min(d, s.days.size());
                volume += s.volume;
                amount += s.amount;
            }
            StringBuilder minutes = new StringBuilder();
            for (int i = 0; i < n; i++) {
                final int at = i;
                minutes.append(i == 0 ? "" : ",").append(level(s -> s.minutes[at]));
            }
            StringBuilder days = new StringBuilder();
            for (int i = d; i > 0; i--) {
                final int back = i;
                MarketData.Bar first = members.get(0).days.get(members.get(0).days.size() - back);
                long barVolume = 0;
                for (MarketData.Security s : members) {
                    barVolume += s.days.get(s.days.size() - back).volume;
                }
                days.append(i == d ? "" : ";").append(first.date).append(',')
                        .append(level(s -> s.days.get(s.days.size() - back).open)).append(',')
                        .append(level(s -> s.days.get(s.days.size() - back).high)).append(',')
                        .append(level(s -> s.days.get(s.days.size() - back).low)).append(',')
                        .append(level(s -> s.days.get(s.days.size() - back).close)).append(',').append(barVolume);
            }
            return new MarketData.Security(new String[]{code, members.get(0).market, "index", name, "1000",
                    level(s -> s.open), level(s -> s.high), level(s -> s.low), level(s -> s.last), String.valueOf(volume),
                    String.valueOf(amount), minutes.toString(), days.toString(), innerCode, "0", "0"});
        }

        /** A price of each member against its previous close, averaged, times 1000. */
        private String level(java.util.function.ToDoubleFunction<MarketData.Security> price) {
            double sum = 0;
            for (MarketData.Security s : members) {
                sum += price.applyAsDouble(s) / s.prevClose;
            }
            return String.format(java.util.Locale.ROOT, "%.2f", sum * 1000 / members.size());
        }

        /** The app's plate type: 1 industry, 2 concept, 3 region. */
        String plateType() {
            return "industry".equals(kind) ? "1" : "concept".equals(kind) ? "2" : "3";
        }
    }

    private static List<Board> all;

    private BoardData() {
    }

    static synchronized List<Board> all() {
        if (all == null) {
            List<Board> list = new ArrayList<>();
            try (InputStream in = BoardData.class.getResourceAsStream("boards.tsv");
                 BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        list.add(new Board(line.split("\t")));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    /** The boards of one kind (industry, concept, region) of one market (A, HK, US), the strongest first. */
    static List<Board> ofKind(String kind, String market) {
        List<Board> list = new ArrayList<>();
        for (Board b : all()) {
            if (b.kind.equals(kind) && b.market().equals(market)) {
                list.add(b);
            }
        }
        list.sort((a, b) -> Double.compare(b.changeRate(), a.changeRate()));
        return list;
    }

    /** The board with that inner code or board code, or null. */
    static Board find(String code) {
        for (Board b : all()) {
            if (b.innerCode.equals(code) || b.code.equals(code)) {
                return b;
            }
        }
        return null;
    }
}
