/*
 * Tracks which item of a scrolling list is shown most and reports it through an
 * ItemVisibilityCallback. Each onScroll goes to a ScrollDirectionDetector, which calls back
 * onScrollDirectionChanged to set the direction every later check uses. While the list is dragged
 * or flung, only the stored current item is re-reported through onItemVisible; once scrolling
 * stops, onScrollStateIdle scans the visible children in that direction, and setCurrentItem stores
 * the winner in currentItemData and fires onNewCurrentItem. Items count as visible only above 50
 * percent.
 */
package com.talrevel.stock.tool;

import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING;
import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;

import android.view.View;

import com.volokh.danylo.visibility_utils.scroll_utils.ScrollDirectionDetector;

import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.volokh.danylo.visibility_utils.items.ListItem;

import java.util.List;

@SuppressWarnings("unchecked")
public class ListItemVisibilityTracker implements ListItemsVisibilityCalculator, ScrollDirectionDetector.OnDetectScrollListener {

    private static final boolean DEBUG = false;
    private static final String TAG = SingleListViewItemActiveCalculator.class.getSimpleName();

    /**
     * isVisibilityBelowThreshold uses <=, so an item needs at least 51 percent; exactly 50 counts
     * as not visible.
     */
    private static final int VISIBILITY_THRESHOLD = 50;

    /**
     * Positions reported by the scroll helper are used directly as indices into this list, so the
     * two must line up.
     */
    private final List<? extends ListItem> listItems;
    private final ScrollDirectionDetector scrollDirectionDetector = new ScrollDirectionDetector(this);

    /**
     * Starts as UP, so checks before the first direction change walk upward from the last visible
     * child.
     */
    private ScrollDirectionDetector.ScrollDirection scrollDirection = ScrollDirectionDetector.ScrollDirection.UP;
    /**
     * The one reused holder of the current item; setCurrentItem overwrites it and
     * notifyItemIfVisible marks it as reported.
     */
    private final com.volokh.danylo.visibility_utils.items.ListItemData currentItemData = new com.volokh.danylo.visibility_utils.items.ListItemData();
    private final ItemVisibilityCallback<ListItem> callback;

    public ListItemVisibilityTracker(ItemVisibilityCallback<ListItem> callback, List<? extends ListItem> items) {
        this.callback = callback;
        this.listItems = items;
    }

    @Override
    public void onScrollStateIdle(com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter scrollHelper, int firstVisibleItem, int lastVisibleItem) {
        processVisibleItems(scrollHelper, firstVisibleItem, lastVisibleItem);
    }

