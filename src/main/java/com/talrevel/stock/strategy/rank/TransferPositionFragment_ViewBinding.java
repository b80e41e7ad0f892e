/*
 * Fills the six view fields of TransferPositionFragment from the inflated layout when onCreateView
 * calls ButterKnife.bind. It nulls them when onDestroyView calls unbind.
 */
package com.talrevel.stock.strategy.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;

public class TransferPositionFragment_ViewBinding implements Unbinder {
  private TransferPositionFragment target;

  @UiThread
  public TransferPositionFragment_ViewBinding(TransferPositionFragment target, View source) {
    // The target tells unbind which fragment's fields to clear, and it doubles as the
    // already-unbound marker.
    this.target = target;

    // Each lookup is required, so the layout must contain all six ids with matching view types or
    // binding fails before initView runs.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", LRecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'mErrorText'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", FrameLayout.class);
    target.mProgressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'mProgressBar2'", ProgressBar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferPositionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind throws instead of repeating the
    // work.
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mErrorText = null;
    target.mLayout = null;
    target.mProgressBar2 = null;
    target.mLoadingLayout = null;
  }
}
