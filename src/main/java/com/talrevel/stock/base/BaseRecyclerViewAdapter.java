/*
 * Turns row and child-view clicks into RxJava streams of adapter positions. Subclasses call the
 * bind methods while binding rows, and outside code calls the subscribe methods. Both sides lazily
 * create the same subject for each kind of event, so the order in which binding and subscribing
 * happen does not matter. Because these are PublishSubjects, a subscriber only receives clicks
 * emitted after it subscribed.
 */
package com.talrevel.stock.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public abstract class BaseRecyclerViewAdapter<VH extends BaseRecyclerViewViewHolder>
    extends RecyclerView.Adapter<VH> {
  protected final Context context;
  protected final LayoutInflater inflater;

  /**
   * Each subject stays null until the first bind or subscribe call for its kind creates it; both
   * paths share the field afterwards.
   */
  protected PublishSubject<Integer> clickSubject;
  protected PublishSubject<Integer> longClickSubject;
  protected PublishSubject<Pair<View, Integer>> viewClickSubject;

  public BaseRecyclerViewAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  private void emitClick(final int position, View v) {
    this.clickSubject.onNext(position);
  }

  private boolean emitLongClick(final int position, View v) {
    this.longClickSubject.onNext(position);
    // Returning false leaves the long press unconsumed, so the view may still go on to perform a
    // normal click.
    return false;
  }

  private void emitViewClick(final int position, View v) {
    this.viewClickSubject.onNext(new Pair<>(v, position));
  }

  protected void bindItemClick(@NonNull View view, int position) {
    if (this.clickSubject == null) {
      this.clickSubject = PublishSubject.create();
    }
    // The position is captured when the row is bound, so rows whose items have shifted must be
    // rebound to report their new index.
    view.setOnClickListener(v -> emitClick(position, v));
  }

  protected void bindItemLongClick(@NonNull View view, int position) {
    if (this.longClickSubject == null) {
      this.longClickSubject = PublishSubject.create();
    }
    view.setOnLongClickListener(v -> emitLongClick(position, v));
  }

  protected void bindViewClick(@NonNull View view, int position) {
    if (this.viewClickSubject == null) {
      this.viewClickSubject = PublishSubject.create();
    }
    // This uses the same setOnClickListener slot as bindItemClick, so whichever of the two is
    // called last on a view replaces the other.
    view.setOnClickListener(v -> emitViewClick(position, v));
  }

  public void subscribeItemClick(@NonNull Consumer<Integer> callback) {
    if (this.clickSubject == null) {
      this.clickSubject = PublishSubject.create();
    }
    this.clickSubject.subscribe(callback);
  }

  public void subscribeItemLongClick(@NonNull Consumer<Integer> callback) {
    if (this.longClickSubject == null) {
      this.longClickSubject = PublishSubject.create();
    }
    this.longClickSubject.subscribe(callback);
  }

  public void subscribeViewClick(@NonNull Consumer<Pair<View, Integer>> callback) {
    if (this.viewClickSubject == null) {
      this.viewClickSubject = PublishSubject.create();
    }
    this.viewClickSubject.subscribe(callback);
  }
}
