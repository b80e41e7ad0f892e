/*
 * Draws a crosshair and a readout of the values under it, as an Android view that follows the app
 * skin and sits over a chart painted elsewhere. Callers first pass the chart rectangle through
 * setImageRect, which also splits its height into a price area and a lower volume area. They then
 * push the cursor position and the data under it through the QuoteIndex callbacks, which only
 * store fields; some of them also post an invalidate so that onDraw runs. onDraw draws the
 * crosshair lines, then one readout chosen by drawType: a date for intraday charts, the date plus
 * header and footer indicator values for K-line charts, value boxes for the IA charts, or buy and
 * sell boxes for the ranking chart. Every drawing step reads shared fields such as x, y,
 * indexPosi, imageRect and the two indicator maps, so those must be set before the next redraw.
 */
package com.zentalia.futures.norsatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.norsatra.base.R;
import com.zentalia.futures.norsatra.common.DrawType;
import com.zentalia.futures.norsatra.common.ImageUtil;
import com.zentalia.futures.norsatra.common.TargetManager;
import com.zentalia.futures.norsatra.data.IElementData;
import com.zentalia.futures.norsatra.data.IEntityData;
import com.zentalia.futures.norsatra.viewinteface.QuoteIndex;
import com.zentalia.futures.norsatra.viewinteface.QuoteInfo;

import java.util.Map;

import skin.support.widget.SkinCompatView;

/**
 *
 * 类名：IndexView
 * 描述：数字形式展示当前位置各项数据
 */
public class IndexView extends SkinCompatView implements QuoteIndex {

    /**
     * Text size in pixels for mTextPaint. It stays 0 until setTextSize is called, and it changes
     * the area split only when setImageRect is called after that.
     */
    private int textSize = 0;
    /**
     * One and a half text line heights, set in setImageRect and taken off the chart height before
     * it is split into price and volume areas.
     */
    private int midHeight;
    private float indexWidth = 0;

    /* 指标和竖线 */
    private TextPaint mTextPaint;
    /**
     * Scale passed to ImageUtil.longToPrice by the IA and ranking box readouts.
     * setCurDataAndDrawIA sets it, and drawIndexForIA resets it to 0 when x is -1; drawKLineInfo
     * uses a local of the same name taken from imageData instead.
     */
    private int point;
    /**
     * Colour of the crosshair lines; drawIndex sets it again on each draw because the text
     * readouts recolour the same paint.
     */
    private int indexColor = 0XFF848EA0;
    private int mPadding5;
    private Map<String, ?> targetMap;               // 表头的各指标数据
    private Map<String, ?> targetFooterMap;         // 表尾的各指标数据
    private IEntityData imageData;
    /**
     * Index of the bar under the cursor, used for imageData and for every indicator array; each
     * array read with it must hold at least indexPosi + 1 elements.
     */
    private int indexPosi;
    private boolean isHorizontalBoo;
    private int colorAvlData5 = 0XFF848EA0;
    private int colorAvlData10 = 0XFF0283FE;
    private int colorAvlData30 = 0XFFFF5811;
    private int colorAvlData40 = 0XFF00A93B;
    private int colorAvlData60 = 0XFFDCB117;
    private int colorTarget1 = 0XFF05CFCE;
    private int colorTarget2 = 0XFFFAAD4F;
    private int colorTarget3 = 0XFFCC00CC;
    private int colorTarget4 = 0XFF00A93B;
    /**
     * Gaps in raw pixels, not dp. The header gap goes before the two leftmost moving-average
     * labels and each BOLL label; the footer gap goes after every footer label.
     */
    private int headerTargetTextSpace = 5;
    private int footerTargetTextSpace = 10;
    public static final int colorBlue = 0XFF0283FE;
    public static final int colorOrange = 0XFFFF7700;
    /**
     * Chart rectangle that every position is measured from; while it is null, onDraw draws
     * nothing.
     */
    private Rect imageRect;
    /**
     * 画笔
     */
    private Paint iaPaint = new Paint();
    /**
     * Cursor position in view pixels, where -1 means no cursor. drawIndex skips the lines only
     * when both values are negative, and the box readouts need x of at least 0.
     */
    private int x = -1;
    private int y = -1;
    /**
     * Y positions for the two box readouts: element 0 pairs with the future or buy value and
     * element 1 with the spot or sell value. With fewer than two elements those readouts are not
     * drawn.
     */
    private float[] iaArrY = new float[]{};
    /**
     * Single path reused for every box through clearPath.
     */
    private Path iaPath;
    /**
     * Data point for the IA and ranking readouts, set by setCurDataAndDrawIA. Its number fields
     * are parsed as long when drawn.
     */
    private IElementData currentData;
    private int color_red = 0XFFFF4C51;
    private int color_black = 0XFF000000;
    private int color_orange = 0XFFE1B003;
    private int color_green = colorAvlData40;
    /**
     * Chart kind from DrawType; it picks the readout in drawInfo and the time format in
     * drawIAInfo.
     */
    private int drawType;
    private QuoteInfo quoteInfo;
    /**
     * Heights of the price and volume areas, set by setImageRect. The crosshair's vertical lines
     * stop at these heights, and the IA and ranking time boxes sit right under the price area.
     */
    private int chartAreaHeight;
    private int volumeAreaHeight;

    /**
     * Raw pixel gaps: the top gap lifts the K-line date above the chart, and the left gap
     * separates the value boxes from the crosshair.
     */
    private int mPaddingTop = 5;
    private int mPaddingLeft = 2;

