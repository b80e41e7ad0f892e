/*
 * Declares one refresh() call, with no arguments and no result, for implementers to run on
 * request.
 */
package com.talrevel.stock.activity.main.fragment.find;

public interface Refreshable {
    void refresh();
}
