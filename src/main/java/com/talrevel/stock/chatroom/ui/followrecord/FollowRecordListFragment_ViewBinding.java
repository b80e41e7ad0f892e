/*
 * Finds the fragment's recycler, footer tip and refresh layout in the root view by id and stores
 * them in its fields; unbind sets them back to null. The refresh layout id comes from
 * com.hz.hkus.R, the same class used in the fragment's BindView annotation.
 */
package com.talrevel.stock.chatroom.ui.followrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowRecordListFragment_ViewBinding implements Unbinder {
  private FollowRecordListFragment target;

  /**
   * Each lookup throws when the id is missing or has the wrong type, so all three ids must exist
   * in the fragment's layout.
   */
  @UiThread
  public FollowRecordListFragment_ViewBinding(FollowRecordListFragment target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mTvFooterTips = Utils.findRequiredViewAsType(source, R.id.tv_footer_tips, "field 'mTvFooterTips'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * target is cleared before the fields, so a second unbind throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    FollowRecordListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mTvFooterTips = null;
    target.mRefreshLayout = null;
  }
}
