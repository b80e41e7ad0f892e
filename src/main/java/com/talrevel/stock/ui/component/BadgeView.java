/*
 * Shows a short count or text in a centred TextView whose background is a filled badge shape. The
 * shape is a circle when the text has one character and a pill with half-height corner radii
 * otherwise. updateCountText turns an int into the shown text and visibility, capping it at
 * maxCount with a trailing plus. onMeasure widens a view that is narrower than it is tall into a
 * square. onSizeChanged and setBadgeColor rebuild the background from the current text, size and
 * badgeColor, first looking for a shape in a static cache shared by all badges.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.Gravity;
import android.widget.TextView;

import com.talrevel.stock.R;

/**
 * 满足功能
 * <p>
 * 1.展示文字，数字。0显示0，超过最大值显示最大值+
 * 2.可更改颜色，可更改最大值
 * </p>
 */

public class BadgeView extends TextView {

    /**
     * Fill colour of the background shape, read from attribute index 0 and changed through
     * setBadgeColor.
     */
    private int badgeColor;
    /**
     * Largest count shown as a plain number; larger counts show as this value followed by "+".
     * Defaults to 999 when the attribute at index 1 is absent.
     */
    private int maxCount;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle, 0);
    }

    /**
     * 字符长度，null返回0
     *
     * @param text
     * @return 字符长度
     */
    private static int textLength(CharSequence text) {
        return text == null ? 0 : text.length();
    }

    /**
     * Reads the two styleable values by position, and the TypedArray must be recycled only after
     * the last read. Centre gravity and no font padding keep the glyphs in the middle of the
     * circle or pill.
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BadgeTextView, defStyleAttr, defStyleRes);
        badgeColor = a.getColor(0, getResources().getColor(R.color.NNC_RED));
        maxCount = a.getInt(1, 999);
        a.recycle();
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }

    /**
     * Only the text length and the view height decide the shape. It runs on size changes and on
     * colour changes; a text change alone does not call it.
     */
    private void updateBackground(int w, int h) {
        CharSequence text = getText();
        if (null == text) {// 不设置背景
            return;
        }
        // The lookup key joins width, height and colour as text.
        String key = w + "*" + h + badgeColor;
        ShapeDrawable drawable = drawableCache.get(key);
        if (drawable == null) {// 有缓存直接用，没有先生成
            RectShape shape;
            // For example "7" gets CircleBadgeShape, while "12" or "999+" gets the rounded
            // rectangle.
            if (textLength(text) == 1) {// 字符长度为1，生成圆圈
                shape = new CircleBadgeShape();
            } else {
                // The radius comes from getHeight(), not the h argument. For a height of 20, each
                // of the eight values (an x and y radius per corner) is 10, so the ends are full
                // half-circles.
                int inset = getHeight() / 2;
                float round = inset;
                /**
                 * 圆角矩形，四个角的半径都是高度的一半
                 */
                shape = new RoundRectShape(new float[]{round, round, round, round, round, round, round, round}, null,
                        null);
            }
            // 应用形状，设置颜色
            drawable = new ShapeDrawable(shape);
            Paint p = drawable.getPaint();
            p.setColor(badgeColor);
        }
        // 设置背景
        setBackgroundDrawable(drawable);
    }

    /**
     * Equal colours are ignored, so repeated calls with the same value do not rebuild the
     * background.
     */
    public void setBadgeColor(int colorInt) {
        // 设置不一样的颜色时调用updateBackground方法，生成背景
        if (badgeColor != colorInt) {
            badgeColor = colorInt;
            updateBackground(getWidth(), getHeight());
        }
    }

    /**
     * 设置数字
     *
     * @param badgeCount
     * @param goneWhenZero 为0时是否隐藏
     */
    public void updateCountText(int badgeCount, boolean goneWhenZero) {
        // Worked cases with maxCount 999: 5 shows "5", 1200 shows "999+", and 0 or -3 shows "0"
        // and is hidden only when goneWhenZero is true.
        if ((badgeCount > 0) && (badgeCount <= maxCount)) {
            setText(String.valueOf(badgeCount));
            setVisibility(VISIBLE);
        } else if (badgeCount > maxCount) {
            setText(String.format("%d+", maxCount));
            setVisibility(VISIBLE);
        } else if (badgeCount <= 0) {
            setText("0");
            if (goneWhenZero) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Shortcut that hides the badge at zero or below.
     */
    public void setBadgeCount(int badgeCount) {
        updateCountText(badgeCount, true);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 确定BadgeView的形状是圆形还是胶囊形,宽大于高就是胶囊
        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();
        // Only a view narrower than it is tall is changed. For example, "8" measured 12 wide and
        // 18 tall is remeasured 18 by 18, so CircleBadgeShape fills a full circle; wider text
        // keeps its width for the pill.
        if (width < height) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(height, width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override

    // 大小发生变化时，生成背景
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground(w, h);
    }

    /**
     * Ignores the shape's own bounds and draws against the enclosing view's current size: a 30x18
     * view gives centre (15, 9) and radius 9.
     */
    private class CircleBadgeShape extends OvalShape {

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int vw = BadgeView.this.getWidth();
            final int vh = BadgeView.this.getHeight();
            final int cx = vw / 2;
            final int cy = vh / 2;
            final int radius = Math.min(cx, cy);
            canvas.drawCircle(cx, cy, radius, paint);
        }

    }

    /**
     * Shared across all BadgeView instances. sizeOf returns 1, so the limit of 20 counts entries,
     * not bytes.
     */
    private static LruCache<String, ShapeDrawable> drawableCache = new LruCache<String, ShapeDrawable>(20) {
        @Override
        protected int sizeOf(String key, ShapeDrawable value) {
            return 1;
        }
    };

}
