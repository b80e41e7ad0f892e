/*
 * Static default behaviours for a ChangeBrokerListener: both switch checks return true and
 * onDismiss does nothing, whatever listener is passed.
 */
package com.talrevel.stock.hkus.trade_page.view;

public final class BrokerCallbackDefaults {
    public static boolean canSwitchToYl(SelectBrokerPopWindow.ChangeBrokerListener listener) {
        return true;
    }

    public static boolean canSwitchToTjz(SelectBrokerPopWindow.ChangeBrokerListener listener) {
        return true;
    }

    public static void onDismiss(SelectBrokerPopWindow.ChangeBrokerListener listener) {
    }
}
