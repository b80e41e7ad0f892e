/*
 * Binds an OuterNewsFragment to its list view. The constructor finds the required RecyclerView by
 * id in the given root view and assigns it to the fragment's recyclerView field. unbind clears
 * that field and the stored target.
 */
package com.talrevel.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrevel.stock.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OuterNewsFragment_ViewBinding implements Unbinder {
    private OuterNewsFragment target;

    @UiThread
    public OuterNewsFragment_ViewBinding(OuterNewsFragment outerNewsFragment, View view) {
        this.target = outerNewsFragment;
        outerNewsFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OuterNewsFragment outerNewsFragment = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (outerNewsFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        outerNewsFragment.recyclerView = null;
    }
}
