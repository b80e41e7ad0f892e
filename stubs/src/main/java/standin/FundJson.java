/*
 * The JSON text that the fund, wealth-product and bond stand-ins answer with, built by hand (the stand-ins run on a
 * plain JVM with no JSON library): an object or array of strings, numbers, booleans, objects and arrays.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FundJson {

    private FundJson() {
    }

    /** An object from key, value pairs: obj("a", 1, "b", "x", "c", arr(...)). */
    static Obj obj(Object... pairs) {
        Obj o = new Obj();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    static Arr arr(Object... items) {
        Arr a = new Arr();
        for (Object item : items) {
            a.add(item);
        }
        return a;
    }

    static final class Obj {
        private final StringBuilder sb = new StringBuilder();

        Obj put(String key, Object value) {
            sb.append(sb.length() == 0 ? "" : ",").append(quote(key)).append(':').append(text(value));
            return this;
        }

        @Override
        public String toString() {
            return "{" + sb + "}";
        }
    }

    static final class Arr {
        private final List<String> items = new ArrayList<>();

        Arr add(Object item) {
            items.add(text(item));
            return this;
        }

        int size() {
            return items.size();
        }

        @Override
        public String toString() {
            return "[" + String.join(",", items) + "]";
        }
    }

    static String text(Object v) {
        if (v == null) {
            return "null";
        }
        if (v instanceof Obj || v instanceof Arr) {
            return v.toString();
        }
        if (v instanceof Number || v instanceof Boolean) {
            return String.valueOf(v);
        }
        if (v instanceof Map) {
            Obj o = new Obj();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.put(String.valueOf(e.getKey()), e.getValue());
            }
            return o.toString();
        }
        if (v instanceof Iterable) {
            Arr a = new Arr();
            for (Object item : (Iterable<?>) v) {
                a.add(item);
            }
            return a.toString();
        }
        return quote(String.valueOf(v));
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"':
                    b.append("\\\"");
                    break;
                case '\\':
                    b.append("\\\\");
                    break;
                case '\n':
                    b.append("\\n");
                    break;
                default:
                    if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
        return b.append('"').toString();
    }
}
