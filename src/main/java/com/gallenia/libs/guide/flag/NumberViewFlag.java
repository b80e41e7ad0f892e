/*
 * Extends the point flag into a filled circle with a number drawn centered inside it. doDraw first
 * picks the string, then grows the radius to fit it, positions the circle by gravity and margins,
 * and finally draws the text on the circle's center. The same Paint is used for both circle and
 * text, so the text size, alignment, color and typeface set here remain on it after the call.
 * update keeps mNumber in step with GlobalHintHelper for "n_" keys, and mIsEnabled for "b_" keys.
 */
package com.gallenia.libs.guide.flag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;

import com.gallenia.libs.db.GlobalHintHelper;
import com.gallenia.libs.utils.MetricsUtils;

/**
 * 数字标识，直接继承点标识，并采用Gravity方式进行定位
 * 
 *
 */
public class NumberViewFlag extends PointViewFlag {
	/**
	 * 需要显示的数字值
	 */
	private int mNumber = 0;
	/**
	 * 显示文字的颜色
	 */
	private int mTextColor = 0xFF888888;
	/**
	 * 显示文字的大小
	 */
	private float mTextSize = 14f;
	/**
	 * 显示文字是否加粗
	 */
	private boolean mIsTextBold = false;
	/**
	 * 最大值
	 */
	private int mMaxNumber = Integer.MAX_VALUE;
	/**
	 * 替换当前数值的占位符
	 */
	private String mHolderText = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public NumberViewFlag(Context context) {
		super(context);
		// This replaces the field's default of 14 with 12 sp converted to pixels, so the screen
		// density decides the default text size.
		mTextSize = MetricsUtils.sp2px(context, 12);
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
		String number = null;
		// A number of zero or less yields no text, and only the bare circle is drawn. Above
		// mMaxNumber the holder text is shown instead. For example, max 99, number 120 and holder
		// "99+" show "99+"; with no holder set, "120" is shown.
		if (mNumber > 0) {
			number = (mNumber > mMaxNumber) ? (mHolderText != null ? mHolderText : String.valueOf(mNumber))
					: String.valueOf(mNumber);
		}

		// 计算整个点/圆的位置大小
		float textHeight = 0f;
		if (number != null) {
			paint.setTextSize(mTextSize);
			// 设置文本是否加粗
			if (isTextBold()) {
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			}
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			// 获取预定高度
			textHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);
			// 额外预留2像素(上下各一像素)
			float textWidth = paint.measureText(number);
			// The circle grows by half the larger of padded text height and text width. For
			// example, point radius 6, text height 20 and text width 14 give radius 6 + 10 = 16,
			// so the circle covers the text.
			radius += (textHeight > textWidth ? textHeight / 2f : textWidth / 2f);
		}

		float centerX = 0;
		float centerY = 0;
		// 确定点/圆的具体位置
		if ((mGravity & Gravity.LEFT) == Gravity.LEFT) {
			// Offsetting by radius puts the circle's edge at the margin. For example, bounds.right
			// 200, margin 4 and radius 16 give centerX 180. With no matching gravity bit, the
			// coordinate stays 0.
			centerX = bounds.left + mMarginLeft + radius;
		} else if ((mGravity & Gravity.RIGHT) == Gravity.RIGHT) {
			centerX = bounds.right - mMarginRight - radius;
		} else if ((mGravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
			centerX = bounds.centerX();
		} else if ((mGravity & Gravity.CENTER) == Gravity.CENTER) {
			centerX = bounds.centerX();
		}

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
		// This draws with the grown radius, not mPointRadius as the parent's doDraw does.
		canvas.drawCircle(centerX, centerY, radius, paint);

		// 绘制文本
		if (number != null) {
			paint.setTextSize(mTextSize);
			paint.setTextAlign(Paint.Align.CENTER);
			// 设置文本是否加粗
			if (isTextBold()) {
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			}
			paint.setColor(mTextColor);
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			// Centers the padded text box of height textHeight on centerY. For example, centerY
			// 50, textHeight 20, fontMetrics.top -14 and bottom 4 give 40 + (16 - 14) / 2 + 14 =
			// 55.
			float baseline = centerY - (textHeight / 2) + ((textHeight - fontMetrics.bottom) + fontMetrics.top) / 2
					- fontMetrics.top;
			canvas.drawText(number, centerX, baseline, paint);
		}
	}

	/**
	 * 获取占位符文本
	 * 
	 * @return 占位符
	 */
	public String getHolderText() {
		return mHolderText;
	}

	/**
	 * 获取最大数据值
	 * 
	 * @return 最大数据值
	 */
	public int getMaxNumber() {
		return mMaxNumber;
	}

	/**
	 * 获取数字大小
	 * 
	 * @return 数字大小
	 */
	public int getNumber() {
		return mNumber;
	}

	/**
	 * 获取文字颜色
	 * 
	 * @return 文字颜色
	 */
	public int getTextColor() {
		return mTextColor;
	}

	/**
	 * 获取文字大小
	 * 
	 * @return 文字大小
	 */
	public float getTextSize() {
		return mTextSize;
	}

	/**
	 * 文字是否加粗
	 * 
	 * @return 是否加粗
	 */
	public boolean isTextBold() {
		return mIsTextBold;
	}

	/**
	 * 判断是否有效
	 */
	@Override
	public boolean isValid() {
		// Only a positive number is valid, which matches the condition doDraw uses for showing
		// text.
		return (mNumber > 0) ? true : false;
	}

	/**
	 * 设置显示内容替换文本
	 * 
	 * @param holder
	 *            替换文本
	 */
	public void setHolderText(String holder) {
		mHolderText = holder;
	}

	/**
	 * 设置最大数据值
	 * 
	 * @param number
	 *            最大数据值
	 */
	public void setMaxNumber(int number) {
		mMaxNumber = number;
	}

	/**
	 * 设置数字大小
	 * 
	 * @param number
	 *            数字大小
	 */
	public void setNumber(int number) {
		mNumber = number;
	}

	/**
	 * 设置文字是否加粗
	 * 
	 * @param boldText
	 *            是否加粗
	 */
	public void setTextBold(boolean boldText) {
		mIsTextBold = boldText;
	}

	/**
	 * 设置文字颜色
	 * 
	 * @param textColor
	 *            文字颜色
	 */
	public void setTextColor(int textColor) {
		mTextColor = textColor;
	}

	/**
	 * 设置文字大小
	 * 
	 * @param size
	 *            文字大小
	 */
	public void setTextSize(float size) {
		mTextSize = size;
	}

	/**
	 * 从数据库更新本地的值
	 * 
	 * @return 是否更新成功
	 */
	public boolean update() {
		if(mFlagDataKey == null)
			return false;
		// An "n_" key syncs mNumber and a "b_" key syncs mIsEnabled. In both cases a stored value
		// wins and the method returns true. Otherwise the current value is written and the method
		// returns false.
		if(mFlagDataKey.startsWith("n_")){
			GlobalHintHelper _db = GlobalHintHelper.getInstance(mContext);
			if(_db.hasDataKey(mFlagDataKey)){
				mNumber = _db.getData(mFlagDataKey, mNumber);
				return true;
			}
			_db.update(mFlagDataKey, mNumber);
		} else if(mFlagDataKey.startsWith("b_")){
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
