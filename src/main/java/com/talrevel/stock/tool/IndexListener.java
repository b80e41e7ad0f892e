/*
 * Callback through which an implementer is told the new value of an index.
 */
package com.talrevel.stock.tool;

public interface IndexListener {
    void onIndexChanged(int index);
}
