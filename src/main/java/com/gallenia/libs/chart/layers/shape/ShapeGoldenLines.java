/*
 * Draws a Fibonacci retracement shape between the inherited anchor point and mPointStop. It draws
 * a diagonal joining the two points, plus horizontal lines at the stop's y, at 38.2%, 50% and
 * 61.8% of the vertical distance from the stop to the anchor, and at the anchor's y. containsXY,
 * drawSelectedArea and drawShape each compute these same six segments, so any change to the levels
 * must be made in all three. Setting the anchor places the stop mAreaWidth to the right of it and
 * mAreaHeight above it, and whole-shape drags move the stop by the same delta.
 */
package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.gallenia.libs.chart.layers.ChartLayer;
import com.gallenia.libs.chart.layers.YAxisLayer;
import com.gallenia.libs.utils.MetricsUtils;

import java.util.List;

/**
 * 黄金分割线<br>
 * 斐波那契回调线
 */
public class ShapeGoldenLines extends ShapeImpl {
	
	/**
	 * Default offset in pixels from the anchor to the stop. The constructor replaces the raw 50
	 * with 50dp converted for the device density. The setters change it only for later
	 * setAnchorX/setAnchorY calls.
	 */
	private float mAreaWidth = 50, mAreaHeight = 50;
	
	/**
	 * Second control point. Together with mPointAnchor it is one of the two points put in the
	 * points list and picked by onHandleDragCheck.
	 */
	protected PointF mPointStop = new PointF();
	
	/**
	 * Shared path that updateLinePath refills for each outline segment, rather than a new path per
	 * segment.
	 */
	protected Path mLinePath = new Path();
	
	/**
	 * Reused for each level's label rectangle in drawShape.
	 */
	private RectF mTextRectF = new RectF();
	
	/**
	 * Formats the value shown after each percentage label. drawShape calls it unconditionally, so
	 * it must be set before the shape is drawn.
	 */
	private YAxisLayer.OnFormatDataListener mFormatDataListener = null;
	
	public ShapeGoldenLines(Context context) {
		super(context);
		
		mAreaWidth = MetricsUtils.dip2px(context, 50);
		mAreaHeight = MetricsUtils.dip2px(context, 50);
	}
	
	@Override
	public boolean containsXY(float x, float y) {
		// Signed pixel distance from the stop to the anchor. With anchor.y 300 and stop.y 200 it
		// is 100, which puts the inner lines at y 238.2, 250 and 261.8. If the stop is below the
		// anchor it turns negative, and the levels still fall between the two y values.
		float areaHeight = mPointAnchor.y - mPointStop.y;
		float offset_382 = areaHeight * 0.382f;
		float offset_50 = areaHeight * 0.5f;
		float offset_618 = areaHeight * 0.618f;
		
		// Tests the segments in drawing order and returns on the first hit: the diagonal, the 0%
		// line at the stop, the three inner levels, then the 100% line at the anchor. Each
		// horizontal segment spans x from anchor.x to stop.x.
		if(checkTouchXYInPath(mPointAnchor.x, mPointAnchor.y, mPointStop.x, mPointStop.y, x, y)) {
			return true;
		}else if(checkTouchXYInPath(mPointAnchor.x, mPointStop.y, mPointStop.x, mPointStop.y, x, y)) {
			return true;
		}else if(checkTouchXYInPath(mPointAnchor.x, mPointStop.y + offset_382, mPointStop.x, mPointStop.y + offset_382, x, y)) {
			return true;
		}else if(checkTouchXYInPath(mPointAnchor.x, mPointStop.y + offset_50, mPointStop.x, mPointStop.y + offset_50, x, y)) {
			return true;
		}else if(checkTouchXYInPath(mPointAnchor.x, mPointStop.y + offset_618, mPointStop.x, mPointStop.y + offset_618, x, y)) {
			return true;
		}else if(checkTouchXYInPath(mPointAnchor.x, mPointAnchor.y, mPointStop.x, mPointAnchor.y, x, y)) {
			return true;
		}
		
		return false;
	}
	
