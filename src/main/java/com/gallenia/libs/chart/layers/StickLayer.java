/*
 * Holds a list of stick atoms and draws the part inside a scrolling window of columns, as
 * connected lines, open/high/low/close candlesticks, dots, or through a custom drawing callback,
 * picked by the stick mode string. The host calls prepareBeforeDraw to store the bounds and column
 * spacing, then rePrepareWhenDrawing to turn the range set through setMinValue/setMaxValue into
 * pixels per value, then doDraw. doDraw walks the window in pairs and then draws the max/min
 * labels and the selection crosshair on top. Touch handlers move the selection index mCheckPos
 * when an action listener is set, or the window start mStartPos when only a scroll listener is
 * set. Snapshot methods capture values before a data change, and startAnimation interpolates them
 * toward the new values over 300 ms.
 */
package com.gallenia.libs.chart.layers;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.gallenia.libs.chart.adapter.IAdapterLayer;
import com.gallenia.libs.chart.helper.INetLayer;
import com.gallenia.libs.chart.helper.LayerNetHelper;
import com.gallenia.libs.tangram.StyleDescriber;
import com.gallenia.libs.utils.MetricsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 点状/线图/柱状图层<br>
 * 通用的点状/线图/柱状图层<br>
 */
public class StickLayer<T extends StickLayer.StickAtom> extends ChartLayer implements
        IAdapterLayer<T>, INetLayer {
    /**
     * Vertical range used for mapping: value2Y puts mMinValue at the bottom of the plot, and
     * rePrepareWhenDrawing divides the plot height by the range width. Only the setters and clear
     * change it.
     */
    private float mMinValue = 0.0f;
    private float mMaxValue = 0.0f;
    /**
     * Backing list, indexed by absolute position; getValue bounds-checks it and returns null
     * outside it.
     */
    private List<T> mLstValues = new ArrayList<>();
    /**
     * Added to every value before it is mapped in value2Y and subtracted again in y2Value, so it
     * shifts all sticks by the same amount.
     */
    private float mBaseValue = 0.0f;
    /**
     * Pixels per value unit, computed in rePrepareWhenDrawing. It is zero when the range is flat,
     * which puts every value on the same y and turns off the padding in calMinAndMaxValue.
     */
    private float mPosPerValue = 0.0f;
    /**
     * Lifts the plot above a bottom text band. prepareBeforeDraw sets it only for text mode
     * "bottom" or "both" and never sets it back to zero.
     */
    private float mTextOffsetY = 0.0f;
    /**
     * "top", "bottom" and "both" reserve text bands in the height calculation; any other value,
     * including the default, reserves none.
     */
    private String mTextMode = "none";
    private int mTextColor = Color.GRAY;
    private int mTextSize = 24;
    private int mTextSpace = 0;
    private float mTextHeight = 0.0f;
    protected float mStrokeWidth = 1.0f;
    protected int mStrokeColor = Color.GRAY;
    /**
     * "line", "columnar", "point" or "custom"; drawStick draws nothing for any other string.
     */
    private String mStickMode = "line";
    /**
     * In columnar mode, draws the absolute value of the close, which also decides the up/down
     * branch when compared with the open.
     */
    private boolean mAlwaysShowUpSide = false;
    /**
     * Horizontal shift that both pos2X and x2Pos include, so the two stay inverse to each other.
     */
    private float mOffsetX = 0.0f;
    /**
     * Absolute index of the selected item, or -1 for no selection; touch handlers clamp it to the
     * list.
     */
    private int mCheckPos = -1;
    private float mCheckWidth = 1.0f;
    private int mCheckColor = Color.GRAY;
    private Path mCheckPath = new Path();
    /**
     * A radius of 0 skips the selection dot, and a colour of 0 keeps the dot in the check colour.
     */
    private int mCheckPointRadius = 0;
    private int mCheckPointColor = 0;
    /**
     * With the "cross" check style, the horizontal line is drawn only when the selected value
     * reaches this floor: at or above it when mIsIncludeFloor is set, strictly above it otherwise.
     */
    protected float mFloorValue = -Integer.MAX_VALUE;
    protected boolean mIsIncludeFloor = true;
    /**
     * Last touch y, used by the "cross_free" style to place its horizontal line.
     */
    private float mLastMoveY = 0.0f;
    /**
     * Long-press state gating finger tracking in onActionMove. In "single_tap_lock_scroll" mode
     * taps toggle it and release keeps it.
     */
    private boolean mIsPressed = false;

    /**
     * Drag state for scroll mode: the down x, the start position at the down, and the whole-column
     * offset since then.
     */
    private float mLastDownX = 0.0f;
    private int mMoveOffset = 0;
    /**
     * Set on a down inside the bounds and cleared on up; onActionMove only acts while it is set.
     */
    private boolean mIsScrolled = false;
    private int mLastStartPos = 0;

    private OnDrawCustomStickListener<T> mDrawCustomStickListener = null;
    /**
     * 当前最大值在视图中所对应的索引，如不在视图中则为-1
     */
    protected int mMaxValueIndex = -1;
    /**
     * 当前最小值在视图中所对应的索引，如不在视图中则为-1
     */
    protected int mMinValueIndex = -1;
    /**
     * Size, colour and horizontal distance (mTextOffset) of the labels drawn at the window's
     * highest and lowest values.
     */
    private int mMaxValueTextSize = 24;
    private int mMinValueTextSize = 24;
    private int mMaxValueTextColor = Color.GRAY;
    private int mMinValueTextColor = Color.GRAY;
    private float mTextOffset = 35f;
    @SuppressWarnings("unused")
    private boolean mIsTextBold = false;
    private boolean mIsShowMaxValue = false;
    private boolean mIsShowMinValue = false;
    /**
     * Line joining the max/min point to its label.
     */
    private int mBridgeColor = Color.GRAY;
    private float mBridgeWidth = 2f;
    /**
     * calMinAndMaxValue widens the range to these limits unless they are left at the float
     * extremes, which turns them off.
     */
    protected float mExtMinValue = -Float.MAX_VALUE; // 扩展的最小值
    protected float mExtMaxValue = Float.MAX_VALUE; // 扩展的最大值
    /**
     * Reused rectangle that passes the bounds to the net helper when there is no data.
     */
    private RectF mLayerHelperRectF = new RectF();

    /**
     * Created lazily once in startAnimation and reused; snapshot methods cancel it before
     * rebuilding the map.
     */
    ValueAnimator mTransformAnim = null;
    /**
     * Keyed by absolute index. While an entry exists, doDraw draws it in place of the live item,
     * so its interpolated values show during the animation.
     */
    private Map<Integer, SnapshotItem> mMapSnapshotItems = new HashMap<>();

    /**
     * Hit rectangles of the last drawn check labels; touch handlers test the X one so taps on that
     * label are not taken as chart taps.
     */
    private RectF mCheckXArea = new RectF();// 处理X轴
    private RectF mCheckYArea = new RectF();// 处理Y轴

    protected OnDrawCheckListener mDrawCheckListener = null;
    protected YAxisLayer.OnFormatDataListener mFormatDataListener = null;
    private LayerNetHelper mLayerNetHelper = null;

    /**
     * 构造一个线图层<br>
     *
     * @param context
     */
    public StickLayer(Context context) {
        // Turns the defaults into device pixels: 1 dp for the stroke and check lines, 12 sp for
        // the text sizes. The field initialisers are raw pixel values replaced here.
        super(context);
        mStrokeWidth = MetricsUtils.dip2px(context, 1);
        mTextSize = MetricsUtils.sp2px(context, 12);
        mCheckWidth = MetricsUtils.dip2px(context, 1);
        mMaxValueTextSize = MetricsUtils.sp2px(context, 12);
        mMinValueTextSize = MetricsUtils.sp2px(context, 12);
    }

    /**
     * 绘制选中状态<br>
     *
     */
    private void drawCheck(Canvas canvas) {
        // Draws the selection: a vertical line at the selected column, an optional dot, a
        // horizontal line chosen by the check style, and labels drawn through the check listener.
        // Nothing is drawn when checks are hidden or the selection lies outside the visible
        // window; -1 falls outside whenever the start position is zero or more.
        int startPos = getStartPos();
        int endPos = getEndPos();

        if (isShowCheck() == false) {
            return;
        }

        if (mCheckPos < startPos || mCheckPos > endPos) {
            return;
        }

        // pos2X takes an index relative to the window, hence the subtraction of the start
        // position.
        float pos2X = pos2X(mCheckPos - startPos);

        getPaint().setStrokeWidth(mCheckWidth);
        getPaint().setColor(mCheckColor);
        canvas.drawLine(pos2X, mTop, pos2X, mBottom, getPaint()); // 垂直线

        if (mCheckPointRadius > 0) {
            if (mCheckPointColor != 0) {
                getPaint().setColor(mCheckPointColor);
            }

            // The dot sits at the item's mValue in every stick mode.
            float value = mLstValues.get(mCheckPos).mValue;
            float pos2Y = value2Y(value);
            getPaint().setStyle(Paint.Style.FILL);
            canvas.drawCircle(pos2X, pos2Y, mCheckPointRadius, getPaint()); // 绘制点状的选中背景
            // Puts the check colour back so the horizontal line that follows is not drawn in the
            // dot colour.
            getPaint().setColor(mCheckColor);
        }
        // "cross" pins the horizontal line to the selected value's y, subject to the floor rule.
        if (mCheckStyle.equals("cross")) {
            float value = mLstValues.get(mCheckPos).mValue;
            float pos2Y;
            if (mIsIncludeFloor) {
                if (value >= mFloorValue) {
                    pos2Y = value2Y(value);
                    canvas.drawLine(mLeft, pos2Y, mRight, pos2Y, getPaint());// 横线
                }
            } else {
                if (value > mFloorValue) {
                    pos2Y = value2Y(value);
                    canvas.drawLine(mLeft, pos2Y, mRight, pos2Y, getPaint());// 横线
                }
            }

        } else if (mCheckStyle.equals("cross_free")) {
            // "cross_free" follows the finger's y instead, clamped into the plot so the line never
            // leaves the layer.
            float posY = mLastMoveY;

            if (posY > mBottom) { // 如果超出了下边缘，则记录为下边缘
                posY = mBottom;
            }
            if (posY < mTop) { // 如果超出了上边缘，则记录为上边缘
                posY = mTop;
            }

            // Dashed line through the shared paint; the path effect is cleared right after so
            // later drawing stays solid.
            getPaint().setStyle(Style.STROKE);
            getPaint().setPathEffect(mDashEffect);
            mCheckPath.reset();
            mCheckPath.moveTo(mLeft, posY);
            mCheckPath.lineTo(mRight, posY);
            canvas.drawPath(mCheckPath, getPaint());// 横线
            mCheckPath.close();
            getPaint().setPathEffect(null);

            if (mDrawCheckListener != null) {
                // Y轴文本
                float textHeight = mDrawCheckListener.checkYAreaHeight(getPaint());
                float value = y2Value(posY);
                float left = mLeft;
                float top = posY - textHeight / 2.0f;
                float right = mRight;
                float bottom = -1;

                if (top < mTop) {
                    top = mTop;
                }
                if (top > mBottom - textHeight) {
                    top = mBottom - textHeight;
                }
                bottom = top + textHeight;

                // The listener returns the width it drew, which becomes the right edge of
                // mCheckYArea measured from mLeft.
                float width = mDrawCheckListener.onDrawCheckY(canvas, getPaint(), new RectF(
                        left, top, right, bottom), posY, value);
                float areaLeft = mLeft;
                float areaTop = top;
                float areaRight = mLeft + width;
                float areaBottom = top + textHeight;
                mCheckYArea.set(areaLeft, areaTop, areaRight, areaBottom);
            }
        }// end if "cross_free"

        // X轴文本
        if (mDrawCheckListener != null) {
            // The X label box is centred on the column and clamped sideways. With width 60, mLeft
            // 0 and the column at x 10, left starts at -20 and becomes 0, so the box spans 0 to
            // 60. The returned height sets mCheckXArea, hung from mTop.
            int index = mCheckPos;
            float textWidth = mDrawCheckListener.checkXAreaWidth(getPaint());
            float top = mTop;
            float bottom = mBottom;
            float left = pos2X - textWidth / 2.0f;
            float right = -1;
            if (left < mLeft) {
                left = mLeft;
            }
            if (left > mRight - textWidth) {
                left = mRight - textWidth;
            }
            right = left + textWidth;
            float height = mDrawCheckListener.onDrawCheckX(canvas, getPaint(), new RectF(left,
                    top, right, bottom), pos2X, getValue(index));
            float areaLeft = left;
            float areaTop = mTop;
            float areaRight = right;
            float areaBottom = mTop + height;
            mCheckXArea.set(areaLeft, areaTop, areaRight, areaBottom);
        }// end if drawListener != null
    }

    /**
     * Labels the highest value in the window with text and a bridge line, using mMaxValueIndex as
     * set by calMinAndMaxValue. It returns when that index is -1 or outside the window.
     */
    private void drawMaxValue(Canvas canvas) {
        int startPos = getStartPos();
        int endPos = getEndPos();

        if (mMaxValueIndex < 0) {
            return;
        }

        if (!(mMaxValueIndex >= startPos && mMaxValueIndex <= endPos)) {
            return;
        }

        // Converts to a column relative to the window for pos2X.
        int maxXPos = mMaxValueIndex - mStartPos;
        getPaint().setTextSize(mMaxValueTextSize);
        getPaint().setColor(mMaxValueTextColor);
        getPaint().setTypeface(Typeface.DEFAULT);

        FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Label height in pixels: the ceiling of the font's descent minus ascent, plus 2.
        float textHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);

        float maxValue = getValue(mMaxValueIndex).mValue;
        // Columnar and custom modes label mHigh, the same field calMinAndMaxValue scanned to find
        // this index.
        if ("columnar".equals(mStickMode) || "custom".equals(mStickMode)) {
            maxValue = getValue(mMaxValueIndex).mHigh;
        }

        float pos2X = pos2X(maxXPos);
        float pos2Y = value2Y(maxValue);

        String txt = String.valueOf(maxValue);

        if (mFormatDataListener != null) {
            txt = mFormatDataListener.onFormatData(getPaint(), maxValue);
        }

        // If the point sits within one label height of the top, adjY pushes the label down so it
        // fits: with top 0, height 20 and point y 8, adjY is 12. When max and min share an index,
        // the max label moves up one height and the min label moves down one, so they do not
        // overlap.
        float adjY = 0;

        if (pos2Y < getTop() + textHeight) { // 如果超出了边缘视图，则往内侧拉动
            adjY = getTop() + textHeight - pos2Y;
        } else if (mMaxValueIndex == mMinValueIndex) {
            adjY = -textHeight;
        }

        float bridgeStopY = pos2Y + adjY;
        // bridgeStopY equals the anchor pos2Y+adjY, so this is anchor - height/2 - (top+bottom)/2,
        // a baseline that centres the glyphs half a label height above the anchor. With anchor
        // 100, height 20, top -18 and bottom 5 it gives 96.5.
        float textY = (pos2Y + adjY + bridgeStopY - textHeight - fontMetrics.bottom - fontMetrics.top) / 2.0f;

        // Items in the left half of the window get their label on the right, the rest on the left,
        // so labels grow toward the middle of the plot. The left variant subtracts the measured
        // text width so the text ends mTextOffset before the point.
        if (mMaxValueIndex >= mStartPos
                && mMaxValueIndex <= mStartPos + mMaxCount / 2) { // 绘制到右边
            canvas.drawText(txt, pos2X + mTextOffset, textY, getPaint());

            getPaint().setColor(mBridgeColor);
            getPaint().setStrokeWidth(mBridgeWidth);
            // The bridge runs from the exact point to the label's vertical centre at the label's
            // near edge.
            canvas.drawLine(pos2X, pos2Y, pos2X + mTextOffset,
                    pos2Y + adjY - textHeight / 2.0f, getPaint());
        } else { // 绘制到左边
            canvas.drawText(txt, pos2X - mTextOffset - getPaint().measureText(txt), textY,
                    getPaint());

            getPaint().setColor(mBridgeColor);
            getPaint().setStrokeWidth(mBridgeWidth);
            canvas.drawLine(pos2X, pos2Y, pos2X - mTextOffset,
                    pos2Y + adjY - textHeight / 2.0f, getPaint());
        }
    }

    /**
     * Mirror of drawMaxValue for the lowest value: it uses mLow in columnar and custom modes,
     * pulls the label up off the bottom edge, and when both labels share an index it shifts this
     * one down.
     */
    private void drawMinValue(Canvas canvas) {
        int startPos = getStartPos();
        int endPos = getEndPos();

        if (mMinValueIndex < 0) {
            return;
        }

        if (!(mMinValueIndex >= startPos && mMinValueIndex <= endPos)) {
            return;
        }

        int minXPos = mMinValueIndex - mStartPos;
        getPaint().setTextSize(mMinValueTextSize);
        getPaint().setColor(mMinValueTextColor);
        getPaint().setTypeface(Typeface.DEFAULT);

        FontMetrics fontMetrics = getPaint().getFontMetrics();
        float textHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);

        float minValue = getValue(mMinValueIndex).mValue;
        if ("columnar".equals(mStickMode) || "custom".equals(mStickMode)) {
            minValue = getValue(mMinValueIndex).mLow;
        }

        float pos2X = pos2X(minXPos);
        float pos2Y = value2Y(minValue);

        String txt = String.valueOf(minValue);

        if (mFormatDataListener != null) {
            txt = mFormatDataListener.onFormatData(getPaint(), minValue);
        }

        float adjY = 0;

        if (pos2Y > getBottom() - textHeight) { // 如果超出了边缘视图，则往内侧拉动
            adjY = getBottom() - textHeight - pos2Y;
        } else if (mMaxValueIndex == mMinValueIndex) {
            adjY = textHeight;
        }
        float bridgeStopY = pos2Y + adjY;
        // Same centring as the max label but half a label height below the anchor, so the text
        // hangs under the point.
        float textY = (pos2Y + adjY + bridgeStopY + textHeight - fontMetrics.bottom - fontMetrics.top) / 2.0f;

        if (mMinValueIndex >= mStartPos
                && mMinValueIndex <= mStartPos + mMaxCount / 2) {
            canvas.drawText(txt, pos2X + mTextOffset, textY, getPaint());

            getPaint().setColor(mBridgeColor);
            getPaint().setStrokeWidth(mBridgeWidth);
            canvas.drawLine(pos2X, pos2Y, pos2X + mTextOffset, pos2Y + adjY + textHeight * 0.5f, getPaint());
        } else {
            canvas.drawText(txt, pos2X - mTextOffset - getPaint().measureText(txt), textY,
                    getPaint());

            getPaint().setColor(mBridgeColor);
            getPaint().setStrokeWidth(mBridgeWidth);
            canvas.drawLine(pos2X, pos2Y, pos2X - mTextOffset, pos2Y + adjY + textHeight * 0.5f, getPaint());
        }
    }

    /**
     * Column pitch, column width plus gap, used for x mapping, drag offsets and the measured
     * content width.
     */
    private float getRealSpace() {
        return this.getColumnWidth() + getSpace();
    }

    /**
     * 计算当前图层的最大值和最小值<br>
     * 记录最大值和最小值的索引，同时返回最小值和最大值<br>
     *
     * @return
     */
    @Override
    public float[] calMinAndMaxValue() {
        // Scans only the visible window, recording the indices of the extremes and returning {min,
        // max}. It returns null for an empty list and does not store the result into
        // mMinValue/mMaxValue. Strict comparisons keep the first index on ties.
        if (getValueCount() == 0) {
            return null;
        }

        mMaxValueIndex = -1;
        mMinValueIndex = -1;

        float maxValue = -Float.MAX_VALUE;
        float minValue = Float.MAX_VALUE;
        int startPos = getStartPos();
        int endPos = getEndPos();

        if ("columnar".equals(mStickMode) || "custom".equals(mStickMode)) {
            for (int i = startPos; i <= endPos; i++) {
                T atom = getValue(i);
                float high = atom.mHigh;
                if (high > maxValue) {
                    maxValue = high;
                    mMaxValueIndex = i;
                }
                float low = atom.mLow;
                if (low < minValue) {
                    minValue = low;
                    mMinValueIndex = i;
                }
            }// end for
        } else {
            for (int i = startPos; i <= endPos; i++) {
                float value = getValue(i).mValue;
                if (value > maxValue) {
                    maxValue = value;
                    mMaxValueIndex = i;
                }
                if (value < minValue) {
                    minValue = value;
                    mMinValueIndex = i;
                }
            }// end for
        }

        // Pads the range so strokes and dots at the extremes are not clipped. The pixel amount is
        // turned into value units with the previous mPosPerValue: a 4 px stroke at 2 px per unit
        // adds 1 unit on each side. When mPosPerValue is still 0 there is no padding.
        float offset = 0.0f;

        if ("point".equals(mStickMode)) {
            if (mPosPerValue != 0) {
                offset = mColumnWidth / 2.0f / mPosPerValue;
                maxValue += offset;
                minValue -= offset;
            }
        } else if ("custom".equals(mStickMode)) {
            if (mPosPerValue != 0 && mDrawCustomStickListener != null) {
                offset = mDrawCustomStickListener.extraTopSize(getPaint()) / mPosPerValue;
                maxValue += offset;
                offset = mDrawCustomStickListener.extraBottomSize(getPaint()) / mPosPerValue;
                minValue -= offset;
            }
        } else {
            if (mPosPerValue != 0) {
                offset = mStrokeWidth / 2.0f / mPosPerValue;
                maxValue += offset;
                minValue -= offset;
            }
        }

        // The extended limits can only widen the range, never narrow it.
        if (mExtMinValue != -Float.MAX_VALUE && mExtMinValue < minValue) {
            minValue = mExtMinValue;
        }

        if (mExtMaxValue != Float.MAX_VALUE && mExtMaxValue > maxValue) {
            maxValue = mExtMaxValue;
        }

        return new float[]{minValue, maxValue};
    }

    @Override
    public void calcSnapshot() {
        // Run after the live data has changed: for each snapshot, the offset becomes target minus
        // starting value, which the animator scales by the fraction. Items whose index no longer
        // exists are skipped, so their offsets stay zero and they hold still.
        Iterator<Map.Entry<Integer, SnapshotItem>> it = mMapSnapshotItems.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, SnapshotItem> entry = it.next();
            SnapshotItem value = entry.getValue();
            T target = getValue(value.mItemPos);

            if (target == null) {
                continue;
            }

            value.mCloseOffset = target.mClose - value.mCloseRaw;
            value.mValueOffset = target.mValue - value.mValueRaw;
            value.mHighOffset = target.mHigh - value.mHighRaw;
            value.mLowOffset = target.mLow - value.mLowRaw;
            value.mOpenOffset = target.mOpen - value.mOpenRaw;
        }
    }

    /**
     * 清空所有图层数据<br>
     */
    @Override
    public void clear() {
        // Resets window start, range, extreme indices, data and net helper. Snapshots and the
        // selection are left as they are; resetCheck clears the selection.
        mStartPos = 0;
        mMinValue = 0;
        mMaxValue = 0;
        mMaxValueIndex = -1;
        mMinValueIndex = -1;
        mLstValues.clear();
        if (mLayerNetHelper != null) {
            mLayerNetHelper.reset();
        }
    }

    /**
     * 执行图层的绘制<br>
     */
    @Override
    public void doDraw(Canvas canvas) {
        // 绘制网格
        drawGrid(canvas);

        // With no data, only the grid and the net helper's drawing over the full bounds appear;
        // sticks and overlays are skipped.
        if (getValueCount() == 0) {
            if (mLayerNetHelper != null) {
                mLayerHelperRectF.left = mLeft;
                mLayerHelperRectF.right = mRight;
                mLayerHelperRectF.top = mTop;
                mLayerHelperRectF.bottom = mBottom;
                mLayerNetHelper.doDraw(canvas, mLayerHelperRectF, this.getPaint());
            }
            return;
        }

        int startPos = getStartPos();
        int endPos = getEndPos();
        // Each pass draws item lastPos and passes the next one so line mode can join them; the
        // last pass passes null. A window of 3 to 5 gives num 2 and the pairs (3,4), (4,5),
        // (5,null).
        int lastPos = startPos;
        int curPos = startPos;
        int num = endPos - startPos;
        StickAtom lastValue = null;

        // Stroke width and colour are set once for all sticks; the columnar and point branches
        // change only the paint style.
        getPaint().setStrokeWidth(mStrokeWidth);
        getPaint().setColor(mStrokeColor);

        for (int i = 0; i <= num; i++) {
            lastPos = curPos;
            curPos++;

            lastValue = getValue(lastPos);
            // During an animation the snapshot takes the place of the live item, so interpolated
            // values are drawn.
            if (mMapSnapshotItems.containsKey(lastPos)) {
                lastValue = mMapSnapshotItems.get(lastPos);
            }

            // The stick area is the column centred on pos2X(i), spanning the plot height inside
            // the paddings. It is written into the atom so drawStick and custom listeners read
            // geometry from it. Snapshots share this RectF with their item, so both see it.
            float left = pos2X(i) - getColumnWidth() / 2.0f;
            float right = pos2X(i) + getColumnWidth() / 2.0f;
            float top = getTop() + getPaddingTop();
            float bottom = getBottom() - getPaddingBottom();
            lastValue.mStickArea.left = left;
            lastValue.mStickArea.top = top;
            lastValue.mStickArea.right = right;
            lastValue.mStickArea.bottom = bottom;

            if (curPos <= endPos) {
                StickAtom curValue = getValue(curPos);

                if (mMapSnapshotItems.containsKey(curPos)) {
                    curValue = mMapSnapshotItems.get(curPos);
                }

                // The next item's area is filled too, because line mode needs its centre before
                // that item's own pass.
                float curLeft = pos2X(i + 1) - getColumnWidth() / 2.0f;
                float curRight = pos2X(i + 1) + getColumnWidth() / 2.0f;
                curValue.mStickArea.left = curLeft;
                curValue.mStickArea.top = top;
                curValue.mStickArea.right = curRight;
                curValue.mStickArea.bottom = bottom;
                drawStick(canvas, getPaint(), (T) lastValue, (T) curValue);
            } else {
                drawStick(canvas, getPaint(), (T) lastValue, null);
            }
        }// end for

        // 绘制最小值叠加
        if (isShowMinValue()) {
            // Overlays are drawn after all sticks so they sit on top, with the selection last.
            drawMinValue(canvas);
        }

        // 绘制最大值叠加
        if (isShowMaxValue()) {
            drawMaxValue(canvas);
        }

        // 绘制选中状态
        drawCheck(canvas);
    }

    /**
     * 绘制柱状<br>
     *
     * @param canvas
     * @param paint
     * @param curValue
     * @param nextValue
     */
    public void drawStick(Canvas canvas, Paint paint, T curValue, T nextValue) {
        // Line mode draws one segment between the column centres of the current and next values,
        // which is why the last item alone draws nothing.
        if ("line".equals(mStickMode)) {
            if (nextValue == null) { // 因线图是将点连接线，所以当没有下一个点时就无法绘制了
                return;
            }

            // 线图

            float curPos2X = curValue.mStickArea.centerX();
            float curPos2Y = value2Y(curValue.mValue);

            float nextPos2X = nextValue.mStickArea.centerX();
            float nextPos2Y = value2Y(nextValue.mValue);

            canvas.drawLine(curPos2X, curPos2Y, nextPos2X, nextPos2Y, paint);

        } else if ("columnar".equals(mStickMode)) {
            // K线图

            paint.setStyle(curValue.mIsFill ? Style.FILL : Style.STROKE);

            // Candlestick geometry: the wicks run through the column centre and the body spans the
            // column width. Larger values have smaller y.
            float centerX = curValue.mStickArea.centerX();
            float left = curValue.mStickArea.left;
            float right = curValue.mStickArea.right;

            float openY = value2Y(curValue.mOpen);

            float closeValue = curValue.mClose;
            if (mAlwaysShowUpSide) {
                closeValue = Math.abs(closeValue);
            }
            float closeY = value2Y(closeValue);

            float highY = value2Y(curValue.mHigh);
            float lowY = value2Y(curValue.mLow);

            /*
             * 采用画线、画矩形的方式对K线图进行绘制<br> 需要三条竖线和一个矩形:<br> 中列竖线：最高至 开盘、收盘中高的一端<br>
             * 左列竖线：开盘、收盘中低的一端 至 最低<br> 右列竖线：收盘至开盘的距离<br>
             * 矩形：开盘、收盘的距离，如果只有一条线则在一定程度上加长，表现为画直线<br>
             */

            float strokeWidth = 0.0f;
            // In stroke style the body is inset by half the stroke width so the outline stays
            // inside the column.
            if (getPaint().getStyle() == Style.STROKE) {
                strokeWidth = mStrokeWidth / 2.0f;
            }

            // Open above close: the wicks run from high to open and from close to low, each
            // skipped when its length is zero, and the body runs from openY down to closeY.
            if (curValue.mOpen > closeValue) { // 绿柱，开盘价较高，收盘价较低
                if (curValue.mHigh != curValue.mOpen) {
                    canvas.drawLine(centerX, highY, centerX, openY, getPaint()); // 中列竖线
                }

                if (closeValue != curValue.mLow) {
                    canvas.drawLine(centerX, closeY, centerX, lowY, getPaint()); // 左列竖线
                }

                float left2 = left + strokeWidth;
                float right2 = right - strokeWidth;
                // When the inset leaves no width, a vertical line stands in for the rectangle.
                if (left2 >= right2) {
                    canvas.drawLine(left2, openY + strokeWidth, left2, openY + (closeY - openY)
                            - strokeWidth, getPaint());
                } else {
                    canvas.drawRect(new RectF(left2, openY + strokeWidth, right2, openY
                            + (closeY - openY) - strokeWidth), getPaint());
                }

                // A body thinner than the stroke gets a horizontal line at the close so it stays
                // visible: open 10.0 and close 9.9 at 5 px per unit give 0.5 px, below a 1 px
                // stroke.
                if ((closeY - openY) <= mStrokeWidth) { // 如果开盘和收盘的距离小于线宽，则补一条横线
                    canvas.drawLine(left, closeY, right, closeY, getPaint());
                }
            } else if (curValue.mOpen < closeValue) {// 红柱，开盘价较低，收盘价较高
                if (curValue.mHigh != closeValue) {
                    canvas.drawLine(centerX, highY, centerX, closeY, getPaint());
                }

                if (curValue.mOpen != curValue.mLow) {
                    canvas.drawLine(centerX, openY, centerX, lowY, getPaint());
                }

                float left2 = left + strokeWidth;
                float right2 = right - strokeWidth;
                if (left2 >= right2) {
                    canvas.drawLine(left2, closeY + strokeWidth, left2, openY
                            - strokeWidth, getPaint());
                } else {
                    canvas.drawRect(new RectF(left2, closeY + strokeWidth,
                            right2, openY - strokeWidth), getPaint());
                }

                if ((openY - closeY) <= mStrokeWidth) { // 如果开盘和收盘的距离小于线宽，则补一条横线
                    canvas.drawLine(left, closeY, right, closeY, getPaint());
                }
            } else {// 一字线
                // Open equal to close: an optional high-to-low wick plus a horizontal line across
                // the full column.
                if (curValue.mHigh != curValue.mLow) {
                    canvas.drawLine(centerX, highY, centerX, lowY, getPaint());
                }
                canvas.drawLine(left, closeY, right, closeY, getPaint());
            }
        } else if ("point".equals(mStickMode)) {
            // 点状图

            float centerX = curValue.mStickArea.centerX();
            // Point mode draws a circle whose diameter is the column width, filled or outlined per
            // atom.
            float pos2Y = value2Y(curValue.mValue);
            paint.setStyle(curValue.mIsFill ? Style.FILL : Style.STROKE);
            canvas.drawCircle(centerX, pos2Y, mColumnWidth / 2.0f,
                    paint);
        } else if ("custom".equals(mStickMode)) {
            // 如果是自定义，则必须回调自定义绘制接口
            if (mDrawCustomStickListener != null) {
                // Custom mode hands everything to the listener, with next null on the last item;
                // with no listener nothing is drawn.
                mDrawCustomStickListener.onDrawCustomStick(this, canvas, paint, curValue, nextValue);
            }
        }
    }

    /**
     * 生成某一范围的快照<br>
     *
     * @param startPos
     * @param lastPos
     */
    @Override
    public void generateSnapshot(int startPos, int lastPos) {
        // Builds snapshots in which every value starts at the midpoint of the current range (range
        // 20 to 100 gives 60), so the animation grows items out of the middle. A running animation
        // is cancelled first; on cancel the animator also runs its end callback, which clears the
        // map, so new entries are added only afterward.
        mMapSnapshotItems.clear();

        if (mTransformAnim != null) {
            if (mTransformAnim.isRunning()) {
                mTransformAnim.cancel();
            }
        }

        float value = (mMaxValue + mMinValue) / 2;

        for (int i = startPos; i <= lastPos; i++) {
            T item = getValue(i);

            // The range may reach past the list; positions with no item get no snapshot.
            if (item == null) {
                continue;
            }

            SnapshotItem snapshot = new SnapshotItem();
            snapshot.mCloseRaw = value;
            snapshot.mValueRaw = value;
            snapshot.mHighRaw = value;
            snapshot.mLowRaw = value;
            snapshot.mOpenRaw = value;
            snapshot.mClose = value;
            snapshot.mValue = value;
            snapshot.mHigh = value;
            snapshot.mLow = value;
            snapshot.mOpen = value;
            snapshot.mIsFill = item.mIsFill;
            // Shares the item's RectF, so area updates in doDraw reach both.
            snapshot.mStickArea = item.mStickArea;
            snapshot.mItemPos = i;
            snapshot.mTag = item.mTag;

            mMapSnapshotItems.put(i, snapshot);
        }
    }

    public int getCheckPos() {
        return mCheckPos;
    }

    @Override
    public int getEndPos() {
        if (isFixMaxCount()) {
            return getValueCount() - 1;
        }

        int endPos = 0;

        if (getValueCount() > mMaxCount) {
            endPos = mStartPos + mMaxCount - 1;
        } else {
            endPos = mStartPos + getValueCount() - 1;
        }

        if (endPos >= getValueCount()) {
            endPos = getValueCount() - 1;
        }

        return endPos;
    }

    @Override
    public T getFirstValue() {
        // Null on an empty list, through getValue's bounds check.
        return getValue(0);
    }

    @Override
    public T getLastValue() {
        return getValue(getValueCount() - 1);
    }

    @Override
    public float getMaxValue() {
        return mMaxValue;
    }

    @Override
    public float getMinValue() {
        return mMinValue;
    }

    @Override
    public int getRelativeEndPos() {
        // -1 for an empty layer; otherwise the window end counted from mStartPos.
        if (getValueCount() == 0) {
            return -1;
        }

        return getEndPos() - mStartPos;
    }

    @Override
    public int getRelativeStartPos() {
        if (getValueCount() == 0) {
            return -1;
        }

        return 0;
    }

    @Override
    public T getValue(int pos) {
        // Out-of-range positions return null instead of throwing; the snapshot methods rely on
        // this to skip missing items.
        if (pos < 0 || pos > mLstValues.size() - 1) {
            return null;
        }

        return mLstValues.get(pos);
    }

    @Override
    public int getValueCount() {
        return mLstValues.size();
    }

    @Override
    public boolean isLongPressed() {
        return mIsPressed;
    }

    public boolean isScrolled() {
        return mIsScrolled;
    }

    public boolean isShowMaxValue() {
        return mIsShowMaxValue;
    }

    public boolean isShowMinValue() {
        return mIsShowMinValue;
    }

    /**
     * 当鼠标或手指按下时，所触发的动作<br>
     *
     * @return
     */
    @Override
    public boolean onActionDown(MotionEvent event) {
        // Downs outside the bounds go to the base class. Inside, mIsScrolled is set, which lets
        // onActionMove act, and a down on the X check label may be taken by the listener.
        float x = event.getX();
        float y = event.getY();

        if (!(x >= mLeft && x <= mRight && y >= mTop && y <= mBottom)) {
            return super.onActionDown(event);
        }

        mIsScrolled = true;

        if (mDrawCheckListener != null && mCheckPos != -1) {
            if (this.mCheckXArea.contains(event.getX(), event.getY())) {
                if (mDrawCheckListener.onCheckXAreaClicked(mCheckPos)) {
                    return true;
                }
            }
        }

        // With an action listener the down is always claimed. The single-tap modes lock the parent
        // when a selection exists so it does not take the drag; press mode waits for the long
        // press.
        if (mActionListener != null) {
            if ("press".equals(mCheckMode)) { // 长压锁定滚动模式，在鼠标按下时不处理
            } else if ("single_tap".equals(mCheckMode)
                    || "single_tap_lock_scroll".equals(mCheckMode)) { // 单击锁定滚动模式
                if (mActionListener != null) {
                    if (mCheckPos != -1) {
                        getChartView().lockParent(true);
                    }
                }
            }

            return true;
        } else if (mScrollListener != null) { // 自动滚动模式，在鼠标按下和释放时都响应
            mLastDownX = event.getX();
            mLastStartPos = mStartPos;
            mScrollListener.onScrollStarted(mStartPos);

            return true;
        }

        return super.onActionDown(event);
    }

    /**
     * 当鼠标或手指移动时，所触发的动作<br>
     *
     */
    @Override
    public void onActionMove(MotionEvent event) {
        // Only true move events act, and moves inside the X check label are ignored while a
        // selection exists.
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return;
        }

        if (mDrawCheckListener != null && mCheckPos != -1) {
            float x = event.getX();
            float y = event.getY();

            if (this.mCheckXArea.contains(x, y)) {
                return;
            }
        }

        if (mActionListener != null && mIsScrolled) {
            // In these modes the selection follows the finger only during a press. A press with no
            // selection clears the press flag instead.
            if ("press".equals(mCheckMode)
                    || "single_tap_lock_scroll".equals(mCheckMode)) { // 长压锁定滚动模式或单击锁定移动
                if (isLongPressed() == false) {
                    return;
                }

                if (mCheckPos == -1) {
                    mIsPressed = false;
                    return;
                }

                mLastMoveY = event.getY();
                // The selection is the column under the finger plus the window start, clamped to
                // the list. Start 30 with column 4 gives 34, which becomes 31 when there are 32
                // values.
                mCheckPos = x2Pos(event.getX()) + mStartPos;

                if (mCheckPos < 0) {
                    mCheckPos = 0;
                }

                if (mCheckPos > getValueCount() - 1) {
                    mCheckPos = getValueCount() - 1;
                }

                // Fails only when the list is empty, since the clamp then leaves -1.
                if (mCheckPos >= 0) {
                    mActionListener.onActionMove(this, mCheckPos);
                }

                return;
            } else if ("single_tap".equals(mCheckMode)) { // 单击锁定滚动模式
                if (mCheckPos == -1) {
                    return;
                }

                mLastMoveY = event.getY();
                mCheckPos = x2Pos(event.getX()) + mStartPos;

                if (mCheckPos < 0) {
                    mCheckPos = 0;
                }

                if (mCheckPos > getValueCount() - 1) {
                    mCheckPos = getValueCount() - 1;
                }

                if (mCheckPos >= 0) {
                    mActionListener.onActionMove(this, mCheckPos);
                }
            }
        } else if (mScrollListener != null && isScrolled()) { // 自动滚动模式，在鼠标按下和释放时都响应
            // Drag distance in whole columns, cut toward zero. Moving the finger 45 px left at a
            // 14 px pitch gives 3 and moves the window 3 items later; the start is clamped to the
            // list.
            mMoveOffset = (int) ((mLastDownX - event.getX()) / getRealSpace());
            mStartPos = mLastStartPos + mMoveOffset;

            if (mStartPos < 0) {
                mStartPos = 0;
            }

            if (mStartPos > getValueCount() - 1) {
                mStartPos = getValueCount() - 1;
            }

            mScrollListener.onScrolling(mStartPos);
        }
    }

    /**
     * 当鼠标或手指长按时，所触发的动作<br>
     *
     * @return
     */
    @Override
    public boolean onActionPress(MotionEvent event) {
        // A long press in bounds marks the layer pressed. With an action listener it selects the
        // column under the finger, clamped as in onActionMove, reports it as a down and claims the
        // event; otherwise it returns false.
        float x = event.getX();
        float y = event.getY();

        if (x >= mLeft && x <= mRight && y >= mTop && y <= mBottom) {
            mIsPressed = true;

            if (mActionListener != null) {
                mLastMoveY = event.getY();
                mCheckPos = x2Pos(event.getX()) + mStartPos;

                if (mCheckPos < 0) {
                    mCheckPos = 0;
                }

                if (mCheckPos > getValueCount() - 1) {
                    mCheckPos = getValueCount() - 1;
                }

                if (mCheckPos >= 0) {
                    mActionListener.onActionDown(this, mCheckPos);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * 当鼠标或手指释放时，所触发的动作<br>
     *
     */
    @Override
    public void onActionUp(MotionEvent event) {
        // "single_tap_lock_scroll" keeps the press flag across a release because its taps toggle
        // that flag; every other mode clears it.
        if (!"single_tap_lock_scroll".equals(mCheckMode)) {
            mIsPressed = false;
        }
        mIsScrolled = false;

        if (mActionListener != null) {
            // Press mode ends the selection on release, while the single-tap modes keep it until
            // another tap.
            if ("press".equals(mCheckMode)) { // 长压锁定滚动模式，在鼠标释放时响应
                mCheckPos = -1;
                mActionListener.onActionUp(this);
            } else if ("single_tap".equals(mCheckMode)) { // 单击锁定滚动模式
            } else if ("single_tap_lock_scroll".equals(mCheckMode)) { // 单击锁定滚动模式
            }
        } else if (mScrollListener != null) { // 自动滚动模式，在鼠标按下和释放时都响应
            // Scroll mode resets the drag state so the next drag starts from the current window.
            mLastDownX = 0;
            mLastStartPos = mStartPos;
            mMoveOffset = 0;
            mScrollListener.onScrollFinished();
        }
    }

    /**
     * 应用风格描述器(StyleDescriber)<br>
     *
     * @param styleDesc
     */
    @Override
    public void onApplyStyle(StyleDescriber styleDesc) {
        // A null describer leaves all fields unchanged; each attribute falls back to the field's
        // current value when absent. Text mode and stick mode arrive as the same strings the
        // drawing code compares.
        super.onApplyStyle(styleDesc);

        if (styleDesc == null) {
            return;
        }

        mColor = styleDesc.getAttrByColor(getContext(), "columnColor", mColor);
        mMaxCount = styleDesc.getAttrByInt("maxCount", mMaxCount);
        mSpace = styleDesc.getAttrBySize(getContext(), "space", mSpace);
        mColumnWidth = styleDesc.getAttrBySize(getContext(), "columnWidth", mColumnWidth);
        mMinColumnWidth = styleDesc
                .getAttrBySize(getContext(), "minColumnWidth", mMinColumnWidth);
        mMaxColumnWidth = styleDesc
                .getAttrBySize(getContext(), "maxColumnWidth", mMaxColumnWidth);
        mCheckStyle = styleDesc.getAttr("checkStyle", mCheckStyle);
        mCheckMode = styleDesc.getAttr("checkMode", mCheckMode);
        mIsFixMaxCount = styleDesc.getAttrByBool("fixMaxCount", mIsFixMaxCount);
        mStrokeWidth = styleDesc.getAttrBySize(getContext(), "strokeWidth", mStrokeWidth);
        mTextMode = styleDesc.getAttr("textMode", mTextMode);
        mStickMode = styleDesc.getAttr("stickMode", mStickMode);
    }

    /**
     * 当鼠标或手指发生单击时触发的动作<br>
     *
     * @return
     */
    @Override
    public boolean onSingleTap(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // contains comes from the base class; taps it rejects go to the base class.
        if (contains(x, y) == false) {
            return super.onSingleTap(event);
        }

        // Taps on the X check label return false without changing the selection.
        if (this.mDrawCheckListener != null && mCheckPos != -1) {
            if (this.mCheckXArea.contains(x, y)) {
                return false;
            }
        }

        if (mActionListener != null) {
            // Each tap toggles the selection: with none, it locks the parent, selects the tapped
            // column and reports a down; otherwise it unlocks, clears the selection and reports an
            // up.
            if ("single_tap".equals(mCheckMode)) { // 单击锁定滚动模式
                mLastMoveY = event.getY();

                if (mCheckPos == -1) {
                    getChartView().lockParent(true);
                    mCheckPos = x2Pos(event.getX()) + mStartPos;

                    if (mCheckPos < 0) {
                        mCheckPos = 0;
                    }

                    if (mCheckPos > getValueCount() - 1) {
                        mCheckPos = getValueCount() - 1;
                    }

                    if (mCheckPos >= 0) {
                        mActionListener.onActionDown(this, mCheckPos);
                    }
                } else {
                    getChartView().lockParent(false);
                    mCheckPos = -1;
                    mActionListener.onActionUp(this);
                }
                return true;
            } else if ("single_tap_lock_scroll".equals(mCheckMode)) { // 单击锁定滚动模式
                if (mIsPressed) {
                    mIsPressed = false;
                    getChartView().lockParent(false);
                    mCheckPos = -1;
                    mActionListener.onActionUp(this);
                } else {
                    mIsPressed = true;
                    mLastMoveY = event.getY();

                    if (mCheckPos == -1) {
                        getChartView().lockParent(true);
                        mCheckPos = x2Pos(event.getX()) + mStartPos;

                        if (mCheckPos < 0) {
                            mCheckPos = 0;
                        }

                        if (mCheckPos > getValueCount() - 1) {
                            mCheckPos = getValueCount() - 1;
                        }

                        if (mCheckPos >= 0) {
                            mActionListener.onActionDown(this, mCheckPos);
                        }
                    } else {
                        getChartView().lockParent(false);
                        mCheckPos = -1;
                        mActionListener.onActionUp(this);
                    }
                }

                return true;
            }
        }

        return super.onSingleTap(event);
    }

    /**
     * 将指定的索引位置转换成X轴坐标点<br>
     * 注意，这里的pos是相对于startPos的位置<br>
     *
     * @param pos 范围为：[0:max_count-1]
     * @return
     */
    @Override
    public float pos2X(int pos) {
        // Centre x of a column relative to the window. With left 0, no padding or offset, column
        // width 10 and gap 4, column 3 lands at 5 + 14*3 = 47.
        return mLeft + getColumnWidth() / 2.0f + mPaddingLeft + getRealSpace() * pos + mOffsetX;
    }

    /**
     * 执行图层绘制前的准备和初始化工作<br> 图层的实际可视宽高会在此方法中得到新计算并返回<br>
     *
     * @return 返回
     */
    @Override
    public RectF prepareBeforeDraw(RectF area) {
        // Stores the layer bounds, sets the shared paint to the column colour, measures the text
        // band, and then lays out the columns. The text band is measured only for text modes that
        // draw text.
        mLeft = area.left;
        mRight = area.right;
        mTop = area.top;
        mBottom = area.bottom;

        getPaint().setColor(mColor);
        getPaint().setStrokeWidth(mStrokeWidth);
        getPaint().setAntiAlias(true);
        getPaint().setStyle(Style.FILL);

        if ("top".equals(mTextMode) || "bottom".equals(mTextMode) || "both".equals(mTextMode)) {
            getPaint().setTextSize(mTextSize);
            FontMetrics fontMetrics = getPaint().getFontMetrics();
            mTextHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);
            // Vertical gap of 6 dp between the text band and the sticks.
            mTextSpace = MetricsUtils.dip2px(getContext(), 6);

            if ("both".equals(mTextMode) || "bottom".equals(mTextMode)) {
                mTextOffsetY = mTextHeight + mTextSpace;
            }
        }

        // Without a fixed count, auto-fix -1 fits as many columns as the width allows at the
        // current pitch (300 px at 14 px gives 21). A positive auto-fix count no larger than the
        // data spreads that many columns across the width; otherwise all the values are spread.
        if (isFixMaxCount() == false) {
            if (mAutoFixCount == -1) {
                mMaxCount = (int) (getAvailWidth() / getRealSpace());
            } else if (mAutoFixCount <= getValueCount()) {
                if (mAutoFixCount == 1) {
                    // A single column gets half the leftover width as its gap, since there is no
                    // second column to divide by.
                    mSpace = (getAvailWidth() - mAutoFixCount * getColumnWidth()) / 2.0f;
                } else {
                    mSpace = (getAvailWidth() - mAutoFixCount * getColumnWidth())
                            / (mAutoFixCount - 1);
                }
                mMaxCount = mAutoFixCount;
            } else {
                if (getValueCount() == 1) {
                    mSpace = (getAvailWidth() - getValueCount() * getColumnWidth()) / 2.0f;
                } else {
                    mSpace = (getAvailWidth() - getValueCount() * getColumnWidth())
                            / (getValueCount() - 1);
                }
                mMaxCount = getValueCount();
            }
        } else {
            // A fixed count spreads the columns so the first and last touch the edges: 300 px, 5
            // columns of 20 px give a gap of (300-100)/4 = 50.
            if (mMaxCount == 1) {
                mSpace = (getAvailWidth() - mMaxCount * getColumnWidth()) / 2.0f;
            } else {
                mSpace = (getAvailWidth() - mMaxCount * getColumnWidth()) / (mMaxCount - 1);
            }
        }// end if

        // Full content width of every value at the current pitch, not just the visible window.
        mMeasureWidth = getValueCount() * getRealSpace();
        return new RectF(mLeft, mTop, mRight, mBottom);
    }

    /**
     * 执行一些在绘图之间需要做实时处理的工作<br> 在此函数中发生的改变一般不会影响图层本身的大小和数据<br>
     */
    @Override
    public void rePrepareWhenDrawing(RectF layerHelperRect) {
        // Repeats the column layout from prepareBeforeDraw so a change in data count between draws
        // is taken into account, then converts the value range into pixels per value.
        if (isFixMaxCount() == false) {
            if (mAutoFixCount == -1) {
                mMaxCount = (int) (getAvailWidth() / getRealSpace());
            } else if (mAutoFixCount <= getValueCount()) {
                if (mAutoFixCount == 1) {
                    mSpace = (getAvailWidth() - mAutoFixCount * getColumnWidth()) / 2.0f;
                } else {
                    mSpace = (getAvailWidth() - mAutoFixCount * getColumnWidth())
                            / (mAutoFixCount - 1);
                }
                mMaxCount = mAutoFixCount;
            } else {
                if (getValueCount() == 1) {
                    mSpace = (getAvailWidth() - getValueCount() * getColumnWidth()) / 2.0f;
                } else {
                    mSpace = (getAvailWidth() - getValueCount() * getColumnWidth())
                            / (getValueCount() - 1);
                }
                mMaxCount = getValueCount();
            }
        } else {
            if (mMaxCount == 1) {
                mSpace = (getAvailWidth() - mMaxCount * getColumnWidth()) / 2.0f;
            } else {
                mSpace = (getAvailWidth() - mMaxCount * getColumnWidth()) / (mMaxCount - 1);
            }
        }// end if

        float gap = mMaxValue - mMinValue;
        if (gap == 0) {
            mPosPerValue = 0;
        } else {
            // Text bands take height from the scale: one band for "top" or "bottom", two for
            // "both". With height 200, text 20, gap 12 and "both", 136 px remain; a range of 0 to
            // 68 then gives 2 px per unit.
            if ("top".equals(mTextMode) || "bottom".equals(mTextMode)) {
                mPosPerValue = (getAvailHeight() - mTextHeight - mTextSpace) / gap;
            } else if ("both".equals(mTextMode)) {
                mPosPerValue = (getAvailHeight() - mTextHeight * 2 - mTextSpace * 2) / gap;
            } else {
                mPosPerValue = getAvailHeight() / gap;
            }
        }

        mMeasureWidth = getValueCount() * getRealSpace();
    }

    /**
     * 释放快照记录<br>
     */
    @Override
    public void releseSnapshot() {
        // After this doDraw draws live items again.
        mMapSnapshotItems.clear();
    }

    /**
     * 重置交互数据，在清空图层时可以调用以重置所有交互动作数据<br>
     */
    @Override
    public void resetCheck() {
        // Clears the press flag and the selection on top of the base reset.
        super.resetCheck();
        mIsPressed = false;
        mCheckPos = -1;
    }

    @Override
    public void saveSnapshot() {
        // Captures the visible window's current values as both the start and current values of
        // each snapshot, so items animate from where they are now; calcSnapshot adds the targets
        // later.
        mMapSnapshotItems.clear();

        if (mTransformAnim != null) {
            if (mTransformAnim.isRunning()) {
                mTransformAnim.cancel();
            }
        }

        int startPos = getStartPos();
        int endPos = getEndPos();

        for (int i = startPos; i <= endPos; i++) {
            T item = getValue(i);

            SnapshotItem snapshot = new SnapshotItem();
            snapshot.mCloseRaw = snapshot.mClose = item.mClose;
            snapshot.mValueRaw = snapshot.mValue = item.mValue;
            snapshot.mHighRaw = snapshot.mHigh = item.mHigh;
            snapshot.mLowRaw = snapshot.mLow = item.mLow;
            snapshot.mOpenRaw = snapshot.mOpen = item.mOpen;
            snapshot.mIsFill = item.mIsFill;
            snapshot.mStickArea = item.mStickArea;
            snapshot.mItemPos = i;
            snapshot.mTag = item.mTag;

            mMapSnapshotItems.put(i, snapshot);
        }
    }

    public void setAlwaysShowUpSide(boolean alwaysShowUpSide) {
        mAlwaysShowUpSide = alwaysShowUpSide;
    }

    /**
     * Shifts every stick vertically by this amount in value units.
     */
    public void setBaseValue(float baseValue) {
        mBaseValue = baseValue;
    }

    public void setBridgeColor(int value) {
        mBridgeColor = value;
    }

    public void setBridgeWidth(float value) {
        mBridgeWidth = value;
    }

    public void setCheckColor(int color) {
        mCheckColor = color;
    }

    public void setCheckPointColor(int value) {
        mCheckPointColor = value;
    }

    /**
     * 0 hides the selection dot.
     */
    public void setCheckPointRadius(int value) {
        mCheckPointRadius = value;
    }

    @Override
    public void setCheckPos(int checkPos) {
        mCheckPos = checkPos;
    }

    @Override
    public void setExtMaxValue(float extMaxValue) {
        mExtMaxValue = extMaxValue;
    }

    @Override
    public void setExtMinValue(float extMinValue) {
        mExtMinValue = extMinValue;
    }

    /**
     * Layout code recomputes the count on each prepare unless a fixed max count is on, so only
     * then does the set value last.
     */
    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    @Override
    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
    }

    public void setMaxValueTextColor(int color) {
        mMaxValueTextColor = color;
    }

    public void setMaxValueTextSize(int size) {
        mMaxValueTextSize = size;
    }

    @Override
    public void setMinValue(float minValue) {
        mMinValue = minValue;
    }

    public void setMinValueTextColor(int color) {
        mMinValueTextColor = color;
    }

    public void setMinValueTextSize(int size) {
        mMinValueTextSize = size;
    }

    @Override
    public void setNetHelper(LayerNetHelper helper) {
        mLayerNetHelper = helper;
    }

    public void setOnDrawCheckListener(OnDrawCheckListener drawCheckListener) {
        mDrawCheckListener = drawCheckListener;
    }

    public void setOnDrawCustomStickListener(OnDrawCustomStickListener<T> drawCustomStickListener) {
        this.mDrawCustomStickListener = drawCustomStickListener;
    }

    public void setOnFormatDataListener(YAxisLayer.OnFormatDataListener formatDataListener) {
        mFormatDataListener = formatDataListener;
    }

    /**
     * Accepts "line", "columnar", "point" or "custom".
     */
    public void setStickMode(String stickMode) {
        mStickMode = stickMode;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    public void setTextOffset(float value) {
        mTextOffset = value;
    }

    public void showMaxValue(boolean show) {
        mIsShowMaxValue = show;
    }

    public void showMinValue(boolean show) {
        mIsShowMinValue = show;
    }

    @Override
    public void startAnimation() {
        // Without animation support the snapshots are dropped so live values draw at once.
        if (isSupportAnimation() == false) {
            releseSnapshot();
            return;
        }

        if (mTransformAnim == null) {
            mTransformAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
            mTransformAnim.setInterpolator(new LinearInterpolator());
            mTransformAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame moves every snapshot field from its start by the offset times the
                    // fraction. A start of 60 and target of 100 give an offset of 40, so 70 at
                    // fraction 0.25. Offsets left at zero, when calcSnapshot was not run, keep
                    // items still.
                    float value = (Float) animation.getAnimatedValue();

                    Iterator<Map.Entry<Integer, SnapshotItem>> it = mMapSnapshotItems.entrySet()
                            .iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, SnapshotItem> entry = it.next();
                        SnapshotItem item = entry.getValue();

                        item.mHigh = item.mHighRaw + item.mHighOffset * value;
                        item.mLow = item.mLowRaw + item.mLowOffset * value;
                        item.mOpen = item.mOpenRaw + item.mOpenOffset * value;
                        item.mClose = item.mCloseRaw + item.mCloseOffset * value;
                        item.mValue = item.mValueRaw + item.mValueOffset * value;
                    }

                    repaint();
                }
            });
            mTransformAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end the snapshots are released so the live data is drawn from then
                    // on.
                    releseSnapshot();
                    repaint();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel only repaints; the snapshot methods that cancel rebuild the map
                    // themselves.
                    repaint();
                }
            });
            mTransformAnim.setDuration(300);
        }

        // A call while the animation runs does not restart it.
        if (!mTransformAnim.isRunning()) {
            mTransformAnim.start();
        }
    }

    /**
     * 将指定数值转换成Y轴坐标点<br>
     *
     * @param value
     * @return
     */
    @Override
    public float value2Y(float value) {
        // With bottom 300, no padding or text offset, min 20, 2 px per unit and base 0, a value of
        // 50 maps to 300 - 2*30 = 240. At 0 px per unit every value maps to the same baseline.
        value += mBaseValue;
        return mBottom - mPosPerValue * (value - mMinValue) - mPaddingBottom - mTextOffsetY;
    }

    /**
     * 将指定X轴坐标点转换成索引位置<br>
     * 注意，这里的pos是相对于startPos的位置(在屏幕可视范围内)<br>
     *
     * @return
     */
    @Override
    public int x2Pos(float x) {
        // Inverse of pos2X, rounded to the nearest column, so the index changes between columns,
        // not at column centres. With a 14 px pitch, a 5 px half column and no offsets, x=47 gives
        // 3, and x=60 gives 4 because (60-5)/14 is 3.93. The result is window-relative; callers
        // add mStartPos and clamp it.
        return Math.round((x - mLeft - getColumnWidth() / 2.0f - mPaddingLeft - mOffsetX) / getRealSpace());
    }

    /**
     * 将指定Y轴坐标点转换成坐标值<br>
     *
     * @param y Y坐标点
     * @return
     */
    @Override
    public float y2Value(float y) {
        // Inverse of value2Y: y 240 with the same numbers gives 60/2 + 20 = 50. On a flat range
        // the divisor is 0, and float division then gives an infinite or NaN value.
        return (mBottom - mPaddingBottom - mTextOffsetY - y) / mPosPerValue + mMinValue - mBaseValue;
    }

    @Override
    public void addValue(T data) {
        mLstValues.add(data);
    }

    @Override
    public void addValue(int index, T data) {
        // Inserting shifts later items, while snapshot keys and mCheckPos stay the same absolute
        // indices.
        mLstValues.add(index, data);
    }

    /**
     * X/Y分别显示选择时的处理<br>
     */
    public interface OnDrawCheckListener<T> {
        /**
         * 当选中指定区域时触发<br>
         *
         * @param index 触发点击区域的索引
         * @return 返回true可以中断事件向上传递
         */
        boolean onCheckXAreaClicked(int index);

        /**
         * 执行X轴文本显示和处理<br>
         * 默认情况下只显示X索引，但可重写此函数进行自定义<br>
         *
         * @param canvas
         * @param paint
         * @param area   超过必须实现的区域范围
         * @param pos    超过点击的坐标点
         * @param value  超过点击的坐标点所对应的数据
         * @return 返回实际绘制的高度
         */
        float onDrawCheckX(Canvas canvas, Paint paint, RectF area, float pos, T value);

        /**
         * 执行Y轴文本显示和处理<br>
         * 默认情况下只显示Y坐标值，但可重写此函数进行自定义<br>
         *
         * @param canvas
         * @param paint
         * @param area   超过必须实现的区域范围
         * @param pos    超过点击的Y轴坐标点
         * @param value  超过点击的坐标点所对应的数据
         * @return 返回实际绘制的宽度
         */
        float onDrawCheckY(Canvas canvas, Paint paint, RectF area, float pos, float value);

        /**
         * X轴文本宽度<br>
         *
         * @return
         */
        float checkXAreaWidth(Paint paint);

        /**
         * Y轴文本高度<br>
         *
         * @return
         */
        float checkYAreaHeight(Paint paint);
    }

    /**
     * 自定义柱形事件处理接口<br>
     * 由于点吸图、线吸图、K吸图已满足大部分需求，所以自定义柱型的处理一般简化处理<br>
     */
    public interface OnDrawCustomStickListener<T> {
        /**
         * 执行自定义柱形的绘制<br>
         *
         * @param canvas
         * @param paint
         * @param cur    指定索引的数据
         * @param next   指定索引后一位的数据，如果指定索引为最后一位则next为null
         */
        void onDrawCustomStick(StickLayer layer, Canvas canvas, Paint paint, T cur, T next);

        /**
         * 重置顶部额外附加上的大小<br>
         *
         * @param paint 基于的画笔
         * @return
         */
        float extraTopSize(Paint paint);

        /**
         * 重置底部额外附加上的大小<br>
         *
         * @param paint 基于的画笔
         * @return
         */
        float extraBottomSize(Paint paint);
    }

    /**
     * 基于当前交互所持有的值主要用于数据计算<br>
     *
     */
    public static class StickAtom extends AtomImpl {
        /**
         * 显示区域
         */
        public RectF mStickArea = new RectF();
        /**
         * 开盘价
         */
        public float mOpen = 0.0f;
        /**
         * 最高价
         */
        public float mHigh = 0.0f;
        /**
         * 最低价
         */
        public float mLow = 0.0f;
        /**
         * 收盘价
         */
        public float mClose = 0.0f;
        /**
         * 数据
         */
        public float mValue = 0.0f;
        /**
         * 柱型是否填充，默认为false
         */
        public boolean mIsFill = false;

        /**
         * These overrides return 0 whatever the fields hold; the layer reads mValue, mHigh and
         * mLow directly.
         */
        @Override
        public float getMaxValue() {
            return 0;
        }

        @Override
        public float getMinValue() {
            return 0;
        }

        @Override
        public float getValue() {
            return 0;
        }
    }

    /**
     * 当前柱型的快照数据<br>
     */
    class SnapshotItem extends StickAtom {
        /**
         * 数据快照所对应的原始位置
         */
        public int mItemPos = -1;
        /**
         * 各值从快照起始值到目标值的差额，用于动画过渡<br>
         */
        public float mOpenOffset = 0.0f;
        /**
         * Offsets are set by calcSnapshot; the Raw fields below hold the starting values, and the
         * inherited fields hold the current interpolated values that doDraw draws.
         */
        public float mHighOffset = 0.0f;
        public float mLowOffset = 0.0f;
        public float mCloseOffset = 0.0f;
        public float mValueOffset = 0.0f;

        public float mOpenRaw = 0.0f;
        public float mHighRaw = 0.0f;
        public float mLowRaw = 0.0f;
        public float mCloseRaw = 0.0f;
        public float mValueRaw = 0.0f;
    }
}
