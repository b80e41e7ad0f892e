/*
 * An image carousel built on a ViewPager with one extra page at each end. For n images it creates
 * n+2 ImageViews, where page 0 shows the last image and page n+1 the first, and it opens on page
 * 1. When the pager rests on a copy page, or a drag starts from one, it jumps without animation to
 * the matching real page, so swiping appears endless. Images are loaded with Glide. Callers set
 * the URL list and then call start; updateImages replaces the data and starts again. An optional
 * page listener receives positions mapped back to 0..n-1.
 */
package com.talrevel.stock.ui.component.dynamic.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    public String logTag = "banner";

    private Context context;
    private ViewPager viewPager;
    private BannerPagerAdapter pagerAdapter;

    /**
     * Number of real images; the pager holds itemCount + 2 pages.
     */
    private int itemCount = 0;
    private List<String> titles;
    private List imageUrls;
    private List<View> views;
    private List<ImageView> imageViews;
    private DisplayMetrics displayMetrics;

    /**
     * Last page reported by onPageSelected, in pager positions 0..itemCount+1.
     */
    private int currentPage;

    /**
     * Selects the ImageView scale type used by setScaleType; 1 means CENTER_CROP.
     */
    private int scaleType = 1;

    /**
     * Optional listener that receives the pager callbacks with positions already mapped to real
     * image indexes.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        titles = new ArrayList<>();
        imageUrls = new ArrayList<>();
        views = new ArrayList<>();
        imageViews = new ArrayList<>();
        displayMetrics = context.getResources().getDisplayMetrics();

        initView(context, attrs);
    }

    private void clearViews() {
        views.clear();
    }

    private void initView(Context context, AttributeSet attrs) {
        clearViews();
        LayoutInflater.from(context).inflate(R.layout.layout_banner_recommend, this, true);
        viewPager = (ViewPager) findViewById(R.id.vp_banner_recommend);
    }

    private void setupViewPager() {
        // Page 1 holds the first real image, since page 0 is the copy of the last.
        currentPage = 1;
        // The adapter and this listener are created and added only once, so repeated start calls
        // add no duplicate listeners.
        if (pagerAdapter == null) {
            pagerAdapter = new BannerPagerAdapter();
            viewPager.addOnPageChangeListener(this);
        }
        // Setting the adapter again makes the pager rebuild its pages from the refilled views
        // list.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(1);
    }

    private void setImageList(List<?> imagesUrl) {
        if (imagesUrl != null && imagesUrl.size() > 0) {
            /**
             * 首先清理掉所有需要加载的控件
             */
            clearViews();
            // Runs itemCount + 2 times. With images A, B and C the pages are C, A, B, C, A. The
            // loop uses itemCount rather than the list size, so setImageUrls or updateImages must
            // set it beforehand.
            for (int i = 0; i <= itemCount + 1; i++) {
                ImageView imageView = new ImageView(context);
                Object object;
                if (i == 0) {
                    object = imagesUrl.get(itemCount - 1);
                } else if (i == itemCount + 1) {
                    object = imagesUrl.get(0);
                } else {
                    object = imagesUrl.get(i - 1);
                }
                views.add(imageView);
                Glide.with(context).load(object).into(imageView);
            }
        } else {
            // The views list is left as it was and only an error is logged.
            Log.e(logTag, "The image data set is empty.");
        }
    }

    private void setScaleType(View imageView) {
        if (imageView instanceof ImageView) {
            ImageView view = (ImageView) imageView;
            switch (scaleType) {
                case 0:
                    view.setScaleType(ImageView.ScaleType.CENTER);
                    break;
                case 1:
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case 2:
                    view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    break;
                case 3:
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                case 4:
                    view.setScaleType(ImageView.ScaleType.FIT_END);
                    break;
                case 5:
                    view.setScaleType(ImageView.ScaleType.FIT_START);
                    break;
                case 6:
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                case 7:
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    break;
                default:
                    break;
            }
        }
    }

    public Banner setPageTransformerClass(Class<? extends ViewPager.PageTransformer> transformerClass) {
        try {
            // The transformer class needs a public no-argument constructor; any failure is logged
            // and no transformer is set.
            ViewPager.PageTransformer mTransformer = transformerClass.newInstance();
            setPageTransformer(true, mTransformer);
        } catch (Exception e) {
            Log.e(logTag, "Please set the PageTransformer class");
        }
        return this;
    }

    public Banner setTitles(List<String> mTitles) {
        this.titles = mTitles;
        return this;
    }

    public Banner setImageUrls(List<?> mImageUrls) {
        this.imageUrls = mImageUrls;
        // itemCount follows the list size here, and setImageList relies on it.
        this.itemCount = mImageUrls.size();
        return this;
    }

    public Banner setOffscreenLimit(int mLimit) {
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(mLimit);
        }
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public Banner start() {
        setImageList(imageUrls);
        setupViewPager();
        return this;
    }

    public int toRealPosition(int position) {
        // Maps a pager position to an image index. With 3 images, position 0 gives (-1)%3 = -1,
        // which is corrected to 2, and position 4 gives 3%3 = 0. itemCount must be non-zero.
        int realPosition = (position - 1) % itemCount;
        realPosition = realPosition < 0 ? realPosition + itemCount : realPosition;
        return realPosition;
    }

    public void updateImages(List<?> mImageUrls) {
        // Clears the old URLs and views before refilling, then rebuilds the pages through start.
        imageUrls.clear();
        views.clear();
        imageViews.clear();
        imageUrls.addAll(mImageUrls);
        this.itemCount = imageUrls.size();
        start();
    }

    public void updateImagesAndTitles(List<?> mImageUrls, List<String> mTitles) {
        this.titles.clear();
        this.titles.addAll(mTitles);
        updateImages(mImageUrls);
    }

    /**
     * Serves the prebuilt views by index. Each page object is the view itself, which
     * isViewFromObject compares by identity.
     */
    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        // States follow ViewPager's constants: 1 is dragging, 2 is settling, 0 is idle.
        switch (state) {
            case 1:
                /**
                 * 手势滑动中
                 */
                if (currentPage == itemCount + 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (currentPage == 0) {
                    viewPager.setCurrentItem(itemCount, false);
                }
                break;
            case 2:
                /**
                 * 界面切换中
                 */
                break;
            case 0:
                /**
                 * 滑动结束
                 * 当前为第一张，滑动到倒数第二张
                 */
                if (currentPage == 0) {
                    // Idle on page 0, the copy of the last image, so it jumps without animation to
                    // itemCount, the real last image.
                    viewPager.setCurrentItem(itemCount, false);
                } else if (currentPage == itemCount + 1) {
                    /**
                     * 当前为倒数第一张，滑动到第二张
                     */
                    viewPager.setCurrentItem(1, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Kept in pager coordinates so that onPageScrollStateChanged can detect the copy pages.
        currentPage = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(toRealPosition(position));
        }
    }
}
