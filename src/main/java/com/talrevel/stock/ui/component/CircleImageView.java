package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像: 与 RoundImageView 相同, 内容裁剪为内切圆并居中裁剪填满
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
