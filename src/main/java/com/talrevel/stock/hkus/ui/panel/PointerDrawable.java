/*
 * Builds and paints a gauge pointer around the canvas origin: a filled ring with an inner dial, a
 * closed pointer outline bounded by two arcs, a small knob, and a line joining the knob's inner
 * edge to the pointer tip. setProgress turns a progress value into an angle, recomputes every
 * point and the outline, and picks a sector colour from a resource array split evenly over 180
 * degrees. draw only replays those cached values, so setProgress must run at least once before
 * drawing. The constructor fixes the needle length once via computeLength, and setDiameter later
 * sets how far out the knob sits and re-runs setProgress.
 */
package com.talrevel.stock.hkus.ui.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.mask.DisplayUtil;
import com.talrevel.stock.mask.TrigUtil;
import com.talrevel.stock.util.StockUtils;

public class PointerDrawable extends Drawable {

    public static final String TAG = PointerDrawable.class.getSimpleName();

    private Context context;

    private Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Radii are pixel values from the dp defaults below; arcRadius is the radius of both arcs that
     * shape the pointer, and ringRadius is the radius of the filled disc under it.
     */
    private int arcRadius = DEFAULT_ARC_RADIUS;
    private int innerRadius = DEFAULT_INNER_RADIUS;
    private int ringRadius = DEFAULT_RING_RADIUS;
    private int knobRadius = DEFAULT_KNOB_RADIUS;
    private int outerRadius = DEFAULT_OUTER_RADIUS;

    private int baseX, baseY;
    private int pointAX, pointAY;
    private int pointBX, pointBY;
    private int arcStartX, arcStartY, arcEndX, arcEndY;
    private RectF leftArcBounds = new RectF();
    private RectF rightArcBounds = new RectF();

    private Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint blueFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint greenFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint blueStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint redFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed in the constructor by computeLength; setProgress lays it off from the base point to
     * the tip.
     */
    private float pointerLength;
    private float needleTipX, needleTipY;
    /**
     * Always progress + 270; every point in setProgress is measured from this angle.
     */
    private int angle;
    private int knobX, knobY;
    private int needleBaseX, needleBaseY;
    private int progress;
    private int[] sectorColors;
    private int currentColor;
    /**
     * Degrees of progress per colour, from integer division: with 7 colours it is 25, so the last
     * sector covers 150 to 180 through the clamp in setProgress.
     */
    private int sectorSweep;
    private Path path = new Path();
    /**
     * Distance from the origin to the knob's outer edge; it starts as knobRadius*2 + outerRadius +
     * pointerLength and is replaced by setDiameter.
     */
    private int diameter;
    /**
     * arcRadius − ringRadius, about 75dp with the defaults; points A and B of the pointer lie on a
     * circle of this radius.
     */
    private int trackRadius;
    private static final int DEFAULT_INNER_RADIUS = DisplayUtil.dpToPx(9f);
    private static final int DEFAULT_RING_RADIUS = DisplayUtil.dpToPx(15f);
    private static final int DEFAULT_ARC_RADIUS = DisplayUtil.dpToPx(90f);;
    private static final int DEFAULT_KNOB_RADIUS = DisplayUtil.dpToPx(3f);;
    private static final int DEFAULT_OUTER_RADIUS = DisplayUtil.dpToPx(119f);


    public PointerDrawable(Context context) {
        this.context = context;
        // The array needs 1 to 180 entries: an empty one divides by zero on the next line, and
        // more than 180 leaves sectorSweep at 0 for the division in setProgress.
        sectorColors = context.getResources().getIntArray(R.array.risk_array);
        sectorSweep = 180 / sectorColors.length;
        trackRadius = arcRadius - ringRadius;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(DisplayUtil.dpToPx(1f));
        outlinePaint.setColor(Color.BLACK);
        // The day or night mode is read once here, so a later mode switch does not recolour an
        // existing drawable.
        dialPaint.setColor(StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.C9 : R.color.C9_night));
        pointerPaint.setColor(Color.RED);
        blueFillPaint.setColor(Color.BLUE);
        greenFillPaint.setColor(Color.GREEN);
        blueStrokePaint.setColor(Color.BLUE);
        blueStrokePaint.setStyle(Paint.Style.STROKE);
        blueStrokePaint.setStrokeWidth(1);
        redFillPaint.setColor(Color.RED);

