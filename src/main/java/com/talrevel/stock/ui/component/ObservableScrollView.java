package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to its listeners.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Receives the vertical scroll offset after every scroll change.
     */
    public interface OnFullScrollListener {
        void onFullScroll(int scrollY);
    }

    private ScrollChangeListener scrollViewListener;
    private OnFullScrollListener fullScrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setScrollViewListener(ScrollChangeListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setFullScrollListener(OnFullScrollListener fullScrollListener) {
        this.fullScrollListener = fullScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        if (fullScrollListener != null) {
            fullScrollListener.onFullScroll(y);
        }
    }
}
