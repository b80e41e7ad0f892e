/*
 * Mutable wrapper around a single String id, set in the constructor or by setter.
 */
package com.talrevel.stock.event;

public class StringIdHolder {

    private String id;

    public StringIdHolder(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
