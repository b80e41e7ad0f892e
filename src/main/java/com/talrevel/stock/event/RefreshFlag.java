/*
 * Wraps one boolean, read through isEnabled; the field is package-private and has no setter.
 */
package com.talrevel.stock.event;

/**
 * @Description: 是否可刷新
 */
public class RefreshFlag {

    boolean enabled;

    public RefreshFlag(boolean enableRefresh) {
        this.enabled = enableRefresh;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
