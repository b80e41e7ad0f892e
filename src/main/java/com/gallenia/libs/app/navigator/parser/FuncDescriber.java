/*
 * Holds one parsed function definition: its id, its string attributes kept by BaseDescriber, and
 * an ordered list of typed parameters. paramsToBundle turns those parameters into an Android
 * Bundle. toFuncModel copies the attributes into a FuncModel.
 */
package com.gallenia.libs.app.navigator.parser;

import android.content.Context;
import android.os.Bundle;

import com.gallenia.libs.app.navigator.func.FuncModel;
import com.gallenia.libs.tangram.BaseDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;

import java.util.ArrayList;
import java.util.List;

public class FuncDescriber extends BaseDescriber implements AttrInterface
{
	private String mFuncId = null;
	/**
	 * Parameters stay in the order the parser added them, which is their order in the document.
	 */
	private List<FuncParamItem> mLstParams = new ArrayList<FuncParamItem>();
	
	/**
	 * 创建一个新实例 FuncDescriber
	 */
	public FuncDescriber()
	{
		super();
	}

	public void addParam(FuncParamItem p)
	{
		mLstParams.add(p);
	}
	
	public String getFuncId()
	{
		return mFuncId;
	}
	
	/**
	 *  页面源
	 * @param context 上下文环境
	 * @return 页面源
	 */
	public int getPageSource(Context context) 
	{
		return getAttrByResource(context, "source");
	}
	
	public List<FuncParamItem> getParams()
	{
		// Returns the live list, so changes made by the caller alter this describer.
		return mLstParams;
	}

	public boolean hasParams()
	{
		return mLstParams.size() > 0 ;
	}
	/**
	 * 是否支持动画效果
	 */
	public boolean isSupportAnimation()
	{
		// Passes true as the default value to the attribute lookup.
		return getAttrByBool("supportAnimation", true);
	}

	
	/**
	 * 将参数转换为Bundle
	 * 
	 * @return Bundle
	 */
	public Bundle paramsToBundle(Context context)
	{
		Bundle b = new Bundle();
		List<FuncParamItem> lstp = getParams();
		for(int i=0; i<lstp.size(); i++)
		{
			FuncParamItem p = lstp.get(i);
			// Types are tested in a fixed order; a param whose type matches none of them, a null
			// type included, goes in as its raw string. For example, type "int" with value "5"
			// becomes putInt(name, 5). A later param with the same name overwrites an earlier one
			// in the Bundle.
			if(p.isInt())
				b.putInt(p.getName(), p.getValueByInt());
			else if(p.isFloat())
				b.putFloat(p.getName(), p.getValueByFloat());
			else if(p.isLong())
				b.putLong(p.getName(), p.getValueByLong());
			else if(p.isDouble())
				b.putDouble(p.getName(), p.getValueByDouble());
			else if(p.isBoolean())
				b.putBoolean(p.getName(), p.getValueByBoolean());
			else if(p.isString())
				b.putString(p.getName(), p.getValueByString(context));
			else
				b.putString(p.getName(), p.getValue());
		}
		return b;
	}
	
	public void setFuncId(String funcId)
	{
		mFuncId = funcId;
	}
	
	public FuncModel toFuncModel(Context context)
	{
		FuncModel fm = new FuncModel();
		fm.setFuncId(mFuncId);
		// Missing text attributes become empty strings, and a missing status becomes 0.
		fm.setFuncName(getAttr("name", "")); 
		fm.setFuncTitle(getAttr("title", "")); 
		fm.setFuncStatus(getAttrByInt("status", 0)); 
		fm.setFuncParentId(getAttr("parentId", "")); 
		fm.setFuncIconUrl(getAttr("iconUrl", "")); 
		fm.setFuncPinyin(getAttr("pinyin", "")); 
		fm.setFuncIconSource(getAttrByResource(context, "iconSource")); 
		return fm;
	}
	
}
