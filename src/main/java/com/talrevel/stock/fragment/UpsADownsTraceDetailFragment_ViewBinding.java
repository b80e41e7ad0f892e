/*
 * Wires the fragment's annotated fields to the views in its layout. It also routes taps on
 * upDownRate to onViewClicked and undoes both in unbind. Each lookup is required, so a layout
 * missing any of these ids makes binding fail straight away.
 */
package com.talrevel.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UpsADownsTraceDetailFragment_ViewBinding implements Unbinder {
    private UpsADownsTraceDetailFragment target;

    /**
     * Kept so that unbind can detach the click listener after the fragment's own field is cleared.
     */
    private View upDownRateView;

    @UiThread
    public UpsADownsTraceDetailFragment_ViewBinding(final UpsADownsTraceDetailFragment target, View source) {
        this.target = target;

        target.stickHeader = Utils.findRequiredViewAsType(source, R.id.stickHeader, "field 'stickHeader'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        // One lookup serves both the field and the click method, so the error message names both.
        view = Utils.findRequiredView(source, R.id.upDownRate, "field 'upDownRate' and method 'onViewClicked'");
        target.upDownRate = Utils.castView(view, R.id.upDownRate, "field 'upDownRate'", TextView.class);

        this.upDownRateView = view;
        // The debouncing listener drops taps that follow too quickly, so the sort cannot flip
        // twice from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();

            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpsADownsTraceDetailFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stickHeader = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.upDownRate = null;

        // Detaching the listener stops a retained view from calling back into a fragment whose
        // fields are null.
        this.upDownRateView.setOnClickListener(null);
        this.upDownRateView = null;

    }
}
