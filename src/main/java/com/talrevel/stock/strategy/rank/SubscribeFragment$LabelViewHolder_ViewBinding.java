/*
 * Connects a SubscribeFragment.LabelViewHolder to the section label text and the spacer view of a
 * label row, matched by id, and clears both references on unbind.
 */
package com.talrevel.stock.strategy.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class SubscribeFragment$LabelViewHolder_ViewBinding implements Unbinder {
  private SubscribeFragment.LabelViewHolder target;

  @UiThread
  public SubscribeFragment$LabelViewHolder_ViewBinding(SubscribeFragment.LabelViewHolder target,
      View source) {
    this.target = target;

    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    // The spacer is fetched as a plain View because the holder only toggles its visibility and
    // never sets its content.
    target.mSpanView = Utils.findRequiredView(source, R.id.spanView, "field 'mSpanView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeFragment.LabelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mSpanView = null;
  }
}
