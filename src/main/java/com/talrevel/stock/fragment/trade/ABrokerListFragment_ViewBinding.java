/*
 * Connects ABrokerListFragment's annotated view fields to views inside a source view, and clears
 * them again on unbind. The constructor looks up each view by ID and expected type and assigns it
 * to the matching field. unbind sets the same fields back to null and may run only once, since a
 * cleared target marks the binding as finished.
 */
package com.talrevel.stock.fragment.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class ABrokerListFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only from construction until unbind; a null value means the bindings are
   * already cleared.
   */
  private ABrokerListFragment target;

  @UiThread
  public ABrokerListFragment_ViewBinding(ABrokerListFragment target, View source) {
    this.target = target;

    // Every lookup is required: when the ID is absent from source it fails, naming the quoted
    // field. The typed variant also checks that the found view has the given class.
    target.brokerRecyclerView = Utils.findRequiredViewAsType(source, R.id.brokerRecyclerView, "field 'brokerRecyclerView'", RecyclerView.class);
    target.content_layout = Utils.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
    target.hbLayout = Utils.findRequiredViewAsType(source, R.id.huabaoLayout, "field 'hbLayout'", ConstraintLayout.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llGeniusPop = Utils.findRequiredViewAsType(source, R.id.llGeniusPop, "field 'llGeniusPop'", LinearLayout.class);
    target.ivPopClose = Utils.findRequiredViewAsType(source, R.id.ivPopClose, "field 'ivPopClose'", ImageView.class);
    target.ivPop = Utils.findRequiredViewAsType(source, R.id.ivPop, "field 'ivPop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ABrokerListFragment target = this.target;
    // A second unbind throws instead of nulling fields on a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // fragment reachable.
    this.target = null;

    target.brokerRecyclerView = null;
    target.content_layout = null;
    target.hbLayout = null;
    target.img1 = null;
    target.img2 = null;
    target.text1 = null;
    target.text2 = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.llGeniusPop = null;
    target.ivPopClose = null;
    target.ivPop = null;
  }
}
