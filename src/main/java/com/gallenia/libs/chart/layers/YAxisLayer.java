/*
 * Draws the value labels of a chart's vertical axis. onApplyStyle reads the settings;
 * prepareBeforeDraw measures the labels, fills mAxisValues from max down to min and fixes the
 * layer width; rePrepareWhenDrawing sets the pixel step mSpace; doDraw then walks the ticks from
 * top to bottom. When animation is on, mAnimTask moves mCurrY upward from mMaxY to mMinY in fixed
 * steps. Each tick the sweep has not yet passed is drawn at mCurrY with the value interpolated
 * there; once passed, it stays at its own slot with its final value.
 */
package com.gallenia.libs.chart.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.gallenia.libs.tangram.StyleDescriber;
import com.gallenia.libs.utils.MetricsUtils;

/**
 * 图表的纵坐标
 *
 */
public class YAxisLayer extends ChartLayer{
	/**
	 * 纵坐标最小宽度
	 */
	private float mMinWidth = 0;
	/**
	 * 纵坐标最小值
	 */
	private float mMinValue = 0;
	/**
	 * 纵坐标最大值
	 */
	private float mMaxValue = 0;
	/**
	 * 纵坐标显示数量
	 */
	private final int DEFAULT_AXIS_COUNT = 3;
	/**
	 * Used as the divisor mAxisCount - 1 in spacing, so it must be at least 2 for a finite step.
	 */
	private int mAxisCount = DEFAULT_AXIS_COUNT;
	/**
	 * Stays null until prepareBeforeDraw or clear runs, and doDraw draws nothing while it is null;
	 * index 0 holds the max and the last index holds the min.
	 */
	private float[] mAxisValues = null;
	/**
	 * 纵坐标刻度间距
	 */
	private float mSpace = 0;
	/**
	 * 字体高度
	 */
	private float mTextHeight = 0.0f;
	/**
	 * 获取纵坐标的显示宽度
	 */
	private float mAxisAreaWidth = 0.0f;
	/**
	 * getStartX works out x itself from this value, which is why doDraw always sets the paint
	 * alignment to LEFT.
	 */
	private Align mAlign = Align.RIGHT;
	private float mTextSize = 18;
	/**
	 * 是否加粗
	 */
	private boolean mIsTextBold = false;
	/**
	 * 当前纵坐标的Y值
	 */
	private float mCurrY = 0.0f;
	/**
	 * 动画过程中的每步像素数
	 */
	private float mPerY = 0.0f;
	/**
	 * 最小Y值
	 */
	private float mMinY = 0.0f;
	/**
	 * 最大Y值
	 */
	private float mMaxY = 0.0f;
	/**
	 * 是否需要绘制Padding区域
	 */
	private boolean mIsPaddingDrawable = true;
	
	public YAxisLayer(Context context) {
		super(context);
		
		// Replaces the default of 18 with 12 sp converted to pixels for this device.
		mTextSize = MetricsUtils.sp2px(context, 12);
	}
	
	/**
	 * 纵坐标格式转化
	 *
	 */
	public interface OnFormatDataListener {
		/**
		 * 数据转换回调函数
		 * @param p Paint对象
		 * @param value 数值
		 * @return 转换后的字符串
		 */
		String onFormatData(Paint p, float value);
	}
	
	/**
	 * 绘制刻度时回调，可以在此进行其他绘制，如变更文本颜色、绘制刻度线等
	 *
	 */
	public interface OnDrawingListener {
		/**
		 * 绘制回调函数
		 * @param p Paint对象
		 * @param position 刻度位置（0，1，2，...）
		 * @param value 数值
		 */
		void onDrawing(Paint p, int position, float value);
	}
	
	/**
	 * 纵坐标绘制过程中的动画执行过程
	 */
	private Runnable mAnimTask = new Runnable() {
		
		// Each step lifts mCurrY by mPerY and repaints; it re-posts itself only while mCurrY is
		// still below mMinY, and the last step clamps to mMinY. Example: mMaxY 300, mMinY 100,
		// mPerY 20 gives ten steps.
		@Override
		public void run() {
			//循环执行，直至到达最小坐标值
			mCurrY -= mPerY;
			if(mCurrY <= mMinY) {
				mCurrY = mMinY;
			}else {
				//继续执行
				mAnimHandler.postDelayed(this, mAnimTimeInterval);
			}
			
			repaint();
		}
	};
	
	private OnFormatDataListener mFormatDataListener = null;
	protected OnDrawingListener mDrawingListener = null;
	
