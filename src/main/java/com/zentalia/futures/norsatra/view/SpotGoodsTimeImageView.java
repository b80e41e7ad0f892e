/*
 * Draws an intraday price chart for a list of quote entries: a framed area with dashed grid lines,
 * a price polyline with a gradient fill beneath it, the highest and lowest price at the left and
 * four time labels along the bottom. calcViewRect must run, after setQuoteIndex, before the first
 * draw with data, because it builds the rectangles that the drawing and hit-test steps read.
 * setImageData supplies the list and the count of decimal places, and onDraw then paints frame,
 * line, price labels and times in that order. Touches are turned into a data index from the x
 * position, stored in indexPosi and handed with its entry to the SpotGoodsQuoteIndex, which draws
 * the crosshair; lifting the finger resets the index to the last entry.
 */
package com.zentalia.futures.norsatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norsatra.base.R;
import com.zentalia.futures.norsatra.common.DrawType;
import com.zentalia.futures.norsatra.common.ImageUtil;
import com.zentalia.futures.norsatra.data.ISpotGoodsBeanData;
import com.zentalia.futures.norsatra.viewinteface.SpotGoodsQuoteIndex;

import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class SpotGoodsTimeImageView extends View implements SkinCompatSupportable {

    /**
     * Kept for dp2px, which reads the display density from it.
     */
    private Context context;
    private int rectPadding;//间距
    private List<? extends ISpotGoodsBeanData> imageData;
    private Paint paint;
    private Paint textPaint;
    private Paint rtLinearPaint;

    private Path rtPath;
    private int imageHeight;
    private int imageWidth;
    /**
     * Number of decimal places used when prices are formatted; set from the place string in
     * setImageData.
     */
    private int point;
    /**
     * Plot area; x positions, y positions, hit tests and the gradient are all measured from it.
     */
    private Rect imageRect;//中间大矩形
    private Rect leftRect;//左侧矩形
    private Rect rightRect;//右侧矩形
    private Rect bottomRect;//底部矩形（显示时间）
    /**
     * Set by setDrawRect to one twentieth of the plot width; the frame and the fill reach this far
     * beyond the top and bottom of imageRect.
     */
    private int chartPadding;//矩形中心内边距，避免画笔画出裁切区域
    private final GestureDetector mGestureDetector;
    private boolean isDrawIndexLine;

    /**
     * Index of the entry under the crosshair; reset to the last entry whenever the crosshair is
     * turned off.
     */
    private int indexPosi;
    private boolean isHorizontalBoo;


    private int drawType = 0;

    private boolean isLightSkin;
    private int rtPriceLineColor = 0xff0283fe;//即时线的颜色
    private int[] mShadowColors = {0x3397ccff, 0x1997ccff};//即时阴影的颜色
    private int backColor = 0xffe5e5e5;//背景颜色
    private int timeColor = 0xff848ea0;//时间颜色

    private float textSize = 16;
    private float leftTextSize = 10;

    private int lineWidth;//折线的宽度
    private int padding;

    private Rect bodyLayoutRect;
    private DisplayMetrics displayMetrics;

    /**
     * Equals imageRect.height() because timeInfoHeight is fixed at 0 in setDrawRect; y positions
     * are measured up from its lower edge.
     */
    private int chartAreaHeight;
    private int timeInfoHeight;

    /**
     * Finger-down position recorded by the gesture listener; dispatchTouchEvent compares later
     * moves with it to tell vertical swipes from horizontal drags.
     */
    private float startTouchX = 0;
    private float startTouchY = 0;

    private boolean isMoveBoo = false;

    public SpotGoodsTimeImageView (Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        mGestureDetector = new GestureDetector(context, new GestureListener());
        init(context);
    }

    private SpotGoodsQuoteIndex quoteIndex;


    private void init(Context ctx) {
        if (paint == null) {
            paint = new Paint();
        }
        applySkin();
        lineWidth = ctx.getResources().getDimensionPixelOffset(
                R.dimen.image_line_width);
        rectPadding = ctx.getResources().getDimensionPixelOffset(R.dimen.rect_padding);
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 2 gives (int)(10 + 0.5) = 10, and 10 dp at
     * density 1.5 gives 15.
     */
    public int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 在皮肤发生改变时,调用
     */
    private void initColorBySkin() {
            if (isLightSkin) {
                    backColor = 0xffe5e5e5;
            } else {
                backColor = 0xff0e0f13;
        }
    }

    public void setSkinLight(boolean isLight) {
    	this.isLightSkin = isLight;
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (imageData == null) {//无数据
            return;
        }
        // The background colour is re-read from the skin flag on every frame, so a change made
        // through setSkinLight shows at the next redraw.
        initColorBySkin();
        drawImage(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions go through the same helper; the second argument tells it whether to
        // record imageHeight (2) or imageWidth (1).
        int heightSize = measureHeight(heightMeasureSpec, 2);
        int widthSize = measureHeight(widthMeasureSpec, 1);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Only an EXACTLY spec records the size into imageHeight or imageWidth, which getBodyRect
     * reads later; AT_MOST returns the offered size without recording it, and UNSPECIFIED returns
     * 0.
     */
    private int measureHeight(int measureSpec, int type) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                if (type == 2) {
                    imageHeight = result;
                }
                if (type == 1) {
                    imageWidth = result;
                }
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return result;
    }

    /**
     * 绘制图形
     *
     * @param canvas
     */
    private void drawImage(Canvas canvas) {
        // Clears the text size, colour and stroke left on the shared paint by the previous frame
        // before drawContent sets them again.
        paint.reset();
        //主线条的绘制
        switch (drawType) {
            // Only the four listed real-time types draw; any other drawType leaves the view empty.
            // The grid goes first so the line and fill cover it, and the labels last so they sit
            // on top.
            case DrawType.RT_DEFAULT:
            case DrawType.US_RT:
            case DrawType.HK_RT:
            case DrawType.STOCKFUTURES_RT:
                drawBackGround(canvas);
                drawContent(canvas);
                drawLeftText(canvas);
                drawTime(canvas);
                break;
        }
    }

    /**
     * Computed once and cached in bodyLayoutRect, so later size changes do not alter it. Example:
     * with imageHeight still 0, rectHeight is -padding, so an estimatedHeight of 200 at density 2
     * gives ceil(400) = 400 px; with no measured width the screen width is used. The rect starts
     * at x = padding and is then inset by 1 px on every side.
     */
    private Rect getBodyRect(int estimatedHeight) {
        if (bodyLayoutRect == null) {
            if(displayMetrics == null){
                displayMetrics = this.getResources().getDisplayMetrics();
            }
            int rectHeight = getImageHeight() - padding;
            int rectWidth = getImageWidth();

            if (rectHeight <= 150) {
                //当需要的高度小于最小高度时，直接返回预设高度
                rectHeight = (int) Math.ceil(estimatedHeight * displayMetrics.density);
            }
            if (rectWidth <= 0) {
                rectWidth = displayMetrics.widthPixels;//当没有测量宽度时，使用屏幕宽度
            }
            bodyLayoutRect = new Rect(padding, 0, rectWidth, rectHeight);
            bodyLayoutRect.inset(1, 1);
        }
        return bodyLayoutRect;
    }

    private void drawContent(Canvas c) {
        if (imageData == null) {
            return;
        }
        paint.setAntiAlias(true);
        paint.setColor(rtPriceLineColor);
        paint.setTextSize(textSize);
        // Once built, the gradient paint is reused, so shadow colours passed later to
        // setContentLineColor do not change it.
        rtLinearPaint = getRTLinearPaint();//即时线矩形
        // The line is stroked at twice the lineWidth dimension.
        paint.setStrokeWidth(lineWidth * 2);

        // Starting at -1 makes the ly > 0 checks skip the first entry, which has no previous point
        // to join.
        int ly = -1;
        int lx = -1;
        for (int i = 0; i < imageData.size(); i++) {
            paint.setAntiAlias(true);
            int x = index2PosX(i);
            int y = index2PosY(i, 0);

            if (ly > 0) {
                paint.setColor(rtPriceLineColor);
                c.drawLine(x, y, lx, ly, paint);
            }

            if (rtLinearPaint != null && ly > 0) {
                Path r = getRtPath();
                // Pre-increment moves the fill's upper-left corner 1 px right and down, matching
                // the +1 on the current point; lx and ly are overwritten just below, so the shift
                // does not carry to the next segment.
                r.moveTo(++lx, ++ly);
                r.lineTo(x + 1, y + 1);
                // imageRect.top + chartAreaHeight is imageRect.bottom, so adding chartPadding
                // brings the fill down to the bottom frame line drawn in drawBackGround.
                r.lineTo(x + 1, imageRect.top + chartAreaHeight + chartPadding);
                r.lineTo(lx, imageRect.top + chartAreaHeight + chartPadding);
                r.close();
                c.drawPath(r, rtLinearPaint);
            }
            lx = x;
            ly = y;

        }
    }

    /**
     * Built only once imageRect exists; before calcViewRect it returns null and drawContent draws
     * the line without fill. The gradient runs vertically from imageRect.top to imageRect.bottom +
     * 2 * chartPadding, spreading mShadowColors evenly, and alpha 230 is applied over it.
     */
    private Paint getRTLinearPaint() {
        if (rtLinearPaint == null) {
            if (imageRect != null) {
                rtLinearPaint = new Paint();
                Shader mShader = new LinearGradient(0, imageRect.top, 0, imageRect.top + imageRect.height() + chartPadding * 2, mShadowColors, null, Shader.TileMode.CLAMP); // 一个材质,打造出一个线性梯度沿著一条线。
                rtLinearPaint.setShader(mShader);
                rtLinearPaint.setStyle(Paint.Style.FILL);
                rtLinearPaint.setAlpha(230);
            }
        }
        return rtLinearPaint;
    }


    /**
     * 绘制背景
     *
     * @param canvas
     */
    private void drawBackGround(Canvas canvas) {
        if (backPaint == null) {
            backPaint = new Paint();
            backPaint.setTextSize(12);
        }
        backPaint.setColor(backColor);
        // The dashed effect set further down stays on backPaint from the previous frame, so it is
        // cleared here to keep the frame solid.
        backPaint.setPathEffect(null);

        // The frame extends chartPadding above and below imageRect but sits on its left and right
        // edges.
        int topLine = imageRect.top - chartPadding;
        int bottom = imageRect.bottom + chartPadding;
        canvas.drawLine(imageRect.left, topLine, imageRect.left, bottom, backPaint);
        canvas.drawLine(imageRect.left, bottom, imageRect.right, bottom, backPaint);
        canvas.drawLine(imageRect.right, bottom, imageRect.right, topLine, backPaint);
        canvas.drawLine(imageRect.left, topLine, imageRect.right, topLine, backPaint);

        // Dashes of 3 px on and 3 px off, with the pattern started 1 px in.
        float[] dashValue = new float[]{3, 3, 3, 3};
        DashPathEffect pathEffect = new DashPathEffect(dashValue, 1);
        backPaint.setPathEffect(pathEffect);
        backPaint.setStrokeWidth(1);
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.STROKE);
        Path p = new Path();
        // Horizontal guides lie 1% of the plot height below the top frame line, at the frame's
        // midpoint, and 1% above the bottom frame line.
        p.moveTo(imageRect.left, (float) (topLine + imageRect.height() * 0.01));//第一条线
        p.lineTo((imageRect.right), (float) (topLine + imageRect.height() * 0.01));
        canvas.drawPath(p, backPaint);

        p.moveTo(imageRect.left, (topLine + bottom) / 2);//第二条线
        p.lineTo((imageRect.right), (topLine + bottom) / 2);
        canvas.drawPath(p, backPaint);

        p.moveTo(imageRect.left, (float) (bottom - imageRect.height() * 0.01));//第三条线
        p.lineTo((imageRect.right), (float) (bottom - imageRect.height() * 0.01));
        canvas.drawPath(p, backPaint);

        // Vertical guides sit at the x of entries size/3 and 2*size/3, the same entries drawTime
        // labels, so each label is centred under its line; 240 entries give indices 80 and 160.
        float index1_3 = index2PosX(imageData.size() / 3);
        p.moveTo(index1_3, topLine);//第一条纵线
        p.lineTo(index1_3, bottom);
        canvas.drawPath(p, backPaint);

        float index2_3 = index2PosX(imageData.size() * 2 / 3);
        p.moveTo(index2_3, topLine);//第二条纵线
        p.lineTo(index2_3, bottom);
        canvas.drawPath(p, backPaint);

    }

    private Paint backPaint;

    /**
     * 画左边的最大值和最小值
     *
     * @param c
     */
    private void drawLeftText(Canvas c) {

        paint.setAntiAlias(true);
        // Price labels use 10 dp text.
        paint.setTextSize(dp2px(leftTextSize));
        // Each call scans the whole list; with entries from 100 to 200 the labels show those
        // values formatted with point decimal places.
        long maxPrice = getMaxPrice();
        long minPrice = getMinPrice();
        Paint.FontMetrics fmPrice = paint.getFontMetrics();
        int fontPriceHeight = ImageUtil.getFontHeight(fmPrice);
        paint.setColor(0xff848ea0);
        String maxStr = ImageUtil.longToPrice(maxPrice, point);
        // The max label's baseline is one font height less 6 px below the plot top, so the text
        // hangs just inside the top edge; the min label's baseline is the plot bottom.
        ImageUtil.drawText(maxStr, getLeftValueX(leftRect, maxStr), imageRect.top + fontPriceHeight - 6, paint, c);

        paint.setColor(0xff848ea0);
        String minStr = ImageUtil.longToPrice(minPrice, point);
        ImageUtil.drawText(minStr, getLeftValueX(leftRect, minStr), imageRect.top + chartAreaHeight, paint, c);
    }

    /**
     * The text argument is not used; every label starts 5 px right of the left strip.
     */
    private int getLeftValueX(Rect boundsRt, String text) {
        return boundsRt.right + 5;
    }

    /**
     * 绘制底部的时间
     *
     * @param canvas
     */
    private void drawTime(Canvas canvas) {

        if (imageData == null || imageData.size() == 0) {
            return;
        }

        int size = dp2px(10);
        String str = "";
        int posX = 0;

        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setTextSize(size);
            textPaint.setColor(timeColor);
        }

        int height = ImageUtil.getLineHeight(textPaint);

        // The baseline sits 10 dp above the time strip's lower edge but never closer than one line
        // height to its top, so a short strip still shows the text.
        int baseLineY = bottomRect.bottom - size;
        if (baseLineY < bottomRect.top + height) {
            baseLineY = bottomRect.top + height;
        }

        // Takes characters 4 to 7 of the time stamp and splits them into pairs with a dash, so
        // "abcd" in those places gives "ab-cd"; each stamp used must have at least eight
        // characters. The first label is left-aligned on the strip.
        str = imageData.get(0).getTimeStamp();
        str = str.substring(4, 8);
        str = str.substring(0, 2) + "-" + str.substring(2, 4);
        posX = bottomRect.left;

        canvas.drawText(str, posX, baseLineY, textPaint);

        str = imageData.get(imageData.size() / 3).getTimeStamp();
        str = str.substring(4, 8);
        str = str.substring(0, 2) + "-" + str.substring(2, 4);
        posX = index2PosX(imageData.size() / 3);
        // Half the text width is subtracted to centre the label on its grid line.
        posX -= ImageUtil.getStringWeight(str, size) / 2;
        canvas.drawText(str, posX, baseLineY, textPaint);

        str = imageData.get(imageData.size() * 2 / 3).getTimeStamp();
        str = str.substring(4, 8);
        str = str.substring(0, 2) + "-" + str.substring(2, 4);
        posX = index2PosX(imageData.size() * 2 / 3);
        posX -= ImageUtil.getStringWeight(str, size) / 2;
        canvas.drawText(str, posX, baseLineY, textPaint);

        str = imageData.get(imageData.size() - 1).getTimeStamp();
        str = str.substring(4, 8);
        str = str.substring(0, 2) + "-" + str.substring(2, 4);
        posX = index2PosX(imageData.size() - 1);
        // The full width is subtracted so the last label ends at the last point's x.
        posX -= ImageUtil.getStringWeight(str, size);
        canvas.drawText(str, posX, baseLineY, textPaint);

    }

    /**
     * The plot width is split into size-1 equal steps with integer maths, multiplying before
     * dividing. With 10 entries and a 450 px plot, index 3 gives left + 3*450/9 = left + 150. A
     * single entry counts as two, so the divisor is 1 and the point lands on the left edge.
     */
    private int index2PosX(int index) {
        if (imageData == null) {
            return 0;
        }
        int showK = imageData.size();//默认显示
        if (imageData.size() > 1) {
            showK = imageData.size();
        } else {
            showK = 2;
        }
        return imageRect.left + index * imageRect.width() / (showK - 1);
    }

    /**
     * The first argument is used as an entry index, and the second is subtracted from the height.
     * The entry's distance above the minimum is scaled onto the plot height: with min 100, max
     * 200, height 300 and value 150, 300*50/100 = 150, so y = top + 150; the maximum lands on the
     * top edge and the minimum on the bottom. Each call scans the list three times through
     * getMaxSubMin and getMinPrice.
     */
    private int index2PosY(long price, int type) {
        int maxValue = getMaxSubMin();
        int value = 0;
        if (maxValue == 0) {
            value = (chartAreaHeight - type) / 2;
        } else {

            value = imageRect.height() - type;
            Integer integer = Integer.valueOf(imageData.get(((int) price)).getNowV());

            value *= integer - getMinPrice();

            value /= maxValue;
        }
        return imageRect.top + chartAreaHeight - value;
    }

    /**
     * 获取最大值和最小差值的差值
     */
    private int getMaxSubMin() {
        // When all entries are equal the range becomes 1, so every value maps to 0 and each point
        // lands on the bottom edge.
        int maxValue = getMaxPrice() - getMinPrice();
        if (maxValue == 0) {//避免出现除0错误
            maxValue = 1;
        }
        return maxValue;
    }

    /**
     * 获取最大值
     *
     * @return
     */
    private int getMaxPrice() {
        // Returns 0 for no data; otherwise starts from the first entry and keeps the larger
        // getNowV of each.
        if (imageData == null || imageData.size() == 0) {
            return 0;
        }
        Integer integer = Integer.valueOf(imageData.get(0).getNowV());
        int maxValue = integer;

        for (Object adata : imageData) {
            final ISpotGoodsBeanData data = (ISpotGoodsBeanData) adata;
            maxValue = Math.max(Integer.valueOf(data.getNowV()), maxValue);
        }
        return maxValue;
    }

    /**
     * 获取最小值
     *
     * @return
     */
    private int getMinPrice() {
        // Returns 0 for no data; otherwise starts from the first entry and keeps the smaller
        // getNowV of each.
        if (imageData == null || imageData.size() == 0) {
            return 0;
        }
        Integer integer = Integer.valueOf(imageData.get(0).getNowV());
        int minValue = integer;

        for (Object adata : imageData) {
            final ISpotGoodsBeanData data = (ISpotGoodsBeanData) adata;
            minValue = Math.min(Integer.valueOf(data.getNowV()), minValue);
        }
        return minValue;
    }

    /**
     * Hands back one shared Path, emptied on every call, so each fill segment starts a fresh shape
     * without a new allocation.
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
    public void applySkin() {
    }

    /**
     * Splits the body rect into a padding-wide left strip starting at x 0, a padding-wide right
     * strip at the body's right end, the plot between them, and a bottom strip for times. The plot
     * ends one 12 dp text line plus 10 dp above the body bottom, and its top and bottom then move
     * in by a twentieth of its width, so an 800 px wide plot loses 40 px at each.
     */
    public void calcViewRect(int estimatedHeight) {

        Paint paint = new Paint();
        padding = dp2px(5);
        int titleTextSize = dp2px(12);
        paint.setTextSize(titleTextSize);
        // padding must be set first because getBodyRect reads it, and only on its first call.
        bodyLayoutRect = getBodyRect(estimatedHeight);
        // 左
        Rect lRt = new Rect(bodyLayoutRect);
        lRt.left = 0;
        lRt.right = lRt.left + padding;

        //右
        Rect rRt = new Rect(bodyLayoutRect);
        rRt.left = rRt.right - padding;

        //底部
        Rect bottomRt = new Rect(bodyLayoutRect);
        bottomRt.left = lRt.right;
        bottomRt.right = bodyLayoutRect.right;

        //中心
        Rect centerRect = new Rect(bodyLayoutRect);
        centerRect.top = padding;
        centerRect.left = lRt.right;
        centerRect.right = rRt.left;
        centerRect.bottom = bodyLayoutRect.bottom - ImageUtil.getLineHeight(paint) - dp2px(10);
        // The time strip starts at the plot bottom before the inset, so it also covers that inset
        // gap.
        bottomRt.top = centerRect.bottom;

        int centerPadding = centerRect.width() / 20;
        centerRect.top = centerRect.top + centerPadding;
        centerRect.bottom = centerRect.bottom - centerPadding;


        setDrawRect(lRt, rRt, centerRect, bottomRt, centerPadding);
        // quoteIndex must already have been supplied through setQuoteIndex.
        quoteIndex.setImageRect(centerRect, centerPadding);
    }


    /**
     * The padding passed in becomes chartPadding, and the shared paint's text size is reset to
     * textSize.
     */
    public void setDrawRect(Rect rtLeft, Rect rtRight, Rect rtCenter, Rect rtBottom, int padding) {
        this.rightRect = rtRight;
        this.leftRect = rtLeft;
        this.imageRect = rtCenter;
        this.chartPadding = padding;
        this.bottomRect = rtBottom;
        paint.setTextSize(textSize);

        timeInfoHeight = 0;
        chartAreaHeight = imageRect.height() - timeInfoHeight;
    }


    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false here does not end the gesture, because onTouchEvent returns true
            // regardless.
            if (e == null) {
                return false;
            }
            startTouchX = e.getX();
            startTouchY = e.getY();
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press inside the plot with one finger turns the crosshair on at the pressed
            // x.
            super.onLongPress(e);
            if (e == null) {
                return;
            }
            if (touchAreaCheck((int) e.getX(), (int) e.getY()) >= 0//touch main view
                    && e.getPointerCount() == 1) {//single finger
                int x = (int) e.getX();
                int y = (int) e.getY();
                touchMoveIndex(x, y);
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A one-finger drag moves the crosshair to the current finger x even without a long
            // press, since moveIndex turns it on; multi-finger scrolls are consumed with no
            // action. Returning true outside the plot as well keeps onTouchEvent from running its
            // own move handling.
            if (e1 == null || e2 == null) {
                return false;
            }
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return true;
            }
            isMoveBoo = true;
            if (0 <= touchAreaCheck((int) e2.getX(), (int) e2.getY())) {
                onScrollEvent((int) e1.getX(), (int) e1.getY(),//touch main view
                        (int) e2.getX(), (int) e2.getY());
            }
            return true;
        }

    }

    private void onScrollEvent(int startx, int starty, int x, int y) {
      onScroll(startx, starty, x, y);
    }

    /**
     * Only the current position is used; the start coordinates are ignored, so callers may pass
     * -1.
     */
    public void onScroll(int startx, int starty, int currentx, int currenty) {
        final int posyXIndex = pos2Index(currentx, currenty);
        if (posyXIndex > -1) {
            moveIndex(posyXIndex);
        }
    }

    private void touchMoveIndex(int x, int y) {
        final int index = pos2Index(x, y);
        if (index > -1) {
            moveIndex(index);
        }
    }

    /**
     * Indexes past either end are clamped to the first or last entry. An unchanged index only
     * re-sends the crosshair; a new one is stored when its entry has a time stamp. In both cases
     * setDrawIndexLine(true) pushes the entry to the quote index.
     */
    public void moveIndex(int index) {
        if (imageData == null) {
            return;
        }


        if (index > imageData.size() - 1) {
            index = imageData.size() - 1;
        } else if (index < 0) {
            index = 0;
        }
        if (index == indexPosi) {
            setDrawIndexLine(true);
            return;
        }
        if (imageData.get(index).getTimeStamp() != null && (ISpotGoodsBeanData) imageData.get(index) != null) {
            indexPosi = index;
        }
        setDrawIndexLine(true);
    }

    /**
     * Returns -1 when there is no data or the point lies outside the plot.
     */
    public int pos2Index(int x, int y) {
        if (imageData == null) {
            return -1;
        }
        if (imageRect.contains(x, y)) {
            return posX2Index(x);
        }
        return -1;
    }

    /**
     * The width is mapped onto size-1 steps, as in index2PosX, rounding to the nearest point. For
     * example, 10 points and 400 px put x = left+200 at (200*9+200)/400 = 5. Draw types not listed
     * return -1, which callers ignore.
     */
    private int posX2Index(int x) {
        switch (drawType) {
            case DrawType.RT_DEFAULT:
            case DrawType.HK_RT:
            case DrawType.STOCKFUTURES_RT:
            case DrawType.NOTRADE_FUND_RT:
            case DrawType.US_RT:
            case DrawType.RT_5Day:
                return ((x - imageRect.left) * Math.max(imageData.size() - 1, 1) + imageRect.width() / 2) / imageRect.width();
            default:
                return -1;
        }
    }

    private int touchAreaCheck(int x, int y) {
        return getTouchArea(x, y);
    }

    /**
     * Returns 0 inside the plot and -1 elsewhere; callers test for >= 0.
     */
    public int getTouchArea(int x, int y) {
        if (imageRect.contains(x, y)) {
            return 0;
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the finger has moved more than 100 px further vertically than horizontally from the
        // down point, the crosshair is cancelled, the parent may take the gesture, for example to
        // scroll, and the event is not handled here. Otherwise moves and lifts ask the parent not
        // to intercept, so horizontal drags stay with the chart; each new down lets the parent
        // intercept again.
        if (MotionEvent.ACTION_UP == ev.getAction() || MotionEvent.ACTION_MOVE == ev.getAction()) {
            if (Math.abs(startTouchY - ev.getY()) - Math.abs(startTouchX - ev.getX()) > 100) {
                cancelIndexLine();
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Lifting the finger hides the crosshair and returns the index to the last entry before
		// the detector sees the event.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			cancelIndexLine();
		}

		if (mGestureDetector != null && mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		// After a long press, GestureDetector stops reporting scrolls, so this branch keeps the
		// crosshair following the finger while it is shown; the -1 start coordinates are ignored
		// by onScroll.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
			final int pointerCount = event.getPointerCount();
			if (pointerCount > 1) {
				return true;
			}
			if (isDrawIndexLine() && touchAreaCheck((int) event.getX(), (int) event.getY()) >= 0) {
				isMoveBoo = true;
				onScrollEvent(-1, -1, (int) event.getX(), (int) event.getY());//touch main view
			}
		}
		// Always consuming keeps the rest of the gesture coming to this view.
		return true;
	}

    private void cancelIndexLine() {
        setDrawIndexLine(false);
    }

    /**
     * This view does not redraw itself here; the quote index receives the crosshair. When hidden
     * it gets -1 coordinates, null data and 0 decimals; when shown it gets the point's pixel
     * position, its entry and the decimal count, followed by setCurData with the whole list.
     */
    private void drawIndexLine() {
        if (imageData == null || imageData.size() <= 0) {
            return;
        }
        if (!isDrawIndexLine) {
            quoteIndex.drawIndex(-1, -1, null, 0);
            return;
        }
        final int index = getIndexPosi();
        if (index >= 0) {
            final int x = index2PosX(index);
            final int y = index2PosY(index, 0);
            quoteIndex.drawIndex(x, y, imageData.get(index), point);
            quoteIndex.setCurData(imageData.get(indexPosi), drawType, isHorizontalBoo, imageData);
        }
    }

    public void setDrawIndexLine(boolean draw) {
        isDrawIndexLine = draw;
        // Turning the crosshair off also points the index back at the last entry, so the quote
        // shows the newest data.
        if (!isDrawIndexLine && null != imageData && imageData.size() >= 1) {
            indexPosi = imageData.size() - 1;//指向最后一根数据
        }
        drawIndexLine();
    }

    public void setImageData(final List<? extends ISpotGoodsBeanData> chartDataList,
                             boolean isRefresh, final String place) {
        // A null list is ignored and the previous data stays.
        if (chartDataList == null) {
            return;
        }
        imageData = chartDataList;

        // While the crosshair is hidden the index follows the newest entry; while it is shown the
        // chosen entry is kept. An empty list sets it to -1.
        if (!isDrawIndexLine) {
            indexPosi = chartDataList.size() - 1;
        }

        // place is the decimal count as text; anything that is not an integer falls back to 0. No
        // redraw is requested here.
        try {
            point = Integer.valueOf(place);
        } catch (Exception e) {
            point = 0;
        }
    }


    /**
     * The line colour is read on every draw, but the shadow colours only when the gradient paint
     * is first built, so they take effect only if set before the first draw after calcViewRect.
     */
    public void setContentLineColor(int contentLineColor, int[] shadowColor) {
        rtPriceLineColor = contentLineColor;
        mShadowColors = shadowColor;
    }


    public boolean isDrawIndexLine() {
        return isDrawIndexLine;
    }

    public void setQuoteIndex(SpotGoodsQuoteIndex quoteIndex) {
        this.quoteIndex = quoteIndex;
    }

    public int getIndexPosi() {
        return indexPosi;
    }


    /**
     * Height recorded by onMeasure under an EXACTLY spec, otherwise 0; getBodyRect falls back to
     * the estimated height when this minus padding is 150 or less.
     */
    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }


}
