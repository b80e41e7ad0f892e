/*
 * Bar item that carries a view supplied by the caller, a target view and three flags. This class
 * only stores and returns these values. By default fill and clickable are false and general item
 * background support is true.
 */
package com.gallenia.libs.bar;

import android.view.View;

public class BarMenuCustomItem extends BarMenuItem
{
	private View mCustomView = null;
	private View mTargetView = null;
	private boolean mIsFill = false;
	private boolean mClickable = false;
	private boolean mSupportGeneralItemBackground = true;
	
	public BarMenuCustomItem(int itemId, View customView)
	{
		mItemId = itemId;
		mCustomView = customView;
	}
	
	/**
	 * The custom view stays null until setCustomView is called.
	 */
	public BarMenuCustomItem(int itemId)
	{
		mItemId = itemId;
	}

	public View getCustomView()
	{
		return mCustomView;
	}

	public View getTargetView() {
		return mTargetView;
	}

	public boolean isClickable()
	{
		return mClickable;
	}

	public boolean isFill()
	{
		return mIsFill;
	}

	public boolean isSupportGeneralItemBackground()
	{
		return mSupportGeneralItemBackground;
	}

	public void setClickable(boolean clickable)
	{
		mClickable = clickable;
	}
	
	public void setCustomView(View customView)
	{
		mCustomView = customView;
	}
	
	public void setFill(boolean isFill)
	{
		mIsFill = isFill;
	}
	
	public void setSupportGeneralItemBackground(
			boolean supportGeneralItemBackground)
	{
		mSupportGeneralItemBackground = supportGeneralItemBackground;
	}

	public void setTargetView(View targetView) {
		mTargetView = targetView;
	}
	
}
