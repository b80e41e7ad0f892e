package com.talrevel.stock.tool;

import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING;
import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;

import android.view.View;

import com.volokh.danylo.visibility_utils.scroll_utils.ScrollDirectionDetector;

import d.j.a.a.a.c_2;
import d.j.a.a.a.d_2;
import d.j.a.a.b.a_2;

import java.util.List;

/**
 * Tracks the most visible list item and reports it through ItemVisibilityCallback. The walk
 * direction follows the last direction passed to c().
 */
@SuppressWarnings("unchecked")
public class ListItemVisibilityTracker implements c_2, ScrollDirectionDetector.a_2 {

    private static final boolean DEBUG = false;
    private static final String TAG = d_2.class.getSimpleName();

    /**
     * Only a percentage strictly above 50 counts as visible. Exactly 50 is treated as below the
     * threshold.
     */
    private static final int VISIBILITY_THRESHOLD = 50;

    private final List<? extends a_2> listItems;
    private final ScrollDirectionDetector scrollDirectionDetector = new ScrollDirectionDetector(this);

    /**
     * Starts as UP, so a check that runs before any direction callback walks from the last child.
     */
    private ScrollDirectionDetector.ScrollDirection scrollDirection = ScrollDirectionDetector.ScrollDirection.UP;
    private final d.j.a.a.b.b_2 currentItemData = new d.j.a.a.b.b_2();
    private final ItemVisibilityCallback<a_2> callback;

    public ListItemVisibilityTracker(ItemVisibilityCallback<a_2> callback, List<? extends a_2> items) {
        this.callback = callback;
        this.listItems = items;
    }

    @Override
    public void a(com.volokh.danylo.visibility_utils.scroll_utils.a_2 scrollHelper, int firstVisibleItem, int lastVisibleItem) {
        processVisibleItems(scrollHelper, firstVisibleItem, lastVisibleItem);
    }

