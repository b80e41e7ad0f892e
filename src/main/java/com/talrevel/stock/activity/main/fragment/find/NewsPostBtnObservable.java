package com.talrevel.stock.activity.main.fragment.find;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * Emits a NewsPostBtnEvent whenever the home page's app bar moves or its bottom pager starts
 * switching pages: SHOW while the bottom tabs are pinned (the bar has scrolled at least
 * {@code offset} pixels), HIDE otherwise and while a page switch is dragged.
 */
public class NewsPostBtnObservable extends Observable<NewsPostBtnEvent> {

    private final AppBarLayout appBarLayout;
    private final int offset;
    private final ViewPager pager;
    private final Activity activity;
    private final View postButton;

    public NewsPostBtnObservable(AppBarLayout appBarLayout, int offset, ViewPager pager, Activity activity, View postButton) {
        this.appBarLayout = appBarLayout;
        this.offset = offset;
        this.pager = pager;
        this.activity = activity;
        this.postButton = postButton;
    }

    @Override
    protected void subscribeActual(Observer<? super NewsPostBtnEvent> observer) {
        Listener listener = new Listener(observer);
        observer.onSubscribe(listener);
        appBarLayout.addOnOffsetChangedListener(listener);
        pager.addOnPageChangeListener(listener);
    }

    private final class Listener extends MainThreadDisposable
            implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener {

        private final Observer<? super NewsPostBtnEvent> observer;

        Listener(Observer<? super NewsPostBtnEvent> observer) {
            this.observer = observer;
        }

        private void emit(int value) {
            if (!isDisposed() && !activity.isFinishing()) {
                observer.onNext(new NewsPostBtnEvent(value));
            }
        }

        @Override
        public void onOffsetChanged(AppBarLayout bar, int verticalOffset) {
            emit(-verticalOffset >= offset ? NewsPostBtnEvent.SHOW : NewsPostBtnEvent.HIDE);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING && postButton.getVisibility() == View.VISIBLE) {
                emit(NewsPostBtnEvent.HIDE);
            }
        }

        @Override
        protected void onDispose() {
            appBarLayout.removeOnOffsetChangedListener(this);
            pager.removeOnPageChangeListener(this);
        }
    }
}
