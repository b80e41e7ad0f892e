package com.talrevel.stock.hkus.interfaces;

import android.widget.EditText;

/**
 * Every method has an empty body and never touches cb, so passing a null cb is harmless.
 */
public final class TradePwdHelper {

    public static void dismissDialog(TradePwdCallback cb) {
        // no-op by default
    }

    public static void cancelDialog(TradePwdCallback cb) {
        // no-op by default
    }

    public static void validatePwdInput(TradePwdCallback cb, EditText tradeAccountNumETV, EditText tradePwdETV) {
        // no-op by default
    }

    public static void showDialog(TradePwdCallback cb) {
        // no-op by default
    }

    public static void handleResult(TradePwdCallback cb, String result) {
        // no-op by default
    }
}
