/*
 * Bar item whose view is a ViewSwitcher. As a network helper it shows child 1 when a request
 * starts and child 0 when it finishes.
 */
package com.gallenia.libs.bar;

import android.widget.ViewSwitcher;

import com.gallenia.libs.network.INetworkHelper;

public class BarMenuRefreshItem extends BarMenuItem implements INetworkHelper
{
	private int mItemImg = 0;
	
	public BarMenuRefreshItem(int itemId, int itemImg)
	{
		mItemId = itemId;
		mItemImg = itemImg;
	}
	
	 
	public void dismissProgress()
	{
		((ViewSwitcher) mItemView).setDisplayedChild(0);
	}
	
	public int getItemImg()
	{
		return mItemImg;
	}

	@Override
	public ViewSwitcher getItemView()
	{
		return (ViewSwitcher) mItemView;
	}
	
	@Override
	public void requestFinish() 
	{
		dismissProgress();
	}

	@Override
	public void requestStart() 
	{
		showProgress();
	}

	public void showProgress()
	{
		((ViewSwitcher) mItemView).setDisplayedChild(1);
	}

	/**
	 * Success, failure and decode callbacks leave the view as it is.
	 */
	@Override
	public void requestSuccess() {

	}

	@Override
	public void requestFailure() 
	{
		
	}


	@Override
	public void decodeFailure()
	{
		
	}
}
