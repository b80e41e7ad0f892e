/*
 * Draws and edits a polyline that starts at the inherited anchor point and runs through an ordered
 * list of joint points, one segment per joint. addPoint appends joints up to a settable cap. Hit
 * testing, the selected outline and the plain stroke all walk the same list, pairing joint i with
 * joint i-1, or with the anchor when i is 0. Whole-shape drags shift every joint along with the
 * parent's points, while a handle drag picks one PointF into mCurrPoint. For persistence,
 * loadPointsData sizes the joint list before the parent load, and updatePointsList exposes the
 * anchor plus the joints.
 */
package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * 线段类的绘图服务提供者
 */
public class ShapeSegLines extends ShapeImpl {
    //-------------------------------------------------------------------------
    //  接口成员变量
    //-------------------------------------------------------------------------
    // 该集合组件中最多允许的线段画线数
    private int mMaxSegLinesCount = 3;

    //-------------------------------------------------------------------------
    //  集合成员变量
    //-------------------------------------------------------------------------
    // 除了原始画线的（第一个）锚点之外的所有其他锚点（都是在mPointAnchor之后画的）
    private List<PointF> mLstJointPoints = new ArrayList<PointF>();

    //-------------------------------------------------------------------------
    // 中间临时变量
    //-------------------------------------------------------------------------
    private Path mSegLinesPath = new Path();

    //-------------------------------------------------------------------------
    // 线段画线组件方法
    //-------------------------------------------------------------------------
    public ShapeSegLines(Context context) {
        super(context);
    }

    /**
     * 增加一个拐点（相当于多画一段线）
     *
     * 如果目标点落在锚点或某个已有拐点上，则不新增线段
     *
     * @param moveX 下一段线的目标点的ｘ坐标
     * @param moveY 下一段线的目标点的ｙ坐标
     */
    public void addPoint(float moveX, float moveY) {
        // Each joint adds exactly one segment, so the cap counts segments: with the default of 3,
        // a fourth call leaves the line at the anchor plus three joints.
        if (mLstJointPoints.size() >= mMaxSegLinesCount) {
            // 已经超过最多画线限制，无需再画下一段
            return;
        }

        // A target within touch range of the anchor or of any joint is dropped, so addPoint never
        // stacks a new handle onto an existing one.
        if (checkTouchXYInPoint(mPointAnchor, moveX, moveY)) {
            // 重新画在锚点本身，不需要新增线段
            return;
        }

        for (int i = 0; i < mLstJointPoints.size(); i++) {
            // 需要逐一判断是否符合已存在的拐点
            PointF oldPoint = mLstJointPoints.get(i);
            if (checkTouchXYInPoint(oldPoint, moveX, moveY)) {
                // 重新画在某一个旧的拐点位置，不需要新增线段
                return;
            }
        }

        // 往数组后面新增下一段数据拐点
        mLstJointPoints.add(new PointF(moveX, moveY));

        // 更新点的数据
        savePointsData();
    }

    //-------------------------------------------------------------------------
    // 实现图形组件方法
    //-------------------------------------------------------------------------
    @Override
    public boolean containsXY(float textX, float textY) {
        boolean bContains = false;

        // The loop stops at the first segment hit. With no joints it never runs, so the shape
        // reports no hit, not even on the anchor.
        for (int i = 0; i < mLstJointPoints.size(); i++) {
            PointF pointEnd = mLstJointPoints.get(i);

            // 第一条线是从锚点到拐点1，然后拐点1到拐点2，以此类推
            PointF pointBegin = (i == 0 ? mPointAnchor : mLstJointPoints.get(i - 1));

            if (checkTouchXYInPath(pointBegin.x, pointBegin.y, pointEnd.x, pointEnd.y, textX, textY)) {
                bContains = true;
                break;
            }
        }

        return bContains;
    }

