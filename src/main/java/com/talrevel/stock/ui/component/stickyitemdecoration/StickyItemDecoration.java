package com.talrevel.stock.ui.component.stickyitemdecoration;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分组标题吸顶: 列表滚动时, 把最近一个已滚过顶部的分组标题(视图类型为 stickyHeadType 的项)
 * 交给 StickyHeadContainer 显示; 下一个分组标题到达顶部时把它顶上去.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeadContainer container;
    private final int stickyHeadType;

    public StickyItemDecoration(StickyHeadContainer container, int stickyHeadType) {
        this.container = container;
        this.stickyHeadType = stickyHeadType;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)
                || parent.getChildCount() == 0) {
            container.hide();
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int headerPosition = -1;
        for (int i = first; i >= 0; i--) {
            if (i < adapter.getItemCount() && adapter.getItemViewType(i) == stickyHeadType) {
                headerPosition = i;
                break;
            }
        }
        if (headerPosition < 0) {
            container.hide();
            return;
        }
        View firstView = manager.findViewByPosition(first);
        if (first == headerPosition && firstView != null && firstView.getTop() >= 0) {
            container.hide();
            return;
        }
        container.show(headerPosition);
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == stickyHeadType) {
                int top = child.getTop();
                if (top < container.getHeight()) {
                    offset = top - container.getHeight();
                }
                break;
            }
        }
        container.scrollChild(offset);
    }
}
