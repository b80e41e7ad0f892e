/*
 * Tracks a group of clickable header views, each with a bitmask of allowed sort states, and steps
 * the clicked view through rise, fall and default, with only one view holding a sort at a time. A
 * click goes to doSort, which sends the previous item back to default, moves the clicked item to
 * its next allowed state, and then reports the result with onSortDone. The three maps share the
 * same view keys, but image and text entries may be missing, so the listener can receive null for
 * them. All drawing is left to OnSortListener; with no listener the state still changes but
 * nothing is shown or reported.
 */
package com.gallenia.libs.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 同类排序二级项目辅助对象
 *
 * 不支持同时对多个项目进行排序
 *
 */

public class Sort2Helper {

    /**
     * Each value is its own bit so a rule can combine them, e.g. SORT_RISE | SORT_FALL = 0x03
     * allows ascending and descending but never the default state.
     */
    public static final int SORT_RISE = 0x01;
    public static final int SORT_FALL = 0x02;
    public static final int SORT_DEFAULT = 0x04;

    /**
     * Maps each registered view to its rule bitmask; its key set is the set of sortable items.
     */
    private Map<View, Integer> mLstSortItems = new HashMap<>();

    private Map<View, ImageView> mMapSortImgs = new HashMap<>();
    private Map<View, TextView> mMapSortTxts = new HashMap<>();

    /**
     * Null until the first click or setDefaultSort call.
     */
    private View mCurrSortItem = null;

    private int mCurrSortType = SORT_DEFAULT;

    private boolean mSortEnabled = true;

    private OnSortListener mSortListener = null;

    public interface OnSortListener {
        /**
         * sortImg and sortTxt are null when none was registered for that view.
         */
        void onSortUpdate(ImageView sortImg, TextView sortTxt, int sortType);
        void onSortDone(View item, int sortType);
    }

    public void setOnSortListener(OnSortListener listener) {
        mSortListener = listener;
    }

    /*
     * 可以不设置为SORT_DEFAULT
     */
    public void addSortItem(View item, int rule, ImageView sortImg) {
        addSortItem(item, rule, sortImg, null);
    }

