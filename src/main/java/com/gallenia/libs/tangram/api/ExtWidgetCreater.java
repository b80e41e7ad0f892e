/*
 * Abstract base for a custom widget creator, keyed by a tag name fixed at construction. Subclasses
 * give a type name, build a view of type T from a Context, and set up that same view type with its
 * page, parent ViewGroup and ViewDescriber.
 */
package com.gallenia.libs.tangram.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gallenia.libs.tangram.TangramPage;
import com.gallenia.libs.tangram.ViewDescriber;
import com.gallenia.libs.tangram.i.TagInterface;

public abstract class ExtWidgetCreater<T extends View> implements TagInterface{
	
	/**
	 * Set only by the constructor; there is no setter.
	 */
	private String mTagName = null;
	
	public ExtWidgetCreater(String tagName){
		mTagName = tagName;
	}
	
	public String getTagName() {
		return mTagName;
	}

	public abstract String getTypeName();
	
	public abstract T create(Context context);
	
	public abstract void init(TangramPage parentPage, ViewGroup parentView, T view, ViewDescriber config);
}
