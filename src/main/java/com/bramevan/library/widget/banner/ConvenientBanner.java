package com.bramevan.library.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a pager over a data list whose pages come from {@link Holder}s made by a
 * {@link CBViewHolderCreator}, with a row of indicator dots at the bottom. With looping on (the
 * default) the pages wrap around in both directions.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** Builds the view of a banner page and fills it with one item. */
    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }

    /** Makes a new {@link Holder} for each page. */
    public interface CBViewHolderCreator {
        Object createHolder();
    }

    /** Page count used for looping; the pager starts in its middle. */
    private static final int LOOP_PAGES = 10000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final ArrayList<ImageView> indicators = new ArrayList<>();
    private List<T> datas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private int[] pageIndicatorId;
    private boolean canLoop = true;
    private final BannerAdapter adapter = new BannerAdapter();

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
        lp.bottomMargin = margin;
        addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(realPosition(position));
            }
        });
    }

    /** Sets the page holders and the data; the list is kept, so later changes to it show after notifyDataSetChanged. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas != null ? datas : new ArrayList<T>();
        viewPager.setAdapter(adapter);
        rebuildIndicators();
        moveToFirst();
        return this;
    }

    /** Drawables of an indicator dot: index 0 unselected, index 1 selected. */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
        this.pageIndicatorId = pageIndicatorId;
        rebuildIndicators();
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        adapter.notifyDataSetChanged();
        moveToFirst();
        return this;
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        rebuildIndicators();
        moveToFirst();
    }

    public int getCurrentItem() {
        return realPosition(viewPager.getCurrentItem());
    }

    private int realPosition(int position) {
        int size = datas.size();
        return size == 0 ? 0 : position % size;
    }

    private void moveToFirst() {
        int size = datas.size();
        if (canLoop && size > 0) {
            int middle = LOOP_PAGES / 2;
            viewPager.setCurrentItem(middle - middle % size, false);
        } else {
            viewPager.setCurrentItem(0, false);
        }
        updateIndicators(getCurrentItem());
    }

    private void rebuildIndicators() {
        indicatorLayout.removeAllViews();
        indicators.clear();
        if (pageIndicatorId == null || pageIndicatorId.length < 2) {
            return;
        }
        int space = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(space, 0, space, 0);
            dot.setImageResource(pageIndicatorId[0]);
            indicators.add(dot);
            indicatorLayout.addView(dot);
        }
        updateIndicators(getCurrentItem());
    }

    private void updateIndicators(int selected) {
        if (pageIndicatorId == null || pageIndicatorId.length < 2) {
            return;
        }
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(pageIndicatorId[i == selected ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int size = datas.size();
            return canLoop && size > 0 ? LOOP_PAGES : size;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int real = realPosition(position);
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(container.getContext());
            if (real < datas.size()) {
                holder.UpdateUI(container.getContext(), real, datas.get(real));
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
