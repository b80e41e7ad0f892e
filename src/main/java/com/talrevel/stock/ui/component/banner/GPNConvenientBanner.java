package com.talrevel.stock.ui.component.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: 每页由 BannerHolder 生成与绑定, 底部一排指示点, 可首尾循环、定时翻页.
 *
 * @param <T> 每页的数据
 */
public class GPNConvenientBanner<T> extends FrameLayout {

    /**
     * 一页的视图: 先 createView, 再按页绑定数据
     */
    public interface BannerHolder<T> {
        View createView(Context context);

        void bindData(Context context, int position, T data);
    }

    public interface HolderCreator<T> {
        BannerHolder<T> createHolder();
    }

    /** 循环时页数取数据条数的倍数, 从中间开始 */
    private static final int LOOP_FACTOR = 1000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<T> data = new ArrayList<>();
    private HolderCreator<T> creator;
    private int[] indicatorRes;
    private boolean canLoop = true;
    private boolean turning;
    private long turningInterval;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            if (turning && data.size() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= viewPager.getAdapter().getCount()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
                postDelayed(this, turningInterval);
            }
        }
    };

    public GPNConvenientBanner(Context context) {
        this(context, null);
    }

    public GPNConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(6);
        addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * @param res {未选中, 选中} 两个指示点图片
     */
    public GPNConvenientBanner<T> setPageIndicator(int[] res) {
        this.indicatorRes = res;
        buildIndicator();
        return this;
    }

    public GPNConvenientBanner<T> setPages(HolderCreator<T> creator, List<T> pages) {
        this.creator = creator;
        data.clear();
        if (pages != null) {
            data.addAll(pages);
        }
        resetAdapter();
        return this;
    }

    public GPNConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        resetAdapter();
        return this;
    }

    public boolean isTurning() {
        return turning;
    }

    public GPNConvenientBanner<T> startTurning(long interval) {
        stopTurning();
        turning = true;
        turningInterval = interval;
        postDelayed(turningTask, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turningTask);
    }

    private boolean looping() {
        return canLoop && data.size() > 1;
    }

    private void resetAdapter() {
        viewPager.setAdapter(new BannerAdapter());
        if (looping()) {
            viewPager.setCurrentItem(LOOP_FACTOR / 2 * data.size(), false);
        }
        buildIndicator();
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        if (indicatorRes == null || data.size() <= 1) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            indicatorLayout.addView(dot);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicatorRes == null || data.isEmpty()) {
            return;
        }
        int current = viewPager.getCurrentItem() % data.size();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(indicatorRes[i == current ? 1 : 0]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turningTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turningTask);
            postDelayed(turningTask, turningInterval);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? data.size() * LOOP_FACTOR : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % data.size();
            BannerHolder<T> holder = creator.createHolder();
            View view = holder.createView(container.getContext());
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder.bindData(container.getContext(), index, data.get(index));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
