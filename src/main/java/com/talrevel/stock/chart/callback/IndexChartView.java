/*
 * Contract for a chart view controlled from outside. It covers state flags (touch, moving,
 * loading, horizontal mode), hit tests on x/y coordinates for the plot area, the axis and the four
 * edges, and drawing calls for tooltips, candles, index lines, single items and popups.
 * postDelayedTask lets the caller hand a Runnable to a given Handler.
 */
package com.talrevel.stock.chart.callback;

import android.os.Handler;

import com.talrevel.stock.data.entity.FzzjPopDrawData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;

import java.util.List;
import java.util.Map;

public interface IndexChartView {

    void setTouch(boolean isTouch);

    void setMoving(boolean isMove);

    void setLoading(boolean isLoading);


    void postDelayedTask(Handler handler, Runnable runnable);


    boolean isTouchInside(int x, int y);

    boolean isTouchOnAxis(int x, int y);

    boolean isHitLeft(int x, int y);
    boolean isHitRight(int x, int y);
    boolean isHitTop(int x, int y);
    boolean isHitBottom(int x, int y);

    void setKlDescription(String desc);


    void setHorizontalBoo(boolean isHorizontal);


    void drawTooltip(Map<String, ?> itemData, List<Map<String, ?>> data, int i, int y, IEntityData entityData);
    void drawCandles(IEntityData entityData, int x, int y);
    void drawIndex(int longitute, int latitude);
    void onItemDraw(IElementData item, int index, IEntityData entityData);

    void drawPopups(List<FzzjPopDrawData> data, FzzjPopDrawData selectedValueInfo);


}
