/*
 * Text bar item that stores a size, a color and a bold flag beside its id and name. Its view is
 * returned cast to TextView.
 */
package com.gallenia.libs.bar;

import android.widget.TextView;

public class BarMenuTextItem extends BarMenuItem
{

	/**
	 * Stays -1 until setTextSize is called.
	 */
	private int mTextSize = -1;
	
	private int mTextColor = 0;
	
	private boolean mIsTextBold = false;
	
	public BarMenuTextItem()
	{
		
	}
	
	/**
	 * The no-argument constructor leaves id and name unset.
	 */
	public BarMenuTextItem(int itemId, String itemName)
	{
		mItemId = itemId;
		mItemName = itemName;
	}
	
	public int getTextColor()
	{
		return mTextColor;
	}

	public int getTextSize()
	{
		return mTextSize;
	}

	@Override
	public TextView getItemView()
	{
		return (TextView) mItemView;
	}

	public boolean isTextBold()
	{
		return mIsTextBold;
	}

	public void setTextBold(boolean isTextBold)
	{
		mIsTextBold = isTextBold;
	}

	public void setTextColor(int textColor)
	{
		mTextColor = textColor;
	}

	public void setTextSize(int textSize)
	{
		mTextSize = textSize;
	}
	
}
