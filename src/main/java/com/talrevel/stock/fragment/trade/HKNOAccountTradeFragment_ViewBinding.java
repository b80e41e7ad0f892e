/*
 * Binds and clears the fragment's mScrollView: the constructor looks up R.id.scroll_container in
 * source as a required NestedScrollView, and unbind nulls both that field and the stored target.
 */
package com.talrevel.stock.fragment.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class HKNOAccountTradeFragment_ViewBinding implements Unbinder {

    private HKNOAccountTradeFragment fragment;

    @UiThread
    public HKNOAccountTradeFragment_ViewBinding(HKNOAccountTradeFragment target, View source) {
        fragment = target;
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'mScrollView'", NestedScrollView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HKNOAccountTradeFragment traget = fragment;
        if (traget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored target first makes a second unbind call throw IllegalStateException
        // instead of touching the fragment again.
        fragment = null;

        traget.mScrollView = null;
    }
}
