package com.bramevan.library.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh around one scrolling child: pulling it down shows the spinner and tells every
 * OnPullListener; setRefreshing(false) hides the spinner when the data is in.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnPullListener {
        void onRefreshing(RefreshLayout refreshLayout);
    }

    private final List<OnPullListener> pullListeners = new ArrayList<>();

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                for (OnPullListener listener : new ArrayList<>(pullListeners)) {
                    listener.onRefreshing(RefreshLayout.this);
                }
            }
        });
    }

    public void addOnPullListener(OnPullListener listener) {
        if (listener != null && !pullListeners.contains(listener)) {
            pullListeners.add(listener);
        }
    }
}
