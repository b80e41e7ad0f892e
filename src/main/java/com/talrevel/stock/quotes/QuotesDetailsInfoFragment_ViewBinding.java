/*
 * Binds a fragment's two views and later releases them. The constructor looks up the recycler view
 * and the empty-data text view in rootView and stores them in the fragment's fields. unbind()
 * nulls those fields and the held fragment, and a second call throws IllegalStateException.
 */
package com.talrevel.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class QuotesDetailsInfoFragment_ViewBinding implements Unbinder {

    private QuotesDetailsInfoFragment fragment;


    @UiThread
    public QuotesDetailsInfoFragment_ViewBinding(QuotesDetailsInfoFragment fragment, View rootView) {
        this.fragment = fragment;
        fragment.recyclerView = Utils.findRequiredViewAsType(rootView, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        fragment.tvEmptyData = Utils.findRequiredViewAsType(rootView, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuotesDetailsInfoFragment fragment = this.fragment;
        // A null fragment means unbind() has already run, which is how a repeated call is
        // detected.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;
            fragment.recyclerView = null;
            fragment.tvEmptyData = null;
        }
    }
}
