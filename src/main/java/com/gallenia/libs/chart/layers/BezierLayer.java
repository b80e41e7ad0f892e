/*
 * Draws filled, moving waves, one per BezierAtom, each tiled across the bounds stored by
 * prepareBeforeDraw as alternating Bézier crest and trough halves filled down to mBottom.
 * startMoving posts a task that shifts every atom's offset, repaints and reposts itself every
 * S_REFRESHTIME milliseconds until stopMoving removes it.
 */
package com.gallenia.libs.chart.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用贝塞尔曲线函数绘制流动的样式
 */
public class BezierLayer extends ChartLayer {

	
	private final int S_REFRESHTIME = 100;
	
	
	public static class BezierAtom {
		private int mColor = 0xFF888888;
		private int mMoveSpeed = 20;
		private int mPeriodWidth = 400;
		private int mPeriodHeight = 200;
		
		private float mRate = 0.5f;
		
		private int mTmpOffsetX = 0;
		
		public void setColor(int mColor) {
			this.mColor = mColor;
		}

		public void setMoveSpeed(int mMoveSpeed) {
			this.mMoveSpeed = mMoveSpeed;
		}

		public void setPeriodHeight(int mPeriodHeight) {
			this.mPeriodHeight = mPeriodHeight;
		}

		public void setPeriodWidth(int mPeriodWidth) {
			this.mPeriodWidth = mPeriodWidth;
		}

		public void setRate(float mRate) {
			this.mRate = mRate;
		}
		public BezierAtom() {}
		public BezierAtom(int color, int moveSpeed, int periodWidth, int periodHeight, float rate) {
			mColor = color;
			mMoveSpeed = moveSpeed;
			mPeriodWidth = periodWidth;
			mPeriodHeight = periodHeight;
			mRate = rate;
		}
	}
	
	private Path mPath = new Path();
	private List<BezierAtom> mLstAtoms;
	
	
	public BezierLayer(Context context) {
		super(context);
		mLstAtoms = new ArrayList<BezierAtom>();
	}
	
	public void addAtom(BezierAtom atom) {
		if(atom == null) return;
		mLstAtoms.add(atom);
	}

	@Override
	public void doDraw(Canvas canvas) {
		getPaint().setAntiAlias(true);
		
		for(int i = 0; i < mLstAtoms.size(); i ++) {
			BezierAtom atom = mLstAtoms.get(i);
			int colorBak = atom.mColor;
			getPaint().setColor(colorBak);
			// Starts one period left of the edge, shifted right by the offset: width 400 and
			// offset 100 give mLeft - 300, so the first period already covers mLeft; mPeriodWidth
			// must be positive or the loop never ends.
			float currX = mLeft - (atom.mPeriodWidth - atom.mTmpOffsetX);
			// The baseline sits getHeight() times mRate above the bottom edge.
			float currY = (mBottom - getHeight()*atom.mRate);
			
			while(currX < mRight) {
				mPath.reset();
				mPath.moveTo(currX, currY);
				// Crest: the control point is a quarter period in and half the height up, and the
				// int divisions drop remainders.
				mPath.cubicTo(currX, currY, currX + atom.mPeriodWidth/4, currY - atom.mPeriodHeight/2, currX + atom.mPeriodWidth/2, currY);
				mPath.lineTo(currX + atom.mPeriodWidth/2, mBottom);
				mPath.lineTo(currX, mBottom);
				mPath.lineTo(currX, currY);
				mPath.close();
				canvas.drawPath(mPath, getPaint());
				
				
				mPath.reset();
				mPath.moveTo(currX + atom.mPeriodWidth/2, currY);
				// Trough: the same shape mirrored below the baseline, since screen y grows
				// downward.
				mPath.cubicTo(currX + atom.mPeriodWidth/2, currY, 
						currX + atom.mPeriodWidth/4 + atom.mPeriodWidth/2, 
						currY + atom.mPeriodHeight/2, currX + atom.mPeriodWidth/2 + atom.mPeriodWidth/2, currY);
				mPath.lineTo(currX + atom.mPeriodWidth, mBottom);
				mPath.lineTo(currX + atom.mPeriodWidth/2, mBottom);
				mPath.lineTo(currX + atom.mPeriodWidth/2, currY);
				mPath.close();
				canvas.drawPath(mPath, getPaint());
				
				
				currX += atom.mPeriodWidth;
			}
		}
		
	}
	
	public Handler mMoveHandler = new Handler();
	private Runnable mMoveTask = new Runnable() {
		@Override
		public void run() {
			for(int i = 0; i < mLstAtoms.size(); i++) {
				BezierAtom atom = mLstAtoms.get(i);
				atom.mTmpOffsetX += atom.mMoveSpeed;
				// Wraps the offset each period: speed 20 and width 400 go from 380 to 0, so the
				// wave repeats every 20 ticks, about 2 seconds.
				atom.mTmpOffsetX = atom.mTmpOffsetX % atom.mPeriodWidth;
			}
			
			repaint();
			mMoveHandler.postDelayed(this, S_REFRESHTIME);
			
		}
	};
	/**
	 * 启动移动
	 */
	public void startMoving() {
		// Removing first keeps a single task chain queued, so repeated calls do not speed up the
		// motion.
		stopMoving();
		mMoveHandler.post(mMoveTask);
	}
	/**
	 * 结束移动
	 */
	public void stopMoving() { mMoveHandler.removeCallbacks(mMoveTask); }
	
	@Override
	public RectF prepareBeforeDraw(RectF rect) {
		mLeft = rect.left;
		mRight = rect.right;
		mTop = rect.top;
		mBottom = rect.bottom;
		return new RectF(mLeft, mTop, mRight, mBottom);
	}
	
	@Override
	public void rePrepareWhenDrawing(RectF rect) {
		
	}

}
