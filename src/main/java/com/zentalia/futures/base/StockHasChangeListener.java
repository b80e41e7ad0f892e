/*
 * Declares a getter and setter pair for one boolean change flag.
 */
package com.zentalia.futures.base;

public interface StockHasChangeListener {
    //自选增删通知接口,若自选增删改，触发此通知，告知碎片重新刷新自选的最新数据
    boolean isHasChangeStock();

    void setHasChangeStock(boolean isHasStock);
}
