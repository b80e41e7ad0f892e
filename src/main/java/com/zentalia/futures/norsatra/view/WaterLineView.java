/*
 * Draws the static backdrop of a quote chart: the background fill, panel borders, dotted and solid
 * grid lines, and the time labels along the axis. A caller supplies the rectangles through
 * setDrawRect, a mode through setDrawType, a text size and, for some modes, chart data through
 * setImageData. onDraw fills the centre rectangle and then switches on drawType to one
 * mode-specific routine. Nothing is drawn until the right and centre rectangles are set. The
 * routines share one Paint field and set its colour, style, anti-alias and text size as they go,
 * while dotted lines get a fresh Paint on each call.
 */
package com.zentalia.futures.norsatra.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zentalia.futures.norsatra.common.DrawType;
import com.zentalia.futures.norsatra.common.ImageUtil;
import com.zentalia.futures.norsatra.data.IEntityData;

import skin.support.widget.SkinCompatSupportable;

/**
 * 横纵坐标 view
 */
@SuppressWarnings("ALL")
public class WaterLineView extends View implements SkinCompatSupportable {

    private Context context;
    protected Paint paint;
    /**
     * Plot area that every mode measures its panels, grid and labels against; it must be set
     * before anything is drawn.
     */
    private Rect centerRect;
    /**
     * Only the index-chart and rank modes read leftRect and rightRect, to get the horizontal
     * extent of their boxes and dotted lines.
     */
    private Rect leftRect;
    private Rect rightRect;
    /**
     * Label text size applied to the shared paint before each text measurement; it stays 0 until
     * setTextSize is called.
     */
    private int textSize;
    /**
     * Chart data for the index-chart and rank modes; setImageData also copies its label texts,
     * label offsets and capacity into fields.
     */
    private IEntityData imageData;
    /**
     * Only the fund mode reads this field, for its label baseline; the other routines declare a
     * local bottomRect from initRect that hides it.
     */
    private Rect bottomRect;

