/*
 * Draws one of three line charts on a custom Android View, chosen by chartMode: 0 for an emotion
 * score chart, 1 for a two-line earnings chart, and 2 for an intraday chart that lays emotion
 * scores over CSI300 prices. The setters store the data lists and the value range, set chartMode
 * and call invalidate. onDraw then paints the grid, the axis labels, the line with its area fill
 * and the bottom date or time labels for the active mode. Touches go through the GestureDetector
 * callbacks and onTouchEvent into positionToIndex, which fills selectedIndex, hasSelection and
 * touchX; the next draw turns these into the crosshair, the highlighted point and the tooltip.
 * Plot bounds come from AppEnvironment's screen width and a 150dp height, set in initPaints and
 * moved by the mode 1 and mode 2 setters to make room for their labels.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.EmotionDetailsData;
import com.talrevel.stock.data.entity.EmotionDetailsHs300Data;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.LogUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements OnGestureListener so the GestureDetector built in initPaints calls back into this
 * view's onDown, onScroll, onLongPress and the other gesture methods.
 */
public class EmotionLineChart extends View implements GestureDetector.OnGestureListener {
    private Context context;
    private int textColor = Color.parseColor("#2a4159");
    private int axisColor = Color.parseColor("#2a4159");
    private int gridColor = Color.parseColor("#e8e8e8");
    private int axisLabelColor = Color.parseColor("#8997a5");
    private int primaryColor = Color.parseColor("#bc29e3");
    /**
     * parseColor reads eight hex digits as AARRGGBB, so the leading 14 is an alpha of 20 out of
     * 255 and keeps the area under the line faint.
     */
    private int areaColor = Color.parseColor("#14bc2be3");
    private int earnLineColor = Color.parseColor("#bc29e3");
    private int grayColor = Color.parseColor("#919eab");
    private int crosshairColor = Color.parseColor("#d9d9d9");
    /**
     * Both sizes are computed once in initPaints from AppEnvironment values, not taken from the
     * view's laid-out size, and every plot bound below is derived from them.
     */
    private int viewWidth;
    private int viewHeight;

    // 图表内容的绘制区域
    private float plotLeft = 0f;
    /**
     * plotTop leaves space above the plot for the tooltip row; plotBottom leaves space below it
     * for the date or time labels.
     */
    private float plotTop = 0f;
    private float plotBottom = 0f;
    /**
     * plotStartX is given the same value as plotLeft wherever plotLeft is set, but touch mapping,
     * touchX clamping and label centering read plotStartX while the drawing code reads plotLeft.
     */
    private float plotStartX = 0f;
    private float plotRight = 0f;
    /**
     * plotHeight is plotBottom minus plotTop; every y mapping measures down from plotTop within
     * this height.
     */
    private float plotHeight = 0f;
    private float plotWidth = 0f;

    /**
     * Holds the x and y of the last data point, written inside the draw loops and read afterwards
     * to place the latest-mood bubble and the end marker.
     */
    private float[] lastPointPosition;
    List<EmotionDetailsData.ScoreData> scoreDataList;
    List<EmotionDetailsData.EarnData> earnDataList;
    GestureDetector gestureDetector;
    private Paint labelPaint;
    private Paint rightLabelPaint;
    private Paint axisTextPaint;
    private Paint gridPaint;
    private Paint mainLinePaint;
    private Paint earnLinePaint;
    private Paint grayLinePaint;
    private Paint borderPaint;
    private Paint whitePaint;
    private Paint violetFillPaint;
    private Paint grayFillPaint;
    private Paint tooltipPaint;
    private Paint crosshairPaint;
    private Paint areaPaint;
    private Paint tooltipTextPaint;
    private Path path;
    /**
     * The value range shared by modes 1 and 2: setEarnData or setScoreAndEarnData store it for
     * mode 1 and drawPercentAxis widens it in place; setDayDataList fills it from
     * computePriceRange for mode 2.
     */
    private double minValue;
    private double maxValue;
    private double csi300PreClose; // 沪深300前收盘价

    List<EmotionDetailsHs300Data.Emotion> emotionDataList;
    List<EmotionDetailsHs300Data.CSI300> csi300DataList;

    private int chartMode=0;//==0 表示情绪简图图表绘制，==1 表示收益图表绘制 ，==2 表示沪深300图表绘制

