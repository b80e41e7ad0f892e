package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Paint;

/**
 * A text mark on a chart that shows a y value; the listener formats the value and may restyle the
 * paint before it is drawn.
 */
public class ShapeMarkText extends ShapeText {

    public interface OnCoordinateChangedListener {
        /** Text shown for the y value. */
        String onValueYChanged(float value);

        /** Called with the paint just before the value text is drawn. */
        void onValueYPainted(float value, Paint paint);
    }

    protected OnCoordinateChangedListener mCoordinateChangedListener = null;

    public ShapeMarkText(Context context) {
        super(context);
    }

    public void setOnCoordinateChangedListener(OnCoordinateChangedListener listener) {
        mCoordinateChangedListener = listener;
    }
}
