package com.hz.hkus.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hz.hkus.entity.ADLinkHKUSData;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of the hkus pages: pictures paged sideways (last page leads back to the first), turned
 * every few seconds. The listener loads each picture and hears taps by banner index.
 */
public class CarouselHKUSView extends FrameLayout {

    public interface CarouselListener {
        void onBannerClick(int position, View view);

        void displayImage(ADLinkHKUSData data, CarouselHolder holder, ImageView imageView);
    }

    /** One page: its picture view and the banner index it shows. */
    public static class CarouselHolder {
        public final ImageView imageView;
        public final int position;

        CarouselHolder(ImageView imageView, int position) {
            this.imageView = imageView;
            this.position = position;
        }
    }

    private static final long AUTO_PLAY_INTERVAL = 4000;
    private static final int LOOP_FACTOR = 1000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ADLinkHKUSData> items = new ArrayList<>();
    private CarouselListener listener;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public CarouselHKUSView(Context context) {
        this(context, null);
    }

    public CarouselHKUSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows these banners in place of the previous ones. */
    public void setBannerData(List<ADLinkHKUSData> data, CarouselListener listener) {
        this.listener = listener;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        viewPager.setAdapter(new BannerAdapter());
        if (items.size() > 1) {
            viewPager.setCurrentItem(LOOP_FACTOR / 2 * items.size(), false);
        }
        restartAutoPlay();
    }

    private void restartAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        if (items.size() > 1) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size() > 1 ? items.size() * LOOP_FACTOR : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % items.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBannerClick(index, v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.displayImage(items.get(index), new CarouselHolder(imageView, index), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
