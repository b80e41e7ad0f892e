/*
 * Binds StrategyNewFragment's views by id into its fields and routes the choose-time view's
 * debounced clicks to the fragment's onClick. The constructor throws if any required view is
 * missing or has the wrong type. unbind nulls every bound field and detaches the click listener.
 */
package com.talrevel.stock.chatroom.ui.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StrategyNewFragment_ViewBinding implements Unbinder {
	private StrategyNewFragment target;

	private View chooseTimeView;

	@UiThread
	public StrategyNewFragment_ViewBinding(final StrategyNewFragment target, View source) {
		this.target = target;

		target.mMainRecycler = Utils.findRequiredViewAsType(source, R.id.mainRecycler, "field 'mMainRecycler'", RecyclerView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
		target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", FrameLayout.class);
		View view = Utils.findRequiredView(source, R.id.tv_choose_time, "field 'mTvChooseTime' and method 'onClick'");
		target.mTvChooseTime = Utils.castView(view, R.id.tv_choose_time, "field 'mTvChooseTime'", TextView.class);
		// Kept so that unbind can detach the listener, which holds a reference to the fragment.
		chooseTimeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.mTvFooterTips = Utils.findRequiredViewAsType(source, R.id.tv_footer_tips, "field 'mTvFooterTips'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		StrategyNewFragment target = this.target;
		// target is nulled on the first unbind, so a second call fails immediately instead of
		// silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mMainRecycler = null;
		target.mRefreshLayout = null;
		target.emptyLayout = null;
		target.mTvChooseTime = null;
		target.mTvFooterTips = null;

		// Detaching the listener drops the view's reference back to the fragment.
		chooseTimeView.setOnClickListener(null);
		chooseTimeView = null;
	}
}
