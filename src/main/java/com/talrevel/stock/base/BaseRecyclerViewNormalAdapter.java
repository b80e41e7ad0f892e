/*
 * Holds a list of items for a RecyclerView and changes that list, sending the matching
 * fine-grained adapter notification after each change. Item count is read straight from the list,
 * so the list and the notifications must stay in step. Any edit made through the list returned by
 * getData sends no notification.
 */
package com.talrevel.stock.base;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

public abstract class BaseRecyclerViewNormalAdapter<T, VH extends BaseRecyclerViewViewHolder>
    extends BaseRecyclerViewAdapter<VH> {

  /**
   * Only read in the shown code, so every mutator notifies.
   */
  private boolean notifyEnabled = true;

  private List<T> data;

  public BaseRecyclerViewNormalAdapter(Context context, @NonNull List<T> data) {
    super(context);
    this.data = data;
  }

  public void add(int location, T object) {
    if (this.data != null) {
      this.data.add(location, object);
      if (notifyEnabled)
        this.notifyItemInserted(location);
    }
  }

  public void clear() {
    if (this.data != null) {
      this.data.clear();
      if (notifyEnabled)
        this.notifyDataSetChanged();
    }
  }

  public List<T> getData() {
    return this.data;
  }

  @Override
  public int getItemCount() {
    return this.data == null ? 0 : this.data.size();
  }

  public void remove(int location) {
    if (this.data != null) {
      this.data.remove(location);
      if (notifyEnabled) {
        this.notifyItemRemoved(location);
        // Rows after the removed one have moved up by one and must rebind, because click bindings
        // in the base class captured their old positions; for example, removing index 2 from five
        // items leaves size 4 and rebinds from 2. Removing the last item skips this step.
        if (location != this.data.size()) {
          this.notifyItemRangeChanged(location, this.data.size());
        }
      }
    }
  }

  public void appendItem(T item) {
    if (this.data != null) {
      this.data.add(item);
      if (notifyEnabled)
        this.notifyItemInserted(this.data.size() - 1);
    }
  }

  public void appendAll(List<? extends T> list) {
    if (list == null || list.isEmpty())
      return;
    // The size is taken before addAll so it becomes the first inserted index; for example, 3
    // existing items plus 2 new ones notify an insert at index 3 with a count of 2.
    final int prevSize = getItemCount();
    this.data.addAll(list);
    if (notifyEnabled)
      this.notifyItemRangeInserted(prevSize, list.size());
  }

  public boolean isEmpty() {
    return getItemCount() == 0;
  }

  /**
   * Notifies whether or not notifyEnabled is set, and keeps the caller's list rather than a copy.
   */
  public void setData(List<T> data) {
    this.data = data;
    this.notifyDataSetChanged();
  }
}
