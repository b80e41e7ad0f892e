package com.norsatra.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.norsatra.base.listener.IndexLineDrawer;
import com.norsatra.base.listener.QuoteDataListener;
import com.norsatra.base.quote.QuoteData;
import com.norsatra.base.quote.QuoteElement;
import com.norsatra.base.settings.QuoteFormatter;

import java.util.Map;

/**
 * The layer over the chart: the crosshair at the point the user holds (with its time under it),
 * and a line of the header indicator values at that point ("MA5 12.34 ..."). The
 * QuoteDataListener gets the point while the crosshair shows and cancelInfoData when it goes.
 */
public class IndexView extends View implements IndexLineDrawer {
    private static final int LINE_COLOR = 0xFF666666;
    private static final int TEXT_COLOR = 0xFF2A4159;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect imageRect;
    private int textSize = 24;
    private QuoteDataListener quoteInfo;
    private int indexX = -1;
    private int indexY = -1;
    private boolean horizontal;
    private String klDescription;
    private String indexTime;
    private String targetText;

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

    public void setQuoteInfo(QuoteDataListener quoteInfo) {
        this.quoteInfo = quoteInfo;
    }

    /** Hides the crosshair and the values. */
    public void clear() {
        drawIndex(-1, -1);
        targetText = null;
        invalidate();
    }

    @Override
    public void drawIndex(int x, int y) {
        boolean wasShown = indexX >= 0;
        indexX = x;
        indexY = y;
        if (x < 0) {
            indexTime = null;
            if (wasShown && quoteInfo != null) {
                quoteInfo.cancelInfoData();
            }
        }
        invalidate();
    }

    @Override
    public void setCurData(QuoteElement element, int drawType, QuoteData quoteData) {
        if (quoteInfo != null && element != null) {
            quoteInfo.setCurData(element, drawType, quoteData);
        }
    }

    @Override
    public void updateQuoteData(QuoteData quoteData, int indexPosi, int drawType) {
        QuoteElement element = quoteData == null || indexPosi < 0 ? null : quoteData.elementAt(indexPosi);
        indexTime = element == null ? null : element.getTimestamp();
        invalidate();
    }

    @Override
    public void updateTargetData(Map<String, ?> mainData, Map<String, ?> indicatorData, int indexPosi, int drawType,
            QuoteData quoteData) {
        StringBuilder sb = new StringBuilder();
        if (klDescription != null) {
            sb.append(klDescription);
        }
        if (mainData != null && quoteData != null) {
            for (Map.Entry<String, ?> entry : mainData.entrySet()) {
                Long value = valueAt(entry.getValue(), indexPosi);
                if (value != null) {
                    sb.append(sb.length() > 0 ? "  " : "").append(entry.getKey()).append(' ')
                            .append(QuoteFormatter.formatDecimal(value, quoteData.getPoint()));
                }
            }
        }
        targetText = sb.length() == 0 ? null : sb.toString();
        invalidate();
    }

    /** The value of an int[] or long[] series at position (the last one when past its end). */
    private static Long valueAt(Object series, int position) {
        if (series instanceof int[] && ((int[]) series).length > 0) {
            int[] values = (int[]) series;
            return (long) values[Math.max(0, Math.min(position, values.length - 1))];
        }
        if (series instanceof long[] && ((long[]) series).length > 0) {
            long[] values = (long[]) series;
            return values[Math.max(0, Math.min(position, values.length - 1))];
        }
        return null;
    }

    @Override
    public void setHorizontalBoo(boolean horizontal) {
        this.horizontal = horizontal;
    }

    @Override
    public void setKlDescription(String description) {
        this.klDescription = description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageRect == null) {
            return;
        }
        paint.setTextSize(textSize);
        if (targetText != null) {
            paint.setColor(TEXT_COLOR);
            canvas.drawText(targetText, imageRect.left + 2, imageRect.top - paint.getFontMetrics().ascent, paint);
        }
        if (indexX < 0) {
            return;
        }
        paint.setColor(LINE_COLOR);
        paint.setStrokeWidth(1f);
        canvas.drawLine(indexX, imageRect.top, indexX, imageRect.bottom, paint);
        if (horizontal && indexY >= imageRect.top && indexY <= imageRect.bottom) {
            canvas.drawLine(imageRect.left, indexY, imageRect.right, indexY, paint);
        }
        if (indexTime != null) {
            float width = paint.measureText(indexTime);
            float left = Math.max(imageRect.left, Math.min(indexX - width / 2, imageRect.right - width));
            canvas.drawText(indexTime, left, imageRect.bottom - paint.getFontMetrics().ascent, paint);
        }
    }
}
