/*
 * Offers a static hook that accepts a countdown callback and does nothing with it.
 */
package com.talrevel.stock.ui.component;

public final class CountdownListenerHelper {

    public static void bindCountdownListener(CountdownHKUSTextView.CountdownHKUSCallback callback) {
        // no-op
    }
}
