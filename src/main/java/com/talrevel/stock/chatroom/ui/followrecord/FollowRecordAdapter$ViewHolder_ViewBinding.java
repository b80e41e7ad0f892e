/*
 * Finds each view of a follow-record row by id in the given root and stores it in the matching
 * ViewHolder field; unbind sets those fields back to null. The constructor runs on the UI thread.
 * It needs every id below to exist in the row layout with the expected type, because each required
 * lookup fails otherwise. After unbind, the binding no longer refers to the holder.
 */
package com.talrevel.stock.chatroom.ui.followrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.timelineview.TimelineView;

public class FollowRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowRecordAdapter.ViewHolder target;

  /**
   * Each findRequiredViewAsType call throws when the id is missing from source or the view has
   * another type, and the quoted field name ends up in that error.
   */
  @UiThread
  public FollowRecordAdapter$ViewHolder_ViewBinding(FollowRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTimeLine = Utils.findRequiredViewAsType(source, R.id.timeLine, "field 'mTimeLine'", TimelineView.class);
    target.mTvOperate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'mTvOperate'", TextView.class);
    target.mLinearContainer = Utils.findRequiredViewAsType(source, R.id.linear_container, "field 'mLinearContainer'", LinearLayout.class);
    target.mIvFileUrl = Utils.findRequiredViewAsType(source, R.id.iv_file_url, "field 'mIvFileUrl'", ImageView.class);
    target.mLinearTemp = Utils.findRequiredViewAsType(source, R.id.linear_temp, "field 'mLinearTemp'", LinearLayout.class);
    target.mLinearEnd = Utils.findRequiredViewAsType(source, R.id.linear_end, "field 'mLinearEnd'", LinearLayout.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvExpand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'mTvExpand'", TextView.class);
    // shadow is stored as a plain View, so its lookup only requires the id to exist.
    target.shadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'shadow'");
  }

  /**
   * target is cleared before the fields, so a second call hits the null check and throws instead
   * of clearing again.
   */
  @Override
  @CallSuper
  public void unbind() {
    FollowRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDate = null;
    target.mTvTime = null;
    target.mTimeLine = null;
    target.mTvOperate = null;
    target.mLinearContainer = null;
    target.mIvFileUrl = null;
    target.mLinearTemp = null;
    target.mLinearEnd = null;
    target.mTvReason = null;
    target.mTvExpand = null;
    target.shadow = null;
  }
}
