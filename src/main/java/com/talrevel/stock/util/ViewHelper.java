package com.talrevel.stock.util;

import android.view.View;

/**
 * Small view helpers shared by list adapters.
 */
public class ViewHelper {

    /**
     * Readies a tap target that a holder rebinds on every bind: makes it clickable and shown, so
     * a recycled holder never keeps a disabled toggle. A null view is ignored.
     */
    public static void prepareView(View view) {
        if (view == null) {
            return;
        }
        view.setClickable(true);
        view.setVisibility(View.VISIBLE);
    }
}