    public void addSortItem(View item, int rule, ImageView sortImg, TextView sortTxt) {
        // Registering the same view again replaces its rule, while an earlier image or text stays
        // if the new one is null.
        mLstSortItems.put(item, rule);
        if (sortImg != null) {
            mMapSortImgs.put(item, sortImg);
        }
        if (sortTxt != null) {
            mMapSortTxts.put(item, sortTxt);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time, so setSortEnabled(false) blocks sorting without removing
                // click listeners.
                if (isSortEnabled()) {
                    doSort(view);
                }
            }
        });
    }


    public void clearSortItems(){
        // Runs before the maps are cleared so the listener can still look up each view's image and
        // text.
        resetSortItems();
        for (View view : mLstSortItems.keySet()) {
            view.setOnClickListener(null);
        }
        mLstSortItems.clear();
        mMapSortImgs.clear();
        mMapSortTxts.clear();
        mCurrSortItem = null;
    }

    public void resetSortItems() {
        // Only redraws; mCurrSortItem and mCurrSortType keep their values, so updateSort can
        // restore the display.
        for (Map.Entry<View, Integer> e : mLstSortItems.entrySet()) {
            View view = e.getKey();
            if (mSortListener != null) {
                mSortListener.onSortUpdate(mMapSortImgs.get(view), mMapSortTxts.get(view),SORT_DEFAULT);
            }
        }
    }

    private void resetSortItem(View item) {
        if (item == null) {
            return;
        }
        if (mSortListener != null) {
            mSortListener.onSortUpdate(mMapSortImgs.get(item), mMapSortTxts.get(item),SORT_DEFAULT);
        }
    }

    /*
     * 设置选中的项和默认的排序模式
     */
    public void setDefaultSort(View item, int sortType) {
        if (item == null) {
            return;
        }

        if (mCurrSortItem != item) {
            resetSortItem(mCurrSortItem);
        }

        mCurrSortItem = item;
        mCurrSortType = sortType;

        if (mSortListener != null) {
            mSortListener.onSortUpdate(mMapSortImgs.get(item),mMapSortTxts.get(item),mCurrSortType);
        }
    }

    public void setSortEnabled(boolean b) {
        mSortEnabled = b;
    }

    public boolean isSortEnabled() {
        return mSortEnabled;
    }

    /**
     * Redraws every item from the stored state: the current item in mCurrSortType, all others in
     * SORT_DEFAULT.
     */
    public void updateSort() {
        for (Map.Entry<View, Integer> e : mLstSortItems.entrySet()) {
            View view = e.getKey();
            if (view == mCurrSortItem) {
                if (mSortListener != null) {
                    mSortListener.onSortUpdate(mMapSortImgs.get(view), mMapSortTxts.get(view), mCurrSortType);
                }
            } else {
                if (mSortListener != null) {
                    mSortListener.onSortUpdate(mMapSortImgs.get(view), mMapSortTxts.get(view), SORT_DEFAULT);
                }
            }
        }
    }

    private void doSort(View item) {
        // Switching to another item restarts from default, so the new item's first click lands on
        // its first allowed state.
        if (mCurrSortItem != item) {
            resetSortItem(mCurrSortItem);
            mCurrSortType = SORT_DEFAULT;
        }

        mCurrSortItem = item;

        // Only the click listener from addSortItem calls this, and clearSortItems removes those
        // listeners, so the item has a rule here.
        int rule = mLstSortItems.get(item);

        // With rule 0x07 the clicks cycle default, rise, fall, default; with 0x03 they go rise,
        // fall, rise. With 0x01 the state stays at rise and no update is sent.
        if (mCurrSortType == SORT_RISE) {
            if ((rule & SORT_FALL) == SORT_FALL) {
                mCurrSortType = SORT_FALL;
                if (mSortListener != null) {
                    mSortListener.onSortUpdate(mMapSortImgs.get(item),mMapSortTxts.get(item), SORT_FALL);
                }
            } else if ((rule & SORT_DEFAULT) == SORT_DEFAULT) {
                mCurrSortType = SORT_DEFAULT;
                if (mSortListener != null) {
                    mSortListener.onSortUpdate(mMapSortImgs.get(item), mMapSortTxts.get(item),SORT_DEFAULT);
                }
            }
        } else if (mCurrSortType == SORT_FALL) {
            if ((rule & SORT_DEFAULT) == SORT_DEFAULT) {
                mCurrSortType = SORT_DEFAULT;
                if (mSortListener != null) {
                    mSortListener.onSortUpdate(mMapSortImgs.get(item), mMapSortTxts.get(item), SORT_DEFAULT);
                }
            } else if ((rule & SORT_RISE) == SORT_RISE) {
                mCurrSortType = SORT_RISE;
                if (mSortListener != null) {
                    mSortListener.onSortUpdate(mMapSortImgs.get(item), mMapSortTxts.get(item), SORT_RISE);
                }
            }
        } else if (mCurrSortType == SORT_DEFAULT) {
            if ((rule & SORT_RISE) == SORT_RISE) {
                mCurrSortType = SORT_RISE;
                if (mSortListener != null) {
                    mSortListener.onSortUpdate(mMapSortImgs.get(item), mMapSortTxts.get(item), SORT_RISE);
                }
            } else if ((rule & SORT_FALL) == SORT_FALL) {
                mCurrSortType = SORT_FALL;
                if (mSortListener != null) {
                    mSortListener.onSortUpdate(mMapSortImgs.get(item), mMapSortTxts.get(item), SORT_FALL);
                }
            }
        }

        // Sent on every click, even when no branch above changed the state.
        if (mSortListener != null) {
            mSortListener.onSortDone(mCurrSortItem, mCurrSortType);
        }
    }

}
