/*
 * Stand-in broker data shared by the broker stand-ins: the brokers of the small data file standin/brokers.tsv beside
 * this code, which are the brokers the app's own code names. Not a broker directory.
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

final class Brokers {

    /** One broker of the data file. */
    static final class Broker {
        final String id;
        final String name;
        final String isuseH5;
        final String agu;
        final String tradeUrl;
        final String host;

        Broker(String[] f) {
            id = f[0];
            name = f[1];
            isuseH5 = f[2];
            agu = f[3];
            tradeUrl = f.length > 4 ? f[4] : "";
            host = f.length > 5 ? f[5] : "";
        }
    }

    private static List<Broker> all;

    private Brokers() {
    }

    static synchronized List<Broker> all() {
        if (all == null) {
            List<Broker> list = new ArrayList<>();
            for (String[] row : rows("brokers.tsv")) {
                list.add(new Broker(row));
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    /** The rows of a small tab-separated data file beside this code (comment lines start with #). */
    static List<String[]> rows(String file) {
        List<String[]> rows = new ArrayList<>();
        try (InputStream in = Brokers.class.getResourceAsStream(file);
             BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\t", -1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }

    /** The broker whose trade server has that host, or null. */
    static Broker byHost(String host) {
        for (Broker b : all()) {
            if (!b.host.isEmpty() && b.host.equalsIgnoreCase(host)) {
                return b;
            }
        }
        return null;
    }
}
