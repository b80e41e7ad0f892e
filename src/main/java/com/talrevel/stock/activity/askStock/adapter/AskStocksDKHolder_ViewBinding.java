/*
 * Binds the holder's annotated view fields to views found by id under the source view, and clears
 * them again on unbind. The constructor fails when a required id is missing or has the wrong type,
 * and the message names the field. unbind works once: the holder reference is cleared first, so a
 * second call throws IllegalStateException.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.NoScrollRecyclerView;

public class AskStocksDKHolder_ViewBinding implements Unbinder {
  private AskStocksDKHolder holder;

  @UiThread
  public AskStocksDKHolder_ViewBinding(AskStocksDKHolder holder, View source) {
    this.holder = holder;

    // Each lookup needs the id to exist under source with the given class. The quoted field name
    // only goes into the error message.
    holder.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", NoScrollRecyclerView.class);
    holder.mRecommendTv = Utils.findRequiredViewAsType(source, R.id.recommend_tv, "field 'mRecommendTv'", TextView.class);
    holder.mRecommendLayout = Utils.findRequiredViewAsType(source, R.id.recommend_layout, "field 'mRecommendLayout'", LinearLayout.class);
    holder.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    holder.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    holder.mTab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'mTab1'", TextView.class);
    holder.mTab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'mTab2'", TextView.class);
    holder.mTab3 = Utils.findRequiredViewAsType(source, R.id.tab3, "field 'mTab3'", TextView.class);
    holder.mTab4 = Utils.findRequiredViewAsType(source, R.id.tab4, "field 'mTab4'", TextView.class);
    holder.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskStocksDKHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before the fields is what lets a repeated unbind be detected.
    this.holder = null;

    holder.mRecyclerView = null;
    holder.mRecommendTv = null;
    holder.mRecommendLayout = null;
    holder.mTitle = null;
    holder.mLabel = null;
    holder.mTab1 = null;
    holder.mTab2 = null;
    holder.mTab3 = null;
    holder.mTab4 = null;
    holder.mMore = null;
  }
}
