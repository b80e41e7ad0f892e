/*
 * Draws a fund-flow bar chart for a list of varieties, either as inflow or as outflow. It shows a
 * unit caption, a colored legend, four grid lines and one labeled bar per item. setData stores the
 * list and type, picks colors and invalidates the view; onDraw then draws the title, grid and bars
 * in that order. Positions are fractions of a layout 185 units tall, scaled to the view's real
 * height. Colors depend on the type and on the current skin, and applySkin refreshes them when the
 * skin changes.
 */
package com.zentalia.futures.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zentalia.futures.R;
import com.zentalia.futures.data.MarketFuturesHomeBean;
import com.zentalia.futures.util.ListUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.UIUtils;

import java.util.List;

import skin.support.widget.SkinCompatSupportable;

/**
 * Description: 资金流
 * --------------------------------------------------------------------------
 */
public class MoneyBarCharView extends View implements SkinCompatSupportable {

    /**
     * Its color comes from the type in initColor. It also draws the legend square and the value
     * text above each bar, so all three share the bar color.
     */
    private Paint barCharPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bgLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //data
    private List<MarketFuturesHomeBean.FlowInData> mData;
    /**
     * 0 means inflow. Any other value is drawn as outflow, scaled by absolute values and drawn in
     * the outflow color.
     */
    private int mType;

    /**
     * Cached in onSizeChanged. Every drawing position is computed from these, so they stay 0 until
     * the first size pass.
     */
    private int height;
    private int width;

    private int mDp15;
    private int mDp23;
    private int mDp27;
    private int mDp5;
    private int mDp7;

    private int titleColor;
    private int bottomTextColor;

    private int unitColor;
    private int bgLineColor;

    public MoneyBarCharView(Context context) {
        super(context);
        init();
    }

