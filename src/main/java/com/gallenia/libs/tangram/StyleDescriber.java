/*
 * Holds one named style: an attribute map from BaseDescriber, an ordered list of child styles, and
 * a name. extendsStyle fills in attributes from a parent style without overriding local ones, and
 * copy rebuilds the whole tree, children included, as new objects.
 */
package com.gallenia.libs.tangram;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 样式描述器
 * 该样式描述器用来存储、管理和描述一个样式字符串
 *
 */
public class StyleDescriber extends BaseDescriber {
    /**
     * 该样式描述器的名称，同样的样式不能定义多个。如果有则使用最后一个
     */
    private String mStyleName = null;
    /**
     * 该样式器包含的子样式
     * 在每个样式中定义的子样式，以优先的方式在显示执行
     */
    private List<StyleDescriber> mLstItems = new ArrayList<StyleDescriber>();

    /**
     * 添加一个子样式
     *
     * @param item 子样式描述器
     */
    public void addItem(StyleDescriber item) {
        // Null children are dropped, so getItems and copy see only real entries.
        if (item == null) {
            return;
        }
        mLstItems.add(item);
    }

    /**
     * 扩展一组样式（继承）
     *
     * @param extendedStyle 扩展目标样式
     */
    public void extendsStyle(StyleDescriber extendedStyle) {
        if (extendedStyle == null) {
            return;
        }
        // Local values take precedence. With own color=red and a parent holding color=blue and
        // size=10, color stays red and size=10 is added. The parent's "name" is skipped, and
        // values go straight into the map, bypassing setAttr's null check.
        for (Map.Entry<String, String> attr : extendedStyle.getAttrs().entrySet()) {
            String strAttr = attr.getKey();
            String strVal = attr.getValue();
            if (strAttr.equals("name")) {
                continue;
            }
            if (this.hasAttr(strAttr)) {
                continue;
            }
            this.mMapAttrs.put(strAttr, strVal);
        }
    }

    /**
     * 该样式描述器所包含的子样式数组。
     *
     * @return 所有子样式数组
     */
    public List<StyleDescriber> getItems() {
        // Returns the live list, so changes made by the caller change this style.
        return mLstItems;
    }

    /**
     * 获取该样式的名称
     *
     * @return 样式描述器所所描述的样式名。
     */
    public String getStyleName() {
        return this.mStyleName;
    }

    /**
     * 修改该样式的名称
     *
     * @param strStyleName 新样式名称
     */
    public void setStyleName(String strStyleName) {
        this.mStyleName = strStyleName;
    }

    /*
     * @see com.gallenia.libs.tangram.BaseDescriber#copy()
     */
    @Override
    public StyleDescriber copy() {
        StyleDescriber aNew = new StyleDescriber();
        // setAttr drops null values, so the copy holds only the non-null attributes.
        for (Map.Entry<String, String> item : this.mMapAttrs.entrySet()) {
            aNew.setAttr(item.getKey(), item.getValue());
        }
        aNew.mStyleName = this.mStyleName;
        // Each child is copied recursively, so edits to the copy's tree leave the original's maps
        // and lists unchanged.
        for (int i = 0; i < this.mLstItems.size(); ++i) {
            StyleDescriber item = this.mLstItems.get(i);
            aNew.addItem(item.copy());
        }
        return aNew;
    }

}
