/*
 * Holds one attribute as a name and value string pair and classifies it by name. getAttrLabel maps
 * a name to a display label and getTypeByAttr maps it to a BaseAttribute.TYPE; the no-argument
 * getters just apply these to the stored name. Both lookups are plain if-else chains over string
 * literals, with no map or cache, so adding a key means editing the chains.
 */
package com.gallenia.libs.tangram.attribute;

import com.gallenia.libs.tangram.i.AttrInterface;

public class AttributeAtom implements AttrInterface{
	/**
	 * Label and type are recomputed from this on every call, so setAttrName changes both at once.
	 */
	private String mAttrName = null;
	/**
	 * Kept as a raw string; nothing here parses it or checks it against the type.
	 */
	private String mAttrValue = null;
	
	/**
	 * Leaves name and value null, so getAttrType gives None and getAttrLabel gives null until
	 * setAttrName is called.
	 */
	public AttributeAtom(){
		
	}
	
	/**
	 * Value stays null until setAttrValue is called.
	 */
	public AttributeAtom(String attrName){
		mAttrName = attrName;
	}
	
	public AttributeAtom(String attrName, String attrValue){
		mAttrName = attrName;
		mAttrValue = attrValue;
	}

	/**
	 * With a null name this returns null, because no branch matches and the fallback echoes the
	 * input.
	 */
	public String getAttrLabel() {
		return getAttrLabel(mAttrName);
	}
	
	/**
	 * Matches the key exactly and case-sensitively against known names and returns a fixed display
	 * label; any other key, null included, comes back unchanged, so "Width" or "gridType" returns
	 * itself. Several keys share one label: barType, listType and switchType all give the same
	 * text.
	 */
	public static String getAttrLabel(String attrName){
		if ("name".equals(attrName)){
			return "名称";
		} else if ("width".equals(attrName)){
			return "宽度";
		} else if ("height".equals(attrName)){
			return "高度";
		} else if ("style".equals(attrName)){
			return "样式名";
		} else if ("id".equals(attrName)){
			return "标识符";
		} else if ("backgroundColor".equals(attrName)){
			return "背景色";
		} else if ("backgroundResource".equals(attrName)){
			return "背景资源";
		} else if ("barType".equals(attrName)){
			return "类别";
		} else if ("listType".equals(attrName)){
			return "类别";
		} else if ("switchType".equals(attrName)){
			return "类别";
		} else if ("data".equals(attrName)){
			return "数据";
		} else if ("theme".equals(attrName)){
			return "主题";
		} else if ("class".equals(attrName)){
			return "类";
		} else if ("version".equals(attrName)){
			return "版本";
		} else if ("direction".equals(attrName)){
			return "布局";
		} else if ("itemTextSize".equals(attrName)){
			return "文本字体";
		} else if ("itemTextColor".equals(attrName)){
			return "文本颜色";
		} else if ("itemSelectedTextColor".equals(attrName)){
			return "选中文本颜色";
		} else if ("itemSelectedTextSize".equals(attrName)){
			return "选中文本字体";
		} else if ("paddingTop".equals(attrName)){
			return "上留白";
		} else if ("paddingBottom".equals(attrName)){
			return "下留白";
		} else if ("paddingLeft".equals(attrName)){
			return "左留白";
		} else if ("paddingRight".equals(attrName)){
			return "右留白";
		} else if ("dividerColor".equals(attrName)){
			return "分割线颜色";
		} else if ("dividerWidth".equals(attrName)){
			return "分割线粗细";
		} else if ("scroll".equals(attrName)){
			return "是否滚动";
		} else if ("bindTargetId".equals(attrName)){
			return "绑定目标";
		} else if ("itemSelectable".equals(attrName)){
			return "菜单项是否可选中";
		} else if ("requestConfig".equals(attrName)){
			return "请求配置";
		} else if ("dividerResource".equals(attrName)){
			return "分割线资源";
		} else if ("rowSpace".equals(attrName)){
			return "行间距";
		} else if ("colSpace".equals(attrName)){
			return "列间距";
		} else if ("gravity".equals(attrName)){
			return "对齐方式";
		} else if ("marginLeft".equals(attrName)){
			return "左间距";
		} else if ("marginTop".equals(attrName)){
			return "上间距";
		} else if ("marginRight".equals(attrName)){
			return "右间距";
		} else if ("marginBottom".equals(attrName)){
			return "下间距";
		} else if ("itemSpace".equals(attrName)){
			return "菜单项间距";
		} else if ("itemPaddingLeft".equals(attrName)){
			return "菜单项左间距";
		} else if ("itemPaddingTop".equals(attrName)){
			return "菜单项上间距";
		} else if ("itemPaddingRight".equals(attrName)){
			return "菜单项右间距";
		} else if ("itemPaddingBottom".equals(attrName)){
			return "菜单项下间距";
		} else if ("forwardToPage".equals(attrName)){
			return "跳转到界面";
		} else {
			return attrName;
		}
	}

