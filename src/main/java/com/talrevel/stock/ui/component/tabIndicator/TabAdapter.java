/*
 * Keeps a list of data items and a matching list of child views inside one parent ViewGroup. Item
 * edits change only the data. refresh() then grows or shrinks the views to match the item count
 * and binds each item to the view at the same index. Views removed from the tail are detached and,
 * unless they carry a true no-cache tag, kept in a pool that refresh() draws from before it
 * creates new ones.
 */
package com.talrevel.stock.ui.component.tabIndicator;

import android.graphics.Color;
import android.support.v4.util.Pools;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TabAdapter<T, V extends View> {

    private List<T> items = new ArrayList<>();
    /**
     * Created lazily on the first recycle, so until then obtainView() always calls createView().
     */
    private Pools.Pool<V> viewPool;
    private List<V> views = new ArrayList<>();
    private ViewGroup parent;


    public TabAdapter(ViewGroup p) {
        parent = p;
    }

    /**
     * The pool may hand back a view that was bound earlier, so bindView must set every visible
     * field again.
     */
    private V obtainView() {
        View v = viewPool != null ? viewPool.acquire() : null;
        if (v == null) {
            v = createView(parent);
        }
        return (V) v;
    }

    protected abstract V createView(ViewGroup parent);

    public TabAdapter<T, V> addItem(T item) {
        items.add(item);
        return this;
    }

    public void clear() {
        items.clear();
        // Views are detached at once, but items added later appear only after refresh().
        recycleViews(views.size());
    }

    public void recycleViews(int count) {
        //view 回收
        int removeCount = views.size();
        // Removes from the tail: with 5 views and count 2, indices 4 and then 3 go. The
        // removeCount check stops early if count exceeds the views held.
        for (int i = 0; removeCount > 0 && i < count; i++) {
            View view = views.remove(removeCount - 1);
            if (viewPool == null) {
                viewPool = new Pools.SimplePool<>(12);
            }
            Object cannotRecycleTag = view.getTag(R.id.view_can_not_cache_tag);
            if (cannotRecycleTag == null || !(boolean) cannotRecycleTag) {
                try {
                    viewPool.release((V) view);
                } catch (Exception ignored) {
                    //SimplePool release 方法校验失败时会抛异常，此处忽略
                }
            }

            parent.removeView(view);
            removeCount--;
        }
    }

    protected abstract void bindView(T item, V view, int position);

    /**
     * Returns null for any index outside 0..size-1 instead of throwing.
     */
    public T getItem(int pos) {
        if (items == null)
            return null;

        if (pos >= 0 && pos < items.size())
            return items.get(pos);

        return null;
    }

    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public List<V> getViews() {
        return views;
    }

    /**
     * Replaces only the data; the view at that index shows it after the next refresh().
     */
    public void setItem(int index, T item) throws IllegalAccessException {
        if (index >= items.size() || index < 0){
            throw new IllegalAccessException("替换数据不存在");
        }
        items.set(index,item);
    }

    public void refresh() {
        int count = items.size();
        int vc = views.size();

        // Example: 3 items and 5 views recycles 2 views, while 5 items and 3 views appends 2 new
        // or pooled views.
        if (vc > count) {
            recycleViews(vc-count);
        } else if (vc < count) {
            for (int i = 0; i < count - vc; i++) {
                V view = obtainView();
                view.setBackgroundColor(Color.parseColor("#00000000"));
                parent.addView(view);
                views.add(view);
            }
        }

        // Binds every position on each refresh, not just the views added in this pass.
        for (int i = 0; i < count; i++) {
            View view = views.get(i);
            T item = items.get(i);
            bindView(item, (V) view, i);
        }

        parent.invalidate();
        parent.requestLayout();
    }
}
