/*
 * Binds the four annotated views of `SubNewStockFragment` from its root view on construction, and
 * clears them again in `unbind`. A view that cannot be found, or that has the wrong type, fails at
 * bind time with the field name in the message.
 */
package com.talrevel.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SubNewStockFragment_ViewBinding implements Unbinder {
    private SubNewStockFragment target;

    @UiThread
    public SubNewStockFragment_ViewBinding(SubNewStockFragment target, View source) {
        this.target = target;

        // Each lookup requires the view to exist in the inflated layout and to match the declared
        // class.
        target.stickHeader = Utils.findRequiredViewAsType(source, R.id.stickHeader, "field 'stickHeader'", ConstraintLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.subTitle3 = Utils.findRequiredViewAsType(source, R.id.subTitle3, "field 'subTitle3'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubNewStockFragment target = this.target;
        // `unbind` may run only once; a second call throws because `target` was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the fragment keeps no references to the views after they are
        // released.
        target.stickHeader = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.subTitle3 = null;
    }
}
