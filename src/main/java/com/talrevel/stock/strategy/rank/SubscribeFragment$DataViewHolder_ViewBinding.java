/*
 * Looks up the seven child views of one ranking row by id inside the row view and assigns them to
 * the matching fields of a SubscribeFragment.DataViewHolder. unbind later clears those fields.
 * ButterKnife.bind(holder, view) finds this type by the holder's class name plus "_ViewBinding"
 * and runs the constructor, so each id must exist in the row layout or the lookup throws.
 */
package com.talrevel.stock.strategy.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.CircleImageView;

public class SubscribeFragment$DataViewHolder_ViewBinding implements Unbinder {
  private SubscribeFragment.DataViewHolder target;

  @UiThread
  public SubscribeFragment$DataViewHolder_ViewBinding(SubscribeFragment.DataViewHolder target,
      View source) {
    this.target = target;

    target.mImg1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'mImg1'", CircleImageView.class);
    target.mCenter = Utils.findRequiredView(source, R.id.center, "field 'mCenter'");
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
    target.mText4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'mText4'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeFragment.DataViewHolder target = this.target;
    // The target is held until unbind, so unbind works only once: the first call clears it, and a
    // second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg1 = null;
    target.mCenter = null;
    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;
    target.mText4 = null;
    target.mDivider = null;
  }
}
