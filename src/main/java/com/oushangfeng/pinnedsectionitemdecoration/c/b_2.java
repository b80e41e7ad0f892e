/*
 * Makes items of one view type span a full row in RecyclerView grids. Method a installs this once
 * on a GridLayoutManager. Method b works on a single ViewHolder for staggered grids, where the
 * span is a property of each item's layout params.
 */
package com.oushangfeng.pinnedsectionitemdecoration.c;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public class b_2 {

    /**
     * 设置RecyclerView中GridLayoutManager下指定类型占满一行
     *
     * @param recyclerView 指定RecyclerView
     * @param adapter 需要应用的Adapter
     * @param viewType 指定占满一行的ViewType
     */
    public static void a(final RecyclerView recyclerView, final RecyclerView.Adapter adapter, final int viewType) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Any other layout manager, or none set yet, leaves the recycler unchanged, so this must
        // run after the grid manager is attached.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The previous lookup is kept so other view types keep their spans; without one they
            // take a single span.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (adapter.getItemViewType(position) == viewType) ? gridLayoutManager.getSpanCount() :
                            (originalLookup != null ? originalLookup.getSpanSize(position) : 1);
                }
            });
        }
    }

    /**
     * 设置StaggeredGridLayoutManager下指定ViewType占满一行
     *
     * @param holder RecyclerView的ViewHolder
     * @param adapter 需要应用的Adapter
     * @param viewType 指定占满一行的ViewType
     */
    public static void b(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter, int viewType) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Sets false as well as true, so a recycled holder that was full-span is reset when it
            // now shows another type.
            p.setFullSpan(adapter.getItemViewType(holder.getLayoutPosition()) == viewType);
        }
    }
}
