package com.gallenia.libs.data;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a row map (e.g. a list item's data) through a Bundle to the page it opens.
 */
public class SerializableMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String, Object> mMap;

    public Map<String, Object> getMap() {
        return mMap;
    }

    public void setMap(Map<String, Object> map) {
        mMap = map;
    }
}
