/*
 * Binds the fragment's RecyclerView field and clears it again. The constructor looks up
 * R.id.recyclerview in the source view as a RecyclerView and stores the fragment as target. unbind
 * nulls both the stored target and the field.
 */
package com.talrevel.stock.morefunc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class MoreFuncFragment_ViewBinding implements Unbinder {
    private MoreFuncFragment target;

    @UiThread
    public MoreFuncFragment_ViewBinding(MoreFuncFragment target, View source) {
        this.target = target;

        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreFuncFragment target = this.target;
        // A second unbind call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerview = null;
    }
}
