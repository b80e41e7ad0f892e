package com.gallenia.libs.guide.flag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;

/**
 * Base for a marker drawn over a view's bounds. Subclasses place their content from mGravity and
 * the margins, report whether there is anything to show through isValid, and sync their state from
 * GlobalHintHelper through update.
 */
public abstract class AbstractViewFlag {

	/**
	 * 点击事件常量
	 */
	public final static String EVENTTYPE_CLICK = "click";
	/**
	 * 选择事件常量
	 */
	public final static String EVENTTYPE_SELECT = "select";

	/**
	 * 内容的位置
	 */
	protected int mGravity = Gravity.RIGHT | Gravity.TOP;
	/**
	 * 左边距
	 */
	protected float mMarginLeft = 0f;
	/**
	 * 上边距
	 */
	protected float mMarginTop = 0f;
	/**
	 * 右边距
	 */
	protected float mMarginRight = 0f;
	/**
	 * 下边距
	 */
	protected float mMarginBottom = 0f;
	/**
	 * 左内边距
	 */
	protected float mPaddingLeft = 0f;
	/**
	 * 上内边距
	 */
	protected float mPaddingTop = 0f;
	/**
	 * 右内边距
	 */
	protected float mPaddingRight = 0f;
	/**
	 * 下内边距
	 */
	protected float mPaddingBottom = 0f;
	/**
	 * 上下文
	 */
	protected Context mContext = null;
	/**
	 * 全局使能标识
	 */
	protected boolean mIsEnabled = true;

	/**
	 * 全局数据标识
	 */
	protected String mFlagDataKey = null;

	/**
	 * 不可用事件列表
	 */
	private String[] mDisableEvents = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public AbstractViewFlag(Context context) {
		mContext = context;
	}

	/**
	 * 判断事件是否不可用
	 * 
	 * @param itemName
	 *            事件名称
	 * @return
	 */
	public boolean checkDisableEvent(String itemName) {
		// A null list means no event is disabled.
		if (mDisableEvents == null)
			return false;
		for (int i = 0; i < mDisableEvents.length; i++) {
			// Each entry must be non-null, because equals is called on it. A null itemName never
			// matches.
			if (mDisableEvents[i].equals(itemName))
				return true;
		}
		return false;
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
	public abstract void doDraw(Canvas canvas, Rect bounds, Paint paint);

	/**
	 * 获得标识的数据键值
	 * 
	 * @return
	 */
	public String getDataKey() {
		return mFlagDataKey;
	}

	/**
	 * 获取元素的重心位置
	 * 
	 * @return 位置
	 */
	public int getGravity() {
		return mGravity;
	}

	/**
	 * 获取下边距
	 * 
	 * @return 下边距
	 */
	public float getMarginBottom() {
		return mMarginBottom;
	}

	/**
	 * 获取左边距
	 * 
	 * @return 左边距
	 */
	public float getMarginLeft() {
		return mMarginLeft;
	}

	/**
	 * 获取右边距
	 * 
	 * @return 右边距
	 */
	public float getMarginRight() {
		return mMarginRight;
	}

	/**
	 * 获取上边距
	 * 
	 * @return 上边距
	 */
	public float getMarginTop() {
		return mMarginTop;
	}

	/**
	 * 获取下内边距
	 * 
	 * @return 下内边距
	 */
	public float getPaddingBottom() {
		return mPaddingBottom;
	}

	/**
	 * 获取左内边距
	 * 
	 * @return 左内边距
	 */
	public float getPaddingLeft() {
		return mPaddingLeft;
	}

	/**
	 * 获取右内边距
	 * 
	 * @return 右内边距
	 */
	public float getPaddingRight() {
		return mPaddingRight;
	}

	/**
	 * 获取上内边距
	 * 
	 * @return 上内边距
	 */
	public float getPaddingTop() {
		return mPaddingTop;
	}

	/**
	 * 获取全局使能状态
	 * 
	 * @return 是否启用全局控制功能
	 */
	public boolean isEnabled() {
		return mIsEnabled;
	}

	/**
	 * 量度是否有效
	 * 
	 * @return
	 */
	public abstract boolean isValid();

	/**
	 * 设置标识对应的数据键值
	 * 
	 * @param dataKey
	 *            数据键值
	 */
	public void setDataKey(String dataKey) {
		mFlagDataKey = dataKey;
	}

	/**
	 * 设置不可用事件（针对某一事件设置是否不可用）
	 * 
	 * @param events
	 *            不可用事件列表
	 */
	public void setDisableEvents(String[] events) {
		// Keeps the caller's array itself, not a copy, so later edits to that array change which
		// events count as disabled.
		mDisableEvents = events;
	}

	/**
	 * 设置元素的全局使能状态
	 * 
	 * @param enable
	 *            是否启用全局控制功能
	 */
	public void setEnabled(boolean enable) {
		mIsEnabled = enable;
	}

	/**
	 * 设置元素的重心位置
	 * 
	 * @param gravity
	 *            位置
	 */
	public void setGravity(int gravity) {
		mGravity = gravity;
	}

	/**
	 * 设置边距
	 * 
	 * @param left
	 *            左边距
	 * @param top
	 *            上边距
	 * @param right
	 *            右边距
	 * @param bottom
	 *            下边距
	 */
	public void setMargins(float left, float top, float right, float bottom) {
		// Only the margin on the edge the gravity anchors to is used. For example, LEFT reads
		// mMarginLeft only, and centered gravity ignores margins entirely.
		mMarginLeft = left;
		mMarginTop = top;
		mMarginRight = right;
		mMarginBottom = bottom;
	}

	/**
	 * 设置内边距
	 * 
	 * @param left
	 *            左内边距
	 * @param top
	 *            上内边距
	 * @param right
	 *            右内边距
	 * @param bottom
	 *            下内边距
	 */
	public void setPaddings(float left, float top, float right, float bottom) {
		mPaddingLeft = left;
		mPaddingTop = top;
		mPaddingRight = right;
		mPaddingBottom = bottom;
	}

	/**
	 * Implementations return true only when a stored value was loaded into this flag. False covers
	 * both an unhandled key and a key that was just seeded with the current value.
	 */
	public abstract boolean update();
}
