package cn.ixrira.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling, e.g. to tell when a page has been read to the bottom.
 */
public class EnhancedWebView extends WebView {

    public interface OnScrollChangedCallback {
        void onScroll(int scrollX, int scrollY, int oldX, int oldY);
    }

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public EnhancedWebView(Context context) {
        super(context);
    }

    public EnhancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }
}
