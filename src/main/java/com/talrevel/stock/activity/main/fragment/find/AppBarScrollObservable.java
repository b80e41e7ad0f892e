/*
 * Turns scroll changes of an AppBarLayout into RxJava show/hide events for a floating post button.
 * Subscribing attaches an offset listener to the app bar. Each callback compares how far the bar
 * has scrolled up with the collapse range read in the constructor. It emits SHOW or HIDE only when
 * that comparison disagrees with the button's current visibility. The stream ends with onComplete,
 * and the listener is removed, once the pager leaves the fourth page.
 */
package com.talrevel.stock.activity.main.fragment.find;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.talrevel.stock.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class AppBarScrollObservable extends Observable<FloatVisibilityEvent> {

    private AppBarLayout appBarLayout;
    /**
     * Read once in the constructor, so a later change to the app bar's total scroll range is not
     * reflected in the comparisons below.
     */
    private int scrollRange;
    private ViewPager viewPager;
    private View postButton;

    public AppBarScrollObservable(AppBarLayout appBarLayout, int top, ViewPager viewPager, Context context, ImageButton news_btn_post) {

        this.appBarLayout = appBarLayout;
        this.viewPager = viewPager;
        postButton = news_btn_post;
        scrollRange = appBarLayout.getTotalScrollRange();

    }

    @Override
    protected void subscribeActual(Observer<? super FloatVisibilityEvent> observer) {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Events are only emitted while the fourth page is shown; any other page completes the
                // stream and detaches this listener
                if (viewPager.getCurrentItem() == 3) {
                    // verticalOffset is 0 when expanded and goes negative as the bar collapses.
                    // With scrollRange 300, an offset of -300 gives 300 >= 300, which counts as
                    // fully collapsed. Checking the button's visibility emits one event per
                    // transition, not one per scroll callback.
                    if (-verticalOffset >= scrollRange && postButton.getVisibility() == View.GONE) {
                        LogUtil.d("发送了事件 显示");
                        observer.onNext(new FloatVisibilityEvent(FloatVisibilityEvent.SHOW));
                    } else if (-verticalOffset < scrollRange && postButton.getVisibility() == View.VISIBLE) {
                        LogUtil.d("发送了事件 不显示");
                        observer.onNext(new FloatVisibilityEvent(FloatVisibilityEvent.HIDE));
                    }
                } else {
                    appBarLayout.removeOnOffsetChangedListener(this);
                    observer.onComplete();
                }

            }
        });
    }
}
