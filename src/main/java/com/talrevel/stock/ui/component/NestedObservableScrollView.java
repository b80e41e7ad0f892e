/*
 * NestedScrollView that, after the base class has handled a scroll, passes itself and the new and
 * old scroll offsets to a single optional listener.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class NestedObservableScrollView extends NestedScrollView {
    public interface OnScrollChangedListener {
        void onScrollChanged2(NestedObservableScrollView who, int l, int t, int oldl, int oldt);
    }

    public NestedObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NestedObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedObservableScrollView(Context context) {
        super(context);
    }

    private OnScrollChangedListener listener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Only one listener is held; setting another replaces it, and null stops the callbacks.
        if (listener != null) {
            listener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        listener = onScrollChangedListener;
    }

}