        // Needs trackRadius, arcRadius and the blue stroke width already set, and must run before
        // pointerLength is folded into diameter.
        computeLength();
        // pointerLength is included only here; getDiameter() returns the size without it.
        diameter = (int) (knobRadius * 2 + outerRadius + pointerLength) ;
    }

    // Derives the needle length from the pointer's arc geometry.
    private void computeLength() {
        // A (a1, b1) and C (c1, c2) sit on the track circle at 285 and 435 degrees, the same angle
        // + 15 and angle + 165 points that setProgress uses at progress 0 (angle 270).
        int a1 = (int) (trackRadius * TrigUtil.cosDeg(285));
        int b1 = (int) (trackRadius * TrigUtil.sinDeg(285));
        int c1 = (int) (trackRadius * TrigUtil.cosDeg(435));
        int c2 = (int) (trackRadius * TrigUtil.sinDeg(435));
        int dx = a1 - c1, dy = b1 - c2;
        double m = Math.sqrt(dx * dx + dy * dy);
        double h = Math.sqrt(dx * dx + dy * dy) / 2;
        double ratio = h / arcRadius;
        int radius = (int) ((int) ((1.0 - ratio * ratio) * arcRadius) + blueStrokePaint.getStrokeWidth() * 2.0f);
        // (a2, b2) is A moved half the chord in the 450-degree direction, the same midpoint that
        // setProgress computes as its base at progress 0.
        int a2 = (int) (a1 + m / 2 * TrigUtil.cosDeg(390 + 60));
        int b2 = (int) (b1 + m / 2 * TrigUtil.sinDeg(390 + 60));
        int a3 = (int) (radius * TrigUtil.cosDeg(360 + 180));
        int b3 = (int) (radius * TrigUtil.sinDeg(360 + 180));
        int dx1 = a2 - a3, dy1 = b2 - b3;
        // Slope of the line from (a3, b3) to (a2, b2), truncated to an int by integer division.
        int k = dy1 / dx1;
        // Putting y = k(x − a3) + b3 into the circle of radius arcRadius centred on A gives
        // (k²+1)x² − 2(a1 + k·dm)x + a1² + dm² − arcRadius² = 0. Here dm is b1 minus the line's
        // intercept, alpha is half the linear coefficient, and sq is the discriminant over four.
        double dm = k * a3 - b3 + b1;

        double alpha = a1 + k * dm;

        double sq = (arcRadius * arcRadius - a1 * a1 - dm * dm) * (k * k + 1) + alpha * alpha;
        // The smaller root is the x of the intersection; pointerLength is the distance from (a2,
        // b2) to that point on the line.
        float sign = (float) ((alpha - Math.sqrt(sq)) / (k * k + 1));
        float dx2 = sign - a2;
        float dy2 = k * (sign - a3) + b3 - b2;
        pointerLength = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);
    }

    public int getCurrentColor() {
        return currentColor;
    }

    public int getKnobRadius() {
        return knobRadius;
    }

    public int getDiameter() {
        // The knob and outer radius alone; the diameter that places knob and needle is kept.
        return knobRadius * 2 + outerRadius;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Every shape is centred on (0, 0), so the caller must place the canvas origin at the
        // gauge centre; all shapes but the dial use pointerPaint and therefore the current sector
        // colour.
        canvas.drawCircle(0, 0, ringRadius+0.5f, pointerPaint);
        canvas.drawPath(path, pointerPaint);
        canvas.drawCircle(0, 0, innerRadius, dialPaint);
        canvas.drawCircle(knobX, knobY, knobRadius, pointerPaint);
        canvas.drawLine(needleBaseX, needleBaseY, needleTipX, needleTipY, pointerPaint);
    }

    /**
     * A null shader is ignored, so a shader once set cannot be cleared here; while set, it takes
     * precedence over the sector colour from setProgress.
     */
    public void setShader(Shader shader) {
        if (shader != null) {
            pointerPaint.setShader(shader);
        }
    }

    /**
     * Recomputes every cached point and the outline; it must rerun whenever diameter changes,
     * because the knob and needle base depend on it.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        angle = progress + 270;
        // A and B sit on the track circle at angle + 15 and angle + 165, symmetric about the angle
        // + 90 direction.
        this.pointAX = (int) (trackRadius * TrigUtil.cosDeg(angle+15));
        this.pointAY = (int) (trackRadius * TrigUtil.sinDeg(angle+15));
        this.pointBX = (int) (trackRadius * TrigUtil.cosDeg(angle+180-15));
        this.pointBY = (int) (trackRadius * TrigUtil.sinDeg(angle+180-15));

        this.arcStartX = (int) (arcRadius * TrigUtil.cosDeg(angle + 15 + 180) + pointAX);
        this.arcStartY = (int) (arcRadius * TrigUtil.sinDeg(angle + 15 + 180) + pointAY);
        // arcEnd lies one arcRadius from B in the angle + 345 direction, and it is the corner the
        // outline lines to between its two arcs.
        this.arcEndX = (int) (arcRadius * TrigUtil.cosDeg(angle + 180 - 15 + 180) + pointBX);
        this.arcEndY = (int) (arcRadius * TrigUtil.sinDeg(angle + 180 - 15 + 180) + pointBY);

        // angle + 180 is the direction from A toward B, so moving half the chord m from A along it
        // lands the base on the chord's midpoint.
        int m = (int) Math.sqrt((pointAX - pointBX) * (pointAX - pointBX) + (pointAY - pointBY) * (pointAY - pointBY)) / 2;
        this.baseX = (int) (m * TrigUtil.cosDeg(angle + 180) + pointAX);
        this.baseY = (int) (m * TrigUtil.sinDeg(angle + 180) + pointAY);
        // The tip lies pointerLength from the base in the angle + 270 direction, perpendicular to
        // the chord.
        this.needleTipX = (float) (baseX + pointerLength * TrigUtil.cosDeg(angle + 180 + 90));
        this.needleTipY = (float) (baseY + pointerLength * TrigUtil.sinDeg(angle + 180 + 90));

        leftArcBounds.left = pointAX - arcRadius;
        leftArcBounds.right = pointAX + arcRadius;
        leftArcBounds.top = pointAY - arcRadius;
        leftArcBounds.bottom = pointAY + arcRadius;
        rightArcBounds.left = pointBX - arcRadius;
        rightArcBounds.right = pointBX + arcRadius;
        rightArcBounds.top = pointBY - arcRadius;
        rightArcBounds.bottom = pointBY + arcRadius;
        path.reset();
        path.moveTo(needleTipX, needleTipY);
        // arcTo first draws a line from the tip to the arc start; with the lineTo and close this
        // forms one closed outline, filled because pointerPaint keeps the default fill style.
        path.arcTo(leftArcBounds, angle - 180 + 30, -15);
        path.lineTo(arcEndX, arcEndY);
        path.arcTo(rightArcBounds, angle - 15, -15);
        path.close();

        // The knob centre is diameter − knobRadius out along angle − 90 (progress + 180 degrees),
        // so progress 0 to 180 spans 180 to 360 degrees; the needle base is one more knobRadius
        // inward, at the knob's inner edge.
        knobX = (int) ((diameter - knobRadius) * TrigUtil.cosDeg(angle-90));
        knobY = (int) ((diameter - knobRadius) * TrigUtil.sinDeg(angle-90));
        needleBaseX = (int) ((diameter - (knobRadius*2)) * TrigUtil.cosDeg(angle-90));
        needleBaseY = (int) ((diameter - (knobRadius*2)) * TrigUtil.sinDeg(angle-90));

        // With 5 colours (sweep 36), progress 100 gives index 2 and 180 gives 5, which equals the
        // length and is clamped to 4. Progress at or above sweep × (length + 1), or at or below
        // −sweep, indexes outside the array.
        int index = progress / sectorSweep;
        if (progress / sectorSweep == sectorColors.length) {
            index = sectorColors.length - 1;
        }
        pointerPaint.setColor(sectorColors[index]);
        currentColor = sectorColors[index];
    }

    /**
     * Takes effect at the next setProgress; a sweep of 0 makes that call divide by zero.
     */
    public void setSectorSweep(int sec) {
        this.sectorSweep = sec;
    }

    /**
     * Rerunning setProgress moves the knob and needle base to the new distance; invalidateSelf
     * then asks any attached callback to redraw.
     */
    public void setDiameter(int length) {
        this.diameter = length;
        setProgress(progress);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
