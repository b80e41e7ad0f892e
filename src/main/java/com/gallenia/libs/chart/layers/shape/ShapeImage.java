/*
 * Draws a bitmap with its top-left corner at the anchor point. The bitmap's box, widened by the
 * selection radius, serves as the shape's selection bounds. setBitmap caches the width and height
 * for bounds, available size and hit testing, while the x/y constraint checks read the bitmap
 * itself. Handle dragging is turned off, so the shape has one point and moves as a whole.
 */
package com.gallenia.libs.chart.layers.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.List;

public class ShapeImage extends ShapeImpl {
	
	private Bitmap mBmpImage = null;
	
	private int mBmpWidth = 0, mBmpHeight = 0;
	
	public ShapeImage(Context context) {
		super(context);
	}
	
	/**
	 * maxRight is reduced by the full bitmap width so the whole image stays left of it. Returns x when accepted and 0
	 * otherwise. Reads mBmpImage directly, so setBitmap must have been called.
	 */
	@Override
	protected float checkXConstrained(float x, float minLeft, float maxRight) {
		return checkPointXConstrained(mPointAnchor, x,
				minLeft,
				maxRight - mBmpImage.getWidth()) ? x : 0;
	}
	
	@Override
	protected float checkYConstrained(float y, float minTop, float maxBottom) {
		// Y counterpart of checkXConstrained. maxBottom 500 with a 100px-tall bitmap passes 400 as
		// the limit for the anchor's y. Returns y when accepted and 0 otherwise.
		return checkPointYConstrained(mPointAnchor, y,
				minTop, maxBottom - mBmpImage.getHeight()) ? y : 0;
	}
	
	@Override
	public boolean containsXY(float x, float y) {
		// Touch box is the selection box widened by mExtraTouchRange on every side, with inclusive
		// edges.
		float left = getSelectedLeft() - mExtraTouchRange;
		float top = getSelectedTop() - mExtraTouchRange;
		float right = getSelectedRight() + mExtraTouchRange;
		float bottom = getSelectedBottom() + mExtraTouchRange;
		
		if(x >= left && x <= right && y >= top && y <= bottom) {
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void drawShape(Canvas canvas, Paint paint) {
		// Nothing is drawn until a bitmap has been set.
		if(mBmpImage == null)
			return;
		
		paint.setStyle(Paint.Style.FILL);
		// Forces full alpha so the bitmap is drawn opaque, whatever alpha the shared paint
		// carried.
		paint.setAlpha(255);
		
		canvas.drawBitmap(mBmpImage, mPointAnchor.x, mPointAnchor.y, paint);
		
		if(isSelected()) {
			drawPoint(canvas, paint, mPointAnchor);
		}
	}
	
	@Override
	public int getAvailHeight() {
		return mBmpHeight;
	}
	
	@Override
	public float getAvailWidth() {
		return mBmpWidth;
	}
	
	public int getImageHeight() {
		return mBmpHeight;
	}
	
	public int getImageWidth() {
		return mBmpWidth;
	}
	
	@Override
	public float getSelectedBottom() {
		// For example, anchor y 100, bitmap height 40 and radius 10 give 150, so the box encloses
		// the bitmap plus a radius margin.
		return mPointAnchor.y + mBmpHeight + mSelectedRadius;
	}
	
	@Override
	public float getSelectedLeft() {
		return mPointAnchor.x - mSelectedRadius;
	}
	
	@Override
	public float getSelectedRight() {
		return mPointAnchor.x + mBmpWidth + mSelectedRadius;
	}
	
	@Override
	public float getSelectedTop() {
		return mPointAnchor.y - mSelectedRadius;
	}
	
	@Override
	public boolean onHandleDragCheck(float touchX, float touchY) {
		// Always false, so a touch never grabs a handle; onHandleDragging is likewise empty.
		return false;
	}
	
	@Override
	public void onHandleDragging(float dx, float dy) {
	}
	
	public void setBitmap(Bitmap bmpImage) {
		// bmpImage must be non-null. Its size is read once here, so the cached size matches the
		// last bitmap set.
		mBmpImage = bmpImage;
		mBmpWidth = bmpImage.getWidth();
		mBmpHeight = bmpImage.getHeight();
	}
	
	@Override
	protected void updatePointsList(List<PointF> pointsList) {
		// Adds only the anchor, and only when the list is empty.
		if(pointsList.size() == 0){
			pointsList.add(mPointAnchor);
		}
	}
}
