/*
 * A RecyclerView holder that binds ButterKnife views from the item layout and caches the item's
 * Context and an inflater for subclasses.
 */
package com.talrevel.stock.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

public class BaseRecyclerViewViewHolder extends RecyclerView.ViewHolder {
  protected final Context context;
  protected final LayoutInflater inflater;

  public BaseRecyclerViewViewHolder(View itemView) {
    super(itemView);
    // Binding happens before subclass constructors run, so annotated fields are already set when a
    // subclass body uses them.
    ButterKnife.bind(this, itemView);
    context = itemView.getContext();
    inflater = LayoutInflater.from(itemView.getContext());
  }
}
