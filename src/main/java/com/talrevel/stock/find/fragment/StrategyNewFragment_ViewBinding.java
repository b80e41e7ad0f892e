package com.talrevel.stock.find.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Auto generated class for ButterKnife.
 * Do not edit it directly.
 */
public class StrategyNewFragment_ViewBinding implements Unbinder {
  private StrategyNewFragment target;

  private View clickView;

  @UiThread
  public StrategyNewFragment_ViewBinding(final StrategyNewFragment target, View source) {
    this.target = target;

    target.mMainRecycler = Utils.findRequiredViewAsType(source, R.id.mainRecycler, "field 'mMainRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", FrameLayout.class);
    target.mLinearRoot = Utils.findRequiredViewAsType(source, R.id.linear_root, "field 'mLinearRoot'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.tv_choose_time, "field 'mTvChooseTime' and method 'onClick'");
    target.mTvChooseTime = Utils.castView(view, R.id.tv_choose_time, "field 'mTvChooseTime'", TextView.class);
    clickView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainRecycler = null;
    target.mRefreshLayout = null;
    target.emptyLayout = null;
    target.mLinearRoot = null;
    target.mTvChooseTime = null;
    target.mTvFooterTips = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