    /**
     * Every constructor calls init, so both paints exist before any setter runs; setImageRect
     * already needs mTextPaint.
     */
    public IndexView(Context context) {
        super(context);
        init();
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns the single shared path emptied, creating it on first use, so the outline of one box
     * does not carry into the next.
     */
    private Path clearPath() {
        if (null == this.iaPath) {
            this.iaPath = new Path();
        } else {
            this.iaPath.reset();
        }
        return this.iaPath;
    }

    /**
     * For the IA charts, draws two value boxes beside the crosshair, a time box under the price
     * area and a basis box in the middle of the volume area. Nothing is drawn unless x is at least
     * 0, currentData is set and there are two y positions. The future, spot and basis values are
     * all formatted with the point scale.
     */
    private void drawIAInfo(Canvas canvas) {
        if (this.x < 0 || this.currentData == null || this.iaArrY == null || iaArrY.length < 2) {
            return;
        }
        // 绘制上下两个箭头

        // 1 判断是期货大于现货还是相反
        Path xyPath = clearPath();
        // futuBigBoo is true when the spot value is the larger one. The larger value always goes
        // in the upper box, so the box order follows the values and not fixed rows.
        // Both values are parsed as long here and below, so text that is not a long throws.
        boolean futuBigBoo = Long.parseLong(this.currentData.getFutureNowV()) < Long.parseLong(this.currentData.getSpotNowV());

        // Gap in pixels between the bottom of a box and the y position it labels.
        int boxHeightFrame = 2;

        // 1-1 上箭头: 大的显示在上头
        float centerXup = futuBigBoo ? this.iaArrY[1] : this.iaArrY[0];
        // Each box's text is chosen by the same comparison as its y position, so a value stays
        // paired with its position when the two boxes swap rows.
        String upTextVal = futuBigBoo ?
                ImageUtil.longToPrice(Long.parseLong(this.currentData.getSpotNowV()), (int) point) :
                ImageUtil.longToPrice(Long.parseLong(this.currentData.getFutureNowV()), (int) point);
        // 1-2 下箭头
        float centerXdown = futuBigBoo ? this.iaArrY[0] : this.iaArrY[1];
        String downTextVal = futuBigBoo ?
                ImageUtil.longToPrice(Long.parseLong(this.currentData.getFutureNowV()), (int) point) :
                ImageUtil.longToPrice(Long.parseLong(this.currentData.getSpotNowV()), (int) point);

        // 1-3 绘制上下两个箭头
        int lineHeight = ImageUtil.getLineHeight(iaPaint);
        // The width of the upper box's text decides the side for both boxes.
        float textWidth = iaPaint.measureText(upTextVal);
        // The box sits just above its point: with a centre of 200, a line height of 20 and a frame
        // of 2, it spans 178 to 198.
        float boxTop = centerXup - lineHeight - boxHeightFrame;
        // Boxes start to the right of the crosshair by default.
        float boxLeft = x + mPaddingLeft;
        float boxRight = boxLeft + textWidth;
        float boxBottom = boxTop + lineHeight;
        boolean isDrawRightVal = true;
        // If the upper box would pass the chart's right edge, both boxes move to the left of the
        // crosshair. Example: x 300, text 50 wide and right edge 320 give a right side of 352, so
        // the box becomes 248 to 298 and the text starts at 248. From here boxLeft is the side
        // next to the crosshair, so it can be larger than boxRight.
        if (boxRight > this.imageRect.right) {
            // 右侧的数据超出边界需要把文案手动移到左侧去
            boxRight = x - mPaddingLeft - textWidth;
            boxLeft = x - 2;
            isDrawRightVal = false;
        }
        // 减去边框的上下距离，绘制箭头
        xyPath.moveTo(boxLeft, boxTop);
        // The four points form a closed rectangle that is filled with the box colour.
        xyPath.lineTo(boxLeft, boxBottom);
        xyPath.lineTo(boxRight, boxBottom);
        xyPath.lineTo(boxRight, boxTop);
        xyPath.close();

        // Black fill when spot is larger, red when future is larger or equal. The lower box takes
        // the other colour, so the future box is always red and the spot box always black,
        // whichever row each lands in.
        iaPaint.setColor(futuBigBoo ? color_black : color_red);
        canvas.drawPath(xyPath, iaPaint);
        // 2-1 绘制文字
        iaPaint.setColor(Color.WHITE);
        // Moves the baseline 6 pixels up from the box bottom so the text lies inside the box.
        float yOffset = -6;
        // Text starts at the box's smaller x: boxLeft when the boxes are right of the crosshair,
        // boxRight when they are on the left.
        canvas.drawText(upTextVal, isDrawRightVal ? boxLeft : boxRight, boxBottom + yOffset, iaPaint);

        // 3-1 画下箭头
        xyPath = clearPath();
        // Smallest gap in pixels kept between the two boxes.
        int uXDown = 10;
        iaPaint.setColor(futuBigBoo ? color_red : color_black);
        // 3-2 判断位置
        textWidth = iaPaint.measureText(downTextVal);
        // The lower box keeps the upper box's side and its edge next to the crosshair; only its
        // far edge comes from its own text width.
        boxRight = isDrawRightVal ? x + mPaddingLeft + textWidth : x - mPaddingLeft - textWidth;
        boxTop = centerXdown - lineHeight - boxHeightFrame;
        // The lower box takes its own position or the upper box's bottom, whichever is lower, plus
        // 10, so the boxes never overlap. Example: an upper bottom of 198 and an own top of 190
        // give a top of 208.
        boxTop = (boxBottom > boxTop ? boxBottom : boxTop) + uXDown;
        boxBottom = boxTop + lineHeight;
        xyPath.moveTo(boxLeft, boxTop);
        xyPath.lineTo(boxLeft, boxBottom);
        xyPath.lineTo(boxRight, boxBottom);
        xyPath.lineTo(boxRight, boxTop);
        xyPath.close();
        canvas.drawPath(xyPath, iaPaint);
        // 3-2 绘制文字
        iaPaint.setColor(Color.WHITE);
        canvas.drawText(downTextVal, isDrawRightVal ? boxLeft : boxRight, boxBottom + yOffset, iaPaint);

        // 绘制下面显示的时间
        xyPath = clearPath();
        iaPaint.setColor(color_black);
        String formatTime;
        // One-day charts show timestamp characters 8 to 11 as two pairs joined by a colon. The
        // other IA ranges show characters 4 to 7 as two pairs joined by a dash. The timestamp must
        // be at least 12 or 8 characters long, or substring throws.
        if (drawType == DrawType.IA_ONE_DAY) {
            formatTime = this.currentData.getTimeStamp().substring(8, 10) + ":" + this.currentData.getTimeStamp().substring(10, 12);
        } else {
            formatTime = this.currentData.getTimeStamp().substring(4, 6) + "-" + this.currentData.getTimeStamp().substring(6, 8);
        }
        textWidth = iaPaint.measureText(formatTime);
        // The time box hangs from the bottom of the price area and is centred on the crosshair
        // with no edge clamp, so near either side it can run past the chart.
        boxTop = this.imageRect.top + chartAreaHeight;
        boxBottom = boxTop + lineHeight;
        float halfTextWidth = textWidth / 2;
        xyPath.moveTo(x - halfTextWidth, boxTop);
        xyPath.lineTo(x - halfTextWidth, boxBottom);
        xyPath.lineTo(x - halfTextWidth + textWidth, boxBottom);
        xyPath.lineTo(x - halfTextWidth + textWidth, boxTop);
        xyPath.close();
        canvas.drawPath(xyPath, iaPaint);
        // 绘制文字
        iaPaint.setColor(Color.WHITE);
        canvas.drawText(formatTime, x - halfTextWidth, boxBottom + yOffset, iaPaint);

        // 绘制基差信息
        xyPath = clearPath();
        String basisVal = this.currentData.getBasisNowV();
        String basisStr = ImageUtil.longToPrice(Long.parseLong(basisVal), (int) point);
        // A positive basis gets a red box; zero or negative gets a black one.
        iaPaint.setColor(Long.valueOf(basisVal) > 0 ? color_red : color_black);
        textWidth = iaPaint.measureText(basisStr);
        // Centres the box vertically in the volume area: a bottom of 500, a volume height of 100
        // and a line height of 20 give a top of 430.
        boxTop = this.imageRect.bottom - this.volumeAreaHeight / 2 - lineHeight / 2;
        // Far edge of the basis box, measured from the crosshair on the same side as the value
        // boxes; boxLeft is still the upper box's edge next to the crosshair.
        float centerX = isDrawRightVal ? x + mPaddingLeft + textWidth : x - mPaddingLeft - textWidth;
        boxBottom = boxTop + lineHeight;
        xyPath.moveTo(boxLeft, boxTop);
        xyPath.lineTo(boxLeft, boxBottom);
        xyPath.lineTo(centerX, boxBottom);
        xyPath.lineTo(centerX, boxTop);
        xyPath.close();
        canvas.drawPath(xyPath, iaPaint);

        iaPaint.setColor(Color.WHITE);
        canvas.drawText(basisStr, isDrawRightVal ? boxLeft : centerX, boxBottom + yOffset, iaPaint);
    }


    /**
     * 画十字线
     */
    private void drawIndex(Canvas canvas) {
        // The crosshair is removed only when both coordinates are negative, and then any attached
        // QuoteInfo is told to cancel its readout; resetDrawState leads here on its next redraw.
        if (!(this.x >= 0 || this.y >= 0)) {
            if (this.quoteInfo != null) {
                this.quoteInfo.cancelInfoData();
            }
            return;
        }

        // 每次开始时,将线设置为this.indexColor的颜色
        mTextPaint.setColor(this.indexColor);
        // Draws three lines with mTextPaint's stroke: down through the price area, up from the
        // bottom through the volume area, and across the full chart width at y. The band between
        // the two areas gets no vertical line.
        int bottom = this.imageRect.bottom;
        canvas.drawLine(this.x, this.imageRect.top, this.x, this.imageRect.top + this.chartAreaHeight, mTextPaint);
        canvas.drawLine(this.x, bottom, this.x, this.imageRect.bottom - this.volumeAreaHeight, mTextPaint);
        canvas.drawLine(this.imageRect.left, this.y, this.imageRect.right, this.y, mTextPaint);
    }

    /**
     * 画分时图的时间文案
     */
    private void drawRTInfo(Canvas canvas) {
        // Draws only the date of the bar at indexPosi, aligned to the chart's right edge with its
        // baseline 5 pixels above the chart top. A null or empty formatted date shows as "--".
        if (imageData == null)
            return;
        String dateStr = "";
        // Only this rect's bottom and right are read below.
        Rect dateRect = new Rect();  // 分时线横线的时间文案
        dateRect.top = 0;
        dateRect.left = imageRect.left;
        dateRect.bottom = imageRect.top - 5;
        dateRect.right = imageRect.right;
        dateStr = ImageUtil.formatDate(imageData.elementAt(indexPosi).getTimestamp());
        if (dateStr == null || "".equals(dateStr))
            dateStr = "--";
        // Right alignment: the text starts its own measured width to the left of the chart's right
        // edge.
        int textWidth = (int) mTextPaint.measureText(dateStr);
        int textBottom = dateRect.bottom;
        int drawXPos = dateRect.right - textWidth;
        int drawYPos = textBottom;
        mTextPaint.setColor(0XFF848EA0);
        ImageUtil.drawText(dateStr, drawXPos, drawYPos, mTextPaint, canvas);
    }

    /**
     * Draws the K-line readout: the bar date at top left, a header row of moving-average or band
     * values at top right, and a footer row for the chosen lower indicator. Header and footer
     * labels run from the right edge leftward, each x being the previous x minus the label's own
     * width and gap, so every label's place depends on the widths drawn before it. Nothing is
     * drawn unless imageData and targetMap are set.
     */
    private void drawKLineInfo(Canvas canvas) {
        if (imageData == null)
            return;
        if (targetMap == null)
            return;
        // Local scale from the data, hiding the point field that the box readouts use.
        int point = this.imageData.getPoint();
        int textLeft = imageRect.left;
        mTextPaint.setTextSize(textSize); // 有可能外面设置了大小写法
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);

        // Line height, used below to place the footer row.
        int textHeight = ImageUtil.getLineHeight(mTextPaint);
        Rect dateRect = new Rect();  // K线横框的时间文案
        dateRect.top = 0;
        dateRect.left = imageRect.left;
        dateRect.bottom = imageRect.top - mPaddingTop;
        dateRect.right = imageRect.right;
        String dateStr = "";

        int tempWidth = 0;
        // The date is formatted with the K-line description type and "/" as separator; an empty
        // result falls back to "--".
        dateStr = ImageUtil.formatDate(imageData.elementAt(indexPosi).getTimestamp(),
                DrawType.getKlDescriptionType(), "/", "");
        if (dateStr == null || "".equals(dateStr))
            dateStr = "--";
        int textBottom = dateRect.bottom;
        // tempWidth is 0, so the date starts at the chart's left edge.
        int drawXPos = dateRect.left + tempWidth;
        int drawYPos = textBottom;
        mTextPaint.setColor(0XFF848EA0);
        ImageUtil.drawText(dateStr, drawXPos, drawYPos, mTextPaint, canvas);

        String midStr = "";

        // 画表头
        if (TargetManager.TARGET_HEADER_INDEX == 0) {
            // MA
            do {
                // The do-while(false) lets break jump ahead to the footer; an empty map draws no
                // header.
                if (targetMap == null || targetMap.size() <= 0)
                    break;
                int rightPos = imageRect.right;
                Map<String, ?> map_target = targetMap;
                if (map_target == null)
                    return;
                // The five periods are parsed from default entry 0, and each must be a valid
                // integer or parseInt throws. The values are read under the fixed keys 60, 40, 30,
                // 10 and 5, whatever the periods are.
                int MA_total = Integer.parseInt(TargetManager.target_default.get(0)[0]);
                int MA_total10 = Integer.parseInt(TargetManager.target_default.get(0)[1]);
                int MA_total30 = Integer.parseInt(TargetManager.target_default.get(0)[2]);
                int MA_total40 = Integer.parseInt(TargetManager.target_default.get(0)[3]);
                int MA_total60 = Integer.parseInt(TargetManager.target_default.get(0)[4]);

                // The label is "M" plus the period. The value shows only once indexPosi reaches
                // period minus 1 and the array is present and long enough. For period 5 at
                // indexPosi 3, the test 3 >= 4 fails and "--" is shown.
                midStr = "M" + MA_total60 + ":";
                if (indexPosi >= MA_total60 - 1 && map_target.get("60") != null && ((long[]) map_target.get("60")).length > indexPosi)// back_totals数组有可能为空
                    midStr = midStr + ImageUtil.longToPrice(((long[]) map_target.get("60"))[indexPosi], (int) point);
                else {
                    midStr = midStr + "--";
                }

                // The first label ends at the chart's right edge.
                drawXPos = (int) (rightPos - mTextPaint.measureText(midStr));
                mTextPaint.setColor(colorAvlData60);
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                midStr = "M" + MA_total40 + ":";
                if (indexPosi >= MA_total40 - 1 && map_target.get("40") != null && ((long[]) map_target.get("40")).length > indexPosi)// back_totals数组有可能为空
                    midStr = midStr + ImageUtil.longToPrice(((long[]) map_target.get("40"))[indexPosi], (int) point);
                else {
                    midStr = midStr + "--";
                }

                drawXPos = (int) (drawXPos - mTextPaint.measureText(midStr));
                mTextPaint.setColor(colorAvlData40);
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                midStr = "M" + MA_total30 + ":";
                if (indexPosi >= MA_total30 - 1 && map_target.get("30") != null && ((long[]) map_target.get("30")).length > indexPosi)// back_totals数组有可能为空
                    midStr = midStr + ImageUtil.longToPrice(((long[]) map_target.get("30"))[indexPosi], (int) point);
                else {
                    midStr = midStr + "--";
                }

                drawXPos = (int) (drawXPos - mTextPaint.measureText(midStr));
                mTextPaint.setColor(colorAvlData30);
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                mTextPaint.setColor(colorAvlData10);
                midStr = "M" + MA_total10 + ":";
                if (indexPosi >= MA_total10 - 1 && map_target.get("10") != null && ((long[]) map_target.get("10")).length > indexPosi)// back_totals数组有可能为空
                    midStr = midStr + ImageUtil.longToPrice(((long[]) map_target.get("10"))[indexPosi], (int) point);
                else {
                    midStr = midStr + "--";
                }

                // The two leftmost labels also get headerTargetTextSpace before them, which the
                // three rightmost labels do not.
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + headerTargetTextSpace));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                mTextPaint.setColor(colorAvlData5);
                midStr = "M" + MA_total + ":";
                if (indexPosi >= MA_total - 1 && map_target.get("5") != null && ((long[]) map_target.get("5")).length > indexPosi)// back_totals数组有可能为空
                    midStr = midStr + ImageUtil.longToPrice(((long[]) map_target.get("5"))[indexPosi], (int) point);
                else {
                    midStr = midStr + "--";
                }

                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + headerTargetTextSpace));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

            } while (false);
        } else if (TargetManager.TARGET_HEADER_INDEX == 13) {
            // Draws the same text twice with the same width: orange ending at the right edge, then
            // blue just left of it.
            int rightPos = imageRect.right;
            midStr = "  \u00b7R";

            // 先画橙色,再画蓝色
            mTextPaint.setColor(colorOrange);
            float midWidth = mTextPaint.measureText(midStr);

            drawXPos = (int) (rightPos - midWidth);
            ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);
            mTextPaint.setColor(colorBlue);
            drawXPos = (int) (drawXPos - midWidth);
            ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);
        } else if (TargetManager.TARGET_HEADER_INDEX == 1) {
            // 如果带有BOLL而不是MA，需要加入到表头头  BOLL
            do {
                if (targetMap == null || targetMap.size() <= 0)
                    break;
                int rightPos = imageRect.right;
                Map<String, ?> map_target = targetMap;
                // Period and second parameter come from default entry 1; the second parameter
                // appears only in the title.
                int Boll_total = Integer.parseInt(TargetManager.target_default.get(1)[0]);
                int ext = Integer.parseInt(TargetManager.target_default.get(1)[1]);

                mTextPaint.setColor(colorAvlData30);
                midStr = "L:";
                // Only the period is checked, so once indexPosi reaches period minus 1, the
                // lowBoll, upBoll and midBoll entries are expected to be long arrays at least
                // indexPosi + 1 long.
                if (indexPosi >= Boll_total - 1)
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(((long[]) map_target.get("lowBoll"))[indexPosi], (int) point);
                else
                    midStr = midStr + "--";

                drawXPos = (int) (rightPos - mTextPaint.measureText(midStr));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                mTextPaint.setColor(colorAvlData10);
                midStr = "U:";
                if (indexPosi >= Boll_total - 1)
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(((long[]) map_target.get("upBoll"))[indexPosi], (int) point);
                else
                    midStr = midStr + "--";

                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + headerTargetTextSpace));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                mTextPaint.setColor(colorAvlData5);
                midStr = "M:";
                if (indexPosi >= Boll_total - 1)
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(((long[]) map_target.get("midBoll"))[indexPosi], (int) point);
                else
                    midStr = midStr + "--";

                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + headerTargetTextSpace));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);
                mTextPaint.setColor(Color.WHITE);
                midStr = "BOLL(" + Boll_total + "," + ext + ")";
                // The title gets twice the gap to set it apart from the values.
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + headerTargetTextSpace * 2));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

            } while (false);
        }

        // 画表尾
        do {
            // The footer is skipped when no footer map is set; past this point each branch reads
            // the map without another null check.
            if (targetFooterMap == null) {
                break;
            }

            // 表尾指标文案画在副图区域的顶部
            int footerAreaHeight = (imageRect.height() - textHeight) * 2 / 8;
            int last = imageRect.bottom - footerAreaHeight + textHeight;

            String selected_kdj_total, selected_kdj_ext, selected_kdj_back_total;
            int rightPos = imageRect.right;
            // One branch per footer indicator index. Each branch draws its values right to left
            // with footerTargetTextSpace after every label, then a white title with its default
            // parameters; an index with no branch draws nothing.
            if (TargetManager.TARGET_FOOTER_INDEX == 4) {
                // KDJ
                int spaceLen = footerTargetTextSpace;           // 间隔
                selected_kdj_total = TargetManager.target_default.get(4)[0];
                selected_kdj_ext = TargetManager.target_default.get(4)[1];
                selected_kdj_back_total = TargetManager.target_default.get(4)[2];
                Map<String, ?> map_kdj = targetFooterMap;
                if (map_kdj == null) {
                    break;
                }
                // J is shown for any value, negative ones too, while D and K below use -1 as
                // missing and show "--" for any negative value.
                midStr = "J:";
                mTextPaint.setColor(colorTarget3);
                if (map_kdj.get("j") != null)
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(((int[]) map_kdj.get("j"))[indexPosi], 2);
                else {
                    midStr += "--";
                }
                drawXPos = (int) (rightPos - (mTextPaint.measureText(midStr) + spaceLen));
                // Every footer branch moves the baseline to the footer row at its first label.
                drawYPos = last;
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                midStr = "D:";
                mTextPaint.setColor(colorTarget2);
                int kdjD = -1;
                if (map_kdj.get("d") != null) {
                    kdjD = ((int[]) map_kdj.get("d"))[indexPosi];
                }
                if (kdjD >= 0)
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(kdjD, 2);
                else
                    midStr = midStr + "--";
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                midStr = "k:";
                mTextPaint.setColor(colorTarget1);
                int kdjK = -1;
                if (map_kdj.get("k") != null) {
                    kdjK = ((int[]) map_kdj.get("k"))[indexPosi];
                }
                if (kdjK >= 0) {
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(kdjK, 2);
                } else {
                    midStr = midStr + "--";
                }
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                mTextPaint.setColor(Color.WHITE);
                midStr = "KDJ(" +
                        selected_kdj_total + "," +
                        selected_kdj_ext + "," +
                        selected_kdj_back_total + ")";
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

            } else if (TargetManager.TARGET_FOOTER_INDEX == 3) {
                // MACD
                int spaceLen = footerTargetTextSpace;   // 间隔

                // The three MACD parameters reuse the KDJ-named locals.
                selected_kdj_total = TargetManager.target_default.get(3)[0];
                selected_kdj_ext = TargetManager.target_default.get(3)[1];
                selected_kdj_back_total = TargetManager.target_default.get(3)[2];
                Map<String, ?> map_macd = targetFooterMap;
                if (map_macd == null) {
                    break;
                }
                mTextPaint.setColor(colorTarget3);
                // The macd, dea and diff arrays are float arrays read with no null check. Each
                // value is rounded and formatted with the data's scale; when the scale is 0, the
                // raw float goes through getDecimal instead.
                int tempN_point = Math.round(((float[]) map_macd.get("macd"))[indexPosi]);

                String _tempStr = ImageUtil.utilFuncIntToPrice(tempN_point, imageData.getPoint());
                if (imageData.getPoint() == 0) {

                    _tempStr = ImageUtil.getDecimal(((float[]) map_macd.get("macd"))[indexPosi]);
                }

                midStr = " MACD : " + _tempStr;

                drawXPos = (int) (rightPos - (mTextPaint.measureText(midStr) + spaceLen));
                drawYPos = last;
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                midStr = " DEA : ";
                mTextPaint.setColor(colorTarget1);
                tempN_point = Math.round(((float[]) map_macd.get("dea"))[indexPosi]);
                _tempStr = ImageUtil.utilFuncIntToPrice(tempN_point, imageData.getPoint());
                if (imageData.getPoint() == 0) {

                    _tempStr = ImageUtil.getDecimal(((float[]) map_macd.get("dea"))[indexPosi]);
                }
                midStr = midStr + _tempStr;
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);


                midStr = "DIF : ";
                mTextPaint.setColor(colorTarget2);
                tempN_point = Math.round(((float[]) map_macd.get("diff"))[indexPosi]);
                _tempStr = ImageUtil.utilFuncIntToPrice(tempN_point, imageData.getPoint());
                if (imageData.getPoint() == 0) {
                    _tempStr = ImageUtil.getDecimal(((float[]) map_macd.get("diff"))[indexPosi]);
                }
                midStr = midStr + _tempStr;
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                mTextPaint.setColor(Color.WHITE);
                midStr = "MACD(" +
                        selected_kdj_total + "," +
                        selected_kdj_ext + "," +
                        selected_kdj_back_total + ")";
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);
            } else if (TargetManager.TARGET_FOOTER_INDEX == 8) {
                // WR
                int spaceLen = footerTargetTextSpace;  // 间隔
                // WR1 uses the first period and key wr; WR2 uses the second period and key wr2.
                // Each shows "--" until indexPosi reaches its period minus 1.
                int WR_total1 = Integer.valueOf(TargetManager.target_default.get(8)[0]);
                int WR_total2 = Integer.valueOf(TargetManager.target_default.get(8)[1]);
                Map<String, ?> map_wr = targetFooterMap;

                midStr = "WR2:";
                mTextPaint.setColor(colorTarget2);
                int WR2 = -1;
                if (map_wr.get("wr2") != null) {
                    WR2 = ((int[]) map_wr.get("wr2"))[indexPosi];
                }
                if (indexPosi >= (WR_total2 - 1)) {
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(WR2, 2);
                } else {
                    midStr = midStr + "--";
                }
                drawXPos = (int) (rightPos - (mTextPaint.measureText(midStr) + spaceLen));
                drawYPos = last;
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                midStr = "WR1:";
                mTextPaint.setColor(colorTarget1);
                int WR1 = -1;
                if (map_wr.get("wr") != null) {
                    WR1 = ((int[]) map_wr.get("wr"))[indexPosi];
                }
                if (indexPosi >= (WR_total1 - 1)) {
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(WR1, 2);
                } else {
                    midStr = midStr + "--";
                }
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                mTextPaint.setColor(Color.WHITE);
                midStr = "WR(" +
                        WR_total1 + "," +
                        WR_total2 + ")";
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

            } else if (TargetManager.TARGET_FOOTER_INDEX == 9) {
                // DMI
                int dmi_p1 = Integer.valueOf(TargetManager.target_default.get(9)[0]);// 获取参数
                int dmi_p2 = Integer.valueOf(TargetManager.target_default.get(9)[1]);
                Map<String, ?> map_dmi = targetFooterMap;

                // The DMI values have no period check. Each float is rounded, and a missing array
                // leaves -1, which is formatted like any other value instead of showing "--".
                String dmi_res = "DMI(" + dmi_p1 + "," + dmi_p2 + ")";
                mTextPaint.setColor(colorTarget4);
                int spaceLen = footerTargetTextSpace;   // 间隔
                midStr = "ADXR:";
                int ADXR = -1;
                if (map_dmi.get("adxr") != null) {
                    ADXR = Math.round(((float[]) map_dmi.get("adxr"))[indexPosi]);
                }
                midStr = midStr + ImageUtil.utilFuncIntToPrice(ADXR, 2);
                drawXPos = (int) (rightPos - (mTextPaint.measureText(midStr) + spaceLen));
                drawYPos = last;
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                midStr = "ADX:";
                mTextPaint.setColor(colorTarget3);
                int ADX = -1;
                if (map_dmi.get("adx") != null) {
                    ADX = Math.round(((float[]) map_dmi.get("adx"))[indexPosi]);
                }
                midStr = midStr + ImageUtil.utilFuncIntToPrice(ADX, 2);
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);


                midStr = "MDI:";
                mTextPaint.setColor(colorTarget2);
                int MDI = -1;
                if (map_dmi.get("mdi") != null) {
                    MDI = Math.round(((float[]) map_dmi.get("mdi"))[indexPosi]);
                }
                midStr = midStr + ImageUtil.utilFuncIntToPrice(MDI, 2);
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                midStr = "PDI:";
                mTextPaint.setColor(colorTarget1);
                int PDI = -1;
                if (map_dmi.get("pdi") != null) {
                    PDI = Math.round(((float[]) map_dmi.get("pdi"))[indexPosi]);
                }
                midStr = midStr + ImageUtil.utilFuncIntToPrice(PDI, 2);
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);


                mTextPaint.setColor(Color.WHITE);
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(dmi_res) + spaceLen));
                ImageUtil.drawText(dmi_res, drawXPos, drawYPos, mTextPaint, canvas);
            } else if (TargetManager.TARGET_FOOTER_INDEX == 6) {
                // BIAS
                int spaceLen = footerTargetTextSpace;   //间隔
                // BIAS1, BIAS2 and BIAS3 read keys bias6, bias12 and bias24, and each waits for
                // the first, second or third period.
                int BIAS_total1 = Integer.valueOf(TargetManager.target_default.get(6)[0]),
                        BIAS_total2 = Integer.valueOf(TargetManager.target_default.get(6)[1]),
                        BIAS_total3 = Integer.valueOf(TargetManager.target_default.get(6)[2]);
                Map<String, ?> map_bias = targetFooterMap;

                midStr = "BIAS3:";
                mTextPaint.setColor(colorTarget3);
                int BIAS3 = -1;
                if (map_bias.get("bias24") != null) {
                    BIAS3 = ((int[]) map_bias.get("bias24"))[indexPosi];
                }
                if (indexPosi >= (BIAS_total3 - 1)) {
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(BIAS3, 2);
                } else {
                    midStr = midStr + "--";
                }
                drawXPos = (int) (rightPos - (mTextPaint.measureText(midStr) + spaceLen));
                drawYPos = last;
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);


                midStr = "BIAS2:";
                mTextPaint.setColor(colorTarget2);
                int BIAS2 = -1;
                if (map_bias.get("bias12") != null) {
                    BIAS2 = ((int[]) map_bias.get("bias12"))[indexPosi];
                }
                if (indexPosi >= (BIAS_total2 - 1)) {
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(BIAS2, 2);
                } else {
                    midStr = midStr + "--";
                }
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                midStr = "BIAS1:";
                mTextPaint.setColor(colorTarget1);
                int BIAS1 = -1;
                if (map_bias.get("bias6") != null) {
                    BIAS1 = ((int[]) map_bias.get("bias6"))[indexPosi];
                }
                if (indexPosi >= (BIAS_total1 - 1)) {
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(BIAS1, 2);
                } else {
                    midStr = midStr + "--";
                }
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);
                mTextPaint.setColor(Color.WHITE);
                midStr = "BIAS(" +
                        BIAS_total1 + "," +
                        BIAS_total2 + "," +
                        BIAS_total3 + ")";
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

            } else if (TargetManager.TARGET_FOOTER_INDEX == 5) { //  RSI
                int spaceLen = footerTargetTextSpace;  // 间隔
                // The RSI periods stay strings and go only into the title. The values are doubles:
                // a negative value or a missing array shows "--", and any other value is rounded
                // before formatting.
                String RSI_total1 = TargetManager.target_default.get(5)[0];
                String RSI_total2 = TargetManager.target_default.get(5)[1];
                String RSI_total3 = TargetManager.target_default.get(5)[2];
                Map<String, ?> map_rsi = targetFooterMap;

                midStr = "RSI3:";
                mTextPaint.setColor(colorTarget3);
                double RSI3 = -1;
                if (map_rsi.get("rsi24") != null) {
                    RSI3 = ((double[]) map_rsi.get("rsi24"))[indexPosi];
                }
                if (RSI3 >= 0) {
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(Math.round(RSI3), 2);
                } else {
                    midStr = midStr + "--";
                }
                drawXPos = (int) (rightPos - (mTextPaint.measureText(midStr) + spaceLen));
                drawYPos = last;
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);


                midStr = "RSI2:";
                mTextPaint.setColor(colorTarget2);
                double RSI2 = -1;
                if (map_rsi.get("rsi12") != null) {
                    RSI2 = ((double[]) map_rsi.get("rsi12"))[indexPosi];
                }
                if (RSI2 >= 0) {
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(Math.round(RSI2), 2);
                } else {
                    midStr = midStr + "--";
                }
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                midStr = "RSI1:";
                mTextPaint.setColor(colorTarget1);
                double RSI1 = -1;
                if (map_rsi.get("rsi6") != null) {
                    RSI1 = ((double[]) map_rsi.get("rsi6"))[indexPosi];
                }
                if (RSI1 >= 0) {
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(Math.round(RSI1), 2);
                } else {
                    midStr = midStr + "--";
                }
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                mTextPaint.setColor(Color.WHITE);
                midStr = "RSI(" +
                        RSI_total1 + "," +
                        RSI_total2 + "," +
                        RSI_total3 + ")";
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

            } else if (TargetManager.TARGET_FOOTER_INDEX == 10) {
                // ROC
                int spaceLen = footerTargetTextSpace;   // 间隔
                // ROCMA reads key rocm and waits for the second period; ROC reads key roc and
                // waits for the first.
                int ROC_total1 = Integer.valueOf(TargetManager.target_default.get(10)[0]),
                        ROC_total2 = Integer.valueOf(TargetManager.target_default.get(10)[1]);
                Map<String, ?> map_roc = targetFooterMap;

                midStr = "ROCMA:";
                mTextPaint.setColor(colorTarget2);
                int ROCMA = -1;
                if (map_roc.get("rocm") != null) {
                    ROCMA = ((int[]) map_roc.get("rocm"))[indexPosi];
                }
                if (indexPosi >= (ROC_total2 - 1)) {
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(ROCMA, 2);
                } else {
                    midStr = midStr + "--";
                }
                drawXPos = (int) (rightPos - (mTextPaint.measureText(midStr) + spaceLen));
                drawYPos = last;
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                midStr = "ROC:";
                mTextPaint.setColor(colorTarget1);
                int ROC = -1;
                if (map_roc.get("roc") != null) {
                    ROC = ((int[]) map_roc.get("roc"))[indexPosi];
                }
                if (indexPosi >= (ROC_total1 - 1)) {
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(ROC, 2);
                } else {
                    midStr = midStr + "--";
                }
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

                mTextPaint.setColor(Color.WHITE);
                midStr = "ROC(" +
                        ROC_total1 + "," +
                        ROC_total2 + ")";
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);

            } else if (TargetManager.TARGET_FOOTER_INDEX == 7) {
                // CCI
                int spaceLen = footerTargetTextSpace;   // 间隔
                // A single value, gated by the one period.
                int CCI_total1 = Integer.valueOf(TargetManager.target_default.get(7)[0]);
                Map<String, ?> map_cci = targetFooterMap;

                midStr = "CCI:";
                mTextPaint.setColor(colorTarget1);
                int CCI = -1;
                if (map_cci.get("cci") != null) {
                    CCI = ((int[]) map_cci.get("cci"))[indexPosi];
                }
                if (indexPosi >= (CCI_total1 - 1)) {
                    midStr = midStr + ImageUtil.utilFuncIntToPrice(CCI, 2);
                } else {
                    midStr = midStr + "--";
                }
                drawXPos = (int) (rightPos - (mTextPaint.measureText(midStr) + spaceLen));
                drawYPos = last;
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);


                mTextPaint.setColor(Color.WHITE);
                midStr = "CCI(" + CCI_total1 + ")";
                drawXPos = (int) (drawXPos - (mTextPaint.measureText(midStr) + spaceLen));
                ImageUtil.drawText(midStr, drawXPos, drawYPos, mTextPaint, canvas);
            }

        } while (false);
    }


    /**
     * Picks one readout by drawType: the K-line readout, the date for five intraday kinds, the
     * boxes for five IA ranges, or the ranking boxes. Any other type gets only the crosshair.
     */
    private void drawInfo(Canvas canvas) {
        switch (drawType) {
            case DrawType.KL_DEFAULT:
                drawKLineInfo(canvas);
                break;
            case DrawType.RT_DEFAULT:
            case DrawType.HK_RT:
            case DrawType.STOCKFUTURES_RT:
            case DrawType.US_RT:
            case DrawType.RT_5Day:
                drawRTInfo(canvas);
                break;
            case DrawType.IA_ONE_DAY:
            case DrawType.IA_ONE_MONTH:
            case DrawType.IA_THREE_MONTH:
            case DrawType.IA_SIX_MONTH:
            case DrawType.IA_ONE_YEAR:
                drawIAInfo(canvas);
                break;
            case DrawType.VARIETY_RANK_TOP:
                drawTopInfo(canvas);
                break;
            default:
                break;
        }
    }


    /**
     * Works like drawIAInfo but for buy and sell volume, and keeps the date box inside the chart.
     * The larger volume goes in the upper box, with buy on top when the two are equal; sell is
     * always green and buy always orange. It has the same guards on x, currentData and iaArrY.
     */
    private void drawTopInfo(Canvas canvas) {
        if (this.x < 0 || this.currentData == null || this.iaArrY == null || iaArrY.length < 2) {
            return;
        }
        // 绘制上下两个箭头

        // 1 判断是买方大于卖方还是相反
        Path xyPath = clearPath();
        // This is true when the sell volume is larger. The larger value goes in the upper box, and
        // both values must parse as long.
        boolean futuBigBoo = Long.parseLong(this.currentData.getBuyVol()) < Long.parseLong(this.currentData.getSellVol());

        int boxHeightFrame = 2;

        // 1-1 上箭头: 大的显示在上头
        float centerXup = futuBigBoo ? this.iaArrY[1] : this.iaArrY[0];
        String upTextVal = futuBigBoo ?
                ImageUtil.longToPrice(Long.parseLong(this.currentData.getSellVol()), (int) point) :
                ImageUtil.longToPrice(Long.parseLong(this.currentData.getBuyVol()), (int) point);
        // 1-2 下箭头
        float centerXdown = futuBigBoo ? this.iaArrY[0] : this.iaArrY[1];
        String downTextVal = futuBigBoo ?
                ImageUtil.longToPrice(Long.parseLong(this.currentData.getBuyVol()), (int) point) :
                ImageUtil.longToPrice(Long.parseLong(this.currentData.getSellVol()), (int) point);

        // 1-3 绘制上下两个箭头
        int lineHeight = ImageUtil.getLineHeight(iaPaint);
        float textWidth = iaPaint.measureText(upTextVal);
        // Same geometry as the IA boxes: with a centre of 200, a line height of 20 and a frame of
        // 2, the box spans 178 to 198.
        float boxTop = centerXup - lineHeight - boxHeightFrame;
        float boxLeft = x + mPaddingLeft;
        float boxRight = boxLeft + textWidth;
        float boxBottom = boxTop + lineHeight;
        boolean isDrawRightVal = true;
        // If the upper box would pass the right edge, both boxes flip to the left of the
        // crosshair.
        if (boxRight > this.imageRect.right) {
            // 右侧的数据超出边界需要把文案手动移到左侧去
            boxRight = x - mPaddingLeft - textWidth;
            boxLeft = x - 2;
            isDrawRightVal = false;
        }
        // 减去边框的上下距离，绘制箭头
        xyPath.moveTo(boxLeft, boxTop);
        xyPath.lineTo(boxLeft, boxBottom);
        xyPath.lineTo(boxRight, boxBottom);
        xyPath.lineTo(boxRight, boxTop);
        xyPath.close();

        iaPaint.setColor(futuBigBoo ? color_green: color_orange);
        canvas.drawPath(xyPath, iaPaint);
        // 2-1 绘制文字
        iaPaint.setColor(Color.WHITE);
        float yOffset = -6;
        canvas.drawText(upTextVal, isDrawRightVal ? boxLeft : boxRight, boxBottom + yOffset, iaPaint);

        // 3-1 画下箭头
        xyPath = clearPath();
        int uXDown = 10;
        iaPaint.setColor(futuBigBoo ? color_orange : color_green);
        // 3-2 判断位置
        textWidth = iaPaint.measureText(downTextVal);
        boxRight = isDrawRightVal ? x + mPaddingLeft + textWidth : x - mPaddingLeft - textWidth;
        boxTop = centerXdown - lineHeight - boxHeightFrame;
        // The lower box goes at its own position or below the upper box, whichever is lower, plus
        // 10.
        boxTop = (boxBottom > boxTop ? boxBottom : boxTop) + uXDown;
        boxBottom = boxTop + lineHeight;
        xyPath.moveTo(boxLeft, boxTop);
        xyPath.lineTo(boxLeft, boxBottom);
        xyPath.lineTo(boxRight, boxBottom);
        xyPath.lineTo(boxRight, boxTop);
        xyPath.close();
        canvas.drawPath(xyPath, iaPaint);
        // 3-2 绘制文字
        iaPaint.setColor(Color.WHITE);
        canvas.drawText(downTextVal, isDrawRightVal ? boxLeft : boxRight, boxBottom + yOffset, iaPaint);

        // 绘制下面显示的时间
        xyPath = clearPath();
        iaPaint.setColor(color_black);
        String formatTime;
        String timeStamp = this.currentData.getTimeStamp();
        // Builds the date from the first 8 timestamp characters, in groups of 4, 2 and 2 joined by
        // dashes; the timestamp needs at least 8 characters.
        formatTime = timeStamp.substring(0, 4) + "-" + timeStamp.substring(4, 6) + "-" + timeStamp.substring(6, 8);
        textWidth = iaPaint.measureText(formatTime);

        boxTop = this.imageRect.top + chartAreaHeight;
        boxLeft = x - textWidth / 2;
        boxRight = boxLeft + textWidth;
        // Clamps the date box to the chart widened by mPadding5 on each side. Example: right edge
        // 320, mPadding5 10, x 310 and text 80 wide give 270 to 350, which moves to 250 to 330.
        if (boxRight > this.imageRect.right + mPadding5) {
            // 右侧边界碰撞检测
            boxRight = this.imageRect.right + mPadding5;
            boxLeft = this.imageRect.right + mPadding5 - textWidth;
        } else if (boxLeft < this.imageRect.left - mPadding5) {
            boxLeft = this.imageRect.left - mPadding5;
            boxRight = boxLeft + textWidth;
        }
        boxBottom = boxTop + lineHeight;
        xyPath.moveTo(boxLeft, boxTop);
        xyPath.lineTo(boxLeft, boxBottom);
        xyPath.lineTo(boxRight, boxBottom);
        xyPath.lineTo(boxRight, boxTop);
        xyPath.close();
        canvas.drawPath(xyPath, iaPaint);

        // 绘制文字
        iaPaint.setColor(Color.WHITE);
        // Text starts at the clamped left edge.
        canvas.drawText(formatTime, boxLeft, boxBottom + yOffset, iaPaint);
    }

    /**
     * Sets up both paints once, from the constructors. mTextPaint draws the crosshair, with a
     * stroke from the line-width dimension, and the K-line and intraday text; iaPaint draws the
     * boxes and their text at 10dp. mPadding5 is 5dp in pixels.
     */
    private void init() {
        indexWidth = getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG); // 消除锯齿
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(this.indexWidth);
        mTextPaint.setColor(this.indexColor);

        iaPaint.setColor(Color.WHITE);
        iaPaint.setTextSize(dp2px(10f));
        iaPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        iaPaint.setTextAlign(Paint.Align.LEFT);

        mPadding5 = ImageUtil.dip2px(getContext(), 5f);
    }

    /**
     * Used for both width and height: AT_MOST and EXACTLY take the offered size and UNSPECIFIED
     * gives 0, so the view fills whatever its parent allows.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        return 0;
    }

    /**
     * Rounds half up: at density 2.75, 10dp is 27.5, plus 0.5 is 28.0, which becomes 28.
     */
    public int dp2px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Stores the crosshair x and the two box y positions for the IA and ranking readouts, keeping
     * the array as passed. y is set to -1, so x alone keeps the crosshair on, and an x of -1 also
     * resets the point scale to 0. No redraw is posted.
     */
    @Override
    public void drawIndexForIA(int x, float[] y) {
        this.x = x;
        this.y = -1;
        if (x == -1) {
            point = 0;
        }
        this.iaArrY = y;
    }

    /**
     * Nothing is drawn until setImageRect has supplied a chart rectangle. The crosshair is drawn
     * before the readout, so the text lies over the lines.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageRect == null)
            return;
        drawIndex(canvas);
        drawInfo(canvas);
    }

    /**
     * Width and height both come from measureHeight and replace the size the superclass call
     * measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureHeight(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Clears the cursor and the K-line and intraday data, then posts a redraw. On that redraw
     * drawIndex sees both coordinates at -1 and cancels the QuoteInfo readout. currentData is
     * kept, but an x of -1 keeps the box readouts off.
     */
    public void resetDrawState() {
        x = -1;
        y = -1;
        imageData = null;
        targetMap = null;
        targetFooterMap = null;
        postInvalidate();
    }

    /**
     * Records the chart kind and forwards the data to QuoteInfo if one is attached; no redraw is
     * posted.
     */
    @Override
    public void setCurData(IElementData elementData, int drawType, boolean isHorizontalBoo, IEntityData imageData) {
        this.drawType = drawType;
        this.isHorizontalBoo = isHorizontalBoo;
        if (quoteInfo != null)
            quoteInfo.setCurData(elementData, drawType, imageData);
    }

    /**
     * Supplies the data and scale for the IA and ranking boxes and posts a redraw; the positions
     * come from drawIndexForIA.
     */
    @Override
    public void setCurDataAndDrawIA(IElementData iElementData, int drawType, int point) {
        this.currentData = iElementData;
        this.drawType = drawType;
        this.point = point;
        postInvalidate();
    }

    /**
     * Stores the chart rectangle and splits its height, less midHeight, into price and volume
     * areas by timetype; integer division can leave a pixel unused. textSize must already be set,
     * because midHeight is measured with it.
     */
    public void setImageRect(Rect imageRect, int timetype) {
        this.imageRect = imageRect;
        mTextPaint.setTextSize(this.textSize);
        midHeight = ImageUtil.getLineHeight(mTextPaint) * 3 / 2;
        switch (timetype) {
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                // Types 51 to 55 split 26 to 19: a height of 460 with a midHeight of 10 leaves
                // 450, giving 260 and 190.
                this.chartAreaHeight = (imageRect.height() - midHeight) * 26 / 45;
                this.volumeAreaHeight = (imageRect.height() - midHeight) * 19 / 45;
                break;
            case 31:
                // Type 31 has no volume area, so the lower crosshair line has no length.
                this.chartAreaHeight = imageRect.height() - midHeight;
                this.volumeAreaHeight = 0;
                break;
            default:
                // The default split is 6 to 2: 450 gives 337 and 112, one pixel short of 450.
                this.chartAreaHeight = (imageRect.height() - midHeight) * 6 / 8;
                this.volumeAreaHeight = (imageRect.height() - midHeight) * 2 / 8;
                break;
        }
    }

    /**
     * The QuoteInfo gets forwarded data from setCurData and a cancel when the crosshair is
     * removed; it may stay null.
     */
    public void setQuoteInfo(QuoteInfo quoteInfo) {
        this.quoteInfo = quoteInfo;
    }

    /**
     * Takes effect at the next setImageRect or K-line draw; no redraw is posted.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Stores the cursor position without posting a redraw; setting both values to -1 removes the
     * crosshair on the next draw.
     */
    @Override
    public void drawIndex(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Sets the data and bar index for the date readout and posts a redraw; drawInfo shows the date
     * only for the intraday drawTypes.
     */
    @Override
    public void drawRTInfo(IEntityData imageData, int indexPosi) {
        this.indexPosi = indexPosi;
        this.imageData = imageData;
        postInvalidate();
    }

    /**
     * Stores both indicator maps, the bar index, the chart kind and the data, then posts a redraw.
     * The arrays in both maps are indexed directly by indexPosi.
     */
    @Override
    public void drawKLineInfo(Map<String, ?> targetMap, Map<String, ?> targetFooterMap, int indexPosi, int drawType, IEntityData imageData) {
        this.targetMap = targetMap;
        this.targetFooterMap = targetFooterMap;
        this.indexPosi = indexPosi;
        this.drawType = drawType;
        this.imageData = imageData;
        postInvalidate();
    }
}
