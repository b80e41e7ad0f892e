/*
 * Pairs a face's name with the drawable resource id it is drawn from.
 */
package com.talrevel.stock.face;

public class FaceItem
{
	private String name;
	private int resId;
	
	public String getName()
	{
		return name;
	}
	public int getResId()
	{
		return resId;
	}
	public void setName(String character)
	{
		this.name = character;
	}
	public void setResId(int id)
	{
		this.resId = id;
	}
	
}
