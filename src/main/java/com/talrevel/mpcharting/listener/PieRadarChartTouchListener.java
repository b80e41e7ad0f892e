/*
 * Turns touches on a pie or radar chart into rotation and a fling that slows down over time. On
 * ACTION_DOWN it stops any fling, records the angle offset and the down point, and starts a fresh
 * set of velocity samples. Once the finger has moved more than 8dp, ACTION_MOVE switches to rotate
 * mode, and later moves set the rotation from the finger's angle. ACTION_UP turns the samples from
 * the last second into an angular velocity in degrees per second and posts an invalidate.
 * animateDeceleration then has to be called once per frame; each call applies friction and moves
 * the chart until the speed falls under 0.001. Taps and long presses go to the chart's gesture
 * listener, and taps also go to highlighting.
 */
package com.talrevel.mpcharting.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;

/**
 * 饼图和雷达图的触摸监听器。
 * 处理旋转和惯性滚动。
 */
public class PieRadarChartTouchListener extends ChartTouchListener<PieRadarChartBase<?>> {

    /**
     * Position of the last ACTION_DOWN. ACTION_MOVE measures the finger's distance from it against
     * the 8dp threshold before rotation begins.
     */
    private MPPointF downPoint = MPPointF.getInstance(0, 0);

    /**
     * 图表旋转操作的起始角度。
     */
    private float touchStartAngle = 0f;

    /**
     * Time-stamped finger angles. Samples are added only while drag deceleration is enabled,
     * cleared on every ACTION_DOWN, and trimmed by addSample to roughly the last second.
     */
    private ArrayList<TouchSample> velocitySamples = new ArrayList<>();

    /**
     * Animation-clock time of the last deceleration step. ACTION_UP seeds it, so the first step
     * measures the time since the finger was released.
     */
    private long lastFlingTime = 0;

    /**
     * 减速期间的当前角速度。
     */
    private float angularVelocity = 0f;

    public PieRadarChartTouchListener(PieRadarChartBase<?> chart) {
        super(chart);
    }

    /**
     * Average speed from the oldest to the newest sample, with the sign taken from the last step
     * that changed the angle. For example, 10° to 70° over 0.5s gives 120°/s. Clockwise is
     * positive and counter-clockwise is negative.
     */
    private float computeFlingVelocity() {
        if (velocitySamples.isEmpty()) {
            return 0f;
        }

        TouchSample firstSample = velocitySamples.get(0);
        TouchSample lastSample = velocitySamples.get(velocitySamples.size() - 1);

        // Look for a sample that's closest to the latest sample, but not the same, so we can deduce the direction
        TouchSample beforeLastSample = firstSample;
        // The loop starts at the newest sample itself and walks back past samples with the same
        // angle. If every angle is equal it ends at the first sample, and the direction comes out
        // clockwise.
        for (int i = velocitySamples.size() - 1; i >= 0; i--) {
            beforeLastSample = velocitySamples.get(i);
            if (beforeLastSample.angle != lastSample.angle) {
                break;
            }
        }

        // 时间差，秒为单位
        float timeDelta = (lastSample.timeMillis - firstSample.timeMillis) / 1000f;
        // If both samples share a timestamp, a 0.1s span is used so the division never divides by
        // zero.
        if (timeDelta == 0) {
            timeDelta = 0.1f;
        }

        boolean clockwise = lastSample.angle >= beforeLastSample.angle;

        // Always change if the shortest distance is wrong
        if (Math.abs(lastSample.angle - beforeLastSample.angle) > 270.0) {
            clockwise = !clockwise;
        }

        // If the distance is greater than 180°, correct the value that wrapped around
        if (lastSample.angle - firstSample.angle > 180.0) {
            firstSample.angle += 360.0;
        } else if (firstSample.angle - lastSample.angle > 180.0) {
            lastSample.angle += 360.0;
        }

        Float velocity = Math.abs((lastSample.angle - firstSample.angle) / timeDelta);

        // Make sure the clockwise variable makes the velocity positive or negative, correctly, based on direction.
        velocity = clockwise ? velocity : -velocity;

        return velocity;
    }

    /**
     * 重置速度样本数据
     */
    private void resetSamples() {
        velocitySamples.clear();
    }

    /**
     * 添加速度样本数据
     */
    private void addSample(float x, float y) {
        // Uses the same animation clock as animateDeceleration, so sample times and fling times
        // can be compared.
        long now = AnimationUtils.currentAnimationTimeMillis();
        velocitySamples.add(new TouchSample(now, mChart.getAngleForPoint(x, y)));
        // remove samples older than our sample time - 1 seconds
        // 只保留大于等于2个值数据
        // 只保留时间间隔1s内的数据
        for (int i = velocitySamples.size(); i - 2 > 0 && now - velocitySamples.get(0).timeMillis > 1000; i--) {
            velocitySamples.remove(0);
        }
    }

