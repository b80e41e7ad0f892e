/*
 * One if block of a script: its input and default settings are attributes, and the views listed
 * inside it are kept in document order.
 */
package com.gallenia.libs.tangram.script;

import com.gallenia.libs.tangram.BaseDescriber;
import com.gallenia.libs.tangram.ViewDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;

import java.util.ArrayList;
import java.util.List;

public class CTScriptDescriber extends BaseDescriber implements AttrInterface
{
	private List<ViewDescriber> mLstIfResults = new ArrayList<ViewDescriber>();
	
	public void addIfResult(ViewDescriber ctSliderViewDescriber)
	{
		if (ctSliderViewDescriber == null)
		{
			return;
		}
		
		mLstIfResults.add(ctSliderViewDescriber);
	}
	
	/**
	 * Returns the stored list itself, so callers' changes show up in this block.
	 */
	public List<ViewDescriber> getIfResults()
	{
		return mLstIfResults;
	}
	
	public String getIfValue()
	{
		return getAttr("input", null);
	}
	
	public boolean isDefault()
	{
		return getAttrByBool("default", true);
	}
}
