/*
 * Runs a five-page swipe guide with a row of indicator dots and buttons that lead on to
 * MainActivity. onCreate inflates the five pages, decodes one full-size image per page into a
 * field, falls back to the drawable resource when decoding fails, and builds one dot per page. The
 * fromLaunch flag, read from the launch extras by getInitBundle, controls whether the close button
 * is shown and whether the back key can leave the screen. The decoded bitmaps stay in fields for
 * the life of the activity and are recycled in onDestroy.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.RequestManager2;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 新手指导页面
 *
 *
 */
public class NewbieGuideActivity extends SystemBasicSubActivity {

    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private Button loginButton;
    private RelativeLayout appButton;;
    private Button registerButton;
    private ArrayList<View> pageViews;
    private GuidePagerAdapter pagerAdapter;
    private View firstPage;
    private View secondPage;
    private View thirdPage;
    private View fourthPage;
    private View fifthPage;
    private ImageView[] dotViews;
    private ImageView guideImage1;
    private ImageView guideImage2;
    private ImageView guideImage3;
    private ImageView guideImage4;
    private ImageView guideImage5;
    private Bitmap guideBitmap1;
    private Bitmap guideBitmap2;
    private Bitmap guideBitmap3;
    private Bitmap guideBitmap4;
    private Bitmap guideBitmap5;
    private ImageView guideCloseButton;
    private boolean fromLaunch = false;
    private LinearLayout spaceLayout;

    /**
     * Serves the login, start and register buttons and also the close button on the last page.
     * Login and register open MainActivity and then start the privacy flow. Start only opens
     * MainActivity. A click from any view whose id is not matched, such as the close button, falls
     * straight through to finish(), so every click through this listener ends the guide.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.goLoginBtn) {// 登录
                moveNextActivity(MainActivity.class, null);
                RequestManager2.startPrivacyFlow(NewbieGuideActivity.this, 0, true, -1);
            } else if (viewId == R.id.goAppBtn) {// 开启
                moveNextActivity(MainActivity.class, null);
            } else if (viewId == R.id.goRegBtn) {// 注册
                moveNextActivity(MainActivity.class, null);
                RequestManager2.startPrivacyFlow(NewbieGuideActivity.this, 0, true, -1);
            }
            finish();
        }
    };

    /**
     * Skips null bitmaps and ones already recycled, so calling it twice on the same field does no
     * harm.
     */
    private void recycleBitmap(Bitmap b) {
        if (b != null && !b.isRecycled())
            b.recycle();
    }