	/**
	 * 根据对齐方式计算文本起始位置
	 * @param text
	 * @return x
	 */
	private float getStartX(String text) {
		float x = 0;
		if(mAlign == Align.LEFT) {
			x = mLeft + mPaddingLeft;
		}else if(mAlign == Align.RIGHT){
			// Right-aligned text ends at the inner right edge: with mRight 100, mPaddingRight 4
			// and a 30 px text, x is 66.
			float textWidth = getPaint().measureText(text);
			x = mRight - mPaddingRight - textWidth;
		}else if(mAlign == Align.CENTER) {
			float textWidth = getPaint().measureText(text);
			// Centers the text in the space between the paddings: with left 0, right 100, paddings
			// 4 and a 30 px text, x is 4 + (92 - 30) / 2 = 35.
			x = mLeft + mPaddingLeft + (mRight - mLeft - mPaddingLeft - mPaddingRight - textWidth) / 2;
		}
		
		return x;
	}
	
	/**
	 * 根据坐标值计算其对应的纵坐标数值
	 * @param y
	 * @return value
	 */
	protected float Y2Value(float y) {
		// Linear map from pixel y to value: mMaxY gives mMinValue and mMinY gives mMaxValue.
		// Example: values 0..100, mMinY 100, mMaxY 300, y 200 gives 50.
		return mMinValue + (mMaxValue - mMinValue) / (mMaxY - mMinY) * (mMaxY - y);
	}
	
	/**
	 * Only removes the pending step, so mCurrY stays wherever the sweep stopped.
	 */
	@Override
	public void cancelAnimation() {
		//取消动画
		mAnimHandler.removeCallbacks(mAnimTask);
	}

	@Override
	public void clear() {
		// Gives a zero-filled array of the current size, so doDraw keeps drawing labels that read
		// 0 instead of skipping.
		mAxisValues = new float[mAxisCount];
		mMinValue = 0;
		mMaxValue = 0;
	}

