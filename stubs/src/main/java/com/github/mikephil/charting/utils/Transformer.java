// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), written from its callers in this app.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Maps data values (x, y) to pixels inside the content rectangle. */
public class Transformer {
    protected ViewPortHandler mViewPortHandler;
    protected float mXMin;
    protected float mXRange = 1f;
    protected float mYMin;
    protected float mYRange = 1f;
    protected boolean mInverted;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mXRange = deltaX == 0f ? 1f : deltaX;
        mYMin = yChartMin;
        mYRange = deltaY == 0f ? 1f : deltaY;
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public float xToPixel(float x) {
        return mViewPortHandler.contentLeft() + (x - mXMin) / mXRange * mViewPortHandler.contentWidth();
    }

    public float yToPixel(float y) {
        float f = (y - mYMin) / mYRange;
        if (mInverted) {
            f = 1f - f;
        }
        return mViewPortHandler.contentBottom() - f * mViewPortHandler.contentHeight();
    }

    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xToPixel(pts[i]);
            pts[i + 1] = yToPixel(pts[i + 1]);
        }
    }

    public void rectValueToPixel(RectF r) {
        float left = xToPixel(r.left), right = xToPixel(r.right);
        float top = yToPixel(r.top), bottom = yToPixel(r.bottom);
        r.set(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
    }

    public MPPointD getPixelForValues(float x, float y) {
        return MPPointD.getInstance(xToPixel(x), yToPixel(y));
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        double vx = mXMin + (x - mViewPortHandler.contentLeft()) / Math.max(1f, mViewPortHandler.contentWidth()) * mXRange;
        float f = (mViewPortHandler.contentBottom() - y) / Math.max(1f, mViewPortHandler.contentHeight());
        if (mInverted) {
            f = 1f - f;
        }
        return MPPointD.getInstance(vx, mYMin + f * mYRange);
    }
}
