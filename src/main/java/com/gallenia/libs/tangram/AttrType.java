/*
 * Wraps one attribute name/value pair and resolves the value against Android resources. The
 * constructor rewrites a numeric reference "@N" into "@type/entry" text and caches the id, and
 * getResourceId, getResourceName and the substring checks then work from that state. getTypeByAttr
 * classifies by attribute name alone, and isID and isSource build on it. isLayout, isRaw, isString
 * and isXML instead look for a substring anywhere in the value.
 */
package com.gallenia.libs.tangram;

import android.content.Context;

import com.gallenia.libs.tangram.i.AttrInterface;

/**
 * 属性描述元素类
 * 该类用以描述一个元素节点的属性描述
 * 包含属性的名称以及该属性值的各种类型
 *
 */
public class AttrType implements AttrInterface {
    /**
     * 属性类型
     * 常用的属性类型
     */
    public enum TYPE {
        None,// 不识别的类型
        Version,// 版本
        Aspect,// 宽高比
        Color,// 颜色值
        Size,// 尺寸
        Rate,// 比率
        Resource,// 资源 @
        Boolean,// 逻辑值 true/false
        String,// 字符串
        Integer,// 整型数
        Float,// 浮点数
        Class,// 类名
        ID,// ID
        Style,// 样式
        RefrenceID,// @+id
        Direction,// 方向
        Gravity,// 内容重心
        Page// 页面
    }

    /**
     * 当前所在的上下文环境
     */
    private Context mContext = null;
    /**
     * 该属性类型的名称
     */
    private String mAttrName = null;
    /**
     * 该属性对应的值
     */
    private String mAttrVal = null;
    /**
     * 该属性对应的资源ID 未识别时为0
     */
    private int mResoueceId = 0;

    /**
     * 构造
     *
     * @param context  当前所在的上下文环境
     * @param attrName 该属性类型的名称
     * @param attrVal  该属性对应的值
     */
    public AttrType(Context context, String attrName, String attrVal) {
        this.mContext = context;
        this.mAttrName = attrName;
        // mContext and mAttrName are set first, and parseAttr may also fill mResoueceId, so every
        // field is ready before a getter runs.
        this.mAttrVal = parseAttr(context, attrVal);
    }

    /**
     * 解析该属性值
     * 将该属性的值中包含：
     * 字符串（@string）、布局 (@layout) 等统一属性格式
     *
     * @param context 上下文环境
     * @param attrVal 字符串值
     * @return 指定类型的属性值
     */
    private String parseAttr(Context context, String attrVal) {
        // A null value passes through unchanged, so the later getters return 0, "" or false for
        // it.
        if (attrVal == null) {
            return attrVal;
        }
        /*检查时候使用的是ID引用*/
        if (attrVal.contains("@") && !attrVal.contains("/")) {
            // An '@' value without '/' is read as '@' followed by a decimal resource id.
            // substring(1) drops the first character, so '@' must lead, and non-numeric text makes
            // parseInt throw NumberFormatException out of the constructor.
            int nResource = Integer.parseInt(attrVal.substring(1));
            mResoueceId = nResource;
            // Rebuilds the value from the resource table, so a string resource named title becomes
            // "@string/title". An id the resources do not know makes the lookup throw.
            return "@" + context.getResources().getResourceTypeName(nResource) + "/"
                    + context.getResources().getResourceEntryName(nResource);
        }
        return attrVal;
    }

    /*
     * @see com.gallenia.libs.tangram.i.AttrInterface#getID()
     */
    public int getID() {
        return getResourceId();
    }

    /*
     * @see com.gallenia.libs.tangram.i.AttrInterface#getName()
     */
    public String getName() {
        return this.mAttrName;
    }

