/*
 * Binds the LRecyclerView with id mRecyclerView into ServiceMenuActivity's field, searching the
 * window's decor view unless a source view is given, and clears that field on unbind.
 */
package com.talrevel.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;

public class ServiceMenuActivity_ViewBinding implements Unbinder {
    private ServiceMenuActivity target;

    @UiThread
    public ServiceMenuActivity_ViewBinding(ServiceMenuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServiceMenuActivity_ViewBinding(ServiceMenuActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", LRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceMenuActivity target = this.target;
        // Only the first unbind succeeds; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
