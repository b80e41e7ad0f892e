package com.gallenia.libs.chart.layers;

import android.content.Context;

/**
 * A column (bar) chart: a StickLayer drawing its values as columns.
 */
public class ColumnarLayer extends StickLayer<ColumnarLayer.ColumnarAtom> {

    /** One column. */
    public static class ColumnarAtom extends StickLayer.StickAtom {
        public ColumnarAtom() {
            mIsFill = true;
        }

        public ColumnarAtom(float value) {
            this();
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

    public ColumnarLayer(Context context) {
        super(context);
        setStickMode("columnar");
    }
}
