/*
 * Binds the views of an UpDownDistributionActivity layout to the activity's fields and sends
 * clicks on two of them to its onViewClicked. The constructor looks up each required id under the
 * given root and assigns the view to the target; Butter Knife's Utils fails the lookup if an id is
 * absent or has the wrong type. unbind nulls every bound field and detaches both click listeners,
 * and it may run only once per binding instance.
 */
package com.talrevel.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.ui.component.UpADownTraceView;
import com.talrevel.stock.ui.component.UpDownChartView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UpDownDistributionActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and cleared by unbind; a null value marks the bindings as already
	 * released.
	 */
	private UpDownDistributionActivity target;

	/**
	 * The two clickable views are kept here, apart from the target's fields, so that unbind can
	 * still remove their listeners after those fields are nulled.
	 */
	private View titleBackView;
	private View upADownsDisView;

	@UiThread
	public UpDownDistributionActivity_ViewBinding(UpDownDistributionActivity target) {
		// Uses the window's decor view as the search root, so every id is looked up across the
		// whole activity window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UpDownDistributionActivity_ViewBinding(final UpDownDistributionActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.titleBack, "field 'titleBack' and method 'onViewClicked'");
		target.titleBack = Utils.castView(view, R.id.titleBack, "field 'titleBack'", ImageButton.class);
		titleBackView = view;
		// DebouncingOnClickListener filters out repeated clicks that arrive in quick succession,
		// so a fast double tap reaches onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.upDownChartView = Utils.findRequiredViewAsType(source, R.id.upDownChartView, "field 'upDownChartView'", UpDownChartView.class);
		target.upTraceNum = Utils.findRequiredViewAsType(source, R.id.upTraceNum, "field 'upTraceNum'", TextView.class);
		target.downsTraceNum = Utils.findRequiredViewAsType(source, R.id.downsTraceNum, "field 'downsTraceNum'", TextView.class);
		target.noOneUpTraceLimitNum = Utils.findRequiredViewAsType(source, R.id.noOneUpTraceLimitNum, "field 'noOneUpTraceLimitNum'", TextView.class);
		target.upADownTraceView = Utils.findRequiredViewAsType(source, R.id.upADownTraceView, "field 'upADownTraceView'", UpADownTraceView.class);
		target.noOneUpLimitNum = Utils.findRequiredViewAsType(source, R.id.noOneUpLimitNum, "field 'noOneUpLimitNum'", TextView.class);
		target.up5Num = Utils.findRequiredViewAsType(source, R.id.up5Num, "field 'up5Num'", TextView.class);
		target.downs5Num = Utils.findRequiredViewAsType(source, R.id.downs5Num, "field 'downs5Num'", TextView.class);
		view = Utils.findRequiredView(source, R.id.upADownsDis, "field 'upADownsDis' and method 'onViewClicked'");
		target.upADownsDis = Utils.castView(view, R.id.upADownsDis, "field 'upADownsDis'", RelativeLayout.class);
		upADownsDisView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// This id comes from the com.hz.hkus R class rather than from the R class of this package.
		target.refreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
		target.refreshTimeTitle = Utils.findRequiredViewAsType(source, R.id.timeTitle, "field 'refreshTimeTitle'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UpDownDistributionActivity target = this.target;
		// A second unbind call fails here instead of clearing fields and listeners that are
		// already gone.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleBack = null;
		target.toolbar = null;
		target.upDownChartView = null;
		target.upTraceNum = null;
		target.downsTraceNum = null;
		target.noOneUpTraceLimitNum = null;
		target.upADownTraceView = null;
		target.noOneUpLimitNum = null;
		target.up5Num = null;
		target.downs5Num = null;
		target.upADownsDis = null;
		target.refreshLayout = null;
		target.refreshTimeTitle = null;

		// Removing the listeners stops the views from holding callbacks that reference the target.
		titleBackView.setOnClickListener(null);
		titleBackView = null;
		upADownsDisView.setOnClickListener(null);
		upADownsDisView = null;
	}
}
