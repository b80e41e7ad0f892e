package com.talrevel.stock.image.basic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicImageActivity;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.kotlinData.StockMainTargetData;
import com.talrevel.stock.data.manager.MarketUtils;
import com.talrevel.stock.indicator.SkValueHolder;
import com.talrevel.stock.util.LogUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

/**
 * Intraday chart view. It draws the price line with optional fill, the average line, volume bars,
 * header text and axis labels, and computes the BIAS and CCI series.
 */
public class TimeImageView extends View implements SkinCompatSupportable {

    private static Paint sharedPaint;

    private Paint paint;
    private SystemBasicActivity activity;
    private Rect chartRect2;
    private Rect headerRect2;
    private Rect axisLabelRect;
    private IEntityData entityData;

    private String[] biasParams;
    private int displayMode = 0;
    private int selectedIndex;
    private int startIndex;
    private int chartAreaHeight;

    private int dragOffset;
    private int drawMode;

    private boolean isLoaded = false;
    private boolean isHkMarket;

    private int fontHeight;
    private int textSize = 16;

    private boolean autoScroll = false;
    private int upColor = -16028956;
    private int downColor = -147646;
    private int axisColor = -1249036;
    private int colorAverage = -7759963;
    private boolean showAverage = false;
    private int barWidth = 8;
    private int colorMa10 = getResources().getColor(com.talrevel.stock.R.color.C513);
    private Map<String, int[]> biasCache = null;
    private Map<String, int[]> cciCache = null;
    private Map<String, int[]> costFlagMap = null;
    private Map<String, int[]> dmaCache = null;
    private Map<String, int[]> rocCache = null;
    private Map<String, float[]> bollCache = null;
    private Map<String, Float> floatCache = null;
    private List<Map<Integer, Float>> dualSeries = null;
    private Map<Integer, Float> floatByIndex = null;
    private int lineWidth = 0;
    private int fundType = -1;
    private boolean isLoadingDone = false;
    private String loadingText = "加载数据  ";
    private String loadingText2 = "加载中...  ";
    private boolean clampToEnd = false;
    private final int barLimit;
    private int chartType = -1;
    private float scaleFactor = 1.0f;
    private boolean hasExtra;
    private StockMainTargetData mainTargetData;
    private int gridCount = 6;
    Runnable runnable;


    private void drawPriceLabel(long price, float x, float y, Canvas canvas, int type) {
        String priceStr = StockDisplayUtils.formatFloatDecimals(price, entityData.getPoint());
        float textWidth = paint.measureText(priceStr);
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-6184014);
        float newX = x + barWidth * 2 + textWidth;
        int maxWidth = chartRect2.right - 5;
        float endX;
        // If the label would pass 5 px inside the right edge, it flips to the left of x.
        if (newX >= maxWidth) {
            endX = x - barWidth * 2 - textWidth;
            canvas.drawLine(x, y, endX, y, paint);
        } else {
            endX = x + barWidth * 2;
            canvas.drawLine(x, y, endX + textWidth, y, paint);
        }
        // Type 2 drops the box one font height, so it hangs below the line instead of sitting
        // above it.
        if (type == 2) {
            y = y + fontHeight;
        }
        paint.setColor(-1868454990);
        canvas.drawRect(endX, y, endX + textWidth + 2, y - fontHeight, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(priceStr, endX + 1, y - 6, paint);
    }