    @Override
    public void onScroll(com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter scrollHelper, int firstVisibleItem, int visibleItemCount, int scrollState) {
        // Runs first so a direction change takes effect before any check in this call.
        scrollDirectionDetector.onDetectedListScroll(scrollHelper, firstVisibleItem);

        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                notifyCurrentItem(scrollHelper);
                break;
            case SCROLL_STATE_FLING:
                notifyCurrentItem(scrollHelper);
                break;
            case SCROLL_STATE_IDLE:
                // Idle is handled by onScrollStateIdle, so nothing happens here.
                break;
        }
    }

    @Override
    public void onScrollDirectionChanged(ScrollDirectionDetector.ScrollDirection scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    /**
     * Same scan as processVisibleItems, but the result becomes current without the threshold or
     * change checks, so onNewCurrentItem fires whenever the index is in range.
     */
    public void forceVisibilityCheck(com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter scrollHelper, int firstVisibleItem, int lastVisibleItem) {

        final com.volokh.danylo.visibility_utils.items.ListItemData outMostVisibleItem = createOutMostVisibleItem(scrollHelper, firstVisibleItem, lastVisibleItem);

        int maxPercentageForOutMostVisibleItem = outMostVisibleItem.getVisibilityPercents(listItems);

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

    protected void notifyCurrentItem(com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter scrollHelper) {
        notifyItemIfVisible(scrollHelper, currentItemData);
    }

    private void processVisibleItems(com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter scrollHelper, int firstVisibleItem, int lastVisibleItem) {

        final com.volokh.danylo.visibility_utils.items.ListItemData outMostVisibleItem = createOutMostVisibleItem(scrollHelper, firstVisibleItem, lastVisibleItem);

        final int maxPercentageForOutMostVisibleItem = outMostVisibleItem.getVisibilityPercents(listItems);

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

        // Re-reads the candidate's percentage, since the scan may have replaced it with a more
        // visible item.
        if (!isVisibilityBelowThreshold(outMostVisibleItem.getVisibilityPercents(listItems))) {

            if (outMostVisibleItem.isMostVisibleItemChanged()) {
                setCurrentItem(outMostVisibleItem);
            } else {
                // An unchanged item is still made current again if onItemVisible fired for it
                // during scrolling, because that set the flag setCurrentItem clears.
                if (currentItemData.isVisibleItemChanged()) {

                    setCurrentItem(outMostVisibleItem);
                }
            }
        }
    }

    private void notifyItemIfVisible(com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter scrollHelper, com.volokh.danylo.visibility_utils.items.ListItemData itemData) {
        if (!isVisibilityBelowThreshold(itemData.getVisibilityPercents(listItems))) {

            // Guards the list lookup; an index outside 0 to size minus 1 skips the callback and
            // leaves the flag unset.
            if (itemData.getIndex() < listItems.size() && itemData.getIndex() >= 0) {

                callback.onItemVisible(listItems.get(itemData.getIndex()), itemData.getView(), itemData.getIndex());
                itemData.setVisibleItemChanged(true);
            }

        }
    }

    /**
     * Example: children at 30, 80 and 60 percent top to bottom with a starting max of 60 from the
     * last child; walking up, 60 is not greater, 80 replaces it and 30 does not, so the middle
     * child wins. Ties keep the item found first.
     */
    private void checkVisibilityUp(com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter scrollHelper, int maxPercentageForOutMostVisibleItem, com.volokh.danylo.visibility_utils.items.ListItemData outMostVisibleItem) {

        // walks from the last visible position upwards
        int itemIndex = scrollHelper.getLastVisiblePosition();

        // The starting view is the last child, so the child index begins at the bottom and falls
        // in step with itemIndex.
        int childIndex = scrollHelper.indexOfChild(outMostVisibleItem.getView());

        // The walk ends once childIndex drops below 0; itemIndex is checked only against the list
        // size.
        while (childIndex >= 0 && itemIndex < listItems.size()) {
            final ListItem item = listItems.get(itemIndex);
            final View view = scrollHelper.getChildAt(childIndex);

            final int visibilityPercents = item.getVisibilityPercents(view);

            if (visibilityPercents > maxPercentageForOutMostVisibleItem) {

                maxPercentageForOutMostVisibleItem = visibilityPercents;
                outMostVisibleItem.fillWithData(itemIndex, view);

            }

            // Set on every step, so the final value compares the last chosen view with the current
            // one by reference.
            final boolean viewHasChanged = currentItemData.getView() != outMostVisibleItem.getView();
            outMostVisibleItem.setMostVisibleItemChanged(viewHasChanged);

            childIndex--;
            itemIndex--;
        }
    }

    private void checkVisibilityDown(com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter scrollHelper, int maxPercentageForOutMostVisibleItem, com.volokh.danylo.visibility_utils.items.ListItemData outMostVisibleItem) {

        // walks from the first visible position downwards
        int itemIndex = scrollHelper.getFirstVisiblePosition();

        int childIndex = scrollHelper.indexOfChild(outMostVisibleItem.getView());

        // Walks down until either the children or the list run out.
        while (childIndex < scrollHelper.getChildCount() && itemIndex < listItems.size()) {
            final ListItem child = listItems.get(itemIndex);
            final View view = scrollHelper.getChildAt(childIndex);

            final int visibilityPercentage = child.getVisibilityPercents(view);

            if (visibilityPercentage > maxPercentageForOutMostVisibleItem) {
                maxPercentageForOutMostVisibleItem = visibilityPercentage;
                outMostVisibleItem.fillWithData(itemIndex, view);
            }

            childIndex++;
            itemIndex++;
        }

        final boolean viewHasChanged = currentItemData.getView() != outMostVisibleItem.getView();
        outMostVisibleItem.setMostVisibleItemChanged(viewHasChanged);
    }

    private com.volokh.danylo.visibility_utils.items.ListItemData createOutMostVisibleItem(com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter scrollHelper,
                                                               int firstVisibleItem, int lastVisibleItem) {
        final com.volokh.danylo.visibility_utils.items.ListItemData outMostVisibleItem;
        switch (scrollDirection) {
            case UP:

                // A negative last position falls back to the first visible position.
                int lastVisibleItemIndex = (lastVisibleItem < 0) ? firstVisibleItem : lastVisibleItem;
                outMostVisibleItem = new com.volokh.danylo.visibility_utils.items.ListItemData()
                        .fillWithData(
                                lastVisibleItemIndex,
                                scrollHelper.getChildAt(scrollHelper.getChildCount() - 1)
                        );
                break;
            case DOWN:
                // Downward scans start from the top child at firstVisibleItem.
                outMostVisibleItem = new com.volokh.danylo.visibility_utils.items.ListItemData()
                        .fillWithData(firstVisibleItem, scrollHelper.getChildAt(0));
                break;
            default:
                throw new RuntimeException("not handled mScrollDirection " + scrollDirection);
        }
        return outMostVisibleItem;
    }

    private boolean isVisibilityBelowThreshold(int visibilityPercents) {
        return visibilityPercents <= VISIBILITY_THRESHOLD;
    }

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

    /**
     * Stores the new item and clears the reported flag before calling back; an out-of-range index
     * skips the callback but still replaces the stored data.
     */
    private void setCurrentItem(com.volokh.danylo.visibility_utils.items.ListItemData newCurrentItem) {
        final int currentItemIndex = newCurrentItem.getIndex();
        final View currentItemView = newCurrentItem.getView();

        currentItemData.fillWithData(currentItemIndex, currentItemView);
        currentItemData.setVisibleItemChanged(false);

        if (currentItemIndex >= 0 && listItems.size() > currentItemIndex) {
            callback.onNewCurrentItem(listItems.get(currentItemIndex), currentItemView, currentItemIndex);
        }
    }

    public interface ItemVisibilityCallback<T extends ListItem> {
        void onItemVisible(T item, View view, int position);

        void onNewCurrentItem(T item, View view, int position);
    }
}
