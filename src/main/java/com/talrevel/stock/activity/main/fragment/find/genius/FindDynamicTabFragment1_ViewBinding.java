/*
 * ButterKnife binding that fills the fragment's recyclerView from the inflated layout and clears
 * it again on unbind. The required lookup fails at bind time if the layout lacks that id or holds
 * another view type.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class FindDynamicTabFragment1_ViewBinding implements Unbinder {
    private FindDynamicTabFragment1 target;

    @UiThread
    public FindDynamicTabFragment1_ViewBinding(FindDynamicTabFragment1 target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindDynamicTabFragment1 target = this.target;
        // Nulling target first makes a second unbind throw instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
