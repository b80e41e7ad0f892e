/*
 * RecyclerView adapter whose row classes come from a RcyAdapterDelegate. getItemViewType turns
 * each row's class into a small integer, onCreateViewHolder maps that integer back to its class so
 * the delegate can build the holder, and onBindViewHolder passes the item at the position to that
 * holder. The items list is kept as given and read directly. Holders that are created stay in a
 * set until they are recycled or until mutable is switched off, when each one is detached.
 */
package com.talrevel.stock.chatroom.common.rcyAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.chatroom.common.recycler.RcyAdapterDelegate;
import com.talrevel.stock.chatroom.ui.adapter.BaseViewHolder2;
import com.talrevel.stock.chatroom.ui.adapter.RecycleAwareAdapter;
import com.talrevel.stock.chatroom.ui.adapter.Recyclable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TRcyAdapter<T> extends RecyclerView.Adapter<TRcyViewHolder> implements RecycleAwareAdapter {
    // data
    private final List<T> items;
    private final Map<Class<?>, Integer> viewTypeMap;
    private Set<Recyclable> holders;
    private final RcyAdapterDelegate delegate;
    private final LayoutInflater inflater;

    private Object tag;
    private boolean mutable;

    protected final Context context;

    public TRcyAdapter(Context mContext, List<T> mData, RcyAdapterDelegate mDelegate) {
        this.context = mContext;
        this.items = mData;
        this.delegate = mDelegate;
        this.inflater = LayoutInflater.from(context);
        // getViewTypeCount reads the delegate, so the delegate must be non-null when the adapter
        // is built.
        viewTypeMap = new HashMap<>(getViewTypeCount());
        holders = new HashSet<>();
    }

    @Override
    public void recycleView(View view) {
        if (view == null) {
            return;
        }
        // The holder is read from the view's tag and views without one are skipped; a recycled
        // holder leaves the set that setMutable detaches.
        final BaseViewHolder2 holder = (BaseViewHolder2) view.getTag();
        if (holder != null) {
            holder.onRecycle();
            holders.remove(holder);
        }
    }

    public int getCount() {
        return getItemCount();
    }

    public T getItem(int position) {
        // Past the end the result is null instead of an exception.
        return position < getCount() ? getItems().get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types are numbered in the order their classes are first seen, up to the delegate's
        // count. Example: with a count of 2, class A gets 0 and class B gets 1, and a third class
        // C falls through to 0.
        final Class<?> clazz = delegate.viewHolderAtPosition(position);
        if (viewTypeMap.containsKey(clazz)) {
            return viewTypeMap.get(clazz);
        }
        final int size = viewTypeMap.size();
        if (size < getViewTypeCount()) {
            viewTypeMap.put(clazz, size);
            return size;
        }
        return 0;
    }

    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    public List<T> getItems() {
        return items;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isItemEnabled(int position) {
        return delegate.isEnabled(position);
    }

    public boolean isMutable() {
        return mutable;
    }


    @Override
    public void onBindViewHolder(TRcyViewHolder holder, int position) {
        // The position is set before binding so isFirst and isLast see this row's position. A
        // RuntimeException thrown while binding is printed and hides the row, so it does not keep
        // the previous item's content.
        holder.setPosition(position);
        holder.itemView.setVisibility(View.VISIBLE);
        try {
            holder.bindData(getItem(position));
        } catch (RuntimeException e) {
            e.printStackTrace();
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public TRcyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TRcyViewHolder holder = createHolderForType(viewType);
        // Each new holder gets the delegate's background colour and builds its views before it is
        // tracked.
        holder.itemView.setBackgroundColor(delegate.getBackgroundColor());
        holder.initView();
        holders.add(holder);
        return holder;
    }

    public void setMutable(boolean mutable) {
        final boolean wasMutable = this.mutable;
        this.mutable = mutable;
        // Only a change from true to false detaches holders, and the set then stays empty until
        // new holders are created.
        if (wasMutable && !mutable) {
            for (Recyclable holder : holders) {
                holder.onDetach();
            }
            holders.clear();
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Looks up the class for a type index. If the index was never assigned, holderType stays null
     * and goes to the delegate as is. Any exception is printed and rethrown with its cause.
     */
    public TRcyViewHolder createHolderForType(int type) {
        Class<?> holderType = null;
        // Reverse lookup: scans the map for the class that was given this index.
        if (viewTypeMap.containsValue(type)) {
            for (Map.Entry<Class<?>, Integer> entry : viewTypeMap.entrySet()) {
                if (entry.getValue().equals(type)) {
                    holderType = entry.getKey();
                    break;
                }
            }
        }

        TRcyViewHolder holder = null;
        try {
            holder = delegate.createViewHolder((Class<? extends TRcyViewHolder>) holderType);
            // Set here because isLast and isAdapterMutable on the holder read it.
            holder.setOwnerAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Cannot create view holder for type " + type, e);
        }
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row's place in the list, not the item.
        return position;
    }
}
