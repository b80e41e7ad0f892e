/*
 * Mirrors horizontal scrolls across registered RecyclerViews through static state, like the
 * logging variant but with no logging or exception handling. Views whose id is -111 are kept
 * apart: register never replaces them and clearRecyclerViews never removes them, so they stay
 * registered across clears. scrollAll also records the last dx. scrollToPosition and
 * restorePosition read and write some position fields of LoggingScrollSyncManager, so the two
 * classes share restore state.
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

public class ScrollSyncManager {

    public static List<RecyclerView> recyclerViews = new ArrayList<>();
    public static boolean scrolling = false;
    /**
     * Holds the dx of the last scrollAll call that got past the early return; calls with zero dx
     * leave it unchanged.
     */
    public static int lastScrollDx;
    public static int firstVisibleOffset;
    public static int firstVisiblePosition;

    public static void register(RecyclerView rv) {
        if (rv == null) return;
        Iterator<RecyclerView> iterator = recyclerViews.iterator();
        while (iterator.hasNext()) {
            RecyclerView item = iterator.next();
            // Entries with id -111 are exempt, so several views with that id can be registered at
            // once.
            if (item.getId() == rv.getId() && rv.getId() != -111) {
                iterator.remove();
            }
        }
        recyclerViews.add(rv);
    }

    /**
     * Records the first child's left edge and adapter position. Unlike the logging variant,
     * nothing here catches a null list or layout manager.
     */
    private static void recordFirstVisible(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());

        View firstVisibleItemView = layoutManager.getChildAt(0);
        if (firstVisibleItemView != null) {
            firstVisibleOffset = firstVisibleItemView.getLeft();
             /*取得第一个可见的view的左侧坐标*/
            firstVisiblePosition = layoutManager.getPosition(firstVisibleItemView);
        }
    }

    /**
     * 清除滑动列表组中 id 不为 -111 的列表
     */
    public static void clearRecyclerViews() {
        if (!CommonUtils.isListEmpty(recyclerViews)) {
            Iterator<RecyclerView> iterator = recyclerViews.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getId() != -111) {
                    iterator.remove();
                }
            }
        }
    }

    public static void scrollAll(RecyclerView master, int dx, int dy) {
        if (dx == 0 || CommonUtils.isListEmpty(recyclerViews)) {
            return;
        }
        LogUtil.d("测滚动", "mRecyclerviewList：" + recyclerViews.size());

        scrolling = true;
        for (RecyclerView rv : recyclerViews) {
            // The source list is only recorded, not scrolled, so it does not move twice.
            if (rv == null || rv.equals(master)) {
                recordFirstVisible(rv);

                continue;
            }
            rv.scrollBy(dx, dy);
        }
        lastScrollDx = dx;
        scrolling = false;
    }

    public static void scrollToPosition(int position) {
        scrolling = true;
        for (RecyclerView rv : recyclerViews) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) rv.getLayoutManager());
            layoutManager.scrollToPositionWithOffset(position, 0);
            if (rv.getAdapter() != null) {
                rv.getAdapter().notifyItemChanged(position);
            }
        }
        scrolling = false;
        LoggingScrollSyncManager.firstVisiblePosition = position;
        firstVisibleOffset = 0;
    }

    public static void restorePosition() {
        for (RecyclerView rv : recyclerViews) {
            // Stops a fling before jumping, so the list stays at the restored position.
            rv.stopScroll();
            LinearLayoutManager layoutManager = ((LinearLayoutManager) rv.getLayoutManager());
            layoutManager.scrollToPositionWithOffset(LoggingScrollSyncManager.firstVisiblePosition, LoggingScrollSyncManager.firstVisibleOffset);
            if (rv.getAdapter() != null) {
                rv.getAdapter().notifyItemChanged(firstVisiblePosition);
            }
        }
    }
}
