/*
 * Backs a RecyclerView with a list of PreviewItem. PreviewHolderFactory maps each item to a holder
 * class. Each holder class gets an int view type the first time it appears, stored in
 * classToViewType. onCreateViewHolder reverses that map to ask the factory for the holder.
 */
package com.talrevel.stock.chatroom.ui.preview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talrevel.stock.chatroom.common.rcyAdapter.TRcyViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewAdapter extends RecyclerView.Adapter {
    private final Map<Class<?>, Integer> classToViewType = new HashMap<>(getViewTypeCount());
    private List<PreviewItem> items;

    @Override
    public int getItemCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's type as its id, so items sharing a type share an id.
        return items.get(position).getType();
    }

    /**
     * Types are handed out in order of first appearance. For example, classes A, B, A get 0, 1, 0.
     * Once the map holds getViewTypeCount entries, any new class gets 0 and shares type 0 with the
     * first class.
     */
    @Override
    public int getItemViewType(int position) {
        final Class<?> itemClass = PreviewHolderFactory.getViewHolderClass(items.get(position));
        if (classToViewType.containsKey(itemClass))
            return classToViewType.get(itemClass);
        else {
            int viewTypeCount = classToViewType.size();
            if (viewTypeCount < getViewTypeCount()) {
                classToViewType.put(itemClass, viewTypeCount);
                return viewTypeCount;
            } else {
                return 0;
            }
        }
    }

    /**
     * viewType总数
     */
    public int getViewTypeCount() {
        return PreviewHolderFactory.getItemViewTypeCount();
    }

    public List<PreviewItem> getItems() {
        return items;
    }

    public void setItems(List<PreviewItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // PreviewViewHolder subclasses receive the whole item. Any other holder must be a
        // TRcyViewHolder, which receives only the item's data.
        if (viewHolder instanceof PreviewViewHolder) {
            ((PreviewViewHolder) viewHolder).bind(items.get(i));
        } else {
            ((TRcyViewHolder) viewHolder).bind(items.get(i).getData());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        try {
            Class<?> viewHolderClass = null;
            // Looks up the class whose stored type equals viewType. If none matches,
            // viewHolderClass stays null and is passed to the factory as it is.
            if (classToViewType.containsValue(viewType)) {
                for (Map.Entry<Class<?>, Integer> entry : classToViewType.entrySet()) {
                    if (entry.getValue() == viewType) {
                        viewHolderClass = entry.getKey();
                        break;
                    }
                }
            }
            holder = PreviewHolderFactory.createViewHolder((Class<? extends RecyclerView.ViewHolder>) viewHolderClass, parent);

            if (holder instanceof TRcyViewHolder) {
                ((TRcyViewHolder) holder).updateView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in lookup or creation is rethrown unchecked, carrying the view type in
            // the message.
            throw new RuntimeException("Failed to create view holder for view type " + viewType, e);
        }

        return holder;
    }

}
