package com.talrevel.stock.ui.component.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.List;

/**
 * 一排相互叠压的圆形头像(最多 MAX_COUNT 个), 后一个压住前一个的右侧.
 */
public class AvatarView extends LinearLayout {

    private static final int MAX_COUNT = 5;

    private final int size;
    private final int overlap;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        size = dp(24);
        overlap = dp(8);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 显示这些头像地址; null 或空列表时清空
     */
    public void setAvatarUrls(List<String> urls) {
        removeAllViews();
        if (urls == null) {
            return;
        }
        int count = Math.min(MAX_COUNT, urls.size());
        for (int i = 0; i < count; i++) {
            RoundImageView imageView = new RoundImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = -overlap;
            }
            imageView.setTranslationZ(i);
            addView(imageView, params);
            Glide.with(getContext()).load(urls.get(i)).into(imageView);
        }
    }
}
