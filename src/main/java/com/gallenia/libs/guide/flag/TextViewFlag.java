/*
 * Draws a text label in a padded box, placed inside the bounds by gravity and margins, with an
 * optional filled rounded background and a rounded stroke border. doDraw measures the text and
 * sizes the box as text width plus horizontal padding by font height plus vertical padding. It
 * then positions the box, fills it when mBackgroundColor is nonzero and strokes it when
 * mBorderWidth is positive. Last, it draws the text at the padded top-left. mBackgroundRectF is
 * reused on every draw instead of being allocated each call. update syncs mText for "t_" keys and
 * mIsEnabled for "b_" keys through GlobalHintHelper.
 */
package com.gallenia.libs.guide.flag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;

import com.gallenia.libs.db.GlobalHintHelper;
import com.gallenia.libs.utils.MetricsUtils;

/**
 * 文本标识
 * 
 *
 */
public class TextViewFlag extends AbstractViewFlag {

	/**
	 * 显示内容
	 */
	private String mText = null;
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
	 * 画笔的背景颜色
	 */
	private int mBackgroundColor = 0;
	/**
	 * 画笔的背景框圆角半径
	 */
	private float mBackgroundRadius = 0f;
	/**
	 * 画笔边框颜色
	 */
	private int mBorderColor = 0;
	/**
	 * 画笔边框粗细
	 */
	private float mBorderWidth = 0f;
	/**
	 * 保存当前画笔的矩形位置
	 */
	private RectF mBackgroundRectF = new RectF();

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public TextViewFlag(Context context) {
		super(context);
		// The field default of 14 is replaced with 12 sp converted to pixels.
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
		// Only null stops the draw. An empty string still draws a box sized by the padding, even
		// though isValid reports it as invalid.
		if (mText == null)
			return;
		// 预设画布
		paint.setTextSize(mTextSize);
		// The x passed to drawText is the box's padded left edge, which requires LEFT alignment on
		// the Paint.
		paint.setTextAlign(Paint.Align.LEFT);
		// 设置文本是否加粗
		if (isTextBold()) {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// 获取预定高度
		float fontHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);
		// 根据文字宽度和高度，计算文本框的长宽
		float textWidth = paint.measureText(mText) + mPaddingLeft + mPaddingRight;
		// For example, fontHeight 18 with top and bottom padding of 4 each gives a box height of
		// 26.
		float textHeight = fontHeight + mPaddingTop + mPaddingBottom;

		float left = 0;
		float top = 0;

		if ((mGravity & Gravity.LEFT) == Gravity.LEFT) {
			left = bounds.left + mMarginLeft;
		} else if ((mGravity & Gravity.RIGHT) == Gravity.RIGHT) {
			// For example, bounds.right 300, margin 8 and box width 60 give left 232. With no
			// horizontal gravity bit set, left stays 0.
			left = bounds.right - mMarginRight - textWidth;
		} else if ((mGravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
			left = bounds.centerX() - textWidth / 2f;
		} else if ((mGravity & Gravity.CENTER) == Gravity.CENTER) {
			left = bounds.centerX() - textWidth / 2f;
		}

		if ((mGravity & Gravity.TOP) == Gravity.TOP) {
			top = bounds.top + mMarginTop;
		} else if ((mGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
			top = bounds.bottom - mMarginBottom - textHeight;
		} else if ((mGravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
			top = bounds.centerY() - textHeight / 2f;
		} else if ((mGravity & Gravity.CENTER) == Gravity.CENTER) {
			top = bounds.centerY() - textHeight / 2f;
		}

		// The rectangle is set before padding is added to left and top, so the background and
		// border enclose the padding.
		mBackgroundRectF.set(left, top, left + textWidth, top + textHeight);

		// 填充背景
		if (mBackgroundColor != 0) {
			// A color value of 0 is treated as no background and skips the fill.
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(mBackgroundColor);
			canvas.drawRoundRect(mBackgroundRectF, mBackgroundRadius, mBackgroundRadius, paint);
		}

		// 绘制边框
		if (mBorderWidth > 0) {
			// The border is drawn after the fill so it lies on top. The stroke is centered on the
			// rectangle edge, so half of its width falls outside the box.
			paint.setStrokeWidth(mBorderWidth);
			paint.setColor(mBorderColor);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(mBackgroundRectF, mBackgroundRadius, mBackgroundRadius, paint);
		}

		// 如果设置间距，先计算TEXT当前和RECT的追加距离再重新计算十字位置
		left += mPaddingLeft;
		top += mPaddingTop;

		// 绘制文字
		float baseline = top + ((fontHeight - fontMetrics.bottom) + fontMetrics.top) / 2 - fontMetrics.top;
		// The style is reset to FILL because the border step may have left STROKE on the Paint,
		// which would outline the glyphs.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mTextColor);
		canvas.drawText(mText, left, baseline, paint);
	}

	/**
	 * 获取画笔的背景颜色
	 * 
	 * @return 画笔的背景颜色
	 */
	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	/**
	 * 获取画笔的背景框圆角半径
	 * 
	 * @return 画笔的背景框圆角半径
	 */
	public float getBackgroundRadius() {
		return mBackgroundRadius;
	}

	/**
	 * 获取画笔边框颜色
	 * 
	 * @return 画笔边框颜色
	 */
	public int getBorderColor() {
		return mBorderColor;
	}

	/**
	 * 获取画笔边框粗细
	 * 
	 * @return 画笔边框粗细
	 */
	public float getBorderWidth() {
		return mBorderWidth;
	}

	/**
	 * 获取显示内容
	 * 
	 * @return 显示内容
	 */
	public String getText() {
		return mText;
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
		// Valid requires non-null, non-empty text.
		return (mText != null && mText.length() > 0) ? true : false;
	}

	/**
	 * 设置画笔的背景颜色
	 * 
	 * @param color
	 *            颜色
	 */
	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	/**
	 * 设置画笔的背景框圆角半径
	 * 
	 * @param radius
	 *            画笔的背景框圆角半径
	 */
	public void setBackgroundRadius(float radius) {
		mBackgroundRadius = radius;
	}

	/**
	 * 设置画笔边框颜色
	 * 
	 * @param color
	 *            画笔边框颜色
	 */
	public void setBorderColor(int color) {
		mBorderColor = color;
	}

	/**
	 * 设置画笔边框粗细
	 * 
	 * @param width
	 *            画笔边框粗细
	 */
	public void setBorderWidth(float width) {
		mBorderWidth = width;
	}

	/**
	 * 设置显示内容
	 * 
	 * @param txt
	 *            显示内容
	 */
	public void setText(String txt) {
		mText = txt;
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
		// A "t_" key syncs mText and a "b_" key syncs mIsEnabled. A stored value overwrites the
		// field and the method returns true. If nothing is stored, the current value is written
		// and the method returns false. A null key or any other prefix returns false.
		if(mFlagDataKey.startsWith("t_")){
			GlobalHintHelper _db = GlobalHintHelper.getInstance(mContext);
			if(_db.hasDataKey(mFlagDataKey)){
				mText = _db.getData(mFlagDataKey, mText);
				return true;
			}
			_db.update(mFlagDataKey, mText);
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