	@Override
	public void doDraw(Canvas canvas) {
		if(mAxisValues == null) {
			return;
		}
		
		getPaint().setColor(mColor);
		getPaint().setTextSize(mTextSize);
		getPaint().setTextAlign(Align.LEFT);
		
		//计算y轴起始坐标值
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		// Baseline that vertically centers the first label on the top inner edge: with fm.top -20
		// and fm.bottom 5, the baseline sits 7.5 px below mTop + mPaddingTop.
		float axisTopY = mTop + mPaddingTop + ((fm.top - fm.bottom) / 2 - fm.top);
		
		// Both loops place labels the same way; only the formatter branch can move the end labels
		// into the padding with adjusted values.
		if(mFormatDataListener == null) {
			for(int i = 0; i < mAxisCount; ++i) {
				if(mDrawingListener != null) {
					// Called before the label is drawn, so any paint change made by the listener
					// applies to this tick.
					mDrawingListener.onDrawing(getPaint(), i, mAxisValues[i]);
				}
				
				if(i == 0) {
					// The first tick counts as reached once the sweep is within half a text height
					// below its slot. Without animation, mCurrY sits at mMinY, so this test
					// passes.
					if(mCurrY <= axisTopY + mTextHeight / 2) {
						// With at least half a text height of top padding, the centered label
						// fits; otherwise it moves down half a text height to stay inside.
						if(mPaddingTop >= mTextHeight / 2) {
							String text = String.valueOf(mAxisValues[i]);
							canvas.drawText(text, getStartX(text), axisTopY, getPaint());
						}else {
							String text = String.valueOf(mAxisValues[i]);
							canvas.drawText(text, getStartX(text), axisTopY + mTextHeight / 2, getPaint());
						}
					}else {
						String text = String.valueOf(Y2Value(mCurrY));
						canvas.drawText(text, getStartX(text), mCurrY, getPaint());
					}
				}else if(i == mAxisCount - 1) {
					// The last tick switches to its final value only after the sweep has risen
					// half a text height above its slot.
					if(mCurrY <= axisTopY - mTextHeight / 2) {
						if(mPaddingBottom >= mTextHeight / 2) {
							String text = String.valueOf(mAxisValues[i]);
							canvas.drawText(text, getStartX(text), axisTopY, getPaint());
						}else {
							String text = String.valueOf(mAxisValues[i]);
							canvas.drawText(text, getStartX(text), axisTopY - mTextHeight / 2, getPaint());
						}
					}else {
						String text = String.valueOf(Y2Value(mCurrY));
						canvas.drawText(text, getStartX(text), mCurrY, getPaint());
					}
				}else {
					// Middle ticks switch exactly when the sweep reaches their slot.
					if(mCurrY <= axisTopY) {
						String text = String.valueOf(mAxisValues[i]);
						canvas.drawText(text, getStartX(text), axisTopY, getPaint());
					}else {
						String text = String.valueOf(Y2Value(mCurrY));
						canvas.drawText(text, getStartX(text), mCurrY, getPaint());
					}
				}
				
				// mSpace comes from rePrepareWhenDrawing; if it is still 0, every label lands on
				// the first baseline.
				axisTopY += mSpace;
			}//end for
		}else {
			for(int i = 0; i < mAxisCount; ++i) {
				if(mDrawingListener != null) {
					mDrawingListener.onDrawing(getPaint(), i, mAxisValues[i]);
				}
				
				if(i == 0) {
					if(mCurrY <= axisTopY + mTextHeight / 2) {
						// With drawable padding at least one text height deep, the top label moves
						// half a text height up and its value rises to match its new pixel
						// position.
						if(mPaddingTop >= mTextHeight / 2) {
							//Padding区域可绘制且上边距不小于字高时，将最大值上移半个字高绘制
							if(mIsPaddingDrawable && 
									mPaddingTop >= mTextHeight) {
								//每像素对应的数值
								float perValueHeight = (mMaxValue - mMinValue) / getAvailHeight();
								
								// Example: values 0..100 over 200 px gives 0.5 per pixel, so with
								// a 20 px text height the label reads 105 and sits 10 px higher.
								// If the raised value would be negative, the label stays
								// unshifted.
								if(mAxisValues[i] + perValueHeight * mTextHeight * 0.5f < 0f) {
									String text = mFormatDataListener.onFormatData(getPaint(), mAxisValues[i]);
									canvas.drawText(text, getStartX(text), axisTopY, getPaint());
								}else {
									String text = mFormatDataListener.onFormatData(getPaint(), 
											mAxisValues[i] + perValueHeight * mTextHeight * 0.5f);
									canvas.drawText(text, getStartX(text), axisTopY - mTextHeight / 2, getPaint());
								}
							}else {
								String text = mFormatDataListener.onFormatData(getPaint(), mAxisValues[i]);
								canvas.drawText(text, getStartX(text), axisTopY, getPaint());
							}
						}else {
							String text = mFormatDataListener.onFormatData(getPaint(), mAxisValues[i]);
							canvas.drawText(text, getStartX(text), axisTopY + mTextHeight / 2, getPaint());
						}
					}else {
						String text = mFormatDataListener.onFormatData(getPaint(), Y2Value(mCurrY));
						canvas.drawText(text, getStartX(text), mCurrY, getPaint());
					}
				}else if(i == mAxisCount - 1) {
					if(mCurrY <= axisTopY - mTextHeight / 2) {
						// Mirrors the top case: the bottom label may move half a text height down
						// into the bottom padding.
						if(mPaddingBottom >= mTextHeight / 2) {
							//Padding区域可绘制且下边距不小于字高时，将最小值下移半个字高绘制
							if(mIsPaddingDrawable && 
									mPaddingBottom >= mTextHeight) {
								//每像素对应的数值
								float perValueHeight = (mMaxValue - mMinValue) / getAvailHeight();
								
								// Lowering can cross zero. With a min of 0 the result is -5, so
								// the unshifted 0 is drawn at its slot.
								if(mAxisValues[i] - perValueHeight * mTextHeight * 0.5f < 0f) {
									String text = mFormatDataListener.onFormatData(getPaint(), mAxisValues[i]);
									canvas.drawText(text, getStartX(text), axisTopY, getPaint());
								}else {
									String text = mFormatDataListener.onFormatData(getPaint(), 
											mAxisValues[i] - perValueHeight * mTextHeight * 0.5f);
									canvas.drawText(text, getStartX(text), axisTopY + mTextHeight / 2, getPaint());
								}
							}else {
								String text = mFormatDataListener.onFormatData(getPaint(), mAxisValues[i]);
								canvas.drawText(text, getStartX(text), axisTopY, getPaint());
							}
						}else {
							String text = mFormatDataListener.onFormatData(getPaint(), mAxisValues[i]);
							canvas.drawText(text, getStartX(text), axisTopY - mTextHeight / 2, getPaint());
						}
					}else {
						String text = mFormatDataListener.onFormatData(getPaint(), Y2Value(mCurrY));
						canvas.drawText(text, getStartX(text), mCurrY, getPaint());
					}
				}else {
					if(mCurrY <= axisTopY) {
						String text = mFormatDataListener.onFormatData(getPaint(), mAxisValues[i]);
						canvas.drawText(text, getStartX(text), axisTopY, getPaint());
					}else {
						String text = mFormatDataListener.onFormatData(getPaint(), Y2Value(mCurrY));
						canvas.drawText(text, getStartX(text), mCurrY, getPaint());
					}
				}
				
				axisTopY += mSpace;
			}//end for
		}
	}

