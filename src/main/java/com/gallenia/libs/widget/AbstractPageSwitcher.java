package com.gallenia.libs.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of pages. The subclass installs its own page-change listener; listeners from
 * outside are kept here (mPageSwitchListener, mLstPageSwitchListeners) and told by it. Swiping
 * can be turned off (isSwitchable).
 */
public abstract class AbstractPageSwitcher extends ViewPager {

    /** The listener given to setOnPageSwitchListener. */
    protected ViewPager.OnPageChangeListener mPageSwitchListener = null;

    /** The listeners given to addOnPageSwitchListener. */
    protected List<ViewPager.OnPageChangeListener> mLstPageSwitchListeners = new ArrayList<ViewPager.OnPageChangeListener>();

    private boolean mSwitchable = true;

    public AbstractPageSwitcher(Context context) {
        super(context);
    }

    public AbstractPageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the outside listener told of page switches (the pager's own listener stays in place). */
    public void setOnPageSwitchListener(ViewPager.OnPageChangeListener listener) {
        mPageSwitchListener = listener;
    }

    public void addOnPageSwitchListener(ViewPager.OnPageChangeListener listener) {
        if (listener != null && !mLstPageSwitchListeners.contains(listener)) {
            mLstPageSwitchListeners.add(listener);
        }
    }

    public void removeOnPageSwitchListener(ViewPager.OnPageChangeListener listener) {
        mLstPageSwitchListeners.remove(listener);
    }

    /** Whether the user may swipe between pages. */
    public boolean isSwitchable() {
        return mSwitchable;
    }

    public void setSwitchable(boolean switchable) {
        mSwitchable = switchable;
    }

    /** Shows the page with this page id; false when there is none. */
    public abstract boolean setCurrentPage(int pageId);

    /** Whether the switcher is shown on screen. */
    public abstract boolean isVisible();
}