    public WaterLineView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public WaterLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Field initializers run before this body, so the light colours that applySkin assigns
        // replace the dark defaults declared on the colour fields. applySkin only touches colour
        // fields, so it can run before paint exists.
        applySkin();
        paint = new Paint();
    }

    /**
     * Starts at -1, the same value resetDrawState restores; onDraw, initRect and the fund routine
     * all branch on it.
     */
    private int drawType = -1;
    private SharedPreferences sp;
    private String dayNightType;
    /**
     * Dark background that refreshColorByQiHuoTao chooses between two tones for; it reaches
     * mbgColor only when the skin is not light.
     */
    int defaultBgBlackColor = Color.rgb(31, 34, 45);
    PathEffect mEffects = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);


    /**
     * Chooses the dark tone from the flag, but mbgColor becomes white whenever QuoteSkinUtil
     * reports a light skin, so the flag then has no visible effect. Nothing is invalidated here,
     * so the new colour shows on the next draw.
     */
    public void refreshColorByQiHuoTao(boolean qiHuoTao) {
        defaultBgBlackColor = qiHuoTao ? Color.rgb(36, 38, 52) : Color.rgb(31, 34, 45);
        mbgColor = QuoteSkinUtil.isLightSkin(getContext()) ? Color.WHITE : defaultBgBlackColor;
    }

    /**
     * The Rect references are stored as given, so later changes the caller makes to these objects
     * show up on the next draw; no redraw is requested here.
     */
    public void setDrawRect(Rect left, Rect right, Rect center, Rect bottom) {
        rightRect = right;
        leftRect = left;
        centerRect = center;
        bottomRect = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWaterLine(canvas);
    }


    private void drawWaterLine(Canvas canvas) {

        // Without the right and centre rectangles there is nothing to measure against, so the view
        // stays blank; leftRect and bottomRect are not checked here even though some modes read
        // them.
        if (rightRect == null || centerRect == null) {
            return;
        }

        // Resetting clears whatever the previous mode left on the shared paint, such as anti-alias
        // or text size, before the background fill.
        paint.reset();
        paint.setStyle(Style.FILL);
        paint.setColor(mbgColor);
        // Index-chart modes fill a copy of the centre rectangle that is widened by
        // ImageUtil.dip2px(10) on each side. Working on the copy keeps centerRect itself unchanged
        // for the grid math that follows.
        if (drawType == DrawType.IA_ONE_DAY
                || drawType == DrawType.IA_ONE_MONTH
                || drawType == DrawType.IA_THREE_MONTH
                || drawType == DrawType.IA_SIX_MONTH
                || drawType == DrawType.IA_ONE_YEAR) {
            Rect centerRect1 = new Rect(centerRect);
            centerRect1.left -= ImageUtil.dip2px(getContext(), 10);
            centerRect1.right += ImageUtil.dip2px(getContext(), 10);
            canvas.drawRect(centerRect1, paint);
        } else {
            canvas.drawRect(centerRect, paint);
        }
        // Leaves the paint in stroke style with the border colour for the mode routine, though
        // each routine sets its own colour and style again.
        paint.setColor(borderColor);//边界颜色
        paint.setStyle(Style.STROKE);

        switch (drawType) {

            case DrawType.STOCKFUTURES_RT:
                drawStockFuturesRTWaterLine(canvas);
                break;

            case DrawType.KL_DEFAULT:
                drawKLWaterLine(canvas);
                break;

            case DrawType.HK_RT:
                drawHKRTWaterLine(canvas);
                break;

            case DrawType.RT_DEFAULT:
                drawFuturesRTWaterLine(canvas);
                break;

            case DrawType.RT_5Day://实时 五日
                drawRT5DayWaterLine(canvas);
                break;

            case DrawType.IA_ONE_DAY:
            case DrawType.IA_ONE_MONTH:
            case DrawType.IA_THREE_MONTH:
            case DrawType.IA_SIX_MONTH:
            case DrawType.IA_ONE_YEAR:
                drawIAWaterLine(canvas);
                break;

            case DrawType.VARIETY_RANK_TOP:
                drawTimeDataOnBottom(canvas);
                break;

            case DrawType.US_RT:
                drawUSRTWaterLine(canvas);
                break;

            case DrawType.NOTRADE_FUND_RT:   //公募基金分时图
                drawFundWaterLine(canvas);
                break;

            default:
                break;
        }
        // Runs after every draw, whichever branch was taken, including the default branch that
        // draws only the background.
        buildDrawingCache();
    }

    /**
     * Fund mode strokes the whole centre rectangle in midborderColor, then divides it into
     * headerLine rows and four columns. The middle row and column lines are solid and the others
     * dotted. For example, with height 200 and width 400 starting at 0, the horizontal lines sit
     * at 50, 100 (solid) and 150, and the vertical lines at 100, 200 (solid) and 300.
     */
    private void drawFundWaterLine(Canvas canvas) {
        paint.setStyle(Style.FILL);
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int centerHeigth = centerRect.height();
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setColor(midborderColor);
        paint.setTextSize(textSize);
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, centerRect.bottom, paint);
        paint.setAntiAlias(false);
        // i == 2 is the middle line only while headerLine is 4; the dotted lines go through the
        // five-argument drawDottedLine, which uses its own Paint in midborderColor.
        for (int i = 1; i < headerLine; i++) {
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + i * centerHeigth / headerLine, centerRect.right, centerRect.top + i * centerHeigth / headerLine, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + i * centerHeigth / headerLine, centerRect.right, centerRect.top + i * centerHeigth / headerLine, canvas);
            }
        }
        for (int i = 1; i < 4; i++) {
            paint.setAntiAlias(false);
            if (i == (4 - 2)) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left + centerRect.width() * i / 4, centerRect.top, centerRect.left + centerRect.width() * i / 4, centerRect.bottom, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left + centerRect.width() * i / 4, centerRect.top, centerRect.left + centerRect.width() * i / 4, centerRect.bottom, canvas);
            }

        }
        if (drawType == DrawType.NOTRADE_FUND_RT) {
            paint.setAntiAlias(true);
            paint.setStyle(Style.FILL);
            paint.setColor(tradeTimeColor);
            // Labels are skipped when fundTimes is null, after the grid has already been drawn.
            if (fundTimes == null) {
                return;
            }
            // The baseline comes from the bottomRect field set by setDrawRect, 5 px above its
            // bottom edge, not from a band computed by initRect.
            int y = bottomRect.bottom - 5;
            String firstTime = fundTimes[0];
            String lastTime = fundTimes[fundTimes.length - 1];
            // Index 2 is used as the centre label, so fundTimes needs at least three entries. It
            // is centred on the middle column, while the first label is left-aligned and the last
            // right-aligned to the plot edges.
            String middleTime = fundTimes[2];
            ImageUtil.drawText(middleTime, centerRect.left + centerRect.width() / 2 - paint.measureText(middleTime) / 2, y, paint, canvas);
            ImageUtil.drawText(firstTime, centerRect.left, y, paint, canvas);
            ImageUtil.drawText(lastTime, centerRect.right - paint.measureText(lastTime), y, paint, canvas);
        }
    }

    /**
     * Builds one string from every entry of tradeTimes plus four spaces and asks
     * ImageUtil.getStringWeight for its width at textSize. Callers compare that width with the
     * plot width to decide whether the odd-numbered labels fit. It always measures tradeTimes,
     * whichever array the caller is labelling.
     */
    private int getMinImageWeight() {
        // The shared buffer is cleared first so that repeated calls do not keep growing the
        // measured string.
        sb.delete(0, sb.length());
        for (int i = 0; i < tradeTimes.length; i++) {
            sb.append(tradeTimes[i]);
        }
        sb.append(" ").append(" ").append(" ").append(" ");
        return ImageUtil.getStringWeight(sb.toString(), textSize);
    }

    StringBuffer sb = new StringBuffer();

    /**
     * Futures real-time mode: the upper and lower boxes sit on either side of a label band taken
     * from initRect, 1.5 line heights are held back from the height, and a dotted line splits the
     * upper box in half. Labels come from the data's own texts and offsets when present, and from
     * tradeTimes otherwise.
     */
    private void drawFuturesRTWaterLine(Canvas canvas) {
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int lineHeight = ImageUtil.getLineHeight(paint);
        // Example: centre 0..300 with lineHeight 20 gives centerHeigth 300 - 30 = 270. initRect
        // then sets the band top to 202 + 2 = 204 and the band bottom to 300 - 67 - 2 = 231.
        int centerHeigth = centerRect.height() - 3 * lineHeight / 2;
        Rect bottomRect = initRect(centerHeigth);
        //边界
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        int topHeight = bottomRect.top - centerRect.top;
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, bottomRect.top, paint);
        canvas.drawRect(centerRect.left, bottomRect.bottom, centerRect.right, centerRect.bottom, paint);
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(false);

        paint.setColor(midborderColor);
        drawDottedLine(centerRect.left, centerRect.top + topHeight / 2, centerRect.right, centerRect.top + topHeight / 2, canvas);

        //画边界线结束，画大写文字

        String[] timeTextArr = tradeTimes;

        // Texts supplied by setImageData take priority over the default labels.
        if (tradeTimesText != null) {
            timeTextArr = tradeTimesText;
        }
        if (timeTextArr == null) {
            return;
        }
        int capacity = timeTextArr.length;
        // Centres one text line in the band and raises it by 5 px; with a band of 204..231 and
        // lineHeight 20, y = 231 - 3 - 5 = 223.
        final int y = bottomRect.bottom - (bottomRect.height() - lineHeight) / 2 - 5;
        for (int j = 0; j < capacity; j++) {
            // Only interior labels are placed by offset, and only when offsets exist.
            // tradeTimesIndex must be at least as long as the label array, and indexTotalNum must
            // not be 0, or the index lookup or the division throws.
            if (j > 0 && j < capacity - 1 && tradeTimesIndex != null) {
                int offset = tradeTimesIndex[j];
                // Maps a data offset to a pixel position in proportion to the total data count;
                // for example, offset 120 of 240 on a width of 400 gives 200.
                int deltaWidth = offset * centerRect.width() / indexTotalNum;
                paint.setAntiAlias(false);
                paint.setColor(borderColor);
                // The tick runs from the plot top down to top + 6/8 of centerHeigth, stopping
                // short of the label band.
                canvas.drawLine(centerRect.left + deltaWidth, centerRect.top, centerRect.left + deltaWidth, centerRect.top + centerHeigth * 6 / 8, paint);
                //画底下的文字时间
                paint.setColor(tradeTimeColor);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                String m = timeTextArr[j];
                float timeWidth = paint.measureText(m);
                ImageUtil.drawText(m, centerRect.left + deltaWidth - timeWidth / 2.0f, y, paint, canvas);
            }
        }
        //画大写文字
        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // The first and last labels are always drawn, left- and right-aligned to the plot edges,
        // even when no offsets exist for the interior ones.
        String firstTime = timeTextArr[0];
        String lastTime = timeTextArr[timeTextArr.length - 1];
        ImageUtil.drawText(firstTime, centerRect.left, y, paint, canvas);
        ImageUtil.drawText(lastTime, centerRect.right - paint.measureText(lastTime), y, paint, canvas);
    }

    /**
     * Hong Kong real-time mode: borders, headerLine horizontal divisions and five vertical
     * positions. Each vertical line is split into an upper segment and a lower segment so that it
     * skips the label band. Only the middle vertical gets a centred label, and the first and last
     * labels sit at the plot edges.
     */
    private void drawHKRTWaterLine(Canvas canvas) {
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int lineHeight = ImageUtil.getLineHeight(paint);
        int centerHeight = centerRect.height() - lineHeight;
        final int LINENUM = headerLine;
        Rect bottomRect = initRect(centerHeight);
        //边界
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setColor(borderColor);

        paint.setTextSize(textSize);
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, bottomRect.top, paint);

        canvas.drawRect(centerRect.left, bottomRect.bottom, centerRect.right, centerRect.bottom, paint);
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(false);

        for (int i = 1; i < LINENUM; i++) {
            if (i == 2) {
                paint.setColor(midborderColor);
                // The row step is i / LINENUM of bottomRect.top, an absolute coordinate; with
                // centerRect.top at 0 this divides the upper box into equal rows.
                canvas.drawLine(centerRect.left, centerRect.top + i * bottomRect.top / LINENUM, centerRect.right, centerRect.top + i * bottomRect.top / LINENUM, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + i * bottomRect.top / LINENUM, centerRect.right, centerRect.top + i * bottomRect.top / LINENUM, canvas);
            }
        }
        final int num = 4;
        final int y = bottomRect.bottom - 5;
        //画大写文字
        String[] timeTextArr = tradeTimes_HK;

        if (timeTextArr == null) {
            return;
        }
        // Only beforeRect.top and bottom, plus afterRect's width, feed the loop below.
        Rect beforeRect = new Rect();
        beforeRect.left = centerRect.left;
        beforeRect.right = centerRect.left + centerRect.width() * 5 / (9 + 1 + 1);
        beforeRect.top = centerRect.top;
        beforeRect.bottom = centerRect.bottom;
        Rect afterRect = new Rect();
        afterRect.left = centerRect.left + centerRect.width() * 5 / 11;
        afterRect.right = centerRect.right;
        afterRect.top = centerRect.top;
        afterRect.bottom = centerRect.bottom;
        // Example with width 440 starting at 0: afterRect starts at 440*5/11 = 200, so width = 240
        // / 3 = 80 and the first line sits at 40. The lines fall at 40, 120, 200 (solid), 280 and
        // 360.
        int width = afterRect.width() / 3;
        beforeRect.left = centerRect.left + width / 2;
        for (int j = 0; j <= num; j++) {
            paint.setAntiAlias(false);
            if (j == 2) {
                paint.setColor(midborderColor);
                // The solid middle line extends 2 px further on each side than the dotted ones, to
                // meet the band edges that initRect offsets by 2 px.
                canvas.drawLine(beforeRect.left + j * width, beforeRect.top, beforeRect.left + j * width, beforeRect.top + centerHeight * 6 / 8 + 2, paint);
                canvas.drawLine(beforeRect.left + j * width, beforeRect.bottom - centerHeight * 2 / 8 - 2, beforeRect.left + j * width, beforeRect.bottom, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(beforeRect.left + j * width, beforeRect.top, beforeRect.left + j * width, beforeRect.top + centerHeight * 6 / 8, canvas);
                drawDottedLine(beforeRect.left + j * width, beforeRect.bottom - centerHeight * 2 / 8, beforeRect.left + j * width, beforeRect.bottom, canvas);
            }
            // Only the middle label (index 2) is drawn inside the loop, so tradeTimes_HK needs at
            // least three entries.
            if (j == 2) {
                paint.setColor(tradeTimeColor);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                String m = timeTextArr[j];
                float timeWidth = paint.measureText(m);
                ImageUtil.drawText(m, beforeRect.left + j * width - timeWidth / 2.0f, y, paint, canvas);
            }
        }

        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        String firstTime = timeTextArr[0];
        String lastTime = timeTextArr[timeTextArr.length - 1];
        ImageUtil.drawText(firstTime, centerRect.left, y, paint, canvas);
        ImageUtil.drawText(lastTime, centerRect.right - paint.measureText(lastTime), y, paint, canvas);
    }

    /**
     * US real-time mode draws the same borders and horizontal rows as the Hong Kong mode but has a
     * single dotted vertical at 6/13 of the width, for example x = 180 on a width of 390. The
     * vertical is drawn before the null check, so it appears even without labels. Its label is
     * entry 1, so tradeTimes_US needs at least two entries.
     */
    private void drawUSRTWaterLine(Canvas canvas) {
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int lineHeight = ImageUtil.getLineHeight(paint);
        int centerHeight = centerRect.height() - lineHeight;
        final int LINENUM = headerLine;
        Rect bottomRect = initRect(centerHeight);
        //边界
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setColor(borderColor);

        paint.setTextSize(textSize);
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, bottomRect.top, paint);

        canvas.drawRect(centerRect.left, bottomRect.bottom, centerRect.right, centerRect.bottom, paint);
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(false);

        for (int i = 1; i < LINENUM; i++) {
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + i * bottomRect.top / LINENUM, centerRect.right, centerRect.top + i * bottomRect.top / LINENUM, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + i * bottomRect.top / LINENUM, centerRect.right, centerRect.top + i * bottomRect.top / LINENUM, canvas);
            }
        }

        Rect beforeRect = new Rect();
        beforeRect.left = centerRect.left;
        beforeRect.right = centerRect.left + centerRect.width() * 6 / (6 + 6 + 1);
        beforeRect.top = centerRect.top;
        beforeRect.bottom = centerRect.bottom;
        Rect afterRect = new Rect();
        afterRect.left = centerRect.left + centerRect.width() * 7 / (6 + 6 + 1);
        afterRect.right = centerRect.right;
        afterRect.top = centerRect.top;
        afterRect.bottom = centerRect.bottom;

        final int y = bottomRect.bottom - 5;
        paint.setColor(borderColor);
        drawDottedLine(beforeRect.right, beforeRect.top, beforeRect.right, beforeRect.top + centerHeight * 6 / 8, canvas);
        drawDottedLine(beforeRect.right, beforeRect.bottom - centerHeight * 2 / 8, beforeRect.right, beforeRect.bottom, canvas);

        //画大写文字
        String[] timeTextArr = tradeTimes_US;
        if (timeTextArr == null) {
            return;
        }

        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        String firstTime = timeTextArr[0];
        String lastTime = timeTextArr[timeTextArr.length - 1];
        ImageUtil.drawText(firstTime, centerRect.left, y, paint, canvas);
        ImageUtil.drawText(lastTime, centerRect.right - paint.measureText(lastTime), y, paint, canvas);
        String m = timeTextArr[1];
        ImageUtil.drawText(m, beforeRect.right - paint.measureText(m) / 2.0f, y, paint, canvas);
    }

    private void drawStockFuturesRTWaterLine(Canvas canvas) {
        paint.setStyle(Style.FILL);
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int lineHeight = ImageUtil.getLineHeight(paint);
        int centerHeight = centerRect.height() - lineHeight;
        final int LINENUM = 6;
        Rect bottomRect = initRect(centerHeight);
        canvas.drawRect(bottomRect, paint);
        //边界
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);

        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, bottomRect.top, paint);

        canvas.drawRect(centerRect.left, bottomRect.bottom, centerRect.right, centerRect.bottom, paint);
        paint.setAntiAlias(false);
        for (int i = 1; i < LINENUM; i++) {
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + i * centerHeight / 8, centerRect.right, centerRect.top + i * centerHeight / 8, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + i * centerHeight / 8, centerRect.right, centerRect.top + i * centerHeight / 8, canvas);
            }
        }
        for (int num = 1; num <= (LINENUM - 4); num++) {
            drawDottedLine(centerRect.left, centerRect.bottom - centerHeight / 8 * 2 / 3 * num, centerRect.right, centerRect.bottom - centerHeight / 8 * 2 / 3 * num, canvas);
        }
        String[] timeTextArr = tradeTimes_STOCKFURTURES;
        if (timeTextArr == null) {
            return;
        }

        // With five labels capacity is 4, so the verticals for j = 1..3 fall at quarters of the
        // width and j == capacity - 2 == 2 is drawn solid.
        int capacity = timeTextArr.length - 1;
        // The label baseline sits two thirds of the way down the band.
        final int y = bottomRect.top + bottomRect.height() * 2 / 3;
        for (int j = 1; j < capacity; j++) {
            paint.setAntiAlias(false);
            if (j == (capacity - 2)) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left + (centerRect.width()) * j / capacity, centerRect.top, centerRect.left + (centerRect.width()) * j / capacity, centerRect.top + centerHeight * 6 / 8 + 2, paint);
                canvas.drawLine(centerRect.left + (centerRect.width()) * j / capacity, centerRect.bottom - centerHeight * 2 / 8 - 2, centerRect.left + (centerRect.width()) * j / capacity, centerRect.bottom, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left + (centerRect.width()) * j / capacity, centerRect.top, centerRect.left + (centerRect.width()) * j / capacity, centerRect.top + centerHeight * 6 / 8, canvas);
                drawDottedLine(centerRect.left + (centerRect.width()) * j / capacity, centerRect.bottom - centerHeight * 2 / 8, centerRect.left + (centerRect.width()) * j / capacity, centerRect.bottom, canvas);
            }
            //画底下的文字时间
            if (j % 2 != 0 && centerRect.width() < getMinImageWeight()) {
                continue;
            }
            // Of the interior labels only index 2 is drawn; the first and last are placed below.
            if (j == 2) {
                paint.setColor(tradeTimeColor);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                String m = timeTextArr[j];
                float timeWidth = paint.measureText(m);
                ImageUtil.drawText(m, (centerRect.left + centerRect.width() * j / capacity) - timeWidth / 2, y, paint, canvas);
            }
        }
        //画大写文字
        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // Edge labels are read from the field directly, which is the same array already checked
        // for null.
        String firstTime = tradeTimes_STOCKFURTURES[0];
        String lastTime = tradeTimes_STOCKFURTURES[tradeTimes_STOCKFURTURES.length - 1];
        ImageUtil.drawText(firstTime, centerRect.left, y, paint, canvas);
        ImageUtil.drawText(lastTime, centerRect.right - paint.measureText(lastTime), y, paint, canvas);
    }

    /**
     * K-line mode only strokes the upper and lower boxes around a band that holds back 1.5 line
     * heights; it draws no grid lines and no labels.
     */
    private void drawKLWaterLine(Canvas canvas) {
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int lineHeight = ImageUtil.getLineHeight(paint);
        int centerHeight = centerRect.height() - 3 * lineHeight / 2;
        Rect bottomRect = initRect(centerHeight);
        //边界
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, bottomRect.top, paint);
        canvas.drawRect(centerRect.left, bottomRect.bottom, centerRect.right, centerRect.bottom, paint);
        paint.setAntiAlias(false);
    }

    /**
     * Five-day mode: borders and headerLine horizontal rows as in the Hong Kong mode, plus four
     * solid verticals that cut the width into fifths (x = 100, 200, 300, 400 on a width of 500).
     * Each vertical is split around the label band with a 1 px overlap into it. No labels are
     * drawn.
     */
    private void drawRT5DayWaterLine(Canvas canvas) {
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int lineHeight = ImageUtil.getLineHeight(paint);
        int centerHeigth = centerRect.height() - lineHeight;
        final int LINENUM = headerLine;
        Rect bottomRect = initRect(centerHeigth);
        //边界
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, bottomRect.top, paint);
        canvas.drawRect(centerRect.left, bottomRect.bottom, centerRect.right, centerRect.bottom, paint);
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(false);

        for (int i = 1; i < LINENUM; i++) {
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + i * bottomRect.top / LINENUM, centerRect.right, centerRect.top + i * bottomRect.top / LINENUM, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + i * bottomRect.top / LINENUM, centerRect.right, centerRect.top + i * bottomRect.top / LINENUM, canvas);
            }
        }
        /* 画侧线 */
        for (int num = 1; num < 5; num++) {
            paint.setAntiAlias(false);
            paint.setColor(midborderColor);
            canvas.drawLine(centerRect.left + centerRect.width() * num / 5, centerRect.top, centerRect.left + centerRect.width() * num / 5, centerRect.top + centerHeigth * 6 / 8 + 1, paint);
            canvas.drawLine(centerRect.left + centerRect.width() * num / 5, centerRect.bottom - centerHeigth * 2 / 8 - 1, centerRect.left + centerRect.width() * num / 5, centerRect.bottom, paint);
        }
    }

    private void drawRTWaterLine(Canvas canvas) {
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int lineHeight = ImageUtil.getLineHeight(paint);
        int centerHeight = centerRect.height() - 2 * lineHeight;
        final int LINENUM = headerLine;
        Rect bottomRect = initRect(centerHeight);
        //边界
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, bottomRect.top, paint);

        canvas.drawRect(centerRect.left, bottomRect.bottom, centerRect.right, centerRect.bottom, paint);
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(false);

        for (int i = 1; i < LINENUM; i++) {
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + i * bottomRect.top / LINENUM, centerRect.right, centerRect.top + i * bottomRect.top / LINENUM, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + i * bottomRect.top / LINENUM, centerRect.right, centerRect.top + i * bottomRect.top / LINENUM, canvas);
            }
        }

        /* 画侧线 */
        String[] timeStrs = tradeTimes;

        if (drawType == DrawType.HK_RT) {
            timeStrs = tradeTimes_HK;
        }
        if (timeStrs == null) {
            return;
        }
        int capacity = timeStrs.length - 1;
        final int y = bottomRect.bottom - 5;
        for (int num = 1; num < capacity; num++) {
            paint.setAntiAlias(false);
            if (num == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left + centerRect.width() * num / capacity, centerRect.top, centerRect.left + centerRect.width() * num / capacity, centerRect.top + centerHeight * 6 / 8 + 1, paint);
                canvas.drawLine(centerRect.left + centerRect.width() * num / capacity, centerRect.bottom - centerHeight * 2 / 8 - 1, centerRect.left + centerRect.width() * num / capacity, centerRect.bottom, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left + centerRect.width() * num / capacity, centerRect.top, centerRect.left + centerRect.width() * num / capacity, centerRect.top + centerHeight * 6 / 8, canvas);
                drawDottedLine(centerRect.left + centerRect.width() * num / capacity, centerRect.bottom - centerHeight * 2 / 8, centerRect.left + centerRect.width() * num / capacity, centerRect.bottom, canvas);
            }
            //画底下的文字时间
            if (num % 2 != 0 && centerRect.width() < getMinImageWeight()) {
                continue;
            }
            paint.setColor(tradeTimeColor);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            String m = timeStrs[num];
            float timeWidth = paint.measureText(m);
            ImageUtil.drawText(m, (centerRect.left + centerRect.width() * num / capacity) - timeWidth / 2, y, paint, canvas);
        }
        //画大写文字
        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        String firstTime = timeStrs[0];
        String lastTime = timeStrs[timeStrs.length - 1];
        ImageUtil.drawText(firstTime, centerRect.left, y, paint, canvas);
        ImageUtil.drawText(lastTime, centerRect.right - paint.measureText(lastTime), y, paint, canvas);
    }

    /**
     * Number of horizontal bands the grid routines divide into; lines go at 1..headerLine-1, and
     * index 2 is drawn solid.
     */
    private int headerLine = 4;//垂直分配的份数（4份）

    /**
     * 画指数K位图以下的位图
     *
     * @param canvas
     */
    private void drawIAWaterLine(Canvas canvas) {
        if (imageData == null) {
            return;
        }
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int lineHeight = ImageUtil.getLineHeight(paint);
        // initRect gives these modes a 26/45 to 19/45 split. For example, centre 0..480 with
        // centerHeight 450 puts the band at 262..288.
        int centerHeight = centerRect.height() - 3 * lineHeight / 2;
        Rect bottomRect = initRect(centerHeight);
        //边界
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        int topHeight = bottomRect.top - centerRect.top;
        canvas.drawRect(leftRect.right, centerRect.top, rightRect.left, bottomRect.top, paint);
        canvas.drawRect(leftRect.right, bottomRect.bottom, rightRect.left, centerRect.bottom, paint);
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(false);

        paint.setColor(midborderColor);
        drawDottedLine(leftRect.right, centerRect.top + topHeight / 50, rightRect.left, centerRect.top + topHeight / 50, midborderIAColor, canvas);
        drawDottedLine(leftRect.right, centerRect.top + topHeight / 4, rightRect.left, centerRect.top + topHeight / 4, midborderIAColor, canvas);
        drawDottedLine(leftRect.right, centerRect.top + topHeight / 2, rightRect.left, centerRect.top + topHeight / 2, midborderIAColor, canvas);
        drawDottedLine(leftRect.right, centerRect.top + topHeight * 3 / 4, rightRect.left, centerRect.top + topHeight * 3 / 4, midborderIAColor, canvas);
        drawDottedLine(leftRect.right, centerRect.top + topHeight * 49 / 50, rightRect.left, centerRect.top + topHeight * 49 / 50, midborderIAColor, canvas);

        int bottomHeight = centerRect.bottom - bottomRect.bottom;
        int spc = bottomHeight / 3;
        // The lower-box lines start at leftRect.left, not leftRect.right like the upper ones.
        drawDottedLine(leftRect.left, bottomRect.bottom + spc, rightRect.left, bottomRect.bottom + spc, midborderIAColor, canvas);
        drawDottedLine(leftRect.left, bottomRect.bottom + bottomHeight * 2 / 3, rightRect.left, bottomRect.bottom + bottomHeight * 2 / 3, midborderIAColor, canvas);

        String[] timeTextArr = tradeTimes;
        if (timeTextArr == null) {
            return;
        }
        final int y = bottomRect.bottom - (bottomRect.height() - lineHeight) / 2 - 5;
        int fixWidth = centerRect.right - centerRect.left;

        // The count arrives as a string; a non-numeric value throws NumberFormatException from
        // parseInt.
        int totalCount = Integer.parseInt(imageData.getScount());
        // Fewer than two points return here, which keeps the divisions by totalCount - 1 below
        // away from zero.
        if (totalCount <= 1) {
            return;
        }

        if (drawType == DrawType.IA_ONE_DAY) {
            if (tradeTimesText == null) {
                return;
            }
            // 需要画线的个数
            int dataCount = tradeTimesText.length;
            for (int i = 0; i < dataCount; i++) {
                // Drawing stops at the first label without a matching offset.
                if (tradeTimesIndex == null || i >= tradeTimesIndex.length) {
                    return;
                }
                // Offsets are treated as 1-based: offset 121 of 241 points on a width of 480 gives
                // (120 * 480) / 240 = 240.
                int s1 = (tradeTimesIndex[i] - 1) * fixWidth / (totalCount - 1);
                paint.setAntiAlias(false);
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left + s1, centerRect.top, centerRect.left + s1, bottomRect.top, midborderIAColor, canvas);
                drawDottedLine(centerRect.left + s1, bottomRect.bottom, centerRect.left + s1, centerRect.bottom, midborderIAColor, canvas);
                //画底下的文字时间
                paint.setColor(tradeTimeColor);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                String m = tradeTimesText[i];
                float timeWidth = paint.measureText(m);
                ImageUtil.drawText(m, (centerRect.left + s1) - timeWidth / 2, y, paint, canvas);
            }
            return;
        }
        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        for (int i = 0; i < 5; i++) {
            // Evaluated left to right in ints. For example, totalCount 100 and fixWidth 495 give
            // s1 = 0, 100, 200, 300 and 400 for i = 0..4.
            int s1 = totalCount * i / 5 * fixWidth / (totalCount - 1);
            drawDottedLine(centerRect.left + s1, centerRect.top, centerRect.left + s1, bottomRect.top, midborderIAColor, canvas);
            drawDottedLine(centerRect.left + s1, bottomRect.bottom, centerRect.left + s1, centerRect.bottom, midborderIAColor, canvas);
            String m;
            // Only even positions get a label, from the point at totalCount / 5 * i (indexes 0,
            // 40, 80 for 100 points).
            if (i % 2 == 0) {
                int index = totalCount / 5 * i;
                String tmpDateStr = imageData.elementAt(index).getTimeStamp();
                // Joins characters 4–5 and 6–7 of the timestamp with a dash, so every timestamp
                // must have at least eight characters.
                String tmpTimePart = tmpDateStr.substring(4, 6) + "-" + tmpDateStr.substring(6, 8);
                m = tmpTimePart;
                float timeWidth = paint.measureText(m);
                ImageUtil.drawText(m, (centerRect.left + s1) - timeWidth / 2, y, paint, canvas);
            }
        }

        // The last point's label is centred on the right edge of the plot.
        String tmpDateStr = imageData.elementAt(totalCount - 1).getTimeStamp();
        String tmpTimePart = tmpDateStr.substring(4, 6) + "-" + tmpDateStr.substring(6, 8);
        String m = tmpTimePart;
        float timeWidth = paint.measureText(m);
        ImageUtil.drawText(m, centerRect.right - timeWidth / 2, y, paint, canvas);
    }

    /**
     * 画底部的时间和文字(位图下面多一些)
     *
     * @param canvas
     */
    private void drawTimeDataOnBottom(Canvas canvas) {
        // Rank mode draws only the upper box, with three dotted rows at 1/50, 1/2 and 49/50 of its
        // height. Dotted markers go at thirds of the data count, and dates are labelled at the
        // start, the two-thirds point and the end. Every label takes characters 0–3 and 4–5 of a
        // timestamp, joined by a dash, so each timestamp needs at least six characters.
        if (imageData == null) {
            return;
        }
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int lineHeight = ImageUtil.getLineHeight(paint);
        int centerHeight = centerRect.height() - 3 * lineHeight / 2;
        // For this mode initRect puts the band in the last 1.5 line heights of the centre
        // rectangle, and no lower box is drawn.
        Rect bottomRect = initRect(centerHeight);
        //边界
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        int topHeight = bottomRect.top - centerRect.top;
        canvas.drawRect(leftRect.right, centerRect.top, rightRect.left, bottomRect.top, paint);
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(false);
        paint.setColor(midborderColor);
        drawDottedLine(leftRect.right, centerRect.top + topHeight / 50, rightRect.left, centerRect.top + topHeight / 50, midborderIAColor, canvas);
        drawDottedLine(leftRect.right, centerRect.top + topHeight / 2, rightRect.left, centerRect.top + topHeight / 2, midborderIAColor, canvas);
        drawDottedLine(leftRect.right, centerRect.top + topHeight * 49 / 50, rightRect.left, centerRect.top + topHeight * 49 / 50, midborderIAColor, canvas);

        String[] timeTextArr = tradeTimes;
        if (timeTextArr == null) {
            return;
        }
        final int y = bottomRect.bottom - (bottomRect.height() - lineHeight) / 2 - 5;
        int fixWidth = centerRect.right - centerRect.left;

        int totalCount = Integer.parseInt(imageData.getScount());
        // Fewer than two points return before any marker is drawn, which also keeps totalCount - 1
        // non-zero.
        if (totalCount <= 1) {
            return;
        }

        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        int lColsPadding = ImageUtil.dip2px(getContext(), 5);//边上留出的距离
        // Example with totalCount 90 and fixWidth 445: indexes 0, 30 and 60 map to s1 = 0, 150 and
        // 300. Only i = 0 and i = 2 get labels.
        for (int i = 0; i < 3; i++) {
            int index = totalCount * i / 3;
            int s1 = index * fixWidth / (totalCount - 1);
            String tmpDateStr = imageData.elementAt(index).getTimeStamp();
            drawDottedLine(centerRect.left + s1, centerRect.top, centerRect.left + s1, bottomRect.top, midborderIAColor, canvas);
            String tmpTimePart = tmpDateStr.substring(0, 4) + "-" + tmpDateStr.substring(4, 6);
            String m = tmpTimePart;
            // The first label starts lColsPadding to the left of the plot's left edge; the others
            // are centred on their marker.
            float drawPadding = i == 0 ? lColsPadding : (paint.measureText(m) / 2.0f);
            if (i % 2 == 0) {
                ImageUtil.drawText(m, (centerRect.left + s1) - drawPadding, y, paint, canvas);
            }
        }

        String tmpDateStr = imageData.elementAt(totalCount - 1).getTimeStamp();
        String tmpTimePart = tmpDateStr.substring(0, 4) + "-" + tmpDateStr.substring(4, 6);
        String m = tmpTimePart;
        float timeWidth = paint.measureText(m);
        // The final label ends lColsPadding past the right edge, mirroring the left label's
        // offset.
        ImageUtil.drawText(m, centerRect.right - timeWidth + lColsPadding, y, paint, canvas);
    }

    /**
     * Uses midborderColor, whatever colour the shared paint currently holds.
     */
    private void drawDottedLine(int startx, int starty, int endx, int endy, Canvas canvas) {
        drawDottedLine(startx, starty, endx, endy, midborderColor, canvas);
    }

    /**
     * A fresh Paint and Path on every call keep the dash effect off the shared paint. The dash
     * pattern is 3 px on and 3 px off with a phase of 1.
     */
    private void drawDottedLine(int startx, int starty, int endx, int endy, int color, Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Style.STROKE);
        paint.setColor(color);
        Path path = new Path();
        path.moveTo(startx, starty);
        path.lineTo(endx, endy);
        PathEffect effects = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }

    /**
     * The dark value declared here is replaced by applySkin during construction and can change
     * again through refreshColorByQiHuoTao.
     */
    private int mbgColor = Color.rgb(31, 34, 45); //主背景颜色


    /**
     * A null argument is ignored and the previous data stays in place. Otherwise the label texts,
     * offsets and capacity are read once here, so changes to the data object after this call do
     * not reach those fields. No redraw is requested.
     */
    public void setImageData(IEntityData imageData) {
        if (imageData == null) {
            return;
        }
        this.imageData = imageData;
        tradeTimesText = this.imageData.getTimesText();
        tradeTimesIndex = this.imageData.getTimesIndex();
        indexTotalNum = this.imageData.capability();
    }

    /**
     * The dark values of this colour and the two that follow are replaced by applySkin at
     * construction; tradeTimeColor keeps its declared value.
     */
    private int borderColor = Color.rgb(23, 25, 29); //border轴线颜色

    private int midborderColor = Color.rgb(132, 142, 160);
    private int midborderIAColor = Color.rgb(14, 15, 19); //指数右边的横线
    private int tradeTimeColor = Color.rgb(132, 142, 160); // 底部分时图上的文字

    /**
     * Default labels for futures real-time mode; the index-chart and rank modes only check this
     * array for null, and getMinImageWeight measures it.
     */
    private String[] tradeTimes = new String[]{"9:30", "10:30", "13:00", "14:00", "15:00"};
    /**
     * Entries 0, 2 and the last are the ones drawn by the Hong Kong mode.
     */
    private String[] tradeTimes_HK = new String[]{"9:30", "10:45", "12:00/13:00", "14:30", "16:00"};
    /**
     * Stock-futures mode draws entries 0, 2 and the last of this array.
     */
    private String[] tradeTimes_STOCKFURTURES = new String[]{"9:15", "10:30", "13:00", "14:00", "15:15"};
    /**
     * US mode draws entries 0, 1 and the last.
     */
    private String[] tradeTimes_US = new String[]{"9:30", "12:30", "16:00"};
    /**
     * Fund mode draws entries 0, 2 and the last.
     */
    private String[] fundTimes = new String[]{"9:15", "10:30", "11:30/13:00", "14:00", "15:00"};
    private String[] futuresDayTimes = new String[]{"9:15", "12:00/13:00", "16:30"};
    private String[] futuresNightTimes = new String[]{"17:15", "20:00", "23:45"};

    /**
     * Set only by setImageData; when null, futures real-time mode draws only its edge labels and
     * the one-day index chart draws no markers.
     */
    private int[] tradeTimesIndex; // 指数的各个节点所在索引位置的偏移
    private String[] tradeTimesText; // 指数的各个节点所在索引的提示文字
    /**
     * Divisor for the futures offsets; it comes from the data's capability().
     */
    private int indexTotalNum; // 指数的全部数据总数，用于计算偏移

    /**
     * Used for both width and height: AT_MOST and EXACTLY take the full spec size, and any other
     * mode (UNSPECIFIED) yields 0.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size super computes is replaced by the one set on the next lines.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int weight = measureHeight(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(weight, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    public void setDayNightType(String dayNightType) {
        this.dayNightType = dayNightType;
    }

    /**
     * Clears the shared paint and returns drawType to its starting value; colours, rectangles and
     * data are kept.
     */
    public void resetDrawState() {
        paint.reset();
        drawType = -1;
    }

    /**
     * Besides choosing the routine, the type also decides initRect's band split and whether the
     * background fill is widened; the view is not redrawn here.
     */
    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Returns the label band between the upper and lower boxes, spanning the plot width. The
     * default split puts its top at 6/8 of centerHeight + 2 and its bottom at 2/8 of centerHeight
     * + 2 above the plot bottom. Example: centre 0..200 with centerHeight 180 gives a band of
     * 137..153.
     */
    private Rect initRect(int centerHeight) {
        Rect bottomRect = new Rect();
        bottomRect.left = centerRect.left;
        bottomRect.right = centerRect.right;
        switch (drawType) {
            case DrawType.VARIETY_RANK_TOP:
                // The rank mode's band runs from centerHeight down to the plot bottom, leaving no
                // lower box.
                bottomRect.top = centerRect.top + centerHeight;
                bottomRect.bottom = centerRect.bottom;
                break;
            case DrawType.IA_ONE_DAY:
            case DrawType.IA_ONE_MONTH:
            case DrawType.IA_THREE_MONTH:
            case DrawType.IA_SIX_MONTH:
            case DrawType.IA_ONE_YEAR:
                //K 图
                bottomRect.top = centerRect.top + centerHeight * 26 / 45 + 2;
                bottomRect.bottom = centerRect.bottom - centerHeight * 19 / 45 - 2;
                break;
            default:
                bottomRect.top = centerRect.top + centerHeight * 6 / 8 + 2;
                bottomRect.bottom = centerRect.bottom - centerHeight * 2 / 8 - 2;
        }
        return bottomRect;
    }

    private String tradeTime2Str(int times) {
        StringBuffer sb = new StringBuffer();
        int hour = times / 100;
        if (hour < 10) {
            sb.append('0');
        }
        sb.append(hour).append(':');
        int minute = times % 100;
        if (minute < 10) {
            sb.append("0");
        }
        return sb.append(minute).toString();
    }

    /**
     * Sets a white background and one light grey for the border, mid and index lines;
     * tradeTimeColor and defaultBgBlackColor keep their values. No redraw is requested, so the
     * colours show on the next draw.
     */
    @Override
    public void applySkin() {
        mbgColor = Color.WHITE;
        borderColor = 0xffe5e5e5;
        midborderColor = 0xffe5e5e5;
        midborderIAColor = 0xffe5e5e5;
    }
}
