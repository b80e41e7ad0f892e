/*
 * Connects a ThirdLoginView's package-private view fields to views found by id, and disconnects
 * them again. The two-argument constructor looks up each id inside source and stores the result on
 * target; the one-argument form searches the target view itself. unbind clears every field and the
 * stored target, so each binding can be unbound once.
 */
package com.talrevel.stock.thirdlogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class ThirdLoginView_ViewBinding implements Unbinder {
  private ThirdLoginView target;

  @UiThread
  public ThirdLoginView_ViewBinding(ThirdLoginView target) {
    this(target, target);
  }

  @UiThread
  public ThirdLoginView_ViewBinding(ThirdLoginView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.qqLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'qqLoginBtn'", ImageView.class);
    target.weiboLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_weibo, "field 'weiboLoginBtn'", ImageView.class);
    target.wxLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_wx, "field 'wxLoginBtn'", ImageView.class);
    target.miLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_xiaomi, "field 'miLoginBtn'", ImageView.class);
    target.hwLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_huawei, "field 'hwLoginBtn'", ImageView.class);
    target.tv_thirdlogin_tips = Utils.findRequiredViewAsType(source, R.id.tv_thirdlogin_tips, "field 'tv_thirdlogin_tips'", TextView.class);
    target.dividerLeft = Utils.findRequiredView(source, R.id.dividerLeft, "field 'dividerLeft'");
    target.dividerRight = Utils.findRequiredView(source, R.id.dividerRight, "field 'dividerRight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdLoginView target = this.target;
    // A second unbind lands here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qqLoginBtn = null;
    target.weiboLoginBtn = null;
    target.wxLoginBtn = null;
    target.miLoginBtn = null;
    target.hwLoginBtn = null;
    target.tv_thirdlogin_tips = null;
    target.dividerLeft = null;
    target.dividerRight = null;
  }
}
