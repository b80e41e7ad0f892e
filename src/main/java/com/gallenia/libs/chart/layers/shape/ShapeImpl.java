package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.gallenia.libs.chart.adapter.IAdapterLayer;
import com.gallenia.libs.chart.layers.ChartLayer;
import com.gallenia.libs.utils.MetricsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the drawing tools laid over a chart (lines, rectangles, circles, texts ...). A shape is
 * defined by points (the anchor first, see updatePointsList); touching it selects it, dragging it
 * moves all points, dragging one of its handles moves that point. Each point is also kept against
 * the target layer's data (PointInfo: value position and y value), so the shape follows when the
 * chart scrolls or resizes.
 */
public class ShapeImpl extends ChartLayer {

    /** The value layer the shape is drawn over; may be null. */
    @SuppressWarnings("rawtypes")
    protected IAdapterLayer mTargetLayer = null;

    /** The first point of the shape (where it was started). */
    protected PointF mPointAnchor = new PointF();
    /** The handle being dragged, null when the whole shape is dragged. */
    protected PointF mCurrPoint = null;

    protected float mStrokeWidth;
    protected int mStrokeColor = 0xFF3A7BD5;
    protected PathEffect mStrokeEffect = null;
    protected int mFillColor = 0x333A7BD5;

    protected float mSelectedStrokeWidth;
    protected int mSelectedStrokeColor = 0xFF3A7BD5;
    protected PathEffect mSelectedAreaEffect = new DashPathEffect(new float[]{8, 6}, 0);
    /** Radius of the handles drawn on the points of a selected shape. */
    protected float mSelectedRadius;
    /** Extra distance around the shape that still counts as touching it. */
    protected float mExtraTouchRange;

    protected float mTextSize;
    protected int mTextColor = 0xFF333333;

    private boolean mIsSelected = false;
    private final List<PointF> mLstPoints = new ArrayList<PointF>();
    private List<PointInfo> mLstPointInfos = new ArrayList<PointInfo>();

    private static final int DRAG_NONE = 0;
    private static final int DRAG_SHAPE = 1;
    private static final int DRAG_HANDLE = 2;
    private int mDragMode = DRAG_NONE;
    private float mLastX = 0;
    private float mLastY = 0;
    private boolean mMoved = false;

    public ShapeImpl(Context context) {
        super(context);
        mStrokeWidth = MetricsUtils.dip2px(context, 1);
        mSelectedStrokeWidth = MetricsUtils.dip2px(context, 1);
        mSelectedRadius = MetricsUtils.dip2px(context, 5);
        mExtraTouchRange = MetricsUtils.dip2px(context, 8);
        mTextSize = MetricsUtils.sp2px(context, 12);
    }

