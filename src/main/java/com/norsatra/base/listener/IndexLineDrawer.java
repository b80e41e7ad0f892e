package com.norsatra.base.listener;

import com.norsatra.base.quote.QuoteData;
import com.norsatra.base.quote.QuoteElement;

import java.util.Map;

/**
 * What the chart tells the index (crosshair) view: the touched position, the point there, and the
 * indicator series to label.
 */
public interface IndexLineDrawer {

    /** The crosshair at (x, y); a negative x hides it. */
    void drawIndex(int x, int y);

    void setCurData(QuoteElement element, int drawType, QuoteData quoteData);

    void updateQuoteData(QuoteData quoteData, int indexPosi, int drawType);

    /** The header (moving averages / bands) and footer indicator series; either may be null. */
    void updateTargetData(Map<String, ?> mainData, Map<String, ?> indicatorData, int indexPosi, int drawType,
            QuoteData quoteData);

    /** Landscape: the crosshair also gets its horizontal line. */
    void setHorizontalBoo(boolean horizontal);

    /** The K-line period text put before the indicator values. */
    void setKlDescription(String description);
}
