/*
 * Base pager adapter over a fixed array of TabFragments that subclasses fill, forwarding pager and
 * tab events to them. The event methods ignore out-of-range positions and empty slots.
 * currentPosition remembers the last selected page, so selecting a page calls onSelected on the
 * new fragment and then onLeave on the previous one.
 */
package com.talrevel.stock.chatroom;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.talrevel.stock.chatroom.common.fragment.TabFragment;
import com.talrevel.stock.tool.NotifyListener;

/**
 * 可选项卡Adapter基类。
 */
public abstract class SlidingTabPagerAdapter extends FragmentStatePagerAdapter implements TabFragment.TabFragmentListener, NotifyListener {
    protected final TabFragment[] fragments;
    protected final Context context;
    /** The same array as fragments, under the name subclasses fill it by. */
    protected final TabFragment[] tabFragments;

    private final ViewPager viewPager;

    /**
     * -1 means no page has been selected yet, so the first onPageSelected has no fragment to
     * leave.
     */
    private int currentPosition = -1;

    public SlidingTabPagerAdapter(FragmentManager fragmentManager, int count, Context context, ViewPager viewPager) {
        super(fragmentManager);
        fragments = new TabFragment[count];
        tabFragments = fragments;
        this.context = context;
        this.viewPager = viewPager;

        currentPosition = -1;
    }

    private TabFragment getFragment(int index) {
        if (index < 0 || index >= fragments.length) {
            return null;
        }
        return fragments[index];
    }

    private void updateCurrent(int index) {
        // The old fragment is read before currentPosition is overwritten. For example, moving from
        // page 0 to page 2 calls onLeave on fragment 0 and leaves currentPosition at 2.
        TabFragment lastFragment = getFragment(currentPosition);

        currentPosition = index;

        if (null == lastFragment) return;

        lastFragment.onLeave();
    }

    @Override
    public boolean isCurrent(TabFragment fragment) {
        // Matches by identity and is true only when the fragment sits at the pager's current item.
        int position = viewPager.getCurrentItem();
        for (int i = 0; i < fragments.length; i++) {
            if (fragment == fragments[i] && i == position)
                return true;
        }
        return false;
    }

    /** Index of the tab shown first; the first tab unless a subclass says otherwise. */
    public int getDefaultIndex() {
        return 0;
    }

    /** Number of tabs; the page count unless a subclass says otherwise. */
    public int getTabCount() {
        return getCount();
    }

    /** The pager is scrolling with the given page at its left edge; nothing to do by default. */
    public void onPageScrolled(int position) {
    }

    @Override
    public TabFragment getItem(int position) {
        // Returns whatever the subclass stored at this index; unlike the event methods, it has no
        // range check.
        return fragments[position];
    }

    @Override
    public abstract CharSequence getPageTitle(int position);

    public void onTabReselected(int position) {
        TabFragment f = getFragment(position);
        if (null == f){
            return;
        }
        f.onReselected();
    }

    @Override
    public void onNotify(int position) {
        TabFragment f = getFragment(position);
        if (null == f) {
            return;
        }
        f.onNotify();
    }

    public void onPageSelected(int position) {
        // A null slot or an out-of-range position skips both the callback and the currentPosition
        // update.
        TabFragment f = getFragment(position);
        if (null == f){
            return;
        }
        f.onSelected();
        updateCurrent(position);
    }

    @Override
    public abstract int getCount();
}