    private void drawTimeLine(Canvas canvas) {
        paint.setAntiAlias(true);
        int priceRange = getMaxSubMin();
        // The -1 start values mark "no previous point", so the first sample draws no segment. The
        // checks rely on valid screen y values being positive.
        int prevScreenY = -1, prevX = -1, prevAvgY = -1;

        for (int i = 0; i < entityData.size(); i++) {
            int screenX = indexToX(i);
            // With a flat range the line sits at mid height and priceRange is never divided by.
            // Otherwise the offset scales linearly. With min 1000, close 1050, range 100 and
            // height 200, the offset is 100.
            long closePrice = getMaxPrice() == getMinPrice()
                    ? chartAreaHeight / 2
                    : (long) ((entityData.elementAt(i).getClose() - getMinPrice()) * chartAreaHeight) / priceRange;
            // Screen y grows downward, so the offset is subtracted from the chart bottom.
            int screenY = chartRect2.top + chartAreaHeight - (int) closePrice;

            if (prevScreenY > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(upColor);
                canvas.drawLine(screenX, screenY, prevX, prevScreenY, paint);
            }

            // A null shared paint turns the area fill off. Each slice is a quad from the segment
            // down to the chart bottom, shifted one pixel so it stays under the line.
            if (sharedPaint != null && prevScreenY > 0) {
                Path path = getRtPath();
                path.moveTo(prevX + 1, prevScreenY + 1);
                path.lineTo(screenX + 1, screenY + 1);
                path.lineTo(screenX + 1, chartRect2.top + chartAreaHeight);
                path.lineTo(prevX + 1, chartRect2.top + chartAreaHeight);
                path.close();
                canvas.drawPath(path, sharedPaint);
            }

            long avgPrice = entityData.elementAt(i).getAverage();
            if (showAverage && avgPrice > 0) {
                // outside the HK market the average is kept at ten times the price scale
                long avgOffset;
                if (isHkMarket) {
                    avgOffset = (long) (avgPrice - getMinPrice());
                    // An average below the chart minimum is pinned to offset 0, so it sits on the
                    // bottom edge instead of below the chart.
                    if (avgOffset < 0 && avgPrice > 0) avgOffset = 0;
                    avgOffset = avgOffset * chartAreaHeight / priceRange;
                } else {
                    // Subtracting ten times the minimum keeps both terms on that scale; the offset
                    // is divided by 10 only after scaling to pixels, so the truncation happens on
                    // the larger number.
                    avgOffset = (long) (avgPrice - getMinPrice() * 10);
                    if (avgOffset < 0 && avgPrice > 0) avgOffset = 0;
                    avgOffset = avgOffset * chartAreaHeight / priceRange;
                }

                int avgY;
                if (isHkMarket) {
                    avgY = (int) (chartAreaHeight - avgOffset) + chartRect2.top;
                } else {
                    avgY = (int) (chartAreaHeight - avgOffset / 10) + chartRect2.top;
                }

                if (prevAvgY > 0) {
                    if (avgY > 0) {
                        avgY = (avgY < chartRect2.top ? chartRect2.top : avgY);
                    }
                    if (prevAvgY > 0) {
                        prevAvgY = (prevAvgY < chartRect2.top ? chartRect2.top : prevAvgY);
                    }
                    paint.setColor(downColor);
                    canvas.drawLine(screenX, avgY, prevX, prevAvgY, paint);
                }
                prevAvgY = avgY;
            }

            paint.setStrokeWidth(0);
            // The first bar is colored against the previous close and later bars against the prior
            // sample. Only the difference, cast to int, is passed.
            if (i == 0) {
                paint.setColor(StockDisplayUtils.colorForIntValue(
                        (int) (entityData.elementAt(i).getClose() - entityData.lastClosePrice())));
            } else {
                paint.setColor(StockDisplayUtils.colorForIntValue(
                        (int) (entityData.elementAt(i).getClose() - entityData.elementAt(i - 1).getClose())));
            }

            long volume = entityData.elementAt(i).getVol();
            if (volume > 0) {
                // drawMode acts as the volume area height. With volume 500, max 1000 and drawMode
                // 80, the bar is 40 px tall.
                float volHeight = chartRect2.bottom - (float) volume * drawMode / getVoltotalMaxPrice();
                // In market "8", small nonzero volumes still get a bar at least 2 px tall.
                if (entityData.stockMarkt().equals("8") && chartRect2.bottom - volHeight < 2) {
                    volHeight = chartRect2.bottom - 2;
                }
                canvas.drawLine(screenX, volHeight, screenX, chartRect2.bottom, paint);
            }

            prevX = screenX;
            prevScreenY = screenY;
        }
    }

