package com.nortavo.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talrevel.stock.ui.component.PullToRefreshBase;

/**
 * Pull-to-refresh container of the real-trade screens: the app's PullToRefreshBase with the
 * listener type these screens use.
 */
public abstract class RealPullToRefreshBase<T extends View> extends PullToRefreshBase<T> {

    /** Pull down to refresh and pull up (or scroll to the end) to load more. */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(RealPullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(RealPullToRefreshBase<V> refreshView);
    }

    public RealPullToRefreshBase(Context context) {
        super(context);
    }

    public RealPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener<T> listener) {
        if (listener == null) {
            super.setOnRefreshListener((OnPullRefreshListener<T>) null);
            return;
        }
        super.setOnRefreshListener(new OnPullRefreshListener<T>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
                listener.onPullDownToRefresh(RealPullToRefreshBase.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
                listener.onPullUpToRefresh(RealPullToRefreshBase.this);
            }
        });
    }
}