    /**
     * Set to -1 by clearSelection; the drawing code treats a selection as valid only when
     * hasSelection is true and the index lies inside the active list.
     */
    private int selectedIndex=0;
    private boolean hasSelection= false;// 当前是否显示选中点的信息
    /**
     * The finger's x in view pixels; updateTouchX keeps it at or right of plotStartX, and
     * drawHs300Chart can pull it back to the last data point.
     */
    private float touchX=0f;
    /**
     * Set true at the end of onLongPress and cleared by the other gesture callbacks and by
     * finger-up.
     */
    boolean longPressed=false;
    /**
     * Each of the three constructors calls initPaints, so the paints, the gesture detector and the
     * plot bounds exist whichever constructor layout inflation uses.
     */
    public EmotionLineChart(Context context) {
        super(context);
        this.context=context;
        initPaints();
    }
    public EmotionLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initPaints();
    }

    public EmotionLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initPaints();
    }

    /**
     * 根据手势的滚动位置，计算当前选中数据点的索引，手势触摸位置处于第几个点
     */
    private int positionToIndex(float x, int totalLen) {
        // In mode 2 the x axis has a fixed 240 slots no matter how many points have arrived, so
        // the caller's count is replaced to match drawHs300Chart's horizontal step.
        if (chartMode == 2) {
            totalLen = 240;
        }
        // Maps the offset from plotStartX proportionally onto the count: with plotStartX 40,
        // plotWidth 300 and 30 points, x 190 gives 150*30/300 = 15. The int cast truncates toward
        // zero, so x 35 gives -0.5 and becomes 0, while points further left give negative indexes.
        return (int) ((x - plotStartX) * totalLen / plotWidth);
    }
    /**
     * Clears both the index and the flag, then redraws so the crosshair, tooltip and highlighted
     * point disappear on the next frame.
     */
    private void clearSelection() {
        selectedIndex = -1;
        hasSelection = false;
        invalidate();
    }
    /**
     * 折线左中右的日期
     */
    private void drawDateLabels(Canvas canvas) {

        // Mode 2 shows clock times from drawTimeLabels instead of dates.
        if (chartMode == 2) {
            return;
        }
        float[] xyTextSize;
        String dateLeftStr = "";
        String dateMiddleStr = "";
        String dateRightStr = "";

        if (chartMode == 0) {
            // The middle label uses index (len-1)/2, so 30 points give index 14; a single point
            // gives the same date in all three places.
            int len = scoreDataList.size();
            dateLeftStr = formatDate(scoreDataList.get(0).getEmotionTime());
            dateMiddleStr = formatDate(scoreDataList.get((len - 1) / 2).getEmotionTime());
            dateRightStr = formatDate(scoreDataList.get(len - 1).getEmotionTime());
        } else if (chartMode == 1) {
            int len = earnDataList.size();
            dateLeftStr = formatDate(earnDataList.get(0).getDate());
            dateMiddleStr = formatDate(earnDataList.get((len - 1) / 2).getDate());
            dateRightStr = formatDate(earnDataList.get(len - 1).getDate());
        }
        // measureTextSize also sets axisTextPaint's text size to 10sp as a side effect, and its
        // second value is half the line height, not the full height.
        xyTextSize = measureTextSize(dateLeftStr, sp2px(10), axisTextPaint);
        float dateLeftStrWidth = axisTextPaint.measureText(dateLeftStr);
        float dateMiddleStrWidth = axisTextPaint.measureText(dateMiddleStr);
        float dateRightStrWidth = axisTextPaint.measureText(dateRightStr);
        // Halving the half-height puts the baseline one quarter of a line height above the bottom
        // of the view, below plotBottom.
        float topPaddingTemp = viewHeight - xyTextSize[1] / 2;
        canvas.drawText(dateLeftStr, plotLeft, topPaddingTemp, axisTextPaint);
        // The middle date is centered on the midpoint of plotStartX and plotRight, and the right
        // date is right-aligned to plotRight so it stays inside the plot.
        canvas.drawText(dateMiddleStr, (plotStartX + plotRight) / 2 - dateMiddleStrWidth / 2, topPaddingTemp, axisTextPaint);
        canvas.drawText(dateRightStr, plotRight - dateRightStrWidth, topPaddingTemp, axisTextPaint);
    }
    /**
     * 折线左中右的时间
     */
    private void drawTimeLabels(Canvas canvas) {

        if (chartMode != 2) {
            return;
        }
        float[] xyTextSize;
        // Five fixed time labels; the center one joins two times because the axis runs straight on
        // from the first to the second without a gap.
        String[] timeStrings = new String[]{"09:30", "10:30", "11:30/13:00", "14:00", "15:00"};
        xyTextSize = measureTextSize(timeStrings[0], sp2px(10), axisTextPaint);
        float[] timeStringsLength = new float[5];
        timeStringsLength[0] = axisTextPaint.measureText(timeStrings[0]);
        timeStringsLength[1] = axisTextPaint.measureText(timeStrings[1]);
        timeStringsLength[2] = axisTextPaint.measureText(timeStrings[2]);
        timeStringsLength[3] = axisTextPaint.measureText(timeStrings[3]);
        timeStringsLength[4] = axisTextPaint.measureText(timeStrings[4]);
        float topPaddingTemp = viewHeight - xyTextSize[1] / 2;
        canvas.drawText(timeStrings[0], plotLeft, topPaddingTemp, axisTextPaint);

        // The center label sits at the midpoint, and the second and fourth labels at the quarter
        // points: with plotStartX 40 and plotRight 340, these are 190, 115 and 265.
        float leftPlotStartTemp = (plotStartX + plotRight) / 2;
        canvas.drawText(timeStrings[2], leftPlotStartTemp - timeStringsLength[2] / 2, topPaddingTemp, axisTextPaint);
        canvas.drawText(timeStrings[1], (plotStartX + leftPlotStartTemp) / 2 - timeStringsLength[1] / 2, topPaddingTemp, axisTextPaint);
        canvas.drawText(timeStrings[3], (plotRight + leftPlotStartTemp) / 2 - timeStringsLength[3] / 2, topPaddingTemp, axisTextPaint);
        canvas.drawText(timeStrings[4], plotRight - timeStringsLength[4], topPaddingTemp, axisTextPaint);
    }

    /**
     *绘制上下边框和虚线
     */
    private void drawGrid(Canvas canvas) {
        // 绘制顶部边框
        canvas.drawLine(plotLeft, plotTop, plotLeft + plotWidth,plotTop + dp2px(1), gridPaint);

        // 绘制底部边框
        canvas.drawLine(plotLeft, plotTop + plotHeight, plotLeft + plotWidth,
                plotTop + plotHeight , gridPaint);

        // 按图表类型确定分隔数
        int lineNum = 5;
        // The band count matches each mode's axis labels: 6 bands for drawScoreAxisLabels'
        // plotHeight/6 spacing, 4 for drawPercentAxis' tickNum, and 5 for drawHs300AxisLabels'
        // plotHeight/5.
        if (chartMode == 0) {
            lineNum = 6;
        } else if (chartMode == 1) {
            lineNum = 4;
        } else {
            lineNum = 5;
        }
        // 绘制虚线
        float lineStep = plotHeight / lineNum;
        // Draws lineNum-1 inner dashed lines, because the solid borders cover the top and the
        // bottom; mode 0 gets five lines at plotTop plus 1/6 through 5/6 of plotHeight.
        for (int i = 0; i < lineNum - 1; i++) {
            float y = plotTop + lineStep * (i + 1);
            drawDashedLine(plotLeft, y, plotLeft + plotWidth, y, canvas, gridColor);
        }
    }

    /**
     * Hands out one shared Path, reset on each call, so each caller must draw its path before
     * asking for another; the last-slice code only calls it again after the first drawPath.
     */
    private Path getPath () {
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        return path;
    }
    /**
     *绘制情绪简图图表和面积区域
     */
    private void drawScoreChart(Canvas canvas) {
        if (CommonUtils.isListEmpty(scoreDataList)) {
            return;
        }

        float index = plotLeft;
        // 计算线条，面积图的坐标
        float columnWidth = plotWidth / scoreDataList.size();
        // Scores from 0 to 100 use 5/6 of the plot height, so a score of 100 lands at plotTop +
        // plotHeight/6, level with the "100" label; with plotHeight 120 the step is 1, and a score
        // of 60 sits at plotTop + 60.
        float heightStep = plotHeight * 5 / 6 / 100f;
        float prevX = index;
        // These start values only seed the first slice: at i = 0, prevX equals x, so the first
        // area polygon has no width.
        float prevY = plotHeight * 5 / 6;
        for (int i = 0; i < scoreDataList.size(); i++) {
            EmotionDetailsData.ScoreData data = scoreDataList.get(i);
            float x = plotLeft + columnWidth * i;
            float x2 = plotLeft + columnWidth * (i + 1);
            float y = plotHeight - data.getEmotionValue() * heightStep + plotTop;
            // y2 is the next point's y, so each segment joins consecutive points; the last point
            // gets a flat segment out to x2.
            float y2 = i < scoreDataList.size() - 1 ? plotHeight
                    - scoreDataList.get(i + 1).getEmotionValue() * heightStep + plotTop : y;

            mainLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawLine(x, y, x2, y2, mainLinePaint);
            // Records the last point for the bubble and the end marker drawn after the loop.
            if (i == scoreDataList.size() - 1) {
                lastPointPosition = new float[2];
                lastPointPosition[0] = x;
                lastPointPosition[1] = y;
            }

            // 绘制面积区域
            Path path = getPath();
            // Each slice fills the area under the segment from the previous point down to the plot
            // bottom; the top edge starts one pixel lower at the previous point.
            path.moveTo(prevX, prevY + 1);
            path.lineTo(x, y);
            path.lineTo(x, plotHeight + plotTop);
            path.lineTo(prevX, plotHeight + plotTop);
            path.close();
            canvas.drawPath(path, areaPaint);

            // The loop's slices reach only the last point's x, so the strip from x to x2 under the
            // flat last segment gets its own fill, using a new Paint of the same area color.
            if (i == scoreDataList.size() - 1) {
                Paint areaPaintnew = new Paint();
                areaPaintnew.setStyle(Paint.Style.FILL);
                areaPaintnew.setStrokeWidth(dp2px(1));
                areaPaintnew.setColor(areaColor);

                Path path1 = getPath();
                path1.moveTo(x, y + 1);
                path1.lineTo(x2, y);
                path1.lineTo(x2, plotHeight + plotTop);
                path1.lineTo(x, plotHeight + plotTop);
                path1.close();
                canvas.drawPath(path1, areaPaintnew);
            }
            prevX = x;
            prevY = y;

        }

        // The white_dot bitmap is kept here for the up-crossing marker in the selection branch
        // below.
        Bitmap bitmap;
        Bitmap bitmapTemp = ((BitmapDrawable) (getContext().getResources().getDrawable(R.drawable.white_dot)))
                .getBitmap();
        bitmap = bitmapTemp;
        // With no valid selection in mode 0, a mood bubble is drawn above the latest point;
        // otherwise the selected point is highlighted and a tooltip is drawn.
        if (selectedIndex < 0 || !hasSelection || selectedIndex >= scoreDataList.size() || chartMode != 0) {
            //最新情绪：获取最新的绘制区域的这个区域里最后一个值，==点的值
            EmotionDetailsData.ScoreData currentEmotion = scoreDataList.get(scoreDataList.size() - 1);
            if (currentEmotion != null) {
                Bitmap btimapTemp = null;
                // The bubble is chosen by the same score bands as formatEmotionLabel (0–34, 35–49,
                // 50–64, 65–79), and every other value, including negatives, takes the last
                // branch.
                if (currentEmotion.getEmotionValue() >= 0 && currentEmotion.getEmotionValue() <= 34) {
                    btimapTemp = ((BitmapDrawable) (getContext().getResources().getDrawable(R.drawable.diluo)))
                            .getBitmap();
                } else if (35 <= currentEmotion.getEmotionValue() && currentEmotion.getEmotionValue() <= 49) {
                    btimapTemp = ((BitmapDrawable) (getContext().getResources().getDrawable(R.drawable.piankong)))
                            .getBitmap();
                } else if (50 <= currentEmotion.getEmotionValue() && currentEmotion.getEmotionValue() <= 64) {
                    btimapTemp = ((BitmapDrawable) (getContext().getResources().getDrawable(R.drawable.pingwen)))
                            .getBitmap();
                } else if (65 <= currentEmotion.getEmotionValue() && currentEmotion.getEmotionValue() <= 79) {
                    btimapTemp = ((BitmapDrawable) (getContext().getResources().getDrawable(R.drawable.pianduo)))
                            .getBitmap();
                } else {
                    btimapTemp = ((BitmapDrawable) (getContext().getResources().getDrawable(R.drawable.bubble)))
                            .getBitmap();
                }
                Bitmap tempBitmap = btimapTemp;
                // The bubble's bottom-right corner is placed at the last point, moved 26 pixels
                // further up so it clears the end marker.
                canvas.drawBitmap(tempBitmap, lastPointPosition[0] - tempBitmap.getWidth(), lastPointPosition[1] - tempBitmap.getHeight() - 26, mainLinePaint);
            }
        } else {
            //手指滑动，出现白点和数据标题，直至消失
            EmotionDetailsData.ScoreData currentEmotion = scoreDataList.get(selectedIndex);
            // The marker's y is the point's y raised by 2/5 of a column width, so the dot sits
            // slightly above the line.
            float x = plotLeft + columnWidth * selectedIndex;
            float y = plotHeight - scoreDataList.get(selectedIndex).getEmotionValue()
                    * heightStep - columnWidth * 4 / 5 / 2 + plotTop;
            Bitmap btimapTemp = null;
            Bitmap btimapTempTest = ((BitmapDrawable) (getContext().getResources().getDrawable(R.drawable.violet_dot)))
                    .getBitmap();
            // The white dot marks an upward crossing of 60, where the previous score is below 60
            // and this one is at least 60; every other case, including index 0, gets the violet
            // dot.
            if (selectedIndex > 0 && currentEmotion.getEmotionValue() >= 60) {
                if (scoreDataList.get(selectedIndex - 1).getEmotionValue() < 60) {
                    btimapTemp = bitmap;
                    canvas.drawBitmap(btimapTemp, x - btimapTemp.getWidth() / 2,
                            y - btimapTemp.getHeight() / 2, whitePaint);
                } else {
                    btimapTemp = btimapTempTest;
                    canvas.drawBitmap(btimapTemp, x - btimapTemp.getWidth() / 2,
                            y - btimapTemp.getHeight() / 2, violetFillPaint);
                }
            } else {
                btimapTemp = btimapTempTest;
                canvas.drawBitmap(btimapTemp, x - btimapTemp.getWidth() / 2,
                        y - btimapTemp.getHeight() / 2, violetFillPaint);
            }
            // The tooltip is centered on the finger's x (touchX), not on the column's x, and
            // drawScoreTooltip clamps it to the plot.
            drawScoreTooltip(touchX, currentEmotion, canvas);
        }

        // 绘制最后一个点
        Bitmap bitmapLastPoint = ((BitmapDrawable) (getContext().getResources().getDrawable(R.drawable.emotion_point1)))
                .getBitmap();
        // Drawn last so the end marker sits above the line, the fill and any bubble.
        canvas.drawBitmap(bitmapLastPoint, lastPointPosition[0] - bitmapLastPoint.getWidth() / 2,
                lastPointPosition[1] - bitmapLastPoint.getHeight() / 2, mainLinePaint);
    }
    /**
     *绘制沪深300
     */
    private void drawHs300Chart(Canvas canvas) {

        if (CommonUtils.isListEmpty(emotionDataList)) {
            return;
        }
        //均分一天数据显示240个数据，
        float heightStep = plotWidth / 240;
        // Returns {max, min}, which sets the vertical scale for the scores.
        int[] maxMinNum = getEmotionScoreRange(emotionDataList);
        int updownValue = 100;
        // The list was checked non-empty above, so maxMinNum is never null here. The fallback
        // of 100 applies only when all scores are equal.
        if (maxMinNum != null && maxMinNum[0] != maxMinNum[1]) {
            // Scores are stretched so the day's minimum sits on the bottom edge and the maximum on
            // the top: 40 to 70 gives a range of 30 and fdValue = plotHeight/30.
            updownValue = maxMinNum[0] - maxMinNum[1];//情绪分数范围
        }

        float prevX = plotLeft;
        //根据当前图表内容的高度plotHeight和最大值&最小值的PointF UpDownValue，计算出放缩fdValue
        float fdValue = plotHeight / updownValue;
        //遍历emotionDataList.size()
        float prevY = plotHeight;
        for (int i = 0; i < emotionDataList.size(); i++) {
            EmotionDetailsHs300Data.Emotion data = emotionDataList.get(i);
            float x = plotLeft + heightStep * i;
            float x2 = plotLeft + heightStep * (i + 1);
            // Shifts each score by the minimum before scaling; for range 40–70 and plotHeight 120,
            // a score of 55 sits at plotTop + 60.
            float y = plotHeight - (data.getEmotionScore()-maxMinNum[1]) * fdValue + plotTop;
            float y2 = i < emotionDataList.size() - 1 ? plotHeight - (emotionDataList.get(i + 1).getEmotionScore()- maxMinNum[1]) * fdValue + plotTop : y;

            mainLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawLine(x, y, x2, y2, mainLinePaint);

            if (i == emotionDataList.size() - 1) {
                lastPointPosition = new float[2];
                lastPointPosition[0] = x;
                lastPointPosition[1] = y;
            }
            // 绘制面积区域
            Path path = getPath();
            path.moveTo(prevX, prevY + 1);
            path.lineTo(x, y);
            path.lineTo(x,plotHeight + plotTop);
            path.lineTo(prevX,plotHeight + plotTop);
            path.close();
            canvas.drawPath(path, areaPaint);
            if (i == emotionDataList.size() - 1) {
                Paint areaPaintnew = new Paint();
                areaPaintnew.setStyle(Paint.Style.FILL);
                areaPaintnew.setStrokeWidth(dp2px(1));
                areaPaintnew.setColor(areaColor);

                Path path1 = getPath();
                path1.moveTo(x, y + 1);
                path1.lineTo(x2, y);
                path1.lineTo(x2, plotHeight + plotTop);
                path1.lineTo(x, plotHeight + plotTop);
                path1.close();
                canvas.drawPath(path1, areaPaintnew);
            }
            prevX = x;
            prevY = y;
        }
        // The selection overlay for mode 2: crosshair lines, a score box on the left edge, a price
        // box on the right edge and a dot on the line.
        if (selectedIndex >= 0 && hasSelection && selectedIndex < emotionDataList.size() && chartMode == 2) {

            float selectedEmotionY = plotHeight - (emotionDataList.get(selectedIndex).getEmotionScore() - maxMinNum[1]) * fdValue + plotTop;
            String emotionVale = String.valueOf(emotionDataList.get(selectedIndex).getEmotionScore());
            String csiPrice;
            // If the CSI300 list has fewer entries than the emotion list, the box falls back to
            // the last CSI300 price.
            if (csi300DataList.size() - 1 >= selectedIndex) {
                double selectedCsi300Price = csi300DataList.get(selectedIndex).getPrice();
                csiPrice = String.valueOf(csi300DataList.get(selectedIndex).getPrice());
            } else {
                double selectedCsi300Price = csi300DataList.get(csi300DataList.size() - 1).getPrice();
                csiPrice = String.valueOf(csi300DataList.get(csi300DataList.size() - 1).getPrice());
            }

            // After the loop prevX is the last point's x, so the crosshair and dot stop there;
            // this also writes the clamped value back into the touchX field.
            float selectedIndexTemp = prevX;
            if (touchX >= selectedIndexTemp) {
                touchX = selectedIndexTemp;
            }

            // The vertical line runs at touchX and the horizontal line at the selected score's
            // height, across the whole plot.
            canvas.drawLine(touchX, plotTop + 1, touchX + 1, plotTop + plotHeight, crosshairPaint);
            canvas.drawLine(plotLeft, selectedEmotionY, plotRight, selectedEmotionY, crosshairPaint);

            // The box around the score is the text width plus 20 pixels and the half line height
            // plus 10 pixels above and below, vertically centered on the horizontal crosshair.
            canvas.drawRect(plotLeft, selectedEmotionY - measureTextSize(emotionVale, sp2px(9), tooltipPaint)[1] / 2 - 10,
                    plotLeft + tooltipPaint.measureText(emotionVale) + 20, selectedEmotionY + measureTextSize(emotionVale, sp2px(9), tooltipPaint)[1] / 2 + 10, violetFillPaint);
            canvas.drawText(emotionVale, plotLeft + 10, selectedEmotionY + measureTextSize(emotionVale, sp2px(9), tooltipPaint)[1] / 2, tooltipTextPaint);

            // The price box mirrors the score box but is right-aligned to plotRight and filled
            // gray.
            canvas.drawRect(plotRight - 20 - tooltipPaint.measureText(csiPrice), selectedEmotionY - measureTextSize(csiPrice, sp2px(9), tooltipPaint)[1] / 2 - 10,
                    plotRight, selectedEmotionY + measureTextSize(csiPrice, sp2px(9), tooltipPaint)[1] / 2 + 10, grayFillPaint);
            canvas.drawText(csiPrice, plotRight - 10 - tooltipPaint.measureText(csiPrice), selectedEmotionY + measureTextSize(csiPrice, sp2px(9), tooltipPaint)[1] / 2, tooltipTextPaint);

            Bitmap btimapTempTest = ((BitmapDrawable) (getContext().getResources().getDrawable(R.drawable.violet_dot)))
                    .getBitmap();
            // The dot is centered on touchX, not on the selected index's x.
            canvas.drawBitmap(btimapTempTest, touchX - btimapTempTest.getWidth() / 2,
                    selectedEmotionY - btimapTempTest.getHeight() / 2, violetFillPaint);
        }
    }
    /**
     *绘制收益图表
     */
    private void drawEarnChart(Canvas canvas) {

        if (CommonUtils.isListEmpty(earnDataList)) {
            return;
        }
        // Horizontal step per point; the last segment ends at plotLeft + plotWidth.
        float heightStep = plotWidth / earnDataList.size();
        // onDraw calls drawPercentAxis first, and it has already rounded minValue and maxValue
        // outward, so the line and the labels share one scale: with -10 to 20 and plotHeight 120
        // there are 4 pixels per percent, and a value of 5 sits at plotTop + 60.
        float fdValue = (float) (plotHeight / (maxValue - minValue));
        float prevX = plotLeft;
        float prevY = plotHeight + plotTop;
        for (int i = 0; i < earnDataList.size(); i++) {
            EmotionDetailsData.EarnData data = earnDataList.get(i);
            float x = plotLeft + heightStep * i;
            float x2 = plotLeft + heightStep * (i + 1);
            // y belongs to getValue, drawn with earnLinePaint, and y2 to getValue1, drawn with
            // grayLinePaint.
            float y = (float) (plotHeight - (data.getValue() - minValue) * fdValue + plotTop);
            float y2 = (float) (plotHeight - (data.getValue1() - minValue) * fdValue + plotTop);
            // y22 and y12 take the next point's two values; for the last point they stay at that
            // point's own heights, giving flat final segments.
            float y12 = y2;
            float y22 = y;
            if (i < earnDataList.size() - 1) {
                float plotHeight2 = (float) (plotHeight - (earnDataList.get(i + 1).getValue() - minValue) * fdValue + plotTop);
                float plotHeight3 = (float) (plotHeight - (earnDataList.get(i + 1).getValue1() - minValue) * fdValue + plotTop);
                y22 = plotHeight2;
                y12 = plotHeight3;
            }
            earnLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawLine(x, y, x2, y22, earnLinePaint);
            grayLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawLine(x, y2, x2, y12, grayLinePaint);
            //情绪年曲线的右侧点
            if (i == earnDataList.size() - 1) {
                Bitmap bitmapLastPoint = ((BitmapDrawable) (getContext().getResources().getDrawable(R.drawable.emotion_point1)))
                        .getBitmap();
                float markerTop = y - bitmapLastPoint.getHeight() / 2;
                // Keeps the marker from being cut off at the top of the view when the last value
                // is at or near the maximum.
                if (markerTop < 0) markerTop = 0;
                canvas.drawBitmap(bitmapLastPoint, x - bitmapLastPoint.getWidth() / 2,
                        markerTop, mainLinePaint);
            }
            // 绘制面积区域
            Path path = getPath();
            // Only the getValue line gets an area fill; the getValue1 line is drawn as a plain
            // line.
            path.moveTo(prevX, prevY + 1);
            path.lineTo(x, y);
            path.lineTo(x, plotHeight + plotTop);
            path.lineTo(prevX, plotHeight + plotTop);
            path.close();
            canvas.drawPath(path, areaPaint);
            if (i == earnDataList.size() - 1) {
                Paint areaPaintnew = new Paint();
                areaPaintnew.setStyle(Paint.Style.FILL);
                areaPaintnew.setStrokeWidth(dp2px(1));
                areaPaintnew.setColor(areaColor);

                Path path1 = getPath();
                path1.moveTo(x, y + 1);
                path1.lineTo(x2, y);
                path1.lineTo(x2, plotHeight + plotTop);
                path1.lineTo(x, plotHeight + plotTop);
                path1.close();
                canvas.drawPath(path1, areaPaintnew);
            }
            prevX = x;
            prevY = y;

        }
        if (selectedIndex >= 0 && hasSelection && selectedIndex < earnDataList.size() && chartMode == 1) {

            //获取选择绘制点的数据
            EmotionDetailsData.EarnData currentEmotion = earnDataList.get(selectedIndex);
            float x = plotLeft + heightStep * selectedIndex;
            float y = (float) (plotHeight - (earnDataList.get(selectedIndex).getValue() - minValue)
                    * fdValue + plotTop);
            float y2 = (float) (plotHeight - (earnDataList.get(selectedIndex).getValue1() - minValue)
                    * fdValue + plotTop);
            // A dot with radius 10 whose center is above y 5 would be cut off at the top of the
            // view, so the center is moved down to 10.
            if (y < 5) {
                y = (float) 10.0;
            }
            if (y2 < 5) {
                y2 = (float) 10.0;
            }
            canvas.drawCircle(x, y, 10, violetFillPaint);
            canvas.drawCircle(x, y2, 10, grayFillPaint);

            // The tooltip is centered on the point's column x, not on touchX as in mode 0.
            drawEarnTooltip(x, currentEmotion, canvas);
        }
    }
    /**
     *绘制沪深300曲线
     */
    private void drawCsi300Line(Canvas canvas) {

        if (CommonUtils.isListEmpty(csi300DataList)) {
            return;
        }
        // The horizontal step is plotWidth/240 rounded to two decimals (300 gives 1.25), the same
        // slot count drawHs300Chart uses, so price and score points line up by index.
        double startLeft = plotLeft;
        //计算水平缩放值
        double heightStep = CommonUtils.divide(plotWidth, 240, 2);
        //根据当前图表内容的高度PointF，和最大值最小值PointFplotHeight， UpDownValue，计算出放缩值
        double fdValue = plotHeight / (maxValue - minValue);

        double startX, stopX, startY, stopY;
        //遍历csi300DataList.size()
        for (int i = 0; i < csi300DataList.size(); i++) {
            EmotionDetailsHs300Data.CSI300 data = csi300DataList.get(i);
            startX = startLeft + heightStep * i;
            stopX = startLeft + heightStep * (i + 1);
            // Prices use the symmetric range from computePriceRange, so the previous close sits at
            // mid-height.
            startY = plotHeight - (data.getPrice() - minValue) * fdValue + plotTop;
            if (i < csi300DataList.size() - 1) {
                stopY = plotHeight - (csi300DataList.get(i + 1).getPrice() - minValue) * fdValue + plotTop;
            } else {
                stopY = startY;
            }
            grayLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawLine((float) startX, (float) startY, (float) stopX, (float) stopY, grayLinePaint);
        }
    }
    /**
     *绘制沪深300的左侧label和右侧label值
     */
    private void drawHs300AxisLabels(Canvas canvas) {
        // These defaults remain only if getEmotionScoreRange returns null for an empty list.
        String[] strings = new String[]{"0", "20", "40", "60", "80", "100"};
        float[] labelLength = measureTextSize(strings[5], sp2px(10), labelPaint);
        // Five bands, matching drawGrid's mode 2 count and the five steps of the labels.
        float topPadding = plotHeight / 5f;
        //计算最大值，最小值
        int[] maxMinNum = getEmotionScoreRange(emotionDataList);
        // Left labels run from the day's minimum score to its maximum in five steps, matching the
        // scaling in drawHs300Chart.
        if (maxMinNum != null) {
            int stringIndex = 5;
            int updownValue = maxMinNum[0] - maxMinNum[1];//范围数组
            // Integer division truncates the step: min 40 and max 70 give step 6 and labels 40,
            // 46, 52, 58, 64, 70.
            int cofValue = updownValue/stringIndex;
            strings[0] = String.valueOf(maxMinNum[1]);
            strings[stringIndex] = String.valueOf(maxMinNum[0]);
            strings[1] = String.valueOf(maxMinNum[1] + cofValue);
            strings[2] = String.valueOf(maxMinNum[1] + cofValue*2);
            strings[3] = String.valueOf(maxMinNum[1] + cofValue*3);
            strings[4] = String.valueOf(maxMinNum[1] + cofValue*4);
        }
        // Labels are right-aligned to the width of "100" at 10sp; the top label's baseline is
        // moved down by the half-height so it sits inside the plot.
        canvas.drawText(strings[5], labelLength[0] - labelPaint.measureText(strings[5]), plotTop + measureTextSize("100", sp2px(10), labelPaint)[1]/ 2, labelPaint);
        canvas.drawText(strings[4], labelLength[0] - labelPaint.measureText(strings[4]), topPadding + plotTop + measureTextSize("80", sp2px(10), labelPaint)[1]/ 2, labelPaint);
        canvas.drawText(strings[3], labelLength[0] - labelPaint.measureText(strings[3]), topPadding*2 + plotTop + measureTextSize("60", sp2px(10), labelPaint)[1]/ 2, labelPaint);
        canvas.drawText(strings[2], labelLength[0] - labelPaint.measureText(strings[2]), topPadding*3 + plotTop + measureTextSize("40", sp2px(10), labelPaint)[1]/ 2, labelPaint);
        canvas.drawText(strings[1], labelLength[0] - labelPaint.measureText(strings[1]), topPadding*4 + plotTop + measureTextSize("20", sp2px(10), labelPaint)[1]/ 2, labelPaint);
        // The bottom label is moved up instead, so it stays above the plot's bottom edge.
        canvas.drawText(strings[0], labelLength[0] - labelPaint.measureText(strings[0]), topPadding*5 + plotTop - measureTextSize("0", sp2px(10), labelPaint)[1]/ 2, labelPaint);

        // The right axis splits the price range into fifths, each rounded to two decimals: 3500 to
        // 3600 gives 20 and labels 3580, 3560, 3540, 3520.
        double updownValue= CommonUtils.divide(CommonUtils.subtract(maxValue,minValue),5,2);
        LogUtil.debug("updownValue", "updownValue:"+updownValue + "  maxValue:"+maxValue + "  minValue:"+minValue);
        double updownValue1 = CommonUtils.subtractScaled(maxValue, updownValue, 2);
        double updownValue2 = CommonUtils.subtractScaled(maxValue, CommonUtils.multiplyScaled(updownValue, 2, 2, 0), 2);
        double updownValue3 = CommonUtils.subtractScaled(maxValue, CommonUtils.multiplyScaled(updownValue, 3, 2, 0), 2);
        double updownValue4 = CommonUtils.subtractScaled(maxValue, CommonUtils.multiplyScaled(updownValue, 4, 2, 0), 2);

        // Right labels start 5sp past plotRight; this is why setDayDataList pulls plotRight in by
        // the width of a seven-character price.
        canvas.drawText(maxValue + "", plotRight + sp2px(5), plotTop + measureTextSize(maxValue + "", sp2px(10), labelPaint)[1]/ 2, rightLabelPaint);
        canvas.drawText(updownValue1 + "", plotRight + sp2px(5), topPadding + plotTop + measureTextSize(maxValue + "", sp2px(10), labelPaint)[1]/ 2, rightLabelPaint);
        canvas.drawText(updownValue2 + "", plotRight + sp2px(5), topPadding*2 + plotTop + measureTextSize(maxValue + "", sp2px(10), labelPaint)[1]/ 2, rightLabelPaint);
        canvas.drawText(updownValue3 + "", plotRight + sp2px(5), topPadding*3 + plotTop + measureTextSize(maxValue + "", sp2px(10), labelPaint)[1]/ 2, rightLabelPaint);
        canvas.drawText(updownValue4 + "", plotRight + sp2px(5), topPadding*4 + plotTop + measureTextSize(maxValue + "", sp2px(10), labelPaint)[1]/ 2, rightLabelPaint);
        canvas.drawText(minValue + "", plotRight + sp2px(5), topPadding*5 + plotTop - measureTextSize(maxValue + "", sp2px(10), labelPaint)[1]/ 2, rightLabelPaint);

    }

    /**
     * 计算得到沪深300图表的最大值和最小值的数据
     */
    public int[] getEmotionScoreRange(List<EmotionDetailsHs300Data.Emotion> dayScoreList) {
        // Returns null for a null or empty list; otherwise an array of {max, min}, which are equal
        // when there is one score or all scores are the same.
        if (CommonUtils.isListEmpty(dayScoreList)) {
            return null;
        }
        //获得最大值，最小值
        int max = 0;
        int min = 0;
        // Both start from the first score, so the loop's >= and <= tests on it change nothing.
        max = dayScoreList.get(0).getEmotionScore();
        min = dayScoreList.get(0).getEmotionScore();
        for (EmotionDetailsHs300Data.Emotion emotion : dayScoreList) {
            // 遍历情绪数据列表
            if (emotion.getEmotionScore() >= max) {
                max = emotion.getEmotionScore();
            }
            if (emotion.getEmotionScore() <= min) {
                min = emotion.getEmotionScore();
            }
        }
        // Max comes first, and both callers rely on index 0 being max and index 1 being min.
        return new int[]{max, min};
    }

    /**
     * 计算得到沪深300收益率图表的最大值和最小值的数据
     */
    public double[] computePriceRange(double preProsePrice, List<EmotionDetailsHs300Data.CSI300> list) {
        //获得最大值，最小值
        double max = 0;
        double min = 0;
        // Needs a non-empty list; setDayDataList checks it before calling.
        max = list.get(0).getPrice();
        min = list.get(0).getPrice();
        for (EmotionDetailsHs300Data.CSI300 csi300 : list) {
            // 遍历沪深300数据列表
            if (csi300.getPrice() >= max) {
                max = csi300.getPrice();
            }
            if (csi300.getPrice() <= min) {
                min = csi300.getPrice();
            }
        }
        // Compares how far the high and the low move from the previous close, as fractions of it,
        // and keeps the larger.
        double maxTemp = Math.abs(max - preProsePrice) / preProsePrice;
        double minTemp = Math.abs(min - preProsePrice) / preProsePrice;
        double bais = 0;
        if (maxTemp > minTemp) {
            bais = maxTemp;
        } else {
            bais = minTemp;
        }
        // Both offsets come from the larger fraction, so the range is symmetric around the
        // previous close: close 4000, high 4040, low 3980 give fractions 0.01 and 0.005 and a
        // range of 3960 to 4040.
        double maxpre = CommonUtils.multiplyScaled(preProsePrice, bais, 2, 0);
        double minpre = CommonUtils.multiplyScaled(preProsePrice, bais, 2, 0);
        double maxPrice = CommonUtils.add(preProsePrice, maxpre);
        double minPrice = CommonUtils.subtract(preProsePrice, minpre);
        // Max comes first, matching the order setDayDataList reads.
        return new double[]{maxPrice, minPrice};
    }

    /**
     *绘制情绪简图左侧label
     */
    private void drawScoreAxisLabels(Canvas canvas) {
        String[] strings = new String[]{"0", "20", "40", "60", "80", "100"};
        // The width of "100" is the right edge that every label is aligned to, so shorter labels
        // line up on the right.
        float[] labelLength = measureTextSize(strings[5], sp2px(10), labelPaint);
        //均分图表高度
        float topPadding = plotHeight / 6f;
        //绘制label数值
        canvas.drawText(strings[5], labelLength[0] - labelPaint.measureText(strings[5]), plotTop+ topPadding+measureTextSize("100", sp2px(10), labelPaint)[1]/ 2, labelPaint);
        canvas.drawText(strings[4], labelLength[0] - labelPaint.measureText(strings[4]), plotTop+topPadding * 2+measureTextSize("80", sp2px(10), labelPaint)[1]/ 2, labelPaint);
        canvas.drawText(strings[3], labelLength[0] - labelPaint.measureText(strings[3]), plotTop+topPadding * 3+measureTextSize("60", sp2px(10), labelPaint)[1]/ 2, labelPaint);
        canvas.drawText(strings[2], labelLength[0] - labelPaint.measureText(strings[2]), plotTop+topPadding * 4+measureTextSize("40", sp2px(10), labelPaint)[1]/ 2, labelPaint);
        canvas.drawText(strings[1], labelLength[0] - labelPaint.measureText(strings[1]), plotTop+topPadding * 5+measureTextSize("20", sp2px(10), labelPaint)[1]/ 2, labelPaint);
        // Labels sit at 1/6 through 6/6 of plotHeight, and "100" at 1/6 matches drawScoreChart's
        // scaling; the bottom "0" is moved up by the half-height to stay inside the plot.
        canvas.drawText(strings[0], labelLength[0] - labelPaint.measureText(strings[0]), plotTop+topPadding * 6 - measureTextSize("0", sp2px(10), labelPaint)[1]/ 2, labelPaint);

    }

    /**
     *绘制surface中的竖条
     */
    private void drawCrosshair(Canvas canvas) {
        // Mode 2 draws its own crosshair in drawHs300Chart, after clamping touchX to the last
        // point.
        if (chartMode == 2) {
            return;
        }
        canvas.drawLine(touchX, plotTop + 1, touchX + 1, plotTop + plotHeight, crosshairPaint);
    }
    private void drawEarnTooltip(float x, EmotionDetailsData.EarnData earnData, Canvas canvas) {
        // Draws only in mode 1; the mode 0 tooltip is drawScoreTooltip.
        if (chartMode == 0) {
            return;
        }
        String eaenDate = formatDate(earnData.getDate());
        float[] dateLength = measureTextSize(eaenDate, sp2px(9), tooltipPaint);
        // The baseline is half the line height plus 5 pixels, which keeps the tooltip row in the
        // band above plotTop.
        float yPosition = dateLength[1] + 5;
        String profitString1 = earnData.getValue() + "%";
        String profitString2 = earnData.getValue1() + "%";
        // The total width is the date, two percentages and five 5dp gaps, covering the two legend
        // squares and their spacing.
        float tranWidthTemp = tooltipPaint.measureText(eaenDate) + dp2px(5) * 5 + tooltipPaint.measureText(profitString1)
                + tooltipPaint.measureText(profitString2);
        // Centers the tooltip on x and then clamps it: width 200 at x 60 gives -40, which is
        // raised to plotLeft; near the right edge it is pulled back to end at plotRight.
        float xPosition = x - tranWidthTemp / 2;
        if (xPosition < plotLeft) {
            xPosition = plotLeft;
        } else if (x + tranWidthTemp / 2 > plotRight) {
            xPosition = plotRight - tranWidthTemp;
        }
        // drawLegendSquare changes tooltipPaint's color, so it is set back to the text color
        // before the date is drawn.
        tooltipPaint.setColor(Color.parseColor("#52668c"));
        canvas.drawText(eaenDate, xPosition, yPosition, tooltipPaint);
        // Each square sits 5dp after the text before it, and its value starts 10dp after the
        // square's left edge, leaving 5dp between them.
        float tempPosition = xPosition + tooltipPaint.measureText(eaenDate) + dp2px(5);
        drawLegendSquare(tempPosition, canvas, primaryColor);
        canvas.drawText(profitString1, tempPosition + dp2px(5) * 2, yPosition, tooltipPaint);
        float tempPosition2 = tempPosition + dp2px(5) * 2 + tooltipPaint.measureText(profitString1) + dp2px(5);
        drawLegendSquare(tempPosition2, canvas, grayColor);
        canvas.drawText(profitString2, tempPosition2 + dp2px(5) * 2, yPosition, tooltipPaint);
    }

    /**
     * Changes the shared tooltipPaint's color and text size, so callers must set the text color
     * again after calling it.
     */
    private void drawLegendSquare(float x, Canvas canvas, int color) {
        tooltipPaint.setColor(color);

        Canvas canvas2 = canvas;
        // The square's top is a quarter of the 9sp line height from the top of the view, and it is
        // 5dp on each side.
        canvas2.drawRect(x, getLegendOffset(sp2px(9), tooltipPaint), x + dp2px(5),
                getLegendOffset(sp2px(9), tooltipPaint) + dp2px(5), tooltipPaint);
    }
    /**
     * Draws the date and the score label with one legend square, laid out like drawEarnTooltip but
     * with a 10-pixel baseline offset; mode 1 is skipped.
     */
    private void drawScoreTooltip(float x, EmotionDetailsData.ScoreData currentEmotion, Canvas canvas) {
        if (chartMode == 1) {
            return;
        }
        String eaenDate = formatDate(currentEmotion.getEmotionTime());
        float[] dateLength = measureTextSize(eaenDate, sp2px(9), tooltipPaint);

        float yPosition = dateLength[1] + 10;
        String profitString1 = formatEmotionLabel(currentEmotion.getEmotionValue());
        // The width is the date, the label and three 5dp gaps, with the square and its spacing
        // taking the gaps.
        float tranWidthTemp = tooltipPaint.measureText(eaenDate) + dp2px(5) + dp2px(5) + dp2px(5) + tooltipPaint.measureText(profitString1);
        float xPosition = x - tranWidthTemp / 2;
        if (xPosition < plotLeft) {
            xPosition = plotLeft;
        } else if (x + tranWidthTemp / 2 > plotRight) {
            xPosition = plotRight - tranWidthTemp;
        }
        tooltipPaint.setColor(Color.parseColor("#52668c"));
        canvas.drawText(eaenDate, xPosition, yPosition, tooltipPaint);
        float tempPosition = xPosition + tooltipPaint.measureText(eaenDate) + dp2px(5);
        drawLegendSquare(tempPosition, canvas, primaryColor);
        canvas.drawText(profitString1, tempPosition + dp2px(5) * 2, yPosition, tooltipPaint);
    }
    /**
     * Sets the paint's text size as a side effect and returns a quarter of the line height.
     */
    private float getLegendOffset(float textSize, Paint paint) {
        paint.setTextSize(textSize);
        return (paint.descent() - paint.ascent()) / 4;
    }
    /**
     * Returns {text width, half line height}, with the paint's text size set first as a side
     * effect, so the paint keeps that size for later drawText calls.
     */
    private float[] measureTextSize(String text, float textSize, Paint paint) {
        float[] wh = new float[2];
        paint.setTextSize(textSize);
        wh[0] = paint.measureText(text);
        wh[1] = paint.descent() - paint.ascent();
        // Callers use this half-height to center a baseline on a y position.
        wh[1] = wh[1] / 2;
        return wh;
    }
    /**
     * Builds a fresh Paint and Path on each call, so a dash style never leaks into the shared
     * gridPaint.
     */
    private void drawDashedLine(float startX, float startY, float endX, float endY, Canvas canvas, int lineColor) {
        Paint dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(dp2px(1));
        dashPaint.setColor(lineColor);
        Path dashPath = new Path();
        dashPath.moveTo(startX, startY);
        dashPath.lineTo(endX, endY);
        // The dashes are 5 pixels on and 5 pixels off.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 5));
        canvas.drawPath(dashPath, dashPaint);
    }
    /**
     * Rounds the earnings range outward to a step that gives at most about four bands, writes it
     * back into minValue and maxValue, and draws five percent labels.
     */
    private void drawPercentAxis(Canvas canvas) {
        int tickNum = 4;
        //均分图表高度
        float topPadding = plotHeight / tickNum;
        // newValue is the candidate step; the loop condition's pre-increment starts it at 1.
        double newValue = 0;
        double minPercent = minValue;
        double maxPercent = maxValue;
        //设置情绪收益的label数量。把最大收益和最小收益之间只能分4份，得到3个label+最大值收益+最小收益值得label，共5个label
        double priceTemp = minValue;
        // While range/step is at least 4.5, the step grows by 1 and min and max are rounded out to
        // multiples of it: -3.2 to 12.7 goes through steps 2, 3 and 4 to step 5, giving -5 to 15
        // with range/step 4.
        for (double i = (maxValue - minValue) / (++newValue); i >= 4.5; i = (maxPercent - minPercent) / newValue) {
            //遍历最大最小，向第一直线最大值最小值扩张，
            newValue = newValue + 1.0;
            minPercent = CommonUtils.multiply(Math.floor(priceTemp / newValue), newValue);
            maxPercent = CommonUtils.multiply(Math.ceil(maxValue / newValue), newValue);
        }
        // Writes the rounded range back into the shared fields that drawEarnChart reads next;
        // because onDraw calls this on every frame, each later frame starts from the already
        // widened values.
        minValue = Math.floor(minPercent);
        maxValue = Math.ceil(maxPercent);
        // A positive minimum becomes 0, so the axis always includes zero: a range of 2 to 9
        // becomes 0 to 9.
        if (minValue > 0) {
            minValue = 0;
        }

        String minPercentStrTemp = minValue + "%";
        String maxPercentStrTemp = maxValue + "%";

        //求得第四第三和第二个值
        double priceValue1 = CommonUtils.subtract(maxValue, CommonUtils.divide(CommonUtils.subtract(maxValue, minValue), tickNum, 2));
        double priceValue2 = CommonUtils.subtract(maxValue, CommonUtils.multiply(CommonUtils.divide(CommonUtils.subtract(maxValue, minValue), tickNum, 2), 2));
        double priceValue3 = CommonUtils.subtract(maxValue, CommonUtils.multiply(CommonUtils.divide(CommonUtils.subtract(maxValue, minValue), tickNum, 2), 3));
        float[] wh = measureTextSize(maxPercentStrTemp, sp2px(10), rightLabelPaint);
        float[] wh1 = measureTextSize(minPercentStrTemp, sp2px(10), rightLabelPaint);
        float[] wh2 = measureTextSize(priceValue1 + "%", sp2px(10), rightLabelPaint);
        float[] wh3 = measureTextSize(priceValue2 + "%", sp2px(10), rightLabelPaint);
        float[] wh4 = measureTextSize(priceValue3 + "%", sp2px(10), rightLabelPaint);
        // All labels are right-aligned to the wider of the max and min labels, on the left side of
        // the view.
        float labelPadding = wh[0] >= wh1[0] ? wh[0] : wh1[0];
        // The top label is placed by its own half-height plus 10 pixels below plotTop, not at the
        // first grid line.
        canvas.drawText(maxPercentStrTemp, labelPadding - rightLabelPaint.measureText(maxPercentStrTemp), wh[1] + 10 + plotTop, rightLabelPaint);
        canvas.drawText(priceValue1 + "%", labelPadding - rightLabelPaint.measureText(priceValue1 + "%"), plotTop + topPadding * 1 + measureTextSize(priceValue1 + "%", sp2px(10), rightLabelPaint)[1] / 2, rightLabelPaint);
        canvas.drawText(priceValue2 + "%", labelPadding - rightLabelPaint.measureText(priceValue2 + "%"), plotTop + topPadding * 2 + measureTextSize(priceValue2 + "%", sp2px(10), rightLabelPaint)[1] / 2, rightLabelPaint);
        canvas.drawText(priceValue3 + "%", labelPadding - rightLabelPaint.measureText(priceValue3 + "%"), plotTop + topPadding * 3 + measureTextSize(priceValue3 + "%", sp2px(10), rightLabelPaint)[1] / 2, rightLabelPaint);
        // The bottom label is moved up by its half-height so it stays above the bottom edge.
        canvas.drawText(minPercentStrTemp, labelPadding - rightLabelPaint.measureText(minPercentStrTemp), plotTop + topPadding * 4 - measureTextSize(minPercentStrTemp, sp2px(10), rightLabelPaint)[1] / 2, rightLabelPaint);
    }


    /**
     * Turns an eight-digit yyyyMMdd string into "yyyy/MM/dd", so "20170315" becomes "2017/03/15";
     * a null or empty string gives "", and a non-empty string shorter than 8 characters makes
     * substring throw.
     */
    private String formatDate(String time) {
        if (CommonUtils.isTextEmpty(time)) {
            return "";
        }
        String newTime = time.substring(0, 4);
        String month = time.substring(4, 6);
        String day = time.substring(6, 8);
        newTime = newTime + "/" + month + "/" + day;

        return newTime;
    }


    /**
     * Creates the gesture detector and every shared Paint, and sets the default plot bounds used
     * by mode 0.
     */
    private void initPaints() {
        gestureDetector = new GestureDetector(context, this);
        // The width is the screen width minus 15dp of margin on each side.
        viewWidth = AppEnvironment.screenWidth - 2 * AppEnvironment.dpToPx(15,context)   ;
        viewHeight = AppEnvironment.dpToPx(150,context);

        labelPaint = new Paint();
        labelPaint.setColor(primaryColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(sp2px(10));
        rightLabelPaint = new Paint();
        rightLabelPaint.setColor(axisColor);
        rightLabelPaint.setAntiAlias(true);
        rightLabelPaint.setTextSize(sp2px(10));
        axisTextPaint = new Paint();
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setColor(axisLabelColor);
        axisTextPaint.setTextSize(sp2px(10));
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(dp2px(1));
        mainLinePaint = new Paint();
        mainLinePaint.setAntiAlias(true);
        mainLinePaint.setColor(primaryColor);
        mainLinePaint.setStrokeWidth(dp2px(1));
        earnLinePaint = new Paint();
        earnLinePaint.setColor(earnLineColor);
        earnLinePaint.setAntiAlias(true);
        earnLinePaint.setStrokeWidth(dp2px(1));
        grayLinePaint = new Paint();
        grayLinePaint.setColor(grayColor);
        grayLinePaint.setAntiAlias(true);
        grayLinePaint.setStrokeWidth(dp2px(1));
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(primaryColor);
        whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.parseColor("#FFFFFF"));
        violetFillPaint = new Paint();
        violetFillPaint.setStyle(Paint.Style.FILL);
        violetFillPaint.setColor(primaryColor);
        grayFillPaint = new Paint();
        grayFillPaint.setStyle(Paint.Style.FILL);
        grayFillPaint.setColor(grayColor);
        tooltipPaint = new Paint();
        tooltipPaint.setTextSize(sp2px(9));
        crosshairPaint = new Paint();
        crosshairPaint.setColor(crosshairColor);
        crosshairPaint.setStrokeWidth(1f);
        areaPaint = new Paint();
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setStrokeWidth(dp2px(1));
        areaPaint.setColor(areaColor);
        tooltipTextPaint = new Paint();
        tooltipTextPaint.setTextSize(sp2px(9));
        tooltipTextPaint.setColor(Color.WHITE);

        // The left margin fits a "100" label plus 7dp; setEarnData widens it for percent labels.
        plotLeft = axisTextPaint.measureText("100") + dp2px(7);
        // The top margin fits one 9sp tooltip line plus 7dp, using a sample string for the text
        // height.
        plotTop = measureTextSize("情绪高涨", sp2px(9), tooltipPaint)[1] + dp2px(7);
        // The bottom margin fits a 10sp date label plus 9dp.
        plotBottom = viewHeight - measureTextSize("2017", sp2px(10), axisTextPaint)[1] - dp2px(9);
        plotStartX = axisTextPaint.measureText("100") + dp2px(7);
        // plotRight and plotWidth keep 7dp plus 5 pixels clear on the right; setDayDataList
        // narrows them further.
        plotRight = viewWidth - dp2px(7)-5;
        plotWidth = viewWidth-plotLeft-dp2px(7)-5;
        plotHeight = plotBottom - plotTop;
    }

    /**
     * Stores both lists and the earnings range, but neither sets chartMode nor redraws; the caller
     * must call a mode setter or invalidate.
     */
    public void setScoreAndEarnData(List<EmotionDetailsData.ScoreData> scoreDataList, List<EmotionDetailsData.EarnData> earnDataList, double minEarn, double maxEarn) {
        this.scoreDataList = scoreDataList;
        this.earnDataList = earnDataList;
        this.minValue = minEarn;
        this.maxValue = maxEarn;
    }
    /**
     * Switches to mode 1, and since the earnings labels are wider than "100", the left bounds are
     * recomputed before the redraw.
     */
    public void setEarnData(List<EmotionDetailsData.EarnData> earnDataList, double minEarn, double maxEarn) {
        this.earnDataList = earnDataList;
        this.minValue = minEarn;
        this.maxValue = maxEarn;
        // Plot bounds are measured with the 10sp axisTextPaint, using "-99.99" as the widest
        // expected percent label.
        plotStartX = axisTextPaint.measureText("-99.99") + dp2px(7);
        plotLeft = axisTextPaint.measureText("-99.99") + dp2px(7);
        plotRight = viewWidth - dp2px(7)-5;
        plotWidth = viewWidth-plotLeft-dp2px(7)-5;
        chartMode = 1;
        invalidate();
    }

    /**
     * Both converters use the current display metrics and truncate with the int cast: 10sp at a
     * scaled density of 3 gives 30.
     */
    protected int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
    }
    protected int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Each new touch clears the old selection and lets the parent intercept again; returning true
     * keeps the detector receiving the rest of the gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        clearSelection();
        // Lets a scrolling parent claim a touch that turns into a vertical scroll.
        getParent().requestDisallowInterceptTouchEvent(false);

        return true;
    }

    /**
     * Skips all drawing when the active mode's list is empty; mode 2 checks only emotionDataList,
     * because drawCsi300Line has its own check.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (chartMode == 0) {
            if (CommonUtils.isListEmpty(scoreDataList)) {
                return;
            }
        } else if (chartMode == 1) {
            if (CommonUtils.isListEmpty(earnDataList)) {
                return;
            }
        } else if (chartMode == 2) {
            if (CommonUtils.isListEmpty(emotionDataList)) {
                return;
            }
        }

        // The grid and the crosshair go first so the lines and fills are drawn over them.
        drawGrid(canvas);
        // drawCrosshair is skipped in mode 2, which clamps and draws its own crosshair later.
        if (hasSelection) {
            drawCrosshair(canvas);
        }
        // The axis labels go before the chart; in mode 1 this is needed, because drawPercentAxis
        // rounds minValue and maxValue before drawEarnChart uses them.
        if (chartMode == 0) {
            drawScoreAxisLabels(canvas);
            drawScoreChart(canvas);
        } else if (chartMode == 1) {
            drawPercentAxis(canvas);
            drawEarnChart(canvas);
        } else if (chartMode == 2) {
            drawHs300AxisLabels(canvas);
            drawCsi300Line(canvas);
            drawHs300Chart(canvas);
        }

        drawDateLabels(canvas);
        drawTimeLabels(canvas);
    }

    /**
     * A fling ends the selection and gives touch handling back to the parent; returning false
     * leaves the fling unconsumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        longPressed = false;
        clearSelection();
        getParent().requestDisallowInterceptTouchEvent(false);
        return false;
    }

    /**
     * A long press selects the point under the finger, like onScroll and onSingleTapUp.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        // Stops a scrolling parent from taking over while the finger picks points.
        getParent().requestDisallowInterceptTouchEvent(true);
        int dataNum = 0;
        if (CommonUtils.isListEmpty(scoreDataList)) {
            dataNum = 0;
        } else {
            dataNum = scoreDataList.size();
        }
        int hs300Num = 0;
        if (CommonUtils.isListEmpty(emotionDataList)) {
            hs300Num = 0;
        } else {
            hs300Num = emotionDataList.size();
        }
        // For every mode but 0 the count comes from emotionDataList; positionToIndex then uses 240
        // slots in mode 2.
        if (chartMode != 0) {
            dataNum = hs300Num;
        }
        selectedIndex = positionToIndex(event.getX(), dataNum);
        // Only an in-range index turns the selection on and moves touchX; an index past the end is
        // clamped to the last index just below, but hasSelection and touchX stay as the previous
        // event left them.
        if (selectedIndex <= dataNum - 1 && selectedIndex >= 0) {
            hasSelection = true;
            updateTouchX(event.getX());
        }
        // Keeps selectedIndex inside the list for the drawing code; a negative index is left as it
        // is and fails the drawing code's bounds checks.
        if (selectedIndex > dataNum - 1) {
            selectedIndex = dataNum - 1;
        }
        // Action values 1 and 3 are ACTION_UP and ACTION_CANCEL; either one ends the selection.
        if (1 == event.getAction() || 3 == event.getAction()) {
            // 如果是手指离开屏幕，则清除选中
            clearSelection();
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        longPressed = true;
    }
    /**
     * Clamps x to the plot's left edge, so a touch in the label area puts the crosshair on the
     * first column, and redraws.
     */
    private void updateTouchX(float x) {
        touchX = x < plotStartX ? plotStartX : x;
        invalidate();
    }
    /**
     * Selects by the current finger position e2 and ignores the scroll distances, so a drag moves
     * the selection continuously.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        getParent().requestDisallowInterceptTouchEvent(true);
        longPressed = false;
        int dataNum = 0;
        if (CommonUtils.isListEmpty(scoreDataList)) {
            dataNum = 0;
        } else {
            dataNum = scoreDataList.size();
        }
        int hs300Num = 0;
        if (CommonUtils.isListEmpty(emotionDataList)) {
            hs300Num = 0;
        } else {
            hs300Num = emotionDataList.size();
        }
        if (chartMode != 0) {
            dataNum = hs300Num;
        }
        // Same mapping and clamping as onLongPress, using the latest move event.
        selectedIndex = positionToIndex(e2.getX(), dataNum);
        if (selectedIndex <= dataNum - 1 && selectedIndex >= 0) {
            hasSelection = true;
            updateTouchX(e2.getX());
        }
        if (selectedIndex > dataNum - 1) {
            selectedIndex = dataNum - 1;
        }
        if (1 == e2.getAction() || 3 == e2.getAction()) {
            // 如果是手指离开屏幕，则清除选中
            clearSelection();
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * Fires when a press is held briefly without moving; it clears any selection until a scroll,
     * tap or long press sets a new one.
     */
    @Override
    public void onShowPress(MotionEvent e) {
        longPressed = false;
        clearSelection();
        getParent().requestDisallowInterceptTouchEvent(false);

    }

    /**
     * A tap selects the point under it with the same mapping as onLongPress; onTouchEvent clears
     * the selection when the finger lifts.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        int dataNum = 0;
        if (CommonUtils.isListEmpty(scoreDataList)) {
            dataNum = 0;
        } else {
            dataNum = scoreDataList.size();
        }
        int hs300Num = 0;
        if (CommonUtils.isListEmpty(emotionDataList)) {
            hs300Num = 0;
        } else {
            hs300Num = emotionDataList.size();
        }
        if (chartMode != 0) {
            dataNum = hs300Num;
        }
        selectedIndex = positionToIndex(event.getX(), dataNum);
        if (selectedIndex <= dataNum - 1 && selectedIndex >= 0) {
            hasSelection = true;
            updateTouchX(event.getX());
        }
        if (selectedIndex > dataNum - 1) {
            selectedIndex = dataNum - 1;
        }
        if (1 == event.getAction() || 3 == event.getAction()) { // 如果是手指离开屏幕，则清除选中
            clearSelection();
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * Up and cancel are handled before the detector, so they always clear the selection and give
     * control back to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning here means the detector never sees the up event.
        if (1 == event.getAction() || 3 == event.getAction()) { // 如果是手指离开屏幕，则清除选中
            clearSelection();
            longPressed = false;
            getParent().requestDisallowInterceptTouchEvent(false);
            return true;
        }

        // Most events go to the detector first, which calls the OnGestureListener methods above.
        boolean handled = gestureDetector.onTouchEvent(event);
        if (!handled) {
            // Value 2 is ACTION_MOVE; a move the detector did not consume, such as one still
            // within touch slop, still updates the selection so it follows the finger.
            if (2 == event.getAction()) {
                getParent().requestDisallowInterceptTouchEvent(true);
                int dataNum = 0;
                if (CommonUtils.isListEmpty(scoreDataList)) {
                    dataNum = 0;
                } else {
                    dataNum = scoreDataList.size();
                }
                int hs300Num = 0;
                if (CommonUtils.isListEmpty(emotionDataList)) {
                    hs300Num = 0;
                } else {
                    hs300Num = emotionDataList.size();
                }
                if (chartMode != 0) {
                    dataNum = hs300Num;
                }
                selectedIndex = positionToIndex(event.getX(), dataNum);
                if (selectedIndex <= dataNum - 1 && selectedIndex >= 0) {
                    hasSelection = true;
                    updateTouchX(event.getX());
                }
                if (selectedIndex > dataNum - 1) {
                    selectedIndex = dataNum - 1;
                }
                // Returning true keeps the move stream coming to this view.
                return true;
            } else {
                // Any other unconsumed event clears the selection and lets the parent intercept.
                clearSelection();//放在这也能消除
                longPressed = false;
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return handled;
    }

    //表盘中情绪简图的数据类型是ScoreData
    public void setDataEmotionIndex(List<EmotionDetailsData.ScoreData> dataList) {
        // Switches to mode 0 and redraws, keeping the mode 0 plot bounds set in initPaints.
        this.scoreDataList = dataList;
        chartMode = 0;
        invalidate();
    }
    //沪深300情绪收益数据
    public void setDayDataList(EmotionDetailsHs300Data emotionDetailsHs300Data) {
        // The three fields are stored before the empty check, so an empty list keeps chartMode and
        // the bounds from the previous mode while the new lists are already in place.
        emotionDataList = emotionDetailsHs300Data.getData().getEmotions();
        csi300DataList = emotionDetailsHs300Data.getData().getCsi300();
        csi300PreClose = emotionDetailsHs300Data.getData().getCsi300PreClose();
        if (CommonUtils.isListEmpty(emotionDataList) || CommonUtils.isListEmpty(csi300DataList)) {
            return;
        }
        //时间排序,list排序
        Collections.sort(csi300DataList, new Comparator<EmotionDetailsHs300Data.CSI300>() {
            // Sorts the price points by comparing their bar time strings lexicographically, which
            // orders them by time when the strings have a fixed-width format.
            @Override
            public int compare(EmotionDetailsHs300Data.CSI300 lhs, EmotionDetailsHs300Data.CSI300 rhs) {
                String proTime1 = lhs.getBarTime();
                String proTime2 = rhs.getBarTime();
                return proTime1.compareTo(proTime2);
            }
        });
        // The range comes from the high and low alone, so list order does not matter here.
        double[] maxMinNum = computePriceRange(emotionDetailsHs300Data.getData().getCsi300PreClose(), emotionDetailsHs300Data.getData().getCsi300());
        maxValue = maxMinNum[0];
        minValue = maxMinNum[1];
        // Pulls plotRight in by the width of a seven-character price so the right-axis labels fit;
        // plotWidth is then taken from it, changing the 240-slot step.
        plotRight = viewWidth - dp2px(7)-5 - rightLabelPaint.measureText("3333.33");
        plotWidth = plotRight - plotLeft;
        chartMode = 2;
        invalidate();
    }

    /**
     * Builds "score (band text)", so 72 gives "72 (" plus the 65–79 text plus ")".
     */
    public String formatEmotionLabel(int point) {
        StringBuilder builder = new StringBuilder();
        builder.append(point);
        builder.append(" (");
        // The bands match the bubbles chosen in drawScoreChart; a negative score matches no branch
        // and gets empty parentheses.
        if (point >= 0 && point <= 34) {
            builder.append("\u60c5\u7eea\u4f4e\u8ff7");
        } else if (35 <= point && point <= 49) {
            builder.append("\u60c5\u7eea\u8c28\u614e\u504f\u7a7a");
        } else if (50 <= point && point <= 64) {
            builder.append("\u60c5\u7eea\u5e73\u7a33");
        } else if (65 <= point && point <= 79) {
            builder.append("\u60c5\u7eea\u8c28\u614e\u504f\u591a");
        } else if (80 <= point) {
            builder.append("\u60c5\u7eea\u4e50\u89c2");
        }
        // Closes the parenthesis in every case, including scores that match no band.
        return builder.append(")").toString();
    }

}