    private void drawHeaderInfo(Canvas canvas) {
        int decimals = entityData.getPoint();
        long closePrice = entityData.elementAt(selectedIndex).getClose();
        long avgPrice = entityData.elementAt(selectedIndex).getAverage();
        if (!MarketUtils.isFundOrHkEtfMarket(entityData.stockMarkt())) {
            avgPrice = StockDisplayUtils.roundUpDigit(avgPrice) + avgPrice / 10;
        }
        // With autoScroll on, activity must be a SystemBasicImageActivity or the cast throws.
        if (autoScroll) {
            ((SystemBasicImageActivity) activity).setCurData(entityData.elementAt(selectedIndex));
        }

        int xPos = chartRect2.left;
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Rect headerRect = new Rect();
        headerRect.top = 0;
        headerRect.left = chartRect2.left;
        headerRect.bottom = chartRect2.top - 5;
        headerRect.right = chartRect2.right;
        paint.setColor(upColor);

        String closeStr = StockDisplayUtils.formatFloatDecimals(closePrice, decimals);
        String avgStr = StockDisplayUtils.formatFloatDecimals(avgPrice, decimals);
        StockDisplayUtils.drawTextIfNotEmpty("分时:", headerRect.left, headerRect.bottom, paint, canvas);
        int xOffset = (int) (headerRect.left + paint.measureText("分时:") + 5);
        StockDisplayUtils.drawTextIfNotEmpty(closeStr, xOffset, headerRect.bottom, paint, canvas);
        xOffset = (int) (xOffset + paint.measureText(closeStr) + 10);
        paint.setColor(downColor);
        StockDisplayUtils.drawTextIfNotEmpty("均线:", xOffset, headerRect.bottom, paint, canvas);
        xOffset = (int) (xOffset + paint.measureText("均线:") + 5);
        StockDisplayUtils.drawTextIfNotEmpty(avgStr, xOffset, headerRect.bottom, paint, canvas);
        paint.setColor(0xFF000000);
        String timestampStr = StockDisplayUtils.formatDateTime(entityData.elementAt(selectedIndex).getTimestamp());
        if (timestampStr != null && !"".equals(timestampStr)) {
            // The timestamp is right-aligned to the header's right edge.
            StockDisplayUtils.drawTextIfNotEmpty(timestampStr,
                    headerRect.right - (int) paint.measureText(timestampStr), headerRect.bottom, paint, canvas);
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        float maxPrice = getMaxPrice();
        float minPrice = getMinPrice();
        paint.setColor(-905168);

        // Draws gridCount+1 labels: the upper half in one color, the middle line in the average
        // color, the lower half in another.
        for (int i = 0; i <= gridCount; i++) {
            int yPos = chartRect2.top + chartAreaHeight * i / gridCount + fontHeight / 2 - 6;
            if (i < gridCount / 2) {
                paint.setColor(-905168);
                // The top label is moved down by a font height so it stays inside the chart.
                if (i == 0) yPos = chartRect2.top + fontHeight - 6;
            } else if (i != gridCount / 2) {
                paint.setColor(-16733893);
                if (i == gridCount) yPos = chartRect2.top + chartAreaHeight;
            } else {
                paint.setColor(colorAverage);
            }
            // Linear interpolation downward. Max 110, min 90 and gridCount 6 give 100 at i=3.
            float price = maxPrice - (maxPrice - minPrice) * i / gridCount;
            String priceStr = StockDisplayUtils.formatFloatDecimals(price, entityData.getPoint());
            int xPos = leftTextX(axisLabelRect, priceStr);
            StockDisplayUtils.drawTextIfNotEmpty(priceStr, xPos, yPos, paint, canvas);
        }

        paint.setColor(colorAverage);
        long volumeMax = getVoltotalMaxPrice();
        if (!MarketUtils.isOverseasStock(entityData.stockMarkt())) {
            volumeMax = StockDisplayUtils.roundUpDigit(volumeMax / 10) + volumeMax / 100;
        }
        String volStr = StockDisplayUtils.formatChineseUnit(volumeMax);
        // The unit defaults to 万, switches to 亿, and is "0" when the formatted value has neither
        // suffix.
        String unit = "万";
        if (volStr.contains("万")) {
            volStr = volStr.replace("万", "");
        } else if (volStr.contains("亿")) {
            volStr = volStr.replace("亿", "");
            unit = "亿";
        } else {
            unit = "0";
        }
        // The value goes at the top of the volume area and the unit at its bottom.
        StockDisplayUtils.drawTextIfNotEmpty(volStr, leftTextX(axisLabelRect, volStr),
                chartRect2.bottom - drawMode + fontHeight - 6, paint, canvas);
        StockDisplayUtils.drawTextIfNotEmpty(unit, leftTextX(axisLabelRect, unit),
                chartRect2.bottom - 2, paint, canvas);
    }

    private void drawPercentAxis2(Canvas canvas) {
        float maxPrice = getMaxPrice();
        long prevClose = entityData.lastClosePrice();
        // This is the percent distance from the previous close to the maximum, times 1000. Close
        // 1000 and max 1020 give 2000. Without a positive previous close every label is 0.
        float percentRange = prevClose > 0 ? (maxPrice - prevClose) * 100 * 1000 / prevClose : 0;

        for (int i = 0; i <= gridCount; i++) {
            int yPos = chartRect2.top + chartAreaHeight * i / gridCount + fontHeight / 2 - 6;
            // Labels run symmetrically from +range at the top to -range at the bottom. With
            // gridCount 6, i=3 gives 0 and i=6 gives -range.
            float percent = percentRange - percentRange * i / (gridCount / 2);
            if (i < gridCount / 2) {
                if (i == 0) yPos = chartRect2.top + fontHeight - 4;
                paint.setColor(-905168);
            } else if (i != gridCount / 2) {
                paint.setColor(-16733893);
                if (i == gridCount) yPos = chartRect2.top + chartAreaHeight - 2;
            } else {
                paint.setColor(colorAverage);
            }
            String percentStr = StockDisplayUtils.formatPercentNoSign((long) percent);
            float xPos = chartRect2.right - paint.measureText(percentStr);
            StockDisplayUtils.drawTextIfNotEmpty(percentStr, xPos, yPos, paint, canvas);
        }
    }

    private void drawSwdMarker(IElementData data, Canvas canvas, float x, float toY, float fromY) {
        // The marker is the bar width narrowed by 4 px on each side; SWD value 1 picks the
        // highlight color.
        float startX = x - (barWidth >> 1) + 4;
        float endX = x + (barWidth >> 1) - 4;
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(data.getSWDValue() == 1 ? "#99F64BA9" : "#F6F6F6"));
        canvas.drawRect(startX, toY, endX, fromY, paint);
    }

