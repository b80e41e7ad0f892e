package com.gallenia.libs.chart.layers;

import android.content.Context;

/**
 * A line chart: a StickLayer drawing its values as a line.
 */
public class LineLayer extends StickLayer<LineLayer.LineAtom> {

    /** One point of the line. */
    public static class LineAtom extends StickLayer.StickAtom {
        public LineAtom() {
        }

        public LineAtom(float value) {
            mValue = value;
        }

        @Override
        public float getValue() {
            return mValue;
        }

        @Override
        public float getMaxValue() {
            return mValue;
        }

        @Override
        public float getMinValue() {
            return mValue;
        }
    }

    public LineLayer(Context context) {
        super(context);
        setStickMode("line");
    }
}
