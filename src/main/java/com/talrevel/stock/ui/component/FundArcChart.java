/*
 * Draws a portfolio's holdings as a ring of colored arcs with a legend to its right, sized from
 * half the screen width. The constructor turns each FundChartData into a ratio, a label and a
 * parsed color. onDraw turns the ratios into angles that start at twelve o'clock and run
 * clockwise, draws each arc, covers the centre with a white disc, and writes one legend row per
 * slice plus three centred caption lines. All drawing state is fixed at construction, and onDraw
 * only reads it.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FundChartData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产配置图片
 */
public class FundArcChart extends View {
    /**
     * Half the screen width in pixels, read once when the class loads, so
     * AppEnvironment.displayMetrics must already be filled in by then. The width is halved in
     * integer arithmetic before it becomes a float, and every size in the constructor is a
     * fraction of this value over 640.
     */
    private static final float halfScreenWidth;
    private static final float density;

    static {
        DisplayMetrics dsm = AppEnvironment.displayMetrics;
        halfScreenWidth = dsm.widthPixels / 2;
        density = dsm.density;
    }

    private float centerX;
    private float centerY;
    private float radius;
    private float[] ratios;
    private int[] colors;
    private RectF bounds;

    private int[] widths;
    private int count;
    private int sliceGap;
    private boolean filled;
    private static final double PI = 3.14159265359D;
    private Paint arcPaint = new Paint();   //primary paint for rendering data
    private Paint dotPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint grayPaint = new Paint();
    private Paint bottomLinePaint = new Paint();
    private String[] labels;
    private String title;

