/*
 * Keeps a static list of RecyclerViews whose horizontal scrolling is mirrored. When one list
 * scrolls by dx, scrollAll applies the same dx to every other registered list and records the
 * first visible child of the source list. scrollToPosition moves all lists to an adapter position
 * with offset 0. restorePosition moves them back to the recorded position and left offset. State
 * is shared through public static fields, so lists must be registered before scrolling, and
 * clearRecyclerViews drops every list. Each step is written to the debug log.
 */
package com.talrevel.stock.ui.component.doublescroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoggingScrollSyncManager {

    /**
     * Holds at most one view per view id, because register replaces any earlier entry with the
     * same id.
     */
    public static List<RecyclerView> recyclerViews = new ArrayList<>();
    public static boolean scrolling = false;
    public static int firstVisibleOffset;
    public static int firstVisiblePosition;

    /**
     * Removes every registered view whose id equals rv's id, then appends rv. Views with no id all
     * report View.NO_ID, so they replace each other.
     */
    public static void register(RecyclerView rv) {
        if (rv == null) {
            return;
        }
        Iterator<RecyclerView> iterator = recyclerViews.iterator();
        while (iterator.hasNext()) {
            RecyclerView item = iterator.next();
            if (item.getId() == rv.getId()) {
                iterator.remove();
            }
        }
        recyclerViews.add(rv);
    }

    /**
     * Saves the left edge and adapter position of the layout manager's first child, which
     * restorePosition later uses. For example, a child scrolled 40 px past the left edge gives an
     * offset of -40. A NullPointerException on the way is logged and leaves both fields unchanged.
     */
    private static void recordFirstVisible(RecyclerView recyclerView) {
        try {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            View firstVisibleItemView = layoutManager.getChildAt(0);
            if (firstVisibleItemView != null) {
                firstVisibleOffset = firstVisibleItemView.getLeft();
                firstVisiblePosition = layoutManager.getPosition(firstVisibleItemView);
                LogUtil.d("侧滚动", "getPositionAndOffset left = " + firstVisibleOffset + " position = " + firstVisiblePosition);
            }
        } catch (NullPointerException e) {
            LogUtil.d("侧滚动", "getPositionAndOffset NullPointerException");
            e.printStackTrace();
        }
    }

    /**
     * 清除滑动列表组
     */
    public static void clearRecyclerViews() {
        recyclerViews.clear();
    }

    public static void scrollAll(RecyclerView master, int dx, int dy) {
        // A zero dx returns early, so scrolls that are only vertical never touch the other lists.
        if (dx == 0 || CommonUtils.isListEmpty(recyclerViews)) {
            return;
        }
        LogUtil.d("侧滚动", "scroll size = " + recyclerViews.size() + " dx = " + dx);
        // The flag is true only while the loop below scrolls the other lists.
        scrolling = true;
        for (RecyclerView rv : recyclerViews) {
            // The source list is not scrolled a second time; its first visible item is recorded
            // instead.
            if (rv == null || rv.equals(master)) {
                recordFirstVisible(rv);
                continue;
            }
            rv.scrollBy(dx, dy);
            LogUtil.d("侧滚动", "rv id = " + rv.getId() + " dx = " + dx);
        }
        scrolling = false;
    }

    public static void scrollToPosition(int position) {
        LogUtil.d("侧滚动", "scrollByPosition, position = " + position);
        scrolling = true;
        // Each list has its own try block, so an exception in one list is logged and the loop goes
        // on with the next.
        for (RecyclerView rv : recyclerViews) {
            try {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) rv.getLayoutManager());
                layoutManager.scrollToPositionWithOffset(position, 0);
                if (rv.getAdapter() != null) {
                    rv.getAdapter().notifyItemChanged(position);
                    LogUtil.d("侧滚动", "scrollByPosition notifyItemChanged = " + position);
                }
            } catch (NullPointerException | IllegalArgumentException e) {
                LogUtil.d("侧滚动", "scrollByPosition Exception = " + e.getMessage());
                e.printStackTrace();
            }

        }
        scrolling = false;
        // Records the target as the position to restore, with offset 0 to match the scroll above.
        firstVisiblePosition = position;
        firstVisibleOffset = 0;
    }

    public static void restorePosition() {
        LogUtil.d("侧滚动", "stopScroll");
        for (RecyclerView rv : recyclerViews) {
            // Stops any fling first, so it cannot carry the list away from the restored position.
            rv.stopScroll();
            try {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) rv.getLayoutManager());
                layoutManager.scrollToPositionWithOffset(firstVisiblePosition, firstVisibleOffset);
                if (rv.getAdapter() != null) {
                    rv.getAdapter().notifyItemChanged(firstVisiblePosition);
                    LogUtil.d("侧滚动", "stopScroll notifyItemChanged = " + firstVisiblePosition);
                }
            } catch (NullPointerException | IllegalArgumentException e) {
                LogUtil.d("侧滚动", "stopScroll Exception = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
