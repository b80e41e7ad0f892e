/*
 * Looks up the avatar, six text fields, divider and action button of
 * TransferPositionFragment.MyViewHolder in a row layout and assigns them to the holder. unbind
 * later clears the same fields.
 */
package com.talrevel.stock.strategy.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.RoundImageView;

public class TransferPositionFragment$MyViewHolder_ViewBinding implements Unbinder {
  private TransferPositionFragment.MyViewHolder target;

  @UiThread
  public TransferPositionFragment$MyViewHolder_ViewBinding(TransferPositionFragment.MyViewHolder target,
      View source) {
    this.target = target;

    // Every lookup here is required, so a missing id or a view of another type makes construction
    // fail.
    target.mUserImg = Utils.findRequiredViewAsType(source, R.id.userImg, "field 'mUserImg'", RoundImageView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
    target.mText4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'mText4'", TextView.class);
    target.mText5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'mText5'", TextView.class);
    target.mText6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'mText6'", TextView.class);
    // The divider is only needed as a plain View, so it is fetched without a type check, but it
    // must still exist in the layout.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.mButton1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'mButton1'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared first, so a second unbind finds null and throws rather than
    // touching a released holder.
    TransferPositionFragment.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to this row's views.
    target.mUserImg = null;
    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;
    target.mText4 = null;
    target.mText5 = null;
    target.mText6 = null;
    target.divider = null;
    target.mButton1 = null;
  }
}
