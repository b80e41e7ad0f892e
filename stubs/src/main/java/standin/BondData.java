/*
 * Stand-in bond details for the quote stand-in: the small data file standin/bonds.tsv says of each bond row of
 * MarketData whether it is a treasury bond, a convertible (with its stock and conversion price) or a repo (with its
 * term in days).
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class BondData {

    private static List<String[]> rows;

    private BondData() {
    }

    private static synchronized List<String[]> rows() {
        if (rows == null) {
            List<String[]> list = new ArrayList<>();
            try (InputStream in = BondData.class.getResourceAsStream("bonds.tsv");
                 BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        list.add(line.split("\t", -1));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            rows = list;
        }
        return rows;
    }

    private static String[] row(MarketData.Security s) {
        for (String[] r : rows()) {
            if (r[0].equals(s.market) && r[1].equals(s.code)) {
                return r;
            }
        }
        return null;
    }

    /** The bonds of a type (treasury, convertible, repo), in the data's order. */
    static List<MarketData.Security> ofType(String type) {
        List<MarketData.Security> list = new ArrayList<>();
        for (String[] r : rows()) {
            MarketData.Security s = MarketData.find(r[0], r[1]);
            if (s != null && r[2].equals(type)) {
                list.add(s);
            }
        }
        return list;
    }

    static boolean isConvertible(MarketData.Security s) {
        String[] r = row(s);
        return r != null && "convertible".equals(r[2]);
    }

    /** A convertible's price over its conversion value (100 / conversion price shares of its stock), in percent; else 0. */
    static double premiumRate(MarketData.Security s) {
        String[] r = row(s);
        if (r == null || !"convertible".equals(r[2])) {
            return 0;
        }
        String[] stock = r[3].split(":");
        MarketData.Security underlying = MarketData.find(stock[0], stock[1]);
        double value = underlying == null ? 0 : 100 / Double.parseDouble(r[4]) * underlying.last;
        return value == 0 ? 0 : (s.last / value - 1) * 100;
    }

    /** A repo's term in days (1 for anything else). */
    static int term(MarketData.Security s) {
        String[] r = row(s);
        return r != null && "repo".equals(r[2]) ? Integer.parseInt(r[3]) : 1;
    }
}
