/*
 * Binds and unbinds the view fields of MsgRcyViewHolderBuy. The constructor looks up each id in
 * the source view and stores it in the matching field of the target. Utils fails there if a view
 * is missing or of the wrong type, and names the field in the message. unbind sets every one of
 * those fields to null and drops the target, so it can be called only once.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.ExpandableTextView;

public class MsgRcyViewHolderBuy_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private MsgRcyViewHolderBuy target;

  @UiThread
  public MsgRcyViewHolderBuy_ViewBinding(MsgRcyViewHolderBuy target, View source) {
    this.target = target;

    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
    target.mValue1 = Utils.findRequiredViewAsType(source, R.id.value1, "field 'mValue1'", TextView.class);
    target.mValue2 = Utils.findRequiredViewAsType(source, R.id.value2, "field 'mValue2'", TextView.class);
    target.mValue3 = Utils.findRequiredViewAsType(source, R.id.value3, "field 'mValue3'", TextView.class);
    target.mValue4 = Utils.findRequiredViewAsType(source, R.id.value4, "field 'mValue4'", TextView.class);
    target.mText5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'mText5'", TextView.class);
    target.mButton1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'mButton1'", Button.class);
    // layout1 and layout2 are stored as plain View with no type check.
    target.mLayout1 = Utils.findRequiredView(source, R.id.layout1, "field 'mLayout1'");
    target.mLayout2 = Utils.findRequiredView(source, R.id.layout2, "field 'mLayout2'");
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", ExpandableTextView.class);
    target.tvClearReason = Utils.findRequiredViewAsType(source, R.id.tvClearReason, "field 'tvClearReason'", ExpandableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgRcyViewHolderBuy target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binder no longer refers to the holder afterwards.
    this.target = null;

    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;
    target.mValue1 = null;
    target.mValue2 = null;
    target.mValue3 = null;
    target.mValue4 = null;
    target.mText5 = null;
    target.mButton1 = null;
    target.mLayout1 = null;
    target.mLayout2 = null;
    target.tvReason = null;
    target.tvClearReason = null;
  }
}
