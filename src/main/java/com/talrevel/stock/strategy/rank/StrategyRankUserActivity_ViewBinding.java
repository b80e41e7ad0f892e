/*
 * Looks up each annotated view field of StrategyRankUserActivity by its ID and assigns it, then
 * clears all of them on unbind. The one-argument constructor searches the activity's decor view,
 * while the two-argument one searches the given root. findRequiredViewAsType throws an exception
 * naming the field if a view is missing or of the wrong type, so the layout must contain every
 * listed ID. The set of fields here must match the @BindView fields on the activity.
 */
package com.talrevel.stock.strategy.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.CircleImageView;

public class StrategyRankUserActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards, which marks the binding as cleared.
   */
  private StrategyRankUserActivity target;

  @UiThread
  public StrategyRankUserActivity_ViewBinding(StrategyRankUserActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StrategyRankUserActivity_ViewBinding(StrategyRankUserActivity target, View source) {
    this.target = target;

    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.backImg, "field 'mBackImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitleTv'", TextView.class);
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.avatarImg, "field 'mAvatarImg'", CircleImageView.class);
    target.mTvOthersMystock = Utils.findRequiredViewAsType(source, R.id.tv_others_mystock, "field 'mTvOthersMystock'", TextView.class);
    target.mTvOthersFocus = Utils.findRequiredViewAsType(source, R.id.tv_others_focus, "field 'mTvOthersFocus'", TextView.class);
    target.mTvOthersFans = Utils.findRequiredViewAsType(source, R.id.tv_others_fans, "field 'mTvOthersFans'", TextView.class);
    target.mLlOthers = Utils.findRequiredViewAsType(source, R.id.ll_others, "field 'mLlOthers'", LinearLayout.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.descTv, "field 'mDescTv'", TextView.class);
    target.btnOthersFocus = Utils.findRequiredViewAsType(source, R.id.btn_others_focus, "field 'btnOthersFocus'", Button.class);
    target.mBtnOthersMessages = Utils.findRequiredViewAsType(source, R.id.btn_others_messages, "field 'mBtnOthersMessages'", Button.class);
    target.mLlOthersAction = Utils.findRequiredViewAsType(source, R.id.ll_others_action, "field 'mLlOthersAction'", LinearLayout.class);
  }

  /**
   * Can run only once: a second call finds target null and throws IllegalStateException. Nulling
   * every field drops the activity's references to its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    StrategyRankUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mViewPager = null;
    target.mBackImg = null;
    target.mTitleTv = null;
    target.mAvatarImg = null;
    target.mTvOthersMystock = null;
    target.mTvOthersFocus = null;
    target.mTvOthersFans = null;
    target.mLlOthers = null;
    target.mDescTv = null;
    target.btnOthersFocus = null;
    target.mBtnOthersMessages = null;
    target.mLlOthersAction = null;
  }
}
