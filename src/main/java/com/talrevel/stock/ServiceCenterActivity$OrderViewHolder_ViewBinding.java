/*
 * Binds the order-card views of an OrderViewHolder to the views inside a row and later releases
 * them. The constructor looks up each view by id under the source view and stores it in the
 * matching holder field. unbind clears the same eleven fields and works only once: it drops the
 * target reference first, so a second call throws.
 */
package com.talrevel.stock;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class ServiceCenterActivity$OrderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private ServiceCenterActivity.OrderViewHolder target;

  @UiThread
  public ServiceCenterActivity$OrderViewHolder_ViewBinding(ServiceCenterActivity.OrderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the id is missing under source or
    // the view has the wrong type, so the row layout must contain all of these views.
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
    target.mText4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'mText4'", TextView.class);
    // The dividers are taken as plain Views, so no type check is done for them.
    target.mDivider1 = Utils.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mText5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'mText5'", TextView.class);
    target.mText6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'mText6'", TextView.class);
    target.mText7 = Utils.findRequiredViewAsType(source, R.id.text7, "field 'mText7'", TextView.class);
    target.mDivider2 = Utils.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    target.mButton1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'mButton1'", Button.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceCenterActivity.OrderViewHolder target = this.target;
    // A second unbind fails here because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;
    target.mText4 = null;
    target.mDivider1 = null;
    target.mText5 = null;
    target.mText6 = null;
    target.mText7 = null;
    target.mDivider2 = null;
    target.mButton1 = null;
    target.time = null;
  }
}
