/*
 * Draws a fund-flow panel: a pie of four percentage shares (main-force in, private in, private
 * out, main-force out) with a leader line and label per slice, a white centre disc captioned
 * "今日资金", and below it a bar chart of recent daily values with value and date labels and a legend.
 * setData must run before the first draw, because it derives all geometry from the screen width,
 * turns each percentage string into a sweep angle and sizes the bar area. onDraw resets
 * sweepCursor, then labels and draws the slices in one fixed order starting at 180 degrees, so
 * each label sits at the middle of its own arc. The bar section is skipped when the day list is
 * empty.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.DayFundFlowData;
import com.talrevel.stock.data.entity.FundFlowData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TurnoverView extends View{

    /**
     * One paint is shared by every drawing step; color, text size and stroke width are changed in
     * place, so each step sets what it needs before drawing.
     */
    private Paint paint;
    private Context context;
    private FundFlowData fundFlowData;
    private List<DayFundFlowData> dayList;
    private int dayCount;
    private Rect chartBounds;
    private int dayColumnWidth;
    private int barWidth;
    private int riseColor = 0XFFD93B0E;
    private int fallColor = 0XFF45A635;
    private int textColor = 0XFF666666;
    private int spacing;
    private int legendBoxSize = 30;
    private int smallSpacing;
    private int marginX;
    private String titleText = "最近5日主力增减仓";
    /**
     * Largest daily magnitude from the data; a day whose absolute value equals it fills the full
     * bar-area height.
     */
    private float dayMax;
    private float centerX;
    private float centerY;
    /**
     * Set in setData as screen width / 4, e.g. 270 px on a 1080 px screen.
     */
    private float ringRadius;
    /**
     * Radius of the white disc drawn over the pie, 0.7 × ringRadius (1/2 + 1/5), e.g. 135 + 54 =
     * 189 px when ringRadius is 270.
     */
    private float centerRadius;

    /**
     * Square bounding the pie, passed to every drawArc call.
     */
    private RectF ringBounds;
    /**
     * Degrees trimmed from the end of each slice so neighbouring slices show a thin gap.
     */
    private float sliceGap = 1;
    /**
     * Sweeps are in degrees, percent × 3.6, e.g. a share of "25" becomes 90.
     */
    private float mainForceInSweep;
    private float mainForceOutSweep;
    private float privateInSweep;
    private float privateOutSweep;

    private int mainForceInColor = 0XFFC83D13;
    private int mainForceOutColor = 0XFF75BB20;
    private int privateInColor = 0XFFF17A00;
    private int privateOutColor = 0XFF3C922D;
    private int emptyColor = 0XFFEEEEEE;


    /**
     * Outer radius of the label band, screenW/4 + ringRadius/2, e.g. 270 + 135 = 405 px on a 1080
     * px screen; centerY equals it, so the band fits above the ring.
     */
    private float labelRadius;
    /**
     * Horizontal gap in px between a leader-line end and its label.
     */
    private int labelMargin = 8;
    private int titleTextSize;
    private int labelTextSize;
    private int infoTextSize;
    /**
     * Baseline of the bar-chart title, placed below the pie's label band.
     */
    private float titleBaseY;

    // 散户扇区过小时，上下错开数值与说明文字，避免重叠
    private void drawCaption(String vol, String text, float tempX,float tempY,int color,float fontHeight,Canvas canvas){
        // Combined private sweep; below 30 degrees the two private labels would collide.
        float sweep = privateOutSweep+privateInSweep;
        paint.setColor(color);
        paint.setTextSize(labelTextSize);

        // Normal layout (value at tempY, text one line below) applies unless this is a private
        // slice and the combined private sweep is in [0, 30).
        if(!(color==privateInColor || color == privateOutColor) || !(sweep<30 && sweep>=0)){
            canvas.drawText(StockDisplayUtils.formatPercentString(vol, false), tempX, tempY, paint);
        }else{
            // Private inflow moves up one line (value above, text on tempY); private outflow moves
            // down (value one line below, text two lines below), so the two pairs stack without
            // overlapping.
            if(color==privateInColor) {
                canvas.drawText(StockDisplayUtils.formatPercentString(vol, false), tempX, tempY - fontHeight, paint);
            }else if(color==privateOutColor){
                canvas.drawText(StockDisplayUtils.formatPercentString(vol, false), tempX, tempY+fontHeight, paint);
            }
        }
        paint.setColor(textColor);
        paint.setTextSize(infoTextSize);
        if(!(color==privateInColor || color == privateOutColor) || !(sweep<30 && sweep>=0)){
            canvas.drawText(text, tempX, tempY + (fontHeight), paint);
        }else{
            if(color==privateInColor) {
                canvas.drawText(text, tempX, tempY, paint);
            }else if(color==privateOutColor){
                canvas.drawText(text, tempX, tempY + 2 * fontHeight, paint);
            }
        }
    }

    /**
     * Joins the pie centre to the label anchor and marks the anchor with a 4 px dot; stroke width
     * is put back to 0 (hairline) afterwards because the paint is shared.
     */
    private void drawLeaderLine(float tempX,float tempY,int color,Canvas canvas){
        paint.setColor(color);
        paint.setStrokeWidth(2);
        canvas.drawLine(centerX,centerY,tempX,tempY,paint);
        canvas.drawCircle(tempX, tempY, 4, paint);
        paint.setStrokeWidth(0);
    }

    /**
     * Running end angle, in degrees, of the slices labelled so far in this draw; onDraw resets it
     * to 0 and each labelled slice adds its sweep.
     */
    private float sweepCursor;

    /**
     * X component of a point at the given angle on the circle midway between ringRadius and
     * labelRadius, e.g. with radii 270 and 405 the circle is 337.5 and at 60 degrees this returns
     * 168.75.
     */
    private float horizontalOffset(float angle){
        double radius = labelRadius-(labelRadius-ringRadius)/2;
        return (float)(radius*Math.cos(angle*Math.PI/180));
    }

    private float verticalOffset(float angle){
        double radius = labelRadius-(labelRadius-ringRadius)/2;
        return (float)(radius*Math.sin(angle*Math.PI/180));
    }

    /**
     * Angles here run clockwise on screen from the pie's left point, matching the 180-degree arc
     * start in onDraw: 0 left, 90 top, 180 right, 270 bottom. The slice midpoint picks a quadrant,
     * the offsets give the anchor, and the text side depends on how close the anchor is to the top
     * or bottom. Example: a 40% main inflow sweeps 144, so its centre is 72 and it goes to the
     * upper-left, left of its anchor.
     */
    private void drawSliceLabel(float sweep,String vol,String text,int color,Canvas canvas){

        // Non-positive sweeps return before advancing sweepCursor, matching onDraw, which draws no
        // arc for them.
        if(sweep<=0){
            return;
        }

        float tempX=0,tempY=0;

        float fontHeight = StockDisplayUtils.paddedFontHeight(paint);

        sweepCursor+=sweep;
        float center = sweepCursor-sweep/2;

        // Measured with the text size the paint carries at this point; used to right-align labels
        // placed left of the anchor.
        float textWidth = paint.measureText(text);

        if(center<=90){

            tempX = centerX-horizontalOffset(center);
            tempY = centerY-verticalOffset(center);

            // Near the top (75 to 90 degrees) the anchor is close to the view's upper edge, so
            // value and text go to fixed rows one and two font heights from the top, right of the
            // anchor.
            if(center>=75){
                paint.setColor(color);
                paint.setTextSize(labelTextSize);
                canvas.drawText(StockDisplayUtils.formatPercentString(vol, false), tempX + labelMargin, fontHeight, paint);
                paint.setColor(textColor);
                paint.setTextSize(infoTextSize);
                canvas.drawText(text,tempX+labelMargin,2*fontHeight,paint);
            }else{
                paint.setColor(color);
                paint.setTextSize(labelTextSize);
                canvas.drawText(StockDisplayUtils.formatPercentString(vol, false), tempX - textWidth, tempY, paint);
                paint.setColor(textColor);
                paint.setTextSize(infoTextSize);
                canvas.drawText(text,tempX-textWidth,tempY+fontHeight,paint);
            }

        }else if(center<=180){

            // Mirrors the angle about the vertical so the same offset helpers give the upper-right
            // point; angle below equals center again.
            float tempCenter = 180-center;

            tempX = centerX+horizontalOffset(tempCenter);
            tempY = centerY-verticalOffset(tempCenter);

            float angle = 180-tempCenter;

            // From 90 up to 110 degrees the anchor is near the top, so the same fixed top rows as
            // above are used.
            if(angle<110){
                paint.setColor(color);
                paint.setTextSize(labelTextSize);
                canvas.drawText(StockDisplayUtils.formatPercentString(vol, false), tempX + labelMargin, fontHeight, paint);
                paint.setColor(textColor);
                paint.setTextSize(infoTextSize);

                canvas.drawText(text,tempX+labelMargin,2*fontHeight,paint);
            }else{
                // Remaining upper-right slices label one line above the anchor, through
                // drawCaption's private-slice staggering.
                drawCaption(vol, text, tempX, tempY-fontHeight, color, fontHeight, canvas);
            }

        }else if(center<=270){

            float tempCenter = center-180;

            tempX = centerX+horizontalOffset(tempCenter);
            tempY = centerY+verticalOffset(tempCenter);

            float angle = 180+tempCenter;

            // From 180 to 250 degrees (near the right horizontal) drawCaption places the labels;
            // closer to the bottom they go right of the anchor.
            if(angle<250){
                drawCaption(vol, text, tempX, tempY, color, fontHeight, canvas);
            }else{
                paint.setColor(color);
                paint.setTextSize(labelTextSize);
                canvas.drawText(StockDisplayUtils.formatPercentString(vol, false), tempX + labelMargin, tempY, paint);
                paint.setColor(textColor);
                paint.setTextSize(infoTextSize);
                canvas.drawText(text, tempX + labelMargin, tempY + fontHeight, paint);
            }
            
        }else if(center<=360){

            float tempCenter = 360-center;

            tempX = centerX-horizontalOffset(tempCenter);
            tempY = centerY+verticalOffset(tempCenter);

            float angle = 360-tempCenter;

            // Above 290 degrees (towards the left horizontal) labels end a margin left of the
            // anchor, one and two lines below it; between 270 and 290 (near the bottom) they go
            // right of it.
            if(angle>290){
                paint.setColor(color);
                paint.setTextSize(labelTextSize);
                canvas.drawText(StockDisplayUtils.formatPercentString(vol, false), tempX - textWidth - labelMargin, tempY + fontHeight, paint);
                paint.setColor(textColor);
                paint.setTextSize(infoTextSize);
                canvas.drawText(text, tempX - textWidth - labelMargin, tempY + 2 * fontHeight, paint);
            }else{
                paint.setColor(color);
                paint.setTextSize(labelTextSize);
                canvas.drawText(StockDisplayUtils.formatPercentString(vol, false), tempX + labelMargin, tempY, paint);
                paint.setColor(textColor);
                paint.setTextSize(infoTextSize);
                canvas.drawText(text, tempX + labelMargin, tempY + fontHeight, paint);
            }
            
        }

        drawLeaderLine(tempX,tempY,color,canvas);
    }

    /**
     * True when all four sweeps are zero, which includes the case where parsing failed in setData;
     * onDraw then draws a plain grey disc.
     */
    private boolean hasNoData(){
        return mainForceInSweep == 0 && mainForceOutSweep ==0 && privateInSweep==0 && privateOutSweep==0;
    }

    /**
     * Geometry stays zero until setData runs; both constructors only create the shared paint and
     * containers.
     */
    public TurnoverView(Context context){
        super(context);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        dayList = new ArrayList<>();
        chartBounds = new Rect();
    }

    public TurnoverView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        dayList = new ArrayList<>();
        chartBounds = new Rect();
    }

    /**
     * Requires fundFlowData and its day list to be non-null, as both are dereferenced. Sizes come
     * from the screen width, not the view's measured width.
     */
    public void setData(FundFlowData fundFlowData){
        this.fundFlowData = fundFlowData;
        dayList = fundFlowData.getDayList();
        dayCount = dayList.size();

        infoTextSize = getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info);

        labelTextSize = AppEnvironment.dpToPx(16, context);
        paint.setTextSize(infoTextSize);

        int screenW = AppEnvironment.screenWidth;
        // screenW/4 is integer division, so the radius is a whole number of pixels.
        ringRadius = screenW/4;
        labelRadius = screenW / 4 + ringRadius / 2;
        centerRadius = ringRadius / 2 + ringRadius / 5;
        centerX = screenW/2;
        centerY = labelRadius;

        // 中心饼状图
        ringBounds = new RectF(centerX-ringRadius,centerY-ringRadius,centerX+ringRadius,centerY+ringRadius);

        // If any share fails to parse, all four are zeroed, so the pie shows as empty instead of a
        // partial ring.
        try {
            mainForceInSweep = 360 * Float.valueOf(fundFlowData.getMainForceIn()) / 100;
            mainForceOutSweep = 360 * Float.valueOf(fundFlowData.getMainForceOut()) / 100;
            privateInSweep = 360 * Float.valueOf(fundFlowData.getPrivateinvestin()) / 100;
            privateOutSweep = 360 * Float.valueOf(fundFlowData.getPrivateinvestout()) / 100;
        }catch (Exception e){
            mainForceInSweep=0;
            mainForceOutSweep=0;
            privateInSweep=0;
            privateOutSweep=0;
        }

        spacing = AppEnvironment.dpToPx(12, context);
        // Replaces the 30 px field default with 10 dp.
        legendBoxSize = AppEnvironment.dpToPx(10, context);
        smallSpacing = AppEnvironment.dpToPx(6, context);
        titleTextSize = AppEnvironment.dpToPx(16, context);
        dayMax = fundFlowData.getDayMax();
        marginX = AppEnvironment.dpToPx(15, context);
        barWidth = AppEnvironment.dpToPx(20, context);

        // 2 × labelRadius is the full height of the pie with its label band.
        titleBaseY = labelRadius*2 + spacing + smallSpacing;
        chartBounds.top = (int)titleBaseY + smallSpacing + spacing;
        chartBounds.left = marginX;
        // Bar area is 50 dp high and inset marginX on both sides, e.g. 1080 − 2 × 45 = 990 px wide
        // at density 3, giving 198 px columns for five days.
        chartBounds.bottom = chartBounds.top + AppEnvironment.dpToPx(50, context);
        chartBounds.right = AppEnvironment.screenWidth - marginX;

        // Guards the division; onDraw returns before the bars when there are no days.
        if (dayCount > 0) {
            dayColumnWidth = chartBounds.width()/dayCount;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without this reset label angles would keep growing across redraws.
        sweepCursor=0;

        if(hasNoData()){
            paint.setColor(emptyColor);
            canvas.drawCircle(centerX,centerY,ringRadius,paint);
        }else {
            // Label order must match the arc order below (main in, private in, private out, main
            // out), since both advance around the pie the same way.
            drawSliceLabel(mainForceInSweep, fundFlowData.getMainForceIn(), "主力流入", mainForceInColor, canvas);
            drawSliceLabel(privateInSweep, fundFlowData.getPrivateinvestin(), "散户流入", privateInColor, canvas);
            drawSliceLabel(privateOutSweep, fundFlowData.getPrivateinvestout(), "散户流出", privateOutColor, canvas);
            drawSliceLabel(mainForceOutSweep, fundFlowData.getMainForceOut(), "主力流出", mainForceOutColor, canvas);

            paint.setTextSize(infoTextSize);

            paint.setColor(mainForceInColor);
            if(mainForceInSweep>0) {
                // Each arc starts where the previous ones end, e.g. with main in 40% (144) and
                // private in 20% (72) the second arc starts at 324 and sweeps 71.
                canvas.drawArc(ringBounds, 180, mainForceInSweep-sliceGap, true, paint);
            }

            paint.setColor(privateInColor);
            if(privateInSweep>0) {
                canvas.drawArc(ringBounds, 180 + mainForceInSweep, privateInSweep-sliceGap, true, paint);
            }

            paint.setColor(privateOutColor);
            if(privateOutSweep>0) {
                canvas.drawArc(ringBounds, 180 + mainForceInSweep + privateInSweep, privateOutSweep-sliceGap, true, paint);
            }

            paint.setColor(mainForceOutColor);
            if(mainForceOutSweep>0) {
                canvas.drawArc(ringBounds, 180 + mainForceInSweep + privateInSweep + privateOutSweep, mainForceOutSweep-sliceGap, true, paint);
            }
        }
        
        // The white disc covers the pie's centre, turning it into a ring, and also covers the grey
        // empty disc.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX,centerY,centerRadius,paint);

        paint.setColor(textColor);
        // Centred horizontally in the disc by measured width; the baseline drops by half the
        // padded font height so the text sits near the centre line.
        canvas.drawText("今日资金", centerX - centerRadius + (2*centerRadius-paint.measureText("今日资金"))/2,centerY+StockDisplayUtils.paddedFontHeight(paint)/2,paint);

        if (dayCount <= 0) {
            return;
        }

        paint.setColor(textColor);
        paint.setTextSize(titleTextSize);
        canvas.drawText(titleText, (AppEnvironment.screenWidth - paint.measureText(titleText))/2, titleBaseY, paint);

        paint.setTextSize(infoTextSize);

        for (int i = 0; i < dayCount; i++) {

            DayFundFlowData dayFundFlowData = dayList.get(i);

            float value = dayFundFlowData.getValueFloat();

            // Color follows the sign, but the height uses the magnitude, so negative days also
            // grow upward from the bottom.
            if (value >= 0) {
                paint.setColor(riseColor);
            } else {
                paint.setColor(fallColor);
            }
            // Centres the bar in its column, e.g. column 198 and bar 60 give an offset of 69.
            int barLeft = chartBounds.left + dayColumnWidth*i+(dayColumnWidth-barWidth)/2;
            // Bar height, not a coordinate: |value| / dayMax of the bar area height.
            float barTop = Math.abs(value)*chartBounds.height()/dayMax;
            canvas.drawRect(barLeft, chartBounds.bottom - barTop, barLeft + barWidth, chartBounds.bottom, paint);

            String text = dayFundFlowData.getValue();
            // Value text and date are each centred under their column by measured width.
            float textLeft = chartBounds.left + dayColumnWidth*i + (dayColumnWidth - paint.measureText(text))/2;
            float textBaseY = chartBounds.bottom + spacing + smallSpacing;

            canvas.drawText(text, textLeft, textBaseY, paint);

            String date = dayFundFlowData.getDate();
            float dateLeft = chartBounds.left + dayColumnWidth*i + (dayColumnWidth - paint.measureText(date))/2;
            float dateBaseY = textBaseY + spacing + smallSpacing;
            paint.setColor(textColor);
            canvas.drawText(date, dateLeft, dateBaseY, paint);

            float lineY = dateBaseY + spacing;
            canvas.drawLine(chartBounds.left, lineY, chartBounds.right, lineY, paint);


            // Legend row: rise box, 10 px gap, its label, one box-width of space, fall box, label,
            // then the unit 20 px further.
            float boxTop = lineY + spacing + smallSpacing;

            float boxLeft = chartBounds.left;
            paint.setColor(riseColor);
            canvas.drawRect(boxLeft, boxTop - legendBoxSize, boxLeft + legendBoxSize, boxTop, paint);

            float textBoxLeft = boxLeft + 10 + legendBoxSize;
            paint.setColor(textColor);
            canvas.drawText("资金流入", textBoxLeft, boxTop, paint);

            float fallBoxLeft = textBoxLeft + paint.measureText("资金流入") + legendBoxSize;
            paint.setColor(fallColor);
            canvas.drawRect(fallBoxLeft, boxTop - legendBoxSize, fallBoxLeft + legendBoxSize, boxTop, paint);

            float tvBoxLeft = fallBoxLeft + 10 + legendBoxSize;
            paint.setColor(textColor);
            canvas.drawText("资金流出", tvBoxLeft, boxTop, paint);

            float unitLeft = tvBoxLeft + paint.measureText("资金流出") + 20;
            canvas.drawText("单位（万元）", unitLeft, boxTop, paint);
        }
    }
}
