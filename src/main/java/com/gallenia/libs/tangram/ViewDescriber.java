/*
 * Holds one parsed view element as a tree node: a tag name, ordered child describers, a link to
 * another describer it came from, and attached script describers. The class name and version are
 * read through the inherited attribute lookups with the keys "class" and "version" rather than
 * from fields.
 */
package com.gallenia.libs.tangram;

import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.script.CTScriptDescriber;

import java.util.ArrayList;
import java.util.List;

public class ViewDescriber extends BaseDescriber implements AttrInterface {
	private String mTagName = null;
	/**
	 * Children in insertion order; getItems returns this same list, so edits made through it
	 * change the tree.
	 */
	private List<ViewDescriber> mLstItems = new ArrayList<ViewDescriber>();
	private int mVersion = 1;
	private ViewDescriber mSourceDescriber = null;
	private List<CTScriptDescriber> mCTScriptDescribers = new ArrayList<CTScriptDescriber>();
	
	public void addCTScriptDescriber(CTScriptDescriber ctScriptDescriber) {
		mCTScriptDescribers.add(ctScriptDescriber);
	}
	
	public void addItem(ViewDescriber viewDescriber) {
		if (viewDescriber == null) {
			return;
		}
		
		mLstItems.add(viewDescriber);
	}

	/**
	 * A null list is ignored; otherwise its elements are appended as given, in order.
	 */
	public void addItems(List<ViewDescriber> lstViewDescribers) {
		if (lstViewDescribers == null) {
			return;
		}
		
		mLstItems.addAll(lstViewDescribers);
	}
	
	public void clearItems() {
		mLstItems.clear();
	}
	
	public List<CTScriptDescriber> getCTScriptDescribers() {
		return mCTScriptDescribers;
	}
	
	
	/**
	 * 获取对应的Class
	 * @return Class
	 */
	public String getClassName() {
		return getAttr("class", null);
	}

	/**
	 * 获取包含的元素
	 * @return 元素列表
	 */
	public List<ViewDescriber> getItems() {
		return mLstItems;
	}
	
	public ViewDescriber getSourceDescriber() {
		return mSourceDescriber;
	}
	
	/**
	 * 获取标签名称
	 * @return 标签名称
	 */
	public String getTagName() {
		return mTagName;
	}
	
	/**
	 * 获取版本号
	 * @return 版本号
	 */
	public int getVersion() {
		// Passes the field's value 1 as the default argument to the inherited integer lookup.
		return getAttrByInt("version", mVersion);
	}
	
	/**
	 * 是否指定名字的标签元素
	 * @param name 标签名
	 * @return TRUE/FALSE
	 */
	public boolean isTag(String name) {
		// setTagName must have been called first, since equals is invoked on the stored name; a
		// null argument simply compares unequal.
		return mTagName.equals(name);
	}
	
	/**
	 * 删除一个元素
	 * @param describer 元素
	 * @return TRUE/FALSE
	 */
	public boolean removeItem(ViewDescriber describer) {
		return mLstItems.remove(describer);
	}

	public void setSourceDescriber(ViewDescriber describer) {
		mSourceDescriber = describer;
	}
	
	/**
	 * 设置标签名称
	 * @param tagName 标签名称
	 */
	public void setTagName(String tagName) {
		mTagName = tagName;
	}
	
}