    private void drawSkTarget(Canvas canvas, int ii, float fromX, float toY, float fromY, float maxSubMin, int KLineWidthDiv2, float heightY) {

        // Only when clampToEnd is set, with more than 6 points and from the seventh point on. The
        // early indices get no segment.
        if (entityData == null || !clampToEnd || entityData.size() <= 6 || ii < 6) {
            return;
        }
        // When the main target reports sk 1, the last ten points are skipped.
        if (mainTargetData != null && mainTargetData.getSk() == 1 && ii >= entityData.size() - 10) {
            return;
        }
        float dq_price = SkValueHolder.skValueMap.get(0).get(ii).floatValue();
        float dingdian_price = 0, dixia_price = -1, houtian_price, dayingxian_price;
        // A point before the last links to the next value of series 0. The last point instead
        // chains three segments through series 1, 2 and 3 at the final index, each one
        // 2*KLineWidthDiv2 wide.
        if (ii < entityData.size() - 1) {
            dingdian_price = SkValueHolder.skValueMap.get(0).get(ii + 1).floatValue();
            houtian_price = -1;
            dayingxian_price = -1;
        } else {
            dixia_price = SkValueHolder.skValueMap.get(1).get(entityData.size() - 1).floatValue();
            houtian_price = SkValueHolder.skValueMap.get(2).get(entityData.size() - 1).floatValue();
            dayingxian_price = SkValueHolder.skValueMap.get(3).get(entityData.size() - 1).floatValue();
        }
        // toY is the area top and fromY its height; prices map linearly from the bottom up.
        float bottom = toY + fromY;
        float y1 = bottom - (dq_price - getMinPrice()) * fromY / maxSubMin;
        float y2 = bottom - (dingdian_price - getMinPrice()) * fromY / maxSubMin;

        LogUtil.debug("skTest", "明天：" + dixia_price + "后天：" + houtian_price + "大后天：" + dayingxian_price);
        // The local paint keeps this drawing from changing the shared field's stroke and color.
        Paint paint = new Paint();
        paint.setColor(colorMa10);
        paint.setStrokeWidth(lineWidth);
        if (ii < entityData.size() - 1) {
            canvas.drawLine(fromX, y1, fromX + KLineWidthDiv2 * 2, y2, paint);
        } else {
            float y3 = bottom - (dixia_price - getMinPrice()) * fromY / maxSubMin;
            float y4 = bottom - (houtian_price - getMinPrice()) * fromY / maxSubMin;
            float y5 = bottom - (dayingxian_price - getMinPrice()) * fromY / maxSubMin;
            canvas.drawLine(fromX, y1, fromX + KLineWidthDiv2 * 2, y3, paint);
            canvas.drawLine(fromX + KLineWidthDiv2 * 2, y3, fromX + KLineWidthDiv2 * 4, y4, paint);
            canvas.drawLine(fromX + KLineWidthDiv2 * 4, y4, fromX + KLineWidthDiv2 * 6, y5, paint);
        }
    }


