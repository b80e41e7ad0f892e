/*
 * Getter and setter pair for one has-changed-stock flag.
 */
package com.hz.hkus.trade.listener;

public interface ChangeStockFlagHolder {
    boolean isHasChangeStock();
    void setHasChangeStock(boolean hasChangeStock);
}
