/*
 * Abstract attribute base that declares the TYPE enum of value kinds and leaves two lookups to
 * subclasses: the attribute names they support and the optional values for one attribute.
 */
package com.gallenia.libs.tangram.attribute;

import com.gallenia.libs.tangram.i.AttrInterface;

public abstract class BaseAttribute implements AttrInterface{

	public enum TYPE {
		None,
		Version,
		Aspect,
		Color,
		Size,
		Rate,
		Resource,
		Boolean,
		String,
		Integer,
		Float,
		Class,
		ID,
		Style,
		RefrenceID,
		Direction,
		Gravity,
		Page
	};
	
	public abstract String[] getSupportAttrs();
	
	public abstract String[] getOptionalValues(String attr);
}