	@Override
	protected void drawSelectedArea(Canvas canvas, Paint paint) {
		// The outline uses its own colour, width and path effect. The effect is cleared at the end
		// so later draws with the shared paint do not carry it.
		paint.setColor(mSelectedStrokeColor);
		paint.setStrokeWidth(mSelectedStrokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setPathEffect(mSelectedAreaEffect);
		
		float areaHeight = mPointAnchor.y - mPointStop.y;
		float offset_382 = areaHeight * 0.382f;
		float offset_50 = areaHeight * 0.5f;
		float offset_618 = areaHeight * 0.618f;
		
		// Each segment is written into mLinePath and drawn before the next call overwrites it.
		updateLinePath(mLinePath, mPointAnchor.x, mPointAnchor.y, mPointStop.x, mPointStop.y);
		canvas.drawPath(mLinePath, paint);
		mLinePath.close();
		
		updateLinePath(mLinePath, mPointAnchor.x, mPointStop.y, mPointStop.x, mPointStop.y);
		canvas.drawPath(mLinePath, paint);
		mLinePath.close();
		
		updateLinePath(mLinePath, mPointAnchor.x, mPointStop.y + offset_382, mPointStop.x, mPointStop.y + offset_382);
		canvas.drawPath(mLinePath, paint);
		mLinePath.close();
		
		updateLinePath(mLinePath, mPointAnchor.x, mPointStop.y + offset_50, mPointStop.x, mPointStop.y + offset_50);
		canvas.drawPath(mLinePath, paint);
		mLinePath.close();
		
		updateLinePath(mLinePath, mPointAnchor.x, mPointStop.y + offset_618, mPointStop.x, mPointStop.y + offset_618);
		canvas.drawPath(mLinePath, paint);
		mLinePath.close();
		
		updateLinePath(mLinePath, mPointAnchor.x, mPointAnchor.y, mPointStop.x, mPointAnchor.y);
		canvas.drawPath(mLinePath, paint);
		mLinePath.close();
		
		paint.setPathEffect(null);
	}
	
	@Override
	public void drawShape(Canvas canvas, Paint paint) {
		float offset_x = mPointStop.x;
		float offset_y = mPointAnchor.x;
		float areaHeight = mPointAnchor.y - mPointStop.y;
		float offset_382 = areaHeight * 0.382f;
		float offset_50 = areaHeight * 0.5f;
		float offset_618 = areaHeight * 0.618f;
		
		// Applies the stroke effect only when one is set.
		if(mStrokeEffect != null) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setPathEffect(mStrokeEffect);
		}else{
			paint.setStyle(Paint.Style.FILL);
		}
		
		paint.setStrokeWidth(mStrokeWidth);
		paint.setColor(mStrokeColor);
		
		canvas.drawLine(mPointAnchor.x, mPointAnchor.y, mPointStop.x, mPointStop.y, paint);
		canvas.drawLine(mPointAnchor.x, mPointStop.y, mPointStop.x, mPointStop.y, paint);
		canvas.drawLine(mPointAnchor.x, mPointStop.y + offset_382, mPointStop.x, mPointStop.y + offset_382, paint);
		canvas.drawLine(mPointAnchor.x, mPointStop.y + offset_50, mPointStop.x, mPointStop.y + offset_50, paint);
		canvas.drawLine(mPointAnchor.x, mPointStop.y + offset_618, mPointStop.x, mPointStop.y + offset_618, paint);
		canvas.drawLine(mPointAnchor.x, mPointAnchor.y, mPointStop.x, mPointAnchor.y, paint);
		
		// Clears the line effect before drawing the labels.
		paint.setPathEffect(null);
		paint.setColor(mTextColor);
		paint.setAntiAlias(true);
		paint.setTextSize(mTextSize);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Label band height. Ascent is negative, so descent minus ascent is the full font height;
		// for example, ascent -28 and descent 7 give 35, rounded up plus 2, so 37.
		float textHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);{
			// The 0% band sits below the stop line, with its top on the line. The other four bands
			// sit above their lines, with their bottom edge on the line. In each case the value is
			// read at the line's own y.
			mTextRectF.left = mPointAnchor.x;
			mTextRectF.top = mPointStop.y;
			mTextRectF.right = mPointStop.x;
			mTextRectF.bottom = mPointStop.y + textHeight;
			
			// y2Value turns the line's pixel y into the target layer's value, and the listener
			// formats it for display.
			String text = "0.0%  " + mFormatDataListener.onFormatData(paint, mTargetLayer.y2Value(mTextRectF.top));
			ChartLayer.drawTextInRect(mTextRectF, text, mTextSize, mTextColor, Paint.Align.LEFT, canvas, paint);
		}{
			mTextRectF.left = mPointAnchor.x;
			mTextRectF.bottom = mPointStop.y + offset_382;
			mTextRectF.right = mPointStop.x;
			mTextRectF.top = mPointStop.y + offset_382 - textHeight;
			
			String text = "38.2%  " + mFormatDataListener.onFormatData(paint, mTargetLayer.y2Value(mTextRectF.bottom));
			ChartLayer.drawTextInRect(mTextRectF, text, mTextSize, mTextColor, Paint.Align.LEFT, canvas, paint);
		}{
			mTextRectF.left = mPointAnchor.x;
			mTextRectF.bottom = mPointStop.y + offset_50;
			mTextRectF.right = mPointStop.x;
			mTextRectF.top = mPointStop.y + offset_50 - textHeight;
			
			String text = "50.0%  " + mFormatDataListener.onFormatData(paint, mTargetLayer.y2Value(mTextRectF.bottom));
			ChartLayer.drawTextInRect(mTextRectF, text, mTextSize, mTextColor, Paint.Align.LEFT, canvas, paint);
		}{
			mTextRectF.left = mPointAnchor.x;
			mTextRectF.bottom = mPointStop.y + offset_618;
			mTextRectF.right = mPointStop.x;
			mTextRectF.top = mPointStop.y + offset_618 - textHeight;
			
			String text = "61.8%  " + mFormatDataListener.onFormatData(paint, mTargetLayer.y2Value(mTextRectF.bottom));
			ChartLayer.drawTextInRect(mTextRectF, text, mTextSize, mTextColor, Paint.Align.LEFT, canvas, paint);
		}{
			mTextRectF.left = mPointAnchor.x;
			mTextRectF.bottom = mPointAnchor.y;
			mTextRectF.right = mPointStop.x;
			mTextRectF.top = mPointAnchor.y - textHeight;
			
			String text = "100.0%  " + mFormatDataListener.onFormatData(paint, mTargetLayer.y2Value(mTextRectF.bottom));
			ChartLayer.drawTextInRect(mTextRectF, text, mTextSize, mTextColor, Paint.Align.LEFT, canvas, paint);
		}
		