    public FundArcChart(Context context, List<FundChartData> ratioList, String strTitle, boolean charOrArc) {
        super(context);
        title = strTitle;
        if (CommonUtils.isEmpty(strTitle)) {
            title = "";
        } else {
            title = strTitle;
        }
        // A null or empty list is replaced by one entry of ratio 100, so count is at least 1 and
        // the chart shows a full circle in a single color.
        if (ratioList == null || ratioList.size() == 0) {
            ratioList = new ArrayList<FundChartData>();
            ratioList.add(new FundChartData("100", "货币基金", "#ff8a44"));
        }
        count = ratioList.size();
        // A square box whose sides are 350/640 of the half width. With a half width of 640 it runs
        // from (120,115) to (470,465), which gives centre (295,290) and radius 175 in onDraw.
        RectF rect = new RectF(halfScreenWidth * 120 / 640, halfScreenWidth * 115 / 640,
                halfScreenWidth * 470 / 640, halfScreenWidth * 465 / 640);
        int paintWidth = (int) (halfScreenWidth * 80 / 640);
        float[] values = new float[count];
        labels = new String[count];
        int labelColors[] = new int[count];
        for (int i = 0; i < ratioList.size(); i++) {
            // Ratios and colors are parsed here, so a ratio that is not a number throws
            // NumberFormatException and a bad color string throws IllegalArgumentException out of
            // the constructor.
            values[i] = Float.parseFloat(ratioList.get(i).getRatio());
            if (CommonUtils.isEmpty(ratioList.get(i).getTypeName())){
                labels[i] = "";
            }else{
                labels[i] = ratioList.get(i).getTypeName();
            }
            labelColors[i] = Color.parseColor(ratioList.get(i).getColorValue());
        }
        // All widths are equal, so in onDraw the smallest width equals every entry, each adjusted
        // width is 0, and every slice is drawn in the unchanged box.
        int[] paintWidths = {paintWidth, paintWidth, paintWidth, paintWidth, paintWidth, paintWidth, paintWidth, paintWidth, paintWidth, paintWidth, paintWidth, paintWidth};

        filled = charOrArc;
        bounds = rect;
        sliceGap = 0;
        ratios = values;
        colors = labelColors;
        widths = paintWidths;

        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (count <= 0) return;

        float[] startAngles = new float[count];
        float[] deltaAngles = new float[count];
        float[] adjustedWidths = new float[count];
        float[] pointsX = new float[count];
        float[] pointsY = new float[count];
        float[] textX = new float[count];
        float[] textY = new float[count];
        float pieWidth = widths[0];
        int percent[] = new int[count];
        grayPaint.setColor(Color.GRAY);
        bottomLinePaint.setColor(getResources().getColor(R.color.color_bottom_line));
        float sumData = 0f;
        float sweep = 360 - (count * sliceGap);
        // Canvas angles start at three o'clock and grow clockwise, so -90 puts the first slice at
        // twelve o'clock.
        startAngles[0] = -90f;

        //sum the total value of all arc's values
        for (int i = 0; i < count; i++) {
            sumData += ratios[i];
        }
        for (int j = 0; j < count; j++) {
            percent[j] = (int) (ratios[j] * 100 / sumData);
        }

        //calculate arc degrees of each slice
        for (int j = 0; j < count; j++) {
            // Each slice gets its share of the sweep. Ratios 60 and 40 give 216 and 144 degrees,
            // and the next loop then gives start angles -90 and 126.
            deltaAngles[j] = (ratios[j] / sumData) * sweep;
        }
        //calculate the start degrees of each slice
        for (int i = 1; i < count; i++) {
            startAngles[i] = startAngles[i - 1] + deltaAngles[i - 1] + sliceGap;
        }


        // calculate the inner radius of each slice
        for (int i = 1; i < count; i++) {
            if (pieWidth > widths[i])
                pieWidth = widths[i];
        }
        for (int i = 0; i < count; i++) {
            adjustedWidths[i] = (widths[i] - pieWidth) / 2;
        }

        centerX = (bounds.left + bounds.right) / 2;
        centerY = (bounds.top + bounds.bottom) / 2;
        radius = (bounds.right - bounds.left) / 2;
        for (int i = 0; i < count; i++) {
            pointsX[i] = (float) (centerX + (radius + 5 * density) * Math.cos((startAngles[i] + deltaAngles[i] / 2) * PI / 180));
        }
        for (int i = 0; i < count; i++) {
            pointsY[i] = (float) (centerY - (radius + 5 * density) * Math.sin(-(startAngles[i] + deltaAngles[i] / 2) * PI / 180));
        }
        for (int i = 0; i < count; i++) {
            textX[i] = (float) (centerX + (radius + 45 * density) * Math.cos((startAngles[i] + deltaAngles[i] / 2) * PI / 180));
        }
        for (int i = 0; i < count; i++) {
            textY[i] = (float) (centerY - (radius + 45 * density) * Math.sin(-(startAngles[i] + deltaAngles[i] / 2) * PI / 180));
        }
        textPaint.setColor(Color.GRAY);
        textPaint.setStrokeWidth(1f * density);
        textPaint.setTextSize(13 * density);
        textPaint.setAntiAlias(true); // 设置画笔为抗锯齿

        for (int i = 0; i < count; i++) {
            arcPaint.setColor(colors[i]);
            if (filled) {
                arcPaint.setStyle(Paint.Style.FILL);
            } else {
                arcPaint.setStyle(Paint.Style.STROKE);
            }

            arcPaint.setAntiAlias(true);
            arcPaint.setFilterBitmap(true);
            RectF bound = new RectF();
            bound.left = bounds.left - adjustedWidths[i];
            bound.top = bounds.top - adjustedWidths[i];
            bound.right = bounds.right + adjustedWidths[i];
            bound.bottom = bounds.bottom + adjustedWidths[i];
            // useCenter follows filled, so filled slices are wedges reaching the centre and
            // unfilled ones are open arcs along the box edge.
            canvas.drawArc(bound, startAngles[i], deltaAngles[i],
                    filled, arcPaint);
            Paint paint2 = new Paint();
            paint2.setColor(Color.WHITE);
            paint2.setStyle(Paint.Style.FILL);    //填充样式 FILL
            paint2.setAntiAlias(true);
            // A white disc of radius 100/640 of the half width is painted after each arc, hiding
            // the inner part of filled wedges. With the example sizes, a filled chart keeps only
            // the colored band from radius 100 to 175.
            canvas.drawCircle(bound.centerX(), bound.centerY(), (int) (100 * halfScreenWidth / 640), paint2);

            dotPaint.setColor(colors[i]);
            dotPaint.setStrokeWidth(10f * density);
            // Legend rows start (18 − count) dp below the box top and step 25dp, so three slices
            // start 15dp down. The dot sits at 1.2 half widths and is raised 4dp toward the middle
            // of the text line beside it.
            canvas.drawPoint(halfScreenWidth / 5 + halfScreenWidth, bounds.top + (18 - count) * density + density * 25 * i - density * 4, dotPaint);
            canvas.drawText(labels[i], halfScreenWidth / 4 + halfScreenWidth, bounds.top + (18 - count) * density + density * 25 * i, textPaint);

            // p is the width of the ratio's integer part, subtracted from an x of 1.75 half widths
            // so values of equal integer width end near the same place. The text shows the raw
            // ratio with two decimals and a percent sign, not the truncated percent.
            float p = textPaint.measureText(String.valueOf((int)ratios[i]));
            canvas.drawText(String.format("%.2f",ratios[i])+"%", 9f * halfScreenWidth / 12 - p + halfScreenWidth, bounds.top + (18 - count) * density + density * 25 * i, textPaint);

        }
        // Three caption lines are centred horizontally on the ring: two fixed words 15dp apart,
        // then the title, each baseline shifted down 3dp.
        String tip = "组合";
        canvas.drawText(tip, centerX - textPaint.measureText(tip) / 2, centerY - 15 * density + 3 * density, textPaint);
        tip = "市值";
        canvas.drawText(tip, centerX - textPaint.measureText(tip) / 2, centerY + 3 * density, textPaint);

        canvas.drawText(title, centerX - textPaint.measureText(title) / 2, centerY + 15 * density + 3 * density, textPaint);
    }
}
