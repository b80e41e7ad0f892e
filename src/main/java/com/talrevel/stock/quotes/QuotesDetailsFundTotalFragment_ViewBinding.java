/*
 * Binds the radio buttons, radio group and child container of QuotesDetailsFundTotalFragment's
 * layout onto its fields, and clears them again on unbind(). No listeners are attached here; the
 * fragment wires its own radio group.
 */
package com.talrevel.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class QuotesDetailsFundTotalFragment_ViewBinding implements Unbinder {
  private QuotesDetailsFundTotalFragment target;

  @UiThread
  public QuotesDetailsFundTotalFragment_ViewBinding(QuotesDetailsFundTotalFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all four views.
    target.radioFlow = Utils.findRequiredViewAsType(source, R.id.radio_flow, "field 'radioFlow'", RadioButton.class);
    target.radioAnalyse = Utils.findRequiredViewAsType(source, R.id.radio_analyse, "field 'radioAnalyse'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.flChildContent = Utils.findRequiredViewAsType(source, R.id.fl_child_content, "field 'flChildContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotesDetailsFundTotalFragment target = this.target;
    // Only the first unbind() succeeds, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioFlow = null;
    target.radioAnalyse = null;
    target.radioGroup = null;
    target.flChildContent = null;
  }
}
