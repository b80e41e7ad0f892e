// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), written from its callers.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** Shared look of the classic header and footer: an arrow image left of a title line. */
@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends RelativeLayout implements RefreshInternal {
    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected LinearLayout mCenterLayout;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    protected int mFinishDuration = 500;

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setOrientation(LinearLayout.VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mCenterLayout.addView(mTitleText, new LinearLayout.LayoutParams(-2, -2));
        LayoutParams centerParams = new LayoutParams(-2, -2);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(mCenterLayout, centerParams);
        mArrowView = new ImageView(context);
        LayoutParams arrowParams = new LayoutParams(pad, pad);
        arrowParams.addRule(CENTER_VERTICAL);
        arrowParams.addRule(LEFT_OF, generateViewIdCompat(mCenterLayout));
        arrowParams.rightMargin = pad;
        addView(mArrowView, arrowParams);
    }

    private static int generateViewIdCompat(android.view.View view) {
        if (view.getId() == NO_ID) {
            view.setId(generateViewId());
        }
        return view.getId();
    }

    public T setTextSizeTitle(float size) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return (T) this;
    }

    public T setArrowDrawable(Drawable drawable) {
        mArrowView.setImageDrawable(drawable);
        return (T) this;
    }

    public T setDrawableSize(float dp) {
        int size = (int) (dp * getResources().getDisplayMetrics().density);
        LayoutParams lp = (LayoutParams) mArrowView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        mArrowView.setLayoutParams(lp);
        return (T) this;
    }

    public T setDrawableMarginRight(float dp) {
        LayoutParams lp = (LayoutParams) mArrowView.getLayoutParams();
        lp.rightMargin = (int) (dp * getResources().getDisplayMetrics().density);
        mArrowView.setLayoutParams(lp);
        return (T) this;
    }

    public T setFinishDuration(int delay) {
        mFinishDuration = delay;
        return (T) this;
    }

    public T setAccentColor(int accentColor) {
        mTitleText.setTextColor(accentColor);
        return (T) this;
    }

    public T setPrimaryColor(int primaryColor) {
        setBackgroundColor(primaryColor);
        return (T) this;
    }

    public T setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return (T) this;
    }

    @Override
    public android.view.View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return mFinishDuration;
    }
}
