/*
 * Generic RecyclerView adapter whose row types are RcyViewHolder subclasses chosen per position by
 * a PositionViewHolderDelegate. Each holder class is given an int view type the first time it is
 * seen, and onCreateViewHolder maps that int back to the class and builds it by reflection through
 * a (Context, ViewGroup) constructor. Holders get this adapter and a shared click listener, then
 * look up their views; on bind the holder fills itself and the delegate is called back. setItems
 * swaps the list without redrawing.
 */
package com.talrevel.stock.fragment.trade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RcyAdapter<T> extends RecyclerView.Adapter<RcyViewHolder> {
    protected final Context context;
    private List<T> items;
    private View.OnClickListener eventListener;

    /**
     * Holder class to view type, numbered in the order classes are first seen: the first class is
     * 0 and the next new one is 1.
     */
    private final Map<Class<?>, Integer> viewTypeMap;
    private final PositionViewHolderDelegate delegate;

    public RcyAdapter(Context context, List<T> items, PositionViewHolderDelegate delegate, View.OnClickListener eventListener) {
        this.context = context;
        this.delegate = delegate;
        this.items = items;
        this.eventListener = eventListener;
        viewTypeMap = new HashMap<>();
    }

    public RcyAdapter(Context context, PositionViewHolderDelegate delegate, View.OnClickListener eventListener) {
        this(context, null, delegate, eventListener);
    }

    public T getItem(int position) {
        // Returns null past the end of the list; negative positions are not checked.
        return position < getItemCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A class not yet seen gets the current map size as its type, so types stay dense from 0
        // upward.
        final Class<? extends RcyViewHolder> holder = delegate.viewHolderAtPosition(position);

        if (viewTypeMap.containsKey(holder)) {
            return viewTypeMap.get(holder);
        }

        int type = viewTypeMap.size();
        viewTypeMap.put(holder, type);
        return type;
    }

    /**
     * Scans the map for the class with this type, then calls its (Context, ViewGroup) constructor
     * by reflection, so every holder class used must declare one; any failure is printed and null
     * is returned.
     */
    public RcyViewHolder createViewHolderForType(ViewGroup parent, int type) {
        RcyViewHolder holder = null;
        try {
            Class<? extends RcyViewHolder> key = null;
            if (viewTypeMap.containsValue(type)) {
                for (Map.Entry<Class<?>, Integer> entry : viewTypeMap.entrySet()) {
                    if (entry.getValue() == type) {
                        key = (Class<? extends RcyViewHolder>) entry.getKey();
                        break;
                    }
                }
            }
            Constructor<? extends RcyViewHolder> c = key.getDeclaredConstructor(Context.class, ViewGroup.class);
            c.setAccessible(true);
            holder = c.newInstance(context, parent);
            holder.setAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    /**
     * Scans back until a different class or position 0, and forward until a different class or the
     * item count, and returns the inclusive span between the two stopping positions; the forward
     * scan may ask the delegate about the position equal to the item count.
     */
    public int getSameTypeCount(int position) {
        final Class<? extends RcyViewHolder> holder = delegate.viewHolderAtPosition(position);

        int startPosition = position;

        while (startPosition >= 1) {
            startPosition--;
            if (holder != delegate.viewHolderAtPosition(startPosition))
                break;
        }

        int endPosition = position;
        while (endPosition < getItemCount()) {
            endPosition++;
            if (holder != delegate.viewHolderAtPosition(endPosition))
                break;
        }
        return endPosition - startPosition + 1;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(RcyViewHolder holder, int position) {
        // 这里屏蔽绑定时的 RuntimeException
        holder.setPosition(position);
        try {
            holder.bindData(getItem(position));
            // The delegate runs after the holder has bound the same item.
            delegate.onHolderBind(holder, getItem(position), position);
        } catch (RuntimeException e) {

        }
    }

    @Override
    public RcyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RcyViewHolder holder = createViewHolderForType(parent, viewType);
        // The adapter and listener are set before initViews so the holder has both from its first
        // bind.
        holder.setAdapter(this);
        holder.setEventListener(eventListener);
        holder.initViews();
        return holder;
    }

    /**
     * Does not notify the RecyclerView; callers must trigger a redraw themselves.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }
}