	/**
	 * 获取纵坐标刻度显示数量
	 * @return
	 */
	public int getAxisCount() {
		return mAxisCount;
	}
	
	/**
	 * 获取纵坐标整体显示宽度
	 * @return
	 */
	public float getAxisWidth() {
		return mAxisAreaWidth;
	}
	
	/**
	 * 获取纵坐标最大值
	 * @return
	 */
	public float getMaxValue() {
		return mMaxValue;
	}
	
	/**
	 * 获取纵坐标最小值
	 * @return
	 */
	public float getMinValue() {
		return mMinValue;
	}
	
	/**
	 * 获取纵坐标指定序号的刻度数值
	 * @param index
	 * @return
	 */
	public float getValue(int index) {
		// Throws if index is outside the array, or if called while mAxisValues is still null.
		return mAxisValues[index];
	}
	
	/**
	 * 纵坐标字体是否加粗
	 * @return
	 */
	public boolean isTextBold() {
		return mIsTextBold;
	}
	
	@Override
	public void onApplyStyle(StyleDescriber describer) {
		super.onApplyStyle(describer);
		
		// A null describer keeps every current field after the superclass has applied its part.
		if(describer == null) return;
		
		//初始化最大值
		mMaxValue = describer.getAttrBySize(getContext(), "maxValue", mMaxValue);
		//初始化最小值
		mMinValue = describer.getAttrBySize(getContext(), "minValue", mMinValue);
		//初始化显示的坐标数量
		mAxisCount = describer.getAttrByInt("axisCount", mAxisCount);
		//初始化纵坐标字号大小
		mTextSize = describer.getAttrBySize(getContext(), "textSize", mTextSize);
		//初始化纵坐标字体显示颜色
		mColor = describer.getAttrByColor(getContext(), "textColor", mColor);
		//初始化纵坐标字体显示模式
		String align = describer.getAttr("textAlign", "right");
		//初始化纵坐标字体是否加粗
		mIsTextBold = describer.getAttrByBool("textBold", mIsTextBold);
		
		// Any textAlign other than left or center, including a missing one, gives RIGHT.
		if("left".equals(align)) {
			mAlign = Align.LEFT;
		}else if("center".equals(align)) {
			mAlign = Align.CENTER;
		}else {
			mAlign = Align.RIGHT;
		}
	}

	@Override
	public RectF prepareBeforeDraw(RectF rect) {
		mTop = rect.top;
		mLeft = rect.left;
		mBottom = rect.bottom;
		
		getPaint().setColor(mColor);
		getPaint().setTextSize(mTextSize);
		getPaint().setAntiAlias(true);
		if(this.isTextBold()) {
			getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		}else {
			getPaint().setTypeface(Typeface.DEFAULT);
		}
		
		//计算字体宽高
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		// Height is the ascent-to-descent span rounded up plus 2 px: a span of 17.8 gives 20.
		mTextHeight = (float)Math.ceil(fm.descent - fm.ascent) + 2;
		
		mAxisValues = new float[mAxisCount];
		// Example: max 100, min 0, count 3 gives a step of 50 and values 100, 50, 0. The ends are
		// assigned directly, so rounding cannot move them.
		float space = (mMaxValue - mMinValue) / (mAxisCount - 1);
		// The width starts at mMinWidth and grows to the widest label. The formatter is used when
		// set, so set it before this call.
		mAxisAreaWidth = mMinWidth;
		for(int i = 0; i < mAxisValues.length; ++i) {
			if(i == 0) {
				mAxisValues[i] = mMaxValue;
			}else if(i == mAxisCount - 1) {
				mAxisValues[i] = mMinValue;
			}else {
				mAxisValues[i] = mMaxValue - i * space;
			}
			
			//默认不对数值进行格式化
			String text = String.valueOf(mAxisValues[i]);
			if(mFormatDataListener != null) {
				text = mFormatDataListener.onFormatData(getPaint(), mAxisValues[i]);
			}
			
			float width = getPaint().measureText(text);
			if(width > mAxisAreaWidth) {
				mAxisAreaWidth = width;
			}
		}
		
		// Width priority: a nonzero percent takes the whole rect, then a fixed width value,
		// otherwise the measured label width plus both paddings.
		if(mWidthPercent != 0) {
			mLeft = rect.left;
			mRight = rect.right;
		}else if(mWidthValue != 0) {
			mLeft = rect.left;
			mRight = mLeft + mWidthValue;
		}else {
			mLeft = rect.left;
			mRight = mLeft + mAxisAreaWidth + mPaddingLeft + mPaddingRight;
		}
		
		if(isSupportAnimation()) {
			//获取Y轴可用的区域高度
			Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
			float axisTopY = mTop + mPaddingTop + ((fontMetrics.top - fontMetrics.bottom) / 2 - fontMetrics.top);
			// The sweep runs from half a text height below the first baseline down to the end of
			// the available height, minus half a text height.
			mMinY = axisTopY + mTextHeight/2;
			mMaxY = axisTopY + getAvailHeight() - mTextHeight / 2;
			//开启动画
			startAnimation();
		}else {
			// The sweep is placed at its end, so doDraw draws the settled values.
			mCurrY = mMinY;
		}
		
		return new RectF(mLeft, mTop, mRight, mBottom);
	}