    // 画选中区域
    @Override
    protected void drawSelectedArea(Canvas canvas, Paint paint) {
        // 设置画笔格式（画多段线）
        paint.setColor(mSelectedStrokeColor);
        paint.setStrokeWidth(mSelectedStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // 设定选中效果
        paint.setPathEffect(mSelectedAreaEffect);

        // Each segment gets its own path and draw call here, unlike drawShape, so the selected
        // path effect starts afresh at the start of every segment.
        for (int i = 0; i < mLstJointPoints.size(); i++) {
            PointF pointEnd = mLstJointPoints.get(i);

            // 第一条线是从锚点到拐点1，然后拐点1到拐点2，以此类推
            PointF pointBegin = (i == 0 ? mPointAnchor : mLstJointPoints.get(i - 1));

            // 逐条画选中框
            updateLinePath(mSegLinesPath, pointBegin.x, pointBegin.y, pointEnd.x, pointEnd.y);
            canvas.drawPath(mSegLinesPath, paint);
            mSegLinesPath.close();
        }

        // 清除选中效果
        paint.setPathEffect(null);
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint) {
        // TODO: 无论拐点多少，每次均需重新创建，是否代价太大无法接受？
        mSegLinesPath.reset();
        // A single path runs from the anchor through each joint in list order, so consecutive
        // segments meet at the joints. With an empty list only the moveTo exists and nothing
        // visible is stroked.
        mSegLinesPath.moveTo(mPointAnchor.x, mPointAnchor.y);

        for (int i = 0; i < mLstJointPoints.size(); i++) {
            PointF pointEnd = mLstJointPoints.get(i);
            mSegLinesPath.lineTo(pointEnd.x, pointEnd.y);
        }

        // 设置画笔格式（画多段线）
        paint.setPathEffect(mStrokeEffect);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setColor(mStrokeColor);
        paint.setStyle(Paint.Style.STROKE);
        // 画多段线
        canvas.drawPath(mSegLinesPath, paint);

        // 清除画笔效果
        paint.setPathEffect(null);
        mSegLinesPath.close();

        // Handles are drawn after the stroke, one at the anchor and one at every joint, matching
        // the points that onHandleDragCheck can grab.
        if (isSelected()) {
            // 标注拖动区域
            drawPoint(canvas, paint, mPointAnchor);
            for (int i = 0; i < mLstJointPoints.size(); i++) {
                drawPoint(canvas, paint, mLstJointPoints.get(i));
            }
        }
    }

    @Override
    public void onShapeDragging(float distanceX, float distanceY) {
        // The same offset is added to every joint after the parent call, so the polyline moves
        // without changing shape; a drag of (10, -5) moves a joint at (50, 80) to (60, 75).
        super.onShapeDragging(distanceX, distanceY);

        // 移动所有拐点的位置
        for (int i = 0; i < mLstJointPoints.size(); i++) {
            PointF pointEnd = mLstJointPoints.get(i);
            pointEnd.x += distanceX;
            pointEnd.y += distanceY;
        }
    }

    @Override
    public boolean onHandleDragCheck(float moveX, float moveY) {
        // The anchor is tested first, so it wins where it overlaps a joint, and among joints the
        // earliest in the list wins. mCurrPoint receives the list's own PointF object, not a new
        // one, so moving it moves that joint.
        boolean bCatched;

        // 鼠标位置落在锚点拖动范围内，可以开始拖锚点
        if (checkTouchXYInPoint(mPointAnchor, moveX, moveY)) {
            // 保存锚点信息
            mCurrPoint = mPointAnchor;

            // 确认可以触发拖动
            bCatched = true;
        } else {
            // TODO: 这里有可能遍历可以改进性能？
            bCatched = false;
            for (int i = 0; i < mLstJointPoints.size(); i++) {
                // 鼠标位置落在某个拖动范围内，可以开始拖拐点
                PointF currPoint = mLstJointPoints.get(i);
                if (checkTouchXYInPoint(currPoint, moveX, moveY)) {
                    // 保存拖动开始的拐点
                    mCurrPoint = currPoint;

                    // 确认可以触发拖动
                    bCatched = true;
                    break;
                }
            }

            if (!bCatched) {
                // 没有在拖动区域，说明不可以开始拖动
                mCurrPoint = null;
            }
        }

        return bCatched;
    }

    @Override
    public float getSelectedTop() {
        // 尚未实现
        return 0;
    }

    @Override
    public float getSelectedLeft() {
        // 尚未实现
        return 0;
    }

    @Override
    public float getSelectedRight() {
        // 尚未实现
        return 0;
    }

    @Override
    public float getSelectedBottom() {
        // 尚未实现
        return 0;
    }

    //-------------------------------------------------------------------------
    // 线段画线专用方法
    //-------------------------------------------------------------------------

    /**
     * 获取该集合组件中最多允许的线段画线数
     */
    public int getMaxSegLinesCount() {
        return mMaxSegLinesCount;
    }

    /**
     * 设置该集合组件中最多允许的线段画线数
     */
    public void setMaxSegLinesCount(int maxSegLinesCount) {
        // A value below the current joint count keeps the existing joints; addPoint only refuses
        // to add more.
        mMaxSegLinesCount = maxSegLinesCount;
    }

    /**
     * 获取该集合组件中已经画了多少线段
     */
    public int getSegLinesCount() {
        return mLstJointPoints.size();
    }

    // 从配置读取点信息（虚方法）
    @Override
    public void loadPointsData(List<PointInfo> lstPoints) {
        // 先按点数重建拐点列表（第一个点为锚点）
        int count = lstPoints.size() - 1;
        // One placeholder PointF is created per stored point after the first (four stored points
        // give three joints) before the parent load runs. An empty input gives a count of -1,
        // which skips the loop and leaves no joints.
        mLstJointPoints.clear();
        for (int i = 0; i < count; i++) {
            mLstJointPoints.add(new PointF());
        }

        // 然后继续执行父同名方法
        super.loadPointsData(lstPoints);
    }

    // 更新点位列表（虚方法）
    @Override
    protected void updatePointsList (List<PointF> lstPoints) {
        // The list is rebuilt only when its size differs from the joint count plus one, and it
        // then holds the anchor and joint objects themselves. With two joints a three-entry list
        // is kept without comparing its entries, while a two-entry list is cleared and refilled.
        if (lstPoints.size() != (mLstJointPoints.size() + 1)) {
            lstPoints.clear();
            lstPoints.add(mPointAnchor);
            lstPoints.addAll(mLstJointPoints);
        }
    }
}
