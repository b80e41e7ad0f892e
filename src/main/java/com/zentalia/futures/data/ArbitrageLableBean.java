package com.zentalia.futures.data;

import java.io.Serializable;

/**
 * A label under an arbitrage list: its name and value.
 */
public class ArbitrageLableBean implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
