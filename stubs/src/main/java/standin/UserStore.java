/*
 * The store of the user server stand-in (UserServerStandIn, UserSettingsStandIn) and of the paid-service and
 * financing stand-ins, which ask it who a token belongs to: the users of the small data file standin/users.tsv,
 * the users the app registered or signed in since, their tokens, and the SMS codes asked for. Kept in memory; not a
 * real user database: no password is checked at sign-in.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class UserStore {

    /** One user of the store. */
    static final class User {
        final String id;
        String name;
        String mobile;
        String password;
        int gender = -1;
        String slogan;
        String logo = "";
        /** An avatar uploaded and waiting for review ("" when none). */
        String pendingLogo = "";
        int followers;
        int interested;
        int favorites;
        final List<String> blocked = new ArrayList<>();
        /** Push switches by key: "0" on, "1" off. */
        final Map<String, String> push = new LinkedHashMap<>();
        String pushStart = "08:00";
        String pushEnd = "22:00";
        /** When the name was last changed (ms), 0 when never: a name may change once a month. */
        long renamedAt;

        User(String id, String name, String mobile, String password) {
            this.id = id;
            this.name = name;
            this.mobile = mobile;
            this.password = password;
            this.slogan = "";
        }

        boolean mayRename() {
            return System.currentTimeMillis() - renamedAt > 30L * 24 * 3600 * 1000;
        }

        String maskedMobile() {
            return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
        }
    }

    /** A push switch of standin/push.tsv. */
    static final class PushItem {
        final String key, name, type, initial;

        PushItem(String[] f) {
            key = f[0];
            name = f[1];
            type = f[2];
            initial = f[3];
        }
    }

    private static final Map<String, User> USERS = new LinkedHashMap<>();
    private static final Map<String, String> TOKENS = new HashMap<>();
    /** Mobile -> the SMS types asked for it. */
    private static final Map<String, Set<String>> CODES_SENT = new HashMap<>();
    private static final List<PushItem> PUSH_ITEMS = new ArrayList<>();
    private static final Map<String, String> SITE = new LinkedHashMap<>();
    private static final List<String[]> CONTACTS = new ArrayList<>();
    private static final List<String[]> GEXING = new ArrayList<>();
    private static int nextId = 20001;

    static {
        for (String[] f : rows("standin/users.tsv")) {
            User u = new User(f[0], f[1], f[2], f[3]);
            u.gender = Integer.parseInt(f[4]);
            u.slogan = f[5];
            u.followers = Integer.parseInt(f[6]);
            u.interested = Integer.parseInt(f[7]);
            u.favorites = Integer.parseInt(f[8]);
            if (f.length > 9 && !f[9].isEmpty()) {
                for (String b : f[9].split(",")) {
                    u.blocked.add(b.trim());
                }
            }
            USERS.put(u.id, u);
        }
        for (String[] f : rows("standin/push.tsv")) {
            PUSH_ITEMS.add(new PushItem(f));
        }
        for (String[] f : rows("standin/site.tsv")) {
            if ("contact".equals(f[0])) {
                CONTACTS.add(f[1].split("\\|"));
            } else if ("gexing".equals(f[0])) {
                GEXING.add(f[1].split("\\|", -1));
            } else {
                SITE.put(f[0], f[1]);
            }
        }
    }

    private UserStore() {
    }

    static List<String[]> rows(String resource) {
        List<String[]> rows = new ArrayList<>();
        InputStream in = UserStore.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("missing " + resource);
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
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

    static synchronized User byId(String id) {
        return USERS.get(id);
    }

    /** The signed-in user of a token, or null (no token, or signed out). */
    static synchronized User byToken(String token) {
        String id = token == null ? null : TOKENS.get(token);
        return id == null ? null : USERS.get(id);
    }

    static synchronized User byMobile(String mobile) {
        for (User u : USERS.values()) {
            if (!mobile.isEmpty() && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    static synchronized User byName(String name) {
        for (User u : USERS.values()) {
            if (name.equals(u.name)) {
                return u;
            }
        }
        return null;
    }

    /** A new user; a name that is an 11-digit phone number is also the user's mobile. */
    static synchronized User create(String name, String mobile, String password) {
        User u = new User(String.valueOf(nextId++), name, mobile, password);
        USERS.put(u.id, u);
        return u;
    }

    static synchronized String signIn(User u) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, u.id);
        return token;
    }

    static synchronized void signOut(String token) {
        TOKENS.remove(token);
    }

    static synchronized void codeSent(String mobile, String smsType) {
        CODES_SENT.computeIfAbsent(mobile, k -> new HashSet<>()).add(smsType);
    }

    /** Whether an SMS code was asked for this mobile (of any type). */
    static synchronized boolean codeWasSent(String mobile) {
        return CODES_SENT.containsKey(mobile);
    }

    static synchronized List<PushItem> pushItems() {
        return new ArrayList<>(PUSH_ITEMS);
    }

    static synchronized String pushValue(User u, PushItem item) {
        String v = u.push.get(item.key);
        return v == null ? item.initial : v;
    }

    static String site(String key) {
        String v = SITE.get(key);
        return v == null ? "" : v;
    }

    static List<String[]> contacts() {
        return CONTACTS;
    }

    /** The personalised-ad setting page's items: title, description, keyword, the keyword's page. */
    static List<String[]> gexing() {
        return GEXING;
    }

    static boolean isMobile(String s) {
        return s.matches("1\\d{10}");
    }
}
