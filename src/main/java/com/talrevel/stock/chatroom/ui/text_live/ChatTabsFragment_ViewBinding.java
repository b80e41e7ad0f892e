/*
 * Connects the views of a ChatTabsFragment layout to the fragment's fields by resource id and
 * releases them again. The constructor assigns each field from the source view, and unbind sets
 * them back to null. A binding can be released only once.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.view.ScrollControlViewPager;

public class ChatTabsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks bindings that were already released.
   */
  private ChatTabsFragment target;

  @UiThread
  public ChatTabsFragment_ViewBinding(ChatTabsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ScrollControlViewPager.class);
    target.topBannerView = Utils.findRequiredViewAsType(source, R.id.topBannerView, "field 'topBannerView'", ConstraintLayout.class);
    target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.bannerImageView, "field 'bannerImageView'", ImageView.class);
    target.closeAdBtn = Utils.findRequiredViewAsType(source, R.id.closeAdBtn, "field 'closeAdBtn'", ImageView.class);
    target.bottomAdLayout = Utils.findRequiredViewAsType(source, R.id.bottomAdLayout, "field 'bottomAdLayout'", FrameLayout.class);
    target.bottomAdImage = Utils.findRequiredViewAsType(source, R.id.bottomAdImage, "field 'bottomAdImage'", ImageView.class);
    target.closeBottomAdImage = Utils.findRequiredViewAsType(source, R.id.closeBottomAdImage, "field 'closeBottomAdImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatTabsFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the target object is no longer held by this binding.
    this.target = null;

    // Nulling each field drops the fragment's references to the views of the released layout.
    target.mTabLayout = null;
    target.viewPager = null;
    target.topBannerView = null;
    target.bannerImageView = null;
    target.closeAdBtn = null;
    target.bottomAdLayout = null;
    target.bottomAdImage = null;
    target.closeBottomAdImage = null;
  }
}