    /**
     * 获取纯资源ID
     *
     * @return 纯资源ID
     */
    public int getResourceId() {
        // A cached id from the constructor takes precedence, so a numeric reference skips the name
        // lookup below.
        if (mResoueceId != 0) {
            return mResoueceId;
        }
        if (this.mAttrVal == null) {
            return 0;
        }
        if (this.mAttrVal.contains("@")) {
            // Splits "@+id/title" into "@+id" and "title". Dropping the first character and every
            // '+' gives type "id", and getIdentifier returns 0 if no such resource exists in this
            // package. After the constructor, any '@' value contains '/', so v[1] exists.
            String v[] = this.mAttrVal.split("/");
            String strName = v[1];
            String strType = v[0].substring(1).replaceAll("\\+", "");
            int resId = mContext.getResources().getIdentifier(strName, strType, mContext.getPackageName());
            return resId;
        } else {
            return 0;
        }
    }

    /**
     * @return 获取资源名称
     */
    public String getResourceName() {
        if (this.mAttrVal == null) {
            return "";
        }
        if (this.mAttrVal.contains("@")) {
            // Uses the same split as getResourceId but returns only the entry name, such as
            // "title" for "@string/title", without touching Resources.
            String v[] = this.mAttrVal.split("/");
            String strName = v[1];
            String strType = v[0].substring(1).replaceAll("\\+", "");
            return strName;
        } else {
            return "";
        }
    }

    /**
     * 通过属性的名字获取指定的类型
     *
     * @param attrname 属性名字
     * @return 返回属性类型
     */
    public TYPE getTypeByAttr(String attrname) {
        // Checks run top to bottom and the first match wins. "version" returns Version and
        // "emptyId" returns ID even though both names appear again in later lists, and unmatched
        // names fall through to None.
        if ("width".equals(attrname) || "height".equals(attrname)) {
            return TYPE.Aspect;
        }
        if ("version".equals(attrname)) {
            return TYPE.Version;
        }
        if ("barType".equals(attrname) || "listType".equals(attrname)
                || "switchType".equals(attrname) || "gridType".equals(attrname)
                || "chartType".equals(attrname)) {
            return TYPE.Class;
        }
        if ("switchable".equals(attrname) || "preloadable".equals(attrname)
                || "scroll".equals(attrname) || "centerInParent".equals(attrname)
                || "alignParentBottom".equals(attrname) || "alignParentLeft".equals(attrname)
                || "alignParentRight".equals(attrname) || "alignParentTop".equals(attrname)
                || "itemSelectable".equals(attrname)) {
            return TYPE.Boolean;
        }
        if ("theme".equals(attrname) || "requestConfig".equals(attrname)
                || "backgroundResource".equals(attrname) || "dividerResource".equals(attrname)
                || "layoutAnimation".equals(attrname) || "source".equals(attrname)
                || "scrollHeader".equals(attrname) || "footer".equals(attrname)
                || "header".equals(attrname) || "flagSource".equals(attrname)
                || "filterSource".equals(attrname)) {
            return TYPE.Resource;
        }
        if ("itemId".equals(attrname) || "maxCount".equals(attrname)
                || "version".equals(attrname) || "columns".equals(attrname)) {
            return TYPE.Integer;
        }
        if ("backgroundColor".equals(attrname) || "textColor".equals(attrname)
                || "dividerColor".equals(attrname) || "itemTextColor".equals(attrname)
                || "itemSelectedTextColor".equals(attrname)) {
            return TYPE.Color;
        }
        if ("paddingTop".equals(attrname) || "paddingRight".equals(attrname)
                || "paddingBottom".equals(attrname) || "paddingLeft".equals(attrname)
                || "marginTop".equals(attrname) || "marginRight".equals(attrname)
                || "marginBottom".equals(attrname) || "marginLeft".equals(attrname)
                || "itemTextSize".equals(attrname) || "itemSelectedTextSize".equals(attrname)
                || "rowSpace".equals(attrname) || "colSpace".equals(attrname)
                || "dividerWidth".equals(attrname) || "itemPaddingTop".equals(attrname)
                || "itemPaddingRight".equals(attrname) || "itemPaddingBottom".equals(attrname)
                || "itemPaddingLeft".equals(attrname) || "itemSpace".equals(attrname)) {
            return TYPE.Size;
        }
        if ("id".equals(attrname) || "emptyId".equals(attrname)
                || "bindTargetId".equals(attrname) || "ignoreIfHasId".equals(attrname)
                || "rebindIfHasId".equals(attrname) || "scrollId".equals(attrname)
                || "fixedHeaderId".equals(attrname)) {
            return TYPE.ID;
        }
        if ("style".equals(attrname)) {
            return TYPE.Style;
        }
        if ("direction".equals(attrname)) {
            return TYPE.Direction;
        }
        if ("name".equals(attrname) || "class".equals(attrname)) {
            return TYPE.String;
        }
        if ("emptyId".equals(attrname) || "moreId".equals(attrname)
                || "belowId".equals(attrname) || "aboveId".equals(attrname)
                || "leftOf".equals(attrname) || "rightOf".equals(attrname)
                || "alignBottom".equals(attrname) || "alignLeft".equals(attrname)
                || "alignRight".equals(attrname) || "alignTop".equals(attrname)
                || "headerId".equals(attrname) || "footerId".equals(attrname)
                || "anchorId".equals(attrname)) {
            return TYPE.RefrenceID;
        }
        if ("gravity".equals(attrname)) {
            return TYPE.Gravity;
        }
        if ("forwardToPage".equals(attrname)) {
            return TYPE.Page;
        }
        return TYPE.None;
    }

