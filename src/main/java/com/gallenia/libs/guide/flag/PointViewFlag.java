/*
 * Draws a filled circle of mPointColor inside the bounds, placed by the gravity bits and margins;
 * NumberViewFlag reuses its protected color and radius. For keys starting with "b_", update reads
 * the enabled flag from GlobalHintHelper or seeds it there.
 */
package com.gallenia.libs.guide.flag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;

import com.gallenia.libs.db.GlobalHintHelper;
import com.gallenia.libs.utils.MetricsUtils;

/**
 * 点标识
 *
 */
public class PointViewFlag extends AbstractViewFlag {
	/**
	 * 点颜色
	 */
	protected int mPointColor = 0xFFFF0000;
	/**
	 * 圆形半径
	 */
	protected float mPointRadius = 8;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public PointViewFlag(Context context) {
		super(context);
		// 默认半径
		mPointRadius = MetricsUtils.dip2px(context, 3);
	}

	/**
	 * 实际的绘制函数
	 * 
	 * @param canvas
	 *            画布
	 * @param bounds
	 *            当前视图的URect矩形
	 * @param paint
	 *            画笔
	 */
	public void doDraw(Canvas canvas, Rect bounds, Paint paint) {
		float radius = mPointRadius;
		float centerX = 0;
		float centerY = 0;

		// 确定点/圆的具体位置
		if ((mGravity & Gravity.LEFT) == Gravity.LEFT) {
			// Side gravities offset the center by the radius so the circle's edge sits at the
			// margin. For example, bounds.left 0, margin 4 and radius 6 give centerX 10. LEFT and
			// RIGHT contain the CENTER_HORIZONTAL bit, so they are tested first.
			centerX = bounds.left + mMarginLeft + radius;
		} else if ((mGravity & Gravity.RIGHT) == Gravity.RIGHT) {
			centerX = bounds.right - mMarginRight - radius;
		} else if ((mGravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
			centerX = bounds.centerX();
		} else if ((mGravity & Gravity.CENTER) == Gravity.CENTER) {
			centerX = bounds.centerX();
		}

		// TOP and BOTTOM contain the CENTER_VERTICAL bit and are checked before it. With no
		// vertical bit set, centerY stays 0.
		if ((mGravity & Gravity.TOP) == Gravity.TOP) {
			centerY = bounds.top + mMarginTop + radius;
		} else if ((mGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
			centerY = bounds.bottom - mMarginBottom - radius;
		} else if ((mGravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
			centerY = bounds.centerY();
		} else if ((mGravity & Gravity.CENTER) == Gravity.CENTER) {
			centerY = bounds.centerY();
		}

		// 绘制圆
		paint.setColor(mPointColor);
		paint.setStyle(Paint.Style.FILL);
		// This file sizes the circle by mPointRadius. NumberViewFlag overrides doDraw to use a
		// radius enlarged to fit its text.
		canvas.drawCircle(centerX, centerY, mPointRadius, paint);
	}

	/**
	 * 获取圆标识的颜色
	 * 
	 * @return 颜色值
	 */
	public int getPointColor() {
		return mPointColor;
	}

	/**
	 * 获取圆标识的半径
	 * 
	 * @return 半径
	 */
	public float getPointRadius() {
		return mPointRadius;
	}

	/**
	 * 判断是否有效
	 */
	@Override
	public boolean isValid() {
		// A radius of zero or less is invalid. The constructor's default of 3 dp converted to
		// pixels is positive.
		return (mPointRadius > 0) ? true : false;
	}

	/**
	 * 设置圆标识的颜色
	 * 
	 * @param color
	 *            颜色值
	 */
	public void setPointColor(int color) {
		mPointColor = color;
	}

	/**
	 * 设置圆标识的半径
	 * 
	 * @param radius
	 *            半径
	 */
	public void setPointRadius(float radius) {
		mPointRadius = radius;
	}

	/**
	 * 从数据库更新本地的值
	 * 
	 * @return 是否更新成功
	 */
	public boolean update() {
		if(mFlagDataKey == null)
			return false;
		// A stored "b_" value replaces mIsEnabled and returns true. If none is stored, the current
		// flag is written and the method returns false.
		if(mFlagDataKey.startsWith("b_")){
			GlobalHintHelper _db = GlobalHintHelper.getInstance(mContext);
			if(_db.hasDataKey(mFlagDataKey)){
				mIsEnabled = _db.getData(mFlagDataKey, mIsEnabled);
				return true;
			}
			_db.update(mFlagDataKey, mIsEnabled);
		}
		return false;
	}
}
