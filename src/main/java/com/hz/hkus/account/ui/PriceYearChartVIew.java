/*
 * Draws a small line chart of close prices. setDates stores the list, finds the highest and lowest
 * close and requests a redraw. onDraw maps each point's index to x over 365 slots and its close to
 * y between chartBottom and the top, then draws a dashed midline, a red line between successive
 * points and a translucent red fill under each segment. When the height is not given exactly,
 * onMeasure computes it from label text height and margins. The fill paint is static and cached,
 * so its gradient height comes from the first chart that draws.
 */
package com.hz.hkus.account.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.hz.hkus.entity.TradeTabNeedOpenKLineBean;
import com.bramevan.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceYearChartVIew extends View {

    public PriceYearChartVIew(Context context) {
        this(context, null);
    }

    public PriceYearChartVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceYearChartVIew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    // 画笔颜色
    private int lineColor = Color.parseColor("#29919CAD");
    //文字大小
    private int labelTextSize = ScreenUtils.sp2px(10f);
    //垂直间距
    private int verticalMargin = ScreenUtils.dp2px(2);
    //顶部起点间距
    private int topMargin = ScreenUtils.dp2px(8);
    //底部结束点间距
    private int bottomMargin = ScreenUtils.dp2px(8);

    private double maxPrice;
    private double minPrice;
    private int textHeight;
    private List<TradeTabNeedOpenKLineBean> dataList = new ArrayList<>();
    private Paint textPaint = new Paint();
    private long viewWidth = 0;
    private long viewHeight = 0;
    private static final Bitmap toBitmap(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    /**
     * The width is split into 365 slots: in a 730-pixel view, index 0 maps to x 0 and index 100 to
     * x 200. Points from index 365 onward land at or beyond the right edge.
     */
    private int dayToX(int index) {

        return (int) (viewWidth * index / (365));
    }

    /**
     * These pixels are kept free below the chart; chartBottom is recomputed from the height and
     * this inset at the start of each onDraw.
     */
    private long bottomInset = 5;

    private long chartBottom = 0;

    private void initPaint() {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(lineColor);
        textPaint.setTextSize(labelTextSize);
        textPaint.setAntiAlias(true);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Only onMeasure calls this, to get the pixel height of a sample label.
     */
    private Rect measureText(String str) {
        Paint mPaint = new Paint();
        Rect mBounds = new Rect();
        mPaint.setTextSize(labelTextSize);//要跟 绘图时设置的大小一致
        mPaint.getTextBounds(str, 0, str.length(), mBounds);
        return mBounds;
    }

    /**
     * This paint is static, so every chart view in the process shares one instance, and its
     * gradient spans 6/9 of the height of whichever view created it (0 to 60 for a 90-pixel view).
     */
    private static Paint rtPaint = null;

    private Paint getRTLinearPaint() {
        if (rtPaint == null) {
            rtPaint = new Paint();
            LinearGradient linearGradient;

            linearGradient = new LinearGradient(0, 0, 0, (viewHeight * 6) / 9 + 0, new int[]{Color.parseColor("#66FE424A"), Color.parseColor("#66FE424A"), Color.parseColor("#66FE424A")},
                    null, Shader.TileMode.CLAMP);
            rtPaint.setShader(linearGradient);
            rtPaint.setStyle(Paint.Style.FILL);
            // The paint alpha of 230 further scales the translucent colour set in the gradient.
            rtPaint.setAlpha(230);
        }
        return rtPaint;
    }

    private Path rtPath;

    /**
     * One Path is reused per view and reset on each call, so each drawPath fills only the current
     * segment's shape.
     */
    private Path getRtPath() {
        if (rtPath == null) {
            rtPath = new Path();
        } else {
            rtPath.reset();
        }
        return rtPath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();

        // The lowest close is drawn at chartBottom and the highest at y 0.
        chartBottom = viewHeight - bottomInset;


        // Without data nothing is drawn, not even the midline.
        if (dataList == null || dataList.size() == 0) return;


        rtPaint = getRTLinearPaint();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);// 抗锯齿
        paint.setColor(Color.BLACK);


        Paint line = new Paint();
        line.setStyle(Paint.Style.STROKE);
        line.setAntiAlias(true);// 抗锯齿
        line.setColor(Color.DKGRAY);


        paint.setTextSize(12);

        //设置虚线
        //第一个参数int[] intervals:累加定义一个pattern,并重复;必须是偶数,最小为2;
        //第二个参数float phase：绘制时的偏移位置
        PathEffect effects = new DashPathEffect(new float[]{10, 2}, 0);
        paint.setPathEffect(effects);//设置画笔的路径效果
        paint.setShader(null);
        paint.setColor(Color.parseColor("#f1f3f7"));
        paint.setStrokeWidth(3);
        //画分割线
        canvas.drawLine(0, chartBottom / 2, viewWidth, chartBottom / 2, paint);
        int old_px = -1;
        int old_py = -1;

        //对数据进行显示。
        for (int i = 0; i < this.dataList.size(); i++) {
            paint.setPathEffect(null);
            int px = dayToX(i);

            paint.setAntiAlias(true);// 抗锯齿
            double totalPrice = this.dataList.get(i).getClose();

            // For example, with min 10, max 20 and close 15 the ratio is 0.5; with chartBottom 95,
            // py = 95 - 47 = 48. If all closes are equal, the ratio is 0 and the line lies flat at
            // chartBottom.
            float closeRatio = this.maxPrice > this.minPrice ? (float) ((totalPrice - this.minPrice) / (this.maxPrice - this.minPrice)) : 0f;
            int py = (int) (chartBottom - (int) (long) (chartBottom * closeRatio));

            /*****
             * 将所有点画到屏幕上
             */
            if (old_py >= 0) {
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#FE424A"));
                canvas.drawLine(px, py, old_px, old_py, paint);
            }

            // Each fill shape runs from the segment down to the full view height rather than
            // chartBottom, shifted by 1 pixel.
            if (rtPaint != null && old_py >= 0) {
                Path path = getRtPath();
                path.moveTo(old_px + 1, old_py + 1);
                path.lineTo(px + 1, py + 1);
                path.lineTo(px + 1, viewHeight + 0);
                path.lineTo(old_px + 1, viewHeight + 0);
                path.close();
                canvas.drawPath(path, rtPaint);
            }
            old_px = px;
            old_py = py;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthsize = MeasureSpec.getSize(widthMeasureSpec);
        int widthmode = MeasureSpec.getMode(widthMeasureSpec);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);
        int heightmode = MeasureSpec.getMode(heightMeasureSpec);

        int mWidth = widthsize;
        int mHeight = heightsize;

        //wrap_content
        if (widthmode != MeasureSpec.EXACTLY) {
            // If the width is not exact, the current getWidth() is used, which is 0 before the
            // first layout.
            mWidth = getPaddingLeft() + getWidth() + getPaddingRight();
        }

        if (heightmode != MeasureSpec.EXACTLY) {

            Rect rect = measureText("现价");
            textHeight = rect.height();
            // The height is padding plus 8 dp top margin, twice 2 dp, twice 8 dp, three label
            // heights and 6 extra pixels.
            mHeight = getPaddingTop() + topMargin + verticalMargin * 2 + bottomMargin * 2 + textHeight * 3 + getPaddingBottom() + 6;
        }

        setMeasuredDimension(mWidth, mHeight);

    }

    public void setDates(List<TradeTabNeedOpenKLineBean> listDtaValue) {
        // A null or empty list keeps the previous data and price range and does not redraw.
        if (listDtaValue == null || listDtaValue.size() == 0) return;
        dataList = listDtaValue;
        // 重新计算新数据的最大值和最小值
        maxPrice = 0;
        minPrice = 0;

        // The first close seeds both bounds, and later closes widen them in the same pass.
        for (int i = 0; i < dataList.size(); i++) {
            double totalPrice = dataList.get(i).getClose();
            if (i == 0) {
                maxPrice = totalPrice;
            }
            if (i == 0) {
                minPrice = totalPrice;
            }
            if (this.dataList.get(i).getClose() > this.maxPrice) {

                this.maxPrice = totalPrice;
            }

            if (this.dataList.get(i).getClose() < this.minPrice) {
                this.minPrice = totalPrice;
            }

        }
        // Only a redraw is requested; the measured size is not recomputed.
        invalidate();
    }


}
