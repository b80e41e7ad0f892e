/*
 * The store of the content stand-ins (feed, news, topics, people, messages, live rooms, courses), which stand in for
 * the app's content servers that can't be had here: the items of the small data file standin/content.tsv beside
 * this code, and what the app sent (posts, replies, follows, questions), kept in memory while the server runs.
 * Also the plain JSON writing and request reading that those stand-ins share.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ContentStore {

    /** One item: its kind (user, topic, reply, article ...), its id and its fields. */
    static final class Item {
        final String kind;
        final long id;
        final Map<String, String> fields;

        Item(String kind, long id, Map<String, String> fields) {
            this.kind = kind;
            this.id = id;
            this.fields = fields;
        }

        String get(String key) {
            String v = fields.get(key);
            return v == null ? "" : v;
        }

        String idText() {
            return String.valueOf(id);
        }
    }

    private static final List<Item> ITEMS = new ArrayList<>();
    /** Relations between users (follow, block): "kind TAB user id", then the ids related to, in the order made. */
    private static final Map<String, Set<String>> RELATIONS = new LinkedHashMap<>();
    private static long nextId;

    private ContentStore() {
    }

    private static void load() {
        if (!ITEMS.isEmpty()) {
            return;
        }
        try (InputStream in = ContentStore.class.getResourceAsStream("content.tsv");
             BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                Map<String, String> fields = new LinkedHashMap<>();
                for (int i = 2; i < f.length; i++) {
                    int eq = f[i].indexOf('=');
                    fields.put(f[i].substring(0, eq), f[i].substring(eq + 1));
                }
                ITEMS.add(new Item(f[0], Long.parseLong(f[1]), fields));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        nextId = 10000;
    }

    /** The items of a kind, newest (highest id) first. */
    static synchronized List<Item> items(String kind) {
        load();
        List<Item> list = new ArrayList<>();
        for (int i = ITEMS.size() - 1; i >= 0; i--) {
            if (ITEMS.get(i).kind.equals(kind)) {
                list.add(ITEMS.get(i));
            }
        }
        list.sort((a, b) -> Long.compare(b.id, a.id));
        return list;
    }

    /** The items of a kind whose field {@code key} is {@code value}, newest first. */
    static List<Item> items(String kind, String key, String value) {
        List<Item> list = new ArrayList<>();
        for (Item item : items(kind)) {
            if (item.get(key).equals(value)) {
                list.add(item);
            }
        }
        return list;
    }

    /** The item of that kind and id, or null. */
    static synchronized Item find(String kind, String id) {
        load();
        for (Item item : ITEMS) {
            if (item.kind.equals(kind) && item.idText().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** Keeps what the app sent as a new item of that kind, with the next id. */
    static synchronized Item add(String kind, Map<String, String> fields) {
        load();
        Item item = new Item(kind, nextId++, new LinkedHashMap<>(fields));
        ITEMS.add(item);
        return item;
    }

    /** Drops an item the app deleted. */
    static synchronized boolean remove(Item item) {
        return ITEMS.remove(item);
    }

    /** Whether a's relation of that kind (follow, block) to b is on. */
    static synchronized boolean related(String kind, String a, String b) {
        Set<String> set = RELATIONS.get(kind + "\t" + a);
        return set != null && set.contains(b);
    }

    static synchronized void relate(String kind, String a, String b, boolean on) {
        Set<String> set = RELATIONS.computeIfAbsent(kind + "\t" + a, k -> new LinkedHashSet<>());
        if (on) {
            set.add(b);
        } else {
            set.remove(b);
        }
    }

    /** The ids a has that relation to, in the order made. */
    static synchronized List<String> relatedTo(String kind, String a) {
        Set<String> set = RELATIONS.get(kind + "\t" + a);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    /** The ids that have that relation to b. */
    static synchronized List<String> relatedFrom(String kind, String b) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : RELATIONS.entrySet()) {
            if (e.getKey().startsWith(kind + "\t") && e.getValue().contains(b)) {
                list.add(e.getKey().substring(kind.length() + 1));
            }
        }
        return list;
    }

    /** The user's name: a user of the data file, or an app user of the user server's store, by id. */
    static String userName(String userId) {
        Item user = find("user", userId);
        if (user != null) {
            return user.get("name");
        }
        UserStore.User appUser = UserStore.byId(userId);
        return appUser == null ? userId : appUser.name;
    }

    /**
     * A page of a list ordered newest first, below a boundary id (a cursor: "0" or empty for the first page, else the
     * last id of the page before).
     */
    static List<Item> below(List<Item> list, String boundary, int size) {
        long b = number(boundary, 0);
        List<Item> page = new ArrayList<>();
        for (Item item : list) {
            if ((b <= 0 || item.id < b) && page.size() < size) {
                page.add(item);
            }
        }
        return page;
    }

    /** A page by number (1 is the first). */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static long number(String s, long fallback) {
        try {
            return s == null || s.trim().isEmpty() ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- reading a request ----

    /** A value sent under any of the names (case ignored), from the query, the form or a flat JSON body; or "". */
    static String param(StandInServer.Request request, String... names) {
        for (String name : names) {
            for (Map.Entry<String, String> e : request.params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && e.getValue() != null) {
                    return e.getValue();
                }
            }
        }
        if (request.body != null && request.body.contains("Content-Disposition: form-data")) {
            // A multipart form (the app's post uploads): each part's text.
            for (String name : names) {
                Matcher m = Pattern.compile("name=\"(?i:" + Pattern.quote(name) + ")\"\r\n\r\n(.*?)\r\n--", Pattern.DOTALL)
                        .matcher(request.body);
                if (m.find()) {
                    return m.group(1);
                }
            }
        }
        if (request.body != null && request.body.startsWith("{")) {
            for (String name : names) {
                Matcher m = Pattern.compile("\"(?i:" + Pattern.quote(name) + ")\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.]+))")
                        .matcher(request.body);
                if (m.find()) {
                    return m.group(2) != null ? m.group(2).replace("\\\"", "\"").replace("\\\\", "\\") : m.group(3);
                }
            }
        }
        return "";
    }

    /** The signed-in user's id (of the user server's store), from the token sent; null when none. */
    static String viewer(StandInServer.Request request) {
        UserStore.User user = UserStore.byToken(param(request, "usertoken", "token", "userToken"));
        return user == null ? null : user.id;
    }

    // ---- writing a web page ----

    /** The plain web page that an item's address serves (an article's body, an announcement, a post): a title, lines. */
    static String page(String title, List<String> lines) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>")
                .append(html(title)).append("</title></head>\n<body>\n<h1>").append(html(title)).append("</h1>\n");
        for (String line : lines) {
            if (!line.isEmpty()) {
                sb.append("<p>").append(html(line)).append("</p>\n");
            }
        }
        return sb.append("</body>\n</html>\n").toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- writing JSON ----

    /** An object from key, value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (value instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object o : (Collection<?>) value) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, o);
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else {
            String s = value.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }
}