		// Handle dots are drawn only while the shape is selected.
		if(isSelected()) {
			drawPoint(canvas, paint, mPointAnchor);
			drawPoint(canvas, paint, mPointStop);
		}
	}
	
	@Override
	public float getSelectedLeft() {
		return 0;
	}
	
	@Override
	public float getSelectedTop() {
		return 0;
	}
	
	@Override
	public float getSelectedRight() {
		return 0;
	}
	
	@Override
	public float getSelectedBottom() {
		return 0;
	}
	
	@Override
	public boolean onHandleDragCheck(float touchX, float touchY) {
		// The anchor is checked first, so if both handles lie under the touch, the anchor is
		// picked. A miss clears mCurrPoint.
		if(checkTouchXYInPoint(mPointAnchor, touchX, touchY)) {
			mCurrPoint = mPointAnchor;
			return true;
		}else if(checkTouchXYInPoint(mPointStop, touchX, touchY)) {
			mCurrPoint = mPointStop;
			return true;
		}else{
			mCurrPoint = null;
			return false;
		}
	}
	
	@Override
	public void onShapeDragging(float dx, float dy) {
		// The stop is shifted by the same dx and dy that are passed to the superclass.
		super.onShapeDragging(dx, dy);
		
		mPointStop.x += dx;
		mPointStop.y += dy;
	}
	
	@Override
	protected void setAnchorX(float x) {
		super.setAnchorX(x);
		
		// Resets the stop's x on every call, discarding any earlier drag of the stop. For example,
		// x 100 with a width of 150 gives stop.x 250.
		mPointStop.x = x + mAreaWidth;
	}
	
	@Override
	protected void setAnchorY(float y) {
		super.setAnchorY(y);
		
		// Puts the stop mAreaHeight above the anchor, so the initial areaHeight in the drawing
		// methods equals mAreaHeight.
		mPointStop.y = y - mAreaHeight;
	}
	
	public void setAreaHeight(float areaHeight) {
		mAreaHeight = areaHeight;
	}
	
	public void setAreaWidth(float areaWidth) {
		mAreaWidth = areaWidth;
	}
	
	public void setOnFormatDataListener(YAxisLayer.OnFormatDataListener l) {
		mFormatDataListener = l;
	}
	
	@Override
	protected void updatePointsList(List<PointF> pointsList) {
		// Fills the list only when it is empty, so repeated calls add no duplicates. The list
		// holds the live point objects, so later moves show through it.
		if(pointsList.size() == 0) {
			pointsList.add(mPointAnchor);
			pointsList.add(mPointStop);
		}
	}
}