    @Override
    public void b(com.volokh.danylo.visibility_utils.scroll_utils.a_2 scrollHelper, int firstVisibleItem, int visibleItemCount, int scrollState) {
        // The direction detector is fed on every scroll event, including idle ones.
        scrollDirectionDetector.a(scrollHelper, firstVisibleItem);

        // Only touch scroll and fling re-notify the current item. Idle does nothing here.
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                notifyCurrentItem(scrollHelper);
                break;
            case SCROLL_STATE_FLING:
                notifyCurrentItem(scrollHelper);
                break;
            case SCROLL_STATE_IDLE:
                break;
        }
    }

    @Override
    public void c(ScrollDirectionDetector.ScrollDirection scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    /**
     * Unlike processVisibleItems, this always makes the outermost item current, with no threshold
     * test.
     */
    public void forceVisibilityCheck(com.volokh.danylo.visibility_utils.scroll_utils.a_2 scrollHelper, int firstVisibleItem, int lastVisibleItem) {

        final d.j.a.a.b.b_2 outMostVisibleItem = createOutMostVisibleItem(scrollHelper, firstVisibleItem, lastVisibleItem);

        int maxPercentageForOutMostVisibleItem = outMostVisibleItem.d(listItems);

        switch (scrollDirection) {
            case UP:
                checkVisibilityUp(scrollHelper, maxPercentageForOutMostVisibleItem, outMostVisibleItem);
                break;
            case DOWN:
                checkVisibilityDown(scrollHelper, maxPercentageForOutMostVisibleItem, outMostVisibleItem);
                break;
            default:
                throw new RuntimeException("not handled mScrollDirection " + scrollDirection);
        }

        setCurrentItem(outMostVisibleItem);
    }

    protected void notifyCurrentItem(com.volokh.danylo.visibility_utils.scroll_utils.a_2 scrollHelper) {
        notifyItemIfVisible(scrollHelper, currentItemData);
    }

    private void processVisibleItems(com.volokh.danylo.visibility_utils.scroll_utils.a_2 scrollHelper, int firstVisibleItem, int lastVisibleItem) {

        final d.j.a.a.b.b_2 outMostVisibleItem = createOutMostVisibleItem(scrollHelper, firstVisibleItem, lastVisibleItem);

        final int maxPercentageForOutMostVisibleItem = outMostVisibleItem.d(listItems);

        switch (scrollDirection) {
            case UP:
                checkVisibilityUp(scrollHelper, maxPercentageForOutMostVisibleItem, outMostVisibleItem);
                break;
            case DOWN:
                checkVisibilityDown(scrollHelper, maxPercentageForOutMostVisibleItem, outMostVisibleItem);
                break;
            default:
                throw new RuntimeException("not handled mScrollDirection " + scrollDirection);
        }

        // The new item replaces the current one only above the threshold, and then only if g() is
        // set on it or f() is set on the current item.
        if (!isVisibilityBelowThreshold(outMostVisibleItem.d(listItems))) {

            if (outMostVisibleItem.g()) {
                setCurrentItem(outMostVisibleItem);
            } else {
                if (currentItemData.f()) {

                    setCurrentItem(outMostVisibleItem);
                }
            }
        }
    }

    private void notifyItemIfVisible(com.volokh.danylo.visibility_utils.scroll_utils.a_2 scrollHelper, d.j.a.a.b.b_2 itemData) {
        if (!isVisibilityBelowThreshold(itemData.d(listItems))) {

            // An out-of-range index skips the callback and leaves the h() flag untouched.
            if (itemData.b() < listItems.size() && itemData.b() >= 0) {

                callback.onItemVisible(listItems.get(itemData.b()), itemData.c(), itemData.b());
                itemData.h(true);
            }

        }
    }

    private void checkVisibilityUp(com.volokh.danylo.visibility_utils.scroll_utils.a_2 scrollHelper, int maxPercentageForOutMostVisibleItem, d.j.a.a.b.b_2 outMostVisibleItem) {

        // walks from the last visible position upwards
        int itemIndex = scrollHelper.b();

        int childIndex = scrollHelper.indexOfChild(outMostVisibleItem.c());

        // Stops at child 0 or at the end of listItems, whichever comes first.
        while (childIndex >= 0 && itemIndex < listItems.size()) {
            final a_2 item = listItems.get(itemIndex);
            final View view = scrollHelper.getChildAt(childIndex);

            final int visibilityPercents = item.getVisibilityPercents(view);

            // Strictly greater, so on a tie the item met earlier in the walk keeps its place.
            if (visibilityPercents > maxPercentageForOutMostVisibleItem) {

                maxPercentageForOutMostVisibleItem = visibilityPercents;
                outMostVisibleItem.a(itemIndex, view);

            }

            // Views are compared by reference. Here the flag is recomputed on every step; the down
            // walk sets it once after the loop.
            final boolean viewHasChanged = currentItemData.c() != outMostVisibleItem.c();
            outMostVisibleItem.i(viewHasChanged);

            childIndex--;
            itemIndex--;
        }
    }

    private void checkVisibilityDown(com.volokh.danylo.visibility_utils.scroll_utils.a_2 scrollHelper, int maxPercentageForOutMostVisibleItem, d.j.a.a.b.b_2 outMostVisibleItem) {

        // walks from the first visible position downwards
        int itemIndex = scrollHelper.a();

        int childIndex = scrollHelper.indexOfChild(outMostVisibleItem.c());

        while (childIndex < scrollHelper.getChildCount() && itemIndex < listItems.size()) {
            final a_2 child = listItems.get(itemIndex);
            final View view = scrollHelper.getChildAt(childIndex);

            final int visibilityPercentage = child.getVisibilityPercents(view);

            if (visibilityPercentage > maxPercentageForOutMostVisibleItem) {
                maxPercentageForOutMostVisibleItem = visibilityPercentage;
                outMostVisibleItem.a(itemIndex, view);
            }

            childIndex++;
            itemIndex++;
        }

        final boolean viewHasChanged = currentItemData.c() != outMostVisibleItem.c();
        outMostVisibleItem.i(viewHasChanged);
    }

    private d.j.a.a.b.b_2 createOutMostVisibleItem(com.volokh.danylo.visibility_utils.scroll_utils.a_2 scrollHelper,
                                                               int firstVisibleItem, int lastVisibleItem) {
        final d.j.a.a.b.b_2 outMostVisibleItem;
        switch (scrollDirection) {
            case UP:

                // A negative lastVisibleItem falls back to firstVisibleItem. For example, -1 with
                // first 3 gives index 3.
                int lastVisibleItemIndex = (lastVisibleItem < 0) ? firstVisibleItem : lastVisibleItem;
                outMostVisibleItem = new d.j.a.a.b.b_2()
                        .a(
                                lastVisibleItemIndex,
                                scrollHelper.getChildAt(scrollHelper.getChildCount() - 1)
                        );
                break;
            case DOWN:
                outMostVisibleItem = new d.j.a.a.b.b_2()
                        .a(firstVisibleItem, scrollHelper.getChildAt(0));
                break;
            default:
                throw new RuntimeException("not handled mScrollDirection " + scrollDirection);
        }
        return outMostVisibleItem;
    }

    private boolean isVisibilityBelowThreshold(int visibilityPercents) {
        // For example, 50 gives true (below) and 51 gives false (visible).
        return visibilityPercents <= VISIBILITY_THRESHOLD;
    }

    /**
     * Unknown states throw instead of returning a name.
     */
    private String scrollStateToString(int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                return "SCROLL_STATE_TOUCH_SCROLL";
            case SCROLL_STATE_FLING:
                return "SCROLL_STATE_FLING";
            case SCROLL_STATE_IDLE:
                return "SCROLL_STATE_IDLE";
            default:
                throw new RuntimeException("wrong data, scrollState " + scrollState);
        }
    }

    private void setCurrentItem(d.j.a.a.b.b_2 newCurrentItem) {
        final int currentItemIndex = newCurrentItem.b();
        final View currentItemView = newCurrentItem.c();

        // The h() flag, which notifyItemIfVisible sets to true, is reset for every new current
        // item.
        currentItemData.a(currentItemIndex, currentItemView);
        currentItemData.h(false);

        // The current data is stored even when the index is out of range; only the callback is
        // skipped.
        if (currentItemIndex >= 0 && listItems.size() > currentItemIndex) {
            callback.onNewCurrentItem(listItems.get(currentItemIndex), currentItemView, currentItemIndex);
        }
    }

    public interface ItemVisibilityCallback<T extends a_2> {
        void onItemVisible(T item, View view, int position);

        void onNewCurrentItem(T item, View view, int position);
    }
}