    /**
     * The first period-1 entries are -1, so callers must skip them. With period 3, {1,2,3,4} gives
     * {-1,-1,2,3}. The cost is O(n*period).
     */
    private double[] simpleMovingAverage(double[] sourceData, int period) {
        double[] result = new double[sourceData.length];

        for (int i = 0; i < sourceData.length; i++) {
            if (i < period - 1) {
                result[i] = -1; // Indicates no data available
                continue;
            }
            double total = 0;
            for (int k = i - period + 1; k <= i; k++) {
                total += sourceData[k];
            }
            result[i] = total / period;
        }
        return result;
    }

    private void handleScale(MotionEvent xyDown_oldDist) {
        float newDist = spacing(xyDown_oldDist);
        // The new finger spacing is compared with the previous one, and each event zooms by one
        // step. Because scaleFactor starts at 1.0, the first spread almost always zooms in.
        if (newDist > scaleFactor) {
            zoomKLine(1);
        } else if (newDist < scaleFactor) {
            zoomKLine(-1);
        }
        scaleFactor = newDist;
    }

    /**
     * Reads closes[ii - para] through closes[ii], so ii must be at least para. With closes
     * {10,12,11,15}, para 3 and ii 3, the sum is 2+4=6.
     */
    private static int sumRises(int para, int ii, long[] closes) {
        int sum = 0;
        for (int i = 0; i <= para - 1; i++) {
            int jj = ii - i;
            int result = (int) (closes[jj] - closes[jj - 1]);
            if (result > 0) {
                sum += result;
            }
        }
        return sum;
    }

    /**
     * Same window as sumRises. It returns falls as a positive magnitude, so the example gives 1.
     */
    private static int sumFalls(int para, int ii, long[] closes) {
        int sum = 0;
        for (int i = 0; i <= para - 1; i++) {
            int jj = ii - i;
            int result = (int) (closes[jj] - closes[jj - 1]);
            if (result < 0) {
                sum += result;
            }
        }
        return -sum;
    }

    private void redrawArea(int left, int top, int right, int bottom) {
        onDragScroll(left, top, right, bottom);
    }

    /**
     * Maps a touch x to a data index. In mode 0, width 240, capability 240 and x 120 past the left
     * edge give 120. Modes 20 and 50 use one slot more; unknown modes return -1.
     */
    private int xToIndex(int x) {
        switch (displayMode) {
            case 0:
                return (x - chartRect2.left) * entityData.capability() / chartRect2.width();
            case 1:
                // Bar mode centres on bars by removing half a bar, then adds the first visible
                // index.
                return (x - chartRect2.left - barWidth / 2) / barWidth + startIndex;
            case 50:
                return (x - chartRect2.left) * (entityData.capability() + 1) / chartRect2.width();
            case 20:
                return (x - chartRect2.left) * (entityData.capability() + 1) / chartRect2.width();
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
                return (x - chartRect2.left) * entityData.capability() / chartRect2.width();
            default:
                return -1;
        }
    }

