/*
 * Callback reporting whether a chart highlight is shown or hidden.
 */
package com.talrevel.stock.activity.quant.quantproduct.combined;

public interface HighlightVisibilityListener {

    void onVisibilityChanged(boolean visibility);
}
