/*
 * Describes one UI parameter through its type, name, value and defValue attributes. The constants
 * list the type strings it recognises.
 */
package com.gallenia.libs.tangram.script;

import android.content.Context;

import com.gallenia.libs.tangram.BaseDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;

public class UIParamDescriber extends BaseDescriber implements AttrInterface
{
	public static final String PARAMTYPE_STRING = "string";
	public static final String PARAMTYPE_INT = "int";
	public static final String PARAMTYPE_LONG = "long";
	public static final String PARAMTYPE_BOOLEAN = "boolean";
	public static final String PARAMTYPE_FLOAT = "float";
	public static final String PARAMTYPE_DOUBLE = "double";
	public static final String PARAMTYPE_REFERENCE = "reference";

	public String getParamType()
	{
		return getAttr("type", null);
	}
	
	public String getParamName()
	{
		return getAttr("name", null);
	}
	
	public boolean hasParamValue()
	{
		return hasAttr("value");
	}
	
	public boolean hasParamDefValue()
	{
		return hasAttr("defValue");
	}
	
	public String getParamDefValue()
	{
		return getAttr("defValue", null);
	}
	
	public String getParamValue()
	{
		return getAttr("value", null);
	}
	
	/**
	 * Checks the value against the given paramType, not the stored type. A reference must resolve
	 * to a non-zero resource, and an int must parse: "42" passes, while "4.2" or a missing value
	 * fails. Every other type returns true unchecked.
	 */
	public boolean checkParamValueType(Context ctx, String paramType)
	{
		if (PARAMTYPE_REFERENCE.equals(paramType))
		{
			int refRes = getAttrByResource(ctx, "value");
			if (refRes == 0) return false;
		}
		else if (PARAMTYPE_INT.equals(paramType))
		{
			String value = getParamValue();
			try
			{
				int iValue = Integer.parseInt(value);
			}
			catch(Exception e)
			{
				return false;
			}
		}
		
		return true;
	}
}