    /**
     * 减速度动画
     */
    public void animateDeceleration() {
        // Returns at once when no fling is active, which keeps frames cheap after stopFling.
        if (angularVelocity == 0f) {
            return;
        }

        long timeNow = AnimationUtils.currentAnimationTimeMillis();

        // 应用减速摩擦系数
        angularVelocity *= mChart.getDragDecelerationFrictionCoef();

        // *****接下来计算需要移动了多少，单位是 (°)*****

        // 距离invalidate间隔了多少时间 单位秒
        final float timeInterval = (timeNow - lastFlingTime) / 1000f;

        // The angle moves by speed times elapsed seconds. At 180°/s over 16ms it moves 2.88°.
        mChart.setRotationAngle(mChart.getRotationAngle() + (angularVelocity * timeInterval));

        lastFlingTime = timeNow;

        // While the speed is at least 0.001°/s another frame is posted; below that the fling ends.
        if (Math.abs(angularVelocity) >= 0.001) {
            Utils.postInvalidateOnAnimation(mChart);

        } else {

            // 停止计算
            stopFling();
        }
    }

    public void beginRotation(float x, float y) {
        // Stores the gap between the finger angle and the current rotation, so the touched point
        // stays under the finger. A touch at 30° with rotation 10° stores 20.
        touchStartAngle = mChart.getAngleForPoint(x, y) - mChart.getRawRotationAngle();
    }

    public void stopFling() {
        angularVelocity = 0f;
    }

    /**
     * Continuing the beginRotation example, a finger at 50° sets the rotation to 30°.
     */
    public void updateRotation(float x, float y) {

        // take the starting angle and subtract from the current angle to get
        // how much to rotate the delta

        // touchStartAngle 是按下时获取的起始角度，
        // getAngleForPoint 获得当前角度，这样当前角度-起始角度就是旋转的角度
        mChart.setRotationAngle(mChart.getAngleForPoint(x, y) - touchStartAngle);
    }

    @Override
    public void onLongPress(MotionEvent me) {
        mLastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;

        OnChartGestureListener l = mChart.getOnChartGestureListener();

        if (l != null) {
            l.onChartLongPressed(me);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returns false, which does not consume the tap, when per-tap highlighting is off;
        // otherwise highlights the touched entry and returns true.
        mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;

        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartSingleTapped(e);
        }

        // 如果使用了点击高亮
        if (!mChart.isHighlightPerTapEnabled()) {
            return false;
        } else {

            // 获取点击位置的高亮数据
            performHighlight(mChart.getHighlightByTouchPoint(e.getX(), e.getY()), e);
        }

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {

        // 如果@link android.view.GestureDetector.OnGestureListener返回true，会拦截事件分发，消耗了该事件，不会继续往下走
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }

        // With rotation disabled, events are still consumed because the method returns true below.
        if (mChart.isRotationEnabled()) {

            // 真实点击的xy坐标
            float x, y;

            x = event.getX();
            y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    startAction(event);

                    // A new touch halts any running fling before the sample set is rebuilt.
                    stopFling();

                    resetSamples();

                    if (mChart.isDragDecelerationEnabled()) {
                        addSample(x, y);
                    }

                    beginRotation(x, y);

                    // 保存点击的x，y坐标
                    downPoint.x = x;
                    downPoint.y = y;

                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    if (mChart.isDragDecelerationEnabled()) {
                        addSample(x, y);
                    }

                    // 触摸模式：0 为无操作，6 为旋转
                    if (mTouchMode == 0
                            && ChartTouchListener.distance(x, downPoint.x, y, downPoint.y) > Utils.convertDpToPixel(8f)) {

                        mLastGesture = ChartTouchListener.ChartGesture.ROTATE;
                        mTouchMode = 6;
                        // Stops parent views from taking over the gesture while rotating.
                        mChart.disableScroll();
                    }

                    // 处于旋转模式时更新旋转角度
                    else if (mTouchMode == 6) {
                        updateRotation(x, y);
                        mChart.invalidate();
                    }

                    endAction(event);

                    break;
                }

                case MotionEvent.ACTION_UP: {

                    if (mChart.isDragDecelerationEnabled()) {

                        // The active fling is halted before the new speed is computed. The release
                        // point is added as a sample, so there are at least two samples when the
                        // down point was also recorded.
                        stopFling();
                        addSample(x, y);

                        // 根据采样计算出的角速度，单位：°/秒
                        angularVelocity = computeFlingVelocity();

                        if (angularVelocity != 0.f) {

                            lastFlingTime = AnimationUtils.currentAnimationTimeMillis();
                            Utils.postInvalidateOnAnimation(mChart);
                        }
                    }

                    // Scrolling and mode 0 are restored on every release, whether or not a fling
                    // started.
                    mChart.enableScroll();

                    mTouchMode = 0;

                    endAction(event);

                    break;
                }
            }
        }
        // Always returns true, so the chart keeps getting the rest of the touch sequence.
        return true;
    }

    /**
     * One finger reading: animation-clock time in ms and the chart angle in degrees. The angle can
     * be raised by 360 in computeFlingVelocity.
     */
    private class TouchSample {

        public TouchSample(long time, float a) {
            this.timeMillis = time;
            this.angle = a;
        }

        public long timeMillis;
        public float angle;
    }
}
