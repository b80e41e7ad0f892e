/*
 * Bar item built from an id and an image value; its view is returned cast to ImageView.
 */
package com.gallenia.libs.bar;

import android.widget.ImageView;

public class BarMenuImgItem extends BarMenuItem
{
	private int mItemImg = 0;
	
	public BarMenuImgItem(int itemId, int itemImg)
	{
		mItemId = itemId;
		mItemImg = itemImg;
	}
	
	public int getItemImg()
	{
		return mItemImg;
	}

	@Override
	public ImageView getItemView()
	{
		return (ImageView) mItemView;
	}
	
}
