package com.gallenia.libs.chart.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.gallenia.libs.chart.ChartView;
import com.gallenia.libs.tangram.StyleDescriber;
import com.gallenia.libs.tangram.i.PageStyleI;

/**
 * Base of the chart layers drawn by a ChartView. A layer gets its area in prepareBeforeDraw
 * (its own width / height: a value, a percent of the parent's free space, or all of it), keeps
 * paddings, a border, a show flag and a tag, and answers the touch callbacks (all do nothing
 * here). Layers that show a row of columns use the column fields (start position, visible count,
 * column width and space) and the check (cross-hair) settings.
 */
public class ChartLayer implements PageStyleI {

    /** Told when the user checks (touches) a position of a layer. */
    public interface OnActionListener {
        void onActionDown(ChartLayer layer, int pos);

        void onActionMove(ChartLayer layer, int pos);

        void onActionUp(ChartLayer layer);
    }

    /** Told while the user scrolls a layer's columns. */
    public interface OnScrollListener {
        void onScrollStarted(int startPos);

        void onScrolling(int startPos);

        void onScrollFinished();
    }

    private final Context mContext;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ChartView mChartView = null;
    private String mTag = null;
    private boolean mIsShow = true;
    /** Left out when data is packed into several layers (ChartAbstractPacker). */
    private boolean mIsIgnore = false;

    protected float mLeft = 0;
    protected float mTop = 0;
    protected float mRight = 0;
    protected float mBottom = 0;

    protected float mPaddingLeft = 0;
    protected float mPaddingTop = 0;
    protected float mPaddingRight = 0;
    protected float mPaddingBottom = 0;

    /** Share (0..1) of the parent's free height / width; 0 = use the value instead. */
    protected float mHeightPercent = 0;
    protected float mWidthPercent = 0;
    /** Fixed height / width in px; 0 = the layer's own measure. */
    protected float mHeightValue = 0;
    protected float mWidthValue = 0;

    protected int mColor = 0xFF888888;

    protected float mBorderWidth = 0;
    protected int mBorderColor = 0xFFDDDDDD;

    // animation
    protected Handler mAnimHandler = new Handler(Looper.getMainLooper());
    protected int mAnimDuration = 300;
    protected int mAnimTimeInterval = 30;
    private boolean mSupportAnimation = false;

    // columns
    protected int mStartPos = 0;
    protected int mMaxCount = 0;
    protected float mColumnWidth = 0;
    protected float mSpace = 0;
    protected float mMinColumnWidth = 0;
    protected float mMaxColumnWidth = 0;
    protected boolean mIsFixMaxCount = false;
    /** Number of columns to fit into the width; -1 = not fixed. */
    protected int mAutoFixCount = -1;
    /** Width of all columns together. */
    protected float mMeasureWidth = 0;

    // check (cross-hair)
    /** "single_tap", "double_tap", "press" or "single_tap_lock_scroll". */
    protected String mCheckMode = "press";
    /** "cross", "cross_free", "line" or "none". */
    protected String mCheckStyle = "cross";
    private boolean mShowCheck = true;
    protected PathEffect mDashEffect = new DashPathEffect(new float[]{6, 4}, 0);

    protected OnActionListener mActionListener = null;
    protected OnScrollListener mScrollListener = null;

    // grid
    protected int mHLineNum = 0;
    protected int mVLineNum = 0;
    protected int mGridLineColor = 0xFFE5E5E5;
    protected float mGridLineWidth = 1;
    protected String mGridMode = "line";

