/*
 * Helpers of the account, paid-service and financing stand-ins (UserServerStandIn, UserSettingsStandIn,
 * ServiceServerStandIn, FinancingServerStandIn): reading the values a request sent (query, form, a flat JSON body
 * or a multipart form) and writing JSON answers. Not part of any back end.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class JsonAnswer {

    private JsonAnswer() {
    }

    /** A JSON text put into an answer as it is. */
    static final class Raw {
        final String text;

        Raw(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    static Raw raw(String text) {
        return new Raw(text);
    }

    /** A JSON object of the key/value pairs: strings are quoted, numbers, booleans and Raw kept as they are. */
    static String obj(Object... pairs) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (b.length() > 1) {
                b.append(',');
            }
            b.append(quote(String.valueOf(pairs[i]))).append(':').append(value(pairs[i + 1]));
        }
        return b.append('}').toString();
    }

    /** A JSON array of the items (JSON texts as Raw, or plain values). */
    static Raw array(List<?> items) {
        StringBuilder b = new StringBuilder("[");
        for (Object item : items) {
            if (b.length() > 1) {
                b.append(',');
            }
            b.append(value(item));
        }
        return raw(b.append(']').toString());
    }

    static Raw objects(List<String> objects) {
        List<Raw> raws = new ArrayList<>();
        for (String o : objects) {
            raws.add(raw(o));
        }
        return array(raws);
    }

    private static String value(Object v) {
        if (v == null) {
            return "null";
        }
        if (v instanceof Raw || v instanceof Number || v instanceof Boolean) {
            return v.toString();
        }
        return quote(v.toString());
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
                case '\r':
                    b.append("\\r");
                    break;
                case '\t':
                    b.append("\\t");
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

    /**
     * All values the request sent: the query and form values, the members of a JSON object body (nested objects and
     * arrays as their JSON text) and the fields of a multipart form.
     */
    static Map<String, String> values(StandInServer.Request request) {
        Map<String, String> values = new LinkedHashMap<>();
        String body = request.body == null ? "" : request.body.trim();
        for (Map.Entry<String, String> e : request.params.entrySet()) {
            // A JSON body sent as a form shows up as one key holding the whole object.
            if (!(e.getKey().startsWith("{") && e.getKey().trim().equals(body))) {
                values.put(e.getKey(), e.getValue());
            }
        }
        if (body.startsWith("{")) {
            values.putAll(flatObject(body));
        } else if (body.startsWith("--")) {
            Matcher m = Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"[^\"]*\")?\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)")
                    .matcher(body);
            while (m.find()) {
                values.put(m.group(1), m.group(2));
            }
        }
        return values;
    }

    /** The first non-empty value of the keys (case-insensitive), or "". */
    static String first(Map<String, String> values, String... keys) {
        for (String key : keys) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (e.getKey().equalsIgnoreCase(key) && e.getValue() != null && !e.getValue().isEmpty()
                        && !"null".equals(e.getValue())) {
                    return e.getValue();
                }
            }
        }
        return "";
    }

    /** The members of a JSON object text: strings unquoted, other values as their JSON text. */
    static Map<String, String> flatObject(String json) {
        Map<String, String> out = new LinkedHashMap<>();
        int[] pos = {skip(json, 0)};
        if (pos[0] >= json.length() || json.charAt(pos[0]) != '{') {
            return out;
        }
        pos[0]++;
        while (true) {
            pos[0] = skip(json, pos[0]);
            if (pos[0] >= json.length() || json.charAt(pos[0]) == '}') {
                return out;
            }
            if (json.charAt(pos[0]) == ',') {
                pos[0]++;
                continue;
            }
            String key = readString(json, pos);
            pos[0] = skip(json, pos[0]);
            if (key == null || pos[0] >= json.length() || json.charAt(pos[0]) != ':') {
                return out;
            }
            pos[0] = skip(json, pos[0] + 1);
            if (pos[0] < json.length() && json.charAt(pos[0]) == '"') {
                out.put(key, readString(json, pos));
            } else {
                int start = pos[0];
                int depth = 0;
                boolean inString = false;
                for (; pos[0] < json.length(); pos[0]++) {
                    char c = json.charAt(pos[0]);
                    if (inString) {
                        if (c == '\\') {
                            pos[0]++;
                        } else if (c == '"') {
                            inString = false;
                        }
                    } else if (c == '"') {
                        inString = true;
                    } else if (c == '{' || c == '[') {
                        depth++;
                    } else if (c == '}' || c == ']') {
                        if (depth == 0) {
                            break;
                        }
                        depth--;
                    } else if (c == ',' && depth == 0) {
                        break;
                    }
                }
                out.put(key, json.substring(start, pos[0]).trim());
            }
        }
    }

    private static int skip(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    private static String readString(String s, int[] pos) {
        if (pos[0] >= s.length() || s.charAt(pos[0]) != '"') {
            return null;
        }
        StringBuilder b = new StringBuilder();
        for (int i = pos[0] + 1; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                pos[0] = i + 1;
                return b.toString();
            }
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                switch (n) {
                    case 'n':
                        b.append('\n');
                        break;
                    case 't':
                        b.append('\t');
                        break;
                    case 'r':
                        b.append('\r');
                        break;
                    case 'u':
                        if (i + 4 < s.length()) {
                            b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                            i += 4;
                        }
                        break;
                    default:
                        b.append(n);
                }
            } else {
                b.append(c);
            }
        }
        pos[0] = s.length();
        return b.toString();
    }
}
