/*
 * Mutable wrapper around a single int tab id, with getter and setter.
 */
package com.talrevel.stock.event;

public class TabHolder {

    private int tabId;

    public TabHolder(int tabId) {
        this.tabId = tabId;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

}
