package com.norsatra.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * The grid and time labels behind the quote chart: the chart library's grid view
 * (com.norrira.base.view.WaterLineView) under the names this library's chart manager uses.
 * With no series given, the time-sharing grid leaves out the extended-session labels.
 */
public class WaterLineView extends com.norrira.base.view.WaterLineView {

    public WaterLineView(Context context) {
        super(context);
    }

    public WaterLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutRects(Rect leftRect, Rect rightRect, Rect indexRect, Rect imageRect) {
        setRects(leftRect, rightRect, indexRect, imageRect);
    }

    public void setDrawType(int drawType) {
        setChartType(drawType, null);
    }

    /** Drops the chart type: only the background is drawn until the next setDrawType. */
    public void clear() {
        reset();
    }
}
