/*
 * Binds the fragment's titleColumn and mRecyclerView fields to required views in its layout, and
 * clears them again in unbind. No click listeners are set here.
 */
package com.talrevel.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;

public class UsNewStockListFragment_ViewBinding implements Unbinder {
    private UsNewStockListFragment fragment;

    @UiThread
    public UsNewStockListFragment_ViewBinding(UsNewStockListFragment fragment, View source) {
        this.fragment = fragment;

        // Both lookups are required, so binding fails if the layout lacks either id.
        fragment.titleColumn = Utils.findRequiredViewAsType(source, R.id.title_column, "field 'titleColumn'", LinearLayout.class);
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", LRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UsNewStockListFragment fragment = this.fragment;
        // target is cleared before the fields, so a second unbind throws instead of running twice.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.titleColumn = null;
        fragment.mRecyclerView = null;
    }
}
