package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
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

import com.talrevel.stock.data.entity.ADLinkData;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播: 图片横向翻页(首尾相接), 底部一排指示点, 可自动播放.
 * 图片由 OnCarouselItemListener 加载, 点击时以条目序号回调.
 */
public class CarouselView extends FrameLayout {

    public interface OnCarouselItemListener {
        void onItemClick(int position, View view);

        void onDisplayImage(ADLinkData data, CarouselViewHolder holder, ImageView imageView);
    }

    /**
     * 一页: 图片视图与它对应的条目序号
     */
    public static class CarouselViewHolder {
        public final ImageView imageView;
        public int position;

        CarouselViewHolder(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    private static final long AUTO_PLAY_INTERVAL = 4000;
    /** 首尾相接: 页数取条目数的倍数, 从中间开始 */
    private static final int LOOP_FACTOR = 1000;

    private final ViewPager viewPager;
    private final LinearLayout pointerLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ADLinkData> items = new ArrayList<>();
    private OnCarouselItemListener listener;
    private int highLightPointerRes;
    private int lowLightPointerRes;
    private boolean autoPlay = false;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointerLayout = new LinearLayout(context);
        pointerLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointerParams.bottomMargin = dp(8);
        addView(pointerLayout, pointerParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePointers();
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 显示这些条目(替换之前的)
     */
    public void setData(List<ADLinkData> data, OnCarouselItemListener listener) {
        this.listener = listener;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        viewPager.setAdapter(new CarouselAdapter());
        if (items.size() > 1) {
            int middle = LOOP_FACTOR / 2 * items.size();
            viewPager.setCurrentItem(middle, false);
        }
        buildPointers();
        restartAutoPlay();
    }

    /**
     * 清空条目并停止自动播放
     */
    public void reset() {
        handler.removeCallbacks(autoPlayTask);
        items.clear();
        viewPager.setAdapter(null);
        pointerLayout.removeAllViews();
    }

    public void setIsCarouseAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restartAutoPlay();
    }

    public void setHighLightPointer(int drawableRes) {
        this.highLightPointerRes = drawableRes;
        updatePointers();
    }

    public void setLowLightPointer(int drawableRes) {
        this.lowLightPointerRes = drawableRes;
        updatePointers();
    }

    /**
     * 指示点的水平位置, 取 Gravity 值
     */
    public void setPointerGravity(int gravity) {
        LayoutParams params = (LayoutParams) pointerLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | (gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        pointerLayout.setLayoutParams(params);
    }

    /**
     * 指示点一排的外边距(dp)
     */
    public void setPointerMargin(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) pointerLayout.getLayoutParams();
        params.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        pointerLayout.setLayoutParams(params);
    }

    private void restartAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        if (autoPlay && items.size() > 1) {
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

    private void buildPointers() {
        pointerLayout.removeAllViews();
        if (items.size() <= 1) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < items.size(); i++) {
            ImageView pointer = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            pointer.setMinimumWidth(size);
            pointer.setMinimumHeight(size);
            pointerLayout.addView(pointer, params);
        }
        updatePointers();
    }

    private void updatePointers() {
        if (items.isEmpty()) {
            return;
        }
        int current = viewPager.getCurrentItem() % items.size();
        for (int i = 0; i < pointerLayout.getChildCount(); i++) {
            ((ImageView) pointerLayout.getChildAt(i)).setImageDrawable(pointerDrawable(i == current));
        }
    }

    private Drawable pointerDrawable(boolean highLight) {
        int res = highLight ? highLightPointerRes : lowLightPointerRes;
        if (res != 0) {
            return ContextCompat.getDrawable(getContext(), res);
        }
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setSize(dp(6), dp(6));
        dot.setColor(highLight ? 0xFFFFFFFF : 0x80FFFFFF);
        return dot;
    }

    private class CarouselAdapter extends PagerAdapter {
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
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CarouselViewHolder holder = new CarouselViewHolder(imageView);
            holder.position = index;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(index, v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onDisplayImage(items.get(index), holder, imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