	/**
	 * Computed fresh from the current name; a null name yields None.
	 */
	public BaseAttribute.TYPE getAttrType() {
		return getTypeByAttr(mAttrName);
	}

	public String getAttrName() {
		return mAttrName;
	}
	
	/**
	 * Tests the branches in order and returns the first match, so a key listed in two branches
	 * takes the earlier type: "version" gives Version and "emptyId" gives ID. Comparison is exact
	 * and case-sensitive; null or an unknown key falls through to None. It reads no fields, so it
	 * works for any key, not only this atom's.
	 */
	public BaseAttribute.TYPE getTypeByAttr(String attrName) {
		if ("width".equals(attrName)
				|| "height".equals(attrName)) {
			return BaseAttribute.TYPE.Aspect;
		} else if ("version".equals(attrName)) {
			return BaseAttribute.TYPE.Version;
		} else if ("barType".equals(attrName)|| "listType".equals(attrName) 
				|| "switchType".equals(attrName) || "gridType".equals(attrName)) {
			return BaseAttribute.TYPE.Class;
		} else if ("switchable".equals(attrName)
				|| "preloadable".equals(attrName)
				|| "scroll".equals(attrName)
				|| "centerInParent".equals(attrName)
				|| "alignParentBottom".equals(attrName)
				|| "alignParentLeft".equals(attrName)
				|| "alignParentRight".equals(attrName)
				|| "alignParentTop".equals(attrName)
				|| "itemSelectable".equals(attrName)) {
			return BaseAttribute.TYPE.Boolean;
		} else if ("theme".equals(attrName)
				|| "requestConfig".equals(attrName)
				|| "backgroundResource".equals(attrName)
				|| "dividerResource".equals(attrName)) {
			return BaseAttribute.TYPE.Resource;
		} else if ("itemId".equals(attrName)
				|| "maxCount".equals(attrName)
				|| "version".equals(attrName)
				|| "columns".equals(attrName)) {
			return BaseAttribute.TYPE.Integer;
		} else if ("backgroundColor".equals(attrName)
				|| "textColor".equals(attrName)
				|| "dividerColor".equals(attrName)
				|| "itemTextColor".equals(attrName)
				|| "itemSelectedTextColor".equals(attrName)) {
			return BaseAttribute.TYPE.Color;
		} else if ("paddingTop".equals(attrName)
				|| "paddingRight".equals(attrName)
				|| "paddingBottom".equals(attrName)
				|| "paddingLeft".equals(attrName)
				|| "marginTop".equals(attrName)
				|| "marginRight".equals(attrName)
				|| "marginBottom".equals(attrName)
				|| "marginLeft".equals(attrName)
				|| "itemTextSize".equals(attrName)
				|| "itemSelectedTextSize".equals(attrName)
				|| "rowSpace".equals(attrName)
				|| "colSpace".equals(attrName)
				|| "dividerWidth".equals(attrName)
				|| "itemPaddingTop".equals(attrName)
				|| "itemPaddingRight".equals(attrName)
				|| "itemPaddingBottom".equals(attrName)
				|| "itemPaddingLeft".equals(attrName)
				|| "itemSpace".equals(attrName)) {
			return BaseAttribute.TYPE.Size;
		} else if ("id".equals(attrName)
				|| "emptyId".equals(attrName)
				|| "bindTargetId".equals(attrName)
				|| "ignoreIfHasId".equals(attrName)
				|| "rebindIfHasId".equals(attrName)
				|| "scrollId".equals(attrName)
				|| "fixedHeaderId".equals(attrName)) {
			return BaseAttribute.TYPE.ID;
		} else if ("style".equals(attrName)) {
			return BaseAttribute.TYPE.Style;
		} else if ("direction".equals(attrName)) {
			return BaseAttribute.TYPE.Direction;
		} else if ("name".equals(attrName)
				|| "class".equals(attrName)) {
			return BaseAttribute.TYPE.String;
		} else if ("emptyId".equals(attrName)
				|| "belowId".equals(attrName)
				|| "aboveId".equals(attrName)
				|| "leftOf".equals(attrName)
				|| "rightOf".equals(attrName)
				|| "alignBottom".equals(attrName)
				|| "alignLeft".equals(attrName)
				|| "alignRight".equals(attrName)
				|| "alignTop".equals(attrName)) {
			return BaseAttribute.TYPE.RefrenceID;
		} else if ("gravity".equals(attrName)) {
			return BaseAttribute.TYPE.Gravity;
		} else if ("forwardToPage".equals(attrName)) {
			return BaseAttribute.TYPE.Page;
		}
		// Also reached for null, since every test calls equals on a literal rather than on the
		// argument.
		return BaseAttribute.TYPE.None;
	}

	public void setAttrName(String attrName) {
		mAttrName = attrName;
	}

	public String getAttrValue() {
		return mAttrValue;
	}

	/**
	 * No check that the value suits the type from getAttrType.
	 */
	public void setAttrValue(String attrValue) {
		mAttrValue = attrValue;
	}
}
