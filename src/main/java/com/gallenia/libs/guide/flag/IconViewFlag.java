/*
 * Draws a bitmap, decoded from a resource id, inside the given bounds at a position chosen from
 * the gravity bits and margins of the base class. The first doDraw decodes the bitmap and caches
 * it in mIconBitmap. The resource, width and height setters each clear that cache, so the next
 * draw decodes again. Scaling happens only when both icon width and height are nonzero; otherwise
 * the decoded size is kept. For keys starting with "b_", update reads the enabled flag from
 * GlobalHintHelper, or seeds it there.
 */
package com.gallenia.libs.guide.flag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;

import com.gallenia.libs.db.GlobalHintHelper;

/**
 * 图标标识
 *
 */
public class IconViewFlag extends AbstractViewFlag {

	/**
	 * 图标资源值
	 */
	private int mIconResource = -1;
	/**
	 * 图标数据
	 */
	private Bitmap mIconBitmap = null;
	/**
	 * 图标宽度
	 */
	private float mIconWidth = 0f;
	/**
	 * 图标高度
	 */
	private float mIconHeight = 0f;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public IconViewFlag(Context context) {
		super(context);
	}

	/**
	 * 重新设置图标大小
	 * 
	 * @return Bitmap
	 */
	private Bitmap resizeIconBitmap() {
		// Both 0 and the default -1 mean there is no icon, so no decode is attempted.
		if (mIconResource == 0 || mIconResource == -1)
			return null;
		try {
			Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), mIconResource);
			if (bmp == null)
				return null;

			// Scale factors are the target size over the decoded size. For example, a 48x48 decode
			// with width 24 and height 36 gives 0.5 and 0.75. A zero in either dimension skips
			// scaling.
			if (mIconWidth != 0 && mIconHeight != 0) {
				final Matrix matrix = new Matrix();
				float scalex = mIconWidth / bmp.getWidth();
				float scaley = mIconHeight / bmp.getHeight();
				matrix.postScale(scalex, scaley);
				// 得到放大缩小后的bitmap
				final Bitmap rbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
				// 不是同一个bitmap回收不需要的bitmap
				if (rbmp != bmp)
					if (!bmp.isRecycled())
						bmp.recycle();
				return rbmp;
			}
			return bmp;
		} catch (OutOfMemoryError e) {
			// Out of memory and any other failure return null. The cache then stays empty, so
			// doDraw draws nothing and tries to decode again on its next call.
			return null;
		} catch (Exception e) {
			return null;
		}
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
		// The bitmap is decoded once and cached. Later changes to the resource or size clear
		// it.
		if (mIconBitmap == null) {
			mIconBitmap = resizeIconBitmap();
		}
		if (mIconBitmap != null) {
			int width = mIconBitmap.getWidth();
			int height = mIconBitmap.getHeight();

			float left = 0;
			float top = 0;

			// LEFT and RIGHT both contain the CENTER_HORIZONTAL bit, so the side checks must come
			// before the center check. With no horizontal bit set, left stays 0, which is the
			// canvas origin and not bounds.left. With the default RIGHT gravity, bounds.right 200,
			// margin 4 and width 24 give left 172.
			if ((mGravity & Gravity.LEFT) == Gravity.LEFT) {
				left = bounds.left + mMarginLeft;
			} else if ((mGravity & Gravity.RIGHT) == Gravity.RIGHT) {
				left = bounds.right - mMarginRight - width;
			} else if ((mGravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
				// This is integer division, so an odd width of 25 contributes 12.
				left = bounds.centerX() - width / 2;
			} else if ((mGravity & Gravity.CENTER) == Gravity.CENTER) {
				left = bounds.centerX() - width / 2;
			}

			// TOP and BOTTOM both contain the CENTER_VERTICAL bit, so they are tested first. With
			// no vertical bit set, top stays 0.
			if ((mGravity & Gravity.TOP) == Gravity.TOP) {
				top = bounds.top + mMarginTop;
			} else if ((mGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
				top = bounds.bottom - mMarginBottom - height;
			} else if ((mGravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
				top = bounds.centerY() - height / 2;
			} else if ((mGravity & Gravity.CENTER) == Gravity.CENTER) {
				top = bounds.centerY() - height / 2;
			}

			canvas.drawBitmap(mIconBitmap, left, top, paint);
		}
	}

	/**
	 * 获取图标高度
	 * 
	 * @return 图标高度
	 */
	public float getIconHeight() {
		return mIconHeight;
	}

	/**
	 * 获取图标资源值
	 * 
	 * @return 图标资源值
	 */
	public int getIconResource() {
		return mIconResource;
	}

	/**
	 * 获取图标宽度
	 * 
	 * @return 图标宽度
	 */
	public float getIconWidth() {
		return mIconWidth;
	}

	/**
	 * 判断是否有效
	 */
	@Override
	public boolean isValid() {
		// Only the default -1 is invalid. An id of 0 reports valid, but resizeIconBitmap returns
		// no bitmap for it.
		return (mIconResource == -1) ? false : true;
	}

	/**
	 * 设置图标高度
	 * 
	 * @param height
	 *            高度
	 */
	public void setIconHeight(float height) {
		mIconHeight = height;
		// Clearing the cache makes the next doDraw decode at the new size.
		mIconBitmap = null;
	}

	/**
	 * 设置图标资源值
	 * 
	 * @param resource
	 *            图标资源值
	 */
	public void setIconResource(int resource) {
		mIconResource = resource;
		mIconBitmap = null;
	}

	/**
	 * 设置图标宽度
	 * 
	 * @param width
	 *            宽度
	 */
	public void setIconWidth(float width) {
		mIconWidth = width;
		mIconBitmap = null;
	}

	/**
	 * 从数据库更新本地的值
	 * 
	 * @return 是否更新成功
	 */
	public boolean update() {
		// For a "b_" key, a stored value overwrites mIsEnabled and the method returns true.
		// Otherwise the current flag is written as the initial stored value and the method returns
		// false. A null key or any other prefix returns false without touching storage.
		if(mFlagDataKey == null)
			return false;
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
