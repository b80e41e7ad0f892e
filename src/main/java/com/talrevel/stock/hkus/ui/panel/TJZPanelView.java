/*
 * Draws a semicircular gauge: a thick arc across the top half shaded by a six-colour sweep
 * gradient, a thin outline track of the same shape inset from the edges, and a TJZPointerDrawable
 * placed at the view centre. setProgress forwards the value to the drawable and redraws, and
 * getCurrentColor reads the drawable's colour back. onMeasure sizes the view from the drawable's
 * computeSize when the size is not fixed. onSizeChanged rebuilds the arc bounds, track path and
 * shader, then passes half the width to the drawable's setLength.
 */
package com.talrevel.stock.hkus.ui.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talrevel.stock.mask.DisplayUtil;
import com.talrevel.stock.mask.DrawableUtil;

public class TJZPanelView extends View {

    private static final String TAG = TJZPanelView.class.getSimpleName();


    private Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF arcBounds = new RectF();
    private RectF trackBounds = new RectF();
    private Path trackPath = new Path();
    private TJZPointerDrawable pointerDrawable;
    /**
     * Set in onMeasure and halved in onDraw as the point the drawable is centred on; onSizeChanged
     * works from its own w and h instead.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Length of the short horizontal tails that the track runs inward from each end of its
     * semicircle.
     */
    private int edgeInset = DisplayUtil.dpToPx(10f);

    /**
     * Six distinct colours paired one-to-one with the six stop positions in onSizeChanged.
     */
    private static final int[] GRADIENT_COLORS = {Color.parseColor("#16A866"), Color.parseColor("#31BD7E"), Color.parseColor("#AFC346"), Color.parseColor("#FAB21A"), Color.parseColor("#FF7B08"), Color.parseColor("#FF5149")};
    private Shader gradientShader;
    private Context context;

    public TJZPanelView(Context context) {
        this(context, null);
    }

    public TJZPanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TJZPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        pointerDrawable = new TJZPointerDrawable(this.context);
        outlinePaint.setColor(Color.parseColor("#919cad"));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(DisplayUtil.dpToPx(1f));
        arcPaint.setColor(Color.parseColor("#36c6bc"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DisplayUtil.dpToPx(20f));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(DisplayUtil.dpToPx(1f));
        trackPaint.setColor(Color.parseColor("#C6CED8"));
        // Runs after pointerDrawable is created, so the drawable has been given progress 0 before
        // the first draw.
        setProgress(0);
    }

    public void setProgress(int percent) {
        if (pointerDrawable != null) {
            pointerDrawable.setProgress(percent);
        }
        invalidate();
    }

    public int getCurrentColor() {
        if (pointerDrawable != null) {
            return pointerDrawable.getColor();
        }
        // Reached only when no drawable exists, which init rules out once the constructor has run.
        return 0;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Canvas sweeps clockwise, so starting at -180 and sweeping 180 draws the left end over
        // the top to the right end as an open stroke.
        canvas.drawArc(arcBounds, -180, 180, false, arcPaint);
        canvas.drawPath(trackPath, trackPaint);
        // The drawable is given the centre of the size recorded by the last onMeasure.
        DrawableUtil.drawCentered(canvas, pointerDrawable, viewWidth / 2, viewHeight / 2,
                pointerDrawable.getIntrinsicWidth(), pointerDrawable.getIntrinsicHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // A wrap_content (AT_MOST) spec keeps twice computeSize(); a fixed or unspecified spec
            // replaces it with the spec size below.
            viewWidth = pointerDrawable.computeSize() * 2;
            viewHeight = pointerDrawable.computeSize() * 2;

            if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.UNSPECIFIED) {
                viewWidth = widthSize;
            }
            if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.UNSPECIFIED) {
                viewHeight = heightSize;
            }

            setMeasuredDimension(viewWidth, viewHeight);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the 20dp stroke plus a 25dp margin keeps the stroke inside the view; in dp a
        // 300-wide view gets an arc from 35 to 265, centred at 150.
        arcBounds.left = (arcPaint.getStrokeWidth() / 2)+DisplayUtil.dpToPx(25f);
        arcBounds.top = arcPaint.getStrokeWidth() / 2+DisplayUtil.dpToPx(25f);
        arcBounds.bottom = h - arcPaint.getStrokeWidth() / 2-(DisplayUtil.dpToPx(25f));
        arcBounds.right = w - (arcPaint.getStrokeWidth() / 2)-(DisplayUtil.dpToPx(25f));

        // Inset by the drawable's knob radius plus half the 1dp stroke, so the track stays clear
        // of the view edges by the knob's size.
        trackBounds.left = (trackPaint.getStrokeWidth() / 2)+pointerDrawable.getKnobRadius();
        trackBounds.top = trackPaint.getStrokeWidth() / 2 + pointerDrawable.getKnobRadius();
        trackBounds.bottom = h - trackPaint.getStrokeWidth() / 2-pointerDrawable.getKnobRadius();
        trackBounds.right = w - (trackPaint.getStrokeWidth() / 2)-pointerDrawable.getKnobRadius();

        // The tail ends at the left centre, where arcTo begins, so the arc joins without an extra
        // segment before running over the top to the right tail.
        trackPath.moveTo(trackBounds.left + edgeInset, trackBounds.centerY());
        trackPath.lineTo(trackBounds.left, trackBounds.centerY());
        trackPath.arcTo(trackBounds, -180, 180);
        trackPath.lineTo(trackBounds.right - edgeInset, trackBounds.centerY());

        // Stops are fractions of a clockwise turn from 3 o'clock, so 0.5 to 1.0 matches the upper
        // half the arc covers (0.7 ≈ 252 degrees, 0.9 = 324); below 0.51 the first colour fills.
        gradientShader = new SweepGradient(arcBounds.centerX(), arcBounds.centerY(), GRADIENT_COLORS, new float[]{0.510f, 0.7f, 0.78f, 0.83f, 0.9f, 1f});
        arcPaint.setShader(gradientShader);

        // Called on every size change, so the drawable follows the laid-out width rather than only
        // its constructor values.
        pointerDrawable.setLength(w/2);
    }
}
