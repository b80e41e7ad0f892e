/*
 * Callback interface with one no-argument, no-result method, loadMoreKLine.
 */
package com.talrevel.stock.image.basic;

public interface KLineLoadMoreListener {
    void loadMoreKLine();
}
