/*
 * Fills the fields of StrategyNewAdapter.ViewHolder with views looked up by id in an item's root
 * view, and sets them back to null when unbound. The constructor finds each field with
 * findRequiredViewAsType, checking the view by its id and its expected type. unbind nulls every
 * field along with the stored holder, so each binding can be released only once.
 */
package com.talrevel.stock.chatroom.ui.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.CircleImageView;

public class StrategyNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * A null value here means the bindings have already been cleared.
   */
  private StrategyNewAdapter.ViewHolder holder;

  /**
   * Every lookup searches only within source, and the quoted text names the target field in any
   * lookup error.
   */
  @UiThread
  public StrategyNewAdapter$ViewHolder_ViewBinding(StrategyNewAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // The view with id iv_teacher_avatar must be a CircleImageView, because the requested type is
    // checked.
    holder.mIvTeacherAvatar = Utils.findRequiredViewAsType(source, R.id.iv_teacher_avatar, "field 'mIvTeacherAvatar'", CircleImageView.class);
    holder.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTvTeacherName'", TextView.class);
    holder.mTvStockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'mTvStockName'", TextView.class);
    holder.mTvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'mTvOption'", TextView.class);
    holder.mTvStockCode = Utils.findRequiredViewAsType(source, R.id.tv_stock_code, "field 'mTvStockCode'", TextView.class);
    holder.mTvOperate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'mTvOperate'", TextView.class);
    holder.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    holder.mLinearContainer = Utils.findRequiredViewAsType(source, R.id.linear_container, "field 'mLinearContainer'", LinearLayout.class);
    holder.mTvExpand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'mTvExpand'", TextView.class);
    holder.mLinearOperateReason = Utils.findRequiredViewAsType(source, R.id.linear_operate_reason, "field 'mLinearOperateReason'", LinearLayout.class);
    holder.mTvExpandValue = Utils.findRequiredViewAsType(source, R.id.tv_expand_value, "field 'mTvExpandValue'", TextView.class);
    holder.mRelativeType = Utils.findRequiredViewAsType(source, R.id.relative_type, "field 'mRelativeType'", RelativeLayout.class);
    holder.mIvFileUrl = Utils.findRequiredViewAsType(source, R.id.iv_file_url, "field 'mIvFileUrl'", ImageView.class);
    // strategyIcon and tv_operate_icon are both looked up as ImageView, matching the fields
    // StrategyNewAdapter loads icons into.
    holder.strategyIcon = Utils.findRequiredViewAsType(source, R.id.strategyIcon, "field 'strategyIcon'", ImageView.class);
    holder.tv_operate_icon = Utils.findRequiredViewAsType(source, R.id.tv_operate_icon, "field 'tv_operate_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyNewAdapter.ViewHolder holder = this.holder;
    // Calling unbind a second time reaches this line and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The stored reference is cleared before the fields, using the local copy, so any later call
    // sees null and fails at the check above.
    this.holder = null;

    // Every field bound in the constructor is reset here, so the holder no longer keeps references
    // to views from this item.
    holder.mIvTeacherAvatar = null;
    holder.mTvTeacherName = null;
    holder.mTvStockName = null;
    holder.mTvOption = null;
    holder.mTvStockCode = null;
    holder.mTvOperate = null;
    holder.mTvTime = null;
    holder.mLinearContainer = null;
    holder.mTvExpand = null;
    holder.mLinearOperateReason = null;
    holder.mTvExpandValue = null;
    holder.mRelativeType = null;
    holder.mIvFileUrl = null;
    holder.strategyIcon = null;
    holder.tv_operate_icon = null;
  }
}