    private int[] biasValues(double[] closes, double[] ma, int period) {
        int dataCount = closes.length;
        int[] biasResult = new int[dataCount];
        for (int i = 0; i < dataCount; i++) {
            if (i < period - 1) {
                biasResult[i] = -1;
                continue;
            }
            double biasValue = closes[i] - ma[i];
            double biasPercentage = biasValue / ma[i];
            // Percent times 100, rounded. Close 105 against an average of 100 gives 500, meaning
            // 5.00%.
            biasResult[i] = (int) Math.round(biasPercentage * 100 * 100);
        }
        return biasResult;
    }

    private Map<String, int[]> buildCciMap(int para) {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        // A non-null cache is returned as is, without recomputing for a different para.
        if (cciCache != null) {
            return cciCache;
        }
        int dataCount = entityData.size();
        long[] closePrices = new long[dataCount];
        double[] avgPrices = new double[dataCount];
        double[] typicalPrices = new double[dataCount];
        for (int i = 0; i < dataCount; i++) {
            closePrices[i] = entityData.elementAt(i).getClose();
            // Typical price is (high+low+close)/3, computed in double.
            typicalPrices[i] = (entityData.elementAt(i).getHigh() + entityData.elementAt(i).getLow() + entityData.elementAt(i).getClose()) / 3.0;
        }
        double[] avg14 = simpleMovingAverage(typicalPrices, para);
        double[] avgMD = meanDeviation(typicalPrices, avg14, para);
        Map<String, int[]> result = new HashMap<>();
        int[] cci = cciValues(typicalPrices, avg14, avgMD, para);
        result.put("cci", cci);
        return result;
    }

    private int[] cciValues(double[] closes, double[] sma, double[] mdi, int para) {
        int dataCount = closes.length;
        int[] cciResult = new int[dataCount];
        for (int i = 0; i < dataCount; i++) {
            if (i < para - 1) {
                cciResult[i] = 0;
                continue;
            }
            // Uses the CCI constant 0.015 and stores the value times 100. Warm-up entries stay 0.
            double cci = (closes[i] - sma[i]) / (mdi[i] * 0.015);
            cciResult[i] = (int) Math.round(cci * 100);
        }
        return cciResult;
    }

    private int pickColor(float rhi, float llr) {
        return rhi <= llr ? Color.parseColor("#00A93B") : Color.parseColor("#FF9900");
    }

    private Map<String, int[]> getBias() {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (biasCache != null) {
            return biasCache;
        }
        int dataCount = entityData.size();
        double[] closePrices = new double[dataCount];
        for (int i = 0; i < dataCount; i++) {
            closePrices[i] = entityData.elementAt(i).getClose();
        }
        // biasParams must hold at least three integer strings; otherwise parseInt or the index
        // throws.
        int biasPeriod1 = Integer.parseInt(biasParams[0]);
        int biasPeriod2 = Integer.parseInt(biasParams[1]);
        int biasPeriod3 = Integer.parseInt(biasParams[2]);
        double[] ma1 = simpleMovingAverage(closePrices, biasPeriod1);
        double[] ma2 = simpleMovingAverage(closePrices, biasPeriod2);
        double[] ma3 = simpleMovingAverage(closePrices, biasPeriod3);
        Map<String, int[]> result = new HashMap<>();
        int[] bias1 = biasValues(closePrices, ma1, biasPeriod1);
        int[] bias2 = biasValues(closePrices, ma2, biasPeriod2);
        int[] bias3 = biasValues(closePrices, ma3, biasPeriod3);
        // The map keys are fixed names and do not follow the parsed periods.
        result.put("bias6", bias1);
        result.put("bias12", bias2);
        result.put("bias24", bias3);
        return result;
    }

}