    /**
     * Decodes the raw resource stream with purgeable, input-shareable options, and
     * try-with-resources closes the stream on every path. Any exception is printed and null is
     * returned, so callers must check for null.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            try (InputStream is = context.getResources().openRawResource(resId)) {
                return BitmapFactory.decodeStream(is, null, opt);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Leaves fromLaunch false when there is no intent or no extras. Otherwise it takes the "boo"
     * boolean, which is also false when that key is absent.
     */
    @Override
    public void getInitBundle() {
        Intent in = getIntent();
        if (in == null)
            return;

        Bundle bun = in.getExtras();
        if (bun == null)
            return;

        fromLaunch = bun.getBoolean("boo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        loginButton = (Button) findViewById(R.id.goLoginBtn);
        appButton = (RelativeLayout) findViewById(R.id.goAppBtn);
        registerButton = (Button) findViewById(R.id.goRegBtn);
        loginButton.setOnClickListener(buttonClickListener);
        appButton.setOnClickListener(buttonClickListener);
        registerButton.setOnClickListener(buttonClickListener);
        spaceLayout = (LinearLayout) findViewById(2131297077);

        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<View>();
        firstPage = inflater.inflate(R.layout.item0, null);
        secondPage = inflater.inflate(R.layout.item1, null);
        thirdPage = inflater.inflate(R.layout.item2, null);
        fourthPage = inflater.inflate(R.layout.item3, null);
        fifthPage = inflater.inflate(R.layout.item4, null);
        guideImage1 = (ImageView) firstPage.findViewById(R.id.guide1);
        guideImage2 = (ImageView) secondPage.findViewById(R.id.guide2);
        guideImage3 = (ImageView) thirdPage.findViewById(R.id.guide3);
        guideImage4 = (ImageView) fourthPage.findViewById(R.id.guide4);
        guideImage5 = (ImageView) fifthPage.findViewById(R.id.guide5);
        // A null result here is not an error. The checks below then load the same drawable through
        // setBackgroundResource instead of using the decoded bitmap.
        guideBitmap1 = readBitMap(this, R.drawable.guide1);
        guideBitmap2 = readBitMap(this, R.drawable.guide2);
        guideBitmap3 = readBitMap(this, R.drawable.guide3);
        guideBitmap4 = readBitMap(this, R.drawable.guide4);
        guideBitmap5 = readBitMap(this, R.drawable.guide5);

        guideCloseButton = (ImageView) fifthPage.findViewById(R.id.guideCloseBtn);
        guideCloseButton.setOnClickListener(buttonClickListener);
        // Outside the launch flow the close button is shown, and guideSpaceLayout takes the place
        // of spaceLayout.
        if (!this.fromLaunch) {
            guideCloseButton.setVisibility(View.VISIBLE);
            spaceLayout.setVisibility(View.GONE);
            findViewById(R.id.guideSpaceLayout).setVisibility(View.VISIBLE);
        }

        // Each page gets its own decoded bitmap as its background, or the resource when decoding
        // returned null, so a failed decode still shows the image.
        if (guideBitmap1 != null) {
            guideImage1.setBackgroundDrawable(new BitmapDrawable(guideBitmap1));
        } else {
            guideImage1.setBackgroundResource(R.drawable.guide1);
        }
        if (guideBitmap2 != null) {
            guideImage2.setBackgroundDrawable(new BitmapDrawable(guideBitmap2));
        } else {
            guideImage2.setBackgroundResource(R.drawable.guide2);
        }
        if (guideBitmap3 != null) {
            guideImage3.setBackgroundDrawable(new BitmapDrawable(guideBitmap3));
        } else {

            guideImage3.setBackgroundResource(R.drawable.guide3);
        }
        if (guideBitmap4 != null) {
            guideImage4.setBackgroundDrawable(new BitmapDrawable(guideBitmap4));
        } else {
            guideImage4.setBackgroundResource(R.drawable.guide4);
        }
        if (guideBitmap5 != null) {
            guideImage5.setBackgroundDrawable(new BitmapDrawable(guideBitmap5));
        } else {
            guideImage5.setBackgroundResource(R.drawable.guide5);
        }

        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);
        pageViews.add(fourthPage);
        pageViews.add(fifthPage);
        dotLayout.setVisibility(View.VISIBLE);

        // 绘制滚动小圆点
        pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // There is one dot per page, and the first one starts focused. A 40x10 spacer goes between
        // neighbouring dots but not after the last, so five pages give five dots and four spacers
        // added to dotLayout in that order.
        dotViews = new ImageView[pageViews.size()];
        for (int i = 0; i < dotViews.length; i++) {
            ImageView dot = new ImageView(this);
            dotViews[i] = dot;
            if (i == 0) {
                dotViews[i].setImageResource(R.drawable.guide_dot_focus);
            } else {
                dotViews[i].setImageResource(R.drawable.guide_dot);
            }
            dotLayout.addView(dotViews[i]);

            if (i != dotViews.length - 1) {
                View separator = new View(this);
                LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(40, 10);
                separator.setLayoutParams(lineLp);
                dotLayout.addView(separator);
            }
        }
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Releases the five decoded bitmaps after the base teardown and then asks for a collection.
     * Any exception is printed so that destruction still finishes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            recycleBitmap(guideBitmap1);
            recycleBitmap(guideBitmap2);
            recycleBitmap(guideBitmap3);
            recycleBitmap(guideBitmap4);
            recycleBitmap(guideBitmap5);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only page selection matters here: it keeps the dot row in step with the current page.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Marks the dot at the selected position as focused and resets every other dot. For
         * example, selecting position 2 out of 5 focuses dot 2 and sets dots 0, 1, 3 and 4 back to
         * the plain image.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < dotViews.length; i++) {
                dotViews[position].setImageResource(R.drawable.guide_dot_focus);
                if (position != i) {
                    dotViews[i].setImageResource(R.drawable.guide_dot);
                }
            }
        }
    }

    /**
     * The back key is always consumed. It finishes the guide only outside the launch flow, so when
     * fromLaunch is true the user can leave only through a button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.fromLaunch) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void updateViewData(int cacheId, String json) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Serves the five prebuilt page views from pageViews instead of creating views, so getCount
     * always matches the dot count built in onCreate.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        /**
         * Removes the prebuilt view for that position. The view stays in pageViews and is added
         * again if the page comes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Returns the page view itself as the item key, which is what lets isViewFromObject match
         * by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * Saves no pager state, so restoreState has nothing to read.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.guide);
    }
}