    public MoneyBarCharView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDp15 = UIUtils.dp2px(15);
        mDp27 = UIUtils.dp2px(27);
        mDp23 = UIUtils.dp2px(23);
        mDp5 = UIUtils.dp2px(5);
        mDp7 = UIUtils.dp2px(7);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, not even the title or grid. This also keeps getMax and
        // getAbsMax from reading element 0 of an empty list.
        if (ListUtils.isEmpty(mData)) {
            return;
        }
        drawTitle(canvas);
        drawBgLine(canvas);
        drawBarChart(canvas);
    }

    /**
     * 绘制标题
     */
    private void drawTitle(Canvas canvas) {

        textPaint.setColor(unitColor);
        textPaint.setTextSize(UIUtils.sp2px(11));

        String txt;

        // The legend text is placed using the width of the inflow label, whatever the type. Its
        // start is set so that this width ends 23dp from the right edge.
        float widthTitle = textPaint.measureText("资金流入");
        // Caption and legend share a baseline at 28/185 of the height, e.g. about 52.4px in a
        // 346px-tall view.
        float y = 28 * height / 185f;

        //单位
        txt = "单位(亿)";
        canvas.drawText(txt, mDp15, y, textPaint);

        //图例
        txt = mType == 0 ? "资金流入" : "资金流出";
        canvas.drawText(txt, width - mDp23 - widthTitle, y, textPaint);

        //图例矩形框
        float left = width - mDp23 - widthTitle;
        // The legend square is 7dp on each side and sits 5dp left of the legend text, with its
        // bottom on the text baseline.
        canvas.drawRect(left - mDp5 - mDp7, y - mDp7, left - mDp5, y, barCharPaint);

    }

    /**
     * 绘制灰色背景线
     */
    private void drawBgLine(Canvas canvas) {

        bgLinePaint.setColor(bgLineColor);
        for (int i = 0; i < 4; i++) {
            // Lines fall at 40, 75, 110 and 145 out of 185, inset 15dp on each side. The last one
            // lies on the bar baseline used in drawBarChart.
            canvas.drawLine(mDp15, height * (i * 35 + 40) / 185f,
                    width - mDp15, height * (i * 35 + 40) / 185f, bgLinePaint);
        }
    }

    /**
     * 绘制柱状图
     */
    private void drawBarChart(Canvas canvas) {
        //数据最大值（流出时为绝对值最大值）
        double maxValue = mType == 0 ? getMax(mData) : getAbsMax(mData);

        //最大值在柱状图中的高度
        float maxBarHeight = height * 85 / 185f;
        //底部边线距离顶部的高度
        float baseLine = height * 145 / 185f;

        int x = mDp27;
        // Integer division gives a whole-pixel bar width. With the step of three widths below, six
        // bars exactly fill the inset span. E.g. width 1080 with 27dp as 81px gives (1080 - 162) /
        // 16 = 57.
        int barWidth = (width - mDp27 * 2) / 16;

        String data;
        String name;

        textPaint.setColor(bottomTextColor);
        textPaint.setTextSize(UIUtils.sp2px(12));
        barCharPaint.setTextSize(UIUtils.sp2px(12));

        for (MarketFuturesHomeBean.FlowInData datum : mData) {
            //绘制长方形
            data = datum.getFundFlow();
            // A fund-flow string that is not a number makes parseDouble throw
            // NumberFormatException here, during drawing.
            double value = Double.parseDouble(data);

            // Bars scale by magnitude against the maximum. E.g. -20 against an absolute max of 40
            // gives 0.5; with height 370, maxBarHeight is 170 and baseline 290, so the bar top is
            // 290 - 0.5 * 170 = 205.
            double perHeight = Math.abs(value / maxValue);
            float barHeight = (float) (baseLine - perHeight * maxBarHeight);
            float rectLeft = x;
            canvas.drawRect(rectLeft, barHeight, x + barWidth,
                    baseLine, barCharPaint);

            //绘制柱状图的数值
            float textWidth = barCharPaint.measureText(data);
            // The value text is centered over the bar, 5dp above its top, using the bar paint at
            // 12sp.
            canvas.drawText(data, rectLeft + barWidth / 2f - textWidth / 2f, barHeight - mDp5, barCharPaint);


            //绘制长方形底部文字
            name = datum.getVarietyName();
            float widthText = textPaint.measureText(name);
            float left = rectLeft + barWidth / 2f - widthText / 2f;
            // Variety names sit on a baseline at 11/12 of the height, below the bar baseline at
            // 145/185.
            canvas.drawText(name, left, (float) (height * 0.9166666666666666), textPaint);

            //下一根柱子的x坐标
            x += barWidth * 3;
        }
    }

    /**
     * Starts from the first element, so the list must not be empty. For inflow, this largest
     * signed value becomes the full bar height.
     */
    private double getMax(List<MarketFuturesHomeBean.FlowInData> data) {
        MarketFuturesHomeBean.FlowInData firstData = data.get(0);
        double value = Double.parseDouble(firstData.getFundFlow());
        for (MarketFuturesHomeBean.FlowInData datum : data) {
            double temp = Double.parseDouble(datum.getFundFlow());
            value = Math.max(value, temp);
        }
        return value;
    }

    private double getMin(List<MarketFuturesHomeBean.FlowInData> data) {
        MarketFuturesHomeBean.FlowInData firstData = data.get(0);
        double value = Double.parseDouble(firstData.getFundFlow());
        for (MarketFuturesHomeBean.FlowInData datum : data) {
            double temp = Double.parseDouble(datum.getFundFlow());
            value = Math.min(value, temp);
        }
        return value;
    }

    /**
     * Keeps the largest magnitude seen so far, e.g. 12, -30, 5 gives 30. Every outflow bar ratio
     * in drawBarChart therefore stays at or below 1.
     */
    private double getAbsMax(List<MarketFuturesHomeBean.FlowInData> data) {
        MarketFuturesHomeBean.FlowInData firstData = data.get(0);
        double value = Double.parseDouble(firstData.getFundFlow());
        for (MarketFuturesHomeBean.FlowInData datum : data) {
            double temp = Double.parseDouble(datum.getFundFlow());

            value = Math.max(Math.abs(value), Math.abs(temp));
        }
        return value;
    }

    /**
     * 设置数据
     *
     * @param list 数据源
     * @param type 资金流入或者流出（0：资金流入）
     */
    public void setData(List<MarketFuturesHomeBean.FlowInData> list, int type) {
        // The list is stored as given, so later changes to it show on the next redraw.
        this.mData = list;
        mType = type;
        // mType must be set before initColor, since the bar color is chosen from it.
        initColor();
        invalidate();
    }

    @Override
    public void applySkin() {
        initColor();
        invalidate();
    }

    private void initColor() {
        // Light and dark skins each map to their own text, unit and grid colors, while the bar
        // color depends only on the type.
        boolean isLight = SkinUtils.isLightSkin();
        barCharPaint.setColor(ContextCompat.getColor(getContext(),
                mType == 0 ? R.color.qihuo_color_ff4c51 : R.color.qihuo_color_22bb7e));
        titleColor = ContextCompat.getColor(getContext(),
                isLight ? R.color.qihuo_color_2a4159 : R.color.qihuo_color_c5);
        unitColor = ContextCompat.getColor(getContext(),
                isLight ? R.color.qihuo_color_8997A5 : R.color.qihuo_color_acbad0);
        bottomTextColor = ContextCompat.getColor(getContext(), isLight ? R.color.qihuo_color_2a4159 : R.color.qihuo_color_f4f5f7);
        bgLineColor = ContextCompat.getColor(getContext(),
                isLight ? R.color.qihuo_color_E8E8E8 : R.color.qihuo_color_12141c);
    }
}
