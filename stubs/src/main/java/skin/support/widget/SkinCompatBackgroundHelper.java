// Stand-in for Android-skin-support (skin.support), written from its callers; it keeps the default skin and loads no skin packages.
package skin.support.widget;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;

/** Remembers a view's background resource and sets it again when the skin is applied. */
public class SkinCompatBackgroundHelper extends SkinCompatHelper {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final View mView;
    private int mBackgroundResId = INVALID_ID;

    public SkinCompatBackgroundHelper(View view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            mBackgroundResId = checkResourceId(attrs.getAttributeResourceValue(ANDROID_NS, "background", INVALID_ID));
        }
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        mBackgroundResId = checkResourceId(resId);
        applySkin();
    }

    @Override
    public void applySkin() {
        if (mBackgroundResId == INVALID_ID) {
            return;
        }
        String type = mView.getResources().getResourceTypeName(mBackgroundResId);
        if ("color".equals(type)) {
            mView.setBackgroundColor(SkinCompatResources.getColor(mView.getContext(), mBackgroundResId));
        } else {
            Drawable drawable = SkinCompatResources.getDrawable(mView.getContext(), mBackgroundResId);
            int left = mView.getPaddingLeft();
            int top = mView.getPaddingTop();
            int right = mView.getPaddingRight();
            int bottom = mView.getPaddingBottom();
            mView.setBackground(drawable);
            mView.setPadding(left, top, right, bottom);
        }
    }
}
