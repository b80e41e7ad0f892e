/*
 * Keeps an ordered list of bar menu items, with lookup and removal by position, by object and by
 * item id. Adding doesn't check ids for uniqueness, so id lookups see only the first match.
 */
package com.gallenia.libs.bar;

import java.util.ArrayList;
import java.util.List;

public class BarMenu
{
	private List<BarMenuItem> mLstItems = new ArrayList<BarMenuItem>();

	/**
	 * 创建一个新实例 BarMenu
	 */
	public BarMenu()
	{
		super();
	}

	public BarMenuItem addItem(BarMenuItem item)
	{
		mLstItems.add(item);
		return item;
	}

	public void addItems(List<BarMenuItem> items)
	{
		mLstItems.addAll(items);
	}

	public void clear()
	{
		mLstItems.clear();
	}

	public BarMenuItem getItem(int idx)
	{
		return mLstItems.get(idx);
	}

	public BarMenuItem getItemById(int id)
	{
		// Linear scan that returns the first item with a matching id, or null if there is none.
		for (int i = 0; i < mLstItems.size(); i++)
		{
			BarMenuItem item = mLstItems.get(i);
			if (item.getItemId() == id)
				return item;
		}
		return null;
	}

	public int getItemCount()
	{
		return mLstItems.size();
	}

	public List<BarMenuItem> getItems()
	{
		// Returns the live list, so changes made through it alter this menu.
		return mLstItems;
	}

	public boolean hasItemId(int id)
	{
		for (int i = 0; i < mLstItems.size(); i++)
		{
			if (mLstItems.get(i).getItemId() == id)
				return true;
		}
		return false;
	}

	public boolean removeItem(BarMenuItem item)
	{
		if (mLstItems.contains(item))
			return mLstItems.remove(item);
		return false;
	}

	public boolean removeItemById(int id)
	{
		// Removes only the first item with that id; later duplicates remain.
		BarMenuItem item = getItemById(id);
		if (item == null)
			return false;
		return removeItem(item);
	}

	public BarMenuItem addItem(int i, BarMenuItem item)
	{
		mLstItems.add(i, item);
		return item;
	}

	public BarMenuItem removeItem(int i)
	{
		// Out-of-range indexes give null instead of throwing; with three items, index 3 returns
		// null.
		if (i < 0 || i > mLstItems.size() - 1)
			return null;

		return mLstItems.remove(i);
	}
}
