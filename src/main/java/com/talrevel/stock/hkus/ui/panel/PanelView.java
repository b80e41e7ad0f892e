/*
 * Draws a semicircular gauge: a thick gradient-shaded arc across the top half of the view, a thin
 * outline track of the same shape inset from the edges, and a PointerDrawable needle placed at the
 * view centre. setProgress passes the value to the drawable, which recomputes the needle angle and
 * sector colour, and then the view redraws. onMeasure stores the size used as the drawing centre.
 * onSizeChanged rebuilds the arc bounds, the track path and the shader, and hands half the width
 * to the drawable, which moves the knob out to that radius.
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

public class PanelView extends View {

    private static final String TAG = PanelView.class.getSimpleName();


    private Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF arcBounds = new RectF();
    private RectF trackBounds = new RectF();
    private Path trackPath = new Path();
    private PointerDrawable pointerDrawable;
    /**
     * Set in onMeasure and halved in onDraw to find the point the pointer drawable is centred on.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Length of the short horizontal tails that the track path runs inward from each end of its
     * semicircle.
     */
    private int edgeInset = DisplayUtil.dpToPx(10f);

    /**
     * Six colours paired one-to-one with the six stop positions built in onSizeChanged; the last
     * two are equal, so the final stretch of the arc is a single flat colour.
     */
    private static final int[] GRADIENT_COLORS = {Color.parseColor("#4C8BFF"), Color.parseColor("#32BE7F"), Color.parseColor("#FFC623"), Color.parseColor("#FF8000"), Color.parseColor("#FF4D4D"), Color.parseColor("#FF4D4D")};
    private Shader gradientShader;
    private Context context;

    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        pointerDrawable = new PointerDrawable(this.context);
        outlinePaint.setColor(Color.parseColor("#919cad"));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(DisplayUtil.dpToPx(1f));
        arcPaint.setColor(Color.parseColor("#36c6bc"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DisplayUtil.dpToPx(20f));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(DisplayUtil.dpToPx(1f));
        trackPaint.setColor(Color.parseColor("#C6CED8"));
        // Runs after pointerDrawable exists, so the first draw already has a needle angle and
        // sector colour for progress 0.
        setProgress(0);
    }

    /**
     * The value is passed through unchanged; the drawable places the knob at progress + 180
     * degrees, so 0 to 180 covers the same 180 to 360 degrees as the arc drawn in onDraw.
     */
    public void setProgress(int percent) {
        if (pointerDrawable != null) {
            pointerDrawable.setProgress(percent);
        }
        invalidate();
    }

    public int getCurrentColor() {
        if (pointerDrawable != null) {
            return pointerDrawable.getCurrentColor();
        }
        // Reached only when no drawable exists, which cannot happen once the constructor has run
        // init.
        return 0;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Canvas sweeps clockwise from the start angle, so -180 with a 180 sweep goes from the
        // left end over the top to the right end; useCenter false keeps it an open stroke.
        canvas.drawArc(arcBounds, -180, 180, false, arcPaint);
        canvas.drawPath(trackPath, trackPaint);
        // The drawable builds its shapes around the origin, so it is given the centre of the size
        // recorded by the last onMeasure.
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

            // AT_MOST (wrap_content) falls back to twice the pointer's diameter; EXACTLY and
            // UNSPECIFIED take the spec size unchanged. getDiameter() is knobRadius*2 + outerRadius.
            viewWidth = pointerDrawable.getDiameter() * 2;
            viewHeight = pointerDrawable.getDiameter() * 2;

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
        // Insetting by half the 20dp stroke plus a 25dp margin keeps the whole stroke inside the
        // view; in dp, left = 10 + 25 = 35, so a 300dp-wide view gets an arc from 35 to 265,
        // centred at 150.
        arcBounds.left = (arcPaint.getStrokeWidth() / 2)+DisplayUtil.dpToPx(25f);
        arcBounds.top = arcPaint.getStrokeWidth() / 2+DisplayUtil.dpToPx(25f);
        arcBounds.bottom = h - arcPaint.getStrokeWidth() / 2-(DisplayUtil.dpToPx(25f));
        arcBounds.right = w - (arcPaint.getStrokeWidth() / 2)-(DisplayUtil.dpToPx(25f));

        // The track is inset by the knob radius plus half its own 1dp stroke, within half a stroke
        // of where setDiameter(w/2) puts the knob centre, so the knob lands on the track's
        // horizontal extent.
        trackBounds.left = (trackPaint.getStrokeWidth() / 2)+pointerDrawable.getKnobRadius();
        trackBounds.top = trackPaint.getStrokeWidth() / 2 + pointerDrawable.getKnobRadius();
        trackBounds.bottom = h - trackPaint.getStrokeWidth() / 2-pointerDrawable.getKnobRadius();
        trackBounds.right = w - (trackPaint.getStrokeWidth() / 2)-pointerDrawable.getKnobRadius();

        // Path appends, and onSizeChanged can run more than once, so the old outline is cleared
        // before the new one is built.
        trackPath.reset();
        trackPath.moveTo(trackBounds.left + edgeInset, trackBounds.centerY());
        trackPath.lineTo(trackBounds.left, trackBounds.centerY());
        // arcTo begins at the left centre of the bounds, where the previous lineTo ended, so no
        // joining segment appears before the arc runs over the top.
        trackPath.arcTo(trackBounds, -180, 180);
        trackPath.lineTo(trackBounds.right - edgeInset, trackBounds.centerY());

        // Sweep positions are fractions of a full clockwise turn from 3 o'clock, so 0.5 to 1.0 is
        // the upper half the arc covers: 0.51 is about 184 degrees, 0.7 is 252 and 0.9 is 324.
        // Angles below the first stop take the first colour. The shader is rebuilt here because it
        // depends on the arc centre.
        gradientShader = new SweepGradient(arcBounds.centerX(), arcBounds.centerY(), GRADIENT_COLORS, new float[]{0.510f, 0.7f, 0.78f, 0.83f, 0.9f, 1f});
        arcPaint.setShader(gradientShader);

        // The drawable puts the knob centre knobRadius inside this radius and the needle base 2 ×
        // knobRadius inside it, then recomputes the pointer for the current progress.
        pointerDrawable.setDiameter(w/2);
    }
}