    public ChartLayer(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Paint getPaint() {
        return mPaint;
    }

    public ChartView getChartView() {
        return mChartView;
    }

    public void setChartView(ChartView chartView) {
        mChartView = chartView;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public boolean isIgnore() {
        return mIsIgnore;
    }

    public void setIgnore(boolean ignore) {
        mIsIgnore = ignore;
    }

    public boolean isShow() {
        return mIsShow;
    }

    public void setShow(boolean show) {
        mIsShow = show;
    }

    // ---------------------------------------------------------------- area

    public float getLeft() {
        return mLeft;
    }

    public float getTop() {
        return mTop;
    }

    public float getRight() {
        return mRight;
    }

    public float getBottom() {
        return mBottom;
    }

    public float getWidth() {
        return mRight - mLeft;
    }

    public float getHeight() {
        return mBottom - mTop;
    }

    public RectF getRectF() {
        return new RectF(mLeft, mTop, mRight, mBottom);
    }

    public float getPaddingLeft() {
        return mPaddingLeft;
    }

    public float getPaddingTop() {
        return mPaddingTop;
    }

    public float getPaddingRight() {
        return mPaddingRight;
    }

    public float getPaddingBottom() {
        return mPaddingBottom;
    }

    public void setPadding(float left, float top, float right, float bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    /** Width inside the paddings. */
    public float getAvailWidth() {
        return mRight - mLeft - mPaddingLeft - mPaddingRight;
    }

    /** Height inside the paddings. */
    public int getAvailHeight() {
        return (int) (mBottom - mTop - mPaddingTop - mPaddingBottom);
    }

    public float getHeightPercent() {
        return mHeightPercent;
    }

    public void setHeightPercent(float heightPercent) {
        mHeightPercent = heightPercent;
    }

    public float getHeightValue() {
        return mHeightValue;
    }

    public void setHeightValue(float heightValue) {
        mHeightValue = heightValue;
    }

    public float getWidthPercent() {
        return mWidthPercent;
    }

    public void setWidthPercent(float widthPercent) {
        mWidthPercent = widthPercent;
    }

    public float getWidthValue() {
        return mWidthValue;
    }

    public void setWidthValue(float widthValue) {
        mWidthValue = widthValue;
    }

    public boolean contains(float x, float y) {
        return x >= mLeft && x <= mRight && y >= mTop && y <= mBottom;
    }

    public boolean containsXY(float x, float y) {
        return contains(x, y);
    }

    public boolean hasBorder() {
        return mBorderWidth > 0;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorder(float width, int color) {
        mBorderWidth = width;
        mBorderColor = color;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Takes the area the parent gives; a fixed width / height (value) shortens it from the
     * left / top. Returns the area taken.
     */
    public RectF prepareBeforeDraw(RectF rect) {
        mLeft = rect.left;
        mTop = rect.top;
        mRight = rect.right;
        mBottom = rect.bottom;
        if (mWidthValue != 0) {
            mRight = mLeft + mWidthValue;
        }
        if (mHeightValue != 0) {
            mBottom = mTop + mHeightValue;
        }
        return getRectF();
    }

    /** Called before every draw with the chart's area; layers may re-adjust here. */
    public void rePrepareWhenDrawing(RectF rect) {
    }

    public void doDraw(Canvas canvas) {
    }

    /** Asks the chart to draw again. */
    public void repaint() {
        if (mChartView != null) {
            mChartView.postInvalidate();
        }
    }

    /** The chart's size changed: the layer is laid out again before the next draw. */
    public void notifyLayerSizeChanged() {
    }

    public void clear() {
    }

    public void reset() {
    }

    /** {min, max} of the values the layer shows, or null when it has none. */
    public float[] calMinAndMaxValue() {
        return null;
    }

    public void setMinValue(float minValue) {
    }

    public void setMaxValue(float maxValue) {
    }

    /** Widened lower bound of the value range (e.g. shared by several layers); value layers override. */
    public void setExtMinValue(float extMinValue) {
    }

    /** Widened upper bound of the value range; value layers override. */
    public void setExtMaxValue(float extMaxValue) {
    }

    // ---------------------------------------------------------------- animation

    public boolean isSupportAnimation() {
        return mSupportAnimation;
    }

    public void setSupportAnimation(boolean supportAnimation) {
        mSupportAnimation = supportAnimation;
    }

    public void startAnimation() {
    }

    public void cancelAnimation() {
        mAnimHandler.removeCallbacksAndMessages(null);
    }

    // ---------------------------------------------------------------- columns and check

    public int getStartPos() {
        return mStartPos;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public float getColumnWidth() {
        return mColumnWidth;
    }

    public float getSpace() {
        return mSpace;
    }

    /** Fits exactly count columns into the width (-1 = off). */
    public void setAutoFixCount(int count) {
        mAutoFixCount = count;
    }

    public boolean isFixMaxCount() {
        return mIsFixMaxCount;
    }

    public boolean isShowCheck() {
        return mShowCheck;
    }

    public void setShowCheck(boolean showCheck) {
        mShowCheck = showCheck;
    }

    /** Puts the check (cross-hair) on a position; layers with columns override. */
    public void setCheckPos(int checkPos) {
    }

    /** Removes the check and lets the parents have the touch stream again. */
    public void resetCheck() {
        if (mChartView != null) {
            mChartView.lockParent(false);
        }
    }

    /** Whether the user holds a press on the layer (check locked). */
    public boolean isLongPressed() {
        return false;
    }

    public void setOnActionListener(OnActionListener listener) {
        mActionListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /** Number of horizontal grid lines (0 = none). */
    public void showHGrid(int lineNum) {
        mHLineNum = lineNum;
    }

    /** Number of vertical grid lines (0 = none). */
    public void showVGrid(int lineNum) {
        mVLineNum = lineNum;
    }

    /** Draws mHLineNum horizontal and mVLineNum vertical grid lines across the area inside the paddings. */
    public void drawGrid(Canvas canvas) {
        if ("none".equals(mGridMode) || (mHLineNum <= 0 && mVLineNum <= 0)) {
            return;
        }
        Paint paint = getPaint();
        PathEffect oldEffect = paint.getPathEffect();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(mGridLineColor);
        paint.setStrokeWidth(mGridLineWidth);
        paint.setPathEffect(mGridMode != null && mGridMode.startsWith("dash") ? mDashEffect : null);
        boolean edge = mGridMode != null && mGridMode.endsWith("_edge");
        float left = mLeft + mPaddingLeft;
        float right = mRight - mPaddingRight;
        float top = mTop + mPaddingTop;
        float bottom = mBottom - mPaddingBottom;
        if (mHLineNum > 0) {
            float step = (bottom - top) / (mHLineNum + 1);
            for (int i = edge ? 0 : 1; i <= (edge ? mHLineNum + 1 : mHLineNum); i++) {
                float y = top + step * i;
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        if (mVLineNum > 0) {
            float step = (right - left) / (mVLineNum + 1);
            for (int i = edge ? 0 : 1; i <= (edge ? mVLineNum + 1 : mVLineNum); i++) {
                float x = left + step * i;
                canvas.drawLine(x, top, x, bottom, paint);
            }
        }
        paint.setPathEffect(oldEffect);
    }

    // ---------------------------------------------------------------- touch

    public boolean onActionDown(MotionEvent event) {
        return false;
    }

    public void onActionMove(MotionEvent event) {
    }

    public void onActionUp(MotionEvent event) {
    }

    public boolean onActionPress(MotionEvent event) {
        return false;
    }

    public boolean onSingleTap(MotionEvent event) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    public boolean onFling(float velocityX, float velocityY) {
        return false;
    }

    // ---------------------------------------------------------------- style

    @Override
    public void onApplyStyle(StyleDescriber style) {
        if (style == null) {
            return;
        }
        Context context = getContext();
        mTag = style.getAttr("tag", mTag);
        mIsIgnore = style.getAttrByBool("ignore", mIsIgnore);
        mIsShow = !"gone".equals(style.getAttr("visibility", null));
        mPaddingLeft = style.getAttrBySize(context, "paddingLeft", mPaddingLeft);
        mPaddingTop = style.getAttrBySize(context, "paddingTop", mPaddingTop);
        mPaddingRight = style.getAttrBySize(context, "paddingRight", mPaddingRight);
        mPaddingBottom = style.getAttrBySize(context, "paddingBottom", mPaddingBottom);
        String height = style.getAttr("height", null);
        if (height != null && height.contains("%")) {
            mHeightPercent = style.getAttrByRate(context, "height", mHeightPercent);
        } else if (height != null) {
            mHeightValue = style.getAttrBySize(context, "height", mHeightValue);
        }
        String width = style.getAttr("width", null);
        if (width != null && width.contains("%")) {
            mWidthPercent = style.getAttrByRate(context, "width", mWidthPercent);
        } else if (width != null) {
            mWidthValue = style.getAttrBySize(context, "width", mWidthValue);
        }
        mColor = style.getAttrByColor(context, "color", mColor);
        mBorderWidth = style.getAttrBySize(context, "borderWidth", mBorderWidth);
        mBorderColor = style.getAttrByColor(context, "borderColor", mBorderColor);
        mSupportAnimation = style.getAttrByBool("supportAnimation", mSupportAnimation);
        mCheckMode = style.getAttr("checkMode", mCheckMode);
        String checkStyle = style.getAttr("checkStyle", null);
        if (checkStyle != null) {
            mCheckStyle = checkStyle;
            mShowCheck = !"none".equals(checkStyle);
        }
        mHLineNum = style.getAttrByInt("hLineNum", mHLineNum);
        mVLineNum = style.getAttrByInt("vLineNum", mVLineNum);
        mGridLineColor = style.getAttrByColor(context, "gridLineColor", mGridLineColor);
        mGridLineWidth = style.getAttrBySize(context, "gridLineWidth", mGridLineWidth);
        mGridMode = style.getAttr("gridMode", mGridMode);
    }

    // ---------------------------------------------------------------- text

    /** Draws text centred vertically in rect, left-aligned. */
    public static void drawTextInRect(RectF rect, String text, float textSize, Canvas canvas, Paint paint) {
        drawTextInRect(rect, text, textSize, paint.getColor(), Paint.Align.LEFT, canvas, paint);
    }

    public static void drawTextInRect(RectF rect, String text, float textSize, int textColor, Canvas canvas, Paint paint) {
        drawTextInRect(rect, text, textSize, textColor, Paint.Align.CENTER, canvas, paint);
    }

    /** Draws text centred vertically in rect, aligned left, centre or right within it. */
    public static void drawTextInRect(RectF rect, String text, float textSize, int textColor, Paint.Align align,
                                      Canvas canvas, Paint paint) {
        if (text == null || rect == null) {
            return;
        }
        Paint.Style oldStyle = paint.getStyle();
        Paint.Align oldAlign = paint.getTextAlign();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(align);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = rect.top + (rect.height() - fm.bottom + fm.top) / 2 - fm.top;
        float x;
        if (align == Paint.Align.CENTER) {
            x = rect.centerX();
        } else if (align == Paint.Align.RIGHT) {
            x = rect.right;
        } else {
            x = rect.left;
        }
        canvas.drawText(text, x, y, paint);
        paint.setStyle(oldStyle);
        paint.setTextAlign(oldAlign);
    }
}
