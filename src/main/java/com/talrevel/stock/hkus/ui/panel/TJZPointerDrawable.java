/*
 * Draws a gauge needle around the canvas origin: a hub disc, a tapered body bounded by two
 * mirrored circular arcs, a line and a small end knob, all tinted by a risk color picked from the
 * progress. The constructor sets the pixel sizes and derives arcWidth, the body length, from the
 * same arc geometry at progress 0. setProgress recomputes every point and the Path that draw()
 * reads, so it must run before the first draw and again after a size or segment change; setLength
 * calls it itself.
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

public class TJZPointerDrawable extends Drawable {

    public static final String TAG = TJZPointerDrawable.class.getSimpleName();

    private Paint borderPaint;
    private Paint ringPaint;
    private Paint pointerPaint;
    private Paint bluePaint;
    private Paint greenPaint;
    private Paint blueStrokePaint;
    private Paint redPaint;

    /**
     * Pixel values of the dp constants below: 90dp ring circle, 9dp center dot, 15dp hub, 3dp knob
     * and 119dp base length; the statics are set at class initialization, before any instance
     * field.
     */
    private int ringRadius = radius;
    private int centerRadius = innerRadius;
    private int hubRadius = outerRadius;
    private int knobSize = knobRadius;
    private int baseLength = lengthOffset;

    private int size;
    /**
     * 半圆盘中每段弧形的角度
     */
    private int segmentAngle;

    /**
     * 计算中心镜像坐标位置
     */
    private int pivotX;
    private int pivotY;
    private int pivot2X;
    private int pivot2Y;
    /**
     * 小圆的中心坐标
     */
    private int knobX;
    private int knobY;
    /**
     * 指针开始绘制坐标
     */
    private int lineStartX;
    private int lineStartY;
    /**
     * 指针结束坐标
     */
    private float tipX;
    private float tipY;

    private RectF outerArcRect = new RectF();
    private RectF innerArcRect = new RectF();

    private int outerX;
    private int outerY;
    private int innerX;
    private int innerY;

    private int progress;
    private int angle;

    private float arcWidth;

    private int[] riskColors;

    private int midX;
    private int midY;

    private Context context;
    private Path path = new Path();
    private int radiusGap;

    private static final int outerRadius = DisplayUtil.dpToPx(15.0F);
    private static final int innerRadius = DisplayUtil.dpToPx(9.0F);
    private static final int radius = DisplayUtil.dpToPx(90.0F);
    private static final int knobRadius = DisplayUtil.dpToPx(3.0F);
    private static final int lengthOffset = DisplayUtil.dpToPx(119.0F);
    private int color;

    public TJZPointerDrawable(Context context) {

        this.context = context;

        riskColors = context.getResources().getIntArray(R.array.tjz_risk_array);
        // The 180 degrees are split evenly by integer division: 6 colors give 30 per segment, 7
        // give 25.
        segmentAngle = 180 / riskColors.length;

        // 75dp in pixels: each 90dp arc circle has its center this far from the hub, so its
        // nearest point to the origin is exactly hubRadius away.
        radiusGap = ringRadius - hubRadius;

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(DisplayUtil.dpToPx(1.0F));
            borderPaint.setColor(Color.BLACK);
        }

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            ringPaint.setColor(StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.C9 : R.color.C9_night));
        }

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            pointerPaint.setColor(Color.RED);
        }

        bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            bluePaint.setColor(Color.BLUE);
        }

        greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            greenPaint.setColor(Color.GREEN);
        }

        blueStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            blueStrokePaint.setColor(Color.BLUE);
            blueStrokePaint.setStyle(Paint.Style.STROKE);
            blueStrokePaint.setStrokeWidth(1);
        }

        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            redPaint.setColor(Color.RED);
        }


        int x1, y1;
        int x2, y2;

        //计算两个圆心及其中点
        x1 = (int) (radiusGap * TrigUtil.cosDeg(270 + 15));
        y1 = (int) (radiusGap * TrigUtil.sinDeg(270 + 15));
        x2 = (int) (radiusGap * TrigUtil.cosDeg(270 + 180 - 15));
        y2 = (int) (radiusGap * TrigUtil.sinDeg(270 + 180 - 15));

        // distance is the chord between the centers and r its half; a is the ring radius scaled by
        // 1 − t² plus twice the 1px stroke width.
        double distance = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

        double r = distance / 2;

        double t = r / ringRadius;

        double a = (int) (ringRadius * (1 - t * t));

        a += blueStrokePaint.getStrokeWidth() * 2;

        // Stepping r from the first center toward 90 degrees lands on the chord's midpoint; x2/y2
        // is then reused for a point at distance a along 180 degrees.
        int midPointX = (int) (r * TrigUtil.cosDeg(270 + 180) + x1);
        int midPointY = (int) (r * TrigUtil.sinDeg(270 + 180) + y1);

        x2 = (int) (a * TrigUtil.cosDeg(270 + 180 + 90));
        y2 = (int) (a * TrigUtil.sinDeg(270 + 180 + 90));

        int k;
        k = (midPointY - y2) / (midPointX - x2);
        int b = k * x2 - y2 + y1;

        // Solves the quadratic for where the line through those two points (slope k, offset b)
        // meets a ringRadius circle, taking the minus root; arcY follows from the line equation.
        double arcX = x1 + k * (double) b;
        arcX = arcX - Math.sqrt((ringRadius * ringRadius - x1 * x1 - (double) b * b) * (k * k + 1) + arcX * arcX);
        float arcEndX = (float) (arcX / (k * k + 1));
        float arcY = k * (arcEndX - x2) + y2;

        float dx = arcEndX - midPointX;
        float dy = arcY - midPointY;
        // Distance from the chord midpoint to that crossing; setProgress uses it as the length
        // from the midpoint to the tip.
        arcWidth = (float) Math.sqrt(dx * dx + dy * dy);

        // Reach from hub to the knob's outer edge: knob diameter plus base length plus arcWidth.
        size = (int) (knobSize * 2 + baseLength + arcWidth);
    }

    public int getColor() {
        return color;
    }

    public int getKnobRadius() {
        return knobSize;
    }

    /**
     * Sets size without arcWidth (2 × 3dp + 119dp, about 125dp) and returns it; positions move
     * only at the next setProgress.
     */
    public int computeSize() {
        size = knobSize * 2 + baseLength;
        return size;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Layers, in order: hub disc half a pixel larger than hubRadius, needle body, the 9dp
        // center dot in the ring color on top of both, then knob and line.
        canvas.drawCircle(0, 0, hubRadius + 0.5f, pointerPaint);
        canvas.drawPath(path, pointerPaint);
        canvas.drawCircle(0, 0, centerRadius, ringPaint);
        canvas.drawCircle(knobX, knobY, knobSize, pointerPaint);
        canvas.drawLine(lineStartX, lineStartY, tipX, tipY, pointerPaint);
    }

    /**
     * A null shader is ignored and the previous one kept; a set shader fills pointerPaint instead
     * of the risk color.
     */
    public void setShader(Shader shader) {
        if (shader != null)
            pointerPaint.setShader(shader);
    }

    public void setProgress(int progress) {

        this.progress = progress;

        // Offset from 270, e.g. progress 90 gives angle 360.
        angle = progress + 180 + 90;
        // The two arc centers sit radiusGap out at angle + 15 and angle + 165, mirror images
        // across angle + 90, which makes the body symmetric.
        pivotX = (int) (radiusGap * TrigUtil.cosDeg((angle + 15)));
        pivotY = (int) (radiusGap * TrigUtil.sinDeg((angle + 15)));

        pivot2X = (int) (radiusGap * TrigUtil.cosDeg((angle + 180 - 15)));
        pivot2Y = (int) (radiusGap * TrigUtil.sinDeg((angle + 180 - 15)));

        // Each point is ringRadius back from its center toward the hub, netting 75dp − 90dp =
        // −15dp, so both base corners lie on the hub rim.
        outerX = (int) (ringRadius * TrigUtil.cosDeg(angle + 15 + 180) + pivotX);
        outerY = (int) (ringRadius * TrigUtil.sinDeg(angle + 15 + 180) + pivotY);

        innerX = (int) (ringRadius * TrigUtil.cosDeg(angle + 180 - 15 + 180) + pivot2X);
        innerY = (int) (ringRadius * TrigUtil.sinDeg(angle + 180 - 15 + 180) + pivot2Y);

        int d = (int) Math.sqrt((pivotX - pivot2X) * (pivotX - pivot2X) + (pivotY - pivot2Y) * (pivotY - pivot2Y));

        d /= 2;

        midX = (int) (d * TrigUtil.cosDeg(angle + 180) + pivotX);
        midY = (int) (d * TrigUtil.sinDeg(angle + 180) + pivotY);

        // The tip is arcWidth beyond the chord midpoint along angle + 270, the same direction as
        // angle − 90 used for the knob.
        tipX = (float) (midX + arcWidth * TrigUtil.cosDeg(angle + 180 + 90));
        tipY = (float) (midY + arcWidth * TrigUtil.sinDeg(angle + 180 + 90));

        outerArcRect.left = pivotX - ringRadius;
        outerArcRect.right = pivotX + ringRadius;
        outerArcRect.top = pivotY - ringRadius;
        outerArcRect.bottom = pivotY + ringRadius;

        innerArcRect.left = pivot2X - ringRadius;
        innerArcRect.right = pivot2X + ringRadius;
        innerArcRect.top = pivot2Y - ringRadius;
        innerArcRect.bottom = pivot2Y + ringRadius;

        // Outline: tip, arc on the first circle from angle − 150 sweeping −15 degrees, straight
        // edge to innerX/innerY, mirrored arc from angle − 15, close; arcTo joins each arc start
        // to the current point with a line.
        path.reset();
        path.moveTo(tipX, tipY);
        path.arcTo(outerArcRect, angle - 180 + 30, -15);
        path.lineTo(innerX, innerY);
        path.arcTo(innerArcRect, angle - 15, -15);
        path.close();

        // Knob center at size − knobSize so its outer edge reaches size; the line starts one knob
        // diameter in, at the knob's inner edge, and runs to the tip.
        knobX = (int) ((size - knobSize) * TrigUtil.cosDeg(angle - 90));
        knobY = (int) ((size - knobSize) * TrigUtil.sinDeg(angle - 90));

        lineStartX = (int) ((size - knobSize * 2) * TrigUtil.cosDeg(angle - 90));
        lineStartY = (int) ((size - knobSize * 2) * TrigUtil.sinDeg(angle - 90));

        // With 6 colors, progress 45 gives index 1; progress 180 gives 6 and is clamped to the
        // last color, 5.
        int i = progress / segmentAngle;
        if (progress / segmentAngle == riskColors.length)
            i = riskColors.length - 1;
        pointerPaint.setColor(riskColors[i]);
        color=riskColors[i];
    }

    /**
     * pointerPaint keeps its color until the next setProgress.
     */
    public void setSegmentAngle(int segmentAngle) {
        this.segmentAngle = segmentAngle;
    }

    public void setLength(int length) {
        size = length;
        setProgress(progress);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    /**
     * setAlpha and setColorFilter leave the paints unchanged.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
