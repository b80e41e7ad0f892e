/*
 * Lets a tab page reload its content when the header's full button is tapped.
 */
package com.talrevel.stock.hkus.trade_page.quick_trade;

public interface Refreshable {
    void refresh();
}
