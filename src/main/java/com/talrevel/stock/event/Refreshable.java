/*
 * Single-method interface for anything that can be told to refresh.
 */
package com.talrevel.stock.event;

public interface Refreshable {
    void refresh();
}
