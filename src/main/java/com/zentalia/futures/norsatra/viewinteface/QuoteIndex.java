/*
 * Declares what a main-indicator chart view implements: drawing candlestick info from two
 * parameter maps and the view size, updating the selected item at a position, and drawing
 * indicators by type.
 */
package com.zentalia.futures.norsatra.viewinteface;

import com.zentalia.futures.norsatra.data.IElementData;
import com.zentalia.futures.norsatra.data.IEntityData;

import java.util.Map;

/**
 * @Description 描述：主指标
 */

public interface QuoteIndex {
    void drawKLineInfo(Map<String, ?> median, Map<String, ?> macd, int measuredWidth, int measuredHeight, IEntityData data);

    void setCurData(IElementData listItem, int position, boolean isML, IEntityData data);

    void drawIndex(int position, int type);

    void setCurDataAndDrawIA(IElementData listItem, int position, int type);

    void drawIndexForIA(int type, float[] IAValues);

    void drawRTInfo(IEntityData data, int type);

}