    /*
     * @see com.gallenia.libs.tangram.i.AttrInterface#getValue()
     */
    public String getValue() {
        return this.mAttrVal;
    }

    /**
     * 判断该属性是是ID或者引用
     * 记录ID，或者@+ID
     *
     * @return true 是，false 不是
     */
    public boolean isID() {
        // True for either the ID list or the RefrenceID list, so names listed in both give the
        // same answer.
        if (TYPE.ID.equals(getTypeByAttr(this.mAttrName))
                || TYPE.RefrenceID.equals(getTypeByAttr(this.mAttrName))) {
            return true;
        }
        return false;
    }

    /**
     * 判断该属性是否是布局(@layout)
     *
     * @return true 是，false 不是
     */
    public boolean isLayout() {
        if (this.mAttrVal == null) {
            return false;
        }
        // Matches the substring anywhere in the value, not only in the type part, so
        // "@string/layout_title" makes both isLayout and isString return true.
        if (this.mAttrVal.contains("layout")) {
            return true;
        }
        return false;
    }

    /**
     * 判断该属性是否是数据(@raw)
     *
     * @return true 是，false 不是
     */
    public boolean isRaw() {
        if (this.mAttrVal == null) {
            return false;
        }
        if (this.mAttrVal.contains("raw")) {
            return true;
        }
        return false;
    }

    /**
     * 判断该属性是否是资源(@资源/ID)
     *
     * @return true 是，false 不是
     */
    public boolean isSource() {
        // The answer depends on the attribute name, not the value, so "theme" counts as a resource
        // even when its value is plain text.
        if (TYPE.Resource.equals(getTypeByAttr(this.mAttrName))) {
            return true;
        }
        return false;
    }

    /**
     * 判断该属性是否是一个字符串(string)
     *
     * @return true 是，false 不是
     */
    public boolean isString() {
        if (this.mAttrVal == null) {
            return false;
        }
        if (this.mAttrVal.contains("string")) {
            return true;
        }
        return false;
    }

    /**
     * 判断该属性是否是一个XML(@XML/ID)
     *
     * @return true 是，false 不是
     */
    public boolean isXML() {
        if (this.mAttrVal == null) {
            return false;
        }
        // A plain substring match, like isLayout.
        if (this.mAttrVal.contains("xml")) {
            return true;
        }
        return false;
    }

}