    @SuppressWarnings("rawtypes")
    public void setTargetLayer(IAdapterLayer targetLayer) {
        mTargetLayer = targetLayer;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public void setStroke(float width, int color) {
        mStrokeWidth = width;
        mStrokeColor = color;
    }

    /** Distance from a point that still counts as touching it. */
    public float getTouchRange() {
        return mSelectedRadius + mExtraTouchRange;
    }

    // ------------------------------------------------------------ hooks (overridden by shapes)

    /** Fills the list with the shape's points, the anchor first. */
    protected void updatePointsList(List<PointF> lstPoints) {
        if (lstPoints.isEmpty()) {
            lstPoints.add(mPointAnchor);
        }
    }

    public void drawShape(Canvas canvas, Paint paint) {
    }

    /** Marks a selected shape: a handle on each point. */
    protected void drawSelectedArea(Canvas canvas, Paint paint) {
        List<PointF> points = getPoints();
        for (int i = 0; i < points.size(); i++) {
            drawPoint(canvas, paint, points.get(i));
        }
    }

    public float getSelectedLeft() {
        float v = Float.MAX_VALUE;
        for (PointF p : getPoints()) v = Math.min(v, p.x);
        return v - mSelectedRadius;
    }

    public float getSelectedTop() {
        float v = Float.MAX_VALUE;
        for (PointF p : getPoints()) v = Math.min(v, p.y);
        return v - mSelectedRadius;
    }

    public float getSelectedRight() {
        float v = -Float.MAX_VALUE;
        for (PointF p : getPoints()) v = Math.max(v, p.x);
        return v + mSelectedRadius;
    }

    public float getSelectedBottom() {
        float v = -Float.MAX_VALUE;
        for (PointF p : getPoints()) v = Math.max(v, p.y);
        return v + mSelectedRadius;
    }

    /** Whether (x, y) touches the shape: by default inside its selected bounds. */
    @Override
    public boolean containsXY(float x, float y) {
        return x >= getSelectedLeft() - mExtraTouchRange && x <= getSelectedRight() + mExtraTouchRange
                && y >= getSelectedTop() - mExtraTouchRange && y <= getSelectedBottom() + mExtraTouchRange;
    }

    /** Whether (x, y) touches one of the points; that point becomes the dragged handle. */
    public boolean onHandleDragCheck(float x, float y) {
        List<PointF> points = getPoints();
        for (int i = 0; i < points.size(); i++) {
            if (checkTouchXYInPoint(points.get(i), x, y)) {
                mCurrPoint = points.get(i);
                return true;
            }
        }
        mCurrPoint = null;
        return false;
    }

    /** Moves the whole shape, kept inside the layer. */
    public void onShapeDragging(float dx, float dy) {
        dx = checkXConstrained(dx, mLeft, mRight);
        dy = checkYConstrained(dy, mTop, mBottom);
        List<PointF> points = getPoints();
        for (int i = 0; i < points.size(); i++) {
            points.get(i).offset(dx, dy);
        }
    }

    /** Moves the dragged handle, kept inside the layer. */
    public void onHandleDragging(float dx, float dy) {
        if (mCurrPoint == null) {
            return;
        }
        float x = Math.max(mLeft, Math.min(mRight, mCurrPoint.x + dx));
        float y = Math.max(mTop, Math.min(mBottom, mCurrPoint.y + dy));
        mCurrPoint.set(x, y);
    }

    protected void setAnchorX(float x) {
        mPointAnchor.x = x;
    }

    protected void setAnchorY(float y) {
        mPointAnchor.y = y;
    }

    /** The part of the horizontal move dx that keeps every point within [xMin, xMax]. */
    protected float checkXConstrained(float dx, float xMin, float xMax) {
        List<PointF> points = getPoints();
        if (points.isEmpty()) {
            return dx;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (PointF p : points) {
            min = Math.min(min, p.x);
            max = Math.max(max, p.x);
        }
        if (min + dx < xMin) dx = xMin - min;
        if (max + dx > xMax) dx = xMax - max;
        return dx;
    }

    /** The part of the vertical move dy that keeps every point within [yMin, yMax]. */
    protected float checkYConstrained(float dy, float yMin, float yMax) {
        List<PointF> points = getPoints();
        if (points.isEmpty()) {
            return dy;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (PointF p : points) {
            min = Math.min(min, p.y);
            max = Math.max(max, p.y);
        }
        if (min + dy < yMin) dy = yMin - min;
        if (max + dy > yMax) dy = yMax - max;
        return dy;
    }

    /** Whether point moved by dx stays within [xMin, xMax]. */
    protected boolean checkPointXConstrained(PointF point, float dx, float xMin, float xMax) {
        float x = point.x + dx;
        return x >= xMin && x <= xMax;
    }

    /** Whether point moved by dy stays within [yMin, yMax]. */
    protected boolean checkPointYConstrained(PointF point, float dy, float yMin, float yMax) {
        float y = point.y + dy;
        return y >= yMin && y <= yMax;
    }

    // ------------------------------------------------------------ helpers for shapes

    /**
     * Angle (radians, counter-clockwise from the x axis as seen on screen, where y grows
     * downwards) of the line from (x1, y1) to (x2, y2).
     */
    protected double calcAngleBetween(float x1, float y1, float x2, float y2) {
        return Math.atan2(y1 - y2, x2 - x1);
    }

    private List<PointF> getPoints() {
        updatePointsList(mLstPoints);
        return mLstPoints;
    }

    /** Draws a handle (ring) on point. */
    protected void drawPoint(Canvas canvas, Paint paint, PointF point) {
        Paint.Style oldStyle = paint.getStyle();
        PathEffect oldEffect = paint.getPathEffect();
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(point.x, point.y, mSelectedRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mSelectedStrokeWidth);
        paint.setColor(mSelectedStrokeColor);
        canvas.drawCircle(point.x, point.y, mSelectedRadius, paint);
        paint.setStyle(oldStyle);
        paint.setPathEffect(oldEffect);
    }

    /** Whether (x, y) is within the touch range of point. */
    protected boolean checkTouchXYInPoint(PointF point, float x, float y) {
        float dx = x - point.x;
        float dy = y - point.y;
        return Math.sqrt(dx * dx + dy * dy) <= getTouchRange();
    }

    /** Whether (x, y) is within the touch range of the segment (x1, y1)-(x2, y2). */
    protected boolean checkTouchXYInPath(float x1, float y1, float x2, float y2, float x, float y) {
        float vx = x2 - x1;
        float vy = y2 - y1;
        float len2 = vx * vx + vy * vy;
        float t = len2 == 0 ? 0 : ((x - x1) * vx + (y - y1) * vy) / len2;
        t = Math.max(0, Math.min(1, t));
        float px = x1 + t * vx - x;
        float py = y1 + t * vy - y;
        return Math.sqrt(px * px + py * py) <= getTouchRange();
    }

    /** Makes path the segment (x1, y1)-(x2, y2). */
    protected void updateLinePath(Path path, float x1, float y1, float x2, float y2) {
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
    }

    /** Keeps the points against the target layer's data (see PointInfo). */
    protected void savePointsData() {
        if (mTargetLayer == null) {
            return;
        }
        List<PointF> points = getPoints();
        List<PointInfo> infos = new ArrayList<PointInfo>();
        for (int i = 0; i < points.size(); i++) {
            PointInfo info = new PointInfo();
            info.updateFromPoint(points.get(i), mTargetLayer);
            infos.add(info);
        }
        mLstPointInfos = infos;
    }

    /** The points kept against the target layer's data. */
    public List<PointInfo> getPointsData() {
        return mLstPointInfos;
    }

    /** Places the points from data kept earlier (e.g. a saved drawing). */
    public void loadPointsData(List<PointInfo> lstPoints) {
        mLstPointInfos = lstPoints == null ? new ArrayList<PointInfo>() : lstPoints;
        placePoints();
    }

    private void placePoints() {
        if (mTargetLayer == null || mLstPointInfos.isEmpty()) {
            return;
        }
        List<PointF> points = getPoints();
        for (int i = 0; i < points.size() && i < mLstPointInfos.size(); i++) {
            mLstPointInfos.get(i).updateToPoint(points.get(i), mTargetLayer);
        }
    }

    // ------------------------------------------------------------ layer

    @Override
    public void rePrepareWhenDrawing(RectF rect) {
        if (mDragMode == DRAG_NONE) {
            placePoints();
        }
    }

    @Override
    public void doDraw(Canvas canvas) {
        if (!isShow()) {
            return;
        }
        Paint paint = getPaint();
        canvas.save();
        canvas.clipRect(mLeft, mTop, mRight, mBottom);
        drawShape(canvas, paint);
        if (mIsSelected) {
            drawSelectedArea(canvas, paint);
        }
        canvas.restore();
        paint.setPathEffect(null);
    }

    @Override
    public boolean onActionDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        mLastX = x;
        mLastY = y;
        mMoved = false;
        if (mIsSelected && onHandleDragCheck(x, y)) {
            mDragMode = DRAG_HANDLE;
        } else if (containsXY(x, y)) {
            mIsSelected = true;
            mCurrPoint = null;
            mDragMode = DRAG_SHAPE;
        } else {
            mIsSelected = false;
            mDragMode = DRAG_NONE;
            return false;
        }
        if (getChartView() != null) {
            getChartView().lockParent(true);
        }
        repaint();
        return true;
    }

    @Override
    public void onActionMove(MotionEvent event) {
        if (mDragMode == DRAG_NONE) {
            return;
        }
        float dx = event.getX() - mLastX;
        float dy = event.getY() - mLastY;
        mLastX = event.getX();
        mLastY = event.getY();
        if (dx == 0 && dy == 0) {
            return;
        }
        mMoved = true;
        if (mDragMode == DRAG_HANDLE) {
            onHandleDragging(dx, dy);
        } else {
            onShapeDragging(dx, dy);
        }
        repaint();
    }

    @Override
    public void onActionUp(MotionEvent event) {
        if (mDragMode != DRAG_NONE && mMoved) {
            savePointsData();
        }
        mDragMode = DRAG_NONE;
        mCurrPoint = null;
        if (getChartView() != null) {
            getChartView().lockParent(false);
        }
    }
}
