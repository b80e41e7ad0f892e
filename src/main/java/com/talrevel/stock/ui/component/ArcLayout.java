/*
 * FrameLayout that draws its children and then paints arcColor over everything outside an inner
 * outline: the padded rectangle, with its bottom edge replaced by a cubic curve. The outline is
 * rebuilt from the measured size whenever the layout bounds change. dispatchDraw paints it over
 * the children inside an offscreen layer. The mode attribute decides whether the curve bulges down
 * past its ends or rises above them.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.DensityUtils;

/**
 * 有弧度的布局
 */

public class ArcLayout extends FrameLayout {

    /**
     * 底部弧线向下凸出
     */
    public static final int MODE_TOP = 1;

    /**
     * 底部弧线向上凹进
     */
    public static final int MODE_BOTTOM = 1 << 1;

    private Paint arcPaint;
    private int viewHeight = 0;
    private int viewWidth = 0;
    private Path arcPath;
    private float arcHeight;
    private boolean arcDownward = true;
    private int arcColor = Color.WHITE;
    private PorterDuffXfermode xfermode;

    public ArcLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void updateArcPath() {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // A zero size keeps the previous path; before the first valid layout that is the empty
        // Path from initAttributes, so nothing is painted.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        arcPath = buildArcPath();
    }

    private Path buildArcPath() {
        float halfArcHeight = getArcHeight();
        Path p = new Path();
        // Downward: the curve's ends sit arcHeight above the padded bottom and its second control
        // point arcHeight below it, e.g. height 200, arcHeight 10 and no padding put the ends at y
        // 190 and the control at 210.
        if (isArcDownward()) {
            p.moveTo(0, 0);
            p.lineTo(getPaddingLeft(), getPaddingTop());
            p.lineTo(getPaddingLeft(), viewHeight - halfArcHeight - getPaddingBottom());

            p.cubicTo(getPaddingLeft(), viewHeight - halfArcHeight - getPaddingBottom(),
                    viewWidth / 2 - getPaddingRight(), viewHeight - getPaddingBottom() + halfArcHeight,
                    viewWidth - getPaddingRight(), viewHeight - halfArcHeight - getPaddingBottom());

            p.lineTo(viewWidth - getPaddingRight(), getPaddingTop());
            p.lineTo(getPaddingLeft(), getPaddingTop());
            p.lineTo(0, 0);
            // The outer rectangle runs opposite to the inner outline, so under the default winding
            // fill the inner region stays unpainted.
            p.lineTo(viewWidth, 0);
            p.lineTo(viewWidth, viewHeight);
            p.lineTo(0, viewHeight);
            p.close();
        } else {
            p.moveTo(0, 0);
            p.lineTo(getPaddingLeft(), getPaddingTop());
            p.lineTo(getPaddingLeft(), viewHeight - getPaddingBottom());

            // Upward: the ends sit on the padded bottom and the control point rises by twice
            // arcHeight, e.g. 200 and 180.
            p.cubicTo(getPaddingLeft(), viewHeight - getPaddingBottom(),
                    viewWidth / 2 - getPaddingRight(), viewHeight - halfArcHeight * 2 - getPaddingBottom(),
                    viewWidth - getPaddingRight(), viewHeight - getPaddingBottom());

            p.lineTo(viewWidth - getPaddingRight(), getPaddingTop());
            p.lineTo(getPaddingLeft(), getPaddingTop());
            p.lineTo(0, 0);
            p.lineTo(viewWidth, 0);
            p.lineTo(viewWidth, viewHeight);
            p.lineTo(0, viewHeight);
            p.close();
        }
        return p;

    }

    public void initAttributes(Context context, AttributeSet attrs) {
        //初始化自定义属性
        TypedArray arr =
                context.obtainStyledAttributes(attrs, R.styleable.ArcHeader, 0, 0);

        arcHeight = arr.getDimension(2,
                DensityUtils.dipToPx(context, 10.0F));

        int arcPos = arr.getInt(1, MODE_TOP);

        // Any value with the MODE_TOP bit set, e.g. 1 or 3, makes the arc bulge downward; 2 alone
        // makes it rise.
        arcDownward = (arcPos & MODE_TOP) == MODE_TOP;

        arcColor = arr.getColor(0, arcColor);
        arr.recycle();

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(arcColor);
        arcPath = new Path();

    }

    public boolean isArcDownward() {
        return arcDownward;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // In the layout editor nothing is drawn, not even the children.
        if (isInEditMode()) {
            return;
        }

        // The layer keeps the path composited with the children's pixels; the xfermode is set only
        // for this draw and cleared afterwards.
        int state = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.dispatchDraw(canvas);
        arcPaint.setXfermode(xfermode);
        canvas.drawPath(arcPath, arcPaint);
        canvas.restoreToCount(state);
        arcPaint.setXfermode(null);
    }

    public float getArcHeight() {
        return arcHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The path is rebuilt only when the bounds change, not on every layout pass.
        if (changed) {
            updateArcPath();
        }
    }
}
