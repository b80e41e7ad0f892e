/*
 * One named parameter holding a type string and a raw string value. The typed getters parse the
 * value on each call with the standard Java parsers. The isX checks match the type string exactly,
 * so "Int" matches none of them.
 */
package com.gallenia.libs.app.navigator.parser;

import android.content.Context;

import com.gallenia.libs.tangram.AttrType;

public class FuncParamItem 
{
	private String mParamType = null;
	private String mParamValue = null;
	private String mParamName = null;
	
	/**
	 * 创建一个新实例 FuncParamItem
	 */
	public FuncParamItem()
	{
	}

	public String getName()
	{
		return mParamName;
	}
	
	public String getType()
	{
		return mParamType;
	}
	
	public String getValue()
	{
		return mParamValue;
	}
	
	public boolean getValueByBoolean()
	{
		// parseBoolean gives true only for "true" in any letter case, and false for anything else,
		// null included.
		return Boolean.parseBoolean(mParamValue);
	}
	
	public double getValueByDouble()
	{
		return Double.parseDouble(mParamValue);
	}
	
	public float getValueByFloat()
	{
		return Float.parseFloat(mParamValue);
	}
	
	public int getValueByInt()
	{
		// Throws NumberFormatException for a value that isn't a whole number, such as "5.0".
		return Integer.parseInt(mParamValue);
	}
	
	public long getValueByLong()
	{
		return Long.parseLong(mParamValue);
	}
	
	public String getValueByString(Context context)
	{
		// Any value containing @ is treated as a string resource reference: AttrType resolves it
		// to a resource id, and the text of that resource is returned.
		if(mParamValue.contains("@")) 
		{
			AttrType at = new AttrType(context, "string", mParamValue);
			int resId = at.getResourceId();
			return context.getResources().getString(resId);
		}
		else
			return mParamValue;
	}
	
	public boolean isBoolean()
	{
		return "boolean".equals(mParamType);
	}
	
	public boolean isDouble()
	{
		return "double".equals(mParamType);
	}
	
	public boolean isFloat()
	{
		return "float".equals(mParamType);
	}
	
	public boolean isInt()
	{
		return "int".equals(mParamType);
	}
	
	public boolean isLong()
	{
		return "long".equals(mParamType);
	}
	
	public boolean isString()
	{
		return "string".equals(mParamType);
	}
	
	public void setName(String name)
	{
		mParamName = name;
	}
	
	public void setType(String type)
	{
		mParamType = type;
	}
	
	public void setValue(String value)
	{
		mParamValue = value;
	}
	
}
