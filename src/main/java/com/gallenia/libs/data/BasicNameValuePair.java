package com.gallenia.libs.data;

/**
 * A name with its value, e.g. a key/value pair of a trade request or a grouped display item.
 */
public class BasicNameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        if (value == null) {
            return name;
        }
        return name + "=" + value;
    }
}
