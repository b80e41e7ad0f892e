/*
 * Mutable wrapper around a single int id, with getter and setter.
 */
package com.talrevel.stock.event;

public class ItemId {
    private int id;

    public ItemId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