	@Override
	public void rePrepareWhenDrawing(RectF rect) {
		// Does nothing until prepareBeforeDraw has allocated the array.
		if(mAxisValues == null) return;
		
		//重新计算坐标间距
		float availHeight = getAvailHeight();
		// Pixel step between baselines: 200 px over 3 ticks gives 100.
		mSpace = availHeight / (mAxisCount - 1);
		
		//重新设置纵坐标的显示坐标内容
		float space = (mMaxValue - mMinValue) / (mAxisCount - 1);
		// Values are rebuilt here so that max or min changes made after prepareBeforeDraw show up;
		// the array keeps its existing length.
		for(int i = 0; i < mAxisValues.length; ++i) {
			if(i == 0) {
				mAxisValues[i] = mMaxValue;
			}else if(i == mAxisCount - 1) {
				mAxisValues[i] = mMinValue;
			}else {
				mAxisValues[i] = mMaxValue - i * space;
			}
		}
	}

	@Override
	public void reset() {
		clear();
	}

	/**
	 * 设置纵坐标文本显示模式
	 * @param align 对齐方式
	 */
	public void setAlign(Align align) {
		mAlign = align;
	}
	
	/**
	 * 设置纵坐标显示数量
	 * @param count
	 */
	public void setAxisCount(int count) {
		// The array is resized only by prepareBeforeDraw or clear.
		mAxisCount = count;
	}
	
	@Override
	public void setMaxValue(float value) {
		mMaxValue = value;
	}
	
	@Override
	public void setMinValue(float value) {
		mMinValue = value;
	}
	
	/**
	 * 设置纵坐标最小宽度（默认值0）
	 * @param width
	 */
	public void setMinWidth(float width) {
		mMinWidth = width;
	}
	
	public void setOnDrawingListener(OnDrawingListener listener) {
		mDrawingListener = listener;
	}
	
	/**
	 * 设置数据格式化监听
	 * @param listener
	 */
	public void setOnFormatDataListener(OnFormatDataListener listener) {
		mFormatDataListener = listener;
	}
	
	/**
	 * 设置是否绘制Padding区域的数据边界值（默认是）
	 * @param isDrawable
	 */
	public void setPaddingDrawable(boolean isDrawable) {
		mIsPaddingDrawable = isDrawable;
	}
	
	/**
	 * 设置加粗
	 * @param isBold
	 */
	public void setTextBold(boolean isBold) {
		mIsTextBold = isBold;
	}
	
	/**
	 * 设置文本颜色
	 * @param color
	 */
	public void setTextColor(int color) {
		mColor = color;
	}
	
	/**
	 * 设置文本字号大小
	 * @param size
	 */
	public void setTextSize(int size) {
		// Taken as pixels directly, unlike the constructor default, which is converted from sp.
		mTextSize = size;
	}
	
	@Override
	public void startAnimation() {
		//取消上一次动画
		cancelAnimation();
		
		//计算动画每步执行的y位移量
		int frameCount = mAnimDuration / mAnimTimeInterval;
		float allPixel = mMaxY - mMinY;
		
		mPerY = allPixel / frameCount;
		// The sweep starts at the bottom, so every label first shows mMinValue at mCurrY.
		mCurrY = mMaxY;
		
		//执行动画
		mAnimHandler.postDelayed(mAnimTask, mAnimTimeInterval);
	}

}
