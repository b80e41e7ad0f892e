package com.norrira.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.norrira.base.chart.MarketInfo;
import com.norrira.base.chart.OptionPickerDialog;
import com.norrira.base.listener.StockChangeListener;
import com.norrira.base.util.StockColorUtils;

/**
 * The crosshair over the chart: a vertical line at the point the user holds, with the point's
 * time under it. The StockChangeListener gets the point (setCurData) while it is shown and
 * cancelInfoData when it goes.
 */
public class IndexView extends View {
    private static final int LINE_COLOR = 0xFF666666;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect imageRect;
    private int textSize = 24;
    private StockChangeListener quoteInfo;
    private boolean showing;
    private float indexX;
    private String indexTime;

    public IndexView(Context context) {
        super(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageRect(Rect imageRect) {
        this.imageRect = imageRect;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setQuoteInfo(StockChangeListener quoteInfo) {
        this.quoteInfo = quoteInfo;
    }

    /** Shows the crosshair at x for the given point and hands the point to the listener. */
    void showIndex(float x, OptionPickerDialog element, int drawType, MarketInfo data) {
        showing = true;
        indexX = x;
        indexTime = element.getTimestamp();
        invalidate();
        if (quoteInfo != null) {
            quoteInfo.setCurData(element, drawType, data);
        }
    }

    /** Hides the crosshair; the listener hears it when one was shown. */
    public void clearIndex() {
        boolean wasShowing = showing;
        showing = false;
        indexTime = null;
        invalidate();
        if (wasShowing && quoteInfo != null) {
            quoteInfo.cancelInfoData();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showing || imageRect == null) {
            return;
        }
        paint.setColor(LINE_COLOR);
        paint.setStrokeWidth(1f);
        canvas.drawLine(indexX, imageRect.top, indexX, imageRect.bottom, paint);
        if (!StockColorUtils.isNullOrEmpty(indexTime)) {
            paint.setTextSize(textSize);
            float width = paint.measureText(indexTime);
            float left = Math.max(imageRect.left, Math.min(indexX - width / 2, imageRect.right - width));
            StockColorUtils.drawText(indexTime, left, imageRect.bottom + StockColorUtils.getFontHeight(paint), paint, canvas);
        }
    }
}
