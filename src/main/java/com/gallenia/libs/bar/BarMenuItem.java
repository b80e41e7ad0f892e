package com.gallenia.libs.bar;

import android.view.View;

/**
 * One item of a bar menu: its id, name, position in the bar ("left", "right" or "center") and the
 * view the bar built for it.
 */
public class BarMenuItem
{
	protected int mItemId = 0;
	protected String mItemName = null;
	protected String mItemPosition = "center";
	protected View mItemView = null;
	private Object mTag = null;

	public int getItemId()
	{
		return mItemId;
	}

	public void setItemId(int itemId)
	{
		mItemId = itemId;
	}

	public String getItemName()
	{
		return mItemName;
	}

	public void setItemName(String itemName)
	{
		mItemName = itemName;
	}

	public String getItemPosition()
	{
		return mItemPosition;
	}

	public void setItemPosition(String itemPosition)
	{
		mItemPosition = itemPosition;
	}

	/**
	 * The view the bar created for this item; null until the item is added to a bar.
	 */
	public View getItemView()
	{
		return mItemView;
	}

	public void setItemView(View itemView)
	{
		mItemView = itemView;
	}

	public Object getTag()
	{
		return mTag;
	}

	public void setTag(Object tag)
	{
		mTag = tag;
	}
}
